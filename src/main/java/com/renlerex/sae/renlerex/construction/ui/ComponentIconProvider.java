/*
 * Maps model, geometry and plugin classes to Swing icons for display, filling two static tables
 * once when the class is initialized: one for regular icons and a smaller one for large icons.
 * getIcon looks up a class and, when it has no entry, walks up its superclass chain, writing found
 * icons back into the regular table so later lookups take fewer steps. getLargeIcon does only an
 * exact lookup and returns null for any class without its own entry. getIcons and getLargeIcons
 * hand out read-only views of the same two tables, so the regular view also shows entries cached
 * later by getIcon.
 */
package com.renlerex.sae.renlerex.construction.ui;

import com.renlerex.icons.ComponentIcons;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.renlerex.SOccupant;
import com.renlerex.sae.renlerex.SType;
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
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SGeographicElement;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SImpactProtectionDevice;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SProjectionElement;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSecureCompartment;
import com.renlerex.sae.renlerex.construction.SShadingDevice;
import com.renlerex.sae.renlerex.construction.SSign;
import com.renlerex.sae.renlerex.construction.SSignal;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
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
import com.renlerex.sae.renlerex.construction.buildingservices.SAlarm;
import com.renlerex.sae.renlerex.construction.buildingservices.SAudioVisualAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SBoiler;
import com.renlerex.sae.renlerex.construction.buildingservices.SBurner;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SCommunicationsAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SController;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionBoard;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionChamberElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionCircuit;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionControlElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionFlowElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricDistributionBoard;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SEnergyConversionDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SEngine;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowController;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowInstrument;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowMovingDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SInterceptor;
import com.renlerex.sae.renlerex.construction.buildingservices.SLamp;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.buildingservices.SMedicalDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SMobileTelecommunicationsAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SProtectiveDeviceTrippingUnit;
import com.renlerex.sae.renlerex.construction.buildingservices.SSensor;
import com.renlerex.sae.renlerex.construction.buildingservices.SSolarDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.SUnitaryControlElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SVibrationDamper;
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
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Provides icons for Renlerex specific and for custom extension components.
 */
@SuppressFBWarnings("PMB_POSSIBLE_MEMORY_BLOAT")
public final class ComponentIconProvider
{
    /**
     * Storage for all the available icons.
     */
    private static final Map<Class<?>, Icon> icons = new HashMap<>();

    /**
     * Storage for all the available large icons.
     */
    private static final Map<Class<?>, Icon> largeIcons = new HashMap<>();

