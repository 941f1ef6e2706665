package com.renlerex.smc.api.model;

import java.util.Optional;

/**
 * Describes the metadata of IFC {@link Model IFC Models}.
 */
public interface IfcMetaData {

    /**
     * Gets the IFC Model's description metadata.
     * @return The description metadata.
     */
    String getDescription();

    /**
     * Gets the IFC Model's implementation level metadata.
     * @return The possible implementation level metadata, or an empty value if the implementation
     * level was not recognized.
     */
    Optional<IfcImplementationLevel> getImplementationLevel();

    /**
     * Gets the IFC Model name. You can find it from the <i>file_name</i> keyword
     * in the IFC <i>FILE_NAME</i> section.
     * @return IFC Model name. If it is not available, the name of the IFC model will be used.
     */
    String getName();

    /**
     * Gets the IFC Model timestamp. You can find it from the <i>time_stamp</i> keyword
     * in the IFC <i>FILE_NAME</i> section.
     * @return IFC Model timestamp.
     */
    String getTimeStamp();

    /**
     * Gets the author of the IFC Model. You can find it from the <i>author</i> keyword
     * in the IFC <i>FILE_NAME</i> section.
     * @return Author of the IFC Model.
     */
    String getAuthor();

    /**
     * Gets the organization of the IFC Model. You can find it from the <i>organization</i> keyword
     * in the IFC <i>FILE_NAME</i> section.
     * @return Organization of the IFC Model.
     */
    String getOrganization();

    /**
     * Gets the preprocessor version of the IFC Model. You can find it from the
     * <i>preprocessor_version</i> keyword in the IFC <i>FILE_NAME</i> section.
     * @return Preprocessor version of the IFC Model.
     */
    String getPreprocessorVersion();

    /**
     * Gets the originating system of the IFC Model. You can find it from the
     * <i>originating_system</i> keyword in the IFC <i>FILE_NAME</i> section.
     * @return Originating system of the IFC Model.
     */
    String getOriginatingSystem();

    /**
     * Gets the authorization of the IFC Model. You can find it from the <i>authorisation</i> keyword
     * in the IFC <i>FILE_NAME</i> section.
     * @return Authorization of the IFC Model.
     */
    String getAuthorization();

    /**
     * Gets the IFC Model schema name. You can find it from the <i>FILE_SCHEMA</i> section.
     * IFC schema is a string description of the supported IFC content; for example, IFC4.
     * @return IFC Model schema name.
     */
    String getSchemaName();
}
