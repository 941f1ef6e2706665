/*
 * Adds a timeForTask value to an assignment-to-control relationship; all other attributes are
 * stored by inherited setters. The constructor, setAllAttributes and getAllAttributes use one
 * eight-position order: the six assignment fields, then the relating control at index 6 and
 * timeForTask at index 7. Because getAllAttributes returns exactly those eight, its result can be
 * fed back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTASKS extends IFCRELASSIGNSTOCONTROL {

    public IFCRELASSIGNSTASKS() {}
    
    public IFCRELASSIGNSTASKS( IFCGLOBALLYUNIQUEID iFCGLOBALLYUNIQUEID,  IFCOWNERHISTORY iFCOWNERHISTORY,  IFCLABEL iFCLABEL,  IFCTEXT iFCTEXT,  IFCOBJECTDEFINITION_VECTOR iFCOBJECTDEFINITION_VECTOR,  IFCOBJECTTYPEENUM iFCOBJECTTYPEENUM,  IFCCONTROL iFCCONTROL,  IFCSCHEDULETIMECONTROL iFCSCHEDULETIMECONTROL){
        setGlobalId(iFCGLOBALLYUNIQUEID);
        setOwnerHistory(iFCOWNERHISTORY);
        setName(iFCLABEL);
        setDescription(iFCTEXT);
        setRelatedObjects(iFCOBJECTDEFINITION_VECTOR);
        setRelatedObjectsType(iFCOBJECTTYPEENUM);
        setRelatingControl(iFCCONTROL);
        setTimeForTask(iFCSCHEDULETIMECONTROL);
    }

    /**
     * Requires eight entries. An index 6 that is not null or an IFCCONTROL throws
     * ClassCastException before timeForTask is touched.
     */
    public void setAllAttributes(List list){
        this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        this.setName((IFCLABEL)list.get(2));
        this.setDescription((IFCTEXT)list.get(3));
        this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)list.get(4));
        this.setRelatedObjectsType((IFCOBJECTTYPEENUM)list.get(5));
        this.setRelatingControl((IFCCONTROL)list.get(6));
        this.setTimeForTask((IFCSCHEDULETIMECONTROL)list.get(7));
    }

    /**
     * Index 7 is the only attribute this class stores itself. The other seven come from inherited
     * getters.
     */
    public List getAllAttributes(){
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getRelatedObjects());
        list.add(this.getRelatedObjectsType());
        list.add(this.getRelatingControl());
        list.add(this.getTimeForTask());
        return list;
    }

    /**
     * Null until set; no check ties it to the relating control.
     */
    protected IFCSCHEDULETIMECONTROL timeForTask;

    public void setTimeForTask(IFCSCHEDULETIMECONTROL attribute){
        timeForTask = attribute;
    }

    public IFCSCHEDULETIMECONTROL getTimeForTask(){
        return timeForTask;
    }
}
