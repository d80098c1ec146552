/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.melririx.ui.view.menu.indicator;

public class TrashView
{
}
