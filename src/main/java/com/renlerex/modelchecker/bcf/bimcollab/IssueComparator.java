/*
 * Orders issues by one SortBy key, optionally reversed. getSortValue turns an issue into a
 * Comparable, and any exception yields null. compare puts null values last, compares values of the
 * same class naturally and values of different classes by their toString text, then negates the
 * result for descending order.
 */
package com.renlerex.modelchecker.bcf.bimcollab;

import BIMcollab_jv.BC_Issue;
import BIMcollab_jv.BC_Project;

import com.renlerex.modelchecker.bcf.SortBy;

import java.util.Comparator;

public final class IssueComparator implements Comparator<BC_Issue>
{

    private final SortBy sortBy;
    private final boolean descending;
    private final BC_Project project;

    public IssueComparator(BC_Project project, SortBy sortBy, boolean descending)
    {
        this.project = project;
        this.sortBy = sortBy;
        this.descending = descending;
    }

    /**
     * A null issue yields a null value, which compare sorts like a missing value.
     */
    private Comparable<?> getSortValue(BC_Issue issue)
    {
        if (issue == null)
        {
            return null;
        }
        Comparable<?> value = null;
        try
        {
            switch(sortBy)
            {
                case Number: 
                    // Boxed as Long, so numbers compare numerically: 9 sorts before 10, whereas as
                    // strings "10" would come first.
                    value = (long)issue.GetIndex();
                    break;
                    
                case Title:
                    value = issue.GetTitle();
                    break;
                    
                case CreatedBy:
                    // A missing creator or owner throws here; the catch turns that into null.
                    value = issue.GetCreator().GetName();
                    break;
                    
                case AssignedTo:
                    value = issue.GetOwner().GetName();
                    break;
                    
                case Milestone:
                    // Sorting uses the project's label text for the stored index, not the index
                    // itself.
                    value = project.GetMilestoneLabelByIndex(issue.GetMilestone());
                    break;
                    
                case Area:
                    value = project.GetAreaLabelByIndex(issue.GetArea());
                    break;
                    
                case Priority:
                    value = project.GetIssuePriorityLabelByIndex(issue.GetPriority());
                    break;
                    
                case Type:
                    value = project.GetIssueTypeLabelByIndex(issue.GetType());                    
                    break;
                    
                case Status:
                    value = project.GetIssueStatusLabelByIndex(issue.GetStatus());                    
                    break;
            }
        }
        catch (Exception e)
        {
            // Any failure becomes null, so the issue sorts as valueless instead of aborting the
            // whole sort.
            value = null;
        }
        return value;
    }

    @Override
    public int compare(BC_Issue o1, BC_Issue o2)
    {
        Comparable<?> s1 = getSortValue(o1);
        Comparable<?> s2 = getSortValue(o2);
        
        // s1 == s2 also covers both being null. Example: s1 null and s2 "A" gives 1 (null after);
        // descending turns that into -1, so nulls come first.
        @SuppressWarnings("unchecked")
        int compare = (s1 == s2) ? 0 : (s1 == null) ? 1 : (s2 == null) ? -1 
                    : s1.getClass() == s2.getClass() ? ((Comparable<Object>)s1).compareTo(s2)
                    : s1.toString().compareTo(s2.toString());
                    
        return descending ? -compare : compare;
    }
}
