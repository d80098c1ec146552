package com.melririx.ui.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClearGLSurfaceView extends GLSurfaceView {

    ClearRenderer mRenderer;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ClearGLSurfaceView.class);

    public ClearGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new ClearRenderer();
        setRenderer(mRenderer);
    }
    
    /**
     * Always returns true, so every touch event is consumed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event){
        // x and y (like many others) are float values.
    	// this method is called NOT in the rendering thread, so we
    	// have to make sure the renderer knows about this...
    	final float x = event.getX();
    	final float y = event.getY();
    	queueEvent(new Runnable(){
            public void run() {
        		LOGGER.debug(x + " - " + y);
        		// Coordinates are divided by the view size. A touch at the centre passes 0.5 and
        		// 0.5, and the third value is always 1.
        		mRenderer.setColor(x / ClearGLSurfaceView.this.getWidth(), 
        					  y / ClearGLSurfaceView.this.getHeight(), 
        					  1.0f);
            }});
        
        return true;
    }
}
