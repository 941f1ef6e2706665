/*
 * Renders a table cell whose value is a list mixing Modifier and MouseAction entries: the
 * modifiers become joined text and the first MouseAction found supplies the icon, which is drawn
 * to the right of the text.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.icons.Icons;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for mouse controls in the table.
 */
class MouseControlsCellRenderer
    extends JLabel
    implements TableCellRenderer
{
  private static final long serialVersionUID = 1L;


  /**
   * Constructs a renderer instance.
   */
  MouseControlsCellRenderer()
  {
    setFont(getFont().deriveFont((float)11));
    setHorizontalAlignment(SwingConstants.LEFT);
    setVerticalAlignment(SwingConstants.TOP);
    // Text position LEFT with a zero icon gap puts the modifier text directly before the mouse
    // icon.
    setHorizontalTextPosition(SwingConstants.LEFT);
    setIconTextGap(0);
  }


  /**
   * Sets the value of the cell renderer.
   */
  @Override
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column)
  {
    // The one label is returned for every cell, so text and icon must be cleared here or the
    // previous cell's content would show.
    if (value == null) {
      setText("");
      setIcon(null);
      return this;
    }
    ImageIcon icon = null;
    String text = "";
    if (value instanceof List) {
      List<?> list = (List<?>)value;

      StringBuilder buffer = new StringBuilder();
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i) instanceof Modifier) {
          Modifier m = (Modifier)list.get(i);
          buffer.append(m.toString());
        }
        // The separator follows every element but the last, including non-Modifier ones, so [CTRL,
        // CLICK_BUTTON1] gives the text "Ctrl + " followed by the left-click icon.
        if (i < list.size() - 1) {
          buffer.append(" + ");
        }
      }
      text = buffer.toString();
      for (Object obj : list) {
        if (obj instanceof MouseAction) {
          MouseAction ma = (MouseAction)obj;
          icon = Icons.getIcon(ma.getImageIconPath());
          break;
        }
      }
    }

    setText(text);
    setIcon(icon);
    return this;
  }
}
