/*
 * Lets the user pick a wall classification and a list of its class names, then acts as an entity
 * filter that accepts elements of the current model belonging to any listed class. The combo box
 * chooses the classification, and the one-column table holds the chosen names. Names are added
 * through AddAction's SelectionDialog and removed by RemoveAction or the delete key. Every edit is
 * written at once into a static map keyed by classification name, so the names reappear when that
 * classification is picked again, in this dialog or a later one. Cancel puts back the map as it
 * was when the dialog was constructed, while OK also remembers the classification in user
 * preferences.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.EntityListCellRenderer;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The dialog that the user uses to select the classes tied to a classification
 * system used to select which SElements to tag with compartments.
 */
@ExtensionInterface
final class ClassificationDialog
    extends OkCancelDialog
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 1L;
    /**
     * Plugin singleton used for resources, strings and user preferences, fetched once when the
     * class loads.
     */
    private static final CompartmentationPlugin compartmentationPlugin = CompartmentationPlugin.getInstance();
    /**
     * Class names per classification name, shared by every instance for as long as the class is
     * loaded; each value holds the table's column 0 in row order.
     */
    private static final HashMap<String, Object[]> savedSelections = new HashMap<>();

    private final JComboBox comboBox = new JComboBox();
    /**
     * Zero rows and one column; only column 0 is ever read or written.
     */
    private final DefaultTableModel tableModel = new DefaultTableModel(0, 1);
    private final SafTable table = new SafTable(tableModel);
    private final AddAction addAction = new AddAction();
    private final String helpText;
    /**
     * Snapshot of the shared map taken as the instance is created, before any edit, and put back
     * by cancelPressed. The copy is shallow, but storeSelections always puts a fresh array, so
     * later edits never alter the arrays held here.
     */
    private final HashMap<String, Object[]> originalClassificationMap = new HashMap<>(savedSelections);
    /**
     * Not final because it is created inside getCustomComponent, after the table has been loaded
     * for the last-used classification.
     */
    private RemoveAction removeAction;

    /**
     * Replaces the saved entry for this classification's name with the table's current column 0.
     * An empty table stores an empty array, which setTableContents treats the same as a missing
     * entry.
     */
    private static void storeSelections(Classification classification, Vector<Vector> dataVector)
    {
        Object[] selections = new Object[dataVector.size()];
        for (int i = 0; i < selections.length; i++) {
            selections[i] = dataVector.get(i).get(0);
        }
        savedSelections.put(classification.getName(), selections);
    }

    /**
     * Returns null when nothing has been stored under this name yet.
     */
    private static Object[] getSavedSelections(Classification classification)
    {
        return savedSelections.get(classification.getName());
    }

    /**
     * helpText must be assigned before initialize(), because getCustomComponent places it in the
     * top label.
     */
    public ClassificationDialog(String okButtonKey, String helpText)
    {
        super(okButtonKey);
        this.helpText = helpText;
        initialize();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        // No header is shown, since the single column holds plain class names.
        table.setTableHeader(null);
        table.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Delete goes through the same path as the remove button: it removes the selected
                // rows, or the last row when none is selected.
                if (Shortcuts.isDeleteKeyEvent(e)) {
                    removeAction.actionPerformed(null);
                }
            }
        });

        Collection<Classification> classifications = CompartmentationPlugin.getWallClassifications();
        Classification[] objects = classifications.toArray(new Classification[classifications.size()]);
        // Sorting with Classification.COMPARATOR keeps the combo order independent of the
        // collection's iteration order.
        Arrays.sort(objects, Classification.COMPARATOR);

        comboBox.setModel(new DefaultComboBoxModel(objects));
        comboBox.setRenderer(new ClassificationRenderer());
        // Switching classification only reloads the table from the saved map; nothing is written
        // back here because every add and remove has already stored its result.
        comboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                Classification classification = (Classification) comboBox.getSelectedItem();
                if (classification != null) {
                    setTableContents(getSavedSelections(classification));
                    // removeAction is still null while the dialog is being built.
                    if (removeAction != null) {
                        removeAction.setEnabled(tableModel.getRowCount() > 0);
                    }
                }
            }
        });
        // Check if previous classification selected
        String lastUsedClassification = compartmentationPlugin.getUserPref().get("last-used-classification",
                                                                                null);
        // setSelectedItem fires the item listener while removeAction is still null. The direct
        // setTableContents call loads the table even when the selection does not change, as when
        // this classification is already the combo's first item. If no name is saved or it no
        // longer resolves, the table starts empty even though the combo shows its first entry.
        if (lastUsedClassification != null && lastUsedClassification.length() > 0) {
            Classification classification = ClassificationPlugin.getInstance().getClassification(lastUsedClassification);
            if (classification != null) {
                comboBox.setSelectedItem(classification);
                setTableContents(getSavedSelections(classification));
            }
        }

        // Created only now, so its constructor sees the loaded row count and starts enabled
        // exactly when the table has rows.
        removeAction = new RemoveAction();

        // Grid layout: row 0 holds the help text across two columns, row 1 the label and combo,
        // row 2 a caption, and rows 3 and 4 the table across columns 0 and 1, with the add and
        // remove buttons stacked in column 2.
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 0);

        constraints.gridwidth = 2;
        panel.add(new JLabel(helpText), constraints);

        constraints.gridy++;
        // The Insets object is changed in place, so these top and left values carry over to later
        // cells until a new Insets replaces it.
        constraints.insets.top = 15;
        constraints.gridwidth = 1;
        panel.add(new JLabel(compartmentationPlugin.getString("ClassificationDialog.Classification")),
                  constraints);

        constraints.gridx = 1;
        // Only column 1 takes extra width, so the combo stretches while its label does not.
        constraints.weightx = 1;
        constraints.insets.left = 10;
        constraints.fill = GridBagConstraints.BOTH;
        Ui.setPreferredWidth(comboBox, 300);
        panel.add(comboBox, constraints);

        constraints.gridy++;
        constraints.gridx = 0;
        constraints.weightx = 0;
        constraints.gridwidth = 2;
        constraints.insets.left = 0;
        constraints.insets.top = 10;
        panel.add(new JLabel(compartmentationPlugin.getString("ClassificationDialog.ClassificationNames")),
                  constraints);

        constraints.gridy++;
        constraints.gridx = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.gridwidth = 2;
        // Two rows tall so the add and remove buttons can sit beside it, one in each row.
        constraints.gridheight = 2;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(Ui.createScrollPane(table, 8),
                  constraints);

        constraints.gridx = 2;
        constraints.weighty = 0;
        constraints.weightx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(10, 5, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        ToolBarButton addButton = new ToolBarButton(addAction);
        addButton.setBorderPainted(true);
        panel.add(addButton, constraints);

        constraints.gridy++;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 5, 0, 0);
        ToolBarButton removeButton = new ToolBarButton(removeAction);
        removeButton.setBorderPainted(true);
        panel.add(removeButton, constraints);

        return panel;
    }

    private Classification getSelectedClassification()
    {
        return (Classification) comboBox.getSelectedItem();
    }

    /**
     * Accepts an entity when the selected classification's own filter accepts it and at least one
     * of the entity's class names matches at least one table row under Operators.MATCHES, with the
     * class name as the first argument and the row value as the second. With class names {X, Y}
     * and two rows, up to four comparisons run, stopping at the first match. An empty table
     * rejects everything.
     */
    @Override
    public boolean accept(Entity entity)
    {
        Classification classification = getSelectedClassification();
        if (classification == null || !classification.getFilter().accept(entity)) {
            return false;
        }
        String[] classArray = classification.getClassifications(entity);
        // entity is not included in any class of the classification
        if (classArray == null) {
            return false;
        }
        for (String name : classArray) {
            for (int row = 0, n = table.getRowCount(); row < n; row++) {
                if (Operators.MATCHES.accept(name, table.getValueAt(row, 0))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs this dialog as the filter over all SElements of the current model. It returns an empty
     * array without searching when there is no model, no classification or no names; in the last
     * case accept would reject everything anyway.
     */
    SElement[] getMatchingElements()
    {
        Classification classification = getSelectedClassification();
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null && classification != null && table.getRowCount() > 0) {
            return model.findAll(SElement.class, this);
        }
        return new SElement[0];
    }

    /**
     * The preference and the saved names are both written before the superclass handles the OK.
     */
    @Override
    protected void okPressed()
    {
        Classification classification = (Classification) comboBox.getSelectedItem();
        if (classification != null) {
            saveLastUsedClassification(classification);

            storeSelections(classification, tableModel.getDataVector());
        }

        super.okPressed();
    }

    /**
     * Discards every store made while this dialog was open, including those for other
     * classifications, by restoring the snapshot taken at construction.
     */
    @Override
    protected void cancelPressed()
    {
        savedSelections.clear();
        savedSelections.putAll(originalClassificationMap);

        super.cancelPressed();
    }

    /**
     * A null classification removes the preference key instead of storing a name.
     */
    private void saveLastUsedClassification(Classification classification)
    {
        // Save selected classification as last used
        final String key = "last-used-classification";
        if (classification == null) {
            compartmentationPlugin.getUserPref().remove(key);
        } else {
            compartmentationPlugin.getUserPref().put(key,
                                                    classification.getName());
        }
    }

    /**
     * Replaces all rows by editing the data vector directly and then firing one data-changed
     * event, rather than one event per row. Null items leave the table empty.
     */
    private void setTableContents(Object[] items)
    {
        tableModel.getDataVector().removeAllElements();
        if (items != null) {
            for (Object item : items) {
    	        Vector row = new Vector(1);
    	        row.add(item);
    	        tableModel.getDataVector().add(row);
            }
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Shows each classification by its localized name. An empty name becomes a single space so the
     * combo row keeps the height of a text line instead of collapsing.
     */
    private final class ClassificationRenderer
        extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            if (value instanceof Classification) {
                value = ((Classification) value).getLocalizedName();
                if ("".equals(value)) {
                    value = " ";
                }
            }

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    /**
     * Always enabled; when no classification is selected it only refreshes the remove button.
     */
    private final class AddAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private AddAction()
        {
            super("ClassificationDialog.AddAction",
                  compartmentationPlugin.getResources(),
                  LicenseRequirement.COMPARTMENTATION);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            Classification classification = getSelectedClassification();
            if (classification != null) {
                // The selection dialog offers every class name of the classification, and the
                // chosen names are appended in list order.
                SelectionDialog selectionDialog = new SelectionDialog();
                selectionDialog.setItems(classification.getAllClassifications());
                Ui.centerInContainer(selectionDialog, ClassificationDialog.this);
                selectionDialog.setVisible(true);
                // Items are appended only when the selection dialog reports OK. Names
                // already in the table are not checked for, so they can appear twice.
                if (selectionDialog.getButton() == OkCancelDialog.OK_BUTTON) {
                    // Store selections.
                    for (Object item : selectionDialog.getSelectedItems())
                    {
                        Vector row = new Vector();
                        row.add(item);
                        tableModel.addRow(row);
                    }
                }

                // Stored whether or not OK was pressed; after a cancel the table is unchanged, so
                // the same names are stored again.
                storeSelections(classification, tableModel.getDataVector());
            }

            removeAction.setEnabled(tableModel.getRowCount() > 0);
        }
    }

    /**
     * Enabled only while the table has rows.
     */
    private final class RemoveAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private RemoveAction()
        {
            super("ClassificationDialog.RemoveAction",
                  compartmentationPlugin.getResources(),
                  LicenseRequirement.COMPARTMENTATION);
            setEnabled(tableModel.getRowCount() > 0);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            int[] rows = table.getSelectedRows();
            if (tableModel.getRowCount() > 0) {
                if (rows.length > 0) {
                    // Rows are removed from the highest index down, because removing a row shifts
                    // every later one up. With rows 1 and 3 selected, row 3 goes first, then row
                    // 1; in the other order the old row 3 would already sit at index 2.
                    for (int i = (rows.length - 1); i >= 0; i--) {
                        tableModel.removeRow(rows[i]);
                    }
                } else {
                    // With no selection, the last row is removed.
                    tableModel.removeRow(tableModel.getRowCount() - 1);
                }
                Classification classification = getSelectedClassification();
                if (classification != null) {
                    storeSelections(classification, tableModel.getDataVector());
                }

                setEnabled(tableModel.getRowCount() > 0);
            }
        }
    }

    /**
     * Child dialog of this one, titled with the add action's short description, listing names for
     * multiple selection.
     */
    private final class SelectionDialog
        extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;
        private JList valueList = null;

        private SelectionDialog()
        {
            super(ClassificationDialog.this, (String) addAction.getValue(Action.SHORT_DESCRIPTION));
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            // Create the scroll pane and add the list to it.
            return new JScrollPane(getValueList());
        }

        /**
         * Builds the list on first use, so getCustomComponent and setItems share one instance
         * whichever of them runs first.
         */
        private JList getValueList()
        {
            if (valueList == null) {
                valueList = new JList();
                //This is to optimize the rendering heavy JLabels. It will assume that every entry in the list has same size.
                valueList.setFixedCellHeight((int) new JLabel("M").getPreferredSize().getHeight());
                valueList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                valueList.setCellRenderer(new EntityListCellRenderer());
            }

            return valueList;
        }

        /**
         * Copies the names into a Vector for setListData, which replaces any earlier contents.
         */
        private void setItems(String... items)
        {
            Vector itemsVector = new Vector();
            Collections.addAll(itemsVector, items);
            getValueList().setListData(itemsVector);
        }

        /**
         * Selected values in increasing index order; the result is empty when nothing is selected.
         */
        private Object[] getSelectedItems()
        {
            return getValueList().getSelectedValues();
        }
    }
}
