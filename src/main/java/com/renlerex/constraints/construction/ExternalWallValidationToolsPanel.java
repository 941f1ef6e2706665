/*
 * Builds a grid-laid-out tools panel for an ExternalWallValidation constraint and handles its
 * buttons in one listener. Each of four rows pairs a label with a visualize button and a set
 * button, and each row draws a set of entities from the constraint: its external elements,
 * envelope walls under the space-group filter, envelope walls under the space filter, or elements
 * found by property. A visualize button hands that set to the visualizer, or shows a message when
 * the set is empty. A set button makes that set the model's external elements through
 * CompartmentationPlugin, and a last button opens the compartmentation view.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Tools panel for ExternalWallValidation constraint.
 */
public class ExternalWallValidationToolsPanel extends ConstraintToolsPanel implements ActionListener
{
    private final static long serialVersionUID = 1L;
    /**
     * Supplies every label and message text through getString and every entity set that the
     * buttons act on.
     */
    private final ExternalWallValidation externalWallValidation;
    /**
     * The visualize buttons for rows 0 to 3; all four carry the same text, so only the labels in
     * column 0 tell the rows apart.
     */
    private final JButton showButton1, showButton2, showButton3, showButton4;
    /**
     * The set buttons for rows 0 to 3; actionPerformed maps each one to the same entity source as
     * the visualize button with the same number.
     */
    private final JButton setButton1, setButton2, setButton3, setButton4;
    private final JButton compartmentationButton;
    /**
     * Text of the dialog shown when a visualize button finds no entities.
     */
    private final String message;


