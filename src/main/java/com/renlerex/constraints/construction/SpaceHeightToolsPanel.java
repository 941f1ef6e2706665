/*
 * Swing panel for the space-height constraint where the user picks which height groups to show, in
 * which colour, and on which storeys, then starts a 3D visualization. The table does not keep its
 * own data: it reads and writes the constraint's visualization info directly, one row vector per
 * height, so table edits change the constraint itself. The storey selection is loaded from the
 * constraint when the list is built. It is written back just before each visualization, because
 * the visualization task reads the selection from the constraint rather than from the list.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.vecmath.Color3f;

@ExtensionInterface
final class SpaceHeightToolsPanel extends ConstraintToolsPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Supplies localized strings, the target model, the table rows and the stored storey
     * selection; every read and write of row data goes through it.
     */
    SpaceHeightMustBeSameConstraint constraint;

    GridBagLayout gridLayoutForToolsPanel = new GridBagLayout();

    /**
     * Toggling this reruns the visualization at once; when checked, every non-space entity is also
     * shown, made transparent.
     */
    JCheckBox otherComponentsCheckBox = new JCheckBox();
    JButton btVisualize = new JButton();

    /**
     * Assigned in initComponents; refreshTable depends on it being set, so it stays null if
     * initComponents fails before that point.
     */
    CTBVS_TableModel dataModel;
    JScrollPane scrollPForTable = new JScrollPane();
    JTable heightTable = new JTable();

    JButton btUnselectAll = new JButton();

    JLabel storeyLabel = new JLabel();
    JScrollPane storeyScrollPane = new JScrollPane();
    JList storeyList = new JList();
    /**
     * Shows a storey's display name in the list instead of the object's default string form;
     * values that are not storeys render unchanged.
     */
    DefaultListCellRenderer storeyListRender = new DefaultListCellRenderer() {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            if (value instanceof SBuildingStorey) {
                value = ((SBuildingStorey) value).getDisplayName();
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    };

    /**
     * The constraint must be stored before initComponents, which reads strings and storeys from
     * it. Exceptions there are only printed, so the panel can end up partly built.
     */
    public SpaceHeightToolsPanel(SpaceHeightMustBeSameConstraint theConstraint)
    {
        constraint = theConstraint;
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The grid puts the table in row 1 across both columns, taking all spare space. The storey
     * label and the unselect button share row 2, the storey list fills rows 3–4, and the checkbox
     * and visualize button share row 5.
     */
    private void initComponents()
    {
        this.setLayout(gridLayoutForToolsPanel);
        otherComponentsCheckBox.setText(constraint.getString("showOtherComp"));
        otherComponentsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onOtherComponentsToggled(e);
            }
        });
        btVisualize.setMaximumSize(new Dimension(99, 27));
        btVisualize.setMinimumSize(new Dimension(99, 27));
        btVisualize.setText(constraint.getString("visualize"));
        btVisualize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onVisualizeClicked(e);
            }
        });
        btUnselectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onUnselectAllClicked(e);
            }
        });
        scrollPForTable.setPreferredSize(new Dimension(100, 100));
        btUnselectAll.setText(constraint.getString("unselectAll"));
        storeyLabel.setToolTipText(constraint.getString("showedStoriesToolTip"));
        storeyLabel.setText(constraint.getString("showedStories"));
        storeyScrollPane.setPreferredSize(new Dimension(260, 80));
        this.add(scrollPForTable, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(otherComponentsCheckBox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        this.add(btVisualize, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        this.add(btUnselectAll, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        this.add(storeyLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        scrollPForTable.getViewport().add(heightTable, null);
        this.add(storeyScrollPane, new GridBagConstraints(0, 3, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        storeyScrollPane.getViewport().add(storeyList, null);
        // Column 2 reports Color.class from the table model, so this renderer paints every colour
        // cell.
        heightTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
        heightTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                handleTableClick(e);
            }
        });
        dataModel = new CTBVS_TableModel();
        heightTable.setModel(dataModel);
        // Copies the unselect button's size, so it has to run after that button's text is set;
        // otherwise both buttons would not match.
        btVisualize.setPreferredSize(btUnselectAll.getPreferredSize());
        // Needs the constraint's target model, and so must run after the constraint field is set.
        populateStoreyList();
        storeyList.setCellRenderer(storeyListRender);
    }

    /**
     * Collects the selected storey objects in list order and stores them in the constraint;
     * startVisualization calls this before every run.
     */
    private void saveSelection()
    {
        Vector sel = new Vector();
        int[] selected = storeyList.getSelectedIndices();
        for (int i = 0; i < selected.length; i++) {
            sel.add(storeyList.getModel().getElementAt(selected[i]));
        }
        constraint.saveSelectedStories(sel);
    }

    /** Adds a list of building storeys to storeyList. */
    private void populateStoreyList()
    {
        SBuildingStorey[] storeys = constraint.getTargetModel().findAll(SBuildingStorey.class);
        // Sorting with the storey comparator gives the list a fixed order, independent of the
        // model's enumeration order.
        Arrays.sort(storeys, SBuildingStorey.STOREY_COMPARATOR);
        DefaultListModel dlm = new DefaultListModel();
        for (int i = 0; i < storeys.length; i++) {
            dlm.add(i, storeys[i]);
        }
        // Stored storeys that are not in the list give index -1 and are skipped; arrayCount counts
        // only the hits. For example, three stored storeys with one missing fill two slots, and
        // copyOf trims the array to length 2.
        Vector<SBuildingStorey> storeysToBeSelected = constraint.getSelectedStories();
        Enumeration<SBuildingStorey> en = storeysToBeSelected.elements();
        int[] selectedStoreys = new int[storeysToBeSelected.size()];
        int arrayCount = 0;
        while (en.hasMoreElements()) {
            int index = dlm.indexOf(en.nextElement());
            if (index > -1) {
                selectedStoreys[arrayCount] = index;
                arrayCount++;
            }
        }
        storeyList.setModel(dlm);
        storeyScrollPane.getViewport().add(storeyList, null);
        // The selection is applied after setModel; selecting before the model is replaced would be
        // lost.
        storeyList.setSelectedIndices(Arrays.copyOf(selectedStoreys, arrayCount));
    }

    /**
     * Reads the table's current selected cell instead of the click position. Only column 2 opens
     * the dialog, and the table is repainted on every click.
     */
    void handleTableClick(MouseEvent e)
    {
        int column = heightTable.getSelectedColumn();
        int row = heightTable.getSelectedRow();
        if (column == 2) {
            Color oldColor = (Color) heightTable.getModel().getValueAt(row, column);
            MaterialSettingDialog materialDialog = new MaterialSettingDialog(Application.getApplication().getFrame());
            Ui.centerInContainer(materialDialog, this);
            materialDialog.setColor(oldColor);
            // The dialog's transparency is 1 − alpha/255, so alpha 255 opens fully opaque at 0 and
            // alpha 204 opens at 0.2.
            materialDialog.setTransparency(1 - (float) oldColor.getAlpha() / 255);
            materialDialog.setVisible(true);
            // The colour is written back only when getButton returns OK. Alpha is rebuilt as
            // round(255 × (1 − transparency)), so transparency 0.8 gives alpha 51.
            if (materialDialog.getButton() == MaterialSettingDialog.OK_BUTTON) {
                Color newColor = materialDialog.getColor();
                //Include alpha in transparency
                newColor = new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(),
                        Math.round(255 * (1 - materialDialog.getTransparency())));
                // Goes through the model, which stores the colour in the constraint's row vector
                // and fires a cell update.
                heightTable.getModel().setValueAt(newColor, row, column);
            }
        }
        heightTable.updateUI();
    }

    /**
     * A structure-change event makes the table reread its columns and rows from the constraint,
     * for use after the visualization info has been rebuilt.
     */
    public void refreshTable()
    {
        dataModel.fireTableStructureChanged();
    }

    void onOtherComponentsToggled(ActionEvent e)
    {
        startVisualization();
    }

    void onVisualizeClicked(ActionEvent e)
    {
        startVisualization();
    }

    /**
     * The order matters: the selection is saved first, because the task reads
     * constraint.getSelectedStories(), not the list.
     */
    private void startVisualization()
    {
        saveSelection();
        VisualizationPlugin.getInstance().getVisualizer().visualize(new SpaceHeightVisualizationTask());
    }

    /**
     * Clears only the shown flag in column 1 for each row; it neither reruns the visualization nor
     * changes the storey selection.
     */
    void onUnselectAllClicked(ActionEvent e)
    {
        int rowCount = heightTable.getModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            heightTable.getModel().setValueAt(Boolean.FALSE, i, 1);
        }
    }

    /**
     * An inner class, so when the visualizer runs it, it reads the panel's live table and checkbox
     * state.
     */
    private class SpaceHeightVisualizationTask extends VisualizationTask
    {
        @Override
        public void visualize(VisualizationInterface visInt)
        {
            // Hides everything first, so that only the entities enabled below end up visible.
            visInt.setVisible(false);
            Vector<SBuildingStorey> selectedStories = constraint.getSelectedStories();
            if (otherComponentsCheckBox.isSelected()) {
                showOtherComponents(visInt);
            }
            int rowCount = heightTable.getModel().getRowCount();
            // For each row marked as shown, scans every space in the model and colours those whose
            // height string equals the row's height string. The cost is rows × spaces.
            for (int i = 0; i < rowCount; i++) {
                String space = (String) heightTable.getModel().getValueAt(i, 0);
                if (((Boolean) heightTable.getModel().getValueAt(i, 1)).equals(Boolean.TRUE)) {
                    Enumeration<SSpace> spaces = constraint.getTargetModel().getEntities(SSpace.class);
                    Color white = (Color) heightTable.getModel().getValueAt(i, 2);
                    Color3f white3 = new Color3f(white);
                    // Uses the same alpha-to-transparency mapping as the colour dialog: alpha 255
                    // gives 0 (opaque), alpha 51 gives 0.8.
                    float trans = 1 - (float) white.getAlpha() / 255;
                    while (spaces.hasMoreElements()) {
                        SSpace sSpace = spaces.nextElement();
                        // Spaces on storeys that are not selected stay hidden even when the height
                        // matches, and an empty selection shows no spaces at all.
                        if (selectedStories.contains(ConstructionUtils.getStoreyObject(sSpace))) {
                            if (constraint.getSpaceHeight(sSpace).equals(space)) {
                                visInt.setColor(sSpace, white3, trans);
                                visInt.setVisible(sSpace, true);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Makes every entity that is not a space visible and transparent, as context around the
         * coloured spaces.
         */
        private void showOtherComponents(VisualizationInterface visInt)
        {
            Enumeration<SEntity> en = constraint.getTargetModel().getEntities(SEntity.class);
            while (en.hasMoreElements()) {
                Entity ent = en.nextElement();
                if (!(ent instanceof SSpace)) {
                    visInt.setVisible(ent, true);
                    visInt.setTransparent(ent);
                }
            }
        }
    }

    ////////////////////////////
    // Class CTBVS_TableModel //
    ////////////////////////////

    class CTBVS_TableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Only the shown-flag checkbox is edited in the cell itself. Colours change through the
         * click handler and its dialog, and the height column is read-only.
         */
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return column == 1;
        }

        /**
         * These classes pick the editors and renderers: Boolean gives a checkbox, and Color gives
         * the ColorRenderer installed in initComponents.
         */
        @Override
        public Class<?> getColumnClass(int column)
        {
            switch (column) {
                case 0:
                    return String.class;
                case 1:
                    return Boolean.class;
                case 2:
                    return Color.class;
                default:
                    return Object.class;
            }
        }

        @Override
        public String getColumnName(int column)
        {
            switch (column) {
                case 0:
                    return Constraint.getString(SpaceHeightMustBeSameConstraint.class, "taHeight");
                case 1:
                    return Constraint.getString(SpaceHeightMustBeSameConstraint.class, "taIsShown");
                case 2:
                    return Constraint.getString(SpaceHeightMustBeSameConstraint.class, "taColor");
                default:
                    return "";
            }
        }

        @Override
        public int getColumnCount()
        {
            return 3;
        }

        /**
         * The row count is read live from the constraint on each call, so the model holds no copy
         * that could go stale.
         */
        @Override
        public int getRowCount()
        {
            return constraint.getVisualizationInfo().size();
        }

        /**
         * Each row is a Vector indexed by column: 0 is the height string, 1 the Boolean shown
         * flag, 2 the Color. The casts in the click handler and the task depend on this layout.
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            return ((Vector) constraint.getVisualizationInfo().get(row)).get(column);
        }
        
        @Override
        public void setValueAt(Object value, int row, int column)
        {
            ((Vector) constraint.getVisualizationInfo().get(row)).set(column, value);
            // Without this event the table would not repaint the changed cell.
            fireTableCellUpdated(row, column);
        }
    }

    //////////////////////////
    // Class ColorRenderer  //
    //////////////////////////

    class ColorRenderer extends JLabel implements TableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        public ColorRenderer(boolean b)
        {
            // A JLabel is transparent by default, and the background colour only shows when the
            // label is opaque.
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object color, boolean sel, boolean focus, int row,
                int column)
        {
            // The cell shows no text and is filled with the stored colour, including its alpha.
            setBackground((Color) color);
            return this;
        }
    }

}
