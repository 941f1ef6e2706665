package com.renlerex.smc.api.model;

import java.io.InputStream;
import java.util.List;
import java.util.UUID;

/**
 * Allows uploading, and updating models in Renlerex Model Checker.
 */
public interface Models {

    /**
     * Uploads an IFC model into Renlerex Model Checker.
     * @param fileName file name. This is used to communicate the file name to the user. For example
     * error messages may contain this.
     * @param inputStream input stream to read the model from,
     * @return The newly opened model.
     */
    MModel openIFCModel(String fileName, InputStream inputStream);

    /**
     * Updates an IFC model in Renlerex Model Checker.
     *
     * <ul>
     * <li>Updated model maintains the model id of the original model.
     * <li>The parameters of the original model designated with "Use Parameters Also After Update"
     * setting are maintained.
     * <li>Optimised for use cases where the updated model has only little content changes
     * compared to the original.
     * </ul>
     *
     * @param modelId Model to be updated.
     * @param inputStream input stream to read the model from,
     * @return The updated model.
     */
    MModel partialUpdateIFCModel(UUID modelId, InputStream inputStream);

    /**
     * Replaces an IFC model in Renlerex Model Checker with the given model.
     * Unlike {@code partialUpdateIFCModel}, the model is replaced fully with the given data.
     *
     * <ul>
     * <li>Model id of the original model will not be maintained. A new id is generated for the model replacement.
     * <li>All previous classifications will be discarded. New model updates should bring corresponding classifications
     * with them or the model should be rechecked.
     * <li>The parameters of the original model designated with "Use Parameters Also After Update"
     * setting are not maintained.
     * </ul>
     *
     * @param modelId Model to be updated.
     * @param inputStream input stream to read the model from,
     * @return The updated model.
     */
    MModel updateIFCModel(UUID modelId, InputStream inputStream);

    /**
     * @return Models loaded to this analysis session.
     */
    List<MModel> getModels();
    
    /**
     * Returns the model with the given UUID. If such no model exist under the given ID
     * in the current analysis session, {@code null} is returned.
     * @param modelId Model UUID
     * @return The model if it exists, otherwise {@code null}
     */
    MModel getModel(UUID modelId);
}
