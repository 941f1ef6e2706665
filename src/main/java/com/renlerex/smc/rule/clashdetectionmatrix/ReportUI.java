/*
 * Provides the report view for the clash detection matrix rule. It is a panel with a toolbar of
 * controller actions above a locked matrix view built from the rule's report matrix model. The
 * panel, views and controller are created lazily on the first getComponent call and reused after
 * that, so setEditable has no effect before that call. On the matrix, mouse clicks select cells, a
 * double click edits a cell, and the popup trigger shows a context menu of copy and zoom actions.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.ui.RuleParameterCustomUi;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.rule.clashdetectionmatrix.view.MatrixView;
import com.renlerex.smc.rule.clashdetectionmatrix.view.MatrixViews;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class ReportUI extends SafPanel implements RuleParameterCustomUi
{
    private final ClashDetectionMatrixRule rule;
    private       SafPanel                 panel;
    private       MatrixController         matrixController;
    private       MatrixViews              matrixViews;

    /**
     * Creates a new report UI for the "Clash detection matrix" rule.
     */
    public ReportUI(ClashDetectionMatrixRule rule)
    {
        this.rule = rule;
    }

    @Override
    public Component getComponent()
    {
        // Everything is built only once; later calls return the same panel, so the mouse listener
        // and toolbar actions are attached a single time.
        if (panel == null) {
            panel = new SafPanel(new BorderLayout());
            MatrixModel model = rule.getReportMatrixModel();
            MatrixViewPanel matrixPanel = new MatrixViewPanel(model);
            matrixPanel.setLocked(true);
            PopupDialogs dialogs = new PopupDialogs();
            // The suppliers always return the same panel and dialogs, so the controller and this
            // class see the same view instances.
            matrixViews = new MatrixViews()
                    .setMatrixViewSupplier(() -> matrixPanel)
                    .setPopupViewSupplier(() -> dialogs);
            matrixController = new MatrixController(matrixViews, model);

            DefaultViewToolBar toolBar = new DefaultViewToolBar();
            toolBar.add(matrixController.importAction());
            toolBar.addSeparator();
            toolBar.add(matrixController.saveAction());
            toolBar.add(matrixController.exportAction());
            toolBar.add(matrixController.refreshAction());
            toolBar.addSeparator();
            toolBar.add(matrixController.zoomInAction());
            toolBar.add(matrixController.zoomOutAction());
            toolBar.add(matrixController.resetZoomAction());
            panel.add(toolBar, BorderLayout.NORTH);

            Component matrixComponent = matrixPanel.getComponent();
            matrixComponent.addMouseListener(new MatrixMouseListener());
            panel.add(matrixComponent, BorderLayout.CENTER);
            panel.setBorder(BorderFactory.createEmptyBorder(Theme.getInset(),
                                                            Theme.getInset(),
                                                            Theme.getInset(),
                                                            Theme.getInset()));
        }
        return panel;
    }

    private class MatrixMouseListener extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            MatrixView matrixView = matrixViews.getMatrixView();

            // Keep an existing multiple selection; otherwise a right click
            // selects the cell under the mouse.
            if (matrixView.getSelectedRequirementCells().size() < 2 && SwingUtilities.isRightMouseButton(e)) {
                matrixView.select(e.getPoint(), false, false);
            }
            // Left double click edits the selected cell, single click selects it.
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Swing delivers a double click as a click-count-1 event followed by a
                // click-count-2 event, so selectCell runs before editSelectedCell.
                if (e.getClickCount() == 2) {
                    matrixController.editSelectedCell();
                } else if (e.getClickCount() == 1) {
                    matrixController.selectCell();
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // The popup trigger is checked on both press and release, because platforms differ in
            // which of the two events carries it.
            if (e.isPopupTrigger()) {
                showPopupMenu(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (e.isPopupTrigger()) {
                showPopupMenu(e);
            }
        }
    }

    private void showPopupMenu(MouseEvent e)
    {
        // A new menu is built on every trigger, reusing the controller's action objects, so it
        // always reflects their current enabled state.
        JPopupMenu contextMenu = new SafPopupMenu();
        contextMenu.add(matrixController.copyAction());
        contextMenu.addSeparator();
        contextMenu.add(matrixController.zoomInAction());
        contextMenu.add(matrixController.zoomOutAction());
        contextMenu.add(matrixController.resetZoomAction());
        contextMenu.show((Component) e.getSource(), e.getX(), e.getY());
    }

    @Override
    public void setEditable(boolean editable)
    {
        // Both fields stay null until getComponent has run, so calls made before then are ignored.
        if (matrixController != null) {
            matrixController.setEditable(editable);
        }
        if (matrixViews != null) {
            matrixViews.setEnabled(editable);
        }
    }

    public void setEnabler(UIComponent uiComponent) {
        // Enabler UI component not supported, ignore
    }

    @Override
    public Optional<UIComponent> getEnabler() {
        return Optional.empty();
    }
}
