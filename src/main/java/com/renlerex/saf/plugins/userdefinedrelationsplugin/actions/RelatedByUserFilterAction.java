/*
 * Defines the Related By User filter button action for the user-defined relations plugin. It is
 * registered under the key "RelatedByUserFilterAction" and gated by the CUSTOM_RELATIONS license
 * requirement.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action executed when Related By User button is pressed
 */
@ExtensionInterface
public final class RelatedByUserFilterAction extends AbstractPluginAction<UserDefinedRelationsPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param plugin Plugin
     */
    public RelatedByUserFilterAction(UserDefinedRelationsPlugin plugin)
    {
        super(plugin, "RelatedByUserFilterAction", LicenseRequirement.CUSTOM_RELATIONS);
        // The constructor enables the action at once. Because reactToPluginEvent leaves the
        // enabled state alone, plugin state changes never disable the action from here.
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent e)
    {
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }
}
