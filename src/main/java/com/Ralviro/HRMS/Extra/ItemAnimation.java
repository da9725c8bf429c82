package com.Ralviro.HRMS.Extra;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entry animation for list rows. The adapters pass the row position (or -1 when rows are not
 * staggered) and an animation type: 0 shows the row as it is, 2 fades it in.
 */
public class ItemAnimation {

    /**
     * These numbers must match what the adapters pass. Any other number is treated like NONE.
     */
    private static final int NONE = 0;
    private static final int FADE_IN = 2;

    private static final long DURATION_IN_FADE_ID = 500;
    private static final long STAGGER_DELAY = 100;
    private static final int STAGGER_MAX_ROWS = 5;

    /**
     * Animates one row. A position of 0 or more delays the start a little per row, so the first
     * rows appear one after another; -1 starts at once.
     */
    public static void animate(View view, int position, int type) {
        switch (type) {
            case FADE_IN:
                animateFadeIn(view, position);
                break;
            case NONE:
            default:
                break;
        }
    }

    private static void animateFadeIn(View view, int position) {
        // Made transparent first so the row does not show at full opacity during the start delay.
        view.setAlpha(0f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1f);
        // The delay is min(position, 5) × 100 ms. Row 3 waits 300 ms, and row 12 waits 500 ms like
        // every row past the fifth.
        animatorAlpha.setStartDelay(position < 0 ? 0 : Math.min(position, STAGGER_MAX_ROWS) * STAGGER_DELAY);
        animatorAlpha.setDuration(DURATION_IN_FADE_ID);
        animatorAlpha.start();
    }
}
