/*
 * Empty class that declares no members and does not extend Texture.
 */
package com.melririx.ui.graphics.rendering.texture;

public class Texture2D {
}
