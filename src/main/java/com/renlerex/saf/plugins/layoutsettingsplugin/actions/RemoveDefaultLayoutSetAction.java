/*
 * Clears the default layout set of the current role by delegating to the plugin, which blanks the
 * roles panel field and clears the role's layout file and default layout file.
 */
package com.renlerex.saf.plugins.layoutsettingsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action for removing the default layout set from a layout configuration associated with a role.
 */
@ExtensionInterface
public class RemoveDefaultLayoutSetAction
    extends AbstractPluginAction<LayoutSettingsPlugin>
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a RemoveDefaultLayoutSetAction
     *
     * @param plugin
     */
    public RemoveDefaultLayoutSetAction(LayoutSettingsPlugin plugin)
    {
        super(plugin, "RemoveDefaultLayoutSetAction", LicenseRequirement.LAYOUT_CUSTOMIZE);
        // The enabled state is computed once, from whether the current role has a layout file;
        // because reactToPluginEvent is empty, it is not updated later.
        setEnabled(RolePlugin.getInstance().getCurrentRole().getLayoutFile() != null);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        // The work happens with no confirmation prompt.
        plugin.removeDefaultLayoutSet();
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }
}
