/*
 * Shows one centered warning label for a constraint that needs a newer version. The label's text
 * is a resource message with the constraint's minimum build version filled in, and its icon and
 * tooltip also come from resources. Editing is turned off by overriding setEditable with no
 * effect.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.ui.SafImageIcon;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Warning panel displayed for a rule that requires a newer Renlerex version.
 */
public class IncompatibilityErrorConstraintSettingsPanel extends DefaultConstraintSettingsPanel
{
	private static final long serialVersionUID = 1L;

	public IncompatibilityErrorConstraintSettingsPanel(final Constraint constraint)
	{
		super(constraint, true);
		JPanel layoutContainer = new JPanel(new GridBagLayout());
		GridBagConstraints gridbagConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0);
		// Two lines to convert the version number to user friendly format.
		String minimumVersion = constraint.getMinimumRenlerexVersion();
		// The stored version string is parsed into a build version and printed back, and that text
		// fills the message's first placeholder.
		String minimumBuildVersion = Constraint.getBuildVersionFromString(minimumVersion).toString();
		String warningMessage = SaeRes.getString("Constraint.INCOMPATIBLE_RULE_WARNING_MESSAGE");
		// A missing message resource becomes an empty pattern, because MessageFormat.format throws
		// on a null pattern.
		if (warningMessage == null)
		{
			warningMessage = "";
		}
		warningMessage = MessageFormat.format(warningMessage, minimumBuildVersion);
		JLabel warningMessageLabel = new JLabel(warningMessage);
		String warningMessageIcon = SaeRes.getString("Constraint.INCOMPATIBLE_RULE_WARNING_ICON");
		warningMessageLabel.setIcon(new SafImageIcon(SaeRes.class, warningMessageIcon));
		warningMessageLabel.setToolTipText(SaeRes.getString("Constraint.INCOMPATIBLE_RULE_WARNING_TOOLTIP"));
		layoutContainer.add(warningMessageLabel, gridbagConstraints);
		this.add(layoutContainer);
	}

	/**
	 * Overridden to do nothing, so callers that toggle editability leave this panel unchanged.
	 */
	@Override
	public void setEditable(final boolean editable)
	{
		// Nothing on this panel can be edited.
	}
}
