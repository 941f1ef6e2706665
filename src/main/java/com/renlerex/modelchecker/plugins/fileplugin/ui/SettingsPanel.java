/*
 * Panel listing clickable labels: first a fixed restore-default-layouts action, then every
 * license-enabled settings action gathered from all plug-ins, in plug-in order. The constructor
 * builds the list, and refreshSettingsActions rebuilds it from scratch.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

@ExtensionInterface
final class SettingsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	SettingsPanel() {
		super(new GridBagLayout());
		this.setBackground(Colors.getColor("FileViewPanel.card.background"));
		this.setName("SETTINGS");
		this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getBorderColor()));
		refreshSettingsActions();
	}

	/**
	 * Refreshes the list of setting actions.
	 */
	void refreshSettingsActions()
	{
		// Also removes the restore label, so repeated refreshes never duplicate labels.
		this.removeAll(); // Clear previous panels as well

		List<ShowSettingsAction> showSettingsActions = new ArrayList<>();
		// Plug-ins without settings panels, or with a null action array, are skipped, and actions
		// not enabled by the license are dropped.
		for (PlugInInterface pii : Application.getApplication().getPlugIns()) {
			if (pii.hasSettingsPanels()) {
				ShowSettingsAction[] actions = pii.getShowSettingsActions();
				if (actions != null) {
					for (ShowSettingsAction action : actions) {
						if (action.isEnabledByLicense()) {
							showSettingsActions.add(action);
						}
					}
				}
			}
		}

		ShowSettingsAction[] actions = showSettingsActions.toArray(new ShowSettingsAction[showSettingsActions.size()]);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = 0;
		constraints.gridx = 0;

		constraints.weightx = 1;
		constraints.weighty = 0;

		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;

		// NONE fill keeps each label at its natural size, anchored top left and indented 25 px.
		constraints.insets = new Insets(10, 25, 0, 10);
		ActionLabel restorePanelsLabel = new ActionLabel(Application.getApplication().getPerspective().getRestoreDefaultLayoutsAction());
		add(restorePanelsLabel, constraints);
		// The settings actions start in row 1, below the restore label.
		constraints.gridy = 1;

		for (int i = 0; i < actions.length; i++) {
			// The last label takes the remaining vertical space to keep the settings at the top
			constraints.weighty = i == (actions.length - 1) ? 1 : 0;
			ActionLabel label = new ActionLabel(actions[i]);
			add(label, constraints);
			constraints.gridy = constraints.gridy + 1;
		}
		// Needed because components change after the panel may already be on screen.
		revalidate();
		repaint();
	}
}
