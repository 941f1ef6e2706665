/*
 * Stores a site's own attributes (reference latitude, longitude, elevation, land title number and
 * postal address) on top of root, object, product and spatial-structure attributes inherited from
 * IFCSPATIALSTRUCTUREELEMENT. Data comes in through the fourteen-argument constructor or
 * setAllAttributes, which reads list positions 0 to 13 in the constructor's parameter order. Data
 * goes out through getAllAttributes, which repeats those fourteen values at the same positions and
 * then appends nineteen inverse relationships. All setters assign without validation, so null or
 * any value of the declared type is accepted.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSITE extends IFCSPATIALSTRUCTUREELEMENT {

    protected IFCCOMPOUNDPLANEANGLEMEASURE refLatitude;
    protected IFCCOMPOUNDPLANEANGLEMEASURE refLongitude;

    /*height of the reference point above the mean sea level, measure is in the respective length units as determined by the unit assignment.
     */
    protected IFCLENGTHMEASURE refElevation;
    protected IFCLABEL landTitleNumber;
    protected IFCPOSTALADDRESS siteAddress;

    /**
     * Default Constructor.
     */
    public IFCSITE() {
    }

    /**
     * Constructor.
     */
    public IFCSITE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCLABEL longName, IFCELEMENTCOMPOSITIONENUM compositionType, IFCCOMPOUNDPLANEANGLEMEASURE refLatitude, IFCCOMPOUNDPLANEANGLEMEASURE refLongitude, IFCLENGTHMEASURE refElevation, IFCLABEL landTitleNumber, IFCPOSTALADDRESS siteAddress) {

        // ROOT
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);

        // OBJECT, PRODUCT, SPATIAL ELEMENT
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setLongName(longName);

        // Composition type and the five site fields fill parameters 8 to 13, matching list indexes
        // 8 to 13 in setAllAttributes.
        setCompositionType(compositionType);
        setRefLatitude(refLatitude);
        setRefLongitude(refLongitude);
        setRefElevation(refElevation);
        setLandTitleNumber(landTitleNumber);
        setSiteAddress(siteAddress);
    }

    /**
     * Needs at least fourteen elements, each of the type it is cast to at its index. A mismatch
     * throws ClassCastException, a shorter list throws IndexOutOfBoundsException, and a null
     * element is stored as null. Elements after index 13 are not read, so a list from
     * getAllAttributes can be fed back here.
     */
    public void setAllAttributes(List list) {

        // ROOT
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));

        // OBJECT, PRODUCT, SPATIAL ELEMENT
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        setLongName((IFCLABEL) list.get(7));

        // SPATIAL STRUCTURE
        setCompositionType((IFCELEMENTCOMPOSITIONENUM) list.get(8));
        setRefLatitude((IFCCOMPOUNDPLANEANGLEMEASURE) list.get(9));
        setRefLongitude((IFCCOMPOUNDPLANEANGLEMEASURE) list.get(10));
        setRefElevation((IFCLENGTHMEASURE) list.get(11));
        setLandTitleNumber((IFCLABEL) list.get(12));
        setSiteAddress((IFCPOSTALADDRESS) list.get(13));
    }

    /**
     * Returns thirty-three entries: indexes 0 to 13 mirror setAllAttributes and 14 to 32 are
     * inverse values. Reordering the first group breaks the round trip with setAllAttributes.
     */
    public List getAllAttributes() {
        List list = new ArrayList();

        // ROOT
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());

        // OBJECT, PRODUCT, SPATIAL ELEMENT
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getLongName());

        // SPATIAL STRUCTURE
        list.add(getCompositionType());
        list.add(getRefLatitude());
        list.add(getRefLongitude());
        list.add(getRefElevation());
        list.add(getLandTitleNumber());
        list.add(getSiteAddress());

        // INVERSES
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getContainsElements());
        list.add(getServicedBySystems());
        list.add(getReferencesElements());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        return list;
    }

    public void setRefLatitude(IFCCOMPOUNDPLANEANGLEMEASURE refLatitude) {
        this.refLatitude = refLatitude;
    }

    public IFCCOMPOUNDPLANEANGLEMEASURE getRefLatitude() {
        return refLatitude;
    }

    public void setRefLongitude(IFCCOMPOUNDPLANEANGLEMEASURE refLongitude) {
        this.refLongitude = refLongitude;
    }

    public IFCCOMPOUNDPLANEANGLEMEASURE getRefLongitude() {
        return refLongitude;
    }

    public void setRefElevation(IFCLENGTHMEASURE refElevation) {
        this.refElevation = refElevation;
    }

    public IFCLENGTHMEASURE getRefElevation() {
        return refElevation;
    }

    public void setLandTitleNumber(IFCLABEL landTitleNumber) {
        this.landTitleNumber = landTitleNumber;
    }

    public IFCLABEL getLandTitleNumber() {
        return landTitleNumber;
    }

    public void setSiteAddress(IFCPOSTALADDRESS siteAddress) {
        this.siteAddress = siteAddress;
    }

    public IFCPOSTALADDRESS getSiteAddress() {
        return siteAddress;
    }
}
