/*
 * Stores the attributes of a map conversion: the source and target CRS handled through inherited
 * setters, plus eastings, northings, orthogonal height, the x-axis abscissa and ordinate, and a
 * scale. The constructor, setAllAttributes and getAllAttributes all walk the same eight attributes
 * in the same order, so a list from getAllAttributes can be fed back to setAllAttributes to copy
 * every value.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMAPCONVERSION
    extends IFCCOORDINATEOPERATION
{

    /**
     * The three length fields and three real fields below hold whatever their setters receive,
     * including null; no range or non-zero check is made, so a scale of 0 is stored unchanged.
     */
    protected IFCLENGTHMEASURE eastings;

    protected IFCLENGTHMEASURE northings;

    protected IFCLENGTHMEASURE orthogonalHeight;

    protected IFCREAL xAxisAbscissa;

    protected IFCREAL xAxisOrdinate;

    protected IFCREAL scale;

    public IFCMAPCONVERSION()
    {
        super();
    }

    public IFCMAPCONVERSION(
        IFCCOORDINATEREFERENCESYSTEMSELECT sourceCRS,
        IFCCOORDINATEREFERENCESYSTEM targetCRS,
        IFCLENGTHMEASURE eastings,
        IFCLENGTHMEASURE northings,
        IFCLENGTHMEASURE orthogonalHeight,
        IFCREAL xAxisAbscissa,
        IFCREAL xAxisOrdinate,
        IFCREAL scale )
    {
        // super() is the no-argument form, so the inherited CRS attributes stay unset until the
        // two setters below fill them; the setter order follows the list layout.
        super();
        setSourceCRS( sourceCRS );
        setTargetCRS( targetCRS );
        setEastings( eastings );
        setNorthings( northings );
        setOrthogonalHeight( orthogonalHeight );
        setXAxisAbscissa( xAxisAbscissa );
        setXAxisOrdinate( xAxisOrdinate );
        setScale( scale );
    }

    @Override
    public void setAllAttributes( List list )
    {
        // Expects the index layout from 0 for sourceCRS through 7 for scale. A short list throws
        // IndexOutOfBoundsException after the earlier setters have already run, and an element of
        // the wrong class throws ClassCastException.
        setSourceCRS( ( IFCCOORDINATEREFERENCESYSTEMSELECT )list.get( 0 ) );
        setTargetCRS( ( IFCCOORDINATEREFERENCESYSTEM )list.get( 1 ) );
        setEastings( ( IFCLENGTHMEASURE )list.get( 2 ) );
        setNorthings( ( IFCLENGTHMEASURE )list.get( 3 ) );
        setOrthogonalHeight( ( IFCLENGTHMEASURE )list.get( 4 ) );
        setXAxisAbscissa( ( IFCREAL )list.get( 5 ) );
        setXAxisOrdinate( ( IFCREAL )list.get( 6 ) );
        setScale( ( IFCREAL )list.get( 7 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Nothing is appended after scale, so the list always has eight entries, exactly the count
        // setAllAttributes reads.
        List list = new ArrayList();
        list.add( getSourceCRS() );
        list.add( getTargetCRS() );
        list.add( getEastings() );
        list.add( getNorthings() );
        list.add( getOrthogonalHeight() );
        list.add( getXAxisAbscissa() );
        list.add( getXAxisOrdinate() );
        list.add( getScale() );
        return list;
    }

    public void setEastings( IFCLENGTHMEASURE eastings )
    {
        this.eastings = eastings;
    }

    public IFCLENGTHMEASURE getEastings()
    {
        return eastings;
    }

    public void setNorthings( IFCLENGTHMEASURE northings )
    {
        this.northings = northings;
    }

    public IFCLENGTHMEASURE getNorthings()
    {
        return northings;
    }

    public void setOrthogonalHeight( IFCLENGTHMEASURE orthogonalHeight )
    {
        this.orthogonalHeight = orthogonalHeight;
    }

    public IFCLENGTHMEASURE getOrthogonalHeight()
    {
        return orthogonalHeight;
    }

    public void setXAxisAbscissa( IFCREAL xAxisAbscissa )
    {
        this.xAxisAbscissa = xAxisAbscissa;
    }

    public IFCREAL getXAxisAbscissa()
    {
        return xAxisAbscissa;
    }

    public void setXAxisOrdinate( IFCREAL xAxisOrdinate )
    {
        this.xAxisOrdinate = xAxisOrdinate;
    }

    public IFCREAL getXAxisOrdinate()
    {
        return xAxisOrdinate;
    }

    public void setScale( IFCREAL scale )
    {
        this.scale = scale;
    }

    public IFCREAL getScale()
    {
        return scale;
    }
}
