/*
 * Posts a CompassTextUpdateTask to the UI thread about every 100 ms while activity.running is
 * true. This keeps sensor reads and view changes on the UI thread.
 */
package com.dravezo.sablelaser;

class CompassRedrawTask implements Runnable {
	final CompassActivity activity;
	
	private final CanvasView canvasView;
	
    CompassRedrawTask(CompassActivity activity, CanvasView canvasView) {
    	this.activity = activity;
		this.canvasView = canvasView;
	}
	
    @Override
    public void run() {
    	while (activity.running) {
			synchronized (this) {
				activity.runOnUiThread(new CompassTextUpdateTask(this, canvasView));
			}
			try {
				Thread.sleep(100L);
			}
			catch (InterruptedException e) {
			}
        }
    }
}