    // Initialize Icon map.
    static {
        // Static initializers run in textual order, so this block fills the maps only after the
        // two field initializers above have created them; the block must stay below those
        // declarations. Everything put here is the fixed starting content of the regular table,
        // and getIcon may add more entries to it later at run time.
        icons.put(BoundaryRepresentation.class, ComponentIcons.FURNITURE_ICON); // NOSONAR
        // Keys are exact classes. getIcon checks the exact class before any superclass, so an
        // entry for a class always overrides whatever icon its ancestors map to.
        icons.put(BoundingBox.class, ComponentIcons.OBJECT_ICON); // NOSONAR
        // Geometry representation classes borrow icons that also serve building components, so a
        // single Icon object can sit under many keys. Values are therefore not unique, and the map
        // cannot be inverted to find the class behind an icon.
        icons.put(CSGSolid.class, ComponentIcons.FOOTING_ICON); // NOSONAR
        // Classification and HyperlinkTemplate come from plugin packages. The one table mixes
        // model types, geometry types and plugin types, all keyed by Class<?>.
        icons.put(Classification.class, ComponentIcons.CLASSIFICATION_ICON); // NOSONAR
        icons.put(Constraint.class, ComponentIcons.CONSTRAINT_ICON); // NOSONAR
        // Constraint and ConstraintModel get separate icons. A subclass of either that is not
        // listed here resolves to its nearest registered ancestor through getIcon's superclass
        // walk.
        icons.put(ConstraintModel.class, ComponentIcons.CONSTRAINT_SET_ICON); // NOSONAR
        icons.put(Extrusion.class, ComponentIcons.COLUMN_ICON); // NOSONAR
        icons.put(Hyperlink.class, ComponentIcons.HYPERLINK_ICON); // NOSONAR
        icons.put(HyperlinkTemplate.class, ComponentIcons.HYPERLINK_TEMPLATE_ICON); // NOSONAR
        icons.put(Layer.class, ComponentIcons.LAYER_ICON); // NOSONAR
        // MultiGeometry shares FURNITURE_ICON with BoundaryRepresentation and with the furniture
        // entries further down.
        icons.put(MultiGeometry.class, ComponentIcons.FURNITURE_ICON); // NOSONAR
        // Entries are kept mostly alphabetical by class name, but their order has no effect on
        // lookups in a HashMap. A second put with the same key would silently replace the first
        // icon, so each class should appear only once in this block.
        icons.put(SActuator.class, ComponentIcons.DISTRIBUTION_CONTROL_ELEMENT); // NOSONAR
        icons.put(SAirTerminal.class, ComponentIcons.FLOW_TERMINAL_ICON); // NOSONAR
        icons.put(SAirTerminalBox.class, ComponentIcons.FLOW_TERMINAL_ICON); // NOSONAR
        icons.put(SAlarm.class, ComponentIcons.ALARM_ICON); // NOSONAR
        icons.put(SAssembly.class, ComponentIcons.ASSEMBLY_ICON); // NOSONAR
        icons.put(SAudioVisualAppliance.class, ComponentIcons.AUDIO_VISUAL_APPLIANCE_ICON); // NOSONAR
        icons.put(SBeam.class, ComponentIcons.BEAM_ICON); // NOSONAR
        icons.put(SBearing.class, ComponentIcons.BEARING_ICON); // NOSONAR
        // Several building-services devices, such as boilers, burners and engines, share the
        // generic DISTRIBUTION_FLOW_ELEMENT icon instead of having their own.
        icons.put(SBoiler.class, ComponentIcons.DISTRIBUTION_FLOW_ELEMENT); // NOSONAR
        icons.put(SBorehole.class, ComponentIcons.BOREHOLE_ICON); // NOSONAR
        icons.put(SBridge.class, ComponentIcons.BRIDGE_ICON); // NOSONAR
        // Parts reuse the icon of their whole here, as the road, railway and marine part entries
        // further down also do.
        icons.put(SBridgePart.class, ComponentIcons.BRIDGE_ICON); // NOSONAR
        icons.put(SBuilding.class, ComponentIcons.BUILDING_ICON); // NOSONAR
        // SBuildingElementPart gets the same OBJECT_ICON that is registered for SObject.
        icons.put(SBuildingElementPart.class, ComponentIcons.OBJECT_ICON); // NOSONAR
        icons.put(SBuildingStorey.class, ComponentIcons.STOREY_ICON); // NOSONAR
        icons.put(SBurner.class, ComponentIcons.DISTRIBUTION_FLOW_ELEMENT); // NOSONAR
        icons.put(SCableFitting.class, ComponentIcons.FLOW_FITTING_ICON); // NOSONAR
        icons.put(SCaissonFoundation.class, ComponentIcons.CAISSON_FOUNDATION_ICON); // NOSONAR
        icons.put(SCeiling.class, ComponentIcons.CEILING_ICON); // NOSONAR
        icons.put(SChimney.class, ComponentIcons.CHIMNEY_ICON); // NOSONAR
        // SCivilElement shares GEOGRAPHIC_ELEMENT_ICON with SGeographicElement.
        icons.put(SCivilElement.class, ComponentIcons.GEOGRAPHIC_ELEMENT_ICON); // NOSONAR
        icons.put(SColumn.class, ComponentIcons.COLUMN_ICON); // NOSONAR
        icons.put(SCommunicationsAppliance.class, ComponentIcons.COMMUNICATIONS_APPLIANCE_ICON); // NOSONAR
        icons.put(SController.class, ComponentIcons.DISTRIBUTION_CONTROL_ELEMENT); // NOSONAR
        icons.put(SConveyorSegment.class, ComponentIcons.CONVEYOR_SEGMENT); // NOSONAR
        icons.put(SCourse.class, ComponentIcons.COURSE_ICON); // NOSONAR
        // SCovering reuses the ceiling icon, both here and in the large-icon table below.
        icons.put(SCovering.class, ComponentIcons.CEILING_ICON); // NOSONAR
        icons.put(SCurtainWall.class, ComponentIcons.CURTAIN_WALL_ICON); // NOSONAR
        icons.put(SDeepFoundation.class, ComponentIcons.DEEP_FOUNDATION_ICON); // NOSONAR
        icons.put(SDiscreteAccessory.class, ComponentIcons.OBJECT_ICON); // NOSONAR
        icons.put(SDistributionBoard.class, ComponentIcons.DISTRIBUTION_BOARD); // NOSONAR
        icons.put(SDistributionChamberElement.class, ComponentIcons.FLOW_DEVICE_ICON); // NOSONAR
        // Circuits and systems (SDistributionCircuit, SDistributionSystem, SSystem) all display
        // SYSTEM_ICON.
        icons.put(SDistributionCircuit.class, ComponentIcons.SYSTEM_ICON); // NOSONAR
        icons.put(SDistributionControlElement.class, ComponentIcons.DISTRIBUTION_CONTROL_ELEMENT); // NOSONAR
        icons.put(SDistributionElement.class, ComponentIcons.FLOW_SEGMENT_ICON); // NOSONAR
        icons.put(SDistributionFlowElement.class, ComponentIcons.DISTRIBUTION_FLOW_ELEMENT); // NOSONAR
        icons.put(SDistributionSystem.class, ComponentIcons.SYSTEM_ICON); // NOSONAR
        icons.put(SDoor.class, ComponentIcons.DOOR_ICON); // NOSONAR
        icons.put(SEarthworksCut.class, ComponentIcons.EARTWORKS_CUT_ICON); // NOSONAR
        icons.put(SEarthworksFill.class, ComponentIcons.EARTWORKS_FILL_ICON); // NOSONAR
        icons.put(SEarthworksElement.class, ComponentIcons.EARTWORKS_ELEMENT_ICON); // NOSONAR
        // This class gets DISTRIBUTION_FLOW_ELEMENT, not the DISTRIBUTION_BOARD icon given to
        // SDistributionBoard above. Because exact keys are checked first, this entry decides its
        // icon whatever its superclasses map to.
        icons.put(SElectricDistributionBoard.class, ComponentIcons.DISTRIBUTION_FLOW_ELEMENT); // NOSONAR
        icons.put(SElectricFlowTreatmentDevice.class, ComponentIcons.ELECTRIC_FLOW_TREATMENT_DEVICE); // NOSONAR
        icons.put(SEnergyConversionDevice.class, ComponentIcons.FLOW_DEVICE_ICON); // NOSONAR
        icons.put(SEngine.class, ComponentIcons.DISTRIBUTION_FLOW_ELEMENT); // NOSONAR
        icons.put(SExternalSpatialElement.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SFacility.class, ComponentIcons.FACILITIY_ICON); // NOSONAR
        icons.put(SFacilityPart.class, ComponentIcons.FACILITIY_PART_ICON); // NOSONAR
        icons.put(SFastener.class, ComponentIcons.TENDON_ICON); // NOSONAR
        // The feature element types, together with openings, voids, projections, surface features
        // and external spatial elements, all share OPENING_ICON.
        icons.put(SFeatureElement.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SFeatureElementAddition.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SFeatureElementSubtraction.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SFireCompartment.class, ComponentIcons.FIRE_COMPARTMENT_ICON); // NOSONAR
        icons.put(SFlowController.class, ComponentIcons.FLOW_DEVICE_ICON); // NOSONAR
        icons.put(SFlowFitting.class, ComponentIcons.FLOW_FITTING_ICON); // NOSONAR
        // Instruments, sensors, controllers, actuators and tripping units all display
        // DISTRIBUTION_CONTROL_ELEMENT.
        icons.put(SFlowInstrument.class, ComponentIcons.DISTRIBUTION_CONTROL_ELEMENT); // NOSONAR
        icons.put(SFlowMovingDevice.class, ComponentIcons.FLOW_DEVICE_ICON); // NOSONAR
        icons.put(SFlowSegment.class, ComponentIcons.FLOW_SEGMENT_ICON); // NOSONAR
        icons.put(SFlowStorageDevice.class, ComponentIcons.FLOW_DEVICE_ICON); // NOSONAR
        icons.put(SFlowTerminal.class, ComponentIcons.FLOW_TERMINAL_ICON); // NOSONAR
        icons.put(SFlowTreatmentDevice.class, ComponentIcons.FLOW_TREATMENT_DEVICE_ICON); // NOSONAR
        icons.put(SFooting.class, ComponentIcons.FOOTING_ICON); // NOSONAR
        icons.put(SFurniture.class, ComponentIcons.FURNITURE_ICON); // NOSONAR
        icons.put(SGeographicElement.class, ComponentIcons.GEOGRAPHIC_ELEMENT_ICON); // NOSONAR
        // These three geotechnical entries share one stratum icon, so assemblies, elements and
        // strata look alike in the UI.
        icons.put(SGeotechnicalAssembly.class, ComponentIcons.GEOTECHNICAL_STRATUM_ICON); // NOSONAR
        icons.put(SGeotechnicalElement.class, ComponentIcons.GEOTECHNICAL_STRATUM_ICON); // NOSONAR
        icons.put(SGeotechnicalStratum.class, ComponentIcons.GEOTECHNICAL_STRATUM_ICON); // NOSONAR
        icons.put(SGeomodel.class, ComponentIcons.GEOMODEL_ICON); // NOSONAR
        icons.put(SGeoslice.class, ComponentIcons.GEOSLICE_ICON); // NOSONAR
        icons.put(SGrid.class, ComponentIcons.GRID_ICON); // NOSONAR
        icons.put(SGrossAreaCompartment.class, ComponentIcons.GROSS_AREA_COMPARTMENT_ICON); // NOSONAR
        icons.put(SGroup.class, ComponentIcons.GROUP_ICON); // NOSONAR
        icons.put(SImpactProtectionDevice.class, ComponentIcons.IPACT_PROTECTION_DEVICE_ICON); // NOSONAR
        icons.put(SInterceptor.class, ComponentIcons.FLOW_TREATMENT_DEVICE_ICON); // NOSONAR
        icons.put(SKerb.class, ComponentIcons.KERB_ICON); // NOSONAR
        icons.put(SLamp.class, ComponentIcons.LAMP_ICON); // NOSONAR
        // Light fixtures reuse LAMP_ICON.
        icons.put(SLightFixture.class, ComponentIcons.LAMP_ICON); // NOSONAR
        icons.put(SLiquidTerminal.class, ComponentIcons.LIQUID_TERMINAL_ICON); // NOSONAR
        icons.put(SMarineFacility.class, ComponentIcons.MARINE_FACILITY_ICON); // NOSONAR
        icons.put(SMarinePart.class, ComponentIcons.MARINE_FACILITY_ICON); // NOSONAR
        icons.put(SMaterial.class, ComponentIcons.MATERIAL_ICON); // NOSONAR
        icons.put(SMechanicalFastener.class, ComponentIcons.TENDON_ICON); // NOSONAR
        // SMedicalDevice shares FLOW_TERMINAL_ICON with the air terminal entries.
        icons.put(SMedicalDevice.class, ComponentIcons.FLOW_TERMINAL_ICON); // NOSONAR
        icons.put(SMember.class, ComponentIcons.MEMBER_ICON); // NOSONAR
        icons.put(SMobileTelecommunicationsAppliance.class, ComponentIcons.MOBILE_TELECOMMUNCATIONS_APPLIANCE_ICON); // NOSONAR
        icons.put(SMooringDevice.class, ComponentIcons.MOORING_DEVICE_ICON); // NOSONAR
        icons.put(SNavigationElement.class, ComponentIcons.NAVIGATION_ELEMENT_ICON); // NOSONAR
        // An unlisted class whose superclass chain reaches SObject resolves to this icon through
        // getIcon, unless a nearer ancestor has its own entry.
        icons.put(SObject.class, ComponentIcons.OBJECT_ICON); // NOSONAR
        // SOccupant and SType come from the base package, not the construction packages, but they
        // are registered in the same table.
        icons.put(SOccupant.class, ComponentIcons.OCCUPANT_ICON); // NOSONAR
        icons.put(SOpening.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SPavement.class, ComponentIcons.PAVEMENT_ICON); // NOSONAR
        icons.put(SPile.class, ComponentIcons.PILE_ICON); // NOSONAR
        icons.put(SPlate.class, ComponentIcons.PLATE_ICON); // NOSONAR
        icons.put(SPort.class, ComponentIcons.PORT_ICON); // NOSONAR
        // This entry is placed after SPort and out of alphabetical order, which makes no
        // difference to lookups. Both port types map to PORT_ICON.
        icons.put(SDistributionPort.class, ComponentIcons.PORT_ICON); // NOSONAR
        icons.put(SProject.class, ComponentIcons.PROJECT_ICON); // NOSONAR
        icons.put(SProjectionElement.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SProtectiveDeviceTrippingUnit.class, ComponentIcons.DISTRIBUTION_CONTROL_ELEMENT); // NOSONAR
        icons.put(SRail.class, ComponentIcons.RAIL_ICON); // NOSONAR
        icons.put(SRailing.class, ComponentIcons.RAILING_ICON); // NOSONAR
        icons.put(SRailway.class, ComponentIcons.RAILWAY_ICON); // NOSONAR
        icons.put(SRailwayPart.class, ComponentIcons.RAILWAY_ICON); // NOSONAR
        icons.put(SRamp.class, ComponentIcons.RAMP_ICON); // NOSONAR
        icons.put(SReinforcedSoil.class, ComponentIcons.REINFORCED_SOIL_ICON); // NOSONAR
        icons.put(SReinforcingBar.class, ComponentIcons.REINFORCING_BAR_ICON); // NOSONAR
        icons.put(SReinforcingMesh.class, ComponentIcons.REINFORCING_MESH_ICON); // NOSONAR
        icons.put(SRoad.class, ComponentIcons.ROAD_ICON); // NOSONAR
        // Road parts and railway parts share the icon of the road or railway itself.
        icons.put(SRoadPart.class, ComponentIcons.ROAD_ICON); // NOSONAR
        icons.put(SRoof.class, ComponentIcons.ROOF_ICON); // NOSONAR
        icons.put(SSecureCompartment.class, ComponentIcons.SECURE_COMPARTMENT_ICON); // NOSONAR
        icons.put(SSensor.class, ComponentIcons.DISTRIBUTION_CONTROL_ELEMENT); // NOSONAR
        icons.put(SShadingDevice.class, ComponentIcons.SHADING_DEVICE_ICON); // NOSONAR
        icons.put(SSign.class, ComponentIcons.SIGN_ICON); // NOSONAR
        icons.put(SSignal.class, ComponentIcons.SIGNAL_ICON); // NOSONAR
        icons.put(SSite.class, ComponentIcons.SITE_ICON); // NOSONAR
        icons.put(SSlab.class, ComponentIcons.SLAB_ICON); // NOSONAR
        icons.put(SSolarDevice.class, ComponentIcons.SOLAR_DEVICE_ICON); // NOSONAR
        icons.put(SSpace.class, ComponentIcons.SPACE_ICON); // NOSONAR
        icons.put(SSpaceBoundary.class, ComponentIcons.SPACE_BOUNDARY_ICON); // NOSONAR
        icons.put(SSpatialZone.class, ComponentIcons.ZONE_ICON); // NOSONAR
        icons.put(SStair.class, ComponentIcons.STAIR_ICON); // NOSONAR
        icons.put(SSurfaceFeature.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SSystem.class, ComponentIcons.SYSTEM_ICON); // NOSONAR
        // System furniture elements share FURNITURE_ICON with SFurniture.
        icons.put(SSystemFurnitureElement.class, ComponentIcons.FURNITURE_ICON); // NOSONAR
        icons.put(STendon.class, ComponentIcons.TENDON_ICON); // NOSONAR
        icons.put(STendonAnchor.class, ComponentIcons.TENDON_ANCHOR_ICON); // NOSONAR
        icons.put(STendonConduit.class, ComponentIcons.TENDON_CONDUIT_ICON); // NOSONAR
        icons.put(STrackElement.class, ComponentIcons.TRACK_ELEMENT_ICON); // NOSONAR
        icons.put(STransportationDevice.class, ComponentIcons.TRANSPORTATION_DEVICE_ICON); // NOSONAR
        icons.put(STransportElement.class, ComponentIcons.TRANSPORT_ELEMENT_ICON); // NOSONAR
        // SType maps to TYPE_ICON. Subclasses of SType that are not listed resolve here through
        // the superclass walk, unless a nearer ancestor has an entry.
        icons.put(SType.class, ComponentIcons.TYPE_ICON); // NOSONAR
        icons.put(SUnitaryControlElement.class, ComponentIcons.DISTRIBUTION_CONTROL_ELEMENT); // NOSONAR
        icons.put(SVehicle.class, ComponentIcons.VEHICLE_ICON); // NOSONAR
        icons.put(SVibrationDamper.class, ComponentIcons.VIBRATION_DUMPER_ICON); // NOSONAR
        // SVibrationIsolator reuses FLOW_FITTING_ICON, the same icon as cable and flow fittings.
        icons.put(SVibrationIsolator.class, ComponentIcons.FLOW_FITTING_ICON); // NOSONAR
        icons.put(SVirtualElement.class, ComponentIcons.VIRTUAL_ELEMENT_ICON); // NOSONAR
        icons.put(SVoidingFeature.class, ComponentIcons.OPENING_ICON); // NOSONAR
        icons.put(SWall.class, ComponentIcons.WALL_ICON); // NOSONAR
        icons.put(SWindow.class, ComponentIcons.WINDOW_ICON); // NOSONAR
        // This is the last preset regular entry. Any other class gains an entry only when getIcon
        // finds an icon for it on its superclass chain.
        icons.put(SZone.class, ComponentIcons.ZONE_ICON); // NOSONAR

        // Large icons.
        largeIcons.put(SBeam.class, ComponentIcons.BEAM_LARGE_ICON);
        // The large-icon table covers only a subset of the classes above and is never filled at
        // run time. getLargeIcon returns null for any class not listed here, including subclasses
        // of listed classes.
        largeIcons.put(SCeiling.class, ComponentIcons.CEILING_LARGE_ICON);
        largeIcons.put(SColumn.class, ComponentIcons.COLUMN_LARGE_ICON);
        // SCovering shares CEILING_LARGE_ICON, which mirrors its regular entry.
        largeIcons.put(SCovering.class, ComponentIcons.CEILING_LARGE_ICON);
        largeIcons.put(SCurtainWall.class, ComponentIcons.CURTAIN_WALL_LARGE_ICON);
        largeIcons.put(SDoor.class, ComponentIcons.DOOR_LARGE_ICON);
        // Unlike the regular table, only SOpening gets a large opening icon. Feature and voiding
        // elements, which share OPENING_ICON above, have no large icon.
        largeIcons.put(SOpening.class, ComponentIcons.OPENING_LARGE_ICON);
        largeIcons.put(SRoof.class, ComponentIcons.ROOF_LARGE_ICON);
        largeIcons.put(SSlab.class, ComponentIcons.SLAB_LARGE_ICON);
        largeIcons.put(SSpace.class, ComponentIcons.SPACE_LARGE_ICON);
        largeIcons.put(SSpaceBoundary.class, ComponentIcons.SPACE_BOUNDARY_LARGE_ICON);
        largeIcons.put(SStair.class, ComponentIcons.STAIR_LARGE_ICON);
        // SVirtualElement is the only non-physical element given a large icon.
        largeIcons.put(SVirtualElement.class, ComponentIcons.VIRTUAL_ELEMENT_LARGE_ICON);
        largeIcons.put(SWall.class, ComponentIcons.WALL_LARGE_ICON);
        largeIcons.put(SWindow.class, ComponentIcons.WINDOW_LARGE_ICON);
    }

