/*
 * Holds an entity together with a decision state and severity, all fixed at construction, and
 * exposes them as a result with no children, no result enumeration and no sorter key. Its hasState
 * check treats a null argument as a wildcard.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Collections;

/**
 * Wraps an entity with its decision state and severity as a ConstraintResultInterface.
 */
@ExtensionInterface
public class EntityStateWrapper implements ConstraintResultInterface {

    private final Entity entity;
    private final DecisionState decisionState;
    private final IssueSeverity severity;

    /**
     * Package-private, so only classes in this package can create wrappers; arguments are stored
     * as given, without null checks.
     */
    EntityStateWrapper(Entity entity, DecisionState decisionState, IssueSeverity severity) {
        this.entity = entity;
        this.decisionState = decisionState;
        this.severity = severity;
    }

    public Collection getResultChildren() {
        // Always empty, because a wrapper has no child results.
        return Collections.EMPTY_LIST;
    }

    @Override
    public DecisionState getDecisionState() {
        return decisionState;
    }

    @Override
    public boolean hasState(IssueSeverity severity, DecisionState decisionState) {
        // A null argument matches anything, and non-null values are compared by identity; e.g.
        // hasState(null, X) is true only when this wrapper's decision state is X, whatever its
        // severity.
        return (severity == null || severity == this.severity) 
                && (decisionState == null || decisionState == this.decisionState);
    }

    @Override
    public ConstraintResultsEnumeration getResult() {
        return null;
    }

    @Override
    public IssueSeverity getSeverity() {
        return severity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public Comparable getSorterKey() {
        return null;
    }
}
