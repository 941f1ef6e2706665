/*
 * Converts the STEP instances held in stepModel into Renlerex objects, relations and geometry, and
 * builds some STEP instances back from Renlerex values. export walks the model's id-to-instance
 * table three times. First each product, space or boundary of a handled type goes to a
 * StepInterface import method. Then spaces, relationships and placement parents are linked. Last,
 * each product found among the imported objects is given geometry through importIfcGeometry. Later
 * passes fetch objects by the ids registered in the first, so they depend on that order. The
 * id-based getters and stepTo* helpers turn STEP placements, measures, curves, profiles and half
 * spaces into Renlerex geometry.
 */
package com.renlerex.sae.step;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundedHalfspace;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Cuts;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Halfspace;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotationMatrix;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoorType;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.step.ifc151.IFCARBITRARYPROFILEDEF;
import com.renlerex.sae.step.ifc151.IFCAREAMEASURE;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENCLIPPEDEXTRUDEDSOLID;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENCLIPPEDREVOLVEDSOLID;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENEXTRUDEDSEGMENT;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENEXTRUDEDSEGMENT_VECTOR;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENEXTRUDEDSOLID;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENPROFILEDEF;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENREVOLVEDSEGMENT;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENREVOLVEDSEGMENT_VECTOR;
import com.renlerex.sae.step.ifc151.IFCATTDRIVENREVOLVEDSOLID;
import com.renlerex.sae.step.ifc151.IFCAXIS2PLACEMENT;
import com.renlerex.sae.step.ifc151.IFCAXIS2PLACEMENT2D;
import com.renlerex.sae.step.ifc151.IFCAXIS2PLACEMENT3D;
import com.renlerex.sae.step.ifc151.IFCBEAM;
import com.renlerex.sae.step.ifc151.IFCBEAMTYPEENUM;
import com.renlerex.sae.step.ifc151.IFCBOUNDINGBOX;
import com.renlerex.sae.step.ifc151.IFCBUILDING;
import com.renlerex.sae.step.ifc151.IFCBUILDINGELEMENT;
import com.renlerex.sae.step.ifc151.IFCBUILDINGSTOREY;
import com.renlerex.sae.step.ifc151.IFCCARTESIANPOINT;
import com.renlerex.sae.step.ifc151.IFCCARTESIANPOINT_VECTOR;
import com.renlerex.sae.step.ifc151.IFCCIRCLE;
import com.renlerex.sae.step.ifc151.IFCCIRCLEPROFILEDEF;
import com.renlerex.sae.step.ifc151.IFCCOLUMN;
import com.renlerex.sae.step.ifc151.IFCCOLUMNTYPEENUM;
import com.renlerex.sae.step.ifc151.IFCCOMPOSITECURVE;
import com.renlerex.sae.step.ifc151.IFCCOMPOSITECURVESEGMENT;
import com.renlerex.sae.step.ifc151.IFCCOMPOSITECURVESEGMENT_VECTOR;
import com.renlerex.sae.step.ifc151.IFCCURVE;
import com.renlerex.sae.step.ifc151.IFCCURVEBOUNDEDPLANE;
import com.renlerex.sae.step.ifc151.IFCDESCRIPTIVEMEASURE;
import com.renlerex.sae.step.ifc151.IFCDIRECTION;
import com.renlerex.sae.step.ifc151.IFCDOOR;
import com.renlerex.sae.step.ifc151.IFCELEMENT;
import com.renlerex.sae.step.ifc151.IFCELEMENTARYSURFACE;
import com.renlerex.sae.step.ifc151.IFCFACE;
import com.renlerex.sae.step.ifc151.IFCFACEBOUND;
import com.renlerex.sae.step.ifc151.IFCFACETEDBREP;
import com.renlerex.sae.step.ifc151.IFCFLOOR;
import com.renlerex.sae.step.ifc151.IFCGEOMETRICREPRESENTATIONITEM;
import com.renlerex.sae.step.ifc151.IFCGEOMETRICREPRESENTATIONITEM_VECTOR;
import com.renlerex.sae.step.ifc151.IFCGLOBALLYUNIQUEID;
import com.renlerex.sae.step.ifc151.IFCHALFSPACESOLID;
import com.renlerex.sae.step.ifc151.IFCHALFSPACESOLID_VECTOR;
import com.renlerex.sae.step.ifc151.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc151.IFCLENGTHMEASURE_VECTOR;
import com.renlerex.sae.step.ifc151.IFCLINE;
import com.renlerex.sae.step.ifc151.IFCMATERIALLAYERSET;
import com.renlerex.sae.step.ifc151.IFCMATERIALLAYERSETUSAGE;
import com.renlerex.sae.step.ifc151.IFCMEASUREVALUE;
import com.renlerex.sae.step.ifc151.IFCNUMERICMEASURE;
import com.renlerex.sae.step.ifc151.IFCOBJECT;
import com.renlerex.sae.step.ifc151.IFCOBJECTWITHPLACEMENTSELECT;
import com.renlerex.sae.step.ifc151.IFCOBJECT_VECTOR;
import com.renlerex.sae.step.ifc151.IFCOPENINGELEMENT;
import com.renlerex.sae.step.ifc151.IFCOWNERHISTORY;
import com.renlerex.sae.step.ifc151.IFCPLACEMENT;
import com.renlerex.sae.step.ifc151.IFCPOLYLINE;
import com.renlerex.sae.step.ifc151.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc151.IFCPRODUCT;
import com.renlerex.sae.step.ifc151.IFCPRODUCTSHAPE;
import com.renlerex.sae.step.ifc151.IFCPROJECT;
import com.renlerex.sae.step.ifc151.IFCPROPERTYSET;
import com.renlerex.sae.step.ifc151.IFCPROPERTYSET_VECTOR;
import com.renlerex.sae.step.ifc151.IFCRECTANGLEPROFILEDEF;
import com.renlerex.sae.step.ifc151.IFCRELATIONSHIP;
import com.renlerex.sae.step.ifc151.IFCRELCONNECTSELEMENTS;
import com.renlerex.sae.step.ifc151.IFCRELCONNECTSPATHELEMENTS;
import com.renlerex.sae.step.ifc151.IFCRELCONTAINS;
import com.renlerex.sae.step.ifc151.IFCRELFILLSELEMENT;
import com.renlerex.sae.step.ifc151.IFCRELSEPARATESSPACES;
import com.renlerex.sae.step.ifc151.IFCRELVOIDSELEMENT;
import com.renlerex.sae.step.ifc151.IFCROOFSLAB;
import com.renlerex.sae.step.ifc151.IFCROOT;
import com.renlerex.sae.step.ifc151.IFCSHAPEREPRESENTATION;
import com.renlerex.sae.step.ifc151.IFCSIMPLEPROPERTY;
import com.renlerex.sae.step.ifc151.IFCSITE;
import com.renlerex.sae.step.ifc151.IFCSPACE;
import com.renlerex.sae.step.ifc151.IFCSPACEBOUNDARY;
import com.renlerex.sae.step.ifc151.IFCSPACEBOUNDARY_VECTOR;
import com.renlerex.sae.step.ifc151.IFCSPACETYPEENUM;
import com.renlerex.sae.step.ifc151.IFCSPACE_VECTOR;
import com.renlerex.sae.step.ifc151.IFCSURFACE;
import com.renlerex.sae.step.ifc151.IFCTRIMMEDCURVE;
import com.renlerex.sae.step.ifc151.IFCTRIMMINGSELECT;
import com.renlerex.sae.step.ifc151.IFCTRIMMINGSELECT_VECTOR;
import com.renlerex.sae.step.ifc151.IFCVOLUMEMEASURE;
import com.renlerex.sae.step.ifc151.IFCWALL;
import com.renlerex.sae.step.ifc151.IFCWINDOW;
import com.renlerex.sae.step.ifc151.REAL_VECTOR;
import com.renlerex.sae.step.model.Ifc151Model;
import com.renlerex.saf.plugins.ifcplugin.IfcFactory;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ProgressMonitor;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A inteface class for converting STEP geometry, representation and placements objects to Renlerex
 * format, and vice versa.
 */
