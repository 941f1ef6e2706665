/*
 * Adds no fields of its own: the constructor and setAllAttributes set the four inherited explicit
 * attributes, and getAllAttributes reports them followed by five inherited relation values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//= ENTITY
/**
* A predefined property set is a specific property set that is provided by IFC for the definition of a predefined content of information.
*/
public class IFCPREDEFINEDPROPERTYSET
    extends IFCPROPERTYSETDEFINITION
{

    //= CONSTRUCTORS

    public IFCPREDEFINEDPROPERTYSET() {
    }
    
    /**
     * Arguments go in the index order that setAllAttributes uses, 0 to 3.
     */
    public IFCPREDEFINEDPROPERTYSET(IFCGLOBALLYUNIQUEID inGlobalId, IFCOWNERHISTORY inOwnerHistory, IFCLABEL inName, IFCTEXT inDescription) {
        setGlobalId(inGlobalId);
        setOwnerHistory(inOwnerHistory);
        setName(inName);
        setDescription(inDescription);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // Only indices 0 to 3 are read; a list with fewer entries throws
        // IndexOutOfBoundsException.
        setGlobalId((IFCGLOBALLYUNIQUEID)inParameters.get(0));
        setOwnerHistory((IFCOWNERHISTORY)inParameters.get(1));
        setName((IFCLABEL)inParameters.get(2));
        setDescription((IFCTEXT)inParameters.get(3));
    }

    @Override
    public List getAllAttributes()
    {
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        // From index 4 on come inherited relation values that neither setter path assigns, for
        // nine values in total.
        attributes.add(getHasContext());
        attributes.add(getHasAssociations());
        attributes.add(getDefinesType());
        attributes.add(getIsDefinedBy());
        attributes.add(getDefinesOccurrence());
        return attributes;
    }



}
