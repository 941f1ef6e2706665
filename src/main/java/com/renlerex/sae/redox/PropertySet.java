package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IProperty;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A property container providing mapping from a string to other
 * property instances.
 */
@ExtensionInterface
public class PropertySet extends Property<Object> {

    private final static Logger logger = LoggerFactory.getLogger(PropertySet.class);

    private static final long serialVersionUID = 5533359766805406131L;

    /** Sorted by name. */
    private ArrayList<Property<?>> propertyList = null;
    private String source = null;

    /**
     * Transient, so it is false after deserialization and the first lookup sorts the list again.
     * addProperty clears it once the list holds two or more entries.
     */
    private transient boolean sorted = false;

    /**
     * Either side may be a String or a Property, so binarySearch can look up a name string
     * directly in the property list. Null names sort after all others. A null Property element
     * throws NullPointerException here.
     */
    @SuppressWarnings("unchecked")
    private static final Comparator<Object> nameComparator = new Comparator<Object>() {

        public int compare(Object o1, Object o2) {

            String s1 = (o1 instanceof String) ? (String) o1 : ((Property) o1).getName();
            String s2 = (o2 instanceof String) ? (String) o2 : ((Property) o2).getName();

            if (s1 == null)
            // s1 is null (and s2 is not).
            {
                if (s2 == null) {
                    // Two names that are both null are compared equal.
                    return 0;
                } else {
                    // A null name is greater than a non-null name.
                    return 1;
                }
            } else if (s2 == null) {
                // A non-null name is less than a null name.
                return -1;
            } else {
                // Neither name is null.
                return s1.compareTo(s2);
            }
        }
    };
    
    public PropertySet(Entity parent) {
        super(parent);
    }

    /**
     * Reads the property list from any of the supported serialized field layouts.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Fields are read by name so that streams in any of the three list layouts load. Only the
        // first layout found is used, checked in this order. The source is read whichever layout
        // applies.
        ObjectInputStream.GetField gf = in.readFields();
        ObjectStreamClass c = gf.getObjectStreamClass();

        if (c.getField("propertyList") != null) {
            propertyList = (ArrayList<Property<?>>) gf.get("propertyList", null);
        } else if (c.getField("namesAndProperties") != null) {
            Object[][] temp = (Object[][]) gf.get("namesAndProperties", null);
            if (temp != null && temp.length > 0) {
                propertyList = new ArrayList<Property<?>>(temp.length);
                for (int i = 0; i < temp.length; i++) {
                    // Only the element at index 1 of each row is kept.
                    propertyList.add((Property) temp[i][1]);
                }
            }
        } else if (c.getField("namePropertyMap") != null) {
            HashMap<String, Property <?>> tempMap = (HashMap<String, Property <?>>) gf.get("namePropertyMap", null);
            if (tempMap != null) {
                // HashMap values come out in no defined order. The sorted flag is still false, so
                // the first lookup sorts them.
                propertyList = new ArrayList<Property<?>>(tempMap.values());
            }
        }

        if (c.getField("source") != null) {
            source = (String) gf.get("source", null);
        }
        
        // Null entries are dropped because the name comparator calls getName on every Property it
        // compares.
        if (propertyList != null) {
            for (Iterator<Property<?>> iter = propertyList.iterator(); iter.hasNext();) {
                Property<?> p = iter.next();
                if (p == null) {
                    iter.remove();
                }
            }
        }
        // This runs for every layout, including when no list field was found.
        setValuePrimitive(null);
        setStatus(Property.LOCKED);
    }

    /**
     * Sorts the list by name once, on a copy that then replaces the list, and marks it sorted.
     * Arrays.sort is stable for objects, so properties sharing a name keep their insertion order.
     * Every binary search below depends on this running first.
     */
    private void sortProperties() {
        if (propertyList != null && !sorted) {
            if (propertyList.size() > 1) {
                Property<?>[] tempArray = new Property<?>[propertyList.size()];
                tempArray = propertyList.toArray(tempArray);
                Arrays.sort(tempArray, nameComparator);
                propertyList = new ArrayList<Property<?>>(Arrays.asList(tempArray));
            }
            sorted = true;
        }
    }

    @Override
    public synchronized Object getValue() {
        // Returns the live list itself.
        logger.error("Value of property set shouldn't be called");
        return propertyList;
    }

