/*
 * Builds a fixed tree of entity kinds while the enum initializes: each constant may name one
 * parent. Each child's constructor marks its parent as a supertype and registers itself with that
 * parent and with every ancestor above it. As a result, a subtype list holds all descendants, not
 * only direct children. After initialization the tree is read through getSuperType, through
 * isInstanceOf, which climbs the parent chain, and through getSubTypes, which caches the list as
 * an array.
 */
package com.renlerex.smc.api.model;

import java.util.ArrayList;

public enum EntityType
{
    // Filters
    Any,
    /**
     * The filter constants name no parent and no constant names them, so each one's isSuperType
     * stays false and its getSubTypes returns an empty array.
     */
    ModelFilter,
    NotFilter,
    OrFilter,
    AndFilter,
    PropertyFilter,
    RelationFilter,

    // Geometry
    Shape,
    Profile,
    /**
     * Representation is the parent of the five constants below it. Once they are constructed, its
     * isSuperType is true and getSubTypes returns them in declaration order, starting with
     * Halfspace.
     */
    Representation,
    /**
     * A constant that names a parent must be declared after that parent. Naming one declared later
     * would be an illegal forward reference to an enum constant.
     */
    Halfspace(Representation),
    Extrusion(Representation),
    CSGSolid(Representation),
    BoundaryRepresentation(Representation),
    LineRepresentation(Representation),
    SectionPlane,

    // Visualization
    Visualization,

    /**
     * VisualizationItem is the parent of the six Visualization constants below it, while
     * Visualization and VisualizationModifier stay roots.
     */
    VisualizationItem,
    VisualizationText(VisualizationItem),
    VisualizationPoints(VisualizationItem),
    VisualizationLines(VisualizationItem),
    VisualizationBrep(VisualizationItem),
    VisualizationPolygon(VisualizationItem),
    VisualizationBitmap(VisualizationItem),

    VisualizationModifier,

    // Reporting
    InformationTakeoff,
    InformationTakeoffColumn,
    InformationTakeoffRow,

    // Classification
    Classification,
    ClassificationReference,
    ClassificationTableRow,
    ClassificationDefaultRow,

    // Checking
    Issue,
    Result,
    Rule,
    RuleParameter,
    Ruleset,
    Tag,

    // Presentation
    Presentation,
    Slide,
    Viewpoint,
    Snapshot,
    Coordination,
    Comment,

    // Support entities
    DocumentReference,
    Address,
    Application,
    ComponentSet,
    Footprint,
    FootprintInstance,
    Grid,
    GridAxis,
    Group,
    IFC,
    Location,
    ManufacturerInformation,
    Material,
    MaterialList,
    Mesh,
    Occupant,
    Organization,
    Polygon,
    Person,
    Placement,
    PropertySet,
    Quantities,
    SpaceBoundary,
    VirtualElement,
    OwnerHistory,
    Product,

    // Type objects
    Type,

    /**
     * Component has no parent, so addSubType stops here. Its list collects every element constant
     * below, including grandchildren such as ReinforcingBar and each distribution subtype.
     */
    Component,
    /**
     * Container's list gets the nine container constants below, from Building through System.
     */
    Container,

    // Containers
    Building(Container),
    Floor(Container),
    Compartment(Container),
    Model(Container),
    Project(Container),
    Site(Container),

    // Additional containers
    Layer(Container),
    Zone(Container),
    System(Container),

    // Elements
    Beam(Component),
    BuildingElementPart(Component),
    Ceiling(Component),
    Column(Component),
    Covering(Component),
    CurtainWall(Component),
    DiscreteAccessory(Component),
    Door(Component),
    Furniture(Component),
    Landing(Component),
    Object(Component),
    Opening(Component),
    Railing(Component),
    Ramp(Component),
    Roof(Component),
    Slab(Component),
    Space(Component),
    Stair(Component),
    TransportElement(Component),
    Wall(Component),
    Window(Component),

    // Elements
    Assembly(Component),
    Fastener(Component),
    MechanicalFastener(Component),
    Footing(Component),
    Member(Component),
    Pile(Component),
    Plate(Component),
    ReinforcingElement(Component),
    /**
     * ReinforcingBar's constructor calls ReinforcingElement.addSubType. That call first forwards
     * to Component.addSubType and then appends to ReinforcingElement's own list, so both lists
     * gain ReinforcingBar.
     */
    ReinforcingBar(ReinforcingElement),
    ReinforcingMesh(ReinforcingElement),
    Tendon(Component),
    TendonAnchor(Component),

    // Elements
    Port(Component),
    Insulation(Component),

    // Distribution elements
    DistributionElement(Component),
    DistributionFlowElement(DistributionElement),
    /**
     * DistributionChamberElement sits three levels deep: DistributionFlowElement,
     * DistributionElement, Component. isInstanceOf is true for each of those and for itself.
     */
    DistributionChamberElement(DistributionFlowElement),
    EnergyConversionDevice(DistributionFlowElement),
    FlowController(DistributionFlowElement),
    FlowFitting(DistributionFlowElement),
    FlowMovingDevice(DistributionFlowElement),
    FlowSegment(DistributionFlowElement),
    FlowStorageDevice(DistributionFlowElement),
    FlowTerminal(DistributionFlowElement),
    FlowTreatmentDevice(DistributionFlowElement),

