/*
 * Represents an aggregation relationship: one relating object and a vector of related objects,
 * plus four identity fields. All of these are stored through inherited setters. The constructor,
 * setAllAttributes and getAllAttributes share one six-position order, from the global id at index
 * 0 to the related objects at index 5.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELAGGREGATES extends IFCRELDECOMPOSES {

    public IFCRELAGGREGATES() {}
    
    public IFCRELAGGREGATES( IFCGLOBALLYUNIQUEID iFCGLOBALLYUNIQUEID,  IFCOWNERHISTORY iFCOWNERHISTORY,  IFCLABEL iFCLABEL,  IFCTEXT iFCTEXT,  IFCOBJECTDEFINITION iFCOBJECTDEFINITION,  IFCOBJECTDEFINITION_VECTOR iFCOBJECTDEFINITION_VECTOR){
        setGlobalId(iFCGLOBALLYUNIQUEID);
        setOwnerHistory(iFCOWNERHISTORY);
        setName(iFCLABEL);
        setDescription(iFCTEXT);
        setRelatingObject(iFCOBJECTDEFINITION);
        setRelatedObjects(iFCOBJECTDEFINITION_VECTOR);
    }

    /**
     * Expects at least six entries in constructor order. A short list or a mistyped entry throws,
     * with earlier setters already applied.
     */
    public void setAllAttributes(List list){
        this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        this.setName((IFCLABEL)list.get(2));
        this.setDescription((IFCTEXT)list.get(3));
        this.setRelatingObject((IFCOBJECTDEFINITION)list.get(4));
        this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)list.get(5));
    }

    /**
     * Returns exactly the six entries setAllAttributes reads, so its output can be passed straight
     * back to restore the same references.
     */
    public List getAllAttributes(){
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getRelatingObject());
        list.add(this.getRelatedObjects());
        return list;
    }
}
