/*
 * Accessor contract for a topic's viewpoint, marked IBCFXMLReportable: snapshot bytes, camera,
 * lines, clipping planes, bitmaps, components, a current flag and an index. The topic identifier,
 * height and width are read-only here, with no setters.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public interface IViewPoint extends IBCFXMLReportable {

    /**
     * Getter and setter names differ: getSnapshotBytes pairs with setSnapshot.
     */
    byte[] getSnapshotBytes();

    void setSnapshot(final byte[] snapshot);

    // ------------------------------------------ Getters and Setters -------------------------------------------------
    @NotNull String getGuid();

    void setGuid(@NotNull final String guid);

    /**
     * Components are read and written per BCFVersion, either as a flat list or as a grouped
     * IComponents.
     */
    IComponents getComponents(final BCFVersion bcfVersion);

    void setComponents(List<IComponent> components, BCFVersion bcfVersion);

    void setComponents(IComponents components, BCFVersion bcfVersion);

    ICamera getCamera();

    void setCamera(final ICamera camera);

    List<ILine> getLines();

    void setLines(final List<ILine> lines);

    List<IClippingPlane> getClippingPlanes();

    void setClippingPlanes(final List<IClippingPlane> clippingPlanes);

    List<IBitmaps> getBitmaps();

    void setBitmaps(final List<IBitmaps> bitmaps);

    @NotNull String getTopicGuid();

    boolean isCurrentViewpoint();

    void setCurrentViewpoint(final boolean currentViewpoint);

    Integer getIndex();

    void setIndex(final Integer index);

    int getHeight();

    int getWidth();
}
