package com.garrilia.studio.apps.flash.notification.forall.res;

import com.garrilia.studio.apps.flash.notification.forall.R;

/**
 * Attributes of PrimeAchvementView, read by index: 0 bubble colour, 2 message, 3 text colour,
 * 4 title. The order is the one aapt gives R.styleable.archivimentview.
 */
public class Styleable {

    public static final int[] archivimentview = R.styleable.archivimentview;
}
