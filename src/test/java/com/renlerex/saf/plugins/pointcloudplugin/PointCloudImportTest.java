/*
 * Checks that importing again from a file that cannot be read as E57 leaves the scans of an
 * earlier import in the model. A first import builds the model from that same file. A scan entity
 * with a point-cloud property set is then added to it by hand. A second import gets that model as
 * its fourth argument, and the scan must not be deleted.
 */
package com.renlerex.saf.plugins.pointcloudplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renlerex.pointcloud.e57.E57ImportParameters;
import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.ResourceType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointCloudImportTest {

    @Test
    void unreadableUpdateKeepsTheScans(@TempDir Path folder) throws Exception {
        // The file exists and has the .e57 name, but its content is plain text.
        File e57 = Files.writeString(folder.resolve("scan.e57"), "not an e57 file").toFile();
        HeadlessImportProxies proxies = new HeadlessImportProxies();
        ResourceFile resource = new ResourceFile(e57, ResourceType.Model.name());
        E57ImportParameters parameters = E57ImportParameters.builder().threadCount(1).build();
        SModel model = new PointCloudImportInterface(proxies.getProjectImportProxy(), proxies.getGeometryCacheProxy(),
            proxies.getApiModelProxy(), null, resource, parameters, 2).getModel();
        // A scan of an earlier import.
        SEntity scan = model.create(SEntity.class);
        scan.setUniqueId("scan");
        scan.addExtensionProperty("Point Cloud", new PropertySet(scan));

        // The only difference from the first import is the model passed in, so it is this import
        // that has to keep the scan.
        new PointCloudImportInterface(proxies.getProjectImportProxy(), proxies.getGeometryCacheProxy(),
            proxies.getApiModelProxy(), model, resource, parameters, 2);

        assertFalse(scan.isDeleted());
    }
}
