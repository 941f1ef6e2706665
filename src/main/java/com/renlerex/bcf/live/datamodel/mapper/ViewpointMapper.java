/*
 * Converts viewpoints in both directions between the Renlerex model and BCF data objects.
 * toBcfViewpoints and toBcf copy snapshot, camera, clipping planes, lines, bitmaps and components
 * into a BCF viewpoint, while toVisualization and toRenlerex rebuild a visualization and camera
 * state from one. setComponentsToViewpoints runs after conversion. It sets each BCF viewpoint's
 * selection from the slide's components, narrowed to those the viewpoint already shows or colors.
 */
package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.datamodel.data.Bitmap;
import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;
import com.renlerex.smc.api.visualization.Lines;
import com.renlerex.smc.api.visualization.Text;
import com.renlerex.smc.api.visualization.Visualization;
import com.renlerex.smc.api.visualization.VisualizationItem;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Class for converting {@link Viewpoint}s.
 */
public final class ViewpointMapper {

    private ViewpointMapper() {

    }

    /**
     * Converts list of {@link Viewpoint}s to list of
     * {@link com.renlerex.bcf.live.datamodel.data.Viewpoint}s.
     *
     * @param viewpoints Collection of Renlerex viewpoints to convert
     *
     * @return List of BCF viewpoints
     */
    public static List<com.renlerex.bcf.live.datamodel.data.Viewpoint> toBcfViewpoints(
        Collection<Viewpoint> viewpoints) {
        List<com.renlerex.bcf.live.datamodel.data.Viewpoint> bcfViewpoints = new ArrayList<>(viewpoints.size());
        // Indexes are 1-based and follow the collection's iteration order, so three viewpoints get
        // indexes 1, 2 and 3.
        int index = 1;
        for (Viewpoint viewpoint : viewpoints) {
            com.renlerex.bcf.live.datamodel.data.Viewpoint bcfViewpoint
                = toBcf(viewpoint);
            bcfViewpoint.setIndex(index++);
            bcfViewpoints.add(bcfViewpoint);
        }
        return bcfViewpoints;
    }

    /**
     * Converts single {@link Viewpoint} to
     * {@link com.renlerex.bcf.live.datamodel.data.Viewpoint}.
     *
     * @param viewpoint Renlerex viewpoint to convert
     *
     * @return BCF viewpoint object
     */
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    public static com.renlerex.bcf.live.datamodel.data.Viewpoint toBcf(Viewpoint viewpoint) {
        com.renlerex.bcf.live.datamodel.data.Viewpoint bcfViewpoint =
            new com.renlerex.bcf.live.datamodel.data.Viewpoint();
            // GUID and Renlerex GUID start equal. Server syncing may later replace only the GUID.
            String viewPointUniqueId = viewpoint.getUniqueId();
            bcfViewpoint.setGuid(viewPointUniqueId);
            bcfViewpoint.setRenlerexGuid(viewPointUniqueId);
            toBcf(bcfViewpoint, viewpoint);
        return bcfViewpoint;
    }

