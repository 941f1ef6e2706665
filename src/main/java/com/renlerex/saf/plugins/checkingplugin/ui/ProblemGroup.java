package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.Problem;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;

/**
 * ProblemGroup is used in the {@link ResultTreeNode} when checking results are grouped according to some property of
 * the model components in the given {@link ProblemGroup#problems}. It serves mainly as wrapper class of the grouped
 * problems and as a tree node in checking results tree. Depending on the size of the custom hierarchy, there can be
 * many levels of ProblemGroups.
 */
@SuppressFBWarnings("IMC_IMMATURE_CLASS_NO_EQUALS")
class ProblemGroup
        implements Comparable {

    /**
     * Problems belonging to this group.
     */
    private final Collection<Problem> problems;

    /**
     * Level of this problem group. The more nested levels there are, the larger the level.
     */
    private final int level;

    /**
     * Display name to show in results tree.
     */
    private final String name;

    /**
     * Constructs a problem group.
     *
     * @param folderName display name for this group
     * @param problems   collection of problems belonging to this group
     * @param level      level of this group in checking results tree structure
     */
    ProblemGroup(final String folderName,
                 final Collection<Problem> problems,
                 final int level) {
        // Ordering is by name, case-insensitively. equals is not overridden, so two groups that
        // compare as 0 are still distinct objects.
        name = folderName;
        this.problems = problems;
        this.level = level;
    }

    /**
     * Get the name of this problem group.
     *
     * @return the name of this problem group
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the collection passed to the constructor, not a copy.
     */
    public Collection<Problem> getProblems() {
        return problems;
    }

    /**
     * The index of the custom hierarchy property used to group this group's children.
     * groupByProperty creates child groups at level + 1.
     */
    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Compares this group with another group based on the display name.
     *
     * @param otherGroup group to compare with.
     *
     * @return int Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or
     * greater than the specified group.
     */
    @SuppressFBWarnings("EQ_COMPARETO_USE_OBJECT_EQUALS")
    public int compareByName(final ProblemGroup otherGroup) {
        // Case-insensitive, so "Wall" and "wall" compare as 0.
        return this.name.compareToIgnoreCase(otherGroup.name);
    }

    @Override
    @SuppressFBWarnings("EQ_COMPARETO_USE_OBJECT_EQUALS")
    public int compareTo(final Object otherGroup) {
        // Comparing with anything other than a ProblemGroup throws ClassCastException.
        return compareByName((ProblemGroup) otherGroup);
    }
}
