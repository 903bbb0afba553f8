/*
 * Feeds touches on a RecyclerView's rows into a GestureDetector wrapped around
 * LongPressGestureListener, and that listener is where long presses get reported. Apart from that,
 * the list keeps its normal touch handling.
 */
package app.category.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
{
    public final GestureDetector gestureDetector;
    public final IntCallback listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, IntCallback listener)
    {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new LongPressGestureListener(recyclerView, listener));
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    /**
     * The && stops before gestureDetector.onTouchEvent when the touch is not over a row or no
     * listener is set. A gesture that starts between rows therefore never reaches the detector.
     */
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        //先找到触摸位置的子视图。
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        //如果该事件发生在 RecyclerView 中的一个视图上，则 child 将是一个视图，否则 child 将为 null。
        //检查触摸操作必须是针对 RecyclerView 而不是整个屏幕的。
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) //手势检测器处理了该事件时返回 true。
        {
            RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(child);
            int position = viewHolder != null ? viewHolder.getAdapterPosition() : RecyclerView.NO_POSITION;
        }
        // Returning false leaves the touch with the RecyclerView, so it still scrolls and row
        // click listeners still fire.
        return false;
    }
}
