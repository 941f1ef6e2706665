package com.renlerex.sae.step.ifc4import;

import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.CompositeProfile;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.step.ifc4.IFCBOOLEANRESULT;
import com.renlerex.sae.step.ifc4.IFCBOUNDINGBOX;
import com.renlerex.sae.step.ifc4.IFCBSPLINECURVEWITHKNOTS;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT;
import com.renlerex.sae.step.ifc4.IFCCIRCLE;
import com.renlerex.sae.step.ifc4.IFCCOMPOSITECURVE;
import com.renlerex.sae.step.ifc4.IFCCOMPOSITECURVESEGMENT;
import com.renlerex.sae.step.ifc4.IFCCSGPRIMITIVE3D;
import com.renlerex.sae.step.ifc4.IFCCSGSELECT;
import com.renlerex.sae.step.ifc4.IFCCSGSOLID;
import com.renlerex.sae.step.ifc4.IFCCURVE;
import com.renlerex.sae.step.ifc4.IFCCURVESEGMENT;
import com.renlerex.sae.step.ifc4.IFCDOOR;
import com.renlerex.sae.step.ifc4.IFCDOORTYPE;
import com.renlerex.sae.step.ifc4.IFCELLIPSE;
import com.renlerex.sae.step.ifc4.IFCFACEBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCFACETEDBREP;
import com.renlerex.sae.step.ifc4.IFCINDEXEDPOLYCURVE;
import com.renlerex.sae.step.ifc4.IFCLINE;
import com.renlerex.sae.step.ifc4.IFCMAPPEDITEM;
import com.renlerex.sae.step.ifc4.IFCPOINT;
import com.renlerex.sae.step.ifc4.IFCPOLYLINE;
import com.renlerex.sae.step.ifc4.IFCPRODUCT;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYTYPE;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONMAP;
import com.renlerex.sae.step.ifc4.IFCROOT;
import com.renlerex.sae.step.ifc4.IFCSEGMENT;
import com.renlerex.sae.step.ifc4.IFCSHAPEREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCSHELLBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCSWEPTAREASOLID;
import com.renlerex.sae.step.ifc4.IFCSWEPTDISKSOLID;
import com.renlerex.sae.step.ifc4.IFCTESSELLATEDITEM;
import com.renlerex.sae.step.ifc4.IFCTRIMMEDCURVE;
import com.renlerex.sae.step.ifc4.IFCTYPEOBJECT;
import com.renlerex.sae.step.ifc4.IFCVECTOR;
import com.renlerex.sae.step.ifc4.IFCWINDOW;
import com.renlerex.sae.step.ifc4.IFCWINDOWSTYLE;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>{@link Ifc4Interface}</code> is the interface to IFC schema 4 entities.
 */
@ExtensionInterface
public class Ifc4Interface extends StepInterface {

    private static final Logger logger = LoggerFactory.getLogger(Ifc4Interface.class);

