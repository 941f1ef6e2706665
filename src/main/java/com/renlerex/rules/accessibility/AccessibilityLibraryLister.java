/*
 * Describes the accessibility rule library to the host: a display name, an author string and the
 * rule classes it contributes. The class list is built with List.of, so callers get an immutable
 * list that keeps the order written here.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.rules.accessibility.accessibleroutecompliancerule.AccessibleRouteComplianceRule;
import com.renlerex.rules.accessibility.componentvisibilityrule.ComponentVisibilityRule;
import com.renlerex.sae.greenox.RuleLibraryLister;
import com.renlerex.smc.rule.rule238.AccessibleRouteRule;

import java.util.Collection;
import java.util.List;

/**
 * Lister for the accessibility rules.
 */
public class AccessibilityLibraryLister implements RuleLibraryLister
{
    @Override
    public String getName()
    {
        return "Renlerex Accessibility Rules";
    }

    @Override
    public String getAuthor()
    {
        return "Renlerex, Inc.";
    }

    /**
     * Returns eleven classes. StairRule, RampRule and AccessibleRouteRule are not in
     * AccessibilityRuleProvider's ruleClasses array, so that provider's accept returns false for
     * rules whose class is one of these three.
     */
    @Override
    public Collection<Class<?>> getRuleClasses()
    {
        return List.of(FreeFloorSpaceRule.class,
                       WindowRule.class,
                       StairRule.class,
                       RampRule.class,
                       DoorRule.class,
                       AccessibleRouteRule.class,
                       AccessibleSpaceRule.class,
                       LocalAccessibleCirculationRule.class,
                       ComponentVisibilityRule.class,
                       AccessibleRouteComplianceRule.class,
                       FreeSpaceAroundComponentRule.class);
    }
}
