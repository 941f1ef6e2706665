/*
 * Base renderer for cells that show either two stacked labels in a panel or one single label. The
 * superclass call prepares this label's size and colors for the cell, and these are then copied to
 * the panel and the single-row label. Subclasses fill the labels and choose which component to
 * return.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

abstract class TwoRowCellRenderer
    extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  /**
   * Copying size and colors makes the returned component follow the selection highlighting this
   * label received.
   */
  private static void copyAppearance(Component from, Component to)
  {
    to.setSize(from.getSize());
    to.setBackground(from.getBackground());
    to.setForeground(from.getForeground());
  }

  protected final JPanel panel = new JPanel(new BorderLayout(0, 5));
  protected final JLabel row1 = new JLabel();
  protected final JLabel row2 = new JLabel();
  protected final JLabel singleRow = new JLabel();

  protected TwoRowCellRenderer()
  {
    panel.setOpaque(true);

    panel.add(row1, BorderLayout.NORTH);
    panel.add(row2, BorderLayout.SOUTH);

    singleRow.setOpaque(true);

    // The first label gets top padding and the second bottom padding, with the 5 pixel layout gap
    // between them.
    row1.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
    row2.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 0));
    singleRow.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
  }

  @Override
  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    copyAppearance(this, panel);
    copyAppearance(this, singleRow);

    return panel;
  }
}
