/*
 * Converts BCF 2.1 viewpoint responses from the server into the local viewpoint data model, the
 * reverse of BcfViewpointMapper. fromViewpoint assembles a viewpoint from the guid, camera, lines,
 * clipping planes, bitmaps, snapshot type and index, and hands the geometry to the camera, line,
 * clipping plane and vector mappers. Components, colorings and visibility come through separate
 * entry points, which reuse fromComponents and fromViewSetupHints. Missing optional parts are
 * replaced by defaults or left unset, and unrecognised snapshot types or absent cameras are logged
 * rather than thrown.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.live.datamodel.data.Bitmap;
import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.ViewSetupHints;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.data.Visibility;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.BitmapGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Coloring;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.OrthogonalCamera;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewpointGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.VisibilityGET;
import com.renlerex.bcf.live.datamodel.mapper.ColorMapper;
import com.renlerex.smc.api.visualization.ARGBColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class RenlerexViewpointMapper {

    /**
     * Reports unknown snapshot types and viewpoints that arrive without a camera.
     */
    private static final Logger logger = LoggerFactory.getLogger(RenlerexViewpointMapper.class);

    private RenlerexViewpointMapper() {}

    /**
     * Colors that ColorMapper cannot turn into an ARGB value are mapped to null and then filtered
     * out, so the result can be shorter than the input; for example, three colorings with one
     * unreadable color yield two.
     */
    static List<com.renlerex.bcf.live.datamodel.data.Coloring> fromColorings(
            Collection<Coloring> colorings) {
        return colorings.stream().map(coloring -> {
            Optional<ARGBColor> color = ColorMapper.toRenlerex(coloring.getColor());
            if (color.isPresent()) {
                com.renlerex.bcf.live.datamodel.data.Coloring renlerexColoring =
                        new com.renlerex.bcf.live.datamodel.data.Coloring();
                renlerexColoring.setColor(color.get());
                renlerexColoring.setComponents(fromComponents(coloring.getComponents()));
                return renlerexColoring;
            }
            else {
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Copies the three identifying fields of each component in input order; there is no null
     * check, so the collection must be non-null.
     */
    static List<com.renlerex.bcf.live.datamodel.data.Component>
        fromComponents(Collection<Component> components) {
        return components.stream().map(component -> {
            com.renlerex.bcf.live.datamodel.data.Component renlerexComponent =
                    new com.renlerex.bcf.live.datamodel.data.Component();
            renlerexComponent.setIfcGuid(component.getIfcGuid());
            renlerexComponent.setAuthoringToolId(component.getAuthoringToolId());
            renlerexComponent.setOriginatingSystem(component.getOriginatingSystem());
            return renlerexComponent;
        }).collect(Collectors.toList());
    }

    static ViewSetupHints
        fromViewSetupHints(com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewSetupHints viewSetupHints) {
        ViewSetupHints renlerexViewSetupHints = new ViewSetupHints();
        // A null hints object yields a fresh ViewSetupHints with nothing set, so callers always
        // receive a non-null result.
        if (viewSetupHints != null) {
            renlerexViewSetupHints.setOpeningsVisible(viewSetupHints.getOpeningsVisible());
            renlerexViewSetupHints.setSpacesVisible(viewSetupHints.getSpacesVisible());
            renlerexViewSetupHints.setSpaceBoundariesVisible(viewSetupHints.getSpaceBoundariesVisible());
        }
        return renlerexViewSetupHints;
    }

    static Viewpoint fromViewpoint(ViewpointGET viewpointGET) {
        var viewpoint = new Viewpoint();
        viewpoint.setGuid(viewpointGET.getGuid());
        applyCamera(viewpointGET, viewpoint);
        // The mapped lines are copied into an unmodifiable list by Stream.toList.
        viewpoint.setLines(LineMapper.toLines(viewpointGET.getLines()).stream().toList());
        viewpoint.setClippingPlanes(ClippingPlaneMapper.toPlanes(viewpointGET.getClippingPlanes()));

        // The bitmap list is created only when the server sent one; null entries stay null slots,
        // so indices line up with the response.
        if (viewpointGET.getBitmaps() != null) {
            viewpoint.setBitmaps(new ArrayList<>());
            for (BitmapGET bitmapGET : viewpointGET.getBitmaps()) {
                viewpoint.getBitmaps().add(bitmapGET == null ? null : fromBitmap(bitmapGET));
            }
        }
        if (viewpointGET.getSnapshot() != null) {
            Snapshot.SnapshotType type;
            // Only PNG and JPG are recognised; any other constant is logged and treated as PNG.
            switch (viewpointGET.getSnapshot().getSnapshotType()) {
                case PNG:
                    type = Snapshot.SnapshotType.PNG;
                    break;
                case JPG:
                    type = Snapshot.SnapshotType.JPG;
                    break;
                default:
                    type = Snapshot.SnapshotType.PNG;
                    logger.error("Unknown snapshot type {}. Defaulting to PNG",
                                 viewpointGET.getSnapshot().getSnapshotType());
                    break;
            }
            // Only the snapshot type is mapped here; the data is left empty.
            viewpoint.setSnapshot(new Snapshot(type, new byte[0]));
        }

        viewpoint.setIndex(viewpointGET.getIndex());
        // Every viewpoint built here gets its sync status set to true.
        viewpoint.setSyncStatus(true);

        return viewpoint;
    }

    private static void applyCamera(ViewpointGET viewpointGET, Viewpoint viewpoint) {
        PerspectiveCamera perspectiveCamera = viewpointGET.getPerspectiveCamera();
        OrthogonalCamera orthogonalCamera = viewpointGET.getOrthogonalCamera();

        // Perspective takes precedence when both cameras are present; with neither, the error is
        // logged and the viewpoint keeps no camera, so the call does not fail.
        if (perspectiveCamera != null) {
            viewpoint.setPerspectiveCamera(CameraMapper
                    .toPerspectiveCameraState(perspectiveCamera));
        }
        else if (orthogonalCamera != null) {
            viewpoint.setOrthogonalCamera(CameraMapper
                    .toOrthogonalCameraState(orthogonalCamera));
        }
        else {
            logger.error("No camera set for viewpoint with guid {}", viewpointGET.getGuid());
        }
    }

    private static Bitmap fromBitmap(BitmapGET bitmapGET) {
        Bitmap bitmap = new Bitmap();
        bitmap.setGuid(bitmapGET.getGuid());
        // The type is stored as the enum's string value. Only the geometry and the height are
        // copied; the bitmap data is not set here.
        bitmap.setType(bitmapGET.getBitmapType().value());
        bitmap.setLocation(VectorMapper.fromLocation(bitmapGET.getLocation()));
        bitmap.setNormal(VectorMapper.fromNormal(bitmapGET.getNormal()));
        bitmap.setUp(VectorMapper.fromNormal(bitmapGET.getUp()));
        bitmap.setHeight(ConversionUtils.doubleTodouble(bitmapGET.getHeight()));
        return bitmap;
    }

    static Visibility fromVisibility(VisibilityGET visibilityGET) {
        Visibility visibility = new Visibility();
        var bcfVisibility =
                visibilityGET.getVisibility();
        if (bcfVisibility != null) {
            // A null default visibility counts as false, whereas a missing visibility block
            // defaults to visible with empty setup hints and no exceptions set.
            visibility.setDefaultVisibility(Boolean.TRUE.equals(bcfVisibility.getDefaultVisibility()));
            visibility.setViewSetupHints(fromViewSetupHints(bcfVisibility.getViewSetupHints()));
            visibility.setExceptions(fromComponents(bcfVisibility.getExceptions()));
        }
        else {
            visibility.setDefaultVisibility(true);
            visibility.setViewSetupHints(new ViewSetupHints());
        }
        return visibility;
    }
}
