/*
 * A filter column whose values come from another classification, which it names through a
 * ClassificationPropertyReference. Cell editing, value matching and the column class all depend on
 * whether that referred classification uses dates as classification names; otherwise the column
 * behaves as a plain text column. The static convertForWrite and convertForRead pair stores this
 * column as a PropertySetClassificationColumn and restores it. The stored column is marked by this
 * class's simple name, while the reference keeps the column name and the referred classification.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.saf.plugins.classificationplugin.listmodels.InfoClassGetter;
import com.renlerex.saf.plugins.classificationplugin.ui.DateConstraintCellEditor;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import javax.swing.table.TableCellEditor;

/**
 * Filter column that refers to the values of another classification.
 */
@ExtensionInterface
public final class ClassificationClassificationColumn
        extends ClassificationColumn {

    private static final long serialVersionUID = 6998348066832398208L;

    /**
     * Identifies the referred classification; equality and the hash code depend only on this
     * reference, not on the column name.
     */
    private ClassificationPropertyReference propertyRef;

    /**
     * Restores a column that was stored as a property set column by {@link #convertForWrite(ClassificationColumn)}.
     */
    public static ClassificationColumn convertForRead(ClassificationColumn column) {
        // Only property set columns carrying the marker name written by convertForWrite are
        // restored; every other column is returned unchanged.
        if (column instanceof PropertySetClassificationColumn propColumn &&
                ClassificationClassificationColumn.class.getSimpleName().equals(column.getName())) {
            PropertySetPropertyReference ref = (PropertySetPropertyReference) propColumn.getPropertyReference();
            // The property of the stored reference becomes the referred classification, and the
            // property set becomes the column name again on the next line.
            ClassificationClassificationColumn classificationColumn =
                new ClassificationClassificationColumn(ref.getProperty());
            classificationColumn.setName(ref.getPropertySet());
            return classificationColumn;
        }
        return column;
    }

    /**
     * Stores this kind of column as a property set column marked by the class name.
     */
    public static ClassificationColumn convertForWrite(ClassificationColumn column) {
        if (column instanceof ClassificationClassificationColumn classColumn) {
            PropertySetPropertyReference ref = new PropertySetPropertyReference(classColumn.getName(),
                classColumn.getReferredClassification(), String.class);
            PropertySetClassificationColumn propertySetColumn = new PropertySetClassificationColumn(ref);
            // The marker name replaces the column's own name, which is kept inside the reference
            // instead.
            propertySetColumn.setName(ClassificationClassificationColumn.class.getSimpleName());
            return propertySetColumn;
        }
        return column;
    }

    public ClassificationClassificationColumn(String classificationName) {
        this.propertyRef = new ClassificationPropertyReference(classificationName);
        // The display name defaults to the referred classification's name.
        setName(classificationName);
    }

    public ClassificationClassificationColumn(ClassificationPropertyReference propertyRef) {
        this.propertyRef = propertyRef;
        setName(propertyRef.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(propertyRef);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The base equals fails for null or a different class, so the cast below only sees another
        // instance of this class.
        if (!super.equals(other)) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        ClassificationClassificationColumn that = (ClassificationClassificationColumn) other;
        if (propertyRef == null) {
            if (that.propertyRef != null) {
                return false;
            }
        } else if (!propertyRef.equals(that.propertyRef)) {
            return false;
        }
        return true;
    }

    @Override
    public TableCellEditor getCellEditor(Classification classification, InfoClassGetter infoClassGetter) {
        // With no resolved classification there is no editor; date-named classifications get a
        // date constraint editor, others reuse the referred classification's own table editor.
        Classification referredClassification = propertyRef.getClassification();
        if (referredClassification != null) {
            if (referredClassification.isDatesAsClassificationNames()) {
                return new DateConstraintCellEditor(this);
            }
            return referredClassification.getClassificationTableCellEditor();
        } else {
            return null;
        }
    }

    @Override
    boolean matchesValue(Object modelValue, Object wildcardValue) {
        // A null, "*" or empty wildcard matches every row, including rows whose value is null.
        if (wildcardValue == null || "*".equals(wildcardValue) || "".equals(wildcardValue)) {
            return true;
        }
        if (modelValue == null) {
            return false;
        }
        Classification referredClassification = propertyRef.getClassification();
        if (referredClassification != null && referredClassification.isDatesAsClassificationNames()) {
            Format dateFormat = UnitSettingPlugin.getInstance().getDateOnlyFormat();
            Date dateModelValue = null;
            try {
                // The model value's text is parsed with the date-only format from unit settings;
                // text that does not parse counts as no match.
                dateModelValue = (Date) dateFormat.parseObject(modelValue.toString());
            } catch (ParseException e) {
                return false;
            }
            return DateConstraints.matches(dateModelValue, wildcardValue, DateFormat.class);
        } else {
            // Non-date classifications use the generic wildcard matching operator.
            return Operators.MATCHES.accept(modelValue, wildcardValue);
        }
    }

    @Override
    Object getWildcardValue() {
        // "*" is one of the values that matchesValue treats as matching everything.
        return "*";
    }

    @Override
    public Class<?> getColumnClass() {
        // Date-named classifications are filtered through DateConstraints rather than free
        // text. Without a resolved classification the column is a String column.
        Classification referredClassification = propertyRef.getClassification();
        if (referredClassification != null && referredClassification.isDatesAsClassificationNames()) {
            return DateConstraints.class;
        }
        return String.class;
    }

    @Override
    public PropertyReference getPropertyReference() {
        return propertyRef;
    }

    public String getReferredClassification() {
        // Gives null when there is no reference.
        return propertyRef != null ? propertyRef.getName() : null;
    }

    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData) {
        // The rename is delegated to the reference, which reports whether it was affected; without
        // a reference nothing changes.
        return propertyRef != null ? propertyRef.classificationRenamed(renameData) : false;
    }
}
