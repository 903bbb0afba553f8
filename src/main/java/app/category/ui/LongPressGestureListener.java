/*
 * Turns a long press on a RecyclerView into the adapter position of the row under the finger and
 * reports it through the IntCallback. Presses that land outside any row are ignored.
 */
package app.category.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener //由 RecyclerTouchListener 调用。
{
    public final IntCallback listener;
    public final RecyclerView recyclerView;

    public LongPressGestureListener(RecyclerView recyclerView, IntCallback listener)
    {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Returning true marks a tap as handled, which makes GestureDetector.onTouchEvent return true
     * for it; RecyclerTouchListener tests that return value.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
        //先找到按下位置的子视图。
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

        //如果该事件发生在 RecyclerView 中的一个视图上，则 child 将是一个视图，否则 child 将为 null。
        if (child != null && listener != null) //检查长按操作必须是针对 RecyclerView 而不是整个屏幕的。
        {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            // When no holder is found, NO_POSITION (-1) is reported, so the callback has to accept
            // -1.
            listener.onResult(viewHolder != null ? viewHolder.getAdapterPosition() : RecyclerView.NO_POSITION);
        }
    }
}
