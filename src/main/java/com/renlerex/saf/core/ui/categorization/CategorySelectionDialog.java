/*
 * Shows a two-column table of categories, each with a check box, built from the map given to the
 * constructor, and lets the user check or uncheck every row or add a new category. The map is held
 * by reference and kept in step with the check boxes. The model listener writes every column-0
 * change back into it, and adding a category puts the name there before the rows are rebuilt from
 * it. On Ok the rows are split into the selected and unselected lists and the Ok flag is set, and
 * callers read these getters once the dialog is hidden.
 */
package com.renlerex.saf.core.ui.categorization;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A Dialog that is used to select categories.
 */

@ExtensionInterface
public final class CategorySelectionDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Set only in okPressed, after the dialog is hidden, so cancelling leaves it false.
     */
    private boolean isOkPressed = false;

    private SafTable table;
    private DefaultTableModel model;
    /**
     * Filled by okPressed with the names whose box is checked, while the unselected list below
     * gets the rest; both start empty and are only appended to.
     */
    private List<String> selectedCategories = new ArrayList<>();

    public List<String> getSelectedCategories()
    {
        return selectedCategories;
    }

    private List<String> unselectedCategories = new ArrayList<>();

    public List<String> getUnselectedCategories()
    {
        return unselectedCategories;
    }

    /**
     * Maps a category name to its checked state; this is the caller's own map, so toggles and
     * added categories are visible to the caller after the dialog closes.
     */
    private Map<String, Boolean> stringToBooleanTreeMap;

    private Map<String, Boolean> getStringToBooleanTreeMap()
    {
        return stringToBooleanTreeMap;
    }

    private void setStringToBooleanTreeMap(Map<String, Boolean> stringToBooleanTreeMap)
    {
        this.stringToBooleanTreeMap = stringToBooleanTreeMap;
    }

    public boolean getOkButtonPressedCondition()
    {
        return isOkPressed;
    }

    /**
     * The map is stored before initialize runs because building the table in getCustomComponent
     * fills the rows from it. Ok is the root pane's default button, so Enter in the dialog presses
     * it, and it is always enabled.
     */
    public CategorySelectionDialog(Map<String, Boolean> stringToBooleanTreeMap)
    {
        super(Application.getResources().getString("CategorySelectionTitle.NAME"));
        this.setStringToBooleanTreeMap(stringToBooleanTreeMap);
        getRootPane().setDefaultButton(getOkButton());
        initialize();
        getOkButton().setEnabled(true);
        Ui.centerInContainer(this, Application.getApplication().getFrame());
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 10));

        // Column 0 reports Boolean, so JTable edits and draws it as a check box; column 1 and any
        // other column hold strings.
        this.model = new DefaultTableModel()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column)
            {
                switch (column)
                {
                    case 0:
                        {
                            return Boolean.class;
                        }
                    case 1:
                        {
                            return String.class;
                        }
                }
                return String.class;
            }
        };
        table = new SafTable(model);
        table.setModel(model);

        // With no header, the column names added below serve only as identifiers.
        table.setTableHeader(null);
        model.addColumn("Selection");
        model.addColumn("Categories");
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Registered for Object, so it is used for the string column only; the Boolean column
        // keeps JTable's built-in check box renderer because the lookup by column class finds
        // Boolean first.
        table.setDefaultRenderer(Object.class, new BoardTableCellRenderer());
        // Keeps the map in sync with check box changes, whether made by the user or by the
        // check-all and uncheck-all actions.
        table.getModel().addTableModelListener(new SelectionChangeListener());
        TableColumn selection = table.getColumnModel().getColumn(0);
        TableColumn categories = table.getColumnModel().getColumn(1);
        // A fixed 30 pixel check box column plus the 266 pixel minimum for names is 296, just
        // inside the 300 pixel scroll pane width.
        selection.setMaxWidth(30);
        selection.setMinWidth(30);
        selection.setPreferredWidth(30);
        categories.setPreferredWidth(266);
        categories.setMinWidth(266);
        table.setRowSelectionAllowed(true);
        table.setShowGrid(false);

        populateRows(getStringToBooleanTreeMap());
        JScrollPane scrollPane = Ui.createScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(300, 200));

        // The scroll pane takes all spare space with weight 1, the action buttons sit to its right
        // at gridx 1 with no horizontal weight, and the Ok/Cancel panel goes below them, anchored
        // east. The same Insets object is changed between adds; GridBagLayout copies the
        // constraints on each add, so earlier components keep their insets.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(15, 15, 0, 0);
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        panel.add(scrollPane, c);
        c.gridx = 1;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.insets.left = 0;
        panel.add(getCheckAndAddButtonPanel(), c);
        c.gridy = 1;
        c.gridx = 1;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.insets.top = 20;
        panel.add(getButtonPanel(), c);
        return panel;
    }

    /**
     * Stacks Uncheck all and Check all at the top and Add at the bottom, with the empty panel in
     * row 2 taking weighty 1 to absorb the extra height between them. Each button gets a 10 pixel
     * left inset, and all but the last get a 10 pixel bottom gap.
     */
    protected JPanel getCheckAndAddButtonPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.left = 10;
        c.insets.bottom = 10;
        panel.add(new JButton(new UncheckAllCategoriesAction()), c);
        c.gridy = 1;
        panel.add(new JButton(new CheckAllCategoriesAction()), c);
        c.gridy = 2;
        c.weighty = 1.0;
        JPanel empty = new JPanel();
        panel.add(empty, c);
        c.gridy = 3;
        c.weighty = 0.0;
        c.insets.bottom = 0;
        panel.add(new JButton(new AddCategoryAction()), c);
        return panel;
    }

    @Override
    protected void okPressed()
    {
        // Rows with a null or blank name are skipped; for example, rows (true, "A"), (false, "B")
        // and (true, " ") give selected [A] and unselected [B].
        for (int i = 0; i < table.getRowCount(); i++)
        {
            Object isSelected = model.getValueAt(i, 0);
            String category = (String)model.getValueAt(i, 1);
            if (category != null && !category.trim().isEmpty())
            {
                if (isSelected.equals(Boolean.TRUE))
                {
                    selectedCategories.add(category);
                }
                else
                {
                    unselectedCategories.add(category);
                }
            }
        }

        setVisible(false);
        isOkPressed = true;
    }

    /**
     * Sets every check box through the table, which fires model events so the listener writes each
     * row's new state into the map.
     */
    private class CheckAllCategoriesAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        public CheckAllCategoriesAction()
        {
            super("CheckAllCategoriesAction", Application.getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            for (int i = 0; i < table.getRowCount(); i++)
            {
                table.setValueAt(true, i, 0);
            }
        }
    }

    /**
     * Same as the check-all action but clears every box, and the map entries become false through
     * the listener.
     */
    private class UncheckAllCategoriesAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        public UncheckAllCategoriesAction()
        {
            super("UncheckAllCategoriesAction", Application.getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            for (int i = 0; i < table.getRowCount(); i++)
            {
                table.setValueAt(false, i, 0);
            }
        }
    }

    private class AddCategoryAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        public AddCategoryAction()
        {
            super("AddCategoryAction", Application.getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // The result is read as soon as setVisible returns; a blank or whitespace-only name is
            // ignored.
            AddCategoryDialog dialog = new AddCategoryDialog();
            dialog.setVisible(true);
            if (dialog.getOkButtonPressedCondition())
            {
                String category = dialog.getCategoryInputText();
                if (!category.trim().isEmpty())
                {
                    addCategory(category);
                }
            }
        }
    }

    /**
     * A new name is put into the map as checked, and the whole table is rebuilt from the map, so
     * the row order follows the map's iteration order. A name already present only gets its row
     * checked, which reaches the map through the listener, and no duplicate row is added.
     */
    private void addCategory(String category)
    {
        Map<String, Boolean> map = getStringToBooleanTreeMap();
        if (!map.keySet().contains(category))
        {
            map.put(category, true);
            clearRows();
            populateRows(map);
        }
        else
        {
            for (int i = 0; i < table.getRowCount(); i++)
            {
                if (model.getValueAt(i, 1).equals(category))
                {
                    model.setValueAt(true, i, 0);
                }
            }
        }
    }

    /**
     * Only cell updates in column 0 are copied to the map; row inserts and deletes carry
     * ALL_COLUMNS (-1) and are ignored, as are edits to the name column. The name is read from the
     * same row, so it must already be set when column 0 changes.
     */
    private class SelectionChangeListener implements TableModelListener
    {

        @Override
        public void tableChanged(TableModelEvent e)
        {
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == 0)
            {
                TableModel model = (TableModel)e.getSource();
                Boolean isDisplayed = (Boolean)model.getValueAt(row, column);
                String category = (String)model.getValueAt(row, 1);
                getStringToBooleanTreeMap().put(category, isDisplayed);
            }

        }

    }

    private class BoardTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {

            // Call the superclass to perform the default configuration of this
            // renderer.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
            // Pads each name cell by 5 pixels on every side, which also replaces the focus border
            // set by the default renderer.
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            return this;
        }
    }

    /**
     * Removes from the last row down so the indices still to be removed do not shift.
     */
    private void clearRows()
    {
        int rowCount = model.getRowCount();
        // Remove rows one by one from the end of the table
        for (int i = rowCount - 1; i >= 0; i--)
        {
            model.removeRow(i);
        }
    }

    /**
     * Assumes the model is empty so that index matches each new row's position; it is called on
     * the fresh model and after clearRows. The name is set before the check state so that when the
     * column-0 update reaches the listener the row already has its key, and the listener then
     * writes the map's own value back for that key.
     */
    private void populateRows(Map<String, Boolean> map)
    {
        int index = 0;
        for (Map.Entry<String, Boolean> entry : map.entrySet())
        {
            // The empty array is padded with nulls to the model's two columns.
            model.addRow(new Object[] {});
            model.setValueAt(entry.getKey(), index, 1);
            model.setValueAt(entry.getValue(), index, 0);
            index++;
        }
    }

    /**
     * Each call builds a new table and model and reassigns the fields, so later actions work on
     * the most recently built panel.
     */
    @Override
    protected JPanel getContentPanel()
    {
        return (JPanel)getCustomComponent();
    }

}
