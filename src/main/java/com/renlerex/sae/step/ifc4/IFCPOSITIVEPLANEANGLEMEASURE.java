package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= DEFINED TYPE
/**
* A positive plane angle measure is a plane angle measure meant for positive values.
*/
public class IFCPOSITIVEPLANEANGLEMEASURE
    extends IFCPLANEANGLEMEASURE        //SUCCESSOR
    implements IFCMEASUREVALUE
{

    //= CONSTRUCTOR

    public IFCPOSITIVEPLANEANGLEMEASURE() {
    }
    
    public IFCPOSITIVEPLANEANGLEMEASURE(IFCPLANEANGLEMEASURE inPlaneAngleMeasure){
        setValue(inPlaneAngleMeasure);
    }
    
    public IFCPOSITIVEPLANEANGLEMEASURE(String inPlaneAngleMeasure){
        setValue(inPlaneAngleMeasure);
    }
    
    //= METHODS

    public List<IFCPLANEANGLEMEASURE> getAllAttributes(){
        List<IFCPLANEANGLEMEASURE> attributes = new ArrayList<IFCPLANEANGLEMEASURE>();
        // The single attribute is this object, not a copy of its value.
        attributes.add(this);
        return attributes;
    }
    
    public void setAllAttributes(List<?> inParameters){
        // Reads the value of any IFCPLANEANGLEMEASURE at index 0. A null there throws
        // NullPointerException, and another type throws ClassCastException.
        setValue(((IFCPLANEANGLEMEASURE)inParameters.get(0)).getValue());
    }



}
