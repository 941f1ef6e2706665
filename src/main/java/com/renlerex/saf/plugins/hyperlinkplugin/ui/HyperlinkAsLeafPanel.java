package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Panel that shows hyperlinks and hyperlink templates grouped by the {@link HyperlinkType} of the
 * items they are attached to ({@link HyperlinkType#typeOf(Item)}).
 *
 * <ul>
 *   <li>Items hit by {@link HyperlinkTemplate}s appear under the hyperlink types
 *   <li>Hyperlinks with no related items appear under {@link HyperlinkType#Unassigned}
 *   <li>The types of non-fixed {@link HyperlinkFilter}s appear directly under the root, with the
 *       filters beneath them
 *   <li>Hyperlinks appear as leaf nodes under a {@link HyperlinkFilter},
 *       {@link HyperlinkType#Unassigned}, or an {@link Item}
 * </ul>
 */
@ExtensionInterface
public final class HyperlinkAsLeafPanel extends HyperlinkPanel
{
    /** The item whose hyperlinks are shown, or null to show all hyperlinks. */
    private final Item currentItem;

    /** For registering as extension. */
    public HyperlinkAsLeafPanel()
    {
        super();
        this.currentItem = null;
        setName(getClass().getSimpleName());
        // currentItem is assigned before the root is set, so the root's children are always
        // computed with the item this panel was built for.
        setRoot(new LeafRootNode());
    }

    /**
     * Creates the panel for the given item.
     *
     * @param item the item whose hyperlinks are shown
     */
    public HyperlinkAsLeafPanel(Item item)
    {
        super();
        this.currentItem = item;
        setName(getClass().getSimpleName());
        setRoot(new LeafRootNode());
    }

    /**
     * NULL when showing everything, otherwise the value passed to the constructor.
     *
     * @return the current item passed to the constructor
     */
    public Item getCurrentItem()
    {
        return currentItem;
    }

    /**
     * Returns the hyperlinks of the current item, or all hyperlinks of the current model, sorted.
     *
     * @return the sorted hyperlinks
     */
    private Hyperlink[] getSortedHyperlinks()
    {
        // Starts empty so that with no model open an empty array is returned rather than null,
        // even when a current item is given.
        Collection<Hyperlink> sortedHyperlinks = Collections.emptyList();
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null) {
            // A set, so a hyperlink reached twice is sorted and shown only once.
            Set<Hyperlink> hyperlinks = new HashSet<Hyperlink>();
            if (currentItem != null) {
                hyperlinks.addAll(currentItem.getHyperlinkSet());
            } else {
                model.findAll(Hyperlink.class, hyperlinks);
            }
            sortedHyperlinks = hyperlinks;
        }
        return Hyperlink.getSortedHyperlinks(sortedHyperlinks);
    }

    /** The type of an item. See {@link HyperlinkType#typeOf(Item)}. */
    private static enum HyperlinkType
    {
        Component, Presentation, Results, Classification, Layer, Checking, Unassigned;

        private final String displayName;

        private HyperlinkType()
        {
            // The display name is looked up once per constant, under the key
            // "HyperlinkType.<name>.NAME" (e.g. "HyperlinkType.Layer.NAME"), so HyperlinkPlugin
            // must be available when this enum is first used.
            this.displayName =
                    HyperlinkPlugin.getInstance().getString("HyperlinkType." + name() + ".NAME");
        }

        private static HyperlinkType typeOf(Item item)
        {
            // Component is the fallback for any item that matches none of the checks below. The
            // checks run in order and the first match wins.
            HyperlinkType type = HyperlinkType.Component;
            if (item instanceof Slide || item instanceof Presentation) {
                type = HyperlinkType.Presentation;
            } else if (item instanceof Issue || item instanceof Category) {
                type = HyperlinkType.Results;
            } else if (item instanceof Layer) {
                type = HyperlinkType.Layer;
            } else if (item instanceof Classification || item instanceof ClassificationReference) {
                type = HyperlinkType.Classification;
            } else if (item instanceof Constraint || item instanceof ConstraintModel) {
                type = HyperlinkType.Checking;
            }
            return type;
        }

        @Override
        public String toString()
        {
            return displayName;
        }
    }

    /**
     * Root node with children nodes that consist of applicable {@link HyperlinkType}s and filter
     * types.
     */
    private final class LeafRootNode extends IObjectTreeTableNode
    {
        public LeafRootNode()
        {
            super(null);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new LeafTypeNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            Hyperlink[] hyperlinks = getSortedHyperlinks();
            // A set, so each hyperlink type or filter type appears once however many hyperlinks
            // lead to it.
            Set<Object> children = new HashSet<Object>();
            if (hyperlinks.length > 0) {
                // With a current item, only its type is shown.
                //
                if (currentItem != null) {
                    // Returns early: the template check below is skipped, and the type is shown
                    // even when every hyperlink of the item is covered by a filter.
                    children.add(HyperlinkType.typeOf(currentItem));
                    return children;
                } else {
                    Set<Item> relatedItems = new HashSet<Item>();
                    for (final Hyperlink hyperlink : hyperlinks) {
                        // getRelated adds into relatedItems, so the set must be empty before each
                        // hyperlink; the non-empty branch clears it at the end.
                        hyperlink.getRelated(HyperlinksTo.class, true, Item.class, 1, relatedItems);
                        if (relatedItems.isEmpty()) {
                            // No related items
                            children.add(HyperlinkType.Unassigned);
                        } else {
                            for (final HyperlinkFilter filter : hyperlink.getFilters()) {
                                // The fixed filter never becomes a node and never hides related
                                // items.
                                if (filter != HyperlinkFilter.FixedFilter.INSTANCE) {
                                    children.add(filter.getType());
                                    //
                                    // Remove from related items
                                    //
                                    Iterator<Item> iterator = relatedItems.iterator();
                                    while (iterator.hasNext()) {
                                        if (filter.accept(iterator.next())) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            //
                            // Any related item without filter is inserted directly under
                            // hyperlinkType.
                            //
                            for (Item related : relatedItems) {
                                children.add(HyperlinkType.typeOf(related));
                            }
                            // Needed before the next hyperlink, because getRelated appends to this
                            // set.
                            relatedItems.clear();
                        }
                    }
                }
            }
            // Templates are checked even when there are no hyperlinks, so Component can be the
            // only child.
            Collection<HyperlinkTemplate> hyperlinkTemplates =
                    HyperlinkPlugin.getInstance().getCurrentHyperlinkTemplates();
            if (!hyperlinkTemplates.isEmpty()) {
                //
                // Check if any template hits an entity in the current model, or, if there is a
                // current item, whether a template hits that one item.
                //
                SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                if (model != null) {
                    for (HyperlinkTemplate hyperlinkTemplate : hyperlinkTemplates) {
                        final EntityFilterInterface totalFilter =
                                hyperlinkTemplate.getTotalFilter();
                        EntityFilterInterface filter = totalFilter;
                        if (currentItem != null) {
                            // Restricts the template filter to the current item itself, compared
                            // by identity.
                            filter = new EntityFilterInterface() {
                                private static final long serialVersionUID = 1L;

                                @Override
                                public boolean accept(Entity entity)
                                {
                                    return entity == currentItem && totalFilter.accept(entity);
                                }
                            };
                        }
                        // One hit from one template is enough to show Component, so the search
                        // stops at the first match.
                        if (model.find(SEntity.class, filter) != null) {
                            children.add(HyperlinkType.Component);
                            break;
                        }
                    }
                }
            }
            return children;
        }
    }

    /**
     * Type-specific node: hyperlinks without related items, {@link Item}s of the defined
     * {@link HyperlinkType}, or filters of the defined filter type.
     */
    private final class LeafTypeNode extends IObjectTreeTableNode
    {
        public LeafTypeNode(Object userObject)
        {
            super(userObject);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // Children are FilterKeys under a filter type, Hyperlinks under Unassigned, and
            // otherwise Items; any other object fails the cast.
            if (userObject instanceof FilterKey) {
                return new LeafFilterNode((FilterKey) userObject);
            } else if (userObject instanceof Hyperlink) {
                return new IObjectTreeTableLeafNode(userObject);
            }
            return new LeafItemNode((Item) userObject);
        }

        @Override
        protected Collection getChildren()
        {
            Hyperlink[] hyperlinks = getSortedHyperlinks();
            Set<Object> children = new HashSet<Object>();
            //
            // Add hyperlinks directly.
            //
            if (this.userObject == HyperlinkType.Unassigned) {
                Set<Item> relatedItems = new HashSet<Item>();
                for (final Hyperlink hyperlink : hyperlinks) {
                    // The set stays empty for an unassigned hyperlink; otherwise it is cleared so
                    // that the next call starts empty.
                    hyperlink.getRelated(HyperlinksTo.class, true, Item.class, 1, relatedItems);
                    if (relatedItems.isEmpty()) {
                        children.add(hyperlink);
                    } else {
                        relatedItems.clear();
                    }
                }
            } else if (this.userObject instanceof HyperlinkType) {
                // Collect items that are directly connected to the hyperlinks and not covered by
                // any of their filters.
                //
                Set<Item> relatedItems = new HashSet<Item>();
                for (final Hyperlink hyperlink : hyperlinks) {
                    hyperlink.getRelated(HyperlinksTo.class, true, Item.class, 1, relatedItems);
                    //
                    // Remove filters
                    //
                    for (final HyperlinkFilter filter : hyperlink.getFilters()) {
                        if (filter != HyperlinkFilter.FixedFilter.INSTANCE) {
                            Iterator<Item> iterator = relatedItems.iterator();
                            while (iterator.hasNext()) {
                                if (filter.accept(iterator.next())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // With a current item, a hyperlink contributes at most that item, and only if
                    // the item is related and not covered by a filter.
                    if (currentItem != null) {
                        if (relatedItems.contains(currentItem)) {
                            // Show this one 'item' under the hyperlink type
                            relatedItems.clear();
                            relatedItems.add(currentItem);
                        } else {
                            relatedItems.clear();
                        }
                    }
                    //
                    // Remove items with type mismatch
                    //
                    Iterator<Item> iterator = relatedItems.iterator();
                    while (iterator.hasNext()) {
                        final Item item = iterator.next();
                        HyperlinkType type = HyperlinkType.typeOf(item);
                        if (type != this.userObject) {
                            iterator.remove();
                        }
                    }
                    children.addAll(relatedItems);
                    // Cleared because getRelated appends into this set.
                    relatedItems.clear();
                }
                //
                // Add the entities hit by hyperlink templates
                //
                Collection<HyperlinkTemplate> hyperlinkTemplates =
                        HyperlinkPlugin.getInstance().getCurrentHyperlinkTemplates();
                SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                if (model != null) {
                    // Template hits are added only when their typeOf matches this node's type.
                    if (currentItem == null) {
                        for (HyperlinkTemplate hyperlinkTemplate : hyperlinkTemplates) {
                            SEntity[] found = model.findAll(
                                    SEntity.class, hyperlinkTemplate.getTotalFilter());
                            for (SEntity entity : Arrays.asList(found)) {
                                if (HyperlinkType.typeOf(entity) == this.userObject) {
                                    children.add(entity);
                                }
                            }
                        }
                    } else {
                        // The current item is added whenever a model is open, whether or not a
                        // template accepts it.
                        children.add(currentItem);
                    }
                }
            } else {
                // Find filters that match the filter type.
                //
                for (final Hyperlink hyperlink : hyperlinks) {
                    for (final HyperlinkFilter filter : hyperlink.getFilters()) {
                        // Here the user object is a filter type. Pairing it with the filter keeps
                        // the same filter separate under different types, and lets duplicate pairs
                        // collapse in the set.
                        if (userObject.equals(filter.getType())) {
                            children.add(new FilterKey(filter.getType(), filter));
                        }
                    }
                }
            }

            return children;
        }
    }

    /**
     * Node with children {@link Hyperlink}s that have exactly the same filter type and
     * {@link HyperlinkFilter}.
     */
    private final class LeafFilterNode extends IObjectTreeTableNode
    {
        private final Object filterType;

        public LeafFilterNode(FilterKey key)
        {
            // The filter becomes the user object; the type is kept separately so that children
            // match on both.
            super(key.filter);
            this.filterType = key.filterType;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new IObjectTreeTableLeafNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            Hyperlink[] hyperlinks = getSortedHyperlinks();
            Set<Hyperlink> children = new HashSet<Hyperlink>();
            for (final Hyperlink hyperlink : hyperlinks) {
                for (final HyperlinkFilter filter : hyperlink.getFilters()) {
                    if (filterType.equals(filter.getType()) && userObject.equals(filter)) {
                        children.add(hyperlink);
                    }
                }
            }
            return children;
        }
    }

    /**
     * Node with children {@link Hyperlink}s of an {@link Item} that are not covered by a
     * {@link HyperlinkFilter}, and the {@link HyperlinkTemplate}s that accept the item.
     */
    private final class LeafItemNode extends IObjectTreeTableNode
    {
        public LeafItemNode(Item item)
        {
            super(item);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new IObjectTreeTableLeafNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            Item item = (Item) this.userObject;
            //
            // Collect all hyperlinks of the item
            //
            Set<Hyperlink> hyperlinks = new HashSet<Hyperlink>();
            // Copied into a set so each hyperlink of the item is checked once.
            hyperlinks.addAll(item.getHyperlinkSet());
            Set<Object> children = new HashSet<Object>();
            //
            // Hyperlinks whose filters accept the item are left out.
            //
            for (final Hyperlink hyperlink : hyperlinks) {
                boolean filtered = false;
                for (final HyperlinkFilter filter : hyperlink.getFilters()) {
                    // A hyperlink whose non-fixed filter accepts the item is shown under that
                    // filter instead, so it is left out here.
                    if (filter != HyperlinkFilter.FixedFilter.INSTANCE && filter.accept(item)) {
                        filtered = true;
                        break;
                    }
                }
                if (!filtered) {
                    children.add(hyperlink);
                }
            }
            //
            // Add all hyperlink templates that accept the entity
            //
            if (this.userObject instanceof Entity) {
                Entity entity = (Entity) this.userObject;
                for (HyperlinkTemplate hyperlinkTemplate :
                        HyperlinkPlugin.getInstance().getCurrentHyperlinkTemplates()) {
                    if (hyperlinkTemplate.getTotalFilter().accept(entity)) {
                        children.add(hyperlinkTemplate);
                    }
                }
            }
            return children;
        }
    }

    /**
     * Key combining a filter type and a filter.
     */
    private static final class FilterKey
    {
        private final Object filterType;
        private final Object filter;

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // Combines both fields, e.g. filter hash 5 and type hash 7 give 31 * (31 + 5) + 7 =
            // 1123; matches equals, which compares the same two fields.
            result = prime * result + (filter == null ? 0 : filter.hashCode());
            result = prime * result + (filterType == null ? 0 : filterType.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            // The instanceof check also makes equals(null) return false.
            if (!(obj instanceof FilterKey)) {
                return false;
            }
            FilterKey key = (FilterKey) obj;
            return filterType.equals(key.filterType) && filter.equals(key.filter);
        }

        private FilterKey(Object filterType, Object filter)
        {
            super();
            this.filterType = filterType;
            this.filter = filter;
        }
    }

    private static final long serialVersionUID = 1L;
}
