package com.rallerex.vyprvpn.app.frontend.ui.custom.dottedchar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallerex.vyprvpn.beta.R;

/**
 * displays a single Character using the dotted font
 */

public class DottedCharView extends View {

    /**
     * setChar stores only characters whose glyph lookup succeeded and falls back to a space.
     * onDraw looks this character up again and indexes the result without a null check.
     */
    private char m_dispCh = ' ';
    private Paint m_solidPaint = new Paint();
    private Paint m_faintPaint = new Paint();
    private final int m_columns;
    private final int m_rows;
    private float m_dotPitch;
    private float m_dotRadius;

    public DottedCharView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // find number of rows and columns in a template glyph
        byte[][] template = GlyphFont.getGlyph('A');
        // All glyphs are assumed to share the size of 'A'. onDraw walks exactly this many rows and
        // columns of every glyph.
        m_columns = template[0].length;
        m_rows = template.length;

        // parse custom attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedCharView, 0, 0);
        // The defaults apply when the colours are unset.
        final int kSolidColor = a.getColor(R.styleable.DottedCharView_solidColor, 0xFF00FFFF);
        final int kFaintColor = a.getColor(R.styleable.DottedCharView_faintColor, 0xFF444444);
        a.recycle();

        m_solidPaint.setColor(kSolidColor);
        m_faintPaint.setColor(kFaintColor);
        m_solidPaint.setAntiAlias(true);
        m_faintPaint.setAntiAlias(true);
    }

    public void setChar(char ch) {
        // verify that GlyphFont can actually handle this character, and
        // default to a space if not
        byte[][] glyph = GlyphFont.getGlyph(ch);
        if (glyph == null) {
            m_dispCh = ' ';
        } else {
            m_dispCh = ch;
        }
        invalidate();
    }

    public void setSolidDotColor(int color) {
        m_solidPaint.setColor(color);
        invalidate();
    }

    public void setFaintDotColor(int color) {
        m_faintPaint.setColor(color);
        invalidate();
    }

    public int getWidthInDots() {
        return m_columns;
    }

    public int getHeightInDots() {
        return m_rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keep the glyph's aspect ratio by using the smaller of the dot
        // pitches that width and height allow
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = View.MeasureSpec.getSize(widthMeasureSpec);
        final int h = View.MeasureSpec.getSize(heightMeasureSpec);

        float width = w;
        float height = h;
        final float kPitchFromWidth = width / m_columns;
        final float kPitchFromHeight = height / m_rows;
        // Height sets the pitch when the width is 0, or when the height is not 0 and gives the
        // smaller pitch. Example: 70x200 px with 5 columns and 7 rows gives pitches 14 and about
        // 28.6. Width wins, so height becomes 98.
        if (w != 0 && (h == 0 || !(kPitchFromHeight < kPitchFromWidth))) {
            // width is the constraint, derive height from it
            height = m_rows * kPitchFromWidth;
        } else {
            // height is the constraint, derive width from it
            width = m_columns * kPitchFromHeight;
        }

        // Taken from the final width, so both branches give the same pitch. Each dot's diameter is
        // 80% of the pitch, which leaves a gap between dots.
        m_dotPitch = width / m_columns;
        m_dotRadius = 0.4f * m_dotPitch;

        this.setMeasuredDimension(Math.round(width), Math.round(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        byte[][] glyph = GlyphFont.getGlyph(m_dispCh);

        // start drawing at dot (0, 0)
        float xPos = m_dotPitch * 0.5f;
        // Dot centers start half a pitch in from the top-left corner. x returns to that offset at
        // each new row.
        float yPos = m_dotPitch * 0.5f;
        for (int y = 0; y < m_rows; ++y) {
            for (int x = 0; x < m_columns; ++x) {
                // Only cells equal to 1 are drawn solid; any other value is drawn faint.
                canvas.drawCircle(xPos, yPos, m_dotRadius,
                        (glyph[y][x] == 1) ? m_solidPaint : m_faintPaint);
                xPos += m_dotPitch;
            }
            xPos = m_dotPitch * 0.5f;
            yPos += m_dotPitch;
        }
    }
}
