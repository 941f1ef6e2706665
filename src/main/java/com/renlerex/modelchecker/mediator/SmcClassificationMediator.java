/*
 * Passes classification lookups and additions to the classification plugin singleton, while
 * references go to the project model from the injected project mediator.
 */
package com.renlerex.modelchecker.mediator;

import com.renlerex.mediator.ClassificationMediator;
import com.renlerex.mediator.ProjectMediator;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;

import java.util.Optional;

public class SmcClassificationMediator implements ClassificationMediator {

    private final ProjectMediator projectMediator;

    /**
     * SmcImportMediator builds this with its own project mediator, so references reach the project
     * it exposes.
     */
    SmcClassificationMediator(ProjectMediator projectMediator) {
        this.projectMediator = projectMediator;
    }

    @Override
    public Optional<Classification> getClassification(String reference) {
        // A null result from the plugin becomes an empty Optional.
        return Optional.ofNullable(ClassificationPlugin.getInstance().getClassification(reference));
    }

    @Override
    public void addClassificationToProject(Classification classification) {
        ClassificationPlugin.getInstance().addClassificationToModel(classification);
    }

    @Override
    public void addReferenceToProject(ClassificationReference reference) {
        // getProject creates a model when none is current, so this call can start a new project.
        projectMediator.getProject().add(reference);
    }
}
