/*
 * Finds the project file information whose model UUID equals a file's model UUID. It asks the
 * supplied source for the collection on every call instead of caching it.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.datamodel.data.FileInformation;

import java.util.Collection;
import java.util.Optional;

class FileInformationLookup {
    private final FileInformationSource source;

    interface FileInformationSource {
        Collection<FileInformation> getFileInformations();
    }

    FileInformationLookup(FileInformationSource source) {
        this.source = source;
    }

    Optional<FileInformation> findFileInformation(File file) {
        // Entries without a model are skipped. If several entries match, findAny may return any
        // one of them.
        return source.getFileInformations()
                .stream()
                .filter(f -> f.getModel() != null && f.getModel().getUUID().equals(file.getModelUUID()))
                .findAny();
    }
}
