package com.rallerex.vyprvpn.app.frontend.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rallerex.vyprvpn.beta.R;

/**
 * Partial ring circular progress view
 */
public class ArcProgressView extends View {

    public ArcProgressView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * Retrieves view attributes from the layout
     * @param attrs Attribute set
     * @param defStyle Default style attribute
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {

        // Current field values serve as defaults.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgressView, defStyle, 0);

        this.strokeWidth = a.getDimensionPixelSize(R.styleable.ArcProgressView_strokeWidth, (int) strokeWidth);
        this.gapAngle = a.getInteger(R.styleable.ArcProgressView_gapAngle, this.gapAngle);
        this.startColor = a.getColor(R.styleable.ArcProgressView_startColor, this.startColor);
        this.endColor = a.getColor(R.styleable.ArcProgressView_endColor, this.endColor);
        this.trackColor = a.getColor(R.styleable.ArcProgressView_trackColor, this.trackColor);
        // Progress is read as a whole percentage, 0 to 100.
        this.progress = a.getInteger(R.styleable.ArcProgressView_progress, (int)this.progress);

        a.recycle();

        // set up the track paint
        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint.setStyle(Paint.Style.FILL);
        this.trackPaint.setColor(this.trackColor);

        // set up the fill paint
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Its shader is set in onDraw from the gradient that onMeasure builds.
        this.progressPaint.setStyle(Paint.Style.FILL);

        // drawing areas
        this.arcBounds = new RectF();
        // The bounds and path are allocated once and reused on every draw.
        this.arcPath = new Path();
    }

