/*
 * Plain ViewPager subclass whose two constructors only pass through, so it can be created in code
 * or from an XML layout.
 */
package com.galronix.app.lib.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
