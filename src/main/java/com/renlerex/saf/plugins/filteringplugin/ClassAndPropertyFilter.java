package com.renlerex.saf.plugins.filteringplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.step.IfcEntityTypes;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.sae.util.DateUtils;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DiscretePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.FieldPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A combined filter component that specifies a class, a property, an operator, and a target value.
 */
@ExtensionInterface
public class ClassAndPropertyFilter implements EntityFilterInterface, ClassificationRenameSupport {

    private static final long serialVersionUID = -6029753371350969395L;

    private static final Logger logger = LoggerFactory.getLogger(ClassAndPropertyFilter.class);

    private static final DoubleIdentificationPropertyReference boundingBoxLengthReference =
        new DoubleIdentificationPropertyReference(IdentificationType.BOUNDING_BOX_LENGTH, 1);
    private static final DoubleIdentificationPropertyReference boundingBoxWidthReference =
        new DoubleIdentificationPropertyReference(IdentificationType.BOUNDING_BOX_WIDTH, 1);
    private static final DoubleIdentificationPropertyReference boundingBoxHeightReference =
        new DoubleIdentificationPropertyReference(IdentificationType.BOUNDING_BOX_HEIGHT, 1);

    private Class<? extends Entity> clazz = Entity.class;

    private FilterState filterState = FilterState.include;

    /**
     * Not written by default serialization. writeObject stores it after the other fields in the
     * property reference's serialized form, and readObject reads it back raw. getTargetValue
     * deserializes it on first access.
     */
    private transient Object targetValue = null;

    private OperatorInterface operator = null;

    private PropertyReference propertyReference = null;

    /**
     * New filters are version 1. A stream that lacks this field reads back as 0. accept and
     * refreshTargetValue behave differently by version.
     */
    private int serializedVersion = 1;

    // Whether the target value has already been deserialized through the property reference
    private transient boolean targetValueDeserialized = false;

    /**
     * @see #createFilter(ClassPropertyAndValue)
     */
    public static List<ClassAndPropertyFilter> createFilters(List<ClassPropertyAndValue> classPropertyAndValues)
    {
        // Builds one filter per input, in the same order. Stream.toList returns an unmodifiable
        // list.
        return classPropertyAndValues.stream()
                                     .map(ClassAndPropertyFilter::createFilter)
                                     .toList();
    }

    public static List<ClassAndPropertyFilter> createClassFilters(
        List<Class<? extends Entity>> classes)
    {
        return classes.stream()
                      .map(ClassAndPropertyFilter::createClassFilter)
                      .toList();
    }

    public static ClassAndPropertyFilter createClassFilter(Class<? extends Entity> clazz)
    {
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        // Going through setClazz means a FieldPropertyReference would be reset here, but a new
        // filter has no reference yet.
        filter.setClazz(clazz);
        return filter;
    }

    public static ClassAndPropertyFilter createFilter(ClassPropertyAndValue classPropertyAndValue)
    {
        // Create filter
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        // The class is set before the property reference. Setting the class later would drop a
        // FieldPropertyReference through setClazz. With no class the filter keeps Entity.class.
        classPropertyAndValue.getComponentClass().ifPresent(filter::setClazz);
        // This resets the target value and may pick the reference's default operator. The
        // value-based operator chosen below overrides that default.
        filter.setPropertyReference(classPropertyAndValue.getPropertyReference().orElse(null));

        // Translate property value to filter target value
        Object propertyValue = classPropertyAndValue.getPropertyValue().orElse(null);
        // The operator follows the value type: exact equality for Boolean and Number, MATCHES for
        // String, ONE_OF for collections, classes and domains.
        if (propertyValue instanceof Boolean || propertyValue instanceof Number) {
            filter.setOperator(Operators.EQUALS);
        }
        else if (propertyValue instanceof String) {
            filter.setOperator(Operators.MATCHES);
        }
        else if (propertyValue instanceof Collection collection) {
            // An empty collection becomes an IS_EMPTY test with no target value.
            if (collection.isEmpty()) {
                filter.setOperator(Operators.IS_EMPTY);
                propertyValue = null;
            }
            else {
                filter.setOperator(Operators.ONE_OF);
            }
        }
        else if (propertyValue instanceof Class || propertyValue instanceof BuildingIndustryDomains) {
            filter.setOperator(Operators.ONE_OF);
        }
        else {
            // Unsupported value types are dropped. The operator stays whatever
            // setPropertyReference chose, possibly null.
            propertyValue = null;
        }
        filter.setTargetValue(propertyValue);

        return filter;
    }

