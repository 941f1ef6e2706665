/*
 * Maps each constant to the exact string that stands for it in JSON and in text, and converts both
 * ways. getValue is the Jackson serialization hook, and toString returns the same string.
 * fromValue is the deserialization hook: it scans every constant for an exact, case-sensitive
 * match and throws on anything else. Most values are identical to the constant name. The
 * exceptions are the first block of mixed-case names (Area to Volume) and the camel-case block
 * starting at GROUPS, where the name and the value differ, so code that needs the wire string must
 * call getValue or toString rather than name().
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Object type can define abstract or concrete type.
 */
public enum ObjectType {
    /**
     * These values are mixed case and differ from the constant names. AREA.getValue() is "Area",
     * while AREA.name() is "AREA", and fromValue("AREA") throws because no value equals "AREA".
     */
    AREA("Area"),
    
    BOOLEAN("Boolean"),
    
    DATE("Date"),
    
    DOUBLE("Double"),
    
    INTEGER("Integer"),
    
    LENGTH("Length"),
    
    PERCENT("Percent"),
    
    STRING("String"),
    
    VOLUME("Volume"),
    
    /**
     * From here to ZONE each value is spelled exactly like its constant name, so name() and
     * getValue() agree. For example, AIR_TERMINAL maps to "AIR_TERMINAL".
     */
    ANY("ANY"),
    
    ANY_COMPONENT("ANY_COMPONENT"),
    
    ANY_ELEMENT("ANY_ELEMENT"),
    
    ANY_SPATIAL_ELEMENT("ANY_SPATIAL_ELEMENT"),
    
    ANY_TYPE("ANY_TYPE"),
    
    USER_INPUT_TYPE("USER_INPUT_TYPE"),
    
    ACTUATOR("ACTUATOR"),
    
    AIR_TERMINAL("AIR_TERMINAL"),
    
    AIR_TERMINAL_BOX("AIR_TERMINAL_BOX"),
    
    AIR_TO_AIR_HEAT_RECOVERY("AIR_TO_AIR_HEAT_RECOVERY"),
    
    ALARM("ALARM"),
    
    ASSEMBLY("ASSEMBLY"),
    
    AUDIO_VISUAL_APPLIANCE("AUDIO_VISUAL_APPLIANCE"),
    
    BEAM("BEAM"),
    
    BEARING("BEARING"),
    
    BOILER("BOILER"),
    
    BRIDGE("BRIDGE"),
    
    BRIDGE_PART("BRIDGE_PART"),
    
    BUILDING("BUILDING"),
    
    BUILDING_ELEMENT_PART("BUILDING_ELEMENT_PART"),
    
    BURNER("BURNER"),
    
    CABLE("CABLE"),
    
    CABLE_CARRIER("CABLE_CARRIER"),
    
    CABLE_CARRIER_FITTING("CABLE_CARRIER_FITTING"),
    
    CABLE_FITTING("CABLE_FITTING"),
    
    CAISSON_FOUNDATION("CAISSON_FOUNDATION"),
    
    CEILING("CEILING"),
    
    CHILLER("CHILLER"),
    
    CHIMNEY("CHIMNEY"),
    
    CIVIL_ELEMENT("CIVIL_ELEMENT"),
    
    COIL("COIL"),
    
    COLUMN("COLUMN"),
    
    COMMUNICATIONS_APPLIANCE("COMMUNICATIONS_APPLIANCE"),
    
    COMPARTMENT("COMPARTMENT"),
    
    COMPRESSOR("COMPRESSOR"),
    
    CONDENSER("CONDENSER"),
    
    CONTROLLER("CONTROLLER"),
    
    CONVEYOR_SEGMENT("CONVEYOR_SEGMENT"),
    
    COOLED_BEAM("COOLED_BEAM"),
    
    COOLING_TOWER("COOLING_TOWER"),
    
    COURSE("COURSE"),
    
    COVERING("COVERING"),
    
    CURTAIN_WALL("CURTAIN_WALL"),
    
    DAMPER("DAMPER"),
    
    DEEP_FOUNDATION("DEEP_FOUNDATION"),
    
    DISCRETE_ACCESSORY("DISCRETE_ACCESSORY"),
    
