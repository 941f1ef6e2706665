/*
 * Holds one BCF model file entry, filled from a FileGET reply and turned back into a FilePUT for
 * updates. Dates travel as strings on the wire and as Date here: they are parsed on the way in and
 * formatted as ISO 8601 on the way out. The FilePUT is built once and cached.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FileGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FilePUT;

import java.util.Date;

public class File {

    /**
     * Field of IFC Project name
     */
    private String ifcProject;

    /**
     * Field of IFC Project Object Reference
     */
    private String ifcSpatialStructureElement;

    /**
     * Field of File name
     */
    private String fileName;

    /**
     * Field of Modification date
     */
    private Date date;

    /**
     * Field of Reference for external document location. If Document is referenced as Internal this field is null.
     */
    private String reference;

    /**
     * Field of Conformation if Document is linked made as external
     */
    private boolean external;

    /**
     * Null until getFilePUT first runs; no setter clears it.
     */
    private FilePUT filePut;

    public File() {
    }

    public File(FileGET fileGET) {
        setIfcProject(fileGET.getIfcProject());
        setIfcSpatialStructureElement(fileGET.getIfcSpatialStructureElement());
        setFileName(fileGET.getFileName());
        // Becomes null, with a logged warning, when the server date is missing or unparseable.
        setDate(ConversionUtils.parseDate(fileGET.getDate()));
        setReference(fileGET.getReference());
        // toBooleanOrTrue yields false only for a Boolean false value; a missing External key or a
        // non-Boolean value such as the string "false" gives true.
        setExternal(ConversionUtils.toBooleanOrTrue(fileGET.getAdditionalProperties().get("External")));
    }

    // External omitted
    public FilePUT getFilePUT() {
        // Built on first call, so fields changed afterwards are not in the returned body.
        if (filePut == null) {
            populateFilePUT();
        }
        return filePut;
    }

    private void populateFilePUT() {
        filePut = new FilePUT();
        filePut.setIfcProject(getIfcProject());
        filePut.setFileName(getFileName());
        filePut.setReference(getReference());
        // A null date is sent as null; otherwise Jackson's ISO 8601 formatter writes it, and a
        // formatting failure also yields null.
        filePut.setDate(ConversionUtils.formatDate(getDate()));
        filePut.setIfcSpatialStructureElement(getIfcSpatialStructureElement());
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
}
