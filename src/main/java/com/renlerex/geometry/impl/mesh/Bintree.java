package com.renlerex.geometry.impl.mesh;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.Ray3d;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A bintree where each node belongs to a side of the splitting plane or straddles it. The nodes in the bintrees can be
 * searched for in spatial query.
 */
@SuppressFBWarnings
public class Bintree<T extends TreeNode>
{
    /**
     * The bounds start inverted so that the first expandBounds call replaces them. With no nodes,
     * min stays above max. The lower start uses -MAX_VALUE because Double.MIN_VALUE is positive.
     */
    private final MVector3d min = MVector3d.create( Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE );
    private final MVector3d max = MVector3d.create( -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE );
    private final Bintree<T> negChild;
    private final Bintree<T> posChild;
    protected final T[] nodeArray;

    private Object data = null;

    public static final int DEFAULT_MAX_LEVEL = 21;
    public static final int DEFAULT_MIN_LEVEL_DATA = 16;

    public static <T extends TreeNode> Bintree<T> createBintree( T[] array )
    {
        return createBintree( Arrays.asList( array ) );
    }

    public static <T extends TreeNode> Bintree<T> createBintree( Collection<T> vec )
    {
        return createBintree( vec, DEFAULT_MAX_LEVEL, DEFAULT_MIN_LEVEL_DATA );
    }

    public static <T extends TreeNode> Bintree<T> createBintree( T[] array, int maxLevel, int minLevelData )
    {
        return new Bintree<>( Arrays.asList( array ), 0, maxLevel, minLevelData );
    }

    public static <T extends TreeNode> Bintree<T> createBintree( Collection<T> vec, int maxLevel, int minLevelData )
    {
        return new Bintree<>( vec, 0, maxLevel, minLevelData );
    }

    protected static <T extends TreeNode> Bintree<T> createChild( Collection<T> vec, int level, int maxLevel,
            int minLevelData )
    {
        return new Bintree<>( vec, level, maxLevel, minLevelData );
    }

    public Object getData()
    {
        return data;
    }

    public void setData( Object data )
    {
        this.data = data;
    }

    private void expandBounds( Vector3d point )
    {
        min.setX( Math.min( min.getX(), point.getX() ) );
        min.setY( Math.min( min.getY(), point.getY() ) );
        min.setZ( Math.min( min.getZ(), point.getZ() ) );
        max.setX( Math.max( max.getX(), point.getX() ) );
        max.setY( Math.max( max.getY(), point.getY() ) );
        max.setZ( Math.max( max.getZ(), point.getZ() ) );
    }

