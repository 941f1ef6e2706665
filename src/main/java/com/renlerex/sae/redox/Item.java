package com.renlerex.sae.redox;

import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the relation graph. Every relation read or change runs under the single shared monitor
 * RelationLock.LOCK. Java monitors are reentrant, so the nested calls here and the calls into
 * other items take that same lock again rather than a second one. An item is deleted exactly when
 * its relations field refers to the shared deletedRelations sentinel.
 */
@ExtensionInterface
public abstract class Item implements IObject, Serializable, Comparable
{

  /**
   * Streams written with this value can only be read back while it stays unchanged.
   */
  private static final long serialVersionUID = 6485213638644178662L;
  private static final Logger log = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

  protected enum RelatedState {
    UserRelated,
    UserUnrelated
  }

  /**
   * Static registry shared by every item; userRelate consults it. Lookups use enum equality, so
   * the enum type counts as well as the name.
   */
  private static final List<Enum<?>> singleParentRelations = new ArrayList<Enum<?>>();

  private Item parent = null;

  /**
   * Deletion sentinel, compared by identity only. It must stay empty: addRelation and
   * removeRelation refuse to touch a deleted item, so nothing is ever put into it.
   */
  private static final Vector<Relation> deletedRelations = new Vector<Relation>( 0 );
  /**
   * Not written by default serialization. Null means "no relations yet": it is created on the
   * first addRelation and reset to null when removeRelation empties it.
   */
  private transient List<Relation> relations = null;
  /**
   * Shared zero-length result of getRelationClasses; callers must not rely on getting a fresh
   * array.
   */
  private static final Class<? extends Relation>[] noRelationClasses =
      new Class[0];

  /**
   * Leaves an empty list rather than null and takes no lock. Afterwards hasRelations() is false,
   * but relations == null checks also fail.
   */
  void clearRelations() {
    if ( relations != null ) {
      relations.clear();
    }
  }



  /**
   * Order matters. deleteAllRelations needs the live list, and addRelation/removeRelation only
   * work on an item that is not yet deleted. The sentinel is installed last.
   */
  public void delete() {
    synchronized ( RelationLock.LOCK ) {
      deleteAllRelations();
      relations = deletedRelations;
      parent = null;
    }
  }



  /**
   * Only installs the sentinel. No relation is detached from the other items and no lock is taken.
   */
  void markDeleted() {
    relations = deletedRelations;
  }

  /**
   * Must stay an identity test. List.equals would report any empty list as equal to the empty
   * sentinel.
   */
  @Override
  @SuppressFBWarnings( value = "ML_SYNC_ON_FIELD_TO_GUARD_CHANGING_THAT_FIELD", justification = "" )
  public final boolean isDeleted() {
    return relations == deletedRelations;
  }

  public void setParent( Item parent ) {
    this.parent = parent;
  }



  public Item getParent() {
    return parent;
  }



  /**
   * Idempotent. The list itself is not synchronized.
   */
  public static void addSingleParentRelation( Enum<?> relationName ) {
    if ( !singleParentRelations.contains( relationName ) ) {
      singleParentRelations.add( relationName );
    }
  }



  public static boolean isSingleParentRelation( Enum<?> relationName ) {
    return singleParentRelations.contains( relationName );
  }



  /**
   * Runs on the target item after relateByName has added it to the relation. Nothing happens if
   * addRelation refuses: a null relation, one already present (for example when an item relates to
   * itself), or this item deleted.
   */
  private void attachRelation( Relation relation ) {

    synchronized ( RelationLock.LOCK ) {

      if ( relation == null || !addRelation( relation ) ) {
        return;
      }

      // A recalculated (maintained) relation of the same class is replaced by the new one. Its
      // targets and their back-links are moved over before it is deleted from both ends.
      Relation oldrel = getOrCreateRelation( relation.getClass(), false );
      if ( oldrel != null ) {

        //	Move related items from oldrel to relation

        Collection<Property> relatedItems = oldrel.getTo();
        if ( relatedItems != null ) {
          for ( Property obj : relatedItems ) {
            relation.addTo( obj );
            obj.addFrom( relation );
          }
        }

        oldrel.delete(); //	Delete from other end
        removeRelation( oldrel ); //	Remove	from this	end
      }

      // Relations of exactly this class (subclasses excluded) that getParentWithoutValidation() reports
      // as belonging to another item get propagateChange().
      if ( hasRelations() ) {
        for ( Relation r : relations ) {
          if ( r.getClass() == relation.getClass() ) {
            Item depend = r.getParentWithoutValidation();
            if ( depend != this ) {
              r.propagateChange();
            }
          }
        }
      }
    }
  }



  /**
   * The lookup matches only relations where isRemoved() is true. findRelationFor
   * matches only those where it is false, so the two never return the same relation. Creation
   * needs an accessible no-argument constructor and calls markRemoved before attaching. On
   * reflective failure it returns null.
   */
  private Relation getOrCreateRelation(
      Class<? extends Relation> relationClass,
      boolean create ) {
    synchronized ( RelationLock.LOCK ) {
      if ( hasRelations() ) {
        for ( Relation r : relations ) {
          if ( r.isRemoved() && relationClass.isInstance( r ) ) {
            return r;
          }
        }
      }

      if ( create ) {
        try {
          Relation obj = relationClass.newInstance();
          obj.markRemoved();
          obj.setParent( this );
          addRelation( obj );
          return obj;
        }
        catch ( IllegalAccessException e ) {
          log.warn(
              "Unable to create relation class {} with parent {}",
              relationClass,
              this );
          return null;
        }
        catch ( InstantiationException e ) {
          log.warn(
              "Unable to create relation class {} with parent {}",
              relationClass,
              this );
          return null;
        }
      }
    }
    return null;
  }



  /**
   * Backward pass: adds the parents of relations in this item's list that belong to other items.
   * Returns early when deleted, or when there is no list and nothing may be created. Any exception
   * is logged and swallowed, which can leave the collection partly filled.
   */
  private <T extends Item> void collectRelatedInto(
      final Class<? extends Relation> relationClass,
      final Enum<?> relationName,
      final RelatedState state,
      boolean create,
      final Collection<T> collection ) {
    synchronized ( RelationLock.LOCK ) {
      if ( isDeleted()
           || ( relations == null && !create ) ) {
        return;
      }

      try {
        boolean foundRelations = collectByRelationName(
            relationClass,
            relationKey( relationName, state ),
            collection );

        // The created relation is only populated here. Its items are not added to this call's
        // collection.
        if ( !foundRelations && create ) {
          Relation repr = getOrCreateRelation( relationClass, true );
          // populates
          repr.getValue();
        }

        // For a plain name query ("FOO"), parents via "FOOUserRelated" are added and parents via
        // "FOOUserUnrelated" are removed.
        if ( relationName != null && state == null ) {

          collectByRelationName(
              null,
              relationKey( relationName, RelatedState.UserRelated ),
              collection );

          Collection<T> negatives = new ArrayList<T>();
          collectByRelationName(
              null,
              relationKey( relationName, RelatedState.UserUnrelated ),
              negatives );

          collection.removeAll( negatives );
        }
      }
      catch ( Exception e ) {
        log.error(
            "Something went wrong in getBackwardRelated with relationClass {} and relationName {}",
            relationClass,
            relationName );
      }
    }
  }

