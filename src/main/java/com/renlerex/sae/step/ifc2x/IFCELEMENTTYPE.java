package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-level entity that adds one label, elementType, to the attributes inherited from
 * IFCTYPEPRODUCT.
 */
public class IFCELEMENTTYPE extends IFCTYPEPRODUCT
{
    protected IFCLABEL elementType;

    /**
     * Leaves every attribute null; setAllAttributes or the setters fill them in afterwards.
     */
    public IFCELEMENTTYPE()
    {
    }

    /**
     * Create an new object of type IFCELEMENTTYPE
     * @param inglobalid value for the "globalid" attribute
     * @param inownerhistory value for the "ownerhistory" attribute
     * @param inname value for the "name" attribute
     * @param indescription value for the "description" attribute
     * @param inapplicableoccurrence value for the "applicableoccurrence" attribute
     * @param inhaspropertysets value for the "haspropertysets" attribute
     * @param inrepresentationmaps value for the "representationmaps" attribute
     * @param intag value for the "tag" attribute
     * @param inelementtype value for the "elementtype" attribute
     */
    public IFCELEMENTTYPE(IFCGLOBALLYUNIQUEID inglobalid,IFCOWNERHISTORY inownerhistory,IFCLABEL inname,IFCTEXT indescription,IFCLABEL inapplicableoccurrence,IFCPROPERTYSETDEFINITION_VECTOR inhaspropertysets,IFCREPRESENTATIONMAP_VECTOR inrepresentationmaps,IFCLABEL intag,IFCLABEL inelementtype)
    {
        // Each argument goes through its setter, so a subclass that overrides a setter also sees
        // the value passed here.
        this.setGlobalId(inglobalid);
        this.setOwnerHistory(inownerhistory);
        this.setName(inname);
        this.setDescription(indescription);
        this.setApplicableOccurrence(inapplicableoccurrence);
        this.setHasPropertySets(inhaspropertysets);
        this.setRepresentationMaps(inrepresentationmaps);
        this.setTag(intag);
        this.setElementType(inelementtype);
    }

    /**
     * @param attributes - An ordered list of parameters for constructing the object.
     */
    @Override
    public void setAllAttributes( List attributes )
    {
        // Indices 0 to 8 must hold exactly these types. A shorter list throws
        // IndexOutOfBoundsException and a mismatched element throws ClassCastException. Null
        // elements are stored as null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCLABEL) attributes.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) attributes.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
    }

    /**
     * Get the values of all attributes in order.
     *
     * @return the attribute values
     */
    @Override
    public List getAllAttributes()
    {
        // Returns 14 values: the 9 read by setAllAttributes, in the same positions, then 5 inverse
        // attributes. Only the first 9 can be fed back.
        List attrlist = new ArrayList();
        attrlist.add(this.getGlobalId());
        attrlist.add(this.getOwnerHistory());
        attrlist.add(this.getName());
        attrlist.add(this.getDescription());
        attrlist.add(this.getApplicableOccurrence());
        attrlist.add(this.getHasPropertySets());
        attrlist.add(this.getRepresentationMaps());
        attrlist.add(this.getTag());
        attrlist.add(this.getElementType());
        attrlist.add(this.getHasAssignments());
        attrlist.add(this.getIsDecomposedBy());
        attrlist.add(this.getDecomposes());
        attrlist.add(this.getHasAssociations());
        attrlist.add(this.getObjectTypeOf());
        return attrlist;
    }

    /**
     * Set the value for the "elementtype" attribute.
     *
     * @param inelementtype - the value for the "elementtype" property
     */
    public void setElementType( IFCLABEL inelementtype )
    {
        // Stored as given, null included; no check is made.
        elementType = inelementtype;
    }

    /**
     * Get the value for the "elementtype" attribute.
     *
     * @return the value for the "elementtype" property.
     */
    public IFCLABEL getElementType( )
    {
        return elementType;
    }

} /*EntityClass - IFCELEMENTTYPE*/
