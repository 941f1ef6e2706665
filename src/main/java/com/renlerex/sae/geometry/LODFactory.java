/*
 * Reduces a triangle mesh for a lower level of detail by repeated edge collapse. collapseTriangles
 * snaps each corner to a 0.1 grid and merges corners with equal snapped positions into shared
 * Vertex objects, linked to their Triangles and neighbours. It gives each vertex a cost and a
 * cheapest neighbour, then repeatedly folds the cheapest vertex of a cost-ordered TreeSet into
 * that neighbour. This stops when the triangle count reaches the target or the set runs empty.
 * Vertex and Triangle keep mutual lists that each collapse edits, and the triangles not flagged
 * removed are finally read out as flat corner triples.
 */
package com.renlerex.sae.geometry;

import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LODFactory
{
    private static final Logger logger =
        LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    private LODFactory()
    {
        // this is a utility class, only static utility methods
    }

    /**
     * Simplifies the triangles of the geometry.
     * <p>
     * Vertex coordinates are quantized to 0.1 units, and vertices are then collapsed into their
     * cheapest neighbour until no more than the target number of triangles remain.
     *
     * @param geometryArray the geometry to process
     * @param targetFaceCount the optimized geometry should have no more than this many triangles
     * @return an array of triangle vertices that are ready to be arranged in a TriangleArray type
     *         of GeometryArray
     */
    public static Point3f[] collapseTriangles( GeometryArray geometryArray, int targetFaceCount )
    {
        ArrayList<Vertex> vertexList = new ArrayList<>( 1024 );

        Triangle[] triangleList = buildTriangles( geometryArray, vertexList );
        // Costs are set before the TreeSet is built because the set places each vertex by its cost
        // when it is inserted; changing a cost while a vertex sits in the set would leave it in
        // the wrong place.
        computeCosts( vertexList );
        // The triangle array keeps every triangle; collapsing only flags some as removed, and
        // collectTrianglePoints skips those.
        collapseVertices( new TreeSet<>( vertexList ), triangleList.length, targetFaceCount );

        return collectTrianglePoints( triangleList );

    }

    /**
     * Quantize the point to nearest 0.1 unit.
     * <p>
     * This is used to quantize vertex coordinates to 0.1 unit to help with merging vertices.
     *
     * @param position the point to be quantized
     */
    private static void quantize( Point3f position )
    {
        // Scales to tenths, adds one half and truncates through long; for example 1.26 becomes
        // 12.6 + 0.5 = 13.1, truncated to 13, giving about 1.3.
        position.x = (float) (long) ( ( position.x * 10f ) + 0.5f ) * 0.1f;
        position.y = (float) (long) ( ( position.y * 10f ) + 0.5f ) * 0.1f;
        position.z = (float) (long) ( ( position.z * 10f ) + 0.5f ) * 0.1f;
    }

    private static Triangle[] buildTriangles( GeometryArray geometryArray,
                                              Collection<Vertex> vertexList )
    {
        // Point3f keys compare by coordinate value, so corners of different triangles that snap to
        // the same point share one Vertex, which is what links the triangles into a connected
        // mesh.
        Map<Point3f, Vertex> vertexMap = new HashMap<>( 5009 );
        TriangleIterator itr = new Java3dTriangleIterator( geometryArray, null );
        Triangle[] triangleList = new Triangle[ itr.size() ];
        Point3f p1 = new Point3f();
        Point3f p2 = new Point3f();
        Point3f p3 = new Point3f();
        int vertexIndex = 0;
        int triangleIndex = 0;
        while( itr.hasNext() )
        {
            // p1, p2 and p3 are reused buffers that next() overwrites on every pass.
            itr.next( p1, p2, p3 );

            quantize( p1 );
            quantize( p2 );
            quantize( p3 );

            // The index advances for every corner, even one that reuses an existing Vertex, so
            // indices differ between vertices but are not consecutive; compareCost uses them to
            // break cost ties.
            Vertex v1 = getOrCreateVertex( p1, vertexIndex++, vertexList, vertexMap );
            Vertex v2 = getOrCreateVertex( p2, vertexIndex++, vertexList, vertexMap );
            Vertex v3 = getOrCreateVertex( p3, vertexIndex++, vertexList, vertexMap );

            triangleList[ triangleIndex++ ] = new Triangle( v1, v2, v3 );
        }

        vertexMap.clear();

        return triangleList;
    }

    private static Vertex getOrCreateVertex( Point3f p1,
                                             int index,
                                             Collection<Vertex> vertexList,
                                             Map<Point3f, Vertex> vertexMap )
    {
        Vertex v1 = vertexMap.get( p1 );
        if( v1 == null )
        {
            // The key is a copy because the caller's point is a buffer that will be overwritten;
            // storing it directly would change a map key after insertion.
            Point3f p3 = new Point3f( p1 );
            v1 = new Vertex( p3, index );
            vertexMap.put( p3, v1 );
            vertexList.add( v1 );
        }
        return v1;
    }

    private static Point3f[] collectTrianglePoints( Triangle[] triangleList )
    {
        int triangles = 0;
        for( int i = 0; i < triangleList.length; ++i )
        {
            if( !triangleList[ i ].removed )
            {
                ++triangles;
            }
        }
        // The first pass counted the surviving triangles, so the array holds exactly three points
        // per survivor.
        Point3f[] vertices = new Point3f[ triangles * 3 ];
        int index = 0;
        for( int i = 0; i < triangleList.length; ++i )
        {
            final Triangle t = triangleList[ i ];
            if( !t.removed )
            {
                // These are the vertices' own Point3f objects, so triangles sharing a vertex share
                // the same instance in the result.
                vertices[ index++ ] = t.vertex1.position;
                vertices[ index++ ] = t.vertex2.position;
                vertices[ index++ ] = t.vertex3.position;
            }
        }
        return vertices;
    }

    private static void computeCosts( ArrayList<Vertex> vertexList )
    {
        for( Vertex v : vertexList )
        {
            v.updateCollapseTarget();
        }
    }

    private static void collapseVertices( TreeSet<Vertex> vertexList, int trianguleCount, int targetFaceCount )
    {
        int triangleCount = trianguleCount;
        // Stops early when no vertices remain, even if the count is still above the target.
        while( triangleCount > targetFaceCount && vertexList.size() > 0 )
        {
            Vertex v = vertexList.first();
            // A vertex without a target has no neighbours (cost -0.01, so such vertices come
            // first) and is only dropped from the set.
            if( v.collapseTarget != null )
            {
                triangleCount -= v.collapse( vertexList );
            }
            // collapse does not change this vertex's cost, so remove can still locate it by its
            // position in the ordering.
            if( !vertexList.remove( v ) )
            {
                logger.warn( "Vertex {} has already been removed", v );
            }
        }
    }

    private static float distance( Point3f p1, Point3f p2 )
    {
        final float dx = p1.x - p2.x;
        final float dy = p1.y - p2.y;
        final float dz = p1.z - p2.z;
        return (float) Math.sqrt( ( dx * dx ) + ( dy * dy ) + ( dz * dz ) );
    }

    /**
     * One merged mesh corner, holding its incident triangles and adjacent vertices in lists kept
     * free of duplicates, plus the cost and target chosen by updateCollapseTarget; ordering is by
     * cost, then index, and equality is identity.
     */
    private static class Vertex implements Comparable
    {
        private int index;
        private Point3f position;
        private ArrayList<Vertex> neighbors = new ArrayList<>( 3 );
        private ArrayList<Triangle> triangles = new ArrayList<>( 3 );
        private float cost;
        private Vertex collapseTarget = null;

        private Vertex( Point3f position, int index )
        {
            this.position = position;
            this.index = index;
        }

        /**
         * Unlinks this vertex from every neighbour and nulls its lists and position; a null
         * neighbors list is how collapse recognises a vertex that is gone.
         */
        private void disconnect()
        {
            for( int i = neighbors.size() - 1; i >= 0; i-- )
            {
                neighbors.get( i ).neighbors.remove( this );
            }
            triangles.clear();
            neighbors.clear();
            neighbors = null;
            triangles = null;
            collapseTarget = null;
            position = null;
        }

        /**
         * An edge survives while any remaining triangle of this vertex still contains the other
         * vertex; only when none does are both sides unlinked.
         */
        void removeNeighbor( Vertex other )
        {
            for( int i = triangles.size() - 1; i >= 0; i-- )
            {
                if( triangles.get( i ).hasVertex( other ) )
                {
                    return;
                }
            }

            neighbors.remove( other );
            other.neighbors.remove( this );

        }

        private void removeTriangle( Triangle triangle )
        {
            // The triangle leaves the list first, otherwise removeNeighbor would find this very
            // triangle and keep every edge.
            triangles.remove( triangle );

            if( this != triangle.vertex1 )
            {
                removeNeighbor( triangle.vertex1 );
            }
            if( this != triangle.vertex2 )
            {
                removeNeighbor( triangle.vertex2 );
            }
            if( this != triangle.vertex3 )
            {
                removeNeighbor( triangle.vertex3 );
            }

        }

        private void addTriangle( Triangle triangle )
        {
            if( !triangles.contains( triangle ) )
            {
                triangles.add( triangle );
            }
        }

        private void addNeighbor( Vertex other )
        {
            if( !neighbors.contains( other ) )
            {
                neighbors.add( other );
            }
            if( !other.neighbors.contains( this ) )
            {
                other.neighbors.add( this );
            }
        }

        /**
         * Chooses the neighbour to collapse into and the cost of doing so; the result is false
         * only for a vertex with no neighbours.
         */
        private boolean updateCollapseTarget()
        {
            if( neighbors.isEmpty() )
            {
                collapseTarget = null;
                // A negative cost sorts isolated vertices ahead of connected ones, whose costs
                // computed below are zero or more.
                cost = -0.01f;
                return false;
            }

            // Above six neighbours the curvature test is skipped: 8 neighbours give cost 8.0, and
            // the target is simply the first neighbour in the list.
            if( neighbors.size() > 6 )
            {
                // Vertices with many neighbours use the neighbour count as cost
                cost = neighbors.size();
                collapseTarget = neighbors.get( 0 );
            }
            else
            {
                cost = Float.MAX_VALUE;
                collapseTarget = null;

                for( int i = neighbors.size() - 1; i >= 0; i-- )
                {
                    Vertex v = neighbors.get( i );
                    float c = collapseCost( v );
                    // Strict less-than keeps the first minimum met; since the loop runs from the
                    // end, a tie goes to the neighbour later in the list.
                    if( c < cost )
                    {
                        collapseTarget = v;
                        cost = c;
                    }
                }
            }
            return true;
        }

        /**
         * Cost of folding this vertex into v: the edge length times a curvature factor between 0
         * and 1 taken from the face normals.
         */
        private float collapseCost( Vertex v )
        {
            float c = distance( position, v.position );
            if( c == 0.0f )
            {
                return 0.0f;
            }
            else
            {
                // Collects this vertex's triangles that also contain v, that is, the faces along
                // the edge being collapsed.
                ArrayList<Triangle> sameTriangles = new ArrayList<>( 2 );
                for( int i = triangles.size() - 1; i >= 0; i-- )
                {
                    Triangle t = triangles.get( i );
                    if( t.hasVertex( v ) )
                    {
                        sameTriangles.add( t );
                    }
                }

                float maxCurvature = 0.0f;
                // For each face around this vertex, takes 1 - |dot| against the best-aligned edge
                // face, then keeps the largest such value. A flat neighbourhood gives 0 and so
                // cost 0 whatever the length; a face at right angles gives 1. When the edge has a
                // single face, that face compared only with itself keeps the starting 1.0, so the
                // cost is the full edge length.
                for( int i = triangles.size() - 1; i >= 0; i-- )
                {
                    Triangle t1 = triangles.get( i );
                    float minCurvature = 1.0f;
                    for( int j = sameTriangles.size() - 1; j >= 0; j-- )
                    {
                        Triangle t2 = sameTriangles.get( j );
                        if( t1 != t2 )
                        {
                            minCurvature = Math.min( minCurvature, 1.0f - Math.abs( t1.normal.dot( t2.normal ) ) );
                        }
                    }
                    maxCurvature = Math.max( maxCurvature, minCurvature );
                }

                return c * maxCurvature;
            }
        }

        /**
         * Folds this vertex into collapseTarget and returns how many triangles were disposed; the
         * caller only calls it when collapseTarget is non-null.
         */
        private int collapse( TreeSet<Vertex> arrangedVertexSet )
        {
            int removed = 0;

            List<Vertex> otherNeighbors = new ArrayList<>();
            // Copied because disconnect() later clears and nulls the neighbour list.
            otherNeighbors.addAll( neighbors );

            // Remove triangles that have both vertices
            for( int i = triangles.size() - 1; i >= 0; i-- )
            {
                // Runs backwards because dispose, like replaceVertex below, removes the triangle
                // from this.triangles during the loop.
                Triangle t = triangles.get( i );
                if( t.hasVertex( collapseTarget ) )
                {
                    t.dispose();
                    removed++;
                }
            }

            // Move the remaining triangles to collapseTarget
            for( int i = triangles.size() - 1; i >= 0; i-- )
            {
                Triangle t = triangles.get( i );
                // Each remaining triangle swaps this vertex for the target, relinking its edges
                // and recomputing its normal.
                t.replaceVertex( this, collapseTarget );
            }

            // Disconnect this from other neighbors
            disconnect();

            // Update costs of the former neighbors that are still connected
            for( int i = otherNeighbors.size() - 1; i >= 0; i-- )
            {
                Vertex n = otherNeighbors.get( i );
                // A neighbour is taken out before its cost changes and put back afterwards, since
                // the TreeSet finds and orders entries by cost.
                arrangedVertexSet.remove( n );
                if( n.neighbors != null )
                {
                    n.updateCollapseTarget();
                    arrangedVertexSet.add( n );
                }
            }

            return removed;
        }

        @Override
        public String toString()
        {
            return Integer.toString( index );
        }

        /**
         * Equal costs fall back to index, and indices differ between vertices, so distinct
         * vertices never compare as 0 and the TreeSet never drops one as a duplicate; costs 0.0
         * with indices 3 and 7 give -4.
         */
        public int compareCost( Vertex o )
        {
            if( this == o )
            {
                return 0;
            }
            else
            {
                if( this.cost == o.cost )
                {
                    return index - o.index;
                }
                return this.cost < o.cost ? -1 : 1;
            }
        }

        @Override
        public boolean equals( Object o )
        {
            return this == o;
        }

        @Override
        public int compareTo( Object o )
        {
            return compareCost( (Vertex) o );
        }
    }

    /**
     * One input triangle over three shared vertices with a unit normal, flagged removed when
     * degenerate or collapsed.
     */
    private static class Triangle
    {
        private Vertex vertex1;
        private Vertex vertex2;
        private Vertex vertex3;
        private boolean removed = false;

        private Vector3f normal;

        private Triangle( Vertex v1, Vertex v2, Vertex v3 )
        {
            vertex1 = v1;
            vertex2 = v2;
            vertex3 = v3;

            // A triangle whose corners merged is flagged removed and never registered, so it gets
            // no normal and is left out of the output.
            if( v1 == v2 || v2 == v3 || v3 == v1 )
            {
                removed = true;
            }
            else
            {
                vertex1.addTriangle( this );
                vertex2.addTriangle( this );
                vertex3.addTriangle( this );
                vertex1.addNeighbor( vertex2 );
                vertex2.addNeighbor( vertex3 );
                vertex3.addNeighbor( vertex1 );

                normal = new Vector3f();
                computeNormal();
            }
        }

        private void dispose()
        {
            vertex1.removeTriangle( this );
            vertex2.removeTriangle( this );
            vertex3.removeTriangle( this );
            // The vertex fields are cleared only after the removeTriangle calls, which read them
            // to unlink this triangle's edges.
            vertex1 = null;
            vertex2 = null;
            vertex3 = null;
            normal = null;
            removed = true;
        }

        /**
         * The normal is (v2 - v1) × (v3 - v1) scaled to unit length, so the dot product of two
         * normals in collapseCost is the cosine of their angle.
         */
        private void computeNormal()
        {
            final Vector3f v1 = new Vector3f();
            final Vector3f v2 = new Vector3f();

            v1.sub( vertex2.position, vertex1.position );
            v2.sub( vertex3.position, vertex1.position );

            normal.cross( v1, v2 );
            normal.normalize();
        }

        /**
         * Moves one corner from oldVertex to newVertex, links newVertex to the other two corners
         * and recomputes the normal because a corner has moved.
         */
        private void replaceVertex( Vertex oldVertex, Vertex newVertex )
        {
            // Make sure the new vertex knows about the triangle
            newVertex.addTriangle( this );
            // Disconnect the old vertex from this triangle
            oldVertex.removeTriangle( this );

            if( oldVertex == this.vertex1 )
            {
                vertex1 = newVertex;
                newVertex.addNeighbor( vertex2 );
                newVertex.addNeighbor( vertex3 );
            }
            else if( oldVertex == this.vertex2 )
            {
                vertex2 = newVertex;
                newVertex.addNeighbor( vertex1 );
                newVertex.addNeighbor( vertex3 );
            }
            else if( oldVertex == this.vertex3 )
            {
                vertex3 = newVertex;
                newVertex.addNeighbor( vertex1 );
                newVertex.addNeighbor( vertex2 );
            }

            computeNormal();
        }

        private boolean hasVertex( Vertex v )
        {
            return v == vertex1 || v == vertex2 || v == vertex3;
        }

        @Override
        public String toString()
        {
            return "(" + vertex1 + ", " + vertex2 + ", " + vertex3 + ")";
        }

        @Override
        public boolean equals( Object o )
        {
            return this == o;
        }
    }

}
