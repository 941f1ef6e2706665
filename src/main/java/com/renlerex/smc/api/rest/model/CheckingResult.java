/*
 * JSON bean for one checking result: name, description, unique key, location as text and a
 * severity, each null until its setter runs.
 */
package com.renlerex.smc.api.rest.model;

/**
 * One result of a checking run.
 */
public class CheckingResult {

    /**
     * The severity of a result.
     */
    public enum SeverityEnum {
        /**
         * Declaration order is the enum's natural order, so sorting by severity puts CRITICAL
         * first and PASSED last; reordering the constants changes that and every ordinal.
         */
        CRITICAL,
        MODERATE,
        LOW,
        PASSED
    }

    private String name;

    private String description;

    private String uniqueKey;

    private String location;

    private SeverityEnum severity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public SeverityEnum getSeverity() {
        return severity;
    }

    public void setSeverity(SeverityEnum severity) {
        this.severity = severity;
    }
}
