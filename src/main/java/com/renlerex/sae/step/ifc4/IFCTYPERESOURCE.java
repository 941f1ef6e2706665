/*
 * Holds the attributes of a resource type object and converts them to and from a positional list.
 * The constructor and setAllAttributes assign the same nine values in the same order: six through
 * inherited setters, then the three fields declared here. getAllAttributes returns those nine at
 * indices 0 to 8, followed by nine values read through getters, ending with getResourceOf. The
 * list it produces is therefore twice as long as the part setAllAttributes reads back. resourceOf
 * is not assigned by either path; it stays null until setResourceOf is called, and its getter
 * turns that null into an empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Partial implementation of IfcTypeResource entity from the IFC4 specification.
 */
public class IFCTYPERESOURCE extends IFCTYPEOBJECT implements IFCRESOURCESELECT
{
    /**
     * These three fields are read back at indices 6, 7 and 8. Each stays null until set, and its
     * getter returns that null as is, unlike resourceOf.
     */
    protected IFCIDENTIFIER     identification;
    protected IFCTEXT           longDescription;
    protected IFCLABEL          resourceType;

    // INVERSE
    protected List<IFCRELASSIGNSTORESOURCE> resourceOf = null;

    /**
     * Leaves this class's fields null so a reader can fill the object afterwards through
     * setAllAttributes.
     */
    public IFCTYPERESOURCE()
    {
    }

    /**
     * Uses the same setters in the same order as setAllAttributes, so building from arguments or
     * from a list reaches the same state.
     */
    public IFCTYPERESOURCE(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCIDENTIFIER applicableOccurrence,
        List<IFCPROPERTYSETDEFINITION> hasPropertySets,
        IFCIDENTIFIER identification,
        IFCTEXT longDescription,
        IFCLABEL resourceType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setIdentification(identification);
        setLongDescription(longDescription);
        setResourceType(resourceType);
    }

    @Override
    public void setAllAttributes(List list)
    {
        // Expects at least nine entries laid out like the start of getAllAttributes. With a
        // standard list, a shorter list throws IndexOutOfBoundsException, and an entry of another
        // type throws ClassCastException. Entries past index 8 are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        // This is an unchecked raw cast: only the list itself is checked here, so wrong element
        // types surface later, when elements are read.
        setHasPropertySets((List) list.get(5));
        setIdentification((IFCIDENTIFIER) list.get(6));
        setLongDescription((IFCTEXT) list.get(7));
        setResourceType((IFCLABEL) list.get(8));

    }

    @Override
    public List getAllAttributes()
    {

        ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getIdentification());
        list.add(getLongDescription());
        list.add(getResourceType());
        // From here on the values come only from getters. Passing this list back to
        // setAllAttributes drops indices 9 to 17.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
        list.add(getResourceOf());

        return list;
    }

    /**
     * Sets the IfcIdentifier object.
     */
    public void setIdentification(IFCIDENTIFIER identification)
    {
        this.identification = identification;
    }

    /**
     * Returns the IfcIdentifier object if it exists, null otherwise.
     */
    public IFCIDENTIFIER getIdentification()
    {
        return identification;
    }

    /**
     * Sets the IfcText object.
     */
    public void setLongDescription(IFCTEXT longDescription)
    {
        this.longDescription = longDescription;
    }

    /**
     * Returns the IfcText object if it exists, null otherwise.
     */
    public IFCTEXT getLongDescription()
    {
        return longDescription;
    }

    /**
     * Sets the IfcLabel object.
     */
    public void setResourceType(IFCLABEL resourceType)
    {
        this.resourceType = resourceType;
    }

    /**
     * Returns the IfcLabel object if it exists, null otherwise.
     */
    public IFCLABEL getResourceType()
    {
        return resourceType;
    }

    public void setResourceOf(List<IFCRELASSIGNSTORESOURCE> resourceOf)
    {
        // Stores the given reference without copying it. Passing null brings back the empty-list
        // result of the getter.
        this.resourceOf = resourceOf;
    }

    public List<IFCRELASSIGNSTORESOURCE> getResourceOf()
    {
        // Collections.emptyList is immutable, so adding to the result fails while the field is
        // null. A non-null list is returned itself, so changes made through it change this object.
        return resourceOf == null ? Collections.emptyList() : resourceOf;
    }
}
