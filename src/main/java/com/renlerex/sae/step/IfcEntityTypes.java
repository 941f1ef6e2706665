/*
 * Maps IFC entity and type constants of IfcEntityType to the SEntity subclasses that stand for
 * them, and answers lookups either by constant or by a Java class's simple name. One static
 * initializer fills every table once: a name-to-constant index over all enum constants, an entity
 * map kept in registration order, a separate map for type and style constants re-sorted into enum
 * order, a name-to-class index over the entity map, and a class-to-constants reverse index. After
 * that the methods only read. getSupported and getSupportedTypes hand out the two unmodifiable
 * maps, getSupportedSpatialTypes filters the entity map by constant name, and the two
 * getRenlerexClass overloads plus getIfcEntityName resolve a class or constant to its counterpart.
 * Many constants share one SEntity class, so constant-to-class is many-to-one and the reverse
 * direction needs lists or name matching.
 */
package com.renlerex.sae.step;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBearing;
import com.renlerex.sae.renlerex.construction.SBridge;
import com.renlerex.sae.renlerex.construction.SBridgePart;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingElementPart;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SChimney;
import com.renlerex.sae.renlerex.construction.SCivilElement;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCourse;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDiscreteAccessory;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SExternalSpatialElement;
import com.renlerex.sae.renlerex.construction.SFacility;
import com.renlerex.sae.renlerex.construction.SFacilityPart;
import com.renlerex.sae.renlerex.construction.SFeatureElement;
import com.renlerex.sae.renlerex.construction.SFeatureElementAddition;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SGeographicElement;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SImpactProtectionDevice;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SProjectionElement;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SShadingDevice;
import com.renlerex.sae.renlerex.construction.SSign;
import com.renlerex.sae.renlerex.construction.SSignal;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.renlerex.construction.SSpatialZone;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SSurfaceFeature;
import com.renlerex.sae.renlerex.construction.SSystemFurnitureElement;
import com.renlerex.sae.renlerex.construction.STransportElement;
import com.renlerex.sae.renlerex.construction.STransportationDevice;
import com.renlerex.sae.renlerex.construction.SVehicle;
import com.renlerex.sae.renlerex.construction.SVibrationIsolator;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.buildingservices.SActuator;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirTerminalBox;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirToAirHeatRecovery;
import com.renlerex.sae.renlerex.construction.buildingservices.SAlarm;
import com.renlerex.sae.renlerex.construction.buildingservices.SAudioVisualAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SBoiler;
import com.renlerex.sae.renlerex.construction.buildingservices.SBurner;
import com.renlerex.sae.renlerex.construction.buildingservices.SCable;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrier;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrierFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SChiller;
import com.renlerex.sae.renlerex.construction.buildingservices.SCoil;
import com.renlerex.sae.renlerex.construction.buildingservices.SCommunicationsAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SCompressor;
import com.renlerex.sae.renlerex.construction.buildingservices.SCondenser;
import com.renlerex.sae.renlerex.construction.buildingservices.SController;
import com.renlerex.sae.renlerex.construction.buildingservices.SCooledBeam;
import com.renlerex.sae.renlerex.construction.buildingservices.SCoolingTower;
import com.renlerex.sae.renlerex.construction.buildingservices.SDamper;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionBoard;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionChamberElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionCircuit;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionControlElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionFlowElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuct;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctSilencer;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricDistributionBoard;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricDistributionPoint;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricGenerator;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricMotor;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricTimeControl;
import com.renlerex.sae.renlerex.construction.buildingservices.SEnergyConversionDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SEngine;
import com.renlerex.sae.renlerex.construction.buildingservices.SEvaporativeCooler;
import com.renlerex.sae.renlerex.construction.buildingservices.SEvaporator;
import com.renlerex.sae.renlerex.construction.buildingservices.SFan;
import com.renlerex.sae.renlerex.construction.buildingservices.SFilter;
import com.renlerex.sae.renlerex.construction.buildingservices.SFireSuppressionTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowController;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowInstrument;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowMeter;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowMovingDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SHeatExchanger;
import com.renlerex.sae.renlerex.construction.buildingservices.SHumidifier;
import com.renlerex.sae.renlerex.construction.buildingservices.SInterceptor;
import com.renlerex.sae.renlerex.construction.buildingservices.SJunctionBox;
import com.renlerex.sae.renlerex.construction.buildingservices.SLamp;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.buildingservices.SMedicalDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SMobileTelecommunicationsAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SMotorConnection;
import com.renlerex.sae.renlerex.construction.buildingservices.SOutlet;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipe;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipeFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SProtectiveDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SProtectiveDeviceTrippingUnit;
import com.renlerex.sae.renlerex.construction.buildingservices.SPump;
import com.renlerex.sae.renlerex.construction.buildingservices.SSanitaryTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SSensor;
import com.renlerex.sae.renlerex.construction.buildingservices.SSolarDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SSpaceHeater;
import com.renlerex.sae.renlerex.construction.buildingservices.SStackTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SSwitchingDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.STank;
import com.renlerex.sae.renlerex.construction.buildingservices.STransformer;
import com.renlerex.sae.renlerex.construction.buildingservices.STubeBundle;
import com.renlerex.sae.renlerex.construction.buildingservices.SUnitaryControlElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SUnitaryEquipment;
import com.renlerex.sae.renlerex.construction.buildingservices.SValve;
import com.renlerex.sae.renlerex.construction.buildingservices.SVibrationDamper;
import com.renlerex.sae.renlerex.construction.buildingservices.SWasteTerminal;
import com.renlerex.sae.renlerex.construction.geotechnical.SBorehole;
import com.renlerex.sae.renlerex.construction.geotechnical.SEarthworksCut;
import com.renlerex.sae.renlerex.construction.geotechnical.SEarthworksElement;
import com.renlerex.sae.renlerex.construction.geotechnical.SEarthworksFill;
import com.renlerex.sae.renlerex.construction.geotechnical.SGeomodel;
import com.renlerex.sae.renlerex.construction.geotechnical.SGeoslice;
import com.renlerex.sae.renlerex.construction.geotechnical.SGeotechnicalAssembly;
import com.renlerex.sae.renlerex.construction.geotechnical.SGeotechnicalElement;
import com.renlerex.sae.renlerex.construction.geotechnical.SGeotechnicalStratum;
import com.renlerex.sae.renlerex.construction.geotechnical.SReinforcedSoil;
import com.renlerex.sae.renlerex.construction.portsandwaterways.SCaissonFoundation;
import com.renlerex.sae.renlerex.construction.portsandwaterways.SConveyorSegment;
import com.renlerex.sae.renlerex.construction.portsandwaterways.SLiquidTerminal;
import com.renlerex.sae.renlerex.construction.portsandwaterways.SMarineFacility;
import com.renlerex.sae.renlerex.construction.portsandwaterways.SMarinePart;
import com.renlerex.sae.renlerex.construction.portsandwaterways.SMooringDevice;
import com.renlerex.sae.renlerex.construction.portsandwaterways.SNavigationElement;
import com.renlerex.sae.renlerex.construction.rail.SRail;
import com.renlerex.sae.renlerex.construction.rail.SRailway;
import com.renlerex.sae.renlerex.construction.rail.SRailwayPart;
import com.renlerex.sae.renlerex.construction.rail.STrackElement;
import com.renlerex.sae.renlerex.construction.road.SKerb;
import com.renlerex.sae.renlerex.construction.road.SPavement;
import com.renlerex.sae.renlerex.construction.road.SRoad;
import com.renlerex.sae.renlerex.construction.road.SRoadPart;
import com.renlerex.sae.renlerex.construction.structure.SAssembly;
import com.renlerex.sae.renlerex.construction.structure.SDeepFoundation;
import com.renlerex.sae.renlerex.construction.structure.SFastener;
import com.renlerex.sae.renlerex.construction.structure.SFooting;
import com.renlerex.sae.renlerex.construction.structure.SMechanicalFastener;
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.sae.renlerex.construction.structure.SPile;
import com.renlerex.sae.renlerex.construction.structure.SPlate;
import com.renlerex.sae.renlerex.construction.structure.SReinforcingBar;
import com.renlerex.sae.renlerex.construction.structure.SReinforcingElement;
import com.renlerex.sae.renlerex.construction.structure.SReinforcingMesh;
import com.renlerex.sae.renlerex.construction.structure.STendon;
import com.renlerex.sae.renlerex.construction.structure.STendonAnchor;
import com.renlerex.sae.renlerex.construction.structure.STendonConduit;
import com.renlerex.smc.api.ifc.IfcEntityType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