    /**
     * Gets an unmodifiable map of icons.
     */
    static Map<Class<?>, Icon> getIcons()
    {
        // Returns a read-only view, not a copy: callers cannot put or remove entries. Because
        // getIcon writes cached entries into the underlying map, this view grows as lookups
        // happen.
        return Collections.unmodifiableMap(icons);
    }

    /**
     * Gets an unmodifiable map of large icons.
     */
    static Map<Class<?>, Icon> getLargeIcons()
    {
        // Also a read-only view. Nothing writes to largeIcons after the static block, so its
        // content stays fixed.
        return Collections.unmodifiableMap(largeIcons);
    }

    /**
     * Gets the icon registered for the given argument class. If the icon is not found from the
     * icons map, the hierarchy of parent classes ("object", "structure", ... etc.) is travelled
     * until an icon is found.
     *
     * @param type Component type.
     * @return The icon registered for the given class.
     */
    public static Icon getIcon(Class<?> type)
    {
        // An exact hit covers both preset entries and entries cached by earlier calls. HashMap
        // accepts a null key here and returns null, but a null type then fails at getSuperclass
        // below with a NullPointerException.
        Icon icon = icons.get(type);
        if (icon != null) {
            return icon;
        }

        // getSuperclass returns null for interfaces, primitives and Object, and that ends the
        // walk. Interfaces a class implements are never consulted.
        Class<?> superclass = type.getSuperclass();
        if (superclass != null) {
            // Only the immediate parent is checked directly at this level. If the parent has an
            // icon, it is cached under type just below.
            icon = icons.get(superclass);
            if (icon == null) {
                // The recursive call caches at the parent's level, not for type. Example: class C
                // extends B, B extends SObject, and neither C nor B is listed. getIcon(C) misses C
                // and misses B, then recurses; getIcon(B) finds SObject's icon and stores it under
                // B. A second call for C then finds B directly and stores the icon under C. For
                // String, the walk reaches Object, whose superclass is null, and returns null.
                return getIcon(superclass);
            }
            // Store the icon to the map for performance reasons.
            icons.put(type, icon);
        }

        // Returns either the parent's icon just cached under type, or null when type has no
        // superclass. When no ancestor has an entry, nothing is stored, so every call for that
        // class repeats the whole walk.
        return icon;
    }

    /**
     * Gets the large icon registered for the given argument class.
     *
     * @param type Component type.
     * @return The large icon registered for the given class or {@code null}.
     */
    public static Icon getLargeIcon(Class<?> type)
    {
        // Exact lookup only: there is no superclass walk and no caching. The result is null for
        // unlisted classes, for subclasses of listed classes, and for a null argument, since
        // HashMap permits looking up a null key.
        return largeIcons.get(type);
    }

    /**
     * Private constructor as everything is static.
     */
    private ComponentIconProvider()
    {
        // Hide constructor
    }

}
