/*
 * Editor panel for the corridor-end window check that shows only an explanatory picture. The
 * requirement has no settings, so the panel just keeps the instance it was given and hands it back
 * from getRequirement. No input fields are added, so the modified listener is never triggered from
 * here.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.window;

import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * GUI for editing a CorridorEndRequirement.
 */
public class CorridorEndRequirementEditorPanel
	extends AccessibilityRequirementEditorPanel
{
	private static final long serialVersionUID = 1L;

	private final CorridorEndRequirement requirement;

	
	public CorridorEndRequirementEditorPanel( CorridorEndRequirement requirement )
	{
		// Stored before initLayout runs, although the layout does not read it.
		this.requirement = requirement;
		initLayout();
	}

	private void initLayout()
	{
		String path = "/com/renlerex/saf/plugins/accessibilityplugin/res/images/";
		String imagePath = path + "windowAtEnd.gif";
		// The icon is resolved through FrontDoorRectangleRequirement's class using the image path
		// built above.
		SafImageIcon icon = new SafImageIcon( FrontDoorRectangleRequirement.class, imagePath );
		JLabel label = new JLabel( icon );

		GridBagConstraints constraints = new GridBagConstraints();
		// The 100-pixel right inset, weight 1.0 and north-west anchor keep the picture at the
		// top-left with spare width to its right.
		constraints.insets = new Insets( 5, 5, 5, 100 );
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		
		setLayout( new GridBagLayout() );
		add( label, constraints );
	}
	
	@Override
	public AccessibilityRequirement getRequirement()
	{
		return requirement;
	}

}
