package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.compartmentationplugin.ui.QuantityTypes;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class gives access to the properties that are present in a product model. It is also responsible
 * for the discovery of the properties available for each class of Entity within the product model.
 **/
@ExtensionInterface
@SuppressFBWarnings(
        value = "PMB_POSSIBLE_MEMORY_BLOAT",
        justification = "SAMPLE_ENTITIES will only grow to the number of declared classes")
public final class PropertyAccessor
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /*
     * Bounding box properties, added to every class that is not a container class.
     */
    private static final List<PropertyReference> boundingBoxReferences = Arrays.asList(
            new DoubleIdentificationPropertyReference(
                    IdentificationType.BOUNDING_BOX_LENGTH, 1),
            new DoubleIdentificationPropertyReference(
                    IdentificationType.BOUNDING_BOX_WIDTH, 1),
            new DoubleIdentificationPropertyReference(
                    IdentificationType.BOUNDING_BOX_HEIGHT, 1));

    /*
     * Sample entity container. Holds one created instance per entity class for classes that have
     * no entity in the current model.
     */
    private static final HashMap<Class<?>, Entity> sampleEntities = new HashMap<>();

    // Reference cache used to store the lists of existing property references for a given entity class.
    private final HashMap<Class<?>, PropertyReference[]> propertyReferenceCache = new HashMap<>();

    /**
     * Returns a list of property references associated with the given entity class.
     * 
     * If a list of property references is found from the propertyReferenceCache, then that list is
     * returned. If not, then a list of property references is created for the given entity class by using
     * createPropertyReferences(entityClass). This newly created list is added to propertyReferenceCache
     * and sorted by the PropertyReference class' toString-method before returning.
     * 
     * @param entityClass
     *            the entityClass, whose property references are returned
     * @return a list of property references
     */
    public PropertyReference[] getProperties(Class<? extends Entity> entityClass)
    {
        // The cached array itself is returned, so every caller for the same class shares one
        // instance. A caller that changes its entries changes them for all later callers.
        PropertyReference[] references = propertyReferenceCache.get(entityClass);

        if (references == null)
        {
            references = createPropertyReferences(entityClass);
            // Sorting happens before the array is stored, so every cached array is already in
            // comparator order.
            Arrays.sort(references, StringUtils.getToStringComparator());
            propertyReferenceCache.put(entityClass, references);
        }

        return references;
    }


    /**
     * The class is compared with ==, so subclasses of SSpace get none of these boundary area
     * references.
     */
    private void addSpaceReferences(Class<?> clazz, Collection<PropertyReference> references)
    {
        /*
         * Space boundary areas are added only to spaces.
         */
        if (SSpace.class == clazz)
        {
            references.add(new IdentificationPropertyReference(IdentificationType.WALL_SPACE_BOUNDARY_AREA));
            references.add(new IdentificationPropertyReference(IdentificationType.REF_PERIMETER_NET_AREA));
            references.add(new IdentificationPropertyReference(IdentificationType.COLUMN_SPACE_BOUNDARY_AREA));
            references.add(new IdentificationPropertyReference(IdentificationType.BEAM_SPACE_BOUNDARY_AREA));
            references.add(new IdentificationPropertyReference(IdentificationType.FLOOR_SPACE_BOUNDARY_AREA));
            references.add(new IdentificationPropertyReference(IdentificationType.CEILING_SPACE_BOUNDARY_AREA));
        }
    }


    /**
     * Collection identifications are skipped. A reference that equals one already in the list is
     * not added again.
     */
    protected void addIdentificatioReferences(Class<?> classToAdd, Collection<PropertyReference> referenceList)
    {
        IdentificationType[] identifications = IdentificationType.getTypes(classToAdd);

        for (IdentificationType identification : identifications)
        {
            if (!identification.isCollection())
            {
                IdentificationPropertyReference reference = new IdentificationPropertyReference(identification);
                if (!referenceList.contains(reference))
                {
                    referenceList.add(reference);
                }
            }
        }
    }


    /**
     * Numeric location identifications that are not areas become double references with the value
     * 1. Areas and non-numeric ones stay plain identification references. The contains check is
     * called on the non-null new reference, so the leading null entry in the list does not disturb
     * it.
     */
    private void addLocationReferences(Class<?> classToAdd, Collection<PropertyReference> referenceList)
    {
        IdentificationType[] locationIdentifications = IdentificationType.getLocationTypes(classToAdd);

        for (IdentificationType identification : locationIdentifications)
        {
            if (!identification.isCollection())
            {
                AbstractPropertyReference reference = null;
                if (identification.isNumber() && !identification.isArea())
                {
                    reference = new DoubleIdentificationPropertyReference(identification, 1);
                }
                else
                {
                    reference = new IdentificationPropertyReference(identification);
                }

                if (!referenceList.contains(reference))
                {
                    referenceList.add(reference);
                }
            }
        }
    }


    /**
     * A real entity from the current model is preferred. Otherwise one instance per class is built
     * through the no-argument constructor and kept in the static map, which is never cleared. The
     * result is null when there is no model entity and construction fails.
     */
    static Entity getSampleEntity(Class<? extends Entity> clazz)
    {
        Model m = ProductModelHandlingPlugin.getInstance() != null
                ? ProductModelHandlingPlugin.getInstance().getCurrentModel()
                : null;

        Entity e = (m != null) ? m.find(clazz) : null;

        if (e == null)
        {
            e = sampleEntities.get(clazz);
            if (e == null)
            {
                try
                {
                    e = clazz.getDeclaredConstructor().newInstance();
                    // Only successful instances are cached, so a class that cannot be built is
                    // tried again on every call.
                    sampleEntities.put(clazz, e);
                }
                catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                        | InvocationTargetException ie)
                {
                    logger.error("Unable to initialize an instance of class {}", clazz, ie);
                }
            }
        }
        return e;
    }

    private PropertyReference[] createPropertyReferences(Class<? extends Entity> entityClass)
    {
        // The leading null stays in the returned array. Everything that iterates getProperties
        // results must therefore tolerate a null entry.
        List<PropertyReference> referenceList = new ArrayList<>();
        // Leading empty entry
        referenceList.add(null);

        // Add identifications
        addIdentificatioReferences(entityClass, referenceList);

        addLocationReferences(entityClass, referenceList);

        // Add quantities
        if (entityClass == Entity.class)
        {
            // For the base Entity class, quantity names are taken from QuantityTypes. Names
            // starting with IdentificationType.BOUNDING are dropped, so bounding box entries only
            // come from boundingBoxReferences below.
            Arrays.stream(QuantityTypes.getValues())
                    .filter(s -> !s.startsWith("IdentificationType.BOUNDING"))
                    .forEach(name -> referenceList.add(new DoublePropertyReference(name, Entity.class)));
        }
        else
        {
            // For other classes, quantities are read from a sample entity. Only DoubleProperty
            // quantities become references, and every other property type is skipped.
            Entity entity = getSampleEntity(entityClass);
            Property[] quantityProps =
                    ComponentViewerPlugin.getInstance().getViewFactory().getQuantityProperties(entity);

            for (Property quantityProp : quantityProps)
            {
                String propertyName = quantityProp.getName();
                try
                {
                    if (quantityProp instanceof DoubleProperty)
                    {
                        referenceList.add(new DoublePropertyReference(propertyName, entityClass,
                                ((DoubleProperty)quantityProp).getQuantityType()));
                    }
                }
                catch (SecurityException se)
                {
                    logger.error("Unable to access property for field {} and class {}",
                            new Object[] {propertyName, entityClass, se});
                }
            }
        }

        // Container classes get no bounding box references. The same three static reference
        // objects are added to the list of every non-container class.
        if (!Arrays.asList(BuildingIndustryDomains.getContainerClasses()).contains(entityClass))
        {
            referenceList.addAll(boundingBoxReferences);
        }

        // Space references are appended without a duplicate check. Their final position comes from
        // the sort in getProperties.
        addSpaceReferences(entityClass, referenceList);

        return referenceList.toArray(new PropertyReference[0]);
    }


    /**
     * This only reaches classes already in the cache. The null entry and non-discrete references
     * are passed over by the instanceof check.
     */
    public void resetDiscretePropertyValues()
    {
        for (PropertyReference[] property : propertyReferenceCache.values())
        {
            for (PropertyReference propertyReference : property)
            {
                if (propertyReference instanceof DiscretePropertyReference)
                {
                    ((DiscretePropertyReference)propertyReference).resetTargetValues();
                }
            }
        }
    }
}
