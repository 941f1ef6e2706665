package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

/**
 * Popup menu for Classification columns.
 */
@ExtensionInterface
final class ClassificationPopupMenu extends SafPopupMenu
{
    private static final long serialVersionUID = 1L;

    private final ClassificationSettingsDialog.ClassificationTable table;
    private final Classification classification;

    private final MoveColumnLeftAction moveColumnLeftAction;
    private final MoveColumnRightAction moveColumnRightAction;
    private final SetAscendingAction setAscendingAction;
    private final SetDescendingAction setDescendingAction;
    private final RenameColumnAction renameColumnAction;
    private final ClassificationSettingsDialog dialog;
    private final EditColumnAction editColumnAction;
    private final Classification.ClassificationTableModel tableModel;

    /**
     * View index of the column under the last right-click or edit request. The actions below
     * operate on it.
     */
    private int pressedColumnIndex = 0;

    /**
     * Constructs a new <code>ClassificationPopupMenu</code> with the specified dialog, table and
     * classification.
     * 
     * @param dialog
     *            the settings dialog.
     * @param table
     *            the classification table.
     * @param classification
     *            the classification.
     */
    protected ClassificationPopupMenu(
        ClassificationSettingsDialog dialog,
        ClassificationSettingsDialog.ClassificationTable table,
        Classification classification)
    {
        super();

        this.dialog = dialog;
        this.table = table;
        this.classification = classification;
        // The model is captured once, and its column counts are read afresh each time the menu
        // opens.
        this.tableModel = classification.getTableModel();
        this.moveColumnRightAction = new MoveColumnRightAction();
        this.renameColumnAction = new RenameColumnAction();
        this.editColumnAction = new EditColumnAction();
        this.moveColumnLeftAction = new MoveColumnLeftAction();
        this.setAscendingAction = new SetAscendingAction();
        this.setDescendingAction = new SetDescendingAction();

        // The new-column and remove actions belong to the dialog and are shared with it. The add
        // order sets the menu layout.
        this.add(dialog.getNewColumnAction());
        this.add(editColumnAction);
        this.add(renameColumnAction);
        this.add(dialog.getRemoveColumnAction());
        this.addSeparator();
        this.add(moveColumnLeftAction);
        this.add(moveColumnRightAction);
        this.addSeparator();
        this.add(setAscendingAction);
        this.add(setDescendingAction);
    }

    /**
     * Returns the index of the pressed column.
     * 
     * @return the index of the pressed column.
     */
    public int getPressedColumnIndex()
    {
        return pressedColumnIndex;
    }

