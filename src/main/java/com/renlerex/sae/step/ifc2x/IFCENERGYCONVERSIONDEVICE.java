package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds no fields; every attribute is inherited from IFCDISTRIBUTIONFLOWELEMENT.
 */
public class IFCENERGYCONVERSIONDEVICE extends IFCDISTRIBUTIONFLOWELEMENT
{

    public IFCENERGYCONVERSIONDEVICE()
    {
    }

    /**
     * Create an new object of type IFCENERGYCONVERSIONDEVICE
     * @param inglobalid value for the "globalid" attribute
     * @param inownerhistory value for the "ownerhistory" attribute
     * @param inname value for the "name" attribute
     * @param indescription value for the "description" attribute
     * @param inobjecttype value for the "objecttype" attribute
     * @param inobjectplacement value for the "objectplacement" attribute
     * @param inrepresentation value for the "representation" attribute
     * @param intag value for the "tag" attribute
     */
    public IFCENERGYCONVERSIONDEVICE(IFCGLOBALLYUNIQUEID inglobalid,IFCOWNERHISTORY inownerhistory,IFCLABEL inname,IFCTEXT indescription,IFCLABEL inobjecttype,IFCOBJECTPLACEMENT inobjectplacement,IFCPRODUCTREPRESENTATION inrepresentation,IFCIDENTIFIER intag)
    {
        // Unlike the type classes, this takes no elementtype argument, and the tag is an
        // IFCIDENTIFIER rather than an IFCLABEL.
        this.setGlobalId(inglobalid);
        this.setOwnerHistory(inownerhistory);
        this.setName(inname);
        this.setDescription(indescription);
        this.setObjectType(inobjecttype);
        this.setObjectPlacement(inobjectplacement);
        this.setRepresentation(inrepresentation);
        this.setTag(intag);
    }

    /**
     * @param attributes - An ordered list of parameters for constructing the object.
     */
    @Override
    public void setAllAttributes( List attributes )
    {
        // Reads eight explicit values at indices 0 to 7. A shorter list throws
        // IndexOutOfBoundsException and an element of another type throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
    }

    /**
     * Get the values of all attributes in order.
     *
     * @return the attribute values
     */
    @Override
    public List getAllAttributes()
    {
        // Returns 27 values: the 8 explicit ones in setAllAttributes order, then 19 inverse
        // attributes. Only the first 8 positions line up with setAllAttributes.
        List attrlist = new ArrayList();
        attrlist.add(this.getGlobalId());
        attrlist.add(this.getOwnerHistory());
        attrlist.add(this.getName());
        attrlist.add(this.getDescription());
        attrlist.add(this.getObjectType());
        attrlist.add(this.getObjectPlacement());
        attrlist.add(this.getRepresentation());
        attrlist.add(this.getTag());
        attrlist.add(this.getHasAssignments());
        attrlist.add(this.getIsDecomposedBy());
        attrlist.add(this.getDecomposes());
        attrlist.add(this.getHasAssociations());
        attrlist.add(this.getIsDefinedBy());
        attrlist.add(this.getReferencedBy());
        attrlist.add(this.getFillsVoids());
        attrlist.add(this.getConnectedTo());
        attrlist.add(this.getHasCoverings());
        attrlist.add(this.getHasProjections());
        attrlist.add(this.getHasStructuralMember());
        attrlist.add(this.getReferencedInStructures());
        attrlist.add(this.getHasPorts());
        attrlist.add(this.getHasOpenings());
        attrlist.add(this.getIsConnectionRealization());
        attrlist.add(this.getProvidesBoundaries());
        attrlist.add(this.getConnectedFrom());
        attrlist.add(this.getContainedInStructure());
        attrlist.add(this.getHasControlElements());
        return attrlist;
    }

} /*EntityClass - IFCENERGYCONVERSIONDEVICE*/
