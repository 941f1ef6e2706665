/*
 * Floating dialog that holds a ViewPane taken out of the main layout, titled with the view name in
 * upper case and showing the view's icon. Building it moves the pane into a BorderLayout content
 * panel and keeps the split it came from when that split was showing. Size comes from the pane,
 * from the view's default size or from a saved window element, and getElement writes the bounds
 * back with the pane's element nested inside. maximize stores the bounds that restoreBounds puts
 * back. For 3D views, setVisible moves the view's toolbar into the pane's top panel while shown
 * and back to its first container when hidden.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.plugins.java3dplugin.actions.ThreeDViewToolbar;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdom2.Element;

/**
 * The frame for window views.
 */
public final class ViewPaneWindow
	extends JDialog
	implements PersistentComponent
{
	private static final long serialVersionUID = 1L;
	 /**
	  * Null when the pane had no ViewSplitPane parent or that split wasn't showing.
	  */
	 final ViewSplitPane parentSplit;
	 private final ViewPane viewPane;
	 /**
	  * Bounds saved by maximize; null when there is nothing to restore.
	  */
	 private Dimension sizeBeforeMaximize = null;
	 private Point locationBeforeMaximize = null;
	private Container toolbar3dContainer = null;
	private final JPanel contentPanel;

	ViewPaneWindow( JFrame owner, ViewPane viewPane )
	{
		super( owner );

		contentPanel = new JPanel( new BorderLayout() );

		// add an icon and a title
		IView view = viewPane.getView();
		Icon icon = view.getIcon();
		// An ImageIcon supplies its image directly; any other icon is painted into an RGB image of
		// its own size.
		if ( icon instanceof ImageIcon )
		{
			setIconImage( ( (ImageIcon)icon ).getImage() );
		}
		else if ( icon != null )
		{
			// icon is not an image icon. create an image from this
			BufferedImage img = new BufferedImage( icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB );
			icon.paintIcon( this, img.createGraphics(), 0, 0 );
			setIconImage( img );
		}
		// A null name is passed on as is, so toUpperCase is never called on null.
		setTitle( view.getName() != null ? view.getName().toUpperCase() : view.getName() );

		this.viewPane = viewPane;
		setPreferredSize( viewPane.getSize() );
		setSize( viewPane.getSize() );

		// The parent must be read before the add below, because adding a component to a container
		// detaches it from its previous parent.
		Container oldParent = viewPane.getParent();
		contentPanel.add( viewPane, BorderLayout.CENTER );
		super.setContentPane( contentPanel );
		// If in a visible ViewSplitPane, retain a reference to it
		if ( oldParent instanceof ViewSplitPane && oldParent.isShowing() )
		{
			parentSplit = (ViewSplitPane)oldParent;
			// Validating lets the old split lay out again without the pane.
			parentSplit.validate();
		}
		else
		{
			parentSplit = null;
		}

		Ui.mapShortcutsOfGlobalActions( this );
	}

	void applyDefaultSize()
	{
		IView view = viewPane.getView();
		Dimension size = view.getDefaultSize();
		setPreferredSize( size );
		setSize( size );
	}

	public ViewPane getViewPane()
	{
		return viewPane;
	}

	void applyElementBounds( Element elem )
	{
		// Each missing attribute defaults to 200; a non-numeric value makes parseInt throw.
		// Example: only width="400" gives a 400x200 window at (200,200).
		int width = Integer.parseInt( elem.getAttributeValue( "width", "200" ) );
		int height = Integer.parseInt( elem.getAttributeValue( "height", "200" ) );
		int x = Integer.parseInt( elem.getAttributeValue( "x", "200" ) );
		int y = Integer.parseInt( elem.getAttributeValue( "y", "200" ) );

		setSize( width, height );
		setLocation( x, y );
	}

	@Override
	public Element getElement()
	{
		// Uses the attribute names applyElementBounds reads, so saved bounds restore.
		Element elem = new Element( "window" ); //$NON-NLS-1$
		Point p = getLocation();
		elem.setAttribute( "x", Integer.toString( p.x ) ); //$NON-NLS-1$
		elem.setAttribute( "y", Integer.toString( p.y ) ); //$NON-NLS-1$
		elem.setAttribute( "width", Integer.toString( getWidth() ) ); //$NON-NLS-1$
		elem.setAttribute( "height", Integer.toString( getHeight() ) ); //$NON-NLS-1$
		elem.addContent( viewPane.getElement() );
		return elem;
	}

	void maximize()
	{
		// Store current bounds
		sizeBeforeMaximize = getSize();
		locationBeforeMaximize = getLocation();

		// maximize
		GraphicsEnvironment ge = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
		// These bounds leave out areas such as task and menu bars, so the dialog fills the usable
		// screen.
		Rectangle usableBounds = ge.getMaximumWindowBounds();
		setLocation( usableBounds.getLocation() );
		setSize( usableBounds.getSize() );
	}

	void restoreBounds()
	{
		// Each saved value is cleared once used, so a second call without maximize changes
		// nothing.
		if ( sizeBeforeMaximize != null )
		{
			setSize( sizeBeforeMaximize );
			sizeBeforeMaximize = null;
		}
		if ( locationBeforeMaximize != null )
		{
			setLocation( locationBeforeMaximize );
			locationBeforeMaximize = null;
		}
	}
	
	@Override
	public void setVisible( boolean visible )
	{
		IView view = viewPane.getView();
		// Only 3D views move their toolbar; all other views just change visibility.
		if (view instanceof ThreeDView )
		{
			ThreeDViewToolbar toolbar3d = ( (ThreeDView)view ).getThreeDViewToolbar();
			if ( visible )
			{
				if ( toolbar3dContainer == null )
				{
					// The original container is captured once, on the first show, so later shows
					// don't record the top panel as its home.
					toolbar3dContainer = toolbar3d.getParent();
				}

				Component topPanel = viewPane.getTopPanel();
				if ( topPanel instanceof ViewPane.ThreeDViewTopPanel )
				{
					( (ViewPane.ThreeDViewTopPanel)topPanel ).setCenterPanel( toolbar3d );
				}
			}
			else
			{
				if ( toolbar3dContainer != null )
				{
					// Adding it back removes the toolbar from the top panel, since a component has
					// one parent.
					toolbar3dContainer.add( toolbar3d, BorderLayout.CENTER );
				}
			}
			if ( toolbar3dContainer != null )
			{
				toolbar3dContainer.revalidate();
				toolbar3dContainer.repaint();
			}
			contentPanel.revalidate();
			contentPanel.repaint();
		}
		super.setVisible( visible );
	}
}