    /**
     * Shows the <code>ClassificationPopupMenu</code> in relation to the position of the given
     * mouse event.
     * 
     * @param e
     *            the mouse event specifying the position of the popup menu.
     */
    protected void showForMouse(MouseEvent e)
    {
        // Sorting an empty table is disabled.
        boolean rowsExist = table.getRowCount() > 0;
        setAscendingAction.setEnabled(rowsExist);
        setDescendingAction.setEnabled(rowsExist);

        pressedColumnIndex = table.columnAtPoint(e.getPoint());
        int columns = tableModel.getColumnCount();
        int classificationIndex = tableModel.getClassificationColumnIndex();
        // Only columns left of the classification column index can be edited, renamed, removed or
        // moved. For other columns those items are disabled but the menu still opens, so adding
        // and sorting stay available.
        if (pressedColumnIndex < classificationIndex)
        {
            renameColumnAction.setEnabled(columns > 0);
            editColumnAction.setEnabled(columns > 0);
            dialog.getRemoveColumnAction().setEnabled(columns > 0);
            // Moves stay within 0..classificationIndex-1. With classificationIndex 3 and column 2
            // pressed, left is enabled and right is disabled because 3 < 3 is false.
            moveColumnLeftAction.setEnabled(pressedColumnIndex > 0);
            moveColumnRightAction.setEnabled(pressedColumnIndex + 1 < classificationIndex);
            show(e.getComponent(), e.getX(), e.getY());
        }
        else
        {
            renameColumnAction.setEnabled(false);
            editColumnAction.setEnabled(false);
            dialog.getRemoveColumnAction().setEnabled(false);
            moveColumnLeftAction.setEnabled(false);
            moveColumnRightAction.setEnabled(false);
            show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Moves a column one step to the left in the table view.
     * 
     * @param index
     *            the index of the column to be moved
     */
    private void moveColumnLeft(int index)
    {
        // Needs index >= 1, which the enabling in showForMouse provides.
        swapColumns(index - 1, index);
    }

    private void swapColumns(int index1, int index2)
    {
        table.swapColumns(index1, index2);
    }

    /**
     * Called when the user wants to move a column one step right in the table view.
     * 
     * @param index
     *            The index of the column to be moved.
     */
    private void moveColumnRight(int index)
    {
        // Needs index + 1 below the classification column index, which the enabling in
        // showForMouse provides.
        swapColumns(index, index + 1);
    }

    /**
     * Opens a property chooser dialog for editing the column from which the popup dialog was
     * opened.
     * 
     * @param e
     *            the mouse event specifying the column.
     */
    protected void editColumnFromMouse(MouseEvent e)
    {
        // No range check here: the index goes straight into the column list lookup, so the point
        // must lie over an editable column.
        pressedColumnIndex = table.columnAtPoint(e.getPoint());
        editPressedColumn();
    }

    /**
     * Opens a property chooser dialog for the <code>ClassificationColumn</code> represented by
     * currently pressed column. Copies the property data to the new selected to the existing
     * column. If the new selected property is already used by another column an error message
     * dialog is shown and no changes saved.
     */
    private void editPressedColumn()
    {
        // Show property chooser dialog with current property as default object
        ClassificationColumn classificationColumn =
            classification.getClassificationColumns().get(pressedColumnIndex);
        String title =
            ClassificationPlugin.getInstance().getString(
                "ClassificationPropertyChooserDialog.EDIT_COLUMN_TITLE");
        ClassificationPropertyChooserDialog editColumnDialog =
            new ClassificationPropertyChooserDialog(title, classification, classificationColumn);
        editColumnDialog.refreshDialog();
        Ui.centerInContainer(editColumnDialog, SwingUtilities.getWindowAncestor(table));
        editColumnDialog.setVisible(true);

        // Any result other than 1 leaves the column unchanged.
        if(editColumnDialog.getButton() == OkCancelDialog.OK_BUTTON)
        {
            ClassificationColumn columnDefinition = editColumnDialog.createColumn();
            // A non-null result names the column that already uses the chosen property.
            String duplicate = table.replaceColumn(classificationColumn, columnDefinition);

            if(duplicate != null)
            {
                // The name is cut to at most 25 characters so a long name stays readable in the
                // warning.
                String shortenedName = Utils.shortenStringToMaxLength(duplicate, 25);
                Object[] arguments = {shortenedName};
                String message =
                    ClassificationPlugin.getInstance().getString(
                        "ClassificationPopupMenu.Already_exist", arguments);
                NoOptionPane.showMessageDialog(
                    SwingUtilities.getWindowAncestor(table), message, "", JOptionPane.WARNING_MESSAGE);
            }
        }

    }

    /**
     * The <code>MoveColumnLeftAction</code> class. Moves a column one step left in the table view.
     */
    private final class MoveColumnLeftAction extends ClassificationSettingsDialog.ColumnAction
    {
        private static final long serialVersionUID = 1L;

        private MoveColumnLeftAction()
        {
            // ColumnAction is an inner class of the dialog, so this qualified super call supplies
            // the dialog as its enclosing instance. The string is the action key.
            ClassificationPopupMenu.this.dialog.super("MoveColumnLeftAction");
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Each action re-checks the licence when run, not only when enabled.
            if(isEnabledByLicense())
            {
                moveColumnLeft(pressedColumnIndex);
            }
        }
    }

    /**
     * The <code>MoveColumnRightAction</code> class. Moves a column one step right in the
     * table view.
     */
    private final class MoveColumnRightAction extends ClassificationSettingsDialog.ColumnAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Constructs a new <code>MoveColumnRightAction</code>.
         */
        protected MoveColumnRightAction()
        {
            ClassificationPopupMenu.this.dialog.super("MoveColumnRightAction");
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if(isEnabledByLicense())
            {
                moveColumnRight(pressedColumnIndex);
            }
        }
    }

    /**
     * The <code>SetAscendingAction</code> class. Sorts the values of the table according to the
     * values of the column in ascending order.
     */
    private final class SetAscendingAction extends ClassificationSettingsDialog.ColumnAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Constructs a new <code>SetAscendingAction</code>.
         */
        protected SetAscendingAction()
        {
            ClassificationPopupMenu.this.dialog.super("SetAscendingAction");
            // Starts enabled; showForMouse resets it from the row count every time the menu opens.
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if(isEnabledByLicense())
            {
                table.sortByColumn(pressedColumnIndex, SortOrder.ASCENDING);
            }
        }
    }

