/*
 * Builds rule UI accessors for a fixed set of accessibility rule types. accept decides which class
 * to test: the class of the rule logic when the constraint is a RuleSerializedState with non-null
 * logic, otherwise the constraint's own class. getRuleUiAccessor keeps a per-constraint cache and
 * calls createAccessor only when a constraint is not yet cached. clearCache empties that cache so
 * the next request builds a new accessor. Callers should ask for accessors only for constraints
 * that accept has taken, since createAccessor throws for types it does not handle.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rule.ui.RuleUiProvider;
import com.renlerex.rules.accessibility.accessibleroutecompliancerule.AccessibleRouteComplianceRule;
import com.renlerex.rules.accessibility.accessibleroutecompliancerule.AccessibleRouteComplianceRuleUiAccessor;
import com.renlerex.rules.accessibility.accessiblespacerule.AccessibleSpaceRuleUiAccessor;
import com.renlerex.rules.accessibility.componentvisibilityrule.ComponentVisibilityRule;
import com.renlerex.rules.accessibility.componentvisibilityrule.ComponentVisibilityRuleUiAccessor;
import com.renlerex.rules.accessibility.doorrule.DoorRuleUiAccessor;
import com.renlerex.rules.accessibility.freecorridorrule.FreeCorridorRuleUiAccessor;
import com.renlerex.rules.accessibility.freefloorspace.FreeFloorSpaceRuleUiAccessor;
import com.renlerex.rules.accessibility.freespacearoundcomponentrule.FreeSpaceAroundComponentRuleUiAccessor;
import com.renlerex.rules.accessibility.windowrule.WindowRuleUiAccessor;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.util.ArrayUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;

import java.util.HashMap;
import java.util.Map;

public class AccessibilityRuleProvider implements RuleUiProvider<Constraint>
{
    /**
     * Entries stay until clearCache runs, so repeated calls for an equal constraint return the
     * same accessor instance.
     */
    private final Map<Constraint, RuleUiAccessor> accessorCache = new HashMap<>();

    /**
     * Keep this list in step with the branches of createAccessor. A class that accept takes but
     * that has no branch there makes getRuleUiAccessor throw IllegalStateException.
     */
    private final Class[] ruleClasses = {DoorRule.class,
                                         FreeFloorSpaceRule.class,
                                         WindowRule.class,
                                         AccessibleSpaceRule.class,
                                         LocalAccessibleCirculationRule.class,
                                         FreeSpaceAroundComponentRule.class,
                                         ComponentVisibilityRule.class,
                                         AccessibleRouteComplianceRule.class};

    @Override
    public boolean accept(Constraint constraint)
    {
        // Example: a RuleSerializedState whose logic is a ComponentVisibilityRule is tested by
        // ComponentVisibilityRule.class. A state with null logic falls to the else branch and is
        // tested by its own class.
        if (constraint instanceof RuleSerializedState state && state.getRuleLogic() != null)
        {
            return ArrayUtils.contains(ruleClasses, state.getRuleLogic().getClass());
        }
        else
        {
            return ArrayUtils.contains(ruleClasses, constraint.getClass());
        }
    }

    @Override
    public void clearCache()
    {
        accessorCache.clear();
    }

    @Override
    public RuleUiAccessor getRuleUiAccessor(Constraint constraint)
    {
        // If createAccessor throws, computeIfAbsent records no entry and passes the exception on,
        // so a later call tries again.
        return accessorCache.computeIfAbsent(constraint, this::createAccessor);
    }

    private RuleUiAccessor createAccessor(Constraint constraint)
    {
        // Rules derived from DefaultRule are matched as constraints themselves. The others are
        // matched only through the logic of a RuleSerializedState.
        if (constraint instanceof DoorRule rule)
        {
            return new DoorRuleUiAccessor(rule);
        }
        else if (constraint instanceof FreeFloorSpaceRule rule)
        {
            return new FreeFloorSpaceRuleUiAccessor(rule);
        }
        else if (constraint instanceof WindowRule rule)
        {
            return new WindowRuleUiAccessor(rule);
        }
        else if (constraint instanceof AccessibleSpaceRule rule)
        {
            return new AccessibleSpaceRuleUiAccessor(rule);
        }
        else if (constraint instanceof RuleSerializedState state && state.getRuleLogic() instanceof LocalAccessibleCirculationRule rule)
        {
            return new FreeCorridorRuleUiAccessor(rule);
        }
        else if (constraint instanceof FreeSpaceAroundComponentRule rule)
        {
            return new FreeSpaceAroundComponentRuleUiAccessor(rule);
        }
        else if (constraint instanceof RuleSerializedState state && state.getRuleLogic() instanceof ComponentVisibilityRule rule)
        {
            return new ComponentVisibilityRuleUiAccessor(rule);
        }
        else if (constraint instanceof RuleSerializedState state && state.getRuleLogic() instanceof AccessibleRouteComplianceRule rule)
        {
            return new AccessibleRouteComplianceRuleUiAccessor(rule);
        }
        else
        {
            // The message reports the constraint's own class, not the class of any rule logic it
            // wraps.
            throw new IllegalStateException("Rule type not supported: " + constraint.getClass().getName());
        }
    }
}
