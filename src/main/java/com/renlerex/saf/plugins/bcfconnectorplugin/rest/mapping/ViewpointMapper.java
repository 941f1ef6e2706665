/*
 * Converts viewpoints both ways between the plugin's REST model (Viewpoint, built from BCF 2.1
 * camera, line, clipping plane and component classes) and the IViewPoint interface model.
 * iViewPointToViewpoint reads an IViewPoint and builds fresh REST objects with plain constructors.
 * viewpointToIViewPoint looks up the IViewPoint already held for the GUID, or creates one, and
 * then overwrites its camera, geometry, components and index and adds to its bitmaps. Every
 * interface-side object comes from the one objectFactory, which is also handed to the
 * BitmapMapper. Component lists are read and written with MappingUtils.bcfVersion, so both
 * directions use the same version.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ClippingPlane;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Coloring;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Components;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Line;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.OrthogonalCamera;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.SnapshotGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewSetupHints;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Visibility;
import com.renlerex.bcf.bcfrest.conversionClasses.Bitmap;
import com.renlerex.bcf.bcfrest.conversionClasses.Snapshot;
import com.renlerex.bcf.bcfrest.conversionClasses.Viewpoint;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.ICamera;
import com.renlerex.bcf.interfaces.IClippingPlane;
import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentColoring;
import com.renlerex.bcf.interfaces.IComponentSelection;
import com.renlerex.bcf.interfaces.IComponentVisibility;
import com.renlerex.bcf.interfaces.IComponents;
import com.renlerex.bcf.interfaces.ILine;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.bcf.interfaces.IViewSetupHints;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts IViewPoint to Viewpoint and Viewpoint to IViewPoint.
 */
public class ViewpointMapper {

    private static final Logger log = LoggerFactory.getLogger(ViewpointMapper.class);

    /**
     * Creates every interface-side object in this class; the same instance backs bitmapMapper, so
     * bitmaps come from the same factory as the rest of the viewpoint.
     */
    final IObjectFactory objectFactory;
    final BitmapMapper bitmapMapper;



    /**
     * The factory is stored as given, and a BitmapMapper is built on it, so both mappers share one
     * factory.
     */
    public ViewpointMapper(IObjectFactory objectFactory) {
        this.objectFactory = objectFactory;
        this.bitmapMapper = new BitmapMapper(objectFactory);
    }

    /**
     * Builds a new Viewpoint from the interface model. At most one camera field ends up set,
     * because the two camera helpers split on isOrthogonal; with no camera both stay null. Empty
     * line or clipping plane lists become null here, while an empty bitmap list stays an empty
     * list.
     */
    public Viewpoint iViewPointToViewpoint(IViewPoint viewPoint) {
        Viewpoint viewpoint = new Viewpoint();

        viewpoint.setGuid(viewPoint.getGuid());
        // The same GUID is written to both guid and smcGuid, so the two always match on output.
        viewpoint.setSmcGuid(viewPoint.getGuid());
        viewpoint.setOrthogonalCamera(toOrthogonalCamera(viewPoint));
        viewpoint.setPerspectiveCamera(toPerspectiveCamera(viewPoint));
        viewpoint.setLines(toLines(viewPoint.getLines()));
        viewpoint.setClippingPlanes(toClippingPlanes(viewPoint.getClippingPlanes()));
        viewpoint.setBitmaps(toBitmaps(viewPoint.getBitmaps()));
        // A snapshot is attached only when bytes exist. It is always tagged PNG and the bytes are
        // not inspected.
        if (viewPoint.getSnapshotBytes() != null) {
            viewpoint.setSnapshot(new Snapshot(SnapshotGET.SnapshotType.PNG, viewPoint.getSnapshotBytes()));
        }
        // Uses the shared bcfVersion, the same one viewpointToIViewPoint passes to setComponents,
        // so components round-trip under one version.
        viewpoint.setComponents(toComponents(viewPoint.getComponents(MappingUtils.bcfVersion)));
        viewpoint.setIndex(viewPoint.getIndex());
        return viewpoint;
    }

