/*
 * Holds a service life record, which adds a life type and a duration to the inherited control
 * attributes. The full constructor and setAllAttributes set the five inherited attributes and then
 * the two own ones through setters, in one shared order. getAllAttributes returns thirteen values:
 * those seven, then six inherited values that setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSERVICELIFE extends IFCCONTROL
{
    protected IFCSERVICELIFETYPEENUM serviceLifeType;
    protected IFCTIMEMEASURE serviceLifeDuration;
    
    /**
     * Leaves both own fields null.
     */
    public IFCSERVICELIFE() {
    }
    
    public IFCSERVICELIFE(final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory, final IFCLABEL name, final IFCTEXT description, final IFCLABEL objectType, final IFCSERVICELIFETYPEENUM serviceLifeType, final IFCTIMEMEASURE serviceLifeDuration) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setServiceLifeType(serviceLifeType);
        this.setServiceLifeDuration(serviceLifeDuration);
    }
    
    @Override
    public void setAllAttributes(final List list) {
        // Slots 0 to 4 are global id, owner history, name, description and object type; slot 5 is
        // the life type and slot 6 the duration. Each element is cast, so a value of another type
        // throws ClassCastException at that slot after the earlier slots are already applied.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setObjectType((IFCLABEL) list.get(4));
        this.setServiceLifeType((IFCSERVICELIFETYPEENUM) list.get(5));
        this.setServiceLifeDuration((IFCTIMEMEASURE) list.get(6));
    }
    
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getServiceLifeType());
        list.add(this.getServiceLifeDuration());
        // Slots 7 to 12 come from inherited getters and are output only.
        list.add(this.getHasAssignments());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getIsDefinedBy());
        list.add(this.getControls());
        return list;
    }
    
    public void setServiceLifeType(final IFCSERVICELIFETYPEENUM serviceLifeType) {
        this.serviceLifeType = serviceLifeType;
    }
    
    public IFCSERVICELIFETYPEENUM getServiceLifeType() {
        return this.serviceLifeType;
    }
    
    /**
     * Stores the measure as given; no unit or range is checked here.
     */
    public void setServiceLifeDuration(final IFCTIMEMEASURE serviceLifeDuration) {
        this.serviceLifeDuration = serviceLifeDuration;
    }
    
    public IFCTIMEMEASURE getServiceLifeDuration() {
        return this.serviceLifeDuration;
    }
}
