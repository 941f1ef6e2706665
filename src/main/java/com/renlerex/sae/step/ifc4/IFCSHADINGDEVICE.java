package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 class ENTITY:IFCSHADINGDEVICE.
 */
public class IFCSHADINGDEVICE extends IFCBUILTELEMENT
{
    

    // Attributes
    protected IFCSHADINGDEVICETYPEENUM predefinedType;

	public IFCSHADINGDEVICE()
	{
	}

    /**
     * Setters run in inheritance order, from IfcRoot down to this class. Because every value is
     * stored unchecked, any argument may be null.
     */
    public IFCSHADINGDEVICE( IFCGLOBALLYUNIQUEID inGlobalId, IFCOWNERHISTORY inOwnerHistory, 
                           IFCLABEL inName, IFCTEXT inDescription, 
                           IFCLABEL inObjectType, IFCOBJECTPLACEMENT inObjectPlacement,
                           IFCPRODUCTREPRESENTATION inRepresentation, IFCIDENTIFIER inTag,
                           IFCSHADINGDEVICETYPEENUM inPredefinedType )
    {
        // IfcRoot attributes
        this.setGlobalId( inGlobalId );
        this.setOwnerHistory( inOwnerHistory );
        this.setName( inName );
        this.setDescription( inDescription );
        // IfcObject attributes
        this.setObjectType( inObjectType );
        // IfcProduct attributes
        this.setObjectPlacement( inObjectPlacement );
        this.setRepresentation( inRepresentation );
        // IfcElement attributes
        this.setTag( inTag );
        // IfcShadingDevice attributes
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
        // Reads exactly indices 0 to 8. The inverse relations are not read from the list, so they
        // keep whatever the object already holds.
        this.setGlobalId( (IFCGLOBALLYUNIQUEID)inAttributes.get( 0 ) );
        this.setOwnerHistory( (IFCOWNERHISTORY)inAttributes.get( 1 ) );
        this.setName( (IFCLABEL)inAttributes.get( 2 ) );
        this.setDescription( (IFCTEXT)inAttributes.get( 3 ) );
        this.setObjectType( (IFCLABEL)inAttributes.get( 4 ) );
        this.setObjectPlacement( (IFCOBJECTPLACEMENT)inAttributes.get( 5 ) );
        this.setRepresentation( (IFCPRODUCTREPRESENTATION)inAttributes.get( 6 ) );
        this.setTag( (IFCIDENTIFIER)inAttributes.get( 7 ) );
        this.setPredefinedType( (IFCSHADINGDEVICETYPEENUM)inAttributes.get( 8 ) );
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
        // Indices 0 to 8 match the setAllAttributes layout. The 26 inverse relations follow from
        // index 9, giving 35 entries in all.
        List atts = new ArrayList();
    
        // IfcRoot attributes
        atts.add( this.getGlobalId() );
        atts.add( this.getOwnerHistory() );
        atts.add( this.getName() );
        atts.add( this.getDescription() );
        // IfcObject attributes
        atts.add( this.getObjectType() );
        // IfcProduct attributes
        atts.add( this.getObjectPlacement() );
        atts.add( this.getRepresentation() );
        // IfcElement attributes
        atts.add( this.getTag() );
        // IfcShadingDevice attributes
        atts.add( this.getPredefinedType() );
        // Inverse attributes
        atts.add( this.getHasAssignments() );
        atts.add( this.getNests() );
        atts.add( this.getIsNestedBy() );
        atts.add( this.getHasContext() );
        atts.add( this.getIsDecomposedBy() );
        atts.add( this.getDecomposes() );
        atts.add( this.getHasAssociations() );
        atts.add( this.getIsDeclaredBy() );
        atts.add( this.getDeclares() );
        atts.add( this.getIsTypedBy() );
        atts.add( this.getIsDefinedBy() );
        atts.add( this.getReferencedBy() );
        atts.add( this.getPositionedRelativeTo() );
        atts.add( this.getReferencedInStructures() );
        atts.add( this.getFillsVoids() );
        atts.add( this.getConnectedTo() );
        atts.add( this.getIsInterferedByElements() );
        atts.add( this.getInterferesElements() );
        atts.add( this.getHasProjections() );
        atts.add( this.getHasOpenings() );
        atts.add( this.getIsConnectionRealization() );
        atts.add( this.getProvidesBoundaries() );
        atts.add( this.getConnectedFrom() );
        atts.add( this.getContainedInStructure() );
        atts.add( this.getHasCoverings() );
        atts.add( this.getHasSurfaceFeatures() );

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
    	// Stores the constant as given. Null is accepted, and no check ties the value to
    	// ObjectType.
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
    	// Returns null if nothing has been set. USERDEFINED and NOTDEFINED come back as the plain
    	// constants.
    	return this.predefinedType;
    }

}
