/*
 * Creates an extension through the manager's New action, answers its dialog and adds a saved empty
 * rule set as a Ruleset resource. It then saves the extension to company.sre, reads it back and
 * exports it to a jar. The extension takes its name from its file, and the jar stores the rule set
 * under a folder named after the resource type.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.jar.JarFile;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The extension manager of the Ruleset Manager: a new extension (.sre) gets a rule set, is saved,
 * reads back with its resources and is exported as a jar holding its description and the rule set.
 */
class ExtensionManagerTest
{
    @Test
    void extensionWithARuleSetIsSavedAndExportedAsJar(@TempDir Path dir) throws Exception
    {
        SignedInApplication.start();
        ExtensionManagerPlugin plugin = ExtensionManagerPlugin.getInstance();
        // Uses invokeLater rather than invokeAndWait because the action opens a dialog that waits
        // for an answer; the loop below clicks that dialog from the test thread.
        SwingUtilities.invokeLater(() -> plugin.getNewAction().actionPerformed(new ActionEvent(this, 0, null)));
        // The current role is offered to the new extension first; its dialog is answered with OK.
        for (int i = 0; i < 100 && plugin.getSre() == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                // Any OkCancelDialog that is showing is answered with its default button; polling
                // stops once getSre() is set or after 100 rounds of 100 ms.
                if (window instanceof OkCancelDialog dialog && dialog.isShowing()) {
                    SwingUtilities.invokeAndWait(dialog.getRootPane().getDefaultButton()::doClick);
                }
            }
        }
        SRE sre = plugin.getSre();
        assertNotNull(sre);

        File cset = dir.resolve("numbers.cset").toFile();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        // The rule set is written to disk first, since the resource refers to it by file.
        Model.saveModel(ruleSet, cset);
        SreResource resource = new SreResource(new ResourceFile(cset, ResourceType.Ruleset.name()));
        resource.setType(ResourceType.Ruleset);
        sre.getRulesets().add(resource);

        File file = dir.resolve("company.sre").toFile();
        SwingUtilities.invokeAndWait(() -> assertTrue(plugin.saveSre(sre, file)));
        SRE opened = SreUtils.readSreFromFile(file);
        // Links are updated before the resources are read from the opened extension.
        opened.updateLinks();
        assertEquals("company", opened.getSreName());
        assertEquals("numbers.cset", opened.getRulesets().get(0).getResourceFile().getName());

        File jar = dir.resolve("company.jar").toFile();
        assertTrue(new JarCreator().exportSreToJar(jar, opened));
        try (JarFile entries = new JarFile(jar)) {
            assertNotNull(entries.getEntry("company.sre"));
            // The rule set lies under "Ruleset/", the name of ResourceType.Ruleset.
            assertNotNull(entries.getEntry("Ruleset/numbers.cset"));
        }
    }
}
