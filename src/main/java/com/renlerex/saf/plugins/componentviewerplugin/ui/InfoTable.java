/*
 * Table with multiple-interval selection that gets drag support when its model is a
 * RowPropertySource. The model then decides which rows show the drag icon and which property
 * references are dragged for the selected rows.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.ui.dnd.DragAndDropIconSupport;
import com.renlerex.saf.core.ui.SafTable;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A table with drag support for models that provide property references for their rows.
 */
class InfoTable extends SafTable
{
    private static final long serialVersionUID = 1L;

    public InfoTable(TableModel model, int componentType)
    {
        super(model, componentType);

        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        if (model instanceof RowPropertySource) {
            RowPropertySource source = (RowPropertySource) model;

            // A row counts as draggable for the icon only when the model yields at least one
            // reference for that single row.
            DragAndDropIconSupport dndIconSupport =
                    new DragAndDropIconSupport((row) -> !source.getSelectedReferences(new int[] { row }).isEmpty());
            addMouseListener(dndIconSupport);
            addMouseMotionListener(dndIconSupport);
            // The supplier reads getSelectedRows when it is invoked, not when it is installed, so
            // it follows the current selection.
            TableDragHandler.install(source, this,
                () ->
                    source.getSelectedReferences(getSelectedRows())
            );
        }
    }
}
