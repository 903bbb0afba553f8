/*
 * A dialog fragment lists the entries of one folder, lets the user check some of them, and turns
 * each button press into a result Bundle for a PickerHost. All its settings come from the
 * arguments Bundle: the entries, their paths, the folder path, the choice mode and its bounds, the
 * title and the button texts. onCreateDialog builds the list and the buttons, onStart picks up the
 * button views, and every press or cancel goes through onButtonClicked. That method records what
 * is checked, then either moves to another folder through selectPath or fills in the chosen labels
 * and paths, and finally hands the Bundle to the nearest host.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenradex.rogssgame.mypersonalachievements.BackupSettings;
import com.fenradex.rogssgame.mypersonalachievements.R;

import files.ListItemWithId;
import selection.SelectableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilePickerDialog extends DialogFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public Dialog dialog;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public Button extraButton;
    /**
     * Entries shown in the list. onButtonClicked casts them to ListItemWithId and indexes them by
     * the same positions it uses on simpleListDialogpathArray, so the two must line up one to one.
     */
    public ArrayList items;
    public ChoiceListAdapter adapter;
    public AbsListView listView;
    public PickerHost host;
    /**
     * Read by ordinal from the arguments. It sets the adapter's choice mode and is passed on
     * whenever selectPath opens another folder.
     */
    public SelectionMode compositeMode;
    /**
     * The folder being shown. Up uses its parent, and Select or Open with nothing checked return
     * it as the result.
     */
    public String currentPath;
    /**
     * The fragment's arguments, which BackupSettings fills before show.
     */
    public final Bundle arguments = new Bundle();
    public boolean positiveButtonSet;

    public FilePickerDialog() {
        setArguments(arguments);
        // The OK text is stored as an Integer resource id, so getStringArgument resolves it
        // through getResources() unless the caller puts a String under the same key.
        this.arguments.putInt("simpleDialog.positiveButtonText", android.R.string.ok);
    }

    /**
     * Builds the list of the folder's entries with the three buttons named in the arguments:
     * positive (Select), negative (Open) and neutral (Up).
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity must implement PickerHost, or this cast throws ClassCastException.
        host = (PickerHost) getActivity();
        items = arguments.getParcelableArrayList("simpleListDialogdata_set");
        currentPath = arguments.getString("simpleListDialogfolderPath");
        // A missing key reads as 0 and so picks the first SelectionMode constant. An ordinal past
        // the end throws.
        compositeMode = SelectionMode.values()[arguments.getInt("simpleListDialogcompositeMode")];
        View view = LayoutInflater.from(getContext()).inflate(R.layout.picker_list, null);
        listView = view.findViewById(R.id.pickerList);
        listView.setEmptyView(view.findViewById(R.id.pickerEmpty));
        ((TextView) view.findViewById(R.id.pickerEmpty)).setText(arguments.getString("CustomListDialogemptyText"));
        adapter = new ChoiceListAdapter(R.layout.picker_list_item, items, this);
        adapter.setChoiceMode(compositeMode.choiceMode);
        listView.setAdapter(adapter);
        // All three buttons share one listener, so onButtonClicked tells them apart only by the
        // which constant.
        DialogInterface.OnClickListener buttons = (d, which) -> onButtonClicked(which);
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(getStringArgument("simpleDialog.title"))
                .setView(view)
                .setPositiveButton(getStringArgument("simpleDialog.positiveButtonText"), buttons)
                .setNegativeButton(getStringArgument("simpleDialog.negativeButtonText"), buttons)
                .setNeutralButton(getStringArgument("simpleDialog.neutralButtonText"), buttons)
                .create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An AlertDialog's buttons can only be fetched once it is shown, so they are looked up
        // here rather than in onCreateDialog.
        AlertDialog shown = (AlertDialog) getDialog();
        positiveButton = shown.getButton(DialogInterface.BUTTON_POSITIVE);
        extraButton = positiveButton;
        negativeButton = shown.getButton(DialogInterface.BUTTON_NEGATIVE);
        neutralButton = shown.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Open starts disabled, and the positive button's state is then set from the check bounds.
        negativeButton.setEnabled(false);
        updateButtonState();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // 0 matches none of the BUTTON_ constants (-1, -2 and -3). A cancel therefore skips the
        // folder moves, fills in labels and paths of the checked entries, and still delivers a
        // result.
        onButtonClicked(0);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        return false;
    }

    public final void onButtonClicked(int which) {
        Bundle b = new Bundle();
        // The positions come from the adapter, and the ids from a walk over allItems. The first
        // entry of each list serves as the single choice in modes 1 and 11.
        ArrayList checkedPositions = adapter.getCheckedPositions();
        ArrayList checkedIds = new ArrayList(adapter.countChecked());
        for (SelectableItem item : adapter.allItems) {
            if (item.checked) {
                Long l = item.id;
                // An item without an id is identified by its hashCode, so its id holds only
                // while that object lives.
                checkedIds.add(Long.valueOf(l != null ? l.longValue() : item.hashCode()));
            }
        }
        // Choice mode 0 stores no selection keys. Select then returns the current folder, and Open
        // finds nothing to open.
        if (arguments.getInt("CustomListDialogchoiceMode") != 0) {
            b.putIntegerArrayList("CustomListDialogselectedPos", checkedPositions);
            int i = 0;
            int size = checkedIds.size();
            long[] idsArray = new long[size];
            while (i < size) {
                idsArray[i] = (Long) checkedIds.get(i);
                i++;
            }
            b.putLongArray("CustomListDialogselectedIds", idsArray);
        }
        if (arguments.getInt("CustomListDialogchoiceMode") == 1 || arguments.getInt("CustomListDialogchoiceMode") == 11) {
            if (checkedPositions.size() >= 1) {
                b.putInt("CustomListDialogselectedSinglePos", ((Integer) checkedPositions.get(0)).intValue());
            }
            if (checkedIds.size() >= 1) {
                b.putLong("CustomListDialogselectedSingleId", (Long) checkedIds.get(0));
            }
        }
        handleButton:
        {
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                // Up moves to the parent folder. After the break, a result carrying only the
                // selection keys is still delivered.
                selectPath(new File(currentPath).getParent());
                break handleButton;
            }
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                // Select counts as having nothing checked when there is no single position and the
                // position list is missing or empty.
                if (which == DialogInterface.BUTTON_POSITIVE && !b.containsKey("CustomListDialogselectedSinglePos")
                        && (!b.containsKey("CustomListDialogselectedPos")
                        || b.getIntegerArrayList("CustomListDialogselectedPos").isEmpty())) {
                    // nothing checked: the current folder itself is the result
                    if (arguments.getStringArray("simpleListDialogpathArray") != null) {
                        String current = this.currentPath;
                        String label;
                        if (current == null) {
                            label = null;
                        } else {
                            int length = current.length();
                            for (int i = 0; i < length; i++) {
                                // Any path with a NUL character is refused with an exception
                                // before a label is cut from it.
                                if (current.charAt(i) == '\0') {
                                    throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
                                }
                            }
                            // The label is the text after the last '/' or '\', so
                            // "/storage/Backups" gives "Backups". With neither separator, both
                            // indexes are -1 and the whole path is kept.
                            label = current.substring(Math.max(current.lastIndexOf('/'), current.lastIndexOf('\\')) + 1);
                        }
                        b.putString("simpleListDialogselectedSingleLabel", label);
                        b.putString("simpleListDialogselectedSinglePath", this.currentPath);
                    }
                    break handleButton;
                }
            } else {
                String selectedPath = null;
                if (arguments != null) {
                    String[] pathArray = arguments.getStringArray("simpleListDialogpathArray");
                    if (pathArray != null) {
                        // A single position exists only in modes 1 and 11 with something checked.
                        // Otherwise the folder to open is worked out from the position list.
                        int selectedSinglePos = b.getInt("CustomListDialogselectedSinglePos", -1);
                        int directoryPos = -1;
                        // open only when exactly one checked entry is a directory
                        resolve:
                        {
                            if (selectedSinglePos < 0) {
                                List selectedPos = b.getIntegerArrayList("CustomListDialogselectedPos");
                                if (selectedPos != null && !selectedPos.isEmpty()) {
                                    if (selectedPos.size() == 1) {
                                        directoryPos = ((Integer) selectedPos.iterator().next()).intValue();
                                    } else {
                                        // With several entries checked, Open accepts exactly one
                                        // entry that is not a file. For checked [0, 2, 3] where
                                        // only 2 is a folder, directoryPos is 2. If 2 and 3 are
                                        // both folders, the break leaves directoryPos at -1. If no
                                        // checked entry is a folder, it also stays -1.
                                        Iterator iter = selectedPos.iterator();
                                        while (iter.hasNext()) {
                                            Integer pos = (Integer) iter.next();
                                            if (!new File(pathArray[pos.intValue()]).isFile()) {
                                                if (selectedSinglePos >= 0) {
                                                    break resolve;
                                                }
                                                selectedSinglePos = pos.intValue();
                                            }
                                        }
                                        directoryPos = selectedSinglePos;
                                    }
                                } else {
                                    directoryPos = selectedSinglePos;
                                }
                            } else {
                                directoryPos = selectedSinglePos;
                            }
                        }
                        // isFile() is also false for a path that does not exist, so such an entry
                        // counts as a folder here and is passed to selectPath.
                        if (directoryPos >= 0 && !new File(pathArray[directoryPos]).isFile()) {
                            selectedPath = pathArray[directoryPos];
                        }
                    }
                }
                if (selectedPath != null) {
                    selectPath(selectedPath);
                    break handleButton;
                }
            }
            ArrayList<Integer> selectedPos = b.getIntegerArrayList("CustomListDialogselectedPos");
            // This test fails only for Open with a present but empty position list and no single
            // position. In that case the current folder becomes the result.
            if (selectedPos == null || !selectedPos.isEmpty() || b.containsKey("CustomListDialogselectedSinglePos") || which != DialogInterface.BUTTON_NEGATIVE) {
                if (selectedPos != null && !selectedPos.isEmpty() && arguments != null) {
                    String[] pathArray = arguments.getStringArray("simpleListDialogpathArray");
                    if (pathArray != null) {
                        ArrayList<String> selectedLabels = new ArrayList<>(selectedPos.size());
                        ArrayList<String> selectedPaths = new ArrayList<>(selectedPos.size());
                        Iterator<Integer> iterator = selectedPos.iterator();
                        while (iterator.hasNext()) {
                            Integer pos = iterator.next();
                            // Labels come from each entry's item.name, and paths from the path
                            // array at the same index.
                            selectedLabels.add(((ListItemWithId) items.get(pos.intValue())).item.name);
                            selectedPaths.add(pathArray[pos.intValue()]);
                        }
                        b.putStringArrayList("simpleListDialogselectedLabels", selectedLabels);
                        b.putStringArrayList("simpleListDialogselectedPaths", selectedPaths);
                    }
                }
                String[] pathArray;
                // The single-choice label and path are added beside the lists, taken from the
                // first checked position.
                if (b.containsKey("CustomListDialogselectedSinglePos") && arguments != null && (pathArray = arguments.getStringArray("simpleListDialogpathArray")) != null) {
                    int selectedSinglePos = b.getInt("CustomListDialogselectedSinglePos");
                    b.putString("simpleListDialogselectedSingleLabel", ((ListItemWithId) items.get(selectedSinglePos)).item.name);
                    String selectedPath = pathArray[selectedSinglePos];
                    b.putString("simpleListDialogselectedSinglePath", selectedPath);
                }
            } else {
                b.putString("simpleListDialogselectedSinglePath", this.currentPath);
            }
        }
        // The caller's extra bundle is merged last, so on a key that both share, its value
        // replaces the selection value.
        Bundle resultData = new Bundle();
        resultData.putAll(b);
        if (arguments.getBundle("simpleDialog.bundle") != null) {
            resultData.putAll(arguments.getBundle("simpleDialog.bundle"));
        }
        // A result is delivered only when a tag is set. show() sets the tag when given one. The
        // nearest host, from the target fragment up through its parents to the activity, gets it once.
        if (getTag() != null) {
            Fragment targetFragment;
            for (targetFragment = getTargetFragment(); targetFragment != null; targetFragment = targetFragment.getParentFragment()) {
                if (targetFragment instanceof PickerHost) {
                    ((PickerHost) targetFragment).handleDialogResult(getTag(), resultData);
                    return;
                }
            }
            if (getActivity() instanceof PickerHost) {
                ((PickerHost) getActivity()).handleDialogResult(getTag(), resultData);
            }
        }
    }

    /**
     * A String is returned as it is, and an Integer is treated as a string resource id. Any other
     * value, including a missing key, gives null.
     */
    public final String getStringArgument(String str) {
        Object value = arguments.get(str);
        if (value instanceof String) {
            return (String) value;
        }
        return value instanceof Integer ? getResources().getString(((Integer) value).intValue()) : null;
    }

    /**
     * The title's form decides what happens. A String title reopens the picker with that title
     * through the host. No title at all reopens it with a null title. A resource-id title does
     * nothing.
     */
    public final void selectPath(String path) {
        Bundle args = arguments;
        if (args != null) {
            Object titleValue = args.get("simpleDialog.title");
            int titleRes = 0;
            String title;
            if (titleValue instanceof String) {
                title = (String) titleValue;
            } else {
                if (titleValue instanceof Integer) {
                    titleRes = (Integer) titleValue;
                }
                title = null;
            }
            // Only paths that begin with the external storage directory's absolute path are
            // opened. Anything outside it, such as a parent above that root, is ignored.
            if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                PickerHost pickerHost;
                SelectionMode selectionMode;
                String tag;

                if (title != null) {
                    pickerHost = host;
                    // When a String title is set but the host is null, the next test also fails
                    // because title is not null, so nothing is opened.
                    if (pickerHost != null) {
                        selectionMode = compositeMode;
                        tag = getTag();
                        ((BackupSettings) pickerHost).showFilePicker(title, path, selectionMode, tag);
                        return;
                    }
                }
                // Here the host is used without a null check, and it is cast to BackupSettings, as
                // in the String-title case.
                if (title == null && titleRes == 0) {
                    pickerHost = host;
                    selectionMode = compositeMode;
                    tag = getTag();
                    ((BackupSettings) pickerHost).showFilePicker(null, path, selectionMode, tag);
                }
            }
        }
    }

    /**
     * Enables the positive button only while the number of checked entries lies within the
     * optional bounds from the arguments. Mode 0 always enables it. Before onStart sets
     * positiveButton, the method just returns.
     */
    public final void updateButtonState() {
        boolean correctChecks = true;
        if (arguments.getInt("CustomListDialogchoiceMode") == 0) {
            if (positiveButton == null) {
                return;
            }
        } else {
            int minItems = arguments.getInt("CustomListDialogchoiceMin", -1);
            int maxItems = arguments.getInt("CustomListDialogchoiceMax", -1);
            // -1 means a bound is not set. With min 1 and max 3, zero or four checked entries
            // disable the button, and two entries enable it.
            if (minItems >= 0 && adapter.countChecked() < minItems || maxItems >= 0 && adapter.countChecked() > maxItems) {
                correctChecks = false;
            }
            if (positiveButton == null) {
                return;
            }
        }
        positiveButton.setEnabled(correctChecks);
    }
}
