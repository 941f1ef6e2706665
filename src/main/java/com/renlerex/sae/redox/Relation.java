package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A base class for creating bidirectional relations between {@link Item}
 * instances.
 * 
 * 
 * @see Item
 */
@ExtensionInterface
public class Relation extends Property {

    private static final long serialVersionUID = 4984081931510314877L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Transient, so it is false after deserialization and the next binary search sorts the array.
     */
    private transient boolean sorted = false;

    private static ItemComparator itemComparator = new ItemComparator();

    /**
     * <code>Relation</code> constructor.
     */

    public Relation() {
        // The item array is created lazily by add or set.
        super(null);
        value = null;
        setStatus(Property.SET);
    }

    @Override
    public void setValue(Object objects, boolean isLinkedData) {
        throw new UnsupportedOperationException("unsupported: setValue(Object value, boolean userSetting)");
    }

    void markRemoved() {
        removeValue();
    }

    boolean isRemoved() {
        return getStatus() == Property.REMOVED;
    }

    /**
     * Collects items related to this relation.
     * 
     * @param collection2
     */
    public <T extends Item> void getItems(Collection<T> collection2) {
        collectItems(ItemFilter.ACCEPT_ALL, collection2);
    }

    /**
     * Collects items related to this relation using a filter.
     * 
     * @param filter the filter to be used.
     * @param collection2
     */
    <T extends Item> void collectItems(ItemFilter filter, Collection<T> collection2) {
        // Iterates a copy so the array may change during filtering. Empty null slots are skipped.
        Item[] items = (Item[]) getValue();
        if (items != null) {
            Item[] itemsClone = Arrays.copyOf(items, items.length);
            for (Item item : itemsClone) {
                if (item != null && filter.accept(item)) {
                    collection2.add((T) item);
                }
            }
        }
    }

    /**
     * Sorts the value array in place with itemComparator, moving null slots to the end, and marks
     * it sorted.
     */
    private void sortItems() {
        if(!sorted && value != null) {
            Arrays.sort((Item[]) value, itemComparator);
            sorted = true;
        }
    }

    /**
     * Reads the parent without the getValue call that getParent makes.
     */
    Item getParentWithoutValidation() {
        return super.getParent();
    }

    public Item getParent() {
        // getValue is called first so that the value is validated before the parent is read.
        getValue();
        return super.getParent();
    }

    /**
     * Allocates only when there is no array yet or it is empty. An existing non-empty array is
     * returned even if it is smaller than minimumSize.
     */
    private final Item[] getOrCreateItems(int minimumSize) {
        Item[] items = (Item[]) value;
        if (items == null || items.length == 0) {
            items = new Item[minimumSize];
            value = items;
        }
        return items;
    }

    private static int indexOfItem(Item[] items, Item item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == item) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Only clears the sorted flag, so the next binary search sorts the array again.
     */
    void deleteRequiredEntities() {
        sorted = false;
    }

    /**
     * Adds an item to this relation.
     * 
     * @param item the item to require/provide
     * @return true if the item was added
     */
    protected synchronized boolean add(Item item) {
        if (!item.isDeleted()) {
            Item[] items = getOrCreateItems(3);

            int index;
            // Short unsorted arrays, whose length counts empty slots, use a linear identity
            // search. Otherwise the array is sorted and searched by compareTo, so any item
            // comparing equal counts as present.
            if (items.length < 10 && !sorted) {
                index = indexOfItem(items, item);
            } else {
                sortItems();
                index = Arrays.binarySearch(items, item, itemComparator);
            }
            if (index < 0) {
                int emptySlot = -1;
                synchronized (items) {
                    for (int i = 0; i < items.length; i++) {
                        if (items[i] == null) {
                            emptySlot = i;
                            break;
                        }
                    }
                }
                boolean fullList = (items[items.length - 1] != null);
                // This reads as (gap and full) or unsorted. A sorted array with free trailing
                // slots takes the ordered insert. A gap in a full array is filled and the array is
                // marked unsorted.
                if (emptySlot != -1 && fullList || !sorted) {
                    if (emptySlot != -1) {
                        items[emptySlot] = item;
                    } else {
                        // grow, last spot occupied
                        int free = items.length;
                        // Grows by a tenth, at least 2: 3 slots become 5, 30 become 33.
                        int allocate = Math.max(2, items.length / 10);
                        items = growItems(items.length + allocate);
                        items[free] = item;
                    }
                    sorted = false;
                } else {
                    // sorted: insert at the search position
                    int i2 = -index - 1;
                    if (fullList) {
                        // grow, shift copy to preserve order
                        int allocate = Math.max(2, items.length / 10);
                        items = growItems(items.length + allocate);
                    }
                    // Shifting one slot right drops the last slot, which is empty because the
                    // array was not full or has just grown.
                    System.arraycopy(items, i2, items, i2 + 1, items.length - i2 - 1);
                    items[i2] = item;
                }
                propagateChange();
                return true;
            } else {
                return false;
            }
        } else {
            logger.error("Trying to relate a deleted item: {}", item); 
            return false;
        }
    }

