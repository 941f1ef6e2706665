/*
 * Converts the local viewpoint data model into the BCF 2.1 request objects used to post a
 * viewpoint. toViewpointPost is the entry point: it builds a ViewpointPOST, hands clipping planes,
 * lines, cameras and vectors to sibling mappers, and maps components, colorings, visibility,
 * bitmaps and the snapshot with the helpers here. One helper converts every component list,
 * whether it is a selection, a set of visibility exceptions or coloring members, so each BCF
 * component carries the IFC GUID, authoring tool id and originating system. All methods are
 * static, and the logger is the only state.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.google.api.client.util.Charsets;
import com.renlerex.bcf.live.datamodel.data.Bitmap;
import com.renlerex.bcf.live.datamodel.data.Coloring;
import com.renlerex.bcf.live.datamodel.data.Component;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.BitmapPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Components;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.SnapshotPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewSetupHints;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewpointPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Visibility;
import com.renlerex.bcf.live.datamodel.mapper.ColorMapper;
import com.renlerex.smc.api.visualization.Lines;

import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mapper setting a Viewpoint to a {@link ViewpointPOST}, which can be uploaded to BIM Collaboration server.
 */
final class BcfViewpointMapper {

    /**
     * Used only to report unrecognised snapshot types, which are then sent as PNG.
     */
    private static final Logger logger = LoggerFactory.getLogger(BcfViewpointMapper.class);

    private BcfViewpointMapper() {}

    /**
     * Builds the BCF components block from three independent parts: colorings, visibility with its
     * setup hints, and the selected components; each list keeps the order of its input.
     */
    static Components toComponents(com.renlerex.bcf.live.datamodel.data.Components components) {
        Components bcfComponents = new Components();
        bcfComponents.setColoring(toColorings(components.getColoring()));
        bcfComponents.setVisibility(toVisibility(components.getVisibility()));
        bcfComponents.setSelection(toComponentList(components.getSelection()));
        return bcfComponents;
    }

    private static Visibility
        toVisibility(com.renlerex.bcf.live.datamodel.data.Visibility visibilityData) {
        var bcfVisibility = new Visibility();
        bcfVisibility.setDefaultVisibility(visibilityData.getDefaultVisibility());
        bcfVisibility.setExceptions(toComponentList(visibilityData.getExceptions()));
        bcfVisibility.setViewSetupHints(toViewSetupHints(visibilityData.getViewSetupHints()));
        return bcfVisibility;
    }

    private static ViewSetupHints
        toViewSetupHints(com.renlerex.bcf.live.datamodel.data.ViewSetupHints viewSetupHints) {
        var bcfSetupHints = new ViewSetupHints();
        bcfSetupHints.setOpeningsVisible(viewSetupHints.getOpeningsVisible());
        bcfSetupHints.setSpacesVisible(viewSetupHints.getSpacesVisible());
        bcfSetupHints.setSpaceBoundariesVisible(viewSetupHints.getSpaceBoundariesVisible());
        return bcfSetupHints;
    }

    /**
     * Produces exactly one BCF coloring per input coloring, converting the color through
     * ColorMapper and the member components through toComponentList; unlike fromColorings in
     * RenlerexViewpointMapper, nothing is filtered out here.
     */
    static List<com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Coloring>
        toColorings(Collection<Coloring> colorings) {
        return colorings.stream().map(coloring -> {
            com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Coloring bcfColoring =
                    new com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Coloring();
            bcfColoring.setColor(ColorMapper.toBcf(coloring.getColor()));
            bcfColoring.setComponents(toComponentList(coloring.getComponents()));
            return bcfColoring;
        }).collect(Collectors.toList());
    }

    private static List<com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component>
        toComponentList(List<Component> components) {
        return components.stream().map(component -> {
            com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component bcfComponent =
                    new com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component();
            bcfComponent.setIfcGuid(component.getIfcGuid());
            bcfComponent.setAuthoringToolId(component.getAuthoringToolId());
            bcfComponent.setOriginatingSystem(component.getOriginatingSystem());
            return bcfComponent;
        }).collect(Collectors.toList());
    }

