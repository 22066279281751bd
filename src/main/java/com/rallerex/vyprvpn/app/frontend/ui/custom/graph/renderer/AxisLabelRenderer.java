/*
 * Draws evenly spaced value labels along one axis inside a fixed-width strip, right-aligning each
 * label against the strip's edge and placing it at its value times the current scale. The number
 * of labels follows from the strip length divided by the pixel step. Labels whose text would run
 * past the top or left edge are skipped.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class AxisLabelRenderer extends GraphRenderer {
	private boolean horizontal = true;

	private Paint labelPaint;
	
	public Integer startValue = 10;
	public Integer valueStep = 1;
	
	private Integer currentOffset = 0;
	
	private Integer labelMargin = 2;
	
	public int durationMillis = 1000;
	private long startTime = 0;
	
	public LabelFormatter formatter = new DefaultLabelFormatter(this);
	private Integer valueOffset = 0;
	
	public AxisLabelRenderer(int x, int y) {
		// The strip is a fixed 90 px wide with vertical labels; the parent sets only its height.
		super(x, y, 90, 0);
		horizontal = false;
	}

	@Override
	public final void onInit() {
		labelPaint = new Paint();
        labelPaint.setColor(0xFF7B7B7B);
        labelPaint.setTextSize(20);
        labelPaint.setAntiAlias(true);
	}

	@Override
	protected final void drawContent(Canvas canvas, long currentTime) {
		// Within durationMillis of startTime, the labels are offset by an amount that falls
		// linearly from startValue to 0. Outside that window the offset is 0.
		if(durationMillis != 0 && (currentTime - startTime) <= durationMillis) {
			long dt = currentTime - startTime;
			currentOffset = (int) (startValue - (startValue * dt) / durationMillis);
		} else {
			currentOffset = 0;
		}
		
		int renderLength = horizontal ? width : height;		
		// For example, at height 200 with startValue 2, valueStep 32 and scale 1: 200 / 64 = 3.125
		// rounds up to 4, so the loop tries the values 32, 64 and 96.
		int stepLength = (int) Math.ceil(renderLength / Math.abs(startValue * valueStep * (horizontal ? xScale : yScale)));
		
		int initialValue = (int) ((Math.abs(valueOffset) % Math.abs(valueStep)) * Math.signum(valueStep) + valueOffset);
		
		for(int i = 1; i < stepLength; i++) {
			long value = initialValue + (i * valueStep);
			String label = formatter.format(value);
			// Each value unit spans startValue units of position, so at scale 1 value 64 sits 128
			// px up. Value 32 lands at y=136 and 64 at y=72. Value 96 would land at y=8 and is
			// skipped because its text would cross the top.
			long position = (value - valueOffset) * startValue + currentOffset;
			
			float xPos;
			float yPos;
			if(horizontal) {
				xPos = (int) (position * xScale);
				yPos = labelPaint.getTextSize() + labelMargin;
				
				xPos = (int) (width + xPos - Math.ceil(labelPaint.measureText(label) / 2));
				
				if(xPos < 0) {
					continue;
				}
				
			} else {
				yPos = (int) (position * yScale);
				xPos = width - labelMargin - labelPaint.measureText(label);
				
				yPos = height - yPos;
				
				if(yPos - labelPaint.getTextSize() < 0) {
					continue;
				}
			}
			
			canvas.drawText(label, xPos, yPos, labelPaint);
		}
		
	}
}
