/*
 * Holds one event process: four event-specific values on top of the seven explicit values
 * inherited through IFCPROCESS. Values arrive either through the eleven-argument constructor or
 * through setAllAttributes, which takes them from a positional list. getAllAttributes writes them
 * out in the same positions 0 to 10 and then appends further superclass values, so its list can be
 * handed straight back to setAllAttributes. No value is checked or copied: every setter stores the
 * reference it is given, nulls included.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEVENT extends IFCPROCESS
{
    // -----------------------------------------------------------------------
    // Attributes and their public accessor methods
    // -----------------------------------------------------------------------
    
    protected IFCEVENTTYPEENUM predefinedType;
    /**
     * Nothing here ties this value to userDefinedEventTriggerType; either can be set without the
     * other.
     */
    protected IFCEVENTTRIGGERTYPEENUM eventTriggerType;
    protected IFCLABEL userDefinedEventTriggerType;
    protected IFCEVENTTIME eventOccurenceTime;
    
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public IFCEVENT()
    {
    }
    
    /**
     * Sets the seven inherited values first and then this class's four, matching setAllAttributes
     * positions 0 to 10.
     */
    public IFCEVENT(IFCGLOBALLYUNIQUEID GlobalId,
    					IFCOWNERHISTORY OwnerHistory,
    					IFCLABEL Name,
                        IFCTEXT Description,
                        IFCLABEL ObjectType,
                        IFCIDENTIFIER Identification,
                        IFCTEXT LongDescription,
                        IFCEVENTTYPEENUM PredefinedType,
                        IFCEVENTTRIGGERTYPEENUM EventTriggerType,
                        IFCLABEL UserDefinedEventTriggerType,
                        IFCEVENTTIME EventOccurenceTime)
    {
        setGlobalId(GlobalId);
        setOwnerHistory(OwnerHistory);
    	setName(Name);
        setDescription(Description);
        setObjectType(ObjectType);
        setIdentification(Identification);
        setLongDescription(LongDescription);
    	setPredefinedType(PredefinedType);
    	setEventTriggerType(EventTriggerType);
    	setUserDefinedEventTriggerType(UserDefinedEventTriggerType);
    	setEventOccurenceTime(EventOccurenceTime);
	}

    // -----------------------------------------------------------------------
    // Sets all attributes of the class and its super classes, in schema
    // order.
    // -----------------------------------------------------------------------
    
    @Override
    public void setAllAttributes(List AllAttributes)
    {
        // Positions are fixed, from GlobalId at 0 to EventOccurenceTime at 10. A list with fewer
        // than 11 elements throws IndexOutOfBoundsException, a wrong element type throws
        // ClassCastException, and a null element is stored as null. Setters run one by one, so a
        // failure at index 8 leaves indices 0 to 7 already applied. Elements past index 10 are
        // ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID)AllAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)AllAttributes.get(1));
    	setName((IFCLABEL)AllAttributes.get(2));
        setDescription((IFCTEXT)AllAttributes.get(3));
        setObjectType((IFCLABEL)AllAttributes.get(4));
        setIdentification((IFCIDENTIFIER)AllAttributes.get(5));
        setLongDescription((IFCTEXT)AllAttributes.get(6));
    	setPredefinedType((IFCEVENTTYPEENUM)AllAttributes.get(7));
    	setEventTriggerType((IFCEVENTTRIGGERTYPEENUM)AllAttributes.get(8));
    	setUserDefinedEventTriggerType((IFCLABEL)AllAttributes.get(9));
        setEventOccurenceTime((IFCEVENTTIME)AllAttributes.get(10));

    }

    // -----------------------------------------------------------------------
    // Returns all attributes of the class and its super classes, starting in
    // the order used by the setter.
    // -----------------------------------------------------------------------
    
    @Override
    public List getAllAttributes()
    {
        // The raw ArrayList is mutable and holds mixed types, so callers must cast each element by
        // its position.
        ArrayList AttrList = new ArrayList();
        AttrList.add(getGlobalId());
        AttrList.add(getOwnerHistory());
    	AttrList.add(getName());
        AttrList.add(getDescription());
        AttrList.add(getObjectType());
        AttrList.add(getIdentification());
        AttrList.add(getLongDescription());
        AttrList.add(getPredefinedType());
    	AttrList.add(getEventTriggerType());
    	AttrList.add(getUserDefinedEventTriggerType());
        AttrList.add(getEventOccurenceTime());
        // From here the list carries 14 further superclass values at indices 11 to 24, 25 elements
        // in all. setAllAttributes never reads them, so a round trip does not restore them.
        AttrList.add(getHasAssignments());
        AttrList.add(getNests());
        AttrList.add(getIsNestedBy());
        AttrList.add(getHasContext());
        AttrList.add(getIsDecomposedBy());
        AttrList.add(getDecomposes());
        AttrList.add(getHasAssociations());
        AttrList.add(getIsDeclaredBy());
        AttrList.add(getDeclares());
        AttrList.add(getIsTypedBy());
        AttrList.add(getIsDefinedBy());
        AttrList.add(getIsPredecessorTo());
        AttrList.add(getIsSuccessorFrom());
        AttrList.add(getOperatesOn());
        return AttrList;
    }

    // -----------------------------------------------------------------------
    // Class specific getter and setter methods.
    // -----------------------------------------------------------------------

    public void setPredefinedType(IFCEVENTTYPEENUM PredefinedType) {this.predefinedType = PredefinedType;} 
    public IFCEVENTTYPEENUM getPredefinedType() {return predefinedType;}
    
    public void setEventTriggerType(IFCEVENTTRIGGERTYPEENUM EventTriggerType) {this.eventTriggerType = EventTriggerType;} 
    public IFCEVENTTRIGGERTYPEENUM getEventTriggerType() {return eventTriggerType;}
    
    public void setUserDefinedEventTriggerType(IFCLABEL UserDefinedEventTriggerType) {this.userDefinedEventTriggerType = UserDefinedEventTriggerType;} 
    public IFCLABEL getUserDefinedEventTriggerType() {return userDefinedEventTriggerType;}
    
    /**
     * Keeps the IFCEVENTTIME reference itself, so later changes to that object show through this
     * event.
     */
    public void setEventOccurenceTime(IFCEVENTTIME EventOccurenceTime) {this.eventOccurenceTime = EventOccurenceTime;} 
    public IFCEVENTTIME getEventOccurenceTime() {return eventOccurenceTime;}
    
}
