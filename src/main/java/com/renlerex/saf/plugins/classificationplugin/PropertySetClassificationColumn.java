/*
 * A classification column over one property-set property reference. The reference's date or
 * numeric nature chooses the column's editor, its column class and how constraints are matched.
 * Date and numeric properties use constraint editors and are matched through DateConstraints or
 * NumericConstraints. Any other property gets a combo box over a PropertySetListModel and is
 * matched with the MATCHES operator. Date values read from an entity are passed through
 * DateUtils.startOfDay, and a null, empty or "*" constraint matches every value.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.util.DateUtils;
import com.renlerex.saf.plugins.classificationplugin.listmodels.InfoClassGetter;
import com.renlerex.saf.plugins.classificationplugin.listmodels.PropertySetListModel;
import com.renlerex.saf.plugins.classificationplugin.ui.DateConstraintCellEditor;
import com.renlerex.saf.plugins.classificationplugin.ui.NumericConstraintCellEditor;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Date;

import javax.swing.table.TableCellEditor;

@ExtensionInterface
public final class PropertySetClassificationColumn extends ClassificationColumn {

    private static final long serialVersionUID = 7379083108912367534L;

    private final PropertySetPropertyReference propertySetRef;

    public PropertySetClassificationColumn(PropertySetPropertyReference propertySetRef) {
        this.propertySetRef = propertySetRef;
    }

    @Override
    public boolean matchesValue(Object entityValue, Object constraintValue) {
        // Null, "" and the "*" wildcard mean no constraint, so every entity value matches.
        if (constraintValue != null && !getWildcardValue().equals(constraintValue) && !"".equals(constraintValue)) {
            // Date is tested before numeric, the same order used in getCellEditor and
            // getColumnClass.
            if (isDateProperty()) {
                // date properties use date format instead of string format
                return DateConstraints.matches(entityValue, constraintValue, getPropertyReference().getQuantityType());
            } else if (isNumericProperty()) {
                // numeric properties use number format instead of string format
                return NumericConstraints.matches(entityValue, constraintValue, getPropertyReference().getQuantityType());
            } else {
                //noinspection UnrestrictedApi
                return Operators.MATCHES.accept(entityValue, constraintValue);
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A 31-based hash over the reference alone; a null reference gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((propertySetRef == null) ? 0 : propertySetRef.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Superclass equality must hold before the references are compared.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PropertySetClassificationColumn other = (PropertySetClassificationColumn) obj;
        if (propertySetRef == null) {
            if (other.propertySetRef != null) {
                return false;
            }
        } else if (!propertySetRef.equals(other.propertySetRef)) {
            return false;
        }
        return true;
    }

    @Override
    public Object getValue(SEntity component) {
        // A Date value is replaced by DateUtils.startOfDay of that date; other values, including
        // null, are returned unchanged.
        Object value = super.getValue(component);
        if (value instanceof Date) {
            value = DateUtils.startOfDay((Date) value);
        }
        return value;
    }

    @Override
    public TableCellEditor getCellEditor(Classification classification, InfoClassGetter infoClassGetter) {
        if (isDateProperty()) {
            return new DateConstraintCellEditor(this);
        } else if (isNumericProperty()) {
            return new NumericConstraintCellEditor(this);
        } else {
            // Properties that are neither date nor numeric get a combo box whose list model is
            // built from the info class getter and this reference.
            PropertySetListModel propertySetListModel = new PropertySetListModel(infoClassGetter,
                                                                                         propertySetRef);
            return new ComboBoxPanelCellEditor(propertySetListModel, propertySetListModel, true);
        }
    }

    @Override
    Object getWildcardValue() {
        return "*";
    }

    @Override
    public Class<?> getColumnClass() {
        if (isDateProperty()) {
            return DateConstraints.class;
        } else if (isNumericProperty()) {
            return NumericConstraints.class;
        } else {
            return String.class;
        }
    }

    @Override
    public PropertyReference getPropertyReference() {
        return propertySetRef;
    }
}
