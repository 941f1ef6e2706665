/*
 * Converts a parsed IFC4 STEP model into the application's S-prefixed model entities, together
 * with their relations, coordinate systems, geometry, classifications, materials and property
 * sets. export drives a fixed sequence of passes. Unit converters and inverse attributes are set
 * up first. Then entities are created, relations are linked, geometry and annotations are built,
 * virtual elements are resolved, and property sets are rebuilt last. Later passes find the results
 * of earlier ones through getModel().getImportedObjectByGuid, so the pass order is a requirement.
 * The helper objects are built with this instance and call back into it, and they share its step
 * model, unit converters and caches.
 */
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
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.IfcSettingsProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.step.IfcEntityTypes;
import com.renlerex.sae.step.ifc4.IFCBUILDING;
import com.renlerex.sae.step.ifc4.IFCBUILDINGELEMENT;
import com.renlerex.sae.step.ifc4.IFCBUILDINGSTOREY;
import com.renlerex.sae.step.ifc4.IFCBUILTELEMENT;
import com.renlerex.sae.step.ifc4.IFCCLASSIFICATIONREFERENCE;
import com.renlerex.sae.step.ifc4.IFCCLASSIFICATIONREFERENCESELECT;
import com.renlerex.sae.step.ifc4.IFCCURTAINWALL;
import com.renlerex.sae.step.ifc4.IFCDEFINITIONSELECT;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONPORT;
import com.renlerex.sae.step.ifc4.IFCGRID;
import com.renlerex.sae.step.ifc4.IFCLABEL;
import com.renlerex.sae.step.ifc4.IFCOBJECTDEFINITION;
import com.renlerex.sae.step.ifc4.IFCOCCUPANT;
import com.renlerex.sae.step.ifc4.IFCPHYSICALORVIRTUALENUM;
import com.renlerex.sae.step.ifc4.IFCPORT;
import com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCRELASSIGNSTOGROUP;
import com.renlerex.sae.step.ifc4.IFCRELATIONSHIP;
import com.renlerex.sae.step.ifc4.IFCSITE;
import com.renlerex.sae.step.ifc4.IFCSLAB;
import com.renlerex.sae.step.ifc4.IFCSPACE;
import com.renlerex.sae.step.ifc4.IFCSPATIALELEMENT;
import com.renlerex.sae.step.ifc4.IFCWALL;
import com.renlerex.sae.step.ifc4.IFCZONE;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import java.util.Optional;
import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SConnectedTo;
import com.renlerex.sae.renlerex.SConnects;
import com.renlerex.sae.renlerex.SConnectsPathElements;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
import com.renlerex.sae.renlerex.construction.buildingservices.SServes;
import com.renlerex.sae.step.ifc4.IFCDISTRIBUTIONELEMENT;
import com.renlerex.sae.step.ifc4.IFCFEATUREELEMENTSUBTRACTION;
import com.renlerex.sae.step.ifc4.IFCMATERIAL;
import com.renlerex.sae.step.ifc4.IFCMATERIALDEFINITIONREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYER;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYERSET;
import com.renlerex.sae.step.ifc4.IFCMATERIALLAYERSETUSAGE;
import com.renlerex.sae.step.ifc4.IFCMATERIALLIST;
import com.renlerex.sae.step.ifc4.IFCMATERIALSELECT;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM;
import java.util.Objects;
import java.util.stream.Stream;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.RotationMatrix;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.step.ifc4.IFCAPPLICATION;
import com.renlerex.sae.step.ifc4.IFCBOOLEANOPERATOR;
import com.renlerex.sae.step.ifc4.IFCBOOLEANRESULT;
import com.renlerex.sae.step.ifc4.IFCCOLOURRGB;
import com.renlerex.sae.step.ifc4.IFCCURVESTYLE;
import com.renlerex.sae.step.ifc4.IFCFILLAREASTYLE;
import com.renlerex.sae.step.ifc4.IFCGEOMETRICSET;
import com.renlerex.sae.step.ifc4.IFCGEOMETRICSETSELECT;
import com.renlerex.sae.step.ifc4.IFCGRIDAXIS;
import com.renlerex.sae.step.ifc4.IFCGRIDPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCGRIDPLACEMENTDIRECTIONSELECT;
import com.renlerex.sae.step.ifc4.IFCLINEARPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCLOCALPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCPOINT;
import com.renlerex.sae.step.ifc4.IFCPRESENTATIONSTYLE;
import com.renlerex.sae.step.ifc4.IFCPRESENTATIONSTYLEASSIGNMENT;
import com.renlerex.sae.step.ifc4.IFCSHAPEREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCSTYLEDITEM;
import com.renlerex.sae.step.ifc4.IFCSURFACE;
import com.renlerex.sae.step.ifc4.IFCSURFACESTYLE;
import com.renlerex.sae.step.ifc4.IFCSURFACESTYLEELEMENTSELECT;
import com.renlerex.sae.step.ifc4.IFCSURFACESTYLESHADING;
import com.renlerex.sae.step.ifc4.IFCTEXTSTYLE;
import com.renlerex.sae.step.ifc4.IFCVIRTUALGRIDINTERSECTION;
import java.util.Iterator;
import javax.vecmath.Vector3d;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.profile.CompositeProfile;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.step.ifc4.IFCBOUNDINGBOX;
import com.renlerex.sae.step.ifc4.IFCBSPLINECURVEWITHKNOTS;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT;
import com.renlerex.sae.step.ifc4.IFCCIRCLE;
import com.renlerex.sae.step.ifc4.IFCCOMPOSITECURVE;
import com.renlerex.sae.step.ifc4.IFCCOMPOSITECURVESEGMENT;
import com.renlerex.sae.step.ifc4.IFCCSGPRIMITIVE3D;
import com.renlerex.sae.step.ifc4.IFCCSGSELECT;
import com.renlerex.sae.step.ifc4.IFCCSGSOLID;
import com.renlerex.sae.step.ifc4.IFCCURVESEGMENT;
import com.renlerex.sae.step.ifc4.IFCDOORTYPE;
import com.renlerex.sae.step.ifc4.IFCELLIPSE;
import com.renlerex.sae.step.ifc4.IFCFACEBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCFACETEDBREP;
import com.renlerex.sae.step.ifc4.IFCINDEXEDPOLYCURVE;
import com.renlerex.sae.step.ifc4.IFCLINE;
import com.renlerex.sae.step.ifc4.IFCMAPPEDITEM;
import com.renlerex.sae.step.ifc4.IFCPOLYLINE;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONMAP;
import com.renlerex.sae.step.ifc4.IFCSEGMENT;
import com.renlerex.sae.step.ifc4.IFCSHELLBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCSWEPTAREASOLID;
import com.renlerex.sae.step.ifc4.IFCSWEPTDISKSOLID;
import com.renlerex.sae.step.ifc4.IFCTESSELLATEDITEM;
import com.renlerex.sae.step.ifc4.IFCTRIMMEDCURVE;
import com.renlerex.sae.step.ifc4.IFCVECTOR;
import com.renlerex.sae.step.ifc4.IFCWINDOWSTYLE;
import java.util.Collections;
import java.util.Set;
import javax.annotation.Nullable;
import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.sae.geometry.spline.Spline;
import com.renlerex.sae.step.ifc4.IFCARCINDEX;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINTLIST;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINTLIST2D;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINTLIST3D;
import com.renlerex.sae.step.ifc4.IFCCONIC;
import com.renlerex.sae.step.ifc4.IFCELEMENTARYSURFACE;
import com.renlerex.sae.step.ifc4.IFCEXTRUDEDAREASOLID;
import com.renlerex.sae.step.ifc4.IFCLINEINDEX;
import com.renlerex.sae.step.ifc4.IFCPARAMETERVALUE;
import com.renlerex.sae.step.ifc4.IFCPOSITIVEINTEGER;
import com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCRATIONALBSPLINECURVEWITHKNOTS;
import com.renlerex.sae.step.ifc4.IFCREAL;
import com.renlerex.sae.step.ifc4.IFCREVOLVEDAREASOLID;
import com.renlerex.sae.step.ifc4.IFCSEGMENTINDEXSELECT;
import com.renlerex.sae.step.ifc4.IFCSURFACECURVESWEPTAREASOLID;
import com.renlerex.sae.step.ifc4.IFCTRIMMINGPREFERENCE;
import com.renlerex.sae.step.ifc4.IFCTRIMMINGSELECT;
import com.renlerex.sai.geometry.CsgOperationEnum;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.sae.geometry.Halfspace;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT2D;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT3D;
import com.renlerex.sae.step.ifc4.IFCBLOCK;
import com.renlerex.sae.step.ifc4.IFCBOOLEANOPERAND;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR3D;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM;
import com.renlerex.sae.step.ifc4.IFCDIRECTION;
import com.renlerex.sae.step.ifc4.IFCHALFSPACESOLID;
import com.renlerex.sae.step.ifc4.IFCPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCPOINTBYDISTANCEEXPRESSION;
import javax.vecmath.Matrix3d;
import com.renlerex.ifc.units.AngleUnitConverter;
import com.renlerex.ifc.units.UnitConverter;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.step.ifc4.IFCBOOLEAN;
import com.renlerex.sae.step.ifc4.IFCCONVERSIONBASEDUNIT;
import com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT;
import com.renlerex.sae.step.ifc4.IFCDIMENSIONALEXPONENTS;
import com.renlerex.sae.step.ifc4.IFCINTEGER;
import com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCLOGICAL;
import com.renlerex.sae.step.ifc4.IFCMEASUREWITHUNIT;
import com.renlerex.sae.step.ifc4.IFCNAMEDUNIT;
import com.renlerex.sae.step.ifc4.IFCNORMALISEDRATIOMEASURE;
import com.renlerex.sae.step.ifc4.IFCORIENTATIONEXPRESSION;
import com.renlerex.sae.step.ifc4.IFCSIPREFIX;
import com.renlerex.sae.step.ifc4.IFCSIUNIT;
import com.renlerex.sae.step.ifc4.IFCSIUNITNAME;
import com.renlerex.sae.step.ifc4.IFCUNIT;
import com.renlerex.sae.step.ifc4.IFCUNITENUM;
import com.renlerex.sae.step.ifc4.IFCVALUE;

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
  /**
   * Maps the spatial structure, elements, types, grids and owner history into model entities. It
   * is constructed with this instance so that its mappers can call back into the conversion
   * methods here. Package access lets other classes in this package reach it.
   */
  final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);
  /**
   * Imports each IFCSYSTEM other than IFCZONE during the relationship pass.
   */
  private final SystemImporter systemImporter = new SystemImporter(this);
  /**
   * Builds and caches property sets, type/instance merges and project unit and owner information.
   * Its cache is merged into the model in registerExistingTypes, and getPropertySetUtils hands it
   * to callers.
   */
  private final Ifc4PropertySetImporter entityHelper = new Ifc4PropertySetImporter(this);
  private final WindowDoorGeometryBuilder windowDoorGeometryBuilder = new WindowDoorGeometryBuilder(this);
  private final MaterialConverter materialConverter = new MaterialConverter(this);
  /**
   * Geometry helper that holds per-import state, such as entityByRepresentation, mappedItemCount
   * and the list of unimported products. export resets it before and after a run, so none of that
   * state carries over between imports.
   */
  final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());


  /**
   * Scratch set used by groupObjects to collect the groups an entity already belongs to. It is
   * static, so every instance shares it. It is cleared before each use and again after the loop.
   */
  private static final SortedSet<SEntity> entitiesSorted = new TreeSet<>();

  /**
   * Starts as false and is returned by clearLayers.
   */
  private boolean initialized = false;

  /**
   * Interns MaterialInfo colours: each key maps to itself. A colour equal to an already stored
   * one, under MaterialInfo's equals, is replaced by the stored instance, so equal colours share
   * one object.
   */
  private HashMap cachedObjects = new HashMap();

  /**
   * Memoises the CoordinateSystem built for each IFCLOCALPLACEMENT. Products that share a
   * placement, and placement chains that are walked repeatedly, reuse one system instead of
   * getting a new one per visit. The initial capacity is 1001.
   */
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

  /**
   * Chooses the step model implementation. The generic NewStepModel gets two callbacks. One reads
   * the GUID text from an IFCROOT's GlobalId, giving null for non-root objects or a missing
   * GlobalId. The other writes a new GUID into an existing GlobalId and does nothing when there is
   * none. Otherwise the IFC4-specific Ifc4Model is used.
   */
  @Override
  public void createStepModel() {
    if (this.isUsingNewIfcModel()) {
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
   * Makes no UI update when there is no monitor or it is headless. Below 100 items, every call
   * updates. Otherwise only every (toProcess / 100)-th item updates, which gives about 100 updates
   * per pass. Example: with toProcess 2500 the step is 25, so updates happen at 0, 25, 50 and so
   * on, and at 50 the status shows (int)(100.0 * 50 / 2500) = 2 percent.
   */
  private void reportProgress(TaskProgressMonitor monitor, int current, int toProcess) {
    if (monitor == null || monitor.isHeadless()) {
      return;
    }

    // The percentage is computed in double and then truncated; e.g. current 7 of 9 shows 77.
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

  /**
   * Runs the whole import as timed passes, each logged at debug level with its duration. Each pass
   * relies on the entities or relations produced by the passes before it; the comments on the
   * individual steps below give that dependency.
   */
  @Override
  @SuppressFBWarnings({"CC_CYCLOMATIC_COMPLEXITY"})
  public void export(Component parent, IfcFactory factory)
  {
    long startTime = System.currentTimeMillis();

    // Converters must be set before any pass reads lengths, angles, areas or volumes, because
    // lengthValue, planeAngleValue and the others read the converter fields that this call fills.
    initUnitConverters();

    TaskProgressMonitor pm = new TaskProgressMonitor(Ifc2xInterfaceMessages.getString("Ifc2xInterface.OpeningBIM"), 9);

    // Fills the model's inverse attributes from the schema table before any pass reads inverse
    // lists such as getIsTypedBy, getHasOpenings, getFillsVoids or getStyledByItem. Nothing is
    // initialised when the table is null.
    Object[][] inverseInfo = IFC4INVERSEINFORMATION.inverseAttributes;
    if (inverseInfo != null) {
      stepModel.initInverse(pm.getBoundedRangeModel(), inverseInfo);
    }

    // Clears geometry-helper state left over from a previous run before any geometry or relation
    // is built.
    geomUtils.reset();

    // allEntities also holds objects without a GUID, such as IFCMAPCONVERSION, IFCRIGIDOPERATION
    // and materials, which the property pass reads. The other passes walk only the GUID-bearing
    // entities.
    Collection<SuperRoot> allEntities = stepModel.getAllImportedEntities();
    Collection<SuperRoot> entities = stepModel.getEntitiesWithGUID();
    Map idToEntityCache = stepModel.getIdToInstances();

    // The size of the id-to-instance map serves as the progress denominator for the passes over
    // GUID entities.
    int size = stepModel.getIdToInstances().size();

    SModel model = getModel();
    // In update mode, the previously imported objects are checked against the new id map by
    // removeDeletedComponents before anything is re-imported.
    boolean updateImport = (getOpenMode() == IFCImportMode.UPDATE);
    if (updateImport) {
      long removeMillis = System.currentTimeMillis();
      removeDeletedComponents(model.getImportedObjects(), idToEntityCache);
      logger.debug("IFC import: removing deleted components executed in: {} ms.", elapsedSince(removeMillis));
    }

    pm.moveToNextTask();
    long importMillis = System.currentTimeMillis();
    // Creates the model entities first, because every later pass looks entities up by GUID.
    importEntities(pm, entities, size);
    logger.debug("IFC import: creating Renlerex components from IFC components executed in: {} ms.",
            elapsedSince(importMillis));

    pm.moveToNextTask();
    long relationMillis = System.currentTimeMillis();
    // Relations need both ends to exist already. Coordinate-system parents are also linked in this
    // pass, before any geometry is built.
    exportRelationships(pm, entities, size);
    logger.debug("IFC import: creating Renlerex relations from IFC relations executed in: {} ms.",
            elapsedSince(relationMillis));

    pm.moveToNextTask();
    long geometryMillis = System.currentTimeMillis();
    // Geometry comes after relations because geometry code such as collectSimilarProductIds checks
    // SDecomposes relations made in the previous pass.
    createGeometry(pm, entities, size);
    logger.debug("IFC import: creating Renlerex geometry from IFC geometry executed in: {} ms.",
            elapsedSince(geometryMillis));
    
    pm.moveToNextTask();
    long annotationMillis = System.currentTimeMillis();
    // Annotations are attached to entities that must already exist, so this pass follows entity
    // creation.
    createAnnotations(pm, entities, size);
    logger.debug("IFC import: creating Renlerex annotations from IFC executed in: {} ms.",
            elapsedSince(annotationMillis));

    pm.moveToNextTask();
    long handleOpeningsMillis = System.currentTimeMillis();
    // Runs after the relationship pass because it counts the SProvides links to space boundaries
    // made in exportIfcRelSpaceBoundary. It runs after geometry because it deletes virtual
    // elements that ended up without geometry.
    processVirtualElements();
    logger.debug("IFC import: replacing virtual elements with relations executed in: {} ms.",
            elapsedSince(handleOpeningsMillis));

    pm.moveToNextTask();
    long clearMillis = System.currentTimeMillis();
    // Old IFC property sets are cleared first, so an update import does not keep sets that were
    // removed from the file.
    clearPropertySets();
    logger.debug("IFC import: clearing Renlerex propertysets executed in: {} ms.", elapsedSince(clearMillis));

    pm.moveToNextTask();
    long importPropertySetsMillis = System.currentTimeMillis();
    // Uses allEntities so that non-root objects such as IFCMAPCONVERSION and IFCRIGIDOPERATION are
    // reached. Progress here is measured against that collection's size.
    processRelations(pm, allEntities, allEntities.size());
    logger.debug("IFC import: creating Renlerex propertsets from IFC propertysets executed in: {} ms.",
            elapsedSince(importPropertySetsMillis));

    pm.moveToNextTask();
    long postPropProcessMillis = System.currentTimeMillis();
    // The merges must follow the property pass, because they combine the type and instance sets it
    // just added.
    registerExistingTypes();
    logger.debug("IFC import: postprocessing propertysets executed in: {} ms.", elapsedSince(postPropProcessMillis));

    pm.moveToNextTask();
    long removeComponentsMillis = System.currentTimeMillis();
    // Collects the GUIDs of products whose geometry the helper could not import; those components
    // lose their presentations in the next call.
    List<String> unimportedGuids =
            geomUtils.getUnimportedProducts()
                    .stream()
                    .map(ifcProduct -> guidOf((IFCROOT) ifcProduct))
                    .toList();
    removePresentationsFromComponentsWithoutGeometry(unimportedGuids);
    logger.debug("IFC import: removing components that should have geometry, but don't executed in: {} ms.",
            elapsedSince(removeComponentsMillis));

    removeDeletedMaterials(model);

    // Releases the per-run geometry state and closes the progress monitor after the last pass.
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
   * Property pass over every imported object; each object is handed to the importer that matches
   * its type. The instanceof chain stops any IFCRELDEFINES at the first branch, so an
   * IFCRELDEFINESBYTYPE is ignored and only IFCRELDEFINESBYPROPERTIES is imported. An exception
   * from an IFCROOT is logged and the loop goes on. An exception from a non-root object, such as a
   * map conversion, is rethrown and ends the pass.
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
          // Reads the colour of the associated materials onto existing geometry. The model
          // material itself was already assigned by exportIfcRelAssociatesMaterial during the
          // relationship pass.
          exportMaterialFromIfcRelAssociatesMaterial(relAssociatesMaterial);
        } else if (entity instanceof IFCTYPEOBJECT typeObj) {
          entityHelper.addTypePropertySets(typeObj);
        } else if (entity instanceof IFCELEMENT element) {
          entityHelper.addElementProperties(element);
        } else if (entity instanceof IFCMAPCONVERSION map) {
          // Map conversion and rigid operation values carry no project link here, so they are
          // added to every SProject found in the model.
          List<SProject> projects = List.of(getModel().findAll(SProject.class));
          for (SProject sProject : projects) {
            entityHelper.addMapConversionProperties(map, sProject);
          }
        } else if (entity instanceof IFCRIGIDOPERATION rigidOperation) {
          List<SProject> projects = List.of(getModel().findAll(SProject.class));
          for (SProject sProject : projects) {
            entityHelper.addRigidOperationProperties(rigidOperation, sProject);
          }
        } else if (entity instanceof IFCPROJECT project) {
          // Projects that were not imported are skipped. Units and owner history become properties
          // of the imported project entity.
          SEntity sEntity = getModel().getImportedObjectByGuid(guidOf(project));
          if (sEntity == null) {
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


  /**
   * Only IFCOBJECT instances count as components; type objects, relations and resources do not.
   */
  @Override
  protected boolean isComponent(SuperRoot entity) {
    return entity instanceof IFCOBJECT;
  }

  /**
   * Removes the IFC property sets from every imported entity, then drops deleted sets from the
   * model's cache.
   */
  private void clearPropertySets() {
    for (SEntity entity : getModel().getImportedObjects().values()) {
      entityHelper.clearIFCPropertySets(entity);
    }
    getModel().clearDeletedPropertySetsFromCache();
  }

  // GRAPHIC DATA

  private void createGeometry(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int size) {

    // Progress counter. processOpeningElements returns the number of openings it reported, so the
    // first pass continues counting from there.
    int i = 0;
    // Holds the entity being processed, so the error log names it when an exception escapes the
    // try.
    Object entityObj = null;
    // Collect entities with mapped representation that have to be digested in batch
    List<IFCPRODUCT> productsWithMapped = new ArrayList<>();


    // Openings are imported first, so their geometry exists when their hosts, windows and doors
    // are imported in the second pass. The first pass imports plain products one by one, collects
    // products with a MappedRepresentation for one batch import, and links IFCRELDEFINESBYTYPE
    // relations to their types. The second pass handles the held-back hosts with openings, windows
    // and doors.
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
          // Deferred to the second pass: building elements that have openings, and every window
          // and door.
          if (hasOpenings(ifcProduct) || ifcProduct instanceof IFCWINDOW || ifcProduct instanceof IFCDOOR) {
            // Windows, doors and products with openings are processed in the second pass
          } else if (hasMappedRepresentation(ifcProduct)) {
            productsWithMapped.add(ifcProduct);
          } else {
            importProductLogged(ifcProduct);
          }
        } else if (entity instanceof IFCRELDEFINESBYTYPE relDefinesByType) {
          relateObjectsToType(relDefinesByType);
        }
      }

      // Process all entities that have mapped representation in large batch
      geomUtils.importProducts(productsWithMapped);

      // The second pass gets its own progress task, and its counter starts again from zero.
      i = 0;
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
              // Mapped windows, doors and hosts with openings are added to the batch list and
              // imported together after the loop.
              productsWithMapped.add(ifcProduct);
            } else {
              importProductLogged(ifcProduct);
            }
          }
        }
      }

      geomUtils.importProducts(productsWithMapped);
    } catch (Exception ex) {
      if (entityObj instanceof IFCROOT ifcRoot) {
        String type = entityObj.getClass().toString();
        // Keeps only the simple class name for the log; e.g. a toString ending in ".IFCWALL"
        // becomes "IFCWALL".
        type = type.substring((type.lastIndexOf('.') + 1));
        logger.error("Problem creating geometry of {}, {}", type, guidOf(ifcRoot), ex);
      } else {
        throw ex;
      }
    }
  }

  /**
   * Imports one product and logs any failure with its type and GUID, so one bad product does not
   * stop the pass.
   */
  private void importProductLogged(IFCPRODUCT ifcProduct) {
    try {
      geomUtils.importProduct(ifcProduct);
    } catch (Exception ex) {
      logger.error("Problem creating geometry of {}, {}", ifcProduct.getClass().getSimpleName(), guidOf(ifcProduct), ex);
    }
  }

  /**
   * Only IFCCOVERING products get 2D curve annotations here. A failure for a root entity is logged
   * and the loop goes on; any other failure is rethrown.
   */
  private void createAnnotations(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int size) {
    int i = 0;
    for (Object entity : entities) {
      try {
        reportProgress(monitor, i++, size);

        if (entity instanceof IFCCOVERING) {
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
   * Builds an annotation from the curve items of each representation whose type is "Curve2D",
   * compared without case. Each curve's points become one annotation line. When several such
   * representations exist, each one replaces the owner's annotation, so the last one with curves
   * is kept. Products without a product definition shape, without representations, or without an
   * imported owner are skipped.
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
      // convertLabelToString returns null for a missing type, and equalsIgnoreCase with null is
      // false, so such representations are skipped.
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
          // Curves are read in their own direction. An unsupported curve gives null and is
          // dropped, as is one that yields no points.
          Point[] points = getCurvePoints(curve, true);
          if (points != null && points.length > 0) {
            lines.add(points);
          }
        }
      }
      if (!lines.isEmpty()) {
        Annotation annotation = new Annotation();
        annotation.setLines(lines.stream().map(AnnotationLines::new).toList());

        SEntity owner = getModel().getImportedObjectByGuid(guidOf(product));
        if (owner != null) {
          owner.setAnnotation(annotation);
        }
      }
    }
  }

  /**
   * Imports the geometry of every IFCOPENINGELEMENT and returns how many there were; that count
   * becomes the starting progress value of the first geometry pass. Errors are not caught here, so
   * they reach the try in createGeometry.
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

  /**
   * Relationship pass. Products get their coordinate-system parent linked. Relation entities are
   * dispatched by type to the exporters below, and systems, groups and classifications are
   * imported. The nested checks follow the schema supertypes IFCRELCONNECTS, IFCRELASSOCIATES and
   * IFCRELDECOMPOSES, so a relation reaches at most one handler. Failures for root entities are
   * logged; others are rethrown.
   */
  private void exportRelationships(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int size) {
    int i = 0;
    for (Object entity : entities) {
      try {
        reportProgress(monitor, i++, size);

        // Products are handled first. Relation entities are not products, so this branch never
        // hides the relation branches below.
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
            // IFCRELCONNECTSPATHELEMENTS is a subtype of IFCRELCONNECTSELEMENTS, so it must be
            // tested before the more general branch further down, or it would get a plain
            // SConnects link.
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
        } else if (entity instanceof IFCSYSTEM && !(entity instanceof IFCZONE)) {
          // IfcZone is an IfcSystem too, but it is imported as an SZone group, not an SSystem.
          systemImporter.importSystem((IFCSYSTEM) entity);
        } else if (entity instanceof IFCGROUP ifcGroup) {
            // Reached by groups and, through the IFCSYSTEM exclusion above, by zones, since
            // IFCZONE is an IFCSYSTEM and therefore an IFCGROUP; each gets its members assigned.
            importGroup(ifcGroup);
        } else if (entity instanceof IFCCLASSIFICATION ) {
          // importClassification does nothing. A classification only has an effect when an
          // IFCRELASSOCIATESCLASSIFICATION refers to it.
          importClassification((IFCCLASSIFICATION) entity);
        }
      } catch (Exception ex) {
        if (entity instanceof IFCROOT) {
          logger.error("Problem converting relation with guid {}", guidOf((IFCROOT) entity), ex);
        } else {
          throw ex;
        }
      }
    }
  }

    /**
     * Imports all IFC entries to Renlerex Model.
     *
     * @param monitor  Progress monitor.
     * @param entities Found IFC entities
     */
    private void importEntities(TaskProgressMonitor monitor, Collection<SuperRoot> entities, int maxProgress)
    {
        // Creation pass. For each entity, a missing GlobalId is generated. The owner history and
        // owning application of the first root entity that has one are imported once. The object
        // definition is then mapped to a model entity, and a product is linked to its type
        // objects. Exceptions are logged per entity, so one failure does not stop the pass.
        int progress = 0;

        // import owner history if not done already
        boolean hasToImportOwnerHistory = true;

        for (Object entry : entities)
        {
            try
            {
                reportProgress(monitor, progress++, maxProgress);

                ensureGlobalId(entry);
                if (hasToImportOwnerHistory && entry instanceof IFCROOT)
                {
                    IFCROOT root = (IFCROOT) entry;
                    IFCOWNERHISTORY ownerHistory = root.getOwnerHistory();
                    if (ownerHistory != null)
                    {
                        // Clearing the flag means later owner histories are ignored; the first one
                        // found applies to the whole model.
                        hasToImportOwnerHistory = false;
                        exportApplication(ownerHistory.getOwningApplication());
                        archStructUtils.mapOwnerHistory(ownerHistory);
                    }
                }

                // ensureGlobalId has already run, so guidOf gives a non-null key for every root
                // entity mapped from here on.
                importObjectDefinition(entry);

                if (entry instanceof IFCPRODUCT)
                {
                    IFCPRODUCT product = (IFCPRODUCT) entry;
                    linkProductType(product);
                }
            }
            catch (Exception anError)
            {
                // Catching global error.
                logger.error("Error in importing IFC entity", anError);
            }
        }
    }

    /**
     * A root entity without a GlobalId gets a generated one, with a warning that names its class.
     * Entities are keyed by GUID everywhere else, so this must happen before mapping.
     */
    private void ensureGlobalId(final Object anEntry)
    {
        if (anEntry instanceof IFCROOT)
        {
            IFCROOT entry = (IFCROOT) anEntry;
            if (entry.getGlobalId() == null)
            {
                String generated = StepInterface.getQuotedGloballyUniqueId();
                logger.warn("Global Id missing: {} Generated id: {}",
                    entry.getClass().getName(),
                    generated);

                entry.setGlobalId(new IFCGLOBALLYUNIQUEID(generated));
            }
        }
    }

    /**
     * Imports the representation from an IFC (sub)tree structure. Import project, site, building,
     * space and storey information.
     *
     * @param anEntry the found IFC entry, which requires the import.
     */
    private void importObjectDefinition(Object anEntry)
    {
        // Relations, geometry and resource entities are not object definitions and create no model
        // entity here.
        if (!(anEntry instanceof IFCOBJECTDEFINITION))
        {
            return;
        }
        // The branch order matters where the schema types nest. IFCSITE, IFCBUILDING,
        // IFCBUILDINGSTOREY and IFCSPACE are tested before their supertype IFCSPATIALELEMENT,
        // which then catches the remaining spatial elements with the generic spatial mapper.
        if (anEntry instanceof IFCPROJECT)
        {
            archStructUtils.mapProject((IFCPROJECT) anEntry);
        }
        else if (anEntry instanceof IFCSITE)
        {
            archStructUtils.mapSite((IFCSITE) anEntry);
        }
        else if (anEntry instanceof IFCBUILDING)
        {
            archStructUtils.mapBuilding((IFCBUILDING) anEntry);
        }
        else if (anEntry instanceof IFCZONE)
        {
            archStructUtils.mapZone((IFCZONE) anEntry);
        }
        else if (anEntry instanceof IFCBUILDINGSTOREY)
        {
            archStructUtils.mapBuildingStorey((IFCBUILDINGSTOREY) anEntry);
        }
        else if (anEntry instanceof IFCWALL || anEntry instanceof IFCCURTAINWALL)
        {
            // Walls and curtain walls share one mapper through their common IFCBUILTELEMENT
            // supertype.
            archStructUtils.mapBuiltElement((IFCBUILTELEMENT) anEntry);
        }
        else if (anEntry instanceof IFCSLAB)
        {
            archStructUtils.mapSlab((IFCSLAB) anEntry);
        }
        else if (anEntry instanceof IFCDOOR)
        {
            archStructUtils.mapDoor((IFCDOOR) anEntry);
        }
        else if (anEntry instanceof IFCSPACE)
        {
            archStructUtils.mapSpace((IFCSPACE) anEntry);
        }
        else if (anEntry instanceof IFCGRID)
        {
            archStructUtils.mapGrid((IFCGRID) anEntry);
        }
        else if (anEntry instanceof IFCCOVERING)
        {
            archStructUtils.mapCovering((IFCCOVERING) anEntry);
        }
        else if (anEntry instanceof IFCOCCUPANT)
        {
            archStructUtils.mapOccupant((IFCOCCUPANT) anEntry);
        }
        else if (anEntry instanceof IFCSPATIALELEMENT)
        {
            archStructUtils.mapSpatialElement((IFCSPATIALELEMENT) anEntry);
        }
        else if (anEntry instanceof IFCWINDOW)
        {
            archStructUtils.mapWindow((IFCWINDOW) anEntry);
        }
        else if (anEntry instanceof IFCPORT)
        {
            // Ports go through importPort, which does nothing unless port import is enabled.
            importPort((IFCPORT) anEntry);
        }
        else
        {
            // Entities without a dedicated mapper use their registered Renlerex class. Otherwise
            // they fall back to SObject, unless components without geometry are being deleted and
            // the entry is not a product.
            Optional<Class<? extends SEntity>> out = IfcEntityTypes.getRenlerexClass(anEntry.getClass());
            // With isDeleteComponentsWithoutGeometry set, an unregistered definition that is not a
            // product creates no entity at all. Products still fall back to SObject.
            if (out.isPresent())
            {
                importObject((IFCOBJECTDEFINITION) anEntry, out.get());
            }
            else if (!isDeleteComponentsWithoutGeometry() || isProductEntity(anEntry))
            {
                importObject((IFCOBJECTDEFINITION) anEntry, SObject.class);
            }
        }
    }

    /**
     * For an imported product, maps each relating type object to an SType of the class that fits
     * the entity (getTypeClass) and stores it as the entity's type. When a product has several
     * typing relations, the last mapped type is kept. Products that were not imported are skipped.
     */
    private void linkProductType(IFCPRODUCT anProduct)
    {
        String guid = guidOf(anProduct);
        SEntity entity = getModel().getImportedObjectByGuid(guid);
        if (entity != null)
        {
            List<IFCRELDEFINESBYTYPE> defTypeList = anProduct.getIsTypedBy();
            for (IFCRELDEFINESBYTYPE defType : defTypeList)
            {
                IFCTYPEOBJECT occurenceType = defType.getRelatingType();
                if (occurenceType != null)
                {
                    SType type = archStructUtils.mapTypeObject(occurenceType, getTypeClass(entity));
                    if (type != null)
                    {
                        entity.getTypeProperty().setValue(type, true);
                    }
                }
            }
        }
    }

    /**
     * An IFCDISTRIBUTIONPORT is an IFCPRODUCT in the schema but is kept out of product handling,
     * including both geometry passes.
     */
    private static boolean isProductEntity(Object anEntry)
    {
        return anEntry instanceof IFCPRODUCT && !(anEntry instanceof IFCDISTRIBUTIONPORT);
    }

    <T extends SEntity> T importObject(IFCOBJECTDEFINITION aSObject, Class<T> aClass)
    {
        // Gets the model entity through importIfcObject, which also imports its coordinate system.
        // It then copies the root attributes and applies the predefined type. The unchecked cast
        // returns null when no entity could be made.
        String guid = guidOf(aSObject);
        SEntity entity = importIfcObject(guid, aClass, aSObject.getClass());
        if (entity != null)
        {
            archStructUtils.mapRootEntity(aSObject, entity);
            PredefinedTypeUtils.applyPredefinedType(aSObject, entity);
        }
        return (T) entity;
    }

    /**
     * The SType class is chosen from the first related object only. If that object is null or has
     * no GlobalId, the whole relation is skipped. Every related object that was imported is linked
     * with DEFINES_BY_TYPE_RELATION, and the link is named by this relation's GUID.
     */
    private void relateObjectsToType(IFCRELDEFINESBYTYPE aDefine)
    {
        if (aDefine == null)
        {
            return;
        }
        IFCTYPEOBJECT relatingType = aDefine.getRelatingType();
        if (relatingType == null)
        {
            return;
        }
        List<IFCOBJECT> instances = aDefine.getRelatedObjects();
        if (instances.isEmpty())
        {
            return;
        }
        // Only the first instance decides the type class, even when the related objects are of
        // different kinds.
        IFCOBJECT instance = instances.get(0);
        if (instance == null || instance.getGlobalId() == null)
        {
            return;
        }
        String guid = guidOf(aDefine);
        SEntity entity = getModel().getImportedObjectByGuid(guidOf(instance));
        Class typeClass = getTypeClass(entity);
        SType type = archStructUtils.mapTypeObject(relatingType, typeClass);
        if (type == null)
        {
            return;
        }
        for (IFCOBJECT anInstance : instances)
        {
            SEntity currObject = getModel().getImportedObjectByGuid(guidOf(anInstance));
            if (currObject == null)
            {
                continue;
            }
            type.relate(SType.DEFINES_BY_TYPE_RELATION, currObject, guid);
        }
    }

    /**
     * True when any representation's type label equals "MappedRepresentation", ignoring case. A
     * product without a representation gives false.
     */
    private boolean hasMappedRepresentation(IFCPRODUCT anEntry)
    {
        IFCPRODUCTREPRESENTATION prodRep = anEntry.getRepresentation();
        if (prodRep != null)
        {
            List<IFCREPRESENTATION> reps = prodRep.getRepresentations();
            for (IFCREPRESENTATION rep : reps)
            {
                IFCLABEL repType = rep.getRepresentationType();

                if (repType != null && repType.getStringValue().
                    compareToIgnoreCase("MappedRepresentation") == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only an IFCBUILDINGELEMENT's HasOpenings inverse list is checked; every other product gives
     * false.
     */
    private boolean hasOpenings(IFCPRODUCT anEntry)
    {
        if (anEntry instanceof IFCBUILDINGELEMENT)
        {
            return !((IFCBUILDINGELEMENT) anEntry).getHasOpenings().isEmpty();
        }
        return false;
    }

    private void importClassification(IFCCLASSIFICATION anEntry)
    {
        // Nothing to do.
    }

    /**
     * Imports a classification reference and assigns it to the related objects.
     *
     * @param entry IFC classification association to be imported.
     */
    private void importClassificationAssociation(IFCRELASSOCIATESCLASSIFICATION entry)
    {
        // Only IFCCLASSIFICATIONREFERENCE is handled; an association that points straight at an
        // IFCCLASSIFICATION adds nothing.
        if (!(entry.getRelatingClassification() instanceof IFCCLASSIFICATIONREFERENCE classificationReference))
        {
            return;
        }
        List<IFCDEFINITIONSELECT> entities = entry.getRelatedObjects();

        String location = convertLabelToString(classificationReference.getLocation());
        String identification = convertLabelToString(classificationReference.getIdentification());
        String name = convertLabelToString(classificationReference.getName());
        // Without an identification, or without related objects, nothing is imported and no
        // classification is created.
        if (identification == null || entities == null || entities.isEmpty())
        {
            return;
        }

        IFCCLASSIFICATIONREFERENCESELECT source = classificationReference.getReferencedSource();
        Classification classification = createClassification(entry, source);

        // Example: identification "21.22" with no name (or an empty one) also uses "21.22" as the
        // reference name.
        if (name == null || name.isEmpty())
        {
            name = identification;
        }
        String description = buildClassificationDescription(location, source, classification);

        // The imported flag and description are rewritten on every association that uses this
        // classification, so the last association's location and source are the ones shown.
        classification.setImported(true);
        classification.setDescription(description);

        setClassificationReferences(entities, identification, name, classification);
    }

    /**
     * The name is chosen in this order: the name of the IFCCLASSIFICATION reached by following the
     * referenced sources, then the association's own name, then the localised "UNDEFINED" text.
     * The classification with that name is reused or created, so associations with the same name
     * share one classification.
     */
    private Classification createClassification(
        IFCRELASSOCIATESCLASSIFICATION anEntry,
        IFCCLASSIFICATIONREFERENCESELECT aSource)
    {
        String name = null;
        if (aSource != null)
        {
            IFCCLASSIFICATION resolved = resolveClassification(aSource);
            if (resolved != null)
            {
                name = convertLabelToString(resolved.getName());
            }
        }
        if (name == null || name.isEmpty())
        {
            name = convertLabelToString(anEntry.getName());
        }
        if (name == null)
        {
            // Classification should exist to be related objects, name cannot be null.
            name = SaeRes.getString("UNDEFINED");
        }
        return getOrCreateClassification(name);
    }

    /**
     * Type objects are classified through their SType, which resolveType may create. Other root
     * entities are classified through their imported Entity, and roots that were not imported are
     * skipped. Non-root selects are logged as unsupported.
     */
    private void setClassificationReferences(
        List<IFCDEFINITIONSELECT> entities,
        String identification,
        String name,
        Classification classification)
    {
        for (IFCDEFINITIONSELECT currSelect : entities)
        {
            if (currSelect instanceof IFCROOT)
            {
                IFCROOT root = (IFCROOT) currSelect;
                String guid = guidOf(root);
                SEntity entity = getModel().getImportedObjectByGuid(guid);
                // The type check comes before the entity check, because a type object is
                // classified through its SType rather than through its own imported entity.
                if (root instanceof IFCTYPEOBJECT)
                {
                    IFCTYPEOBJECT occurenceType = (IFCTYPEOBJECT) root;
                    SType type = resolveType(occurenceType);
                    if (type != null)
                    {
                        classification.setClassification(
                            type,
                            identification,
                            name,
                            ClassificationReference.Source.IFC);
                    }
                }
                else if (entity instanceof Entity)
                {
                    Entity classifiable = (Entity) entity;
                    classification.setClassification(
                        classifiable,
                        identification,
                        name,
                        ClassificationReference.Source.IFC);
                }
            }
            else if (currSelect != null)
            {
                // Not able to classify a non-Root entity
                logger.warn(
                    "Classification not supported for instance of {}",
                    currSelect.getClass().getSimpleName());
            }
        }
    }

    /**
     * Builds the HTML description: the classification name and location, plus source and edition
     * when the source is an IFCCLASSIFICATION. A missing location or source shows the localised
     * "UNDEFINED" text. As a side effect, edition and source are stored on the classification
     * itself.
     */
    private String buildClassificationDescription(
        String location,
        IFCCLASSIFICATIONREFERENCESELECT source,
        Classification classification)
    {
        StringBuilder htmlDescription = new StringBuilder("<html><body>");
        String classificationName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Name");

        htmlDescription.append(classificationName).append(" ").
            append(classification.getName()).append("<br>");
        if (location == null)
        {
            location = SaeRes.getString("UNDEFINED");
        }
        String locationName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Location");

        // A location starting with "http", in any case, is rendered as a link through
        // buildTypeKey; anything else is shown as plain text.
        if (location.toLowerCase().startsWith("http"))
        {
            htmlDescription.append(locationName)
                .append(" ")
                .append(buildTypeKey(location, null))
                .append("<br>");
        }
        else
        {
            htmlDescription.append(locationName).append(" ").append(location).append("<br>");
        }
        // Only a direct IFCCLASSIFICATION source adds source and edition; a source that is another
        // reference, or a missing source, adds neither.
        if (source instanceof IFCCLASSIFICATION)
        {
            IFCCLASSIFICATION ifcClassification = (IFCCLASSIFICATION) source;

            classification.setEdition(convertLabelToString(ifcClassification.getEdition()));
            classification.setSource(convertLabelToString(ifcClassification.getSource()));
            String classSource = classification.getSource();

            if (classSource == null)
            {
                classSource = SaeRes.getString("UNDEFINED");
            }

            String classSourceName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Source");

            if (classSource.toLowerCase().startsWith("http"))
            {
                htmlDescription.append(classSourceName)
                    .append(" ")
                    .append(buildTypeKey(classSource, null))
                    .append("<br>");
            }
            else
            {
                htmlDescription.append(classSourceName).append(" ").append(classSource).append("<br>");
            }

            String editionName = Ifc2xInterfaceMessages.getString("Ifc2xInterface.Classification.Edition");
            htmlDescription.append(editionName).append(" ").append(classification.getEdition())
                .append("<br>");
        }
        htmlDescription.append("</body></html>");
        return htmlDescription.toString();
    }

    /**
     * Looks the name up in the project's classification proxy. A new classification applies to
     * Entity, is marked imported and is added to the project, so later associations with the same
     * name find it.
     */
    private Classification getOrCreateClassification(String aName)
    {
        ClassificationProxy proxy = getClassificationProxy();
        Classification ret = proxy.getClassification(aName).orElse(null);
        if (ret == null)
        {
            ret = new Classification(aName, new Class[]{Entity.class}, null, proxy);
            ret.setImported(true);
            proxy.addClassificationToProject(ret);
        }
        return ret;
    }

    /**
     * Resolves IFC classification. Resolved from IFC classification reference if possible.
     *
     * @param selectValue to resolve classification from.
     * @return IFC classification.
     */
    private IFCCLASSIFICATION resolveClassification(IFCCLASSIFICATIONREFERENCESELECT selectValue)
    {
        // Follows chains of references recursively; e.g. reference → reference → classification
        // returns that classification. A chain that ends in null or in any other select yields
        // null.
        if (selectValue instanceof IFCCLASSIFICATIONREFERENCE)
        {
            IFCCLASSIFICATIONREFERENCE ref = (IFCCLASSIFICATIONREFERENCE) selectValue;
            IFCCLASSIFICATIONREFERENCESELECT value = ref.getReferencedSource();
            return resolveClassification(value);
        }
        else if (selectValue instanceof IFCCLASSIFICATION)
        {
            return (IFCCLASSIFICATION) selectValue;
        }
        return null;
    }

    private String buildTypeKey(String aUrl, String aName)
    {
        return "<a href=\"" + aUrl + "\">" + (aName == null ? aUrl.substring(7) : aName)
            + "</a>";
    }

    /**
     * Assigns objects into the given group.
     *
     * @param group       the group
     * @param relGroupsIn IfcRelAssignsToGroup entry
     * @param relatedObjs related objects (component definitions)
     */
    protected void groupObjects(SGroup group, IFCRELATIONSHIP relGroupsIn, List<IFCOBJECTDEFINITION> relatedObjs)
    {
        // Adds each imported related object to the group once. The group itself and objects that
        // were not imported are skipped. An object already in this group, found through its
        // existing Groups relations at depth 1, is not linked twice. Each new link is named by the
        // IfcRelAssignsToGroup GUID.
        for (IFCOBJECTDEFINITION worker : relatedObjs)
        {
            SEntity entity = getModel().getImportedObjectByGuid(guidOf(worker));
            if (entity == group || entity == null)
            {
                continue;
            }

            // Check if element is already grouped
            entitiesSorted.clear();
            // Fills the shared static set with the object's current groups. The set was cleared
            // just before, so only this object's groups are in it.
            entity.getRelated(Groups.class, true, SEntity.class, 1, entitiesSorted);
            if (entitiesSorted.contains(group))
            {
                // Element already belongs to this group
                continue;
            }

            group.relate(Groups.class, entity, guidOf(relGroupsIn));
        }
        entitiesSorted.clear();
    }

    /**
     * Maps group to SGroup.
     *
     * @param ifcGroup the IFC group entity
     */
    private void importGroup(final IFCGROUP ifcGroup)
    {
        // The group must already have been imported. The cast assumes that the entity imported for
        // an IFCGROUP is an SGroup. Every IsGroupedBy relation contributes its members.
        String guid = guidOf(ifcGroup);
        SGroup group = (SGroup) getModel().getImportedObjectByGuid(guid);
        if (group != null)
        {
            List<IFCRELASSIGNSTOGROUP> relGroupsList = ifcGroup.getIsGroupedBy();
            for (IFCRELASSIGNSTOGROUP relGroupsIn : relGroupsList)
            {
                groupObjects(group, relGroupsIn, relGroupsIn.getRelatedObjects());
            }
        }
    }

    /**
     * Exports space boundaries.
     *
     * @param aBoundary is IfcRelSpaceBoundary entry
     */
    protected void exportIfcRelSpaceBoundary(IFCRELSPACEBOUNDARY aBoundary)
    {
        // Only boundaries whose relating space is an IFCSPACE are imported. The space and the
        // boundary entity are fetched by GUID and class. The boundary gets its physical flag,
        // label and geometry, and the space is linked to it with SBoundedBy. When a building
        // element is named, the space gets SContainsReferenced to it, and the element, if
        // imported, provides the boundary through SProvides; processVirtualElements later counts
        // these provides links.
        if (!(aBoundary.getRelatingSpace() instanceof IFCSPACE entry))
        {
            return;
        }

        String parentGlobalId = guidOf(entry);
        SSpace parentSpace = (SSpace) getModel().getEntityWithGuid(
            parentGlobalId,
            SSpace.class);
        String entryGlobalId = guidOf(aBoundary);

        // VIRTUAL, NOTDEFINED or a missing value all give false; only PHYSICAL gives true.
        boolean isPhysical = IFCPHYSICALORVIRTUALENUM.PHYSICAL.equals(aBoundary.getPhysicalOrVirtualBoundary());
        String label = convertLabelToString(aBoundary.getName());
        SSpaceBoundary boundary = (SSpaceBoundary) getModel().getEntityWithGuid(
            entryGlobalId,
            SSpaceBoundary.class);

        boundary.getIsPhysicalProperty().setValue(isPhysical, true);
        boundary.getLabelProperty().setValue(label, true);

        geomUtils.setSpaceBoundaryGeometry(parentSpace, boundary, aBoundary);

        parentSpace.relate(SBoundedBy.class, boundary, entryGlobalId);
        IFCELEMENT bldgElement = aBoundary.getRelatedBuildingElement();
        if (bldgElement != null)
        {
            String elementGlobalId = guidOf(bldgElement);
            if (elementGlobalId == null)
            {
                return;
            }
            // Space → element containment reference; createRelation skips it when either end was
            // not imported.
            createRelation(SContainsReferenced.class, null, parentGlobalId, elementGlobalId);
            Entity element = getModel().getImportedObjectByGuid(elementGlobalId);
            if (element != null)
            {
                element.relate(SProvides.class, boundary, true);
            }
        }
    }

    /**
     * Handles virtual element when all space boundaries are available.
     */
    private void processVirtualElements()
    {
        // A virtual element that provides exactly two space boundaries links them, so that each
        // boundary provides the other. The element is then deleted unless virtual element import
        // is enabled and the element has geometry. With any other number of boundaries, no link is
        // made, but the deletion rule still applies.
        boolean importVirtualElements = IfcSettingsProxy.get().importVirtualElements();

        Collection<SVirtualElement> virtualElements = List.of(getModel().findAll(SVirtualElement.class));
        for (SVirtualElement virtualElement : virtualElements)
        {
            SortedSet<SSpaceBoundary> boundaries =
                virtualElement.getRelated(SProvides.class, true, SSpaceBoundary.class);
            // The boundaries come back as a sorted set, so first and last are the two distinct
            // boundaries in that order.
            if (boundaries.size() == 2)
            {
                // Create opposite provides to connect these two space boundaries.
                SSpaceBoundary b1 = boundaries.first();
                SSpaceBoundary b2 = boundaries.last();
                b1.relate(SProvides.class, b2, true);
                b2.relate(SProvides.class, b1, true);
            }

            // Deletion happens after linking, so the boundary-to-boundary connection survives the
            // removal of the element.
            if (!importVirtualElements || virtualElement.getGeometry() == null)
            {
                getModel().deleteImportedEntity(virtualElement, true);
            }
        }
    }

    /**
     * Related opening to element.
     *
     * @param theEntry is IfcRelFillsElement entry
     */
    protected void exportIfcRelFillsElement(IFCRELFILLSELEMENT theEntry)
    {
        IFCOPENINGELEMENT opening = theEntry.getRelatingOpeningElement();
        if (opening != null)
        {
            String openingGlobalId = guidOf(opening);
            IFCROOT relatedElement = theEntry.getRelatedBuildingElement();

            String elementGlobalId = guidOf(relatedElement);
            if (elementGlobalId != null)
            {
                createRelation(SFills.class, theEntry, elementGlobalId, openingGlobalId);
            }
        }
    }

    /**
     * A second MaterialConverter instance; this one converts IFC material selects into SMaterial
     * lists in exportIfcRelAssociatesMaterial.
     */
    private final MaterialConverter elementImporter = new MaterialConverter(this);

    /**
     * Relates the opening to the element it cuts, in the direction opening → element. A missing
     * element, a missing opening, or a missing GlobalId on either is logged as a warning and the
     * relation is skipped.
     */
    protected void exportIfcRelVoidsElement(IFCRELVOIDSELEMENT relation)
    {
        IFCELEMENT element = relation.getRelatingBuildingElement();
        if (element == null) {
            logger.warn("Invalid IFCRELVOIDSELEMENT. RelatingBuildingElement is null");
            return;
        }

        if (element.getGlobalId() == null) {
            logger.warn("Invalid IFCELEMENT. GlobalId is null");
            return;
        }

        String elementGuid = guidOf(element);

        IFCFEATUREELEMENTSUBTRACTION opening = relation.getRelatedOpeningElement();
        if (opening == null) {
            logger.warn("Invalid IFCRELVOIDSELEMENT. RelatedOpeningElement is null");
            return;
        }

        if (opening.getGlobalId() == null) {
            logger.warn("Invalid IFCFEATUREELEMENTSUBTRACTION. GlobalId is null");
            return;
        }

        String openingGuid = guidOf(opening);

        // An opening whose object type is "Recess", in any case, gets SPartiallyVoids; every other
        // opening, including one without an object type, gets SVoids.
        Class<? extends DirectedRelation> voids = SVoids.class;
        IFCLABEL ot = opening.getObjectType();
        if (ot != null && ot.getStringValue().compareToIgnoreCase("Recess") == 0) {
            voids = SPartiallyVoids.class;
        }
        createRelation(voids, relation, openingGuid, elementGuid);
    }

    /**
     * Aggregation under an IFCELEMENT becomes decomposition (SDecomposes). Under anything else,
     * such as a project, site, building or storey, it becomes containment (SContains), which also
     * triggers the partial-update clearing in relateEntities. Children without a GUID are dropped
     * by toGuidList.
     */
    protected void exportIfcRelAggregates(IFCRELAGGREGATES relation)
    {
        IFCOBJECTDEFINITION parent = relation.getRelatingObject();
        List<String> related = toGuidList(relation.getRelatedObjects());
        Class<? extends Relation> type =
            (parent instanceof IFCELEMENT) ? SDecomposes.class : SContains.class;
        relateEntities(type, relation, guidOf(parent), related);
    }

    /**
     * Keeps the order of the input and drops entries without a GUID; e.g. [A, no GUID, B] gives
     * [A, B].
     */
    private static List<String> toGuidList(List<? extends IFCOBJECTDEFINITION> entities)
    {
        List<String> guids = new ArrayList<String>();
        for (IFCOBJECTDEFINITION e : entities) {
            String guid = guidOf(e);
            if (guid != null) {
                guids.add(guid);
            }
        }

        return guids;
    }

    /**
     * Generic one-to-many link, used for spatial containment and nesting. The relation is named by
     * the IFC relation's GUID, and children without a GUID are dropped.
     */
    protected void exportRelation(
        IFCOBJECTDEFINITION parent,
        List<? extends IFCOBJECTDEFINITION> related,
        IFCRELATIONSHIP relation,
        Class<? extends DirectedRelation> relType)
    {
        String parentGuid = guidOf(parent);
        List<String> relatedGuids = toGuidList(related);
        relateEntities(relType, relation, parentGuid, relatedGuids);
    }

    /**
     * Links relating → related with SConnects. A missing or unimported end makes createRelation
     * return null without any log.
     */
    private void relateConnectedElements(IFCRELCONNECTSELEMENTS relation)
    {
        IFCELEMENT e1 = relation.getRelatingElement();
        String guid1 = guidOf(e1);

        IFCELEMENT e2 = relation.getRelatedElement();
        String guid2 = guidOf(e2);

        Class<? extends Relation> relType = SConnects.class;
        createRelation(relType, relation, guid1, guid2);
    }

    /**
     * Links the system to each building it serves. A null system skips the whole relation.
     */
    private void relateServesBuildings(IFCRELSERVICESBUILDINGS relation)
    {
        IFCSYSTEM system = relation.getRelatingSystem();
        if (system != null) {
            List<IFCSPATIALELEMENT> buildings = relation.getRelatedBuildings();

            String systemGuid = guidOf(system);
            for (IFCSPATIALELEMENT building : buildings) {
                createRelation(SServes.class, relation, systemGuid, guidOf(building));
            }
        }
    }

    /**
     * Uses the specific SConnectsPathElements type, from the relating element to the related one.
     */
    protected void exportIfcRelConnectsPathElements(IFCRELCONNECTSPATHELEMENTS relation)
    {
        IFCELEMENT e1 = relation.getRelatingElement();
        String guid1 = guidOf(e1);

        IFCELEMENT e2 = relation.getRelatedElement();
        String guid2 = guidOf(e2);

        Class<? extends Relation> relType = SConnectsPathElements.class;
        createRelation(relType, relation, guid1, guid2);
    }

    /**
     * The host element gets a COVERS_ELEMENTS_RELATION link to each covering that has a GUID and
     * was imported.
     */
    private void relateCoverings(IFCRELCOVERSBLDGELEMENTS relation)
    {
        IFCELEMENT host = relation.getRelatingBuildingElement();
        String guidOfHost = guidOf(host);

        List<String> guidListOfHostedCoverings = toGuidList(relation.getRelatedCoverings());

        Class<? extends Relation> relType = SCovering.COVERS_ELEMENTS_RELATION;
        relateEntities(relType, relation, guidOfHost, guidListOfHostedCoverings);
    }

    /**
     * Null-safe. A null entity gives a null GUID, which the relation helpers treat as a reason to
     * skip.
     */
    static String guidOf(IFCROOT entity)
    {
        return entity != null ? entity.getGuid() : null;
    }

    /**
     * Skipped entirely when port import is off, because importPort then creates no port entity to
     * link.
     */
    private void relatePortToElement(IFCRELCONNECTSPORTTOELEMENT relation)
    {
        if (!isImportIfcPorts) {
            return;
        }

        IFCPORT port = relation.getRelatingPort();
        IFCDISTRIBUTIONELEMENT element = relation.getRelatedElement();
        if (port == null || element == null) {
            return;
        }

        Class<? extends Relation> relType = SConnects.class;
        createRelation(relType, relation, guidOf(port), guidOf(element));
    }

    /**
     * The port-to-port SConnects link needs port import. The elements that own the ports are
     * linked with SConnectedTo either way, as long as each port has an owner and the two owners
     * differ. A relation whose two sides are the same port is ignored.
     */
    private void relatePorts(IFCRELCONNECTSPORTS relation)
    {
        IFCPORT port1 = relation.getRelatingPort();
        IFCPORT port2 = relation.getRelatedPort();
        if (port1 == null || port2 == null || port1 == port2) {
            return;
        }

        if (isImportIfcPorts) {
            createRelation(SConnects.class, relation, guidOf(port1), guidOf(port2));
        }
        // Owners are found from the ports' own inverse relations, so elements can be connected
        // even when the ports themselves were not imported.
        Optional<String> ownerOfPort1 = findOwnerGuid(port1);
        Optional<String> ownerOfPort2 = findOwnerGuid(port2);

        // The elements owning the two ports are connected as well
        if (ownerOfPort2.isPresent()
            && ownerOfPort1.isPresent()
            && !ownerOfPort2.equals(ownerOfPort1)) {
            createRelation(SConnectedTo.class, relation, ownerOfPort1.get(), ownerOfPort2.get());
        }
    }

    /**
     * The owner is either the element of a port-to-element relation or the parent of a nesting
     * relation. Both streams are searched, and one owner GUID is returned, or empty when there is
     * none.
     */
    private static Optional<String> findOwnerGuid(IFCPORT port)
    {
        return Stream.concat(
            port.getContainedIn().stream().map(IFCRELCONNECTSPORTTOELEMENT::getRelatedElement),
            port.getNests().stream().map(IFCRELNESTS::getRelatingObject))
            .filter(Objects::nonNull).map(Ifc4Interface::guidOf).findAny();
    }

    /**
     * Both branches create an SDistributionPort. For an IFCDISTRIBUTIONPORT, the flow direction
     * and system type enumerations are also stored as text. The description is copied from the
     * port's label in every case.
     */
    private void importPort(IFCPORT port)
    {
        if (!isImportIfcPorts) {
            return;
        }

        SPort support;
        if (port instanceof IFCDISTRIBUTIONPORT) {
            IFCDISTRIBUTIONPORT p = (IFCDISTRIBUTIONPORT)port;
            SDistributionPort dp = importObject(port, SDistributionPort.class);
            dp.setFlowDirection(ENUMERATION.toString(p.getFlowDirection()));
            dp.setSystemType(ENUMERATION.toString(p.getSystemType()));
            support = dp;
        } else {
            support = importObject(port, SDistributionPort.class);
        }
        support.setDescription(convertLabelToString(port.getDescription()));
    }

    /**
     * Flattens a material select into plain IFCMATERIALs. A layer contributes its material, a
     * usage its layer set, a layer set each of its layers, and a list its non-null materials;
     * other selects add nothing. Example: a usage of a set with layers of brick and insulation
     * yields [brick, insulation].
     */
    private void collectMaterials(IFCMATERIALSELECT materialSelect, ArrayList<IFCMATERIAL> materials)
    {
        if (materialSelect instanceof IFCMATERIAL) {
            materials.add((IFCMATERIAL)materialSelect);
        } else if (materialSelect instanceof IFCMATERIALLAYER) {
            collectMaterials(((IFCMATERIALLAYER)materialSelect).getMaterial(), materials);
        } else if (materialSelect instanceof IFCMATERIALLAYERSETUSAGE) {
            collectMaterials(((IFCMATERIALLAYERSETUSAGE)materialSelect).getForLayerSet(), materials);
        } else if (materialSelect instanceof IFCMATERIALLAYERSET) {
            IFCMATERIALLAYERSET set = (IFCMATERIALLAYERSET)materialSelect;
            for (IFCMATERIALLAYER layer : set.getMaterialLayers()) {
                collectMaterials(layer, materials);
            }
        } else if (materialSelect instanceof IFCMATERIALLIST) {
            IFCMATERIALLIST list = (IFCMATERIALLIST)materialSelect;
            for (IFCMATERIAL mat : list.getMaterials()) {
                if (mat != null) {
                    materials.add(mat);
                }
            }
        }
    }

    /**
     * Only a layer-set usage gives a thickness. The layer thicknesses, each converted by toLength,
     * are summed, and a positive total is written to the thickness of a wall, slab or roof.
     * Example: layers of 100 and 150 in a millimetre model (factor 1.0) give 250. Other selects
     * and other element kinds leave the thickness unchanged.
     */
    protected void setThicknessFromMaterial(IFCMATERIALSELECT matsel, SElement element)
    {
        Double total = null;
        if (matsel instanceof IFCMATERIALLAYERSETUSAGE) {
            double myTotal = 0.0;
            IFCMATERIALLAYERSET set = ((IFCMATERIALLAYERSETUSAGE)matsel).getForLayerSet();
            if (set != null) {
                List<IFCMATERIALLAYER> layers = set.getMaterialLayers();
                for (IFCMATERIALLAYER layer : layers) {
                    if (layer.getLayerThickness() != null) {
                        myTotal += toLength(layer.getLayerThickness());
                    }
                }
            }
            if (myTotal > 0.0) {
                total = myTotal;
            }
        } else if (matsel instanceof IFCMATERIALLIST) {
        }

        if (total != null && total > 0.0) {
            if (element instanceof SWall) {
                ((SWall)element).getThicknessProperty().setDoubleValue(total);
            } else if (element instanceof SSlab) {
                ((SSlab)element).getThicknessProperty().setDoubleValue(total);
            } else if (element instanceof SRoof) {
                ((SRoof)element).getThicknessProperty().setDoubleValue(total);
            }
        }
    }

    /**
     * Converts the select once and applies the result. For a type object, it goes to each typed
     * instance without overriding a material already set, and to the type's own material property.
     * For any other related object, which is assumed to be an IFCROOT, it overrides what was
     * there. So an instance's direct material wins over its type's, whatever order the relations
     * come in.
     */
    protected void exportIfcRelAssociatesMaterial(IFCRELASSOCIATESMATERIAL entity)
    {
        IFCMATERIALSELECT sel = entity.getRelatingMaterial();
        if (sel == null) {
            return;
        }

        List<SMaterial> convertedMaterials = elementImporter.convertMaterialSelect(null, sel);
        if (convertedMaterials.isEmpty()) {
            return;
        }

        for (IFCDEFINITIONSELECT element : entity.getRelatedObjects()) {
            // Typed instances get the material only when they have none yet, so a direct
            // assignment seen earlier is kept.
            if (element instanceof IFCTYPEOBJECT) {
                applyMaterialToType(sel, convertedMaterials, (IFCTYPEOBJECT)element);
                setTypeMaterial((IFCTYPEOBJECT)element, convertedMaterials);
            } else {
                applyMaterialToObject(
                    sel,
                    convertedMaterials,
                    ((IFCROOT)element).getGlobalId(),
                    true);
            }
        }
    }

    private void setTypeMaterial(IFCTYPEOBJECT typeObjectEntity, List<SMaterial> material)
    {
        SType type = resolveType(typeObjectEntity);
        if (type != null) {
            type.getMaterialProperty().setValue(material);
        }
    }

    /**
     * The class passed to mapTypeObject is read with getTypeClass from the imported instances of
     * the type, across every IFCRELDEFINESBYTYPE. With no usable instance, plain SType is used.
     */
    SType resolveType(IFCTYPEOBJECT typeObjectEntity)
    {
        Class elementClass = null;
        for (IFCRELDEFINESBYTYPE r : typeObjectEntity.getTypes()) {
            for (IFCOBJECT e : r.getRelatedObjects()) {

                SEntity element = getModel().getImportedObjectByGuid(guidOf(e));
                if (element == null) {
                    continue;
                }

                elementClass = getTypeClass(element);
                if (elementClass != null) {
                    break;
                }
            }
        }
        if (elementClass == null) {
            elementClass = SType.class;
        }

        return archStructUtils.mapTypeObject(typeObjectEntity, elementClass);
    }

    /**
     * Property-pass side of the material association. It finds the first MaterialInfo (colour and
     * transparency) among the representations of the collected materials. That info is set on the
     * geometry of each related SElement that has geometry but no imported material info yet, so a
     * colour already taken from styled geometry items is kept.
     */
    protected void exportMaterialFromIfcRelAssociatesMaterial(IFCRELASSOCIATESMATERIAL entity)
    {
        IFCMATERIALSELECT materialSelect = entity.getRelatingMaterial();
        if (materialSelect == null) {
            return;
        }

        ArrayList<IFCMATERIAL> materials = new ArrayList<>();
        collectMaterials(materialSelect, materials);
        MaterialInfo materialInfo = null;

        if (!materials.isEmpty()) {
            // The labelled break leaves both loops at the first material representation that
            // yields a colour.
            outer: for (IFCMATERIAL material : materials) {
                for (IFCMATERIALDEFINITIONREPRESENTATION representation : material
                    .getHasRepresentation()) {
                    materialInfo = findMaterialInfo(representation);
                    if (materialInfo != null) {
                        break outer;
                    }
                }
            }
        }
        if (materialInfo == null) {
            return;
        }

        // The double cast treats every related object as an IFCROOT.
        for (IFCROOT entityElement : (List<IFCROOT>)(List)entity.getRelatedObjects()) {
            SEntity element = getModel().getImportedObjectByGuid(guidOf(entityElement));
            if (element instanceof SElement) {
                GEntity geometry = ((SElement)element).getGeometry();
                if (geometry != null) {
                    if (geometry.getImportedMaterialInfo() == null) {
                        geometry.setImportedMaterialInfo(materialInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns the colour of the first representation item that has one, scanning the
     * representations in order; null when none does.
     */
    private MaterialInfo findMaterialInfo(IFCMATERIALDEFINITIONREPRESENTATION mdr)
    {
        MaterialInfo materialInfo = null;

        if (mdr != null) {
            for (IFCREPRESENTATION representation : mdr.getRepresentations()) {
                for (IFCREPRESENTATIONITEM representationItem : representation.getItems()) {
                    materialInfo = getMaterialInfo(representationItem);
                    if (materialInfo != null) {
                        return materialInfo;
                    }
                }
            }
        }
        return materialInfo;
    }

    /**
     * Applies the material to every instance typed by this type object, without overriding
     * materials the instances already have.
     */
    private void applyMaterialToType(
        IFCMATERIALSELECT sel,
        List<SMaterial> materials,
        IFCTYPEOBJECT type)
    {
        for (IFCRELDEFINESBYTYPE r : type.getTypes()) {
            for (IFCOBJECT e : r.getRelatedObjects()) {
                applyMaterialToObject(sel, materials, e.getGlobalId(), false);
            }
        }
    }

    /**
     * Null GlobalIds, objects that were not imported and entities that are not elements are
     * skipped. When the material is set, the thickness is recomputed from the same select.
     */
    private void applyMaterialToObject(
        IFCMATERIALSELECT sel,
        List<SMaterial> materials,
        IFCGLOBALLYUNIQUEID id,
        boolean overrideExisting)
    {
        if (id != null) {
            SEntity elementObject = getModel().getImportedObjectByGuid(id.getValue());
            if (elementObject instanceof SElement) {
                if (overrideExisting ||
                    !((SElement)elementObject).getMaterialProperty().isValue()) {
                    ((SElement)elementObject).getMaterialProperty().setValue(materials, true);

                    setThicknessFromMaterial(sel, (SElement)elementObject);
                }
            }
        }
    }

    boolean clearLayers()
    {
        return initialized;
    }

    /**
     * Relates the entity with the given GUID to each imported entity in the given GUID list. On a
     * partial update, existing containment relations of the related entities are removed first.
     */
    private void relateEntities(
        Class<? extends Relation> relType,
        IFCRELATIONSHIP relation,
        String fromGuid,
        List<String> toGuids)
    {
        // Every child must be imported and must differ from the parent. A null parent GUID or
        // child list relates nothing, and so does an unimported parent. The relation is named by
        // the IFC relation's GUID.
        String relationName = guidOf(relation);
        SEntity fromEntity = null;
        SEntity toEntity = null;

        // Only for SContains during a partial update: the child's existing relations of this type,
        // read with getRelated(relType, false), are removed before linking, so the new containment
        // replaces the old one.
        boolean clearPrevious =
            (relType == SContains.class) && (getOpenMode() == IFCImportMode.PARTIAL_UPDATE);

        if (relType != null && toGuids != null && fromGuid != null) {
            fromEntity = getModel().getImportedObjectByGuid(fromGuid);

            for (String toGuid : toGuids) {
                if (getModel().getImportedObjects().containsKey(toGuid)) {
                    SEntity toBeContainedEntity = getModel().getImportedObjectByGuid(toGuid);
                    if (toBeContainedEntity != null &&
                        fromEntity != null &&
                        fromEntity != toBeContainedEntity) {
                        if (clearPrevious) {
                            SortedSet r = toBeContainedEntity.getRelated(relType, false);
                            if (!r.isEmpty()) {
                                toBeContainedEntity.unrelate(relType, r, false);
                            }
                        }

                        fromEntity.relate(relType, toBeContainedEntity, relationName);
                    }
                }
            }
        }
    }

    /**
     * Both GUIDs must belong to imported, distinct entities. The relation is named after the IFC
     * relation's GUID, or left unnamed when no relation object is given. Returns the new relation,
     * or null when nothing was linked.
     */
    private Relation createRelation(
        Class relType,
        IFCRELATIONSHIP relation,
        String fromGuid,
        String toGuid)
    {
        String relationName = null;
        SEntity fromEntity = null;
        SEntity toEntity = null;

        if (relType != null && fromGuid != null && toGuid != null) {
            if (getModel().getImportedObjects().containsKey(fromGuid)) {
                fromEntity = getModel().getImportedObjectByGuid(fromGuid);
            }

            if (getModel().getImportedObjects().containsKey(toGuid)) {
                toEntity = getModel().getImportedObjectByGuid(toGuid);
                if (toEntity != null &&
                    fromEntity != null &&
                    fromEntity != toEntity) {
                    relationName = (relation != null) ? guidOf(relation) : null;
                    return fromEntity.relate(relType, toEntity, relationName);
                }
            }
        }

        return null;
    }

   /**
    * Set in exportApplication from a substring test on the owning application's full name.
    */
   private boolean isArchiCad = false;

   /**
    * Links a product's coordinate system to its parent. For a local placement, the parent is the
    * system of PlacementRelTo, built recursively. For grid and linear placements, it is the system
    * built from the placement itself. The result becomes the origin of the entity's own system,
    * except when it is that same object. The GUID comes from the step model's unique id.
    */
   protected void exportCoordinateSystemRelation(IFCPRODUCT pr) {
      IFCOBJECTPLACEMENT placement = pr.getObjectPlacement();
      if (placement != null) {
         String guid = this.stepModel.getUniqueID(pr);
         CoordinateSystem coordSys = null;
         if (placement instanceof IFCLOCALPLACEMENT) {
            coordSys = this.placementCoordinateSystem((IFCLOCALPLACEMENT)placement);
         } else if (placement instanceof IFCGRIDPLACEMENT) {
            coordSys = this.createGridPlacementSystem((IFCGRIDPLACEMENT)placement);
         } else if (placement instanceof IFCLINEARPLACEMENT) {
            IFCLINEARPLACEMENT linPlacement = (IFCLINEARPLACEMENT)placement;
            coordSys = this.createLinearPlacementSystem(linPlacement);
         }

         if (coordSys != null) {
            SEntity renlerexEntity = this.getModel().getImportedObjectByGuid(guid);
            if (renlerexEntity != null) {
               CoordinateSystem compCoordSys = renlerexEntity.getCoordinateSystem();
               if (compCoordSys != null && compCoordSys != coordSys) {
                  compCoordSys.getOriginProperty().setValue(coordSys, true);
               }
            }
         }
      }
   }

   /**
    * Finds the grid that owns the first intersecting axis, through that axis's U, V or W lists
    * (the first non-empty one is used). Returns the imported grid entity's coordinate system,
    * which becomes the parent of grid placements. Returns null when no grid or no imported grid
    * entity is found.
    */
   private CoordinateSystem getGridIntersectionSystem(IFCVIRTUALGRIDINTERSECTION grid) {
      IFCGRIDAXIS axis = grid.getIntersectingAxes().get(0);
      CoordinateSystem intGuid = null;
      IFCGRID ifcGrid = null;
      List u = axis.getPartOfU();
      List v = axis.getPartOfV();
      List w = axis.getPartOfW();
      if (!u.isEmpty()) {
         ifcGrid = (IFCGRID)u.get(0);
      } else if (!v.isEmpty()) {
         ifcGrid = (IFCGRID)v.get(0);
      } else if (!w.isEmpty()) {
         ifcGrid = (IFCGRID)w.get(0);
      }

      if (ifcGrid != null) {
         String gridGuid = this.stepModel.getUniqueID(ifcGrid);
         SEntity entity = this.getModel().getImportedObjectByGuid(gridGuid);
         if (entity != null) {
            intGuid = entity.getCoordinateSystem();
         }
      }

      return intGuid;
   }

   /**
    * Intersects the first two axes in the plane, using the first two points of each axis curve. On
    * success it outputs unit directions; otherwise it outputs the axis-aligned defaults. Offsets
    * are then applied along each axis's left normal (-dy, dx), negated when the axis runs against
    * its sense, and an optional third offset is added in z. Example: U along +x, V along +y and
    * offsets (2, 3) move the point by 2·(0,1) + 3·(-1,0) = (-3, 2).
    */
   private void computeGridIntersectionPoint(IFCVIRTUALGRIDINTERSECTION grid, Vector3d outDirU, Vector3d outDirV, Vector3d outPoint) {
      List axes = grid.getIntersectingAxes();
      IFCGRIDAXIS axisU = (IFCGRIDAXIS)axes.get(0);
      IFCGRIDAXIS v = (IFCGRIDAXIS)axes.get(1);
      boolean sameSenseU = axisU.getSameSense().getBooleanValue();
      boolean sameSenseV = v.getSameSense().getBooleanValue();
      Point[] pointsU = this.getCurvePoints(axisU.getAxisCurve(), sameSenseU);
      Point[] pointsV = this.getCurvePoints(v.getAxisCurve(), sameSenseV);
      outDirU.sub(pointsU[1], pointsU[0]);
      outDirV.sub(pointsV[1], pointsV[0]);
      boolean normalize = GeomUtils2D.lineLineIntersection(pointsU[0], pointsU[1], pointsV[0], pointsV[1], outPoint);
      if (normalize) {
         outDirU.normalize();
         outDirV.normalize();
      } else {
         outDirU.set(1.0D, 0.0D, 0.0D);
         outDirV.set(0.0D, 1.0D, 0.0D);
      }

      List offsets = grid.getOffsetDistances();
      // Offsets are converted with the length converter; a list with only two entries leaves the z
      // offset at 0.
      double u = this.lengthValue((REAL)offsets.get(0));
      double offsetV = this.lengthValue((REAL)offsets.get(1));
      double offsetZ = 0.0D;
      if (offsets.size() == 3) {
         offsetZ = this.lengthValue((REAL)offsets.get(2));
      }

      if (!sameSenseU) {
         u = -u;
      }

      if (!sameSenseV) {
         offsetV = -offsetV;
      }

      // offsets are applied perpendicular to each axis direction
      outPoint.x += u * -outDirU.y + offsetV * -outDirV.y;
      outPoint.y += u * outDirU.x + offsetV * outDirV.x;
      outPoint.z += offsetZ;
   }

   /**
    * Places the origin at the grid intersection. The x axis follows the first axis direction or,
    * when a reference intersection is given, points from the origin towards that second point. y
    * is x turned by 90° in the xy plane, and z is their cross product. Example: a reference point
    * at (0,5) seen from the origin gives x (0,1,0), y (-1,0,0) and z (0,0,1).
    */
   private CoordinateSystem createGridPlacementSystem(IFCGRIDPLACEMENT placement) {
      IFCVIRTUALGRIDINTERSECTION selectLoc = placement.getPlacementLocation();
      Vector3d u = new Vector3d();
      Vector3d v = new Vector3d();
      Vector3d w = new Vector3d();
      // The argument order is intended: v receives the U direction, w the V direction, and u the
      // intersection point.
      this.computeGridIntersectionPoint(selectLoc, v, w, u);
      IFCGRIDPLACEMENTDIRECTIONSELECT sel = placement.getPlacementRefDirection();
      if (sel != null && sel instanceof IFCVIRTUALGRIDINTERSECTION) {
         IFCVIRTUALGRIDINTERSECTION refGrid = (IFCVIRTUALGRIDINTERSECTION)sel;
         Vector3d p2 = new Vector3d();
         this.computeGridIntersectionPoint(refGrid, v, w, p2);
         v.sub(p2, u);
         v.normalize();
      }

      // y is built in the xy plane only, so the resulting frame keeps z vertical.
      Vector3d xAxis = new Vector3d(v);
      Vector3d yAxis = new Vector3d(-v.y, v.x, 0.0D);
      Vector3d zAxis = new Vector3d();
      zAxis.cross(xAxis, yAxis);
      RotationMatrix rotMat = new RotationMatrix();
      rotMat.setRotation(xAxis, yAxis, zAxis);
      TransformationMatrix transMat = new TransformationMatrix(rotMat, u, 1.0D);
      CoordinateSystem coordSys = new CoordinateSystem(null, transMat);
      CoordinateSystem refCoordSys = this.getGridIntersectionSystem(selectLoc);
      if (refCoordSys != null) {
         coordSys.getOriginProperty().setValue(refCoordSys, true);
      }

      this.getModel().add(coordSys);
      return coordSys;
   }

   /**
    * The location is the relative placement's point, which may be a point by distance along a
    * curve. The rotation comes from the orientation expression, and the scale is 1. No parent
    * system is set.
    */
   private CoordinateSystem createLinearPlacementSystem(IFCLINEARPLACEMENT placement) {
      Point location = this.toPoint(placement.getRelativePlacement().getLocation());
      RotationMatrix rotMat = this.orientation(placement.getOrientation());
      TransformationMatrix transMat = new TransformationMatrix(rotMat, location, 1.0D);
      CoordinateSystem coordSys = new CoordinateSystem(null, transMat);
      this.getModel().add(coordSys);
      return coordSys;
   }

   /**
    * Stores the owning application's full name on the model. A null application changes nothing.
    */
   protected void exportApplication(IFCAPPLICATION appl) {
      if (appl != null) {
         String app = convertLabelToString(appl.getApplicationFullName());
         this.isArchiCad = app.contains("ArchiCAD");
         this.getModel().setApplicationName(app);
      }

   }

   /**
    * Searches in this order: the item's own styles when it is an IFCSTYLEDITEM, then the styled
    * items that point at it, then, for a boolean result, the first operand and, unless the
    * operator is DIFFERENCE, the second. The first non-null MaterialInfo wins. A null item gives
    * null.
    */
   MaterialInfo getMaterialInfo(IFCREPRESENTATIONITEM item) {
      if (item == null) {
         return null;
      } else {
         MaterialInfo materialInfo = null;
         if (item instanceof IFCSTYLEDITEM) {
            materialInfo = this.getStyledItemMaterialInfo((IFCSTYLEDITEM)item);
         }

         if (materialInfo == null) {
            Iterator styledByIterator = item.getStyledByItem().iterator();

            while (styledByIterator.hasNext()) {
               IFCSTYLEDITEM styledItem = (IFCSTYLEDITEM)styledByIterator.next();
               materialInfo = this.getStyledItemMaterialInfo(styledItem);
               if (materialInfo != null) {
                  break;
               }
            }
         }

         if (materialInfo == null && item instanceof IFCBOOLEANRESULT) {
            IFCBOOLEANRESULT booleanResult = (IFCBOOLEANRESULT)item;
            if (booleanResult.getFirstOperand() instanceof IFCREPRESENTATIONITEM) {
               IFCREPRESENTATIONITEM firstOperand = (IFCREPRESENTATIONITEM)booleanResult.getFirstOperand();
               materialInfo = this.getMaterialInfo(firstOperand);
            }

            // the subtracted operand of a difference does not define the visible material
            if (materialInfo == null && booleanResult.getOperator() != IFCBOOLEANOPERATOR.DIFFERENCE && booleanResult.getSecondOperand() instanceof IFCREPRESENTATIONITEM) {
               IFCREPRESENTATIONITEM secondOperand = (IFCREPRESENTATIONITEM)booleanResult.getSecondOperand();
               materialInfo = this.getMaterialInfo(secondOperand);
            }
         }

         return materialInfo;
      }
   }

   /**
    * Accepts styles either wrapped in an IFCPRESENTATIONSTYLEASSIGNMENT or given directly. The
    * first surface style with a shading colour returns at once. Curve, fill-area and text styles
    * met before that are imported into geomUtils as a side effect and do not end the search.
    */
   private MaterialInfo getStyledItemMaterialInfo(IFCSTYLEDITEM stylItem) {
      List styles = stylItem.getStyles();
      if (styles == null) {
         return null;
      } else {
         for (Object style : styles) {
            if (style instanceof IFCPRESENTATIONSTYLEASSIGNMENT
                  && ((IFCPRESENTATIONSTYLEASSIGNMENT)style).getStyles() != null) {
               IFCPRESENTATIONSTYLEASSIGNMENT presStyleAss = (IFCPRESENTATIONSTYLEASSIGNMENT)style;
               for (IFCPRESENTATIONSTYLE presentationStyle : presStyleAss.getStyles()) {
                  if (presentationStyle instanceof IFCSURFACESTYLE) {
                     IFCSURFACESTYLE surfStyle = (IFCSURFACESTYLE)presentationStyle;
                     MaterialInfo materialInfo = this.getSurfaceStyleMaterialInfo(surfStyle.getStyles());
                     if (materialInfo != null) {
                        return materialInfo;
                     }
                  }
               }
               continue;
            }

            // Direct presentation styles, without an assignment wrapper, go through the same
            // surface-style lookup.
            if (style instanceof IFCPRESENTATIONSTYLE) {
               if (style instanceof IFCSURFACESTYLE) {
                  IFCSURFACESTYLE surfaceStyle = (IFCSURFACESTYLE)style;
                  MaterialInfo materialInfo = this.getSurfaceStyleMaterialInfo(surfaceStyle.getStyles());
                  if (materialInfo != null) {
                     return materialInfo;
                  }
               } else if (style instanceof IFCCURVESTYLE) {
                  IFCCURVESTYLE ifcCurveStyle = (IFCCURVESTYLE)style;
                  this.geomUtils.importCurveStyle(ifcCurveStyle);
               } else if (style instanceof IFCFILLAREASTYLE) {
                  IFCFILLAREASTYLE fillAreaStyle = (IFCFILLAREASTYLE)style;
                  this.geomUtils.importFillAreaStyle(fillAreaStyle);
               } else if (style instanceof IFCTEXTSTYLE) {
                  IFCTEXTSTYLE textStyle = (IFCTEXTSTYLE)style;
                  this.geomUtils.importTextStyle(textStyle);
               }
            }
         }

         return null;
      }
   }

   /**
    * Only shading elements with a surface colour count. Missing colour components default to grey
    * 0.5, and a missing transparency to 0. Example: red 1, green missing, blue 0 and transparency
    * 1 give MaterialInfo(1, 0.5, 0, 0.9, 0). The first usable shading entry wins, and equal
    * colours share one cached instance.
    */
   private MaterialInfo getSurfaceStyleMaterialInfo(List<IFCSURFACESTYLEELEMENTSELECT> selectList) {
      if (selectList == null) {
         return null;
      } else {
         for (IFCSURFACESTYLEELEMENTSELECT sel : selectList) {
            if (sel instanceof IFCSURFACESTYLESHADING) {
               IFCSURFACESTYLESHADING surfStyleShading = (IFCSURFACESTYLESHADING)sel;
               IFCCOLOURRGB surfColour = surfStyleShading.getSurfaceColour();
               if (surfColour == null) {
                  continue;
               }

               float transparency = (float)this.normalisedRatioOrDefault(surfStyleShading.getTransparency(), 0.0D);
               // keep fully transparent surfaces slightly visible
               if (transparency == 1.0F) {
                  transparency = 0.9F;
               }

               float red = (float)this.normalisedRatioOrDefault(surfColour.getRed(), 0.5D);
               float green = (float)this.normalisedRatioOrDefault(surfColour.getGreen(), 0.5D);
               float blue = (float)this.normalisedRatioOrDefault(surfColour.getBlue(), 0.5D);
               MaterialInfo curMaterial = new MaterialInfo(red, green, blue, transparency, 0.0F);
               // A cache hit replaces the new instance with the stored one, so geometry with equal
               // colours refers to one MaterialInfo.
               MaterialInfo cachedMaterial = (MaterialInfo)this.cachedObjects.get(curMaterial);
               if (cachedMaterial != null) {
                  curMaterial = cachedMaterial;
               } else {
                  this.cachedObjects.put(curMaterial, curMaterial);
               }

               return curMaterial;
            }
         }

         return null;
      }
   }

   /**
    * Builds a product's geometry from its representations for the requested geometry class. Only
    * GUIDs present in the id map are looked up. An exception or an invalid result gives null and
    * an error log.
    */
   @Override
   public GEntity getProductShape(String guid, SEntity container, Class geometryClass) {
      GEntity gEntity = null;

      try {
         if (this.stepModel.getIdToInstances().containsKey(guid)) {
            IFCPRODUCT product = (IFCPRODUCT)this.stepModel.getIdToInstances().get(guid);
            if (product != null) {
               IFCPRODUCTREPRESENTATION productRepresentation = product.getRepresentation();
               if (productRepresentation != null) {
                  gEntity = this.getRepresentationsGeometry(productRepresentation.getRepresentations(), container, geometryClass);
               }
            }
         }
      } catch (Exception e) {
         logger.error("Error in importing product shape: {}", guid, e);
      }

      // Invalid geometry is dropped here, so callers get either valid geometry or null.
      if (gEntity != null && !gEntity.isValid()) {
         logger.error("Invalid geometry not used: {}", guid);
         gEntity = null;
      }

      return gEntity;
   }

   @Override
   protected GEntity addGeometry(GEntity geometry, SEntity referenceEntity) {
      return super.addGeometry(geometry, referenceEntity);
   }

   /**
    * Prefers the representation identified as "Body". If that yields nothing, each shape
    * representation is tried in order until one does. A successful result that is not mapped is
    * recorded against its representation in entityByRepresentation. Other entities that map the
    * same representation can then share it as MappedGeometry. The entity's existing geometry is
    * offered for reuse.
    */
   private GEntity getRepresentationsGeometry(List<IFCREPRESENTATION> representations, SEntity geomEntity, Class geometryClass) {
      GEntity g = null;
      IFCSHAPEREPRESENTATION shapeRep = this.findBodyRepresentation(representations);
      if (shapeRep != null) {
         g = this.createShapeRepresentationGeometry(shapeRep, geomEntity, geometryClass, this.getReusableGeometry(geomEntity));
      }

      if (g == null) {
         for (IFCREPRESENTATION representation : representations) {
            if (representation instanceof IFCSHAPEREPRESENTATION) {
               shapeRep = (IFCSHAPEREPRESENTATION)representation;
               g = this.createShapeRepresentationGeometry(shapeRep, geomEntity, geometryClass, this.getReusableGeometry(geomEntity));
               if (g != null) {
                  break;
               }
            }
         }
      }

      // After the loop, shapeRep is the representation that produced g. A MappedGeometry is not
      // recorded, so only original geometry is ever shared.
      if (g != null && !(g instanceof MappedGeometry) && shapeRep != null) {
         this.geomUtils.entityByRepresentation.put(shapeRep, geomEntity);
      }

      return g;
   }

   /**
    * Existing valid geometry gets an identity transformation so it can be refilled. Invalid
    * geometry is detached from the entity and deleted, and null is returned.
    */
   private GEntity getReusableGeometry(SEntity renlerexObject) {
      GEntity geometry = renlerexObject != null ? renlerexObject.getGeometry() : null;
      if (geometry != null) {
         if (geometry.isValid()) {
            geometry.setTransformation(IDENT);
         } else {
            renlerexObject.setGeometry(null);
            geometry.delete();
            geometry = null;
         }
      }

      return geometry;
   }

   /**
    * The identifier must be exactly "Body", case included, while the type checks elsewhere ignore
    * case.
    */
   private IFCSHAPEREPRESENTATION findBodyRepresentation(List<IFCREPRESENTATION> representations) {
      for (IFCREPRESENTATION representation : representations) {
         if (representation instanceof IFCSHAPEREPRESENTATION) {
            IFCLABEL identifier = representation.getRepresentationIdentifier();
            if (identifier != null) {
               String repType = identifier.getStringValue();
               if ("Body".equals(repType)) {
                  return (IFCSHAPEREPRESENTATION)representation;
               }
            }
         }
      }

      return null;
   }

   /**
    * Dispatches on the representation type. 2D identifiers give null. A missing or unknown type
    * uses the generic item builder. Brep, SurfaceModel, Tessellation and AdvancedBrep, in any
    * case, go to the boundary representation builder. MappedRepresentation goes to the mapped-item
    * builder, and GeometricSet to tube geometry. Exceptions are logged and give null.
    */
   private GEntity createShapeRepresentationGeometry(IFCSHAPEREPRESENTATION shapeRep, SEntity geomEntity, Class geometryClass, GEntity g) {
      GEntity geometry = null;
      List items = shapeRep.getItems();

      try {
         String repId = convertLabelToString(shapeRep.getRepresentationIdentifier());
         // is2DRepresentationIdentifier decides which identifiers count as 2D; such
         // representations give no 3D geometry here.
         if (this.is2DRepresentationIdentifier(repId)) {
            return geometry;
         }

         String repType = convertLabelToString(shapeRep.getRepresentationType());
         if (repType == null) {
            geometry = this.createItemsGeometry(geomEntity, items, geometryClass, g);
         } else if (!"Brep".equalsIgnoreCase(repType) && !"SurfaceModel".equalsIgnoreCase(repType) && !"Tessellation".equalsIgnoreCase(repType) && !"AdvancedBrep".equalsIgnoreCase(repType)) {
            if ("MappedRepresentation".equalsIgnoreCase(repType)) {
               geometry = this.createMappedItemsGeometry(geomEntity, items, g);
            } else if ("GeometricSet".equalsIgnoreCase(repType)) {
               geometry = this.createGeometricSetGeometry(items, g);
            } else {
               geometry = this.createItemsGeometry(geomEntity, items, geometryClass, g);
            }
         } else {
            geometry = this.geomUtils.createBoundaryRepresentation(items, g);
         }
      } catch (Exception e) {
         logger.error("Error in importing IFCSHAPEREPRESENTATION", e);
      }

      return geometry;
   }

   /**
    * Turns each curve of each geometric set into a tube: its corners are chamfered and it is swept
    * with a circular profile. Points and surfaces are skipped. One tube is returned on its own,
    * several are wrapped in a MultiGeometry, and none gives null. The material comes from the
    * first curve that has one.
    */
   private GEntity createGeometricSetGeometry(List<IFCREPRESENTATIONITEM> items, GEntity geometry) {
      ArrayList profileList = new ArrayList<>();
      MaterialInfo materialInfo = null;

      for (IFCREPRESENTATIONITEM item : items) {
         if (item instanceof IFCGEOMETRICSET) {
            IFCGEOMETRICSET gSet = (IFCGEOMETRICSET)item;

            for (IFCGEOMETRICSETSELECT select : gSet.getElements()) {
               if (select instanceof IFCPOINT) {
                  continue;
               }

               if (select instanceof IFCCURVE) {
                  IFCCURVE curve = (IFCCURVE)select;
                  Point[] points = this.getCurvePoints(curve, true);
                  if (points == null) {
                     continue;
                  }
                  // The same value sets both the chamfer size and the tube radius, so corners are
                  // cut back by one radius.
                  double r = 10.0D;
                  points = this.chamferCorners(points, r);
                  // curves are shown as thin tubes along the curve
                  Extrusion routeExtrusion = new Extrusion(this.getGeometryCache());
                  routeExtrusion.getRouteProperty().setValue(points);
                  ParametricProfile profile = this.getProfileFactory().createCircleProfile("Default", null, r);
                  routeExtrusion.getProfileProperty().setValue(profile);
                  profileList.add(routeExtrusion);
                  if (materialInfo == null) {
                     materialInfo = this.getMaterialInfo(curve);
                  }
                  continue;
               }

               if (select instanceof IFCSURFACE) {}
            }
         }
      }

      GEntity g = null;
      if (profileList.size() == 1) {
         g = (GEntity)profileList.get(0);
      } else if (profileList.size() > 1) {
         g = new MultiGeometry(profileList, this.getGeometryCache());
      }

      if (g != null && materialInfo != null) {
         g.setImportedMaterialInfo(materialInfo);
      }

      return g;
   }

    /**
     * Builds parametric door and window geometry in collectSimilarProductIds.
     */
    private final WindowDoorGeometryBuilder helper = new WindowDoorGeometryBuilder(this);

    /**
     * Builds geometry from a list of representation items, reusing existing geometry where
     * possible. When an Extrusion is expected, all solid results are collected, and more than one
     * becomes a lazy union. For any other expected type, the last item built wins. Items of
     * unsupported kinds are skipped. A composite profile with several outer curves is split into
     * one extrusion per sub-profile, added next to the original.
     */
    private GEntity createItemsGeometry(SEntity entity,
                                        List<IFCREPRESENTATIONITEM> representationItems,
                                        Class<? extends GEntity> expectedType,
                                        GEntity golbalPlacementGeometry) {
        GEntity mainGeometry = null;
        List<GEntity> geometries = null;
        // Reused geometry is detached from its origin and reset to identity before it is refilled.
        if (golbalPlacementGeometry != null) {
            golbalPlacementGeometry.getOriginProperty().setValue(null, true);
            golbalPlacementGeometry.setTransformation(IDENT);
        }
        final Iterator<GEntity> iterator;
        // With several items and an existing MultiGeometry, its children are handed to the items
        // in order. Otherwise the whole existing geometry goes to the first item only, and later
        // items start fresh.
        if (golbalPlacementGeometry instanceof MultiGeometry && representationItems.size() > 1) {
            iterator = ((MultiGeometry) golbalPlacementGeometry).getGeometries().iterator();
        } else {
            iterator = null;
        }
        for (IFCREPRESENTATIONITEM representationItem : representationItems) {
            GEntity geomEntity = null;
            GEntity existingEntity;
            if (iterator != null && iterator.hasNext()) {
                existingEntity = iterator.next();
            } else {
                existingEntity = golbalPlacementGeometry;
                golbalPlacementGeometry = null;
            }
            // Invalid reused geometry is deleted, and the item builds new geometry instead.
            if (existingEntity != null && !existingEntity.isValid()) {
                existingEntity.delete();
                existingEntity = null;
            }
            MaterialInfo materialInfo = null;
            IFCREPRESENTATIONITEM repItem = representationItem;
            // A CSG solid is unwrapped to its root boolean result or primitive. The solid's own
            // style is kept in materialInfo and applied when the built geometry has none.
            if (expectedType == Extrusion.class && repItem instanceof IFCCSGSOLID) {
                final IFCCSGSOLID csgSolid = (IFCCSGSOLID) repItem;
                materialInfo = getMaterialInfo(repItem);
                final IFCCSGSELECT treeRootExpression = csgSolid.getTreeRootExpression();
                if (treeRootExpression instanceof IFCBOOLEANRESULT) {
                    repItem = (IFCREPRESENTATIONITEM) treeRootExpression;
                } else if (treeRootExpression instanceof IFCCSGPRIMITIVE3D) {
                    repItem = (IFCREPRESENTATIONITEM) treeRootExpression;
                }
            }
            if (repItem instanceof IFCBOOLEANRESULT && expectedType == Extrusion.class) {
                geomEntity = buildBooleanSolid(existingEntity instanceof CSGSolid ? (CSGSolid) existingEntity : null,
                        (IFCBOOLEANRESULT) repItem);
                // Long chains of differences are flattened right after the boolean tree is built.
                flattenCsgDifference((CSGSolid) geomEntity);
            } else if (repItem instanceof IFCCSGPRIMITIVE3D) {
                geomEntity = geomUtils.createPrimitiveGeometry(existingEntity, (IFCCSGPRIMITIVE3D) repItem);
            } else if (repItem instanceof IFCSWEPTAREASOLID && expectedType == Extrusion.class) {
                geomEntity = buildSweptAreaSolid(existingEntity instanceof Extrusion ? (Extrusion) existingEntity : null,
                        (IFCSWEPTAREASOLID) repItem);
            } else if (repItem instanceof IFCSWEPTDISKSOLID) {
                geomEntity = buildSweptDiskSolid(existingEntity instanceof Extrusion ? (Extrusion) existingEntity : null,
                        (IFCSWEPTDISKSOLID) repItem);
            } else if (repItem instanceof IFCBOUNDINGBOX && expectedType == BoundingBox.class) {
                geomEntity = getBoundingBox((IFCBOUNDINGBOX) repItem, existingEntity);
            } else if (expectedType == Extrusion.class &&
                    (repItem instanceof IFCSHELLBASEDSURFACEMODEL || repItem instanceof IFCFACETEDBREP ||
                            repItem instanceof IFCFACEBASEDSURFACEMODEL ||
                            repItem instanceof IFCTESSELLATEDITEM)) {
                geomEntity = geomUtils.createBoundaryRepresentation(repItem, existingEntity);
            } else {
                continue;
            }
            if (geomEntity.getImportedMaterialInfo() == null && materialInfo != null) {
                geomEntity.setImportedMaterialInfo(materialInfo);
            }
            // Sub-profile extrusions copy the transformation, route and material of the parent
            // extrusion, so they occupy the same place.
            if (geomEntity instanceof Extrusion) {
                final Extrusion extrusion = (Extrusion) geomEntity;
                final Object value = extrusion.getProfileProperty().getValue();
                if (value instanceof CompositeProfile) {
                    final CompositeProfile compositeProfile = (CompositeProfile) value;
                    if (compositeProfile.hasManyOuterCurves()) {
                        if (geometries == null) {
                            geometries = new ArrayList<>();
                        }
                        // One extrusion per sub profile
                        for (final Profile profile : compositeProfile.getProfiles()) {
                            final Extrusion e = new Extrusion(getGeometryCache());
                            e.setTransformation(extrusion.getTransformation());
                            e.getProfileProperty().setValue(profile);
                            e.getRouteProperty().setValue(extrusion.getRouteProperty().getOuterCurve());
                            e.setImportedMaterialInfo(extrusion.getImportedMaterialInfo());
                            geometries.add(e);
                        }
                    }
                }
            }
            if (geomEntity != null) {
                // For Extrusion, the first result is kept alone; a second one starts the list with
                // both, so geometries is non-null exactly when more than one solid exists.
                if (expectedType == Extrusion.class) {
                    if (mainGeometry == null) {
                        mainGeometry = geomEntity;
                    } else if (geometries == null) {
                        geometries = new ArrayList<>();
                        geometries.add(mainGeometry);
                        geometries.add(geomEntity);
                    } else {
                        geometries.add(geomEntity);
                    }
                } else {
                    mainGeometry = geomEntity;
                }
            }
        }
        // Duplicates are removed before deciding whether a union is needed.
        removeDuplicates(geometries);
        if (expectedType == Extrusion.class && geometries != null && geometries.size() > 1) {
            mainGeometry = createLazyUnion(entity, geometries, golbalPlacementGeometry);
        }
        return mainGeometry;
    }

    /**
     * For each interior vertex, the vertex is chamfered when both adjacent segments are longer
     * than size and the path turns by more than 45° (angle between the unit directions above π/4).
     * It is replaced by two points: size back along the incoming segment and size forward along
     * the outgoing one. Example: (0,0),(100,0),(100,100) with size 10 gives
     * (0,0),(90,0),(100,10),(100,100). Arrays of two or fewer points come back unchanged.
     */
    private Point[] chamferCorners(Point[] original, double size) {
        if (original.length > 2) {
            final Vector3d v1 = new Vector3d();
            final Vector3d v2 = new Vector3d();
            final List<Point> corners = new ArrayList<>(original.length);
            corners.add(original[0]);
            for (int i = 1; i < original.length - 1; i++) {
                boolean chamfered = false;
                v1.sub(original[i], original[i - 1]);
                v2.sub(original[i + 1], original[i]);
                final double len1 = v1.length();
                final double len2 = v2.length();
                if (len1 > size && len2 > size) {
                    v1.scale(1 / len1);
                    v2.scale(1 / len2);
                    if (Math.abs(Math.acos(v1.dot(v2))) > Math.PI / 4) {
                        chamfered = true;
                    }
                }
                if (chamfered) {
                    final Point start = new Point();
                    final Point end = new Point();
                    start.scaleAdd(-size, v1, original[i]);
                    end.scaleAdd(size, v2, original[i]);
                    corners.add(start);
                    corners.add(end);
                } else {
                    corners.add(original[i]);
                }
            }
            corners.add(original[original.length - 1]);
            original = corners.toArray(new Point[corners.size()]);
        }
        return original;
    }

    /**
     * Every item is cast to IFCMAPPEDITEM, so the list must hold only mapped items. GeometricSet
     * mappings are used only when all the mappings are GeometricSet; otherwise they are skipped.
     * The children of an existing MultiGeometry are reused in order. One result is returned alone,
     * several become a lazy union, and none gives null.
     */
    private GEntity createMappedItemsGeometry(Entity ctx, List<IFCREPRESENTATIONITEM> representationItems,
                                              GEntity golbalPlacementGeometry) {
        GEntity mainGeometry = null;
        final List<GEntity> geometries = new ArrayList<>();
        // When every mapping is a GeometricSet, nothing would be left if they were skipped, so in
        // that case they are kept.
        final boolean onlyGeometricSets = allMappedItemsValid(representationItems);
        if (representationItems.size() > 1 && golbalPlacementGeometry instanceof MultiGeometry) {
            final MultiGeometry mgeom = (MultiGeometry) golbalPlacementGeometry;
            final Iterator<GEntity> iterator = mgeom.getGeometries().iterator();
            for (IFCREPRESENTATIONITEM representationItem : representationItems) {
                final IFCMAPPEDITEM mappedItem = (IFCMAPPEDITEM) representationItem;
                if (onlyGeometricSets || !isGeometricSetMapping(mappedItem)) {
                    final GEntity existingEntity = iterator.hasNext() ? iterator.next() : null;
                    final GEntity geomEntity = createMappedItemGeometry(ctx, mappedItem, existingEntity);
                    if (geomEntity != null) {
                        geometries.add(geomEntity);
                    }
                }
            }
        } else {
            for (IFCREPRESENTATIONITEM representationItem : representationItems) {
                final IFCMAPPEDITEM mappedItem = (IFCMAPPEDITEM) representationItem;
                if (onlyGeometricSets || !isGeometricSetMapping(mappedItem)) {
                    final GEntity geomEntity = createMappedItemGeometry(ctx, mappedItem, golbalPlacementGeometry);
                    if (geomEntity != null) {
                        geometries.add(geomEntity);
                    }
                }
            }
        }
        removeDuplicates(geometries);
        if (geometries.size() == 1) {
            mainGeometry = geometries.get(0);
        } else if (geometries.size() > 1) {
            mainGeometry = createLazyUnion(ctx, geometries, golbalPlacementGeometry);
        }
        return mainGeometry;
    }

    /**
     * True when the list is not empty and every mapped item maps a GeometricSet; non-mapped items
     * are not counted against it. Example: two GeometricSet mappings give true, while one
     * GeometricSet plus one Body mapping give false.
     */
    private boolean allMappedItemsValid(final List<IFCREPRESENTATIONITEM> representationItems) {
        for (IFCREPRESENTATIONITEM ifcrepresentationitem : representationItems) {
            if (ifcrepresentationitem instanceof IFCMAPPEDITEM) {
                final IFCMAPPEDITEM mappedItem = (IFCMAPPEDITEM) ifcrepresentationitem;
                if (!isGeometricSetMapping(mappedItem)) {
                    return false;
                }
            }
        }
        return !representationItems.isEmpty();
    }

    /**
     * The mapped representation's type must equal "GeometricSet" exactly, case included. An item
     * without a mapping source gives false.
     */
    private boolean isGeometricSetMapping(final IFCMAPPEDITEM mappedItem) {
        final IFCREPRESENTATIONMAP representationMap = mappedItem.getMappingSource();
        if (representationMap != null) {
            return "GeometricSet".equals(
                    convertLabelToString(representationMap.getMappedRepresentation().getRepresentationType()));
        }
        return false;
    }

    /**
     * Builds the mapped representation's geometry, which is shared as MappedGeometry when it was
     * already imported, and places it. The mapping origin is multiplied onto the geometry's
     * transformation, and the mapping target transformation is then applied on top. A non-shape or
     * 2D mapped representation returns the passed geometry unchanged. Errors are logged with the
     * item's STEP reference, and the passed geometry is returned.
     */
    private GEntity createMappedItemGeometry(final Entity ctx, final IFCMAPPEDITEM mappedItem,
                                             GEntity globalPlacementGeometry) {
        final IFCREPRESENTATIONMAP representationMap = mappedItem.getMappingSource();
        try {
            final Object mappedRepresentation = representationMap.getMappedRepresentation();
            if (!(mappedRepresentation instanceof IFCSHAPEREPRESENTATION)) {
                return globalPlacementGeometry;
            }
            final IFCSHAPEREPRESENTATION representation = (IFCSHAPEREPRESENTATION) mappedRepresentation;
            final String repIdentifier = convertLabelToString(representation.getRepresentationIdentifier());
            if (!is2DRepresentationIdentifier(repIdentifier)) {
                if (globalPlacementGeometry != null) {
                    globalPlacementGeometry.setTransformation(IDENT);
                }
                final GEntity geometry = createShapeRepresentationGeometry(ctx, representation, globalPlacementGeometry);
                globalPlacementGeometry = geometry;
                if (geometry != null) {
                    final MaterialInfo materialInfo = getMaterialInfo(mappedItem);
                    if (materialInfo != null) {
                        geometry.setImportedMaterialInfo(materialInfo);
                    }
                    final TransformationMatrix mapTransformation = toTransformation(representationMap.getMappingOrigin());

                    final TransformationMatrix shapeTransform = geometry.getTransformation();
                    TransformationMatrix vertexTransform = shapeTransform;
                    // For a MappedGeometry with an identity transformation, the origin is combined
                    // with the source geometry's transformation instead.
                    if (shapeTransform.isIdentity() && geometry instanceof MappedGeometry) {
                        vertexTransform = ((MappedGeometry) geometry).getSource().getTransformation();
                    }
                    vertexTransform.mul(mapTransformation);

                    // The target operator's axes, origin and scale come from
                    // getCartesianTransformation and wrap the combined transformation.
                    final TransformationMatrix targetTransformation = getCartesianTransformation(mappedItem.getMappingTarget());
                    targetTransformation.mul(vertexTransform);
                    geometry.setTransformation(targetTransformation);
                }
            }
        } catch (Exception e) {
            logger.error("Problem in importing the mappedItem on line {}", mappedItem.getReference(), e);
        }
        return globalPlacementGeometry;
    }

    /**
     * If another entity already owns geometry for this representation, it is wrapped in
     * MappedGeometry and counted as a mapped instance. Otherwise Extrusion, BoundaryRepresentation
     * and then BoundingBox are tried until one builds. ctx is cast to SEntity for the builder.
     */
    private GEntity createShapeRepresentationGeometry(final Entity ctx, final IFCSHAPEREPRESENTATION rep,
                                                      final GEntity golbalPlacementGeometry) {
        GEntity geom = null;
        // The lookup finds only representations recorded by getRepresentationsGeometry, so the
        // first user builds real geometry and later users share it.
        final SEntity smodel = geomUtils.entityByRepresentation.get(rep);
        if (smodel != null) {
            final GEntity existingGeom = smodel.getGeometry();
            if (existingGeom != null) {
                geom = new MappedGeometry(ctx, existingGeom, getGeometryCache());
                geomUtils.mappedItemCount++;
            }
        }
        if (geom == null) {
            final Class<?>[] geomClasses = {
                    Extrusion.class,
                    BoundaryRepresentation.class,
                    BoundingBox.class
            };
            int i = 0;
            // Try the geometry types in order until one yields a result
            while (i < geomClasses.length && geom == null) {
                final Class<?> geomType = geomClasses[i];
                geom = createShapeRepresentationGeometry(rep, (SEntity) ctx, geomType, golbalPlacementGeometry);
                i++;
            }
        }
        return geom;
    }

    /**
     * Returns parametric 3d geometry if any, and collects the ids of doors and windows of the same type that have
     * the same overall height and width.
     *
     * @param productId non-null product id to find parametric door or window geometry
     * @param ids       to collect similar door or window ids
     * @param sEntity   a decomposed entity gets no parametric geometry
     * @return geometry of product
     */
    GEntity collectSimilarProductIds(final String productId, final Collection ids, final SEntity sEntity) {
        // A door typed by an IFCDOORTYPE, or a window typed by an IFCWINDOWSTYLE, gets parametric
        // geometry. Then the other products of the same typing relation with equal overall height
        // and width, within 0.001, are collected; the product itself is excluded.
        if (isDecomposed(sEntity)) {
            return null;
        }
        GEntity geometry = null;
        try {
            if (stepModel.getIdToInstances().containsKey(productId)) {
                final IFCPRODUCT ifcproduct = (IFCPRODUCT) stepModel.getIdToInstances().get(productId);
                if (ifcproduct == null) {
                    return null;
                }
                final Collection typeObjects = ifcproduct.getIsDefinedBy();
                for (Object typeObject : typeObjects) {
                    if (typeObject instanceof IFCRELDEFINESBYTYPE) {
                        final IFCRELDEFINESBYTYPE defType = (IFCRELDEFINESBYTYPE) typeObject;
                        IFCTYPEOBJECT ifctypeobject = defType.getRelatingType();
                        if (ifctypeobject != null) {
                            if (ifctypeobject instanceof IFCDOORTYPE) {
                                geometry = helper.createDoorGeometry((IFCDOOR) ifcproduct, (IFCDOORTYPE) ifctypeobject);
                            } else if (ifctypeobject instanceof IFCWINDOWSTYLE) {
                                geometry = helper.createWindowGeometry((IFCWINDOW) ifcproduct, (IFCWINDOWSTYLE) ifctypeobject);
                            }
                        }
                        if (geometry != null) {
                            final Collection relObjects = defType.getRelatedObjects();
                            for (Object object : relObjects) {
                                if (object instanceof IFCDOOR) {
                                    final IFCDOOR ifcDoor = (IFCDOOR) ifcproduct;
                                    final IFCDOOR ifcDoor1 = (IFCDOOR) object;
                                    // A missing dimension counts as 0.0 on this product and 1.0 on
                                    // the other, so two missing values differ by 1 and do not
                                    // match. Example: heights 2100 and 2100.0005 match.
                                    if (Math.abs(lengthOrDefault(ifcDoor.getOverallHeight(), 0.0) - lengthOrDefault(ifcDoor1.getOverallHeight(), 1.0)) < 0.001
                                            && Math.abs(lengthOrDefault(ifcDoor.getOverallWidth(), 0.0) - lengthOrDefault(ifcDoor1.getOverallWidth(), 1.0)) < 0.001) {
                                        final String id = guidOf((IFCROOT) ifcDoor1);
                                        if (productId.compareTo(id) != 0) {
                                            ids.add(id);
                                        }
                                    }
                                } else if (object instanceof IFCWINDOW) {
                                    final IFCWINDOW ifcWindow = (IFCWINDOW) ifcproduct;
                                    final IFCWINDOW ifcWindow1 = (IFCWINDOW) object;
                                    if (Math.abs(lengthOrDefault(ifcWindow.getOverallHeight(), 0.0) - lengthOrDefault(ifcWindow1.getOverallHeight(), 1.0)) < 0.001
                                            && Math.abs(lengthOrDefault(ifcWindow.getOverallWidth(), 0.0) - lengthOrDefault(ifcWindow1.getOverallWidth(), 1.0)) < 0.001) {
                                        final String id = guidOf((IFCROOT) ifcWindow1);
                                        if (productId.compareTo(id) != 0) {
                                            ids.add(id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Error in importing parametric shape", ex);
        }
        return geometry;
    }

    /**
     * Returns true if the entity is an aggregate parent with children.
     *
     * @param sEntity the smodel in question
     * @return true if decomposing, false otherwise
     */
    private boolean isDecomposed(final SEntity sEntity) {
        // Checks only direct SDecomposes relations, at depth 1.
        final Set target = new TreeSet();
        sEntity.getRelated(SDecomposes.class, true, SEntity.class, 1, target);
        return !target.isEmpty();
    }

    /**
     * Converts a curve to a polyline, reversed when sameSense is false. Polylines, B-splines,
     * indexed polycurves, composite curves, trimmed curves, circles, ellipses and lines are
     * supported. Any other curve is logged as unsupported and gives null, as does a trimmed curve
     * whose trim points cannot be resolved.
     */
    @Nullable
    Point[] getCurvePoints(final IFCCURVE curve, final boolean sameSense) {
        final Point[] points;
        if (curve instanceof IFCBSPLINECURVEWITHKNOTS) {
            points = createBSplineCurvePoints(sameSense, (IFCBSPLINECURVEWITHKNOTS) curve);
        } else if (curve instanceof IFCPOLYLINE) {
            final IFCPOLYLINE polyline = (IFCPOLYLINE) curve;
            final List ifcPoints = polyline.getPoints();
            points = new Point[ifcPoints.size()];
            for (int i = 0; i < points.length; i++) {
                points[i] = toPoint((IFCPOINT) ifcPoints.get(i));
            }
            if (!sameSense) {
                GeomUtils.reverse(points);
            }
        } else if (curve instanceof IFCINDEXEDPOLYCURVE) {
            points = createIndexedPolyCurvePoints((IFCINDEXEDPOLYCURVE) curve, sameSense);
        } else if (curve instanceof IFCCOMPOSITECURVE) {
            // Segments are concatenated in order, each read in its own sense. A plain
            // IFCCURVESEGMENT reuses the sense of the previous segment. The joined points are then
            // passed to filterPolyline with a tolerance of 0.01.
            final List<Point> ppts = new ArrayList<>();
            final IFCCOMPOSITECURVE compositeCurve = (IFCCOMPOSITECURVE) curve;
            final List<IFCSEGMENT> segments = compositeCurve.getSegments();
            boolean segmentSameSense = true;
            IFCCURVE baseCurve = null;
            for (IFCSEGMENT ifcsegment : segments) {
                if (ifcsegment instanceof IFCCOMPOSITECURVESEGMENT) {
                    final IFCCOMPOSITECURVESEGMENT ccs = (IFCCOMPOSITECURVESEGMENT) ifcsegment;
                    baseCurve = ccs.getParentCurve();
                    segmentSameSense = ccs.getSameSense().getBooleanValue();
                } else if (ifcsegment instanceof IFCCURVESEGMENT) {
                    final IFCCURVESEGMENT cs = (IFCCURVESEGMENT) ifcsegment;
                    baseCurve = cs.getParentCurve();
                }
                // A segment whose parent curve is unsupported contributes no points; the others
                // are still joined.
                final Point[] curvePoints = getCurvePoints(baseCurve, segmentSameSense);
                if (curvePoints != null) {
                    final Point[] curvePoints1 = curvePoints;
                    Collections.addAll(ppts, curvePoints1);
                }
            }
            final Point[] curvePoints = ppts.toArray(new Point[ppts.size()]);

            points = GeomUtils.filterPolyline(curvePoints, 0.01, false);
        } else if (curve instanceof IFCTRIMMEDCURVE) {
            final IFCTRIMMEDCURVE trimmedCurve = (IFCTRIMMEDCURVE) curve;
            final Point[] trimPoints = createTrimmedCurvePoints(trimmedCurve);
            if (trimPoints == null) {
                return null;
            } else {
                final boolean senseAgreement = trimmedCurve.getSenseAgreement().getBooleanValue();
                points = createCurvePoints(trimmedCurve.getBasisCurve(), trimPoints[0], trimPoints[1], senseAgreement, sameSense);
            }
        } else if (curve instanceof IFCCIRCLE) {
            // Only the x and y of the position's location are used, the radius is converted, and
            // sameSense does not reverse the points.
            final IFCCIRCLE circle = (IFCCIRCLE) curve;
            final double radius = toLength((Object) circle.getRadius());
            final Point center = toTransformation(circle.getPosition()).getLocation();
            points = GeomUtils.getCirclePoints(center.x, center.y, radius);
        } else if (curve instanceof IFCELLIPSE) {
            final IFCELLIPSE ellipse = (IFCELLIPSE) curve;
            final double semiAxis1 = toLength((Object) ellipse.getSemiAxis1());
            final double semiAxis2 = toLength((Object) ellipse.getSemiAxis2());
            final Point center = toTransformation(ellipse.getPosition()).getLocation();
            points = GeomUtils.getEllipsePoints(center.x, center.y, semiAxis1, semiAxis2);
        } else if (curve instanceof IFCLINE) {
            final IFCLINE line = (IFCLINE) curve;
            final IFCCARTESIANPOINT linePnt = line.getPnt();
            final IFCVECTOR lineDir = line.getDir();
            // Line example: point (1,0,0), direction (0,1,0) and magnitude 5 give
            // [(1,0,0),(1,5,0)], reversed when sameSense is false. A zero magnitude is treated as
            // 1, and the direction's ratios are used as given.
            double mag = lengthValue(lineDir.getMagnitude());
            if (mag == 0.0) {
                mag = 1.0;
            }
            final Point p1 = toPoint(linePnt);
            final Point p2 = directionToPoint(lineDir.getOrientation());
            p2.scale(mag);
            final Point p3 = new Point();
            p3.add(p1, p2);
            if (sameSense) {
                points = new Point[]{p1, p3};
            } else {
                points = new Point[]{p3, p1};
            }
        } else {
            if (curve != null) {
                geomUtils.logUnsupportedEntity(curve);
            }
            return null;
        }
        return points;
    }

    /**
     * Samples the B-spline through Spline, from its degree, control points, knots and
     * multiplicities. A rational curve also passes its weights. The sampled points are reversed
     * when forward is false.
     */
    private Point[] createBSplineCurvePoints(
        boolean forward,
        IFCBSPLINECURVEWITHKNOTS curveWithKnots)
    {
        final int degree = curveWithKnots.getDegree().getValue();
        Point[] controlPoints = curveWithKnots.getControlPointsList().stream()
            .map(this::toPoint)
            .toArray(Point[]::new);
        double[] knots =
            curveWithKnots.getKnots().stream().mapToDouble(REAL::getValue).toArray();
        int[] multiplicities =
            curveWithKnots.getKnotMultiplicities().stream().mapToInt(INTEGER::getValue).toArray();
        Spline spline = new Spline(degree, controlPoints, knots, multiplicities);

        if (curveWithKnots instanceof IFCRATIONALBSPLINECURVEWITHKNOTS) {
            IFCRATIONALBSPLINECURVEWITHKNOTS rationalCurve =
                (IFCRATIONALBSPLINECURVEWITHKNOTS)curveWithKnots;
            List<? extends REAL> weights = rationalCurve.getWeights();
            if (weights != null) {
                spline.setWeights(weights.stream().mapToDouble(REAL::getValue).toArray());
            }
        }
        // Returns points sampled on the curve, not its control polygon.
        Point[] controlPoly = spline.getPointsOnCurve();

        if (!forward) {
            GeomUtils.reverse(controlPoly);
        }
        return controlPoly;
    }

    /**
     * Produces the part of a circle or ellipse basis between two trim points; counterClockwise
     * sets the arc direction. A line basis gives copies of the two points, and any other basis
     * gives null. The result is reversed when forward is false.
     */
    @Nullable
    Point[] createCurvePoints(
        IFCCURVE curve,
        Point point1,
        Point point2,
        boolean counterClockwise,
        boolean forward)
    {
        Point[] points = null;
        if (curve instanceof IFCCIRCLE) {
            IFCCIRCLE ifcCircle = (IFCCIRCLE)curve;
            TransformationMatrix matrix = toTransformation(ifcCircle.getPosition());
            double radius = (lengthValue(ifcCircle.getRadius()));
            // Trim points closer than 1e-5 mean the whole curve. Example: a trimmed circle that
            // starts and ends at the same point becomes a full circle.
            if (point1.distance(point2) < 1e-5) {
                points = GeomUtils.getCirclePoints(matrix, radius);
            } else {
                points = GeomUtils.getCircleArcPoints(matrix, point1, point2, radius, counterClockwise);
            }
        } else if (curve instanceof IFCELLIPSE) {
            IFCELLIPSE ellipse = (IFCELLIPSE)curve;
            TransformationMatrix matrix = toTransformation(ellipse.getPosition());
            double semiAxis1 = (lengthValue(ellipse.getSemiAxis1()));
            double semiAxis2 = (lengthValue(ellipse.getSemiAxis2()));
            if (point1.distance(point2) < 1e-5) {
                points = GeomUtils.getEllipsePoints(matrix, semiAxis1, semiAxis2);
            } else {
                points = GeomUtils.getEllipseArcPoints(matrix, point1, point2, semiAxis1, semiAxis2,
                    counterClockwise);
            }
        } else if (curve instanceof IFCLINE) {
            points = new Point[] { new Point(point1), new Point(point2) };
        }
        if (points != null && !forward) {
            GeomUtils.reverse(points);
        }
        return points;
    }

    /**
     * Resolves 1-based point indices into the coordinate list. Line segments add their points,
     * skipping out-of-range indices. Three-index arcs add computed arc points, or the three points
     * as corners when no arc can be made. Without segments, the coordinate list is used as it is.
     * An unknown point list type gives an empty array.
     */
    private Point[] createIndexedPolyCurvePoints(IFCINDEXEDPOLYCURVE indexedPolyCurve,
                                                 boolean forward)
    {
        IFCCARTESIANPOINTLIST cartesianPointList = indexedPolyCurve.getPoints();
        List listOfLists = null;
        if (cartesianPointList instanceof IFCCARTESIANPOINTLIST2D) {
            IFCCARTESIANPOINTLIST2D polyCurve2D = (IFCCARTESIANPOINTLIST2D)cartesianPointList;
            listOfLists = polyCurve2D.getCoordList();
        } else if (cartesianPointList instanceof IFCCARTESIANPOINTLIST3D) {
            IFCCARTESIANPOINTLIST3D polyCurve3D = (IFCCARTESIANPOINTLIST3D)cartesianPointList;
            listOfLists = polyCurve3D.getCoordList();
        } else {
            return new Point[] {};
        }
        Point[] pointArray = new Point[listOfLists.size()];
        for (int i = 0; i < listOfLists.size(); ++i) {
            pointArray[i] = lengthListToPoint((List)listOfLists.get(i));
        }
        List<Point> points = new ArrayList<>();

        // Add straight line and arc segments
        List<IFCSEGMENTINDEXSELECT> segments = indexedPolyCurve.getSegments();
        // Example: segments Line(1,2) and Arc(2,3,4) on four points add p1 and p2, then the arc
        // through p2, p3 and p4. Neighbouring segments share an index, so their common point can
        // appear twice.
        if (segments != null && !segments.isEmpty()) {
            for (IFCSEGMENTINDEXSELECT segment : segments) {
                if (segment instanceof IFCLINEINDEX) {
                    IFCLINEINDEX lineSegment = (IFCLINEINDEX)segment;
                    for (INTEGER integer : lineSegment) {
                        int pos = integer.getValue();
                        if (pos > 0 && pos <= pointArray.length) {
                            points.add(new Point(pointArray[pos - 1]));
                        }
                    }
                } else if (segment instanceof IFCARCINDEX) {
                    boolean addAsCorners = false;
                    IFCARCINDEX arcSegment = (IFCARCINDEX)segment;
                    // Only arcs with exactly three indices add points; an arc index of any other
                    // length adds nothing.
                    if (arcSegment.size() == 3) {
                        Point p0 = pointArray[arcSegment.get(0).getValue() - 1];
                        Point p1 = pointArray[arcSegment.get(1).getValue() - 1];
                        Point p2 = pointArray[arcSegment.get(2).getValue() - 1];
                        Optional<List<Point>> arcPoints = GeomUtils.createCircleArcPoints(p0, p1, p2);
                        if (arcPoints.isPresent()) {
                            points.addAll(arcPoints.get());
                        } else {
                            addAsCorners = true;
                        }
                    }
                    // Falls back to straight corners when createCircleArcPoints returns empty for
                    // the three points.
                    if (addAsCorners) { // add all points as corner
                        for (IFCPOSITIVEINTEGER integer : arcSegment) {
                            int pos = integer.getValue();
                            if (pos > 0 && pos <= pointArray.length) {
                                points.add(new Point(pointArray[pos - 1]));
                            }
                        }
                    }
                }
            }
        } else { // fallback if no segments available
            Collections.addAll(points, pointArray);
        }
        if (!forward) {
            Collections.reverse(points);
        }
        return points.toArray(new Point[points.size()]);
    }

    /**
     * Returns the two trim points of a trimmed curve, or null when either trim list is missing or
     * empty, or when a trim cannot be turned into a point. Each trim may hold a parameter, a
     * Cartesian point or both.
     */
    private Point[] createTrimmedCurvePoints(IFCTRIMMEDCURVE trimmedCurve)
    {
        Double param1 = null;
        Double param2 = null;
        Point point1 = null;
        Point point2 = null;

        List<IFCTRIMMINGSELECT> trim1 = trimmedCurve.getTrim1();
        List<IFCTRIMMINGSELECT> trim2 = trimmedCurve.getTrim2();
        if (trim1 == null || trim2 == null || trim1.isEmpty() || trim2.isEmpty()) {
            return null;
        }
        // With CARTESIAN as the master representation, a given point wins and its parameter is
        // dropped. Otherwise a parameter, when present, is converted to a point and replaces it.
        boolean cartesian =
            trimmedCurve.getMasterRepresentation().equals(IFCTRIMMINGPREFERENCE.CARTESIAN);

        // read trim-values from select list
        for (IFCTRIMMINGSELECT trimmingSelect : trim1) {
            if (trimmingSelect instanceof IFCPARAMETERVALUE) {
                param1 = ((IFCPARAMETERVALUE)trimmingSelect).getValue();
            } else if (trimmingSelect instanceof IFCCARTESIANPOINT) {
                point1 = toPoint((IFCCARTESIANPOINT)trimmingSelect);
            }
        }
        for (IFCTRIMMINGSELECT trimmingSelect : trim2) {
            if (trimmingSelect instanceof IFCPARAMETERVALUE) {
                param2 = ((IFCPARAMETERVALUE)trimmingSelect).getValue();
            } else if (trimmingSelect instanceof IFCCARTESIANPOINT) {
                point2 = toPoint((IFCCARTESIANPOINT)trimmingSelect);
            }
        }

        // with master preference: ignore un-preferred parameters
        if (cartesian) {
            if (point1 != null) {
                param1 = null;
            }
            if (point2 != null) {
                param2 = null;
            }
        }
        if (param1 != null || param2 != null) {
            IFCCURVE basisCurve = trimmedCurve.getBasisCurve();
            // Conic parameters are angles: they go through the plane angle converter and, when
            // both exist, the second is adjusted by trimToTwoPiSweepAngle.
            if (basisCurve instanceof IFCCONIC) {
                if (param1 != null) {
                    param1 = planeAngleUnitConverter.getInternalValue(param1);
                }
                if (param2 != null) {
                    param2 = planeAngleUnitConverter.getInternalValue(param2);
                }

                if (param1 != null && param2 != null) {
                    param2 = trimToTwoPiSweepAngle(param1, param2);
                }
            }

            // On a line, a point is location + parameter × magnitude × direction. Example:
            // location (0,0,0), direction (1,0,0), magnitude 1 in a millimetre model, and
            // parameters 2 and 5 give (2,0,0) and (5,0,0).
            if (basisCurve instanceof IFCLINE) {
                IFCLINE line = (IFCLINE)basisCurve;
                IFCCARTESIANPOINT pnt = line.getPnt();
                IFCVECTOR dir = line.getDir();
                if (pnt != null && dir != null) {
                    double unit = toLength(dir.getMagnitude());
                    Point position = toPoint(pnt);
                    Point direction = directionToPoint(dir.getOrientation());
                    if (param1 != null) {
                        point1 = new Point();
                        point1.scaleAdd(param1 * unit, direction, position);
                    }
                    if (param2 != null) {
                        point2 = new Point();
                        point2.scaleAdd(param2 * unit, direction, position);
                    }
                }
            } else if (basisCurve instanceof IFCCIRCLE) {
                // Circle and ellipse parameters become points through getEllipsePoint in the
                // conic's placement; a circle uses its radius for both semi-axes.
                IFCCIRCLE ifcCircle = (IFCCIRCLE)basisCurve;
                TransformationMatrix matrix = toTransformation(ifcCircle.getPosition());
                double radius = (lengthValue(ifcCircle.getRadius()));
                if (param1 != null) {
                    point1 = GeomUtils.getEllipsePoint(matrix, param1, radius, radius);
                }
                if (param2 != null) {
                    point2 = GeomUtils.getEllipsePoint(matrix, param2, radius, radius);
                }
            } else if (basisCurve instanceof IFCELLIPSE) {
                IFCELLIPSE ifcEllipse = (IFCELLIPSE)basisCurve;
                TransformationMatrix matrix = toTransformation(ifcEllipse.getPosition());
                double semiAxis1 = (lengthValue(ifcEllipse.getSemiAxis1()));
                double semiAxis2 = (lengthValue(ifcEllipse.getSemiAxis2()));
                if (param1 != null) {
                    point1 = GeomUtils.getEllipsePoint(matrix, param1, semiAxis1, semiAxis2);
                }
                if (param2 != null) {
                    point2 = GeomUtils.getEllipsePoint(matrix, param2, semiAxis1, semiAxis2);
                }
            }
        }
        if (point1 != null && point2 != null) {
            return new Point[] { point1, point2 };
        }
        return null;
    }

    /**
     * Fills an extrusion, new or reused, from an extruded area solid. The profile is placed with
     * getProfileTransformation of the extrusion direction, and setSweptAreaTransformation sets the
     * solid's placement. The route runs from the origin along the direction, scaled to the
     * converted depth. A direction with two ratios gets z 0.
     */
    private Extrusion buildExtrudedAreaSolid(Extrusion extrusion, IFCEXTRUDEDAREASOLID area)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }

        // get profile definition
        IFCPROFILEDEF profile = area.getSweptArea();
        List<IFCREAL> coords = area.getExtrudedDirection().getDirectionRatios();

        double xCoord = coords.get(0).getValue();
        double yCoord = coords.get(1).getValue();
        double zCoord = 0;
        // the z ratio is optional
        if (coords.size() > 2) {
            zCoord = coords.get(2).getValue();
        }

        Vector3d dir = new Vector3d(xCoord, yCoord, zCoord);

        // set extrusion parameters
        geomUtils.setExtrusionProfile(extrusion, getProfileTransformation(dir).orElse(null),
            profile);
        geomUtils.setSweptAreaTransformation(area, extrusion);
        double len = toLength(area.getDepth());
        // Example: direction (0,0,2) and depth 3000 give the route (0,0,0) → (0,0,3000). A depth
        // of 0 leaves the direction unnormalised as the route end.
        if (len != 0.0) {
            dir.normalize();
            dir.scale(len);
        }
        Point[] route = new Point[2];
        route[0] = new Point();
        route[1] = new Point(dir);
        extrusion.getRouteProperty().setValue(route, true);
        return extrusion;
    }

    /*
     * Returns an extrusion with a circular (or hollow circular) profile swept along the directrix.
     * A route far away from the origin is moved to the origin and the offset is set as the
     * extrusion's transformation.
     */
    private Extrusion buildSweptDiskSolid(Extrusion extrusion, IFCSWEPTDISKSOLID diskSolid)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }

        MaterialInfo materialInfo = getMaterialInfo(diskSolid);
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }
        extrusion.setImportedMaterialInfo(materialInfo);
        // The radius is converted. A missing inner radius leaves inner at -1, which the check
        // below treats as solid.
        double radius = (toLength(diskSolid.getRadius()));

        IFCPOSITIVELENGTHMEASURE innerLen = diskSolid.getInnerRadius();
        double inner = -1;
        if (innerLen != null) {
            inner = (toLength(innerLen));
        }

        ParametricProfile profile = null;
        // A positive inner radius gives a hollow circle whose last argument is radius − inner;
        // e.g. 50 and 40 give 10. A missing or zero inner radius gives a solid circle.
        if (inner > 0.) {
            profile = getProfileFactory().createCircleHollowProfile(null, IDENT, radius, radius - inner);
        } else {
            profile = getProfileFactory().createCircleProfile(null, IDENT, radius);
        }
        extrusion.getProfileProperty().setValue(profile);
        Point[] route = getCurvePoints(diskSolid.getDirectrix(), true);
        // The threshold passed to createFarOrigin is 100000. When it returns a transformation, the
        // route points are shifted by moveToOrigin and the extrusion carries that transformation,
        // so route and transformation must stay paired.
        Optional<TransformationMatrix> transformation = createFarOrigin(route, 100000.);
        if (transformation.isPresent()) {
            TransformationMatrix matrix = transformation.get();
            moveToOrigin(route, matrix);
            extrusion.setTransformation(matrix);
        }
        extrusion.getRouteProperty().setValue(route, true);
        return extrusion;
    }

    /**
     * Sweeps the profile along the directrix polyline. For an elementary reference surface, the
     * rotation of the surface's position, with its location zeroed, orients the profile. Other
     * surfaces leave the profile transformation null.
     */
    private Extrusion buildSurfaceCurveSweptAreaSolid(
        Extrusion extrusion,
        IFCSURFACECURVESWEPTAREASOLID surfaceSweptArea)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }
        IFCPROFILEDEF profile = surfaceSweptArea.getSweptArea();
        Point[] route = getCurvePoints(surfaceSweptArea.getDirectrix(), true);
        IFCSURFACE ifcSurface = surfaceSweptArea.getReferenceSurface();
        TransformationMatrix coord = null;
        // Only the rotation of the surface's position is kept, because the translation is set to
        // 0, 0, 0.
        if (ifcSurface instanceof IFCELEMENTARYSURFACE) {
            IFCELEMENTARYSURFACE ifcElementarySurface = (IFCELEMENTARYSURFACE)ifcSurface;
            if (ifcElementarySurface != null) {
                coord = getCoordinateSystem(ifcElementarySurface.getPosition());
                coord.setLocation(0, 0, 0);
            }
        }
        geomUtils.setSweptAreaTransformation(surfaceSweptArea, extrusion);
        geomUtils.setExtrusionProfile(extrusion, coord, profile);
        extrusion.getRouteProperty().setValue(route, true);
        return extrusion;
    }

    /**
     * Sets the solid's style colour first, then dispatches: extruded solids are built here,
     * revolved solids by geomUtils, and surface-curve swept solids by
     * buildSurfaceCurveSweptAreaSolid. Any other swept area kind returns the extrusion with only
     * its material info set.
     */
    Extrusion buildSweptAreaSolid(Extrusion extrusion, IFCSWEPTAREASOLID areaSolid)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }
        extrusion.setImportedMaterialInfo(getMaterialInfo(areaSolid));
        if (areaSolid instanceof IFCEXTRUDEDAREASOLID) {
            return buildExtrudedAreaSolid(extrusion, (IFCEXTRUDEDAREASOLID)areaSolid);
        } else if (areaSolid instanceof IFCREVOLVEDAREASOLID) {
            return geomUtils.createRevolvedExtrusion(extrusion, (IFCREVOLVEDAREASOLID)areaSolid);
        } else if (areaSolid instanceof IFCSURFACECURVESWEPTAREASOLID) {
            return buildSurfaceCurveSweptAreaSolid(extrusion,
                (IFCSURFACECURVESWEPTAREASOLID)areaSolid);
        }
        return extrusion;
    }

    /**
     * Walks down the first-child chain of a DIFFERENCE tree and collects each subtracted solid. It
     * stops without changes at a node that is not a difference, or when a subtracted operand is
     * itself a CSG solid. When the chain ends at a plain base solid after more than 30
     * subtrahends, the root becomes base − MultiGeometry(subtrahends) and its hash is reset.
     * Example: 40 nested differences become one difference with a 40-part multi-geometry.
     */
    private void flattenCsgDifference(CSGSolid csgSolid)
    {
        List<ISolid> geometries = new ArrayList<>();
        CSGSolid solid = csgSolid;
        while (true) {
            if (solid.getOperation() != CsgOperationEnum.DIFFERENCE) {
                break;
            }
            ISolid child1 = solid.getChild1();
            ISolid child2 = solid.getChild2();
            if (child2 instanceof CSGSolid) {
                break;
            }
            if (child1 instanceof CSGSolid) {
                solid = (CSGSolid)child1;
                geometries.add(child2);
            } else {
                geometries.add(child2);
                if (geometries.size() > 30) { // flatten only long difference chains
                    csgSolid.setChild1(child1);
                    csgSolid.setChild2(new MultiGeometry((Collection) geometries, getGeometryCache()));
                    csgSolid.resetGeometryHashValue();
                }
                break;
            }
        }
    }

    /**
     * Builds a CSG solid recursively from an IFC boolean result, reusing the existing child
     * geometries when their types fit. Each operand is built according to its kind; an
     * unrecognised operand keeps whatever child the reused solid had. INTERSECTION and UNION map
     * directly, and any other operator becomes DIFFERENCE. A null result gives null.
     */
    private CSGSolid buildBooleanSolid(CSGSolid booleanSolid, IFCBOOLEANRESULT booleanResult) {
        if (booleanSolid == null) {
            booleanSolid = new CSGSolid(getGeometryCache());
        }
        if (booleanResult != null) {
            IFCBOOLEANOPERAND firstOperand = booleanResult.getFirstOperand();
            IFCBOOLEANOPERAND secondOperand = booleanResult.getSecondOperand();
            // An operand that is the result itself would recurse without end. That case is logged,
            // and the solid is returned without filling it.
            if (firstOperand != booleanResult && secondOperand != booleanResult) {
                ISolid geometryFirstOperand = booleanSolid.getFirstSolid();
                if (firstOperand instanceof IFCBOOLEANRESULT) {
                    geometryFirstOperand = buildBooleanSolid(((geometryFirstOperand instanceof CSGSolid)) ? (CSGSolid) geometryFirstOperand : null, (IFCBOOLEANRESULT) firstOperand);
                } else if (firstOperand instanceof IFCBLOCK) {
                    geometryFirstOperand = geomUtils.createBlockExtrusion(((geometryFirstOperand instanceof GEntity)) ? (GEntity) geometryFirstOperand : null, (IFCBLOCK) firstOperand);
                } else if (firstOperand instanceof IFCEXTRUDEDAREASOLID) {
                    geometryFirstOperand = buildExtrudedAreaSolid(
                        (geometryFirstOperand instanceof Extrusion) ? (Extrusion) geometryFirstOperand : null, (IFCEXTRUDEDAREASOLID) firstOperand);
                } else if (firstOperand instanceof IFCREVOLVEDAREASOLID) {
                    geometryFirstOperand = geomUtils.createRevolvedExtrusion((geometryFirstOperand instanceof Extrusion) ? (Extrusion) geometryFirstOperand : null, (IFCREVOLVEDAREASOLID) firstOperand);
                } else if (firstOperand instanceof IFCHALFSPACESOLID) {
                    geometryFirstOperand = geomUtils.createHalfspace(((geometryFirstOperand instanceof Halfspace)) ? (Halfspace) geometryFirstOperand : null, (IFCHALFSPACESOLID) firstOperand);
                } else if ((firstOperand instanceof IFCSHELLBASEDSURFACEMODEL) || (firstOperand instanceof IFCFACETEDBREP) || (firstOperand instanceof IFCFACEBASEDSURFACEMODEL) || (firstOperand instanceof IFCTESSELLATEDITEM)) {
                    geometryFirstOperand = geomUtils.createBoundaryRepresentation(Collections.singletonList((IFCREPRESENTATIONITEM) firstOperand), ((geometryFirstOperand instanceof BoundaryRepresentation)) ? (BoundaryRepresentation) geometryFirstOperand : new BoundaryRepresentation(getGeometryCache()));
                } else if (firstOperand instanceof IFCSWEPTDISKSOLID) {
                    geometryFirstOperand = buildSweptDiskSolid((geometryFirstOperand instanceof Extrusion) ? (Extrusion) geometryFirstOperand : null, (IFCSWEPTDISKSOLID) firstOperand);
                }

                ISolid geometrySecondOperand = booleanSolid.getSecondSolid();
                if (secondOperand instanceof IFCBOOLEANRESULT) {
                    geometrySecondOperand = buildBooleanSolid(((geometrySecondOperand instanceof CSGSolid)) ? (CSGSolid) geometrySecondOperand : null, (IFCBOOLEANRESULT) secondOperand);
                } else if (secondOperand instanceof IFCBLOCK) {
                    geometrySecondOperand = geomUtils.createBlockExtrusion(((geometrySecondOperand instanceof GEntity)) ? (GEntity) geometrySecondOperand : null, (IFCBLOCK) secondOperand);
                } else if (secondOperand instanceof IFCEXTRUDEDAREASOLID) {
                    geometrySecondOperand = buildExtrudedAreaSolid(((geometrySecondOperand instanceof Extrusion)) ? (Extrusion) geometrySecondOperand : null, (IFCEXTRUDEDAREASOLID) secondOperand);
                } else if (secondOperand instanceof IFCREVOLVEDAREASOLID) {
                    geometrySecondOperand = geomUtils.createRevolvedExtrusion(((geometrySecondOperand instanceof Extrusion)) ? (Extrusion) geometrySecondOperand : null, (IFCREVOLVEDAREASOLID) secondOperand);
                } else if (secondOperand instanceof IFCHALFSPACESOLID) {
                    geometrySecondOperand = geomUtils.createHalfspace(((geometrySecondOperand instanceof Halfspace)) ? (Halfspace) geometrySecondOperand : null, (IFCHALFSPACESOLID) secondOperand);
                } else if ((secondOperand instanceof IFCSHELLBASEDSURFACEMODEL) || (secondOperand instanceof IFCFACETEDBREP) || (secondOperand instanceof IFCFACEBASEDSURFACEMODEL) || (secondOperand instanceof IFCTESSELLATEDITEM)) {
                    geometrySecondOperand = geomUtils.createBoundaryRepresentation(Collections.singletonList((IFCREPRESENTATIONITEM) secondOperand), ((geometrySecondOperand instanceof BoundaryRepresentation)) ? (BoundaryRepresentation) geometrySecondOperand : new BoundaryRepresentation(getGeometryCache()));
                } else if (secondOperand instanceof IFCSWEPTDISKSOLID) {
                    geometrySecondOperand = buildSweptDiskSolid((geometrySecondOperand instanceof Extrusion) ? (Extrusion) geometrySecondOperand : null, (IFCSWEPTDISKSOLID) secondOperand);
                }

                // Only INTERSECTION and UNION are tested explicitly; any other operator value,
                // including a missing one, becomes DIFFERENCE.
                IFCBOOLEANOPERATOR operator = booleanResult.getOperator();
                if (operator == IFCBOOLEANOPERATOR.INTERSECTION) {
                    booleanSolid.setOperation(CsgOperationEnum.INTERSECTION);
                } else if (operator == IFCBOOLEANOPERATOR.UNION) {
                    booleanSolid.setOperation(CsgOperationEnum.UNION);
                } else {
                    booleanSolid.setOperation(CsgOperationEnum.DIFFERENCE);
                }

                booleanSolid.setChild1(geometryFirstOperand);

                TransformationMatrix matrix;

                // The solid takes the first operand's placement. For a nested CSG first operand,
                // that is the transformation of its innermost first leaf; otherwise it is the
                // first operand's global transformation. The inverse then re-expresses the second
                // operand relative to it.
                if (geometryFirstOperand instanceof CSGSolid) {
                    // descend to the innermost first child of nested boolean solids
                    CSGSolid childNode = (CSGSolid) geometryFirstOperand;
                    while (childNode.getChild1() instanceof CSGSolid) {
                        childNode = (CSGSolid) childNode.getChild1();
                    }
                    matrix = ((GEntity) childNode.getChild1()).getTransformation();
                } else {
                    matrix = ((GEntity) geometryFirstOperand).getGlobalTransformation();
                }

                TransformationMatrix inverse = new TransformationMatrix(matrix);
                inverse.invert();

                TransformationMatrix secondOperandPlacement = ((GEntity) geometrySecondOperand).getTransformation();

                // A half space's placement is replaced by the inverse alone. Any other second
                // operand gets inverse × its own placement, so its position relative to the first
                // operand is kept.
                if (geometrySecondOperand instanceof Halfspace) {
                    secondOperandPlacement.set(inverse);
                } else {
                    secondOperandPlacement.mul(inverse, secondOperandPlacement);
                }

                booleanSolid.setChild2Transformation(secondOperandPlacement);
                booleanSolid.setChild2(geometrySecondOperand);
                booleanSolid.setTransformation(matrix);
                booleanSolid.setImportedMaterialInfo(getMaterialInfo(booleanResult));

                return booleanSolid;
            }
            logger.error("Infite loop in IFCBOOLEANRESULT on line number {}", booleanResult.getReference());
            return booleanSolid;
        }
        return null;
    }

    /**
     * Builds or reuses a BoundingBox from an IFC bounding box and carries the box's style colour
     * onto it.
     */
    public BoundingBox getBoundingBox(IFCBOUNDINGBOX boundingBox, GEntity geometry) {
        Point p0 = toPoint(boundingBox.getCorner());

        double xy = toLength(boundingBox.getXDim());
        double yy = toLength(boundingBox.getYDim());
        double zy = toLength(boundingBox.getZDim());

        // Boxes with any converted dimension above 100000000 are rejected with a warning and give
        // null.
        if ((xy > 100000000) || (yy > 100000000) || (zy > 100000000)) {
            logger.warn("Ignored too large IFCBOUNDINGBOX: x={} y={} z={}", xy, yy, zy);
            return null;
        }

        BoundingBox result = (geometry instanceof BoundingBox) ? (BoundingBox) geometry : new BoundingBox(null, getGeometryCache());

        result.setImportedMaterialInfo(getMaterialInfo(boundingBox));

        // The location is the corner moved by half the x and y sizes, but not z, so it is the
        // centre of the bottom face. Example: corner (0,0,0) with sizes 2, 4 and 3 gives location
        // (1,2,0).
        p0.x += xy / 2.0D;
        p0.y += yy / 2.0D;

        result.setLocation(p0);
        result.getXProperty().setValue(xy, true);
        result.getYProperty().setValue(yy, true);
        result.getZProperty().setValue(zy, true);

        return result;
    }

    /**
     * Returns the coordinate system of the placement that the given local placement is relative to.
     *
     * @return the coordinate system, or null if the placement is not relative to another one
     */
    private CoordinateSystem placementCoordinateSystem(IFCLOCALPLACEMENT setting) {
        // Recurses up PlacementRelTo. Example: product → storey placement → building placement
        // gives the storey's system, with its origin set to the building's system, and so on
        // further up. Grid and linear parents get a fresh system with no parent. Local systems
        // come from the cache in localPlacementCoordinateSystem, so shared parents are built once.
        IFCOBJECTPLACEMENT refPlacement = setting.getPlacementRelTo();

        CoordinateSystem coordinateSystem = null;

        if (refPlacement != null) {
            if (refPlacement instanceof IFCLOCALPLACEMENT) {
                coordinateSystem = localPlacementCoordinateSystem((IFCLOCALPLACEMENT) refPlacement, null);

                CoordinateSystem parentCoordinateSystem = placementCoordinateSystem((IFCLOCALPLACEMENT) refPlacement);

                if (parentCoordinateSystem != null) {
                    coordinateSystem.getOriginProperty().setValue(parentCoordinateSystem, true);
                }
            } else if (refPlacement instanceof IFCGRIDPLACEMENT) {
                coordinateSystem = createGridPlacementSystem((IFCGRIDPLACEMENT) refPlacement);
            } else if (refPlacement instanceof IFCLINEARPLACEMENT) {
                coordinateSystem = createLinearPlacementSystem((IFCLINEARPLACEMENT) refPlacement);
            }
        }

        return coordinateSystem;
    }

    /**
     * Imports the coordinate system of a space object from the ifc product that corresponds to the
     * given step entity id. Uses a default coordinate system if no coordinate system could be read.
     *
     * @param stepEntityId the step entity id of the corresponding ifc product
     * @param seSpace the se space object to receive the imported information
     */
    @Override
    public void importIfcCoordinateSystem(String stepEntityId, SEntity seSpace) {
        // Ids that are not in the step model are ignored. Only local placements are read. Products
        // with grid, linear or missing placements, and non-products, get an identity coordinate
        // system, which is added to the model.
        if (stepModel.getIdToInstances().containsKey(stepEntityId)) {
            Object definedIfcObject = stepModel.getIdToInstances().get(stepEntityId);
            CoordinateSystem coordinateSystem = null;
            if (definedIfcObject instanceof IFCPRODUCT) {
                IFCPRODUCT product = (IFCPRODUCT) definedIfcObject;
                IFCOBJECTPLACEMENT placement = product.getObjectPlacement();
                if (placement instanceof IFCLOCALPLACEMENT) {
                    coordinateSystem = localPlacementCoordinateSystem((IFCLOCALPLACEMENT) placement, seSpace);
                }
            }
            if (coordinateSystem == null) {
                seSpace.setCoordinateSystem(new TransformationMatrix());
                getModel().add(seSpace.getCoordinateSystem());
            }

            // set the default coordinate system, and use the parsed one if it was created.
            if (coordinateSystem != null) {
                seSpace.setCoordinateSystem(coordinateSystem);
            }
        }
    }

    /**
     * Helper method for generating coordinate system hierarchies.
     *
     * @param lp IfcStep data
     * @param segObj SEntity for which the placement is created
     * @return the generated coordinate system hierarchies
     */
    private CoordinateSystem localPlacementCoordinateSystem(IFCLOCALPLACEMENT lp, SEntity segObj) {
        // Memoised per IFCLOCALPLACEMENT: a cache hit returns the stored system as it is and does
        // not touch segObj. On a miss, the relative placement is converted as 3D or otherwise as
        // 2D. The entity's existing system is reused if it has one; otherwise a new system without
        // a parent is made. The system is then added to the model, assigned to segObj and cached.
        CoordinateSystem result;

        result = (CoordinateSystem) coordinateSystemCache.get(lp);
        if (result != null) {
            return result;
        }

        IFCPLACEMENT axis3Place = (IFCPLACEMENT) lp.getRelativePlacement();

        TransformationMatrix transformation = null;
        if (axis3Place instanceof IFCAXIS2PLACEMENT3D) {
            transformation = getCoordinateSystem((IFCAXIS2PLACEMENT3D) axis3Place);
        } else {
            // Any relative placement that is not 3D is cast to the 2D placement type.
            transformation = getCoordinateSystem2D((IFCAXIS2PLACEMENT2D) axis3Place);
        }

        CoordinateSystem coordinateSystem = segObj != null ? segObj.getCoordinateSystem() : null;
        if (coordinateSystem == null) {
            coordinateSystem = new CoordinateSystem(null);
        }

        coordinateSystem.setTransformation(transformation);
        getModel().add(coordinateSystem);

        if (segObj != null) {
            segObj.setCoordinateSystem(coordinateSystem);
        }

        if (result == null) {
            coordinateSystemCache.put(lp, coordinateSystem);
        }

        result = coordinateSystem;

        return result;
    }

    /**
     * Builds a transformation from a 2D placement. The location is clamped to ±1E12. The rotation
     * comes from RefDirection, with (1,0,0) when it is absent and z 0 when it has two ratios. A
     * null placement gives null.
     */
    TransformationMatrix getCoordinateSystem2D(IFCAXIS2PLACEMENT2D axis2Place) {
        TransformationMatrix transformation = null;

        // If the IFCAXIS2PLACEMENT2D is null, then return null.
        if (axis2Place == null) {
            return null;
        }

        Point location = toPoint(axis2Place.getLocation());
        location.clamp(-1E12, 1E+12);

        IFCDIRECTION ifcRefDir = axis2Place.getRefDirection();
        double[] tmp = new double[3];
        if (ifcRefDir != null) {
            List directionRatios = ifcRefDir.getDirectionRatios();

            REAL rx = (REAL) directionRatios.get(0);
            REAL ry = (REAL) directionRatios.get(1);
            REAL rz = null;

            if (directionRatios.size() > 2) {
                rz = (REAL) directionRatios.get(2);
            }

            tmp[0] = rx.getValue();
            tmp[1] = ry.getValue();
            if (directionRatios.size() > 2) {
                tmp[2] = rz.getValue();
            } else {
                tmp[2] = 0;
            }
        } else {
            tmp[0] = 1.0D;
            tmp[1] = 0.0D;
            tmp[2] = 0.0D;
        }

        RotationMatrix rotation = new RotationMatrix(tmp);
        transformation = new TransformationMatrix(rotation, location, 1.0D);

        return transformation;
    }

    /**
     * The uniform scale defaults to 1 and is applied to every component. Non-uniform operators
     * then override y (2D), or y and z (3D). Example: Scale 2 and Scale2 3 on a 2D non-uniform
     * operator give (2,3,2).
     */
    private static Vector3d getScaleVector(IFCCARTESIANTRANSFORMATIONOPERATOR transOper) {
        Vector3d scaleVec = new Vector3d(1.0D, 1.0D, 1.0D);

        // Default scale. 2D uses the same value for y component,
        // 3D uses the same for y and z components.

        REAL scale = transOper.getScale();
        if (scale != null) {
            scaleVec.x = scaleVec.y = scaleVec.z = scale.getValue();
        }

        // If is IfcCartesianTransformationOperator2DNonUniform, also scale vector Y

        if ((transOper instanceof IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM)) {
            IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM t = (IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM) transOper;
            scale = t.getScale2();
            if (scale != null) {
                scaleVec.y = scale.getValue();
            }
        } else if ((transOper instanceof IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM)) {
            IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM t = (IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM) transOper;
            scale = t.getScale2();
            if (scale != null) {
                scaleVec.y = scale.getValue();
            }
            scale = t.getScale3();
            if (scale != null) {
                scaleVec.z = scale.getValue();
            }
        }
        return scaleVec;
    }

    /**
     * Only the components that are present are overwritten, so callers pre-fill the defaults. A
     * null axis or a null ratio list changes nothing.
     */
    private static void readDirectionRatios(IFCDIRECTION axis, Vector3d vec) {
        if (axis == null) {
            return;
        }
        List ratios = axis.getDirectionRatios();
        if (ratios == null) {
            return;
        }
        int size = ratios.size();
        if ((size > 0) && (ratios.get(0) != null)) {
            vec.x = ((IFCREAL) ratios.get(0)).getValue();
        }
        if ((size > 1) && (ratios.get(1) != null)) {
            vec.y = ((IFCREAL) ratios.get(1)).getValue();
        }
        if ((size > 2) && (ratios.get(2) != null)) {
            vec.z = ((IFCREAL) ratios.get(2)).getValue();
        }
    }

    /**
     * Compiles a transformation matrix describing the coordinate transform depicted by an
     * IfcAxis2Placement.
     *
     * @return The transformation
     */
    private TransformationMatrix toTransformation(IFCAXIS2PLACEMENT ifcAxis2Placement) {
        // Dispatches on the placement's dimension; any other placement type gives null.
        if ((ifcAxis2Placement instanceof IFCAXIS2PLACEMENT2D)) {
            return getCoordinateSystem2D((IFCAXIS2PLACEMENT2D) ifcAxis2Placement);
        }
        if ((ifcAxis2Placement instanceof IFCAXIS2PLACEMENT3D)) {
            return getCoordinateSystem((IFCAXIS2PLACEMENT3D) ifcAxis2Placement);
        }

        return null;
    }

    /**
     * Builds a transformation from a 3D placement. A missing or zero RefDirection becomes (1,0,0),
     * and a given one is normalised. A missing or zero Axis becomes (0,0,1), or (1,0,0) when the
     * reference is exactly (0,0,1), so the two never coincide. The pair goes through
     * makeAxisOrthogonal before the rotation is formed, and the location is clamped to ±1E12.
     * Example: no Axis and RefDirection (0,1) give refDirection (0,1,0) and axis (0,0,1).
     */
    public TransformationMatrix getCoordinateSystem(IFCAXIS2PLACEMENT3D axis3Place) {
        Vector3d refDirection = new Vector3d();

        // Reference vector
        IFCDIRECTION ifcRefDirection = axis3Place.getRefDirection();
        if (ifcRefDirection != null) {
            List directionRatios = ifcRefDirection.getDirectionRatios();

            REAL rx = (REAL) directionRatios.get(0);
            REAL ry = (REAL) directionRatios.get(1);
            REAL rz = null;

            if (directionRatios.size() > 2) {
                rz = (REAL) directionRatios.get(2);
            }

            refDirection.x = rx.getValue();
            refDirection.y = ry.getValue();
            refDirection.z = (rz != null) ? rz.getValue() : 0.0D;
        }

        // If inputData does not contain proper reference vector
        if ((refDirection.x == 0.0D) && (refDirection.y == 0.0D) && (refDirection.z == 0.0D)) {
            refDirection.x = 1.0D;
        } else {
            refDirection.normalize();
        }

        IFCDIRECTION ifcAxis = axis3Place.getAxis();
        Vector3d axis = new Vector3d();
        List directionRatios = ifcAxis != null ? ifcAxis.getDirectionRatios() : null;

        if ((directionRatios != null) && (!directionRatios.isEmpty())) {
            REAL rx = (REAL) directionRatios.get(0);
            REAL ry = (REAL) directionRatios.get(1);
            REAL rz = null;

            if (directionRatios.size() > 2) {
                rz = (REAL) directionRatios.get(2);
            }

            axis.x = rx.getValue();
            axis.y = ry.getValue();
            axis.z = (rz != null) ? rz.getValue() : 1.0D;
        }

        // If inputData does not contain proper axis vector
        if ((axis.x == 0.0D) && (axis.y == 0.0D) && (axis.z == 0.0D)) {
            if ((refDirection.x == 0.0D) && (refDirection.y == 0.0D) && (refDirection.z == 1.0D)) {
                axis.x = 1.0D;
            } else {
                axis.z = 1.0D;
            }
        } else {
            axis.normalize();
        }

        // Both vectors are unit length at this point, whether they were read or defaulted.
        makeAxisOrthogonal(refDirection, axis);

        // Create rotation matrix
        RotationMatrix rotation = new RotationMatrix(refDirection, axis);

        Point originPoint = toPoint(axis3Place.getLocation());
        originPoint.clamp(-1E12, 1E+12);

        return new TransformationMatrix(rotation, originPoint, 1.0D);
    }

    /**
     * The axes default to the unit axes and are overwritten by whatever ratios are given; Axis3 is
     * read only for 3D operators. They are then orthogonalised with Gram–Schmidt and stored as the
     * rotation's columns. The scale comes from getScaleVector, and the origin is clamped to ±1E12.
     */
    TransformationMatrix getCartesianTransformation(IFCCARTESIANTRANSFORMATIONOPERATOR transOper) {
        TransformationMatrix result = null;

        Point origin = toPoint(transOper.getLocalOrigin());
        origin.clamp(-1E12, 1E+12);

        Vector3d axis1 = new Vector3d(1.0D, 0.0D, 0.0D);
        Vector3d axis2 = new Vector3d(0.0D, 1.0D, 0.0D);
        Vector3d axis3 = new Vector3d(0.0D, 0.0D, 1.0D);

        // The defaults survive wherever an axis or one of its ratios is missing, e.g. a missing
        // Axis2 keeps (0,1,0) before orthogonalisation.
        readDirectionRatios(transOper.getAxis1(), axis1);
        readDirectionRatios(transOper.getAxis2(), axis2);

        if ((transOper instanceof IFCCARTESIANTRANSFORMATIONOPERATOR3D)) {
            IFCCARTESIANTRANSFORMATIONOPERATOR3D t3d = (IFCCARTESIANTRANSFORMATIONOPERATOR3D) transOper;
            readDirectionRatios(t3d.getAxis3(), axis3);
        }

        // Orthogonalize the axes
        GeomUtils.gramSchidtOrthogonalize(axis1, axis2, axis3);

        // Get scale vector
        Vector3d scaleVector = getScaleVector(transOper);

        // Create rotation matrix
        Matrix3d rotation = new Matrix3d();
        rotation.setColumn(0, axis1);
        rotation.setColumn(1, axis2);
        rotation.setColumn(2, axis3);

        // Create transformation
        result = new TransformationMatrix(rotation, origin, 1.0D);
        result.setScale(scaleVector);

        return result;
    }

    /**
     * A Cartesian point is read with unit conversion, and a point by distance expression is
     * evaluated along its curve. Any other point, or null, gives the origin.
     */
    Point toPoint(IFCPOINT p) {
        if ((p instanceof IFCCARTESIANPOINT)) {
            return lengthListToPoint(((IFCCARTESIANPOINT) p).getCoordinates());
        } else if ((p instanceof IFCPOINTBYDISTANCEEXPRESSION)) {
            IFCPOINTBYDISTANCEEXPRESSION pe = (IFCPOINTBYDISTANCEEXPRESSION) p;
            return pointByDistance(pe);
        }

        return new Point();
    }

    /**
     * Evaluates a point at a distance along the basis curve's polyline. A parameter value is taken
     * as a fraction of the total length. Example: points (0,0),(10,0),(10,10) have length 20, so
     * parameter 0.25 gives distance 5; the first segment ends at 10 ≥ 5, giving t = 1 − (10−5)/10
     * = 0.5, which is (5,0).
     */
    private Point pointByDistance(IFCPOINTBYDISTANCEEXPRESSION e)
    {
        Point p = new Point();
        if (e != null) {
            Point[] points = getCurvePoints(e.getBasisCurve(), true);
            IFCCURVEMEASURESELECT distanceAlongAny = e.getDistanceAlong();
            double distanceAlong = 0.0;
            if (distanceAlongAny instanceof IFCLENGTHMEASURE) {
                IFCLENGTHMEASURE measure = (IFCLENGTHMEASURE) distanceAlongAny;
                distanceAlong = lengthValue(measure);
            } else if (distanceAlongAny instanceof IFCPARAMETERVALUE) {
                IFCPARAMETERVALUE parameter = (IFCPARAMETERVALUE) distanceAlongAny;
                // The total length is the sum of the polyline segment lengths; it is used only for
                // parameter values.
                double totalLength = 0;
                for (int i = 1; i < points.length; ++i) {
                    totalLength += points[i - 1].distance(points[i]);
                }
                distanceAlong = totalLength * parameter.getValue();
            }

            double offsetLateral = lengthValue(e.getOffsetLateral());
            double offsetLongitudinal = lengthValue(e.getOffsetLongitudinal());
            double offsetVertical = lengthValue(e.getOffsetVertical());

            double cumulativeDistance = 0.0;
            for (int i = 1; i < points.length; ++i) {
                Point p1 = points[i - 1];
                Point p2 = points[i];
                double length = p1.distance(p2);
                cumulativeDistance += length;
                // A distance beyond the curve's length is never reached, so the point stays at the
                // origin before the offsets are added.
                if (cumulativeDistance >= distanceAlong) {
                    p.interpolate(p1, p2, 1.0 - ((cumulativeDistance - distanceAlong) / length));
                    break;
                }
            }

            // The offsets are added along the global axes: lateral to y, longitudinal to x and
            // vertical to z.
            p.y += offsetLateral;
            p.x += offsetLongitudinal;
            p.z += offsetVertical;
        }
        return p;
    }

    /**
     * Builds a rotation from the lateral and vertical axis directions of the expression. A null
     * expression gives the default RotationMatrix, and missing ratios stay 0.
     */
    private RotationMatrix orientation(IFCORIENTATIONEXPRESSION e)
    {
        RotationMatrix mat = new RotationMatrix();
        if (e != null) {
            Vector3d vx = new Vector3d();
            readDirectionRatios(e.getLateralAxisDirection(), vx);
            Vector3d vz = new Vector3d();
            readDirectionRatios(e.getVerticalAxisDirection(), vz);
            mat.setRotation(vx, vz);
        }
        return mat;
    }

    /**
     * Converts x and y, and z when a third value exists. A null list gives the origin.
     */
    Point lengthListToPoint(List<IFCLENGTHMEASURE> list)
    {
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        if (list != null) {
            x = lengthValue(list.get(0));
            y = lengthValue(list.get(1));
            if (list.size() > 2) {
                z = lengthValue(list.get(2));
            }
        }
        return new Point(x, y, z);
    }

    /**
     * Uses the raw direction ratios, with no unit conversion and no normalisation; two ratios give
     * z 0.
     */
    Point directionToPoint(IFCDIRECTION dir)
    {
        List<?> ratios = dir.getDirectionRatios();
        double x = ((REAL) ratios.get(0)).getValue();
        double y = ((REAL) ratios.get(1)).getValue();
        double z = 0.0;
        if (ratios.size() > 2) {
            z = ((REAL) ratios.get(2)).getValue();
        }
        return new Point(x, y, z);
    }

    /**
     * Converted length, or the given default when the measure is absent.
     */
    double lengthOrDefault(IFCLENGTHMEASURE length, double defaultValue)
    {
        if (length != null) {
            return lengthValue(length);
        } else {
            return defaultValue;
        }
    }

    /**
     * Behaves the same as lengthOrDefault.
     */
    double lengthOrDefaultValue(IFCLENGTHMEASURE length, double defaultValue)
    {
        if (length != null) {
            return lengthValue(length);
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns the ratio as stored, with no unit conversion, or the default when it is absent.
     */
    static double normalisedRatioOrDefault(IFCNORMALISEDRATIOMEASURE ratio, double defaultValue)
    {
        if (ratio != null) {
            return ratio.getValue();
        } else {
            return defaultValue;
        }
    }

    /**
     * Converts a length in the file's unit with the converter set by initUnitConverters; the
     * argument must not be null.
     */
    double lengthValue(REAL length)
    {
        return length.getValue(lenghtUnitConverter);
    }

    double areaValue(REAL area)
    {
        return area.getValue(areaUnitConverter);
    }

    double volumeValue(REAL volume)
    {
        return volume.getValue(volumeUnitConverter);
    }

    /**
     * T gives TRUE and F gives FALSE; any other key, such as unknown, and null give null.
     */
    static Boolean toBoolean(IFCLOGICAL booleanOrUnknown)
    {
        if (booleanOrUnknown != null) {
            if (IFCLOGICAL.T.getKey().equals(booleanOrUnknown.getKey())) {
                return Boolean.TRUE;
            } else if (IFCLOGICAL.F.getKey().equals(booleanOrUnknown.getKey())) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * Positive length measures and other REALs are converted; null or a non-REAL gives 0.0.
     * Example: a circle with a missing radius gets radius 0.
     */
    double toLength(Object lengthOrUndefined)
    {
        REAL length = null;
        if (lengthOrUndefined instanceof IFCPOSITIVELENGTHMEASURE) {
            length = (IFCPOSITIVELENGTHMEASURE) lengthOrUndefined;
        } else if (lengthOrUndefined instanceof REAL) {
            length = (REAL) lengthOrUndefined;
        }
        return length != null ? lengthValue(length) : 0.0;
    }

    double planeAngleValue(REAL angle)
    {
        return angle.getValue(planeAngleUnitConverter);
    }

    /**
     * Maps SI prefix keys to powers of ten, e.g. MILLI → 0.001 and KILO → 1000. No prefix, or an
     * unrecognised key, gives 1.
     */
    static double prefixMultiplier(IFCSIPREFIX prefix)
    {
        if (prefix == null) {
            return 1.0;
        }

        String enumKey = prefix.getKey();
        if (("MILLI").equals(enumKey)) {
            return 0.001;
        }
        if (("MICRO").equals(enumKey)) {
            return 0.000001;
        }
        if (("CENTI").equals(enumKey)) {
            return 0.01;
        }
        if (("DECI").equals(enumKey)) {
            return 0.1;
        }
        if (("DECA").equals(enumKey)) {
            return 10.0;
        }
        if (("HECTO").equals(enumKey)) {
            return 100.0;
        }
        if (("KILO").equals(enumKey)) {
            return 1000.0;
        }
        if (("MEGA").equals(enumKey)) {
            return 1000000;
        }
        if (("GIGA").equals(enumKey)) {
            return 1000000000;
        }
        if (("TERA").equals(enumKey)) {
            return 1000000000000.0;
        }
        if (("PETA").equals(enumKey)) {
            return 1000000000000000.0;
        }
        if (("EXA").equals(enumKey)) {
            return 1000000000000000000.0;
        }
        if (("NANO").equals(enumKey)) {
            return 0.000000001;
        }
        if (("PICO").equals(enumKey)) {
            return 0.000000000001;
        }
        if (("FEMTO").equals(enumKey)) {
            return 0.000000000000001;
        }
        if (("ATTO").equals(enumKey)) {
            return 0.000000000000000001;
        }
        return 1.0;
    }

    /**
     * Reads the unit assignment of the first IFCPROJECT among the GUID entities and sets the
     * converter fields; later projects are ignored. If that project has no units, it returns and
     * leaves every converter at its current value.
     */
    private void initUnitConverters()
    {
        Iterator<?> iterator = stepModel.getEntitiesWithGUID().iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // The loop ends with break after the first project, so only one project's units are
            // used.
            if (obj instanceof IFCPROJECT) {
                IFCPROJECT project = (IFCPROJECT) obj;
                IFCUNITASSIGNMENT units = project.getUnitsInContext();
                if (units == null) {
                    logger.warn("No unit assignments");
                    return;
                }
                Iterator<IFCUNIT> itUnits = units.getUnits().iterator();
                while (itUnits.hasNext()) {
                    Object to = itUnits.next();
                    if (to instanceof IFCNAMEDUNIT) {
                        IFCNAMEDUNIT namedUnit = (IFCNAMEDUNIT) to;
                        double multiplier = 1.0;
                        double dimensionalExponent = 1;
                        if (namedUnit instanceof IFCSIUNIT) {
                            IFCSIUNIT siUnit = (IFCSIUNIT) namedUnit;
                            // For angle units, a radian name gives RADIANS and any other name
                            // gives DEGREES; prefixes are ignored.
                            if (siUnit.getUnitType() == IFCUNITENUM.SOLIDANGLEUNIT) {
                                solidAngleUnitConverter = (siUnit.getName() == IFCSIUNITNAME.RADIAN) ? AngleUnitConverter.RADIANS
                                    : AngleUnitConverter.DEGREES;
                            } else if (siUnit.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                                planeAngleUnitConverter = (siUnit.getName() == IFCSIUNITNAME.RADIAN) ? AngleUnitConverter.RADIANS
                                    : AngleUnitConverter.DEGREES;
                            } else {
                                // SI length uses the factor 1/(1000 × prefix), so a millimetre
                                // gives 1 and a metre 0.001. Area and volume use 1/prefix² and
                                // 1/prefix³; e.g. a square metre gives 1.
                                multiplier = prefixMultiplier(siUnit.getPrefix());
                                if (siUnit.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                                    lenghtUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (1000.0 * multiplier), 0.0, "");
                                } else if (siUnit.getUnitType() == IFCUNITENUM.AREAUNIT) {
                                    areaUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (multiplier * multiplier), 0.0, "");
                                } else if (siUnit.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                                    volumeUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (multiplier * multiplier * multiplier), 0.0, "");
                                }
                            }
                        }
                        // Check also for derived IFCConversionBasedUnits
                        if (namedUnit instanceof IFCCONVERSIONBASEDUNIT) {
                            // A conversion-based unit gives the factor 1/(value ×
                            // prefix^lengthExponent), with an extra 1000 for length. Example: a
                            // length unit defined as 0.5 of an unprefixed metre gives 1/(0.5 ×
                            // 1000) = 0.002, and a plane angle defined as 0.5 radian gives 2.
                            IFCCONVERSIONBASEDUNIT derivedUnit = (IFCCONVERSIONBASEDUNIT) namedUnit;
                            IFCMEASUREWITHUNIT component = derivedUnit.getConversionFactor();
                            if (component.getUnitComponent() instanceof IFCSIUNIT) {
                                IFCSIUNIT siUnit = (IFCSIUNIT) component.getUnitComponent();
                                double derivedUnitMultiplier = 1.0;
                                if (component.getValueComponent() instanceof REAL) {
                                    derivedUnitMultiplier = ((REAL) component.getValueComponent())
                                        .getValue();
                                }
                                multiplier = prefixMultiplier(siUnit.getPrefix());
                                com.renlerex.sae.step.ifc4.IFCDIMENSIONALEXPONENTS dimExponents = derivedUnit
                                    .getDimensions();
                                if (dimExponents != null) {
                                    dimensionalExponent = dimExponents.getLengthExponent().getValue();
                                }
                                // few is the prefix raised to the unit's length exponent, with
                                // exponent 1 when no dimensions are given; e.g. CENTI with
                                // exponent 2 gives 0.0001.
                                double few = Math.pow(multiplier, dimensionalExponent);
                                if (derivedUnit.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                                    lenghtUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * 1000.0 * few), 0.0, "");
                                } else if (derivedUnit.getUnitType() == IFCUNITENUM.AREAUNIT) {
                                    areaUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * few), 0.0, "");
                                } else if (derivedUnit.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                                    volumeUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * few), 0.0, "");
                                } else if (derivedUnit.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                                    planeAngleUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * few), 0.0, "");
                                }
                            }
                        }
                    }
                }
                // Stops after the first project, even when it held no length, area or volume unit.
                break;
            }
        }
    }

    /**
     * Single-unit variant. Null or a non-angle unit gives null. An SI radian gives RADIANS, and
     * any other SI name gives DEGREES. A conversion-based unit over an SI unit gives 1/(value ×
     * prefix); e.g. 0.5 of a radian gives 2. Anything else gives null.
     */
    static UnitConverter planeAngleConverter(IFCNAMEDUNIT unit)
    {
        if (unit == null || unit.getUnitType() != IFCUNITENUM.PLANEANGLEUNIT) {
            return null;
        }

        if (unit instanceof IFCSIUNIT) {
            IFCSIUNIT siUnit = (IFCSIUNIT) unit;
            return (siUnit.getName() == IFCSIUNITNAME.RADIAN) ? AngleUnitConverter.RADIANS
                : AngleUnitConverter.DEGREES;
        } else if (unit instanceof IFCCONVERSIONBASEDUNIT) {
            IFCCONVERSIONBASEDUNIT derivedUnit = (IFCCONVERSIONBASEDUNIT) unit;
            IFCMEASUREWITHUNIT component = derivedUnit.getConversionFactor();
            if (component != null
                && component.getUnitComponent() instanceof IFCSIUNIT) {
                IFCSIUNIT siUnit = (IFCSIUNIT) component.getUnitComponent();
                double derivedUnitMultiplier = 1.0;
                if (component.getValueComponent() instanceof REAL) {
                    derivedUnitMultiplier = ((REAL) component.getValueComponent()).getValue();
                }
                double multiplier = prefixMultiplier(siUnit.getPrefix());
                return new com.renlerex.sae.step.StepUnitConverter(
                    1.0 / (derivedUnitMultiplier * multiplier), 0.0, "");
            }
        }
        return null;
    }

    /**
     * An SI unit gives 1/(1000 × prefix); e.g. CENTI gives 0.1. A conversion-based unit over an SI
     * unit gives 1/(value × 1000 × prefix^lengthExponent); e.g. 2 unprefixed metres give 0.0005.
     * Null, non-length or other units give null.
     */
    static UnitConverter lengthConverter(IFCNAMEDUNIT unit)
    {
        if (unit == null || unit.getUnitType() != IFCUNITENUM.LENGTHUNIT) {
            return null;
        }

        if (unit instanceof IFCSIUNIT) {
            IFCSIUNIT siUnit = (IFCSIUNIT) unit;
            double multiplier = prefixMultiplier(siUnit.getPrefix());
            return new com.renlerex.sae.step.StepUnitConverter(1.0 / (1000.0 * multiplier), 0.0,
                    "");
        } else if (unit instanceof IFCCONVERSIONBASEDUNIT) {
            IFCCONVERSIONBASEDUNIT derivedUnit = (IFCCONVERSIONBASEDUNIT) unit;
            IFCMEASUREWITHUNIT component = derivedUnit.getConversionFactor();
            if (component != null
                && component.getUnitComponent() instanceof IFCSIUNIT) {
                IFCSIUNIT siUnit = (IFCSIUNIT) component.getUnitComponent();
                double derivedUnitMultiplier = 1.0;
                if (component.getValueComponent() instanceof REAL) {
                    derivedUnitMultiplier = ((REAL) component.getValueComponent()).getValue();
                }
                double dimensionalExponent = 1.0;
                double multiplier = prefixMultiplier(siUnit.getPrefix());
                IFCDIMENSIONALEXPONENTS dimExponents = derivedUnit.getDimensions();
                if (dimExponents != null) {
                    dimensionalExponent = dimExponents.getLengthExponent().getValue();
                }
                double few = Math.pow(multiplier, dimensionalExponent);
                return new com.renlerex.sae.step.StepUnitConverter(
                    1.0 / (derivedUnitMultiplier * 1000.0 * few), 0.0, "");
            }
        }
        return null;
    }

    /**
     * Null-safe; a missing label gives null, which callers check before use.
     */
    protected static String convertLabelToString(STRING label)
    {
        if (label != null) {
            return label.getValue();
        } else {
            return null;
        }
    }

    /**
     * Only an IFCBOOLEAN yields a value. Other non-null types are logged as errors and, like null,
     * give empty.
     */
    protected Optional<Boolean> getBooleanTypeSafeValue(IFCVALUE value)
    {
        if (value instanceof IFCBOOLEAN) {
            IFCBOOLEAN ifcBoolean = (IFCBOOLEAN) value;
            return Optional
                .of(ifcBoolean.getBooleanValue() ? Boolean.TRUE : Boolean.FALSE);
        }
        if (value != null) {
            logger.error("Boolean property value is instanceof {}", value.getClass());
        }
        return Optional.empty();
    }

    /**
     * Boxes the integer, or returns null when it is absent.
     */
    protected static Integer convertInteger(IFCINTEGER integer)
    {
        if (integer != null) {
            return Integer.valueOf(integer.getValue());
        } else {
            return null;
        }
    }

    /**
     * STRING values give their text, and other values are rendered by the property set importer.
     * Null gives null.
     */
    protected String getStringTypeSafeValue(IFCVALUE value)
    {
        if (value instanceof STRING) {
            STRING stringValue = (STRING) value;
            return stringValue.getStringValue();
        } 
        if (value != null) {
            return entityHelper.convertToString(value);
        }
        return null;
    }

    /**
     * Gets the entity through getComponentInstance, then imports its coordinate system from the
     * product's placement, so an entity created here gets a coordinate system whenever its id is
     * in the step model.
     */
    public com.renlerex.sae.renlerex.SEntity importIfcObject
        (String ifcEntityId, Class<? extends com.renlerex.sae.renlerex.SEntity> returnClass,
        Class<?> componentsClass)
    {
        com.renlerex.sae.renlerex.SEntity entity =
            getComponentInstance(returnClass, componentsClass, ifcEntityId);

        importIfcCoordinateSystem(ifcEntityId, entity);

        return entity;
    }

    /**
     * Only the first fills-voids relation is used. Returns null when the element fills no opening
     * or the opening was not imported.
     */
    SOpening findOpening(IFCELEMENT element)
    {
        SOpening opening = null;
        List<IFCRELFILLSELEMENT> fillRels = element.getFillsVoids();
        if (!fillRels.isEmpty()) {
            IFCRELFILLSELEMENT fillRelation = fillRels.get(0);
            IFCOPENINGELEMENT openingIfc = fillRelation.getRelatingOpeningElement();
            if (openingIfc != null) {
                opening = (SOpening) getModel().getImportedObjectByGuid(guidOf(openingIfc));
            }
        }
        return opening;
    }
}
