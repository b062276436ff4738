package com.dravezo.sablelaser;

import android.util.TypedValue;
import android.view.ViewGroup;

// Runnable for resizing the playing field according to game state
/*package*/class LayoutSizer implements Runnable {
	final private ViewGroup.LayoutParams topParams, midParams, bottomParams;
    private final int percent;
    final GameLoopTask owner;

    /**
     * percent scales all three heights; 100 gives the full stored sizes.
     */
    LayoutSizer(GameLoopTask owner, ViewGroup.LayoutParams top, int percent, ViewGroup.LayoutParams mid, ViewGroup.LayoutParams bottom) {
        this.owner = owner;
        topParams = top;
        this.percent = percent;
        midParams = mid;
        bottomParams = bottom;
    }

    @Override
    public void run() {
        // While ticks remain the pairing text shows the remaining count; at zero or below the
        // countdown is finished instead.
        if (owner.countdownTicks > 0) {
            owner.activity.pairingTask.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            owner.activity.pairingTask.setText(owner.activity.getResources().getString(R.string.pairing_1) + "... " + Integer.toString(owner.countdownTicks));
        } else {
            owner.activity.finishCountdown();
        }
        // Multiply before dividing: percent 50 with a top size of 800 gives 400, while percent /
        // 100 alone would truncate to 0.
        topParams.height = percent * owner.activity.sizes.top / 100;

        if (owner.activity.layoutState != null) {
            midParams.height = percent * owner.activity.layoutState.size.height / 100;

            // The flag is cleared before the shop opens, so one request opens it once even though
            // this runs repeatedly.
            if (owner.fireRequested) {
                owner.fireRequested = false;
                owner.activity.startShop();
            }

            // A zero height is reported only after countdownStart is positive.
            if (owner.activity.layoutState.size.height < 1 && owner.countdownStart > 0) {
                owner.activity.showMessage(R.string.problem_height, owner.activity.devices[14]);
            }
            if (owner.activity.sizes.top < 1) {
                owner.activity.showMessage(R.string.problem_width, owner.activity.devices[11]);
            }
        } else {
            // Without layoutState the middle band follows localSizes.bottom instead.
            midParams.height = percent * owner.activity.localSizes.bottom / 100;
            if (owner.activity.localSizes.bottom < 1) {
                owner.activity.showMessage(R.string.problem_local_height, owner.activity.devices[14]);
            }
            if (owner.activity.sizes.top < 1) {
                owner.activity.showMessage(R.string.problem_local_width, owner.activity.devices[13]);
            }
        }

        bottomParams.height = percent * owner.activity.sizes.bottom / 100;
    }
}
