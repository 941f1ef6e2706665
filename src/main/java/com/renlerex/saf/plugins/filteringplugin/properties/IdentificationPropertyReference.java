/*
 * Adapts one IdentificationType to a filter property reference. The type's kind checks (string,
 * discrete, area, integer, number, boolean, entity, collection) choose the operators, cell editor,
 * renderer and quantity class. Entity values are read through the type, and values are serialized
 * and deserialized through it too. Candidate target values are gathered from the entities of the
 * current model and cached per target class in two lazily created maps, one for raw values and one
 * for display names, until resetTargetValues clears both. Equality and hashing depend only on the
 * type.
 */
package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@ExtensionInterface
public final class IdentificationPropertyReference extends DiscretePropertyReference {

    private static final long serialVersionUID = 3257009864814637362L;
    /**
     * Operators offered only to DOMAIN and GEOMETRY types: membership tests plus defined or
     * undefined checks.
     */
    private static final Operators[] entityOperators = {Operators.ONE_OF, Operators.NONE_OF,
            Operators.IS_UNDEFINED, Operators.IS_DEFINED};
    /**
     * A single static editor shared by every instance, used for free-text pattern operators.
     */
    private static final TableCellEditor cellEditor = new DefaultCellEditor(new JTextField());

    /**
     * Keyed by target class, each value is a sorted Vector. The field is transient, so it is null
     * after deserialization; the synchronized getters below create the map on first use.
     */
    private transient HashMap<Object, Object> targetValueCache = null;
    private transient HashMap<Object, Object> displayTargetValueCache = null;
    
    private final IdentificationType type;

    /**
     * Constructor.
     *
     * @param aType the {@link IdentificationType} used to refer to the identification property.
     */
    public IdentificationPropertyReference(IdentificationType aType) {
        type = aType;
    }

    private synchronized HashMap<Object, Object> getTargetValueCache() {
        if (targetValueCache == null) {
            targetValueCache = new HashMap<>();
        }
        return targetValueCache;
    }

    private synchronized HashMap<Object, Object> getDisplayTargetValueCache() {
        if (displayTargetValueCache == null) {
            displayTargetValueCache = new HashMap<>();
        }
        return displayTargetValueCache;
    }

    public IdentificationType getType() {
        return type;
    }

    @Override
    public OperatorInterface[] getOperators() {
        // Order matters: non-discrete strings get only string operators, and discrete strings get
        // both sets. Area is tested before the general number check, but both return the same
        // number operators. A type that matches none of the checks falls back to the superclass.
        if (type.isString() && !type.isDiscrete()) {
            return Operators.getStringOperators();
        }

        if (type.isString()) {
            return Operators.getDiscreteAndStringOperators();
        }

        if (type.isArea()) {
            return Operators.getNumberOperators();
        }

        if (type.isNumber()) {
            return Operators.getNumberOperators();
        }

        if (type.isBoolean()) {
            return Operators.getBooleanOperators();
        }

        if ((type == IdentificationType.DOMAIN) || (type == IdentificationType.GEOMETRY)) {
            return entityOperators;
        }

        return super.getOperators();
    }

    @Override
    public TableCellEditor getTableCellEditor(Class targetClass, OperatorInterface operation,
            boolean valueAsDisplayName) {
        // The first match wins in the order integer, area, number, so an area type gets the area
        // rounding editor rather than the length one.
        if (type.isInteger()) {
            return UnitSettingUtils.getTableCellEditor(Integer.class);
        }
        if (type.isArea()) {
            return UnitSettingUtils.getRoundingCellEditor(AreaFormat.class);
        }
        if (type.isNumber()) {
            return UnitSettingUtils.getRoundingCellEditor(LengthFormat.class);
        }

        // Pattern and contains operators need typed text rather than a pick from the discrete
        // values, so the plain shared text editor is used.
        if (operation == Operators.MATCHES || operation == Operators.MATCHES_CASE
                || operation == Operators.CONTAINS) {
            return cellEditor;
        }

        return super.getTableCellEditor(targetClass, operation, valueAsDisplayName);
    }

    @Override
    public TableCellRenderer getRendererDelegate() {
        if (type.isInteger()) {
            return UnitSettingUtils.getTableCellRenderer(Integer.class);
        }
        if (type.isArea()) {
            return UnitSettingUtils.getTableCellRenderer(AreaFormat.class);
        }
        if (type.isNumber()) {
            return UnitSettingUtils.getTableCellRenderer(LengthFormat.class);
        }
        return super.getRendererDelegate();
    }

    @Override
    public Vector getTargetValues(Class targetClass, boolean valueAsDisplayName) {
        // Domain values come from the fixed domain list, not from the model, and are never cached.
        if (type == IdentificationType.DOMAIN) {
            Vector domains = new Vector();
            for (BuildingIndustryDomains domain : BuildingIndustryDomains.getAllDomains(false)) {
                domains.add(domain);
            }
            return domains;
        } else {
            return collectTargetValues(targetClass, valueAsDisplayName);
        }
    }

