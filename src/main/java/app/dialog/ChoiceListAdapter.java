/*
 * Backs a file picker's list. Every entry is kept as a SelectableItem in allItems, and the entries
 * that pass the search filter are kept in visibleItems. Both lists hold the same objects, so a
 * check made through a visible position also shows in allItems. The constructor reads the modes
 * from the dialog's arguments, wraps the items and runs the filter once. getView draws the name,
 * the icon and the check state, and attaches an ItemClickListener per row.
 */
package app.dialog;

import selection.SelectableItem;
import files.ListItem;
import files.ListItemWithId;
import files.ListItemViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenradex.rogssgame.mypersonalachievements.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//为数据集中的每个项目创建 View。
public final class ChoiceListAdapter extends BaseAdapter implements Filterable
{
    /**
     * Layout resource inflated for each new row.
     */
    public final int layoutRes;
    /**
     * Raw choice mode from the arguments; ItemClickListener treats the value 11 as direct choice.
     */
    public final int choiceMode;
    public final FilePickerDialog dialog;
    /**
     * Picked by ordinal, since the stored int indexes SelectionMode.values(). For example, 0 gives
     * FILE_ONLY_SINGLE_CHOICE, and any index of 12 or more throws.
     */
    public final SelectionMode compositeMode;
    /**
     * File/folder type of compositeMode (1, 2 or 3), tested through SelectionUtils.matchesMode.
     */
    public final int compositeFlag;
    /**
     * Mode followed by click handling and setItemChecked. It starts as multiple and changes only
     * through setChoiceMode.
     */
    public int currentChoiceMode = AbsListView.CHOICE_MODE_MULTIPLE;
    /**
     * Set to true by SearchFilter after it publishes results and cleared by notifyDataSetChanged.
     * Rows rebuilt after a filter change therefore jump straight to their check state.
     */
    public boolean pendingRedraw = false;
    /**
     * Loaded from the theme on the first highlighted draw and reused after that.
     */
    public Integer highlightColor = null;
    /**
     * Positions given to getItem, getView, setItemChecked and ItemClickListener index this list,
     * not allItems.
     */
    public ArrayList<SelectableItem> visibleItems = new ArrayList<>();
    /**
     * Every entry in its original order; check counting and getCheckedPositions walk this list.
     */
    public final ArrayList<SelectableItem> allItems = new ArrayList<>();
    /**
     * Created with the field, before the constructor body runs, so the constructor can already
     * apply it.
     */
    public final SearchFilter filter = new SearchFilter(this);
    /**
     * Last query published by the filter; it is re-applied when the choice mode trims the checks.
     */
    public CharSequence filterText = null;

    //layoutRes 为每个列表项所用的布局。
    public ChoiceListAdapter(int layoutRes,
                             ArrayList<ListItemWithId> items, FilePickerDialog dialog)
    {
        this.layoutRes = layoutRes;
        this.dialog = dialog;
        // Both modes come from the dialog's argument bundle, so the bundle must hold these keys
        // when the dialog is built.
        choiceMode = dialog.arguments.getInt("CustomListDialogchoiceMode");

        compositeMode = SelectionMode.values()[dialog.arguments.getInt("simpleListDialogcompositeMode")]; //set composite type
        compositeFlag = compositeMode.type;

        // Items are copied into (item, id) pairs, with each id boxed into a Long, and then wrapped
        // as SelectableItems.
        ArrayList<Pair<Object, Long>> localItems = new ArrayList<>(items.size());
        for (ListItemWithId item : items)
        {
            localItems.add(new Pair<Object, Long>(item.item, Long.valueOf(item.id)));
        }

        allItems.clear();
        SelectableItem selectableItem;
        for (Pair<Object, Long> item : localItems)
        {
            selectableItem = new SelectableItem(item.first, item.second);
            allItems.add(selectableItem);
        }

        // visibleItems starts as a full copy, so every entry is shown until the filter's result
        // arrives.
        visibleItems = new ArrayList<>(allItems);
        // With filterText still null, the filter returns no result and publishing that shows every
        // entry. The filter runs asynchronously, so that publish happens later.
        if (filter != null)
            filter.filter(filterText);
    }