    /**
     * Expects a non-null viewpoint. It returns empty when the GUID is null or when the factory
     * creates no object; otherwise it returns a reused or new IViewPoint. A null extractionPath is
     * passed to the factory as an empty string.
     */
    public Optional<IViewPoint> viewpointToIViewPoint(Viewpoint viewpoint, String extractionPath) {

        IViewPoint point = null;
        final String guid = viewpoint.getGuid();
        // The lookup runs before the null-GUID check, so any exception it throws for a null or
        // unknown GUID is logged and swallowed. A ClassCastException, thrown when the stored
        // object is not an IViewPoint, is also swallowed and leads to creating a new point.
        try {
            point = (IViewPoint) objectFactory.getObjectWithGUID(guid);
        } catch (Exception e) {
            log.warn("Viewpoint has wrong guid: {}", guid);
        }
        if (guid == null) {
            log.error("Can not create a ViewPoint with null GUID");
            return Optional.empty();
        }
        // A point is created only if the lookup found nothing or failed, so an existing point with
        // this GUID is updated in place.
        if (point == null) {
            String pathName = extractionPath == null ? "" : extractionPath;
            point = objectFactory.createViewPoint(guid, pathName);
        }
        // Second attempt with an empty path. For example, if creation with path "x" returns null,
        // it is tried again with "".
        if (point == null) {
            point = objectFactory.createViewPoint(guid, "");
        }

        // Both creation attempts may still return null; this guard skips all mapping, and
        // ofNullable then yields an empty result.
        if (point != null) {
            point.setGuid(guid);
            // The snapshot is replaced only when one is present, so a reused point keeps its old
            // snapshot bytes when the incoming viewpoint has none.
            viewpoint.getSnapshot()
                    .map(Snapshot::getBytes)
                    .ifPresent(point::setSnapshot);
            // toICamera receives the point so that it can reuse the point's existing camera
            // object.
            point.setCamera(toICamera(point, viewpoint));
            // Clipping planes and lines are replaced with fresh lists, which are empty rather than
            // null when the viewpoint has none.
            point.setClippingPlanes(viewpointToClippingPlanes(viewpoint));
            point.setLines(viewpointToILines(viewpoint));
            // May pass null components when the viewpoint has no components block.
            point.setComponents(getIComponents(viewpoint), MappingUtils.bcfVersion);

            // Bitmaps are appended to the point's current list, not swapped in, so a reused point
            // keeps its earlier bitmaps next to the new ones. The list from getBitmaps must be
            // non-null and mutable when bitmaps are given. Null bitmaps, and bitmaps the mapper
            // returns as empty, are dropped.
            List<Bitmap> bitmaps = viewpoint.getBitmaps();
            List<IBitmaps> iBitmaps = point.getBitmaps();
            if (bitmaps != null) {
                bitmaps.stream()
                        .filter(Objects::nonNull)
                        .map(bitmapMapper::bitmapToIBitmaps)
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .forEach(iBitmaps::add);
            }
            // The merged list is set back on the point after appending.
            point.setBitmaps(iBitmaps);
            point.setIndex(viewpoint.getIndex());
        }
        return Optional.ofNullable(point);
    }

    /**
     * Returns an empty list, never null, and skips null planes. Each direction and location is
     * converted with the shared factory.
     */
    private List<IClippingPlane> viewpointToClippingPlanes(Viewpoint viewpoint) {
        List<IClippingPlane> clippingPlanes = new ArrayList<>();
        final List<ClippingPlane> planes = viewpoint.getClippingPlane();

        if (planes != null) {
            for (ClippingPlane clippingPlane : planes) {
                if (clippingPlane != null) {
                    IClippingPlane plane = objectFactory.createClippingPlane();
                    plane.setDirection(MappingUtils.toIDirection(clippingPlane.getDirection(), objectFactory));
                    plane.setLocation(MappingUtils.toIPointFromLocation(clippingPlane.getLocation(), objectFactory));
                    clippingPlanes.add(plane);
                }
            }
        }
        return clippingPlanes;
    }

