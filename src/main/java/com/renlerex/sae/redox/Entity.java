package com.renlerex.sae.redox;

import com.renlerex.api.impl.intersection.IntersectionImpl;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.proxy.InterferenceDetectorProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.Box;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IIntegerCalculator;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.smc.api.footprints.Footprint;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.smc.api.info.Information;
import com.renlerex.smc.api.info.InformationParameter;
import com.renlerex.smc.api.info.InformationParameters;
import com.renlerex.smc.api.info.ParametricInformation;
import com.renlerex.smc.api.internal.MeshFactory;
import com.renlerex.smc.api.intersection.Intersection;
import com.renlerex.smc.api.model.Building;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentGeometryType;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.EntityType;
import com.renlerex.smc.api.model.FunctionalSystem;
import com.renlerex.smc.api.model.Material;
import com.renlerex.smc.api.model.PropertyReference;
import com.renlerex.smc.api.model.Site;
import com.renlerex.smc.api.model.components.BuildingStorey;
import com.renlerex.smc.api.model.profile.Profile;
import com.renlerex.smc.services.checking.SMCPropertyReference;
import com.renlerex.smc.services.model.PropertySetFactory;
import com.renlerex.smc.services.model.RelationMapper;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Entity extends Item implements IComponent, com.renlerex.smc.api.model.Entity, Serializable, Comparable
{
	private static final long serialVersionUID = -6298967354018926767L;

	private static final Logger LOG = LoggerFactory.getLogger(Entity.class);

	private static final ItemTreeCellRenderer iconRenderer = new ItemTreeCellRenderer();

	/**
	 * Nulls sort first and the same instance compares equal. getIndex creates an index property on
	 * entities that have none, so sorting can create index properties.
	 */
	private static final Comparator<Entity> INDEX_COMPARATOR = (entity1, entity2) -> {
		if (entity1 == entity2) {
			return 0;
		}
		if (entity1 == null) {
			return -1;
		}
		if (entity2 == null) {
			return 1;
		}
		return entity1.getIndex().getIntValue() - entity2.getIndex().getIntValue();
	};

	/**
	 * Returns the global comparator with {@link Entity} as base.
	 */
	public static Comparator<Entity> getIndexComparator()
	{
		return INDEX_COMPARATOR;
	}
	/**
	 * Returns a comparator with base different from {@link Entity}.
	 * @param f A function that converts the compared objects to the entities on which this comparator is based.
	 */
	public static <T> Comparator<T> getIndexComparator(Function<T, Entity> f)
	{
		// f is applied to both arguments; a null result is ordered first like a null entity.
		return (a, b) -> Entity.getIndexComparator().compare(f.apply(a), f.apply(b));
	}

	/**
	 * Fills the given set with the siblings of this entity: the first item this entity is related to
	 * backwards by the given relation is looked up, and the entities of this class related forward from it are collected.
	 */
	public void getSiblings(Class<? extends Relation> relationClass, Set siblings)
	{
		// Locks the given set because callers may pass the shared scratch set. It is cleared first
		// so stale contents are not taken for the parent.
		synchronized (siblings) {
			siblings.clear();
			// Only the first backward-related item is fetched; if there is none, the set is left
			// empty.
			getRelated(relationClass, false, Item.class, 1, siblings);
			if (!siblings.isEmpty()) {
				Item parent = (Item) siblings.iterator().next();
				siblings.clear();
				// The result holds entities of this entity's runtime class, this entity included
				// if the parent relates forward to it.
				parent.getRelated(relationClass, true, this.getClass(), 1, siblings);
			}
		}
	}

	/**
	 * The internal id of this entity.
	 */
	private int id;

	private UUID uuid = null;

	/** Points to the parent model of this entity; may be null. */
	transient Model model;

	private Vector<Entity> children = null;

	/* The index property created upon calling getIndex(). */
	private IntegerProperty index = null;

	/**
	 * Property support for extension properties. It is lazily initialized when any property is added.
	 */
	private PropertySet extensionPropertySupport = null;

	// Utility variable for index calculation to avoid instantiating it.
	private static final SortedSet<Entity> siblingScratch = new TreeSet<Entity>();

	// Default index calculator looking for HasParts relations.
	private static final IIntegerCalculator defaultIndexCalculator = new IndexCalculator(HasParts.class);

	/** Caches, per Entity class, the reflective fields holding items or properties.
	 * The set of such fields for any given Entity class is fixed, so this can be cached. */
	private static final ConcurrentHashMap<Class<? extends Entity>, Field[]>
		itemFieldCache = new ConcurrentHashMap<>(),
		propertyFieldCache = new ConcurrentHashMap<>();

	/** The mesh geometry of this component. */
	private transient volatile TriangleMesh cachedTriangleMesh = null;

	/** Timestamp of {@link #cachedTriangleMesh}. */
	private transient volatile long triangleMeshTimestamp = 0;

	/**
	 * The lock works as a synchronization object when creating the cached triangle mesh lazily.
	 * It is re-initialized in readObject since it is transient.
	 */
	private transient Object triangleMeshLock = new Object();

	/** The footprint of this component. */
	private transient volatile Footprint cachedFootprint = null;

	/** Timestamp of {@link #cachedFootprint}. */
	private transient volatile long footprintTimestamp = 0;

	/**
	 * The lock works as a synchronization object when creating the cached footprint lazily.
	 * It is re-initialized in readObject since it is transient.
	 */
	private transient Object footprintLock = new Object();

	/**
	 * Computes the 1-based position of a component among its siblings. One call also stores
	 * positions in the siblings' index properties bound to this same calculator instance, so one
	 * sibling's calculation numbers the whole group.
	 */
	public static class IndexCalculator implements IIntegerCalculator
	{
		private final Class<? extends Relation>[] relationClasses;

		@SafeVarargs
		public IndexCalculator(Class<? extends Relation>... relationClasses)
		{
			this.relationClasses = relationClasses;
		}

		@Override
		public int calculateValue(IComponent comp)
		{
			// Stays -1 when the component is not found among the siblings or the model fallback
			// has no model.
			int index = -1;
			Entity thisEntity = (Entity) comp;
			// Synchronized => one thread at a time
			synchronized (siblingScratch) {
				Class<? extends Relation> relationClass = selectRelationClass(thisEntity);
				// Fills the shared scratch set, which is guarded by the surrounding lock.
				thisEntity.getSiblings(relationClass, siblingScratch);
				int count = 1;
				// With no siblings through a relation, every entity of this class in the model is
				// walked in enumeration order. Only this entity and entities that also have no
				// parent through the relation and use this calculator get numbers. Example: A
				// (unparented), this, B (parented) gives A 1, this 2, and B is skipped.
				if (siblingScratch.isEmpty()) {
					Model model = thisEntity.getParentModel();
					if (model != null) {
						for (Enumeration<?> en = model.getEntities(thisEntity.getClass(), Utils.ACCEPT_ALL_FILTER, false); en.hasMoreElements();) {
							Entity sibling = (Entity) en.nextElement();
							if (sibling == thisEntity) {
								index = count++;
								continue;
							}
							IntegerProperty ip = sibling.getIndex();
							// Identity check: properties using another calculator keep their own
							// values. getIndex creates the index property on siblings that have
							// none yet.
							if (ip.getCalculator() == this && sibling.getRelated(relationClass, false, Item.class).isEmpty()) {
								// reestablish the binding of the index property to the entity's own relation of this class
								if (sibling.hasRelations()) {
									Set<Relation> relations = new HashSet<>();
									sibling.getRelations(relations);
									for (Relation rel : relations) {
										// Only the first relation of exactly this class that the
										// sibling is parent of is bound, in both directions.
										if (rel.getParent() == sibling && rel.getClass().equals(relationClass)) {
											ip.addFrom(rel);
											rel.addTo(ip);
											break;
										}
									}
								}

								// The value is stored directly with status CALCULATED, so the sibling's own
								// calculation need not run.
								ip.setValue(Integer.valueOf(count++));
								ip.setStatus(Property.CALCULATED);
							}
						}
					}
				} else {
					// The scratch set is a TreeSet ordered by compareTo, so positions follow
					// ascending id. Example: sibling ids 7, 12, 30 with this entity at 12 give 1,
					// 2, 3 and a return value of 2.
					for (Entity sibling : siblingScratch) {

						// Compared by identity; the component's own property is set by the caller
						// from the return value.
						if (sibling == comp) {
							index = count;
						} else {
							IntegerProperty ip = sibling.getIndex();
							if (ip.getCalculator() == this) {
								ip.setValue(Integer.valueOf(count));
								ip.setStatus(Property.CALCULATED);
							}
						}
						// Every sibling advances the count, including ones whose property uses
						// another calculator, so numbering has no gaps by calculator.
						count++;
					}
				}
				// Cleared inside the lock so the next caller starts empty and the static set does
				// not keep entities alive.
				siblingScratch.clear();
			}
			return index;
		}

		/**
		 * Needs at least one relation class; with an empty array the first-element default fails.
		 * The current property is cleared during the lookups and then restored.
		 */
		private Class<? extends Relation> selectRelationClass(Entity e)
		{
			Property<?> currentProperty = Property.getCurrentProperty();
			Property.setCurrentProperty(null);

			/*
			 * Select a defined relation to use when finding relations.
			 * If any of the defined relations exist, we will use the first existing relation.
			 * If none of the relations exist we will use the first defined.
			 */
			Class<? extends Relation> result = relationClasses[0];
			for (Class<? extends Relation> candidate : relationClasses) {
				if (!e.getRelated(candidate, false).isEmpty()) {
					result = candidate;
					break;
				}
			}
			Property.setCurrentProperty(currentProperty);

			return result;
		}
	}

	/**
	 * Binds the default index calculator to an existing index property.
	 */
	public void setCalculators()
	{
		// Does nothing before the index exists; getIndex binds the default calculator when it
		// creates one.
		if (index != null) {
			index.setCalculator(defaultIndexCalculator);
		}
	}

	/**
	 * Initialization hook for subclasses; does nothing by default.
	 */
	public void initialize()
	{
	}

	public Entity()
	{
	}

	/**
	 * Prefer this constructor when creating a new component.
	 *
	 * @param parent The parent entity. This instance is added to the children of the parent.
	 */
	public Entity(Entity parent)
	{
		this();
		// This adds `this` to parent.children
		if (parent != null) {
			setParent(parent);
		}
	}

	/**
	 * Returns the icon assigned to this object.
	 *
	 * @return the icon for this object
	 */
	public Icon getIcon()
	{
		return iconRenderer.getObjectLeafIcon(this);
	}

	protected Entity(UUID uuid)
	{
		this.uuid = uuid;
	}

	/**
	 * Establishes the relation between objects needed for parent and children handling.
	 */
	@Override
	public void setParent(Item parent)
	{
		// The old parent's list is updated before the new parent's, so an entity is in at most one
		// children list. Setting the same parent again moves it to the end of that list.
		final Item oldParent = getParent();
		if (oldParent != null && oldParent instanceof Entity) {
			((Entity) oldParent).children.remove(this);
		}
		if (parent instanceof Entity) {
			((Entity) parent).addChild(this);
		}
		super.setParent(parent);
	}

	final void addChild(Entity child)
	{
		// Created on the first child with room for two.
		if (children == null) {
			children = new Vector<Entity>(2);
		}
		children.add(child);
	}

	/**
	 * Removes all children which pass the given predicate by detaching them from this parent.
	 * 
	 * @param predicate The function used for testing each child entity.
	 */
	public final void removeChildren(Predicate<Entity> predicate)
	{
		if (children != null) {
			// The matching children are copied to a list first, because setParent(null) removes
			// each one from this Vector during the loop.
			children.stream().filter(predicate).toList().forEach(e -> e.setParent(null));
		}
	}

	/**
	 * Sets a new id.
	 */
	protected void setId(int id)
	{
		/*
		 * If the id changes for an existing entity, the relations where this entity
		 * is not the parent are cleared.
		 */
		if (this.id != id && hasRelations()) {
			// The relations are copied first because unlinking changes this entity's own
			// relations. Relations this entity is the parent of are kept.
			ArrayList<Relation> relations = new ArrayList<Relation>();
			getRelations(relations);
			for (Relation rel : relations) {
				if (rel.getParent() != this) {
					rel.delete();
				}
			}
		}

		this.id = id;
	}

	/**
	 * Returns the internal id of this entity.
	 */
	@Override
	public int getId()
	{
		return id;
	}

	/**
	 * If this instance has a field referencing the given item,
	 * then this method returns the name of that field.
	 *
	 * @param property an Item
	 * @return the name of the field or an empty string if 'item' is not found
	 */
	public String getNameForItem(Item property)
	{
		// Fields are compared by identity, and the first matching field wins.
		Field[] fields = getItemFields(false);
		for (int i = 0; i < fields.length; i++) {
			try {
				if (fields[i].get(this) == property) {
					return fields[i].getName();
				}
			} catch (Exception e) {
				// just continue
			}
		}
		return "";
	}

	/**
	 * Finds a property by its field name.
	 *
	 * @return The property with the given name, or null if not found.
	 */
	public Property<?> getProperty(final String name)
	{
		Field[] fields = getPropertyFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().equals(name)) {
				try {
					return (Property<?>) fields[i].get(this);
				} catch (IllegalAccessException e) {
					LOG.error("IllegalAccessException on field: {} with Entity ID: {}", name, id, e);
				}
			}
		}
		return null;
	}

	Field[] getPropertyFields()
	{
		return getItemFields(true);
	}

	/**
	 * Finds all instance member variables that are {@link Item} instances and returns their values.
	 *
	 * @return An array of Items.
	 * @see #getItemFields(boolean)
	 */
	public Item[] getItems()
	{
		Field[] fields = getItemFields(false);
		List<Item> items = new ArrayList<Item>(fields.length);
		for (int i = 0; i < fields.length; i++) {
			try {
				// Fields holding null give null elements in the array.
				items.add((Item) fields[i].get(this));
			} catch (IllegalAccessException e) {
				// just continue
			}
		}
		return items.toArray(new Item[items.size()]);
	}

	/**
	 * Finds all Item or Property fields of this object.
	 *
	 * @param isProperty If true, search for Properties exclusively. If false, search for Items exclusively.
	 * @return An array of fields for this object based on {@code isProperty}. Empty, but non-null, if none found.
	 */
	public Field[] getItemFields(boolean isProperty)
	{
		return Entity.getItemFields(this.getClass(), isProperty);
	}

	/**
	 * Finds all Item or Property fields of the given Entity class.
	 * Uses a map to cache found fields for further reuse.
	 *
	 * @param entityClass The class whose {@link Item} or {@link Property} fields to find.
	 * @param isProperty  Whether to return Properties or Items.
	 * @return An array of accessible Item or Property fields, depending on the input.
	 */
	public static Field[] getItemFields(Class<? extends Entity> entityClass, boolean isProperty)
	{
		// Computed once per concrete class and kept; the Item and Property field lists are cached
		// separately.
		return isProperty ?
				   propertyFieldCache.computeIfAbsent(entityClass, cls -> collectDeclaredItemFields(cls, Property.class)) :
				   itemFieldCache.computeIfAbsent(entityClass, cls -> collectDeclaredItemFields(cls, Item.class));
	}

	/**
	 * Goes through all declared fields from the provided class's hierarchy; if a field is an instance of
	 * the provided field type, it is added to a list of fields the function returns.
	 * @param entityClass  The class to scan the declared fields from.
	 * @param fieldType  The type of fields to add to the list.
	 * @return An array of fields found in the given class hierarchy.
	 */
	@SuppressWarnings("unchecked")
	private static Field[] collectDeclaredItemFields(Class<? extends Entity> entityClass, Class<? extends Item> fieldType)
	{
		// The hierarchy starts at the concrete class, so subclass fields come before inherited
		// ones. getProperty returns the first match, so a subclass field hides an inherited one
		// with the same name.
		Class<? extends Entity>[] hierarchy = getEntityClassHierarchy(entityClass, true);
		// Gather all matching fields from the class hierarchy into a list.
		ArrayList<Field> fields = new ArrayList<Field>();
		for (int i = 0; i < hierarchy.length; i++) {
			Field[] declaredFields = hierarchy[i].getDeclaredFields();
			// A failure skips only the remaining fields of the class being scanned; the other
			// classes are still scanned.
			try {
				for (int j = 0; j < declaredFields.length; j++) {
					// Matching is by declared field type, so static fields of a matching type are
					// included and a field declared as a wider type is not.
					if (fieldType.isAssignableFrom(declaredFields[j].getType())) {
						declaredFields[j].setAccessible(true);
						fields.add(declaredFields[j]);
					}
				}
			} catch (Exception e) {
				LOG.error("Exception on with Entity class: {} and return class {}", entityClass, fieldType, e);
			}
		}
		return fields.toArray(new Field[fields.size()]);
	}

	private static Class<? extends Entity>[] getEntityClassHierarchy(Class<? extends Entity> entityClass, boolean includeCurrentClass)
	{
		List<Class<? extends Entity>> classList = new ArrayList<Class<? extends Entity>>();
		Class<? extends Entity> currentClass = entityClass;
		if (includeCurrentClass) {
			classList.add(currentClass);
		}
		// The walk stops at the first superclass that is not an Entity, so Entity is included and
		// Item is not.
		while ((currentClass = (Class<? extends Entity>) currentClass.getSuperclass()) != null) {
			if (Entity.class.isAssignableFrom(currentClass)) {
				classList.add(currentClass);
			} else {
				break;
			}
		}
		return classList.toArray(new Class[classList.size()]);
	}

	public Model getParentModel()
	{
		return model;
	}

	/**
	 * Defines which model this entity belongs to and adds it and its non-deleted children to that model.
	 *
	 * @param model The model this entity is being added to.
	 */
	protected void setModel(Model model)
	{
		// Same model does nothing. A null model is only accepted when none is set yet.
		if (this.model == model) {
			return;
		}
		this.model = model;
		model.add(this);

		/*
		 * Add the children to the model as well; deleted children are removed from the list.
		 */
		if (children != null && !children.isEmpty()) {
			for (final Iterator<Entity> iterator = children.iterator(); iterator.hasNext();) {
				final Entity child = iterator.next();
				// Deleted children are dropped here; only direct children are added to the model
				// by this method.
				if (child.isDeleted()) {
					iterator.remove();
				} else {
					this.model.add(child);
				}
			}
		}
	}

	/**
	 * Must be called from within a property calculation. Makes the current property's Required
	 * pool hold qty entities of returnClass, creating or deleting entities as needed. Errors are
	 * logged and null is returned.
	 */
	public Entity[] require(Class returnClass, Class relationClass, boolean forward, int qty)
	//requires such an extent of objects satisfying a defined property
	{
		// Cleared so the relation lookups below run without a current property; it is restored
		// after the try, also when an exception was logged.
		Property<?> localCurrentProperty = Property.getCurrentProperty();
		Property.setCurrentProperty(null);

		Entity entities[] = null;
		// Exceptions are logged instead of being thrown
		try {
			if (localCurrentProperty == null) {
				throw new IllegalStateException("CurrentProperty not set. \rRequire must be called from within a calculation method");
			}
			localCurrentProperty.setMaintained(true);
			SortedSet<Entity> all = getRelated(relationClass, returnClass);
			SortedSet<Entity> pp = (SortedSet<Entity>) localCurrentProperty.getRelated(Required.class, returnClass);
			int size1 = all.size();
			// remove unnecessary
			SortedSet<Entity> tt = new TreeSet<Entity>(pp);
			tt.removeAll(all);
			for (Iterator<Entity> i = tt.iterator(); i.hasNext();) {
				Entity o = i.next();
				localCurrentProperty.unrelate(Required.class, o);
			}
			pp = (SortedSet<Entity>) localCurrentProperty.getRelated(Required.class, returnClass);
			int size2 = pp.size();
			// Creation compares with the related count, deletion with the Required count. Example:
			// qty 5 with 3 related creates 2; qty 2 with 4 required deletes the third and fourth
			// in id order.
			if (qty > size1) {
				// existing pool is less
				// newly instantiate the missing number of objects and
				// enter them in the two increment sets
				Entity[] created = new Entity[qty - size1];
				Model model = ((Entity) localCurrentProperty.getParent()).getParentModel();
				for (int i = 0; i < created.length; i++) {

					// returnClass needs an accessible no-argument constructor.
					created[i] = (Entity) returnClass.newInstance();
					created[i].setModel(model);
					// the instances are put to the required and the used sets
					localCurrentProperty.relate(Required.class, created[i]);
					relate(relationClass, created[i], forward);
				}

			} else if (qty < size2) {
				// existing pool is redundant
				// delete the objects beyond the required quantity
				SortedSet<Entity> tframe = pp;
				int curr = 1;
				Iterator<Entity> i = tframe.iterator();
				synchronized (i) {
					while (i.hasNext()) {
						Entity e = i.next();
						if (curr++ > qty) {
							e.delete();
						}
					}
				}
			}
			pp = (SortedSet<Entity>) localCurrentProperty.getRelated(Required.class, returnClass);
			synchronized (pp) {
				// An array of returnClass lets callers cast the result to an array of that
				// subclass.
				entities = (Entity[]) Array.newInstance(returnClass, pp.size());
				entities = pp.toArray(entities);
			}
		} catch (Exception e) {
			LOG.error("Exception with Entity class: {} and relation class {}", returnClass, relationClass, e);
		}
		Property.setCurrentProperty(localCurrentProperty);
		return entities;
	}

	/**
	 * Resets index calculator for siblings when this entity is about to be deleted or removed from the model.
	 * All the sibling indexes of this class will be calculated only the next time when their index properties are requested.
	 */
	private void resetSiblingIndexes()
	{
		// Only indexes computed by an IndexCalculator and bound to relations are reset; a plain
		// stored index value is left alone.
		if (isDeleted() || index == null || !(index.getCalculator() instanceof IndexCalculator)) {
			return;
		}
		IndexCalculator indexCalculator = (IndexCalculator) index.getCalculator();
		if (index.getFrom() != null && !index.getFrom().isEmpty()) {// the index was value calculated
			synchronized (siblingScratch) {
				getSiblings(indexCalculator.selectRelationClass(this), siblingScratch);
				siblingScratch.remove(this);// this entity keeps its own value
				for (Entity other : siblingScratch) {
					if (other.index != null) {
						other.index.removeValue();
					}
				}
			}
		}
	}

	/**
	 * Must be called when deleting an Entity object to maintain input set consistency
	 * by removing the deleted object from those input sets of other objects.
	 */
	@Override
	public void delete()
	{
		// Only the outermost delete holds and releases methods; nested deletes of children see the
		// hold already set and leave the release to the caller.
		final boolean methodHold = Property.getMethodHold();
		if (!methodHold) {
			Property.holdMethods();
		}
		try {
			// Runs before super.delete because resetSiblingIndexes returns early once this entity
			// reports itself as deleted.
			resetSiblingIndexes();

			// The parent is read before super.delete so this entity can still be removed from the
			// parent's children list afterwards.
			Item parent = getParent();
			super.delete();
			if (parent instanceof Entity && ((Entity) parent).children != null) {
				((Entity) parent).children.remove(this);
			}
			if (this.children != null) {
				/*
				 * The children list is de-linked from this parent before each child is deleted.
				 */
				Vector<Entity> cv = this.children;
				// The field is nulled before the children are deleted, so each child's delete
				// finds a null children list here and skips removing itself from the Vector being
				// iterated.
				this.children = null;
				for (Entity c : cv) {
					c.delete();
				}
			}
			Field[] fields = getPropertyFields();
			for (int i = 0; i < fields.length; i++) {
				try {
					Property<?> prop = (Property<?>) fields[i].get(this);
					if (prop != null) {
						prop.delete();
						fields[i].set(this, null);
					}
				} catch (Exception e) {
					LOG.error("Could not delete properties", e);
				}
			}
			if (extensionPropertySupport != null) {
				extensionPropertySupport.delete();
			}
			if (this.model != null) {
				this.model.unregisterEntity(this);
				this.model = null;
			}
		} finally {
			if (!methodHold) {
				Property.releaseMethods();
			}
		}
	}

	@Override
	public void addRelationsToModel()
	{
		if (!hasRelations()) {
			return;
		}
		Model model = getParentModel();
		if (model != null) {
			addRelationsTo(model.getRelationsStore());
		}
	}

	/**
	 * When saving this object to a file, the index is only saved if shouldWriteProperty allows it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The index is nulled only for the duration of defaultWriteObject, so it is left out of
		// the stream while the in-memory value is put back.
		IntegerProperty tmp = index;
		if (!shouldWriteProperty(index)) {
			index = null;
		}
		out.defaultWriteObject();
		index = tmp;
	}

	/**
	 * Null is never written. Status DUMMY is never written; CALCULATED only if listed as time
	 * consuming; any other status only if the property holds a value.
	 */
	protected boolean shouldWriteProperty(Property<?> p)
	{
		if (p != null) {
			switch (p.getStatus()) {
				case Property.DUMMY: {
					return false;
				}
				case Property.CALCULATED: {
					if (Property.timeConsumingProperties.contains(p)) {
						return true;
					}
					break;
				}
				default: {
					return p.isValue();
				}
			}
		}
		return false;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Fields are read by name with defaults, so renaming a serialized field makes older
		// streams yield the default: id -1, the other fields null.
		final ObjectInputStream.GetField f = in.readFields();
		id = f.get("id", -1);
		children = (Vector<Entity>) f.get("children", null);
		uuid = (UUID) f.get("uuid", null);
		index = (IntegerProperty) f.get("index", null);
		// A dummy index is discarded.
		if (index != null && index.isDummy()) {
			index = null;
		}
		extensionPropertySupport = (PropertySet) f.get("extensionPropertySupport", null);
		// Deleted children are removed from the list.
		if (children != null) {
			for (final Iterator<Entity> i = children.iterator(); i.hasNext();) {
				if (i.next().isDeleted()) {
					i.remove();
				}
			}
		}

		// Deserialization does not run field initializers of this class, so the transient locks
		// would be null and synchronizing on them would throw.
		footprintLock = new Object();
		triangleMeshLock = new Object();
	}

	@Override
	public String toString()
	{
		final String name = this.getClass().getName();
		// With no package lastIndexOf gives -1, so the whole name is kept; a class named Wall with
		// id 42 prints "Wall.42".
		return name.substring(Math.max(0, name.lastIndexOf(".") + 1)) + "." + id;
	}

	@Override
	public final int compareTo(Object o)
	{
		if (o instanceof Entity) {
			// Ordering by id is what the TreeSets of entities rely on. An Integer compares against
			// the id, and any other object sorts before this entity.
			return id - ((Entity) o).getId();
		}
		if (o instanceof Integer) {
			return id - ((Integer) o).intValue();
		}
		return 1;
	}

	/**
	 * Gets an Extension Property associated with this component.
	 * 
	 * @param key Name of the Extension Property.
	 * @return An Extension Property; null if not found.
	 */
	@Override
	public IProperty getExtensionProperty(String key)
	{
		return (extensionPropertySupport == null) ? null : extensionPropertySupport.getProperty(key);
	}

	/**
	 * Returns the value of the named property in the named group of the extension properties.
	 */
	public Object getPropertyValue(String groupName, final String propertyName)
	{
		return extensionPropertySupport == null ? null : extensionPropertySupport.getNestedValue(groupName, propertyName);
	}

	/**
	 * Remove property with given source.
	 */
	public void removeExtensionPropertiesWithSource(String source)
	{
		if (extensionPropertySupport != null) {
			extensionPropertySupport.removePropertiesWithSource(source);
		}
	}

	@Override
	public Iterator<Property<?>> getExtensionProperties()
	{
		if (extensionPropertySupport == null) {
			return Collections.<Property<?>>emptyList().iterator();
		} else {
			return extensionPropertySupport.getProperties();
		}
	}

	@Override
	public void addExtensionProperty(String key, IProperty property)
	{
		if (extensionPropertySupport == null) {
			extensionPropertySupport = new PropertySet(this);
		}
		extensionPropertySupport.addProperty(key, property);
	}

	/**
	 * Removes Extension Property.
	 * @param key Name of the Extension Property.
	 */
	public void removeExtensionProperty(final String key)
	{
		if (extensionPropertySupport != null) {
			extensionPropertySupport.removeProperty(key);
		}
	}

	/**
	 * Removes Extension Property.
	 * @param property Property which to remove
	 */
	public void removeExtensionProperty(Property<?> property)
	{
		if (extensionPropertySupport != null) {
			extensionPropertySupport.removeProperty(property);
		}
	}

	@Override
	public IModel getIModel()
	{
		return getParentModel();
	}

	/**
	 * Returns an integer property holding the serial number of this component
	 * among its siblings. It is created lazily with the default index calculator.
	 */
	public final IntegerProperty getIndex()
	{
		if (index == null) {
			index = new IntegerProperty(this);
			index.setCalculator(defaultIndexCalculator);
		}
		return index;
	}

	/**
	 * Override this method to specify which Entity field should be highlighted instead of the whole item.
	 *
	 * @param field The property to check.
	 * @return Whether the given field should be highlighted, or the item in general.
	 */
	public boolean isVisualizableProperty(Property<?> field)
	{
		return false;
	}

	/**
	 * Override and add visualization observer properties here
	 *
	 * @param set A set for properties
	 */
	public void visualizeProperties(Set<Property<?>> set, String ruleId)
	{
	}

	/**
	 * Lazily creates a random UUID representing the global identity of this Entity instance.
	 * 
	 * @return The global UUID for this entity.
	 */
	@Override
	public UUID getUUID()
	{
		// Random until set through setUUID or read from a stream, and kept after that.
		if (uuid == null) {
			uuid = UUID.randomUUID();
		}
		return uuid;
	}

	public void setUUID(UUID uuid)
	{
		this.uuid = uuid;
	}

	/**
	 * @param type The identification property type.
	 * @return the string value of the specified property type, or an
	 *         empty Optional if the component has no such value.
	 */
	protected Optional<String> getIdentificationStringValue(IdentificationType type)
	{
		final String value = type.getStringValue(this);
		// An empty string is reported as absent, like null.
		return value == null || value.isEmpty() ? Optional.empty() : Optional.of(value);
	}

	@Override
	public Optional<String> getBATID()
	{
		return getIdentificationStringValue(IdentificationType.BAT_ID);
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentTypeClassConverter.getType(this);
	}

	@Override
	public Optional<String> getDescriptionText()
	{
		return getIdentificationStringValue(IdentificationType.DESCRIPTION);
	}

	/**
	 * Returns discipline name of component. If not available returns an empty Optional.
	 *
	 * @return discipline name or an empty Optional.
	 */
	public Optional<String> getDisciplineName()
	{
		String disciplineName = null;
		final Model model = getParentModel();
		if (model instanceof SModel) {
			disciplineName = ((SModel) model).getDomain().getDisplayName();
		}
		return Optional.ofNullable(disciplineName);
	}

	/**
	 * Returns the value of the given type converted to meters, or empty if it is not a Double.
	 *
	 * @param type The identification property type.
	 */
	private OptionalDouble findElevation(IdentificationType type)
	{
		final Object val = type.getValue(this);
		if (val instanceof Double) {
			// Stored values are millimetres; a stored 2500.0 becomes 2.5 metres. Non-Double values
			// give empty.
			return OptionalDouble.of(Converter.MM_TO_M.convert(((Double) val).doubleValue()));
		}
		return OptionalDouble.empty();
	}

	/**
	 * Returns the needed double value. If not available returns zero and logs the incident.
	 *
	 * @param type The identification property type.
	 * @return the value of the specified property type. Returns zero if not found.
	 */
	private double getElevation2(IdentificationType type)
	{
		final OptionalDouble el = findElevation(type);
		if (el.isPresent()) {
			return el.getAsDouble();
		}
		LOG.warn("Missing elevation value of type {} for {}", type.getName(), this);
		// A missing value gives 0, which callers cannot tell apart from a real zero elevation
		// except through the warning.
		return 0;
	}

	@Override
	public double getGlobalBottomElevation()
	{
		return getElevation2(IdentificationType.GLOBAL_BOTTOM_ELEVATION);
	}

	@Override
	public double getGlobalTopElevation()
	{
		return getElevation2(IdentificationType.GLOBAL_TOP_ELEVATION);
	}

	@Override
	public double getBottomElevationFromFloor()
	{
		return getElevation2(IdentificationType.RELATIVE_BOTTOM_ELEVATION);
	}

	public double getTopElevationFromFloor()
	{
		return getElevation2(IdentificationType.RELATIVE_TOP_ELEVATION);
	}

	@Override
	public String getGUID()
	{
		return "";
	}

	private Collection<com.renlerex.smc.api.model.PropertySet> getPropertySetsFiltered(Optional<String> name)
	{
		PropertySetFactory factory = new PropertySetFactory();
		List<Property<?>> properties = new ArrayList<>();
		getExtensionProperties().forEachRemaining(p -> properties.add(p));
		return factory.createFilteredPropertySets(properties, name);
	}

	@Override
	public Collection<com.renlerex.smc.api.model.PropertySet> getPropertySets()
	{
		return getPropertySetsFiltered(Optional.empty());
	}

	@Override
	public Collection<com.renlerex.smc.api.model.PropertySet> getPropertySets(String name)
	{
		return getPropertySetsFiltered(Optional.ofNullable(name));
	}

	@Override
	@SuppressWarnings({ "unchecked" })
	public <T> Optional<T> getPropertyValue(PropertyReference reference)
	{
		Optional<T> value = Optional.empty();
		if (reference instanceof SMCPropertyReference) {
			var propertyReference = ((SMCPropertyReference) reference).getInternalPropertyReference();
			var valueObject = propertyReference.getValue(this);

			// Only length quantities are converted to metres; other values pass through unchanged.
			// The cast to T is unchecked, so a wrong T only fails where the caller uses the value.
			if (valueObject instanceof Double && propertyReference.getQuantityType() == LengthFormat.class) {
				return Optional.ofNullable((T) (Object) Converter.MM_TO_M.convert(((Double) valueObject).doubleValue()));
			}
			T t = (T) valueObject;
			value = Optional.ofNullable(t);
		}
		return value;
	}

	/**
	 * The value is empty when it is missing or not of the given type.
	 */
	@Override
	public <T> Optional<T> getPropertyValue(PropertyReference reference, Class<T> valueType)
	{
		return getPropertyValue(reference).filter(valueType::isInstance).map(valueType::cast);
	}

	@Override
	public EntityType getEntityType()
	{
		return EntityTypeClassConverter.getType(this);
	}

	/**
	 * Null when the entity is in no model.
	 */
	@Override
	public UUID getModelUUID()
	{
		return model != null ? model.getUUID() : null;
	}

	@Override
	public TriangleMesh getTriangleMesh()
	{
		// Double-checked creation on volatile fields. The mesh is rebuilt when the layout plugin's
		// last footprint clearing time is newer than the mesh timestamp.
		if (this.cachedTriangleMesh == null) {
			synchronized (triangleMeshLock) {
				if (this.cachedTriangleMesh == null) {
					cachedTriangleMesh = MeshFactory.INSTANCE.createTriangleMesh(this);
					triangleMeshTimestamp = System.currentTimeMillis();
				}
			}
		} else {
			/*
			 * Recreate the cached triangle mesh if the footprints were cleared after it was created.
			 */
			if (this.triangleMeshTimestamp < LayoutPlugin.getLastFootprintClearingTime(this)) {
				synchronized (triangleMeshLock) {
					if (this.triangleMeshTimestamp < LayoutPlugin.getLastFootprintClearingTime(this)) {
						cachedTriangleMesh = MeshFactory.INSTANCE.createTriangleMesh(this);
						triangleMeshTimestamp = System.currentTimeMillis();
					}
				}
			}
		}

		return cachedTriangleMesh;
	}

	@Override
	public AABB3d getBoundingBox()
	{
		Point min = new Point();
		Point max = new Point();
		// Returns null when the scene model has no bounds. Bounds come in millimetres and are
		// scaled to metres.
		if (!SceneModelProxy.get(this).getBounds(this, min, max)) {
			return null;
		}
		double coeff = Converter.MM_TO_M.getCoefficient();
		min.scale(coeff);
		max.scale(coeff);
		return MAABB3d.create(MVector3d.create(min.getX(), min.getY(), min.getZ()),
				MVector3d.create(max.getX(), max.getY(), max.getZ()));
	}

	public Optional<Building> getBuilding()
	{
		Object building = IdentificationType.BUILDING.getValue(this);
		if (building instanceof SBuilding) {
			return Optional.of((SBuilding) building);
		}
		return Optional.empty();
	}

	public Optional<BuildingStorey> getFederatedFloor()
	{
		return getRelated(UserDefinedRelations.FederatedFloors, false).stream()
				.filter(e -> e instanceof SBuildingStorey)
				.findFirst()
				.map(SBuildingStorey.class::cast);
	}

	public Optional<BuildingStorey> getFloor()
	{
		Object floor = IdentificationType.STOREY.getValue(this);
		if (floor instanceof SBuildingStorey) {
			return Optional.of((SBuildingStorey) floor);
		}
		return Optional.empty();
	}

	/**
	 * Timestamps are left as they are; the null caches make the next get rebuild both.
	 */
	public void clearCaches()
	{
		cachedFootprint = null;
		cachedTriangleMesh = null;
	}

	@Override
	public Footprint getFootprint()
	{
		// Same lazy creation and rebuild rule as the triangle mesh.
		if (this.cachedFootprint == null) {
			synchronized (footprintLock) {
				if (this.cachedFootprint == null) {
					cachedFootprint = new FootprintImpl(this);
					footprintTimestamp = System.currentTimeMillis();
				}
			}
		} else {
			/*
			 * Recreate the cached footprint if the footprints were cleared after it was created.
			 */
			if (this.footprintTimestamp < LayoutPlugin.getLastFootprintClearingTime(this)) {
				synchronized (footprintLock) {
					cachedFootprint = new FootprintImpl(this);
					footprintTimestamp = System.currentTimeMillis();
				}
			}
		}
		return cachedFootprint;
	}

	@Override
	public Collection<Component> getRelated(com.renlerex.smc.api.model.Relation relation)
	{
		// Any direction other than BACKWARD is looked up forward.
		return getRelated(
				RelationMapper.INSTANCE.getRelationClass(relation.getType()),
				relation.getDirection() != com.renlerex.smc.api.model.Relation.Direction.BACKWARD,
				Entity.class).stream().map(e -> (Component) e).collect(Collectors.toList());
	}

	@Override
	public Set<Intersection> getIntersections(Component targetComponent)
	{
		// Intersections are only computed between two SEntity instances; otherwise the result is
		// an empty, mutable set.
		if (!(this instanceof SEntity && targetComponent instanceof SEntity)) {
			return new HashSet<>();
		}

		SEntity firstEntity = (SEntity) this;
		SEntity secondEntity = (SEntity) targetComponent;

		return InterferenceDetectorProxy.get(this)
				.getIntersectionInfo(firstEntity, secondEntity)
				.stream()
				.map(IntersectionImpl::new)
				.collect(Collectors.toSet());
	}

	public Optional<Double> distance(Vector3d point)
	{
		// Builds a new mesh on every call instead of using the cached one; empty when no shortest
		// path is found.
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortestPathTo(point)
				.map(Segment3d::getLength);
	}

	public Optional<Double> distance(Component component)
	{
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortestPathTo(component.getTriangleMesh())
				.map(Segment3d::getLength);
	}

	public Optional<Double> horizontalDistance(Vector3d point)
	{
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortestHorizontalPathTo(point)
				.map(Segment3d::getLength);
	}

	public Optional<Double> horizontalDistance(Component component)
	{
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortestHorizontalPathTo(component.getTriangleMesh())
				.map(Segment3d::getLength);
	}

	public Optional<Double> verticalDistance(Vector3d point)
	{
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortestVerticalPathTo(point)
				.map(Segment3d::getLength);
	}

	public Optional<Double> verticalDistance(Component component)
	{
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortestVerticalPathTo(component.getTriangleMesh())
				.map(Segment3d::getLength);
	}

	public Optional<Double> projectionOnXYPlaneDistance(Vector3d point)
	{
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortest2dPathInXYPlaneProjectionTo(point)
				.map(Segment2d::getLength);
	}

	public Optional<Double> projectionOnXYPlaneDistance(Component component)
	{
		return MeshFactory.INSTANCE.createTriangleMesh(this)
				.shortest2dPathInXYPlaneProjectionTo(component.getTriangleMesh())
				.map(Segment2d::getLength);
	}

	public Optional<Profile> getProfile()
	{
		return Optional.empty();
	}

	@Override
	public String getName()
	{
		return getDisplayName();
	}

	public Optional<String> getConstructionType()
	{
		return getIdentificationStringValue(IdentificationType.TYPE);
	}

	public boolean isOnBuildingEnvelope()
	{
		return false;
	}

	public Set<FunctionalSystem> getFunctionalSystems()
	{
		return Collections.emptySet();
	}

	public Optional<Site> getSite()
	{
		Object site = IdentificationType.SITE.getValue(this);
		if (site instanceof SSite) {
			return Optional.of((SSite) site);
		}
		return Optional.empty();
	}

	/**
	 * WARNING: Not implemented, always returns empty list!
	 */
	@Override
	public List<Material> getMaterials()
	{
		return Collections.emptyList();
	}

	/**
	 * WARNING: Not implemented, always returns empty list!
	 */
	public List<Material> getAllMaterials()
	{
		return Collections.emptyList();
	}

	public Collection<com.renlerex.smc.api.model.Hyperlink> getHyperlinks()
	{
		return getHyperlinkSet()
				.stream()
				.map(HyperlinkImpl::new)
				.collect(Collectors.toList());
	}

	public Set<com.renlerex.smc.api.model.Group> getGroups()
	{
		return Collections.emptySet();
	}

	@Override
	public Optional<IfcEntityType> getIfcEntityType()
	{
		return Optional.empty();
	}

	@Override
	@SuppressFBWarnings(value = "EXS_EXCEPTION_SOFTENING_NO_CHECKED", justification = "ModelNotFoundException is only thrown if the model gets corrupted somehow.")
	public com.renlerex.smc.api.model.Model getModel()
	{
		// Requires the entity to belong to a model.
		return getParentModel().getApiModel();
	}

	/**
	 * Returns the property set for storing additional, component based data.
	 * It is created and added as an extension property if it does not exist yet.
	 *
	 * @return A property set of additional data.
	 */
	public PropertySet getAdditionalDataPropertySet()
	{
		// Created on first request and stored as an extension property under this key; another
		// property type under the key fails the cast.
		String name = "Additional Data";
		PropertySet propertySet = (PropertySet) getExtensionProperty(name);
		if (propertySet == null) {
			propertySet = new PropertySet(this);
			addExtensionProperty(name, propertySet);
		}
		return propertySet;
	}

	/**
	 * Returns {@link Entity} information as generic object of type T.
	 *
	 * @param clazz The class that implements {@link Information} interface.
	 * @param <T>   generic return type
	 * @return information object of the chosen type.
	 */
	@SuppressWarnings("unchecked")
	public <T> Optional<T> getInformation(Class<? extends Information<T>> clazz)
	{
		Iterable<Information> infos = RenlerexServiceLoader.loadInformations();
		for (Information c : infos) {
			// The class must match exactly, so a subclass does not match. A failure is logged and
			// the search goes on.
			if (c.getClass().equals(clazz)) {
				try {
					return c.getInformation(this);
				} catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e) {
					LOG.error("Initializing or calculating info {} failed.", c.getUniqueId(), e);
				}
			}
		}
		return Optional.empty();
	}

	/**
	 * Returns Entity information as a String.
	 *
	 * @param id Unique id of the information
	 */
	@Override
	public Optional<String> getInformationAsString(String id)
	{
		for (Information info : RenlerexServiceLoader.loadInformations()) {
			String infoId = info.getUniqueId();
			if (infoId != null && infoId.equals(id)) {
				try {
					return Optional.ofNullable(info.getInformationAsString(this));
				} catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e) {
					LOG.error("Getting or calculating info {} failed.", id, e);
				}
			}
		}
		return Optional.empty();
	}

	/**
	 * Returns {@link Entity} information as String reflecting the given parameter values.
	 *
	 * @param id              uniqueId of information
	 * @param parameterValues set of parameters to use for this call
	 * @return information object of the chosen type.
	 */
	@Override
	public Optional<String> getParametricInformationAsString(String id, Map<String,String> parameterValues)
	{
		for (ParametricInformation info : RenlerexServiceLoader.loadParametricInformations()) {
			String infoId = info.getUniqueId();
			if (infoId != null && infoId.equals(id)) {
				try {
					// A fresh instance per call keeps these parameter values off the shared loaded
					// instance, so the class needs a no-argument constructor. Ids that match no
					// parameter are ignored.
					ParametricInformation infoWithParameters = info.getClass().getDeclaredConstructor().newInstance();
					var parameters = InformationParameters.of(infoWithParameters);
					List<? extends InformationParameter> parameterList = parameters.asList();
					parameterValues.entrySet().forEach(e -> {
						parameterList.stream()
								.filter(p -> p.getId().equals(e.getKey()))
								.findAny()
								.ifPresent(p -> p.setStringValue(e.getValue()));
					});
					return Optional.ofNullable(infoWithParameters.getInformationAsString(this));
				} catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e) {
					LOG.error("Getting or calculating info {} failed.", id, e);
				}
			}
		}
		return Optional.empty();
	}

	@Override
	public Optional<String> getPredefinedType()
	{
		return getIdentificationStringValue(IdentificationType.PREDEFINED_TYPE);
	}

	@Override
	public Optional<String> getResolvedPredefinedType()
	{
		return Optional.empty();
	}

	public Optional<String> getComponentName()
	{
		return getIdentificationStringValue(IdentificationType.NAME);
	}

	public Optional<String> getTypeName()
	{
		return getIdentificationStringValue(IdentificationType.CONSTRUCTION_TYPE_NAME);
	}

	@Override
	public Optional<ComponentGeometryType> getGeometryType()
	{
		// Checked in this order, so a geometry class matching several types gets the first.
		Class<?> geometryType = (Class<?>) IdentificationType.GEOMETRY.getValue(this);
		if (geometryType != null) {
			if (Extrusion.class.isAssignableFrom(geometryType)) {
				return Optional.of(ComponentGeometryType.EXTRUSION);
			}
			if (BoundaryRepresentation.class.isAssignableFrom(geometryType)) {
				return Optional.of(ComponentGeometryType.BOUNDARY_REPRESENTATION);
			}
			if (CSGSolid.class.isAssignableFrom(geometryType)) {
				return Optional.of(ComponentGeometryType.CSG_SOLID);
			}
			if (Box.class.isAssignableFrom(geometryType)) {
				return Optional.of(ComponentGeometryType.BOX);
			}
		}
		return Optional.empty();
	}

	public Optional<IfcEntityType> getIfcType()
	{
		return Optional.empty();
	}

	public double getDistanceToNextFloor()
	{
		return getElevation2(IdentificationType.ELEVATION_DIFF_TO_NEXT_STOREY);
	}

	public OptionalDouble getBoundingBoxHeight()
	{
		return getDimension(IdentificationType.BOUNDING_BOX_HEIGHT);
	}

	public OptionalDouble getBoundingBoxLength()
	{
		return getDimension(IdentificationType.BOUNDING_BOX_LENGTH);
	}

	public OptionalDouble getBoundingBoxWidth()
	{
		return getDimension(IdentificationType.BOUNDING_BOX_WIDTH);
	}

	private OptionalDouble getDimension(IdentificationType type)
	{
		final Object val = type.getValue(this);
		if (val instanceof Double) {
			return OptionalDouble.of(Converter.MM_TO_M.convert(((Double) val).doubleValue()));
		}
		return OptionalDouble.empty();
	}

	public Optional<Vector3d> getGlobalCoordinate()
	{
		OptionalDouble x = findElevation(IdentificationType.GLOBAL_X);
		OptionalDouble y = findElevation(IdentificationType.GLOBAL_Y);
		OptionalDouble z = findElevation(IdentificationType.GLOBAL_Z);
		// All three coordinates must be present, otherwise the result is empty.
		if (x.isPresent() && y.isPresent() && z.isPresent()) {
			return Optional.of(Vector3d.create(x.getAsDouble(), y.getAsDouble(), z.getAsDouble()));
		} else {
			return Optional.empty();
		}
	}

	/**
	 * Returns component object type.
	 *
	 * @return objectType the component's object type
	 */
	@Override
	public Optional<String> getObjectType()
	{
		return Optional.ofNullable(IdentificationType.OBJECT_TYPE.getStringValue(this));
	}

	/**
	 * Returns the component's element type.
	 *
	 * @return elementType the component's element type
	 */
	public Optional<String> getElementType()
	{
		return Optional.ofNullable(IdentificationType.ELEMENT_TYPE.getStringValue(this));
	}

	/**
	 * Returns the component's composition type.
	 * 
	 * @return the component's composition type
	 */
	@Override
	public Optional<String> getCompositionType()
	{
		return Optional.ofNullable(IdentificationType.COMPOSITION_TYPE.getStringValue(this));
	}
	
	@Override
	public Optional<String> getNameText()
	{
		return Optional.empty();
	}
}
