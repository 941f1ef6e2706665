package com.renlerex.geometry.search;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.Ray3d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 3D binary search tree to contain axis aligned bounding boxes.
 *
 * @param <T> class of the nodes
 */
public class Bintree<T extends TreeNode>
{
    /**
     * Default value of max levels
     */
    public static final int DEFAULT_MAX_LEVEL = 21;
    /**
     * Default value of minimum nodes in one node
     */
    public static final int DEFAULT_MIN_LEVEL_DATA = 16;
    /**
     * Starts at +MAX so the first expandBounds call replaces it. A node that never sees a box
     * keeps min above max, which is an empty box.
     */
    private final MVector3d minBound = MVector3d.create(
        Double.MAX_VALUE,
        Double.MAX_VALUE,
        Double.MAX_VALUE
    );
    /**
     * Mirror of minBound: starting at -MAX means any real coordinate wins the first max
     * comparison.
     */
    private final MVector3d maxBound = MVector3d.create(
        -Double.MAX_VALUE,
        -Double.MAX_VALUE,
        -Double.MAX_VALUE
    );
    /**
     * Holds boxes lying wholly above the split center on the chosen axis (classify result 1). Null
     * when there are none.
     */
    private final Bintree<T> negChild;
    /**
     * Holds boxes lying wholly below the split center (classify result 0). Null when there are
     * none.
     */
    private final Bintree<T> posChild;
    /**
     * At an inner node, holds the boxes spanning the split plane; at a leaf, holds every box. It
     * is null only at an inner node with no spanning boxes. Each input box is stored in exactly
     * one node.
     */
    protected final T[] nodeArray;
    private Object data = null;

    /**
     * Creates a binary search tree using the default settings of the parameters
     *
     * @param first Initial array
     * @param <T> Class of tree nodes
     * @return Binary tree
     */
    public static <T extends TreeNode> Bintree<T> createBintree(T[] first)
    {
        return createBintree(Arrays.asList(first));
    }

    /**
     * Creates a binary search tree using the default settings of the parameters
     *
     * @param collection Initial collection
     * @param <T> Class of tree nodes
     * @return Binary tree
     */
    public static <T extends TreeNode> Bintree<T> createBintree(Collection<T> collection)
    {
        return createBintree(collection, DEFAULT_MAX_LEVEL, DEFAULT_MIN_LEVEL_DATA);
    }

    /**
     * Creates a binary search tree using non-default settings of the parameters
     *
     * @param array initial array
     * @param maxLevel max depth/levels of the tree
     * @param minLevelData minimum nodes inside a node, to stop further nesting
     * @param <T> class of tree nodes
     * @return binary tree root
     */
    public static <T extends TreeNode> Bintree<T> createBintree(
        T[] array,
        int maxLevel,
        int minLevelData)
    {
        return new Bintree<>(Arrays.asList(array), 0, maxLevel, minLevelData);
    }

    /**
     * Creates a binary search tree using non-default settings of the parameters
     *
     * @param collection initial collection
     * @param maxLevel max depth/levels of the tree
     * @param minLevelData minimum nodes inside a node, to stop further nesting
     * @param <T> class of tree nodes
     * @return binary tree root
     */
    public static <T extends TreeNode> Bintree<T> createBintree(
        Collection<T> collection,
        int maxLevel,
        int minLevelData)
    {
        return new Bintree<>(collection, 0, maxLevel, minLevelData);
    }

    /**
     * Creates a child Bintree with the same max-levels and min-level-data values of the parent.
     *
     * @param collection List of {@link TreeNode}s to assign to the child Bintree
     * @param <T> Class of tree nodes
     * @return Child binary tree
     */
    protected static <T extends TreeNode> Bintree<T> createChild(
        Collection<T> collection,
        int currentNestingLevel,
        int maxLevel,
        int minLevelData)
    {
        return new Bintree<>(collection, currentNestingLevel, maxLevel, minLevelData);
    }

    /**
     * @return the auxiliary data
     */
    public Object getData()
    {
        return data;
    }

    /**
     * @param data set auxiliary data
     */
    public void setData(Object data)
    {
        this.data = data;
    }

    /**
     * Grows the bounds on each axis independently. Callers pass both the min and max corner so the
     * whole box is covered.
     */
    private void expandBounds(Vector3d vector3d)
    {
        minBound.setX(Math.min(minBound.getX(), vector3d.getX()));
        minBound.setY(Math.min(minBound.getY(), vector3d.getY()));
        minBound.setZ(Math.min(minBound.getZ(), vector3d.getZ()));
        maxBound.setX(Math.max(maxBound.getX(), vector3d.getX()));
        maxBound.setY(Math.max(maxBound.getY(), vector3d.getY()));
        maxBound.setZ(Math.max(maxBound.getZ(), vector3d.getZ()));
    }

