package com.renlerex.ruleset;

import com.renlerex.ifc.ifc.StepModelInterface;
import com.renlerex.sae.greenox.Constraint;

import java.util.ArrayList;
import java.util.List;

/**
 *  Context with the necessary dependencies to be injected in RuleParser instances
 *  during the ruleset importing, in order to resolve any references that may be
 *  contained in the dynamic parameters being parsed.
 */
public class RulesImportingContext {

    /**
     * Null when the public constructor was given null. getIfcModels then returns null.
     */
    private final List<StepModelInterface> ifcModels;
    private final Constraint currentConstraint;

    /**
     * @param ifcModels the loaded IFC models that can be referenced by Key Values
     */
    public RulesImportingContext(List<StepModelInterface> ifcModels) {
        // The list reference is stored as given.
        this.ifcModels = ifcModels;
        this.currentConstraint = null;
    }

    /**
     *  Constructor for default empty RulesImportingContext.
     */
    public RulesImportingContext() {
        this.ifcModels = List.of();
        this.currentConstraint = null;
    }

    private RulesImportingContext(List<StepModelInterface> ifcModels, Constraint currentConstraint) {
        this.ifcModels = ifcModels;
        this.currentConstraint = currentConstraint;
    }

    /**
     *  Signals whether RulesImportingContext is carrying list of IFC models
     *  that can be used to derive dynamic Key Values.
     *
     *  @return true if the RulesImportingContext carries non-empty list of IFC models
     */
    public boolean hasIfcModels() {
        return ifcModels != null && !ifcModels.isEmpty();
    }

    /**
     * Get list of IFC models in the form of StepModelInterface.
     *
     * @return list of IFC models in the form of StepModelInterface
     * or null if they have not been provided.
     */
    public List<StepModelInterface> getIfcModels() {
        if (ifcModels == null) {
            return null;
        }
        // Returns a fresh list, so callers cannot change the one held here.
        return new ArrayList<>(ifcModels);
    }

    /**
     * Get the current Constraint that the parameters are being parsed for.
     *
     * @return current Constraint, or null if one has not been provided
     */
    public Constraint getCurrentConstraint() {
        return currentConstraint;
    }

    /**
     * Returns a new context that shares the same model list. This instance is left unchanged.
     */
    public RulesImportingContext withCurrentConstraint(Constraint currentConstraint) {
        return new RulesImportingContext(this.ifcModels, currentConstraint);
    }
}
