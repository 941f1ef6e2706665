/*
 * Opens a stored layout by delegating to the plugin's openLayout dialog. When the current role
 * already has a layout file, it first asks a yes/no question that names that file, and only
 * continues on yes.
 */
package com.renlerex.saf.plugins.layoutsettingsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action for opening an existing layout.
 */
@ExtensionInterface
public class OpenLayoutAction
    extends AbstractPluginAction<LayoutSettingsPlugin>
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an OpenLayoutAction
     *
     * @param plugin
     */
    public OpenLayoutAction(LayoutSettingsPlugin plugin)
    {
        // The action is tied to the LAYOUT_CUSTOMIZE license requirement and starts enabled.
        super(plugin, "OpenLayoutAction", LicenseRequirement.LAYOUT_CUSTOMIZE);
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // The current role is dereferenced without a check, so this action expects a current role
        // to exist when it runs.
        StatefulResource roleLayoutSet = RolePlugin.getInstance().getCurrentRole().getLayoutFile();
        if (roleLayoutSet != null)
        {
            String title = plugin.getString("OpenLayoutAction.OpenLayoutDialog.TITLE");
            Resource resource = roleLayoutSet.getResource();
            // If the role's layout entry has no resource, the placeholder becomes an empty string;
            // otherwise it is a newline plus the name shortened to 50.
            String message =
                plugin.getString("OpenLayoutAction.OpenLayoutDialog.MESSAGE", new Object[] {(resource != null ? "\n"
                    + Utils.shortenStringToMaxLength(resource.getName(), 50) : "")});
            int result = JOptionPane.showConfirmDialog(Application.getApplication().getFrame(), message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Any answer other than yes, including closing the dialog, leaves the layout
            // unchanged.
            if (result == JOptionPane.YES_OPTION)
            {
                getPlugin().openLayout();
            }
        }
        else
        {
            getPlugin().openLayout();
        }
    }

    /**
     * Plugin state events are ignored, so the enabled state set in the constructor stays as it is.
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent e)
    {
    }
}
