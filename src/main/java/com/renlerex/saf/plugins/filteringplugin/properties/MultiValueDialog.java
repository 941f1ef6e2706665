/*
 * A modal dialog that edits a list of chosen filter values, shown in a one-column table with add
 * and remove toolbar actions. Adding opens an inner selection dialog listing the values from the
 * candidate pool that are not yet chosen; once none remain, an empty editable row is appended
 * instead. Every time values are set they are deduplicated and re-sorted with ValueComparator, and
 * the newly given ones are selected by value. In the selection list, the paste shortcut puts
 * clipboard lines at the front and selects them. When the dialog opens with candidates but no
 * chosen values, the add step starts by itself.
 */
package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.redox.DisplayNameComparator;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.ui.EntityCellRenderer;
import com.renlerex.sae.ui.EntityListCellRenderer;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

@ExtensionInterface
final class MultiValueDialog extends OkCancelDialog {
    
    /**
     * Loaded once from the plugin when the class is initialized; it supplies dialog titles and
     * action labels.
     */
    private static final ResourceBundle resources =
            FilteringPlugin.getInstance().getResources();
    
    private static final long serialVersionUID = 1L;
    
    private final SelectedValuesTableModel tablemodel;
    /**
     * The candidate pool, kept by reference and used to work out what can still be added.
     */
    private final Vector<Object> allValues;
    private final SafTable table = new SafTable();
    
    private final AddAction addAction = new AddAction();
    private final RemoveAction removeAction = new RemoveAction();
    
