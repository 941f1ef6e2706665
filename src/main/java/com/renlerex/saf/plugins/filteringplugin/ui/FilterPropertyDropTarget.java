/*
 * Accepts dragged properties over a component and turns them into filter rows inserted at the
 * table row under the pointer. While dragging, paintHighlightDrop maps the pointer into filter
 * table coordinates and stores the insertion row in dropRow. Then paint draws a line at that row,
 * and propertiesDropped reads dropRow to place the created filters. A dropRow of -1 means there is
 * no valid insertion point and suppresses both the line and the insert.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.sae.ui.dnd.PropertyDropTarget;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Drop target for dropping properties directly to the filter table. Applies the DnD support class com.renlerex.sae.ui.dnd.PropertyDropTarget
 * to convert the dropped properties to filters.
 */
public final class FilterPropertyDropTarget extends PropertyDropTarget {

    private static final long serialVersionUID = 1L;

    /**
     * Panel whose table receives the new rows and whose editability decides whether drops are
     * accepted.
     */
    private final transient FilterPanelInterface filterView;

    // The drop row is initialized to -1 so that no drop indicator line will be drawn before drop row is updated:
    private transient int dropRow = -1;

    public FilterPropertyDropTarget(final JComponent component, final FilterPanelInterface view) {
        super(component);
        this.filterView = view;
    }

    @Override
    protected boolean isMultipleDropSupport() {
        return true;
    }

    @Override
    protected boolean isEnabled() {
        // Drops follow the panel's edit state, so a read-only panel accepts nothing.
        return filterView.isEditable();
    }

    @Override
    public void paintWithoutHighlightDrop() {
        // Clear the drop row so that no indicator line is drawn:
        dropRow = -1;
        super.paintWithoutHighlightDrop();
    }

    @Override
    public void paintHighlightDrop(final DropTargetDragEvent evt) {
        // We calculate filter table coordinates. If the coordinates are outside the table, the indicator line goes
        // to the first row (above the table) or after the last row (below it):
        final SafTable table = filterView.getFilterTable();
        final Point filterLoc = SwingUtilities.convertPoint(getPaintedComponent(), evt.getLocation(), table);

        if (isDropEventSupported(evt)) {
            // rowAtPoint returns -1 outside the rows. A point above the table maps to row 0 and
            // any other miss maps to the row count, so with 5 rows a drop below the last row
            // inserts at 5, which appends.
            dropRow = table.rowAtPoint(filterLoc);
            if (filterLoc.y < 0) {
                dropRow = 0;
            } else if (dropRow < 0) {
                dropRow = table.getRowCount();
            }
        } else {
            // An unsupported drag keeps no drop row, so neither a line nor an insert follows.
            dropRow = -1;
        }

        super.paintHighlightDrop(evt);
    }

    @Override
    public void paint(final Graphics g) {
        super.paint(g);

        if (!isHighlighted()) {
            return;
        }

        final Graphics2D g2d = (Graphics2D) g;

        final int width = getPaintedComponent().getWidth();

        if (dropRow >= 0) {
            // Draw the drop row indicator line:
            final SafTable table = filterView.getFilterTable();
            // The line's y in table coordinates is dropRow times the row height; for example, row
            // 3 at height 20 gives y 60, which is then converted into the painted component's
            // coordinates.
            final int filterY = dropRow * table.getRowHeight();
            final Point filterRowPos = new Point(0, filterY);
            final Point converted = SwingUtilities.convertPoint(table, filterRowPos, getPaintedComponent());
            g2d.setColor(LINE_COLOR);
            g2d.setStroke(THICK_LINE_STROKE);
            g2d.drawLine(0, converted.y, width, converted.y);
        }
    }

    @Override
    protected void propertiesDropped(final List<ClassPropertyAndValue> classPropertyAndValues, final DropTargetDropEvent evt) {
        // dropRow is checked against the current row count so the insert index stays between 0 and
        // the number of rows.
        if (!classPropertyAndValues.isEmpty() && dropRow >= 0 && dropRow <= filterView.getFilterTable().getRowCount()) {
            final List<ClassAndPropertyFilter> filters = ClassAndPropertyFilter.createFilters(classPropertyAndValues);
            if (!filters.isEmpty()) {
                filterView.addFilters(filters, dropRow);
                filterView.getFilterTable().repaint();
            }
        }
    }
}