    /**
     * Creates a new {@link ViewpointPOST} from the given viewpoint.
     */
    static ViewpointPOST toViewpointPost(Viewpoint viewpoint) {
        var viewpointPost = new ViewpointPOST();
        // Clipping planes are mapped without a null check, so the viewpoint has to supply a list,
        // possibly empty.
        viewpointPost.setClippingPlanes(viewpoint.getClippingPlanes()
                .stream()
                .map(ClippingPlaneMapper::toClippingPlane)
                .collect(Collectors.toList()));
        viewpointPost.setComponents(toComponents(viewpoint.getComponents()));
        List<Lines> lines = viewpoint.getLines();
        // A null lines list leaves the BCF lines unset; otherwise each Lines entry can expand into
        // several BCF lines, which are flattened into one list in input order.
        if (lines != null) {
            viewpointPost.setLines(lines.stream()
                    .flatMap(line -> LineMapper.toLineList(line).stream())
                    .toList());
        }
        // Bitmaps are appended to the list the ViewpointPOST already holds rather than set; a null
        // entry stays a null slot, so positions match the input.
        if (viewpoint.getBitmaps() != null && !viewpoint.getBitmaps().isEmpty()) {
            for (Bitmap bitmap : viewpoint.getBitmaps()) {
                viewpointPost.getBitmaps().add(bitmap == null ? null : toBitmapPost(bitmap));
            }
        }
        // Perspective wins when both cameras are present, so at most one camera is written; with
        // neither, the request carries no camera.
        if (viewpoint.getPerspectiveCamera() != null) {
            viewpointPost.setPerspectiveCamera(CameraMapper
                    .toPerspectiveCamera(viewpoint.getPerspectiveCamera()));
        }
        else if (viewpoint.getOrthogonalCamera() != null) {
            viewpointPost.setOrthogonalCamera(CameraMapper
                    .toOrthogonalCamera(viewpoint.getOrthogonalCamera()));
        }
        // The snapshot is optional on the viewpoint; when it is absent, the BCF snapshot is
        // explicitly set to null.
        viewpointPost.setSnapshot(viewpoint.getSnapshot()
                .map(snapshot -> toSnapshotPost(snapshot.getBytes(), snapshot.getType()))
                .orElse(null));
        viewpointPost.setIndex(viewpoint.getIndex());
        return viewpointPost;
    }

    private static BitmapPOST toBitmapPost(Bitmap bitmap) {
        var bitmapPost = new BitmapPOST();
        // The type is resolved from its string value through BitmapType.fromValue. The bitmap data
        // is copied only when present, and the up vector reuses the Normal shape.
        bitmapPost.setBitmapType(BitmapPOST.BitmapType.fromValue(bitmap.getType()));
        bitmapPost.setHeight(bitmap.getHeight());
        bitmapPost.setLocation(VectorMapper.toLocation(bitmap.getLocation()));
        bitmapPost.setNormal(VectorMapper.toNormal(bitmap.getNormal()));
        bitmapPost.setUp(VectorMapper.toNormal(bitmap.getUp()));
        bitmap.getBitmapData().ifPresent(bitmapPost::setBitmapData);
        return bitmapPost;
    }

    private static SnapshotPOST toSnapshotPost(byte[] snapshotData, Snapshot.SnapshotType snapshotType) {
        var snapshotPost = new SnapshotPOST();
        SnapshotPOST.SnapshotType type;
        // Only PNG and JPG have BCF counterparts; any other constant is logged as an error and
        // falls back to PNG.
        switch (snapshotType) {
            case PNG:
                type = SnapshotPOST.SnapshotType.PNG;
                break;
            case JPG:
                type = SnapshotPOST.SnapshotType.JPG;
                break;
            default:
                type = SnapshotPOST.SnapshotType.PNG;
                logger.error("Unknown snapshot type {}", snapshotType);
                break;
        }
        snapshotPost.setSnapshotType(type);
        // The raw bytes are Base64-encoded and carried as text; for example, the three bytes 1, 2,
        // 3 become the string AQID.
        snapshotPost.setSnapshotData(new String(Base64.getEncoder().encode(snapshotData), Charsets.UTF_8));
        return snapshotPost;
    }
}
