/*
 * Decision action that sets the selected constraint results to rejected. It uses the reject
 * resource key for its text and binds the keyboard shortcut that the shortcuts manager holds for
 * marking as rejected; the rest of the work is inherited.
 */
package com.renlerex.saf.plugins.componentviewerplugin.actions;

import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.saf.plugins.componentviewerplugin.ui.ComponentIssuesTable;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Marks the selected constraint results as 'rejected'.
 */
@ExtensionInterface
public class MarkRejectedAction extends ApplyDecisionStateAction
{
    private static final long serialVersionUID = 1L;

    public MarkRejectedAction(ComponentIssuesTable table)
    {
        super("ConstraintResultsPanel.DECISIONREJECT", DecisionState.REJECTED, table);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.MARK_AS_REJECTED);
    }
}
