/*
 * Converts between canvas points and matrix cells and paints the grid. All rows share one height,
 * header columns are wider than requirement columns, and the corner where header rows meet header
 * columns is left unpainted. paint clamps the requested zoom and offset and stores them, so
 * getColumnX, getRowY, getZoom and getOffset reflect the last paint. Hover and enabled only change
 * what the next paint draws.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.smc.api.checking.Severity;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Lays out and paints the matrix: its header rows and columns and its requirement cells, each
 * coloured by severity, with the selection and the hovered cell. Positions are in matrix units:
 * a point of the canvas is at matrix units point / zoom - offset.
 */
class MatrixLayout
{
    private static final int ROW_HEIGHT = 22;
    private static final int HEADER_COLUMN_WIDTH = 140;
    private static final int COLUMN_WIDTH = 48;
    private static final double MIN_ZOOM = 0.1;
    /**
     * Bounds that paint applies to any requested zoom.
     */
    private static final double MAX_ZOOM = 3;

    private final ClashMatrix matrix;
    private final SelectionGrid selection;
    private boolean enabled = true;
    /**
     * -1 means no cell is hovered, which never matches a painted cell.
     */
    private int hoverRow = -1;
    private int hoverColumn = -1;
    private double zoom = 1;
    /**
     * paint keeps both parts at or below zero, so the matrix never starts right of or below the
     * canvas origin.
     */
    private final Point2D.Double offset = new Point2D.Double();

    MatrixLayout(ClashMatrix matrix, SelectionGrid selection)
    {
        this.matrix = matrix;
        this.selection = selection;
    }

    void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    void setHoverCell(int row, int column)
    {
        hoverRow = row;
        hoverColumn = column;
    }

    double getZoom()
    {
        return zoom;
    }

    Point2D getOffset()
    {
        return offset;
    }

    private int columnWidth(int column)
    {
        return column < matrix.getRowHeaderCount() ? HEADER_COLUMN_WIDTH : COLUMN_WIDTH;
    }

    /**
     * The left edge of the column, in matrix units.
     */
    private int columnLeft(int column)
    {
        // For example, with 2 header columns, column 5 starts at 2 * 140 + 3 * 48 = 424.
        int headerColumns = Math.min(column, matrix.getRowHeaderCount());
        return headerColumns * HEADER_COLUMN_WIDTH + (column - headerColumns) * COLUMN_WIDTH;
    }

    /**
     * The x of the column's left edge on the canvas.
     */
    int getColumnX(int column)
    {
        // Adds the offset, then scales, the inverse of point / zoom - offset: at zoom 2 and offset
        // -100, column 5's left edge at 424 maps to (424 - 100) * 2 = 648.
        return (int) ((columnLeft(column) + offset.x) * zoom);
    }

    /**
     * The y of the row's top edge on the canvas.
     */
    int getRowY(int row)
    {
        return (int) ((row * ROW_HEIGHT + offset.y) * zoom);
    }

    /**
     * The row at the given height in matrix units, or -1 outside the matrix.
     */
    int getRowAt(int y)
    {
        // floorDiv keeps negative heights negative, and the y >= 0 check turns them into -1; y =
        // 45 gives row 2.
        int row = Math.floorDiv(y, ROW_HEIGHT);
        return y >= 0 && row < matrix.getRows() ? row : -1;
    }

    /**
     * The column at the given width in matrix units, or -1 outside the matrix.
     */
    int getColumnAt(int x)
    {
        // A linear scan over the columns; an x exactly on a column's right edge belongs to the
        // next column.
        for (int column = 0; column < matrix.getColumns(); column++)
        {
            int left = columnLeft(column);
            if (x >= left && x < left + columnWidth(column))
            {
                return column;
            }
        }
        return -1;
    }

