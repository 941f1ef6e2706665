package com.renlerex.mobile.exporter.submodels;

import com.renlerex.mobile.exporter.smcm.IndexBiMap;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;

import java.util.List;

/**
 * Resource for an SAE based encoder.
 */
public final class MbSubModel {

    private SubModelIdentification identification;
    private SubModelMetrics metrics;
    private MbSubModelVersionDTO versionDto;
    private SubModelClassification classification;
    private MaterialSchema materialSchema;
    private String subModelName;
    private List<String> categories;
    private String description;

    /**
     * @param identification Identification details for the submodel
     * @param metrics Metric details for the submodel
     * @param versionDto Version details for the submodel
     * @param classification Classification details for the submodel
     * @param materialSchema Material Schema for the submodel
     * @param subModelName Name of the submodel
     * @param categories Categories of submodel
     * @param description Description of the submodel
     */
    public MbSubModel(SubModelIdentification identification, SubModelMetrics metrics,
                      MbSubModelVersionDTO versionDto, SubModelClassification classification,
                      MaterialSchema materialSchema, String subModelName, List<String> categories, String description) {
        this.identification = identification;
        this.metrics = metrics;
        this.versionDto = versionDto;
        this.classification = classification;
        this.materialSchema = materialSchema;
        this.subModelName = subModelName;
        // The categories list is stored as given, not copied.
        this.categories = categories;
        this.description = description;
    }

    /**
     * The material index is looked up at call time, so materialIndices must already hold this
     * schema. Otherwise the DTO gets -1.
     */
    public MbSubModelDTO getDTO(IndexBiMap<MaterialSchema> materialIndices) {
        // The private fields of the nested holders can be read here because they are nested in
        // this class.
        var dto = new MbSubModelDTO(identification.guid, identification.displayName, metrics.elementCount,
                classification.classCode, classification.className, materialIndices.getIndexOf(materialSchema),
                versionDto, subModelName, categories, description);
        return dto;
    }

    /**
     * These holders expose no getters; only MbSubModel reads their fields.
     */
    public static class SubModelIdentification {
        private String guid;
        private String displayName;

        public SubModelIdentification(String guid, String displayName) {
            this.guid = guid;
            this.displayName = displayName;
        }
    }

    public static class SubModelMetrics {
        private int elementCount;

        public SubModelMetrics(int elementCount) {
            this.elementCount = elementCount;
        }
    }

    public static class SubModelClassification {
        private String classCode;
        private String className;

        public SubModelClassification(String classCode, String className) {
            this.classCode = classCode;
            this.className = className;
        }
    }
}
