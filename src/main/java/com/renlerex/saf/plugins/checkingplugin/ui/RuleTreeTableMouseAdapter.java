/*
 * Handles mouse and selection events on the constraint results tree table. A column with a
 * registered CheckingResultsColumn receives the events through that column's per-row listener;
 * other columns get built-in handling. A double-click in column 0 zooms, and in column 2 opens
 * details or adds a viewpoint; hovering column 2 pops up the issue's snapshot and title. lastRow,
 * lastColumn and hoveredRow follow the pointer across events so column listeners get matching
 * enter and exit calls. selectedRows keeps the previous selection, so each column's selection
 * listener sees the old and new rows.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Issue;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.PopupImage;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.smc.api.ui.views.CheckingResultsColumn;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Mouse adapter for the ConstraintResultsPanel.
 * Also displays snapshots in a popup when hovering over viewpoint icons.
 */
@ExtensionInterface
public class RuleTreeTableMouseAdapter
        extends PopupMenuListener
        implements MouseMotionListener,
                   ListSelectionListener {

    // the table whose MouseEvents are dealt with.
    private final ConstraintTreeTable table;
    /**
     * One popup is reused; it is hidden on click, on exit, and whenever the hovered row or icon
     * state changes.
     */
    private final PopupImage popup;
    /**
     * True while the pointer is in column 2; mouseMoved compares against it to detect entering or
     * leaving that column.
     */
    private       boolean           hoveringIcon = false;
    /**
     * A value of -1 means no cell is under the pointer.
     */
    private       int               lastRow      = -1;
    private       int               lastColumn   = -1;
    private final ConstraintResultsPanel panel;
    private final Map<Integer, CheckingResultsColumn> columnRenderers;
    /**
     * The row that was entered in a custom column, used to send the matching exit.
     */
    private       CheckingResultsViewRow              hoveredRow        = null;
    /**
     * Starts empty and is replaced after each finished selection change.
     */
    private       Set<CheckingResultsViewRow>         selectedRows      = Set.of();

    RuleTreeTableMouseAdapter(
            final ConstraintResultsPanel resultsPanel,
            final ConstraintTreeTable treeTable,
            final Map<Integer, CheckingResultsColumn> columnRenderers) {
        popup = new PopupImage(treeTable);
        this.panel = resultsPanel;
        this.table = treeTable;
        this.columnRenderers = columnRenderers;
    }

    @Override
    public void mouseClicked(final MouseEvent event) {
        // Hiding first keeps a click from leaving a snapshot on screen.
        popup.hide();
        final Point point = event.getPoint();
        final int col = table.columnAtPoint(point);
        final int row = table.rowAtPoint(point);
        final CheckingResultsColumn renderer = columnRenderers.get(col);

        // A custom column takes the click, and built-in handling stops here.
        if (renderer != null && row != -1) {
            renderer.getMouseListener((CheckingResultsViewRow) table.getValueAt(row, col)).mouseClicked(event);
            return;
        }

        final int clickCount = event.getClickCount();
        // Only left clicks with two or more clicks proceed.
        if (SwingUtilities.isLeftMouseButton(event) && clickCount > 1) {

            final AbstractSafAction action = panel.getResultDetailsAction();

            switch (col) {
                case 0:
                    table.zoomToSelectedComponents();
                    break;
                case 2:
                    if (row != -1 && action.isEnabledByLicense()) {
                        final Object value = table.getValueAt(row, col);

                        // The cell value is compared by identity with the icon constants. A cell
                        // showing a viewpoint icon opens the details; invokeLater runs the action
                        // after the current event finishes.
                        if (value == ConstraintTreeTableModel.VIEWPOINT_ICON
                                || value == ConstraintTreeTableModel.LINKED_VIEWPOINT_ICON) {
                            SwingUtilities.invokeLater(() -> action.actionPerformed(null));
                        } else {
                            // Exactly two clicks are needed, so a triple click does not add a
                            // viewpoint.
                            if (clickCount == 2) {
                                SwingUtilities.invokeLater(() -> panel.getAddViewpointAction().actionPerformed(null));
                            }
                        }
                    }
                    break;
                default:
                    // No-op.
                    break;
            }
        }
    }

    @Override
    public void mouseExited(final MouseEvent event) {
        final int col = table.columnAtPoint(event.getPoint());
        final CheckingResultsColumn column = columnRenderers.get(col);

        // When a custom column has a hovered row, only its listener is told, and the built-in
        // hover state is left as it is.
        if (column != null && hoveredRow != null) {
            column.getMouseListener(hoveredRow).mouseExited(event);
            return;
        }

        hoveringIcon = false;
        lastRow = -1;
        lastColumn = -1;
        popup.hide();
    }

    @Override
    public void mouseMoved(final MouseEvent event) {
        final Point point = event.getPoint();
        final int row = table.rowAtPoint(point);
        final int col = table.columnAtPoint(point);

        // Popup work runs only when the row changes or the pointer crosses into or out of column
        // 2; moving along the same row inside column 2 does not show the popup again.
        if (row != lastRow || hoveringIcon != (col == 2)) {
            hoveringIcon = (col == 2);
            popup.hide();
            if (hoveringIcon) {
                final ProblemStateInterface psi = table.getPointedProblemStateInterface(point);
                if (psi != null) {
                    final ProblemStateInterface problemStateInterface =
                            Issue.hasParentIssue(psi) ? Issue.getParentIssue(psi) : psi;
                    final IssueViewpoint viewpoint = IssueViewpoint.getIssueViewpoint(problemStateInterface);

                    if (viewpoint != null) {
                        final Snapshot screenShot = viewpoint.getSnapshot();
                        final String description = StringUtils.getHtmlFormattedDescription(
                                problemStateInterface.getCoordination().getTitle(),
                                null);
                        // The popup appears only if there is a snapshot or a non-empty
                        // description.
                        if (screenShot != null
                                || (description != null && !description.isEmpty())) {
                            // The snapshot is rendered at 256 by 192 pixels.
                            popup.setImage(screenShot == null ? null : new SafImageIcon(screenShot.getImage(256, 192)));
                            popup.setText(description);
                            final Point screenPosition = new Point(point);
                            // The popup is placed in screen coordinates, so the table point is
                            // converted first.
                            SwingUtilities.convertPointToScreen(screenPosition, event.getComponent());
                            popup.showAbove(screenPosition, 0L, 2);
                        }
                    }
                }
            }
        }
        // On a cell change, the listener of the new cell's column gets an exit for the old cell
        // and an enter for the new one.
        if (lastRow != row || lastColumn != col) {
            final CheckingResultsColumn column = columnRenderers.get(col);
            if (column != null) {
                // A -1 row or column gives null, so no exit or enter is sent for a missing cell.
                final Object value = lastRow != -1 && lastColumn != -1 ? table.getValueAt(lastRow, lastColumn) : null;
                final Object newValue = row != -1 ? table.getValueAt(row, col) : null;
                if (value instanceof CheckingResultsViewRow) {
                    column.getMouseListener((CheckingResultsViewRow) value).mouseExited(event);
                }
                if (newValue instanceof CheckingResultsViewRow) {
                    column.getMouseListener((CheckingResultsViewRow) newValue).mouseEntered(event);
                }
            }
        }
        // The position is updated only after both checks, since they compare against the previous
        // cell.
        lastRow = row;
        lastColumn = col;
    }

    @Override
    public void showPopup(final MouseEvent e) {
        final Point point = e.getPoint();

        // Actions are enabled before the menu shows, so its items reflect the current selection.
        table.enableActions();
        table.resultsPanel.getPopupMenu().show(e.getComponent(), point.x, point.y);
    }

    @Override
    public void valueChanged(final ListSelectionEvent event) {
        // Intermediate events during a drag selection are ignored.
        if (!event.getValueIsAdjusting()) {
            table.enableActions();
            table.repaint();

            final ListSelectionModel selectionModel = (ListSelectionModel) event.getSource();

            table.showSelectedInfo();

            // The visualization worker is notified only when something is selected.
            if (!selectionModel.isSelectionEmpty()) {
                table.resultsPanel.notifyVisualizationWorker();
            }
            final Set<CheckingResultsViewRow> newSelection = new HashSet<>();
            final Map<Problem, List<Entity>> selectedComponents = table.getSelectedProblemComponents();
            final List<ProblemStateInterface> psis = table.getSelectedPsis(false);
            addProblemRows(newSelection, selectedComponents);
            addProblemStateRows(newSelection, psis);
            for (final CheckingResultsColumn column : columnRenderers.values()) {
                // Each column gets both the previous and the new selection, so it can work out
                // what changed.
                column.getSelectionListener(selectedRows, newSelection).valueChanged(event);
            }
            // The new set becomes the previous selection for the next event.
            selectedRows = newSelection;
        }
    }

    private static void addProblemRows(final Set<CheckingResultsViewRow> selection,
                                       final Map<Problem, List<Entity>> selectedComponents) {
        for (final Map.Entry<Problem, List<Entity>> entry : selectedComponents.entrySet()) {
            for (final Entity entity : entry.getValue()) {
                // Entities with no component state in the problem produce no row.
                if (entry.getKey().getComponentState(entity) != null) {
                    selection.add(CheckingResultsViewRow.create(entry.getKey().getApiCheckingResult(), entity));
                }
            }
        }
    }

    @SuppressFBWarnings(value = {"ITC_INHERITANCE_TYPE_CHECKING", "OCP_OVERLY_CONCRETE_PARAMETER"},
            justification = "The instanceof checks are justified here.")
    private static void addProblemStateRows(final Set<CheckingResultsViewRow> selection,
                                            final List<ProblemStateInterface> psis) {
        for (final ProblemStateInterface psi : psis) {
            // Problems and categories each add a row; other state types add nothing.
            if (psi instanceof Problem problem) {
                selection.add(CheckingResultsViewRow.create(problem.getApiCheckingResult()));
            }
            if (psi instanceof ProblemCategory category) {
                selection.add(CheckingResultsViewRow.create(category.getApiCategory()));
            }
        }
    }

    @Override
    public void mouseDragged(final MouseEvent event) {
        // No-op
    }

    @Override
    public void mouseEntered(final MouseEvent event) {
        final Point point = event.getPoint();
        final int col = table.columnAtPoint(point);
        final int row = table.rowAtPoint(point);
        final CheckingResultsColumn column = columnRenderers.get(col);

        // Entering a custom column records hoveredRow, so mouseExited can notify the same row.
        if (column != null && row != -1) {
            final Object value = table.getValueAt(row, col);
            hoveredRow = (CheckingResultsViewRow) value;
            column.getMouseListener((CheckingResultsViewRow) value).mouseEntered(event);
            return;
        }

        // Otherwise only the position is recorded, so the next mouseMoved compares against it.
        lastColumn = col;
        lastRow = row;
    }
}
