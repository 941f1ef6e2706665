package com.renlerex.sae.step.ifc4import;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotationMatrix;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.step.ifc4.IFCAPPLICATION;
import com.renlerex.sae.step.ifc4.IFCBOOLEANOPERATOR;
import com.renlerex.sae.step.ifc4.IFCBOOLEANRESULT;
import com.renlerex.sae.step.ifc4.IFCCOLOURRGB;
import com.renlerex.sae.step.ifc4.IFCCURVE;
import com.renlerex.sae.step.ifc4.IFCCURVESTYLE;
import com.renlerex.sae.step.ifc4.IFCFILLAREASTYLE;
import com.renlerex.sae.step.ifc4.IFCGEOMETRICSET;
import com.renlerex.sae.step.ifc4.IFCGEOMETRICSETSELECT;
import com.renlerex.sae.step.ifc4.IFCGRID;
import com.renlerex.sae.step.ifc4.IFCGRIDAXIS;
import com.renlerex.sae.step.ifc4.IFCGRIDPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCGRIDPLACEMENTDIRECTIONSELECT;
import com.renlerex.sae.step.ifc4.IFCLABEL;
import com.renlerex.sae.step.ifc4.IFCLINEARPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCLOCALPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCPOINT;
import com.renlerex.sae.step.ifc4.IFCPRESENTATIONSTYLE;
import com.renlerex.sae.step.ifc4.IFCPRESENTATIONSTYLEASSIGNMENT;
import com.renlerex.sae.step.ifc4.IFCPRODUCT;
import com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM;
import com.renlerex.sae.step.ifc4.IFCSHAPEREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCSTYLEDITEM;
import com.renlerex.sae.step.ifc4.IFCSURFACE;
import com.renlerex.sae.step.ifc4.IFCSURFACESTYLE;
import com.renlerex.sae.step.ifc4.IFCSURFACESTYLEELEMENTSELECT;
import com.renlerex.sae.step.ifc4.IFCSURFACESTYLESHADING;
import com.renlerex.sae.step.ifc4.IFCTEXTSTYLE;
import com.renlerex.sae.step.ifc4.IFCVIRTUALGRIDINTERSECTION;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Ifc4Interface extends StepInterface {
   private static final Logger logger = LoggerFactory.getLogger(Ifc4Interface.class);
   final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);
   private final WindowDoorGeometryBuilder windowDoorGeometryBuilder = new WindowDoorGeometryBuilder(this);
   final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());
   private boolean isArchiCad = false;
   private HashMap cachedObjects = new HashMap<>();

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
               // Makes the computed placement the origin of the entity's coordinate system.
               // Linking a system to itself is skipped.
               if (compCoordSys != null && compCoordSys != coordSys) {
                  compCoordSys.getOriginProperty().setValue(coordSys, true);
               }
            }
         }
      }
   }

   private CoordinateSystem getGridIntersectionSystem(IFCVIRTUALGRIDINTERSECTION grid) {
      // The grid is found through the first intersecting axis only, searching its U, then V, then
      // W membership. The result is null when the axis belongs to no grid or that grid was not
      // imported.
      IFCGRIDAXIS axis = (IFCGRIDAXIS)grid.getIntersectingAxes().get(0);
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

   private void computeGridIntersectionPoint(IFCVIRTUALGRIDINTERSECTION grid, Vector3d outDirU, Vector3d outDirV, Vector3d outPoint) {
      List axes = grid.getIntersectingAxes();
      IFCGRIDAXIS axisU = (IFCGRIDAXIS)axes.get(0);
      IFCGRIDAXIS v = (IFCGRIDAXIS)axes.get(1);
      boolean sameSenseU = axisU.getSameSense().getBooleanValue();
      boolean sameSenseV = v.getSameSense().getBooleanValue();
      Point[] pointsU = this.getCurvePoints(axisU.getAxisCurve(), sameSenseU);
      Point[] pointsV = this.getCurvePoints(v.getAxisCurve(), sameSenseV);
      // Only the first two curve points define each axis direction, so each axis curve must yield
      // at least two points.
      outDirU.sub(pointsU[1], pointsU[0]);
      outDirV.sub(pointsV[1], pointsV[0]);
      boolean normalize = GeomUtils2D.lineLineIntersection(pointsU[0], pointsU[1], pointsV[0], pointsV[1], outPoint);
      // When the axes do not intersect, the directions fall back to world X and Y instead of the
      // raw curve directions.
      if (normalize) {
         outDirU.normalize();
         outDirV.normalize();
      } else {
         outDirU.set(1.0D, 0.0D, 0.0D);
         outDirV.set(0.0D, 1.0D, 0.0D);
      }

      // Worked example: U direction (1,0) with a U offset of 2 adds 2*-0=0 to x and 2*1=2 to y.
      // The point moves 2 along the axis's left-hand normal.
      List offsets = grid.getOffsetDistances();
      // At least two offsets are required. A third offset, when present, is a plain Z shift.
      double u = this.lengthValue((REAL)offsets.get(0));
      double offsetV = this.lengthValue((REAL)offsets.get(1));
      double offsetZ = 0.0D;
      if (offsets.size() == 3) {
         offsetZ = this.lengthValue((REAL)offsets.get(2));
      }

      // Offsets are given relative to the axis sense, so an axis drawn against its curve moves the
      // point the other way.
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

   private CoordinateSystem createGridPlacementSystem(IFCGRIDPLACEMENT placement) {
      IFCVIRTUALGRIDINTERSECTION selectLoc = placement.getPlacementLocation();
      Vector3d u = new Vector3d();
      Vector3d v = new Vector3d();
      Vector3d w = new Vector3d();
      // Argument order is deliberate: v receives the U-axis direction, w the V-axis direction and
      // u the intersection point, so u becomes the origin and v the X axis.
      this.computeGridIntersectionPoint(selectLoc, v, w, u);
      IFCGRIDPLACEMENTDIRECTIONSELECT sel = placement.getPlacementRefDirection();
      if (sel != null && sel instanceof IFCVIRTUALGRIDINTERSECTION) {
         IFCVIRTUALGRIDINTERSECTION refGrid = (IFCVIRTUALGRIDINTERSECTION)sel;
         Vector3d p2 = new Vector3d();
         // This call overwrites v and w with the directions at the reference intersection, but v
         // is then replaced by the unit vector from the origin towards the reference point. That
         // makes the X axis point at the reference intersection.
         this.computeGridIntersectionPoint(refGrid, v, w, p2);
         v.sub(p2, u);
         v.normalize();
      }

      Vector3d xAxis = new Vector3d(v);
      // Y is X turned a quarter turn about Z and Z is their cross product. For example, X=(1,0,0)
      // gives Y=(0,1,0) and Z=(0,0,1).
      Vector3d yAxis = new Vector3d(-v.y, v.x, 0.0D);
      Vector3d zAxis = new Vector3d();
      zAxis.cross(xAxis, yAxis);
      RotationMatrix rotMat = new RotationMatrix();
      rotMat.setRotation(xAxis, yAxis, zAxis);
      TransformationMatrix transMat = new TransformationMatrix(rotMat, u, 1.0D);
      CoordinateSystem coordSys = new CoordinateSystem(null, transMat);
      CoordinateSystem refCoordSys = this.getGridIntersectionSystem(selectLoc);
      // Ties the placement to the grid's own coordinate system when the grid object already exists
      // in the model.
      if (refCoordSys != null) {
         coordSys.getOriginProperty().setValue(refCoordSys, true);
      }

      // The new system is registered in the model before it is returned, as with the linear and
      // grid placements.
      this.getModel().add(coordSys);
      return coordSys;
   }

   private CoordinateSystem createLinearPlacementSystem(IFCLINEARPLACEMENT placement) {
      // Location comes from the relative placement, while orientation comes from the placement's
      // own orientation attribute.
      Point location = this.toPoint(placement.getRelativePlacement().getLocation());
      RotationMatrix rotMat = this.orientation(placement.getOrientation());
      TransformationMatrix transMat = new TransformationMatrix(rotMat, location, 1.0D);
      CoordinateSystem coordSys = new CoordinateSystem(null, transMat);
      this.getModel().add(coordSys);
      return coordSys;
   }

   protected void exportApplication(IFCAPPLICATION appl) {
      if (appl != null) {
         String app = convertLabelToString(appl.getApplicationFullName());
         // The check is case-sensitive and is made again for each application exported.
         this.isArchiCad = app.contains("ArchiCAD");
         this.getModel().setApplicationName(app);
      }

   }

   MaterialInfo getMaterialInfo(IFCREPRESENTATIONITEM item) {
      if (item == null) {
         return null;
      } else {
         MaterialInfo materialInfo = null;
         if (item instanceof IFCSTYLEDITEM) {
            materialInfo = this.getStyledItemMaterialInfo((IFCSTYLEDITEM)item);
         }

         // The first style reference that yields a material wins. Later ones are ignored.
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

         // For a boolean result, the first operand's material is preferred. The recursion also
         // walks nested boolean trees.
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

   private MaterialInfo getStyledItemMaterialInfo(IFCSTYLEDITEM stylItem) {
      List styles = stylItem.getStyles();
      if (styles == null) {
         return null;
      } else {
         // Styles may be wrapped in an assignment or given directly. Curve, fill area and text
         // styles are imported as a side effect but never yield a material, so the search goes on.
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

   private MaterialInfo getSurfaceStyleMaterialInfo(List<IFCSURFACESTYLEELEMENTSELECT> selectList) {
      if (selectList == null) {
         return null;
      } else {
         // Only the first shading element that has a colour is used. Shading elements without a
         // colour are skipped.
         for (IFCSURFACESTYLEELEMENTSELECT sel : selectList) {
            if (sel instanceof IFCSURFACESTYLESHADING) {
               IFCSURFACESTYLESHADING surfStyleShading = (IFCSURFACESTYLESHADING)sel;
               IFCCOLOURRGB surfColour = surfStyleShading.getSurfaceColour();
               if (surfColour == null) {
                  continue;
               }

               // A missing transparency means opaque. A missing colour channel means mid grey
               // (0.5).
               float transparency = (float)this.normalisedRatioOrDefault(surfStyleShading.getTransparency(), 0.0D);
               // keep fully transparent surfaces slightly visible
               if (transparency == 1.0F) {
                  transparency = 0.9F;
               }

               float red = (float)this.normalisedRatioOrDefault(surfColour.getRed(), 0.5D);
               float green = (float)this.normalisedRatioOrDefault(surfColour.getGreen(), 0.5D);
               float blue = (float)this.normalisedRatioOrDefault(surfColour.getBlue(), 0.5D);
               MaterialInfo curMaterial = new MaterialInfo(red, green, blue, transparency, 0.0F);
               // Materials are keyed by themselves, so equal colour and transparency values share
               // one instance for the life of this interface. This relies on the equality of
               // MaterialInfo.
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

   @Override
   public GEntity getProductShape(String guid, SEntity container, Class geometryClass) {
      GEntity gEntity = null;

      try {
         // A guid that maps to something other than a product throws here and is caught. Every
         // failure leaves the result null.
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

      // Geometry that was built but is invalid is discarded rather than returned.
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

   private GEntity getRepresentationsGeometry(List<IFCREPRESENTATION> representations, SEntity geomEntity, Class geometryClass) {
      GEntity g = null;
      // A representation identified as Body is tried first. Otherwise the first shape
      // representation that produces geometry is used.
      IFCSHAPEREPRESENTATION shapeRep = this.findBodyRepresentation(representations);
      if (shapeRep != null) {
         g = this.createShapeRepresentationGeometry(shapeRep, geomEntity, geometryClass, this.isClassifiableContainer(geomEntity));
      }

      if (g == null) {
         for (IFCREPRESENTATION representation : representations) {
            if (representation instanceof IFCSHAPEREPRESENTATION) {
               shapeRep = (IFCSHAPEREPRESENTATION)representation;
               g = this.createShapeRepresentationGeometry(shapeRep, geomEntity, geometryClass, this.isClassifiableContainer(geomEntity));
               if (g != null) {
                  break;
               }
            }
         }
      }

      // Only non-mapped geometry is recorded against its representation. A failed search records
      // nothing even though shapeRep then holds the last representation tried.
      if (g != null && !(g instanceof MappedGeometry) && shapeRep != null) {
         this.geomUtils.entityByRepresentation.put(shapeRep, geomEntity);
      }

      return g;
   }

   /**
    * Returns the object's existing geometry for reuse with its transformation reset to identity.
    * Invalid existing geometry is detached and deleted, and null is returned.
    */
   private GEntity isClassifiableContainer(SEntity renlerexObject) {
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

   private GEntity createShapeRepresentationGeometry(IFCSHAPEREPRESENTATION shapeRep, SEntity geomEntity, Class geometryClass, GEntity g) {
      GEntity geometry = null;
      List items = shapeRep.getItems();

      try {
         String repId = convertLabelToString(shapeRep.getRepresentationIdentifier());
         // 2D representations are never turned into geometry; null is returned.
         if (this.is2DRepresentationIdentifier(repId)) {
            return geometry;
         }

         String repType = convertLabelToString(shapeRep.getRepresentationType());
         // A missing representation type falls back to building from the items. Brep, surface
         // model, tessellation and advanced Brep types all use the boundary representation path.
         // Type names are compared ignoring case.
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

   private GEntity createGeometricSetGeometry(List<IFCREPRESENTATIONITEM> items, GEntity geometry) {
      ArrayList profileList = new ArrayList<>();
      MaterialInfo materialInfo = null;

      for (IFCREPRESENTATIONITEM item : items) {
         if (item instanceof IFCGEOMETRICSET) {
            IFCGEOMETRICSET gSet = (IFCGEOMETRICSET)item;

            for (IFCGEOMETRICSETSELECT select : gSet.getElements()) {
               // Points contribute no geometry.
               if (select instanceof IFCPOINT) {
                  continue;
               }

               if (select instanceof IFCCURVE) {
                  IFCCURVE curve = (IFCCURVE)select;
                  Point[] points = this.getCurvePoints(curve, true);
                  // The same radius is used both to chamfer the corners and as the tube's circle
                  // profile.
                  double r = 10.0D;
                  points = this.chamferCorners(points, r);
                  // curves are shown as thin tubes along the curve
                  Extrusion routeExtrusion = new Extrusion(this.getGeometryCache());
                  routeExtrusion.getRouteProperty().setValue(points);
                  ParametricProfile profile = this.getProfileFactory().createCircleProfile("Default", null, r);
                  routeExtrusion.getProfileProperty().setValue(profile);
                  profileList.add(routeExtrusion);
                  // The material of the first curve that has one is applied to the whole result.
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
      // A single tube is returned directly instead of wrapped. No curves gives null.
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

}
