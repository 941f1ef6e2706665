/*
 * Holds the issue topics once and shows them both as a Swing list model and as a table model, so a
 * list view and a table view read the same rows. Table calls go to an inner AbstractTableModel
 * whose row count and cell values read this list, with row index equal to list index. Methods that
 * change rows edit the list first, which fires list events through DefaultListModel, then fire the
 * matching table event by hand. Each column is a Columns constant whose ordinal is its index and
 * which computes its cell from the topic. The public methods add new issues, merge synced ones by
 * GUID and remove synced ones.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.mapper.TopicMapper;
import com.renlerex.bcf.live.datasync.LiveSyncExecutor;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Slide;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.ObjectUtils;

public class IssuesTableModel extends DefaultListModel<Topic> implements TableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * The table side of the model; it keeps no rows of its own and reads them from this list.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private final IssueDataModel tableModel = new IssueDataModel();

    @Override
    public int getRowCount()
    {
        return tableModel.getRowCount();
    }

    @Override
    public int getColumnCount()
    {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return tableModel.getColumnName(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // Read from the Columns array, so a column's class comes from its constant, e.g. Icon for
        // the first column.
        return tableModel.columns[columnIndex].getValueClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // No cell is editable, so a JTable never calls setValueAt to write an edit back.
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return tableModel.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        tableModel.setValueAt(aValue, rowIndex, columnIndex);
    }

    @Override
    public void addTableModelListener(TableModelListener l)
    {
        tableModel.addTableModelListener(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l)
    {
        tableModel.removeTableModelListener(l);
    }

    /**
     * Sends an update event for the given row.
     *
     * @param rowIndex the row that has been updated.
     */
    void fireRowUpdated(int rowIndex)
    {
        // Both events are needed because the caller has already changed the topic in place, so
        // DefaultListModel fired nothing for the list views.
        tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
        fireContentsChanged(this, rowIndex, rowIndex);
    }

    @VisibleForTesting
    public void fireTableDataChanged()
    {
        tableModel.fireTableDataChanged();
    }

    /**
     * Sends an delete event for the given row.
     *
     * @param rowIndex the row that has been deleted.
     */
    public void fireRowDataDeleted(int rowIndex)
    {
        // Fires the table event only; the caller must already have removed the element from the
        // list.
        tableModel.fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Creates a new issue authored by the current user.
     */
    public void addNewIssue()
    {
        Topic topic = new Topic();
        topic.setCreatedInRenlerexNotSynced(true);
        // A random GUID keeps the new topic apart from every synced topic in the GUID lookup of
        // addOrUpdateIssues.
        topic.setGuid(UUID.randomUUID().toString());
        topic.setCreationAuthor(SMC.getCurrentUser().getUsername());
        topic.setCreationDate(new Date());
        addElement(topic);

        // addElement appends, so the new topic sits in the last row.
        int rowIndex = getRowCount() - 1;
        tableModel.fireTableRowsInserted(rowIndex, rowIndex);
    }

    /**
     * Add or updates the issues to the table depending on if they are updates or new data.
     *
     * @param topics             The new or changed topics.
     * @param ignoreModifiedDate if true, existing topics are updated regardless of their modified date.
     * @param keepUnbolded       rows to keep regular text instead of bolding them.
     * @param syncToRenlerex      is sync to renlerex enabled.
     */
    @SuppressFBWarnings("PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS")
    public void addOrUpdateIssues(Collection<Topic> topics, boolean ignoreModifiedDate, List<Integer> keepUnbolded, boolean syncToRenlerex)
    {
        // Snapshot of the rows before any change. set() leaves its indices valid and new topics
        // are only appended, so indexOf here stays right for the whole first pass.
        List<Topic> currentTopics = Collections.list(elements());
        Map<String, Topic> topicsByGuid = new HashMap<>();
        // If two rows share a GUID, the later one wins in the map.
        currentTopics.forEach(topic -> topicsByGuid.put(topic.getGuid(), topic));

        // Update the already existing rows, notify the table that the row is updated,
        // and forward the changes to Renlerex.
        topics.stream()
                .filter(topic -> {
                    Topic currentTopic = topicsByGuid.get(topic.getGuid());
                    // An existing row is replaced only on a full update, when
                    // modifiedDateByRenlerex matches (two nulls count as equal), or when sync to
                    // Renlerex is on. Any other existing topic is skipped, and the second pass does
                    // not add it either.
                    return currentTopic != null && (ignoreModifiedDate || ObjectUtils.equals(
                            currentTopic.getModifiedDateByRenlerex(), topic.getModifiedDateByRenlerex()) || syncToRenlerex);
                })
                .forEach(topic -> {
                    Topic previousTopic = topicsByGuid.get(topic.getGuid());
                    // indexOf returns the first element equal to the old topic, which is the row
                    // that set() replaces.
                    int rowIndex = currentTopics.indexOf(previousTopic);
                    // keepUnbolded holds row indices, so with [2] a topic landing in row 2 keeps
                    // its own bold flag. The flag is only ever set here, never cleared.
                    if (!keepUnbolded.contains(rowIndex))
                    {
                        topic.setBolded(true);
                    }
                    set(rowIndex, topic);

                    // Changes are forwarded unless this is a full update (ignoreModifiedDate) with
                    // sync to Renlerex off.
                    if (!ignoreModifiedDate || syncToRenlerex)
                    {
                        // Don't send changes to Renlerex in full sync, except if sync to Renlerex is enabled.
                        TopicUtils.forwardChangesToRenlerex(previousTopic, topic);
                    }

                    // set() already fired the list event; this tells the table.
                    tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
                });

        // Add those that are new, and forward cached slide data to Renlerex if sync to Renlerex is enabled.
        topics.stream()
                .filter(topic -> !topicsByGuid.containsKey(topic.getGuid()))
                .forEach(topic -> {
                    // A new topic is bolded only when it was created after the previous live sync
                    // cycle began. Without a creation date it stays unbolded.
                    Date creationDate = topic.getCreationDate();
                    if (creationDate != null)
                    {
                        try
                        {
                            if (creationDate.after(LiveSyncExecutor.getInstance().getPreviousLiveSyncCycleStartTime()))
                            {
                                topic.setBolded(true);
                            }
                        }
                        catch (NullPointerException ex)
                        {
                            // No previous sync cycle start time available; leave the topic unbolded.
                        }
                    }
                    // Appended after the bold decision so the first render already shows the flag.
                    addElement(topic);

                    if (syncToRenlerex)
                    {
                        Slide slide = TopicGuidToSlideCache.CACHE.get(topic.getGuid());
                        if (slide != null)
                        {
                            // The topic rebuilt from the cached slide serves as the previous
                            // state, so only the differences are sent to Renlerex.
                            TopicUtils.forwardChangesToRenlerex(TopicMapper.fromSlide(slide), topic);
                        }
                    }

                    // The topic was just appended, so it sits in the last row.
                    int rowIndex = getRowCount() - 1;
                    tableModel.fireTableRowsInserted(rowIndex, rowIndex);
                });
    }

    /**
     * Removes synced issues from the table model and returns them.
     *
     * @return Set of removed topics.
     */
    Set<Topic> removeSyncedIssues()
    {
        Set<Topic> removedTopics = new HashSet<>();
        // Walking from the last row to the first keeps the unvisited rows in place. For example,
        // removing row 3 and then row 1 only shifts rows that were already checked.
        for (int row = tableModel.getRowCount() - 1; row >= 0; row--)
        {
            Topic topic = getElementAt(row);
            if (topic.getSyncStatus())
            {
                removedTopics.add(topic);
                removeElementAt(row);
                // The deleted event uses the index the row had just before removal, which matches
                // what the table last saw.
                tableModel.fireTableRowsDeleted(row, row);
            }
        }
        // The returned topics are removed from the model but still usable by the caller.
        return removedTopics;
    }

    @VisibleForTesting
    void removeAllIssues()
    {
        // Removes from the end one row at a time, firing a table delete for each, so both views
        // shrink step by step.
        for (int row = tableModel.getRowCount() - 1; row >= 0; row--)
        {
            removeElementAt(row);
            tableModel.fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Removes synced issues from the table model except those whose GUIDs are included in the parameter.
     */
    void removeSyncedIssuesExcept(Collection<String> issuesToKeep)
    {
        for (int row = tableModel.getRowCount() - 1; row >= 0; row--)
        {
            Topic topic = getElementAt(row);
            // Rows that are not yet synced stay whatever their GUID. Synced rows stay only when
            // their GUID is listed.
            if (topic.getSyncStatus() && !issuesToKeep.contains(topic.getGuid()))
            {
                removeElementAt(row);
                tableModel.fireTableRowsDeleted(row, row);
            }
        }
    }

    /**
     * Columns of the issues table, each providing its value for a topic and its value class.
     */
    enum Columns
    {
        /**
         * The order of the constants is the column order, because IssueDataModel uses each ordinal
         * as the column index. Reordering them moves columns and their header names.
         */
        sync_status
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        // The checks run in order: an invalid topic shows the invalid icon even
                        // after a failed export, and only a valid topic that did not fail shows
                        // the in-progress or synced icon.
                        if (!Topic.isValid(topic))
                        {
                            return Theme.INVALID_ICON;
                        }

                        if (topic.isExportFailure())
                        {
                            return Theme.ERROR_IN_SYNC_ICON;
                        }

                        return !topic.getSyncStatus() ? Theme.SYNC_IN_PROGRESS : Theme.SYNCED_ICON;
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return Icon.class;
                    }
                },

        number
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        // A 1-based display number from the view row, so row 0 shows 1. It is not
                        // stored in the topic.
                        return rowIndex + 1;
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return Integer.class;
                    }
                },

        serverAssignedId
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getServerAssignedId();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        index
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getIndex();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return Integer.class;
                    }
                },

        title
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getTitle();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        status
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getTopicStatus();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        type
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getTopicType();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        stage
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getStage();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        priority
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getPriority();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        assigned_to
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getAssignedTo();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        labels
                {
                    @Override
                    @SuppressFBWarnings("URV_INHERITED_METHOD_WITH_RELATED_TYPES")
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        // Sorts a copy so the topic's own label order stays as it was. For
                        // example, ["b", "a"] shows as "a, b".
                        if (topic.getLabels() != null)
                        {
                            List<String> labels = new ArrayList<>(topic.getLabels());
                            Collections.sort(labels);
                            return Joiner.on(", ").join(labels);
                        }
                        // Reached only when the labels are null, so the cell is empty.
                        return topic.getLabels();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        due_date
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getDueDate();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return Date.class;
                    }
                },

        modified_date
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getModifiedDate();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return Date.class;
                    }
                },

        creation_date
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getCreationDate();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return Date.class;
                    }
                },

        author
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        return topic.getCreationAuthor();
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return String.class;
                    }
                },

        link
                {
                    @Override
                    Object getValue(int rowIndex, int columnIndex, Topic topic)
                    {
                        // The slide icon is shown only while the add-viewpoint action of the issue
                        // details view is enabled and a slide is cached for the topic's GUID.
                        // Otherwise the cell is empty.
                        if (LiveIssueDetailsView.getInstance().getPanelForViewpoints().getAddViewpointAction().isEnabled())
                        {
                            Slide slide = TopicGuidToSlideCache.CACHE.get(topic.getGuid());
                            if (slide != null)
                            {
                                return Utils.getIconForSlide(slide);
                            }
                        }
                        return null;
                    }

                    @Override
                    Class<?> getValueClass()
                    {
                        return Icon.class;
                    }
                };

        abstract Object getValue(int rowIndex, int columnIndex, Topic topic);

        abstract Class<?> getValueClass();
    }

    /**
     * Model that holds the table values.
     */
    private class IssueDataModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;
        private String[] columnNames;
        /**
         * Built once from the enum, so index i is always the constant with ordinal i.
         */
        private Columns[] columns = Columns.values();

        IssueDataModel()
        {
            // Each header name is looked up in BLCRes under the constant's name, e.g. "due_date",
            // and stored at its ordinal.
            columnNames = new String[columns.length];
            for (Columns column : columns)
            {
                columnNames[getColumnIndex(column)] = BLCRes.getString(column.toString());
            }
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            return columnNames[columnIndex];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Object returnValue = null;
            // The topic is read from the outer list model, since this inner class keeps no rows.
            Topic topic = getElementAt(rowIndex);
            if (topic != null)
            {
                returnValue = columns[columnIndex].getValue(rowIndex, columnIndex, topic);
            }
            return returnValue;
        }

        private int getColumnIndex(Columns column)
        {
            return column.ordinal();
        }

        @Override
        public int getRowCount()
        {
            // The row count is the outer list's size, so table and list always report the same
            // number of rows.
            return size();
        }

        @Override
        public int getColumnCount()
        {
            // Equal to the number of Columns constants, because the array is sized from them.
            return columnNames.length;
        }
    }
}
