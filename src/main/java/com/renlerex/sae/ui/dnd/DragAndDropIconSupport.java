package com.renlerex.sae.ui.dnd;

import com.renlerex.icons.Cursors;
import com.renlerex.saf.core.ui.SafTreeTable;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.IntPredicate;

import javax.swing.JTable;

/**
 * This enables showing the {@link Cursors#HAND_FINGER} icon when moving cursor on table cells
 * provided by the table row filter, and {@link com.renlerex.icons.Cursors#HAND_GRAB} when grabbing
 * a row.
 */
public class DragAndDropIconSupport extends MouseAdapter {
  private final IntPredicate rowFilter;

  /**
   * Constructs support drag and drop icons
   *
   * @param rowFilter filter for table rows to show the drag icon
   */
  public DragAndDropIconSupport(IntPredicate rowFilter) {
    this.rowFilter = rowFilter;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // Pressing switches to the grab cursor. Releasing and moving return to the finger cursor.
    updateCursor(e, Cursors.HAND_GRAB);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    updateCursor(e, Cursors.HAND_FINGER);
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    updateCursor(e, Cursors.HAND_FINGER);
  }

  /**
   * Shows the given cursor only over an existing row that rowFilter accepts. Empty space
   * (rowAtPoint gives -1) and rejected rows get the default cursor. Sources of any other type
   * leave the cursor unchanged.
   */
  private void updateCursor(MouseEvent e, Cursor cursor) {
    if (e.getSource() instanceof SafTreeTable componentTree) {
      int row = componentTree.rowAtPoint(e.getPoint());
      // The row count bound keeps rowFilter from being asked about an index past the last row.
      Cursor rowCursor = row >= 0 && row < componentTree.getRowCount() && rowFilter.test(row)
          ? cursor
          : Cursor.getDefaultCursor();
      componentTree.setCursor(rowCursor);
    } else if (e.getSource() instanceof JTable table) {
      int row = table.rowAtPoint(e.getPoint());
      Cursor rowCursor =
          row >= 0 && row < table.getRowCount() && rowFilter.test(row)
              ? cursor
              : Cursor.getDefaultCursor();
      table.setCursor(rowCursor);
    }
  }
}