/**
 * Holds only static state and static methods; final plus the private constructor below mean it is
 * never instantiated or subclassed, so the tables built in the static block are the single shared
 * copy.
 */
public final class IfcEntityTypes
{
    /**
     * Index over every IfcEntityType constant, supported or not, keyed by its toString() in upper
     * case, and read by getIfcEntityName. This field and the next three are created by their
     * initializers before the static block runs, because Java runs static initializers in textual
     * order; placing them below the block would leave them null while the block fills them.
     */
    private static final Map<String, IfcEntityType> entityTypesByName = new HashMap<>();
    /**
     * Entity constants to their SEntity class, exposed as an unmodifiable view over the
     * registration map, so iteration follows the order of the put calls in the static block;
     * assigned exactly once there, as final requires.
     */
    private static final Map<IfcEntityType, Class<? extends SEntity>> supportedClasses;
    /**
     * Upper-cased name() of each entity constant to its SEntity class; it uses name() where
     * entityTypesByName uses toString(), and it is filled only from the entity map, so type and
     * style constants have no entry here.
     */
    private static final Map<String, Class<? extends SEntity>> classesByName = new HashMap<>();
    /**
     * Reverse of supportedClasses: each SEntity class to the entity constants mapped to it, in
     * registration order. The list is needed because the mapping is many-to-one, e.g. SBeam
     * collects IfcBeam and IfcBeamStandardCase, and SObject collects seven constants from
     * IfcBuildingElementComponent through IfcRoundedEdgeFeature. Type and style constants are not
     * included.
     */
    private static final Map<Class<? extends SEntity>, List<IfcEntityType>> typesByClass = new HashMap<>();

    /**
     * Type and style constants to the SEntity class of the entity they describe, unmodifiable and
     * ordered by enum declaration order rather than by the order of registration. Membership of a
     * key here is what isType tests, and getRenlerexClass(IfcEntityType) falls back to it.
     */
    private static final Map<IfcEntityType, Class<? extends SEntity>> supportedTypeClasses;

