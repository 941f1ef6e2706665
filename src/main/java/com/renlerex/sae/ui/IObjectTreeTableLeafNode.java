/*
 * Tree table node that reports itself as a leaf, has an empty child collection and builds no child
 * nodes; subclasses cannot change this because all three methods are final.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Collections;

/**
 * Leaf node for {@link IObjectTreeTableNode}.
 * 
 */
@ExtensionInterface
public class IObjectTreeTableLeafNode
		extends IObjectTreeTableNode {

	public IObjectTreeTableLeafNode(Object aModel) {
		super(aModel);
	}

	@Override
	public final boolean isLeaf() {
		return true;
	}

	@Override
	protected final IObjectTreeTableNode create(Object object) {
		// No child node is built for any object, so null is returned.
		return null;
	}
	@Override
	protected final Collection getChildren() {
		return Collections.EMPTY_LIST;
	}
}
