package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.datamodel.data.Topic;

import java.util.Collection;
import java.util.List;

/**
 * Table of Topic issues. Both remove methods act only on topics that have been synced.
 */
public interface AbstractIssuesTable
{
    /*
     * Updates the table with the given issues
     */
    void addOrUpdateIssues(List<Topic> issues, boolean isFiltered, boolean isMatch, boolean hasSynced);

    /*
     * Returns all issues from the table
     */
    List<Topic> getAllIssues();

    /*
     * Removes all the synced topics from the table
     */
    void removeSyncedIssues();

    /*
     * Removes the synced topics that are not filter match and not selected
     */
    void removeSyncedNonFilterMatchedNonSelectedIssues(Collection<String> currentSelection);
}
