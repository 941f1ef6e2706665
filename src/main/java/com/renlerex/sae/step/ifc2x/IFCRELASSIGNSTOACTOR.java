/*
 * Adds an actor and an acting role to an assignment relationship. The inherited six attributes
 * come first, then relatingActor at index 6 and actingRole at index 7. The constructor,
 * setAllAttributes and getAllAttributes follow this order, and getAllAttributes returns exactly
 * the eight entries setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOACTOR extends IFCRELASSIGNS {

    public IFCRELASSIGNSTOACTOR() {}
    
    public IFCRELASSIGNSTOACTOR( IFCGLOBALLYUNIQUEID iFCGLOBALLYUNIQUEID,  IFCOWNERHISTORY iFCOWNERHISTORY,  IFCLABEL iFCLABEL,  IFCTEXT iFCTEXT,  IFCOBJECTDEFINITION_VECTOR iFCOBJECTDEFINITION_VECTOR,  IFCOBJECTTYPEENUM iFCOBJECTTYPEENUM,  IFCACTOR iFCACTOR,  IFCACTORROLE iFCACTORROLE){
        setGlobalId(iFCGLOBALLYUNIQUEID);
        setOwnerHistory(iFCOWNERHISTORY);
        setName(iFCLABEL);
        setDescription(iFCTEXT);
        setRelatedObjects(iFCOBJECTDEFINITION_VECTOR);
        setRelatedObjectsType(iFCOBJECTTYPEENUM);
        setRelatingActor(iFCACTOR);
        setActingRole(iFCACTORROLE);
    }

    /**
     * Needs at least eight entries in constructor order. A mistyped entry throws
     * ClassCastException and leaves the earlier attributes already replaced.
     */
    public void setAllAttributes(List list){
        this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        this.setName((IFCLABEL)list.get(2));
        this.setDescription((IFCTEXT)list.get(3));
        this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)list.get(4));
        this.setRelatedObjectsType((IFCOBJECTTYPEENUM)list.get(5));
        this.setRelatingActor((IFCACTOR)list.get(6));
        this.setActingRole((IFCACTORROLE)list.get(7));
    }

    /**
     * Ends with relatingActor and actingRole, the two values held in this class.
     */
    public List getAllAttributes(){
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getRelatedObjects());
        list.add(this.getRelatedObjectsType());
        list.add(this.getRelatingActor());
        list.add(this.getActingRole());
        return list;
    }

    /**
     * Both start null and are independent. The no-argument constructor leaves them null, and
     * setting an actor does not set a role.
     */
    protected IFCACTOR relatingActor;
    protected IFCACTORROLE actingRole;

    public void setRelatingActor(IFCACTOR attribute){
        relatingActor = attribute;
    }

    public IFCACTOR getRelatingActor(){
        return relatingActor;
    }

    public void setActingRole(IFCACTORROLE attribute){
        actingRole = attribute;
    }

    public IFCACTORROLE getActingRole(){
        return actingRole;
    }
}
