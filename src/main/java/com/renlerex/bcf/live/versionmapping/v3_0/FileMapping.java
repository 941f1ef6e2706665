/*
 * Converts files between the datamodel File and the v3_0 FileGET and FilePUT types. Outgoing files
 * look up project file information for their model through a shared static FileInformationLookup
 * backed by FileInformationAccessor. When a match exists, its values replace the file's own.
 * Incoming files take their fields from the response, with the external flag read from an untyped
 * additional property.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.connection.FileInformationAccessor;
import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File.FileGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File.FilePUT;

import java.util.Optional;

final class FileMapping
{
    /**
     * Because the lookup queries the accessor on every conversion, results follow whatever file
     * information the accessor holds at that moment.
     */
    private static final FileInformationLookup lookup = new FileInformationLookup(FileInformationAccessor::getFileInformations);

    /**
     * Converts a File to the Version3_0 FilePUT class, preferring matching file information of its model.
     * @param file File to convert.
     * @return FilePUT class for POST/PUT operations.
     */
    static FilePUT toFilePUT(File file)
    {
        Optional<FileInformation> information = lookup.findFileInformation(file);

        FilePUT filePUT = new FilePUT();
        // When matching information is found, the spatial structure element is left unset. Only
        // the fallback branch copies it from the file.
        information.ifPresentOrElse(
            f -> {
                filePUT.setIfcProject(f.getIfcProject());
                filePUT.setFilename(f.getFileName());
                filePUT.setReference(f.getReference());
                filePUT.setDate(ConversionUtils.dateToString(f.getDate()));
            },
            () -> {
                filePUT.setIfcProject(file.getIfcProject());
                filePUT.setFilename(file.getFileName());
                filePUT.setReference(file.getReference());
                filePUT.setDate(ConversionUtils.dateToString(file.getDate()));
                filePUT.setIfcSpatialStructureElement(file.getIfcSpatialStructureElement());
            }
        );

        return filePUT;
    }

    /**
     * Converts Version3_0 JSON-mapped file to File.
     * @param fileGET JSON-mapped file.
     * @return File.
     */
    static File toFile(FileGET fileGET)
    {
        File file = new File();
        file.setIfcProject(fileGET.getIfcProject());
        file.setIfcSpatialStructureElement(fileGET.getIfcSpatialStructureElement());
        file.setFileName(fileGET.getFilename());
        file.setDate(ConversionUtils.stringToDate(fileGET.getDate()));
        file.setReference(fileGET.getReference());
        // "External" is not a typed field of FileGET, so it is read from the additional-properties
        // map and interpreted by ConversionUtils.isExternal. A missing key passes null to that
        // method.
        file.setExternal(ConversionUtils.isExternal(fileGET.getAdditionalProperties().get("External")));
        return file;
    }
}
