/*
 * Captures the IFC file header of an SModel as plain strings, read once in the constructor from
 * three property sets: IFC_FILE_DESCRIPTION, IFC_FILE_NAME and IFC_FILE_SCHEMA. Each getter
 * returns its stored value unchanged. The exception is the implementation level, which fromString
 * turns into an enum on each request. The values are a snapshot, so later changes to the model's
 * properties are not reflected.
 */
package com.renlerex.api.impl.model;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.smc.api.model.IfcImplementationLevel;
import com.renlerex.smc.api.model.IfcMetaData;

import java.util.Optional;

public final class IfcMetaDataImpl implements IfcMetaData {

    /** Following fields are based on IfcFileHeader through {@code IFC_FILE_DESCRIPTION} */
    private final String description;
    private final String implementationLevel;

    /** Following fields are based on IfcFileHeader through {@code IFC_FILE_NAME} */
    private final String name;
    private final String timeStamp;
    private final String author;
    private final String organization;
    private final String preprocessorVersion;
    private final String originatingSystem;
    private final String authorization;

    /** Following fields are based on IfcFileHeader through {@code IFC_FILE_SCHEMA} */
    private final String schemaName;

    /**
     * Package-private; HeadlessApiModel.getIfcMetaData creates it only when the IFC_FILE_NAME set
     * exists. Every value is cast to String, so a property holding any other type throws
     * ClassCastException.
     */
    IfcMetaDataImpl(SModel model) {

        /** IfcFileHeader -> File Description */
        description = (String) model.getPropertyValue("IFC_FILE_DESCRIPTION", "DESCRIPTION");
        implementationLevel = (String) model.getPropertyValue("IFC_FILE_DESCRIPTION", "IMPLEMENTATION_LEVEL");

        /** IfcFileHeader -> IfcFileName */
        name = (String) model.getPropertyValue("IFC_FILE_NAME", "NAME");

        timeStamp = (String) model.getPropertyValue("IFC_FILE_NAME", "TIME_STAMP");

        author = (String) model.getPropertyValue("IFC_FILE_NAME", "AUTHOR");
        organization = (String) model.getPropertyValue("IFC_FILE_NAME", "ORGANIZATION");
        preprocessorVersion = (String) model.getPropertyValue("IFC_FILE_NAME", "PREPROCESSOR_VERSION");

        originatingSystem = (String) model.getPropertyValue("IFC_FILE_NAME", "ORIGINATING_SYSTEM");
        authorization = (String) model.getPropertyValue("IFC_FILE_NAME", "AUTHORIZATION");

        /** IfcFileHeader -> IFC_FILE_SCHEMA */
        schemaName = (String) model.getPropertyValue("IFC_FILE_SCHEMA", "SCHEMA_NAME");
    }

    public String getDescription() {
        return description;
    }

    /**
     * Converted from the stored raw string on every call, so repeated calls return equal but
     * separate Optionals.
     */
    public Optional<IfcImplementationLevel> getImplementationLevel() {
        return fromString(implementationLevel);
    }

    @VisibleForTesting
    public static Optional<IfcImplementationLevel> fromString(String value) {
        // Only LEVEL_2_1 is recognised, and the value must equal that constant's toString exactly;
        // any other level, different spelling or null gives empty.
        return IfcImplementationLevel.LEVEL_2_1.toString().equals(value) ? Optional.of(IfcImplementationLevel.LEVEL_2_1)
                : Optional.empty();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAuthor() {
        return author;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPreprocessorVersion() {
        return preprocessorVersion;
    }

    public String getOriginatingSystem() {
        return originatingSystem;
    }

    public String getAuthorization() {
        return authorization;
    }

    @Override
    public String getSchemaName() {
        return schemaName;
    }

}
