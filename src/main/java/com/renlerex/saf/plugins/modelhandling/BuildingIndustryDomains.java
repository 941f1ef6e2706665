/*
 * Defines a fixed set of building-industry domains as shared singleton instances. Each domain is
 * tied to a sorted array of entity classes, to resource-bundle keys for its name, short name,
 * abbreviation and icon, and to a default material file under the user data directory. The class
 * arrays are built first, some merged through union, then passed to the private constructor, which
 * sorts them and resolves the material file. The static initializer then collects every class into
 * a lookup by lowercase localized name, gives ANY all collected classes, and builds the domain
 * lists with ANY moved last. Static helpers find domains by key or display name, convert loose
 * values into domain collections and group domains into building services, structural or
 * architecture. Serialization keeps only the creation index, which readResolve maps back to the
 * shared instance.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.icons.Icons;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.UserInput;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBearing;
import com.renlerex.sae.renlerex.construction.SBridge;
import com.renlerex.sae.renlerex.construction.SBridgePart;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingElementPart;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCeiling;
import com.renlerex.sae.renlerex.construction.SChimney;
import com.renlerex.sae.renlerex.construction.SCivilElement;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCourse;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDiscreteAccessory;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SExternalSpatialElement;
import com.renlerex.sae.renlerex.construction.SFacility;
import com.renlerex.sae.renlerex.construction.SFacilityPart;
import com.renlerex.sae.renlerex.construction.SFeatureElement;
import com.renlerex.sae.renlerex.construction.SFeatureElementAddition;
import com.renlerex.sae.renlerex.construction.SFeatureElementSubtraction;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SGeographicElement;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SImpactProtectionDevice;
import com.renlerex.sae.renlerex.construction.SModel;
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
import com.renlerex.sae.renlerex.construction.SSpatialZone;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SSurfaceFeature;
import com.renlerex.sae.renlerex.construction.SSystemFurnitureElement;
import com.renlerex.sae.renlerex.construction.STransportElement;
import com.renlerex.sae.renlerex.construction.STransportationDevice;
import com.renlerex.sae.renlerex.construction.SVehicle;
import com.renlerex.sae.renlerex.construction.SVibrationIsolator;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.renlerex.construction.SVoidingFeature;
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
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricHeater;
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
import com.renlerex.sae.renlerex.construction.buildingservices.SGasTerminal;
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
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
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
import com.renlerex.sae.renlerex.construction.structure.SReinforcingMesh;
import com.renlerex.sae.renlerex.construction.structure.STendon;
import com.renlerex.sae.renlerex.construction.structure.STendonAnchor;
import com.renlerex.sae.renlerex.construction.structure.STendonConduit;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.Icon;

/**
 * BuildingIndustryDomains lists all domains recognized by SMC
 */
@ExtensionInterface
@SuppressWarnings({
        "java:S1167"
})
public final class BuildingIndustryDomains implements EntityFilterInterface, Serializable, Comparable {

    // Only index reaches the serialized form, because every other instance field is transient.
    // Keep this value unchanged: Java serialization rejects a stream whose UID does not match, so
    // existing serialized domains would become unreadable.
    private static final long serialVersionUID = -8818570785351692108L;
    // Declared above the domain constants on purpose, because static initializers run in textual
    // order. If it came after them, its null initializer would overwrite the bundle that the
    // constructors had already loaded through getBundle.
    private static ResourceBundle resourceBundle = null;
    // Stable identifier handed to the constructor. It forms the suffix of every resource key, and
    // getDomainByKey matches on it.
    private final transient String key;
    // Resource key for the display name, e.g. Domain.NAME.Heat for HEAT.
    private final transient String nameKey;
    // Resource key for the abbreviation, e.g. Domain.ABBR.Heat.
    private final transient String abbrKey;
    // Resource key for the short name, e.g. Domain.SHORT.Heat.
    private final transient String shortKey;
    // Resource key whose bundle value is the icon name passed to Icons.getIcon.
    private final transient String iconKey;
    // Lazily loaded on the first getIcon call; null means it has not been loaded yet.
    private transient Icon icon = null;
    // Cached display name, filled on the first getDisplayName call.
    private transient String displayName = null;
    // Cached abbreviation, filled on the first getAbbreviation call.
    private transient String abbreviation = null;
    // Sorted in the constructor. It is not final because the static initializer replaces ANY's
    // empty array with allClasses. Several domains hold the very same array object; for example,
    // structuralClasses backs four domains.
    private transient Class<?>[] domainClasses;
    // Built once in the constructor from the user data directory, the schema directory from the
    // plugin bundle and the domain's schema file name.
    private final transient File defaultMaterialFile;

    /*
     * Counts the created instances. The index of each domain is serialized and
     * resolved back through domainsInOrder, so the creation order must not change.
     */
    private static int instanceCount = 0;

    /**
     * the index of this instance:
     */
    private final int index = instanceCount++;

