/*
 * Shows one check box per component-type boolean parameter of the constraint, laid out column by
 * column in three columns under a localized heading. Any click resets the constraint's checked
 * state, notifies parameter-change listeners and then writes every check box back to its
 * parameter. Loading check boxes from the parameters sets holdUpdateActions so that
 * actionPerformed ignores events during the load. Cancelling calls cancelChecking on the
 * constraint and reloads the boxes from the parameters.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@ExtensionInterface
public
class ComponentMustHaveTypeSettingsPanel extends ConstraintSettingsPanel implements ActionListener
{

    private static final long serialVersionUID = 1L;

    ComponentMustHaveTypeConstraint constraint;

    JLabel jLabel = new JLabel();
    private final ComponentCheckBox checkBoxes[];

    /**
     * English heading text; the Finnish variant is added in the static block below.
     */
    private static LocalizedString headingText = new LocalizedString(
        "en", "The Following Components Should Have Construction Types:");

    static {
        headingText.addValue("fi", "Seuraavilla komponenteilla on oltava rakennetyyppi:");
    }

    /**
     * While true, actionPerformed returns at once; it is set only for the duration of
     * loadCheckBoxStates.
     */
    private boolean holdUpdateActions = false;

    public ComponentMustHaveTypeSettingsPanel(ComponentMustHaveTypeConstraint constraint)
    {
        this.constraint = constraint;
        // The array order is the grid order, filled down each column first: walls through doors in
        // the first column.
        checkBoxes =
            new ComponentCheckBox[] {
                new ComponentCheckBox(this.constraint.cpWalls),
                new ComponentCheckBox(this.constraint.cpSlabs),
                new ComponentCheckBox(this.constraint.cpRoofs),
                new ComponentCheckBox(this.constraint.cpColumns),
                new ComponentCheckBox(this.constraint.cpBeams),
                new ComponentCheckBox(this.constraint.cpDoors),
                new ComponentCheckBox(this.constraint.cpWindows),
                new ComponentCheckBox(this.constraint.cpSpaces),
                new ComponentCheckBox(this.constraint.cpStairs),
                new ComponentCheckBox(this.constraint.cpRailings),
                new ComponentCheckBox(this.constraint.cpObjects),
                new ComponentCheckBox(this.constraint.cpFurnitures),
                new ComponentCheckBox(this.constraint.cpLightFixtures) };
        // A failure during layout is printed and the constructor still returns.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (holdUpdateActions) {
            return;
        }
        // Reset, notify, then store: the constraint is reset and listeners are notified before the
        // parameters receive the new check box values.
        constraint.resetChecked();

        super.notifyParameterChange();

        setConstraintValues();
    }

    /**
     * Component initialization
     */
    private void buildLayout()
    {
        jLabel.setText(headingText.getValue());
        this.setLayout(new BorderLayout());
        panel.setLayout(gridBagLayout2);
        this.add(panel, BorderLayout.CENTER);

        // Rows per column. For 13 boxes this is ceil(13 / 3.0) = 5, so the columns hold 5, 5 and 3
        // boxes, and box 5 starts column 1 with row reset to 1.
        int step = (int) Math.ceil(checkBoxes.length / 3.0);

        int column = 0;
        // Rows start at 1 because row 0 holds the heading, which spans all three columns.
        int row = 1;
        for (int i = 0; i < checkBoxes.length; i++) {
            if (row > step) {
                row = 1;
            }
            column = i / step;
            panel.add(
                checkBoxes[i],
                new GridBagConstraints(
                    column,
                    row,
                    1,
                    1,
                    0.3,
                    0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 5),
                    0,
                    0));
            checkBoxes[i].addActionListener(this);
            row++;
        }
        panel.add(
            jLabel,
            new GridBagConstraints(
                0,
                0,
                3,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5),
                0,
                0));
        loadCheckBoxStates();
    }

    /**
     * Field initializers run before the constructor body, so these already exist when buildLayout
     * uses them.
     */
    JPanel panel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();

    /**
     * Copies each parameter's value into its box; the flag is cleared again after the loop.
     */
    private void loadCheckBoxStates()
    {
        holdUpdateActions = true;
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setSelected(checkBoxes[i].parameter.getBooleanValue());
        }
        holdUpdateActions = false;
    }

    /**
     * Always returns true, whatever the values.
     */
    @Override
    public boolean setConstraintValues()
    {
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].parameter.setValue(checkBoxes[i].isSelected());
        }
        return true;
    }

    @Override
    public void cancelParameterValues()
    {
        constraint.cancelChecking();
        loadCheckBoxStates();
    }

    @Override
    public void setEditable(boolean editable)
    {
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setEnabled(editable);
        }
    }

    /**
     * A check box bound to one boolean parameter; its text and tooltip are the parameter's name
     * and description.
     */
    private class ComponentCheckBox extends JCheckBox
    {
        private static final long serialVersionUID = 1L;
        private final BooleanParameter parameter;

        private ComponentCheckBox(BooleanParameter parameter)
        {
            this.parameter = parameter;
            this.setText(parameter.getName());
            this.setToolTipText(parameter.getDescription());
        }
    }
}
