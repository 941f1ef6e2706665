/*
 * Round-trips a slide through a BCF-XML file for versions 2.0, 2.1 and 3.0, then checks that the
 * imported slide keeps its GUID, title, both comments and camera. Three further tests feed
 * imported data straight into WViewPoint and WTopic. Each test makes a fresh SModel and registers
 * it with the SMCModelFactory singleton before any presentation object is created, creating the
 * singleton first if none exists. Export and import each use their own BCFObjectFactory over the
 * same model, and the importing factory is told which Presentation to fill.
 */
package com.renlerex.bcf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentColoring.IColor;
import com.renlerex.bcf.interfaces.IComponents;
import com.renlerex.bcf.interfaces.IDocumentReferences;
import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationsModel;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;
import com.renlerex.saf.plugins.presentationplugin.wrappers.WTopic;
import com.renlerex.saf.plugins.presentationplugin.wrappers.WViewPoint;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * A slide exported as BCF-XML of each version imports back with its topic, comments and viewpoint;
 * the importer applies what a viewpoint says of its components, and a topic's references set
 * again replace its own.
 */
class BcfXmlRoundTripTest {

    @ParameterizedTest
    @EnumSource(value = BCFVersion.class, names = {"v2_0", "v2_1", "v3_0"})
    void exportedSlidesImportBack(BCFVersion version, @TempDir Path dir) throws Exception {
        SModel model = new SModel();
        // As the program opens a model: the model factory gives it its project.
        if (SMCModelFactory.getInstance() == null) {
            // Only the constructor is called, and the next line relies on getInstance returning
            // the instance it made.
            new SMCModelFactory();
        }
        SMCModelFactory.getInstance().setModel(model);
        // The source presentation and the import target both belong to this one
        // PresentationsModel.
        PresentationsModel presentations = model.create(PresentationsModel.class);
        Slide slide = new Presentation(presentations).createEmptySlide();
        slide.getCoordination().setTitle("Door too narrow");
        slide.getCoordination().setAuthor("tester");
        IssueViewpoint viewpoint = slide.getIssueViewpoint();
        // The first two vectors are the ones read back as target location and direction after
        // import. The remaining arguments are not asserted.
        viewpoint.setAnimationKeyFrame(new AnimationKeyFrame(new Vector3d(1000, 2000, 3000), new Vector3d(0, 1, 0),
            new Vector3d(0, 0, 1), false, Math.toRadians(60), 0, 1000L, false));
        viewpoint.getCommentSupport().addComment(new Date(), "tester", "Widen the door", "Error", "Open");
        // A comment on no viewpoint of the slide stands on its placeholder viewpoint.
        DummyViewpoint.getDummyViewpoint(slide).getCommentSupport().addComment(new Date(), "tester", "Check the swing",
            "Error", "Open");

        BCFObjectFactory exporter = new BCFObjectFactory(() -> model, false);
        // The slides are turned into reportables through the exporting factory. The project and
        // its extension come from the same factory and go to exportBCF along with the target file.
        IBCFXMLReportable[] reportables = PresentationPluginPanel.getObjects2Export(new Slide[] {slide}, exporter);
        File file = dir.resolve("issues.bcf").toFile();
        new BCFAgent().exportBCF(version, file, exporter.createProjectExtension(exporter.createProject(), ""),
            reportables);

        // A new, empty presentation receives the import, so the slide count below counts only
        // imported slides.
        Presentation target = new Presentation(presentations);
        BCFObjectFactory importer = new BCFObjectFactory(() -> model, false);
        importer.setPresentation(target);
        // Import uses its own factory and a new project made by it. Nothing from the exporting
        // factory is reused.
        new BCFAgent().importBCF(importer, file, importer.createProjectExtension(importer.createProject(), ""),
            new ArrayList<>());

        assertEquals(1, target.getCoreSlides().size());
        Slide imported = target.getCoreSlides().iterator().next();
        // The GUID carries over, so the import restores the same issue rather than creating a new
        // one.
        assertEquals(slide.getGuid(), imported.getGuid());
        assertEquals("Door too narrow", imported.getCoordination().getTitle());
        ArrayList<String> comments = new ArrayList<>();
        // Comments are gathered viewpoint by viewpoint. The expected string puts the main
        // viewpoint's comment before the placeholder's, so the comment on the placeholder
        // viewpoint must survive the round trip as well.
        for (IssueViewpoint importedViewpoint : imported.getIssueViewpoints()) {
            for (CommentImpl comment : importedViewpoint.getCommentSupport()) {
                comments.add(comment.getText());
            }
        }
        assertEquals("[Widen the door, Check the swing]", comments.toString());
        AnimationKeyFrame camera = imported.getIssueViewpoint().getAnimationKeyFrame();
        assertEquals(new Vector3d(1000, 2000, 3000), camera.getTargetLocation());
        assertEquals(new Vector3d(0, 1, 0), camera.getTargetDirection());
    }

