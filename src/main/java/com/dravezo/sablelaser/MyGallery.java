package com.dravezo.sablelaser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Clase original con ligeras modificaciones para bloquear los gestos touch en la Galería, así como
 * las teclas de dirección izquierda y derecha.
 */
public class MyGallery extends Gallery {
	private boolean stuck = false;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch while stuck keeps the gallery from scrolling.
		if (stuck)
			return true;
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Only left and right D-pad keys are blocked; every other key goes to Gallery unchanged.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (stuck)
					return true;
				return super.onKeyDown(keyCode,event);
			default:
				return super.onKeyDown(keyCode,event);
		}
	}
	
	public void setStuck (boolean value) {
		stuck = value;
	}
}
