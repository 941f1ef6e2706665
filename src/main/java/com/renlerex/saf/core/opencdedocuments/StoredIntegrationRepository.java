/*
 * Storage contract for CustomStoredIntegration entries: loadAll lists them, addOrUpdateIntegration
 * stores one for a server info file, and delete removes one.
 */
package com.renlerex.saf.core.opencdedocuments;

import java.io.File;
import java.util.List;

interface StoredIntegrationRepository {
    List<CustomStoredIntegration> loadAll();

    CustomStoredIntegration addOrUpdateIntegration(File serverInfoFile,
                                                   CustomStoredIntegration serverInfoUtils);

    void delete(CustomStoredIntegration customStoredIntegration);
}
