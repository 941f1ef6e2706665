package com.renlerex.sae.geometry;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Color3f;

/**
 * Algorithms for calculating layered volumes of a collection of SEntities.
 * The algorithmic volume is implemented as a set of 2D areas along the z-axis.
 * <p>
 * If two (or more) entities are overlapping in the XY-projection within a layer,
 * the volume is not counted twice.
 */
@ExtensionInterface
public class VolumeCalculator
{
    /**
     * Read once when the class loads. Boolean.getBoolean is true only for the value "true" in any
     * letter case, so setting the property later has no effect.
     */
    private static final boolean disableModelVolumeCalculation = Boolean.getBoolean("disable-model-volume-calculation");


    /**
     * Calculate the volume of the given collection of entities as an algorithmic layered volume.
     *
     * Setting the parameters:
     * <ul>
     * <li> The layerHeight setting sets the preferred layer height along the z-direction. If the total height of
     * the object is large, there is a maximum number of layers, which may cause the layers to be higher.
     * <li> The cleanTolerance setting is used when cleaning the areas.
     * <li> The margin parameter expands the area of each entity by half of the margin; the layer areas are
     * shrunk by the same amount afterwards.
     * <li> The polygonTolerance is used to remove small polygons from the layer areas.
     * </ul>
     *
     * @param entities input entities.
     * @param parameters see discussion above.
     *
     * @return the volume, or 0 if the calculation is disabled by the system property
     * {@code disable-model-volume-calculation}.
     */
    public static double calculateLayeredVolume(Collection<SEntity> entities, Parameters parameters)
    {
        // Returns before building any areas or touching the progress status.
        if (disableModelVolumeCalculation)
        {
            return 0.0;
        }

        double sum = 0.0;
        // Each layer is the union of the entity areas within its z range, so overlapping entities
        // add their shared area once per layer.
        for (BoundedArea boundedArea : computeBoundedAreas(entities, parameters))
        {
            sum += boundedArea.volume();
        }
        return sum;
    }


    /**
     * Produces visualization entities that represent the layers that are used in the volume calculation.
     *
     * @param entities input entities, they are considered as-is.
     * @param parameters see {@link #calculateLayeredVolume}.
     * @param polygonColor the main color for visualization polygons.
     * @param polygonTransparency transparency value in range [0,1] for the polygon color.
     * @param polygonBorderSize border sized for polygons.
     *
     * @return the visualization entities of the layers.
     */
    public static Collection<VisualizationEntity> createLayeredVolumeVisualization(Collection<SEntity> entities,
        Parameters parameters, Color3f polygonColor, float polygonTransparency, float polygonBorderSize)
    {
        ArrayList<VisualizationEntity> entitiesToVisualization = new ArrayList<>();
        // Layers are computed afresh here; nothing is shared with calculateLayeredVolume.
        for (BoundedArea layerArea : computeBoundedAreas(entities, parameters))
        {
            layerArea.addVisualization(entitiesToVisualization, polygonColor, polygonTransparency, polygonBorderSize);
        }
        return entitiesToVisualization;
    }


    /*===========================*
     * Implementation details.   *
     *===========================*/

    /**
     * Input parameters for the calculations. See {@link #calculateLayeredVolume}.
     */
    public static final class Parameters
    {
        private final int maxLayers;
        private final double cleanTolerance;
        private final double margin;
        private final double polygonTolerance;
        private final double layerHeight;

        /**
         * Construct a new parameters object. See {@link #calculateLayeredVolume} for parameter descriptions.
         *
         * @param maxLayers Maximum number of layers, may not be exceeded.
         */
        public Parameters(final int maxLayers, final double layerHeight, final double cleanTolerance,
                          final double margin, final double polygonTolerance)
        {
            this.maxLayers = maxLayers;
            this.layerHeight = layerHeight;
            this.cleanTolerance = cleanTolerance;
            this.margin = margin;
            this.polygonTolerance = polygonTolerance;
        }
    }

