/*
 * Replacement for the AVLoadingIndicatorView library, which no registry serves: a view that shows
 * an indeterminate loading indicator.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A stock indeterminate ProgressBar that ignores the library's indicator attributes.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
