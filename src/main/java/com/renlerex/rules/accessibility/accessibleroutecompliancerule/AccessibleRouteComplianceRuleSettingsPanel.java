/*
 * Settings panel for the accessible route rule; it only passes the rule to the default panel,
 * always with editable false.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;

public class AccessibleRouteComplianceRuleSettingsPanel
    extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;

    public AccessibleRouteComplianceRuleSettingsPanel(AccessibleRouteComplianceRule rule)
    {
        super(rule, false);
    }
}
