/*
 * Draws a cover over a view's edges. The area outside a rounded rectangle, inset by the four
 * margins, is filled with marginColor, and the rectangle's outline is stroked in borderColor.
 * Callers set the public fields and call reset to apply the colours, and onLayout builds the
 * shape. onDraw draws nothing before the first layout that reports a change.
 */
package com.caltavex.nine.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class RoundRectCoverView extends View
{
    /**
     * Only reset and onLayout read the margins, radius and colours, so a change shows after the
     * next reset and the next changed layout.
     */
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public int radius = 0;
    public int marginColor = 0;
    public int borderColor = 0;

    private Paint mMarginPaint = null;
    private Paint mBorderPaint = null;

    private Path mMarginPath = null;
    private Path mBorderPath = null;

    private RectF mRect = null;

    private boolean mChanged = false;

    public RoundRectCoverView(Context context)
    {
        super(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);

        this.mMarginPaint = new Paint();
        this.mMarginPaint.setAntiAlias(true);
        this.mMarginPaint.setStyle(Paint.Style.FILL);

        this.mBorderPaint = new Paint();
        this.mBorderPaint.setAntiAlias(true);
        // The stroke width stays at the Paint default of 0, which draws a one-pixel hairline.
        this.mBorderPaint.setStyle(Paint.Style.STROKE);

        this.mMarginPath = new Path();
        // Inverse filling paints everything outside the rounded rectangle, which is what covers
        // the corners.
        this.mMarginPath.setFillType(Path.FillType.INVERSE_WINDING);

        this.mBorderPath = new Path();
        this.mBorderPath.setFillType(Path.FillType.WINDING);

        this.mRect = new RectF();
    }

    public void reset()
    {
        this.mMarginPaint.setColor(this.marginColor);
        this.mBorderPaint.setColor(this.borderColor);
        // Once the paths are cleared, nothing is drawn until a later layout changes the size or
        // position.
        this.mMarginPath.reset();
        this.mBorderPath.reset();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        if(changed)
        {
            int width = right - left;
            int height = bottom - top;

            // For a 200 by 100 view with all margins at 10, the rectangle runs from (10,10) to
            // (190,90).
            this.mRect.left = this.leftMargin;
            this.mRect.top = this.topMargin;
            this.mRect.bottom = height - this.bottomMargin;
            this.mRect.right = width - this.rightMargin;

            // The shape of an earlier size is dropped, so only this size is drawn.
            this.mMarginPath.reset();
            this.mBorderPath.reset();
            this.mMarginPath.addRoundRect(this.mRect, this.radius, this.radius, Path.Direction.CW);
            this.mBorderPath.addRoundRect(this.mRect, this.radius, this.radius, Path.Direction.CW);

            this.mChanged = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(this.mChanged)
        {
            canvas.drawPath(this.mMarginPath, this.mMarginPaint);
            canvas.drawPath(this.mBorderPath, this.mBorderPaint);
        }
    }
}
