/*
 * Renders the resource version column. A tree node cell whose user object is a model with an
 * external file that has a version shows that version; every other cell is blank.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;

import java.awt.Component;
import java.util.Optional;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * {@code TableCellRenderer} for resource version number column.
 */
class ResourceVersionNumberRenderer
    extends DefaultTableCellRenderer {

  private static final long serialVersionUID = -1L;

  @Override
  public Component getTableCellRendererComponent(JTable table,
      Object value, boolean selected, boolean focused, int row, int column) {
    // An empty result passes null, which DefaultTableCellRenderer shows as empty text.
    var text = getVersionText(value);
    return super.getTableCellRendererComponent(
        table, text.orElse(null), selected, focused, row, column);
  }

  /**
   * Unwraps node, then model, then external file, then version, returning empty at the first step
   * that fails.
   */
  private Optional<String> getVersionText(Object value) {
    if (value instanceof IObjectTreeTableNode node) {
      Object object = node.getUserObject();
      if (object instanceof SModel model) {
        Optional<ExternalFile> file = model.getExternalFile();
        if (file.isEmpty()) {
          return Optional.empty();
        }
        Optional<String> version = file.get().getVersion();
        if (version.isPresent()) {
          return version;
        }
      }
    }
    return Optional.empty();
  }
}
