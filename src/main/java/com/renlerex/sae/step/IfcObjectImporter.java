/*
 * Turns IFC distribution elements and systems into entities of the renlerex model. The constructor
 * fills classMap, which maps IFC classes to the entity classes they become.
 * importDistributionElement picks the target class, first from a linked type object and then from
 * the element's own class. It hands creation and attribute copying to the shared Ifc2xInterface.
 * importSystem then finds an already imported system by guid and links it to its grouped objects,
 * its parent systems and the buildings it serves, so every system must be imported before it runs.
 */
package com.renlerex.sae.step;

import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirTerminalBox;
import com.renlerex.sae.renlerex.construction.buildingservices.SAirToAirHeatRecovery;
import com.renlerex.sae.renlerex.construction.buildingservices.SBoiler;
import com.renlerex.sae.renlerex.construction.buildingservices.SCable;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrier;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrierFitting;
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
import com.renlerex.sae.step.ifc2x.IFCAIRTERMINALBOXTYPE;
import com.renlerex.sae.step.ifc2x.IFCAIRTERMINALTYPE;
import com.renlerex.sae.step.ifc2x.IFCAIRTOAIRHEATRECOVERYTYPE;
import com.renlerex.sae.step.ifc2x.IFCBOILERTYPE;
import com.renlerex.sae.step.ifc2x.IFCBUILDING;
import com.renlerex.sae.step.ifc2x.IFCCABLECARRIERFITTINGTYPE;
import com.renlerex.sae.step.ifc2x.IFCCABLECARRIERSEGMENTTYPE;
import com.renlerex.sae.step.ifc2x.IFCCABLESEGMENTTYPE;
import com.renlerex.sae.step.ifc2x.IFCCHILLERTYPE;
import com.renlerex.sae.step.ifc2x.IFCCOILTYPE;
import com.renlerex.sae.step.ifc2x.IFCCOMPRESSORTYPE;
import com.renlerex.sae.step.ifc2x.IFCCONDENSERTYPE;
import com.renlerex.sae.step.ifc2x.IFCCOOLEDBEAMTYPE;
import com.renlerex.sae.step.ifc2x.IFCCOOLINGTOWERTYPE;
import com.renlerex.sae.step.ifc2x.IFCDAMPERTYPE;
import com.renlerex.sae.step.ifc2x.IFCDISTRIBUTIONCHAMBERELEMENT;
import com.renlerex.sae.step.ifc2x.IFCDISTRIBUTIONCONTROLELEMENT;
import com.renlerex.sae.step.ifc2x.IFCDISTRIBUTIONELEMENT;
import com.renlerex.sae.step.ifc2x.IFCDISTRIBUTIONELEMENTTYPE;
import com.renlerex.sae.step.ifc2x.IFCDISTRIBUTIONFLOWELEMENT;
import com.renlerex.sae.step.ifc2x.IFCDUCTFITTINGTYPE;
import com.renlerex.sae.step.ifc2x.IFCDUCTSEGMENTTYPE;
import com.renlerex.sae.step.ifc2x.IFCDUCTSILENCERTYPE;
import com.renlerex.sae.step.ifc2x.IFCELECTRICAPPLIANCETYPE;
import com.renlerex.sae.step.ifc2x.IFCELECTRICDISTRIBUTIONPOINT;
import com.renlerex.sae.step.ifc2x.IFCELECTRICFLOWSTORAGEDEVICETYPE;
import com.renlerex.sae.step.ifc2x.IFCELECTRICGENERATORTYPE;
import com.renlerex.sae.step.ifc2x.IFCELECTRICHEATERTYPE;
import com.renlerex.sae.step.ifc2x.IFCELECTRICMOTORTYPE;
import com.renlerex.sae.step.ifc2x.IFCELECTRICTIMECONTROLTYPE;
import com.renlerex.sae.step.ifc2x.IFCENERGYCONVERSIONDEVICE;
import com.renlerex.sae.step.ifc2x.IFCEVAPORATIVECOOLERTYPE;
import com.renlerex.sae.step.ifc2x.IFCEVAPORATORTYPE;
import com.renlerex.sae.step.ifc2x.IFCFANTYPE;
import com.renlerex.sae.step.ifc2x.IFCFILTERTYPE;
import com.renlerex.sae.step.ifc2x.IFCFIRESUPPRESSIONTERMINALTYPE;
import com.renlerex.sae.step.ifc2x.IFCFLOWCONTROLLER;
import com.renlerex.sae.step.ifc2x.IFCFLOWFITTING;
import com.renlerex.sae.step.ifc2x.IFCFLOWMETERTYPE;
import com.renlerex.sae.step.ifc2x.IFCFLOWMOVINGDEVICE;
import com.renlerex.sae.step.ifc2x.IFCFLOWSEGMENT;
import com.renlerex.sae.step.ifc2x.IFCFLOWSTORAGEDEVICE;
import com.renlerex.sae.step.ifc2x.IFCFLOWTERMINAL;
import com.renlerex.sae.step.ifc2x.IFCFLOWTREATMENTDEVICE;
import com.renlerex.sae.step.ifc2x.IFCGASTERMINALTYPE;
import com.renlerex.sae.step.ifc2x.IFCHEATEXCHANGERTYPE;
import com.renlerex.sae.step.ifc2x.IFCHUMIDIFIERTYPE;
import com.renlerex.sae.step.ifc2x.IFCJUNCTIONBOXTYPE;
import com.renlerex.sae.step.ifc2x.IFCLAMPTYPE;
import com.renlerex.sae.step.ifc2x.IFCLIGHTFIXTURETYPE;
import com.renlerex.sae.step.ifc2x.IFCMOTORCONNECTIONTYPE;
import com.renlerex.sae.step.ifc2x.IFCOUTLETTYPE;
import com.renlerex.sae.step.ifc2x.IFCPIPEFITTINGTYPE;
import com.renlerex.sae.step.ifc2x.IFCPIPESEGMENTTYPE;
import com.renlerex.sae.step.ifc2x.IFCPROTECTIVEDEVICETYPE;
import com.renlerex.sae.step.ifc2x.IFCPUMPTYPE;
import com.renlerex.sae.step.ifc2x.IFCRELASSIGNSTOGROUP;
import com.renlerex.sae.step.ifc2x.IFCRELDECOMPOSES;
import com.renlerex.sae.step.ifc2x.IFCRELDECOMPOSES_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCRELDEFINES;
import com.renlerex.sae.step.ifc2x.IFCRELDEFINESBYTYPE;
import com.renlerex.sae.step.ifc2x.IFCRELDEFINES_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCRELSERVICESBUILDINGS;
import com.renlerex.sae.step.ifc2x.IFCRELSERVICESBUILDINGS_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCROOT;
import com.renlerex.sae.step.ifc2x.IFCSANITARYTERMINALTYPE;
import com.renlerex.sae.step.ifc2x.IFCSPACEHEATERTYPE;
import com.renlerex.sae.step.ifc2x.IFCSPATIALSTRUCTUREELEMENT;
import com.renlerex.sae.step.ifc2x.IFCSPATIALSTRUCTUREELEMENT_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCSTACKTERMINALTYPE;
import com.renlerex.sae.step.ifc2x.IFCSWITCHINGDEVICETYPE;
import com.renlerex.sae.step.ifc2x.IFCSYSTEM;
import com.renlerex.sae.step.ifc2x.IFCTANKTYPE;
import com.renlerex.sae.step.ifc2x.IFCTRANSFORMERTYPE;
import com.renlerex.sae.step.ifc2x.IFCTUBEBUNDLETYPE;
import com.renlerex.sae.step.ifc2x.IFCTYPEOBJECT;
import com.renlerex.sae.step.ifc2x.IFCUNITARYEQUIPMENTTYPE;
import com.renlerex.sae.step.ifc2x.IFCVALVETYPE;
import com.renlerex.sae.step.ifc2x.IFCWASTETERMINALTYPE;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
class IfcObjectImporter
{
    private final static Logger logger = LoggerFactory.getLogger(IfcObjectImporter.class);
    /**
     * Raw map with IFC classes as keys and entity classes as values. It is only written in the
     * constructor and read afterwards. Lookups use the exact runtime class from getClass(), so a
     * subclass of a listed key finds nothing unless it is listed itself. A later put with the same
     * key would silently replace the earlier value; each key is listed once.
     */
    private final HashMap classMap = new HashMap();
    /**
     * Shared gateway used for importing objects, copying attributes, grouping and reaching the
     * model; guid conversion goes through the static Ifc2xInterface.guidOf instead.
     */
    private final Ifc2xInterface ifcInterface;
    
