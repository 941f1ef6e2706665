/*
 * Holds the type-level description of an event: three event values added to the nine explicit
 * values inherited through IFCTYPEPROCESS. The constructor and setAllAttributes fill all twelve in
 * one order, positions 0 to 11. getAllAttributes emits those twelve first and then nine further
 * superclass values that setAllAttributes does not read back. Setters keep every reference as
 * given, and nothing checks that the trigger type and the user-defined trigger label agree.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEVENTTYPE extends IFCTYPEPROCESS
{
    // -----------------------------------------------------------------------
    // Attributes and their public accessor methods
    // -----------------------------------------------------------------------
    
    protected IFCEVENTTYPEENUM predefinedType;
    protected IFCEVENTTRIGGERTYPEENUM eventTriggerType;
    protected IFCLABEL userDefinedEventTriggerType;
    
    
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public IFCEVENTTYPE()
    {
    }

    /**
     * HasPropertySets is the only collection argument, and it is passed straight to
     * setHasPropertySets without wrapping.
     */
    public IFCEVENTTYPE(IFCGLOBALLYUNIQUEID GlobalId,
						IFCOWNERHISTORY OwnerHistory,
    					IFCLABEL Name,
        			    IFCTEXT Description,
        			    IFCIDENTIFIER ApplicableOccurrence,
        			    List<IFCPROPERTYSETDEFINITION> HasPropertySets,
        			    IFCIDENTIFIER Identification,
        			    IFCTEXT LongDescription,
        			    IFCLABEL ProcessType,
        			    IFCEVENTTYPEENUM PredefinedType,
        			    IFCEVENTTRIGGERTYPEENUM EventTriggerType,
        			    IFCLABEL UserDefinedEventTriggerType)
	{
    	setGlobalId(GlobalId);
    	setOwnerHistory(OwnerHistory);
		setName(Name);
		setDescription(Description);
		setApplicableOccurrence(ApplicableOccurrence);
		setHasPropertySets(HasPropertySets);
		setIdentification(Identification);
		setLongDescription(LongDescription);
		setProcessType(ProcessType);
		setPredefinedType(PredefinedType);
		setEventTriggerType(EventTriggerType);
		setUserDefinedEventTriggerType(UserDefinedEventTriggerType);
	}

    // -----------------------------------------------------------------------
    // Sets all attributes of the class and its super classes, in schema
    // order.
    // -----------------------------------------------------------------------
    
    @Override
    public void setAllAttributes(List AllAttributes)
    {
        // Reads positions 0 to 11. A shorter list throws IndexOutOfBoundsException partway
        // through, after the earlier setters have already run.
        setGlobalId((IFCGLOBALLYUNIQUEID)AllAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)AllAttributes.get(1));
    	setName((IFCLABEL)AllAttributes.get(2));
        setDescription((IFCTEXT)AllAttributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)AllAttributes.get(4));
        // The cast is only to raw List, so elements are not checked here. A list holding objects
        // other than IFCPROPERTYSETDEFINITION is accepted and fails only when an element is later
        // read as that type.
        setHasPropertySets((List)AllAttributes.get(5));
        setIdentification((IFCIDENTIFIER)AllAttributes.get(6));
        setLongDescription((IFCTEXT)AllAttributes.get(7));
        setProcessType((IFCLABEL)AllAttributes.get(8));	
        setPredefinedType((IFCEVENTTYPEENUM)AllAttributes.get(9));
        setEventTriggerType((IFCEVENTTRIGGERTYPEENUM)AllAttributes.get(10));
        setUserDefinedEventTriggerType((IFCLABEL)AllAttributes.get(11));
    }

    // -----------------------------------------------------------------------
    // Returns all attributes of the class and its super classes, starting in
    // the order used by the setter.
    // -----------------------------------------------------------------------
    
    @Override
    public List getAllAttributes()
    {
        // Builds 21 elements in all. Indices 0 to 11 line up with setAllAttributes, then
        // HasAssignments sits at 12 through OperatesOn at 20.
        ArrayList AttrList = new ArrayList();
        AttrList.add(getGlobalId());
        AttrList.add(getOwnerHistory());
    	AttrList.add(getName());
        AttrList.add(getDescription());
        AttrList.add(getApplicableOccurrence());
        AttrList.add(getHasPropertySets());
        AttrList.add(getIdentification());
        AttrList.add(getLongDescription());
        AttrList.add(getProcessType());
        AttrList.add(getPredefinedType());
        AttrList.add(getEventTriggerType());
        AttrList.add(getUserDefinedEventTriggerType());
        AttrList.add(getHasAssignments());
        AttrList.add(getNests());
        AttrList.add(getIsNestedBy());
        AttrList.add(getHasContext());
        AttrList.add(getIsDecomposedBy());
        AttrList.add(getDecomposes());
        AttrList.add(getHasAssociations());
        // Types stands where IFCEVENT lists IsDeclaredBy through IsSuccessorFrom. The two classes'
        // lists therefore differ in length (21 against 25) and in what follows their explicit
        // values.
        AttrList.add(getTypes());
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
    
}
