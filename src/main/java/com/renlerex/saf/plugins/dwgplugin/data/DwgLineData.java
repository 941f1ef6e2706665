package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.SolidOps;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.geometry.profile.ProfileFactory;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * Lines.
 *
 * 2D and 3D lines (polylines, polygons, linear facets)
 */
@ExtensionInterface
public final class DwgLineData extends DwgBrepData
{
    /**
     * Stores the strips as given; tube recognition in createGEntity may later rewrite strips and
     * points in place.
     */
    public DwgLineData(
        final long id,
        final int type,
        final long parentId,
        final int layerId,
        final Point3f[] points,
        final int[] strips)
    {
        super(id, type, parentId, layerId, points, strips);
    }


    /**
     * Add a line item to an entity. The work is done by the brep data.
     */
    @Override
    public boolean convert(final DwgIntegration integration)
    {
        return super.convert(integration);
    }


    /**
     * Counts strips of exactly two points, i.e. single line segments.
     */
    private int countLineStrips()
    {
        int count = 0;
        for (int i = 0; i < strips.length; ++i)
        {
            if (strips[i] == 2)
            {
                ++count;
            }
        }
        return count;
    }
    
    
    /**
     * Counts strips of three or more points, the candidate polygons.
     */
    private int countPolygonStrips()
    {
        int count = 0;
        for (int i = 0; i < strips.length; ++i)
        {
            if (strips[i] > 2)
            {
                ++count;
            }
        }
        return count;
    }


    /**
     * Build our geometry, trying to recognize tubes between polygons.
     * Fall back to normal processing if that fails.
     */
    @Override
    protected GEntity createGEntity(
        final DwgIntegration integration,
        final GEntity linkedGeometry)
    {
        // See how many lines and strips there are.
        final int countLines = countLineStrips();
        final int countPolygons = countPolygonStrips();

        // For mixed lines and polygons, try to make sense of them.
        GEntity ret = null;
        // Tube recognition needs at least one two-point segment and between 2 and 19 polygon
        // strips; other mixes go straight to the fallback.
        if (countLines > 0 && countPolygons > 1 && countPolygons < 20)
        {
            ret = buildGeometry(integration.getProfileFactory(), integration.getGeometryCache());
        }

        // buildGeometry returns null when nothing came out of it, so that case falls back too.
        if (ret == null)
        {
            // Downgrade two-point strips. Otherwise this won't show up at all.
            if (countLines > 0)
            {
                // This rewrites strips and points in place, so it must run before the superclass
                // reads them.
                convertLinesToTriangles();
            }

            // Fall back to simple processing.
            ret = super.createGEntity(integration, linkedGeometry);
        }

        return ret;
    }


