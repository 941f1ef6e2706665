/*
 * Action that opens the classification plugin's settings dialog for the "spaceGrouping"
 * classification, starting on the General tab with all tabs offered; it does nothing when that
 * classification is not loaded.
 */
package com.renlerex.saf.plugins.spacegroupingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationSettingsDialog;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Displays a classification settings dialog specifically for the space grouping classification.
 */
@ExtensionInterface
public final class ShowPreferencesAction
    extends AbstractPluginAction<SpaceGroupingPlugin>
{
    private static final long serialVersionUID = 1L;

    public ShowPreferencesAction(SpaceGroupingPlugin plugin)
    {
        super(plugin, "SpaceGroupingSettingsPanel.ShowPreferences", LicenseRequirement.SPACE_GROUPING);
    }

    @Override
    public void performAction(ActionEvent actionEvent)
    {
        // The classification is looked up on each run, so the action follows whichever space
        // grouping classification is loaded at that moment.
        Classification cl =
            ClassificationPlugin.getInstance().getClassification(
                "spaceGrouping");

        if (cl != null)
        {
            ClassificationPlugin.getInstance().showSettings(
                actionEvent,
                cl,
                ClassificationSettingsDialog.Tabs.General,
                ClassificationSettingsDialog.Tabs.values(),
                false);
        }
    }

    /**
     * The enabled state is not tied to plugin events; a missing classification is handled inside
     * performAction instead.
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // nothing to react to
    }
}
