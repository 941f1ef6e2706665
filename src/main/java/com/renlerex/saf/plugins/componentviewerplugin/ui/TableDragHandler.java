/*
 * Turns a drag gesture on a table into a copy drag of property values. install attaches a default
 * gesture recognizer whose callback asks the PropertyValueSource to build values from the supplied
 * references. If any values come back, it starts a drag that carries them in a
 * PropertyTransferable. The drag image is built by painting each selected row of the table into an
 * off-screen strip. The cursor switches between grab and not-OK cursors as the drag enters and
 * leaves drop targets.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.icons.Cursors;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.sae.ui.dnd.PropertyTransferable;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Handles drag events for tables whose model implements {@link PropertyValueSource}.
 */
class TableDragHandler
{

  private final PropertyValueSource source;
  private final DragSource dragSource = new DragSource();
  private final Supplier<List<PropertyReference>> rowsSupplier;

  /**
   * Install a drag handler on the given component.
   *
   * @param source       the drag data provider
   * @param view         the Swing component to add the handler to
   * @param rowsSupplier supplies the list of selected
   *                     {@link PropertyReference PropertyReference}s.
   */
  static void install(PropertyValueSource source,
                      JComponent view,
                      Supplier<List<PropertyReference>> rowsSupplier)
  {
    // The instance is not stored; the method reference registered with the recognizer in the
    // constructor keeps it reachable.
    new TableDragHandler(source, view, rowsSupplier);
  }

  private TableDragHandler(PropertyValueSource source,
                              JComponent view,
                              Supplier<List<PropertyReference>> rowsSupplier)
  {
    this.source = source;
    this.rowsSupplier = rowsSupplier;
    // Only the copy action is offered for drags from this component.
    dragSource.createDefaultDragGestureRecognizer(view, DnDConstants.ACTION_COPY,
                                                  this::startDrag);
  }

  private BufferedImage createDragImage(JTable table, int[] selectedRows)
  {
    int rowHeight = table.getRowHeight();
    // One row height per selected row; for example, 3 rows at 20 pixels give a 60-pixel image as
    // wide as the whole table.
    int height = rowHeight * selectedRows.length;
    int width = table.getWidth();

    BufferedImage fullImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    BufferedImage tempImage = new BufferedImage(width, rowHeight, BufferedImage.TYPE_INT_ARGB);
    Graphics2D gfx = fullImage.createGraphics();
    Graphics2D rowGfx = tempImage.createGraphics();

    int y = 0; // Where to draw onto fullImage
    for (int row : selectedRows) {
      Rectangle cellRect = table.getCellRect(row, 0, true);
      // The transform is reset for each row so translations do not accumulate. Shifting by the
      // row's cell origin paints the whole table with that row at the top of the row-sized
      // temporary image.
      rowGfx.setTransform(new AffineTransform());
      rowGfx.translate(-cellRect.x, -cellRect.y);
      table.paint(rowGfx);

      // Rows are stacked in selection order without the gaps between them in the table.
      gfx.drawImage(tempImage, 0, y, null);
      y += rowHeight;
    }

    gfx.dispose();
    return fullImage;
  }

  private void startDrag(DragGestureEvent ev)
  {
    // The supplier is read when the gesture starts, so the drag carries the references current at
    // that moment. An empty result starts no drag.
    List<ClassPropertyAndValue> pvs = source.buildPropertyValues(rowsSupplier);
    if (!pvs.isEmpty()) {
      Component view = ev.getComponent();
      // The cast requires that the handler was installed on a JTable.
      JTable table = (JTable) view;
      int[] selectedRows = table.getSelectedRows();
      Image image = createDragImage(table, selectedRows);

      // A (0, 0) offset places the drag image's top-left corner at the cursor.
      dragSource.startDrag(ev, Cursors.HAND_GRAB, image, new Point(0, 0),
                           new PropertyTransferable(pvs), new DragSourceAdapter()
          {
            @Override
            public void dragEnter(DragSourceDragEvent ev)
            {
              ev.getDragSourceContext().setCursor(Cursors.HAND_GRAB);
            }

            @Override
            public void dragExit(DragSourceEvent ev)
            {
              ev.getDragSourceContext().setCursor(Cursors.NOT_OK);
            }
          });
    }
  }
}
