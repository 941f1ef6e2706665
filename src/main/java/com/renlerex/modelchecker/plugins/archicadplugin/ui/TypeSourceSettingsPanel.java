/*
 * Shows one table row per type held in the ArchicadPlugin's type source map, with a fill column
 * and a composite column drawn as radio buttons. The constructor loads the map into
 * ClassTypeTableModel, which sorts the rows by localized class name, and installs a radio-button
 * renderer and editor for both Boolean columns. The editor keeps the two Boolean cells of a row
 * opposite: a click on one sets the other to the contrary value. savePreferences later walks the
 * rows and writes each type with its fill flag back to the same plugin.
 */
package com.renlerex.modelchecker.plugins.archicadplugin.ui;

import com.renlerex.modelchecker.plugins.archicadplugin.SMCArchiCadPlugin;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.archicadplugin.ArchicadPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

class TypeSourceSettingsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Column headers, read from the plugin's resources once and returned by getColumnName.
     */
    private final String typeClass;
    private final String fillType;
    private final String compositeType;
    
    /**
     * The inner renderer and editor read their background colours from this table.
     */
    private final SafTable typeTable;
    
    /**
     * Shared by the constructor, the editor's pairing logic and savePreferences, so all three see
     * the same rows.
     */
    private final ClassTypeTableModel dataModel;

    public TypeSourceSettingsPanel(SMCArchiCadPlugin plugin) {
        super();
        this.setLayout(new BorderLayout());

        typeClass = plugin.getString("TypeSourceSettingsPanel.TYPE");
        fillType = plugin.getString("TypeSourceSettingsPanel.FILL_TYPE");
        compositeType = plugin.getString("TypeSourceSettingsPanel.ID");

        ArchicadPlugin archicadPlugin =
                (ArchicadPlugin) Application.getApplication().getPlugin(ArchicadPlugin.class);
        // Keys are expected to be Class objects and values Boolean fill flags; a null map leaves
        // the table empty.
        HashMap typeSourceMap = archicadPlugin.getTypeSourceMap();

        dataModel = new ClassTypeTableModel();
        dataModel.fillRows(typeSourceMap);
        typeTable = new SafTable(dataModel);
        typeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // getColumnClass decides which renderer and editor apply: the type column gets the class
        // renderer, both flag columns get radio buttons.
        typeTable.setDefaultRenderer(Class.class, Ui.getClassTableCellRenderer());
        typeTable.setDefaultRenderer(Boolean.class, new BooleanRenderer());
        typeTable.setDefaultEditor(Boolean.class, new TableEditor());

        JScrollPane scrollPane = Ui.createScrollPane(typeTable);
        scrollPane.setPreferredSize(new Dimension(100, 100));
        add(scrollPane, BorderLayout.CENTER);
    }

    /** renderer for table */
    private class BooleanRenderer extends JRadioButton implements TableCellRenderer {
        /**
         * The default serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * {@inheritDoc}
         */
        public Component getTableCellRendererComponent(JTable tableVal, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // One button instance draws every cell, so a value that is not Boolean keeps whatever
            // state the previous cell left.
            if (value instanceof Boolean) {
                setSelected((Boolean) value);
            }            
            if (isSelected) {
                setBackground(typeTable.getSelectionBackground());
            } else {
                setBackground(typeTable.getBackground());
            }
            return this;
        }
    }

    /**
     * Edits a Boolean cell with a radio button and, on each click, sets the other Boolean cell of
     * the same row to the opposite value.
     */
    private class TableEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 1L;

        /**
         * Set by getTableCellEditorComponent so the delegate knows which cell is being edited.
         */
        private int row;
        private int column;

        private TableEditor() {
            // The superclass only accepts a check box here; both the component and the delegate
            // are then replaced, so that check box is never shown.
            super(new JCheckBox());
            this.editorComponent = new JRadioButton();
            this.editorComponent.setBackground(typeTable.getSelectionBackground());

            this.delegate = new DefaultCellEditor.EditorDelegate() {
                /**
                 * The default serial version UID.
                 */
                private static final long serialVersionUID = 1L;

                // Null or non-Boolean values show as unselected.
                public void setValue(Object value) {
                    boolean selected = false;
                    if (value instanceof Boolean) {
                        selected = ((Boolean) value).booleanValue();
                    }
                    ((JRadioButton) editorComponent).setSelected(selected);
                }

                public Object getCellEditorValue() {
                    return ((JRadioButton) editorComponent).isSelected();
                }

                // The paired cell is updated first; super.actionPerformed then ends the edit and
                // the table stores the button's state in the edited cell.
                public void actionPerformed(ActionEvent e) {
                    toggleOppositeColumn();
                    super.actionPerformed(e);
                }

                private void toggleOppositeColumn() {
                    // Only the two flag columns are paired. Example: clicking an unselected fill
                    // cell in row 2 selects it, so curCtrl is true, the composite cell of row 2
                    // gets false and the fill cell true.
                    if (column != ClassTypeTableModel.TYPE_COL) {
                        Boolean curCtrl = (Boolean) getCellEditorValue();
                        Boolean otherCtrl = curCtrl.booleanValue() ? Boolean.FALSE : Boolean.TRUE;
                        int otherCol =
                                column == ClassTypeTableModel.FILL_TYPE_COL
                                        ? ClassTypeTableModel.COMPOSITE_TYPE_COL
                                        : ClassTypeTableModel.FILL_TYPE_COL;

                        dataModel.setValueAt(otherCtrl, row, otherCol);
                        dataModel.fireTableCellUpdated(row, otherCol);
                        dataModel.setValueAt(curCtrl, row, column);
                        dataModel.fireTableCellUpdated(row, column);
                    }
                }
            };
            ((JRadioButton) this.editorComponent).addActionListener(delegate);
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            // Stored before the superclass call, because that call passes the value to the
            // delegate and the row and column must already match the cell.
            this.row = row;
            this.column = column;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

    }

    //table model holding one row per construction type
    @ExtensionInterface
    private class ClassTypeTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 1L;

        /** Type column */
        protected static final int TYPE_COL = 0;

        /** Fill column */
        protected static final int FILL_TYPE_COL = 1;

        /** Composite type column */
        protected static final int COMPOSITE_TYPE_COL = 2;

   
        
        /**
         * Builds the rows in key-set order, then sorts them. A null map value makes booleanValue()
         * throw NullPointerException.
         */
        private void fillRows(HashMap typeSourceMap) {

            if (typeSourceMap != null) {

                int i = 0;
                Set typeSet = typeSourceMap.keySet();
                for (Object typeClazz : typeSet) {                
                    Vector oneRow = new Vector();
                    oneRow.add(typeClazz);
                    // addRow pads the one-element row to getColumnCount() entries, so the
                    // following setValueAt calls on columns 1 and 2 have slots to fill; i matches
                    // the new row because rows are only appended.
                    this.addRow(oneRow);
                    this.setValueAt(typeClazz, i, TYPE_COL);
                    Boolean fill = (Boolean) typeSourceMap.get(typeClazz);
                    this.setValueAt(fill.booleanValue(), i, FILL_TYPE_COL);
                    // The composite flag starts as the negation of the fill flag, so exactly one
                    // button per row is selected.
                    this.setValueAt(!fill.booleanValue(), i, COMPOSITE_TYPE_COL);
                    i++;
                }

                // Sorting dataVector directly fires no model events, hence the explicit structure
                // change afterwards.
                Collections.sort(this.dataVector, new ClassNameComparator());
                this.fireTableStructureChanged();
            }

        }

        /**
         * {@inheritDoc}
         */
        public Class getColumnClass(int columnIndex) {
            // Indices past the three known columns fall back to Object.
            switch (columnIndex) {
                case TYPE_COL:
                    return Class.class;

                case FILL_TYPE_COL:
                case COMPOSITE_TYPE_COL:
                    return Boolean.class;

                default:
                    return Object.class;
            }
        }

        /**
         * {@inheritDoc}
         */
        public String getColumnName(int columnIndex) {
            // Unknown indices get an empty header.
            switch (columnIndex) {
                case TYPE_COL:
                    return typeClass;

                case FILL_TYPE_COL:
                    return fillType;

                case COMPOSITE_TYPE_COL:
                    return compositeType;

                default:
                    return "";
            }
        }

        /**
         * {@inheritDoc}
         */
        public int getColumnCount() {
            // Fixed at three, which also sets how far addRow pads each row.
            return 3;
        }

    }

    /**
     * Comparator for sorting the rows of this table model.
     */
    private static class ClassNameComparator implements Comparator {

        /**
         * {@inheritDoc}
         */
        public int compare(Object o1, Object o2) {
            // Compares the localized names of the Class in element 0 of each row vector, using
            // String.compareTo, which is case sensitive.
            return SEntity.getLocalizedClassName(((Class) ((Vector) o1).get(0)))
                            .compareTo(SEntity.getLocalizedClassName(((Class) ((Vector) o2).get(0))));
        }
    }

    /**
     * Only the fill column is written; the composite choice is implied as its opposite. The result
     * is always true.
     */
    public boolean savePreferences() {
   
        ArchicadPlugin archicadPlugin =
                (ArchicadPlugin) Application.getApplication().getPlugin(ArchicadPlugin.class);        
 
        int rowCount = dataModel.getRowCount();
        
        for (int i = 0; i < rowCount; i++) {
            // Reads the model in its sorted order, so values come from what the table shows after
            // edits.
            Class type = (Class) dataModel.getValueAt(i, ClassTypeTableModel.TYPE_COL);
            Boolean filled =
                    (Boolean) dataModel.getValueAt(i, ClassTypeTableModel.FILL_TYPE_COL);

            // One preference write per row, keyed by the type class.
            archicadPlugin.writePreference(type, filled);
        }

        return true;
    }
}
