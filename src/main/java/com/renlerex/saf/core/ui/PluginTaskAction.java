/*
 * Wraps a PluginTask as an action: the constructor passes the task's name, description and icon to
 * AbstractSafAction with an office-or-site license requirement, and performAction forwards every
 * event unchanged to the task's actionPerformed.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public class PluginTaskAction extends AbstractSafAction {

    private static final long serialVersionUID = 1L;

    private final PluginTask task;

    public PluginTaskAction(PluginTask pluginTask) {
        super(pluginTask.getName(), pluginTask.getDescription(), pluginTask.getIcon(), LicenseRequirement.OFFICE_OR_SITE);
        this.task = pluginTask;
    }

    @Override
    public void performAction(ActionEvent e) {
        task.actionPerformed(e);
    }
}
