// Stands in for io.netopen.hotbitmapgg.library.view.RingProgressBar (RingProgressBar library, not
// served): a progress view from 0 to 100, shown here as a plain horizontal bar.
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RingProgressBar extends ProgressBar {

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
