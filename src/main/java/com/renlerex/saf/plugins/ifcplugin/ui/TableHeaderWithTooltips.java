/*
 * Table header that shows a fixed tooltip for each column index found in the given map and no
 * tooltip elsewhere. Reordering is disabled so that the index under the mouse always matches the
 * map's keys.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.saf.core.ui.SafTable;

import java.awt.event.MouseEvent;
import java.util.Map;

import org.jdesktop.swingx.JXTableHeader;

class TableHeaderWithTooltips
    extends JXTableHeader
{
  private static final long serialVersionUID = 1L;

  private final Map<Integer, String> tooltips;

  protected TableHeaderWithTooltips(SafTable table, Map<Integer, String> tooltips)
  {
    super(table.getColumnModel());
    
    this.tooltips = tooltips;
    setReorderingAllowed(false);
  }

  @Override
  public String getToolTipText(MouseEvent e)
  {
    int column = columnModel.getColumnIndexAtX(e.getPoint().x);
    // Outside any column, getColumnIndexAtX gives -1, which has no entry, so the null result means
    // no tooltip.
    return tooltips.get(column);
  }
}
