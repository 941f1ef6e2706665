/*
 * Builds a Swing panel that lists the target model's storeys, sorted by elevation, and lets the
 * user edit each storey's external wall compartment. Add and Remove take the walls in the current
 * selection and merge them into, or subtract them from, the storey's compartment walls. Reset
 * rebuilds the compartment from all walls the storey contains. Each of these hands the new set to
 * DegreeOfComplexityReportConstraint.collectWalls, then redraws the view and refreshes the
 * read-only closed-rings checkbox. The two inner visualization tasks share the otherComponents and
 * externalWalls fields: the storey task fills them, and the show-other task only reuses them.
 * loadStoreys reads the constraint, so the constraint must be assigned before initComponents runs.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.SBuildingStoreyByElevationComparator;
import com.renlerex.sae.renlerex.ui.SEntityListCellRenderer;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.vecmath.Color3f;

/**
 * Tools panel of the Degree of complexity constraint.
 * 
 *         <p>
 *         The panel lets the user choose a storey. For the selected storey
 *         the external wall compartment is visualized, and the user may add or
 *         remove walls by selecting them from the model and pushing the "Add"
 *         or "Remove" button, or restore all walls of the storey with "Reset".
 *         
 *         After adding or removing walls the visualization is updated.
 *         The checkbox indicates if the rings are closed or not.
 */
@ExtensionInterface
public class DegreeOfComplexityReportToolsPanel extends ConstraintToolsPanel {

    private static final long serialVersionUID = 1L;

    private static LocalizedString selectFloorText =
            new LocalizedString("en", "Select a floor");
    private static LocalizedString ringsClosedText =
            new LocalizedString("en", "Rings are closed");
    private static LocalizedString closedCheckBoxTooltip = 
            new LocalizedString("en", "Shows if all external walls rings in the selected floor " +
            		"are closed or not");
    private static LocalizedString addText = new LocalizedString("en", "Add");
    private static LocalizedString addTooltip = 
            new LocalizedString("en", "Adds selected walls to be potential " +
            		"in external wall rings calculation of the selected floor");
    private static LocalizedString removeText = new LocalizedString("en", "Remove");
    private static LocalizedString removeTooltip = 
            new LocalizedString("en", "Removes selected walls from potentential walls " +
            		"in external wall rings calculation of the selected floor");
    private static LocalizedString resetText = new LocalizedString("en", "Reset");
    private static LocalizedString resetTooltip = 
            new LocalizedString("en", "Resets all user added or removed walls and " +
            		"recalculates external wall rings of the selected floor");
    private static LocalizedString showOtherText = 
            new LocalizedString("en", "Show other components");
    private static LocalizedString showOtherTooltip = new LocalizedString("en", 
            "If selected, other components than walls of the selected floor are shown transparent");
    

    static {
        // The static initializer runs at class load, so the Finnish values are registered before
        // any constructor reads getValue() in initComponents.
        selectFloorText.addValue("fi", "Valitse kerros");
        ringsClosedText.addValue("fi", "Piirit on suljettu");
        closedCheckBoxTooltip.addValue("fi", "Näyttää onko valitun kerroksen ulkoseinäpiirit " +
        		"suljettuja vai ei");
        addText.addValue("fi", "Lisää");
        addTooltip.addValue("fi", "Lisää valitut seinät valitun kerroksen potentiaalisiksi " +
        		"ulkoseinäpiirien seiniksi");
        removeText.addValue("fi", "Poista");
        removeTooltip.addValue("fi", "Poistaa valitut seinät valitun kerroksen potentiaalisista " +
        		"ulkoseinäpiirien seinistä");
        resetText.addValue("fi", "Resetoi");
        resetTooltip.addValue("fi", "Resetoi kaikki käyttäjän asettamat potentiaalisten " +
        		"ulkoseinäpiirien seinin poisot ja lisäykset");
        showOtherText.addValue("fi", "Näytä muut komponentit");
        showOtherTooltip.addValue("fi", "Kun valituu, näyttää muut kuin valitun kerroksen " +
        		"seinäkomponentit läpinäkyvinä");
    }

    /**
     * Pure red for compartment walls, always passed to setColors with 0f, where other components
     * get 0.85f.
     */
    private static final Color3f externalWallColor = new Color3f(1f, 0f, 0f);

    /**
     * Supplies the target model that both the storey list and the visualization's entity set are
     * read from.
     */
    Constraint constraint;

    JPanel jPanel1 = new JPanel();
    JComboBox storeyComboBox = new JComboBox();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JCheckBox closedCheckBox = new JCheckBox();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton resetButton = new JButton();

    /**
     * JComboBox.addItem fires an action event when the first item becomes selected, so this flag
     * stays false during loadStoreys to keep onStoreyChanged from visualizing mid-load.
     */
    boolean isReady = false;

    JCheckBox showOtherComponentsCheckBox = new JCheckBox();
    /**
     * Filled by StoreyVisualizationTask and only read by OtherComponentsVisualizationTask; it
     * stays null until a storey has been visualized once.
     */
    SelectionSet otherComponents;
    /**
     * Compartment walls of the last visualized storey, kept so the show-other task can repaint
     * them red without querying the constraint again.
     */
    Vector externalWalls;

