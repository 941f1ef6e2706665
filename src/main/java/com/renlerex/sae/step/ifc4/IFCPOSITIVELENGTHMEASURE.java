/*
 * Wraps a length value as its own type, which can fill attributes typed by the hatch line
 * distance, measure value and size selects; its attribute list is the object alone.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= DEFINED TYPE
/**
* A positive length measure is a length measure meant for positive values.
*/
public class IFCPOSITIVELENGTHMEASURE
    extends IFCLENGTHMEASURE        //SUCCESSOR
    implements IFCHATCHLINEDISTANCESELECT,
        IFCMEASUREVALUE,
        IFCSIZESELECT
{

    //= CONSTRUCTOR

    public IFCPOSITIVELENGTHMEASURE() {
    }
    
    public IFCPOSITIVELENGTHMEASURE(IFCLENGTHMEASURE inLengthMeasure){
        setValue(inLengthMeasure);
    }
    
    public IFCPOSITIVELENGTHMEASURE(String inLengthMeasure){
        setValue(inLengthMeasure);
    }
    
    //= METHODS

    public List<IFCLENGTHMEASURE> getAllAttributes(){
        List<IFCLENGTHMEASURE> attributes = new ArrayList<IFCLENGTHMEASURE>();
        attributes.add(this);
        return attributes;
    }
    
    public void setAllAttributes(List<?> inParameters){
        // Takes the value from index 0, which must be an IFCLENGTHMEASURE or a subtype such as
        // this class, and stores it through setValue.
        setValue(((IFCLENGTHMEASURE)inParameters.get(0)).getValue());
    }


}
