/*
 * Links an already imported Renlerex system to the rest of the model, starting from one IFC system
 * object. importSystem looks up the SSystem stored under the system's GUID. It then walks three
 * kinds of relation in a fixed order: group assignments, aggregations, and buildings serviced.
 * Every model lookup and every new relation goes through the shared Ifc4Interface, and nothing
 * here creates the SSystem, so that object must already be imported before importSystem runs. Each
 * instance also holds a table from IFC entity classes to Renlerex classes, filled by an instance
 * initializer when the importer is constructed.
 */
package com.renlerex.sae.step.ifc4import;

import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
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
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionChamberElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionCircuit;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionControlElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionFlowElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionSystem;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuct;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctSilencer;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricDistributionBoard;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricDistributionPoint;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricFlowStorageDevice;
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
import com.renlerex.sae.renlerex.construction.buildingservices.SWasteTerminal;
import com.renlerex.sae.step.ifc2x.IFCELECTRICDISTRIBUTIONPOINT;
import com.renlerex.sae.step.ifc4.IFCACTUATOR;
import com.renlerex.sae.step.ifc4.IFCAIRTERMINAL;
import com.renlerex.sae.step.ifc4.IFCAIRTERMINALBOX;
import com.renlerex.sae.step.ifc4.IFCAIRTOAIRHEATRECOVERY;
import com.renlerex.sae.step.ifc4.IFCALARM;
import com.renlerex.sae.step.ifc4.IFCAUDIOVISUALAPPLIANCE;
import com.renlerex.sae.step.ifc4.IFCBOILER;
import com.renlerex.sae.step.ifc4.IFCBUILDING;
import com.renlerex.sae.step.ifc4.IFCBURNER;
import com.renlerex.sae.step.ifc4.IFCCABLECARRIERFITTING;
import com.renlerex.sae.step.ifc4.IFCCABLECARRIERSEGMENT;
import com.renlerex.sae.step.ifc4.IFCCABLEFITTING;
import com.renlerex.sae.step.ifc4.IFCCABLESEGMENT;
import com.renlerex.sae.step.ifc4.IFCCHILLER;
import com.renlerex.sae.step.ifc4.IFCCOIL;
import com.renlerex.sae.step.ifc4.IFCCOMMUNICATIONSAPPLIANCE;
import com.renlerex.sae.step.ifc4.IFCCOMPRESSOR;
import com.renlerex.sae.step.ifc4.IFCCONDENSER;
import com.renlerex.sae.step.ifc4.IFCCONTROLLER;
import com.renlerex.sae.step.ifc4.IFCCOOLEDBEAM;
import com.renlerex.sae.step.ifc4.IFCCOOLINGTOWER;
import com.renlerex.sae.step.ifc4.IFCDAMPER;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONCHAMBERELEMENT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONCIRCUIT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONCONTROLELEMENT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONELEMENT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONFLOWELEMENT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONSYSTEM;
import com.renlerex.sae.step.ifc4.IFCDUCTFITTING;
import com.renlerex.sae.step.ifc4.IFCDUCTSEGMENT;
import com.renlerex.sae.step.ifc4.IFCDUCTSILENCER;
import com.renlerex.sae.step.ifc4.IFCELECTRICAPPLIANCE;
import com.renlerex.sae.step.ifc4.IFCELECTRICDISTRIBUTIONBOARD;
import com.renlerex.sae.step.ifc4.IFCELECTRICFLOWSTORAGEDEVICE;
import com.renlerex.sae.step.ifc4.IFCELECTRICGENERATOR;
import com.renlerex.sae.step.ifc4.IFCELECTRICMOTOR;
import com.renlerex.sae.step.ifc4.IFCELECTRICTIMECONTROL;
import com.renlerex.sae.step.ifc4.IFCENERGYCONVERSIONDEVICE;
import com.renlerex.sae.step.ifc4.IFCENGINE;
import com.renlerex.sae.step.ifc4.IFCEVAPORATIVECOOLER;
import com.renlerex.sae.step.ifc4.IFCEVAPORATOR;
import com.renlerex.sae.step.ifc4.IFCFAN;
import com.renlerex.sae.step.ifc4.IFCFILTER;
import com.renlerex.sae.step.ifc4.IFCFIRESUPPRESSIONTERMINAL;
import com.renlerex.sae.step.ifc4.IFCFLOWCONTROLLER;
import com.renlerex.sae.step.ifc4.IFCFLOWFITTING;
import com.renlerex.sae.step.ifc4.IFCFLOWINSTRUMENT;
import com.renlerex.sae.step.ifc4.IFCFLOWMETER;
import com.renlerex.sae.step.ifc4.IFCFLOWMOVINGDEVICE;
import com.renlerex.sae.step.ifc4.IFCFLOWSEGMENT;
import com.renlerex.sae.step.ifc4.IFCFLOWSTORAGEDEVICE;
import com.renlerex.sae.step.ifc4.IFCFLOWTERMINAL;
import com.renlerex.sae.step.ifc4.IFCFLOWTREATMENTDEVICE;
import com.renlerex.sae.step.ifc4.IFCHEATEXCHANGER;
import com.renlerex.sae.step.ifc4.IFCHUMIDIFIER;
import com.renlerex.sae.step.ifc4.IFCINTERCEPTOR;
import com.renlerex.sae.step.ifc4.IFCJUNCTIONBOX;
import com.renlerex.sae.step.ifc4.IFCLAMP;
import com.renlerex.sae.step.ifc4.IFCLIGHTFIXTURE;
import com.renlerex.sae.step.ifc4.IFCMEDICALDEVICE;
import com.renlerex.sae.step.ifc4.IFCMOTORCONNECTION;
import com.renlerex.sae.step.ifc4.IFCOUTLET;
import com.renlerex.sae.step.ifc4.IFCPIPEFITTING;
import com.renlerex.sae.step.ifc4.IFCPIPESEGMENT;
import com.renlerex.sae.step.ifc4.IFCPROTECTIVEDEVICE;
import com.renlerex.sae.step.ifc4.IFCPROTECTIVEDEVICETRIPPINGUNIT;
import com.renlerex.sae.step.ifc4.IFCPUMP;
import com.renlerex.sae.step.ifc4.IFCRELAGGREGATES;
import com.renlerex.sae.step.ifc4.IFCRELASSIGNSTOGROUP;
import com.renlerex.sae.step.ifc4.IFCRELSERVICESBUILDINGS;
import com.renlerex.sae.step.ifc4.IFCSANITARYTERMINAL;
import com.renlerex.sae.step.ifc4.IFCSENSOR;
import com.renlerex.sae.step.ifc4.IFCSOLARDEVICE;
import com.renlerex.sae.step.ifc4.IFCSPACEHEATER;
import com.renlerex.sae.step.ifc4.IFCSPATIALELEMENT;
import com.renlerex.sae.step.ifc4.IFCSTACKTERMINAL;
import com.renlerex.sae.step.ifc4.IFCSWITCHINGDEVICE;
import com.renlerex.sae.step.ifc4.IFCSYSTEM;
import com.renlerex.sae.step.ifc4.IFCTANK;
import com.renlerex.sae.step.ifc4.IFCTRANSFORMER;
import com.renlerex.sae.step.ifc4.IFCTUBEBUNDLE;
import com.renlerex.sae.step.ifc4.IFCUNITARYCONTROLELEMENT;
import com.renlerex.sae.step.ifc4.IFCUNITARYEQUIPMENT;
import com.renlerex.sae.step.ifc4.IFCVALVE;
import com.renlerex.sae.step.ifc4.IFCWASTETERMINAL;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles importing the relations of {@link IFCSYSTEM} objects.
 */
