/*
 * Builds a bounding-volume tree over boxes that expose min and max corners, then answers ray, box
 * and label queries against it. The private constructor does all the work: it grows this level's
 * bounds, splits the input around the average corner point, and recurses into octants that hold
 * more than the node limit. Entries that straddle the split point, or sit in small octants, stay
 * at this level. The query methods then walk the tree depth-first, skipping any subtree whose
 * bounds the query misses.
 */
package com.renlerex.sae.geometry.octree;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.lazy.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class Octree<T extends OctreeNode>
{
	/**
	 * Starts inverted so the first expandBounds call sets both corners. An empty input leaves them
	 * inverted like this.
	 */
	private final Point3d minCorner = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
	private final Point3d maxCorner = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
	/**
	 * Null when no octant was split off. Otherwise it always has eight slots, some of which may be
	 * null.
	 */
	private final Octree<T>[] children;
	private final T[] nodes;

	/**
	 * Built on first use from this level's entries only, so descendants are never included.
	 */
	private final Lazy<Multimap<Object, T>> labelToNodeMap;

	/**
	 * Returns -1 when the node's box contains or touches the point's coordinate on any axis, so
	 * such nodes cannot go to a child. On each axis, a box wholly above the point adds 4 for x, 2
	 * for y and 1 for z. For example, a box above on x and z but below on y gives 4+0+1 = 5.
	 */
	private static int getOctantIndex(OctreeNode node, Point3d point)
	{
		int index = 0;

		Point3d nodeMin = node.getMin();
		Point3d nodeMax = node.getMax();

		if (nodeMin.x > point.x)
		{
			index += 4;
		}
		else if (!(nodeMax.x < point.x))
		{
			return -1;
		}

		if (nodeMin.y > point.y)
		{
			index += 2;
		}
		else if (!(nodeMax.y < point.y))
		{
			return -1;
		}

		if (nodeMin.z > point.z)
		{
			index += 1;
		}
		else if (!(nodeMax.z < point.z))
		{
			return -1;
		}

		return index;
	}


	public static <T extends OctreeNode> Octree<T> createOctree(T[] nodes)
	{
		return createOctree(Arrays.asList(nodes));
	}

	public static <T extends OctreeNode> Octree<T> createOctree(List<T> nodes)
	{
		return createOctree(nodes, 8, 16);
	}


	public static <T extends OctreeNode> Octree<T> createOctree(T[] nodes, int maxDepth, int maxNrOfNodes)
	{
		return new Octree<T>(Arrays.asList(nodes), 0, maxDepth, maxNrOfNodes);
	}


	public static <T extends OctreeNode> Octree<T> createOctree(List<T> nodes, int maxDepth, int maxNrOfNodes)
	{
		return new Octree<T>(nodes, 0, maxDepth, maxNrOfNodes);
	}


	private void expandBounds(Point3d point)
	{
		minCorner.x = Math.min(minCorner.x, point.x);
		minCorner.y = Math.min(minCorner.y, point.y);
		minCorner.z = Math.min(minCorner.z, point.z);
		maxCorner.x = Math.max(maxCorner.x, point.x);
		maxCorner.y = Math.max(maxCorner.y, point.y);
		maxCorner.z = Math.max(maxCorner.z, point.z);
	}


	/**
	 * The split point is the mean of all min and max corners. For example, boxes [0,2] and [4,6]
	 * on x give (0+2+4+6)/4 = 3.
	 */
	private Octree(List<T> nodes, int currentDepth, int maxDepth, int maxNrOfNodes)
	{
		Point3d averagePoint = new Point3d();
		for (int i = 0; i < nodes.size(); i++)
		{
			OctreeNode node = nodes.get(i);
			Point3d min = node.getMin();
			Point3d max = node.getMax();
			this.expandBounds(min);
			this.expandBounds(max);
			averagePoint.add(min);
			averagePoint.add(max);
		}
		averagePoint.scale(1.0 / (nodes.size() * 2));
		ArrayList<T> nodeList = null;
		ArrayList<T>[] octantNodes = null;

		for (int i = 0; i < nodes.size(); i++)
		{
			OctreeNode node = nodes.get(i);
			int octantIndex = -1;
			// Once maxDepth is reached, every entry stays at this level, which is what stops the
			// recursion.
			if (currentDepth < maxDepth)
			{
				octantIndex = Octree.getOctantIndex(node, averagePoint);
			}
			if (octantIndex == -1)
			{
				if (nodeList == null)
				{
					nodeList = new ArrayList<T>();
				}
				nodeList.add((T) node);
			}
			else
			{
				if (octantNodes == null)
				{
					octantNodes = new ArrayList[8];
				}

				if (octantNodes[octantIndex] == null)
				{
					// For example, 100 inputs give an initial capacity of 12, and 20 inputs give
					// the floor of 4.
					int size = Math.max(nodes.size() / 8, 4);
					octantNodes[octantIndex] = new ArrayList<T>(size);
				}

				octantNodes[octantIndex].add((T) node);
			}
		}

		Octree<T>[] octantChildren = null;
		if (octantNodes != null)
		{
			for (int i = 0; i < octantNodes.length; i++)
			{
				ArrayList<T> octant = octantNodes[i];
				if (octant != null)
				{
					// The test is strict. With the default limit of 16, an octant of 17 becomes a
					// child, while one of 16 is merged back into this level.
					if (octant.size() > maxNrOfNodes)
					{
						if (octantChildren == null)
						{
							octantChildren = new Octree[8];
						}
						octantChildren[i] = new Octree<T>(octant, currentDepth + 1, maxDepth, maxNrOfNodes);
					}
					else
					{
						if (nodeList == null)
						{
							nodeList = new ArrayList<T>();
						}
						nodeList.addAll(octant);
					}

				}
			}
		}

		this.children = octantChildren != null ? octantChildren : null;
		// An empty list becomes null rather than a zero-length array. The array's runtime type is
		// OctreeNode[].
		this.nodes = nodeList != null && nodeList.size() > 0 ? (T[]) nodeList.toArray(new OctreeNode[nodeList.size()]) : null;
		this.labelToNodeMap = Lazy.of(() ->
		{
			if (this.nodes == null)
			{
				return ImmutableListMultimap.of();
			}
			else
			{
				ImmutableListMultimap.Builder<Object, T> builder = ImmutableListMultimap.builder();
				// ImmutableListMultimap keeps every node under a shared label, in array order.
				Arrays.stream(this.nodes)
					.filter(node -> node != null && node.getLabel() != null)
					.forEach(node -> builder.put(node.getLabel(), node));
				return builder.build();
			}
		});
	}


	/**
	 * May return null, and the array may contain null slots.
	 */
	public Octree<T>[] getChildren()
	{
		return this.children;
	}


	/**
	 * Keeps the children whose bounds overlap the query box, with touching faces counting as
	 * overlap. Returns an empty array, never null.
	 */
	public Octree<T>[] getChildren(Point3d min, Point3d max)
	{
		if (this.children == null)
		{
			return new Octree[0];
		}

		List<Octree<T>> childred = new ArrayList<Octree<T>>();
		for (Octree<T> child : this.children)
		{
			if (child != null)
			{
				Point3d childMin = child.getMin();
				Point3d childMax = child.getMax();

				boolean isOverlap = childMin.x <= max.x && childMax.x >= min.x
					&& childMin.y <= max.y && childMax.y >= min.y
					&& childMin.z <= max.z && childMax.z >= min.z;

				if (isOverlap)
				{
					childred.add(child);
				}
			}
		}

		return childred.toArray(new Octree[0]);
	}


	/**
	 * Returns the field itself, so changing the returned point changes this tree's bounds.
	 */
	public Point3d getMin()
	{
		return this.minCorner;
	}


	public Point3d getMax()
	{
		return this.maxCorner;
	}


	/**
	 * Appends to the given collection without clearing it. Entries at this level are added before
	 * those of the children.
	 */
	public void searchRay(Point3d start, Vector3d vector, boolean stopOnNegative, Collection<T> seachResults)
	{
		if (GeomUtils.rayBoxIntersection(start, vector, this.minCorner, this.maxCorner, stopOnNegative))
		{
			if (this.nodes != null)
			{
				for (int i = 0; i < this.nodes.length; i++)
				{
					OctreeNode node = this.nodes[i];
					if (GeomUtils.rayBoxIntersection(start, vector, node.getMin(), node.getMax(), stopOnNegative))
					{
						seachResults.add(this.nodes[i]);
					}
				}
			}
			if (this.children != null)
			{
				for (int i = 0; i < this.children.length; i++)
				{
					Octree<T> child = this.children[i];
					if (child != null)
					{
						child.searchRay(start, vector, stopOnNegative, seachResults);
					}
				}
			}
		}
	}


	/**
	 * Works like searchRay: pruning at each level, then appending hits to the caller's collection.
	 */
	public void searchBox(Point3d min, Point3d max, Collection<T> seachResults)
	{
		if (GeomUtils.boxBoxIntersection(min, max, this.minCorner, this.maxCorner))
		{
			if (this.nodes != null)
			{
				for (int i = 0; i < this.nodes.length; i++)
				{
					OctreeNode node = this.nodes[i];
					if (GeomUtils.boxBoxIntersection(min, max, node.getMin(), node.getMax()))
					{
						seachResults.add(this.nodes[i]);
					}
				}
			}
			if (this.children != null)
			{
				for (int i = 0; i < this.children.length; i++)
				{
					Octree<T> child = this.children[i];
					if (child != null)
					{
						child.searchBox(min, max, seachResults);
					}
				}
			}
		}
	}


	public boolean isLeaf()
	{
		return this.children == null || this.children.length == 0;
	}


	public Collection<T> getNodes()
	{
		return this.nodes == null ? List.of() : Arrays.asList(this.nodes);
	}


	public Multimap<Object, T> getLabelToNodeMap()
	{
		return this.labelToNodeMap.get();
	}


	/**
	 * Filters only this level's entries and does not descend into the children.
	 */
	public Collection<T> getNodes(Point3d min, Point3d max)
	{
		if (this.nodes != null)
		{
			List<OctreeNode> childred = new ArrayList<OctreeNode>();
			for (OctreeNode node : this.nodes)
			{
				if (node != null && boxesOverlap(node.getMin(), node.getMax(), min, max))
				{
					childred.add(node);
				}
			}

			return (List<T>) childred;
		}
		return List.of();
	}


	private boolean boxesOverlap(Point3d aMin, Point3d aMax, Point3d bMin, Point3d bMax)
	{
		return aMin.x <= bMax.x && aMax.x >= bMin.x
			&& aMin.y <= bMax.y && aMax.y >= bMin.y
			&& aMin.z <= bMax.z && aMax.z >= bMin.z;
	}


	@Override
	public String toString()
	{
		// The children count is the array length, which is 8 whenever any child exists, including
		// empty slots.
		return "Octree{" + "min=" + this.minCorner + ", max=" + this.maxCorner + ", nr of children=" + (this.children != null ? this.children.length : 0) + ", nr of nodes=" +
			(this.nodes != null ? Arrays.stream(this.nodes).filter(node -> node != null).count() : 0) + '}';
	}


	/**
	 * Counts every descendant subtree, but not this one. For example, a root with two children,
	 * one of which has three children of its own, gives 2 + 3 = 5.
	 */
	public int getNrOfAllChildren()
	{
		int sum = 0;
		if (this.children != null)
		{
			for (Octree<T> child : this.children)
			{
				if (child != null)
				{
					sum += 1 + child.getNrOfAllChildren();
				}
			}
		}

		return sum;
	}


	/**
	 * A tree with no children counts as 1, so a root whose children are all leaves returns 2.
	 */
	public int getDepth()
	{
		if (this.children == null || this.children.length == 0)
		{
			return 1;
		}

		int childDepth = 0;
		for (Octree<T> child : this.children)
		{
			if (child != null)
			{
				int depth = child.getDepth();
				if (depth > childDepth)
				{
					childDepth = depth;
				}
			}
		}

		return childDepth + 1;
	}
}
