package com.renlerex.bcf.live.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.util.ui.NoOptionPane;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The server dialog's test button signs in to the server while the dialog stays responsive; the test
 * starts behind the licence check, in the application, against a server that answers only when told.
 */
class ServerDialogTest {

    @Test
    void signsInOffTheEventThread() throws Exception {
        SignedInApplication.start();
        NoOptionPane.setShowDialogs(false);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer authServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        authServer.createContext("/", exchange -> {
            asked.countDown();
            try {
                answer.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        authServer.start();
        try {
            Server server = new Server("Stub", "stub", "http://127.0.0.1:" + authServer.getAddress().getPort() + "/");
            AtomicReference<JButton> testButton = new AtomicReference<>();
            CountDownLatch clicked = new CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
                testButton.set((JButton) new ServerDialog(null, server, true).getButtonPanelLazy().getComponent(0));
                testButton.get().doClick();
                clicked.countDown();
            });
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // The click has returned to the event thread while the server still holds the sign-in.
            assertTrue(clicked.await(5, TimeUnit.SECONDS));
            answer.countDown();
            // After the failed sign-in the button can be used again.
            for (int i = 0; i < 100 && !testButton.get().isEnabled(); i++) {
                Thread.sleep(100);
            }
            assertTrue(testButton.get().isEnabled());
        } finally {
            answer.countDown();
            authServer.stop(0);
            NoOptionPane.setShowDialogs(true);
        }
    }

    @Test
    void addsServerWhenNoServerIsListed() throws Exception {
        SignedInApplication.start();
        NoOptionPane.setShowDialogs(false);
        // No server is listed here, so the combo is empty; name and URL stand as typed into Add.
        Server server = new Server("Own", "", "http://127.0.0.1:1/");
        AtomicReference<ServerDialog> dialog = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            dialog.set(new ServerDialog(null, server, false));
            dialog.get().getOkButton().doClick();
        });
        NoOptionPane.setShowDialogs(true);
        assertEquals(AbstractOKCancelDialog.Buttons.OK_BUTTON, dialog.get().getPressedButton());
        assertEquals("Own", dialog.get().getServer().getName());
    }
}
