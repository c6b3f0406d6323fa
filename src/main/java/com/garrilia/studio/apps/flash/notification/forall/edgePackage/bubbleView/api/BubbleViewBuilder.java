/*
 * Fluent contract for setting up a bubble view: every setter returns the builder so calls can be
 * chained, and show() then starts the display.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.api;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface BubbleViewBuilder {

    BubbleViewBuilder setDuration(int duration);

    BubbleViewBuilder setIcon(Drawable iconDrawable);

    BubbleViewBuilder setContentClickListener(View.OnClickListener onClickListener);

    BubbleViewBuilder setListener(BubbleViewListener bubbleViewListener);

    BubbleViewBuilder setMessage(String text);

    void show();

    BubbleViewBuilder setTextColor(int textColor);

    BubbleViewBuilder setBubbleColor(int backgroundColor);
}
