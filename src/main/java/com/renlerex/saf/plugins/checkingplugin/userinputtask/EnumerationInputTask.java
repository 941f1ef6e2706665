/*
 * Lets the user pick one string from a list of allowed options and stores the pick in the current
 * model's UserInput under the task's property name. The option list is edited in
 * EnumerationInputTaskEditorPanel, returned by getCustomPanel. The pick is made in
 * EnumerationInputTaskWizard, opened by actionPerformed. The wizard calls setSelectedValue, then
 * commit to write the value, then checkIsComplete, which reads the stored value back and marks the
 * task complete only if it is one of the options.
 */
package com.renlerex.saf.plugins.checkingplugin.userinputtask;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.ui.EnumerationInputTaskEditorPanel;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.ui.EnumerationInputTaskWizard;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.Icon;

/**
 * Data structure for input tasks. Possible values are set a priori by the user
 */
@ExtensionInterface
public class EnumerationInputTask
    extends UserInputTask
{
    /**
     * Serialization UID
     */
    private static final long serialVersionUID = 2354505839586378627L;

    /**
     * Allowed values in display order; getPropertyValueOptions hands out this live list, and
     * setPropertyValueOptions replaces its contents in place rather than the reference.
     */
    private ArrayList<String> propertyValueOptions = new ArrayList<String>(3);

    /**
     * Holds the wizard's pick until commit; it lives only in this object and takes no part in
     * equals, hashCode or clone.
     */
    private String selectedValue = null;

    /**
     * Construct an EnumerationInputTask
     */
    public EnumerationInputTask()
    {
        // Values are written to the UserInput property set as StringProperty entries.
        super(StringProperty.class);
    }

    public void commit()
    {
        // Goes through the base setter, so besides storing the value this marks the current model
        // modified; a null pick is stored as well.
        setPropertyValue(selectedValue);
    }

    @Override
    public CommitablePanel getCustomPanel()
    {
        return new EnumerationInputTaskEditorPanel(this);
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent changeEvent)
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        EnumerationInputTaskWizard wizard = new EnumerationInputTaskWizard(this);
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
        return CheckingPlugin.getInstance().getString("EnumerationInputTask.TYPE");
    }

    @Override
    protected String getDefaultName()
    {
        return CheckingPlugin.getInstance().getString("EnumerationInputTask.Name");
    }

    @Override
    protected String getDefaultDescription()
    {
        return CheckingPlugin.getInstance().getString("EnumerationInputTask.Description");
    }

    @Override
    protected int getDefaultSortPriority()
    {
        return 500;
    }

    @Override
    public void checkIsComplete()
    {
        Object propertyValue = getPropertyValue();
        // With no stored value or no options, the completion flag is left as it was. Example:
        // options [A, B] and stored value C gives setComplete(false); stored A gives
        // setComplete(true).
        if ((propertyValue != null) && !propertyValueOptions.isEmpty()) {
            setComplete(propertyValueOptions.contains(propertyValue));
        }
    }

    @Override
    public PluginTask clone(Map<Entity, Entity> map)
    {
        EnumerationInputTask clonedTask = new EnumerationInputTask();
        clonedTask.set(this);
        // Copies the list so that editing the clone's options does not change this task's; set
        // copies the base fields.
        clonedTask.propertyValueOptions = new ArrayList<String>(propertyValueOptions);
        return clonedTask;
    }

    public ArrayList<String> getPropertyValueOptions()
    {
        return propertyValueOptions;
    }

    public void setPropertyValueOptions(ArrayList<String> options)
    {
        // Copying first matters when options is this same list: clearing it before addAll would
        // otherwise empty the source and leave the task with no options.
        ArrayList<String> newOptions = new ArrayList<String>(options);
        propertyValueOptions.clear();
        propertyValueOptions.addAll(newOptions);
    }

    public String getSelectedValue()
    {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue)
    {
        this.selectedValue = selectedValue;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result +
            ((propertyValueOptions == null) ? 0 : propertyValueOptions.hashCode());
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
        EnumerationInputTask other = (EnumerationInputTask)obj;

        if (propertyValueOptions == null) {
            if (other.propertyValueOptions != null) {
                return false;
            }
        } else if (!propertyValueOptions.equals(other.propertyValueOptions)) {
            return false;
        }
        return true;
    }

}// EnumerationInputTask