    /**
     * The <code>SetDescendingAction</code> class. Sorts the values of the table according to
     * the values of the column in decending order.
     */
    private final class SetDescendingAction extends ClassificationSettingsDialog.ColumnAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Constructs a new <code>SetDescendingAction</code>.
         */
        protected SetDescendingAction()
        {
            ClassificationPopupMenu.this.dialog.super("SetDescendingAction");
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if(isEnabledByLicense())
            {
                table.sortByColumn(pressedColumnIndex, SortOrder.DESCENDING);
            }
        }
    }

    /**
     * The <code>RenameColumnAction</code> class. Called when user wants to change the name of a
     * column.
     */
    private final class RenameColumnAction extends ClassificationSettingsDialog.ColumnAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Constructs a new <code>RenameColumnAction</code>.
         */
        private RenameColumnAction()
        {
            ClassificationPopupMenu.this.dialog.super("RenameColumnAction");
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if(isEnabledByLicense())
            {
                ClassificationColumn classificationColumn =
                    classification.getClassificationColumns().get(pressedColumnIndex);
                if(classificationColumn == null)
                {
                    return;
                }

                // input dialog which asks the new name
                String title =
                    ClassificationPlugin.getInstance().getString(
                        "ClassificationPopupMenu.RenameColumnAction.InputDialog.TITLE");
                String name = classificationColumn.getName();
                String oldName = name;
                Window parent = SwingUtilities.getWindowAncestor(table);
                String selection =
                    (String)JOptionPane.showInputDialog(
                        parent, "", title, JOptionPane.QUESTION_MESSAGE, null, null, name);

                // Do not continue if user cancels or does not change name
                if(selection == null || selection.equals(oldName))
                {
                    return;
                }

                // Trimmed before the duplicate check, so " Width " and "Width" count as the same
                // name.
                selection = selection.trim();

                // Check if column name already exists
                Collection<ClassificationColumn> current =
                    classification.getClassificationColumns();
                // Exact, case-sensitive comparison against every column, including the one being
                // renamed.
                for(ClassificationColumn col : current)
                {
                    if(selection.equals(col.getName()))
                    {
                        Object[] arguments = {selection};
                        NoOptionPane.showMessageDialog(parent, ClassificationPlugin.getInstance()
                            .getString("ClassificationPopupMenu.Duplicate_Column", arguments), "",
                            JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }

                // Input that is empty after trimming is ignored without a message.
                if(selection != null && selection.length() > 0)
                {
                    table.renameColumn(selection, pressedColumnIndex);
                }
            }
        }
    }

    /**
     * The <code>EditColumnAction</code> class. Opens a property chooser dialog which can be
     * used for editing the content of the column.
     */
    private final class EditColumnAction extends ClassificationSettingsDialog.ColumnAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Constructs a new <code>EditColumnAction</code>.
         */
        private EditColumnAction()
        {
            ClassificationPopupMenu.this.dialog.super("EditColumnAction");
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if(isEnabledByLicense())
            {
                editPressedColumn();
            }
        }
    }
}
