/*
 * Accessor contract for an entry in a topic's header list: file name, date, reference, ifcProject
 * and ifcSpatialStructureElement strings, and an external flag; none are @NotNull.
 */
package com.renlerex.bcf.interfaces;

import java.util.Date;

public interface IFile {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    String getFileName();

    void setFileName(final String fileName);

    Date getDate();

    void setDate(final Date date);

    String getReference();

    void setReference(final String reference);

    String getIfcProject();

    void setIfcProject(final String ifcProject);

    String getIfcSpatialStructureElement();

    void setIfcSpatialStructureElement(final String ifcSpatialStructureElement);

    boolean isExternal();

    void setExternal(final boolean external);
}