    public ClassAndPropertyFilter() {

    }

    /**
     * Creates a copy of the given filter component.
     */
    public ClassAndPropertyFilter(ClassAndPropertyFilter filter) {
        this.clazz = filter.clazz;
        // Goes through the setter, so a null state in the source leaves this copy at include.
        setFilterState(filter.filterState);
        this.operator = filter.operator;
        // The reference is copied, so later edits to one filter's reference don't affect the
        // other.
        this.propertyReference =
                filter.propertyReference != null ? filter.propertyReference.copy() : null;
        // List and HashSet targets are copied shallowly, because retainAll in refreshTargetValue,
        // set in classificationRenamed and in-place deserialization modify them. Other
        // collections stay shared with the source.
        this.targetValue = (filter.targetValue instanceof List<?>)
            ? new ArrayList<>((List<?>) filter.targetValue)
            : (filter.targetValue instanceof HashSet<?>)
                ? ((HashSet<?>) filter.targetValue).clone()
                : filter.targetValue;
        this.serializedVersion = filter.serializedVersion;
    }

    /**
     * @return a copy of this {@link ClassAndPropertyFilter}.
     */
    public ClassAndPropertyFilter copy() {
        return new ClassAndPropertyFilter(this);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with the raw stored target value.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clazz == null) ? 0 : clazz.hashCode());
        result = prime * result + ((filterState == null) ? 0 : filterState.hashCode());
        result = prime * result + ((operator == null) ? 0 : operator.hashCode());
        result = prime * result + ((propertyReference == null) ? 0 : propertyReference.hashCode());
        result = prime * result + ((targetValue == null) ? 0 : targetValue.hashCode());
        return result;
    }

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
        ClassAndPropertyFilter other = (ClassAndPropertyFilter) obj;
        // Class and operator are compared by identity.
        if (clazz != other.clazz) {
            return false;
        }
        if (filterState != other.filterState) {
            return false;
        }
        if (operator != other.operator) {
            return false;
        }
        if (propertyReference == null) {
            if (other.propertyReference != null) {
                return false;
            }
        }
        else if (!propertyReference.equals(other.propertyReference)) {
            return false;
        }
        if (targetValue == null) {
            if (other.targetValue != null) {
                return false;
            }
        }
        else if (other.targetValue == null) {
            return false;
        }
        else if (targetValue.getClass() != other.targetValue.getClass()) {
            return false;
        }
        else if (!targetValue.equals(other.targetValue)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean accept(Entity ifcEntity) {
        // Ignored filters pass every entity, whatever its class.
        if (getFilterState() == FilterState.ignore) {
            return true;
        }
        else {
            // class restriction
            boolean classOk = isClass(ifcEntity);
            // Stays true when there is no reference, no operator or no usable target, so the
            // filter reduces to the class check.
            boolean comparisonOk = true;

            if (classOk && propertyReference != null && operator != null && hasUsableTarget()) {

                Object entityValue = null;
                // Through the getter, so the value is lazily deserialized and dates come back in
                // local time.
                Object filterTargetValue = getTargetValue();

                // Entity-valued identification properties compare as text. Version 1 filters use
                // the reference's string value; later versions use the referenced entity's display
                // name.
                if (propertyReference instanceof IdentificationPropertyReference &&
                        ((IdentificationPropertyReference) propertyReference).getType().isEntity()) {

                    // for identification type entities use string comparison
                    if (serializedVersion == 1) {
                        // serializedVersion==1 -> use propertyReference.getStringValue(ifcEntity).
                        entityValue = propertyReference.getStringValue(ifcEntity);

                    }
                    else {
                        // use entity.getDisplayName()
                        Object value = propertyReference.getValue(ifcEntity);
                        entityValue = value instanceof Entity valueEntity ? valueEntity.getDisplayName() : value;
                    }

                }
                else {
                    entityValue = propertyReference.getValue(ifcEntity);
                    // Non-string values are compared as the reference's string form when the
                    // target is a String, or when ONE_OF/NONE_OF targets a string collection. For
                    // example, entity value 3 with target ["3", "4"] is matched as "3".
                    if (!(entityValue instanceof String) &&
                        (filterTargetValue instanceof String ||
                        (shouldMatchAsStrings(operator, entityValue, filterTargetValue)))) {
                        // Convert all compared values to Strings if needed.
                        entityValue = propertyReference.getStringValue(ifcEntity);
                    }
                    else if (entityValue instanceof Double value) {
                        // Rounded as the reference defines, so small floating-point differences
                        // don't break equality with the target.
                        entityValue = DoublePropertyReference.getRoundedInternalValue(propertyReference, value);
                    }
                    else if (entityValue instanceof Date value) {
                        // Dates are compared at day precision.
                        entityValue = DateUtils.startOfDay(value);
                    }

                }
                comparisonOk = operator.accept(entityValue, filterTargetValue);
            }
            return classOk && comparisonOk;
        }

    }

    private boolean hasUsableTarget()
    {
        // Unary operators need no target value.
        if (operator != null && operator.isUnary()) {
            return true;
        }
        return targetValue != null;
    }

    private boolean shouldMatchAsStrings(final OperatorInterface operator,
                                         final Object entityValue,
                                         final Object filterTargetValue) {

        return (((operator == Operators.ONE_OF || operator == Operators.NONE_OF)) && !(entityValue instanceof Collection)) &&
                isStringCollection(filterTargetValue);
    }

    private boolean isStringCollection(Object object) {
        // Only the first element is inspected to decide that the collection holds strings.
        return object instanceof Collection && !((Collection) object).isEmpty() &&
                                                ((Collection) object).iterator().next() instanceof String;
    }

    /**
     * Checks assignability of filter component class and class of entity.
     */
    protected boolean isClass(Entity entity) {
        // Entity.class stands for any supported class: SElement, SSpace, SSpatialZone or their
        // subclasses.
        if (clazz == Entity.class) {
            return FilteringPlugin.isSupportedClass(entity.getClass());
        }
        else {
            // Other classes must match the entity's class exactly, so subclasses don't match.
            // SType is the exception and matches any SType instance. `&&` binds before `||`.
            return clazz != null && clazz.equals(entity.getClass()) ||
                   clazz == SType.class && SType.class.isInstance(entity);
        }
    }

    public Class<? extends Entity> getClazz() {
        return clazz;
    }

    /**
     * Ignore filter if it accepts all. This can detect some cases where a
     * filter is actually not doing anything.
     * Accept all means that:
     * <ul>
     * <li>Filter state is include
     * <li>Target class is Entity
     * <li>Property value not usable
     * </ul>
     *
     * @return True if filter accepts all
     */
    public boolean isAcceptAll() {
        // Excluded or ignored filters, and filters restricted to a class, never count as
        // accept-all.
        return filterState == FilterState.include && clazz == Entity.class && (propertyReference == null || !hasUsableTarget());
    }

    public void setClazz(Class<? extends Entity> newClass) {
        if (clazz != newClass) {
            clazz = newClass;

            // setPropertyReference(null) also clears the target value and the operator.
            if (propertyReference != null && (propertyReference instanceof FieldPropertyReference)) {
                // Reset field property if it is no longer available through target class
                setPropertyReference(null);
            }
        }
    }

    /**
     * Set this filter to test if the entities belong to the given IFC entity type.
     * A null type clears the class restriction.
     */
    public void setIfcEntityType(IfcEntityType entityType) {
        if (entityType != null) {
            // Assigned directly, so setClazz's reset logic is skipped. The reference is replaced
            // on the next line anyway.
            this.clazz = Entity.class;
            setPropertyReference(new IdentificationPropertyReference(IfcEntityTypes.isType(entityType) ?
                    IdentificationType.IFC_TYPE : IdentificationType.IFC_ENTITY));
            // The operator is set before the target, so tuneValue here sees the reset target
            // value, not the type name.
            setOperator(Operators.ONE_OF);
            setTargetValue(entityType.name());
        }
        else {
            setClazz(Entity.class);
        }
    }

    /**
     * @return the operator
     */
    public OperatorInterface getOperator() {
        return operator;
    }

    /**
     * @param newOperator
     *            the operator to set
     */
    public void setOperator(OperatorInterface newOperator) {
        this.operator = newOperator;

        if (newOperator != null) {
            // The current target is passed through the new operator's tuneValue and stored back
            // through setTargetValue, so dates return to UTC.
            setTargetValue(newOperator.tuneValue(getTargetValue()));
        }
    }

    /**
     * @return the property reference
     */
    public PropertyReference getPropertyReference() {
        return propertyReference;
    }

    /**
     * Sets property reference and in case of different one resets operator and target value
     * @param newPropertyName the property reference to set
     */
    public void setPropertyReference(PropertyReference newPropertyName) {
        // References are compared by identity, so an equal but distinct reference still resets the
        // target value.
        if (propertyReference != newPropertyName) {
            propertyReference = newPropertyName;

            // Reset target value if property is actually changed.
            targetValue = null;

            // The operator is kept only if the new reference lists it among its operators.
            if (operator != null && (propertyReference == null || !Arrays.asList(propertyReference.getOperators()).contains(operator))) {
                // reset operator if previous operator isn't available for the new property, or if property is set to null
                operator = null;
            }
            else if (operator == null && propertyReference != null) {
                // No operator yet, get default from property if available
                operator = propertyReference.getDefaultOperator().orElse(null);
            }
        }
    }

    /**
     * Unlike setPropertyReference, this leaves the operator and target value as they are.
     */
    public void setPropertyReferenceDirectly(PropertyReference newPropertyName) {
        this.propertyReference = newPropertyName;
    }

    /**
     * Replaces propertyReference without resetting operator or target value.
     *
     * @param newPropertyName
     *            the new property reference.
     */
    @Deprecated
    public void unsafelyOverridePropertyReference(PropertyReference newPropertyName) {
        this.propertyReference = newPropertyName;
    }

    /**
     * @return the targetValue
     */
    public synchronized Object getTargetValue() {
        // Deserialization runs at most once per instance, and only once a reference exists, so it
        // uses the reference present at first access. Synchronized so concurrent readers run it
        // once.
        if (!targetValueDeserialized && propertyReference != null) {
            deserializeAndSetTargetValue(targetValue);
        }

        if (targetValue instanceof Date) {
            // Make sure the output date is in the current time zone, as the
            // internal date is stored using UTC.
            return DateUtils.convertDateFromUTCDate((Date) targetValue);
        }
        else {
            return targetValue;
        }
    }

    /**
     * Precondition: a non-null propertyReference. Collections are deserialized in place, so they
     * must be mutable, and the same instance is kept.
     */
    public void deserializeAndSetTargetValue(Object targetValue) {
        if (targetValue instanceof Collection<?>) {
            deserializeCollection((Collection) targetValue, propertyReference);
            this.targetValue = targetValue;
        }
        else {
            this.targetValue = propertyReference.deserializeValue(targetValue);
        }
        targetValueDeserialized = true;
    }

    /**
     * @param targetValue
     *            the targetValue to set
     */
    public void setTargetValue(Object targetValue) {
        if (targetValue instanceof Date) {
            // Always use UTC date when storing the filter value.
            targetValue = DateUtils.convertDateToUTCDate((Date) targetValue);
        }

        this.targetValue = targetValue;
    }


    @Override
    public String toString() {
        return filterState + ", " + clazz + ", " + propertyReference + ", " + operator + ", " + targetValue;
    }

    public FilterState getFilterState() {
        return filterState;
    }

    public final void setFilterState(FilterState filterState) {
        if (filterState != null) {
            this.filterState = filterState;
        }
        else {
            logger.warn("Trying to set Filter State to: null. Converted Filter State to: {}",
                this.filterState.toString());
        }
    }

    @VisibleForTesting
    public void setSerializedVersion(int serializedVersion) {
        this.serializedVersion = serializedVersion;
    }

    public int getSerializedVersion() {
        return serializedVersion;
    }

    /**
     * Reset target value if it no longer is contained in particular property (reference) values.
     */
    public void refreshTargetValue() {
        // Collections are culled in place and can end up empty rather than null. Version 0 filters
        // pass true to getTargetValues.
        if (targetValue != null) { // Skip further processing, if there is no target value

            if (propertyReference != null) {
                if (propertyReference instanceof DiscretePropertyReference) {

                    // Get the valid values for the target value
                    Collection<?> discreteValues = ((DiscretePropertyReference)propertyReference).getTargetValues(getClazz(), serializedVersion == 0);

                    if (targetValue instanceof Collection) {
                        // Cull the target values of no longer present values.
                        ((Collection<?>)targetValue).retainAll(discreteValues);
                    }
                    else {
                        if (!discreteValues.contains(targetValue)) {
                            // The specific value no longer present => reset target value
                            targetValue = null;
                        }
                    }
                }
                // else: Only relevant for discrete properties
            }
            else {
                // No value is retained when there is no property
                targetValue = null;
            }
        }
    }

    // Make a serialized copy of a collection
    private Collection serializeCollection(Collection collection, PropertyReference ref) {
        // A HashSet, or any subclass of it, becomes a plain HashSet, losing its ordering. Every
        // other collection becomes an ArrayList.
        Collection result = (collection instanceof HashSet) ? new HashSet<>() : new ArrayList<>();
        for (Object o : collection) {
            result.add(ref.serializeValue(o));
        }
        return result;
    }

    // Replace content of input collection by the deserialized value
    private void deserializeCollection(Collection collection, PropertyReference ref) {
        // Values are collected first, then the original is cleared and refilled, so it is never
        // modified while being iterated. A set may shrink if deserialized values collide.
        Collection c = new ArrayList<>(collection.size());
        for (Object o : collection) {
            c.add(ref.deserializeValue(o));
        }
        collection.clear();
        collection.addAll(c);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // The target value must follow the default fields, because readObject reads it back in
        // that order.
        oos.defaultWriteObject();

        // Writes null when there is no property reference, so the target value is not kept in that
        // case.
        oos.writeObject(getSerializedTargetValue());
    }

    /**
     * Get targetValue value serialized using property
     *
     * @return serialized targetValue
     */
    public Object getSerializedTargetValue() {
        Object returnedTargetValue = null;

        if (propertyReference != null &&
            targetValue != null) {
            if (targetValue instanceof Collection) {
                returnedTargetValue = serializeCollection((Collection)targetValue, propertyReference );
            }
            else {
                returnedTargetValue = propertyReference.serializeValue(targetValue);
            }
        }

        return returnedTargetValue;
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // read default fields from target stream instead of current class
        ObjectInputStream.GetField fields = stream.readFields();

        // Copy all the fields. Some fields on previous serialized versions
        // (e.g. version 0) will not be set
        clazz = (Class<? extends Entity>)fields.get("clazz", null);
        operator = (OperatorInterface)fields.get("operator", null);
        propertyReference = (PropertyReference) fields.get("propertyReference", null);

        // Read target value, which was written separately after the default fields.
        targetValue = stream.readObject();

        filterState = (FilterState) fields.get("filterState", null);
        if (filterState == null) {
            // Set the appropriate state if the version is old.
            filterState = fields.get("enabled", true) ?
                    FilterState.include : FilterState.ignore;
        }

        // For backwards compatibility (version 0) have corresponding field
        // in older version
        serializedVersion = fields.getObjectStreamClass().getField("serializedVersion") != null ?
                        fields.get("serializedVersion", 0) : 0;

        // Version specific processing
        // Convert legacy geometry and domain property references
        PropertyReference legacyPropertyReference = getPropertyReference();
        if (legacyPropertyReference instanceof IdentificationPropertyReference) {
            IdentificationType legacyType = ((IdentificationPropertyReference) legacyPropertyReference).getType();

            if (legacyType == IdentificationType.DOMAIN) {
                // Only equality and one-of operators are converted. The operator becomes
                // ONE_OF/NONE_OF first, so the target conversion sees the collection operator.
                if (operator == Operators.ONE_OF || operator == Operators.NONE_OF ||
                    operator == Operators.EQUALS || operator == Operators.NOT_EQUALS) {

                    // Convert operator and values to multi-selection domain values
                    convertEqualityToCollectionOperator();
                    convertToDomains();
                }
            }
            else if (legacyType == IdentificationType.GEOMETRY) {
                normalizeLegacyFilter();
            }
        }
        else if (legacyPropertyReference instanceof ClassificationPropertyReference) {
            normalizeLegacyFilter();
        }

        // Done after normalization. The replacement references are shared static instances.
        this.propertyReference = replaceLegacyReference(legacyPropertyReference);
    }

    /**
     * The old legacy reference for bounding box is now double property reference.
     * If the existing saved/copied filters have the old reference, replace it with
     * the new one.
     */
    private PropertyReference replaceLegacyReference(PropertyReference legacyPropertyReference)
    {
        if (legacyPropertyReference instanceof DoublePropertyReference) {
            String fieldName = ((DoublePropertyReference) legacyPropertyReference).getFieldName();

            if (fieldName != null) {
                // Only these exact field names are mapped; any other name keeps the reference as
                // read.
                switch (fieldName) {
                    case "IdentificationType.BOUNDING_BOX_LENGTH":
                        return boundingBoxLengthReference;
                    case "IdentificationType.BOUNDING_BOX_HEIGHT":
                        return boundingBoxHeightReference;
                    case "IdentificationType.BOUNDING_BOX_WIDTH":
                        return boundingBoxWidthReference;
                    default:
                        // No replacement necessary
                        break;
                }
            }
        }
        return legacyPropertyReference;
    }

    /**
     * Helper method for normalizing legacy ClassAndPropertyFilters
     * Used when property reference has changed from single selection to multi-selection type,
     * but filter data remains the same
     */
    private void normalizeLegacyFilter() {
        // Unify operators
        convertEqualityToCollectionOperator();

        // Convert target value to containing list
        wrapTargetValueInList();
    }

    /**
     * Change operators to ensure using multi-selection operators
     */
    private void convertEqualityToCollectionOperator() {
        if (operator == Operators.EQUALS) {
            operator = Operators.ONE_OF;
        } else if (operator == Operators.NOT_EQUALS) {
            operator = Operators.NONE_OF;
        }
    }

    /**
     * Make sure target value is handled as Collection in case of multi-selection operator
     */
    private void wrapTargetValueInList() {
        // Arrays are left unwrapped. Wrapping applies only under ONE_OF/NONE_OF.
        if (targetValue != null && !(targetValue instanceof Collection) && !(targetValue instanceof Object[]) &&
                (operator == Operators.ONE_OF || operator == Operators.NONE_OF)) {

            ArrayList<Object> domainList = new ArrayList<>();
            domainList.add(targetValue);
            targetValue = domainList;
        }
    }

    /**
     * Convert target values to domain values
     */
    private void convertToDomains() {
        Collection<BuildingIndustryDomains> domains = BuildingIndustryDomains.convert(targetValue);

        if (targetValue instanceof Collection) {
            targetValue = domains;
        }
        else if (targetValue instanceof Object[]) {
            // An array target stays an array, holding the converted domains.
            targetValue = domains.toArray(new Object[domains.size()]);
        }
        else {
            // Only wraps when the operator is ONE_OF/NONE_OF.
            wrapTargetValueInList();
        }
    }

    /**
     * Always adds five lines in the same order, with an empty string for a missing part. The state
     * uses name() because toString is localized.
     */
    public void addFilterDataToList(List<String> lines) {
        lines.add(getFilterState() == null ? "" : getFilterState().name());
        lines.add(getClazz() == null ? "" : getClazz().getSimpleName());
        lines.add(Objects.toString(getPropertyReference(), ""));
        lines.add(Objects.toString(getOperator(), ""));
        lines.add(Objects.toString(getTargetValue(), ""));
    }

    @SuppressWarnings("unchecked")
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    @Override
    public boolean classificationRenamed(ClassificationRenameData event) {
        boolean renamedSomethig = false;

        if (propertyReference instanceof ClassificationPropertyReference reference &&
                event.isNameReferred(reference.getName())) {

            // The getter triggers deserialization. A List is updated in place through the
            // iterator, so the filter's stored list changes.
            Object targetValue = getTargetValue();

            if (targetValue instanceof List) {
                ListIterator listIterator = ((List) targetValue).listIterator();

                while (listIterator.hasNext()) {
                    Object listValue = listIterator.next();
                    if (listValue instanceof String) {
                        String classificationNameString = (String) listValue;

                        // Runs in both phases. Names are only recorded unless this is the rename
                        // phase, when they are also replaced.
                        renamedSomethig |= event.addReferredClassificationNamesName(classificationNameString);
                        if (event.isRenamePhase()) {
                            listIterator.set(event.getNewClassificationNamesName(classificationNameString));
                        }
                    }
                }
            }
            else if (targetValue instanceof String) {

                renamedSomethig |= event.addReferredClassificationNamesName((String)targetValue);

                if (event.isRenamePhase()) {
                    this.targetValue = event.getNewClassificationNamesName((String)targetValue);
                }
            }
        }

        if (propertyReference != null) {
            // The reference itself also gets the event, whatever its type.
            renamedSomethig |= propertyReference.classificationRenamed(event);
        }

        return renamedSomethig;
    }

    /**
     * Checks whether the filter applies property of a container or not.
     *
     * @return <code>true</code> if property of a container is applied and <code>false</code>
     *         otherwise.
     */
    public boolean isContainerFilter() {

        Class[] containerClasses = BuildingIndustryDomains.getClassifiableContainerClasses();
        for (Class containerClass : containerClasses) {
            // Subclasses of container classes also count.
            if (containerClass.isAssignableFrom(getClazz())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Possible states for <code>ClassAndPropertyFilter</code>.
     */
    public enum FilterState {
        include {
            @Override
            public String toString() {
                // Returns a localized name, so it is not suitable for persistence. Use name()
                // instead.
                return ResourceBundles.getString(PluginResourceBundles.FILTERING_PLUGIN, "ClassAndPropertyFilter.include.Name");
            }

            @Override
            public Icon getIcon() {
                return null;
            }

            @Override
            public String getTooltipText() {
                return ResourceBundles.getString(PluginResourceBundles.FILTERING_PLUGIN,
                        "ClassAndPropertyFilter.include.Tooltip");
            }
        },
        exclude {
            @Override
            public String toString() {
                return ResourceBundles.getString(PluginResourceBundles.FILTERING_PLUGIN, "ClassAndPropertyFilter.exclude.Name");
            }

            @Override
            public Icon getIcon() {
                return null;
            }

            @Override
            public String getTooltipText() {
                return ResourceBundles.getString(PluginResourceBundles.FILTERING_PLUGIN,
                        "ClassAndPropertyFilter.exclude.Tooltip");
            }
        },
        ignore {
            @Override
            public String toString() {
                return ResourceBundles.getString(PluginResourceBundles.FILTERING_PLUGIN, "ClassAndPropertyFilter.ignore.Name");
            }

            @Override
            public Icon getIcon() {
                return null;
            }

            @Override
            public String getTooltipText() {
                return ResourceBundles.getString(PluginResourceBundles.FILTERING_PLUGIN,
                        "ClassAndPropertyFilter.ignore.Tooltip");
            }
        };

        @Override
        public abstract String toString();
        public abstract Icon getIcon();
        public abstract String getTooltipText();
    }
}
