/*
 * Builds a fixed catalogue of data source requirements. Each one is a list of typed column
 * references (data type, localized label, key, position and an optional unit) plus a localized
 * name and a readable name. Labels and names are looked up through localize, which loads one
 * resource bundle on first use while the static constants are being created. Every construction
 * takes the next value of a shared static counter as its index, so the constants get 0 to 18 in
 * declaration order. Equality, hashing and deserialization all work through that index.
 * allRequirements lists the constants in the same order so readResolve can hand back the shared
 * instance.
 */
package com.renlerex.constraints.construction;

import com.renlerex.saf.plugins.externaldataplugin.ColumnDataTypes;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DefaultColumnReference;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

/**
 * Subclass of {@link DataSourceRequirement}. This class is used to differentiate between different data source
 * requirements, even though they might have the same type names and columns.
 *
 * @see DataSourceRequirement
 */
@ExtensionInterface
public class DataSourceRequirements
        extends
        DataSourceRequirement
{
    /**
     * Kept fixed so that streams written earlier still deserialize. The serialized state includes
     * the non-static index field, which readResolve later maps back to a shared constant. Changing
     * this value makes previously stored instances fail to load with an InvalidClassException
     * instead of resolving to their constants.
     */
    private static final long serialVersionUID = 3772976778556883461L;
    /**
     * Cached bundle, filled lazily by localize. It is declared above every constant, and static
     * initializers run in textual order, so its null assignment happens before the first constant
     * calls localize. If it were placed after the constants, that assignment would run last and
     * discard the bundle loaded while they were built, forcing another load on the next call.
     */
    private static ResourceBundle resourceBundle = null;
    /**
     * This data source requirement can be used to get Base Properties of spaces.
     */
    static public final DataSourceRequirements SPACE_LIST = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("BUILDING_STOREY_STRING"), "BuildingStorey", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_CLASSI_STRING"), "SpaceClassi", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_TYPE_STRING"), "SpaceType", 2, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING"), "SpaceName", 3, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING, localize("IDENTIFIER_STRING"),
                                            "Identifier", 4, null),
                                    new DefaultColumnReference(ColumnDataTypes.INTEGER, localize("COUNT_STRING"),
                                            "Count", 5, null),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("TARGET_AREA_STRING"), "TargetArea", 6,
                                            AreaUnitType.SQUARE_METER),
                                    new DefaultColumnReference(ColumnDataTypes.PERCENTAGE,
                                            localize("TOLERANCE_STRING"), "Tolerance", 7, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("IS_NEAR_TYPE_STRING"), "IsNearType", 8, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("IS_NEAR_NAME_STRING"), "IsNearName", 9, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("IS_NEAR_NUMBER_STRING"), "IsNearNumber", 10, null) },
            localize("SPACE_LIST_STRING"), "Space List");

    /**
     * This data source requirements allows to set the group-type relations
     *
     */
    static public final DataSourceRequirements SPACETYPES_IN_GROUP = new DataSourceRequirements(new ColumnReference[] {
            new DefaultColumnReference(ColumnDataTypes.STRING, localize("SPACE_GROUP_TYPE_STRING"), "SpaceGroupType", 0,
                    null),
            new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE_GROUP_NAME_STRING"), "SpaceGroupName", 1, null),
            new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE_GROUP_NUMBER_STRING"), "SpaceGroupNumber", 2, null),
            new DefaultColumnReference(ColumnDataTypes.STRING, localize("SPACE_TYPE_STRING"), "SpaceType", 3, null),
            new DefaultColumnReference(ColumnDataTypes.STRING, localize("SPACE_NAME_STRING"), "SpaceName", 4, null),
            new DefaultColumnReference(ColumnDataTypes.STRING, localize("SPACE_NUMBER_STRING"), "SpaceNumber", 5, null),
            new DefaultColumnReference(ColumnDataTypes.INTEGER, localize("SPACE_COUNT"), "Count", 6, null) },
            localize("SPACETYPES_IN_GROUP_STRING"), "Space Group Containment");

    /**
     * This data source requirement can be used to read light opening areas.
     */
    static public final DataSourceRequirements LIGHT_OPENING_AREAS = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("WINDOW_DOOR_CLASSIFICATION_NAME"), "classificationName", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.LENGTH, localize("WIDTH"), "Width", 1,
                                            LengthUnitType.METER),
                                    new DefaultColumnReference(ColumnDataTypes.LENGTH, localize("HEIGHT"), "Height", 2,
                                            LengthUnitType.METER),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("LIGHT_OPENING_AREA"), "LightOpeningArea", 3,
                                            AreaUnitType.SQUARE_METER) },
            localize("LIGHT_OPENING_AREAS_STRING"), "Light Opening Areas");

    /**
     * This data source requirement should be used to identify fire resisting component types.
     */
    static public final DataSourceRequirements FIRE_RESISTING_COMPONENT_TYPES = new DataSourceRequirements(
            new ColumnReference[] {
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("FIRE_RESISTING_WALL_TYPES_STRING"), "FireResistingWallTypes", 0, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("FIRE_RESISTING_DOOR_TYPES_STRING"), "FireResistingDoorTypes", 1, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("FIRE_RESISTING_WINDOW_TYPES_STRING"), "FireResistingWindiowTypes", 2, null) },
            localize("FIRE_RESISTING_COMPONENT_TYPES_STRING"), "FireResistingComponentTypes");

    /**
     * This data source requirement should be used to identify the maximum fire compartment areas allowed
     * by different usage types, with and without sprinklers.
     */
    static public final DataSourceRequirements FIRE_COMPARTMENT_AREAS = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("BUILDING_FIRE_CLASS_STRING"), "BuildingFireClass", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("FIRE_COMPARTMENT_USAGE_TYPE_STRING"), "FireCompartmentUsageType",
                                            1, null),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("NOT_SPRINKLERED_FIRE_COMPARTMENT_AREA_STRING"),
                                            "NotSprinkleredFireCompartmentArea", 2, AreaUnitType.SQUARE_METER),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("SPRINKLERED_FIRE_COMPARTMENT_AREA_STRING"),
                                            "SprinkleredFireCompartmentArea", 3, AreaUnitType.SQUARE_METER) },
            localize("FIRE_COMPARTMENT_AREAS_STRING"), "FireCompartmentAreas");

    /**
     * This data source requirement should be used to identify general requirements related to the length of escape
     * route, start points of several escape routes, area per occupant and number of escape routes for different
     * space usage types.
     *
     */
    static public final DataSourceRequirements ESCPAPE_ROUTE_GENERAL_REQUIREMENTS = new DataSourceRequirements(
            new ColumnReference[] {
                    new DefaultColumnReference(ColumnDataTypes.STRING, localize("USAGE_STRING"), "Usage", 0, null),
                    new DefaultColumnReference(ColumnDataTypes.LENGTH,
                            localize("ROUTE_LENGTH_STRING"), "RouteLength", 1,
                            LengthUnitType.METER),
                    new DefaultColumnReference(ColumnDataTypes.AREA,
                            localize("AREA_PER_OCCUPANT_STRING"), "AreaPerOccupant", 2,
                            AreaUnitType.SQUARE_METER),
                    new DefaultColumnReference(ColumnDataTypes.INTEGER,
                            localize("ROUTE_COUNT_STRING"), "RouteCount", 3, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("START_POINT_STRING"), "RouteStartPoint", 4, null) },
            localize("ESCAPE_ROUTE_GENERAL_REQUIREMENTS_STRING"), "Escape Route General Requirements");

    /**
     * This data source requirement should be used to set allowed construction types and layers for different
     * component types.
     */
    static public final DataSourceRequirements ALLOWED_CONSTRUCTION_TYPES_AND_LAYERS = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("COMPONENT_TYPE_STRING"), "ComponentType", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("CONSTRUCTION_TYPE_STRING"), "ConstructionType", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING, localize("LAYER_STRING"),
                                            "LayerName", 2, null) },
            localize("ALLOWED_CONSTRUCTION_TYPES_AND_LAYERS_STRING"), "AllowedTypesAndLayers");

    /**
     * This data source requirement should be used to specify the allowed minimum and allowed maximum area of a certain
     * space type.
     */
    static public final DataSourceRequirements SPACE_LIMIT_AREAS = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE_CLASSI_STRING"), "SpaceClassification", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_TYPE_STRING"), "SpaceType", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING"), "SpaceName", 2, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NUMBER_STRING"), "SpaceNumber", 3, null),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("MIN_AREA_STRING"), "MinimumArea", 4,
                                            AreaUnitType.SQUARE_METER),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("MAX_AREA_STRING"), "MaximumArea", 5,
                                            AreaUnitType.SQUARE_METER) },
            localize("SPACE_LIMIT_AREAS_STRING"), "SpaceLimitAreas");

    /**
     * This data source requirement should be used to specify the spaces that are ignored.
     */
    static public final DataSourceRequirements IGNORED_SPACES = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE_CLASSI_STRING"), "SpaceClassification", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_TYPE_STRING"), "SpaceType", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING"), "SpaceName", 2, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NUMBER_STRING"), "SpaceNumber", 3, null) },
            localize("IGNORED_SPACE_LIST_STRING"), "IgnoredSpaces");

    /**
     * This data source requirement should be used to specify escape route minimum widths.
     */
    static public final DataSourceRequirements ESCAPE_ROUTE_MINIMUM_WIDTHS = new DataSourceRequirements(
            new ColumnReference[] {
                    new DefaultColumnReference(ColumnDataTypes.INTEGER, localize("OCCUPANTS_STRING"), "Occupants", 0,
                            null),
                    new DefaultColumnReference(ColumnDataTypes.LENGTH,
                            localize("TOTAL_DOOR_WIDTH_STRING"), "TotalDoorsWidth", 1, LengthUnitType.METER),
                    new DefaultColumnReference(ColumnDataTypes.LENGTH,
                            localize("TOTAL_PASSAGEWAY_WIDTH_STRING"), "TotalPassagewayWidth", 2, LengthUnitType.METER),
                    new DefaultColumnReference(ColumnDataTypes.LENGTH,
                            localize("MIN_DOOR_WIDTH_STRING"), "MinDoorWidth", 3, LengthUnitType.METER),
                    new DefaultColumnReference(ColumnDataTypes.LENGTH,
                            localize("MIN_PASSAGEWAY_WIDTH_STRING"), "MinPassagewayWidth", 4,
                            LengthUnitType.METER) },
            localize("MINIMUM_ESCAPE_ROUTE_WIDTH_STRING"), "Escape Route Minimum Widths");

    /**
     * This data source requirement should be used to specify allowed room type names for space types.
     */
    static public final DataSourceRequirements ALLOWED_SPACE_TYPES_AND_NAMES = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE_TYPE_STRING"), "SpaceType", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING"), "SpaceName", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NUMBER_STRING"), "SpaceNumber", 2, null) },
            localize("ALLOWED_SPACE_TYPES_AND_NAMES_STRING"), "Allowed space types and names");

    /**
     * This data source requirement should be used to specify the wall-door and wall-window component types pairs, from
     * which option user can select from
     *
     */
    static public final DataSourceRequirements FILLED_COMPONENETS_TYPE_LIST = new DataSourceRequirements(
            new ColumnReference[] {
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("FILLED_COMPONENETS_TYPE_STRING"), "FilledType", 0, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("FILLED_COMPONENETS_CONSTRUCTION_TYPE_STRING"), "FilledConstructionType", 1,
                            null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("FILL_COMPONENETS_TYPE_STRING"), "FilledType", 2, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("FILL_COMPONENETS_CONSTRUCTION_TYPE_STRING"), "FilledConstructionType", 3,
                            null) },
            localize("FILLED_COMPONENETS_TYPE_LIST_STRING"), "Filled component types list");

    /**
     * This data source requirement can be used to specify total space areas in floors.
     */
    static public final DataSourceRequirements SPACE_AREAS_IN_BUILDING_STOREYS = new DataSourceRequirements(
            new ColumnReference[] {
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("BUILDING_STOREY_STRING"), "Floor", 0, null),
                    new DefaultColumnReference(ColumnDataTypes.AREA, localize("MIN_AREA_STRING"),
                            "Min Area", 1, AreaUnitType.SQUARE_METER),
                    new DefaultColumnReference(ColumnDataTypes.AREA, localize("MAX_AREA_STRING"), "Max Area", 2,
                            AreaUnitType.SQUARE_METER) },
            localize("SPACE_AREAS_IN_BUILDING_STOREYS_STRING"), "Total space areas in floors");

    /**
     * This data source requirement can be used to specify required property sets for components.
     */
    static public final DataSourceRequirements REQUIRED_PROPERTYSETS = new DataSourceRequirements(
            new ColumnReference[] {
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("COMPONENT_TYPE_STRING"), "ComponentType", 0, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("PROPERTY_SET_STRING"), "PropertySet", 1, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING, localize("PROPERTY_STRING"), "Property", 2,
                            null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("VALUE_EXISTS_STRING"), "ValueExists", 3, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("VALUE_TYPE_STRING"), "ValueType", 4, null),
                    new DefaultColumnReference(ColumnDataTypes.COLOR, localize("COLOR_STRING"), "Color", 5,
                            null),
                    new DefaultColumnReference(ColumnDataTypes.BOOLEAN,
                            localize("VISUALIZE_ONLY_STRING"), "VisualizeOnly", 6, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("STRING_VALUES_STRING"), "StringValues", 7, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING, localize("UNIT_STRING"), "Unit", 8,
                            null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("OPERATOR_STRING"), "Operator", 9, null),
                    new DefaultColumnReference(ColumnDataTypes.NUMBER, localize("VALUE_STRING"),
                            "NumericValue", 10, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("OPERATOR2_STRING"), "Operator2", 11, null),
                    new DefaultColumnReference(ColumnDataTypes.NUMBER, localize("VALUE2_STRING"),
                            "NumericValue2", 12, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING,
                            localize("DIVIDED_BY_STRING"), "DividedBy", 13, null) },
            localize("REQUIRED_PROPERTY_SETS_STRING"), "RequiredPropertySets");

    /**
     * This data source requirements allows to set minimum and maximum dimensions for components
     */
    static final public DataSourceRequirements COMPONENT_DIMENSIONS = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("COMPONENT_TYPE_STRING"), "ComponentType", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("PROPERTY_NAME_STRING"), "PropertyName", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("OPERATOR_STRING"), "Operator", 2, null),
                                    new DefaultColumnReference(ColumnDataTypes.LENGTH,
                                            localize("LENGTH_VALUE_STRING"), "Length", 3, LengthUnitType.MILLIMETER),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("AREA_VALUE_STRING"), "Area", 4, AreaUnitType.SQUARE_METER),
                                    new DefaultColumnReference(ColumnDataTypes.VOLUME,
                                            localize("VOLUME_VALUE_STRING"), "Volume", 5, VolumeUnitType.CUBIC_METER),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("CONSTRUCTION_TYPE_STRING"), "ConstructionType", 6, null) },
            localize("COMPONENT_DIMENSIONS_STRING"), "ComponentDimensions");

    /**
     * This data source requirements allows to set the acceptable values/ numeric range for chosen property of chosen
     * component type
     */
    static final public DataSourceRequirements COMPONENT_PROPERY_VALUES = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("COMPONENT_TYPE_STRING"), "ComponentType", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING, localize("PROPERTY_STRING"),
                                            "Property", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("ACCEPTABLE_VALUES_STRING"), "ValueType", 2, null) },
            localize("COMPONENT_PROPERY_VALUES_STRING"), "AllowedPropertyValues");

    /**
     * This data source requirements allows to set the minimum and maximum required number of components inside the
     * chosen space
     */
    static final public DataSourceRequirements REQUIRED_COMPONENTS_IN_SPACE = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE"), "Space", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_TYPE_STRING"), "SpaceType", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING"), "SpaceName", 2, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NUMBER_STRING"), "SpaceNumber", 3, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("COMPONENT_TYPE_STRING"), "ComponentType", 4, null),
                                    new DefaultColumnReference(ColumnDataTypes.INTEGER,
                                            localize("MIN_COUNT_STRING"), "MinCount", 5, null),
                                    new DefaultColumnReference(ColumnDataTypes.INTEGER,
                                            localize("MAX_COUNT_STRING"), "MaxCount", 6, null) },
            localize("REQUIRED_NUMBER_OF_COMPONENTS"), "NumberOfComponentsInSpace");

    /**
     * This data source requirements allows to set minimum amount of certain space types and minimum total space target
     * area and allowed tolerance
     */
    static final public DataSourceRequirements SPACE_REQUIREMENT = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE_CLASSI_STRING"), "SpaceClassi", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_TYPE_STRING"), "SpaceType", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING"), "SpaceName", 2, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NUMBER_STRING"), "SpaceNumber", 3, null),
                                    new DefaultColumnReference(ColumnDataTypes.INTEGER,
                                             localize("COUNT_STRING"), "Count", 4, null),
                                    new DefaultColumnReference(ColumnDataTypes.AREA,
                                            localize("TARGET_AREA_STRING"), "TargetArea", 5, AreaUnitType.SQUARE_METER),
                                    new DefaultColumnReference(ColumnDataTypes.PERCENTAGE,
                                             localize("TOLERANCE_STRING"), "Tolerance", 6, null) },
            localize("SPACE_REQUIREMENT"), "NumberOfSpacesWithRequiredTypeAndSize");
    
    /**
     * This data source requirement describes pairs of spaces.
     */
    static final public DataSourceRequirements SPACE_DISTANCES = new DataSourceRequirements(
            new ColumnReference[] { new DefaultColumnReference(ColumnDataTypes.STRING,
                    localize("SPACE_CLASSIFICATION_1"), "SpaceClassification1", 0, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_TYPE_STRING_1"), "SpaceType1", 1, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING_1"), "SpaceName1", 2, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NUMBER_STRING_1"), "SpaceNumber1", 3, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                             localize("SPACE_CLASSIFICATION_2"), "SpaceClassification2", 4, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_TYPE_STRING_2"), "SpaceType2", 5, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NAME_STRING_2"), "SpaceName2", 6, null),
                                    new DefaultColumnReference(ColumnDataTypes.STRING,
                                            localize("SPACE_NUMBER_STRING_2"), "SpaceNumber2", 7, null) },
            localize("SPACE_DISTANCES"), "NumberOfSpacesWithRequiredTypeAndSize");

    
    /**
     * Lookup table from index to shared instance, read only by readResolve. Entry i must be the
     * constant whose index is i. That holds because the entries follow the declaration order and
     * the counter starts at 0: SPACE_LIST is entry 0 with index 0, and SPACE_DISTANCES is entry 18
     * with index 18. The table must stay below every constant, since an earlier position would
     * capture nulls during static initialization. A new constant needs an entry here at the
     * position matching its creation order.
     */
    private static final DataSourceRequirements[] allRequirements = new DataSourceRequirements[] { SPACE_LIST,
                                                                                                   SPACETYPES_IN_GROUP,
                                                                                                   LIGHT_OPENING_AREAS,
                                                                                                   FIRE_RESISTING_COMPONENT_TYPES,
                                                                                                   FIRE_COMPARTMENT_AREAS,
                                                                                                   ESCPAPE_ROUTE_GENERAL_REQUIREMENTS,
                                                                                                   ALLOWED_CONSTRUCTION_TYPES_AND_LAYERS,
                                                                                                   SPACE_LIMIT_AREAS,
                                                                                                   IGNORED_SPACES,
                                                                                                   ESCAPE_ROUTE_MINIMUM_WIDTHS,
                                                                                                   ALLOWED_SPACE_TYPES_AND_NAMES,
                                                                                                   FILLED_COMPONENETS_TYPE_LIST,
                                                                                                   SPACE_AREAS_IN_BUILDING_STOREYS,
                                                                                                   REQUIRED_PROPERTYSETS,
                                                                                                   COMPONENT_DIMENSIONS,
                                                                                                   COMPONENT_PROPERY_VALUES,
                                                                                                   REQUIRED_COMPONENTS_IN_SPACE,
                                                                                                   SPACE_REQUIREMENT,
                                                                                                   SPACE_DISTANCES
                                                                                                   };

    /**
     * Position of this instance in creation order, and the only value equals and hashCode compare.
     * The 0 comes from the field initializer, which runs after the superclass constructor and
     * before the constructor body. The constructor then always replaces it with the counter value.
     */
    private int                    index  = 0;
    /**
     * Number of instances created so far. It starts at the default 0 and has no initializer, so
     * nothing resets it after the constants are built. Because each constructor call takes the
     * next value, a constant's index depends on how many instances were created before it.
     * Inserting a constant in the middle shifts the index of every later one, so a stream written
     * before the change would resolve to a different constant. Subclass instances built through
     * the protected constructor draw from the same counter and get 19 and above.
     */
    private static int             instanceCounter;

    /**
     * Returns the text for key from the bundle, loading the bundle first if no earlier call has
     * done so. It runs from the static initializers of the constants, so a failure here, such as a
     * missing bundle or key raising MissingResourceException, surfaces as a failure to initialize
     * the whole class. It is package-private, so other classes in this package share the same
     * cached bundle and locale.
     */
    static String localize(String key)
    {
        // Loads only once: the first constant's first label triggers the load, and every later
        // call reuses the cached bundle. The locale is fixed at that moment, so changing the
        // default locale afterwards does not change the text returned by later calls.
        if (resourceBundle == null) {
            // Base name plus the current default locale. getBundle picks the closest
            // locale-specific variant and falls back to the base bundle when none matches. The
            // search goes through the class loader that loaded ConstraintUtils, not the caller's.
            // If no bundle is found at all, getBundle raises MissingResourceException.
            resourceBundle = ResourceBundle.getBundle(
                    "com.renlerex.constraints.construction.res.DataSourceRequirements",
                    Locale.getDefault(),
                    ConstraintUtils.class.getClassLoader()
                    );
        }
        // getString raises MissingResourceException when the key is absent from the bundle and its
        // parent chain, and ClassCastException when the entry is not a String. Neither is caught
        // here, so it reaches the caller directly, which during static initialization means the
        // constant being built is never created.
        return resourceBundle.getString(key);
    }

    /**
     * Consistent with equals: both look at index alone, so equal objects always share a hash code,
     * and instances can serve as keys in hash-based collections.
     */
    @Override
    public int hashCode()
    {
        // Objects.hashCode boxes the int into an Integer whose hash is the value itself. So
        // SPACE_LIST hashes to 0, COMPONENT_DIMENSIONS to 14 and SPACE_DISTANCES to 18, and the
        // nineteen constants never collide. Column references and names play no part in the hash.
        return Objects.hashCode(this.index);
    }

    /**
     * Two requirements are equal exactly when their indexes match, whatever their columns and
     * names hold. This keeps apart instances built from identical arguments, since each
     * construction takes a new index. The superclass state is not compared.
     */
    @Override
    public boolean equals(Object o)
    {
        // Fast path for the common case of comparing a constant with itself.
        if (this == o)
            return true;

        // A null argument is unequal, as the equals contract requires. The instanceof test below
        // would also reject null, so this check only makes that case explicit.
        if (o == null)
            return false;

        // instanceof also accepts subclasses, so a subclass instance is compared by index like the
        // constants are. Any other type, including a plain DataSourceRequirement, is unequal.
        if (!(o instanceof DataSourceRequirements))
            return false;

        // The cast cannot fail here because of the instanceof test just above.
        DataSourceRequirements requirements = (DataSourceRequirements) o;

        // Only the index decides. For example, SPACE_LIST (index 0) against SPACETYPES_IN_GROUP
        // (index 1) returns false here, while a deserialized copy that still carries index 0 gets
        // past this check.
        if (this.index != requirements.index)
            return false;
        
        // Reached only when both objects carry the same index.
        return true;
    }

    /**
     * Should not be instantiated. The set of predefined instances of the
     * {@link DataSourceRequirements} class are exposed via public static members of this class.
     *
     */
    protected DataSourceRequirements(ColumnReference[] columnReferences,
            String dataSourceRequirementName2, String readableName)
    {
        // The superclass receives the columns, the localized requirement name and the readable
        // name. It must run before anything else in the constructor, and the index is set only
        // after it returns.
        super(columnReferences, dataSourceRequirementName2, readableName);
        // Post-increment: the instance takes the current count and the counter moves on. So
        // SPACE_LIST, the first constant created, gets 0 and leaves the counter at 1. After all
        // nineteen constants the counter reads 19, which is also the length of allRequirements.
        this.index = instanceCounter++;
    }

    /**
     * Serialization hook. After an instance is read from a stream, Java replaces it with the
     * object returned here, so the caller receives the shared constant instead of a fresh copy,
     * and reference comparisons with the constants keep working. It relies on the serialized index
     * and on allRequirements matching creation order. Being private, it applies only when the
     * stream holds this exact class, not a subclass.
     */
    private Object readResolve()
    {
        // An index from 0 to 18 picks the matching constant; for example, a stream carrying index
        // 5 yields ESCPAPE_ROUTE_GENERAL_REQUIREMENTS. Any index of 19 or more resolves to
        // REQUIRED_PROPERTYSETS, the entry at index 13.
        return this.index < allRequirements.length ? allRequirements[this.index]
                : REQUIRED_PROPERTYSETS;
    }
}
