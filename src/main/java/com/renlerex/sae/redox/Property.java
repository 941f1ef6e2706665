/*
 * Holds one typed value of an entity together with a status, and keeps a per-property graph of the
 * properties each value was calculated from and the calculated values that depend on it. Reading a
 * value through getValue records a link to the property currently being calculated in this thread,
 * and runs the calculator when the status is below CALCULATED. Setting or removing a value pushes
 * the change to dependents, which lose or recalculate their own values. Static state shared by
 * every property covers the hold flag with its queue of postponed recalculations, and the set of
 * time-consuming calculated properties that serialization consults to decide which calculated
 * values and dependency lists are written.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.sai.pmi.PropertyStatus;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The base class of all properties.
 *
 * <p><b>Property serialization:</b></p>
 *
 * <p>Properties get serialized with the name, status, imported value type and "value" fields.
 * Calculated values of properties that are not time-consuming are not written; such properties
 * are written without a value and with the default status.</p>
 */
@ExtensionInterface
public abstract class Property<T> extends Item implements IProperty, Serializable
{
    private final static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /** constant for uninitialised property */
    public final static int DUMMY = -2;

    /** constant for not determined status */
    public final static int NOT_DETERMINED = 0;

    /** constant for default status */
    public final static int DEFAULT = 1;

    /** constant for removed status */
    public final static int REMOVED = 2;

    /** constant for calculated status */
    public final static int CALCULATED = 3;

    /** constant for value set status */
    public final static int SET = 4;

    /** constant for value locked status */
    public final static int LOCKED = 5;

    /**
     * The set of entity classes that have properties with time-consuming calculators.
     */
    private static final Set<Class<? extends Entity>> timeConsumingEntityClasses = new HashSet<>();

    /** Set while methods are held, see {@link #holdMethods()}. */
    private static boolean methodHold = false;

    /**
     * Holds maintained properties whose recalculation was postponed while methods were held.
     */
    private static PropertyRegistry unfinishedProperties = new PropertyRegistry();

    /**
     * Status mask: bits 0-2 hold the status value, bit 6 marks the property as maintained.
     */
    private int status = Property.NOT_DETERMINED;

    /**
     * One array holds both link directions: indices below splitIndex are the 'from' properties
     * this value was calculated from, and indices from splitIndex to the end are the 'to'
     * properties calculated from this one. Removed links leave null slots, which later additions
     * reuse.
     */
    private transient Property<?>[] dependencies = null;

    /**
     * Boundary between the 'from' and 'to' regions of dependencies; it is 0 when there are no
     * 'from' links.
     */
    private transient int splitIndex = 0;
    /**
     * Package-visible so that code in this package and putValueField overrides can read the raw
     * stored value without triggering a calculation.
     */
    T value;

    private static final long serialVersionUID = -460626762998179201L;

    /**
     * Transient, so a deserialized property has no calculator until setCalculator is called again,
     * and getValue then returns the stored value as it is.
     */
    private transient IValueCalculator calculator;

    // name can be set if needed
    private String name = null;

    /**
     * Stored as given and serialized with the property; it is empty in getImportedValueType while
     * null.
     */
    private String importedValueType;

    /**
     * Used by removeValue to order dependents before clearing them, so that properties with
     * dependents of their own come earlier.
     */
    public static final Comparator<Property<?>> COMPARATOR = new PropertyComparator();

    /**
     * Per thread, the property whose getValue call is in progress; beginCalculation uses it to
     * link a property that is read during another property's calculation.
     */
    private final static ThreadLocal<Property<?>> currentPropertyHolder = new ThreadLocal<Property<?>>();

    /**
     * Calculated properties of the model with time-consuming calculators, together with all
     * properties they are calculated from.
     */
    static HashSet<Property<?>> timeConsumingProperties;

    /**
     * A length is reported only when the status is above DEFAULT, which means REMOVED, CALCULATED,
     * SET or LOCKED. For NOT_DETERMINED or DEFAULT the result is empty, so a default value is
     * never reported as a length. The value is passed through Converter.MM_TO_M.
     */
    @Nonnull
    public static OptionalDouble getOptionalLengthFromProperty(final DoubleProperty optionalLengthProperty)
    {
        if(optionalLengthProperty.getStatus() > DEFAULT)
        {
            return OptionalDouble.of(Converter.MM_TO_M.convert(optionalLengthProperty.getDoubleValue()));
        }
        return OptionalDouble.empty();
    }

    /**
     * Specify if the property is "maintained".
     * When a maintained property's value is removed, the value is recalculated; an unmaintained
     * property just loses its value.
     */
    public void setMaintained(boolean maintained)
    {
        // Setting bit 6 (0x40) leaves the status value in bits 0-2 intact; for example, CALCULATED
        // (3) becomes 0x43.
        if (maintained)
        {
            status |= 0x40; // change status bit 6
        }
        else
        {
            // Clearing keeps only bits 0-2, so any bit above them is dropped along with the
            // maintained flag.
            status &= 0x07; // logical and with bits 0, 1 and 2
        }
    }

