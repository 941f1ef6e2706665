/*
 * Renders a version cell from a ModelToUpdate value. A MODIFIED model with a file version shows
 * two rows: the model version above the file version, which is in the link color with a refresh
 * icon. A MODIFIED model without a file version shows only the model version with the refresh
 * icon. Any other status shows the model version with that status's icon and color.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.saf.plugins.ifcplugin.ModelToUpdate;

import java.awt.Component;

import javax.swing.JTable;

class VersionCellRenderer
    extends TwoRowCellRenderer
{
  @Override
  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
  {
    // The text is empty because the real text goes into the child labels; this call only sets size
    // and colors.
    super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);

    // Any value that is not a ModelToUpdate throws ClassCastException here.
    ModelToUpdate modelToUpdate = (ModelToUpdate) value;

    String modelVersionString = modelToUpdate.getModelVersionString().orElse("");
    String resourceVersionString = modelToUpdate.getResourceVersionString().orElse("");
    ExternalFileStatus status = modelToUpdate.getStatus();

    if (status == ExternalFileStatus.MODIFIED)
    {
      if (resourceVersionString.isEmpty())
      {
        singleRow.setText(modelVersionString);
        singleRow.setIcon(ExternalFileStatusStyles.refreshIcon);
        return singleRow;
      }

      row1.setText(modelVersionString);
      row1.setIcon(ExternalFileStatusStyles.blankIcon);

      row2.setText(resourceVersionString);
      row2.setIcon(ExternalFileStatusStyles.refreshIcon);
      row2.setForeground(ExternalFileStatusStyles.linkColor);

      return panel;
    }

    singleRow.setIcon(ExternalFileStatusStyles.getStatusIcon(status));
    singleRow.setText(modelVersionString);
    // This replaces the foreground copied from the selection state in the superclass step.
    singleRow.setForeground(ExternalFileStatusStyles.getStatusColor(status));
    return singleRow;
  }
}
