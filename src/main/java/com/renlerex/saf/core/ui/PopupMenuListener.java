/*
 * Mouse listener that reacts to the platform popup trigger on an enabled component: it first
 * selects the item under the pointer in a JTable or JList, then calls the subclass's showPopup.
 * Both press and release are checked because platforms differ in which one reports the trigger.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;

@ExtensionInterface
public abstract class PopupMenuListener
    extends MouseAdapter
{

    @Override
    public void mousePressed(MouseEvent evt)
    {
        handleMouseEvent(evt);
    }

    @Override
    public void mouseReleased(MouseEvent evt)
    {
        handleMouseEvent(evt);
    }

    private void handleMouseEvent(MouseEvent evt)
    {
        if (evt.isPopupTrigger() && isSourceEnabled(evt)) {
            selectItemAtPoint(evt);
            showPopup(evt);
        }
    }

    private boolean isSourceEnabled(MouseEvent evt)
    {
        // Sources that are not components count as enabled.
        if (evt.getSource() instanceof Component) {
            Component source = (Component) evt.getSource();
            return source.isEnabled();
        } else {
            return true;
        }
    }

    private void selectItemAtPoint(MouseEvent evt)
    {
        Object source = evt.getSource();
        if (source instanceof JTable) {
            JTable table = (JTable) source;
            boolean selected = false;
            int row = table.rowAtPoint(evt.getPoint());
            // A point below the last row or outside the table yields a negative row, and nothing
            // is selected.
            if (row < 0 || row >= table.getRowCount()) {
                return;
            }
            int[] selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] == row) {
                    selected = true;
                    break;
                }
            }
            // A click on a row that is already selected keeps a multi-row selection; otherwise
            // only the clicked row is selected.
            if (!selected) {
                table.getSelectionModel().setSelectionInterval(row, row);
            }
            return;
        } else if (source instanceof JList) {
            JList<?> list = (JList<?>) source;
            int row = list.locationToIndex(evt.getPoint());
            ListModel<?> model = list.getModel();
            if (model == null || row < 0 || row >= model.getSize()) {
                return;
            }
            // Selects by value and scrolls to it; with duplicate values, the first equal element
            // is selected.
            list.setSelectedValue(model.getElementAt(row), true);
            return;
        }
    }

    /**
     * Called after the selection step; for sources other than a table or list, the selection is
     * not touched.
     */
    public abstract void showPopup(MouseEvent evt);

}
