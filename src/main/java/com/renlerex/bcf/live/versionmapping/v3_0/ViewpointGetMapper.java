/*
 * Turns BCF 3.0 viewpoint data (ViewpointGET, VisibilityGET and their coloring and component
 * lists) into the internal Viewpoint, Visibility and Coloring model. toViewpoint copies the guid
 * and index and fills one camera via fillCamera. It converts lines, clipping planes and bitmaps
 * through LineMapping, ClippingPlaneMapping, toBitmap and VectorMapper, and records only the
 * snapshot's type. Colorings and visibility exceptions both reuse toComponents, so component
 * identity fields are copied the same way in each place. All methods are static and keep no state
 * apart from the logger.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.Bitmap;
import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.ViewSetupHints;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.data.Visibility;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.BitmapGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Coloring;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Component;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.OrthogonalCamera;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.ViewpointGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.VisibilityGET;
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

final class ViewpointGetMapper
{
    /**
     * Reports an unknown snapshot type and a viewpoint without a camera; neither case stops the
     * conversion.
     */
    private static final Logger logger = LoggerFactory.getLogger(ViewpointGetMapper.class);

    private ViewpointGetMapper()
    {
    }

    static List<com.renlerex.bcf.live.datamodel.data.Coloring> toColorings(Collection<Coloring> bcfColorings)
    {
        // Colorings for which ColorMapper.toRenlerex returns an empty Optional are dropped, so the
        // result can be shorter than the input. The remaining colorings keep their order.
        return bcfColorings.stream().map(coloring -> {
            Optional<ARGBColor> colour = ColorMapper.toRenlerex(coloring.getColor());
            if (colour.isPresent())
            {
                com.renlerex.bcf.live.datamodel.data.Coloring result = new com.renlerex.bcf.live.datamodel.data.Coloring();
                result.setColor(colour.get());
                result.setComponents(toComponents(coloring.getComponents()));
                return result;
            }
            else
            {
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Maps each component one-to-one and in order, copying its IFC guid, authoring tool id and
     * originating system. Unlike toColorings, nothing is filtered out.
     */
    static List<com.renlerex.bcf.live.datamodel.data.Component> toComponents(Collection<Component> components)
    {
        return components.stream().map(component -> {
            com.renlerex.bcf.live.datamodel.data.Component result = new com.renlerex.bcf.live.datamodel.data.Component();
            result.setIfcGuid(component.getIfcGuid());
            result.setAuthoringToolId(component.getAuthoringToolId());
            result.setOriginatingSystem(component.getOriginatingSystem());
            return result;
        }).collect(Collectors.toList());
    }

    /**
     * A null hints object yields a ViewSetupHints left at its constructor defaults rather than
     * null, so callers always receive an object.
     */
    static ViewSetupHints toViewSetupHints(com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.ViewSetupHints viewSetupHints)
    {
        ViewSetupHints result = new ViewSetupHints();
        if (viewSetupHints != null)
        {
            result.setOpeningsVisible(viewSetupHints.getOpeningsVisible());
            result.setSpacesVisible(viewSetupHints.getSpacesVisible());
            result.setSpaceBoundariesVisible(viewSetupHints.getSpaceBoundariesVisible());
        }
        return result;
    }

    static Viewpoint toViewpoint(ViewpointGET viewpointGET)
    {
        Viewpoint viewpoint = new Viewpoint();
        viewpoint.setGuid(viewpointGET.getGuid());
        // The camera is filled first; fillCamera also sets the aspect ratio, which is taken from
        // whichever camera it chose.
        fillCamera(viewpointGET, viewpoint);

        // Stream.toList returns an unmodifiable list, so code that later wants to add lines must
        // copy it first.
        viewpoint.setLines(LineMapping.toLines(viewpointGET.getLines()).stream().toList());

        viewpoint.setClippingPlanes(ClippingPlaneMapping.toPlanes(viewpointGET.getClippingPlanes()));

        // A null bitmap list leaves the viewpoint's bitmaps unset. Null entries are kept as null,
        // so positions match the source list.
        if (viewpointGET.getBitmaps() != null)
        {
            viewpoint.setBitmaps(new ArrayList<>());
            for (BitmapGET bitmapGET : viewpointGET.getBitmaps())
            {
                viewpoint.getBitmaps().add(bitmapGET == null ? null : toBitmap(bitmapGET));
            }
        }

        Snapshot.SnapshotType snapshotType = null;
        if (viewpointGET.getSnapshot() != null)
        {
            // Only the snapshot type is read from the message. Any type other than JPG or PNG is
            // logged and treated as PNG.
            switch (viewpointGET.getSnapshot().getSnapshotType())
            {
                case JPG -> snapshotType = Snapshot.SnapshotType.JPG;
                case PNG -> snapshotType = Snapshot.SnapshotType.PNG;
                default ->
                {
                    logger.error("Unknown snapshot type {}. Defaulting to PNG", viewpointGET.getSnapshot().getSnapshotType());
                    snapshotType = Snapshot.SnapshotType.PNG;
                }
            }
            // The Snapshot gets an empty byte array; its image bytes are not read from the
            // ViewpointGET here.
            viewpoint.setSnapshot(new Snapshot(snapshotType, new byte[0]));

        }
        viewpoint.setIndex(viewpointGET.getIndex());
        viewpoint.setSyncStatus(true);
        return viewpoint;
    }

    /**
     * Perspective takes precedence: if both cameras are present, the orthogonal one is ignored.
     * With neither camera, only an error is logged, and both the camera and the aspect ratio stay
     * unset.
     */
    private static void fillCamera(ViewpointGET viewpointGET, Viewpoint viewpoint)
    {
        PerspectiveCamera perspectiveCamera = viewpointGET.getPerspectiveCamera();
        OrthogonalCamera orthogonalCamera = viewpointGET.getOrthogonalCamera();
        if (perspectiveCamera != null)
        {
            viewpoint.setPerspectiveCamera(CameraMapping.toPerspectiveCameraState(perspectiveCamera));
            viewpoint.setAspectRatio(perspectiveCamera.getAspectRatio());
        }
        else if (orthogonalCamera != null)
        {
            viewpoint.setOrthogonalCamera(CameraMapping.toOrthogonalCameraState(orthogonalCamera));
            viewpoint.setAspectRatio(orthogonalCamera.getAspectRatio());
        }
        else
        {
            logger.error("No camera set for viewpoint with guid {}", viewpointGET.getGuid());
        }
    }

    /**
     * @param bitmapGET The BitmapGET object to be converted to a Bitmap object
     * @return a Bitmap object
     */
    private static Bitmap toBitmap(BitmapGET bitmapGET)
    {
        Bitmap bim = new Bitmap();
        bim.setGuid(bitmapGET.getGuid());
        // The bitmap type is stored as its string value; ViewpointPostMapper turns it back into an
        // enum with BitmapType.fromValue.
        bim.setType(bitmapGET.getBitmapType().value());
        bim.setLocation(VectorMapper.locationToVector3d(bitmapGET.getLocation()));
        bim.setNormal(VectorMapper.normalToVector3d(bitmapGET.getNormal()));
        // The up vector arrives as a Normal, so the normal converter is reused for it.
        bim.setUp(VectorMapper.normalToVector3d(bitmapGET.getUp()));
        bim.setHeight(ConversionUtils.doubleTodouble(bitmapGET.getHeight()));
        return bim;
    }

    /**
     * A missing inner Visibility means everything is visible: default visibility is true, view
     * setup hints are empty and exceptions are left unset. When the Visibility is present, a null
     * default-visibility flag counts as false through Boolean.TRUE.equals. In that case the
     * exception list must be non-null, because toComponents streams it.
     */
    static Visibility toVisibility(VisibilityGET visibilityGET)
    {
        Visibility result = new Visibility();
        com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Visibility visibility = visibilityGET.getVisibility();
        if (visibility == null)
        {
            result.setDefaultVisibility(true);
            result.setViewSetupHints(new ViewSetupHints());
        }
        else
        {
            result.setDefaultVisibility(Boolean.TRUE.equals(visibility.getDefaultVisibility()));
            result.setViewSetupHints(toViewSetupHints(visibility.getViewSetupHints()));
            result.setExceptions(toComponents(visibility.getExceptions()));
        }
        return result;
    }

}
