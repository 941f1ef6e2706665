/*
 * Builds a bounding-volume tree over component data and acts as its scene-graph node. The
 * constructor splits items around their mean box center into octant subtrees, and the remaining
 * items become mesh children or owned composite entries. Drawing checks each subtree against the
 * current camera frustum before it descends. The three collect methods walk the same structure:
 * they prune with each node's combined box, then test meshes, subtrees and owned composites before
 * adding the components the filter accepts.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.Camera;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.scenegraph.hint.CullHint;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Point3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
final class BoundingTreeNode extends Node
{
	private static final Logger logger = LoggerFactory.getLogger(BoundingTreeNode.class);

	/**
	 * Union of every item box given to this node, including boxes passed down to subtrees, so a
	 * query that misses it can skip the whole subtree.
	 */
	final Box bounds_;
	/**
	 * Snapshot of the attached children taken at the end of construction, with subtree nodes first
	 * and then meshes. Draw and the queries read this array rather than the node's child list.
	 */
	private final Spatial[] children_;
	/**
	 * Mesh-less composite items kept at this node for queries only; it stays null when there are
	 * none, so readers check for null.
	 */
	private CompositeComponent[] ownedItems_;

	/**
	 * Root entry point at depth 0; the list must be non-empty, because the center computation
	 * divides by twice the item count.
	 */
	BoundingTreeNode(final ArrayList<ComponentData> items)
	{
		this(items, 0);
		getSceneHints().setCullHint(CullHint.Dynamic);
	}

	@Override
	public void onDraw(Renderer renderer)
	{
		// Takes the parent's culling result, so this node runs its own camera test only when the
		// parent only partly intersects the frustum.
		_frustumIntersects = _parent.getLocalLastFrustumIntersection();
		if (_frustumIntersects == Camera.FrustumIntersect.Intersects)
		{
			final Camera camera = Camera.getCurrentCamera();
			// The plane state is saved before contains and restored after it, so this node's test
			// leaves no changed plane state for the nodes checked after it.
			final int pMask = camera.getPlaneState();
			_frustumIntersects = camera.contains(_worldBound);
			camera.setPlaneState(pMask);
		}
		if (_frustumIntersects != Camera.FrustumIntersect.Outside)
		{
			draw(renderer);
		}
	}

	@Override
	public void draw(final Renderer renderer)
	{
		// Calls onDraw on each child directly, last attached first, so every subtree and mesh
		// applies its own frustum check.
		for (int i = children_.length - 1; i >= 0; --i)
		{
			children_[i].onDraw(renderer);
		}
	}

	private BoundingTreeNode(final ArrayList<ComponentData> items, final int octree)
	{
		bounds_ = new Box();
		getSceneHints().setCullHint(CullHint.Dynamic);
		final Point3d center = new Point3d();
		final Point3d item1 = new Point3d();
		final Point3d item2 = new Point3d();
		for (int i = 0; i < items.size(); i++)
		{
			final ComponentData item = items.get(i);
			bounds_.combine(item.getBox());
			item.getBox().get(item1, item2);
			center.add(item1);
			center.add(item2);
		}
		// Each item added both of its corners, so dividing by twice the count gives the mean of
		// the box centers. For example, x-spans 0..2 and 4..6 give (0+2+4+6)/4 = 3.
		center.scale(1.0 / (items.size() * 2));

		// Distribute items
		final ArrayList<ComponentData> stayBehind = new ArrayList<>();
		ArrayList<ComponentData>[] octList = null;
		for (int i = 0; i < items.size(); i++)
		{
			final ComponentData item = items.get(i);
			int octreeIndex = -1;
			// Depth limit: at depth 8 no octant is chosen, so every item stays here and the
			// recursion stops.
			if (octree < 8)
			{
				octreeIndex = item.getBox().getOctreeIndex(center);
			}
			if (octreeIndex == -1)
			{
				stayBehind.add(item);
			}
			else
			{
				if (octList == null)
				{
					octList = new ArrayList[8];
				}
				if (octList[octreeIndex] == null)
				{
					octList[octreeIndex] = new ArrayList<>(Math.max(items.size() / 8, 4));
				}
				octList[octreeIndex].add(item);
			}
		}
		if (octList != null)
		{
			for (int i = 0; i < octList.length; i++)
			{
				if (octList[i] != null)
				{
					// Only octants with more than 16 items get a subtree at depth+1. For example,
					// with 20 items in one octant and 10 in another, the 20 become a child node
					// and the 10 stay here.
					if (octList[i].size() > 16)
					{
						attachChild(new BoundingTreeNode(octList[i], octree + 1));
					}
					else
					{
						stayBehind.addAll(octList[i]);
					}
				}
			}
		}

		// Add potential meshes and sets of owned items
		ArrayList<CompositeComponent> ownedItems = null;
		for (int i = 0; i < stayBehind.size(); i++)
		{
			final ComponentData item = stayBehind.get(i);
			final ComponentMesh componentMesh = item.getComponentMesh();
			// Items with a mesh are drawn and queried through it, and mesh-less composites go to
			// ownedItems_; items that are neither are not kept.
			if (componentMesh != null)
			{
				attachChild(componentMesh);
			}
			else if (item instanceof CompositeComponent)
			{
				if (ownedItems == null)
				{
					ownedItems = new ArrayList<CompositeComponent>();
				}
				ownedItems.add((CompositeComponent) item);
			}
		}


		children_ = new Spatial[getNumberOfChildren()];
		for (int i = 0; i < children_.length; i++)
		{
			children_[i] = getChild(i);
		}
		if (ownedItems != null)
		{
			ownedItems_ = ownedItems.toArray(new CompositeComponent[ownedItems.size()]);
		}
	}

	public void collectIntersecting(final Box boundingBox, final ComponentFilter filter,
		final Collection<? extends IComponent> result)
	{
		// Skips the whole subtree when the probe box misses this node's combined bounds.
		if (boundingBox.intersect(bounds_))
		{
			for (int i = 0; i < children_.length; i++)
			{
				final Spatial child = children_[i];
				if (child instanceof ComponentMesh)
				{
					final ComponentMesh componentMesh = (ComponentMesh) child;
					if (boundingBox.intersect(componentMesh.getBox()))
					{
						final IComponent component = componentMesh.getComponent();
						if (filter.accept(component))
						{
							((Collection<IComponent>) result).add(component);
						}
					}
				}
				else if (child instanceof BoundingTreeNode)
				{
					BoundingTreeNode slice = (BoundingTreeNode) child;
					slice.collectIntersecting(boundingBox, filter, result);
				}
			}
			if (ownedItems_ != null)
			{
				for (int i = 0; i < ownedItems_.length; i++)
				{
					CompositeComponent ownedItem = ownedItems_[i];
					if (boundingBox.intersect(ownedItem.getBox()))
					{
						final IComponent component = ownedItem.getComponent();
						if (filter.accept(component))
						{
							((Collection<IComponent>) result).add(component);
						}
					}
				}
			}
		}
	}

	/**
	 * Follows the same walk as collectIntersecting but tests the ray against each box converted to
	 * MAABB3d. Each call reuses its own min, max and bounds for every child box it tests.
	 */
	public void collectRayHits(Ray3d ray3d, ComponentFilter filter, Collection<IComponent> result)
	{
		MVector3d min = MVector3d.create();
		MVector3d max = MVector3d.create();
		bounds_.get(min, max);
		MAABB3d bounds = MAABB3d.create(min, max);
		if (ray3d.intersects(bounds))
		{
			for (int i = 0; i < children_.length; i++)
			{
				final Spatial child = children_[i];
				if (child instanceof ComponentMesh)
				{
					final ComponentMesh componentMesh = (ComponentMesh) child;
					componentMesh.getBox().get(min, max);
					bounds.set(min, max);
					if (ray3d.intersects(bounds))
					{
						final IComponent component = componentMesh.getComponent();
						if (filter.accept(component))
						{
							result.add(component);
						}
					}
				}
				else if (child instanceof BoundingTreeNode)
				{
					BoundingTreeNode slice = (BoundingTreeNode) child;
					slice.collectRayHits(ray3d, filter, result);
				}
			}
			if (ownedItems_ != null)
			{
				for (int i = 0; i < ownedItems_.length; i++)
				{
					CompositeComponent ownedItem = ownedItems_[i];
					ownedItem.getBox().get(min, max);
					bounds.set(min, max);
					if (ray3d.intersects(bounds))
					{
						final IComponent component = ownedItem.getComponent();
						if (filter.accept(component))
						{
							result.add(component);
						}
					}
				}
			}
		}
	}

	/**
	 * Works the same way as collectRayHits, with a line instead of a ray.
	 */
	public void collectLineHits(Line3d line3d, ComponentFilter filter, Collection<IComponent> result)
	{
		MVector3d min = MVector3d.create();
		MVector3d max = MVector3d.create();
		bounds_.get(min, max);
		MAABB3d bounds = MAABB3d.create(min, max);
		if (line3d.intersects(bounds))
		{
			for (int i = 0; i < children_.length; i++)
			{
				final Spatial child = children_[i];
				if (child instanceof ComponentMesh)
				{
					final ComponentMesh componentMesh = (ComponentMesh) child;
					componentMesh.getBox().get(min, max);
					bounds.set(min, max);
					if (line3d.intersects(bounds))
					{
						final IComponent component = componentMesh.getComponent();
						if (filter.accept(component))
						{
							result.add(component);
						}
					}
				}
				else if (child instanceof BoundingTreeNode)
				{
					BoundingTreeNode slice = (BoundingTreeNode) child;
					slice.collectLineHits(line3d, filter, result);
				}
			}
			if (ownedItems_ != null)
			{
				for (int i = 0; i < ownedItems_.length; i++)
				{
					CompositeComponent ownedItem = ownedItems_[i];
					ownedItem.getBox().get(min, max);
					bounds.set(min, max);
					if (line3d.intersects(bounds))
					{
						final IComponent component = ownedItem.getComponent();
						if (filter.accept(component))
						{
							result.add(component);
						}
					}
				}
			}
		}
	}
}
