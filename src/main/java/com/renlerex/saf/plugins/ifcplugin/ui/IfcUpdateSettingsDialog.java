/*
 * Shows a dialog that lists each non-deleted model passed in as a table row, where the user picks
 * its update strategy and can point it to a different file. Rows are ModelToUpdate entries held by
 * UpdateTableModel. The check boxes, the popup actions and the browse clicks change these row
 * objects, and every table change recomputes the two header check boxes. The real models are only
 * touched in okPressed, which writes each row's strategy and chosen file back. Without the model
 * update license, an upsell banner sits above the table, and the OK button, table and header boxes
 * are disabled.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.UpdateStrategy;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.ModelToUpdate;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.bouncycastle.util.Arrays;

@ExtensionInterface
public class IfcUpdateSettingsDialog
    extends AbstractUpdateDialog
{
  private static final long serialVersionUID = 1L;

  /**
   * Created lazily by getTable. updateHeaderCheckBoxes and maxNameWidth read this field directly,
   * so they need getTable to have run first.
   */
  private SafTable table = null;

  /**
   * Owns the row list, which the constructor fills before the table exists so that column widths
   * can be measured from the model names.
   */
  private final UpdateTableModel tableModel = new UpdateTableModel();

  /**
   * The three strategy actions appear in the table's popup menu, and rowSelected enables them only
   * while rows are selected.
   */
  private final SetStrategyAction setToAutomaticAction = new SetStrategyAction(
      UpdateStrategy.AUTOMATIC, "IfcUpdateDialog.SetToAutomaticAction");

  private final SetStrategyAction setToPromptAction = new SetStrategyAction(
      UpdateStrategy.PROMPT_FOR_UPDATE, "IfcUpdateDialog.SetToPromptAction");

  private final SetStrategyAction setToDontUpdateAction = new SetStrategyAction(
      UpdateStrategy.DONT_UPDATE, "IfcUpdateDialog.SetToDontUpdateAction");

  private JComponent mainPanel = null;

  private SafPanel customButtonPanel = null;

  /**
   * Header icons for the prompt and automatic columns. Their selected state shows whether every
   * row uses that strategy, and their width fixes the width of those columns.
   */
  private final transient StrategyCheckBoxIcon promptIcon = new StrategyCheckBoxIcon(
      UpdateStrategy.PROMPT_FOR_UPDATE);

  private final transient StrategyCheckBoxIcon automaticIcon = new StrategyCheckBoxIcon(
      UpdateStrategy.AUTOMATIC);

  /**
   * Kept so that applyLicenseRestrictions can disable the header check boxes; null until getTable
   * builds them.
   */
  private CheckBoxHeaderRenderer automaticHeaderRenderer;

  private CheckBoxHeaderRenderer promptHeaderRenderer;

  public IfcUpdateSettingsDialog(Collection<SModel> models)
  {
    super(
        IfcPlugin.getInstance().getString("IfcUpdateDialog.MODEL_UPDATE_SETTINGS"), models);

    // Deleted models get no row, so the row count can be smaller than the number of models passed
    // in.
    for (SModel model : getModels())
    {
      if (!model.isDeleted())
      {
        tableModel.rows.add(new ModelToUpdate(model));
      }
    }

    // updateHeaderCheckBoxes and applyLicenseRestrictions act on the table and header renderers,
    // so they run after initialize; applyLicenseRestrictions also tolerates a null table or
    // renderer.
    initialize();
    updateHeaderCheckBoxes();
    applyLicenseRestrictions();
  }

  /**
   * Does nothing when the license requirement holds. Otherwise it disables OK, the table and both
   * header check boxes, skipping any of these not yet created.
   */
  private void applyLicenseRestrictions()
  {
    if (!LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied())
    {
      getOkButton().setEnabled(false);
      if (table != null)
      {
        table.setEnabled(false);
      }

      if (promptHeaderRenderer != null)
      {
        promptHeaderRenderer.setEnabled(false);
      }

      if (automaticHeaderRenderer != null)
      {
        automaticHeaderRenderer.setEnabled(false);
      }
    }
  }

  @Override
  protected JComponent getCustomComponent()
  {
    // Built once and cached. Without the license, the scroll pane is wrapped in a panel with the
    // upsell banner on top; otherwise the scroll pane itself is the custom component.
    if (mainPanel == null)
    {
      JComponent tableScrollPane = Ui.createScrollPane(getTable());
      tableScrollPane.setPreferredSize(new Dimension(800, 500));
      if (!LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied())
      {
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(new UpsellBanner(), BorderLayout.NORTH);
        mainPanel.add(tableScrollPane, BorderLayout.CENTER);
      }
      else
      {
        mainPanel = tableScrollPane;
      }
    }

    return mainPanel;
  }

  @Override
  protected final JPanel getButtonPanel()
  {
    // Built once: the dialog buttons sit in an equal-width grid on the right with 5 pixel gaps,
    // and a find and replace button sits on the left.
    if (customButtonPanel == null)
    {
      List<JButton> buttons = getButtons();
      SafPanel buttonsPanel = new SafPanel(new GridLayout(1, buttons.size(), 5, 0));
      for (JButton button : buttons)
      {
        buttonsPanel.add(button);
      }

      customButtonPanel = new SafPanel(new BorderLayout());
      customButtonPanel.add(buttonsPanel, BorderLayout.EAST);
      JButton findAndReplaceButton = new JButton(getFindReplaceAction());
      customButtonPanel.add(findAndReplaceButton, BorderLayout.WEST);
    }

    return customButtonPanel;
  }

  @Override
  protected AbstractTableModel getTableModel()
  {
    return tableModel;
  }

  @Override
  protected ModelToUpdate getModelToUpdateAt(int row)
  {
    return tableModel.getRow(row);
  }

  @Override
  protected SafTable getTable()
  {
    if (table == null)
    {
      table = new SafTable(tableModel);
      // The keys are the model indexes of the automatic and prompt columns. They match view
      // positions because TableHeaderWithTooltips disables column reordering.
      Map<Integer, String> headerTooltips = Map.of(
          3, UpdateStrategy.AUTOMATIC.getToolTip(), 
          4, UpdateStrategy.PROMPT_FOR_UPDATE.getToolTip());
      table.setTableHeader(new TableHeaderWithTooltips(table, headerTooltips));
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      TableColumnModel columnModel = table.getColumnModel();

      TableColumn modelNameColumn = columnModel.getColumn(0);
      // The name column starts 70 pixels wider than the longest model name and may grow to 150
      // pixels past it; a longest name of 200 pixels gives width 270 and maximum 350. maxNameWidth
      // reads the table field, which is already assigned at this point.
      modelNameColumn.setWidth(maxNameWidth() + 70);
      modelNameColumn.setPreferredWidth(maxNameWidth() + 70);
      modelNameColumn.setMaxWidth(maxNameWidth() + 150);

      // Column 2 holds only the browse icon, so it is fixed at 40 pixels.
      TableColumn locationColumn = columnModel.getColumn(2);
      locationColumn.setMinWidth(40);
      locationColumn.setMaxWidth(40);

      // Double row height leaves room for two-line cells.
      table.setRowHeight(Theme.getTableRowHeight() * 2);

      // Both check box columns are locked to the width of their header icon.
      int promptIconWidth = promptIcon.getIconWidth();
      TableColumn promptColumn = columnModel.getColumn(4);
      promptColumn.setMaxWidth(promptIconWidth);
      promptColumn.setMinWidth(promptIconWidth);
      promptHeaderRenderer = new CheckBoxHeaderRenderer(
          table, 4, UpdateTableModel.editableColumns, promptIcon);
      promptColumn.setHeaderRenderer(promptHeaderRenderer);

      int automaticIconWidth = automaticIcon.getIconWidth();
      // Column 3 shows the AUTOMATIC check box, so it takes the automatic icon's width and header
      // renderer.
      TableColumn dontUpdateColumn = columnModel.getColumn(3);
      dontUpdateColumn.setMaxWidth(automaticIconWidth);
      dontUpdateColumn.setMinWidth(automaticIconWidth);
      automaticHeaderRenderer = new CheckBoxHeaderRenderer(
          table, 3, UpdateTableModel.editableColumns, automaticIcon);
      dontUpdateColumn.setHeaderRenderer(automaticHeaderRenderer);

      table.addHighlighter(createMissingHighlighter());

      table.setDefaultEditor(Boolean.class, createCheckBoxEditor());
      table.setDefaultRenderer(Boolean.class, new CheckBoxCellRenderer());

      table.setDefaultRenderer(SModel.class, new ModelNameCellRenderer());

      table.setDefaultRenderer(Resource.class, new ModelPathCellRenderer());

      table.setDefaultRenderer(Icon.class, createBrowseIconCellRenderer());

      JPopupMenu popupMenu = new JPopupMenu();
      popupMenu.add(setToAutomaticAction);
      popupMenu.add(setToPromptAction);
      popupMenu.add(setToDontUpdateAction);
      popupMenu.addSeparator();
      popupMenu.add(getFindReplaceAction());
      popupMenu.addSeparator();
      popupMenu.add(getCopyAction());

      // Any model change, whether from a check box, a popup action or a browsed file, recomputes
      // the header check boxes.
      table.getModel().addTableModelListener(ev -> updateHeaderCheckBoxes());

      table.getSelectionModel().addListSelectionListener(this::rowSelected);

      table.addMouseListener(new PopupMenuListener()
      {
        @Override
        public void showPopup(MouseEvent e)
        {
          popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
          // columnAtPoint gives a view index; because reordering is disabled, it equals the model
          // column numbers tested below.
          int column = table.columnAtPoint(e.getPoint());
          boolean left = SwingUtilities.isLeftMouseButton(e);
          int clickCount = e.getClickCount();

          // A single click on the browse icon or a double click on the location opens the file chooser
          if (column == 2 && left && clickCount > 0)
          {
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0)
            {
              browseModelFile(row);
            }
          }
          else if (column == 1 && left && clickCount > 1)
          {
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0)
            {
              browseModelFile(row);
            }
          }
        }
      });

      Ui.mapAction(table, getCopyAction(), 1);
    }

    return table;
  }

  /**
   * Scans column 0, whose value is the ModelToUpdate itself, and returns the pixel width of the
   * longest model name in the table's font, or 0 for an empty table.
   */
  private int maxNameWidth()
  {
    int maxWidth = 0;
    for (int i = 0; i < table.getRowCount(); i++)
    {
      Object value = table.getValueAt(i, 0);
      if (value instanceof ModelToUpdate)
      {
        ModelToUpdate modelToUpdate = (ModelToUpdate) value;
        String name = modelToUpdate.getModel().getName();
        int width = table.getFontMetrics(table.getFont()).stringWidth(name);
        if (width > maxWidth)
        {
          maxWidth = width;
        }
      }
    }
    return maxWidth;
  }

  /**
   * A header box is selected only when every row has its strategy. Rows AUTOMATIC, AUTOMATIC,
   * DONT_UPDATE leave both false, and with no rows both stay true. The header is repainted because
   * its renderers draw these icons.
   */
  private void updateHeaderCheckBoxes()
  {
    boolean allPrompt = true;
    boolean allAutomatic = true;

    for (int row = 0; row < table.getRowCount(); row++)
    {
      ModelToUpdate model = getModelToUpdateAt(row);
      UpdateStrategy strategy = model.getUpdateStrategy();

      allPrompt &= strategy == UpdateStrategy.PROMPT_FOR_UPDATE;
      allAutomatic &= strategy == UpdateStrategy.AUTOMATIC;
    }

    promptIcon.setSelected(allPrompt);
    automaticIcon.setSelected(allAutomatic);
    table.getTableHeader().repaint();
  }

  @Override
  protected void rowSelected(ListSelectionEvent e)
  {
    // Intermediate events are skipped while the selection is still changing, so the actions are
    // updated once per finished change.
    if (e.getValueIsAdjusting())
    {
      return;
    }

    super.rowSelected(e);

    boolean isSelection = table.getSelectedRows().length > 0;

    setToAutomaticAction.setEnabled(isSelection);
    setToPromptAction.setEnabled(isSelection);
    setToDontUpdateAction.setEnabled(isSelection);
  }

  /**
   * Returns without change when getNewFile yields no file.
   */
  private void browseModelFile(int row)
  {
    Optional<Resource> newFile = getNewFile(row);
    if (newFile.isEmpty())
    {
      return;
    }
    setModelResource(row, newFile.get());
  }

  /**
   * A file name rejected by the add-file filter only produces a message. An accepted file is
   * applied to the row only when both duplicate checks return false, and the row update event
   * repaints the cell and refreshes the header boxes.
   */
  private void setModelResource(int row, Resource resource)
  {
    String resourceName = resource.getName();

    if (!ProductModelHandlingPlugin.ADD_FILE_FILTER.acceptName(resourceName))
    {
      showMessage("IfcUpdateDialog.INVALID_BROWSED_FILE", resourceName);
    }
    else if (
        !warnIfIsAlreadyInTable(resource)
            && !warnIfIsAlreadyInModels(resource))
    {
      ModelToUpdate modelToUpdate = getModelToUpdateAt(row);
      modelToUpdate.setResource(resource);
      getTableModel().fireTableRowsUpdated(row, row);
    }
  }

  @Override
  protected void okPressed()
  {
    // The flags collect, with |=, whether any row reported a change, so each follow-up step runs
    // at most once after the loop.
    boolean modelModified = false;
    boolean importedFileModified = false;

    for (int i = 0; i < getTable().getRowCount(); i++)
    {
      ModelToUpdate pair = getModelToUpdateAt(i);
      SModel model = pair.getModel();
      modelModified |= model.setUpdateStrategy(pair.getUpdateStrategy());
      Optional<Resource> newResource = pair.getResource();
      if (newResource.isPresent())
      {
        importedFileModified |= ProductModelHandlingPlugin.updateImportedFile(model,
            newResource.get());
      }
    }

    // The models to update are refreshed once, after all imported files are updated, rather than
    // per row.
    if (importedFileModified)
    {
      IfcPlugin.getInstance().refreshModelsToUpdate();
    }

    if (modelModified)
    {
      ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    super.okPressed();
  }

  /**
   * Popup action that sets one strategy on every selected row. It does nothing without the model
   * update license, even when enabled.
   */
  private class SetStrategyAction
      extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;

    private final UpdateStrategy strategy;

    SetStrategyAction(UpdateStrategy strategy, String text)
    {
      super(text, IfcPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
      this.strategy = strategy;

      // Starts enabled only with the license; rowSelected later sets enabled from whether any rows
      // are selected.
      setEnabled(LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied());
    }

    @Override
    public void performAction(ActionEvent e)
    {
      if (!LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied())
      {
        return;
      }

      // Read before fireTableDataChanged, whose event clears the selection.
      int[] selectedRows = table.getSelectedRows();
      if (selectedRows.length > 0)
      {
        for (int row : selectedRows)
        {
          tableModel.getRow(row).setUpdateStrategy(strategy);
        }

        tableModel.fireTableDataChanged();
      }
      // Restore the selection cleared by the data change event
      for (int row : selectedRows)
      {
        table.addRowSelectionInterval(row, row);
      }
    }
  }

  /**
   * Five columns: name, location, browse icon, automatic check box and prompt check box. Columns 0
   * and 1 return the whole ModelToUpdate so the renderers can read model, resource and status. The
   * row list is accessed under its own lock.
   */
  private static class UpdateTableModel
      extends AbstractTableModel
  {
    private static final long serialVersionUID = 1L;

    /**
     * Shared with the header check box renderers; only these columns accept edits.
     */
    private static final int[] editableColumns = { 3, 4 };

    private static final String nameColumnName;

    private static final String locationColumnName;

    /**
     * Column names are loaded once, when the class is initialized, which requires the plugin
     * instance to exist.
     */
    static
    {
      ResourceBundle resources = IfcPlugin.getInstance().getResources();

      nameColumnName = resources.getString("IfcUpdateDialog.MODEL_COLUMN_NAME");
      locationColumnName = resources.getString("IfcUpdateDialog.LOCATION_COLUMN_NAME");
    }

    private static boolean isEditableColumn(int columnIndex)
    {
      return Arrays.contains(editableColumns, columnIndex);
    }

    private final List<ModelToUpdate> rows = new ArrayList<>();

    @Override
    public int getRowCount()
    {
      synchronized (rows)
      {
        return rows.size();
      }
    }

    @Override
    public int getColumnCount()
    {
      return 5;
    }

    @Override
    public String getColumnName(int column)
    {
      switch (column)
      {
        case 0:
          return nameColumnName;
        case 1:
          return locationColumnName;
        // The icon and check box columns have no text title; the check box headers are drawn by
        // their renderers.
        default:
          return "";
      }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
      switch (columnIndex)
      {
        case 0:
          return SModel.class;
        case 1:
          return Resource.class;
        case 2:
          return Icon.class;
        case 3:
        case 4:
          return Boolean.class;
        default:
          return String.class;
      }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      ModelToUpdate row = getRow(rowIndex);
      UpdateStrategy strategy = row.getUpdateStrategy();
      
      switch (columnIndex)
      {
        case 0:
          return row;
        case 1:
          return row;
        case 2:
          // The browse column carries no data; clicks on it are handled by the table's mouse
          // listener.
          return null;
        case 3:
          // The two check boxes are exclusive views of one strategy, and DONT_UPDATE shows both
          // unchecked.
          return strategy == UpdateStrategy.AUTOMATIC;
        case 4:
          return strategy == UpdateStrategy.PROMPT_FOR_UPDATE;
        default:
          return row;
      }
    }

    private ModelToUpdate getRow(int rowIndex)
    {
      synchronized (rows)
      {
        return rows.get(rowIndex);
      }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return isEditableColumn(columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      if (!isCellEditable(rowIndex, columnIndex))
      {
        return;
      }

      synchronized (rows)
      {
        ModelToUpdate row = rows.get(rowIndex);

        // Anything other than Boolean.TRUE, including null, counts as unchecked.
        boolean select = Boolean.TRUE.equals(aValue);

        // Checking a box sets its strategy, which clears the other box, and unchecking either box
        // sets DONT_UPDATE. Unchecking prompt on a PROMPT_FOR_UPDATE row therefore leaves both
        // boxes unchecked.
        switch (columnIndex)
        {
          case 3:
            row.setUpdateStrategy(select ? UpdateStrategy.AUTOMATIC : UpdateStrategy.DONT_UPDATE);
            break;
          case 4:
            row.setUpdateStrategy(
                select ? UpdateStrategy.PROMPT_FOR_UPDATE : UpdateStrategy.DONT_UPDATE);
            break;
        }
      }

      // Fired outside the lock; the table's model listener then refreshes the header boxes.
      fireTableRowsUpdated(rowIndex, rowIndex);
    }
  }
}
