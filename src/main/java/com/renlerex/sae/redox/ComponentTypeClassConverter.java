/*
 * Holds a fixed two-way lookup between ComponentType values and the Java classes that model them,
 * built once in the static initializer and only read afterwards. The forward table is filled entry
 * by entry into an EnumMap. The reverse table is then derived from it, so the two agree except
 * where several types share one class. Forward lookups return null for an unmapped type and log a
 * warning. Reverse lookups fall back to ComponentType.UNKNOWN. Both public map getters hand out
 * unmodifiable copies, so callers cannot alter the tables that the lookups read.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.geometry.Layer;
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
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SCourse;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDiscreteAccessory;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SExternalSpatialElement;
import com.renlerex.sae.renlerex.construction.SFeatureElement;
import com.renlerex.sae.renlerex.construction.SFeatureElementSubtraction;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SGeographicElement;
import com.renlerex.sae.renlerex.construction.SGrid;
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
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides a converter class that converts from component type to Java class instance and vice
 * versa
 */
@ExtensionInterface
public final class ComponentTypeClassConverter
{
	/**
	 * Shared SLF4J logger for the lookup misses below. The type or class is passed as a {}
	 * placeholder argument, so the message text is only built when WARN output is enabled.
	 */
	private static final Logger logger = LoggerFactory.getLogger( ComponentTypeClassConverter.class );
	/**
	 * Forward table from ComponentType to class. It is an unmodifiable view over an EnumMap, so
	 * iteration follows the declaration order of ComponentType, and it can never hold a null key.
	 */
	private static final Map<ComponentType, Class< ? >> typeToClassMap;
	/**
	 * Reverse table from class to ComponentType, derived from the forward table. A class that
	 * several types share appears only once, keyed to just one of those types, so the reverse
	 * lookup can lose information that the forward lookup has.
	 */
	private static final Map<Class< ? >, ComponentType> classToTypeMap;