    DISTRIBUTION_BOARD("DISTRIBUTION_BOARD"),
    
    DISTRIBUTION_CHAMBER_ELEMENT("DISTRIBUTION_CHAMBER_ELEMENT"),
    
    DISTRIBUTION_CIRCUIT("DISTRIBUTION_CIRCUIT"),
    
    DISTRIBUTION_CONTROL_ELEMENT("DISTRIBUTION_CONTROL_ELEMENT"),
    
    DISTRIBUTION_ELEMENT("DISTRIBUTION_ELEMENT"),
    
    DISTRIBUTION_FLOW_ELEMENT("DISTRIBUTION_FLOW_ELEMENT"),
    
    DISTRIBUTION_PORT("DISTRIBUTION_PORT"),
    
    DISTRIBUTION_SYSTEM("DISTRIBUTION_SYSTEM"),
    
    DOOR("DOOR"),
    
    DUCT("DUCT"),
    
    DUCT_FITTING("DUCT_FITTING"),
    
    DUCT_SILENCER("DUCT_SILENCER"),
    
    ELECTRIC_APPLIANCE("ELECTRIC_APPLIANCE"),
    
    ELECTRIC_DISTRIBUTION_BOARD("ELECTRIC_DISTRIBUTION_BOARD"),
    
    ELECTRIC_DISTRIBUTION_POINT("ELECTRIC_DISTRIBUTION_POINT"),
    
    ELECTRIC_FLOW_STORAGE_DEVICE("ELECTRIC_FLOW_STORAGE_DEVICE"),
    
    ELECTRIC_FLOW_TREATMENT_DEVICE("ELECTRIC_FLOW_TREATMENT_DEVICE"),
    
    ELECTRIC_GENERATOR("ELECTRIC_GENERATOR"),
    
    ELECTRIC_HEATER("ELECTRIC_HEATER"),
    
    ELECTRIC_MOTOR("ELECTRIC_MOTOR"),
    
    ELECTRIC_TIME_CONTROL("ELECTRIC_TIME_CONTROL"),
    
    ENERGY_CONVERSION_DEVICE("ENERGY_CONVERSION_DEVICE"),
    
    ENGINE("ENGINE"),
    
    EVAPORATIVE_COOLER("EVAPORATIVE_COOLER"),
    
    EVAPORATOR("EVAPORATOR"),
    
    EXTERNAL_SPATIAL_ELEMENT("EXTERNAL_SPATIAL_ELEMENT"),
    
    FAN("FAN"),
    
    FASTENER("FASTENER"),
    
    FEATURE_ELEMENT("FEATURE_ELEMENT"),
    
    FEATURE_ELEMENT_ADDITION("FEATURE_ELEMENT_ADDITION"),
    
    FEATURE_ELEMENT_SUBTRACTION("FEATURE_ELEMENT_SUBTRACTION"),
    
    FILTER("FILTER"),
    
    FIRE_COMPARTMENT("FIRE_COMPARTMENT"),
    
    FIRE_SUPPRESSION_TERMINAL("FIRE_SUPPRESSION_TERMINAL"),
    
    FLOOR("FLOOR"),
    
    FLOW_CONTROLLER("FLOW_CONTROLLER"),
    
    FLOW_FITTING("FLOW_FITTING"),
    
    FLOW_INSTRUMENT("FLOW_INSTRUMENT"),
    
    FLOW_METER("FLOW_METER"),
    
    FLOW_MOVING_DEVICE("FLOW_MOVING_DEVICE"),
    
    FLOW_SEGMENT("FLOW_SEGMENT"),
    
    FLOW_STORAGE_DEVICE("FLOW_STORAGE_DEVICE"),
    
    FLOW_TERMINAL("FLOW_TERMINAL"),
    
    FLOW_TREATMENT_DEVICE("FLOW_TREATMENT_DEVICE"),
    
    FOOTING("FOOTING"),
    
    FURNITURE("FURNITURE"),
    
    GAS_TERMINAL("GAS_TERMINAL"),
    
    GEOGRAPHIC_ELEMENT("GEOGRAPHIC_ELEMENT"),
    
    GRID("GRID"),
    
    HEAT_EXCHANGER("HEAT_EXCHANGER"),
    
