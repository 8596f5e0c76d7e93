/*
 * Declares what a scratch view exposes: toggling scratchability, reading a scratched ratio with or
 * without a sample size, setting reveal size, anti-aliasing, overlay color, bitmap or drawable,
 * resetting, and registering a WScratchView callback.
 */
package com.nortetec.backgroundeditor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
    boolean isScratchable();
    void setScratchable(boolean flag);
	float getScratchedRatio(int sampleSize);
	float getScratchedRatio();
    void setRevealSize(int size);
    void setAntiAlias(boolean status);
    void setOverlayColor(int color);
    void setScratchBitmap(Bitmap bmp);
    void setScratchAll(boolean change);
    void setScratchDrawable(Drawable drw);
    void setBackgroundClickable(boolean isClickable);
    void resetView();
    
    void setOnScratchCallback(WScratchView.OnScratchCallback callback);
}
