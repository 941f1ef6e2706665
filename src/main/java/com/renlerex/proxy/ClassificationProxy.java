package com.renlerex.proxy;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;

import java.util.Collection;
import java.util.Optional;

public interface ClassificationProxy
{
    /**
     * Lookup by classification name; empty when no classification matches.
     */
    Optional<Classification> getClassification(String name);

    Collection<Classification> getClassifications();

    /**
     * Add a classification to the project.
     *
     * @param classification the classification to add
     */
    void addClassificationToProject(Classification classification);

    /**
     * Add the referenced classification to the project.
     * @param classificationReference the reference to the entity to mark as classified
     */
    void addReferenceToProject(ClassificationReference classificationReference);

    /**
     * Returns the classification reference with the given classification name. Combined with the
     * classification, represents the classification of the given model entity.
     *
     * @param classificationName the name of the classification
     * @param modelEntity the model entity (such as a component) associated with the reference
     * @return the classification reference with the given classification name
     */
    default Optional<ClassificationReference> getClassificationReference(String classificationName, SEntity modelEntity)
    {
        // Looks the classification up by name first. The reference is then taken from that
        // classification for the given entity.
        Optional<Classification> classification = getClassification(classificationName);
        // Empty when no classification has that name. Java's Optional.map also turns a null
        // reference into empty.
        return classification.map(classification1 -> classification1.getClassificationReference(modelEntity));
    }

    /**
     * Get the current color classification, if one exists.
     *
     * @return The current color classification.
     */
    default Optional<Classification> getCurrentColorClassification()
    {
        // By default no color classification is reported; implementations override this to supply
        // one.
        return Optional.empty();
    }

    /**
     * Removes the classification settings. Whether the entire classification or only the entity
     * settings are removed depends on {@code source}.
     *
     * @param classification The classification to remove settings from
     * @param source         Source of the classification that will have its settings removed
     */
    void removeSettings(Classification classification, ClassificationReference.Source source);
}