    public ExternalWallValidationToolsPanel(ExternalWallValidation externalWallValidation)
    {
        this.externalWallValidation = externalWallValidation;
        // The name and icon come from the compartmentation plugin's view, the same view that this
        // button later brings up in the perspective.
        compartmentationButton =
            new JButton(CompartmentationPlugin.getInstance().getView().getName(),
                CompartmentationPlugin.getInstance().getView().getIcon());

        // Column 0 holds the labels, column 1 the visualize buttons and column 2 the set buttons,
        // and row 4 holds the compartmentation button across all three columns.
        setLayout(new GridBagLayout());

        GridBagConstraints externalWallsLabelConstraints =
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints grossAreaLabelConstraints =
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints allSpacesLabelConstraints =
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints originalWallsLabelConstraints =
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints showButton1Constraints =
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints showButton2Constraints =
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints showButton3Constraints =
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints showButton4Constraints =
            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
        // A weightx of 1.0 in column 2 gives all spare width to the last column, so the labels and
        // visualize buttons stay packed to the left.
        GridBagConstraints setButton2Constraints =
            new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0);
        GridBagConstraints setButton3Constraints =
            new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0);
        GridBagConstraints setButton4Constraints =
            new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0);
        // A weighty of 1.0 on the bottom row takes all spare height, which keeps the rows above it
        // pinned to the top.
        GridBagConstraints compartmentationButtonConstraints =
            new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0);

        JLabel externalWallsLabel =
            new JLabel(externalWallValidation.getString("ToolsPanel.EXTERNAL_WALLS"));
        JLabel grossAreaLabel =
            new JLabel(externalWallValidation.getString("ToolsPanel.GROSS_AREA_WALLS"));
        JLabel allSpacesLabel =
            new JLabel(externalWallValidation.getString("ToolsPanel.ALL_SPACES_WALLS"));
        JLabel originalWallsLabel =
            new JLabel(externalWallValidation.getString("ToolsPanel.ORIGINAL_WALLS"));

        add(externalWallsLabel, externalWallsLabelConstraints);
        add(grossAreaLabel, grossAreaLabelConstraints);
        add(allSpacesLabel, allSpacesLabelConstraints);
        add(originalWallsLabel, originalWallsLabelConstraints);

        showButton1 = new JButton(externalWallValidation.getString("ToolsPanel.VISUALIZE"));
        showButton2 = new JButton(externalWallValidation.getString("ToolsPanel.VISUALIZE"));
        showButton3 = new JButton(externalWallValidation.getString("ToolsPanel.VISUALIZE"));
        showButton4 = new JButton(externalWallValidation.getString("ToolsPanel.VISUALIZE"));
        setButton1 = new JButton(externalWallValidation.getString("ToolsPanel.SET_EXTERNAL"));
        setButton2 = new JButton(externalWallValidation.getString("ToolsPanel.SET_EXTERNAL"));
        setButton3 = new JButton(externalWallValidation.getString("ToolsPanel.SET_EXTERNAL"));
        setButton4 = new JButton(externalWallValidation.getString("ToolsPanel.SET_EXTERNAL"));
        // Read once here, so every empty-result dialog shows the same text.
        message = externalWallValidation.getString("ToolsPanel.MESSAGE");

        add(showButton1, showButton1Constraints);
        add(showButton2, showButton2Constraints);
        add(showButton3, showButton3Constraints);
        add(showButton4, showButton4Constraints);
        add(setButton2, setButton2Constraints);
        add(setButton3, setButton3Constraints);
        add(setButton4, setButton4Constraints);
        add(compartmentationButton, compartmentationButtonConstraints);

        // The panel listens to every button itself, and actionPerformed tells the sources apart by
        // comparing object identity.
        showButton1.addActionListener(this);
        showButton2.addActionListener(this);
        showButton3.addActionListener(this);
        showButton4.addActionListener(this);
        setButton1.addActionListener(this);
        setButton2.addActionListener(this);
        setButton3.addActionListener(this);
        setButton4.addActionListener(this);
        compartmentationButton.addActionListener(this);
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A null elements value means no entity action, as with the compartmentation button;
        // setting 0 means visualize and 1 means make external.
        Set<Entity> elements = null;
        int setting = 0;

        if (e.getSource() == showButton1)
        {
            elements = externalWallValidation.getExternalElements();
        }
        else if (e.getSource() == showButton2)
        {
            // Copied into a HashSet so that the contains checks during reconciliation are set
            // lookups.
            elements = new HashSet<>(
                externalWallValidation.getEnvelopeWalls(
                    externalWallValidation.getSpaceGroupsFilterParameter().getFilter(), true));
        }
        else if (e.getSource() == showButton3)
        {
            // Same envelope query as row 1, but it uses the space filter and passes false instead
            // of true.
            elements = new HashSet<>(
                externalWallValidation.getEnvelopeWalls(
                    externalWallValidation.getSpaceFilterParameter().getFilter(), false));
        }
        else if (e.getSource() == showButton4)
        {
            elements = externalWallValidation.getExternalElementsByProperty();
        }
        else if (e.getSource() == setButton1)
        {
            elements = externalWallValidation.getExternalElements();
            setting = 1;
        }
        else if (e.getSource() == setButton2)
        {
            elements = new HashSet<>(
                externalWallValidation.getEnvelopeWalls(
                    externalWallValidation.getSpaceGroupsFilterParameter().getFilter(), true));
            setting = 1;
        }
        else if (e.getSource() == setButton3)
        {
            elements = new HashSet<>(
                externalWallValidation.getEnvelopeWalls(
                    externalWallValidation.getSpaceFilterParameter().getFilter(), false));
            setting = 1;
        }
        else if (e.getSource() == setButton4)
        {
            elements = externalWallValidation.getExternalElementsByProperty();
            setting = 1;
        }
        else if (e.getSource() == compartmentationButton)
        {
            // Only switches the perspective to the compartmentation view; elements stays null, so
            // nothing below runs.
            DefaultView view = CompartmentationPlugin.getInstance().getView();
            Application.getApplication().getPerspective().showView(view);
        }

        if (elements != null)
        {
            if (setting != 0)
            {
                // Reconciles the current external set with the chosen set: it first clears the
                // flag on current elements that are missing from the chosen set, then sets it on
                // the whole chosen set.
                Set<Entity> currentExternal = externalWallValidation.getExternalElements();
                // A difference in size alone counts as a change, even when no element has to be
                // cleared.
                boolean changed = (currentExternal.size() != elements.size());

                Iterator<Entity> iterator = currentExternal.iterator();
                while (iterator.hasNext())
                {
                    Entity item = iterator.next();
                    // Only SElement instances can have the flag toggled; any other entity is
                    // skipped here, although it still counts toward the size comparison above.
                    if (item instanceof SElement
                        && !elements.contains(item))
                    {
                        CompartmentationPlugin.setExternalElement((SElement) item, false, true);
                        changed = true;
                    }
                }
                // Example: current {A,B} and chosen {B,C} have equal sizes, but A gets cleared, so
                // changed becomes true and B and C are set. If current and chosen are both {A,B},
                // nothing is cleared or set and the model stays unmodified.
                if (changed)
                {
                    iterator = elements.iterator();
                    while (iterator.hasNext())
                    {
                        Entity item = iterator.next();
                        if (item instanceof SElement)
                        {
                            CompartmentationPlugin.setExternalElement((SElement) item, true, true);
                        }
                    }
                    // Refreshes the compartmentation panel and marks the product model as
                    // modified, but only when an external flag was actually changed.
                    CompartmentationPlugin.getInstance().getPanel().update();
                    ProductModelHandlingPlugin.getInstance().setModelModified(true);
                }
            }

            if (setting == 0)
            {
                if (elements.isEmpty())
                {
                    // The dialog title borrows showButton1's text, which is the same visualize
                    // text used on every row.
                    JOptionPane.showMessageDialog(this, message, showButton1.getText(),
                        JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    // Wraps the non-empty set in the constraint's visualization task and passes it
                    // to the shared visualizer.
                    VisualizationPlugin.getInstance().getVisualizer().visualize(
                        new ExternalWallValidation.ToolVisualizationTask(elements));
                }
            }
        }
    }
}
