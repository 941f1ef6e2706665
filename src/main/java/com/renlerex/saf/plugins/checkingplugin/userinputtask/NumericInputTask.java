/*
 * Asks the user for a single Double and writes it to the current model's UserInput as a
 * DoubleProperty under the task's property name. The wizard from actionPerformed and the editor
 * panel from getCustomPanel work on the value held in this object. Commit then pushes that value
 * to UserInput through the base setter. getPropertyValue and the Double overload of
 * setPropertyValue read and write only the in-memory field, so clone, equals, hashCode and
 * checkIsComplete all work from it rather than from the model.
 */
package com.renlerex.saf.plugins.checkingplugin.userinputtask;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.ui.NumericInputTaskEditorPanel;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.ui.NumericInputTaskWizard;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.Icon;

/**
 * Data structure for input tasks for which entered value is numeric.
 */
@ExtensionInterface
public class NumericInputTask
    extends UserInputTask
{
    /**
     * Serialization UID
     */
    private static final long serialVersionUID = -65828225207763585L;

    /**
     * Value being entered; null means nothing has been entered yet, which keeps checkIsComplete
     * from marking the task complete.
     */
    private Double value = null;
    /**
     * A class kept beside the value, LengthFormat.class unless setPropertyClass changes it; clone
     * carries it over.
     */
    private Class<?> propertyClass;

    /**
     * Construct a NumericInputTask
     */
    public NumericInputTask()
    {
        super(DoubleProperty.class);
        propertyClass = LengthFormat.class;
    }

    /**
     * Passes the value to the base method, which stores it in the model's UserInput and marks the
     * model modified.
     */
    public void commit()
    {
        // super is needed here: the Double overload in this class only sets the field, while the
        // base method stores the value in UserInput and marks the model modified.
        super.setPropertyValue(value);
    }

    @Override
    public CommitablePanel getCustomPanel()
    {
        return new NumericInputTaskEditorPanel(this);
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent changeEvent)
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        NumericInputTaskWizard wizard = new NumericInputTaskWizard(this);
        Ui.centerInContainer(wizard, Application.getApplication().getFrame());
        wizard.setVisible(true);
    }

    @Override
    public Icon getIcon()
    {
        return CheckingPlugin.getInstance().getCheckingView().getIcon();
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public String getType()
    {
        return CheckingPlugin.getInstance().getString("NumericInputTask.TYPE");
    }

    @Override
    protected String getDefaultName()
    {
        return CheckingPlugin.getInstance().getString("NumericInputTask.Name");
    }

    @Override
    protected String getDefaultDescription()
    {
        return CheckingPlugin.getInstance().getString("NumericInputTask.Description");
    }

    @Override
    protected int getDefaultSortPriority()
    {
        return 500;
    }

    @Override
    public void checkIsComplete()
    {
        // A null value leaves the completion flag unchanged; any non-null number, including 0.0,
        // completes the task.
        Double propertyValue = getPropertyValue();
        if (propertyValue != null) {
            setComplete(true);
        }
    }

    @Override
    public PluginTask clone(Map<Entity, Entity> map)
    {
        NumericInputTask clonedTask = new NumericInputTask();
        clonedTask.set(this);
        // The value and the class come from this object's fields, so the clone starts with the
        // same entered value without reading the model.
        clonedTask.setPropertyValue(getPropertyValue());
        clonedTask.setPropertyClass(getPropertyClass());

        return clonedTask;
    }

    @Override
    public Double getPropertyValue()
    {
        return value;
    }

    /**
     * Overloads rather than overrides the protected base setter because the parameter type
     * differs; a call with a Double argument lands here.
     */
    public void setPropertyValue(Double value)
    {
        this.value = value;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result +
            ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(
        Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NumericInputTask other = (NumericInputTask)obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    public Class<?> getPropertyClass()
    {
        return propertyClass;
    }

    public void setPropertyClass(Class<?> propClass)
    {
        propertyClass = propClass;
    }
}// NumericInputTask
