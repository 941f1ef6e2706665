package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Optional;

import javax.script.ScriptException;
import javax.swing.table.TableCellEditor;

/**
 * A data class for a column of an ITO, binding to a property of a component.
 *
 */
@ExtensionInterface
public abstract class ItoColumn implements ClassificationRenameSupport, Serializable {

	private static final long serialVersionUID = 3029972312227291485L;

	/**
	 * Resolved once when the class loads; formatValue uses them for Boolean columns only.
	 */
	private static final String trueText = Application.getResources().getString("BooleanTableCellRenderer.TRUE");
	private static final String falseText = Application.getResources().getString("BooleanTableCellRenderer.FALSE");
	private String name;
	private boolean isGrouping = true;
	private boolean isAscending = true;
	private boolean isEditable = false;
	private ItoColumnValueOperator operator = null;
	private ItoColumn referredColumn = null;

	/**
	 * Transient fields are not serialized. After deserialization settings is null, so short names
	 * are included, and deleted components are no longer ignored.
	 */
	private transient ItoSettings settings = null;
	private transient boolean ignoreDeletedComponents = false;

	/**
	 * Only accepts known property references. Returns an empty Optional for other references.
	 * 
	 */
	public static Optional<ItoColumn> createColumn(PropertyReference reference) {
		// The checks run in this order and the first match wins, so a reference matching several
		// types gets the earliest column kind.
		if (reference instanceof DoubleIdentificationPropertyReference refInBoth) {
			return Optional.of(new PropertyColumn(refInBoth.getType().getNameKey()));
		}
		if (reference instanceof IdentificationPropertyReference refInId) {
			return Optional.of(new IdentificationTypeColumn(refInId.getType()));
		}
		if (reference instanceof PropertySetPropertyReference refInPset) {
			return Optional.of(new PropertySetColumn(refInPset));
		}
		if (reference instanceof DoublePropertyReference refInDouble) {
			return Optional.of(new PropertyColumn(refInDouble.getFieldName()));
		}
		if (reference instanceof ClassificationPropertyReference refInClassification) {
			return Optional.of(new ClassificationColumn(refInClassification.getName()));
		}
		if (reference instanceof CustomPropertyReference refInCustom) {
			return Optional.of(new CustomColumn(refInCustom.getInformation().getName(), refInCustom.getInformation()));
		}
		return Optional.empty();
	}

	public ItoColumn(String name) {
		this.name = name;
	}

	protected abstract ItoColumn createCopy();

	/**
	 * Copies the "generic" properties of this column type to another column.
	 * 
	 * @param column
	 *            The column to which the information will be copied.
	 */
	final void copyTo(ItoColumn column) {
		column.name = name;
		column.isGrouping = isGrouping;
		column.isAscending = isAscending;
		column.isEditable = isEditable;
		column.operator = operator;
		column.referredColumn = referredColumn;
		column.settings = settings;
	}

	/**
	 * Get referred column <br>
	 * Referred column is a column that can give information (e.g. area) of the component value of
	 * this column (e.g. materials layer). If <code>null</code> then this column gives the
	 * information of component value.
	 * 
	 * @return referred column (<code>null</code> if none exists)
	 */
	public ItoColumn getReferredColumn() {
		return referredColumn;
	}

	public void setReferredColumn(ItoColumn referredColumn) {
		this.referredColumn = referredColumn;
	}