    private final Item[] growItems(int minimumSize) {
        // grow to given size
        Item[] items = getOrCreateItems(minimumSize);
        if (items.length < minimumSize) {
            Item[] itemsTmp = new Item[minimumSize];
            System.arraycopy(items, 0, itemsTmp, 0, items.length);
            items = itemsTmp;
            value = itemsTmp;
        }
        return items;
    }

    /**
     * Sets all of the items referred by this relation. Old relations to other items are erased in the process.
     * 
     * 
     * @param items the items to require/provide.
     */
    public synchronized void set(Collection<? extends Item> items) {
        // Copies the items in natural order to the front of the array and clears the rest, marking
        // a change only for slots that differ. A TreeSet drops items that compare equal and
        // rejects null. Every item is told of this relation, changed or not.
        sortItems();
        growItems(items.size());
        Item[] items2 = (Item[]) value;
        boolean changed = false;
        synchronized (items2) {
            if (!(items instanceof SortedSet)) {
                items = new TreeSet<Item>(items);
            }
            int j = 0;
            for (Item item : items) {
                if (items2[j] != item) {
                    items2[j] = item;
                    changed = true;
                }
                j++;
            }

            for (; j < items2.length; j++) {
                if (items2[j] != null) {
                    items2[j] = null;
                    changed = true;
                }
            }
            // items is a SortedSet by now, so the flag ends true.
            sorted = items instanceof SortedSet;
            for (Item item : items) {
                item.addRelation(this);
            }
        }
        if (changed) {
            propagateChange();
        }
    }

    /**
     * Removes items from this relation.
     * 
     * @param toBeRemoved array of items to be removed.
     */
    protected void remove(Item... toBeRemoved) {
        // Matches by equals through a HashSet, then packs the remaining items to the front in
        // their old order. The sorted flag is left as is.
        final Item[] value = (Item[]) this.value;
        if (value == null || value.length == 0 || toBeRemoved.length == 0){
            return;
        }

        // Remove items from the value and shift the stuff in the array.
        final Set<Item> toRemoveSet = new HashSet<Item>(Arrays.asList(toBeRemoved));
        int removedCount = 0;
        int firstRemovedIndex = -1;
        // Scanning stops once as many slots are cleared as there are distinct items to remove.
        int target = toRemoveSet.size();

        // Remove the items
        for (int i = 0; i < value.length && removedCount < target; ++i) {
            if (toRemoveSet.contains(value[i])) {
                value[i] = null;
                removedCount++;
                if (firstRemovedIndex == -1) {
                    firstRemovedIndex = i;
                }
            }
        }

        // The actual shifting: move the remaining items forward over the gaps
        if (firstRemovedIndex >= 0) {
            int shift = 0;
            // Every null from the first removal on, including slots that were already empty,
            // widens the shift, so all items end packed at the front.
            for (int i = firstRemovedIndex; i < value.length; ++i) {
                if (value[i] == null) {
                    shift++;
                    value[i] = null;
                } else if (shift > 0) {
                    value[i - shift] = value[i];
                    value[i] = null;
                }
            }
            propagateChange();
        }

        return;
    }

