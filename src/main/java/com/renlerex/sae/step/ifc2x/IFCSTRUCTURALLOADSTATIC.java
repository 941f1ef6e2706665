/*
 * Base for the static structural loads alongside it, with the inherited name as its only
 * attribute. Its positional list layout puts that name in slot 0, as each of those subclasses
 * does.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSTATIC extends IFCSTRUCTURALLOAD {

    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADSTATIC(){
    }
    
    public IFCSTRUCTURALLOADSTATIC(IFCLABEL _name){
        this.setName(_name);
    }

    /**
     * Reads only slot 0, so an empty list throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
    }

    public List getAllAttributes(){
        List returnList = new ArrayList();
        returnList.add(this.getName());
        return returnList;
    }

}
