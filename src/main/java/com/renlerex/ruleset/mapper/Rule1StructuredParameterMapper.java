package com.renlerex.ruleset.mapper;

import com.renlerex.ruleset.data.generated.Rule1;
import com.renlerex.ruleset.data.generated.Rule1AirTerminalWhoseFaceMatchesWallException;
import com.renlerex.ruleset.data.generated.Rule1DuctOrPipeThroughSlabException;
import com.renlerex.ruleset.data.generated.Rule1DuctOrPipeThroughWallException;
import com.renlerex.ruleset.data.generated.Rule1LightFixtureThroughCeilingException;
import com.renlerex.ruleset.data.parameter.ClassAndPropertyFilterParameter;
import com.renlerex.ruleset.data.parameter.SimpleParameter;

import java.util.Map;

/**
 * Fixes the base mapper's type argument to Rule1, so every converter below receives and returns
 * Rule1 instances.
 */
public class Rule1StructuredParameterMapper extends RuleStructuredParameterMapper<Rule1> {

    public Rule1StructuredParameterMapper() {
        // Passes the class token that matches the Rule1 type argument up to the base mapper.
        super(Rule1.class);
    }

    /**
     * Builds a new map on each call. Map.ofEntries makes it unmodifiable and throws
     * IllegalArgumentException when called if any key is repeated, so each added key must be
     * unique. Its iteration order is unspecified, so no converter may rely on another having run
     * first.
     */
    @Override
    protected Map<String, ParameterConverter<Rule1>> parameterMappers() {
        // In each converter the first lambda writes into the rule, and the second passes its first
        // argument through as the first constructor argument of the new parameter. Key names
        // differ from field names: minDirection sets the horizontal tolerance and heightSameStorey
        // sets the vertical tolerance. The suffix selects the exception: _0 is wall, _1 slab, _2
        // ceiling and _3 air terminal. Within each group, caseSelected is the active flag,
        // filterParamComp1 and filterParamComp2 are its two filters, and rpTolerance is a
        // protrusion limit. That limit is a minimum for _0 and _1 but a maximum for _2 and _3.
        return Map.ofEntries(
                Map.entry("intersectingFilter", new ParameterConverter<>(
                        (rule, parameter) -> rule.setTargets(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(s, rule.getTargets())
                )),
                Map.entry("intersectedFilter", new ParameterConverter<>(
                        (rule, parameter) -> rule.setObstacles(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(s, rule.getObstacles())
                )),
                Map.entry("checkDuplicate", new ParameterConverter<>(
                        (rule, parameter) -> rule.setDuplicate(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getDuplicate())
                )),
                Map.entry("checkInside", new ParameterConverter<>(
                        (rule, parameter) -> rule.setInside(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getInside())
                )),
                Map.entry("checkOverlapping", new ParameterConverter<>(
                        (rule, parameter) -> rule.setOverlapping(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getOverlapping())
                )),
                Map.entry("minDirection",
                        new ParameterConverter<>(
                        (rule, parameter) -> rule.setHorizontalTolerance(toDouble(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getHorizontalTolerance())
                )),
                Map.entry("heightSameStorey",
                        new ParameterConverter<>(
                        (rule, parameter) -> rule.setVerticalTolerance(toDouble(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getVerticalTolerance())
                )),
                Map.entry("ignoreIntersectionsInSystem",
                        new ParameterConverter<>(
                        (rule, parameter) -> rule.setIgnoreInSameSystem(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getIgnoreInSameSystem())
                )),
                Map.entry("cpIgnoreIntersectionsInSameLayer",
                        new ParameterConverter<>(
                        (rule, parameter) -> rule.setIgnoreInSameLayer(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getIgnoreInSameLayer())
                )),
                Map.entry("cpUseVolume", new ParameterConverter<>(
                        (rule, parameter) -> rule.setUseVolumeTolerance(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getUseVolumeTolerance())
                )),
                Map.entry("cpVolumeTolerance", new ParameterConverter<>(
                        (rule, parameter) -> rule.setVolumeTolerance(toDouble(parameter)),
                        (s, rule) -> new SimpleParameter(s, rule.getVolumeTolerance())
                )),

                // Duct Or Pipe Through Wall Exception
                Map.entry("caseSelected_0",
                        new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughWallException(rule)
                                .setExceptionActive(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateDuctOrPipeThroughWallException(rule).getExceptionActive())
                )),
                Map.entry("filterParamComp1_0", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughWallException(rule)
                                .setDuctOrPipeFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateDuctOrPipeThroughWallException(rule).getDuctOrPipeFilter())
                )),
                Map.entry("filterParamComp2_0", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughWallException(rule)
                                .setWallFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateDuctOrPipeThroughWallException(rule).getWallFilter())
                )),
                Map.entry("rpTolerance_0", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughWallException(rule)
                                .setMinimumProtrusion(toDouble(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateDuctOrPipeThroughWallException(rule).getMinimumProtrusion())
                )),

                // Duct Or Pipe Through Slab Exception
                Map.entry("caseSelected_1",
                        new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughSlabException(rule)
                                .setExceptionActive(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateDuctOrPipeThroughSlabException(rule).getExceptionActive())
                )),
                Map.entry("filterParamComp1_1", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughSlabException(rule)
                                .setDuctOrPipeFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateDuctOrPipeThroughSlabException(rule).getDuctOrPipeFilter())
                )),
                Map.entry("filterParamComp2_1", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughSlabException(rule)
                                .setSlabFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateDuctOrPipeThroughSlabException(rule).getSlabFilter())
                )),
                Map.entry("rpTolerance_1", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateDuctOrPipeThroughSlabException(rule)
                                .setMinimumProtrusion(toDouble(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateDuctOrPipeThroughSlabException(rule).getMinimumProtrusion())
                )),

                // Light Fixture Through Ceiling Exception
                Map.entry("caseSelected_2",
                        new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateLightFixtureThroughCeilingException(rule)
                                .setExceptionActive(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateLightFixtureThroughCeilingException(rule).getExceptionActive())
                )),
                Map.entry("filterParamComp1_2", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateLightFixtureThroughCeilingException(rule)
                                .setLightFixtureFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateLightFixtureThroughCeilingException(rule).getLightFixtureFilter())
                )),
                Map.entry("filterParamComp2_2", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateLightFixtureThroughCeilingException(rule)
                                .setCeilingFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateLightFixtureThroughCeilingException(rule).getCeilingFilter())
                )),
                Map.entry("rpTolerance_2", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateLightFixtureThroughCeilingException(rule)
                                .setMaximumProtrusion(toDouble(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateLightFixtureThroughCeilingException(rule).getMaximumProtrusion())
                )),

                // Air Terminal whose face matches wall Exception
                Map.entry("caseSelected_3",
                        new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateAirTerminalWhoseFaceMatchesWallException(rule)
                                .setExceptionActive(toBoolean(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateAirTerminalWhoseFaceMatchesWallException(rule).getExceptionActive())
                )),
                Map.entry("filterParamComp1_3", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateAirTerminalWhoseFaceMatchesWallException(rule)
                                .setAirTerminalFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateAirTerminalWhoseFaceMatchesWallException(rule).getAirTerminalFilter())
                )),
                Map.entry("filterParamComp2_3", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateAirTerminalWhoseFaceMatchesWallException(rule)
                                .setWallFilter(toFilterList(parameter)),
                        (s, rule) -> new ClassAndPropertyFilterParameter(
                                s, getOrCreateAirTerminalWhoseFaceMatchesWallException(rule).getWallFilter())
                )),
                Map.entry("rpTolerance_3", new ParameterConverter<>(
                        (rule, parameter) -> getOrCreateAirTerminalWhoseFaceMatchesWallException(rule)
                                .setMaximumProtrusion(toDouble(parameter)),
                        (s, rule) -> new SimpleParameter(
                                s, getOrCreateAirTerminalWhoseFaceMatchesWallException(rule).getMaximumProtrusion())
                ))
        );
    }

    /**
     * Returns the rule's wall exception, first creating and attaching an empty one if it is null.
     * The reading lambdas call this helper too, so reading any _0 parameter from a rule that lacks
     * the exception changes that rule by attaching a new object. The values returned are then
     * whatever that fresh object's getters give.
     */
    private static Rule1DuctOrPipeThroughWallException getOrCreateDuctOrPipeThroughWallException(
            Rule1 rule) {
        // The null check keeps an existing exception and the values already written to it instead
        // of replacing them, which lets the four _0 keys be applied in any order.
        if (rule.getDuctOrPipeThroughWallException() == null) {
            rule.setDuctOrPipeThroughWallException(new Rule1DuctOrPipeThroughWallException());
        }
        // Reads back through the getter rather than returning the new object directly, so both
        // branches share one return path.
        return rule.getDuctOrPipeThroughWallException();
    }

    /**
     * Uses the same lazy pattern as the wall helper, for the slab exception behind the four _1
     * keys; reading those keys also attaches an empty exception when none is set.
     */
    private static Rule1DuctOrPipeThroughSlabException getOrCreateDuctOrPipeThroughSlabException(
            Rule1 rule) {
        if (rule.getDuctOrPipeThroughSlabException() == null) {
            // The new exception carries whatever defaults its constructor gives; only the field of
            // the key being converted is written afterwards.
            rule.setDuctOrPipeThroughSlabException(new Rule1DuctOrPipeThroughSlabException());
        }
        return rule.getDuctOrPipeThroughSlabException();
    }

    /**
     * Uses the same lazy pattern for the ceiling exception behind the four _2 keys, whose
     * rpTolerance value sets a maximum protrusion rather than a minimum.
     */
    private static Rule1LightFixtureThroughCeilingException getOrCreateLightFixtureThroughCeilingException(
            Rule1 rule) {
        // Each exception is checked on its own, so converting one exception's parameters never
        // creates the other three.
        if (rule.getLightFixtureThroughCeilingException() == null) {
            rule.setLightFixtureThroughCeilingException(new Rule1LightFixtureThroughCeilingException());
        }
        return rule.getLightFixtureThroughCeilingException();
    }

    /**
     * Uses the same lazy pattern for the air terminal exception behind the four _3 keys, whose
     * rpTolerance value also sets a maximum protrusion.
     */
    private static Rule1AirTerminalWhoseFaceMatchesWallException getOrCreateAirTerminalWhoseFaceMatchesWallException(
            Rule1 rule) {
        if (rule.getAirTerminalWhoseFaceMatchesWallException() == null) {
            rule.setAirTerminalWhoseFaceMatchesWallException(new Rule1AirTerminalWhoseFaceMatchesWallException());
        }
        return rule.getAirTerminalWhoseFaceMatchesWallException();
    }

    /**
     * Returns a new Rule1 on each call; it creates no exception sub-objects, which the getOrCreate
     * helpers add only when an exception key is converted.
     */
    @Override
    protected Rule1 makeDTO() {
        return new Rule1();
    }
}
