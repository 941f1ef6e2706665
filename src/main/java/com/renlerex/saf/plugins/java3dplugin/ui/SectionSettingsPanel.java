/*
 * Builds the settings page for per-discipline section styling. Each string setting in the group is
 * shown as an editable table whose rows are SectionSettings entries, loaded from
 * AdvancedSectionSettings.xml in the application settings folder. Edits flow from the cell editors
 * and the color dialog into AdvancedSettingsTableModel, which changes the shared
 * AdvancedSectionSettings object and fires table events. The panel listens to those events and
 * pushes the XML string into the setting's edit value. Only commit writes the XML file and the
 * setting's committed value. Column indices 0 to 4 (discipline, line color, line thickness, fill
 * flag, fill color) are shared by the model, the click handler and the column classes that pick
 * renderers and editors.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.ColorUtils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.AdvancedSectionSettings;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SectionSettings;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialTableCellRenderer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI for discipline specific settings.
 *
 */
@edu.umd.cs.findbugs.annotations.SuppressFBWarnings(value = "SE_BAD_FIELD")
public final class SectionSettingsPanel extends SettingsPanel {

    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 1L;

    /**
     * Line thicknesses offered by the thickness combo editor. They are stored as Float so they
     * match the Float class of column 2, and the thickness renderers show them as whole numbers.
     */
    private static final Float[] thicknessChoices = {1f, 2f, 3f, 4f, 5f};

    /**
     * Creates a panel associated with the specified setting group.
     *
     * @param group    Setting group.
     */
    public SectionSettingsPanel(SettingGroup group, ResourceBundle bundle, String language) {
        super(group, bundle, language);
    }

    @Override
    protected SettingsPanel.SettingUI getSettingUI(Setting setting, String language) {
        // Every string setting in the group gets its own table panel, and each such panel reads
        // the same XML file when it is created. Other setting types keep the base class UI.
        if (setting instanceof StringSetting stringSetting) {
            return new AdvancedSectionSettingsPanel(stringSetting);
        }
        return super.getSettingUI(setting, language);
    }

    /**
     * Setting UI holding the section table. The StringSetting carries the table serialized as an
     * XML string, while the file in the settings folder keeps the committed copy between sessions.
     */
    private static final class AdvancedSectionSettingsPanel
        extends JPanel
        implements TableSettingsUI {

        private static final long serialVersionUID = 1L;

        private final StringSetting setting;
        private final SectionConfigTable table;
        private final File file;

        private AdvancedSectionSettingsPanel(StringSetting setting) {
            super(new BorderLayout(0, Theme.getInset()));

            this.setting = setting;

            file = new File(Application.getSettingsFolder(),
                "AdvancedSectionSettings.xml");
            // A missing file, or one that fails to parse, falls back to an empty default settings
            // object, so the table always has a model. Read errors are only logged.
            AdvancedSectionSettings settings = null;
            if (file.exists()) {
                try {
                    settings = AdvancedSectionSettings.fromXML(file);
                } catch (Exception e) {
                    log.error("Error in reading advanced section settings.", e);
                }
            }
            if (settings == null) {
                settings = new AdvancedSectionSettings();
            }

            AdvancedSettingsTableModel tableModel = new AdvancedSettingsTableModel(settings);
            table = new SectionConfigTable(tableModel);

            add(table.createPanelWithToolBar(true, false, false, Theme.getInset()), BorderLayout.CENTER);

            // Any model change, including row inserts and deletes, stores the current XML in the
            // setting's edit value only. Nothing reaches the file until commit.
            tableModel.addTableModelListener(e -> save(true));
        }

        @Override
        public void commit() {
            save(false);
        }

        /**
         * With isEdit true, the XML string only becomes the setting's pending edit value. With
         * false, it is first written to the file and then set as the committed value. A failure in
         * serializing or writing is logged and swallowed, so a failure before the setter is
         * reached leaves the setting unchanged.
         */
        private void save(boolean isEdit) {
            try {
                AdvancedSettingsTableModel model = (AdvancedSettingsTableModel) table
                    .getModel();
                AdvancedSectionSettings settings = model.getData();
                String settingValue = settings.advSettingToXMLString();
                if (isEdit) {
                    setting.setEditValue(settingValue);
                } else {
                    settings.toXML(file);
                    setting.setValue(settingValue);
                }
            } catch (Exception ex) {
                log.error("Failed to save advanced section setting.", ex);
            }
        }

        @Override
        public void reset() {
            // Restores the setting's default and swaps in a fresh, empty settings model. The
            // table's own tableModel field is replaced as well, because getDataRow reads that
            // field rather than the JTable model. The save listener is attached again because it
            // was registered on the old model. The XML file is not touched here.
            setting.resetValue();
            AdvancedSectionSettings settings = new AdvancedSectionSettings();
            AdvancedSettingsTableModel tableModel = new AdvancedSettingsTableModel(settings);
            table.setModel(tableModel);
            table.tableModel = tableModel;
            tableModel.addTableModelListener(e -> save(true));
        }

        @Override
        public void cancel() {
            // Discards pending edits by copying the committed value back into the edit value. The
            // table contents are left as they are.
            setting.setEditValue(setting.getValue());
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Forwards the enabled state to the table. handleMouseClick checks that state, so a
            // disabled table also ignores clicks on color cells.
            table.setEnabled(enabled);
            super.setEnabled(enabled);
        }
    }

