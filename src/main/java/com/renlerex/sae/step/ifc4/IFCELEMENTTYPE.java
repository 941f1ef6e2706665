/*
 * Holds the attributes shared by element type definitions, adding the elementType label to what
 * IFCTYPEPRODUCT supplies. setAllAttributes writes the nine settable attributes by list position.
 * getAllAttributes reads them back in the same order, ahead of nine relationship values, so the
 * two match for indexes 0 to 8 only. IFCELEMENTCOMPONENTTYPE and IFCENERGYCONVERSIONDEVICETYPE
 * repeat this same layout.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCELEMENTTYPE
    extends IFCTYPEPRODUCT
{
    // The no-argument form leaves elementType null, since Java defaults an uninitialised reference
    // field to null.
    public IFCELEMENTTYPE(){}

    public IFCELEMENTTYPE( 
            IFCGLOBALLYUNIQUEID   globalId, 
            IFCOWNERHISTORY   ownerHistory, 
            IFCLABEL   name, 
            IFCTEXT   description, 
            IFCIDENTIFIER   applicableOccurrence, 
            List<IFCPROPERTYSETDEFINITION>   hasPropertySets, 
            List<IFCREPRESENTATIONMAP>   representationMaps, 
            IFCLABEL   tag, 
            IFCLABEL   elementType 
            )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);

    }
    
    
    // Index 8 feeds the elementType field declared below, and the other eight indexes go to
    // inherited setters. Missing trailing entries throw IndexOutOfBoundsException after the
    // earlier setters have already stored their values.
    @Override
    public void setAllAttributes( List attributes )
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get( 0 ));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get( 1 ));
        setName((IFCLABEL) attributes.get( 2 ));
        setDescription((IFCTEXT) attributes.get( 3 ));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get( 4 ));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get( 5 ));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get( 6 ));
        setTag((IFCLABEL) attributes.get( 7 ));
        setElementType((IFCLABEL) attributes.get( 8 ));
    }


    // elementType sits at index 8, just after tag, which is the same index setAllAttributes reads
    // it from.
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getApplicableOccurrence() );
        attributes.add( getHasPropertySets() );
        attributes.add( getRepresentationMaps() );
        attributes.add( getTag() );
        attributes.add( getElementType() );
        attributes.add( getHasAssignments() );
        attributes.add( getNests() );
        attributes.add( getIsNestedBy() );
        attributes.add( getHasContext() );
        attributes.add( getIsDecomposedBy() );
        attributes.add( getDecomposes() );
        attributes.add( getHasAssociations() );
        attributes.add( getTypes() );
        attributes.add( getReferencedBy() );
        return attributes;
        
    }

    // Stored by reference with no check, so a null is kept and getElementType then returns null
    // rather than an empty label.
    protected IFCLABEL elementType;/**
 * Element type identifier is the label used by the producer of the type (the name as it
 * appears in the level parts catalogue).
 */
    public void setElementType( IFCLABEL argElementType )
    {
        this.elementType = argElementType;
    }

    public IFCLABEL getElementType()
    {
        return elementType;
    }
}
