/*
 * Shows one table row per building industry domain, pairing it with the material schema and the
 * use-IFC-colors flag the plugin holds for it, and writes all rows back to the plugin on commit.
 * The table model reads these values when it is built; only the schema and flag columns can be
 * edited, the schema through a combo of known schemas and the flag as a Boolean column. The domain
 * column is fixed, so saving can look up each row's domain by position. A toolbar button opens a
 * material schema editor dialog, independent of the table.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@ExtensionInterface
public final class DomainToMaterialSettingsPanel extends PluginSettingsPanel
{
    /**
     * Supplies the panel name and the column headers read by the table model.
     */
    private ResourceBundle res = ProductModelHandlingPlugin.getInstance().getResources();

    /**
     * Created lazily by getTable; the constructor triggers it through layoutComponents, so
     * stopTableEditing can use the field directly.
     */
    private SafTable domainToSchemaTable = null;
    private DefaultViewToolBar toolbar;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public DomainToMaterialSettingsPanel()
    {
        super();
        layoutComponents();
        // The name is set after layout; nothing in layout reads it.
        setName(res.getString("DomainToMaterialSettingsPanel.Name"));
    }

    /**
     * @see com.renlerex.saf.core.PluginSettingsPanel#commit()
     */
    @Override
    public boolean commit()
    {
        // stop table editing to get all user inputs
        stopTableEditing();

        DomainToSchemaTableModel model = (DomainToSchemaTableModel)getTable().getModel();
        // Writes every row to the plugin, whether or not it changed; commit always reports
        // success.
        model.saveSettings();
        return true;
    }

    /**
     * Layout panel
     */
    private void layoutComponents()
    {
        setLayout(new BorderLayout());

        // BorderLayout places by constraint, so adding the table before the toolbar still puts the
        // toolbar on top.
        add(Ui.createScrollPane(getTable(), 15), BorderLayout.CENTER);
        add(getToolBar(), BorderLayout.NORTH);
    }

    private DefaultViewToolBar getToolBar()
    {
        if (toolbar == null)
        {
            toolbar = new DefaultViewToolBar("");
            toolbar.add(new MaterialSchemaEditorAction());
        }
        return toolbar;
    }

    /**
     * Creates the table that collects the domain to schema mapping table.
     * 
     * @return the schema mapping table
     */
    private SafTable getTable()
    {
        if (domainToSchemaTable == null)
        {
            final DomainToSchemaTableModel model = new DomainToSchemaTableModel();

            domainToSchemaTable = new SafTable(model);

            // set preferred height
            Dimension preferredSize = domainToSchemaTable.getPreferredScrollableViewportSize();
            // Sizes the viewport to the number of domains at creation, e.g. 5 domains at row
            // height 16 give 80 pixels.
            preferredSize.height = domainToSchemaTable.getRowCount() * domainToSchemaTable.getRowHeight();
            domainToSchemaTable.setPreferredScrollableViewportSize(preferredSize);

            domainToSchemaTable.setDefaultRenderer(BuildingIndustryDomains.class, Ui.getDomainTableCellRenderer());
            // Schema cells are drawn with the shared renderer below, showing a file name instead
            // of the object's text.
            domainToSchemaTable.setDefaultRenderer(MaterialSchema.class, MaterialSchemaRenderer.instance);

            // The combo editor is used by every column reporting MaterialSchema.class, which is
            // only column 1.
            final DefaultCellEditor editor = new DefaultCellEditor(new JComboBox(MaterialSchema.getMaterialSchemas()));
            domainToSchemaTable.setDefaultEditor(MaterialSchema.class, editor);
        }

        return domainToSchemaTable;
    }

    private void stopTableEditing()
    {
        // Saving reads the model, so an edit still open in a cell must be pushed into it first.
        if (domainToSchemaTable.isEditing())
        {
            TableCellEditor editor = domainToSchemaTable.getCellEditor();
            if (editor != null)
            {
                // stopCellEditing returns false when the editor refuses its value, and the edit
                // then stays open.
                editor.stopCellEditing();
            }
        }
    }
    
    /**
     * Shows a schema by the name of its file, or by its own text when it has no file; other values
     * pass through to the default rendering, which shows null as empty.
     */
    private static class MaterialSchemaRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * One stateless instance is shared by every table that uses it.
         */
        private static final TableCellRenderer instance = new MaterialSchemaRenderer();
        
        @Override
        public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column)
        {
            if (value instanceof MaterialSchema)
            {
                File file = ((MaterialSchema)value).getFile();
                
                if (file != null)
                {
                    value = file.getName();
                }
                else
                {
                    value = value.toString();
                }
            }

            // The default renderer then applies the selection and focus colors as usual.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Rows hold the domain, its schema and its Boolean flag in columns 0, 1 and 2; saveSettings
     * and getColumnClass both depend on this order.
     */
    private class DomainToSchemaTableModel extends DefaultTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Table columns: 
         * <ul>
         * <li>Domain
         * <li>Schema
         * <li>UseIfcColors
         * </ul>
         */
        DomainToSchemaTableModel()
        {
            super();

            final ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
            final BuildingIndustryDomains[] domains = BuildingIndustryDomains.getAllDomains();
            final Vector data = new Vector();
            
            // Rows follow the order of getAllDomains, one per domain.
            for (int i = 0; i < domains.length; i++)
            {
                final Vector row = new Vector();
                
                row.add(domains[i]);
                row.add(plugin.getMaterialSchema(domains[i]));
                // Stores Boolean objects so the column shows check boxes and the cast in
                // saveSettings holds.
                row.add(plugin.isUseIfcColors(domains[i]) ? Boolean.TRUE : Boolean.FALSE);
                
                data.add(row);
            }
            
            final Vector columnNames = new Vector();
            
            // The header keys use the other settings panel's prefix; they are looked up in the
            // same bundle.
            columnNames.add(res.getString("DomainAndMaterialSchemaSettingsPanel.Column.Domain"));
            columnNames.add(res.getString("DomainAndMaterialSchemaSettingsPanel.Column.Schema"));
            columnNames.add(res.getString("DomainAndMaterialSchemaSettingsPanel.Column.UseIfcColors"));

            setDataVector(data, columnNames);
        }

        public void saveSettings()
        {
            final ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();

            // Store material schemas and IFC color usage
            for (int row = 0; row < getRowCount(); ++row)
            {
                final BuildingIndustryDomains domain = (BuildingIndustryDomains)getValueAt(row, 0);
                final MaterialSchema schema = (MaterialSchema)getValueAt(row, 1);
                
                plugin.setMaterialSchema(domain, schema);
                // Column 2 holds Boolean objects from the constructor or from the check box
                // editor, so the cast holds.
                plugin.setUseIfcColors(domain, (Boolean)getValueAt(row, 2));
            }
        }
        
        @Override
        public Class getColumnClass(final int columnIndex)
        {
            // DefaultTableModel answers Object.class; the switch below replaces that for the three
            // columns this model defines.
            Class clazz = super.getColumnClass(columnIndex);
            
            switch (columnIndex)
            {
                case 0 : clazz =  BuildingIndustryDomains.class; break;
                case 1 : clazz =  MaterialSchema.class; break;
                // Boolean.class makes JTable use its check box renderer and editor for the flag.
                case 2 : clazz = Boolean.class; break;
            }
            
            return clazz;
        }

        @Override
        public boolean isCellEditable(final int row, final int column)
        {
            // The domain column is read only, so each row keeps the domain it was built with and
            // saveSettings stores values under the right domain.
            return column == 1 || column == 2;
        }
    }
    
    private class MaterialSchemaEditorAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        MaterialSchemaEditorAction()
        {
            final ResourceBundle res = ProductModelHandlingPlugin.getInstance().getResources();
                        
            putValue(SHORT_DESCRIPTION, res.getString("MaterialSchemaEditorAction.SHORT_DESCRIPTION"));
            putValue(SMALL_ICON, new SafImageIcon(MaterialSchemaEditorAction.class,
                res.getString("MaterialSchemaEditorAction.ICON")));
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            final MaterialSchemaEditorDialog dialog = new MaterialSchemaEditorDialog();
            
            // The dialog is opened with an empty model array, so it is not tied to any loaded
            // model.
            dialog.setModels(new SModel[0]);
            // Centres the dialog over the window that contains the component that fired the
            // action.
            Ui.centerInContainer(dialog, AbstractSafAction.getWindowComponentFromEvent(e));
            dialog.setVisible(true);
        }
    }
}
