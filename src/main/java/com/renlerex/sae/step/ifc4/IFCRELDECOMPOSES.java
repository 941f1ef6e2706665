package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: The objectified relationship (IfcRelDecomposes) that defines 
 * decomposition relationships between objects.
 */
public class IFCRELDECOMPOSES extends IFCRELATIONSHIP {

    /** 
     * Default constructor.
     */
    public IFCRELDECOMPOSES() { }

    /**
     * IfcRelDecomposes constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     */
    public IFCRELDECOMPOSES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Positions 0 to 3 mirror getAllAttributes. Fewer than four entries throws
        // IndexOutOfBoundsException, and a wrong type throws ClassCastException once earlier
        // setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     */
    @Override
    public List getAllAttributes() {
        // A fresh list on every call, holding only the four inherited relationship attributes.
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());

        return allAttributes;
    }
}