    /**
     * Simple set of coordinates with helper functions for area calculations.
     *
     * @see Parameters
     */
    public static final class BoundedArea
        implements Comparable<BoundedArea>
    {
        private ImmutableArea cachedArea = null;

        // bounding area, for culling
        private final Point minCorner = new Point();
        private final Point maxCorner = new Point();

        // where the area is computed from, never changed
        private final SEntity entity;
        private final double expansion;
        private final double diagonalLengthSquared;

        /**
         * Creates a layer area.
         * @param polygons layer area to copy.
         * @param z0 lowest z value for the layer.
         * @param z1 highest z value for the layer.
         */
        BoundedArea(Area polygons, final double z0, final double z1)
        {
            // A layer built from a finished area. Only the z values of the corners matter, and
            // with no entity and no expansion getArea returns the given area directly.
            this.entity = null;
            this.expansion = 0.0;
            this.cachedArea = new ImmutableArea(polygons);
            minCorner.set(0.0, 0.0, z0);
            maxCorner.set(0.0, 0.0, z1);
            this.diagonalLengthSquared = 0.0;
        }

        /**
         * @param expansion spike height outside of the area, see {@link LayoutPlugin#resizeArea}.
         */
        @SuppressFBWarnings("EI_EXPOSE_REP2")
        public BoundedArea(final SEntity e, final double expansion)
        {
            this.entity = e;
            this.expansion = expansion;
            this.cachedArea = null;
            // The corners come from the entity's scene bounds. Their squared diagonal sets the
            // sort order in compareTo.
            SceneModelProxy.get(e).getBounds(e, minCorner, maxCorner);
            this.diagonalLengthSquared = GeomUtils2D.lengthSquared(maxCorner, minCorner);
        }

        ImmutableArea getArea()
        {
            if (cachedArea == null)
            {
                // With an expansion, the area is copied before resizing so the area held by
                // LayoutPlugin is not altered. Without one, it is used as is.
                if (expansion != 0.0)
                {
                    final Area tmp = LayoutPlugin.getAreaCopy(entity);
                    LayoutPlugin.resizeArea(tmp, expansion);
                    cachedArea = new ImmutableArea(tmp);
                }
                else
                {
                    cachedArea = LayoutPlugin.getArea(entity);
                }
            }
            return cachedArea;
        }

        /**
         * @return true if loc is null, or if the box of loc contains both the min and max corners
         * of this bounded area.
         */
        boolean overlapsModelLocation(final ModelLocation loc)
        {
            if (loc != null)
            {
                // Both corners must lie in the box, so an entity that extends past the model
                // location is left out. A null location accepts every entity.
                return loc.getBox().intersect(minCorner) && loc.getBox().intersect(maxCorner);
            }
            return true;
        }

        /**
         * Adds visualization, including areas that show the layers and layer borders.
         */
        void addVisualization(final ArrayList<VisualizationEntity> entities, final Color3f polygonColor,
                              final float polygonTransparency, final float polygonBorderSize)
        {
            ArrayList<Point[]> outerLoops = new ArrayList<>();
            ArrayList<Point[]> innerHoles = new ArrayList<>();
            AreaUtils.areaToPolygons(getArea(), outerLoops, innerHoles);

            for (Point[] contours : outerLoops)
            {
                // Extrudes each outline from the bottom to the top of the layer.
                Point[] offset = new Point[]{new Point(0.0, 0.0, minCorner.z), new Point(0.0, 0.0, maxCorner.z)};
                GeometryArray roundedPolygon =
                    GeometryFactory.createExtrusionGeometry(contours, innerHoles, offset);
                PolygonBrep roundedBrep = new PolygonBrep(roundedPolygon, null);
                entities.add(new BrepEntity(roundedBrep, polygonColor, polygonTransparency, 1.0f));

                if (polygonBorderSize > 0.0f)
                {
                    // Six points per outline vertex give three segments: the vertical edge at p0,
                    // and the bottom and top edges from p0 to p1. The modulo closes the loop, so a
                    // square outline yields 24 points, or 12 segments.
                    Point[] lines = new Point[contours.length * 6];
                    for (int i = 0, j = 0; i < contours.length; i++)
                    {
                        Point p0 = contours[i];
                        Point p1 = contours[(i + 1) % contours.length];
                        lines[j++] = new Point(p0.x, p0.y, minCorner.z);
                        lines[j++] = new Point(p0.x, p0.y, maxCorner.z);
                        lines[j++] = new Point(p0.x, p0.y, minCorner.z);
                        lines[j++] = new Point(p1.x, p1.y, minCorner.z);
                        lines[j++] = new Point(p0.x, p0.y, maxCorner.z);
                        lines[j++] = new Point(p1.x, p1.y, maxCorner.z);
                    }
                    entities.add(new LineArrayEntity(lines, polygonColor, polygonTransparency, polygonBorderSize));
                }
            }
        }

        double height()
        {
            return maxCorner.z - minCorner.z;
        }

        boolean overlapsZRange(final double z0, final double z1)
        {
            // Ranges that only touch count as overlapping, so an entity whose top equals a layer's
            // bottom is a candidate for both layers.
            return !(maxCorner.z < z0) && !(minCorner.z > z1);
        }

        public boolean isContainedIn(final Area area)
        {
            if (area.isEmpty())
            {
                return false;
            }
            // The rectangle is the XY bounds grown by the expansion on every side, matching the
            // resized area. For example, x from 0 to 4 with expansion 0.5 tests x from -0.5 with
            // width 5. If the accumulator already covers it, the entity cannot add anything to the
            // union.
            return area.contains(minCorner.x - expansion, minCorner.y - expansion,
                                 maxCorner.x - minCorner.x + expansion + expansion,
                                 maxCorner.y - minCorner.y + expansion + expansion);
        }

        /**
         * @return the area multiplied by the height, scaled by 0.001.
         */
        double volume()
        {
            // For a layer, the height is z1 - z0 as given to its constructor.
            return LayoutPlugin.getArea(getArea()) * height() * 0.001;
        }

        /**
         * Static helper for building areas in a batch: adds the areas that are not already
         * contained in the accumulator to it.
         *
         * @param in accumulator for the result.
         */
        static void unionNonContained(final Collection<BoundedArea> out, final Area in)
        {
            // out holds the candidates of one block, and in is the accumulator that receives the
            // union. All containment tests see the accumulator as it was before this block, so
            // members of one block are never tested against each other.
            if (out.isEmpty())
            {
                return;
            }
            ArrayList<ImmutableArea> all = new ArrayList<>(256);
            for (final BoundedArea e : out)
            {
                // An interrupt stops collecting, but the areas gathered so far are still merged.
                if (Thread.currentThread().isInterrupted())
                {
                    break;
                }
                if (!e.isContainedIn(in))
                {
                    all.add(e.getArea());
                }
            }
            AreaUtils.areaUnion(in, all);
        }

        static Area buildArea(final Collection<BoundedArea> candidates, final double z0,
                final double z1, Parameters parameters)
        {
            // pick only objects that are intersecting the target range along z-direction
            ArrayList<BoundedArea> in = new ArrayList<>(256);
            for (final BoundedArea e : candidates)
            {
                if (e.overlapsZRange(z0, z1))
                {
                    in.add(e);
                }
            }
            // Combine the areas in blocks.
            final int blockSize = Math.min(Math.max(in.size() / 10, 25), 100);
            final Area result = new Area();
            ArrayList<BoundedArea> block = new ArrayList<>(blockSize);
            for (final BoundedArea e : in)
            {
                block.add(e);
                // The test is strictly greater, so a full block holds blockSize + 1 areas before
                // it is merged.
                if (block.size() > blockSize)
                {
                    unionNonContained(block, result);
                    block.clear();
                }
            }
            // Merges the final partial block; an empty one returns at once.
            unionNonContained(block, result);
            AreaUtils.cleanArea(result, parameters.cleanTolerance);
            return result;
        }

        @Override
        public int compareTo(final BoundedArea other)
        {
            // Larger diagonals sort first. Equal diagonals compare as 0, so the stable
            // Collections.sort keeps their input order.
            if (diagonalLengthSquared == other.diagonalLengthSquared)
            {
                return 0;
            }
            return diagonalLengthSquared > other.diagonalLengthSquared ? -1 : 1;
        }
    }