  /**
   * Only HasDatabaseProperties relations carry names here. relationName must not be null.
   */
  private static boolean matchesRelationName(
      String relationName,
      Relation r ) {
    return r instanceof HasDatabaseProperties
           && relationName.equals( ( (HasDatabaseProperties) r ).getRelationName() );
  }



  /**
   * A name takes precedence over a class. Class matching includes subclasses. Relations owned by
   * this item are skipped. The return value is true as soon as one parent is offered, even if the
   * collection already held it.
   */
  private <T extends Item> boolean collectByRelationName(
      final Class<? extends Relation> relationClass,
      final String relationName,
      final Collection<T> collection ) {
    synchronized ( RelationLock.LOCK ) {
      if ( !hasRelations() ) {
        return false;
      }

      boolean foundRelations = false;

      if ( relationName != null ) {
        for ( Relation r : relations ) {
          if ( matchesRelationName( relationName, r ) ) {
            Item depend = r.getParentWithoutValidation();
            if ( depend != this ) {
              // noinspection unchecked
              collection.add( (T) r.getParent() );
              foundRelations = true;
            }
          }
        }
      }
      else if ( relationClass != null ) {
        for ( Relation r : relations ) {
          if ( relationClass.isAssignableFrom( r.getClass() ) ) {
            Item depend = r.getParentWithoutValidation();
            if ( depend != this ) {
              // noinspection unchecked
              collection.add( (T) r.getParent() );
              foundRelations = true;
            }
          }
        }
      }

      return foundRelations;
    }
  }


  /**
   * Collects the parents of relations of the given class that point to this item.
   * 
   * @param relationClass The relation class to be collected.
   * @param collection The collection to be stored the relations
   * @param entityClass The class to a entity
   * @return true if any entity was collected.
   */
  private <T extends Item> boolean collectBackward(
      final Class<? extends Relation> relationClass,
      final Collection<T> collection, final Class<T> entityClass ) {
    // Tested before taking the lock; hasRelations() is checked again inside it.
    if ( isDeleted() || relations == null ) {
      return false;
    }

    synchronized ( RelationLock.LOCK ) {

      boolean foundRelations = false;
      if ( relationClass != null && hasRelations() ) {
        for ( Relation r : relations ) {
          // Filters on the class of the relation's parent, which therefore must be non-null.
          if ( entityClass.isAssignableFrom( r.getParent().getClass() )
               && relationClass.isAssignableFrom( r.getClass() ) ) {
            Item depend = r.getParentWithoutValidation();
            if ( depend != this ) {
              // noinspection unchecked
              collection.add( (T) ( r.getParent() ) );
              foundRelations = true;
            }
          }
        }
      }

      return foundRelations;
    }
  }


  /**
   * Collects the items of this item's relations of the given class.
   * 
   * @param relationClass The relation class to be collected.
   * @param collection The collection to be stored the relations
   * @param entityClass The class to a entity
   * @return true if any entity was collected.
   */
  private <T extends Item> boolean collectForward(
      final Class<? extends Relation> relationClass,
      final Collection<T> collection, final Class<T> entityClass // for type-safety
  ) {
    // Forward pass over every relation, whoever owns it. Unlike collectBackward, no
    // getParentWithoutValidation() test is applied. The class test is per relation but is evaluated for
    // each of its items.
    if ( isDeleted() || relations == null ) {
      return false;
    }

    synchronized ( RelationLock.LOCK ) {

      boolean foundRelations = false;
      if ( relationClass != null && hasRelations() ) {
        for ( Relation r : relations ) {

          Collection<Item> relatedItems = new ArrayList<Item>();
          r.getItems( relatedItems );

          for ( Item obj : relatedItems ) {
            if ( entityClass.isAssignableFrom( obj.getClass() )
                 && relationClass.isAssignableFrom( r.getClass() ) ) {
              // noinspection unchecked
              collection.add( (T) ( obj ) );
              foundRelations = true;
            }
          }
        }
      }

      return foundRelations;
    }
  }



  /**
   * True only for a non-maintained relation of the class that belongs to this item.
   */
  public boolean hasRelation( Class<? extends Relation> relationClass ) {
    if ( !hasRelations() ) {
      return false;
    }

    return findRelationFor(
        this,
        relationClass,
        false ) != null;
  }



  /**
   * Creates and attaches an empty relation when none exists, so the result is null only if
   * instantiation fails.
   */
  public <T extends Relation> T findRelation(
      Class<T> relationClass ) {
    return findRelationFor(
        this,
        relationClass,
        true );
  }



  /**
   * @param item The other Item of the relation
   * @param relationClass The relation to be located
   * @param create Creates the relation if not present
   * @return The relation related with item
   */
  private <T extends Relation> T findRelationFor(
      Item item,
      Class<T> relationClass,
      boolean create ) {
    // Matches a non-maintained instance of the class whose getParentWithoutValidation() is item. A
    // created relation gets no markRemoved, unlike in getOrCreateRelation.
    synchronized ( RelationLock.LOCK ) {

      Relation relation = null;

      if ( relationClass != null && hasRelations() ) {
        for ( Relation r : relations ) {
          if ( relationClass.isInstance( r )
               && !r.isRemoved() ) {
            Item depend = r.getParentWithoutValidation();
            if ( depend == item ) {
              relation = r;
              break;
            }
          }
        }
      }

      if ( create && relation == null ) {
        try {
          relation = relationClass.newInstance();
          relation.setParent( this );
          addRelation( relation );
        }
        catch ( InstantiationException | IllegalAccessException e ) {
          log.error(
              "Could not create a new relation for relation class {} and item {}",
              relationClass,
              item );
        }
      }

      return (T) relation;
    }

  }



  /**
   * Find relation for userRelated or userUnrelated relation names
   * 
   * @param item The other Item of the relation
   * @param relationClass The relation class to be located
   * @param relationName The relation name to be located
   * @param create Creates the relation if not present
   */
  private <T extends Relation> T findRelationForName(
      Item item,
      Class<T> relationClass,
      String relationName,
      boolean create ) {
    // Same lookup as findRelationFor, but by name when a name is given. A created relation is a
    // HasDatabaseProperties for a non-empty name; a null or empty name falls back to
    // relationClass. Exceptions are logged, and whatever relation is held at that point (possibly
    // null) is returned.
    synchronized ( RelationLock.LOCK ) {

      Relation relation = null;

      try {
        if ( hasRelations() ) {

          if ( relationName != null ) {
            for ( Relation r : relations ) {
              if ( matchesRelationName( relationName, r )
                   && !r.isRemoved() ) {
                Item depend = r.getParentWithoutValidation();
                if ( depend == item ) {
                  relation = r;

                  break;
                }
              }
            }
          }
          else if ( relationClass != null ) {
            for ( Relation r : relations ) {
              if ( relationClass.isInstance( r )
                   && !r.isRemoved() ) {
                Item depend = r.getParentWithoutValidation();
                if ( depend == item ) {
                  relation = r;

                  break;
                }
              }
            }
          }
        }

        if ( create && relation == null ) {
          if ( relationName != null && !relationName.isEmpty() ) {
            relation = new HasDatabaseProperties( relationName );
          }
          else {
            relation = relationClass.newInstance();
          }
          relation.setParent( this );
          addRelation( relation );
        }
      }
      catch ( Exception e ) {
        log.error(
            "Something went wrong in findRelation with item {} and relationName {}",
            new Object[] {
                item.getDisplayName(), relationName, e
            } );
      }

      return (T) relation;
    }
  }



