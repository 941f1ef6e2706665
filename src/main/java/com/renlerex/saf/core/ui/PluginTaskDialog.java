/*
 * A plug-in task window, titled from the PluginTaskDialog.TITLE resource, that hides itself once a
 * task in its panel is activated. The constructor registers the dialog for the panel's
 * TASK_ACTIVATED property, and propertyChange answers that property by calling setVisible(false).
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.Action;

/**
 * A window for displaying a list of plugin tasks.
 */
@ExtensionInterface
public class PluginTaskDialog extends PluginTaskWindow implements PropertyChangeListener
{
    private static final long serialVersionUID = 1L;

    public PluginTaskDialog(Window owner, String moduleName, Collection<PluginTask> tasks, Action ... additionalActions)
    {
        super(owner, Application.getResources().getString("PluginTaskDialog.TITLE"), tasks, moduleName, additionalActions);
        getPluginTaskPanel().addPropertyChangeListener("TASK_ACTIVATED", this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The property name is checked again, so events for any other property are ignored.
        if ("TASK_ACTIVATED".equals(evt.getPropertyName()))
        {
            setVisible(false);
        }
    }
}