    /**
     * To add a new supported IFC class type, simply add a mapping between the IFC class and the corresponding definition to the map.
     */
    IfcObjectImporter(final Ifc2xInterface ifcInterface)
    {
        this.ifcInterface = ifcInterface;

        // Base IFC classes
        classMap.put(IFCDISTRIBUTIONELEMENT.class, SDistributionElement.class);
        // Control elements and plain distribution elements both map to the generic
        // SDistributionElement, so neither gets a more specific entity unless a type object
        // supplies one.
        classMap.put(IFCDISTRIBUTIONCONTROLELEMENT.class, SDistributionElement.class);
        classMap.put(IFCDISTRIBUTIONFLOWELEMENT.class, SDistributionFlowElement.class);
        classMap.put(IFCFLOWCONTROLLER.class, SFlowController.class);

        // IfcDistributionControlElementTypeEnum
        classMap.put(IFCAIRTERMINALBOXTYPE.class, SAirTerminalBox.class);
        classMap.put(IFCDAMPERTYPE.class, SDamper.class);
        classMap.put(IFCELECTRICDISTRIBUTIONPOINT.class, SElectricDistributionPoint.class);
        classMap.put(IFCELECTRICTIMECONTROLTYPE.class, SElectricTimeControl.class);
        classMap.put(IFCFLOWMETERTYPE.class, SFlowMeter.class);
        classMap.put(IFCPROTECTIVEDEVICETYPE.class, SProtectiveDevice.class);
        classMap.put(IFCSWITCHINGDEVICETYPE.class, SSwitchingDevice.class);
        classMap.put(IFCVALVETYPE.class, SValve.class);

        // IfcFlowFittingTypeEnum
        classMap.put(IFCFLOWFITTING.class, SFlowFitting.class);
        classMap.put(IFCCABLECARRIERFITTINGTYPE.class, SCableCarrierFitting.class);
        classMap.put(IFCDUCTFITTINGTYPE.class, SDuctFitting.class);
        classMap.put(IFCJUNCTIONBOXTYPE.class, SJunctionBox.class);
        classMap.put(IFCPIPEFITTINGTYPE.class, SPipeFitting.class);

        // IfcFlowSegmentTypeEnum
        classMap.put(IFCFLOWSEGMENT.class, SFlowSegment.class);
        classMap.put(IFCCABLESEGMENTTYPE.class, SCable.class);
        classMap.put(IFCCABLECARRIERSEGMENTTYPE.class, SCableCarrier.class);
        classMap.put(IFCDUCTSEGMENTTYPE.class, SDuct.class);
        classMap.put(IFCPIPESEGMENTTYPE.class, SPipe.class);

        // IfcFlowTerminalTypeEnum
        classMap.put(IFCFLOWTERMINAL.class, SFlowTerminal.class);
        classMap.put(IFCAIRTERMINALTYPE.class, SAirTerminal.class);
        classMap.put(IFCELECTRICAPPLIANCETYPE.class, SElectricAppliance.class);
        classMap.put(IFCELECTRICHEATERTYPE.class, SElectricHeater.class);
        classMap.put(IFCFIRESUPPRESSIONTERMINALTYPE.class, SFireSuppressionTerminal.class);
        classMap.put(IFCGASTERMINALTYPE.class, SGasTerminal.class);
        classMap.put(IFCLAMPTYPE.class, SLamp.class);
        classMap.put(IFCLIGHTFIXTURETYPE.class, SLightFixture.class);
        classMap.put(IFCOUTLETTYPE.class, SOutlet.class);
        classMap.put(IFCSANITARYTERMINALTYPE.class, SSanitaryTerminal.class);
        classMap.put(IFCSTACKTERMINALTYPE.class, SStackTerminal.class);
        classMap.put(IFCWASTETERMINALTYPE.class, SWasteTerminal.class);

        // IfcFlowMovingDeviceTypeEnum
        classMap.put(IFCFLOWMOVINGDEVICE.class, SFlowMovingDevice.class);
        classMap.put(IFCCOMPRESSORTYPE.class, SCompressor.class);
        classMap.put(IFCFANTYPE.class, SFan.class);
        classMap.put(IFCPUMPTYPE.class, SPump.class);

        // IfcEnergyConversionDeviceTypeEnum
        classMap.put(IFCENERGYCONVERSIONDEVICE.class, SEnergyConversionDevice.class);
        classMap.put(IFCAIRTOAIRHEATRECOVERYTYPE.class, SAirToAirHeatRecovery.class);
        classMap.put(IFCBOILERTYPE.class, SBoiler.class);
        classMap.put(IFCCHILLERTYPE.class, SChiller.class);
        classMap.put(IFCCOILTYPE.class, SCoil.class);
        classMap.put(IFCCONDENSERTYPE.class, SCondenser.class);
        classMap.put(IFCCOOLEDBEAMTYPE.class, SCooledBeam.class);
        classMap.put(IFCCOOLINGTOWERTYPE.class, SCoolingTower.class);
        classMap.put(IFCELECTRICGENERATORTYPE.class, SElectricGenerator.class);
        classMap.put(IFCELECTRICMOTORTYPE.class, SElectricMotor.class);
        classMap.put(IFCEVAPORATIVECOOLERTYPE.class, SEvaporativeCooler.class);
        classMap.put(IFCEVAPORATORTYPE.class, SEvaporator.class);
        classMap.put(IFCHEATEXCHANGERTYPE.class, SHeatExchanger.class);
        classMap.put(IFCHUMIDIFIERTYPE.class, SHumidifier.class);
        classMap.put(IFCMOTORCONNECTIONTYPE.class, SMotorConnection.class);
        classMap.put(IFCSPACEHEATERTYPE.class, SSpaceHeater.class);
        classMap.put(IFCTRANSFORMERTYPE.class, STransformer.class);
        classMap.put(IFCTUBEBUNDLETYPE.class, STubeBundle.class);
        classMap.put(IFCUNITARYEQUIPMENTTYPE.class, SUnitaryEquipment.class);

        // IfcFlowStorageDeviceTypeEnum
        classMap.put(IFCFLOWSTORAGEDEVICE.class, SFlowStorageDevice.class);
        classMap.put(IFCELECTRICFLOWSTORAGEDEVICETYPE.class, SElectricFlowStorageDevice.class);
        classMap.put(IFCTANKTYPE.class, STank.class);

        // IfcFlowTreatmentDeviceTypeEnum
        classMap.put(IFCFLOWTREATMENTDEVICE.class, SFlowTreatmentDevice.class);
        classMap.put(IFCDUCTSILENCERTYPE.class, SDuctSilencer.class);
        classMap.put(IFCFILTERTYPE.class, SFilter.class);

        // Chamber elements have no type entry here, so they are only mapped through the fallback
        // on the element class.
        classMap.put(IFCDISTRIBUTIONCHAMBERELEMENT.class, SDistributionChamberElement.class);
    }

