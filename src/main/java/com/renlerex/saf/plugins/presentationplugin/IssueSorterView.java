/*
 * Builds the issue sorter view, which shows an IssueSorterViewPanel and, with a thumbnail-size
 * combo box, keeps the panel and the plugin's stored size in step. When the sorter license
 * requirement is not met, the panel is wrapped under an upsell banner, its popup and interactive
 * components are turned off and turned off again after each slide-list rebuild, and no toolbar is
 * set. updateCellSize pushes a size from outside into both the combo and the panel without sending
 * it back to the plugin.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.presentationplugin.ui.IssueSorterViewPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

@ExtensionInterface
public class IssueSorterView extends DefaultView
		implements ProblemStateInterfaceSelector, Comparable<ProblemStateInterfaceSelector>
{

	private IssueSorterViewPanel issueSorterViewPanel;

	/**
	 * Holds every ThumbnailSize constant, in declaration order.
	 */
	private final JComboBox<ThumbnailSize> thumbnailSizeCombo = new JComboBox<>( ThumbnailSize.values() );

	public IssueSorterView()
	{
		super( "ISSUE_SORTER_VIEW",
			   PresentationPlugin.getInstance().getString( "IssueSorter.NAME" ),
			   LicenseRequirement.FOR_ANY );
		this.setIcon( Icons.getIcon( PresentationPlugin.getInstance().getResources().getString(
				"IssueSorter.SMALL_ICON" ) ) );

		IssueSorterViewPanel sorterViewPanel = getIssueSorterViewPanel();
		if( !LicenseRequirement.PRESENTATION_ISSUE_SORTER.isSatisfied() )
		{
			ViewPanel upsellViewPanel = new ViewPanel( this );
			upsellViewPanel.setLayout( new BorderLayout() );
			upsellViewPanel.add( new UpsellBanner(), BorderLayout.NORTH );
			upsellViewPanel.add( sorterViewPanel, BorderLayout.CENTER );

			setViewPanel( upsellViewPanel );

			sorterViewPanel.setPopupEnabled( false );
			UpsellComponentDisabler.disableInteractiveComponentsRecursively( sorterViewPanel );
			// The callback repeats the disabling after each rebuild of the slide list, so
			// components created by the rebuild are turned off as well.
			sorterViewPanel.getSlideListScrollPane().setAfterRebuildCallback(
					() -> UpsellComponentDisabler.disableInteractiveComponentsRecursively( sorterViewPanel ) );
		}
		else
		{
			setViewPanel( sorterViewPanel );
			// Only this licensed branch builds the toolbar, so the combo gets its listener here.
			setToolBar( createToolBar() );
		}
	}

	private DefaultViewToolBar createToolBar()
	{
		DefaultViewToolBar toolBar = new DefaultViewToolBar( "" );
		((JComponent)thumbnailSizeCombo.getRenderer()).setFocusable( false );
		// The stored size is selected before the listener is added, so this first selection is not
		// written back to the plugin.
		thumbnailSizeCombo.setSelectedItem( PresentationPlugin.getInstance().getIssueThumbnailSize() );
		thumbnailSizeCombo.setFocusable( false );
		thumbnailSizeCombo.addItemListener( thumbnailSizeListener );

		toolBar.add( thumbnailSizeCombo );

		return toolBar;
	}

	/**
	 * All field initializers run before the constructor body, so this listener already exists when
	 * createToolBar uses it.
	 */
	private final ItemListener thumbnailSizeListener = itemEvent -> {
		// One change of selection fires a DESELECTED event for the old item and a SELECTED event
		// for the new one, so filtering on SELECTED stores the new size once per change.
		if ( itemEvent.getStateChange() == ItemEvent.SELECTED )
		{
			PresentationPlugin.getInstance().setIssueListThumbnailSize( (ThumbnailSize)thumbnailSizeCombo.getSelectedItem() );
		}
	};

	public IssueSorterViewPanel getIssueSorterViewPanel()
	{
		if ( issueSorterViewPanel == null )
		{
			issueSorterViewPanel = new IssueSorterViewPanel( this );
		}

		return issueSorterViewPanel;
	}

	public void update( PluginStateChangedEvent event )
	{
	}

	@Override
	public ProblemStateInterface[] getSelectedPsis()
	{
		return issueSorterViewPanel.getCurrentSlides();
	}

	@Override
	public int compareTo( ProblemStateInterfaceSelector comparative )
	{
		// A difference of priorities, for example 2 against the list view's 1 gives 1, which
		// orders this view after it.
		return getPriority() - comparative.getPriority();
	}

	@Override
	public int getPriority()
	{
		return 2;
	}

	public void updateCellSize( ThumbnailSize cellSize )
	{
		// The listener is off while the selection is set in code, so setIssueListThumbnailSize is
		// not called back with the size that is being applied; it is attached again afterwards.
		thumbnailSizeCombo.removeItemListener( thumbnailSizeListener );

		thumbnailSizeCombo.setSelectedItem( cellSize );

		thumbnailSizeCombo.addItemListener( thumbnailSizeListener );

		issueSorterViewPanel.setThumbnailSize( cellSize );
	}
}