    /**
     * Draws the track as one closed band: outer arc, line in to the inner edge, inner arc back,
     * line out. The round caps are separate circles. The progress band is the same shape over it,
     * cut at the progress angle. The circle is the view width across, centred at (h, h).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // an arc with radius r falling between two lines with slope m has intersections at
        // (h + r, k), (h - r, k), (h - r / sqrt(m ^ 2 + 1), k - mr / sqrt(m ^ 2 + 1)) and (h + r / sqrt(m ^ 2 + 1), k + mr / sqrt(m ^ 2 + 1))
        // where (h, k) is the center of the circle and this point lies along the y-axis
        double h = (double)getWidth() / 2.0;
        // degrees to radians
        double m = Math.tan((double)gapAngle * 0.0174532925);

        // solve for the inner edge point of the gap angle
        double a = m * m + 1.0f;
        double b = -2.0f * (h + m * m * h);
        // The line through the centre with slope m meets the circle of radius r where (m² + 1)(x -
        // h)² = r². With width 400, gap 45 and stroke 50: h = 200, m = 1, r = 150, so x = y ≈ 200
        // + 150/√2 ≈ 306.
        double c = (h * h) + (m * h) * (m * h) - (h - strokeWidth) * (h - strokeWidth);

        // The plus root is the right-hand intersection below the centre; left-hand points come
        // from mirroring about h.
        double x = solveQuadratic(a, b, c, true);
        double y = -m * (h - x) + h;

        // solve for the outer edge point of the gap angle
        c = (h * h) + (m * h) * (m * h) - h * h;

        double x2 = solveQuadratic(a, b, c, true);
        double y2 = -m * (h - x2) + h;
        // Outer point with r = h: x2 ≈ 341.4, so the mirrored xrefl ≈ 58.6 for width 400.
        double xrefl = h + (h - x2);

        // solve for the center of the rounded end caps
        a = m * m + 1.0f;
        b = -2.0f * (h + m * m * h);
        c = (h * h) + (m * h) * (m * h) - (h - strokeWidth / 2) * (h - strokeWidth / 2);

        // Cap centres lie mid-band at r = h - stroke/2: 175 gives aturn ≈ 323.7.
        double aturn = solveQuadratic(a, b, c, true);
        double bturn = -m * (h - aturn) + h;
        double replaceturn = h + (h - aturn);

        // set up the drawing areas for the background arc
        arcBounds.left = 0;
        arcBounds.top = 0;
        arcBounds.right = getWidth();
        arcBounds.bottom = getWidth();

        // add the basic arc
        arcPath.reset();
        // Android angles run clockwise from 3 o'clock. The arc starts at 135 degrees (lower left)
        // and sweeps 270 degrees over the top to 45 degrees, leaving a 90-degree opening at the
        // bottom.
        arcPath.addArc(arcBounds, 180 - gapAngle, (gapAngle) * 2 + 180);

        // add a connecting line to the center
        arcPath.lineTo((float) x, (float) y);
        // Caps are drawn straight to the canvas, not added to the path: the right cap here, the
        // left one at replaceturn.
        canvas.drawCircle((float) aturn, (float) bturn, (float) strokeWidth / 2, trackPaint);

        // set up the gap angle drawing area
        arcBounds.left = (float) strokeWidth;
        arcBounds.top = (float) strokeWidth;
        // right and bottom still hold the width, so this insets them to an inner radius of h -
        // strokeWidth.
        arcBounds.right = arcBounds.right - (float) strokeWidth;
        arcBounds.bottom = arcBounds.bottom - (float) strokeWidth;

        // add the gap angle arc
        arcPath.addArc(arcBounds, gapAngle, -((gapAngle) * 2 + 180));

        // add the gap angle line
        arcPath.lineTo((float) xrefl, (float) y2);
        canvas.drawCircle((float) replaceturn, (float) bturn, (float) strokeWidth / 2, trackPaint);

        // fill in the background
        canvas.drawPath(arcPath, trackPaint);

        // The same path object is reused for the progress shape.
        arcPath.reset();

        // Zero progress draws the track only.
        if (this.progress != 0) {
            // angle at which the progress ends
            double progressAngle = 180 + (((gapAngle) * 2 + 180) * this.progress / 100) - gapAngle;
            // Progress is a share of the 270-degree sweep: 50 gives 180 + 135 - 45 = 270 (straight
            // up), and 100 gives 405, the right end.
            m = Math.tan(progressAngle * 0.0174532925);

            // solve for the inner edge point of the progress end
            boolean justified = progress > 50;
            // The slope alone fits both sides of the centre. Below 50 the end lies left of centre
            // and takes the minus root; above 50 it takes the plus root.
            x = solveQuadratic(m * m + 1.0f, -2.0f * (h + m * m * h), h * h + m * h * (m * h) - (h - strokeWidth) * (h - strokeWidth), justified);
            y = -m * (h - x) + h;

            // solve for the center of the rounded cap at the progress end
            boolean justifiedTwo = progress > 50;

            double capX = solveQuadratic(m * m + 1.0f, -2.0f * (h + m * m * h), h * h + m * h * (m * h) - (h - strokeWidth / 2) * (h - strokeWidth / 2), justifiedTwo);
            double capY = -m * (h - capX) + h;

            // At exactly 270 the line is vertical and the slope is unusable, so the inner edge
            // point sits at y = strokeWidth and the cap half a stroke above it.
            if (progressAngle == 270) {
                // the progress ends straight up, so place the cap directly
                capX = getWidth() / 2;
                double offset = getWidth() - h - h;
                y = strokeWidth + offset;
                capY = y - strokeWidth / 2;
                x = capX;
            }

            // set up the drawing areas for the current progress arc
            arcBounds.left = 0;
            arcBounds.top = 0;
            arcBounds.right = getWidth();
            arcBounds.bottom = getWidth();

            // add our actual progress
            float sweep = ((gapAngle) * 2 + 180) * progress / 100;
            // Sweep matches progressAngle: 40 gives 108 degrees from 135, ending at 243.
            arcPath.addArc(arcBounds, 180 - gapAngle, sweep);

            // set up the fill paint with our gradient
            progressPaint.setShader(gradient);

            // add a connecting line to the center
            arcPath.lineTo((float) x, (float) y);
            canvas.drawCircle((float) capX, (float) capY, (float) strokeWidth / 2, progressPaint);

            // set up the gap angle drawing area
            arcBounds.left = (float) strokeWidth;
            arcBounds.top = (float) strokeWidth;
            arcBounds.right = arcBounds.right - (float) strokeWidth;
            arcBounds.bottom = arcBounds.bottom - (float) strokeWidth;

            // add the gap angle arc
            arcPath.addArc(arcBounds, (float) progressAngle, -sweep);

            // add the gap angle line
            arcPath.lineTo((float) xrefl, (float) y2);
            // The start cap and start line reuse the track's left-side points, so the progress
            // band begins flush over the track.
            canvas.drawCircle((float) replaceturn, (float) bturn, (float) strokeWidth / 2, progressPaint);

            // fill in the progress
            canvas.drawPath(arcPath, progressPaint);
        }
    }

    /**
     * Finds positive or negative root of quadratic equation
     * @param a leading coefficient
     * @param b middle coefficient
     * @param c trailing coefficient
     * @param plusRoot Root sign flag
     * @return Root value
     */
    private static double solveQuadratic(double a, double b, double c, boolean plusRoot) {

        // figure out the x for the angle
        double root = Math.sqrt((b * b) - 4 * a * c);

        // Callers pass a = m² + 1, at least 1, and the discriminant works out to 4(m² + 1)r², so
        // it is never negative for a real m.
        if (plusRoot) {
            return (-b + root) / (2 * a);
        } else {
            return (-b - root) / (2 * a);
        }
    }

