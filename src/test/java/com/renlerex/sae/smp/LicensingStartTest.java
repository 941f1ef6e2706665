/*
 * Runs the program in a separate JVM against a local LicensingBackend and checks what a user would
 * see when the license is refused. The child gets a temporary user.home and preferences root, so
 * the program reads and writes nothing outside this test's folder. The child's main class is User,
 * which starts a daemon thread that clicks through the sign-in and reads the first message dialog
 * while the program's own main runs. Everything the child prints goes to output.txt, including the
 * USER SAW line and stack traces. The test reads that file after the child ends and checks it
 * against the error-message bundle and the program's log phrases.
 */
package com.renlerex.sae.smp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.res.SaeRes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.licensing.LicensingBackend;

/**
 * Starts the program in its own process, with -returnLicense, against the licensing backend
 * stand-in. A user signs in (this test plays the web browser), the backend refuses the license,
 * the user reads the error and closes it, and the program exits as Licensing.start() says.
 */
class LicensingStartTest {

    @Test
    void startSignsInIsRefusedAndExits(@TempDir File home) throws Exception {
        // The backend is created with 0, and its actual port is read back through getPort when the
        // URLs are built.
        LicensingBackend backend = new LicensingBackend(0);
        File output = new File(home, "output.txt");
        try {
            String url = "http://127.0.0.1:" + backend.getPort();
            // The child uses the same java binary and class path as this JVM, and its API and
            // OAuth URLs point at the backend's /api/ and /oauth2/ paths. redirectErrorStream
            // merges stderr into stdout, so exceptions printed by useProgram land in the same log
            // as the USER SAW line.
            Process program = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + new File(home, "prefs"),
                "-Dssc_environment=dev", "-Dssc_api_url=" + url + "/api/", "-Dssc_oauth_url=" + url + "/oauth2/",
                User.class.getName(), "-returnLicense")
                .redirectErrorStream(true).redirectOutput(output).start();
            // A hung child is killed so the build does not block; the log is still read and passed
            // to each assertion as its failure message.
            if (!program.waitFor(3, TimeUnit.MINUTES)) {
                program.destroyForcibly();
            }
            String log = Files.readString(output.toPath());
            ResourceBundle messages = ResourceBundle.getBundle("com.renlerex.os.integration.errorMessages");
            // The expected line is built from the same bundle keys the program uses, joined with "
            // | " exactly as User prints title and message, so it follows any change to the
            // message texts.
            assertTrue(log.contains("USER SAW: " + messages.getString("StartupFailed.Title") + " | "
                + messages.getString("CheckOutFailureNoLicenseAssigned.Description")), log);
            assertTrue(log.contains("License returning enabled"), log);
            assertTrue(log.contains("Licensing was unsuccessful"), log);
            // Exit value 0 is expected even though licensing failed: the program exits normally
            // after the user closes the error.
            assertEquals(0, program.exitValue(), log);
        } finally {
            // Stopping in finally releases the backend's port even when an assertion fails.
            backend.stop();
        }
    }

    /**
     * The program with a user: signs in, lets the browser follow the sign-in page back to the
     * program, reports the first message shown and closes it.
     */
    static final class User {

        /**
         * The user thread is a daemon so it never keeps the JVM alive after the program's main
         * returns. The args array is cast to Object so that invoke passes it as the single
         * String[] parameter instead of spreading it as varargs; without the cast,
         * "-returnLicense" would be taken as the argument list and fail with an argument mismatch.
         */
        public static void main(String[] args) throws Exception {
            Thread user = new Thread(User::useProgram, "user");
            user.setDaemon(true);
            user.start();
            Class.forName("com.renlerex.modelchecker.core.ModelChecker").getMethod("main", String[].class)
                .invoke(null, (Object) args);
        }

        private static void useProgram() {
            try {
                // Waits up to two minutes for the sign-in dialog to show.
                SignInDialog signIn = (SignInDialog) await(SignInDialog.class::isInstance);
                String login = SaeRes.getString("SignInDialog.LoginButton");
                // invokeAndWait runs the click on the event thread and returns only after its
                // handler has run, so the authorization URL read next already belongs to this
                // sign-in.
                SwingUtilities.invokeAndWait(() -> button(signIn, login).doClick());
                // This connection plays the browser. HttpURLConnection follows same-protocol
                // redirects by default, so reading the whole page follows the sign-in page back to
                // the program's own address and completes the sign-in.
                HttpURLConnection browser = (HttpURLConnection) URI.create(signIn.getAuthorizationUrl()).toURL()
                    .openConnection();
                try (InputStream page = browser.getInputStream()) {
                    page.readAllBytes();
                }
                // A message dialog is recognised as a showing JDialog whose content pane holds a
                // JOptionPane as its first child.
                JDialog message = (JDialog) await(w -> w instanceof JDialog d && d.getContentPane().getComponent(0)
                    instanceof JOptionPane);
                JOptionPane pane = (JOptionPane) message.getContentPane().getComponent(0);
                // The message may be a JLabel or any other object; its text then has every tag
                // removed, so "<html><b>No license</b></html>" is printed as "No license".
                Object text = pane.getMessage() instanceof JLabel label ? label.getText() : pane.getMessage();
                System.out.println("USER SAW: " + message.getTitle() + " | " + text.toString().replaceAll("<[^>]*>", ""));
                // The dialog is disposed on the event thread, which lets the program continue to
                // its exit after the error.
                SwingUtilities.invokeLater(message::dispose);
            } catch (Exception e) {
                // Failures are printed into the child's log, where they show up in the parent's
                // assertion message.
                e.printStackTrace();
            }
        }

        /**
         * Polls every 50 ms, 2400 times, which is 120 seconds, and considers only windows that are
         * showing. If none matches, it throws IllegalStateException.
         */
        private static Window await(java.util.function.Predicate<Window> test) throws InterruptedException {
            for (int i = 0; i < 2400; i++) {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && test.test(window)) {
                        return window;
                    }
                }
                Thread.sleep(50);
            }
            throw new IllegalStateException("The window did not show");
        }

        /**
         * Depth-first search in component order that returns the first button with exactly this
         * text; a match is searched for within a child container before the next sibling is looked
         * at. Returns null if nothing matches.
         */
        private static AbstractButton button(Container container, String text) {
            for (Component component : container.getComponents()) {
                if (component instanceof AbstractButton button && text.equals(button.getText())) {
                    return button;
                }
                if (component instanceof Container child && button(child, text) != null) {
                    return button(child, text);
                }
            }
            return null;
        }
    }
}
