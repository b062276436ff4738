/*
 * Sleeps one second on the calling thread, then posts a BladeHideTask to the UI thread. An
 * interrupted sleep posts it early.
 */
package com.dravezo.sablelaser;

class DelayedBladeHideTask implements Runnable {
	final JugarActivity activity;
	
	DelayedBladeHideTask(JugarActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
		try {
			Thread.sleep(1000);
		}
		catch (Exception e) {
		}
		activity.runOnUiThread(new BladeHideTask(this));
    }
}