    /**
     * Build a geometry from the strip polygons and line segments.
     *
     * Planar polygons are collected; circle-like polygons are treated as line segments. Coplanar smaller
     * polygons are absorbed into larger ones as holes. Line segments whose ends match two different polygons
     * connect those polygons into a tube, which becomes an extrusion. Everything left over goes into a
     * boundary representation.
     */
    private GEntity buildGeometry(
        final ProfileFactory factory, 
        final GeometryCacheProxy cache)
    {
        // Get the set of strip polygons.
        final ArrayList<StripPolygon> polygons = new ArrayList<StripPolygon>();

        // Get the set of line segments and lines extracted from strips.
        final ArrayList<LineSegment> lines = new ArrayList<LineSegment>();
        
        // Use this to retrieve points.
        int indexPoint = 0;
        
        // Separate the strips.
        for (int i = 0; i < strips.length; ++i)
        {
            // Is this element for the line segments or for a polygon?
            final int count = strips[i];
            if (count > 2)
            {
                // Get a closed strip polygon.
                int np = count;
                // A strip whose last point repeats the first is closed explicitly; drop the
                // duplicate, e.g. 5 points with last equal to first give 4 corners. A closed
                // 3-point strip is left with 2 corners and is never planar.
                if (points[indexPoint].equals(points[indexPoint + np - 1]))
                {
                    --np;
                }
                
                // Create a model for it.
                final StripPolygon strip = new StripPolygon(points, indexPoint, np, polygons.size());

                // Make sure it is all right.
                if (strip.planar)
                {
                    // Convert circular polygons into line segments. 
                    if (strip.isCircular())
                    {
                        // Arcs are kept as curved lines so their two ends can link two profiles
                        // into a tube.
                        lines.add(new LineSegment(points, indexPoint, np));
                    }
                    
                    // Add the other ones to the polygon list immediately.
                    else
                    {
                        polygons.add(strip);
                    }
                }
            }
            
            // Two-point strips become line segments.
            else if (count == 2)
            {
                lines.add(new LineSegment(points[indexPoint], points[indexPoint + 1]));
            }
            
            // Go on.
            indexPoint += Math.abs(count);
        }

        // Absorb polygons into one another. Try to find holes.
        for (final StripPolygon polygon : polygons)
        {
            // Every polygon gets a turn as the outer one, but one already absorbed is skipped, so
            // list order decides nesting.
            absorbCoplanar(polygon, polygons);
        }
        
        // Scrap absorbed polygons.
        for (Iterator<StripPolygon> i = polygons.iterator(); i.hasNext();)
        {
            if (i.next().absorbed)
            {
                // Removal waits until all absorption is done, because absorbCoplanar iterates this
                // same list.
                i.remove();
            }
        }
        
        // Collect connections, identify them after cleanup is complete.
        final HashSet<StripPair> pairs = new HashSet<StripPair>();
        
        // Try to match the line segments.
        for (final LineSegment l : lines)
        {
            final StripPolygon p1 = findEndpointStrip(polygons, l, true);
            final StripPolygon p2 = findEndpointStrip(polygons, l, false);
            // Both ends must touch distinct polygons; a segment with both ends on the same polygon
            // stays a plain line.
            if (p1 != null && p2 != null && p1 != p2)
            {
                // Hide this segment immediately.
                l.matched = true;
                
                // Remember the pair to build a tube.
                if (p1.index < p2.index)
                {
                    pairs.add(new StripPair(p1, p2));
                }
                else
                {
                    pairs.add(new StripPair(p2, p1));
                }
            }
        }
        
        // Build extrusions for tubes.
        final ArrayList<GEntity> output = new ArrayList<GEntity>();
        for (final StripPair tube : pairs)
        {
            output.add(tube.toExtrusion(factory, cache));
        }
        
        // Collect un-tubed polygons and short lines.
        final ArrayList<Point> outPoints = new ArrayList<Point>();
        final ArrayList<Integer> outCounts = new ArrayList<Integer>();
        // Creating each StripPair already marked both of its polygons consumed, which keeps them
        // out of this pass.
        for (final StripPolygon polygon : polygons)
        {
            // Only raw outer points are written here, so absorbed holes appear only in tube
            // profiles.
            polygon.addOutline(outPoints, outCounts);
        }
        
        // Add all line segments that could not be matched up.
        for (final LineSegment line : lines)
        {
            // Segments that linked two polygons are skipped.
            line.addOutput(outPoints, outCounts);
        }
        
        // Create a BRep with all surplus surfaces, if there are any.
        final BoundaryRepresentation brep = createRepresentation(outPoints, outCounts, cache);
        // createRepresentation returns null when no loops are left.
        if (brep != null)
        {
            output.add(brep);
        }

        // Compile a combined geometry if required.
        GEntity ret = null;
        // With no output at all the result stays null and the caller falls back to simple
        // processing.
        if (output.size() == 1)
        {
            ret = output.iterator().next();
        }
        else if (output.size() > 1)
        {
            ret = new MultiGeometry(output, cache);
        }
        return ret;
    }