  /**
   * Returns <code>true</code> if <code>o</code> is among the items related to
   * this <code>Item</code> via a relation of type <code>x</code>.
   * 
   * @param x The type of the related relation
   * @param create true if the related also should contain predicate relations
   * @param o The item
   * @return true if o is related to this item.
   */
  public boolean isRelated(
      Class<? extends Relation> x,
      boolean create,
      Item o ) {
    // The second argument is passed on as predicateSearch. contains() on the sorted result
    // compares sort keys, so any item with the same key as a related one also counts as related. o
    // must not be null.
    return getRelated(
        x,
        create,
        o.getClass() ).contains( o );
  }



  /**
   * Returns a read-only <code>SortedSet</code> of the <code>Item</code>s that
   * are related to this <code>Item</code> via a relation of the
   * <code>relationClass</code> type. The related <code>Item</code>s are sorted
   * according to the specific implementation of the <code>compareTo()</code>
   * in the {@link Item} class, see also the documentation there.
   * 
   * @param relationClass The specific relation that the related
   * <code>Item</code>s must stand to this <code>Item</code>.
   * @return A read-only <code>SortedSet</code> of the related
   * <code>Item</code>s, sorted with respect to the specific implementation of
   * <code>compareTo()</code> in the {@link Item} class.
   * @param <T> A type extending {@link Item} that will be returned
   */
  public <T extends Item> SortedSet<T> getRelated(
      Class<? extends Relation> relationClass ) {
    return getRelated(
        relationClass,
        true );
  }



  /** This method is similar to {@link #getRelated} except that it does not sort
   * the returned set.
   * @param relationClass The specific relation that the related
   * <code>Item</code>s must stand to this <code>Item</code>
   * @return A read-only <code>Set</code> of the related items
   * @param <T> A type extending {@link Item} that will be returned */
  public <T extends Item> Set<T> getRelatedUnsorted( Class<? extends Relation> relationClass ) {
    return getRelatedUnsorted(
        relationClass,
        true );
  }



  /**
   * Returns the distinct classes of this item's relations, excluding
   * {@link HasDatabaseProperties}.
   * 
   * @return Relation classes array
   */
  public final Class<? extends Relation>[] getRelationClasses() {
    // Distinct exact classes in first-seen order. Only HasDatabaseProperties itself is excluded,
    // not its subclasses.
    synchronized ( RelationLock.LOCK ) {
      if ( !hasRelations() ) {
        return noRelationClasses;
      }

      List<Class<? extends Relation>> classes =
          new ArrayList<Class<? extends Relation>>(
              relations.size() );
      for ( Relation r : relations ) {
        Class<? extends Relation> relationClass = r.getClass();
        if ( !classes.contains( relationClass )
             && !HasDatabaseProperties.class.equals( relationClass ) ) {
          classes.add( relationClass );
        }
      }
      return classes.toArray( new Class[classes.size()] );
    }
  }



  /**
   * Get relation display name
   * 
   * @param relationClass The relation class
   * @return The relation display name
   */
  public String getRelationDisplayName( Class<? extends Relation> relationClass ) {
    // The first call creates the relation if missing, so the second runs only when creation
    // failed. Calling this leaves an empty relation attached.
    Relation relation = findRelationFor( this, relationClass, true );
    if ( relation == null ) {
      relation = findRelationFor( this, relationClass, false );
    }
    if ( relation != null ) {
      return relation.getDisplayName();
    }
    return null;
  }



  /**
   * Returns a read-only <code>SortedSet</code> of the <code>Item</code>s that
   * are related to this <code>Item</code> via a relation of the
   * <code>relationClass</code> type. The related <code>Item</code>s are sorted
   * according to the specific implementation of the <code>compareTo()</code>
   * in the {@link Item} class, see also the documentation there.
   * 
   * @param relationClass The specific relation that the related
   * <code>Item</code>s must stand to this <code>Item</code>.
   * @param predicateSearch true if the related also should contain predicate relations
   * @return A read-only <code>SortedSet</code> of the related
   * <code>Item</code>s, sorted with respect to the specific implementation of
   * <code>compareTo()</code> in the {@link Item} class.
   * @param <T> A type extending {@link Item} that will be returned
   */
  public <T extends Item> SortedSet<T> getRelated(
      Class<? extends Relation> relationClass,
      boolean predicateSearch ) {
    return collectRelatedSorted(
        relationClass,
        null,
        null,
        predicateSearch );
  }



  /** This method is similar to {@link #getRelated} except that it does not sort
   * @param relationClass The specific relation that the related
   * <code>Item</code>s must stand to this <code>Item</code>.
   * @param predicateSearch true if the related also should contain predicate relations
   * @return Read-only <code>Set</code> of the related
   * @param <T> A type extending {@link Item} that will be returned */
  public <T extends Item> Set<T> getRelatedUnsorted(
      Class<? extends Relation> relationClass,
      boolean predicateSearch ) {
    return collectRelatedUnsorted(
        relationClass,
        null,
        null,
        predicateSearch );
  }



  /**
   * Convenience method to get all {@link Item}s related through relations of
   * the supplied <code>relationClass</code> and of the supplied type, in the
   * supplied <code>dir</code>ection of the relation.
   * 
   * @param relationClass Selects the relation class to be considered.
   * @param dir Selects how the relation is to be followed. The
   * {@link com.renlerex.smc.api.model.Relation.Direction} parameter specifies
   * whether to follow relations from this <code>Item</code> or from the
   * candidate to this <code>Item</code>.
   * @param entityClass Restricts the returned <code>Item</code>s to this class.
   * @return A set of <code>Item</code>s related to this one.
   * @param <T> A type extending {@link Item} that will be returned
   */
  public <T extends Item> Set<T> getRelatedUnsorted(
      Class<? extends Relation> relationClass, com.renlerex.smc.api.model.Relation.Direction dir,
      Class<T> entityClass ) {

    // Any other dir, including null, yields an empty set.
    Set<T> result;

    synchronized ( RelationLock.LOCK ) {
      result = new HashSet<T>();
      if ( com.renlerex.smc.api.model.Relation.Direction.FORWARD == dir ) {
        collectForward( relationClass, result, entityClass );
      }
      if ( com.renlerex.smc.api.model.Relation.Direction.BACKWARD == dir ) {
        collectBackward( relationClass, result, entityClass );
      }
    }

    return result;
  }



  /**
   * Collects the relations that have been user-related, and removes the
   * user-unrelated ones.
   * 
   * @param relationName the relation name
   * @param result the collection to be filled
   */
  private <T extends Item> void collectUserRelationsInto( Enum<?> relationName, Collection<T> result ) {
    // The UserRelated items are added first and the UserUnrelated ones removed afterwards, so an
    // explicit unrelate wins over an explicit relate.
    synchronized ( RelationLock.LOCK ) {
      Relation userrel = findRelationForName(
          this,
          null,
          relationKey( relationName, RelatedState.UserRelated ),
          false );
      if ( userrel != null ) {
        userrel.getItems( result );
      }

      Relation userrel2 = findRelationForName(
          this,
          null,
          relationKey( relationName, RelatedState.UserUnrelated ),
          false );
      if ( userrel2 != null ) {
        SortedSet<Item> forbidden = new TreeSet<Item>();
        userrel2.getItems( forbidden );
        result.removeAll( forbidden );
      }
    }
  }



