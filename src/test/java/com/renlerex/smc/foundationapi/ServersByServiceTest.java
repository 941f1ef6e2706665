/*
 * Starts the program, with the licensing folder pointed at a temp dir, and saves three custom
 * integrations into the custom_integrations folder under it. It then reads the BCF server list
 * through SMC. Only integrations offering bcf 2.1 may appear, ordered by name.
 */
package com.renlerex.smc.foundationapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.os.data.bcf.BCFServerInfo.Flavor;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.opencdedocuments.CustomIntegrationStorage;
import com.renlerex.saf.core.opencdedocuments.CustomStoredIntegration;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.api.rest.BehindLicenceProgram;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The BCF servers of the SMC API are the custom integrations of the user that offer BCF 2.1,
 * sorted by name.
 */
class ServersByServiceTest {

    @Test
    void listsTheServersOfEachService(@TempDir Path home) throws Exception {
        // Points licenseParentFolder at this test's temp dir before the program starts.
        System.setProperty("licenseParentFolder", home.toString());
        BehindLicenceProgram.start("-nostartdialog");
        // The start shows the main frame, which the collecting dialog is placed over.
        SwingUtilities.invokeAndWait(() -> Application.getApplication().getFrame().setVisible(true));
        File folder = new File(Licensing.getLicensingParentFolder(), "integrations/custom_integrations");
        folder.mkdirs();
        CustomIntegrationStorage storage = new CustomIntegrationStorage(folder);
        // Beta offers documents and bcf 2.1 and alpha offers bcf 2.1, while Gamma offers only bcf
        // 3.0, so Gamma must be left out.
        save(storage, "Beta", new Flavor("documents", "1.0"), new Flavor("bcf", "2.1"));
        save(storage, "alpha", new Flavor("bcf", "2.1"));
        save(storage, "Gamma", new Flavor("bcf", "3.0"));

        // alpha comes before Beta although 'B' (66) sorts before 'a' (97) by char code, so the
        // names are ordered without regard to case.
        assertEquals(List.of("alpha", "Beta"), SMC.getBCF().getBCFServerList().stream().map(BCFServer::getUniqueId).toList());
    }

    /**
     * Saves one integration named after the server, with a loopback URL made from the name; the
     * calls differ only in name and flavors.
     */
    private static void save(CustomIntegrationStorage storage, String name, Flavor... flavors) {
        BCFServerInfo info = new BCFServerInfo(name, "http://127.0.0.1/" + name, "client", "secret", List.of(), List.of(flavors));
        storage.save(new CustomStoredIntegration(info, null, null, name, null));
    }
}
