/*
 * Describes a window type: its construction material, its panel arrangement and two BOOLEAN flags,
 * on top of eight attributes set through inherited setters, from global id to tag. The constructor
 * and setAllAttributes both fill all twelve through setters in the same order, and
 * getAllAttributes reads them back. Because it extends IFCTYPEPRODUCT rather than
 * IFCPROPERTYSETDEFINITION, getAllAttributes adds five inherited values at the end instead of
 * three.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCWINDOWSTYLE extends IFCTYPEPRODUCT
{
    protected IFCWINDOWSTYLECONSTRUCTIONENUM constructionType;
    protected IFCWINDOWSTYLEOPERATIONENUM    operationType;
    /**
     * Both flags use the BOOLEAN class imported from com.renlerex.ifc.ifc rather than a Java
     * primitive, so each stays null until set.
     */
    protected BOOLEAN                        parameterTakesPrecedence;
    protected BOOLEAN                        sizeable;

    
    /**
     * All fields start null; setAllAttributes or the setters fill them.
     */
    public IFCWINDOWSTYLE()
    {
    }

    
    /**
     * Sets the eight inherited attributes first and then the four of this class, matching list
     * order; nothing is validated.
     */
    public IFCWINDOWSTYLE(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps,
            IFCLABEL tag,
            IFCWINDOWSTYLECONSTRUCTIONENUM constructionType,
            IFCWINDOWSTYLEOPERATIONENUM operationType,
            BOOLEAN parameterTakesPrecedence,
            BOOLEAN sizeable )
    {
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setApplicableOccurrence( applicableOccurrence );
        setHasPropertySets( hasPropertySets );
        setRepresentationMaps( representationMaps );
        setTag( tag );
        setConstructionType( constructionType );
        setOperationType( operationType );
        setParameterTakesPrecedence( parameterTakesPrecedence );
        setSizeable( sizeable );
    }


    /**
     * Positions 0 to 7 go to inherited setters, 8 and 9 to the two enumerations, and 10 and 11 to
     * the flags. Fewer than 12 entries throws IndexOutOfBoundsException with the earlier
     * attributes already set. A wrong type throws ClassCastException, and extra entries are
     * ignored.
     */
    @Override
    public void setAllAttributes( List values )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID) values.get( 0 ) );
        setOwnerHistory( (IFCOWNERHISTORY) values.get( 1 ) );
        setName( (IFCLABEL) values.get( 2 ) );
        setDescription( (IFCTEXT) values.get( 3 ) );
        setApplicableOccurrence( (IFCLABEL) values.get( 4 ) );
        setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR) values.get( 5 ) );
        setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR) values.get( 6 ) );
        setTag( (IFCLABEL) values.get( 7 ) );
        setConstructionType( (IFCWINDOWSTYLECONSTRUCTIONENUM) values.get( 8 ) );
        setOperationType( (IFCWINDOWSTYLEOPERATIONENUM) values.get( 9 ) );
        setParameterTakesPrecedence( (BOOLEAN) values.get( 10 ) );
        setSizeable( (BOOLEAN) values.get( 11 ) );
    }


    /**
     * Returns 17 entries. Positions 0 to 11 match setAllAttributes, so get(10) is
     * parameterTakesPrecedence. Positions 12 to 16 are inherited values this class does not set,
     * so feeding the list back restores only the first 12.
     */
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
        attributes.add( getConstructionType() );
        attributes.add( getOperationType() );
        attributes.add( getParameterTakesPrecedence() );
        attributes.add( getSizeable() );
        attributes.add( getHasAssignments() );
        attributes.add( getIsDecomposedBy() );
        attributes.add( getDecomposes() );
        attributes.add( getHasAssociations() );
        attributes.add( getObjectTypeOf() );
        return attributes;
    }


    public void setConstructionType(
            IFCWINDOWSTYLECONSTRUCTIONENUM constructionType )
    {
        this.constructionType = constructionType;
    }


    public IFCWINDOWSTYLECONSTRUCTIONENUM getConstructionType()
    {
        return constructionType;
    }


    public void setOperationType(
            IFCWINDOWSTYLEOPERATIONENUM operationType )
    {
        this.operationType = operationType;
    }


    public IFCWINDOWSTYLEOPERATIONENUM getOperationType()
    {
        return operationType;
    }


    /**
     * Stores the BOOLEAN reference as given; nothing here converts it to or from a Java boolean.
     */
    public void setParameterTakesPrecedence(
            BOOLEAN parameterTakesPrecedence )
    {
        this.parameterTakesPrecedence = parameterTakesPrecedence;
    }


    public BOOLEAN getParameterTakesPrecedence()
    {
        return parameterTakesPrecedence;
    }


    public void setSizeable(
            BOOLEAN sizeable )
    {
        this.sizeable = sizeable;
    }


    public BOOLEAN getSizeable()
    {
        return sizeable;
    }
}