	static {
		// Runs once, when the class is initialised, before any static method can read the tables.
		// Entries may be put in any order, because EnumMap keeps them sorted by the enum
		// constant's ordinal. A second put for the same type would silently replace the first.
		// Types with no entry here, such as UNKNOWN, make getCoreClass return null.
		Map<ComponentType, Class< ? >> map = new EnumMap<>( ComponentType.class );
		// Each entry is one type-to-class pair. When adding a type whose class is already listed,
		// the forward lookup for the new type works, but the reverse lookup of that class keeps
		// returning whichever type has the lowest ordinal.
		map.put( ComponentType.ACTUATOR, SActuator.class );
		map.put( ComponentType.AIR_TERMINAL, SAirTerminal.class );
		map.put( ComponentType.AIR_TERMINAL_BOX, SAirTerminalBox.class );
		map.put( ComponentType.AIR_TO_AIR_HEAT_RECOVERY, SAirToAirHeatRecovery.class );
		map.put( ComponentType.ALARM, SAlarm.class );
		map.put( ComponentType.ASSEMBLY, SAssembly.class );
		map.put( ComponentType.AUDIO_VISUAL_APPLIANCE, SAudioVisualAppliance.class );
		map.put( ComponentType.BEAM, SBeam.class );
		map.put( ComponentType.BEARING, SBearing.class );
		map.put( ComponentType.BOILER, SBoiler.class );
		map.put( ComponentType.BRIDGE, SBridge.class );
		map.put( ComponentType.BRIDGE_PART, SBridgePart.class );
		map.put( ComponentType.BUILDING, SBuilding.class );
		map.put( ComponentType.BUILDING_ELEMENT_PART, SBuildingElementPart.class );
		map.put( ComponentType.BURNER, SBurner.class );
		map.put( ComponentType.CABLE, SCable.class );
		map.put( ComponentType.CABLE_CARRIER, SCableCarrier.class );
		map.put( ComponentType.CABLE_CARRIER_FITTING, SCableCarrierFitting.class );
		map.put( ComponentType.CABLE_FITTING, SCableFitting.class );
		map.put( ComponentType.CAISSON_FOUNDATION, SCaissonFoundation.class );
		map.put( ComponentType.CEILING, SCeiling.class );
		map.put( ComponentType.CHILLER, SChiller.class );
		map.put( ComponentType.CHIMNEY, SChimney.class );
		map.put( ComponentType.CIVIL_ELEMENT, SCivilElement.class );
		map.put( ComponentType.COIL, SCoil.class );
		map.put( ComponentType.COLUMN, SColumn.class );
		map.put( ComponentType.COMMUNICATIONS_APPLIANCE, SCommunicationsAppliance.class );
		map.put( ComponentType.COMPARTMENT, SCompartment.class );
		map.put( ComponentType.COMPRESSOR, SCompressor.class );
		map.put( ComponentType.CONDENSER, SCondenser.class );
		map.put( ComponentType.CONTROLLER, SController.class );
		map.put( ComponentType.CONVEYOR_SEGMENT, SConveyorSegment.class );
		map.put( ComponentType.COOLED_BEAM, SCooledBeam.class );
		map.put( ComponentType.COOLING_TOWER, SCoolingTower.class );
		map.put( ComponentType.COURSE, SCourse.class );
		map.put( ComponentType.COVERING, SCovering.class );
		map.put( ComponentType.CURTAIN_WALL, SCurtainWall.class );
		map.put( ComponentType.DAMPER, SDamper.class );
		map.put( ComponentType.DEEP_FOUNDATION, SDeepFoundation.class );
		map.put( ComponentType.DISCRETE_ACCESSORY, SDiscreteAccessory.class );
		map.put( ComponentType.DISTRIBUTION_BOARD, SDistributionBoard.class );
		map.put( ComponentType.DISTRIBUTION_CHAMBER_ELEMENT, SDistributionChamberElement.class );
		map.put( ComponentType.DISTRIBUTION_CIRCUIT, SDistributionCircuit.class );
		map.put( ComponentType.DISTRIBUTION_CONTROL_ELEMENT, SDistributionControlElement.class );
		map.put( ComponentType.DISTRIBUTION_ELEMENT, SDistributionElement.class );
		map.put( ComponentType.DISTRIBUTION_FLOW_ELEMENT, SDistributionFlowElement.class );
		map.put( ComponentType.DISTRIBUTION_SYSTEM, SDistributionSystem.class );
		map.put( ComponentType.DOOR, SDoor.class );
		map.put( ComponentType.DUCT, SDuct.class );
		map.put( ComponentType.DUCT_FITTING, SDuctFitting.class );
		map.put( ComponentType.DUCT_SILENCER, SDuctSilencer.class );
		map.put( ComponentType.ELECTRIC_APPLIANCE, SElectricAppliance.class );
		map.put( ComponentType.ELECTRIC_DISTRIBUTION_BOARD, SElectricDistributionBoard.class );
		map.put( ComponentType.ELECTRIC_DISTRIBUTION_POINT, SElectricDistributionPoint.class );
		map.put( ComponentType.ELECTRIC_FLOW_STORAGE_DEVICE, SElectricFlowStorageDevice.class );
		map.put( ComponentType.ELECTRIC_FLOW_TREATMENT_DEVICE, SElectricFlowTreatmentDevice.class );
		map.put( ComponentType.ELECTRIC_GENERATOR, SElectricGenerator.class );
		map.put( ComponentType.ELECTRIC_HEATER, SElectricHeater.class );
		map.put( ComponentType.ELECTRIC_MOTOR, SElectricMotor.class );
		map.put( ComponentType.ELECTRIC_TIME_CONTROL, SElectricTimeControl.class );
		map.put( ComponentType.ENERGY_CONVERSION_DEVICE, SEnergyConversionDevice.class );
		map.put( ComponentType.ENGINE, SEngine.class );
		map.put( ComponentType.EVAPORATIVE_COOLER, SEvaporativeCooler.class );
		map.put( ComponentType.EVAPORATOR, SEvaporator.class );
		map.put( ComponentType.EXTERNAL_SPATIAL_ELEMENT, SExternalSpatialElement.class );
		map.put( ComponentType.FAN, SFan.class );
		map.put( ComponentType.FASTENER, SFastener.class );
		map.put( ComponentType.FEATURE_ELEMENT, SFeatureElement.class );
		// FEATURE_ELEMENT_ADDITION shares SFeatureElement with the entry above, so getClass
		// returns SFeatureElement for both types. The reverse lookup of SFeatureElement, however,
		// yields only whichever of the two comes first in ComponentType's declaration order. The
		// other type can never be recovered from the class.
		map.put( ComponentType.FEATURE_ELEMENT_ADDITION, SFeatureElement.class );
		map.put( ComponentType.FEATURE_ELEMENT_SUBTRACTION, SFeatureElementSubtraction.class );
		map.put( ComponentType.FILTER, SFilter.class );
		map.put( ComponentType.FIRE_COMPARTMENT, SFireCompartment.class );
		map.put( ComponentType.FIRE_SUPPRESSION_TERMINAL, SFireSuppressionTerminal.class );
		// No other type maps to SBuildingStorey. So
		// getComponentTypeFromEntityClass(SBuildingStorey.class) returns FLOOR, and
		// getClass(FLOOR) returns SBuildingStorey.class, and this pair round-trips in both
		// directions.
		map.put( ComponentType.FLOOR, SBuildingStorey.class ); // a floor is represented by the storey class
		map.put( ComponentType.FLOW_CONTROLLER, SFlowController.class );
		map.put( ComponentType.FLOW_FITTING, SFlowFitting.class );
		map.put( ComponentType.FLOW_INSTRUMENT, SFlowInstrument.class );
		map.put( ComponentType.FLOW_METER, SFlowMeter.class );
		map.put( ComponentType.FLOW_MOVING_DEVICE, SFlowMovingDevice.class );
		map.put( ComponentType.FLOW_SEGMENT, SFlowSegment.class );
		map.put( ComponentType.FLOW_STORAGE_DEVICE, SFlowStorageDevice.class );
		map.put( ComponentType.FLOW_TERMINAL, SFlowTerminal.class );
		map.put( ComponentType.FLOW_TREATMENT_DEVICE, SFlowTreatmentDevice.class );
		map.put( ComponentType.FOOTING, SFooting.class );
		map.put( ComponentType.FURNITURE, SFurniture.class );
		map.put( ComponentType.GAS_TERMINAL, SGasTerminal.class );
		map.put( ComponentType.GEOGRAPHIC_ELEMENT, SGeographicElement.class );
		map.put( ComponentType.GRID, SGrid.class );
		map.put( ComponentType.HEAT_EXCHANGER, SHeatExchanger.class );
		map.put( ComponentType.HUMIDIFIER, SHumidifier.class );
		map.put( ComponentType.IMPACT_PROTECTION_DEVICE, SImpactProtectionDevice.class );
		map.put( ComponentType.INTERCEPTOR, SInterceptor.class );
		map.put( ComponentType.JUNCTION_BOX, SJunctionBox.class );
		map.put( ComponentType.KERB, SKerb.class );
		map.put( ComponentType.LAMP, SLamp.class );
		// This is the only entry whose class comes from the geometry package rather than the
		// construction packages. It takes part in both lookups like any other entry.
		map.put( ComponentType.LAYER, Layer.class );
		map.put( ComponentType.LIGHT_FIXTURE, SLightFixture.class );
		map.put( ComponentType.LIQUID_TERMINAL, SLiquidTerminal.class );
		map.put( ComponentType.MARINE_FACILITY, SMarineFacility.class );
		map.put( ComponentType.MARINE_PART, SMarinePart.class );
		map.put( ComponentType.MECHANICAL_FASTENER, SMechanicalFastener.class );
		map.put( ComponentType.MEDICAL_DEVICE, SMedicalDevice.class );
		map.put( ComponentType.MEMBER, SMember.class );
		map.put( ComponentType.MOBILE_TELECOMMUNICATIONS_APPLIANCE, SMobileTelecommunicationsAppliance.class );
		map.put( ComponentType.MODEL, SModel.class );
		map.put( ComponentType.MOORING_DEVICE, SMooringDevice.class );
		map.put( ComponentType.MOTOR_CONNECTION, SMotorConnection.class );
		map.put( ComponentType.NAVIGATION_ELEMENT, SNavigationElement.class );
		map.put( ComponentType.OBJECT, SObject.class );
		map.put( ComponentType.OPENING, SOpening.class );
		map.put( ComponentType.OUTLET, SOutlet.class );
		map.put( ComponentType.PAVEMENT, SPavement.class );
		map.put( ComponentType.PILE, SPile.class );

		map.put( ComponentType.PIPE, SPipe.class );
		map.put( ComponentType.PIPE_FITTING, SPipeFitting.class );

		map.put( ComponentType.PLATE, SPlate.class );
		map.put( ComponentType.PORT, SPort.class );
		// DISTRIBUTION_PORT is listed after PORT, out of alphabetical sequence, which has no
		// effect because the EnumMap orders by ordinal. The two types map to distinct classes, so
		// both survive in the reverse table and round-trip.
		map.put( ComponentType.DISTRIBUTION_PORT, SDistributionPort.class );
		map.put( ComponentType.PROJECT, SProject.class );
		map.put( ComponentType.PROJECTION_ELEMENT, SProjectionElement.class );
		map.put( ComponentType.PROTECTIVE_DEVICE, SProtectiveDevice.class );
		map.put( ComponentType.PROTECTIVE_DEVICE_TRIPPING_UNIT, SProtectiveDeviceTrippingUnit.class );
		map.put( ComponentType.PUMP, SPump.class );
		map.put( ComponentType.RAIL, SRail.class );
		map.put( ComponentType.RAILING, SRailing.class );
		map.put( ComponentType.RAILWAY, SRailway.class );
		map.put( ComponentType.RAILWAY_PART, SRailwayPart.class );
		map.put( ComponentType.RAMP, SRamp.class );
		map.put( ComponentType.REINFORCING_BAR, SReinforcingBar.class );
		map.put( ComponentType.REINFORCING_ELEMENT, SReinforcingElement.class );
		map.put( ComponentType.REINFORCING_MESH, SReinforcingMesh.class );
		map.put( ComponentType.ROAD, SRoad.class );
		map.put( ComponentType.ROAD_PART, SRoadPart.class );
		map.put( ComponentType.ROOF, SRoof.class );
		map.put( ComponentType.SANITARY_TERMINAL, SSanitaryTerminal.class );
		map.put( ComponentType.SENSOR, SSensor.class );
		map.put( ComponentType.SHADING_DEVICE, SShadingDevice.class );
		map.put( ComponentType.SIGN, SSign.class );
		map.put( ComponentType.SIGNAL, SSignal.class );
		map.put( ComponentType.SITE, SSite.class );
		map.put( ComponentType.SLAB, SSlab.class );
		map.put( ComponentType.SOLAR_DEVICE, SSolarDevice.class );
		map.put( ComponentType.SPACE, SSpace.class );
		map.put( ComponentType.SPACE_BOUNDARY, SSpaceBoundary.class );
		map.put( ComponentType.SPACE_HEATER, SSpaceHeater.class );
		map.put( ComponentType.SPATIAL_ZONE, SSpatialZone.class );
		map.put( ComponentType.STACK_TERMINAL, SStackTerminal.class );
		map.put( ComponentType.STAIR, SStair.class );
		map.put( ComponentType.SURFACE_FEATURE, SSurfaceFeature.class );
		map.put( ComponentType.SWITCHING_DEVICE, SSwitchingDevice.class );
		map.put( ComponentType.SYSTEM, SSystem.class );
		map.put( ComponentType.SYSTEM_FURNITURE_ELEMENT, SSystemFurnitureElement.class );
		map.put( ComponentType.TANK, STank.class );
		map.put( ComponentType.TENDON, STendon.class );
		map.put( ComponentType.TENDON_ANCHOR, STendonAnchor.class );
		map.put( ComponentType.TENDON_CONDUIT, STendonConduit.class );
		map.put( ComponentType.TRACK_ELEMENT, STrackElement.class );
		map.put( ComponentType.TRANSFORMER, STransformer.class );
		map.put( ComponentType.TRANSPORTATION_DEVICE, STransportationDevice.class );
		map.put( ComponentType.TRANSPORT_ELEMENT, STransportElement.class );
		map.put( ComponentType.TUBE_BUNDLE, STubeBundle.class );
		map.put( ComponentType.UNITARY_CONTROL_ELEMENT, SUnitaryControlElement.class );
		map.put( ComponentType.UNITARY_EQUIPMENT, SUnitaryEquipment.class );
		map.put( ComponentType.VALVE, SValve.class );
		map.put( ComponentType.VEHICLE, SVehicle.class );
		map.put( ComponentType.VIBRATION_DAMPER, SVibrationDamper.class );
		map.put( ComponentType.VIBRATION_ISOLATOR, SVibrationIsolator.class );
		map.put( ComponentType.VIRTUAL_ELEMENT, SVirtualElement.class );
		map.put( ComponentType.VOIDING_FEATURE, SVoidingFeature.class );
		map.put( ComponentType.WALL, SWall.class );
		map.put( ComponentType.WASTE_TERMINAL, SWasteTerminal.class );
		map.put( ComponentType.WINDOW, SWindow.class );
		// This is the last entry. Everything after it only wraps the filled map and inverts it, so
		// new types must be added above this point to appear in either table.
		map.put( ComponentType.ZONE, SZone.class );

		// The unmodifiable view keeps the EnumMap's ordinal order. It must be assigned before the
		// reverse map is built, because the next step iterates typeToClassMap. As a final static
		// field, it can be assigned only once, here.
		typeToClassMap = Collections.unmodifiableMap( map );

		// A HashMap is used for the reverse direction because class keys have no natural ordering
		// to preserve.
		Map<Class< ? >, ComponentType> reverseMap = new HashMap<>();
		// Entries arrive in ordinal order, and putIfAbsent keeps the first type seen for each
		// class, so for a shared class the lowest-ordinal type wins. Using put instead would let
		// the highest-ordinal type win. That would change what getComponentTypeFromEntityClass and
		// getType return for classes such as SFeatureElement.
		typeToClassMap.entrySet().forEach( ( entry ) -> reverseMap.putIfAbsent( entry.getValue(), entry.getKey() ) );

		// The local HashMap is reachable only through this unmodifiable wrapper, so the reverse
		// table cannot change after initialisation.
		classToTypeMap = Collections.unmodifiableMap( reverseMap );
	}

