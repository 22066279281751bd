/*
 * Depth-first walk. A root R holding a group A (which holds a1), then a view B, is visited R, A,
 * a1, B.
 */
package com.rallerex.vyprvpn.app.frontend;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visits every view of a tree, the root included, parents before their children.
 */
public final class ViewTreeWalker {

    private ViewTreeWalker() {}

    public static void walk(ViewGroup root, ViewVisitor visitor) {
        visitor.visit(root);
        // The count and child are read live, so the visitor should not add or remove children
        // during the walk.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                walk((ViewGroup) child, visitor);
            } else {
                visitor.visit(child);
            }
        }
    }
}
