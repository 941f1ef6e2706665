/*
 * Holds a relationship record with eight positional attributes: the six inherited from
 * IFCRELASSIGNS, then a relating process at index 6 and a quantity at index 7. The constructor and
 * setAllAttributes both route every value through the setters, in the order that getAllAttributes
 * later emits. The two list methods must therefore agree on every index. The related-objects type
 * always arrives through the IFCSTRIPPEDOPTIONAL overload and so is stored as null on both paths.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOPROCESS extends IFCRELASSIGNS {

    /**
     * Attribute at index 6; typed IFCPROCESSSELECT rather than a concrete class.
     */
    protected IFCPROCESSSELECT relatingProcess;
    /**
     * Attribute at index 7; null until set.
     */
    protected IFCMEASUREWITHUNIT quantityInProcess;


    /**
     * Constructor
     **/
    public IFCRELASSIGNSTOPROCESS() {
        //BLANK
    }


    /**
     * Constructor with all attributes
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param relatedObjects
     * @param relatedObjectsType
     * @param relatingProcess
     * @param quantityInProcess
     **/
    public IFCRELASSIGNSTOPROCESS(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects,
        IFCSTRIPPEDOPTIONAL relatedObjectsType, IFCPROCESSSELECT relatingProcess,
        IFCMEASUREWITHUNIT quantityInProcess) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        // The stripped-optional overload discards the argument and nulls the type field, so a
        // non-null value passed here is not kept.
        setRelatedObjectsType(relatedObjectsType);
        setRelatingProcess(relatingProcess);
        setQuantityInProcess(quantityInProcess);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // Each get is followed by a cast to the attribute's declared type. A null entry is
        // accepted at any index, while a missing index throws IndexOutOfBoundsException. For
        // example, a seven-entry list fails at get(7) after indices 0 to 6 have already been
        // stored, so the object is left partly updated.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
        setRelatingProcess((IFCPROCESSSELECT) attributes.get(6));
        setQuantityInProcess((IFCMEASUREWITHUNIT) attributes.get(7));
    }


    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getRelatedObjects());
        attributes.add(getRelatedObjectsType());
        // Order here must match the casts in setAllAttributes; swapping indices 6 and 7 in only
        // one method would make the cast fail on the next round trip.
        attributes.add(getRelatingProcess());
        attributes.add(getQuantityInProcess());
        return attributes;
    }


    /**
     * Set the RelatingProcess attribute
     * @param relatingProcess
     **/
    public void setRelatingProcess(IFCPROCESSSELECT relatingProcess) {
        this.relatingProcess = relatingProcess;
    }


    /**
     * Get the RelatingProcess attribute
     **/
    public IFCPROCESSSELECT getRelatingProcess() {
        return this.relatingProcess;
    }


    /**
     * Set the QuantityInProcess attribute
     * @param quantityInProcess
     **/
    public void setQuantityInProcess(IFCMEASUREWITHUNIT quantityInProcess) {
        // Reference assignment only; the measure object is shared with the caller.
        this.quantityInProcess = quantityInProcess;
    }


    /**
     * Get the QuantityInProcess attribute
     **/
    public IFCMEASUREWITHUNIT getQuantityInProcess() {
        return this.quantityInProcess;
    }
}
