/*
 * Mutable holder for a file entry: IFC project and spatial structure element ids, file name, date,
 * reference, an external flag and the UUID of a linked model, with a copy constructor.
 */
package com.renlerex.bcf.live.datamodel.data;

import java.util.Date;
import java.util.UUID;

public final class File {

    private String ifcProject;
    private String ifcSpatialStructureElement;
    private String fileName;
    private Date date;
    private String reference;
    /**
     * Starts false until set.
     */
    private boolean external;
    /**
     * Null until setModelUUID is called.
     */
    private UUID modelUUID;

    public File() {
        super();
    }

    /**
     * Copies every field except modelUUID, which stays null in the copy; the Date instance is
     * shared, not cloned.
     */
    public File(File other) {
        super();
        this.setIfcProject(other.getIfcProject());
        this.setIfcSpatialStructureElement(other.getIfcSpatialStructureElement());
        this.setFileName(other.getFileName());
        this.setDate(other.getDate());
        this.setReference(other.getReference());
        this.setExternal(other.isExternal());
    }

    public String getIfcProject() {
        return ifcProject;
    }

    public void setIfcProject(String ifcProject) {
        this.ifcProject = ifcProject;
    }

    public String getIfcSpatialStructureElement() {
        return ifcSpatialStructureElement;
    }

    public void setIfcSpatialStructureElement(String ifcSpatialStructureElement) {
        this.ifcSpatialStructureElement = ifcSpatialStructureElement;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public UUID getModelUUID() {
        return modelUUID;
    }

    public void setModelUUID(UUID modelUUID) {
        this.modelUUID = modelUUID;
    }
}