  /**
   * backwardCollect holds for named queries and DirectedRelation classes. With predicateSearch and
   * backwardCollect, only this item's own relation is read. Without predicateSearch and with
   * backwardCollect, only the parents of other items' relations are read. Otherwise both passes
   * run into the same set. Relations are created only while a current Property is set.
   */
  private <T extends Item> SortedSet<T> collectRelatedSorted(
      final Class<? extends Relation> relationClass,
      final Enum<?> relationName,
      final RelatedState state,
      final boolean predicateSearch ) {
    synchronized ( RelationLock.LOCK ) {

      SortedSet<T> result = null;

      final boolean backwardCollect =
          relationName != null
          || DirectedRelation.class.isAssignableFrom( relationClass );
      final boolean create = Property.getCurrentProperty() != null;

      if ( predicateSearch || !backwardCollect ) {

        Relation repr =
            findRelationForName( this, relationClass, relationKey(
                relationName, state ), create );

        if ( repr == null ) {
          result = new TreeSet<T>();
        }
        else {

          result = new TreeSet<T>();
          repr.getItems( result );
        }


        // Only a plain name query (state null) merges in the user overrides. Example: FOO with
        // predicateSearch gives FOO's items, plus FOOUserRelated items, minus FOOUserUnrelated
        // items.
        if ( relationName != null && state == null ) {

          collectUserRelationsInto( relationName, result );
        }
      }

      if ( !predicateSearch || !backwardCollect ) {

        if ( result == null ) {
          result = new TreeSet<T>();
        }

        collectRelatedInto(
            relationClass,
            relationName,
            state,
            create,
            result );
      }

      return result;
    }
  }



  /**
   * This method is similar to {@link #collectRelatedSorted} except that it
   * does not sort the returned set
   * 
   * @param relationClass Class of the relation to be processed
   * @param relationName Name of the relation to be processed
   * @param state Whether the relation is user related
   * @param predicateSearch Whether to perform predicate search or not
   * @return Collection of the relationally related Items
   * @param <T> A type extending {@link Item} that will be returned
   */
  private <T extends Item> Set<T> collectRelatedUnsorted(
      final Class<? extends Relation> relationClass,
      final Enum<?> relationName,
      final RelatedState state,
      final boolean predicateSearch ) {
    // Must stay in step with collectRelatedSorted; only the set type differs.
    synchronized ( RelationLock.LOCK ) {

      Set<T> result = null;

      final boolean backwardCollect =
          relationName != null
          || DirectedRelation.class.isAssignableFrom( relationClass );
      final boolean create = Property.getCurrentProperty() != null;

      if ( predicateSearch || !backwardCollect ) {

        Relation repr =
            findRelationForName( this, relationClass, relationKey(
                relationName, state ), create );

        if ( repr == null ) {
          result = new HashSet<T>();
        }
        else {

          result = new HashSet<T>();
          repr.getItems( result );
        }


        if ( relationName != null && state == null ) {

          collectUserRelationsInto( relationName, result );
        }
      }

      if ( !predicateSearch || !backwardCollect ) {

        if ( result == null ) {
          result = new HashSet<T>();
        }

        collectRelatedInto(
            relationClass,
            relationName,
            state,
            create,
            result );
      }

      return result;
    }
  }



  /**
   * Example: FOO with UserRelated gives "FOOUserRelated"; with null state it gives "FOO". A null
   * name gives null, which sends lookups to the class instead. Only name() is used, so same-named
   * constants of different enums share a key.
   */
  private static String relationKey( final Enum<?> relationName, final RelatedState state ) {
    return ( relationName != null ? relationName.name()
                                    + ( state != null ? state.name() : "" )
                                  : null );
  }



  /**
   * Returns a read-only <code>SortedSet</code> of the <code>Item</code>s that
   * are related to this <code>Item</code> via a relation of the
   * <code>relationClass</code> type, that are instance of the
   * <code>entityClass</code> class. The related <code>Item</code>s are sorted
   * according to the specific implementation of the <code>compareTo()</code>
   * in the {@link Item} class, see also the documentation there.
   * 
   * @param relationClass The specific relation that the related
   * <code>Item</code>s must stand to this <code>Item</code>.
   * @param predicateSearch true if the related also should contain predicate relations
   * @param entityClass A type or sub-type of {@link Item} describing which
   * <code>Item</code>s should be returned.
   * @return A read-only <code>SortedSet</code> of the related
   * <code>Item</code>s of the given class, sorted with respect to the specific
   * implementation of <code>compareTo()</code> in the {@link Item} class.
   * @param <T> The type of the <code>Item</code>s to be returned
   */
  public <T extends Item> SortedSet<T> getRelated(
      Class<? extends Relation> relationClass,
      boolean predicateSearch,
      Class<? extends T> entityClass ) {

    // The entity filter is applied in place after the full collection.
    SortedSet<T> result = getRelated(
        relationClass,
        predicateSearch );
    retainInstancesOf(
        result,
        entityClass );
    return result;
  }



  public <T extends Item> SortedSet<T> getRelated(
      Class<? extends Relation> relationClass,
      Class<T> entityClass ) {
    return getRelated(
        relationClass,
        true,
        entityClass );
  }



  public void setRelated( Class<? extends Relation> relationClass, Collection<Item> items ) {
    synchronized ( RelationLock.LOCK ) {
      // The current property is cleared while the relation is changed and flagged maintained
      // first. It is put back after set().
      Property currentProperty = Property.getCurrentProperty();
      Property.setCurrentProperty( null );
      if ( currentProperty != null ) {
        currentProperty.setMaintained( true );
      }

      Relation relation = findRelation( relationClass );
      relation.set( items );

      // change currentProperty back
      Property.setCurrentProperty( currentProperty );
    }
  }



  /**
   * Relates this item with the item y and, if given, sets the name of the
   * resulting relation.
   * 
   * @param r the relation class
   * @param y item which will have a relation with this
   * @param name the string name for the relation to be created
   * @return the relation for item y related to this item
   */
  public Relation relate( Class<? extends Relation> r, Item y, String name ) {
    // findRelationFor keeps one relation per class per owner, so setName renames the relation
    // shared by all of its targets.
    synchronized ( RelationLock.LOCK ) {
      Relation p = relate( r, y );
      if ( p != null && name != null ) {
        p.setName( name );
      }
      return p;
    }
  }



  /**
   * Just create a user defined relationship between this item and the item y
   * @param r the relation name
   * @param y item which will have a relation with this
   */
  public void relate( Enum<?> r, Item y ) {
    // Uses the plain name key, not the UserRelated key that userRelate uses.
    relateByName(
        null,
        r.name(),
        y );
  }



  /**
   * Just remove a user defined relationship between this item and the item y
   * @param r the relation name
   * @param y item which will have a relation with this
   * @return the relation for item y related to this item
   */

