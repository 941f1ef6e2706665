package com.renlerex.constraints.construction.schema;

import static java.util.Map.entry;

import com.renlerex.ruleset.mapper.ParameterConverter;
import com.renlerex.ruleset.mapper.RuleStructuredParameterMapper;
import com.renlerex.schema.generated.Rule1;
import com.renlerex.schema.generated.Rule1AirTerminalWhoseFaceMatchesWallException;
import com.renlerex.schema.generated.Rule1DuctOrPipeThroughSlabException;
import com.renlerex.schema.generated.Rule1DuctOrPipeThroughWallException;
import com.renlerex.schema.generated.Rule1LightFixtureThroughCeilingException;
import com.renlerex.schema.ruleset.parameter.AccessibilityRequirementFactory.ClassAndPropertyFilterParameter;
import com.renlerex.schema.ruleset.parameter.SimpleParameter;

import java.util.Map;

/**
 * Only the parameter table, the four lazy accessors for nested exceptions and the DTO factory are
 * defined here; the conversion helpers come from the generic base class.
 */
public class Rule1StructuredParameterMapper extends RuleStructuredParameterMapper<Rule1>
{
    /**
     * The constructor takes no arguments, so each instance is configured the same way.
     */
    public Rule1StructuredParameterMapper()
    {
        // Hands the Rule1 class token to the base class.
        super(Rule1.class);
    }

