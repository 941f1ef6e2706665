/*
 * Reads and writes classifications directly in the given model, for use without a user interface.
 * Every lookup queries the model for all Classification entities on each call. removeSettings
 * deletes the references of one source and marks as modified both the submodels they touched and
 * the model.
 */
package com.renlerex.proxy;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.Classifies;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class HeadlessClassificationProxy implements ClassificationProxy {
    private final SModel model;
    /**
     * A single reference labelled Unclassified with manual source, created once for the class and
     * not added to any model by this class.
     */
    public static final ClassificationReference UNCLASSIFIED =
            new ClassificationReference(null, "Unclassified", ClassificationReference.Source.MANUAL);

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public HeadlessClassificationProxy(SModel model) {
        this.model = model;
    }

    @Override
    public Optional<Classification> getClassification(String classificationName) {
        // Names are compared with equals, so the match is exact and case-sensitive. With duplicate
        // names any one of them may come back, and the Optional is empty when none matches.
        return Stream.of(model.findAll(Classification.class)).filter(c -> c.getName().equals(classificationName)).findAny();
    }

    @Override
    public Collection<Classification> getClassifications() {
        // List.of gives an unmodifiable list, so callers cannot add through it;
        // addClassificationToProject adds to the model instead.
        return List.of(model.findAll(Classification.class));
    }

    @Override
    public void addClassificationToProject(Classification classification) {
        model.add(classification);
    }

    @Override
    public void addReferenceToProject(ClassificationReference classificationReference) {
        model.add(classificationReference);
    }

    @Override
    public void removeSettings(Classification classification, ClassificationReference.Source source) {
        boolean settingsRemoved = false;
        Collection<ClassificationReference> references = classification.getClassificationReferences();
        // Collects the entities classified by the deleted references, so their submodels can be
        // flagged once the loop ends.
        Set<Entity> classifiedEntities = new HashSet<>();
        for (ClassificationReference ref : references) {
            if (ref.getSource() == source) {
                // Reads the classified entities into the set while the reference still exists,
                // before the delete on the next line.
                ref.getRelated(Classifies.class, true, Entity.class, 1, classifiedEntities);
                ref.delete();
                settingsRemoved = true;
            }
        }

        // Nothing is marked modified when no reference had the requested source.
        if (settingsRemoved) {
            HashSet<Model> modifiedSubModels = new HashSet<>();
            // The set stores each submodel once, even when several classified entities share it.
            classifiedEntities.forEach(e -> modifiedSubModels.add(e.getParentModel()));
            modifiedSubModels.forEach(Model::setModified);
            model.setModified(true);
        }
    }
}
