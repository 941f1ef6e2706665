/*
 * Enumerates the named fields an entity can carry and ties each one to a PropertyType constant
 * describing its value. That type is fixed in the constructor and read back through propertyType.
 * The enum holds no other state or behavior, and lookup by name goes through the built-in valueOf,
 * which matches constant names exactly.
 */
package com.renlerex.smc.api.model;

public enum Field
{
    /**
     * Constants mostly run alphabetically in blank-line groups, but nothing enforces that order.
     * ordinal() and values() follow declaration order, so inserting a constant shifts the ordinal
     * of every later one.
     */
    ApplicationIdentifier(PropertyType.String),
    ApplicationVersion(PropertyType.String),
    Area(PropertyType.Area),
    AreaOfSurfaces(PropertyType.Area),
    Author(PropertyType.String),

    Baseline(PropertyType.DoubleArray),
    BimToolId(PropertyType.String),
    /**
     * BitSet is the only Long-typed field; its companion BitSetLength is an Int.
     */
    BitSet(PropertyType.Long),
    BitSetLength(PropertyType.Int),

    BottomArea(PropertyType.Area),
    BottomElevation(PropertyType.Length),
    BoundingBoxHeight(PropertyType.Length),
    BoundingBoxLength(PropertyType.Length),
    BoundingBoxWidth(PropertyType.Length),

    /**
     * Building and the other EntityReference fields (Floor, Group, Layer, Model, Project, Site,
     * System, Zone) each share a name with an EntityType constant. All of those except Group are
     * Container subtypes there.
     */
    Building(PropertyType.EntityReference),
    /**
     * Bytes and PngBytes are the only ByteArray fields.
     */
    Bytes(PropertyType.ByteArray),

    CameraDirection(PropertyType.DoubleArray),
    CameraLocation(PropertyType.DoubleArray),
    CameraUpVector(PropertyType.DoubleArray),

    Classification(PropertyType.String),
    ClassificationName(PropertyType.String),
    ClearWidth(PropertyType.Length),
    Code(PropertyType.String),
    /**
     * Color holds a single Color value, while Colors is the only ColorArray field.
     */
    Color(PropertyType.Color),
    Colors(PropertyType.ColorArray),
    ColorType(PropertyType.String),
    ColumnIDs(PropertyType.StringArray),
    ComponentIndex(PropertyType.Int),
    Contours(PropertyType.IntArray),
    ConvexHull(PropertyType.DoubleArray),
    Country(PropertyType.String),
    /**
     * CreatedOn, EditionDate and ModifiedOn are the three DateTime fields.
     */
    CreatedOn(PropertyType.DateTime),
    Curve(PropertyType.DoubleArray),
    CutProfileHoles(PropertyType.Boolean),

    Definition(PropertyType.String),
    Description(PropertyType.String),
    Diameter(PropertyType.Length),
    Direction(PropertyType.DoubleArray),
    Discipline(PropertyType.String),
    DoorArea(PropertyType.Area),
    DoorOpeningPoly(PropertyType.DoubleArray),
    DoorWidth(PropertyType.Length),

    Edition(PropertyType.String),
    EditionDate(PropertyType.DateTime),
    ElectronicMailAddresses(PropertyType.StringArray),
    ElevationWithFlooring(PropertyType.Length),
    Enabled(PropertyType.Boolean),
    /**
     * Inside this file the simple name EntityType means this constant, not the EntityType enum,
     * because a variable takes precedence over a type with the same name. Refer to the enum as
     * com.renlerex.smc.api.model.EntityType here.
     */
    EntityType(PropertyType.String),

    ExternalId(PropertyType.String),

    FacsimileNumbers(PropertyType.StringArray),
    FamilyName(PropertyType.String),
    /**
     * FieldOfView and SlantAngle are the two PlaneAngle fields.
     */
    FieldOfView(PropertyType.PlaneAngle),
    FilterField(PropertyType.String),
    FlightHeight(PropertyType.Length),
    Floor(PropertyType.EntityReference),
    FlowDirection(PropertyType.String),
    Font(PropertyType.String),
    FootprintBoundingRectangle(PropertyType.DoubleArray),
    FootprintLevels(PropertyType.DoubleArray),
    Format(PropertyType.String),
    FrameLength(PropertyType.Length),

    GateKeeperType(PropertyType.String),
    GeneratedComment(PropertyType.String),
    GivenName(PropertyType.String),
    GlobalBottomElevation(PropertyType.Length),
    GlobalTopElevation(PropertyType.Length),
    GlobalTransformation(PropertyType.DoubleArray),
    GlobalX(PropertyType.Length),
    GlobalY(PropertyType.Length),
    GlobalZ(PropertyType.Length),
    GrossArea(PropertyType.Area),
    Group(PropertyType.EntityReference),
    Guid(PropertyType.String),

    Height(PropertyType.Length),

    ID(PropertyType.String),
    Identifier(PropertyType.String),
    IFCClass(PropertyType.String),
    Imported(PropertyType.Boolean),
    Index(PropertyType.Int),
    Indices(PropertyType.IntArray),
    InteriorSpace(PropertyType.Boolean),
    InternalLocation(PropertyType.String),
    IsMultiName(PropertyType.Boolean),
    IsOptional(PropertyType.Boolean),
    IsPhysical(PropertyType.Boolean),
    IsRouteRelative(PropertyType.Boolean),
    IsSpaceGroup(PropertyType.Boolean),
    IsVentilated(PropertyType.Boolean),
    IsVisible(PropertyType.Boolean),

