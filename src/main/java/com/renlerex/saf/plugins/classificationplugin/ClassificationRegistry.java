/*
 * Holds the current model's classifications keyed by name and keeps at most one of them as the
 * color classification. Reads on an empty map first call refresh, which rebuilds the map from
 * every Classification the current model returns; if several are flagged, the first keeps its
 * color flag and the rest are demoted. Adding or updating a color classification makes it the
 * color classification and clears the flag on all others, which also repaints their entity colors.
 * The map and the color reference are shared state that clear, refresh and the add and remove
 * methods reset or adjust together.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.util.filters.AcceptAllFilter;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the classifications of the current model by name. Only one color classification
 * is allowed at a time.
 */
final class ClassificationRegistry {

    private static final Logger LOG = LoggerFactory.getLogger(ClassificationRegistry.class);

    /**
     * Keyed by classification name, so adding a classification whose name is already present
     * replaces the earlier entry.
     */
    private final ConcurrentHashMap<String, Classification> classifications = new ConcurrentHashMap<>();
    /**
     * The classification whose color flag is set, or null when none is.
     */
    private Classification colorClassification = null;

    Optional<Classification> getColorClassification() {
        return Optional.ofNullable(colorClassification);
    }

    void addClassification(Classification classification) {
        // An empty registry loads from the model first, so the new entry is added alongside the
        // model's classifications rather than into an empty map.
        if (classifications.isEmpty()) {
            refresh();
        }
        classifications.put(classification.getName(), classification);
        // Runs after the put because clearOtherColorClassifications walks getClassifications,
        // which then includes the new entry; that entry is skipped by identity.
        syncColorClassification(classification);
    }

    void clear() {
        colorClassification = null;
        classifications.clear();
    }

    void removeClassification(Classification classification) {
        // Compared by identity, so only the exact instance held as color classification resets it.
        if (classification == colorClassification) {
            colorClassification = null;
        }
        classifications.remove(classification.getName());
    }

    @Nullable
    Classification getClassification(String name) {
        if (classifications.isEmpty()) {
            refresh();
        }
        return classifications.get(name);
    }

    Collection<Classification> getClassifications() {
        if (classifications.isEmpty()) {
            refresh();
        }
        // Returns a copy, so callers such as clearOtherColorClassifications can change flags while
        // iterating without touching the map.
        return new ArrayList<>(classifications.values());
    }

    void updateClassification(Classification classification) {
        if (classification.isColorClassification()) {
            colorClassification = classification;
            clearOtherColorClassifications(classification);
        }
        // Rebuilds from the model after the flags change, which also resets colorClassification to
        // the first flagged classification found.
        refresh();
    }

    private void syncColorClassification(Classification classification) {
        if (classification.isColorClassification()) {
            colorClassification = classification;
            clearOtherColorClassifications(classification);
        } else if (colorClassification == classification) {
            colorClassification = null;
        }
    }

    private void clearOtherColorClassifications(Classification excludedClassification) {
        for (Classification curClassification : getClassifications()) {
            if (curClassification != excludedClassification && curClassification.isColorClassification()) {
                curClassification.setColorClassification(false);
                curClassification.updateEntityColors(false);
            }
        }
    }

    void refresh() {
        classifications.clear();
        colorClassification = null;
        // Model order decides which color classification wins. For example, with three flagged
        // classifications the first becomes the color classification, and the other two each log a
        // warning and lose their flag.
        for (Classification classification : findClassificationsInModel()) {
            classifications.put(classification.getName(), classification);
            if (classification.isColorClassification()) {
                if (colorClassification == null) {
                    colorClassification = classification;
                } else {
                    LOG.warn("2 or more color classifications. {} set as normal classification.",
                             classification.name);
                    classification.setColorClassification(false);
                }
            }
        }
    }

    private List<Classification> findClassificationsInModel() {
        List<Classification> foundClassifications = new ArrayList<>();
        ProductModelHandlingPlugin modelHandler = ProductModelHandlingPlugin.getInstance();
        if (modelHandler != null) {
            SModel model = modelHandler.getCurrentModel();
            if (model != null) {
                // All Classification objects pass the accept-all filter into the list; if the
                // handler or its model is null, the list stays empty and so does the registry.
                model.findAll(Classification.class, AcceptAllFilter.INSTANCE, false, foundClassifications);
            }
        }
        return foundClassifications;
    }

}
