/*
 * Classification proxy that reads and adds classifications through the ClassificationPlugin
 * singleton, adds references to the project obtained from the injected ProjectImportProxy, and
 * removes references of a given source while marking the affected models as modified.
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.Classifies;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class SmcClassificationProxy implements ClassificationProxy {
  /**
   * Supplies the project that addReferenceToProject adds references to.
   */
  private final ProjectImportProxy projectImportProxy;

  @SuppressFBWarnings({"EI_EXPOSE_REP2"})
  public SmcClassificationProxy(ProjectImportProxy projectImportProxy) {
    this.projectImportProxy = projectImportProxy;
  }

  @Override
  public Optional<Classification> getClassification(String classificationId) {
    // A null from the plugin becomes an empty Optional.
    return Optional.ofNullable(ClassificationPlugin.getInstance().getClassification(classificationId));
  }

  @Override
  public Collection<Classification> getClassifications() {
    return ClassificationPlugin.getInstance().getClassifications();
  }

  @Override
  public void addClassificationToProject(Classification classification) {
    ClassificationPlugin.getInstance().addClassificationToModel(classification);
  }

  @Override
  public void addReferenceToProject(ClassificationReference classificationReference) {
    // getProject() may create a new model when none is current, so this call can add the reference
    // to a fresh model.
    projectImportProxy.getProject().add(classificationReference);
  }

  @Override
  public Optional<Classification> getCurrentColorClassification() {
    return ClassificationPlugin.getInstance().getCurrentColorClassification();
  }

  @Override
  public void removeSettings(Classification classification, ClassificationReference.Source source) {
    boolean modified = false;

    Collection<ClassificationReference> classificationReferences = classification.getClassificationReferences();
    Set<Entity> entities = new HashSet<>();

    for (ClassificationReference classificationReference : classificationReferences) {
      if (classificationReference.getSource() == source) {
        // The classified entities are gathered into the shared set before the reference is
        // deleted, so their models can still be found afterwards.
        classificationReference.getRelated(Classifies.class, true, Entity.class, 1, entities);
        classificationReference.delete();
        modified = true;
      }
    }

    // Nothing is marked when no reference matched the source. The HashSet collapses duplicate
    // models, so three entities spread over two models give two setModified calls.
    if (modified) {
      HashSet<Model> modifiedModels = new HashSet<>();
      for (Entity entity : entities) {
        modifiedModels.add(entity.getParentModel());
      }

      for (Model model : modifiedModels) {
        model.setModified();
      }

      // Also raises the plugin-wide modified flag.
      ProductModelHandlingPlugin.getInstance().setModelModified(true);
    }
  }
}
