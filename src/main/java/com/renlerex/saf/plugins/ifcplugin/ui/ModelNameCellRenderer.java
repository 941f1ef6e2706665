/*
 * Renders the model name cell as the model's display name with its icon, in a font one point
 * larger, with the file name as tooltip. The text takes the error color when the file is missing
 * or not connected, and any value other than a ModelToUpdate renders as an empty cell.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.saf.plugins.ifcplugin.ModelToUpdate;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ModelNameCellRenderer
    extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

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
      
      // The superclass call resets font and colors from the table on every call. This keeps the
      // one-point increase below from growing across repaints and the error color from carrying
      // over to later rows.
      super.getTableCellRendererComponent(
          table,
          modelToUpdate.getModel().getDisplayName(),
          isSelected,
          hasFocus,
          row,
          column);
      setFont(getFont().deriveFont(getFont().getSize() + 1f));
      setIcon(modelToUpdate.getModel().getIcon());

      ExternalFileStatus status = modelToUpdate.getStatus();
      if (status == ExternalFileStatus.MISSING || status == ExternalFileStatus.NOT_CONNECTED)
      {
        setForeground(ExternalFileStatusStyles.errorColor);
      }
      
      // A null tooltip removes the tooltip when the row has no file.
      setToolTipText(modelToUpdate.getResource().map(Resource::getName).orElse(null));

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
}
