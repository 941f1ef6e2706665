/*
 * Drives LicensingUtils as the offline license window does: installing credentials, writing a
 * renewal ticket and installing a license archive. The licensing folder is redirected into one
 * static JUnit temporary folder through the licenseParentFolder property, which is set before any
 * LicensingUtils is created. All tests share that folder. Input archives are built on the fly by
 * zip. The last test also opens an OfflineLicenseFrame and answers its file chooser from the test
 * thread.
 */
package com.renlerex.sae.smp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.machineutils.HardwareInfo;
import com.renlerex.sae.smp.ui.OfflineLicenseFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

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
        // The property must be set before the first LicensingUtils is constructed, and it stays
        // set for the rest of the JVM.
        System.setProperty("licenseParentFolder", home.getPath());
    }

    /**
     * Writes one UTF-8 entry. The stream is closed before the file is returned, so the archive is
     * complete when it is read.
     */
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
        // A fresh licensing folder holds no credentials.
        assertFalse(utils.isCredentialsAvailable());
        // A credentials file is a zip whose configs/integration.config entry is copied into the
        // licensing folder, where the next lines read it back.
        assertTrue(utils.saveCredentials(zip(new File(dir, "anna.credentials"), "configs/integration.config",
            "licensing.username=Anna\n")));
        assertTrue(utils.isCredentialsAvailable());
        // The config says "Anna", but the name read back is "anna", so the user name comes back in
        // lower case.
        assertEquals("anna", Licensing.getUserNameFromConfigFile(
            new File(utils.getLicensingParentFolder(), "configs/integration.config")));

        File ticketFile = new File(dir, "anna.ticket");
        // 365 * 24 * 3600 = 31,536,000 seconds, the figure expected as validity-seconds in the
        // ticket.
        utils.saveTicketToZip(ticketFile, 365 * 24 * 3600);
        try (ZipFile ticket = new ZipFile(ticketFile)) {
            String text = new String(ticket.getInputStream(ticket.getEntry("ticket.key")).readAllBytes(),
                StandardCharsets.UTF_8);
            // The fingerprint is the Base64 of this machine's hardware id in UTF-8. ticket.key
            // must hold exactly these two lines in this order, each ending in a newline.
            String fingerprint = Base64.getEncoder().encodeToString(
                HardwareInfo.getInstance().getId().getBytes(StandardCharsets.UTF_8));
            assertEquals("hardware-info=" + fingerprint + "\nvalidity-seconds=31536000\n", text);
        }
    }

    @Test
    void unsignedOrMalformedLicensesAreRefused(@TempDir File dir) throws Exception {
        LicensingUtils utils = new LicensingUtils();
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // Builds three dot-separated parts, Base64url without padding: a header, a payload and an
        // empty signature. The payload names product Office, offline, borrowed and this machine's
        // fingerprint, so the missing signature is the only thing left to refuse it for.
        String unsigned = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
            + encoder.encodeToString(("{\"product\":\"Office\",\"offline\":true,\"borrowed\":true,\"hw\":\""
                + Base64.getEncoder().encodeToString(HardwareInfo.getInstance().getId().getBytes(StandardCharsets.UTF_8))
                + "\"}").getBytes(StandardCharsets.UTF_8)) + ".";
        // An archive with a license.key entry that does not verify gives FAILURE.
        assertEquals(LicensingUtils.InstallStatus.FAILURE,
            utils.installLicense(zip(new File(dir, "office.authorization"), "license.key", unsigned)));

        File notAnArchive = new File(dir, "plain.authorization");
        Files.writeString(notAnArchive.toPath(), unsigned);
        // The same text outside a zip gives WRONG_FORMAT, a status distinct from FAILURE.
        assertEquals(LicensingUtils.InstallStatus.WRONG_FORMAT, utils.installLicense(notAnArchive));
    }

    /**
     * Depth-first search that returns the component itself if it matches, otherwise the first
     * match among its children. A null text matches any instance of the type; a non-null text
     * casts the component to AbstractButton, so text may only be given for button types.
     */
    private static <T> T find(Component component, Class<T> type, String text) {
        if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
            return type.cast(component);
        }
        T found = null;
        for (int i = 0; component instanceof Container && found == null
                && i < ((Container) component).getComponentCount(); i++) {
            found = find(((Container) component).getComponent(i), type, text);
        }
        return found;
    }

    @Test
    void createTicketWritesWhereTheChooserIsAnswered(@TempDir File dir) throws Exception {
        // Set before the frame is built; the property stays set for the rest of the JVM.
        System.setProperty("disableFileOpening", "true");
        LicensingUtils utils = new LicensingUtils();
        // Credentials must exist before the frame is built, and their user name appears in the
        // ticket name proposed by the chooser.
        utils.saveCredentials(zip(new File(dir, "anna.credentials"), "configs/integration.config",
            "licensing.username=Anna\n"));
        OfflineLicenseFrame frame = new OfflineLicenseFrame(utils);
        // invokeLater is used because the click opens a modal file chooser that blocks the event
        // thread until it is answered. invokeAndWait would leave this thread waiting for a click
        // that cannot finish.
        SwingUtilities.invokeLater(() -> find(frame, AbstractButton.class, "Create Ticket").doClick());

        JFileChooser chooser = null;
        // Polls up to 100 times at 100 ms, about 10 seconds, over all showing windows; the first
        // chooser found is kept.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                chooser = chooser != null || !window.isShowing() ? chooser : find(window, JFileChooser.class, null);
            }
        }
        // The proposed name is a four-digit year, a two-digit month and day, the lowercase user
        // name and a suffix, ending in .ticket.
        assertTrue(chooser.getSelectedFile().getName().matches("\\d{4}-\\d\\d-\\d\\d_anna_.+\\.ticket"));
        JFileChooser shown = chooser;
        SwingUtilities.invokeAndWait(() -> {
            // The answer is given without an extension; the file opened below expects ".ticket" to
            // have been added.
            shown.setSelectedFile(new File(dir, "answered"));
            shown.approveSelection();
        });
        // The frame is disposed on the event thread before the ticket is opened.
        SwingUtilities.invokeAndWait(frame::dispose);
        try (ZipFile ticket = new ZipFile(new File(dir, "answered.ticket"))) {
            assertTrue(ticket.getEntry("ticket.key") != null);
        }
    }
}
