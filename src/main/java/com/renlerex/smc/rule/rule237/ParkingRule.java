/*
 * Checks each component on its own against two length parameters. It reads the bounding box length
 * and width, and gives a missing-dimensions result when either one is absent. Otherwise it orders
 * the two sides so that the shorter is compared with the minimum width and the longer with the
 * minimum length. A component that falls short on either side gets one result naming both measured
 * sides and both minimums.
 */
package com.renlerex.smc.rule.rule237;

import com.renlerex.smc.api.checking.DoubleParameter;
import com.renlerex.smc.api.checking.OneByOneRule;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.PropertyType;

import java.util.Collection;
import java.util.List;
import java.util.OptionalDouble;

/**
 * Parking spaces, chosen by the component filter, must be at least as wide and as long as
 * required. The shorter side of a space's bounding box is its width, the longer its length.
 */
public final class ParkingRule extends OneByOneRule
{
    /**
     * Must stay the first field, as the parameter fields below use it.
     */
    private final RuleParameters ruleParameters = RuleParameters.of(this);

    final DoubleParameter minimumWidth = ruleParameters.createDouble("rpMinimumWidth", PropertyType.LENGTH);

    final DoubleParameter minimumLength = ruleParameters.createDouble("rpMinimumLength", PropertyType.LENGTH);

    private final RuleResources resources = RuleResources.of(this);

    @Override
    public Collection<Result> check(Component component, ResultFactory resultFactory)
    {
        OptionalDouble boxLength = component.getBoundingBoxLength();
        OptionalDouble boxWidth = component.getBoundingBoxWidth();
        // A component that lacks either dimension can't be measured, so it gets its own result
        // instead of being skipped.
        if (boxLength.isEmpty() || boxWidth.isEmpty()) {
            return List.of(resultFactory.create(resources.getString("Result.NoDimensions.Name"),
                    resources.getString("Result.NoDimensions.Description", component.getName()))
                    .withInvolvedComponent(component));
        }
        // The two sides are reordered whatever way they were reported: a box with length 2.4 and
        // width 5.0 gives width 2.4 and length 5.0, so a rotated space is judged the same way.
        double width = Math.min(boxLength.getAsDouble(), boxWidth.getAsDouble());
        double length = Math.max(boxLength.getAsDouble(), boxWidth.getAsDouble());
        // The comparison is strict, so a side equal to its minimum passes. With minimums 2.5 and
        // 5.0, a space of 2.4 by 5.0 fails on width alone.
        if (width < minimumWidth.getValue() || length < minimumLength.getValue()) {
            return List.of(resultFactory.create(resources.getString("Result.TooSmall.Name"),
                    resources.getString("Result.TooSmall.Description",
                            PropertyType.LENGTH.getFormat().format(width),
                            PropertyType.LENGTH.getFormat().format(length),
                            PropertyType.LENGTH.getFormat().format(minimumWidth.getValue()),
                            PropertyType.LENGTH.getFormat().format(minimumLength.getValue())))
                    .withInvolvedComponent(component));
        }
        // An empty collection means the component passed.
        return List.of();
    }
}
