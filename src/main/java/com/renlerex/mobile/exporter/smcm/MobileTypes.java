/*
 * Maps entity classes to the MbType descriptors used by the mobile export. The private constructor
 * walks the given entities and builds the dynamic map, with one entry per concrete class holding
 * its simple name, localized name, IFC enum name and no properties. create then fills the static
 * map with nine fixed project, spatial, group, system and zone classes, and only the site type
 * among them gets properties. getType looks in the static map first and falls back to the dynamic
 * one, so a class present in both resolves to its static type. staticTypes stays null until create
 * assigns it.
 */
package com.renlerex.mobile.exporter.smcm;

import com.renlerex.mobile.exporter.type.MbType;
import com.renlerex.mobile.exporter.type.MbTypeProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SAngleMeasure;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionCircuit;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.smc.api.ifc.IfcEntityType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Types supported by the Navigate & Collaborate (Mobile) format. The types are defined in a
 * single location for reuse in all places.
 *
 * On implementation, add any extra properties to {@code propertiesFor} method with a descriptive
 * comment regarding the need for that property.
 */
public final class MobileTypes {

    /**
     * Static types, i.e. the basic pre-defined ones.
     */
    private Map<Class<? extends SEntity>, MbType> staticTypes;
    /**
     * Constructed types.
     */
    private Map<Class<? extends SEntity>, MbType> dynamicTypes;

    /**
     * Each site property casts the entity to SSite, so calling it for any other entity throws;
     * MbTypeProperty.extractJSONValue turns that exception into a JSON null.
     */
    private final MbTypeProperty elevationProperty = MbTypeProperty.ofDouble("elevation", "RefElevation", site -> ((SSite) site).getElevationProperty().getDoubleValue());
    /**
     * Latitude and longitude go through toDecimalDegrees, which returns null for a missing
     * measure; ofDouble then receives a null Double, which Jackson's numberNode turns into a JSON
     * null.
     */
    private final MbTypeProperty latitudeProperty = MbTypeProperty.ofDouble("latitude", "RefLatitude", site -> {
        SAngleMeasure measure = ((SSite) site).getLatitudeProperty().getValue();
        return toDecimalDegrees(measure);
    });
    private final MbTypeProperty longitudeProperty = MbTypeProperty.ofDouble("longitude", "RefLongitude", site -> {
        SAngleMeasure measure = ((SSite) site).getLongitudeProperty().getValue();
        return toDecimalDegrees(measure);
    });

    private MobileTypes(List<SEntity> entities) {
        Map<Class<? extends SEntity>, MbType> classMap = new HashMap<>();

        for (SEntity entity : entities) {
            Optional<IfcEntityType> ifcEntityType = entity.getIfcEntityType();
            Class<? extends SEntity> entClass = entity.getClass();

            // The IFC type falls back to an empty string when the entity reports none.
            String className = entClass.getSimpleName();
            String displayName = entity.getLocalizedClassName();
            String ifcType = ifcEntityType.map(Enum::name).orElse("");

            // Several entities of the same class overwrite each other's entry, so the last one in
            // the list decides the display name and IFC type.
            classMap.put(entClass, new MbType(className, displayName, ifcType, List.of()));
        }

        dynamicTypes = classMap;
    }

    /**
     * The static map is built after construction because propertiesFor is an instance method that
     * reads the site property fields.
     */
    public static MobileTypes create(List<SEntity> entities) {
        var typeService = new MobileTypes(entities);

        typeService.staticTypes = Map.ofEntries(
                Map.entry(SProject.class, new MbType(SProject.class.getSimpleName(), SEntity.getLocalizedClassName(SProject.class), "IfcProject", typeService.propertiesFor(SProject.class))),
                Map.entry(SSite.class, new MbType(SSite.class.getSimpleName(), SEntity.getLocalizedClassName(SSite.class), "IfcSite", typeService.propertiesFor(SSite.class))),
                Map.entry(SBuilding.class, new MbType(SBuilding.class.getSimpleName(), SEntity.getLocalizedClassName(SBuilding.class), "IfcBuilding", typeService.propertiesFor(SBuilding.class))),
                Map.entry(SBuildingStorey.class, new MbType(SBuildingStorey.class.getSimpleName(), SEntity.getLocalizedClassName(SBuildingStorey.class), "IfcBuildingStorey", typeService.propertiesFor(SBuildingStorey.class))),

                Map.entry(SGroup.class, new MbType(SGroup.class.getSimpleName(), SEntity.getLocalizedClassName(SGroup.class), "IfcGroup", typeService.propertiesFor(SGroup.class))),
                Map.entry(SSystem.class, new MbType(SSystem.class.getSimpleName(), SEntity.getLocalizedClassName(SSystem.class), "IfcSystem", typeService.propertiesFor(SSystem.class))),
                Map.entry(SDistributionSystem.class, new MbType(SDistributionSystem.class.getSimpleName(), SEntity.getLocalizedClassName(SDistributionSystem.class), "IfcDistributionSystem", typeService.propertiesFor(SDistributionSystem.class))),
                Map.entry(SDistributionCircuit.class, new MbType(SDistributionCircuit.class.getSimpleName(), SEntity.getLocalizedClassName(SDistributionCircuit.class), "IfcDistributionCircuit", typeService.propertiesFor(SDistributionCircuit.class))),

                Map.entry(SZone.class, new MbType(SZone.class.getSimpleName(), SEntity.getLocalizedClassName(SZone.class), "IfcZone", typeService.propertiesFor(SZone.class)))
        );

        return typeService;
    }

    /**
     * Returns elevation, latitude and longitude, in that order, for SSite or any subclass of it,
     * and an immutable empty list for every other class.
     */
    private List<MbTypeProperty> propertiesFor(Class<? extends SEntity> entityType) {
        // Latitude, Longitude and elevation only relevant for sites

        if (SSite.class.isAssignableFrom(entityType)) {
            return List.of(elevationProperty, latitudeProperty, longitudeProperty);
        }

        return List.of();
    }

    /**
     * Retrieves a type for a given entity class. Acceptable classes are not inheritance based, but
     * are supported explicitly by the writer.
     */
    public Optional<MbType> getType(Class<? extends SEntity> entityClass) {
        // Try to find a type, static ones first
        if (staticTypes.containsKey(entityClass)) {
            // A class found in the static map wins over a dynamic entry for the same class.
            return Optional.ofNullable(staticTypes.get(entityClass));
        }

        if (dynamicTypes.containsKey(entityClass)) {
            return Optional.of(dynamicTypes.get(entityClass));
        }

        return Optional.empty();
    }

    // Transforms an angle measure to decimal degrees.
    private Double toDecimalDegrees(SAngleMeasure angleMeasure) {
        // A null measure yields null rather than zero, so a missing coordinate does not turn into
        // 0 degrees.
        if (angleMeasure == null) {
            return null;
        }

        // Minutes, seconds and millionths of a second are scaled to degrees; for example 60
        // degrees, 30 minutes and 36 seconds give 60 + 0.5 + 0.01 = 60.51. The divisor 3600000000
        // is 3600 seconds times one million and needs a long literal because it exceeds the int
        // range.
        return angleMeasure.getDegrees() + (angleMeasure.getMinutes() / 60.0)
                + (angleMeasure.getSeconds() / 3600.0)
                + (angleMeasure.getMillionthSecond() / (double) 3600000000L);
    }
}
