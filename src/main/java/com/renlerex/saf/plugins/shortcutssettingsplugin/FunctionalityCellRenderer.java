package com.renlerex.saf.plugins.shortcutssettingsplugin;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the first column ("Functionality") in the shortcuts table.
 */
class FunctionalityCellRenderer
    extends DefaultTableCellRenderer
{

  private static final long serialVersionUID = 1L;


  /**
   * Constructs a new renderer.
   */
  FunctionalityCellRenderer()
  {
    setHorizontalAlignment(LEFT);
    setVerticalAlignment(TOP);
    setBorder(null);
    setOpaque(true);
  }


  /**
   * Sets the value for the cell, and updates its tooltip correspondingly.
   *
   * @param value the value to assign to the cell
   */
  @Override
  public void setValue(Object value)
  {
    super.setValue(value);
    // A null value leaves the previous tooltip in place, because one renderer instance is reused
    // for every cell.
    if (value != null) {
      setToolTipText(value.toString());
    }
  }
}
