// Stand-in for AVLoadingIndicatorView (com.wang.avi): a loading indicator of three pulsing dots, animated while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final long PERIOD = 750;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads no attributes here, so indicatorName and indicatorColor are ignored and the dots are
     * always grey, unlike the library, which styles the indicator from them.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        long now = SystemClock.uptimeMillis();
        for (int k = 0; k < 3; k++) {
            float phase = ((now + k * PERIOD / 4) % PERIOD) / (float) PERIOD;
            float scale = 0.4f + 0.6f * Math.abs(1f - 2f * phase);
            canvas.drawCircle(radius * (1 + 2 * k), getHeight() / 2f, radius * scale, paint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