@ExtensionInterface
class SystemImporter
{
    /**
     * One logger is shared by all instances; the shown code uses it only to warn when the parent
     * system of an aggregation cannot be found.
     */
    private static final Logger logger = LoggerFactory.getLogger(SystemImporter.class);
    /**
     * Gives access to the model and to the groupObjects helper. The importer keeps no model state
     * of its own, so all imported objects and relations live behind this reference.
     */
    private final Ifc4Interface ifc4Interface;

    /**
     * Package-private constructor. Java runs the classMap field initializer and the instance
     * initializer block before this body, so the table is already filled when the reference is
     * stored.
     */
    SystemImporter(Ifc4Interface ifc4Interface)
    {
        // The reference is stored without a check. A null would first fail at the getModel call in
        // importSystem, because guidOf is a static call and does not use it.
        this.ifc4Interface = ifc4Interface;
    }

    /**
     * Raw map from IFC entity class to the Renlerex class that stands for it. Class keys match by
     * exact class only, so a subtype without its own entry gets nothing from its supertype's
     * entry. Putting an existing key again replaces the earlier value.
     */
    private final HashMap classMap = new HashMap();
    {
        // IFC class -> Renlerex class mappings
        classMap.put(IFCDISTRIBUTIONELEMENT.class, SDistributionElement.class);
        // The three generic distribution element kinds are listed first. Each more specific kind
        // below needs its own line, even when it belongs to one of these categories.
        classMap.put(IFCDISTRIBUTIONCONTROLELEMENT.class, SDistributionControlElement.class);
        classMap.put(IFCDISTRIBUTIONFLOWELEMENT.class, SDistributionFlowElement.class);

        // From here the entries are laid out as a generic category followed by its specific kinds:
        // flow controllers, then fittings, segments, terminals, moving devices, energy conversion,
        // storage and treatment. A new kind is easiest to find if it goes under its category. No
        // key is put twice, so the order of the lines does not change the contents of the map.
        classMap.put(IFCFLOWCONTROLLER.class, SFlowController.class);
        classMap.put(IFCAIRTERMINALBOX.class, SAirTerminalBox.class);
        classMap.put(IFCDAMPER.class, SDamper.class);
        classMap.put(IFCELECTRICTIMECONTROL.class, SElectricTimeControl.class);
        classMap.put(IFCELECTRICDISTRIBUTIONBOARD.class, SElectricDistributionBoard.class);
        // Unlike the other keys, this key class is imported from the ifc2x package and not from
        // ifc4. Only instances of that exact class match this entry.
        classMap.put(IFCELECTRICDISTRIBUTIONPOINT.class, SElectricDistributionPoint.class);
        classMap.put(IFCFLOWMETER.class, SFlowMeter.class);
        classMap.put(IFCPROTECTIVEDEVICE.class, SProtectiveDevice.class);
        classMap.put(IFCSWITCHINGDEVICE.class, SSwitchingDevice.class);
        classMap.put(IFCVALVE.class, SValve.class);
        // Fittings category: flow fitting first, then cable carrier, duct, junction box and pipe
        // fittings.
        classMap.put(IFCFLOWFITTING.class, SFlowFitting.class);
        classMap.put(IFCCABLECARRIERFITTING.class, SCableCarrierFitting.class);
        classMap.put(IFCDUCTFITTING.class, SDuctFitting.class);
        classMap.put(IFCJUNCTIONBOX.class, SJunctionBox.class);
        classMap.put(IFCPIPEFITTING.class, SPipeFitting.class);
        // The generic flow segment keeps the Segment suffix in its Renlerex name. Its specific
        // kinds just below do not.
        classMap.put(IFCFLOWSEGMENT.class, SFlowSegment.class);
        // Segment types map to Renlerex classes without the Segment suffix; for example, the cable
        // segment maps to SCable and the duct segment to SDuct.
        classMap.put(IFCCABLESEGMENT.class, SCable.class);
        classMap.put(IFCCABLECARRIERSEGMENT.class, SCableCarrier.class);
        classMap.put(IFCDUCTSEGMENT.class, SDuct.class);
        classMap.put(IFCPIPESEGMENT.class, SPipe.class);
        // Terminals: the generic flow terminal, followed by air, appliance, fire suppression,
        // lighting, outlet, sanitary, stack and waste terminals.
        classMap.put(IFCFLOWTERMINAL.class, SFlowTerminal.class);
        classMap.put(IFCAIRTERMINAL.class, SAirTerminal.class);
        classMap.put(IFCELECTRICAPPLIANCE.class, SElectricAppliance.class);
        classMap.put(IFCFIRESUPPRESSIONTERMINAL.class, SFireSuppressionTerminal.class);
        classMap.put(IFCLAMP.class, SLamp.class);
        classMap.put(IFCLIGHTFIXTURE.class, SLightFixture.class);
        classMap.put(IFCOUTLET.class, SOutlet.class);
        classMap.put(IFCSANITARYTERMINAL.class, SSanitaryTerminal.class);
        classMap.put(IFCSTACKTERMINAL.class, SStackTerminal.class);
        classMap.put(IFCWASTETERMINAL.class, SWasteTerminal.class);
        // Flow moving devices: compressor, fan and pump.
        classMap.put(IFCFLOWMOVINGDEVICE.class, SFlowMovingDevice.class);
        classMap.put(IFCCOMPRESSOR.class, SCompressor.class);
        classMap.put(IFCFAN.class, SFan.class);
        classMap.put(IFCPUMP.class, SPump.class);
        // Energy conversion devices, the longest group, running down to unitary equipment.
        classMap.put(IFCENERGYCONVERSIONDEVICE.class, SEnergyConversionDevice.class);
        classMap.put(IFCAIRTOAIRHEATRECOVERY.class, SAirToAirHeatRecovery.class);
        classMap.put(IFCBOILER.class, SBoiler.class);
        classMap.put(IFCCHILLER.class, SChiller.class);
        classMap.put(IFCCOIL.class, SCoil.class);
        classMap.put(IFCCONDENSER.class, SCondenser.class);
        classMap.put(IFCCOOLEDBEAM.class, SCooledBeam.class);
        classMap.put(IFCCOOLINGTOWER.class, SCoolingTower.class);
        classMap.put(IFCELECTRICGENERATOR.class, SElectricGenerator.class);
        classMap.put(IFCELECTRICMOTOR.class, SElectricMotor.class);
        classMap.put(IFCEVAPORATIVECOOLER.class, SEvaporativeCooler.class);
        classMap.put(IFCEVAPORATOR.class, SEvaporator.class);
        classMap.put(IFCHEATEXCHANGER.class, SHeatExchanger.class);
        classMap.put(IFCHUMIDIFIER.class, SHumidifier.class);
        classMap.put(IFCMOTORCONNECTION.class, SMotorConnection.class);
        classMap.put(IFCSPACEHEATER.class, SSpaceHeater.class);
        classMap.put(IFCTRANSFORMER.class, STransformer.class);
        classMap.put(IFCTUBEBUNDLE.class, STubeBundle.class);
        classMap.put(IFCUNITARYEQUIPMENT.class, SUnitaryEquipment.class);
        // Storage devices: the generic kind, then electric storage and tank.
        classMap.put(IFCFLOWSTORAGEDEVICE.class, SFlowStorageDevice.class);
        classMap.put(IFCELECTRICFLOWSTORAGEDEVICE.class, SElectricFlowStorageDevice.class);
        classMap.put(IFCTANK.class, STank.class);
        // Treatment devices: the generic kind, then duct silencer and filter.
        classMap.put(IFCFLOWTREATMENTDEVICE.class, SFlowTreatmentDevice.class);
        classMap.put(IFCDUCTSILENCER.class, SDuctSilencer.class);
        classMap.put(IFCFILTER.class, SFilter.class);
        classMap.put(IFCDISTRIBUTIONCHAMBERELEMENT.class, SDistributionChamberElement.class);
        // From here to the end of the block the entries are in alphabetical order by IFC name and
        // are not grouped under a category.
        classMap.put(IFCACTUATOR.class, SActuator.class);
        classMap.put(IFCALARM.class, SAlarm.class);
        classMap.put(IFCAUDIOVISUALAPPLIANCE.class, SAudioVisualAppliance.class);
        classMap.put(IFCBURNER.class, SBurner.class);
        classMap.put(IFCCABLEFITTING.class, SCableFitting.class);
        classMap.put(IFCCOMMUNICATIONSAPPLIANCE.class, SCommunicationsAppliance.class);
        classMap.put(IFCCONTROLLER.class, SController.class);
        classMap.put(IFCDISTRIBUTIONCIRCUIT.class, SDistributionCircuit.class);
        classMap.put(IFCDISTRIBUTIONSYSTEM.class, SDistributionSystem.class);
        classMap.put(IFCENGINE.class, SEngine.class);
        classMap.put(IFCFLOWINSTRUMENT.class, SFlowInstrument.class);
        classMap.put(IFCINTERCEPTOR.class, SInterceptor.class);
        classMap.put(IFCMEDICALDEVICE.class, SMedicalDevice.class);
        classMap.put(IFCPROTECTIVEDEVICETRIPPINGUNIT.class, SProtectiveDeviceTrippingUnit.class);
        classMap.put(IFCSENSOR.class, SSensor.class);
        classMap.put(IFCSOLARDEVICE.class, SSolarDevice.class);
        classMap.put(IFCUNITARYCONTROLELEMENT.class, SUnitaryControlElement.class);
    }