  public Relation unrelate( Enum<?> r, Item y ) {
    return unrelateByName(
        null,
        r.name(),
        y,
        true );
  }



  /**
   * Just remove a user defined relationship between this item and the item y
   * from this item, or from the item y if <code>inDirection</code> is false.
   * 
   * @param r the relation name
   * @param y item which will have a relation with this
   * @param inDirection true if removing relation the direction specified, false otherwise
   * @return the relation for item y related to this item
   */
  public Relation unRelate( Enum<?> r, Item y, boolean inDirection ) {
    return unrelateByName(
        null,
        r.name(),
        y,
        inDirection );
  }



  /**
   * Sets a user defined relationship between this item and the item o.
   * @param r Relation name
   * @param o item which will have a relation with this
   */
  public void userRelate( Enum<?> r, Item o ) {
    // For a single-parent name, every other item relating to o gets a user unrelate first, so this
    // item ends up as o's only parent. The loop runs over a freshly built set, so those changes do
    // not disturb it.
    synchronized ( RelationLock.LOCK ) {
      if ( isSingleParentRelation( r ) ) {
        Set<Item> items = o.getRelated(
            r,
            false );
        for ( Item item : items ) {
          if ( item != this ) {
            item.userUnrelate(
                r,
                o );
          }
        }
      }
      // first unrelate, then relate
      unrelateByName(
          null,
          relationKey(
              r,
              RelatedState.UserUnrelated ),
          o,
          true );

      // The unrelate marker is dropped first, so if o is already related through the plain
      // relation no UserRelated entry is added.
      if ( !getRelated(
          r ).contains(
              o ) ) {
        relateByName(
            null,
            relationKey(
                r,
                RelatedState.UserRelated ),
            o );
      }
    }
  }



  /**
   * Gets Relation.UserRelated
   * @param relationName
   * @return Sorted set of user related items
   */
  public SortedSet<Item> getUserRelated( Enum<?> relationName ) {
    // With a non-null state the key is exact ("FOOUserRelated") and no override merging happens.
    return collectRelatedSorted(
        null,
        relationName,
        RelatedState.UserRelated,
        true );
  }



  public SortedSet<Item> getUserRelated( Enum<?> relationName, boolean predicateSearch ) {
    return collectRelatedSorted(
        null,
        relationName,
        RelatedState.UserRelated,
        predicateSearch );
  }



  /**
   * This method differs from {@link #getRelated(Class, boolean, Class)} in
   * that it does not allow system relations.
   * 
   * @param relationName The relation name
   * @param predicateSearch Whether to perform predicate search or not
   * @param entityClass Class of the items related
   * @return Set of related items.
   * @param <T> A type extending {@link Item} that will be returned
   */
  public <T extends Item> SortedSet<T> getUserRelated(
      Enum<?> relationName,
      boolean predicateSearch,
      Class<T> entityClass ) {
    return getRelatedOfClass(
        relationName,
        predicateSearch,
        RelatedState.UserRelated,
        entityClass );
  }



  private <T extends Item> SortedSet<T> getRelatedOfClass(
      final Enum<?> relationName,
      final boolean predicateSearch,
      RelatedState state,
      final Class<T> entityClass ) {

    SortedSet<T> result =
        collectRelatedSorted(
            null,
            relationName,
            state,
            predicateSearch );
    retainInstancesOf(
        result,
        entityClass );
    return result;
  }



  /**
   * Unlike the class-based depth variants, this item is not removed from result, so it can appear
   * there when the graph loops back to it.
   */
  public <T extends Item> void getUserRelated(
      final Enum<?> relationName,
      final boolean predicateSearch,
      final Class<T> entityClass,
      int depth, Set<? super T> relatedItems ) {
    // Items of any class are collected, then those that are no entityClass are dropped.
    @SuppressWarnings( "unchecked" )
    Set<Item> result = (Set<Item>) relatedItems;

    collectRelatedDepth(
        null,
        relationName,
        RelatedState.UserRelated,
        predicateSearch,
        depth,
        this,
        result );

    retainInstancesOf(
        result,
        entityClass );
  }



  /**
   * Removes a user defined relationship between this item and the item o.
   * 
   * @param r The user relation
   * @param o The relating item
   */
  public void userUnrelate( Enum<?> r, Item o ) {
    // The UserRelated marker is removed first. A UserUnrelated marker is added only if o is still
    // reached through the plain relation, to mask it.
    synchronized ( RelationLock.LOCK ) {
      // first remove, then add

      unrelateByName(
          null,
          relationKey(
              r,
              RelatedState.UserRelated ),
          o,
          true );

      if ( getRelated(
          r ).contains(
              o ) ) {
        relateByName(
            null,
            relationKey(
                r,
                RelatedState.UserUnrelated ),
            o );
      }
    }
  }



  /**
   * Gets relation for UserUnrelated
   * 
   * @param r The relation name
   * @return The unrelated items in sorted set.
   */
  public SortedSet<Item> getUserUnrelated( Enum<?> r ) {
    return collectRelatedSorted(
        null,
        r,
        RelatedState.UserUnrelated,
        true );
  }



  /**
   * Gets relation for UserUnrelated
   * 
   * @param r The relation name
   * @param predicateSearch Whether to perform predicate search or not
   * @return The unrelated items in sorted set.
   */
  public SortedSet<Item> getUserUnrelated( Enum<?> r, boolean predicateSearch ) {
    return collectRelatedSorted(
        null,
        r,
        RelatedState.UserUnrelated,
        predicateSearch );
  }



  /**
   * Gets relation for UserUnrelated
   * 
   * @param relationName The relation name
   * @param predicateSearch Whether to perform predicate search or not
   * @param entityClass Class of the items related
   * @return The unrelated items in sorted set.
   * @param <T> A type extending {@link Item} that will be returned
   */
  public <T extends Item> SortedSet<T> getUserUnrelated(
      Enum<?> relationName,
      boolean predicateSearch,
      Class<T> entityClass ) {
    return getRelatedOfClass(
        relationName,
        predicateSearch,
        RelatedState.UserUnrelated,
        entityClass );
  }



  public SortedSet<Item> getRelated( Enum<?> r ) {
    return collectRelatedSorted(
        null,
        r,
        null,
        true );
  }



  /**
   * <p>
   * This method is similar to {@link #getRelated(Class, boolean)}, except it
   * considers user-defined relations.
   * 
   * @param r The relation
   * @param predicateSearch Whether to perform predicate search or not
   * @return The related items in sorted set.
   */
  public SortedSet<Item> getRelated( Enum<?> r, boolean predicateSearch ) {
    return collectRelatedSorted(
        null,
        r,
        null,
        predicateSearch );
  }



  /**
   * Returns a read-only <code>SortedSet</code> of the <code>Item</code>s that
   * are related to this <code>Item</code> via a relation of the
   * <code>relationName</code> type, that are instance of the
   * <code>entityClass</code> class. The related <code>Item</code>s are sorted
   * according to the specific implementation of the <code>compareTo()</code>
   * in the {@link Item} class, see also the documentation there.
   * 
   * @param r The relation
   * @param predicateSearch Whether to perform predicate search or not
   * @param entityClass The entity class
   * @return The related items in sorted set.
   * @param <T> A type extending {@link Item} that will be returned
   */
  public <T extends Item> SortedSet<T> getRelated( Enum<?> r, boolean predicateSearch, Class<T> entityClass ) {
    return getRelatedOfClass(
        r,
        predicateSearch,
        null,
        entityClass );
  }



