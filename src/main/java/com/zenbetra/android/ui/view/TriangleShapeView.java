/*
 * Square view that fills a right triangle in its top corner on the start side: top-left in
 * left-to-right layouts, top-right when the hosting window's decor view is right-to-left. The
 * triangle's legs reach half the width along the top edge and half the height down the side. Its
 * color comes from setTriangleColor and starts fully transparent.
 */
package com.zenbetra.android.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

public class TriangleShapeView extends View
{
    private final Path path = new Path();
    private final Paint paint = new Paint();
    private int triangleColor = 0x00000000;

    public TriangleShapeView(Context context)
    {
        super(context);
    }

    public TriangleShapeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is discarded in favour of the measured height, so a view measured 48 tall
        // becomes 48x48 whatever width its parent offered.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // These are assigned inside the condition below, where the API 17 check comes first so
        // getLayoutDirection is never called on older releases.
        final Activity activity;
        final Window window;

        // Determine if the device layout direction is right-to-left.
        final boolean right_to_left = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                (activity = (Activity) getContext()) != null &&
                (window = activity.getWindow()) != null &&
                window.getDecorView() != null &&
                window.getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // Choose our starting point based on whether we are in right-to-left mode.
        final int start = right_to_left ? getWidth() : 0;

        // The path is a reused field, so the previous frame's segments are cleared first; in
        // left-to-right mode a 48x48 view gets vertices (0,0), (24,0) and (0,24).
        path.reset();
        path.moveTo(start, 0);
        path.lineTo(getWidth() / 2, 0);
        path.lineTo(start, getHeight() / 2);
        path.lineTo(start, 0);
        path.close();
        paint.setColor(triangleColor);
        canvas.drawPath(path, paint);
    }


    /**
     * Only stores the color, which takes effect at the next onDraw pass.
     */
    public void setTriangleColor(int color)
    {
        triangleColor = color;
    }
}
