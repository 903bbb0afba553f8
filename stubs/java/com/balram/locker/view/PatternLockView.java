/*
 * Stand-in for the app-lock library's PatternLockView: only the two drawables that
 * app.lock.PatternDotView reads.
 */
package com.balram.locker.view;

import android.graphics.drawable.Drawable;

public class PatternLockView {
    public Drawable normalDrawable;
    public Drawable highlightedDrawable;
}
