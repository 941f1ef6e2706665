/*
 * Holds one transportation device occurrence with eight inherited attributes and no fields of its
 * own. The eight-argument constructor and setAllAttributes assign those values in one shared
 * order. getAllAttributes reports them at indexes 0 to 7, followed by 26 inherited getters, for 34
 * entries in all. This matches the IFCTRANSFORMER layout minus its index-8 value and its last two
 * getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  ENTITY IfcTransportationDevice
 *  SUBTYPE OF (IfcElement);
 *  END_ENTITY;
 *  </pre>
 */
public class IFCTRANSPORTATIONDEVICE
    extends IFCELEMENT {

    /**
     * Creates a new IFCTRANSPORTATIONDEVICE object.
     */
    public IFCTRANSPORTATIONDEVICE() {
    }

    /**
     * Creates a new IFCTRANSPORTATIONDEVICE object.
     *
     * @param superglobalid   attribute superglobalid
     * @param superownerhistory   attribute superownerhistory
     * @param supername   attribute supername
     * @param superdescription   attribute superdescription
     * @param superobjecttype   attribute superobjecttype
     * @param superobjectplacement   attribute superobjectplacement
     * @param superrepresentation   attribute superrepresentation
     * @param supertag   attribute supertag
     */
    public IFCTRANSPORTATIONDEVICE(IFCGLOBALLYUNIQUEID superglobalid,
                                   IFCOWNERHISTORY superownerhistory,
                                   IFCLABEL supername,
                                   IFCTEXT superdescription,
                                   IFCLABEL superobjecttype,
                                   IFCOBJECTPLACEMENT superobjectplacement,
                                   IFCPRODUCTREPRESENTATION superrepresentation,
                                   IFCIDENTIFIER supertag) {
        // Setter order matches indexes 0 to 7 of setAllAttributes.
        setGlobalId(superglobalid);
        setOwnerHistory(superownerhistory);
        setName(supername);
        setDescription(superdescription);
        setObjectType(superobjecttype);
        setObjectPlacement(superobjectplacement);
        setRepresentation(superrepresentation);
        setTag(supertag);
    }

    /**
     * Needs at least eight entries, or list.get throws IndexOutOfBoundsException. Each entry must
     * be null or of the cast class, otherwise ClassCastException is thrown. Entries after index 7
     * are skipped.
     */
    @Override
    public void setAllAttributes (List attributes) {   
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        // The tag is cast to IFCIDENTIFIER, as in IFCTRANSFORMER.
        setTag((IFCIDENTIFIER) attributes.get(7));
    }

    /**
     * Builds a new list on each call and never caches it. Changes to the returned list do not
     * reach this object's fields, though its values are the same objects the getters return.
     */
    @Override
    public List getAllAttributes() {
        ArrayList allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getTag());

        //Attributes from super types
        allAttributes.add(getHasAssignments());
        // Indexes 8 to 33 come only from inherited getters. setAllAttributes has no matching
        // positions for them, so they are not restored from a list.
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getIsDeclaredBy());
        allAttributes.add(getDeclares());
        allAttributes.add(getIsTypedBy());
        allAttributes.add(getIsDefinedBy());
        allAttributes.add(getReferencedBy());
        allAttributes.add(getPositionedRelativeTo());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getFillsVoids());
        allAttributes.add(getConnectedTo());
        allAttributes.add(getIsInterferedByElements());
        allAttributes.add(getInterferesElements());
        allAttributes.add(getHasProjections());
        allAttributes.add(getHasOpenings());
        allAttributes.add(getIsConnectionRealization());
        allAttributes.add(getProvidesBoundaries());
        allAttributes.add(getConnectedFrom());
        allAttributes.add(getContainedInStructure());
        allAttributes.add(getHasCoverings());
        // This is the last entry, at index 33.
        allAttributes.add(getHasSurfaceFeatures());

        return allAttributes;
    }

}
