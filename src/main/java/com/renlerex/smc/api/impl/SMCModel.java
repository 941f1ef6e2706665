/*
 * Adapts an SModel to the API model interface. Most queries, the metadata and the transform go to
 * a HeadlessApiModel built over the same core model, while the UUID, name, resource name and
 * display text come straight from the SModel. Classifications come from the application-wide
 * ClassificationPlugin, not from the model. Deleting and transforming also act on application-wide
 * state: the main frame, the product model handling plugin and the 3D plugin. Equality and the
 * hash code depend only on the wrapped core model.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.api.impl.classification.ClassificationImpl;
import com.renlerex.api.impl.model.CoreModelWrapper;
import com.renlerex.api.impl.model.HeadlessApiModel;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromModelAction;
import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Grid;
import com.renlerex.smc.api.model.IfcMetaData;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.classification.Classification;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A <code>Model</code> that is also a {@link CoreModelWrapper}.
 */
public final class SMCModel implements CoreModelWrapper {

	private final SModel coreModel;
	/**
	 * Created once in the constructor over coreModel, so both fields always describe the same
	 * model.
	 */
	private final HeadlessApiModel apiModel;

	/**
	 * Creates a wrapper {@link Model} instance for the given {@link SModel}.
	 *
	 * @param coreModel the core model to wrap
	 */
	public SMCModel(SModel coreModel) {
		this.coreModel = coreModel;
		this.apiModel = new HeadlessApiModel(coreModel);
	}

	@Override
	public void setMetadata(Map<String, String> metadata) {
		apiModel.setMetadata(metadata);
	}

	@Override
	public void deleteComponents(Collection<Component> toDelete) {
		// Only components that are core Entity objects are deleted; any other component is ignored
		// without notice. Removal runs through DeleteEntitiesAction, owned by the application
		// frame, with no confirmation prompt.
		List<Entity> entities = toDelete
			.stream()
			.filter(Entity.class::isInstance)
			.map(Entity.class::cast)
			.toList();
		new DeleteEntitiesAction(Application.getApplication().getFrame(), entities)
			.removeFromModel();
	}

	/**
	 * The transform is applied first. Then the current model is marked modified and updated with
	 * this wrapper, deleted geometry cache entries are dropped, and rendering is restarted.
	 */
	public void transform(Matrix4d matrix) {
		apiModel.transform(matrix);
		ProductModelHandlingPlugin proModelHandling = ProductModelHandlingPlugin.getInstance();
		proModelHandling.setModelModified(true);
		proModelHandling.updateModel(proModelHandling.getCurrentModel(), this);
		Java3dPlugin plugin = Java3dPlugin.getInstance();
		plugin.getGeometryCache().removeDeletedEntries();
		plugin.startRendering();
	}

	@Override
	public Optional<Component> getComponentByGuid(String guid) {
		return apiModel.getComponentByGuid(guid);
	}

	@Override
	public Optional<Component> getComponentByBatId(String batId) {
		return apiModel.getComponentByBatId(batId);
	}

	public Optional<Model> getSubModel(UUID subModelUuid) {
		return apiModel.getSubModel(subModelUuid);
	}

	@Override
	public Collection<Model> getSubModels() {
		return apiModel.getSubModels();
	}

	@Override
	public Set<Component> getComponents(ComponentFilter filter) {
		return apiModel.getComponents(filter);
	}

	@Override
	public Collection<Component> getTypes() {
		return apiModel.getTypes();
	}

	@Override
	public <T extends Component> Set<T> getComponents(ComponentFilter filter,
	                                                  Class<T> type) {
		return apiModel.getComponents(filter, type);
	}

	@Override
	public UUID getUUID() {
		return coreModel.getUUID();
	}

	@Override
	public String getName() {
		return coreModel.getName();
	}

	@Override
	public Optional<String> getResourceName() {
		// Empty when the core model has no external file; otherwise it is that file's name.
		return coreModel.getExternalFile().map(ExternalFile::getFileName);
	}

	@Override
	public Map<String, String> getMetadata() {
		return apiModel.getMetadata();
	}

	@Override
	public Collection<Classification> getClassifications() {
		// Each call wraps the plugin's current classifications in new ClassificationImpl objects,
		// so the result does not depend on this model.
		return ClassificationPlugin
			.getInstance()
			.getClassifications()
			.stream()
			.map(ClassificationImpl::new)
			.collect(Collectors.toList());
	}

	@Override
	public Optional<Classification> getClassification(String identifier) {
		com.renlerex.saf.plugins.classificationplugin.Classification coreClassification =
			ClassificationPlugin
			.getInstance()
			.getClassification(identifier);
		// An identifier the plugin does not know yields null there and an empty Optional here.
		if (coreClassification == null) {
			return Optional.empty();
		}
		return Optional.of(new ClassificationImpl(coreClassification));
	}

	@Override
	public Optional<String> getSourceApplication() {
		return apiModel.getSourceApplication();
	}

	@Override
	public Set<Ruleset> getRulesets() {
		return apiModel.getRulesets();
	}

	public Matrix4d getTransformationMatrix() {
		return apiModel.getTransformationMatrix();
	}

	public Collection<Grid> getGrids() {
		return apiModel.getGrids();
	}

	@Override
	public Optional<IfcMetaData> getIfcMetaData() {
		return apiModel.getIfcMetaData();
	}

	@Override
	public com.renlerex.sae.redox.Model getCoreModel() {
		return this.coreModel;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof SMCModel)) {
			return false;
		}

		SMCModel smcModel = (SMCModel) o;
		// Two wrappers over the same SModel are equal even though each has its own apiModel, which
		// matches hashCode.
		return Objects.equals(coreModel, smcModel.coreModel);
	}

	@Override
	public int hashCode() {
		return Objects.hash(coreModel);
	}

	@Override
	public String toString() {
		return coreModel.getDisplayName();
	}

	/**
	 * RemoveFromModelAction variant that returns a fixed collection of entities as its increment
	 * and has user acceptance switched off at construction.
	 */
	private static class DeleteEntitiesAction extends RemoveFromModelAction {

		private static final long serialVersionUID = 1L;
		private final Collection<Entity> entities;

		DeleteEntitiesAction(java.awt.Component ownerComponent,
		                     Collection<Entity> entities) {
			super(ownerComponent);
			this.entities = entities;
			setAskUserAcceptance(false);
		}

		@Override
		public Collection getIncrement() {
			return entities;
		}
	}

}
