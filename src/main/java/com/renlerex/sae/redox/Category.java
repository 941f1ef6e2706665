package com.renlerex.sae.redox;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Defines individual categories that can be assigned to Issues
 *
 */
@ExtensionInterface
public class Category extends Item {

    private static final long serialVersionUID = -2040752858380185447L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private int id = 0;
    private String name = "";
    private Model model = null;

    /**
     * Single viewpoint of the Category, migrated into issueViewpoints on
     * deserialization.
     */
    protected IssueViewpoint issueViewpoint = null;

    /**
     * Viewpoints of the Category.
     */
    protected ArrayList<IssueViewpoint> issueViewpoints = null;

    /**
     * Get the displayable name of the Category.
     *
     * @return the displayable name of the Category.
     */
    @Override
    public String getDisplayName() {
        return getName();
    }

    /**
     * Gets the name of the category.
     *
     * @return Name of the category.
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the category.
     *
     * @param aName new name.
     */
    public void setName(String aName) {
        this.name = aName;
    }

    /**
     * The constructor of the individual category takes the Model and
     * obtains the category ID from it.
     *
     * @param aModel category is bound to, i.e. the category belongs to
     */
    public Category(Model aModel) {
        super();
        model = aModel;
        if (model != null) {
            // The id comes from the model; a category created without a model keeps id 0 until
            // readObject assigns one.
            id = model.nextId();
        }
    }

    /**
     * Returns the model the category belongs to
     *
     * @return Model of the category
     */
    public Model getModel() {
        return model;
    }

    /**
     * Adds an Issue to the Category and removes the Issue from sub-Categories
     *
     * @param anIssue Reference to the Issue to be added to the Category
     */
    public void addIssue(Issue anIssue) {
        // Deleted issues are silently ignored.
        if (!anIssue.isDeleted()) {
            // Runs before relating, so afterwards only this Category refers to the issue; its
            // earlier referrers keep it as a part.
            moveRelatedToParts(anIssue);
            relate(Refers.class, anIssue);
        }
    }

    /**
     * Adds an Issue to the Category leaving the Issue in sub-Categories
     *
     * @param anIssue Reference to the Issue to be added to the Category
     */
    public void addIssueWithoutUnrelate(Issue anIssue) {
        // Existing Refers relations are kept, so the issue may be referred to by several
        // categories.
        if (!anIssue.isDeleted()) {
            relate(Refers.class, anIssue);
        }
    }

    /**
     * Moves the item from the "refers" relations of the items referring to it
     * into their "hasParts" relations, so that the item is referred only by
     * this Category.
     * @param item the item to move
     */
    private void moveRelatedToParts(Item item) {
        // Move categories or issues to a subordinate position
        SortedSet<Item> refers = item.getRelated(
                Refers.class, false);
        // The item's incoming Refers links are removed first. Each former referrer is then
        // switched from Refers to HasParts.
        if (!refers.isEmpty()) {
            item.unrelate(Refers.class, refers, false);
            for (Item candidate : refers) {
                // don't create recursive relations
                if (candidate != this) {
                    candidate.unrelate(Refers.class, item);
                    candidate.relate(HasParts.class, item);
                }
            }
        }
    }

    /**
     * Adds a sub-Category to the Category
     *
     * @param sub New sub-Category
     */
    public void addSubCategory(Category sub) {
        // Runs before the self-check, so adding a category to itself still moves its existing
        // referrers to HasParts.
        moveRelatedToParts(sub);
        if (this != sub) {
            relate(Refers.class, sub);
        } else {
            logger.warn("Relating {} to itself", sub.getDisplayName());
        }
    }

    /**
     * Returns a set of sub-Categories of this Category.
     *
     * @return Set of sub-Categories of this Category
     */
    public Set<Category> getSubCategories() {
        return getRelated(Refers.class, true, Category.class);
    }

    /**
     * Returns parent Category of this Category.
     * @return Category that has this Category as a subcategory,
     *           see {@link #getSubCategories()}
     */
    public Optional<Category> getParentCategory() {
        // Limit 1 looks only at direct referrers; if several categories refer to this one, any one
        // of them is returned.
        return getRelated(Refers.class, false, Category.class, 1).stream()
                .findAny();
    }

    /**
     * Returns a set of Issues pointing to this Category
     *
     * @return Set of Issues pointing to this Category
     */
    public Set<Issue> getIssues() {
        return getIssues(false);
    }