	/**
	 * Returns the reverse table as a new unmodifiable map. Attempts to modify the result throw
	 * UnsupportedOperationException, and its iteration order is unspecified.
	 */
	public static Map<Class< ? >, ComponentType> getClassToComponentTypeMap()
	{
		// Each call builds a fresh copy. Callers that query repeatedly should keep the result or
		// use the single-value lookup methods instead.
		return Map.copyOf( classToTypeMap );
	}

	/**
	 * Returns the forward table as a new unmodifiable map. Unlike the internal view, a map built
	 * by Map.copyOf has no guaranteed iteration order, so callers that need ComponentType order
	 * must sort the keys themselves.
	 */
	public static Map<ComponentType, Class< ? >> getComponentTypeToClassMap()
	{
		// Map.copyOf rejects null keys and values. Neither table can contain them, because every
		// put above uses an enum constant and a class literal.
		return Map.copyOf( typeToClassMap );
	}

	/**
	 * Package-private core of the forward lookup, also reached through the public getClass. It
	 * returns null, after logging a warning, for any type without an entry; UNKNOWN is one
	 * example. Callers must check for null before using the result, for instance before reflecting
	 * on it.
	 */
	static Class< ? > getCoreClass( ComponentType type )
	{
		// EnumMap.get returns null rather than throwing for a null key, so a null argument takes
		// the warning branch and is logged as null.
		Class< ? > coreClass = typeToClassMap.get( type );
		// A null here means only that the type is absent from the table, because no entry maps a
		// type to null.
		if ( coreClass == null ) {
			// One warning is logged per failed call. Repeated lookups of an unmapped type
			// therefore repeat the message each time.
			logger.warn( "For {} there is no core class.", type );
		}
		// The null is passed on unchanged, and no fallback class is substituted.
		return coreClass;
	}

