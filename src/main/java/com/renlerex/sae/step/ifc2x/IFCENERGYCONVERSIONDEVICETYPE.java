package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds no fields; elementType and the rest come from IFCDISTRIBUTIONFLOWELEMENTTYPE, and its
 * attribute layout matches IFCELEMENTTYPE.
 */
public class IFCENERGYCONVERSIONDEVICETYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE
{

    public IFCENERGYCONVERSIONDEVICETYPE()
    {
    }

    /**
     * Create an new object of type IFCENERGYCONVERSIONDEVICETYPE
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
    public IFCENERGYCONVERSIONDEVICETYPE(IFCGLOBALLYUNIQUEID inglobalid,IFCOWNERHISTORY inownerhistory,IFCLABEL inname,IFCTEXT indescription,IFCLABEL inapplicableoccurrence,IFCPROPERTYSETDEFINITION_VECTOR inhaspropertysets,IFCREPRESENTATIONMAP_VECTOR inrepresentationmaps,IFCLABEL intag,IFCLABEL inelementtype)
    {
        // The tag is an IFCLABEL here, while the occurrence class IFCENERGYCONVERSIONDEVICE takes
        // an IFCIDENTIFIER.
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
        // Expects nine values at indices 0 to 8. Fewer throw IndexOutOfBoundsException, mismatched
        // types throw ClassCastException, and nulls are stored as null.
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
        // Returns 14 values: the 9 explicit attributes, then 5 inverse ones starting at index 9.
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

} /*EntityClass - IFCENERGYCONVERSIONDEVICETYPE*/
