/*
 * Resets the relation table state to its default for every component selected in the model tree,
 * not only the first. The selected nodes are copied into an IComponent collection and passed to
 * the plugin's restore method. A ComponentRelationsChanged event is fired only when that method
 * returns true.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedPluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Action executed when Restore Selected Components button is pressed
 */
@ExtensionInterface
public final class RestoreRelationsForSelectedComponentAction extends AbstractPluginAction<UserDefinedRelationsPlugin>
{
    private static final long serialVersionUID = 1L;
    private final UserDefinedRelationsPlugin plugin;

    /**
     * Constructor
     * 
     * @param plugin Plugin
     */
    public RestoreRelationsForSelectedComponentAction(UserDefinedRelationsPlugin plugin)
    {
        // The action key differs from the class name. Anything that looks up this action by key
        // must use "RestoreSelectedComponentsInTreeAction".
        super(plugin, "RestoreSelectedComponentsInTreeAction", LicenseRequirement.CUSTOM_RELATIONS);
        this.plugin = plugin;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        SEntity[] selectedNodeInModelT = plugin.getPanel().getSelectedNodeInModeltree();
        Collection<IComponent> selectionComps = new ArrayList<IComponent>();

        // With no tree selection, nothing is restored and no event fires.
        if (selectedNodeInModelT.length > 0) {
            for (SEntity component : selectedNodeInModelT) {
                // Each SEntity must also be an IComponent, or the cast throws ClassCastException.
                // A null element is added as null.
                selectionComps.add((IComponent) component);
            }

            if (plugin.restoreStateOfRelationTableToDefault(selectionComps)) {
                plugin.firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(this, null, plugin, UserDefinedPluginStateChangedEvent.Type.ComponentRelationsChanged));
            }
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {}
}
