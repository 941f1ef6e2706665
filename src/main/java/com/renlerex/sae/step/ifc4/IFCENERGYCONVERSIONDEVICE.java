/*
 * Models a device occurrence built on IFCDISTRIBUTIONFLOWELEMENT, with no fields of its own. Its
 * eight settable attributes arrive through the constructor, or by position through
 * setAllAttributes. getAllAttributes reports them in the same order, followed by relationship
 * values. The attribute layout matches IFCELEMENTCOMPONENT except for two extra entries at the
 * end.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * <blockquote class="javadoc">
 * This element represents apparatus for the conversion of one form of energy to another, such as heat
 * to electricity.
 * </blockquote>
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCENERGYCONVERSIONDEVICE
    extends IFCDISTRIBUTIONFLOWELEMENT
{
    public IFCENERGYCONVERSIONDEVICE(){}

    public IFCENERGYCONVERSIONDEVICE( 
            IFCGLOBALLYUNIQUEID   globalId, 
            IFCOWNERHISTORY   ownerHistory, 
            IFCLABEL   name, 
            IFCTEXT   description, 
            IFCLABEL   objectType, 
            IFCOBJECTPLACEMENT   objectPlacement, 
            IFCPRODUCTREPRESENTATION   representation, 
            IFCIDENTIFIER   tag 
            )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);

    }
    
    
    // Reads indexes 0 to 7 and ignores anything beyond, so passing back a list from
    // getAllAttributes restores only the settable attributes. A null entry reaches its setter as
    // null, since casting null never fails. A short list throws IndexOutOfBoundsException after
    // the earlier setters have run.
    @Override
    public void setAllAttributes( List attributes )
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get( 0 ));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get( 1 ));
        setName((IFCLABEL) attributes.get( 2 ));
        setDescription((IFCTEXT) attributes.get( 3 ));
        setObjectType((IFCLABEL) attributes.get( 4 ));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get( 5 ));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get( 6 ));
        setTag((IFCIDENTIFIER) attributes.get( 7 ));
    }


    // Yields 36 entries. Indexes 0 to 7 are the settable attributes, 8 to 33 are the same
    // relationship getters IFCELEMENTCOMPONENT lists, and 34 and 35 are the port and
    // control-element relationships.
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getObjectType() );
        attributes.add( getObjectPlacement() );
        attributes.add( getRepresentation() );
        attributes.add( getTag() );
        attributes.add( getHasAssignments() );
        attributes.add( getNests() );
        attributes.add( getIsNestedBy() );
        attributes.add( getHasContext() );
        attributes.add( getIsDecomposedBy() );
        attributes.add( getDecomposes() );
        attributes.add( getHasAssociations() );
        attributes.add( getIsDeclaredBy() );
        attributes.add( getDeclares() );
        attributes.add( getIsTypedBy() );
        attributes.add( getIsDefinedBy() );
        attributes.add( getReferencedBy() );
        attributes.add( getPositionedRelativeTo() );
        attributes.add( getReferencedInStructures() );
        attributes.add( getFillsVoids() );
        attributes.add( getConnectedTo() );
        attributes.add( getIsInterferedByElements() );
        attributes.add( getInterferesElements() );
        attributes.add( getHasProjections() );
        attributes.add( getHasOpenings() );
        attributes.add( getIsConnectionRealization() );
        attributes.add( getProvidesBoundaries() );
        attributes.add( getConnectedFrom() );
        attributes.add( getContainedInStructure() );
        attributes.add( getHasCoverings() );
        attributes.add( getHasSurfaceFeatures() );
        // These two are appended last, so code that reads the earlier indexes sees the same
        // positions as for IFCELEMENTCOMPONENT.
        attributes.add( getHasPorts() );
        attributes.add( getHasControlElements() );
        return attributes;
        
    }

}
