/*
 * Filters the adapter's entries by name for the search box. performFiltering builds a
 * whole-word-start, case-insensitive pattern from the literal query and collects the entries of
 * allItems whose name contains a match. publishResults replaces visibleItems with those entries,
 * or with every entry when the query is empty. The compiled pattern is kept so the adapter can
 * highlight matches while drawing rows.
 */
package app.dialog;

import selection.SelectableItem;
import files.ListItem;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;

//此类型执行搜索文件/文件夹的管理。
public final class SearchFilter extends Filter
{
    public final boolean caseInsensitive;
    public final boolean wholeWord;
    /**
     * Written during filtering and read by the adapter's getView; it is null whenever the query is
     * empty.
     */
    public Pattern pattern;
    public final ChoiceListAdapter adapter;
    public CharSequence constraint;

    public SearchFilter(ChoiceListAdapter adapter)
    {
        caseInsensitive = true;
        wholeWord = true;
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint)
    {
        this.constraint = constraint; //just store the constraint

        if (this.constraint == null || this.constraint.length() == 0)
        {
            pattern = null;
            // Returning null makes publishResults show every entry again.
            return null;
        }

        // Pattern.quote makes characters such as . or * in the query match literally. The \b
        // anchors only the start, so "doc" matches "docs" but not "mydoc".
        pattern = Pattern.compile((wholeWord ? "\\b" : "") + "(" + Pattern.quote(this.constraint.toString()) + ")",
                                  caseInsensitive ? Pattern.CASE_INSENSITIVE : 0);

        ArrayList<SelectableItem> matchingItems = new ArrayList<>();

        for (SelectableItem selectableItem : adapter.allItems)
        {
            String text = ((ListItem) selectableItem.item).name;
            if (text != null && pattern != null && pattern.matcher(text).find())
                matchingItems.add(selectableItem);
        } //simple for-each cycle to do filtering on allItems to use for searches

        //...end filter
        FilterResults filterResults = new FilterResults();
        filterResults.values = matchingItems;
        filterResults.count = matchingItems.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results)
    {
        // The query is kept on the adapter so the same filter can be re-applied later.
        adapter.filterText = constraint;
        adapter.visibleItems.clear();
        if (results == null || results.values == null)
            adapter.visibleItems.addAll(adapter.allItems);
        else adapter.visibleItems.addAll((Collection<SelectableItem>) results.values);
        adapter.notifyDataSetChanged();
        // Set after the notify call, which clears it, so rows rebuilt for this result skip the
        // check-mark animation.
        adapter.pendingRedraw = true;
    }
}
