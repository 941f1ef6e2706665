/*
 * Holds a fixed lookup table, filled once when the class loads, that maps each listed EntityType
 * constant to the class that implements it, and answers lookups in both directions. Forward
 * lookups, by enum constant or by constant name, go through classForType to the table and return
 * null when nothing matches. The reverse lookup, getType, scans every EntityType constant and
 * compares each one's mapped class with an entity's exact runtime class. Every member is static
 * and the table is never written after the static block, so callers need no setup and no
 * particular call order.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SOccupant;
import com.renlerex.sae.renlerex.SOrganization;
import com.renlerex.sae.renlerex.SOwnerHistory;
import com.renlerex.sae.renlerex.SPerson;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingElementPart;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCeiling;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDiscreteAccessory;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGridAxis;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.STransportElement;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirToAirHeatRecovery;
import com.renlerex.sae.renlerex.construction.buildingservices.SBoiler;
import com.renlerex.sae.renlerex.construction.buildingservices.SCable;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrier;
import com.renlerex.sae.renlerex.construction.buildingservices.SChiller;
import com.renlerex.sae.renlerex.construction.buildingservices.SCoil;
import com.renlerex.sae.renlerex.construction.buildingservices.SCompressor;
import com.renlerex.sae.renlerex.construction.buildingservices.SCondenser;
import com.renlerex.sae.renlerex.construction.buildingservices.SCooledBeam;
import com.renlerex.sae.renlerex.construction.buildingservices.SCoolingTower;
import com.renlerex.sae.renlerex.construction.buildingservices.SDamper;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionChamberElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionFlowElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuct;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctSilencer;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricDistributionPoint;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricGenerator;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricHeater;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricMotor;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricTimeControl;
import com.renlerex.sae.renlerex.construction.buildingservices.SEnergyConversionDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SEvaporativeCooler;
import com.renlerex.sae.renlerex.construction.buildingservices.SEvaporator;
import com.renlerex.sae.renlerex.construction.buildingservices.SFan;
import com.renlerex.sae.renlerex.construction.buildingservices.SFilter;
import com.renlerex.sae.renlerex.construction.buildingservices.SFireSuppressionTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowController;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowMeter;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowMovingDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SGasTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SHeatExchanger;
import com.renlerex.sae.renlerex.construction.buildingservices.SHumidifier;
import com.renlerex.sae.renlerex.construction.buildingservices.SJunctionBox;
import com.renlerex.sae.renlerex.construction.buildingservices.SLamp;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.buildingservices.SMotorConnection;
import com.renlerex.sae.renlerex.construction.buildingservices.SOutlet;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipe;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipeFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SProtectiveDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SPump;
import com.renlerex.sae.renlerex.construction.buildingservices.SSanitaryTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SSpaceHeater;
import com.renlerex.sae.renlerex.construction.buildingservices.SStackTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SSwitchingDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.STank;
import com.renlerex.sae.renlerex.construction.buildingservices.STransformer;
import com.renlerex.sae.renlerex.construction.buildingservices.STubeBundle;
import com.renlerex.sae.renlerex.construction.buildingservices.SUnitaryEquipment;
import com.renlerex.sae.renlerex.construction.buildingservices.SValve;
import com.renlerex.sae.renlerex.construction.buildingservices.SWasteTerminal;
import com.renlerex.sae.renlerex.construction.structure.SAssembly;
import com.renlerex.sae.renlerex.construction.structure.SFastener;
import com.renlerex.sae.renlerex.construction.structure.SFooting;
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.sae.renlerex.construction.structure.SPile;
import com.renlerex.sae.renlerex.construction.structure.SPlate;
import com.renlerex.sae.renlerex.construction.structure.SReinforcingBar;
import com.renlerex.sae.renlerex.construction.structure.SReinforcingElement;
import com.renlerex.sae.renlerex.construction.structure.SReinforcingMesh;
import com.renlerex.sae.renlerex.construction.structure.STendon;
import com.renlerex.sae.renlerex.construction.structure.STendonAnchor;
import com.renlerex.smc.api.model.EntityType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps EntityType values to their implementation classes and back.
 */