    /**
     * Counts across allItems, so entries hidden by the current filter are counted too.
     */
    public final int countChecked()
    {
        int sum = 0;
        for (SelectableItem selectableItem : allItems)
        {
            if (selectableItem.checked) sum++;
        }
        return sum;
    }

    /**
     * Returns indexes into allItems, not into the filtered list. For example, with entries A, B
     * and C, where B and C are checked and only C is visible, the result is [1, 2].
     */
    public final ArrayList<Integer> getCheckedPositions()
    {
        ArrayList<Integer> checkedPositions = new ArrayList<>(countChecked());
        SelectableItem selectableItem;
        for (int i = 0; i < allItems.size(); i++)
        {
            selectableItem = allItems.get(i);
            if (selectableItem.checked) checkedPositions.add(i);
        }
        return checkedPositions;
    }

    /**
     * Copies the entry's check state onto the row view itself when that view is Checkable; other
     * views come back unchanged.
     */
    public final View applyCheckedState(int position, View view, ViewGroup group)
    {
        if (view instanceof Checkable) //must instance checkable
        {
            ((Checkable) view).setChecked(visibleItems.get(position).checked);
            if (pendingRedraw) //ensure views are redrawn - leads to a cleaner update when filtering is enabled
                view.jumpDrawablesToCurrentState();
        }
        return view;
    }

    /**
     * Unchecks every entry, including entries hidden by the filter.
     */
    public final void clearChecked()
    {
        for (SelectableItem selectableItem : allItems)
            selectableItem.checked = false;
    }

    /**
     * Switching to none clears every check. Switching to single with more than one checked entry
     * keeps only the first checked entry in allItems order; for example, checked B and D become
     * just B. Multiple mode keeps all checks.
     */
    public final void setChoiceMode(final int mode)
    {
        currentChoiceMode = mode;

        //deselect all items if not multiple-choice mode
        if(mode == AbsListView.CHOICE_MODE_NONE)
            clearChecked();
        else if(mode == AbsListView.CHOICE_MODE_SINGLE && countChecked() > 1)
        {
            boolean first = true;
            for(SelectableItem selectableItem : allItems)
            {
                //keep only the first checked item
                if (first && selectableItem.checked)
                {
                    first = false;
                    continue;
                }
                selectableItem.checked = false;
            }
            // Re-running the current filter rebuilds and redraws the visible list with the reduced
            // checks.
            if (filter != null) filter.filter(filterText);
        }
    }

    /**
     * position indexes visibleItems. In single mode, checking first clears every entry, hidden
     * ones included, so at most one stays checked; unchecking leaves other entries alone.
     */
    public final void setItemChecked(int position, boolean value)
    {
        if (currentChoiceMode == AbsListView.CHOICE_MODE_NONE)
            return; //noop the action if in none-mode
        if (value && currentChoiceMode == AbsListView.CHOICE_MODE_SINGLE)
            clearChecked();
        visibleItems.get(position).checked = value;
    }

    @Override
    public final Object getItem(int i)
    {
        return visibleItems.get(i).item;
    }

