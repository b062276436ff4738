/*
 * Lets a finger drag the manual text. A press records its y, each move adds the distance moved up
 * to the text's scroll offset, and a release is reported as a click.
 */
package com.dravezo.sablelaser;

import android.view.MotionEvent;
import android.view.View;

// Touch listener for modal text area
/*package*/class ScrollTouchListener implements View.OnTouchListener {
    final SableLaserActivity activity;
    ScrollTouchListener(SableLaserActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving from y 300 to y 280 adds 20 to the offset. Moving down gives a negative
                // amount.
                activity.manualText.scrollOffset += activity.lastTouchY - y;
                activity.lastTouchY = y;
                break;
            default:
                break;
        }
        return true;
    }
}
