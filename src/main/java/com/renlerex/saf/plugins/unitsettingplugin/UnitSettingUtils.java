/*
 * Maps a quantity type class to the current format held in UnitSettingProxy, and builds Swing
 * table renderers, editors and rounding helpers from that format. getFormatByType is the single
 * lookup behind all the other methods. A type it does not know therefore gets a null renderer and
 * editor, and its values are neither rounded nor converted. Editors receive the format object at
 * creation time. RoundingCellEditor wraps any editor and rounds the Double it returns. Quantities
 * gives named shortcuts to the renderer and rounding editor, with display names from the plugin's
 * resource bundle.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.core.ui.SafDatePickerCellEditor;
import com.renlerex.smc.api.settings.formats.PercentageFormat;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@ExtensionInterface
public class UnitSettingUtils {

  /**
   * A renderer is returned only for unit formats, number formats or exactly DateFormat.class.
   * DateTimeFormat.class resolves to a date format, which is neither kind, so it gets null.
   */
  public static TableCellRenderer getTableCellRenderer(Class<?> quantityType) {
    Format format = getFormatByType(quantityType);
    if (!(format instanceof UnitFormat) && !(format instanceof NumberFormat)
        && quantityType != DateFormat.class) {
      return null;
    } else {
      return new FormattedTableCellRenderer(quantityType);
    }
  }

  /**
   * Percent is reached through two classes, Double shares the decimal format, and angle unwraps
   * the angle format's inner Format. Integer gets a new default-locale integer format on each call
   * instead of one from the proxy. Any other class yields null.
   */
  public static Format getFormatByType(Class<?> quantityType) {
    Format format = null;
    UnitSettingProxy proxy = UnitSettingProxy.get();
    if (quantityType == LengthFormat.class) {
      format = proxy.getLengthFormat();
    } else if (quantityType == AreaFormat.class) {
      format = proxy.getAreaFormat();
    } else if (quantityType == VolumeFormat.class) {
      format = proxy.getVolumeFormat();
    } else if (quantityType == PercentFormat.class ||
               quantityType == PercentageFormat.class) {
      format = proxy.getPercentFormat();
    } else if (quantityType == AngleFormat.class) {
      format = proxy.getAngleFormat().getFormat();
    } else if (quantityType == DecimalFormat.class || quantityType == Double.class) {
      format = proxy.getDecimalFormat();
    } else if (quantityType == Integer.class) {
      format = NumberFormat.getIntegerInstance();
    } else if (quantityType == DateFormat.class) {
      format = proxy.getDateOnlyFormat();
    } else if (quantityType == DateTimeFormat.class) {
      format = proxy.getDateFormat();
    }
    return format;
  }

  /**
   * Null passes through as null. Unit formats round through their unit type. A DecimalFormat
   * rounds half upward to its maximum fraction digits: with 2 digits, 2.346 gives floor(234.6 +
   * 0.5) / 100 = 2.35 and -1.006 gives floor(-100.1) / 100 = -1.01. With 0 digits the multiple is
   * 1 and values round to whole numbers.
   */
  public static Double getRoundedInternalValue(Double value, Class<?> quantityType) {
    if (value != null) {
      Format f = getFormatByType(quantityType);
      if (f instanceof UnitFormat) {
        UnitFormat uf = (UnitFormat)f;
        value = uf.getUnitType().getRoundedInternalValue(value);
      } else if (f instanceof DecimalFormat) {
        int digits = ((DecimalFormat)f).getMaximumFractionDigits();
        double multiple = digits > 0 ? Math.pow(10, digits) : 1;

        value = Math.floor(multiple * value + 0.5) / multiple;
      }
    }
    return value;
  }

  /**
   * A null value gives 0, not null. Unit formats convert through their unit type, the angle
   * delegate format through AngleFormat's static converter, and any other format returns the
   * number unchanged.
   */
  @SuppressFBWarnings(value = {"BL_BURYING_LOGIC", "ITC_INHERITANCE_TYPE_CHECKING"},
      justification = "Need to use instanceof checks unless all UnitFormats start to use api " +
                      "delegates in a same way.")
  public static double getExternalValue(Double value, Class<?> quantityType) {
    if (value != null) {
      Format f = getFormatByType(quantityType);
      double numValue = value.doubleValue();
      if (f instanceof UnitFormat) {
        UnitFormat uf = (UnitFormat)f;
        return uf.getUnitType().getExternalValue(numValue);
      } else if (f instanceof AngleFormat.ApiDelegateFormat) {
        return AngleFormat.getExternalValue(value);
      }
      return numValue;
    } else {
      return 0;
    }
  }

  /**
   * UnitFormat is tested before NumberFormat so unit formats get the unit-aware editor. Only
   * exactly DateFormat.class gets the date picker, so DateTimeFormat.class gets null here.
   */
  public static TableCellEditor getTableCellEditor(Class<?> quantityType) {
    Format format = getFormatByType(quantityType);
    if (format instanceof UnitFormat) {
      return new FormattedCellEditor((UnitFormat)format);
    } else if (format instanceof NumberFormat) {
      return new FormattedCellEditor((NumberFormat)format);
    } else if (DateFormat.class.equals(quantityType)) {
      return new SafDatePickerCellEditor();
    } else {
      return null;
    }
  }

  /**
   * Date pickers are returned unwrapped because their values are not Doubles to round; null stays
   * null.
   */
  public static TableCellEditor getRoundingCellEditor(Class<?> quantityType) {
    TableCellEditor editor = getTableCellEditor(quantityType);
    if (editor instanceof SafDatePickerCellEditor) {
      // no rounding
      return editor;
    } else if (editor != null) {
      return new RoundingCellEditor(editor, quantityType);
    } else {
      return null;
    }
  }

  /**
   * Renderers are keyed by the quantity class that table models report as column class. INTEGER is
   * not registered. A null renderer from Quantities removes that class's entry, as
   * JTable.setDefaultRenderer does with null.
   */
  public static void setDefaultCellRenderers(JTable table) {
    table.setDefaultRenderer(LengthFormat.class, Quantities.LENGTH.getTableCellRenderer());
    table.setDefaultRenderer(AreaFormat.class, Quantities.AREA.getTableCellRenderer());
    table.setDefaultRenderer(VolumeFormat.class, Quantities.VOLUME.getTableCellRenderer());
    table.setDefaultRenderer(PercentFormat.class, Quantities.PERCENT.getTableCellRenderer());
    table.setDefaultRenderer(DecimalFormat.class, Quantities.DECIMAL.getTableCellRenderer());
    table.setDefaultRenderer(AngleFormat.class, Quantities.ANGLE.getTableCellRenderer());
    table.setDefaultRenderer(DateFormat.class, new FormattedTableCellRenderer(DateFormat.class));
  }

  /**
   * Only four types get default editors, and these are plain FormattedCellEditors without the
   * rounding wrapper that Quantities.getCellEditor adds. Each holds the format the proxy returned
   * at this call.
   */
  public static void setDefaultCellEditors(JTable table) {
    table.setDefaultEditor(LengthFormat.class,
                           new FormattedCellEditor(UnitSettingProxy.get().getLengthFormat()));
    table.setDefaultEditor(AreaFormat.class,
                           new FormattedCellEditor(UnitSettingProxy.get().getAreaFormat()));
    table.setDefaultEditor(VolumeFormat.class,
                           new FormattedCellEditor(UnitSettingProxy.get().getVolumeFormat()));
    table.setDefaultEditor(PercentFormat.class,
                           new FormattedCellEditor(UnitSettingProxy.get().getPercentFormat()));
  }

  public enum Quantities {
    LENGTH(LengthFormat.class),
    AREA(AreaFormat.class),
    VOLUME(VolumeFormat.class),
    PERCENT(PercentFormat.class),
    ANGLE(AngleFormat.class),
    DECIMAL(DecimalFormat.class),
    /**
     * Maps to Integer.class, so INTEGER renders, edits and rounds with a default-locale integer
     * format.
     */
    INTEGER(Integer.class);

    private Class<?> quantityType;

    Quantities(Class<?> quantityType) {
      this.quantityType = quantityType;
    }

    public TableCellRenderer getTableCellRenderer() {
      return UnitSettingUtils.getTableCellRenderer(quantityType);
    }

    public TableCellEditor getCellEditor() {
      return UnitSettingUtils.getRoundingCellEditor(quantityType);
    }

    /**
     * Loads the bundle on each call and reads a key such as "UnitSettingUtils.Quantities.LENGTH";
     * a missing key throws MissingResourceException from ResourceBundle.getString.
     */
    @Override
    public String toString() {
      ResourceBundle res = ResourceBundles.getResources(
              PluginResourceBundles.UNITSETTING_PLUGIN.getBundleName());
      return res.getString("UnitSettingUtils.Quantities." + name());
    }
  }

  /**
   * Forwards every call to the wrapped editor except getCellEditorValue, which rounds the result
   * for the quantity type given at construction.
   */
  private static class RoundingCellEditor implements TableCellEditor {

    private final TableCellEditor editor;
    private final Class<?> quantityType;

    private RoundingCellEditor(TableCellEditor editor, Class<?> quantityType) {
      this.editor = editor;
      this.quantityType = quantityType;
    }

    @Override
    public Object getCellEditorValue() {
      Object value = editor.getCellEditorValue();
      // Only Double values are rounded; Integers, strings and null pass through unchanged.
      if (value instanceof Double) {
        value = getRoundedInternalValue((Double)value, quantityType);
      }

      return value;
    }

    @Override
    public boolean isCellEditable(EventObject event) {
      return editor.isCellEditable(event);
    }

    @Override
    public boolean shouldSelectCell(EventObject event) {
      return editor.shouldSelectCell(event);
    }

    @Override
    public boolean stopCellEditing() {
      return editor.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
      editor.cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(CellEditorListener cellEditorListener) {
      editor.addCellEditorListener(cellEditorListener);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener cellEditorListener) {
      editor.removeCellEditorListener(cellEditorListener);
    }

    @Override
    public Component getTableCellEditorComponent(
        JTable jTable, Object value,
        boolean isSelected, int row, int column) {
      return editor.getTableCellEditorComponent(jTable, value, isSelected, row, column);
    }

  }
}
