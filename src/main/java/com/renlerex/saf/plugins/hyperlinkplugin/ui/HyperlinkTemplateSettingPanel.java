/*
 * Shows the stored hyperlink template resources as a one-column table without a header inside a
 * settings panel, used for every StringSetting of the group. The table model loads its rows from
 * HyperlinkPlugin.getHyperlinkTemplatesFromFile when it is built. Rows are added through the
 * table's add action and replaced by double-clicking, both via
 * HyperlinkPlugin.showOpenFileChooser. Nothing is persisted until commit, which turns the rows
 * into a resources XML document and passes it to
 * HyperlinkPlugin.saveHyperlinkTemplatesToSettingsFile; reset and cancel do nothing.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jdom2.Document;
import org.jdom2.Element;

@ExtensionInterface
public final class HyperlinkTemplateSettingPanel
        extends SettingsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Foreground the renderer uses for resources whose exists() returns false.
     */
    private static final Color errorColor2 = Colors.getColor("errorTextColor");

    /**
     * Assigned when a HyperlinkTemplatePanel is constructed, then read by that panel's mouse
     * listener, commit and setEnabled.
     */
    private HyperlinkTemplateTable table;

    public HyperlinkTemplateSettingPanel(SettingGroup group, ResourceBundle bundle, String panelKey)
    {
        super(group, bundle, panelKey);
    }

    @Override
    protected SettingUI getSettingUI(Setting setting, String key)
    {
        // Every StringSetting is shown as the template table; any other setting type gets the
        // inherited UI.
        if (setting instanceof StringSetting) {
            return new HyperlinkTemplatePanel();
        }
        return super.getSettingUI(setting, key);
    }

    private final class HyperlinkTemplatePanel
            extends JPanel
            implements TableSettingsUI
    {
        private static final long serialVersionUID = 1L;

        private HyperlinkTemplatePanel()
        {
            setLayout(new GridBagLayout());

            table = new HyperlinkTemplateTable();

            table.addMouseListener(new MouseAdapter() {
                @SuppressWarnings("unchecked")
                @Override
                public void mouseClicked(MouseEvent event)
                {
                    // Acts only on a left-button double click with a selected row; r is -1 when no
                    // row is selected.
                    int r = table.getSelectedRow();
                    if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2 && r >= 0) {
                        // The chooser opens at the row's current resource and gets false as its
                        // last argument, where the add action passes true.
                        List<Resource> resources =
                            HyperlinkPlugin.showOpenFileChooser(event,
                                                                (Resource)table.getValueAt(r, 0),
                                                                false);
                        // The row is replaced only when exactly one resource comes back; removing
                        // row r and inserting at r keeps its position, e.g. rows A, B, C with B
                        // replaced by D become A, D, C.
                        if (resources != null && resources.size() == 1) {
                            Vector<Object> res = new Vector<Object>(1);
                            res.add(resources.get(0));
                            HyperlinkTemplateTableModel model = (HyperlinkTemplateTableModel)table.getModel();
                            model.removeRow(r);
                            model.addRow(r, res);
                        }
                    }
                }
            });

            // The model reads the template file when it is constructed, so the rows exist as soon
            // as it is set; with no header, the single column shows no title.
            table.setModel(new HyperlinkTemplateTableModel());
            table.setTableHeader(null);

            setLayout(new BorderLayout(0, 5));
            add(table.createPanelWithToolBar(true, false, false, 10), BorderLayout.CENTER);
        }

        @Override
        public void commit()
        {
            // Rebuilds the whole settings document from the current rows on every commit.
            Document doc = new Document();
            Element rootElement = new Element("resources");
            List<Resource> addedResources = new ArrayList<Resource>(table.getRowCount());
            for (int i = 0;  i < table.getRowCount(); ++i) {
                Resource resource = (Resource)table.getValueAt(i, 0);
                // Null cells and resources equal to one already written are skipped, so duplicates
                // are stored once, in first-seen order.
                if (resource != null && !addedResources.contains(resource)) {
                    addedResources.add(resource);
                    if (resource instanceof ResourceFile) {
                        File file = ((ResourceFile)resource).getFile();
                        if (file != null) {
                            String res = file.getAbsolutePath();
                            // Files under the template folder are stored relative to the user data
                            // directory and all others by absolute path; a ResourceFile whose
                            // getFile() is null writes nothing.
                            if (Utils.isAncestorOf(HyperlinkPlugin.getHyperlinkTemplateFolder(), file)) {
                                res = Utils.getRelativePath(file, Application.getUserDataDirectory());
                            }
                            // Stored paths use forward slashes, e.g. C:\tmp\a.js becomes
                            // C:/tmp/a.js.
                            rootElement.addContent(new Element("file").addContent(normalizePath(res)));
                        }
                    }
                    else if (resource instanceof Resource) {
                        // Any resource that is not a file is stored by its location, with its
                        // provider name as an attribute.
                        Element elByResource = new Element("resource");
                        elByResource.addContent(resource.getLocation());
                        elByResource.setAttribute("provider", resource.getResourceProviderName());
                        rootElement.addContent(elByResource);
                    }
                }
            }
            doc.setRootElement(rootElement);
            HyperlinkPlugin.saveHyperlinkTemplatesToSettingsFile(doc);
        }

        private String normalizePath(String path)
        {
            // The regex "\\\\" matches one literal backslash, and each one is replaced by a slash.
            return path.replaceAll("\\\\", "/");
        }

        @Override
        public void reset()
        {
        }

        @Override
        public void cancel()
        {
            // Do nothing.
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            // The table sits inside the toolbar panel, and JPanel.setEnabled does not pass the
            // flag on to children, so the table is set directly.
            table.setEnabled(enabled);
            super.setEnabled(enabled);
        }
    }

    private final class HyperlinkTemplateTable
            extends SafTable
    {
        private static final long serialVersionUID = 1L;

        private HyperlinkTemplateTable()
        {
            // The add button fills rows from the file chooser instead of adding empty rows;
            // Resource cells use the custom renderer, which getColumnClass applies to column 0.
            setAddRowAction(new InsertRowAction());
            setDefaultRenderer(Resource.class, new ResourceRenderer());
        }

        private final class ResourceRenderer
                extends JPanel
                implements TableCellRenderer
        {
            private static final long serialVersionUID = 1L;

            private final JLabel label = new JLabel();

            private ResourceRenderer()
            {
                super(new BorderLayout());
                add(label, BorderLayout.CENTER);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                // One renderer instance draws every cell, so each call resets the background,
                // text, color and tooltip.
                setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                String name = "";
                String tooltip = null;
                Color color = getForeground();

                // Values that are not a Resource render as an empty name in the default color;
                // missing resources are drawn in the error color with no tooltip, and existing
                // ones get their pretty location as tooltip.
                if (value instanceof Resource) {
                    Resource resource = (Resource)value;
                    name = resource.getName();
                    if (resource.exists()) {
                        tooltip = ResourceUtils.getPrettyLocation(resource, true, true);
                    }
                    else {
                        color = errorColor2;
                    }
                }

                label.setIcon(HyperlinkPlugin.getInstance().getIcon());
                label.setForeground(color);
                label.setText(name);
                label.setToolTipText(tooltip);
                setToolTipText(tooltip);

                return this;
            }
        }

        private final class InsertRowAction
                extends AddRowAction
        {
            private static final long serialVersionUID = 1L;

            private InsertRowAction()
            {
                super();
            }

            @Override
            public void performAction(ActionEvent event)
            {
                List<Resource> resources = HyperlinkPlugin.showOpenFileChooser(event, null, true);
                // A cancelled or empty choice adds nothing; otherwise each chosen resource is
                // appended at the end, in the returned order.
                if (resources == null || resources.isEmpty()) {
                    return;
                }
                for (Resource resource : resources) {
                    Vector<Object> res = new Vector<Object>(1);
                    res.add(resource);
                    ((HyperlinkTemplateTableModel)getModel()).addRow(getModel().getRowCount(), res);
                }
            }
        }
    }

    private static final class HyperlinkTemplateTableModel
            extends DefaultTableModel
            implements ModifiableTableModel
    {
        private static final long serialVersionUID = 1L;

        private HyperlinkTemplateTableModel()
        {
            // Starts with zero rows and one column, then appends one row per resource read from
            // the template file.
            super(0, 1);
            for (Resource resource : HyperlinkPlugin.getHyperlinkTemplatesFromFile()) {
                Vector<Object> res = new Vector<Object>(1);
                res.add(resource);
                addRow(res);
            }
        }

        @Override
        public void addRow(int row, Vector<Object> v)
        {
            // Inserts at the given index instead of appending; the double-click replacement relies
            // on this to keep the row's position.
            insertRow(row, v);
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            return column == 0 ? Resource.class : null;
        }

        @Override
        public void moveRows(int[] rows, int index)
        {
            // Do nothing
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Cells are never edited in place; every change goes through the file chooser.
            return false;
        }
    }
}
