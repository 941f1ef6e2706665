/*
 * Covers the Checkpoint import from server to model, and one case of disconnecting. The first test
 * writes an SQLite database and a geometry stream into a temporary directory and registers both as
 * models of a project on a local Checkpoint server. It then lists and downloads them through the
 * REST APIs and imports them into a headless model, checking the wall's class, label, property and
 * geometry. The second test starts the signed-in application with a modified Checkpoint model as
 * the current model and begins a disconnect. It then hides the dialog that appears and checks that
 * the plugin is still authenticated.
 */
package com.renlerex.checkpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.checkpoint.rest.ModelsApi;
import com.renlerex.checkpoint.rest.ProjectsApi;
import com.renlerex.checkpoint.rest.VersionsApi;
import com.renlerex.checkpoint.rest.model.Model;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.proxy.HeadlessProject;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointResource;
import com.renlerex.saf.plugins.checkpointplugin.ui.Region;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ui.DisconnectingIntegrationDialog;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.checkpoint.CheckpointServer;

public class CheckpointImportTest
{
    /**
     * JUnit gives each test a new directory. Every file written here lands in it, so names must
     * differ within one test.
     */
    @TempDir
    Path dir;

    /** A database with one wall, id 42, and one property of it. */
    private byte[] database() throws Exception
    {
        Path file = dir.resolve("made.sldb");
        // Try-with-resources closes the connection before the file is read below, so the created
        // tables and inserted rows are in the file when its bytes are taken.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
             Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE entities (id INTEGER PRIMARY KEY, guid TEXT, name TEXT, type TEXT)");
            statement.execute("CREATE TABLE properties (entity_id INTEGER, property_set TEXT, name TEXT,"
                + " text_value TEXT, int_value INTEGER, real_value REAL, bool_value INTEGER)");
            // Id 42 is the entity number written into the geometry stream. The guid, name and
            // property set are what the import test looks up and asserts.
            statement.execute("INSERT INTO entities VALUES (42, '0wall', 'Wall 1', 'WALL')");
            statement.execute("INSERT INTO properties VALUES (42, 'Pset_WallCommon', 'FireRating', 'EI60', NULL, NULL, NULL)");
        }
        return Files.readAllBytes(file);
    }

    /** Geometry: a square mesh used by entity 42 (also the exporter test's input). */
    public static byte[] geometry() throws IOException
    {
        // DataOutputStream writes ints, floats and doubles big-endian in 4, 4 and 8 bytes.
        // writeBytes keeps only the low byte of each char, so "V3D" adds three bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("V3D");
        out.writeInt(3);
        out.writeInt(0);
        out.writeByte(3);
        out.writeInt(7);
        out.writeInt(4);
        // Twelve floats; taken three at a time they give four points with a last value of 0:
        // (0,0), (1,0), (1,1) and (0,1), the square named above.
        for (float c : new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0}) {
            out.writeFloat(c);
        }
        out.writeInt(4);
        // Four indices, 0 to 3, one for each point written above.
        for (int corner : new int[] {0, 1, 2, 3}) {
            out.writeInt(corner);
        }
        out.writeInt(1);
        out.writeInt(4);
        out.writeByte(4);
        // The same 42 as the entity's id in database().
        out.writeInt(42);
        // i % 5 == 0 holds for i = 0, 5, 10 and 15. Read as four rows of four, these are the
        // diagonal, so the sixteen doubles form an identity matrix.
        for (int i = 0; i < 16; i++) {
            out.writeDouble(i % 5 == 0 ? 1 : 0);
        }
        out.writeInt(1);
        out.writeInt(7);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeByte(0);
        return bytes.toByteArray();
    }

    /**
     * Gets the model's latest version id and asks for a pre-signed download URL for it. It strips
     * one double quote from each end of the returned body and copies what the URL serves into the
     * temporary directory under name. Files.copy throws if that file already exists.
     */
    private Path download(VersionsApi versionsApi, String projectId, Model model, String name) throws Exception
    {
        Integer versionId = versionsApi.apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGet(projectId, model.getId())
            .getId();
        String url = versionsApi.apiFilesV1ProjectsProjectIdModelsModelIdVersionsVersionIdPreSignedDownloadUrlGetWithHttpInfo(
            projectId, model.getId(), versionId).getBody().replaceAll("^\"|\"$", "");
        Path file = dir.resolve(name);
        try (var in = URI.create(url).toURL().openStream()) {
            Files.copy(in, file);
        }
        return file;
    }

    @Test
    void importsAModelReadFromCheckpoint() throws Exception
    {
        // Port 0 picks a free port, and the URL is always read back from the server.
        CheckpointServer server = new CheckpointServer(0);
        try {
            String projectId = server.addProject("Tower");
            server.addModel(projectId, "tower.sldb", database());
            server.addModel(projectId, "tower.v3d", geometry());
            // Registered before the client reads the EU region's base URL. The API calls below
            // must reach this server for the assertions to hold.
            IntegrationDetailsStore.putOrOverrideIntegrationDetails(
                new IntegrationDetails(IntegrationDetails.CHECKPOINT_EU).setBaseUrl(server.getUrl()));
            ApiClient client = new ApiClient();
            client.setBasePath(Region.fromId("eu").baseUrl());
            client.setAccessToken("token");

            assertEquals("Tower", new ProjectsApi(client).apiFilesV1ProjectsGet().getItems().get(0).getName());
            // Keyed by model name; two models with the same name would make toMap throw
            // IllegalStateException.
            Map<String, Model> models = new ModelsApi(client).apiFilesV1ProjectsProjectIdModelsGet(projectId).getItems()
                .stream().collect(Collectors.toMap(Model::getName, m -> m));
            VersionsApi versionsApi = new VersionsApi(client);
            Path sldb = download(versionsApi, projectId, models.get("tower.sldb"), "tower.sldb");
            Path v3d = download(versionsApi, projectId, models.get("tower.v3d"), "tower.v3d");

            SModel model = new SModel();
            model.setProject(new HeadlessProject(model));
            new CheckpointImport(model, new ResourceFile(sldb.toFile(), "SLDB"), new ResourceFile(v3d.toFile(), "V3D"))
                .importModel(new GeometryCache());

            // Found by the guid from database() rather than by position, since the model may hold
            // other entities.
            SEntity wall = Collections.list(model.getEntities(SEntity.class)).stream()
                .filter(e -> "0wall".equals(e.getGUID())).findFirst().orElseThrow();
            assertEquals("SWall", wall.getClass().getSimpleName());
            assertEquals("Wall 1", wall.getLabel());
            // The property set is read as an extension property named after the set, holding the
            // text value inserted into the database.
            assertEquals("EI60", ((PropertySet) wall.getExtensionProperty("Pset_WallCommon")).getProperty("FireRating")
                .getValue());
            assertNotNull(wall.getGeometry());
            assertTrue(wall.getGeometry().isValid());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop();
        }
    }

    /** Cancelling the disconnect dialog shown for a modified model opened from Checkpoint keeps the connection. */
    @Test
    void cancellingTheDisconnectDialogKeepsTheConnection() throws Exception
    {
        SignedInApplication.start();
        CheckpointPlugin plugin = CheckpointPlugin.getInstance();
        plugin.injectDependencies();
        // connectionState is private, so it is read by reflection, and setAccessible is needed
        // before get.
        Field state = CheckpointPlugin.class.getDeclaredField("connectionState");
        state.setAccessible(true);
        SModel model = new SModel();
        model.setResource(new CheckpointResource("tower.sldb", "tower.sldb", "SLDB", "eu", "p", "f", "i", "v", "1"));
        model.setModified();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
        ((ConnectionState) state.get(plugin)).handleStartAuthentication();
        // The field is read again after authentication, and the disconnect below runs on the
        // object the field holds at this point.
        ConnectionState connected = (ConnectionState) state.get(plugin);
        // Queued on the event thread so that this thread stays free to look for the dialog while
        // it is shown.
        SwingUtilities.invokeLater(connected::handleStartDisconnecting);
        Window dialog = null;
        // Polls at most 200 times with 50 ms sleeps, about ten seconds in all.
        for (int tries = 0; dialog == null && tries < 200; tries++) {
            Thread.sleep(50);
            // Any showing DisconnectingIntegrationDialog found in a pass is kept. A later pass
            // never clears it, because a non-matching window keeps the earlier value.
            for (Window window : Window.getWindows()) {
                dialog = window instanceof DisconnectingIntegrationDialog && window.isShowing() ? window : dialog;
            }
        }
        // A final copy is needed for use in the lambdas. If no dialog appeared in time it is null,
        // and the next step fails.
        Window shown = dialog;
        // The dialog is hidden on the event thread without any button being pressed, and the test
        // treats this as cancelling.
        SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
        // The empty task returns only after the events queued before it have run, including any
        // caused by hiding the dialog, before the state is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(plugin.isAuthenticated());
    }
}
