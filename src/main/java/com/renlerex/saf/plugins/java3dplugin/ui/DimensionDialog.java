/*
 * An OK/Cancel dialog that lets the user choose how each of two snapping objects is read
 * (component, edge, plane, point or free point) and which distances (free, vertical, horizontal)
 * to measure between them. Every radio button or checkbox action, and every press on a radio
 * label, runs DimensionListener. It drops the previous temporary visualizations, builds new
 * Dimension objects through Dimension.createDimension, writes their text into read-only fields and
 * visualizes them. Static fields carry the chosen types, checkbox states and window location from
 * one dialog to the next. OK stores all of them, while Cancel stores only the location and removes
 * the visualizations.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Dimension;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@ExtensionInterface
public final class DimensionDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;
    private static final Java3dPlugin plugin = Java3dPlugin.getInstance();
    private static final ImageIcon freePointIcon =
            new SafImageIcon(DimensionDialog.class,
                             plugin.getString("DimensionDialog.freePoint.SMALL_ICON"));
    private static final String notAvailableText =
            plugin.getString("DimensionDialog.notAvailable");

    /**
     * Shared by all instances: the preferred type for the start and end object. The constructor
     * replaces it with an object's locking type when one is set, and okPressed replaces it with
     * the user's selection.
     */
    private static SnappingType lastType1 = null;
    private static SnappingType lastType2 = null;
    /**
     * Initial checkbox states for the next dialog; only the free distance starts checked.
     */
    private static boolean freeDistanceSelected = true;
    private static boolean horizontalDistanceSelected = false;
    private static boolean verticalDistanceSelected = false;
    /**
     * Null until the first OK or Cancel, so the first dialog is centred on the canvas panel and
     * later ones open where the last one closed.
     */
    private static Point lastLocation = null;

    private final SnappingObject object1;
    private final SnappingObject object2;
    private final RadioButtonLabel[] radioButtonsLabels1;
    private final RadioButtonLabel[] radioButtonsLabels2;
    private final JCheckBox freeDistanceCB;
    private final JCheckBox verticalDistanceCB;
    private final JCheckBox horizontalDistanceCB;
    private final JTextField freeField = new JTextField();
    private final JTextField verticalField = new JTextField();
    private final JTextField horizontalField = new JTextField();
    private final DimensionListener dimensionListener = new DimensionListener();
    /**
     * Filled by each DimensionListener run and emptied by removeDimensionVisualizations;
     * getDimensions returns this same list, so a caller sees whatever the last update left in it.
     */
    private final ArrayList<Dimension> dimensions = new ArrayList<Dimension>();

    public DimensionDialog(SnappingObject object1, SnappingObject object2)
    {
        super(plugin.getString("DimensionDialog.title"));

        freeDistanceCB =
                new JCheckBox(plugin.getString("DimensionDialog.minimumDistance.NAME"),
                              freeDistanceSelected);
        verticalDistanceCB =
                new JCheckBox(plugin.getString("DimensionDialog.verticalDistance.NAME"),
                              verticalDistanceSelected);
        horizontalDistanceCB =
                new JCheckBox(plugin.getString("DimensionDialog.horizontalDistance.NAME"),
                              horizontalDistanceSelected);

        freeDistanceCB.setToolTipText(plugin.getString("DimensionDialog.minimumDistance.TOOLTIP"));
        verticalDistanceCB.setToolTipText(plugin.getString("DimensionDialog.verticalDistance.TOOLTIP"));
        horizontalDistanceCB.setToolTipText(plugin.getString("DimensionDialog.horizontalDistance.TOOLTIP"));

        freeField.setEditable(false);
        verticalField.setEditable(false);
        horizontalField.setEditable(false);

        // Both fields must be set before createRadioButtonLabels runs, because that method
        // compares object1 and object2, not only its parameter.
        this.object1 = object1;
        this.object2 = object2;

        // A locking type overrides the remembered type and is written to the static field at once,
        // so it stays the default for later dialogs even if this one is cancelled.
        if ( object1.getLockingType() != null )
        {
            DimensionDialog.lastType1 = object1.getLockingType();
        }

        if ( object2.getLockingType() != null )
        {
            DimensionDialog.lastType2 = object2.getLockingType();
        }

        radioButtonsLabels1 = createRadioButtonLabels(lastType1, object1);
        radioButtonsLabels2 = createRadioButtonLabels(lastType2, object2);

        setMinimumSize(new java.awt.Dimension(400, 300));
        initialize();

        freeDistanceCB.addActionListener(dimensionListener);
        verticalDistanceCB.addActionListener(dimensionListener);
        horizontalDistanceCB.addActionListener(dimensionListener);

        // The saved location is reused as is, with no check that it still lies on a visible
        // screen.
        if ( lastLocation != null )
        {
            setLocation(lastLocation);
        }
        else
        {
            Ui.centerInContainer(this, plugin.getCanvasPanel());
        }

        // Runs the listener once so the fields and visualizations match the initial selection; the
        // listener ignores its event, so null is accepted.
        dimensionListener.actionPerformed(null);
    }

    /**
     * Builds the offered types in a fixed order: Component only if the object has one and the two
     * objects' components differ, then the object's own Edge, Plane or Point type only when the
     * two objects are not equal, then FreePoint unless that type is Point. For example, a Plane
     * object whose component matches the other object's gives [Plane, FreePoint]. If nothing
     * qualifies the array is empty, no button is selected, and getSelectedType falls back to
     * FreePoint.
     */
    private RadioButtonLabel[] createRadioButtonLabels(SnappingType lastType, SnappingObject object)
    {
        final ArrayList<SnappingType> types = new ArrayList<>();

        if ( object.getComponent() != null && (object1.getComponent() != object2.getComponent()) )
        {
            types.add(SnappingType.Component);
        }

        SnappingType dimensionType = object.getDimensionType();

        if ( !object1.equals(object2) )
        {
            if ( dimensionType == SnappingType.Edge )
            {
                types.add(SnappingType.Edge);
            }
            else if ( dimensionType == SnappingType.Plane )
            {
                types.add(SnappingType.Plane);
            }
            else if ( dimensionType == SnappingType.Point )
            {
                types.add(SnappingType.Point);
            }
        }

        if ( dimensionType != SnappingType.Point )
        {
            types.add(SnappingType.FreePoint);
        }

        // Reassigning the parameter changes only the local preselection; the static lastType
        // fields stay as they are.
        if ( !types.contains(lastType) )
        {
            lastType = null;
        }

        // Takes the first offered type in SnappingType declaration order, not list order. With
        // offered [Plane, FreePoint] and no usable lastType, the result is whichever of the two is
        // declared first.
        if ( lastType == null )
        {
            for ( SnappingType type : SnappingType.values() )
            {
                if ( types.contains(type) )
                {
                    lastType = type;
                    break;
                }
            }
        }

        final RadioButtonLabel[] rbLabels = new RadioButtonLabel[types.size()];
        final ButtonGroup group = new ButtonGroup();

        for ( int i = 0; i < rbLabels.length; ++i )
        {
            SnappingType type = types.get(i);
            // All buttons of one object share a ButtonGroup, so at most one of them is selected at
            // a time.
            rbLabels[i] = new RadioButtonLabel(object, type, type == lastType, group);
        }

        return rbLabels;
    }

    @Override
    protected JComponent getCustomComponent()
    {
        final JPanel mainPanel = new JPanel(new GridBagLayout());

        // GridBagLayout copies the constraints on each add, so changing con afterwards affects
        // only components added later; start goes to column 0 and end to column 1 with a 10 px
        // gap.
        final GridBagConstraints con = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.BOTH,
                                                              new Insets(0, 0, 0, 0), 1, 1);

        String text = plugin.getString("DimensionDialog.start");
        mainPanel.add(createLabelPanel(object1, radioButtonsLabels1, text), con);

        con.gridx++;

        con.insets.left = 10;
        text = plugin.getString("DimensionDialog.end");
        mainPanel.add(createLabelPanel(object2, radioButtonsLabels2, text), con);

        // The dimensions panel sits on the second row, spans both columns, takes all vertical
        // weight and is set 10 px below the object panels.
        con.gridx = 0;
        con.gridy++;

        con.weighty = 1;
        con.gridwidth = 2;

        con.insets.left = 0;
        con.insets.top = 10;

        con.fill = GridBagConstraints.HORIZONTAL;

        mainPanel.add(createDimensionsPanel(), con);

        return mainPanel;
    }

    private JPanel createLabelPanel(SnappingObject object, RadioButtonLabel[] labels, String text)
    {
        // One grid row per label, with a 5 px horizontal gap.
        final JPanel panel = new JPanel(new GridLayout(labels.length, 1, 5, 0));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(text),
                                                           BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        for ( RadioButtonLabel label : labels )
        {
            panel.add(label);
        }

        return panel;
    }

    private JPanel createDimensionsPanel()
    {
        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(plugin.getString("DimensionDialog.Dimensions")));

        // Checkboxes fill column 0 with no horizontal weight; the fields in column 1 take all
        // extra width. Row i of one column pairs with row i of the other.
        GridBagConstraints con1 = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(10, 10, 0, 0), 0, 0);
        GridBagConstraints con2 = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(10, 10, 0, 10), 0, 0);

        panel.add(freeDistanceCB, con1);

        con1.gridy++;

        panel.add(verticalDistanceCB, con1);

        con1.gridy++;
        // Only the last row gets a bottom inset, so the 10 px margin shows once under the
        // horizontal pair.
        con1.insets.bottom = 10;

        panel.add(horizontalDistanceCB, con1);

        panel.add(freeField, con2);

        con2.gridy++;

        panel.add(verticalField, con2);

        con2.gridy++;
        con2.insets.bottom = 10;

        panel.add(horizontalField, con2);

        return panel;
    }

    /**
     * Saves the current choices for the next dialog. The visualizations are left in place, and the
     * list built by the last update stays available through getDimensions.
     */
    @Override
    protected void okPressed()
    {
        freeDistanceSelected = freeDistanceCB.isSelected();
        verticalDistanceSelected = verticalDistanceCB.isSelected();
        horizontalDistanceSelected = horizontalDistanceCB.isSelected();
        lastType1 = getSelectedType(radioButtonsLabels1);
        lastType2 = getSelectedType(radioButtonsLabels2);
        lastLocation = getLocation();
        super.okPressed();
    }

    @Override
    protected void cancelPressed()
    {
        // Clears the dimensions list as well, so getDimensions returns an empty list after Cancel.
        removeDimensionVisualizations();
        lastLocation = getLocation();
        super.cancelPressed();
    }

    /**
     * Returns the type of the first selected button, or FreePoint when none is selected, as with
     * an empty array.
     */
    private static SnappingType getSelectedType(RadioButtonLabel[] labels)
    {
        for ( RadioButtonLabel label : labels )
        {
            if ( label.radioButton.isSelected() )
            {
                return label.type;
            }
        }

        return SnappingType.FreePoint;
    }

    /**
     * Each dimension's temporary visualization is removed through its key before the list is
     * cleared, so the next update starts with no leftovers.
     */
    private void removeDimensionVisualizations()
    {
        final SceneModel sceneModel = plugin.getSceneModel();

        for ( Dimension dimension : dimensions )
        {
            sceneModel.removeTemporaryVisualization(dimension.getKey());
        }

        dimensions.clear();
    }

    private void showDimensionVisualizations()
    {
        for ( Dimension dimension : dimensions )
        {
            VisualizationPlugin.getInstance().visualize(dimension);
        }
    }

    public ArrayList<Dimension> getDimensions()
    {
        return dimensions;
    }

    /**
     * The event is never read, so callers may pass null to force a refresh.
     */
    private final class DimensionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Removing first keeps the list and the scene from piling up stale and duplicate
            // dimensions across repeated updates.
            removeDimensionVisualizations();
            updateDimension(freeDistanceCB, freeField, Dimension.Direction.Free);
            updateDimension(verticalDistanceCB, verticalField, Dimension.Direction.Vertical);
            updateDimension(horizontalDistanceCB, horizontalField, Dimension.Direction.Horizontal);
            showDimensionVisualizations();
        }

        private void updateDimension(JCheckBox cb, JTextField field,
                                     Dimension.Direction direction)
        {
            // An unchecked box leaves its field empty and adds no dimension.
            String s = "";

            if ( cb.isSelected() )
            {
                // Both selections are read again on each call, so the result follows the current
                // radio state.
                final SnappingType type1 = getSelectedType(radioButtonsLabels1);
                final SnappingType type2 = getSelectedType(radioButtonsLabels2);
                final Dimension dimension =
                        Dimension.createDimension(object1, object2, type1, type2, direction);

                // When no dimension exists for this combination, the field shows the not-available
                // text and nothing is added to the list.
                if ( dimension != null )
                {
                    dimensions.add(dimension);
                    s = dimension.toString();
                }
                else
                {
                    s = notAvailableText;
                }
            }

            field.setText(s);
        }
    }

    /**
     * A radio button with a label beside it; pressing the label selects the button as well.
     */
    private final class RadioButtonLabel extends JPanel implements MouseListener
    {
        private static final long serialVersionUID = 1L;

        private final JRadioButton radioButton = new JRadioButton();
        private final JLabel label = new JLabel();
        private final SnappingType type;

        private RadioButtonLabel(SnappingObject object, SnappingType type, boolean isSelected,
                                 ButtonGroup group)
        {
            super(new BorderLayout(5, 0));

            this.type = type;

            // getComponent is non-null here because createRadioButtonLabels offers Component only
            // when the object has a component.
            if ( type == SnappingType.Component )
            {
                final SEntity component = object.getComponent();
                label.setText(component.getDisplayName());
                label.setIcon(component.getIcon());
                label.setToolTipText(component.getDisplayName());
            }
            else if ( type == SnappingType.Edge || type == SnappingType.Plane ||
                      type == SnappingType.Point )
            {
                label.setText(object.getName());
                label.setIcon(object.getIcon());
                label.setToolTipText(object.getDescription());
            }
            else if ( type == SnappingType.FreePoint )
            {
                label.setText(plugin.getString("DimensionDialog.freePoint"));
                label.setIcon(freePointIcon);
                label.setToolTipText(SnappingObject.pointToString(object.getPoint()));
            }

            // This is set before the button joins the group, and at most one label per group is
            // created selected, so the group ends up with that single selection.
            radioButton.setSelected(isSelected);

            group.add(radioButton);
            label.addMouseListener(this);

            add(radioButton, BorderLayout.WEST);
            add(label, BorderLayout.CENTER);

            // Clicks on the button fire the listener directly; presses on the label are handled in
            // mousePressed.
            radioButton.addActionListener(dimensionListener);
        }

        @Override
        public void mouseClicked(MouseEvent e)
        { }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // Nothing happens if the button is already selected, which avoids a needless rebuild.
            // setSelected fires no ActionEvent, so the listener is called explicitly.
            if ( !radioButton.isSelected() )
            {
                radioButton.setSelected(true);
                dimensionListener.actionPerformed(null);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e)
        { }

        @Override
        public void mouseEntered(MouseEvent e)
        { }

        @Override
        public void mouseExited(MouseEvent e)
        { }
    }
}