    /**
     * Get whether the property value is maintained.
     * See {@link #setMaintained(boolean)}.
     *
     */
    public boolean isMaintained()
    {
        return (status & 0x40) != 0;
    }

    /**
     * Checking if the property is "dummy" property.
     */
    public boolean isDummy()
    {
        // Compares the raw field rather than getStatus(), because DUMMY is a negative value and
        // cannot survive the three-bit mask.
        return status == DUMMY;
    }

    /**
     * Constructor for serialization.
     */
    Property() {}

    /**
     * The property starts with status NOT_DETERMINED, no value and no dependency links.
     */
    public Property(final Entity parent)
    {
        setParent(parent);
    }

    public Property(final Entity parent, final T value)
    {
        // Goes through setValueAndStatus, so the value is stored with DEFAULT status and the
        // parent model may be marked modified when the parent is an Entity.
        this(parent);
        setValuePrimitive(value);
    }


    public Optional<String> getImportedValueType()
    {
        return Optional.ofNullable(importedValueType);
    }

    public void setImportedValueType(final String importedValueType)
    {
        this.importedValueType = importedValueType;
    }

    public IValueCalculator getCalculator()
    {
        return calculator;
    }

    /**
     * True when the value is calculated by a time-consuming calculator.
     */
    public boolean isTimeConsuming()
    {
        // True only for TimeConsumingCalculator instances; the same test decides, in setCalculator
        // and collectTimeConsumingProperties, which properties are tracked for serialization.
        return calculator instanceof TimeConsumingCalculator;
    }

    protected void setCalculator(final IValueCalculator calculator)
    {
        this.calculator = calculator;
        // Registering the parent's entity class lets collectTimeConsumingProperties skip every
        // entity whose class never received a time-consuming calculator. The class set only grows.
        if (calculator instanceof TimeConsumingCalculator)
        {
            final Item parent = getParent();
            if (parent instanceof Entity)
            {
                timeConsumingEntityClasses.add(((Entity) parent).getClass());
            }
        }
    }

    /**
     * Unlike getValue, this returns the stored value without calculating and without recording a
     * dependency on the property currently being calculated.
     */
    public T checkValue()
    {
        return this.value;
    }

    @Override
    public boolean isValue()
    {
        // Looks only at the stored value, so a property with a calculator that has not yet run
        // reports no value.
        return this.value != null;
    }

    @Override
    public T getValue()
    {
        /*
         * Keep track of the current property which calls getValue(). For that we are moving
         * currentProperty here so that it does not set as next property the last inside as well
         * but only one in this call (this).
         */
        final Property<?> lastProperty = beginCalculation();

        //if there is no calculator then we have directly enough information
        if (this.calculator == null)
        {
            // restore the "current property" which is lost at beginCalculation() and return value
            setCurrentProperty(lastProperty);
            // Without a calculator the stored value is returned whatever the status is, and the
            // dependency recorded by beginCalculation stays in place.
            return this.value;
        }

        // With a status of CALCULATED or higher the stored value is reused; for example, a SET (4)
        // value is returned unchanged even though a calculator exists.
        T currentValue = this.value;

        // The finally block restores the caller's current property even when the calculator
        // throws, so later reads in this thread are linked to the right property.
        try {
            // NOT_DETERMINED, DEFAULT and REMOVED all force a fresh calculation.
            if (getStatus() < CALCULATED)
            {
                // Old 'from' links are dropped first, so that the calculation rebuilds exactly the
                // set of properties it reads, with each read adding itself through
                // beginCalculation.
                clearDependencies();
                currentValue = calculateValue(this.calculator);
                // Passing the caller as propIn makes notifyDependents stop when it reaches the
                // caller's entry, so the property whose calculation asked for this value is not
                // cleared while it is still calculating. Dependents listed after that entry are
                // not visited either.
                setValueAndStatus(lastProperty, currentValue, Property.CALCULATED);
            }
        }
        finally
        {
            // restore the "current property" which is lost at beginCalculation() and return value
            setCurrentProperty(lastProperty);
        }
        return currentValue;
    }

    /**
     * Unlinks this property from the 'to' list of every property it was calculated from, and nulls
     * its own 'from' slots while leaving splitIndex unchanged.
     */
    private void clearDependencies()
    {
        // Check without the lock whether there are any 'from' dependencies
        if (splitIndex > 0)
        {
            // Both sides of each link are changed under the shared RelationLock.LOCK, the same
            // lock beginCalculation uses when it adds links.
            synchronized (RelationLock.LOCK)
            {
                for(int i = 0; i < splitIndex; i++)
                {
                    final Property<?> property = dependencies[i];
                    if (property != null)
                    {
                        property.removeDependency(this, true);
                        dependencies[i] = null;
                    }
                }
            }
        }
    }

