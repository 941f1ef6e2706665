/*
 * Single-column, read-only Swing table model that shows CommentImpl objects held in its own
 * CommentSupport list. Each cell value is the comment object itself, typed as Object, so the
 * renderer decides how it looks. Every mutation changes the list first and then fires a full
 * data-changed event, so a table bound to the model repaints all rows rather than just the
 * affected one.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for handling of the comments.
 */
@ExtensionInterface
final class CommentsTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    final CommentSupport comments = new CommentSupport();
    private int viewpointIndex;

    @Override
    public int getColumnCount()
    {
        return 1;
    }
    
    @Override
    public String getColumnName(int ordinal)
    {
        return "";
    }

    @Override
    public int getRowCount()
    {
        return comments.size();
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // A row at or past the list size yields null instead of an index error.
        CommentImpl comment = row < comments.size() ? comments.get(row) : null;
        if (comment != null)
            return comment;
        else
            return null;
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return Object.class;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        comments.set(row, (CommentImpl) value);
        this.fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * The model keeps its own CommentSupport instance, so the given entries are copied into it
     * after clearing rather than replacing the field.
     */
    void setComments(CommentSupport value)
    {
        comments.clear();
        comments.addAll(value);
        this.fireTableDataChanged();
    }

    public void insertComment(int row, CommentImpl comment)
    {
        // Inserts after the given row: row 2 puts the comment at index 3, and row -1 puts it
        // first.
        comments.add(row + 1, comment);
        this.fireTableDataChanged();
    }

    public void removeComment(int row)
    {
        comments.remove(row);
        this.fireTableDataChanged();
    }

    public void setViewpointIndex(int index)
    {
        this.viewpointIndex = index;
    }
}
