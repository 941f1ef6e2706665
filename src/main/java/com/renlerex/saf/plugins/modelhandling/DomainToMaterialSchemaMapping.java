/*
 * Serializable pairing of a building discipline with a material schema file, plus a flag for using
 * IFC colors. The schema itself is transient and loaded lazily from the file on first access, so
 * after deserialization it is read again. On reading, a relative file path is resolved against the
 * user data directory. defaultMappings holds one mapping per discipline, each with that
 * discipline's default material file.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

@ExtensionInterface
public class DomainToMaterialSchemaMapping implements Serializable {
    private static final long serialVersionUID = -8576711230794822897L;
    private final BuildingIndustryDomains domain;
    private File materialSchemaFile;
    /**
     * Transient: not written, rebuilt by getMaterialSchema from materialSchemaFile.
     */
    private transient MaterialSchema materialSchema;
    private boolean isUseIfcColors = true;

    /**
     * Filled in the order returned by getAllDomains.
     */
    static final DomainToMaterialSchemaMapping[] defaultMappings;
    static {
        BuildingIndustryDomains[] disciplines = BuildingIndustryDomains.getAllDomains();
        defaultMappings = new DomainToMaterialSchemaMapping[disciplines.length];
        for (int i = 0; i < disciplines.length; ++i) {
            defaultMappings[i] = new DomainToMaterialSchemaMapping(disciplines[i]);
        }
    }

    public DomainToMaterialSchemaMapping() {
        this.domain = BuildingIndustryDomains.ARCHITECTURE;
        this.materialSchemaFile = domain.getDefaultMaterialFile();
    }

    public DomainToMaterialSchemaMapping(BuildingIndustryDomains discipline) {
        this.domain = discipline;
        this.materialSchemaFile = domain.getDefaultMaterialFile();
    }

    /**
     * Copies domain and file only; the schema reloads lazily and the IFC color flag starts true.
     */
    public DomainToMaterialSchemaMapping(DomainToMaterialSchemaMapping mapping) {
        domain = mapping.getDomain();
        materialSchemaFile = mapping.getMaterialSchemaFile();
    }

    public BuildingIndustryDomains getDomain() {
        return domain;
    }

    public File getMaterialSchemaFile() {
        return materialSchemaFile;
    }

    public void setMaterialSchema(MaterialSchema materialSchema) {
        // A null schema is ignored, leaving schema and file as they were.
        if (materialSchema == null) {
            return;
        }
        this.materialSchema = materialSchema;
        // Keeps the stored file in step with the schema so serialization writes the right path.
        setMaterialSchemaFile(materialSchema.getFile());
    }

    void setMaterialSchemaFile(File materialSchemaFile) {
        this.materialSchemaFile = materialSchemaFile;
    }

    public MaterialSchema getMaterialSchema() {
        if (materialSchema == null) {
            // Reads the schema once and caches it; later calls return the same instance.
            this.materialSchema = MaterialSchema.readMaterialSchema(getMaterialSchemaFile());
        }
        return materialSchema;
    }

    public boolean isUseIfcColors() {
        return isUseIfcColors;
    }

    public void setUseIfcColors(boolean useIfcColors) {
        isUseIfcColors = useIfcColors;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers do not run on deserialization, so this sets the default that
        // defaultReadObject keeps when the stream has no value for the field.
        isUseIfcColors = true;
        in.defaultReadObject();

        // Relative paths are resolved against the current user data directory.
        if (materialSchemaFile != null && !materialSchemaFile.isAbsolute()) {
            materialSchemaFile = new File(Application.getUserDataDirectory(), materialSchemaFile.toString());
        }
    }
}
