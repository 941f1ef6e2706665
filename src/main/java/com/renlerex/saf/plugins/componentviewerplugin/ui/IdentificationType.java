/*
 * Defines a closed set of entity properties for a component viewer. Each constant pairs a key, a
 * localized name looked up once at class load, bit flags for the value kind, a display category
 * and a handler that reads, formats, compares and converts one property of a model entity. The
 * public accessors getValue, getStringValue, compare, serializeValue and deserializeValue all
 * forward to that handler. Static arrays group the constants: VALS in declaration order for
 * ordinal-based deserialization, three arrays sorted by localized name in the static initializer,
 * and private per-entity lists that getTypes and getLocationTypes pick by the entity's class and
 * domain. Several handlers walk containment, type and parent-model relations, and some reuse other
 * constants such as SITE, NAME and GLOBAL_TOP_ELEVATION, so one property's value can depend on
 * another constant's handler.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.proxy.IfcSettingsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SAddress;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SDefinesByType;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SOccupant;
import com.renlerex.sae.renlerex.SOccupiesSpaces;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.renlerex.construction.STransportElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.util.Utils;
import com.renlerex.sae.util.Version;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyCategory;
import com.renlerex.saf.plugins.layoutplugin.AreasAndFootprints;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.smc.api.model.SpatialElement;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;
import com.renlerex.util.string.StringUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.vecmath.Point3d;

/** Type and utility class defining the properties for each type of selection. */
@ExtensionInterface
public final class IdentificationType implements Serializable, Comparator {

    /**
     * Fixed so streams written earlier keep deserializing. Every instance field except ordinal is
     * transient, so ordinal is the only state written, and readResolve then swaps the object read
     * for the matching constant.
     */
    private static final long serialVersionUID = 3257565105335382072L;

    /** Localized string for boolean 'false' value to be displayed. */
    public static final String LOCALIZED_FALSE = ResourceBundles.getString(
        PluginResourceBundles.COMPONENT_VIEW_PLUGIN, "IdentificationType.FALSE");

    /** Localized string for boolean 'true' value to be displayed. */
    public static final String LOCALIZED_TRUE = ResourceBundles.getString(
        PluginResourceBundles.COMPONENT_VIEW_PLUGIN, "IdentificationType.TRUE");

    /**
     * Counter shared by all constructions. It is declared above the constants because static
     * fields initialize in textual order, so it is already 0 when MODEL is built and each later
     * constant takes the next number.
     */
    private static int nextOrdinal = 0;
    /**
     * Taken once per instance from the counter, so declaration order fixes each constant's
     * ordinal: MODEL 0, TYPE 1, STOREY 2, LABEL 3, NAME 4 and so on. VALS lists the constants in
     * the same order, which makes VALS[ordinal] the constant itself.
     */
    private int ordinal = nextOrdinal++;

    /** The model that contains the entity. */
    public static final IdentificationType MODEL =
        new IdentificationType("MODEL", 26, PropertyCategory.MODEL_ATTRIBUTES, new ModelHandler());

    /** The occupant type of an occupant, otherwise the type of the entity. */
    public static final IdentificationType TYPE =
        new IdentificationType("TYPE", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new OccupantTypeHandler());

    /** The storey of the entity, or the storey itself. */
    public static final IdentificationType STOREY =
        new IdentificationType("STOREY", 26, PropertyCategory.HIERARCHY, new StoreyHandler());

    /** @deprecated use IdentificationType.NAME */
    @Deprecated
    public static final IdentificationType LABEL = new IdentificationType("NAME", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new NameHandler());

    /** Name of the entity. */
    public static final IdentificationType NAME = new IdentificationType("NAME", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new NameHandler());

    /** Layer of an element or a spatial element. */
    public static final IdentificationType LAYER =
        new IdentificationType("LAYER", 26, PropertyCategory.INFORMATION_CAD, new LayerHandler());

    /** Unique id of the entity or type. */
    public static final IdentificationType GUID = new IdentificationType("GUID", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new GuidHandler());

    /** Space group type of a space. */
    public static final IdentificationType SPACE_GROUP_TYPE =
        new IdentificationType("SPACE_GROUP_TYPE", 8, PropertyCategory.RENLEREX_DATA, new SpaceGroupTypeHandler());

    /** Whether an opening is filled. */
    public static final IdentificationType IS_FILLED = new IdentificationType("FILLED", 40, PropertyCategory.IFC_INFORMATION, new IsFilledHandler());

    /** Number of a space, storey or site. */
    public static final IdentificationType NUMBER = new IdentificationType("NUMBER", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new NumberHandler());

    /** Spaces referred by the entity, or by the element filling an opening. */
    public static final IdentificationType REFERRED_SPACES =
        new IdentificationType("BETWEEN_SPACES", 4, PropertyCategory.NEAREST_SPACES, new ReferredSpacesHandler());

    /** Profile type of a column or a beam. */
    public static final IdentificationType PROFILE_TYPE =
        new IdentificationType("PROFILE_TYPE", 8, PropertyCategory.INFORMATION_CAD, new ProfileTypeHandler());

    /** Whether the entity is on the building envelope. */
    public static final IdentificationType IS_EXTERNAL_TYPE =
        new IdentificationType("IS_EXTERNAL", 40, PropertyCategory.IFC_INFORMATION, new IsExternalHandler());

    /** Relative top elevation of the entity (corresponding to the storey). */
    public static final IdentificationType RELATIVE_TOP_ELEVATION = new IdentificationType("RELATIVE_TOP_ELEVATION", 257, PropertyCategory.ELEVATION,
                                                                                           new RelativeElevationHandler(true, true));

    /** Relative bottom elevation of the entity (corresponding to the storey). */
    public static final IdentificationType RELATIVE_BOTTOM_ELEVATION =
        new IdentificationType("RELATIVE_BOTTOM_ELEVATION", 257, PropertyCategory.ELEVATION, new RelativeElevationHandler(true, false));

    /** Global top elevation of the entity. */
    public static final IdentificationType GLOBAL_TOP_ELEVATION = new IdentificationType("GLOBAL_TOP_ELEVATION", 257, PropertyCategory.ELEVATION,
                                                                                         new RelativeElevationHandler(false, true));

    /** Global bottom elevation of the entity. */
    public static final IdentificationType GLOBAL_BOTTOM_ELEVATION = new IdentificationType("GLOBAL_BOTTOM_ELEVATION", 257, PropertyCategory.ELEVATION,
                                                                                            new RelativeElevationHandler(false, false));

    /** Global coordinate: X */
    public static final IdentificationType GLOBAL_X =
        new IdentificationType("GLOBAL_X", 257, PropertyCategory.COORDINATES, new GlobalCoordinateImplementor(GlobalCoordinateImplementor.COORDS.X));

    /** Global coordinate: Y */
    public static final IdentificationType GLOBAL_Y =
        new IdentificationType("GLOBAL_Y", 257, PropertyCategory.COORDINATES, new GlobalCoordinateImplementor(GlobalCoordinateImplementor.COORDS.Y));

    /** Global coordinate: Z */
    public static final IdentificationType GLOBAL_Z =
        new IdentificationType("GLOBAL_Z", 257, PropertyCategory.COORDINATES, new GlobalCoordinateImplementor(GlobalCoordinateImplementor.COORDS.Z));

    /** Nearest space of the entity. */
    public static final IdentificationType NEAREST_SPACE =
        new IdentificationType("NEAREST_SPACE", 18, PropertyCategory.NEAREST_SPACES, new NearestSpaceHandler());

    /** Domain of the containing model. */
    public static final IdentificationType DOMAIN = new IdentificationType("DOMAIN", 8, PropertyCategory.RENLEREX_DATA, new DomainHandler());

    /** Material schema of the containing model. */
    public static final IdentificationType MATERIAL_SCHEMA =
        new IdentificationType("MATERIAL_SCHEMA", 2, PropertyCategory.RENLEREX_DATA, new MaterialSchemaHandler());

    /** Short name of the containing model. */
    public static final IdentificationType SHORT_NAME = new IdentificationType("SHORT_NAME", 10, PropertyCategory.RENLEREX_DATA, new ShortNameHandler());

    /** Version of the containing model. */
    public static final IdentificationType VERSION = new IdentificationType("VERSION", 2, PropertyCategory.RENLEREX_DATA, new VersionHandler());

    /** Application name of the containing model. */
    public static final IdentificationType APPLICATION = new IdentificationType("APPLICATION", 10, PropertyCategory.INFORMATION_CAD, new ApplicationHandler());

    /** Building that contains the entity. */
    public static final IdentificationType BUILDING = new IdentificationType("BUILDING", 26, PropertyCategory.HIERARCHY, new BuildingHandler());

    /** System that the entity belongs to. */
    public static final IdentificationType SYSTEM = new IdentificationType("SYSTEM", 26, PropertyCategory.HIERARCHY, new SystemHandler());

    /** Fire rating of a building. */
    public static final IdentificationType FIRERATING = new IdentificationType("FIRERATING", 10, PropertyCategory.IFC_INFORMATION, new FireRatingHandler());

    /** Operation of a door or a window. */
    public static final IdentificationType OPERATION = new IdentificationType("OPERATION", 10, PropertyCategory.IFC_INFORMATION, new OperationHandler());

    /** Geometry class of the entity. */
    public static final IdentificationType GEOMETRY = new IdentificationType("GEOMETRY", 8, PropertyCategory.INFORMATION_CAD, new GeometryHandler());

    /** Zones that a space or a zone belongs to. */
    public static final IdentificationType ZONE = new IdentificationType("ZONE", 26, PropertyCategory.HIERARCHY, new ZoneHandler());

    /** Elevation difference to next storey. */
    public static final IdentificationType ELEVATION_DIFF_TO_NEXT_STOREY = new IdentificationType("ELEVATION_DIFF_TO_NEXT_STOREY", 257, PropertyCategory.ELEVATION,
                                                                                                   new ElevationDiffToNextStoreyHandler());

    /** Id of the product in the BIM tool that created the model. */
    public static final IdentificationType BAT_ID = new IdentificationType("BAT_ID", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new BimToolIdHandler());

    /** Display name of the entity. */
    public static final IdentificationType DISPLAY_NAME =
        new IdentificationType("DISPLAY_NAME", 26, PropertyCategory.COMPONENT_ATTRIBUTES, new DisplayNameHandler());

    /** Materials of an element. */
    public static final IdentificationType MATERIAL = new IdentificationType("MATERIAL", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new MaterialHandler());

