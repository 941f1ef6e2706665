/*
 * Toggles how the compartmentation panel shows the selection, asking the panel to redraw on every
 * state change. The icon and the two tooltip texts for on and off come from the plugin's
 * resources, and the action starts disabled.
 */
package com.renlerex.saf.plugins.compartmentationplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Toggle action which makes other components transparent.
 */
@ExtensionInterface
public class VisualizeOtherTransparentAction extends AbstractToggleAction
{
    private static final long serialVersionUID = 1L;

    private final CompartmentationPlugin plugin;

    public VisualizeOtherTransparentAction(CompartmentationPlugin plugin)
    {
        super(Icons.getIcon(plugin.getResources().getString(
            "VisualizeOtherTransparentAction.SMALL_ICON")),
            plugin.getResources().getString("VisualizeOtherTransparentAction.ENABLED.SHORT_DESCRIPTION"),
            plugin.getResources().getString("VisualizeOtherTransparentAction.DISABLED.SHORT_DESCRIPTION"));
        this.plugin = plugin;
        // Stays disabled until enabled elsewhere.
        setEnabled(false);
    }

    @Override
    public void buttonSelectedStateChanged(boolean selected)
    {
        // The new state is not passed on; the panel gets the same call whether the toggle was
        // turned on or off.
        plugin.getPanel().visualizeSelected();
    }
}
