package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.PropertyType;

/**
 * An enumeration of all the predefined fields which can be present in a filter. This list of
 * fields is available in a Custom Property Filter and related expressions. The list is a
 * collection of regular properties such as {@link #Model} and specific filter fields such as {@link
 * #Area} and {@link #NumberOfSteps}.
 */
public enum FilterField {
    /**
     * Address of the building element.
     */
    Address(PropertyType.String),

    /**
     * Name of application.
     */
    Application(PropertyType.String),

    /**
     * Returns the unique ID of BCF issue.
     */
    BatId(PropertyType.String),

    /**
     * Returns the total area of the beam space boundaries related to the space.
     */
    BeamSpaceBoundaryArea(PropertyType.Area),

    /**
     * Height of the bounding box.
     */
    BoundingBoxHeight(PropertyType.Length),

    /**
     * Length of the bounding box.
     */
    BoundingBoxLength(PropertyType.Length),

    /**
     * Width of the bounding box.
     */
    BoundingBoxWidth(PropertyType.Length),

    /**
     * Building associated with the entity.
     */
    Building(PropertyType.EntityReference),

    /**
     * Returns the total area of the ceiling space boundaries related to the space.
     */
    CeilingSpaceBoundaryArea(PropertyType.Area),

    /**
     * Returns the total area of the column space boundaries related to the space.
     */
    ColumnSpaceBoundaryArea(PropertyType.Area),

    /**
     * The description of the object or component.
     */
    Description(PropertyType.String),

    /**
     * The name of the object or component.
     */
    DisplayName(PropertyType.String),

    /**
     * Discipline of the BCF Issues, available also for Cells in Tables.
     */
    Discipline(PropertyType.String),

    /**
     * Returns the total area of the door space boundaries related to the space.
     */
    DoorSpaceBoundaryArea(PropertyType.Area),

    /**
     * The bottom elevation of the object or component.
     */
    Elevation(PropertyType.Length),

    /**
     * Vertical distance to the bottom elevation of an object or component located next on the upper
     * building story (to the Story Elevation of the upper story).
     */
    ElevationDiffToNextFloor(PropertyType.Length),

    /**
     * The bottom elevation of the object or component, including elevation above floor flooring.
     */
    ElevationWithFlooring(PropertyType.Length),

    /**
     * Returns the entity type of the element.
     */
    EntityType(PropertyType.String),

    /**
     * Fire rating.
     */
    FireRating(PropertyType.String),

    /**
     * Story or storey of the building.
     */
    Floor(PropertyType.EntityReference),

    /**
     * Returns the floor name of the element.
     */
    FloorName(PropertyType.String),

    /**
     * Returns the floor number of the element.
     */
    FloorNumber(PropertyType.String),

    /**
     * Returns the total area of the floor space boundaries related to the space.
     */
    FloorSpaceBoundaryArea(PropertyType.Area),

    /**
     * Returns the functional type of the element.
     */
    FunctionalType(PropertyType.String),

    /**
     * Geometry of entity in the format specified in rule parameters.
     */
    Geometry(PropertyType.String),

    /**
     * The bottom elevation of the object or component in global coordinate system.
     */
    GlobalBottomElevation(PropertyType.Length),

    /**
     * The top elevation of the object or component in global coordinate system.
     */
    GlobalTopElevation(PropertyType.Length),

    /**
     * X coordinate of the object's or component's location in global coordinate system.
     */
    GlobalX(PropertyType.Length),

    /**
     * Y coordinate of the object's or component's location in global coordinate system.
     */
    GlobalY(PropertyType.Length),

    /**
     * Z coordinate of the object's or component's location in global coordinate system.
     */
    GlobalZ(PropertyType.Length),

    /**
     * Group assigned to low-level objects or components.
     */
    Group(PropertyType.EntityReference),

    /**
     * An arbitrary unique identifier.
     */
    Guid(PropertyType.String),

    /**
     * Returns whether the element is classified as external.
     */
    IsExternalType(PropertyType.String),

    /**
     * Returns whether the element is classified as a filled door or window.
     */
    IsFilled(PropertyType.String),

