package com.renlerex.smc.api.impl.checking;

import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * The implementation of the ResultCategory interface.
 *
 */
@ExtensionInterface
public final class SMCResultCategory implements ResultCategory {

    /**
     * Depth limit used when SMCChecking walks up a category's parent chain.
     */
    public static final int MAX_PARENT_CATEGORIES = 64;

    private String uniqueName;
    private String displayName;
    private Optional<ResultCategory> parentCategory;
    private Set<ResultCategory> childCategories;

    /**
     * Constructs a new result category with the given unique name and possible parent.
     *
     * @param uniqueName the unique name
     * @param displayName the display name
     * @param category the parent category
     */
    SMCResultCategory(String uniqueName, String displayName, ResultCategory category) {
        this.uniqueName = uniqueName;
        this.displayName = displayName;
        this.parentCategory = Optional.ofNullable(category);
        // Registers this category as a child of its parent, but only when the parent is an
        // SMCResultCategory. The parent's set keeps at most one child for each unique name.
        if (category instanceof SMCResultCategory) {
            ((SMCResultCategory)category).addChildCategory(this);
        }
        this.childCategories = new HashSet<>();
    }

    /**
     * Constructs a new result category with the given unique name and no parent.
     *
     * @param uniqueName the unique name
     * @param displayName the display name
     */
    SMCResultCategory(String uniqueName, String displayName) {
        this.uniqueName = uniqueName;
        this.displayName = displayName;
        this.parentCategory = Optional.empty();
        this.childCategories = new HashSet<>();
    }

    @Override
    public String getUniqueName() {
        return this.uniqueName;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public Optional<ResultCategory> getParentCategory() {
        return this.parentCategory;
    }

    /**
     * Returns the live set, so changes to it change this category's children.
     */
    public Set<ResultCategory> getChildCategories() {
        return this.childCategories;
    }

    boolean addChildCategory(ResultCategory category) {
        return this.childCategories.add(category);
    }

    @Override
    public int hashCode() {
        // Only the unique name counts for equality and hashing, so the display name and the parent
        // have no effect. Any ResultCategory with the same unique name is equal from this side.
        return Objects.hash(this.uniqueName);
    }

    @Override
    @SuppressFBWarnings(
            value = "NSE_NON_SYMMETRIC_EQUALS",
            justification = "We only check that the equality is according to the interface, not the implementation.")
    public boolean equals(Object obj) {
        if (!(obj instanceof ResultCategory)) {
            return false;
        }
        ResultCategory other = (ResultCategory) obj;
        return Objects.equals(this.uniqueName, other.getUniqueName());
    }
}
