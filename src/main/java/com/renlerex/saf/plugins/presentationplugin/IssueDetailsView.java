/*
 * Declares the issue details view, a DefaultView with a fixed id, whose name and icon come from
 * the plugin's resources and whose content is a single IssueDetailsViewPanel made on first request
 * and then reused.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.plugins.presentationplugin.ui.IssueDetailsViewPanel;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class IssueDetailsView extends DefaultView
{

	private IssueDetailsViewPanel panel;

	public IssueDetailsView()
	{
		super( "ISSUE_DETAILS_VIEW",
			   PresentationPlugin.getInstance().getString( "IssueDetailsView.NAME" ),
			   LicenseRequirement.PRESENTATION_VIEW );
		this.setIcon( Icons.getIcon( PresentationPlugin.getInstance().getResources()
				.getString( "IssueDetailsView.ICON" ) ) );

		setViewPanel( getIssueDetailsViewPanel() );
	}

	public IssueDetailsViewPanel getIssueDetailsViewPanel()
	{
		// The constructor is the first caller, so the panel normally exists before any outside
		// code asks for it, and every later call returns that same instance.
		if ( this.panel == null )
		{
			panel = new IssueDetailsViewPanel( this );
		}

		return panel;
	}

}
