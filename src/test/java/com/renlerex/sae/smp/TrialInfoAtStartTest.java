/*
 * Starts the program in a separate JVM as a user holding a trial licence, and checks that the
 * first dialog shown states the trial's end date. The parent passes the end instant as epoch
 * milliseconds through the trial.end property. In the child, TrialUser installs the licence,
 * reports that end date, and marks the licence agreement as accepted so that agreement dialog is
 * not the first one shown. It then prints the title and labels of the first showing dialog and
 * ends the JVM. The parent formats the same instant with the Core bundle's text and looks for it
 * in the child's output.
 */
package com.renlerex.sae.smp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.plugins.about.EULADialog;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.smp.license.LicenseBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started behind the licence check with a trial licence (the test builds it and
 * reports its expiry as the licensing backend does): the start shows when the trial ends.
 */
class TrialInfoAtStartTest {

    /**
     * Ten days ahead: 10 × 86,400,000 ms = 864,000,000 ms. It is fixed once at class load, so the
     * parent and the child use the same instant.
     */
    private static final Date TRIAL_END = new Date(System.currentTimeMillis() + 10 * 86_400_000L);

    @Test
    void startWithTrialLicenceShowsItsEnd(@TempDir File home) throws Exception {
        File output = new File(home, "output.txt");
        // The child gets the same java binary and class path, plus a temporary home and
        // preferences root, so the accepted-agreement flag is written only there.
        Process program = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + new File(home, "prefs"),
            "-Dtrial.end=" + TRIAL_END.getTime(), TrialUser.class.getName())
            .redirectErrorStream(true).redirectOutput(output).start();
        // A hung child is killed after three minutes; its log is still read for the assertion
        // message.
        if (!program.waitFor(3, TimeUnit.MINUTES)) {
            program.destroyForcibly();
        }
        String log = Files.readString(output.toPath());
        ResourceBundle core = ResourceBundle.getBundle("com.renlerex.saf.core.res.Core");
        // The expected text formats the end date as yyyy-MM-dd into the bundle's TrialExpires
        // pattern.
        String expires = MessageFormat.format(core.getString("TrialInfoDialog.TrialExpires"),
            new SimpleDateFormat("yyyy-MM-dd").format(TRIAL_END));
        // The expiry text must directly follow the title, so it has to be the first label found in
        // the dialog.
        assertTrue(log.contains("USER SAW: " + core.getString("TrialInfoDialog.Title") + " | " + expires), log);
    }

    /**
     * A user with a trial licence who accepted the licence terms before: starts the program and
     * reports the first dialog it shows.
     */
    static final class TrialUser {

        public static void main(String[] args) throws Exception {
            LicenseBuilder trial = new LicenseBuilder("Office");
            trial.setTrial(true);
            // The trial licence is held before the program starts.
            BehindLicenceCheck.hold(trial.toLicense());
            // Reports the expiry as the backend would, from now to the date in trial.end.
            // Long.getLong reads the property as a long.
            new IntegrationCallBack(Session.getLicensing()).licenseExpirationUpdated(new Date(),
                new Date(Long.getLong("trial.end")));
            // The key carries the build number, so the flag counts only for this build.
            Preferences.userNodeForPackage(EULADialog.class)
                .putBoolean("accepted-eula-" + Application.getBuildNumber(), true);

            // A daemon, so it never keeps the JVM alive on its own.
            Thread user = new Thread(TrialUser::readFirstDialog, "user");
            user.setDaemon(true);
            user.start();
            Class.forName("com.renlerex.modelchecker.core.ModelChecker").getMethod("main", String[].class)
                .invoke(null, (Object) new String[0]);
        }

        private static void readFirstDialog() {
            try {
                // 2400 polls at 50 ms, up to 120 seconds.
                for (int i = 0; i < 2400; i++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog dialog && dialog.isShowing()) {
                            StringBuilder seen = new StringBuilder("USER SAW: " + dialog.getTitle());
                            labels(dialog, seen);
                            System.out.println(seen);
                            // System.exit ends the whole child, including the program's main, as
                            // soon as the first showing dialog is reported.
                            System.exit(0);
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reached only when no dialog showed in time or the wait was interrupted; the parent
            // then finds no USER SAW line and fails.
            System.exit(1);
        }

        /**
         * Depth-first; appends " | " and the text of every JLabel in component order. Labels are
         * containers too, so their children are searched as well.
         */
        private static void labels(Container container, StringBuilder seen) {
            for (Component component : container.getComponents()) {
                if (component instanceof JLabel label) {
                    seen.append(" | ").append(label.getText());
                }
                if (component instanceof Container child) {
                    labels(child, seen);
                }
            }
        }
    }
}
