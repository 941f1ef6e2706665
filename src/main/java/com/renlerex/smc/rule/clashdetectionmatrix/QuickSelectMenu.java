/*
 * Provides a menu bar with a single quick-select menu. Its items forward selection requests to the
 * controller: select by tolerance, select by severity (critical, moderate or low), and select all.
 * The tolerance submenu is rebuilt from the model's tolerances whenever the model reports that its
 * columns changed. setController must be called before any item is used, because each action reads
 * the controller when it is clicked.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.rule.clashdetectionmatrix.view.QuickSelectView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;

class QuickSelectMenu implements QuickSelectView
{
    private final JMenuBar menuBar = new JMenuBar();

    private final JMenu selectMenu;
    private final JMenu toleranceMenu;
    private final JMenu severityMenu;

    private final MatrixModel model;

    private MatrixController controller;

    QuickSelectMenu(MatrixModel model)
    {
        this.model = model;
        ResourceBundle bundle =
                ResourceBundle.getBundle(
                        "com.renlerex.smc.rule.clashdetectionmatrix.ClashDetectionMatrixRule");

        // The text is placed left of the down-arrow icon, with a double inset between them.
        selectMenu = new JMenu(bundle.getString("QuickSelect"));
        selectMenu.setFont(Theme.getViewFont());
        selectMenu.setHorizontalTextPosition(SwingConstants.LEFT);
        selectMenu.setIcon(Icons.getIcon("/icons/table_controls/down_16x16.png"));
        selectMenu.setIconTextGap(Theme.getDoubleInset());

        toleranceMenu = new JMenu(bundle.getString("SelectByTolerance"));
        // The submenu starts with a single entry named "G" until the first column change replaces
        // its entries with the model's tolerances.
        toleranceMenu.add(new SelectByToleranceAction("G"));
        selectMenu.add(toleranceMenu);

        severityMenu = new JMenu(bundle.getString("SelectBySeverity"));
        // Each severity item passes a fixed Severity to the controller; PASSED has no item.
        severityMenu.add(new MatrixAction("SelectCriticalAction",
                                          e -> controller.selectSeverity(Severity.CRITICAL)));
        severityMenu.add(new MatrixAction("SelectModerateAction",
                                          e -> controller.selectSeverity(Severity.MODERATE)));
        severityMenu.add(new MatrixAction("SelectLowAction",
                                          e -> controller.selectSeverity(Severity.LOW)));
        selectMenu.add(severityMenu);

        selectMenu.add(new MatrixAction("SelectAllAction", e -> controller.selectAll()));

        menuBar.add(selectMenu);
        // reset border
        menuBar.setBorder(BorderFactory.createEmptyBorder());

        // Only column changes rebuild the tolerance submenu; the listener overrides no other
        // events.
        this.model.addListener(new MatrixEventListener() {
            @Override
            public void onColumnsChanged()
            {
                rebuildToleranceMenu();
            }
        });
    }

    @Override
    public Component getComponent()
    {
        return menuBar;
    }

    @Override
    public void setController(MatrixController controller)
    {
        this.controller = controller;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        menuBar.setEnabled(enabled);
    }

    private void rebuildToleranceMenu()
    {
        // Clearing the submenu first means repeated rebuilds never add duplicate entries.
        toleranceMenu.removeAll();
        for (ToleranceSetting tolerance : model.getTolerances()) {
            toleranceMenu.add(new SelectByToleranceAction(tolerance.getName()));
        }
    }

    /**
     * Each item keeps the tolerance name it was built with and passes that name to
     * controller.selectTolerance when clicked.
     */
    private class SelectByToleranceAction extends AbstractSafAction
    {
        private final String tolerance;

        /**
         * @param tolerance The tolerance name.
         */
        public SelectByToleranceAction(String tolerance)
        {
            super(tolerance, tolerance, null, LicenseRequirement.CHECKING_PARAMETERS_VIEW);
            this.tolerance = tolerance;
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            controller.selectTolerance(tolerance);
        }
    }
}
