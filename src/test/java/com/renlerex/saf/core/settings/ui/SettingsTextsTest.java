package com.renlerex.saf.core.settings.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.plugins.about.SignedInApplication;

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
 * the texts of its groups and settings in the plugin's bundle: building the dialogs logs no missing
 * resource.
 */
class SettingsTextsTest {

    @Test
    void everySettingsDialogFindsItsTexts() throws Exception {
        SignedInApplication.start();
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        Logger root = (Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        root.addAppender(log);
        try {
            SwingUtilities.invokeAndWait(() -> {
                for (PlugInInterface plugin : Application.getApplication().getPlugIns()) {
                    ShowSettingsAction[] actions = plugin.hasSettingsPanels() ? plugin.getShowSettingsActions() : null;
                    for (ShowSettingsAction action : actions != null ? actions : new ShowSettingsAction[0]) {
                        // An action without panels opens a dialog of its own (the proxy settings).
                        PluginSettingsPanel[] panels = action.getSettingsPanels();
                        if (panels != null) {
                            new SettingsDialog(String.valueOf(action.getValue(Action.NAME)), panels, true, false)
                                .dispose();
                        }
                    }
                }
            });
        } finally {
            root.detachAppender(log);
        }
        List<String> missing = log.list.stream().map(ILoggingEvent::getFormattedMessage)
            .filter(message -> message.startsWith("Resource was missing")
                || message.toLowerCase().contains("can't find resource")).toList();
        assertEquals(List.of(), missing);
    }
}
