/*
 * Edits an EnumerationParameter's choice with a table when the parameter allows multiple
 * selection, or with a combo box otherwise; the constructor builds only the component for that
 * mode and later methods branch on the same flag. A selection change in either component calls
 * notifyParameterChange, and table changes also write the selected rows back through
 * applySelectedIndices. cancel and updateValue push the parameter's stored selection back into the
 * component. In multi-select mode createValueComponent must run before setEnabled, since it
 * creates nameComponent and attaches the table listener.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Panel allowing to specify arbitrary enumerations as selections for selecting widgets ({@link
 * EnumerationParameter}).
 */
@ExtensionInterface
public class EnumerationParameterSettingPanel
    extends ConstraintParameterSettingPanel<EnumerationParameter>
    implements ItemListener, ListSelectionListener
{
  /** The component allowing to change the selection. */
  protected JComboBox enumerationComboBox;

  /** The component allowing to change the selection. */
  protected SafTable enumerationTable;

  /**
   * Name label above the table in the multi-select layout; only createValueComponent assigns it,
   * so it stays null in single-select mode.
   */
  private Component nameComponent;

  /**
   * Creates a setting panel for the specified enumeration parameter.
   *
   * @param parameter The enumeration parameter to be edited with this setting panel.
   */
  public EnumerationParameterSettingPanel(EnumerationParameter parameter)
  {
    super(parameter);
    updateNameComponentVisibility();
    if(parameter.isMultiSelectEnabled())
    {
      enumerationTable = new SafTable(parameter.getEnumValues());
    }
    else
    {
      enumerationComboBox = new JComboBox(parameter.getEnumValue());
      enumerationComboBox.addItemListener(this);
    }
  }

  @Override
  public void cancel()
  {
    super.cancel();
    if(parameter.isMultiSelectEnabled())
    {
      int[] index = getParameter().getSelectedIndices();
      // With no stored indices the table keeps its current selection instead of being cleared.
      if(index == null || index.length <= 0)
      {
        return;
      }
      ListSelectionModel selectionModel = enumerationTable.getSelectionModel();
      // While the model is adjusting, valueChanged skips the clear and add events;
      // setValueIsAdjusting(false) then delivers one non-adjusting event that notifies and writes
      // the indices back.
      selectionModel.setValueIsAdjusting(true);
      selectionModel.clearSelection();
      for(int i : index)
      {
        selectionModel.addSelectionInterval(i, i);
      }
      selectionModel.setValueIsAdjusting(false);
    }
    else
    {
      enumerationComboBox.setSelectedItem(getParameter().getEnumValue().getSelectedItem());
    }
  }

  public void setRenderer(Object renderer)
  {
    // A renderer whose type does not match the active component is ignored without notice.
    if(parameter.isMultiSelectEnabled() && enumerationTable != null
        && renderer instanceof TableCellRenderer)
    {
      enumerationTable.setDefaultRenderer(Object.class, (TableCellRenderer)renderer);
    }
    else if(enumerationComboBox != null && renderer instanceof ListCellRenderer)
    {
      enumerationComboBox.setRenderer((ListCellRenderer)renderer);
    }
  }

  public Object getRenderer()
  {
    return parameter.isMultiSelectEnabled() ? enumerationTable.getDefaultRenderer(Object.class)
        : enumerationComboBox.getRenderer();
  }

  @Override
  public void itemStateChanged(ItemEvent event)
  {
    int state = event.getStateChange();
    // A combo box change fires DESELECTED for the old item and SELECTED for the new one, so
    // reacting only to SELECTED gives one notification per change.
    if(state == ItemEvent.SELECTED)
    {
      notifyParameterChange();
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    if(e.getValueIsAdjusting())
    {
      // The mouse button has not yet been released
      return;
    }
    notifyParameterChange();
    // Keeps the selection from becoming empty: ctrl-clicking row 3 when it is the only selected
    // row makes the changed range start at 3, so row 3 is selected again before the indices are
    // applied.
    if(enumerationTable.getSelectedRow() == -1)
    {
      // No row selected; keep the first changed row selected
      int index = e.getFirstIndex();
      enumerationTable.getSelectionModel().setSelectionInterval(index, index);
    }
    parameter.applySelectedIndices(this.enumerationTable.getSelectedRows());
  }

  void selectRows(int[] index)
  {
    ListSelectionModel selectionModel = enumerationTable.getSelectionModel();
    selectionModel.setValueIsAdjusting(true);
    selectionModel.clearSelection();
    for(int i : index)
    {
      // For a four-row table, {0, 7, -1} selects only row 0; an empty array leaves nothing
      // selected.
      if(i < 0 || i >= enumerationTable.getRowCount())
      {
        continue;
      }
      selectionModel.addSelectionInterval(i, i);
    }
    selectionModel.setValueIsAdjusting(false);
  }

  @Override
  protected Component createValueComponent()
  {
    updateNameComponentVisibility();
    if(parameter.isMultiSelectEnabled())
    {
      int[] selectedIndices = parameter.getSelectedIndices();
      // With no stored selection row 0 is the default; on an empty table selectRows skips it and
      // nothing is selected.
      if(selectedIndices == null || selectedIndices.length <= 0)
      {
        selectRows(new int[] {0});
      }
      else
      {
        selectRows(selectedIndices);
      }
      // The listener is added after the initial rows are selected, so that preselection neither
      // notifies nor writes indices back.
      enumerationTable.getSelectionModel().addListSelectionListener(this);
      enumerationTable.setTableHeader(null);
      JPanel content = new JPanel(new GridBagLayout());
      // Row 0 holds the name component, stretched horizontally with 5-pixel top and bottom insets;
      // the scroll pane below takes all extra width and height.
      GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
          GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0);
      nameComponent = createNameComponent();
      content.add(nameComponent, gbc);
      gbc.weighty = 1;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridy++;
      content.add(Ui.createScrollPane(enumerationTable, 8), gbc);
      return content;
    }
    else
    {
      return enumerationComboBox;
    }
  }

  private void updateNameComponentVisibility()
  {
    // In multi-select mode the name component sits inside the value component, so the superclass's
    // own name display is turned off.
    setShowNameComponent(!parameter.isMultiSelectEnabled());
  }

  @Override
  protected void updateValue(Object newValue)
  {
    EnumerationParameter parameter = getParameter();
    if(parameter.isMultiSelectEnabled())
    {
      // newValue is ignored and the parameter's stored items are reselected in table order,
      // matched by identity or equals(). A stored item present twice adds its row twice. If
      // nothing matches, the first row, if any, is used.
      Vector oldValue = parameter.getSelectedItems();
      Vector selectedValues = new Vector(oldValue.size());
      for(int column = 0; column < enumerationTable.getRowCount(); column++)
      {
        Object values = enumerationTable.getValueAt(column, 0);
        for(Object oldVal : oldValue)
        {
          if(values == oldVal || (oldVal != null && oldVal.equals(values)))
          {
            selectedValues.add(values);
          }
        }
      }
      if(selectedValues.isEmpty() && enumerationTable.getRowCount() > 0)
      {
        selectedValues.add(enumerationTable.getValueAt(0, 0));
      }
      parameter.setSelectedItems(selectedValues);
    }
    else
    {
      Object oldValue = parameter.getEnumValue().getSelectedItem();

      // Uses the same identity-or-equals match as the multi-select branch; the first matching item
      // wins.
      for(int i = 0; i < enumerationComboBox.getItemCount(); i++)
      {
        Object value = enumerationComboBox.getItemAt(i);
        if((value == oldValue) || ((oldValue != null) && (oldValue.equals(value))))
        {
          enumerationComboBox.setSelectedItem(value);
          return;
        }
      }

      // The value is not among the choices yet, so add it.
      enumerationComboBox.addItem(oldValue);
      // For example, a stored value absent from the choices is appended as the last item and then
      // selected.
      enumerationComboBox.setSelectedItem(oldValue);
    }
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if(parameter.isMultiSelectEnabled())
    {
      enumerationTable.setEnabled(enabled);
      // nameComponent is assigned only by createValueComponent in this mode, so that method must
      // have run first.
      nameComponent.setEnabled(enabled);
    }
  }
}
