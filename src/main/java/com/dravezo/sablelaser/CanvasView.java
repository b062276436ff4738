/*
 * Draws a lightsaber image turned by a given angle about a pivot point. loadBitmaps decodes the
 * hilt, blade and optional tail images at half size, setPivot fixes the turning centre, and
 * setAngle stores the angle and asks for a redraw. onDraw turns the whole canvas about the pivot,
 * stacks copies of the blade upward from the pivot, and then draws the hilt centred over them.
 * loadBitmaps has to run before the view first draws, because onDraw reads all three bitmaps.
 */
package com.dravezo.sablelaser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clase vista personalizada utilizada para dibujar los sables láser que pueden aparecer en
 * la app, girados según el ángulo indicado.
 */
public class CanvasView extends View{
	private float pivotX, pivotY, angle;
	private boolean isDoubleSaber, hasTail;
	private Bitmap hiltBitmap, bladeBitmap, tailBitmap;
	
	public CanvasView(Context context) {
		super(context);
	}
	
	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void setPivot(float pivotX, float pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}
	
	protected void loadBitmaps(int hilt_resource, int blade_resource, int tail_resource, boolean tail){
		// Old bitmaps are recycled before new ones are decoded. The tail is recycled even when the
		// new saber has no tail; hasTail then stays false, so onDraw never touches it.
		if (hiltBitmap != null) hiltBitmap.recycle();
		if (bladeBitmap != null) bladeBitmap.recycle();
		if (tailBitmap != null) tailBitmap.recycle();
		
		hiltBitmap = BitmapFactory.decodeResource(getResources(), hilt_resource);
		bladeBitmap = BitmapFactory.decodeResource(getResources(), blade_resource);	
		// Only this hilt image turns on the two side blades drawn in onDraw.
		isDoubleSaber = hilt_resource == R.drawable.sable_doble; /* Sable doble */
	
		if (tail) {
			tailBitmap = BitmapFactory.decodeResource(getResources(), tail_resource);
			tailBitmap = Bitmap.createScaledBitmap(tailBitmap, tailBitmap.getWidth()/2, tailBitmap.getHeight()/2, true);
		}
		
		// Each image is swapped for a half-size copy, so a 200x600 image ends up as 100x300.
		hiltBitmap = Bitmap.createScaledBitmap(hiltBitmap, hiltBitmap.getWidth()/2, hiltBitmap.getHeight()/2, true);
		bladeBitmap = Bitmap.createScaledBitmap(bladeBitmap, bladeBitmap.getWidth()/2, bladeBitmap.getHeight()/2, true);
		hasTail = tail;
	}

	protected void setAngle(float angle) {
		this.angle = angle;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		canvas.rotate(angle, pivotX, pivotY);
		if (isDoubleSaber) {
			/* Dibujar las hojas laterales del sable doble */
			canvas.save();
			// The side blades are drawn a further 90 degrees round and scaled to 70% width and 90%
			// height about the pivot; save and restore undo this before the main blade is drawn.
			canvas.rotate(90.0f,pivotX,pivotY);
			canvas.scale(0.7f,0.9f,pivotX,pivotY);
			
			canvas.drawBitmap(bladeBitmap, pivotX+bladeBitmap.getWidth()/3, 
					pivotY-bladeBitmap.getHeight()-hiltBitmap.getWidth()/2, null);
			canvas.drawBitmap(bladeBitmap, pivotX+bladeBitmap.getWidth()/3, 
					pivotY, null);
			
			canvas.restore();
		}
		
		/* Repetir la hoja hasta el borde superior y dibujar la empuñadura */
		int i=1;
		if (hasTail){
			// Example: with pivotY 400 and a blade 150 high, i=1 gives 250 and i=2 gives 100, so
			// both are drawn; i=3 gives -50 and stops the loop. Each pass also adds one tail piece
			// below the hilt.
			while (pivotY-bladeBitmap.getHeight()*i > 0) {
				canvas.drawBitmap(bladeBitmap, pivotX, 
						pivotY-hiltBitmap.getHeight()/2-bladeBitmap.getHeight()*i, null);

				canvas.drawBitmap(tailBitmap, pivotX, 
						pivotY+hiltBitmap.getHeight()/2+tailBitmap.getHeight()*(i-1), null);
				i++;
			}	
			// Shifting left by half the width difference centres the hilt on the blade column: a
			// hilt 60 wide over a blade 20 wide sits at pivotX-20.
			canvas.drawBitmap(hiltBitmap, pivotX - (hiltBitmap.getWidth()-bladeBitmap.getWidth())/2,
					pivotY - hiltBitmap.getHeight()/2, null);
		}		
		else{
			while (pivotY-bladeBitmap.getHeight()*i > 0) {
				canvas.drawBitmap(bladeBitmap, pivotX, 
						pivotY-bladeBitmap.getHeight()*i, null);
				i++;
			}	
			canvas.drawBitmap(hiltBitmap, pivotX - (hiltBitmap.getWidth()-bladeBitmap.getWidth())/2,
					pivotY, null);
		}			
	}
}
