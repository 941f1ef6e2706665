/*
 * Represents a port product with three relation lists of its own on top of the product attributes
 * it inherits. The constructor and setAllAttributes fill only the seven explicit attributes at
 * indices 0 to 6, while the three lists change only through their setters. getAllAttributes
 * reports 24 values: the seven explicit ones, then the inherited relation values, and last
 * containedIn, connectedFrom and connectedTo.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//= ENTITY
/**
* A port is used as a connection to one or more elements of a system.
*/
public class IFCPORT
    extends IFCPRODUCT
{

    //= ATTRIBUTES

    protected List<IFCRELCONNECTSPORTTOELEMENT> containedIn = null;
    /**
     * Both lists hold port-to-port relations and start null; their getters turn null into an empty
     * list.
     */
    protected List<IFCRELCONNECTSPORTS> connectedFrom = null;
    protected List<IFCRELCONNECTSPORTS> connectedTo = null;

    //= CONSTRUCTORS

    public IFCPORT() {
    }
    
    /**
     * Parameter order matches the indices read by setAllAttributes, so either path gives the same
     * explicit attributes.
     */
    public IFCPORT(IFCGLOBALLYUNIQUEID inGlobalId, IFCOWNERHISTORY inOwnerHistory, IFCLABEL inName, IFCTEXT inDescription, IFCLABEL inObjectType, IFCOBJECTPLACEMENT inObjectPlacement, IFCPRODUCTREPRESENTATION inRepresentation) {
        setGlobalId(inGlobalId);
        setOwnerHistory(inOwnerHistory);
        setName(inName);
        setDescription(inDescription);
        setObjectType(inObjectType);
        setObjectPlacement(inObjectPlacement);
        setRepresentation(inRepresentation);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // Each value is cast to its declared type; a wrong type at any index throws
        // ClassCastException after the earlier setters have run, leaving the port partly updated.
        setGlobalId((IFCGLOBALLYUNIQUEID)inParameters.get(0));
        setOwnerHistory((IFCOWNERHISTORY)inParameters.get(1));
        setName((IFCLABEL)inParameters.get(2));
        setDescription((IFCTEXT)inParameters.get(3));
        setObjectType((IFCLABEL)inParameters.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)inParameters.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)inParameters.get(6));
    }

    @Override
    public List getAllAttributes()
    {
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        // From here on come inherited relation values that neither the constructor nor
        // setAllAttributes assigns.
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        // The port's own lists close the sequence at indices 21, 22 and 23.
        attributes.add(getContainedIn());
        attributes.add(getConnectedFrom());
        attributes.add(getConnectedTo());
        return attributes;
    }

    public void setContainedIn(List<IFCRELCONNECTSPORTTOELEMENT> inContainedIn) {
        containedIn = inContainedIn;
    }
    
    /**
     * Returns an immutable empty list while unset, otherwise the stored list itself.
     */
    public List<IFCRELCONNECTSPORTTOELEMENT> getContainedIn() {
        if (containedIn == null) {
            return Collections.emptyList();
        }
        else {
            return containedIn;
        }
    }
    
    public void setConnectedFrom(List<IFCRELCONNECTSPORTS> inConnectedFrom) {
        connectedFrom = inConnectedFrom;
    }
    
    public List<IFCRELCONNECTSPORTS> getConnectedFrom() {
        if (connectedFrom == null) {
            return Collections.emptyList();
        }
        else {
            return connectedFrom;
        }
    }
    
    public void setConnectedTo(List<IFCRELCONNECTSPORTS> inConnectedTo) {
        connectedTo = inConnectedTo;
    }
    
    public List<IFCRELCONNECTSPORTS> getConnectedTo() {
        if (connectedTo == null) {
            return Collections.emptyList();
        }
        else {
            return connectedTo;
        }
    }



}
