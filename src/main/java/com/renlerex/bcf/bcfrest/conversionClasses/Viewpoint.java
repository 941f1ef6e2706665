/*
 * Holds one topic viewpoint and converts between the API's read and write shapes. The ViewpointGET
 * constructor copies the guid, cameras, lines, clipping planes and index, and wraps each bitmap
 * and the snapshot in their own conversion classes. getViewpointPOST then turns this state into a
 * ViewpointPOST on its first call and caches it. Components and smcGuid are set only through their
 * setters.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.BitmapGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ClippingPlane;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Components;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Line;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.OrthogonalCamera;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewpointGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewpointPOST;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Viewpoint of a topic, convertible from a {@link ViewpointGET} and to a {@link ViewpointPOST}.
 */
public class Viewpoint {
    private String guid;
    private List<Line> lines;
    private OrthogonalCamera orthogonalCamera;
    private PerspectiveCamera perspectiveCamera;
    private List<ClippingPlane> clippingPlanes;
    private Snapshot snapshot;
    private List<Bitmap> bitmaps;
    private Components components;
    private Integer index;
    /**
     * Cache filled by buildViewpointPOST on the first getViewpointPOST call; it is null until
     * then.
     */
    private ViewpointPOST viewpointPOST;
    /**
     * Stored and returned only; the POST conversion never reads it.
     */
    private String smcGuid;

    public Viewpoint() {
    }

    public Viewpoint(ViewpointGET viewpointGET) {
        this.setGuid(viewpointGET.getGuid());
        this.setOrthogonalCamera(viewpointGET.getOrthogonalCamera());
        this.setPerspectiveCamera(viewpointGET.getPerspectiveCamera());
        this.lines = viewpointGET.getLines();
        this.clippingPlanes = viewpointGET.getClippingPlanes();

        // A null bitmap list leaves the field null rather than empty. Within a present list, null
        // entries stay null at the same positions, so entry i of the GET list matches entry i
        // here.
        if(viewpointGET.getBitmaps() != null) {
            this.setBitmaps(new ArrayList<>());
            for(BitmapGET bitmapGET: viewpointGET.getBitmaps()) {
                this.getBitmaps().add(
                        bitmapGET == null
                                ? null
                                : new Bitmap(bitmapGET));
            }
        }

        if (viewpointGET.getSnapshot() != null) {
            this.setSnapshot(new Snapshot(viewpointGET.getSnapshot()));
        }

        // Components are not taken from the GET object, so they stay null unless setComponents is
        // called.
        this.setIndex(viewpointGET.getIndex());
    }

    public ViewpointPOST getViewpointPOST(){
        // Built once only: setters called after the first call do not change the returned object,
        // because the cached one is reused.
        if (this.viewpointPOST == null){
            this.buildViewpointPOST();
        }

        return this.viewpointPOST;
    }

    /**
     * Each field is passed on as it is, except bitmaps and the snapshot, which go through
     * getBitmapPOST and getSnapshotPOST; an absent snapshot becomes null.
     */
    private void buildViewpointPOST(){
        this.viewpointPOST = new ViewpointPOST();

        // Lines, clipping planes and components
        this.viewpointPOST.setClippingPlanes(this.clippingPlanes);
        this.viewpointPOST.setComponents(this.components);
        this.viewpointPOST.setLines(this.lines);

        // Bitmaps
        if (this.getBitmaps() != null && !this.getBitmaps().isEmpty()){
            for (Bitmap bitmap: this.getBitmaps()){
                this.viewpointPOST.getBitmaps().add(
                        bitmap == null
                                ? null
                                : bitmap.getBitmapPOST());
            }
        }

        // Camera: orthogonal takes precedence over perspective
        if (this.getOrthogonalCamera() != null){
            this.viewpointPOST.setOrthogonalCamera(this.getOrthogonalCamera());
        }
        else{
            this.viewpointPOST.setPerspectiveCamera(this.getPerspectiveCamera());
        }

        // Snapshot
        this.viewpointPOST.setSnapshot(this.getSnapshot()
                .map(Snapshot::getSnapshotPOST)
                .orElse(null));

        // Index
        this.viewpointPOST.setIndex(this.getIndex());
    }

    public String getGuid() {
        return guid;
    }

    public Components getComponents() {
        return this.components;
    }

    public void setComponents(Components components) {
       this.components = components;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public OrthogonalCamera getOrthogonalCamera() {
        return orthogonalCamera;
    }

    public void setOrthogonalCamera(OrthogonalCamera orthogonalCamera) {
        this.orthogonalCamera = orthogonalCamera;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public PerspectiveCamera getPerspectiveCamera() {
        return perspectiveCamera;
    }

    public void setPerspectiveCamera(PerspectiveCamera perspectiveCamera) {
        this.perspectiveCamera = perspectiveCamera;
    }

    public List<ClippingPlane> getClippingPlane() {
        return clippingPlanes;
    }

    public void setClippingPlanes(List<ClippingPlane> clippingPlanes) {
        this.clippingPlanes = clippingPlanes;
    }

    /**
     * Wraps the nullable field, so callers such as buildViewpointPOST test for presence instead of
     * comparing with null.
     */
    public Optional<Snapshot> getSnapshot() {
        return Optional.ofNullable(this.snapshot);
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public Integer getIndex() {
        return this.index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public String getSmcGuid() {
        return smcGuid;
    }

    public void setSmcGuid(String smcGuid) {
        this.smcGuid = smcGuid;
    }
}
