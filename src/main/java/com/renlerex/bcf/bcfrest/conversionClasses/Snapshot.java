/*
 * Holds a viewpoint snapshot image as raw bytes and turns it into a SnapshotPOST whose data is the
 * Base64 text of those bytes.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.google.api.client.util.Charsets;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.SnapshotGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.SnapshotPOST;

import java.util.Base64;

public class Snapshot {

    private byte[] data;
    private SnapshotGET.SnapshotType type;
    private SnapshotPOST snapshotPost;

    public Snapshot(SnapshotGET.SnapshotType type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public Snapshot(SnapshotGET snapshotGET) {
        type = snapshotGET.getSnapshotType();
        // A GET reply yields the type only, so bytes start empty and must be set before a POST;
        // otherwise an empty string is sent.
        data = new byte[0];
    }

    public SnapshotPOST getSnapshotPOST() {
        if (snapshotPost == null) {
            snapshotPost = new SnapshotPOST();
            // Type must be non-null before the first call, since its value string maps it to the
            // POST enum; the result is cached afterwards.
            snapshotPost.setSnapshotType(SnapshotPOST.SnapshotType.fromValue(type.value()));
            snapshotPost.setSnapshotData(new String(Base64.getEncoder().encode(data), Charsets.UTF_8));
        }
        return snapshotPost;
    }

    public byte[] getBytes() {
        return data;
    }

    public void setBytes(byte[] data) {
        this.data = data;
    }

    public SnapshotGET.SnapshotType getType() {
        return type;
    }

    public void setType(SnapshotGET.SnapshotType type) {
        this.type = type;
    }

}
