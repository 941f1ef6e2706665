package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.EntityCellRenderer;
import com.renlerex.sae.ui.EntityListCellRenderer;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Reference to a discretized value.
 */
@ExtensionInterface
public abstract class DiscretePropertyReference
    extends AbstractPropertyReference
{
  private static final long serialVersionUID = -8341594006601532140L;

  /**
   * The editors below are static and shared by every instance. getTableCellEditor loads them with
   * fresh values on each call, so only the most recently requested configuration is live.
   */
  private static final DefaultCellEditor comboBoxEditor;

  private final static TableCellEditor readOnlyTextEditor;

  final static ListCellEditor listCellEditor;

  /**
   * All discrete properties offer this same fixed operator set, whatever their value type.
   */
  final static OperatorInterface[] discreteOperators = { Operators.EQUALS, Operators.NOT_EQUALS,
      Operators.ONE_OF, Operators.NONE_OF, Operators.IS_UNDEFINED, Operators.IS_DEFINED };

  private final static TableCellRenderer VALUE_CELL_RENDERER;

  static {
    comboBoxEditor = new DefaultCellEditor(new JComboBox());
    listCellEditor = new ListCellEditor();
    VALUE_CELL_RENDERER = new ValueCellRenderer();
    // Unary operators have no operand, so this editor never starts editing.
    readOnlyTextEditor = new DefaultCellEditor(new JTextField()) {
      // No worry about serial version control in anonymous classes
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(
          EventObject anEvent)
      {
        // Do not allow to trigger cell editor.
        return false;
      }
    };
    ((JComboBox) comboBoxEditor.getComponent()).setRenderer(new EntityListCellRenderer());
  }

  @Override
  public TableCellRenderer getRendererDelegate() {
    // All discrete values returned are either enums or internal objects. Don't mess with them
    // when returning these values.
    return VALUE_CELL_RENDERER;
  }

  /**
   * Gets the target values for this property.
   *
   * @param expectedClass
   *          the target class for the values. This argument can be used to select the matching
   *          values from the overall pool of values.
   * @param isJoinedNull
   *          {@code true} if the interpretation of a property with a {@code null} source when jitts
   *          are joined is to look for other properties in entities. {@code false} otherwise. The
   *          rendered value of the property is {@code null} when joined in different joint
   *          results.
   * @return the target values for this property.
   */
  public abstract Vector<Object> getTargetValues(
      Class<?> expectedClass,
      boolean isJoinedNull);

  @Override
  public TableCellEditor getTableCellEditor(
      Class<?> zoneClass,
      OperatorInterface operator,
      boolean isJoinedNull)
  {
    // Target values are computed on every call, even for unary operators that do not use them. The
    // list is handed to the shared list editor or combo box model, replacing the previous one.
    Vector<Object> targetValues = getTargetValues(zoneClass, isJoinedNull);
    if (operator == Operators.ONE_OF || operator == Operators.NONE_OF) {
      listCellEditor.setValues(targetValues);
      return listCellEditor;
    }
    else if (operator.isUnary()) {
      return readOnlyTextEditor;
    }
    else {
      ((JComboBox) comboBoxEditor.getComponent()).setModel(new DefaultComboBoxModel<>(
          targetValues));
      return comboBoxEditor;
    }
  }

  @Override
  public OperatorInterface[] getOperators() {
    return discreteOperators;
  }

  public abstract void resetTargetValues();

  private static class ValueCellRenderer extends EntityCellRenderer {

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
      // A collection is shown as its list text, for example "[A, B]". Model objects appear by
      // display name and entity classes by localized class name. Other values pass through
      // unchanged.
      if (value instanceof Collection<?>) {
        Collection<?> valueCollection = (Collection<?>) value;
        List<Object> processedValues = new ArrayList<>(valueCollection.size());
        for (Object object : valueCollection) {
          if (object instanceof IObject) {
            object = ((IObject) object).getDisplayName();
          }
          else if (object instanceof Class<?> && GEntity.class.isAssignableFrom((Class<?>) object)) {
            // GEntity is tested first, so a class assignable to both GEntity and SEntity gets the
            // GEntity name.
            object = GEntity.getLocalizedClassName((Class<? extends GEntity>) object);
          }
          else if (object instanceof Class<?> && SEntity.class.isAssignableFrom((Class<?>) object)) {
            object = SEntity.getLocalizedClassName((Class<? extends SEntity>) object);
          }
          processedValues.add(object);
        }
        value = processedValues.toString();
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  protected static class ListCellEditor
      extends AbstractCellEditor
      implements
        ActionListener,
        TableCellEditor
  {

    private static final long serialVersionUID = 1L;

    private JButton button;

    /**
     * Filled from the cell value in getTableCellEditorComponent before the button can be clicked,
     * and returned as the editor value.
     */
    private Collection<Object> currentValues = null;

    protected static final String EDIT = "edit";

    private Vector<Object> values;

    private ListCellEditor() {
      button = new JButton();
      button.setBorder(null);
      button.setActionCommand(EDIT);
      button.addActionListener(this);
      button.setBorderPainted(false);
    }

    protected void setValues(
        Vector<Object> newValues)
    {
      values = newValues;
    }

    @Override
    public boolean isCellEditable(
        EventObject anEvent)
    {
      if (anEvent instanceof MouseEvent) {
        // A mouse click needs two clicks to open the editor. Other events follow the default rule.
        return ((MouseEvent) anEvent).getClickCount() == 2;
      }
      return super.isCellEditable(anEvent);
    }

    @Override
    public void actionPerformed(
        final ActionEvent event)
    {
      if (EDIT.equals(event.getActionCommand())) {
        // The user has clicked the cell, so
        // bring up the list selector dialog.
        MultiValueDialog dialog = new MultiValueDialog(
            JOptionPane.getFrameForComponent(button),
            values,
            currentValues);
        // If the closest ancestor panel does not exist we center in the main frame
        Object realSource = event.getSource();
        Container ancestorOfClass = null;
        if (realSource instanceof Component) {
          // getAncestorOfClass is null safe
          ancestorOfClass = SwingUtilities.getAncestorOfClass(
              JPanel.class,
              (Component) realSource);
        }
        if (ancestorOfClass == null) {
          // If closest panel is null center Application frame
          ancestorOfClass = Application.getApplication().getFrame();
        }
        Ui.centerInContainer(dialog, ancestorOfClass);
        dialog.setVisible(true);
        // Only a dialog result of OK stores the selection and stops editing. Any other result
        // cancels editing and keeps the previous values.
        if (dialog.getButton() == MultiValueDialog.OK_BUTTON) {
          currentValues = dialog.getSelectedValues();
          fireEditingStopped();
        }
        else {
          fireEditingCanceled();
        }
      }
    }

    @Override
    public Object getCellEditorValue() {
      return currentValues;
    }

    private String getRenderedText(
        JTable table,
        int row,
        int column,
        Object value)
    {
      // An empty string is returned when the table's renderer does not produce a JLabel.
      String renderedText = "";
      TableCellRenderer renderer = table.getCellRenderer(row, column);
      Component rendererComponent = renderer.getTableCellRendererComponent(
          table,
          value,
          false,
          false,
          row,
          column);
      if (rendererComponent instanceof JLabel) {
        JLabel textLabel = (JLabel) rendererComponent;
        renderedText = textLabel.getText();
      }
      return renderedText;
    }

    /**
     * Loads and returns the cell editor component.
     */
    @Override
    public Component getTableCellEditorComponent(
        JTable table,
        Object value,
        @SuppressWarnings("unused") boolean isSelected,
        int row,
        int column)
    {
      // Set the button text using the default render of Entity jtabel cell
      button.setText(getRenderedText(table, row, column, value));
      if (value instanceof Collection<?>) {
        // The collection is kept by reference, not copied.
        currentValues = (Collection<Object>) value;
      }
      else if (value != null) {
        // A single value becomes a fixed-size one-element list.
        currentValues = Arrays.asList(value);
      }
      else {
        // Value was null, create an empty collection for possible edition
        currentValues = new ArrayList<>();
      }
      return button;

    }

  }

}
