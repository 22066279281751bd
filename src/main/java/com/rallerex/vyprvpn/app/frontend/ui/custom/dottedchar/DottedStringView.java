/*
 * Lays out a row of DottedCharView children, inflated from the dotted_string layout, as one line
 * of dotted text. onMeasure sizes the text block from the first child's dot grid, picks a dot
 * scale that fits the padded bounds, and measures each child. onLayout then places the children
 * left to right from the computed start point, with a one-dot gap between them. The constructor
 * pushes colours read from the DottedCharView styleable attributes to every child, and setText
 * writes one character per child.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.dottedchar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallerex.vyprvpn.beta.R;

/**
 * displays a string using the dotted font
 */

public class DottedStringView extends ViewGroup {

    /**
     * Written by onMeasure and read by onLayout, so placement depends on a measure pass having run
     * first.
     */
    private int m_startX;
    private int m_startY;
    private float m_dotScale;
    private int m_dotGap;

    public DottedStringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.dotted_string, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedCharView, 0, 0);
        final int kSolidColor = a.getColor(R.styleable.DottedCharView_solidColor, 0xFF00FFFF);
        final int kFaintColor = a.getColor(R.styleable.DottedCharView_faintColor, 0xFF444444);
        a.recycle();

        setSolidDotColor(kSolidColor);
        setFaintDotColor(kFaintColor);
    }

    private DottedCharView getCharView(int index) {
        return (DottedCharView)getChildAt(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int kWidthIn = MeasureSpec.getSize(widthMeasureSpec);
        final int kHeightIn = MeasureSpec.getSize(heightMeasureSpec);
        int widthOut = kWidthIn - getPaddingLeft() - getPaddingRight();
        int heightOut = kHeightIn - getPaddingTop() - getPaddingBottom();
        int widthOutType = MeasureSpec.AT_MOST;
        int heightOutType = MeasureSpec.EXACTLY;

        // first ask the first char which rows and columns it uses
        final DottedCharView kCharView = getCharView(0);
        final int kChildCount = getChildCount();

        // calculate width of longest necessary string given the char size
        final float kWidthInDots = (kCharView.getWidthInDots() * kChildCount) +
                (1.0f * kChildCount - 1.0f);
        final float kHeightInDots = kCharView.getHeightInDots();

        // With no room left after padding, scale and start keep their earlier values, and the
        // children are measured AT_MOST with these sizes.
        if ((widthOut <= 0) || (heightOut <= 0)) {
            heightOutType = MeasureSpec.AT_MOST;
        } else {
            final float w = (float)widthOut;
            final float h = (float)heightOut;
            final float kDotsAspect = kWidthInDots / kHeightInDots;
            final float kBoundsAspect = w / h;

            // Example: inner bounds of 300x50 px and a 29x7 dot block give a bounds aspect of 6.0
            // against about 4.14, so the scale is 50/7 ≈ 7.14 and start X is (300 − 207.1)/2 ≈ 46.
            if (kBoundsAspect > kDotsAspect) {
                // bounds are wider than the text: fit to height, center horizontally
                m_startY = getPaddingTop();
                m_dotScale = h / kHeightInDots;
                m_startX = Math.round((w - (kWidthInDots * m_dotScale)) * 0.5f);
            } else {
                // bounds are taller than the text: fit to width, center vertically
                m_startX = getPaddingLeft();
                // When fitting to width, the height handed to the children shrinks to the text's
                // own height and the width becomes EXACTLY.
                m_dotScale = w / kWidthInDots;
                m_startY = Math.round((h - (kHeightInDots * m_dotScale)) * 0.5f);
                heightOut = Math.round(kHeightInDots * m_dotScale);
                widthOutType = MeasureSpec.EXACTLY;
                heightOutType = MeasureSpec.AT_MOST;
            }
        }

        // measure all char views
        for (int i = 0; i < kChildCount; ++i) {
            int widthSpec = MeasureSpec.makeMeasureSpec(widthOut, widthOutType);
            int heightSpec = MeasureSpec.makeMeasureSpec(heightOut, heightOutType);
            measureChild(getChildAt(i), widthSpec, heightSpec);
        }
        // The gap between characters is one dot pitch, rounded to whole pixels.
        m_dotGap = Math.round(m_dotScale * 1.0f);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int kChildCount = getChildCount();
        int currX = m_startX;
        for (int i = 0; i < kChildCount; ++i) {
            View charView = getChildAt(i);
            charView.layout(currX, m_startY,
                    currX + charView.getMeasuredWidth(),
                    m_startY + charView.getMeasuredHeight());
            // Advances by the child's measured width plus the gap, so the spacing follows the
            // scale chosen in onMeasure.
            currX += charView.getMeasuredWidth() + m_dotGap;
        }
    }

    /**
     * Characters beyond the child count are dropped, and children past the end of the string keep
     * their previous character. Unsupported characters become spaces inside
     * DottedCharView.setChar.
     */
    public void setText(String str) {
        final int kCharCount = Math.min(getChildCount(), str.length());
        for (int i = 0; i < kCharCount; ++i) {
            getCharView(i).setChar(str.charAt(i));
        }
    }

    /**
     * Applies the colour to each current child; the constructor calls this after inflation so the
     * children already exist.
     */
    public void setSolidDotColor(int color) {
        int i;
        for (i = 0; i < getChildCount(); ++i) {
            getCharView(i).setSolidDotColor(color);
        }
    }

    public void setFaintDotColor(int color) {
        int i;
        for (i = 0; i < getChildCount(); ++i) {
            getCharView(i).setFaintDotColor(color);
        }
    }
}