    /**
     * Do not use this
     */
    @Override
    protected void setValue(Object value, boolean isLinkedData) {
        logger.error("Do not use setValue with the PropertySet");       
    }

    /**
     * Reuses the property with this name or creates one. If the existing property is not an
     * instance of cls, or creation failed and p is null, nothing is set and that property or null
     * is returned.
     */
    public Property<?> setValue(String name, Class cls, Object value, boolean calculated) {
        Property p = getProperty(name);
        if (p == null) {
            p = newProperty(name, cls);
        }
        if (cls.isInstance(p)) {
            p.setValue(value, calculated);
        } else {
            logger.error("Setting pset value failed: {}.{}={}", getName(), name, value);
        }
        return p;
    }

    /**
     * Adds property to this set.
     * 
     * @param name the name of the property.
     * @param p the property to add.
     */
    public synchronized void addProperty(String name, IProperty p) {
        Property<?> prop = (Property<?>) p;
        
        if (propertyList == null) {
            propertyList = new ArrayList<Property<?>>();
        }

        // The duplicate check uses equals on the property object, not its name, so several
        // properties may share one name.
        if (!propertyList.contains(prop)) {
            if (prop.getParent() == null) {
                // The parent is auto added to the property.
                prop.setParent(getParent());
            }
            prop.setName(name);
            propertyList.add(prop);
            sorted = (propertyList.size() < 2) ? true : false;
        }
    }

    /**
     * Removes property with given name from this set.
     * 
     * @param name the name of the property.
     */
    public synchronized void removeProperty(String name) {
        if (propertyList != null) {
            sortProperties();
            // Searches again after each removal, so every property with this name is removed and
            // deleted, not only the first one found.
            for (int i = Collections.binarySearch(propertyList, name, nameComparator); i >= 0; i = Collections.binarySearch(propertyList, name, nameComparator)) {
                Property<?> p = propertyList.remove(i);
                if (p != null)
                    p.delete();
            }
        }
    }

    /**
     * Removes the given property from this set.
     * 
     * @param prop the property to remove.
     */
    public synchronized void removeProperty(IProperty prop) {
        if (propertyList != null) {
            // Removal keeps the order of the rest, so the sorted flag stays valid. The removed
            // property is not deleted.
            propertyList.remove(prop);
        }
    }

    /**
     * Deletes the properties in this set that share its parent
     * and clears the set.
     */
    @Override
    public void delete() {
        // Only properties whose parent is this set's parent are deleted; others are just dropped.
        // The list becomes null, so the set then reads as empty.
        super.delete();
        Item parent = getParent();
        if (propertyList != null) {
            for (Property<?> prop : propertyList) {
                if (prop != null) {
                    if(prop.getParent() == parent)
                        prop.delete();
                } else {
                    logger.error("Null property");
                }
            }
            propertyList.clear();
            propertyList = null;
        }
    }

    /**
     * Creates a new property in this set. The property is assumed to have a
     * unique name, and no existing property with this name is checked.
     * 
     * @param name the name of the property.
     * @param cls the class of the property.
     * 
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Property<?>> Property<T> newProperty(String name, Class<T> cls) {
        // Property classes need a public constructor taking one Entity. It is called with null,
        // and addProperty then assigns this set's parent. Any failure is logged, and null is
        // returned without adding anything.
        Property<T> p = null;
        Class[] parameterTypes = { Entity.class };
        Constructor<T> propertyConstructor;
        Object[] argValues = { null };

        try {
            propertyConstructor = cls.getConstructor(parameterTypes);
            p = (Property<T>) propertyConstructor.newInstance(argValues);
            addProperty(name, p);
        } catch (InvocationTargetException e) {
            logger.error("Unable to create a property {} for class {}", name, cls,
                    e);
        } catch (NoSuchMethodException e) {
            logger.error("Unable to create a property {} for class {}", name, cls,
                    e);
        } catch (IllegalAccessException e) {
            logger.error("Unable to create a property {} for class {}", name, cls,
                    e);
        } catch (InstantiationException e) {
            logger.error("Unable to create a property {} for class {}", name, cls,
                    e);
        }
        
        return p;
    }

    /**
     * Retrieves a property with the given name.
     * 
     * @param name the name of the property.
     */
    public synchronized Property<?> getProperty(String name) {
        if (propertyList != null) {
            // With repeated names, binarySearch may return any one of them.
            sortProperties();
            int result = Collections.binarySearch(propertyList, name, nameComparator);
            if(result >= 0)
                return propertyList.get(result);
        }

        return null;
    }

