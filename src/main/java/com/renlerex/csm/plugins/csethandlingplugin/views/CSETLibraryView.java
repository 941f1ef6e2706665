/*
 * Lazily created singleton view that shows a second CSET tree in a scroll pane, without a toolbar.
 * Without the RULESET_MANAGER licence, only the tree itself is made disabled, unfocusable and
 * unselectable. Unlike CSETEditingView, the surrounding panel is not disabled recursively.
 */
package com.renlerex.csm.plugins.csethandlingplugin.views;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Shows the CSET tree whose user objects are editable in this view.
 */
@ExtensionInterface
public final class CSETLibraryView
	extends DefaultView
	implements RuleOrRuleSetSelectionInterface
{
	private static CSETLibraryView instance = null;

	private final CSETHandlingTree tree;

	public static CSETLibraryView getInstance()
	{
		if ( instance == null ) {
			CSETHandlingPlugin plugin = CSMPerspective.getInstance().getCsetHandlingPlugin();
			instance = new CSETLibraryView( plugin );
		}

		return instance;
	}

	private CSETLibraryView( CSETHandlingPlugin plugin )
	{
		super( "com.renlerex.csm.CSM.library", plugin.getResources().getString( "CSETLibraryView.NAME" ),
		       LicenseRequirement.FOR_ANY );
		// Publishes the object before the tree is built, so a call to getInstance() during the
		// rest of construction returns this view.
		instance = this;
		// Built with 2, where CSETEditingView passes 1.
		this.tree = new CSETHandlingTree( plugin, 2 );
		ViewPanel panel = new ViewPanel( this );
		panel.setPanel( Ui.createScrollPane( getTree(), -1, false ) );
		setViewPanel( panel );

		String smallIconLocation = plugin.getResources().getString( "CSETLibraryView.SMALL_ICON" );
		setIcon( Icons.getIcon( smallIconLocation ) );

		if ( !LicenseRequirement.RULESET_MANAGER.isSatisfied() ) {
			this.tree.setEnabled( false );
			this.tree.setFocusable( false );
			this.tree.setRowSelectionAllowed( false );
			this.tree.setCellSelectionEnabled( false );
		}
	}


	@Override
	public CSETHandlingTree getTree()
	{
		return this.tree;
	}

	@Override
	public void selectAndScrollTo( ConstraintControlInterface constraint )
	{
		this.tree.selectAndScrollToUserObject( constraint );
	}
}
