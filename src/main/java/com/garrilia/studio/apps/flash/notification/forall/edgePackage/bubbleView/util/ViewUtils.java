package com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Small helpers for PrimeAchvementView: dp to pixels, and an alpha fade.
 */
public class ViewUtils {

    /**
     * Converts dp to whole pixels for the screen's density.
     */
    public static int toPixels(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Fades the view from its current alpha to alpha over duration ms. Each call has its own
     * animator, so a listener only hears its own fade. The listener may be null.
     */
    public static void animateAlpha(View view, long duration, float alpha, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alpha);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
