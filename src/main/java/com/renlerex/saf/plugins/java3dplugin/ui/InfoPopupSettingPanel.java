/*
 * Edits and stores the info-popup configuration held in a StringSetting: a table of rows, each
 * pairing an optional filter file, a property reference and a display name. InfoPopUpTableModel
 * parses the setting's XML value into rows, and InfoTable lets the user pick a filter file by
 * double-clicking the first column. The chosen file's serialized filters decide, through
 * loadEntityClass, which entity class supplies the property choices in the combo box cell editor.
 * On commit InfoPanel writes the rows back to the setting as compact XML and saves a
 * pretty-printed copy in the settings folder under the configured filename.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyComboBoxPanel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

@ExtensionInterface
public final class InfoPopupSettingPanel extends SettingsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared by every InfoTable's file chooser; built once with the "filter" type.
     */
    private static final FileTypeFilter fileFilter = new FileTypeFilter("filter");

    /**
     * Assigned only in getSettingUI and deliberately given no initializer, since a field
     * initializer runs after the super constructor and would overwrite a value assigned during it.
     */
    private InfoPanel infoPanel;

    public InfoPopupSettingPanel(SettingGroup group,
                                 ResourceBundle resourceBundle,
                                 String messagePrefix,
                                 String filename)
    {
        super(group, resourceBundle, messagePrefix);
        // Relies on infoPanel having been set by getSettingUI for a StringSetting before this
        // point; if several StringSettings were handled, only the panel created last receives the
        // filename.
        infoPanel.setFilename(filename);
    }

    @Override
    protected SettingUI getSettingUI(Setting setting, String messagePrefix)
    {
        // Every StringSetting is edited through an InfoPanel table instead of the default UI, and
        // each call replaces infoPanel.
        if (setting instanceof StringSetting) {
            infoPanel = new InfoPanel((StringSetting)setting);
            return infoPanel;
        }

        return super.getSettingUI(setting, messagePrefix);
    }

    /**
     * Derives the single entity class that a filter file selects, falling back to Entity.class.
     * The file must hold a serialized Vector of ClassAndPropertyFilter; only filters in the
     * include state count, and their distinct non-null classes are collected. Example: include A,
     * exclude B, include A gives [A] and returns A; include A, include C gives two classes and
     * returns Entity.class. A null or missing file, or any read or cast failure, also yields
     * Entity.class after the stack trace is printed.
     */
    private static Class<? extends Entity> loadEntityClass(File filterFile)
    {
        Class<? extends Entity> entityClass = Entity.class;
        if (filterFile != null && filterFile.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(filterFile));
                List<Class<?>> filterTypes = new ArrayList<>();
                @SuppressWarnings("unchecked")
                Vector<ClassAndPropertyFilter> filters =
                        (Vector<ClassAndPropertyFilter>)ois.readObject();
                for (ClassAndPropertyFilter filter : filters) {
                    if (filter.getFilterState() != ClassAndPropertyFilter.FilterState.include) {
                        continue;
                    }
                    Class<?> filterType = filter.getClazz();
                    if (filterType != null && !filterTypes.contains(filterType)) {
                        filterTypes.add(filterType);
                        // Two distinct classes already rule out a single result, so reading
                        // further filters cannot change the outcome.
                        if (filterTypes.size() > 1) {
                            break;
                        }
                    }
                }
                if (filterTypes.size() == 1) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Entity> entityClazz = (Class<? extends Entity>)filterTypes.get(0);
                    entityClass = entityClazz;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when readObject or the cast throws.
                try {
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return entityClass;
    }

    /**
     * The table to edit the rows of the InfoPopup component.
     */
    private static final class InfoTable extends SafTable implements MouseListener
    {
        private static final long serialVersionUID = 1L;

        private InfoTable(StringSetting setting)
        {
            // Renderer and editor are registered by column class rather than on the model, so they
            // keep applying after reset installs a new model.
            super(new InfoPopUpTableModel(setting));
            setDefaultRenderer(File.class, new FileRenderer());
            setDefaultEditor(
                    PropertyReference.class,
                    new PropertyComboBoxPanelCellEditor(new PropertyComboBoxPanel(false, false)));
            TableCellEditor editor = getDefaultEditor(String.class);
            setDefaultEditor(String.class, editor);

            // The table listens to its own clicks because the file column is not editable; a
            // double-click is the only way to set a filter file.
            addMouseListener(this);
        }

        @Override
        public Vector<Object> getDataRow()
        {
            // Returns a copy of the selected row, so the caller can change it without touching the
            // model, or a fresh TYPE default row when no valid row is selected.
            InfoPopUpTableModel model = (InfoPopUpTableModel)getModel();
            int index = getSelectedRow();
            return (index >= 0 && index < getRowCount()) ? model.getRowCopy(index) : model.createDefaultRow();
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Uses the table's current selection rather than the click point, relying on the first
            // click of the double-click having selected the cell.
            int column = getSelectedColumn();
            int row = getSelectedRow();

            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && row >= 0 && column == 0) {
                JFileChooser chooser = new JFileChooser(FilteringPlugin.getInstance().getFilterFolder());
                chooser.setDialogTitle(
                        Java3dPlugin.getInstance().getString("InfoPopupSettingPanel.OpenFilter"));
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileFilter(fileFilter);
                if (chooser.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = chooser.getSelectedFile();
                    // Stores the File in column 0, then may replace the property so it stays valid
                    // for the class the new filter selects.
                    setValueAt(selectedFile, row, column);
                    updatePropertyForFile(selectedFile, row);
                }
            }
        }

        /**
         * Keeps the row's property valid for the new filter's class: if that class offers
         * properties and the current one is not among them, the first non-null property is set.
         * Setting column 1 goes through the model's setValueAt, which also overwrites the display
         * name. When the class offers none, or still offers the current property, the row is left
         * unchanged.
         */
        private void updatePropertyForFile(File filterFile, int row)
        {
            Class<? extends Entity> entityClass = loadEntityClass(filterFile);
            PropertyReference currentPropertyReference = (PropertyReference)getValueAt(row, 1);
            List<PropertyReference> properties = Arrays.asList(
                    FilteringPlugin.getInstance().getPropertiesForClass(entityClass));
            if (!properties.isEmpty() && !properties.contains(currentPropertyReference)) {
                for (PropertyReference property : properties) {
                    if (property != null) {
                        setValueAt(property, row, 1);
                        break;
                    }
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // nothing to do
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            // nothing to do
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            // nothing to do
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // nothing to do
        }

        /**
         * Renders the filter column: a non-File value such as the "*" placeholder shows as "*",
         * and a File shows its name, with its absolute path as tooltip when it exists and red text
         * when it does not.
         */
        private static final class FileRenderer extends JPanel implements TableCellRenderer
        {
            private static final long serialVersionUID = 1L;

            private final JLabel label = new JLabel();

            private FileRenderer()
            {
                super(new BorderLayout());
                add(label, BorderLayout.CENTER);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column)
            {
                // One panel is reused for every cell, so background, colour, text and tooltip are
                // all set on each call to keep values from a previously drawn cell from showing.
                setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

                String text = "*";
                String toolTipText = "";
                Color color = getForeground();
                if (value instanceof File) {
                    File file = (File)value;
                    text = file.getName();
                    if (file.exists()) {
                        toolTipText = file.getAbsolutePath();
                    } else {
                        color = Color.RED;
                    }
                }
                label.setForeground(color);
                label.setText(text);
                label.setToolTipText(toolTipText);
                setToolTipText(toolTipText);

                return this;
            }
        }
    }

    /**
     * Settings UI wrapping the InfoTable and its toolbar; commit, reset and cancel keep the
     * StringSetting and the table in step.
     */
    private static final class InfoPanel extends JPanel implements TableSettingsUI
    {
        private static final long serialVersionUID = 1L;

        private final StringSetting setting;
        private final InfoTable table;
        /**
         * Name of the file written into the settings folder on commit; setFilename maps null or
         * empty to ".".
         */
        private String filename = ".";

        private InfoPanel(StringSetting setting)
        {
            super(new BorderLayout(0, 5));
            this.setting = setting;
            table = new InfoTable(setting);
            add(table.createPanelWithToolBar(true, true, false, 8),
                BorderLayout.CENTER);
        }

        @Override
        public void commit()
        {
            Document doc = new Document();
            Element root = new Element("info");

            // Writes one row element per table row that has a non-null property; rows without a
            // property are dropped.
            for (int i = 0; i < table.getRowCount(); ++i) {
                PropertyReference propertyReference = (PropertyReference)table.getValueAt(i, 1);
                if (propertyReference != null) {
                    Element rowElement = new Element("row");
                    root.addContent(rowElement);
                    Object fileObject = table.getValueAt(i, 0);
                    // A "*" string in the file column means no filter, so no filter attribute is
                    // written.
                    if (fileObject instanceof String) {
                        fileObject = null;
                    }
                    File file = (File)fileObject;
                    if (file != null) {
                        String path = file.getAbsolutePath();
                        // Files under the filter folder are stored relative to the user data
                        // directory; all others keep their absolute path.
                        if (Utils.isAncestorOf(FilteringPlugin.getInstance().getFilterFolder(), file)) {
                            path = Utils.getRelativePath(file, Application.getUserDataDirectory());
                        }
                        rowElement.setAttribute("filter", toForwardSlashes(path));
                    }
                    // Read through the model's getValueAt, so at most the first 10 characters are
                    // stored.
                    String displayName = (String)table.getValueAt(i, 2);
                    if (displayName != null && !displayName.isEmpty()) {
                        rowElement.setAttribute("displayname", displayName);
                    }
                    PropertyReferenceSerializer s = new PropertyReferenceSerializer(propertyReference);
                    s.addToXml(rowElement);
                }
            }
            doc.setRootElement(root);

            // The compact US-ASCII string becomes the setting value; the same document is then
            // saved again, pretty-printed, as a separate file.
            Format format = Format.getCompactFormat();
            format.setEncoding("US-ASCII");
            XMLOutputter outputter = new XMLOutputter(format);
            String value = outputter.outputString(doc);
            setting.setValue(value);

            saveDocument(doc, filename);
        }

        /**
         * Writes to the named file inside the settings folder, replacing any earlier content.
         * Failures are printed and otherwise ignored, so commit still completes with the setting
         * already updated.
         */
        private static void saveDocument(Document doc, String filename)
        {
            File file = new File(Application.getSettingsFolder(), filename);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
                xmlOutputter.output(doc, new BufferedOutputStream(fos));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        private String toForwardSlashes(String filePath)
        {
            // The regex "\\\\" matches one backslash, so a path such as a\b\c.filter becomes
            // a/b/c.filter.
            return filePath.replaceAll("\\\\", "/");
        }

        @Override
        public void reset()
        {
            // Resets the setting first so the rebuilt model reads the restored value.
            setting.resetValue();
            table.setModel(new InfoPopUpTableModel(setting));
        }

        @Override
        public void cancel()
        {
            // Drops pending edits by making the edit value equal the committed value again; the
            // table rows are not rebuilt here.
            setting.setEditValue(setting.getValue());
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            // A Swing container's setEnabled does not reach its children, so the table is switched
            // explicitly.
            table.setEnabled(enabled);
            super.setEnabled(enabled);
        }

        @SuppressFBWarnings(value = { "NM_CONFUSING" },
                justification = "Filename is written in different ways")
        public void setFilename(String filename)
        {
            if (filename == null || filename.isEmpty()) {
                filename = ".";
            }
            this.filename = filename;
        }
    }

    /**
     * Three columns: the filter File or the "*" placeholder, the PropertyReference, and the
     * display name String.
     */
    private static final class InfoPopUpTableModel extends DefaultTableModel implements ModifiableTableModel
    {
        private static final long serialVersionUID = 1L;

        private InfoPopUpTableModel(StringSetting setting)
        {
            // Starts with no rows and three unnamed columns; getColumnName supplies the headers.
            super(0, 3);

            ArrayList<InfoPopupData> infoPopupPropertyList =
                    InfoPopupData.readFromXml(setting.getValue());
            for (InfoPopupData infoPopupProperty : infoPopupPropertyList) {
                Vector<Object> data = new Vector<>(3);
                data.add(infoPopupProperty.getFilterFile());
                data.add(infoPopupProperty.getPropertyReference());
                data.add(infoPopupProperty.getDisplayName());
                addRow(data);
            }

            // With no stored rows, two defaults are added: an unfiltered TYPE row from
            // createDefaultRow and an unfiltered NAME row, each showing its property's text as
            // display name.
            if (infoPopupPropertyList.isEmpty()) {
                addRow(createDefaultRow());
                Vector<Object> data = new Vector<>(3);
                data.add("*");
                IdentificationPropertyReference propertyReference =
                        new IdentificationPropertyReference(IdentificationType.NAME);
                data.add(propertyReference);
                data.add(propertyReference.toString());
                addRow(data);
            }
        }

        @Override
        public void addRow(int index, Vector<Object> row)
        {
            // Inserts at the given index and shifts later rows down.
            insertRow(index, row);
        }

        /**
         * Shallow copy: the row Vector is new, but its file, property and name objects are shared.
         * Returns null for an out-of-range index.
         */
        private Vector<Object> getRowCopy(int index)
        {
            if (index >= 0 && index < dataVector.size()) {
                //noinspection unchecked
                Vector<Object> origin = (Vector<Object>)dataVector.get(index);
                return new Vector<>(origin);
            }
            return null;
        }

        private Vector<Object> createDefaultRow()
        {
            Vector<Object> vector = new Vector<>(3);
            vector.add("*");
            IdentificationPropertyReference propertyReference =
                    new IdentificationPropertyReference(IdentificationType.TYPE);
            vector.add(propertyReference);
            vector.add(propertyReference.toString());
            return vector;
        }

        @Override
        public String getColumnName(int column)
        {
            if (column == 0) {
                return Java3dPlugin.getInstance().getString("Settings.InfoPopUpTableModel-Column1.NAME");
            }
            if (column == 1) {
                return Java3dPlugin.getInstance().getString("Settings.InfoPopUpTableModel-Column2.NAME");
            }
            if (column == 2) {
                return Java3dPlugin.getInstance().getString("Settings.InfoPopUpTableModel-Column3.NAME");
            }
            return null;
        }

        @Override
        public void moveRows(int[] rows, int offset)
        {
            // Each listed row is moved on its own in array order, so later indices refer to
            // positions after earlier moves; rows {2, 3} with offset -1 move row 2 to 1, then row
            // 3 to 2.
            for (int row : rows) {
                moveRow(row, row, row + offset);
            }
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            Object object = super.getValueAt(row, column);
            // Display names longer than 10 characters are cut when read, so a stored
            // "LongDisplayName" reads as "LongDispla". The cast assumes column 2 holds only
            // strings.
            if (column == 2 && object != null && ((String)object).length() > 10) {
                object = ((String)object).substring(0, 10);
            }
            return object;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column)
        {
            // Choosing a property overwrites the display name with the property's text, cut to 10
            // characters, before the property itself is stored, so a custom name is replaced on
            // every property change.
            if (column == 1 && aValue instanceof PropertyReference) {
                String string = aValue.toString();
                if (string.length() > 10) {
                    string = string.substring(0, 10);
                }
                super.setValueAt(string, row, 2);
            }

            super.setValueAt(aValue, row, column);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            // These classes make InfoTable use FileRenderer for column 0 and the property combo
            // box editor for column 1.
            if (columnIndex == 0) {
                return File.class;
            }
            if (columnIndex == 1) {
                return PropertyReference.class;
            }
            if (columnIndex == 2) {
                return String.class;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Column 0 is read-only for editing; the double-click chooser fills it through
            // setValueAt, which does not check editability.
            return column == 1 || column == 2;
        }
    }

    /**
     * Cell editor that fills the property combo box with the properties of the class
     * selected by the row's filter file.
     */
    private static final class PropertyComboBoxPanelCellEditor extends ComboBoxPanelCellEditor
    {
        private static final long serialVersionUID = 1L;

        private final PropertyComboBoxPanel propertyComboBoxPanel;

        private PropertyComboBoxPanelCellEditor(PropertyComboBoxPanel propertyComboBox)
        {
            super(propertyComboBox);
            propertyComboBoxPanel = propertyComboBox;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int rowIndex,
                                                     int vColIndex)
        {
            // The combo box choices are rebuilt on every edit from the row's current filter, so
            // they follow a file chosen since the last edit.
            JComboBox comboBox = (JComboBox)getComponent();

            // The "*" placeholder is not a File, so null is passed and the choices come from
            // Entity.class.
            Object filter = table.getValueAt(rowIndex, 0);
            Class<? extends Entity> filterClass =
                    loadEntityClass(filter instanceof File ? (File)filter : null);

            PropertyReference[] properties =
                    FilteringPlugin.getInstance().getPropertiesForClass(filterClass);
            // PropertySetPropertyReference entries already in the combo box are kept across
            // rebuilds and appended after the class's own properties.
            ArrayList<PropertySetPropertyReference> propertySetProperties = new ArrayList<>();
            // Assumes the combo box uses a DefaultComboBoxModel.
            DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
            for (int i = model.getSize() - 1; i >= 0; --i) {
                if (model.getElementAt(i) instanceof PropertySetPropertyReference) {
                    propertySetProperties.add((PropertySetPropertyReference)model.getElementAt(i));
                }
            }
            model.removeAllElements();
            for (PropertyReference property : properties) {
                if (property != null) {
                    model.addElement(property);
                }
            }
            for (PropertySetPropertyReference property : propertySetProperties) {
                if (property != null) {
                    model.addElement(property);
                }
            }

            // Selects the cell's current property, or the first choice when the cell is empty.
            if (value != null) {
                model.setSelectedItem(value);
            } else if (model.getSize() > 0) {
                model.setSelectedItem(model.getElementAt(0));
            }

            // Passes the class and the current value on to the panel as well, so its own state
            // matches the rebuilt list.
            propertyComboBoxPanel.setClass(filterClass, (PropertyReference)value);

            return super.getTableCellEditorComponent(table, value, isSelected, rowIndex, vColIndex);
        }
    }
}
