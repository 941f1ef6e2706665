/*
 * Turns a mouse position in the 3D view into a snapping target for dimensioning. getSnappingObject
 * picks an entity and looks for its nearest vertex and then its nearest edge in world space. Each
 * candidate is accepted only within 10 screen pixels of the cursor; otherwise the picked surface
 * is used. Footprint lines are tested separately, and the candidate nearer the camera wins. Entity
 * outlines and transformed annotation lines share one static cache that holds at most ten entries,
 * keyed by display name and id.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.annotation.Annotation;
import com.renlerex.sae.geometry.annotation.AnnotationLines;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingEdge;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingPlane;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingPoint;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class J3DUtils
{
	/**
	 * Holds both outline edges and annotation lines. Insertion order is what lets cacheOutlines
	 * evict the oldest entry, and a lookup hit does not move an entry.
	 */
	private static final LinkedHashMap<String, Point3d[]> outlineCache = new LinkedHashMap();
	/**
	 * Picking only ever returns SEntity instances that PdfUtils does not classify as PDF entities.
	 */
	private static final EntityFilterInterface pickFilter = new EntityFilterInterface() {
		private static final long serialVersionUID = 1L;
		
		public boolean accept(Entity entity)
		{
			return (entity instanceof SEntity) && (!PdfUtils.isPdfEntity(entity));
		}
	};
	/**
	 * Shared zero-length result for entities without an annotation, so callers' loops run zero
	 * times.
	 */
	private static final Point[] noPoints = new Point[0];
	
	/**
	 * Does a linear scan over every mesh vertex by squared distance and writes the closest into
	 * result. If the iterator yields nothing, result keeps the value it had on entry. The best
	 * squared distance is then handed to the annotation search, so an annotation vertex wins only
	 * if it is strictly closer.
	 */
	private static void findNearestVertex(SceneModel sceneModel, SEntity sEntity, Point3d pickedPoint, Point3d result)
	{
		double minDist2 = Double.MAX_VALUE;

		PointIterator vertexIterator = Java3dPlugin.getInstance().getSceneModel().getPointIterator(sEntity);

		Point3d p = new Point3d();
		while (vertexIterator.hasNext())
		{
			vertexIterator.next(p);
			double dist2 = pickedPoint.distanceSquared(p);
			if (dist2 < minDist2)
			{
				minDist2 = dist2;
				result.set(p);
			}
		}
		if (sceneModel.getAnnotationConfig().showLines()) {
			findNearestAnnotationVertex(sEntity, pickedPoint, result, minDist2);
		}
	}
	
	/**
	 * On a cache miss, edges are built from the scene model's triangle iterator by ComponentEdges.
	 * The returned array is read elsewhere as consecutive endpoint pairs.
	 */
	public static Point3d[] getOutlines(SEntity sEntity)
	{
		// Two entities with the same display name and id share one cache entry.
		String key = sEntity.getDisplayName() + "." + sEntity.getId();
		
		Point3d[] outlines = outlineCache.get(key);
		if (outlines == null)
		{
			TriangleIterator iterator = Java3dPlugin.getInstance().getSceneModel().getTriangleIterator(sEntity);
			outlines = ComponentEdges.findEdgeCoordinates(iterator);

			cacheOutlines(key, outlines);
		}
		
		return outlines;
	}

	/**
	 * Returns its argument so a caller can store and return in a single statement, as
	 * getAnnotationLines does.
	 */
	private static Point3d[] cacheOutlines(String key, Point3d[] outlines)
	{
		outlineCache.put(key, outlines);
		// Evict the oldest entry once more than ten are cached
		if (outlineCache.size() > 10) {
			outlineCache.remove(outlineCache.keySet().iterator().next());
		}
		return outlines;
	}
	
	/**
	 * Reads the outline array as segments (i, i+1) and so expects an even number of points. The
	 * outputs are written only when a segment beats the current best. Annotation edges then
	 * compete against that best squared distance.
	 */
	private static void findNearestEdge(SceneModel sceneModel, SEntity sEntity, Point3d pickedPoint, Point3d nearestPointOnEdge, Point3d p1, Point3d p2)
	{
		Point3d[] edgeCoords = getOutlines(sEntity);
		
		double minDist2 = Double.MAX_VALUE;


		if ((edgeCoords != null) && (edgeCoords.length > 1))
		{
			Point3d nearest = new Point3d();
			for (int i = 0; i < edgeCoords.length; i += 2)
			{
				Point3d a = edgeCoords[i];
				Point3d b = edgeCoords[(i + 1)];
				
				double dist2 = GeomUtils.pointSegmentDistanceSqr(pickedPoint, a, b, nearest);
				if (dist2 < minDist2)
				{
					minDist2 = dist2;
					p1.set(a);
					p2.set(b);
					nearestPointOnEdge.set(nearest);
				}
			}
		}
		if (sceneModel.getAnnotationConfig().showLines()) {
			findNearestAnnotationEdge(sEntity, pickedPoint, nearestPointOnEdge, p1, p2, minDist2);
		}
	}
	
	/**
	 * Tries targets in order of preference: vertex, edge midpoint, whole edge, then plane.
	 * Example: the nearest vertex projects 12 px from the cursor, so it is rejected. The nearest
	 * edge point projects 4 px away, but the edge midpoint is 30 px away, so the result is a
	 * SnappingEdge. Returns null when no entity is picked and no footprint line is hit.
	 */
	public static SnappingObject getSnappingObject(MouseEvent event, ThreeDView view)
	{
		int x = event.getX();
		int y = event.getY();
		SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
		Camera camera = Java3dPlugin.getInstance().getCamera();
		
		SnappingObject nearestObject = null;
		{
			Object pickedObject = sceneModel.getPickedComponent(x, y, pickFilter);
			if ((pickedObject instanceof SEntity)) {
				SEntity sEntity = (SEntity)pickedObject;
				Point3d pickedPoint = new Point3d();
				Vector3d pickedNormal = new Vector3d();
				
				getPickedPoint(view, event, pickedPoint, pickedNormal);
				
				Vector3d viewDir = new Vector3d();
				camera.getDirection(viewDir);
				// A normal with a positive dot product against the view direction points away from
				// the camera. Negating it makes the snap normal face the viewer.
				if (pickedNormal.dot(viewDir) > 0.0D) {
					pickedNormal.negate();
				}
				Point3d vertexPoint = new Point3d();
				findNearestVertex(sceneModel, sEntity, pickedPoint, vertexPoint);
				
				java.awt.Point screenCoord = camera.convertScreenCoordinates(vertexPoint);
				if (screenCoord.distance(x, y) < 10.0D) {
					nearestObject = new SnappingPoint(pickedPoint, pickedNormal, sEntity, vertexPoint);
				}
				// vertexPoint is reused here as the output for the nearest point on the edge.
				if (nearestObject == null)
				{
					Point3d edgePoint1 = new Point3d();
					Point3d edgePoint2 = new Point3d();
					findNearestEdge(sceneModel, sEntity, pickedPoint, vertexPoint, edgePoint1, edgePoint2);
					
					screenCoord = camera.convertScreenCoordinates(vertexPoint);
					if (screenCoord.distance(x, y) < 10.0D)
					{
						Point3d edgeCenter = new Point3d();
						edgeCenter.interpolate(edgePoint1, edgePoint2, 0.5D);
						screenCoord = camera.convertScreenCoordinates(edgeCenter);
						if (screenCoord.distance(x, y) < 10.0D) {
							nearestObject = new SnappingPoint(pickedPoint, pickedNormal, sEntity, edgeCenter);
						} else {
							nearestObject = new SnappingEdge(pickedPoint, pickedNormal, sEntity, edgePoint1, edgePoint2);
						}
					}
				}
				if (nearestObject == null) {
					nearestObject = new SnappingPlane(pickedPoint, pickedNormal, sEntity);
				}
			}
			// Footprint snaps carry a null entity and use the camera direction as their normal.
			// Endpoints are checked before the whole line.
			SnappingObject fpObject = null;
			if (sceneModel.getFootPrintNode().isVisible())
			{
				Point3d fpPoint1 = new Point3d();
				Point3d fpPoint2 = new Point3d();
				Point3d tempPickedPoint = new Point3d();
				if (sceneModel.getPickedLine(x, y, tempPickedPoint, fpPoint1, fpPoint2))
				{
					Vector3d fpNormal = new Vector3d();
					Java3dPlugin.getInstance().getCamera().getDirection(fpNormal);
					
					java.awt.Point screenCoord1 = camera.convertScreenCoordinates(fpPoint1);
					if (screenCoord1.distance(x, y) < 10.0D)
					{
						fpObject = new SnappingPoint(tempPickedPoint, fpNormal, null, fpPoint1);
					}
					else
					{
						java.awt.Point screenCoord2 = camera.convertScreenCoordinates(fpPoint2);
						if (screenCoord2.distance(x, y) < 10.0D) {
							fpObject = new SnappingPoint(tempPickedPoint, fpNormal, null, fpPoint2);
						} else {
							fpObject = new SnappingEdge(tempPickedPoint, fpNormal, null, fpPoint1, fpPoint2);
						}
					}
				}
			}
			// When both candidates have a point, the one nearer the camera position is chosen by
			// squared distance, and a tie keeps the entity snap. If the entity candidate is
			// missing or has no point, any footprint candidate replaces it.
			if ((fpObject != null) && (fpObject.getPoint() != null) && (nearestObject != null) && (nearestObject.getPoint() != null))
			{
				Point3d cameraPos = new Point3d();
				camera.getPosition(cameraPos);
				if (cameraPos.distanceSquared(fpObject.getPoint()) < cameraPos.distanceSquared(nearestObject.getPoint())) {
					nearestObject = fpObject;
				}
			}
			else if (fpObject != null) {
				nearestObject = fpObject;
			}
		}
		if (nearestObject != null) {
			nearestObject.setMouseEvent(event);
		}
		return nearestObject;
	}
	
	public static boolean getPickedPoint(ThreeDView view, MouseEvent event, Point3d pickedPoint, Vector3d pickedNormal)
	{
		return getPickedPoint(view, event.getX(), event.getY(), pickedPoint, pickedNormal);
	}
	
	/**
	 * The line-pick fallback runs only when the caller passes a null normal. A picked line yields
	 * no normal, so the fallback is skipped when one is requested.
	 */
	public static boolean getPickedPoint(ThreeDView view, int x, int y, Point3d pickedPoint, Vector3d pickedNormal)
	{
		boolean ok = Java3dPlugin.getInstance().getSceneModel().getPickIntersection(x, y, pickedPoint, pickedNormal);
		if ((!ok) && (pickedNormal == null)) {
			ok = Java3dPlugin.getInstance().getSceneModel().getPickedLine(x, y, pickedPoint, null, null);
		}
		return ok;
	}

	/**
	 * minDist2 is a by-value copy. The mesh-vertex winner is replaced only by an annotation vertex
	 * that is strictly closer.
	 */
	private static void findNearestAnnotationVertex(SEntity sEntity, Point3d pickedPoint, Point3d result, double minDist2)
	{
		if (sEntity.getAnnotation() == null) {
			return;
		}
		Point3d[] p = getAnnotationLines(sEntity);
		for (Point3d point : p)
		{
			double dist2 = pickedPoint.distanceSquared(point);
			if (dist2 < minDist2)
			{
				minDist2 = dist2;
				result.set(point);
			}
		}
	}

	/**
	 * Same pairwise segment scan as findNearestEdge, applied to the annotation lines. The outputs
	 * change only for a segment strictly closer than minDist2.
	 */
	private static void findNearestAnnotationEdge(SEntity sEntity, Point3d pickedPoint, Point3d nearestPointOnEdge, Point3d p1, Point3d p2, double minDist2)
	{
		if (sEntity.getAnnotation() == null) {
			return;
		}
		Point3d[] p = getAnnotationLines(sEntity);
		if (p.length < 2) {
			return;
		}
		Point3d nearest = new Point3d();
		for (int i = 0; i < p.length; i += 2)
		{
			Point3d a = p[i];
			Point3d b = p[(i + 1)];
			
			double dist2 = GeomUtils.pointSegmentDistanceSqr(pickedPoint, a, b, nearest);
			if (dist2 < minDist2)
			{
				minDist2 = dist2;
				p1.set(a);
				p2.set(b);
				nearestPointOnEdge.set(nearest);
			}
		}
	}
	
	/**
	 * The cache key adds the annotation's hashCode, so an annotation with a different hash gets
	 * its own entry. An empty result is still cached as a non-null array, so later calls hit the
	 * cache.
	 */
	public static Point3d[] getAnnotationLines(SEntity sEntity)
	{
		Annotation annotation = sEntity.getAnnotation();
		if (annotation == null) {
			return noPoints;
		}
		String key = sEntity.getDisplayName() + "." + sEntity.getId() + ".annotation." + annotation.hashCode();
		
		Point3d[] outlines = outlineCache.get(key);
		if (outlines != null) {
			return outlines;
		}
		// Line vertices are mapped by the entity's global transformation multiplied by the inverse
		// of its geometry's own transformation, when each of them is present.
		TransformationMatrix tm = sEntity.getGlobalTransformation();
		if (tm != null)
		{
			tm = new TransformationMatrix(tm);
		}
		else
		{
			tm = new TransformationMatrix();
		}
		GEntity geomEntity = sEntity.getGeometry();
		if (geomEntity != null)
		{
			TransformationMatrix entityTm = geomEntity.getTransformation();
			if (entityTm != null)
			{
				entityTm = new TransformationMatrix(entityTm);
				entityTm.invert();
				tm.mul(entityTm);
			}
		}
		List<Point3d> vertices = new ArrayList();
		for (AnnotationLines lines : annotation.getLines())
		{
			float[] coords = lines.getVertices();
			// Each line segment needs six floats, two xyz points. Arrays that are null, empty or
			// not a multiple of six are skipped. Example: 12 floats give two segments and four
			// points.
			if ((coords != null) && (coords.length > 0) && (coords.length % 6 == 0)) {
				for (int i = 0; i < coords.length;)
				{
					Point3d a = new Point3d(coords[(i++)], coords[(i++)], coords[(i++)]);
					Point3d b = new Point3d(coords[(i++)], coords[(i++)], coords[(i++)]);
					tm.transform(a);
					tm.transform(b);
					
					vertices.add(a);
					vertices.add(b);
				}
			}
		}
		return cacheOutlines(key, vertices.toArray(new Point3d[0]));
	}
}
