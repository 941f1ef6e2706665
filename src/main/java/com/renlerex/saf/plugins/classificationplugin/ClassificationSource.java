package com.renlerex.saf.plugins.classificationplugin;

/**
 * Interface for objects which can provide a classification.
 */
public interface ClassificationSource {

    /**
     * May return null. ClassificationReference does when no classification is set or related.
     */
    public Classification getClassification();
}
