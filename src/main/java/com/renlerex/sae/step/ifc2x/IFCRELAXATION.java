/*
 * Holds a material relaxation as two normalised-ratio attributes, relaxation value then initial
 * stress. It exposes them through plain accessors and through the positional pair
 * setAllAttributes/getAllAttributes, which both use that same two-slot order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Relaxation of a material, given by a relaxation value and the initial
 * stress, both as normalised ratios.
 */
public class IFCRELAXATION extends SuperRoot {
    protected IFCNORMALISEDRATIOMEASURE relaxationValue;
    protected IFCNORMALISEDRATIOMEASURE initialStress;

    public IFCRELAXATION() {
        super();
    }

    public IFCRELAXATION(IFCNORMALISEDRATIOMEASURE _RelaxationValue, IFCNORMALISEDRATIOMEASURE _InitialStress) {
        setRelaxationValue(_RelaxationValue);
        setInitialStress(_InitialStress);
    }

    @Override
    public void setAllAttributes(List params) {
        // Reads slot 0 as the relaxation value and slot 1 as the initial stress. A list shorter
        // than two throws, extra entries are ignored, and an entry of another type fails the cast.
        int pos = 0;
        setRelaxationValue((IFCNORMALISEDRATIOMEASURE) params.get(pos++));
        setInitialStress((IFCNORMALISEDRATIOMEASURE) params.get(pos++));
    }

    @Override
    public List getAllAttributes() {
        ArrayList result = new ArrayList();
        result.add(getRelaxationValue());
        result.add(getInitialStress());
        return result;
    }

    public void setRelaxationValue(IFCNORMALISEDRATIOMEASURE _RelaxationValue) {
        this.relaxationValue = _RelaxationValue;
    }

    public IFCNORMALISEDRATIOMEASURE getRelaxationValue() {
        return relaxationValue;
    }

    public void setInitialStress(IFCNORMALISEDRATIOMEASURE _InitialStress) {
        this.initialStress = _InitialStress;
    }

    public IFCNORMALISEDRATIOMEASURE getInitialStress() {
        return initialStress;
    }

}
