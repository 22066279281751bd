/*
 * Hosts a GraphRenderer in an Android view, handing the offered measure size to it and redrawing
 * it continuously with the current wall-clock time.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer.GraphRenderer;

public class GraphView extends View {
	
	private int lastWidth;
	private int lastHeight;
	
	private GraphRenderer renderer;

	
	public GraphView(Context context) {
		super(context);
		lastWidth = 0;
		lastHeight = 0;
		initialize();
	}
	
	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lastWidth = 0;
		lastHeight = 0;
		initialize();
	}
	
	public GraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lastWidth = 0;
		lastHeight = 0;
		initialize();
	}

	/**
	 * This only stores the renderer; it gets its size on the next onMeasure through updateSize.
	 */
	public void setSourceGraphRenderer(GraphRenderer renderer) {
		this.renderer = renderer;
	}
	
	private void initialize() {
		updateSize(200, 200);
	}
	
	/**
	 * The update is skipped for a zero dimension, for a width or height equal to the last recorded
	 * one, or when no renderer is attached.
	 */
	private void updateSize(int childWidth, int childHeight) {
		if(childWidth == 0 || childHeight == 0 || lastWidth == childWidth || lastHeight == childHeight || renderer == null)
			return;
		renderer.setWidth(childWidth);
		renderer.setHeight(childHeight);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Nominal measurement logic, nothing special going on here.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// These are the sizes offered by the measure specs, not the measured dimensions that super
		// records.
		final int childWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int childHeight = MeasureSpec.getSize(heightMeasureSpec);
		updateSize(childWidth, childHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
		if(renderer != null) {
			// Wall-clock time drives the renderers' scroll and scale animations, which compare it
			// with the times stored when samples and scales were applied.
			long currentTime = System.currentTimeMillis();
			renderer.draw(canvas, currentTime);
		}
		
		// Redraw ticker.
		
		// 20mSec = 50 FPS
		this.postInvalidateDelayed(20);
	}


}
