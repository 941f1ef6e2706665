/*
 * Compares a space's area with the total area its devices can cover. The devices are the
 * components the space contains, narrowed by the device filter, and their count times the single
 * coverage-area parameter is the covered area. A space without an area quantity is passed over
 * without a result. A shortfall yields one result that involves the space and every counted
 * device.
 */
package com.renlerex.smc.rule.rule240;

import com.renlerex.smc.api.checking.DoubleParameter;
import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.OneByOneRule;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.model.Quantities;
import com.renlerex.smc.api.model.Relation;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * The devices in a space, such as sprinklers or detectors chosen by the device filter, must
 * together cover its area: each covers the same effective area, and the space, chosen by the
 * component filter, fails when their number times that area is less than its own area.
 */
public final class EffectiveCoverageAreaRule extends OneByOneRule
{
    /**
     * Read forward from the space, this relation yields the components that the space contains.
     */
    private static final Relation CONTAINS = Relation.of(Relation.Type.CONTAINS, Relation.Direction.FORWARD);

    /**
     * Must stay the first field, as the parameter fields below use it.
     */
    private final RuleParameters ruleParameters = RuleParameters.of(this);

    final FilterParameter deviceFilter = ruleParameters.createFilter("rpDeviceFilter");

    final DoubleParameter coverageArea = ruleParameters.createDouble("rpCoverageArea", PropertyType.AREA);

    private final RuleResources resources = RuleResources.of(this);

    @Override
    public Collection<Result> check(Component space, ResultFactory resultFactory)
    {
        Optional<Double> area = Quantities.of(space).get(Quantities.Type.AREA);
        // With no area there is nothing to compare, so the space gives no result rather than a
        // failure.
        if (area.isEmpty()) {
            return List.of();
        }
        // Only components related directly to the space are counted, and each one the device
        // filter accepts adds one full coverage area.
        List<Component> devices = space.getRelated(CONTAINS).stream()
                .filter(deviceFilter.getValue()::accept)
                .toList();
        // For example, 3 devices at 12.0 each cover 36.0, so a space of 40.0 fails and one of 36.0
        // passes because the comparison is strict. With no devices the covered area is 0, so any
        // space with a positive area fails.
        double covered = devices.size() * coverageArea.getValue();
        if (covered < area.get()) {
            return List.of(resultFactory.create(resources.getString("Result.NotCovered.Name"),
                    resources.getString("Result.NotCovered.Description", devices.size(),
                            PropertyType.AREA.getFormat().format(covered),
                            PropertyType.AREA.getFormat().format(area.get())))
                    .withInvolvedComponent(space)
                    .withInvolvedComponents(devices));
        }
        return List.of();
    }
}