    /**
     * Uses the id supplied with the item; the hash code is used only when the stored Long is null.
     */
    @Override
    public final long getItemId(int i)
    {
        SelectableItem selectableItem = visibleItems.get(i);
        Long localID = selectableItem.id;
        if (localID != null) return localID; //use default assigned ID
        return selectableItem.hashCode(); //fall back to the hash code
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup)
    {
        //首先获取 ViewHolder
        ListItemViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so only new rows are inflated. A
        // recycled view is assumed to come from this adapter.
        if (view == null)
        {
            //如果是新视图，则从 XML 创建一个视图
            LayoutInflater layoutInflater = LayoutInflater.from(dialog.getContext());
            view = layoutInflater.inflate(layoutRes, viewGroup, false);

            viewHolder = new ListItemViewHolder(view);
            view.setTag(viewHolder);
        }
        else viewHolder = (ListItemViewHolder) view.getTag();

        //然后设置 regular text 和 icon
        ListItem listItem = (ListItem) getItem(position);
        // Read from the visible entry at this position, which is the same object held in allItems.
        boolean checked = visibleItems.get(position).checked;

        CharSequence styledText;
        if(dialog.arguments.getBoolean("simpleListDialoghighlight"))
        {
            Integer color;
            //style the text w/ highlights, using a SpannableString
            String string = listItem.name;
            Context context = dialog.getContext();
            if (highlightColor == null)
            {
                // The theme's textColorHighlight is read once, with 0x6633B5E5 used when the theme
                // does not define it.
                TypedArray typedArray = context.obtainStyledAttributes(new int[] {android.R.attr.textColorHighlight});
                highlightColor = typedArray.getColor(0, 0x6633B5E5);
                typedArray.recycle();
            }
            color = highlightColor;

            if(string == null)
            {
                // A missing name leaves the row with no text.
                styledText = null;
            }
            else
            {
                styledText = new SpannableStringBuilder(string);
                Pattern pattern;
                Matcher matcher;

                // Each match of the filter's pattern gets a background span. For example, the
                // query "doc" on the name "My doc docs" colours 3–6 and 7–10, because the word
                // boundary is only checked before the match.
                if (filter != null && (pattern = filter.pattern) != null)
                {
                    matcher = pattern.matcher(styledText);
                    while(matcher.find())
                    {
                        ((Spannable) styledText).setSpan(new BackgroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        else styledText = new SpannableString(listItem.name);
        viewHolder.titleText.setText(styledText); //end setting regular text

        // The icon depends only on isFile: a file icon for files, a folder icon for everything
        // else.
        int drawableRes = listItem.isFile ? R.mipmap.ic_insert_drive_file_black_24dp : R.mipmap.ic_folder_black_24dp;
        viewHolder.icon.setImageResource(drawableRes); //end setting the icon

        //now, apply a mode-dependent styling, handling check logic
        // In single and multiple modes the title view shows the check state and must be Checkable,
        // or the cast throws.
        if (compositeMode.choiceMode == AbsListView.CHOICE_MODE_SINGLE ||
                compositeMode.choiceMode == AbsListView.CHOICE_MODE_MULTIPLE)
            ((Checkable) viewHolder.titleText).setChecked(checked);
        else if (SelectionMode.FILE_ONLY_DIRECT_CHOICE_IMMEDIATE.equals(compositeMode) ||
                SelectionMode.FOLDER_ONLY_DIRECT_CHOICE_IMMEDIATE.equals(compositeMode) ||
                SelectionMode.FILE_OR_FOLDER_DIRECT_CHOICE_IMMEDIATE.equals(compositeMode));
            //do nothing
        else
        {
            // Only the three direct-choice selection modes reach this branch. An unchecked row is
            // set back to transparent, because a recycled row keeps its last background.
            int bgColor = checked ? Color.LTGRAY : Color.TRANSPARENT;
            viewHolder.layout.setBackgroundColor(bgColor);
        } //end mode styling

        // A new listener on every draw ties the click to this row's current visible position,
        // which can change after each filter.
        ItemClickListener listener = new ItemClickListener(this, position);
        view.setOnClickListener(listener);

        applyCheckedState(position, view, viewGroup); //re-apply checked state if needed
        return view; //return the view, with our drawing done
    }

    @Override
    public final int getCount()
    {
        // Counts only the visible entries, so the list shows just what the filter let through.
        return visibleItems.size();
    }

    @Override
    public final Filter getFilter()
    {
        return filter;
    }

    /**
     * The flag is cleared after the super call; SearchFilter sets it back to true right after
     * calling this, so only rows rebuilt for a filter result see it as true.
     */
    @Override
    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        pendingRedraw = false;
    }
}