  /**
   * See {@link #getRelated(Class, boolean, Class, int)}.
   * 
   * @param relationName The relation name
   * @param predicateSearch The boolean value whether to perform predicate
   * searching or not
   * @param entityClass Class of the related items
   * @param depth Number of depths to search
   * @param result Set of related items
   */
  public <T extends Item> void getRelated(
      final Enum<?> relationName,
      boolean predicateSearch,
      final Class<T> entityClass,
      int depth,
      Set<? super T> relatedItems ) {
    // Items of any class are collected, then those that are no entityClass are dropped.
    @SuppressWarnings( "unchecked" )
    Set<Item> result = (Set<Item>) relatedItems;

    collectRelatedDepth(
        null,
        relationName,
        null,
        predicateSearch,
        depth,
        this,
        result );

    retainInstancesOf(
        result,
        entityClass );

  }



  /**
   * Gets all user defined relations for the item
   * @return Array of user defined relation name strings
   */
  public String[] getUserRelations() {
    // Names of HasDatabaseProperties relations with the state suffix stripped and duplicates
    // dropped. Example: "FOO" and "FOOUserUnrelated" both give "FOO". replaceFirst removes the
    // first occurrence anywhere in the name. No owner test is applied.
    synchronized ( RelationLock.LOCK ) {

      if ( !hasRelations() ) {
        return new String[0];
      }
      List<String> strings = new ArrayList<String>();
      for ( Relation r : relations ) {
        if ( r instanceof HasDatabaseProperties ) {
          String name =
              r.getName().replaceFirst(
                  RelatedState.UserRelated.name(),
                  "" ).replaceFirst(
                      RelatedState.UserUnrelated.name(),
                      "" );
          if ( !strings.contains(
              name ) ) {
            strings.add(
                name );
          }
        }
      }
      return strings.toArray( new String[strings.size()] );
    }
  }



  /**
   * Will set up a double-sided relation between this item and the item y.
   * @param r Relation class
   * @param y Item which will have a relation with this
   * @return the relation for item y related to this item
   */
  public Relation relate( Class<? extends Relation> r, Item y ) {
    return relateByName(
        r,
        null,
        y );
  }



  private Relation relateByName(
      final Class<? extends Relation> relationClass,
      final String relationName,
      final Item item ) {
    synchronized ( RelationLock.LOCK ) {

      Property currentProperty = Property.getCurrentProperty();
      // set current property to null, so that the relation is not marked as
      // dependent on a property
      Property.setCurrentProperty( null );
      // mark the current property as maintained
      if ( currentProperty != null ) {
        currentProperty.setMaintained( true );
      }

      try {
        Relation relation =
            findRelationForName(
                this,
                relationClass,
                relationName,
                true );

        // The item is added on this side first, then attachRelation puts the same relation into
        // the item's list, giving the back-link used by backward passes.
        relation.add( item );

        item.attachRelation( relation );

        return relation;
      }
      catch ( Exception e ) {
        log.error(
            "Exception with relation class {}",
            relationClass,
            e );
        return null;
      }
      finally {
        Property.setCurrentProperty( currentProperty );
      }
    }
  }



  /**
   * Will set up a double-sided relation between this item and the item y.
   * @param r Relation class
   * @param y Item which will have a relation with this
   * @param oneSide Relation between the items will be created on this Item if
   * true, otherwise on the opposite item
   * @return the relation for item y related to this item
   */
  public Relation relate( Class<? extends Relation> r, Item y, boolean oneSide ) {
    synchronized ( RelationLock.LOCK ) {

      // When oneSide is false, the relation is owned by y with this item as its target.
      if ( oneSide ) {
        return relate( r, y );
      }

      return y.relate( r, this );
    }
  }



  /**
   * Will remove a double-sided relation between this item and the item y
   * @param r Relation class
   * @param y Item at other end of relation
   * @return The relation that was deleted
   */
  public Relation unrelate( Class<? extends Relation> r, Item y ) {
    return unrelate(
        r,
        y,
        true );
  }



  /**
   * Will remove a relation between this item and the item y
   * @param r Relation class
   * @param y Item at other end of relation
   * @param inDirection true if removing from this item, false if removing from y
   * @return The relation that was deleted
   */
  public Relation unrelate( Class<? extends Relation> r, Item y, boolean inDirection ) {
    return unrelateByName(
        r,
        null,
        y,
        inDirection );
  }



  private Relation unrelateByName(
      final Class<? extends Relation> relationClass,
      final String relationName,
      final Item item,
      final boolean disconnect ) {
    synchronized ( RelationLock.LOCK ) {

      // The relation is dropped from item's list unless item is this item, whose own reference to
      // its relation must remain. The relation stays attached here even if emptied, and is
      // returned whether or not item was in it.
      if ( disconnect ) {
        Relation relation =
            findRelationForName(
                this,
                relationClass,
                relationName,
                false );
        if ( relation != null ) {
          relation.remove( item );
          if ( item != this ) {
            item.removeRelation( relation );
          }
          return relation;
        }

        return null;
      }

      // With disconnect false, the removal runs on the item's own relation, with this item as the
      // target.
      if ( item != null ) {
        return item.unrelateByName(
            relationClass,
            relationName,
            this,
            true );
      }

      return null;
    }
  }



  /**
   * Will remove a double-sided relation between this item and the items y
   * @param r Relation class
   * @param y Item(s) at other end of relation
   * @return The relation that was deleted or null
   */
  public Relation unrelate( Class<? extends Relation> r, Item[] y ) {
    return unrelate(
        r,
        y,
        true );
  }



  /**
   * Will remove a relation between this item and the items y
   * @param r Relation class
   * @param y Item(s) at other end of relation
   * @param inDirection true if removing from this item, false if removing from each item of y
   * @return The relation that was deleted or null
   */
  public Relation unrelate( Class<? extends Relation> r, Item[] y, boolean inDirection ) {
    synchronized ( RelationLock.LOCK ) {

      Relation relation = null;
      if ( inDirection ) {
        // May create an empty relation when a current Property is set.
        Relation relation1 =
            findRelationFor(
                this,
                r,
                Property.getCurrentProperty() != null );
        if ( relation1 != null ) {
          relation1.remove( y );
          for ( Item anY : y ) {
            if ( anY != this ) {
              anY.removeRelation( relation1 );
            }
          }
        }

        return relation1;
      }

      // Returns the relation from the last element of y, or null for an empty array.
      for ( Item anY : y ) {
        relation = anY.unrelate(
            r,
            this,
            true );
      }

      return relation;
    }
  }



  /**
   * Will remove a double-sided relation between this item and the items y
   * @param r Relation class
   * @param y Items at other end of
   * @return The relation that was deleted or null
   */
  public Relation unrelate( Class<? extends Relation> r, Collection<? extends Item> y ) {
    return unrelate(
        r,
        y,
        true );
  }



  /**
   * Will remove a relation between this item and the items y
   * @param r Relation class
   * @param y Items at other end of
   * @param inDirection True if unrelating in the specified direction
   * @return The relation that was deleted or null
   */
  public Relation unrelate(
      Class<? extends Relation> r,
      Collection<? extends Item> y,
      boolean inDirection ) {
    return unrelate(
        r,
        y.toArray( new Item[y.size()] ),
        inDirection );
  }