    /**
     * Combo box list renderer for the thickness editor. A Float such as 3.0f is shown as "3";
     * intValue truncates, so 2.7f would also read "2".
     */
    private static final class ThickessListValueRenderer
        extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        private ThickessListValueRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getListCellRendererComponent(JList<?> list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
            if (value instanceof Float float1) {
                value = Integer.toString(float1.intValue());
            }

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    /**
     * Table renderer for Float cells, so the thickness column shows the same whole-number text as
     * the combo list.
     */
    private static final class ThicknessTableCellRenderer
        extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        private ThicknessTableCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
            if (value instanceof Float floatValue) {
                value = Integer.toString(floatValue.intValue());
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        }
    }

    /**
     * SafTable for the section rows. It registers renderers and editors by column class, so they
     * apply to whichever column the model reports with that class. For the two color columns,
     * which the model marks as not editable, it opens a color dialog instead.
     */
    private static final class SectionConfigTable
        extends SafTable {

        private static final long serialVersionUID = 1L;

        /**
         * Same model that the JTable shows. Reset replaces both together, so the row helpers below
         * keep working on the displayed data.
         */
        private AdvancedSettingsTableModel tableModel;

        private SectionConfigTable(AdvancedSettingsTableModel tableModel) {
            super(tableModel);
            this.tableModel = tableModel;

            initDomainColumn();
            initColorColumn();
            initThicknessColumn();
        }

        /**
         * Thickness cells are edited through a combo of the fixed choices, and both the list
         * entries and the cell are shown as integers.
         */
        private void initThicknessColumn() {
            JComboBox<Float> editor = new JComboBox<>(thicknessChoices);
            ThickessListValueRenderer renderer = new ThickessListValueRenderer();
            editor.setRenderer(renderer);
            setDefaultRenderer(Float.class, new ThicknessTableCellRenderer());
            setDefaultEditor(Float.class, new DefaultCellEditor(editor));
        }

        /**
         * Color cells only get a renderer here. Editing goes through the mouse listener, because
         * the model refuses in-table editing of columns 1 and 4.
         */
        private void initColorColumn() {
            final MaterialTableCellRenderer renderer = new MaterialTableCellRenderer();
            setDefaultRenderer(Color.class, renderer);

            addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    handleMouseClick(e);
                }
            });
        }

        private void initDomainColumn() {
            // Domains are offered in the same sorted order that getUnusedDiscipline searches.
            BuildingIndustryDomains[] domains = getSortedDomains();
            final JComboBox<BuildingIndustryDomains> ac = new JComboBox<>(domains);
            ac.setRenderer(Ui.getDomainListCellRenderer());

            setDefaultRenderer(BuildingIndustryDomains.class, Ui.getDomainTableCellRenderer());
            final DefaultCellEditor editor = new DefaultCellEditor(ac);
            setDefaultEditor(BuildingIndustryDomains.class, editor);
        }

        /**
         * Returns the values of the selected row, or a default row when no row is selected. With
         * no selection, getSelectedRow gives -1, which isOutOfRange rejects.
         */
        @Override
        public Vector<Object> getDataRow() {
            int selectedRow = getSelectedRow();
            if (tableModel.isOutOfRange(selectedRow)) {
                return tableModel.createDefaultRow();
            } else {
                return tableModel.getRowData(selectedRow);
            }
        }

        /**
         * Opens the color dialog for a left double click or a right click on a line color or fill
         * color cell of an existing row. Clicks elsewhere, outside the rows, or on a disabled
         * table do nothing.
         */
        private void handleMouseClick(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }

            int row = rowAtPoint(e.getPoint());
            if (row < 0 || row >= getRowCount()) {
                return;
            }

            int column = columnAtPoint(e.getPoint());
            // Only columns 1 (line color) and 4 (fill color) are handled here.
            if (column != 4 && column != 1) {
                return;
            }

            // Edit on a left double click or on a right click.
            if (!(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2
                || SwingUtilities.isRightMouseButton(e))) {
                return;
            }

            editColorCell(row, column);
        }

        /**
         * Opens the material dialog preset with the cell's color and with a transparency derived
         * from that color. When the cell is null, a section default color is used as the starting
         * point.
         */
        private void editColorCell(int row, int column) {
            Color material = (Color) tableModel.getValueAt(row, column);
            if (material == null) {
                if (column == 2) {
                    material = SectionSettings.DEFAULT_LINE_COLOR;
                } else {
                    material = SectionSettings.DEFAULT_FILL_COLOR;
                }
            }
            final Application app = Application.getApplication();

            // The dialog is owned by the application frame but centered over this table.
            MaterialSettingDialog dialog = new MaterialSettingDialog(app.getFrame());
            Ui.centerInContainer(dialog, this);
            dialog.setColor(material);
            dialog.setTransparency(ColorUtils.getTransparency(material));
            dialog.setVisible(true);
            // OK stores the chosen color through the model. The model's update event then
            // triggers save(true).
            if (dialog.getButton() == MaterialSettingDialog.OK_BUTTON) {
                tableModel.setValueAt(dialog.getColor(), row, column);
            } else if (dialog.getButton() == MaterialSettingDialog.RESET_BUTTON) {
                tableModel.setValueAt(null, row, column);
            }
        }
    }

    /**
     * Adapts the shared AdvancedSectionSettings to the table: each row is one SectionSettings
     * entry in list order, and each column is one of its fields. Every change goes through
     * setValueAt, addRow or removeRow, so listeners get the matching table event.
     */
    private static final class AdvancedSettingsTableModel
        extends AbstractTableModel
        implements ModifiableTableModel {

        private static final long serialVersionUID = 1L;
        private static final String[] columnNames;

        static {
            // Column titles are looked up once from the plugin's strings, when the class is first
            // loaded. Their order fixes the column indices used by getValueAt, setValueAt and
            // getColumnClass.
            Java3dPlugin inst = Java3dPlugin.getInstance();
            columnNames = new String[] {
                inst.getString("Settings.AdvancedSectionSettingsTableModel-Discipline.NAME"),
                inst.getString("Settings.AdvancedSectionSettingsTableModel-LineColor.NAME"),
                inst.getString("Settings.AdvancedSectionSettingsTableModel-LineThickness.NAME"),
                inst.getString("Settings.AdvancedSectionSettingsTableModel-FillSections.NAME"),
                inst.getString("Settings.AdvancedSectionSettingsTableModel-FillColor.NAME")};
        }

        private final AdvancedSectionSettings data;

        private AdvancedSettingsTableModel(AdvancedSectionSettings data) {
            this.data = data;
        }

        public AdvancedSectionSettings getData() {
            return data;
        }

        @Override
        public int getRowCount() {
            return getData().getSettings().size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        @Nullable
        @SuppressFBWarnings("URV_INHERITED_METHOD_WITH_RELATED_TYPES")
        public Object getValueAt(final int row, final int column) {
            // Rows outside the list and unknown columns yield null instead of throwing.
            if (isOutOfRange(row)) {
                return null;
            }

            final SectionSettings rs = getData().getSettings().get(row);
            switch (column) {
                case 0:
                    return rs.getDiscipline();
                case 1:
                    return rs.getLineColor();
                case 2:
                    return rs.getLineThickness();
                case 3:
                    return rs.getFillSections();
                case 4:
                    return rs.getFillColor();
                default:
                    return null;
            }
        }

        /**
         * A value of the wrong type for its column is ignored, but the cell update is still fired.
         * Out-of-range rows and unknown columns return without any event.
         */
        @Override
        public void setValueAt(final Object aValue, final int row, final int column) {
            if (isOutOfRange(row)) {
                return;
            }

            final SectionSettings rs = getData().getSettings().get(row);
            switch (column) {
                case 0:
                    if (aValue instanceof BuildingIndustryDomains) {
                        rs.setDiscipline((BuildingIndustryDomains) aValue);
                    }
                    break;
                case 1:
                    if (aValue instanceof Color) {
                        rs.setLineColor((Color) aValue);
                    }
                    break;
                case 2:
                    if (aValue instanceof Float) {
                        rs.setLineThickness((Float) aValue);
                    }
                    break;
                case 3:
                    if (aValue instanceof Boolean) {
                        rs.setFillSections((Boolean) aValue);
                    }
                    break;
                case 4:
                    if (aValue instanceof Color) {
                        rs.setFillColor((Color) aValue);
                    }
                    break;
                default:
                    return;
            }

            fireTableCellUpdated(row, column);
        }

        @Override
        public boolean isCellEditable(final int row, final int col) {
            // The color columns are not edited in place; SectionConfigTable opens a dialog for
            // them instead.
            return col != 1 && col != 4;
        }

        @Override
        public void moveRows(int[] indices, int targetIndex) {
            // Does nothing.
        }

        @Override
        public void removeRow(int index) {
            if (isOutOfRange(index)) {
                return;
            }

            // Removing from the shared list changes the data that save serializes, and the delete
            // event makes the panel store that data as an edit value.
            getData().getSettings().remove(index);
            fireTableRowsDeleted(index, index);
        }

        /**
         * Inserts a blank SectionSettings, announces the row, then fills it column by column
         * through setValueAt, so each value is type-checked and each fires a cell update. A values
         * vector whose size is not exactly five is ignored.
         */
        @Override
        public void addRow(int index, Vector<Object> values) {
            if (values.size() != columnNames.length) {
                return;
            }

            getData().getSettings().add(index, new SectionSettings());
            fireTableRowsInserted(index, index);

            for (int col = 0; col < values.size(); col++) {
                setValueAt(values.get(col), index, col);
            }
        }

        @Nullable
        private Vector<Object> getRowData(final int row) {
            if (isOutOfRange(row)) {
                return null;
            }

            final Vector<Object> rowData = new Vector<>(columnNames.length);
            for (int col = 0; col < columnNames.length; col++) {
                rowData.add(getValueAt(row, col));
            }

            return rowData;
        }

        private boolean isOutOfRange(final int row) {
            return row < 0 || row >= getRowCount();
        }

        /**
         * Builds a new row from the plugin's current sectioning edit values. The fill transparency
         * is a percentage turned into a fraction, for example 40 becomes 0.4f, before ColorUtils
         * converts it to the alpha of the fill color. The thickness integer is widened to float,
         * so 3 becomes 3.0f and matches the Float class of column 2.
         */
        private Vector<Object> createDefaultRow() {
            Java3dPlugin inst = Java3dPlugin.getInstance();

            int trans = ColorUtils.getAlpha(
                inst.getSectioningFillTransparency().getEditValue().intValue()
                    / 100f);
            Color fillColorCopy = inst.getSectioningFillColor().getEditValue();
            Color fillColor = new Color(fillColorCopy.getRed(), fillColorCopy.getGreen(),
                fillColorCopy.getBlue(), trans);

            Vector<Object> row = new Vector<>(columnNames.length);
            row.add(getUnusedDiscipline());
            row.add(inst.getSectioningLineColor().getEditValue());
            row.add((float) inst.getSectioningLineThickness().getEditValue()
                .intValue());
            row.add(inst.getFillSectionComponents().getEditValue());
            row.add(fillColor);

            return row;
        }

        /**
         * Picks the first domain in sorted order that no row uses yet. For example, if the rows
         * already use the first two sorted domains, the third is returned. When every domain is
         * taken, it falls back to ARCHITECTURE even though a row already uses it.
         */
        private BuildingIndustryDomains getUnusedDiscipline() {
            Set<BuildingIndustryDomains> usedDisciplines = data.getSettings().stream()
                .map(SectionSettings::getDiscipline)
                .collect(Collectors.toSet());

            BuildingIndustryDomains unusedDiscipline = BuildingIndustryDomains.ARCHITECTURE;
            for (BuildingIndustryDomains discipline : getSortedDomains()) {
                if (!usedDisciplines.contains(discipline)) {
                    unusedDiscipline = discipline;
                    break;
                }
            }
            return unusedDiscipline;
        }

        @Override
        @Nullable
        public String getColumnName(int column) {
            if (column < 0 || column >= columnNames.length) {
                return null;
            }

            return columnNames[column];
        }

        @Override
        @Nullable
        public Class<?> getColumnClass(int column) {
            // These classes choose the renderers and editors registered in SectionConfigTable;
            // Boolean uses the standard JTable check box.
            switch (column) {
                case 0:
                    return BuildingIndustryDomains.class;
                case 1:
                    // Fall through.
                case 4:
                    return Color.class;
                case 2:
                    return Float.class;
                case 3:
                    return Boolean.class;
                default:
                    return null;
            }
        }
    }

    /**
     * Sorts the array returned by getAllDomains in place by its natural order and returns that
     * same array.
     */
    private static BuildingIndustryDomains[] getSortedDomains() {
        BuildingIndustryDomains[] domains = BuildingIndustryDomains.getAllDomains();
        Arrays.sort(domains);
        return domains;
    }
}
