/*
 * Builds the nodes of the checking results tree. A node wraps a constraint, problem category,
 * problem, entity or ProblemGroup, and getChildren picks the next level from that type and the
 * hierarchy mode; create wraps each child in a new node with the same mode. In custom mode,
 * problems are split level by level into ProblemGroups by property values from the results view's
 * current custom hierarchy. Under a problem, the children are its filtered involved entities, each
 * wrapped with its state, plus one InformationNode for the for-information entities. Siblings are
 * sorted by one of two shared comparators.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.EntityStateWrapper;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree node of the checking results tree.
 */
@ExtensionInterface
class ResultTreeNode
        extends IObjectTreeTableNode {
    /**
     * Scratch set shared by all nodes and cleared at the start of each collectProblemNodes call,
     * so its contents are valid only until the next call. It holds entities and at most one
     * InformationNode.
     */
    private static final Set visitedEntities = new HashSet();

    /**
     * Both comparators keep no state beyond their mode, so all nodes can share them.
     */
    private static final ResultNodeComparator hierarchyComparator =
            new ResultNodeComparator(ResultTreeHierarchy.HIERARCHY);

    private static final ResultNodeComparator listComparator = new ResultNodeComparator(ResultTreeHierarchy.LIST);

    private ResultTreeHierarchy hierarchy;

    /**
     * Group nodes always use CUSTOM, since groups are only produced by custom grouping.
     */
    ResultTreeNode(final ProblemGroup group) {
        super(group);
        hierarchy = ResultTreeHierarchy.CUSTOM;
    }

    ResultTreeNode(final Item item, final ResultTreeHierarchy hierarchy) {
        super(item);
        this.hierarchy = hierarchy;
    }

    void setHierarchy(final ResultTreeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    ResultTreeHierarchy getHierarchy() {
        return hierarchy;
    }

    @Override
    public String toString() {
        String nodeName = "";
        if (userObject instanceof Item) {
            final Item item = (Item) userObject;
            if (item instanceof ProblemCategory) {
                final ProblemCategory group = (ProblemCategory) item;
                // Shows resolved and total issue counts under the current filter, for example
                // "Walls [3/5]".
                nodeName = item.getDisplayName() + " [" + group.getResolvedProblemsCount(filter) + '/'
                        + group.getIssuesCount(filter) + ']';
            } else {
                nodeName = item.getDisplayName();
            }
        } else if (userObject instanceof ProblemGroup) {
            final ProblemGroup group = (ProblemGroup) userObject;
            nodeName = group.getName();
        }
        // Any other user object yields an empty name.
        return nodeName;
    }

    /**
     * Groups the given problems based on the property of the custom hierarchy at the given level. Components without
     * a value for the property are grouped under the "Undefined" group.
     *
     * @param problems problems to group
     * @param level indicates which level of the custom hierarchy is used
     *
     * @return Collection of ProblemGroups or problems when custom hierarchy is not defined
     */
    private Collection<?> groupByProperty(final Collection<Problem> problems, int level) {
        // The custom hierarchy is read on every call, so switching it affects only children built
        // afterwards.
        final Optional<CustomHierarchy> customHierarchy = CheckingPlugin.getInstance().getResultsView()
                .getViewPanel().getCurrentCustomHierarchy();
        if (customHierarchy.isEmpty()) {
            return new ArrayList<>(problems);
        }
        final List<PropertyReference> propertyReferences = customHierarchy.get().getPropertyReferences();
        // The level has run past the last property, so the leaves are plain problems. For example,
        // with two properties, levels 0 and 1 produce groups and level 2 returns problems.
        if (level == propertyReferences.size()) {
            return new ArrayList<>(problems);
        }
        final PropertyReference property = propertyReferences.get(level);
        final Multimap<String, Problem> componentsMap = HashMultimap.create();
        for (final Problem problem : problems) {
            for (final Entity entity : (Collection<Entity>) problem.getProblemComponents()) {
                String propertyValue = property.getStringValue(entity);
                // Components with a null or blank value share the localized UNDEFINED group.
                if (propertyValue == null || propertyValue.isBlank()) {
                    propertyValue = SaeRes.getString("UNDEFINED");
                }
                // The set multimap stores a problem once per value, but a problem whose components
                // differ lands in several groups. For example, component values A, A and B put the
                // problem once in A and once in B.
                componentsMap.put(propertyValue, problem);
            }
        }
        // Each group stores the next level, so its node groups by the following property.
        final int nextLevel = level + 1;
        // Groups come out in hash-key order; the node comparator sorts them by name later.
        return componentsMap.keySet().stream()
                .map(name -> new ProblemGroup(name, componentsMap.get(name), nextLevel)).toList();
    }

    @Override
    protected Collection getChildren() {

        if (userObject instanceof ProblemGroup) {
            final ProblemGroup group = (ProblemGroup) userObject;
            // Group nodes continue grouping from the level they recorded.
            return groupByProperty(group.getProblems(), group.getLevel());
        } else if (userObject instanceof Constraint) {
            // Group by property for the custom hierarchy
            if (hierarchy == ResultTreeHierarchy.CUSTOM) {
                return groupByProperty(((Constraint) userObject).getProblems(), 0);
            }
            // Return problems without grouping
            if (hierarchy == ResultTreeHierarchy.LIST) {
                return new ArrayList<>(((Constraint) userObject).getProblems());
            }
            // HIERARCHY mode falls through to the constraint's main categories.
            return ((Constraint) userObject).getMainCategories();
        } else if (userObject instanceof ProblemCategory) {
            return ((ProblemCategory) userObject).getIssuesAndCategories();
        } else if (userObject instanceof Problem) {
            return collectProblemNodes((Problem) userObject);
        } else {
            // Entities and any other objects are leaves.
            return Collections.EMPTY_LIST;
        }
    }

    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    private Collection collectProblemNodes(final Problem problem) {
        final Collection entities = problem.getAllInvolvedEntities();
        // Components are not filtered when the selection filter is active and does not require all
        if (!(filter instanceof ConstraintResultsPanel.CombinedItemFilter)
                || !ConstraintResultsPanel.SelectionBasketFilter.SELECTION_FILTER.isActive()
                || ConstraintResultsPanel.SelectionBasketFilter.SELECTION_FILTER.requireAll) {
            Iterator iterator = entities.iterator();
            while (iterator.hasNext()) {
                final Entity entity = (Entity) iterator.next();
                // An entity is dropped if the filter rejects either the entity or its state in
                // this problem. A null filter keeps all entities.
                if (filter != null
                        && (!filter.accept(entity)
                        || !filter.accept(problem.getComponentState(entity)))) {
                    iterator.remove();
                }
            }
        }
        // Copying into a set collapses duplicate entities.
        visitedEntities.clear();
        visitedEntities.addAll(entities);
        final Collection forInformation = ((Problem) userObject).getForInformationEntities();
        if (!forInformation.isEmpty()) {
            // For-information entities leave the direct children and are listed instead under one
            // InformationNode.
            visitedEntities.removeAll(forInformation);
            visitedEntities.add(new InformationNode((Problem) userObject));
        }
        final List<Object> nodes = new ArrayList<>(visitedEntities.size());
        for (final Object entity : visitedEntities) {
            if (entity instanceof Entity) {
                // Entities are wrapped with their problem state, so create and the comparator
                // receive EntityStateWrapper objects.
                nodes.add(problem.wrapEntityState((Entity) entity));
            } else if (entity instanceof InformationNode) {
                nodes.add(entity);
            }
        }
        return nodes;
    }

    @SuppressFBWarnings("USBR_UNNECESSARY_STORE_BEFORE_RETURN")
    @Override
    protected IObjectTreeTableNode create(final Object object) {
        IObjectTreeTableNode node;
        if (object instanceof ProblemGroup) {
            node = new ResultTreeNode((ProblemGroup) object);
        } else if (object instanceof InformationNode) {
            // An InformationNode is already a tree node and is reused as is.
            node = (InformationNode) object;
        } else if (object instanceof EntityStateWrapper) {
            // The wrapper is unwrapped, so the child node holds the plain entity.
            node = new ResultTreeNode(((EntityStateWrapper) object).getEntity(), hierarchy);
        } else {
            node = new ResultTreeNode((Item) object, hierarchy);
        }
        return node;
    }

    @Override
    protected Comparator getComparator() {
        // CUSTOM and HIERARCHY both use the hierarchy comparator.
        return (ResultTreeHierarchy.LIST == getHierarchy()) ? listComparator : hierarchyComparator;
    }

    private static class ResultNodeComparator
            implements Comparator {

        private final ResultTreeHierarchy hierarchy;

        public ResultNodeComparator(final ResultTreeHierarchy hierarchy) {
            this.hierarchy = hierarchy;
        }

        @Override
        public int compare(final Object object1, final Object object2) {
            int compared = 0;
            Object object1Mod = object1;
            Object object2Mod = object2;
            // The information node sorts after its siblings; when it is on the left the result is
            // 1.
            if (object1Mod instanceof InformationNode) {
                compared = 1;
            } else if (object2Mod instanceof InformationNode) {
                compared = -1;
            } else if (object1Mod instanceof ProblemStateInterface
                    && object2Mod instanceof ProblemStateInterface) {
                final ProblemStateInterface psi1 = (ProblemStateInterface) object1Mod;
                final ProblemStateInterface psi2 = (ProblemStateInterface) object2Mod;
                // Negating reverses the severity order, so the greater severity comes first.
                compared = -psi1.getSeverity().compareTo(psi2.getSeverity());

                if (compared == 0) {
                    if (ResultTreeHierarchy.LIST == hierarchy
                            && psi1 instanceof Problem && psi2 instanceof Problem) {
                        // In LIST mode, problems of equal severity are ordered by display name,
                        // with null names first.
                        compared = StringUtils.compare(((Problem) psi1).getDisplayName(),
                                ((Problem) psi2).getDisplayName());
                    } else {
                        final Comparable key1 = psi1.getSorterKey();
                        final Comparable key2 = psi2.getSorterKey();
                        if (key1 instanceof Number && key2 instanceof Number) {
                            // Numeric sorter keys sort in descending order, so 5.0 comes before
                            // 2.0. Keys of different non-numeric classes leave the result at 0.
                            compared = -Double.compare(((Number) key1).doubleValue(),
                                    ((Number) key2).doubleValue());
                        } else if (key1.getClass() == key2.getClass()) {
                            compared = key1.compareTo(key2);
                        }
                    }
                }
            } else if (object1Mod instanceof EntityStateWrapper && object2Mod instanceof EntityStateWrapper) {
                // Wrappers are compared by their entities in the display-name and Item steps
                // below.
                object1Mod = ((EntityStateWrapper) object1Mod).getEntity();
                object2Mod = ((EntityStateWrapper) object2Mod).getEntity();
            } else if (object1Mod instanceof ProblemGroup && object2Mod instanceof ProblemGroup) {
                // Groups compare by name, ignoring case, and skip the later tie-breaks.
                return ((ProblemGroup) object1Mod).compareByName((ProblemGroup) object2Mod);
            }

            if (compared == 0) {
                // The fallback needs both objects to be IObject.
                compared = ((IObject) object1Mod).getDisplayName().compareTo(((IObject) object2Mod).getDisplayName());
            }

            if (compared == 0 && object1Mod instanceof Item && object2Mod instanceof Item) {
                // The last tie-break is the Items' natural order.
                compared = ((Item) object1Mod).compareTo(object2Mod);
            }

            return compared;
        }
    }
}