    /**
     * Removes item from this relation.
     * 
     * @param item the item to be removed.
     */
    protected synchronized void remove(Item item) {
        Item[] items = (Item[]) value;
        if (items == null) {
            return;
        }

        int index;
        // Short arrays use a linear identity search even when sorted; longer ones are sorted and
        // binary searched.
        if (items.length < 10 ) {
            index = indexOfItem(items, item);
        } else {
            sortItems();
            index = Arrays.binarySearch(items, item, itemComparator);
        }

        // The shift stops at the first null, which relies on empty slots following all items.
        if (index >= 0) {
            // the item was found, shift the rest and clear the last
            for (int i = index; i < items.length - 1; i++) {
                Item rest = items[i + 1];
                items[i] = rest;
                if (rest == null) {
                    break;
                }
            }
            // Needed when the array was full, since the loop never clears the last slot.
            items[items.length - 1] = null;
            propagateChange();
        }
    }

    public String getDisplayName() {
        // Example: "class com.renlerex.sae.redox.Refers" gives "Refers".
        String name = this.getClass().toString();
        return name.substring(name.lastIndexOf('.')+1);
    }
    
    public String toString() {
        String name = this.getClass().toString();
        name = name.substring(name.lastIndexOf('.')+1);
        // A deleted relation prints "Deleted:" and the simple class name. Otherwise it prints the
        // parent, read without the getValue call.
        return ! isDeleted() ? getParentWithoutValidation().toString() : "Deleted:" + name; 
    }
    
    /**
     * Do not use this. No need to implement.
     */
    @Override
    protected Object calculateValue(IValueCalculator calculator) {
        return null;
    }

    /**
     * Removes this relation from its related items and deletes it.
     */
    @Override
    public void delete() {
        // Each related item drops this relation before the property itself is deleted.
        Item[] items = (Item[]) getValue();
        if (items != null) {
            for (Item item : items) {
                if (item != null) {
                    item.removeRelation(this);
                }
            }
        }
        super.delete();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Streams may hold the items as a SortedSet. It becomes an array, or null when empty.
        if (value instanceof SortedSet<?>) {
            // value should be an array, convert it to it.
            final SortedSet<?> set = (SortedSet<?>) value;
            if (!set.isEmpty()) {
                value = set.toArray(new Item[set.size()]);
            } else {
                value = null;
            }
        }
        if (value instanceof Item[]) {
            removeRedundant((Item[]) value);
        }
    }

    /**
     * Clears consecutive duplicate entries in the given array.
     * @param items the array where the redundancy is to be removed.
     */
    public void removeRedundant(Item[] items) {
        // Compares by identity with the last kept item, so runs of any length collapse: [a, a, b,
        // a] becomes [a, null, b, a]. Cleared slots stay as gaps and the array is marked unsorted.
        if (items.length > 1) {
            Item item = items[0];
            for (int i = 1; i < items.length; i++) {
                Item current = items[i];
                if (item != null && current == item) {
                    items[i] = null;
                    sorted = false;
                } else {
                    item = current;
                }
            }
        }
    }

    protected void set(Relation relation) {
        // Adds the other relation's items to the existing ones, skipping those already present,
        // then takes its name and parent.
        Collection<Item> tmp = new ArrayList<Item>();
        relation.getItems(tmp);
        
        for (Item item : tmp) {
            add(item);
        }
        setName(relation.getName());
        setParent(relation.getParent());
    }    

    /**
     * @return true if the relation does not contain valid items
     */
    public boolean isEmpty() {
        // True when there is no array or every slot is null.
        Object value = getValue();
        
        if(value instanceof Object[]) {
            Object[] objects = (Object[]) value;
            if(objects.length > 0) {
                for(int i=0; i<objects.length; i++) {
                    if(objects[i] != null)
                        return false;
                }
            }
        }
        
        return true;
    }
    
    @Override
    public PropertyType getPropertyType() {
        return PropertyType.UNKNOWN;
    }
    
    /**
     * Nulls sort after all items, so empty slots stay at the end of a sorted array.
     */
    static class ItemComparator implements Comparator {
        public int compareItems(Item o1, Item o2) {
            if (o1 == null) {
                if (o2 == null) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (o2 == null) {
                return -1;
            } else {
                return o1.compareTo(o2);
            }
        }

        public int compare(Object o1, Object o2) {
            return compareItems((Item)o1, (Item)o2);
        }
    }
}