    // Bundle from which the constructor reads the materials schema directory path.
    private static final String MODEL_HANDLING_PLUGIN_RESOURCES = "com.renlerex.saf.plugins.modelhandling.res.ModelHandlingPlugin";

    // Key in that bundle holding the directory path, which is joined under the user data
    // directory.
    private static final String MATERIALS_SCHEMA_DIR_KEY = "MATERIALS.SCHEMA.DIR";

    // Classes that hold other entities. The static initializer registers them in classByName and
    // allClassSet only after allClasses has been taken, so they are absent from allClasses and
    // from ANY's class list.
    private static final Class[] containerClasses = {SGroup.class, SZone.class, SSystem.class, SSite.class,
            SProject.class, SBuilding.class, SBuildingStorey.class, Layer.class, UserInput.class,
            SDistributionSystem.class, SDistributionCircuit.class};

    // Containers that can carry a classification. Unlike containerClasses, it includes
    // SSpatialZone and leaves out Layer and UserInput. It is only exposed by its getter and takes
    // no part in the static lookups.
    private static final Class[] classifiableContainerClasses = {SGroup.class, SZone.class, SSystem.class, SSite.class,
            SProject.class, SBuilding.class, SBuildingStorey.class, SSpatialZone.class, SDistributionSystem.class,
            SDistributionCircuit.class};

    // Class list shared by ARCHITECTURE and INVENTORY as one array object; it also feeds
    // facilityManagementClasses.
    private static final Class[] architectureClasses = {SWall.class, SSlab.class, SRoof.class, SColumn.class,
            SBeam.class, SDoor.class, SWindow.class, SOpening.class, SSpace.class, SCurtainWall.class, SStair.class,
            SFurniture.class, SRailing.class, SRamp.class, SLightFixture.class, SObject.class,
            SBuildingElementPart.class, SCeiling.class, SCovering.class, STransportElement.class, SChimney.class,
            SDiscreteAccessory.class, SCivilElement.class, SExternalSpatialElement.class, SGeographicElement.class,
            SShadingDevice.class, SSystemFurnitureElement.class, SSpatialZone.class};

    // base class for BS entities
    private static final Class[] baseClasses = {SEnergyConversionDevice.class, SFlowController.class,
            SFlowFitting.class, SFlowMovingDevice.class, SFlowSegment.class, SFlowStorageDevice.class,
            SFlowTerminal.class, SFlowTreatmentDevice.class, SObject.class, SUnitaryEquipment.class,
            SCovering.class,
            SController.class, SMedicalDevice.class, SSensor.class, SUnitaryControlElement.class,};

    // union merges baseClasses with this domain's own entries into a duplicate-free array, so
    // classes listed in both, such as SController or SSensor, appear once. The HashSet leaves the
    // order arbitrary until the constructor sorts it.
    private static final Class[] airConditioningClasses = union(baseClasses, new Class[]{SAirToAirHeatRecovery.class,
            SChiller.class, SCoil.class, SCondenser.class, SCooledBeam.class, SCoolingTower.class,
            SEvaporativeCooler.class, SHeatExchanger.class, SHumidifier.class, SEvaporator.class, SSpaceHeater.class,
            SAirTerminalBox.class, SValve.class, SDamper.class, SFlowMeter.class, SDuctFitting.class, SCompressor.class,
            SFan.class, SDuct.class, SAirTerminal.class, STubeBundle.class, SDuctSilencer.class, SFilter.class,
            SUnitaryEquipment.class, SDistributionChamberElement.class, SVibrationIsolator.class, SCableFitting.class,
            SController.class, SEngine.class, SFlowInstrument.class, SSensor.class, SUnitaryControlElement.class,
            SPort.class, SDistributionPort.class,});

    // SSignal appears twice in this list; union keeps a single copy, as it does for entries also
    // present in baseClasses.
    private static final Class[] electricalClasses = union(baseClasses, new Class[]{SElectricGenerator.class,
            SElectricMotor.class, SMotorConnection.class, STransformer.class, SElectricDistributionPoint.class,
            SElectricTimeControl.class, SProtectiveDevice.class, SSwitchingDevice.class, SCableCarrierFitting.class,
            SCableCarrier.class, SJunctionBox.class, SCable.class, SElectricFlowStorageDevice.class,
            SElectricAppliance.class, SElectricHeater.class, SLamp.class, SLightFixture.class, SOutlet.class,
            SActuator.class, SAlarm.class, SAudioVisualAppliance.class, SCableFitting.class,
            SCommunicationsAppliance.class, SController.class, SDistributionControlElement.class,
            SElectricDistributionBoard.class, SEngine.class, SFlowInstrument.class, SMedicalDevice.class,
            SProtectiveDeviceTrippingUnit.class, SSensor.class, SSolarDevice.class, SPort.class, SDistributionPort.class,

            SSignal.class, SDistributionBoard.class, SElectricFlowTreatmentDevice.class,
            SMobileTelecommunicationsAppliance.class, SSignal.class

    });

