/*
 * Shows text tipped back into the screen and scrolling slowly away from the viewer. onMeasure
 * builds a perspective matrix from a camera turned 55 degrees about X and pushed back by the view
 * height, then resets the scroll. onDraw moves the scroll offset forward by the time since the
 * last frame, applies the matrix and the offset, and asks for another frame while visible is true.
 */
package com.dravezo.sablelaser;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Clase TextView que implementa el texto "Star Wars", i. e., modifica su ángulo al visualizarse
 * en la pantalla y lo inclina hacia el fondo de la misma, además de desplazarlo lentamente.
 */
public class MyTextView extends TextView {
	private final float scrollSpeed = 10.0f;
	private final int tiltAngle = 55;
	
	protected long lastFrameTime;
	protected float scrollOffset = 0.0f;
	protected boolean visible = true;	
	private Matrix tiltMatrix = new Matrix();
	private Matrix transform = new Matrix();
	private Camera camera = new Camera();
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void setVisible (boolean value) {
		visible = value;
		if (value) {
			setVisibility(View.VISIBLE);
		}
		else {
			setVisibility(View.INVISIBLE);
		}
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		camera.save();
		camera.rotateX(tiltAngle);
		camera.translate(0, 0, getMeasuredHeight());
		camera.getMatrix(tiltMatrix);
		camera.restore();
		
		transform.reset();
		// Moving to the horizontal centre before tilting and back afterwards makes the tilt
		// symmetric about the middle of the text.
		transform.postTranslate(-getMeasuredWidth()/2, 0);
		transform.postConcat(tiltMatrix);
		transform.postTranslate(getMeasuredWidth()/2, 0);
		scrollOffset = 0.0f;	                        
		lastFrameTime = System.currentTimeMillis();
    }
 
    @Override
    public void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The speed is in pixels per second, so 50 ms between frames moves the text 0.5 pixels.
        scrollOffset += (scrollSpeed * (now - lastFrameTime)/1000.0f);
        lastFrameTime = now;
                	
        canvas.concat(transform);
        canvas.translate(0, -scrollOffset);    	
       
        super.onDraw(canvas);
        if (visible) invalidate();
    }
}
