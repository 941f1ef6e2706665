/*
 * A named HashSet that notifies registered listeners after each mutating call that actually
 * changes its contents, with one OBJECTS_ADDED or OBJECTS_REMOVED event per call. Bulk methods go
 * element by element through the HashSet base methods, so a whole batch fires only one event.
 * remove also accepts a Class and then drops every element of that type. Listeners live in a
 * copy-on-write Vector, so firing walks a snapshot while listeners are added or removed. equals
 * includes the name, while equalContents compares elements only.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * A selection set is a modifiable list of objects.
 * <p>
 * The same object can only be added once.
 */
@ExtensionInterface
public class SelectionSet<T> extends HashSet<T>
{
    private static final long serialVersionUID = 4134013579178828341L;

    /**
     * Default selection set, i.e. user selection.
     */
    public static final String DEFAULT_SELECTION_SET = "*** DEFAULT SELECTION ***";

    /**
     * Name for check selection set
     */
    public static final String CHECKED_SELECTION_SET = "Checked Selection";

    /**
     * Display text for the checked set, replaced by setCheckedSelectionSetLocalizedName. Only
     * toString uses it; isModifiable still compares against the fixed constant.
     */
    private static String checkedSelectionName = "Checked Selection";

    public static void setCheckedSelectionSetLocalizedName( String localizedName )
    {
        checkedSelectionName = localizedName;
    }

    // The name of the selection set
    private String name;

    // Listeners
    private transient Vector<SelectionSetChangedEventListener> listeners;

    /**
     * No event reaches anyone while copying, because the listener list is still null.
     */
    public SelectionSet( Collection<T> collection )
    {
        super( collection );
    }

    public SelectionSet()
    {
        super();
    }

    /**
     * Set the name of the selectionset.
     * <p>
     * If the name it longer than 40 characters, it is a automatically truncated to its first 40 characters.
     */
    public void setName( String name )
    {
        // Example: a 50-character name keeps characters 0 to 39. A null name is stored as null.
        if ( name != null && name.length() > 40 ) {
            name = name.substring( 0, 40 );
        }
        this.name = name;
    }

    /**
     * @return The name name of the selectionset
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Modifiable attribute returns whether the selection set itself can be modified by the end user or not.
     * <p>
     * The check selection set cannot be modified.
     */
    public boolean isModifiable()
    {
        // Compares against the fixed constant, so a set named "Checked Selection" is read-only
        // whatever the localized display name is.
        return !CHECKED_SELECTION_SET.equals( getName() );
    }

    /*
     * @see java.util.HashSet#add(java.lang.Object)
     */
    @Override
    public boolean add( T e )
    {
        // Only a real insertion fires; adding an element already present returns false and stays
        // silent.
        boolean add = super.add( e );
        if ( add ) {
            notifyChange( SelectionSetChangedEvent.OBJECTS_ADDED );
        }
        return add;
    }

    /*
     * @see java.util.HashSet#clear()
     */
    @Override
    public void clear()
    {
        // The size is checked before clearing because afterwards it is always zero; clearing an
        // empty set fires nothing.
        boolean notify = size() > 0;
        super.clear();
        if ( notify ) {
            notifyChange( SelectionSetChangedEvent.OBJECTS_REMOVED );
        }
    }

    /*
     * @see java.util.Set#removeAll(java.util.Collection)
     */
    @Override
    public boolean removeAll( Collection<?> c )
    {
        boolean changed = super.removeAll( c );
        if ( changed ) {
            notifyChange( SelectionSetChangedEvent.OBJECTS_REMOVED );
        }
        return changed;
    }

    /*
     * @see java.util.Set#addAll(java.util.Collection)
     */
    @Override
    public boolean addAll( Collection<? extends T> c )
    {
        boolean changed = false;
        for ( T obj : c ) {
            // super.add bypasses the overridden add, so a batch fires at most one OBJECTS_ADDED
            // event instead of one per element.
            if ( super.add( obj ) ) {
                changed = true;
            }
        }
        if ( changed ) {
            notifyChange( SelectionSetChangedEvent.OBJECTS_ADDED );
        }
        return changed;
    }

    /**
     * Adds all the elements from the enumeration.
     */
    public boolean addAll( Enumeration<T> iter )
    {
        boolean changed = false;
        while ( iter.hasMoreElements() ) {
            T e = iter.nextElement();
            if ( super.add( e ) ) {
                changed = true;
            }
        }
        if ( changed ) {
            notifyChange( SelectionSetChangedEvent.OBJECTS_ADDED );
        }
        return changed;
    }

    /**
     * Notifies the listeners that something in the selectionset has changed
     */
    private void notifyChange( int type )
    {
        SelectionSetChangedEvent event = new SelectionSetChangedEvent( this, type );
        fireSelectionSetChanged( event );
    }

