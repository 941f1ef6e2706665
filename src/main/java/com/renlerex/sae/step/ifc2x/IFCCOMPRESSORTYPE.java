/*
 * Holds a compressor type entity as ten explicit attributes: nine are stored through inherited
 * setters and the last, the predefined type, is kept in this class. The full constructor and
 * setAllAttributes fill them in the same fixed order: global id, owner history, name, description,
 * applicable occurrence, property sets, representation maps, tag, element type, predefined type.
 * getAllAttributes reports them in that order at indices 0 to 9 and then appends inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOMPRESSORTYPE extends IFCFLOWMOVINGDEVICETYPE
{
    /**
     * This is the only attribute this class adds. It stays null after the no-argument constructor
     * until setPredefinedType or setAllAttributes runs.
     */
    protected IFCCOMPRESSORTYPEENUM predefinedType;

    public IFCCOMPRESSORTYPE()
    {
    }

    /**
     * Each value goes through its setter rather than straight into a field, so any subclass
     * override of those setters also runs during construction.
     */
    public IFCCOMPRESSORTYPE(IFCGLOBALLYUNIQUEID globalId,
                             IFCOWNERHISTORY ownerHistory,
                             IFCLABEL name,
                             IFCTEXT description,
                             IFCLABEL applicableOccurrence,
                             IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
                             IFCREPRESENTATIONMAP_VECTOR representationMaps,
                             IFCLABEL tag,
                             IFCLABEL elementType,
                             IFCCOMPRESSORTYPEENUM predefinedType)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    /**
     * v needs at least ten entries, with index 9 holding the predefined type. A shorter list
     * throws IndexOutOfBoundsException partway through, and a wrongly typed entry throws
     * ClassCastException, in both cases after the earlier setters have already run. Null entries
     * cast without error and are stored.
     */
    public void setAllAttributes(List v)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) v.get(1));
        this.setName((IFCLABEL) v.get(2));
        this.setDescription((IFCTEXT) v.get(3));
        this.setApplicableOccurrence((IFCLABEL) v.get(4));
        this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) v.get(5));
        this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) v.get(6));
        this.setTag((IFCLABEL) v.get(7));
        this.setElementType((IFCLABEL) v.get(8));
        this.setPredefinedType((IFCCOMPRESSORTYPEENUM) v.get(9));
    }

    /**
     * Builds a new 15-entry list on each call. Entries may be null, since no getter result is
     * checked.
     */
    public List getAllAttributes()
    {
        List collection = new ArrayList();
        collection.add(this.getGlobalId());
        collection.add(this.getOwnerHistory());
        collection.add(this.getName());
        collection.add(this.getDescription());
        collection.add(this.getApplicableOccurrence());
        collection.add(this.getHasPropertySets());
        collection.add(this.getRepresentationMaps());
        collection.add(this.getTag());
        collection.add(this.getElementType());
        collection.add(this.getPredefinedType());
        // Indices 10 to 14 have no slot in setAllAttributes or the constructor; they come only
        // from inherited getters.
        collection.add(this.getHasAssignments());
        collection.add(this.getIsDecomposedBy());
        collection.add(this.getDecomposes());
        collection.add(this.getHasAssociations());
        collection.add(this.getObjectTypeOf());
        return collection;
    }
    public void setPredefinedType(IFCCOMPRESSORTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCCOMPRESSORTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

}
