package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SCoversElements;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SOccupiesSpaces;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.buildingservices.SServes;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference.Direction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Column for displaying relations of components of a row.
 */
@ExtensionInterface
public final class RelationColumn extends ItoColumn
{
    private static final long serialVersionUID = -4133707810392728941L;
    
    /**
     * relationClass, relatedClass and direction are legacy fields. They are filled only by
     * initFromReference (on copy and before writing) so that older readers can load the column.
     * relationReference is the value actually used.
     */
    private Class<? extends Relation> relationClass;
    private Class<? extends Item> relatedClass;
    
    private RelationPropertyReference relationReference;
    
    /**
     * A null direction means the legacy field was never set. readObject treats that as automatic.
     */
    private Boolean direction = null;
    
    public RelationColumn(RelationPropertyReference relationReference)
    {
        super(relationReference.getRelationReference().toString());
        setGrouping(false);
        this.relationReference = relationReference;
    }
    
    private RelationColumn(RelationColumn other)
    {
        // The copy shares the same RelationPropertyReference instance as the original and also
        // gets the legacy fields filled.
        this(other.getRelationReference());
        initFromReference(other.getRelationReference());
    }
    
    private void initFromReference(RelationPropertyReference ref)
    {
        this.relationClass = ref.getRelationReference().getRelationClass();
        Class[] classes = ref.getRelatedClasses();
        // The first related class is used, or Entity when the reference lists none.
        relatedClass = classes != null && classes.length > 0 ? classes[0] : Entity.class;
        // FORWARD and AUTOMATIC both map to true and only BACKWARD maps to false, so the legacy
        // field cannot express automatic.
        direction = (ref.getDirection() != Direction.BACKWARD);
    }
    
    public RelationColumn(RelationReference relation, Class<Entity> relatedClass)
    {
        this(new RelationPropertyReference(relation, Direction.FORWARD, false, relatedClass));
    }
    
    public void setRelationReference(RelationPropertyReference relationReference)
    {
        this.relationReference = relationReference;
    }
    
    public RelationPropertyReference getRelationReference()
    {
        return relationReference;
    }
    
    @Override
    protected ItoColumn createCopy()
    {
        RelationColumn column = new RelationColumn(this);
        copyTo(column);
        return column;
    }

