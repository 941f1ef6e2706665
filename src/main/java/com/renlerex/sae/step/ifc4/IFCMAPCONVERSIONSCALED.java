/*
 * Extends the map conversion with three per-axis factors: X, Y and Z. Instead of calling the
 * parent constructor with arguments, it repeats every parent setter itself and then sets the
 * factors. setAllAttributes and getAllAttributes likewise restate the parent's eight positions and
 * add the factors at 8, 9 and 10, so the two stay symmetric.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMAPCONVERSIONSCALED
    extends IFCMAPCONVERSION
{

    /**
     * The factors are stored like the parent's scale: unchecked and possibly null.
     */
    protected IFCREAL factorX;

    protected IFCREAL factorY;

    protected IFCREAL factorZ;

    public IFCMAPCONVERSIONSCALED()
    {
        super();
    }

    public IFCMAPCONVERSIONSCALED(
        IFCCOORDINATEREFERENCESYSTEMSELECT sourceCRS,
        IFCCOORDINATEREFERENCESYSTEM targetCRS,
        IFCLENGTHMEASURE eastings,
        IFCLENGTHMEASURE northings,
        IFCLENGTHMEASURE orthogonalHeight,
        IFCREAL xAxisAbscissa,
        IFCREAL xAxisOrdinate,
        IFCREAL scale,
        IFCREAL factorX,
        IFCREAL factorY,
        IFCREAL factorZ )
    {
        // Because super() is the no-argument form, leaving out any of the parent setters below
        // would leave that inherited attribute unset.
        super();
        setSourceCRS( sourceCRS );
        setTargetCRS( targetCRS );
        setEastings( eastings );
        setNorthings( northings );
        setOrthogonalHeight( orthogonalHeight );
        setXAxisAbscissa( xAxisAbscissa );
        setXAxisOrdinate( xAxisOrdinate );
        setScale( scale );
        setFactorX( factorX );
        setFactorY( factorY );
        setFactorZ( factorZ );
    }

    @Override
    public void setAllAttributes( List list )
    {
        // This override does not call the parent's version, so it must list all eleven positions
        // itself. An eight-entry list, like the one the parent class produces, sets the first
        // eight attributes and then throws IndexOutOfBoundsException at index 8.
        setSourceCRS( ( IFCCOORDINATEREFERENCESYSTEMSELECT )list.get( 0 ) );
        setTargetCRS( ( IFCCOORDINATEREFERENCESYSTEM )list.get( 1 ) );
        setEastings( ( IFCLENGTHMEASURE )list.get( 2 ) );
        setNorthings( ( IFCLENGTHMEASURE )list.get( 3 ) );
        setOrthogonalHeight( ( IFCLENGTHMEASURE )list.get( 4 ) );
        setXAxisAbscissa( ( IFCREAL )list.get( 5 ) );
        setXAxisOrdinate( ( IFCREAL )list.get( 6 ) );
        setScale( ( IFCREAL )list.get( 7 ) );
        setFactorX( ( IFCREAL )list.get( 8 ) );
        setFactorY( ( IFCREAL )list.get( 9 ) );
        setFactorZ( ( IFCREAL )list.get( 10 ) );
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add( getSourceCRS() );
        list.add( getTargetCRS() );
        list.add( getEastings() );
        list.add( getNorthings() );
        list.add( getOrthogonalHeight() );
        list.add( getXAxisAbscissa() );
        list.add( getXAxisOrdinate() );
        list.add( getScale() );
        // The factors go last, so positions 0 to 7 keep the parent's layout.
        list.add( getFactorX() );
        list.add( getFactorY() );
        list.add( getFactorZ() );
        return list;
    }

    public void setFactorX( IFCREAL factorX )
    {
        this.factorX = factorX;
    }

    public IFCREAL getFactorX()
    {
        return factorX;
    }

    public void setFactorY( IFCREAL factorY )
    {
        this.factorY = factorY;
    }

    public IFCREAL getFactorY()
    {
        return factorY;
    }

    public void setFactorZ( IFCREAL factorZ )
    {
        this.factorZ = factorZ;
    }

    public IFCREAL getFactorZ()
    {
        return factorZ;
    }
}
