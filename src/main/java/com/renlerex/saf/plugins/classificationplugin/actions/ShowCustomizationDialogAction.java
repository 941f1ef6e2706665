/*
 * Opens the classification settings dialog for the classification picked in the classification
 * panel, starting on the Unclassified tab and offering only the modification tabs. The dialog is
 * also told whether the model currently has a selection. Plugin state changes never change this
 * action's enabled state, because reactToPluginEvent does nothing.
 */
package com.renlerex.saf.plugins.classificationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationSettingsDialog;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action to show the customization dialog.
 */
@ExtensionInterface
public final class ShowCustomizationDialogAction extends AbstractPluginAction<ClassificationPlugin>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param classificationPlugin the classification plugin
	 */
	public ShowCustomizationDialogAction(ClassificationPlugin classificationPlugin)
	{
		super(classificationPlugin, "ShowCustomizationDialogAction", LicenseRequirement.FOR_ANY);
	}
	
	@Override
	public void performAction(ActionEvent event)
	{
		// The panel is asked to insist on a single selected classification and not to ask about
		// saving; a null result means nothing usable is selected, so the action does nothing.
		Classification classification =
			ClassificationPlugin.getInstance().getClassificationPanel().
				getSelectedClassification(true /*checkSingleSelect*/, false/*askSave*/);

		if (classification != null) {
			// Passed as the last argument of showSettings, so the dialog knows whether any model
			// objects are currently selected.
			boolean hasSelection = !SelectionPlugin.getInstance().getSelection().isEmpty();
			ClassificationPlugin.getInstance().showSettings(event, classification,
				ClassificationSettingsDialog.Tabs.Unclassified,
				ClassificationSettingsDialog.Tabs.getModificationTabs(), hasSelection);
		}
	}
	
	/**
	 * Left empty on purpose, so the enabled state set in the constructor stays unchanged.
	 */
	@Override
	public void reactToPluginEvent(PluginStateChangedEvent event)
	{
		// Empty
	}
}
