/*
 * Builds the issue list view, whose toolbar holds the plugin panel's add-slide action and a flag
 * toggle that switches how the shared list model rebuilds its slide list. It gives out issues in
 * three ways: the selected and all issues come from its own panel, and the marked issues come from
 * the plugin panel's list model. Its fixed priority of 1 sets its order among
 * ProblemStateInterfaceSelector views through compareTo.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.presentationplugin.ui.IssueListViewPanel;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationListModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Set;

import javax.swing.ImageIcon;

@ExtensionInterface
public class IssueListView extends DefaultView
implements
ProblemStateInterfaceSelector,
Comparable<ProblemStateInterfaceSelector>
{

	private IssueListViewPanel issueListViewPanel = null;

	/**
	 * Field initializers run before the constructor body, so this action already exists when the
	 * constructor adds it to the toolbar.
	 */
	private FlagToggleAction flagToggleAction = new FlagToggleAction();

	/**
	 * Resolved once when the class is initialized and passed to every FlagToggleAction
	 * constructor.
	 */
	private static final ImageIcon flagIcon = Icons.getIcon(
			PresentationPlugin.getInstance().getResources().getString( "IssueSorterViewFlag.SMALL_ICON" ) );

	public IssueListViewPanel getIssueListViewPanel()
	{
		// Created at most once; the constructor's call makes it, so getSelectedPsis and getAllPsis
		// can use the field directly after construction.
		if ( issueListViewPanel == null )
		{
			issueListViewPanel = new IssueListViewPanel( this );
		}
		return issueListViewPanel;
	}

	public IssueListView()
	{
		super( "ISSUE_LIST_VIEW",
			   PresentationPlugin.getInstance().getString( "ISSUES.NAME" ),
			   LicenseRequirement.PRESENTATION_VIEW );
		this.setIcon( Icons.getIcon( PresentationPlugin.getInstance().getResources()
				.getString( "ISSUES.SMALL_ICON" ) ) );

		DefaultViewToolBar toolBar = new DefaultViewToolBar( "" );
		toolBar.add( PresentationPlugin.getInstance().getPanel().getAddSlideAction() );
		toolBar.addSeparator();
		toolBar.add( this.flagToggleAction );
		this.setToolBar( toolBar );

		setViewPanel( getIssueListViewPanel() );
	}

	public void update( PluginStateChangedEvent event )
	{

	}

	public FlagToggleAction getFlagToggleAction()
	{
		return this.flagToggleAction;
	}

	class FlagToggleAction extends AbstractToggleAction
	{

		private static final long serialVersionUID = 1L;

		public FlagToggleAction()
		{
			super( flagIcon, PresentationPlugin.getInstance().getString( "IssueList.MarkedOnlyToggleAction.NAME" ) );
			setEnabled( true );
		}

		@Override
		public void buttonSelectedStateChanged( boolean selected )
		{
			PresentationListModel model =
					PresentationPlugin.getInstance().getPanel().getListModel();
			// Both branches pass the new toggle state to updateSlideList unchanged, so the list
			// model decides what a selected or cleared flag shows.
			if ( selected )
			{
				model.updateSlideList( true );
			}
			else
			{
				model.updateSlideList( false );
			}
		}
	}

	@Override
	public ProblemStateInterface[] getSelectedPsis()
	{
		return issueListViewPanel.getSelectedPsis();
	}

	public ProblemStateInterface[] getMarkedPsis()
	{
		// The raw Set is copied into an array sized to match, for example three marked slides give
		// an array of length three, and the copy throws ArrayStoreException if any element is not
		// a ProblemStateInterface.
		Set markSlides =
				PresentationPlugin.getInstance().getPanel().getListModel().getMarkedSlides();
		return (ProblemStateInterface[]) markSlides.toArray( new ProblemStateInterface[markSlides.size()] );
	}

	public ProblemStateInterface[] getAllPsis()
	{
		return issueListViewPanel.getAllPsis();
	}

	@Override
	public int getPriority()
	{
		return 1;
	}

	@Override
	public int compareTo( ProblemStateInterfaceSelector comparative )
	{
		int priority = getPriority();
		// A plain difference of priorities, for example 1 against the sorter view's 2 gives -1,
		// which puts this view first in ascending order.
		return priority - comparative.getPriority();
	}
}
