/*
 * Empty class, used as the element type of the texture lists passed to renderers.
 */
package com.melririx.ui.graphics.rendering.texture;

public class Texture {
}