    /** Space boundary area of beams. */
    public static final IdentificationType BEAM_SPACE_BOUNDARY_AREA =
        new IdentificationType("BEAM_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new SpaceBoundaryAreaHandler(SBeam.class));

    /** Space boundary area of columns. */
    public static final IdentificationType COLUMN_SPACE_BOUNDARY_AREA =
        new IdentificationType("COLUMN_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new SpaceBoundaryAreaHandler(SColumn.class));

    /** Space boundary area of walls. */
    public static final IdentificationType WALL_SPACE_BOUNDARY_AREA =
        new IdentificationType("WALL_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new SpaceBoundaryAreaHandler(SWall.class));

    /** Floor space boundary area. */
    public static final IdentificationType FLOOR_SPACE_BOUNDARY_AREA =
        new IdentificationType("FLOOR_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new HorizontalSpaceBoundaryAreaHandler(true));

    /** Ceiling space boundary area. */
    public static final IdentificationType CEILING_SPACE_BOUNDARY_AREA =
        new IdentificationType("CEILING_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new HorizontalSpaceBoundaryAreaHandler(false));

    /** Perimeter times height, less window, opening and door areas. */
    public static final IdentificationType REF_PERIMETER_NET_AREA =
        new IdentificationType("REF_PERIMETER_NET_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new RefPerimeterNetAreaHandler());

    /** Elevation of a site or a building. */
    public static final IdentificationType ELEVATION = new IdentificationType("ELEVATION", 257, PropertyCategory.ELEVATION, new ElevationHandler());

    /** Latitude */
    public static final IdentificationType LATITUDE = new IdentificationType("LATITUDE", 2, PropertyCategory.COORDINATES, new GeoCoordinateHandler(true));

    /** Longitude */
    public static final IdentificationType LONGITUDE = new IdentificationType("LONGITUDE", 2, PropertyCategory.COORDINATES, new GeoCoordinateHandler(false));

    /** Elevation with flooring. */
    public static final IdentificationType ELEVATION_WITH_FLOORING = new IdentificationType("ELEVATION_WITH_FLOORING", 257, PropertyCategory.ELEVATION,
                                                                                            new ElevationWithFlooringHandler());

    /** Operation type */
    public static final IdentificationType OPERATION_TYPE = new IdentificationType("OPERATION_TYPE", 10, PropertyCategory.IFC_INFORMATION, new OperationTypeHandler());

    /** First occupant of a space. */
    public static final IdentificationType OCCUPANT = new IdentificationType("OCCUPANT", 26, PropertyCategory.COMPONENT_ATTRIBUTES, new OccupantHandler());

    /** Topic of the attached hyperlinks. */
    public static final IdentificationType TOPIC = new IdentificationType("TOPIC", 10, PropertyCategory.HYPERLINK, new TopicHandler());

    /** Address of the attached hyperlinks. */
    public static final IdentificationType ADDRESS = new IdentificationType("ADDRESS", 10, PropertyCategory.HYPERLINK, new AddressHandler());

    /** Relative state of the attached hyperlinks. */
    public static final IdentificationType IS_RELATIVE = new IdentificationType("IS_RELATIVE", 40, PropertyCategory.HYPERLINK, new IsRelativeHandler());

    /** Space boundary area of doors. */
    public static final IdentificationType DOOR_SPACE_BOUNDARY_AREA =
        new IdentificationType("DOOR_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new SpaceBoundaryAreaHandler(SDoor.class));

    /** Space boundary area of windows. */
    public static final IdentificationType WINDOW_SPACE_BOUNDARY_AREA =
        new IdentificationType("WINDOW_AREA", 65, PropertyCategory.SPACE_BOUNDARY, new SpaceBoundaryAreaHandler(SWindow.class));

    /** Triangle count. */
    public static final IdentificationType TRIANGLE_COUNT = new IdentificationType("TRIANGLE_COUNT", 129, PropertyCategory.INFORMATION_CAD, new TriangleCountHandler());

    /** Site that contains the entity. */
    public static final IdentificationType SITE = new IdentificationType("SITE", 26, PropertyCategory.HIERARCHY, new SiteHandler());

    /** Is the space interior */
    public static final IdentificationType IS_INTERIOR = new IdentificationType("IS_INTERIOR", 40, PropertyCategory.IFC_INFORMATION, new IsInteriorHandler());

    /** Bounding box lengths. */
    public static final IdentificationType BOUNDING_BOX_LENGTH =
        new IdentificationType("BOUNDING_BOX_LENGTH", 257, PropertyCategory.BOUNDING_BOX, new BoundingBoxLengthHandler());

    /** Bounding box widths. */
    public static final IdentificationType BOUNDING_BOX_WIDTH =
        new IdentificationType("BOUNDING_BOX_WIDTH", 257, PropertyCategory.BOUNDING_BOX, new BoundingBoxWidthHandler());

    /** Bounding box heights. */
    public static final IdentificationType BOUNDING_BOX_HEIGHT =
        new IdentificationType("BOUNDING_BOX_HEIGHT", 257, PropertyCategory.BOUNDING_BOX, new BoundingBoxHeightHandler());

    /** Groups of the entity. */
    public static final IdentificationType GROUP = new IdentificationType("GROUP", 26, PropertyCategory.HIERARCHY, new GroupHandler());

    /** Postal address of the parent site. */
    public static final IdentificationType POSTAL_ADDRESS = new IdentificationType("POSTAL_ADDRESS", 10, PropertyCategory.COMPONENT_ATTRIBUTES,
                                                                                    new PostalAddressHandler());

    /**
     * This is the functional type of an object.
     *
     * @deprecated in favour of {@link IdentificationType#PREDEFINED_TYPE}.
     */
    @Deprecated
    public static final IdentificationType FUNCTIONAL_TYPE =
        new IdentificationType("FUNCTIONAL_TYPE", 10, PropertyCategory.IFC_INFORMATION, new PredefinedTypeHandler());

    /** Name or code of the type of the element */
    public static final IdentificationType TYPE_NAME = new IdentificationType("TYPE_NAME", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new TypeNameHandler());

    /** Description of the element */
    public static final IdentificationType DESCRIPTION =
        new IdentificationType("DESCRIPTION", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new DescriptionHandler());

    /** Project phase */
    public static final IdentificationType PHASE = new IdentificationType("PHASE", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new PhaseHandler());

    /** Federated floor of the entity. */
    public static final IdentificationType FEDERATED_FLOOR =
        new IdentificationType("FEDERATED_FLOOR", 26, PropertyCategory.HIERARCHY, new FederatedFloorHandler());

    /** Construction type name */
    public static final IdentificationType CONSTRUCTION_TYPE_NAME =
        new IdentificationType("CONSTRUCTION_TYPE_NAME", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new ConstructionTypeNameHandler());

    /** Project */
    public static final IdentificationType PROJECT = new IdentificationType("PROJECT", 26, PropertyCategory.HIERARCHY, new ProjectHandler());

    /** Predefined type */
    public static final IdentificationType PREDEFINED_TYPE =
        new IdentificationType("PREDEFINED_TYPE", 10, PropertyCategory.IFC_INFORMATION, new PredefinedTypeHandler());

    /** Categories of the containing model. */
    public static final IdentificationType MODEL_CATEGORIES = new IdentificationType("MODEL_CATEGORIES", 12, PropertyCategory.RENLEREX_DATA, new ModelCategoriesHandler());

    /** The name of the IfcEntity of the entity. */
    public static final IdentificationType IFC_ENTITY = new IdentificationType("IFC_ENTITY", 10, PropertyCategory.IFC_INFORMATION, new IfcEntityHandler());

    /** The IfcType of the entity. */
    public static final IdentificationType IFC_TYPE = new IdentificationType("IFC_TYPE", 10, PropertyCategory.IFC_INFORMATION, new IfcTypeHandler());

    /** Element type */
    public static final IdentificationType ELEMENT_TYPE = new IdentificationType("ELEMENT_TYPE", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new ElementTypeHandler());

    /** Object type */
    public static final IdentificationType OBJECT_TYPE = new IdentificationType("OBJECT_TYPE", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new ObjectTypeHandler());

    /** Returns the long name of the element if set */
    public static final IdentificationType LONG_NAME = new IdentificationType("LONG_NAME", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new LongNameHandler());

    /** Returns the IfcSchema string defined from the IfcSchema model attribute */
    public static final IdentificationType IFC_SCHEMA = new IdentificationType("IFC_SCHEMA", 10, PropertyCategory.IFC_INFORMATION, new IfcSchemaHandler());

    /** Returns the composition type of the element (IfcElementComposition) if set */
    public static final IdentificationType COMPOSITION_TYPE = new IdentificationType("COMPOSITION_TYPE", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new CompositionTypeHandler());

    /** Returns the flow direction of the element (IfcDistributionPort) if set. */
    public static final IdentificationType FLOW_DIRECTION =
        new IdentificationType("FLOW_DIRECTION", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new FlowDirectionHandler());

    /** System type of a distribution port. */
    public static final IdentificationType SYSTEM_TYPE = new IdentificationType("SYSTEM_TYPE", 10, PropertyCategory.COMPONENT_ATTRIBUTES, new SystemTypeHandler());

    /** Elevation of terrain of a building. */
    public static final IdentificationType ELEVATION_OF_TERRAIN = new IdentificationType("ELEVATION_OF_TERRAIN", 257, PropertyCategory.ELEVATION,
                                                                                          new ElevationOfTerrainHandler());

    /** Elevation of a building. */
    public static final IdentificationType ELEVATION_REF_HEIGHT = new IdentificationType("ELEVATION_REF_HEIGHT", 257, PropertyCategory.ELEVATION,
                                                                                          new ElevationRefHeightHandler());

    /** Partitioning type of a window. */
    public static final IdentificationType WINDOW_PARTITIONING_TYPE = new IdentificationType("WINDOW_PARTITIONING_TYPE", 10, PropertyCategory.IFC_INFORMATION, new WindowPartitioningTypeHandler());

    /** User defined partitioning type of a window. */
    public static final IdentificationType WINDOW_PARTITIONING_TYPE_USER_DEFINED = new IdentificationType("WINDOW_PARTITIONING_TYPE_USER_DEFINED", 10, PropertyCategory.IFC_INFORMATION, new WindowPartitioningUserDefinedHandler());

    /** Description of the type of the element. */
    public static final IdentificationType TYPE_DESCRIPTION = new IdentificationType("TYPE_DESCRIPTION", 10, PropertyCategory.COMPONENT_ATTRIBUTES,
                                                                                       new TypeDescriptionHandler());

    /** Unique id of the type of the element. */
    public static final IdentificationType TYPE_GUID = new IdentificationType("TYPE_GUID", 10, PropertyCategory.COMPONENT_ATTRIBUTES,
                                                                              new TypeGuidHandler());

    // readResolve maps the serialized ordinal to an entry of VALS, so the entries must keep their order

    // All types in declaration order
    public static final IdentificationType[] VALS = { MODEL,
                                                       TYPE,
                                                       STOREY,
                                                       LABEL /* @deprecated */,
                                                       NAME,
                                                       LAYER,
                                                       GUID,
                                                       SPACE_GROUP_TYPE,
                                                       IS_FILLED,
                                                       NUMBER,
                                                       REFERRED_SPACES,
                                                       PROFILE_TYPE,
                                                       IS_EXTERNAL_TYPE,
                                                       RELATIVE_TOP_ELEVATION,
                                                       RELATIVE_BOTTOM_ELEVATION,
                                                       GLOBAL_TOP_ELEVATION,
                                                       GLOBAL_BOTTOM_ELEVATION,
                                                       GLOBAL_X,
                                                       GLOBAL_Y,
                                                       GLOBAL_Z,
                                                       NEAREST_SPACE,
                                                       DOMAIN,
                                                       MATERIAL_SCHEMA,
                                                       SHORT_NAME,
                                                       VERSION,
                                                       APPLICATION,
                                                       BUILDING,
                                                       SYSTEM,
                                                       FIRERATING,
                                                       OPERATION,
                                                       GEOMETRY,
                                                       ZONE,
                                                       ELEVATION_DIFF_TO_NEXT_STOREY,
                                                       BAT_ID,
                                                       DISPLAY_NAME,
                                                       MATERIAL,
                                                       BEAM_SPACE_BOUNDARY_AREA,
                                                       COLUMN_SPACE_BOUNDARY_AREA,
                                                       WALL_SPACE_BOUNDARY_AREA,
                                                       FLOOR_SPACE_BOUNDARY_AREA,
                                                       CEILING_SPACE_BOUNDARY_AREA,
                                                       REF_PERIMETER_NET_AREA,
                                                       ELEVATION,
                                                       LATITUDE,
                                                       LONGITUDE,
                                                       ELEVATION_WITH_FLOORING,
                                                       OPERATION_TYPE,
                                                       OCCUPANT,
                                                       TOPIC,
                                                       ADDRESS,
                                                       IS_RELATIVE,
                                                       DOOR_SPACE_BOUNDARY_AREA,
                                                       WINDOW_SPACE_BOUNDARY_AREA,
                                                       TRIANGLE_COUNT,
                                                       SITE,
                                                       IS_INTERIOR,
                                                       BOUNDING_BOX_LENGTH,
                                                       BOUNDING_BOX_WIDTH,
                                                       BOUNDING_BOX_HEIGHT,
                                                       GROUP,
                                                       POSTAL_ADDRESS,
                                                       FUNCTIONAL_TYPE, // deprecated
                                                       TYPE_NAME,
                                                       DESCRIPTION,
                                                       PHASE,
                                                       FEDERATED_FLOOR,
                                                       CONSTRUCTION_TYPE_NAME,
                                                       PROJECT,
                                                       PREDEFINED_TYPE,
                                                       MODEL_CATEGORIES,
                                                       IFC_ENTITY,
                                                       IFC_TYPE,
                                                       ELEMENT_TYPE,
                                                       OBJECT_TYPE,
                                                       LONG_NAME,
                                                       IFC_SCHEMA,
                                                       COMPOSITION_TYPE,
                                                       FLOW_DIRECTION,
                                                       SYSTEM_TYPE,
                                                       ELEVATION_OF_TERRAIN,
                                                       ELEVATION_REF_HEIGHT,
                                                       WINDOW_PARTITIONING_TYPE,
                                                       WINDOW_PARTITIONING_TYPE_USER_DEFINED,
                                                       TYPE_DESCRIPTION,
                                                       TYPE_GUID, };

    /** List of identification types. Sorted by name in the static initializer. */
    public static final IdentificationType[] IDENTIFICATION_VALUES = { MODEL,
                                                                       TYPE,
                                                                       OBJECT_TYPE,
                                                                       ELEMENT_TYPE,
                                                                       FUNCTIONAL_TYPE, // deprecated
                                                                       NAME,
                                                                       LONG_NAME,
                                                                       PHASE,
                                                                       LAYER,
                                                                       SYSTEM,
                                                                       GUID,
                                                                       SPACE_GROUP_TYPE,
                                                                       IS_FILLED,
                                                                       NUMBER,
                                                                       PROFILE_TYPE,
                                                                       IS_EXTERNAL_TYPE,
                                                                       DOMAIN,
                                                                       MATERIAL_SCHEMA,
                                                                       SHORT_NAME,
                                                                       VERSION,
                                                                       APPLICATION,
                                                                       FIRERATING,
                                                                       OPERATION,
                                                                       GEOMETRY,
                                                                       BAT_ID,
                                                                       DISPLAY_NAME,
                                                                       MATERIAL,
                                                                       OCCUPANT,
                                                                       TRIANGLE_COUNT,
                                                                       IS_INTERIOR,
                                                                       ADDRESS,
                                                                       POSTAL_ADDRESS,
                                                                       DESCRIPTION,
                                                                       CONSTRUCTION_TYPE_NAME,
                                                                       PREDEFINED_TYPE,
                                                                       MODEL_CATEGORIES,
                                                                       IFC_ENTITY,
                                                                       IFC_TYPE,
                                                                       IFC_SCHEMA,
                                                                       COMPOSITION_TYPE,
                                                                       FLOW_DIRECTION,
                                                                       SYSTEM_TYPE,
                                                                       WINDOW_PARTITIONING_TYPE,
                                                                       WINDOW_PARTITIONING_TYPE_USER_DEFINED,
                                                                       TYPE_DESCRIPTION,
                                                                       TYPE_GUID, };

    /** List of "locational" types. Sorted by name in the static initializer. */
    public static final IdentificationType[] LOCATION_VALUES =
        { SITE, STOREY, FEDERATED_FLOOR, BUILDING, SYSTEM, ELEVATION, RELATIVE_TOP_ELEVATION, RELATIVE_BOTTOM_ELEVATION, GLOBAL_TOP_ELEVATION, GLOBAL_BOTTOM_ELEVATION, GLOBAL_X, GLOBAL_Y,
          GLOBAL_Z,
          NEAREST_SPACE,
          ZONE,
          ELEVATION_DIFF_TO_NEXT_STOREY,
          ELEVATION_WITH_FLOORING,
          GROUP,
          PROJECT,
          LATITUDE,
          LONGITUDE,
          ELEVATION_OF_TERRAIN,
          ELEVATION_REF_HEIGHT, };

    /** List of Space Boundary Area types */
    public static final IdentificationType[] SPACE_BOUNDARY_AREA_VALUES =
        { WALL_SPACE_BOUNDARY_AREA, WINDOW_SPACE_BOUNDARY_AREA, DOOR_SPACE_BOUNDARY_AREA, REF_PERIMETER_NET_AREA, COLUMN_SPACE_BOUNDARY_AREA, BEAM_SPACE_BOUNDARY_AREA,
          FLOOR_SPACE_BOUNDARY_AREA,
          CEILING_SPACE_BOUNDARY_AREA, };

    /** List of Hyperlink scrap data types */
    public static final IdentificationType[] HYPERLINK_VALUES = { TOPIC, ADDRESS, IS_RELATIVE, };

    /**
     * Lazy cache for getSortedValues, built on the first call while holding the class lock.
     */
    private static IdentificationType[] sortedValues;


    static {
        // Orders by toString, which returns the localized name, so the sorted order follows the
        // resource bundle loaded at class initialization rather than the keys.
        Comparator identificationTypeComparator = new Comparator() {
            // Typed overload; Arrays.sort only calls compare(Object, Object) on a raw Comparator,
            // which casts and forwards here.
            public int compare(IdentificationType a, IdentificationType b) {
                return a.toString().compareTo(b.toString());
            }

            // This is the method Arrays.sort invokes; the casts hold because the three arrays
            // sorted below contain only IdentificationType constants.
            public int compare(Object a, Object b) {
                return compare((IdentificationType)a, (IdentificationType)b);
            }
        };

        // Sort by localized name

        Arrays.sort(IDENTIFICATION_VALUES, identificationTypeComparator);
        // Sorting happens in place on the public arrays, so the getters for identification,
        // location and hyperlink values hand out the sorted order. SPACE_BOUNDARY_AREA_VALUES is
        // not sorted and keeps its written order.
        Arrays.sort(LOCATION_VALUES, identificationTypeComparator);
        Arrays.sort(HYPERLINK_VALUES, identificationTypeComparator);

        // Leaves the cache empty so the first getSortedValues call builds it from VALS.
        sortedValues = null;
    }


    // Property types for each kind of entity
    private static final IdentificationType[] defaultTypes =
        { MODEL, DOMAIN, NAME, PHASE, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, MATERIAL, LAYER, SYSTEM, GEOMETRY, APPLICATION, IFC_ENTITY, IFC_TYPE,
          IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Same as defaultTypes plus COMPOSITION_TYPE after OBJECT_TYPE. None of the per-entity arrays
     * below is sorted, so their written order is the order callers of getTypes receive.
     */
    private static final IdentificationType[] objectTypes =
        { MODEL, DOMAIN, NAME, PHASE, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, COMPOSITION_TYPE, ELEMENT_TYPE, DESCRIPTION, MATERIAL, LAYER, SYSTEM, GEOMETRY, APPLICATION,
          IFC_ENTITY, IFC_TYPE, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Layers get only the model, their name and the model categories.
     */
    private static final IdentificationType[] layerTypes = { MODEL, NAME, MODEL_CATEGORIES, };

    /**
     * Projects show LONG_NAME and PHASE but no construction type, material, layer or IFC_TYPE
     * entries.
     */
    private static final IdentificationType[] projectTypes =
        { MODEL, DOMAIN, NAME, LONG_NAME, PHASE, OBJECT_TYPE, DESCRIPTION, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Walls match defaultTypes except that PHASE is left out and IS_EXTERNAL_TYPE is added after
     * SYSTEM.
     */
    private static final IdentificationType[] wallTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, MATERIAL, LAYER, SYSTEM, IS_EXTERNAL_TYPE, GEOMETRY, APPLICATION, IFC_ENTITY,
          IFC_TYPE, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Buildings are the only per-entity list with FIRERATING, whose handler reads it from
     * SBuilding alone.
     */
    private static final IdentificationType[] buildingTypes =
        { MODEL, DOMAIN, NAME, LONG_NAME, OBJECT_TYPE, COMPOSITION_TYPE, DESCRIPTION, FIRERATING, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Storeys list NUMBER, which NumberHandler turns from the storey's number value into text.
     */
    private static final IdentificationType[] storeyTypes =
        { MODEL, DOMAIN, NAME, LONG_NAME, OBJECT_TYPE, COMPOSITION_TYPE, DESCRIPTION, NUMBER, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Doors list OPERATION in place of MATERIAL; OperationHandler reads the door's own operation
     * property.
     */
    private static final IdentificationType[] doorTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, OPERATION, LAYER, SYSTEM, IS_EXTERNAL_TYPE, GEOMETRY, APPLICATION, IFC_ENTITY,
          IFC_TYPE, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Windows match doors and append the two partitioning entries, which only SWindow answers.
     */
    private static final IdentificationType[] windowTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, OPERATION, LAYER, SYSTEM, IS_EXTERNAL_TYPE, GEOMETRY, APPLICATION, IFC_ENTITY,
          IFC_TYPE, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, WINDOW_PARTITIONING_TYPE, WINDOW_PARTITIONING_TYPE_USER_DEFINED, };

    /**
     * Openings list IS_FILLED, true once an SFills relation exists; they carry no TYPE, MATERIAL
     * or IFC_TYPE entry.
     */
    private static final IdentificationType[] openingTypes =
        { MODEL, DOMAIN, NAME, PREDEFINED_TYPE, OBJECT_TYPE, DESCRIPTION, LAYER, SYSTEM, IS_FILLED, GEOMETRY, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Sites list NUMBER and POSTAL_ADDRESS; PostalAddressHandler reaches the address through SITE,
     * which for a site is the site itself.
     */
    private static final IdentificationType[] siteTypes =
        { MODEL, DOMAIN, NAME, LONG_NAME, OBJECT_TYPE, COMPOSITION_TYPE, DESCRIPTION, NUMBER, POSTAL_ADDRESS, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Zones show naming and type entries but no geometry, layer or IFC_TYPE.
     */
    private static final IdentificationType[] zoneTypes =
        { MODEL, DOMAIN, NAME, LONG_NAME, TYPE, CONSTRUCTION_TYPE_NAME, OBJECT_TYPE, DESCRIPTION, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Spaces carry the longest list, adding OCCUPANT, SPACE_GROUP_TYPE and IS_INTERIOR, whose
     * handlers answer only for SSpace.
     */
    private static final IdentificationType[] spaceTypes =
        { MODEL, DOMAIN, NAME, LONG_NAME, NUMBER, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, COMPOSITION_TYPE, DESCRIPTION, OCCUPANT, LAYER, SYSTEM, SPACE_GROUP_TYPE,
          IS_INTERIOR, GEOMETRY, APPLICATION, IFC_ENTITY, IFC_TYPE, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Space boundaries get a short list without type or IFC entity entries.
     */
    private static final IdentificationType[] spaceBoundaryTypes = { MODEL, DOMAIN, NAME, DESCRIPTION, LAYER, APPLICATION, GUID, MODEL_CATEGORIES, };

    private static final IdentificationType[] groupTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, OBJECT_TYPE, DESCRIPTION, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Compartments show only their model and its categories.
     */
    private static final IdentificationType[] compartmentTypes = { MODEL, MODEL_CATEGORIES, };

    /**
     * Beams add PROFILE_TYPE; unlike columns they have no IS_EXTERNAL_TYPE, and GUID comes before
     * IFC_ENTITY here.
     */
    private static final IdentificationType[] beamTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, MATERIAL, LAYER, SYSTEM, PROFILE_TYPE, GEOMETRY, APPLICATION, GUID, IFC_ENTITY,
          IFC_TYPE, IFC_SCHEMA, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Columns list both PROFILE_TYPE and IS_EXTERNAL_TYPE.
     */
    private static final IdentificationType[] columnTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, MATERIAL, LAYER, SYSTEM, PROFILE_TYPE, IS_EXTERNAL_TYPE, GEOMETRY, APPLICATION,
          IFC_ENTITY, IFC_TYPE, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Models are listed without MODEL itself; findModel returns an SModel it is given, so DOMAIN,
     * SHORT_NAME and MATERIAL_SCHEMA read the model's own attributes.
     */
    private static final IdentificationType[] modelTypes = { NAME, LONG_NAME, SHORT_NAME, APPLICATION, IFC_SCHEMA, DOMAIN, MATERIAL_SCHEMA, MODEL_CATEGORIES, };

    /**
     * Occupants use OccupantTypeHandler through TYPE, which shows the occupant type property.
     */
    private static final IdentificationType[] occupantTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, DESCRIPTION, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Transport elements add OPERATION_TYPE, read from STransportElement only.
     */
    private static final IdentificationType[] transportTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, OPERATION_TYPE, LAYER, GEOMETRY, APPLICATION, IFC_ENTITY, IFC_TYPE, IFC_SCHEMA,
          GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * TOPIC, ADDRESS and IS_RELATIVE read the hyperlink itself when the entity is a Hyperlink.
     */
    private static final IdentificationType[] hyperlinkTypes = { TOPIC, ADDRESS, IS_RELATIVE, MODEL_CATEGORIES, };

    /**
     * Types use TYPE_NAME, the code property, instead of NAME; PREDEFINED_TYPE and ELEMENT_TYPE
     * answer through their SType branches.
     */
    private static final IdentificationType[] typeTypes =
        { TYPE_NAME, PREDEFINED_TYPE, ELEMENT_TYPE, DESCRIPTION, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Returned by getBoundingBoxValues; the three handlers measure the footprint rectangle and the
     * scene bounds.
     */
    private static final IdentificationType[] boundingBoxTypes = { BOUNDING_BOX_LENGTH, BOUNDING_BOX_WIDTH, BOUNDING_BOX_HEIGHT, };

    /**
     * getTypes(Entity) returns this for any SObject in a building-services domain, and
     * getTypes(Class) for SDistributionElement classes.
     */
    private static final IdentificationType[] distributionTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, LAYER, SYSTEM, GEOMETRY, APPLICATION, IFC_ENTITY, IFC_TYPE, IFC_SCHEMA, GUID,
          BAT_ID, MODEL_CATEGORIES, };

    /**
     * Only reached through getTypes(Entity), for an SCovering in a building-services domain.
     */
    private static final IdentificationType[] coveringTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, ELEMENT_TYPE, DESCRIPTION, LAYER, SYSTEM, GEOMETRY, APPLICATION, IFC_ENTITY, IFC_TYPE, IFC_SCHEMA, GUID,
          BAT_ID, MODEL_CATEGORIES, };

    // Location types for each kind of entity, in display order
    private static final IdentificationType[] defaultLocationTypes =
        { SITE, BUILDING, STOREY, FEDERATED_FLOOR, RELATIVE_TOP_ELEVATION, RELATIVE_BOTTOM_ELEVATION, ELEVATION_DIFF_TO_NEXT_STOREY, GLOBAL_TOP_ELEVATION, GLOBAL_BOTTOM_ELEVATION, GLOBAL_X, GLOBAL_Y,
          GLOBAL_Z,
        };

    /**
     * Spaces add ZONE and ELEVATION_WITH_FLOORING to the default location rows.
     */
    private static final IdentificationType[] spaceLocationTypes =
        { SITE, BUILDING, STOREY, FEDERATED_FLOOR, ZONE, RELATIVE_TOP_ELEVATION, RELATIVE_BOTTOM_ELEVATION, ELEVATION_DIFF_TO_NEXT_STOREY, GLOBAL_TOP_ELEVATION, GLOBAL_BOTTOM_ELEVATION,
          ELEVATION_WITH_FLOORING, GLOBAL_X, GLOBAL_Y,
          GLOBAL_Z, };

    /**
     * Buildings show site, the elevation properties and global extents, but no storey or relative
     * elevations.
     */
    private static final IdentificationType[] buildingLocationTypes =
        { SITE, ELEVATION, ELEVATION_OF_TERRAIN, ELEVATION_REF_HEIGHT, GLOBAL_TOP_ELEVATION, GLOBAL_BOTTOM_ELEVATION, GLOBAL_X, GLOBAL_Y, GLOBAL_Z };

    /**
     * getLocationTypes returns this for SSite classes; it starts with PROJECT and includes
     * LATITUDE and LONGITUDE.
     */
    private static final IdentificationType[] projectLocationTypes = { PROJECT, LATITUDE, LONGITUDE, ELEVATION, GLOBAL_TOP_ELEVATION, GLOBAL_BOTTOM_ELEVATION, GLOBAL_X, GLOBAL_Y, GLOBAL_Z };

    /**
     * Storeys show their site and building, relative and global elevations and global coordinates.
     */
    private static final IdentificationType[] storeyLocationTypes =
        { SITE, BUILDING, RELATIVE_TOP_ELEVATION, RELATIVE_BOTTOM_ELEVATION, GLOBAL_TOP_ELEVATION, GLOBAL_BOTTOM_ELEVATION, GLOBAL_X, GLOBAL_Y, GLOBAL_Z, };

    /**
     * Systems show only site, building and the system itself.
     */
    private static final IdentificationType[] systemLocationTypes = { SITE, BUILDING, SYSTEM, };

    /**
     * Zones show only the zones they belong to.
     */
    private static final IdentificationType[] zoneLocationTypes = { ZONE, };

    /**
     * Distribution elements get the default rows plus SYSTEM after FEDERATED_FLOOR.
     */
    private static final IdentificationType[] distributionLocationTypes =
        { SITE, BUILDING, STOREY, FEDERATED_FLOOR, SYSTEM, RELATIVE_TOP_ELEVATION, RELATIVE_BOTTOM_ELEVATION, ELEVATION_DIFF_TO_NEXT_STOREY, GLOBAL_TOP_ELEVATION, GLOBAL_BOTTOM_ELEVATION, GLOBAL_X,
          GLOBAL_Y, GLOBAL_Z, };

    /**
     * Systems show model, naming, type and IFC entries but no geometry or layer.
     */
    private static final IdentificationType[] systemTypes =
        { MODEL, DOMAIN, NAME, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, DESCRIPTION, APPLICATION, IFC_ENTITY, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Grids show no type entries but keep IFC_TYPE and BAT_ID.
     */
    private static final IdentificationType[] gridTypes = { MODEL, DOMAIN, NAME, DESCRIPTION, LAYER, APPLICATION, IFC_ENTITY, IFC_TYPE, IFC_SCHEMA, GUID, BAT_ID, MODEL_CATEGORIES, };

    /**
     * Ports add SYSTEM_TYPE and FLOW_DIRECTION, which only SDistributionPort answers.
     */
    private static final IdentificationType[] portTypes =
        { MODEL, DOMAIN, NAME, PHASE, TYPE, CONSTRUCTION_TYPE_NAME, PREDEFINED_TYPE, OBJECT_TYPE, SYSTEM_TYPE, FLOW_DIRECTION, DESCRIPTION, MATERIAL, LAYER, SYSTEM, GEOMETRY, APPLICATION, IFC_ENTITY,
          IFC_TYPE, IFC_SCHEMA, GUID, MODEL_CATEGORIES, };

    /**
     * Ordinal as assigned at construction, unless setOrdinal changed it.
     */
    public int getOrdinal() {
        return ordinal;
    }

    /**
     * Overwrites the ordinal that readResolve maps back through VALS, so changing it changes which
     * constant a serialized copy resolves to.
     */
    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Replaces any deserialized instance with the canonical constant, restoring the transient
     * fields. Example: ordinal 4 resolves to NAME; an ordinal at or past VALS.length resolves to
     * TYPE.
     */
    private Object readResolve() {
        return ordinal < VALS.length ? VALS[ordinal] : TYPE;
    }

    /**
     * Returns VALS itself, in declaration order and with the deprecated LABEL; the array is
     * shared, so writes through it affect every caller and readResolve.
     */
    public static IdentificationType[] getValues() {
        return VALS;
    }

    /**
     * Shared array, already sorted by localized name in the static initializer.
     */
    public static IdentificationType[] getIdentificationValues() {
        return IDENTIFICATION_VALUES;
    }

    /**
     * Shared array, sorted by localized name at class initialization.
     */
    public static IdentificationType[] getLocationValues() {
        return LOCATION_VALUES;
    }

    /**
     * Shared array in its written order; it is not sorted.
     */
    public static IdentificationType[] getSpaceBoundaryAreaValues() {
        return SPACE_BOUNDARY_AREA_VALUES;
    }

    /**
     * Shared array sorted by localized name.
     */
    public static IdentificationType[] getHyperlinkValues() {
        return HYPERLINK_VALUES;
    }

    /**
     * Returns all identification types except the LABEL type, sorted by name.
     *
     * @return a sorted array of identification types
     */
    public static synchronized IdentificationType[] getSortedValues() {
        // Built once; synchronized on the class so concurrent first calls cannot both build the
        // cache.
        if (sortedValues == null) {
            // One slot fewer than VALS because LABEL appears exactly once there and is skipped, so
            // the loop fills every slot.
            sortedValues = new IdentificationType[VALS.length - 1];

            int i = 0;
            for (IdentificationType value : VALS) {
                // Compared by identity: NAME shares LABEL's key and localized name but is a
                // separate object, so NAME stays in.
                if (value != LABEL) {
                    sortedValues[i++] = value;
                }
            }

            // Same localized-name order as the static initializer's comparator, written as a
            // second anonymous class.
            Arrays.sort(sortedValues, new Comparator() {
                public int compare(IdentificationType a, IdentificationType b) {
                    return a.toString().compareTo(b.toString());
                }

                public int compare(Object a, Object b) {
                    return compare((IdentificationType)a, (IdentificationType)b);
                }
            });
        }

        return sortedValues;
    }

    /**
     * Domain checks run before the class lookup because they depend on the entity's model domain:
     * any SObject in a building-services domain gets distributionTypes and any SCovering there
     * gets coveringTypes, whatever its class alone would give.
     */
    public static IdentificationType[] getTypes(Entity element) {
        if (element instanceof SObject && BuildingIndustryDomains.isBuildingServiceDomain((SEntity)element)) {
            return distributionTypes;
        }

        if (element instanceof SCovering && BuildingIndustryDomains.isBuildingServiceDomain((SEntity)element)) {
            return coveringTypes;
        }

        // Every other entity falls through to the class-based lookup.
        return getTypes(element != null ? element.getClass() : null);
    }

    public static IdentificationType[] getTypes(Class<?> entity) {
        // Starts from defaultTypes, which is returned when no check below matches.
        IdentificationType[] types = defaultTypes;

        // Checks run top to bottom and the first class the argument is assignable to wins, so a
        // class extending several of these gets the earliest match; reordering the chain changes
        // what subclasses show.
        if (SObject.class.isAssignableFrom(entity)) {
            types = objectTypes;
        } else if (SBuilding.class.isAssignableFrom(entity)) {
            types = buildingTypes;
        } else if (Layer.class.isAssignableFrom(entity)) {
            types = layerTypes;
        } else if (SWall.class.isAssignableFrom(entity)) {
            types = wallTypes;
        } else if (SBuildingStorey.class.isAssignableFrom(entity)) {
            types = storeyTypes;
        } else if (SWindow.class.isAssignableFrom(entity)) {
            types = windowTypes;
        } else if (SDoor.class.isAssignableFrom(entity)) {
            types = doorTypes;
        } else if (SOpening.class.isAssignableFrom(entity)) {
            types = openingTypes;
        } else if (SColumn.class.isAssignableFrom(entity)) {
            types = columnTypes;
        } else if (SBeam.class.isAssignableFrom(entity)) {
            types = beamTypes;
        } else if (SDistributionElement.class.isAssignableFrom(entity)) {
            types = distributionTypes;
        } else if (SSite.class.isAssignableFrom(entity)) {
            types = siteTypes;
        } else if (SZone.class.isAssignableFrom(entity)) {
            types = zoneTypes;
        } else if (SSpace.class.isAssignableFrom(entity)) {
            types = spaceTypes;
        } else if (SSpaceBoundary.class.isAssignableFrom(entity)) {
            types = spaceBoundaryTypes;
        } else if (SCompartment.class.isAssignableFrom(entity)) {
            types = compartmentTypes;
        } else if (SModel.class.isAssignableFrom(entity)) {
            types = modelTypes;
        } else if (SSystem.class.isAssignableFrom(entity)) {
            types = systemTypes;
        } else if (SGroup.class.isAssignableFrom(entity)) {
            types = groupTypes;
        } else if (SOccupant.class.isAssignableFrom(entity)) {
            types = occupantTypes;
        } else if (STransportElement.class.isAssignableFrom(entity)) {
            types = transportTypes;
        } else if (Hyperlink.class.isAssignableFrom(entity)) {
            types = hyperlinkTypes;
        } else if (SType.class.isAssignableFrom(entity)) {
            types = typeTypes;
        } else if (SProject.class.isAssignableFrom(entity)) {
            types = projectTypes;
        } else if (SPort.class.isAssignableFrom(entity)) {
            types = portTypes;
        } else if (SGrid.class.isAssignableFrom(entity)) {
            types = gridTypes;
        }

        return types;
    }

    public static IdentificationType[] getLocationTypes(SEntity entity) {
        return getLocationTypes(entity != null ? entity.getClass() : null);
    }

    /**
     * Same first-match chain as getTypes(Class), starting from defaultLocationTypes.
     */
    public static IdentificationType[] getLocationTypes(Class<?> entity) {
        IdentificationType[] types = defaultLocationTypes;

        if (SBuilding.class.isAssignableFrom(entity)) {
            types = buildingLocationTypes;
        } else if (SBuildingStorey.class.isAssignableFrom(entity)) {
            types = storeyLocationTypes;
        } else if (SSpace.class.isAssignableFrom(entity)) {
            types = spaceLocationTypes;
        } else if (SCompartment.class.isAssignableFrom(entity)) {
            // Compartments are mapped to defaultLocationTypes explicitly, the value the method
            // starts with, so they stop here before the later checks.
            types = defaultLocationTypes;
        } else if (SSite.class.isAssignableFrom(entity)) {
            // Sites receive projectLocationTypes, which begins with PROJECT and holds the
            // geographic coordinates.
            types = projectLocationTypes;
        } else if (SSpaceBoundary.class.isAssignableFrom(entity)) {
            // Space boundaries get a new empty array on each call, so they show no location rows.
            types = new IdentificationType[] {};
        } else if (SDistributionElement.class.isAssignableFrom(entity)) {
            types = distributionLocationTypes;
        } else if (SSystem.class.isAssignableFrom(entity)) {
            types = systemLocationTypes;
        } else if (SZone.class.isAssignableFrom(entity)) {
            types = zoneLocationTypes;
        }

        return types;
    }

    // Bit flags: 0x1 number, 0x2 string, 0x4 collection, 0x8 discrete, 0x10 entity,
    // 0x20 boolean, 0x40 area, 0x80 integer, 0x100 length
    private final transient int flags;

    /**
     * Bit 0x4; REFERRED_SPACES (4) and MODEL_CATEGORIES (12 = 0x8 | 0x4) set it.
     */
    public boolean isCollection() {
        return (flags & 4) != 0;
    }

    /**
     * Bit 0x8, set by the values 8, 10, 12, 26 and 40; NAME's 10 is 0x8 | 0x2, a discrete string.
     */
    public boolean isDiscrete() {
        return (flags & 8) != 0;
    }

    /**
     * Bit 0x2; STOREY's 26 = 0x10 | 0x8 | 0x2 marks a discrete string that stands for an entity.
     */
    public boolean isString() {
        return (flags & 2) != 0;
    }

    /**
     * Bit 0x1, set by the elevation and coordinate value 257, the area value 65 and the triangle
     * count 129.
     */
    public boolean isNumber() {
        return (flags & 1) != 0;
    }

    /**
     * Bit 0x100; 257 = 0x100 | 0x1 marks a number that is a length.
     */
    public boolean isLength() {
        return (flags & 0x100) != 0;
    }

    /**
     * Bit 0x40; every space boundary area constant uses 65 = 0x40 | 0x1.
     */
    public boolean isArea() {
        return (flags & 0x40) != 0;
    }

    /**
     * Bit 0x80; only TRIANGLE_COUNT uses it, with 129 = 0x80 | 0x1.
     */
    public boolean isInteger() {
        return (flags & 0x80) != 0;
    }

    /**
     * Bit 0x10, present in 26 and in NEAREST_SPACE's 18 = 0x10 | 0x2.
     */
    public boolean isEntity() {
        return (flags & 0x10) != 0;
    }

    /**
     * Bit 0x20; 40 = 0x20 | 0x8 for IS_FILLED, IS_EXTERNAL_TYPE, IS_RELATIVE and IS_INTERIOR.
     */
    public boolean isBoolean() {
        return (flags & 0x20) != 0;
    }

    /**
     * Lets the constant act as a Comparator for its own values; ordering is the handler's: nulls
     * last, storeys by STOREY_COMPARATOR, areas by value, other values by text.
     */
    public int compare(Object a, Object b) {
        return this.handler.compare(a, b);
    }

    /**
     * Transient like the fields below; readResolve returns the canonical constant after
     * deserialization, so none of them is read from a stream.
     */
    private final transient PropertyCategory propertyGroup;
    /**
     * Prefixed form "IdentificationType." plus key, used both for the resource lookup and by
     * getType.
     */
    private final transient String nameKey;
    private final transient String key;
    /**
     * Localized text fixed at construction.
     */
    private final transient String name;
    /**
     * Does all reading, formatting, comparing and converting for this constant.
     */
    private final transient PropertyHandler handler;


    private IdentificationType(String key, int flags, PropertyCategory propertyGroup, PropertyHandler handler) {
        this.key = key;
        this.nameKey = "IdentificationType." + key;
        // Looked up once while the class initializes, so a later locale change neither renames
        // constants nor reorders the sorted arrays.
        this.name = ResourceBundles.getString(PluginResourceBundles.COMPONENT_VIEW_PLUGIN, this.nameKey);
        this.flags = flags;
        this.propertyGroup = propertyGroup;
        this.handler = handler;
    }

    /**
     * Localized name fixed at class initialization.
     */
    public String getName() {
        return this.name;
    }

    public PropertyCategory getPropertyGroup() {
        return propertyGroup;
    }

    /**
     * Key in prefixed form, the form getType matches.
     */
    public String getNameKey() {
        return this.nameKey;
    }

    /**
     * Unprefixed key; LABEL and NAME both return "NAME".
     */
    public String key() {
        return this.key;
    }

    /**
     * Matches nameKey, the prefixed form, not key: getType("IdentificationType.NAME") finds LABEL
     * first in VALS and maps it to NAME, while getType("NAME") matches nothing and returns null.
     */
    public static IdentificationType getType(String key) {
        for (IdentificationType value : IdentificationType.VALS) {
            if (value.nameKey.equals(key)) {
                return value == IdentificationType.LABEL ? NAME : value;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // Localized name; both sorting comparators rely on it.
        return getName();
    }

    /**
     * Text as the handler formats it; depending on the handler a missing value shows as null or as
     * an empty string.
     */
    public String getStringValue(Entity element) {
        return this.handler.formatValue(element);
    }

    /**
     * Raw value, which may be an entity, collection, Boolean, number or string; compare and
     * serializeValue take values in this form.
     */
    public Object getValue(Entity element) {
        return this.handler.getValue(element);
    }

    /**
     * Footprint for the length and width handlers: doors and windows first ask for their actual
     * door or window footprint, and any entity falls back to the general footprint when that gives
     * null.
     */
    private static Point[] getFootprintPoints(SEntity element) {
        Point[] footprintPoints = null;
        // The proxy is cast to AreasAndFootprints to reach both footprint methods.
        AreasAndFootprints areasAndFootprintsImpl = (AreasAndFootprints)Proxies.get(element).getAreasAndFootprintsProxy();
        if (element instanceof SDoor || element instanceof SWindow) {
            footprintPoints = areasAndFootprintsImpl.getActualDoorWindowFootprint(element);
        }
        if (footprintPoints == null) {
            footprintPoints = areasAndFootprintsImpl.getFootprint(element);
        }
        return footprintPoints;
    }

    /**
     * Most handlers store entities as their display name; StoreyHandler stores the storey name and
     * ReferredSpacesHandler stores null.
     */
    public Object serializeValue(Object value) {
        return this.handler.serialize(value);
    }

    /**
     * Only StoreyHandler and ReferredSpacesHandler change the data here; every other handler
     * returns it unchanged.
     */
    public Object deserializeValue(Object value) {
        return this.handler.deserialize(value);
    }

    public static IdentificationType[] getBoundingBoxValues() {
        return boundingBoxTypes;
    }

    /**
     * Value is the space's interior property as stored; only Boolean.TRUE shows the true text, so
     * null from a non-space, an unset property and FALSE all show the false text.
     */
    private static final class IsInteriorHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            return Boolean.TRUE.equals(this.getValue(element)) ? IdentificationType.LOCALIZED_TRUE : LOCALIZED_FALSE;
        }

        @Override
        public Object getValue(Entity element) {
            if (element instanceof SSpace) {
                return ((SSpace)element).getInteriorSpaceProperty().getValue();
            }
            return null;
        }
    }

    private static final class ElevationWithFlooringHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            // Null is caught here and shown as an empty string instead of being passed to the
            // length format.
            Object value = getValue(element);
            return value != null ? Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(value) : "";
        }

        @Override
        public Object getValue(Entity element) {
            // Only spaces carry this property; every other entity gives null.
            if (element instanceof SSpace) {
                return ((SSpace)element).getElevationWithFlooringProperty().getValue();
            }
            return null;
        }
    }

    /**
     * Length is the longer side of the minimum-area rectangle around the 2D footprint, and
     * BoundingBoxWidthHandler uses the shorter side of the same rectangle, so a 4 by 1 footprint
     * gives length 4 and width 1 whatever its rotation.
     */
    private static final class BoundingBoxLengthHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = getValue(element);
            return value != null ? Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(value) : "";
        }

        @Override
        public Object getValue(Entity element) {
            if (element instanceof SEntity) {
                Point[] footprint = getFootprintPoints((SEntity)element);
                // A missing or empty footprint gives null, which formatValue shows as an empty
                // string.
                if (footprint != null && footprint.length > 0) {
                    Point[] longestBBoxSegment = RotatingCalipers.getLongerBoundingBoxSegment(GeomUtils.minimumAreaBoundingBox2d(footprint));
                    // Distance between the two end points of that rectangle side; formatting then
                    // goes through the unit settings' length format.
                    return longestBBoxSegment[0].distance(longestBBoxSegment[1]);
                }
            }
            return null;
        }
    }

    private static final class BoundingBoxWidthHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = getValue(element);
            return value != null ? Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(value) : "";
        }

        @Override
        public Object getValue(Entity element) {
            if (element instanceof SEntity) {
                Point[] footprint = getFootprintPoints((SEntity)element);
                if (footprint != null && footprint.length > 0) {
                    // Same rectangle as the length handler, but its shorter side.
                    Point[] shortestBBoxSegment = RotatingCalipers.getShorterBoundingBoxSegment(GeomUtils.minimumAreaBoundingBox2d(footprint));
                    return shortestBBoxSegment[0].distance(shortestBBoxSegment[1]);
                }
            }
            return null;
        }
    }

    /**
     * Height comes from the 3D scene bounds, not the footprint, so it spans the whole vertical
     * extent of the geometry.
     */
    private static final class BoundingBoxHeightHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = getValue(element);
            return value != null ? Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(value) : "";
        }

        @Override
        public Object getValue(Entity element) {
            Point3d minPoint = new Point3d();
            Point3d maxPoint = new Point3d();
            // getBounds fills minPoint and maxPoint and reports whether the entity has bounds;
            // without them the value is null. Example: z from 2.0 to 5.5 gives 3.5.
            if (Proxies.get(element).getSceneModelProxy().getBounds(element, minPoint, maxPoint)) {
                return maxPoint.z - minPoint.z;
            }
            return null;
        }
    }

    /**
     * Reads the building's terrain elevation; formatValue hands the value to the length format as
     * it is, null included for non-buildings.
     */
    private static class ElevationOfTerrainHandler extends BaseHandler {
        public String formatValue(Entity element) {
            return Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(this.getValue(element));
        }

        @Override
        public Object getValue(Entity element) {
            return element instanceof SBuilding ? ((SBuilding)element).getElevationOfTerrainProperty().getValue() : null;
        }
    }

    /**
     * Reads the same SBuilding elevation property that ElevationHandler shows for buildings, under
     * its own key.
     */
    private static class ElevationRefHeightHandler extends BaseHandler {
        public String formatValue(Entity element) {
            return Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(this.getValue(element));
        }

        @Override
        public Object getValue(Entity element) {
            return element instanceof SBuilding ? ((SBuilding)element).getElevationProperty().getValue() : null;
        }
    }

    /**
     * Defined for sites and buildings, each reading its own elevation property.
     */
    private static class ElevationHandler extends BaseHandler {

        public String formatValue(Entity element) {
            Object value = getValue(element);
            return value != null ? Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(value) : "";
        }

        @Override
        public Object getValue(Entity element) {
            DoubleProperty property = null;

            if (element instanceof SSite) {
                property = ((SSite)element).getElevationProperty();
            } else if (element instanceof SBuilding) {
                property = ((SBuilding)element).getElevationProperty();
            }

            // No property for other entities gives null, shown as an empty string.
            return property != null ? property.getValue() : null;
        }
    }

    /**
     * One class serves four constants: relative picks storey-relative or global values in
     * QtoUtils, and top picks top or bottom. RELATIVE_TOP_ELEVATION passes (true, true) and
     * GLOBAL_BOTTOM_ELEVATION (false, false).
     */
    private static class RelativeElevationHandler extends BaseHandler {
        private final boolean relative;
        private final boolean top;

        private RelativeElevationHandler(boolean isRelative, boolean isTop) {
            this.relative = isRelative;
            this.top = isTop;
        }

        public String formatValue(Entity element) {
            return Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(this.getValue(element));
        }

        @Override
        public Object getValue(Entity element) {
            // Starts at 0 and is boxed on return, so the value is always a Double, 0.0 for
            // anything that is not an SEntity; ElevationDiffToNextStoreyHandler unboxes it and
            // needs a non-null value.
            double y = 0;

            if (element instanceof SEntity) {
                if (this.top) {
                    y = QtoUtils.getTopElevation((SEntity)element, this.relative);
                } else {
                    y = QtoUtils.getBottomElevation((SEntity)element, this.relative);
                }
            }

            return y;
        }
    }

    /**
     * One class for both geographic constants; the flag picks the latitude or the longitude
     * property of the site.
     */
    private static class GeoCoordinateHandler extends BaseHandler {
        private final boolean latitude;

        GeoCoordinateHandler(boolean isLat) {
            this.latitude = isLat;
        }

        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            // Shown with toString, not the length format, since these are angles rather than
            // lengths.
            return value != null ? value.toString() : "";
        }

        @Override
        public Object getValue(Entity element) {
            // A site answers with its own property; anything else is resolved to its site first.
            if (element instanceof SSite) {
                SSite bay = (SSite)element;
                return (this.latitude ? bay.getLatitudeProperty() : bay.getLongitudeProperty()).getValue();
            }

            // SITE climbs container, storey and building to a site; the recursive call then takes
            // the SSite branch, so it goes at most one level deeper.
            Object sites = SITE.getValue(element);
            if (sites instanceof SSite) {
                return this.getValue((Entity)sites);
            }

            return null;
        }
    }

    /**
     * Each instance extracts one axis of the entity's global position, chosen by the COORDS value
     * passed to the constructor.
     */
    private static class GlobalCoordinateImplementor extends BaseHandler {
        private final COORDS coords;

        GlobalCoordinateImplementor(COORDS coords) {
            this.coords = coords;
        }

        /**
         * Axis selector applied to the placement point and to both bounds corners, so all three
         * values come from the same axis.
         */
        private static enum COORDS {
            X, Y, Z;

            double select(Point3d point) {
                switch (this) {
                    case X:
                        return point.x;
                    case Y:
                        return point.y;
                    case Z:
                        return point.z;
                }

                // A switch statement over an enum does not count as exhaustive for definite
                // return, so this return is needed to compile even though X, Y and Z are all
                // handled.
                return Double.NaN;
            }
        }

        public String formatValue(Entity element) {
            // Null from an entity without a coordinate system goes to the length format unchanged.
            return Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(this.getValue(element));
        }

        @Override
        public Object getValue(Entity element) {
            Double y = null;

            if (element instanceof SEntity) {
                CoordinateSystem cs = ((SEntity)element).getCoordinateSystem();
                // Without a coordinate system the value stays null.
                if (cs != null) {
                    TransformationMatrix transformation = cs.getGlobalTransformation();
                    Point3d core = new Point3d();
                    // A new Point3d is the origin; transforming it in place gives the entity's
                    // placement point in global coordinates.
                    transformation.transform(core);

                    final double coreY = this.coords.select(core);

                    Point3d min = new Point3d();
                    Point3d max = new Point3d();
                    SceneModelProxy geometry = Proxies.get(element).getSceneModelProxy();

                    // Use the bounding box minimum when the placement origin lies outside the bounds
                    if (geometry.getBounds(element, min, max)) {
                        double minY = this.coords.select(min);
                        double maxY = this.coords.select(max);

                        // Negated comparisons make a NaN coordinate count as inside, so it is
                        // kept. Example on one axis: bounds 10 to 20 keep a placement at 20.3,
                        // since the tolerance is 0.5 on each side, but replace 25 or 9.2 with the
                        // minimum 10.
                        if (!(coreY < (minY - 0.5)) && !(coreY > (maxY + 0.5))) {
                            y = coreY;
                        } else {
                            y = minY;
                        }
                    } else {
                        // With no scene bounds the placement point is used as is.
                        y = coreY;
                    }
                }
            }

            return y;
        }
    }

    private static class NearestSpaceHandler extends BaseHandler {
        /**
         * Shows the space's display name with false passed to getDisplayName; any non-space value,
         * null included, gives null rather than an empty string.
         */
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value instanceof SSpace ? ((SSpace)value).getDisplayName(false) : null;
        }

        @Override
        public Object getValue(Entity element) {
            SSpace space = null;

            if (element instanceof SSpace) {
                // A space is its own nearest space.
                space = (SSpace)element;
            } else if (element instanceof SSpaceBoundary) {
                // For a space boundary, the spaces bounded through SBoundedBy; first() of the
                // sorted set gives the same pick each time when several match.
                SortedSet<SSpace> spaces = element.getRelated(SBoundedBy.class, false, SSpace.class);
                if (!spaces.isEmpty()) {
                    space = spaces.first();
                }
            } else if (element instanceof SEntity) {
                // Other entities go to LocationUtils.getNearestSpace, which carries out the
                // search.
                space = LocationUtils.getNearestSpace((SEntity)element);
            }

            return space;
        }
    }

    /**
     * Name source depends on the entity kind, checked in this order with the first match winning:
     * spaces use the name property, models, occupants and layers their name, other SEntity their
     * label, SType its display name. getValue returns the same string, so sorting and
     * serialization see what is shown.
     */
    private static class NameHandler extends BaseHandler {
        public String formatValue(Entity element) {
            String name = null;

            if (element instanceof SSpace) {
                name = ((SSpace)element).getNameProperty().getStringValue();
            } else if (element instanceof SModel) {
                name = ((SModel)element).getName();
            } else if (element instanceof SOccupant || element instanceof Layer) {
                name = element.getName();
            } else if (element instanceof SEntity) {
                name = ((SEntity)element).getLabel();
            } else if (element instanceof SType) {
                name = ((SType)element).getDisplayName();
            }

            // Null when no branch matches, a null element included; SiteHandler and ProjectHandler
            // format a missing parent this way.
            return name;
        }

        public Object getValue(Entity element) {
            return this.formatValue(element);
        }
    }

    /**
     * SpatialElement is tested first and answers through an Optional, an unset long name becoming
     * null; projects, sites and zones that are not SpatialElement read their own long-name
     * property.
     */
    private static class LongNameHandler extends BaseHandler {
        @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
        public String formatValue(Entity element) {
            String result = null;

            if (element instanceof SpatialElement) {
                SpatialElement spatial = (SpatialElement)element;
                result = spatial.getLongName().orElse(null);
            } else if (element instanceof SProject) {
                result = ((SProject)element).getLongNameProperty().getStringValue();
            } else if (element instanceof SSite) {
                result = ((SSite)element).getLongNameProperty().getStringValue();
            } else if (element instanceof SZone) {
                result = ((SZone)element).getLongNameProperty().getStringValue();
            }

            return result;
        }

        public Object getValue(Entity element) {
            return this.formatValue(element);
        }
    }

    /**
     * Walks up getParentModel until it reaches an SModel and reads SCHEMA_NAME from that model's
     * IFC_FILE_SCHEMA property set; a chain ending in null gives null. Display uses
     * PropertyHandler's default, toString or null.
     */
    private static class IfcSchemaHandler extends BaseHandler {
        public Object getValue(Entity element) {
            if (element == null) {
                return null;
            } else if (element instanceof SModel) {
                return element.getPropertyValue("IFC_FILE_SCHEMA", "SCHEMA_NAME");
            } else {
                return this.getValue(element.getParentModel());
            }
        }
    }

    /**
     * Read from the first matching kind; SSpatialElement and SObject come first, so the site,
     * building and storey branches only serve classes outside those two.
     */
    private static class CompositionTypeHandler extends BaseHandler {

        @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
        public String formatValue(Entity element) {
            String result = null;

            if (element instanceof SSpatialElement) {
                result = ((SSpatialElement)element).getCompositionTypeProperty().getStringValue();
            } else if (element instanceof SObject) {
                result = ((SObject)element).getCompositionTypeProperty().getStringValue();
            } else if (element instanceof SSite) {
                result = ((SSite)element).getCompositionTypeProperty().getStringValue();
            } else if (element instanceof SBuilding) {
                result = ((SBuilding)element).getCompositionTypeProperty().getStringValue();
            } else if (element instanceof SBuildingStorey) {
                result = ((SBuildingStorey)element).getCompositionTypeProperty().getStringValue();
            }

            return result;
        }

        public Object getValue(Entity element) {
            return this.formatValue(element);
        }
    }

    /**
     * StringifiedHandler shows the flow direction through toString and an unset direction as null.
     */
    private static class FlowDirectionHandler extends StringifiedHandler {

        @Override
        public Object getValue(Entity element) {
            return element instanceof SDistributionPort ? ((SDistributionPort)element).getFlowDirection().orElse(null) : null;
        }
    }

    /**
     * Same pattern as FlowDirectionHandler, for the port's system type.
     */
    private static class SystemTypeHandler extends StringifiedHandler {

        @Override
        public Object getValue(Entity element) {
            return element instanceof SDistributionPort ? ((SDistributionPort)element).getSystemType().orElse(null) : null;
        }
    }

    /**
     * A project's phase is its own property; any other SEntity borrows the phase of a project
     * related to its container through SContains, by recursing with that project.
     */
    private static class PhaseHandler extends BaseHandler {

        public String formatValue(Entity element) {
            String result = null;

            if (element instanceof SProject) {
                result = ((SProject)element).getPhaseProperty().getStringValue();
            } else if (element instanceof SEntity) {
                // Only the direct container is asked; an entity without one has no phase.
                SProduct parent = ((SEntity)element).getContainer();
                if (parent != null) {
                    SortedSet<SProject> parents = parent.getRelated(SContains.class, false, SProject.class, Integer.MAX_VALUE);
                    if (!parents.isEmpty()) {
                        // The recursive call lands in the SProject branch, so recursion stops
                        // after one level.
                        return this.formatValue(parents.first());
                    }
                }
            }

            return result;
        }

        public Object getValue(Entity element) {
            return this.formatValue(element);
        }
    }

    /**
     * Spaces give their space number as a string; storeys and sites hold a number value that
     * toString turns into text, and null stays null.
     */
    private static class NumberHandler extends BaseHandler {
        public String formatValue(Entity element) {
            String result = null;

            if (element instanceof SSpace) {
                result = ((SSpace)element).getSpaceNumberProperty().getStringValue();
            } else if (element instanceof SBuildingStorey) {
                Object value = ((SBuildingStorey)element).getNumberProperty().getValue();
                if (value != null) {
                    result = value.toString();
                }
            } else if (element instanceof SSite) {
                Object value = ((SSite)element).getNumberProperty().getValue();
                if (value != null) {
                    result = value.toString();
                }
            }

            return result;
        }

        public Object getValue(Entity element) {
            return this.formatValue(element);
        }
    }

    /**
     * Entities and types both give their unique id; value and display are the same string.
     */
    private static class GuidHandler extends BaseHandler {
        public String formatValue(Entity element) {
            String result = null;

            if (element instanceof SEntity) {
                result = ((SEntity)element).getUniqueId();
            } else if (element instanceof SType) {
                result = ((SType)element).getUniqueId();
            }

            return result;
        }

        public Object getValue(Entity element) {
            return this.formatValue(element);
        }
    }

    /**
     * Only SProduct carries an id from the creating tool; anything else gives null.
     */
    private static class BimToolIdHandler extends BaseHandler {
        public String formatValue(Entity element) {
            String result = null;

            if (element instanceof SProduct) {
                result = ((SProduct)element).getBimToolId();
            }

            return result;
        }

        public Object getValue(Entity element) {
            return this.formatValue(element);
        }
    }

    /**
     * Deprecated holder read only when old serialized values are deserialized;
     * StoreyHandler.deserialize turns it into a storey display name. Its fixed serialVersionUID
     * keeps those streams readable.
     */
    @Deprecated
    private static class DataContainer implements Serializable {
        private static final long serialVersionUID = 3256725082746204725L;

        // only read when deserializing old values
        private int index;
        /**
         * Null means the old value held only the index, and StoreyHandler then matches by index.
         */
        private String storeyName = null;
    }

    /**
     * Implements PropertyHandler directly instead of extending BaseHandler, so it supplies its own
     * compare, serialize and deserialize.
     */
    private static class StoreyHandler implements PropertyHandler {
        public Object getValue(Entity element) {
            Entity value = null;

            // A storey is its own storey; another SEntity counts only when its direct container is
            // a storey, so anything else gives null.
            if (element instanceof SBuildingStorey) {
                value = element;
            } else if (element instanceof SEntity) {
                value = ((SEntity)element).getContainer();

                if (!(value instanceof SBuildingStorey)) {
                    value = null;
                }
            }

            return value;
        }

        public String formatValue(Entity element) {
            // The cast holds because getValue returns only a storey or null.
            SBuildingStorey storey = (SBuildingStorey)this.getValue(element);
            String result = null;

            if (storey != null) {
                result = storey.storeyName();
            }

            return result;
        }

        public int compare(Object a, Object b) {
            // Nulls sort after every value; two storeys use SBuildingStorey.STOREY_COMPARATOR, and
            // mixed or other values fall back to text order.
            if (a == null) {
                // b & a are equal, or b is higher
                return b == null ? 0 : 1;
            } else if (b == null) {
                // a is higher
                return -1;
            } else if (a instanceof SBuildingStorey && b instanceof SBuildingStorey) {
                SBuildingStorey storeyA = (SBuildingStorey)a;
                SBuildingStorey storeyB = (SBuildingStorey)b;
                return SBuildingStorey.STOREY_COMPARATOR.compare(storeyA, storeyB);
            } else {
                return a.toString().compareTo(b.toString());
            }
        }

        /**
         * Stored as the storey name rather than the object.
         */
        public Object serialize(Object data) {
            return data instanceof SBuildingStorey ? ((SBuildingStorey)data).storeyName() : data;
        }

        public Object deserialize(Object data) {
            // Old format: the DataContainer is resolved against storeys of the currently open
            // model.
            if (data instanceof DataContainer) {
                DataContainer container = ((DataContainer)data);

                // Resolution needs the current model from ProductModelHandlingPlugin, so a
                // headless run stops here with IllegalArgumentException.
                if (Proxies.isHeadless()) {
                    throw new IllegalArgumentException("Unsupported, old format, not supported in headless mode: " + data);
                }

                Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                if (model != null) {
                    @SuppressWarnings("unchecked")
                    List<SBuildingStorey> list = Collections.list(model.getEntities(SBuildingStorey.class));

                    // match by storey name when present, otherwise by storey index
                    Stream<SBuildingStorey> stream = container.storeyName != null ? list.stream().filter(s -> container.storeyName.equals(s.getNameProperty().getValue()))
                        : list.stream().filter(s -> container.index == s.getIndex().getIntValue());

                    // First storey that matches becomes its display name; no match gives null.
                    return stream.findFirst().map(SEntity::getDisplayName).orElse(null);
                } else {
                    // Without an open model only the stored name is returned, which is null for an
                    // index-only entry.
                    return container.storeyName;
                }
            }

            // A storey object, as getValue returns, becomes its storey name, the same form
            // serialize produces.
            if (data instanceof SBuildingStorey) {
                return ((SBuildingStorey)data).storeyName();
            }

            return data;
        }
    }

    /**
     * Defaults shared by most handlers: entities serialize as their display name, deserialization
     * passes data through, and compare puts nulls last and orders the rest as text.
     */
    private abstract static class BaseHandler implements PropertyHandler {
        public Object serialize(Object data) {
            Object result = data;

            // Entities become their display name; other values are stored unchanged.
            if (data instanceof Entity) {
                result = ((Entity)data).getDisplayName();
            }

            return result;
        }

        public Object deserialize(Object data) {
            return data;
        }

        public int compare(Object a, Object b) {
            // null against null is 0, null against a value 1, and a value against null -1, so
            // nulls always sort to the end.
            if (a == null) {
                // b & a are equal, or b is higher
                return b == null ? 0 : 1;
            } else if (b == null) {
                // a is higher
                return -1;
            }

            // Two entities compare by display name; any other pair, an entity against a string
            // included, compares their toString forms.
            if (a instanceof Entity && b instanceof Entity) {
                a = ((Entity)a).getDisplayName();
                b = ((Entity)b).getDisplayName();
            }

            // Text order, so numbers compare character by character: 10.0 sorts before 9.0.
            // AreaHandler overrides compare to order numbers by value.
            return a.toString().compareTo(b.toString());
        }

        /**
         * Climbs parent models until an SModel appears; an SModel passed in is returned as is, and
         * a chain without one gives null.
         */
        protected final SModel findModel(Entity element) {
            if (element == null) {
                return null;
            } else if (element instanceof SModel) {
                return (SModel)element;
            } else {
                return findModel(element.getParentModel());
            }
        }
    }

    private abstract static class StringifiedHandler extends BaseHandler {
        /**
         * Final, so subclasses supply only getValue and the shown text is always its toString or
         * null.
         */
        public final String formatValue(Entity element) {
            Object value = this.getValue(element);
            return (value != null) ? value.toString() : null;
        }
    }

    /**
     * Read from user-defined FederatedFloors relations instead of containment.
     */
    private static class FederatedFloorHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            // Anything other than a storey gives null.
            return value instanceof SBuildingStorey ? ((SBuildingStorey)value).storeyName() : null;
        }

        @Override
        public Object getValue(Entity element) {
            // Forward direction: the storey this entity is assigned to.
            SortedSet<SBuildingStorey> related = element.getRelated(UserDefinedRelations.FederatedFloors, false, SBuildingStorey.class);
            // getRelated returns a SortedSet, so the first storey is always the same one
            Object result = !related.isEmpty() ? related.first() : null;

            // A storey with no assignment of its own but with at least one FederatedFloors
            // relation in the inverse direction counts as its own federated floor.
            if (element instanceof SBuildingStorey && result == null && !element.getRelated(UserDefinedRelations.FederatedFloors, true, SEntity.class).isEmpty()) {
                result = element;
            }

            return result;
        }
    }

    /**
     * Value is the entity itself, so sorting uses BaseHandler's display-name comparison and
     * serialization stores the display name.
     */
    private static class DisplayNameHandler extends BaseHandler {

        @Override
        public String formatValue(Entity element) {
            return element.getDisplayName();
        }

        @Override
        public Object getValue(Entity element) {
            return element;
        }
    }

    private static class ConstructionTypeNameHandler extends BaseHandler {

        @SuppressFBWarnings(value = "URV_INHERITED_METHOD_WITH_RELATED_TYPES", justification = "Various data types expected")
        @Override
        public Object getValue(Entity element) {
            // A type's code property is its construction type name; other entities take the code
            // of their first type through SType.DEFINES_BY_TYPE_RELATION, via the SType branch of
            // a recursive call.
            if (element instanceof SType) {
                SType constructionType = (SType)element;
                if (constructionType != null) {
                    return constructionType.getCodeProperty().getStringValue();
                }
            } else if (element instanceof SEntity) {
                SEntity product = (SEntity)element;
                SortedSet<SType> types = product.getRelated(SType.DEFINES_BY_TYPE_RELATION, false, SType.class);
                if (!types.isEmpty()) {
                    return this.getValue(types.first());
                }
            }

            return null;
        }
    }

    /**
     * Layers are read only from SElement and SSpatialElement; the value is the Layer object and
     * the display is its name property.
     */
    private static class LayerHandler extends BaseHandler {
        public Object getValue(Entity element) {
            Layer layer = null;

            if (element instanceof SElement || element instanceof SSpatialElement) {
                layer = ((SEntity)element).getLayer();
            }

            return layer;
        }

        public String formatValue(Entity element) {
            Object result = this.getValue(element);

            if (result != null) {
                result = ((Layer)result).getNameProperty().getStringValue();
            }

            // No layer gives null rather than an empty string.
            return (String)result;
        }
    }

    /**
     * Reports the spaces an element is referenced in, after dropping spaces tied through Groups to
     * another space of the same set, and shows at most two of them.
     */
    private static class ReferredSpacesHandler extends BaseHandler {
        private final String inSpaceLabel;
        private final String betweenSpacesLabel;


        public ReferredSpacesHandler() {
            this.inSpaceLabel = ResourceBundles.getString(PluginResourceBundles.COMPONENT_VIEW_PLUGIN, "IdentificationType.IN_SPACE");
            this.betweenSpacesLabel = ResourceBundles.getString(PluginResourceBundles.COMPONENT_VIEW_PLUGIN, "IdentificationType.BETWEEN_SPACES");
        }

        @Override
        public String formatValue(Entity element) {
            String result = "";
            SortedSet<SSpace> spaces = findSpaces(element);

            // One space shows its display name; two or more show only the first two in sorted
            // order, so spaces A, B and C give "A, B"; none gives an empty string.
            if (spaces.size() == 1) {
                result = spaces.first().getDisplayName();
            } else if (spaces.size() > 1) {
                Iterator<SSpace> iterator = spaces.iterator();
                SSpace a = iterator.next();
                SSpace b = iterator.next();
                result = a.getDisplayName() + ", " + b.getDisplayName();
            }

            return result;
        }

        /**
         * Returns null for any input, so nothing of this property is stored or restored.
         */
        @Override
        public Object serialize(Object data) {
            return null;
        }

        @Override
        public Object deserialize(Object data) {
            return null;
        }

        private SortedSet<SSpace> findSpaces(Entity element) {
            SortedSet<SSpace> spaces;
            if (element instanceof SEntity) {
                SEntity e = (SEntity)element;

                // A filled opening is replaced by its first filling element, so it reports the
                // spaces of its door or window.
                if (element instanceof SOpening) {
                    if (element.getRelated(SFills.class, false).size() > 0) {
                        e = element.getRelated(SFills.class, false, SEntity.class).first();
                    }
                }

                // Spaces that reference the element through SContainsReferenced.
                spaces = e.getRelated(SContainsReferenced.class, false, SSpace.class);
                Iterator<SSpace> iterator = spaces.iterator();

                while (iterator.hasNext()) {
                    // Spaces related to the current one through Groups in the inverse direction.
                    SortedSet<SSpace> groups = iterator.next().getRelated(Groups.class, true, SSpace.class, Integer.MAX_VALUE);

                    if (groups.size() > 0) {
                        // removeAll reports whether the group set held any space of the result; if
                        // it did, the current space is dropped through the iterator, which keeps
                        // the loop valid while removing.
                        if (groups.removeAll(spaces)) {
                            iterator.remove();
                        }
                    }
                }
            } else {
                // Input that is not an SEntity gives an empty sorted set, which formatValue shows
                // as an empty string.
                spaces = new TreeSet<SSpace>();
            }
            return spaces;
        }

        @Override
        public Object getValue(Entity element) {
            return findSpaces(element);
        }
    }

    private static class ModelHandler extends BaseHandler {
        @Nullable
        public String formatValue(Entity element) {
            final Object model = this.getValue(element);
            return model instanceof SModel ? ((SModel)model).getName() : null;
        }

        @Override
        @Nullable
        public Object getValue(Entity element) {
            // Only entities whose parent model is an SModel get a value.
            final Model m = element.getParentModel();

            // only if it's inside a SModel
            if (m instanceof SModel) {
                // A model whose parent is an SModel reports itself.
                if (element instanceof SModel) {
                    return element;
                }

                // Elements of a model with no parent give null; otherwise the model is returned.
                // Example: a wall in model M whose parent is F gives M, while a wall directly in F
                // gives null.
                return m.getParentModel() == null ? null : m;
            }

            return null;
        }
    }

    private static class OccupantTypeHandler extends BaseHandler {
        /**
         * Occupants show their occupant type and other entities getType(false); getValue returns
         * the raw property value for occupants, so value and display can differ in kind.
         */
        public String formatValue(Entity element) {
            String result = null;

            if (element instanceof SOccupant) {
                SOccupant occupant = (SOccupant)element;
                // When isValue reports false, an empty string is shown instead of calling
                // toString.
                result = occupant.getOccupantTypeProperty().isValue() ? occupant.getOccupantTypeProperty().getValue().toString() : "";
            } else if (element instanceof SEntity) {
                result = ((SEntity)element).getType(false);
            }

            return result;
        }

        @Override
        public Object getValue(Entity element) {
            Object value = null;

            if (element instanceof SOccupant) {
                value = ((SOccupant)element).getOccupantTypeProperty().getValue();
            } else if (element instanceof SEntity) {
                value = ((SEntity)element).getType(false);
            }

            return value;
        }
    }

    private static class ElementTypeHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            // Types answer with their element type property; other entities recurse with their
            // first type through SType.DEFINES_BY_TYPE_RELATION, so an untyped element gives null.
            if (element instanceof SType) {
                SType constructionType = (SType)element;
                return constructionType.getElementTypeProperty().getStringValue();
            } else if (element instanceof SEntity) {
                SEntity product = (SEntity)element;
                SortedSet<SType> types = product.getRelated(SType.DEFINES_BY_TYPE_RELATION, false, SType.class);
                if (!types.isEmpty()) {
                    return this.getValue(types.first());
                }
            }
            return null;
        }
    }

    private static class ObjectTypeHandler extends BaseHandler {
        @Override
        @SuppressFBWarnings({ "ITC_INHERITANCE_TYPE_CHECKING", "URV_INHERITED_METHOD_WITH_RELATED_TYPES" })
        public Object getValue(Entity element) {
            // Types answer with their element type property, as ELEMENT_TYPE does; other entities
            // use their own object type and fall back to the first defining type's value only when
            // theirs is null.
            if (element instanceof SType) {
                SType constructionType = (SType)element;
                return constructionType.getElementTypeProperty().getStringValue();
            } else if (element instanceof SEntity) {
                SEntity sEntity = (SEntity)element;
                Object typeName = sEntity.getObjectTypeProperty().getStringValue();
                if (typeName == null) {
                    SortedSet<SType> types = element.getRelated(SType.DEFINES_BY_TYPE_RELATION, false, SType.class);

                    if (!types.isEmpty()) {
                        typeName = this.getValue(types.first());
                    }
                }
                return typeName;
            }
            return null;
        }
    }

    private static class PredefinedTypeHandler extends BaseHandler {
        @Override
        @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
        public Object getValue(Entity element) {
            Object typeName = null;

            // Own predefined type first, then the first defining type's. Serves PREDEFINED_TYPE
            // and the deprecated FUNCTIONAL_TYPE as separate instances.
            if (element instanceof SType) {
                SType constructionType = (SType)element;
                typeName = constructionType.getPredefinedTypeProperty().getStringValue();
            } else if (element instanceof SEntity) {
                SEntity sEntity = (SEntity)element;
                typeName = sEntity.getPredefinedTypeProperty().getValue();
                if (typeName == null) {
                    SortedSet<SType> types = element.getRelated(SType.DEFINES_BY_TYPE_RELATION, false, SType.class);

                    if (!types.isEmpty()) {
                        typeName = this.getValue(types.first());
                    }
                }
            }

            return typeName;
        }
    }

    private static class IfcEntityHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            Optional<?> type = Optional.empty();

            if (element instanceof SType) {
                type = ((SType)element).getIfcEntityType();
            } else if (element instanceof SEntity) {
                type = ((SEntity)element).getIfcEntityType();
            }

            // Name of the IfcEntityType enum constant for types and entities alike; an empty
            // Optional gives null.
            return type.isPresent() ? ((IfcEntityType)type.get()).name() : null;
        }
    }

    private static class IfcTypeHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            Optional<?> type = Optional.empty();

            // Types give their own IFC entity; other entities give the IFC entity of their first
            // type through SDefinesByType, not their own, so an untyped element gives null.
            if (element instanceof SType) {
                type = ((SType)element).getIfcEntityType();
            } else if (element instanceof SEntity) {
                SEntity entity = (SEntity)element;
                SortedSet<SType> types = entity.getRelated(SDefinesByType.class, false, SType.class);

                if (!types.isEmpty()) {
                    return this.getValue(types.first());
                }
            }

            return type.isPresent() ? ((IfcEntityType)type.get()).name() : null;
        }
    }

    private static class ModelCategoriesHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            SModel model = null;
            if (element instanceof SModel) {
                model = (SModel)element;
            } else if (element instanceof SEntity) {
                model = findModel(element);
            }

            // Categories come from the model itself or the entity's model; an array is wrapped
            // with Arrays.asList so the value is a Collection either way.
            Object value = model == null ? null : model.getCategories();
            if (value instanceof Object[]) {
                value = Arrays.asList((Object[])value);
            }
            return value;
        }

        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);

            // A collection shows as a sorted, comma-joined string; null shows as empty.
            if (value instanceof Collection) {
                value = StringUtils.createSortedAndCommaAppendedString((Collection<String>)value);
            }

            return value != null ? value.toString() : "";
        }

    }

    private static class SpaceGroupTypeHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);

            return value != null ? value.toString() : "";
        }

        @Override
        public Object getValue(Entity element) {
            // Only spaces have a space group type; display turns null into an empty string.
            return element instanceof SSpace ? ((SSpace)element).getSpaceGroupTypeProperty().getValue() : null;
        }
    }

    private static class IsFilledHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            return Boolean.TRUE.equals(this.getValue(element)) ? IdentificationType.LOCALIZED_TRUE : IdentificationType.LOCALIZED_FALSE;
        }

        @Override
        public Object getValue(Entity element) {
            // Always a Boolean, never null: FALSE unless the entity is an opening with at least
            // one SFills relation.
            Boolean result = Boolean.FALSE;

            if (element instanceof SOpening) {
                if (element.getRelated(SFills.class, false).size() > 0) {
                    result = Boolean.TRUE;
                }
            }

            return result;
        }
    }

    private static class ProfileTypeHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            StringBuilder strBuilder;

            // Columns and beams hold a ProfileType; anything else, an unset profile included,
            // shows as an empty string.
            if (value instanceof ProfileType) {
                strBuilder = new StringBuilder(((ProfileType)value).toString());
            } else {
                strBuilder = new StringBuilder("");
            }

            return strBuilder.toString();
        }

        @Override
        public Object getValue(Entity element) {
            if (element instanceof SColumn) {
                return ((SColumn)element).getProfileTypeProperty().getValue();
            } else if (element instanceof SBeam) {
                return ((SBeam)element).getProfileTypeProperty().getValue();
            } else {
                return null;
            }
        }
    }

    private static class IsExternalHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            return Boolean.TRUE.equals(this.getValue(element)) ? IdentificationType.LOCALIZED_TRUE : IdentificationType.LOCALIZED_FALSE;
        }

        @Override
        public Object getValue(Entity element) {
            // Envelope flag comes from Entity.isOnBuildingEnvelope for any entity; only
            // Boolean.TRUE shows the true text.
            return element.isOnBuildingEnvelope();
        }
    }

    private static class GeometryHandler extends BaseHandler {
        public Object getValue(Entity element) {
            GEntity geom = null;
            if (element instanceof SEntity) {
                geom = ((SEntity)element).getGeometry();
                // A MappedGeometry is unwrapped to its source, so instanced geometry reports the
                // class of its shared shape.
                if (geom instanceof MappedGeometry) {
                    geom = ((MappedGeometry)geom).getSource();
                }
            }
            return (geom != null) ? geom.getClass() : null;
        }

        public String formatValue(Entity element) {
            Object value = this.getValue(element);

            if (value instanceof Class<?>) {
                // Display uses GEntity's localized class name instead of the Java class name.
                value = GEntity.getLocalizedClassName((Class<?>)value);
            }

            return value != null ? value.toString() : "";
        }
    }

    private static final class TriangleCountHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            Integer result = null;

            if (element instanceof SEntity) {
                SEntity e = (SEntity)element;
                SceneModelProxy geometry = Proxies.get(element).getSceneModelProxy();

                // Triangles of the entity's own geometry in the scene model.
                int count = geometry.getTriangleIterator(e).size();

                // Without own triangles, count the triangles of the decomposing parts
                if (count == 0) {
                    // Parts found through SDecomposes in the inverse direction are summed.
                    // Example: an assembly with 0 own triangles and parts of 12 and 8 gives 20; an
                    // entity with any triangles of its own ignores its parts.
                    Collection<SEntity> parts = element.getRelated(SDecomposes.class, true, SEntity.class);
                    for (SEntity part : parts) {
                        count += geometry.getTriangleIterator(part).size();
                    }
                }

                result = count;
            }

            // Null only for input that is not an SEntity, shown as an empty string.
            return result;
        }

        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }
    }

    private static class BuildingHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            // A building is itself; another SEntity uses its container, and a storey container is
            // resolved once more, so an element in a storey finds the storey's building.
            Object sbuilding = null;

            if (element instanceof SBuilding) {
                sbuilding = element;
            } else if (element instanceof SEntity) {
                sbuilding = ((SEntity)element).getContainer();

                if (sbuilding instanceof SBuildingStorey) {
                    // The recursive call with the storey takes the SEntity branch and returns the
                    // storey's container when that is a building.
                    sbuilding = this.getValue((SBuildingStorey)sbuilding);
                }

                if (!(sbuilding instanceof SBuilding)) {
                    sbuilding = null;
                }
            }

            return sbuilding;
        }

        @Override
        public String formatValue(Entity element) {
            Object building = this.getValue(element);
            // Shows getBuildingName, or an empty string without a building.
            return building != null ? ((SBuilding)building).getBuildingName() : "";
        }
    }

    private static class SiteHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            // Climbs container, then storey to building, then building to site, each through a
            // recursive call. Example: a wall in storey S of building B on site T gives T; a chain
            // ending in anything else gives null.
            Object site = null;

            if (element instanceof SSite) {
                site = element;
            } else if (element instanceof SEntity) {
                site = ((SEntity)element).getContainer();

                if (site instanceof SBuildingStorey) {
                    site = this.getValue((SBuildingStorey)site);
                }

                if (site instanceof SBuilding) {
                    site = this.getValue((SBuilding)site);
                }

                if (!(site instanceof SSite)) {
                    site = null;
                }
            }

            return site;
        }

        @Override
        public String formatValue(Entity element) {
            Object site = this.getValue(element);
            // Formats through NAME's handler, which returns null for a missing site.
            return NAME.getStringValue((SSite)site);
        }
    }

    private static class ProjectHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object project = this.getValue(element);
            // Formats through NAME's handler, null when there is no project.
            return NAME.getStringValue((SProject)project);
        }

        @Override
        public Object getValue(Entity element) {
            // The project is the container of the entity's site when that container is an
            // SProject; without a site there is no project.
            Object site = SITE.getValue(element);

            if (site != null) {
                SProduct parent = ((SEntity)site).getContainer();
                if (!(parent instanceof SProject)) {
                    parent = null;
                }
                return parent;
            }

            return null;
        }
    }

    private static class ElevationDiffToNextStoreyHandler extends BaseHandler {
        public String formatValue(Entity element) {
            return Proxies.get(element).getUnitSettingProxy().getLengthFormat().format(this.getValue(element));
        }

        @Override
        public Object getValue(Entity element) {
            double difference = 0;

            // The storey comes from ConstructionUtils.getStoreyObject; when that is not a storey
            // the difference stays 0.
            if (element instanceof SEntity && ConstructionUtils.getStoreyObject((SEntity)element) instanceof SBuildingStorey storey) {
                Double storeyTop = (Double)GLOBAL_TOP_ELEVATION.getValue(storey);
                Double elementTop = (Double)GLOBAL_TOP_ELEVATION.getValue(element);
                // Both tops are global; GLOBAL_TOP_ELEVATION always yields a Double for an
                // SEntity, so unboxing has values. Example: storey top 3.0 and element top 2.4
                // give 0.6; an element rising above its storey's top gives a negative value.
                difference = storeyTop - elementTop;
            }

            return difference;
        }
    }

    private static class ZoneHandler extends BaseHandler {

        public Object getValue(Entity element) {
            Object value = null;

            // Spaces and zones list the zones they are grouped into through Groups; other entities
            // give null, shown as an empty string.
            if (element instanceof SSpace || element instanceof SZone) {
                SortedSet<SZone> zones = element.getRelated(Groups.class, false, SZone.class);
                value = zones;
            }

            return value;
        }

        public String formatValue(Entity element) {
            @SuppressWarnings("unchecked")
            SortedSet<SZone> values = (SortedSet<SZone>)this.getValue(element);
            return values != null ? Utils.collectionToString(values, true) : "";
        }
    }

    private static class FireRatingHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            String result = null;
            // Only buildings have a fire rating; display turns null into an empty string.
            if (element instanceof SBuilding) {
                result = ((SBuilding)element).getFireRatingProperty().getStringValue();
            }
            return result;
        }

        @Override
        public String formatValue(Entity element) {
            String result = (String)this.getValue(element);
            return result != null ? result : "";
        }
    }

    private static class OperationHandler extends BaseHandler {
        public Object getValue(Entity element) {
            Object value = null;

            // Doors read their own operation property; windows read OperationType from the
            // IfcWindowPanelProperties property set.
            if (element instanceof SDoor) {
                value = ((SDoor)element).getOperationProperty().getValue();
            } else if (element instanceof SWindow) {
                value = element.getPropertyValue("IfcWindowPanelProperties", "OperationType");
            }

            return value;
        }

        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }
    }

    private static class OperationTypeHandler extends BaseHandler {
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }

        @Override
        public Object getValue(Entity element) {
            Object value = null;

            // Only transport elements carry an operation type.
            if (element instanceof STransportElement) {
                value = ((STransportElement)element).getOperationTypeProperty().getValue();
            }

            return value;
        }
    }

    private static class OccupantHandler extends BaseHandler {
        public String formatValue(Entity element) {
            Object value = getValue(element);
            if (value instanceof SOccupant) {
                return ((SOccupant)value).getDisplayName();
            }
            return "";
        }

        public Object getValue(Entity element) {
            Object value = null;

            // First occupant in sorted order among those related through SOccupiesSpaces; further
            // occupants of the same space are not shown.
            if (element instanceof SSpace) {
                SortedSet<SOccupant> occupants = element.getRelated(SOccupiesSpaces.class, false, SOccupant.class);
                if (!occupants.isEmpty()) {
                    value = occupants.first();
                }
            }

            return value;
        }
    }

    private static class TopicHandler extends BaseHandler {
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }

        public Object getValue(Entity element) {
            Object value = null;

            // A hyperlink gives its own topic; any other entity gives the topics of its sorted
            // hyperlinks: none gives null, one a single string, several a list in sort order,
            // shown by List.toString as [a, b].
            if (element instanceof Hyperlink) {
                Hyperlink r = (Hyperlink)element;
                value = r.getTopic();
            } else {
                Hyperlink[] relations = element.getSortedHyperlinks();

                if (relations.length == 1) {
                    value = relations[0].getTopic();
                } else if (relations.length > 1) {
                    List<String> array = new ArrayList<String>();
                    for (Hyperlink r : relations) {
                        array.add(r.getTopic());
                    }
                    value = array;
                }
            }

            return value;
        }
    }

    private static class AddressHandler extends BaseHandler {
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }

        public Object getValue(Entity element) {
            Object value = null;

            // Same shape as TopicHandler, collecting getUrl instead.
            if (element instanceof Hyperlink) {
                Hyperlink r = (Hyperlink)element;
                value = r.getUrl();
            } else {
                Hyperlink[] relations = element.getSortedHyperlinks();

                if (relations.length == 1) {
                    value = relations[0].getUrl();
                } else if (relations.length > 1) {
                    List<String> array = new ArrayList<String>();
                    for (Hyperlink r : relations) {
                        array.add(r.getUrl());
                    }
                    value = array;
                }
            }

            return value;
        }
    }

    private static final class PostalAddressHandler extends BaseHandler {
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }

        public Object getValue(Entity element) {
            String address = null;

            // Address of the entity's site through SITE, converted by SAddress.convertToString; no
            // site or no address gives null, shown as an empty string.
            Object sites = SITE.getValue(element);
            if (sites instanceof SSite) {
                SAddress addrObj = ((SSite)sites).getAddressProperty().getValue();
                if (addrObj != null) {
                    address = addrObj.convertToString();
                }

                return address;
            }
            return address;
        }
    }

    private static class IsRelativeHandler extends BaseHandler {
        public String formatValue(Entity element) {
            return Boolean.TRUE.equals(this.getValue(element)) ? IdentificationType.LOCALIZED_TRUE : IdentificationType.LOCALIZED_FALSE;
        }

        public Object getValue(Entity element) {
            Object value = null;

            // Same shape as TopicHandler, collecting isRelative flags; one hyperlink gives a
            // single Boolean.
            if (element instanceof Hyperlink) {
                Hyperlink r = (Hyperlink)element;
                value = r.isRelative();
            } else {
                Hyperlink[] relations = element.getSortedHyperlinks();

                if (relations.length == 1) {
                    value = relations[0].isRelative();
                } else if (relations.length > 1) {
                    List<Boolean> array = new ArrayList<Boolean>();
                    for (Hyperlink r : relations) {
                        array.add(r.isRelative());
                    }
                    value = array;
                }
            }

            return value;
        }
    }

    private abstract static class AreaHandler extends BaseHandler {
        public String formatValue(Entity element) {
            String result = "";

            // Only spaces are formatted, through the unit settings' area format; everything else
            // shows an empty string.
            if (element instanceof SSpace) {
                result = Proxies.get(element).getUnitSettingProxy().getAreaFormat().format(this.getValue(element));
            }

            return result;
        }

        public int compare(Object a, Object b) {
            if (a instanceof Number && b instanceof Number) {
                // Sign of the difference decides: 10.0 against 9.0 gives 1.0 and returns 1, so
                // areas sort by size instead of as text.
                double va = ((Number)a).doubleValue() - ((Number)b).doubleValue();

                if (va < 0) {
                    return -1;
                } else if (va > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // Nulls and non-numbers fall back to BaseHandler, which puts nulls last.
                return super.compare(a, b);
            }
        }
    }

    private static class SpaceBoundaryAreaHandler extends AreaHandler {
        private final Class<? extends SEntity> spaceBoundaryClass;

        public SpaceBoundaryAreaHandler(Class<? extends SEntity> spaceBoundaryClass) {
            this.spaceBoundaryClass = spaceBoundaryClass;
        }

        @Override
        public Object getValue(Entity element) {
            if (element instanceof SSpace) {
                // The class given by the constant, such as SWall.class for
                // WALL_SPACE_BOUNDARY_AREA, selects which boundaries the space sums.
                return ((SSpace)element).getSpaceBoundaryArea(this.spaceBoundaryClass);
            } else {
                return null;
            }
        }
    }

    private static class WindowPartitioningTypeHandler extends BaseHandler {

        @Override
        public String formatValue(Entity element) {
            if (element instanceof SWindow) {
                // Enum partitioning type as its toString; value and display are the same string,
                // null when unset or not a window.
                return ((SWindow)element).getPartitioningType().map(Enum::toString).orElse(null);
            } else {
                return null;
            }
        }

        @Override
        public Object getValue(Entity element) {
            return formatValue(element);
        }
    }

    private static class WindowPartitioningUserDefinedHandler extends BaseHandler {

        @Override
        public String formatValue(Entity element) {
            if (element instanceof SWindow) {
                // Free-text partitioning type of a window; value and display are the same string.
                return ((SWindow)element).getUserDefinedPartitioningType().orElse(null);
            } else {
                return null;
            }
        }

        @Override
        public Object getValue(Entity element) {
            return formatValue(element);
        }
    }

    private static class HorizontalSpaceBoundaryAreaHandler extends AreaHandler {
        private final boolean top;

        HorizontalSpaceBoundaryAreaHandler(boolean top) {
            this.top = top;
        }

        @Override
        public Object getValue(Entity element) {
            if (element instanceof SSpace) {
                // FLOOR_SPACE_BOUNDARY_AREA builds this handler with true and
                // CEILING_SPACE_BOUNDARY_AREA with false; the flag is passed unchanged to
                // getHorizontalSpaceBoundaryArea.
                return ((SSpace)element).getHorizontalSpaceBoundaryArea(this.top);
            } else {
                return null;
            }
        }
    }

    private static class RefPerimeterNetAreaHandler extends AreaHandler {
        @Override
        public Object getValue(Entity element) {
            if (element instanceof SSpace) {
                final SSpace e = (SSpace)element;

                // Perimeter and height are each converted through
                // LengthUnitType.METER.getExternalValue and multiplied, then the stored window,
                // opening and door areas are subtracted. Example: converted perimeter 20 and
                // height 3 give 60, and areas 6, 0 and 2 leave 52.
                return LengthUnitType.METER.getExternalValue(e.getPerimeterProperty().getDoubleValue()) * LengthUnitType.METER.getExternalValue(e.getHeightProperty().getDoubleValue())
                    - e.getWindowAreaProperty().getDoubleValue() - e.getOpeningAreaProperty().getDoubleValue() - e.getDoorAreaProperty().getDoubleValue();
            } else {
                return null;
            }
        }
    }

    /**
     * Contract every handler meets; extending the raw Comparator lets IdentificationType.compare
     * forward any two values.
     */
    private interface PropertyHandler extends Comparator {
        /**
         * Default display is toString, or null for a null value; handlers that want an empty
         * string override it.
         */
        default String formatValue(Entity element) {
            Object value = getValue(element);
            return value != null ? value.toString() : null;
        }

        Object serialize(Object data);

        Object deserialize(Object data);

        Object getValue(Entity element);
    }

    private static class GroupHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            Object groups = null;

            if (element instanceof SEntity) {
                // SGroups the entity belongs to through Groups, copied into a Vector; an empty set
                // gives null, shown as an empty string.
                final SortedSet<SGroup> set = element.getRelated(Groups.class, false, SGroup.class);

                if (!set.isEmpty()) {
                    groups = new Vector<SGroup>(set);
                }
            }

            return groups;
        }

        @Override
        public String formatValue(Entity element) {
            @SuppressWarnings("unchecked")
            final Vector<SGroup> value = (Vector<SGroup>)this.getValue(element);
            return value != null ? Utils.collectionToString(value, true) : "";
        }
    }

    private static class SystemHandler extends BaseHandler {
        @Override
        public Object getValue(Entity element) {
            SSystem system = null;

            if (element instanceof SEntity) {
                // The entity's SSystem from getSystem; display is its group name or an empty
                // string.
                system = ((SEntity)element).getSystem();
            }

            return system;
        }

        @Override
        public String formatValue(Entity element) {
            SGroup result = (SGroup)this.getValue(element);
            return result != null ? result.getGroupName() : "";
        }
    }

    private static class VersionHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            // Only the version's date is shown, through the unit settings' date format; no model
            // or no version gives null.
            Version version = (Version)this.getValue(element);
            if (version != null) {
                Date date = version.getDate();
                return Proxies.get(element).getUnitSettingProxy().getDateFormat().format(date);
            }
            return null;
        }

        @Override
        public Object getValue(Entity element) {
            SModel model = findModel(element);
            return model != null ? model.getVersion() : null;
        }
    }

    private static class MaterialSchemaHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : null;
        }

        @Override
        public Object getValue(Entity element) {
            // Read from the model findModel returns, so every entity in a model shows the model's
            // material schema; no model gives null.
            SModel model = findModel(element);
            return model != null ? model.getMaterialSchema() : null;
        }
    }

    private static class DomainHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : null;
        }

        @Override
        public Object getValue(Entity element) {
            // Domain of the model found by findModel, null without one.
            SModel model = findModel(element);
            return model != null ? model.getDomain() : null;
        }
    }

    private static class ApplicationHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : null;
        }

        @Override
        public Object getValue(Entity element) {
            // Application name stored on the model, so all entities of a model share it.
            SModel model = findModel(element);
            return model != null ? model.getApplicationName() : null;
        }
    }

    private static class ShortNameHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : null;
        }

        @Override
        public Object getValue(Entity element) {
            // Short name of the model found by findModel, null without one.
            SModel model = findModel(element);
            return model != null ? model.getShortName() : null;
        }
    }

    private static class DescriptionHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            return (String)this.getValue(element);
        }

        @Override
        public Object getValue(Entity element) {
            // Types read their description property, other entities getDescription; anything else
            // gives null.
            if (element instanceof SType) {
                return ((SType)element).getDescriptionProperty().getStringValue();
            } else if (element instanceof SEntity) {
                return ((SEntity)element).getDescription();
            }
            return null;
        }
    }

    private static class TypeNameHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            return (String)this.getValue(element);
        }

        @Override
        public Object getValue(Entity element) {
            // Only types have a code here; all other entities give null.
            if (element instanceof SType) {
                return ((SType)element).getCodeProperty().getStringValue();
            }
            return null;
        }
    }

    private static class TypeDescriptionHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }

        @Override
        public Object getValue(Entity element) {
            // Types give their own description; other entities the description of their first type
            // through SDefinesByType, via the recursive call.
            if (element instanceof SType) {
                return ((SType)element).getDescriptionProperty().getStringValue();
            } else if (element instanceof SEntity) {
                SEntity product = (SEntity)element;
                SortedSet<SType> types = product.getRelated(SDefinesByType.class, false, SType.class);
                if (!types.isEmpty()) {
                    return this.getValue(types.first());
                }
            }
            return null;
        }
    }

    private static class TypeGuidHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            Object value = this.getValue(element);
            return value != null ? value.toString() : "";
        }

        @Override
        public Object getValue(Entity element) {
            // Types give their unique id; other entities the id of their first type through
            // SDefinesByType.
            if (element instanceof SType) {
                return ((SType)element).getUniqueId();
            } else if (element instanceof SEntity) {
                SEntity product = (SEntity)element;
                SortedSet<SType> types = product.getRelated(SDefinesByType.class, false, SType.class);
                if (!types.isEmpty()) {
                    return this.getValue(types.first());
                }
            }
            return null;
        }
    }

    private static class MaterialHandler extends BaseHandler {
        @Override
        public String formatValue(Entity element) {
            // Builds one text from an element's material list: entries typed as something other
            // than IfcMaterial are skipped, unnamed entries too, names are trimmed and joined with
            // the separator from IfcSettingsProxy, and each is followed by its formatted thickness
            // when set and not negative.
            String val = null;

            if (element instanceof SElement) {
                @SuppressWarnings("unchecked")
                List<SMaterial> materials = ((SElement)element).getMaterialProperty().getValue();
                StringBuilder builder = new StringBuilder();
                // No list or an empty one gives null; a list whose entries are all skipped gives
                // an empty string.
                if (materials != null && !materials.isEmpty()) {
                    LengthFormat format = Proxies.get(element).getUnitSettingProxy().getLengthFormat();

                    for (SMaterial material : materials) {
                        IfcEntityType type = material.getIfcEntityType().orElse(null);
                        // A material without an IFC entity type counts as a plain material.
                        if (type == null || type == IfcEntityType.IfcMaterial) {
                            String name = material.getNameProperty().getStringValue();
                            if (name != null) {
                                name = name.trim();
                                if (builder.length() > 0) {
                                    // The separator goes before every name except the first.
                                    builder.append(IfcSettingsProxy.get().getMaterialListSeparator());
                                }
                                builder.append(name);
                            } else {
                                continue;
                            }

                            double thickness = material.getThicknessProperty().getDoubleValue();
                            // Example: Concrete with thickness 0.2 and Insulation with none give
                            // "Concrete 0.2", the separator, then "Insulation", with 0.2 written
                            // by the length format.
                            if (material.isThicknessSet() && thickness >= 0) {
                                builder.append(' ').append(format.format(thickness));
                            }
                        }
                    }

                    val = builder.toString();
                }
            }

            return val;
        }

        @Override
        public Object getValue(Entity element) {
            // The value is the built string, so sorting compares the whole material text.
            return this.formatValue(element);
        }
    }

}
