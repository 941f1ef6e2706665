/*
 * Decides which constraint types of the basic rule set get a UI and builds one accessor per
 * constraint on demand. Each accessor is cached in a map keyed by the constraint. accept and the
 * factory must name the same six types, because a type that is accepted but not handled makes the
 * factory throw. clearCache empties the map, so the next lookup for each constraint builds a fresh
 * accessor.
 */
package com.renlerex.rules.basic;

import com.renlerex.constraints.construction.BuildingStoreyConstraint;
import com.renlerex.constraints.construction.EscapeRouteConstraint;
import com.renlerex.constraints.construction.ExternalWallValidation;
import com.renlerex.constraints.construction.FireCompartmentAreaConstraint;
import com.renlerex.constraints.construction.FireWallsDoorsWindowsConstraint;
import com.renlerex.constraints.construction.SpacesMustBeInFireCompartments;
import com.renlerex.rule.ui.PluginTask;
import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rule.ui.RuleUiProvider;
import com.renlerex.rules.basic.buildingstoreyconstraint.BuildingStoreyConstraintUiAccessor;
import com.renlerex.rules.basic.escaperoutes.EscapeRouteConstraintRuleUiAccessor;
import com.renlerex.rules.basic.externalwallvalidation.ExternalWallValidationUiAccessor;
import com.renlerex.rules.basic.firecompartmentarea.FireCompartmentAreaConstraintUiAccessor;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintUiAccessorWithDefaultPanel;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPluginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link RuleUiProvider} for rules defined in the basic rule plugin.
 */
public class BasicRuleUiProvider implements RuleUiProvider<Constraint> {

    /**
     * The map is keyed by the constraint itself, so lookups use its equals and hashCode, and two
     * equal constraints share one accessor.
     */
    private final Map<Constraint, RuleUiAccessor> constraintAccessors = new HashMap<>();

    @Override
    public boolean accept(Constraint constraint) {
        // List of matching types must stay up-to-date with createRuleUiAccessor()
        return  constraint instanceof ExternalWallValidation ||
                constraint instanceof BuildingStoreyConstraint ||
                constraint instanceof FireCompartmentAreaConstraint ||
                constraint instanceof FireWallsDoorsWindowsConstraint ||
                constraint instanceof SpacesMustBeInFireCompartments ||
                constraint instanceof EscapeRouteConstraint;
    }

    @Override
    public void clearCache() {
        constraintAccessors.clear();
    }

    @Override
    public RuleUiAccessor getRuleUiAccessor(Constraint constraint) {
        // computeIfAbsent calls the factory only when no accessor is stored yet. If the factory
        // throws, nothing is stored and the exception reaches the caller.
        return constraintAccessors.computeIfAbsent(constraint, this::createRuleUiAccessor);
    }

    /**
     * The checks are tried in order and the first matching type wins. Fire walls/doors/windows and
     * spaces-in-compartments share the generic panel accessor. Its cast requires both types to be
     * DefaultConstraint subtypes, and its task supplier builds a new one-element fire-compartment
     * task array each time it is invoked.
     */
    private RuleUiAccessor createRuleUiAccessor(Constraint constraint) {
        if (constraint instanceof ExternalWallValidation) {
            return new ExternalWallValidationUiAccessor((ExternalWallValidation) constraint);
        } else if (constraint instanceof BuildingStoreyConstraint) {
            return new BuildingStoreyConstraintUiAccessor((BuildingStoreyConstraint) constraint);
        } else if (constraint instanceof FireCompartmentAreaConstraint) {
            return new FireCompartmentAreaConstraintUiAccessor((FireCompartmentAreaConstraint) constraint);
        } else if (constraint instanceof FireWallsDoorsWindowsConstraint || constraint instanceof SpacesMustBeInFireCompartments) {
            return new ConstraintUiAccessorWithDefaultPanel((DefaultConstraint) constraint,
                    () -> new PluginTask[]{ new CompartmentationPluginTask(CompartmentationPluginTask.Type.FireCompartment) });
        } else if (constraint instanceof EscapeRouteConstraint) {
            return new EscapeRouteConstraintRuleUiAccessor((EscapeRouteConstraint) constraint);
        }
        // Reached for any type that none of the branches above matches; the message names the
        // concrete class.
        throw new IllegalStateException("Rule type not supported: " + constraint.getClass().getName());
    }
}
