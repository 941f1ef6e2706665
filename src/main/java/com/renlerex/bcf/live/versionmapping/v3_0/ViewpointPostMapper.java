/*
 * Builds the BCF 3.0 ViewpointPOST message from the internal Viewpoint model. toViewpointPOST
 * drives the conversion: clipping planes and lines go through ClippingPlaneMapping and
 * LineMapping, and components go through toComponents. Bitmaps and cameras go through VectorMapper
 * and CameraMapping, and the snapshot is encoded as Base64 text. Coloring, visibility exceptions
 * and selection all share toComponentList, which mirrors toComponents in ViewpointGetMapper. The
 * methods are static and keep no state apart from the logger.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.google.api.client.util.Charsets;
import com.renlerex.bcf.live.datamodel.data.Bitmap;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.BitmapPOST;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Coloring;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Component;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Components;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.SnapshotPOST;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.ViewSetupHints;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.ViewpointPOST;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Visibility;
import com.renlerex.bcf.live.datamodel.mapper.ColorMapper;
import com.renlerex.smc.api.visualization.Lines;

import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ViewpointPostMapper
{
    private static final Logger logger = LoggerFactory.getLogger(ViewpointPostMapper.class);

    private ViewpointPostMapper()
    {
    }

    /**
     * Coloring, visibility and selection must all be non-null, since each one is streamed or
     * dereferenced without a check. Empty lists produce empty BCF lists.
     */
    static Components toComponents(com.renlerex.bcf.live.datamodel.data.Components components)
    {
        Components result = new Components();
        List<Coloring> bcfColorings = toColorings(components.getColoring());
        result.setColoring(bcfColorings);

        Visibility visibility = toVisibility(components.getVisibility());
        result.setVisibility(visibility);

        List<Component> selection = toComponentList(components.getSelection());
        result.setSelection(selection);
        return result;
    }

    /**
     * Unlike the GET direction, nothing here checks for null: the visibility, its exceptions and
     * its view setup hints must all be present.
     */
    private static Visibility toVisibility(com.renlerex.bcf.live.datamodel.data.Visibility visibility)
    {
        Visibility result = new Visibility();
        result.setDefaultVisibility(visibility.getDefaultVisibility());
        result.setExceptions(toComponentList(visibility.getExceptions()));
        ViewSetupHints viewSetupHints = toViewSetupHints(visibility.getViewSetupHints());
        result.setViewSetupHints(viewSetupHints);
        return result;
    }

    private static ViewSetupHints toViewSetupHints(com.renlerex.bcf.live.datamodel.data.ViewSetupHints viewSetupHints)
    {
        ViewSetupHints result = new ViewSetupHints();
        result.setOpeningsVisible(viewSetupHints.getOpeningsVisible());
        result.setSpacesVisible(viewSetupHints.getSpacesVisible());
        result.setSpaceBoundariesVisible(viewSetupHints.getSpaceBoundariesVisible());
        return result;
    }

    /**
     * Every coloring is kept, one-to-one and in order, with its color converted by
     * ColorMapper.toBcf. The GET direction instead drops colorings whose color cannot be mapped.
     */
    static List<Coloring> toColorings(Collection<com.renlerex.bcf.live.datamodel.data.Coloring> colorings)
    {
        return colorings.stream().map(coloring -> {
            Coloring colouring = new Coloring();
            colouring.setColor(ColorMapper.toBcf(coloring.getColor()));
            colouring.setComponents(toComponentList(coloring.getComponents()));
            return colouring;
        }).collect(Collectors.toList());
    }

    /**
     * Copies the same three identity fields as ViewpointGetMapper.toComponents, in the opposite
     * direction. The list must be non-null.
     */
    private static List<Component> toComponentList(List<com.renlerex.bcf.live.datamodel.data.Component> components)
    {
        return components.stream().map(component -> {
            Component bcfComponent = new Component();
            bcfComponent.setIfcGuid(component.getIfcGuid());
            bcfComponent.setAuthoringToolId(component.getAuthoringToolId());
            bcfComponent.setOriginatingSystem(component.getOriginatingSystem());
            return bcfComponent;
        }).collect(Collectors.toList());
    }

    /**
     * Builds the create message with the Renlerex guid. The clipping planes and components must be
     * non-null.
     */
    static ViewpointPOST toViewpointPOST(Viewpoint viewpoint)
    {
        ViewpointPOST viewpointPOST = new ViewpointPOST();
        viewpointPOST.setGuid(viewpoint.getRenlerexGuid());
        viewpointPOST.setClippingPlanes(viewpoint.getClippingPlanes().stream()
                .map(ClippingPlaneMapping::toClippingPlane).collect(Collectors.toList()));
        viewpointPOST.setComponents(toComponents(viewpoint.getComponents()));
        List<Lines> viewpointLines = viewpoint.getLines();
        if (viewpointLines != null)
        {
            // One Lines object can expand into several BCF lines, so flatMap joins them into a
            // single list. A null lines list leaves the message's lines unset.
            viewpointPOST.setLines(viewpointLines.stream().flatMap(lines -> LineMapping.toLineList(lines).stream()).toList());
        }
        // Bitmaps are appended to the list the message object already holds. Null entries are
        // added as null, so the order matches the model.
        if (viewpoint.getBitmaps() != null && !viewpoint.getBitmaps().isEmpty())
        {
            for (Bitmap bitmap : viewpoint.getBitmaps())
            {
                viewpointPOST.getBitmaps().add(bitmap == null ? null : toBitmapPOST(bitmap));
            }
        }

        // Perspective wins when both cameras are set, and either camera is passed the viewpoint's
        // aspect ratio. With no camera, none is set and nothing is logged.
        if (viewpoint.getPerspectiveCamera() != null)
        {
            viewpointPOST.setPerspectiveCamera(CameraMapping.toPerspectiveCamera(
                    viewpoint.getPerspectiveCamera(),
                    viewpoint.getAspectRatio()));
        }
        else if (viewpoint.getOrthogonalCamera() != null)
        {
            viewpointPOST.setOrthogonalCamera(CameraMapping.toOrthogonalCamera(
                    viewpoint.getOrthogonalCamera(),
                    viewpoint.getAspectRatio()));
        }

        // getSnapshot returns an Optional. Without a snapshot the message's snapshot is null;
        // otherwise its bytes and type are converted.
        viewpointPOST.setSnapshot(viewpoint.getSnapshot().map(siv -> toSnapshotPOST(siv.getBytes(), siv.getType())).orElse(null));

        viewpointPOST.setIndex(viewpoint.getIndex());

        return viewpointPOST;
    }

    /**
     * @param bitmap The bitmap to be converted to a BitmapPOST object
     * @return a BitmapPOST object
     */
    private static BitmapPOST toBitmapPOST(Bitmap bitmap)
    {
        BitmapPOST bitmapPOST = new BitmapPOST();
        // fromValue reverses the value() string stored by ViewpointGetMapper.toBitmap.
        bitmapPOST.setBitmapType(BitmapPOST.BitmapType.fromValue(bitmap.getType()));
        bitmapPOST.setHeight(bitmap.getHeight());
        bitmapPOST.setLocation(VectorMapper.vector3dToLocation(bitmap.getLocation()));
        bitmapPOST.setNormal(VectorMapper.vector3dToNormal(bitmap.getNormal()));
        bitmapPOST.setUp(VectorMapper.vector3dToNormal(bitmap.getUp()));
        // Bitmap data is copied only when it is present; otherwise the message carries no bitmap
        // data.
        bitmap.getBitmapData().ifPresent(bitmapData -> bitmapPOST.setBitmapData(bitmapData));
        return bitmapPOST;
    }

    /**
     * @param bytes The snapshot image data to be converted to a SnapshotPOST object.
     * @param type  The SnapshotType of the image.
     * @return a SnapshotPOST object
     */
    private static SnapshotPOST toSnapshotPOST(byte[] bytes, Snapshot.SnapshotType type)
    {
        SnapshotPOST snapshotPOST = new SnapshotPOST();
        SnapshotPOST.SnapshotType snapshotType;
        // Types other than JPG and PNG are logged and sent as PNG, the same fallback used when
        // reading viewpoints.
        switch (type)
        {
            case JPG -> snapshotType = SnapshotPOST.SnapshotType.JPG;
            case PNG -> snapshotType = SnapshotPOST.SnapshotType.PNG;
            default ->
            {
                logger.error("Unknown snapshot type {}", type);
                snapshotType = SnapshotPOST.SnapshotType.PNG;
            }
        }
        snapshotPOST.setSnapshotType(snapshotType);
        // Base64 output is ASCII, so decoding it as UTF-8 gives the exact encoded text; for
        // example, bytes 1, 2, 3 become "AQID".
        snapshotPOST.setSnapshotData(new String(Base64.getEncoder().encode(bytes), Charsets.UTF_8));
        return snapshotPOST;
    }

}
