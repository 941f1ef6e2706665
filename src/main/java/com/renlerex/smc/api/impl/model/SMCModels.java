/*
 * Opens, updates and looks up IFC models through the IFC plugin and the model-handling plugin,
 * returning them wrapped as SMCModel. Each open or update call first passes
 * ensureModelOpeningAllowed. It then builds IfcImportParameters with an import mode and a single
 * model entry and hands them to the plugin's import action. Updates first locate their target with
 * findModel, which searches the current model and its descendants by UUID. Lookups and updates of
 * an unknown id end in ModelNotFoundException, and an empty import result ends in
 * ModelOpeningException.
 */
package com.renlerex.smc.api.impl.model;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcImportParameters;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.impl.SMCModel;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.smc.api.model.ModelNotFoundException;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.smc.api.model.Models;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Implementation for the {@link Models} interface that provides access to loaded IFC models.
 */
public final class SMCModels implements Models
{
    @Override
    public MModel openIFCModel(final String modelName, final InputStream ifcModelStream)
    {
        // Throws before the stream is handed to the import when the license check fails.
        ensureModelOpeningAllowed();

        IfcImportParameters ifcImportParameters = new IfcImportParameters();
        ifcImportParameters.setImportMode(IFCImportMode.NEW);
        ifcImportParameters.addModel(IfcModelInfo.create(modelName, ifcModelStream));

        List<SModel> models = IfcPlugin.getInstance().getImportIFCAction().importIfcModels(ifcImportParameters);

        if (!models.isEmpty())
        {
            // Only one model entry is passed in, so only the first returned model is wrapped; an
            // empty result means the import failed.
            SModel model = models.get(0);
            return new SMCModel(model);
        }

        throw new ModelOpeningException("IFC import failed");
    }

    @Override
    public MModel updateIFCModel(final UUID modelId, final InputStream ifcModelStream)
    {
        // Update and partial update differ only in the import mode handed to importModel.
        return importModel(modelId, ifcModelStream, IFCImportMode.UPDATE);
    }

    @Override
    public MModel partialUpdateIFCModel(final UUID modelId, final InputStream ifcModelStream)
    {
        return importModel(modelId, ifcModelStream, IFCImportMode.PARTIAL_UPDATE);
    }

    private MModel importModel(final UUID modelId,
        final InputStream ifcModelStream,
        final IFCImportMode importMode)
    {
        ensureModelOpeningAllowed();

        Optional<SModel> modelOpt = findModel(modelId);
        if (modelOpt.isPresent())
        {
            SModel model = modelOpt.get();
            // The existing model's name is reused, and the model itself is attached to the entry,
            // so the import entry refers to the model being updated.
            IfcModelInfo modelInfo = IfcModelInfo.create(model.getName(), ifcModelStream);
            modelInfo.setRenlerexModel(model);

            IfcImportParameters ifcImportParameters = new IfcImportParameters();
            ifcImportParameters.setImportMode(importMode);
            ifcImportParameters.addModel(modelInfo);

            List<SModel> models = IfcPlugin.getInstance().getImportIFCAction().importIfcModels(ifcImportParameters);

            // On success the wrapper is built around the model found by id, not around an element
            // of the returned list.
            if (!models.isEmpty())
            {
                return new SMCModel(model);
            }
            else
            {
                throw new ModelOpeningException("IFC import failed: " + importMode);
            }
        }

        // Reached only when no model has the id. The license check has already run, so a failed
        // check is reported ahead of a missing model.
        throw new ModelNotFoundException(modelId);
    }

    private static void ensureModelOpeningAllowed()
    {
        // Opening is refused only when both conditions hold: the multiple-open license requirement
        // is not satisfied, and the model-handling plugin's isModel returns true.
        if (!LicenseRequirement.MODEL_MULTIPLE_OPEN.isSatisfied()
            && ProductModelHandlingPlugin.getInstance().isModel())
        {
            throw new ModelOpeningException("IFC file limit! Opening and updating multiple IFC files is not possible in Renlerex Anywhere. This feature is available in Renlerex Site and Renlerex Office.");
        }
    }

    @Override
    public List<MModel> getModels()
    {
        List<MModel> result = new ArrayList<>();
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null)
        {
            // With no current model the list is empty; otherwise each SModel that findAll returns
            // is wrapped, in its order.
            for (SModel subModel : model.findAll(SModel.class))
            {
                result.add(new SMCModel(subModel));
            }
        }
        return result;
    }

    /**
     * Looks for the model with the given id.
     *
     * @param modelId The id of the model to be found.
     * @return The SModel, or an empty Optional if not found.
     */
    private static Optional<SModel> findModel(final UUID modelId)
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null)
        {
            // The current model itself is matched first. Once a current model exists, modelId must
            // not be null, because equals is called on it.
            if (modelId.equals(model.getUUID()))
            {
                return Optional.of(model);
            }
            else
            {
                Optional<?> submodel = model.find(modelId);
                // A hit that is not an SModel is treated as not found and yields an empty
                // Optional.
                return Optional.ofNullable(submodel.isPresent() && submodel.get() instanceof SModel ?
                    (SModel)submodel.get() :
                    null);
            }
        }
        else
        {
            return Optional.empty();
        }
    }

    @Override
    public MModel getModel(final UUID modelId)
    {
        Optional<SModel> model = findModel(modelId);
        if (model.isPresent())
        {
            return new SMCModel(model.get());
        }
        else
        {
            throw new ModelNotFoundException(modelId);
        }
    }
}