	void setSettings(ItoSettings settings) {
		this.settings = settings;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isUsedInGrouping() {
		return isGrouping;
	}

	public void setGrouping(boolean isGrouping) {
		this.isGrouping = isGrouping;
	}

	public boolean isAscending() {
		return isAscending;
	}

	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public void setOperator(ItoColumnValueOperator operator) {
		this.operator = operator;
	}

	public ItoColumnValueOperator getOperator() {
		return operator;
	}

	/**
	 *
	 * @return <code>true</code> in case the column is scripted. <code>false</code> by default.
	 */
	public boolean isScripted() {
		return false;
	}

	/**
	 *
	 * @return <code>true</code> in case the column is a formula-based. <code>false</code> by default.
	 */
	public boolean isFormula() {
		return false;
	}

	/**
	 *
	 * @return the JavaScript code used in the column if the column is scripted.
	 */
	public Optional<String> getJavaScript() {
		return Optional.empty();
	}

	/**
	 * Gets the value of the property this column represents for the given component.
	 *
	 * @param component
	 *            Component whose property is read.
	 * @return Property object.
	 */
	public abstract Object getValue(IComponent component);

	/**
	 * Gets the class of the property this column represents.
	 *
	 * @return Class of the column values.
	 */
	public abstract Class<?> getColumnClass();

	/**
	 * Gets the type of the property this column represents. UNKNOWN if the class cannot be mapped
	 * to a property type.
	 *
	 * @return The property type of the column values.
	 */
	public final PropertyType getPropertyType() {
		// Matches on exact class equality, so a subclass of a listed class yields UNKNOWN.
		// DateFormat maps to DATE, while Date maps to DATE_TIME.
		Class<?> columnClass = getColumnClass();
		if (Boolean.class.equals(columnClass)) {
			return PropertyType.BOOLEAN;
		} else if (String.class.equals(columnClass)) {
			return PropertyType.STRING;
		} else if (Integer.class.equals(columnClass)) {
			return PropertyType.INT;
		} else if (Double.class.equals(columnClass)) {
			return PropertyType.DOUBLE;
		} else if (DateFormat.class.equals(columnClass)) {
			return PropertyType.DATE;
		} else if (Date.class.equals(columnClass)) {
			return PropertyType.DATE_TIME;
		} else if (LengthFormat.class.equals(columnClass)) {
			return PropertyType.LENGTH;
		} else if (AreaFormat.class.equals(columnClass)) {
			return PropertyType.AREA;
		} else if (VolumeFormat.class.equals(columnClass)) {
			return PropertyType.VOLUME;
		} else if (PercentFormat.class.equals(columnClass)) {
			return PropertyType.PERCENTAGE;
		} else if (AngleFormat.class.equals(columnClass)) {
			return PropertyType.PLANE_ANGLE;
		}
		return PropertyType.UNKNOWN;
	}

	/**
	 *
	 * @param column
	 *            column being read
	 * @param row
	 *            row whose components are read
	 * @return the value of the property that this column represents for the given row. The result is
	 *         <code>null</code> in case there is no property that this column represents for the row.
	 */
	public Object getValue(ItoColumn column, ItoRow row) throws ScriptException {
		return getCombinedValue(column, row, true);
	}

	/**
	 * Without an operator, or when it finds no number, distinct component values are gathered and
	 * collections are flattened. An empty component list gives null. A null component value counts
	 * as one distinct value. For example, values 2 and [2, 3] give the set {2, 3}.
	 */
	private Object getCombinedValue(ItoColumn column, ItoRow row, boolean commaSeparate) {
		Object value = null;
		ArrayList<IComponent> components = getReferredComponents(column, row, row.getComponents());

		if (operator != null) {
			value = operator.getValue(column, components);
		}
		// The operator returns null when no number was found, so this falls back to the distinct
		// values.
		if(value == null) {
			final HashSet<Object> allValues = new HashSet<>();
			components.forEach(c -> {
				final Object o = getValue(c);
				if(o instanceof Collection<?> collection) {
					allValues.addAll(collection);
				} else {
					allValues.add(o);
				}
			});

			if (allValues.size() == 1) {
				value = allValues.iterator().next();
			} else if (allValues.size() > 1) {
				// Referred-column lookups pass false so the values stay objects, and components
				// can be picked out of them.
				value = commaSeparate ? toCommaSeparatedString(allValues) : allValues;
			}
		}
		return value;
	}

	/**
	 * Returns the components used as a source for a value or values
	 */
	protected ArrayList<IComponent> getReferredComponents(ItoColumn column, ItoRow row, ArrayList<IComponent> components) {
		final ItoColumn refColumn = column.getReferredColumn();

		if (refColumn != null) {
			Object refRowValue = null;

			if (refColumn instanceof MaterialColumn mat) {
				refRowValue = mat.getRowMaterials(row);
			} else if(refColumn instanceof RelationColumn rel) {
				refRowValue = rel.describeComponents(row);
			} else {
				refRowValue = refColumn.getCombinedValue(refColumn, row, false);
			}

			ArrayList<IComponent> refComponents = new ArrayList<>(1);
			if (refRowValue instanceof IComponent) {
				refComponents = new ArrayList<>(1);
				refComponents.add((IComponent) refRowValue);
			} else if (refRowValue instanceof Collection<?>) {
				refComponents = new ArrayList<>();
				Object[] coll = ((Collection<?>) refRowValue).toArray();
				for (Object obj : coll) {
					if (obj instanceof IComponent) {
						refComponents.add((IComponent) obj);
					}
				}
			}
			components = refComponents;
		}
		return components;
	}

	/**
	 * Null becomes an empty string. Numbers use the unit format for the column class when one
	 * exists. Dates always use the plugin date format, whatever the column class is.
	 */
	String formatValue(Object value) {
		final String result;
		if (value == null) {
			result = "";
		} else {
			final Class<?> columnClass = getColumnClass();
			if (value instanceof final Number number) {
				final Format format = UnitSettingUtils.getFormatByType(columnClass);
				if (format != null) {
					result = format.format(number.doubleValue());
				} else {
					result = number.toString();
				}
			} else if (value instanceof Date) {
				result = UnitSettingPlugin.getInstance().getDateFormat().format(value);
			} else if (columnClass == Boolean.class && value instanceof final Boolean bool) {
				result = bool ? trueText : falseText;
			} else if (columnClass == Entity.class && value instanceof final Item item) {
				// When no settings are attached, short names are included.
				result = item.getDisplayName(settings == null || settings.isIncludeShortNames());
			} else if (columnClass == Class.class) {
				result = SEntity.getLocalizedClassName((Class<?>) value);
			} else {
				result = value.toString();
			}
		}
		return result;
	}

	/**
	 * Values are formatted, then sorted as strings. Empty strings sort first and are skipped, so
	 * no stray separator appears. For example, {"B", "", "A"} sorts to ["", "A", "B"] and gives
	 * "A, B".
	 */
	protected String toCommaSeparatedString(Collection<?> values) {
		final StringBuilder text = new StringBuilder();
		if (!values.isEmpty()) {
			final String[] valuesStr = new String[values.size()];
			int i = 0;
			for (final Object obj : values) {
				valuesStr[i++] = formatValue(obj);
			}
			Arrays.sort(valuesStr); // Some consistency.
			for (i = 0; i < valuesStr.length; i++) {
				if (valuesStr[i].length() > 0) {
					text.append(valuesStr[i]);
					if (i < valuesStr.length - 1) {
						text.append(", ");
					}
				}
			}
		}
		return text.toString();
	}

	/**
	 * The simple class name forms the resource key in getDescription, so renaming a subclass
	 * changes which description is found.
	 */
	public String getKey() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Get the column name.
	 * 
	 * @return column name
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Get a localized short description of the column. The description can later be used e.g.
	 * in a tooltip.
	 * 
	 * @return short description string
	 */
	public String getDescription() {
		return PluginResourceBundles.ITO_PLUGIN.getString("ItoColumn." + this.getKey() + ".SHORT_DESCRIPTION");
	}

	public TableCellEditor getTableCellEditor() {
		return null;
	}

	/**
	 * Does nothing by default.
	 */
	protected void removeDeletedComponents() {
	}

	void setIgnoreDeletedComponents(boolean ignoreDeletedComponents) {
		this.ignoreDeletedComponents = ignoreDeletedComponents;
	}

	boolean isIgnoreDeletedComponents() {
		return ignoreDeletedComponents;
	}

	@Override
	public boolean classificationRenamed(ClassificationRenameData renameData) {
		return false;
	}
	
	/**
	 * A column cannot refer to itself, to null, or to a column that already refers to another,
	 * which keeps references one level deep. CustomColorColumn may refer to any such column. Other
	 * columns may refer only to relation columns, system or location identification columns, and,
	 * for property set columns, material columns.
	 */
	public boolean isReferableColumn(ItoColumn column) {
		return column != this && column != null && column.getReferredColumn() == null &&
				(this instanceof CustomColorColumn
						|| column instanceof RelationColumn
						|| (column instanceof final IdentificationTypeColumn identCol
								&& (identCol.getIdentificationType() == IdentificationType.SYSTEM
										|| identCol.getColumnType() == IdentificationTypeColumn.ColumnType.LOCATION))
						|| (column instanceof MaterialColumn && this instanceof PropertySetColumn));
	}
}
