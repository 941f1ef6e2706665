package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 class ENTITY:IFCSHADINGDEVICETYPE.
 */
public class IFCSHADINGDEVICETYPE extends IFCBUILTELEMENTTYPE
{
    

    // Attributes
    protected IFCSHADINGDEVICETYPEENUM predefinedType;

	public IFCSHADINGDEVICETYPE()
	{
	}

    /**
     * Tag is an IFCLABEL here, whereas the occurrence class uses IFCIDENTIFIER for its Tag. Do not
     * swap the two when copying values between type and occurrence.
     */
    public IFCSHADINGDEVICETYPE( IFCGLOBALLYUNIQUEID inGlobalId, IFCOWNERHISTORY inOwnerHistory, 
                               IFCLABEL inName, IFCTEXT inDescription,
                               IFCIDENTIFIER inApplicableOccurrence, List<IFCPROPERTYSETDEFINITION> inHasPropertySets,
                               List<IFCREPRESENTATIONMAP> inRepresentationMaps, IFCLABEL inTag, 
                               IFCLABEL inElementType, IFCSHADINGDEVICETYPEENUM inPredefinedType )
    {
        // IfcRoot attributes
        this.setGlobalId( inGlobalId );
        this.setOwnerHistory( inOwnerHistory );
        this.setName( inName );
        this.setDescription( inDescription );
        // IfcTypeObject attributes
        this.setApplicableOccurrence( inApplicableOccurrence );
        this.setHasPropertySets( inHasPropertySets );
        // IfcTypeProduct attributes
        this.setRepresentationMaps( inRepresentationMaps );
        this.setTag( inTag );
        // IfcElementType attributes
        this.setElementType( inElementType );
        // IfcShadingDeviceType attributes
        this.setPredefinedType( inPredefinedType );
    }

    /**
     * This method fills the information from a list after deserialisation of the file content.
     *
     * @param inAttributes List of the attributes, in the same order as given in the specification.
     */
    @Override
    public void setAllAttributes( List inAttributes )
    {
        // Reads indices 0 to 9, ten entries in total. The casts at 5 and 6 are to a raw List, so
        // element types are not checked here, and a wrong element surfaces only when it is later
        // read.
        this.setGlobalId( (IFCGLOBALLYUNIQUEID)inAttributes.get( 0 ) );
        this.setOwnerHistory( (IFCOWNERHISTORY)inAttributes.get( 1 ) );
        this.setName( (IFCLABEL)inAttributes.get( 2 ) );
        this.setDescription( (IFCTEXT)inAttributes.get( 3 ) );
        this.setApplicableOccurrence( (IFCIDENTIFIER)inAttributes.get( 4 ) );
        this.setHasPropertySets( (List)inAttributes.get( 5 ) );
        this.setRepresentationMaps( (List)inAttributes.get( 6 ) );
        this.setTag( (IFCLABEL)inAttributes.get( 7 ) );
        this.setElementType( (IFCLABEL)inAttributes.get( 8 ) );
        this.setPredefinedType( (IFCSHADINGDEVICETYPEENUM)inAttributes.get( 9 ) );
    }

    /**
     * This method returns all the attributes of the object in the same order as in the specification.
     * By convention the derived attributes which are not present in the file are last.
     *
     * @return List of attributes of the object, include derived attributes.
     */
    @Override
    public List getAllAttributes()
    {
        // Indices 0 to 9 match the setAllAttributes layout. Nine inverse relations follow from
        // index 10, giving 19 entries in all.
        List atts = new ArrayList();
    
        // IfcRoot attributes
        atts.add( this.getGlobalId() );
        atts.add( this.getOwnerHistory() );
        atts.add( this.getName() );
        atts.add( this.getDescription() );
        // IfcTypeObject attributes
        atts.add( this.getApplicableOccurrence() );
        atts.add( this.getHasPropertySets() );
        // IfcTypeProduct attributes
        atts.add( this.getRepresentationMaps() );
        atts.add( this.getTag() );
        // IfcElementType attributes
        atts.add( this.getElementType() );
        // IfcShadingDeviceType attributes
        atts.add( this.getPredefinedType() );
        // Inverse attributes
        atts.add( this.getHasAssignments() );
        atts.add( this.getNests() );
        atts.add( this.getIsNestedBy() );
        atts.add( this.getHasContext() );
        atts.add( this.getIsDecomposedBy() );
        atts.add( this.getDecomposes() );
        atts.add( this.getHasAssociations() );
        atts.add( this.getTypes() );
        atts.add( this.getReferencedBy() );

        return atts;
    }

    /**
     * Setter for attribute PredefinedType
     * <pre>
     * IfcShadingDeviceTypeEnum
     * </pre>
     * @param inValue Value to set.
     */
    public void setPredefinedType(IFCSHADINGDEVICETYPEENUM inValue)
    {
    	// Stores the value unchecked, null included.
    	this.predefinedType = inValue;
    }

    /**
     * Getter for attribute PredefinedType
     * <pre>
     * IfcShadingDeviceTypeEnum
     * </pre>
     * @return The value requested.
     */
    public IFCSHADINGDEVICETYPEENUM getPredefinedType()
    {
    	return this.predefinedType;
    }

}