    /**
     * Makes this property the current one for the thread and, when another property was already
     * being calculated, records that the caller depends on this one in both directions. The
     * previous current property is returned so that getValue can restore it.
     */
    private Property<?> beginCalculation()
    {
        final Property<?> lastProperty = Property.getCurrentProperty();
        Property.setCurrentProperty(this);

        if(lastProperty != null)
        {
            synchronized (RelationLock.LOCK)
            {
                /*
                 * Property.getCurrentProperty() might not be null only in a case where this property
                 * is result of a calculation. So we need to update 'from' and 'to' lists of both
                 * calculated property and current property
                 */
                lastProperty.addFrom(this);
                this.addTo(lastProperty);
            }
        }
        return lastProperty;
    }

    /**
     * Removes the given property from the dependency list of this property. If the property
     * is not connected, nothing happens.
     *
     * @param prop the property to remove
     * @param to if <code>true</code>, the property is removed from the `to` list, otherwise it is in
     * the `from` list
     */
    public void removeDependency(final Property<?> prop, final boolean to)
    {
        if (this.dependencies == null)
        {
            return;
        }
        // The flag selects the region: true searches the 'to' part, false the 'from' part. Only
        // the first matching slot is nulled, and the array never shrinks.
        final int startIndex = to ? this.splitIndex : 0;
        final int endIndex = to ? dependencies.length : this.splitIndex;
        for (int i = startIndex; i < endIndex; i++)
        {
            if (this.dependencies[i] == prop)
            {
                this.dependencies[i] = null;
                return;
            }
        }
    }

    /**
     * Subclasses compute the value with the given calculator; any property they read through
     * getValue during this call is linked as a 'from' dependency of this property.
     */
    protected abstract T calculateValue(final IValueCalculator calculator);

    /**
     * Runs with the status already cleared by removeValue. A maintained property is recalculated
     * at once, or queued while methods are held; an unmaintained one simply loses its value.
     */
    private void recalculateMaintained()
    {
        if (isMaintained())
        {
            final Item thisParent = getParent();
            if (isDeleted() || thisParent.isDeleted())
            {
                // A maintained property of a deleted item, or of a deleted parent, is not
                // recalculated and only drops to NOT_DETERMINED.
                setStatus(Property.NOT_DETERMINED);
            }
            else
            {
                setStatus(Property.REMOVED);
                if (getMethodHold())
                {
                    // While methods are held the old value stays stored with REMOVED status, so
                    // removeValue sees a non-null value and does not clear the dependents here.
                    getUnfinishedProperties().addPendingProperty(this);
                }
                else
                {
                    try
                    {
                        // With no current property, beginCalculation inside getValue links this
                        // property to no caller.
                        setCurrentProperty(null); // Otherwise the dependencies are duplicated
                        getValue(); // get the value and recalculate the dependencies
                        setCurrentProperty(null); // Otherwise the dependencies are duplicated
                    }
                    catch (final Exception e)
                    {
                    }
                }
            }
        }
        else
        {
            setStatus(Property.REMOVED);
            this.value = null;
        }
    }

    /**
     * For each 'from' entry this property is removed from that entry's 'to' list, and for each
     * 'to' entry it is removed from that entry's 'from' list. After that the array is dropped and
     * splitIndex is reset, leaving no link on either side.
     */
    private void clearDependencyList()
    {
        if (this.dependencies != null)
        {
            for (int i = 0; i < this.dependencies.length; i++)
            {
                final Property<?> dep = this.dependencies[i];
                if (dep != null)
                {
                    dep.removeDependency(this, i < this.splitIndex);
                }
            }
            this.dependencies = null;
        }
        this.splitIndex = 0;
    }

    /**
     * Deletes every Entity reached through a Required relation of this property; delete calls this
     * first, before the value and links are cleared.
     */
    private void deleteRequiredEntities()
    {
        if (!hasRelation(Required.class))
        {
            return;
        }
        for (Entity e : getRelated(Required.class, true, Entity.class))
        {
            e.delete();
        }
    }

    @Override
    public void removeValue()
    {
        // A non-recursive removal never recalculates this property: the value becomes null and
        // dependents below SET are cleared.
        removeValue(false);
    }

