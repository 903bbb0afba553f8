/*
 * Holds one category row and turns a tap into a category switch. It compares the tapped entry's id
 * with the activity's current category id. Only when they differ does it make the tapped entry
 * current and show a toast.
 */
package app.category.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener //ViewHolder 描述了 RecyclerView 中的一个显示项目。
{
    public final TextView titleText;
    public final CategoryChangeListener callback;
    public final CategoryAdapter adapter;

    //为 RecyclerView 及其 Adapter 提供对视图属性和 ViewHolder 子类实例的访问权限。
    public CategoryViewHolder(CategoryAdapter adapter, View itemView, CategoryChangeListener callback)
    {
        super(itemView);
        this.adapter = adapter;
        titleText = itemView.findViewById(R.id.tvCategoryItem);
        this.callback = callback;
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        int pos = getAdapterPosition();

        if (MainActivity.getCurrentCategoryId() != adapter.categories.get(pos).id)
        {
            MainActivity.setCurrentCategory( adapter.categories.get(pos), false, false );
            Toast.makeText(adapter.context, "Category changed", Toast.LENGTH_SHORT).show();
        }

        // Dismissal happens in both branches, so tapping the category that is already current just
        // closes the picker.
        adapter.dialog.dismiss();
    }
}