    /**
     * Registers model with the SMCModelFactory singleton, creating the singleton if none exists
     * yet. It then returns a new empty slide in a new presentation of a PresentationsModel created
     * in that model. The singleton is shared, so each call re-points it at the latest model.
     */
    private static Slide slideIn(SModel model) {
        if (SMCModelFactory.getInstance() == null) {
            new SMCModelFactory();
        }
        SMCModelFactory.getInstance().setModel(model);
        return new Presentation(model.create(PresentationsModel.class)).createEmptySlide();
    }

    @Test
    void aBcf20ComponentListIsAppliedToTheImportedViewpoint() {
        SModel model = new SModel();
        SWall wall = new SWall();
        // The BCF component names this unique id as its IFC GUID, and that is how the importer
        // finds the wall in the model.
        wall.setUniqueId("2O2Fr$t4X7Zf8NOew3FLOH");
        model.add(wall);
        Slide slide = slideIn(model);
        BCFObjectFactory importer = new BCFObjectFactory(() -> model, false);
        IComponent component = importer.createComponent();
        component.setIfcGuid(wall.getUniqueId());
        component.setSelected(true);
        component.setVisible(true);

        // As the BCF 2.0 reader hands over a viewpoint's component list.
        new WViewPoint(slide.getIssueViewpoint(), slide, importer).setComponents(List.of(component), BCFVersion.v2_0);

        // Comparing as sets ignores order: the wall must be the slide's only associated component.
        assertEquals(Set.of(wall), Set.copyOf(slide.getAssociatedComponents()));
    }

    @Test
    void aColourWithoutAlphaIsImportedOpaque() {
        SModel model = new SModel();
        SWall wall = new SWall();
        wall.setUniqueId("2O2Fr$t4X7Zf8NOew3FLOH");
        model.add(wall);
        Slide slide = slideIn(model);
        BCFObjectFactory importer = new BCFObjectFactory(() -> model, false);
        IComponents components = importer.createComponents();
        components.getVisibility().setDefaultVisibility(true);
        // The colour is six hex digits with no alpha. The expected MaterialInfo below has FF added
        // in front as an opaque alpha, so FF0000 becomes 0xFFFF0000.
        IColor red = importer.createColor();
        red.setColor("FF0000");
        IComponent component = importer.createComponent();
        component.setIfcGuid(wall.getUniqueId());
        red.getComponent().add(component);
        components.getColoring().getColor().add(red);

        new WViewPoint(slide.getIssueViewpoint(), slide, importer).setComponents(components, BCFVersion.v2_1);

        HashMap<SEntity, MaterialInfo> colours = new HashMap<>();
        // Fills the given map with each coloured entity of the model and its material, and the
        // wall's entry is then compared.
        slide.getIssueViewpoint().getCoreVisualization().getColoredComponents(colours, model);
        assertEquals(new MaterialInfo(0xFFFF0000), colours.get(wall));
    }

    @Test
    void documentReferencesSetAgainReplaceTheTopicsOwn() {
        SModel model = new SModel();
        Slide slide = slideIn(model);
        WTopic topic = new WTopic(slide, slide.getCoordination());
        IDocumentReferences plan = new BCFObjectFactory(() -> model, false).createDocumentReferences();
        plan.setReferencedDocument("plan.pdf");
        // After the first set, the topic holds a single reference, to plan.pdf.
        topic.setDocumentReferences(List.of(plan));

        // As the server's answer to a posted topic gives back the references it already holds.
        topic.setDocumentReferences(topic.getDocumentReferences());

        // Setting the topic's own list again must replace it, not append to it, so the count stays
        // 1 instead of becoming 2.
        assertEquals(1, topic.getDocumentReferences().size());
    }
}