	/**
	 * Finds the ComponentType matching the specified {@code entityClass}.
	 * If {@code entityClass} is {@code Entity} itself or no mapping is found,
	 * {@code ComponentType.UNKNOWN} is returned instead.
	 *
	 * @param entityClass Java class for which the componentType needs to be extracted
	 * @return ComponentType matching the entity class
	 */
	public static ComponentType getComponentTypeFromEntityClass( Class< ? > entityClass )
	{
		// equals is called on the argument, so a null entityClass throws NullPointerException
		// here, before any lookup. The Entity check comes first so that the base class maps to
		// UNKNOWN without the warning that a table miss logs.
		if ( entityClass.equals( Entity.class ) ) {
			// This is returned without logging, whereas an ordinary miss below also logs a
			// warning.
			return ComponentType.UNKNOWN;
		}
		// Matching is by exact class, with no walk up the superclass chain. A subclass of a listed
		// class therefore finds nothing and ends up as UNKNOWN. For a class shared by several
		// types, the result is the single type that the reverse table kept.
		ComponentType type = classToTypeMap.get( entityClass );
		if ( type == null ) {
			// Unlike getType, this path logs every miss. Repeated calls with an unmapped class
			// produce one warning per call.
			logger.warn( "No ComponentType found for class {}", entityClass );
			// UNKNOWN has no entry in the forward table. So a caller who feeds the result into
			// getClass gets null back, with a second warning.
			type = ComponentType.UNKNOWN;
		}
		// The result is never null for a non-null argument: it is either the mapped type or
		// UNKNOWN.
		return type;
	}

