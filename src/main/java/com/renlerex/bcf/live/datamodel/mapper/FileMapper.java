/*
 * Builds BCF File entries from models, one per model in input order. The choice between IFC header
 * name and resource name as the file name is fixed per instance: create reads it from the
 * application settings, while the constructor takes it directly. toBcf fills each File from the
 * model's Project component, its UUID and its IFC metadata.
 */
package com.renlerex.bcf.live.datamodel.mapper;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.settings.ModelFileName;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.components.Project;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Class for {@link File} data conversions.
 */
public final class FileMapper {
    private final boolean useIfcHeaderForFileName;

    public static FileMapper create() {
        // Boolean.TRUE.equals makes a null or non-Boolean setting value count as false, so the
        // resource name is then used.
        return new FileMapper(Boolean.TRUE.equals(SMC.getSettings().getSetting(ModelFileName.class).getValue()));
    }

    @VisibleForTesting
    public FileMapper(boolean useIfcHeaderForFileName) {
        this.useIfcHeaderForFileName = useIfcHeaderForFileName;
    }

    public boolean isUseIfcHeaderForFileName() {
        return useIfcHeaderForFileName;
    }

    /**
     * Converts collection of {@link Model}s to {@link File} form presenting the
     * used IFC files.
     *
     * @param models Models to convert
     * @return Collection of IFC file references
     */
    public Collection<File> toBcf(Collection<Model> models) {
        return models.stream()
                .map(model -> {
                    File file = new File();
                    // Any one Project component supplies the IFC project GUID; if the model has
                    // none, the field stays unset.
                    model.getComponents(ComponentFilter.componentClassIs(Project.class))
                            .stream()
                            .findAny()
                            .ifPresent(project -> file.setIfcProject(project.getGUID()));
                    file.setExternal(true);
                    file.setModelUUID(model.getUUID());
                    // File name and date are set only when IFC metadata exists, so a model without
                    // it yields a File with neither, even when it has a resource name.
                    model.getIfcMetaData().ifPresent(metadata -> {
                        if (useIfcHeaderForFileName) {
                            file.setFileName(metadata.getName());
                        } else {
                            file.setFileName(model.getResourceName().orElse(null));
                        }
                        String timeStamp = metadata.getTimeStamp();
                        if (timeStamp != null) {
                            file.setDate(ConversionUtils.stringToDate(timeStamp));
                        }
                    });
                    return file;
                }).collect(Collectors.toList());
    }
}