    /**
     * Returns whether the element is classified as interior.
     */
    IsInterior(PropertyType.String),

    /**
     * Returns whether the element is classified as relative.
     */
    IsRelative(PropertyType.String),

    /**
     * Latitude.
     */
    Latitude(PropertyType.String),

    /**
     * Layer of entity in CAD model.
     */
    Layer(PropertyType.EntityReference),

    /**
     * Longitude.
     */
    Longitude(PropertyType.String),

    /**
     * Material assigned to building objects or components.
     */
    Material(PropertyType.String),

    /**
     * Hierarchical representation of materials and their relations.
     */
    MaterialSchema(PropertyType.String),

    /**
     * Model which the entity belongs to.
     */
    Model(PropertyType.EntityReference),

    /**
     * Name assigned to building objects or components.
     */
    Name(PropertyType.String),

    /**
     * Nearest space to the issue, available also for Cells in Tables.
     */
    NearestSpace(PropertyType.String),

    /**
     * ID number assigned to building objects or components.
     */
    Number(PropertyType.String),

    /**
     * Returns the occupant of the space.
     */
    Occupant(PropertyType.String),

    /**
     * Operation type of the window or door.
     */
    Operation(PropertyType.String),

    /**
     * Returns the operation type of the Door.
     */
    OperationType(PropertyType.String),

    /**
     * Graphic column by this name.
     */
    Phase(PropertyType.String),

    /**
     * Address (see {@link #Address})
     */
    PostalAddress(PropertyType.String),

    /**
     * Returns the PSet or ProfileType of the first layer.
     */
    ProfileType(PropertyType.String),

    /**
     * List of spaces to which an issue refers.
     */
    ReferredSpaces(PropertyType.String),

    /**
     * Returns the total area of the external boundary of the given room.
     */
    RefPerimeterNetArea(PropertyType.Area),

    /**
     * The bottom elevation of the object or component, relative to the coordinate system of an
     * associated storey.
     */
    RelativeBottomElevation(PropertyType.Length),

    /**
     * The top elevation of the object or component, relative to the coordinate system of an
     * associated storey.
     */
    RelativeTopElevation(PropertyType.Length),

    /**
     * Severity of the BCF Issue, available also for Cells in Tables.
     */
    Severity(PropertyType.String),

    /**
     * Short name.
     */
    ShortName(PropertyType.String),

    /**
     * Site associated with the entity.
     */
    Site(PropertyType.EntityReference),

    /**
     * The space group type.
     */
    SpaceGroupType(PropertyType.String),

    /**
     * System associated with the entity.
     */
    System(PropertyType.EntityReference),

    /**
     * System name.
     */
    SystemName(PropertyType.String),

    /**
     * The compound thickness of the object or component.
     */
    Thickness(PropertyType.Length),

    /**
     * Returns the topic type of the issue or topic.
     */
    Topic(PropertyType.String),

    /**
     * Mesh triangle count of the component entity if representation has been set.
     */
    TriangleCount(PropertyType.Int),

    /**
     * Returns the type of the element, available also for Cells in Tables.
     */
    Type(PropertyType.String),

    /**
     * The built in type name assigned to low-level building objects or elements.
     */
    TypeName(PropertyType.String),

    /**
     * URL.
     */
    URL(PropertyType.String),

    /**
     * Entity version.
     */
    Version(PropertyType.String),

    /**
     * Returns the total area of the wall space boundaries related to the space.
     */
    WallSpaceBoundaryArea(PropertyType.Area),

    /**
     * Returns the total area of the window space boundaries related to the space.
     */
    WindowSpaceBoundaryArea(PropertyType.Area),

    /**
     * Zone assigned to building objects.
     */
    Zone(PropertyType.EntityReference),

    /**
     * The zone group name.
     */
    ZoneName(PropertyType.String),

    /**
     * Returns the area of the wall or window as defined by the host geometry.
     */
    Area(PropertyType.Area),

    /**
     * Returns the area of the door opening as defined by the host geometry.
     */
    DoorArea(PropertyType.Area),

    /**
     * Returns the area of the opening as defined by the host geometry.
     */
    OpeningArea(PropertyType.Area),