    /**
     * Constructor
     *
     * @param nodeData nodes
     * @param currentNestingLevel nesting level of this tree node
     * @param maxLevel maximum number of allowed levels
     * @param minLevelData minimum nodes inside a node, to stop further nesting
     */
    public Bintree(Collection<T> nodeData, int currentNestingLevel, int maxLevel, int minLevelData)
    {
        // Fewer boxes than minLevelData, or reaching maxLevel, makes this a leaf holding all of
        // them. With the default of 16, fifteen boxes stay in one leaf.
        if (nodeData.size() < minLevelData || currentNestingLevel >= maxLevel)
        {
            //stop creating the structure
            this.nodeArray = (T[])nodeData.toArray(new TreeNode[nodeData.size()]);
            this.negChild = null;
            this.posChild = null;
            // Leaf bounds must still be computed, because every search prunes on them.
            for (TreeNode t : nodeData)
            {
                expandBounds(t.getMin());
                expandBounds(t.getMax());
            }
            return;
        }

        // The split center is the mean of all min and max corners. For example, boxes [0,2] and
        // [4,6] on x give (0+2+4+6)/4 = 3.
        MVector3d center = MVector3d.create();

        for (TreeNode t : nodeData)
        {
            Vector3d min = t.getMin();
            Vector3d max = t.getMax();
            expandBounds(min);
            expandBounds(max);
            center.addInPlace(min);
            center.addInPlace(max);
        }
        // Divides by twice the count, since each box contributed two corners.
        center.scaleInPlace(1. / (nodeData.size() * 2));

        // The axis is chosen from side counts before any box is moved. A result of -1 means no
        // axis gives a useful split.
        int axis = this.chooseAxis(this.countSides(nodeData, center));
        ArrayList<T> negArray = null;
        ArrayList<T> posArray = null;
        ArrayList<T> splitArray = null;
        // Each box goes to exactly one bucket, so no box appears in two nodes and a search reports
        // it at most once.
        for (T t : nodeData)
        {
            // With axis -1, classify returns 2 for every box. All boxes then stay in this node, no
            // children are created, and the recursion stops here.
            int side = this.classify(t, center, axis);
            if (side == 1)
            {
                if (negArray == null)
                {
                    negArray = new ArrayList<>();
                }
                negArray.add(t);
            }
            else if (side == 0)
            {
                if (posArray == null)
                {
                    posArray = new ArrayList<>();
                }
                posArray.add(t);
            }
            else
            {
                if (splitArray == null)
                {
                    splitArray = new ArrayList<>();
                }
                splitArray.add(t);
            }
        }

        // Children are created only for non-empty buckets. The search methods skip null children.
        if (negArray == null || negArray.isEmpty())
        {
            this.negChild = null;
        }
        else
        {
            this.negChild = createChild(
                negArray,
                currentNestingLevel + 1,
                maxLevel,
                minLevelData
            );
        }

        if (posArray == null || posArray.isEmpty())
        {
            posChild = null;
        }
        else
        {
            this.posChild = createChild(
                posArray,
                currentNestingLevel + 1,
                maxLevel,
                minLevelData
            );
        }

        // Stays null rather than an empty array when nothing spans the plane, so readers of
        // nodeArray must check for null.
        if (splitArray == null || splitArray.isEmpty())
        {
            this.nodeArray = null;
        }
        else
        {
            // The runtime type of this array is TreeNode[], not T[]. Reading single elements
            // works, but using the whole array as a concrete subtype array throws
            // ClassCastException.
            this.nodeArray = (T[])splitArray.toArray(new TreeNode[splitArray.size()]);
        }
    }

    /**
     * Gets the negative classification of the node.
     *
     * @return negative classification
     */
    public Bintree<T> getNegChild()
    {
        return negChild;
    }

    /**
     * Get positive classification of the node.
     *
     * @return positive child
     */
    public Bintree<T> getPosChild()
    {
        return posChild;
    }

    /**
     * Gets the minimum bound of all nodes.
     *
     * @return minimum bound
     */
    public Vector3d getMin()
    {
        return this.minBound;
    }

    /**
     * Gets the maximum bound of all nodes.
     *
     * @return maximum bound
     */
    public Vector3d getMax()
    {
        return this.maxBound;
    }

    /**
     * Search for a ray.
     *
     * @param ray ray to search with
     * @param results results
     */
    public void searchRay(Ray3d ray, Collection<T> results)
    {
        // Skips the whole subtree when the ray misses this node's bounds. Otherwise this node's
        // own boxes are tested before the children are visited.
        if (ray.intersects(MAABB3d.create(this.minBound, this.maxBound)))
        {

            if (this.nodeArray != null)
            {
                for (int i = 0; i < this.nodeArray.length; i++)
                {
                    TreeNode node = this.nodeArray[i];
                    if (ray.intersects(MAABB3d.create(node.getMin(), node.getMax())))
                    {
                        results.add(this.nodeArray[i]);
                    }
                }
            }
            if (this.negChild != null)
            {
                this.negChild.searchRay(ray, results);
            }
            if (this.posChild != null)
            {
                this.posChild.searchRay(ray, results);
            }
        }
    }