  /**
   * Does nothing unless this item owns a non-empty relation of class r.
   */
  public void unrelateAll( Class<? extends Relation> r ) {
    synchronized ( RelationLock.LOCK ) {
      // TODO: can be more speed optimized
      Relation whoXis = findRelationFor(
          this,
          r,
          false );

      if ( whoXis != null
           && !whoXis.isEmpty() ) {

        unrelate(
            r,
            getRelated(
                r ) );
      }

    }
  }



  void deleteAllRelations() {
    synchronized ( RelationLock.LOCK ) {
      if ( hasRelations() ) {

        // A copy, because delete and unrelate modify relations during the loop.
        Relation[] allRelation = relations.toArray( new Relation[relations.size()] );

        for ( int i = 0; i < allRelation.length; ++i ) {
          Item depend = allRelation[i].getParentWithoutValidation();
          // Relations owned here are deleted. For those owned by another item, that item drops
          // this one: by full stored name for HasDatabaseProperties, by class otherwise. A null
          // owner is skipped.
          if ( depend == this ) {
            if ( !allRelation[i].isDeleted() ) {
              allRelation[i].delete();
            }
          }
          else if ( depend != null ) {
            if ( allRelation[i] instanceof HasDatabaseProperties ) {
              // TODO: we do not know for sure if the relation is undirected or not, so in
              // one side remove case,
              // inDirection must be true
              depend.unrelateByName(
                  null,
                  allRelation[i].getName(),
                  this,
                  true );
            }
            else {
              depend.unrelate(
                  allRelation[i].getClass(),
                  this );
            }
          }
        }
      }

      // A deleted item keeps the sentinel; otherwise the list is dropped.
      if ( !isDeleted() ) {
        relations = null;
      }
    }
  }



  /**
   * Derived Item classes need to be sure to add all of their relations so that they are
   * serialized properly. Called from writeObject.
   */


  protected abstract void addRelationsToModel();



  /**
   * The parameter shadows the field. Only relations owned by this item are written. Maintained
   * ones are included only when listed in Property.timeConsumingProperties and reporting
   * isTimeConsuming().
   */
  protected void addRelationsTo( Collection<Relation> relations ) {
    synchronized ( RelationLock.LOCK ) {

      if ( hasRelations() ) {
        for ( Relation r : this.relations ) {
          Item depend = r.getParentWithoutValidation();
          if ( depend != this || depend.isDeleted() ) {
            continue;
          }

          if ( r.isRemoved() ) {
            if ( Property.timeConsumingProperties.contains( r ) && r.isTimeConsuming() ) {
              relations.add( r );
            }
          }
          else {
            relations.add( r );
          }
        }
      }
    }
  }



  /**
   * Returns true only when the relation was added. Null, duplicates (by equals) and deleted items
   * are rejected.
   */
  public boolean addRelation( Relation propertyRelation ) {
    // takes the relation lock
    synchronized ( RelationLock.LOCK ) {
      boolean result = false;
      if ( propertyRelation != null && !isDeleted() ) {
        if ( relations == null ) {
          relations = new ArrayList<Relation>( 3 );
          relations.add( propertyRelation );
          return true;
        }
        if ( !relations.contains( propertyRelation ) ) {
          relations.add( propertyRelation );
          result = true;
        }
      }

      return result;
    }
  }



  void removeRelation( Relation isPartOf ) {
    synchronized ( RelationLock.LOCK ) {
      if ( isPartOf != null && !isDeleted() && relations != null ) {
        relations.remove( isPartOf );
        // Reset to null so that the relations == null checks elsewhere agree with hasRelations().
        if ( relations.isEmpty() ) {
          relations = null;
        }
      }
    }
  }



  /**
   * False for a deleted item, since the sentinel is empty.
   */
  final boolean hasRelations() {
    synchronized ( RelationLock.LOCK ) {
      return relations != null && !relations.isEmpty();
    }
  }



  /**
   * Appends; result is not cleared first.
   */
  public void getRelations( Collection<Relation> result ) {
    synchronized ( RelationLock.LOCK ) {

      if ( hasRelations() ) {
        result.addAll( relations );
      }
    }
  }



  public Hyperlink[] getSortedHyperlinks() {
    return Hyperlink.getSortedHyperlinks( getHyperlinkSet() );
  }


  public Set<Hyperlink> getHyperlinkSet() {
    return getRelated( HyperlinksTo.class, false, Hyperlink.class );
  }

  //	--------------
  //	Private methods
  //	--------------

  private void writeObject( ObjectOutputStream out ) {
    try {
      synchronized ( RelationLock.LOCK ) {
        // A deleted parent is cleared before the fields are written, so it is never serialized. A
        // deleted item itself is still written, only logged.
        if ( parent != null ) {
          if ( parent.isDeleted() ) {
            log.warn(
                "Parent of {} is deleted :{} Clearing the parent ",
                this,
                parent );
            parent = null;
          }
        }

        if ( isDeleted() ) {
          log.error(
              "Trying to serialize a deleted component: {}",
              this );
        }

        // Default serialization of the Entity attributes
        out.defaultWriteObject();

        // Runs after the fields are written.
        addRelationsToModel();
      }
    }
    catch ( Throwable ex ) {
      // Rethrows any failure, IOException included, unchanged despite the missing throws clause.
      throw rethrowUnchecked( ex );
    }
  }



  private void readObject( ObjectInputStream in )
      throws IOException, ClassNotFoundException {

    // Only parent is restored; a missing field reads as null. relations stays null, so a read item
    // has no relations and is not deleted.
    final ObjectInputStream.GetField get = in.readFields();

    parent = (Item) get.get(
        "parent",
        null );

  }



  /**
   * Example: Entity id 7 gives 700; the third item of that entity gives 703, and an item not found
   * among its parent's items gives 701. Positions of 100 or more collide with the next entity's
   * key. Ids must keep id * 100 + seq within int range. Anything else gives 0. A Property's parent
   * must be an Entity.
   */
  private static final int sortKey( Object r ) {
    if ( r instanceof Entity ) {
      return ( (Entity) r ).getId()
             * 100;

    }

    if ( r instanceof Property ) {
      Property p = (Property) r;
      Entity parent = (Entity) p.getParent();
      Item[] items = parent.getItems();
      int seq = 1;
      for ( int i = 0; i < items.length; ++i ) {
        if ( items[i] == r ) {
          seq = i + 1;
        }
      }

      return parent.getId()
             * 100
             + seq;
    }
    return 0;
  }



  // Orders entities by id, and properties after their parent entity by position
  @Override
  public int compareTo( Object o ) {
    // Equal keys give 0, so a TreeSet keeps only one item per key; all items that are neither
    // Entity nor Property share key 0.
    return sortKey( this ) - sortKey( o );
  }



  /**
   * Never returns normally. T is inferred as RuntimeException at the call site, which lets checked
   * exceptions pass undeclared, and the return type lets callers write it as a throw.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable t ) throws T {
    throw (T) t;
  }



  /**
   * The flag is ignored.
   */
  public String getDisplayName( boolean uniqueName ) {
    return getDisplayName();
  }



