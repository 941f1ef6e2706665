package com.renlerex.saf.plugins.checkingplugin.rule.ui;

import com.renlerex.sae.redox.ItemFilter;

import java.io.Serializable;

import javax.swing.Icon;

/**
 * A rule condition describes additional filters for elements classified as
 * mandatory or forbidden in order to include or exclude them from appearing in
 * the item list of the mandatory or forbidden requirement.
 */
public interface RuleCondition extends ItemFilter, Serializable
{

    /**
     * Returns the name of the condition.
     * 
     * @return The name.
     */
    public String getName();

    /**
     * Returns an icon.
     * 
     * @return The icon. Null if not used.
     */
    public Icon getIcon();

    /**
     * Returns an editor panel for editing the condition.
     * 
     * @return The editor panel.
     */
    public RuleConditionPanel getEditorPanel();

    /**
     * Returns an informative short string representation of the condition.
     * 
     * @return The string representation.
     */
    @Override
    public String toString();
}
