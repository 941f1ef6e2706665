/*
 * Maps a topic's header file entries between the library's IFile and the REST File class. IFC
 * project, spatial structure element, file name, date, reference and external flag are copied
 * unchanged in both directions.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfrest.conversionClasses.File;
import com.renlerex.bcf.interfaces.IFile;
import com.renlerex.bcf.interfaces.IObjectFactory;

public class FileMapper
{
    final IObjectFactory objectFactory;

    public FileMapper(IObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    public File iFileToFile(IFile iFile)
    {
        File file = new File();
        file.setIfcProject(iFile.getIfcProject());
        file.setIfcSpatialStructureElement(iFile.getIfcSpatialStructureElement());
        file.setFileName(iFile.getFileName());
        file.setDate(iFile.getDate());
        file.setReference(iFile.getReference());
        file.setExternal(iFile.isExternal());
        return file;
    }

    /**
     * The new IFile comes from the factory. No field is checked, so nulls pass through as they
     * are.
     */
    public IFile fileToIFile(File file)
    {
        IFile iFile = objectFactory.createFile();
        iFile.setDate(file.getDate());
        iFile.setFileName(file.getFileName());
        iFile.setIfcProject(file.getIfcProject());
        iFile.setIfcSpatialStructureElement(file.getIfcSpatialStructureElement());
        iFile.setExternal(file.isExternal());
        iFile.setReference(file.getReference());
        return iFile;
    }
}