    /**
     * The cache is read first. On a miss, every entity of targetClass in the current model is
     * scanned. If there is no model, an empty Vector is cached and returned until
     * resetTargetValues is called.
     */
    private Vector collectTargetValues(Class targetClass, boolean valueAsDisplayName) {
        Vector targetValues;

        if (valueAsDisplayName) {
            targetValues = (Vector) getDisplayTargetValueCache().get(targetClass);
        } else {
            targetValues = (Vector) getTargetValueCache().get(targetClass);
        }

        if (targetValues == null) {
            Set valueSet = new HashSet();
            Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                Enumeration entities = model.getEntities(targetClass);
                while (entities.hasMoreElements()) {
                    collectValues((Entity) entities.nextElement(), valueAsDisplayName, valueSet);
                }
            }
            // The HashSet removes duplicates, so three walls with the value 2.5 add a single
            // entry.
            targetValues = new Vector(valueSet);

            // The cached Vector is the same object that is sorted next, so the cached list ends up
            // sorted too.
            if (valueAsDisplayName) {
                getDisplayTargetValueCache().put(targetClass, targetValues);
            } else {
                getTargetValueCache().put(targetClass, targetValues);
            }

            // The identification type itself serves as the comparator.
            targetValues.sort(type);

            valueSet.clear();
        }

        return targetValues;
    }

    /**
     * Entity-typed references store either the referenced entity's display name or the string form
     * of this entity. Collection results are expanded element by element, and entity elements are
     * stored as their display names.
     */
    private void collectValues(Entity entity, boolean valueAsDisplayName, Set<Object> valueSet) {
        Object v;

        if (getType().isEntity()) {
            if (valueAsDisplayName) {
                v = getValue(entity);
                if (v instanceof Entity) {
                    v = ((Entity) v).getDisplayName(true);
                }
            } else {
                v = getStringValue(entity);
            }
        } else {
            v = getValue(entity);
        }

        if (v instanceof Collection) {
            for (Object o : (Collection) v) {
                if (o instanceof Entity) {
                    valueSet.add(((Entity) o).getDisplayName(valueAsDisplayName));
                } else if (isValidValue(o)) {
                    valueSet.add(o);
                }
            }
        } else if (isValidValue(v)) {
            valueSet.add(v);
        }
    }

    /**
     * Rejects null and empty strings; other values, including numeric zero, are kept. For example
     * "" is dropped and "A" is kept.
     */
    private boolean isValidValue(Object value) {
        return value != null && (!(value instanceof String) || !value.toString().isEmpty());
    }

    /**
     * String types are read through the type's string accessor; entity and all other types use its
     * value accessor. A null entity yields null.
     */
    @Override
    public Object getValue(Entity entity) {
        Object value = null;

        if (entity != null) {
            if (type.isEntity()) {
                value = type.getValue(entity);
            } else if (type.isString()) {
                value = type.getStringValue(entity);
            } else {
                value = type.getValue(entity);
            }
        }

        return value;
    }

    /**
     * Entities become the type's string value. Other values use the Format of the renderer
     * delegate when that delegate is a FormattedTableCellRenderer, and otherwise toString, with
     * null giving "".
     */
    @Override
    public String getStringValue(Object value) {
        // Convert entity for displayName.
        if (value instanceof Entity) {
            value = type.getStringValue((Entity) value);
        } else {
            TableCellRenderer tableCellRenderer = getRendererDelegate();
            if (tableCellRenderer instanceof FormattedTableCellRenderer) {
                return ((FormattedTableCellRenderer) tableCellRenderer).getFormat().format(value);
            }
        }

        return (value != null) ? value.toString() : "";
    }

    /**
     * @return name of the identification type
     */
    @Override
    public String toString() {
        return type.getName();
    }

    /***
     * Returns 31 + type.hashCode()
     */
    @Override
    public int hashCode() {
        // Based only on type, matching equals below.
        int r = 1;
        return 31 * r + (type == null ? 0 : type.hashCode());
    }

    /***
     * Two references are equal if their identification types are the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IdentificationPropertyReference other = (IdentificationPropertyReference) obj;
        if (type == null) {
            return other.type == null;
        } else {
            return type.equals(other.type);
        }
    }

    @Override
    public void resetTargetValues() {
        // Both caches are emptied, so the next getTargetValues call scans the model again.
        getTargetValueCache().clear();
        getDisplayTargetValueCache().clear();
    }

    @Override
    public Object serializeValue(Object value) {
        return type.serializeValue(value);
    }

    @Override
    public Object deserializeValue(Object value) {
        return type.deserializeValue(value);
    }
    
    @Override
    public Class<?> getQuantityType() {
        // The order decides overlaps: string first, then area before integer and number, so an
        // area type reports AreaFormat. A type that matches no check reports Object.
        if (type.isString()) {
            return String.class;
        }

        if (type.isArea()) {
            return AreaFormat.class;
        }

        if (type.isBoolean()) {
            return Boolean.class;
        }

        if (type.isInteger()) {
            return Integer.class;
        }

        if (type.isNumber()) {
            return LengthFormat.class;
        }
        
        if (type.isEntity()) {
            return Entity.class;
        }
        
        if (type.isCollection()) {
            return Collection.class;
        }
        
        return Object.class;
    }

    /**
     * Wraps the single value: null gives an empty array, and anything else, including a
     * collection, gives a one-element array.
     */
    @Override
    public Object getValues(Entity entity) {
        Object value = getValue(entity);
        if (value == null) {
            return new Object[0];
        }
        return new Object[] {value};
    }
}