    // Heat classes; also one of the three inputs of hvacClasses and of buildingServicesClasses.
    private static final Class[] heatClasses = union(baseClasses, new Class[]{SBoiler.class,
            SAirToAirHeatRecovery.class, SHeatExchanger.class, SSpaceHeater.class, SUnitaryEquipment.class,
            SValve.class, SPump.class, SFlowMeter.class, SPipe.class, SPipeFitting.class, STubeBundle.class,
            STank.class, SGasTerminal.class, SDistributionChamberElement.class, SChimney.class,
            SVibrationIsolator.class, SBurner.class, SController.class, SDistributionControlElement.class,
            SEngine.class, SFlowInstrument.class, SSensor.class, SSolarDevice.class, SUnitaryControlElement.class,
            SPort.class, SDistributionPort.class,});

    // Plain array without baseClasses. STRUCTURAL_ELEMENTS, PREFAB_CONCRETE, STEEL_STRUCTURE and
    // SITE_OPERATIONS all share it, and it is merged into facilityManagementClasses.
    private static final Class[] structuralClasses =
            {SWall.class, SSlab.class, SRoof.class, SColumn.class, SBeam.class, SObject.class, SPile.class, SPlate.class,
                    SFooting.class, SMember.class, SBuildingElementPart.class, SOpening.class, SAssembly.class,
                    SReinforcingBar.class, SReinforcingMesh.class, STendonAnchor.class, STendon.class,
                    SDiscreteAccessory.class, SFastener.class, SMechanicalFastener.class, SCivilElement.class,
                    SGeographicElement.class, SRail.class, SRailway.class, SRailwayPart.class, STrackElement.class,
                    SBearing.class, STendonConduit.class,};

    // Shared by VENTILATION and COOLING, and merged into hvacClasses.
    private static final Class[] ventilationClasses = union(baseClasses, new Class[]{SAirToAirHeatRecovery.class,
            SCondenser.class, SHeatExchanger.class, SHumidifier.class, SAirTerminalBox.class, SValve.class,
            SDamper.class, SFlowMeter.class, SDuctFitting.class, SCompressor.class, SFan.class, SDuct.class,
            SAirTerminal.class, SDuctSilencer.class, SFilter.class, SDistributionChamberElement.class, SGasTerminal.class,
            SStackTerminal.class, SChimney.class, SVibrationIsolator.class, SController.class,
            SDistributionControlElement.class, SFlowInstrument.class, SSensor.class, SPort.class, SDistributionPort.class,});

    // Shared by PLUMBING, SPECIAL_PIPING and PROCESS, and merged into hvacClasses.
    private static final Class[] plumbingClasses =
            union(baseClasses, new Class[]{SFlowMeter.class, SValve.class, SPipeFitting.class, SPump.class, SPipe.class,
                    STank.class, SOutlet.class, SFilter.class, SBoiler.class, SGasTerminal.class,
                    SDistributionChamberElement.class, SDistributionElement.class, SDistributionFlowElement.class,
                    SSanitaryTerminal.class, SWasteTerminal.class, SVibrationIsolator.class, SController.class,
                    SDistributionControlElement.class, SFlowInstrument.class, SInterceptor.class, SSensor.class, SPort.class,
                    SDistributionPort.class,});

    // Used by SPRINKLER and inside buildingServicesClasses only.
    private static final Class[] sprinklerClasses =
            union(baseClasses, new Class[]{SFlowMeter.class, SValve.class, SPipeFitting.class, SPump.class, SPipe.class,
                    STank.class, SProtectiveDevice.class, SOutlet.class, SFilter.class, SBoiler.class,
                    SDistributionChamberElement.class, SFireSuppressionTerminal.class,
                    SDistributionControlElement.class, SSensor.class, SPort.class, SDistributionPort.class,});

    // Plain array that joins exterior building elements with the ten geotechnical classes; only
    // LANDSCAPE uses it.
    private static final Class[] landscapeClasses =
            {SWall.class, SSlab.class, SRoof.class, SColumn.class, SBeam.class, SOpening.class, SCurtainWall.class,
                    SStair.class, SRailing.class, SRamp.class, SLightFixture.class, SObject.class,
                    SExternalSpatialElement.class, SGeographicElement.class, SCivilElement.class, SBorehole.class,
                    SGeotechnicalElement.class, SGeotechnicalStratum.class, SGeotechnicalAssembly.class, SGeomodel.class,
                    SGeoslice.class, SEarthworksCut.class, SEarthworksFill.class, SEarthworksElement.class,
                    SReinforcedSoil.class,};

    // The same ten classes also appear in landscapeClasses and otherClasses.
    private static final Class[] geotechnicalClasses = {SBorehole.class, SEarthworksCut.class, SEarthworksElement.class,
            SEarthworksFill.class, SGeomodel.class, SGeoslice.class, SGeotechnicalAssembly.class,
            SGeotechnicalElement.class, SGeotechnicalStratum.class, SReinforcedSoil.class,};