    /**
     * table, addAction and removeAction are set by field initializers, so they exist before
     * initialize() runs; tablemodel is assigned only after it.
     */
    MultiValueDialog(Frame owner, Vector<Object> aAllValues, Collection<Object> aValues) {
        super(owner, resources.getString("MultiValueDialog.Title"));
        allValues = aAllValues;
        
        initialize();
        
        // A copy, so the caller's collection is not changed by edits in the dialog.
        Vector values = new Vector(aValues);
        tablemodel = new SelectedValuesTableModel(values);
        table.setModel(tablemodel);
        
        // An empty selection: this call only deduplicates, sorts and sets the remove action's
        // enabled state.
        updateValues(values, new Vector<Object>());

        // Open the dialog to add values if there are no selected values.
        if (!aAllValues.isEmpty() && values.isEmpty()) {
            // Deferred to the event queue so the selection dialog opens after construction has
            // finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    addValues();
                }
            });
        }
    }
    
    @Override
    protected JComponent getCustomComponent() {
        // The toolbar sits on row 0 with weighty 0 and the table on row 1 with weighty 1, so the
        // table takes all extra height.
        JComponent root = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = c.gridx;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        c.ipadx = 0;
        c.ipady = 0;
        
        DefaultViewToolBar toolBar = new DefaultViewToolBar();
        toolBar.add(addAction);
        toolBar.add(removeAction);

        root.add(toolBar, c);
        
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // There is one column, so no header is needed.
        table.setTableHeader(null);
        table.setDefaultRenderer(Object.class, new EntityCellRenderer());
        
        c.gridy++;
        c.weighty = 1.0;
        root.add(Ui.createScrollPane(table, 10),
                c);
        
        return root;
    }
    
    /**
     * setValues replaces the list with a deduplicated, sorted copy, so row positions change and
     * selection is matched by value. Example: values [b, a, b] with selection [b] become rows [a,
     * b] with row 1 selected.
     */
    void updateValues(Vector vector, Collection<Object> collection) {

        tablemodel.setValues(vector);

        // Select the given values.
        Set<Object> selected = new HashSet<>(collection);
        // Marking the selection as adjusting groups the interval additions, so listeners can wait
        // for the final change.
        table.getSelectionModel().setValueIsAdjusting(true);
        for (int i = 0; i < tablemodel.getRowCount(); ++i) {
            if (selected.contains(tablemodel.getValueAt(i, 0))) {
                table.getSelectionModel().addSelectionInterval(i, i);
            }
        }
        table.getSelectionModel().setValueIsAdjusting(false);
        
        removeAction.setEnabled(!tablemodel.values.isEmpty());
    }
    
    /**
     * A copy, so later edits in the dialog do not change the returned Vector.
     */
    Vector<Object> getSelectedValues() {
        return new Vector<>(tablemodel.values);
    }
    
    private void addValues() {
        // Candidates are the pool minus the values already in the table, compared by equals and
        // hashCode.
        Set<Object> addValues = new HashSet<>(allValues);
        for (Object selectedEntry : tablemodel.values) {
            addValues.remove(selectedEntry);
        }
        
        if (addValues.size() > 0) {
            SelectionDialog dialog = new SelectionDialog();
            dialog.setItems(addValues);
            Ui.setLocationRelativeToComponent(dialog, this, 0.5, 0.15, false);
            dialog.setVisible(true);

            if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                // On OK the chosen items are appended and then passed as the selection, so only
                // the newly added rows are highlighted.
                List added = Arrays.asList(dialog.getSelectedListValues());

                Vector vector = tablemodel.getValues();
                vector.addAll(added);

                updateValues(vector, added);
            }
        } else {
            // No more values to add. Add an empty row at the end and select it.
            Vector vector = tablemodel.getValues();
            Vector sel = new Vector();
            sel.add(null);
            // setValues deduplicates through a HashSet, so repeated presses still leave at most
            // one empty row. That null row can be edited by typing.
            vector.add(null);

            updateValues(vector, sel);
        }

    }
    
    /**
     * Splits clipboard text on newlines, trims each line and skips blank ones; "A\n\n B \n" gives
     * [A, B]. Any exception is printed and an empty list is returned.
     */
    private static Vector<Object> readClipboardValues() {
        Vector<Object> values = new Vector<>();
        try {
            Object obj = Toolkit.getDefaultToolkit().getSystemClipboard().getData(
                    DataFlavor.stringFlavor);
            if (obj instanceof String) {
                StringTokenizer st = new StringTokenizer((String) obj, "\n");
                while (st.hasMoreTokens()) {
                    String str = st.nextToken().trim();
                    if (str.length() > 0) {
                        values.add(str);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return values;
    }
    
    private final class AddAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;
        
        private AddAction() {
            super("MultivalueDialog.AddAction", resources, LicenseRequirement.FILTER);
            // Add is always enabled; the enabled state of remove is driven by updateValues and by
            // its own action.
            setEnabled(true);
        }
        
        @Override
        public void performAction(ActionEvent actionevent) {
            addValues();
        }
    }
    
    private final class RemoveAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;
        
        private RemoveAction() {
            super("MultivalueDialog.RemoveAction", resources, LicenseRequirement.FILTER);
        }
        
        @Override
        public void performAction(ActionEvent actionevent) {
            // Remove is disabled once the table is empty.
            tablemodel.removeRows(table.getSelectedRows());
            setEnabled(!tablemodel.values.isEmpty());
        }
    }
    
    private final class SelectedValuesTableModel extends AbstractTableModel {
        
        private static final long serialVersionUID = 1L;
        
        private Vector<Object> values;
        
        public SelectedValuesTableModel(Collection<Object> collection) {
            values = new Vector<>(collection);
        }

        private Vector<Object> getValues() {
            return values;
        }
        
        /**
         * Each call builds a fresh deduplicated Vector and re-sorts it, even when given the
         * model's own list, as addValues does.
         */
        private void setValues(Vector<Object> vector) {
            Set<Object> set = new HashSet<>(vector);
            values = new Vector<>(set);
            // Re-sort the values each time new values are set.
            Collections.sort(values, new ValueComparator());
            fireTableDataChanged();
        }
        
        @Override
        public int getRowCount() {
            return values.size();
        }
        
        @Override
        public int getColumnCount() {
            return 1;
        }
        
        @Override
        public Object getValueAt(int row, int column) {
            // Returns null while the list is empty.
            return (values.size() > 0) ? values.get(row) : null;
        }
        
        @Override
        public void setValueAt(Object obj, int row, int column) {
            // Edits are written in place without deduplicating or re-sorting; writes to rows out
            // of range are ignored.
            if (row >= 0 && row < values.size()) {
                values.set(row, obj);
            }
        }
        
        /**
         * With no selected rows the last row is removed. Otherwise rows go from the highest index
         * down, so earlier indices stay valid: for rows [1, 3], index 3 is removed and then index
         * 1.
         */
        private void removeRows(int[] rows) {
            if (rows.length == 0) {
                values.remove(tablemodel.values.size() - 1);
            } else {
                for (int i = rows.length-1; i >= 0; i--) {
                    values.remove(rows[i]);
                }
            }
            fireTableDataChanged();
        }
        
        @Override
        public boolean isCellEditable(int row, int column) {
            if (row >= 0 && row < values.size()) {
                Object obj = values.get(row);
                // Only the empty placeholder row and text rows can be edited; entities and other
                // objects are fixed.
                return obj == null || obj instanceof String;
            }
            return false;
        }
    }
    
    /**
     * Orders null first. Values of the same class compare by display name for Items, by natural
     * order for Comparables, by localized class name for GEntity classes, and otherwise by
     * toString. Values of different classes are grouped by the difference of their class hash
     * codes.
     */
    private final class ValueComparator implements Comparator<Object> {

        @SuppressWarnings("unchecked")
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            }

            if (o1.getClass() == o2.getClass()) {
                // Sort entities according to their name.
                if (o1 instanceof Item && o2 instanceof Item) {
                    return DisplayNameComparator.INSTANCE.compare((Item) o1, (Item) o2);
                }

                if (o1 instanceof Comparable) {
                    return ((Comparable<Object>) o1).compareTo(o2);
                } else if ((o1 instanceof Class)
                        && ((GEntity.class.isAssignableFrom((Class) o1))
                                && GEntity.class.isAssignableFrom((Class) o2))) {
                    // The recursive call compares two Strings, which are Comparable, so it ends on
                    // the next level.
                    return compare(GEntity.getLocalizedClassName((Class) o1),
                            GEntity.getLocalizedClassName((Class) o2));
                } else {
                    return compare(o1.toString(), o2.toString());
                }
            } else {
                return o1.getClass().hashCode() - o2.getClass().hashCode();
            }
        }
    }
    
    private final class SelectionDialog extends OkCancelDialog {
        
        private static final long serialVersionUID = 1L;
        
        private JList valueList = null;
        
        private SelectionDialog() {
            super(resources.getString("SelectionDialog.Title"));
            
            initialize();
        }
        
        @Override
        protected JComponent getCustomComponent() {
            return new JScrollPane(getValueList());
        }
        
        /**
         * Built lazily. The cell height is fixed to the height of a label showing "M", so rows are
         * uniform.
         */
        private JList getValueList() {
            if (valueList == null) {
                valueList = new JList();
                valueList.setFixedCellHeight((int) new JLabel("M").getPreferredSize().getHeight());
                valueList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                valueList.setCellRenderer(new EntityListCellRenderer());
                valueList.addKeyListener(new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent e) {
                        // Pressing V with the multi-select modifier puts the pasted lines first,
                        // followed by the existing items, and selects the pasted rows. For list
                        // [x, y] and clipboard "a\nb" the result is [a, b, x, y] with rows 0 and 1
                        // selected. An empty clipboard leaves the list unchanged.
                        if (e.getKeyCode() == KeyEvent.VK_V && Utils.isMultiSelectEvent(e)) {
                            Vector selectedvalues = readClipboardValues();
                            int i = selectedvalues.size();
                            ListModel model = valueList.getModel();
                            for (int j = 0; j < model.getSize(); j++) {
                                selectedvalues.add(model.getElementAt(j));
                            }
                            if (i > 0) {
                                valueList.setListData(selectedvalues);
                                valueList.getSelectionModel().clearSelection();
                                valueList.getSelectionModel().setSelectionInterval(0, i - 1);
                            }
                        }
                    }

                });
            }
            return valueList;
        }
        
        private void setItems(Collection<Object> collection) {
            Vector vector = new Vector(collection);
            // The candidates are shown in the same order the table uses.
            Collections.sort(vector, new ValueComparator());
            
            getValueList().setListData(vector);
        }
        
        private Object[] getSelectedListValues() {
            // Returns the selected items in list order, or an empty array when nothing is
            // selected.
            return getValueList().getSelectedValues();
        }
    }
}
