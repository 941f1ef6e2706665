/*
 * Builds a Swing panel of radio buttons that stands in for an enumeration parameter's combo box.
 * The constructor resolves the enumeration parameter and the combo box value component from the
 * serialized state. buildPanel then lays out one radio button per option in a GridBagLayout,
 * advancing the column or the row depending on orientation. All buttons of a panel share one
 * ButtonGroup, and each button's action pushes its untranslated option into the combo box, which
 * keeps holding the value. When an image exists at an option's index, the button and that image
 * are wrapped together in a small sub-panel.
 */
package com.renlerex.smc.services.checking.ui;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.checking.RuleParameter;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UIRadioButtonPanel;
import com.renlerex.smc.api.ui.UIRadioButtonPanelVertical;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Builder of JRadioButton-based enumeration parameter panels.
 */
final class RadioButtonBuilder
{
    private final RuleSerializedState serializedState;

    private final boolean vertical;

    private final EnumerationParameter parameter;

    /**
     * The value component of the control parameter with the same id; the radio buttons forward
     * their selection into it rather than keeping the value themselves.
     */
    private final JComboBox<?> comboBox;

    /**
     * Images matched to options by list index; options beyond the end of this list get a plain
     * button.
     */
    private final List<UIImage> optionImages;

    RadioButtonBuilder(final UIRadioButtonPanel uiPanel, final RuleSerializedState serializedState)
    {
        final RuleParameter<?> parameter = uiPanel.getRuleParameter();
        // Orientation comes only from the runtime subtype: a UIRadioButtonPanelVertical stacks
        // options in rows, and any other panel places them side by side in columns.
        final boolean vertical = uiPanel instanceof UIRadioButtonPanelVertical;
        // Only enumeration parameters have a list of options to render, so any other parameter
        // type fails here before any state is read.
        if (!(parameter instanceof EnumerationParameter))
        {
            throw new IllegalArgumentException("Cannot create a RadioButtonBuilder from RuleParameter of type "
                    + parameter.getClass().getName());
        }
        this.parameter = (EnumerationParameter) parameter;
        this.serializedState = serializedState;
        // The combo box is fetched from the control parameter registered under the enumeration's
        // id, and anything other than a JComboBox is rejected because the buttons' action
        // listeners write into it.
        final ConstraintParameter controlParameter = this.serializedState.getControlParameter(this.parameter.getId());
        final Component component = controlParameter.getSettingParameterPanel().getValueComponent();
        if (component instanceof JComboBox)
        {
            this.comboBox = (JComboBox<?>) component;
        }
        else
        {
            throw new IllegalArgumentException("Cannot get the combo box component from parameter, incorrect type of parameter for radio button: "
                    + component.getClass().getName());
        }
        this.vertical = vertical;
        this.optionImages = uiPanel.getOptionImages();
    }

    /**
     * Creates the panel for an enumeration parameter.
     *
     * @return the parameter panel.
     */
    JPanel buildPanel()
    {
        // The vertical layout gives each option weighty 1.0 with a west anchor so rows share extra
        // height; the horizontal layout uses weighty 0.0 and a center anchor so options share only
        // the width.
        if (this.vertical)
        {
            final GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
            return buildOptionsPanel(constraints);
        }
        else
        {
            final GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
            return buildOptionsPanel(constraints);
        }
    }

    /**
     * Creates the panel holding one component per option of the enumeration parameter.
     *
     * @param constraints the constraints for the first option, advanced for each further option
     * @return the parameter panel.
     */
    private JPanel buildOptionsPanel(GridBagConstraints constraints)
    {
        final JPanel panel = new JPanel(new GridBagLayout());

        // The same description text becomes the tooltip of every option button.
        final String tooltip =
                serializedState.getControlParameter(parameter.getId())
                        .getDescription();

        // The button whose option equals this value starts selected; if no option matches, no
        // button is selected initially.
        final String initialValue = parameter.getValue();

        final ButtonGroup group = new ButtonGroup();
        final List<String> options = parameter.getOptions();
        // The single constraints object is advanced in place, which works because GridBagLayout
        // copies constraints on add; for example, three horizontal options land at gridx 0, 1 and
        // 2, all in gridy 0.
        for (int i = 0; i < options.size(); i++)
        {
            String option = options.get(i);

            final JComponent componentToAdd = createOptionComponent(i, group, tooltip, option, initialValue);

            panel.add(componentToAdd, constraints);
            if (this.vertical)
            {
                constraints.gridy++;
            }
            else
            {
                constraints.gridx++;
            }
        }
        return panel;
    }

