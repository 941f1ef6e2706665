/*
 * Converts a BCF 3.0 ProjectFileInformation, which holds a file record plus its display fields,
 * into the internal FileInformation model. It copies the file name, IFC project and reference, and
 * parses the date.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File.FileGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File.ProjectFileInformation;
import com.renlerex.smc.api.util.Pair;

import java.util.stream.Collectors;

final class FileInformationMapper
{
    static FileInformation toFileInformation(ProjectFileInformation projectFileInformation)
    {
        FileInformation fileInformation = new FileInformation();
        FileGET file = projectFileInformation.getFile();
        fileInformation.setFileName(file.getFilename());
        fileInformation.setIfcProject(file.getIfcProject());
        fileInformation.setDate(ConversionUtils.stringToDate(file.getDate()));
        fileInformation.setReference(file.getReference());
        // Each display entry becomes a pair of field display name and field value, kept in the
        // source order. The display list must be non-null.
        fileInformation.setDisplayInformation(projectFileInformation.getDisplayInformation().stream().map(
                di -> Pair.create(di.getFieldDisplayName(), di.getFieldValue())).collect(Collectors.toList()));
        return fileInformation;
    }

}
