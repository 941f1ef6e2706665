package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.saf.plugins.presentationplugin.ui.IssueSorterListsPanel.JListWithHeader;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Custom JPanel which uses scrollable block and unit increments. The panel uses the cell width and
 * height of a JList component to determine the block increments.
 */
@ExtensionInterface
public class ScrollableViewPanel extends JPanel implements Scrollable {

	private static final long serialVersionUID = 1L;

	/**
	 * A negative visibleRows makes the panel track the viewport width.
	 */
	private int visibleRows;

	public ScrollableViewPanel(int visibleRows) {
		this.visibleRows = visibleRows;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return null;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// The unit increment moves one cell and the block increment moves two, because blockSize
		// multiplies the cell size.
		if (orientation == SwingConstants.VERTICAL) {
			return computeVerticalScroll(visibleRect.x, visibleRect.y, direction, 1);
		} else
			return computeHorizontalScroll(visibleRect.x, visibleRect.y + 5, direction, 1);
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
			return computeVerticalScroll(visibleRect.x, visibleRect.y, direction, 2);
		} else
			return computeHorizontalScroll(visibleRect.x, visibleRect.y + 5, direction, 2);
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return (visibleRows < 0);
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/**
	 * Child 0 must be a JPanel for this cast to succeed. The method returns null when that panel
	 * is empty or its first child is not a JListWithHeader.
	 */
	private SlideListCellRenderer findCellRenderer() {
		JPanel panel = (JPanel) getComponent(0);

		// The first child is expected to be a JListWithHeader.
		if (panel.getComponentCount() > 0) {
			Component comp = panel.getComponent(0);
			if (comp != null) {
				if (comp instanceof IssueSorterListsPanel.JListWithHeader) {
					JListWithHeader listHeader = (JListWithHeader) comp;
					return (SlideListCellRenderer) listHeader.list.getCellRenderer();
				}
			}
		}
		return null;
	}

	/**
	 * The method probes a point blockSize cells away, finds the list item there, and returns the
	 * distance to that item's edge. Example: with a cell height of 80, direction 1, blockSize 2
	 * and scrollY 300, the probe lands at y = 461.
	 */
	private int computeVerticalScroll(int scrollX, int scrollY, int direction, int blockSize) {
		// By default set the scroll distance to 100 in case cell renderer is not available.
		int distance = 100;

		// Attempt to capture the exact cell height.
		SlideListCellRenderer renderer = findCellRenderer();
		if (renderer != null) {
			distance = renderer.getCellHeight();
		}

		// Add +1 to avoid boundary case when scrolling window.
		Point distancePoint = new Point(scrollX, scrollY + (direction * distance * blockSize) + 1);
		// Handle case if user is trying to scroll back passed the start of the scroll field.
		if (distancePoint.y < 0) {
			distancePoint.y = 0;
		}

		// The distance point is used to determine which list is selected,
		// and which item in the list is being looked for.
		// The point must be converted to the coordinates of the desired component.

		// Select list in the listing.
		JListWithHeader listHeader = (JListWithHeader) getComponent(0).getComponentAt(
			distancePoint);
		if (listHeader != null && listHeader.list != null) {
			JList<?> list = listHeader.list;
			Point listPoint = SwingUtilities.convertPoint(this, distancePoint, list);

			int itemIndex = list.locationToIndex(listPoint);
			if (itemIndex == 0 && scrollY == listHeader.getBounds().y) {
				// At the header's top edge, step by the block size instead of staying on the first item.
				itemIndex = 1 * blockSize;
			}

			// Calculate relative difference based on current y-coordinate.
			if (direction < 0) {
				if (itemIndex == 0) {
					distance = scrollY - listHeader.getBounds().y;
				} else {
					Rectangle cellBounds = list.getCellBounds(itemIndex, itemIndex);
					distance = scrollY - (listHeader.getBounds().y + list.getBounds().y + (cellBounds == null
						? 0
						: cellBounds.y));
					distance += 1;
				}
			} else {
				if (itemIndex == 0) {
					distance = listHeader.getBounds().y - scrollY;
				} else {
					Rectangle cellBounds = list.getCellBounds(itemIndex, itemIndex);
					distance = listHeader.getBounds().y + list.getBounds().y + (cellBounds == null
						? 0
						: cellBounds.y) - scrollY;
					distance -= 1;
				}
			}
			// The result is at least 1 whenever a list is found, so the view always moves. It is 0
			// when the probe hits no list.
			return Math.max(1, distance);
		}

		return 0;
	}

	/**
	 * This mirrors computeVerticalScroll along x, and its result is returned without clamping.
	 */
	private int computeHorizontalScroll(int scrollX, int scrollY, int direction, int blockSize) {
		// By default set the scroll distance to 100 in case cell renderer is not available.
		int distance = 100;

		// Attempt to capture the exact cell width.
		SlideListCellRenderer renderer = findCellRenderer();
		if (renderer != null) {
			distance = renderer.getCellWidth();
		}

		// Add +1 to avoid boundary case when scrolling window.
		Point distancePoint = new Point(scrollX + (direction * distance * blockSize) + 1, scrollY);
		// Handle case if user is trying to scroll back passed the start of the scroll field.
		if (distancePoint.x < 0) {
			distancePoint.x = 0;
		}

		// The distance point is used to determine which list is selected,
		// and which item in the list is being looked for.
		// The point must be converted to the coordinates of the desired component.

		// Select list in the horizontal listing.
		JListWithHeader listHeader = (JListWithHeader) getComponent(0).getComponentAt(
			distancePoint);
		if (listHeader == null || listHeader.list == null) {
			return 0;
		}
		JList<?> list = listHeader.list;
		Point listPoint = SwingUtilities.convertPoint(this, distancePoint, list);

		int itemIndex = list.locationToIndex(listPoint);
		if (itemIndex == 0 && scrollX == listHeader.getBounds().x) {
			// At the header's left edge, step by the block size instead of staying on the first item.
			itemIndex = 1 * blockSize;
		}

		// Calculate relative difference based on current x-coordinate.
		if (direction < 0) {
			if (itemIndex == 0) {
				distance = scrollX - listHeader.getBounds().x;
			} else {
				Rectangle cellBounds = list.getCellBounds(itemIndex, itemIndex);
				distance = scrollX - (listHeader.getBounds().x + list.getBounds().x + (cellBounds == null
					? 0
					: cellBounds.x));
				distance += 1;
			}
		} else {
			if (itemIndex == 0) {
				distance = listHeader.getBounds().x - scrollX;
			} else {
				Rectangle cellBounds = list.getCellBounds(itemIndex, itemIndex);
				distance = listHeader.getBounds().x + list.getBounds().x + (cellBounds == null
					? 0
					: cellBounds.x) - scrollX;
				distance -= 1;
			}
		}

		return distance;
	}
}