    /**
     * Resolves the entity class in two stages and then creates and fills exactly one entity, or
     * logs an error and creates none. Any entity class found through a type object takes priority
     * over the one for the element's own class.
     */
    void importDistributionElement(IFCDISTRIBUTIONELEMENT ifcDistributionElement) {
        Class<? extends SEntity> mappingClass = null;
        // The defining relationships may be absent; in that case the type stage is skipped
        // entirely and only the element class is tried.
        IFCRELDEFINES_VECTOR definitions = ifcDistributionElement.getIsDefinedBy();
        if (definitions != null) {
            Iterator definitionIterator = definitions.iterator();
            // The loop stops at the first definition that yields a mapping. A type object whose
            // class is not in the map leaves mappingClass null, so later definitions are still
            // examined.
            while (definitionIterator.hasNext() && mappingClass == null) {
                // The raw iterator returns Object, so each item is cast to IFCRELDEFINES. Only
                // type-based definitions take part; other kinds of definition fall through without
                // effect.
                IFCRELDEFINES base = (IFCRELDEFINES) definitionIterator.next();
                if (base instanceof IFCRELDEFINESBYTYPE) {
                    IFCRELDEFINESBYTYPE relationship = (IFCRELDEFINESBYTYPE) base;
                    IFCTYPEOBJECT typeObject = relationship.getRelatingType();
                    // Type objects outside the distribution-element type family are ignored, even
                    // if their class happens to be a map key.
                    if (typeObject instanceof IFCDISTRIBUTIONELEMENTTYPE) {
                        // Lookup by the type object's exact runtime class. A type class missing
                        // from the map gives null here rather than an error.
                        mappingClass = (Class<? extends SEntity>) classMap.get(typeObject.getClass());
                    }
                }
            }
        }

        // Fall back to the element's own class when no type object gives a mapping
        if (mappingClass == null) {
            // Fallback on the element's own runtime class. Example: an IFCFLOWTERMINAL with no
            // mapped type object gives SFlowTerminal.
            Class cls = ifcDistributionElement.getClass();
            mappingClass = (Class<? extends SEntity>) classMap.get(cls);
        }

        // The guid is computed before the branch because both outcomes need it. It is the import
        // key on success and part of the log message on failure.
        String guid = Ifc2xInterface.guidOf((IFCROOT) ifcDistributionElement);

        if (mappingClass != null) {
            // The entity is created first and only then receives attributes. The IFC source class
            // is passed along with the target class, so the interface knows both the origin and
            // the destination of the object.
            SEntity sEntity = ifcInterface.importIfcObject(guid, mappingClass, ifcDistributionElement.getClass());

            // Attribute copying needs the entity returned by the import call, so this step cannot
            // come before it.
            ifcInterface.applyObjectAttributes(ifcDistributionElement, sEntity);
        } else {
            // When neither stage finds a mapping, the element is skipped. Only an error is logged,
            // so the overall import continues without this element.
            Class cls = ifcDistributionElement.getClass();

            // The message names the concrete IFC class and guid, which tells a maintainer which
            // key to add to classMap.
            logger.error("{} : {} currently not supported.", cls.getName(), guid);
        }
    }

