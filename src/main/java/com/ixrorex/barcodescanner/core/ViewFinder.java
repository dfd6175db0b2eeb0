/*
 * Contract for a view finder overlay that reports its size and framing rectangle and can set
 * itself up.
 */
package com.ixrorex.barcodescanner.core;

import android.graphics.Rect;

public interface ViewFinder {
    public abstract int getHeight();

    public abstract Rect getViewFinderRect();

    public abstract int getWidth();

    public abstract void setupViewFinder();
}