    protected void removeValue(final boolean recurse)
    {
        // Stopping at REMOVED also ends cycles in the dependency graph, since a property already
        // cleared in this pass is not entered again.
        if(getStatus() == Property.REMOVED)
        {
            return;
        }
        final Item item = getParent();
        if (item instanceof Entity)
        {
            final Entity entity = (Entity) item;

            final Model model = entity.getParentModel();
            // The stored status field, maintained bit included, is compared, so removing a SET or
            // LOCKED value marks the model modified.
            if (model != null && status > CALCULATED)
            {
                model.setModified(true);
            }
        }
        setStatus(Property.REMOVED);
        boolean value = false;
        if (recurse)
        {
            this.recalculateMaintained();    // calculate the removed maintained property
            // A maintained property may hold a value again after recalculation, or keep its old
            // one while methods are held; in both cases its dependents are not cleared below.
            value = this.value != null;
        }
        else
        {
            value = false;
            this.value = null;
        }
        // Dependents are cleared only when this property ended with no value and the 'to' region
        // has at least one slot.
        if((!value) && this.dependencies!=null && (this.dependencies.length-this.splitIndex) > 0)
        {
            final ArrayList<Property<?>> propList =
                    new ArrayList<Property<?>>(this.dependencies.length-this.splitIndex);
            for (int i = this.splitIndex; i < this.dependencies.length; i++)
            {
                final Property<?> prop = this.dependencies[i];
                if (prop != null)
                {
                    propList.add(prop);
                }
            }
            final Property<?>[] sortList = new Property<?>[propList.size()];
            propList.toArray(sortList);
            try
            {
                // If Arrays.sort rejects the comparator's ordering with an
                // IllegalArgumentException, the dependents are still processed in whatever order
                // the array then holds.
                Arrays.sort(sortList, COMPARATOR);
            }
            catch (IllegalArgumentException ex)
            {
                // Do nothing
            }
            for (int i = 0; i < sortList.length; i++)
            {
                // SET and LOCKED dependents keep their values, and dependents already REMOVED are
                // skipped. NOT_DETERMINED, DEFAULT and CALCULATED dependents are cleared with the
                // same recurse flag.
                if(sortList[i].getStatus() != Property.REMOVED && sortList[i].getStatus() < SET)
                {
                    sortList[i].removeValue(recurse);
                }
            }
        }
    }

    protected abstract void setValue(final T value, final boolean ignoreLocked);

    protected void setValuePrimitive(final T value, final boolean ignoreLocked)
    {
        T valueObject = value;

        if ((value instanceof String) && (((String)value).length() != 22))
        {
            // Strings of length 22 are not interned
            valueObject = (T) ((String)value).intern();
        }

        // The flag only selects the stored status: true stores the value as SET, false as DEFAULT.
        if (ignoreLocked)
        {
            setValueAndStatus(null, valueObject, SET);
        }
        else
        {
            setValueAndStatus(null, valueObject, DEFAULT);
        }
    }

    /**
     * Stores the value as DEFAULT without the string interning done by the two-argument overload.
     */
    protected final void setValuePrimitive(final T value)
    {
        setValueAndStatus(null, value, DEFAULT);
    }

    public void propagateChange()
    {
        // Passes no stopping property, so every 'to' entry is visited.
        notifyDependents(null, false);
    }

    public void propagateChange(final boolean recurse)
    {
        // With recurse set, the change also passes through dependents that hold SET or LOCKED
        // values, reaching the calculated properties behind them.
        notifyDependents(null, recurse);
    }

    /**
     * Walks the 'to' region and clears every dependent whose status is at most CALCULATED, and
     * returns at once when it meets propIn. With recurse, dependents above CALCULATED forward the
     * call, with this property as their stopping point.
     */
    private void notifyDependents(final Property<?> propIn, final boolean recurse)
    {
        if(this.dependencies==null)
        {
            return;
        }
        for (int i = this.splitIndex; i < dependencies.length; ++i)
        {
            final Property<?> prop = this.dependencies[i];
            if (prop == null)
            {
                continue;
            }
            if(prop == propIn)
            {
                return;
            }
            if(this != prop && prop.getStatus() <= CALCULATED)
            {
                // removeValue(true) lets a maintained dependent recalculate at once, while an
                // unmaintained one loses its value.
                prop.removeValue(true);
            }
            else if(recurse)
            {
                prop.notifyDependents(this, recurse);
            }
            else
            {
                if (this == prop)
                {
                    System.out.println("Error : this == prop: parent = "+getParent().toString()+" "+this);
                }
            }
        }
    }

    /**
     * Central setter used by getValue and by the setValuePrimitive overloads. Dependents are
     * notified only when the value really changed, while the status is stored in every case.
     */
    private void setValueAndStatus(final Property<?> propIn, final T value, final int theStatus)
    {
        boolean notify = false;
        // Here T is supposed to implement the "equals()" method...
        if((value != null && this.value==null) || (value == null && this.value!=null))
        {
            notify = true;
        }
        else if(value != null && this.value!=null)
        {
            notify = !this.value.equals(value);
        }
        if(notify)
        {
            this.value=value;
        }

        // The model is marked modified only when the value or the status changes and the new
        // status is SET or LOCKED; calculated and default values never mark it.
        if((notify || getStatus() != theStatus) && getParent() instanceof Entity)
        {
            final Entity parent = (Entity) getParent();
            final Model model = parent.getParentModel();
            if (model != null && theStatus > CALCULATED)
            {
                model.setModified(true);
            }
        }
        // setStatus keeps the maintained bit, so a maintained property stays maintained across
        // value updates.
        setStatus(theStatus);

        if(notify)
        {
            notifyDependents(propIn, false);
        }
    }

