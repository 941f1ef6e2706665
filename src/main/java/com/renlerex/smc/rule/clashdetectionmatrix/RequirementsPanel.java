/*
 * Shows the general and custom requirement panels as two tabs, General first, and passes the
 * controller and the enabled state to both of them. Tolerance selection and the query for the
 * selected tolerance go only to the custom panel.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.rule.clashdetectionmatrix.view.RequirementsView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class RequirementsPanel implements RequirementsView
{
    private final SafPanel panel;
    private final CustomRequirementsPanel customPanel;
    private final GeneralRequirementsPanel generalPanel;
    private final JTabbedPane tabbedPane;
    private MatrixController controller;

    RequirementsPanel(MatrixModel model)
    {
        // The tabbed pane, not this panel, is what getComponent returns.
        panel = new SafPanel(new BorderLayout(Theme.getDoubleInset(), Theme.getDoubleInset()));
        tabbedPane = new JTabbedPane();
        customPanel = new CustomRequirementsPanel(model);
        generalPanel = new GeneralRequirementsPanel(model);
        ResourceBundle bundle =
                ResourceBundle.getBundle("com.renlerex.smc.rule.clashdetectionmatrix." +
                        "ClashDetectionMatrixRule");

        tabbedPane.add(generalPanel, bundle.getString("General"));
        tabbedPane.add(customPanel, bundle.getString("Custom"));
    }

    @Override
    public Component getComponent()
    {
        return tabbedPane;
    }

    @Override
    public void setController(MatrixController controller)
    {
        // Both tabs receive the same controller instance, so their actions reach one shared model.
        this.controller = controller;
        customPanel.setController(controller);
        generalPanel.setController(controller);
    }

    @Override
    public void toleranceSelected(String toleranceName) {
        // Only the custom tab knows about tolerances, so the general tab is not told about the
        // selection.
        customPanel.toleranceSelected(toleranceName);
    }

    @Override
    public Optional<String> getSelectedTolerance() {
        return customPanel.getSelectedTolerance();
    }

    @Override
    public void setEnabled(boolean editable)
    {
        // Both tabs are enabled or disabled together.
        customPanel.setEnabled(editable);
        generalPanel.setEnabled(editable);
    }
}
