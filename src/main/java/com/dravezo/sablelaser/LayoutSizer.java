package com.dravezo.sablelaser;

import android.util.TypedValue;
import android.view.ViewGroup;

// Runnable for resizing the playing field according to game state
/*package*/class LayoutSizer implements Runnable {
	final private ViewGroup.LayoutParams healthParams, opponentParams, energyParams;
    private final int fullHeight;
    final GameLoopTask owner;

    /**
     * fullHeight is the height of a full bar; each bar takes its value, out of 100, of that height.
     */
    LayoutSizer(GameLoopTask owner, ViewGroup.LayoutParams health, int fullHeight, ViewGroup.LayoutParams opponent, ViewGroup.LayoutParams energy) {
        this.owner = owner;
        healthParams = health;
        this.fullHeight = fullHeight;
        opponentParams = opponent;
        energyParams = energy;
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
        // Multiply before dividing: health 50 with a full height of 800 gives 400, while health /
        // 100 alone would truncate to 0.
        healthParams.height = fullHeight * owner.activity.playerState.health / 100;

        if (owner.activity.opponentThread != null) {
            opponentParams.height = fullHeight * owner.activity.opponentThread.remoteState.health / 100;

            // The flag is cleared before the saber is dropped, so one request drops it once even
            // though this runs repeatedly.
            if (owner.disarmRequested) {
                owner.disarmRequested = false;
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
            opponentParams.height = fullHeight * owner.activity.target.strength / 100;
            if (owner.activity.target.strength < 1) {
                owner.activity.onGameEnd(R.string.problem_local_height, owner.activity.soundIds[14]);
            }
            if (owner.activity.playerState.health < 1) {
                owner.activity.onGameEnd(R.string.problem_local_width, owner.activity.soundIds[13]);
            }
        }

        energyParams.height = fullHeight * owner.activity.playerState.energy / 100;
    }
}
