package com.renlerex.sae.step.ifc4import;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Halfspace;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotationMatrix;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT2D;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT3D;
import com.renlerex.sae.step.ifc4.IFCBLOCK;
import com.renlerex.sae.step.ifc4.IFCBOOLEANOPERAND;
import com.renlerex.sae.step.ifc4.IFCBOOLEANOPERATOR;
import com.renlerex.sae.step.ifc4.IFCBOOLEANRESULT;
import com.renlerex.sae.step.ifc4.IFCBOUNDINGBOX;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR3D;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM;
import com.renlerex.sae.step.ifc4.IFCDIRECTION;
import com.renlerex.sae.step.ifc4.IFCEXTRUDEDAREASOLID;
import com.renlerex.sae.step.ifc4.IFCFACEBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCFACETEDBREP;
import com.renlerex.sae.step.ifc4.IFCGRIDPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCHALFSPACESOLID;
import com.renlerex.sae.step.ifc4.IFCLINEARPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCLOCALPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCPLACEMENT;
import com.renlerex.sae.step.ifc4.IFCPOINT;
import com.renlerex.sae.step.ifc4.IFCPOINTBYDISTANCEEXPRESSION;
import com.renlerex.sae.step.ifc4.IFCPRODUCT;
import com.renlerex.sae.step.ifc4.IFCREAL;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM;
import com.renlerex.sae.step.ifc4.IFCREVOLVEDAREASOLID;
import com.renlerex.sae.step.ifc4.IFCSHELLBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCSWEPTDISKSOLID;
import com.renlerex.sae.step.ifc4.IFCTESSELLATEDITEM;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.sai.geometry.CsgOperationEnum;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Ifc4Interface
    extends StepInterface
{
    /** The logger. */
    private static final Logger logger = LoggerFactory.getLogger(Ifc4Interface.class);

    /** Architectural & structural analysis model import utilities. */
    final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);

    /** Geometry import utilities. */
    final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());

    /**
     * The cache for reusing coordinate systems created for IFCLOCALPLACEMENT entities.
     */
    private HashMap coordinateSystemCache = new HashMap(1001);

    /**
     * Rebuilds the CSG tree for an IFC boolean result, recursing into nested results. Geometry
     * already held by the given solid is handed back to each builder when its type matches, so the
     * builder can reuse it. A null booleanResult returns null, even when a new solid was just
     * created.
     */
    private CSGSolid buildBooleanSolid(CSGSolid booleanSolid, IFCBOOLEANRESULT booleanResult) {
        if (booleanSolid == null) {
            booleanSolid = new CSGSolid(getGeometryCache());
        }
        if (booleanResult != null) {
            IFCBOOLEANOPERAND firstOperand = booleanResult.getFirstOperand();
            IFCBOOLEANOPERAND secondOperand = booleanResult.getSecondOperand();
            // An operand that is the boolean result itself would recurse forever. Such a result is
            // logged and the solid is returned without children or operation set.
            if (firstOperand != booleanResult && secondOperand != booleanResult) {
                ISolid geometryFirstOperand = booleanSolid.getFirstSolid();
                if (firstOperand instanceof IFCBOOLEANRESULT) {
                    CSGSolid tmp = buildBooleanSolid(((geometryFirstOperand instanceof CSGSolid)) ? (CSGSolid) geometryFirstOperand : null, (IFCBOOLEANRESULT) firstOperand);
                    geometryFirstOperand = tmp;
                } else if (firstOperand instanceof IFCBLOCK) {
                    GEntity tmp = geomUtils.createBlockExtrusion(((geometryFirstOperand instanceof GEntity)) ? (GEntity) geometryFirstOperand : null, (IFCBLOCK) firstOperand);
                    geometryFirstOperand = tmp;
                } else if (firstOperand instanceof IFCEXTRUDEDAREASOLID) {
                    GEntity tmp = buildExtrudedAreaSolid(
                        (geometryFirstOperand instanceof Extrusion) ? (Extrusion) geometryFirstOperand : null, (IFCEXTRUDEDAREASOLID) firstOperand);
                    geometryFirstOperand = tmp;
                } else if (firstOperand instanceof IFCREVOLVEDAREASOLID) {
                    GEntity tmp = geomUtils.createRevolvedExtrusion((geometryFirstOperand instanceof Extrusion) ? (Extrusion) geometryFirstOperand : null, (IFCREVOLVEDAREASOLID) firstOperand);
                    geometryFirstOperand = tmp;
                } else if (firstOperand instanceof IFCHALFSPACESOLID) {
                    Halfspace tmp = geomUtils.createHalfspace(((geometryFirstOperand instanceof Halfspace)) ? (Halfspace) geometryFirstOperand : null, (IFCHALFSPACESOLID) firstOperand);
                    geometryFirstOperand = tmp;
                } else if ((firstOperand instanceof IFCSHELLBASEDSURFACEMODEL) || (firstOperand instanceof IFCFACETEDBREP) || (firstOperand instanceof IFCFACEBASEDSURFACEMODEL) || (firstOperand instanceof IFCTESSELLATEDITEM)) {
                    BoundaryRepresentation tmp = geomUtils.createBoundaryRepresentation(Collections.singletonList((IFCREPRESENTATIONITEM) firstOperand), ((geometryFirstOperand instanceof BoundaryRepresentation)) ? (BoundaryRepresentation) geometryFirstOperand : new BoundaryRepresentation(getGeometryCache()));
                    geometryFirstOperand = tmp;
                } else if (firstOperand instanceof IFCSWEPTDISKSOLID) {
                    geometryFirstOperand = buildSweptDiskSolid((geometryFirstOperand instanceof Extrusion) ? (Extrusion) geometryFirstOperand : null, (IFCSWEPTDISKSOLID) firstOperand);
                }

                ISolid geometrySecondOperand = booleanSolid.getSecondSolid();
                if (secondOperand instanceof IFCBOOLEANRESULT) {
                    CSGSolid tmp = buildBooleanSolid(((geometrySecondOperand instanceof CSGSolid)) ? (CSGSolid) geometrySecondOperand : null, (IFCBOOLEANRESULT) secondOperand);
                    geometrySecondOperand = tmp;
                } else if (secondOperand instanceof IFCBLOCK) {
                    GEntity tmp = geomUtils.createBlockExtrusion(((geometrySecondOperand instanceof GEntity)) ? (GEntity) geometrySecondOperand : null, (IFCBLOCK) secondOperand);
                    geometrySecondOperand = tmp;
                } else if (secondOperand instanceof IFCEXTRUDEDAREASOLID) {
                    GEntity tmp = buildExtrudedAreaSolid(((geometrySecondOperand instanceof Extrusion)) ? (Extrusion) geometrySecondOperand : null, (IFCEXTRUDEDAREASOLID) secondOperand);
                    geometrySecondOperand = tmp;
                } else if (secondOperand instanceof IFCREVOLVEDAREASOLID) {
                    GEntity tmp = geomUtils.createRevolvedExtrusion(((geometrySecondOperand instanceof Extrusion)) ? (Extrusion) geometrySecondOperand : null, (IFCREVOLVEDAREASOLID) secondOperand);
                    geometrySecondOperand = tmp;
                } else if (secondOperand instanceof IFCHALFSPACESOLID) {
                    Halfspace tmp = geomUtils.createHalfspace(((geometrySecondOperand instanceof Halfspace)) ? (Halfspace) geometrySecondOperand : null, (IFCHALFSPACESOLID) secondOperand);
                    geometrySecondOperand = tmp;
                } else if ((secondOperand instanceof IFCSHELLBASEDSURFACEMODEL) || (secondOperand instanceof IFCFACETEDBREP) || (secondOperand instanceof IFCFACEBASEDSURFACEMODEL) || (secondOperand instanceof IFCTESSELLATEDITEM)) {
                    BoundaryRepresentation tmp = geomUtils.createBoundaryRepresentation(Collections.singletonList((IFCREPRESENTATIONITEM) secondOperand), ((geometrySecondOperand instanceof BoundaryRepresentation)) ? (BoundaryRepresentation) geometrySecondOperand : new BoundaryRepresentation(getGeometryCache()));
                    geometrySecondOperand = tmp;
                } else if (secondOperand instanceof IFCSWEPTDISKSOLID) {
                    geometrySecondOperand = buildSweptDiskSolid((geometrySecondOperand instanceof Extrusion) ? (Extrusion) geometrySecondOperand : null, (IFCSWEPTDISKSOLID) secondOperand);
                }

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

                // For nested boolean results the frame comes from the innermost first leaf and
                // uses its local transformation. A plain first operand uses its global
                // transformation instead.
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

                // The inverse is taken on a copy, so the matrix that is later given to the whole
                // solid at setTransformation stays uninverted.
                TransformationMatrix inverse = new TransformationMatrix(matrix);
                inverse.invert();

                TransformationMatrix secondOperandPlacement = ((GEntity) geometrySecondOperand).getTransformation();

                // A halfspace operand has its placement overwritten with the inverse alone, so
                // only the first operand's frame is undone. Any other operand keeps its own
                // placement, premultiplied by the inverse, which re-expresses it relative to the
                // first operand.
                if (geometrySecondOperand instanceof Halfspace) {
                    secondOperandPlacement.set(inverse);
                } else {
                    secondOperandPlacement.mul(inverse, secondOperandPlacement);
                }

                booleanSolid.setChild2Transformation(secondOperandPlacement);
                booleanSolid.setChild2(geometrySecondOperand);
                // The combined solid is placed in the first operand's frame. This is why the
                // second child's placement was made relative to that frame above.
                booleanSolid.setTransformation(matrix);
                booleanSolid.setImportedMaterialInfo(getMaterialInfo(booleanResult));

                return booleanSolid;
            }
            logger.error("Infite loop in IFCBOOLEANRESULT on line number {}", booleanResult.getReference());
            return booleanSolid;
        }
        return null;
    }

    public BoundingBox getBoundingBox(IFCBOUNDINGBOX rspf, GEntity geometry) {
        Point p0 = toPoint(rspf.getCorner());

        double xy = toDouble(rspf.getXDim());
        double yy = toDouble(rspf.getYDim());
        double zy = toDouble(rspf.getZDim());

        // Boxes larger than 1e8 in any dimension are rejected with null. Negative dimensions are
        // not checked here.
        if ((xy > 100000000) || (yy > 100000000) || (zy > 100000000)) {
            logger.warn("Ignored too large IFCBOUNDINGBOX: x={} y={} z={}", xy, yy, zy);
            return null;
        }

        // An existing BoundingBox is reused and updated. Any other geometry is ignored and a new
        // box is made.
        BoundingBox result = (geometry instanceof BoundingBox) ? (BoundingBox) geometry : new BoundingBox(null, getGeometryCache());

        result.setImportedMaterialInfo(getMaterialInfo(rspf));

        // The IFC corner is the box's minimum corner. Shifting by half of x and y, but not z, puts
        // the location at the centre of the bottom face. For example, corner (0,0,0) with dims 4,
        // 2, 3 gives location (2,1,0).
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
        // Walks up the PlacementRelTo chain recursively, linking each local placement's system to
        // its parent's.
        IFCOBJECTPLACEMENT refPlacement = setting.getPlacementRelTo();

        CoordinateSystem coordinateSystem = null;

        if (refPlacement != null) {
            if (refPlacement instanceof IFCLOCALPLACEMENT) {
                coordinateSystem = localPlacementCoordinateSystem((IFCLOCALPLACEMENT) refPlacement, null);

                CoordinateSystem parentCoordinateSystem = placementCoordinateSystem((IFCLOCALPLACEMENT) refPlacement);

                if (parentCoordinateSystem != null) {
                    // This mutates the cached coordinate system of the reference placement.
                    // Calling it again for the same chain sets the same parent again.
                    coordinateSystem.getOriginProperty().setValue(parentCoordinateSystem, true);
                }
            } else if (refPlacement instanceof IFCGRIDPLACEMENT) {
                // Grid and linear placements end the chain. Their own references are not followed
                // here.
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
            // When there is no product with a local placement, an identity transformation is used
            // and added to the model. An id not present in the step model leaves seSpace
            // unchanged.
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
        CoordinateSystem result;

        // Cached per IFCLOCALPLACEMENT entity. On a hit, the shared object is returned as is and
        // segObj is not given it, so every product using the same placement shares one coordinate
        // system.
        result = (CoordinateSystem) coordinateSystemCache.get(lp);
        if (result != null) {
            return result;
        }

        IFCPLACEMENT axis3Place = (IFCPLACEMENT) lp.getRelativePlacement();

        TransformationMatrix transformation = null;
        if (axis3Place instanceof IFCAXIS2PLACEMENT3D) {
            transformation = getCoordinateSystem((IFCAXIS2PLACEMENT3D) axis3Place);
        } else {
            // Any placement that is not 3D is cast to the 2D type. A null RelativePlacement leaves
            // the transformation null.
            transformation = getCoordinateSystem2D((IFCAXIS2PLACEMENT2D) axis3Place);
        }

        // Reuses the entity's existing coordinate system object. Its transformation is
        // overwritten, and that same object is what gets cached.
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

    TransformationMatrix getCoordinateSystem2D(IFCAXIS2PLACEMENT2D axis2Place) {
        TransformationMatrix transformation = null;

        // If the IFCAXIS2PLACEMENT2D is null, then return null.
        if (axis2Place == null) {
            // A null placement yields a null transformation, which callers such as
            // localPlacementCoordinateSystem pass on unchanged.
            return null;
        }

        Point location = toPoint(axis2Place.getLocation());
        // Location coordinates are clamped to plus or minus 1e12, as in the 3D and Cartesian
        // operator cases.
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
            // A two-component RefDirection gets z = 0. The ratios are passed to RotationMatrix as
            // read, without normalizing.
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

    private static Vector3d getScaleVector(IFCCARTESIANTRANSFORMATIONOPERATOR transOper) {
        Vector3d scaleVec = new Vector3d(1.0D, 1.0D, 1.0D);

        // Default scale. 2D uses the same value for y component,
        // 3D uses the same for y and z components.

        REAL scale = transOper.getScale();
        if (scale != null) {
            double tmp = scale.getValue();
            // A uniform Scale sets all three components, so in the 2D non-uniform case z keeps
            // Scale. For example, Scale 2 with Scale2 3 gives (2,3,2). A missing Scale leaves all
            // components at 1.
            scaleVec.x = scaleVec.y = scaleVec.z = tmp;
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

    private static void readDirectionRatios(IFCDIRECTION axis, Vector3d vec) {
        if (axis == null) {
            return;
        }
        List ratios = axis.getDirectionRatios();
        if (ratios == null) {
            return;
        }
        int size = ratios.size();
        // Components that are absent or null leave the caller's default in vec untouched. This is
        // how the unit-axis defaults in getCartesianTransformation survive partial input.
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
        IFCAXIS2PLACEMENT tmp1 = ifcAxis2Placement;

        if ((tmp1 instanceof IFCAXIS2PLACEMENT2D)) {
            return getCoordinateSystem2D((IFCAXIS2PLACEMENT2D) tmp1);
        }
        if ((tmp1 instanceof IFCAXIS2PLACEMENT3D)) {
            return getCoordinateSystem((IFCAXIS2PLACEMENT3D) tmp1);
        }

        // Returns null for a null argument or any other placement type.
        return null;
    }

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
            // A two-component axis gets z = 1, unlike the reference direction, whose missing z
            // defaults to 0.
            axis.z = (rz != null) ? rz.getValue() : 1.0D;
        }

        // If inputData does not contain proper axis vector
        if ((axis.x == 0.0D) && (axis.y == 0.0D) && (axis.z == 0.0D)) {
            // Falls back to the z axis for a missing or zero axis. If the reference direction is
            // exactly (0,0,1), the x axis is used instead so the two are not parallel. For
            // example, a RefDirection of (0,0,5) normalizes to (0,0,1), which yields axis (1,0,0).
            if ((refDirection.x == 0.0D) && (refDirection.y == 0.0D) && (refDirection.z == 1.0D)) {
                axis.x = 1.0D;
            } else {
                axis.z = 1.0D;
            }
        } else {
            axis.normalize();
        }

        makeAxisOrthogonal(refDirection, axis);

        // Create rotation matrix
        RotationMatrix rotation = new RotationMatrix(refDirection, axis);

        Point originPoint = toPoint(axis3Place.getLocation());
        originPoint.clamp(-1E12, 1E+12);

        return new TransformationMatrix(rotation, originPoint, 1.0D);
    }

    TransformationMatrix getCartesianTransformation(IFCCARTESIANTRANSFORMATIONOPERATOR transOper) {
        TransformationMatrix result = null;

        Point origin = toPoint(transOper.getLocalOrigin());
        origin.clamp(-1E12, 1E+12);

        Vector3d axis1 = new Vector3d(1.0D, 0.0D, 0.0D);
        Vector3d axis2 = new Vector3d(0.0D, 1.0D, 0.0D);
        Vector3d axis3 = new Vector3d(0.0D, 0.0D, 1.0D);

        readDirectionRatios(transOper.getAxis1(), axis1);
        readDirectionRatios(transOper.getAxis2(), axis2);

        // Only 3D operators read Axis3. 2D operators keep the z axis (0,0,1).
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
        // The orthogonalized axes form the rotation matrix's columns. Scale is applied separately
        // afterwards, because the matrix is built with scale 1.
        rotation.setColumn(0, axis1);
        rotation.setColumn(1, axis2);
        rotation.setColumn(2, axis3);

        // Create transformation
        result = new TransformationMatrix(rotation, origin, 1.0D);
        result.setScale(scaleVector);

        return result;
    }

    Point toPoint(IFCPOINT p) {
        if ((p instanceof IFCCARTESIANPOINT)) {
            return coordinatesToPoint(((IFCCARTESIANPOINT) p).getCoordinates());
        } else if ((p instanceof IFCPOINTBYDISTANCEEXPRESSION)) {
            IFCPOINTBYDISTANCEEXPRESSION pe = (IFCPOINTBYDISTANCEEXPRESSION) p;
            return pointByDistance(pe);
        }

        // Any other point type, or null, yields a default Point.
        return new Point();
    }
}
