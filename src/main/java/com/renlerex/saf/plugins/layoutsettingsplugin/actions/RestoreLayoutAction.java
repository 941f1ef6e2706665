/*
 * Restores layouts in one of two modes, picked by whether the current role has a layout file. In
 * role mode it reloads that role's layout file after an OK/Cancel prompt and shows the plugin's
 * error dialog if the reload fails. Otherwise, after a prompt, it resets every perspective to its
 * default layout. The label key is picked once at construction, but the mode is checked again each
 * time the action runs.
 */
package com.renlerex.saf.plugins.layoutsettingsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.roleplugin.RoleUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.slf4j.LoggerFactory;

/**
 * Action for restoring default layouts
 */
@ExtensionInterface
public final class RestoreLayoutAction
    extends AbstractPluginAction<LayoutSettingsPlugin>
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;
    /**
     * This is the plugin passed to the constructor; it supplies the role-mode message and the
     * error dialog.
     */
    private LayoutSettingsPlugin plugin;

    /**
     * Constructs a RestoreLayoutAction
     *
     * @param plugin
     */
    public RestoreLayoutAction(LayoutSettingsPlugin plugin)
    {
        // Example: a current role with a layout file gives the key "RestoreLayoutRoleAction"; no
        // role, or a role without one, gives "RestoreLayoutAction".
        super(plugin,
            RolePlugin.getInstance().getCurrentRole() != null
                && RolePlugin.getInstance().getCurrentRole().getLayoutFile() != null
                    ? "RestoreLayoutRoleAction"
                    : "RestoreLayoutAction",
            LicenseRequirement.LAYOUT_CUSTOMIZE);
        this.plugin = plugin;
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        PerspectivePanel dockingContainer =
            Application.getApplication().getPerspective().getPerspectivePanel();

        // The action's NAME value is reused as the confirmation dialog title, so the title matches
        // the key chosen in the constructor.
        String title = (String)this.getValue(Action.NAME);
        Role role = RolePlugin.getInstance().getCurrentRole();
        if (role != null && role.getLayoutFile() != null)
        {
            // The initial CANCEL value is replaced by the dialog's answer below.
            int ok = JOptionPane.CANCEL_OPTION;

            final Resource layoutResource = role.getLayoutFile().getResource();
            // The placeholder is a newline plus the layout name shortened to 50, or empty when the
            // role's layout entry has no resource.
            String message =
                plugin.getString("RestoreLayoutRoleAction.ARE_YOU_SURE",
                    new Object[] {(layoutResource != null ? "\n" + Utils
                        .shortenStringToMaxLength(layoutResource.getName(), 50) : "")});
            ok =
                NoOptionPane.showConfirmDialog(dockingContainer, // parent
                    message, title, JOptionPane.OK_CANCEL_OPTION);
            // Nothing is reloaded when the entry has no resource, even after OK.
            if (ok == JOptionPane.OK_OPTION && layoutResource != null)
            {
                // Unlike the plugin's openLayoutFile, this path does not record the resource as
                // the plugin's layout resource on success.
                final boolean result = RoleUtils
                    .openLayoutResource(layoutResource, LoggerFactory.getLogger(RestoreLayoutAction.class));
                if (!result)
                {
                    // The "open" branch of showMessageDialog is used; it builds its text from the
                    // resource, which is known to be non-null here.
                    plugin.showMessageDialog("open", null, layoutResource);
                }
            }
        }
        else
        {
            int ok = JOptionPane.CANCEL_OPTION;

            // In this mode the prompt text comes from the application resources rather than from
            // the plugin's bundle.
            String restoreDefaultLayoutset =
                Application.getResources().getString("RestoreDefaultLayoutsAction.ARE_YOU_SURE");
            ok =
                NoOptionPane.showConfirmDialog(dockingContainer, // parent
                    restoreDefaultLayoutset, title, JOptionPane.OK_CANCEL_OPTION);

            if (ok == JOptionPane.OK_OPTION)
            {
                // Every perspective is reset, not only the one currently shown.
                final Perspective[] perspectives = Application.getApplication().getPerspectives();
                for (Perspective perspective : perspectives)
                {
                    PerspectivePanel.restoreToDefaultLayouts(perspective);
                }
            }
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent e)
    {
    }
}