    /**
     * Search for a line.
     *
     * @param line line to search with
     * @param results results
     */
    public void searchLine(Line3d line, Collection<T> results)
    {
        // Same pruning as searchRay, but using the line's box test.
        if (line.intersects(MAABB3d.create(this.minBound, this.maxBound)))
        {
            if (this.nodeArray != null)
            {
                for (int i = 0; i < this.nodeArray.length; i++)
                {
                    TreeNode node = this.nodeArray[i];
                    if (line.intersects(MAABB3d.create(node.getMin(), node.getMax())))
                    {
                        results.add(this.nodeArray[i]);
                    }
                }
            }
            if (this.negChild != null)
            {
                this.negChild.searchLine(line, results);
            }
            if (this.posChild != null)
            {
                this.posChild.searchLine(line, results);
            }
        }
    }

    /**
     * Search for a box.
     *
     * @param boxMin min of box to search with
     * @param boxMax max of box to search with
     * @param results results
     */
    public void searchBox(Vector3d boxMin, Vector3d boxMax, Collection<T> results)
    {
        // The query box is built once per call and reused for this node's own boxes. Each
        // recursive call builds its own copy.
        AABB3d box = MAABB3d.create(boxMin, boxMax);
        if (box.intersects(MAABB3d.create(this.minBound, this.maxBound)))
        {

            if (this.nodeArray != null)
            {
                for (int i = 0; i < this.nodeArray.length; i++)
                {
                    T value = this.nodeArray[i];
                    if (value != null)
                    {
                        TreeNode node = this.nodeArray[i];
                        if (box.intersects(MAABB3d.create(node.getMin(), node.getMax())))
                        {
                            results.add(this.nodeArray[i]);
                        }
                    }
                }
            }
            if (this.negChild != null)
            {
                this.negChild.searchBox(boxMin, boxMax, results);
            }
            if (this.posChild != null)
            {
                this.posChild.searchBox(boxMin, boxMax, results);
            }
        }
    }

    /**
     * Returns 1 for a box wholly above the plane, 0 for one wholly below, and 2 for one touching
     * or crossing it. A box whose max equals the plane counts as spanning.
     */
    private static int classifyCoordinate(double splitPlane, double min, double max)
    {
        if (min > splitPlane)
        {
            return 1;
        }
        if (max < splitPlane)
        {
            return 0;
        }
        return 2;
    }

    private int classify(T t, Vector3d center, int axis)
    {
        if (axis == 0)
        {
            return classifyCoordinate(center.getX(), t.getMin().getX(), t.getMax().getX());
        }

        if (axis == 1)
        {
            return classifyCoordinate(center.getY(), t.getMin().getY(), t.getMax().getY());
        }

        if (axis == 2)
        {
            return classifyCoordinate(center.getZ(), t.getMin().getZ(), t.getMax().getZ());
        }

        // Any other axis value, including -1, keeps the box in the current node.
        return 2;
    }

    /**
     * Same three-way test as classifyCoordinate, indexed by its result. This keeps the counts
     * consistent with how classify later distributes the boxes.
     */
    private static void countSide(double splitPlane, double min, double max, int[] counts)
    {
        if (min > splitPlane)
        {
            counts[1]++; // Negative side
        }
        else if (max < splitPlane)
        {
            counts[0]++; // Positive side
        }
        else
        {
            counts[2]++; // Spanning
        }
    }

    /**
     * Fills counts[axis][side] for all three axes in one pass, so chooseAxis can compare them.
     */
    private int[][] countSides(Collection<T> node, Vector3d center)
    {
        int[][] counts = new int[3][3];

        for (TreeNode t : node)
        {
            Vector3d min = t.getMin();
            Vector3d max = t.getMax();
            countSide(center.getX(), min.getX(), max.getX(), counts[0]);
            countSide(center.getY(), min.getY(), max.getY(), counts[1]);
            countSide(center.getZ(), min.getZ(), max.getZ(), counts[2]);
        }

        return counts;
    }

    protected final double valueFunction(int[] counts)
    {
        // Rewards many boxes on both sides and penalizes spanning ones; the +1 avoids division by
        // zero. For example, counts {4,4,0} give 16, {4,4,2} give 16/5 = 3.2, and any empty side
        // gives 0.
        return (double) counts[1] * counts[0] / ((double) counts[2] * counts[2] + 1.0);
    }

    private int chooseAxis(int[][] counts)
    {
        double[] value = new double[3];

        for (int s = 0; s < value.length; ++s)
        {
            value[s] = valueFunction(counts[s]);
        }

        // The comparisons are strict. X wins only when strictly best, a tie between X and Y goes
        // to Y, and a tie involving a positive Z value goes to Z.
        if (value[0] > value[1] && value[0] > value[2])
        {
            return 0; // highest value was in the X axis!
        }

        if (value[1] > value[2])
        {
            return 1; // hightest value was in the Y axis!
        }

        // All values are zero only when every axis has an empty side, so no split would separate
        // anything.
        if (value[2] > 0.0)
        {
            return 2; // hightest value was in the Z axis!
        }

        return -1; // no axis gives a useful split
    }

    /**
     * Returns the internal array, not a copy. It is null at inner nodes with no spanning boxes.
     */
    public TreeNode[] getNodeArray()
    {
        return this.nodeArray;
    }
}
