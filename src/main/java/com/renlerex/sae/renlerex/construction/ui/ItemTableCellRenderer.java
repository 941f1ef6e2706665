/*
 * Renders Item cells in a table with the same leaf icon the tree renderer uses and with the item's
 * display name as text. Any other value is rendered as the default text with no icon.
 */
package com.renlerex.sae.renlerex.construction.ui;

import com.renlerex.sae.redox.Item;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for Item objects.
 *
 */
@ExtensionInterface
public class ItemTableCellRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = 1L;
  /**
   * Shared by all instances and used only to look up icons.
   */
  private static final ItemTreeCellRenderer treeRenderer = new ItemTreeCellRenderer();

  @Override
  public Component getTableCellRendererComponent(final JTable table,
                                                 Object value,
                                                 final boolean selected,
                                                 final boolean hasFocus,
                                                 final int row,
                                                 final int column) {
      if (value instanceof Item) {
          final Item item = (Item) value;
          setIcon(treeRenderer.getObjectLeafIcon(item));
          // The value is replaced, so the base renderer shows the display name instead of
          // toString.
          value = item.getDisplayName();
      } else {
          // The renderer component is reused for each cell, so without this reset a non-Item cell
          // would keep the previous Item's icon.
          setIcon(null);
      }
      return super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
  }

}
