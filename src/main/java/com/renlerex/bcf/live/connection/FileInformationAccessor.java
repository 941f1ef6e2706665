package com.renlerex.bcf.live.connection;

import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.bcf.live.datamodel.mapper.FileInformationAndModelMapper;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.MModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Utility class for handling {@link FileInformation}s.
 *
 */
public final class FileInformationAccessor {

    /**
     * Cached file list. Null means it has not been loaded yet or was cleared; getFileInformations
     * then reloads it on the next call.
     */
    private static List<FileInformation> fileInformations;

    private FileInformationAccessor() {
        super();
    }

    /**
     * Rebuilds the cache. With no connector the cache becomes an immutable empty list. With no
     * default project, the models are mapped against an empty list.
     */
    public static void updateFileInformations() {
        BCFAPIConnector bcfapiConnector = BCFAPIConnectorAccessor.getConnector();
        if (bcfapiConnector != null) {
            List<FileInformation> fileInformationList = new ArrayList<>();
            if (BCFLiveView.getDefaultProject() != null) {
                fileInformationList = bcfapiConnector.getFileInformation(BCFLiveView.getDefaultProject().getProjectId());
            }
            FileInformationAndModelMapper.mapModelsToReferences(SMC.getModels().getModels(), fileInformationList);
            fileInformations = fileInformationList;
        } else {
            fileInformations = Collections.emptyList();
        }
    }

    /**
     * Loads lazily on first use or after clear().
     */
    public static List<FileInformation> getFileInformations() {
        if (fileInformations == null) {
            updateFileInformations();
        }
        return fileInformations;
    }

    /**
     * Does nothing before the first load or after clear(), so it never triggers a load.
     */
    public static void removeDeletedModels() {
        if (fileInformations != null) {
            fileInformations.forEach(FileInformation::removeDeletedModel);
        }
    }

    public static void clear() {
        fileInformations = null;
    }

    /**
     * Returns all the models that have not been mapped to an file from the BCF API.
     *
     * @param models which need to be mapped
     * @return The unmapped models
     */
    public static Collection<MModel> getUnmappedModels(Collection<MModel> models) {
        // Calling getFileInformations here may load the cache as a side effect.
        Set<MModel> mappedModels = getFileInformations().stream()
                                                        .map(FileInformation::getModel)
                                                        .filter(Objects::nonNull)
                                                        .collect(Collectors.toSet());

        // Removes the mapped models from the caller's collection itself and returns that same
        // collection, so the argument must be modifiable.
        models.removeAll(mappedModels);
        return models;
    }

    /**
     * Determines whether all models got a match on the BCF API.
     *
     * @param models which need to be checked
     * @return <i>true</i>, if all models have found a match on the BCF API as a file,
     *         and the number of files equals the number of loaded models;
     *         <i>false</i>, otherwise
     */
    public static boolean isMappingDoneForAllModels(Collection<MModel> models) {
        Set<MModel> mappedModels = getFileInformations().stream()
                                                        .map(FileInformation::getModel)
                                                        .filter(Objects::nonNull)
                                                        .collect(Collectors.toSet());
        // Equal size plus containment means both hold the same models. For example, models {A, B}
        // against mapped {A, B, C} gives false.
        return mappedModels.size() == models.size() && mappedModels.containsAll(models);
    }
}
