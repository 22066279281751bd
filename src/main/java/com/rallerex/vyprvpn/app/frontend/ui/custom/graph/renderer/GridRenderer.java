/*
 * Fills its rectangle with a light background and draws grid lines at fixed spacings scaled by the
 * current x and y scale.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class GridRenderer extends GraphRenderer {
	
	public Paint linePaint;
	public Paint fillPaint;
	
	private int columnSpacing = 20;
	public int rowSpacing = 20;
	
	public GridRenderer(int x, int y) {
		super(x, y, 0, 0);
	}
	
	@Override
	public final void setHeight(Integer newHeight) {
		super.setHeight(newHeight);
	}
	
	@Override
	public final void setWidth(Integer newWidth) {
		super.setWidth(newWidth);
	}
	
	@Override
	public final void onInit() {
		
		linePaint = new Paint();
        linePaint.setColor(0xFFE7E7E7);
        linePaint.setDither(true);
        
        
        fillPaint = new Paint();
        fillPaint.setColor(0xFFF8F8F8);
        fillPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected final void drawContent(Canvas canvas, long currentTime) {
		canvas.drawRect(0, 0, width, height, fillPaint);
		

		int columnLoc = (int) (columnSpacing * xScale);
		int rowLoc = (int) (rowSpacing * yScale);
		
		// Lines are anchored at the right and bottom edges and stepped toward zero, so the bottom
		// row stays on the baseline and no line is drawn at 0 itself. For example, rowSpacing 64
		// at scale 0.5 gives rows 32 px apart.
		for(int x = width; x > 0; x -= columnLoc) {
			// Y axis lines
			canvas.drawLine(x, 0, x, height, linePaint);
		}
		
		for(int y = height; y > 0; y -= rowLoc) {
			// X axis lines
			canvas.drawLine(0, y, width, y, linePaint);
		}
	}
}