    /**
     * Like the clipping plane helper, it returns an empty list when there are no lines and skips
     * null entries.
     */
    private List<ILine> viewpointToILines(Viewpoint viewpoint) {
        List<ILine> lines = new ArrayList<>();
        final List<Line> viewpointLines = viewpoint.getLines();
        if (viewpoint.getLines() != null) {
            for (Line l : viewpointLines) {
                if (l != null) {
                    ILine line = this.objectFactory.createLine();
                    line.setEndPoint(MappingUtils.toIPointFromStartPoint(l.getEndPoint(), objectFactory));
                    line.setStartPoint(MappingUtils.toIPointFromStartPoint(l.getStartPoint(), objectFactory));
                    lines.add(line);
                }
            }
        }
        return lines;
    }


    /**
     * Returns null when the viewpoint has no components. Otherwise visibility, coloring and
     * selection are each converted on their own, and each may come back null.
     */
    public IComponents getIComponents(Viewpoint viewpoint) {

        IComponents components = null;

        com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Components viewpointComponents = viewpoint.getComponents();
        if (viewpointComponents != null) {
            components = objectFactory.createComponents();
            components.setVisibility(toIComponentVisibility(viewpointComponents.getVisibility()));
            components.setColoring(toIComponentColoring(viewpointComponents.getColoring()));
            components.setSelection(toIComponentSelection(viewpointComponents.getSelection()));
        }
        return components;
    }

    /**
     * A null or empty list gives null, not an empty coloring. A null entry still adds a blank
     * IColor, so [A, null] gives two colors, the second with no color value and no components.
     */
    private IComponentColoring toIComponentColoring(List<Coloring> coloring) {

        IComponentColoring ic = null;
        IComponentColoring.IColor color = null;
        if (coloring != null && !coloring.isEmpty()) {
            List<IComponentColoring.IColor> ilist = new ArrayList<>();
            for (Coloring entry : coloring) {
                // The color is created before the null check, which is why null entries still take
                // a slot in the output list.
                color = this.objectFactory.createColor();
                if (entry != null) {
                    color.setColor(entry.getColor());
                    color.getComponent().addAll(toIComponents(entry.getComponents(), null));
                }
                ilist.add(color);
            }
            ic = this.objectFactory.createComponentColoring();
            ic.getColor().addAll(ilist);
        }
        return ic;
    }

    /**
     * Gives null when the source is null, empty, or only nulls. For example, [null] yields an
     * empty list from toIComponents, and that becomes null.
     */
    private IComponentSelection toIComponentSelection(List<com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component> selection) {

        IComponentSelection is = null;
        List<IComponent> ilist = toIComponents(selection, null);
        if (ilist != null && !ilist.isEmpty()) {
            is = this.objectFactory.createComponentSelection();
            is.getComponent().addAll(ilist);
        }
        return is;
    }

    /**
     * Returns null for a missing visibility block. Otherwise missing parts get defaults:
     * visibility true, exceptions null, and hints null.
     */
    private IComponentVisibility toIComponentVisibility(Visibility viewpointVisibility) {

        IComponentVisibility iComponentVisibility = null;
        if (viewpointVisibility != null) {
            iComponentVisibility = objectFactory.createComponentVisibility();


            // A missing default visibility is read as true, unlike the view setup hint flags,
            // which default to false.
            iComponentVisibility.setDefaultVisibility(viewpointVisibility.getDefaultVisibility() == null
                    ? true : viewpointVisibility.getDefaultVisibility().booleanValue());
            // Exceptions stay null both when the source has none and when every entry is null,
            // because toIExceptions turns an empty list into null.
            iComponentVisibility.setExceptions(viewpointVisibility.getExceptions() == null ? null
                    : toIExceptions(toIComponents(viewpointVisibility.getExceptions(), null)));
            iComponentVisibility.setViewSetupHints(toIViewSetupHints(viewpointVisibility.getViewSetupHints()));

        }

        return iComponentVisibility;
    }

