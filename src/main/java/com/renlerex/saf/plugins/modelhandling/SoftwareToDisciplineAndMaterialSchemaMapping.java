package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.Serializable;

/**
 * Mapping that determines the applicable software for the given domain, and the applied material
 * schema. Stored preference data.
 */
@ExtensionInterface
class SoftwareToDisciplineAndMaterialSchemaMapping implements Serializable
{
    /**
     * Instances are stored as preference data, so changing this value makes previously stored
     * mappings unreadable.
     */
    private static final long serialVersionUID = 4000409242899248299L;

    /** This is the software name form the model, that identifies the software/plugin in use. */
    private String software;

    /** The name of the file that was imported, from the model. */
    private String fileName;

    /** The building industry domain where to the mapping will be used. */
    private BuildingIndustryDomains domain;

    /** The material schema file, defaulting to the domain's default material file. */
    private File materialSchemaFile;

    /**
     * Default constructor that establishes a fall back mapping - everything is mapped to
     * {@link BuildingIndustryDomains#ARCHITECTURE}.
     */
    private SoftwareToDisciplineAndMaterialSchemaMapping()
    {
        // "*" and "*.*" are catch-all patterns, so this mapping applies to any software and file
        // name.
        this.software = "*";
        this.fileName = "*.*";
        this.domain = BuildingIndustryDomains.ARCHITECTURE;
        this.materialSchemaFile = domain.getDefaultMaterialFile();
    }

    BuildingIndustryDomains getDomain()
    {
        return this.domain;
    }

    String getFileName()
    {
        return this.fileName;
    }

    File getMaterialSchemaFile()
    {
        return this.materialSchemaFile;
    }

    String getSoftware()
    {
        return this.software;
    }

}
