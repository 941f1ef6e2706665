/*
 * Persisted form of five value mappings, each a list of [localValue, serverValue] rows in the
 * shape that Conversion.getAllValues produces and setAllValues reads. StoredConversionMapping
 * writes and reads it as JSON with Gson, which uses field names; the JsonProperty names match
 * those fields, so the keys are the same either way.
 */
package com.renlerex.modelchecker.bcf.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Vector;

/**
 * Stored BCFConnector mapping of values from BCF Server (e.g. Topic Types) to SMC Issue types.
 *
 */
class StoredConversionData implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("usersData")
    private final Vector<Vector<String>> usersData;

    @JsonProperty("statusesData")
    private final Vector<Vector<String>> statusesData;

    @JsonProperty("typesData")
    private final Vector<Vector<String>> typesData;

    @JsonProperty("labelsData")
    private final Vector<Vector<String>> labelsData;

    @JsonProperty("stagesData")
    private final Vector<Vector<String>> stagesData;


    /**
     * Keeps the given vectors as they are without copying, so later edits by the caller change
     * what a later save writes.
     */
    StoredConversionData(
            Vector<Vector<String>> usersData,
            Vector<Vector<String>> statusesData,
            Vector<Vector<String>> typesData,
            Vector<Vector<String>> labelsData,
            Vector<Vector<String>> stagesData) {

        this.usersData = usersData;
        this.statusesData = statusesData;
        this.typesData = typesData;
        this.labelsData = labelsData;
        this.stagesData = stagesData;
    }

    /**
     * Five empty vectors; loadStoredData falls back to this when no file is given or none can be
     * read, so the getters then return empty lists rather than null.
     */
    StoredConversionData() {
        this.usersData = new Vector<>();
        this.statusesData = new Vector<>();
        this.typesData = new Vector<>();
        this.labelsData = new Vector<>();
        this.stagesData = new Vector<>();
    }

    Vector<Vector<String>> getUsersData() {
        return usersData;
    }

    Vector<Vector<String>> getStatusesData() {
        return statusesData;
    }

    Vector<Vector<String>> getTypesData() {
        return typesData;
    }

    Vector<Vector<String>> getLabelsData() {
        return labelsData;
    }

    Vector<Vector<String>> getStagesData() {
        return stagesData;
    }
}