    HUMIDIFIER("HUMIDIFIER"),
    
    IMPACT_PROTECTION_DEVICE("IMPACT_PROTECTION_DEVICE"),
    
    INTERCEPTOR("INTERCEPTOR"),
    
    JUNCTION_BOX("JUNCTION_BOX"),
    
    KERB("KERB"),
    
    LAMP("LAMP"),
    
    LAYER("LAYER"),
    
    LIGHT_FIXTURE("LIGHT_FIXTURE"),
    
    LIQUID_TERMINAL("LIQUID_TERMINAL"),
    
    MARINE_FACILITY("MARINE_FACILITY"),
    
    MARINE_PART("MARINE_PART"),
    
    MECHANICAL_FASTENER("MECHANICAL_FASTENER"),
    
    MEDICAL_DEVICE("MEDICAL_DEVICE"),
    
    MEMBER("MEMBER"),
    
    MOBILE_TELECOMMUNICATIONS_APPLIANCE("MOBILE_TELECOMMUNICATIONS_APPLIANCE"),
    
    MODEL("MODEL"),
    
    MOORING_DEVICE("MOORING_DEVICE"),
    
    MOTOR_CONNECTION("MOTOR_CONNECTION"),
    
    NAVIGATION_ELEMENT("NAVIGATION_ELEMENT"),
    
    OBJECT("OBJECT"),
    
    OPENING("OPENING"),
    
    OUTLET("OUTLET"),
    
    PAVEMENT("PAVEMENT"),
    
    PILE("PILE"),
    
    PIPE("PIPE"),
    
    PIPE_FITTING("PIPE_FITTING"),
    
    PLATE("PLATE"),
    
    PORT("PORT"),
    
    PROJECT("PROJECT"),
    
    PROJECTION_ELEMENT("PROJECTION_ELEMENT"),
    
    PROTECTIVE_DEVICE("PROTECTIVE_DEVICE"),
    
    PROTECTIVE_DEVICE_TRIPPING_UNIT("PROTECTIVE_DEVICE_TRIPPING_UNIT"),
    
    PUMP("PUMP"),
    
    RAIL("RAIL"),
    
    RAILING("RAILING"),
    
    RAILWAY("RAILWAY"),
    
    RAILWAY_PART("RAILWAY_PART"),
    
    RAMP("RAMP"),
    
    REINFORCING_BAR("REINFORCING_BAR"),
    
    REINFORCING_ELEMENT("REINFORCING_ELEMENT"),
    
    REINFORCING_MESH("REINFORCING_MESH"),
    
    ROAD("ROAD"),
    
    ROAD_PART("ROAD_PART"),
    
    ROOF("ROOF"),
    
    SANITARY_TERMINAL("SANITARY_TERMINAL"),
    
    SENSOR("SENSOR"),
    
    SHADING_DEVICE("SHADING_DEVICE"),
    
    SIGN("SIGN"),
    
    SIGNAL("SIGNAL"),
    
    SITE("SITE"),
    
    SLAB("SLAB"),
    
    SOLAR_DEVICE("SOLAR_DEVICE"),
    
    SPACE("SPACE"),
    
    SPACE_BOUNDARY("SPACE_BOUNDARY"),
    
    SPACE_HEATER("SPACE_HEATER"),
    
    SPATIAL_ZONE("SPATIAL_ZONE"),
    
    STACK_TERMINAL("STACK_TERMINAL"),
    
    STAIR("STAIR"),
    
    SURFACE_FEATURE("SURFACE_FEATURE"),
    
    SWITCHING_DEVICE("SWITCHING_DEVICE"),
    
    SYSTEM("SYSTEM"),
    
    SYSTEM_FURNITURE_ELEMENT("SYSTEM_FURNITURE_ELEMENT"),
    
    TANK("TANK"),
    
    TENDON("TENDON"),
    
    TENDON_ANCHOR("TENDON_ANCHOR"),
    
    TENDON_CONDUIT("TENDON_CONDUIT"),
    
    TRACK_ELEMENT("TRACK_ELEMENT"),
    
    TRANSFORMER("TRANSFORMER"),
    
    TRANSPORTATION_DEVICE("TRANSPORTATION_DEVICE"),
    
