/*
 * Models a viewpoint to send, for Jackson. It has the same fields as ViewpointGET, but bitmaps and
 * snapshot use their POST types and a components field is added and written last. Null fields are
 * left out and the listed key order is kept.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "guid",
        "index",
        "orthogonal_camera",
        "perspective_camera",
        "lines",
        "clipping_planes",
        "bitmaps",
        "snapshot",
        "components"
})
public class ViewpointPOST {

    @JsonProperty("guid")
    private String guid;
    // A null index is omitted rather than sent as 0.
    @JsonProperty("index")
    private Integer index;
    // The two cameras are stored independently; nothing here stops both or neither from being set.
    @JsonProperty("orthogonal_camera")
    private OrthogonalCamera orthogonalCamera;
    @JsonProperty("perspective_camera")
    private PerspectiveCamera perspectiveCamera;
    // Lines and clipping planes default to empty lists and go out as [] when untouched; only an
    // explicit null passed to the setter drops them.
    @JsonProperty("lines")
    private List<Line> lines = new ArrayList<>();
    @JsonProperty("clipping_planes")
    private List<ClippingPlane> clippingPlanes = new ArrayList<>();
    // BitmapPOST, not BitmapGET, so the bitmap list from a received viewpoint cannot be reused
    // here without mapping.
    @JsonProperty("bitmaps")
    private List<BitmapPOST> bitmaps = new ArrayList<>();
    // SnapshotPOST carries both the type and the snapshot data string, unlike the GET form.
    @JsonProperty("snapshot")
    private SnapshotPOST snapshot;
    // Unlike the lists, components has no default and is omitted until set.
    @JsonProperty("components")
    private Components components;

    @JsonProperty("guid")
    public String getGuid() {
        return guid;
    }

    @JsonProperty("guid")
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @JsonProperty("index")
    public Integer getIndex() {
        return index;
    }

    @JsonProperty("index")
    public void setIndex(Integer index) {
        this.index = index;
    }

    @JsonProperty("orthogonal_camera")
    public OrthogonalCamera getOrthogonalCamera() {
        return orthogonalCamera;
    }

    @JsonProperty("orthogonal_camera")
    public void setOrthogonalCamera(OrthogonalCamera orthogonalCamera) {
        this.orthogonalCamera = orthogonalCamera;
    }

    @JsonProperty("perspective_camera")
    public PerspectiveCamera getPerspectiveCamera() {
        return perspectiveCamera;
    }

    @JsonProperty("perspective_camera")
    public void setPerspectiveCamera(PerspectiveCamera perspectiveCamera) {
        this.perspectiveCamera = perspectiveCamera;
    }

    @JsonProperty("lines")
    public List<Line> getLines() {
        return lines;
    }

    @JsonProperty("lines")
    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    @JsonProperty("clipping_planes")
    public List<ClippingPlane> getClippingPlanes() {
        return clippingPlanes;
    }

    @JsonProperty("clipping_planes")
    public void setClippingPlanes(List<ClippingPlane> clippingPlanes) {
        this.clippingPlanes = clippingPlanes;
    }

    @JsonProperty("bitmaps")
    public List<BitmapPOST> getBitmaps() {
        return bitmaps;
    }

    // Stores the given list itself, with no copy, so later changes made by the caller show in this
    // object.
    @JsonProperty("bitmaps")
    public void setBitmaps(List<BitmapPOST> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @JsonProperty("snapshot")
    public SnapshotPOST getSnapshot() {
        return snapshot;
    }

    @JsonProperty("snapshot")
    public void setSnapshot(SnapshotPOST snapshot) {
        this.snapshot = snapshot;
    }

    @JsonProperty("components")
    public Components getComponents() {
        return components;
    }

    @JsonProperty("components")
    public void setComponents(Components components) {
        this.components = components;
    }

}