    public void setName(final String name)
    {
        // The same length-22 exception as in setValuePrimitive applies, and null is stored as is.
        if (name != null && (name.length() != 22))
        {
            this.name = name.intern();
        }
        else
        {
            this.name = name;
        }
    }

    /**
     * An explicit name wins; otherwise the parent, which is cast to Entity, supplies the name, and
     * with no parent the result is null.
     */
    public final String getName()
    {
        if(this.name != null)
        {
            return this.name;
        }
        final Entity parent = (Entity)getParent();
        return parent != null ? parent.getNameForItem(this) : null;
    }

    @Override
    public String getDisplayName()
    {
        return getName();
    }

    /**
     * Records that this property's value is calculated from prop; beginCalculation pairs it with
     * prop.addTo(this).
     */
    public void addFrom(Property<?> prop)
    {
        addDependency(prop, false);
    }

    public void addTo(final Property<?> prop)
    {
        addDependency(prop, true);
    }

    /**
     * The first link creates a three-slot array with prop at index 0: for a 'from' link splitIndex
     * becomes 1, for a 'to' link it stays 0. Later additions skip a link already present, reuse a
     * null slot in the right region, or grow the array by two.
     */
    private void addDependency(final Property<?> prop, final boolean to)
    {
        if (this.dependencies == null)
        {
            this.dependencies = new Property<?>[3];
            this.dependencies[0] = prop;
            this.splitIndex = to ? 0 : 1;
        }
        else
        {
            int startIndex = to ? this.splitIndex : 0;
            int endIndex = to ? dependencies.length : this.splitIndex;
            for (int i = startIndex; i < endIndex; i++)
            {
                // Duplicate links are ignored; identity, not equals, decides.
                if (prop == this.dependencies[i])
                {
                    return;
                }
            }
            for (int i = startIndex; i < endIndex; i++)
            {
                if (this.dependencies[i] == null)
                {
                    this.dependencies[i] = prop;
                    return;
                }
            }
            // Growth example: [A, null, null] with splitIndex 1 and A as the only 'from' link.
            // Adding 'from' B finds no free slot in [0,1), so the array becomes [null, B, A, null,
            // null] and splitIndex becomes 3. Adding a 'to' link instead would append it at index
            // 3 of a five-slot array.
            Property<?>[] newDeps = new Property<?>[this.dependencies.length+2];
            if (to)
            {
                System.arraycopy(this.dependencies, 0, newDeps, 0, this.dependencies.length);
                newDeps[this.dependencies.length] = prop;
            }
            else
            {
                System.arraycopy(this.dependencies, 0, newDeps, 2, this.dependencies.length);
                this.splitIndex+=2;
                newDeps[1] = prop;

            }
            this.dependencies = newDeps;
        }
    }

    /**
     * Returns a fresh list of the non-null links in one region, or an immutable empty list when
     * there are none.
     */
    private Collection<Property<?>> getDependencies(final boolean to)
    {
        if (this.dependencies == null)
        {
            return Collections.emptyList();
        }
        Collection<Property<?>> result = null; // No creation if no elements
        int startIndex = to ? this.splitIndex : 0;
        int endIndex = to ? dependencies.length : this.splitIndex;

        for (int i = startIndex; i < endIndex; i++)
        {
            Property<?> p = this.dependencies[i];
            if(p != null)
            {
                if(result == null)
                {
                    result = new ArrayList<Property<?>>(endIndex - i);
                }
                result.add(p);
            }
        }
        return result != null ? result : Collections.<Property<?>>emptyList();
    }