    /**
     * points holds the loops back to back and counts holds their lengths, so the counts sum to
     * points.size(). Every loop gets flag 1.
     */
    private static BoundaryRepresentation createRepresentation(
        final ArrayList<Point> points,
        final ArrayList<Integer> counts, 
        final GeometryCacheProxy cache)
    {
        BoundaryRepresentation brep = null;
        if (!points.isEmpty())
        {
            final ArrayList<Integer> flags = new ArrayList<Integer>(counts.size());
            for (int i = 0; i < counts.size(); ++i)
            {
                flags.add(1);
            }
            brep = new BoundaryRepresentation(cache);
            brep.setPolygons(points, counts, flags);
        }
        return brep;
    }
    
    
    private static StripPolygon findEndpointStrip(
        final ArrayList<StripPolygon> polygons,
        final LineSegment leg,
        final boolean first)
    {
        // Each end uses its outward direction: startDir points away from point 1, endDir away from
        // the second-to-last point.
        final Point end = first ? leg.points[0] : leg.points[leg.points.length - 1];
        final Vector3d dir = first ? leg.startDir : leg.endDir;

        // The first polygon in list order that matches wins.
        for (final StripPolygon p : polygons)
        {
            if (p.matchesEndpoint(end, dir))
            {
                return p;
            }
        }
        return null;
    }


    private static void absorbCoplanar(
        final StripPolygon big,
        final ArrayList<StripPolygon> polygons)
    {
        // Ignore absorbed polygons.
        if (big.absorbed)
        {
            return;
        }

        // Search for smaller polygons in the same plane.
        for (final StripPolygon p : polygons)
        {
            if (!p.absorbed)
            {
                // The 0.99 factor needs the other area to be clearly smaller: two equal coplanar
                // polygons do not swallow each other, and with a positive area big never absorbs
                // itself. Plane, size and whether the other center lies inside are compared.
                if (big.isCoplanarWith(p) && 0.99 * big.area > p.area && big.containsCenterOf(p))
                {
                    big.absorb(p);
                }
            }
        }
    }

    
    /**
     * Rewrite the 2-vertex strips to be 3-vertex strips by repeating the first point.
     */
    private void convertLinesToTriangles()
    {
        // Collect a set of points that is just large enough.
        final ArrayList<Point3f> ptsTri = new ArrayList<Point3f>(32);

        // Again, this helps walk around the point array.
        int k = 0;

        // For all strips...
        for (int s = 0; s < strips.length; s++)
        {
            // Write the strips as triangles.
            if (strips[s] == 2)
            {
                // A segment (A,B) becomes the zero-area triangle (A,B,A) so every strip has at
                // least three vertices.
                ptsTri.add(points[k++]);
                ptsTri.add(points[k++]);
                ptsTri.add(points[k - 2]);
                strips[s] = 3;
            }

            // Copy the points sequence.
            else if (strips[s] > 2)
            {
                for (int p = 0; p < strips[s]; p++)
                {
                    ptsTri.add(points[k++]);
                }
            }
        }

        // The new array holds one extra point per converted segment.
        points = ptsTri.toArray(new Point3f[ptsTri.size()]);
    }


    /**
     * Print out enough to get an idea what the shape could be.
     */
    @Override
    public String toString()
    {
        return "DwgLineData id: " + getId() + "parent id: " + getParentId() + " nr points: " + points.length;
    }
    
    
    /**
     * Descriptive geometry for a polygon. We may try to absorb small polygons into the big ones.
     */
    private static final class StripPolygon
    {
        /**
         * Identify our outline order.
         */
        private final int index;

        /**
         * Tells whether or not the strip is a recognized plane.
         */
        private boolean planar;

        /**
         * Set to true if absorbed (then we are a hole in the other polygon).
         */
        private boolean absorbed = false;

        /**
         * Set to true if used as a profile of a tube.
         */
        private boolean consumed = false;

        /**
         * Points in source order, moved into the local plane.
         */
        private final Point[] corners;

        /**
         * The polygon normal direction in source space.
         */
        private final Vector3d normal = new Vector3d();

        /**
         * Raw polygon points.
         */
        private final Point3f[] rawPoints;
        
        /**
         * Approximate plane center.
         */
        private final Point center = new Point();

        /**
         * Transformation from the local plane to source space.
         */
        private final TransformationMatrix toPlane = new TransformationMatrix();

        /**
         * Inverse transformation, from source space to the local plane.
         */
        private final TransformationMatrix fromPlane = new TransformationMatrix();

