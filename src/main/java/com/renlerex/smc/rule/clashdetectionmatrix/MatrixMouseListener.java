/*
 * Turns Swing mouse events on a MatrixView into view calls: hover on move, zoom on the wheel, pan
 * on drag, and the editor on a double click. On release it shows a popup for the right button, or
 * else selects, but only when the pointer stayed within 5 pixels of the press point. mousePressed
 * records the point that both drag and release depend on, and mouseMoved clears the drag point, so
 * panning happens only after a press.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.smc.rule.clashdetectionmatrix.view.MatrixView;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

class MatrixMouseListener extends MouseAdapter
{

	private final MatrixView _view;
	/**
	 * Null until a press and again after any plain move; mouseDragged does nothing while it is
	 * null.
	 */
	private Point _lastDragPoint;
	private Point _pressPoint;

	public MatrixMouseListener( MatrixView view )
	{
		_view = view;
	}

	@Override
	public void mouseExited( MouseEvent e )
	{
		_view.hover( null );
	}

	@Override
	public void mouseMoved( MouseEvent e )
	{
		_lastDragPoint = null;
		_view.hover( e.getPoint() );
	}

	@Override
	public void mouseWheelMoved( MouseWheelEvent e )
	{
		// The zoom factor is 0.9 raised to the wheel rotation: one notch with rotation 1 gives
		// 0.9, and rotation -1 gives about 1.11.
		_view.zoom( e.getPoint(), Math.pow( 0.9, e.getWheelRotation() ), false );
	}

	@Override
	public void mouseDragged( MouseEvent e )
	{
		if ( _lastDragPoint == null )
		{
			return;
		}
		Point currentDragPoint = e.getPoint();
		// Works on a copy, so currentDragPoint stays unchanged as the reference point for the next
		// drag event.
		Point p = new Point( currentDragPoint );
		p.x -= _lastDragPoint.x;
		p.y -= _lastDragPoint.y;
		_view.pan( p );
		_lastDragPoint = currentDragPoint;
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		_lastDragPoint = _pressPoint = e.getPoint();
	}

	@Override
	public void mouseClicked( MouseEvent e )
	{
		if ( e.getClickCount() == 2 )
		{
			// Swing sends pressed, released and then clicked, so the release handler has already
			// selected the cell before the editor opens.
			_view.showEditor( e.getPoint() );
		}
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{
		// No release handling happens before the first press has been seen.
		if ( _pressPoint == null )
		{
			return;
		}
		// If the mouse didn't travel much from mouse pressed, treat it as a click.
		if ( e.getPoint().distance( _pressPoint ) < 5.0 )
		{
			if ( SwingUtilities.isRightMouseButton( e ) )
			{
				_view.showPopup( e.getPoint() );
			}
			else
			{
				// The meta key counts as control, so Command-click on macOS adds to or toggles the
				// selection.
				boolean ctrlDown = e.isControlDown() || e.isMetaDown();
				boolean shiftDown = e.isShiftDown();

				_view.select( e.getPoint(), ctrlDown, shiftDown );
			}
		}
	}
}
