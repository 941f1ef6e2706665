/*
 * Shows the model's drawings in a five-column Swing table (name, scale, plane, color,
 * visualization) and writes cell edits back into each drawing's DrawingAlignmentData. setDrawings
 * or refreshDrawings loads allDrawings, applyFilters narrows it into tableDrawings by discipline
 * and category, and DrawingTableModel reads its rows from tableDrawings by index. The plane column
 * offers floors, grid axes, drawing elevations and tilted drawings, rebuilt by
 * updateElevationEditor. Its renderer and editor both sort a drawing into horizontal, vertical or
 * other, and look for a matching floor or grid axis. Edits to plane, color and visualization go
 * through setValueAt, which records an undoable edit, stores the data and updates the 3D drawing
 * node. Selection is carried across reloads and filter changes by drawing entity.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Plane;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGridAxis;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.saf.plugins.locationsplugin.LocationsPlugin;
import com.renlerex.saf.plugins.locationsplugin.logicalfloorsearcher.LeadingFloor;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialTableCellRenderer;
import com.renlerex.saf.plugins.pdfplugin.DrawingAlignmentData;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.pdfplugin.UndoablePdfEdit;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.vecmath.Vector3d;

/**
 * A reusable panel with table for displaying and controlling the available drawings
 * within a model.
 */
