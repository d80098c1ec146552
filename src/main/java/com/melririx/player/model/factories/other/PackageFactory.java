/*
 * Holds an empty factory class, with no methods or fields.
 */
package com.melririx.player.model.factories.other;

public class PackageFactory {

}
