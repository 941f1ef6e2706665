/*
 * Renders the location cell as the file's location, cut from the left behind a leading ellipsis
 * when it is wider than the column, with an uncut location as tooltip. The text takes the error
 * color for a missing or unconnected file and the link color for a changed file. That color is
 * kept in a field and returned by getForeground.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.ifcplugin.ModelToUpdate;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ModelPathCellRenderer
    extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  /**
   * Set on every render; null means the normal foreground chosen by the superclass is used.
   */
  private Color overrideForeground = null;

  @Override
  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
  {
    if (value instanceof ModelToUpdate)
    {
      ModelToUpdate modelToUpdate = (ModelToUpdate) value;
      Resource resource = modelToUpdate.getResource().orElse(null);

      String path = ResourceUtils.getPrettyLocation(resource, true, false);
      
      if (!path.isBlank())
      {
        FontMetrics metrics = getFontMetrics(getFont());

        // Twenty pixels are kept free, so a 120 pixel column leaves 100 pixels for the text.
        int columnWidth = table.getColumnModel().getColumn(column).getWidth() - 20;

        // Cut the path from the start so that its end stays visible
        if (metrics.stringWidth(path) > columnWidth)
        {         
          // Drops one leading character per pass until the ellipsis plus the rest fits. At least
          // one character always remains, so a very narrow column still shows the ellipsis and the
          // last character.
          while (metrics.stringWidth("..." + path) > columnWidth && path.length() > 1)
          {
            path = path.substring(1);
          }
          path = "..." + path;
        }
      }
      
      super.getTableCellRendererComponent(
          table,
          path,
          isSelected,
          hasFocus,
          row,
          column);

      // The tooltip uses the other form of the location and is never shortened.
      setToolTipText(ResourceUtils.getPrettyLocation(resource, true, true));

      ExternalFileStatus status = modelToUpdate.getStatus();
      if (status == ExternalFileStatus.MISSING || status == ExternalFileStatus.NOT_CONNECTED)
      {
        overrideForeground = ExternalFileStatusStyles.errorColor;
      }
      else if (modelToUpdate.isResourceChanged())
      {
        overrideForeground = ExternalFileStatusStyles.linkColor;
      }
      else
      {
        overrideForeground = null;
      }

      return this;
    }
    else
    {
      return super.getTableCellRendererComponent(
          table,
          null,
          isSelected,
          hasFocus,
          row,
          column);
    }
  }

  /**
   * Overriding the getter lets the status color win over any foreground the superclass sets,
   * including the selection foreground.
   */
  @Override
  public Color getForeground()
  {
    return overrideForeground != null ? overrideForeground : super.getForeground();
  }
}