@ExtensionInterface
public class Ifc151Interface
    extends StepInterface
{
  private static final Logger logger = LoggerFactory.getLogger(Ifc151Interface.class);

  /**
   * Cached owner history: toStepOwnerHistory creates it on the first call and returns the same
   * instance on every later call.
   */
  protected IFCOWNERHISTORY stepOwnerHistory = null;

  protected Hashtable hStepInstances = new Hashtable();

  protected int lastIndex = 0;

  protected String user = null;

  protected long lastTime = 0;

  /**
   * Temporary vector used in this class.
   */
  Vector3d tempVector = new Vector3d();

  private final int unitCodeZero = 0;
  private final int unitCodeOne = 1;
  private final int unitCodeTwo = 2;
  private final int unitCodeThree = 3;
  private final int unitCodeFour = 4;

  public int planeAngleUnit = 0;
  public int lengthUnit = 0;
  /**
   * Read by getRevolvedExtrusion: the value 1 makes it convert the segment's start angle and angle
   * step from degrees to radians before computing route points; any other value uses them as
   * given.
   */
  public int solidAngleUnit = 1;
  boolean unitsAssigned = false;

  /**
   * Public constructor.
   */
  public Ifc151Interface()
  {
    // Hands the schema file name to StepInterface; the model itself is created separately by
    // createStepModel.
    super("IFC151.sch");
  }

  /**
   * Create a new IFC151 step model.
   */
  @Override
  public void createStepModel()
  {
    // Every lookup in this class goes through stepModel, so the model must exist before export or
    // any id-based getter is called.
    stepModel = new Ifc151Model();
  }

  /**
   * Export the given IFC model to Renlerex IFC model.
   *
   * @param component
   *          report here convert progress to
   * @param factory
   *          used to create IFC items
   */
  @Override
  public void export(Component component, IfcFactory factory)
  {
    // Any exception that escapes the three passes lands in the catch at the bottom, which prints
    // it and returns, so a failure in the first pass skips the relation and geometry passes
    // entirely.
    try {

      Hashtable instances = stepModel.getIdToInstances();
      int size = instances.size();
      // The monitor's range is the instance count, and each of the three passes restarts its own
      // counter from 1, so the bar runs from start to end once per pass while the note text
      // changes.
      ProgressMonitor pm = new ProgressMonitor(
          component, SaeRes.getString("CONVERSION_PROGRESS_TITLE"),
          SaeRes.getString("CONVERTING_IFC_OBJECTS"), 0, size);
      pm.setMillisToPopup(100);
      pm.setMillisToDecideToPopup(0);

      int count = 0;
      // Progress is reported about twenty times per pass: with 1000 instances the step is 50, so
      // setProgress runs at counts 50, 100, ... 1000; with fewer than 20 instances size/20 is 0
      // and Math.max raises it to 1, which also keeps the modulo below from dividing by zero.
      int progressStep = Math.max(1,size/20);
      // First pass: creates the Renlerex object for each instance. The enumeration yields the
      // table's values despite the variable name, so key holds a STEP instance rather than an id.
      for (Enumeration<Object> keys = instances.elements(); keys.hasMoreElements();) {

          ++count;

          if (count % progressStep == 0)
              pm.setProgress(count);

          Object key = keys.nextElement();
          // Each branch calls one export method, and an instance of any other type is skipped in
          // this pass; the types are tested in this order, so an instance that passes several
          // checks goes to the first one only.
          if (key instanceof IFCPROJECT) {
              exportProject((IFCPROJECT) key);
          } else if (key instanceof IFCSITE) {
              exportSite((IFCSITE) key);
          } else if (key instanceof IFCBUILDING) {
              exportBuilding((IFCBUILDING) key);
          } else if (key instanceof IFCBUILDINGSTOREY) {

              exportBuildingStorey((IFCBUILDINGSTOREY) key);
          } else if (key instanceof IFCSPACE) {
              exportSpace((IFCSPACE) key);
          } else if (key instanceof IFCWALL) {
              exportWall((IFCWALL) key);
          } else if (key instanceof IFCCOLUMN) {
              exportColumn((IFCCOLUMN) key);
          } else if (key instanceof IFCBEAM) {
              exportBeam((IFCBEAM) key);
          } else if (key instanceof IFCOPENINGELEMENT) {
              exportOpening((IFCOPENINGELEMENT) key);
          } else if (key instanceof IFCWINDOW) {
              exportWindow((IFCWINDOW) key);
          } else if (key instanceof IFCDOOR) {
              exportDoor((IFCDOOR) key);
          } else if (key instanceof IFCROOFSLAB) {
              exportRoof((IFCROOFSLAB) key);
          } else if (key instanceof IFCFLOOR) {
              exportSlab((IFCFLOOR) key);
          } else if (key instanceof IFCSPACEBOUNDARY) {
              exportSpaceBoundary((IFCSPACEBOUNDARY) key);
          }
        }

        // Second pass: links objects created in the first pass. Errors on IFCROOT instances are
        // logged by project id and the pass goes on; any other error is rethrown and ends the
        // export through the outer catch.
        Object curObject = null;
        Enumeration<Object> keys = instances.elements();

        int iObject = 0;
        curObject = null;

        pm.setNote(SaeRes.getString("CONVERTING_RELATIONS"));

        for (; keys.hasMoreElements(); ) {
          try {
            ++iObject;

            if (iObject % progressStep == 0) {
              pm.setProgress(iObject);
            }

            curObject = keys.nextElement();

            if (curObject instanceof IFCSPACE) {

              IFCSPACE space = (IFCSPACE) curObject;
              // The space is looked up among the imported objects by its project id string; the
              // cast and the relate call below assume the first pass registered it under that id.
              SSpace activity = (SSpace)
                  getModel().getImportedObjects()
                      .get(((IFCSPACE) curObject).getProjectId()
                          .getStringValue());

              // Each boundary of the space is looked up the same way and related to the space
              // through SBoundedBy, in the order getBoundedBy yields them.
              Iterator<IFCSPACEBOUNDARY> boundaries = space.getBoundedBy()
                  .iterator();
              while (boundaries.hasNext()) {

                IFCSPACEBOUNDARY curBoundary = (IFCSPACEBOUNDARY) boundaries
                    .next();
                SSpaceBoundary curSpaceRel = (SSpaceBoundary) getModel()
                    .getImportedObjects()
                    .get(curBoundary.getProjectId().getStringValue());
                activity.relate(SBoundedBy.class, curSpaceRel, true);
              }
            }

            // Relationship instances are skipped by the first pass and handled only here, by class
            // name and unique id, once the objects they connect have been created.
            if (curObject instanceof IFCRELATIONSHIP) {

              importIfcRelation(curObject.getClass().getName(),
                  stepModel.getUniqueID(curObject));
            }

            // The three checks are independent ifs, so one instance can go through more than one
            // of them; every product also has its placement parent recorded.
            if (curObject instanceof IFCPRODUCT) {
              exportCoordinateSystemRelation((IFCPRODUCT) curObject);
            }
          } catch (Exception e) {
            if (curObject instanceof IFCROOT) {
              String guid =
                  ((IFCROOT) curObject).getProjectId().getStringValue();
              logger.error("Problem converting relation with guid {}", guid);
            } else {
              throw e;
            }
          }
        }

        // Third pass: geometry, run after relations. A product whose id has no imported object, or
        // whose importIfcGeometry returns null, is reported on standard output and skipped.
        iObject = 0;
        pm.setNote(SaeRes.getString("CONVERTING_GEOMETRY"));
        keys = instances.elements();
        curObject = null;
        for (; keys.hasMoreElements(); ) {
          try {
            ++iObject;

            if (iObject % progressStep == 0) {
              pm.setProgress(iObject);
            }

            curObject = keys.nextElement();

            if (curObject instanceof IFCPRODUCT) {
              String id = ((IFCPRODUCT) curObject).getProjectId()
                  .getStringValue();

              SEntity entity = (SEntity) getModel().getImportedObjects().get(id);
              if (entity != null) {
                if (importIfcGeometry(id, entity) == null)
                {
                  {
                    System.out.println(
                        "Failed to import geometry for " + entity.getClass()
                            + ": " + id);
                  }
                }
              } else {
                System.out.println(
                    "Imported SEntity not found for " + curObject.getClass()
                        + ": " + id);
              }
            }
          } catch (Exception e) {
            // Geometry errors on IFCROOT instances print the stack trace and log the guid, and the
            // pass continues with the next instance.
            if (curObject instanceof IFCROOT) {
              e.printStackTrace();
              String guid =
                  ((IFCROOT) curObject).getProjectId().getStringValue();
              logger.error("Problem creating product geometry with guid {}", guid);
            } else {
              throw e;
            }
          }
        }

        pm.close();
    } catch(Exception e) {
      // Anything goes wrong; print it but don't propagate to the caller (i.e. IfcFactory):
      e.printStackTrace();
    }
  }

  protected void exportProject(IFCPROJECT curProject) {
    // The project carries no numeric values here, so only its project id string is passed, with
    // both other arguments null.
    importIfcProject(curProject.getProjectId().getStringValue(), null, null);
  }

  @SneakyThrows
  protected void exportSite(IFCSITE curSite) {
    try {

      IFCAREAMEASURE siteArea = curSite.getCalcSiteArea();
      double doSiteArea = 0.0;
      // Absent measures count as 0.0 rather than null, so the import sees a missing area and a
      // zero area alike.
      if (siteArea != null) {
        doSiteArea = stepToDouble(siteArea);
      }

      IFCPOSITIVELENGTHMEASURE sitePerimeter = curSite.getCalcSitePerimeter();
      double doPerimeter = 0.0;
      if (sitePerimeter != null) {
        doPerimeter = stepToDouble(sitePerimeter);
      }

      // Sites are keyed by stepModel.getUniqueID, whereas projects, buildings and storeys pass
      // getProjectId().getStringValue().
      importIfcSite(stepModel.getUniqueID(curSite), doSiteArea, doPerimeter,
          null);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportSite:" + e);
    }
  }

  @SneakyThrows
  protected void exportBuilding(IFCBUILDING curBuilding) {
    try {

      IFCAREAMEASURE coverage = curBuilding.getCalcSiteCoverage();
      double doCoverage = 0.0;
      if (coverage != null) {
        doCoverage = stepToDouble(coverage);
      }

      IFCLENGTHMEASURE calcHeight = curBuilding.getCalcTotalHeight();
      double doHeight = 0.0;
      if (calcHeight != null) {
        doHeight = stepToDouble(calcHeight);
      }

      IFCVOLUMEMEASURE totalVolume = curBuilding.getCalcTotalVolume();
      double doTotalVolume = 0.0;
      if (totalVolume != null) {
        doTotalVolume = stepToDouble(totalVolume);
      }

      importIfcBuilding(curBuilding.getProjectId().getStringValue(), null,
          doCoverage, doTotalVolume, null);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportBuilding:" + e);
    }
  }

  @SneakyThrows
  protected void exportBuildingStorey(IFCBUILDINGSTOREY curStorey) {
    try {

      // Unlike the other export methods, missing storey values stay null instead of becoming 0.0,
      // so the import can tell an absent value from a zero one.
      Double area = null;
      IFCAREAMEASURE storeyArea = curStorey.getCalcTotalArea();

      if (storeyArea != null) {
        area = new Double(stepToDouble(storeyArea));
      }

      Double height = null;
      IFCLENGTHMEASURE storeyHeight = curStorey.getCalcTotalHeight();

      if (storeyHeight != null) {
        height = new Double(stepToDouble(storeyHeight));
      }

      Double totalVolume = null;
      IFCVOLUMEMEASURE storeyTotalVolume = curStorey.getCalcTotalVolume();

      if (storeyTotalVolume != null) {
        totalVolume = new Double(stepToDouble(storeyTotalVolume));
      }

      importIfcBuildingStorey(curStorey.getProjectId().getStringValue(), null,
          area, height, totalVolume);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportBuildingStorey:" + e);
    }
  }

  @SneakyThrows
  protected void exportSpace(IFCSPACE curSpace) {
    try {

      IFCAREAMEASURE calcTotalArea = curSpace.getCalcTotalArea();
      double totalArea = 0.0;
      if (calcTotalArea != null) {
        totalArea = stepToDouble(calcTotalArea);
      }

      IFCPOSITIVELENGTHMEASURE calcAverageHeight = curSpace.getCalcAverageHeight();
      double averageHeight = 0.0;
      if (calcAverageHeight != null) {
        averageHeight = stepToDouble(calcAverageHeight);
      }

      IFCPOSITIVELENGTHMEASURE calcTotalPerimeter = curSpace.getCalcTotalPerimeter();
      double totalPerimeter = 0.0;
      if (calcTotalPerimeter != null) {
        totalPerimeter = stepToDouble(calcTotalPerimeter);
      }

      IFCVOLUMEMEASURE volume = curSpace.getCalcTotalVolume();
      double totalVolume = 0.0;
      if (volume != null) {
        totalVolume = stepToDouble(volume);
      }

      IFCSPACETYPEENUM spaceType = curSpace.getGenericType();
      // The space type falls back to the literal "None" when the generic type is absent; otherwise
      // the enum's key string is used.
      String doSpaceType = "None";
      if (spaceType != null) {
        doSpaceType = spaceType.getKey();
      }

      importIfcSpace(stepModel.getUniqueID(curSpace), null, null, totalArea,
          averageHeight, totalPerimeter, totalVolume, doSpaceType);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportSpace:" + e);
    }
  }

  @SneakyThrows
  protected void exportWall(IFCWALL curWall) {
    try {

      // Missing area or volume default to 0.0; the material layer set is followed from usage to
      // set to name, stopping at the first null link.
      IFCAREAMEASURE calcWallArea = curWall.getCalcWallArea();
      double valWallArea = 0.0;
      if (calcWallArea != null) {
        valWallArea = stepToDouble(calcWallArea);
      }

      IFCVOLUMEMEASURE wallVolume = curWall.getCalcWallVolume();
      double doWallVolume = 0.0;
      if (wallVolume != null) {
        doWallVolume = stepToDouble(wallVolume);
      }

      IFCMATERIALLAYERSETUSAGE layerSetUsage = curWall.getLayerInformation();
      IFCMATERIALLAYERSET materialLayerSet = null;
      if (layerSetUsage != null) {
        materialLayerSet = layerSetUsage.getForLayerSet();
      }
      STRING layerSetName = null;
      if (materialLayerSet != null) {
        layerSetName = materialLayerSet.getLayerSetName();
      }

      String layerName = "None";
      if (layerSetName != null) {
        String temp = layerSetName.getStringValue();
      }

      importIfcWall(stepModel.getUniqueID(curWall), doWallVolume);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportWall:" + e);
    }
  }

  @SneakyThrows
  protected void exportColumn(IFCCOLUMN curColumn) {
    try {
      // Both section area arguments are read from the same getter, so they carry the same value.
      IFCAREAMEASURE sectionArea1 = curColumn.getCalcColumnSectionArea();
      double doSectionArea1 = 0.0;
      if (sectionArea1 != null) {
        doSectionArea1 = stepToDouble(sectionArea1);
      }

      IFCVOLUMEMEASURE volume = curColumn.getCalcColumnVolume();
      double doVolume = 0.0;
      if (volume != null) {
        doVolume = stepToDouble(volume);
      }

      IFCAREAMEASURE sectionArea2 = curColumn.getCalcColumnSectionArea();
      double doSectionArea2 = 0.0;
      if (sectionArea2 != null) {
        doSectionArea2 = stepToDouble(sectionArea2);
      }

      IFCCOLUMNTYPEENUM type = curColumn.getGenericType();
      String doColumnType = "None";
      if (type != null) {
        doColumnType = type.getKey();
      }

      importIfcColumn(stepModel.getUniqueID(curColumn), doSectionArea1,
          doVolume, doSectionArea2, doColumnType);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportColumn:" + e);
    }
  }

  @SneakyThrows
  protected void exportBeam(IFCBEAM curBeam) {
    try {

      // As for columns, both section area arguments come from getCalcBeamSectionArea, and a
      // missing generic type becomes "None".
      IFCAREAMEASURE sectionArea1 = curBeam.getCalcBeamSectionArea();
      double doSectionArea1 = 0.0;
      if (sectionArea1 != null) {
        doSectionArea1 = stepToDouble(sectionArea1);
      }

      IFCVOLUMEMEASURE volume = curBeam.getCalcBeamVolume();
      double doVolume = 0.0;
      if (volume != null) {
        doVolume = stepToDouble(volume);
      }

      IFCAREAMEASURE sectionArea2 = curBeam.getCalcBeamSectionArea();
      double doSectionArea2 = 0.0;
      if (sectionArea2 != null) {
        doSectionArea2 = stepToDouble(sectionArea2);
      }

      IFCBEAMTYPEENUM type = curBeam.getGenericType();
      String doType = "None";
      if (type != null) {
        doType = type.getKey();
      }

      importIfcBeam(stepModel.getUniqueID(curBeam), doSectionArea1, doVolume,
          doSectionArea2, doType);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportBeam:" + e);
    }
  }

  @SneakyThrows
  protected void exportOpening(IFCOPENINGELEMENT curOpening) {
    try {

      // The stack trace is printed before the wrapped exception is thrown, so an opening failure
      // is reported both here and again by export's outer catch.
      IFCAREAMEASURE opeAreaMeasure = curOpening.getCalcOpeningArea();
      double opeArea = 0.0;
      if (opeAreaMeasure != null) {
        opeArea = stepToDouble(opeAreaMeasure);
      }

      importIfcOpening(stepModel.getUniqueID(curOpening), opeArea);
    } catch (Exception e) {
      e.printStackTrace();
      throw new Exception("\nIfc151Interface#exportOpening:" + e);
    }
  }

  protected void exportWindow(IFCWINDOW curWindow) {
    // Windows pass only their unique id; their type properties are read separately by
    // getWindowType.
    importIfcWindow(stepModel.getUniqueID(curWindow));
  }

  protected void exportSpaceBoundary(IFCSPACEBOUNDARY curBoundary) {
    // Converts one space boundary: its bounded spaces, surface area and physical flag go to
    // importIfcSpaceBoundary together with a new empty vector for extra spaces.
    IFCSPACE_VECTOR spaces = curBoundary.getBounds();
    double doArea = 0.0;
    IFCAREAMEASURE area = curBoundary.getCalcBoundarySurfaceArea();
    if (area != null) {
      try {
        // A failing area conversion is printed and leaves the area at 0.0 instead of aborting the
        // boundary.
        doArea = stepToDouble(area);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    Vector extraSpaces = new Vector();
    // getPhysicalOrVirtual is dereferenced without a null check, so the boundary must carry this
    // flag.
    boolean isPhysical = curBoundary.getPhysicalOrVirtual().getBooleanValue();

    importIfcSpaceBoundary(stepModel.getUniqueID(curBoundary), doArea, spaces,
        isPhysical, extraSpaces);
  }

  protected void exportDoor(IFCDOOR curDoor) {
    // Doors, like windows, pass only their id; getDoorType reads their property set.
    importIfcDoor(stepModel.getUniqueID(curDoor));
  }

  @SneakyThrows
  protected void exportSlab(IFCFLOOR curSlabfloor) {
    try {

      // Same material layer walk as for walls; here the layer set name reaches the import, and
      // "None" is used when any link in the chain is missing.
      IFCAREAMEASURE floorAreaMeasure = curSlabfloor.getCalcFloorArea();
      double floorArea = 0.0;
      if (floorAreaMeasure != null) {
        floorArea = stepToDouble(floorAreaMeasure);
      }

      IFCVOLUMEMEASURE floorVolumeMeasure = curSlabfloor.getCalcFloorVolume();
      double floorVolume = 0.0;
      if (floorVolumeMeasure != null) {
        floorVolume = stepToDouble(floorVolumeMeasure);
      }

      IFCMATERIALLAYERSETUSAGE layerSetUsage = curSlabfloor.getLayerInformation();
      IFCMATERIALLAYERSET materialLayerSet = null;
      if (layerSetUsage != null) {
        materialLayerSet = layerSetUsage.getForLayerSet();
      }
      STRING layerSetName = null;
      if (materialLayerSet != null) {
        layerSetName = materialLayerSet.getLayerSetName();
      }

      String layerName = "None";
      if (layerSetName != null) {
        layerName = layerSetName.getStringValue();
      }

      importIfcSlab(stepModel.getUniqueID(curSlabfloor), floorArea, floorVolume,
          layerName);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportSlab:" + e);
    }
  }

  @SneakyThrows
  protected void exportRoof(IFCROOFSLAB curRoofSlab) {
    try {

      // Missing roof area or volume become 0.0 before the import.
      IFCAREAMEASURE roofAreaMeasure = curRoofSlab.getCalcRoofSlabArea();
      double roofArea = 0.0;
      if (roofAreaMeasure != null) {
        roofArea = stepToDouble(roofAreaMeasure);
      }

      IFCVOLUMEMEASURE roofVolumeMeasure = curRoofSlab.getCalcRoofSlabVolume();
      double roofVolume = 0.0;
      if (roofVolumeMeasure != null) {
        roofVolume = stepToDouble(roofVolumeMeasure);
      }

      importIfcRoof(stepModel.getUniqueID(curRoofSlab), roofArea, roofVolume);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#exportRoof:" + e);
    }
  }

  protected void exportCoordinateSystemRelation(IFCPRODUCT curProduct) {
    // getLocalPlacement is dereferenced directly, so a product reaching this method needs a local
    // placement; the placement's relative-to object is taken as the parent.
    IFCOBJECTWITHPLACEMENTSELECT parentObject =
        curProduct.getLocalPlacement().getPlacementRelTo();
    IFCOBJECT parent = null;
    if (parentObject != null) {
      // The parent is a select type; casting it to IFCOBJECT requires the referenced entity to be
      // an object instance.
      parent = (IFCOBJECT) parentObject;
    }

    // A product without a parent placement gets no relation; otherwise the parent's and the
    // product's unique ids are recorded, parent first.
    if (parent != null) {
      String id = stepModel.getUniqueID(curProduct);
      importIfcCoordinateSystemRelation(stepModel.getUniqueID(parent), id);
    }
  }

  public Point stepToPoint(IFCCARTESIANPOINT cartesianPoint) {
    // Reads x and y from the first two coordinates and z from the third if present, so a 2D point
    // such as (1.5, 2.0) becomes (1.5, 2.0, 0.0).
    Vector coordinates = cartesianPoint.getCoordinates();
    double x = stepToDouble((IFCLENGTHMEASURE) coordinates.elementAt(0));
    double y = stepToDouble((IFCLENGTHMEASURE) coordinates.elementAt(1));
    double z = 0.0;
    if (coordinates.size() > 2) {
      z = stepToDouble((IFCLENGTHMEASURE) coordinates.elementAt(2));
    }

    return new Point(x, y, z);
  }

  public double stepToDouble(IFCLENGTHMEASURE lengthMeasure) {
    // Base case for IFCPOSITIVELENGTHMEASURE, whose getValue returns the wrapped IFCLENGTHMEASURE
    // that this overload unwraps.
    return lengthMeasure.getValue();
  }

  @SneakyThrows
  public double stepToDouble(IFCPOSITIVELENGTHMEASURE lengthMeasure) {
    try {
      // Unwraps the inner length measure and delegates to the IFCLENGTHMEASURE overload; the
      // number itself is passed through unchanged.
      return stepToDouble(lengthMeasure.getValue());
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#stepToDouble:" + e);
    }
  }

  @SneakyThrows
  public double stepToDouble(IFCNUMERICMEASURE lengthMeasure) {
    try {
      return lengthMeasure.getValue();
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#stepToDouble:" + e);
    }
  }

  @SneakyThrows
  public double stepToDouble(IFCAREAMEASURE lengthMeasure) {
    try {
      return lengthMeasure.getValue();
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#stepToDouble:" + e);
    }
  }

  @SneakyThrows
  public double stepToDouble(IFCVOLUMEMEASURE lengthMeasure) {
    try {
      return lengthMeasure.getValue();
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#stepToDouble:" + e);
    }
  }

  /**
   * Convert a STEP rectangle profile definition to vector of points.
   *
   * @param rectangleProfileDef
   *          the step rectangle to convert
   * @return the rectangle as a vector of points.
   */
  @SneakyThrows
  public Vector stepToProfile(IFCRECTANGLEPROFILEDEF rectangleProfileDef) {
    try {

      // Builds a closed outline with a corner at the origin and the first point repeated at the
      // end: xDim 3 and yDim 2 give (0,0), (3,0), (3,2), (0,2), (0,0), all at z 0. The profile's
      // position is not applied here.
      IFCPOSITIVELENGTHMEASURE xDim = rectangleProfileDef.getXDim();
      IFCPOSITIVELENGTHMEASURE yDim = rectangleProfileDef.getYDim();

      double dX = stepToDouble(xDim);
      double dY = stepToDouble(yDim);

      Vector vPoints = new Vector();
      Point p1 = new Point(0.0, 0.0, 0.0);
      Point p2 = new Point(dX, 0.0, 0.0);
      Point p3 = new Point(dX, dY, 0.0);
      Point p4 = new Point(0.0, dY, 0.0);
      Point p5 = new Point(0.0, 0.0, 0.0);
      vPoints.add(p1);
      vPoints.add(p2);
      vPoints.add(p3);
      vPoints.add(p4);
      vPoints.add(p5);

      return vPoints;
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#stepToProfile:" + e);
    }
  }

  public TransformationMatrix stepToCoordinateSystem(
      IFCAXIS2PLACEMENT placement) {
    // Dispatches on the concrete placement class; any other IFCAXIS2PLACEMENT, or null, returns
    // null.
    if (placement instanceof IFCAXIS2PLACEMENT2D) {
      return stepToCoordinateSystem((IFCAXIS2PLACEMENT2D) placement);
    } else if (placement instanceof IFCAXIS2PLACEMENT3D) {
      return stepToCoordinateSystem((IFCAXIS2PLACEMENT3D) placement);
    } else {
      return null;
    }
  }


  public TransformationMatrix stepToCoordinateSystem(
      IFCAXIS2PLACEMENT2D placement2D) {
    // The 2D rotation is built from the reference direction alone; the location goes through
    // stepToPoint, so a 2D location gets z 0.
    IFCDIRECTION direction = placement2D.getRefDirection();
    IFCCARTESIANPOINT cartesianPoint = placement2D.getLocation();
    Point cartesianPoint1 = stepToPoint(cartesianPoint);
    double[] directions = new double[3];
    // A missing reference direction defaults to the X axis (1, 0, 0); a direction with only two
    // ratios gets z 0.
    if (direction != null) {
      REAL_VECTOR realDirections = (REAL_VECTOR) direction.getDirectionRatios();

      REAL xd;
      REAL yd;
      REAL zd = null;

      xd = (REAL) realDirections.elementAt(0);
      yd = (REAL) realDirections.elementAt(1);
      if (realDirections.size() > 2) {
        zd = (REAL) realDirections.elementAt(2);
      }

      directions[0] = (double) xd.getValue();
      directions[1] = (double) yd.getValue();
      if (realDirections.size() > 2) {
        directions[2] = (double) zd.getValue();
      } else {
        directions[2] = 0.0;
      }
    } else {
      directions[0] = 1.0;
      directions[1] = 0.0;
      directions[2] = 0.0;
    }

    // RotationMatrix derives the rotation from the direction, and the transformation combines it
    // with the location at scale 1.0.
    RotationMatrix rotation = new RotationMatrix(directions);
    TransformationMatrix transformationMatrix =
        new TransformationMatrix(rotation, cartesianPoint1, 1.0);

    return transformationMatrix;
  }


  public TransformationMatrix stepToCoordinateSystem(
      IFCAXIS2PLACEMENT3D placement3D) {
    // Builds a 4x4 matrix from the reference direction (local X) and axis (local Z) of a 3D
    // placement, translated to its location.
    IFCDIRECTION direction = placement3D.getRefDirection();
    IFCDIRECTION direction2 = placement3D.getAxis();
    IFCCARTESIANPOINT cartesianPoint = placement3D.getLocation();
    Point cartesianPoint1 = stepToPoint(cartesianPoint);
    double[] directions = new double[3];
    double[] directions2 = new double[3];
    // The reference direction defaults to (1, 0, 0), and a two-ratio direction gets z 0.
    if (direction != null) {
      REAL_VECTOR realDirections = (REAL_VECTOR) direction.getDirectionRatios();

      REAL xd;
      REAL yd;
      REAL zd = null;

      xd = (REAL) realDirections.elementAt(0);
      yd = (REAL) realDirections.elementAt(1);
      if (realDirections.size() > 2) {
        zd = (REAL) realDirections.elementAt(2);
      }

      directions[0] = (double) xd.getValue();
      directions[1] = (double) yd.getValue();
      if (realDirections.size() > 2) {
        directions[2] = (double) zd.getValue();
      } else {
        directions[2] = 0.0;
      }
    } else {
      directions[0] = 1.0;
      directions[1] = 0.0;
      directions[2] = 0.0;
    }

    // The axis defaults to (0, 0, 1); unlike the reference direction, a two-ratio axis gets z 1.0,
    // so axis (1, 0) becomes (1, 0, 1) before normalization, about (0.707, 0, 0.707) after it.
    if (direction2 != null) {
      REAL_VECTOR realDirections = (REAL_VECTOR) direction2.getDirectionRatios();

      REAL xd;
      REAL yd;
      REAL zd = null;

      xd = (REAL) realDirections.elementAt(0);
      yd = (REAL) realDirections.elementAt(1);
      if (realDirections.size() > 2) {
        zd = (REAL) realDirections.elementAt(2);
      }

      directions2[0] = (double) xd.getValue();
      directions2[1] = (double) yd.getValue();
      if (realDirections.size() > 2) {
        directions2[2] = (double) zd.getValue();
      } else {
        directions2[2] = 1.0;
      }
    } else {
      directions2[0] = 0.0;
      directions2[1] = 0.0;
      directions2[2] = 1.0;
    }

    TransformationMatrix transformationMatrix = null;

    // Build the matrix from the X axis, the Z axis and their cross product
    {
      Vector3d tempz = new Vector3d();

      Vector3d xVector = new Vector3d(directions[0], directions[1],
          directions[2]);
      Vector3d zVector = new Vector3d(directions2[0], directions2[1],
          directions2[2]);
      Vector3d center = new Vector3d(cartesianPoint1.x, cartesianPoint1.y,
          cartesianPoint1.z);

      // The cross product Z × X yields the remaining axis, which becomes the middle column; for X
      // (1, 0, 0) and Z (0, 0, 1) it is (0, 1, 0), giving the identity rotation. All three vectors
      // are normalized after the cross product is taken.
      tempz.cross(zVector, xVector);
      xVector.normalize();
      tempz.normalize();
      zVector.normalize();

      // Read four values per row, the axes X, the cross-product axis and Z form the first three
      // columns, and the last row is (0, 0, 0, 1).
      double[] matrix = new double[]{
          xVector.x, tempz.x, zVector.x, 0.0,
          xVector.y, tempz.y, zVector.y, 0.0,
          xVector.z, tempz.z, zVector.z, 0.0,
          0.0, 0.0, 0.0, 1.0};

      transformationMatrix = new TransformationMatrix(matrix);
      // The translation is set afterwards from the location, replacing the zero translation in the
      // array.
      transformationMatrix.setTranslation(center);
    }

    // Rotation based matrix; built but not used
    {
      RotationMatrix rotation = new RotationMatrix(directions, directions2);
      TransformationMatrix transformationMatrix2 =
          new TransformationMatrix(rotation, cartesianPoint1, 1.0);
    }

    return transformationMatrix;
  }

  @SneakyThrows
  public BoundingBox stepToBoundingBox(IFCBOUNDINGBOX boundingBox) {
    try {

      // Turns a STEP box given by corner and sizes into a BoundingBox whose location is centered
      // in x and y but stays at the corner in z; toStepBoundingBox applies the reverse shift.
      IFCCARTESIANPOINT cartesianPoint = boundingBox.getCorner();
      Point corner = stepToPoint(cartesianPoint);
      IFCPOSITIVELENGTHMEASURE positiveLengthMeasureX = boundingBox.getXDim();
      double valDoubleX = stepToDouble(positiveLengthMeasureX.getValue());
      IFCPOSITIVELENGTHMEASURE positiveLengthMeasureY = boundingBox.getYDim();
      double valDoubleY = stepToDouble(positiveLengthMeasureY.getValue());
      IFCPOSITIVELENGTHMEASURE positiveLengthMeasureZ = boundingBox.getZDim();
      double valDoubleZ = stepToDouble(positiveLengthMeasureZ.getValue());
      BoundingBox dimensionBox = new BoundingBox(null);

      // Corner (0, 0, 0) with sizes 4, 2, 3 gives location (2, 1, 0): x and y move by half the
      // size, while z stays at the base.
      corner.x += valDoubleX / 2.0;
      corner.y += valDoubleY / 2.0;

      dimensionBox.setLocation(corner);
      dimensionBox.x.setValue(valDoubleX, true);
      dimensionBox.y.setValue(valDoubleY, true);
      dimensionBox.z.setValue(valDoubleZ, true);

      return dimensionBox;
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#stepToBoundingBox:" + e);
    }
  }

  /**
   * Get the step transformation for the given step 'id'.
   */
  @Override
  @SneakyThrows
  public TransformationMatrix getCoordinateSystem(String id) {
    // Unknown ids return null; a known id is cast to IFCPRODUCT, so it must name a product.
    try {
      // does not exist.
      if (!stepModel.getIdToInstances().containsKey(id)) {
        return null;
      }

      IFCPRODUCT product = (IFCPRODUCT) stepModel.getIdToInstances()
          .get(id);
      IFCPLACEMENT calculatedPlacement = null;

      // Only the product's own relative placement is converted; its placement parent is not
      // applied here and is recorded separately by exportCoordinateSystemRelation.
      calculatedPlacement =
          (IFCPLACEMENT) product.getLocalPlacement().getRelativePlacement();

      TransformationMatrix coordinateSystem = null;

      // Any placement that is not 3D is cast to the 2D type; a different class makes that cast
      // throw, which surfaces wrapped in an Exception whose message names stepToCoordinateSystem.
      if (IFCAXIS2PLACEMENT3D.class
          .isAssignableFrom(calculatedPlacement.getClass())) {
        coordinateSystem =
            stepToCoordinateSystem((IFCAXIS2PLACEMENT3D) calculatedPlacement);
      } else {
        // The class must be a
        // IFCAXIS2PLACEMENT2D.
        coordinateSystem =
            stepToCoordinateSystem((IFCAXIS2PLACEMENT2D) calculatedPlacement);
      }

      return coordinateSystem;
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#stepToCoordinateSystem" + e);
    }
  }

  /**
   * Returns a window type built from the first property set whose descriptor equals
   * "Pset_WindowType" ignoring case, or null when the id is unknown, the window has no extended
   * properties or no set matches.
   */
  public SWindowType getWindowType(String id) {
    if (stepModel.getIdToInstances().containsKey(id)) {

      IFCWINDOW window =
          (IFCWINDOW) stepModel.getIdToInstances().get(id);

      IFCPROPERTYSET_VECTOR vProperties = window.getExtendedProperties();
      if (vProperties != null) {

        Enumeration<IFCPROPERTYSET> sets = vProperties.elements();
        while (sets.hasMoreElements()) {
          IFCPROPERTYSET currentSet = sets.nextElement();

          // Set descriptors are compared without quotes here, while several property names below
          // are compared including their single quotes.
          if ("Pset_WindowType".equalsIgnoreCase(
              currentSet.getDescriptor().getStringValue())) {

            Enumeration<IFCSIMPLEPROPERTY> properties = currentSet.getHasProperties()
                .elements();

            String typeDescriptor = "None";

            double frameWidthDouble = 0;
            double frameDepthDouble = 0;
            double sashWidthDouble = 0;
            double sashDepthDouble = 0;
            double operatingTypeDouble = 0;
            String typeDescriptorString;

            while (properties.hasMoreElements()) {
              IFCSIMPLEPROPERTY currentProperty =
                  (IFCSIMPLEPROPERTY) properties.nextElement();

              String propertyName =
                  currentProperty.getDescriptor().getStringValue();
              IFCMEASUREVALUE value = currentProperty.getValueComponent();

              // Only "TypeDescriptor" matches without quotes; the other branches need names such
              // as 'FrameWidth' with the quotes included, and unmatched names are ignored. A
              // TypeDescriptor value must be an IFCDESCRIPTIVEMEASURE and frame and sash values
              // positive length measures, or the cast throws.
              if ("TypeDescriptor".equalsIgnoreCase(propertyName)) {
                typeDescriptorString =
                    ((IFCDESCRIPTIVEMEASURE) value).getValue();
                typeDescriptor = typeDescriptorString;
              } else if ("'FrameWidth'".equalsIgnoreCase(propertyName)) {
                frameWidthDouble =
                    stepToDouble((IFCPOSITIVELENGTHMEASURE) value);
              } else if ("'FrameDepth'".equalsIgnoreCase(propertyName)) {
                frameDepthDouble =
                    stepToDouble((IFCPOSITIVELENGTHMEASURE) value);
              } else if ("'SashWidth'".equalsIgnoreCase(propertyName)) {
                sashWidthDouble = stepToDouble((IFCPOSITIVELENGTHMEASURE) value);
              } else if ("'SashDepth'".equalsIgnoreCase(propertyName)) {
                sashDepthDouble = stepToDouble((IFCPOSITIVELENGTHMEASURE) value);
              } else if ("'OperatingType'".equalsIgnoreCase(propertyName)) {
                // The operating type may be stored as a positive length or a numeric measure; any
                // other measure class leaves it at 0.
                if (IFCPOSITIVELENGTHMEASURE.class
                    .isAssignableFrom(value.getClass())) {
                  operatingTypeDouble =
                      stepToDouble((IFCPOSITIVELENGTHMEASURE) value);
                } else if (IFCNUMERICMEASURE.class
                    .isAssignableFrom(value.getClass())) {
                  operatingTypeDouble =
                      stepToDouble((IFCNUMERICMEASURE) value);
                }

              }
            }

            // The descriptor defaults to "None" when the set has no TypeDescriptor property; the
            // first matching set decides the result even if later sets match too.
            SWindowType windowType = new SWindowType();
            windowType.code.setValue(typeDescriptor, true);

            return windowType;
          }
        }
      }
    }

    return null;
  }

  /**
   * Mirrors getWindowType for doors, looking for a "Pset_DoorType" set; null means an unknown id,
   * no extended properties or no matching set.
   */
  public SDoorType getDoorType(String id) {
    if (stepModel.getIdToInstances().containsKey(id)) {

      IFCDOOR door = (IFCDOOR) stepModel.getIdToInstances()
          .get(id);

      IFCPROPERTYSET_VECTOR vProperties = door.getExtendedProperties();
      if (vProperties != null) {

        Enumeration<IFCPROPERTYSET> sets = vProperties.elements();
        while (sets.hasMoreElements()) {
          IFCPROPERTYSET currentSet = sets.nextElement();

          if ("Pset_DoorType".equalsIgnoreCase(
              currentSet.getDescriptor().getStringValue())) {

            Enumeration<IFCSIMPLEPROPERTY> properties = currentSet.getHasProperties()
                .elements();

            String typeDescriptor = "None";

            double frameWidthDouble = 0;
            double frameDepthDouble = 0;

            boolean hinglesAtStart = true;
            boolean swingToInterior = true;

            while (properties.hasMoreElements()) {
              IFCSIMPLEPROPERTY currentProperty =
                  (IFCSIMPLEPROPERTY) properties.nextElement();

              String propName = currentProperty.getDescriptor().getStringValue();

              IFCMEASUREVALUE propValue = currentProperty.getValueComponent();

              if ("TypeDescriptor".equalsIgnoreCase(propName)) {
                typeDescriptor = ((IFCDESCRIPTIVEMEASURE) propValue).getValue();
              } else if ("'FrameWidth'".equalsIgnoreCase(propName)) {
                frameWidthDouble = stepToDouble(
                    (IFCPOSITIVELENGTHMEASURE) propValue);
              } else if ("'FrameDepth'".equalsIgnoreCase(propName)) {
                frameDepthDouble = stepToDouble(
                    (IFCPOSITIVELENGTHMEASURE) propValue);
              } else if ("'HingleAtStart'".equalsIgnoreCase(propName)) {
                // Both door flags start true and become false only for the quoted value 'FALSE',
                // ignoring case: "'false'" gives false, while an unquoted FALSE or any other text
                // leaves them true.
                hinglesAtStart = (!"'FALSE'"
                    .equalsIgnoreCase(((IFCDESCRIPTIVEMEASURE) propValue).getValue()));
              } else if ("'SwingToInterior'".equalsIgnoreCase(propName)) {
                swingToInterior = (!"'FALSE'"
                    .equalsIgnoreCase(((IFCDESCRIPTIVEMEASURE) propValue).getValue()));
              }
            }

            // The returned type carries the descriptor as its code.
            SDoorType doorType = new SDoorType();
            doorType.code.setValue(typeDescriptor, true);

            return doorType;
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns the product's shape representations, or null when the id is unknown, maps to null, or
   * the product has no product shape; a known id that is not a product makes the cast throw.
   */
  public Vector getShapeRepresentations(String id) {
    if (stepModel.getIdToInstances().containsKey(id)) {

      IFCPRODUCT product = (IFCPRODUCT) stepModel.getIdToInstances()
          .get(id);

      if (product != null) {
        IFCPRODUCTSHAPE shape = product.getProductShape();
        if (shape != null) {
          return shape.getShapeRepresentations();
        }
      }
    }

    return null;
  }

  /**
   * Scans representations in order and returns the first item whose class is the given type or a
   * subtype of it; null if none matches or the product has no shapes.
   */
  public IFCGEOMETRICREPRESENTATIONITEM getGeometricRepresentationItem(
      String id, Class type) {
    Vector shapeRepresentations = getShapeRepresentations(id);

    if (shapeRepresentations != null) {
      Enumeration<IFCSHAPEREPRESENTATION> representations = shapeRepresentations.elements();
      while (representations.hasMoreElements()) {
        IFCSHAPEREPRESENTATION curRep = representations.nextElement();
        Enumeration<IFCGEOMETRICREPRESENTATIONITEM> items = ((Vector) curRep.getItems())
            .elements();

        while (items.hasMoreElements()) {
          IFCGEOMETRICREPRESENTATIONITEM item = items.nextElement();

          if (type.isAssignableFrom(item.getClass())) {
            return item;
          }
        }
      }
    }
    return null;
  }

  /**
   * Get the geometry of a given 'id' as an Extrusion, Boundary Representation
   * or BoundingBox.
   */
  @Override
  public GEntity getProductShape(String id, SEntity entity, Class type) {
    // Returns the first item, across all representations in order, whose STEP class fits the
    // requested Renlerex type: revolved and extruded solids for Extrusion, faceted breps for
    // BoundaryRepresentation, bounding boxes for BoundingBox.
    Vector shapeRepresentations = getShapeRepresentations(id);
    if (shapeRepresentations != null) {
      Enumeration<IFCSHAPEREPRESENTATION> representations = shapeRepresentations.elements();
      try {
        while (representations.hasMoreElements()) {
          IFCSHAPEREPRESENTATION curRep = representations.nextElement();
          Enumeration<IFCGEOMETRICREPRESENTATIONITEM> items = curRep
              .getItems().elements();

          while (items.hasMoreElements()) {
            IFCGEOMETRICREPRESENTATIONITEM item = items.nextElement();
            // Revolved solids are tested before extruded ones, and each STEP kind answers only its
            // matching requested type; a revolved solid requested as BoundaryRepresentation is
            // passed over.
            if ((item instanceof IFCATTDRIVENREVOLVEDSOLID)
                && (type == Extrusion.class)) {
              return getRevolvedExtrusion(null,
                  (IFCATTDRIVENREVOLVEDSOLID) item);
            } else if ((item instanceof IFCFACETEDBREP)
                && (type == BoundaryRepresentation.class)) {
              return getBoundaryRepresentation((IFCFACETEDBREP) item);
            } else if ((item instanceof IFCATTDRIVENEXTRUDEDSOLID)
                && (type == Extrusion.class)) {
              // Walls use getWallExtrusion, which lays the profile and route out in a different
              // frame from getExtrusion.
              if (entity instanceof SWall) {
                return getWallExtrusion(null,
                    (IFCATTDRIVENEXTRUDEDSOLID) item);
              } else {
                return getExtrusion(null, (IFCATTDRIVENEXTRUDEDSOLID) item);
              }
            } else if ((item instanceof IFCBOUNDINGBOX)
                && (type == BoundingBox.class)) {
              // The bounding box is not converted from this item but looked up again by id, so the
              // product's first bounding box is returned.
              return getBoundingBox(id);
            }
          }

        } // while (loop for each representation)

      } catch (Exception e) {
        // Any conversion failure is printed and the method returns null, just as if no matching
        // item had been found.
        e.printStackTrace();
      } // try
    } // if

    return null;
  }

  /**
   * Get an array of all product shapes of the given 'id' (Extrusions,
   * BoundaryRepresentations, BoundingBoxes).
   */
  public GEntity[] getProductShapes(String id, SEntity entity) {
    // Collects every convertible item of every representation in order; unlike getProductShape
    // there is no type filter, and walls again use getWallExtrusion.
    Vector shapeRepresentations = getShapeRepresentations(id);
    GEntity[] geometryTable;
    List geometries = new ArrayList();
    int amountOfShapes = 0;

    if (shapeRepresentations != null) {
      Enumeration<IFCSHAPEREPRESENTATION> representations = shapeRepresentations.elements();
      try {
        while (representations.hasMoreElements()) {
          IFCSHAPEREPRESENTATION curRep = representations.nextElement();
          Enumeration<IFCGEOMETRICREPRESENTATIONITEM> items = curRep
              .getItems().elements();

          while (items.hasMoreElements()) {
            IFCGEOMETRICREPRESENTATIONITEM item = items.nextElement();
            if (item instanceof IFCATTDRIVENREVOLVEDSOLID) {
              geometries.add(
                  getRevolvedExtrusion(null, (IFCATTDRIVENREVOLVEDSOLID) item));
            } else if (item instanceof IFCFACETEDBREP) {
              geometries.add(getBoundaryRepresentation((IFCFACETEDBREP) item));
            } else if (item instanceof IFCATTDRIVENEXTRUDEDSOLID) {
              if (entity instanceof SWall) {
                geometries.add(getWallExtrusion(null,
                    (IFCATTDRIVENEXTRUDEDSOLID) item));
              } else {
                geometries.add(getExtrusion(null, (IFCATTDRIVENEXTRUDEDSOLID) item));
              }
            } else if (item instanceof IFCBOUNDINGBOX) {
              geometries.add(getBoundingBox(id));
            }
          } // while (loop for each item)
        }
      } catch (Exception e) {
        // An exception stops collecting, but items converted before it are still returned, so a
        // partial array is possible.
        e.printStackTrace();
      } // try
    } // if

    // Entries come straight from the converters and can be null when one returns null, such as
    // getExtrusion for a solid without segments.
    return (GEntity[]) geometries.toArray(new GEntity[geometries.size()]);
  }

  /**
   * Converts an IfcPolyline, IfcCompositeCurve or IfcTrimmedCurve into points.
   *
   * @param curve
   *          the curve to convert
   * @param sameSense
   *          whether the curve is traversed in its own sense
   * @return the points of the curve, or null for an unsupported curve type
   */
  Point[] curveToPoints(IFCCURVE curve, boolean sameSense) {
    // Returns null for curve types other than these three and for trimmed curves whose basis is
    // neither a circle nor a line.
    Point[] points = null;

    // Polyline points keep only x and y, with z set to 0; sameSense is not consulted, so the
    // points come back in stored order.
    if (curve instanceof IFCPOLYLINE) {
      IFCPOLYLINE polyline = (IFCPOLYLINE) curve;
      IFCCARTESIANPOINT_VECTOR pointVector = polyline.getPoints();
      Point[] retPoints = new Point[pointVector.size()];
      for (int i = 0; i < retPoints.length; i++) {
        IFCCARTESIANPOINT stepPoint =
            (IFCCARTESIANPOINT) pointVector.get(i);

        IFCLENGTHMEASURE_VECTOR coords = stepPoint.getCoordinates();
        IFCLENGTHMEASURE xCoord = (IFCLENGTHMEASURE) coords.get(0);
        IFCLENGTHMEASURE yCoord = (IFCLENGTHMEASURE) coords.get(1);

        retPoints[i] = new Point(xCoord.getValue(), yCoord.getValue(), 0.0);
      }
      return retPoints;
    } else if (curve instanceof IFCCOMPOSITECURVE) {
      // Each segment is converted recursively with its own sense flag, filtered by
      // GeomUtils.filterPolyline and appended in segment order, and the joined list is filtered
      // once more.
      IFCCOMPOSITECURVESEGMENT_VECTOR segmentVector =
          ((IFCCOMPOSITECURVE) curve).getSegments();
      List workPoints = new ArrayList();
      Enumeration<IFCCOMPOSITECURVESEGMENT> elems = segmentVector.elements();
      while (elems.hasMoreElements()) {
        IFCCOMPOSITECURVESEGMENT elem = elems.nextElement();
        Point[] pointTable = curveToPoints(elem.getParentCurve(),
            elem.getSameSense().getBooleanValue());
        workPoints.addAll(Arrays.asList(GeomUtils.filterPolyline(pointTable)));
      }
      return GeomUtils.filterPolyline((Point[]) workPoints.toArray(new Point[0]));
    } else if (curve instanceof IFCTRIMMEDCURVE) {

      IFCTRIMMEDCURVE trimmedCurve = (IFCTRIMMEDCURVE) curve;
      IFCCURVE baseCurve = trimmedCurve.getBasisCurve();
      IFCTRIMMINGSELECT_VECTOR trimVector1 = trimmedCurve.getTrim1();
      IFCTRIMMINGSELECT trim11 = null;

      int k = 0;
      // Scans the trim list for the first IFCCARTESIANPOINT and skips other trimming values; the
      // cast afterwards requires one to be present.
      while (!(trim11 instanceof IFCCARTESIANPOINT)
          && (k < trimVector1.size())) {
        trim11 = (IFCTRIMMINGSELECT) trimVector1.elementAt(k);
        k++;
      }

      IFCLENGTHMEASURE_VECTOR coords = ((IFCCARTESIANPOINT) trim11).getCoordinates();

      double startX = ((IFCLENGTHMEASURE) coords.get(0)).getValue();
      double startY = ((IFCLENGTHMEASURE) coords.get(1)).getValue();

      IFCTRIMMINGSELECT_VECTOR trimVector2 = trimmedCurve.getTrim2();
      IFCTRIMMINGSELECT trim22 = null;

      int n = 0;
      while (!(trim22 instanceof IFCCARTESIANPOINT)
          && (n < trimVector2.size())) {
        trim22 = (IFCTRIMMINGSELECT) trimVector2.elementAt(n);
        n++;
      }

      coords = ((IFCCARTESIANPOINT) trim22).getCoordinates();

      double endX = ((IFCLENGTHMEASURE) coords.get(0)).getValue();
      double endY = ((IFCLENGTHMEASURE) coords.get(1)).getValue();

      // The effective direction is the curve's sense agreement, flipped when the caller's
      // sameSense is false: agreement true with sameSense false gives false, which swaps start and
      // end below.
      boolean sense1 = trimmedCurve.getSenseAgreement().getBooleanValue();
      if (!sameSense) {
        sense1 = !sense1;
      }

      if (!sense1) {
        double tmpx = startX;
        startX = endX;
        endX = tmpx;

        double tmpy = startY;
        startY = endY;
        endY = tmpy;
      }

      if (baseCurve instanceof IFCCIRCLE) {
        IFCCIRCLE circle = (IFCCIRCLE) baseCurve;
        // The radius is read through two getValue levels, the positive length measure and its
        // inner length measure; the circle center is the location of its placement matrix.
        double radius = circle.getRadius().getValue().getValue();

        TransformationMatrix matrix =
            stepToCoordinateSystem(circle.getPosition());

        Point3d center = matrix.getLocation();

        boolean xIsStart = true;
        // GeomUtils.getCirclePoints samples the arc between the possibly swapped end points around
        // the center; the result is reversed in place when the effective sense is true.
        points = GeomUtils.getCirclePoints(startX, startY, endX, endY,
            center.getX(), center.getY(), radius, xIsStart);

        if (sense1) {
          // The in-place reversal swaps mirrored pairs up to the midpoint: for five points it
          // swaps 0 with 4 and 1 with 3, leaving 2 in place.
          for (int i = 0; i < points.length / 2; i++) {
            Point pi = points[i];
            points[i] = points[points.length - i - 1];
            points[(points.length - i) - 1] = pi;
          }
        }

      } else if (baseCurve instanceof IFCLINE) {
        // A trimmed line becomes just its two end points, in the effective direction.
        points = new Point[2];
        points[0] = new Point(startX, startY, 0.0);
        points[1] = new Point(endX, endY, 0.0);
      }

      return points;
    }
    return points;
  }

  /**
   * Load an IFCTFACETEDBREP.
   *
   * @param fBREP
   *          the IFCTFACETEDBREP to process
   * @return the boundary representation for the given the Renlerex polygon
   *         structure.
   */
  public BoundaryRepresentation getBoundaryRepresentation(IFCFACETEDBREP fBREP)
  {
    // Builds one polygon per face of the outer shell from the points of that face's first bound; a
    // null brep returns null.
    BoundaryRepresentation boundaryRep = new BoundaryRepresentation(null);

    if (fBREP != null) {
      Enumeration<IFCFACE> elements = fBREP.getOuter().getCfsFaces().elements();

      ArrayList points = new ArrayList();
      ArrayList loops = new ArrayList();
      ArrayList polygons = new ArrayList();

      while (elements.hasMoreElements()) {
        IFCFACE cfsFace = (IFCFACE) elements.nextElement();
        // Only the first bound of each face is read, so any further bounds of a face are not
        // converted.
        IFCFACEBOUND faceBound = (IFCFACEBOUND) cfsFace.getBounds().elements()
            .nextElement();

        Enumeration<IFCCARTESIANPOINT> faceBoundLoopPoints = faceBound.getBound().getPolygon()
            .elements();

        int pointCnt = 0;
        while (faceBoundLoopPoints.hasMoreElements()) {
          IFCCARTESIANPOINT faceBoundLoopCartesianPoint = (IFCCARTESIANPOINT) faceBoundLoopPoints
              .nextElement();
          points.add(stepToPoint(faceBoundLoopCartesianPoint));
          pointCnt++;
        }

        // Points of all faces share one list; loops records how many belong to each face and
        // polygons gives each polygon one loop. Two triangles give 6 points, loops [3, 3] and
        // polygons [1, 1].
        loops.add(new Integer(pointCnt));
        polygons.add(new Integer(1));
        // setPolygons is called after every face with the growing lists, so the call after the
        // last face receives the complete lists.
        boundaryRep.setPolygons(points, loops, polygons);
      }

      return boundaryRep;
    }

    return null;
  }

  /**
   * Load the given tables as a result seen in IfcProductShape.
   *
   * @param extrusion
   *          used to store the extrusion
   * @param extrudedSolid
   *          the IFCATTDRIVENEXTRUDEDSOLID to process
   * @return the Extrusion object given as parameter updated with the values of
   *         IfcProductShape and IFCATTDRIVENEXTRUDEDSOLID.
   */
  public Extrusion getExtrusion(Extrusion extrusion,
      IFCATTDRIVENEXTRUDEDSOLID extrudedSolid)
  {

    // A null extrusion argument makes a fresh one; otherwise the given extrusion is filled in and
    // returned.
    if (extrusion == null) {
      extrusion = new Extrusion(null);
    }

    IFCATTDRIVENEXTRUDEDSEGMENT_VECTOR segmentVector = extrudedSolid.getSegments();
    if (segmentVector != null) {
      // Only the first segment is used; an empty segment vector makes nextElement throw
      // NoSuchElementException, while a null vector returns null.
      IFCATTDRIVENEXTRUDEDSEGMENT segment = (IFCATTDRIVENEXTRUDEDSEGMENT) segmentVector
          .elements().nextElement();
      if (segment != null) {
        IFCAXIS2PLACEMENT3D placement = segment.getPosition();
        TransformationMatrix placement3Dmatrix = stepToCoordinateSystem(placement);
        TransformationMatrix extrusionMatrix = new TransformationMatrix(
            placement3Dmatrix);
        extrusion.setTransformation(extrusionMatrix);

        // The route runs along local z from the origin by the segment depth: depth 3.0 gives (0,
        // 0, 0) to (0, 0, 3.0).
        Point[] routePoints = new Point[2];

        routePoints[0] = new Point(0.0, 0.0, 0.0);
        routePoints[1] = new Point(0.0, 0.0, segment.getDepth().getValue().getValue());

        applyProfile(extrusion, segment.getProfileDef());
        extrusion.route.setValue(routePoints, true);

        // For clipped solids every clipping half space is added to the model and related to this
        // extrusion with Cuts.
        if (extrudedSolid instanceof IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) {
          IFCHALFSPACESOLID_VECTOR clippingHalfSpaces =
              ((IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) extrudedSolid).getClippingHalfSpaces();
          Halfspace[] hspaces = getHalfspaces(clippingHalfSpaces);
          for (int i = 0; i < hspaces.length; i++) {
            getModel().add(hspaces[i]);
            hspaces[i].relate(Cuts.class, extrusion);
          }
        }

        return extrusion;
      } // if
    } // if

    return null;
  }

  /**
   * Approximates a revolved solid as an extrusion whose route samples the revolution arc in 20
   * equal steps, with the profile from applyProfile and the transformation from the segment's
   * placement.
   */
  public Extrusion getRevolvedExtrusion(Extrusion extrusion,
      IFCATTDRIVENREVOLVEDSOLID revolvedSolid)
  {

    if (extrusion == null) {
      extrusion = new Extrusion(null);
    }
    IFCATTDRIVENREVOLVEDSEGMENT_VECTOR segmentVector = revolvedSolid.getSegments();
    revolvedSolid.getPath();
    if (segmentVector != null) {

      IFCATTDRIVENREVOLVEDSEGMENT segment = (IFCATTDRIVENREVOLVEDSEGMENT) segmentVector
          .elements().nextElement();

      if (segment != null) {

        TransformationMatrix matrix = stepToCoordinateSystem(segment.getPosition());

        REAL startAngle = segment.getStartAngle();
        REAL angle = segment.getAngle();

        // The location of the segment's axis placement supplies both the sweep radius and the
        // offset added to each route point.
        IFCCARTESIANPOINT axis = segment.getAxis().getLocation();

        Point stepPoint = stepToPoint(axis);
        REAL startAngleAsd = startAngle;
        double doubleAngle = angle.getValue();
        // rip sets the number of steps, so the route has 21 points and the step is angle / 20: an
        // angle of 90 gives 4.5 per step.
        int rip = 20;
        double angleLeft = doubleAngle / rip;

        Point[] routePoints = new Point[rip + 1];

        double degree = startAngleAsd.getValue();
        tempVector.set(stepPoint.x, stepPoint.y, 0.0);
        // The sweep radius is the distance of the axis location from the origin in the xy-plane;
        // its z is ignored.
        double radiusLeft = tempVector.length();
        Point axisCenterPoint = stepToPoint(axis);

        double curAngle;
        Point aPoint;

        getUnitAssignments();

        // With solidAngleUnit at its initial value of 1, the start angle and step are treated as
        // degrees and converted to radians.
        if (solidAngleUnit == 1) {
          degree = Math.toRadians(degree);
          angleLeft = Math.toRadians(angleLeft);
        }

        for (int i = 0; i < rip + 1; i++) {
          aPoint = new Point();

          // Sine goes to z and cosine to y, shifted by the axis location's x and y respectively.
          // Start 0, angle 90 and axis location (2, 0) give radius 2, a first point with z 2 and y
          // 2, and a last point with z 4 and y about 0.
          curAngle = (degree + (angleLeft * i));
          aPoint.z = (radiusLeft * Math.sin(curAngle)) + axisCenterPoint.x;
          aPoint.y = (radiusLeft * Math.cos(curAngle)) + axisCenterPoint.y;

          routePoints[i] = aPoint;
        }

        extrusion.setTransformation(matrix);
        extrusion.route.setValue(routePoints, true);

        // Converts the segment's profile definition into profile points
        applyProfile(extrusion, segment.getProfileDef());

        if (revolvedSolid instanceof IFCATTDRIVENCLIPPEDREVOLVEDSOLID) {
          IFCHALFSPACESOLID_VECTOR clippingHalfSpaces =
              ((IFCATTDRIVENCLIPPEDREVOLVEDSOLID) revolvedSolid).getClippingHalfSpaces();
          Halfspace[] hspaces = getHalfspaces(clippingHalfSpaces);
          for (int i = 0; i < hspaces.length; i++) {
            getModel().add(hspaces[i]);
            hspaces[i].relate(Cuts.class, extrusion);
          }
        }

        return extrusion;
      } // if
    } // if

    return null;
  }

  /**
   * Wall variant of getExtrusion: arbitrary and rectangle profiles are reoriented with a fixed
   * axis permutation. Any other profile type leaves profile, route and transformation unset, but
   * the extrusion is still returned with clipping applied.
   */
  public Extrusion getWallExtrusion(Extrusion extrusion,
      IFCATTDRIVENEXTRUDEDSOLID extrudedSolid)
  {
    if (extrusion == null) {
      extrusion = new Extrusion(null);
    }

    IFCATTDRIVENEXTRUDEDSEGMENT_VECTOR segmentVector = extrudedSolid.getSegments();
    if (segmentVector != null) {
      IFCATTDRIVENEXTRUDEDSEGMENT segment = (IFCATTDRIVENEXTRUDEDSEGMENT) segmentVector
          .elements().nextElement();
      if (segment != null) {

        TransformationMatrix matrix = stepToCoordinateSystem(segment.getPosition());

        IFCATTDRIVENPROFILEDEF profileDef = segment.getProfileDef();

        if (profileDef instanceof IFCARBITRARYPROFILEDEF) {
          double depth = segment.getDepth().getValue().getValue();
          // The array is a permutation matrix that cycles the three axes with no translation; its
          // inverse is applied to the placement matrix, while the route end and profile points are
          // mapped by the matrix itself.
          double[] vector = new double[]{0.0, 0.0, 1.0, 0.0, 1.0, 0.0, 0.0,
              0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

          TransformationMatrix extraMatrix = new TransformationMatrix(vector);

          TransformationMatrix extraInvMatrix = new TransformationMatrix(
              extraMatrix);
          extraInvMatrix.invert();
          matrix.mul(extraInvMatrix);

          Point[] routePoints = new Point[2];
          routePoints[0] = new Point(0.0, 0.0, 0.0);
          // The route end (0, depth, 0) is mapped through the permutation rather than written
          // along a fixed axis directly.
          routePoints[1] = new Point(0.0, depth, 0.0);
          extraMatrix.transform(routePoints[1]);

          Point[] profile = curveToPoints(((IFCARBITRARYPROFILEDEF) profileDef)
              .getCurveForSurface(), true);

          // If curveToPoints returns null for the curve type, route, transformation and profile
          // are all left unset.
          if (profile != null) {
            for (int i = 0; i < profile.length; i++) {
              extraMatrix.transform(profile[i]);
            }

            extrusion.route.setValue(routePoints, true);
            extrusion.setTransformation(matrix);
            extrusion.profile.setValue(profile, true);
          }
        } else if (profileDef instanceof IFCRECTANGLEPROFILEDEF) {

          Point[] routePoints = new Point[2];

          IFCRECTANGLEPROFILEDEF rectangleProfileDef = (IFCRECTANGLEPROFILEDEF) profileDef;
          TransformationMatrix matrix2 = stepToCoordinateSystem(
              rectangleProfileDef.getPosition());
          double doXDim = rectangleProfileDef.getXDim().getValue().getValue();
          double doYDim = rectangleProfileDef.getYDim().getValue().getValue();
          double doDepth = segment.getDepth().getValue().getValue();

          Point[] profilePoints = new Point[5];
          // The rectangle outline uses the segment depth along x and xDim along y, closed by
          // repeating the first point: depth 5 and xDim 0.2 give (0,0), (5,0), (5,0.2), (0,0.2),
          // (0,0).
          profilePoints[0] = new Point(0.0, 0.0, 0.0);
          profilePoints[1] = new Point(doDepth, 0.0, 0.0);
          profilePoints[2] = new Point(doDepth, doXDim, 0.0);
          profilePoints[3] = new Point(0.0, doXDim, 0.0);
          profilePoints[4] = new Point(0.0, 0.0, 0.0);

          // yDim becomes the route length along z, with 0 replaced by 1 so that a zero height
          // still yields a route of length 1.
          if (doYDim == 0) {
            doYDim = 1;
          }

          routePoints[0] = new Point(0.0, 0.0, 0.0);
          routePoints[1] = new Point(0.0, 0.0, doYDim);

          double[] tempArr = new double[]{0.0, 0.0, 1.0, 0.0, 1.0, 0.0, 0.0,
              0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
          TransformationMatrix unitTempMatrix = new TransformationMatrix(tempArr);
          TransformationMatrix invertedTempMatrix = new TransformationMatrix(
              unitTempMatrix);
          invertedTempMatrix.invert();

          // The segment placement is multiplied first by the profile's own position and then by
          // the inverted permutation; matrix products do not commute, so changing this order
          // changes the wall's orientation.
          matrix.mul(matrix2);
          matrix.mul(invertedTempMatrix);

          extrusion.setTransformation(matrix);
          extrusion.route.setValue(routePoints, true);
          extrusion.profile.setValue(profilePoints, true);
        }

        if (extrudedSolid instanceof IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) {
          IFCHALFSPACESOLID_VECTOR clippingHalfSpaces =
              ((IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) extrudedSolid).getClippingHalfSpaces();
          Halfspace[] hspaces = getHalfspaces(clippingHalfSpaces);
          for (int i = 0; i < hspaces.length; i++) {
            getModel().add(hspaces[i]);
            hspaces[i].relate(Cuts.class, extrusion);
          }
        }

        return extrusion;
      } // if
    } // if

    return null;
  }

  /**
   * Fills extrusion.profile from the profile definition. For arbitrary and circle profiles a
   * missing position means a default TransformationMatrix, whereas the rectangle position is
   * converted without a null check; other profile classes leave the profile untouched.
   */
  private void applyProfile(Extrusion extrusion, IFCATTDRIVENPROFILEDEF profileDef)
  {
    // Get profile definition based on profiledef class type
    if (profileDef instanceof IFCARBITRARYPROFILEDEF) {
      IFCARBITRARYPROFILEDEF arbitraryProfileDef = (IFCARBITRARYPROFILEDEF) profileDef;
      IFCAXIS2PLACEMENT2D placement2D = arbitraryProfileDef.getPosition();
      TransformationMatrix profileMatrix = new TransformationMatrix();
      if (placement2D != null) {
        profileMatrix = stepToCoordinateSystem(placement2D);
      }
      // The curve points are mapped into the profile's placement in place.
      Point[] retval =
          curveToPoints(arbitraryProfileDef.getCurveForSurface(), true);
      for (int i = 0; i < retval.length; i++) {
        profileMatrix.transform(retval[i]);
      }
      extrusion.profile.setValue(retval, true);

    } else if (profileDef instanceof IFCCIRCLEPROFILEDEF) {
      IFCCIRCLEPROFILEDEF circleProfileDef = (IFCCIRCLEPROFILEDEF) profileDef;
      IFCAXIS2PLACEMENT2D placement2D = circleProfileDef.getPosition();
      double doRadius = circleProfileDef.getRadius().getValue().getValue();

      TransformationMatrix profileMatrix = new TransformationMatrix();
      if (placement2D != null) {
        profileMatrix = stepToCoordinateSystem(placement2D);
      }
      // Only the translation of the profile placement is used for the circle, since rotating a
      // circle about its center leaves its outline unchanged.
      Point profileTranslation = profileMatrix.getLocation();

      // The circle is built from two halves
      Point[] points1 = GeomUtils.getCirclePoints(
          profileTranslation.x - doRadius, profileTranslation.y - doRadius,
          profileTranslation.x + doRadius, profileTranslation.y + doRadius,
          profileTranslation.x, profileTranslation.y, doRadius, false);
      // The first half runs from (cx - r, cy - r) to (cx + r, cy + r) and the second back again,
      // both around the center with radius r; for r 1 at the origin the end points are (-1, -1)
      // and (1, 1).
      Point[] points2 = GeomUtils.getCirclePoints(
          profileTranslation.x + doRadius, profileTranslation.y + doRadius,
          profileTranslation.x - doRadius, profileTranslation.y - doRadius,
          profileTranslation.x, profileTranslation.y, doRadius, false);

      // The halves are concatenated in order, first then second, into one outline.
      Point[] pointTable = new Point[points1.length + points2.length];

      for (int i = 0; i < points1.length; i++) {
        pointTable[i] = points1[i];
      }

      for (int i = points1.length; i < points2.length + points1.length; i++) {
        pointTable[i] = points2[i - points1.length];
      }

      extrusion.profile.setValue(pointTable, true);

    } else if (profileDef instanceof IFCRECTANGLEPROFILEDEF) {
      // Handles IfcRectangleProfileDef profiles

      IFCRECTANGLEPROFILEDEF rectangleProfileDef = (IFCRECTANGLEPROFILEDEF) profileDef;
      // The rectangle is drawn with a corner at the origin and then moved by its position matrix.
      TransformationMatrix matrix = stepToCoordinateSystem(
          rectangleProfileDef.getPosition());
      double xDim = rectangleProfileDef.getXDim().getValue().getValue();
      double yDim = rectangleProfileDef.getYDim().getValue().getValue();

      Point[] retval = new Point[5];
      retval[0] = new Point(0.0, 0.0, 0.0);
      retval[1] = new Point(xDim, 0.0, 0.0);
      retval[2] = new Point(xDim, yDim, 0.0);
      retval[3] = new Point(0.0, yDim, 0.0);
      retval[4] = new Point(0.0, 0.0, 0.0);

      for (int i = 0; i < retval.length; i++) {
        matrix.transform(retval[i]);
      }

      extrusion.profile.setValue(retval, true);

    } // if
  }

  /**
   * Converts each STEP half space solid into a Halfspace, or a BoundedHalfspace when the base
   * surface is a curve-bounded plane; the output array matches the input in size and order.
   */
  public Halfspace[] getHalfspaces(IFCHALFSPACESOLID_VECTOR halfspaces)
  {
    Enumeration<IFCHALFSPACESOLID> elements = halfspaces.elements();
    Halfspace[] halfspacesTable = new Halfspace[halfspaces.size()];
    int i = 0;

    while (elements.hasMoreElements()) {
      Point[] profilePoints = null;
      IFCHALFSPACESOLID hs = (IFCHALFSPACESOLID) elements.nextElement();
      IFCSURFACE baseSurface = hs.getBaseSurface();
      // These defaults remain for base surfaces of neither handled kind: a default matrix, the
      // origin as position and (0, 0, 1) mapped by that matrix as normal.
      TransformationMatrix matrix = new TransformationMatrix();
      Point3d position3D = new Point3d();

      if (baseSurface instanceof IFCELEMENTARYSURFACE) {
        IFCELEMENTARYSURFACE elementarySurface = (IFCELEMENTARYSURFACE) baseSurface;
        IFCAXIS2PLACEMENT3D placement = elementarySurface.getPosition();

        // For an elementary surface the placement gives both the point on the plane and the frame
        // whose z axis becomes the normal.
        position3D = stepToPoint(placement.getLocation());
        matrix = stepToCoordinateSystem(placement);
      }

      if (baseSurface instanceof IFCCURVEBOUNDEDPLANE) {
        IFCCURVEBOUNDEDPLANE curveboundedPlane = (IFCCURVEBOUNDEDPLANE) baseSurface;

        IFCAXIS2PLACEMENT3D placement = curveboundedPlane.getBasisSurface().getPosition();

        position3D = stepToPoint(placement.getLocation());
        matrix = stepToCoordinateSystem(placement);

        IFCCURVE outerBoundary = curveboundedPlane.getOuterBoundary();
        // The outer boundary is converted to points, which are then enlarged about their
        // bounding-box center.
        profilePoints = curveToPoints(outerBoundary, true);

        Point3d min = new Point3d();
        Point3d max = new Point3d();

        GeomUtils.getBoundingBox(profilePoints, min, max);

        // rx and ry are the center of the boundary's bounding box; with x running from 0 to 10 the
        // center is 5, and scaling by 1.03 moves the ends to -0.15 and 10.15.
        double rx = (min.x + ((max.x - min.x) / 2));
        double ry = (min.y + ((max.y - min.y) / 2));

        // Enlarge the boundary by 3 % around its center
        for (int j = 0; j < (profilePoints.length); j++) {
          profilePoints[j].x -= rx;
          profilePoints[j].y -= ry;
          profilePoints[j].x *= 1.03;
          profilePoints[j].y *= 1.03;
          profilePoints[j].x += rx;
          profilePoints[j].y += ry;
        }
      }

      // The normal is the local z axis mapped through the placement matrix; for a bounded plane it
      // is reset to (0, 0, 1) just below.
      Vector3d direction = new Vector3d(0.0, 0.0, 1.0);
      matrix.transform(direction);

      if (profilePoints != null) {
        direction.set(0.0, 0.0, 1.0);
      }

      // A true agreement flag reverses the normal.
      if (hs.getAgreementFlag().getBooleanValue()) {
        direction.negate();
      }

      Halfspace halfspace = null;

      // Whether profile points exist decides the class: unbounded planes give a Halfspace,
      // curve-bounded ones a BoundedHalfspace carrying the enlarged outline.
      if (profilePoints == null) {
        halfspace = new Halfspace(direction, position3D, matrix);
      } else {
        halfspace = new BoundedHalfspace(direction, position3D, matrix,
            profilePoints);
      }

      halfspacesTable[i] = halfspace;
      i++;
    }

    return halfspacesTable;
  }

  public void getUnitAssignments()
  {
    return;
  }

  /**
   * Get the BoundingBox for the given guid.
   *
   * @param guid
   *          "GlobalId" for the product shape in IFC.
   * @return the BoundingBox for the product shape, or null if there is none.
   */
  @Override
  @SneakyThrows
  public BoundingBox getBoundingBox(String guid)
  {
    // Returns the first IFCBOUNDINGBOX item across the product's representations, converted by
    // stepToBoundingBox; an unknown id, null product, missing shape or absent box gives null, and
    // any exception is rethrown wrapped with this method's name.
    try {
      if (stepModel.getIdToInstances().containsKey(guid)) {
        IFCPRODUCT product = (IFCPRODUCT) stepModel.getIdToInstances()
            .get(guid);

        if (product != null) {
          IFCPRODUCTSHAPE shape = product.getProductShape();
          if (shape != null) {
            Vector representations = shape.getShapeRepresentations();
            if (representations != null) {
              Enumeration<IFCSHAPEREPRESENTATION> representationElements = representations.elements();
              while (representationElements.hasMoreElements()) {
                IFCSHAPEREPRESENTATION curRep = (IFCSHAPEREPRESENTATION) representationElements
                    .nextElement();
                Enumeration<IFCGEOMETRICREPRESENTATIONITEM> items = ((Vector) curRep
                    .getItems()).elements();
                while (items.hasMoreElements()) {
                  IFCGEOMETRICREPRESENTATIONITEM item = items
                      .nextElement();
                  if (IFCBOUNDINGBOX.class
                      .isAssignableFrom(item.getClass())) {
                    return stepToBoundingBox((IFCBOUNDINGBOX) item);
                  }
                }
              }
            }
          }
        }
      }
      return null;
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#getBoundingBox:" + e);
    }
  }

  /**
   * Get the ids of the connected elements of the given relationship id.
   *
   * @param id
   *          "GlobalId" for the IFCRELCONNECTSELEMENTS object to get its connected
   *          element ids from.
   * @return the ids of the relating and the related element in a Vector.
   */
  @Override
  public Vector getConnects(String id)
  {
    // Returns [relating element id, related element id], or null for an unknown id; both ids come
    // from stepModel.getUniqueID.
    if (stepModel.getIdToInstances().containsKey(id)) {
      IFCRELCONNECTSELEMENTS rel = (IFCRELCONNECTSELEMENTS) (stepModel.getIdToInstances()
          .get(id));

      IFCELEMENT element1 = rel.getRelatingElement();
      String elementId1 = stepModel.getUniqueID(element1);

      IFCELEMENT element2 = rel.getRelatedElement();
      String elementId2 = stepModel.getUniqueID(element2);

      Vector vInstances = new Vector();
      vInstances.add(elementId1);
      vInstances.add(elementId2);

      return vInstances;
    }

    return null;
  }

  /**
   * Load the given relationship id and return the instances in a Vector.
   *
   * @param id
   *          id of the relationship which connects the elements
   * @return vector containing the wanted instances (composed by guid)
   */
  @Override
  public Vector getContains(String id)
  {
    // Returns the relating object's id, then each related object's id in stored order, then a
    // Boolean that negates the contained-or-referenced flag; null for an unknown id.
    Vector instances = null;

    if (stepModel.getIdToInstances().containsKey(id)) {
      instances = new Vector();

      IFCRELCONTAINS rel = (IFCRELCONTAINS) stepModel.getIdToInstances()
          .get(id);

      IFCOBJECT relatingObject = rel.getRelatingObject();
      String relatingWallId = stepModel.getUniqueID(relatingObject);

      IFCOBJECT_VECTOR instanceVector = rel.getRelatedObjects();
      boolean isEnclosure = !(rel.getContainedOrReferenced().getBooleanValue());

      instances.add(relatingWallId);

      Enumeration<IFCOBJECT> elements = instanceVector.elements();
      while (elements.hasMoreElements()) {

        IFCOBJECT parent = (IFCOBJECT) elements.nextElement();
        String parentId = stepModel.getUniqueID(parent);

        instances.add(parentId);
      }

      // Relating W, related A and B, and a flag of true give [W, A, B, false]; the trailing
      // Boolean is the only non-string entry.
      instances.add(Boolean.valueOf(isEnclosure));
    }

    return instances;
  }

  /**
   * Load the given relationship id and return the instances in a Vector.
   *
   * @param id
   *          id of the relationship which is related to the wanted instances
   * @return Vector containing the instances (composed by guid)
   */
  @Override
  public Vector getSeparatesSpaces(String id)
  {
    // Returns the separating building element's id followed by the ids of its related space
    // boundaries, or null for an unknown id.
    Vector instances = null;

    if (stepModel.getIdToInstances().containsKey(id)) {
      IFCRELSEPARATESSPACES rel = (IFCRELSEPARATESSPACES) stepModel.getIdToInstances()
          .get(id);
      IFCSPACEBOUNDARY_VECTOR spaceBoundaryVector = rel.getRelatedSpaceBoundaries();

      IFCBUILDINGELEMENT buildingElement = rel.getRelatingBuildingElement();
      String wallId = stepModel.getUniqueID(buildingElement);
      instances = new Vector();
      instances.add(wallId);

      Enumeration<IFCSPACEBOUNDARY> elements = spaceBoundaryVector.elements();
      while (elements.hasMoreElements()) {
        IFCSPACEBOUNDARY spaceBoundary = (IFCSPACEBOUNDARY) elements
            .nextElement();
        String spaceBoundaryId = stepModel.getUniqueID(spaceBoundary);
        instances.add(spaceBoundaryId);
      }
    }

    return instances;
  }

  /**
   * Load the given relationship id and return the instances in a Vector.
   *
   * @param id
   *          id of the relationship
   * @return Vector containing the wanted instances (composed by guid).
   */
  @Override
  public Vector getVoids(String id)
  {
    // Returns [opening id, building element id], or null for an unknown id; the opening comes
    // first here.
    Vector instances = null;

    if (stepModel.getIdToInstances().containsKey(id)) {
      IFCRELVOIDSELEMENT rel = (IFCRELVOIDSELEMENT) stepModel.getIdToInstances()
          .get(id);
      IFCBUILDINGELEMENT buildingElement = rel.getRelatingBuildingElement();

      String parentId = stepModel.getUniqueID(buildingElement);

      IFCOPENINGELEMENT openingElement = rel.getRelatedOpeningElement();
      String openingId = stepModel.getUniqueID(openingElement);

      instances = new Vector();
      instances.add(openingId);
      instances.add(parentId);
    } // if

    return instances;
  }

  /**
   * Load the given relationship id and return the instances in a Vector.
   *
   * @param id
   *          id of the relationship
   * @return Vector containing the wanted instances (composed by guid)
   */
  @Override
  public Vector getConnectsPathElements(String id)
  {
    Vector instances = null;
    if (stepModel.getIdToInstances().containsKey(id)) {
      IFCRELCONNECTSPATHELEMENTS rel = (IFCRELCONNECTSPATHELEMENTS) stepModel.getIdToInstances()
          .get(id);

      IFCELEMENT relatingElement = rel.getRelatingElement();
      String relatingElementId = stepModel.getUniqueID(relatingElement);

      IFCELEMENT relatedElement = rel.getRelatedElement();
      String relatedElementId = stepModel.getUniqueID(relatedElement);

      // The order is related element first and relating second, the reverse of getConnects.
      instances = new Vector();
      instances.add(relatedElementId);
      instances.add(relatingElementId);
    }

    return instances;
  }

  /**
   * Load the given relationship id and return the instances in a Vector.
   *
   * @param id
   *          id of the relationship
   * @return Vector containing elementId as the first element of the vector and
   *         openingId as the second element of the vector
   */
  @Override
  public Vector getFills(String id)
  {
    Vector instances = null;
    if (stepModel.getIdToInstances().containsKey(id)) {
      IFCRELFILLSELEMENT rel = (IFCRELFILLSELEMENT) stepModel.getIdToInstances()
          .get(id);

      IFCOPENINGELEMENT relatingElement = rel.getRelatingOpeningElement();
      String relatingElementId = stepModel.getUniqueID(relatingElement);

      IFCBUILDINGELEMENT relatedElement = rel.getRelatedBuildingElement();
      String relatedElementId = stepModel.getUniqueID(relatedElement);

      // The related building element comes first, then the opening element it is related to.
      instances = new Vector();
      instances.add(relatedElementId);
      instances.add(relatingElementId);
    }

    return instances;
  }

  @SneakyThrows
  public IFCOWNERHISTORY toStepOwnerHistory() {
    try {
      // Built once and cached in stepOwnerHistory with both dates 0; later calls return the same
      // instance.
      if (stepOwnerHistory == null) {
        INTEGER modifiedDate = new INTEGER(0);
        INTEGER lastModifiedDate = new INTEGER(0);

        STRING modifiedUser = toStepString("ExampleUser");
        STRING lastModifiedUser = toStepString("Example Company");

        IFCOWNERHISTORY ownerHistory = new IFCOWNERHISTORY(modifiedDate,
            lastModifiedDate, modifiedUser, lastModifiedUser, null);

        stepOwnerHistory = ownerHistory;
      }

      return stepOwnerHistory;
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepOwnerHistory:" + e);
    }
  }

  public STRING toStepString(String value) {
    // Wraps the value in single quotes unless it already starts and ends with one: abc becomes
    // 'abc', 'abc' is kept, and a lone ' counts as quoted because it both starts and ends with a
    // quote. A null value throws NullPointerException.
    if (!(value.startsWith("'") && value.endsWith("'"))) {
      value = "'" + value + "'";
    }
    return new STRING(value);
  }

  public IFCGLOBALLYUNIQUEID toStepGloballyUniqueId(SEntity product) throws
      Exception {
    try {
      // Uses the entity's unique id, quoted by the String overload, and wraps any failure with
      // this method's name.
      return toStepGloballyUniqueId(product.getUniqueId());
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepGloballyUniqueId:" + e);
    }
  }

  @SneakyThrows
  public IFCGLOBALLYUNIQUEID toStepGloballyUniqueId() {
    try {
      // A freshly generated id is passed through toStepString, so it gets quotes only if it lacks
      // them.
      STRING globalId = toStepString(getQuotedGloballyUniqueId());

      return new IFCGLOBALLYUNIQUEID(globalId.toString());
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepGloballyUniqueId:" + e);
    }
  }

  @SneakyThrows
  public IFCGLOBALLYUNIQUEID toStepGloballyUniqueId(String aString) {
    try {
      // A null argument gets a generated id; otherwise the same quoting rule as toStepString
      // applies.
      if (aString == null) {
        aString = getQuotedGloballyUniqueId();
      } else if (!(aString.startsWith("'") && aString.endsWith("'"))) {
        aString = "'" + aString + "'";
      }

      STRING returnStr = new STRING(aString);

      return new IFCGLOBALLYUNIQUEID(returnStr.toString());
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepGloballyUniqueId:" + e);
    }
  }

  @SneakyThrows
  public IFCGEOMETRICREPRESENTATIONITEM_VECTOR toStepGeometricRepresentationItems(
      SProduct product)
  {
    try {
      // Converts each geometry of the product: bounding boxes through toStepBoundingBox and
      // extrusions through toStepAttDrivenExtrudedSolid. Other geometry kinds, and conversions
      // returning null, add nothing to the vector.
      IFCGEOMETRICREPRESENTATIONITEM_VECTOR geomReps = new IFCGEOMETRICREPRESENTATIONITEM_VECTOR();

      GEntity[] gEntities = (GEntity[]) product.getGeometries();
      IFCGEOMETRICREPRESENTATIONITEM geometricRepresentationItem = null;

      for (int i = 0; i < gEntities.length; i++) {
        geometricRepresentationItem = null;
        if (BoundingBox.class
            .isAssignableFrom(gEntities[i].getClass())) {
          // Bounding
          // Box
          BoundingBox b = (BoundingBox) gEntities[i];
          geometricRepresentationItem = toStepBoundingBox(b);
        } else if (Extrusion.class.isAssignableFrom(gEntities[i].getClass())) {
          // Extrusion
          Extrusion ext = (Extrusion) gEntities[i];
          geometricRepresentationItem = toStepAttDrivenExtrudedSolid(ext);
        }

        if (geometricRepresentationItem != null) {
          geomReps.add(geometricRepresentationItem);
        }
      }

      return geomReps;
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepGeometricRepresentationItems:" + e);
    }
  }

  @SneakyThrows
  public IFCGEOMETRICREPRESENTATIONITEM toStepBoundingBox(BoundingBox gEntity)
  {
    try {
      // The box's location is read from its transformation into corner before being turned back
      // into a STEP corner.
      Vector3d corner = new Vector3d();
      gEntity.getTransformation().get(corner);

      double xDim = gEntity.x.getDoubleValue();
      double yDim = gEntity.y.getDoubleValue();
      double zDim = gEntity.z.getDoubleValue();

      // Reverses stepToBoundingBox: x and y move back from the center by half the size while z
      // stays, so location (2, 1, 0) with sizes 4, 2, 3 gives corner (0, 0, 0).
      double xTemp = corner.x - (xDim / 2);
      double yTemp = corner.y - (yDim / 2);
      double zTemp = corner.z;

      IFCLENGTHMEASURE measureX = new IFCLENGTHMEASURE(xTemp);
      String midX = getQuotedGloballyUniqueId();
      // Every STEP value created here is registered in stepModel under its type name with a
      // freshly generated id, including each inner length measure and its positive wrapper.
      stepModel.addInstance("IFCLENGTHMEASURE", measureX, midX);

      IFCLENGTHMEASURE measureY = new IFCLENGTHMEASURE(yTemp);
      String midY = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCLENGTHMEASURE", measureY, midY);

      IFCLENGTHMEASURE measureZ = new IFCLENGTHMEASURE(zTemp);
      String midZ = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCLENGTHMEASURE", measureZ, midZ);

      IFCLENGTHMEASURE_VECTOR cornerPointMeasures = new IFCLENGTHMEASURE_VECTOR();
      cornerPointMeasures.add(measureX);
      cornerPointMeasures.add(measureY);
      cornerPointMeasures.add(measureZ);

      IFCCARTESIANPOINT cornerPoint = new IFCCARTESIANPOINT(cornerPointMeasures);
      String cartid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCCARTESIANPOINT", cornerPoint, cartid);

      IFCLENGTHMEASURE xDimLenghtMeasure = new IFCLENGTHMEASURE(xDim);
      String xdid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCLENGTHMEASURE", xDimLenghtMeasure, xdid);
      // Sizes are wrapped as positive length measures around registered length measures, the same
      // nesting that stepToDouble unwraps when reading.
      IFCPOSITIVELENGTHMEASURE xDimPositive = new IFCPOSITIVELENGTHMEASURE(xDimLenghtMeasure);
      String xdpid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCPOSITIVELENGTHMEASURE", xDimPositive, xdpid);

      IFCLENGTHMEASURE yDimLenghtMeasure = new IFCLENGTHMEASURE(yDim);
      String ydid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCLENGTHMEASURE", yDimLenghtMeasure, ydid);
      IFCPOSITIVELENGTHMEASURE yDimPositive = new IFCPOSITIVELENGTHMEASURE(yDimLenghtMeasure);
      String ydpid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCPOSITIVELENGTHMEASURE", yDimPositive, ydpid);

      IFCLENGTHMEASURE zDimLenghtMeasure = new IFCLENGTHMEASURE(zDim);
      String zdid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCLENGTHMEASURE", zDimLenghtMeasure, zdid);
      IFCPOSITIVELENGTHMEASURE zDimPositive = new IFCPOSITIVELENGTHMEASURE(zDimLenghtMeasure);
      String zdpid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCPOSITIVELENGTHMEASURE", zDimPositive, zdpid);

      IFCBOUNDINGBOX boundingBox = new IFCBOUNDINGBOX(cornerPoint, xDimPositive,
          yDimPositive, zDimPositive);
      String bbid = getQuotedGloballyUniqueId();
      stepModel.addInstance("IFCBOUNDINGBOX", boundingBox, bbid);

      return boundingBox;
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepBoundingBox:" + e);
    }
  }

  public IFCGEOMETRICREPRESENTATIONITEM toStepAttDrivenExtrudedSolid(Extrusion ext)
      throws Exception
  {
    return null;
  }

  public IFCAXIS2PLACEMENT3D toStepAxis2Placement3d(CoordinateSystem coordSystem)
      throws Exception
  {

    return null;
  }

  @SneakyThrows
  public IFCCARTESIANPOINT toStepCartesianPoint(Point p) {
    try {
      // The point gets three coordinates, z included, even for planar geometry.
      IFCLENGTHMEASURE_VECTOR coordinates = new IFCLENGTHMEASURE_VECTOR();
      coordinates.addElement(new IFCLENGTHMEASURE(p.x));
      coordinates.addElement(new IFCLENGTHMEASURE(p.y));
      coordinates.addElement(new IFCLENGTHMEASURE(p.z));

      return new IFCCARTESIANPOINT(coordinates);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepCartesianPoint" + e);
    }
  }

  @SneakyThrows
  public IFCDIRECTION toStepDirection(Point center) {
    try {

      // The point's components are used as direction ratios exactly as given, without
      // normalization.
      REAL_VECTOR x = new REAL_VECTOR();
      x.add(new REAL(center.x));
      x.add(new REAL(center.y));
      x.add(new REAL(center.z));

      return new IFCDIRECTION(x);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepDirection" + e);
    }
  }

  @SneakyThrows
  public IFCPOSITIVELENGTHMEASURE toStepPositiveLengthMeasure(double d) {
    try {
      // Wraps the value in a length measure and then in the positive measure, the nesting read
      // back by stepToDouble(IFCPOSITIVELENGTHMEASURE).
      IFCLENGTHMEASURE x = new IFCLENGTHMEASURE(d);
      return new IFCPOSITIVELENGTHMEASURE(x);
    } catch (Exception e) {
      throw new Exception("\nIfc151Interface#toStepPositiveLengthMeasure" + e);
    }
  }


}
