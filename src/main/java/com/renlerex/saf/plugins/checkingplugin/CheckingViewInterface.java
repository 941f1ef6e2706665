/*
 * Contract for the checking view: its panel, rule-table refresh, id and task updates.
 */
package com.renlerex.saf.plugins.checkingplugin;

import java.awt.Component;

public interface CheckingViewInterface
{
    Component getCheckingViewPanel();

    void refreshRuleTable();

    String getId();

    void updateTasks();
}