        /**
         * Polygons absorbed as holes into this one.
         */
        private ArrayList<StripPolygon> absorbedStrips = null;

        /**
         * The hole points.
         */
        private Point[][] holes = null;

        /**
         * Shape area (2D areas of course).
         */
        private final double area;

        /**
         * Copies count points from offset. When planar, corners are moved into the local plane of
         * center and normal; otherwise they stay in source space.
         */
        private StripPolygon(
            final Point3f[] points,
            final int offset,
            final int count,
            final int index)
        {
            // Mark the source order.
            this.index = index;
            
            // At least three points are needed for a plane.
            planar = count > 2;

            rawPoints = new Point3f[count];
            corners = new Point[count];
            for (int i = 0; i < count; ++i)
            {
                rawPoints[i] = points[offset + i];
                corners[i] = new Point(points[offset + i]);
                center.add(corners[i]);
            }
            // center is the plain average of all corners.
            center.scale(1.0 / count);

            // Calculate normal direction.
            planar = planar && GeomUtils.polygonNormal(corners, true, normal);

            // Transform the corners into the local plane.
            if (planar)
            {
                toPlane.set(SolidOps.createTransform(center, normal));
                // fromPlane maps source points into this plane, used later for the tube route.
                fromPlane.invert(toPlane);
                for (int i = 0; i < corners.length; ++i)
                {
                    fromPlane.transform(corners[i]);
                }
            }

            // Calculate the plane area from the corners.
            area = GeomUtils2D.polygonArea(corners);
        }


        /**
         * Add an outline to the set of output vertices and counts.
         * 
         * @param points
         *            Points list.
         * @param counts
         *            Loop count list.
         */
        private void addOutline(
            final ArrayList<Point> points,
            final ArrayList<Integer> counts)
        {
            if (!consumed)
            {
                // Output uses the raw source-space points, not the transformed corners.
                for (int i = 0; i < rawPoints.length; ++i)
                {
                    points.add(new Point(rawPoints[i]));
                }
                counts.add(rawPoints.length);
            }
        }


        private boolean isOnPlane(
            final Point test)
        {
            // A distance below 0.01 in source units counts as on the plane.
            return GeomUtils.pointPlaneDistance(test, center, normal) < 0.01;
        }


        private boolean matchesEndpoint(
            final Point end,
            final Vector3d direction)
        {
            // The point must be on the plane.
            if (isOnPlane(end))
            {
                // The direction must be parallel to the plane normal.
                final Vector3d left = new Vector3d();
                left.cross(normal, direction);
                // For unit vectors this is sin² of the angle below 0.1, about 18 degrees; opposite
                // directions pass as well.
                return left.lengthSquared() < 0.1;
            }
            return false;
        }


        /**
         * Facing direction does not matter, since the normal test accepts parallel and opposite
         * normals.
         */
        private boolean isCoplanarWith(
            final StripPolygon test)
        {
            // The other center must lie on this plane, with a parallel normal.
            return matchesEndpoint(test.center, test.normal);
        }


        /**
         * Tells whether the center of the other polygon lies inside this outline, in this plane.
         */
        private boolean containsCenterOf(
            final StripPolygon test)
        {
            final Point c = new Point(test.center);
            fromPlane.transform(c);
            return GeomUtils2D.pointInPolygon(c, corners);
        }


        private boolean isCircular()
        {
            // The shape needs to have enough corners to really be curved.
            final int np = corners.length;
            // More than 8 corners, so at least 9.
            if (np > 8)
            {
                // Get a triangle center.
                final Point hc = new Point();
                // Circle through the first, middle and last corner, e.g. 12 corners use 0, 6 and
                // 11. Corners are already in plane coordinates here.
                if (GeomUtils.circleCenter3d(corners[0], corners[np / 2], corners[np - 1], hc))
                {
                    // Get the squared triangle radius.
                    final double r2 = corners[0].distanceSquared(hc);

                    // Make sure all other squared distances are within 2.5% of the squared radius.
                    final double delta = 0.025 * r2;
                    for (int i = 1; i < np; ++i)
                    {
                        // A 2.5% band on the squared distance is about 1.25% on the radius.
                        if (Math.abs(corners[i].distanceSquared(hc) - r2) > delta)
                        {
                            return false;
                        }
                    }

                    // The area must stay well below that of the full circle.
                    if (area < 1.2566370614359172 * r2)
                    {
                        // The factor is 0.4·π, so the area must be under 40% of the full disc: a
                        // closed ring (area near π·r²) stays a polygon, an arc-shaped strip
                        // becomes a curve.
                        return true;
                    }
                }
            }
            return false;
        }