	/**
	 * Public entry point for the forward lookup. Because it is static and takes a parameter, it
	 * overloads Object.getClass() rather than overriding it, so entity.getClass() still returns
	 * the runtime class.
	 */
	public static Class< ? > getClass( ComponentType type )
	{
		// Delegates straight to getCoreClass, so a null result and a logged warning for unmapped
		// types such as UNKNOWN carry through unchanged.
		return getCoreClass( type );
	}

	/**
	 * Reverse lookup by an instance's runtime class. Unlike getComponentTypeFromEntityClass, it
	 * has no special case for Entity and logs nothing on a miss. It suits callers that expect many
	 * unmapped instances.
	 */
	public static ComponentType getType( Entity entity )
	{
		// getClass() yields the concrete runtime class. An instance of an unlisted subclass
		// therefore maps to UNKNOWN even if its superclass is listed. A null entity throws
		// NullPointerException here.
		ComponentType componentType = classToTypeMap.get( entity.getClass() );
		// A miss falls back to UNKNOWN silently. For example, an SBuildingStorey instance gives
		// FLOOR, its only reverse entry.
		return componentType != null ? componentType : ComponentType.UNKNOWN;
	}

	/**
	 * This class is not intended to be instantiated.
	 */
	private ComponentTypeClassConverter()
	{
	}
}
