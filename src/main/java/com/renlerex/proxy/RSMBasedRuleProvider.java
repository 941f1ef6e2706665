/*
 * Resolves rule identifiers against the constraints of the first loaded RuleLoadingPlugin, which
 * is looked up anew on each call. Each identifier is "rule#" followed by the constraint UID, and
 * the ruleset identifier is always "set".
 */
package com.renlerex.proxy;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.RuleLoadingPlugin;

import java.util.Optional;

/**
 * A {@link RuleProvider} for the constraints available from the loaded {@link RuleLoadingPlugin}.
 */
public class RSMBasedRuleProvider implements RuleProvider
{
    @Override
    public Optional<Constraint> getRule(String ruleIdentifier)
    {
        // Scans linearly and rebuilds each constraint's identifier, returning the first match. For
        // example, "rule#42" matches the constraint with UID 42. The result is empty if nothing
        // matches.
        return getRuleLoadingPlugin()
            .getAvailableConstraints().stream()
            .filter(c -> ruleIdentifier.equals(getRuleIdentifier(c).orElse("")))
            .findFirst();
    }

    @Override
    public Optional<String> getRuleIdentifier(Constraint constraint)
    {
        return Optional.of("rule#" + constraint.getConstraintUID());
    }

    @Override
    public String getRulesetIdentifier()
    {
        return "set";
    }

    /**
     * Throws IllegalStateException when no loaded plug-in implements RuleLoadingPlugin, so getRule
     * fails rather than returning empty.
     */
    private RuleLoadingPlugin getRuleLoadingPlugin()
    {
        for (PlugInInterface pii : Application.getApplication().getPlugIns())
        {
            if (pii instanceof RuleLoadingPlugin)
            {
                return (RuleLoadingPlugin) pii;
            }
        }
        throw new IllegalStateException("No " + RuleLoadingPlugin.class + " is loaded.");
    }
}
