/*
 * Receives messages from Archicad and turns them into model components, geometry, relations,
 * layers, quantities and plugin state events. dispatch is the entry point: this instance is
 * registered as ArchiCadMessageCompiler's dispatcher, and a MessageReceiver thread listens on port
 * 17010. An import is expected to arrive as START, then ELEMENTS, then element, geometry and
 * relation messages, then END; importRelations and importEnded close the progress monitor that
 * ELEMENTS opens. Every lookup goes through entityCache, keyed by the Archicad element id, which
 * is filled lazily from the model and kept current by getComponentInstance and removeEntity.
 * Geometry messages give one geometry to the first listed component and share it with the rest,
 * and space boundary areas come from rectangles clipped by halfspaces.
 */
package com.renlerex.sae.cad;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundedHalfspace;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Cuts;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Halfspace;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.Polyline;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.geometry.profile.ProfileFactory;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.PropertyValueEqualsFilter;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SConnectsPathElements;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SSeparatesSpaces;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBeamType;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SColumnType;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SDoorType;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SFurnitureType;
import com.renlerex.sae.renlerex.construction.SLightFixtureType;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SObjectType;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SOpeningType;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRailingType;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SRoofType;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSlabType;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SSpaceType;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SStairType;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWallType;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowController;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowMovingDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.buildingservices.SSwitchingDevice;
import com.renlerex.sae.renlerex.construction.structure.SFooting;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.util.SocketServer;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.plugins.archicadplugin.ArchicadPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.geometry.CsgOperationEnum;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class NewArchiCadInterface extends DefaultInterface implements ArchiCadMessageDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(NewArchiCadInterface.class);

    /** Whether received Archicad messages are traced */
    static final boolean traceMessages = Boolean.getBoolean("trace-archicad-messages");
    /** File for tracing received Archicad messages */
    static final String traceMessagesFile = System.getProperty("trace-archicad-messages-file", null);


    /**
     * Map from Archicad object type to Renlerex Class.
     */
    private static final HashMap<String, Class<?>> objectClasses;

    /**
     * Map from Archicad object type to Renlerex Type Class.
     */
    private static final HashMap<String, Class<?>> typeClasses;

    static {
        // The first in the tuple is the name of the Archicad type, the second is the Renlerex class,
        // and the third is the Renlerex type class
        final Object[][] values = new Object[][] {
            {"Object", SObject.class, SObjectType.class},
            {"Furniture", SFurniture.class, SFurnitureType.class},
            {"Stair", SStair.class, SStairType.class},
            {"Column", SColumn.class, SColumnType.class},
            {"Beam", SBeam.class, SBeamType.class},
            {"Opening", SOpening.class, SOpeningType.class},
            {"CurtainWall", SCurtainWall.class, SWallType.class},
            {"Roof", SRoof.class, SRoofType.class},
            {"Slab", SSlab.class, SSlabType.class},
            {"Wall", SWall.class, SWallType.class},
            {"Window", SWindow.class, SWindowType.class},
            {"Door", SDoor.class, SDoorType.class},
            {"LightFixture", SLightFixture.class, SLightFixtureType.class},
            {"Lamp", SLightFixture.class, SLightFixtureType.class},
            {"Railing", SRailing.class, SRailingType.class},
            {"SSpace", SSpace.class, SSpaceType.class},

            {"FlowMovingDevice", SFlowMovingDevice.class, SObjectType.class},
            {"FlowFitting", SFlowFitting.class, SObjectType.class},
            {"FlowController", SFlowController.class, SObjectType.class},
            {"FlowTreatmentDevice", SFlowTreatmentDevice.class, SObjectType.class},
            {"FlowSegment", SFlowSegment.class, SObjectType.class},
            {"FlowStorageDevice", SFlowStorageDevice.class, SObjectType.class},
            {"FlowTerminal", SFlowTerminal.class, SObjectType.class},
            {"SwitchingDevice", SSwitchingDevice.class, SObjectType.class},
            {"ElectricAppliance", SElectricAppliance.class, SObjectType.class},

            {"Skylight", SWindow.class, SWindowType.class},
            {"Ramp", SRamp.class, SObjectType.class},
            {"Covering", SCovering.class, SObjectType.class},
            {"Footing", SFooting.class, SObjectType.class}
        };

        // Both maps are sized to twice the row count. With the 29 rows above that is 58 slots,
        // well above the 29 entries, so filling them does not rehash.
        objectClasses = new HashMap<String, Class<?>>(values.length * 2);
        typeClasses = new HashMap<String, Class<?>>(values.length * 2);

        // Each row puts the same Archicad name into both maps, so the two maps have the same key
        // set. Several names share classes, such as Lamp and LightFixture or Window and Skylight.
        // Rows whose element has no own type class use SObjectType.
        for (int j = 0; j < values.length; j++) {
            NewArchiCadInterface.objectClasses.put((String) values[j][0], (Class<?>) values[j][1]);
            NewArchiCadInterface.typeClasses.put((String) values[j][0], (Class<?>) values[j][2]);
        }
    }

    /**
     * Running total of task weights that dispatch adds after each handled message.
     * startElementImport resets it to zero, and it is passed to the progress monitor as the
     * current value.
     */
    private int progress = 0;
    /**
     * Created by startElementImport and replaced by importRelations on the first RELATIONS
     * message. importEnded closes and clears it, and dispatch only advances it while it is
     * non-null.
     */
    private TaskProgressMonitor progressMonitor;
    /**
     * Becomes true on the first RELATIONS message. While it is true, importRelations keeps the
     * relations progress monitor instead of opening a new one.
     */
    private boolean relationsStarted;

    private MessageReceiver messageReceiver;

    /**
     * Set once by the constructor to the registered ArchicadPlugin. It is used for busy state,
     * events, model checks and the type-source map.
     */
    private ArchicadPlugin archicadPlugin = null;

    /**
     * Set by importStarted from whether a model existed before the import, and copied onto the
     * IMPORT_ENDED event.
     */
    private boolean freshModel = true;

    /** Fast cache for finding SEntity objects by BIM tool ID */
    private HashMap<String, SEntity> entityCache = null;

    /**
     * Per-class switch loaded from the Archicad plugin at import start. A stored false makes the
     * element label replace the type name when the type is looked up. The map is null until the
     * first import, and isTypeEnabled treats null as enabled for every class.
     */
    private HashMap<Class<?>, Boolean> typeSourceMap;

    /**
     * Custom implementation of the Plugin interface for the ArchiCAD interface.
     */
    public NewArchiCadInterface() {
        // The base interface receives its name and two port numbers. The message receiver below
        // listens on a third port, 17010.
        super("NewArchiCadInterface", 17009, 15010);

        // Get the Archicad Plugin
        PlugInInterface[] plugins = Application.getApplication().getPlugIns();

        // Takes the first ArchicadPlugin among the registered plugins and stops searching there.
        // The rest of the class depends on this plugin, so construction fails with a
        // RuntimeException when none is registered.
        for (int j = 0; j < plugins.length; j++) {
            PlugInInterface plugin = plugins[j];
            if (plugin instanceof ArchicadPlugin) {
                archicadPlugin = (ArchicadPlugin) plugin;
                break;
            }
        }

        if (archicadPlugin == null) {
            throw new RuntimeException("ArchicadPlugin not found!");
        }

        // Start message receiving service
        messageReceiver = new MessageReceiver(17010, traceMessages);

        // The receiver runs on its own named thread. This instance is set as
        // ArchiCadMessageCompiler's dispatcher before that thread is started.
        Thread messageReceiverThread = new Thread(messageReceiver, "MessageReceiver 17010");
        ArchiCadMessageCompiler.setDispatcher(this);
        messageReceiverThread.start();
    }

    /**
     * Five-point buffer that importSpaceBoundary reuses for its closed rectangle. Its slots are
     * replaced with new Points for each boundary entry, and clipping works on copies of them.
     */
    private final Point[] scratchPoints =
            new Point[] {new Point(), new Point(), new Point(), new Point(), new Point()};

    /**
     * Returns whether the type name, rather than the label, is used as the type of the given class.
     */
    private boolean isTypeEnabled(final Class<?> c) {
        // A null map, or a class missing from the map, counts as enabled, so the Archicad type
        // name is used unless the plugin stores false for that class. Example: the map
        // {SWall=false} gives false for SWall and true for SDoor.
        if (typeSourceMap != null) {
            Boolean enabled = typeSourceMap.get(c);
            return enabled != null ? enabled.booleanValue() : true;
        }
        return true;
    }

    /**
     * Dispatches a message from Archicad
     *
     * @param message the name of the message
     * @param parameters array of parameters for the message
     * @return a string acknowledgement for the task
     */
    @Override
    public String dispatch(String message, Object[] parameters) {
        // Picks one handler by the exact message name and returns that handler's acknowledgement.
        // Handlers that return nothing keep the default DONE. Registration and model-state
        // handlers answer DO&&Done or an empty string, CHECK_MODELS answers RoxContinue or
        // RoxCancel, and GETMODTIME answers an id and time list. A null message or a null
        // parameter array returns DONE without doing anything.
        String acknowledgement = "DONE";

        if (message == null || parameters == null) {
            return acknowledgement;
        }

        try {
            // Weight that this message adds to the progress bar. Element handlers return 1, and
            // geometry handlers return how many components received the geometry, which is 0 when
            // the geometry failed. Messages whose handler returns no number keep this default of
            // 1, so they advance the bar as well.
            int taskId = 1;

            if ("EXTRUSION".equals(message)) {
                taskId = importExtrusion(parameters);
            } else if ("BREP".equals(message)) {
                taskId = importBrep(parameters);
            } else if ("WALL".equals(message)) {
                taskId = importWall(parameters);
            } else if ("CURTAINWALL".equals(message)) {
                taskId = importCurtainWall(parameters);
            } else if ("DOOR".equals(message)) {
                taskId = importDoor(parameters);
            } else if ("WINDOW".equals(message)) {
                taskId = importWindow(parameters);
            } else if ("SPACE".equals(message)) {
                taskId = importSpace(parameters);
            } else if ("OBJECT".equals(message)) {
                taskId = importObject(parameters);
            } else if ("SLAB".equals(message)) {
                taskId = importSlab(parameters);
            } else if ("ROOF".equals(message)) {
                taskId = importRoof(parameters);
            } else if ("BEAM".equals(message)) {
                taskId = importBeam(parameters);
            } else if ("COLUMN".equals(message)) {
                taskId = importColumn(parameters);
            } else if ("OPENING".equals(message)) {
                taskId = importOpening(parameters);
            } else if ("STAIR".equals(message)) {
                // STAIR and FURNITURE messages share importObject. importObject picks the
                // component class from the Archicad type name carried in the parameters, not from
                // the message name.
                taskId = importObject(parameters);
            } else if ("FURNITURE".equals(message)) {
                taskId = importObject(parameters);
            } else if ("LAMP".equals(message)) {
                taskId = importLamp(parameters);
            } else if ("SHELL".equals(message) || "MORPH".equals(message)) {
                taskId = importShell(parameters);
            } else if ("SKYLIGHT".equals(message)) {
                taskId = importSkylight(parameters);
            } else if ("STOREY".equals(message)) {
                taskId = importBuildingStorey(parameters);
            } else if ("RELATIONS".equals(message)) {
                acknowledgement = importRelations(parameters);
            } else if ("LAYER".equals(message)) {
                acknowledgement = importLayer(parameters);
            } else if ("SPACEBOUNDARY".equals(message)) {
                importSpaceBoundary(parameters);
            } else if ("REGISTER".equals(message)) {
                acknowledgement = register(parameters);
            } else if ("PROPERTIES_MULTI".equals(message)) {
                showProperties(parameters);
            } else if ("CHECK_MODELS".equals(message)) {
                acknowledgement = checkModels(parameters);
            } else if ("START".equals(message)) {
                acknowledgement = importStarted(parameters);
            } else if ("ELEMENTS".equals(message)) {
                acknowledgement = startElementImport(parameters);
            } else if ("UNIDLIST".equals(message)) {
                handleUnidList(parameters);
            } else if ("END".equals(message)) {
                acknowledgement = importEnded(parameters);
            } else if ("MODEL_OPENED".equals(message)) {
                acknowledgement = modelOpened(parameters);
            } else if ("MODEL_SAVED".equals(message)) {
                acknowledgement = handleModelSaved(parameters);
            } else if ("MODEL_CLOSED".equals(message)) {
                acknowledgement = handleModelClosed(parameters);
            } else if ("MODEL_NEW".equals(message)) {
                acknowledgement = handleModelNew(parameters);
            } else if ("MODEL_QUIT".equals(message)) {
                acknowledgement = handleModelQuit(parameters);
            } else if ("GET_SELECTIONSET".equals(message)) {
                showSelectionSetInArchiCad(parameters);
            } else if ("GETMODTIME".equals(message)) {
                acknowledgement = getModificationTime(parameters);
            } else if ("EXTERNALLAYERS".equals(message)) {
                setExternalWallLayers(parameters);
            } else if ("BOOLEAN".equals(message)) {
                importBooleanOperation(parameters);
            } else if ("LANGUAGE".equals(message)) {
                logger.info("Language: {}", ((Integer) parameters[0]).intValue());
                handleLanguage(parameters);
            } else if ("IFC_PROPERTY_SET".equals(message)) {
                importIfcPropertySet(parameters);
            } else if ("DUMMY".equals(message)) {
                // Does nothing
            } else {
                logger.error("Unhandled task: {} task params: {}", message, Arrays.toString(parameters));
            }

            // A weight of 0, such as from a failed geometry import, leaves the bar unchanged.
            // Example: a geometry shared by three components adds 3 to progress and moves the
            // monitor on by one task.
            if ( taskId > 0 && progressMonitor != null) { // A progress bar is displayed => increase the progress
                progress = progress + taskId;
                progressMonitor.moveToNextTask();
                progressMonitor.setProgress(progress);
            }
        } catch (Exception ex) { // Report the error
            // Any exception from a handler is logged together with the parameters. This includes a
            // ClassCastException from a malformed parameter array. The acknowledgement chosen
            // before the failure is still returned to the caller.
            logger.error("Error with task {} and parameters: \n {}", message, Arrays.asList(parameters), ex);
        }
        return acknowledgement;
    }

    /**
     * The first parameter is the component id. The whole parameter array, with the id still in it,
     * is handed to IfcPropertiesImporter. An unknown id is logged and the message is skipped.
     */
    private void importIfcPropertySet(Object[] parameters) {
        String guid = (String) parameters[0];
        SEntity entity = getEntityMap().get(guid);
        if (entity == null) {
            logger.error("Unable to get the Entity for component guid {}", guid);
            return;
        }
        IfcPropertiesImporter importer = new IfcPropertiesImporter();
        importer.importProperties(parameters, entity);
    }

    private void handleLanguage(Object[] parameters) {
    }

    /**
     * Removes all components that are not in the given list of Unique IDs from
     * the model.
     *
     * @param parameters Parameters of task
     */
    private void handleUnidList(Object[] parameters) {
        // Parameter 0 lists every component id that still exists in Archicad. Components known
        // here but missing from the list are deleted, except space boundaries, site, building and
        // project, which this class creates itself and keeps. Afterwards the cache holds the
        // listed ids that were found plus those kept entities.
        @SuppressWarnings("unchecked")
        Vector<String> currentComponents = (Vector<String>) parameters[0];
        // The table capacity is one and a half times the list size, with a floor of 11. Example:
        // 100 ids give 150, and 4 ids give 11.
        int size = Math.max(11, (int) (1.5 * currentComponents.size()));
        Hashtable<String, SEntity> seenComponents = new Hashtable<String, SEntity>(size);
        // This is a copy of the cache, so removeEntity can remove entries from the live cache
        // while this map is being iterated.
        Map<String, SEntity> existingMap = new HashMap<String, SEntity>(getEntityMap());
        // First record seen entities
        for (String id : currentComponents) {
            SEntity entity = existingMap.get(id);
            if (entity != null) {
                seenComponents.put(id, entity);
            } else {
                logger.error("Component not found with ID: {}", id);
            }
        }
        // Remove seen components from the deletion map
        existingMap.keySet().removeAll(currentComponents);
        for(SEntity entity : existingMap.values()) {
            if (entity instanceof SSpaceBoundary
                    || entity instanceof SSite
                    || entity instanceof SBuilding
                    || entity instanceof SProject) {
                // Kept entities are stored again under the same key getEntityKey gives them, so
                // they stay reachable after the cache is replaced.
                seenComponents.put(getEntityKey(entity), entity);
            } else {
                // Delete components not in the list
                removeEntity(entity, false);
            }
        }
        // seenComponents is a Hashtable, not a HashMap, so setEntityCache copies it into the cache
        // map instead of adopting it.
        setEntityCache(seenComponents);
        // Called once after all deletions, rather than once for each removed entity.
        Java3dPlugin.getInstance().getGeometryCache().removeDeletedEntries();
    }

    /**
     * Builds a flat comma list of id and modification time pairs, with no comma after the last
     * pair. Example: entities A (100) and B (250) give A,100,B,250. The pair order follows the
     * cache's HashMap iteration, and an empty model gives an empty string.
     */
    protected String getModificationTime(Object[] parameters) {
        StringBuilder response = new StringBuilder(1024);
        for (Iterator<SEntity> iterator = getEntityMap().values().iterator(); iterator.hasNext();) {
            SEntity entity = iterator.next();
            String id = getEntityKey(entity);
            response.append(id);
            response.append(',');
            response.append(entity.getModificationTime());
            if (iterator.hasNext()) {
                response.append(',');
            }
        }

        return response.toString();
    }

    /**
     * Collects the components for the ids in parameter 0 and ignores unknown ids. When at least
     * one component is found, the component viewer is shown for the first one only.
     */
    protected void showProperties(Object[] parameters) {
        @SuppressWarnings("unchecked")
        Iterator<String> objectIds = ((Vector<String>) parameters[0]).iterator();
        List<Entity> componentsToShow = new ArrayList<Entity>();

        while (objectIds.hasNext()) {
            String objectId = objectIds.next();
            Entity entity = getEntityMap().get(objectId);

            if (entity != null) {
                componentsToShow.add(entity);
            }
        }
        Entity[] selectedComponents = componentsToShow.toArray(new Entity[0]);

        if (selectedComponents.length > 0) {
            DefaultView view = ComponentViewerPlugin.getInstance().getView();

            Application.getApplication().getPerspective().showView(view);
            ComponentViewerPlugin.getInstance().viewComponent(selectedComponents[0]);
        }
    }

    /**
     * Handles one relation per message. Parameter 0 is the relation kind, parameter 1 the relating
     * component id, and parameter 2 either a single related id or a collection of ids. An unknown
     * relating or related id logs an error, and the answer is still DONE.
     */
    private String importRelations(Object[] parameters) {
        // On the first RELATIONS message only, the element progress monitor is closed and a new
        // one is opened, sized by this message's parameter count.
        if (!relationsStarted) {
            progressMonitor.close();

            ApplicationFrame frame = Application.getApplication().getFrame();
            String progressDialogMessage = Cad3DResources.getString("IMPORTING_RELATIONS");
            progressMonitor = new TaskProgressMonitor(progressDialogMessage, parameters.length);
            progressMonitor.setProgress(0.0);
        }
        relationsStarted = true;

        String relType = (String) parameters[0];
        String component1Id = parameters[1].toString();

        Object relatedThing = parameters[2];
        Class<? extends Relation> relationClass = null;
        SEntity firstComponent = getEntityMap().get(component1Id);

        if (firstComponent == null) {
            logger.error("Error in relate {}", relType);
            logger.error("Relating Id {} doesn't exist", component1Id);
            return "DONE";
        }

        // CONNECT is matched as a prefix, so any kind that begins with it becomes a path
        // connection. FILLS and SEPARATESSPACES are compared ignoring case, and the other names
        // must match exactly.
        if (relType.startsWith("CONNECT")) {
            relationClass = SConnectsPathElements.class;
        } else if ("CONTAINS".equals(relType)) {
            relationClass = SContains.class;
        } else if ("CONTAINSREFERENCED".equals(relType)) {
            relationClass = SContainsReferenced.class;
        } else if ("VOIDS".equals(relType)) {
            relationClass = SVoids.class;
        } else if ("FILLS".equalsIgnoreCase(relType)) {
            relationClass = SFills.class;
        } else if ("SEPARATESSPACES".equalsIgnoreCase(relType)) {
            relationClass = SSeparatesSpaces.class;
        }

        if (relatedThing instanceof String) {
            SEntity component2 = getEntityMap().get(relatedThing);

            if (component2 == null) {
                logger.error("Error in relate {}", relType);
                logger.error("Related Id {} doesn't exist", relatedThing);
                return "DONE";
            }

            // ORIGO creates no relation. Instead, the related component takes the relating
            // component as its coordinate system.
            if ("ORIGO".equals(relType)) {
                component2.setCoordinateSystem(firstComponent);
            } else {
                firstComponent.relate(relationClass, component2);
            }
        } else {
            // else it's a collection of ids
            for (String targetId : (Collection<String>) relatedThing) {
                // Targets are related in collection order. The first unknown id ends the message,
                // so the targets before it stay related and those after it are not processed.
                SEntity component2 = getEntityMap().get(targetId);

                if (component2 != null) {
                    firstComponent.relate(relationClass, component2);
                } else {
                    logger.error("Error in relate {}", relType);
                    logger.error("Id {} doesn't exist", targetId);
                    return "DONE";
                }
            }
        }

        return "DONE";
    }

    /**
     * Clips the points with the half space given by the plane coefficients.
     */
    private static Point[] clipPointsWithPlane(Point[] points, double x,
            double y, double z, double d, double minX, double maxX) {
        // Turns the plane coefficients into a point and a unit normal, then clips the polygon
        // after a 90 degree rotation about X. The result is whatever clipPolygonWithHalfspace3d
        // returns.
        TransformationMatrix matrix = new TransformationMatrix();
        matrix.rotX(Math.toRadians(90));

        // (0, 0, d/z) lies on the plane x·X + y·Y + z·Z = d, so z must be non-zero. Example: x=1,
        // y=0, z=2, d=4 gives the point (0, 0, 2), and 1·0 + 0·0 + 2·2 = 4.
        Point plane2_point = new Point(0, 0, d / z);
        Vector3d plane2_normal = new Vector3d(x, y, z);

        plane2_normal.normalize();

        return clipPolygonWithHalfspace3d(points, matrix, plane2_point,
                plane2_normal);
    }

    /**
     * Clips a polygon based on a given half space.
     * @param startMatrix with which to transform the polygon before clipping
     *          - it is inversed to restore the polygon after clipping
     */
    public static Point[] clipPolygonWithHalfspace3d(Point[] points,
            TransformationMatrix startMatrix, Point halfSpaceNormalPoint, Vector3d halfspaceNormal) {
        // Finds where the polygon's edges cross the plane, using transformed copies. It then cuts
        // away everything beyond the crossing segment from an untransformed copy; the input array
        // itself is not modified. It returns the original points when fewer than two crossings are
        // found, and the two crossing points when nothing survives the cut. Otherwise it returns
        // the first remaining piece in counterclockwise order.
        Vector3d wallDirection = new Vector3d(halfspaceNormal);
        Point[] transformedPoints = new Point[points.length];
        Point[] origPoints = new Point[points.length];
        Point[] lineToPlaneIntersectionPoints = new Point[2];
        int counter = 0;

        for (int j = 0; j < points.length; j++) {
            transformedPoints[j] = new Point(points[j]); // These are transformed for clipping purposes
            origPoints[j] = new Point(points[j]); // Untransformed copies are clipped and returned
            startMatrix.transform(transformedPoints[j]); // The polygon will be transformed for clipping purposes
                                                        // according to the start matrix
        }

        // Each edge runs from point j-1 to point j. A closed polygon that repeats its first point
        // at the end therefore has every side tested once. Example: a five-point closed rectangle
        // gives four edges.
        for (int j = 1; j < transformedPoints.length; j++) {
            Point intersectionPoint = GeomUtils.linePlaneIntersect3d(
                    halfSpaceNormalPoint, wallDirection, transformedPoints[j],
                    transformedPoints[j - 1]);

            if (intersectionPoint != null) {
                // The first intersection goes to index 0, later ones overwrite index 1
                lineToPlaneIntersectionPoints[counter] = intersectionPoint;

                if (counter == 0) {
                    counter++;
                }
            }
        }

        if (counter == 0) { // The polygon does not intersect the clipping plane
            return origPoints;
        }

        // Only this copy is inverted; the caller's startMatrix stays as it was.
        TransformationMatrix backToOriginalMatrix = new TransformationMatrix(startMatrix);

        if (lineToPlaneIntersectionPoints[0] != null
                && lineToPlaneIntersectionPoints[1] != null) {
            // The normal and both crossing points are taken back to the untransformed frame. The
            // crossing points are changed in place, so the pair returned when nothing survives is
            // untransformed as well.
            backToOriginalMatrix.invert();
            backToOriginalMatrix.transform(wallDirection);
            backToOriginalMatrix.transform(lineToPlaneIntersectionPoints[0]);
            backToOriginalMatrix.transform(lineToPlaneIntersectionPoints[1]);
            // Setting z to zero builds the cut-away rectangle in the horizontal plane. Scaling by
            // 1e8 makes it reach far beyond the polygon.
            wallDirection.z = 0; // Keep the normal horizontal
            wallDirection.scale(1e8);

            // A large rectangle covering the far side of the clipping plane
            Point[] rectanglePoints = new Point[5];
            // The corners are both crossing points pushed 1e8 along the normal, then the crossing
            // points themselves, closed by repeating the first corner. Example: crossings (0,0)
            // and (0,3) with normal (1,0) give (1e8,0), (1e8,3), (0,3), (0,0) and (1e8,0).
            rectanglePoints[0] = new Point(lineToPlaneIntersectionPoints[0]);
            rectanglePoints[0].add(wallDirection);
            rectanglePoints[1] = new Point(lineToPlaneIntersectionPoints[1]);
            rectanglePoints[1].add(wallDirection);
            rectanglePoints[2] = lineToPlaneIntersectionPoints[1];
            rectanglePoints[3] = lineToPlaneIntersectionPoints[0];
            rectanglePoints[4] = rectanglePoints[0];
            Point[][] clippedPolyline = Polyline.subtract(origPoints, rectanglePoints);

            if (clippedPolyline.length == 0) { // Nothing remains after clipping
                return lineToPlaneIntersectionPoints;
            } else { // some part of the polygon is still remaining
                // Only the first remaining piece is kept; any other pieces left by the subtraction
                // are dropped.
                // Subtraction can modify direction, the counterclockwise orientation is essential
                Point[] finalPointList = Polyline.toCounterclockwise(clippedPolyline[0]);

                return finalPointList;
            }
        }

        return origPoints;
    }

    /**
     * Applies the halfspaces in list order, each clip working on the previous result. Each entry
     * must hold eight Doubles: the plane's x, y, z and d, then minX, minY, maxX and maxY.
     */
    private Point[] clipPointsWithHalfspaces(Point[] points, List<List> halfspaces) {
        Iterator<List> halfspacesIterator = halfspaces.iterator();

        while (halfspacesIterator.hasNext()) {
            List subParameters = halfspacesIterator.next();
            int index = 0;
            double x = ((Double) subParameters.get(index++)).doubleValue();
            double y = ((Double) subParameters.get(index++)).doubleValue();
            double z = ((Double) subParameters.get(index++)).doubleValue();
            double d = ((Double) subParameters.get(index++)).doubleValue();
            double minX = ((Double) subParameters.get(index++)).doubleValue();
            double minY = ((Double) subParameters.get(index++)).doubleValue();
            double maxX = ((Double) subParameters.get(index++)).doubleValue();
            double maxY = ((Double) subParameters.get(index++)).doubleValue();
            
            Point[] array = clipPointsWithPlane(points, x, y, z, d, minX, maxX);

            if (array != null) {
                points = array;
            }
        }

        return points;
    }

    /**
     * Parameter 0 is the space id and parameter 1 a list of boundary entries. Each entry holds a
     * wall id, minX, maxX, minY, maxY, a Boolean, a Double, start halfspaces and end halfspaces.
     * Each entry becomes a rectangle whose clipped area is added to its wall's total. Every wall
     * then gets one SSpaceBoundary related to that wall and to the space.
     */
    protected void importSpaceBoundary(Object[] parameters) {
        int index = 0;
        String spaceId = (String) parameters[index++];
        @SuppressWarnings("unchecked")
        List<List> spaceBoundaryList =
            (List<List>) parameters[index++]; // List of sublist, each sublist is a space boundary

        // The space may be missing from the cache. The boundaries are then still created, but they
        // are not related to any space.
        SSpace space = (SSpace) getEntityMap().get(spaceId);
        HashMap<String, Double> spaceBoundaryAreas = new HashMap<String, Double>(spaceBoundaryList.size()); // Maps wall id to area value

        for (Iterator<List> iterator = spaceBoundaryList.iterator(); iterator.hasNext();) {
            List subList = iterator.next();
            Object[] subParameters = subList.toArray();
            int subIndex = 0;
            String wallId = (String) subParameters[subIndex++];
            double minX = ((Double) subParameters[subIndex++]).doubleValue();
            double maxX = ((Double) subParameters[subIndex++]).doubleValue();
            double minY = ((Double) subParameters[subIndex++]).doubleValue();
            double maxY = ((Double) subParameters[subIndex++]).doubleValue();
            boolean leftRightFace = ((Boolean) subParameters[subIndex++]).booleanValue(); // Not used
            double endOffset = ((Double) subParameters[subIndex++]).doubleValue(); // Not used
            List startHalfspaces = (List) subParameters[subIndex++];
            List endHalfspaces = (List) subParameters[subIndex++];

            // The rectangle lies in the XY plane and is closed, with point 4 repeating point 0.
            // This lets the edge loop in clipPolygonWithHalfspace3d also test the side from the
            // last corner back to the first.
            scratchPoints[0] = new Point(minX, minY, 0);
            scratchPoints[1] = new Point(maxX, minY, 0);
            scratchPoints[2] = new Point(maxX, maxY, 0);
            scratchPoints[3] = new Point(minX, maxY, 0);
            scratchPoints[4] = new Point(minX, minY, 0);

            Point[] processedArray = scratchPoints;

            // Start cuts are applied before end cuts. With no cuts at all, the buffer itself is
            // measured.
            if (startHalfspaces.size() > 0) { // Clipping might be needed
                processedArray = clipPointsWithHalfspaces(processedArray, startHalfspaces);
            }

            if (endHalfspaces.size() > 0) { // Clipping might be needed
                processedArray = clipPointsWithHalfspaces(processedArray, endHalfspaces);
            }

            double area = GeomUtils2D.polygonArea(processedArray);
            Double existingArea = spaceBoundaryAreas.get(wallId);

            // Several entries for the same wall add up. Example: pieces of 4.0 and 6.0 for wall W1
            // give one boundary with an area of 10.0.
            if (existingArea != null) { // This wall was found in a previous iteration
                area = area + existingArea.doubleValue();
            }

            spaceBoundaryAreas.put(wallId, new Double(area));
        }

        for (Iterator<String> iterator = spaceBoundaryAreas.keySet().iterator(); iterator.hasNext();) {
            String wallId = iterator.next();
            // The boundary id is built from the wall and space ids, so a repeated import looks up
            // and resets the same boundary. Example: wall A1 and space R7 give SBWA1SR7.
            String boundaryId = "SBW" + wallId + "S" + spaceId;
            SSpaceBoundary spaceBoundary = (SSpaceBoundary) getComponentInstance(
                    SSpaceBoundary.class, boundaryId, boundaryId);
            SWall wall = (SWall) getEntityMap().get(wallId);
            Double area = spaceBoundaryAreas.get(wallId);

            spaceBoundary.setUniqueId(boundaryId);
            // The summed area replaces any earlier value on a reused boundary.
            spaceBoundary.getAreaProperty().setValue(area, true);

            // The wall and the space are each related only when they are found in the cache.
            if (wall != null) {
                wall.relate(SProvides.class, spaceBoundary, true);
            }
            if (space != null) {
                space.relate(SBoundedBy.class, spaceBoundary, true);
            }
        }
    }

    /**
     * Parameter 0 is the id of the component whose geometry is modified, and parameter 1 a flat
     * list of triples: modifier id, operation name and a Long. Each triple with a known operation
     * and a modifier that has solid geometry wraps the current result in a new CSGSolid. The
     * operations therefore nest in list order, with the first one innermost.
     */
    protected void importBooleanOperation(Object[] parameters) {
        int index = 0;
        String guid = (String)parameters[index++];
        Vector operationList = (Vector)parameters[index++];

        SEntity operationComponent = getEntityMap().get(guid);

        if (operationComponent != null) {
            TransformationMatrix solidTr = operationComponent.getGlobalTransformation();
            TransformationMatrix inverseTr = new TransformationMatrix(solidTr);
            inverseTr.invert();

            GEntity parentSolid = operationComponent.getGeometry();

            if (parentSolid instanceof ISolid) {
                GEntity result = parentSolid;

                int listIndex = 0;

                // The bound of size - 2 stops before an incomplete triple. Example: a list of 7
                // items processes indices 0 and 3 and ignores the seventh item.
                while (listIndex < (operationList.size() - 2)) {
                    String mGuid = (String)operationList.get(listIndex++);
                    String mOperation = (String)operationList.get(listIndex++);
                    Long mIndex = (Long)operationList.get(listIndex++);

                    CsgOperationEnum operation = CsgOperationEnum.getOperation(mOperation);
                    SEntity modifierComponent = getEntityMap().get(mGuid);
                    GEntity childSolid  = modifierComponent != null ? modifierComponent.getGeometry() : null;

                    if (childSolid instanceof ISolid && operation != null) {
                        TransformationMatrix modifierTr = new TransformationMatrix(
                                modifierComponent.getGlobalTransformation());
                        // The modifier's placement is expressed relative to the modified
                        // component, by multiplying the inverse of the component's global
                        // transformation with the modifier's global transformation.
                        modifierTr.mul(inverseTr, modifierTr);

                        // The modifier's geometry is wrapped, not moved. Both the wrapper and the
                        // current result are detached from their parents before they go under the
                        // CSG node.
                        MappedGeometry mapped1 = new MappedGeometry(operationComponent, childSolid, getGeometryCache());
                        mapped1.setParent(null);
                        result.setParent(null);

                        CSGSolid csgSolid = new CSGSolid(getGeometryCache());
                        csgSolid.setOperation(operation);
                        csgSolid.setChild1(result);
                        csgSolid.setChild2(mapped1);
                        csgSolid.setChild2Transformation(modifierTr);
                        result = csgSolid;
                    }
                }

                // The component's geometry changes only when at least one operation was applied.
                // The new tree gets the component's coordinate system as its origin, joins the
                // model, and replaces the component's old SHasGeometry relations.
                if (result != parentSolid) {
                    result.getOriginProperty().setValue(operationComponent.getCoordinateSystem(), true);
                    getModel().add(result);
                    SortedSet relatedEntitySet = operationComponent.getRelated(SHasGeometry.class, true);
                    operationComponent.unrelate(SHasGeometry.class, relatedEntitySet);
                    operationComponent.setGeometry(result);
                }
            }
        }

    }

    private String startElementImport(Object[] parameters) {
        // parameter determines the number of elements for the task progress indicator bar
        int numberOfElements = 2 * ((Integer) parameters[0]).intValue();
        progress = 0;

        // Start a process indicator dialog in the front
        ApplicationFrame frame = Application.getApplication().getFrame();
        String progressDialogMessage = Cad3DResources.getString("IMPORTING");
        progressMonitor = new TaskProgressMonitor(progressDialogMessage, numberOfElements);

        return "";
    }

    private String checkModels(Object[] parameters) {
        String firstModel = (String) parameters[0];
        String secondModel = (String) parameters[1];
        // The answer is RoxContinue~ or RoxCancel~, depending on the plugin's check of the two
        // model names. It is followed by the canonical path of the current model file, or by
        // nothing when there is no file. A path that cannot be resolved is printed to standard
        // error and left out.
        String answer = archicadPlugin.checkModels(firstModel, secondModel) ? "RoxContinue~" : "RoxCancel~";

        File file = ProductModelHandlingPlugin.getInstance().getFile(
            ProductModelHandlingPlugin.getInstance().getCurrentModel());

        try {
            answer = answer + ((file != null) ? file.getCanonicalPath() : "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Resets registration, model and key state so that a later REGISTER starts over, then tells
     * listeners that Archicad has quit.
     */
    private String handleModelQuit(Object[] parameters) {
        setStatus(NOT_STARTED);
        cadRegistered = false;
        modelOpened = false;
        keyTable.clear();
        setExternalFile(null);
        sendStateChangeEvent(CadPluginStateEventTypes.CAD_QUIT, parameters);

        return "";
    }

    /**
     * Only marks a model as open and forwards the event; no model state is reset.
     */
    private String handleModelNew(Object[] parameters) {
        modelOpened = true;
        sendStateChangeEvent(CadPluginStateEventTypes.MODEL_NEW, parameters);
        return "";
    }

    /**
     * Sets the status back to NOT_STARTED and clears the key table, but keeps the registration,
     * unlike handleModelQuit.
     */
    private String handleModelClosed(Object[] parameters) {
        setStatus(NOT_STARTED);
        sendStateChangeEvent(CadPluginStateEventTypes.MODEL_CLOSED, parameters);
        keyTable.clear();
        return "DO&&Done";
    }

    private String handleModelSaved(Object[] parameters) {
        // The first parameter is passed to removeEntityKey before listeners are told about the
        // save.
        removeEntityKey((String) parameters[0]);
        sendStateChangeEvent(CadPluginStateEventTypes.MODEL_SAVED, parameters);
        return "DO&&Done";
    }

    /**
     * Parameter 1 is the add-on version, which is parsed as a double. Example: "22.5" becomes
     * 22.5. The registered flag and status are set before parsing. A version that
     * Double.parseDouble rejects therefore leaves them set, the exception is logged by dispatch,
     * and no CAD_REGISTERED event is fired.
     */
    protected String register(Object[] parameters) {
        cadRegistered = true;
        setStatus(STARTED);

        String apVersion = parameters[1].toString();
        logger.info("APX version: {}", apVersion);

        messageReceiver.setApxVersion(apVersion);
        setLinkVersion(Double.parseDouble(apVersion));
        // Makes this instance the plugin's active interface before listeners hear about the
        // registration.
        archicadPlugin.setActiveInterface(this);
        sendStateChangeEvent(CadPluginStateEventTypes.CAD_REGISTERED, parameters);

        return "DO&&Done";
    }

    /**
     * Wraps the event type and parameters in an event sourced from this interface and fires it
     * through the Archicad plugin.
     */
    protected void sendStateChangeEvent(CadPluginStateEventTypes type, Object[] params) {
        archicadPlugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this,
            archicadPlugin, type, params));
    }

    public SModel prepareModelForImport(File file) {
        // After the base preparation, a model without an SProject gets a project, a site and a
        // building. Each uses its own toString as its unique id, and they are chained by
        // containment. The model is then named as an ArchiCAD architecture model. A model that
        // already has a project is returned unchanged.
        SModel model = super.prepareModelForImport(file);
        Map<String, SEntity> entityMap = getEntityMap();

        // Retrieve or create a SProject and SBuilding
        SProject project = model.find(SProject.class);

        if (project == null) {
            project = model.create(SProject.class);
            project.setUniqueId(project.toString());

            SSite site = model.create(SSite.class);
            site.setUniqueId(site.toString());

            SBuilding building = model.create(SBuilding.class);
            building.setUniqueId(building.toString());

            project.relate(SContains.class, site, true);
            site.relate(SContains.class, building, true);

            // set Application name
            model.setApplicationName("ArchiCAD");
            model.setDomain(BuildingIndustryDomains.ARCHITECTURE);
        }

        return model;
    }

    protected String importStarted(Object[] parameters) {
        // If there is no model yet, the imported model is a fresh one
        freshModel = !ProductModelHandlingPlugin.getInstance().isModel();

        // Set up the model for the import
        prepareModelForImport(new File((String) parameters[1]));
        // Mark the plugin busy while the import is running
        archicadPlugin.setBusy(true);
        // Tell listeners
        sendStateChangeEvent(CadPluginStateEventTypes.IMPORT_STARTED, parameters);

        // Switch to the layout containing the 3D view
        String threeDViewId = Java3dPlugin.getInstance().getThreeDView().getUniqueId();
        // Parameter 1 is the model file path, and freshModel is read before prepareModelForImport
        // can create a model. After listeners are told and the 3D layout is shown, the type-source
        // map that the previous importEnded stored on the model is compared with the plugin's
        // current map.
        Application.getApplication().getPerspective().getPerspectivePanel()
        .switchToLayoutContainingView(threeDViewId, false);

        HashMap<Class<?>, Boolean> oldTypeMap = getModel().getTypeSourceMap();

        typeSourceMap = ((ArchicadPlugin) Application.getApplication().getPlugin(ArchicadPlugin.class)).getTypeSourceMap();

        // oldValue is read from the plugin's current map and newValue from the map stored at the
        // last import. When no map was stored, nothing is compared.
        if (oldTypeMap != null) {
            for (Class<?> typeClass : typeSourceMap.keySet()) {
                Object oldValue = typeSourceMap.get(typeClass);
                Object newValue = oldTypeMap.get(typeClass);

                // A class is skipped only when both values are the same object, which includes
                // both being null. Any other pair, such as a class missing from the stored map,
                // sets modification time -1 on every entity of that class.
                if ((oldValue == null || newValue == null || oldValue.equals(newValue)) && oldValue == newValue) {
                    continue;
                }
                
                for (Enumeration<?> entities = getModel().getEntities(typeClass); entities.hasMoreElements();) {
                    SEntity entity = (SEntity) entities.nextElement();
                    entity.setModificationTime(-1L);
                }
            }
        }

        return "DO&&Done";
    }

    protected String importEnded(Object[] parameters) {
        // Closes the progress monitor, so an import must have sent ELEMENTS first. The cache is
        // dropped here and rebuilt from the model on the next lookup. Unbounded boundaries are
        // removed after importEnd has run. The IMPORT_ENDED event carries the model in a
        // one-element list as its second parameter, and the current type-source map is stored for
        // the next importStarted.
        progressMonitor.close();
        progressMonitor = null;
        getModel().importEnd(getGeometryCache(), false);
        entityCache = null;
        removeUnboundedBoundaries();

        // The plugin is no longer busy when the import is done
        archicadPlugin.setBusy(false);
        // Tell listeners
        List<Object> models = new ArrayList<Object>(1);
        models.add(getModel());
        CadPluginStateChangedEvent event = new CadPluginStateChangedEvent(this,
                archicadPlugin, CadPluginStateEventTypes.IMPORT_ENDED, new Object[] { null, models } );

        event.setIsFreshModel(freshModel);
        archicadPlugin.firePlugInStateChangedEvent(event);

        // Store the type-source mapping for comparison in the next import
        getModel().setTypeSourceMap(typeSourceMap);

        return "DO&&Done";
    }

    /**
     * Removes a space boundary when it lacks either of its two relations. Boundaries are collected
     * first and deleted afterwards, so the model is not changed while its entities are being
     * enumerated.
     */
    private void removeUnboundedBoundaries() {
        // Space boundaries missing the relation to a space or to an element will be deleted
        ArrayList<SSpaceBoundary> toRemove = new ArrayList<SSpaceBoundary>();
        for (Enumeration<SSpaceBoundary> boundaries = getModel().getEntities(SSpaceBoundary.class); boundaries.hasMoreElements();) {
            SSpaceBoundary boundary = boundaries.nextElement();
            boolean noProvidedThing = boundary.getRelated(SProvides.class, false).isEmpty();
            boolean noContainedThing = boundary.getRelated(SBoundedBy.class, false).isEmpty();
            if (noProvidedThing || noContainedThing) {
                toRemove.add(boundary);
            }
        }
        for (SEntity removeEntity : toRemove) {
            removeEntity(removeEntity, false);
        }
    }

    /**
     * Without a loaded model only the flag is set; no key is removed and no event is fired.
     */
    protected String modelOpened(Object[] parameters) {
        modelOpened = true;

        if (getModel() != null) {
            removeEntityKey((String) parameters[0]);
            sendStateChangeEvent(CadPluginStateEventTypes.MODEL_OPENED, parameters);
        }

        return "DO&&Done";
    }

    /**
     * Tries to find existing geometry instance to be used. If a new one
     * must be created, creates it and replaces the old one if necessary.
     */
    @SneakyThrows
    protected GEntity getGeometryInstance(String guid,
        Class preferredClass) {
        // Returns null when the component id is unknown. The old geometry is kept when it is an
        // instance of the preferred class and resetEntity then returns false; resetEntity is not
        // called at all otherwise. Kept geometry loses every halfspace that cuts it, so
        // importGables can attach fresh ones. Any other case builds a new instance through the
        // preferred class's constructor that takes a GeometryCacheProxy, and @SneakyThrows lets
        // reflective exceptions pass unchecked.
        SEntity component = getEntityMap().get(guid);
        if (component == null) {
            return null;
        }

        GEntity result = component.getGeometry();
        boolean reuse = result != null && preferredClass.isInstance(result);
        if (reuse && !resetEntity(result)) {
            // Reuse the old geometry after removing its halfspaces
            Iterable<Halfspace> halfspaces = result.getRelated(
                Cuts.class, false, Halfspace.class);
            for (Iterator<Halfspace> it = halfspaces.iterator(); it.hasNext();) {
                Halfspace halfspace = it.next();
                halfspace.delete();
            }
        } else {
            // Otherwise a fresh geometry of the preferred class is created and becomes the
            // component's geometry. It takes the import's geometry cache in its constructor.
            result = (GEntity) preferredClass.getConstructor(GeometryCacheProxy.class).newInstance(getGeometryCache());
            getModel().add(result);
            component.setGeometry(result);
        }
        return result;
    }

    /**
     * The parameters are route points, profile loops (the outer loop first, then holes), gable
     * definitions, and alternating component id and transformation entries. The extrusion is taken
     * from the first id. It receives the route, a profile rotated by the last route point's
     * direction, and the gable cuts, and is then handed out by importGeometries.
     */
    protected int importExtrusion(Object[] parameters) {
        int index = 0;
        Vector route3DVector = (Vector) parameters[index++];
        Vector profileVector = (Vector) parameters[index++];
        Vector gableVector = (Vector) parameters[index++];
        Vector idMatrixVector = (Vector) parameters[index++];

        Extrusion extrusion = null;

        if (route3DVector.size() < 2 && profileVector.size() < 1 &&
                idMatrixVector.size() < 2 && idMatrixVector.size() % 2 != 0) {
            logger.error("Import extrusion failed: Wrong parameters");
            logger.error("Route size: {}", route3DVector.size() );
            logger.error("Contours size: {}", profileVector.size() );
            logger.error("Id & Matrix size: {}", idMatrixVector.size() );
        } else {
            String shellId = (String) idMatrixVector.get(0);
            extrusion = (Extrusion) getGeometryInstance(shellId, Extrusion.class);
            extrusion.getRouteProperty().setValue(route3DVector, true);
            Vector pointVector = (Vector) profileVector.firstElement();
            // Loops are closed with a 0.001 tolerance. An outer loop with fewer than four points
            // after closing is rejected: the listed components are removed through
            // importGeometries with a null geometry, and the task weight is 0.
            GeomUtils.toClosedPolygon(pointVector, 0.001d);

            if (pointVector.size() < 4) {
                logger.error("Import extrusion failed: Wrong parameters");
                logger.error("Profile size: {}", pointVector.size() );
                importGeometries(null, idMatrixVector);
                return 0;
            } else {
                // Rotate the profile by the rotation computed from the last route point
                Transform3D rotation = computeRotation((Point) route3DVector.get(route3DVector.size() - 1));
                transformPoints(pointVector, rotation);
                List<Point[]> holes = Collections.emptyList();

                // Holes are every profile loop after the first. A hole with three points or fewer
                // after closing is dropped, and the kept holes get the same rotation as the outer
                // loop.
                if (profileVector.size() > 1) {
                    holes = new ArrayList<Point[]>(profileVector.size() - 1);
                    Iterator<?> iterator = profileVector.iterator();
                    iterator.next(); // skip the outer loop
                    while (iterator.hasNext()) {
                        Vector holeVector = (Vector) iterator.next();
                        GeomUtils.toClosedPolygon(holeVector, 0.001d);
                        if (holeVector.size() > 2) {
                            transformPoints(holeVector, rotation);
                            holes.add((Point[]) holeVector.toArray(new Point[holeVector.size()]));
                        }
                    }
                }

                // The outer loop and the holes form one arbitrary profile with an empty name.
                Profile profile = getProfileFactory().createArbitraryProfile("", null,
                        (Point[]) pointVector.toArray(new Point[pointVector.size()]),
                        holes.toArray(new Point[holes.size()][]));
                extrusion.getProfileProperty().setValue(profile);
                importGables(extrusion, gableVector);
            }
        }
        // This call is also reached when the parameter check above fails, with extrusion still
        // null, so those components are removed.
        return importGeometries(extrusion, idMatrixVector);
    }

    /** Transform all points in the collection with the given matrix. */
    private void transformPoints(Collection<Point> pointCollection, Transform3D transform) {
        // A null transform, which computeRotation returns when no turn is needed, leaves the
        // points unchanged. Otherwise each point is transformed in place.
        if (transform != null) {
            for (Point p : pointCollection) {
                transform.transform(p);
            }
        }
    }

    /**
     * Shared +Z direction used by computeRotation; it is only read.
     */
    private final static Vector3d upVector = new Vector3d(0D, 0D, 1D);

    /** Computes the rotation that turns the given direction onto the up vector, or null if none is needed */
    private Transform3D computeRotation(Point dirVector) {
        // The rotation is about the axis up × direction, by minus the angle between them. Example:
        // direction (1,0,0) gives an angle of π/2 and the axis (0,1,0), and rotating (1,0,0) by
        // -π/2 about Y yields (0,0,1).
        Vector3d v = new Vector3d(dirVector.x, dirVector.y, dirVector.z);
        double angle = upVector.angle(v);
        if (angle > 1e-5d) { // rotate only if the angle is not negligible
            Vector3d axis = new Vector3d();
            axis.cross(upVector, v);
            axis.normalize();
            // A direction pointing straight down has a zero cross product with up. Normalizing it
            // gives NaN, so null is returned and no rotation is applied.
            if (!Double.isNaN(axis.x)) { // rotation makes sense
                AxisAngle4d rotateTowardsUp = new AxisAngle4d(axis, -angle);
                Transform3D rotate = new Transform3D();
                rotate.set(rotateTowardsUp);
                return rotate;
            }
        }
        return null;
    }

    /**
     * The parameters are coordinates, strips, contours and alternating id and transformation
     * entries. The three geometry vectors are passed to setPolygons as received; this method only
     * checks their sizes.
     */
    protected int importBrep(Object[] parameters) {
        int index = 0;
        Vector coordinateVector = (Vector) parameters[index++];
        Vector stripVector = (Vector) parameters[index++];
        Vector contourVector = (Vector) parameters[index++];

        Vector idMatrixVector = (Vector) parameters[index++];
        BoundaryRepresentation brep = null;

        // The check requires at least three coordinates, one strip, one contour, and a non-empty,
        // even-length id/matrix list. Example: sizes 8, 2, 2 and 4 pass, while an id list of 3
        // fails.
        if (coordinateVector.size() < 3 || stripVector.size() < 1 ||
                contourVector.size() < 1 || idMatrixVector.size() < 2 ||
                idMatrixVector.size() % 2 != 0) {
            logger.error("Import brep failed: Wrong parameters");
            logger.error("Coordinates size: {}", coordinateVector.size() );
            logger.error("Strips size: {}", stripVector.size() );
            logger.error("Contours size: {}", contourVector.size() );
            logger.error("Id & Matrix size: {}", idMatrixVector.size() );
            if (idMatrixVector.size() > 0) {
                logger.error("ID of the failed Component: {}", idMatrixVector.get(0) );
            }
        } else {
            String shellId = (String) idMatrixVector.get(0);
            brep = (BoundaryRepresentation) getGeometryInstance(shellId, BoundaryRepresentation.class);
            if (brep != null) {
                brep.setPolygons(coordinateVector, stripVector, contourVector);
            } else {
                logger.error("Import brep failed: Parent component not found. ID: {}", shellId);
            }
        }
        // With brep still null, importGeometries removes the listed components and returns 0.
        return importGeometries(brep, idMatrixVector);
    }

    /**
     * Adds one cutting halfspace for each gable entry of exactly eight Doubles: plane a, b, c and
     * d, then gable start, gable end and a horizontal direction. Entries of any other length are
     * skipped. When start and end differ by more than 0.01, the halfspace is limited to a wide
     * strip along the direction.
     */
    @SuppressWarnings("unchecked")
    protected void importGables(GEntity result, Vector gableVector) {
        for (Vector currentGable : (List<Vector>)gableVector) {
            Halfspace halfspace;

            if (currentGable.size() == 8) {
                Iterator<Double> iterator = currentGable.iterator();

                double a = iterator.next();
                double b = iterator.next();
                double c = iterator.next();
                double d = iterator.next();
                double gableStart = iterator.next();
                double gableEnd = iterator.next();
                double gableAngleX = iterator.next();
                double gableAngleY = iterator.next();

                Point[] bounds = null;
                double lengthOfArea = gableEnd - gableStart;

                if (Math.abs(lengthOfArea) > 0.01d) { // There is a gable
                    Vector3d planeStartPoint = new Vector3d(gableAngleX, gableAngleY, 0);
                    Vector3d planeDir = new Vector3d(gableAngleX, gableAngleY, 0);
                    Vector3d planeHorizontalNormal = new Vector3d();
                    // The sideways axis is direction × +Z, scaled to 50000. Example: direction
                    // (1,0), start 2 and end 5 give the sideways vector (0,-50000,0) and the
                    // corners (2,50000), (5,50000), (5,-50000) and (2,-50000), closed by repeating
                    // the first corner.
                    planeHorizontalNormal.cross(planeDir, new Vector3d(0, 0, 1));

                    planeStartPoint.scale(gableStart);
                    planeDir.scale(lengthOfArea);
                    planeHorizontalNormal.scale(50000);

                    Point p1 = new Point(planeStartPoint);
                    p1.sub(planeHorizontalNormal);
                    Point p2 = new Point(planeStartPoint);
                    p2.sub(planeHorizontalNormal);
                    p2.add(planeDir);
                    Point p3 = new Point(planeStartPoint);
                    p3.add(planeHorizontalNormal);
                    p3.add(planeDir);
                    Point p4 = new Point(planeStartPoint);
                    p4.add(planeHorizontalNormal);
                    
                    bounds = new Point[] {p1, p2, p3, p4, p1};
                }

                // The plain halfspace is built first so that its normal, point and transformation
                // can seed the bounded version.
                halfspace = new Halfspace(a, b, c, d, getGeometryCache());
                if (bounds != null) { // Gable is defined
                    halfspace = new BoundedHalfspace(halfspace.getNormal(), halfspace.getPoint(),
                        halfspace.getTransformation(), bounds, getGeometryCache());
                }

                getModel().add(halfspace);
                // Each halfspace joins the model and cuts the given geometry.
                halfspace.relate(Cuts.class, result, true);
            }
        }
    }
    
    /**
     * Walks the list as id and transformation pairs. Each known component takes its transformation
     * as its coordinate system. The first known component owns the geometry, whose origin follows
     * that component's coordinate system, and later known components get it through shareGeometry.
     * Unknown ids are skipped. With no geometry, each known component is removed together with its
     * unique id. Returns how many known components received the geometry; example: three pairs
     * with one unknown id return 2.
     */
    protected int importGeometries(GEntity result, Vector idMatrixVector) {
        // Set GEntity to all the IDs
        int counter = 0;
        boolean toImporter = true;
        List<SEntity> newItems = null;

        Iterator iterator = idMatrixVector.iterator();

        while (iterator.hasNext()) {
            String componentId = (String) iterator.next();
            TransformationMatrix matrix =
                    (TransformationMatrix) iterator.next();
            SEntity component = getEntityMap().get(componentId);

            if (result != null) {
                if (component != null) {
                    counter++;
                    component.setCoordinateSystem(matrix);

                    if (toImporter) {
                        // Set the geometry of the first component
                        component.setGeometry(result);
                        result.getOriginProperty().setValue(component.getCoordinateSystem(), true);
                        getModel().add(result);
                        toImporter = false;
                    } else {
                        if (newItems == null) {
                            // Sized for every pair except the owner. Example: 8 entries are 4
                            // pairs, giving capacity 3.
                            newItems = new ArrayList<SEntity>(idMatrixVector.size() / 2 - 1);
                        }
                        newItems.add(component);
                    }
                }
            } else if (component != null) { // No geometry was imported: remove the component
                removeEntity(component, true);
            }
        }

        if (newItems != null && result != null) {
            shareGeometry(result, newItems);
        }

        return counter;
    }

    /**
     * The parameters are id, level number, name and bottom elevation. The storey is found or
     * created under the id as received, while element handlers pass BS-prefixed storey ids to
     * relateToBuildingStorey. The storey is contained in the building when one exists.
     */
    protected int importBuildingStorey(Object[] parameters) {
        int index = 0;
        String guid = (String) parameters[index++];
        Integer level = (Integer) parameters[index++];
        String name = (String) parameters[index++];
        Double elevation = (Double) parameters[index++];

        SBuildingStorey component = (SBuildingStorey) getEntityMap().get(guid);
        if (component == null) {
            component = (SBuildingStorey) getComponentInstance(SBuildingStorey.class, guid, guid);
        }
        component.setUniqueId(guid);

        component.getNumberProperty().setValue(level, true);
        // The index is copied from the number property after that property is set, so both hold
        // the same level.
        component.getIndex().setValue(component.getNumberProperty().getIntValue(), true);

        component.getNameProperty().setValue(name, true);
        component.getBottomElevationProperty().setValue(elevation, true);

        Entity parent = getModel().find(SBuilding.class);
        if (parent != null && SContains.class != null) {
            parent.relate(SContains.class, component);
        }

        // The storey's coordinate system is translated up by its elevation. Example: an elevation
        // of 3.0 puts its origin at (0, 0, 3.0).
        TransformationMatrix matrix = new TransformationMatrix();
        matrix.setLocation(0, 0, component.getBottomElevationProperty().getDoubleValue());
        component.setCoordinateSystem(matrix);

        return 1; // Associated with a progress bar
    }

    /**
     * The parameters are a layer name and a list of component ids. The layer with that name is
     * reused, or created when none exists. For each known component, its own geometry, the
     * geometries of openings voiding it, and those of elements filling the openings are all moved
     * into the layer.
     */
    protected String importLayer(Object[] parameters) {
        int index = 0;
        final String layerName = (String) parameters[index++];
        Vector layerComponents = (Vector) parameters[index++];

        String gid = null;
        Layer newLayer = null;

        EntityFilterInterface layerFilter = new PropertyValueEqualsFilter("name", layerName, false);

        // Create a layer by looking for a correct name
        Enumeration<Layer> layers = getModel().getEntities(Layer.class, layerFilter);
        if (layers.hasMoreElements()) { // The layer was found
            newLayer = layers.nextElement();
        }

        if (newLayer == null) {
            newLayer = getModel().create(Layer.class);
            newLayer.getNameProperty().setValue(layerName);
        }

        Iterator<String> iterator = layerComponents.iterator();

        while (iterator.hasNext()) {
            String entityId = iterator.next();
            Entity entity = getEntityMap().get(entityId);

            if (entity == null) {
                continue;
            }

            GEntity entityGeometry = ((SEntity) entity).getGeometry();
            List<GEntity> geomList = new ArrayList<GEntity>();

            if (entityGeometry != null) {
                geomList.add(entityGeometry);
            }

            // Openings voiding the entity and the elements filling them go to the same layer
            Iterator<SEntity> relatedVoids = entity.getRelated(SVoids.class, false, SEntity.class).iterator();
            while (relatedVoids.hasNext()) {
                SEntity voiding = relatedVoids.next();
                if (!(voiding instanceof SOpening)) {
                    continue;
                }
                SOpening opening = (SOpening) voiding;
                GEntity openingGeometry = opening.getGeometry();
                if (openingGeometry != null) {
                    geomList.add(openingGeometry);
                }
                // fills are often empty (there is no doors or windows)
                SortedSet<SEntity> relatedEntities = opening.getRelated(SFills.class, false);
                if (relatedEntities.size() != 0) {
                    Iterator<SEntity> iterate = relatedEntities.iterator();
                    while (iterate.hasNext()) {
                        SEntity filling = iterate.next();
                        GEntity fillingGeometry = filling.getGeometry();
                        // A filling whose geometry is the opening's own geometry is not added a
                        // second time.
                        if (fillingGeometry != null && fillingGeometry != openingGeometry) {
                            geomList.add(fillingGeometry);
                        }
                    }
                }
            }

            for (Iterator<GEntity> counter = geomList.iterator(); counter.hasNext();) {
                GEntity item = counter.next();
                SortedSet<Layer> relatedEntities = item.getRelated(Groups.class, false, Layer.class);

                // Only the first related layer is compared and replaced. Example: a geometry in
                // layer L1 that is imported for L2 is unrelated from L1 and grouped in L2, while a
                // geometry already in L2 is left alone.
                if (relatedEntities.size() == 0) {
                    newLayer.relate(Groups.class, item, true);
                } else if (relatedEntities.size() > 0
                    && !(relatedEntities.first().equals(newLayer))) {
                    item.unrelate(Groups.class, relatedEntities.first(), false);
                    newLayer.relate(Groups.class, item, true);
                }
            }
        }

        return "DONE";
    }

    /**
     * Parameter 0 lists layer names. Every wall whose geometry is grouped in one of those layers
     * gets its wall type marked external. The flag lives on the type, so every wall sharing that
     * type is affected. Walls without a type are skipped.
     */
    protected void setExternalWallLayers(Object[] parameters) {
        int index = 0;
        Vector layers = (Vector) parameters[index++];
        Iterator<String> layerNameIterator = layers.iterator();
        final String layerName = null;
        while (layerNameIterator.hasNext()) {
            final String layerName1 = layerNameIterator.next();
            EntityFilterInterface layerFilter = new EntityFilterInterface() {
                private static final long serialVersionUID = 1;

                @Override
                public boolean accept(Entity entity) {
                    return ((Layer) entity).getNameProperty().getValue().equals(layerName1);
                }
            };

            Enumeration<Layer> layersEnum = getModel().getEntities(Layer.class,
                layerFilter);
            while (layersEnum.hasMoreElements()) {
                Layer layer = layersEnum.nextElement();
                Iterator relatedItems = layer.getRelated(Groups.class)
                        .iterator();
                while (relatedItems.hasNext()) {
                    Object next = relatedItems.next();
                    if (next instanceof GEntity) {
                        GEntity gEntity = (GEntity) next;
                        Item parent = gEntity.getParent();
                        if (parent instanceof SWall) {
                            SWall wall = (SWall) parent;
                            if (wall.getTypeProperty() != null
                                    && wall.getTypeProperty().getValue() != null) {
                                SWallType wallType = (SWallType) wall.getTypeProperty()
                                    .getValue();
                                wallType.getIsExternalProperty().setBooleanValue(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Beam parameters in order: id, modification time, label, type, storey id, profile height and
     * width, elevation, length, volume, bottom area, three further Doubles and an optional BIM id.
     * The elevation is stored as the top elevation. The type name, or the label when type names
     * are disabled for beams, selects the SBeamType.
     */
    protected int importBeam(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        // Storey ids get a BS prefix before they reach relateToBuildingStorey. Example: storey "3"
        // becomes "BS3".
        String storeyId = "BS" + (String) parameters[index++];
        Double profileHeight = (Double) parameters[index++];
        Double profileWidth = (Double) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double length = (Double) parameters[index++];
        Double volume = (Double) parameters[index++];
        Double bottomArea = (Double) parameters[index++];
        Double reed1 = (Double) parameters[index++];
        Double reed2 = (Double) parameters[index++];
        Double reed3 = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SBeam component = (SBeam) getComponentInstance(SBeam.class, entityId, bimId);
        component.setModificationTime(modificationTime);

        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SBeam.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        // setQuantity writes into the entity's quantity property set. The property passed in only
        // supplies the name and quantity type; its own value is not set.
        setQuantity(component, component.getBottomAreaProperty(), bottomArea);
        setQuantity(component, component.getTopElevationProperty(), elevation);
        setQuantity(component, component.getProfHeightProperty(), profileHeight);
        setQuantity(component, component.getProfWidthProperty(), profileWidth);
        setQuantity(component, component.getLengthProperty(), length);
        setQuantity(component, component.getVolumeProperty(), volume);

        SBeamType beamType = importType(SBeamType.class, type);
        component.getTypeProperty().setValue(beamType, true);

        return 1;
    }

    /**
     * Returns the entry at index, or null when the array is shorter, so messages without the
     * trailing BIM id still parse. An entry that is present must be a String.
     */
    private String optionalString(Object[] parameters, int index) {
        String r = null;
        if (parameters.length > index) {
            r = (String) parameters[index];
        }
        return r;
    }

    /**
     * Column parameters in order: id, modification time, label, type, storey id, a circular flag,
     * profile height, profile width, sheet thickness, elevation, length, volume and an optional
     * BIM id.
     */
    protected int importColumn(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];

        boolean isCircle = ((Boolean) parameters[index++]).booleanValue();

        Double profileHeight = (Double) parameters[index++];
        Double profileWidth = (Double) parameters[index++];
        Double sheetThickness = (Double) parameters[index++];

        Double elevation = (Double) parameters[index++];
        Double length = (Double) parameters[index++];
        Double volume = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SColumn component = (SColumn) getComponentInstance(SColumn.class, entityId, bimId);
        Class<? extends SType> typeClass = SColumnType.class;
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SColumn.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getSheetThicknessProperty(), sheetThickness);
        setQuantity(component, component.getLengthProperty(), length);
        setQuantity(component, component.getVolumeProperty(), volume);

        // Profile sizes include the sheet thickness on both sides. Example: height 300, width 200
        // and thickness 10 give 320 by 220, or a diameter of 320 when the column is circular.
        if (isCircle) {
            component.getProfileTypeProperty().setValue(ProfileType.CIRCULAR, true);
            // The diameter includes the sheet thickness on both sides
            Double totalDiameter = new Double(profileHeight.doubleValue() + (2 * sheetThickness.doubleValue()));
            setQuantity(component, component.getDiameterProperty(), totalDiameter);
        } else {
            Double totalHeight = new Double(profileHeight.doubleValue()
                + (2 * sheetThickness.doubleValue()));
            Double totalWidth = new Double(profileWidth.doubleValue()
                + (2 * sheetThickness.doubleValue()));
            setQuantity(component, component.getProfHeightProperty(), totalHeight);
            setQuantity(component, component.getProfWidthProperty(), totalWidth);
        }
        SColumnType columnType = (SColumnType) importType(typeClass, type);
        component.getTypeProperty().setValue(columnType, true);

        return 1;
    }

    /**
     * Door parameters in order: id, modification time, label, type, storey id, width, elevation,
     * height and an optional BIM id. The door gets a storey, three quantities and an SDoorType.
     */
    protected int importDoor(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        Double width = (Double) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double height = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SDoor component = (SDoor) getComponentInstance(SDoor.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SDoor.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getWidthProperty(), width);
        setQuantity(component, component.getHeightProperty(), height);

        SDoorType doorType = importType(SDoorType.class, type);

        component.getTypeProperty().setValue(doorType, true);

        return 1;
    }

    /**
     * Same layout and steps as importDoor, producing an SWindow with an SWindowType.
     */
    protected int importWindow(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        Double width = (Double) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double height = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SWindow component = (SWindow) getComponentInstance(SWindow.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SWindow.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getWidthProperty(), width);
        setQuantity(component, component.getHeightProperty(), height);

        SWindowType windowType = importType(SWindowType.class, type);
        component.getTypeProperty().setValue(windowType, true);

        return 1;
    }

    /**
     * Like importDoor, but without a type field, so openings get a label, a storey and quantities
     * but no type.
     */
    protected int importOpening(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        Double width = (Double) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double height = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SOpening component = (SOpening) getComponentInstance(SOpening.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getWidthProperty(), width);
        setQuantity(component, component.getHeightProperty(), height);

        return 1;
    }

    /**
     * Wall parameters in order: id, modification time, label, type, storey id, an Integer,
     * elevation, height, thickness, volume, length, window, door and opening areas, a baseline
     * point list and an optional BIM id.
     */
    protected int importWall(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        int shapeType = ((Integer) parameters[index++]).intValue();
        Double elevation = (Double) parameters[index++];
        Double height = (Double) parameters[index++];
        Double thickness = (Double) parameters[index++];
        Double volume = (Double) parameters[index++];
        Double length = (Double) parameters[index++];
        Double windowArea = (Double) parameters[index++];
        Double doorArea = (Double) parameters[index++];
        Double openingsArea = (Double) parameters[index++];
        List baseLine = (List) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SWall component = (SWall) getComponentInstance(SWall.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SWall.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getHeightProperty(), height);
        setQuantity(component, component.getThicknessProperty(), thickness);
        setQuantity(component, component.getVolumeProperty(), volume);
        setQuantity(component, component.getLengthProperty(), length);
        setQuantity(component, component.getAreaOfWindowsProperty(), windowArea);
        setQuantity(component, component.getAreaOfDoorsProperty(), doorArea);
        setQuantity(component, component.getAreaOfOpeningsProperty(), openingsArea);
        // A baseline is stored only when it has at least two points.
        if (baseLine.size() > 1) {
            Point[] element = (Point[]) baseLine.toArray(new Point[baseLine.size()]);
            component.getBaselineProperty().setValue(element, true);
        }

        SWallType wallType = importType(SWallType.class, type);

        component.getTypeProperty().setValue(wallType, true);

        return 1;
    }

    /**
     * Only the label, storey and type are set. Curtain walls use SWallType like ordinary walls,
     * but their type switch is read for SCurtainWall.
     */
    protected int importCurtainWall(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SCurtainWall component = (SCurtainWall) getComponentInstance(SCurtainWall.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SCurtainWall.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        SWallType wallType = importType(SWallType.class, type);
        component.getTypeProperty().setValue(wallType, true);

        return 1;
    }

    /**
     * Roof parameters in order: id, modification time, label, type, storey id, elevation,
     * thickness, angle, area, volume, perimeter and an optional BIM id. Each measure becomes a
     * quantity.
     */
    protected int importRoof(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];

        Double elevation = (Double) parameters[index++];
        Double thickness = (Double) parameters[index++];
        Double angle = (Double) parameters[index++];
        Double area = (Double) parameters[index++];
        Double volume = (Double) parameters[index++];
        Double perimeter = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SRoof component = (SRoof) getComponentInstance(SRoof.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SRoof.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getThicknessProperty(), thickness);
        setQuantity(component, component.getAngleProperty(), angle);
        setQuantity(component, component.getAreaProperty(), area);
        setQuantity(component, component.getVolumeProperty(), volume);
        setQuantity(component, component.getPerimeterProperty(), perimeter);

        SRoofType roofType = importType(SRoofType.class, type);
        component.getTypeProperty().setValue(roofType, true);

        return 1;
    }

    /**
     * Slab parameters in order: id, modification time, label, type, storey id, thickness,
     * elevation, bottom area, area, volume, total perimeter, area of openings, perimeter of
     * openings and an optional BIM id.
     */
    protected int importSlab(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        Double thickness = (Double) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double bottomArea = (Double) parameters[index++];
        Double area = (Double) parameters[index++];
        Double volume = (Double) parameters[index++];
        Double perimeterTotal = (Double) parameters[index++];
        Double areaOfOpenings = (Double) parameters[index++];
        Double perimeterOfOpenings = (Double) parameters[index++];

        String bimId = optionalString(parameters, index++);

        SSlab component = (SSlab) getComponentInstance(SSlab.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SSlab.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        // The net perimeter is the total perimeter minus the openings' perimeter. Example: 40.0
        // and 6.0 give 34.0.
        Double perimeter = new Double(perimeterTotal.doubleValue()
                - perimeterOfOpenings.doubleValue());
        setQuantity(component, component.getTopElevationProperty(), elevation);
        setQuantity(component, component.getThicknessProperty(), thickness);
        setQuantity(component, component.getBottomAreaProperty(), bottomArea);
        setQuantity(component, component.getAreaProperty(), area);
        setQuantity(component, component.getVolumeProperty(), volume);
        setQuantity(component, component.getPerimeterTotalProperty(), perimeterTotal);
        setQuantity(component, component.getAreaOfOpeningsProperty(), areaOfOpenings);
        setQuantity(component, component.getPerimeterOfOpeningsProperty(), perimeterOfOpenings);
        setQuantity(component, component.getPerimeterProperty(), perimeter);

        SSlabType slabType = importType(SSlabType.class, type);
        component.getTypeProperty().setValue(slabType, true);

        return 1;
    }

    /**
     * Space parameters in order: id, modification time, label, two type parts, long name, space
     * number, storey id, elevation, height, area, a total perimeter, three further Doubles and an
     * optional BIM id.
     */
    protected int importSpace(Object[] parameters) {
        int index = 0;

        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type1 = (String) parameters[index++];
        String type2 = (String) parameters[index++];
        // The two type parts are joined with a space. Example: "Office" and "A" give "Office A".
        String type = type1 + " " + type2;
        String longname = (String) parameters[index++];
        String number = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double height = (Double) parameters[index++];
        Double area = (Double) parameters[index++];
        Double perimeterTotal = (Double) parameters[index++];
        Double perimeterSlabsAreaWithoutOpenings = (Double) parameters[index++];
        Double perimeterSlabsAreaWithOpenings = (Double) parameters[index++];
        Double perimeterSlabsPerimeterWithoutOpenings = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SSpace component = (SSpace) getComponentInstance(SSpace.class, entityId, bimId);
        component.setModificationTime(modificationTime);
        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SSpace.class)) {
            type = name;
        }
        // The long name goes into the name property, and the short name into the label.
        component.getNameProperty().setValue(longname, true);
        component.getSpaceNumberProperty().setValue(number, true);
        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getHeightProperty(), height);
        setQuantity(component, component.getAreaProperty(), area);
        setQuantity(component, component.getPerimeterProperty(), perimeterTotal);
        setQuantity(component, component.getDoorWidthProperty(), perimeterSlabsAreaWithoutOpenings);
        setQuantity(component, component.getDoorAreaProperty(), perimeterSlabsAreaWithOpenings);
        setQuantity(component, component.getWindowAreaProperty(), perimeterSlabsPerimeterWithoutOpenings);

        SSpaceType spaceType = importType(SSpaceType.class, type);
        component.getTypeProperty().setValue(spaceType, true);

        return 1;
    }

    /**
     * Object parameters in order: id, modification time, Archicad type name, label, type, storey
     * id, elevation, volume, one skipped entry and an optional BIM id. The Archicad type name
     * selects both the component class and the type class from the static maps.
     */
    protected int importObject(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String archicadType = (String) parameters[index++];
        // Grid elements create no component but still return weight 1.
        if ("Grid".equals(archicadType)) {
            return 1;
        }
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double volume = (Double) parameters[index++];
        index++; // unused parameter
        String bimId = optionalString(parameters, index++);

        Class<? extends SEntity> entityClass = (Class<? extends SEntity>) objectClasses.get(archicadType);
        Class<? extends SType> entityTypeClass = (Class<? extends SType>) typeClasses.get(archicadType);
        // Names missing from the maps fall back to SObject and SObjectType.
        if (entityClass == null) {
            entityClass = SObject.class;
        }
        if (entityTypeClass == null) {
            entityTypeClass = SObjectType.class;
        }

        SProduct component = (SProduct) getComponentInstance(entityClass, entityId, bimId);
        component.setModificationTime(modificationTime);

        getModel().relateToBuildingStorey(component, storeyId);

        component.getLabelProperty().setValue(name, true);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        // Volume is stored only for elements and only when it is above zero.
        if (component instanceof SElement && (volume != null && volume > 0.0d)) {
            SElement element = (SElement) component;
            setQuantity(element, element.getVolumeProperty(), volume);
        }

        if (!isTypeEnabled(entityClass)) {
            type = name;
        }
        SType objectType = importType(entityTypeClass, type);
        component.getTypeProperty().setValue(objectType, true);

        return 1;
    }

    // Special case for shell objects
    protected int importShell(Object[] parameters) {
        // Shell and morph messages use the same class lookup as importObject but store no
        // quantities.
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String archicadType = (String) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        String bimId = optionalString(parameters, index++);

        Class<? extends SEntity> entityClass = (Class<? extends SEntity>) objectClasses.get(archicadType);
        Class<? extends SType> entityTypeClass = (Class<? extends SType>) typeClasses.get(archicadType);
        if (entityClass == null) {
            entityClass = SObject.class;
        }
        if (entityTypeClass == null) {
            entityTypeClass = SObjectType.class;
        }

        SProduct component = (SProduct) getComponentInstance(entityClass, entityId, bimId);
        component.setModificationTime(modificationTime);

        getModel().relateToBuildingStorey(component, storeyId);

        component.getLabelProperty().setValue(name, true);

        // shell does not have length; ignore it
        if (!isTypeEnabled(entityClass)) {
            type = name;
        }
        SType objectType = importType(entityTypeClass, type);
        component.getTypeProperty().setValue(objectType, true);

        return 1;
    }

    /**
     * Skylights are always created as SWindow with an SWindowType, and the window type switch
     * applies to them.
     */
    protected int importSkylight(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        String bimId = optionalString(parameters, index++);

        SProduct component = (SProduct) getComponentInstance(SWindow.class, entityId, bimId);
        component.setModificationTime(modificationTime);

        getModel().relateToBuildingStorey(component, storeyId);

        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SWindow.class)) {
            type = name;
        }
        SType skylightType = importType(SWindowType.class, type);
        component.getTypeProperty().setValue(skylightType, true);

        return 1;
    }

    /**
     * Lamp parameters in order: id, modification time, label, type, storey id, elevation, volume,
     * one further Double and an optional BIM id. The lamp gets elevation and volume as quantities.
     */
    protected int importLamp(Object[] parameters) {
        int index = 0;
        String entityId = (String) parameters[index++];
        Long modificationTime = (Long) parameters[index++];
        String name = (String) parameters[index++];
        String type = (String) parameters[index++];
        String storeyId = "BS" + (String) parameters[index++];
        Double elevation = (Double) parameters[index++];
        Double volume = (Double) parameters[index++];
        Double reed2 = (Double) parameters[index++];
        String bimId = optionalString(parameters, index++);
        SLightFixture component = (SLightFixture) getComponentInstance(SLightFixture.class, entityId, bimId);
        component.setModificationTime(modificationTime);

        component.getLabelProperty().setValue(name, true);

        if (!isTypeEnabled(SLightFixture.class)) {
            type = name;
        }
        getModel().relateToBuildingStorey(component, storeyId);

        setQuantity(component, component.getBottomElevationProperty(), elevation);
        setQuantity(component, component.getVolumeProperty(), volume);

        SLightFixtureType lightFixtureType = importType(SLightFixtureType.class, type);
        component.getTypeProperty().setValue(lightFixtureType, true);

        return 1;
    }

    /**
     * Name of the extension property set that holds the imported quantities. It is read from the
     * resources once, when the class loads.
     */
    private static final String quantitiesName = Cad3DResources.getString("ARCHICAD_QUANTITIES");

    /**
     * Finds or creates the entity's quantity set, then finds the quantity by the localized name of
     * the given property. A missing quantity is added with the value and the given property's
     * quantity type; an existing one gets the new value.
     */
    private static void setQuantity(Entity entity, DoubleProperty newValue, Double value) {
        PropertySet quantitySet = (PropertySet) entity.getExtensionProperty(quantitiesName);

        if (quantitySet == null) {
            quantitySet = new PropertySet(entity);
            quantitySet.setName(quantitiesName);
            entity.addExtensionProperty(quantitiesName, quantitySet);
        }
        String localizedName = ConstructionUtils.getPropertyLocalizedName(newValue.getName());
        DoubleProperty quantity = (DoubleProperty) quantitySet.getProperty(localizedName);

        if (quantity == null) {
            quantitySet.addProperty(localizedName, new DoubleProperty(entity, value.doubleValue(), newValue.getQuantityType()));
        } else {
            quantity.setValue(value, true);
        }
    }

    /**
     * Shows viewer in ArchiCAD with selected objects
     *
     * @param parameters optional building storey number limiting the shown objects
     */
    public void showSelectionSetInArchiCad(Object[] parameters) {
        // Sends the current selection to Archicad by ids. Parameter 0, when present, is a storey
        // number that limits the sent entities to that storey. An empty selection, or a storey
        // number with no matching storey, sends nothing.
        Set<IComponent> componentsToShow = SelectionPlugin.getInstance().getSelection();
        SBuildingStorey buildingStorey = null;

        if (componentsToShow.isEmpty()) {
            return;
        }

        boolean showOnlyCurrentBuildingStorey = false;

        if (parameters.length > 0 && parameters[0] != null) {
            showOnlyCurrentBuildingStorey = true;
            Integer currentBuildingStorey = (Integer) parameters[0];
            PropertyValueEqualsFilter filter = new PropertyValueEqualsFilter(
                "number", currentBuildingStorey, false);
            buildingStorey = getModel().find(SBuildingStorey.class, filter);

            if (buildingStorey == null) {
                return;
            }
        }

        // Messages are sent in this order: PROCESS_START, RoxUnShow, RoxShow~ followed by the ids,
        // and PROCESS_END. The id list keeps a trailing comma, for example RoxShow~A,B, when A and
        // B are selected.
        send("PROCESS_START");
        send("RoxUnShow");

        StringBuilder toViewer = new StringBuilder("RoxShow~");

        for (Iterator<IComponent> iterator = componentsToShow.iterator(); iterator.hasNext();) {
            IComponent entity = iterator.next();

            if (!(entity instanceof SEntity)) {
                continue; // Only SEntity objects are sent to ArchiCAD
            }

            // The same key as the cache is used, so products are identified by their Archicad id.
            String guid = getEntityKey((SEntity)entity);

            if (showOnlyCurrentBuildingStorey) {
                SortedSet<SBuildingStorey> buildingStoreys =
                        ((SEntity) entity).getRelated(SContains.class, false, SBuildingStorey.class);

                // Only the first containing storey is compared. Entities without a containing
                // storey are left out when filtering.
                if((buildingStoreys.size() > 0)
                        && (buildingStoreys.first().equals(buildingStorey))) {
                    toViewer.append(guid).append(",");
                }
                // Entity not included as it is not on the current floor/building storey
            } else { // All selected entities will be included
                toViewer.append(guid).append(",");
            }
        }

        send(toViewer.toString());
        send("PROCESS_END");
    }

    @Override
    public void start(ExternalFile externalFile) {
        // Nothing to do
    }

    @Override
    public void exit() {
        super.exit();
        // The receiver is shut down after the base exit has run.
        messageReceiver.shutdown();
    }

    @Override
    public void open(ExternalFile externalFile) {
        // Nothing to do
    }

    @Override
    public void save(ExternalFile externalFile) {
        // Nothing to do
    }

    @Override
    public void saveAs(File outputFile) {
        // Nothing to do
    }

    @Override
    public void delete() {
        // Nothing to do
    }

    @Override
    public String createPresentation(Entity entityToZoomTo) {
        // Nothing to do
        return null;
    }
    
    protected SocketServer createServer(int port, int socketTimeout) {
        // Same as the base variant, with a fixed server name.
        return super.createServer(port, socketTimeout, "NewArchiCADInterface Server");
    }    

    /**
     * With a BIM id, a product takes the BIM id as its unique id and keeps the Archicad id as its
     * BIM tool id. Every other case uses the Archicad id as the unique id. Either way,
     * getEntityKey yields the Archicad id again.
     */
    private void setUniqueIdentity(final String entityId, final String bimId, final SEntity entity) {
        if (bimId != null && (entity instanceof SProduct)) {
            SProduct product = (SProduct) entity;
            product.setUniqueId(bimId);
            product.setBimToolId(entityId);
        } else {
            entity.setUniqueId(entityId);
        }
    }

    protected SEntity getComponentInstance(final Class<? extends SEntity> c, String entityId,
            String bimId) {
        // Returns the cached component when its class is exactly c, reset for a fresh import. A
        // component of any other class, including a subclass, is removed and replaced. New
        // components are created in the model, cached under entityId, and given their identity.
        SEntity component = getEntityMap().get(entityId);

        // Create a new component if none is found
        if (component != null) {
            // Check if class has changed
            if (component.getClass() == c) {
                // Reuse clears earlier state through resetEntity, resetComponent and
                // clearComponent. Elements also lose their material value, so each message
                // rebuilds the component from its own parameters.
                resetEntity((Entity) component);
                resetComponent(component);
                clearComponent(component);
                if (component instanceof SElement) {
                    ((SElement)component).getMaterialProperty().removeValue();
                }
                return component;
            }
            // Class mismatch, recreate the component
            removeEntity(component, false);
        }
     
        component = getModel().create(c);
        registerEntity(entityId, component);
        setUniqueIdentity(entityId, bimId, component);     

        return component;
    }

    /**
     * Creates the cache on first use. Only the put itself runs while holding this object's lock.
     */
    private void registerEntity(String singleId, SEntity component) {
        if (entityCache == null) {
            entityCache = new HashMap<String, SEntity>();
        }
        synchronized(this) {
            entityCache.put(singleId, component);            
        }
    }

    /**
     * Drops the entity's key from the cache when a cache exists, then has the model delete it.
     * removeUniqueId is passed through unchanged.
     */
    private void removeEntity(SEntity component, boolean removeUniqueId) {
        String singleId = getEntityKey(component);
        if (entityCache != null) {
            entityCache.remove(singleId);
        }
        SModel model = getModel();
        model.deleteImportedEntity(component, removeUniqueId);
    }

    /**
     * Products with a non-empty BIM tool id are keyed by it; all other entities are keyed by their
     * unique id.
     */
    private String getEntityKey(SEntity entity) {
        String singleId = entity.getUniqueId();
        if (entity instanceof SProduct) {
            SProduct product = (SProduct)entity;
            if (product.getBimToolId() != null && product.getBimToolId().length() > 0) {
                singleId = product.getBimToolId();
            }
        }

        return singleId;
    }

    private Map<String, SEntity> getEntityMap() {
        if (entityCache == null) {
            entityCache = new HashMap<String, SEntity>();
        }

        // The map is refilled whenever it is empty, not only on first use. After importEnded drops
        // the cache, the next lookup scans all SEntity objects in the model again.
        if (entityCache.isEmpty()) { // Initial fill-up
            Enumeration<SEntity> enumeration = getModel().getEntities(SEntity.class);

            if (enumeration != null) {
                while (enumeration.hasMoreElements()) {
                    SEntity entity = enumeration.nextElement();
                    String singleId = getEntityKey(entity);

                    // Entities without a key are left out of the cache.
                    if (singleId != null) { // Skip entities without an id
                        entityCache.put(singleId, entity);
                    }
                }
            }
        }
        return entityCache;
    }

    private final void setEntityCache(final Map<String, SEntity> cache) {
        // A HashMap is adopted as the cache itself, so later changes through either reference
        // affect both. Any other map type is copied into a cleared cache.
        if (cache instanceof HashMap) {
            entityCache = (HashMap<String, SEntity>) cache;
        } else {
            if (entityCache == null) {
                entityCache = new HashMap<String, SEntity>();
            }
            entityCache.clear();
            entityCache.putAll(cache);
        }
    }
}
