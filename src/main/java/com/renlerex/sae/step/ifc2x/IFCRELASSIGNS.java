/*
 * Holds an assignment relationship: a vector of related objects and an optional object type, on
 * top of four inherited identity fields. The constructor and setAllAttributes fill six attributes
 * in one order, and getAllAttributes returns exactly those six in the same order, so a list
 * round-trips unchanged.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNS extends IFCRELATIONSHIP {

    public IFCRELASSIGNS() {}
    
    public IFCRELASSIGNS( IFCGLOBALLYUNIQUEID iFCGLOBALLYUNIQUEID,  IFCOWNERHISTORY iFCOWNERHISTORY,  IFCLABEL iFCLABEL,  IFCTEXT iFCTEXT,  IFCOBJECTDEFINITION_VECTOR iFCOBJECTDEFINITION_VECTOR,  IFCOBJECTTYPEENUM iFCOBJECTTYPEENUM){
        setGlobalId(iFCGLOBALLYUNIQUEID);
        setOwnerHistory(iFCOWNERHISTORY);
        setName(iFCLABEL);
        setDescription(iFCTEXT);
        setRelatedObjects(iFCOBJECTDEFINITION_VECTOR);
        setRelatedObjectsType(iFCOBJECTTYPEENUM);
    }

    /**
     * Index 4 must be null or an IFCOBJECTDEFINITION_VECTOR and index 5 null or an
     * IFCOBJECTTYPEENUM; otherwise ClassCastException is thrown after indices 0 to 3 are set.
     */
    public void setAllAttributes(List list){
        this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        this.setName((IFCLABEL)list.get(2));
        this.setDescription((IFCTEXT)list.get(3));
        this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)list.get(4));
        this.setRelatedObjectsType((IFCOBJECTTYPEENUM)list.get(5));
    }

    public List getAllAttributes(){
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getRelatedObjects());
        list.add(this.getRelatedObjectsType());
        return list;
    }

    /**
     * Related objects.
     */
    protected IFCOBJECTDEFINITION_VECTOR relatedObjects = new IFCOBJECTDEFINITION_VECTOR(); // Aggregation.

    /**
     * Type of the related objects.
     */
    protected IFCOBJECTTYPEENUM relatedObjectsType; // Optional.

    /**
     * Replaces the vector created at field initialisation rather than adding to it, and null is
     * accepted. Only an object built with the no-argument constructor and never given a new vector
     * keeps the initial empty one.
     */
    public void setRelatedObjects(IFCOBJECTDEFINITION_VECTOR attribute){
        relatedObjects = attribute;
    }

    public IFCOBJECTDEFINITION_VECTOR getRelatedObjects(){
        return relatedObjects;
    }

    public void setRelatedObjectsType(IFCOBJECTTYPEENUM attribute){
        relatedObjectsType = attribute;
    }

    public IFCOBJECTTYPEENUM getRelatedObjectsType(){
        return relatedObjectsType;
    }
}