    private static void addLayers(final List<BoundedArea> entities,
                                  final double z0, final double z1,
                                  final Parameters parameters,
                                  ArrayList<BoundedArea> layers)
    {
        PerspectiveStatus status = Application.getApplication().getStatus();
        final String progressMessage = SaeRes.getString("VolumeCalculator.CALCULATING_VOLUMES");

        // perform the actual layering and merging operations
        final double distance = z1 - z0;
        // The z span divided by the preferred height, rounded down and clamped to 1..maxLayers,
        // gives the layer count; the span is then split evenly. A span of 10 with layerHeight 3
        // gives 3 layers of about 3.33. With layerHeight 0.01 and maxLayers 100, it gives 100
        // layers of 0.1.
        final int layerCount = Math.max(1, Math.min(parameters.maxLayers, (int) (distance / parameters.layerHeight)));
        final double layerHeight = distance / layerCount;

        status.startProgress(progressMessage, layerCount);

        for (int i = 0; i < layerCount; i++)
        {
            status.updateProgress(progressMessage, i);
            // Computed from i instead of summed, so rounding does not accumulate across layers.
            final double layer0 = z0 + i * layerHeight;
            final double layer1 = layer0 + layerHeight;
            final Area result = buildLayerArea(entities, layer0, layer1, parameters);
            layers.add(new BoundedArea(result, layer0, layer1));
        }
        status.endProgress(progressMessage);
    }

