/*
 * Adapts a Constraint as a Rule node of the checking tree; it cannot be run, since preCheck and
 * check only throw. Equality and hash code depend only on the wrapped constraint, so new wrappers
 * made for the same constraint match, which the parent search relies on when it compares tree
 * nodes. getParent walks down from the model's top-level rulesets, and getChildren wraps the
 * constraint's gate-kept children as rules or rulesets.
 */
package com.renlerex.api.impl.checking;

import com.renlerex.sae.greenox.CSETHandler;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.CheckingNode;
import com.renlerex.smc.api.checking.CheckingSelection;
import com.renlerex.smc.api.checking.ComponentSelector;
import com.renlerex.smc.api.checking.PreCheckResult;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.Ruleset;

import java.util.AbstractCollection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * An SMCRule is a Rule which is a wrapper around a Constraint.
 */
public class SMCRule
    implements Rule
{
    private final Constraint constraint;

    public SMCRule(
        final Constraint constraint)
    {
        this.constraint = constraint;
    }

    @Override
    public PreCheckResult preCheck(
        final ComponentSelector aComponentSelection)
    {
        // Wrapped rules only describe the tree; running them through this API is rejected.
        throw new UnsupportedOperationException(
            "Not implemented. Not supposed to work.");
    }

    @Override
    public void check(
        final CheckingSelection selection,
        final ResultFactory aResultFactory)
    {
        throw new UnsupportedOperationException(
            "Not implemented. Not supposed to work.");
    }

    @Override
    public int hashCode()
    {
        // Uses only the constraint, matching equals.
        return Objects.hash(constraint);
    }

    @Override
    public boolean equals(
        final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof SMCRule))
        {
            return false;
        }
        final SMCRule other = (SMCRule)obj;
        return Objects.equals(this.constraint, other.constraint);
    }

    /**
     * Gets the parent of the current node in the checking rules tree by searching the top-level rulesets.
     *
     * @return the parent of the current node, or an empty optional it doesn't have one (it's a top-level rule)
     */
    public Optional<CheckingNode> getParent()
    {
        // Depth-first search from each top-level ruleset; the first match is returned, so the cost
        // grows with the size of the whole tree.
        for (final Ruleset topLevelRuleset : SMC.getModel().getRulesets())
        {
            Optional<CheckingNode> parentNode = findParentNode(this, topLevelRuleset);
            if (parentNode.isPresent())
            {
                return parentNode;
            }
        }
        return Optional.empty();
    }

    private static Optional<CheckingNode> findParentNode(
        final Rule someRule,
        final CheckingNode someNode)
    {
        for (final CheckingNode child : someNode.getChildren())
        {
            // Relies on equals by constraint, since the tree's children are freshly made wrappers,
            // not this object.
            if (child.equals(someRule))
            {
                return Optional.of(someNode);
            }
            final Optional<CheckingNode> recursiveResult = findParentNode(someRule, child);
            if (recursiveResult.isPresent())
            {
                return recursiveResult;
            }
        }
        return Optional.empty();
    }

    @Override
    public List<CheckingNode> getChildren()
    {
        // Null entries are dropped; each remaining child becomes an SMCRule or an SMCRuleset
        // depending on what it holds.
        return CSETHandler.getGateKeptChildren(constraint, HashSet::new, HashSet::add, AbstractCollection::addAll).stream()
            .filter(Objects::nonNull)
            .map(cci -> cci.constraintOrConstraintModel(SMCRule::new, SMCRuleset::new))
            .toList();
    }

    @Override
    public String getName()
    {
        return this.constraint.getName();
    }

    public Constraint getCoreConstraint()
    {
        return this.constraint;
    }
}