    Key(PropertyType.String),

    /**
     * Latitude and Longitude are typed as IntArray rather than a scalar Length or PlaneAngle.
     */
    Latitude(PropertyType.IntArray),
    Layer(PropertyType.EntityReference),
    Length(PropertyType.Length),
    LineThickness(PropertyType.Float),
    /**
     * Location here is a String field, even though EntityType also has a Location constant. A
     * shared name does not make a field an EntityReference.
     */
    Location(PropertyType.String),
    LogicClass(PropertyType.String),
    Longitude(PropertyType.IntArray),
    LongName(PropertyType.String),

    Method(PropertyType.String),
    MinimumArea(PropertyType.Area),
    MinimumAreaBounds(PropertyType.DoubleArray),
    MinimumGrossArea(PropertyType.Area),
    MinimumHeight(PropertyType.Length),
    MinimumLength(PropertyType.Length),
    MinimumThickness(PropertyType.Length),
    Model(PropertyType.EntityReference),

    ModelColor(PropertyType.Color),
    ModelUuid(PropertyType.String),
    ModifiedOn(PropertyType.DateTime),

    Name(PropertyType.String),
    Names(PropertyType.StringArray),
    /**
     * Normals and Vertices are the only FloatArray fields. Indices, Contours and Strips are
     * IntArray.
     */
    Normals(PropertyType.FloatArray),
    Nosing(PropertyType.Length),
    Number(PropertyType.String),
    NumberOfSteps(PropertyType.Int),

    OpeningArea(PropertyType.Area),
    OperationType(PropertyType.String),
    Operator(PropertyType.String),
    /**
     * OrthoScale is the only Double field. LineThickness, PointSize and Size are Float.
     */
    OrthoScale(PropertyType.Double),
    OverDimension(PropertyType.Boolean),

    PagerNumber(PropertyType.String),
    PatternMask(PropertyType.Int),
    PatternScaleFactor(PropertyType.Int),
    PatternType(PropertyType.Int),
    Perimeter(PropertyType.Length),
    PerimeterOfOpening(PropertyType.Length),
    Phase(PropertyType.String),
    PlaneNormal(PropertyType.DoubleArray),
    PlanePoint(PropertyType.DoubleArray),
    PngBytes(PropertyType.ByteArray),
    PointSize(PropertyType.Float),

    Polygon(PropertyType.DoubleArray),

    /**
     * PostalAddress is the only Address-typed field; the other postal parts are plain Strings.
     */
    PostalAddress(PropertyType.Address),
    PostalBox(PropertyType.String),
    PostalCode(PropertyType.String),
    PredefinedType(PropertyType.String),

    Priority(PropertyType.Int),
    ProfileArea(PropertyType.Area),
    ProfileHeight(PropertyType.Length),
    ProfileTransformation(PropertyType.DoubleArray),
    ProfileWidth(PropertyType.Length),
    Project(PropertyType.EntityReference),
    PropertyName(PropertyType.String),
    PropertySetName(PropertyType.String),
    PropertyTypeName(PropertyType.String),

    Reference(PropertyType.String),
    Region(PropertyType.String),
    RelateEntityName(PropertyType.String),
    RelationType(PropertyType.String),
    RiserHeight(PropertyType.Length),
    Route(PropertyType.DoubleArray),

    Severity(PropertyType.String),
    ShortName(PropertyType.String),
    Site(PropertyType.EntityReference),
    Size(PropertyType.Float),
    SkinArea(PropertyType.Area),
    SlantAngle(PropertyType.PlaneAngle),
    SortOrder(PropertyType.Int),
    Source(PropertyType.String),
    SpaceGroupType(PropertyType.String),
    SpaceNumber(PropertyType.String),

    State(PropertyType.String),
    Status(PropertyType.String),
    StringValue(PropertyType.String),
    Strips(PropertyType.IntArray),
    System(PropertyType.EntityReference),

    Tag(PropertyType.String),
    TelephoneNumbers(PropertyType.StringArray),
    Text(PropertyType.String),
    Thickness(PropertyType.Length),
    TopElevation(PropertyType.Length),
    TotalPerimeter(PropertyType.Length),
    Town(PropertyType.String),
    Transformation(PropertyType.DoubleArray),
    Tread(PropertyType.Length),
    /**
     * Type, like the EntityType constant above, is String-typed rather than a reference.
     */
    Type(PropertyType.String),
    URL(PropertyType.String),

    UserRoles(PropertyType.StringArray),

    UUIDs(PropertyType.StringArray),

    Vertices(PropertyType.FloatArray),
    /**
     * Two constants share this line. Volume is the only Volume-typed field.
     */
    VoidPerimeter(PropertyType.Length), Volume(PropertyType.Volume),

    Width(PropertyType.Length), WindowArea(PropertyType.Area),

    WWWHomePageURL(PropertyType.String),

    Zone(PropertyType.EntityReference);


    /**
     * Set once per constant in the constructor and never changed afterward.
     */
    private final PropertyType type;


    Field(PropertyType type)
    {
        this.type = type;
    }


    /**
     * For example, Height gives PropertyType.Length and Polygon gives PropertyType.DoubleArray.
     */
    public PropertyType propertyType()
    {
        return type;
    }

}
