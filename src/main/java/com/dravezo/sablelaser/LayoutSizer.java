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
        // While ticks remain the timer text shows the remaining count; at zero or below the
        // hints show instead.
        if (owner.countdownTicks > 0) {
            owner.activity.timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            owner.activity.timerText.setText(owner.activity.getResources().getString(R.string.pairing_1) + "... " + Integer.toString(owner.countdownTicks));
        } else {
            owner.activity.updateHints();
        }
        // Multiply before dividing: percent 50 with a top size of 800 gives 400, while percent /
        // 100 alone would truncate to 0.
        topParams.height = percent * owner.activity.playerState.health / 100;

        if (owner.activity.opponentThread != null) {
            midParams.height = percent * owner.activity.opponentThread.remoteState.health / 100;

            // The flag is cleared before the saber is dropped, so one request drops it once even
            // though this runs repeatedly.
            if (owner.fireRequested) {
                owner.fireRequested = false;
                owner.activity.onMiss();
            }

            // A zero height is reported only after countdownStart is positive.
            if (owner.activity.opponentThread.remoteState.health < 1 && owner.countdownStart > 0) {
                owner.activity.onGameEnd(R.string.problem_height, owner.activity.soundIds[14]);
            }
            if (owner.activity.playerState.health < 1) {
                owner.activity.onGameEnd(R.string.problem_width, owner.activity.soundIds[11]);
            }
        } else {
            // Without an opponent the middle band follows the target's strength instead.
            midParams.height = percent * owner.activity.calibration.sampleCount / 100;
            if (owner.activity.calibration.sampleCount < 1) {
                owner.activity.onGameEnd(R.string.problem_local_height, owner.activity.soundIds[14]);
            }
            if (owner.activity.playerState.health < 1) {
                owner.activity.onGameEnd(R.string.problem_local_width, owner.activity.soundIds[13]);
            }
        }

        bottomParams.height = percent * owner.activity.playerState.energy / 100;
    }
}
