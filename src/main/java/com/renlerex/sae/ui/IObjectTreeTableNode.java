/*
 * Gives a Swing tree table node that loads its children lazily, filters them, sorts them and keeps
 * the table model informed as the filter changes. The first getChildCount call, which children()
 * also makes, builds the node list. It asks the subclass's getChildren() for the raw child
 * objects, drops those the stored filter rejects, sorts the rest with the node's comparator and
 * wraps each one through create(). After loading, applyFilter compares the newly filtered and
 * sorted objects with the existing child nodes, removes and inserts nodes, and recurses into
 * children that stay. It reports these changes through the model's support object. The static
 * comparators can be shared between nodes, and the inner enumeration walks a subtree so that each
 * node comes after its descendants.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for the tree table nodes. Supports lazy loading, sorting and filtering of children.
 */
@ExtensionInterface
public abstract class IObjectTreeTableNode extends DefaultMutableTreeTableNode {

    private static final Logger log = LoggerFactory.getLogger(IObjectTreeTableNode.class);

    /**
     * Constant enumeration, that does not hold any elements.
     */
    public static final Enumeration<TreeNode> EMPTY_ENUMERATION = new Enumeration() {
        @Override
        public boolean hasMoreElements() {
            return false;
        }

        public TreeNode throwNoMoreElements() {
            throw new NoSuchElementException("No more elements");
        }

        @Override
        public Object nextElement() {
            // hasMoreElements is always false, so a caller that checks first never gets here; one
            // that does not check always gets NoSuchElementException.
            return throwNoMoreElements();
        }
    };

    /**
     * Filter that accepts all items.
     */
    public static final ItemFilter<Object> ACCEPT_ALL_FILTER = new ItemFilter<Object>() {
        @Override
        public boolean accept(Object aEntity) {
            // Returns true for any argument, null included.
            return true;
        }
    };

    /**
     * Filter.
     */
    protected ItemFilter filter = null;

    /**
     * Comparator for sorting this node's children.
     */
    protected Comparator<?> comparator = DISPLAY_NAME_COMPARATOR;

    /**
     * Becomes true only after getChildCount has built the child list without an exception. Until
     * then applyFilter only records the filter, which the later lazy load then uses.
     */
    private boolean initialized = false;

