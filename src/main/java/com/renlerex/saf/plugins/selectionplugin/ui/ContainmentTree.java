/*
 * Builds the lazily expanded containment tree: the root lists the models (directly or under
 * category rows), each model lists its top container entities, product-holding group classes,
 * grids, PDF or point-cloud entities and the classes of unparented products, and entity and class
 * rows expand along SContains, SDecomposes or SNests down to leaf entities. Each node type picks
 * its children in getChildren and the node type of each child in create, so the node classes hand
 * the walk to one another as rows are opened. In selection mode, non-container children are kept
 * only if they are among the shared components or lead to some that are. Openings are pulled in
 * beside the elements they void only when the root last saw an opening, through the isOpenings
 * flag. Two lazily built relation caches are dropped whenever the components change, and two
 * static scratch sets are reused by the nodes while children are gathered.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SNests;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFacility;
import com.renlerex.sae.renlerex.construction.SFacilityPart;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionCircuit;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JTree;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the containment hierarchy of the current models or of the selected components.
 * In selection mode only the components in the selection are shown.
 *
 */
@ExtensionInterface
public class ContainmentTree
    extends HierarchyTree
{
    private static final long serialVersionUID = 1L;

    /**
     * Order matters: collectContainerEntities walks these types in turn and stops at the first one
     * that has any entity in the model. So a model with a project lists only projects at top
     * level, and one with sites but no project lists its sites. isContainerType also uses this
     * array.
     */
    private static final Class<? extends SEntity>[] containerTypes =
        new Class[] {
            SProject.class,
            SSite.class,
            SBuilding.class,
            SBuildingStorey.class,
            SFacility.class,
            SFacilityPart.class,
        };

    /**
     * Components that have at least one SDecomposes relation; null means not computed yet. Built
     * on first use by isDecomposable and reset by setComponents.
     */
    private Set<SEntity> decomposableEntities;
    /**
     * Components that have at least one SNests relation; null means not computed yet. Same lazy
     * life cycle as decomposableEntities.
     */
    private Set<Entity> nestingEntities;
    /**
     * Whether openings are added beside the elements they void. RootNode.getChildren sets it each
     * time the root's children are read, and addVoidingOpenings reads it, so the root must be
     * expanded before deeper nodes for the flag to match the current components.
     */
    private boolean isOpenings = false;
    /**
     * Renders class rows by their localized class name instead of the class object, and greys out
     * hidden grids.
     */
    private ItemTreeCellRenderer renderer = new ItemTreeCellRenderer()
    {
        private static final long serialVersionUID = 1L;
        // Holds the user object of the cell rendered last, which getToolTipText then reads; JTree
        // asks the renderer component for its tooltip right after configuring it for the cell
        // under the mouse.
        private Object userObject;

        @Override
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
        {
            IObjectTreeTableNode node = (IObjectTreeTableNode) value;
            userObject = node.getUserObject();
            // ClassNode and GroupClassNode hold a Class as user object, so their text is that
            // class's localized name; every other node is passed to the base renderer as it is.
            Object textValue = (value instanceof ClassNode || value instanceof GroupClassNode)
                ? SEntity.getLocalizedClassName((Class) userObject)
                : value;

            Component c = super.getTreeCellRendererComponent(
                tree, textValue, selected, expanded, leaf, row, hasFocus);

            // The SGrid class row is enabled when at least one of its grid children is visible:
            // three hidden grids give a disabled row, and one visible grid enables it. A single
            // grid row follows its own visibility.
            if (SGrid.class.equals(userObject)) {
                c.setEnabled(IntStream
                        .range(0, node.getChildCount())
                        .anyMatch(i -> node.getChildAt(i).getUserObject() instanceof SGrid grid
                                && grid.isVisible()));
            } else if (userObject instanceof SGrid grid) {
                c.setEnabled(grid.isVisible());
            }
            return c;
        }

        @Override
        public String getToolTipText()
        {
            String response = null;
            // For models the tooltip is the display name, unless the model has an external file
            // whose role is not defaultCadInterface; then the path of one such file is shown
            // instead. Any other user object gives null, which means no tooltip.
            if (userObject instanceof SModel) {
                SModel model = (SModel) userObject;
                response = model.getDisplayName();
                Optional<ExternalFile> possibleExternalFile =
                    Stream.of(model.getExternalFiles())
                        .filter(externalFile -> !"defaultCadInterface".equals(externalFile.getRole()))
                        .findAny();
                if (possibleExternalFile.isPresent()) {
                    return possibleExternalFile.get().getPath();
                }
            }
            return response;
        }
    };

    // Shared scratch sets reused while collecting node children.
    private static final Set<SEntity> scratchEntities = new HashSet<>();
    private static final Set<Entity> scratchRelated = new HashSet<>();

    /**
     * Linear scan using isInstance, so subclasses of a container type also count. EntityNode uses
     * it to decide which children stay as entity rows rather than being folded into class rows.
     */
    private static boolean isContainerType(Entity entity) {
        for (Class<? extends SEntity> type : containerTypes) {
            if (type.isInstance(entity)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts with a RootNode whose children are computed on demand; selection chooses between
     * showing the current models and showing only the selected components.
     */
    public ContainmentTree(boolean selection, ListSelectionListener selectionListener)
    {
        super(selection, selectionListener);
        setName(getClass().getSimpleName());
        setRoot(new RootNode());
        setObjectTreeCellRenderer(renderer);
    }

    @Override
    Collection<Hyperlink> getSelectedHyperlinks()
    {
        // Collects the hyperlinks of every selected row whose column-0 node holds an entity. The
        // set merges links reached from several rows, and rows holding classes or categories add
        // nothing.
        Set<Hyperlink> links = new HashSet<Hyperlink>();
        int[] selectedRows = getSelectedRows();
        HyperlinkPlugin hyperlinkPlugin = HyperlinkPlugin.getInstance();
        for (int i = 0; i < selectedRows.length; i++) {
            Object selected = ((IObjectTreeTableNode) getValueAt(selectedRows[i], 0)).getUserObject();
            if (selected instanceof Entity) {
                hyperlinkPlugin.collectHyperlinks((Entity) selected, links);
            }
        }
        return links;
    }

    @Override
    Collection<HyperlinkFilter<Item>> getSelectedFilters()
    {
        Set<HyperlinkFilter<Item>> filters = new HashSet<HyperlinkFilter<Item>>();
        // This tree offers only the fixed filter; the raw cast adapts its generic type to
        // HyperlinkFilter<Item>.
        filters.add((HyperlinkFilter) HyperlinkFilter.FixedFilter.INSTANCE);
        return filters;
    }

    @Override
    public void setComponents(Collection components)
    {
        // Both relation caches describe the old components, so they are dropped here and rebuilt
        // lazily on the next isDecomposable or isNesting call.
        super.setComponents(components);
        decomposableEntities = null;
        nestingEntities = null;
    }

    private boolean isDecomposable(Object o)
    {
        // Built once per components collection while holding the collection's lock. Only
        // components are scanned, so any entity outside the collection reports false.
        if (decomposableEntities == null) {
            // Find components having SDecomposes relations.
            decomposableEntities = new HashSet<SEntity>();
            synchronized (components) {
                for (Object component : components) {
                    if (component instanceof SEntity) {
                        if (!((SEntity) component).findRelation(SDecomposes.class).isEmpty()) {
                            decomposableEntities.add((SEntity) component);
                        }
                    }
                }
            }
        }
        return decomposableEntities.contains(o);
    }

    private boolean isNesting(Object o)
    {
        // Same lazy scheme as isDecomposable, for SNests relations.
        if (nestingEntities == null) {
            // Find components having SNests relations.
            nestingEntities = new HashSet<Entity>();
            synchronized (components) {
                for (Object component : components) {
                    if (component instanceof SEntity) {
                        if (!((SEntity) component).findRelation(SNests.class).isEmpty()) {
                            nestingEntities.add((SEntity) component);
                        }
                    }
                }
            }
        }
        return nestingEntities.contains(o);
    }

    /**
     * Retrieve the entities of the given class in the model that are among the given components
     * and have no assigned parent. Parents are looked up through the SContains, SDecomposes and
     * SNests relations, for openings also through the parent of the voided element, and finally
     * through group membership. An entity with none of these is considered an orphan.
     */
    public static Collection getOrphanComponents(SModel model, Class entityClass, Collection allComponents)
    {
        // related is reused for each entity and emptied before its lookups; orphans collects the
        // result.
        Set related = new HashSet();
        Set orphans = new HashSet();
        Enumeration entities = model.getEntities(entityClass);
        while (entities.hasMoreElements()) {
            Entity entity = (Entity) entities.nextElement();
            // Entities of the class that are not in allComponents are skipped entirely; they are
            // neither parented nor orphaned.
            if (allComponents.contains(entity)) {
                if (!related.isEmpty()) {
                    related.clear();
                }
                // Parent lookups go SContains, then SDecomposes, then SNests, each one step up,
                // and stop at the first that finds something; any hit makes the entity non-orphan.
                entity.getRelatedUnsorted(SContains.class, false, Entity.class, 1, related);
                if (related.isEmpty()) {
                    entity.getRelatedUnsorted(SDecomposes.class, false, Entity.class, 1, related);
                    if (related.isEmpty()) {
                        entity.getRelatedUnsorted(SNests.class, false, Entity.class, 1, related);
                    }
                }
                // For SOpenings also the voiding relations are taken into consideration.
                if (related.isEmpty() && entity instanceof SOpening) {
                    entity.getRelatedUnsorted(SVoids.class, true, Entity.class, 1, related);
                    if (related.isEmpty()) {
                        entity.getRelatedUnsorted(SPartiallyVoids.class, true, Entity.class, 1, related);
                    }

                    if (!related.isEmpty()) {
                        Entity host = (Entity) related.iterator().next();
                        related.clear();
                        host.getRelatedUnsorted(SContains.class, false, Entity.class, 1, related);
                        if (related.isEmpty()) {
                            host.getRelatedUnsorted(SDecomposes.class, false, Entity.class, 1, related);
                        }
                    }
                }
                // Last resort is membership in any SGroup: an entity with no structural parent but
                // listed in a group is not an orphan, and one with neither is returned.
                if (related.isEmpty()) {
                    entity.getRelated(Groups.class, false, SGroup.class, 1, related);
                    if (related.isEmpty()) {
                        orphans.add(entity);
                    }
                }
            }
        }
        return orphans;
    }

    private ArrayList<SGroup> findGroupsWithProducts(
        SModel model,
        Class<? extends SGroup> groupClass)
    {
        // The filter keeps only entities whose class equals groupClass exactly, so asking for
        // SGroup does not return instances of the subclasses that get their own class row.
        AcceptDirectInstancesOnlyFilter directInstanceFilter =
            new AcceptDirectInstancesOnlyFilter(groupClass);

        Set sGroupParents = new HashSet<SGroup>();
        ArrayList<SGroup> groupsWithProducts = new ArrayList<SGroup>();
        Enumeration<? extends SGroup> groups = model.getEntities(groupClass, directInstanceFilter, false);
        while (groups.hasMoreElements()) {
            SGroup nextGroup = groups.nextElement();

            sGroupParents.clear();
            // Only top-level groups count: a group with a parent group of the same class is
            // reached through that parent instead. A parent of some other class does not
            // disqualify it.
            nextGroup.getRelated(Groups.class, false, groupClass, 1, sGroupParents);
            if (sGroupParents.isEmpty()) {
                // A top-level group qualifies when some SProduct is reached from it through Groups
                // relations at any depth; in selection mode that product must also be among the
                // components.
                nextGroup.getRelated(Groups.class, true, SProduct.class, Integer.MAX_VALUE, sGroupParents);
                if (selection) {
                    sGroupParents.retainAll(components);
                }
                if (!sGroupParents.isEmpty()) {
                    groupsWithProducts.add(nextGroup);
                }
            }
        }

        return groupsWithProducts;
    }

    /**
     * Adds to sp, in place, the openings from components that void or partially void any
     * non-opening entity already in sp. Openings are gathered in a separate set and added at the
     * end because sp is being iterated. Does nothing when the root saw no opening or sp is empty.
     */
    private void addVoidingOpenings(Set sp)
    {
        if (isOpenings && !sp.isEmpty()) {
            HashSet openings = new HashSet();
            HashSet tempSet = new HashSet();
            for (Object object : sp) {
                Entity entity = (Entity) object;
                if (entity instanceof SOpening) {
                    continue;
                }

                tempSet.clear();
                entity.getRelated(SVoids.class, false, SOpening.class, 1, tempSet);
                entity.getRelated(SPartiallyVoids.class, false, SOpening.class, 1, tempSet);
                for (Object object2 : tempSet) {
                    SOpening opening = (SOpening) object2;
                    if (components.contains(opening)) {
                        openings.add(opening);
                    }
                }
            }
            sp.addAll(openings);
        }
    }

    /**
     * The assumption here is that model/project nodes cannot be selected if category nodes are.
     *
     * @return true if the selection is not empty and consists of category nodes only;
     *      false otherwise.
     */
    public boolean isOnlyCategorySelected()
    {
        // Selecting two category rows gives true; a category plus a model row, or nothing
        // selected, gives false.
        Collection<IObjectTreeTableNode> selectedNodes = getSelectedNodes(false, IObjectTreeTableNode.class, false);
        return !selectedNodes.isEmpty() && selectedNodes.stream().allMatch(node -> node instanceof CategoryNode);
    }

    public boolean isAnySelectedNodeACategory()
    {
        // True as soon as one selected node is a category row; unlike isOnlyCategorySelected,
        // other node kinds may be selected too.
        boolean response = false;

        Collection<IObjectTreeTableNode> selectedNodes = getSelectedNodes(false, IObjectTreeTableNode.class, false);
        for (IObjectTreeTableNode node : selectedNodes) {
            if (node instanceof CategoryNode) {
                response = true;
                break;
            }
        }

        return response;
    }

    /**
     * Only CategoryNode instances count; null gives false.
     */
    public boolean isCategory(IObjectTreeTableNode node)
    {
        boolean response = false;

        if (node instanceof CategoryNode) {
            response = true;
        }

        return response;
    }

    /**
     * Entity containment node. Children in this case are direct components under the entity
     * in SContains, SDecomposes or SNests relation.
     */
    private class EntityNode
        extends IObjectTreeTableNode
    {
        /**
         * The relation used to walk down from this entity. Every EntityNode child inherits it, so
         * a decomposition subtree stays on SDecomposes.
         */
        private final Class relationClass;

        public EntityNode(SEntity entity, Class relation)
        {
            super(entity);

            this.relationClass = relation;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // Entity children become EntityNodes with the same relation. Any other child is a
            // Class produced by getChildren, which becomes a ClassNode listing this entity's
            // children of that class.
            if (userObject instanceof SEntity)
                return new EntityNode((SEntity) userObject, relationClass);
            else
                return new ClassNode((SEntity) this.userObject, (Class) userObject);
        }

        @Override
        protected Collection getChildren()
        {
            // Runs under the components lock because it reads components and fills the shared
            // scratchEntities set; the set is cleared before use and again before returning.
            synchronized (components) {
                scratchEntities.clear();
                if (userObject != null)
                    ((Item) userObject).getRelated(relationClass, true, SEntity.class, 1, scratchEntities);
                if (relationClass != SDecomposes.class) {
                    addVoidingOpenings(scratchEntities);
                }

                if (scratchEntities.isEmpty())
                    return Collections.EMPTY_SET;

                ArrayList entities = new ArrayList(20);
                Set subEntities = new HashSet();
                // Container-type children stay as separate entity rows, whatever the selection.
                // Every other child is folded into its exact runtime class, so twelve walls and
                // three doors of two classes under a storey give two class rows. In selection mode
                // a class appears only if at least one of its entities is a component.
                for (SEntity next : scratchEntities) {
                    if (isContainerType(next)) {
                        entities.add(next);
                    } else {
                        if (next instanceof SBuildingStorey) {
                            if (!selection || components.contains(next)) {
                                entities.add(next);
                            } else {
                                scratchRelated.clear();
                                next.getRelated(relationClass, true, Entity.class, Integer.MAX_VALUE, scratchRelated);
                                addVoidingOpenings(scratchRelated);
                                if (selection) {
                                    scratchRelated.retainAll(components);
                                }
                                if (!scratchRelated.isEmpty()) {
                                    entities.add(next);
                                    scratchRelated.clear();
                                }
                            }
                        } else if (!selection || components.contains(next)) {
                            subEntities.add(next.getClass());
                        }
                    }
                }
                scratchEntities.clear();
                // Classes are appended after entities; display order comes from the node
                // comparator.
                entities.addAll(subEntities);
                return entities;
            }
        }

        @Override
        protected Comparator getComparator()
        {
            return NODE_COMPARATOR;
        }
    }

    /**
     * Entity class node. Children in this case are entities of that class under the entity
     * in SContains, SDecomposes or SNests relation.
     */
    private class ClassNode
        extends IObjectTreeTableNode
    {
        private final Entity entity;

        public ClassNode(Entity entity, Class userClass)
        {
            super(userClass);
            this.entity = entity;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // A space or group becomes expandable only if some component lies under it via
            // SContains at any depth; otherwise it ends as a leaf below. This components filter
            // applies whether or not the tree is in selection mode.
            if (userObject instanceof SSpace || userObject instanceof SGroup) {
                SEntity current = (SEntity) userObject;
                scratchRelated.clear();
                current.getRelated(SContains.class, true, Entity.class, Integer.MAX_VALUE, scratchRelated);
                scratchRelated.retainAll(components);
                if (!scratchRelated.isEmpty()) {
                    scratchRelated.clear();
                    return new EntityNode(current, SContains.class);
                }
            } else if (isDecomposable(userObject)) {
                SElement current = (SElement) userObject;
                scratchRelated.clear();
                current.getRelated(SDecomposes.class, true, Entity.class, Integer.MAX_VALUE, scratchRelated);
                scratchRelated.retainAll(components);
                if (!scratchRelated.isEmpty()) {
                    scratchRelated.clear();
                    return new EntityNode((SElement) userObject, SDecomposes.class);
                }
            } else if (isNesting(userObject)) {
                SElement current = (SElement) userObject;
                scratchRelated.clear();
                current.getRelated(SNests.class, true, Entity.class, Integer.MAX_VALUE, scratchRelated);
                scratchRelated.retainAll(components);
                if (!scratchRelated.isEmpty()) {
                    scratchRelated.clear();
                    return new EntityNode((SElement) userObject, SNests.class);
                }
            }
            // Everything else, including spaces, groups and elements with no components under
            // them, is shown as a leaf.
            return new IObjectTreeTableLeafNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            synchronized (components) {
                Class userClass = (Class) getUserObject();
                // Return empty collections for deleted items.
                if (entity.isDeleted()) {
                    return Collections.EMPTY_LIST;
                }

                Collection children;
                // Under a model, a class row lists that class's orphans among components, so
                // entities with a parent appear under the parent instead. The one exception is the
                // grid row outside selection mode, which lists every grid of the model.
                if (entity instanceof SModel) {
                    if (selection || userClass != SGrid.class) {
                        children = getOrphanComponents((SModel) entity, userClass, components);
                    } else {
                        // In non-selection mode show all SGrids.
                        children = new HashSet<Entity>(List.of(((SModel) entity).findAll(SGrid.class)));
                    }
                } else {
                    Set related = new HashSet();
                    // The relation depends on the parent: containers use SContains one level down,
                    // decomposing or nesting components use their own relation, and any other
                    // parent collects SContains children at every depth.
                    if (isContainerType(entity)) {
                        entity.getRelated(SContains.class, true, userClass, 1, related);
                    } else if (isDecomposable(entity)) {
                        entity.getRelated(SDecomposes.class, true, userClass, 1, related);
                    } else if (isNesting(entity)) {
                        entity.getRelated(SNests.class, true, userClass, 1, related);
                    } else {
                        // Include products not directly rooted under containers.
                        entity.getRelated(SContains.class, true, userClass, Integer.MAX_VALUE, related);
                    }

                    // For the opening row, every entity under the parent at any depth is gathered,
                    // the openings voiding them are added, and all of it is merged; the
                    // exact-class filter below then drops everything whose class is not exactly
                    // SOpening.
                    if (userClass == SOpening.class) {
                        HashSet openings = new HashSet(101);
                        entity.getRelated(SContains.class, true, Entity.class, Integer.MAX_VALUE, openings);
                        addVoidingOpenings(openings);
                        related.addAll(openings);
                    }
                    // Components could be not only of userClass but of a derived class. Remove them.
                    related.removeIf((Predicate<Item>) item -> item.getClass() != userClass);
                    if (selection) {
                        related.retainAll(components);
                    }

                    children = related;
                }
                return children;
            }
        }

        @Override
        protected Comparator getComparator()
        {
            return NODE_COMPARATOR;
        }
    }

    /**
     * Entity filter passed to model.getEntities that accepts only exact instances of one group
     * class.
     */
    private class AcceptDirectInstancesOnlyFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;
        private Class<? extends SGroup> groupClass;

        AcceptDirectInstancesOnlyFilter(Class<? extends SGroup> groupClass)
        {
            super();

            this.groupClass = groupClass;
        }

        @Override
        public boolean accept(Entity entity)
        {
            return entity.getClass().equals(groupClass);
        }
    }

    /**
     * Model containment node. Children in this case are the top container entities of that model
     * and the entity classes for which there are entities under this model.
     */
    private class ModelNode
        extends IObjectTreeTableNode
    {
        public ModelNode(SModel model)
        {
            super(model);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // Group classes expand to their top-level groups and other classes to the model's
            // orphans of that class. Entity children (containers, PDF or point-cloud entities)
            // become SContains entity rows.
            IObjectTreeTableNode node;
            if (userObject instanceof Class<?>) {
                if (SGroup.class.isAssignableFrom((Class<?>) userObject)) {
                    node = new GroupClassNode((Class<? extends SGroup>) userObject, (SModel) this.userObject);
                } else {
                    node = new ClassNode((SModel) this.userObject, (Class<? extends SEntity>) userObject);
                }
            } else {
                node = new EntityNode((SEntity) userObject, SContains.class);
            }
            return node;
        }

        /**
         * Returns the entities of the first container type, in containerTypes order, that has any;
         * the list is empty if the model has none of them.
         */
        private Collection<Object> collectContainerEntities(SModel model)
        {
            Collection<Object> containerEntities = new ArrayList<>();
            for (Class<? extends SEntity> eachContainerType : containerTypes) {
                Enumeration<? extends SEntity> entities = model.getEntities(eachContainerType, Utils.ACCEPT_ALL_FILTER, false);
                while (entities.hasMoreElements()) {
                    containerEntities.add(entities.nextElement());
                }
                if (!containerEntities.isEmpty()) {
                    break;
                }
            }
            return containerEntities;
        }

        /**
         * Keeps each given group class for which the model has at least one top-level group of
         * exactly that class holding products, in argument order.
         */
        private Collection<Object> collectNonEmptyGroupClasses(
            SModel model,
            Class<? extends SGroup>... groupClasses)
        {
            Collection<Object> groupsOfClasses = new ArrayList<>();
            for (Class<? extends SGroup> groupClass : groupClasses) {
                ArrayList<SGroup> groupsWithProducts = findGroupsWithProducts(model, groupClass);
                if (!groupsWithProducts.isEmpty()) {
                    groupsOfClasses.add(groupClass);
                }
            }

            return groupsOfClasses;
        }

        @Override
        protected Collection getChildren()
        {
            // Children are gathered in a fixed order: container entities, non-empty group classes,
            // the grid class, PDF or point-cloud entities, then the classes of orphan products.
            // findGroupsWithProducts runs once per group class, so expanding a model queries its
            // groups of each class.
            SModel model = (SModel) getUserObject();
            Collection<Object> children = collectContainerEntities(model);

            children.addAll(collectNonEmptyGroupClasses(
                model,
                SDistributionCircuit.class,
                SDistributionSystem.class,
                SSystem.class,
                SZone.class,
                SGroup.class));
            // One grid is enough to show the grid row; ClassNode works out which grids it lists.
            if (model.find(SGrid.class) != null) {
                children.add(SGrid.class);
            }

            // PDF and point-cloud models list their own entities directly at model level; the PDF
            // check comes first, so at most one of the two loops runs.
            boolean isPdf = PdfUtils.isPdfModel(model);
            if (isPdf) {
                Enumeration<SEntity> entities = model.getEntities(SEntity.class);
                while (entities.hasMoreElements()) {
                    SEntity entity = entities.nextElement();
                    if (PdfUtils.isPdfEntity(entity)) {
                        children.add(entity);
                    }
                }
            } else if (PointCloudUtils.isPointCloudModel(model)) {
                Enumeration<SEntity> entities = model.getEntities(SEntity.class);
                while (entities.hasMoreElements()) {
                    SEntity entity = entities.nextElement();
                    if (PointCloudUtils.isPointCloudEntity(entity)) {
                        children.add(entity);
                    }
                }
            }

            // Orphan products are folded into their runtime classes, and the set removes duplicate
            // classes. Five orphan beams of one class give one class row, whose ClassNode later
            // finds them again through getOrphanComponents.
            HashSet orphanClasses = new HashSet();
            Collection orphans = getOrphanComponents(model, SProduct.class, components);
            for (Object orphan : orphans) {
                orphanClasses.add(orphan.getClass());
            }

            children.addAll(orphanClasses);
            return children;
        }
    }

    /**
     * Grouping class node. Children is this case are the groups of this class directly under this
     * model that have products.
     */
    private class GroupClassNode
        extends IObjectTreeTableNode
    {
        private final SModel model;

        public GroupClassNode(Class groupClass, SModel model)
        {
            super(groupClass);
            this.model = model;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new GroupNode((SGroup) userObject);
        }

        @Override
        protected Collection getChildren()
        {
            // Returns the same top-level, product-holding groups that made ModelNode show this
            // class row.
            return findGroupsWithProducts(model, (Class) getUserObject());
        }

        @Override
        protected Comparator getComparator()
        {
            return NODE_COMPARATOR;
        }
    }

    /**
     * Child groups of this group containing products.
     */
    private class GroupNode
        extends IObjectTreeTableNode
    {
        public GroupNode(SGroup group)
        {
            super(group);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            if (userObject instanceof SGroup) {
                return new GroupNode((SGroup) userObject);
            } else {
                return new IObjectTreeTableLeafNode(userObject);
            }
        }

        @Override
        protected Collection getChildren()
        {
            // Direct members of this group only; the shared scratch set is cleared before reuse
            // and then read while the list is built.
            scratchEntities.clear();
            ((SGroup) getUserObject()).getRelated(Groups.class, true, SEntity.class, 1, scratchEntities);

            if (scratchEntities.isEmpty()) {
                return Collections.EMPTY_SET;
            }

            Collection entities = new ArrayList(20);
            for (Object userObject : scratchEntities) {
                if (userObject instanceof SGroup) {
                    SGroup group = (SGroup) userObject;
                    // A subgroup is kept only when it has no SContains parent, or the first one in
                    // the sorted set is a group. It must also have at least one member at any
                    // depth, limited to components in selection mode.
                    SortedSet containedGroup = group.getRelated(SContains.class, false);
                    // skip groups contained in something other than a group
                    if (containedGroup.isEmpty() || containedGroup.first() instanceof SGroup) {
                        scratchRelated.clear();
                        group.getRelated(Groups.class, true, Entity.class, Integer.MAX_VALUE, scratchRelated);
                        if (selection) {
                            scratchRelated.retainAll(components);
                        }
                        if (!scratchRelated.isEmpty()) {
                            entities.add(userObject);
                            scratchRelated.clear();
                        }
                    }
                } else {
                    // Non-group members become leaves, filtered by components in selection mode.
                    if (!selection || components.contains(userObject)) {
                        entities.add(userObject);
                    }
                }
            }
            return entities;
        }

        @Override
        protected Comparator getComparator()
        {
            return NODE_COMPARATOR;
        }
    }

    /**
     * Row for one model category: its children are that category's models, each expanded as a
     * ModelNode, and its label is the category name.
     */
    private class CategoryNode
        extends IObjectTreeTableNode
    {
        private CategoryNode(ModelCategory category)
        {
            super(category);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new ModelNode((SModel) userObject);
        }

        @Override
        protected Collection getChildren()
        {
            return ((ModelCategory) getUserObject()).models;
        }

        @Override
        public String toString()
        {
            return ((ModelCategory) getUserObject()).name;
        }
    }

    /**
     * Pairs a category name with the models filed under it, as built by
     * RootNode.buildCategoryNodes.
     */
    private static class ModelCategory
    {
        final String name;
        final Set<SModel> models;

        public ModelCategory(String name, Set<SModel> models)
        {
            this.name = name;
            this.models = models;
        }

        @Override
        public String toString()
        {
            return name;
        }

        @Override
        public boolean equals(Object obj)
        {
            // Two categories are equal when their names and model sets are equal, with a null
            // field matching only null.
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }

            ModelCategory other = (ModelCategory) obj;
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }

            if (models == null) {
                if (other.models != null) {
                    return false;
                }
            } else if (!models.equals(other.models)) {
                return false;
            }

            return true;
        }
    }

    /**
     * Compares root-level user objects so that categories come before everything else. A category
     * against an uncategorized model gives -1 or 1 whatever their names, while two categories or
     * two models fall back to NODE_COMPARATOR.
     */
    private static class CategoryFirstComparator
        implements Comparator<Object>
    {
        /**
         * Holds no state, so one shared instance serves every root node.
         */
        private static CategoryFirstComparator instance = new CategoryFirstComparator();

        @Override
        public int compare(Object leftNode, Object rightNode)
        {
            int result = 0;

            if (leftNode instanceof ModelCategory && !(rightNode instanceof ModelCategory)) {
                result = -1;
            } else if (rightNode instanceof ModelCategory && !(leftNode instanceof ModelCategory)) {
                result = 1;
            } else {
                result = IObjectTreeTableNode.NODE_COMPARATOR.compare(leftNode, rightNode);
            }

            return result;
        }
    }

    private class RootNode
        extends IObjectTreeTableNode
    {
        public RootNode()
        {
            super("");
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // Categories and models get their own node types; anything else is cast to SProduct
            // and walked along SContains.
            IObjectTreeTableNode node = null;

            if (userObject instanceof ModelCategory) {
                node = new CategoryNode((ModelCategory) userObject);
            } else if (userObject instanceof SModel) {
                node = new ModelNode((SModel) userObject);
            } else {
                node = new EntityNode((SProduct) userObject, SContains.class);
            }

            return node;
        }

        @Override
        protected Collection getChildren()
        {
            HashSet models = new HashSet();
            if (selection) {
                // In selection mode the flag is true only if some selected component is itself an
                // opening. Each selected model is rooted as is, every other component contributes
                // its parent model, and the set merges duplicates.
                isOpenings = false;
                synchronized (components) {
                    for (Object component : components) {
                        isOpenings |= component instanceof SOpening;

                        if (component instanceof SModel) {
                            // If the selection contains models, root those models.
                            models.add(component);
                        } else {
                            models.add(((Entity) component).getParentModel());
                        }
                    }
                }
            } else {
                // Outside selection mode the models come from the current model via findAll, and
                // openings are shown only if it contains at least one. No current model, or a
                // deleted one, leaves the root empty and isOpenings unchanged.
                SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                if (currentModel != null && !currentModel.isDeleted()) {
                    currentModel.findAll(SModel.class, null, false, models);
                    SOpening opening = currentModel.find(SOpening.class);
                    isOpenings = opening != null;
                }
            }

            return buildCategoryNodes(models);
        }

        private List<Object> buildCategoryNodes(HashSet<Object> models)
        {
            List<Object> result = new ArrayList<>();

            SetMultimap<String, SModel> categories =
                HashMultimap.<String, SModel>create();

            // The double cast only adapts the raw set's generic type. A model is filed under each
            // of its categories, so one tagged with two categories appears under two category
            // rows; a model with none is listed at the root directly.
            for (SModel model : (HashSet<SModel>) (HashSet) models) {
                String[] modelCategories = model.getCategories();
                if (modelCategories.length > 0) {
                    for (String modelCategory : modelCategories) {
                        categories.put(modelCategory, model);
                    }
                } else {
                    result.add(model);
                }
            }

            for (String category : categories.keySet()) {
                // Each category name yields one ModelCategory holding the multimap's set of models
                // for that name.
                result.add(new ModelCategory(category, categories.get(category)));
            }

            return result;
        }

        @Override
        protected Comparator getComparator()
        {
            // Category rows come first at the root; the deeper node types here use
            // NODE_COMPARATOR.
            return CategoryFirstComparator.instance;
        }

        @Override
        public String toString()
        {
            return getRootNodeName();
        }
    }
}
