package com.renlerex.sae.step.ifc4import;
import com.renlerex.ifc.ifc.IfcSchema;
import com.renlerex.ifc.ifc.NewStepModel;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.annotation.Annotation;
import com.renlerex.sae.geometry.annotation.AnnotationLines;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SNests;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.step.ifc4.IFC4INVERSEINFORMATION;
import com.renlerex.sae.step.ifc4.IFCCLASSIFICATION;
import com.renlerex.sae.step.ifc4.IFCCOVERING;
import com.renlerex.sae.step.ifc4.IFCCURVE;
import com.renlerex.sae.step.ifc4.IFCDOOR;
import com.renlerex.sae.step.ifc4.IFCELEMENT;
import com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID;
import com.renlerex.sae.step.ifc4.IFCGROUP;
import com.renlerex.sae.step.ifc4.IFCMAPCONVERSION;
import com.renlerex.sae.step.ifc4.IFCOBJECT;
import com.renlerex.sae.step.ifc4.IFCOPENINGELEMENT;
import com.renlerex.sae.step.ifc4.IFCOWNERHISTORY;
import com.renlerex.sae.step.ifc4.IFCPRODUCT;
import com.renlerex.sae.step.ifc4.IFCPRODUCTDEFINITIONSHAPE;
import com.renlerex.sae.step.ifc4.IFCPROJECT;
import com.renlerex.sae.step.ifc4.IFCRELAGGREGATES;
import com.renlerex.sae.step.ifc4.IFCRELASSOCIATES;
import com.renlerex.sae.step.ifc4.IFCRELASSOCIATESCLASSIFICATION;
import com.renlerex.sae.step.ifc4.IFCRELASSOCIATESMATERIAL;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTS;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSELEMENTS;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSPATHELEMENTS;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSPORTS;
import com.renlerex.sae.step.ifc4.IFCRELCONNECTSPORTTOELEMENT;
import com.renlerex.sae.step.ifc4.IFCRELCONTAINEDINSPATIALSTRUCTURE;
import com.renlerex.sae.step.ifc4.IFCRELCOVERSBLDGELEMENTS;
import com.renlerex.sae.step.ifc4.IFCRELDECOMPOSES;
import com.renlerex.sae.step.ifc4.IFCRELDEFINES;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYTYPE;
import com.renlerex.sae.step.ifc4.IFCRELFILLSELEMENT;
import com.renlerex.sae.step.ifc4.IFCRELNESTS;
import com.renlerex.sae.step.ifc4.IFCRELSERVICESBUILDINGS;
import com.renlerex.sae.step.ifc4.IFCRELSPACEBOUNDARY;
import com.renlerex.sae.step.ifc4.IFCRELVOIDSELEMENT;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCRIGIDOPERATION;
import com.renlerex.sae.step.ifc4.IFCROOT;
import com.renlerex.sae.step.ifc4.IFCSYSTEM;
import com.renlerex.sae.step.ifc4.IFCTYPEOBJECT;
import com.renlerex.sae.step.ifc4.IFCUNITASSIGNMENT;
import com.renlerex.sae.step.ifc4.IFCWINDOW;
import com.renlerex.sae.step.model.Ifc4Model;
import com.renlerex.sae.step.res.Ifc2xInterfaceMessages;
import com.renlerex.saf.plugins.ifcplugin.IfcFactory;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.saf.plugins.statusplugin.StatusPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ifc4Interface conversion class for the Ifc4Interface object model.
 *
 */
