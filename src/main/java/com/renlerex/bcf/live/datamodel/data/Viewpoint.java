/*
 * Holds one saved view of a topic: a guid, an orthogonal or perspective camera, lines, clipping
 * planes, bitmaps, a snapshot image, component selection, coloring and visibility, an index and an
 * aspect ratio. It also carries local sync state, namely a synced flag, a renlerex guid and the
 * last sync error, which Topic.getSyncExceptions collects. The copy constructor duplicates the
 * bitmaps, the snapshot and the component lists, but references the source's cameras, lines,
 * clipping planes and visibility.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;
import com.renlerex.smc.api.visualization.Lines;

import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Viewpoint data of a topic.
 */
public final class Viewpoint
{
    private String guid;

    private OrthogonalCameraState orthogonalCamera;
    private PerspectiveCameraState perspectiveCamera;
    private List<Lines> lines;
    private List<Plane> clippingPlanes;
    private List<Bitmap> bitmaps;

    private Snapshot snapshot;
    private Components components;

    private Integer index;

    /**
     * Set false on construction and not copied by the copy constructor.
     */
    private boolean synced = false;

    private Exception syncException = null;

    private String renlerexGuid;

    /**
     * Defaults to 1.0, a square image, until set directly or from a snapshot image.
     */
    private double aspectRatio = 1.0;

    public Viewpoint()
    {
        setSyncStatus(false);
    }

    // Copy constructor
    public Viewpoint(Viewpoint v)
    {
        setGuid((v.getGuid()));

        setOrthogonalCamera(v.getOrthogonalCamera());
        setPerspectiveCamera(v.getPerspectiveCamera());

        // Lines are referenced as is, null included, while clipping planes go through the getter.
        // A source with null planes therefore gives the copy an empty list rather than null.
        lines = v.getLines();
        clippingPlanes = v.getClippingPlanes();

        copyBitmaps(v, this);

        // The snapshot is duplicated through Snapshot's copy constructor, which keeps the byte
        // array but not any cached thumbnail.
        if (v.getSnapshot().isPresent())
        {
            setSnapshot(new Snapshot(v.getSnapshot().get()));
        }

        setAspectRatio(v.getAspectRatio());
        setIndex(v.getIndex());

        // Selection and coloring get new lists, but the visibility object is shared with the
        // source. renlerexGuid, sync status and sync exception are not copied.
        if (v.getComponents() != null)
        {
            ArrayList<Component> selection = new ArrayList<>(v.getComponents().getSelection());
            ArrayList<Coloring> colorings = new ArrayList<>(v.getComponents().getColoring());
            setComponents(new Components());
            getComponents().setSelection(selection);
            getComponents().setColoring(colorings);
            getComponents().setVisibility(v.getComponents().getVisibility());
        }
    }

    private void copyBitmaps(Viewpoint from, Viewpoint to)
    {
        // A null bitmap list stays null in the copy. Otherwise each entry is duplicated with new
        // Bitmap(b), and null entries stay null so positions match.
        if (from.getBitmaps() != null)
        {
            to.setBitmaps(new ArrayList<>());
            for (Bitmap b : from.getBitmaps())
            {
                to.getBitmaps().add((b == null) ? null : new Bitmap(b));
            }
        }
    }

    public String getGuid()
    {
        return guid;
    }

    public Components getComponents()
    {
        return components;
    }

    public void setComponents(Components components)
    {
        this.components = components;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public OrthogonalCameraState getOrthogonalCamera()
    {
        return orthogonalCamera;
    }

    public void setOrthogonalCamera(OrthogonalCameraState orthogonalCamera)
    {
        this.orthogonalCamera = orthogonalCamera;
    }

    /**
     * Get the lines to display in the viewer, or null if there are none.
     */
    @Nullable
    public List<Lines> getLines()
    {
        return lines;
    }

    /**
     * Set the lines to display in the viewer, or null if there are none.
     */
    public void setLines(List<Lines> lines)
    {
        this.lines = lines;
    }

    public PerspectiveCameraState getPerspectiveCamera()
    {
        return perspectiveCamera;
    }

    public void setPerspectiveCamera(PerspectiveCameraState perspectiveCamera)
    {
        this.perspectiveCamera = perspectiveCamera;
    }

    public List<Plane> getClippingPlanes()
    {
        // Never returns null: a null field reads as an empty, immutable list.
        return (clippingPlanes != null) ? clippingPlanes : Collections.emptyList();
    }

    public void setClippingPlanes(List<Plane> clippingPlanes)
    {
        this.clippingPlanes = clippingPlanes;
    }

    public Optional<Snapshot> getSnapshot()
    {
        return Optional.ofNullable(snapshot);
    }

    public void setSnapshot(Snapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    public Integer getIndex()
    {
        return index;
    }

    public void setIndex(Integer index)
    {
        this.index = index;
    }

    public List<Bitmap> getBitmaps()
    {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps)
    {
        this.bitmaps = bitmaps;
    }

    public String getRenlerexGuid()
    {
        return renlerexGuid;
    }

    public void setRenlerexGuid(String guid)
    {
        this.renlerexGuid = guid;
    }

    public boolean isSynced()
    {
        return synced;
    }

    public void setSyncStatus(boolean synced)
    {
        this.synced = synced;
    }

    public double getAspectRatio()
    {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio)
    {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Updates the aspect ratio based on the dimensions of a snapshot image.
     */
    public void setAspectRatioFromImage(RenderedImage snapshot)
    {
        // Divides width by height as doubles, so 1920 × 1080 gives about 1.778; a zero height
        // yields infinity or NaN rather than an exception.
        final double aspectRatio = (double) snapshot.getWidth() / snapshot.getHeight();
        this.setAspectRatio(aspectRatio);
    }

    /**
     * Present if the sync of the viewpoint failed.
     */
    public Optional<Exception> getSyncException()
    {
        return Optional.ofNullable(syncException);
    }

    public void clearSyncException()
    {
        syncException = null;
    }

    public void setSyncException(Exception ex)
    {
        // Replaces any earlier error; Topic.getSyncExceptions lists it after the topic's own.
        syncException = ex;
    }
}