    public Bintree( Collection<T> nodes, int level, int maxLevel, int minLevelData )
    {
        // Fewer than minLevelData nodes (16 by default), or reaching maxLevel, makes a leaf that keeps
        // every node in nodeArray. An empty collection gives an empty array with inverted bounds.
        if ( nodes.size() < minLevelData || level >= maxLevel ) {
            // The array's runtime type is TreeNode[] whatever T is. Reading it back as an array of
            // a narrower type would throw ClassCastException.
            nodeArray = nodes.toArray( (T[]) new TreeNode[nodes.size()] );
            negChild = null;
            posChild = null;
            for ( TreeNode node : nodes ) {
                expandBounds( node.getMin() );
                expandBounds( node.getMax() );
            }
            return;
        }

        // The split position is the mean of the node box centres: the sum of every min and max,
        // times 0.5 / n. For example, x-ranges [0,2] and [4,6] give 12 * 0.5 / 2 = 3, midway
        // between centres 1 and 5.
        MVector3d splitPosition = MVector3d.create();


        /*
         * Calculates the split position and the bounds of the bintree by going through all the nodes in the bintree and
         * adjusting the min and max values according to the mins and maxes of each node.
         */
        for ( TreeNode node : nodes ) {
            Vector3d minV = node.getMin();
            Vector3d maxV = node.getMax();
            expandBounds( minV );
            expandBounds( maxV );
            splitPosition.addInPlace( minV );
            splitPosition.addInPlace( maxV );
        }

        splitPosition.scaleInPlace( 0.5 / nodes.size() );

        /*
         * Classifies each node in the bintree according to whether it is on the positive or neagative side of the split
         * position or if it is straddling it. Then create bintree recursively for the negative and positive side of the
         * split position, and use nodeArray for the nodes that straddles the split position.
         */

        int classifiedSide = chooseSplitAxis( countSides( nodes, splitPosition ) );

        // When no axis scores above zero, classifiedSide is -1. classifyNode then returns 2 for
        // every node, so all nodes stay at this level and no children are built. This is what ends
        // the recursion.
        ArrayList<T> neg = null;
        ArrayList<T> pos = null;
        ArrayList<T> on = null;
        for ( T node : nodes ) {
            int side = classifyNode( node, splitPosition, classifiedSide );
            // Side 1 (the node's min is above the split) fills neg, and side 0 (the node's max is
            // below it) fills pos. These codes must match the count indices in countOnSide.
            if ( side == 1 ) {
                if ( neg == null ) neg = new ArrayList<>();
                neg.add( node );
            } else if ( side == 0 ) {
                if ( pos == null ) pos = new ArrayList<>();
                pos.add( node );
            } else {
                if ( on == null ) on = new ArrayList<>();
                on.add( node );
            }
        }
        if ( neg != null && !neg.isEmpty() ) {
            negChild = createChild( neg, level + 1, maxLevel, minLevelData );
        } else {
            negChild = null;
        }
        if ( pos != null && !pos.isEmpty() ) {
            posChild = createChild( pos, level + 1, maxLevel, minLevelData );
        } else {
            posChild = null;
        }
        // Straddling nodes stay at this level. nodeArray is null when there are none, so every
        // search checks for null.
        if ( on != null && !on.isEmpty() ) {
            nodeArray = on.toArray( (T[]) new TreeNode[on.size()] );
        } else {
            nodeArray = null;
        }
    }

    public Bintree<T> getNegChild()
    {
        return negChild;
    }

    public Bintree<T> getPosChild()
    {
        return posChild;
    }

    /**
     * Returns the live bounds vector, not a copy. The searches prune against these bounds.
     */
    public Vector3d getMin()
    {
        return min;
    }

    public Vector3d getMax()
    {
        return max;
    }

    public void searchRay( Ray3d ray, Collection<T> nodeVec )
    {
        // These bounds cover every node passed to this subtree, including all descendants, so a
        // miss here safely skips the whole subtree. Results are appended, and each node is stored
        // at exactly one level.
        if ( ray.intersects( MAABB3d.create( min, max ) ) ) {
            if ( nodeArray != null ) {
                for ( int i = 0; i < nodeArray.length; i++ ) {
                    TreeNode node = nodeArray[i];
                    if ( ray.intersects( MAABB3d.create( node.getMin(), node.getMax() ) ) ) {
                        nodeVec.add( nodeArray[i] );
                    }
                }
            }

            if ( negChild != null ) {
                negChild.searchRay( ray, nodeVec );
            }

            if ( posChild != null ) {
                posChild.searchRay( ray, nodeVec );
            }
        }
    }

    public void searchLine( Line3d line, Collection<T> nodeVec )
    {
        if ( line.intersects( MAABB3d.create( min, max ) ) ) {
            if ( nodeArray != null ) {
                for ( int i = 0; i < nodeArray.length; i++ ) {
                    TreeNode node = nodeArray[i];
                    if ( line.intersects( MAABB3d.create( node.getMin(), node.getMax() ) ) ) {
                        nodeVec.add( nodeArray[i] );
                    }
                }
            }
            if ( negChild != null ) {
                negChild.searchLine( line, nodeVec );
            }

            if ( posChild != null ) {
                posChild.searchLine( line, nodeVec );
            }
        }
    }

    public void searchBox( Vector3d bMin, Vector3d bMax, Collection<T> nodeVec )
    {
        AABB3d box = MAABB3d.create( bMin, bMax );
        if ( box.intersects( MAABB3d.create( min, max ) ) ) {

            if ( nodeArray != null ) {
                for ( int i = 0; i < nodeArray.length; i++ ) {
                    // Only box search skips null entries in nodeArray.
                    if ( nodeArray[i] != null ) {
                        TreeNode node = nodeArray[i];
                        if ( box.intersects( MAABB3d.create( node.getMin(), node.getMax() ) ) ) {
                            nodeVec.add( nodeArray[i] );
                        }
                    }
                }
            }

            if ( negChild != null ) {
                negChild.searchBox( bMin, bMax, nodeVec );
            }

            if ( posChild != null ) {
                posChild.searchBox( bMin, bMax, nodeVec );
            }
        }
    }

