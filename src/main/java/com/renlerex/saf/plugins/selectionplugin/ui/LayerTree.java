/*
 * Shows the hierarchy tree's entities grouped in three lazily built levels: layers under the root,
 * entity classes under each layer, and the entities themselves under each class. Each node
 * rebuilds its child set from the shared components collection inherited from HierarchyTree,
 * locking on that collection while it reads it; setComponents replaces the collection and
 * reapplies the root filter on the event queue. Entities whose geometry, and whose decomposing
 * parts' geometry, touch no layer are gathered under a single pseudo-layer that sorts last. The
 * selection queries expand a selected class row into its entities, a filter for that class, or the
 * class-filtered hyperlinks of its entities.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.hyperlinkplugin.ClassAndIdentityFilter;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Tree with layers at the top level and entities at the bottom level. Can be
 * used as a selection tree or as a plain model contents tree.
 */
@ExtensionInterface
public class LayerTree
    extends HierarchyTree
{
    private static final long serialVersionUID = 1L;

    /** The fake layer that "contains" the entities without layer. */
    private final Layer NO_LAYER = new Layer();
    /** The display name of the "No Layer" pseudo-layer. */
    private final String NO_LAYER_STRING;

    /**
     * Swaps the node value for a display string before delegating, since layer and class nodes
     * hold a Layer or Class rather than an item the base renderer can label.
     */
    private ItemTreeCellRenderer renderer = new ItemTreeCellRenderer()
    {
        private static final long serialVersionUID = 1L;

        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean focused)
        {
            // Entity leaf nodes fall through unchanged and are rendered by the base renderer from
            // their own value.
            if (value instanceof LayerNode) {
                Layer layer = (Layer) ((LayerNode) value).getUserObject();

                // Identity comparison against this tree's own pseudo-layer instance; any other
                // Layer, even one with the same contents, is treated as a real layer.
                if (layer == NO_LAYER) {
                    value = NO_LAYER_STRING;
                } else {
                    value = layer.getDisplayName();
                }
            } else if (value instanceof ClassNode) {
                // ClassNode user objects are always the Class passed to its constructor, so the
                // cast holds.
                Class clazz = (Class) ((ClassNode) value).getUserObject();
                value = SEntity.getLocalizedClassName(clazz);
            }
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                focused);
        }
    };

    /**
     * Orders the root's layer children: the pseudo-layer compares greater than everything, so "No
     * Layer" is placed after all real layers, which keep display-name order.
     */
    private Comparator layerComparator = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            if (o1 == NO_LAYER) {
                return 1;
            } else if (o2 == NO_LAYER) {
                return -1;
            } else {
                return IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR.compare(o1, o2);
            }
        }
    };

    public LayerTree(boolean selection, ListSelectionListener listener)
    {
        super(selection, listener);
        // These lookups run after the superclass constructor, so the root name set there is
        // overwritten here and NO_LAYER_STRING is assigned before any node can be rendered.
        ResourceBundle resources = SelectionPlugin.getInstance().getResources();
        String noSelection = resources.getString("ClassTree.NoSelection");
        String noLayers = resources.getString("LayerTree.NoLayers");
        NO_LAYER_STRING = resources.getString("LayerTree.NoLayer");
        // A selection tree shows the no-selection text on its root, a model-contents tree the
        // no-layers text; RootNode.toString reads it back through getRootNodeName.
        setRootNodeName(selection ? noSelection : noLayers);

        // Add top level root
        setRoot(new RootNode());

        // Needed to render the nodes as we want
        setObjectTreeCellRenderer(renderer);
        // Removing the header leaves only the tree rows; the column widths and header renderers
        // from HierarchyTree still apply to the columns.
        setTableHeader(null);

        setName(getClass().getSimpleName());
    }

    /**
     * Returns the selected objects. For a class selection (IObjectTreeTableNode
     * referring to a class) all the objects of that class will be selected.
     *
     * @return Collection
     */
    @Override
    public Collection<Item> getSelectedNodeValues()
    {
        // Column 0 is the component column, whose value is the tree node itself, so each selected
        // row yields its node.
        int[] rows = getSelectedRows();
        Collection values = new ArrayList(rows.length);

        // Values are appended in selected-row order with no de-duplication; a selected entity row
        // adds that entity, and a selected class row adds every entity among its current child
        // nodes.
        for (int i = 0; i < rows.length; i++) {
            IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(rows[i], 0);
            Object userObject = node.getUserObject();

            // Layer rows and the root hold no Entity and are not ClassNodes, so they contribute
            // nothing.
            if (userObject instanceof Entity) {
                values.add(userObject);
            } else if (node instanceof ClassNode) {
                Enumeration enumeration = node.children();
                while (enumeration.hasMoreElements()) {
                    MutableTreeTableNode child = (MutableTreeTableNode) enumeration.nextElement();
                    values.add((Entity) child.getUserObject());
                }
            }
        }
        return values;
    }

    /**
     * Returns a collection of the filters of the selected model hierarchy items.
     *
     * @return The filter of the selected model hierarchy items.
     */
    @Override
    Collection<HyperlinkFilter<Item>> getSelectedFilters()
    {
        // A set so that any number of selected entity rows yield the fixed filter only once; for
        // example three entity rows and one class row give two filters.
        Set<HyperlinkFilter<Item>> filters = new HashSet<>();
        int[] rows = getSelectedRows();

        for (int i = 0; i < rows.length; i++) {
            IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(rows[i], 0);

            if (node.getUserObject() instanceof Entity) {
                filters.add(HyperlinkFilter.FixedFilter.INSTANCE);
            } else if (node instanceof ClassNode) {
                Object userObject = node.getUserObject();
                if (userObject != null) {
                    Class clazz = (Class) ((ClassNode) node).getUserObject();
                    // The class serves both as the filter's class and as its identity value,
                    // because a ClassNode's user object is the Class itself.
                    filters.add(new ClassAndIdentityFilter(clazz, IdentificationType.TYPE, userObject));
                }
            }
        }
        return filters;
    }

    /**
     * Returns a collection of the hyperlinks of the selected model hierarchy items.
     *
     * @return The hyperlinks of the selected model hierarchy items.
     */
    @Override
    Collection<Hyperlink> getSelectedHyperlinks()
    {
        // Collected into a set so a hyperlink reached from several selected rows is returned once.
        Set<Hyperlink> hyperlinks = new HashSet<>();

        int[] rows = getSelectedRows();

        HyperlinkPlugin hyperlinkPlugin = HyperlinkPlugin.getInstance();
        for (int i = 0; i < rows.length; i++) {
            IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(rows[i], 0);

            // Entity rows contribute their hyperlinks only when the entity is an SEntity.
            if (node.getUserObject() instanceof Entity) {
                Entity entity = (Entity) node.getUserObject();
                if ((entity instanceof SEntity)) {
                    hyperlinkPlugin.collectHyperlinks(entity, hyperlinks);
                }
            } else if (node instanceof ClassNode) {
                // Each class row gets its own set so that the class filter below prunes only the
                // links gathered from that class's entities before they are merged into the
                // result.
                Set classSpecificHyperlinks = new HashSet();

                Enumeration enumeration = node.children();
                while (enumeration.hasMoreElements()) {
                    MutableTreeTableNode child = (MutableTreeTableNode) enumeration.nextElement();
                    if (child.getUserObject() instanceof Entity) {
                        hyperlinkPlugin.collectHyperlinks((Item) child.getUserObject(), classSpecificHyperlinks);
                    }
                }

                Object userObject = node.getUserObject();
                Class clazz = (Class) ((ClassNode) node).getUserObject();
                // Built the same way as the class filter in getSelectedFilters, so a class row
                // yields exactly those links that carry that filter.
                ClassAndIdentityFilter filter = new ClassAndIdentityFilter(clazz, IdentificationType.TYPE, userObject);

                // Iterator.remove is used so links can be dropped while walking the set; links
                // without the class filter never reach the result.
                for (Iterator iterator = classSpecificHyperlinks.iterator(); iterator.hasNext();) {
                    Hyperlink link = (Hyperlink) iterator.next();
                    if (!link.hasFilter(filter)) {
                        iterator.remove();
                    }
                }
                hyperlinks.addAll(classSpecificHyperlinks);
            }
        }
        return hyperlinks;
    }

    // - ALL RELATED INSTANCES //

    /**
     * @param layer The layer to get related classes for. Only layers specified
     *              by this parameter will be examined. No other layers will be considered.
     * @param returnClasses If true, object classes are returned, otherwise
     *                      object instances are returned.
     * @return The classes or instances associated with the given layer
     */
    private static Set getRelatedClasses(Layer layer, boolean returnClasses)
    {
        // Get the GEntity objects touching the layer
        Set entities = layer.getRelated(Groups.class, true, GEntity.class);
        // Reused as the result for both modes: classes of the decomposing objects, or the objects
        // themselves; the constructor arguments only set initial capacity.
        Set classes = new HashSet(101);
        // Scratch buffer filled by getRelated for one geometry at a time and cleared after each
        // use so results do not leak between geometries.
        Set relatedObjects = new HashSet(31);
        for (Iterator i = entities.iterator(); i.hasNext();) {
            GEntity geometry = (GEntity) i.next();
            // The geometry's parent item is taken as the represented object; geometries without a
            // parent are skipped.
            Item representation = geometry.getParent();
            if (representation != null) {
                // Depth 1 limits the search to the direct SDecomposes neighbours of the
                // representation.
                representation.getRelated(SDecomposes.class, false, SEntity.class, 1,
                    relatedObjects);
                if (!relatedObjects.isEmpty()) {
                    if (returnClasses) {
                        // Return related classes
                        for (Iterator j = relatedObjects.iterator(); j.hasNext();) {
                            Object object = j.next();
                            classes.add(object.getClass());
                        }
                    } else {
                        // Return related objects
                        classes.addAll(relatedObjects);
                    }
                    relatedObjects.clear();
                } else {
                    // With no decomposing objects the representation itself stands in, so each
                    // parented geometry on the layer contributes at least one entry.
                    if (returnClasses) {
                        classes.add(representation.getClass());
                    } else {
                        classes.add(representation);
                    }
                }
            }
        }
        return classes;
    }

    /**
     * Returns the layers of the entity's geometry, or of the first decomposing
     * part that has a geometry.
     */
    private static Set getEntityLayers(SEntity entity)
    {
        // The entity's own geometry wins; otherwise the first decomposing part, in getRelated's
        // iteration order, that has a geometry supplies the layers.
        GEntity geom = entity.getGeometry();
        if (geom == null) {
            for (Object semanticPart : entity.getRelated(SDecomposes.class)) {
                geom = ((SEntity) semanticPart).getGeometry();
                if (geom != null) {
                    break;
                }
            }
        }
        if (geom != null) {
            return geom.getRelated(Groups.class, false, Layer.class);
        } else {
            // An empty result is what places an entity under the "No Layer" pseudo-layer in every
            // level of this tree.
            return Collections.emptySet();
        }
    }

    /**
     * Node for a layer
     */
    private class LayerNode
        extends IObjectTreeTableNode
    {
        public LayerNode(Layer layer)
        {
            super(layer);
        }

        /**
         * Always reported as non-leaf so the expand handle appears without computing the layer's
         * classes up front.
         */
        @Override
        public boolean isLeaf()
        {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        protected Comparator getComparator()
        {
            return CLASS_NAME_COMPARATOR;
        }

        /**
         * {@inheritDoc}
         */
        protected IObjectTreeTableNode create(Object object)
        {
            // Each class child remembers its layer so that its own children are limited to
            // entities on that layer.
            return new ClassNode((Layer) getUserObject(), (Class) object);
        }

        /**
         * {@inheritDoc}
         */
        protected Collection getChildren()
        {
            synchronized (components) {
                Object layer = getUserObject();

                // Layer sub-nodes
                Collection children;

                // The pseudo-layer lists the classes that have at least one SEntity in components
                // with no layer; once a class is in the set its further entities are skipped
                // without another layer lookup.
                if (layer == NO_LAYER) {
                    // Special "no layer" pseudo-layer: find objects that are not connected to any layers

                    Set allRelatedClasses = new HashSet(101);
                    for (Iterator i = components.iterator(); i.hasNext();) {
                        Object nextEntity = i.next();
                        if (nextEntity instanceof SEntity && !allRelatedClasses.contains(nextEntity.getClass())) {
                            SEntity aEntity = (SEntity) nextEntity;
                            if (getEntityLayers(aEntity).isEmpty()) {
                                // Entity is not connected to any layers
                                allRelatedClasses.add(aEntity.getClass());
                            }
                        }
                    }
                    children = allRelatedClasses;
                } else {
                    // Legal layer: only classes of the tree's own entities on this layer
                    Set layerClasses = getRelatedClasses((Layer) layer, true);
                    Set shownClasses = new HashSet(101);
                    for (Iterator i = components.iterator(); i.hasNext();) {
                        Object nextEntity = i.next();
                        if (nextEntity instanceof SEntity && !shownClasses.contains(nextEntity.getClass())
                            && getEntityLayers((SEntity) nextEntity).contains(layer)) {
                            shownClasses.add(nextEntity.getClass());
                        }
                    }
                    // layerClasses is a fresh set from getRelatedClasses, so narrowing it in place
                    // touches no other data.
                    layerClasses.retainAll(shownClasses);
                    children = layerClasses;
                }
                return children;
            }
        }
    }


    /**
     * Node for a class
     */
    private class ClassNode
        extends IObjectTreeTableNode
    {
        /** The layer that this class belongs to */
        private final Layer layer;

        /**
         * Holds the Class as its user object, which the renderer and the selection queries cast
         * back to Class.
         */
        public ClassNode(Layer layer, Class object)
        {
            super(object);

            this.layer = layer;
        }

        @Override
        public boolean isLeaf()
        {
            boolean isLeaf;

            // Once children are loaded the real child count decides; before that the check stays
            // lazy and avoids building child nodes.
            if (isInitialized()) {
                isLeaf = super.isLeaf();
            } else {
                isLeaf = true;

                // Stay lazy when checking leafs
                Class clazz = (Class) getUserObject();
                synchronized (components) {
                    // Stops at the first component that is an instance of the class; this test
                    // uses isInstance and does not look at the layer.
                    for (Iterator i = components.iterator(); isLeaf && i.hasNext();) {
                        Object element = i.next();
                        if (clazz.isInstance(element)) {
                            isLeaf = false;
                        }
                    }
                }
            }

            return isLeaf;
        }

        /**
         * {@inheritDoc}
         */
        protected IObjectTreeTableNode create(Object object)
        {
            // Entity nodes are plain leaves: getChildren is always empty, so their create method
            // is never reached.
            return new IObjectTreeTableNode(object)
            {
                protected IObjectTreeTableNode create(Object object1)
                {
                    return null;
                }

                @Override
                protected Collection getChildren()
                {
                    return Collections.EMPTY_LIST;
                }
            };
        }

        /**
         * {@inheritDoc}
         */
        protected Collection getChildren()
        {
            // Children are the SEntity components whose exact class equals this node's class, not
            // subclasses, filtered by layer membership.
            synchronized (components) {
                Class clazz = (Class) getUserObject();
                Collection objects = new ArrayList(20);
                for (Iterator i = components.iterator(); i.hasNext();) {
                    Object object = i.next();
                    if (object instanceof SEntity) {
                        SEntity entity = (SEntity) object;
                        if (clazz.equals(entity.getClass())) {
                            Set entityLayers = getEntityLayers(entity);

                            // The pseudo-layer takes entities with no layers; a real layer takes
                            // entities whose layer set contains it, so an entity on two layers
                            // appears under both.
                            if (layer == NO_LAYER && entityLayers.isEmpty() ||
                                layer != NO_LAYER && entityLayers.contains(layer)) {
                                objects.add(entity);
                            }
                        }
                    }
                }
                return objects;
            }
        }

        /**
         * {@inheritDoc}
         */
        protected Comparator getComparator()
        {
            return NODE_COMPARATOR;
        }
    }

    /**
     * Root node holding the layer nodes
     */
    private class RootNode
        extends IObjectTreeTableNode
    {
        public RootNode()
        {
            // An empty string as user object; the visible label comes from toString instead.
            super("");
        }

        /**
         * {@inheritDoc}
         */
        protected IObjectTreeTableNode create(Object object)
        {
            return new LayerNode((Layer) object);
        }

        /**
         * {@inheritDoc}
         */
        protected Collection getChildren()
        {
            // Collects the layers of every SEntity in components; the pseudo-layer is added once
            // if any entity has no layers, and a set keeps shared layers from repeating.
            synchronized (components) {
                Set allRelatedLayers = new HashSet(51);
                for (Iterator iterator1 = components.iterator(); iterator1.hasNext(); ) {
                    Object next = iterator1.next();
                    if (next instanceof SEntity) {
                        SEntity entity = (SEntity) next;

                        Set layers = getEntityLayers(entity);
                        if (layers.isEmpty()) {
                            allRelatedLayers.add(NO_LAYER);
                        } else {
                            allRelatedLayers.addAll(layers);
                        }
                    }
                }
                return allRelatedLayers;
            }
        }

        /**
         * {@inheritDoc}
         */
        protected Comparator getComparator()
        {
            return layerComparator;
        }

        @Override
        public String toString()
        {
            // Reads the name at each call, so a later setRootNodeName shows up the next time the
            // root is rendered.
            return getRootNodeName();
        }
    }
}
