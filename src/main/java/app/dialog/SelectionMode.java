/*
 * Pairs each selection mode with a file/folder type and a choice mode. ChoiceListAdapter picks a
 * constant by its position in values(), so the declaration order is part of the stored argument.
 * Reordering or inserting constants changes which mode a stored index selects.
 */
package app.dialog;

import android.widget.AbsListView;

/**
 *  文件和目录都可以是列表中的各项。
 * type 为 1 (FILE_ONLY)、2 (FOLDER_ONLY) 或 3 (FILE_OR_FOLDER)；
 * choiceMode 为单选、多选或直接选择 (11)。
 */
//定义列表的类型与选择方式。
public enum SelectionMode
{
    /**
     * 单选。正常操作模式。
     */
    FILE_ONLY_SINGLE_CHOICE(1, AbsListView.CHOICE_MODE_SINGLE),

    /**
     * 该模式将启动多选择模式，用户可在其中选择多个项，同时仍然保留该窗口模式。
     */
    FILE_ONLY_MULTI_CHOICE(1, AbsListView.CHOICE_MODE_MULTIPLE),

    /**
     * 单击任意项后，将调用回调。
     */
    FILE_ONLY_DIRECT_CHOICE_IMMEDIATE(1, 11),

    /**
     * 选择项，然后点击按钮返回所选项。
     */
    FILE_ONLY_DIRECT_CHOICE_SELECTION(1, 11),

    /**
     * 单选。正常操作模式。
     */
    FOLDER_ONLY_SINGLE_CHOICE(2, AbsListView.CHOICE_MODE_SINGLE),

    /**
     * 该模式将启动多选择模式，用户可在其中选择多个项，同时仍然保留该窗口模式。
     */
    FOLDER_ONLY_MULTI_CHOICE(2, AbsListView.CHOICE_MODE_MULTIPLE),

    /**
     * 单击任意项后，将调用回调。
     */
    FOLDER_ONLY_DIRECT_CHOICE_IMMEDIATE(2, 11),

    /**
     * 选择项，然后点击按钮返回所选项。
     */
    FOLDER_ONLY_DIRECT_CHOICE_SELECTION(2, 11),

    /**
     * 单选。正常操作模式。
     */
    FILE_OR_FOLDER_SINGLE_CHOICE(3, AbsListView.CHOICE_MODE_SINGLE),

    /**
     * 该模式将启动多选择模式，用户可在其中选择多个项，同时仍然保留该窗口模式。
     */
    FILE_AND_FOLDER_MULTI_CHOICE(3, AbsListView.CHOICE_MODE_MULTIPLE),

    /**
     * 单击任意项后，将调用回调。
     */
    FILE_OR_FOLDER_DIRECT_CHOICE_IMMEDIATE(3, 11),

    /**
     * 选择项，然后点击按钮返回所选项。
     */
    FILE_OR_FOLDER_DIRECT_CHOICE_SELECTION(3, 11);

    public final int type;
    /**
     * Either an AbsListView single/multiple constant or 11. ItemClickListener treats 11 as direct
     * choice, and getView gives 11's selection variants a background instead of a check mark.
     */
    public final int choiceMode;

    SelectionMode(int type, int choiceMode)
    {
        this.type = type;
        this.choiceMode = choiceMode;
    }
}
