package com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.api;

/**
 * PrimeAchvementView calls these in order: onShowStart, onShown, onHide, onHidden.
 */
public interface BubbleViewListener {

    /**
     * Called when show animation starts
     */
    void onShowStart();

    /**
     * Called when show animation ends
     */
    void onShown();

    /**
     * Called when hide starts
     */
    void onHide();

    /**
     * Called when hide ends
     */
    void onHidden();
}