    /**
     * Removes all the objects in the enumeration
     */
    public boolean removeAll( Enumeration<T> iter )
    {
        boolean changed = false;
        while ( iter.hasMoreElements() ) {
            T e = iter.nextElement();
            // super.remove skips the Class handling and the per-element events of the overridden
            // remove.
            if ( super.remove( e ) ) {
                changed = true;
            }
        }
        if ( changed ) {
            notifyChange( SelectionSetChangedEvent.OBJECTS_REMOVED );
        }
        return changed;
    }


    /**
     * Removes elements that are Item instances marked deleted and keeps every other element type.
     * Removal goes through the iterator so the set is not changed under a running loop.
     */
    public boolean removeDeletedEntities()
    {
        Iterator iter = iterator();
        boolean changed = false;
        while ( iter.hasNext() ) {
            Object o = iter.next();
            if ( ( ( o instanceof Item ) ) && ( ( (Item) o ).isDeleted() ) ) {
                changed = true;
                iter.remove();
            }
        }
        if ( changed ) {
            notifyChange( SelectionSetChangedEvent.OBJECTS_REMOVED );
        }
        return changed;
    }

    /*
     * @see java.util.Set#remove(java.lang.Object)
     */
    @Override
    @SuppressWarnings( "rawtypes" )
    public boolean remove( Object o )
    {
        // A Class argument removes every element whose class is that class or a subtype; for
        // example, remove(Item.class) drops all Item elements.
        if ( o instanceof Class ) {
            Iterator i = iterator();
            Class clazz = (Class) o;
            boolean changed = false;
            while ( i.hasNext() ) {
                Object e = i.next();
                if ( clazz.isAssignableFrom( e.getClass() ) ) {
                    i.remove();
                    changed = true;
                }
            }
            if ( changed ) {
                notifyChange( SelectionSetChangedEvent.OBJECTS_REMOVED );
            }
            return changed;
        } else {
            boolean removed = super.remove( o );
            if ( removed ) {
                notifyChange( SelectionSetChangedEvent.OBJECTS_REMOVED );
            }
            return removed;
        }
    }

    /**
     * Equal contents only compares the contents of the selection sets and not the name.
     */
    public boolean equalContents( Collection<?> c )
    {
        // Uses the inherited set equality, same size and all elements contained, ignoring name and
        // runtime class. c must itself be a Set, or the result is false.
        return super.equals( c );
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj ) {
            return true;
        }
        // Contents are compared first. Then a plain set with equal elements is rejected by the
        // class check, and the names must match, with two null names counting as equal.
        if ( !super.equals( obj ) ) {
            return false; // Test the equality of the contents
        }
        if ( this.getClass() != obj.getClass() ) {
            return false;
        }
        SelectionSet<?> other = (SelectionSet<?>) obj;
        if ( name == null ) {
            if ( other.name != null ) {
                return false;
            }
        } else if ( !name.equals( other.name ) ) {
            return false;
        }
        return true;
    }


    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Use the localized name of the checked selection set
        if ( CHECKED_SELECTION_SET.equals( name ) ) {
            // The fixed name is shown with its localized text.
            return checkedSelectionName;
        }

        // An unnamed set prints as an empty string.
        return name != null ? name : "";
    }


    /**
     * @param changeListener The changeListener to remove.
     */
    public synchronized void removeSelectionSetChangedEventListener(
            SelectionSetChangedEventListener changeListener )
    {
        // The Vector is replaced by an altered copy rather than edited in place, so a fire already
        // in progress keeps iterating the old list.
        if ( listeners != null && listeners.contains( changeListener ) ) {
            Vector<SelectionSetChangedEventListener> v = (Vector<SelectionSetChangedEventListener>) listeners
                    .clone();
            v.removeElement( changeListener );
            listeners = v;
        }
    }

    public synchronized void addSelectionSetChangedEventListener( SelectionSetChangedEventListener changeListener )
    {
        // Duplicate listeners are ignored; the first registration creates a Vector with room for
        // two.
        Vector<SelectionSetChangedEventListener> v = listeners == null
                ? new Vector<SelectionSetChangedEventListener>( 2 ) : (Vector<SelectionSetChangedEventListener>) listeners
                .clone();
        if ( !v.contains( changeListener ) ) {
            v.addElement( changeListener );
            listeners = v;
        }
    }

    protected void fireSelectionSetChanged( SelectionSetChangedEvent event )
    {
        if ( listeners != null ) {
            // Reads the field once and iterates that snapshot with a fixed count, so a listener
            // added or removed during the loop takes effect from the next event.
            Vector<SelectionSetChangedEventListener> v = listeners;
            int cnt = v.size();
            for ( int i = 0; i < cnt; i++ ) {
                ( v.elementAt( i ) ).selectionSetChanged( event );
            }
        }
    }
}
