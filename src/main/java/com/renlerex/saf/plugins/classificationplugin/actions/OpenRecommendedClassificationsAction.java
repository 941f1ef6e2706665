package com.renlerex.saf.plugins.classificationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ui.OpenRecommendedClassificationsDialog;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Offers the user a list of recommended classification files. Tries to open the chosen
 * classifications.
 */
@ExtensionInterface
public class OpenRecommendedClassificationsAction
	extends AbstractPluginAction<ClassificationPlugin>
{
	private static final long serialVersionUID = 1L;

	private OpenRecommendedClassificationsDialog dialog;

	/**
	 * Constructor.
	 */
	public OpenRecommendedClassificationsAction()
	{
		super(ClassificationPlugin.getInstance(), "OpenRecommendedClassificationsAction",
			LicenseRequirement.CLASSIFICATION_OPEN_AND_EXECUTE);

		// The license check comes first. Without it the action stays disabled whatever the role or
		// main-user status.
		if (!LicenseRequirement.CLASSIFICATION_OPEN_AND_EXECUTE.isSatisfied()) {
			setEnabled(false);
		} else if (DefaultPlugIn.isSMCMainUser()) {
			setEnabled(true);
		} else {
			// Action is enabled if the current role has at least one classification.
			setEnabled(RolePlugin.getInstance().getCurrentRole().
				getClassifications(false).size() > 0);
		}
	}

	@Override
	public void performAction(ActionEvent event)
	{
		// Collect recommended classification files.
		Vector files = plugin.findRecommendedFiles(false);

		// With no recommended files, main users fall back to the ordinary open action. Everyone
		// else only gets a warning.
		if (files.isEmpty()) {
			if (DefaultPlugIn.isSMCMainUser()) {
				plugin.getOpenAction().actionPerformed(null);
			} else {
				String message =
					plugin.getString("OpenRecommendedClassificationsAction.NoRecommendedClassifications");
				JOptionPane.showMessageDialog(
					plugin.getClassificationPanel(), // Parent component.
					message, // The text content.
					"", // Empty title.
					JOptionPane.WARNING_MESSAGE); // Warning icon.
			}
		} else {
			// Find what the user wants to open, sorted alphabetically.
			Collections.sort(files);
			// Kept in a field so getDialog returns the last dialog shown. It stays null until a
			// run finds at least one file.
			dialog = new OpenRecommendedClassificationsDialog(files);

			Ui.centerInContainer(dialog, getWindowComponentFromEvent(event)); //Center the dialog

			dialog.setVisible(true);
		}
	}

	public OpenRecommendedClassificationsDialog getDialog()
	{
		return dialog;
	}

	@Override
	public void reactToPluginEvent(PluginStateChangedEvent event)
	{
		// For main users the enabled state set in the constructor is never changed here. For
		// others, the recommended files are searched again on every plugin event.
		if (!DefaultPlugIn.isSMCMainUser()) {
			// Action is enabled if there is at least one recommended classification file, and
			// there is currently a model loaded.
			setEnabled(ClassificationPlugin.getInstance().
				findRecommendedFiles(false).size() > 0 &&
				ProductModelHandlingPlugin.getInstance().isModel());
		}
	}

}
