package com.renlerex.smc.api.communication;

import com.renlerex.smc.api.model.internal.EntityFactory;

import java.util.Collection;

/**
 * Presentation represents a presentation that have been created to an external BCF client.
 */
public interface Presentation {

    /**
     * Delegates to the entity factory. The overload below also takes a schema version string.
     */
    static Presentation create() {
        return EntityFactory.INSTANCE.createPresentation();
    }

    /**
     * Returns a presentation.
     *
     * @param schemaVersion Schema version.
     * @return Generated presentation.
     */
    static Presentation create(String schemaVersion) {
        return EntityFactory.INSTANCE.createPresentation(schemaVersion);
    }

    Collection<Slide> getSlides();

    boolean addSlide(Slide slide);

    boolean removeSlide(Slide slide);

    String getName();

    /**
     * It is used by pre-checking rule to identify a collection of coming results from the same BCF document.
     * @param trackingIdPrefix A string identifies the GUID of the externally created checking profile to
     *                         be started. It will be prefixed to the detected trackingId.
     */
    void setTrackingIdPrefix(String trackingIdPrefix);

    /**
     * Internal identifier. Unlike Slide, Viewpoint and Comment, a presentation has no external ID
     * methods.
     */
    String getUniqueId();
}