    /**
     * Fills an existing BCF viewpoint in place; fields whose source is absent on the Renlerex
     * viewpoint keep their previous values.
     */
    @SuppressFBWarnings({"PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS","ITC_INHERITANCE_TYPE_CHECKING"})
    public static void toBcf(com.renlerex.bcf.live.datamodel.data.Viewpoint bcfViewpoint, Viewpoint viewpoint) {
        Optional<byte[]> image = viewpoint.getImagePngBytes();

        // The aspect ratio comes from the decoded image, while the snapshot stores the PNG bytes;
        // the two are read from the viewpoint separately.
        viewpoint.getImage().ifPresent(bcfViewpoint::setAspectRatioFromImage);
        if (image.isPresent()) {
            bcfViewpoint.setSnapshot(new Snapshot(Snapshot.SnapshotType.PNG, image.get()));
        }

        Optional<CameraState> cameraState = viewpoint.getCameraState();
        if (cameraState.isPresent()) {
            CameraState defaultCameraState = cameraState.get();
            // Only perspective and orthogonal camera states are mapped; any other camera state
            // type sets no camera.
            if (defaultCameraState instanceof PerspectiveCameraState) {
                bcfViewpoint.setPerspectiveCamera((PerspectiveCameraState) defaultCameraState);
            } else if (defaultCameraState instanceof OrthogonalCameraState) {
                bcfViewpoint.setOrthogonalCamera((OrthogonalCameraState) defaultCameraState);
            }
        }
        Optional<Visualization> optionalVisualization = viewpoint.getVisualization();
        if (optionalVisualization.isPresent()) {
            Visualization visualization = optionalVisualization.get();
            // Sections are copied into a new list rather than handing over the visualization's
            // collection.
            bcfViewpoint.setClippingPlanes(new ArrayList<>(visualization.getSections()));
            Collection<VisualizationItem> visualizationItems = visualization.getVisualizationItems();
            // Only Lines items become lines; Bitmap and Text items become bitmaps below, and other
            // item types are dropped.
            bcfViewpoint.setLines(
                visualizationItems.stream()
                    .filter(Lines.class::isInstance)
                    .map(Lines.class::cast)
                    .toList());
            bcfViewpoint.setBitmaps(toBitmaps(visualizationItems));
            bcfViewpoint.setComponents(ComponentMapper.toBcf(visualization));
        }
    }

    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    private static List<Bitmap> toBitmaps(Collection<VisualizationItem> visualizationItems) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Bitmap and Text items are each converted by BitmapMapper; other item types, and
        // conversions that return empty, add nothing.
        for (VisualizationItem item : visualizationItems) {
            if (item instanceof com.renlerex.smc.api.visualization.Bitmap) {
                BitmapMapper.toBcf((com.renlerex.smc.api.visualization.Bitmap) item)
                    .ifPresent(bitmaps::add);
            } else if (item instanceof Text) {
                BitmapMapper.toBcf((Text) item)
                    .ifPresent(bitmaps::add);
            }
        }
        return bitmaps;
    }

    /**
     * Converts {@link com.renlerex.bcf.live.datamodel.data.Viewpoint} to {@link Visualization}.
     *
     * @param viewpoint Viewpoint to convert
     *
     * @return Visualization
     */
    public static Visualization toVisualization(com.renlerex.bcf.live.datamodel.data.Viewpoint viewpoint) {
        Visualization visualization = Visualization.create();
        List<Plane> clippingPlanes = viewpoint.getClippingPlanes();
        // A null list on the BCF side means the field is absent and is skipped.
        if (clippingPlanes != null) {
            clippingPlanes.forEach(visualization::addSection);
        }
        List<Lines> lines = viewpoint.getLines();
        if (lines != null) {
            lines.forEach(visualization::addVisualizationItem);
        }

        List<Bitmap> bitmaps = viewpoint.getBitmaps();
        if (bitmaps != null) {
            bitmaps.stream()
                .map(BitmapMapper::toRenlerex)
                .flatMap(Optional::stream)
                .forEach(visualization::addVisualizationItem);
        }

        Components components = viewpoint.getComponents();
        if (components != null) {
            // The returned selected components set the vertical footprint range computed below.
            Set<Component> selectedComponents = ComponentMapper.toRenlerex(components, visualization);

            // Min and max start inverted so the first bounding box sets both. For example, boxes
            // spanning Z 0 to 3 and 2 to 5 give min 0 and max 5, so footprints are added for 0 to
            // 5.
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (Component component : selectedComponents) {
                AABB3d boundingBox = component.getBoundingBox();
                // Skip components that have no bounding box.
                if (boundingBox == null) {
                    continue;
                }
                min = Math.min(min, boundingBox.getLowerBound().getZ());
                max = Math.max(max, boundingBox.getUpperBound().getZ());
            }
            // If no component had a bounding box, min stays above max and no footprints are added.
            if(min <= max) {
                visualization.addFootprints(min, max);
            }
        }
        return visualization;
    }

    /**
     * Set all {@link Component}s of {@link Slide} to the given {@link com.renlerex.bcf.live.datamodel.data.Viewpoint}s.
     *
     * @param viewpoints List of {@link com.renlerex.bcf.live.datamodel.data.Viewpoint}
     * @param slide Slide
     */
    public static void setComponentsToViewpoints(List<com.renlerex.bcf.live.datamodel.data.Viewpoint> viewpoints, Slide slide) {
        // The slide's components are collected once and applied to every viewpoint.
        Set<Component> components = Utils.getComponentsFromSlide(slide);
        viewpoints.forEach(viewpoint -> {
            setSelectedComponents(viewpoint, components);
        });
    }

    public static void setSelectedComponents(com.renlerex.bcf.live.datamodel.data.Viewpoint viewpoint, Set<Component> components) {
        Components viewpointComponents = viewpoint.getComponents();
        // An empty component set clears an existing selection; a viewpoint without components is
        // left without any.
        if (components.isEmpty()) {
            // Viewpoints with no components as selected should not contain selected components.
            if (viewpointComponents != null) {
                viewpointComponents.setSelection(new ArrayList<>());
            }
        } else {
            // A viewpoint with no components object gets a new one whose selection is the whole
            // set.
            if (viewpointComponents == null) {
                viewpointComponents = new Components();
                viewpoint.setComponents(viewpointComponents);
                viewpointComponents.setSelection(ComponentMapper.toBcfComponentList(components));
            } else {
                // Otherwise the selection is the slide's components that the viewpoint already
                // shows as visible or colored. For example, slide components A, B and C, with A
                // visible and C colored, give the selection A and C.
                Set<Component> contains = ComponentMapper.toVisibleRenlerexComponent(viewpointComponents);
                contains.addAll(ComponentMapper.getColoredComponents(viewpointComponents));
                viewpointComponents.setSelection(ComponentMapper.toBcfComponentList(components
                        .stream()
                        .filter(contains::contains)
                        .collect(Collectors.toList())));
            }
        }
    }

    public static void toRenlerex(Viewpoint smcViewpoint, com.renlerex.bcf.live.datamodel.data.Viewpoint bcfViewpoint) {
        // The snapshot is decoded from its stored bytes; if there is no snapshot or decoding
        // fails, the viewpoint's image is left unchanged.
        Optional<BufferedImage> snapshotImage = bcfViewpoint.getSnapshot().flatMap(snapshot -> Utils.convertBytesToImage(snapshot.getBytes()));
        snapshotImage.ifPresent(smcViewpoint::setImage);

        // The visualization is always replaced, even when the BCF viewpoint has no planes, lines,
        // bitmaps or components.
        smcViewpoint.setVisualization(toVisualization(bcfViewpoint));

        // A perspective camera wins if both are set; with neither, the existing camera state is
        // kept.
        if (bcfViewpoint.getPerspectiveCamera() != null) {
            smcViewpoint.setCameraState(bcfViewpoint.getPerspectiveCamera());
        } else if (bcfViewpoint.getOrthogonalCamera() != null) {
            smcViewpoint.setCameraState(bcfViewpoint.getOrthogonalCamera());
        }
    }
}