    /**
     * @return the layer areas.
     */
    private static BoundedArea[] computeBoundedAreas(final Collection<SEntity> entities, final Parameters parameters)
    {
        PerspectiveStatus status = Application.getApplication().getStatus();
        final String progressMessage = SaeRes.getString("VolumeCalculator.CALCULATING_VOLUMES");

        status.startProgress(progressMessage, 0);

        // Every entity area grows by half the margin, and buildLayerArea shrinks each layer back
        // by the same amount.
        final double expansion = 0.5 * parameters.margin;
        final ArrayList<BoundedArea> sortedEntities = new ArrayList<>();

        // compute bounding areas
        double maxZ = -Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;

        // Use the first model location of any one entity.
        final Optional<SEntity> firstEntity = entities.stream().findAny();
        if (firstEntity.isPresent())
        {
            // The model location of whichever entity findAny picks filters all of them. With no
            // locations, every entity is accepted.
            final ModelLocation[] modelLocations = SceneModelProxy.get(firstEntity.get()).getModelLocations();
            final ModelLocation first = modelLocations.length > 0 ? modelLocations[0] : null;

            for (final SEntity e : entities)
            {
                if (Thread.currentThread().isInterrupted())
                {
                    // An interrupt returns no layers, giving a volume of 0 and no visualization.
                    return new BoundedArea[0];
                }
                BoundedArea e2 = new BoundedArea(e, expansion);

                if (e2.overlapsModelLocation(first))
                {
                    sortedEntities.add(e2);
                    // Only accepted entities widen the z range, so rejected ones do not stretch
                    // the layered span.
                    maxZ = Math.max(maxZ, e2.maxCorner.z);
                    minZ = Math.min(minZ, e2.minCorner.z);
                }
            }
        }
        // Largest first, so the earliest blocks merge the big areas and the containment test skips
        // smaller areas already inside them.
        Collections.sort(sortedEntities);
        status.endProgress(progressMessage);
        if (sortedEntities.isEmpty())
        {
            return new BoundedArea[0];
        }

        ArrayList<BoundedArea> layers = new ArrayList<>();
        // Read-only because the same list is scanned for every layer.
        addLayers(Collections.unmodifiableList(sortedEntities), minZ, maxZ, parameters, layers);
        return layers.toArray(new BoundedArea[layers.size()]);
    }

    /**
     * Computes the layer of the area and prunes the result.
     */
    private static Area buildLayerArea(final List<BoundedArea> candidates, final double z0, final double z1,
                                       final Parameters parameters)
    {
        Area result = BoundedArea.buildArea(candidates, z0, z1, parameters);

        if (!result.isEmpty())
        {
            // shrink the result back by the margin, prune polygons from small details
            final double l = parameters.polygonTolerance * 1e6;
            // Undoes the half-margin expansion. Gaps narrower than the margin that closed during
            // the union stay closed.
            LayoutPlugin.resizeArea(result, -0.5 * parameters.margin);
            AreaUtils.cleanArea(result, parameters.cleanTolerance);
            LayoutPlugin.removePolygons(result, l, l);
        }

        return result;
    }
}