@ExtensionInterface
public final class EntityTypeClassConverter {

    /**
     * Used only by getClass(String), to record names that do not parse as an EntityType.
     */
    private static final Logger logger = LoggerFactory.getLogger(EntityTypeClassConverter.class);
    /**
     * Several keys share one class, so the table is not one-to-one and getType cannot always
     * recover the key that was used for a forward lookup. It is assigned once from the static
     * block and only read afterward.
     */
    private static final HashMap<EntityType, Class<?>> typeClasses;

    static {
        // Filled in a local variable and assigned to the final field only after every entry is in
        // place.
        HashMap<EntityType, Class<?>> hm = new HashMap<EntityType, Class<?>>();

        hm.put(EntityType.AirTerminal, SAirTerminal.class);
        // AirTerminal and AirTerminalBox both resolve to SAirTerminal, so a reverse lookup on an
        // SAirTerminal can return only one of the two.
        hm.put(EntityType.AirTerminalBox, SAirTerminal.class);
        hm.put(EntityType.AirToAirHeatRecovery, SAirToAirHeatRecovery.class);
        // Any maps to Entity itself, so getType returns Any only for an object whose runtime class
        // is exactly Entity, not for any of its subclasses.
        hm.put(EntityType.Any, Entity.class);
        hm.put(EntityType.Assembly, SAssembly.class);
        hm.put(EntityType.Beam, SBeam.class);
        hm.put(EntityType.Boiler, SBoiler.class);
        hm.put(EntityType.Building, SBuilding.class);
        hm.put(EntityType.BuildingElementPart, SBuildingElementPart.class);
        hm.put(EntityType.Cable, SCable.class);
        hm.put(EntityType.CableCarrier, SCableCarrier.class);
        // As with the air terminal pair, CableCarrier and CableCarrierFitting share SCableCarrier.
        hm.put(EntityType.CableCarrierFitting, SCableCarrier.class);
        hm.put(EntityType.Ceiling, SCeiling.class);
        hm.put(EntityType.Chiller, SChiller.class);
        hm.put(EntityType.Coil, SCoil.class);
        hm.put(EntityType.Column, SColumn.class);
        hm.put(EntityType.Compartment, SCompartment.class);
        // Component maps to SEntity rather than to a class of its own.
        hm.put(EntityType.Component, SEntity.class);
        hm.put(EntityType.Compressor, SCompressor.class);
        hm.put(EntityType.Condenser, SCondenser.class);
        hm.put(EntityType.CooledBeam, SCooledBeam.class);
        hm.put(EntityType.CoolingTower, SCoolingTower.class);
        hm.put(EntityType.Covering, SCovering.class);
        hm.put(EntityType.CurtainWall, SCurtainWall.class);
        hm.put(EntityType.Damper, SDamper.class);
        hm.put(EntityType.DiscreteAccessory, SDiscreteAccessory.class);
        hm.put(EntityType.DistributionChamberElement, SDistributionChamberElement.class);
        hm.put(EntityType.DistributionElement, SDistributionElement.class);
        hm.put(EntityType.DistributionFlowElement, SDistributionFlowElement.class);
        hm.put(EntityType.Door, SDoor.class);
        hm.put(EntityType.Duct, SDuct.class);
        hm.put(EntityType.DuctFitting, SDuctFitting.class);
        hm.put(EntityType.DuctSilencer, SDuctSilencer.class);
        hm.put(EntityType.ElectricAppliance, SElectricAppliance.class);
        hm.put(EntityType.ElectricDistributionPoint, SElectricDistributionPoint.class);
        hm.put(EntityType.ElectricFlowStorageDevice, SElectricFlowStorageDevice.class);
        hm.put(EntityType.ElectricGenerator, SElectricGenerator.class);
        hm.put(EntityType.ElectricHeater, SElectricHeater.class);
        hm.put(EntityType.ElectricMotor, SElectricMotor.class);
        hm.put(EntityType.ElectricTimeControl, SElectricTimeControl.class);
        hm.put(EntityType.EnergyConversionDevice, SEnergyConversionDevice.class);
        hm.put(EntityType.EvaporativeCooler, SEvaporativeCooler.class);
        hm.put(EntityType.Evaporator, SEvaporator.class);
        hm.put(EntityType.Fan, SFan.class);
        hm.put(EntityType.Fastener, SFastener.class);
        hm.put(EntityType.Filter, SFilter.class);
        hm.put(EntityType.FireSuppressionTerminal, SFireSuppressionTerminal.class);
        // The constant name and the class name differ here: Floor resolves to SBuildingStorey, and
        // no other key in this table maps to that class.
        hm.put(EntityType.Floor, SBuildingStorey.class);
        hm.put(EntityType.FlowController, SFlowController.class);
        hm.put(EntityType.FlowFitting, SFlowFitting.class);
        hm.put(EntityType.FlowMeter, SFlowMeter.class);
        hm.put(EntityType.FlowMovingDevice, SFlowMovingDevice.class);
        hm.put(EntityType.FlowSegment, SFlowSegment.class);
        hm.put(EntityType.FlowStorageDevice, SFlowStorageDevice.class);
        hm.put(EntityType.FlowTerminal, SFlowTerminal.class);
        hm.put(EntityType.FlowTreatmentDevice, SFlowTreatmentDevice.class);
        hm.put(EntityType.Footing, SFooting.class);
        hm.put(EntityType.Furniture, SFurniture.class);
        hm.put(EntityType.GasTerminal, SGasTerminal.class);
        hm.put(EntityType.Grid, SGrid.class);
        hm.put(EntityType.GridAxis, SGridAxis.class);
        hm.put(EntityType.Group, SGroup.class);
        hm.put(EntityType.HeatExchanger, SHeatExchanger.class);
        hm.put(EntityType.Humidifier, SHumidifier.class);
        hm.put(EntityType.JunctionBox, SJunctionBox.class);
        hm.put(EntityType.Lamp, SLamp.class);
        // Layer maps to the Layer class from the geometry package rather than to an S-prefixed
        // class.
        hm.put(EntityType.Layer, Layer.class);
        hm.put(EntityType.LightFixture, SLightFixture.class);
        hm.put(EntityType.Member, SMember.class);
        hm.put(EntityType.Model, SModel.class);
        hm.put(EntityType.MotorConnection, SMotorConnection.class);
        hm.put(EntityType.Object, SObject.class);
        hm.put(EntityType.Occupant, SOccupant.class);
        hm.put(EntityType.Opening, SOpening.class);
        hm.put(EntityType.Organization, SOrganization.class);
        hm.put(EntityType.Outlet, SOutlet.class);
        hm.put(EntityType.OwnerHistory, SOwnerHistory.class);
        hm.put(EntityType.Person, SPerson.class);
        hm.put(EntityType.Pile, SPile.class);
        hm.put(EntityType.Pipe, SPipe.class);
        hm.put(EntityType.PipeFitting, SPipeFitting.class);
        hm.put(EntityType.Plate, SPlate.class);
        hm.put(EntityType.Port, SPort.class);
        hm.put(EntityType.Product, SProduct.class);
        hm.put(EntityType.Project, SProject.class);
        hm.put(EntityType.ProtectiveDevice, SProtectiveDevice.class);
        hm.put(EntityType.Pump, SPump.class);
        hm.put(EntityType.Railing, SRailing.class);
        hm.put(EntityType.Ramp, SRamp.class);
        hm.put(EntityType.ReinforcingBar, SReinforcingBar.class);
        hm.put(EntityType.ReinforcingElement, SReinforcingElement.class);
        hm.put(EntityType.ReinforcingMesh, SReinforcingMesh.class);
        hm.put(EntityType.Roof, SRoof.class);
        hm.put(EntityType.SanitaryTerminal, SSanitaryTerminal.class);
        hm.put(EntityType.Site, SSite.class);
        hm.put(EntityType.Slab, SSlab.class);
        hm.put(EntityType.Space, SSpace.class);
        hm.put(EntityType.SpaceBoundary, SSpaceBoundary.class);
        hm.put(EntityType.SpaceHeater, SSpaceHeater.class);
        hm.put(EntityType.StackTerminal, SStackTerminal.class);
        hm.put(EntityType.Stair, SStair.class);
        hm.put(EntityType.SwitchingDevice, SSwitchingDevice.class);
        hm.put(EntityType.System, SSystem.class);
        hm.put(EntityType.Tank, STank.class);
        hm.put(EntityType.Tendon, STendon.class);
        hm.put(EntityType.TendonAnchor, STendonAnchor.class);
        hm.put(EntityType.Transformer, STransformer.class);
        hm.put(EntityType.TransportElement, STransportElement.class);
        hm.put(EntityType.TubeBundle, STubeBundle.class);
        hm.put(EntityType.Type, SType.class);
        hm.put(EntityType.UnitaryEquipment, SUnitaryEquipment.class);
        hm.put(EntityType.Valve, SValve.class);
        hm.put(EntityType.VirtualElement, SVirtualElement.class);
        hm.put(EntityType.Wall, SWall.class);
        hm.put(EntityType.WasteTerminal, SWasteTerminal.class);
        hm.put(EntityType.Window, SWindow.class);
        hm.put(EntityType.Zone, SZone.class);

        // Any EntityType constant that is not put above has no entry, so every forward lookup for
        // it returns null.
        typeClasses = hm;
    }

