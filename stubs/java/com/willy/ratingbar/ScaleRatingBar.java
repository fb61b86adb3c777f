// Stand-in for SimpleRatingBar (com.willy.ratingbar, not served): the scaling rating bar, drawn as its base.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no scale animation when the rating changes, unlike the real ScaleRatingBar.
 */
public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
