/*
 * Builds model objects from V3D reader callbacks: meshes become boundary representations cached by
 * mesh id, entity instances receive coordinate systems and geometry, and grids become SGrid
 * objects added to the model. Meshes must be reported before the instances that use them, because
 * lookups happen at once and unknown ids are only warned about or skipped. A single-geometry
 * instance first gets a MappedGeometry that shares the cached mesh, and each such use is tallied
 * in meshGroups. done() must come last: it bakes meshes used by exactly one entity into that
 * entity and drops the wrapper.
 */
package com.renlerex.v3d;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGridAxis;
import com.renlerex.sae.renlerex.construction.SModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;

import javax.vecmath.Color4f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import org.eclipse.collections.api.factory.primitive.FloatLists;
import org.eclipse.collections.api.factory.primitive.IntLists;
import org.eclipse.collections.api.factory.primitive.IntSets;
import org.eclipse.collections.api.set.primitive.MutableIntSet;
import org.eclipse.collections.impl.map.mutable.primitive.IntObjectHashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class V3dToSModelGeometryFactory implements V3dGeometryFactory
{

    private static final Logger logger = LoggerFactory.getLogger(V3dToSModelGeometryFactory.class);

    /**
     * Cached mesh geometry keyed by mesh id; a repeated id replaces the earlier entry.
     */
    private final IntObjectHashMap<BoundaryRepresentation> representations = new IntObjectHashMap<>();
    /**
     * Entities resolved so far, keyed by entity instance id, read back when baking.
     */
    private final IntObjectHashMap<SEntity> entities = new IntObjectHashMap<>();
    /**
     * For each mesh id, the set of entity ids whose single geometry referenced it; being a set,
     * one entity counts once per mesh.
     */
    private final IntObjectHashMap<MutableIntSet> meshGroups = new IntObjectHashMap<>();
    private final IntFunction<SEntity> entityResolver;
    private final GeometryCacheProxy geometryCache;
    private final SModel model;

    public V3dToSModelGeometryFactory(SModel model, IntFunction<SEntity> entityResolver, GeometryCacheProxy geometryCache)
    {
        this.entityResolver = entityResolver;
        this.geometryCache = geometryCache;
        this.model = model;
    }

    @Override
    public void handleHeader(int version, int offset)
    {
        logger.info("Header: version={}, offset={}", version, offset);
    }

    @Override
    public void handleWorldCenter(Point3d worldCenter)
    {
        logger.info("World center: {}", worldCenter);
    }

    @Override
    public void handleProjectPoints(Point3d projectBasePoint, Point3d surveyPoint)
    {
        logger.info("Project points: projectBasePoint={}, surveyPoint={}", projectBasePoint,
            surveyPoint);
    }

    @Override
    public void handleMesh(V3dMesh mesh)
    {
        // Point indices select vertices, so a vertex used by several points is copied once per
        // point into the flat array.
        BoundaryRepresentation br = new BoundaryRepresentation(geometryCache);

        Point3f[] points = new Point3f[mesh.points().size()];
        for (int i = 0; i < mesh.points().size(); i++)
        {
            points[i] = new Point3f(mesh.vertices().get(mesh.points().get(i)));
            // Points are scaled in float precision with the same M_TO_MM coefficient applied to
            // translations and grid ends.
            points[i].scale((float)Converter.M_TO_MM.getCoefficient());
        }

        // Each strip is declared as one contour, so three strips give contours {1, 1, 1}.
        int[] contours = new int[mesh.strips().size()];
        Arrays.fill(contours, 1);

        br.setPolygons(points, mesh.strips().toArray(), contours);

        representations.put(mesh.id(), br);
    }

    @Override
    public void handleEntityInstance(V3dEntityInstance entityInstance)
    {
        // The resolver's result is used without a null check, so it must supply an entity for
        // every instance id.
        SEntity entity = entityResolver.apply(entityInstance.id());
        entities.put(entityInstance.id(), entity);
        // The coordinate system is set before geometry is attached because linkEntity reads it
        // into the geometry's origin.
        entity.setCoordinateSystem(toTransformation(entityInstance.transformationMatrix()));

        if (entityInstance.geometries().isEmpty())
        {
            logger.warn("Entity instance {} has no geometries", entityInstance.id());
        }
        else if (entityInstance.geometries().size() == 1)
        {
            // Handle single geometry instance: We can reuse the existing boundary representation
            V3dGeometry geomInstance = entityInstance.geometries().get(0);
            addSingleGeometry(entityInstance.id(), geomInstance, entity);
        }
        else
        {
            // Merged geometries get a new representation owned by the entity, so they are never
            // tallied in meshGroups or baked.
            addMergedGeometries(entityInstance.geometries(), entity);
        }
    }

    @Override
    public void handleGrid(V3dGrid grid)
    {
        ArrayList<SGridAxis> uAxes = new ArrayList<>();
        ArrayList<SGridAxis> vAxes = new ArrayList<>();
        ArrayList<SGridAxis> wAxes = new ArrayList<>();
        SGrid sgrid = new SGrid();
        for (GridAxis axis : grid.gridAxes())
        {
            Point3d start = new Point3d(axis.start());
            start.scale(Converter.M_TO_MM.getCoefficient());
            Point3d end = new Point3d(axis.end());
            end.scale(Converter.M_TO_MM.getCoefficient());
            Point[] polyLine = new Point[] {new Point(start), new Point(end)};
            SGridAxis sgridAxis = new SGridAxis();
            sgridAxis.getCurveProperty().setValue(polyLine);

            // The switch covers all three directions, sorting each two-point axis into the U, V or
            // W list.
            switch (axis.direction())
            {
                case U -> uAxes.add(sgridAxis);
                case V -> vAxes.add(sgridAxis);
                case W -> wAxes.add(sgridAxis);
            }
        }
        sgrid.setuAxes(uAxes);
        sgrid.setvAxes(vAxes);
        sgrid.setwAxes(wAxes);

        // The grid joins the model before its coordinate system is created and given the grid
        // transform.
        model.add(sgrid);
        CoordinateSystem coordinateSystem = new CoordinateSystem(sgrid);
        TransformationMatrix matrix = toTransformation(grid.transformationMatrix());
        coordinateSystem.setTransformation(matrix);
    }

    @Override
    public void done()
    {
        // Baking waits until here because only after every instance is reported is it known which
        // meshes have one user.
        flushMeshGroups();
    }

    private void addSingleGeometry(int entityId, V3dGeometry geomInstance, SEntity entity)
    {
        BoundaryRepresentation br = representations.get(geomInstance.meshId());

        // The use is recorded before the null check, so an unknown mesh still forms a group;
        // baking then returns early unless the entity holds a MappedGeometry.
        meshGroups.getIfAbsentPut(geomInstance.meshId(), IntSets.mutable::empty).add(entityId);
        if (br == null)
        {
            logger.warn("Entity instance {} references unknown mesh {}", entityId,
                geomInstance.meshId());
            return;
        }

        // Local transform and color go on the wrapper, leaving the shared cached mesh untouched
        // until baking.
        MappedGeometry mappedGeom = new MappedGeometry(entity, br, geometryCache);
        geomInstance.localTransform().ifPresent(trfm -> mappedGeom.setTransformation(toTransformation(trfm)));
        geomInstance.color().ifPresent(color -> applyColor(mappedGeom, color));

        linkEntity(entity, mappedGeom);
    }

    private static void linkEntity(SEntity entity, GEntity geometry)
    {
        entity.setGeometry(geometry);
        geometry.getOriginProperty().setValue(entity.getCoordinateSystem(), true);
    }

    private TransformationMatrix toTransformation(Matrix4d matrix)
    {
        // Copies the whole matrix, then replaces only its translation with a scaled copy; for
        // coefficient c, a translation (2, 0, 0.5) becomes (2c, 0, 0.5c) while rotation terms
        // stay.
        var m = new TransformationMatrix();
        m.set(matrix);

        var translation = new Vector3d();
        m.get(translation);
        translation.scale(Converter.M_TO_MM.getCoefficient());
        m.setTranslation(translation);

        return m;
    }

    private static void applyColor(GEntity geometry, Color4f color)
    {
        MaterialInfo materialInfo = toMaterialInfo(color);
        geometry.setImportedMaterialInfo(materialInfo);
        geometry.getMaterialProperty().setValue(materialInfo);
    }

    private static MaterialInfo toMaterialInfo(Color4f color)
    {
        // Alpha is stored inverted as transparency: alpha 0.25 gives 0.75, an opaque alpha 1 gives
        // 0.
        return new MaterialInfo(color.getX(), color.getY(), color.getZ(), 1 - color.getW(), 0);
    }

    private void addMergedGeometries(List<V3dGeometry> geometries, SEntity entity)
    {
        // Flat buffers filled in geometry order: positions as x,y,z triples, colors as RGBA
        // quadruples, plus strips and contours.
        var vertices = FloatLists.mutable.empty();
        var colors = FloatLists.mutable.empty();
        var strips = IntLists.mutable.empty();
        var contours = IntLists.mutable.empty();

        for (V3dGeometry geometry : geometries)
        {
            BoundaryRepresentation br = representations.get(geometry.meshId());
            if (br == null)
            {
                // Unknown meshes are skipped silently here but still take part in the material
                // choice below.
                continue;
            }

            // Copy the point data so that the transformation below does not modify the mesh's
            // own buffer.
            var points = new float[br.getPoints().length];
            System.arraycopy(br.getPoints(), 0, points, 0, points.length);

            // Transform the overall geometry into the SEntity coordinate system
            geometry.localTransform().ifPresent(trfm ->
            {
                transformBuffer(points, toTransformation(trfm));
            });

            vertices.addAll(points);
            strips.addAll(br.getStrips());
            contours.addAll(br.getContours());
            // Every vertex gets a color so the color buffer stays aligned with positions,
            // uncolored geometries falling back to opaque grey 0.8; 12 position floats mean 4
            // vertices and 16 color floats.
            geometry.color()
                    .map(color -> colorBuffer(color, points.length / 3))
                    .or(() -> Optional.of(colorBuffer(new Color4f(0.8f, 0.8f, 0.8f, 1), points.length / 3)))
                    .ifPresent(colors::addAll);
        }

        BoundaryRepresentation br = new BoundaryRepresentation(entity, geometryCache);
        br.setPolygons(vertices.toArray(),
            strips.toArray(),
            contours.toArray());

        // Apply material of the component with highest transparency, or the default material if no color is specified
        var materialInfo = geometries.stream()
            .min(Comparator.comparing(m -> m.color().map(Color4f::getW).orElse(1f)))
            .flatMap(V3dGeometry::color)
            .map(V3dToSModelGeometryFactory::toMaterialInfo)
            .orElse(MaterialInfo.DEFAULT_MATERIAL);

        // The lowest alpha wins, a missing color counting as 1: alphas 0.6 and 0.3 choose the 0.3
        // color, and a colorless winner yields DEFAULT_MATERIAL.
        br.setImportedMaterialInfo(materialInfo);
        br.getMaterialProperty().setValue(materialInfo);
        br.setColors(colors.toArray());

        // The merged representation goes into the entity's parent model, which must be an SModel
        // for the cast, rather than this factory's model.
        SModel model = (SModel) entity.getParentModel();
        model.add(br);

        linkEntity(entity, br);
    }

    /**
     * Create a vertex color buffer in the same logical layout as the position buffers.
     * The function does _not_ make any assumption on uniqueness of the vertex positions.
     * If there are duplicate vertices in the geometry,
     * this will lead to a duplication of the RGBA layout, too.
     *
     * @param color  RGBA color
     * @param length number of vertices in the related mesh.
     * @return a color buffer with 4 floats per vertex (RGBA).
     */
    private float[] colorBuffer(Color4f color, int length)
    {
        // Vertex i occupies indices 4i to 4i+3, so 2 vertices give an 8-float buffer.
        var result = new float[length * 4];
        for (int i = 0; i < length; ++i)
        {
            result[i * 4] = color.getX();
            result[i * 4 + 1] = color.getY();
            result[i * 4 + 2] = color.getZ();
            result[i * 4 + 3] = color.getW();
        }
        return result;
    }

    private void transformBuffer(float[] vertices, TransformationMatrix matrix)
    {
        // Rewrites the x,y,z triples in place, which is why callers copy a buffer they must keep
        // intact.
        matrix.transformXYZBuffer(vertices);
    }

    private void flushMeshGroups()
    {
        // Meshes used by a single entity only are baked directly into that entity's geometry,
        // replacing the temporary mapped geometry.
        meshGroups.forEachKeyValue((meshId, entities) ->
            {
                // Meshes with two or more users stay shared behind their MappedGeometry wrappers.
                if (entities.size() == 1)
                {
                    // Single usage of the mesh
                    entities.forEach(this::bakeEntity);
                }
            }
        );
    }

    private void bakeEntity(int entityId)
    {
        Color4f color = new Color4f();

        SEntity entity = entities.get(entityId);
        // Returns unchanged when the entity is unknown or its geometry is not a MappedGeometry.
        if (entity == null || !(entity.getGeometry() instanceof MappedGeometry geom))
        {
            return;
        }

        GEntity source = geom.getSource();
        // The wrapper's material is copied only when the source has none of its own.
        if (source.getImportedMaterialInfo() == null)
        {
            source.setImportedMaterialInfo(geom.getImportedMaterialInfo());
            source.getMaterialProperty().setValue(geom.getMaterialProperty().getValue());
        }
        if (source instanceof BoundaryRepresentation sourceBr)
        {
            // The local transform is written into the source's own points in place, relying on
            // this mesh having a single user.
            transformBuffer(sourceBr.getPoints(), geom.getTransformation());

            MaterialInfo materialInfo = geom.getImportedMaterialInfo();
            if (materialInfo != null)
            {
                // Transparency is turned back into alpha, so 0.75 restores alpha 0.25 in the
                // per-vertex colors.
                color.set(materialInfo.red, materialInfo.green, materialInfo.blue, 1 - materialInfo.transparency);
                sourceBr.setColors(colorBuffer(color, sourceBr.getPoints().length / 3));
            }
        }

        // Get rid of the MappedGeometry
        geom.delete();
        // Relinking rebinds the baked source's origin to the entity's coordinate system.
        linkEntity(entity, source);
    }
}