@ExtensionInterface
public class Ifc4Interface
    extends StepInterface
{
  /**
   * Class used for logging.
   */
  private static final Logger logger =
          LoggerFactory.getLogger(Ifc4Interface.class);
  final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);
  private final SystemImporter systemImporter = new SystemImporter(this);
  private final Ifc4PropertySetImporter entityHelper = new Ifc4PropertySetImporter(this);
  private final WindowDoorGeometryBuilder windowDoorGeometryBuilder = new WindowDoorGeometryBuilder(this);
  private final MaterialConverter materialConverter = new MaterialConverter(this);
  final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());


  private static final SortedSet<SEntity> entitiesSorted = new TreeSet<>();

  private boolean initialized = false;

  private HashMap cachedObjects = new HashMap();

  private HashMap coordinateSystemCache = new HashMap(1001);

  /**
   * The Ifc4Interface constructor.
   *
   * @param proxies the import proxies
   * @param ifcSchema the Ifc schema information.
   */
  public Ifc4Interface(ImportProxies proxies,
                       IfcSchema ifcSchema)
  {
    super(proxies,
          ifcSchema);
  }

  @Override
  public void createStepModel() {
    if (this.isUsingNewIfcModel()) {
      // The new model reads and writes GUIDs through these two callbacks. Objects that are not
      // IFCROOT, or lack a GlobalId, yield a null GUID, and writes to them are ignored.
      this.stepModel = new NewStepModel(this.getIfcMappings(), obj -> {
        String guid = null;
        if ((obj instanceof IFCROOT ifcRoot)) {
          STRING guidValue = ifcRoot.getGlobalId();
          if (guidValue != null ) {
            guid= guidValue.getValue();
          }
        }
        return guid;
      }, (obj, newGuid) -> {
        if ((obj instanceof IFCROOT ifcRoot)) {
          IFCGLOBALLYUNIQUEID guidValue = ifcRoot.getGlobalId();
          if (guidValue != null) {
            guidValue.setValue(newGuid);
          }
        }
      });
    } else {
      this.stepModel = new Ifc4Model();
    }
  }

  public Ifc4PropertySetImporter getPropertySetUtils()
  {
    return entityHelper;
  }

  /**
   * Reports progress at most about a hundred times per pass, so large models do not pay for a
   * status update on every entity. Headless runs and a null monitor get no updates.
   */
  private void reportProgress(TaskProgressMonitor monitor, int current, int toProcess) {
    if (monitor == null || monitor.isHeadless()) {
      return;
    }

    // Under 100 items, every call reports. From 100 up, toProcess / 100 is at least 1, so the
    // modulo never divides by zero; with 2500 items it reports every 25th index. With toProcess 0
    // the division is in doubles, so it gives NaN, which casts to 0 instead of throwing.
    if (toProcess < 100) {
      monitor.setProgress(current, toProcess);
      StatusPlugin.getInstance().setStatus(
              monitor.getMessage() + "...", (int)(100.0 * current / toProcess));
    } else if ((current % (toProcess / 100)) == 0) {
      monitor.setProgress(current, toProcess);
      StatusPlugin.getInstance().setStatus(
              monitor.getMessage() + "...", (int)(100.0 * current / toProcess));
    }
  }

  @Override
  @SuppressFBWarnings({"CC_CYCLOMATIC_COMPLEXITY"})
  public void export(Component parent, IfcFactory factory)
  {
    long startTime = System.currentTimeMillis();

    initUnitConverters();

    TaskProgressMonitor pm = new TaskProgressMonitor(Ifc2xInterfaceMessages.getString("Ifc2xInterface.OpeningBIM"), 9);

    Object[][] inverseInfo = IFC4INVERSEINFORMATION.inverseAttributes;
    if (inverseInfo != null) {
      // Inverse attributes are set up before any entity is read, so the later steps can navigate
      // relations backwards.
      stepModel.initInverse(pm.getBoundedRangeModel(), inverseInfo);
    }

    // Geometry state is cleared at the start and end of every import, so nothing carries over
    // between models.
    geomUtils.reset();

    Collection<SuperRoot> allEntities = stepModel.getAllImportedEntities();
    Collection<SuperRoot> entities = stepModel.getEntitiesWithGUID();
    Map idToEntityCache = stepModel.getIdToInstances();

    int size = stepModel.getIdToInstances().size();

    SModel model = getModel();
    boolean updateImport = (getOpenMode() == IFCImportMode.UPDATE);
    if (updateImport) {
      long removeMillis = System.currentTimeMillis();
      // In update mode, components missing from the new file are removed before import, so they
      // are not matched or related again.
      removeDeletedComponents(model.getImportedObjects(), idToEntityCache);
      logger.debug("IFC import: removing deleted components executed in: {} ms.", elapsedSince(removeMillis));
    }

    pm.moveToNextTask();
    long importMillis = System.currentTimeMillis();
    // The steps depend on this order. Components must exist before relations look them up by GUID,
    // and relations must exist before geometry, annotations and virtual element handling.
    importEntities(pm, entities, size);
    logger.debug("IFC import: creating Renlerex components from IFC components executed in: {} ms.",
            elapsedSince(importMillis));

    pm.moveToNextTask();
    long relationMillis = System.currentTimeMillis();
    exportRelationships(pm, entities, size);
    logger.debug("IFC import: creating Renlerex relations from IFC relations executed in: {} ms.",
            elapsedSince(relationMillis));

    pm.moveToNextTask();
    long geometryMillis = System.currentTimeMillis();
    createGeometry(pm, entities, size);
    logger.debug("IFC import: creating Renlerex geometry from IFC geometry executed in: {} ms.",
            elapsedSince(geometryMillis));
    
    pm.moveToNextTask();
    long annotationMillis = System.currentTimeMillis();
    createAnnotations(pm, entities, size);
    logger.debug("IFC import: creating Renlerex annotations from IFC executed in: {} ms.",
            elapsedSince(annotationMillis));

    pm.moveToNextTask();
    long handleOpeningsMillis = System.currentTimeMillis();
    processVirtualElements();
    logger.debug("IFC import: replacing virtual elements with relations executed in: {} ms.",
            elapsedSince(handleOpeningsMillis));

    pm.moveToNextTask();
    long clearMillis = System.currentTimeMillis();
    // Imported property sets are cleared before processRelations adds them again, so values
    // dropped from the file do not survive an update.
    clearPropertySets();
    logger.debug("IFC import: clearing Renlerex propertysets executed in: {} ms.", elapsedSince(clearMillis));

    pm.moveToNextTask();
    long importPropertySetsMillis = System.currentTimeMillis();
    // This pass walks every imported entity, not just those with a GUID, because map conversions,
    // rigid operations and unit data are reached here.
    processRelations(pm, allEntities, allEntities.size());
    logger.debug("IFC import: creating Renlerex propertsets from IFC propertysets executed in: {} ms.",
            elapsedSince(importPropertySetsMillis));

    pm.moveToNextTask();
    long postPropProcessMillis = System.currentTimeMillis();
    // Type and instance property sets can only be merged once every property set has been added by
    // the previous step.
    registerExistingTypes();
    logger.debug("IFC import: postprocessing propertysets executed in: {} ms.", elapsedSince(postPropProcessMillis));

    pm.moveToNextTask();
    long removeComponentsMillis = System.currentTimeMillis();
    List<String> unimportedGuids =
            geomUtils.getUnimportedProducts()
                    .stream()
                    .map(ifcProduct -> guidOf((IFCROOT) ifcProduct))
                    .toList();
    // Products that geometry import could not handle lose their presentation, keyed by GUID.
    removePresentationsFromComponentsWithoutGeometry(unimportedGuids);
    logger.debug("IFC import: removing components that should have geometry, but don't executed in: {} ms.",
            elapsedSince(removeComponentsMillis));

    removeDeletedMaterials(model);

    geomUtils.reset();
    pm.close();
    logger.info("IFC model ({}) converted in: {} ms.", getModel().getName(), elapsedSince(startTime));
  }

  /**
   * Returns the milliseconds passed since the given start time.
   */
  private long elapsedSince(long startMillis) {
    return System.currentTimeMillis() - startMillis;
  }

  /**
   * Merges type and instance property sets and classifications, and adds the cached property sets to the model.
   */
  private void registerExistingTypes() {
    entityHelper.mergeTypeAndInstancePropertySets(getModel());
    getModel().mergeIfcClassifications();
    getModel().addCachedPropertySets(entityHelper.getCachedPropertySets());
  }

  /**
   * An exception from an IFCROOT entity is logged and the loop moves on to the next entity. Any
   * other exception ends the whole import.
   */
  private void processRelations(TaskProgressMonitor pm, Collection<SuperRoot> entities, int size) {
    int i = 0;
    for (SuperRoot entity : entities) {
      try {
        reportProgress(pm, i++, size);

        if (entity instanceof IFCRELDEFINES ) {
          if (entity instanceof IFCRELDEFINESBYPROPERTIES relDefines) {
            entityHelper.addRelDefinedPropertySets(relDefines);
          }
        } else if (entity instanceof IFCRELASSOCIATESMATERIAL relAssociatesMaterial) {
          exportMaterialFromIfcRelAssociatesMaterial(relAssociatesMaterial);
        } else if (entity instanceof IFCTYPEOBJECT typeObj) {
          entityHelper.addTypePropertySets(typeObj);
        } else if (entity instanceof IFCELEMENT element) {
          entityHelper.addElementProperties(element);
        } else if (entity instanceof IFCMAPCONVERSION map) {
          // A map conversion or rigid operation is applied to every project in the model, not only
          // one.
          List<SProject> projects = getModel().findAll(SProject.class);
          for (SProject sProject : projects) {
            entityHelper.addMapConversionProperties(map, sProject);
          }
        } else if (entity instanceof IFCRIGIDOPERATION rigidOperation) {
          List<SProject> projects = getModel().findAll(SProject.class);
          for (SProject sProject : projects) {
            entityHelper.addRigidOperationProperties(rigidOperation, sProject);
          }
        } else if (entity instanceof IFCPROJECT project) {
          SEntity sEntity = getModel().getImportedObjectByGuid(guidOf(project));
          if (sEntity == null) {
            // A project with no imported counterpart gets no unit or owner history properties.
            continue;
          }
          IFCUNITASSIGNMENT unitAssignment = project.getUnitsInContext();
          if (unitAssignment != null) {
            entityHelper.addUnitAssignmentProperties(unitAssignment, sEntity);
          }

          IFCOWNERHISTORY ownerships = project.getOwnerHistory();
          if (ownerships != null) {
            entityHelper.addOwnerHistoryProperties(ownerships, sEntity);
          }
        }
      } catch (Exception ex) {
        if ((entity instanceof IFCROOT ifcRoot)) {
          logger.error("Problem converting relation defined with guid: {}", guidOf(ifcRoot), ex);
        } else {
          throw ex;
        }
      }
    }
  }


  @Override
  protected boolean isComponent(SuperRoot entity) {
    // Only IFCOBJECT subtypes are treated as components.
    return entity instanceof IFCOBJECT;
  }

  private void clearPropertySets() {
    for (SEntity entity : getModel().getImportedObjects().values()) {
      entityHelper.clearIFCPropertySets(entity);
    }
    getModel().clearDeletedPropertySetsFromCache();
  }

  // GRAPHIC DATA

  private void createGeometry(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int size) {

    int i = 0;
    // Holds the entity being processed so the catch block can name it in the log.
    Object entityObj = null;
    // Collect entities with mapped representation that have to be digested in batch
    List<IFCPRODUCT> productsWithMapped = new ArrayList<>();


    try {
      // Create openings first
      i = processOpeningElements(entities, size, monitor);

      for (Object entity : entities) {
        entityObj = entity;
        if (entity instanceof IFCOPENINGELEMENT) {
          // Opening elements are already created
          continue;
        }

        reportProgress(monitor, i++, size);

        if (isProductEntity(entity)) {
          IFCPRODUCT ifcProduct = (IFCPRODUCT) entity;
          if (hasOpenings(ifcProduct) || ifcProduct instanceof IFCWINDOW || ifcProduct instanceof IFCDOOR) {
            // Windows, doors and products with openings are processed in the second pass
          } else if (hasMappedRepresentation(ifcProduct)) {
            // Products with a mapped representation are imported together in one batch rather than
            // one at a time.
            productsWithMapped.add(ifcProduct);
          } else {
            geomUtils.importProduct(ifcProduct);
          }
        } else if (entity instanceof IFCRELDEFINESBYTYPE relDefinesByType) {
          // Type relations are attached during this pass.
          relateObjectsToType(relDefinesByType);
        }
      }

      // Process all entities that have mapped representation in large batch
      geomUtils.importProducts(productsWithMapped);

      i = 0;
      // The second pass is reported as a separate progress task and starts again from index 0.
      monitor.moveToNextTask();

      for (Object entity : entities) {
        entityObj = entity;
        if (entity instanceof IFCOPENINGELEMENT) {
          // Opening elements are already created
          continue;
        }

        reportProgress(monitor, i++, size);

        if (isProductEntity(entity)) {
          IFCPRODUCT ifcProduct = (IFCPRODUCT) entity;
          if (hasOpenings(ifcProduct) || ifcProduct instanceof IFCWINDOW || ifcProduct instanceof IFCDOOR) {
            if (hasMappedRepresentation(ifcProduct)) {
              productsWithMapped.add(ifcProduct);
            } else {
              geomUtils.importProduct(ifcProduct);
            }
          }
        }
      }

      geomUtils.importProducts(productsWithMapped);
    } catch (Exception ex) {
      if (entityObj instanceof IFCROOT ifcRoot) {
        String type = entityObj.getClass().toString();
        // Keeps only the simple class name, so "class a.b.IFCWALL" becomes "IFCWALL".
        type = type.substring((type.lastIndexOf('.') + 1));
        logger.error("Problem creating geometry of {}, {}", type, guidOf(ifcRoot), ex);
      } else {
        throw ex;
      }
    }
  }

  private void createAnnotations(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int size) {
    int i = 0;
    for (Object entity : entities) {
      try {
        reportProgress(monitor, i++, size);

        if (entity instanceof IFCCOVERING) {
          // The IFC schema makes IfcCovering a subtype of IfcProduct, so this cast holds.
          createCurve2DAnnotation((IFCPRODUCT) entity);
        }
      } catch (Exception ex) {
        if (entity instanceof IFCROOT) {
          logger.error("Problem converting annotation with guid {}", guidOf((IFCROOT) entity), ex);
        } else {
          throw ex;
        }
      }
    }
  }

  /**
   * Only representations whose type is "Curve2D", compared without case, are read. Each such
   * representation with at least one non-empty curve calls setAnnotation on the owner again.
   */
  private void createCurve2DAnnotation(IFCPRODUCT product) {
    // Go through all IFCPRODUCTDEFINITIONSHAPEs associated with this product.
    if (!(product.getRepresentation() instanceof IFCPRODUCTDEFINITIONSHAPE shape)) {
      return;
    }

    List<IFCREPRESENTATION> reprs = shape.getRepresentations();
    if (reprs == null) {
      return;
    }

    for (IFCREPRESENTATION repr : reprs) {
      if (!"Curve2D".equalsIgnoreCase(convertLabelToString(repr.getRepresentationType()))) {
        continue;
      }
      List<?> reprItems = repr.getItems();
      if (reprItems == null) {
        continue;
      }

      List<Point[]> lines = new ArrayList<>();

      for (Object repItemObj: reprItems) {
        if (repItemObj instanceof IFCCURVE curve) {
          Point[] points = getCurvePoints(curve, true);
          // Curves that yield no points are skipped, so a representation with only such curves
          // adds no annotation.
          if (points != null && points.length > 0) {
            lines.add(points);
          }
        }
      }
      if (!lines.isEmpty()) {
        Annotation annotation = new Annotation();
        annotation.setLines(lines.stream().map(AnnotationLines::new).toList());

        SEntity owner = getModel().getImportedObjectByGuid(guidOf(product));
        // A product that was not imported as a component gets no annotation.
        if (owner != null) {
          owner.setAnnotation(annotation);
        }
      }
    }
  }

  /**
   * Imports every opening element and returns how many there were, for use as a progress offset.
   */
  private int processOpeningElements(Collection<SuperRoot> entities, int size, TaskProgressMonitor monitor) {
    int i = 0;
    int count = 0;
    for (SuperRoot entity : entities) {
      if (entity instanceof IFCOPENINGELEMENT ifcOpeningElement) {
        reportProgress(monitor, i++, size);

        geomUtils.importProduct(ifcOpeningElement);
        count++;
      }
    }
    return count;
  }

  private void exportRelationships(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int size) {
    int i = 0;
    for (Object entity : entities) {
      try {
        reportProgress(monitor, i++, size);

        // Products are checked first, so every product gets its coordinate system relation here.
        // Relation types are checked after that.
        if (entity instanceof IFCPRODUCT) {
          exportCoordinateSystemRelation((IFCPRODUCT) entity);
        } else if (entity instanceof IFCRELCONNECTS ) {
          if (entity instanceof IFCRELCONTAINEDINSPATIALSTRUCTURE relContainedInSpatialStructure) {
            exportRelation(relContainedInSpatialStructure.getRelatingStructure(),
                    relContainedInSpatialStructure.getRelatedElements(),
                    relContainedInSpatialStructure,
                    SContains.class);
          } else if (entity instanceof IFCRELFILLSELEMENT) {
            exportIfcRelFillsElement((IFCRELFILLSELEMENT) entity);
          } else if (entity instanceof IFCRELSPACEBOUNDARY) {
              exportIfcRelSpaceBoundary((IFCRELSPACEBOUNDARY) entity);
          } else if (entity instanceof IFCRELCONNECTSPATHELEMENTS) {
            // In the IFC schema IfcRelConnectsPathElements is a subtype of IfcRelConnectsElements.
            // This check must therefore come before the IFCRELCONNECTSELEMENTS branch, or path
            // connections would be handled as plain connections.
            exportIfcRelConnectsPathElements((IFCRELCONNECTSPATHELEMENTS) entity);
          } else if (entity instanceof IFCRELCONNECTSPORTS relConnectsPorts) {
              relatePorts(relConnectsPorts);
          } else if (entity instanceof IFCRELCONNECTSPORTTOELEMENT relConnectsPortToElement) {
              relatePortToElement(relConnectsPortToElement);
          } else if (entity instanceof IFCRELCOVERSBLDGELEMENTS) {
              relateCoverings((IFCRELCOVERSBLDGELEMENTS) entity);
          } else if (entity instanceof IFCRELCONNECTSELEMENTS) {
                relateConnectedElements((IFCRELCONNECTSELEMENTS) entity);
          } else if (entity instanceof IFCRELSERVICESBUILDINGS) {
              relateServesBuildings((IFCRELSERVICESBUILDINGS) entity);
          }
         } else if (entity instanceof IFCRELASSOCIATES ) {
          if (entity instanceof IFCRELASSOCIATESMATERIAL) {
            exportIfcRelAssociatesMaterial((IFCRELASSOCIATESMATERIAL) entity);
          } else if (entity instanceof IFCRELASSOCIATESCLASSIFICATION) {
            importClassificationAssociation((IFCRELASSOCIATESCLASSIFICATION) entity);
          }
        } else if (entity instanceof IFCRELDECOMPOSES) {
          if (entity instanceof IFCRELAGGREGATES) {
            exportIfcRelAggregates((IFCRELAGGREGATES) entity);
          } else if (entity instanceof IFCRELVOIDSELEMENT) {
            exportIfcRelVoidsElement((IFCRELVOIDSELEMENT) entity);
          } else if (entity instanceof IFCRELNESTS ifcrelnests) {
              // Export these as SNests relations
            exportRelation(ifcrelnests.getRelatingObject(),
                    ifcrelnests.getRelatedObjects(),
                    ifcrelnests,
                    SNests.class);
          }
        } else if (entity instanceof IFCGROUP ifcGroup) {
            importGroup(ifcGroup);
        } else if (entity instanceof IFCSYSTEM) {
          systemImporter.importSystem((IFCSYSTEM) entity);
        } else if (entity instanceof IFCCLASSIFICATION ) {
          importClassification((IFCCLASSIFICATION) entity);
        }
      } catch (Exception ex) {
        // As in the other passes, failures on IFCROOT entities are logged and skipped, and
        // anything else propagates.
        if (entity instanceof IFCROOT) {
          logger.error("Problem converting relation with guid {}", guidOf((IFCROOT) entity), ex);
        } else {
          throw ex;
        }
      }
    }
  }
}