    @Override
    public Class<?> getColumnClass()
    {
        return Entity.class;
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * Always returns null. Use {@link RelationColumn#getRelated} to get the related components.
     */
    @Override
    public Object getValue(IComponent component)
    {
        return null;
    }
    
    /**
     * Returns the values retrieved from the referred column for the row's components. If
     * {@link #getReferredColumn()} returns null, an empty list is returned.
     */
    private ArrayList<IComponent> collectReferredComponents(ItoRow row)
    {
        ArrayList<IComponent> referredComponents = new ArrayList<>();
        ItoColumn referredColumn = getReferredColumn();
        if (referredColumn != null)
        {
            for (IComponent sc : row.getComponents()) 
            {
                // Only IComponent values are kept. Null, collections and any other value from the
                // referred column are skipped.
                Object referred = referredColumn.getValue(sc);
                if (referred instanceof IComponent)
                {
                    referredComponents.add((IComponent) referred);
                }                  
            }
        }
        return referredComponents;
    }
    
    /**
     * Describe the list of components suitable for a single row, that is, components in the row itself or the list of
     * components referred to by {@link ItoColumn#getReferredColumn()}.
     * <p>
     * If there is only one component in the list, the actual component is returned. If the list of components are all
     * of the same class, the count is returned as the description. Otherwises the class names and corresponding counts
     * are returned as the description.
     */
    Object describeComponents(ItoRow row)
    { 
        ArrayList<IComponent> components = row.getComponents();
        // When a referred column is set, its components replace the row's own components, even if
        // that list is empty.
        if (getReferredColumn() != null)
        {
            components = collectReferredComponents(row);
        }
        
        Object description = null;
        // An empty list falls to the multi-class branch with no counters and yields an empty
        // string.
        if (components.size() == 1)
        {
            description = components.get(0);
        }
        else // fall back to describing groups 
        {
            Map<Class<?>, Integer> classCounters = new HashMap<>();
            // Count components by class
            for (IComponent root : components)
            {
                Class<?> clazz = root.getClass();
                Integer counter = classCounters.get(clazz);
                if (counter == null)
                {
                    counter = 0;
                }
                classCounters.put(clazz, ++counter);
            }
            if (classCounters.size() == 1)
            {
                // Only one class among related components
                String className = SEntity.getLocalizedClassName(components.get(0).getClass());
                // E.g. three components of one class give "<localized name>(3)".
                description = className + "(" + components.size() + ")";
            }
            else
            {
                // Multiple classes, describe each one
                StringBuilder descriptionSb = new StringBuilder();
                ArrayList<Class<?>> classes = new ArrayList<Class<?>>(classCounters.keySet());
                // Sorted by class name so the description is stable, e.g. "<A>(2), <B>(1)"
                // regardless of hash order.
                Collections.sort(classes, SEntity.getClassNameComparor());
                for (Iterator<Class<?>> it = classes.iterator(); it.hasNext();)
                {
                    Class<?> clazz = it.next();
                    descriptionSb.append(SEntity.getLocalizedClassName(clazz));
                    descriptionSb.append('(');
                    descriptionSb.append(classCounters.get(clazz));
                    descriptionSb.append(')');
                    if (it.hasNext())
                    {
                        descriptionSb.append(", ");
                    }
                }
                description = descriptionSb.toString();
            }
        }
        return description;
    }
    
    /**
     * Return the components related to the supplied row's components. If the owner column has a referred column
     * specified, the component list is retrieved from there. If user defined relation direction is set to automatic,
     * the value direction in relation reference is ignored and ItoColumn tries to determine proper direction
     */
    public Collection<IComponent> getRelated(ItoRow row)
    {
        ArrayList<IComponent> referredComponents = row.getComponents();
        if (getReferredColumn() != null)
        {
            referredComponents = collectReferredComponents(row);
        }  
       
        // A set, so a component reached from several row components appears once.
        Set<IComponent> related = new HashSet<>();
        
        RelationPropertyReference forward = null;
        RelationPropertyReference backward = null;
        
        boolean automaticDirection = (this.relationReference.getDirection() == Direction.AUTOMATIC);
        if (automaticDirection)
        {
            // Both references are built once per call and then chosen per component, instead of
            // being rebuilt inside the loop.
            forward = new RelationPropertyReference(this.relationReference.getRelationReference(), Direction.FORWARD,
                    this.relationReference.isRecurse(), this.relationReference.getFilters());
            backward = new RelationPropertyReference(this.relationReference.getRelationReference(), Direction.BACKWARD,
                    this.relationReference.isRecurse(), this.relationReference.getFilters());
        }
        
        for (IComponent ic : referredComponents)
        {
            // Non-Entity components are skipped, since the relation reference reads only entities.
            if (ic instanceof Entity)
            {
                // Automatic/backwards have to be handled separately
                RelationPropertyReference ref = this.relationReference;
                if (automaticDirection)
                {
                    // Forward is used when the component can be the source side of the relation,
                    // otherwise backward.
                    ref = isRelationApplicable(ic, this.relationReference.getRelationReference()) ? forward : backward;
                }
                related.addAll((Collection<IComponent>) ref.getValue((Entity) ic));
            }
        }
        return related;
    }
    
    /**
     * Determine whether the certain relation can be applied to the components
     *
     * @param  component  Component in the row
     * @param  reference  The relation reference in the relation column
     * @return True if the relation can be applied, otherwise false
     */
    private Boolean isRelationApplicable(IComponent component, RelationReference reference)
    {
        if (!reference.isUserDefinedRelation())
        {
            return matchesRelationClass(component, reference.getRelationClass());
        }
        // User defined relations -> determination only by the component, not the relation
        switch (reference.getRelationEnum())
        {
            case FederatedFloors:
                return component instanceof SBuildingStorey;
            case NearestSpaces:
                // FALLTHROUGH WANTED
            default:
                return true;
        }
    }

    /**
     * Validates whether the relation class is compatible with the provided component. In other words, the method checks
     * if the component could be connected to another component with the relation.
     * 
     * @param component The component
     * @param relationClass The relation class
     * @return true if the component may be connected and false otherwise
     */
    private static boolean matchesRelationClass(IComponent component, Class<?> relationClass)
    {
        // Relation classes not listed below match any component, so automatic direction resolves
        // them as forward.
        boolean matches = true;

        if (relationClass == HyperlinksTo.class)
        {
            matches = component instanceof Hyperlink;
        }
        else if (relationClass == SVoids.class || relationClass == SPartiallyVoids.class)
        {
            matches = component instanceof SOpening;
        }
        else if (relationClass == SFills.class)
        {
            matches = !(component instanceof SOpening);
        }
        else if (relationClass == SProvides.class)
        {
            matches = !(component instanceof SSpaceBoundary);
        }
        else if (relationClass == SBoundedBy.class)
        {
            matches = component instanceof SSpace;
        }
        else if (relationClass == Groups.class)
        {
            matches = component instanceof SGroup || component instanceof SSpace;
        }
        else if (relationClass == SContainsReferenced.class)
        {
            matches = component instanceof SSpace;
        }
        else if (relationClass == SOccupiesSpaces.class)
        {
            matches = !(component instanceof SSpace);
        }
        else if (relationClass == SContains.class)
        {
            matches = component instanceof SSpace 
                    || component instanceof SBuildingStorey
                    || component instanceof SSite
                    || component instanceof SBuilding; 
        }
        else if (relationClass == SServes.class)
        {
            matches = component instanceof SSystem;
        }
        else if (relationClass == SCoversElements.class)
        {
            matches = !(component instanceof SCovering);
        }
        return matches;
    }
    
    /**
     * Backwards compatibility. Older projects have the direction field set; convert it to
     * relationReference, defaulting to automatic.
     * If the relation class is HasDatabaseProperties, the relation reference uses the existing
     * user defined relation instead.
     *
     */
    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
    {
        is.defaultReadObject();
        if (this.relationReference == null)
        {
            Direction dir = Direction.AUTOMATIC;
            // A null direction means automatic, true means forward and false means backward.
            if (this.direction == null)
            {
                dir = Direction.AUTOMATIC;
            }
            else
            {
                dir = this.direction ? Direction.FORWARD : Direction.BACKWARD;
            }
            // A legacy HasDatabaseProperties relation class is mapped to the FederatedFloors user
            // defined relation. Other classes are looked up without a user defined relation.
            if (HasDatabaseProperties.class.equals(relationClass))
            {
                RelationReference relationReference = RelationReference.getRelationReference(
                        HasDatabaseProperties.class, UserDefinedRelations.FederatedFloors);
                this.relationReference = new RelationPropertyReference(relationReference, dir, false, relatedClass);
            }
            else
            {
                RelationReference relationReference = RelationReference.getRelationReference(this.relationClass, null);
                this.relationReference = new RelationPropertyReference(relationReference, dir, false, relatedClass);
            }
        }
        
    }

    /**
     * Writes the legacy fields, derived from the relation reference, for backwards compatibility.
     */
    @SuppressWarnings("unused")
    private void writeObject(ObjectOutputStream os) throws IOException
    {        
        // Initialize from RelationPropertyReference so that older versions can read the save files.
        initFromReference(getRelationReference());
        // This also writes relationReference itself. The legacy fields have just been refreshed
        // from it, so both stay consistent in the stream.
        os.defaultWriteObject();
    }
}
