/*
 * Supports offline licensing: main opens an OfflineLicenseFrame bound to a LicensingUtils
 * instance, and that frame drives the instance methods. Each instance method builds a fresh
 * Licensing(true) for one job and keeps no state between calls. saveTicketToZip packs a
 * backend-issued ticket into a zip. saveCredentials unpacks a zip into the licensing data folder.
 * installLicense reads the first zip entry, empties the license folder and activates the entry's
 * text as an offline license.
 */
package com.renlerex.sae.smp;

import com.renlerex.sae.smp.ui.OfflineLicenseFrame;
import com.renlerex.sae.util.Utils;
import com.renlerex.sae.util.ZipUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class LicensingUtils {
    private static final Logger logger = LoggerFactory.getLogger(LicensingUtils.class);

    /**
     * Any look-and-feel failure only prints its stack trace; the frame still opens with the
     * default look.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }

        LicensingUtils utils = new LicensingUtils();
        OfflineLicenseFrame frame = new OfflineLicenseFrame(utils);
        // Closing the frame ends the whole JVM, since this frame is the program's only window.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    @SneakyThrows
    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
    public void saveTicketToZip(File file, int renewalKey) throws IOException {
        Licensing licensing = new Licensing(true);
        String ticket = licensing.getBackendIntegration().getOfflineLicenseTicket(renewalKey);
        logger.info("Saving ticket to: {}", file.getAbsolutePath());

        // An existing file at this path is overwritten.
        FileOutputStream fos = new FileOutputStream(file);
        ZipOutputStream z = new ZipOutputStream(fos);

        // write ticket
        z.putNextEntry(new ZipEntry("ticket.key"));
        z.write(ticket.getBytes());
        z.closeEntry();
        z.close();
        fos.close();

        logger.info("Ticket saved to: {}", file.getAbsolutePath());
    }

    /**
     * Returns true once ZipUtils.extract has unpacked the zip into the licensing data folder. Any
     * I/O failure is logged and gives false rather than an exception.
     */
    public boolean saveCredentials(File file) {
        try {
            Licensing licensing = new Licensing(true);
            File folder = licensing.getLicensingDataFolder();

            ZipUtils.extract(file, folder);
            logger.info("Credentials saved to: {}", folder);
            return true;
        } catch (FileNotFoundException e) {
            logger.error("Saving of credentials failed", e);
        } catch (IOException e) {
            logger.error("Saving of credentials failed", e);
        }

        return false;
    }

    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
    public InstallStatus installLicense(File selectedLicenseFile) throws IOException {
        FileInputStream fis = new FileInputStream(selectedLicenseFile);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry zipEntry = zis.getNextEntry();

        if (zipEntry != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int nbytesRead = -1;
            // Copies the entry in 1024-byte chunks; read returns -1 at the end of the current
            // entry.
            while ((nbytesRead = zis.read(buf)) != -1) {
                bos.write(buf, 0, nbytesRead);
            }

            fis.close();
            zis.close();

            Licensing licensing = new Licensing(true);
            // Keep-logged is set and the offline license prepared before the folder is looked up,
            // since the folder is taken from this prepared instance.
            licensing.setKeepLogged(true);
            licensing.prepareOfflineLicense();
            File licFolder = licensing.getLicenseFolder();

            // Deleting and recreating the folder means activation starts from an empty license
            // folder.
            Utils.deleteRecursive(licFolder);
            licFolder.mkdirs();

            // The bytes are decoded with the platform default charset.
            return licensing.activateOfflineLicense(new String(bos.toByteArray())) ? InstallStatus.SUCCESS
                : InstallStatus.FAILURE;
        }

        zis.close();

        return InstallStatus.WRONG_FORMAT;
    }

    /**
     * A temp file is created only to reserve a unique path, for example "temp" plus a long number
     * from System.nanoTime(). The file is then deleted and a directory is made at the same path.
     * Failure of either step raises an IOException naming the path.
     */
    public static File createTempDirectory() throws IOException {
        final File temp = File.createTempFile("temp", Long.toString(System.nanoTime()));
        if (!(temp.delete())) {
            throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
        }
        if (!(temp.mkdir())) {
            throw new IOException("Could not create temp directory: " + temp.getAbsolutePath());
        }
        return (temp);
    }

    public boolean isCredentialsAvailable() {
        Licensing licensing = new Licensing(true);
        return licensing.isCredentialsAvailable();
    }

    public File getLicensingParentFolder() {
        Licensing licensing = new Licensing(true);
        return licensing.getLicensingDataFolder();
    }

    /**
     * WRONG_FORMAT is returned only when the selected file yields no zip entry.
     */
    public enum InstallStatus {
        SUCCESS,
        FAILURE,
        WRONG_FORMAT;
    };
}
