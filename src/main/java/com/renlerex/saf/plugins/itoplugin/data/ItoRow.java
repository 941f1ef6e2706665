/*
 * Holds one information takeoff row: a list of model components and a fixed-size array of values
 * with one slot per column of the owning settings. Four package-level methods each fill a range of
 * columns of one kind: grouping columns read from the first component, other plain columns,
 * JavaScript columns that the handling map allows, and formula columns ordered by their
 * references. Formula evaluation reads already filled slots through an inner getter, so the
 * columns a formula refers to must hold their values before evaluateFormulaColumns runs. The
 * settings link is transient and found again on demand; equals and hashCode look only at the
 * values, and visualize colours or shows the components, their contained entities and space
 * footprints.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.formula.EvaluationOrderFinder;
import com.renlerex.sae.formula.Formula;
import com.renlerex.sae.formula.FormulaReferenceValueGetter;
import com.renlerex.sae.formula.Reference;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.security.javascript.JavaScriptHandlingMap;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;

import javax.annotation.Nullable;
import javax.vecmath.Color3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the data for one row of an information takeoff
 */
@ExtensionInterface
public final class ItoRow implements IItoRow, Visualizable, Serializable
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = -2581378191981089563L;

    /** Id of row relative to first row (which has id 0) */
    private int id = 0;
    /**
     * Components the row stands for; grouping values are read from the first one.
     */
    private final ArrayList<IComponent> components = new ArrayList<>();
    /**
     * Index i holds the value of column i; the length comes from the settings at construction and
     * never changes afterwards.
     */
    private final Object[] values;

    /**
     * Transient, so it is null after deserialization until getSettings finds the owning model
     * again.
     */
    private transient ItoSettings settings;

    /** Entity classes that act as containers of other components */
    private static final HashSet<Class<? extends Entity>> containerClasses;

    // Below is a static initializer block. Run this block once when the class is loaded
    static {
        // Copied into a set so that isContainerEntity is a hash lookup.
        Class<? extends Entity>[] containers = BuildingIndustryDomains.getContainerClasses();
        containerClasses = new HashSet<>();
        for (Class<? extends Entity> c : containers) {
            containerClasses.add(c);
        }
    }

    private static boolean isContainerEntity(Entity e)
    {
        // Matches the exact runtime class only, so a subclass of a listed container class is not
        // treated as a container.
        return containerClasses.contains(e.getClass());
    }

    /**
     * Create row with one component
     * 
     * @param settings
     * @param component
     */
    public ItoRow(ItoSettings settings, IComponent component)
    {
        this.settings = settings;

        components.add(component);

        // The slot count is the column count at this moment; columns added to the settings later
        // have no slot in this row.
        values = new Object[settings.getColumns().size()];
    }

    public ItoRow(ItoSettings settings, Collection<IComponent> components)
    {
        this.settings = settings;

        // Copies the references into the row's own list, so later changes to the given collection
        // do not affect the row.
        this.components.addAll(components);

        values = new Object[settings.getColumns().size()];
    }

    /**
     * @return the relative id of the row to the first row (first row is 0)
     **/
    public int getId()
    {
        return id;
    }

    /**
     * Post-compute set id of row
     * @param id
     */
    void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return array of components in a row
     **/
    public ArrayList<IComponent> getComponents()
    {
        // Returns the row's own list, so callers that add or remove items change this row.
        return components;
    }

    /**
     * Post-compute add only component to row
     * @param c
     */
    void addComponent(IComponent c)
    {
        components.add(c);
    }

    /**
     * Fills grouping columns in [firstColumn, endColumn). excludeIndices is searched with
     * Arrays.binarySearch, so it must be sorted ascending; for example, excludes {2, 5} skip
     * columns 2 and 5. Scripted columns, and every column of a row without components, are left
     * untouched.
     */
    void fillGroupingValues(ItoSettings settings, int firstColumn, int endColumn, Integer... excludeIndices)
    {
        List<ItoColumn> columns = settings.getColumns();

        for (int i = firstColumn; i < endColumn; i++) {
            if (Arrays.binarySearch(excludeIndices, i) >= 0) {
                continue;
            }

            ItoColumn col = columns.get(i);

            if (!col.isUsedInGrouping() || col.isScripted() || components.isEmpty()) {
                continue;
            }

            // Use first component of each row. Connected components match on their values
            IComponent c = components.get(0);
            // When the column refers to another column, that column's value for the first
            // component replaces the component to read from, but only if it is itself a component.
            ItoColumn column = col.getReferredColumn();
            if (column != null) {
                Object connectedComponent = column.getValue(c);
                if (connectedComponent instanceof IComponent) {
                    c = (IComponent)connectedComponent;
                }
            }

            Object value = col.getValue(c);
            values[i] = roundValue(col, value);
        }
    }

    // Compute values for non-grouping columns
    void fillNonGroupingValues(ItoSettings settings, int firstColumn, int endColumn)
    {
        // Covers columns in [firstColumn, endColumn) that are neither grouping, scripted nor
        // formula columns, reading each through the row-level getValue(col, this).
        List<ItoColumn> cols = settings.getColumns();

        for (int i = firstColumn; i < endColumn; i++) {
            ItoColumn col = cols.get(i);

            if (col.isUsedInGrouping() || col.isScripted() || col.isFormula()) {
                continue;
            }

            Object value = null;
            try {
                value = col.getValue(col, this);
            } catch (Throwable t) {
                // Any Throwable, errors included, is logged and the slot becomes null, so one
                // failing column does not stop the rest.
                logger.error("Unable to read value for ITO column {}", col, t);
            }
            values[i] = roundValue(col, value);
        }
    }

    /**
     * Runs JavaScript columns in [firstColumn, endColumn) whose script the handling map marks RUN;
     * other script columns keep their current slot value. A script that throws is logged with the
     * takeoff and column names, and its slot becomes null. Returns true in every case.
     */
    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING",
                        justification = "Keep default encoding system dependent")
    boolean evaluateJavaScriptColumns(ItoSettings settings, int firstColumn, int endColumn, JavaScriptHandlingMap javaScriptHandlingMap)
    {
        List<ItoColumn> cols = settings.getColumns();

        for (int i = firstColumn; i < endColumn; i++) {
            ItoColumn col = cols.get(i);
            Optional<String> javaScriptOptional = col.getJavaScript();
            if (javaScriptOptional.isEmpty() || col.isIgnoreDeletedComponents()) {
                // This column does not include JavaScript or does not run code, so no need to
                // process.
                continue;
            }
            String javaScript = javaScriptOptional.get();

            if (shouldRunJavaScript(javaScriptHandlingMap, javaScript)) {
                Object value = null;
                try {
                    value = col.getValue(col, this);
                }
                catch (Exception e) {
                    String ito = getSettings().getName();
                    String columnLabel = col.getName();
                    logger.error("Error in Information Takeoff JavaScript Column: {} - {}",
                               ito,
                               columnLabel,
                               e);
                }
                values[i] = roundValue(col, value);
            }
        }
        return true;
    }

    /**
     * The first pass maps each formula property-set column's reference to the references its
     * formula uses. The second pass evaluates them in the order EvaluationOrderFinder derives, so
     * a formula that reads another formula column sees that column's computed value.
     */
    void evaluateFormulaColumns(ItoSettings settings, int firstColumn, int endColumn)
    {
        List<ItoColumn> columns = settings.getColumns();

        // Map stores references that are computed from the formula for each formula column
        Map<String, Collection<String>> columnReferences = new HashMap<>();

        // Fill map with references
        for (int i = firstColumn; i < endColumn; i++) {
            if (columns.get(i) instanceof PropertySetColumn propSetColumn && propSetColumn.isFormula()) {
                Optional<String> formula = propSetColumn.getFormula();
                if (formula.isPresent()) {
                    columnReferences.put(Reference.getReference(i),
                                         Formula.parseFormula(formula.get()).getReferences());
                }
            }
        }

        // Evaluate formula columns in order of dependencies
        for (String ref : EvaluationOrderFinder.findEvaluationOrder(columnReferences)) {
            int index = Reference.getIndex(ref);
            // The type check repeats the first pass's test, so only formula property-set columns
            // are written here.
            if (settings.getColumn(index) instanceof PropertySetColumn propSetColumn && propSetColumn.isFormula()) {
                Optional<String> formula = propSetColumn.getFormula();
                if (formula.isPresent()) {
                    // The getter reads this row's values array and converts the numbers it reads
                    // to this column's class.
                    Object value = Formula.evaluate(formula.get(), getFormulaReferenceValueGetter(propSetColumn));
                    values[index] = roundValue(propSetColumn, value);
                } else {
                    // A formula column without formula text is cleared to null.
                    values[index] = null;
                }
            }
        }
    }

    private static boolean shouldRunJavaScript(JavaScriptHandlingMap javaScriptHandlingMap, String javaScript)
    {
        // Scripts are identified by hash; a script missing from the map defaults to SKIP, so only
        // an explicit RUN entry lets it run.
        return javaScriptHandlingMap.lookupJavaScriptHandling(JavaScriptHash.fromJavaScript(javaScript))
                .orElse(JavaScriptHandling.SKIP) == JavaScriptHandling.RUN;
    }

    /**
     * Round value if it is a number
     * @param col column that determines number rounding settings
     * @param value
     * @return
     */
    private static Object roundValue(ItoColumn col, Object value)
    {
        // Non-numbers, null included, pass through unchanged; any Number becomes a double rounded
        // according to the column class.
        if (value instanceof Number) {
            double d = ((Number)value).doubleValue();
            Class<?> fc = col.getColumnClass();
            value = UnitSettingUtils.getRoundedInternalValue(d, fc);
        }
        return value;
    }

    ItoSettings getSettings()
    {
        // After deserialization, scans every model of the plugin for a row array holding this
        // exact instance (identity, not equals) and caches that model. Returns null when no model
        // holds the row.
        if (settings == null) {
            List<ItoSettings> models = ItoPlugin.getInstance().getModels();

            for (ItoSettings m : models) {
                ItoRow[] rows = m.getRows();

                for (int i = 0; i < rows.length; i++) {
                    if (rows[i] == this) {
                        settings = m;
                        return settings;
                    }
                }
            }
        }

        return settings;
    }

    /**
     * @param index of value to get
     * @return value at given index of some column
     **/
    @Nullable
    public Object getValue(int index)
    {
        // The index must lie within the column count, or the array access throws.
        return values[index];
    }

    /**
     * @param columnReference of value to get
     * @return value of the given column
     **/
    @Override
    @Nullable
    public Object getValue(String columnReference)
    {
        // If reference is a valid index, return column value from index
        int index = Reference.getIndex(columnReference);
        // A reference that decodes to an index inside the row wins. Anything else is looked up as
        // a column in the settings, and a missing column or missing settings gives null.
        if (index >= 0 && index < values.length) {
            return getValue(index);
        }

        // Otherwise return value of the column
        ItoSettings settings = getSettings();
        if (settings != null) {
            index = settings.getColumnIndex(columnReference);

            return index >= 0 ? getValue(index) : null;
        }

        return null;
    }

    public void setValue(Object value, int index)
    {
        // Stores the value as given, without rounding.
        values[index] = value;
    }

    
    
    /**
     * Scans all values: the last MaterialInfo found decides the colour, and each SSpace value is
     * made visible along with its footprint. Without a material, the components and the entities
     * related to container components get their colours reset and are shown. With a material, they
     * are painted in its colour and transparency. Space footprints are then shown for both sets.
     */
    @Override
    public void visualize(VisualizationInterface v)
    {
        MaterialInfo info = null;
        
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof MaterialInfo) {
                    info = (MaterialInfo)values[i];
                } else if (values[i] instanceof SSpace) {
                    SSpace space = (SSpace) values[i];
                    v.setVisible(space, true); 
                    Java3dPlugin.getInstance().getSceneModel().getFootPrintNode().setVisible(space,true);
                }
            }

            Collection<IComponent> relatedCollection = collectRelatedComponents();

            if (info == null) {
                /*
                 * Set visible all components and its related entities and spaces
                 * If there are no materials.
                 */
                v.resetColors(getComponents());
                v.setVisible(getComponents(), true);

                if (!relatedCollection.isEmpty()) {
                    v.resetColors(relatedCollection);
                    v.setVisible(relatedCollection, true);
                }
            } else {
                Color3f color = new Color3f();

                info.getColor(color);
               
                v.setColors(getComponents(), color, info.transparency);
                if (!relatedCollection.isEmpty()) {
                    v.setColors(relatedCollection, color, info.transparency);
                }

            }
            visualizeFootprints(v,getComponents());
            visualizeFootprints(v,relatedCollection);
    }
    
    private void visualizeFootprints(VisualizationInterface v, Collection<IComponent> collection){
        for (IComponent component : collection) {
            // Only SSpace entries are acted on; other components are passed over.
            if (component instanceof SSpace) {
                Java3dPlugin.getInstance().getSceneModel().getFootPrintNode().setVisible(component, true);
                v.setFootprintsVisible(component, true);
            }
        }
    }

    /**
     * Gathers the entities related to each container component into a set, so shared entities
     * appear once. The set is created only when a container is found; otherwise an empty immutable
     * set is returned.
     */
    private Set<IComponent> collectRelatedComponents()
    {
        HashSet<IComponent> relatedComponents = null;

        for (IComponent component : getComponents()) {
            if (component instanceof Entity && isContainerEntity((Entity)component)) {
                if (relatedComponents == null) {
                    relatedComponents = new HashSet<>();
                }

                Collection<SEntity> related = getRelatedEntities((Entity)component);
                relatedComponents.addAll(related);
            }
        }

        return (relatedComponents != null) ? relatedComponents : Collections.emptySet();
    }

    private Collection<SEntity> getRelatedEntities(Entity container)
    {
        // SContains relations are tried first; Groups relations are used only when that yields
        // nothing.
        SortedSet<SEntity> related =
                container.getRelated(SContains.class, true, SEntity.class, Integer.MAX_VALUE);

        if (related.isEmpty()) {
            related = container.getRelated(Groups.class, true, SEntity.class, Integer.MAX_VALUE);
        }

        return related;
    }

    @Override
    public int hashCode()
    {
        // Combines only non-null values with multiplier 31, so it agrees with equals, which also
        // compares values only. For values {2, null, 3}: 31*0+2 = 2, then 31*2+3 = 65.
        int hash = 0;

        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                final int prime = 31;
                hash = prime * hash + values[i].hashCode();
            }
        }

        return hash;
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares values position by position over this row's length, with null equal only to
        // null. Components are not compared, so rows of different components with identical values
        // are equal.
        if (o instanceof ItoRow) {
            ItoRow other = (ItoRow)o;

            for (int i = 0; i < values.length; i++) {
                Object valueThis = values[i];
                Object valueOther = other.values[i];

                if (valueThis == null && valueOther != null) {
                    return false;
                }
                if (valueThis != null && valueOther == null) {
                    return false;
                }
                if (valueThis != null && valueOther != null && !valueThis.equals(valueOther)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    void removeDeletedComponents()
    {
        // Drops deleted components from the row before clearing or filtering the value slots that
        // still point at deleted ones.
        for (Iterator<IComponent> it = getComponents().iterator(); it.hasNext();) {
            if (it.next().isDeleted()) {
                it.remove();
            }
        }

        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof IComponent component) {
                if (component.isDeleted()) {
                    // Remove value if the column points to a deleted entity
                    values[i] = null;
                }
            } else if (value instanceof Collection<?> collection) {
                if (collection.stream()
                        .anyMatch(item -> item instanceof IComponent component && component.isDeleted())) {
                    // Remove deleted components and store new collection as value
                    values[i] = removeAllDeletedComponents(collection);
                }
            }
        }
    }

    @Nullable
    public static Collection<Object> removeAllDeletedComponents(Collection<?> values)
    {
        // Builds a new list that keeps order and non-component items. An empty result gives null;
        // for example, [a, deleted] gives [a] and [deleted] gives null.
        Collection<Object> valuesWithoutDeletedComponents = new ArrayList<>();
        for (Object value : values) {
            if ((value instanceof IComponent component) && component.isDeleted()) {
                continue;
            }
            valuesWithoutDeletedComponents.add(value);
        }
        return valuesWithoutDeletedComponents.isEmpty() ? null : valuesWithoutDeletedComponents;
    }

    boolean hasNoValues()
    {
        // Returns true only when every slot is null; the loop stops at the first non-null value,
        // and a row with no columns returns true.
        boolean anyValueMissing = true;
        for (int i = 0; i < values.length && anyValueMissing; i++) {
            anyValueMissing &= values[i] == null;
        }
        return anyValueMissing;
    }

    public FormulaReferenceValueGetter getFormulaReferenceValueGetter(ItoColumn column)
    {
        // Each call makes a new getter bound to this row's values and to the class of the column
        // being evaluated.
        return new RowFormulaValueGetter(column.getColumnClass());
    }

    /**
     * Resolves formula references against the enclosing row's values. Numbers are scaled between
     * length, area and volume columns, and entities, classes and dates are formatted by the
     * referred column.
     */
    private class RowFormulaValueGetter implements FormulaReferenceValueGetter
    {
        private final Class<?> columnClass;

        private RowFormulaValueGetter(Class<?> columnClass)
        {
            this.columnClass = columnClass;
        }

        @Override
        public Object get(String reference)
        {
            int index = Reference.getIndex(reference);

            if (index >= 0 && index < values.length) {
                Object value = values[index];
                ItoColumn referredColumn = ItoRow.this.settings.getColumn(index);

                // Perform conversion for well known types e.g. LengthFormat to AreaFormat
                if (value instanceof Number number) {

                    // Numbers are scaled only for these three pairs. For example, a length value
                    // of 2000 read into an area or volume column becomes 2.0, and an area value of
                    // 3 read into a length column becomes 3000000.0; other numbers pass unchanged.
                    if ((columnClass == AreaFormat.class || columnClass == VolumeFormat.class)
                            && (referredColumn.getColumnClass() == LengthFormat.class)) {
                        value = number.doubleValue() * 0.001;
                    } else if (columnClass == LengthFormat.class
                            && (referredColumn.getColumnClass() == AreaFormat.class)) {
                        value = number.doubleValue() * 1E06;
                    } else if (columnClass == LengthFormat.class
                            && (referredColumn.getColumnClass() == VolumeFormat.class)) {
                        value = number.doubleValue() * 1E09;
                    }
                }

                // Format the value nicely if it doesn't have its own formatter and it's not already
                // a string
                else if (value instanceof Entity || value instanceof Class || value instanceof Date) {
                    // Without a referred column the value becomes null rather than staying
                    // unformatted.
                    value = referredColumn != null ? referredColumn.formatValue(value) : null;
                }

                return value;
            }
            // References outside the row resolve to null.
            return null;
        }

        @Override
        public boolean containsKey(String reference)
        {
            // True for any reference that decodes to a non-negative index, even one past the row's
            // values, which get then resolves to null.
            return Reference.getIndex(reference) >= 0;
        }
    }
}
