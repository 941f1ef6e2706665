/*
 * A Swing panel for editing an ordered list of plugin tasks: a two-column table shows each task's
 * icon and name plus an edit icon, with buttons beside it to insert, remove and move tasks up or
 * down. Subclasses get changes through the abstract callbacks: taskChanged for an edited task and
 * tasksChanged for the list itself. setTasks must run before any action or getTasks, because it
 * creates the TaskTableModel whose task list every action reads and changes. Insert opens a
 * reusable picker listing the tasks from getDefaultTasks that are not already in the table, and
 * its buttons can create new tasks through NewTaskAction.newTasks. Editing goes through
 * TaskEditor, which opens a TaskEditDialog on the task's custom panel.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.GenericPluginTask;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.EnumerationInputTask;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.UserInputTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Base class for components that can edit sets of plugin tasks.
 */
@ExtensionInterface
public abstract class PluginTaskEditorPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Shared by every instance: shown in the second table column for editable tasks and on the
   * TaskEditor button.
   */
  private static final Icon editIcon = Icons.getIcon("/icons/toolbar/edit_16x16.png");

  private final InsertTaskAction insertTaskAction = new InsertTaskAction();

  /**
   * Null until setTasks runs, and replaced on each call; its tasks list is the backing store that
   * the outer class reads and changes directly.
   */
  private TaskTableModel tableModel;

  /**
   * The full pool of tasks the insert dialog can offer, kept by reference from setTasks.
   */
  private Collection<PluginTask> defaultTasks;

  private final SafTable mainTaskTable = new SafTable();

  private final RemoveTaskAction removeTaskAction = new RemoveTaskAction();

  /**
   * Reads column 0 of each selected row, so the result follows selection order; with no selection
   * it returns an immutable empty list, which callers test with isEmpty or size.
   */
  private static Collection<PluginTask> getSelectedTasks(final SafTable safTable) {
    final int[] selectedRows = safTable.getSelectedRows();
    if (selectedRows.length > 0) {
      final ArrayList<PluginTask> result = new ArrayList<>(selectedRows.length);
      for (final int i : selectedRows) {
        result.add((PluginTask) safTable.getValueAt(i, 0));
      }
      return result;
    }
    return Collections.emptyList();
  }

  /**
   * Creates a GenericPluginTask with a localized default name and description and shows it in an
   * "add" TaskEditDialog; if the dialog is not confirmed, the task is dropped.
   */
  private final class AddGenericTaskAction extends NewTaskAction {

    private static final long serialVersionUID = 1L;

    private AddGenericTaskAction() {
      super("PluginTaskEditorPanel.AddGenericTaskAction", Application.getResources());
    }

    @Override
    public Collection<PluginTask> newTasks(final ActionEvent e) {
      final String name = Application.getResources().getString("PluginTaskEditorPanel.TaskName");
      final String description = Application.getResources().getString(
          "PluginTaskEditorPanel.TaskDesc");
      // The task exists before the dialog opens so that its custom panel has an object to commit
      // into when OK is pressed.
      final GenericPluginTask task = new GenericPluginTask(name, description);
      final TaskEditDialog dialog = new TaskEditDialog(task, true);
      Ui.setLocationRelativeToComponent(dialog, getWindowComponentFromEvent(e), 0.5, 0.5, true);
      dialog.setVisible(true);
      // Only the OK button returns the task. Any other result gives an empty list, and the
      // caller skips empty lists.
      if (dialog.getButton() == TaskEditDialog.OK_BUTTON) {
        return Arrays.<PluginTask>asList(task);
      }
      return Collections.emptyList();
    }
  }

  /**
   * Same flow as AddGenericTaskAction, but it starts from a new EnumerationInputTask.
   */
  private final class AddUserInputTaskAction extends NewTaskAction {

    private static final long serialVersionUID = 1L;

    private AddUserInputTaskAction() {
      super("PluginTaskEditorPanel.AddUserInputTaskAction", Application.getResources());
    }

    @Override
    public Collection<PluginTask> newTasks(final ActionEvent e) {
      // A fresh task on each click, so a cancelled dialog leaves nothing behind.
      final EnumerationInputTask task = new EnumerationInputTask();
      final TaskEditDialog dialog = new TaskEditDialog(task, true);
      Ui.setLocationRelativeToComponent(dialog, getWindowComponentFromEvent(e), 0.5, 0.5, true);
      dialog.setVisible(true);
      if (dialog.getButton() == TaskEditDialog.OK_BUTTON) {
        return Arrays.<PluginTask>asList(task);
      }
      return Collections.emptyList();
    }
  }

  /**
   * Builds a new list on each call of the creation buttons shown in AllTasksDialog; subclasses can
   * override it to offer other task kinds, and each returned action becomes one button.
   */
  protected ArrayList<NewTaskAction> getNewTaskActions() {
    final ArrayList<NewTaskAction> actions = new ArrayList<>();
    actions.add(addGenericAction);
    actions.add(addUserInputTaskAction);
    return actions;
  }

  /** The "Add" action that allows users to create new custom tasks. */
  private final AddGenericTaskAction addGenericAction = new AddGenericTaskAction();

  /**
   * The "Add" action that allows users to add custom user input task.
   */
  private final AddUserInputTaskAction addUserInputTaskAction = new AddUserInputTaskAction();

  /**
   * The picker that InsertTaskAction opens. Its own one-column, non-editable model means addTasks
   * never calls tasksChanged here, so nothing reaches subclasses until OK copies the selected
   * tasks into the main model.
   */
  private final class AllTasksDialog extends OkCancelDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final TaskTableModel tableModel = new TaskTableModel(false, false);

    private final SafTable taskTable = new SafTable(tableModel);

    public AllTasksDialog() {
      super(SwingUtilities.getWindowAncestor(PluginTaskEditorPanel.this),
          Application.getResources().getString("PluginTaskEditorPanel.SELECT_TASKS_FROM_DIALOGBOX"));
      // Several ranges can be selected so that several tasks can be inserted at once.
      taskTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      taskTable.setEditable(false);
      taskTable.setTableHeader(null);
      taskTable.setDefaultRenderer(PluginTask.class, new TaskCellRenderer());
      initialize();
      setSize(450, 300);
    }

    @Override
    protected JComponent getCustomComponent() {
      // Layout example: with two actions the scroll pane sits in column 0 spanning rows 0 to 2,
      // and the buttons go in column 1 at rows 0 and 1, each with zero weight so the table takes
      // the spare space.
      final ArrayList<NewTaskAction> newTaskActions = getNewTaskActions();
      final JPanel customPanel = new JPanel(new GridBagLayout());

      GridBagConstraints c = new GridBagConstraints(0, 0, 1, newTaskActions.size() + 1, 1.0,
          1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
          0);
      customPanel.add(Ui.createScrollPane(taskTable, 10), c);

      c.gridx = 1;
      c.insets = new Insets(0, 5, 5, 0);
      c.gridheight = 1;
      c.weighty = 0;
      c.weightx = 0;
      for (final NewTaskAction action : newTaskActions) {
        final JButton newButton = new JButton(action);
        // The JButton already calls the action itself, whose performAction does nothing; this
        // extra listener is where the dialog asks the action for new tasks.
        newButton.addActionListener(this);
        customPanel.add(newButton, c);
        c.gridy++;
      }
      return customPanel;
    }

    /**
     * The tasks argument is not read: the interval runs from row 0 to the last row, so every
     * listed task ends up selected.
     */
    private void selectRows(final Collection<PluginTask> tasks) {
      taskTable.setRowSelectionAllowed(true);
      taskTable.setColumnSelectionAllowed(false);
      taskTable.getSelectionModel().addSelectionInterval(0, taskTable.getModel().getRowCount() - 1);
    }

    /**
     * Replaces the dialog's contents with the offered tasks, sorted by addTasks and without
     * notification, then selects them all.
     */
    private void showTasks(final HashSet<PluginTask> tasks) {
      tableModel.tasks.clear();
      tableModel.addTasks(tasks, false);
      selectRows(tasks);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      if (e.getSource() instanceof JButton) {
        final JButton button = (JButton) e.getSource();
        if (button.getAction() instanceof NewTaskAction) {
          final Collection<PluginTask> tasks =
              ((NewTaskAction) button.getAction()).newTasks(e);
          // An empty result, for example from a cancelled creation dialog, leaves the picker
          // unchanged.
          if (!tasks.isEmpty()) {
            tableModel.addTasks(tasks, false);
            selectRows(tasks);
          }
        }
      }
    }
  }

  /**
   * Opens the single AllTasksDialog it creates lazily and keeps; the isShowing check stops a
   * second click from reopening it while it is open.
   */
  private final class InsertTaskAction extends AbstractSafAction {

    private static final long serialVersionUID = 1L;

    private AllTasksDialog dialog = null;

    private InsertTaskAction() {
      super("PluginTaskEditorPanel.InsertTaskAction", Application.getResources(), LicenseRequirement.TODO_EDIT);
      setEnabled(true);
    }

    @Override
    public void performAction(final ActionEvent e) {
      // Offered tasks are the defaults minus those already in the table, matched by PluginTask
      // equality; e.g. defaults {A,B,C} with table [B] offers {A,C}. A null getDefaultTasks result
      // makes the HashSet constructor throw.
      final HashSet<PluginTask> tasks = new HashSet<>(getDefaultTasks());
      tasks.removeAll(tableModel.tasks);
      if (dialog == null) {
        dialog = new AllTasksDialog();
        // Centred only when first created; later openings keep the dialog's last position.
        Ui.centerInContainer(dialog, SwingUtilities.getWindowAncestor(PluginTaskEditorPanel.this));
      }
      if (!dialog.isShowing()) {
        dialog.showTasks(tasks);
        dialog.setVisible(true);
        // Only the OK button adds the chosen tasks. This is the one path here that adds tasks
        // with a tasksChanged notification.
        if (dialog.getButton() == AllTasksDialog.OK_BUTTON) {
          tableModel.addTasks(getSelectedTasks(dialog.taskTable), true);
          mainTaskTable.setModel(tableModel);
          // The row count has changed, so the enabled state of the move buttons must be
          // recomputed.
          updateActionStates();
        }
      }
    }
  }

  /**
   * Extension point for creating tasks. AllTasksDialog calls newTasks from its own button
   * listener, so performAction stays empty. newTasks must return a collection, never null, because
   * the caller calls isEmpty on it; an empty collection means nothing is added.
   */
  public abstract static class NewTaskAction extends AbstractSafAction {

    private static final long serialVersionUID = 1L;

    protected NewTaskAction(final String resource, final ResourceBundle resources) {
      super(resource, resources, LicenseRequirement.TODO_EDIT);
      setEnabled(true);
    }

    @Override
    public void performAction(final ActionEvent e) {
      // Tasks are created through newTasks
    }

    /**
     * Receives the button's event so the implementation can place any dialog it opens; returned
     * tasks are added to the picker and selected.
     */
    protected abstract Collection<PluginTask> newTasks(ActionEvent e);
  }

  private final MoveTasksAction moveTasksUpAction = new MoveTasksAction(true);

  private final MoveTasksAction moveTasksDownAction = new MoveTasksAction(false);

  /**
   * Shows each task's icon and name. The tooltip is cleared on every call because the renderer's
   * single label is reused for every cell, so a value that is not a task would otherwise keep the
   * previous cell's tooltip.
   */
  private static final class TaskCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
        final boolean isSelected, final boolean hasFocus, final int row, final int column) {

      final JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
          hasFocus, row, column);
      c.setToolTipText(null);

      if (value instanceof PluginTask) {
        final PluginTask task = (PluginTask) value;
        c.setIcon(task.getIcon());
        c.setText(task.getName());

        // Use description for all task types except built in generic and user input tasks
        if (task instanceof GenericPluginTask || task instanceof UserInputTask) {
          c.setToolTipText(task.getName());
        } else {
          c.setToolTipText(task.getDescription());
        }
      }
      return c;
    }
  }

  /**
   * Moves every selected row one step. Up walks the selection from top to bottom and down from
   * bottom to top, so a block of adjacent rows keeps its order: for rows 2 and 3 moving down, row
   * 3 goes to 4 before row 2 goes to 3.
   */
  private class MoveTasksAction extends AbstractSafAction {

    private static final long serialVersionUID = 1L;

    private final boolean isMoveUp;

    private MoveTasksAction(final boolean isMoveUp) {
      super((isMoveUp ? "PluginTaskEditorPanel.MoveTasksUpAction"
          : "PluginTaskEditorPanel.MoveTasksDownAction"), Application.getResources(), LicenseRequirement.TODO_EDIT);
      this.isMoveUp = isMoveUp;
      setEnabled(true);
    }

    @Override
    public void performAction(final ActionEvent e) {
      final int[] selRow = mainTaskTable.getSelectedRows();
      if (selRow.length > 0) {
        if (isMoveUp) { // move up
          for (int row = 0; row < selRow.length; row++) {
            moveRow(selRow[row]);
          }
        } else { // move down
          for (int row = selRow.length - 1; row >= 0; row--) {
            moveRow(selRow[row]);
          }
        }

        // sort priorities are renumbered once after all rows have moved
        for (int i = 0; i < tableModel.tasks.size(); i++) {
          final PluginTask task = tableModel.tasks.get(i);
          task.setSortPriority(i + 1);
        }

        // The selection is shifted by one to follow the moved rows. updateActionStates disables Up
        // when row 0 is selected and Down when the last row is, so normally every selected row had
        // room to move.
        mainTaskTable.clearSelection();
        for (int row = 0; row < selRow.length; row++) {
          final int newRow = selRow[row] + (isMoveUp ? -1 : 1);
          mainTaskTable.getSelectionModel().addSelectionInterval(newRow, newRow);
        }
      }
    }

    private void moveRow(final int row) {
      final int newRow = row + (isMoveUp ? -1 : 1);
      // A row at the top moving up or at the bottom moving down is skipped. removeEditor first
      // closes any open cell editor so that it does not stay on a row whose task has moved.
      if ((newRow >= 0) && (newRow < mainTaskTable.getRowCount())) {
        mainTaskTable.removeEditor();
        tableModel.moveRows(row, row, newRow);
      }
    }
  }

  /**
   * Removes every selected task by equality and then refreshes the button states; the model sends
   * tasksChanged.
   */
  private final class RemoveTaskAction extends AbstractSafAction {

    private static final long serialVersionUID = 1L;

    private RemoveTaskAction() {
      super("PluginTaskEditorPanel.RemoveTaskAction", Application.getResources(), LicenseRequirement.TODO_EDIT);
      setEnabled(true);
    }

    @Override
    public void performAction(final ActionEvent e) {
      final Collection<PluginTask> selectedTasks = getSelectedTasks(mainTaskTable);
      if (selectedTasks.size() > 0) {
        tableModel.removeTasks(selectedTasks);
        updateActionStates();
      }
    }
  }

  /**
   * Hosts the task's own custom panel. The panel can enable or disable OK by firing an "OkButton"
   * property change, and on OK the panel is committed. The panel must be a JComponent and a
   * CommitablePanel, because it is cast to both; addTask only chooses the title.
   */
  public final class TaskEditDialog extends OkCancelDialog implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private final PluginTask currentTask;

    private Component commitablePanel;

    public TaskEditDialog(final PluginTask task, final boolean addTask) {
      super(SwingUtilities.getWindowAncestor(PluginTaskEditorPanel.this), Application
          .getResources().getString(addTask ? "PluginTaskEditorPanel.AddTask" : "PluginTaskEditorPanel.EditTask"));
      currentTask = task;
      initialize();
      pack();
    }

    @Override
    protected JComponent getCustomComponent() {
      // A null panel passes through the cast below, so the dialog then has no custom content.
      commitablePanel = currentTask.getCustomPanel();
      if (commitablePanel != null) {
        commitablePanel.addPropertyChangeListener(this);
      }
      return (JComponent) commitablePanel;
    }

    @Override
    protected void okPressed() {
      super.okPressed();
      // commit runs only on OK; a cancelled dialog never calls it.
      if (commitablePanel != null) {
        ((CommitablePanel) commitablePanel).commit();
      }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
      if ("OkButton".equals(evt.getPropertyName())) {
        // Only Boolean.TRUE enables OK; false, null or any other value disables it.
        getOkButton().setEnabled(Boolean.TRUE.equals(evt.getNewValue()));
      }
    }
  }

  /**
   * One editor serves both columns. In the name column an ActionLabel needs a double click, and in
   * the icon column a button needs a single click; both run the same EditAction on the row's task.
   */
  private final class TaskEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    private final JButton button;

    private final ActionLabel actionLabel;

    private final EditAction editAction = new EditAction();

    private PluginTask currentTask;

    /**
     * Set by getTableCellEditorComponent for the column being edited and compared in
     * isCellEditable.
     */
    private int clickCountToStart;

    private TaskEditDialog dialog;

    private TaskEditor() {
      button = new JButton(editIcon);
      button.setActionCommand("edit");
      button.addActionListener(editAction);
      actionLabel = new ActionLabel(editAction);
      button.setBorderPainted(false);
    }

    @Override
    public Object getCellEditorValue() {
      // JTable reads the value when editing stops, which happens here after OK, so subclasses get
      // taskChanged for the task that was edited in place; the same object goes back to
      // setValueAt.
      taskChanged(currentTask);
      return currentTask;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
        final boolean selected, final int row, final int column) {

      if (selected) {
        final TaskTableModel model = (TaskTableModel) table.getModel();
        // The row is used directly as an index into the model's task list.
        currentTask = model.tasks.get(row);
        switch (column) {
          case 0:
            // Configure the label with the task of the row
            actionLabel.setText(currentTask.getName());
            actionLabel.setIcon(currentTask.getIcon());
            actionLabel.setAlignmentX(0.0F);
            // Two clicks for the name, so that a single click still just selects the row.
            clickCountToStart = 2;
            return actionLabel;
          default:
            button.setText(null);
            button.setIcon(editIcon);
            button.setAlignmentX(0.5F);
            clickCountToStart = 1;
            return button;
        }
      }

      // Unselected cells get no editor component.
      return null;
    }

    @Override
    public boolean isCellEditable(final EventObject anEvent) {
      if (anEvent instanceof MouseEvent) {
        // Keyboard events and a null event, as from a programmatic editCellAt call, never start
        // editing.
        return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
      }
      return false;
    }

    /**
     * Shared by the label and the button. OK stops editing, so the table reads the value and
     * taskChanged fires; any other outcome cancels editing, and the task is not reported.
     */
    private class EditAction extends AbstractAction {

      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(final ActionEvent e) {
        // A new dialog on each edit; the field holds only the most recent one.
        dialog = new TaskEditDialog(currentTask, false);
        Ui.setLocationRelativeToComponent(dialog, PluginTaskEditorPanel.this, 0.5, 0.5, true);

        dialog.setVisible(true);

        if (dialog.getButton() == TaskEditDialog.OK_BUTTON) {
          fireEditingStopped();
        } else {
          fireEditingCanceled();
        }
      }
    }
  }

  /**
   * Rows are positions in the tasks list. Column 0 holds the task, and column 1, present only when
   * showEditIcon is set, holds the edit icon.
   */
  private final class TaskTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Gates both cell editing and the tasksChanged call in addTasks; removeTasks and moveRows
     * notify whatever its value.
     */
    private final boolean editable;

    private final boolean showEditIcon;

    private final ArrayList<PluginTask> tasks;

    private TaskTableModel(final boolean showEditIcon, final boolean editable) {
      this.showEditIcon = showEditIcon;
      this.editable = editable;
      tasks = new ArrayList<>();
    }

    /**
     * Move a set of rows with contiguous indices to a location.
     *
     * @param leftRow The index of the first row of the block.
     * @param rightRow The index of the last row of the block.
     * @param destRow The index that the block should have after the move.
     */
    public void moveRows(final int leftRow, final int rightRow, final int destRow) {
      // Ensure left coordinate is less then right coordinate
      final int left;
      final int right;
      // Bounds example: rows 4 to 5 moving to 2 give travel -2, left 2, right 5; rows 2 to 3
      // moving to 4 give travel 2, left 2, right 4+3-2 = 5.
      int travel = destRow - leftRow;
      if (travel < 0) {
        left = destRow;
        right = rightRow;
      } else {
        left = leftRow;
        right = destRow + rightRow - leftRow;
      }
      rotateTasks(tasks, left, right, travel);
      // Repaints only the affected rows, then notifies subclasses of the new order even when the
      // model is not editable.
      fireTableChanged(new TableModelEvent(this, left, right, TableModelEvent.ALL_COLUMNS,
          TableModelEvent.UPDATE));
      tasksChanged(tasks);
    }

    private int gcd(final int x, final int y) {
      // Euclid's recursion; gcd(x, 0) is x, e.g. gcd(1, 2) becomes gcd(2, 1), then gcd(1, 0),
      // which is 1.
      return (y == 0) ? x : gcd(y, x % y);
    }

    /**
     * Rotate certain elements of a list.
     *
     * @param tasks The list of tasks to rotate elements of.
     * @param left Starting rotation index (inclusive).
     * @param right Finish rotation index (inclusive).
     * @param travel Number of positions to travel, positive or negative.
     */
    private void rotateTasks(final ArrayList<PluginTask> tasks, final int left, final int right,
        final int travel) {
      // Each pass swaps the tasks at left and right. For the one-row moves made by
      // MoveTasksAction, size is 1: moving up gives travel -1, range 2 and gcd(1, 2) = 1; moving
      // down gives travel 1, range 0 and gcd(1, 0) = 1, so exactly one swap happens.
      final int size = right - left;
      final int range = size - travel;
      final int cycles = gcd(size, range);
      for (int i = 0; i < cycles; i++) {
        final PluginTask lastEvent = tasks.get(right);
        final PluginTask firstEvent = tasks.get(left);

        tasks.set(left, lastEvent);
        setValueAt(lastEvent, left, 0);

        tasks.set(right, firstEvent);
        setValueAt(firstEvent, right, 0);
      }
    }

    /**
     * Appends the tasks, duplicates included, then sorts the whole list by PluginTask's natural
     * order, so new tasks take their sorted place rather than the end. JTable drops its selection
     * on this full-data event, which is why the picker reselects rows afterwards.
     */
    private void addTasks(final Collection<PluginTask> newTasks, final boolean notifyChange) {
      tasks.addAll(newTasks);
      Collections.sort(tasks);
      fireTableDataChanged();
      if (editable && notifyChange) {
        tasksChanged(tasks);
      }
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
      // The column class picks the table's default renderer and editor: PluginTask maps to
      // TaskCellRenderer and TaskEditor, and Icon maps to TaskEditor and JTable's standard icon
      // renderer.
      switch (columnIndex) {
        case 0:
          return PluginTask.class;
        default:
          return Icon.class;
      }
    }

    @Override
    public int getColumnCount() {
      // setTasks widens column 1, which exists only because the main model is built with
      // showEditIcon set.
      return showEditIcon ? 2 : 1;
    }

    @Override
    public String getColumnName(final int columnIndex) {
      switch (columnIndex) {
        case 0:
          return Application.getResources().getString("PluginTaskEditorPanel.Task");
        default:
          return "";
      }
    }

    @Override
    public int getRowCount() {
      return tasks.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
      switch (columnIndex) {
        case 0:
          return tasks.get(rowIndex);
        default:
          // Non-editable tasks show no icon in the second column.
          return tasks.get(rowIndex).isEditable() ? editIcon : null;
      }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
      // The column is not considered, so in an editable model the name cell of an editable task
      // can be edited too.
      return editable && tasks.get(rowIndex).isEditable();
    }

    private void removeTasks(final Collection<PluginTask> selectedTasks) {
      // Removes every element equal to a selected task and then always sends tasksChanged.
      tasks.removeAll(selectedTasks);
      fireTableDataChanged();
      tasksChanged(tasks);
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
      // Nothing is stored here: rotateTasks has already changed the list, and TaskEditor returns
      // the same task object, so only column 0 of the row is repainted. Values that are not tasks
      // are ignored.
      if (aValue instanceof PluginTask) { // otherwise run only add/remove rows
        fireTableCellUpdated(rowIndex, 0);
      }
    }
  }

  /**
   * Builds the layout with no model; setTasks must supply one. The one TaskEditor is registered
   * for both column classes, and a selection listener keeps the buttons' enabled states in step
   * with the selection.
   */
  public PluginTaskEditorPanel() {

    super(new GridBagLayout());

    // editors and renderers for tasks
    final TaskEditor editor = new TaskEditor();
    mainTaskTable.setDefaultEditor(Icon.class, editor);
    mainTaskTable.setDefaultEditor(PluginTask.class, editor);
    mainTaskTable.setDefaultRenderer(PluginTask.class, new TaskCellRenderer());

    mainTaskTable.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {

          @Override
          public void valueChanged(final ListSelectionEvent e) {
            updateActionStates();
          }
        });

    final JLabel descriptionLabel = new JLabel();
    descriptionLabel.setText(Application.getResources().getString("PluginTaskEditorPanel.Description"));
    GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHEAST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    // Layout: the label fills row 0 and the table spans rows 1 to 4 of column 0; insert, remove,
    // up and down take rows 1 to 4 of column 1.
    add(descriptionLabel, c);

    c.insets = new Insets(5, 0, 0, 0);
    c.gridy = 1;
    c.gridheight = 4;
    c.weightx = 1;
    c.weighty = 1;
    add(Ui.createScrollPane(mainTaskTable, 6), c);

    c.gridheight = 1;
    c.insets = new Insets(5, 5, 0, 0);
    c.fill = GridBagConstraints.NONE;
    c.gridx = 1;
    c.weightx = 0;
    c.weighty = 0;

    final ToolBarButton insertButton = new ToolBarButton(insertTaskAction);
    insertButton.setBorderPainted(true);
    add(insertButton, c);
    c.gridy++;

    final ToolBarButton removeButton = new ToolBarButton(removeTaskAction);
    removeButton.setBorderPainted(true);
    add(removeButton, c);
    c.gridy++;

    final ToolBarButton moveUpButton = new ToolBarButton(moveTasksUpAction);
    moveUpButton.setBorderPainted(true);
    add(moveUpButton, c);
    c.gridy++;

    // Only the last button takes vertical weight, so extra height goes below it and the buttons
    // stay packed at the top.
    c.weighty = 1;
    c.insets = new Insets(5, 5, 5, 0);
    final ToolBarButton moveDownButton = new ToolBarButton(moveTasksDownAction);
    moveDownButton.setBorderPainted(true);
    add(moveDownButton, c);

  }

  /**
   * Sets the given list of tasks to be displayed in the table.
   *
   * @param tasks The tasks to display in the table.
   * @param allTasks all available tasks
   * @param editable whether or not the tasks can be edited or reordered
   */
  public void setTasks(final Collection<PluginTask> tasks, final Collection<PluginTask> allTasks,
      final boolean editable) {
    // Each call builds a new model, and the table is enabled to match editable. Action states are
    // computed while the table is still empty and unselected, so remove and move stay disabled
    // until a row is selected. Tasks are then loaded without tasksChanged.
    defaultTasks = allTasks;
    tableModel = new TaskTableModel(true, editable);
    mainTaskTable.setModel(tableModel);
    mainTaskTable.setEnabled(editable);
    insertTaskAction.setEnabled(editable);
    moveTasksDownAction.setEnabled(editable);
    moveTasksUpAction.setEnabled(editable);
    updateActionStates();
    tableModel.addTasks(tasks, false);

    // A new model makes JTable rebuild its columns by default, so the icon column's fixed 20-pixel
    // width is applied again on each call.
    final TableColumn iconColumn = mainTaskTable.getColumn(1);
    iconColumn.setMaxWidth(20);
    iconColumn.setMinWidth(20);
    iconColumn.setPreferredWidth(20);
  }

  /**
   * InsertTaskAction reads the pool through this method, so a subclass may override it; it stays
   * null until setTasks runs.
   */
  protected Collection<PluginTask> getDefaultTasks() {
    return defaultTasks;
  }

  /**
   * Updates the action states based on the selection state of the table.
   */
  private void updateActionStates() {
    final boolean isTableEditable = mainTaskTable.isEditable();
    final int[] selection = mainTaskTable.getSelectedRows();
    // Example with 5 rows and rows {0, 2} selected: remove and down are enabled, and up is
    // disabled because the first selected row is 0; with only row 4 selected, down is disabled.
    removeTaskAction.setEnabled(isTableEditable && selection.length > 0);
    moveTasksUpAction.setEnabled(isTableEditable && (selection.length > 0) && (selection[0] > 0));
    moveTasksDownAction.setEnabled(isTableEditable
        && (selection.length > 0)
        && (selection[selection.length - 1] < mainTaskTable.getRowCount() - 1));
  }

  /**
   * Extensions implement this callback to be notified about any changes to the specified task.
   *
   * @param changedTask The task that was changed in the editor.
   */
  protected abstract void taskChanged(PluginTask changedTask);

  /**
   * Extensions implement this callback to be notified about any changes to the task list.
   *
   * @param changedTasks The updated list of tasks in the editor.
   */
  protected abstract void tasksChanged(List<PluginTask> changedTasks);

  public List<PluginTask> getTasks() {
    // A new list, so callers cannot reorder the model, but its elements are the same task objects;
    // it needs setTasks to have run.
    return new ArrayList<>(tableModel.tasks);
  }
}
