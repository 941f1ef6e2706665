package com.renlerex.sae.geometry.bintree;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

// Binary search tree of bounding boxes. The tree is built from the root by splitting the node
// set recursively at the average center of the nodes along the best axis. Nodes that straddle
// the split stay at that level. If the node amount of a split is less than the set cut-off
// amount the split halts and the remaining nodes are saved to that tree node.
@ExtensionInterface
public final class Bintree<T extends BintreeNode>
{
	/**
	 * The bounds start inverted so the first expandBounds call sets both corners. A leaf built
	 * from an empty list keeps this inverted box, which a box or ray query should not hit.
	 */
	private final Point3d min = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
	private final Point3d max = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE,
		-Double.MAX_VALUE);

	private final Bintree<T> negChild;
	private final Bintree<T> posChild;

	private final T[] nodes;

	public static <T extends BintreeNode> Bintree<T> createBintree(T[] nodes)
	{
		return createBintree(Arrays.asList(nodes));
	}

	public static <T extends BintreeNode> Bintree<T> createBintree(List<T> nodes)
	{
		// The defaults are a depth limit of 21 and a leaf threshold of 16 nodes. The minNodes
		// value decides where the recursion stops.
		return createBintree(nodes, 21, 16);
	}

	public static <T extends BintreeNode> Bintree<T> createBintree(final T[] nodes,
		final int maxDepth, final int minNodes)
	{
		return new Bintree<T>(Arrays.asList(nodes), 0, maxDepth, minNodes);
	}

	public static <T extends BintreeNode> Bintree<T> createBintree(final List<T> nodes,
		final int maxDepth, final int minNodes)
	{
		return new Bintree<T>(nodes, 0, maxDepth, minNodes);
	}

	private void expandBounds(Point3d point)
	{
		min.x = Math.min(min.x, point.x);
		min.y = Math.min(min.y, point.y);
		min.z = Math.min(min.z, point.z);
		max.x = Math.max(max.x, point.x);
		max.y = Math.max(max.y, point.y);
		max.z = Math.max(max.z, point.z);
	}

	// Splits the node set into two child nodes from the computed center point. If a node is
	// contained within both negative and positive sides contain the node within this node. If there
	// are too few nodes for a split the remaining nodes are instead all saved here and the split
	// process halts.
	private Bintree(List<T> nodeSet, final int depth, final int maxDepth, final int minNodes)
	{
		// The base case of the recursion is when there are too few nodes for splitting, or the
		// depth reaches maxDepth. These leftover nodes are added to the only node of this split.
		if (nodeSet.size() < minNodes || depth >= maxDepth)
		{
			// throw away the fixed type, use object array here
			nodes = (T[]) nodeSet.toArray(new BintreeNode[nodeSet.size()]);
			negChild = null;
			posChild = null;

			// A leaf's bounds cover exactly the boxes of the nodes stored in it.
			for (int i = 0; i < nodeSet.size(); i++)
			{
				T node = nodeSet.get(i);
				expandBounds(node.getMin());
				expandBounds(node.getMax());
			}
			return;
		}

		// At this point we know the node set is big enough to split
		// Find the center of the node set
		Point3d center = new Point3d();
		for (int i = 0; i < nodeSet.size(); i++)
		{
			T node = nodeSet.get(i);
			Point3d nodeMin = node.getMin();
			Point3d nodeMax = node.getMax();
			// Every node of the subtree passes through here, so these bounds enclose all
			// descendants. A query that misses them can skip the whole subtree.
			expandBounds(nodeMin);
			expandBounds(nodeMax);
			center.add(nodeMin);
			center.add(nodeMax);
		}
		// The center is the mean of all min and max corners. For example, boxes [0,2] and [4,6] on
		// x give (0+2+4+6)/4 = 3.
		center.scale(1.0 / (2 * nodeSet.size()));

		// Based on the center point and the location of the nodes relative to it we compute a value
		// that indicates the optimal splitting axis for the nodeset. If we cannot split with space
		// cut, this value is -1.
		int splitAxis = chooseSplitAxis(countSplits(nodeSet, center));

		ArrayList<T> negNodes = null;
		ArrayList<T> posNodes = null;
		ArrayList<T> middleNodes = null;
		for (int i = 0; i < nodeSet.size(); i++)
		{
			T currNode = nodeSet.get(i);
			// Side 1 means entirely above the center and goes to negChild. Side 0 means entirely
			// below and goes to posChild. Straddling nodes, and all nodes when splitAxis is -1,
			// stay at this level.
			int nodeSide = classifyNode(currNode, center, splitAxis);
			if (nodeSide == 1)
			{
				if (negNodes == null)
				{
					negNodes = new ArrayList<>();
				}
				negNodes.add(currNode);
			}
			else if (nodeSide == 0)
			{
				if (posNodes == null)
				{
					posNodes = new ArrayList<>();
				}
				posNodes.add(currNode);

			}
			else
			{
				if (middleNodes == null)
				{
					middleNodes = new ArrayList<>();
				}
				middleNodes.add(currNode);
			}
		}

		// Create child nodes recursively for the non-empty sides
		if ((negNodes != null) && !negNodes.isEmpty())
		{
			// The chosen axis always has a nonzero value, so both sides are non-empty. Each child
			// therefore gets fewer nodes than this level, and the recursion ends.
			negChild = new Bintree<T>(negNodes, depth + 1, maxDepth, minNodes);
		}
		else
		{
			negChild = null;
		}

		if ((posNodes != null) && !posNodes.isEmpty())
		{
			posChild = new Bintree<T>(posNodes, depth + 1, maxDepth, minNodes);
		}
		else
		{
			posChild = null;
		}

		if ((middleNodes != null) && !middleNodes.isEmpty())
		{
			nodes = (T[]) middleNodes.toArray(new BintreeNode[middleNodes.size()]);
		}
		else
		{
			nodes = null;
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

	public Point3d getMin()
	{
		return min;
	}

	public Point3d getMax()
	{
		return max;
	}

	// Add all the nodes in this tree that intersect with ray into the given collection
	public void searchRay(Point3d startPoint, Vector3d direction, boolean positiveRay,
		Collection<T> nodeSet)
	{
		// If the ray misses these bounds, the stored nodes and both children are skipped. Each
		// node is stored at exactly one level, so the tree adds it at most once.
		if (GeomUtils.rayBoxIntersection(startPoint, direction, min, max, positiveRay))
		{
			if (nodes != null)
			{
				for (int i = 0; i < nodes.length; i++)
				{
					if (GeomUtils.rayBoxIntersection(startPoint, direction, nodes[i].getMin(),
						nodes[i].getMax(), positiveRay))
						nodeSet.add(nodes[i]);
				}
			}
			if (negChild != null)
			{
				negChild.searchRay(startPoint, direction, positiveRay, nodeSet);
			}
			if (posChild != null)
			{
				posChild.searchRay(startPoint, direction, positiveRay, nodeSet);
			}
		}
	}

	public void searchBox(Point3d queryMin, Point3d queryMax, Collection<T> nodeSet)
	{
		if (GeomUtils.boxBoxIntersection(queryMin, queryMax, min, max))
		{
			if (nodes != null)
			{
				for (int i = 0; i < nodes.length; i++)
				{
					if (nodes[i] != null)
					{
						if (GeomUtils.boxBoxIntersection(queryMin, queryMax, nodes[i].getMin(),
							nodes[i].getMax()))
							nodeSet.add(nodes[i]);
					}
				}
			}
			if (negChild != null)
			{
				negChild.searchBox(queryMin, queryMax, nodeSet);
			}
			if (posChild != null)
			{
				posChild.searchBox(queryMin, queryMax, nodeSet);
			}
		}
	}

	// 1 if the range lies entirely above the center, 0 if entirely below it and 2 if it
	// contains the center
	private int classifySide(double center, double min, double max)
	{
		if (min > center)
		{
			return 1;
		}
		else if (max < center)
		{
			return 0;
		}

		return 2;
	}

	/**
	 * Any axis other than 0, 1 or 2 keeps the node at this level.
	 */
	private int classifyNode(T node, Point3d center, int splitAxis)
	{
		if (splitAxis == 0)
		{
			return classifySide(center.x, node.getMin().x, node.getMax().x);
		}
		else if (splitAxis == 1)
		{
			return classifySide(center.y, node.getMin().y, node.getMax().y);
		}
		else if (splitAxis == 2)
		{
			return classifySide(center.z, node.getMin().z, node.getMax().z);
		}
		else
		{
			return 2;
		}
	}

	private void countSide(double center, double min, double max, int[] arr)
	{
		if (min > center)
		{
			arr[1]++;
		}
		else if (max < center)
		{
			arr[0]++;
		}
		else
		{
			arr[2]++;
		}
	}

	/**
	 * The result is indexed as splits[axis][side], where side uses the same 0/1/2 codes as
	 * classifySide.
	 */
	private int[][] countSplits(List<T> nodes, Point3d center)
	{
		int[][] splits = new int[3][3];
		for (T node : nodes)
		{
			Point3d min = node.getMin();
			Point3d max = node.getMax();

			countSide(center.x, min.x, max.x, splits[0]);
			countSide(center.y, min.y, max.y, splits[1]);
			countSide(center.z, min.z, max.z, splits[2]);
		}
		return splits;
	}

	protected double valueFunction(int[] split)
	{
		// The value is above*below/(straddling²+1). For example, 5 above, 4 below and 2 straddling
		// give 20/5 = 4. The value is zero whenever one side is empty.
		return ((double) split[1] * split[0]) / (split[2] * (double) split[2] + 1.0);
	}

	// Based on the value function we choose an optimal axis for splitting. If no axis has a
	// positive value, we do not split at all here.
	private int chooseSplitAxis(int[][] splits)
	{
		double[] values = new double[3];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = valueFunction(splits[i]);
		}

		// Comparisons are strict, so ties go to the later axis. When all three values are zero,
		// the result is -1 and no split happens.
		if ((values[0] > values[1]) && (values[0] > values[2]))
		{
			return 0;
		}
		else if (values[1] > values[2])
		{
			return 1;
		}
		else if (values[2] > 0.0)
		{
			return 2;
		}
		else
		{
			return -1;
		}
	}

}
