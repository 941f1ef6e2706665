/*
 * Loads the native DWG handler from the path in the DwgHandlerPath system property and opens a
 * file that holds only a short header string. It then parses that file into a model through
 * DwgIntegration, using headless import proxies. Opening must fully succeed, and parsing must end
 * with an info result and a model without components.
 */
package com.renlerex.saf.plugins.dwgplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.ui.ResourceType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs on the stand-in of the native DWG library (stubs/dwghandler), from behind the licence check of DwgSupport. */
class DwgImportTest {

    @Test
    void drawingOpensAndParsesIntoAModel(@TempDir Path folder) throws Exception {
        // The DwgHandlerPath property must name the library file as an absolute path, as
        // System.load requires.
        System.load(System.getProperty("DwgHandlerPath"));
        File dwg = Files.write(folder.resolve("plan.dwg"), "AC1032".getBytes()).toFile();
        DwgFile dwgFile = new DwgFile(dwg.getAbsolutePath());
        DwgResult result = new DwgResult();
        dwgFile.open(result);
        assertTrue(result.isFullySucceeded());

        HeadlessImportProxies proxies = new HeadlessImportProxies();
        DwgIntegration integration = new DwgIntegration(
            new DwgIntegration.Proxies(proxies.getProjectImportProxy(), proxies.getGeometryCacheProxy(), proxies.getApiModelProxy()),
            new DwgIntegration.Parameters(null, new ResourceFile(dwg, ResourceType.Model.name()), dwgFile.getCreatorAppName(),
                (float) dwgFile.getUnitRate(), DwgPlugin.getInstance().getApplicationSetting(dwgFile.getCreatorAppName())));
        // The progress callback ignores the amounts it is given, and its increment returns true on
        // every call.
        assertTrue(dwgFile.parseData(integration, new DwgProgressInterface() {
            public void start(int maxAmount) { }
            public boolean increment(int amount) { return true; }
            public void end() { }
        }));

        assertTrue(integration.getEndingResult().isInfo());
        assertEquals(0, integration.getModel().getComponentCount(SEntity.class, false));
    }
}
