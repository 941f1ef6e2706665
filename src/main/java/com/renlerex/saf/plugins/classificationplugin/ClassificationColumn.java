package com.renlerex.saf.plugins.classificationplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.plugins.classificationplugin.listmodels.InfoClassGetter;
import com.renlerex.saf.plugins.externaldataplugin.ColumnDataTypes;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DefaultColumnReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.DateTimeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.List;
import java.util.Optional;

import javax.swing.table.TableCellEditor;

/**
 * Base class for the filter columns of a classification.
 */
@ExtensionInterface
public abstract class ClassificationColumn
        implements ClassificationRenameSupport, Serializable {

    private static final long serialVersionUID = 1295527075095679284L;

    private String name;
    /*
     * Whether the column is marked as needless; not serialized.
     */
    private transient boolean needless = false;

    /**
     * Returns classification columns for those buttons that have a property reference.
     * @param classButtons list of buttons representing component classification values
     * @return classification columns for those buttons with a property reference
     */
    public static List<ClassificationColumn> createClassificationColumns(
            List<ClassPropertyAndValue> classButtons) {
        // Buttons without a property reference are dropped. The order of the rest is kept, and the
        // returned list is unmodifiable.
        return classButtons.stream()
                .map(ClassificationColumn::createClassificationColumn)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .toList();
    }

    /**
     * Convenience for {@link #createClassificationColumns(List)}
     * @param classButton a button instance that might not even have referable properties
     * @return classification column if one can be created for the given button instance
     */
    public static Optional<ClassificationColumn> createClassificationColumn(ClassPropertyAndValue classButton) {
        return classButton.getPropertyReference()
                .map(ref -> {
                    // Property set references get their own column type. Any other reference falls
                    // back to PropertyClassificationColumn. In both cases the name is the
                    // reference's toString.
                    if (ref instanceof PropertySetPropertyReference psRef) {
                        PropertySetClassificationColumn column = new PropertySetClassificationColumn(psRef);
                        column.setName(psRef.toString());
                        return column;
                    }
                    PropertyClassificationColumn column = new PropertyClassificationColumn(ref);
                    column.setName(ref.toString());
                    return column;
                });
    }

    @VisibleForTesting
    public boolean isNeedless() {
        return needless;
    }

    void setNeedless(boolean needless) {
        this.needless = needless;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by runtime class only, so the name never affects it. Subclasses compare
        // their own fields on top of this.
        return o != null && o.getClass() == this.getClass();
    }

    /**
     * @return wildcard value of this column
     */
    abstract Object getWildcardValue();

    public abstract Class<?> getColumnClass();

    /**
     * Reference to the property used in filtering.
     * @return representation of the property used
     */
    public abstract PropertyReference getPropertyReference();

    /**
     * @param classification
     * @param infoClassGetter
     * @return editor for the cells of this column, or null
     */
    public abstract TableCellEditor getCellEditor(Classification classification,
            InfoClassGetter infoClassGetter);

    /**
     * @param modelValue
     * @param wildcardValue
     * @return whether given values satisfy a filter condition defined by wildcard + configuration
     */
    abstract boolean matchesValue(Object modelValue, Object wildcardValue);

    /**
     * @return filter column represented as ColumnReference
     */
    public ColumnReference getColumnReference(int index) {
        // Always typed as a string column, with the name used both as identifier and as label.
        return new DefaultColumnReference(ColumnDataTypes.STRING, getName(), getName(), index, null);
    }

    /**
     * Value to compare how "strict" a filter expression is, if any.
     * @param wildcardValue value from wildcard line
     * @return number of non-wildcard characters in value
     */
    public int getComplexity(Object wildcardValue) {
        // Counts every character except '*' and '?'. For example, "A*B?" gives 2, while null, ""
        // and "**" give 0.
        int complexity = 0;
        if (wildcardValue != null) {
            String text = wildcardValue.toString();
            int length = text.length();
            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                if (c != '*' && c != '?') {
                    complexity++;
                }
            }
        }
        return complexity;
    }

    @Override
    public String toString() {
        // May be null when no name has been set.
        return getName();
    }

    public String getStringValue(SEntity entity) {
        PropertyReference ref = getPropertyReference();
        // Returns null when the column has no property reference. getValue below does the same.
        return ref != null ? ref.getStringValue(entity) : null;
    }

    public Object getValue(SEntity entity) {
        PropertyReference ref = getPropertyReference();
        return ref != null ? ref.getValue(entity) : null;
    }

    protected final boolean isDateProperty() {
        PropertyReference propRef = getPropertyReference();
        if (propRef != null) {
            Class<?> quantityType = propRef.getQuantityType();
            // Both date-only and date-time quantity types count as dates.
            return quantityType == DateFormat.class || quantityType == DateTimeFormat.class;
        }
        return false;
    }

    protected final boolean isNumericProperty() {
        PropertyReference propRef = getPropertyReference();
        if (propRef != null) {
            Class<?> quantityType = propRef.getQuantityType();
            // Any quantity type that UnitSettingUtils has a format for counts as numeric, except
            // DateFormat.
            return quantityType != DateFormat.class
                    && UnitSettingUtils.getFormatByType(quantityType) != null;
        }
        return false;
    }

    protected final boolean isBooleanProperty() {
        PropertyReference propRef = getPropertyReference();
        if (propRef != null) {
            Class<?> quantityType = propRef.getQuantityType();
            return quantityType == Boolean.class;
        }
        return false;
    }
}
