/*
 * Swing settings panel for the similarity constraint that stacks the filter and property-table
 * panels taken from the constraint's parameters above a label and two radio buttons choosing model
 * or building-storey scope. The radio selection is read from similarIn at setup and on cancel, and
 * is written back to it by setConstraintValues. Any radio click or parameter change resets the
 * constraint's checked state, notifies listeners and stores the selection. These updates are
 * skipped while holdUpdateActions is set during programmatic selection.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.invoke.MethodHandles;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class ComponentSimilarityConstraintSettingsPanel extends ConstraintSettingsPanel
    implements ParameterChangedListener<ConstraintParameter>, ActionListener
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 1L;
    private ComponentSimilarityConstraint constraint;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel similarInLabel = new JLabel();
    JRadioButton modelRadioButton = new JRadioButton();
    JRadioButton storeyRadioButton = new JRadioButton();
    ButtonGroup similarInButtonGroup = new ButtonGroup();
    /**
     * True while updateSimilarInSelection sets the buttons, so that actionPerformed ignores events
     * raised by that.
     */
    private boolean holdUpdateActions = false;

    /**
     * Exceptions from setup are logged, leaving the panel partly built instead of failing
     * construction.
     */
    public ComponentSimilarityConstraintSettingsPanel (ComponentSimilarityConstraint constraint)
    {
        try
        {
            this.constraint = constraint;
            initComponents ();
        }
        catch (Exception exc)
        {
            logger.error ( "Init failed with constraint: {}", constraint, exc);
        }
    }

    private void initComponents ()
    {
        this.setLayout (gridBagLayout1);
        similarInLabel.setText (constraint.getString ("similarIn.NAME"));
        similarInLabel.setToolTipText (constraint.getString ("similarIn.DESCRIPTION"));
        modelRadioButton.setText (constraint.getString ("modelName"));
        modelRadioButton.setToolTipText (constraint.getString ("modelTooltip"));
        storeyRadioButton.setText (constraint.getString ("buildingStoreyName"));
        storeyRadioButton.setToolTipText (constraint.getString ("buildingStoreyTooltip"));
        // Both panels come from the constraint's own parameters, so edits made in them change the
        // constraint directly.
        final ConstraintParameterSettingPanel cpComponentPlaneParameters =
            constraint.cpComponentComparedIdenticalProperty.getSettingParameterPanel ();
        final ConstraintParameterSettingPanel cpComponentClassParameters =
            constraint.cpFilterParameter.getSettingParameterPanel ();
        // The two parameter panels span both columns and share all extra space. The label and
        // buttons below keep their preferred size at the top-left of their cells.
        this.add (cpComponentClassParameters.getValueComponent (),
            new GridBagConstraints (0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets (5, 5, 5, 5), 0, 0));
        this.add (cpComponentPlaneParameters.getValueComponent (),
            new GridBagConstraints (0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets (5, 5, 5, 5), 0, 0));
        this.add (similarInLabel, new GridBagConstraints (0, 2, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets (5, 5, 3, 5), 0, 0));
        this.add (modelRadioButton, new GridBagConstraints (0, 3, 1, 1, 0.5, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (2, 5, 3, 5), 0, 0));
        this.add (storeyRadioButton, new GridBagConstraints (0, 4, 1, 1, 0.5, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (2, 5, 5, 5), 0, 0));
        // The selection is synced before any listener is attached, so this setup triggers no
        // change handling.
        updateSimilarInSelection ();
        modelRadioButton.addActionListener (this);
        storeyRadioButton.addActionListener (this);
        cpComponentClassParameters.addConstraintParameterChangedListener(this);
        cpComponentPlaneParameters.addConstraintParameterChangedListener(this);
        // Grouping makes the two buttons mutually exclusive for user clicks.
        similarInButtonGroup.add (modelRadioButton);
        similarInButtonGroup.add (storeyRadioButton);
    }

    /**
    * Called when the similar-in radio buttons or the parameters are changed.
    */
    @Override
    public void actionPerformed( ActionEvent e )
    {
        // The event argument is never read, which lets parameterChanged pass null.
        if (holdUpdateActions)
        {
            return;
        }
        constraint.resetChecked ();
        super.notifyParameterChange ();
        setConstraintValues ();
    }

    @Override
    public void parameterChanged (ParameterChangedEvent<ConstraintParameter> pce)
    {
        actionPerformed (null);
    }

    /**
     * Sets both buttons explicitly from similarIn, with "bs" selecting storey and any other value
     * selecting model. The hold flag brackets the change.
     */
    private void updateSimilarInSelection()
    {
        holdUpdateActions = true;
        if (constraint.similarIn.getEnumValue().getSelectedItem().equals("bs"))
        {
            modelRadioButton.setSelected(false);
            storeyRadioButton.setSelected(true);
        }
        else
        {
            modelRadioButton.setSelected(true);
            storeyRadioButton.setSelected(false);
        }
        holdUpdateActions = false;
    }

    /**
    * Updates parameter values.
    */
    @Override
    public boolean setConstraintValues()
    {
        // Any state other than model selected writes "bs", and the method always reports success.
        if (modelRadioButton.isSelected())
        {
            constraint.similarIn.getEnumValue().setSelectedItem ("model");
        }
        else
        {
            constraint.similarIn.getEnumValue().setSelectedItem ("bs");
        }
        return true;
    }

    /**
     * Cancels parameter changes and restores the radio button selection.
     */
    @Override
    public void cancelParameterValues()
    {
        // cancelCheck uses the cancel support that createSettingsPanel made together with this
        // panel, and it runs before the buttons are refreshed from similarIn.
        constraint.cancelCheck ();
        updateSimilarInSelection();
    }

    /**
     * Enables or disables editing of the settings.
     * @param isEditable flag for editability
     */
    @Override
    public void setEditable (boolean isEditable)
    {
        constraint.cpFilterParameter.getSettingParameterPanel().setEnabled(isEditable);
        constraint.cpComponentComparedIdenticalProperty.getSettingParameterPanel().setEnabled(isEditable);
        modelRadioButton.setEnabled(isEditable);
        storeyRadioButton.setEnabled(isEditable);
    }
}