    /**
     * Compare the max and min of the node with the x, y and z coordinate of a point to find out which side that the
     * node is on.
     */
    private static int classifyAxis( /* in */double point, double minAxisValue, double maxAxisValue )
    {
        // A node that touches the split value exactly counts as straddling (2), not as lying on a
        // side.
        if ( minAxisValue > point ) {
            return 1;
        } else if ( maxAxisValue < point ) {
            return 0;
        }
        return 2;
    }

    /**
     * Classifies each node according the their relationship with the split position.
     * 
     */
    private int classifyNode( T node, /* in */Vector3d point, int classifiedSide )
    {
        if ( classifiedSide == 0 ) { // x
            return classifyAxis( point.getX(), node.getMin().getX(), node.getMax().getX() );
        } else if ( classifiedSide == 1 ) { // y
            return classifyAxis( point.getY(), node.getMin().getY(), node.getMax().getY() );
        } else if ( classifiedSide == 2 ) { // z
            return classifyAxis( point.getZ(), node.getMin().getZ(), node.getMax().getZ() );
        }
        // Any other axis value, including -1, means straddling, so the node stays in nodeArray.
        return 2;
    }

    /**
     * Index 1 counts boxes above the point, 0 counts boxes below it, and 2 counts straddling
     * boxes. These are the same codes classifyAxis returns.
     */
    private static void countOnSide( /* in */double point, double minAxisValue, double maxAxisValue, /* out */int[] v )
    {
        if ( minAxisValue > point ) {
            v[1]++;
        } else if ( maxAxisValue < point ) {
            v[0]++;
        } else {
            v[2]++;
        }
    }

    /**
     * Returns number of nodes in the bintree that are positioned at a specific side of the split position. If they are
     * positioned at both sides or straddling, add one to the respective axis
     */
    private int[][] countSides( /* in */Collection<T> triangles, /* in */Vector3d splitPosition )
    {
        int[][] v = new int[3][3];
        for ( TreeNode node : triangles ) {
            Vector3d min = node.getMin();
            Vector3d max = node.getMax();
            countOnSide( splitPosition.getX(), min.getX(), max.getX(), v[0] );
            countOnSide( splitPosition.getY(), min.getY(), max.getY(), v[1] );
            countOnSide( splitPosition.getZ(), min.getZ(), max.getZ(), v[2] );
        }
        return v;
    }

    /**
     * Scores an axis: the product of the node counts on both sides, divided by the squared count of straddling nodes
     * plus one. Used in chooseSplitAxis.
     */
    protected final double valueFunction( int[] v )
    {
        // The score is zero whenever either side is empty. The +1 keeps the denominator non-zero
        // when nothing straddles. For example, counts {4, 6, 2} give 24 / 5 = 4.8.
        return ( ( v[1] * ( (double) ( v[0] ) ) ) / ( ( (double) v[2] * v[2] ) + 1 ) );
    }


    /*
     * Chooses the split axis with the highest score from valueFunction, based on the amount of nodes that are on
     * either side of the split position or straddling it. Returns -1 if no axis has a positive score.
     */
    private int chooseSplitAxis( int[][] v )
    {
        double[] points = new double[3];
        for ( int i = 0; i < points.length; i++ ) {
            points[i] = valueFunction( v[i] );
        }

        // The comparisons are strict, so ties go to the later axis, and all-zero scores give -1. A
        // positive score means both sides are non-empty, so each child gets fewer nodes than its
        // parent.
        if ( points[0] > points[1] && points[0] > points[2] ) {
            return 0;
        }
        if ( points[1] > points[2] ) {
            return 1;
        }
        if ( points[2] > 0 ) {
            return 2;
        }
        return -1;
    }

    /**
     * @return the nodeArray
     */
    public TreeNode[] getNodeArray()
    {
        // Returns the internal array, not a copy. It is null for an inner node with no straddling
        // nodes.
        return nodeArray;
    }
}
