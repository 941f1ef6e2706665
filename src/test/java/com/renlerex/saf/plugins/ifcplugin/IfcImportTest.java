/*
 * Tests IFC import by loading small sample IFC resources, often after rewriting their STEP text
 * into a temporary copy, and checking the resulting model's storeys, walls, geometry, property
 * sets, materials and groups. Most tests go through IfcUtils.importIfcFromFile to get an SModel,
 * and the older-parser tests use IfcUtils.parseIfcFromFile to get the raw STEP entities. The
 * update test instead drives a ConcurrentIfcStepFactory in UPDATE mode with a StepParser, then
 * exports into the model it imported first. The rewrites match exact text, entity numbers and "\n"
 * line endings in the resources; String.replace leaves the text unchanged when nothing matches, so
 * a changed resource makes the assertions fail for an unrelated reason.
 */
package com.renlerex.saf.plugins.ifcplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.newparser.CommonStepStrings;
import com.renlerex.ifc.newparser.StepParser;
import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.profile.CompositeProfile;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.step.ifc2x.IFCWALLSTANDARDCASE;
import com.renlerex.sae.step.ifc4.IFCBLOBTEXTURE;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class IfcImportTest {

    /**
     * Resolves a name relative to this class's package folder to a File; getResource returns null
     * for a missing resource, so a wrong name fails here with a NullPointerException.
     */
    private File file(String name) throws Exception {
        return new File(getClass().getResource(name).toURI());
    }

    /**
     * The same assertions run against the 2x3, 4 and 4x3 files, so all three must describe the
     * same building with the same names, values and geometry.
     */
    @ParameterizedTest
    @ValueSource(strings = {"small-ifc2x3.ifc", "small-ifc4.ifc", "small-ifc4x3.ifc"})
    void opensModelWithComponentsPropertiesAndGeometry(String name) throws Exception {
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), file(name), 2).getModel();

        SBuildingStorey[] storeys = model.findAll(SBuildingStorey.class);
        assertEquals(1, storeys.length);
        assertEquals("Ground floor", storeys[0].getNameProperty().getStringValue());
        assertEquals(1, model.findAll(SSlab.class).length);
        SSpace space = model.findAll(SSpace.class)[0];
        assertEquals("Living room", space.getNameProperty().getStringValue());
        SWall wall = model.findAll(SWall.class)[0];
        assertEquals("Wall 1", wall.getLabelProperty().getStringValue());
        // The wall's geometry must be an Extrusion; the second point of its route is the top of
        // the extrusion path, expected at the depth 3000 that the file gives the wall's
        // IFCEXTRUDEDAREASOLID.
        List<Point> route = (List<Point>) ((Extrusion) wall.getGeometry()).getRouteProperty().getValue();
        assertEquals(3000.0, route.get(1).z, 1e-6);
        assertNotNull(space.getGeometry());

        // Property sets come through as extension properties keyed by the set's name, and their
        // properties are read by name.
        PropertySet pset = (PropertySet) wall.getExtensionProperty("Pset_WallCommon");
        assertEquals("EI60", pset.getProperty("FireRating").getValue());
        assertEquals(Boolean.TRUE, pset.getProperty("IsExternal").getValue());

        List<SMaterial> materials = (List<SMaterial>) wall.getMaterialProperty().getValue();
        assertEquals("Concrete", materials.get(0).getNameProperty().getStringValue());

        SOpening opening = model.findAll(SOpening.class)[0];
        // The opening must reach the wall through an SVoids relation.
        assertTrue(opening.getRelated(SVoids.class, true, SWall.class).contains(wall));
    }

    @Test
    void updatesModelFromNewerFile(@TempDir Path folder) throws Exception {
        HeadlessImportProxies proxies = new HeadlessImportProxies();
        SModel model = IfcUtils.importIfcFromFile(proxies, file("small-ifc2x3.ifc"), 1).getModel();
        Path newer = folder.resolve("small-ifc2x3.ifc");
        // Builds the newer file by renaming the wall, dropping #80 from the two reference lists
        // that end in #34 and #320, and deleting the #80 slab line. Removing the references first
        // leaves no list pointing at the deleted entity. The regex needs a "\n" ending on that
        // line.
        Files.writeString(newer, Files.readString(file("small-ifc2x3.ifc").toPath())
            .replace("'Wall 1'", "'Wall 2'").replace("(#50,#80),#34)", "(#50),#34)").replace("(#50,#80),#320)", "(#50),#320)")
            .replaceAll("#80=IFCSLAB.*\\n", ""));

        // The model info pairs the newer file with the model already imported, and UPDATE mode
        // makes the factory work into that model; the assertSame below checks that no new model
        // was made.
        ConcurrentIfcStepFactory factory = new ConcurrentIfcStepFactory(IfcModelInfo.create(newer.toFile(), model),
            new IfcHeaderStepFactory(), proxies, IFCImportMode.UPDATE);
        // Parsing must report SUCCESS before the export and the model checks that follow.
        assertEquals(StepParser.ParseResultStatus.SUCCESS,
            new StepParser(newer, factory, CommonStepStrings.forIfc(), 16384, 1).parse().get().status());
        factory.getStepInterface().export(null, null);

        // The label and slab checks read the model only after the export call above has run.
        assertSame(model, factory.getSubModel());
        assertEquals("Wall 2", model.findAll(SWall.class)[0].getLabelProperty().getStringValue());
        // The slab deleted from the newer file must also be gone from the updated model, so an
        // update removes entities that the new file no longer has.
        assertEquals(0, model.findAll(SSlab.class).length);
    }

    @Test
    void ifc4SystemsGroupTheirSubsystemsAndZonesTheirSpaces(@TempDir Path folder) throws Exception {
        Path withGroups = folder.resolve("systems-ifc4.ifc");
        // Adds two systems before the end of the data section, with an aggregation that makes
        // Radiators (#1901) part of Heating (#1900), plus a zone and an assignment of #90 to that
        // zone. The final check relies on #90 being the file's space.
        Files.writeString(withGroups, Files.readString(file("small-ifc4.ifc").toPath()).replace("ENDSEC;\nEND-ISO",
            "#1900=IFCSYSTEM('2Sys0000000000000000A1',$,'Heating',$,$);\n"
            + "#1901=IFCSYSTEM('2Sys0000000000000000A2',$,'Radiators',$,$);\n"
            + "#1902=IFCRELAGGREGATES('2Sys0000000000000000A3',$,$,$,#1900,(#1901));\n"
            + "#1903=IFCZONE('2Sys0000000000000000A4',$,'Zone A',$,$,$);\n"
            + "#1904=IFCRELASSIGNSTOGROUP('2Sys0000000000000000A5',$,$,$,(#90),$,#1903);\nENDSEC;\nEND-ISO"));
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), withGroups.toFile(), 1).getModel();

        // Systems are looked up by their GlobalId, so these ids must match the ones written into
        // the file.
        SEntity radiators = model.getEntityWithGuid("2Sys0000000000000000A2", SSystem.class);
        // The aggregated subsystem must be linked to its parent system through a Groups relation.
        assertTrue(radiators.getRelated(Groups.class, false, SSystem.class)
            .contains(model.getEntityWithGuid("2Sys0000000000000000A1", SSystem.class)));
        SZone zone = model.findAll(SZone.class)[0];
        assertTrue(model.findAll(SSpace.class)[0].getRelated(Groups.class, false, SZone.class).contains(zone));
    }

    @ParameterizedTest
    @ValueSource(strings = {"small-ifc2x3.ifc", "small-ifc4.ifc"})
    void extrusionDepthIsMeasuredAlongADirectionOfAnyLength(String name, @TempDir Path folder) throws Exception {
        Path longer = folder.resolve(name);
        // Doubling the extrusion direction #23 to (0,0,2) must not change the height: the depth
        // 3000 is measured along the direction. Scaling by the raw vector would put the route top
        // at 6000, not 3000.
        Files.writeString(longer, Files.readString(file(name).toPath())
            .replace("#23=IFCDIRECTION((0.,0.,1.));", "#23=IFCDIRECTION((0.,0.,2.));"));
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), longer.toFile(), 1).getModel();

        SWall wall = model.findAll(SWall.class)[0];
        List<Point> route = (List<Point>) ((Extrusion) wall.getGeometry()).getRouteProperty().getValue();
        assertEquals(3000.0, route.get(1).z, 1e-6);
    }

    @ParameterizedTest
    @ValueSource(strings = {"small-ifc2x3.ifc", "small-ifc4.ifc"})
    void membersOfACompositeProfileOnASlopedExtrusionKeepTheirOwnPositions(String name, @TempDir Path folder)
        throws Exception {
        Path composite = folder.resolve(name);
        // Replaces the wall's profile with a composite of #55 and #67 and its direction with
        // (0,0.6,0.8). That direction has length 1 (0.36 + 0.64), so only the slope changes, not
        // the depth.
        Files.writeString(composite, Files.readString(file(name).toPath())
            .replace("#54=IFCEXTRUDEDAREASOLID(#55,#21,#23,3000.);", "#54=IFCEXTRUDEDAREASOLID(#58,#21,#59,3000.);\n"
                + "#58=IFCCOMPOSITEPROFILEDEF(.AREA.,$,(#55,#67),$);\n#59=IFCDIRECTION((0.,0.6,0.8));"));
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), composite.toFile(), 1).getModel();

        Profile[] members = ((CompositeProfile) ((Extrusion) model.findAll(SWall.class)[0].getGeometry())
            .getProfileProperty().getValue()).getProfiles();
        for (Profile member : members) {
            // Each member's first outer-curve point must stay at the origin within 1e-6, so the
            // sloped direction must not shift the members.
            assertTrue(member.getOuterCurve()[0].epsilonEquals(new Point(), 1e-6));
        }
    }

    @Test
    void aLayerWithoutMaterialKeepsTheOtherLayers(@TempDir Path folder) throws Exception {
        Path layered = folder.resolve("small-ifc2x3.ifc");
        // Points the wall's material association at a new layer set: a 150 thick layer of #320,
        // the Concrete material from the first test, and a 50 thick layer with no material.
        Files.writeString(layered, Files.readString(file("small-ifc2x3.ifc").toPath())
            .replace("(#50,#80),#320);", "(#50,#80),#324);\n#322=IFCMATERIALLAYER(#320,150.,$);\n"
                + "#323=IFCMATERIALLAYER($,50.,.T.);\n#324=IFCMATERIALLAYERSET((#322,#323),'Wall set');"));
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), layered.toFile(), 1).getModel();

        List<SMaterial> materials = (List<SMaterial>) model.findAll(SWall.class)[0].getMaterialProperty().getValue();
        // Searches by name rather than by index, because the layer without material may or may not
        // add an entry to the list.
        assertTrue(materials.stream().anyMatch(m -> "Concrete".equals(m.getNameProperty().getStringValue())));
    }

    @Test
    void olderParserReadsTheFile() throws Exception {
        // The older parser returns a StepInterface holding the raw IFC entities rather than an
        // SModel, so the wall is found by its STEP class.
        StepInterface stepInterface = IfcUtils.parseIfcFromFile(new HeadlessImportProxies(), file("small-ifc2x3.ifc"),
            StandardCharsets.UTF_8, 1, false);

        List<SuperRoot> walls = stepInterface.getStepModel().getAllImportedEntities().stream()
            .filter(IFCWALLSTANDARDCASE.class::isInstance).toList();
        assertEquals(1, walls.size());
        assertEquals("Wall 1", ((IFCWALLSTANDARDCASE) walls.get(0)).getName().getValue());
    }

    @Test
    void olderParserSkipsAnEntityItDoesNotKnow(@TempDir Path folder) throws Exception {
        Path unknown = folder.resolve("small-ifc2x3.ifc");
        // An entity type unknown to the schema is added before the end of the data section;
        // parsing must still finish, and the wall must be counted exactly once.
        Files.writeString(unknown, Files.readString(file("small-ifc2x3.ifc").toPath())
            .replace("ENDSEC;\nEND-ISO", "#1999=IFCNOSUCHENTITY('x');\nENDSEC;\nEND-ISO"));
        StepInterface stepInterface = IfcUtils.parseIfcFromFile(new HeadlessImportProxies(), unknown.toFile(),
            StandardCharsets.UTF_8, 1, false);

        assertEquals(1, stepInterface.getStepModel().getAllImportedEntities().stream()
            .filter(IFCWALLSTANDARDCASE.class::isInstance).count());
    }

    @Test
    void aHalfSpaceOnAnUprightCurveBoundedPlaneClipsTheWallEnd(@TempDir Path folder) throws Exception {
        // The wall, 5 m long, loses what lies beyond the plane x = 4 m, whose normal is the x axis.
        Path clipped = folder.resolve("small-ifc4.ifc");
        // Replaces the wall's swept-solid body with a clipping result: #54 minus a half-space on a
        // plane at (4000,0,0). The plane's placement uses (1,0,0) as its axis and (0,1,0) as its
        // reference direction, and it is bounded by a closed 12000-wide square polyline around the
        // origin.
        Files.writeString(clipped, Files.readString(file("small-ifc4.ifc").toPath())
            .replace("'SweptSolid',(#54));", "'Clipping',(#400));").replace("ENDSEC;\nEND-ISO",
                "#400=IFCBOOLEANCLIPPINGRESULT(.DIFFERENCE.,#54,#401);\n#401=IFCHALFSPACESOLID(#402,.F.);\n"
                + "#402=IFCCURVEBOUNDEDPLANE(#403,#405,());\n#403=IFCPLANE(#404);\n"
                + "#404=IFCAXIS2PLACEMENT3D(#406,#407,#408);\n#406=IFCCARTESIANPOINT((4000.,0.,0.));\n"
                + "#407=IFCDIRECTION((1.,0.,0.));\n#408=IFCDIRECTION((0.,1.,0.));\n"
                + "#405=IFCPOLYLINE((#409,#410,#411,#412,#409));\n#409=IFCCARTESIANPOINT((-6000.,-6000.));\n"
                + "#410=IFCCARTESIANPOINT((6000.,-6000.));\n#411=IFCCARTESIANPOINT((6000.,6000.));\n"
                + "#412=IFCCARTESIANPOINT((-6000.,6000.));\nENDSEC;\nEND-ISO"));
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), clipped.toFile(), 1).getModel();

        // 4 x 0.2 x 3 m less the 0.9 x 0.2 x 2.1 m opening.
        SWall wall = model.findAll(SWall.class)[0];
        // In cubic metres, 4 × 0.2 × 3 = 2.4, minus 0.9 × 0.2 × 2.1 = 0.378, gives 2.022.
        assertEquals(2.022,
            GeomUtils.getVolume(new Java3dTriangleIterator(wall.getGeometry().getGeometryArray(), null)), 1e-6);
    }

    @Test
    void aBinaryLiteralReadsAsItsHexDigits(@TempDir Path folder) throws Exception {
        Path texture = folder.resolve("small-ifc4.ifc");
        // Adds a blob texture whose raster code is the STEP binary literal "00AFF". The test
        // expects the literal's first digit to be dropped, leaving "0AFF".
        Files.writeString(texture, Files.readString(file("small-ifc4.ifc").toPath())
            .replace("ENDSEC;\nEND-ISO", "#1999=IFCBLOBTEXTURE(.T.,.T.,$,$,$,'PNG',\"00AFF\");\nENDSEC;\nEND-ISO"));
        StepInterface stepInterface = IfcUtils.parseIfcFromFile(new HeadlessImportProxies(), texture.toFile(),
            StandardCharsets.UTF_8, 1, true);

        IFCBLOBTEXTURE blob = (IFCBLOBTEXTURE) stepInterface.getStepModelInterface().getAllImportedEntities().stream()
            .filter(IFCBLOBTEXTURE.class::isInstance).findFirst().orElseThrow();
        assertEquals("0AFF", blob.getRasterCode().getStringValue());
    }
}
