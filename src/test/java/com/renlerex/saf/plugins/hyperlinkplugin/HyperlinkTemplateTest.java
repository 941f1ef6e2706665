/*
 * Drives HyperlinkPlugin without a UI. The first test makes a model holding one labelled wall the
 * current model, saves a URL template with a getUrl script to a temporary file, opens that file
 * again, adds the result to the model and collects the wall's links. The second test saves into a
 * folder that does not exist. Both enter BehindLicenceCheck before using the plugin singleton.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A hyperlink template of the current model gives each component the address its script makes of
 * it, also after the template has been saved to a .hyperlink file and opened again.
 */
class HyperlinkTemplateTest {

    @Test
    void componentGetsTheAddressThatTheTemplateOpenedFromItsFileMakes(@TempDir Path dir) throws Exception {
        BehindLicenceCheck.enter();
        ProductModelHandlingPlugin models = ProductModelHandlingPlugin.getInstance();
        SModel model = new SModel();
        SWall wall = new SWall();
        wall.getLabelProperty().setValue("W-12");
        model.add(wall);
        models.setCurrentModel(model);
        HyperlinkPlugin hyperlinks = HyperlinkPlugin.getInstance();

        HyperlinkTemplate template = new HyperlinkTemplate("Manufacturer", null, null, HyperlinkTemplate.Type.Url);
        // The script's getUrl receives the entity and appends its label to a fixed prefix, so the
        // wall labelled W-12 gives an address ending in /W-12.
        template.setJavaScript("function getUrl(entity) { return 'https://products.example/' + entity.getLabel(); }");
        File file = dir.resolve("manufacturer.hyperlink").toFile();
        template.setResource(new ResourceFile(file, ResourceType.HyperlinkTemplate.name()));
        // The template's resource sets the target file, and saveTemplate returns true when the
        // write succeeds.
        assertTrue(hyperlinks.saveTemplate(template, null));
        HyperlinkTemplate opened = HyperlinkPlugin.openTemplate(new ResourceFile(file, ResourceType.HyperlinkTemplate.name()));
        assertEquals("Manufacturer", opened.getTopic());
        // Only the reopened template is added to the model, so the single expected address shows
        // that the saved script came back intact.
        model.addHyperlinkTemplate(opened);

        Set<Hyperlink> links = new HashSet<>();
        hyperlinks.collectHyperlinks(wall, links);
        assertEquals(Set.of("https://products.example/W-12"),
            links.stream().map(Hyperlink::getUrl).collect(Collectors.toSet()));
    }

    @Test
    void templateThatCannotBeWrittenStaysUnsaved(@TempDir Path dir) throws Exception {
        BehindLicenceCheck.enter();
        HyperlinkTemplate template = new HyperlinkTemplate("Manufacturer", null, null, HyperlinkTemplate.Type.Url);
        // The parent folder is never created, so the write fails. saveTemplate then returns false
        // and leaves the modified flag set, which keeps the edit marked as unsaved.
        File file = dir.resolve("missing-folder").resolve("manufacturer.hyperlink").toFile();
        template.setResource(new ResourceFile(file, ResourceType.HyperlinkTemplate.name()));
        template.setModified(true);

        assertFalse(HyperlinkPlugin.getInstance().saveTemplate(template, null));
        assertTrue(template.isModified());
    }
}
