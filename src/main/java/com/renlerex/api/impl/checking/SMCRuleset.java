/*
 * Adapts a ConstraintModel as a Ruleset node of the checking tree. Its parent is the gate keeper
 * rule when CSETHandler reports one, otherwise the enclosing ConstraintModel. Its children are the
 * nested models that have no gate keeper plus the model's constraints, wrapped as rulesets and
 * rules. Equality and hash code depend only on the wrapped model, so new wrappers for the same
 * model match.
 */
package com.renlerex.api.impl.checking;

import com.renlerex.sae.greenox.CSETHandler;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.smc.api.checking.CheckingNode;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.filter.ComponentFilter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * An SMCRuleset is a Ruleset which is a wrapper around a ConstraintModel.
 */
public class SMCRuleset
    implements Ruleset
{
    private final ConstraintModel constraintModel;

    public SMCRuleset(
        final ConstraintModel constraintModel)
    {
        this.constraintModel = constraintModel;
    }

    /**
     * Gets the parent of the current node in the checking rules tree: the gate keeper rule if there is one,
     * otherwise the parent ruleset.
     *
     * @return the parent of the current node, or an empty optional it doesn't have one (it's a top-level ruleset)
     */
    public Optional<CheckingNode> getParent()
    {
        // A gate keeper takes precedence, so a gated ruleset reports its rule as parent even when
        // it also sits inside another model.
        final Optional<Constraint> gateKeeper = CSETHandler.getGateKeeper(this.constraintModel);
        if (gateKeeper.isPresent())
        {
            return Optional.of(new SMCRule(gateKeeper.get()));
        }
        final Model parent = this.constraintModel.getParentModel();
        // A parent model of any other type, or none, makes this a top-level ruleset.
        if (parent instanceof ConstraintModel)
        {
            return Optional.of(new SMCRuleset((ConstraintModel)parent));
        }
        return Optional.empty();
    }

    public String getUniqueId()
    {
        return constraintModel.getUUID().toString();
    }

    @Override
    public String getName()
    {
        return constraintModel.getName();
    }

    public String getDescription()
    {
        return constraintModel.getLocalizedDescription().getValue();
    }

    public String toJson()
    {
        // The model is written to memory in its custom format and decoded with the platform
        // default charset by toString.
        final ByteArrayOutputStream aOutputStream = new ByteArrayOutputStream();
        constraintModel.saveModelToCustomFormat(aOutputStream);
        return aOutputStream.toString();
    }

    @Override
    public List<CheckingNode> getChildren()
    {
        final Set<Ruleset> rulesets = new HashSet<>();
        final Set<Rule> rules = new HashSet<>();

        final Enumeration<ConstraintModel> coreRulesetsWithoutGatekeeper = constraintModel.getEntities(
            ConstraintModel.class,
            ComponentFilter.ACCEPT_ALL,
            false);
        while (coreRulesetsWithoutGatekeeper.hasMoreElements())
        {
            final ConstraintModel crs = coreRulesetsWithoutGatekeeper.nextElement();
            // Models with a gate keeper are left out here, since their parent is the gate keeper
            // rule, not this ruleset.
            if (CSETHandler.getGateKeeper(crs).isEmpty())
            {
                rulesets.add(new SMCRuleset(crs));
            }
        }

        final Enumeration<Constraint> coreRulesWithoutGatekeeper = constraintModel.getEntities(
            Constraint.class,
            ComponentFilter.ACCEPT_ALL,
            false);
        while (coreRulesWithoutGatekeeper.hasMoreElements())
        {
            final Constraint cr = coreRulesWithoutGatekeeper.nextElement();
            rules.add(new SMCRule(cr));
        }

        // Rulesets come before rules; within each group the order follows the hash sets, and
        // wrappers of the same core object collapse through equals.
        final List<CheckingNode> allNodes = new ArrayList<>();
        allNodes.addAll(rulesets);
        allNodes.addAll(rules);
        // The returned list is unmodifiable.
        return List.copyOf(allNodes);
    }

    @Override
    public int hashCode()
    {
        // Uses only the constraint model, matching equals.
        return Objects.hash(constraintModel);
    }

    @Override
    public boolean equals(
        final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof SMCRuleset))
        {
            return false;
        }
        SMCRuleset other = (SMCRuleset)obj;
        return Objects.equals(this.constraintModel, other.constraintModel);
    }

    public ConstraintModel getCoreConstraintModel()
    {
        return this.constraintModel;
    }
}
