package com.renlerex.sae.greenox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/** The panel used for yes-no parameters */
@ExtensionInterface
public class BooleanParameterSettingPanel
    extends ConstraintParameterSettingPanel<BooleanParameter>
{

    // -- Private members --
    /** Margin to use with the check box control */
    private static final Insets margin = new Insets(0, 0, 0, 0);
    private JCheckBox checkBox;

    // -- Public interface --

    public BooleanParameterSettingPanel(BooleanParameter param)
    {
        super(param);
        checkBox = new JCheckBox();
        // A null or non-Boolean value shows as unchecked.
        setBooleanValue(Boolean.TRUE.equals(param.getValue()));
        checkBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                onCheckBoxAction(ev);
            }
        });
        checkBox.setMargin(margin);
        checkBox.setOpaque(false);
    }

    /** @param val the boolean value to show in the UI */
    public void setBooleanValue(boolean val)
    {
        checkBox.setSelected(val);
    }

    /** @return the value selected in the UI */
    public boolean getBooleanValue()
    {
        return checkBox.isSelected();
    }

    public void setTextEnabled(boolean enabled)
    {
        // The tooltip is set only for a non-empty description. Disabling clears both text and
        // tooltip.
        if (enabled) {
            checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
            checkBox.setText(parameter.getName());
            String description = parameter.getDescription();
            if (description != null && description.length() != 0) {
                checkBox.setToolTipText(description);
            }
        } else {
            checkBox.setText("");
            checkBox.setToolTipText("");
        }
    }

    // -- Protected --

    /** @return the check box showing the value */
    @Override
    protected Component createValueComponent()
    {
        return checkBox;
    }

    /** This displays the value in the UI */
    @Override
    protected void updateValue(Object value)
    {
        checkBox.setSelected(Boolean.TRUE.equals(value));
    }

    // -- Package --

    /** Action executed when the check box is toggled */
    void onCheckBoxAction(ActionEvent ev)
    {
        // Writes to the parameter at once, then notifies, so listeners see the new value.
        Boolean newValue = getBooleanValue();
        parameter.setValue(newValue);
        notifyParameterChange();
    }

    @Override
    public void cancel()
    {
        // Resyncs the box after the superclass cancel, so it shows the value left by it. A null
        // value clears the box.
        super.cancel();
        checkBox.setSelected(Boolean.TRUE.equals(parameter.getValue()));
    }
}