    /**
     * Appends to icomponents when given, or to a new list otherwise. A null source gives null even
     * when a target list is passed. Null entries are skipped, and each copy carries the authoring
     * tool id, IFC GUID and originating system.
     */
    private List<IComponent> toIComponents(List<com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component> components,
                                           List<IComponent> icomponents) {

        List<IComponent> ilist = null;
        if (components != null) {
            ilist = icomponents == null ? new ArrayList<>(components.size()) : icomponents;
            for (com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component c : components) {
                if (c != null) {
                    IComponent component = this.objectFactory.createComponent();
                    component.setAuthoringToolId(c.getAuthoringToolId());
                    component.setIfcGuid(c.getIfcGuid());
                    component.setOriginatingSystem(c.getOriginatingSystem());
                    ilist.add(component);
                }
            }
        }
        return ilist;
    }

    /**
     * Null or empty input gives null, so an empty exception set is never stored.
     */
    private IComponentVisibility.IExceptions toIExceptions(List<IComponent> i) {

        IComponentVisibility.IExceptions iExceptions = null;
        if (i != null && !i.isEmpty()) {
            iExceptions = this.objectFactory.createExceptions();
            iExceptions.getComponent().addAll(i);
        }
        return iExceptions;
    }

    /**
     * Returns null for missing hints. Each null flag becomes false.
     */
    private IViewSetupHints toIViewSetupHints(ViewSetupHints visibility) {

        IViewSetupHints iViewSetupHints = null;
        if (visibility != null) {
            iViewSetupHints = this.objectFactory.createViewSetupHints();
            iViewSetupHints.setOpeningsVisible(visibility.getOpeningsVisible() == null ? false
                    : visibility.getOpeningsVisible().booleanValue());
            iViewSetupHints.setSpaceBoundariesVisible(visibility.getSpaceBoundariesVisible() == null
                    ? false : visibility.getSpaceBoundariesVisible().booleanValue());
            iViewSetupHints.setSpacesVisible(visibility.getSpacesVisible() == null ? false
                    : visibility.getSpacesVisible().booleanValue());
        }
        return iViewSetupHints;
    }


    /**
     * Null gives null and an empty list gives an empty list. Each element goes to bitmapMapper in
     * order, with no filtering.
     */
    private List<Bitmap> toBitmaps(List<IBitmaps> bitmaps) {
        List<Bitmap> result = null;
        if (bitmaps != null) {
            result = bitmaps.stream()
                    .map(bitmapMapper::iBitmapsToBitmap)
                    .collect(Collectors.toList());
        }
        return result;
    }

    /**
     * Set only for an orthogonal camera. Together with toPerspectiveCamera this means at most one
     * camera type is set.
     */
    private OrthogonalCamera toOrthogonalCamera(IViewPoint viewPoint) {
        ICamera iCamera = viewPoint.getCamera();
        OrthogonalCamera camera = null;
        if (iCamera != null && iCamera.isOrthogonal()) {
            camera = new OrthogonalCamera();
            camera.setCameraDirection(MappingUtils.toNormal(iCamera.getCameraDirection()));
            camera.setCameraUpVector(MappingUtils.toNormal(iCamera.getCameraUpVector()));
            camera.setCameraViewPoint(MappingUtils.toStartPoint(iCamera.getCameraViewPoint()));
            // The view-to-world scale is copied directly, with no MappingUtils conversion.
            camera.setViewToWorldScale(iCamera.getViewToWorldScale());
        }

        return camera;
    }

