/*
 * Right-aligns text that fits on one line and switches to start alignment once it wraps. The
 * choice is made on every draw, before the superclass paints.
 */
package glong.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoLeftTextView extends AppCompatTextView {
    public AutoLeftTextView(@NonNull Context context) {
        super(context);
    }

    public AutoLeftTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLeftTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The choice uses the current layout's line count. Zero lines (no layout yet) or one line
        // give END, and two or more give START.
        if (getLineCount() > 1) {
            setGravity(Gravity.START);
        } else {
            setGravity(Gravity.END);
        }
        super.onDraw(canvas);
    }
}