    // Infrastructure classes of BRIDGE; it adds no baseClasses.
    private static final Class[] bridgeClasses =
            {SBearing.class, SBridge.class, SBridgePart.class, SCaissonFoundation.class, SCourse.class,
                    SDeepFoundation.class, SFacility.class, SFacilityPart.class, SImpactProtectionDevice.class,
                    SPavement.class, SRailway.class, SRailwayPart.class, SSign.class, SSignal.class,
                    STendonConduit.class, STrackElement.class, SVehicle.class, SVibrationDamper.class,};

    // Classes used only by ROAD.
    private static final Class[] roadClasses = {SCourse.class, SFacility.class, SFacilityPart.class, SKerb.class,
            SPavement.class, SRoad.class, SRoadPart.class, SSign.class, SSignal.class, SVehicle.class,};

    // Classes used only by RAILWAY.
    private static final Class[] railwayClasses =
            {SBearing.class, SConveyorSegment.class, SCourse.class, SFacility.class, SFacilityPart.class,
                    SImpactProtectionDevice.class, SRail.class, SRailway.class, SRailwayPart.class, SSign.class,
                    SSignal.class, STrackElement.class, SVehicle.class,};

    // Classes used only by PORTS_AND_WATERWAYS.
    private static final Class[] portsClasses =
            {SCaissonFoundation.class, SConveyorSegment.class, SCourse.class, SDeepFoundation.class,
                    SImpactProtectionDevice.class, SLiquidTerminal.class, SMarineFacility.class, SMarinePart.class,
                    SMooringDevice.class, SNavigationElement.class, SSign.class, SSignal.class, SVehicle.class,};

    // Registered for name lookup and included in allClasses whether or not a domain lists them.
    // Some entries, such as SVirtualElement or the feature elements, belong to no domain's own
    // array.
    private static final Class[] otherClasses = new Class[]{SFeatureElement.class, SFeatureElementAddition.class,
            SFeatureElementSubtraction.class, SProjectionElement.class, SSurfaceFeature.class, SVoidingFeature.class,
            SBorehole.class, SEarthworksCut.class, SEarthworksElement.class, SEarthworksFill.class, SGeomodel.class,
            SGeoslice.class, SGeotechnicalAssembly.class, SGeotechnicalElement.class, SGeotechnicalStratum.class,
            SReinforcedSoil.class, SRail.class, SRailway.class, SRailwayPart.class, STrackElement.class, SKerb.class,
            SRoad.class, SRoadPart.class, SFacilityPart.class, STransportElement.class, SBridge.class, SFacility.class,
            SExternalSpatialElement.class, SDiscreteAccessory.class, SSignal.class, SConveyorSegment.class,
            SLiquidTerminal.class, SMarineFacility.class, SMarinePart.class, SMooringDevice.class,
            SNavigationElement.class, SCaissonFoundation.class, SCourse.class, SDeepFoundation.class,
            SDistributionBoard.class, SElectricFlowTreatmentDevice.class, SImpactProtectionDevice.class,
            SMobileTelecommunicationsAppliance.class, SPavement.class, SSign.class, STendonConduit.class,
            STransportationDevice.class, SVehicle.class, SVibrationDamper.class, SVirtualElement.class,

    };

    // Union of every building services list. Each of them already contains baseClasses, so passing
    // baseClasses again adds nothing.
    private static final Class[] buildingServicesClasses =
            union(baseClasses, airConditioningClasses, electricalClasses, heatClasses, ventilationClasses, plumbingClasses,
                    sprinklerClasses);

    // Building services plus architecture and structure; used only by FACILITY_MANAGEMENT.
    private static final Class[] facilityManagementClasses =
            union(buildingServicesClasses, architectureClasses, structuralClasses);

    // generic combination of the HVAC domains
    private static final Class[] hvacClasses = union(heatClasses, ventilationClasses, plumbingClasses);

    // Constants receive consecutive indices in declaration order (ARCHITECTURE 0, AIR_CONDITIONING
    // 1, and so on). Each constructor reads bundle entries, so a missing entry makes class
    // initialization fail.
    public static final BuildingIndustryDomains ARCHITECTURE = new BuildingIndustryDomains("Architecture",
            architectureClasses);

    // Its key is AC, so its resource keys end in .AC rather than the constant's name.
    public static final BuildingIndustryDomains AIR_CONDITIONING = new BuildingIndustryDomains("AC",
            airConditioningClasses);

    // Holds every building services class; isBuildingServiceDomain and getGenericDomain treat it
    // as the generic services domain.
    public static final BuildingIndustryDomains BUILDING_SERVICES = new BuildingIndustryDomains("BuildingServices",
            buildingServicesClasses);

    public static final BuildingIndustryDomains ELECTRICAL = new BuildingIndustryDomains("Electrical",
            electricalClasses);

    public static final BuildingIndustryDomains HEAT = new BuildingIndustryDomains("Heat",
            heatClasses);

    public static final BuildingIndustryDomains STRUCTURAL_ELEMENTS = new BuildingIndustryDomains("StructuralElements",
            structuralClasses);

