/*
 * Keeps a bounded history of sample values and draws the newest at the right edge as bars that
 * slide one slot left over timeWindow after each new sample. Scale changes animate linearly from
 * the old to the new vertical scale over the same window. Each frame sets busy when any drawn bar
 * exceeds the height at the target scale, and ready when every drawn bar fits below half of it. A
 * parent reads these flags to choose the next scale.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ScrollingBarRenderer extends GraphRenderer {
	
	private int barSpacing = 6;
	/**
	 * This runs from 0 right after a sample to -barSpacing once the scroll has finished.
	 */
	private int scrollOffset = -barSpacing;
	
	private Integer barWidth = 3;
	public Integer barShift = 0;
	
	private List paints = new ArrayList();
	public Integer paintIndex = 0;
	
	/**
	 * Once the history passes this count, the oldest entries are dropped.
	 */
	private int maxEntries = 400;
	private LinkedList entries;
	
	private int timeWindow = 1000;
	private long lastAddTime;
	private long lastAnimTime;
	
	public boolean busy;
	public boolean ready;
	
	private float startScale;
	private float currentScale;
	
	public ScrollingBarRenderer(int x, int y, int width, int height) {
		super(x, y, width, height);
		entries = new LinkedList();
		lastAddTime = 0;
		lastAnimTime = 0;
		
		busy = false;
		ready = false;
		
		startScale = yScale;
		currentScale = yScale;
	}

	@Override
	public final void onInit() {
		
	}

	@Override
	protected final void drawContent(Canvas canvas, long currentTime) {
		busy = false;
		ready = true;
		
		if(timeWindow == 0) {
			this.scrollOffset = -barSpacing;
			startScale = yScale;
			currentScale = yScale;
		} else {
			long dt = currentTime - lastAddTime;
			if(dt < timeWindow) {
				// Integer division truncates toward zero, so 500 ms into a 1000 ms window gives
				// -3.
				this.scrollOffset = (int) (-barSpacing * dt / timeWindow);
			} else {
				this.scrollOffset = -barSpacing;
			}
			
			long dt2 = currentTime - lastAnimTime;
			if(startScale != yScale) {
				if(dt2 < timeWindow) {
					// For example, scaling from 1 to 0.5, the bars use 0.75 halfway through the
					// window.
					currentScale = startScale + ((yScale - startScale) * dt2) / timeWindow;
				} else {
					startScale = yScale;
					currentScale = yScale;
				}
			}
		}
		
		// This is the range of bar indices that fit: width 300, scale 1 and scrollOffset -6 give
		// indices 0 to 49. initialOffset is -1 or 0 and is clamped by Math.max.
		int lastIndex = (int) Math.ceil(((width + 0) / this.xScale + scrollOffset) / barSpacing);
		int initialOffset = (int) Math.floor(((width - width) / this.xScale + scrollOffset) / barSpacing);
		
		int length = entries.size() - 1;
		
		for(int i = Math.max(0, initialOffset); i <= Math.min(lastIndex, length); i++) {
			// Index 0 is the newest entry, read from the end of the list.
			Long value = ((BarEntry)entries.get(length - i)).value;
			Paint barPaint = ((BarEntry)entries.get(length - i)).paint;
			
			Integer barOffset = scrollOffset - (barSpacing * i);
			
			int renderHeight = (int) (value * currentScale);
			int lineLength = (int) (xScale * barWidth);
			
			int yPos = height - renderHeight;
			int xPos = (int) (width + barOffset * xScale - (int)(barShift * xScale));
			
			
			canvas.drawRect(xPos, yPos, xPos + lineLength, height, barPaint);
			
			// The flags use the target yScale, not the animated one, so the parent reacts before
			// the animation ends. Bars outside the drawn range are not checked.
			busy |= (int) (value * yScale) > height;
			ready &= height/2 > (int) (value * yScale);
		}
	}
	public final void setTimeWindow(Integer millis) {
		timeWindow = millis;
	}
	
	public final void addPaint(Paint paint) {
		paints.add(paint);
	}
	
	public final void addEntry(Long value, long currentTime) {
		// paintIndex must be a valid index into the added paints when the entry is created.
		BarEntry entry = new BarEntry(this, value, (Paint)paints.get(paintIndex));
		entries.add(entry);
		lastAddTime = currentTime;
		if(entries.size() > maxEntries) {
			entries.removeFirst();
		}
	}
	@Override
	public final void applyScale(Float newScale, long currentTime) {
		// Recording the old scale and the time lets drawContent animate from that scale.
		startScale = yScale;
		super.applyScale(newScale, currentTime);
		lastAnimTime = currentTime;
	}

}