    /**
     * Rebuilds the whole table on every call, so the lambdas capture nothing and hold no state
     * between calls.
     */
    @Override
    protected Map<String, ParameterConverter<Rule1>> parameterMappers()
    {
        // Map.ofEntries returns an unmodifiable map with no defined iteration order, and it throws
        // IllegalArgumentException at build time if two keys repeat. Several external names differ
        // from the fields they fill: intersectingFilter goes to targets, intersectedFilter to
        // obstacles, minDirection to the horizontal tolerance and heightSameStorey to the vertical
        // tolerance. The numeric suffix picks the exception: _0 is duct or pipe through wall, _1
        // is duct or pipe through slab, _2 is light fixture through ceiling and _3 is air terminal
        // whose face matches the wall. rpTolerance_0 and rpTolerance_1 fill a minimum protrusion,
        // while rpTolerance_2 and rpTolerance_3 fill a maximum protrusion.
        return Map.ofEntries(
            entry(
                "intersectingFilter",
                new ParameterConverter<>(
                    (rule, param) -> rule.setTargets(toFilterList(param)),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        rule.getTargets()
                    )
                )
            ),
            entry(
                "intersectedFilter",
                new ParameterConverter<>(
                    (rule, param) -> rule.setObstacles(toFilterList(param)),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        rule.getObstacles()
                    )
                )
            ),
            entry(
                "checkDuplicate",
                new ParameterConverter<>(
                    (rule, param) -> rule.setDuplicate(toBoolean(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getDuplicate()
                    )
                )
            ),
            entry(
                "checkInside",
                new ParameterConverter<>(
                    (rule, param) -> rule.setInside(toBoolean(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getInside()
                    )
                )
            ),
            entry(
                "checkOverlapping",
                new ParameterConverter<>(
                    (rule, param) -> rule.setOverlapping(toBoolean(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getOverlapping()
                    )
                )
            ),
            entry(
                "minDirection",
                new ParameterConverter<>(
                    (rule, param) -> rule.setHorizontalTolerance(toDouble(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getHorizontalTolerance()
                    )
                )
            ),
            entry(
                "heightSameStorey",
                new ParameterConverter<>(
                    (rule, param) -> rule.setVerticalTolerance(toDouble(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getVerticalTolerance()
                    )
                )
            ),
            entry(
                "ignoreIntersectionsInSystem",
                new ParameterConverter<>(
                    (rule, param) -> rule.setIgnoreInSameSystem(toBoolean(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getIgnoreInSameSystem()
                    )
                )
            ),
            entry(
                "cpIgnoreIntersectionsInSameLayer",
                new ParameterConverter<>(
                    (rule, param) -> rule.setIgnoreInSameLayer(toBoolean(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getIgnoreInSameLayer()
                    )
                )
            ),
            entry(
                "cpUseVolume",
                new ParameterConverter<>(
                    (rule, param) -> rule.setUseVolumeTolerance(toBoolean(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getUseVolumeTolerance()
                    )
                )
            ),
            entry(
                "cpVolumeTolerance",
                new ParameterConverter<>(
                    (rule, param) -> rule.setVolumeTolerance(toDouble(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        rule.getVolumeTolerance()
                    )
                )
            ),
            entry(
                "caseSelected_0",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughWallException(rule).setExceptionActive(
                        toBoolean(param)
                    ),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        ductOrPipeThroughWallException(rule).getExceptionActive()
                    )
                )
            ),
            entry(
                "filterParamComp1_0",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughWallException(rule).setDuctOrPipeFilter(
                        toFilterList(param)
                    ),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        ductOrPipeThroughWallException(rule).getDuctOrPipeFilter()
                    )
                )
            ),
            entry(
                "filterParamComp2_0",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughWallException(rule).setWallFilter(
                        toFilterList(param)
                    ),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        ductOrPipeThroughWallException(rule).getWallFilter()
                    )
                )
            ),
            entry(
                "rpTolerance_0",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughWallException(rule).setMinimumProtrusion(
                        toDouble(param)
                    ),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        ductOrPipeThroughWallException(rule).getMinimumProtrusion()
                    )
                )
            ),
            entry(
                "caseSelected_1",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughSlabException(rule).setExceptionActive(
                        toBoolean(param)
                    ),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        ductOrPipeThroughSlabException(rule).getExceptionActive()
                    )
                )
            ),
            entry(
                "filterParamComp1_1",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughSlabException(rule).setDuctOrPipeFilter(
                        toFilterList(param)
                    ),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        ductOrPipeThroughSlabException(rule).getDuctOrPipeFilter()
                    )
                )
            ),
            entry(
                "filterParamComp2_1",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughSlabException(rule).setSlabFilter(
                        toFilterList(param)
                    ),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        ductOrPipeThroughSlabException(rule).getSlabFilter()
                    )
                )
            ),
            entry(
                "rpTolerance_1",
                new ParameterConverter<>(
                    (rule, param) -> ductOrPipeThroughSlabException(rule).setMinimumProtrusion(
                        toDouble(param)
                    ),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        ductOrPipeThroughSlabException(rule).getMinimumProtrusion()
                    )
                )
            ),
            entry(
                "caseSelected_2",
                new ParameterConverter<>(
                    (rule, param) -> lightFixtureThroughCeilingException(rule).setExceptionActive(
                        toBoolean(param)
                    ),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        lightFixtureThroughCeilingException(rule).getExceptionActive()
                    )
                )
            ),
            entry(
                "filterParamComp1_2",
                new ParameterConverter<>(
                    (rule, param) -> lightFixtureThroughCeilingException(rule).setLightFixtureFilter(
                        toFilterList(param)
                    ),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        lightFixtureThroughCeilingException(rule).getLightFixtureFilter()
                    )
                )
            ),
            entry(
                "filterParamComp2_2",
                new ParameterConverter<>(
                    (rule, param) -> lightFixtureThroughCeilingException(rule).setCeilingFilter(
                        toFilterList(param)
                    ),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        lightFixtureThroughCeilingException(rule).getCeilingFilter()
                    )
                )
            ),
            entry(
                "rpTolerance_2",
                new ParameterConverter<>(
                    (rule, param) -> lightFixtureThroughCeilingException(rule).setMaximumProtrusion(
                        toDouble(param)
                    ),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        lightFixtureThroughCeilingException(rule).getMaximumProtrusion()
                    )
                )
            ),
            entry(
                "caseSelected_3",
                new ParameterConverter<>(
                    (rule, param) -> airTerminalWhoseFaceMatchesWallException(rule)
                        .setExceptionActive(toBoolean(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        airTerminalWhoseFaceMatchesWallException(rule).getExceptionActive()
                    )
                )
            ),
            entry(
                "filterParamComp1_3",
                new ParameterConverter<>(
                    (rule, param) -> airTerminalWhoseFaceMatchesWallException(rule)
                        .setAirTerminalFilter(toFilterList(param)),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        airTerminalWhoseFaceMatchesWallException(rule).getAirTerminalFilter()
                    )
                )
            ),
            entry(
                "filterParamComp2_3",
                new ParameterConverter<>(
                    (rule, param) -> airTerminalWhoseFaceMatchesWallException(rule)
                        .setWallFilter(toFilterList(param)),
                    (parameterName, rule) -> new ClassAndPropertyFilterParameter(
                        parameterName,
                        airTerminalWhoseFaceMatchesWallException(rule).getWallFilter()
                    )
                )
            ),
            entry(
                "rpTolerance_3",
                new ParameterConverter<>(
                    (rule, param) -> airTerminalWhoseFaceMatchesWallException(rule)
                        .setMaximumProtrusion(toDouble(param)),
                    (parameterName, rule) -> new SimpleParameter(
                        parameterName,
                        airTerminalWhoseFaceMatchesWallException(rule).getMaximumProtrusion()
                    )
                )
            )
        );
    }

    /**
     * Returns the rule's wall exception, creating and attaching it first if the rule has none.
     * This lets every _0 lambda chain straight into a setter or getter.
     */
    private static Rule1DuctOrPipeThroughWallException ductOrPipeThroughWallException(
        Rule1 activatedRule)
    {
        // A rule built by makeDTO, or received from elsewhere, may carry no wall exception yet.
        // Without this check, a call such as setWallFilter on the result would throw
        // NullPointerException.
        if (activatedRule.getDuctOrPipeThroughWallException() == null)
        {
            // Attaches an empty exception so that later _0 parameters fill the same object. For
            // example, applying caseSelected_0 and then filterParamComp2_0 to a fresh rule creates
            // the object once, and the second call finds it already present.
            activatedRule.setDuctOrPipeThroughWallException(new Rule1DuctOrPipeThroughWallException());
        }
        // Reads the object back from the rule rather than returning a local reference, so the
        // caller always works on the instance the rule actually holds.
        return activatedRule.getDuctOrPipeThroughWallException();
    }

    /**
     * Same lazy pattern for the slab exception, used by every entry ending in _1.
     */
    private static Rule1DuctOrPipeThroughSlabException ductOrPipeThroughSlabException(
        Rule1 activatedRule)
    {
        // Both directions reach this check, so even a getter lambda run on a rule without a slab
        // exception adds one.
        if (activatedRule.getDuctOrPipeThroughSlabException() == null)
        {
            // After this call, the getter below returns the newly attached object, and the next _1
            // entry reuses it.
            activatedRule.setDuctOrPipeThroughSlabException(new Rule1DuctOrPipeThroughSlabException());
        }
        // Whatever the branch above did, the value returned is the one stored on the rule.
        return activatedRule.getDuctOrPipeThroughSlabException();
    }

    /**
     * Same lazy pattern for the ceiling exception, used by the _2 entries that hold the light
     * fixture filter, the ceiling filter and the maximum protrusion.
     */
    private static Rule1LightFixtureThroughCeilingException lightFixtureThroughCeilingException(
        Rule1 activatedRule)
    {
        // A null here would otherwise break setLightFixtureFilter, setCeilingFilter and the
        // matching getters.
        if (activatedRule.getLightFixtureThroughCeilingException() == null)
        {
            // Creates the exception only when the rule has none, so an existing ceiling exception
            // and its settings are kept.
            activatedRule.setLightFixtureThroughCeilingException(new Rule1LightFixtureThroughCeilingException());
        }
        // Returning through the getter keeps all _2 writes on one shared object.
        return activatedRule.getLightFixtureThroughCeilingException();
    }

    /**
     * Same lazy pattern for the air terminal exception, used by the _3 entries that hold the air
     * terminal filter, the wall filter and the maximum protrusion.
     */
    private static Rule1AirTerminalWhoseFaceMatchesWallException airTerminalWhoseFaceMatchesWallException(
        Rule1 activatedRule)
    {
        // The wall filter of this exception is separate from the _0 wall filter; each is reached
        // only through its own accessor.
        if (activatedRule.getAirTerminalWhoseFaceMatchesWallException() == null)
        {
            // Installs an empty exception whose fields stay at whatever defaults
            // Rule1AirTerminalWhoseFaceMatchesWallException gives until _3 parameters are applied.
            activatedRule.setAirTerminalWhoseFaceMatchesWallException(new Rule1AirTerminalWhoseFaceMatchesWallException());
        }
        // Gives the caller the instance the rule now holds, so the setter or getter lambda acts on
        // the stored object.
        return activatedRule.getAirTerminalWhoseFaceMatchesWallException();
    }

    /**
     * Supplies the blank rule object that the base class works with.
     */
    @Override
    protected Rule1 makeDTO()
    {
        // Sets no field on the new rule. Any nested exception that comes back null is added later
        // by the accessors above, when one of its parameters is applied or read.
        return new Rule1();
    }
}
