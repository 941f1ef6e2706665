/*
 * Renders cells for the component viewer tables. Values from a PropertySetTableModel that carry
 * inheritance state get a matching font; overridden ones are shown as HTML with the instance value
 * next to the struck-through type value. A bare Property is converted through
 * ComponentViewTableModel's display value into either the click-to-calculate text or a formatted
 * value. First-column cells of PropertyValueSource models get a grab icon. Multi-line text becomes
 * HTML with line breaks for tooltips.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Property;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerUtils;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyValueAndInheritance;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renders property values, styling inherited values and showing multi-line tooltips as HTML.
 */
final class ValueCellRenderer
    extends DefaultTableCellRenderer
{

  private static final long serialVersionUID = 1L;
  private static final Icon grabIcon = Icons.getIcon("/icons/toolbar/grab_16x16.png");

  /**
   * The label the superclass returned for the current cell. fontFor and updateIcon work on it, so
   * it only has meaning during a getTableCellRendererComponent call.
   */
  private JLabel label;

  // Values of the instance use the default font, values from the type are drawn in italics
  private Font defaultFont = null;
  /**
   * Derived from the first label font seen, then reused for all later cells.
   */
  private Font italic = null;

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    // One renderer instance paints every cell, so an icon or font set for one cell would carry
    // over to the next unless it is reset here.
    label = (JLabel) super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);

    // Clear any icon left from a previously rendered cell.
    label.setIcon(null);

    TableModel model = table.getModel();
    String toolTipValue = null;
    // This branch returns early, so inheritance cells never receive the grab icon.
    if (model instanceof PropertySetTableModel && value instanceof PropertyValueAndInheritance) {
      PropertyValueAndInheritance pavi = (PropertyValueAndInheritance) value;
      Object val = formatValue(pavi.getProperty());
      PropertyValueAndInheritance.InheritanceState state = pavi.getState();
      label.setFont(fontFor(state));
      if (state == PropertyValueAndInheritance.InheritanceState.Overridden) {
        Object typeVal = formatValue(pavi.getTypeProperty());
        // The instance value's span resets font-style to normal, so it shows upright while the
        // struck-through type value in parentheses keeps the italic label font.
        String style = "<span style=\"font-family:" + label.getFont().getFamily() +
                       ";font-size:" + label.getFont().getSize() + ";font-style:normal\">";
        val = "<html>" + style + val + "</span>" +
              " (<span style=\"text-decoration: line-through;\">" +
              typeVal + "</span>)</html>";
      }
      toolTipValue = val != null ? toHtml(val.toString()) : null;
      label.setToolTipText(toolTipValue);
      // The label text is the tooltip form, so a multi-line value also displays as HTML with line
      // breaks.
      label.setText(toolTipValue);
      return label;
    } else if (value instanceof Property) {
      Property< ? > property = (Property< ? >) value;
      // Any other model that shows a Property must be a ComponentViewTableModel. A display value
      // that is itself a Property is shown as the click-to-calculate text from the resources.
      Object displayValue = ((ComponentViewTableModel)model).getDisplayValue(property);
      if (displayValue instanceof Property) {
        ResourceBundle resources = ComponentViewerPlugin.getInstance().getResources();
        value = resources.getString("DefaultComponentViewFactory.CLICK_TO_CALCULATE");
      } else {
        // Format the value supplied by the model.
        value = ComponentViewerUtils.formatPropertyValue(property, displayValue);
      }
    }

    updateIcon(row, column, model);

    toolTipValue = value != null ? value.toString() : null;
    label.setToolTipText(toHtml(toolTipValue));
    // Calling the superclass again sets the converted value as the label's text.
    return super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);
  }

  private void updateIcon(int row, int column, TableModel model)
  {
    // Nothing to do if not first column.
    if (column != 0) {
      return;
    }

    // If row doesn't have a selectable property then no icon either.
    if (model instanceof RowPropertySource &&
        ((RowPropertySource) model).getSelectedReferences(row).isEmpty()) {
      return;
    }

    if (model instanceof PropertyValueSource) {
      label.setIcon(grabIcon);
    }
  }

  private static String toHtml(String tooltip)
  {
    // Text that already contains HTML and single-line text pass through unchanged. For example,
    // "a", a line break and "b" becomes <html>a<br>b</html>.
    if (tooltip != null && !tooltip.contains("<html>") && tooltip.indexOf('\n') != -1) {
      tooltip = "<html>" + tooltip.replaceAll("\\n", "<br>") + "</html>";
    }
    return tooltip;
  }

  @Nullable
  private Object formatValue(Property<?> prop)
  {
    return ComponentViewerUtils.formatPropertyValue(prop, prop.getValue());
  }

  private Font fontFor(PropertyValueAndInheritance.InheritanceState state)
  {
    // Both fonts are derived on first use from the label's current font.
    if (defaultFont == null) {
      defaultFont = label.getFont();
      italic = defaultFont.deriveFont(Font.ITALIC);
    }

    // Type and overridden values are italic. Instance values and any other state use the default
    // font.
    switch (state) {
      case Instance:
        return defaultFont;
      case Type:
      case Overridden:
        return italic;
      default:
        return defaultFont;
    }
  }
}
