/*
 * Decides whether a space reaches an accepted neighbour through a shared passage. It walks
 * backward from the space to the components that list it among their nearest spaces, then forward
 * from each of them to all of their nearest spaces. The space passes as soon as one of those
 * spaces, other than itself, is accepted by the connected space filter. Otherwise it gets a single
 * not-connected result.
 */
package com.renlerex.smc.rule.rule241;

import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.OneByOneRule;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Relation;

import java.util.Collection;
import java.util.List;

/**
 * Each space chosen by the component filter must be connected through a door or opening to a space
 * chosen by the connected space filter. A door connects the spaces nearest to it.
 */
public final class SpaceConnectionRule extends OneByOneRule
{
    /**
     * The same relation type serves both directions: forward leads from a passage to its nearest
     * spaces, and backward from a space to the passages that name it.
     */
    private static final Relation NEAREST_SPACES =
            Relation.of(Relation.Type.NEAREST_SPACES, Relation.Direction.FORWARD);
    private static final Relation NEAREST_TO =
            Relation.of(Relation.Type.NEAREST_SPACES, Relation.Direction.BACKWARD);

    /**
     * Must stay the first field, as the parameter field below uses it.
     */
    private final RuleParameters ruleParameters = RuleParameters.of(this);

    final FilterParameter connectedSpaceFilter = ruleParameters.createFilter("rpConnectedSpaceFilter");

    private final RuleResources resources = RuleResources.of(this);

    @Override
    public Collection<Result> check(Component space, ResultFactory resultFactory)
    {
        // The space itself is excluded because every passage found here lists it among its nearest
        // spaces, so a passage that touches only this space never counts. anyMatch stops at the
        // first space that fits.
        boolean connected = space.getRelated(NEAREST_TO).stream()
                .flatMap(passage -> passage.getRelated(NEAREST_SPACES).stream())
                .anyMatch(other -> !other.equals(space) && connectedSpaceFilter.getValue().accept(other));
        // A space with no passages at all also fails here.
        if (!connected) {
            return List.of(resultFactory.create(resources.getString("Result.NotConnected.Name"),
                    resources.getString("Result.NotConnected.Description", space.getName()))
                    .withInvolvedComponent(space));
        }
        return List.of();
    }
}
