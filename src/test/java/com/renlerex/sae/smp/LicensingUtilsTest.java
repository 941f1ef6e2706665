package com.renlerex.sae.smp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.machineutils.HardwareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the offline license window: install credentials, create a renewal ticket, install a
 * license archive.
 */
class LicensingUtilsTest {

    @TempDir
    static File home;

    @BeforeAll
    static void useTemporaryLicensingFolder() {
        System.setProperty("licenseParentFolder", home.getPath());
    }

    private static File zip(File file, String entry, String content) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    void credentialsMakeTicketsPossible(@TempDir File dir) throws Exception {
        LicensingUtils utils = new LicensingUtils();
        assertFalse(utils.isCredentialsAvailable());
        assertTrue(utils.saveCredentials(zip(new File(dir, "anna.credentials"), "configs/integration.config",
            "licensing.username=Anna\n")));
        assertTrue(utils.isCredentialsAvailable());
        assertEquals("anna", Licensing.getUserNameFromConfigFile(
            new File(utils.getLicensingParentFolder(), "configs/integration.config")));

        File ticketFile = new File(dir, "anna.ticket");
        utils.saveTicketToZip(ticketFile, 365 * 24 * 3600);
        try (ZipFile ticket = new ZipFile(ticketFile)) {
            String text = new String(ticket.getInputStream(ticket.getEntry("ticket.key")).readAllBytes(),
                StandardCharsets.UTF_8);
            String fingerprint = Base64.getEncoder().encodeToString(
                HardwareInfo.getInstance().getId().getBytes(StandardCharsets.UTF_8));
            assertEquals("hardware-info=" + fingerprint + "\nvalidity-seconds=31536000\n", text);
        }
    }

    @Test
    void unsignedOrMalformedLicensesAreRefused(@TempDir File dir) throws Exception {
        LicensingUtils utils = new LicensingUtils();
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String unsigned = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
            + encoder.encodeToString(("{\"product\":\"Office\",\"offline\":true,\"borrowed\":true,\"hw\":\""
                + Base64.getEncoder().encodeToString(HardwareInfo.getInstance().getId().getBytes(StandardCharsets.UTF_8))
                + "\"}").getBytes(StandardCharsets.UTF_8)) + ".";
        assertEquals(LicensingUtils.InstallStatus.FAILURE,
            utils.installLicense(zip(new File(dir, "office.authorization"), "license.key", unsigned)));

        File notAnArchive = new File(dir, "plain.authorization");
        Files.writeString(notAnArchive.toPath(), unsigned);
        assertEquals(LicensingUtils.InstallStatus.WRONG_FORMAT, utils.installLicense(notAnArchive));
    }
}
