/*
 * Tool panel that colors the target model's construction components according to a table of
 * visualization rows. The table model reads and writes the row vectors returned by the
 * constraint's getVisualizationInfo, so each row is a class, a type text, a shown flag and a
 * color. Toggling shown flags, or picking a color through a dialog, therefore changes the
 * constraint's own data. A storey list limits which storeys take part. Pressing visualize, or
 * toggling the other-components box, stores the selected storeys in the constraint and then
 * submits a TypeVisualizationTask to the visualization plugin. That task first sets visibility,
 * optionally shows all other entities as transparent, and then colors the entities that match each
 * checked row.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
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
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.vecmath.Color3f;

/**
 * <p>
 * The tool panel for visualizing construction components by type.
 * </p>
 */
@ExtensionInterface
final class ConstructionTypeBasedVisualizationToolsPanel
    extends ConstraintToolsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Supplies the target model, the table rows, the saved storeys and the entity tests that the
     * inner classes use.
     */
    private final VisualizationInfoInterface constraint;
    private final JCheckBox otherComponentsCheckBox = new JCheckBox();
    private final CTBVS_TableModel dataModel;
    private final JTable typeTable = new JTable();
    private final JScrollPane jScrollPForStories = new JScrollPane();
    private final JList storeyList = new JList();
    /**
     * Shows a storey by its display name; any other value is rendered unchanged.
     */
    private final DefaultListCellRenderer storeyListRender = new DefaultListCellRenderer() {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            if (value instanceof SBuildingStorey) {
                value = ((SBuildingStorey) value).getDisplayName();
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    };
    // Beginning of public methods

    /**
     * Constructor
     *
     * @param constraint
     *            the constraint for which the visualization is done
     */
    public ConstructionTypeBasedVisualizationToolsPanel(VisualizationInfoInterface constraint)
    {
        this.constraint = constraint;

        // Setup other components checkbox
        otherComponentsCheckBox.setText(
            Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "showOtherComp"));
        // Toggling this box reruns the visualization at once, with the new state.
        otherComponentsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onOtherComponentsToggled(e);
            }
        });

        // Setup visualize button
        JButton visualizeButton = new JButton();
        // The visualize button gets a fixed minimum and maximum size; its preferred size is copied
        // from the unselect-all button further down.
        visualizeButton.setMaximumSize(new Dimension(99, 27));
        visualizeButton.setMinimumSize(new Dimension(99, 27));
        visualizeButton.setText(
            Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "visualize"));
        visualizeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onVisualizeClicked(e);
            }
        });
        // Setup unselect all button
        JButton unselectAllButton = new JButton();
        unselectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onUnselectAll(e);
            }
        });
        // Setup select all button
        JButton selectAllButton = new JButton();
        selectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onSelectAll(e);
            }
        });
        // Setup table scroller
        JScrollPane tableScroller = Ui.createScrollPane(typeTable);
        unselectAllButton.setText(
            Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "unselectAll"));
        selectAllButton.setText(
            Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "selectAll"));
        jScrollPForStories.setPreferredSize(new Dimension(260, 80));
        JLabel showStoriesLabel = new JLabel();
        showStoriesLabel.setToolTipText(
            Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "showedStoriesToolTip"));
        showStoriesLabel.setText(
            Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "showedStories"));
        // Setup select and unselect all buttons panel
        JPanel selectAllPanel = new JPanel();
        selectAllPanel.setLayout(new GridBagLayout());
        selectAllPanel.add(selectAllButton,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        selectAllPanel.add(unselectAllButton,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        // Place visualization components
        this.add(tableScroller, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(otherComponentsCheckBox,
            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        this.add(visualizeButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        this.add(selectAllPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        this.add(jScrollPForStories, new GridBagConstraints(0, 3, 1, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        this.add(showStoriesLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        jScrollPForStories.getViewport().add(storeyList, null);
        // Setup type table
        typeTable.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());
        typeTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
        // Every click goes to handleTableClick, which acts only on the color column.
        typeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                handleTableClick(e);
            }
        });

        // The model holds no rows of its own; it reads the constraint's visualization info on each
        // call.
        dataModel = new CTBVS_TableModel();
        typeTable.setModel(dataModel);
        visualizeButton.setPreferredSize(unselectAllButton.getPreferredSize());

        // Setup items for storey list
        populateStoreyList();

        storeyList.setCellRenderer(storeyListRender);
    }

    /**
     * Collects the storey objects at the selected indices and hands them to the constraint;
     * colorTableEntities later reads them back through getSelectedStories.
     */
    private void saveSelectedStoreys()
    {
        Vector selected = new Vector();
        int[] indices = storeyList.getSelectedIndices();
        for (int i = 0; i < indices.length; i++) {
            selected.add(storeyList.getModel().getElementAt(indices[i]));
        }
        constraint.saveSelectedStories(selected);
    }

    /**
     * Rebuilds the storey list from all SBuildingStorey objects in the target model, sorted by the
     * storey comparator, and reselects the storeys saved earlier.
     */
    private void populateStoreyList()
    {
        // Find storeys from the target model
        SBuildingStorey[] stories =
            constraint.getTargetModel().findAll(SBuildingStorey.class);
        // Sort them
        Arrays.sort(stories, SBuildingStorey.STOREY_COMPARATOR);

        DefaultListModel storeyListModel = new DefaultListModel();
        for (int i = 0; i < stories.length; i++) {
            storeyListModel.add(i, stories[i]);
        }
        Vector selectedStorays = constraint.getSelectedStories();
        Enumeration enumerator = selectedStorays.elements();
        int[] selectedIndices = new int[selectedStorays.size()];
        int indexCounter = 0;
        while (enumerator.hasMoreElements()) {
            Object tmp = enumerator.nextElement();
            // indexOf matches by equals; saved storeys not found in the model are dropped. For
            // saved [A, X, B] with X missing, the array is [iA, iB, 0] and indexCounter ends at 2.
            int index = storeyListModel.indexOf(tmp);
            if (index > -1) {
                selectedIndices[indexCounter] = index;
                indexCounter++;
            }
        }
        storeyList.setModel(storeyListModel);
        jScrollPForStories.getViewport().add(storeyList, null);
        // Only the found storeys are selected
        storeyList.setSelectedIndices(Arrays.copyOf(selectedIndices, indexCounter));
    }

    /**
     * Acts only when the selected column is 3, the color column; it seeds a material dialog with
     * that cell's color and writes a new color back only on OK.
     */
    void handleTableClick(MouseEvent e)
    {
        int editableColumn = 3;
        int editableRow = typeTable.getSelectedColumn();
        int tableRow = typeTable.getSelectedRow();

        if (editableRow == editableColumn) {

            // Get color from the location.
            Color color = (Color) typeTable.getModel().getValueAt(tableRow, editableRow);

            MaterialSettingDialog dialog = new MaterialSettingDialog(
                Application.getApplication().getFrame());
            Ui.centerInContainer(dialog, this);
            dialog.setColor(color);
            // Alpha becomes transparency: alpha 255 gives 0, and alpha 128 gives 1 - 128/255,
            // about 0.498.
            dialog.setTransparency(1f - (float) color.getAlpha() / 255f);
            dialog.setVisible(true);

            // Only OK is taken as confirmation; any other result leaves the color unchanged.
            if (dialog.getButton() == MaterialSettingDialog.OK_BUTTON) {

                Color newColor = dialog.getColor();

                // Inverse of the earlier mapping: transparency 0.5 gives round(127.5) = 128 as
                // alpha. setValueAt is called directly, so isCellEditable does not block this
                // column.
                color = new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(),
                    Math.round(255 * (1f - dialog.getTransparency())));
                typeTable.getModel().setValueAt(color, tableRow, editableRow);
            }
        }

        // Runs on every click, whichever column was hit.
        typeTable.updateUI();
    }

    /**
     * Update table method.
     */
    public void refreshTable()
    {
        // A structure change makes the table reread columns and headers as well as cells.
        dataModel.fireTableStructureChanged();
    }

    /**
     * Called if the visualization of other components checkbox is toggled.
     *
     * @param ae
     *            the action event that caused this event
     */
    void onOtherComponentsToggled(ActionEvent ae)
    {
        onVisualizeClicked(ae);
    }

    /**
     * Called if the visualize button is clicked.
     *
     * @param ae
     *            the action event that caused this event
     */
    void onVisualizeClicked(ActionEvent ae)
    {
        runVisualization();
    }

    private void runVisualization()
    {
        // Storeys must be saved before the task runs, because it reads the allowed storeys from
        // the constraint.
        saveSelectedStoreys();
        // The task captures the check box state at submission, not when it runs.
        VisualizationPlugin.getInstance().getVisualizer()
            .visualize(new TypeVisualizationTask(otherComponentsCheckBox.isSelected()));
    }

    /**
     * Called if the "unselect all" -button is clicked.
     *
     * @param ae
     *            the action event that caused this event
     */
    void onUnselectAll(ActionEvent ae)
    {
        int rows = typeTable.getModel().getRowCount();
        for (int i = 0; i < rows; i++) {
            // Column 2 is the shown flag; each write goes into the constraint's row vector and
            // fires one cell update.
            typeTable.getModel().setValueAt(false, i, 2);
        }
    }

    /**
     * Called if the "select all" -button is clicked.
     *
     * @param ae
     *            the action event that caused this event
     */
    void onSelectAll(ActionEvent ae)
    {
        int rows = typeTable.getModel().getRowCount();
        for (int i = 0; i < rows; i++) {
            typeTable.getModel().setValueAt(true, i, 2);
        }
    }

    // Beginning of inner classes

    class ColorRenderer
        extends JLabel
        implements TableCellRenderer
    {

        private static final long serialVersionUID = 1L;

        public ColorRenderer(boolean b)
        {
            super();
            // Opaque, or the background color set per cell would not be painted.
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            // The cell shows only its color as background, with no text; values in this column
            // must be Color.
            Color c = (Color) value;
            setBackground(c);
            return this;
        }
    }

    private class TypeVisualizationTask
        extends VisualizationTask
    {
        Collection excludedClasses = null;
        private final boolean includeOtherComponents;

        TypeVisualizationTask(boolean includeNonSpaces)
        {
            includeOtherComponents = includeNonSpaces;
        }

        @Override
        public void visualize(VisualizationInterface visualizationInterface)
        {
            // Called before any entity is shown or colored, so the later steps work from this
            // starting state.
            visualizationInterface.setVisible(false);
            Vector excludedClasses = new Vector();
            // Visualized classes are excluded only for the concrete constraint type; for any other
            // implementation the list stays empty, and every SEntity is shown as an other
            // component.
            if (constraint instanceof ConstructionTypeBasedVisualizationConstraint) {
                excludedClasses
                    .addAll(((ConstructionTypeBasedVisualizationConstraint) constraint)
                        .getVisualizedClasses());
            }

            if (includeOtherComponents) {
                showEntitiesExcept(visualizationInterface, excludedClasses);
            }
            colorTableEntities(visualizationInterface);

        }

        /**
         * Exclusion compares exact classes with contains, so a subclass of an excluded class is
         * still shown. Entities that are not SEntity are skipped, and each shown entity is made
         * transparent.
         */
        private void showEntitiesExcept(VisualizationInterface visualizationInterface,
            Collection excludedClasses)
        {
            Enumeration enumerator = constraint.getTargetModel().getEntities();
            while (enumerator.hasMoreElements()) {
                Entity entity = (Entity) enumerator.nextElement();
                // Skip entities of the visualized classes
                if (!excludedClasses.contains(entity.getClass())) {
                    // Not a SEntity: do not show
                    if (!(entity instanceof SEntity)) {
                        continue;
                    }
                    visualizationInterface.setVisible(entity, true);
                    visualizationInterface.setTransparent(entity);
                }
            }

        }

        /**
         * For each row whose shown flag is true, walks every entity of the constraint's entity
         * class. It keeps those on an allowed storey that are instances of the row's class, and
         * colors them with the row's color and transparency.
         */
        private void colorTableEntities(VisualizationInterface visualizationInterface)
        {

            int rows = typeTable.getModel().getRowCount();

            Class entityClass = constraint.getEntityClass();
            Vector allowedStories = constraint.getSelectedStories();

            for (int i = 0; i < rows; i++) {
                String type = (String) typeTable.getModel().getValueAt(i, 1);
                if (!((Boolean) typeTable.getModel().getValueAt(i, 2)).equals(Boolean.TRUE)) {
                    continue;
                }

                // The enumeration is fetched again for each row because the previous one is used
                // up.
                Enumeration enumerator = constraint.getTargetModel().getEntities(entityClass);
                Color c = (Color) typeTable.getModel().getValueAt(i, 3);
                Color3f color = new Color3f(c);
                // Same alpha-to-transparency mapping as the color dialog: alpha 255 gives fully
                // opaque.
                float transparency = 1f - (float) c.getAlpha() / 255f;

                while (enumerator.hasMoreElements()) {

                    // Assumes that every entity of the entity class is an SEntity; otherwise the
                    // cast fails.
                    SEntity entity = (SEntity) enumerator.nextElement();

                    // Entities whose storey is not among the saved storeys are skipped; with no
                    // saved storeys nothing is colored.
                    if (!allowedStories.contains(ConstructionUtils.getStoreyObject(entity))) {
                        continue;
                    }

                    boolean isInstOf = false;

                    // isAssignableFrom also accepts subclasses of the row's class.
                    if (((Class) typeTable.getModel().getValueAt(i, 0)).isAssignableFrom(
                            entity.getClass())) {
                        isInstOf = true;
                    }
                    if (!isInstOf) {
                        continue;
                    }

                    boolean typeOk = constraint.isItemTypeOk(entity);
                    // An entity with a valid item type is colored when it matches the row's type.
                    // One without a valid item type is colored only on rows whose type is the
                    // no-type, no-name or no-layer text.
                    if (typeOk && constraint.isEntityOk(entity, type)) {
                        visualizationInterface.setColor(entity, color, transparency);
                    } else if (!typeOk
                            && (type.equals(Constraint.getString(
                            ConstructionTypeBasedVisualizationConstraint.class, "noType"))
                            || type.equals(Constraint.getString(
                            ConstructionTypeBasedVisualizationConstraint.class, "noName")) || type
                            .equals(Constraint.getString(
                            ConstructionTypeBasedVisualizationConstraint.class, "noLayer")))) {
                        visualizationInterface.setColor(entity, color, transparency);
                    }
                }
            }
        }
    }

    /**
     * View over the constraint's visualization info: each element is a Vector with the class, the
     * type text, the Boolean shown flag and the Color at indices 0 to 3.
     */
    class CTBVS_TableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {

            // Only the shown flag can be edited in the table; colors change through the click
            // dialog.
            if (columnIndex == 2) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Class getColumnClass(int col)
        {
            switch (col) {
                case 0:
                    return Class.class;
                case 1:
                    return String.class;
                case 2:
                    return Boolean.class;
                case 3:
                    return Color.class;
                default:
                    return Object.class;
            }
        }

        @Override
        public String getColumnName(int col)
        {
            switch (col) {
                case 0:
                    return Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "taClass");
                case 1:
                    return constraint.getTypeColumnName();
                case 2:
                    return Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "taIsShown");
                case 3:
                    return Constraint.getString(ConstructionTypeBasedVisualizationConstraint.class, "taColor");
                default:
                    return "";
            }
        }

        @Override
        public int getColumnCount()
        {
            return 4;
        }

        @Override
        public int getRowCount()
        {
            // Row count follows the constraint's list on each call, so a changed list shows up
            // after a refresh.
            return constraint.getVisualizationInfo().size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Vector row = (Vector) constraint.getVisualizationInfo().get(rowIndex);
            // Reading any cell also sets column 0's header to the constraint's first column name
            // when they differ, which overrides the name from getColumnName.
            if (!constraint.getFirstColumnName()
                    .equals(typeTable.getColumnModel().getColumn(0).getHeaderValue())) {
                typeTable.getColumnModel().getColumn(0)
                        .setHeaderValue(constraint.getFirstColumnName());
            }
            return row.get(columnIndex);
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            Vector row = (Vector) constraint.getVisualizationInfo().get(rowIndex);
            // The change goes straight into the constraint's row vector, and then the table is
            // told about that one cell.
            row.set(columnIndex, value);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }
}
