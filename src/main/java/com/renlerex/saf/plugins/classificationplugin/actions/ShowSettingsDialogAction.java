/*
 * Opens the settings dialog for the classification picked in the classification panel, with every
 * tab available and the Rules tab shown first. The action is enabled at construction only if the
 * plugin holds at least one classification. Plugin events do not re-check this, because
 * reactToPluginEvent is empty.
 */
package com.renlerex.saf.plugins.classificationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationSettingsDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action for showing the settings dialog.
 */
@ExtensionInterface
public final class ShowSettingsDialogAction extends AbstractPluginAction<ClassificationPlugin>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param classificationPlugin the classification plugin
	 */
	public ShowSettingsDialogAction(ClassificationPlugin classificationPlugin)
	{
		super(classificationPlugin, "ShowSettingsDialogAction", LicenseRequirement.FOR_ANY);
		// With zero classifications the action starts disabled, and nothing in this class enables
		// it later.
		this.setEnabled(classificationPlugin.getClassifications().size() > 0);
	}

	@Override
	public void performAction(ActionEvent event)
	{
		// Unlike the customization action, askSave is passed as true; a null result leaves the
		// dialog closed.
		Classification classification =
			ClassificationPlugin.getInstance().getClassificationPanel().
				getSelectedClassification(true /*checkSingleSelect*/, true/*askSave*/);

		if (classification != null) {
			// showSelected is false, so the dialog is not told about the current model selection.
			ClassificationPlugin.getInstance().showSettings(event, classification,
				ClassificationSettingsDialog.Tabs.Rules, ClassificationSettingsDialog.Tabs.values(),
				false /*showSelected*/);
		}
	}

	@Override
	public void reactToPluginEvent(PluginStateChangedEvent event)
	{
		// Empty
	}
	
}