    /**
     * The perspective counterpart, used when the camera exists and is not orthogonal. It copies
     * the field of view instead of the scale.
     */
    private PerspectiveCamera toPerspectiveCamera(IViewPoint viewPoint) {
        ICamera iCamera = viewPoint.getCamera();
        PerspectiveCamera camera = null;
        if (iCamera != null && !iCamera.isOrthogonal()) {
            camera = new PerspectiveCamera();
            camera.setCameraDirection(MappingUtils.toNormal(iCamera.getCameraDirection()));
            camera.setCameraUpVector(MappingUtils.toNormal(iCamera.getCameraUpVector()));
            camera.setCameraViewPoint(MappingUtils.toStartPoint(iCamera.getCameraViewPoint()));
            camera.setFieldOfView(iCamera.getFieldOfView());
        }
        return camera;
    }

    /**
     * Null or empty input gives null rather than an empty list, and null lines are skipped.
     */
    private List<Line> toLines(List<ILine> iLines) {
        List<Line> result = null;
        if (iLines != null && !iLines.isEmpty()) {
            result = new ArrayList<>(iLines.size());
            for (ILine iLine : iLines) {
                if (iLine != null) {
                    Line line = new Line();
                    line.setEndPoint(MappingUtils.toStartPoint(iLine.getEndPoint()));
                    line.setStartPoint(MappingUtils.toStartPoint(iLine.getStartPoint()));
                    result.add(line);
                }
            }
        }
        return result;
    }


    /**
     * Same contract as toLines: null or empty input gives null, and null planes are skipped. A
     * location goes through toLocation, while line points go through toStartPoint.
     */
    private List<ClippingPlane> toClippingPlanes(List<IClippingPlane> iClippingPlanes) {
        List<ClippingPlane> result = null;
        if (iClippingPlanes != null && !iClippingPlanes.isEmpty()) {
            result = new ArrayList<>(iClippingPlanes.size());
            for (IClippingPlane iClippingPlane : iClippingPlanes) {
                if (iClippingPlane != null) {
                    ClippingPlane clippingPlane = new ClippingPlane();
                    clippingPlane.setDirection(MappingUtils.toNormal(iClippingPlane.getDirection()));
                    clippingPlane.setLocation(MappingUtils.toLocation(iClippingPlane.getLocation()));
                    result.add(clippingPlane);
                }
            }
        }
        return result;
    }



    /**
     * Returns null without components. The selection is null when there is no selection object;
     * coloring and visibility use their own helpers.
     */
    private Components toComponents(IComponents components) {

        Components c = null;
        if (components != null) {
            c = new Components();
            c.setColoring(toColorings(components.getColoring()));
            c.setSelection(components.getSelection() == null ? null : toComponentList(components.getSelection().getComponent(), null));
            c.setVisibility(toVisibility(components.getVisibility()));
        }
        return c;
    }

    /**
     * Unlike the reverse direction, null entries are skipped, and an empty color list gives an
     * empty list rather than null.
     */
    private List<Coloring> toColorings(IComponentColoring coloring) {

        List<Coloring> list = null;
        if (coloring != null && coloring.getColor() != null) {
            list = new ArrayList<>(coloring.getColor().size());
            for (IComponentColoring.IColor entry : coloring.getColor()) {
                if (entry != null) {
                    Coloring color = new Coloring();
                    color.setColor(entry.getColor());
                    // The new Coloring's own component list is passed as the target, so entries
                    // are added to it and the same list is set back.
                    color.setComponents(toComponentList(entry.getComponent(), color.getComponents()));
                    list.add(color);
                }
            }
        }
        return list;
    }