    TRANSPORT_ELEMENT("TRANSPORT_ELEMENT"),
    
    TUBE_BUNDLE("TUBE_BUNDLE"),
    
    UNITARY_CONTROL_ELEMENT("UNITARY_CONTROL_ELEMENT"),
    
    UNITARY_EQUIPMENT("UNITARY_EQUIPMENT"),
    
    VALVE("VALVE"),
    
    VEHICLE("VEHICLE"),
    
    VIBRATION_DAMPER("VIBRATION_DAMPER"),
    
    VIBRATION_ISOLATOR("VIBRATION_ISOLATOR"),
    
    VIRTUAL_ELEMENT("VIRTUAL_ELEMENT"),
    
    VOIDING_FEATURE("VOIDING_FEATURE"),
    
    WALL("WALL"),
    
    WASTE_TERMINAL("WASTE_TERMINAL"),
    
    WINDOW("WINDOW"),
    
    ZONE("ZONE"),
    
    /**
     * These values use camel case and differ from the names. HYPERLINKS_TO serializes as
     * "HyperlinksTo", and only that exact spelling deserializes back to it.
     */
    GROUPS("Groups"),
    
    HYPERLINKS_TO("HyperlinksTo"),
    
    BOUNDED_BY("BoundedBy"),
    
    CONNECTED_TO("ConnectedTo"),
    
    CONNECTS("Connects"),
    
    CONNECTS_PATH_ELEMENTS("ConnectsPathElements"),
    
    CONTAINS("Contains"),
    
    CONTAINS_REFERENCED("ContainsReferenced"),
    
    COVERS_ELEMENTS("CoversElements"),
    
    DECOMPOSES("Decomposes"),
    
    DEFINES_BY_TYPE("DefinesByType"),
    
    FILLS("Fills"),
    
    NESTS("Nests"),
    
    OCCUPIES_SPACES("OccupiesSpaces"),
    
    PARTIALLY_VOIDS("PartiallyVoids"),
    
    PROVIDES("Provides"),
    
    RELATES_TO_SPACES("RelatesToSpaces"),
    
    SERVES("Serves"),
    
    VOIDS("Voids"),
    
    /**
     * These constants have no underscore before TYPE and are separate constants from the plain
     * element names. fromValue("BEAMTYPE") yields BEAMTYPE, not BEAM.
     */
    BEAMTYPE("BEAMTYPE"),
    
    BUILDINGTYPE("BUILDINGTYPE"),
    
    COLUMNTYPE("COLUMNTYPE"),
    
    COVERINGTYPE("COVERINGTYPE"),
    
    DOORTYPE("DOORTYPE"),
    
    FURNITURETYPE("FURNITURETYPE"),
    
    LIGHTFIXTURETYPE("LIGHTFIXTURETYPE"),
    
    OBJECTTYPE("OBJECTTYPE"),
    
    OPENINGTYPE("OPENINGTYPE"),
    
    RAILINGTYPE("RAILINGTYPE"),
    
    ROOFTYPE("ROOFTYPE"),
    
    SLABTYPE("SLABTYPE"),
    
    SPACETYPE("SPACETYPE"),
    
    STAIRTYPE("STAIRTYPE"),
    
    WALLTYPE("WALLTYPE"),
    
    WINDOWTYPE("WINDOWTYPE");

    /**
     * Set once per constant in the constructor and read by getValue, toString and fromValue. No
     * shown code assigns it anywhere else.
     */
    private String value;

    ObjectType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // String concatenation and logging therefore show the wire value. For example, "" + LENGTH
        // gives "Length".
        return String.valueOf(value);
    }

    @JsonCreator
    public static ObjectType fromValue(String value) {
        // This is a linear search over values(), so each call costs time proportional to the
        // number of constants.
        for (ObjectType type : ObjectType.values()) {
            // The match is exact and case-sensitive: "area" matches nothing. A null argument also
            // matches nothing, because equals(null) is false, so it ends in the exception with the
            // message "Unexpected value 'null'".
            if (type.value.equals(value)) {
                return type;
            }
        }
        // Jackson calls this method as the @JsonCreator, so an unknown string in JSON surfaces as
        // a failure to deserialize the enclosing object.
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