    /**
     * One reusable task instance; updateVisualization sets its storey just before each visualize
     * call, and the task clears it at the end.
     */
    private StoreyVisualizationTask updateVisualizer = new StoreyVisualizationTask();
    private OtherComponentsVisualizationTask showOtherVisualization =
            new OtherComponentsVisualizationTask();

    /**
     * Any exception while building the UI is printed rather than rethrown, so construction always
     * returns a panel, possibly only partly built.
     */
    public DegreeOfComplexityReportToolsPanel(Constraint constraint) {
        try {
            this.constraint = constraint;

            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DegreeOfComplexityReportToolsPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grid places the storey combo box in row 0, the closed checkbox in row 1,
     * Add/Remove/Reset in row 2 and the show-other checkbox in row 3. loadStoreys is called last,
     * after the combo box listener is attached; the isReady guard then keeps those loading events
     * from doing anything.
     */
    private void initComponents() {
        jPanel1.setLayout(gridBagLayout1);

        // Disabled because it only displays the result of hasGrossAreaCompartment and is not user
        // input.
        closedCheckBox.setEnabled(false);
        closedCheckBox.setToolTipText(closedCheckBoxTooltip.getValue());
        closedCheckBox.setText(ringsClosedText.getValue());

        addButton.setToolTipText(addTooltip.getValue());
        addButton.setText(addText.getValue());
        addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onAddClicked(e);
            }
        });

