/*
 * Holds the parameters of one special case (a selected flag, one entity filter per component and a
 * tolerance) and decides whether the case applies to a pair of entities. The parameters are
 * registered on a GeneralInterferenceConstraint under names that end with the case id. matches
 * first checks the flag, then tries the pair in both orders against the filters, and finally
 * builds the geometry matcher chosen by the id and gives it the tolerance. set copies the values
 * from another case and reports whether any of them changed.
 */
package com.renlerex.constraints.construction.generalinterferencerule;

import com.renlerex.constraints.construction.GeneralInterferenceConstraint;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

@ExtensionInterface
public class SpecialCase implements Serializable
{
    /**
     * Creates the geometry matcher of each special case, indexed by the case id
     */
    private enum SpecialCaseMatchers
    {
        /**
         * The order of these constants matters, because createMatcher picks a constant with
         * values()[fpId]. Id 0 gets the wall intersection matcher and id 3 the horizontal
         * protrusion matcher, so reordering the constants would change which geometry test every
         * stored id runs.
         */
        PIPE_THROUGH_WALL
        {
            @Override
            SpecialCaseGeometryMatcher createMatcher(SEntity component1, SEntity component2)
            {
                return new HorizontalOrthogonalIntersectionMatcher(component1, component2);
            }
        },
        PIPE_THROUGH_SLAB
        {
            @Override
            SpecialCaseGeometryMatcher createMatcher(SEntity component1, SEntity component2)
            {
                return new VerticalOrthogonalIntersectionMatcher(component1, component2);
            }
        },
        LIGHT_FIXTURE_THROUG_SLAB
        {
            @Override
            SpecialCaseGeometryMatcher createMatcher(SEntity component1, SEntity component2)
            {
                return new VerticalProtusionMatcher(component1, component2);
            }
        },
        TERMINAL_THROUGH_WALL
        {
            @Override
            SpecialCaseGeometryMatcher createMatcher(SEntity component1, SEntity component2)
            {
                return new HorizontalProtusionMatcher(component1, component2);
            }
        };

        abstract SpecialCaseGeometryMatcher createMatcher(SEntity component1, SEntity component2);
    }


    private static final long serialVersionUID = -4433380747975857772L;

    private final BooleanParameter caseSelected;
    private final FilterParameter filterParamComp1;
    private final FilterParameter filterParamComp2;
    private final LengthMeasureParameter rpTolerance;
    /**
     * Used both as the suffix of the parameter names and as the index into SpecialCaseMatchers. An
     * id outside 0 to 3 makes createMatcher throw ArrayIndexOutOfBoundsException.
     */
    private int fpId;


    public SpecialCase(final GeneralInterferenceConstraint constraint, int fpId)
    {
        this.fpId = fpId;
        // The suffix keeps each case's parameters apart on the same constraint: for example, id 2
        // gives "caseSelected_2".
        caseSelected = new BooleanParameter(constraint, "caseSelected_" + fpId);
        filterParamComp1 = new FilterParameter(constraint, "filterParamComp1_" + fpId);
        filterParamComp2 = new FilterParameter(constraint, "filterParamComp2_" + fpId);
        rpTolerance = new LengthMeasureParameter(constraint, "rpTolerance_" + fpId);
    }


    /**
     * Set the values from the template to this parameter object
     *
     * @param specialCase  from which the values are set
     * @return True if the values really changed, false if the values weren't changed.
     */
    public boolean set(SpecialCase specialCase)
    {
        boolean changed = false;
        fpId = specialCase.fpId;

        // every parameter is updated, regardless of earlier changes
        changed |= updateParameter(caseSelected, specialCase.caseSelected.getValue());
        changed |= updateParameter(rpTolerance, specialCase.rpTolerance.getValue());
        changed |= updateParameter(filterParamComp1, specialCase.filterParamComp1.cloneValue());
        changed |= updateParameter(filterParamComp2, specialCase.filterParamComp2.cloneValue());

        return changed;
    }

    private boolean updateParameter(ConstraintParameter targetParameter, Object filterParamValue)
    {
        boolean changed;
        Object value = targetParameter.getValue();
        // Comparison that cannot fail on null: a null current value counts as a change only when
        // the new value is non-null, and two nulls count as unchanged. A non-null current value is
        // compared with equals, so a null new value also counts as a change.
        if (value == null && filterParamValue != null || value != null && !value.equals(filterParamValue))
        {
            changed = true;
            targetParameter.setValue(filterParamValue);
            targetParameter.getSettingParameterPanel().getValueComponent();
        }
        else
        {
            changed = false;
        }
        return changed;
    }

    public BooleanParameter getCaseSelected()
    {
        return caseSelected;
    }


    public FilterParameter getFilter1()
    {
        return filterParamComp1;
    }

    public FilterParameter getFilter2()
    {
        return filterParamComp2;
    }


    public LengthMeasureParameter getToleranceParameter()
    {
        return rpTolerance;
    }

    public int getId()
    {
        return fpId;
    }

    public boolean matches(SEntity component1, SEntity component2)
    {
        // Don't continue if the case is not selected
        if (caseSelected.getBooleanValue())
        {
            // Search if matches with both possible components orders
            EntityFilterInterface f1 = filterParamComp1.getFilter();
            EntityFilterInterface f2 = filterParamComp2.getFilter();
            // The first order wins. If f1 accepts component1 and f2 accepts component2, that
            // matcher's result is returned and the reversed order is never tried, even when that
            // matcher fails.
            if (f1.accept(component1) && f2.accept(component2))
            {
                return createMatcher(component1, component2).matches();
            }
            else if (f1.accept(component2) && f2.accept(component1))
            {
                return createMatcher(component2, component1).matches();
            }

            // none of case 1 or case 2 matched
        }
        return false;
    }

    private SpecialCaseGeometryMatcher createMatcher(SEntity comp1, SEntity comp2)
    {
        SpecialCaseGeometryMatcher specialMatcher = SpecialCaseMatchers.values()[fpId].createMatcher(comp1, comp2);
        // The tolerance is written straight into the matcher's field before the caller runs
        // matches, so each new matcher uses the current value of rpTolerance.
        specialMatcher.tolerance = rpTolerance.getDoubleValue();
        return specialMatcher;
    }

}
