package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.sae.geometry.Point;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.Iterator;

import javax.vecmath.Tuple3d;

@ExtensionInterface
public class AreaIterator
    implements Iterator
{
    private final PathIterator pathIterator;
    /**
     * Six slots hold the up to three coordinate pairs that PathIterator.currentSegment can write.
     * The buffer is reused on every call.
     */
    private final double[] segmentBuffer;


    public AreaIterator( Area area )
    {
        segmentBuffer = new double[6];
        pathIterator = area.getPathIterator( null );
    }


    @Override
    public boolean hasNext()
    {
        return !pathIterator.isDone();
    }


    public void next( Tuple3d outputPoint )
    {
        // Only the first coordinate pair of the segment is used.
        pathIterator.currentSegment( segmentBuffer );
        // The segment must be read before advancing. A close segment writes no coordinates, so the
        // point keeps the values from the segment before it.
        pathIterator.next();
        outputPoint.set( segmentBuffer[0], segmentBuffer[1], 0 );
    }


    /**
     * Return the next point in this iteration. A new point is created on every call, and it is
     * safe to store it.
     *
     * @return New point representing next point in this iteration.
     */
    @Override
    public Object next()
    {
        Point point = new Point();
        next( point );
        return point;
    }


    @Override
    public void remove()
    {
        throw new RuntimeException( "remove for AreaIterator is not implemented" );
    }
}
