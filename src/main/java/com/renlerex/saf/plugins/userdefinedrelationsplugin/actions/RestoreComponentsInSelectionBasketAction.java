/*
 * Resets the relation table state to its default for the components currently in the global
 * selection basket, as held by the SelectionPlugin singleton. A ComponentRelationsChanged event is
 * fired only when the restore returns true.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedPluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action executed when Restore components in selection basket button is pressed
 */
@ExtensionInterface
public final class RestoreComponentsInSelectionBasketAction extends AbstractPluginAction<UserDefinedRelationsPlugin>
{
    private static final long serialVersionUID = 1L;
    private final UserDefinedRelationsPlugin plugin;

    /**
     * Constructor
     * 
     * @param plugin Plugin
     */
    public RestoreComponentsInSelectionBasketAction(UserDefinedRelationsPlugin plugin)
    {
        super(plugin, "RestoreComponentsInSelectionBasketAction", LicenseRequirement.CUSTOM_RELATIONS);
        this.plugin = plugin;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // The boolean result of restoreStateOfRelationTableToDefault decides whether an event is
        // sent. A restore that returns false leaves listeners unnotified.
        if (plugin.restoreStateOfRelationTableToDefault(SelectionPlugin.getInstance().getSelection())) {
            // The relation argument is null, since restoreStateOfRelationTableToDefault is given
            // no relation from the combo box.
            plugin.firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(this, null, plugin, UserDefinedPluginStateChangedEvent.Type.ComponentRelationsChanged));
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {}
}