    /**
     * Runs once at class initialization; the HashMap fields are written only here, and the JVM's
     * class-initialization rules make those writes visible to any thread that afterwards calls the
     * static methods, so readers always see fully built tables.
     */
    static
    {
        // Walks all enum constants, not only registered ones, so a constant with no SEntity class
        // can still be found by getIfcEntityName while getRenlerexClass(IfcEntityType) reports it
        // as empty.
        for (IfcEntityType entityType : IfcEntityType.values())
        {
            // Upper-casing here and on the lookup string in getIfcEntityName makes the match
            // ignore case; both sides use the same default-locale toUpperCase, so they convert
            // alike. If two constants had toString() values differing only in case, the later one
            // in values() order would overwrite the earlier.
            entityTypesByName.put(entityType.toString().toUpperCase(), entityType);
        }

        // LinkedHashMap keeps insertion order, which getSupported, getSupportedSpatialTypes and
        // the typesByClass lists pass on to callers; a second put for a key already present would
        // replace its class but keep the key's first position.
        Map<IfcEntityType, Class<? extends SEntity>> supportedentitiesMap = new LinkedHashMap<>();
        // Each put binds one entity constant to its class. The lines run alphabetically, but order
        // comes from the calls, so inserting a line out of sequence changes what getSupported and
        // getSupportedSpatialTypes return. A constant must be registered here, not in the type
        // map, for classesByName, typesByClass and the spatial filter to see it.
        supportedentitiesMap.put(IfcEntityType.IfcActuator, SActuator.class);
        supportedentitiesMap.put(IfcEntityType.IfcAirTerminal, SAirTerminal.class);
        supportedentitiesMap.put(IfcEntityType.IfcAirTerminalBox, SAirTerminalBox.class);
        supportedentitiesMap.put(IfcEntityType.IfcAirToAirHeatRecovery, SAirToAirHeatRecovery.class);
        supportedentitiesMap.put(IfcEntityType.IfcAlarm, SAlarm.class);
        // IfcAsset and IfcInventory share SGroup with IfcGroup and the structural load and result
        // groups, so typesByClass ends up with five constants under SGroup.
        supportedentitiesMap.put(IfcEntityType.IfcAsset, SGroup.class);
        supportedentitiesMap.put(IfcEntityType.IfcAudioVisualAppliance, SAudioVisualAppliance.class);
        supportedentitiesMap.put(IfcEntityType.IfcBeam, SBeam.class);
        // StandardCase and ElementedCase variants map to the same class as their base entity, so
        // getRenlerexClass gives SBeam for both IfcBeam and IfcBeamStandardCase; the class alone
        // does not identify a single constant, which is why typesByClass stores lists.
        supportedentitiesMap.put(IfcEntityType.IfcBeamStandardCase, SBeam.class);
        supportedentitiesMap.put(IfcEntityType.IfcBearing, SBearing.class);
        supportedentitiesMap.put(IfcEntityType.IfcBoiler, SBoiler.class);
        supportedentitiesMap.put(IfcEntityType.IfcBorehole, SBorehole.class);
        supportedentitiesMap.put(IfcEntityType.IfcBridge, SBridge.class);
        supportedentitiesMap.put(IfcEntityType.IfcBridgePart, SBridgePart.class);
        supportedentitiesMap.put(IfcEntityType.IfcBuilding, SBuilding.class);
        // IfcBuildingElement, IfcBuiltElement, IfcElement and IfcElementComponent all resolve to
        // the generic SElement.
        supportedentitiesMap.put(IfcEntityType.IfcBuildingElement, SElement.class);
        // Constants without a dedicated class resolve to SObject; this one shares it with
        // IfcBuildingElementProxy, IfcChamferEdgeFeature, IfcEdgeFeature, IfcEquipmentElement,
        // IfcProxy and IfcRoundedEdgeFeature.
        supportedentitiesMap.put(IfcEntityType.IfcBuildingElementComponent, SObject.class);
        supportedentitiesMap.put(IfcEntityType.IfcBuildingElementPart, SBuildingElementPart.class);
        supportedentitiesMap.put(IfcEntityType.IfcBuildingElementProxy, SObject.class);
        supportedentitiesMap.put(IfcEntityType.IfcBuildingStorey, SBuildingStorey.class);
        // SSystem is shared by four constants: IfcBuildingSystem, IfcBuiltSystem,
        // IfcStructuralAnalysisModel and IfcSystem.
        supportedentitiesMap.put(IfcEntityType.IfcBuildingSystem, SSystem.class);
        supportedentitiesMap.put(IfcEntityType.IfcBuiltElement, SElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcBuiltSystem, SSystem.class);
        supportedentitiesMap.put(IfcEntityType.IfcBurner, SBurner.class);
        supportedentitiesMap.put(IfcEntityType.IfcCableCarrierFitting, SCableCarrierFitting.class);
        // Segment entities map to classes without the Segment part in their name (SCableCarrier
        // here, then SCable, SDuct and SPipe), so name-based lookups must use the constant's name,
        // not the class name.
        supportedentitiesMap.put(IfcEntityType.IfcCableCarrierSegment, SCableCarrier.class);
        supportedentitiesMap.put(IfcEntityType.IfcCableFitting, SCableFitting.class);
        supportedentitiesMap.put(IfcEntityType.IfcCableSegment, SCable.class);
        supportedentitiesMap.put(IfcEntityType.IfcCaissonFoundation, SCaissonFoundation.class);
        supportedentitiesMap.put(IfcEntityType.IfcChamferEdgeFeature, SObject.class);
        supportedentitiesMap.put(IfcEntityType.IfcChiller, SChiller.class);
        supportedentitiesMap.put(IfcEntityType.IfcChimney, SChimney.class);
        supportedentitiesMap.put(IfcEntityType.IfcCivilElement, SCivilElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcCoil, SCoil.class);
        supportedentitiesMap.put(IfcEntityType.IfcColumn, SColumn.class);
        supportedentitiesMap.put(IfcEntityType.IfcColumnStandardCase, SColumn.class);
        supportedentitiesMap.put(IfcEntityType.IfcCommunicationsAppliance, SCommunicationsAppliance.class);
        supportedentitiesMap.put(IfcEntityType.IfcCompressor, SCompressor.class);
        supportedentitiesMap.put(IfcEntityType.IfcCondenser, SCondenser.class);
        supportedentitiesMap.put(IfcEntityType.IfcController, SController.class);
        supportedentitiesMap.put(IfcEntityType.IfcConveyorSegment, SConveyorSegment.class);
        supportedentitiesMap.put(IfcEntityType.IfcCooledBeam, SCooledBeam.class);
        supportedentitiesMap.put(IfcEntityType.IfcCoolingTower, SCoolingTower.class);
        supportedentitiesMap.put(IfcEntityType.IfcCourse, SCourse.class);
        supportedentitiesMap.put(IfcEntityType.IfcCovering, SCovering.class);
        supportedentitiesMap.put(IfcEntityType.IfcCurtainWall, SCurtainWall.class);
        supportedentitiesMap.put(IfcEntityType.IfcDamper, SDamper.class);
        supportedentitiesMap.put(IfcEntityType.IfcDeepFoundation, SDeepFoundation.class);
        supportedentitiesMap.put(IfcEntityType.IfcDiscreteAccessory, SDiscreteAccessory.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionBoard, SDistributionBoard.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionChamberElement, SDistributionChamberElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionCircuit, SDistributionCircuit.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionControlElement, SDistributionControlElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionElement, SDistributionElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionFlowElement, SDistributionFlowElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionPort, SDistributionPort.class);
        supportedentitiesMap.put(IfcEntityType.IfcDistributionSystem, SDistributionSystem.class);
        supportedentitiesMap.put(IfcEntityType.IfcDoor, SDoor.class);
        supportedentitiesMap.put(IfcEntityType.IfcDoorStandardCase, SDoor.class);
        supportedentitiesMap.put(IfcEntityType.IfcDuctFitting, SDuctFitting.class);
        supportedentitiesMap.put(IfcEntityType.IfcDuctSegment, SDuct.class);
        supportedentitiesMap.put(IfcEntityType.IfcDuctSilencer, SDuctSilencer.class);
        supportedentitiesMap.put(IfcEntityType.IfcEarthworksCut, SEarthworksCut.class);
        supportedentitiesMap.put(IfcEntityType.IfcEarthworksElement, SEarthworksElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcEarthworksFill, SEarthworksFill.class);
        supportedentitiesMap.put(IfcEntityType.IfcEdgeFeature, SObject.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricAppliance, SElectricAppliance.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricDistributionBoard, SElectricDistributionBoard.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricDistributionPoint, SElectricDistributionPoint.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricFlowStorageDevice, SElectricFlowStorageDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricFlowTreatmentDevice, SElectricFlowTreatmentDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricGenerator, SElectricGenerator.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricMotor, SElectricMotor.class);
        supportedentitiesMap.put(IfcEntityType.IfcElectricTimeControl, SElectricTimeControl.class);
        // IfcElectricalElement is routed to SDistributionElement, the same class used for
        // IfcDistributionElement.
        supportedentitiesMap.put(IfcEntityType.IfcElectricalElement, SDistributionElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcElement, SElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcElementAssembly, SAssembly.class);
        supportedentitiesMap.put(IfcEntityType.IfcElementComponent, SElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcEnergyConversionDevice, SEnergyConversionDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcEngine, SEngine.class);
        supportedentitiesMap.put(IfcEntityType.IfcEquipmentElement, SObject.class);
        supportedentitiesMap.put(IfcEntityType.IfcEvaporativeCooler, SEvaporativeCooler.class);
        supportedentitiesMap.put(IfcEntityType.IfcEvaporator, SEvaporator.class);
        supportedentitiesMap.put(IfcEntityType.IfcExternalSpatialElement, SExternalSpatialElement.class);
        // Shares SExternalSpatialElement with IfcExternalSpatialElement, but only the latter's
        // name is in the set that getSupportedSpatialTypes keeps.
        supportedentitiesMap.put(IfcEntityType.IfcExternalSpatialStructureElement, SExternalSpatialElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcFacility, SFacility.class);
        supportedentitiesMap.put(IfcEntityType.IfcFacilityPart, SFacilityPart.class);
        // Shares SFacilityPart with IfcFacilityPart; only IfcFacilityPart is picked up by
        // getSupportedSpatialTypes.
        supportedentitiesMap.put(IfcEntityType.IfcFacilityPartCommon, SFacilityPart.class);
        supportedentitiesMap.put(IfcEntityType.IfcFan, SFan.class);
        supportedentitiesMap.put(IfcEntityType.IfcFastener, SFastener.class);
        supportedentitiesMap.put(IfcEntityType.IfcFeatureElement, SFeatureElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcFeatureElementAddition, SFeatureElementAddition.class);
        // Subtraction features, both opening constants and IfcVoidingFeature all resolve to
        // SOpening, giving typesByClass four constants under that class.
        supportedentitiesMap.put(IfcEntityType.IfcFeatureElementSubtraction, SOpening.class);
        supportedentitiesMap.put(IfcEntityType.IfcFilter, SFilter.class);
        supportedentitiesMap.put(IfcEntityType.IfcFireSuppressionTerminal, SFireSuppressionTerminal.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowController, SFlowController.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowFitting, SFlowFitting.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowInstrument, SFlowInstrument.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowMeter, SFlowMeter.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowMovingDevice, SFlowMovingDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowSegment, SFlowSegment.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowStorageDevice, SFlowStorageDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowTerminal, SFlowTerminal.class);
        supportedentitiesMap.put(IfcEntityType.IfcFlowTreatmentDevice, SFlowTreatmentDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcFooting, SFooting.class);
        // IfcFurnishingElement and IfcFurniture both resolve to SFurniture.
        supportedentitiesMap.put(IfcEntityType.IfcFurnishingElement, SFurniture.class);
        supportedentitiesMap.put(IfcEntityType.IfcFurniture, SFurniture.class);
        supportedentitiesMap.put(IfcEntityType.IfcGeographicElement, SGeographicElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcGeomodel, SGeomodel.class);
        supportedentitiesMap.put(IfcEntityType.IfcGeoslice, SGeoslice.class);
        supportedentitiesMap.put(IfcEntityType.IfcGeotechnicalAssembly, SGeotechnicalAssembly.class);
        supportedentitiesMap.put(IfcEntityType.IfcGeotechnicalElement, SGeotechnicalElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcGeotechnicalStratum, SGeotechnicalStratum.class);
        supportedentitiesMap.put(IfcEntityType.IfcGroup, SGroup.class);
        supportedentitiesMap.put(IfcEntityType.IfcHeatExchanger, SHeatExchanger.class);
        supportedentitiesMap.put(IfcEntityType.IfcHumidifier, SHumidifier.class);
        supportedentitiesMap.put(IfcEntityType.IfcImpactProtectionDevice, SImpactProtectionDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcInterceptor, SInterceptor.class);
        supportedentitiesMap.put(IfcEntityType.IfcInventory, SGroup.class);
        supportedentitiesMap.put(IfcEntityType.IfcJunctionBox, SJunctionBox.class);
        supportedentitiesMap.put(IfcEntityType.IfcKerb, SKerb.class);
        supportedentitiesMap.put(IfcEntityType.IfcLamp, SLamp.class);
        supportedentitiesMap.put(IfcEntityType.IfcLightFixture, SLightFixture.class);
        supportedentitiesMap.put(IfcEntityType.IfcLiquidTerminal, SLiquidTerminal.class);
        supportedentitiesMap.put(IfcEntityType.IfcMarineFacility, SMarineFacility.class);
        supportedentitiesMap.put(IfcEntityType.IfcMarinePart, SMarinePart.class);
        supportedentitiesMap.put(IfcEntityType.IfcMechanicalFastener, SMechanicalFastener.class);
        supportedentitiesMap.put(IfcEntityType.IfcMedicalDevice, SMedicalDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcMember, SMember.class);
        supportedentitiesMap.put(IfcEntityType.IfcMemberStandardCase, SMember.class);
        supportedentitiesMap.put(IfcEntityType.IfcMobileTelecommunicationsAppliance, SMobileTelecommunicationsAppliance.class);
        supportedentitiesMap.put(IfcEntityType.IfcMooringDevice, SMooringDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcMotorConnection, SMotorConnection.class);
        supportedentitiesMap.put(IfcEntityType.IfcNavigationElement, SNavigationElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcOpeningElement, SOpening.class);
        supportedentitiesMap.put(IfcEntityType.IfcOpeningStandardCase, SOpening.class);
        supportedentitiesMap.put(IfcEntityType.IfcOutlet, SOutlet.class);
        supportedentitiesMap.put(IfcEntityType.IfcPavement, SPavement.class);
        supportedentitiesMap.put(IfcEntityType.IfcPile, SPile.class);
        supportedentitiesMap.put(IfcEntityType.IfcPipeFitting, SPipeFitting.class);
        supportedentitiesMap.put(IfcEntityType.IfcPipeSegment, SPipe.class);
        supportedentitiesMap.put(IfcEntityType.IfcPlate, SPlate.class);
        supportedentitiesMap.put(IfcEntityType.IfcPlateStandardCase, SPlate.class);
        // IfcProject has its own class but is not among the names getSupportedSpatialTypes keeps.
        supportedentitiesMap.put(IfcEntityType.IfcProject, SProject.class);
        supportedentitiesMap.put(IfcEntityType.IfcProjectionElement, SProjectionElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcProtectiveDevice, SProtectiveDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcProtectiveDeviceTrippingUnit, SProtectiveDeviceTrippingUnit.class);
        supportedentitiesMap.put(IfcEntityType.IfcProxy, SObject.class);
        supportedentitiesMap.put(IfcEntityType.IfcPump, SPump.class);
        supportedentitiesMap.put(IfcEntityType.IfcRail, SRail.class);
        supportedentitiesMap.put(IfcEntityType.IfcRailing, SRailing.class);
        supportedentitiesMap.put(IfcEntityType.IfcRailway, SRailway.class);
        supportedentitiesMap.put(IfcEntityType.IfcRailwayPart, SRailwayPart.class);
        supportedentitiesMap.put(IfcEntityType.IfcRamp, SRamp.class);
        supportedentitiesMap.put(IfcEntityType.IfcRampFlight, SRamp.class);
        supportedentitiesMap.put(IfcEntityType.IfcReinforcedSoil, SReinforcedSoil.class);
        supportedentitiesMap.put(IfcEntityType.IfcReinforcingBar, SReinforcingBar.class);
        supportedentitiesMap.put(IfcEntityType.IfcReinforcingElement, SReinforcingElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcReinforcingMesh, SReinforcingMesh.class);
        supportedentitiesMap.put(IfcEntityType.IfcRoad, SRoad.class);
        supportedentitiesMap.put(IfcEntityType.IfcRoadPart, SRoadPart.class);
        supportedentitiesMap.put(IfcEntityType.IfcRoof, SRoof.class);
        supportedentitiesMap.put(IfcEntityType.IfcRoundedEdgeFeature, SObject.class);
        supportedentitiesMap.put(IfcEntityType.IfcSanitaryTerminal, SSanitaryTerminal.class);
        supportedentitiesMap.put(IfcEntityType.IfcSensor, SSensor.class);
        supportedentitiesMap.put(IfcEntityType.IfcShadingDevice, SShadingDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcSign, SSign.class);
        supportedentitiesMap.put(IfcEntityType.IfcSignal, SSignal.class);
        supportedentitiesMap.put(IfcEntityType.IfcSite, SSite.class);
        supportedentitiesMap.put(IfcEntityType.IfcSlab, SSlab.class);
        supportedentitiesMap.put(IfcEntityType.IfcSlabElementedCase, SSlab.class);
        supportedentitiesMap.put(IfcEntityType.IfcSlabStandardCase, SSlab.class);
        supportedentitiesMap.put(IfcEntityType.IfcSolarDevice, SSolarDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcSpace, SSpace.class);
        supportedentitiesMap.put(IfcEntityType.IfcSpaceHeater, SSpaceHeater.class);
        supportedentitiesMap.put(IfcEntityType.IfcSpatialElement, SSpatialElement.class);
        // IfcSpatialElement and IfcSpatialStructureElement both give SSpatialElement; neither name
        // is in the spatial filter, so that method returns only the concrete spatial kinds.
        supportedentitiesMap.put(IfcEntityType.IfcSpatialStructureElement, SSpatialElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcSpatialZone, SSpatialZone.class);
        supportedentitiesMap.put(IfcEntityType.IfcStackTerminal, SStackTerminal.class);
        supportedentitiesMap.put(IfcEntityType.IfcStair, SStair.class);
        supportedentitiesMap.put(IfcEntityType.IfcStairFlight, SStair.class);
        supportedentitiesMap.put(IfcEntityType.IfcStructuralAnalysisModel, SSystem.class);
        supportedentitiesMap.put(IfcEntityType.IfcStructuralLoadGroup, SGroup.class);
        supportedentitiesMap.put(IfcEntityType.IfcStructuralResultGroup, SGroup.class);
        supportedentitiesMap.put(IfcEntityType.IfcSurfaceFeature, SSurfaceFeature.class);
        supportedentitiesMap.put(IfcEntityType.IfcSwitchingDevice, SSwitchingDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcSystem, SSystem.class);
        supportedentitiesMap.put(IfcEntityType.IfcSystemFurnitureElement, SSystemFurnitureElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcTank, STank.class);
        supportedentitiesMap.put(IfcEntityType.IfcTendon, STendon.class);
        supportedentitiesMap.put(IfcEntityType.IfcTendonAnchor, STendonAnchor.class);
        supportedentitiesMap.put(IfcEntityType.IfcTendonConduit, STendonConduit.class);
        supportedentitiesMap.put(IfcEntityType.IfcTrackElement, STrackElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcTransformer, STransformer.class);
        supportedentitiesMap.put(IfcEntityType.IfcTransportElement, STransportElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcTransportationDevice, STransportationDevice.class);
        supportedentitiesMap.put(IfcEntityType.IfcTubeBundle, STubeBundle.class);
        supportedentitiesMap.put(IfcEntityType.IfcUnitaryControlElement, SUnitaryControlElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcUnitaryEquipment, SUnitaryEquipment.class);
        supportedentitiesMap.put(IfcEntityType.IfcValve, SValve.class);
        supportedentitiesMap.put(IfcEntityType.IfcVehicle, SVehicle.class);
        supportedentitiesMap.put(IfcEntityType.IfcVibrationDamper, SVibrationDamper.class);
        supportedentitiesMap.put(IfcEntityType.IfcVibrationIsolator, SVibrationIsolator.class);
        supportedentitiesMap.put(IfcEntityType.IfcVirtualElement, SVirtualElement.class);
        supportedentitiesMap.put(IfcEntityType.IfcVoidingFeature, SOpening.class);
        supportedentitiesMap.put(IfcEntityType.IfcWall, SWall.class);
        supportedentitiesMap.put(IfcEntityType.IfcWallElementedCase, SWall.class);
        supportedentitiesMap.put(IfcEntityType.IfcWallStandardCase, SWall.class);
        supportedentitiesMap.put(IfcEntityType.IfcWasteTerminal, SWasteTerminal.class);
        supportedentitiesMap.put(IfcEntityType.IfcWindow, SWindow.class);
        supportedentitiesMap.put(IfcEntityType.IfcWindowStandardCase, SWindow.class);
        // IfcZone gets SZone, a class distinct from the SSpatialZone used for IfcSpatialZone; only
        // IfcSpatialZone passes the spatial filter.
        supportedentitiesMap.put(IfcEntityType.IfcZone, SZone.class);

        // Type constants go in a separate map so that isType can answer from key membership.
        // getRenlerexClass checks the entity map first, so a constant present in both maps would
        // resolve to its entity class while isType still reports true.
        Map<IfcEntityType, Class<? extends SEntity>> supportedTypes = new LinkedHashMap<>();
        // Each type constant points at the class of the entity it types, so IfcSpatialZoneType and
        // IfcSpatialZone both resolve to SSpatialZone through getRenlerexClass; only isType tells
        // the two apart.
        supportedTypes.put(IfcEntityType.IfcSpatialElementType, SSpatialElement.class);
        supportedTypes.put(IfcEntityType.IfcSpatialZoneType, SSpatialZone.class);
        supportedTypes.put(IfcEntityType.IfcSpatialStructureElementType, SSpatialElement.class);
        supportedTypes.put(IfcEntityType.IfcSpaceType, SSpace.class);
        // Style constants are registered in the same map as type constants and therefore also
        // report true from isType.
        supportedTypes.put(IfcEntityType.IfcDoorStyle, SDoor.class);
        supportedTypes.put(IfcEntityType.IfcWindowStyle, SWindow.class);
        supportedTypes.put(IfcEntityType.IfcElementType, SElement.class);
        supportedTypes.put(IfcEntityType.IfcFurnishingElementType, SFurniture.class);
        supportedTypes.put(IfcEntityType.IfcFurnitureType, SFurniture.class);
        supportedTypes.put(IfcEntityType.IfcSystemFurnitureElementType, SSystemFurnitureElement.class);
        // Abstract-level type constants such as this one map to the same generic class as their
        // entity, here SDistributionElement.
        supportedTypes.put(IfcEntityType.IfcDistributionElementType, SDistributionElement.class);
        supportedTypes.put(IfcEntityType.IfcDistributionControlElementType, SDistributionControlElement.class);
        supportedTypes.put(IfcEntityType.IfcControllerType, SController.class);
        supportedTypes.put(IfcEntityType.IfcProtectiveDeviceTrippingUnitType, SProtectiveDeviceTrippingUnit.class);
        supportedTypes.put(IfcEntityType.IfcActuatorType, SActuator.class);
        supportedTypes.put(IfcEntityType.IfcAlarmType, SAlarm.class);
        supportedTypes.put(IfcEntityType.IfcUnitaryControlElementType, SUnitaryControlElement.class);
        supportedTypes.put(IfcEntityType.IfcFlowInstrumentType, SFlowInstrument.class);
        supportedTypes.put(IfcEntityType.IfcSensorType, SSensor.class);
        supportedTypes.put(IfcEntityType.IfcDistributionFlowElementType, SDistributionFlowElement.class);
        supportedTypes.put(IfcEntityType.IfcDistributionChamberElementType, SDistributionChamberElement.class);
        supportedTypes.put(IfcEntityType.IfcFlowTreatmentDeviceType, SFlowTreatmentDevice.class);
        supportedTypes.put(IfcEntityType.IfcFilterType, SFilter.class);
        supportedTypes.put(IfcEntityType.IfcInterceptorType, SInterceptor.class);
        supportedTypes.put(IfcEntityType.IfcDuctSilencerType, SDuctSilencer.class);
        supportedTypes.put(IfcEntityType.IfcEnergyConversionDeviceType, SEnergyConversionDevice.class);
        supportedTypes.put(IfcEntityType.IfcCondenserType, SCondenser.class);
        supportedTypes.put(IfcEntityType.IfcChillerType, SChiller.class);
        supportedTypes.put(IfcEntityType.IfcEvaporativeCoolerType, SEvaporativeCooler.class);
        supportedTypes.put(IfcEntityType.IfcAirToAirHeatRecoveryType, SAirToAirHeatRecovery.class);
        supportedTypes.put(IfcEntityType.IfcSolarDeviceType, SSolarDevice.class);
        supportedTypes.put(IfcEntityType.IfcHumidifierType, SHumidifier.class);
        supportedTypes.put(IfcEntityType.IfcTubeBundleType, STubeBundle.class);
        supportedTypes.put(IfcEntityType.IfcCooledBeamType, SCooledBeam.class);
        supportedTypes.put(IfcEntityType.IfcEngineType, SEngine.class);
        supportedTypes.put(IfcEntityType.IfcHeatExchangerType, SHeatExchanger.class);
        supportedTypes.put(IfcEntityType.IfcTransformerType, STransformer.class);
        supportedTypes.put(IfcEntityType.IfcBurnerType, SBurner.class);
        supportedTypes.put(IfcEntityType.IfcMotorConnectionType, SMotorConnection.class);
        supportedTypes.put(IfcEntityType.IfcEvaporatorType, SEvaporator.class);
        supportedTypes.put(IfcEntityType.IfcElectricMotorType, SElectricMotor.class);
        supportedTypes.put(IfcEntityType.IfcCoolingTowerType, SCoolingTower.class);
        supportedTypes.put(IfcEntityType.IfcCoilType, SCoil.class);
        supportedTypes.put(IfcEntityType.IfcElectricGeneratorType, SElectricGenerator.class);
        supportedTypes.put(IfcEntityType.IfcBoilerType, SBoiler.class);
        supportedTypes.put(IfcEntityType.IfcUnitaryEquipmentType, SUnitaryEquipment.class);
        supportedTypes.put(IfcEntityType.IfcFlowSegmentType, SFlowSegment.class);
        supportedTypes.put(IfcEntityType.IfcPipeSegmentType, SPipe.class);
        supportedTypes.put(IfcEntityType.IfcDuctSegmentType, SDuct.class);
        supportedTypes.put(IfcEntityType.IfcCableCarrierSegmentType, SCableCarrier.class);
        supportedTypes.put(IfcEntityType.IfcFlowFittingType, SFlowFitting.class);
        supportedTypes.put(IfcEntityType.IfcPipeFittingType, SPipeFitting.class);
        supportedTypes.put(IfcEntityType.IfcJunctionBoxType, SJunctionBox.class);
        supportedTypes.put(IfcEntityType.IfcDuctFittingType, SDuctFitting.class);
        supportedTypes.put(IfcEntityType.IfcCableCarrierFittingType, SCableCarrierFitting.class);
        supportedTypes.put(IfcEntityType.IfcCableFittingType, SCableFitting.class);
        supportedTypes.put(IfcEntityType.IfcFlowControllerType, SFlowController.class);
        supportedTypes.put(IfcEntityType.IfcElectricTimeControlType, SElectricTimeControl.class);
        supportedTypes.put(IfcEntityType.IfcProtectiveDeviceType, SProtectiveDevice.class);
        supportedTypes.put(IfcEntityType.IfcValveType, SValve.class);
        supportedTypes.put(IfcEntityType.IfcSwitchingDeviceType, SSwitchingDevice.class);
        supportedTypes.put(IfcEntityType.IfcAirTerminalBoxType, SAirTerminalBox.class);
        supportedTypes.put(IfcEntityType.IfcFlowMeterType, SFlowMeter.class);
        supportedTypes.put(IfcEntityType.IfcDamperType, SDamper.class);
        supportedTypes.put(IfcEntityType.IfcElectricDistributionBoardType, SElectricDistributionBoard.class);
        supportedTypes.put(IfcEntityType.IfcFlowMovingDeviceType, SFlowMovingDevice.class);
        supportedTypes.put(IfcEntityType.IfcPumpType, SPump.class);
        supportedTypes.put(IfcEntityType.IfcCompressorType, SCompressor.class);
        supportedTypes.put(IfcEntityType.IfcFanType, SFan.class);
        supportedTypes.put(IfcEntityType.IfcFlowStorageDeviceType, SFlowStorageDevice.class);
        supportedTypes.put(IfcEntityType.IfcTankType, STank.class);
        supportedTypes.put(IfcEntityType.IfcElectricFlowStorageDeviceType, SElectricFlowStorageDevice.class);
        supportedTypes.put(IfcEntityType.IfcFlowTerminalType, SFlowTerminal.class);
        supportedTypes.put(IfcEntityType.IfcCommunicationsApplianceType, SCommunicationsAppliance.class);
        supportedTypes.put(IfcEntityType.IfcWasteTerminalType, SWasteTerminal.class);
        supportedTypes.put(IfcEntityType.IfcLightFixtureType, SLightFixture.class);
        supportedTypes.put(IfcEntityType.IfcFireSuppressionTerminalType, SFireSuppressionTerminal.class);
        supportedTypes.put(IfcEntityType.IfcLampType, SLamp.class);
        supportedTypes.put(IfcEntityType.IfcSanitaryTerminalType, SSanitaryTerminal.class);
        supportedTypes.put(IfcEntityType.IfcMedicalDeviceType, SMedicalDevice.class);
        supportedTypes.put(IfcEntityType.IfcOutletType, SOutlet.class);
        supportedTypes.put(IfcEntityType.IfcSpaceHeaterType, SSpaceHeater.class);
        supportedTypes.put(IfcEntityType.IfcElectricApplianceType, SElectricAppliance.class);
        supportedTypes.put(IfcEntityType.IfcAudioVisualApplianceType, SAudioVisualAppliance.class);
        supportedTypes.put(IfcEntityType.IfcAirTerminalType, SAirTerminal.class);
        supportedTypes.put(IfcEntityType.IfcStackTerminalType, SStackTerminal.class);
        // IfcElementAssemblyType gives SAssembly and IfcElementComponentType gives SElement,
        // mirroring IfcElementAssembly and IfcElementComponent in the entity map.
        supportedTypes.put(IfcEntityType.IfcElementAssemblyType, SAssembly.class);
        supportedTypes.put(IfcEntityType.IfcElementComponentType, SElement.class);
        supportedTypes.put(IfcEntityType.IfcBuildingElementPartType, SBuildingElementPart.class);
        supportedTypes.put(IfcEntityType.IfcMechanicalFastenerType, SMechanicalFastener.class);
        supportedTypes.put(IfcEntityType.IfcReinforcingElementType, SReinforcingElement.class);
        supportedTypes.put(IfcEntityType.IfcTendonAnchorType, STendonAnchor.class);
        supportedTypes.put(IfcEntityType.IfcReinforcingMeshType, SReinforcingMesh.class);
        supportedTypes.put(IfcEntityType.IfcTendonType, STendon.class);
        supportedTypes.put(IfcEntityType.IfcReinforcingBarType, SReinforcingBar.class);
        supportedTypes.put(IfcEntityType.IfcVibrationIsolatorType, SVibrationIsolator.class);
        supportedTypes.put(IfcEntityType.IfcDiscreteAccessoryType, SDiscreteAccessory.class);
        supportedTypes.put(IfcEntityType.IfcFastenerType, SFastener.class);
        supportedTypes.put(IfcEntityType.IfcGeographicElementType, SGeographicElement.class);
        supportedTypes.put(IfcEntityType.IfcBuildingElementType, SBuildingElementPart.class);
        supportedTypes.put(IfcEntityType.IfcColumnType, SColumn.class);
        supportedTypes.put(IfcEntityType.IfcDoorType, SDoor.class);
        supportedTypes.put(IfcEntityType.IfcBuildingElementProxyType, SBuildingElementPart.class);
        supportedTypes.put(IfcEntityType.IfcShadingDeviceType, SShadingDevice.class);
        supportedTypes.put(IfcEntityType.IfcRoofType, SRoof.class);
        supportedTypes.put(IfcEntityType.IfcWindowType, SWindow.class);
        supportedTypes.put(IfcEntityType.IfcPileType, SPile.class);
        // IfcStairFlightType and IfcStairType both give SStair, just as IfcStair and
        // IfcStairFlight share SStair among the entities; ramps follow the same pattern with
        // SRamp.
        supportedTypes.put(IfcEntityType.IfcStairFlightType, SStair.class);
        supportedTypes.put(IfcEntityType.IfcRampType, SRamp.class);
        supportedTypes.put(IfcEntityType.IfcFootingType, SFooting.class);
        supportedTypes.put(IfcEntityType.IfcBeamType, SBeam.class);
        supportedTypes.put(IfcEntityType.IfcCurtainWallType, SCurtainWall.class);
        supportedTypes.put(IfcEntityType.IfcRailingType, SRailing.class);
        supportedTypes.put(IfcEntityType.IfcRampFlightType, SRamp.class);
        supportedTypes.put(IfcEntityType.IfcChimneyType, SChimney.class);
        supportedTypes.put(IfcEntityType.IfcMemberType, SMember.class);
        supportedTypes.put(IfcEntityType.IfcStairType, SStair.class);
        supportedTypes.put(IfcEntityType.IfcWallType, SWall.class);
        supportedTypes.put(IfcEntityType.IfcPlateType, SPlate.class);
        supportedTypes.put(IfcEntityType.IfcSlabType, SSlab.class);
        supportedTypes.put(IfcEntityType.IfcCoveringType, SCovering.class);
        supportedTypes.put(IfcEntityType.IfcTransportElementType, STransportElement.class);
        supportedTypes.put(IfcEntityType.IfcCivilElementType, SCivilElement.class);
        supportedTypes.put(IfcEntityType.IfcBearingType, SBearing.class);
        // IfcBuiltElementType resolves to SElement, as do IfcElementType and the IfcBuiltElement
        // entity.
        supportedTypes.put(IfcEntityType.IfcBuiltElementType, SElement.class);
        supportedTypes.put(IfcEntityType.IfcCaissonFoundationType, SCaissonFoundation.class);
        supportedTypes.put(IfcEntityType.IfcConveyorSegmentType, SConveyorSegment.class);
        supportedTypes.put(IfcEntityType.IfcCourseType, SCourse.class);
        supportedTypes.put(IfcEntityType.IfcDeepFoundationType, SDeepFoundation.class);
        supportedTypes.put(IfcEntityType.IfcDistributionBoardType, SDistributionBoard.class);
        supportedTypes.put(IfcEntityType.IfcElectricFlowTreatmentDeviceType, SElectricFlowTreatmentDevice.class);
        supportedTypes.put(IfcEntityType.IfcImpactProtectionDeviceType, SImpactProtectionDevice.class);
        supportedTypes.put(IfcEntityType.IfcKerbType, SKerb.class);
        supportedTypes.put(IfcEntityType.IfcLiquidTerminalType, SLiquidTerminal.class);
        supportedTypes.put(IfcEntityType.IfcMobileTelecommunicationsApplianceType, SMobileTelecommunicationsAppliance.class);
        supportedTypes.put(IfcEntityType.IfcMooringDeviceType, SMooringDevice.class);
        supportedTypes.put(IfcEntityType.IfcNavigationElementType, SNavigationElement.class);
        supportedTypes.put(IfcEntityType.IfcPavementType, SPavement.class);
        supportedTypes.put(IfcEntityType.IfcRailType, SRail.class);
        supportedTypes.put(IfcEntityType.IfcSignalType, SSignal.class);
        supportedTypes.put(IfcEntityType.IfcSignType, SSign.class);
        supportedTypes.put(IfcEntityType.IfcTendonConduitType, STendonConduit.class);
        supportedTypes.put(IfcEntityType.IfcTrackElementType, STrackElement.class);
        supportedTypes.put(IfcEntityType.IfcTransportationDeviceType, STransportationDevice.class);
        supportedTypes.put(IfcEntityType.IfcVehicleType, SVehicle.class);
        supportedTypes.put(IfcEntityType.IfcVibrationDamperType, SVibrationDamper.class);

        // Wraps the local map as a view rather than copying it; the local map is only read after
        // this point, so the view stops changing once initialization ends.
        supportedClasses = Collections.unmodifiableMap(supportedentitiesMap);

        // build class lookup from simple name
        for (Map.Entry<IfcEntityType, Class<? extends SEntity>> entry : supportedentitiesMap.entrySet())
        {
            // name() is the constant's exact identifier, so IfcEntityType.IfcPipeSegment yields
            // the key IFCPIPESEGMENT mapped to SPipe. Only entity constants are indexed, so a
            // class named IfcPipeSegmentType finds nothing here, even though the constant
            // IfcPipeSegmentType resolves to SPipe through getRenlerexClass(IfcEntityType).
            classesByName.put(entry.getKey().name().toUpperCase(), entry.getValue());
        }

        // Sorting runs once, after every type registration; the resulting order is the enum's
        // declaration order because Map.Entry.comparingByKey uses Enum.compareTo, which compares
        // ordinals, not names.
        supportedTypeClasses = Collections.unmodifiableMap(sortByKey(supportedTypes));

        // Iterates the view in registration order, so each list holds its constants in the order
        // they were put. computeIfAbsent creates the list when a class first appears and later
        // constants append to it; for SDoor, IfcDoor creates the list and IfcDoorStandardCase is
        // added after it.
        supportedClasses.forEach((entityType, sEntityClass) ->
            typesByClass.computeIfAbsent(sEntityClass, entitySEntityClass -> new ArrayList<>())
                .add(entityType)
        );
    }