    public static final BuildingIndustryDomains VENTILATION = new BuildingIndustryDomains("Ventilation",
            ventilationClasses);

    public static final BuildingIndustryDomains PLUMBING = new BuildingIndustryDomains("Plumbing",
            plumbingClasses);

    public static final BuildingIndustryDomains SPRINKLER = new BuildingIndustryDomains("Sprinkler",
            sprinklerClasses);

    // Shares architectureClasses with ARCHITECTURE but has its own key, resources, material file
    // and index.
    public static final BuildingIndustryDomains INVENTORY = new BuildingIndustryDomains("Inventory",
            architectureClasses);

    public static final BuildingIndustryDomains FACILITY_MANAGEMENT = new BuildingIndustryDomains("FacilityManagement",
            facilityManagementClasses);
    public static final BuildingIndustryDomains LANDSCAPE = new BuildingIndustryDomains("Landscape", landscapeClasses);

    // Created with an empty array, which the static initializer later replaces with allClasses.
    // Its index is 12, and it is moved to the end of allDomains.
    public static final BuildingIndustryDomains ANY = new BuildingIndustryDomains("ANY", new Class[]{});

    // Same array as STRUCTURAL_ELEMENTS; getGenericDomain maps this domain and STEEL_STRUCTURE
    // back to STRUCTURAL_ELEMENTS.
    public static final BuildingIndustryDomains PREFAB_CONCRETE = new BuildingIndustryDomains("PrefabConcrete",
            structuralClasses);

    public static final BuildingIndustryDomains STEEL_STRUCTURE = new BuildingIndustryDomains("SteelStructure",
            structuralClasses);

    // Built on structuralClasses, yet getGenericDomain maps it to ARCHITECTURE, since it is not
    // among the structural cases there.
    public static final BuildingIndustryDomains SITE_OPERATIONS = new BuildingIndustryDomains("SiteOperations",
            structuralClasses);

    // Uses the ventilation classes and counts as a building services domain.
    public static final BuildingIndustryDomains COOLING = new BuildingIndustryDomains("Cooling", ventilationClasses);

    public static final BuildingIndustryDomains SPECIAL_PIPING = new BuildingIndustryDomains("SpecialPiping",
            plumbingClasses);

    // Same classes as PLUMBING and SPECIAL_PIPING, and also a building services domain.
    public static final BuildingIndustryDomains PROCESS = new BuildingIndustryDomains("Process", plumbingClasses);

    // generic HVAC domain
    public static final BuildingIndustryDomains HVAC = new BuildingIndustryDomains("HVAC", hvacClasses);

    public static final BuildingIndustryDomains GEOTECHNICAL =
            new BuildingIndustryDomains("Geotechnical", geotechnicalClasses);

    public static final BuildingIndustryDomains BRIDGE = new BuildingIndustryDomains("Bridge", bridgeClasses);

    public static final BuildingIndustryDomains ROAD = new BuildingIndustryDomains("Road", roadClasses);

    public static final BuildingIndustryDomains RAILWAY = new BuildingIndustryDomains("Railway", railwayClasses);

    // Last constant, so its index is 24.
    public static final BuildingIndustryDomains PORTS_AND_WATERWAYS =
            new BuildingIndustryDomains("PortsAndWaterways", portsClasses);

    // The position of each entry must equal that constant's index, because readResolve relies on
    // it. It lists all 25 constants in declaration order and is declared after them, so every
    // entry is already built.
    private static final BuildingIndustryDomains[] domainsInOrder = {ARCHITECTURE, AIR_CONDITIONING, BUILDING_SERVICES,
            ELECTRICAL, HEAT, STRUCTURAL_ELEMENTS, VENTILATION, PLUMBING, SPRINKLER, INVENTORY, FACILITY_MANAGEMENT,
            LANDSCAPE, ANY, PREFAB_CONCRETE, STEEL_STRUCTURE, SITE_OPERATIONS, COOLING, SPECIAL_PIPING, PROCESS, HVAC,
            GEOTECHNICAL, BRIDGE, ROAD, RAILWAY, PORTS_AND_WATERWAYS};
    // The same 25 domains, with ANY moved to the final slot; filled by the static initializer.
    private static final BuildingIndustryDomains[] allDomains;
    // The 24 domains other than ANY, in declaration order.
    private static final BuildingIndustryDomains[] domainsWithoutAny;

    // Maps each trimmed, lowercase localized class name to its class. When two classes yield the
    // same name, the later put replaces the earlier one.
    private static final Map<String, Class<? extends Entity>> classByName = new HashMap<>();
    // Collects the classes for allClasses. Container classes are added only after allClasses has
    // been taken.
    private static final Set<Class<? extends Entity>> allClassSet = new HashSet<>();
    // Sorted array of every class from the domain lists and otherClasses; the same array becomes
    // ANY's class list.
    private static final Class<? extends Entity>[] allClasses;

