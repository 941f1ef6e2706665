/*
 * Lays out children in one row or column with a GridBagLayout and puts a draggable Divider between
 * neighbours. A child's grid index along the split axis (gridx when horizontal, gridy when
 * vertical) is its ordering key. Indices run 0, 1, 2 and so on, with content at even indices and
 * dividers at odd ones, and insert and remove shift indices to keep that pattern. Sizes are
 * GridBag weights, and dragging a divider shares its two neighbours' weights anew. split() wraps a
 * component in a nested split of the other orientation, and the tree is saved to and rebuilt from
 * "split" and "view" elements carrying a weight each.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A SplitPane that can contain multiple views in both horizontal and vertical split. Views can be
 * added, removed and split by the user at run-time.
 */
@ExtensionInterface
public class ViewSplitPane
	  extends SafPanel
	  implements PersistentComponent
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

	public static final String XML_ELEMENT_NAME = "split"; //$NON-NLS-1$

	/**
	 * @deprecated Use {@link Theme#getViewPadding()} instead.
	 */
	@Deprecated
	public static final int VIEW_SPACING = Theme.getViewPadding();

	/**
	 * Must be SwingConstants.HORIZONTAL or VERTICAL; for any other value getPosition returns -1
	 * for every child.
	 */
	private final int orientation;

	/**
	 * @param orientation
	 *            {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
	 */
	public ViewSplitPane( int orientation )
	{
		super( new GridBagLayout() );
		// A zero preferred size means this split's own preferred size doesn't ask for room,
		// leaving the space to the weights when it sits inside a parent.
		this.setPreferredSize( new Dimension( 0, 0 ) );
		this.orientation = orientation;
	}

	/**
	 * Create a split based on an XMLElement specification
	 */
	public ViewSplitPane( Perspective perspective, Element thisElement )
	{
		super( new GridBagLayout() );
		this.setPreferredSize( new Dimension( 0, 0 ) );
		String sTemp;

		if ( XML_ELEMENT_NAME.equals( thisElement.getName() ) )
		{
			sTemp = thisElement.getAttributeValue( "orientation", "vertical" ); //$NON-NLS-1$ //$NON-NLS-2$
			// Only the exact text "vertical" gives VERTICAL; any other text, such as "Vertical",
			// gives HORIZONTAL.
			orientation = "vertical".equals( sTemp ) ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL; //$NON-NLS-1$

			// Check for views
			JComponent comp;
			IView view;
			for ( Element thisChild : thisElement.getChildren() )
			{
				comp = null;
				if ( XML_ELEMENT_NAME.equals( thisChild.getName() ) )
				{
					// nested split
					comp = new ViewSplitPane( perspective, thisChild );
				}

				else if ( "view".equals( thisChild.getName() ) ) //$NON-NLS-1$
				{
					// It's a view
					view = perspective.getView( thisChild.getAttributeValue( "uniqueId", "undefined" ) ); //$NON-NLS-1$ //$NON-NLS-2$
					// A view id missing from the perspective is skipped.
					if ( view != null )
					{
						// Views are put in a view pane
						comp = new ViewPane( view, false, true );
					}
				}

				// Empty components are dropped, for example a nested split whose views were all
				// missing.
				if ( comp != null && comp.getComponentCount() > 0 )
				{
					double weight;
					sTemp = thisChild.getAttributeValue( "weight", "1.0" ); //$NON-NLS-1$ //$NON-NLS-2$
					weight = 1.0;
					if ( sTemp != null && sTemp.length() > 0 )
					{
						try
						{
							// Negative weights count as positive; unparsable text is logged and
							// keeps 1.0.
							weight = Math.abs( Double.parseDouble( sTemp ) );
						}
						catch ( NumberFormatException e )
						{
							logger.error( "Invalid weight in layout. Text was: {}", sTemp, e );
						}
					}
					// Example: weight "0.005" leaves the child out of the layout.
					if ( weight > 0.01 )
					{
						// Only add if size is noticeable
						add( comp, weight );
					}
				}
			}
		}
		else
		{
			// A non-split element yields an empty horizontal split.
			orientation = SwingConstants.HORIZONTAL;
		}
	}

	private Component getComponentAtPosition( int pos )
	{
		Component comp = null;
		Component[] comps = this.getComponents();
		// Returns the first child at that index, or null when none sits there.
		for ( int i = 0; i < comps.length && comp == null; i++ )
		{
			if ( getPosition( comps[i] ) == pos )
			{
				comp = comps[i];
			}
		}
		return comp;
	}

	private int getPosition( Component comp )
	{
		GridBagLayout theLayout = (GridBagLayout)getLayout();
		GridBagConstraints gbc = theLayout.getConstraints( comp );

		int pos = -1;
		if ( orientation == SwingConstants.VERTICAL )
		{
			pos = gbc.gridy;
		}
		else if ( orientation == SwingConstants.HORIZONTAL )
		{
			pos = gbc.gridx;
		}
		return pos;
	}

	private double getWeight( Component comp )
	{
		GridBagLayout theLayout = (GridBagLayout)getLayout();
		GridBagConstraints gbc = theLayout.getConstraints( comp );

		double weight = 1;
		if ( orientation == SwingConstants.VERTICAL )
		{
			weight = gbc.weighty;
		}
		else if ( orientation == SwingConstants.HORIZONTAL )
		{
			weight = gbc.weightx;
		}
		return weight;
	}

	/**
	 * Moves every child at or after startPos by delta: +2 opens a slot for a divider and a
	 * component, and -1 closes a hole after a removal.
	 */
	private void shiftPositions( int startPos, int delta )
	{
		GridBagLayout theLayout = (GridBagLayout)getLayout();
		Component[] comps = this.getComponents();
		GridBagConstraints gbc;

		for ( int i = 0; i < comps.length; i++ )
		{
			gbc = theLayout.getConstraints( comps[i] );
			if ( orientation == SwingConstants.VERTICAL )
			{
				if ( gbc.gridy >= startPos )
				{
					gbc.gridy += delta;
					theLayout.setConstraints( comps[i], gbc );
				}
			}
			else if ( orientation == SwingConstants.HORIZONTAL )
			{
				if ( gbc.gridx >= startPos )
				{
					gbc.gridx += delta;
					theLayout.setConstraints( comps[i], gbc );
				}
			}
		}
	}

	private GridBagConstraints createConstraints( int pos, double weight )
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Across the axis every child gets index 0 and weight 1, so all children share one row or
		// column and fill it.
		if ( orientation == SwingConstants.VERTICAL )
		{
			gbc.gridx = 0;
			gbc.gridy = pos;
			gbc.weightx = 1;
			gbc.weighty = weight;
		}
		else if ( orientation == SwingConstants.HORIZONTAL )
		{
			gbc.gridx = pos;
			gbc.gridy = 0;
			gbc.weighty = 1;
			gbc.weightx = weight;
		}
		return gbc;
	}

	@Override
	public Component add( Component c )
	{
		add( c, 1.0 );
		return c;
	}

	public void add( Component c, double weight )
	{
		// Example: with content, divider and content at 0 to 2, the new divider goes to 3 and c to
		// 4; the first child gets no divider.
		int pos = getComponentCount();
		if ( pos > 0 )
		{
			Component divider = new Divider();
			add( divider, createConstraints( pos++, 0 ) );
		}
		add( c, createConstraints( pos++, weight ) );
	}

	public void add( Component c, int startPos, double weight )
	{
		// An empty startPos falls back to appending; otherwise c goes after the component at
		// startPos.
		if ( this.getComponentAtPosition( startPos ) == null )
		{
			add( c, weight );
		}
		else
		{
			// Insert after startPos
			GridBagConstraints gbcDiv = createConstraints( startPos + 1, 0 );
			GridBagConstraints gbcComp = createConstraints( startPos + 2, weight );

			// Example: with A, divider and B at 0 to 2 and startPos 0, the old divider and B move
			// to 3 and 4, the new divider takes 1 and c takes 2.
			shiftPositions( startPos + 1, 2 );

			Component divider = new Divider();
			add( divider, gbcDiv );
			add( c, gbcComp );
		}
		this.revalidate();
	}

	public void insert( Component c, int startPos, double weight )
	{
		if ( this.getComponentAtPosition( startPos ) == null )
		{
			add( c, weight );
		}
		else
		{
			// Insert before startPos
			GridBagConstraints gbcDiv = createConstraints( startPos + 1, 0 );
			GridBagConstraints gbcComp = createConstraints( startPos, weight );

			// Example: with A, divider and B at 0 to 2 and startPos 2, B moves to 4, c takes 2 and
			// the new divider 3, so c lands before B.
			shiftPositions( startPos, 2 );

			add( c, gbcComp );
			Component divider = new Divider();
			add( divider, gbcDiv );
		}
		this.revalidate();
	}

	@Override
	public void remove( Component c )
	{
		if ( c instanceof Divider )
		{
			super.remove( c );
		}
		else
		{
			int pos = getPosition( c );
			// When c is last, the divider to drop is the one before it, not after.
			boolean backOne = pos == getComponentCount() - 1;

			super.remove( c );
			shiftPositions( pos, -1 );

			// Now we have double splits.
			// The new position of old component is now pos+1
			// or pos-1 (removed was last)
			if ( backOne )
			{
				pos--;
			}

			// Example: removing A from A, divider, B leaves the divider at 0, which is removed,
			// and B shifts to 0; removing B instead finds the divider at 1.
			Component divider = getComponentAtPosition( pos );
			if ( divider instanceof Divider )
			{
				super.remove( divider );
				shiftPositions( pos, -1 );
			}

			this.revalidate();

			JComponent theParent = (JComponent)getParent();
			// An emptied split removes itself from its parent.
			if ( getComponentCount() == 0 && theParent != null )
			{
				theParent.remove( this );
				theParent.revalidate();
				theParent.repaint();
			}
			else if ( getComponentCount() == 1 && theParent instanceof ViewSplitPane )
			{
				// get position in the parent split
				ViewSplitPane vsp = (ViewSplitPane)theParent;
				vsp.getPosition( this );
			}
		}
	}

	public void split( Component startComp, Component c, int position )
	{
		// The new piece takes startComp's weight.
		double weight = getWeight( startComp );
		// c is detached first, since removing it from this split can shift indices, so startPos is
		// read only afterwards.
		Container oldParent = c.getParent();
		if ( oldParent != null )
		{
			oldParent.remove( c );
		}
		int startPos = getPosition( startComp );

		ViewSplitPane split;
		if ( orientation == SwingConstants.VERTICAL )
		{
			switch ( position )
			{
				case SwingConstants.NORTH:
					// In a vertical split, NORTH and SOUTH place c before or after startComp in
					// this split. EAST and WEST put a new horizontal split at startComp's place.
					// Adding startComp to that split then detaches it from here through remove,
					// which also drops its divider.
					insert( c, startPos, weight );
					break;
				case SwingConstants.EAST:
					split = new ViewSplitPane( SwingConstants.HORIZONTAL );
					insert( split, startPos, weight );
					split.add( startComp );
					split.add( c );
					break;
				case SwingConstants.SOUTH:
					add( c, startPos, weight );
					break;
				case SwingConstants.WEST:
					split = new ViewSplitPane( SwingConstants.HORIZONTAL );
					insert( split, startPos, weight );
					split.add( c );
					split.add( startComp );
					break;
				case SwingConstants.NORTH_WEST:
					// does not make sense
					break;
				case SwingConstants.NORTH_EAST:
					// does not make sense
					break;
				case SwingConstants.SOUTH_WEST:
					// does not make sense
					break;
				case SwingConstants.SOUTH_EAST:
					// does not make sense
					break;
				default:
					break;
			}
		}
		else if ( orientation == SwingConstants.HORIZONTAL )
		{
			switch ( position )
			{
				// Mirrors the vertical case: EAST and WEST stay in this row, while NORTH and SOUTH
				// nest a vertical split holding c and startComp.
				case SwingConstants.NORTH:
					split = new ViewSplitPane( SwingConstants.VERTICAL );
					insert( split, startPos, weight );
					split.add( c );
					split.add( startComp );
					break;
				case SwingConstants.EAST:
					add( c, startPos, weight );
					break;
				case SwingConstants.SOUTH:
					split = new ViewSplitPane( SwingConstants.VERTICAL );
					insert( split, startPos, weight );
					split.add( startComp );
					split.add( c );
					break;
				case SwingConstants.WEST:
					insert( c, startPos, weight );
					break;
				case SwingConstants.NORTH_WEST:
					// does not make sense
					break;
				case SwingConstants.NORTH_EAST:
					// does not make sense
					break;
				case SwingConstants.SOUTH_WEST:
					// does not make sense
					break;
				case SwingConstants.SOUTH_EAST:
					// does not make sense
					break;
				default:
					break;
			}
		}

	}

	@Override
	public Element getElement()
	{
		Element retval = new Element( XML_ELEMENT_NAME );
		retval.setAttribute( "orientation", ( orientation == SwingConstants.VERTICAL ? "vertical" : "horizontal" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		Object oTemp;

		// Get all the components and sort them on their positions
		Component[] comps = this.getComponents();
		// Sorting by index makes the saved order match the on-screen order, which the XML
		// constructor rebuilds by appending.
		Arrays.sort( comps, new PositionComparator() );

		for ( int i = 0; i < comps.length; i++ )
		{
			oTemp = comps[i];
			if ( oTemp instanceof PersistentComponent )
			{
				Element theChild = ( (PersistentComponent) oTemp ).getElement();
				if ( theChild != null )
				{
					// Each saved child carries its weight so the XML constructor can restore
					// relative sizes.
					theChild.setAttribute( "weight", Double.toString( getWeight( (Component)oTemp ) ) ); //$NON-NLS-1$
					retval.addContent( theChild );
				}
			}
		}

		return retval;
	}

	private class PositionComparator
		  implements Comparator
	{
		@Override
		public int compare( Object a, Object b )
		{
			return getPosition( (Component)a ) - getPosition( (Component)b );
		}
	}

	/**
	 * The component used as divider between two components. Dragging it resizes the components
	 * on both sides.
	 */
	private class Divider
		  extends SafPanel
		  implements MouseListener, MouseMotionListener
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Set only by a drag, so a click with no movement doesn't resize.
		 */
		private boolean isDragged = false;

		private Divider()
		{
			this.setPreferredSize( new Dimension( Theme.getViewPadding(), Theme.getViewPadding() ) );
			this.setMinimumSize( new Dimension( Theme.getViewPadding(), Theme.getViewPadding() ) );
			this.addMouseMotionListener( this );
			this.addMouseListener( this );

			if ( orientation == SwingConstants.VERTICAL )
			{
				setCursor( Cursor.getPredefinedCursor( Cursor.N_RESIZE_CURSOR ) );
			}
			else if ( orientation == SwingConstants.HORIZONTAL )
			{
				setCursor( Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR ) );
			}
		}

		@Override
		public void mouseDragged( MouseEvent e )
		{
			isDragged = true;
		}

		@Override
		public void mouseMoved( MouseEvent e )
		{
		}

		@Override
		public void mouseClicked( MouseEvent e )
		{
		}

		@Override
		public void mouseEntered( MouseEvent e )
		{
		}

		@Override
		public void mouseExited( MouseEvent e )
		{
		}

		@Override
		public void mousePressed( MouseEvent e )
		{
		}

		@Override
		public void mouseReleased( MouseEvent e )
		{
			if ( isDragged )
			{
				// The release point, in divider coordinates, is used as the offset to move the
				// boundary by.
				resizeAroundDivider( e.getX(), e.getY(), this );
			}
			isDragged = false;
		}
	}

	/**
	 * Resize the surrounding components, given the amount of movement.
	 */
	private void resizeAroundDivider( int dx, int dy, Divider div )
	{
		// Find surrounding components
		int pos = getPosition( div );
		Component c1 = getComponentAtPosition( pos - 1 );
		Component c2 = getComponentAtPosition( pos + 1 );
		if ( c1 != null && c2 != null )
		{
			GridBagLayout theLayout = (GridBagLayout)getLayout();
			GridBagConstraints gbc1 = theLayout.getConstraints( c1 );
			GridBagConstraints gbc2 = theLayout.getConstraints( c2 );

			if ( orientation == SwingConstants.VERTICAL )
			{
				double height = c1.getHeight() + c2.getHeight();
				// Each side keeps at least a 30 px share, capped at half; e.g. height 300 gives
				// 0.1, so the top share stays in 0.1..0.9.
				double minRelSize = Math.min( 0.5, Math.max( 0, 30 / height ) );
				double top = c1.getHeight() + dy;
				if ( dy > 0 )
				{
					top -= div.getHeight();
				}

				top = Math.max( minRelSize, Math.min( 1.0 - minRelSize, top / height ) );

				// get the relative positions
				double totalWeight = gbc1.weighty + gbc2.weighty;

				// Weights are shared anew only within their pair's sum, so other children keep
				// their share.
				gbc1.weighty = top * totalWeight;
				gbc2.weighty = totalWeight - gbc1.weighty;
			}
			else if ( orientation == SwingConstants.HORIZONTAL )
			{
				int width = c1.getWidth() + c2.getWidth();
				double minRelSize = Math.min( 0.5, Math.max( 0, 30.0 / width ) );
				int left = c1.getWidth() + dx;
				if ( dx > 0 )
				{
					left -= div.getWidth();
				}

				// Example: widths 200 and 300, dx 50, divider 5 wide give left 245 and relLeft
				// 0.49; weights 1 and 1 become 0.98 and 1.02.
				double relLeft = left / (double) width;
				relLeft = Math.max( minRelSize, Math.min( 1 - minRelSize, relLeft ) );

				// get the relative positions
				double totalWeight = gbc1.weightx + gbc2.weightx;

				gbc1.weightx = relLeft * totalWeight;
				gbc2.weightx = totalWeight - gbc1.weightx;
			}
			// apply the new weights
			theLayout.setConstraints( c1, gbc1 );
			theLayout.setConstraints( c2, gbc2 );
			this.revalidate();
		}
	}
}
