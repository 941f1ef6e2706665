package com.renlerex.pointcloud.e57.model;

import java.util.List;
import java.util.Optional;

/**
 * What an E57 file says about itself and its scans, read without decoding any points.
 */
public record E57Metadata(String guid, String formatName, Optional<String> libraryVersion,
                          Optional<String> coordinateMetadata, List<ScanMetadata> scans,
                          long originalPointCount) {

    /** One scan of the file; scanIndex is its position in the data3D list. */
    public record ScanMetadata(int scanIndex, Optional<String> name, Optional<String> guid,
                               Optional<String> description, Optional<String> sensorVendor,
                               Optional<String> sensorModel, long recordCount, boolean hasCartesian,
                               boolean hasColor, boolean hasIntensity,
                               Optional<E57Transform> transform) {
    }
}
