/*
 * Records every log event on the root logback logger while work runs on the Swing event thread.
 * There, each plugin's settings dialogs are built, packed and painted into an off-screen image,
 * and the closing panel for a modified model is requested. Afterwards the recorded messages are
 * filtered for the three forms of a missing-resource report, and none may be left.
 */
package com.renlerex.saf.core.settings.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * Behind the licence check, the settings dialog of every plugin of the running application finds
 * the texts of its groups and settings in the plugin's bundle, and so does the panel that asks to
 * save a modified model on exit: building and painting them logs no missing resource.
 */
class SettingsTextsTest {

    @Test
    void everySettingsDialogFindsItsTexts() throws Exception {
        SignedInApplication.start();
        // The appender records only after start; attached to the root logger, it receives events
        // of every logger that passes them up to the root.
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        Logger root = (Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        root.addAppender(log);
        try {
            // invokeAndWait keeps the Swing work on the event thread and blocks until it ends; an
            // exception thrown inside comes back wrapped in an InvocationTargetException and fails
            // the test.
            SwingUtilities.invokeAndWait(() -> {
                for (PlugInInterface plugin : Application.getApplication().getPlugIns()) {
                    // A plugin without settings panels gives no actions, and a null array is
                    // replaced by an empty one so the loop needs no check.
                    ShowSettingsAction[] actions = plugin.hasSettingsPanels() ? plugin.getShowSettingsActions() : null;
                    for (ShowSettingsAction action : actions != null ? actions : new ShowSettingsAction[0]) {
                        // An action without panels opens a dialog of its own (the proxy settings).
                        PluginSettingsPanel[] panels = action.getSettingsPanels();
                        if (panels != null) {
                            SettingsDialog dialog =
                                new SettingsDialog(String.valueOf(action.getValue(Action.NAME)), panels, true, false);
                            dialog.pack();
                            // The image takes the packed dialog's size, so the whole content pane
                            // is painted.
                            BufferedImage image =
                                new BufferedImage(dialog.getWidth(), dialog.getHeight(), BufferedImage.TYPE_INT_RGB);
                            dialog.getContentPane().paint(image.getGraphics());
                            // Each dialog is disposed before the next is built, so no windows pile
                            // up.
                            dialog.dispose();
                        }
                    }
                }
                ProductModelHandlingPlugin models = ProductModelHandlingPlugin.getInstance();
                SModel model = new SModel();
                models.addModel(model);
                // The model is marked modified so the save-on-exit panel has a model to ask about;
                // removeModel in finally takes it out again even when the assertion fails.
                model.setModified();
                try {
                    assertNotNull(models.getCommitablePanelForClosing(true));
                } finally {
                    models.removeModel(model);
                }
            });
        } finally {
            // Detaching before the messages are read means nothing logged after the Swing work is
            // counted.
            root.detachAppender(log);
        }
        // Matching is by message text, with two prefixes and one lower-cased fragment, so a
        // message beginning "Can't find resource" is caught whatever its case.
        List<String> missing = log.list.stream().map(ILoggingEvent::getFormattedMessage)
            .filter(message -> message.startsWith("Resource was missing")
                || message.toLowerCase().contains("can't find resource")
                || message.startsWith("Resource cannot be null")).toList();
        assertEquals(List.of(), missing);
    }
}