    /**
     * Default visibility is copied as a primitive boolean. Exceptions are null when the source has
     * none, and an empty exception set comes through as an empty list.
     */
    private Visibility toVisibility(IComponentVisibility visibility) {
        Visibility vis = null;
        if (visibility != null) {
            vis = new Visibility();
            vis.setDefaultVisibility(visibility.isDefaultVisibility());
            vis.setExceptions(visibility.getExceptions() == null ? null
                    : toComponentList(visibility.getExceptions().getComponent(), null));
            vis.setViewSetupHints(toViewSetupHints(visibility.getViewSetupHints()));
        }
        return vis;
    }

    /**
     * Mirrors toIComponents: it appends to comp when given, gives null for a null source, and
     * skips null entries.
     */
    private List<com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component> toComponentList(
            List<IComponent> components, List<com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component>
            comp) {

        List<com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component> list = null;
        if (components != null) {
            list = comp == null ? new ArrayList<>(components.size()) : comp;
            for (IComponent c : components) {
                if (c != null) {
                    com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component entry = new Component();
                    entry.setAuthoringToolId(c.getAuthoringToolId());
                    entry.setIfcGuid(c.getIfcGuid());
                    entry.setOriginatingSystem(c.getOriginatingSystem());
                    list.add(entry);
                }
            }
        }
        return list;
    }

    /**
     * Copies the three flags, or returns null when there are no hints.
     */
    private ViewSetupHints toViewSetupHints(IViewSetupHints viewSetupHints) {
        if (viewSetupHints != null) {
            ViewSetupHints hints = new ViewSetupHints();
            hints.setSpaceBoundariesVisible(viewSetupHints.isSpaceBoundariesVisible());
            hints.setOpeningsVisible(viewSetupHints.isOpeningsVisible());
            hints.setSpacesVisible(viewSetupHints.isSpacesVisible());
            return hints;
        }
        return null;
    }


    /**
     * Create a Camera of a given ViewPoint
     *
     * @param iViewPoint ViewPoint which needs a camera
     * @param viewpoint  ViewPoint which has BCFCamera
     * @return created ICamera for given viewPoint
     */
    private ICamera toICamera(IViewPoint iViewPoint, Viewpoint viewpoint) {

        // The point's existing camera is reused as it is, and its orthogonal flag is not checked.
        // Only a newly created camera gets its type from the createCamera argument.
        ICamera camera = iViewPoint.getCamera();

        // The orthogonal camera is checked first, so when a viewpoint carries both cameras the
        // perspective one is ignored.
        if (viewpoint.getOrthogonalCamera() != null) {
            if (camera == null) {
                camera = objectFactory.createCamera(true);
            }
            camera.setCameraDirection(MappingUtils.toIDirection(viewpoint.getOrthogonalCamera().getCameraDirection(),
                    objectFactory));
            camera.setCameraUpVector(MappingUtils.toIDirection(viewpoint.getOrthogonalCamera().getCameraUpVector(),
                    objectFactory));
            camera.setCameraViewPoint(MappingUtils.toIPointFromStartPoint(viewpoint.getOrthogonalCamera().getCameraViewPoint(),
                    objectFactory));
            camera.setViewToWorldScale(MappingUtils.toDouble(viewpoint.getOrthogonalCamera().getViewToWorldScale()));
        } else if (viewpoint.getPerspectiveCamera() != null) {
            if (camera == null) {
                camera = objectFactory.createCamera(false);
            }
            camera.setCameraDirection(MappingUtils.toIDirection(viewpoint.getPerspectiveCamera().getCameraDirection(),
                    objectFactory));
            camera.setCameraUpVector(MappingUtils.toIDirection(viewpoint.getPerspectiveCamera().getCameraUpVector(),
                    objectFactory));
            camera.setCameraViewPoint(MappingUtils.toIPointFromStartPoint(viewpoint.getPerspectiveCamera().getCameraViewPoint(),
                    objectFactory));
            camera.setFieldOfView(MappingUtils.toDouble(viewpoint.getPerspectiveCamera().getFieldOfView()));
        } else {
            log.error("Camera information is missing for Viewpoint GUID: {}", viewpoint.getGuid());
        }

        return camera;
    }

}