        private void absorb(
            final StripPolygon hole)
        {
            // Start on the has-absorbed-this list.
            if (absorbedStrips == null)
            {
                // Created lazily; stays null for polygons without holes.
                absorbedStrips = new ArrayList<StripPolygon>();
            }

            // Add to the absorbed items.
            hole.absorbed = true;
            absorbedStrips.add(hole);
        }


        // Corners of the absorbed polygons in this plane, used as holes.
        private Point[][] getHoles()
        {
            // Allocate the holes on demand.
            if (absorbedStrips != null && !absorbedStrips.isEmpty())
            {
                // Holes are cached on the first request, so all absorbing must finish before
                // getHoles is first called.
                if (holes == null)
                {
                    holes = new Point[absorbedStrips.size()][];
                    int k = 0;
                    for (final StripPolygon h : absorbedStrips)
                    {
                        final Point[] hc = new Point[h.rawPoints.length];
                        for (int i = 0; i < hc.length; ++i)
                        {
                            hc[i] = new Point(h.rawPoints[i]);
                            fromPlane.transform(hc[i]);
                        }
                        holes[k++] = hc;
                    }
                }
            }
            // Null when nothing was absorbed.
            return holes;
        }
    }


    /**
     * A line segment pointing in its tangent direction, may be kept or discarded.
     */
    private static final class LineSegment
    {
        /**
         * Set when the segment connects two polygons.
         */
        private boolean matched = false;

        /**
         * Points of the segment.
         */
        private final Point[] points;

        /**
         * Direction at point 0.
         */
        private final Vector3d startDir = new Vector3d();

        /**
         * Direction at end point.
         */
        private final Vector3d endDir = new Vector3d();


        /**
         * Part of a straight line.
         */
        private LineSegment(
            final Point3f p1,
            final Point3f p2)
        {
            // Both directions point outward, away from the segment, so each end can be compared
            // with a polygon normal.
            points = new Point[2];
            points[0] = new Point(p1);
            points[1] = new Point(p2);

            // Remember the orientation of the segment.
            startDir.sub(points[0], points[1]);
            endDir.sub(points[1], points[0]);
            startDir.normalize();
            endDir.normalize();
        }


        /**
         * Part of a curved line.
         */
        private LineSegment(
            final Point3f[] points,
            final int offset,
            final int count)
        {
            // Collect all points in order of appearance.
            this.points = new Point[count];
            // count must be at least 2 for the end directions below.
            for (int i = 0; i < count; ++i)
            {
                this.points[i] = new Point(points[offset + i]);
            }

            // Remember the orientation of the segment.
            startDir.sub(this.points[0], this.points[1]);
            endDir.sub(this.points[count - 1], this.points[count - 2]);
            startDir.normalize();
            endDir.normalize();
        }


        /**
         * Add curve points for this element to a set of vertices.
         * 
         * @param points
         *            Point list to add to.
         * @param counts
         *            Loop lengths list to add to.
         */
        private void addOutput(
            final ArrayList<Point> points,
            final ArrayList<Integer> counts)
        {
            // Unmatched curves are just stored.
            if (!matched)
            {
                // Matched segments are left out entirely.
                for (int i = 0; i < this.points.length; ++i)
                {
                    points.add(this.points[i]);
                }
                
                // Straight lines are closed into a degenerate triangle.
                if (this.points.length == 2)
                {
                    // e.g. (A,B) is written as A, B, A with count 3.
                    points.add(this.points[0]);
                    counts.add(3);
                }
                else
                {
                    // Curves are written as one loop of all their points.
                    counts.add(this.points.length);
                }
            }
        }
    }


