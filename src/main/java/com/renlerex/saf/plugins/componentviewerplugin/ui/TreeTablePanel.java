package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;

/**
 * Scroll pane around a tree table of a {@link ComponentViewTableModel2}.
 */
@SuppressFBWarnings(value = {"MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR",
                             "SEC_SIDE_EFFECT_CONSTRUCTOR"})
final class TreeTablePanel
{

  private final JScrollPane scrollPane;

  /**
   * Create table for the given model.
   *
   * @param model the data model.
   */
  TreeTablePanel(ComponentViewTableModel2 model)
  {
    // The table is not kept in a field; the scroll pane and its mouse listener hold it.
    InfoTreeTable table = new InfoTreeTable(model);
    scrollPane = Ui.createScrollPane(table, -1, false);

    // Add popup menu if the menu is available.
    if (InfoPopupMenu.isAnyLicenseSatisfied()) {
      table.addMouseListener(new PopupMenuListener()
          {
            @Override
            public void showPopup(MouseEvent evt)
            {
              SafPopupMenu popup = new InfoPopupMenu(
                  model, table::getSelectedPropertyReferences);
              // Empty menus are not shown.
              if (popup.getComponentCount() > 0) {
                popup.show(evt.getComponent(), evt.getX(), evt.getY());
              }
            }
          });
    }
  }

  JScrollPane getScrollPane()
  {
    return scrollPane;
  }
}
