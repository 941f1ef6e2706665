/*
 * Representation item that pairs a representation map, the mapping source, with a Cartesian
 * transformation operator, the mapping target. Both come in through the constructor, the setters
 * or list positions 0 and 1. getAllAttributes returns them at the same positions and appends two
 * inherited entries, layer assignment and styled-by-item, which setAllAttributes never reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMAPPEDITEM
    extends IFCREPRESENTATIONITEM
{

    protected IFCREPRESENTATIONMAP mappingSource;

    protected IFCCARTESIANTRANSFORMATIONOPERATOR mappingTarget;

    public IFCMAPPEDITEM()
    {
        super();
    }

    public IFCMAPPEDITEM(
        IFCREPRESENTATIONMAP mappingSource,
        IFCCARTESIANTRANSFORMATIONOPERATOR mappingTarget )
    {
        super();
        setMappingSource( mappingSource );
        setMappingTarget( mappingTarget );
    }

    @Override
    public void setAllAttributes( List list )
    {
        // A one-entry list replaces the source and then throws IndexOutOfBoundsException at index
        // 1; an empty list throws before anything changes.
        setMappingSource( ( IFCREPRESENTATIONMAP )list.get( 0 ) );
        setMappingTarget( ( IFCCARTESIANTRANSFORMATIONOPERATOR )list.get( 1 ) );
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add( getMappingSource() );
        list.add( getMappingTarget() );
        list.add( getLayerAssignment() );
        list.add( getStyledByItem() );
        return list;
    }

    public void setMappingSource( IFCREPRESENTATIONMAP mappingSource )
    {
        this.mappingSource = mappingSource;
    }

    public IFCREPRESENTATIONMAP getMappingSource()
    {
        return mappingSource;
    }

    public void setMappingTarget(
        IFCCARTESIANTRANSFORMATIONOPERATOR mappingTarget )
    {
        this.mappingTarget = mappingTarget;
    }

    public IFCCARTESIANTRANSFORMATIONOPERATOR getMappingTarget()
    {
        return mappingTarget;
    }
}
