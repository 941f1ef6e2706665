/*
 * Lazily created singleton view that shows the CSET tree in a scroll pane, with a toolbar of
 * plugin actions for opening, closing, saving, save-as and moving items up or down. Without the
 * RULESET_MANAGER licence, the nested-CSET action is left out and the panel's components and the
 * tree are made inert.
 */
package com.renlerex.csm.plugins.csethandlingplugin.views;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Shows the CSET tree whose user objects are editable in this view.
 */
@ExtensionInterface
public final class CSETEditingView
	extends DefaultView
	implements RuleOrRuleSetSelectionInterface
{
	private static CSETEditingView instance = null;

	private final CSETHandlingTree tree;

	public static CSETEditingView getInstance()
	{
		if ( instance == null ) {
			instance = new CSETEditingView( CSMPerspective.getInstance().getCsetHandlingPlugin() );
		}
		return instance;
	}

	private CSETEditingView( final CSETHandlingPlugin plugin )
	{
		super( "com.renlerex.csm.CSM.editing", plugin.getString( "CSETEditingView.NAME" ),
		       LicenseRequirement.FOR_ANY );
		// Publishes the object before construction finishes. Code reached from the rest of this
		// constructor that calls getInstance() then gets this view instead of starting a second
		// construction.
		instance = this;
		// Created with 1, whereas CSETLibraryView passes 2 for its own tree.
		this.tree = new CSETHandlingTree( plugin, 1 );
		final ViewPanel panel = new ViewPanel( this );
		setViewPanel( panel );
		panel.setPanel( Ui.createScrollPane( getTree(), -1, false ) );

		final String smallIconLocation = plugin.getResources().getString( "CSETEditingView.SMALL_ICON" );
		setIcon( Icons.getIcon( smallIconLocation ) );

		final DefaultViewToolBar viewToolBar = new DefaultViewToolBar( plugin.getString( "CSETEditingView.NAME" ) );
		// The nested-CSET action is only offered with the RULESET_MANAGER licence; the remaining
		// actions are always added.
		if ( LicenseRequirement.RULESET_MANAGER.isSatisfied() ) {
			viewToolBar.add( plugin.getCreateNestedCSETAction() );
		}
		viewToolBar.add( plugin.getOpenCSETToWorkWithAction() );
		viewToolBar.add( plugin.getCloseCSETToWorkWithAction() );
		viewToolBar.add( plugin.getSaveAction() );
		viewToolBar.add( plugin.getSaveAsAction() );
		viewToolBar.addSeparator();
		viewToolBar.add( plugin.getMoveUpInTreeAction() );
		viewToolBar.add( plugin.getMoveDownInTreeAction() );
		setToolBar( viewToolBar );

		// Beyond disabling the panel's components, the tree is also made unfocusable and
		// unselectable, so no row or cell can become selected.
		if ( !LicenseRequirement.RULESET_MANAGER.isSatisfied() ) {
			UpsellComponentDisabler.disableAllComponentsRecursively( panel );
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
	public void selectAndScrollTo( final ConstraintControlInterface constraintControlInterface )
	{
		// Delegates to the tree, which is the only content of this view.
		this.tree.selectAndScrollToUserObject( constraintControlInterface );
	}
}
