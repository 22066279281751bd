/*
 * Draws a two-series scrolling bar chart of bandwidth samples as a stack of child renderers over a
 * white background: a grid, two interleaved bar series and a column of value labels. Callers feed
 * paired samples through addSamples. On each frame, draw renders everything and then reads the
 * series' busy and ready flags to halve or double the shared vertical scale. Scale changes go to
 * every child with the same timestamp, so the bars animate while the grid rows and labels stay in
 * step.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer.AxisLabelRenderer;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer.GridRenderer;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer.GraphRenderer;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer.ScrollingBarRenderer;

public final class BandwidthGraphRenderer extends GraphRenderer {
	
	/**
	 * onInit creates these paints, and the superclass constructor calls onInit before this class's
	 * field initializers run. These fields must therefore keep no initializer, or the paints would
	 * be reset to null before the constructor adds them.
	 */
	private Paint seriesOneStartPaint;
	private Paint seriesTwoStartPaint;
	
	private Paint seriesOneMidPaint;
	private Paint seriesTwoMidPaint;
	
	private Paint seriesOneEndPaint;
	private Paint seriesTwoEndPaint;
	
	/**
	 * This is the value per grid row at scale 1. applyScale divides it by the current scale, so a
	 * scale of 0.5 gives 64.
	 */
	private int BASE_SCALE = 32;
	private int LABEL_SPACING = 2;

	/**
	 * These are indices into each series' paint list, in the order the constructor adds the start,
	 * middle and end paints. setColorIndex picks among them.
	 */
	public static final Integer PHASE_START = 0;
	public static final Integer PHASE_MIDDLE = 1;
	public static final Integer PHASE_END = 2;
	
	/**
	 * This field is initialized after the superclass constructor has run, so originX and originY
	 * are both 0 here.
	 */
	public GridRenderer gridRenderer = new GridRenderer(originX, originY);
	private ScrollingBarRenderer seriesOneRenderer;
	private ScrollingBarRenderer seriesTwoRenderer;
	
	private AxisLabelRenderer labelRenderer;
	
	public BandwidthGraphRenderer() {
		super(0, 0, 0, 0);
		
		gridRenderer.rowSpacing = BASE_SCALE;
		addChild(gridRenderer);
		
		// Bars start 90 px right of the origin, beside the 90 px wide label column. Width and
		// height are still 0 here and are set later through setWidth and setHeight.
		seriesOneRenderer = new ScrollingBarRenderer(originX + 90, originY, width, height);
		seriesOneRenderer.addPaint(seriesOneStartPaint);
		seriesOneRenderer.addPaint(seriesOneMidPaint);
		seriesOneRenderer.addPaint(seriesOneEndPaint);
		// One second sets both the one-slot scroll after each sample and the length of any scale
		// animation.
		seriesOneRenderer.setTimeWindow(1000);
		seriesOneRenderer.barShift = 0;
		addChild(seriesOneRenderer);
		
		seriesTwoRenderer = new ScrollingBarRenderer(originX + 90, originY, width, height);
		seriesTwoRenderer.addPaint(seriesTwoStartPaint);
		seriesTwoRenderer.addPaint(seriesTwoMidPaint);
		seriesTwoRenderer.addPaint(seriesTwoEndPaint);
		seriesTwoRenderer.setTimeWindow(1000);
		// With 3 px bars on a 6 px pitch, this shift puts series two just left of series one: the
		// newest pair lands at width-6 and width-9.
		seriesTwoRenderer.barShift = 3;
		addChild(seriesTwoRenderer);
		
		labelRenderer = new AxisLabelRenderer(originX, originY);
		labelRenderer.durationMillis = 1000;
		labelRenderer.valueStep = BASE_SCALE;
		// Each label step covers startValue times valueStep units, which is 2 × 32 = 64 at scale 1
		// against 32 per grid row. So a label appears on every second row.
		labelRenderer.startValue = LABEL_SPACING;
		labelRenderer.formatter = new UnitLabelFormatter();
		addChild(labelRenderer);
	}
	
	@Override
	public final void setWidth(Integer width) {
		super.setWidth(width);
		gridRenderer.setWidth(width);
		seriesOneRenderer.setWidth(width - 90);
		seriesTwoRenderer.setWidth(width - 90);
	}
	

	@Override
	public final void setHeight(Integer height) {
		super.setHeight(height);
		labelRenderer.setHeight(height);
		gridRenderer.setHeight(height);
		seriesOneRenderer.setHeight(height);
		seriesTwoRenderer.setHeight(height);
	}
	
	@Override
	public final void onInit() {
		// Each gradient runs from fully transparent to opaque over the first 20 px of the drawing
		// area, and CLAMP keeps the opaque color beyond that. Only bars near the left edge fade
		// in.
		seriesOneStartPaint = new Paint();
		seriesOneStartPaint.setStyle(Paint.Style.FILL);
		seriesOneStartPaint.setShader(new LinearGradient(0, 0, 20, 0, 0x00B9B9B9, 0xFFB9B9B9, Shader.TileMode.CLAMP));
        
		seriesTwoStartPaint = new Paint();
		seriesTwoStartPaint.setStyle(Paint.Style.FILL);
		seriesTwoStartPaint.setShader(new LinearGradient(0, 0, 20, 0, 0x00DFDFDF, 0xFFDFDFDF, Shader.TileMode.CLAMP));
		
		seriesOneMidPaint = new Paint();
		seriesOneMidPaint.setStyle(Paint.Style.FILL);
		seriesOneMidPaint.setShader(new LinearGradient(0, 0, 20, 0, 0x008A0B00, 0xFF8A0B00, Shader.TileMode.CLAMP));

		seriesTwoMidPaint = new Paint();
		seriesTwoMidPaint.setStyle(Paint.Style.FILL);
		seriesTwoMidPaint.setShader(new LinearGradient(0, 0, 20, 0, 0x00D94A4A, 0xFFD94A4A, Shader.TileMode.CLAMP));
		
		seriesOneEndPaint = new Paint();
		seriesOneEndPaint.setStyle(Paint.Style.FILL);
		seriesOneEndPaint.setShader(new LinearGradient(0, 0, 20, 0, 0x00004F8A, 0xFF004F8A, Shader.TileMode.CLAMP));

		seriesTwoEndPaint = new Paint();
		seriesTwoEndPaint.setStyle(Paint.Style.FILL);
		seriesTwoEndPaint.setShader(new LinearGradient(0, 0, 20, 0, 0x004AA7D9, 0xFF4AA7D9, Shader.TileMode.CLAMP));
	}
	
	@Override
	protected final void drawContent(Canvas canvas, long currentTime) {
		// This fills only the background; GraphRenderer.draw paints the children over it.
		canvas.drawColor(0xFFFFFFFF);
	}
	
	@Override
	public final synchronized void draw(Canvas canvas, long currentTime) {
		// Drawing the children refreshes the series' busy and ready flags that the checks below
		// read.
		super.draw(canvas, currentTime);
		// Halve the vertical scale when a bar overflows; double it again once all bars fit in the lower half.
		if(seriesOneRenderer.busy || seriesTwoRenderer.busy) {
			float newScale = getYScale() / 2;
			long now = System.currentTimeMillis();
			seriesOneRenderer.applyScale(newScale, now);
			seriesTwoRenderer.applyScale(newScale, now);
			this.labelRenderer.applyScale(newScale, now);
			gridRenderer.applyScale(newScale, now);
			this.applyScale(newScale, now);
			return;
		}
		// The scale grows back only when every visible bar in both series sits under half the
		// height. Doubling therefore cannot make those bars overflow at once.
		if(!seriesOneRenderer.ready || !seriesTwoRenderer.ready) {
			return;
		}
		float currentScale = getYScale();
		// Scales are powers of two reached by halving from 1, so doubling lands back exactly on 1
		// and stops there.
		if(currentScale < 1) {
			float newScale = currentScale * 2;
			long now = System.currentTimeMillis();
			seriesOneRenderer.applyScale(newScale, now);
			seriesTwoRenderer.applyScale(newScale, now);
			this.labelRenderer.applyScale(newScale, now);
			gridRenderer.applyScale(newScale, now);
			this.applyScale(newScale, now);
		}
		
	}
	
	/**
	 * Both samples share one timestamp so the two series scroll in step. Because this method is
	 * synchronized with draw, no entry is added while a frame is iterating the lists. Values must
	 * be non-null, since they are unboxed when drawn.
	 */
	public final synchronized void addSamples(Long seriesOneValue, Long seriesTwoValue) {
		long currentTime = System.currentTimeMillis();
		seriesOneRenderer.addEntry(seriesOneValue, currentTime);
		seriesTwoRenderer.addEntry(seriesTwoValue, currentTime);
	}

	/**
	 * The index applies only to samples added afterwards; earlier bars keep their paint. It must
	 * be non-negative, because Java's % keeps the sign: -1 stays -1 and the next addEntry fails in
	 * paints.get.
	 */
	public final void setColorIndex(Integer index) {
		seriesOneRenderer.paintIndex = index % 3;
		seriesTwoRenderer.paintIndex = index % 3;
	}
	
	@Override
	public final void applyScale(Float newScale, long currentTime) {
		super.applyScale(newScale, currentTime);
		int newSpacing = (int) (BASE_SCALE / newScale);
		this.labelRenderer.valueStep = newSpacing;
		gridRenderer.rowSpacing = newSpacing;
	}

}