    static {
        // Walks the domains in index order. ANY still holds its empty array at this point, so it
        // contributes nothing.
        for (int i = 0; i < domainsInOrder.length; i++) {
            Class[] classes = domainsInOrder[i].getDomainClasses();

            for (Class c : classes) {
                // Classes without a localized name are skipped and reach neither the lookup nor
                // allClasses.
                String loc = SEntity.getLocalizedClassName(c);

                if (loc != null) {
                    // Trimmed and lowercased so getClass can match input regardless of case and
                    // surrounding spaces.
                    String lowerCaseClassName = loc.trim().toLowerCase();
                    allClassSet.add(c);
                    classByName.put(lowerCaseClassName, c);
                }
            }

            // Registers otherClasses the same way. Because this sits inside the domain loop, the
            // pass runs once per domain and repeats identical puts.
            for (Class c : otherClasses) {
                String loc = SEntity.getLocalizedClassName(c);
                if (loc != null) {
                    String lowerCaseClassName = loc.trim().toLowerCase();
                    allClassSet.add(c);
                    classByName.put(lowerCaseClassName, c);
                }
            }
        }
        // Snapshot taken before the container classes are added below, which keeps them out.
        allClasses = allClassSet.toArray(new Class[allClassSet.size()]);
        // Sorted with the same comparator the constructor applies to each domain's array.
        Arrays.sort(allClasses, SEntity.getClassNameComparor());
        // From here on, ANY filters by every collected class instead of its empty starting array.
        ANY.domainClasses = allClasses;

        // allDomains has room for all 25 domains, while domainsWithoutAny is one slot shorter.
        // That sizing holds only while ANY appears exactly once in domainsInOrder.
        allDomains = new BuildingIndustryDomains[domainsInOrder.length];
        domainsWithoutAny = new BuildingIndustryDomains[domainsInOrder.length - 1];
        // Next free slot, shared by both arrays; once ANY has been skipped it trails j by one.
        int i = 0;

        for (int j = 0; j < domainsInOrder.length; j++) {
            // Example: j = 12 is ANY and is skipped, so j = 13 (PREFAB_CONCRETE) lands in slot i =
            // 12 of both arrays.
            if (domainsInOrder[j] != ANY) {
                allDomains[i] = domainsInOrder[j];
                domainsWithoutAny[i] = domainsInOrder[j];
                i++;
            }
        }
        // The loop filled slots 0 to 23; ANY takes slot 24, so it comes last in allDomains.
        allDomains[allDomains.length - 1] = ANY;

        // Container classes join the name lookup and allClassSet here, but not allClasses or ANY.
        for (Class c : containerClasses) {
            String loc = SEntity.getLocalizedClassName(c);

            if (loc != null) {
                String lowerCaseClassName = loc.trim().toLowerCase();
                classByName.put(lowerCaseClassName, c);
                allClassSet.add(c);
            }
        }
    }

    // Merges any number of class arrays into one array without duplicates. The order follows the
    // HashSet and is unspecified, so callers rely on the constructor's sort. It runs in static
    // field initializers before any constant exists.
    private static final Class<?>[] union(Class<?>[]... classes) {
        // 101 is only the initial capacity; the set grows as needed.
        HashSet<Class<?>> set = new HashSet<>(101);

        for (Class<?>[] cs : classes) {
            set.addAll(Arrays.asList(cs));
        }

        return set.toArray(new Class[set.size()]);
    }

    // Runs once per constant during static initialization. By the time this body runs, the
    // instance field initializer has already taken the next index from instanceCount.
    private BuildingIndustryDomains(String key, Class<?>[] classes) {
        this.key = key;
        // Resource keys are a fixed prefix plus key: key Heat gives Domain.NAME.Heat,
        // Domain.SHORT.Heat, Domain.ABBR.Heat and Domain.ICON.Heat.
        this.nameKey = "Domain.NAME." + key;
        this.shortKey = "Domain.SHORT." + key;
        this.abbrKey = "Domain.ABBR." + key;
        this.iconKey = "Domain.ICON." + key;

        // The caller's array is stored and sorted in place, not copied, so domains sharing an
        // array all see the same sorted order.
        domainClasses = classes;
        Arrays.sort(domainClasses, SEntity.getClassNameComparor());
        // The plugin bundle is fetched by name on every construction. A missing bundle or key
        // throws from ResourceBundle and aborts class initialization.
        String materialsSchemaDirPath =
                ResourceBundle.getBundle(MODEL_HANDLING_PLUGIN_RESOURCES).getString(MATERIALS_SCHEMA_DIR_KEY);
        // Parent directory for the material schema path.
        File dataDir = Application.getUserDataDirectory();
        // Every key, ANY included, needs a Domain.SCHEMA entry in the domain bundle.
        String uaFileName = getBundle().getString("Domain.SCHEMA." + key);
        // Example: a schema directory path S and file name F give dataDir/S/F. Only the path is
        // built; whether the file exists is not checked.
        defaultMaterialFile = new File(dataDir, materialsSchemaDirPath + "/" + uaFileName);
    }

