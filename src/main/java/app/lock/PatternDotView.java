/*
 * Draws one numbered dot of a PatternLockView grid. Its background shows the owning view's normal
 * or highlighted drawable, and the background is removed when that drawable is null. The owning
 * view can read its number and the centre of its layout bounds, and can switch its highlight.
 */
package app.lock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.balram.locker.view.PatternLockView;

public final class PatternDotView extends View {
    public final PatternLockView patternLockView;
    public boolean highLighted;
    public int num;

    public PatternDotView(PatternLockView patternLockView, Context context, int num) {
        super(context);
        this.patternLockView = patternLockView;
        this.num = num;
        this.highLighted = false;
        Drawable normalDrawable;
        // With no normal drawable set, the dot starts with no background.
        if ((normalDrawable = patternLockView.normalDrawable) == null) {
            this.setBackgroundResource(0);
        } else {
            this.setBackgroundDrawable(normalDrawable);
        }

    }

    public int getCenterX() {
        // Centre in the parent's coordinates from layout bounds; left 100 and right 161 give 130,
        // because integer division rounds down.
        return (this.getLeft() + this.getRight()) / 2;
    }

    public int getCenterY() {
        return (this.getTop() + this.getBottom()) / 2;
    }

    public int getNum() {
        return this.num;
    }

    public void setHighLighted(boolean highLighted) {
        this.highLighted = highLighted;
        Drawable drawable;
        if (highLighted) {
            PatternLockView lockView;
            // The highlight flag is recorded even when there is no drawable to show for it.
            if ((lockView = this.patternLockView).highlightedDrawable == null) {
                this.setBackgroundResource(0);
                return;
            }

            drawable = lockView.highlightedDrawable;
        } else {
            PatternLockView lockView;
            if ((lockView = this.patternLockView).normalDrawable == null) {
                this.setBackgroundResource(0);
                return;
            }

            drawable = lockView.normalDrawable;
        }

        this.setBackgroundDrawable(drawable);
    }

    public void setNum(int num) {
        this.num = num;
    }
}
