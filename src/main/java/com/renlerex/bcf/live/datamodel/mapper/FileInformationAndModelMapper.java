package com.renlerex.bcf.live.datamodel.mapper;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.smc.api.model.Model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Util class to map BCF file references among
 * {@link MModel}, {@link FileInformation} and {@link Model}
 */
public final class FileInformationAndModelMapper {
    @VisibleForTesting
    public static final String FILE_REFERENCE_KEY = "BCF3_0_FILE_REFERENCE";

    private FileInformationAndModelMapper() {
        //Nothing to do.
    }

    /**
     * Gets file reference of a Renlerex model.
     *
     * @param model Renlerex model
     *
     * @return An Optional with file reference, if exists
     */
    public static Optional<String> getFileReference(Model model) {
        return Optional.ofNullable(model.getMetadata().get(FILE_REFERENCE_KEY));
    }

    /**
     * Sets file reference to a {@link MModel}.
     *
     * @param model Renlerex model
     * @param fileReference BCF file reference
     */
    static void setFileReference(MModel model, String fileReference) {
        // The map is built fresh and holds only the reference key. HashMap accepts the null value
        // that clearFileReferencesFromModels passes, and getFileReference turns a null entry into
        // an empty Optional.
        Map<String, String> metadata = new HashMap<>();
        metadata.put(FILE_REFERENCE_KEY, fileReference);
        model.setMetadata(metadata);
    }

    /**
     * Maps a collection of {@link MModel} to a collection of
     * {@link FileInformation} and sets the found model to BCF file info.
     *
     * @param models Collection of Renlerex models
     * @param fileInfos Collection of BCF file infos
     */
    public static void mapModelsToReferences(Collection<MModel> models, Collection<FileInformation> fileInfos) {
        // Every model whose stored reference equals the file info's reference is passed to
        // setModel, so with several matches the last one in model order is kept. Models with no
        // reference never match. A file info with a null reference throws once it meets a model
        // that has one.
        fileInfos.forEach(fileInfo -> models.stream()
            .filter(model -> getFileReference(model)
                .filter(fileReference -> fileInfo.getReference().equals(fileReference))
                .isPresent())
            .forEach(fileInfo::setModel));
    }

    /**
     * Removes BCF file reference from a collection of {@link MModel}.
     *
     * @param models Colection of Renlerex models
     */
    public static void clearFileReferencesFromModels(Collection<MModel> models) {
        // Clearing writes a null value under the key rather than dropping it.
        models.forEach(model -> setFileReference(model, null));
    }

    /**
     * Sets a reference of the BCF file to the corresponding {@link MModel}.
     *
     * @param fileInfos Collection of {@link FileInformation}
     */
    public static void setFileReferencesToModels(Collection<FileInformation> fileInfos) {
        // File infos without a model are skipped, so their models keep whatever reference they
        // already had.
        fileInfos.stream()
            .filter(fileInfo -> fileInfo.getModel() != null)
            .forEach(fileInfo -> setFileReference(fileInfo.getModel(), fileInfo.getReference()));
    }
}
