/*
 * Wraps each Information implementation found by RenlerexServiceLoader as a filter property
 * reference, and builds the shared list of them only once. The wrapped Information's PropertyType
 * selects the cell editor, renderer, quantity type and operator set. When information is null,
 * every one of these falls back to string handling and the stored class name. Values come from
 * Information.getInformation, with LENGTH doubles converted by Converter.M_TO_MM. Serialization
 * writes only the class name, and readObject rebuilds the Information by reflection through its
 * no-argument constructor.
 */
package com.renlerex.saf.plugins.filteringplugin.properties;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.core.ui.BooleanTableCellEditor;
import com.renlerex.saf.core.ui.BooleanTableCellRenderer;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.DateTimeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.smc.api.info.Information;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.settings.formats.PercentageFormat;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom information class.
 *
 */
@SuppressFBWarnings(value = { "NFF_NON_FUNCTIONAL_FIELD", "SE_TRANSIENT_FIELD_NOT_RESTORED",
    "SE_BAD_FIELD" }, justification = "Figure out the serialization of these later.")
public final class CustomPropertyReference
    extends AbstractPropertyReference
{

  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup()
      .lookupClass());

  private static final long serialVersionUID = 3257009864814637362L;

  // One editor instance shared by every reference, returned for the pattern-matching operators in
  // getTableCellEditor.
  private static final TableCellEditor textFieldCellEditor = new DefaultCellEditor(
      new JTextField());

  // Cache for loadCustomPropertyReferences, where null means not loaded yet; it is read and
  // written only inside that synchronized static method.
  private static List<PropertyReference> customPropertyReferences = null;

  // Transient because writeObject writes it explicitly. It also stands in as identity and display
  // name whenever information is null.
  private transient String informationClassName;

  // Transient and rebuilt in readObject from informationClassName; it stays null if that rebuild
  // fails.
  private transient Information<?> information;

  /**
   * Load {@link PropertyReference}s that wraps custom {@link Information} classes.
   *
   * <p>
   * This method will only create the instances once even when client code calls this method
   * multiple times.
   *
   * @return a list of {@link PropertyReference}s that wraps custom {@link Information} classes.
   */
  public synchronized static List<PropertyReference> loadCustomPropertyReferences() {
    // The null check and the fill run under the class lock, so concurrent first callers build the
    // list only once. Later calls return that same list, even when it is empty.
    if (customPropertyReferences == null) {
      List<PropertyReference> loadedCustomPropertyReferences = new ArrayList<>();
      for (Information<?> customProperty : RenlerexServiceLoader.loadInformations()) {
        try {
          logger.debug("Custom info {} found.", customProperty.getUniqueId());

          CustomPropertyReference customPropertyReference = new CustomPropertyReference(
              customProperty);
          loadedCustomPropertyReferences.add(customPropertyReference);
        }
        catch (Exception e) {
          // A failure for one Information is logged and skipped, so the remaining ones are still
          // added.
          logger.error("Adding custom info {} failed.", customProperty.getUniqueId(), e);
        }
      }
      // Made unmodifiable because the same list instance is handed to every caller.
      customPropertyReferences = Collections.unmodifiableList(loadedCustomPropertyReferences);
    }

    return customPropertyReferences;
  }

  /**
   * Initializes a new custom property reference from a {@link Information} implementation class.
   *
   * @param information
   *          the {@link Information} implementation class.
   */
  public CustomPropertyReference(
      Information<?> information)
  {
    // Canonical name of the runtime class, later passed to Class.forName in readObject; a null
    // information leaves both fields null.
    informationClassName = information != null ? information.getClass().getCanonicalName() : null;
    this.information = information;
  }

  @Override
  public TableCellEditor getTableCellEditor(
      Class fieldType,
      OperatorInterface operator)
  {
    // Cover all fixed cases. Info class unavailable only for null or deleted plugin.
    if (information == null) {
      // A new editor for each call, unlike the shared textFieldCellEditor below.
      return new DefaultCellEditor(new JTextField());
    }

    switch (information.getType()) {
      case INT:
        return UnitSettingUtils.getTableCellEditor(Integer.class);
      case DOUBLE:
        return UnitSettingUtils.getTableCellEditor(Double.class);
      case PERCENTAGE:
        return UnitSettingUtils.getTableCellEditor(PercentageFormat.class);
      case VOLUME:
        return UnitSettingUtils.getRoundingCellEditor(VolumeFormat.class);
      case AREA:
        return UnitSettingUtils.getRoundingCellEditor(AreaFormat.class);
      case LENGTH:
        return UnitSettingUtils.getRoundingCellEditor(LengthFormat.class);

      case BOOLEAN:
        // The defined and undefined checks take no operand, so no editor is returned for them.
        if (operator == Operators.IS_UNDEFINED || operator == Operators.IS_DEFINED) {
          return null;
        }
        else {
          return new BooleanTableCellEditor();
        }
      case PLANE_ANGLE:
      case SOLID_ANGLE:
        return UnitSettingUtils.getRoundingCellEditor(AngleFormat.class);

      case DATE:
      case DATE_TIME:
      case TIME:
        return UnitSettingUtils.getTableCellEditor(DateFormat.class);
      default:
        break;
    }

    // Info class available and enumerated type not handled above.
    if (operator == Operators.MATCHES || operator == Operators.MATCHES_CASE
        || operator == Operators.CONTAINS) {
      // Reached for STRING, UNKNOWN and any type without a case above. Only the three pattern
      // operators get the shared text editor.
      return textFieldCellEditor;
    }
    else {
      return super.getTableCellEditor(fieldType, operator);
    }
  }

  @Override
  public TableCellRenderer getRendererDelegate() {
    // The renderer follows the getQuantityType mapping; for example, LENGTH gives
    // LengthFormat.class.
    Class<?> quantityType = getQuantityType();
    if (quantityType == Boolean.class) {
      return new BooleanTableCellRenderer();
    }
    else {
      TableCellRenderer tableCellRenderer = UnitSettingUtils.getTableCellRenderer(quantityType);
      // No renderer is registered for this quantity type, so the superclass delegate is used
      // instead.
      if (tableCellRenderer == null) {
        tableCellRenderer = super.getRendererDelegate();
      }

      return tableCellRenderer;
    }
  }

  @SuppressFBWarnings(value = "URV_INHERITED_METHOD_WITH_RELATED_TYPES",
                      justification = "False positive. Does not actually only return Doubles, "
                          + "the other return returns ?")
  @Override
  public Object getValue(
      Entity result)
  {
    if (information == null) {
      return null;
    }
    try {
      // The context class loader is set so the plugin's Information code can resolve classes
      // through SAEClassLoader.
      Thread.currentThread().setContextClassLoader(SAEClassLoader.getInstance());
      Optional<?> informationResult = information.getInformation(result);

      if (!informationResult.isPresent()) {
        return null;
      }

      Object value = informationResult.get();
      // Only Double values of LENGTH properties are converted; any other type or value passes
      // through unchanged.
      if (PropertyType.LENGTH == information.getType() && value instanceof Double) {
        value = Converter.M_TO_MM.convert((Double) value);
      }
      return value;
    }
    catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e) {
      // Linkage errors are caught alongside exceptions, so a failing plugin makes this value null
      // instead of breaking the filter.
      logger.error("Failed to get {} information from {}.", information.getName(),
          result.getDisplayName(), e);
      return null;
    }
  }

  @Override
  public String getStringValue(
      Object quantity)
  {
    // An Entity is first resolved to its property value, so callers may pass either a row entity
    // or a raw value.
    if (quantity instanceof Entity) {
      quantity = getValue((Entity) quantity);
    }

    return formatValue(quantity);
  }

  @Nullable
  private String formatValue(
      Object value)
  {
    // A missing value yields null rather than an empty string.
    if (value == null) {
      return null;
    }

    if (value instanceof Boolean) {
      Boolean boolValue = (Boolean) value;
      return boolValue ? IdentificationType.LOCALIZED_TRUE : IdentificationType.LOCALIZED_FALSE;
    }

    // The format is looked up by quantity type. When none is registered, String.valueOf is used.
    Format format = UnitSettingUtils.getFormatByType(getQuantityType());
    if (format != null) {
      return format.format(value);
    }
    else {
      // It should be OK to assume that if format is null then
      // object.toString() works.
      return String.valueOf(value);
    }
  }

  @Override
  public String toString() {
    if (information == null) {
      // Without information, the class name remaining after a failed deserialization serves as the
      // display text.
      return informationClassName;
    }
    return information.getName();
  }

  @Override
  public int hashCode() {
    // Hash and equality both rest on getUniqueId, so two references wrapping different instances
    // of the same Information compare equal.
    return getUniqueId().hashCode();
  }

  @Override
  public boolean equals(
      Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class comparison, so equality stays symmetric between different subclasses.
    if (getClass() != obj.getClass()) {
      return false;
    }
    CustomPropertyReference customProperty = (CustomPropertyReference) obj;
    return getUniqueId().equals(customProperty.getUniqueId());
  }

  public String getUniqueId() {
    if (information == null) {
      // Falls back to the class name, so the id stays stable when the Information could not be
      // recreated.
      return informationClassName;
    }
    return information.getUniqueId();
  }

  @Override
  public Object getValues(
      Entity result)
  {
    Object value = getValue(result);
    if (value == null) {
      // Empty array when there is no value, otherwise a one-element array.
      return new Object[] {};
    }
    else {
      return new Object[] { value };
    }
  }

  @Override
  public Class<?> getQuantityType() {
    if (information == null) {
      return String.class;
    }

    // PLANE_ANGLE and SOLID_ANGLE share AngleFormat, and DATE_TIME and TIME share DateTimeFormat.
    // DATE alone maps to DateFormat.
    switch (information.getType()) {
      case INT:
        return Integer.class;
      case DOUBLE:
        return Double.class;
      case PERCENTAGE:
        return PercentageFormat.class;
      case VOLUME:
        return VolumeFormat.class;
      case AREA:
        return AreaFormat.class;
      case LENGTH:
        return LengthFormat.class;

      case BOOLEAN:
        return Boolean.class;
      case PLANE_ANGLE:
        return AngleFormat.class;
      case SOLID_ANGLE:
        return AngleFormat.class;

      case DATE:
        return DateFormat.class;
      case DATE_TIME:
        return DateTimeFormat.class;
      case TIME:
        return DateTimeFormat.class;
      default:
        break;

    }

    // STRING, UNKNOWN and any unlisted type are treated as text.
    return String.class;
  }

  public String getInformationClassName() {
    return informationClassName;
  }

  @VisibleForTesting
  public Information<?> getInformation() {
    return information;
  }

  @Override
  public OperatorInterface[] getOperators() {
    if (information == null) {
      return Operators.getStringOperators();
    }

    // Numeric, angle, date and time types get number operators, and BOOLEAN gets boolean
    // operators. STRING, UNKNOWN and anything else get string operators.
    switch (information.getType()) {
      case INT:
        return Operators.getNumberOperators();
      case DOUBLE:
        return Operators.getNumberOperators();
      case PERCENTAGE:
        return Operators.getNumberOperators();
      case VOLUME:
        return Operators.getNumberOperators();
      case AREA:
        return Operators.getNumberOperators();
      case LENGTH:
        return Operators.getNumberOperators();

      case BOOLEAN:
        return Operators.getBooleanOperators();
      case PLANE_ANGLE:
        return Operators.getNumberOperators();
      case SOLID_ANGLE:
        return Operators.getNumberOperators();

      case DATE:
        return Operators.getNumberOperators();
      case DATE_TIME:
        return Operators.getNumberOperators();
      case TIME:
        return Operators.getNumberOperators();

      case STRING:
        return Operators.getStringOperators();
      case UNKNOWN:
        return Operators.getStringOperators();
      default:
        break;

    }

    return Operators.getStringOperators();
  }

  @Override
  public Object serializeValue(
      Object value)
  {
    // Values are kept as they are, and deserializeValue returns them the same way.
    return value;
  }

  @Override
  public Object deserializeValue(
      Object value)
  {
    return value;
  }

  /**
   * Override this method, because the used information class is known only at runtime.
   *
   * @param aInputStream
   *          the input stream to read from.
   */
  private void readObject(
      ObjectInputStream aInputStream)
  {
    try {
      // Reads the default fields first, then the class name that writeObject wrote after them. The
      // two methods must keep this order.
      aInputStream.defaultReadObject();
      try {
        informationClassName = (String) aInputStream.readObject();

        // Loaded and initialized through SAEClassLoader, so classes supplied by plugins can be
        // found.
        Class<?> informationClass = Class.forName(informationClassName, true,
            SAEClassLoader.getInstance());
        information = (Information<?>) informationClass.getDeclaredConstructor().newInstance();
      }
      catch (
          ClassNotFoundException | InstantiationException | IllegalAccessException
              | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
              | SecurityException | NullPointerException e) {
        // On failure information stays null, and the reference then behaves as a string property
        // identified by its class name. A null class name lands here as NullPointerException.
        logger.error(
            "Exception in reading Custom Properties. Custom information initialization failed: {}",
            informationClassName, e);
      }
    }
    catch (Throwable exception) {
      // IOException and any other throwable from the stream are passed on unchecked, because this
      // method declares no exceptions.
      throw rethrow(exception);
    }
  }

  @Override
  public PropertyReference copy() {
    // The copy wraps the same Information instance; it does not create a new one.
    return new CustomPropertyReference(information);
  }

  /**
   * Override this method, because the used information class is known only at runtime.
   *
   * @param aOutputStream
   *          the output stream to write into.
   * @throws IOException
   *           if writing fails.
   */
  private void writeObject(
      final ObjectOutputStream aOutputStream)
      throws IOException
  {
    // Writes the default fields, then the class name, matching the order in which readObject reads
    // them.
    aOutputStream.defaultWriteObject();
    aOutputStream.writeObject(informationClassName);
  }

  /**
   * Rethrows the given throwable without requiring it to be declared.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(
      Throwable thrown)
      throws T
  {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged. The
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }

}