    // Loads the domain texts bundle on the first call and reuses it afterwards; the first
    // constructor triggers that first call.
    private static ResourceBundle getBundle() {
        // the bundle is loaded lazily on first use
        if (resourceBundle == null) {
            resourceBundle = ResourceBundle.getBundle("com.renlerex.saf.plugins.modelhandling.res.BuildingIndustryDomains");
        }
        return resourceBundle;
    }

    /**
     * Returns an array of all the domains recognized by SMC
     *
     * @param includeAny
     *            if true, ANY is included to the array
     * @return the array of domains
     */
    public static BuildingIndustryDomains[] getAllDomains(boolean includeAny) {
        // Returns the internal arrays themselves rather than copies. With includeAny true, ANY is
        // the last element.
        return (includeAny) ? allDomains : domainsWithoutAny;
    }

    /**
     * @return an array where all the specific domains are listed, but not ANY i.e. AC, Electrical,
     *         Plumbing, Structural
     */
    public static BuildingIndustryDomains[] getAllDomains() {
        // Yields domainsWithoutAny: the 24 domains in declaration order.
        return getAllDomains(false);
    }

    public static Class<? extends Entity>[] getAllClasses() {
        // Sorted and without container classes; it is the same array object ANY holds.
        return allClasses;
    }

    public static Class<? extends Entity>[] getContainerClasses() {
        // Returned as is; it also contains Layer and UserInput.
        return containerClasses;
    }

    public static Collection<Class<? extends Entity>> getOtherClasses() {
        // List.of gives an unmodifiable list in the array's order.
        return List.of(otherClasses);
    }

    public static Class<? extends Entity>[] getClassifiableContainerClasses() {
        // Returned as is, without copying.
        return classifiableContainerClasses;
    }

    @Nullable
    public static Class getClass(String clName) {
        // Null input yields null. Other input is trimmed and lowercased to match the map keys, and
        // unknown names also yield null.
        if (clName != null) {
            return classByName.get(clName.trim().toLowerCase());
        } else {
            return null;
        }
    }

    @Nullable
    public static BuildingIndustryDomains getDomainByPrettyName(String name) {
        // Matches the localized display name exactly, case included, across all domains including
        // ANY. The first match in allDomains order wins, and null or unknown names return null.
        for (BuildingIndustryDomains domain : allDomains) {
            if (domain.toString().equals(name)) {
                return domain;
            }
        }
        return null;
    }

    @Nullable
    public static BuildingIndustryDomains getDomainByKey(String key) {
        // equals is called on each domain's key, so a null argument finds nothing and returns
        // null.
        for (BuildingIndustryDomains domain : allDomains) {
            if (domain.getKey().equals(key)) {
                return domain;
            }
        }
        return null;
    }

