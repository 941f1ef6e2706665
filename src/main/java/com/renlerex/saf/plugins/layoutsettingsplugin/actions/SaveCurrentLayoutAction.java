package com.renlerex.saf.plugins.layoutsettingsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.ui.SettingsDialog;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPanel;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Action for saving current layout.
 */
@ExtensionInterface
public final class SaveCurrentLayoutAction
    extends AbstractPluginAction<LayoutSettingsPlugin>
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    private LayoutSettingsPanel layoutSettingsPanel;

    /**
     * Constructs a SaveCurrentLayoutAction.
     *
     * @param plugin
     */
    public SaveCurrentLayoutAction(LayoutSettingsPlugin plugin)
    {
        super(plugin, "SaveCurrentLayoutAction", LicenseRequirement.LAYOUT_CUSTOMIZE);
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // If saving of the current layout is successful, close the settings dialog
        if (getPlugin().saveAsLayout() && layoutSettingsPanel != null)
        {
            final Window ancestor = SwingUtilities.getWindowAncestor(layoutSettingsPanel);

            // Hide the parent window before committing, if it is the settings dialog
            if (ancestor instanceof SettingsDialog)
            {
                ancestor.setVisible(false);
            }

            layoutSettingsPanel.commit();
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent e)
    {
    }

    /**
     * Sets the layout settings panel.
     *
     * @param panel Settings panel to set.
     */
    public void setPanel(LayoutSettingsPanel panel)
    {
        this.layoutSettingsPanel = panel;
    }

}
