/*
 * JSON bean describing one open model by name, UUID text and metadata; the metadata map has string
 * keys and values with no fixed key set, and setMetadata keeps the map it is given, not a copy.
 */
package com.renlerex.smc.api.rest.model;

import java.util.Map;

/**
 * A model open in the application: its name, its UUID and its metadata.
 */
public class ModelInfo {

    private String name;

    private String uuid;

    private Map<String, String> metadata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
