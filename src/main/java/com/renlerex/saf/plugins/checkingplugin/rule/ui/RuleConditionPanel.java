package com.renlerex.saf.plugins.checkingplugin.rule.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JPanel;

/**
 * A panel to edit a rule condition.
 */

@ExtensionInterface
public abstract class RuleConditionPanel

    extends JPanel
{

    /**
     * Each subclass edits one condition and returns it through getRuleCondition to the cell
     * editor.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Returns the condition the panel is associated with.
     * 
     * @return The condition.
     */
    public abstract RuleCondition getRuleCondition();
}
