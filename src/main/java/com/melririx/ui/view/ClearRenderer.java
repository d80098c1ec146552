/*
 * GL renderer that fills the whole surface with one solid colour. setColor stores the red, green
 * and blue parts, and each frame clears the colour and depth buffers with them at full alpha. The
 * viewport follows the surface size on every change.
 */
package com.melririx.ui.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of ClearGLSurfaceView: clears the surface with the colour last set.
 */
public class ClearRenderer implements GLSurfaceView.Renderer {

    private float mRed;
    private float mGreen;
    private float mBlue;

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }

    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(mRed, mGreen, mBlue, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /** Called on the rendering thread (ClearGLSurfaceView.queueEvent). */
    public void setColor(float r, float g, float b) {
        mRed = r;
        mGreen = g;
        mBlue = b;
    }
}
