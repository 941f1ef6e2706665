/*
 * Decision action that sets the selected constraint results to accepted. It uses the accept
 * resource key for its text and binds the keyboard shortcut that the shortcuts manager holds for
 * marking as accepted; the rest of the work is inherited.
 */
package com.renlerex.saf.plugins.componentviewerplugin.actions;

import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.saf.plugins.componentviewerplugin.ui.ComponentIssuesTable;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Marks the selected constraint results as 'accepted'.
 */
@ExtensionInterface
public class MarkAcceptedAction extends ApplyDecisionStateAction
{
    private static final long serialVersionUID = 1L;

    public MarkAcceptedAction(ComponentIssuesTable table)
    {
        super("ConstraintResultsPanel.DECISIONACCEPT", DecisionState.ACCEPTED, table);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.MARK_AS_ACCEPTED);
    }
}
