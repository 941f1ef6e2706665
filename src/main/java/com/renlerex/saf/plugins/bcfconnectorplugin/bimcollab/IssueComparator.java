/*
 * Orders BIMcollab issues by one field chosen through SortBy, optionally reversed. getSortValue
 * turns an issue into a Comparable key, using the project to translate index-valued fields such as
 * milestone or status into their labels. compare then ranks the two keys. Missing or unreadable
 * keys sort after real ones in ascending order and, because the whole result is negated, before
 * them in descending order.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

import BIMcollab_jv.BC_Issue;
import BIMcollab_jv.BC_Project;

import com.renlerex.saf.plugins.bcfconnectorplugin.SortBy;

import java.util.Comparator;

/**
 * Comparator for sorting {@link BC_Issue} items.
 */
public final class IssueComparator implements Comparator<BC_Issue> {
    private final boolean descending;
    /**
     * Consulted only for Milestone, Area, Priority, Type and Status, where the issue holds an
     * index and the project supplies the label that is compared.
     */
    private final BC_Project project;
    private final SortBy sortBy;

    /**
     * Constructor.
     * 
     * @param theProject
     * @param theSortBy
     * @param isDescending
     */
    public IssueComparator(final BC_Project theProject, final SortBy theSortBy,
                            final boolean isDescending) {
        project = theProject;
        sortBy = theSortBy;
        descending = isDescending;
    }

    private Comparable< ? > getSortValue(final BC_Issue issue) {
        if ( issue == null ) {
            return null;
        }

        Comparable< ? > returnValue = null;
        try {
            // A null sortBy makes this switch throw NullPointerException, which the catch turns
            // into a null key, so every issue then compares equal.
            switch ( sortBy ) {
                case Number:
                    returnValue = Long.valueOf(issue.GetIndex());
                    break;
                case Title:
                    returnValue = issue.GetTitle();
                    break;
                case CreatedBy:
                    // A missing creator or owner throws inside the try and also becomes a null
                    // key.
                    returnValue = issue.GetCreator().GetName();
                    break;
                case AssignedTo:
                    returnValue = issue.GetOwner().GetName();
                    break;
                case Milestone:
                    returnValue = project.GetMilestoneLabelByIndex(issue.GetMilestone());
                    break;
                case Area:
                    returnValue = project.GetAreaLabelByIndex(issue.GetArea());
                    break;
                case Priority:
                    returnValue = project.GetIssuePriorityLabelByIndex(issue.GetPriority());
                    break;
                case Type:
                    returnValue = project.GetIssueTypeLabelByIndex(issue.GetType());
                    break;
                case Status:
                    returnValue = project.GetIssueStatusLabelByIndex(issue.GetStatus());
                    break;
            }

        } catch ( final Exception e ) {
            // Unreadable values sort as missing
            returnValue = null;
        }

        return returnValue;
    }

    @Override
    public int compare( final BC_Issue issue1,
                        final BC_Issue issue2 ) {
        Comparable< ? > value1 = getSortValue(issue1);
        Comparable< ? > value2 = getSortValue(issue2);

        int justValue = 0;
        // The identity check covers two null keys and the same object; keys that are equal but
        // distinct fall through to compareTo.
        if ( value1 == value2 ) {
            justValue = 0;
        } else if ( value1 == null ) {
            justValue = 1;
        } else if ( value2 == null ) {
            justValue = -1;
        } else if ( value1.getClass() == value2.getClass() ) {
            @SuppressWarnings("unchecked")
            final Comparable< Object > objVal1 = (Comparable< Object >) value1;
            justValue = objVal1.compareTo(value2);
        } else {
            justValue = value1.toString().compareTo(value2.toString());
        }

        if ( descending ) {
            justValue = -justValue;
        }

        return justValue;
    }

}
