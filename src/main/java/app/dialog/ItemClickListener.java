/*
 * Handles a tap on one list row. It updates the adapter's checks according to the current choice
 * mode, redraws the list, and splits the checked entries into files and folders. From that it
 * enables or disables the dialog's negative and extra buttons. In the immediate direct-choice
 * modes it instead closes the dialog and fires a button callback at once.
 */
package app.dialog;

import selection.SelectableItem;
import files.ListItem;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener
{
    public final ChoiceListAdapter adapter;
    public final int position;

    public ItemClickListener(ChoiceListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // Multiple mode toggles the tapped row and single mode always checks it; in none mode, or
        // any other value, the checks stay as they are.
        switch (adapter.currentChoiceMode)
        {
            case AbsListView.CHOICE_MODE_MULTIPLE:
                adapter.setItemChecked(position, !adapter.visibleItems.get(position).checked);
                break;
            case AbsListView.CHOICE_MODE_SINGLE:
                adapter.setItemChecked(position, true);
        }

        adapter.notifyDataSetChanged(); //redraw the list
        // Checked entries are gathered from allItems, so checks hidden by the current filter still
        // count.
        ArrayList<ListItem> selectedItems = new ArrayList<>(adapter.countChecked());
        for (SelectableItem selectableItem : adapter.allItems)
        {
            if (selectableItem.checked) selectedItems.add((ListItem) selectableItem.item);
        }

        // selectedFolders stays null when nothing is checked, and the tests below treat null as
        // zero folders.
        ArrayList<ListItem> selectedFolders = null;
        if (!selectedItems.isEmpty())
        {
            selectedFolders = new ArrayList<>();
            ArrayList<ListItem> selectedFiles = new ArrayList<>();
            for (ListItem listItem : selectedItems)
            {
                if (listItem.isFile) selectedFiles.add(listItem);
                else selectedFolders.add(listItem);
            }
        }

        boolean canFinish = false;
        boolean canAdvance = false;
        boolean onlyFolder = false;
        // 11 is the choice-mode value that SelectionMode uses for its direct-choice constants.
        boolean directChoice = adapter.choiceMode == 11;
        if (!directChoice) {
            // Outside direct choice, advancing needs at least one checked entry. In file-only type
            // any checked folder blocks it; for example, one file plus one folder checked gives
            // false.
            canAdvance = selectedItems.size() > 0;
            //In file-only mode, any selected folder means it can't advance
            if (SelectionUtils.matchesMode(1, adapter.compositeFlag) &&
                    selectedFolders != null && selectedFolders.size() > 0)
                canAdvance = false; //selected one or more folders, so can_advance is false
        }

        // True when exactly one checked entry is a folder, whatever number of files is also
        // checked; for example, two files and one folder give true.
        if (selectedFolders != null && selectedFolders.size() == 1)
            onlyFolder = true; //only if there were folders, exactly 1

        if (directChoice) {
            // Direct choice can finish only with exactly one checked entry.
            canFinish = selectedItems.size() == 1;
            SelectionMode compositeMode = adapter.compositeMode;
            if (SelectionMode.FILE_ONLY_DIRECT_CHOICE_IMMEDIATE.equals(compositeMode) ||
                    SelectionMode.FOLDER_ONLY_DIRECT_CHOICE_IMMEDIATE.equals(compositeMode) ||
                    SelectionMode.FILE_OR_FOLDER_DIRECT_CHOICE_IMMEDIATE.equals(compositeMode)) {
                // A single checked folder wins and fires the negative callback. Otherwise exactly
                // one checked entry fires the positive callback. If neither holds, the dialog
                // stays open with no callback.
                if (onlyFolder)
                {
                    adapter.dialog.getDialog().dismiss(); //eliminate the file picker dialog
                    adapter.dialog.onButtonClicked(DialogInterface.BUTTON_NEGATIVE); //fire the button callback, NEGATIVE=folder
                } else if (canFinish)
                {
                    adapter.dialog.getDialog().dismiss(); //eliminate the file picker dialog
                    adapter.dialog.onButtonClicked(DialogInterface.BUTTON_POSITIVE); //fire the button callback, POSITIVE=file
                }
                return; //prevent updating the interface that is now dismissed (immediate return)
            }
            // In file-only type a lone checked folder cannot finish; the other types keep
            // canFinish as computed.
            canFinish = SelectionUtils.matchesMode(1, adapter.compositeFlag) ? canFinish && !onlyFolder : canFinish;
        }
        // The negative button is enabled exactly when one checked entry is a folder.
        adapter.dialog.negativeButton.setEnabled(onlyFolder); //update the interface
        // The extra button follows canFinish in direct-choice modes and canAdvance in all others.
        adapter.dialog.extraButton.setEnabled((directChoice ? canFinish : canAdvance)); //update the interface
    }
}
