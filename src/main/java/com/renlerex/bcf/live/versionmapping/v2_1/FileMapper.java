/*
 * Converts between the application's File and the v2_1 FileGET and FilePUT payloads; dates pass
 * through ConversionUtils as strings.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FileGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FilePUT;

final class FileMapper
{

    /**
     * Copies fields straight across except the date, which is turned into a string; file must be
     * non-null, since its getters are called directly.
     */
    static FilePUT toFilePut(File file)
    {
        FilePUT filePUT = new FilePUT();
        filePUT.setIfcProject(file.getIfcProject());
        filePUT.setFileName(file.getFileName());
        filePUT.setReference(file.getReference());
        // No External flag is sent here, so the flag toFile reads comes only from what the server
        // returns.
        filePUT.setDate(ConversionUtils.dateToString(file.getDate()));
        filePUT.setIfcSpatialStructureElement(file.getIfcSpatialStructureElement());
        return filePUT;
    }

    /**
     * Builds a new File from a received payload, parsing the date string back through
     * ConversionUtils and copying the other fields with no null or blank checks.
     */
    static File toFile(FileGET fileGET)
    {
        File file = new File();
        file.setIfcProject(fileGET.getIfcProject());
        file.setIfcSpatialStructureElement(fileGET.getIfcSpatialStructureElement());
        file.setFileName(fileGET.getFileName());
        file.setDate(ConversionUtils.stringToDate(fileGET.getDate()));
        file.setReference(fileGET.getReference());
        // External is not a field of the DTO. It is read from the additional properties, and a
        // missing key passes null to isExternal.
        file.setExternal(ConversionUtils.isExternal(fileGET.getAdditionalProperties().get("External")));
        return file;
    }
}