    /**
     * Several entries may share the key, and binarySearch lands on any one of them. The scan
     * therefore walks both ways from the found entry through the run of equal names. The first set
     * holding subKey wins, and a same-named entry that is not a set ends that direction.
     */
    synchronized Object getNestedValue(String key, String subKey) {
        if (propertyList != null) {
            sortProperties();
            int index = Collections.binarySearch(propertyList, key, nameComparator);
            if (index >= 0) {
                final Object o = propertyList.get(index);
                if (o instanceof PropertySet) {
                    Property<?> prop = ((PropertySet) o).getProperty(subKey);
                    if (prop != null) {
                        return prop.getValue();
                    }

                    // look backwards
                    for (int i = index - 1; i >= 0; i--) {
                        final Object oo = propertyList.get(i);
                        if (nameComparator.compare(key, oo) == 0) {
                            if (oo instanceof PropertySet) {
                                prop = ((PropertySet) oo).getProperty(subKey);
                                if (prop != null) {
                                    return prop.getValue();
                                }
                            } else {
                                break; // not a property set
                            }
                        } else {
                            break; // not a match
                        }
                    }

                    // look forwards
                    for (int i = index + 1; i < propertyList.size(); i++) {
                        final Object oo = propertyList.get(i);
                        if (nameComparator.compare(key, oo) == 0) {
                            if (oo instanceof PropertySet) {
                                prop = ((PropertySet) oo).getProperty(subKey);
                                if (prop != null) {
                                    return prop.getValue();
                                }
                            } else {
                                break; // not a property set
                            }
                        } else {
                            break; // not a match
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Sets property set parent.
     * 
     * @param item the parent of this set.
     */
    @Override
    public void setParent(Item item) {
        super.setParent(item);
    }

    /**
     * Only nested sets with an equal source are dropped, and they are not deleted. A null
     * sourceToRemove throws NullPointerException once a nested set is met.
     */
    public void removePropertiesWithSource(String sourceToRemove) {
        if (propertyList != null) {
            for (Iterator iter = propertyList.iterator(); iter.hasNext();) {
                Object p = iter.next();
                if (p instanceof PropertySet) {
                    PropertySet ps = (PropertySet) p;
                    if (sourceToRemove.equals(ps.getSource())) {
                        iter.remove();
                    }
                }
            }
        }
    }
    
    /**
     * @return Returns the Properties of this set.
     */
    public synchronized Iterator<Property<?>> getProperties() {
        // A set with no list yields an iterator with no elements.
        if(propertyList == null)            
            return new PropertyIterator(null);
        sortProperties();
        // The iterator walks the live list. Adding a property during iteration may make it throw
        // ConcurrentModificationException, since ArrayList iterators are fail-fast.
        return new PropertyIterator(propertyList);
    }

    private static class PropertyIterator implements Iterator {
        private final Iterator<Property<?>> iterator;

        private PropertyIterator(List<Property<?>> list) {
            iterator = (list != null) ? list.iterator() : null;
        }

        public boolean hasNext() {
            return (iterator != null) ? iterator.hasNext() : false;
        }

        public Property<?> nextProperty() {
            return iterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        public Object next() {
            return nextProperty();
        }
    }

    @Override
    protected Object calculateValue(IValueCalculator calculator) {
        logger.error("Do not use calculateValue with the PropertySet");
        return null;
    }

    /**
     * @return the originating source of the property set
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source
     *            The source of the property set, help for filtering
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return hash code based on the properties and source of this property set
     */
    public int mappingHashCode() {
        // Sorting first means insertion order does not change the result. The name is left out, so
        // sets that mappingEquals accepts still hash alike. Example: no list and no source gives
        // 31*31*31 = 29791.
        final int prime = 31;
        int result = prime;
        sortProperties();
        result = prime * result + ((propertyList == null) ? 0 : collectionHashCode(propertyList));
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        return result;
    }

    /**
     * @return true if this property set has the same name, includes the same properties and has the same source as the given property set
     */
    public boolean mappingEquals(PropertySet obj) {
        // Both lists are sorted before comparing, so the same properties added in a different
        // order are equal. A null list differs from an empty one, matching the hash: 0 for null, 1
        // for empty.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        if (getName() == null) {
            if (obj.getName() != null)
                return false;
        } else if (!getName().equals(obj.getName()))
            return false;
        if (propertyList == null) {
            if (obj.propertyList != null)
                return false;
        } else {
            sortProperties();
            obj.sortProperties();
            if (!propertyListsEqual(propertyList, obj.propertyList))
                return false;
        }
        if (source == null) {
            if (obj.source != null)
                return false;
        } else if (!source.equals(obj.source))
            return false;
        return true;
    }

    /**
     * Compares the two given lists of Properties, assuming the lists are sorted. If both are <code>null</code>, they are considered equal.
     * 
     * @param list1
     *            list of Properties
     * @param list2
     *            list of Properties
     * @return true if the two lists contain same Properties in same order, false otherwise.
     */
    private static boolean propertyListsEqual(ArrayList list1, ArrayList list2) {
        if (list1 == null)
            return list2 == null;
        else if (list2 == null)
            return false;
        if (list1.size() != list2.size()) {
            return false;
        }
        Iterator it1 = list1.iterator();
        Iterator it2 = list2.iterator();
        while (it1.hasNext() && it2.hasNext()) {
            Object o1 = it1.next();
            Object o2 = it2.next();
            // A null element equals only a null element. A non-null element against null is
            // handled in propertiesEqual.
            if (o1 == null ? o2 != null : !propertiesEqual((Property)o1, (Property)o2)) {
                return false;
            }
        }
        return !it1.hasNext() && !it2.hasNext();
    }

    /**
     * Compares two Properties for mapping equivalence. Properties are considered equal
     * if they are of same class, have same name and value. Two properties of the same
     * class that both have no name are considered equal.
     * 
     * @return true if properties are equal
     */
    static boolean propertiesEqual(Property prop1, Property prop2) {
        if (prop1 == prop2) 
            return true;
        if (prop2 == null)
            return false;
        if (prop1.getClass() != prop2.getClass()) {
            return false;
        }
        // When both names are null, the properties count as equal without comparing values or
        // imported types.
        if (prop1.getName() == null) {
            if (prop2.getName() != null)
                return false;
            return true;
        } else if (!prop1.getName().equals(prop2.getName()))
            return false;
        if(!valuesEqual(prop1, prop2))
            return false;

        if (!prop1.getImportedValueType().equals(prop2.getImportedValueType()))
            return false;

        return true;
    }

    private static boolean valuesEqual(Property prop1,
            Property prop2) {
        // Both null counts as equal; otherwise the value's own equals decides.
        final Object value1 = prop1.checkValue();
        final Object value2 = prop2.checkValue();
        if (value1 == null || value2 == null) 
           return (value1 == value2);           
        else
            return value1.equals(value2);
    }

    /**
     * Helper to computer hash code for a collection. Elements with equal hash code methods produce same collection hash code. Makes no
     * distinction to collections of different type.
     * 
     * @param collection
     * @return hash code for the collection, zero if collection is <code>null</code>
     */
    private static int collectionHashCode(Collection collection) {
        if (collection == null)
            return 0;
        final int prime = 31;
        int result = 1;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Object it_ = it.next();
            // Property elements are hashed from name, value and imported type, the fields
            // propertiesEqual compares, rather than by their own hashCode.
            result = prime * result + ((it_ == null) ? 0 : (it_ instanceof Property) ? propertyHashCode((Property) it_) : it_.hashCode());
        }
        return result;
    }

    /**
     * Converts given property to a hash code based on its name, value and imported value type.
     * 
     * @param prp Property
     * @return hash code
     */
    static int propertyHashCode(Property prp) {
        final int prime = 31;
        int result = 1;
        
        String name = prp.getName();
        Object value = prp.checkValue();

        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Collection values are hashed element by element, so Property elements inside them also
        // use propertyHashCode.
        result = prime * result + ((value == null) ? 0 : (value instanceof Collection) ? collectionHashCode((Collection)value) : value.hashCode());
        
        Optional<?> importedType = prp.getImportedValueType();
        // An absent imported type adds nothing, so the result then depends only on name and value.
        if (importedType.isPresent()) {
            result = prime * result + importedType.get().hashCode();
        }
        
        return result;
    }
    
    @Override
    public PropertyType getPropertyType() {
        return PropertyType.UNKNOWN;
    }
}