@ExtensionInterface
final class DrawingPanelTable
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Mode strings stored in a drawing's visualization by the column 4 editor. Each one is shown
     * through getVisualizationText, so any mode needs a resource key such as
     * DrawingDialog.DrawingPanelTable.Visualization.Footprint.
     */
    private final static String[] visualizationModes = {"Never", "Selection", "Footprint"};

    private final SafTable table;
    /**
     * The column indices 0 to 4 used by the renderers, editors and ColorClickListener are the
     * positions defined by DrawingTableModel.
     */
    private final DrawingTableModel tableModel;
    private final JScrollPane scrollPanel;

    /**
     * Icons shared by the renderers: drawing for names and unmatched planes, floor for a matching
     * floor elevation, grid for a matching grid axis.
     */
    private final ImageIcon drawingIcon = Icons.getIcon("/icons/3d/drawing_16x16.png");
    private final ImageIcon floorIcon = Icons.getIcon("/icons/component/floor_16x16.png");
    private final ImageIcon gridIcon = Icons.getIcon("/icons/component/grid_16x16.png");

    /**
     * Filter controls are created lazily by their getters, so the hosting layout and applyFilters
     * work with the same instances.
     */
    private JComboBox<String> categoryComboBox = null;
    private JComboBox<BuildingIndustryDomains> disciplineComboBox = null;
    private JCheckBox filterCheckBox = null;

    /** The currently known drawings in the model. */
    private List<DrawingAlignmentData> allDrawings = Collections.emptyList();
    /** The drawings currently shown in the table. */
    private List<DrawingAlignmentData> tableDrawings = Collections.emptyList();

    /** All the grid axes */
    private List<GridAxisOption> allGrids;

    /**
     * Formats for the plane and scale columns. They are read once in the constructor and kept in
     * final fields.
     */
    private final LengthFormat lengthFormat;
    private final Format angleFormat;
    private final DecimalFormat decimalFormat;

    DrawingPanelTable()
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        angleFormat = SMC.getSettings().getUnitSettings().getAngleFormat().getFormat();
        // Scale format with up to three decimals and no forced trailing zeros, so 50 prints as 50
        // and 12.34567 as 12.346.
        decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(3);
        lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();

        // The model reads tableDrawings, which is an empty list until setDrawings runs, so the
        // table starts with no rows.
        tableModel = new DrawingTableModel();
        table = new SafTable(tableModel);
        // Whole rows are selected, because getSelectedDrawings and selectDrawings work with row
        // indices.
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        // The color column is not editable through the model, so this listener is the only way
        // colors change from the table.
        table.addMouseListener(new ColorClickListener());

        // Renderer order follows the column order of DrawingTableModel: name, scale, plane, color,
        // visualization.
        table.getColumn(0).setCellRenderer(new NameTableCellRenderer());
        table.getColumn(1).setCellRenderer(new ScaleTableCellRenderer());
        TableColumn column = table.getColumn(2);
        column.setCellRenderer(new PlaneTableCellRenderer());
        table.getColumn(3).setCellRenderer(new ColorTableCellRenderer());
        table.getColumn(4).setCellRenderer(new VisualizationTableCellRenderer());
        scrollPanel = Ui.createScrollPane(table, 5, true);

        // Only the visualization editor is installed here. The plane editor for column 2 depends
        // on the loaded drawings, so updateElevationEditor installs it.
        TableColumn column4 = table.getColumnModel().getColumn(4);
        JComboBox<String> comboBox = new JComboBox<>(visualizationModes);
        comboBox.setRenderer(new VisualizationComboBoxRenderer());
        // The editor returns the chosen mode String, and setValueAt stores it as the
        // visualization.
        column4.setCellEditor(new DrawingTableCellEditor(comboBox));

        add(scrollPanel, BorderLayout.CENTER);
    }

    SafTable getTable()
    {
        return table;
    }

    /**
     * Sets the drawings to be shown.
     * Should always be done using this method so that the elevation editor
     * can be set up properly.
     *
     * @param newDrawings the drawings to show
     */
    void setDrawings(List<DrawingAlignmentData> newDrawings)
    {
        // Both lists are copies, so later changes to the caller's list do not reach the table.
        // tableDrawings starts unfiltered.
        allDrawings = new ArrayList<>(newDrawings);
        tableDrawings = new ArrayList<>(newDrawings);
        // Rebuilding the category box fires item events that run applyFilters. That may already
        // narrow tableDrawings before the final refresh below.
        refreshCategories();

        // The plane editor's choices come from allDrawings, so the editor must be rebuilt after
        // that list is replaced.
        updateElevationEditor();
        // Fired after filtering, so the table reflects tableDrawings as it now stands.
        tableModel.fireTableDataChanged();
    }

    void updateElevationEditor()
    {
        // Builds the plane column's combo box: floors first, then grid axes, then elevations of
        // flat drawings that sit on no floor, then one entry per distinct tilt. A drawing counts
        // as tilted when the absolute tilt exceeds 1e-06, the same tolerance as isHorizontal. A
        // new editor replaces the old one on every call.
        Vector<Object> items = new Vector<>();
        List<ElevationOption> floors = getFloorElevations();
        List<GridAxisOption> grids = getGrids();
        // The sets drop duplicates through equals, which ignores names. Two drawings at the same
        // elevation, or with the same tilt, give a single entry, and the order of these entries is
        // the set's iteration order, not a sorted one.
        Set<ElevationOption> drawingElevations = new HashSet<>();
        Set<TiltedDrawingOption> tiltedDrawings = new HashSet<>();

        for (DrawingAlignmentData drawingData : allDrawings) {
            double tilt = drawingData.getTilt();

            SEntity drawing = drawingData.getDrawingEntity();

            if (Math.abs(tilt) > 1e-06) {
                tiltedDrawings.add(new TiltedDrawingOption(drawing.getDisplayName(), tilt));
            } else {
                ElevationOption elevation = new ElevationOption(
                    drawing.getDisplayName(),
                        drawingData.getTranslation().z,
                        true);
                // This is an exact comparison through ElevationOption.equals, which ignores the
                // name and the drawing flag. A drawing at exactly a floor's elevation adds no
                // entry, but one that differs by 1e-09 does, even though findFloorByElevation
                // would still match it.
                if (! floors.contains(elevation)) {
                    drawingElevations.add(elevation);
                }
            }
        }

        items.addAll(floors);
        items.addAll(grids);
        items.addAll(drawingElevations);
        items.addAll(tiltedDrawings);

        // The combo box is raw because its items mix ElevationOption, GridAxisOption and
        // TiltedDrawingOption. ElevationComboBoxRenderer tells them apart by type.
        JComboBox comboBox = new JComboBox(items);
        comboBox.setRenderer(new ElevationComboBoxRenderer());

        TableColumn column3 = table.getColumnModel().getColumn(2);
        column3.setCellEditor(new DrawingTableCellEditor(comboBox));
    }

    private List<GridAxisOption> getGrids()
    {
        // Grid options are built on the first call and kept in allGrids. Nothing in this class
        // resets that field, so later calls return the cached list. With no current model the
        // cached list is empty.
        if (allGrids == null) {
            // GridAxisOption.equals compares rotation and plane only, so two labelled axes on the
            // same line collapse into one entry.
            Set<GridAxisOption> result = new HashSet<>();
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                for (SGrid grid : model.findAll(SGrid.class)) {
                    ArrayList<SGridAxis> axes = new ArrayList<>();
                    grid.getAllAxes(axes);
                    for (SGridAxis axis : axes) {
                        String label = axis.getLabel();
                        // Axes with a null or blank label are skipped, and createFromAxis may
                        // still reject an axis whose curve cannot give a direction.
                        if (label != null && !label.trim().isEmpty()) {
                            GridAxisOption option = GridAxisOption.createFromAxis(grid, axis);
                            if (option != null) {
                                result.add(option);
                            }
                        }
                    }
                }
            }
            allGrids = new ArrayList<>(result);
            // Sorted by label through GridAxisOption.compareTo.
            Collections.sort(allGrids);
        }
        return allGrids;
    }

    private List<ElevationOption> getFloorElevations()
    {
        // Queried fresh on every call, so renderers and editors always see the current floors.
        // Each entry has the drawing flag false, which picks the floor icon in the combo box.
        List<ElevationOption> floors = new ArrayList<>();

        for (LeadingFloor floor : LocationsPlugin.getInstance().getLogicalFloorSearcher().getLeadingFloors()) {
            floors.add(
                new ElevationOption(floor.getFloor().getDisplayName(), floor.getElevation(), false));
        }
        return floors;
    }

    private boolean isVertical(DrawingAlignmentData drawing)
    {
        // Only a tilt near +π/2 counts: π/2 + 1e-07 is vertical, π/2 + 1e-05 is not.
        return Math.abs(drawing.getTilt() - (Math.PI / 2)) < 1e-06;
    }

    private boolean isHorizontal(DrawingAlignmentData drawing)
    {
        // Uses the same 1e-06 tolerance that updateElevationEditor and getValueAt use to tell a
        // tilted drawing from a flat one.
        return Math.abs(drawing.getTilt()) < 1e-06;
    }

    /**
     * @param drawing the drawing to check
     * @return matching elevation option or null if not found
     */
    private ElevationOption findFloorByElevation(DrawingAlignmentData drawing)
    {
        // Returns the first floor within 1e-06 of the drawing's z, in the order getFloorElevations
        // gives; for example z 3.0000004 matches a floor at 3.0. Tilt is not checked here, because
        // callers test isHorizontal first.
        double elevation = drawing.getTranslation().z;
        List<ElevationOption> floors = getFloorElevations();
        for (ElevationOption option : floors) {
            if (Math.abs(option.getElevation() - elevation) < 1e-06) {
                return option;
            }
        }
        return null;
    }

    /**
     * @param drawing the drawing to check
     * @return matching grid axis option or null if not found
     */
    private GridAxisOption findGridByPlane(DrawingAlignmentData drawing)
    {
        // Rotations are compared in [0, 2π), the range that createFromAxis gives grid options. For
        // example -π/2 becomes 3π/2 and matches an axis running along -y.
        double rotation = drawing.getRotation();

        if (rotation < 0) {
            rotation += 2 * Math.PI;
        }

        Vector3d translation = drawing.getTranslation();
        List<GridAxisOption> grids = getGrids();

        // An option matches when its rotation difference plus the distance between the two
        // parallel planes is below 1e-05; the first such option in label order wins.
        for (GridAxisOption option : grids) {
            double rotd = Math.abs(option.getRotation() - rotation);

            Vector3d normal = PdfUtils.getNormal(drawing);
            // Parallel or opposite normals (angle 0 or π) add nothing to the score. Any other
            // angle adds 1.0, which alone is above the 1e-05 threshold, so non-parallel planes
            // never match.
            double angleDifference = normal.angle(option.getNormal());
            if (Math.abs(angleDifference) > 1e-06 &&
                Math.abs(angleDifference - Math.PI) > 1e-06)
            {
                rotd += 1.0;
            }
            Point optionOrigin = option.getOrigin();
            // Distance between the drawing plane and the axis plane, found by projecting both
            // points onto the drawing's normal and subtracting. With normal (0,-1,0), axis origin
            // (0,5,0) and translation (2,5,1), both projections are -5 and the distance is 0.
            double displacement = Math.abs(
                normal.dot(new Vector3d(optionOrigin)) - normal.dot(translation));

            if (rotd + displacement < 1e-05) {
                return option;
            }
        }
        return null;
    }

    DrawingTableModel getTableModel()
    {
        return tableModel;
    }

    boolean hasNoDrawings()
    {
        // True before any drawings are set and after an empty list is set.
        return allDrawings == null || allDrawings.size() == 0;
    }

    private String formatLength(double value)
    {
        // A plus sign is added only for zero and positive values, so 0 prints as + followed by the
        // formatted zero. Negative values keep the sign the length format gives them.
        return value >= 0 ? "+" + lengthFormat.format(value) : lengthFormat.format(value);
    }

    JCheckBox getFilterCheckBox()
    {
        // Created on the first call, with filtering switched on by default.
        if (filterCheckBox == null) {
            filterCheckBox = new JCheckBox(
                SelectionPlugin.getInstance().getString("DrawingDialog.DrawingPanel.FilterDrawings"));
            filterCheckBox.setToolTipText(
                SelectionPlugin.getInstance().getString(
                    "DrawingDialog.DrawingPanel.FilterDrawings.SHORT_DESCRIPTION"));
            filterCheckBox.setSelected(true);

            // A button's change events fire for rollover and press as well as selection, so
            // applyFilters can run several times for one click. It rebuilds tableDrawings from
            // allDrawings each time, so a repeated run gives the same result.
            filterCheckBox.addChangeListener(new ChangeListener()
            {

                @Override
                public void stateChanged(ChangeEvent e)
                {
                    applyFilters();
                }
            });
        }
        return filterCheckBox;
    }

    static final class CategoryRenderer
        extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(
            JList<?> list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // NO_CATEGORY is the marker for no category filter. It is drawn as a blank entry
            // without an icon, and every real category gets the folder icon.
            if (!"NO_CATEGORY".equals(value)) {
                setIcon(Icons.getIcon("/icons/file/open_16x16.png"));
            } else {
                setText(" ");
                setIcon(null);
            }
            return this;
        }
    }

    /**
     * Shared by the category and discipline boxes. A JComboBox fires one event for the deselected
     * item and one for the newly selected item, so each change filters twice.
     */
    private final class RefreshListener
        implements ItemListener
    {

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            applyFilters();
        }

    }

    JComboBox<String> getCategoryComboBox()
    {
        // Created once with only the NO_CATEGORY marker; refreshCategories adds the real
        // categories.
        if (categoryComboBox == null) {
            categoryComboBox = new JComboBox<>();
            categoryComboBox.addItem("NO_CATEGORY");
            categoryComboBox.setSelectedItem("NO_CATEGORY");
            categoryComboBox.setRenderer(new CategoryRenderer());
            // The listener is added after the initial selection, so creating the box does not
            // trigger filtering.
            categoryComboBox.addItemListener(new RefreshListener());
            categoryComboBox.setToolTipText(
                SelectionPlugin.getInstance().getString(
                    "DrawingDialog.DrawingPanel.Category.SHORT_DESCRIPTION"));
        }
        return categoryComboBox;
    }

    void refreshCategories()
    {
        // Gathers the categories of the parent models of all drawings, not only the shown ones,
        // then rebuilds the box as NO_CATEGORY followed by the sorted names. Any earlier category
        // choice is lost because the marker is selected again. With no categories the box is
        // disabled but still holds the marker.
        Set<String> categories = new HashSet<>();
        for (DrawingAlignmentData drawing : allDrawings) {
            // The cast requires each drawing's parent model to be an SModel.
            SModel model = (SModel) drawing.getDrawingEntity().getParentModel();
            String[] newCategories = model.getCategories();
            if (newCategories != null && newCategories.length > 0) {
                for (String category : newCategories) {
                    categories.add(category);
                }
            }
        }
        JComboBox<String> box = getCategoryComboBox();
        // Emptying the box leaves no selected item while it fires item events, which is why
        // applyFilters treats a null category as NO_CATEGORY.
        box.removeAllItems();
        box.addItem("NO_CATEGORY");
        box.setSelectedItem("NO_CATEGORY");

        if (categories.size() > 0) {
            String[] cats = categories.toArray(new String[categories.size()]);
            Arrays.sort(cats);
            for (String newCat : cats) {
                box.addItem(newCat);
            }
            box.setEnabled(true);
        } else {
            box.setEnabled(false);
        }
    }

    JComboBox<BuildingIndustryDomains> getDisciplineComboBox()
    {
        if (disciplineComboBox == null) {
            disciplineComboBox = new JComboBox<>();
            // ANY comes first and is the initial selection, meaning no discipline filter.
            disciplineComboBox.addItem(BuildingIndustryDomains.ANY);
            for (BuildingIndustryDomains discipline : BuildingIndustryDomains.getAllDomains(true)) {
                disciplineComboBox.addItem(discipline);
            }
            disciplineComboBox.setSelectedItem(BuildingIndustryDomains.ANY);
            disciplineComboBox.setToolTipText(
                SelectionPlugin.getInstance().getString(
                    "DrawingDialog.DrawingPanel.Discipline.SHORT_DESCRIPTION"));
            disciplineComboBox.addItemListener(new RefreshListener());
            disciplineComboBox.setRenderer(new DefaultListCellRenderer()
            {
                private static final long serialVersionUID = 1L;

                @Override
                public Component getListCellRendererComponent(
                    JList<?> list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus)
                {
                    // Each entry is drawn as a new label carrying the domain's text and icon.
                    JLabel label = new JLabel();
                    BuildingIndustryDomains domain = (BuildingIndustryDomains) value;
                    label.setText(domain.toString());
                    label.setIcon(domain.getIcon());
                    return label;
                }
            });
        }
        return disciplineComboBox;
    }

    private void applyFilters()
    {
        // Rebuilds tableDrawings from allDrawings. With the filter box checked, a drawing is kept
        // when its parent model's domain equals the chosen discipline or the choice is ANY, and,
        // unless NO_CATEGORY is chosen, its model lists the chosen category. Unchecked, every
        // drawing is shown. The selection is read first because fireTableDataChanged makes JTable
        // clear its selection.
        DrawingAlignmentData[] selection = getSelectedDrawings();
        List<DrawingAlignmentData> filteredDrawings = new ArrayList<>();
        if (getFilterCheckBox().isSelected()) {
            BuildingIndustryDomains discipline = (BuildingIndustryDomains) getDisciplineComboBox().getSelectedItem();
            String category = getCategoryComboBox().getSelectedItem() == null
                ? "NO_CATEGORY"
                : (String) getCategoryComboBox().getSelectedItem();
            for (DrawingAlignmentData data : allDrawings) {
                SModel model = (SModel) data.getDrawingEntity().getParentModel();
                BuildingIndustryDomains disc = model.getDomain();
                // Example: discipline ANY with category Plans keeps every drawing whose model's
                // categories include Plans, whatever its domain.
                if (discipline == BuildingIndustryDomains.ANY || disc.equals(discipline)) {
                    if ("NO_CATEGORY".equals(category)) {
                        // No category filter: the discipline match is enough
                        filteredDrawings.add(data);
                    } else {
                        String[] categories = model.getCategories();
                        // The category must match one of the model's categories exactly, including
                        // case.
                        for (String cat : categories) {
                            if (cat.equals(category)) {
                                filteredDrawings.add(data);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            filteredDrawings.addAll(allDrawings);
        }
        tableDrawings = filteredDrawings;
        tableModel.fireTableDataChanged();

        // Restore selected drawings
        List<SEntity> selectedEntities = new ArrayList<>();
        // Only drawings that are still shown get selected again; a selected drawing that is
        // filtered out loses its selection.
        for (DrawingAlignmentData data : selection) {
            if (filteredDrawings.contains(data)) {
                selectedEntities.add(data.getDrawingEntity());
            }
        }
        selectDrawings(selectedEntities);
    }

    /**
     * Selects the rows of the given drawings in the table.
     * @param drawings the drawing entities to select
     */
    void selectDrawings(List<SEntity> drawings)
    {
        // Rows are matched by drawing entity through List.contains, and all other rows are left
        // unselected. The adjusting flag groups the clear and all additions, so selection
        // listeners can wait for the final state.
        int rowCount = getTable().getRowCount();
        ListSelectionModel lsm = getTable().getSelectionModel();
        lsm.setValueIsAdjusting(true);
        lsm.clearSelection();
        for (int row = 0; row < rowCount; row++) {
            DrawingAlignmentData drawingAt = tableModel.getDrawingAt(row);
            if (drawingAt != null && drawings.contains(drawingAt.getDrawingEntity())) {
                lsm.addSelectionInterval(row, row);
            }
        }
        lsm.setValueIsAdjusting(false);
    }

    DrawingAlignmentData[] getSelectedDrawings()
    {
        // The array follows the selected row order and is empty when nothing is selected. A row
        // outside tableDrawings gives a null entry.
        int[] selectedRows = getTable().getSelectedRows();

        DrawingAlignmentData[] toEdit = new DrawingAlignmentData[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            toEdit[i] = tableModel.getDrawingAt(selectedRows[i]);
        }
        return toEdit;
    }

    /**
     * Finds all drawings from the model and updates the table accordingly.
     * The previously selected drawings that still exist stay selected.
     */
    void refreshDrawings()
    {
        // Looks up the drawings in the current model, then notes which selected ones still exist
        // before setDrawings replaces the lists.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        List<DrawingAlignmentData> currentDrawings = PdfUtils.findAllDrawings(model);

        List<SEntity> selectedDrawings = new ArrayList<>();
        for (DrawingAlignmentData drawing : getSelectedDrawings()) {
            // Relies on DrawingAlignmentData.equals to find the same drawing in the new list.
            if (currentDrawings.contains(drawing)) {
                selectedDrawings.add(drawing.getDrawingEntity());
            }
        }
        setDrawings(currentDrawings);
        selectDrawings(new ArrayList<>(selectedDrawings));
    }

    /**
     * Describes one labelled grid axis as a vertical plane: the rotation of the axis direction in
     * [0, 2π), and a plane through the axis start point with a horizontal normal. Equality and
     * hashing use rotation and plane only, so the label does not tell options apart, while sorting
     * uses the label alone.
     */
    static final class GridAxisOption
        implements Comparable<GridAxisOption>
    {

        private final String label;
        private final double rotation;
        private final Plane plane;

        GridAxisOption(String label, double rotation, Point origin, Vector3d normal)
        {
            this.label = label;
            this.rotation = rotation;
            this.plane = new Plane(normal, origin);
        }

        /**
         * Builds an option from the first two points of the axis curve after applying the grid's
         * global transformation. Returns null when the grid has no transformation, the curve has
         * fewer than two points, or either of those points is null. The label is the axis label, a
         * space and the grid's display name, as in A Grid 1.
         */
        private static GridAxisOption createFromAxis(SGrid grid, SGridAxis axis)
        {
            String label = axis.getLabel() + " " + grid.getDisplayName();
            TransformationMatrix transform = grid.getGlobalTransformation();
            Point[] curve = axis.getCurveProperty().getOuterCurve();
            if (transform != null && curve != null && curve.length > 1) {
                // Grid axes are not transformed by the grid transformation
                Point[] transformed = GeomUtils.deepCopy(curve);
                GeomUtils.transform(transformed, transform);	
                Vector3d direction = new Vector3d();
                if (transformed[1] != null && transformed[0] != null) {
                    direction.sub(transformed[1], transformed[0]);
                    direction.normalize();
                    // Angle of the axis direction in the XY plane, with z ignored. Direction
                    // (1,0,0) gives 0, (0,1,0) gives π/2, and (0,-1,0) gives -π/2 before the step
                    // below turns it into 3π/2.
                    double rotation = Math.atan2(direction.y, direction.x);

                    if (rotation < 0) {
                        // Normalize to [0, 2π) like the drawing rotation it is compared with.
                        rotation += (2 * Math.PI);
                    }
                    Vector3d normal = new Vector3d();
                    // The cross product with (0,0,1) lies in the XY plane. For direction (1,0,0)
                    // the normal is (0,-1,0); for (0,1,0) it is (1,0,0).
                    normal.cross(direction, new Vector3d(0, 0, 1));
                    // The plane passes through the first transformed point, which becomes the
                    // drawing's translation when this option is chosen in setValueAt.
                    return new GridAxisOption(label, rotation, transformed[0], normal);
                }
            }
            return null;

        }

        private Point getOrigin ()
        {
            return plane.getLocation();
        }

        private Vector3d getNormal ()
        {
            return plane.getNormal();
        }

        private double getRotation()
        {
            return rotation;
        }

        private String getLabel()
        {
            return label;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            GridAxisOption other = (GridAxisOption) obj;
            // Rotation is compared bit for bit, with no tolerance.
            if (Double.doubleToLongBits(rotation) != Double.doubleToLongBits(other.rotation)) {
                return false;
            }
            return Objects.equals(plane, other.plane);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(rotation, plane);
        }

        /**
         * Orders labels split at dots and whitespace using
         * StringUtils.compareDelimetedStringWithIntegers. A null argument returns 1, so null sorts
         * before this option.
         */
        public int compareByLabel(GridAxisOption other)
        {
            if (this == other) {
                return 0;
            } else if ((other == null) || (!(other instanceof GridAxisOption))) {
                return 1;
            }
            return StringUtils.compareDelimetedStringWithIntegers(
                getLabel(), other.getLabel(), false, "\\.|\\s");
        }

        @Override
        public String toString()
        {
            return "Label = " + label + ", rotation = " + rotation + ", plane = " + plane;
        }

        @Override
        public int compareTo(GridAxisOption o)
        {
            return compareByLabel(o);
        }

    }

    /**
     * Combo box entry for a drawing that is not flat, shown as its tilt and name. Equality and
     * hashing use the owning panel and the tilt, not the name, so the editor can select an
     * existing entry by building a new option with the same tilt.
     */
    private final class TiltedDrawingOption
        implements Comparable<TiltedDrawingOption>
    {
        private String name;
        private double tilt;

        private TiltedDrawingOption(String name, double tilt)
        {
            this.name = name;
            this.tilt = tilt;
        }

        private String getName()
        {
            return name;
        }

        private double getTilt()
        {
            return tilt;
        }

        public int compareByTilt(TiltedDrawingOption tiltedItem)
        {
            return (int) (getTilt() - tiltedItem.getTilt());
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // The enclosing panel takes part in the hash to match equals, which requires the same
            // owner.
            result = prime * result + getOwner().hashCode();
            long temp;
            temp = Double.doubleToLongBits(tilt);
            result = prime * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            TiltedDrawingOption other = (TiltedDrawingOption) obj;
            if (!getOwner().equals(other.getOwner())) {
                return false;
            }
            if (Double.doubleToLongBits(tilt) != Double.doubleToLongBits(other.tilt)) {
                return false;
            }
            return true;
        }

        private DrawingPanelTable getOwner()
        {
            return DrawingPanelTable.this;
        }

        @Override
        public int compareTo(TiltedDrawingOption anotherTiltedItem)
        {
            return compareByTilt(anotherTiltedItem);
        }
    }

    /**
     * Combo box entry for a flat plane at an elevation: a floor (drawing false) or a drawing that
     * sits on no floor (drawing true). Equality ignores the name and the flag, so a floor entry
     * and a drawing entry at exactly the same elevation are equal. Both updateElevationEditor and
     * the editor's setSelectedItem depend on this.
     */
    private final class ElevationOption
        implements Comparable<ElevationOption>
    {
        private String name;
        private double elevation;
        /**
         * Decides whether ElevationComboBoxRenderer shows the drawing icon or the floor icon.
         */
        private boolean drawing;

        private ElevationOption(String name, double elevation, boolean isDrawing)
        {
            this.name = name;
            this.elevation = elevation;
            drawing = isDrawing;
        }

        private double getElevation()
        {
            return elevation;
        }

        private String getName()
        {
            return name;
        }

        public boolean isDrawing()
        {
            return drawing;
        }

        public int compareByElevation(ElevationOption elevationItem)
        {
            return (int) (getElevation() - elevationItem.getElevation());
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOwner().hashCode();
            long temp;
            temp = Double.doubleToLongBits(elevation);
            result = prime * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            ElevationOption other = (ElevationOption) obj;
            if (!getOwner().equals(other.getOwner())) {
                return false;
            }
            if (Double.doubleToLongBits(elevation) != Double.doubleToLongBits(other.elevation)) {
                return false;
            }
            return true;
        }

        private DrawingPanelTable getOwner()
        {
            return DrawingPanelTable.this;
        }

        @Override
        public int compareTo(ElevationOption anotherElevationItem)
        {
            return compareByElevation(anotherElevationItem);
        }
    }

    /**
     * Row indices are positions in tableDrawings and change whenever applyFilters replaces that
     * list.
     */
    class DrawingTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        public int getColumnCount()
        {
            return 5;
        }

        @Override
        public int getRowCount()
        {
            return tableDrawings.size();
        }

        DrawingAlignmentData getDrawingAt(int row)
        {
            // Rows out of range give null instead of throwing.
            if (row >= 0 && row < tableDrawings.size()) {
                return tableDrawings.get(row);
            }
            return null;
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            DrawingAlignmentData data = getDrawingAt(row);
            if (data != null) {
                switch (col) {
                case 0:
                    return data.getDrawingEntity().getDisplayName();
                case 1:
                    return data.getScale();
                case 2:
                    // Column 2 holds the tilt for a tilted drawing and the elevation otherwise.
                    // PlaneTableCellRenderer ignores this value and builds its text from the
                    // drawing itself.
                    if (Math.abs(data.getTilt()) > 1e-06) {
                        return data.getTilt();
                    } else {
                        return data.getTranslation().z;
                    }
                case 3:
                    // Column 3 must hold a Color, because ColorTableCellRenderer and
                    // ColorClickListener cast it.
                    return data.getBackground();
                case 4:
                    return data.getVisualization();
                }
            }
            return null;
        }

        /**
         * Writes an edit into the drawing's data, then calls notifyDrawingChanged. Columns 0 and 1
         * are ignored.
         */
        @Override
        public void setValueAt(Object newValue, int row, int column)
        {
            DrawingAlignmentData data = getDrawingAt(row);
            if (data != null) {
                switch (column) {
                case 2:
                    // A flat choice keeps x, y and rotation; it only sets z and clears the tilt.
                    if (newValue instanceof ElevationOption) {
                        ElevationOption elevationItem = (ElevationOption) newValue;
                        data.getTranslation().z = elevationItem.getElevation();

                        data.setTilt(0.0);
                    } else if (newValue instanceof GridAxisOption) {
                        // A grid axis makes the drawing vertical (tilt π/2), turns it to the axis
                        // rotation and moves its origin to the axis start point.
                        GridAxisOption gridItem = (GridAxisOption) newValue;
                        data.setRotation(gridItem.getRotation());
                        data.setTilt(Math.PI / 2);
                        data.getTranslation().set(gridItem.getOrigin());
                    } else if (newValue instanceof Number) {
                        // A plain number is taken as the elevation
                        Number parsed = (Number) newValue;
                        data.getTranslation().z = parsed.doubleValue();
                    }
                    // Runs for every value. That includes a TiltedDrawingOption, which matches
                    // none of the branches above and so changes nothing.
                    notifyDrawingChanged(row, column, data);
                    break;
                case 3:
                    // Color edits come from ColorClickListener, which calls this method directly
                    // because isCellEditable rejects column 3.
                    data.setBackground((Color) newValue);
                    PdfUtils.setBackground(data);
                    notifyDrawingChanged(row, column, data);
                    break;
                case 4:
                    // Stores the mode text, such as Footprint, taken from the visualizationModes
                    // combo box.
                    data.setVisualization(newValue.toString());
                    PdfUtils.setVisualization(data);
                    notifyDrawingChanged(row, column, data);
                    break;
                }
            }
        }

        private void notifyDrawingChanged(int row, int column, DrawingAlignmentData data)
        {
            // Applies a changed drawing in order: records an UndoablePdfEdit with the 3D view,
            // writes the data back through PdfUtils, repaints the cell, marks the model modified,
            // and updates the drawing node in the 3D scene.
            if (data != null) {
                Java3dPlugin.getInstance().getThreeDView()
                    .undoableEditHappened(new UndoablePdfEdit(data));
                PdfUtils.setDrawingAlignmentData(data);
                fireTableCellUpdated(row, column);

                // Marks the model modified. False only skips the MODEL_MODIFIED event.
                ProductModelHandlingPlugin.getInstance().setModelModified(false);

                Java3dPlugin.getInstance().getSceneModel().getDrawingNode().update(
                    data.getDrawingEntity());
            }
        }

        @Override
        public String getColumnName(int column)
        {
            // Headers come from SelectionPlugin resources; an index outside 0 to 4 gives an empty
            // name.
            SelectionPlugin plugin = SelectionPlugin.getInstance();
            switch (column) {
            case 0:
                return plugin.getString("DrawingDialog.DrawingPanelTable.Drawing");
            case 1:
                return plugin.getString("DrawingDialog.DrawingPanelTable.Scale");
            case 2:
                return plugin.getString("DrawingDialog.DrawingPanelTable.Plane");
            case 3:
                return plugin.getString("DrawingDialog.DrawingPanelTable.Color");
            case 4:
                return plugin.getString("DrawingDialog.DrawingPanelTable.Visualization");
            }
            return "";
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Only plane (2) and visualization (4) use an in-table editor. Color changes through
            // ColorClickListener, and name and scale are read-only.
            if ((column != 4) && (column != 2)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Wraps a combo box and returns its selected item object, so setValueAt receives an option or
     * a mode string rather than display text.
     */
    private class DrawingTableCellEditor<T extends JComponent> extends DefaultCellEditor
        implements TableCellEditor
    {
        private static final long serialVersionUID = 1L;
        private JComboBox<?> component;

        public DrawingTableCellEditor(JComboBox<?> wrappedComponent)
        {
            super(wrappedComponent);
            component = wrappedComponent;
        }

        @Override
        public Object getCellEditorValue()
        {
            return component.getSelectedItem();
        }

        @Override
        public java.awt.Component getTableCellEditorComponent(
            JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column)
        {
            // In the plane column the preselected entry comes from the drawing's geometry, not from
            // the cell value, and uses the same horizontal / vertical / other split as
            // PlaneTableCellRenderer. Keep the two in step.
            Object newValue = value;
            DrawingAlignmentData drawingAt = tableModel.getDrawingAt(row);
            if (drawingAt != null && column == 2) {
                double tilt = drawingAt.getTilt();
                if (isHorizontal(drawingAt)) {
                    ElevationOption matchingFloor = findFloorByElevation(drawingAt);
                    if (matchingFloor != null) {
                        newValue = matchingFloor;
                    } else {
                        // Equality ignores name and flag, so this selects the drawing-elevation
                        // entry at the same exact elevation, if there is one.
                        newValue = new ElevationOption(
                            drawingAt.getDrawingEntity().getDisplayName(),
                            drawingAt.getTranslation().z, true);
                    }
                } else if (isVertical(drawingAt)) {
                    GridAxisOption matchingAxis = findGridByPlane(drawingAt);
                    if (matchingAxis != null) {
                        newValue = matchingAxis;
                    } else {
                        // A vertical drawing that lies on no grid axis is looked up among the
                        // tilted entries by its tilt.
                        newValue = new TiltedDrawingOption(
                            drawingAt.getDrawingEntity().getDisplayName(), tilt);
                    }
                } else {
                    newValue = new TiltedDrawingOption(
                        drawingAt.getDrawingEntity().getDisplayName(), tilt);
                }
            }
            // setSelectedItem finds the entry by equals. Because the combo box is not editable, a
            // value that is not in its list leaves the previous selection in place.
            component.setSelectedItem(newValue);
            return component;
        }
    }

    private final class NameTableCellRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private NameTableCellRenderer()
        {
            // The drawing icon is set once here; text and tooltip change for each cell.
            setIcon(drawingIcon);
        }

        @Override
        public Component getTableCellRendererComponent(
                                                       JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A null value gives an empty name and no tooltip.
            if (value != null) {
                setText(value.toString());
                setToolTipText(value.toString());
            } else {
                setText("");
                setToolTipText(null);
            }
            return this;
        }
    }

    private final class ScaleTableCellRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private ScaleTableCellRenderer()
        {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        @Override
        public Component getTableCellRendererComponent(
                                                       JTable table,
                                                       Object o,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // Reads the scale from the drawing, not from the cell value, and shows it as a ratio:
            // scale 100 becomes 1 : 100.
            DrawingAlignmentData drawingAt = tableModel.getDrawingAt(row);
            if (drawingAt != null) {
                double scale = drawingAt.getScale();
                String scaleString = "1 : " + decimalFormat.format(scale);
                super.getTableCellRendererComponent(
                    table, scaleString, isSelected, hasFocus, row, column);
                setToolTipText(scaleString);
            } else {
                super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
            }
            return this;
        }
    }

    private class PlaneTableCellRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private PlaneTableCellRenderer()
        {
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        @Override
        public Component getTableCellRendererComponent(
                                                       JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // A flat drawing on a floor shows the floor elevation and name with the floor icon. A
            // vertical drawing on a grid axis shows the axis label with the grid icon. Every other
            // drawing shows its elevation or angle with its name and the drawing icon. Floors are
            // looked up on every paint through findFloorByElevation.
            DrawingAlignmentData drawingAt = tableModel.getDrawingAt(row);
            if (drawingAt != null) {
                double tilt = drawingAt.getTilt();
                ImageIcon icon = drawingIcon;
                String text;
                if (isHorizontal(drawingAt)) {
                    ElevationOption matchingFloor = findFloorByElevation(drawingAt);
                    if (matchingFloor != null) {
                        icon = floorIcon;
                        text = formatLength(matchingFloor.getElevation()) + " "
                            + matchingFloor.getName();
                    } else {
                        double elevation = drawingAt.getTranslation().z;
                        text = formatLength(elevation) + " "
                            + drawingAt.getDrawingEntity().getDisplayName();
                    }
                } else if (isVertical(drawingAt)) {
                    GridAxisOption matchingAxis = findGridByPlane(drawingAt);
                    if (matchingAxis != null) {
                        icon = gridIcon;
                        text = matchingAxis.getLabel();
                    } else {
                        text = angleFormat.format(tilt) + " "
                            + drawingAt.getDrawingEntity().getDisplayName();
                    }
                } else {
                    text = angleFormat.format(tilt) + " "
                        + drawingAt.getDrawingEntity().getDisplayName();
                }
                // The superclass sets this renderer's text; the cast works because
                // DefaultTableCellRenderer is a JLabel.
                JLabel label = (JLabel) super.getTableCellRendererComponent(
                    table, text, isSelected, hasFocus, row, column);
                label.setIcon(icon);
                label.setToolTipText(text);
            } else {
                super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
            }
            return this;
        }
    }

    private class ColorTableCellRenderer
        extends MaterialTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * Localized prefix for the transparency text, followed for example by 50% for a
         * half-transparent color.
         */
        private final String TRANSPARENCY =
            ModelHandlingPlugin.getResources(ModelHandlingPlugin.class)
                .getString("MaterialTableCellRenderer.TRANSPARENCY")
                + ": ";

        public ColorTableCellRenderer()
        {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(
                                                       JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // Shows a transparency percentage as text and paints the cell in the opaque version of
            // the color. Alpha 128 gives transparency 1 − 128/255 ≈ 0.498, which the percent
            // format shows as 50%. Alpha 255 gives 0 and leaves the text empty. Alpha 0 gives 1,
            // which shows the percentage but sets no cell color.
            Color color = (Color) value;

            Color cellColor = null;
            if (color != null) {
                // Value is a RGBA-value instead of just RGB.
                float trans = 1.0f - color.getAlpha() / 255.0f;
                if (trans > 0) {
                    value = TRANSPARENCY + NumberFormat.getPercentInstance().format(trans);
                } else {
                    value = "";
                }
                // Alpha is dropped from the painted color so the swatch is solid; selected rows
                // get a darker shade.
                if (trans < 1.0f) {
                    color = new Color(color.getRed(), color.getGreen(), color.getBlue());
                    cellColor = isSelected ? color.darker() : color;
                }
            }
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (cellColor != null) {
                // cellColor is the inherited field the superclass paints with. It is reset to null
                // when there is no color, so a color from an earlier cell does not carry over,
                // since one renderer instance paints every cell.
                this.cellColor = cellColor;
                setBackground(cellColor);
            } else {
                this.cellColor = null;
            }
            return this;
        }
    }

    /**
     * Maps a stored mode to localized text by appending it to a resource key: Selection looks up
     * DrawingDialog.DrawingPanelTable.Visualization.Selection. Null gives an empty string.
     */
    private static String getVisualizationText(Object value)
    {
        if (value == null) {
            return "";
        }
        return SelectionPlugin.getInstance().getString(
            "DrawingDialog.DrawingPanelTable.Visualization." + value.toString());
    }

    private class VisualizationTableCellRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(
                                                       JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // The cell and the drop-down list both go through getVisualizationText, so they show
            // the same wording for a mode.
            String text = getVisualizationText(value);
            super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

            setToolTipText(text);
            return this;
        }
    }

    private class VisualizationComboBoxRenderer
        extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(
                final JList<?> list,
                Object value,
                final int index,
                final boolean isSelected,
                final boolean cellHasFocus)
        {
            // Only the displayed text is translated; the item itself stays the raw string that
            // setValueAt stores.
            super.getListCellRendererComponent(
                list, getVisualizationText(value), index, isSelected, cellHasFocus);
            return this;
        }
    }

    private class ElevationComboBoxRenderer
        extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(
                JList<?> list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            // Picks text and icon by the item's type; any other type renders as an empty label
            // with no icon.
            String text = "";
            ImageIcon icon = null;
            if (value instanceof ElevationOption) {
                ElevationOption elevationItem = (ElevationOption) value;
                text = formatLength(elevationItem.getElevation()) + " " + elevationItem.getName();
                // Drawing entries and floor entries look the same apart from the icon.
                icon = elevationItem.isDrawing() ? drawingIcon : floorIcon;
            } else if (value instanceof TiltedDrawingOption) {
                TiltedDrawingOption tiltedItem = (TiltedDrawingOption) value;
                text = angleFormat.format(tiltedItem.getTilt()) + " " + tiltedItem.getName();
                icon = drawingIcon;
            } else if (value instanceof GridAxisOption) {
                GridAxisOption gridItem = (GridAxisOption) value;
                text = gridItem.getLabel();
                icon = gridIcon;
            } else if (value instanceof Number) {
                // A plain number is shown as an elevation
                Number parsed = (Number) value;
                double elevation = parsed.doubleValue();
                text = formatLength(elevation);
            }

            JLabel component =
                (JLabel) super.getListCellRendererComponent(
                    list,
                    text,
                    index,
                    isSelected,
                    cellHasFocus);
            component.setIcon(icon);
            return component;
        }
    }

    /**
     * Mouse listener which handles double clicks and right clicks on the color
     * column of the drawing table.
     */
    private final class ColorClickListener
        extends MouseAdapter
    {

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Opens the dialog on a left double-click or on any right click.
            if ((SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) ||
                    SwingUtilities.isRightMouseButton(e)) {
                int columnClicked = getTable().columnAtPoint(e.getPoint());
                int rowClicked = getTable().rowAtPoint(e.getPoint());

                // Only the color column reacts. rowAtPoint returns -1 below the last row, which
                // this check rejects.
                if (columnClicked == 3 && rowClicked >= 0) {
                    Color currentValue =
                        (Color) getTableModel().getValueAt(rowClicked, columnClicked);

                    // The dialog centers itself on the application frame when it is built; the
                    // call below centers it again on the window that got the click.
                    ColorDialog dialog = new ColorDialog();
                    dialog.setSelectedColor(currentValue);
                    Ui.centerInContainer(
                        dialog,
                        AbstractSafAction.getWindowComponentFromEvent(e));
                    dialog.setVisible(true);
                    // The drawing changes only when the dialog reports OK. Any other result
                    // leaves the color as it was.
                    if (dialog.getButton() == MaterialSettingDialog.OK_BUTTON) {
                        Color selectedColor = dialog.getSelectedColor();
                        // Goes through setValueAt, so the new color is recorded for undo and
                        // applied to the 3D view like any other edit.
                        getTableModel().setValueAt(selectedColor, rowClicked, columnClicked);
                    }
                }
            }
        }
    }

    /**
     * Converts between a Color and the MaterialInfo used by MaterialSettingDialog.
     */
    private final class ColorDialog
        extends MaterialSettingDialog
    {
        private static final long serialVersionUID = 1L;

        private ColorDialog()
        {
            super(Application.getApplication().getFrame());
            Ui.centerInContainer(this, Application.getApplication().getFrame());
        }

        void setSelectedColor(Color color)
        {
            // Transparency is a whole percent, truncated. Alpha 128 gives (1 − 0.502) × 100 =
            // 49.8, stored as 49, and alpha 255 gives 0.
            int transparency = (int) ((1 - (color.getAlpha() / 255f)) * 100);
            MaterialInfo materialInfo =
                new MaterialInfo(
                color.getRed(),
                color.getGreen(),
                color.getBlue(),
                transparency);
            setMaterialInfo(materialInfo);
        }

        Color getSelectedColor()
        {
            // The result is built from the dialog's MaterialInfo, with one minus its transparency
            // as the alpha.
            MaterialInfo materialInfo = getMaterialInfo();

            return new Color(
                    materialInfo.red,
                    materialInfo.green,
                    materialInfo.blue,
                    1.0f - materialInfo.transparency);
        }
    }
}
