/*
 * Describes a named view layout whose arrangement lives in a JDOM element. It is built from a name
 * and icon, from an IView, which adds one view child, or from a saved element, which also reads
 * the name and the videos child. The display name comes from the application resources, looked up
 * with non-word characters turned into underscores, falls back to the raw name and is cut to 25
 * characters plus "...". setDisplayName fires a displayName change to registered listeners.
 * getViewIds reads view ids from the element's split tree, its top-level view and its window
 * children.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.Icon;

import org.jdom2.Element;

@ExtensionInterface
public class ViewLayout
	implements PersistentComponent
{

	public static final String XML_ELEMENT_NAME = "layout";

	private String name;

	private String displayName;

	private final Icon icon;

	/**
	 * Replaced wholesale by setXmlElement or setElement; getViewIds and getElement read whatever
	 * is current.
	 */
	private Element element = null;

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );

	/**
	 * Only the element constructor sets this; layouts built from a name or a view keep null, so
	 * callers must check.
	 */
	private LayoutVideos layoutVideos;

	/**
	 * Set when the loaded video list is non-empty, or directly through setHasVideos.
	 */
	private boolean videoFlag = false;

	public void setXmlElement( Element element )
	{
		this.element = element;
	}

	public Element getXmlElement()
	{
		return element;
	}

	public ViewLayout( String name, Icon icon )
	{
		this.name = name;
		this.icon = icon;
		 
		element = new Element( XML_ELEMENT_NAME );
		element.setAttribute( "name", name );

		String displ = name;
		try
		{
			// Example: "My View-1" is looked up as "My_View_1".
			String temp = name.replaceAll( "\\W", "_" );
			displ = Application.getResources().getString( temp );
		}
		catch ( MissingResourceException e )
		{
			// key not found, use name
		}
		// Example: a 30-character name keeps its first 25 characters plus "...", 28 in total.
		if ( displ.length() > 25 )
		{
			displ = displ.substring( 0, 25 ) + "...";
		}
		displayName = displ;
	}

	public ViewLayout( Element element )
	{
		this.element = element;
		// A missing name attribute falls back to "ViewLayout".
		this.name = element.getAttributeValue( "name", "ViewLayout" );
		this.icon = null;
		this.layoutVideos = new LayoutVideos( element.getChild( "videos" ) );
		if ( layoutVideos.getVideos().size() > 0 )
		{
			setHasVideos( true );
		}
		String displ = name;
		try
		{
			displ = Application.getResources().getString( name.replaceAll( "\\W", "_" ) );
		}
		catch ( MissingResourceException e )
		{
			// key not found, use name
		}
		this.displayName = ViewLayout.abbreviate( displ );
	}

	private static String abbreviate( String displayName )
	{
		if ( displayName.length() > 25 )
		{
			displayName = displayName.substring( 0, 25 ) + "...";
		}
		return displayName;
	}

	public void addPropertyChangedListener( PropertyChangeListener listener )
	{
		changeSupport.addPropertyChangeListener( listener );
	}

	public ViewLayout( IView webView )
	{
		// The name-based constructor creates the layout element, so the view child can be appended
		// to it here.
		this( webView.getName(), webView.getIcon() );
		Element viewElement = new Element( "view" );
		viewElement.setAttribute( "uniqueId", webView.getUniqueId() );

		element.addContent( viewElement );

	}

	public String getName()
	{
		// Gives an empty string for a null name, unlike getOriginalName and toString.
		return name != null ? name : "";
	}

	public boolean hasVideos()
	{
		return videoFlag;
	}

	public void setHasVideos( boolean hasVideos )
	{
		videoFlag = hasVideos;
	}

	public LayoutVideos getLayoutVideos()
	{
		return layoutVideos;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName( String displayName )
	{
		String oldName = this.displayName;
		this.displayName = abbreviate( displayName );
		// The event fires before the name field and the element change, so a listener calling
		// getName still sees the old name.
		changeSupport.firePropertyChange( "displayName", oldName, this.displayName );

		// The attribute and the name field take the full text, so afterwards getName can be longer
		// than getDisplayName.
		element.setAttribute( "name", displayName );
		this.name = displayName;
	}

	/**
	 * Get the layout name originally defined.
	 * 
	 * @return the original name
	 */
	public String getOriginalName()
	{
		return name;
	}

	public Icon getIcon()
	{
		return icon;
	}

	@Override
	public Element getElement()
	{
		return element;
	}

	/**
	 * Get a list of the view uids in this layout.
	 * 
	 * @return an array of uids for all views
	 */
	public String[] getViewIds()
	{
		ArrayList<String> retval = new ArrayList<>();
		if ( element != null )
		{
			Element split = element.getChild( "split" );
			if ( split != null )
			{
				collectViewIds( split, retval );
			}

			Element elem = element.getChild( "view" );
			if ( elem != null )
			{
				// Only the first direct view child is read; a missing uniqueId yields "undefined".
				retval.add( elem.getAttributeValue( "uniqueId", "undefined" ) );
			}
			for ( Element windowElem : element.getChildren( "window" ) )
			{
				elem = windowElem.getChild( "view" );
				if ( elem != null )
				{
					retval.add( elem.getAttributeValue( "uniqueId", "undefined" ) );
				}
			}
		}
		// Ids come in this order: split views depth first, then the top-level view, then one per
		// window.
		return retval.toArray( new String[retval.size()] );
	}

	/**
	 * Recursively collect view uids.
	 * 
	 * @param elem
	 *            the parent element
	 * @param result
	 *            the list to which the uids are added
	 */
	private void collectViewIds( Element elem, ArrayList<String> result )
	{
		// Views of this level are listed before those of nested splits.
		for ( Element view : elem.getChildren( "view" ) )
		{
			result.add( view.getAttributeValue( "uniqueId", "undefined" ) );
		}

		for ( Element split : elem.getChildren( "split" ) )
		{
			collectViewIds( split, result );
		}
	}

	public void setElement( Element element )
	{
		// The video list is moved into the new element so it survives the replacement, and the
		// name attribute is rewritten from getName.
		if ( layoutVideos != null )
		{
			element.addContent( layoutVideos.getElement() );
		}
		this.element = element;
		this.element.setAttribute( "name", this.getName() );
	}

	@Override
	public String toString()
	{
		return name;
	}
}