    /**
     * Calculates view dimensions
     * @param widthMeasureSpec width measure specification
     * @param heightMeasureSpec height measure specification
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height reaches only the lowest point of the end caps, not the full circle. Width 400
        // gives a cap centre y ≈ 323.7, plus 25 is 348.7, so the height is 349.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int radius = width / 2;

        // an arc equation with radius r falling between two lines with slope m has intersections at
        // (h + r, k), (h - r, k), (h - r / sqrt(m ^ 2 + 1), k - mr / sqrt(m ^ 2 + 1)) and (h + r / sqrt(m ^ 2 + 1), k + mr / sqrt(m ^ 2 + 1))
        // where (h, k) is the center of the circle and this point lies along the y-axis
        int h = radius;
        // degrees to radians
        double m = Math.tan(gapAngle * 0.0174532925);

        // solve for the center of the rounded end caps
        double a = m * m + 1.0f;
        double b = -2.0f * (h + m * m * h);
        double c = (h * h) + (m * h) * (m * h) - (h - strokeWidth / 2) * (h - strokeWidth / 2);

        double x = solveQuadratic(a, b, c, true);

        // the lowest point of the end caps gives the height
        double y = -m * (h - x) + h + strokeWidth / 2;

        // The gradient depends on width, so it is rebuilt on each measure: start colour at the
        // left, end colour at the right, clamped beyond.
        gradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)Math.ceil(y));
    }

    /**
     * Gets progerss rate
     * @return Progress rate
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Sets progress rate
     * @param mProgress new progress rate
     */
    public final void setProgress(float mProgress) {
        // An equal value does nothing. During a running animation only the latest request is kept,
        // and it starts when the current animation ends.
        if(mProgress != progress) {
            if(this.progressAnimator != null && this.progressAnimator.isRunning()) {
                this.pendingProgress = mProgress;
                return;
            }

            // animate the progress bar to the end as a nice touch
            ValueAnimator an = ValueAnimator.ofFloat(this.progress, mProgress);
            an.setInterpolator(new AccelerateDecelerateInterpolator());
            an.setDuration(1250);
            an.addUpdateListener(new ProgressUpdateListener(this));

            an.addListener(new ProgressAnimatorListener(this));
            an.start();
            this.progressAnimator = an;
        }
    }

    /**
     * Gets animation listener.
     * @return Animation listener
     */
    public ProgressAnimationListener getProgressAnimationUpdateListener() {
        return progressListener;
    }

    /**
     * Sets animation listener.
     * @param pal New animation listener
     */
    public void setProgressAnimationUpdateListener(ProgressAnimationListener pal) {
        this.progressListener = pal;
    }

    /**
     * Path element defining shape
     */
    private Path arcPath;

    /**
     * Rectangle defining view borders
     */
    private RectF arcBounds;

    /**
     * Paint for progress section
     */
    private Paint progressPaint;

    /**
     * Paint for background section
     */
    private Paint trackPaint;

    /**
     * Gradient shader for progress section
     */
    private Shader gradient;

    /**
     * Progress rate
     */
    float progress = 0;

    /**
     * Next progress value to animate to
     */
    Float pendingProgress = null;

    /**
     * Gap (run) angle
     */
    private int gapAngle = 45;

    /**
     * Reference to controlling progress rate animator
     */
    private ValueAnimator progressAnimator;

    /**
     * Bar width
     */
    private double strokeWidth = 50;

    /**
     * Color for start of arc
     */
    private int startColor = Color.rgb(0xbf, 0xe4, 0x67);

    /**
     * Color for end of arc
     */
    private int endColor = Color.rgb(0x4b, 0xd9, 0x6a);

    /**
     * Color for background
     */
    private int trackColor = Color.rgb(0xf1, 0xf1, 0xf1);

    /**
     * Progress animation update listener
     */
    ProgressAnimationListener progressListener;

    /**
     * Saved state
     */
    static class SavedState extends BaseSavedState {
        float progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read order must match writeToParcel: superclass state first, then the one float.
            this.progress = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.progress);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    }

    /**
     * Returns current view state
     * @return current view state
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the displayed progress is saved; a queued pendingProgress is not.
        ss.progress = this.progress;
        return ss;
    }

    /**
     * Handles state restoration from UI
     * @param state Restore state
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not produced by this class goes straight to the superclass.
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState)state;
            super.onRestoreInstanceState(ss.getSuperState());
            // The restored progress appears at once, without animation.
            this.progress = ss.progress;
        }
    }
}
