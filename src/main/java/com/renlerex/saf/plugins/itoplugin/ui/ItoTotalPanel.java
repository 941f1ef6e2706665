/*
 * Draws a strip of per-column totals aligned under an ItoTable and lets the user inspect and copy
 * them. Each column's total comes from the table's ItoSettings, either over all rows or, when more
 * than one row is selected, over the selected rows only. Painting and hit-testing both walk the
 * column model's widths shifted by the table's horizontal scroll position, so the strip stays
 * aligned while scrolling. One listener repaints on column resizes, row-selection changes and
 * scrolling, tracks the hovered column for highlight and tooltip, and copies a clicked column's
 * total to the system clipboard.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumnValueOperator;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Panel which contains sums of columns
 *
 */
class ItoTotalPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared colours are looked up once by key; the disabled text colour marks totals when the
     * settings are not in sync.
     */
    private static final Color hoverBackground = Colors.getColor("ItoTotalPanel.cellHoverBackground");
    private static final Color disabledTextColor = Colors.getColor("Disabled.text.color");

    private final ItoTable table;
    /**
     * Column under the mouse, or -1 when none; it is painted with hoverBackground.
     */
    private int hoveredColumn = -1;

    ItoTotalPanel(ItoTable table)
    {
        this.table = table;

        TotalPanelListener listener = new TotalPanelListener();
        this.table.getColumnModel().addColumnModelListener(listener);
        this.table.getSelectionModel().addListSelectionListener(listener);
        addMouseMotionListener(listener);
        addMouseListener(listener);

        ((JScrollPane) table.getParent().getParent())
            .getHorizontalScrollBar()
            .addAdjustmentListener(listener);

        // Only the top edge gets a faint shadow, separating the strip from the table above.
        DropShadowBorder dropShadow = new DropShadowBorder();
        dropShadow.setShadowColor(Color.BLACK);
        dropShadow.setShadowOpacity(0.1f);
        dropShadow.setShowLeftShadow(false);
        dropShadow.setShowRightShadow(false);
        dropShadow.setShowBottomShadow(false);
        dropShadow.setShowTopShadow(true);
        setBorder(dropShadow);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        ItoSettings settings = table.getSettings();
        TableColumnModel columnModel = table.getColumnModel();
        int offsetX = 0;
        // Nothing is drawn without settings, and the cast to Graphics2D below relies on this
        // check.
        if (settings == null || !(g instanceof Graphics2D)) {
            return;
        }
        if (table.getParent() instanceof JViewport) {
            JViewport viewport = (JViewport) this.table.getParent();
            // The view's x is minus the scroll position, so offsetX becomes the scroll amount;
            // scrolled 30 px, column 0 is drawn at x=-30.
            offsetX = -viewport.getView().getLocation().x;
        }

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                          RenderingHints.VALUE_ANTIALIAS_ON);

        // Kept to decide below whether the label fits beside column 0's total.
        String firstTotal = "";
        // draw the column totals
        int spaceBeforeThisRect = 0;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            int columnWidth = columnModel.getColumn(i).getWidth();
            Shape clipShape = g.getClip();
            // Clips to this column's cell so a long total can't spill into its neighbours; the
            // previous clip is restored afterwards.
            g.setClip(spaceBeforeThisRect - offsetX, 0, columnWidth, getHeight());

            if (hoveredColumn == i) {
                g.setColor(hoverBackground);
                g.fillRect(spaceBeforeThisRect - offsetX, 0, columnWidth, getHeight());
            }
            // Totals use the disabled text colour when settings.isInSync() is false.
            g.setColor(settings.isInSync() ? getForeground() : disabledTextColor);
            Optional<String> totalString;
            // Same rule as the label and the click copy: more than one selected row switches to
            // the selection-only total.
            if (isMultiRowSelection()) {
                totalString = settings.calculateSelectedTotalAsString(i, table.getSelectedRows());
            } else {
                totalString = settings.calculateTotalAsString(i);
            }
            if (totalString.isPresent()) {
                drawRightAlignedString(g, totalString.get(), -offsetX + spaceBeforeThisRect, columnWidth);
                if (i == 0) {
                    firstTotal = totalString.get();
                }
            }
            g.setClip(clipShape);

            // Running left edge of the next column; widths 100 and 80 put column 1 at 100 and the
            // end at 180.
            spaceBeforeThisRect += columnModel.getColumn(i).getWidth();
        }
        // draw the total-label over the first column
        String totalLabel = getTotalLabel();
        // Despite its name, this is the pixel width of column 0's total plus the label text.
        int fontSize = g.getFontMetrics().stringWidth(firstTotal + totalLabel);
        int spaceInsets = 8;
        int column1Width = columnModel.getColumn(0).getWidth();
        // The label is drawn only if both fit with 8 px to spare: a 40 px total and a 50 px label
        // give 98, which fits a 100 px column.
        if (fontSize + spaceInsets < column1Width) {
            g.setColor(settings.isInSync() ? getForeground() : disabledTextColor);
            // The clip starts 5 px into column 0 and runs to the panel's right edge.
            g.setClip(-offsetX + 5, 0, getWidth(), getHeight());
            g.drawString(totalLabel, -offsetX + 8, 22);
        }

    }

    private void updateTooltip(int colIdx)
    {
        setToolTipText(getTooltipText(colIdx));
    }

    /**
     * Maps a panel x to a column index by adding the scroll offset and walking cumulative widths.
     * With widths 100 and 80 scrolled by 30, x=90 maps to 120, so column 1. Returns -1 past the
     * last column.
     */
    private int getColumnAtX(int x)
    {
        int offsetX = 0;
        if (table.getParent() instanceof JViewport) {
            offsetX = -((JViewport) this.table.getParent()).getView().getLocation().x;
        }
        TableColumnModel columnModel = table.getColumnModel();
        int rectEdge = 0;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            rectEdge += columnModel.getColumn(i).getWidth();
            if (offsetX + x < rectEdge) {
                return i;
            }
        }
        return -1;
    }

    private void drawRightAlignedString(Graphics g, String str, int x, int w)
    {
        // The right edge sits 2 px inside the cell: x=100, w=80 and a 30 px string start at 148;
        // the baseline is fixed at 22.
        g.drawString(str, x + w - g.getFontMetrics().stringWidth(str) - 2, 22);
    }

    /**
     * The label text follows the same multi-row rule as the totals.
     */
    private String getTotalLabel()
    {
        return ItoPlugin.getInstance()
                        .getString(isMultiRowSelection() ? "TotalSumOfSelectedValues.LABEL" :
                                                         "TotalSumOfValues.LABEL")
            + ":";
    }

    @Nullable
    private String getTooltipText(int col)
    {
        // -1 means no column is under the mouse, which clears the tooltip.
        if (col == -1) {
            return null;
        }
        ItoSettings settings = table.getSettings();
        ItoColumn column = settings.getColumns().get(col);
        if (column == null) {
            return null;
        }
        // No tooltip for columns without an overall total; this check uses the all-rows total even
        // during a multi-row selection.
        Optional<?> total = settings.calculateTotal(col);
        if (total.isEmpty()) {
            return null;
        }
        ItoColumnValueOperator operator = column.getOperator();
        if (operator == null) {
            return null;
        }
        // Averages show just the column name; the other operators use localized templates filled
        // with it.
        return switch (operator) {
            case SUM -> ItoPlugin.getInstance().getString("TotalOf.TOOLTIP", column.getName());
            case MAX -> ItoPlugin.getInstance().getString("MaximumOf.TOOLTIP", column.getName());
            case MIN -> ItoPlugin.getInstance().getString("MinimumOf.TOOLTIP", column.getName());
            case AVERAGE -> column.getName();
        };
    }

    private boolean isMultiRowSelection()
    {
        return table.getSelectedRowCount() > 1;
    }

    private class TotalPanelListener
        extends MouseAdapter
        implements AdjustmentListener, ListSelectionListener, TableColumnModelListener
    {
        @Override
        public void mouseMoved(MouseEvent e)
        {
            // The tooltip is refreshed only when the hovered column changes.
            int oldHovered = hoveredColumn;
            hoveredColumn = getColumnAtX(e.getX());
            if (oldHovered != hoveredColumn) {
                repaint();
                updateTooltip(hoveredColumn);
            }
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // Clears the highlight when the pointer leaves.
            hoveredColumn = -1;
            repaint();
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            int[] selectedRows = table.getSelectedRows();
            int column = getColumnAtX(e.getX());

            if (column != -1) {
                // One or no selected rows means the all-rows total, matching the painted value.
                Optional<?> total = selectedRows.length <= 1 ?
                                                             table.getSettings().calculateTotal(column) :
                                                             table.getSettings()
                                                                  .calculateSelectedTotal(column,
                                                                                          selectedRows);
                if (total.isPresent()) {
                    Class columnClass = table.getSettings().getColumn(column).getColumnClass();
                    // Assumes the total is a Number; it is converted with the column's class to
                    // the external unit, then copied as plain decimal text.
                    double unitValue = ((Number) total.get()).doubleValue();
                    double externalValue = UnitSettingUtils.getExternalValue(unitValue,
                                                                             columnClass);
                    StringSelection stsel = new StringSelection(Double.toString(externalValue));
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, null);
                }
            }
        }

        @Override
        public void columnAdded(TableColumnModelEvent e)
        {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e)
        {
        }

        @Override
        public void columnMoved(TableColumnModelEvent e)
        {
        }

        @Override
        public void columnMarginChanged(ChangeEvent e)
        {
            // Resizing columns moves the strip's cell boundaries.
            repaint();
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent e)
        {
        }

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            // Repaints on every selection event, including the final non-adjusting one.
            repaint();
        }

        @Override
        public void adjustmentValueChanged(AdjustmentEvent e)
        {
            repaint();
        }
    }

}
