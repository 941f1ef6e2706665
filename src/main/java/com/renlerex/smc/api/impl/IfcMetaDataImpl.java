/*
 * Holds the file header metadata of a model, read once in the constructor from the SModel's
 * property values. Those values are grouped under three property sets: IFC_FILE_DESCRIPTION,
 * IFC_FILE_NAME and IFC_FILE_SCHEMA. Every getter returns its stored value, so later changes to
 * the model are not seen. The exception is the implementation level: it is stored as a raw string
 * and turned into an IfcImplementationLevel by fromString each time it is requested.
 */
package com.renlerex.smc.api.impl;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.smc.api.model.IfcImplementationLevel;
import com.renlerex.smc.api.model.IfcMetaData;

import java.util.Optional;

/**
 * Implementation for the information which is extracted from specific IfcSpecial entities.
 */
public final class IfcMetaDataImpl implements IfcMetaData
{
    private final String description;
    private final String implementationLevel;
    private final String name;
    private final String timeStamp;
    private final String author;
    private final String organization;
    private final String preprocessorVersion;
    private final String originatingSystem;
    private final String authorization;
    private final String schemaName;

    /**
     * The constructor is package-private, so instances are made only within this package. Each
     * value is cast to String, so a property of another type throws ClassCastException here, while
     * a null value is stored as null.
     */
    IfcMetaDataImpl(SModel model)
    {
        // The first argument names the property set and the second names the property within it.
        this.description = (String) model.getPropertyValue("IFC_FILE_DESCRIPTION", "DESCRIPTION");
        this.implementationLevel =
            (String) model.getPropertyValue("IFC_FILE_DESCRIPTION", "IMPLEMENTATION_LEVEL");

        this.name = (String) model.getPropertyValue("IFC_FILE_NAME", "NAME");
        this.timeStamp = (String) model.getPropertyValue("IFC_FILE_NAME", "TIME_STAMP");
        this.author = (String) model.getPropertyValue("IFC_FILE_NAME", "AUTHOR");
        this.organization = (String) model.getPropertyValue("IFC_FILE_NAME", "ORGANIZATION");
        this.preprocessorVersion =
            (String) model.getPropertyValue("IFC_FILE_NAME", "PREPROCESSOR_VERSION");
        this.originatingSystem =
            (String) model.getPropertyValue("IFC_FILE_NAME", "ORIGINATING_SYSTEM");
        this.authorization = (String) model.getPropertyValue("IFC_FILE_NAME", "AUTHORIZATION");

        this.schemaName = (String) model.getPropertyValue("IFC_FILE_SCHEMA", "SCHEMA_NAME");
    }

    // IfcSpecial - IFC_FILE_DESCRIPTION properties

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public Optional<IfcImplementationLevel> getImplementationLevel()
    {
        // The result is not cached; the stored string is parsed again on each call.
        return fromString(this.implementationLevel);
    }

    /**
     * The match is an exact, case-sensitive comparison with the enum constant's toString. Calling
     * equals on the constant side lets a null argument fall through to the empty result without a
     * NullPointerException.
     */
    @VisibleForTesting
    public static Optional<IfcImplementationLevel> fromString(String implementation)
    {
        // Any value other than level 2.1 (including null) yields an empty Optional
        if (IfcImplementationLevel.LEVEL_2_1.toString().equals(implementation))
        {
            return Optional.of(IfcImplementationLevel.LEVEL_2_1);
        }
        else
        {
            return Optional.empty();
        }
    }

    // IfcSpecial - IFC_FILE_NAME properties

    @Override
    public String getName()
    {
        // This and the getters below return the stored string, which is null if the model gave no
        // value.
        return this.name;
    }

    @Override
    public String getTimeStamp()
    {
        return this.timeStamp;
    }

    @Override
    public String getAuthor()
    {
        return this.author;
    }

    @Override
    public String getOrganization()
    {
        return this.organization;
    }

    @Override
    public String getPreprocessorVersion()
    {
        return this.preprocessorVersion;
    }

    @Override
    public String getOriginatingSystem()
    {
        return this.originatingSystem;
    }

    @Override
    public String getAuthorization()
    {
        return this.authorization;
    }

    // IfcSpecial - IFC_FILE_SCHEMA properties

    @Override
    public String getSchemaName()
    {
        return this.schemaName;
    }

}
