/*
 * Renders a table cell by formatting its value with the shared unit settings' date-time format, or
 * shows empty text for null.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.smc.api.SMC;

import javax.swing.table.DefaultTableCellRenderer;

public class DateCellRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  @Override
  protected void setValue(final Object value)
  {
    setText(value == null ? "" : SMC.getSettings().getUnitSettings().getDateTimeFormat().format(value));
  }
}