  @Override
  public String getDisplayName() {
    return this.toString();
  }


  public static final DisplayNameComparator DISPLAY_NAME_COMPARATOR =
      DisplayNameComparator.INSTANCE;
  
  /**
   * Depth counts down by one per level, so this is effectively unbounded; the visited check below
   * still ends the search on cycles.
   */
  public static final int ANY_DEPTH = Integer.MAX_VALUE;



  private static <T extends Item> void collectRelatedDepth(
      final Class<? extends Relation> relationClass,
      final Enum<?> relationName,
      final RelatedState state,
      final boolean predicateSearch,
      final int depth,
      final Item x,
      final Set<T> result ) {
    synchronized ( RelationLock.LOCK ) {

      // Depth 0 collects nothing.
      if ( depth == 0 ) {
        return;
      }

      Collection<T> children = null;

      if ( predicateSearch ) {

        Relation repr =
            x.findRelationForName(
                x,
                relationClass,
                relationKey(
                    relationName,
                    state ),
                false );

        // At the last level with an empty result, children are collected straight into result. The
        // start item is then removed from it.
        children = ( 1 == depth && result.isEmpty() ? result : new ArrayList<T>() );

        if ( repr != null ) {
          repr.getItems( children );
        }

        if ( relationName != null && state == null ) {

          x.collectUserRelationsInto(
              relationName,
              children );
        }
      }
      else {

        children = ( 1 == depth && result.isEmpty() ? result : new ArrayList<T>() );

        x.collectRelatedInto(
            relationClass,
            relationName,
            state,
            Property.getCurrentProperty() != null,
            children );
      }

      if ( result == children ) {
        result.remove( x );
      }
      else if ( children != null ) {
        for ( T o : children ) {
          // result doubles as the visited set: only newly added items are expanded, so cycles end.
          // Example: depth 2 from A adds A's children and their children, and expands no further.
          if ( o != x && result.add( o ) ) {

            collectRelatedDepth(
                relationClass,
                relationName,
                state,
                predicateSearch,
                depth - 1,
                o,
                result );
          }
        }
      }

      return;
    }
  }



  /**
   * Must stay in step with collectRelatedDepth.
   */
  private static <T extends Item> void collectRelatedUnsortedDepth(
      final Class<? extends Relation> relationClass,
      final Enum<?> relationName,
      final RelatedState state,
      final boolean predicateSearch,
      final int depth,
      final Item x,
      final Set<T> result ) {
    synchronized ( RelationLock.LOCK ) {

      if ( depth == 0 ) {
        return;
      }

      Collection<T> children = null;

      if ( predicateSearch ) {

        Relation repr =
            x.findRelationForName(
                x,
                relationClass,
                relationKey(
                    relationName,
                    state ),
                false );

        children = ( 1 == depth && result.isEmpty() ? result : new ArrayList<T>() );

        if ( repr != null ) {
          repr.getItems( children );
        }

        if ( relationName != null && state == null ) {

          x.collectUserRelationsInto(
              relationName,
              children );
        }
      }
      else {

        children = ( 1 == depth && result.isEmpty() ? result : new ArrayList<T>() );

        x.collectRelatedInto(
            relationClass,
            relationName,
            state,
            Property.getCurrentProperty() != null,
            children );
      }

      if ( result == children ) {
        result.remove( x );
      }
      else if ( children != null ) {
        for ( T o : children ) {
          if ( o != x && result.add( o ) ) {

            collectRelatedUnsortedDepth(
                relationClass,
                relationName,
                state,
                predicateSearch,
                depth - 1,
                o,
                result );
          }
        }
      }

      return;
    }
  }



  /**
   * Filters in place under both the global lock and the collection's own monitor. Failures, such
   * as a collection that rejects removal or a null entityClass, are logged and can leave the
   * collection partly filtered.
   */
  private <T extends Item> void retainInstancesOf(
      final Collection<? extends Item> result,
      final Class<T> entityClass
  ) {
    synchronized ( RelationLock.LOCK ) {

      try {

        synchronized ( result ) {
          Iterator<? extends Item> it = result.iterator();
          while ( it.hasNext() ) {
            Object o = it.next();
            if ( !entityClass.isInstance( o ) ) {
              it.remove();
            }
          }
        }
      }
      catch ( Exception e ) {
        log.error(
            "Exception with entity class {}",
            entityClass,
            e );
      }
    }
  }



  /* This method is similar to {@link #getRelated} except that it does not sort
   * the returned set.
   * @param relationClass The specific relation that the related
   * <code>Item</code>s must stand to this <code>Item</code>.
   * @param predicateSearch true if the related also should contain predicate relations
   * @return A read-only <code>Set</code> of the related items
   * @param <T> A type extending {@link Item} that will be returned */
  public <T extends Item> Set<T> getRelatedUnsorted(
      final Class<? extends Relation> relationClass,
      boolean predicateSearch,
      final Class<T> entityClass,
      int depth ) {

    Set<T> result = new HashSet<T>();
    getRelatedUnsorted(
        relationClass,
        predicateSearch,
        entityClass,
        depth,
        result );
    return result;
  }



  public <T extends Item> SortedSet<T> getRelated(
      final Class<? extends Relation> relationClass,
      boolean predicateSearch,
      final Class<T> entityClass,
      int depth ) {

    SortedSet<T> result = new TreeSet<T>();
    getRelated(
        relationClass,
        predicateSearch,
        entityClass,
        depth,
        result );
    return result;
  }



  /** This method is like {@link #getRelated(Class, boolean, Class, int)}
   * except it works in place and does not return any set because that would
   * copy the input set. It just adds the related members to the passed set.
   * @param relationClass The specific relation that the related
   * <code>Item</code>s must stand to this <code>Item</code>.
   * @param predicateSearch true if the related also should contain predicate relations
   * @param result The set that will contain the related elements at the end of the execution
   * that are instance of the class T
   * @param <T> A type extending {@link Item} that will be returned */
  public <T extends Item> void getRelatedUnsorted(
      final Class<? extends Relation> relationClass,
      boolean predicateSearch,
      final Class<T> entityClass,
      int depth,
      Set<? super T> relatedItems ) {
    // Items of any class are collected, then those that are no entityClass are dropped.
    @SuppressWarnings( "unchecked" )
    Set<Item> result = (Set<Item>) relatedItems;

    collectRelatedUnsortedDepth(
        relationClass,
        null,
        null,
        predicateSearch,
        depth,
        this,
        result );

    // The start item can be added when the graph loops back to it, so it is removed before
    // filtering.
    result.remove( this );

    retainInstancesOf( result, entityClass );
  }



  public <T extends Item> void getRelated(
      final Class<? extends Relation> relationClass,
      boolean predicateSearch,
      final Class<T> entityClass,
      int depth,
      Set<? super T> relatedItems ) {
    // Items of any class are collected, then those that are no entityClass are dropped.
    @SuppressWarnings( "unchecked" )
    Set<Item> result = (Set<Item>) relatedItems;

    collectRelatedDepth(
        relationClass,
        null,
        null,
        predicateSearch,
        depth,
        this,
        result );

    // The start item can be added when the graph loops back to it, so it is removed before
    // filtering.
    result.remove( this );

    retainInstancesOf( result, entityClass );
  }
}
