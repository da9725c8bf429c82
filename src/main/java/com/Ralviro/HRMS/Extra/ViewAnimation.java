package com.Ralviro.HRMS.Extra;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Small animations for the floating-button menus: the small buttons slide up into view or down out
 * of it, and the main button turns to show whether the menu is open.
 */
public class ViewAnimation {

    private static final long DURATION = 200;

    /**
     * Hides the view at once, placed below its spot, ready for showIn.
     */
    public static void initShowOut(final View v) {
        v.setVisibility(View.GONE);
        // getHeight is 0 until the view is laid out, so before that this offset is 0.
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    /**
     * Makes the view visible and slides it up into its place while it fades in.
     */
    public static void showIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        // The view's animator is shared, so clearing the listener keeps a pending showOut listener
        // from hiding the view when this slide-in ends.
        v.animate()
                .setDuration(DURATION)
                .translationY(0)
                .alpha(1f)
                .setListener(null)
                .start();
    }

    /**
     * Slides the view down while it fades out, and hides it when that ends.
     */
    public static void showOut(final View v) {
        // Starts from the fully shown state, so the slide looks the same whatever state the view
        // was left in.
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);
        v.animate()
                .setDuration(DURATION)
                .translationY(v.getHeight())
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean canceled = false;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        canceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // onAnimationEnd also runs after a cancel. The flag keeps an interrupted
                        // slide-out from hiding a view that is being shown again.
                        if (!canceled) {
                            v.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }

    /**
     * Turns the view to 135 degrees when rotate is true and back to 0 when false, and returns
     * rotate so the caller can keep it as the menu's open state.
     */
    public static boolean rotateFab(final View v, boolean rotate) {
        // Clears any showOut listener still set on this view's shared animator.
        v.animate()
                .setDuration(DURATION)
                .setListener(null)
                .rotation(rotate ? 135f : 0f)
                .start();
        return rotate;
    }
}
