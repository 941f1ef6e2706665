package com.renlerex.smc.api.communication;

import com.renlerex.smc.api.model.internal.EntityFactory;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.smc.api.visualization.Visualization;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * Viewpoint represents a viewpoint that have been created to an external BCF client.
 */
public interface Viewpoint {

    /**
     * Delegates to the entity factory. The overload below uses the caller's UUID as the
     * identifier.
     */
    static Viewpoint create() {
        return EntityFactory.INSTANCE.createViewpoint();
    }

    static Viewpoint create(UUID uniqueId) {
        return EntityFactory.INSTANCE.createViewpoint(uniqueId);
    }

    /**
     * Gets the internal unique identifier for this viewpoint. This id is used internally by SMC and is persisted in Issues.
     * This ID is never sent or received from the external system.
     *
     * @return internal unique id for this viewpoint
     */
    String getUniqueId();

    List<Comment> getComments();

    boolean addComment(Comment comment);

    boolean removeComment(Comment comment);

    /**
     * The image can be read as a BufferedImage or as PNG bytes, and each form has its own setter.
     * Both getters return Optional and are empty when no image is present.
     */
    Optional<BufferedImage> getImage();

    Optional<byte[]> getImagePngBytes();

    void setImage(BufferedImage bufferedImage);

    void setImagePngBytes(byte[] imagePngBytes);

    /**
     * Visualization and camera state are optional, so a viewpoint can exist with neither set.
     */
    Optional<Visualization> getVisualization();

    void setVisualization(Visualization visualization);

    Optional<CameraState> getCameraState();

    void setCameraState(CameraState cameraState);

    /**
     * Assigns the corresponding external IDs to the result. (e.g. external Viewpoint GUID for Viewpoint).
     * When more than one external ID is required, this method can be called multiple times.
     *
     * @param externalId The external ID to be assigned.
     * @return {@code true} if this slide did not already contain the specified element.
     */
    boolean addExternalID(UUID externalId);

    /**
     * Removes external IDs from the result.
     *
     * @param externalId ID to be removed
     * @return {@code true} if this result contained the specified element.
     */
    boolean removeExternalID(UUID externalId);

    /**
     * Gets the external IDs of the viewpoint.
     *
     * @return The external IDs.
     */
    Set<UUID> getExternalIds();
}
