/*
 * Describes a model file: name, date, reference, IFC project, IFC spatial structure element, and
 * whether it is external. Only classes in this package can create one, because the constructor is
 * package-private.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IFile;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Date;

@ExtensionInterface
public class WFile
        implements IFile
{

    private String fileName;
    private Date date;
    private String reference;
    private String ifcProject;
    private String ifcSpatialStructureElement;
    /**
     * Defaults to true; the other fields start null.
     */
    private boolean external = true;

    /**
     * Package-private, so instances come only from code in this package.
     */
    WFile()
    {
    }

    @Override
    public String getFileName()
    {
        return this.fileName;
    }

    @Override
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    @Override
    public Date getDate()
    {
        return this.date;
    }

    @Override
    public void setDate(Date date)
    {
        this.date = date;
    }

    @Override
    public String getReference()
    {
        return this.reference;
    }

    @Override
    public void setReference(String reference)
    {
        this.reference = reference;
    }

    @Override
    public String getIfcProject()
    {
        return this.ifcProject;
    }

    @Override
    public void setIfcProject(String ifcProject)
    {
        this.ifcProject = ifcProject;
    }

    @Override
    public String getIfcSpatialStructureElement()
    {
        return this.ifcSpatialStructureElement;
    }

    @Override
    public void setIfcSpatialStructureElement(String ifcSpatialStructureElement)
    {
        this.ifcSpatialStructureElement = ifcSpatialStructureElement;
    }

    @Override
    public boolean isExternal()
    {
        return this.external;
    }

    @Override
    public void setExternal(boolean external)
    {
        this.external = external;
    }
}
