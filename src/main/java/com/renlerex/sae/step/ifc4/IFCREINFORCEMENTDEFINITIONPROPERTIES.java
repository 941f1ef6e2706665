package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An IfcReinforcementDefinitionProperties is a property set definition that allows reinforcement bar definitions to be applied the bar distribution of the smallest usually to the largest dimension of the section, with separate identifiers indicating type, and the identifiers that refer to the profile of the section.  The descriptions given correspond to the description provided in BS8666.
 */
public class IFCREINFORCEMENTDEFINITIONPROPERTIES extends IFCPREDEFINEDPROPERTYSET {
    /**
     * <em>In the BS8666 type definition schema the definition type encompasses a stored list that generates the list of section definitions and identifiers. A code is generated for each of the reinforcement definitions which will allow a section to refer to each of the individual bar definitions a list of each of the sections reinforcing bar lists that indicate the bar locations on opposite faces of the section.</em>
     */
    protected IFCLABEL definitionType;
    /**
     * The collection of section definitions.
     */
    protected List<IFCSECTIONREINFORCEMENTPROPERTIES> reinforcementSectionDefinitions = null;

    /**
     * Fields declared here stay null, yet getReinforcementSectionDefinitions still reads as an
     * empty list.
     */
    public IFCREINFORCEMENTDEFINITIONPROPERTIES() {
    }

    /**
     * Arguments mirror indices 0 to 5 of setAllAttributes.
     */
    public IFCREINFORCEMENTDEFINITIONPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL definitionType, List<IFCSECTIONREINFORCEMENTPROPERTIES> reinforcementSectionDefinitions) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setDefinitionType(definitionType);
        setReinforcementSectionDefinitions(reinforcementSectionDefinitions);
    }

    @Override
    public void setAllAttributes(List list) {
        // Positional: needs at least 6 entries. Fewer throws IndexOutOfBoundsException and a wrong
        // type throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));    
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));    
        setName((IFCLABEL)list.get(2));    
        setDescription((IFCTEXT)list.get(3));    
        setDefinitionType((IFCLABEL)list.get(4));    
        // Unchecked generic cast: element types are not verified here, so a wrong element fails
        // only when it is read.
        setReinforcementSectionDefinitions((List<IFCSECTIONREINFORCEMENTPROPERTIES>)list.get(5));
    }

    @Override
    public List getAllAttributes() {
        // Returns 11 entries: the 6 attributes at 0 to 5, then five inverse relations from index 6
        // that setAllAttributes never reads.
        List retList = new ArrayList();
        retList.add(getGlobalId());
        retList.add(getOwnerHistory());
        retList.add(getName());
        retList.add(getDescription());
        retList.add(getDefinitionType());
        retList.add(getReinforcementSectionDefinitions());
        retList.add(getHasContext());
        retList.add(getHasAssociations());
        retList.add(getDefinesType());
        retList.add(getIsDefinedBy());
        retList.add(getDefinesOccurrence());
        return retList;
    }

    /**
	 * <em>In the BS8666 type definition schema the definition type encompasses a stored list that generates the list of section definitions and identifiers. A code is generated for each of the reinforcement definitions which will allow a section to refer to each of the individual bar definitions a list of each of the sections reinforcing bar lists that indicate the bar locations on opposite faces of the section.</em>
	 */
	public void setDefinitionType( IFCLABEL value ) { 
		this.definitionType = value;
	}
	
	/**
	 * <em>In the BS8666 type definition schema the definition type encompasses a stored list that generates the list of section definitions and identifiers. A code is generated for each of the reinforcement definitions which will allow a section to refer to each of the individual bar definitions a list of each of the sections reinforcing bar lists that indicate the bar locations on opposite faces of the section.</em>
	 */
	public IFCLABEL getDefinitionType() { 
		return this.definitionType; 
	}

    /**
	 * The collection of section definitions.
	 */
	public void setReinforcementSectionDefinitions( List<IFCSECTIONREINFORCEMENTPROPERTIES> value ) { 
		// Keeps the caller's list itself, not a copy.
		this.reinforcementSectionDefinitions = value;
	}
	
	/**
	 * The collection of section definitions.
	 */
	public List<IFCSECTIONREINFORCEMENTPROPERTIES> getReinforcementSectionDefinitions() { 
		// Null reads as an immutable empty list, so adding through the getter throws
		// UnsupportedOperationException until a list has been set.
		return reinforcementSectionDefinitions == null ? Collections.emptyList() : reinforcementSectionDefinitions;
	}
}