        removeButton.setToolTipText(removeTooltip.getValue());
        removeButton.setText(removeText.getValue());
        removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onRemoveClicked(e);
            }
        });

        resetButton.setToolTipText(resetTooltip.getValue());
        resetButton.setText(resetText.getValue());
        resetButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onResetClicked(e);
            }
        });

        storeyComboBox.setToolTipText(selectFloorText.getValue());
        storeyComboBox.setRenderer(new SEntityListCellRenderer());
        storeyComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onStoreyChanged(e);
            }
        });

        showOtherComponentsCheckBox.setToolTipText(showOtherTooltip.getValue());
        // Starts selected, so the first storey visualization shows other components dimmed rather
        // than hidden.
        showOtherComponentsCheckBox.setSelected(true);
        showOtherComponentsCheckBox.setText(showOtherText.getValue());
        showOtherComponentsCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onShowOtherChanged(e);
            }
        });

        this.add(jPanel1, null);
        jPanel1.add(storeyComboBox, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        jPanel1.add(closedCheckBox, new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        jPanel1.add(addButton, new GridBagConstraints(0, 2, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        jPanel1.add(removeButton, new GridBagConstraints(1, 2, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        jPanel1.add(resetButton, new GridBagConstraints(2, 2, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        jPanel1.add(showOtherComponentsCheckBox, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));

        loadStoreys();
    }

    /**
     * Storeys are sorted with SBuildingStoreyByElevationComparator before insertion, so the combo
     * box order follows that comparator.
     */
    private void loadStoreys() {
        isReady = false;
        SBuildingStorey[] storeys =
                constraint.getTargetModel().findAll(SBuildingStorey.class);
        Arrays.sort(storeys, new SBuildingStoreyByElevationComparator());
        for (int i = 0; i < storeys.length; i++) {
            storeyComboBox.addItem(storeys[i]);
        }

        isReady = true;
    }

    /**
     * Because events are ignored while isReady is false, the storey preselected by the first
     * addItem is not drawn until the user changes the selection.
     */
    void onStoreyChanged(ActionEvent e) {
        if (!isReady) {
            return;
        }

        SBuildingStorey storey = (SBuildingStorey)storeyComboBox.getSelectedItem();
        updateVisualization(storey);
        updateClosedCheckBox(storey);
    }

    /**
     * Re-runs only the lighter task, which reuses the cached otherComponents and externalWalls
     * instead of rebuilding them from the model.
     */
    void onShowOtherChanged(ActionEvent e) {
        VisualizationPlugin.getInstance().getVisualizer().visualize(showOtherVisualization);
    }

    private void updateClosedCheckBox(SBuildingStorey storey) {
        if (DegreeOfComplexityReportConstraint.hasGrossAreaCompartment(storey)) {
            closedCheckBox.setSelected(true);
        }
        else {
            closedCheckBox.setSelected(false);
        }
    }

    /**
     * Keeps only SWall entries from the global selection, so other selected entities are ignored.
     * An empty or wall-free selection gives an empty array; Add or Remove then leave the set
     * unchanged but still recompute and redraw.
     */
    private SWall[] getSelectedWalls() {
        ArrayList list = new ArrayList();
        for (Object selected : SelectionPlugin.getInstance().getSelection()) {
            if (selected instanceof SWall) {
                list.add(selected);
            }
        }

        return (SWall[]) list.toArray(new SWall[list.size()]);
    }

    private void updateVisualization(SBuildingStorey storey) {
        updateVisualizer.storey = storey;
        VisualizationPlugin.getInstance().getVisualizer().visualize(updateVisualizer);
    }

    /**
     * For example, with compartment walls {A, B} and a selection of {B, C, a door}, the loop adds
     * only C, giving {A, B, C}. The contains check keeps duplicates out of the Vector before it is
     * turned into a HashSet for collectWalls.
     */
    void onAddClicked(ActionEvent e) {
        SBuildingStorey storey = (SBuildingStorey)storeyComboBox.getSelectedItem();

        Vector walls = DegreeOfComplexityReportConstraint.getCompartmentWalls(storey);
        SWall[] selectedWalls = getSelectedWalls();

        for (int i = 0; i < selectedWalls.length; i++) {
            if (!walls.contains(selectedWalls[i])) {
                walls.add(selectedWalls[i]);
            }
        }

        DegreeOfComplexityReportConstraint.collectWalls(storey, new HashSet(walls));

        updateVisualization(storey);
        updateClosedCheckBox(storey);
    }

    /**
     * For example, with compartment walls {A, B, C} and selected walls {B, D}, the result is {A,
     * C}. D is skipped because it was never in the set.
     */
    void onRemoveClicked(ActionEvent e) {
        SBuildingStorey storey = (SBuildingStorey)storeyComboBox.getSelectedItem();

        Vector walls = DegreeOfComplexityReportConstraint.getCompartmentWalls(storey);
        SWall[] selectedWalls = getSelectedWalls();

        for (int i = 0; i < selectedWalls.length; i++) {
            if (walls.contains(selectedWalls[i])) {
                walls.remove(selectedWalls[i]);
            }
        }

        DegreeOfComplexityReportConstraint.collectWalls(storey, new HashSet(walls));

        updateVisualization(storey);
        updateClosedCheckBox(storey);
    }

    /**
     * Discards every user addition and removal by rebuilding the compartment from all walls the
     * storey contains.
     */
    void onResetClicked(ActionEvent e) {
        SBuildingStorey storey = (SBuildingStorey)storeyComboBox.getSelectedItem();
        DegreeOfComplexityReportConstraint.collectWalls(storey, getDefaultWalls(storey));

        updateVisualization(storey);
        updateClosedCheckBox(storey);
    }

    /**
     * Uses the same getRelated query that StoreyVisualizationTask uses to pick the storey walls it
     * always shows.
     */
    private Set getDefaultWalls(SBuildingStorey storey) {
        //Initially include all storey walls
        return storey.getRelated(SContains.class, true, SWall.class);
    }

    private class StoreyVisualizationTask extends VisualizationTask {

        /**
         * Set by updateVisualization right before each run and reset to null when the run ends, so
         * the task holds no storey between runs.
         */
        private SBuildingStorey storey = null;

        @Override
        public void visualize(VisualizationInterface visualizer) {

            // The otherComponents field holds every entity of the target
            // model except the walls contained in this storey.
            otherComponents = new SelectionSet();
            // Rebuilt from scratch on every run, so entities added to the model since the last
            // storey change are included.
            otherComponents.addAll(constraint.getTargetModel().getEntities(SEntity.class));

            SortedSet selected = storey.getRelated(SContains.class, true, SWall.class);

            // Subtracting the storey's walls keeps them out of the dimmed or hidden group.
            otherComponents.removeAll(selected);

            visualizer.resetHighlighted();

            // Show other components transparent, or hide them
            if (showOtherComponentsCheckBox.isSelected()) {
                visualizer.setVisible(otherComponents, true);
                visualizer.setColors(otherComponents, new Color3f(new Color(100, 100, 100)),
                                     0.85f);
            }
            else {
                visualizer.setVisible(otherComponents, false);
            }

            // The storey's walls are made visible whether or not the show-other checkbox is
            // selected.
            visualizer.setVisible(selected, true);

            // The compartment walls are fetched and colored last, so they are painted red over the
            // storey's visible walls; they are also cached for the show-other task.
            externalWalls = DegreeOfComplexityReportConstraint.getCompartmentWalls(storey);
            visualizer.setColors(externalWalls, externalWallColor,
                                 0f);

            // Clears the per-run input; the next run gets its storey from updateVisualization
            // again.
            storey = null;
        }
    }

    /**
     * Repeats the show-or-hide step for other components from the cached sets and then reapplies
     * the external wall color, without re-querying the model.
     */
    private class OtherComponentsVisualizationTask extends VisualizationTask {

        @Override
        public void visualize(VisualizationInterface visualizer) {

            // Before any storey has been visualized there is nothing cached, so toggling the
            // checkbox does nothing.
            if (otherComponents == null) {
                return;
            }

            visualizer.resetHighlighted();

            // Show other components transparent, or hide them
            if (showOtherComponentsCheckBox.isSelected()) {
                visualizer.setVisible(otherComponents, true);
                visualizer.setColors(otherComponents, new Color3f(new Color(100, 100, 100)),
                                     0.85f);
            }
            else {
                visualizer.setVisible(otherComponents, false);
            }

            // The red color is reapplied after resetHighlighted, using the walls cached by the
            // last storey run.
            visualizer.setColors(externalWalls, externalWallColor,
                                 0f);
        }

    }

}
