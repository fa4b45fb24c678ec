/*
 * A layout that paints three layers behind its children. The area between its bounds and a rounded
 * rectangle, inset by the margins, is filled in marginColor. A one-pixel ring just inside that
 * rectangle is filled in borderColor, and the rest, inset two pixels, is filled in insideColor. A
 * corner is rounded only if its flag is set. Callers set the public fields and call reset, which
 * applies the colours and builds the corner radii, before a layout rebuilds the paths. onDraw then
 * draws the three paths in that order.
 */
package com.caltavex.nine.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class RoundRectView extends RelativeLayout
{
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public int radius = 0;
    public int marginColor = 0;
    public int borderColor = 0;
    public int insideColor = 0;

    /**
     * The corner flags choose which entries of the radii arrays get the radius. An unset corner
     * stays square.
     */
    public boolean leftTopCorner = false;
    public boolean leftBottomCorner = false;
    public boolean rightTopCorner = false;
    public boolean rightBottomCorner = false;

    private Paint mMarginPaint = null;
    private Paint mBorderPaint = null;
    private Paint mInsidePaint = null;

    private Path mMarginPath = null;
    private Path mBorderPath = null;
    private Path mInsidePath = null;

    private RectF mRect0 = null;
    private RectF mRect1 = null;
    private RectF mRect2 = null;
    private RectF mRect3 = null;

    /**
     * Each array holds eight values: the x and y radius for the top-left, top-right, bottom-right
     * and bottom-left corners in turn. radii0 is for the outer rectangle, radii1 for the one-pixel
     * inset and radii2 for the two-pixel inset.
     */
    private float[] radii0 = null;
    private float[] radii1 = null;
    private float[] radii2 = null;

    public RoundRectView(Context context)
    {
        super(context);
        // A layout skips onDraw unless told otherwise, and onDraw draws the rounded shapes.
        this.setWillNotDraw(false);

        this.mMarginPaint = new Paint();
        this.mMarginPaint.setAntiAlias(true);
        // The fields are still 0 here, so only reset applies the real colours.
        this.mMarginPaint.setColor(marginColor);
        this.mMarginPaint.setStyle(Paint.Style.FILL);

        this.mBorderPaint = new Paint();
        this.mBorderPaint.setAntiAlias(true);
        this.mBorderPaint.setColor(borderColor);
        // FILL_AND_STROKE with the default stroke width of 0. The ring's width comes from the two
        // paths, not from the stroke.
        this.mBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.mInsidePaint = new Paint();
        this.mInsidePaint.setAntiAlias(true);
        this.mInsidePaint.setColor(insideColor);
        this.mInsidePaint.setStyle(Paint.Style.FILL);

        this.mMarginPath = new Path();
        // Even-odd filling of the outer rectangle plus the inner rounded one paints only the area
        // between them.
        this.mMarginPath.setFillType(Path.FillType.EVEN_ODD);

        this.mBorderPath = new Path();
        this.mBorderPath.setFillType(Path.FillType.EVEN_ODD);

        this.mInsidePath = new Path();
        this.mInsidePath.setFillType(Path.FillType.WINDING);

        this.mRect0 = new RectF();
        this.mRect1 = new RectF();
        this.mRect2 = new RectF();
        this.mRect3 = new RectF();
    }

    public void reset()
    {
        this.mMarginPaint.setColor(this.marginColor);
        this.mBorderPaint.setColor(this.borderColor);
        this.mInsidePaint.setColor(this.insideColor);
        this.mMarginPath.reset();
        this.mBorderPath.reset();
        this.mInsidePath.reset();

        // Fresh arrays are made on each call, so a corner turned off since the last call drops
        // back to 0.
        this.radii0 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        this.radii1 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        this.radii2 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        if(this.leftTopCorner)
        {
            // Each inner radius is one less per pixel of inset, so the curves stay parallel. With
            // a radius of 10 they are 10, 9 and 8.
            this.radii0[0] = this.radius;
            this.radii0[1] = this.radius;
            this.radii1[0] = this.radius - 1;
            this.radii1[1] = this.radius - 1;
            this.radii2[0] = this.radius - 2;
            this.radii2[1] = this.radius - 2;
        }
        if(this.rightTopCorner)
        {
            this.radii0[2] = this.radius;
            this.radii0[3] = this.radius;
            this.radii1[2] = this.radius - 1;
            this.radii1[3] = this.radius - 1;
            this.radii2[2] = this.radius - 2;
            this.radii2[3] = this.radius - 2;
        }
        if(this.rightBottomCorner)
        {
            this.radii0[4] = this.radius;
            this.radii0[5] = this.radius;
            this.radii1[4] = this.radius - 1;
            this.radii1[5] = this.radius - 1;
            this.radii2[4] = this.radius - 2;
            this.radii2[5] = this.radius - 2;
        }
        if(this.leftBottomCorner)
        {
            this.radii0[6] = this.radius;
            this.radii0[7] = this.radius;
            this.radii1[6] = this.radius - 1;
            this.radii1[7] = this.radius - 1;
            this.radii2[6] = this.radius - 2;
            this.radii2[7] = this.radius - 2;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Paths are rebuilt only when the size or position changes. They use the radii arrays,
        // which reset must have created first.
        if(changed)
        {
            int width = right - left;
            int height = bottom - top;

            this.mRect0.left = 0;
            this.mRect0.top = 0;
            this.mRect0.right = width;
            this.mRect0.bottom = height;

            this.mRect1.left = this.leftMargin;
            this.mRect1.top = this.topMargin;
            this.mRect1.bottom = height - this.bottomMargin;
            this.mRect1.right = width - this.rightMargin;

            // mRect2 and mRect3 sit one and two pixels inside mRect1. With margins of 4 on a 100
            // by 50 view, mRect1 spans (4,4)-(96,46), mRect2 spans (5,5)-(95,45) and mRect3 spans
            // (6,6)-(94,44).
            this.mRect2.left = this.leftMargin + 1;
            this.mRect2.top = this.topMargin + 1;
            this.mRect2.bottom = height - this.bottomMargin - 1;
            this.mRect2.right = width - this.rightMargin - 1;

            this.mRect3.left = this.leftMargin + 2;
            this.mRect3.top = this.topMargin + 2;
            this.mRect3.bottom = height - this.bottomMargin - 2;
            this.mRect3.right = width - this.rightMargin - 2;

            // The shapes of an earlier size are dropped, so only this size is drawn.
            this.mMarginPath.reset();
            this.mBorderPath.reset();
            this.mInsidePath.reset();
            this.mMarginPath.addRect(this.mRect0, Path.Direction.CW);
            this.mMarginPath.addRoundRect(this.mRect1, this.radii0, Path.Direction.CW);

            this.mBorderPath.addRoundRect(this.mRect1, this.radii0, Path.Direction.CW);
            this.mBorderPath.addRoundRect(this.mRect2, this.radii1, Path.Direction.CW);

            this.mInsidePath.addRoundRect(this.mRect3, this.radii2, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Later paths paint over earlier ones. Child views are drawn after onDraw, so they appear
        // on top of all three layers.
        canvas.drawPath(this.mMarginPath, this.mMarginPaint);
        canvas.drawPath(this.mBorderPath, this.mBorderPaint);
        canvas.drawPath(this.mInsidePath, this.mInsidePaint);
    }
}
