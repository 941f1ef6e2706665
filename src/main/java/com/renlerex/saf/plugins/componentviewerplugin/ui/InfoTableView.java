/*
 * Puts a table model into an InfoTable inside a scroll pane. It wires a calculator editor and a
 * value renderer for property cells, attaches an ExcelAdapter, and adds a popup menu when the
 * model is a RowPropertySource and the menu's license check passes. The view also listens to its
 * own row selection. Once a selection settles, the properties in column 1 of the selected rows
 * that their parent entity can visualize are drawn in the 3D scene. The previous rows and parent
 * class are remembered to decide whether earlier property visualizations must be removed first.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.ui.ExcelAdapter;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

final class InfoTableView
    implements ListSelectionListener
{

  /**
   * Static, so every InfoTableView shares the same editor and renderer instance.
   */
  private static final PropertyCalculatorEditor calculatorEditor = new PropertyCalculatorEditor();
  private static final ValueCellRenderer valueRenderer = new ValueCellRenderer();

  final SafTable table;
  private final JScrollPane scrollPane;
  /**
   * Starts empty and null, so the first handled selection never matches and always clears older
   * visualizations.
   */
  private int[] lastSelectedRows = new int[0];
  private Class< ? > lastParentClass = null;

  InfoTableView(TableModel model)
  {
    table = new InfoTable(model, 1);
    scrollPane = Ui.createScrollPane(table, -1, false);

    table.setDefaultEditor(Property.class, calculatorEditor);

    table.setDefaultRenderer(Property.class, valueRenderer);
    // Registering for Object as well makes the renderer handle cells whose column class is not
    // Property.
    table.setDefaultRenderer(Object.class, valueRenderer);

    table.getSelectionModel().addListSelectionListener(this);

    new ExcelAdapter(table, true, false);

    // Add popup menu to table if the model exposes the properties of its rows and the menu is
    // available.
    if (model instanceof RowPropertySource && InfoPopupMenu.isAnyLicenseSatisfied()) {
      RowPropertySource source = (RowPropertySource) model;
      table.addMouseListener(new PopupMenuListener()
          {
            @Override
            public void showPopup(MouseEvent evt)
            {
              // The lambda calls table.getSelectedRows() each time it runs, rather than capturing
              // the rows when the popup is built.
              SafPopupMenu popup = new InfoPopupMenu(
                  source, () -> source.getSelectedReferences(table.getSelectedRows()));
              // A menu with no items is not shown.
              if (popup.getComponentCount() > 0) {
                popup.show(evt.getComponent(), evt.getX(), evt.getY());
              }
            }
          });
    }
  }

  public JScrollPane getScrollPane()
  {
    return scrollPane;
  }

  public SafTable getTable()
  {
    return table;
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    // Intermediate events fired while the selection is still being adjusted are skipped, so only
    // the settled selection is handled.
    if (e.getValueIsAdjusting()) {
      return;
    }

    int[] selectedRows = table.getSelectedRows();

    if (selectedRows.length == 0) {
      return;
    }

    Set<Property< ? >> selectedProperties = new HashSet<>();
    for (int row : selectedRows) {
      // Column 1 is read through the table using view row indices. Only cells that hold a Property
      // are collected.
      Object pv = table.getValueAt(row, 1);
      if (pv instanceof Property) {
        selectedProperties.add((Property< ? >) pv);
      }
    }

    if (selectedProperties.isEmpty()) {
      return;
    }

    // The parent of whichever property the HashSet yields first decides the entity. All selected
    // properties are then checked only against that entity.
    Item parent = selectedProperties.iterator().next().getParent();
    if (parent instanceof Entity) {
      Entity component = (Entity) parent;
      for (Iterator<Property< ? >> it = selectedProperties.iterator(); it.hasNext(); ) {
        Property< ? > prop = it.next();
        if (!component.isVisualizableProperty(prop)) {
          it.remove();
        }
      }

      // Only visualize if some properties remain
      if (!selectedProperties.isEmpty()) {
        String visualizationId = "VisualizeProperties";
        String pattern = "*" + visualizationId + "*";
        // Earlier visualizations and overlays matching the pattern are removed only when the
        // selected rows or the parent's class changed. Selecting rows [2, 3] again under the same
        // kind of parent keeps them in place before redrawing.
        if (!Arrays.equals(selectedRows, lastSelectedRows) || lastParentClass != parent.getClass()) {
          SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
          sceneModel.removeTemporaryVisualizationWithPattern(pattern);
          sceneModel.removeOverlaysWithPattern(pattern);
        }

        // The entity is shown transparently first. Then the remaining properties are visualized
        // under the id that the pattern above matches.
        VisualizationPlugin.getInstance().visualize(new TransparentVisualizationTask(component));
        component.visualizeProperties(selectedProperties, visualizationId);
      }
    }

    // Recorded even when the parent is not an Entity or no property was visualizable. The early
    // returns above leave the previous values untouched.
    lastParentClass = parent.getClass();
    lastSelectedRows = selectedRows;
  }
}