    /**
     * Links an already imported system to its grouped objects, its parent systems and the buildings it serves.
     * @param system the IFC system
     */
    void importSystem(IFCSYSTEM system) {

        // This guid must match the one under which the system entity was imported earlier, because
        // it is the only link between the IFC system and its model entity.
        String guid = Ifc2xInterface.guidOf(system);

        // The lookup is cast to SSystem, so the object stored under this guid must be a system
        // entity.
        SSystem systemInRenlerex = (SSystem) this.ifcInterface.getModel().getImportedObjectByGuid(guid);

        // The system's single grouping relationship, if present, places its related objects under
        // the system. The relationship itself is passed along with its objects.
        IFCRELASSIGNSTOGROUP groupings = system.getIsGroupedBy();
        if (groupings != null) {
            ifcInterface.groupObjects(systemInRenlerex, groupings, groupings.getRelatedObjects());
        }

        // Decomposition relationships can make the system either the whole or a part. Each one is
        // checked separately by comparing the relating object's guid with this system's guid.
        IFCRELDECOMPOSES_VECTOR decompositions = system.getDecomposes();
        if (decompositions != null) {
            for (IFCRELDECOMPOSES relDecomposesARX : (Iterable<IFCRELDECOMPOSES>) decompositions) {
                String parentGuid = Ifc2xInterface.guidOf(relDecomposesARX.getRelatingObject());
                // Objects.equals compares null-safely, so a missing guid on either side throws no
                // exception here.
                if (Objects.equals(guid, parentGuid)) {
                    // Here this system is the relating whole, so the related objects of the
                    // relationship are grouped under it as members.
                    ifcInterface.groupObjects(systemInRenlerex, relDecomposesARX, relDecomposesARX.getRelatedObjects());
                } else {
                    // Here the relating object is another entity, treated as the parent. It is
                    // looked up in the model by its guid and receives a Groups relation to this
                    // system.
                    SEntity parent = this.ifcInterface.getModel().getEntityWithGuid(parentGuid, SEntity.class);
                    parent.relate(Groups.class, systemInRenlerex, true);
                }

            }
        }

        // The served-building relationships, if any, attach the system to each building it serves,
        // through an SContains relation held by the building.
        IFCRELSERVICESBUILDINGS_VECTOR services = system.getServicesBuildings();
        if (services != null) {

            //Adds the systems to the building
            for (IFCRELSERVICESBUILDINGS relationship : (Iterable<IFCRELSERVICESBUILDINGS>) services) {
                IFCSPATIALSTRUCTUREELEMENT_VECTOR structures = relationship.getRelatedBuildings();

                // A relationship without related structures is skipped, so the other relationships
                // are still processed.
                if (structures == null) {
                    continue;
                }

                for (IFCSPATIALSTRUCTUREELEMENT structure : (Iterable<IFCSPATIALSTRUCTUREELEMENT>) structures) {
                    // Only buildings are linked. Other spatial structure elements in the same list
                    // are passed over without any message.
                    if (structure instanceof IFCBUILDING) {
                        IFCBUILDING building = (IFCBUILDING) structure;
                        String buildingGuid = Ifc2xInterface.guidOf(building);

                        // A building without a guid cannot be found in the model, so it is skipped
                        // rather than looked up.
                        if (buildingGuid == null) {
                            continue;
                        }

                        // The building must already exist in the model as an SBuilding under this
                        // guid. It is fetched by guid and the result is cast to that class.
                        SBuilding sBuilding = (SBuilding) this.ifcInterface.getModel().getEntityWithGuid(buildingGuid, SBuilding.class);
                        // The relation is stored on the building, with the building as holder and
                        // the system as target, matching the direction used for parent systems
                        // above.
                        sBuilding.relate(SContains.class, systemInRenlerex, true);

                    }
                }
            }
        }
    }
}
