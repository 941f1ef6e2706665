/*
 * Settings page that swaps the editor of string settings for an identity editor: a table whose
 * rows pair an entity property with a delimiter text, above a read-only preview of the resulting
 * identity format. The table model is filled from the ComponentReportedIdentity singleton when it
 * is built. Edits stay in the table until commit writes all rows back to that singleton and saves
 * it to the plugin's settings file in the application settings folder. For the property column, a
 * combo-box cell editor offers the entity properties, and its list is rebuilt each time editing
 * starts.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyComboBoxPanel;
import com.renlerex.saf.plugins.presentationplugin.ComponentReportedIdentity;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

@ExtensionInterface
public class ComponentSettingsPanel extends SettingsPanel
{
    private static final long serialVersionUID = 1L;

    public ComponentSettingsPanel(SettingGroup setGroup,
                                  ResourceBundle resourceBundle,
                                  String helpURL)
    {
        super(setGroup, resourceBundle, helpURL);
    }

    @Override
    protected SettingUI getSettingUI(Setting setting, String refId)
    {
        // Chosen by type alone: each StringSetting in the group gets the identity editor whatever
        // its refId; other settings use the default UI.
        if (setting instanceof StringSetting) {
            return new IdentityPanel((StringSetting) setting);
        }
        return super.getSettingUI(setting, refId);
    }

    private static final class IdentityPanel extends JPanel implements TableSettingsUI
    {
        private static final long serialVersionUID = 1L;

        private final IdentityTable table;
        private final JTextField format = new JTextField();

        private IdentityPanel(StringSetting setting)
        {
            super(new BorderLayout(0, 5));

            table = new IdentityTable();
            add(table.createPanelWithToolBar(true, true, false, 8), BorderLayout.CENTER);

            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.insets.top = 10;
            JLabel sectionLabel1 = new JLabel(PresentationPlugin.getInstance()
                .getString("ComponentSettingsPanel.IdentityPanel.IDENTITY_FORMAT"));
            panel.add(sectionLabel1, gbc);
            gbc.gridy++;
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets.left = 10;
            panel.add(format, gbc);

            add(panel, BorderLayout.SOUTH);

            // The preview field is shown disabled and not editable; it only mirrors the table and
            // is not read back on commit.
            String identityFormat = buildFormat();
            format.setText(identityFormat);
            format.setToolTipText(identityFormat);
            format.setEditable(false);
            format.setEnabled(false);
            Ui.setPreferredWidth(format, 300);

            // Rebuilds the preview on each model event, covering row inserts, removals, moves and
            // cell edits.
            table.getModel().addTableModelListener(new TableModelListener()
            {

                @Override
                public void tableChanged(TableModelEvent e)
                {
                    format.setText(buildFormat());
                }
            });
        }

        @Override
        public void commit()
        {
            // Rows are read from the model in table order; a row with both cells empty is still
            // saved here, though the model constructor skips such rows on the next load.
            IdentityTableModel model = (IdentityTableModel) table.getModel();
            ComponentReportedIdentity identity = ComponentReportedIdentity.getInstance();
            ArrayList<ComponentReportedIdentity.IdentityRow> rows = new ArrayList<>();
            int rowCount = model.getRowCount();
            for (int i = 0; i < rowCount; ++i) {
                PropertyReference pr = (PropertyReference) model.getValueAt(i, 0);
                String str = (String) model.getValueAt(i, 1);
                ComponentReportedIdentity.IdentityRow row = new ComponentReportedIdentity.IdentityRow(pr, str);
                rows.add(row);
            }
            // The rows replace the singleton's rows first, then the singleton is saved under the
            // settings folder with the plugin's settings file name.
            identity.setRows(rows);
            identity.save(new File(Application.getSettingsFolder(), 
                PresentationPlugin.getSettingsFileName()));
        }

        @Override
        public void reset()
        {
            // Dropping all rows fires a model event whose listener already empties the preview;
            // the explicit clear sets the same empty text.
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            model.setRowCount(0);
            format.setText("");
        }

        /**
         * Nothing to undo here: table edits only reach ComponentReportedIdentity on commit.
         */
        @Override
        public void cancel()
        {
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            // JPanel.setEnabled does not pass the state on to child components, so the table is
            // enabled or disabled explicitly.
            table.setEnabled(enabled);
            super.setEnabled(enabled);
        }

        public String buildFormat()
        {
            // Concatenates, row by row, the property's toString text and then the delimiter,
            // skipping null cells. Rows (P, "-") and (Q, null) give P's text, then "-", then Q's
            // text.
            StringBuilder builder = new StringBuilder("");

            for (int i = 0; i < table.getModel().getRowCount(); ++i) {
                PropertyReference reference = (PropertyReference) table.getValueAt(i, 0);
                if (reference != null) {
                    builder.append(reference.toString());
                }
                String delimiter = (String) table.getValueAt(i, 1);
                if (delimiter != null) {
                    builder.append(delimiter);
                }
            }
            return builder.toString();
        }
    }

    private static final class IdentityTable extends SafTable
    {
        private static final long serialVersionUID = 1L;

        private IdentityTable()
        {
            // Property cells in column 0 are edited through the combo-box editor registered for
            // the PropertyReference column class.
            super(new IdentityTableModel());

            TableCellEditor personEditor = new PropertyComboBoxPanelCellEditor(
                new PropertyComboBoxPanel(false, false));
            setDefaultEditor(PropertyReference.class, personEditor);
        }

        @Override
        public Vector<Object> getDataRow()
        {
            // Returns a copy of the selected row, or a row of two nulls when no valid row is
            // selected.
            int row = getSelectedRow();
            IdentityTableModel model = (IdentityTableModel) getModel();
            if (row >= 0 && row < getRowCount()) {
                return model.getRowData(row);
            } else {
                return model.createEmptyRow();
            }
        }
    }

    private static final class IdentityTableModel extends DefaultTableModel implements
        ModifiableTableModel
    {
        private static final long serialVersionUID = 1L;

        private IdentityTableModel()
        {
            // Starts with zero rows and two columns, then loads the singleton's saved rows,
            // skipping any row whose property and delimiter are both null.
            super(0, 2);

            for (ComponentReportedIdentity.IdentityRow identityRow : ComponentReportedIdentity.getInstance()
                .getRows()) {
                Vector<Object> vec = new Vector<>(2);

                PropertyReference propertyReference = identityRow.getPropertyReference();
                String delimiter = identityRow.getDelimiter();
                if (propertyReference != null || delimiter != null) {
                    vec.add(propertyReference);
                    vec.add(delimiter);
                    addRow(vec);
                }
            }
        }

        private Vector<Object> getRowData(int row)
        {
            if (row >= 0 && row < dataVector.size()) {
                Vector<Object> rowData = this.dataVector.get(row);
                // A copy, so the caller can change the returned vector without altering the stored
                // row.
                return new Vector<>(rowData);
            }
            return null;
        }

        private Vector<Object> createEmptyRow()
        {
            Vector<Object> vec = new Vector<>();
            vec.add(null);
            vec.add(null);
            return vec;
        }

        @Override
        public void addRow(int row, Vector<Object> rowData)
        {
            // insertRow already sends an insert event; the extra full data-changed event makes
            // listeners such as the preview refresh the whole table.
            this.insertRow(row, rowData);
            this.fireTableDataChanged();
        }

        @Override
        public void removeRow(int row)
        {
            // As with inserts, a full data-changed event follows the removal event from the
            // superclass.
            super.removeRow(row);
            this.fireTableDataChanged();
        }

        @Override
        public String getColumnName(int column)
        {
            switch (column) {
                case 0:
                    return PresentationPlugin.getInstance().getString(
                        "ComponentSettingsPanel.IdentityTableModel-Column1.NAME");
                case 1:
                    return PresentationPlugin.getInstance().getString(
                        "ComponentSettingsPanel.IdentityTableModel-Column2.NAME");
            }

            return null;
        }

        @Override
        public void moveRows(int[] rows, int offset)
        {
            // Each listed row is moved by offset on its own, in array order; for rows {2,3} and
            // offset -1, row 2 moves to 1 and then row 3 to 2, keeping their order. A single full
            // event follows the loop.
            for (int row : rows) {
                this.moveRow(row, row, row + offset);
            }
            this.fireTableDataChanged();
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            switch (column) {
                case 0:
                    // PropertyReference makes JTable pick the combo editor registered in
                    // IdentityTable for column 0, and String gives column 1 the default text
                    // editor.
                    return PropertyReference.class;
                case 1:
                    return String.class;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return true;
        }
    }

    private static final class PropertyComboBoxPanelCellEditor extends ComboBoxPanelCellEditor
    {
        private static final long serialVersionUID = 1L;
        private final PropertyComboBoxPanel propertyComboBoxPanel;

        private PropertyComboBoxPanelCellEditor(PropertyComboBoxPanel p)
        {
            super(p);
            propertyComboBoxPanel = p;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
                                                     int row, int column)
        {
            // The combo model is rebuilt each time editing starts, so it lists the current entity
            // properties.
            final JComboBox<?> combo = (JComboBox<?>) this.getComponent();

            table.getValueAt(row, 0);

            PropertyReference[] properties = FilteringPlugin.getInstance()
                .getPropertiesForClass(Entity.class);

            List<PropertyReference> props = new ArrayList<>();

            DefaultComboBoxModel<?> model = (DefaultComboBoxModel<?>) combo.getModel();

            // Keeps property-set references already in the list; scanning from the end collects
            // them in reverse, so entries A then B come back as B then A.
            for (int i = model.getSize() - 1; i >= 0; i--) {
                if (model.getElementAt(i) instanceof PropertySetPropertyReference) {
                    props.add((PropertySetPropertyReference) model.getElementAt(i));
                }
            }

            // After clearing, entity properties go in first and the kept property-set references
            // after them, with null entries skipped; the cast to an Object model is needed to add
            // through the wildcard type.
            model.removeAllElements();

            for (PropertyReference prop : properties) {
                if (prop != null) {
                    ((DefaultComboBoxModel<Object>) model).addElement(prop);
                }
            }
            for (PropertyReference prop : props) {
                if (prop != null) {
                    ((DefaultComboBoxModel<Object>) model).addElement(prop);
                }
            }

            // Selects the cell's current value, or the first entry when the cell is empty, so the
            // combo does not open blank.
            if (value != null) {
                ((DefaultComboBoxModel<Object>) model).setSelectedItem(value);
            } else if (model.getSize() > 0) {
                ((DefaultComboBoxModel<?>) model).setSelectedItem(model.getElementAt(0));
            }

            // The panel is given the entity class and the current reference before the base editor
            // returns its component.
            propertyComboBoxPanel.setClass(Entity.class, (PropertyReference) value);

            return super.getTableCellEditorComponent(table, value, selected, row, column);

        }
    }
}
