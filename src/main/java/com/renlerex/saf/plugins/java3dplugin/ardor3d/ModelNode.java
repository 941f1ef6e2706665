/*
 * Scene-graph node for one model that buffers component data and turns it into a bounding tree on
 * demand. addItem collects items, flushItems replaces any earlier tree with one built from them,
 * and the collect methods forward spatial queries to that tree.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.hint.CullHint;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;

@ExtensionInterface
final class ModelNode extends Node
{
	private boolean dirty_ = false;
	private final IModel model_;
	private final ArrayList<ComponentData> items_ = new ArrayList<>(1024);

	ModelNode(IModel model)
	{
		model_ = model;
		getSceneHints().setCullHint(CullHint.Dynamic);
	}

	void markDirty()
	{
		dirty_ = true;
	}

	IModel getModel()
	{
		return model_;
	}

	boolean isDirty()
	{
		return dirty_;
	}

	void addItem(final ComponentData item)
	{
		items_.add(item);
	}

	/**
	 * Returns whether a tree was built. The buffer can be cleared right after construction because
	 * the tree keeps the items in its own lists. With an empty buffer the node is left with no
	 * children.
	 */
	boolean flushItems()
	{
		detachAllChildren();

		if (!items_.isEmpty())
		{
			attachChild(new BoundingTreeNode(items_));
			items_.clear();
			return true;
		}

		return false;
	}

	void collectIntersecting(Box boundingBox, ComponentFilter filter,
		Collection<? extends IComponent> result)
	{
		// The cast holds because flushItems attaches only BoundingTreeNode children.
		for (int i = getNumberOfChildren() - 1; i >= 0; --i)
		{
			BoundingTreeNode slice = (BoundingTreeNode) getChild(i);
			slice.collectIntersecting(boundingBox, filter, result);
		}
	}

	public void collectRayHits(Ray3d ray3d, ComponentFilter filter, Collection<IComponent> result)
	{
		for (int i = getNumberOfChildren() - 1; i >= 0; --i)
		{
			BoundingTreeNode slice = (BoundingTreeNode) getChild(i);
			slice.collectRayHits(ray3d, filter, result);
		}
	}

	public void collectLineHits(Line3d line3d, ComponentFilter filter, Collection<IComponent> result)
	{
		for (int i = getNumberOfChildren() - 1; i >= 0; --i)
		{
			BoundingTreeNode slice = (BoundingTreeNode) getChild(i);
			slice.collectLineHits(line3d, filter, result);
		}
	}
}