    /**
     * Relates the already imported Renlerex system of a single {@link IFCSYSTEM}
     * to its grouped objects, its parent systems and the buildings it services.
     *
     * @param ifcSystem - Ifc system to import from
     */
    void importSystem(IFCSYSTEM ifcSystem)
    {
        // Get the Renlerex system imported for this GUID
        String systemGuid = Ifc4Interface.guidOf(ifcSystem);
        // The cast requires the object stored under this GUID to be an SSystem. Any other type
        // throws ClassCastException here, before any relation is added.
        SSystem sSystem = (SSystem) ifc4Interface.getModel().getImportedObjectByGuid(systemGuid);

        // Add related object to SSystem
        for (IFCRELASSIGNSTOGROUP relAssign : ifcSystem.getIsGroupedBy())
        {
            // For each group-assignment relation on the system, the relation and its members are
            // handed to the shared helper, together with the system that should receive them. The
            // aggregation branch below uses the same helper.
            ifc4Interface.groupObjects(sSystem, relAssign, relAssign.getRelatedObjects());
        }

        // Link the system to its aggregates
        for (IFCRELAGGREGATES relAggregates : ifcSystem.getDecomposes())
        {
            // The relating object of an aggregation is the whole. Comparing its GUID with this
            // system's GUID decides which side of the relation this system is on.
            String compositeSystemGuid = Ifc4Interface.guidOf(relAggregates.getRelatingObject());
            // Objects.equals compares the GUIDs by value and accepts null on either side. Example:
            // for system A, an aggregation whose relating object is A groups the related parts
            // into A. One whose relating object is B takes the other branch and treats B as the
            // parent of A.
            if (Objects.equals(systemGuid, compositeSystemGuid))
            {
                // This system is the relating object: group the related objects into it
                ifc4Interface.groupObjects(sSystem, relAggregates, relAggregates.getRelatedObjects());
            }
            else
            // The relating object is the parent system
            {
                // The parent is fetched with SEntity as the requested type, and relate is the only
                // call made on it. Nothing here depends on the parent being an SSystem.
                SEntity compositeSystem = ifc4Interface.getModel()
                    .getEntityWithGuid(compositeSystemGuid, SEntity.class);

                // A null result means the model returned no entity for that GUID, for instance
                // when the parent has not been imported yet. The link is then skipped instead of
                // stopping the import of this system.
                if (compositeSystem != null)
                {
                    // The relation runs from parent to child: the parent Groups this system. For
                    // the A and B example, B gets a Groups relation to A.
                    compositeSystem.relate(Groups.class, sSystem, true);
                }
                else
                {
                    // The warning names both GUIDs so the missing parent can be traced. The loop
                    // then goes on with the remaining aggregations and with building services.
                    logger.warn(
                        "Could not find parent system with GUID {} for system with GUID {}.",
                        compositeSystemGuid, systemGuid);
                }
            }
        }

        // Add system contains
        for (Object servicesBuilding : ifcSystem.getServicesBuildings())
        {
            // Elements of the services-buildings collection are typed as Object and cast to
            // IFCRELSERVICESBUILDINGS. An element of another type throws ClassCastException here.
            // Each relation can list several spatial elements, and only buildings among them are
            // used.
            for (IFCSPATIALELEMENT spatialElement : ((IFCRELSERVICESBUILDINGS) servicesBuilding).getRelatedBuildings())
            {
                // Only buildings are related to the system
                if (spatialElement instanceof IFCBUILDING)
                {
                    // The GUID is read straight from the building's GlobalId string. It is used
                    // only for the building lookup that follows.
                    String guid = ((IFCBUILDING) spatialElement).getGlobalId().getStringValue();

                    // The building is requested as SBuilding and cast to that type, so the
                    // relation below is made on the Renlerex building imported for this GUID.
                    SBuilding sBuilding = (SBuilding) ifc4Interface.getModel()
                        .getEntityWithGuid(guid, SBuilding.class);
                    // The building contains the system. A system that services two buildings is
                    // contained by both. A building that several systems service gets one
                    // SContains relation per system, added as each of those systems is imported.
                    sBuilding.relate(SContains.class, sSystem, true);
                }
            }
        }
    }
}