    final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);
    private final Ifc4PropertySetImporter entityHelper = new Ifc4PropertySetImporter(this);
    private final WindowDoorGeometryBuilder helper = new WindowDoorGeometryBuilder(this);
    /**
     * These helpers receive this during field initialisation, before any constructor body of this
     * class runs.
     */
    final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());
    private boolean initialized = false;

    private GEntity createItemsGeometry(SEntity entity,
                                        List<IFCREPRESENTATIONITEM> representationItems,
                                        Class<? extends GEntity> expectedType,
                                        GEntity golbalPlacementGeometry) {
        GEntity mainGeometry = null;
        List<GEntity> geometries = null;
        if (golbalPlacementGeometry != null) {
            golbalPlacementGeometry.getOriginProperty().setValue(null, true);
            golbalPlacementGeometry.setTransformation(IDENT);
        }
        final Iterator<GEntity> iterator;
        // Children of an existing MultiGeometry are reused one per item only when there are
        // several items. Otherwise the whole existing geometry is offered to the first item and
        // then cleared, so later items build new geometry.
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
                // When the children run out, the container itself is offered once and then
                // dropped.
                existingEntity = golbalPlacementGeometry;
                golbalPlacementGeometry = null;
            }
            // An invalid reused entity is deleted, and the item builds fresh geometry.
            if (existingEntity != null && !existingEntity.isValid()) {
                existingEntity.delete();
                existingEntity = null;
            }
            MaterialInfo materialInfo = null;
            IFCREPRESENTATIONITEM repItem = representationItem;
            // For a CSG solid the material comes from the solid, while the geometry is built from
            // its tree root: a boolean result or a primitive.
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
                // Items that do not fit the expected type produce no geometry and are skipped.
                continue;
            }
            if (geomEntity.getImportedMaterialInfo() == null && materialInfo != null) {
                geomEntity.setImportedMaterialInfo(materialInfo);
            }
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
                    // For non-extrusion types the last matching item wins, and there is no union.
                    mainGeometry = geomEntity;
                }
            }
        }
        removeDuplicates(geometries);
        if (expectedType == Extrusion.class && geometries != null && geometries.size() > 1) {
            // By now golbalPlacementGeometry is null if it was handed to an item, and otherwise it
            // is the MultiGeometry whose children were reused.
            mainGeometry = createLazyUnion(entity, geometries, golbalPlacementGeometry);
        }
        return mainGeometry;
    }


    private Point[] chamferCorners(Point[] original, double size) {
        // With fewer than three points there is no interior corner, and the array is returned
        // unchanged.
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
                // A corner is cut only when both neighbouring segments are longer than size and
                // the direction turns by more than 45 degrees. For example, (0,0),(10,0),(10,10)
                // with size 1 turns by 90 degrees, so (10,0) becomes (9,0) and (10,1). The first
                // and last points are always kept.
                if (len1 > size && len2 > size) {
                    v1.scale(1 / len1);
                    v2.scale(1 / len2);
                    // If rounding pushes the dot product just past 1, acos gives NaN and the
                    // comparison is false, so the corner stays uncut.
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

    private GEntity createMappedItemsGeometry(Entity ctx, List<IFCREPRESENTATIONITEM> representationItems,
                                              GEntity golbalPlacementGeometry) {
        GEntity mainGeometry = null;
        final List<GEntity> geometries = new ArrayList<>();
        // GeometricSet mappings are kept only when every mapped item is one. If any mapped item is
        // another kind, they are skipped.
        final boolean onlyGeometricSets = allMappedItemsValid(representationItems);
        if (representationItems.size() > 1 && golbalPlacementGeometry instanceof MultiGeometry) {
            final MultiGeometry mgeom = (MultiGeometry) golbalPlacementGeometry;
            final Iterator<GEntity> iterator = mgeom.getGeometries().iterator();
            for (IFCREPRESENTATIONITEM representationItem : representationItems) {
                // Every item here must be an IFCMAPPEDITEM, or the cast throws.
                final IFCMAPPEDITEM mappedItem = (IFCMAPPEDITEM) representationItem;
                if (onlyGeometricSets || !isGeometricSetMapping(mappedItem)) {
                    // Each kept item reuses the next child of the MultiGeometry, and gets null
                    // once the children are used up.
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
                    // Without a MultiGeometry, every item is offered the same existing geometry.
                    final GEntity geomEntity = createMappedItemGeometry(ctx, mappedItem, golbalPlacementGeometry);
                    if (geomEntity != null) {
                        geometries.add(geomEntity);
                    }
                }
            }
        }
        removeDuplicates(geometries);
        // One geometry is returned as it is, several become a lazy union, and none gives null.
        if (geometries.size() == 1) {
            mainGeometry = geometries.get(0);
        } else if (geometries.size() > 1) {
            mainGeometry = createLazyUnion(ctx, geometries, golbalPlacementGeometry);
        }
        return mainGeometry;
    }

    private boolean allMappedItemsValid(final List<IFCREPRESENTATIONITEM> representationItems) {
        for (IFCREPRESENTATIONITEM ifcrepresentationitem : representationItems) {
            if (ifcrepresentationitem instanceof IFCMAPPEDITEM) {
                final IFCMAPPEDITEM mappedItem = (IFCMAPPEDITEM) ifcrepresentationitem;
                if (!isGeometricSetMapping(mappedItem)) {
                    return false;
                }
            }
        }
        // An empty list gives false, and items that are not mapped items do not affect the result.
        return !representationItems.isEmpty();
    }

    private boolean isGeometricSetMapping(final IFCMAPPEDITEM mappedItem) {
        final IFCREPRESENTATIONMAP representationMap = mappedItem.getMappingSource();
        // A mapped item without a mapping source is never treated as a GeometricSet mapping.
        if (representationMap != null) {
            return "GeometricSet".equals(
                    convertLabelToString(representationMap.getMappedRepresentation().getRepresentationType()));
        }
        return false;
    }

    private GEntity createMappedItemGeometry(final Entity ctx, final IFCMAPPEDITEM mappedItem,
                                             GEntity globalPlacementGeometry) {
        final IFCREPRESENTATIONMAP representationMap = mappedItem.getMappingSource();
        try {
            final Object mappedRepresentation = representationMap.getMappedRepresentation();
            if (!(mappedRepresentation instanceof IFCSHAPEREPRESENTATION)) {
                // Non-shape representations and 2D identifiers return the passed geometry
                // untouched.
                return globalPlacementGeometry;
            }
            final IFCSHAPEREPRESENTATION representation = (IFCSHAPEREPRESENTATION) mappedRepresentation;
            final String repIdentifier = convertLabelToString(representation.getRepresentationIdentifier());
            if (!is2DRepresentationIdentifier(repIdentifier)) {
                // The reused geometry is reset to identity so that an earlier placement is not
                // composed a second time.
                if (globalPlacementGeometry != null) {
                    globalPlacementGeometry.setTransformation(IDENT);
                }
                final GEntity geometry = createShapeRepresentationGeometry(ctx, representation, globalPlacementGeometry);
                // From here on the new geometry is returned, even if a later step throws.
                globalPlacementGeometry = geometry;
                if (geometry != null) {
                    final MaterialInfo materialInfo = getMaterialInfo(mappedItem);
                    if (materialInfo != null) {
                        geometry.setImportedMaterialInfo(materialInfo);
                    }
                    final TransformationMatrix mapTransformation = toTransformation(representationMap.getMappingOrigin());

                    final TransformationMatrix shapeTransform = geometry.getTransformation();
                    // A MappedGeometry with an identity transform takes its vertex placement from
                    // its source geometry instead.
                    TransformationMatrix vertexTransform = shapeTransform;
                    if (shapeTransform.isIdentity() && geometry instanceof MappedGeometry) {
                        vertexTransform = ((MappedGeometry) geometry).getSource().getTransformation();
                    }
                    // The mapping origin is combined into the vertex transform first, and that
                    // result is combined into the mapping target. The target then becomes the
                    // geometry's final transformation.
                    vertexTransform.mul(mapTransformation);

                    final TransformationMatrix targetTransformation = getCartesianTransformation(mappedItem.getMappingTarget());
                    targetTransformation.mul(vertexTransform);
                    geometry.setTransformation(targetTransformation);
                }
            }
        } catch (Exception e) {
            // A missing mapping source or mapped representation ends up here too, and the passed
            // geometry is returned.
            logger.error("Problem in importing the mappedItem on line {}", mappedItem.getReference(), e);
        }
        return globalPlacementGeometry;
    }

    private GEntity createShapeRepresentationGeometry(final Entity ctx, final IFCSHAPEREPRESENTATION rep,
                                                      final GEntity golbalPlacementGeometry) {
        GEntity geom = null;
        // A representation that already produced geometry for another entity is wrapped in a
        // MappedGeometry rather than built again, and the counter records the reuse.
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
                geom = createRepresentationGeometry(rep, (SEntity) ctx, geomType, golbalPlacementGeometry);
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
        // Decomposed products get no parametric geometry, and no similar ids are collected for
        // them.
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
                                // The product is cast to the class that matches its type object. A
                                // mismatch throws, which is caught below, logged, and gives null
                                // or the geometry of an earlier relation.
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
                                    // A missing dimension counts as 0.0 on this product but 1.0 on
                                    // the other one, so two products that both lack a height or
                                    // width are never grouped. The tolerance is 0.001 in model
                                    // length units, so heights 2.100 and 2.1005 match.
                                    if (Math.abs(lengthOrDefault(ifcDoor.getOverallHeight(), 0.0) - lengthOrDefault(ifcDoor1.getOverallHeight(), 1.0)) < 0.001
                                            && Math.abs(lengthOrDefault(ifcDoor.getOverallWidth(), 0.0) - lengthOrDefault(ifcDoor1.getOverallWidth(), 1.0)) < 0.001) {
                                        final String id = guidOf((IFCROOT) ifcDoor1);
                                        // The product itself is also in the related objects and is
                                        // left out by its GUID.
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
        final Set target = new TreeSet();
        // Any related entity found through SDecomposes counts as decomposition.
        sEntity.getRelated(SDecomposes.class, true, SEntity.class, 1, target);
        return !target.isEmpty();
    }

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
            final List<Point> ppts = new ArrayList<>();
            final IFCCOMPOSITECURVE compositeCurve = (IFCCOMPOSITECURVE) curve;
            final List<IFCSEGMENT> segments = compositeCurve.getSegments();
            // A plain curve segment has no sense of its own, so it keeps the sense of the previous
            // composite segment, starting with true.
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
                final Point[] curvePoints = getCurvePoints(baseCurve, segmentSameSense);
                if (curvePoints != null) {
                    final Point[] curvePoints1 = curvePoints;
                    // Segment points are concatenated as they come; shared joint points are not
                    // removed here.
                    Collections.addAll(ppts, curvePoints1);
                }
            }
            final Point[] curvePoints = ppts.toArray(new Point[ppts.size()]);

            // The joined points are filtered with tolerance 0.01. An empty composite gives an
            // empty array, not null.
            points = GeomUtils.filterPolyline(curvePoints, 0.01, false);
        } else if (curve instanceof IFCTRIMMEDCURVE) {
            final IFCTRIMMEDCURVE trimmedCurve = (IFCTRIMMEDCURVE) curve;
            final Point[] trimPoints = createTrimmedCurvePoints(trimmedCurve);
            // Trimming that cannot be resolved makes the whole curve null.
            if (trimPoints == null) {
                return null;
            } else {
                final boolean senseAgreement = trimmedCurve.getSenseAgreement().getBooleanValue();
                points = createCurvePoints(trimmedCurve.getBasisCurve(), trimPoints[0], trimPoints[1], senseAgreement, sameSense);
            }
        } else if (curve instanceof IFCCIRCLE) {
            final IFCCIRCLE circle = (IFCCIRCLE) curve;
            final double radius = toLength((Object) circle.getRadius());
            // Only the location of the position is used for circles and ellipses.
            final Point center = getCoordinateSystem2D(circle.getPosition()).getLocation();
            points = GeomUtils.getCirclePoints(center.x, center.y, radius);
        } else if (curve instanceof IFCELLIPSE) {
            final IFCELLIPSE ellipse = (IFCELLIPSE) curve;
            final double semiAxis1 = toLength((Object) ellipse.getSemiAxis1());
            final double semiAxis2 = toLength((Object) ellipse.getSemiAxis2());
            final Point center = getCoordinateSystem2D(ellipse.getPosition()).getLocation();
            points = GeomUtils.getEllipsePoints(center.x, center.y, semiAxis1, semiAxis2);
        } else if (curve instanceof IFCLINE) {
            final IFCLINE line = (IFCLINE) curve;
            final IFCCARTESIANPOINT linePnt = line.getPnt();
            final IFCVECTOR lineDir = line.getDir();
            double mag = lengthValue(lineDir.getMagnitude());
            // A zero magnitude is treated as 1. For example, point (1,2) with direction (1,0) and
            // no magnitude gives the segment (1,2) to (2,2).
            if (mag == 0.0) {
                mag = 1.0;
            }
            final Point p1 = getCartesianPoint(linePnt);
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
            // A null curve returns null without being logged as unsupported.
            if (curve != null) {
                geomUtils.logUnsupportedEntity(curve);
            }
            return null;
        }
        return points;
    }
}
