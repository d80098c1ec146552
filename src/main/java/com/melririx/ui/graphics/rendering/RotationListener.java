/*
 * Callbacks that pass the angle and the rotated renderable at the start of a rotation, during it
 * and at its end.
 */
package com.melririx.ui.graphics.rendering;

public interface RotationListener {
  public void onRotation(float angle, Renderable r);
  
  public void onRotationStarted(float angle, Renderable r);
  
  public void onRotationFinished(float angle, Renderable r);
}
