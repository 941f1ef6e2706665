package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

/**
 * Hyperlink tree panel that contains a single hyperlink (if a current hyperlink is given), or all
 * hyperlinks of the current model and the {@link HyperlinkTemplate}s.
 *
 * <p>Example without a current hyperlink:
 *
 * <pre>
 *   HyperlinkAsRootPanel
 *   + Hyperlink
 *     - Filter 1
 *     - Item, ..
 *   + Hyperlink
 *   + Hyperlink templates
 *     + HyperlinkTemplate
 *       - Entity, ..
 * </pre>
 *
 * Example with a current hyperlink:
 *
 * <pre>
 *   HyperlinkAsRootPanel
 *   + Hyperlink
 *     - Filter 1
 *     - Filter 2
 *     - Item, ..
 * </pre>
 *
 * <p>Items accepted by a {@link HyperlinkFilter} of the hyperlink are not listed separately.
 */
@ExtensionInterface
public final class HyperlinkAsRootPanel extends HyperlinkPanel
{
    /**
     * When non-null, only this hyperlink with its items and filters is shown. Null means showing
     * everything.
     */
    private final Hyperlink currentHyperlink;

    /** Shows all hyperlinks. */
    public HyperlinkAsRootPanel()
    {
        super();
        this.currentHyperlink = null;
        setName(getClass().getSimpleName());
        // currentHyperlink is set before the root, so the root's children reflect it.
        setRoot(new RootNode());
    }

    /** Shows only the given hyperlink. */
    public HyperlinkAsRootPanel(Hyperlink currentHyperlink)
    {
        super();
        this.currentHyperlink = currentHyperlink;
        setName(getClass().getSimpleName());
        setRoot(new RootNode());
    }

    /**
     * Private instance of the root node for this panel.
     */
    private final class RootNode extends IObjectTreeTableNode
    {
        public RootNode()
        {
            super(null);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            if (userObject instanceof Hyperlink) {
                return new HyperlinkNode((Hyperlink) userObject);
            }
            return new TemplatesNode();
        }

        @Override
        protected Collection getChildren()
        {
            // A list, so hyperlinks keep the order findAll gives them and the templates group
            // always comes last.
            Collection<Object> children = new ArrayList<Object>();
            if (currentHyperlink == null) {
                SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                if (model != null) {
                    Collection<Hyperlink> found = new ArrayList<Hyperlink>();
                    model.findAll(Hyperlink.class, found);
                    children.addAll(found);
                }
                Collection<HyperlinkTemplate> hyperlinkTemplates =
                        HyperlinkPlugin.getInstance().getCurrentHyperlinkTemplates();
                if (!hyperlinkTemplates.isEmpty()) {
                    // The class object stands for the templates group; create() turns every
                    // non-Hyperlink child into a TemplatesNode.
                    children.add(TemplatesNode.class);
                }
            } else {
                // A current hyperlink is shown even with no model open, and the templates group is
                // then never shown.
                children.add(currentHyperlink);
            }
            return children;
        }
    }

    /**
     * The node that represents a {@link Hyperlink}.
     */
    private static final class HyperlinkNode extends IObjectTreeTableNode
    {
        public HyperlinkNode(Hyperlink userObject)
        {
            super(userObject);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new IObjectTreeTableLeafNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            Hyperlink hyperlink = (Hyperlink) this.userObject;
            // Items accepted by a filter are removed from this set in place below.
            SortedSet<Item> relatedItems = hyperlink.getRelated(HyperlinksTo.class, true);
            //
            // Add the filters and remove the items they accept
            //
            Collection<HyperlinkFilter<Item>> hyperlinkFilters = hyperlink.getFilters();
            // Order is all non-fixed filters first, then the remaining items in the set's sorted
            // order.
            List<Object> relatedNodes = new ArrayList<Object>(hyperlinkFilters.size());
            for (HyperlinkFilter filter : hyperlinkFilters) {
                // The fixed filter is neither listed nor used to hide items.
                if (filter != HyperlinkFilter.FixedFilter.INSTANCE) {
                    relatedNodes.add(filter);
                    Iterator<Item> iterator = relatedItems.iterator();
                    while (iterator.hasNext()) {
                        if (filter.accept(iterator.next())) {
                            iterator.remove();
                        }
                    }
                }
            }
            //
            // Show the items not accepted by any filter after the filters
            //
            relatedNodes.addAll(relatedItems);
            return relatedNodes;
        }
    }

    /**
     * The root node for collecting all hyperlink templates.
     */
    protected final class TemplatesNode extends IObjectTreeTableNode
    {
        private TemplatesNode()
        {
            // The class itself is the user object, matching the marker RootNode adds.
            super(TemplatesNode.class);
        }

        /**
         * {@inheritDoc} Returns a node for a hyperlink template.
         */
        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new TemplateNode((HyperlinkTemplate) userObject);
        }

        /**
         * {@inheritDoc} Returns the current hyperlink templates.
         */
        @Override
        protected Collection getChildren()
        {
            return HyperlinkPlugin.getInstance().getCurrentHyperlinkTemplates();
        }

        /**
         * {@inheritDoc} Returns the name for this node.
         */
        @Override
        public String toString()
        {
            return HyperlinkPlugin.getInstance().getString("HyperlinkAsRootPanel.HyperlinkTemplates");
        }
    }

    /**
     * The node for a single {@link HyperlinkTemplate}.
     */
    protected final class TemplateNode extends IObjectTreeTableNode
    {
        public TemplateNode(HyperlinkTemplate userObject)
        {
            super(userObject);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new IObjectTreeTableLeafNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            Collection<SEntity> children = new Vector<SEntity>();
            HyperlinkTemplate hyperlinkTemplate = (HyperlinkTemplate) this.userObject;

            // With no model open the template has no children.
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                SEntity[] found =
                        model.findAll(SEntity.class, hyperlinkTemplate.getTotalFilter());
                children.addAll(Arrays.asList(found));
            }

            return children;
        }
    }

    private static final long serialVersionUID = 1L;
}