    /**
     * Copies the given map into a new LinkedHashMap ordered by the keys' natural enum order; the
     * input is not modified and the caller owns the returned map.
     */
    @Nonnull
    private static LinkedHashMap<IfcEntityType, Class<? extends SEntity>> sortByKey(
        Map<IfcEntityType, Class<? extends SEntity>> types)
    {
        // LinkedHashMap::new is what keeps the sorted stream order, since toMap makes no ordering
        // promise for its default target. The merge function would run only for equal keys, which
        // a map's entry set cannot hold, so each input entry yields exactly one output entry.
        return types
            .entrySet()
            .stream()
            .sorted(Map.Entry.comparingByKey())
            .collect(
                Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (entityType, sEntityClass) -> entityType, LinkedHashMap::new)
            );
    }

    /**
     * Returns the shared unmodifiable entity map itself, so every caller sees the same instance
     * and writes throw UnsupportedOperationException; type and style constants are not in it, see
     * getSupportedTypes.
     */
    public static Map<IfcEntityType, Class<? extends SEntity>> getSupported()
    {
        return supportedClasses;
    }

    /**
     * Returns the entries of getSupported() whose IFC entity is a spatial element (a subtype of
     * IfcSpatialElement: site, building, storey, space, spatial zone, facilities and their parts),
     * in registration order. The map is unmodifiable.
     */
    public static Map<IfcEntityType, Class<? extends SEntity>> getSupportedSpatialTypes()
    {
        // Rebuilt on each call and compared with name(), so each string must equal an
        // IfcEntityType identifier exactly, including case; a string matching no key of the entity
        // map adds nothing. Set.of rejects duplicate elements with IllegalArgumentException, so
        // listing a name twice would fail on every call.
        Set<String> spatialNames = Set.of("IfcSite", "IfcBuilding", "IfcBuildingStorey", "IfcSpace",
            "IfcSpatialZone", "IfcExternalSpatialElement", "IfcFacility", "IfcFacilityPart", "IfcBridge",
            "IfcBridgePart", "IfcRoad", "IfcRoadPart", "IfcRailway", "IfcRailwayPart", "IfcMarineFacility",
            "IfcMarinePart");
        // A new map per call; with the shown registrations all sixteen names are present, so the
        // result has sixteen entries from IfcBridge through IfcSpatialZone.
        Map<IfcEntityType, Class<? extends SEntity>> spatialTypes = new LinkedHashMap<>();
        // Iterating the entity map rather than the name set is what gives registration order:
        // IfcSite lands after IfcRoadPart and before IfcSpace because that is where it was put.
        supportedClasses.forEach((type, clazz) -> {
            if (spatialNames.contains(type.name()))
            {
                spatialTypes.put(type, clazz);
            }
        });
        // Nothing else holds the underlying map, so the returned view cannot change after it is
        // handed out.
        return Collections.unmodifiableMap(spatialTypes);
    }

    /**
     * Returns the shared unmodifiable type map, iterated in enum declaration order rather than the
     * registration order that getSupported follows.
     */
    public static Map<IfcEntityType, Class<? extends SEntity>> getSupportedTypes()
    {
        return supportedTypeClasses;
    }

    /**
     * Resolves a Java class to the constant whose toString() equals the class's simple name
     * ignoring case. The package is ignored, so same-named classes in different packages resolve
     * alike, and unlike getRenlerexClass(Class) every enum constant can match here, type constants
     * included.
     */
    @SuppressFBWarnings("MS_EXPOSE_REP")
    public static Optional<IfcEntityType> getIfcEntityName(Class<?> clazz)
    {
        // clazz must not be null, since getSimpleName is called on it directly; for a nested class
        // only its own simple name takes part, and no match gives an empty Optional.
        return Optional.ofNullable(entityTypesByName.get(clazz.getSimpleName().toUpperCase()));
    }

    /**
     * Looks up the SEntity class of the entity constant whose name() equals clazz's simple name
     * ignoring case; a class named IfcCableSegment gives SCable. Only entity constants are
     * searched, so a class named IfcWallType returns empty even though
     * getRenlerexClass(IfcEntityType.IfcWallType) gives SWall.
     */
    public static Optional<Class<? extends SEntity>> getRenlerexClass(Class<?> clazz)
    {
        // Every key here is an upper-cased constant name beginning with IFC, so passing an SEntity
        // class such as SCable.class produces "SCABLE" and finds nothing; a null clazz throws
        // NullPointerException.
        return Optional.ofNullable(classesByName.get(clazz.getSimpleName().toUpperCase()));
    }

    /**
     * No instances are needed because every member is static.
     */
    private IfcEntityTypes()
    {
        // private constructor
    }

    /**
     * Checks entity constants first and type or style constants second: IfcWall gives SWall from
     * the first map, IfcWallType misses there and gives SWall from the second, and a constant in
     * neither gives empty.
     */
    public static Optional<Class<? extends SEntity>> getRenlerexClass(IfcEntityType type)
    {
        // The backing LinkedHashMap accepts null keys, so a null type just misses both lookups and
        // returns empty rather than throwing.
        Class<? extends SEntity> sEntityClass = supportedClasses.get(type);
        if (sEntityClass == null)
        {
            // Reached only when the entity map has no entry, which for the shown registrations
            // means a type or style constant or one that is not registered at all.
            sEntityClass = supportedTypeClasses.get(type);
        }
        // ofNullable turns a miss in both maps into Optional.empty, so callers must handle
        // constants that have no SEntity class.
        return Optional.ofNullable(sEntityClass);
    }

    /**
     * True exactly for the keys registered in the type map of the static block; entity constants,
     * unregistered constants and null give false. The enum itself is not consulted, so a type
     * constant never registered there also reports false.
     */
    public static boolean isType(IfcEntityType type)
    {
        return supportedTypeClasses.containsKey(type);
    }
}
