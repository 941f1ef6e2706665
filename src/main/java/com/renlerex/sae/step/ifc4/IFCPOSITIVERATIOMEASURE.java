/*
 * Wraps a ratio value as its own type that fits where a measure value or size select is expected;
 * it is read and written as a single value.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= DEFINED TYPE
/**
* A positive ratio measure is a ratio measure meant for positive values.
*/
public class IFCPOSITIVERATIOMEASURE
    extends IFCRATIOMEASURE        //SUCCESSOR
    implements IFCMEASUREVALUE,
        IFCSIZESELECT
{

    //= CONSTRUCTOR

    public IFCPOSITIVERATIOMEASURE() {
    }
    
    public IFCPOSITIVERATIOMEASURE(IFCRATIOMEASURE inRatioMeasure){
        setValue(inRatioMeasure);
    }
    
    public IFCPOSITIVERATIOMEASURE(String inRatioMeasure){
        setValue(inRatioMeasure);
    }
    
    //= METHODS

    public List<IFCRATIOMEASURE> getAllAttributes(){
        // The list holds this object, so a caller sees the live instance.
        List<IFCRATIOMEASURE> attributes = new ArrayList<IFCRATIOMEASURE>();
        attributes.add(this);
        return attributes;
    }
    
    public void setAllAttributes(List<?> inParameters){
        // Any IFCRATIOMEASURE at index 0 supplies the value; a different type throws
        // ClassCastException.
        setValue(((IFCRATIOMEASURE)inParameters.get(0)).getValue());
    }



}