    /**
     * Returns a set of Issues pointing to this Category
     * @param recurseParents if true, Issues are collected without depth limit,
     *                       otherwise only directly related ones
     * 
     * @return Set of Issues pointing to this Category
     */
    public Set<Issue> getIssues(boolean recurseParents) {
        // true follows Refers to any depth, so issues of sub-categories at every level are
        // included; false gives only direct ones.
        int limit = recurseParents ? ANY_DEPTH : 1;
        return getRelated(Refers.class, true, Issue.class, limit);
    }

    /**
     * Returns a set of related Issues and Categories.
     *
     * @return a set of related Issues and Categories.
     */
    public Set<Item> getIssuesAndCategories() {
        return getRelatedUnsorted(Refers.class);
    }

    @Override
    protected void addRelationsToModel() {
        // Requires the model to be set; a Category built with a null model throws here.
        addRelationsTo(model.getRelationsStore());
    }

    /**
     * Returns number of Issues in given Category.
     *
     * @return count
     */
    public int getIssuesCount() {
        return getIssuesCount(null);
    }

    /**
     * Returns number of filter-verified Issues in given Category.
     * 
     * @param filter filter for Issues to count, or null to count all
     * @return number of Issues in a given category, verified by filter
     */
    public int getIssuesCount(ItemFilter<Object> filter) {
        // Counts recursively, including issues of sub-categories.
        Set<Issue> issues = getIssues(true);
        if (filter != null) {
            Iterator<Issue> iter = issues.iterator();
            while (iter.hasNext()) {
                if (!filter.accept(iter.next())) {
                    iter.remove();
                }
            }
        }
        return issues.size();
    }

    @Override
    public int compareTo(Object obj) {
        if (obj instanceof Category) {
            // Categories and Issues are ordered together by id. Any other object makes this
            // compare greater.
            return id - ((Category) obj).getId2();
        }
        if (obj instanceof Issue) {
            return id - ((Issue) obj).getId();
        }
        return 1;
    }

    @Override
    public void delete() {
        // Viewpoints are cleared only when the category is not presented in a problem.
        if (!Problem.isPresentedIn(this)) {
            if (issueViewpoints != null) {
                for (IssueViewpoint viewpoint : issueViewpoints) {
                    viewpoint.clear();
                }
                issueViewpoints.clear();
                issueViewpoints = null;
            }

            if (issueViewpoint != null) {
                issueViewpoint.clear();
                issueViewpoint = null;
            }
        }

        // Runs whether or not the viewpoints were cleared.
        super.delete();
    }

    private void readObject(ObjectInputStream ois) throws IOException,
                                                          ClassNotFoundException {
        // Fields must be restored before the id and viewpoint fixes below can read them.
        ois.defaultReadObject();
        // Set or update the Category ID
        if (model != null) {
            // A stored id of 0 means none was assigned, so a new one is taken. Otherwise the model
            // is told about the stored id through raiseLastId.
            if (id == 0) {
                id = model.nextId();
            } else {
                model.raiseLastId(id);
            }
        }
        // Handle possible issueViewpoint -> issueViewpoints update
        if (issueViewpoint != null) {
            if (issueViewpoints == null) {
                issueViewpoints = new ArrayList<>(3);
                issueViewpoints.add(issueViewpoint);
            } else if (issueViewpoints.isEmpty()) {
                issueViewpoints.add(issueViewpoint);
            }
            if (issueViewpoints.size() > 1) {
                // Handle viewpoints with snapshots
                for (Iterator<IssueViewpoint> iter = issueViewpoints.iterator(); iter.hasNext();) {
                    // Viewpoints without snapshots are dropped while more than one remains, so at
                    // least one always survives. Example: [A no snapshot, B snapshot, C no
                    // snapshot] becomes [B].
                    if (!iter.next().hasSnapshot() && issueViewpoints.size() > 1) {
                        iter.remove();
                    }
                }
                // Keeps issueViewpoint pointing at a viewpoint that survived the pruning.
                if (!issueViewpoints.isEmpty() && !issueViewpoints.contains(issueViewpoint)) {
                    issueViewpoint = issueViewpoints.get(0);
                }
            }
        }
    }

    /**
     * Returns category ID.
     *
     * @return category ID
     */
    int getId2() {
        return id;
    }
}
