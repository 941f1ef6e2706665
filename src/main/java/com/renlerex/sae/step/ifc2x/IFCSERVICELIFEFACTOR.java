/*
 * Holds a service life factor as a property set: a predefined factor type and three measure values
 * called upper, most used and lower. These sit on top of the inherited global id, owner history,
 * name and description. The constructor and setAllAttributes assign through setters in one order.
 * getAllAttributes returns eleven values: the eight from that order, then three inherited values
 * that setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSERVICELIFEFACTOR extends IFCPROPERTYSETDEFINITION
{
    protected IFCSERVICELIFEFACTORTYPEENUM predefinedType;
    /**
     * The three measure fields share one type; this class stores each as given and never compares
     * them or checks their order.
     */
    protected IFCMEASUREVALUE upperValue;
    protected IFCMEASUREVALUE mostUsedValue;
    protected IFCMEASUREVALUE lowerValue;
    
    /**
     * All four own fields start null.
     */
    public IFCSERVICELIFEFACTOR() {
    }
    
    public IFCSERVICELIFEFACTOR(final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory, final IFCLABEL name, final IFCTEXT description, final IFCSERVICELIFEFACTORTYPEENUM predefinedType, final IFCMEASUREVALUE upperValue, final IFCMEASUREVALUE mostUsedValue, final IFCMEASUREVALUE lowerValue) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setPredefinedType(predefinedType);
        this.setUpperValue(upperValue);
        this.setMostUsedValue(mostUsedValue);
        this.setLowerValue(lowerValue);
    }
    
    @Override
    public void setAllAttributes(final List list) {
        // Slots 0 to 3 are the inherited attributes. Slots 4 to 7 hold the factor type and then
        // upper, most used and lower. Because all three values share one type, a list with upper
        // and lower swapped passes every cast and silently swaps the fields.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setPredefinedType((IFCSERVICELIFEFACTORTYPEENUM) list.get(4));
        this.setUpperValue((IFCMEASUREVALUE) list.get(5));
        this.setMostUsedValue((IFCMEASUREVALUE) list.get(6));
        this.setLowerValue((IFCMEASUREVALUE) list.get(7));
    }
    
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getPredefinedType());
        list.add(this.getUpperValue());
        list.add(this.getMostUsedValue());
        list.add(this.getLowerValue());
        // Slots 8 to 10 come from inherited getters; setAllAttributes ignores them, so they are
        // output only.
        list.add(this.getHasAssociations());
        list.add(this.getPropertyDefinitionOf());
        list.add(this.getDefinesType());
        return list;
    }
    
    public void setPredefinedType(final IFCSERVICELIFEFACTORTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }
    
    public IFCSERVICELIFEFACTORTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
    
    public void setUpperValue(final IFCMEASUREVALUE upperValue) {
        this.upperValue = upperValue;
    }
    
    public IFCMEASUREVALUE getUpperValue() {
        return this.upperValue;
    }
    
    public void setMostUsedValue(final IFCMEASUREVALUE mostUsedValue) {
        this.mostUsedValue = mostUsedValue;
    }
    
    public IFCMEASUREVALUE getMostUsedValue() {
        return this.mostUsedValue;
    }
    
    public void setLowerValue(final IFCMEASUREVALUE lowerValue) {
        this.lowerValue = lowerValue;
    }
    
    public IFCMEASUREVALUE getLowerValue() {
        return this.lowerValue;
    }
}
