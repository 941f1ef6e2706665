/*
 * Holds one static Icon constant per component kind, each obtained by passing a resource path to
 * Icons.getIcon. The constants are assigned in declaration order when the class is first
 * initialized, so touching any one of them loads every path listed here. Most entries use a 16x16
 * image under /icons/component/, and names ending in LARGE_ICON use the 32x32 file with the same
 * base name. A few entries read from /icons/file/ or /icons/checking/, and the virtual element
 * pair uses SVG files. The class cannot be instantiated and holds no state beyond these final
 * fields.
 */
package com.renlerex.icons;

import javax.swing.Icon;

/**
 * List of component icons.
 */
@SuppressWarnings("javadoc")
public final class ComponentIcons {

    /**
     * Each field is assigned once during static initialization, in the order written. If
     * Icons.getIcon throws for any path, the class fails to initialize, and then none of the
     * constants can be used, not only the one with the bad path.
     */
    public static final Icon ALARM_ICON = Icons.getIcon("/icons/component/alarm_16x16.png");
    public static final Icon ASSEMBLY_ICON = Icons.getIcon("/icons/component/assembly_16x16.png");
    public static final Icon AUDIO_VISUAL_APPLIANCE_ICON = Icons.getIcon("/icons/component/audio_visual_appliance_16x16.png");
    public static final Icon BEAM_ICON = Icons.getIcon("/icons/component/beam_16x16.png");
    /**
     * BEAM_ICON and BEAM_LARGE_ICON share the base name beam and differ only in the 16x16 versus
     * 32x32 suffix. The same pairing holds for ceiling, column, curtainwall, door, opening, roof,
     * slab, spaceboundary, space, stair, suspended_ceiling, virtual_element, wall and window.
     */
    public static final Icon BEAM_LARGE_ICON = Icons.getIcon("/icons/component/beam_32x32.png");
    public static final Icon BEARING_ICON = Icons.getIcon("/icons/component/bearing_16x16.png");
    public static final Icon BRIDGE_ICON = Icons.getIcon("/icons/component/bridge_16x16.png");
    /**
     * The field is BOREHOLE but the file is bore_hole; the path string, not the field name,
     * decides which image is loaded.
     */
    public static final Icon BOREHOLE_ICON = Icons.getIcon("/icons/component/bore_hole_16x16.png");
    public static final Icon BUILDING_ICON = Icons.getIcon("/icons/component/building_16x16.png");
    public static final Icon CAISSON_FOUNDATION_ICON = Icons.getIcon("/icons/component/caisson_foundation_16x16.png");
    public static final Icon CEILING_ICON = Icons.getIcon("/icons/component/ceiling_16x16.png");
    public static final Icon CEILING_LARGE_ICON = Icons.getIcon("/icons/component/ceiling_32x32.png");
    public static final Icon CHIMNEY_ICON = Icons.getIcon("/icons/component/chimney_16x16.png");
    /**
     * CLASSIFICATION_ICON is read from /icons/file/ rather than /icons/component/, so moving or
     * renaming resources must account for the folder as well as the base name.
     */
    public static final Icon CLASSIFICATION_ICON = Icons.getIcon("/icons/file/classification_16x16.png");
    public static final Icon COLUMN_ICON = Icons.getIcon("/icons/component/column_16x16.png");
    public static final Icon COLUMN_LARGE_ICON = Icons.getIcon("/icons/component/column_32x32.png");
    public static final Icon COMMUNICATIONS_APPLIANCE_ICON = Icons.getIcon("/icons/component/communication_appliance_16x16.png");
    /**
     * CONSTRAINT_ICON comes from /icons/checking/, while CONSTRAINT_SET_ICON on the next line
     * comes from /icons/file/, so the two sit in different folders despite their similar names.
     */
    public static final Icon CONSTRAINT_ICON = Icons.getIcon("/icons/checking/constraint_16x16.png");
    public static final Icon CONSTRAINT_SET_ICON = Icons.getIcon("/icons/file/constraint_set_16x16.png");
    /**
     * CONVEYOR_SEGMENT, DISTRIBUTION_BOARD, DISTRIBUTION_CONTROL_ELEMENT,
     * DISTRIBUTION_FLOW_ELEMENT and ELECTRIC_FLOW_TREATMENT_DEVICE lack the _ICON suffix that the
     * other constants carry; callers refer to them by these exact names.
     */
    public static final Icon CONVEYOR_SEGMENT = Icons.getIcon("/icons/component/conveyor_segment_16x16.png");
    public static final Icon COURSE_ICON = Icons.getIcon("/icons/component/course_16x16.png");
    public static final Icon CURTAIN_WALL_ICON = Icons.getIcon("/icons/component/curtainwall_16x16.png");
    public static final Icon CURTAIN_WALL_LARGE_ICON = Icons.getIcon("/icons/component/curtainwall_32x32.png");
    public static final Icon DEEP_FOUNDATION_ICON = Icons.getIcon("/icons/component/deep_foundation_16x16.png");
    public static final Icon DISTRIBUTION_BOARD = Icons.getIcon("/icons/component/distribution_board_16x16.png");
    public static final Icon DISTRIBUTION_CONTROL_ELEMENT = Icons.getIcon("/icons/component/distribution_control_element_16x16.png");
    /**
     * DISTRIBUTION_FLOW_ELEMENT passes flow_device_16x16.png, the same path as FLOW_DEVICE_ICON,
     * so both show the same picture; whether they are one shared object depends on Icons.getIcon.
     */
    public static final Icon DISTRIBUTION_FLOW_ELEMENT = Icons.getIcon("/icons/component/flow_device_16x16.png");
    public static final Icon DOOR_ICON = Icons.getIcon("/icons/component/door_16x16.png");
    public static final Icon DOOR_LARGE_ICON = Icons.getIcon("/icons/component/door_32x32.png");
    public static final Icon EARTWORKS_CUT_ICON = Icons.getIcon("/icons/component/earthworks_cut_16x16.png");
    public static final Icon EARTWORKS_ELEMENT_ICON = Icons.getIcon("/icons/component/earthworks_element_16x16.png");
    public static final Icon EARTWORKS_FILL_ICON = Icons.getIcon("/icons/component/earthworks_fill_16x16.png");
    public static final Icon ELECTRIC_FLOW_TREATMENT_DEVICE = Icons.getIcon("/icons/component/electric_flow_treatment_device_16x16.png");
    public static final Icon FACILITIY_ICON = Icons.getIcon("/icons/component/facility_16x16.png");
    public static final Icon FACILITIY_PART_ICON = Icons.getIcon("/icons/component/facility_part_16x16.png");
    public static final Icon FIRE_COMPARTMENT_ICON = Icons.getIcon("/icons/component/fire_compartment_16x16.png");
    /**
     * Same path as DISTRIBUTION_FLOW_ELEMENT above; changing only one of the two lines makes those
     * constants show different images.
     */
    public static final Icon FLOW_DEVICE_ICON = Icons.getIcon("/icons/component/flow_device_16x16.png");
    public static final Icon FLOW_FITTING_ICON = Icons.getIcon("/icons/component/flow_fitting_16x16.png");
    public static final Icon FLOW_SEGMENT_ICON = Icons.getIcon("/icons/component/flow_segment_16x16.png");
    public static final Icon FLOW_TERMINAL_ICON = Icons.getIcon("/icons/component/flow_terminal_16x16.png");
    public static final Icon FLOW_TREATMENT_DEVICE_ICON = Icons.getIcon("/icons/component/flow_treatment_device_16x16.png");
    public static final Icon FOOTING_ICON = Icons.getIcon("/icons/component/footing_16x16.png");
    public static final Icon FURNITURE_ICON = Icons.getIcon("/icons/component/furniture_16x16.png");
    public static final Icon GEOGRAPHIC_ELEMENT_ICON = Icons.getIcon("/icons/component/geographic_element_16x16.png");
    /**
     * The geo entries map to underscored file names (geo_technical_stratum, geo_slice, geo_model),
     * so a file name cannot be derived mechanically from its field name.
     */
    public static final Icon GEOTECHNICAL_STRATUM_ICON = Icons.getIcon("/icons/component/geo_technical_stratum_16x16.png");
    public static final Icon GEOSLICE_ICON = Icons.getIcon("/icons/component/geo_slice_16x16.png");
    public static final Icon GEOMODEL_ICON = Icons.getIcon("/icons/component/geo_model_16x16.png");
    public static final Icon GRID_ICON = Icons.getIcon("/icons/component/grid_16x16.png");
    public static final Icon GROSS_AREA_COMPARTMENT_ICON = Icons.getIcon("/icons/component/gross_area_compartment_16x16.png");
    public static final Icon GROUP_ICON = Icons.getIcon("/icons/component/group_16x16.png");
    /**
     * HYPERLINK_ICON loads hyperlink_manager from /icons/file/, whereas HYPERLINK_TEMPLATE_ICON on
     * the next line loads from /icons/component/.
     */
    public static final Icon HYPERLINK_ICON = Icons.getIcon("/icons/file/hyperlink_manager_16x16.png");
    public static final Icon HYPERLINK_TEMPLATE_ICON = Icons.getIcon("/icons/component/hyperlink_template_16x16.png");
    public static final Icon IPACT_PROTECTION_DEVICE_ICON = Icons.getIcon("/icons/component/impact_protection_device_16x16.png");
    public static final Icon KERB_ICON = Icons.getIcon("/icons/component/kerb_16x16.png");
    /**
     * LAMP_ICON is backed by the lighting_fixture image, so field name and file name differ here.
     */
    public static final Icon LAMP_ICON = Icons.getIcon("/icons/component/lighting_fixture_16x16.png");
    public static final Icon LAYER_ICON = Icons.getIcon("/icons/component/layer_16x16.png");
    public static final Icon LIQUID_TERMINAL_ICON = Icons.getIcon("/icons/component/liquid_terminal_16x16.png");
    public static final Icon MARINE_FACILITY_ICON = Icons.getIcon("/icons/component/marine_facility_16x16.png");
    public static final Icon MATERIAL_ICON = Icons.getIcon("/icons/component/material_16x16.png");
    public static final Icon MEMBER_ICON = Icons.getIcon("/icons/component/member_16x16.png");
    public static final Icon MOBILE_TELECOMMUNCATIONS_APPLIANCE_ICON = Icons.getIcon("/icons/component/mobile_telecommunications_appliance_16x16.png");
    public static final Icon MOORING_DEVICE_ICON = Icons.getIcon("/icons/component/mooring_device_16x16.png");
    public static final Icon NAVIGATION_ELEMENT_ICON = Icons.getIcon("/icons/component/navigation_element_16x16.png");
    public static final Icon OBJECT_ICON = Icons.getIcon("/icons/component/object_16x16.png");
    public static final Icon OCCUPANT_ICON = Icons.getIcon("/icons/component/occupant_16x16.png");
    public static final Icon OPENING_ICON = Icons.getIcon("/icons/component/opening_16x16.png");
    public static final Icon OPENING_LARGE_ICON = Icons.getIcon("/icons/component/opening_32x32.png");
    public static final Icon PAVEMENT_ICON = Icons.getIcon("/icons/component/pavement_16x16.png");
    public static final Icon PILE_ICON = Icons.getIcon("/icons/component/pile_16x16.png");
    public static final Icon PLATE_ICON = Icons.getIcon("/icons/component/plate_16x16.png");
    public static final Icon PORT_ICON = Icons.getIcon("/icons/component/port_16x16.png");
    public static final Icon PROJECT_ICON = Icons.getIcon("/icons/component/project_16x16.png");
    public static final Icon RAILING_ICON = Icons.getIcon("/icons/component/railing_16x16.png");
    public static final Icon RAILWAY_ICON = Icons.getIcon("/icons/component/railway_16x16.png");
    public static final Icon RAIL_ICON = Icons.getIcon("/icons/component/rail_16x16.png");
    public static final Icon RAMP_ICON = Icons.getIcon("/icons/component/ramp_16x16.png");
    public static final Icon REINFORCED_SOIL_ICON = Icons.getIcon("/icons/component/reinforced_soil_16x16.png");
    /**
     * REINFORCING_BAR_ICON and REINFORCING_MESH_ICON use the unseparated file names reinforcingbar
     * and reinforcingmesh, as do curtainwall, spaceboundary and tendonanchor elsewhere in this
     * list.
     */
    public static final Icon REINFORCING_BAR_ICON = Icons.getIcon("/icons/component/reinforcingbar_16x16.png");
    public static final Icon REINFORCING_MESH_ICON = Icons.getIcon("/icons/component/reinforcingmesh_16x16.png");
    public static final Icon ROAD_ICON = Icons.getIcon("/icons/component/road_16x16.png");
    public static final Icon ROOF_ICON = Icons.getIcon("/icons/component/roof_16x16.png");
    public static final Icon ROOF_LARGE_ICON = Icons.getIcon("/icons/component/roof_32x32.png");
    public static final Icon SECURE_COMPARTMENT_ICON = Icons.getIcon("/icons/component/secure_compartment_16x16.png");
    public static final Icon SHADING_DEVICE_ICON = Icons.getIcon("/icons/component/shading_device_16x16.png");
    public static final Icon SIGN_ICON = Icons.getIcon("/icons/component/sign_16x16.png");
    public static final Icon SIGNAL_ICON = Icons.getIcon("/icons/component/signal_16x16.png");
    public static final Icon SITE_ICON = Icons.getIcon("/icons/component/site_16x16.png");
    public static final Icon SLAB_ICON = Icons.getIcon("/icons/component/slab_16x16.png");
    public static final Icon SLAB_LARGE_ICON = Icons.getIcon("/icons/component/slab_32x32.png");
    public static final Icon SOLAR_DEVICE_ICON = Icons.getIcon("/icons/component/solar_device_16x16.png");
    /**
     * spaceboundary and space are separate base names, each with its own 16x16 image and its own
     * 32x32 large variant.
     */
    public static final Icon SPACE_BOUNDARY_ICON = Icons.getIcon("/icons/component/spaceboundary_16x16.png");
    public static final Icon SPACE_BOUNDARY_LARGE_ICON = Icons.getIcon("/icons/component/spaceboundary_32x32.png");
    public static final Icon SPACE_ICON = Icons.getIcon("/icons/component/space_16x16.png");
    public static final Icon SPACE_LARGE_ICON = Icons.getIcon("/icons/component/space_32x32.png");
    public static final Icon STAIR_ICON = Icons.getIcon("/icons/component/stair_16x16.png");
    public static final Icon STAIR_LARGE_ICON = Icons.getIcon("/icons/component/stair_32x32.png");
    /**
     * STOREY_ICON is drawn from floor_16x16.png.
     */
    public static final Icon STOREY_ICON = Icons.getIcon("/icons/component/floor_16x16.png");
    public static final Icon SUSPENDED_CEILING_ICON = Icons.getIcon("/icons/component/suspended_ceiling_16x16.png");
    public static final Icon SUSPENDED_CEILING_LARGE_ICON = Icons.getIcon("/icons/component/suspended_ceiling_32x32.png");
    public static final Icon SYSTEM_ICON = Icons.getIcon("/icons/component/system_16x16.png");
    public static final Icon TENDON_ANCHOR_ICON = Icons.getIcon("/icons/component/tendonanchor_16x16.png");
    public static final Icon TENDON_ICON = Icons.getIcon("/icons/component/tendon_16x16.png");
    public static final Icon TENDON_CONDUIT_ICON = Icons.getIcon("/icons/component/tendon_conduit_16x16.png");
    public static final Icon TRACK_ELEMENT_ICON = Icons.getIcon("/icons/component/track_element_16x16.png");
    public static final Icon TRANSPORT_ELEMENT_ICON = Icons.getIcon("/icons/component/transport_element_16x16.png");
    /**
     * TRANSPORTATION_DEVICE_ICON passes the same transport_element_16x16.png as
     * TRANSPORT_ELEMENT_ICON, so the two render identically.
     */
    public static final Icon TRANSPORTATION_DEVICE_ICON = Icons.getIcon("/icons/component/transport_element_16x16.png");
    public static final Icon TYPE_ICON = Icons.getIcon("/icons/component/type_16x16.png");
    public static final Icon VEHICLE_ICON = Icons.getIcon("/icons/component/vehicle_16x16.png");
    public static final Icon VIBRATION_DUMPER_ICON = Icons.getIcon("/icons/component/vibration_damper_16x16.png");
    /**
     * These two are the only .svg paths here; every other path ends in .png, so Icons.getIcon is
     * handed both formats.
     */
    public static final Icon VIRTUAL_ELEMENT_ICON = Icons.getIcon("/icons/component/virtual_element_16x16.svg");
    public static final Icon VIRTUAL_ELEMENT_LARGE_ICON = Icons.getIcon("/icons/component/virtual_element_32x32.svg");
    public static final Icon WALL_ICON = Icons.getIcon("/icons/component/wall_16x16.png");
    public static final Icon WALL_LARGE_ICON = Icons.getIcon("/icons/component/wall_32x32.png");
    public static final Icon WINDOW_ICON = Icons.getIcon("/icons/component/window_16x16.png");
    public static final Icon WINDOW_LARGE_ICON = Icons.getIcon("/icons/component/window_32x32.png");
    public static final Icon ZONE_ICON = Icons.getIcon("/icons/component/zone_16x16.png");

    /**
     * The private constructor blocks instantiation; callers only read the static constants.
     */
    private ComponentIcons() {
        // non-instantiable
    }
}
