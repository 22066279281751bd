/*
 * Base for the graph's drawing nodes, each with a rectangle, a vertical scale and child renderers.
 * draw clips and translates to its own rectangle for drawContent, then draws the children on the
 * untranslated canvas. Child origins are therefore in the same coordinates as the parent's, not
 * relative to it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphRenderer {
	
	public Integer originX = 0;
	public Integer originY = 0;
	public Integer width = 0;
	public Integer height = 0;
	
	protected Float xScale;
	protected Float yScale;
	
	List children;
	
	public GraphRenderer(int x, int y, int width, int height) {
		children = new ArrayList();
		xScale = 1.0f;
		yScale = 1.0f;
		originX = x;
		originY = y;
		this.height = height;
		this.width = width;
		// onInit runs before subclass field initializers. Subclasses must create state here only
		// in fields that have no initializer.
		onInit();
	}

	public abstract void onInit();
	
	public final void addChild(GraphRenderer child) {
		// Duplicates, compared by equals, are ignored, so a child is drawn once per frame.
		if(!children.contains(child)) {
			children.add(child);
		}
	}
	
	protected abstract void drawContent(Canvas canvas, long currentTime);
	
	public void draw(Canvas canvas, long currentTime) {
		canvas.save();
		canvas.clipRect(new Rect(originX, originY, originX + width, originY + height));
		canvas.translate(originX, originY);
		drawContent(canvas, currentTime);
		canvas.restore();
		
		for(GraphRenderer child : (List<GraphRenderer>) children) {
			child.draw(canvas, currentTime);
		}
	}
	
	public void setWidth(Integer newWidth) {
		width = newWidth;
	}
	
	public void setHeight(Integer newHeight) {
		height = newHeight;
	}

	public void applyScale(Float newScale, long currentTime) {
		yScale = newScale;
	}
	public final Float getYScale() {
		return yScale;
	}
}