    /**
     * @param value
     *            a domain, a pretty name of a domain is a string, an array of strings and/or
     *            domains, or a collection of strings and/or domains
     *
     * @return a collection of found domains
     */
    public static Collection<BuildingIndustryDomains> convert(Object value) {

        // The result keeps input order and duplicates; an unsupported value, null included, gives
        // an empty list.
        Collection<BuildingIndustryDomains> ret = new ArrayList<>(3);

        // Collections are checked first; elements that are neither domains nor strings are
        // skipped.
        if (value instanceof Collection) {
            Collection c = (Collection)value;

            for (Object o : c) {
                if (o instanceof BuildingIndustryDomains) {
                    ret.add((BuildingIndustryDomains)o);
                } else if (o instanceof String) {
                    // Strings are read as display names, not keys, and unknown ones are dropped
                    // without error.
                    BuildingIndustryDomains domain = getDomainByPrettyName(o.toString());
                    if (domain != null) {
                        ret.add(domain);
                    }
                }
            }
        } else if (value instanceof BuildingIndustryDomains) {
            ret.add((BuildingIndustryDomains)value);
        } else if (value instanceof String) {
            BuildingIndustryDomains domain = getDomainByPrettyName(value.toString());
            if (domain != null) {
                ret.add(domain);
            }
        } else if (value instanceof Object[]) {
            // Any object array, String[] included, takes this branch with the same element rules
            // as collections.
            Object[] os = (Object[])value;

            for (Object o : os) {
                if (o instanceof BuildingIndustryDomains) {
                    ret.add((BuildingIndustryDomains)o);
                } else if (o instanceof String) {
                    BuildingIndustryDomains domain = getDomainByPrettyName(o.toString());
                    if (domain != null) {
                        ret.add(domain);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * For persisting the domain in a non-java format
     *
     * @return key attribute for a domain
     */
    public String getKey() {
        return key;
    }

    public String getShortName() {
        // Unlike the name, abbreviation and icon, the short name is read from the bundle on every
        // call.
        return getBundle().getString(shortKey);
    }

    public String getDisplayName() {
        // Loaded once and cached. toString, getDomainByPrettyName and compareTo all rely on this
        // value.
        if (this.displayName == null) {
            this.displayName = getBundle().getString(nameKey);
        }
        return this.displayName;
    }

    public String getAbbreviation() {
        if (this.abbreviation == null) {
            // Cached after the first lookup, like the display name.
            this.abbreviation = getBundle().getString(abbrKey);
        }
        return this.abbreviation;
    }

    public Icon getIcon() {
        if (this.icon == null) {
            // The bundle entry supplies the icon name, which Icons then resolves.
            this.icon = Icons.getIcon(getBundle().getString(iconKey));
        }
        return this.icon;
    }

    public File getDefaultMaterialFile() {
        return defaultMaterialFile;
    }

    @Override
    public String toString() {
        // Returns the display name, so compareTo ordering and getDomainByPrettyName depend on the
        // loaded bundle language.
        return getDisplayName();
    }

    /**
     * @param domain
     *            domain to check
     * @return true if that domain is some building services domain
     */
    public static final boolean isBuildingServiceDomain(BuildingIndustryDomains domain) {
        // Identity checks against eleven domains; null or any other domain gives false. Example:
        // COOLING gives true, LANDSCAPE false.
        return (domain == BuildingIndustryDomains.AIR_CONDITIONING || domain == BuildingIndustryDomains.COOLING
                || domain == BuildingIndustryDomains.BUILDING_SERVICES || domain == BuildingIndustryDomains.ELECTRICAL
                || domain == BuildingIndustryDomains.HEAT || domain == BuildingIndustryDomains.HVAC
                || domain == BuildingIndustryDomains.PLUMBING || domain == BuildingIndustryDomains.SPECIAL_PIPING
                || domain == BuildingIndustryDomains.SPRINKLER || domain == BuildingIndustryDomains.VENTILATION
                || domain == BuildingIndustryDomains.PROCESS);
    }

    /**
     * @param e
     *            entity to check
     * @return true if the e is in a building services model
     */
    public static final boolean isBuildingServiceDomain(SEntity e) {
        // Requires the entity's parent model to be an SModel, otherwise the cast throws; that
        // model's domain then goes through the check above.
        return isBuildingServiceDomain(((SModel)e.getParentModel()).getDomain());
    }

    /**
     * @param domain
     *            domain to map
     * @return A generic domain that maps any domain to one of the supported generic that can
     *         represent the given domain
     */
    public static BuildingIndustryDomains getGenericDomain(BuildingIndustryDomains domain) {
        // Examples: HVAC gives BUILDING_SERVICES and PREFAB_CONCRETE gives STRUCTURAL_ELEMENTS.
        // SITE_OPERATIONS, LANDSCAPE, ANY and null all fall through to ARCHITECTURE.
        if (BuildingIndustryDomains.isBuildingServiceDomain(domain)) {
            return BUILDING_SERVICES;
        } else if (domain == PREFAB_CONCRETE || domain == STRUCTURAL_ELEMENTS
                || domain == STEEL_STRUCTURE) {
            return BuildingIndustryDomains.STRUCTURAL_ELEMENTS;
        } else {
            return BuildingIndustryDomains.ARCHITECTURE;
        }
    }

    // Replaces each deserialized copy, which carries only its index, with the shared constant, so
    // == comparisons elsewhere keep working. An index beyond domainsInOrder falls back to
    // ARCHITECTURE.
    private Object readResolve() {
        if (this.index < domainsInOrder.length) {
            return domainsInOrder[this.index];
        }

        return BuildingIndustryDomains.ARCHITECTURE;
    }

    @Override
    public int compareTo(Object o) {
        // ANY sorts before every other domain; the remaining domains compare by display name, so
        // the order follows the bundle texts.
        if (this == o) {
            return 0;
        } else if (this == ANY) {
            return -1;
        } else if (o == ANY) {
            return 1;
        } else {
            // A non-domain argument is compared through its toString value.
            return toString().compareTo(o.toString());
        }
    }

    /**
     * @return Returns the domainClasses.
     */
    public Class[] getDomainClasses() {
        // Returns the stored array itself, which may be shared with other domains; for ANY it is
        // allClasses.
        return domainClasses;
    }

    @Override
    public boolean accept(Entity entity) {
        // Picks the model: the entity itself if it is an SModel, otherwise its parent model when
        // that is an SModel.
        SModel m = null;

        if (entity instanceof SModel) {
            m = (SModel)entity;
        } else {
            Model pm = entity.getParentModel();
            if (pm instanceof SModel) {
                m = (SModel)pm;
            }
        }
        // True only when the model's domain is this very instance; entities without an SModel are
        // rejected.
        return (m != null) && (this == m.getDomain());
    }

    // Orders by creation index, which is declaration order. Indices stay between 0 and 24, so the
    // subtraction cannot overflow.
    public static final Comparator<BuildingIndustryDomains> INDEX_COMPARATOR = new Comparator() {

        public int compareDomains(BuildingIndustryDomains pd1, BuildingIndustryDomains pd2) {
            return (pd1.index - pd2.index);
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments are cast, so non-domain objects throw ClassCastException.
            return compareDomains((BuildingIndustryDomains)o1, (BuildingIndustryDomains)o2);
        }
    };

}