    // Subtypes of EnergyConversionDevice
    AirToAirHeatRecovery(EnergyConversionDevice),
    Boiler(EnergyConversionDevice),
    Burner(EnergyConversionDevice),
    Chiller(EnergyConversionDevice),
    Coil(EnergyConversionDevice),
    Condenser(EnergyConversionDevice),
    CooledBeam(EnergyConversionDevice),
    CoolingTower(EnergyConversionDevice),
    ElectricGenerator(EnergyConversionDevice),
    ElectricMotor(EnergyConversionDevice),
    Engine(EnergyConversionDevice),
    EvaporativeCooler(EnergyConversionDevice),
    Evaporator(EnergyConversionDevice),
    HeatExchanger(EnergyConversionDevice),
    Humidifier(EnergyConversionDevice),
    MotorConnection(EnergyConversionDevice),
    SolarDevice(EnergyConversionDevice),
    Transformer(EnergyConversionDevice),
    TubeBundle(EnergyConversionDevice),
    UnitaryEquipment(EnergyConversionDevice),

    // Subtypes of FlowController
    AirTerminalBox(FlowController),
    Damper(FlowController),
    ElectricDistributionBoard(FlowController),
    ElectricDistributionPoint(FlowController),
    ElectricTimeControl(FlowController),
    FlowMeter(FlowController),
    ProtectiveDevice(FlowController),
    SwitchingDevice(FlowController),
    Valve(FlowController),

    // Subtypes of FlowFitting
    CableCarrierFitting(FlowFitting),
    CableFitting(FlowFitting),
    DuctFitting(FlowFitting),
    JunctionBox(FlowFitting),
    PipeFitting(FlowFitting),

    // Subtypes of FlowMovingDevice
    Compressor(FlowMovingDevice),
    Fan(FlowMovingDevice),
    Pump(FlowMovingDevice),

    // Subtypes of FlowSegment
    CableCarrier(FlowSegment),
    Cable(FlowSegment),
    Duct(FlowSegment),
    Pipe(FlowSegment),

    // Subtypes of FlowStorageDevice
    ElectricFlowStorageDevice(FlowStorageDevice),
    Tank(FlowStorageDevice),

    // Subtypes of FlowTerminal
    AirTerminal(FlowTerminal),
    AudioVisualAppliance(FlowTerminal),
    CommunicationsAppliance(FlowTerminal),
    GasTerminal(FlowTerminal),
    ElectricAppliance(FlowTerminal),
    ElectricHeater(FlowTerminal),
    FireSuppressionTerminal(FlowTerminal),
    Lamp(FlowTerminal),
    LightFixture(FlowTerminal),
    MedicalDevice(FlowTerminal),
    Outlet(FlowTerminal),
    SanitaryTerminal(FlowTerminal),
    SpaceHeater(FlowTerminal),
    StackTerminal(FlowTerminal),
    WasteTerminal(FlowTerminal),

    // Subtypes of FlowTreatmentDevice
    DuctSilencer(FlowTreatmentDevice),
    Filter(FlowTreatmentDevice),
    Interceptor(FlowTreatmentDevice);




    /**
     * Not final because a child's constructor sets it on its already built parent. It is true
     * exactly when at least one constant names this one as its parent.
     */
    private boolean isSuperType;
    /**
     * Null for root constants. That null ends the upward walks in addSubType and isInstanceOf.
     */
    private final EntityType superType;

    /**
     * Holds every descendant, not only direct children. It is filled only while later constants
     * are being constructed.
     */
    private final ArrayList<EntityType> subTypesList = new ArrayList<>();
    /**
     * Lazily built copy of subTypesList. It stays consistent because the list no longer changes
     * once enum initialization ends.
     */
    private EntityType[] subTypesArray = null;


    /**
     * Root constructor: no parent, and the flag stays false unless a later constant names this
     * one.
     */
    EntityType()
    {
        this.isSuperType = false;
        this.superType = null;
    }


    /**
     * Returns the direct parent only; for example, Pipe gives FlowSegment, and Component gives
     * null.
     */
    public EntityType getSuperType()
    {
        return superType;
    }


    /**
     * The parent is already fully constructed here, so its flag and list can be updated from the
     * child.
     */
    EntityType(EntityType superType)
    {
        this.isSuperType = false;
        this.superType = superType;
        // The parent is dereferenced, so a null argument would throw during enum initialization.
        this.superType.isSuperType = true;
        this.superType.addSubType(this);
    }


    /**
     * Walks up recursively, adding to the topmost ancestor first and to this constant's own list
     * last. Each ancestor therefore sees every descendant.
     */
    private void addSubType(EntityType subType)
    {
        if (superType != null)
            superType.addSubType(subType);
        subTypesList.add(subType);
    }


    /**
     * Exact, case-sensitive match on the constant name: "Wall" gives true, "wall" gives false, and
     * null gives false.
     */
    public boolean equalsType(String typeString)
    {
        return name().equals(typeString);
    }


    /**
     * True only for constants that appear as some constant's parent; for example, Representation
     * is true and Shape is false.
     */
    public boolean isSuperType()
    {
        return isSuperType;
    }


    /**
     * Climbs the parent chain. Pipe against DistributionElement goes Pipe, FlowSegment,
     * DistributionFlowElement, DistributionElement, giving true; Pipe against Any reaches a null
     * parent, giving false.
     */
    public boolean isInstanceOf(EntityType type)
    {
        if (this == type)
            return true;
        if (superType != null)
            return superType.isInstanceOf(type);
        return false;
    }


    /**
     * A leaf gives an empty array. After the first call, the same array instance is returned.
     */
    public EntityType[] getSubTypes()
    {
        if (subTypesArray == null)
            subTypesArray = subTypesList.toArray(new EntityType[subTypesList.size()]);
        return subTypesArray;
    }

}
