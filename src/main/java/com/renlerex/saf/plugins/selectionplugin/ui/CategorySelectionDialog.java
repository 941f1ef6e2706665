/*
 * Shows a two-column table, a checkbox and a category name per row, filled from a caller-supplied
 * map of name to checked state. The user can check all rows, uncheck all, or add a name through
 * AddCategoryDialog. Every checkbox change fires a model event that CategoryTableListener writes
 * back into that same map. Because the map is held by reference, it follows the table while the
 * dialog is open, whether or not OK is pressed later. On OK the rows are split into lists of
 * selected and unselected names, the dialog hides and the OK flag is set.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

@ExtensionInterface
public final class CategorySelectionDialog
    extends OkCancelDialog
{

    /**
     * Only okPressed sets this, so if OK is never pressed it stays false and both category lists
     * stay empty.
     */
    private boolean isOkPressed;

    public boolean getOkButtonPressedCondition()
    {
        return isOkPressed;
    }

    /**
     * The serial version UID for serialization.
     */
    private static final long serialVersionUID = 1L;

    private SafTable table;

    private DefaultTableModel model;

    /**
     * This is the caller's own map, not a copy, and both CategoryTableListener and addCategory
     * write into it. Its iteration order sets the row order.
     */
    private Map<String, Boolean> stringToBooleanTreeMap;

    private Map<String, Boolean> getStringToBooleanTreeMap()
    {
        return stringToBooleanTreeMap;
    }

    /**
     * Stores the map to be converted into table rows.
     *
     * @param stringToBooleanTreeMap the map that will be displayed in the dialog
     */
    private void setStringToBooleanTreeMap(Map<String, Boolean> stringToBooleanTreeMap)
    {
        this.stringToBooleanTreeMap = stringToBooleanTreeMap;
    }

    /**
     * Filled only in okPressed, which appends one entry per named unchecked or checked row.
     */
    private List<String> selectedCategories = new ArrayList<String>();

    public List<String> getSelectedCategories()
    {
        return selectedCategories;
    }

    private List<String> unselectedCategories = new ArrayList<String>();

    public List<String> getUnselectedCategories()
    {
        return unselectedCategories;
    }

    /**
     * Constructor, creates a dialog for selecting which <b>Categories</b> to select.
     *
     * @param stringToBooleanTreeMap map of category name -> selected state
     */
    public CategorySelectionDialog(Map<String, Boolean> stringToBooleanTreeMap)
    {
        super(SelectionPlugin.getInstance().getResources().getString("CategorySelectionTitle.NAME"));

        isOkPressed = false;

        // fillRows inside getCustomComponent reads this field, so it must be set before the
        // content is built.
        setStringToBooleanTreeMap(stringToBooleanTreeMap);

        // Making OK the root pane's default button lets Enter confirm the dialog.
        getRootPane().setDefaultButton(getOkButton());

        initialize();

        // OK stays enabled even when there are no rows; in that case okPressed produces two empty
        // lists.
        getOkButton().setEnabled(true);

        Ui.centerInContainer(this, Application.getApplication().getFrame());
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 10));

        // Generate the upper title
        JLabel categoriesLabel = new JLabel();
        categoriesLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        categoriesLabel.setText(SelectionPlugin.getInstance().getResources()
            .getString("CategorySelectionLabel.NAME"));

        // Generate the main table for categories
        model = new DefaultTableModel()
        {
            /**
             * The serial version UID for serialization.
             */
            private static final long serialVersionUID = 1L;

            // Reporting Boolean for column 0 makes JTable use its built-in checkbox renderer and
            // editor for that column.
            @Override
            public Class<?> getColumnClass(int c)
            {
                switch (c) {
                    case 0:
                        return Boolean.class;
                    case 1:
                        return String.class;
                    default:
                        return String.class;
                }
            }
        };
        table = new SafTable(model);
        table.setModel(model);
        table.setTableHeader(null);
        // Adding columns changes the model structure, so JTable rebuilds its column model. The
        // getColumn(0) and getColumn(1) calls below depend on these two columns already existing.
        model.addColumn("Selection");
        model.addColumn("Categories");
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // JTable registers no renderer of its own for String, so the name column falls back to
        // this Object renderer. The Boolean column keeps its checkbox.
        table.setDefaultRenderer(Object.class, new BoardTableCellRenderer());
        // The listener is registered before fillRows, so the events fired while the table is first
        // filled reach it too.
        table.getModel().addTableModelListener(new CategoryTableListener());

        TableColumn column;
        column = table.getColumnModel().getColumn(0);
        TableColumn column2 = table.getColumnModel().getColumn(1);

        // The checkbox column is fixed at 30 px, with min, max and preferred width all equal. With
        // the name column's 266 px minimum, the two columns need 296 px, which fits the 300 px
        // scroll pane.
        column.setMaxWidth(30);
        column.setMinWidth(30);
        column.setPreferredWidth(30);
        column2.setPreferredWidth(266);
        column2.setMinWidth(266);

        table.setRowSelectionAllowed(true);
        table.setShowGrid(false);

        // Add data from map (pair category name, Boolean) to the table
        fillRows(getStringToBooleanTreeMap());

        // Create the scroll pane and add the selection table to it
        JScrollPane scrollPane = Ui.createScrollPane(table);

        scrollPane.setPreferredSize(new Dimension(300, 200));

        // Position the components
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused for every component. GridBagLayout stores a copy of the
        // constraints, including the Insets, on each add, so later changes only affect components
        // added afterwards.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0.0f;
        gbc.weighty = 0.0f;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(15, 5, 0, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        // Grid layout: row 0 holds the label across both columns. Row 1 holds the growing table at
        // x 0 and the button column at x 1. Row 2 holds the button panel, right-aligned under the
        // button column.
        contentPanel.add(categoriesLabel, gbc);
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0f;
        gbc.weighty = 1.0f;
        gbc.insets.left = 15;
        contentPanel.add(scrollPane, gbc);
        gbc.gridx = 1;
        gbc.weightx = 0.0f;
        gbc.weighty = 1.0f;
        gbc.insets.left = 0;
        contentPanel.add(getCheckAndAddButtonPanel(), gbc);
        gbc.gridy = 2;
        gbc.gridx = 1;
        gbc.weighty = 0.0f;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets.top = 20;
        contentPanel.add(getButtonPanel(), gbc);

        return contentPanel;
    }

    /**
     * Gets the panel containing check all, uncheck all and add category buttons
     * for the category table.
     *
     * @return panel containing all buttons
     */
    protected JPanel getCheckAndAddButtonPanel()
    {
        JPanel buttonPanel;

        buttonPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0f;
        gbc.weighty = 0.0f;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.left = 10;
        gbc.insets.bottom = 10;

        buttonPanel.add(new JButton(new UncheckAllCategoriesAction()), gbc);
        gbc.gridy = 1;
        buttonPanel.add(new JButton(new CheckAllCategoriesAction()), gbc);
        gbc.gridy = 2;
        gbc.weighty = 1.0f;
        // This empty filler has weighty 1, so it takes the spare height and pushes the add button
        // to the bottom while the two check buttons stay at the top.
        buttonPanel.add(new JPanel(), gbc);
        gbc.gridy = 3;
        gbc.weighty = 0.0f;
        gbc.insets.bottom = 0;

        buttonPanel.add(new JButton(new AddCategoryAction()), gbc);

        return buttonPanel;
    }

    // /////////////////
    // // Table renderer
    // /////////////////
    private class BoardTableCellRenderer
        extends DefaultTableCellRenderer
    {
        /**
         * The serial version UID for serialization.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The border is replaced after the superclass has set the focus border, so every cell
            // gets the same 5 px padding and no focus outline.
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            return this;
        }
    }

    ////////////////////////
    // Table model listener
    ////////////////////////
    private class CategoryTableListener
        implements TableModelListener
    {
        @Override
        public void tableChanged(TableModelEvent e)
        {
            // Row insert and delete events report ALL_COLUMNS (-1), so they are skipped. Only
            // column-0 checkbox changes reach the map. For example, ticking row 2 fires an event
            // for (row 2, column 0), which puts row 2's name with TRUE into the map.
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == 0) {
                TableModel tModel = (TableModel) e.getSource();
                Boolean checked = (Boolean) tModel.getValueAt(row, column);
                String modelName = (String) tModel.getValueAt(row, 1);
                getStringToBooleanTreeMap().put(modelName, checked);
            }
        }
    }

    /**
     * Adds the category name to the table.
     *
     * @param category the name of the new category
     */
    private void addCategory(String category)
    {
        Map<String, Boolean> curMap = getStringToBooleanTreeMap();
        // Check if category already exists
        boolean exist = curMap.keySet().contains(category);
        if (!exist) {
            curMap.put(category, true);
            // Rebuilding from the map puts the new name wherever the map's iteration order places
            // it, not necessarily at the end.
            clearRows();
            fillRows(curMap);
        } else {
            // Just check the category so the user can see it
            for (int i = 0; i < table.getRowCount(); i++) {

                Object tableValue = model.getValueAt(i, 1);
                if (tableValue.equals(category)) {
                    model.setValueAt(true, i, 0);
                }
            }
        }

    }

    private void clearRows()
    {
        // Rows are removed from the last index down, so the indices still to be removed stay
        // valid. Deletion events report ALL_COLUMNS, so the map is left untouched.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
            model.removeRow(i);
        }
    }

    private void fillRows(Map<String, Boolean> configureMap)
    {
        int count = 0;
        for (Map.Entry<String, Boolean> pairs : configureMap.entrySet()) {
            // An empty array gives a new row with null cells, padded to the two columns.
            model.addRow(new Object[] {});
            // The name must be set before the checkbox. Setting column 0 fires the listener, which
            // reads the name from column 1. With the name already there, put only replaces an
            // existing key's value with the same value. Otherwise it would insert a null key into
            // the map while the map is being iterated.
            model.setValueAt(pairs.getKey(), count, 1);
            model.setValueAt(pairs.getValue(), count, 0);
            count++;
        }
    }

    ///////////////////////
    // Ok button action //
    ///////////////////////

    @Override
    protected void okPressed()
    {
        // Check every row in table to see which type of categories were
        // selected
        for (int i = 0; i < table.getRowCount(); i++) {

            Object checked = model.getValueAt(i, 0);

            String tableValue = (String) model.getValueAt(i, 1);

            // Rows with a null or blank name are skipped, and any checked value other than TRUE
            // counts as unselected. For example, rows (true, "A") and (false, "B") give selected
            // [A] and unselected [B].
            if (tableValue != null && !tableValue.trim().isEmpty()) {
                if (checked.equals(Boolean.TRUE)) {
                    getSelectedCategories().add(tableValue);
                } else {
                    getUnselectedCategories().add(tableValue);
                }
            }

        }
        setVisible(false);

        isOkPressed = true;
    }

    @Override
    protected JPanel getContentPanel()
    {
        // Each call builds a new panel through getCustomComponent and replaces the table and model
        // fields. The handlers then act on the table built most recently.
        return (JPanel) getCustomComponent();
    }

    // ///////////////////
    // Check all / uncheck all actions
    // ///////////////////

    /**
     * Action for selection of all categories.
     */
    private class CheckAllCategoriesAction
        extends AbstractSafAction
    {

        /**
         * The serial version UID for serialization.
         */
        private static final long serialVersionUID = 1L;

        public CheckAllCategoriesAction()
        {
            super(
                "CheckAllCategoriesAction",
                SelectionPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            for (int i = 0; i < table.getRowCount(); i++) {
                // Each change fires a column-0 event, so checking all rows also sets every map
                // entry to true. Unchecking all sets every entry to false in the same way.
                table.setValueAt(true, i, 0);
            }
        }
    }

    /**
     * Action for de-selection of all categories.
     */
    private class UncheckAllCategoriesAction
        extends AbstractSafAction
    {
        /**
         * The serial version UID for serialization.
         */
        private static final long serialVersionUID = 1L;

        public UncheckAllCategoriesAction()
        {
            super(
                "UncheckAllCategoriesAction",
                SelectionPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            for (int i = 0; i < table.getRowCount(); i++) {
                table.setValueAt(false, i, 0);
            }
        }
    }

    /**
     * Action for adding a new category.
     */
    private class AddCategoryAction
        extends AbstractSafAction
    {
        /**
         * The serial version UID for serialization.
         */
        private static final long serialVersionUID = 1L;

        public AddCategoryAction()
        {
            super(
                "AddCategoryAction",
                SelectionPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            AddCategoryDialog addCategoryQuerry = new AddCategoryDialog();
            addCategoryQuerry.setVisible(true);

            // The flag and the text are read after setVisible(true). Only a true flag together
            // with a non-blank name reaches addCategory. The flag is set after the text is stored,
            // so the text is non-null here.
            boolean okPressed = addCategoryQuerry.getOkButtonPressedCondition();

            if (okPressed) {
                String categoryName = addCategoryQuerry.getCategoryInputText();
                if (!categoryName.trim().isEmpty()) {
                    addCategory(categoryName);
                }
            }
        }
    }
}
