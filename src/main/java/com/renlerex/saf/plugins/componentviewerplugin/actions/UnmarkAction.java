/*
 * Decision action that resets the selected constraint results to undefined. It uses the none
 * resource key for its text and binds the keyboard shortcut that the shortcuts manager holds for
 * marking as undefined; everything else is inherited.
 */
package com.renlerex.saf.plugins.componentviewerplugin.actions;

import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.saf.plugins.componentviewerplugin.ui.ComponentIssuesTable;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Marks the selected constraint results as 'undefined'.
 */
@ExtensionInterface
public class UnmarkAction extends ApplyDecisionStateAction
{
    private static final long serialVersionUID = 1L;

    public UnmarkAction(ComponentIssuesTable table)
    {
        super("ConstraintResultsPanel.DECISIONNONE", DecisionState.UNDEFINED, table);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.MARK_AS_UNDEFINED);
    }
}