    /**
     * Identity test within one region; prop is in the 'to' region when it is calculated from this
     * property.
     */
    private boolean hasDependency(final Property<?> prop, final boolean to)
    {
        if (this.dependencies == null)
        {
            return false;
        }
        final int startIndex = to ? this.splitIndex : 0;
        final int endIndex = to ? dependencies.length : this.splitIndex;
        for (int i = startIndex; i < endIndex; i++)
        {
            if (this.dependencies[i] == prop)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the given properties to the 'to' list of this property.
     * @param list properties to add, may be null
     */
    void addDependencies(final Collection<Property<?>> list)
    {
        // A null list is ignored.
        if (list!=null)
        {
            if (this.dependencies == null)
            {
                // A new array sized to the list has every slot in the 'to' region, so each addTo
                // below fills a null slot instead of growing. For example, three properties fill a
                // three-slot array. An existing array is kept, and it grows only as needed.
                this.dependencies = new Property<?>[list.size()];
                this.splitIndex = 0;
            }
            for (final Property<?> prop : list)
            {
                addTo(prop);
            }
        }
    }

    public Collection<Property<?>> getFrom()
    {
        return getDependencies(false);
    }

    public Collection<Property<?>> getTo()
    {
        return getDependencies(true);
    }

    /**
     * True when at least one non-null 'to' link exists, meaning some property is calculated from
     * this one.
     */
    boolean hasDependencies()
    {
        if(this.dependencies == null)
        {
            return false;
        }
        for(int i = this.splitIndex, l = this.dependencies.length; i < l; ++i)
        {
            if(this.dependencies[i] != null)
            {
                return true;
            }
        }
        return false;
    }

    public void setStatus(final int newStatus)
    {
        // Have to check if maintained!
        this.status = isMaintained() ? (newStatus | 0x40) : newStatus;
    }

    public int getStatus()
    {
        // The mask hides the maintained bit, so callers compare plain status values.
        return status & 0x07; // logical and with bits 0, 1 and 2
    }

    /**
     * Sets all relations to reside in the parent model.
     */
    @Override
    public void addRelationsToModel()
    {
        // Only a property with an Entity parent hands its relations to that entity's model store;
        // any other parent leaves the relations where they are.
        if(!hasRelations())
        {
            return;
        }
        final Item item = getParent();
        if (item instanceof Entity)
        {
            final Entity parent = (Entity) item;
            final Model model = parent.getParentModel();
            this.addRelationsTo(model.getRelationsStore());
        }
    }

    /**
     * Finds and collects the calculated time-consuming properties and the properties they are
     * calculated from.
     *
     * @param model model whose entities are searched
     */
    static void collectTimeConsumingProperties(final Model model)
    {
        // The set is rebuilt on each call, and left empty when no entity class ever received a
        // time-consuming calculator.
        timeConsumingProperties = new HashSet<>();
        if (timeConsumingEntityClasses.isEmpty())
        {
            return;
        }

        for (final Enumeration<?> enumeration = model.getEntities(); enumeration.hasMoreElements();)
        {
            final Entity entity = (Entity)enumeration.nextElement();
            final Class<? extends Entity> entityClass = entity.getClass();
            // Only entities of registered classes are inspected; their property fields are read
            // reflectively, and a field that cannot be read is logged and skipped.
            if (timeConsumingEntityClasses.contains(entityClass))
            {
                final Field[] fields = entity.getPropertyFields();
                for (int i = 0; i < fields.length; i++)
                {
                    Property<?> p;
                    try
                    {
                        p = (Property<?>)fields[i].get(entity);
                        if (p != null)
                        {
                            final IValueCalculator valueCalculator = p.getCalculator();
                            if ((valueCalculator instanceof TimeConsumingCalculator))
                            {
                                // Only time-consuming properties that currently hold a calculated
                                // value are kept, together with every property they were
                                // transitively calculated from.
                                if (p.getStatus() == Property.CALCULATED)
                                {
                                    timeConsumingProperties.add(p);
                                    collectFrom(p, timeConsumingProperties);
                                }
                            }
                        }
                    }
                    catch (IllegalArgumentException e)
                    {
                        logger.error("IllegalArgumentException for field: {}", fields[i], e);
                    }
                    catch (IllegalAccessException e)
                    {
                        logger.error("IllegalAccessException for field: {}", fields[i], e);
                    }
                }
            }
        }
    }

    /**
     * Clears the collected time-consuming properties.
     *
     * @see #collectTimeConsumingProperties(Model)
     */
    static void clearTimeConsumingProperties()
    {
        // Must follow collectTimeConsumingProperties, since the set is only created there.
        // Afterwards the set is empty rather than null, so writeObject treats every property as
        // not time-consuming.
        timeConsumingProperties.clear();
    }

    /**
     * Collects recursive all properties the property depends on.
     *
     * @param property of interest
     * @param projectDependencies contains all the collected properties at the end of process.
     */
    private static void collectFrom(final Property<?> property,
        final HashSet<Property<?>> projectDependencies)
    {
        final Collection<Property<?>> dependencies = property.getFrom();
        for(final Property<?> dependency : dependencies)
        {
            // A property already in the set is not entered again, which ends the recursion on
            // shared or cyclic 'from' links.
            if (projectDependencies.add(dependency))
            {
                collectFrom(dependency, projectDependencies);
            }
        }
    }

    private void writeObject(final ObjectOutputStream out) throws IOException
    {
        final boolean doWrite;

        // When collection has never run, the set is null and every property counts as
        // time-consuming, so every calculated value is written.
        final boolean tconsumer = timeConsumingProperties == null || timeConsumingProperties.contains(this);

        // Calculated values of properties that are not time-consuming are not written.
        if (this.getStatus() == Property.CALCULATED && !tconsumer)
        {
            doWrite = false;
        }
        else
        {
            doWrite = true;
        }

        final ObjectOutputStream.PutField fields = out.putFields();

        fields.put("name", this.name);

        // Save original values
        T keep = this.value;
        int keepStatus = this.status;

        // A skipped calculated value is written as no value with plain DEFAULT status, which also
        // drops the maintained bit from the stream. For example, a maintained non-time-consuming
        // CALCULATED property stored as 0x43 is written as 1.
        if(!doWrite)
        {
            this.value = null;
            status = Property.DEFAULT;
        }
        // Otherwise the raw field is written, maintained bit included; readObject reads it back
        // unmasked.
        fields.put("status", this.status);
        fields.put("importedValueType", this.importedValueType);

        this.putValueField(fields);

        out.writeFields();

        // Restore the original values
        this.value = keep;
        // The live property is left unchanged by the temporary substitution above.
        this.status = keepStatus;

        // Dependency lists are handed on only for properties that count as time-consuming and
        // still have at least one dependent.
        if(this.dependencies == null || !tconsumer || !hasDependencies())
        {
            return;
        }

        Model m = null;
        Item p = getParent();

        // Walks up the parent chain until an Entity's model, a Model, or an Issue's model is
        // found.
        while(m == null && p != null)
        {
            if(p instanceof Entity)
            {
                m = ((Entity)p).getParentModel();
            }
            else if(p instanceof Model)
            {
                m = (Model)p;
            }
            else if(p instanceof Issue)
            {
                m = ((Issue)p).getModel();
            }
            p = p.getParent();
        }

        for(int i = 0; i < this.dependencies.length; i++)
        {
            final Property<?> prop = this.dependencies[i];
            // Links to deleted properties are nulled in the live array before the 'to' list is
            // collected.
            if(prop != null && prop.isDeleted())
            {
                this.dependencies[i] = null;
            }
        }

        final Collection<Property<?>> _to = getTo();
        if(_to.size() > 0)
        {
            if(m != null)
            {
                // The model receives the current dependents of this property; how they are stored
                // is decided there.
                m.collectPropertyDependencies(this, _to);
            }
            else
            {
                final Item properyParent = getParent();
                final Item propertyParentsParent = properyParent != null ? properyParent.getParent() : null;
                if(properyParent == null)
                {
                    logger.warn("Parent not set for {} parent = {} parent's parent = {}",
                        new Object[]{this, properyParent, propertyParentsParent});
                }
                else if(((Entity)properyParent).getParentModel() == null)
                {
                    logger.warn("Model not set for {} parent = {}",
                        properyParent, propertyParentsParent);
                }
            }
        }
    }

    /**
     * Hook for subclasses that write a different object under the "value" field; readObject reads
     * that field back into value.
     */
    void putValueField(final ObjectOutputStream.PutField fields)
    {
        fields.put("value", this.value);
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        final ObjectInputStream.GetField fields = in.readFields();

        // -1 marks a stream with no "status" field, which is handled below as the older layout.
        this.status = fields.get("status", -1); // Read in default value -1
        this.value = (T) fields.get("value", null);
        // A separate "isMaintained" flag from the stream is folded into bit 6 of the status.
        if (fields.getObjectStreamClass().getField("isMaintained") != null)
        {
            final boolean wasMaintained = fields.get("isMaintained", false);
            if (wasMaintained)
            {
                setMaintained(wasMaintained);
            }
        }
        // The field is read only when the stream's class description declares it; otherwise the
        // value stays null.
        if (fields.getObjectStreamClass().getField("importedValueType") != null)
        {
            this.importedValueType = (String) fields.get("importedValueType", null);
        }
        this.name = (String) fields.get("name", null);

        if(this.status == -1) // Has old serialisation format, compatibilty
        {
            // Older streams keep status, value and name under the fields a, d and j, with DEFAULT
            // used when the status field is missing.
            this.status = fields.get("a", Property.DEFAULT);
            this.value = (T) fields.get("d", null);
            this.name = (String) fields.get("j", null);
        }
        // Else the new format is used and all is ok;
    }

    @Override
    public void delete()
    {
        // Order matters: required entities are deleted first, then the value is removed so that
        // dependents are cleared, and only then are all links cut on both sides before the item
        // itself is deleted.
        deleteRequiredEntities();
        removeValue();
        clearDependencyList();
        super.delete();
    }

    @Override
    public String toString()
    {
        final Item parent = getParent();
        // The name comes from getName, which may ask the parent for it.
        return parent != null ? parent + ":" + getName() : "null parent: " + super.toString();
    }

    /**
     * Returns the property that is currently being calculated in this thead.
     *
     * @return the property that is currently being calculated in this thead.
     */
    public static Property<?> getCurrentProperty()
    {
        // Null when no getValue call is in progress in this thread.
        return Property.currentPropertyHolder.get();
    }

    public static void setCurrentProperty(final Property<?> property)
    {
        // Setting null makes the next getValue record no link to a caller.
        Property.currentPropertyHolder.set(property);
    }

    public static String getStatusAsString(final int status)
    {
        String txt = null;
        // Statuses outside NOT_DETERMINED to LOCKED, DUMMY among them, give null.
        switch (status)
        {
            case Property.NOT_DETERMINED:
                txt = SaeRes.getString("UNDEFINED");
                break;
            case Property.DEFAULT:
                txt = SaeRes.getString("DEFAULT");
                break;
            case Property.REMOVED:
                txt = SaeRes.getString("REMOVED");
                break;
            case Property.CALCULATED:
                txt = SaeRes.getString("CALCULATED");
                break;
            case Property.SET:
                txt = SaeRes.getString("SET");
                break;
            case Property.LOCKED:
                txt = SaeRes.getString("LOCKED");
                break;
        }
        return txt;
    }

    @Override
    public PropertyStatus getPropertyStatus()
    {
        // CALCULATED, SET and LOCKED are all reported as PropertyStatus.SET.
        switch( this.getStatus() )
        {
            case Property.NOT_DETERMINED:
                return PropertyStatus.NOT_DETERMINED;
            case Property.DEFAULT:
                return PropertyStatus.DEFAULT;
            case Property.REMOVED:
                return PropertyStatus.REMOVED;
            default:
                return PropertyStatus.SET;
        }
    }

    @Override
    public void setPropertyStatus(final PropertyStatus propStatus)
    {
        // Any PropertyStatus not listed here leaves the status unchanged, and the maintained bit
        // is kept in every case.
        if (propStatus == PropertyStatus.NOT_DETERMINED)
        {
            setStatus(Property.NOT_DETERMINED);
        }
        else if (propStatus == PropertyStatus.DEFAULT)
        {
            setStatus(Property.DEFAULT);
        }
        else if (propStatus == PropertyStatus.REMOVED)
        {
            setStatus(Property.REMOVED);
        }
        else if (propStatus == PropertyStatus.SET)
        {
            setStatus(Property.SET);
        }
        else if (propStatus == PropertyStatus.CALCULATED)
        {
            setStatus(Property.CALCULATED);
        }
    }

    /**
     * Temporarily hold calculation of some properties
     * Important: make sure that releaseMethods() is called after calculations.
     */
    public static void holdMethods()
    {
        // The flag is static and shared by all threads. While it is set, maintained properties
        // that lose their value are queued in unfinishedProperties instead of being recalculated.
        methodHold = true;
    }

    /**
     * Release all methods held in prevous call for holdMethods().
     * Any properties queued to be calculated are then recalculated.
     */
    public static void releaseMethods()
    {
        // Does nothing unless methods are held. The flag is cleared before the queue is resolved,
        // so recalculations started from the queue run directly instead of being queued again.
        if (methodHold)
        {
            methodHold = false;
            setCurrentProperty(null);
            unfinishedProperties.resolvePending();
            setCurrentProperty(null);
        }

    }

    public static boolean getMethodHold()
    {
        return methodHold;
    }

    public static PropertyRegistry getUnfinishedProperties()
    {
        return unfinishedProperties;
    }

    public abstract PropertyType getPropertyType();

    /**
     * The default format class is Object; subclasses may return a more specific one.
     */
    public Class<?> getPropertyFormatClass()
    {
        return Object.class;
    }

    /**
     * Orders properties so that dependencies come first and dependents last, and orders unrelated
     * properties by the difference of their hash codes.
     */
    private static class PropertyComparator implements Comparator
    {
        public int compareProperties(final Property<?> a, final Property<?> b)
        {
            if(a==b)
            {
                return 0;
            }
            // Found property depends (to) on this, so it should be last
            final boolean aDependsOnBtrue = b.hasDependency(a, true);
            final boolean bDependsOnAtrue = a.hasDependency(b, true);
            // Equal hash codes give 0 even when one property depends on the other.
            final int regular = a.hashCode() - b.hashCode();

            if(aDependsOnBtrue && bDependsOnAtrue)
            {
                // Dependency for both ways, probably loop
                return regular;
            }
            else
            {
                final boolean aDependsOnBfrom = a.hasDependencies();
                final boolean bDependsOnAfrom = b.hasDependencies();

                if(!aDependsOnBtrue && (aDependsOnBfrom || !bDependsOnAfrom))
                {
                    if(!bDependsOnAtrue && (bDependsOnAfrom || !aDependsOnBfrom))
                    {
                        return regular;
                    }
                    // Here a sorts first: b depends on a, or a has dependents while b has none.
                    // For example, a with a dependent and b with none gives minus the absolute
                    // hash difference.
                    return -Math.abs(regular);
                }
                // Here a sorts last: a depends on b, or b has dependents while a has none.
                return Math.abs(regular);
            }
        }

        @Override
        public int compare(final Object obj1, final Object obj2)
        {
            return compareProperties((Property<?>)obj1, (Property<?>)obj2);
        }
    }

}
