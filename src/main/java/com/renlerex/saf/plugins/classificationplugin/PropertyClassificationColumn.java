/*
 * A classification table column bound to one property reference. The reference decides the
 * column's editor, its value class and how an entity value is matched against a cell's constraint.
 * Date and numeric properties get constraint editors and are matched through DateConstraints or
 * NumericConstraints using the reference's quantity type. Boolean properties get a boolean editor.
 * Custom and identification properties get combo-box editors. Other constraints are matched with a
 * text operator, using MATCHES_CASE for GUID and BAT_ID identifiers. A null, empty or "*"
 * constraint matches every value.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.saf.core.ui.BooleanTableCellEditor;
import com.renlerex.saf.plugins.classificationplugin.listmodels.CustomPropertyListModel;
import com.renlerex.saf.plugins.classificationplugin.listmodels.IdentificationTypeListModel;
import com.renlerex.saf.plugins.classificationplugin.listmodels.InfoClassGetter;
import com.renlerex.saf.plugins.classificationplugin.ui.DateConstraintCellEditor;
import com.renlerex.saf.plugins.classificationplugin.ui.NumericConstraintCellEditor;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

import javax.swing.table.TableCellEditor;

@ExtensionInterface
public final class PropertyClassificationColumn extends ClassificationColumn {

    private static final long serialVersionUID = 6725545613218420057L;

    private final PropertyReference propertyRef;

    /**
     * The identification type is wrapped in a reference, which then supplies the column name.
     */
    public PropertyClassificationColumn(IdentificationType columnType) {
        this(new IdentificationPropertyReference(columnType));
    }

    public PropertyClassificationColumn(PropertyReference property) {
        this.propertyRef = property;
        // The column name is the reference's text form.
        setName(propertyRef.toString());
    }

    @Override
    public int hashCode() {
        // The hash uses only the reference, and equal columns always have equal references, so
        // hashing stays consistent with equals.
        return Objects.hash(propertyRef);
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
        PropertyClassificationColumn other = (PropertyClassificationColumn) obj;
        if (propertyRef == null) {
            if (other.propertyRef != null) {
                return false;
            }
        } else if (!propertyRef.equals(other.propertyRef)) {
            return false;
        }
        return true;
    }

    @Override
    public TableCellEditor getCellEditor(Classification classification, InfoClassGetter infoClassGetter) {
        // Checked in the order date, numeric, boolean, then reference kind, so a property that
        // fits several gets the first matching editor; null is returned when no branch applies.
        if (isDateProperty()) {
            return new DateConstraintCellEditor(this);
        } else if (isNumericProperty()) {
            return new NumericConstraintCellEditor(this);
        } else if (isBooleanProperty()) {
            // The boolean editor is given the wildcard text "*".
            return new BooleanTableCellEditor(getWildcardValue().toString());
        } else if (propertyRef instanceof CustomPropertyReference) {
            CustomPropertyReference customPropertyRef = (CustomPropertyReference) propertyRef;
            CustomPropertyListModel customPropertyList = new CustomPropertyListModel(infoClassGetter,
                                                                                             customPropertyRef);
            // Both combo-box editors get a list model built from the info class getter and the
            // reference, passed in both model positions.
            return new ComboBoxPanelCellEditor(customPropertyList, customPropertyList, true);
        } else if (propertyRef instanceof IdentificationPropertyReference) {
            IdentificationPropertyReference identificationPropertyRef = (IdentificationPropertyReference) propertyRef;
            IdentificationTypeListModel idTypeList = new IdentificationTypeListModel(infoClassGetter,
                                                                                             identificationPropertyRef.getType());
            return new ComboBoxPanelCellEditor(idTypeList, idTypeList, true);
        }
        return null;
    }

    @Override
    public boolean matchesValue(Object entityValue, Object constraintValue) {
        // Null, "" and the "*" wildcard mean no constraint, so any entity value matches.
        if (constraintValue != null && !getWildcardValue().equals(constraintValue) && !"".equals(constraintValue)) {
            // both values boolean: compare directly
            if (entityValue instanceof Boolean && constraintValue instanceof Boolean) {
                return entityValue.equals(constraintValue);
            }
            // Date and numeric properties return here. A Boolean constraint on a boolean property
            // is turned into its localized text and then matched as text below; for example, true
            // becomes IdentificationType.LOCALIZED_TRUE.
            if (isDateProperty()) {
                // date properties use date format instead of string format
                return DateConstraints.matches(entityValue, constraintValue, getPropertyReference().getQuantityType());
            } else if (isNumericProperty()) {
                // numeric properties use number format instead of string format
                return NumericConstraints.matches(entityValue, constraintValue, getPropertyReference().getQuantityType());
            } else if (isBooleanProperty() && constraintValue instanceof Boolean) {
                // boolean properties use boolean format instead of string format
                constraintValue = ((Boolean) constraintValue) ? IdentificationType.LOCALIZED_TRUE :
                    IdentificationType.LOCALIZED_FALSE;
            }

            if (propertyRef instanceof IdentificationPropertyReference) {
                IdentificationPropertyReference idRef = (IdentificationPropertyReference) propertyRef;
                IdentificationType idType = idRef.getType();
                // GUID and BAT_ID use MATCHES_CASE; every other identification type, and every
                // non-identification reference, uses MATCHES.
                if (idType == IdentificationType.GUID || idType == IdentificationType.BAT_ID) {
                    return Operators.MATCHES_CASE.accept(entityValue, constraintValue);
                } else {
                    //noinspection UnrestrictedApi
                    return Operators.MATCHES.accept(entityValue, constraintValue);
                }
            } else {
                //noinspection UnrestrictedApi
                return Operators.MATCHES.accept(entityValue, constraintValue);
            }
        } else {
            return true;
        }
    }

    @Override
    Object getWildcardValue() {
        return "*";
    }

    @Override
    public Class<?> getColumnClass() {
        // Uses the same date, numeric, boolean order as getCellEditor, so the column class fits
        // the chosen editor.
        if (isDateProperty()) {
            return DateConstraints.class;
        } else if (isNumericProperty()) {
            return NumericConstraints.class;
        } else if (isBooleanProperty()) {
            return Boolean.class;
        } else{
            return String.class;
        }
    }

    @Override
    public PropertyReference getPropertyReference() {
        return propertyRef;
    }
}
