/*
 * Shows one hyperlink container as a two-level tree, with the container as the root node and each
 * hyperlink it returns as a leaf beneath it. The root is hidden when the container starts out with
 * no hyperlinks.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkContainer;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

/**
 * Hyperlink tree table that shows a specific hyperlink container.
 */
@ExtensionInterface
public class HyperlinkContainerPanel extends HyperlinkPanel
{
    /**
     * Creates a panel showing the hyperlinks of the given container.
     */
    public HyperlinkContainerPanel(HyperlinkContainer container)
    {
        super();

        ContainerNode containerNode = new ContainerNode(container);
        this.setRoot(containerNode);
        // Visibility is set only here, so a container that later gains hyperlinks keeps its root
        // hidden.
        treeTable.setRootVisible(containerNode.getChildCount() > 0);
    }

    /**
     * The node that manages the {@link HyperlinkContainer}.
     */
    private final class ContainerNode extends IObjectTreeTableNode
    {
        ContainerNode(HyperlinkContainer container)
        {
            super(container);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // Each hyperlink becomes a leaf, so the tree never goes deeper than two levels.
            return new IObjectTreeTableLeafNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            // The cast holds because the constructor only accepts a HyperlinkContainer as the user
            // object.
            HyperlinkContainer container = (HyperlinkContainer) getUserObject();
            return container.getHyperlinks();
        }
    }

    private static final long serialVersionUID = 1L;
}