    /**
     * Package-private single point of access to the table. HashMap.get returns null for an
     * unmapped constant, and also for a null argument because no null key is stored.
     */
    static Class<?> classForType(EntityType type) {
        return typeClasses.get(type);
    }

    /**
     * Resolves a constant by its exact, case-sensitive name. For example, "Floor" gives
     * SBuildingStorey, while "floor" gives null.
     */
    public static Class<?> getClass(String s) {
        Class<?> c = null;
        try {
            // valueOf throws IllegalArgumentException for a name that matches no constant and
            // NullPointerException for a null string. Both exceptions land in the catch below.
            c = getClass(EntityType.valueOf(s));
        } catch (Exception e) {
            // Failures are logged at warn level with the stack trace and then swallowed, so
            // callers see only a null return and must check for it. A valid name that has no table
            // entry also returns null, but without any log line.
            logger.warn("{}", e.getMessage(), e);
        }
        return c;
    }

    /**
     * Public alias of classForType that behaves identically, including returning null for unmapped
     * or null input.
     */
    public static Class<?> getClass(EntityType type) {
        return classForType(type);
    }

    /**
     * Reverse lookup from an entity instance to the EntityType whose mapped class is exactly that
     * entity's runtime class. A null entity throws NullPointerException at the first
     * entity.getClass() call. Each call walks all constants and repeats the table lookup for each
     * one, so the cost grows with the size of the enum.
     */
    public static EntityType getType(Entity entity) {
        // Iterates in enum declaration order, so when several constants share a class, such as
        // AirTerminal and AirTerminalBox, the one declared earliest wins.
        for (EntityType type : EntityType.values()) {
            // Uses equals rather than isAssignableFrom, so a subclass of a mapped class matches no
            // entry. Unmapped constants yield null from getClass, which never equals a real Class
            // object, so they are skipped without special handling.
            if (entity.getClass().equals(getClass(type))) {
                return type;
            }
        }
        // Reached when the entity's exact class appears in no entry, for example an unlisted
        // subclass of a listed class. Callers must handle this null.
        return null;
    }

    /**
     * Private and empty so the class cannot be instantiated. All access goes through the static
     * methods and the table built when the class loads.
     */
    private EntityTypeClassConverter() {

    }

}
