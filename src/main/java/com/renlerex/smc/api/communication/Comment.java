package com.renlerex.smc.api.communication;

import com.renlerex.smc.api.model.internal.EntityFactory;

import java.time.LocalDateTime;
import java.util.Set;
import java.util.UUID;

/**
 * Comment represents a comment or notification that have been created to an external BCF client.
 */
public interface Comment {

    /**
     * Creation is delegated to the entity factory, so this API does not depend on the concrete
     * class.
     */
    static Comment create() {
        return EntityFactory.INSTANCE.createComment();
    }

    /**
     * Takes the identifier as a UUID, while getUniqueId returns it as a String.
     */
    static Comment create(UUID uniqueId) {
        return EntityFactory.INSTANCE.createComment(uniqueId);
    }

    /**
     * Gets internal unique identifier for this comment. This id is used internally by SMC and is persisted in Issues.
     * This ID is never sent or received from the external system.
     *
     * @return Internal unique id for this comment
     */
    String getUniqueId();

    LocalDateTime getCreationDate();

    /**
     * Sets the creation date to every {@link Comment} manually to avoid {@code createdTime} being highest in serialization.
     * @param localDateTime date and time of creation
     */
    void setCreationDate(LocalDateTime localDateTime);

    String getText();

    String getAuthor();

    void setAuthor(String author);

    /**
     * Assigns the corresponding external IDs to the result. (e.g. external Issue GUID for Comment).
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
     * Held in a Set, so adding the same external ID twice keeps a single entry. In that case
     * addExternalID returns false.
     */
    Set<UUID> getExternalIds();

    void setText(String text);
}
