package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.a_2;
import androidx.fragment.app.f_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.p_2;
import androidx.fragment.app.t_2;

import com.fenradex.rogssgame.mypersonalachievements.BackupSettings;

import listing.ListItem2;
import model.SelectableItem;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog that lists paths from the "simpleListDialogpathArray" argument. It reports checked
 * entries as a result bundle to a PickerHost, and passes the chosen directory on through
 * selectPath.
 */
public final class FilePickerDialog extends f_2 implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public boolean argsLocked;
    public ui.StateHolder dialog;
    public ui.StateHolder innerDialog;
    public boolean dismissed;
    public boolean dismissing;
    public boolean shown;
    public Context context;
    public LayoutInflater inflater;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public Button extraButton;
    public ArrayList items;
    public ChoiceListAdapter selection;
    public AbsListView listView;
    public EditText editText;
    public PickerHost host;
    public SelectionMode pathListener;
    public String currentPath;
    public int requestCode;
    public boolean[] checkedStates;
    public int style;
    public int theme;
    public boolean cancelable;
    public boolean showsDialog;
    public int backStackId;
    public final observer.DismissObserver dismissCallback;

    public FilePickerDialog() {
        new task.DeferredAction(7, this);
        this.style = 0;
        this.theme = 0;
        this.cancelable = true;
        this.showsDialog = true;
        this.backStackId = -1;
        this.dismissCallback = new observer.DismissObserver(2, this);
        Bundle bundle = this.f;
        if (bundle == null) {
            bundle = new Bundle();
        }
        p_2 fragmentManager = this.r;
        // Arguments cannot be replaced once state has been saved, so the constructor throws in
        // that case.
        if (fragmentManager != null && fragmentManager.R()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        this.f = bundle;
        // argsLocked is true only while the default positive-button text resource id is written.
        this.argsLocked = true;
        this.f.putInt("simpleDialog.positiveButtonText", 17039370);
        this.argsLocked = false;
    }

    @Override
    public final Context i() {
        // The context held in the field is preferred, and the host's context is used as a
        // fallback. The method returns null if neither exists.
        Context context = this.context;
        if (context == null) {
            androidx.fragment.app.g_2 fragmentHost = this.s;
            context = fragmentHost == null ? null : fragmentHost.d;
        }
        return context;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancel is reported with which = 0, which matches none of the DialogInterface button
        // constants. It therefore takes the plain result path with no navigation.
        onButtonClicked(0);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissing the inner dialog can call back into this method. The flags stop it from
        // running twice, and the listener is cleared before dismiss() for the same reason.
        if (this.dismissed || this.dismissing) {
            return;
        }
        this.dismissing = true;
        this.shown = false;
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            this.dialog.dismiss();
        }
        this.dismissed = true;
        // A non-negative backStackId is popped and then reset to -1. Otherwise the dialog is
        // removed with a new transaction.
        int i = this.backStackId;
        if (i >= 0) {
            p_2 fragmentManager = this.r;
            if (fragmentManager == null) {
                throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
            }
            if (i < 0) {
                throw new IllegalArgumentException("Bad id: " + i);
            }
            fragmentManager.H(new n_2(fragmentManager, i), false);
            this.backStackId = -1;
            return;
        }
        p_2 fragmentManager2 = this.r;
        if (fragmentManager2 == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        a_2 transaction = new a_2(fragmentManager2);
        p_2 fragmentManager3 = this.r;
        if (fragmentManager3 != null && fragmentManager3 != transaction.q) {
            throw new IllegalStateException("Cannot remove Fragment attached to a different FragmentManager. Fragment " + toString() + " is already attached to a FragmentManager.");
        }
        transaction.b(new t_2(3, this));
        transaction.d(true);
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
        ArrayList checkedPositions = selection.getCheckedPositions();
        ChoiceListAdapter selectedList = selection;
        selectedList.getClass();
        ArrayList checkedIds = new ArrayList(selectedList.countChecked());
        for (SelectableItem item : (ArrayList<SelectableItem>) selectedList.allItems) {
            if (item.checked) {
                Long l = item.stableId;
                // An item without a stableId is identified by its hashCode, so its id holds only
                // while that object lives.
                checkedIds.add(Long.valueOf(l != null ? l.longValue() : item.hashCode()));
            }
        }
        // In choice mode 0, no selection keys are written, and every later lookup of selected
        // positions finds nothing.
        if (f.getInt("CustomListDialogchoiceMode") != 0) {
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
        // Modes 1 and 11 also report the first checked position and id as the single selection.
        if (f.getInt("CustomListDialogchoiceMode") == 1 || f.getInt("CustomListDialogchoiceMode") == 11) {
            if (checkedPositions.size() >= 1) {
                b.putInt("CustomListDialogselectedSinglePos", ((Integer) checkedPositions.get(0)).intValue());
            }
            if (checkedIds.size() >= 1) {
                b.putLong("CustomListDialogselectedSingleId", (Long) checkedIds.get(0));
            }
        }
        handleButton:
        {
            // The neutral button moves up to the parent of the current folder.
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                selectPath(new File(currentPath).getParent());
                break handleButton;
            }
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                // The positive button with nothing checked and no single position returns the
                // current folder as the result.
                if (which == DialogInterface.BUTTON_POSITIVE && !b.containsKey("CustomListDialogselectedSinglePos")
                        && (!b.containsKey("CustomListDialogselectedPos")
                        || b.getIntegerArrayList("CustomListDialogselectedPos").isEmpty())) {
                    // nothing checked: the current folder itself is the result
                    if (f.getStringArray("simpleListDialogpathArray") != null) {
                        String current = this.currentPath;
                        int mode = names.PathNames.mode;
                        String label;
                        if (current == null) {
                            label = null;
                        } else {
                            int length = current.length();
                            // Any NUL character makes this throw before the label is built, so a
                            // path containing one never reaches the result bundle.
                            for (int i = 0; i < length; i++) {
                                if (current.charAt(i) == '\0') {
                                    throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
                                }
                            }
                            // The label is the text after the last '/' or '\\'. "/sdcard/Backups"
                            // gives "Backups". A string with no separator gives the whole string,
                            // because max(-1,-1)+1 is 0.
                            label = current.substring(Math.max(current.lastIndexOf('/'), current.lastIndexOf('\\')) + 1);
                        }
                        b.putString("simpleListDialogselectedSingleLabel", label);
                        b.putString("simpleListDialogselectedSinglePath", this.currentPath);
                    }
                    break handleButton;
                }
            } else {
                // The negative button opens the chosen directory instead of closing the dialog,
                // when the selection resolves to exactly one directory.
                String selectedPath = null;
                if (f != null) {
                    String[] pathArray = f.getStringArray("simpleListDialogpathArray");
                    if (pathArray != null) {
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
                        // This re-check also covers the single-position paths, which were not
                        // tested for being a file inside the block.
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
            // The else branch runs only for the negative button when the position list exists and
            // is empty and no single position is set. In that case the current folder is reported
            // as the selected path.
            if (selectedPos == null || !selectedPos.isEmpty() || b.containsKey("CustomListDialogselectedSinglePos") || which != DialogInterface.BUTTON_NEGATIVE) {
                if (selectedPos != null && !selectedPos.isEmpty() && f != null) {
                    String[] pathArray = f.getStringArray("simpleListDialogpathArray");
                    if (pathArray != null) {
                        ArrayList<String> selectedLabels = new ArrayList<>(selectedPos.size());
                        ArrayList<String> selectedPaths = new ArrayList<>(selectedPos.size());
                        Iterator<Integer> iterator = selectedPos.iterator();
                        while (iterator.hasNext()) {
                            Integer pos = iterator.next();
                            selectedLabels.add(((ListItem2) items.get(pos.intValue())).info.label);
                            selectedPaths.add(pathArray[pos.intValue()]);
                        }
                        b.putStringArrayList("simpleListDialogselectedLabels", selectedLabels);
                        b.putStringArrayList("simpleListDialogselectedPaths", selectedPaths);
                    }
                }
                String[] pathArray;
                if (b.containsKey("CustomListDialogselectedSinglePos") && f != null && (pathArray = f.getStringArray("simpleListDialogpathArray")) != null) {
                    int selectedSinglePos = b.getInt("CustomListDialogselectedSinglePos");
                    b.putString("simpleListDialogselectedSingleLabel", ((ListItem2) items.get(selectedSinglePos)).info.label);
                    String selectedPath = pathArray[selectedSinglePos];
                    b.putString("simpleListDialogselectedSinglePath", selectedPath);
                }
            } else {
                b.putString("simpleListDialogselectedSinglePath", this.currentPath);
            }
        }
        Bundle b3 = new Bundle();
        // The extra bundle is copied after the results, so any key it shares with a result key
        // wins.
        b3.putAll(b);
        if (f.getBundle("simpleDialog.bundle") != null) {
            b3.putAll(f.getBundle("simpleDialog.bundle"));
        }
        // A result is delivered only when a tag is set. show() sets the tag when given one.
        if (this.x != null) {
            f_2 targetFragment;
            for (targetFragment = k(); targetFragment != null; targetFragment = targetFragment.u) {
                if (targetFragment instanceof PickerHost) {
                    ((BackupSettings) ((PickerHost) k())).onDialogResult(this.x, b3);
                }
            }
            if (e() instanceof PickerHost) {
                ((BackupSettings) ((PickerHost) e())).onDialogResult(this.x, b3);
            }
        }
    }

    /**
     * An argument may be a literal String or an Integer string resource id. Any other type, or a
     * missing argument, yields null.
     */
    public final String getStringArgument(String str) {
        Object value = f.get(str);
        if (value instanceof String) {
            return (String) value;
        }
        return value instanceof Integer ? j().getString(((Integer) value).intValue()) : null;
    }

    public final void show(p_2 fragmentManager, String tag) {
        this.dismissing = false;
        this.shown = true;
        fragmentManager.getClass();
        a_2 fragmentTransaction = new a_2(fragmentManager);
        Class<?> clazz = getClass();
        int modifiers = clazz.getModifiers();
        boolean isAnonymousClass = clazz.isAnonymousClass();
        boolean isPublic = Modifier.isPublic(modifiers);
        boolean isStatic = Modifier.isStatic(modifiers);
        boolean isMemberClass = clazz.isMemberClass();
        // The class must be public and not anonymous, and static if it is nested, so it can be
        // recreated from saved state.
        if (isAnonymousClass || !isPublic || (isMemberClass && !isStatic)) {
            throw new IllegalStateException("Fragment " + clazz.getCanonicalName() + " must be a public static class to be  properly recreated from instance state.");
        }
        if (tag != null) {
            String str2 = this.x;
            // A tag can be set once. Passing the same tag again is allowed, and a different one
            // throws.
            if (str2 == null || tag.equals(str2)) {
                this.x = tag;
            } else {
                throw new IllegalStateException("Can't change tag of fragment " + this + ": was " + this.x + " now " + tag);
            }
        }
        fragmentTransaction.b(new t_2(1, this));
        p_2 fragmentManagerImpl = fragmentTransaction.q;
        this.r = fragmentManagerImpl;
        fragmentTransaction.d(false);
    }

    public final void selectPath(String path) {
        Bundle args = f;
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
            // Only paths under the external storage directory are forwarded to the host.
            if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                PickerHost pickerHost;
                SelectionMode selectionMode;
                String tag;

                // A String title is forwarded together with the path. With no title, null is
                // passed. An Integer title resource leaves titleRes non-zero, so nothing is
                // forwarded.
                if (title != null) {
                    pickerHost = host;
                    if (pickerHost != null) {
                        selectionMode = pathListener;
                        tag = x;
                        ((BackupSettings) pickerHost).onDirectorySelected(title, path, selectionMode, tag);
                        return;
                    }
                }
                if (title == null && titleRes == 0) {
                    pickerHost = host;
                    selectionMode = pathListener;
                    tag = x;
                    ((BackupSettings) pickerHost).onDirectorySelected(null, path, selectionMode, tag);
                }
            }
        }
    }

    public final void updateButtonState() {
        boolean correctChecks = true;
        if (f.getInt("CustomListDialogchoiceMode") == 0) {
            // Without a positive button there is no state to update.
            if (positiveButton == null) {
                return;
            }
        } else {
            // A value of -1 leaves that bound open. With min 1 and max 3, zero checked or four
            // checked disables the positive button.
            int minItems = f.getInt("CustomListDialogchoiceMin", -1);
            int maxItems = f.getInt("CustomListDialogchoiceMax", -1);
            // countChecked() is called for each bound, so both comparisons see the current
            // selection.
            if (minItems >= 0 && selection.countChecked() < minItems || maxItems >= 0 && selection.countChecked() > maxItems) {
                correctChecks = false;
            }
            if (positiveButton == null) {
                return;
            }
        }
        positiveButton.setEnabled(correctChecks);
    }
}