    /**
     * Returns the area of the window opening as defined by the host geometry.
     */
    WindowArea(PropertyType.Area),

    /**
     * Bottom Area of a column.
     */
    BottomArea(PropertyType.Area),

    /**
     * The maximum diameter of a pipe.
     */
    Diameter(PropertyType.Length),

    /**
     * Returns gross area of an entity in units of length, or squared units of length. The value is
     * read the same way as it is derived in IFC properties.
     */
    GrossArea(PropertyType.Area),

    /**
     * Returns building height of a component in units of length.
     */
    Height(PropertyType.Length),

    /**
     * The maximum length of a pipe.
     */
    Length(PropertyType.Length),

    /**
     * Circumference of space or perimeter of its 2D map.
     */
    Perimeter(PropertyType.Length),

    /**
     * Returns the cumulated perimeter of the openings of an entity.
     */
    PerimeterOfOpening(PropertyType.Length),

    /**
     * Returns the Profile Height in a contextual way to the profile type.
     */
    ProfileHeight(PropertyType.Length),

    /**
     * Returns the Profile Width in a contextual way to the profile type.
     */
    ProfileWidth(PropertyType.Length),

    /**
     * Returns skin area of an entity in squared units of length.
     */
    SkinArea(PropertyType.Area),

    /**
     * Returns building width of a component in units of length.
     */
    Width(PropertyType.Length),

    /**
     * Returns building volume of component in cubic units of length.
     */
    Volume(PropertyType.Volume),

    /**
     * Returns the frame length of the door or window.
     */
    FrameLength(PropertyType.Length),

    /**
     * Minimum length of entity.
     */
    MinimumLength(PropertyType.Length),

    /**
     * Minimum height of entity.
     */
    MinimumHeight(PropertyType.Length),

    /**
     * Minimum thickness of entity.
     */
    MinimumThickness(PropertyType.Length),

    /**
     * Minimum area of entity.
     */
    MinimumArea(PropertyType.Area),

    /**
     * Minimum Gross area of entity.
     */
    MinimumGrossArea(PropertyType.Area),

    /**
     * Slant of a column.
     */
    SlantAngle(PropertyType.PlaneAngle),

    /**
     * Returns the cumulated perimeter of the holes of an entity.
     */
    VoidPerimeter(PropertyType.Length),

    /**
     * Returns the cumulated perimeter of an entity.
     */
    TotalPerimeter(PropertyType.Length),

    /**
     * Returns the width of the door or window opening defined by the host geometry.
     */
    DoorWidth(PropertyType.Length),

    /**
     * Number of steps of a Stair or Ramp.
     */
    NumberOfSteps(PropertyType.Int),

    /**
     * Total flight height of a Stair and Flight.
     */
    FlightHeight(PropertyType.Length),

    /**
     * Average riser height of a Stair or Flight.
     */
    RiserHeight(PropertyType.Length),

    /**
     * Average tread length of a Stair or Flight.
     */
    Tread(PropertyType.Length),

    /**
     * Nosing length of a Stair or Flight.
     */
    Nosing(PropertyType.Length)
    ;

    /**
     * This is the declared kind of value a field yields, for example PropertyType.Area for Area
     * and PropertyType.Int for NumberOfSteps and TriangleCount. It is final, so a field's type
     * never changes at run time.
     */
    private final PropertyType type;

    /**
     * Constants run alphabetically through ZoneName and are then grouped by measure. values() and
     * ordinal() follow declaration order, so inserting a constant in the middle shifts the ordinal
     * of every constant after it. Constant names are mixed case, so valueOf("NumberOfSteps") works
     * while valueOf("numberOfSteps") throws IllegalArgumentException. Inside this enum, the
     * constants System, Number, Type, Length and URL obscure types with the same simple names in
     * expressions. For example, System.out here would refer to the System constant and fail to
     * compile, so code added to this enum must write java.lang.System.
     */
    FilterField(PropertyType type) {
        this.type = type;
    }

    /**
     * Returns the type of parameter expected.
     */
    public PropertyType getType() {
        // Returns only the type declared with the constant. Nothing here checks the value a field
        // actually yields against it.
        return type;
    }
}
