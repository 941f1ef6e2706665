/*
 * Holds the precomputed geometry of one straight ramp flight, built from a bottom and a top edge
 * segment and their elevations. The constructor copies both segments and takes each segment's
 * midpoint as its center. It derives each end's direction from its segment and the opposite
 * center, then reorders the copied points so index 0 lies on the side GeomUtils2D.isLeftSide
 * reports for the bottom-to-top center line. Widths, height, length and 2D segments follow from
 * those values, and the getters return them without recomputation.
 */
package com.renlerex.saf.plugins.routeplugin.ramp;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementFlight;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Vector3d;

/**
 * RampFlight represents a straight ramp component.
 */
@ExtensionInterface
public class RampFlight extends VerticalAccessElement
    implements VerticalAccessElementFlight, com.renlerex.smc.api.model.components.RampFlight
{
    public static enum RampFlightEnd
    {
        BEGINNING, END
    }

    public static enum RampEnd
    {
        TOP, BOTTOM
    }

    /**
     * Filled in place by getSegmentNormal in the constructor and returned by reference from
     * getBottomDir, so a caller that mutates it changes this flight.
     */
    private final Vector3d bottomDir;
    private final Vector3d topDir;
    /**
     * Deep copies of the constructor argument, possibly swapped; getBottomSegmentPoints returns
     * this array itself, not a copy.
     */
    private final Point[] bottomSegmentPoints;
    private final MSegment2d bottomSegment;
    private final Point[] topSegmentPoints;
    private final MSegment2d topSegment;
    private final Point bottomCenter;
    private final Point topCenter;
    private final double bottomWidth;
    private final double topWidth;
    private final double bottomElevation;
    private final double topElevation;
    /**
     * Equals topElevation minus bottomElevation and is negative if the top lies lower; getRise
     * computes the same value.
     */
    private final double height;
    /**
     * Taken as passed in rather than derived from height and length.
     */
    private final double slope;
    /**
     * Distance between the two end centers as Point.distance computes it.
     */
    private final double length;
    private final Area area;

    RampFlight(
        Proxies proxies,
        Point[] bottomSegmentPoints,
        Point[] topSegmentPoints,
        double bottomElevation,
        double topElevation,
        double slope,
        Area area )
    {
        super( proxies );
        this.area = area;
        this.bottomDir = new Vector3d();
        this.topDir = new Vector3d();
        this.bottomSegmentPoints = GeomUtils.deepCopy( bottomSegmentPoints );
        this.topSegmentPoints = GeomUtils.deepCopy( topSegmentPoints );
        this.bottomCenter = new Point();
        this.topCenter = new Point();
        // Centers come from the caller's arrays before any swap; swapping the two endpoints leaves
        // a midpoint unchanged.
        this.bottomCenter.interpolate( bottomSegmentPoints[0], bottomSegmentPoints[1], 0.5 );
        this.topCenter.interpolate( topSegmentPoints[0], topSegmentPoints[1], 0.5 );
        // Each direction needs the opposite end's center, so both centers must be set before these
        // calls.
        getSegmentNormal( bottomSegmentPoints, this.topCenter, this.bottomDir );
        getSegmentNormal( topSegmentPoints, this.bottomCenter, this.topDir );

        // The same side test orders both segments, so index 0 of the bottom and top segments lie
        // on the same side of the flight and the two ends pair up consistently.
        if( !GeomUtils2D.isLeftSide( this.bottomCenter, this.topCenter, this.bottomSegmentPoints[0] ) )
        {
            Point tmp = this.bottomSegmentPoints[0];
            this.bottomSegmentPoints[0] = this.bottomSegmentPoints[1];
            this.bottomSegmentPoints[1] = tmp;
        }

        if( !GeomUtils2D.isLeftSide( this.bottomCenter, this.topCenter, this.topSegmentPoints[0] ) )
        {
            Point tmp = this.topSegmentPoints[0];
            this.topSegmentPoints[0] = this.topSegmentPoints[1];
            this.topSegmentPoints[1] = tmp;
        }

        // Uses the unswapped arguments, which is harmless because distance does not depend on
        // point order.
        this.bottomWidth = bottomSegmentPoints[0].distance( bottomSegmentPoints[1] );
        this.topWidth = topSegmentPoints[0].distance( topSegmentPoints[1] );
        this.bottomElevation = bottomElevation;
        this.topElevation = topElevation;
        this.height = this.topElevation - this.bottomElevation;
        this.length = bottomCenter.distance( topCenter );
        this.slope = slope;
        // Built from the reordered copies, so each 2D segment starts at point 0 of its end.
        this.bottomSegment = MSegment2d.create(
            this.bottomSegmentPoints[0].to2dVector(),
            this.bottomSegmentPoints[1].to2dVector());
        this.topSegment = MSegment2d.create(
            this.topSegmentPoints[0].to2dVector(),
            this.topSegmentPoints[1].to2dVector());
    }

    @Override
    public Point getBottomCenter() {
        return bottomCenter;
    }

    @Override
    public Point getTopCenter() {
        return topCenter;
    }

    @Override
    public Vector3d getBottomDir() {
        return bottomDir;
    }

    @Override
    public double getBottomElevation() {
        return bottomElevation;
    }

    @Override
    public Point[] getBottomSegmentPoints() {
        return bottomSegmentPoints;
    }

    @Override
    public double getBottomWidth() {
        return bottomWidth;
    }

    @Override
    public Vector3d getTopDir() {
        return topDir;
    }

    @Override
    public double getTopElevation() {
        return topElevation;
    }

    @Override
    public Point[] getTopSegmentPoints() {
        return topSegmentPoints;
    }

    @Override
    public double getTopWidth() {
        return topWidth;
    }

    public double getSlope() {
        return slope;
    }

    public double getLength() {
        return length;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public IComponent[] getBottomSlabs() {
        // Each end passes its ordered points, its direction and its own elevation to the
        // base-class searchSlab.
        return searchSlab( getBottomSegmentPoints(), getBottomDir(), bottomElevation );
    }

    @Override
    public IComponent[] getTopSlabs() {
        return searchSlab( getTopSegmentPoints(), getTopDir(), topElevation );
    }

    public com.renlerex.geometry.linearalgebra.Vector3d getBottomCenterPoint()
    {
        return bottomCenter.to3dVector();
    }

    public com.renlerex.geometry.linearalgebra.Vector3d getTopCenterPoint()
    {
        return topCenter.to3dVector();
    }

    public com.renlerex.geometry.linearalgebra.Vector3d getBottomDirection()
    {
        // Built anew on each call with the z component replaced by 0; the x and y parts are not
        // rescaled afterwards.
        return MVector3d.create( bottomDir.getX(), bottomDir.getY(), 0 );
    }

    public Segment2d getBottomSegment()
    {
        return bottomSegment;
    }

    public com.renlerex.geometry.linearalgebra.Vector3d getTopDirection()
    {
        return MVector3d.create( topDir.getX(), topDir.getY(), 0 );
    }

    public Segment2d getTopSegment()
    {
        return topSegment;
    }

    @Override
    public List<Handrail> getHandrails()
    {
        // Wraps whatever getHandrailElements returns in an unmodifiable view, so callers cannot
        // add or remove through it.
        return Collections.unmodifiableList( getHandrailElements() );
    }

    public Area getArea()
    {
        return area;
    }

    public double getRise()
    {
        // Computed from the elevation getters on each call, giving the same result as getHeight.
        return this.getTopElevation() - this.getBottomElevation();
    }
}