    void paint(Graphics2D g, Dimension size, double requestedZoom, Point2D.Double requestedOffset)
    {
        // A requested zoom of 5 is drawn at 3, and a positive offset is drawn at 0; these clamped
        // values are what later coordinate conversions use.
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, requestedZoom));
        offset.setLocation(Math.min(0, requestedOffset.x), Math.min(0, requestedOffset.y));

        g.setColor(MatrixColors.background);
        g.fillRect(0, 0, size.width, size.height);
        // The transform and clip are saved and put back at the end, so the caller's graphics
        // context is left as it was.
        AffineTransform transform = g.getTransform();
        Shape clip = g.getClip();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Scaling before translating makes the offset act in matrix units, which matches (left +
        // offset) * zoom in getColumnX.
        g.scale(zoom, zoom);
        g.translate(offset.x, offset.y);
        g.setStroke(new BasicStroke(1));
        FontMetrics metrics = g.getFontMetrics();
        for (int row = 0; row < matrix.getRows(); row++)
        {
            for (int column = 0; column < matrix.getColumns(); column++)
            {
                paintCell(g, metrics, row, column);
            }
        }
        g.setTransform(transform);
        g.setClip(clip);
    }

    private void paintCell(Graphics2D g, FontMetrics metrics, int row, int column)
    {
        // The corner block is skipped entirely: no fill, border or text.
        boolean corner = row < matrix.getColumnHeaderCount() && column < matrix.getRowHeaderCount();
        if (corner)
        {
            return;
        }
        int x = columnLeft(column);
        int y = row * ROW_HEIGHT;
        int width = columnWidth(column);
        boolean requirement = row >= matrix.getColumnHeaderCount() && column >= matrix.getRowHeaderCount();
        boolean selected = selection.isSelected(row, column);
        String text = matrix.getText(row, column);

        g.setColor(fillColor(row, column, requirement, selected));
        g.fillRect(x, y, width, ROW_HEIGHT);
        if (enabled && row == hoverRow && column == hoverColumn)
        {
            g.setColor(MatrixColors.cellHoverColor);
            g.fillRect(x, y, width, ROW_HEIGHT);
        }
        g.setColor(selected ? MatrixColors.selectedCellBorderColor : MatrixColors.gridColor);
        g.drawRect(x, y, width, ROW_HEIGHT);

        if (text != null && !text.isBlank())
        {
            g.setColor(textColor(row, column, requirement));
            Shape clip = g.getClip();
            // clipRect intersects the current clip, leaving 2-unit margins so long text cannot
            // spill into neighbours; the clip is put back before the next cell.
            g.clipRect(x + 2, y, width - 4, ROW_HEIGHT);
            // Requirement text is centred and header text is left-aligned with 4 units of padding;
            // the baseline formula centres the glyphs vertically in the row.
            int textX = requirement ? x + (width - metrics.stringWidth(text)) / 2 : x + 4;
            g.drawString(text, textX, y + (ROW_HEIGHT + metrics.getAscent() - metrics.getDescent()) / 2);
            g.setClip(clip);
        }
    }

    private Color fillColor(int row, int column, boolean requirement, boolean selected)
    {
        if (!requirement)
        {
            if (selected)
            {
                return MatrixColors.mainHeaderSelectionColor;
            }
            // Unselected header cells alternate colours by the parity of row plus column, giving a
            // checkerboard.
            return (row + column) % 2 == 0 ? MatrixColors.evenCellColor : MatrixColors.oddCellColor;
        }
        if (!matrix.hasText(row, column))
        {
            return selected ? MatrixColors.selectionColor : MatrixColors.background;
        }
        // A disabled layout or an unmarked cell uses the disabled colour whatever its severity.
        if (!enabled || !matrix.isMarked(row, column))
        {
            return selected ? MatrixColors.disabledColorSelected : MatrixColors.disabledColor;
        }
        Severity severity = matrix.getSeverity(row, column);
        if (severity == null)
        {
            return selected ? MatrixColors.selectionColor : MatrixColors.background;
        }
        return switch (severity)
        {
            case CRITICAL -> selected ? MatrixColors.criticalColorSelected : MatrixColors.criticalColor;
            case MODERATE -> selected ? MatrixColors.moderateColorSelected : MatrixColors.moderateColor;
            case LOW -> selected ? MatrixColors.lowColorSelected : MatrixColors.lowColor;
            case PASSED -> selected ? MatrixColors.passedColorSelected : MatrixColors.passedColor;
        };
    }

    private Color textColor(int row, int column, boolean requirement)
    {
        // Unmarked requirement text uses the ignored colour even while the layout is enabled, and
        // passed cells get their own text colour.
        if (requirement && !matrix.isMarked(row, column))
        {
            return MatrixColors.ignoredTextColor;
        }
        if (requirement && matrix.getSeverity(row, column) == Severity.PASSED)
        {
            return MatrixColors.passedTextColor;
        }
        return MatrixColors.textColor;
    }
}
