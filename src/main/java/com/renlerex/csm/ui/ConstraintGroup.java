/*
 * Holds a view together with two caller-supplied lists, one of constraints and one of constraint
 * models, and returns them through package-private getters. Equality and hash code both come from
 * the same three fields, so two groups with equal lists and an equal view behave as the same key
 * in sets and maps.
 */
package com.renlerex.csm.ui;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.core.IView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

/**
 * Class that holds references to different constraints and their models.
 *
 */
@ExtensionInterface
final class ConstraintGroup {

    private final IView view;
    private final ArrayList<Constraint> constraints;
    private final ArrayList<ConstraintModel> constraintModels;

    /**
     * The lists are kept by reference, not copied, so later changes made by the caller show
     * through the getters and change the results of equals and hashCode.
     */
    ConstraintGroup(IView view,
        ArrayList<Constraint> constraints,
        ArrayList<ConstraintModel> constraintModels,
        String type) {
        this.view = view;
        this.constraints = constraints;
        this.constraintModels = constraintModels;
    }

    ArrayList<Constraint> getConstraints() {
        return constraints;
    }

    ArrayList<ConstraintModel> getConstraintModels() {
        return constraintModels;
    }

    IView getView() {
        return view;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field is folded in with multiplier 31 from a start of 1, and a null field adds 0;
        // with all three null the result is 31*31*31 = 29791.
        result = prime * result + ((constraints == null) ? 0 : constraints.hashCode());
        result = prime * result + ((constraintModels == null) ? 0 : constraintModels.hashCode());
        result = prime * result + ((view == null) ? 0 : view.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes; because the class is final, this acts the same as an instanceof
        // test.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConstraintGroup other = (ConstraintGroup) obj;
        // A null field matches only a null field; otherwise ArrayList.equals compares elements
        // pairwise in order, so the same constraints in a different order are unequal.
        if (constraints == null) {
            if (other.constraints != null) {
                return false;
            }
        }
        else if (!constraints.equals(other.constraints)) {
            return false;
        }
        if (constraintModels == null) {
            if (other.constraintModels != null) {
                return false;
            }
        }
        else if (!constraintModels.equals(other.constraintModels)) {
            return false;
        }
        if (view == null) {
            if (other.view != null) {
                return false;
            }
        }
        else if (!view.equals(other.view)) {
            return false;
        }
        return true;
    }
}
