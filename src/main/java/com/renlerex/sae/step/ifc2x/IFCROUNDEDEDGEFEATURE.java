/*
 * Holds a rounded edge feature's attributes: the inherited ones plus a radius. Values come in
 * through the full constructor or through setAllAttributes from a positional list, and both paths
 * assign every value through the setters, so a subclass that overrides a setter sees each
 * assignment. getAllAttributes builds the list the other way round. The ten explicit attributes
 * sit at indices 0 to 9, in the same order setAllAttributes reads them, and nineteen inverse
 * relationship values follow from index 10 on.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCROUNDEDEDGEFEATURE extends IFCEDGEFEATURE{

    /**
     * This is the only explicit attribute this class adds. It sits at index 9 in both attribute
     * lists and stays null until the full constructor or setRadius assigns it.
     */
    protected IFCPOSITIVELENGTHMEASURE radius;

    /**
     * Leaves every field null, so an instance can be filled afterwards through setAllAttributes or
     * the setters.
     */
    public IFCROUNDEDEDGEFEATURE() {
    }

    public IFCROUNDEDEDGEFEATURE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
            IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag, IFCPOSITIVELENGTHMEASURE featureLength,
            IFCPOSITIVELENGTHMEASURE radius) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setFeatureLength(featureLength);
        setRadius(radius);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Reads indices 0 to 9 only. A list with fewer than ten entries throws
        // IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException at
        // its cast; either way, the setters before it have already run. A null entry passes the
        // cast and clears its field.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setFeatureLength((IFCPOSITIVELENGTHMEASURE) attributes.get(8));
        setRadius((IFCPOSITIVELENGTHMEASURE) attributes.get(9));
    }

    @Override
    public List getAllAttributes() {
        // Builds a new list on each call, so adding or removing entries does not change the
        // fields. Passing it back to setAllAttributes restores only the first ten entries; the
        // inverse values from index 10 on are ignored there.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getFeatureLength());
        attributes.add(getRadius());
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getHasCoverings());
        attributes.add(getHasProjections());
        attributes.add(getHasStructuralMember());
        attributes.add(getReferencedInStructures());
        attributes.add(getHasPorts());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getVoidsElements());
        return attributes;
    }

    public void setRadius(IFCPOSITIVELENGTHMEASURE radius) {
        this.radius = radius;
    }

    public IFCPOSITIVELENGTHMEASURE getRadius() {
        return this.radius;
    }
}
