package com.renlerex.saf.plugins.modelhandling;

import java.util.Collection;

/**
 * Interface for handlers possessing stateful resources
 */
public interface StatefulFileHandler
{
    /**
     * Retrieves a List of recommended files.
     * @return A read only list of StatefulResource objects.
     */
    Collection<StatefulResource> getRecommendedFiles();
}