    /**
     * Binding for two profiles. Produces a tube route connecting both ends.
     */
    private static final class StripPair
    {
        /**
         * First profile. All rendering refers to this one.
         */
        private final StripPolygon first;

        /**
         * Second profile.
         */
        private final StripPolygon second;

        /**
         * Route of the extrusion.
         */
        private final Point[] arc;


        private StripPair(
            final StripPolygon first,
            final StripPolygon second)
        {
            this.first = first;
            this.second = second;

            // This prevents the item from turning up as a plain plane.
            first.consumed = true;
            // This also happens when an equal pair is already in the set; both polygons are
            // consumed either way.
            second.consumed = true;
            
            // Parallel detection - easy check, surfaces have the same orientation.
            final Vector3d cross = new Vector3d();
            cross.cross(first.normal, second.normal);
            // Same sin² below 0.1 tolerance as matchesEndpoint; parallel profiles get a straight
            // two-point route.
            if (cross.lengthSquared() < 0.1)
            {
                // Just store the two ends.
                arc = new Point[2];
            }
            else
            {
                // Build an arc between the two centers.
                arc = new Point[12];
                
                // Project the center of the second shape onto the plane of the first shape.
                final Point c2 = new Point(second.center);
                // Drop the local z to project onto the first plane, then go back to source space.
                first.fromPlane.transform(c2);
                c2.z = 0;
                first.toPlane.transform(c2);
                
                // Set the directions from here to the centers.
                final Vector3d pd1 = new Vector3d();
                // pd1 lies in the first plane and pd2 runs along its normal, so the route is a
                // quarter ellipse from first.center at angle 0 to second.center at 90 degrees.
                final Vector3d pd2 = new Vector3d();
                pd1.sub(first.center, c2);
                pd2.sub(second.center, c2);
                
                // Split 90 degrees into steps for the intermediate points; the end points are set below.
                final double step = 0.5 * 3.141592653589793 / (arc.length - 1);
                // With 12 points there are 11 intervals of π/22, about 8.2 degrees; indices 1 to
                // 10 are filled here.
                for (int i = 1; i < arc.length - 1; ++i)
                {
                    // point = c2 + cos(angle) * pd1 + sin(angle) * pd2
                    final Point p1 = new Point(c2);
                    p1.scaleAdd(Math.cos(i * step), pd1, p1);
                    p1.scaleAdd(Math.sin(i * step), pd2, p1);

                    // Store the point for output.
                    arc[i] = p1;
                }
            }

            // Add the end points of the arc.
            arc[0] = new Point(first.center);
            // The ends are set exactly, so in both branches the route starts and ends at the two
            // centers.
            arc[arc.length - 1] = new Point(second.center);

            // Move the arc into the local plane of the first shape.
            for (int i = 0; i < arc.length; ++i)
            {
                // The route is kept in the first profile's plane coordinates because toExtrusion
                // applies first.toPlane to the whole extrusion.
                first.fromPlane.transform(arc[i]);
            }
        }


        private Extrusion toExtrusion(ProfileFactory factory, GeometryCacheProxy cache)
        {
            final Point[][] holes = first.getHoles();
            // The profile comes from the first polygon's plane corners; the second polygon only
            // fixes the route end.
            final Profile p = factory.createArbitraryProfile("", null, first.corners, holes);
            final Extrusion e = new Extrusion(cache);
            e.getProfileProperty().setValue(p);
            e.getRouteProperty().setValue(arc, true);
            e.setTransformation(first.toPlane);
            return e;
        }


        @Override
        public int hashCode()
        {
            // A sum of identity hashes is order-independent and agrees with equals, since equal
            // pairs share both members.
            return first.hashCode() + second.hashCode();
        }


        @Override
        public boolean equals(final Object obj)
        {
            // This catches nulls and wrong class.
            if (!(obj instanceof StripPair))
            {
                return false;
            }
            else
            {
                final StripPair t = (StripPair)obj;
                // Identity and order both count; callers put the lower index first.
                return first == t.first && second == t.second;
            }
        }
    }
}