    /**
     * Puts null first, then compares case-insensitively by display name, or by toString for
     * deleted IObjects and other objects; for example "beta" against "Alpha" gives a positive
     * result.
     */
    public static final Comparator<Object> DISPLAY_NAME_COMPARATOR = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == o2) {
                // also handles both null
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            return (o1 instanceof IObject && !((IObject) o1).isDeleted() ?
                ((IObject) o1).getDisplayName() :
                o1.toString())
                .compareToIgnoreCase(o2 instanceof IObject && !((IObject) o2).isDeleted() ?
                    ((IObject) o2).getDisplayName() :
                    o2.toString());
        }
    };

    public static final Comparator<Entity> INDEX_COMPARATOR = Entity.getIndexComparator();

    /**
     * Casts both arguments to Class, so it can only order Class objects, with null first.
     */
    public static final Comparator CLASS_NAME_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == o2) {
                // also handles both null
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            return SEntity.getLocalizedClassName((Class<?>)o1).compareTo(
                SEntity.getLocalizedClassName((Class<?>)o2));
        }
    };

    /**
     * A node comparator: classes sort after other objects, storeys by storey order, other entities
     * of the same class (except models) by index, everything else by display name.
     */
    public static final Comparator NODE_COMPARATOR = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == o2) {
                return 0;
            }
            // Class objects sort after every other object, so [SomeClass, entity] sorts to
            // [entity, SomeClass]; two classes compare by localized class name.
            if (o1 instanceof Class && o2 instanceof Class) {
                return SEntity.getLocalizedClassName((Class<?>)o1)
                    .compareTo(SEntity.getLocalizedClassName((Class<?>)o2));
            }
            if (o1 instanceof Class) {
                return 1;
            }
            if (o2 instanceof Class) {
                return -1;
            }

            // Storeys and indexed entities need exactly the same runtime class; objects of
            // different subclasses fall through to display-name order.
            if (o1 instanceof Entity && o1.getClass() == o2.getClass()) {
                if (o1 instanceof SBuildingStorey) {
                    final SBuildingStorey location1 = (SBuildingStorey)o1;
                    final SBuildingStorey location2 = (SBuildingStorey)o2;
                    return SBuildingStorey.STOREY_COMPARATOR.compare(location1, location2);
                }
                else if (o1.getClass() == SModel.class) {
                    return DISPLAY_NAME_COMPARATOR.compare(o1, o2);
                }
                return INDEX_COMPARATOR.compare((Entity)o1, (Entity)o2);
            }
            return DISPLAY_NAME_COMPARATOR.compare(o1, o2);
        }
    };

    /**
     * Creates a node for the given user object.
     *
     * @param aUserObject the object represented by this node
     */
    public IObjectTreeTableNode(Object aUserObject) {
        super(aUserObject);
    }

    /**
     * If a model is given and nothing passes the filter, every child is removed with events.
     * Otherwise the diff runs only on an initialized node, and an unloaded node just keeps the
     * filter for its lazy load.
     */
    public void applyFilter(ItemFilter aFilter, IObjectTreeTableModel aModel) {
        this.filter = aFilter;
        // Taken before any change, so the insertion step can tell a node that had no children from
        // one that had some.
        final int oldChildCount = (this.children != null) ? this.children.size() : 0;
        // Filtering uses iter.remove(), so getChildren() must return a collection that can be
        // modified.
        final Collection aFilteredChildren = getChildren(aFilter);

        if ((aModel != null) && (aFilteredChildren.size() == 0)) {
            removeAllChildNodes(aModel);
        }
        else if (initialized) {
            boolean structureChanged = false;
            final ArrayList removedChildren = new ArrayList();
            final Object[] childArray = sortChildren(aFilteredChildren);
            // Collects existing child nodes whose user object, judged by equals, no longer passes
            // the filter.
            for (int i = 0; i < this.children.size(); i++) {
                final DefaultMutableTreeTableNode node =
                    (DefaultMutableTreeTableNode)getChildAt(i);
                if (!aFilteredChildren.contains(node.getUserObject())) {
                    removedChildren.add(node);
                }
            }
            // Without a model the rejected nodes stay in the list at this point.
            if (aModel != null && removedChildren.size() > 0) {
                structureChanged |= removeChildNodes(aModel, removedChildren);
            }
            // handle insertions
            boolean childCountChanged = false;
            final ArrayList insertionIndices = new ArrayList();
            // Compares by position. If the child at i holds the same object, it is refiltered;
            // otherwise a new node goes in at i and shifts the rest right. For example, children
            // [A,C] against sorted [A,B,C]: A matches, B is inserted at 1, then C matches at 2, so
            // insertionIndices is [1].
            for (int i = 0; i < childArray.length; i++) {
                final DefaultMutableTreeTableNode insertedNode =
                    (children.size() > i) ? (DefaultMutableTreeTableNode)getChildAt(i) : null;
                final Object insertedObj = (insertedNode != null) ? insertedNode.getUserObject() : null;
                if ((insertedObj != null) && (insertedObj.equals(childArray[i]))) {
                    // already present, only refilter
                    if (insertedNode instanceof IObjectTreeTableNode) {
                        ((IObjectTreeTableNode)insertedNode).applyFilter(aFilter, aModel);
                    }
                }
                else {
                    // not there, insert
                    childCountChanged = childCountChanged || ((insertedObj != null) && aFilteredChildren.contains(insertedObj));
                    // If the displaced child still passes the filter, childCountChanged is raised.
                    // In the example above, B displacing C leads to a structure-changed event
                    // instead of fireChildrenAdded.
                    final IObjectTreeTableNode newChild = create(childArray[i]);
                    // The new node is unloaded, so giving it the filter is enough; its children
                    // get filtered when they are first loaded.
                    if (newChild instanceof IObjectTreeTableNode) {
                        newChild.filter = aFilter;
                    }
                    insert(newChild, i);
                    insertionIndices.add(i);
                }
            }
            // handle deletions
            if (aModel != null && this.children.size() > childArray.length) {
                // Trims nodes left past the end of the sorted list, from the back so the lower
                // indices stay valid; no per-node removal event is fired for them.
                for (int i = this.children.size() - 1; i >= childArray.length; i--) {
                    this.children.remove(i);
                    childCountChanged = true;
                }
            }

            // Builds parallel arrays of insertion indices and the nodes now at those indices, as
            // fireChildrenAdded expects.
            if (aModel != null && insertionIndices.size() > 0) {
                int[] insertionArray = new int[insertionIndices.size()];
                Object[] insertedNodes = new Object[insertionIndices.size()];

                int count = 0;
                for (Iterator i = insertionIndices.iterator(); i.hasNext();) {
                    insertionArray[count] = (Integer)i.next();
                    insertedNodes[count] = this.getChildAt(insertionArray[count]);
                    count++;

                }
                // The exact insertion event is used only when no wanted child was displaced,
                // nothing was trimmed and the node had children before; otherwise a full structure
                // change is reported.
                if (!childCountChanged && oldChildCount != 0) {
                    final TreePath path = new TreePath(aModel.getPathToRoot(this));
                    aModel.getModelSupport().fireChildrenAdded(path, insertionArray,
                        insertedNodes);
                }
                else {
                    structureChanged = true;
                }
            }

            if (aModel != null && (structureChanged)) {
                final TreePath modelPath = new TreePath(aModel.getPathToRoot(this));
                aModel.getModelSupport().fireTreeStructureChanged(modelPath);
            }
        }
    }

    /**
     * Removes the given child nodes and fires one removal event; returns true only when the node
     * has no children left. Removing as many nodes as there are children goes to
     * removeAllChildNodes.
     */
    public boolean removeChildNodes(IObjectTreeTableModel aModel, Collection aChildNodes) {
        boolean childCountChanged = false;
        int nodeCount = aChildNodes.size();
        if (nodeCount > 0) {
            if (nodeCount == getChildCount()) {
                childCountChanged = removeAllChildNodes(aModel);
            } else {
                int[] changeArray = new int[nodeCount];
                Object[] removedArray = new Object[changeArray.length];

                if (getChildCount() > nodeCount) {
                    int count = 0;
                    for (Iterator iterator = aChildNodes.iterator(); iterator.hasNext();) {
                        // Each element must be an IObjectTreeTableNode, because of the cast.
                        changeArray[count++] = getIndex((IObjectTreeTableNode)iterator.next());
                    }
                    // Sorted ascending and removed from the highest index down, so removing {4,1}
                    // from six children takes out index 4 first and leaves index 1 pointing at the
                    // right node.
                    Arrays.sort(changeArray);
                    for (int i = changeArray.length - 1; i >= 0; --i) {
                        int removedIndex = changeArray[i];
                        // removedArray[i] stays paired with changeArray[i] for the removal event.
                        removedArray[i] = getChildAt(removedIndex);
                        children.remove(removedIndex);
                    }
                }
                final TreePath path = new TreePath(aModel.getPathToRoot(this));
                aModel.getModelSupport().fireChildrenRemoved(path, changeArray, removedArray);
                childCountChanged = (getChildCount() == 0);
            }
        }
        return childCountChanged;
    }

    /**
     * getChildCount may trigger the lazy load first. With no children it fires nothing and returns
     * false. Otherwise it reports indices 0..n-1 as removed, then a structure change.
     */
    public boolean removeAllChildNodes(IObjectTreeTableModel aModel) {
        boolean childCountChanged = false;
        int nodeCount = getChildCount();
        if (nodeCount > 0) {
            int[] changeArray = new int[nodeCount];
            Object[] removedArray = new Object[changeArray.length];
            for (int i = 0; i < nodeCount; ++i) {
                changeArray[i] = i;
                removedArray[i] = getChildAt(i);
            }
            children.clear();
            TreePath path = new TreePath(aModel.getPathToRoot(this));
            aModel.getModelSupport().fireChildrenRemoved(path, changeArray, removedArray);
            aModel.getModelSupport().fireTreeStructureChanged(path);
            childCountChanged = true;
        }
        return childCountChanged;
    }

    protected boolean isInitialized() {
        return initialized;
    }

    /**
     * Wraps one child object in a node; both the lazy load and applyFilter use it for every new
     * child.
     */
    protected abstract IObjectTreeTableNode create(Object aObject);

    /**
     * Get unsorted collection of filtered children of this node
     */
    protected Collection getChildren(ItemFilter aFilter) {
        // With a null filter the collection from getChildren() is returned unchanged.
        Collection coll = getChildren();
        if (aFilter != null) {
            Iterator iter = coll.iterator();
            while (iter.hasNext()) {
                if (!aFilter.accept(iter.next())) {
                    iter.remove();
                }
            }
        }
        return coll;
    }

    /**
     * Get unfiltered collection of Children of this node. Does not need to be sorted (see
     * getComparator())
     */
    protected abstract Collection getChildren();

    @Override
    public synchronized int getChildCount() {
        if (!initialized) {
            try {
                // The lazy load: filter, sort, wrap and attach each child. If an exception occurs
                // it is logged and initialized stays false, so the next call clears the list and
                // tries again.
                final Object[] childArray = sortChildren(getChildren(filter));
                children.clear();
                for (int i = 0; i < childArray.length; i++) {
                    IObjectTreeTableNode newChild = create(childArray[i]);
                    children.add(newChild);
                    // The parent is set directly rather than through insert, and no model event is
                    // fired, because this runs while the model is being queried.
                    newChild.parent = (this);
                    // With a null model this only stores the filter on the unloaded child, though
                    // it still calls that child's getChildren() once.
                    newChild.applyFilter(filter, null);
                }
                initialized = true;
            } catch (Exception e) {
                log.error("error in getting child count", e);
            }
        }
        return super.getChildCount();
    }

    @Override
    public Enumeration<? extends MutableTreeTableNode> children() {
        // Calling getChildCount first makes enumeration load the children too.
        getChildCount();// make sure, the children are loaded
        return super.children();
    }

    /**
     * Sorts the given children with this node's comparator and returns them as a new array.
     */
    protected Object[] sortChildren(Collection aChildren) {
        // Sorting a copied array leaves the passed collection in its own order.
        final Object[] childArray = aChildren.toArray(new Object[aChildren.size()]);
        try {
            Arrays.sort(childArray, getComparator());
        } catch (IllegalArgumentException iae) {
            log.warn("Problem in sorting: {}", iae.getLocalizedMessage());
        }
        return childArray;
    }

    /**
     * Get comparator for sorting of the node's children
     *
     * @return the comparator set by setComparator(), <code>DISPLAY_NAME_COMPARATOR</code> by default
     */
    protected Comparator getComparator() {
        return comparator;
    }

    /**
     * Sets the comparator for sorting of the node's children. Set to DISPLAY_NAME_COMPARATOR by default,
     * can be set to INDEX_COMPARATOR or other
     */
    public void setComparator(Comparator<?> aComparator) {
        // Existing children are not re-sorted; the new order takes effect at the next lazy load or
        // applyFilter.
        this.comparator = aComparator;
    }

    @Override
    public String toString() {
        if (this.userObject instanceof IObject) {
            IObject iObject = (IObject)this.userObject;
            if (!iObject.isDeleted()) {
                return iObject.getDisplayName();
            }
        }
        // Deleted IObjects and other user objects fall back to the superclass text.
        return super.toString();
    }

    /**
     * Creates an enumeration of all the descendants of this node in a depth first sequence.
     */
    public Enumeration<TreeNode> depthFirstEnumeration() {
        // Visits descendants first and this node last.
        return new DepthFirstEnumeration(this);
    }

    /**
     * A leaf counts as 1. A non-leaf counts 0 unless recurse is set, and children of other node
     * types add 0.
     */
    public int countLeafs(boolean recurse) {
        int leafCount = 0;
        if (isLeaf()) {
            leafCount = 1;
        } else if (recurse) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final TreeTableNode child = getChildAt(i);
                if (child instanceof IObjectTreeTableNode) {
                    leafCount += ((IObjectTreeTableNode)child).countLeafs(recurse);
                }
            }
        }
        return leafCount;
    }

    /**
     * Enumerates a subtree depth first, returning each node after its descendants.
     */
    final class DepthFirstEnumeration implements Enumeration {
        protected TreeNode root;
        protected Enumeration<? extends TreeNode> childEnumeration;
        protected Enumeration<? extends TreeNode> currentEnumeration;

        /**
         * Constructs an DepthFirstEnumeration that begins at the given node.
         */
        public DepthFirstEnumeration(TreeNode rootNode) {
            super();
            this.root = rootNode;
            // If the root is an IObjectTreeTableNode, asking for its children loads them.
            this.childEnumeration = root.children();
            this.currentEnumeration = EMPTY_ENUMERATION;
        }

        // Returns true if more items to traverse
        @Override
        public boolean hasMoreElements() {
            // Stays true until the root itself has been returned, since nextNode clears root only
            // then.
            return root != null;
        }

        public TreeNode nextNode() {
            TreeNode retVal;
            // For R with children A (which has child a1) and B, the order is a1, A, B, R: each
            // child's sub-enumeration is drained before the next child starts, and the root comes
            // last.
            if (currentEnumeration.hasMoreElements()) {
                // already traversing tree, continue
                retVal = currentEnumeration.nextElement();
            } else if (childEnumeration.hasMoreElements()) {
                // need to start next branch
                currentEnumeration =
                    new DepthFirstEnumeration(childEnumeration.nextElement());
                // A fresh enumeration always has at least its own root, so this call cannot run
                // past the end.
                retVal = currentEnumeration.nextElement();
            } else {
                // no more children, done!
                retVal = root;
                root = null;
            }

            return retVal;
        }

        /**
         * The next item in the enumeration
         */
        @Override
        public Object nextElement() {
            return nextNode();
        }
    } //end inner class DepthFirstEnumeration
}
