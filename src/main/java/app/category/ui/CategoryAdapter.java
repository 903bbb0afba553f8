/*
 * Binds a list of categories to a RecyclerView, with one title row per entry. The list is stored,
 * not copied, so the adapter always reads the caller's list. Each holder it creates is given the
 * adapter itself. Through it, a click can reach the list, the dialog to dismiss and the context
 * used for messages.
 */
package app.category.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.category.model.Category;
import com.fenradex.rogssgame.mypersonalachievements.R;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter
{
    public final ArrayList<Category> categories;
    public final CategoryChangeListener callback;
    public final Dialog dialog;
    public final Context context;

    //为了创建自定义的 ViewHolder 实例。
    public CategoryAdapter(ArrayList<Category> categories, CategoryChangeListener callback, Dialog dialog, Context context)
    {
        this.categories = categories;
        this.callback = callback;
        this.dialog = dialog;
        this.context = context;
    }

    //创建新视图（由布局管理器调用）
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        //创建一个新视图，该视图定义了 RecyclerView 项目的 UI
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item, viewGroup, false);
        return new CategoryViewHolder(this, view, callback);
    }

    //用 ViewHolder 在给定位置更新 view 的内容。
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The cast holds because every holder this adapter binds was created by
        // onCreateViewHolder.
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        try
        {
            // If the entry at i is null or the row has no title view, the NullPointerException is
            // logged. The row then keeps whatever text it showed before.
            holder.titleText.setText(categories.get(i).title);
        }
        catch (NullPointerException e)
        {
            //输出 NullPointerException msg 以评估 ViewHolder 的行为。
            Log.e("NotesRecyclerAdapter", "onBindViewHolder: Null Pointer111: " + e.getMessage());
        }
    }

    //返回数据集(由布局管理器调用)的大小;  查询列表大小的便捷方法。
    @Override
    public final int getItemCount()
    {
        // The row count is read live from the shared list, so it follows any change made to that
        // list.
        return categories.size();
    }
}