    /**
     * @param i as index
     * @param group as ButtonGroup
     * @param tooltip as String
     * @param option as String to create
     * @param initialValue as String
     * @return JComponent with a JRadioButton created on provided option and the given order.
     */
    private JComponent createOptionComponent(final int i, final ButtonGroup group, final String tooltip,
                                             final String option, final String initialValue)
    {
        final JRadioButton button = createRadioButton(tooltip, option, initialValue);
        group.add(button);

        // Example: with three options and two images, indexes 0 and 1 get image panels and index 2
        // returns the bare button.
        if (i >= this.optionImages.size())
        {
            return button;
        }

        return createOptionWithImage(i, button);

    }

    /**
     * @param tooltip as String set for the radio button.
     * @param option as String option for the radio button.
     * @param initialValue as the String which is initialized to active.
     * @return JRadioButton with translated text, tooltip and action command.
     */
    private JRadioButton createRadioButton(final String tooltip, final String option, final String initialValue)
    {
        // The visible text is translated through the serialized state, while the action command
        // keeps the raw option so the combo box receives one of its own items.
        final JRadioButton button = new JRadioButton(serializedState.getString(option));
        button.setSelected(option.equals(initialValue));
        button.setActionCommand(option); // use untranslated name for value
        button.setToolTipText(tooltip);
        button.setVerticalTextPosition(SwingConstants.TOP);
        // Choosing a button sets the combo box's selected item to the untranslated option, so the
        // combo box remains the single holder of the chosen value.
        button.addActionListener(event -> comboBox.setSelectedItem(event.getActionCommand()));
        return button;
    }

    /**
     * Weights start at zero here; createOptionWithImage raises them only for the filler cell that
     * takes up the spare space.
     */
    private GridBagConstraints createImageConstraints()
    {
        if (this.vertical)
        {
            return new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0);
        }
        else
        {
            // Add 5px space above and below.
            return new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0);
        }
    }

    /**
     * Vertically, the button sits in column 0, an empty stretching panel (weightx 1) in column 1
     * and the image in column 2, pushing the image to the right edge. Horizontally, the image goes
     * in row 0, the filler (weighty 1) in row 1 and the button in row 2, pushing the button to the
     * bottom. One constraints object is overwritten between adds, relying on GridBagLayout copying
     * it each time.
     */
    private JComponent createOptionWithImage(int i, JRadioButton button)
    {
        final GridBagConstraints constraints = createImageConstraints();
        final JPanel imageWithRB = new JPanel(new GridBagLayout());
        final UIImage uiImage = this.optionImages.get(i);
        final ImageIcon icon = new ImageIcon(uiImage.getImageUrl());
        // Create a small image panel for the component.
        if (this.vertical)
        {
            imageWithRB.add(button, constraints);

            constraints.gridx = 1;
            constraints.weightx = 1.0;

            imageWithRB.add(new JPanel(), constraints);

            constraints.gridx = 2;
            constraints.weightx = 0.0;

            imageWithRB.add(new JLabel(icon), constraints);
        }
        else
        {
            imageWithRB.add(new JLabel(icon), constraints);

            constraints.gridy = 1;
            constraints.weighty = 1.0;

            imageWithRB.add(new JPanel(), constraints);

            constraints.gridy = 2;
            constraints.weighty = 0.0;

            imageWithRB.add(button, constraints);
        }

        return imageWithRB;
    }
}
