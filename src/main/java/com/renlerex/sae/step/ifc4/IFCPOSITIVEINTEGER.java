/*
 * Wraps an integer value as a distinct type whose attribute list is just the object itself.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= DEFINED TYPE
/**
* A positive integer value.
*/
public class IFCPOSITIVEINTEGER
    extends IFCINTEGER     //SUCCESSOR
    implements IFCSIMPLEVALUE
{

    //= CONSTRUCTOR

    public IFCPOSITIVEINTEGER() {
    }
    
    public IFCPOSITIVEINTEGER(IFCINTEGER inInteger){
        setValue(inInteger);
    }
    
    public IFCPOSITIVEINTEGER(String inInteger){
        setValue(inInteger);
    }
    
    //= METHODS

    public List<IFCINTEGER> getAllAttributes(){
        List<IFCINTEGER> attributes = new ArrayList<IFCINTEGER>();
        // The instance itself is the single attribute, not a copy of its value.
        attributes.add(this);
        return attributes;
    }
    
    public void setAllAttributes(List<?> inParameters){
        // Copies only the value of the IFCINTEGER at index 0; any IFCINTEGER subtype is accepted.
        setValue(((IFCINTEGER)inParameters.get(0)).getValue());
    }



}
