/*
 * Backs the comments table with a list that holds one Comment per row in a single, untitled
 * column, and returns the Comment object itself as the cell value so the renderer can draw it.
 * Each change fires a full data-changed event.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.datamodel.data.Comment;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class CommentsTableModel
    extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * The model keeps its own list; setComments copies the caller's entries into it.
     */
    @SuppressFBWarnings(value = {"SE_BAD_FIELD"})
    private List<Comment> comments = new ArrayList<>();

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public String getColumnName(int col)
    {
        return "";
    }

    @Override
    public int getRowCount()
    {
        return comments.size();
    }

    @SuppressFBWarnings(value = "URV_INHERITED_METHOD_WITH_RELATED_TYPES")
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // An index past the end yields null instead of throwing; a negative index still throws
        // from List.get.
        Comment value = rowIndex < comments.size() ? comments.get(rowIndex) : null;
        return value != null ? value : null;
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
        comments.set(row, (Comment)value);
        fireTableDataChanged();
    }

    public void addComment(Comment c)
    {
        comments.add(c);
        fireTableDataChanged();
    }

    public void removeComment(Comment c)
    {
        // Removes the first element equal to c; when none matches the list is unchanged, but the
        // event still fires.
        comments.remove(c);
        fireTableDataChanged();
    }

    public void setComments(List<Comment> comments)
    {
        this.comments.clear();
        // A null argument leaves the table empty.
        if (comments != null)
        {
            this.comments.addAll(comments);
        }
        fireTableDataChanged();
    }
}
