/*
 * Defines a filtering property whose value for an entity is the set of entities reached through
 * one relation, which is either a built-in relation class or a user-defined relation. getValue
 * gathers related entities in the chosen direction, optionally following the relation repeatedly,
 * and then drops those rejected by the class-and-property filters. The filters list holds the live
 * state. The deprecated class fields, the forward flag, the ordinal and the relation name are
 * filled only in writeObject, and readObject rebuilds the transient direction and
 * relationReference from them.
 */
package com.renlerex.saf.plugins.filteringplugin.properties;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

@ExtensionInterface
public class RelationPropertyReference
    extends AbstractPropertyReference
{
    /**
     * Direction in which the relation is followed; toString shows localized text looked up by each
     * constant's key, and getValuesNoAutomatic offers the three choices without AUTOMATIC.
     */
    public enum Direction
    {
        FORWARD("RelationPropertyReference.direction.forward"),
        BACKWARD("RelationPropertyReference.direction.backward"),
        EITHER("RelationPropertyReference.direction.either"),
        AUTOMATIC("RelationPropertyReference.direction.automatic");
        
        private final String directionKey;
        
        private Direction(String directionKey) {
            this.directionKey = directionKey;
        }

        public static Direction[] getValuesNoAutomatic() {
            return new Direction[] {FORWARD, BACKWARD, EITHER};
        }

        @Override
        public String toString() {
            return PluginResourceBundles.FILTERING_PLUGIN.getString(directionKey);
        }
    }
    
    private static final long serialVersionUID = 5876643425108059806L;

    private Class<? extends Relation> relationClass;
    /**
     * Written only in writeObject, where it is false just for BACKWARD, and read only when the
     * stream supplies no direction ordinal.
     */
    private boolean forward;
    private boolean recurse;
    /**
     * Replaced with {@link #relatedClasses}.
     */
    @Deprecated
    private Class<? extends Item> relatedClass;
    /**
     * Replaced with {@link #filters}.
     */
    @Deprecated
    private Class<? extends Item>[] relatedClasses;

    // Name of the user-defined relation; filled in by writeObject and resolved again by readObject.
    private String relationEnumName;

    /**
     * An empty list accepts every related entity and makes getRelatedClasses report Entity alone.
     */
    private List<ClassAndPropertyFilter> filters = new ArrayList<>();
    /**
     * Set from direction in writeObject; readObject presets -1 so that a stream giving no value
     * falls back to the forward flag.
     */
    private int directionOrdinal;
    private transient Direction direction;
    private transient RelationReference relationReference;

    public RelationPropertyReference(RelationReference relationPropertyReference, Direction direction,
            boolean recurse)
    {
        this(relationPropertyReference, direction, recurse, Entity.class);
    }

    /**
     * A null class leaves filters empty and relatedClasses null, which getRelatedClasses still
     * reports as Entity; a class that is not an Entity subtype is dropped by toClassFilters, also
     * leaving the list empty.
     */
    public RelationPropertyReference(
        RelationReference propertyReference,
        Direction direction,
        boolean recurse,
        Class<? extends Item> relatedItemClasses)
    {
        this.relationReference = propertyReference;
        this.relationClass = propertyReference.getRelationClass();
        this.direction = direction;
        this.recurse = recurse;
        if (relatedItemClasses != null) {
            this.relatedClasses = new Class[] {relatedItemClasses};
            this.filters = toClassFilters(relatedClasses);
        }
    }

    /**
     * The array is copied, so later changes by the caller have no effect here; a null array means
     * Entity only.
     */
    public RelationPropertyReference(
        RelationReference propertyReference,
        Direction direction,
        boolean recurse,
        Class<? extends Item>[] relatedItemClasses)
    {
        this.relationReference = propertyReference;
        this.relationClass = propertyReference.getRelationClass();
        this.direction = direction;
        this.recurse = recurse;
        this.relatedClasses = relatedItemClasses != null
            ? Arrays.copyOf(relatedItemClasses, relatedItemClasses.length)
            : new Class[] {Entity.class};
        this.filters = toClassFilters(relatedClasses);
    }

    public RelationPropertyReference(
        RelationReference relationReference,
        Direction direction,
        boolean recurse,
        List<ClassAndPropertyFilter> filters)
    {
        this.relationReference = relationReference;
        this.relationClass = relationReference.getRelationClass();
        this.direction = direction;
        this.recurse = recurse;
        this.filters.addAll(filters);
    }

    /**
     * Builds new filter objects with ClassAndPropertyFilter's copy constructor instead of sharing
     * them, while relationReference itself is shared.
     */
    @Override
    public PropertyReference copy()
    {
        List<ClassAndPropertyFilter> filtersCopy = new ArrayList<>(filters.size());
        for (ClassAndPropertyFilter filter : filters) {
            filtersCopy.add(new ClassAndPropertyFilter(filter));
        }
        return new RelationPropertyReference(relationReference, direction, recurse, filtersCopy);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(relationReference.toString());
        builder.append(" (").append(direction).append(")");
        for (Class<? extends Item> relatedClass : getRelatedClasses()) {
            builder.append(" ").append(SEntity.getLocalizedClassName(relatedClass));
        }
        return builder.toString();
    }

    /**
     * relationReference is compared only through its user-defined relation enum, and hashCode uses
     * the same five fields so that equal references hash alike.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RelationPropertyReference that = (RelationPropertyReference) obj;
        return recurse == that.recurse
            && direction == that.direction
            && Objects.equals(relationClass, that.relationClass)
            && Objects.equals(relationReference.getRelationEnum(), that.relationReference.getRelationEnum())
            && Objects.equals(filters, that.filters);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(relationClass, recurse, relationReference.getRelationEnum(), direction, filters);
    }

    public RelationReference getRelationReference() {
        return relationReference;
    }

    public Direction getDirection()
    {
        return direction;
    }

    public boolean isRecurse()
    {
        return recurse;
    }

    public Class<? extends Item>[] getRelatedClasses()
    {
        return toRelatedClasses(filters);
    }

    public List<ClassAndPropertyFilter> getFilters()
    {
        // A new list holding the same filter objects, so adding or removing entries leaves this
        // reference alone, but changing a filter does not.
        return new ArrayList<>(filters);
    }

    @Override
    public Class<?> getQuantityType()
    {
        return String.class;
    }

    /**
     * The TreeSet drops entities reached more than once, for example through both directions under
     * EITHER; the same set is filtered in place and returned, so the result is never null.
     */
    @Override
    public Object getValue(Entity entity)
    {
        Set<Entity> relatedSet = new TreeSet<>();
        if (relationReference.isUserDefinedRelation()) {
            collectUserRelated(entity, relatedSet);
        }
        else {
            collectRelated(entity, relatedSet);
        }

        applyFilters(relatedSet);
        return relatedSet;
    }

    /**
     * EITHER queries both directions into one set. Otherwise true is passed only for FORWARD, so
     * BACKWARD and AUTOMATIC both query with false here. When recurse is set the limit argument is
     * Integer.MAX_VALUE, otherwise it is 1.
     */
    private void collectRelated(Entity entity, Set<Entity> relatedSet)
    {
        if (direction == Direction.EITHER) {
            entity.getRelated(relationClass, true, Entity.class, recurse ? Integer.MAX_VALUE : 1, relatedSet);
            entity.getRelated(relationClass, false, Entity.class, recurse ? Integer.MAX_VALUE : 1, relatedSet);
        }
        else {
            boolean forward = direction == Direction.FORWARD;
            entity.getRelated(relationClass, forward, Entity.class, recurse ? Integer.MAX_VALUE : 1, relatedSet);
        }
    }

    /**
     * Same direction handling as collectRelated, but passes the user-defined relation enum instead
     * of relationClass.
     */
    private void collectUserRelated(Entity entity, Set<Entity> relatedSet)
    {
        UserDefinedRelations relationEnum = relationReference.getRelationEnum();
        if (direction == Direction.EITHER) {
            entity.getRelated(relationEnum, true, Entity.class, recurse ? Integer.MAX_VALUE : 1, relatedSet);
            entity.getRelated(relationEnum, false, Entity.class, recurse ? Integer.MAX_VALUE : 1, relatedSet);
        }
        else {
            entity.getRelated(
                relationEnum,
                direction == Direction.FORWARD,
                Entity.class,
                recurse ? Integer.MAX_VALUE : 1,
                relatedSet);
        }
    }
    
    private void applyFilters(Set<Entity> related)
    {
        if (isAcceptAllFilter()) {
            return;
        }
        TotalFilter totalFilter = new TotalFilter(getFilters());
        related.removeIf(relatedEntity -> !totalFilter.accept(relatedEntity));
    }

    /**
     * True for an empty list, or when every filter is ignored or accepts all, so a single
     * restricting filter makes it false.
     */
    @VisibleForTesting
    public boolean isAcceptAllFilter()
    {
        if (filters.isEmpty()) {
            return true;
        }
        return filters.stream()
            .allMatch(
                filter -> filter.getFilterState() == ClassAndPropertyFilter.FilterState.ignore
                    || filter.isAcceptAll());
    }

    /**
     * An empty list maps to Entity alone, matching the constructors' default; otherwise the
     * classes are copied into a fresh array.
     */
    private static Class<? extends Item>[] toRelatedClasses(Collection<ClassAndPropertyFilter> filters) {
        if (filters.isEmpty()) {
            return new Class[] {Entity.class};
        }
        Class<? extends Item>[] classes = FilteringUtils.getClasses(filters);
        Class<? extends Item>[] ret = new Class[classes.length];
        System.arraycopy(classes, 0, ret, 0, classes.length);
        return ret;
    }
    
    /**
     * Null entries and non-Entity classes are dropped before conversion, so an array holding only
     * such classes yields an empty, accept-all list. Property reference, operator and target value
     * are then cleared on each filter, so it is built from its class alone.
     */
    @SafeVarargs
    private static List<ClassAndPropertyFilter> toClassFilters(Class<? extends Item>... targetTypes)
    {
        List<Class<? extends Entity>> entityClasses = new ArrayList<>();
        Stream.of(targetTypes)
            .filter(type -> type != null && Entity.class.isAssignableFrom(type))
            .forEach(type -> entityClasses.add((Class<? extends Entity>)type));
        List<ClassAndPropertyFilter> converted = new ArrayList<>(
            FilteringUtils.convertClassesToClassFilters(entityClasses));
        for (ClassAndPropertyFilter filter : converted) {
            filter.setPropertyReference(null);
            filter.setOperator(null);
            filter.setTargetValue(null);
        }
        return converted;
    }

    /**
     * Fills the mirror fields from the current state just before defaultWriteObject writes them:
     * the relation enum name (null for built-in relations), the related classes and their first
     * entry, the forward flag and the ordinal.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        if (relationReference != null && relationReference.getRelationEnum() != null) {
            relationEnumName = relationReference.getRelationEnum().name();
        }
        else {
            relationEnumName = null;
        }
        relatedClasses = toRelatedClasses(getFilters());
        if (relatedClasses != null && relatedClasses.length > 0) {
            relatedClass = relatedClasses[0];
        }
        forward = !(direction == Direction.BACKWARD);
        directionOrdinal = direction.ordinal();

        out.defaultWriteObject();
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // If this is still -1 after reading, no ordinal was read, and direction comes from
        // forward, giving only FORWARD or BACKWARD.
        directionOrdinal = -1;

        in.defaultReadObject();
        if (directionOrdinal == -1) {
            direction = !forward ? Direction.BACKWARD : Direction.FORWARD;
        }
        else {
            direction = Direction.values()[directionOrdinal];
        }
        // With no array in the stream, a one-slot array holds the single deprecated class, or
        // keeps a null entry that toClassFilters drops.
        if (relatedClasses == null) {
            relatedClasses = new Class[1];
            if (relatedClass != null) {
                relatedClasses[0] = relatedClass;
                relatedClass = null;
            }
        }
        // Field initializers do not run during deserialization, so filters is null when the stream
        // lacks it and is rebuilt from the related classes.
        if (filters == null) {
            filters = toClassFilters(relatedClasses);
        }
        // A built-in relation is looked up by class with no enum; a stored name replaces it with a
        // reference to that user-defined relation under HasDatabaseProperties.
        relationReference = RelationReference.getRelationReference(relationClass, null);
        if (relationEnumName != null) {
            UserDefinedRelations relationEnum = UserDefinedRelations.valueOf(relationEnumName);
            if (relationEnum != null) {
                relationReference = RelationReference.getRelationReference(HasDatabaseProperties.class, relationEnum);
            }
        }
    }

    @Override
    public OperatorInterface[] getOperators()
    {
        return new OperatorInterface[] {Operators.IS_EMPTY, Operators.IS_NOT_EMPTY};
    }

    @Override
    public Object serializeValue(Object value)
    {
        return null;
    }

    @Override
    public Object deserializeValue(Object serialized)
    {
        return null;
    }

    @Override
    public String getStringValue(Object serialized)
    {
        return null;
    }

    /**
     * Wraps the whole related set as one element rather than one element per entity; a null value
     * yields an empty array.
     */
    @Override
    public Object getValues(Entity entity)
    {
        Object value = getValue(entity);
        if (value == null) {
            return new Object[0];
        }
        else {
            return new Object[] {value};
        }
    }

    @Override
    public Optional<Operators> getDefaultOperator()
    {
        return Optional.of(Operators.IS_NOT_EMPTY);
    }
    
    /**
     * getFilters copies the list but not the filters, so renames reach the stored filters, and |=
     * still calls every filter after one reports a change.
     */
    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        boolean wasModified = false;
        for (ClassAndPropertyFilter filter : getFilters()) {
            wasModified |= filter.classificationRenamed(renameData);
        }

        return wasModified;
    }
}
