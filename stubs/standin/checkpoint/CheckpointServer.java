/*
 * Keeps projects, models and version bytes in memory, with model and version ids drawn from one
 * counter, and answers the project, member, model, latest-version and download-address paths, plus
 * /download/<versionId> for the bytes. Unlike a real file service, every project reports the same
 * single member, and each model and version is stamped with that member and the time of the
 * request, not the time it was added, so the dates differ from one call to the next.
 */
package standin.checkpoint;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.http.StubServer;

/**
 * Stand-in for the Checkpoint file service of one region, which can't be had here. It serves,
 * from memory, the calls of the program's Checkpoint client under /api/files/v1: the projects, their
 * members and models, the latest version of a model and the signed address of a version's file,
 * which this server also serves. It takes any bearer token. The program is pointed at it through
 * the base URL of its integration details, the system property Checkpoint-[EU].base-url (or
 * Checkpoint-[US].base-url).
 * Start it with: java standin.checkpoint.CheckpointServer [port [file ...]].
 */
public final class CheckpointServer extends StubServer
{
    private static final UUID MEMBER = UUID.nameUUIDFromBytes("checkpoint-member".getBytes());

    private final Map<String, String> projects = new LinkedHashMap<>();
    private final Map<Integer, Model> models = new LinkedHashMap<>();
    private final Map<Integer, byte[]> versions = new LinkedHashMap<>();
    private int nextId = 1;

    private record Model(int id, String projectId, String name, List<Integer> versions)
    {
    }

    public CheckpointServer(int port) throws IOException
    {
        super(port);
    }

    public synchronized String addProject(String name)
    {
        String id = UUID.randomUUID().toString();
        projects.put(id, name);
        return id;
    }

    /**
     * Adds a model, or a new version of the model of that name, with the given file.
     */
    public synchronized int addModel(String projectId, String name, byte[] content)
    {
        Model model = models.values().stream()
            .filter(m -> m.projectId().equals(projectId) && m.name().equals(name)).findFirst()
            .orElseGet(() -> {
                Model created = new Model(nextId++, projectId, name, new ArrayList<>());
                models.put(created.id(), created);
                return created;
            });
        int versionId = nextId++;
        versions.put(versionId, content);
        model.versions().add(versionId);
        return model.id();
    }

    @Override
    protected void handle(Request r) throws IOException
    {
        List<String> p = r.path;
        if (r.is("GET", "download", "*")) {
            r.send(200, "application/octet-stream", versions.get(Integer.valueOf(r.segment(1))));
        } else if (p.size() < 4 || !p.subList(0, 4).equals(List.of("api", "files", "v1", "projects"))) {
            r.notFound();
        } else if (p.size() == 4) {
            ArrayNode items = json.createArrayNode();
            projects.forEach((id, name) -> items.addObject().put("id", id).put("name", name));
            r.send(200, json.createObjectNode().set("items", items));
        } else if (p.size() == 6 && p.get(5).equals("members")) {
            ArrayNode items = json.createArrayNode();
            items.addObject().put("id", MEMBER.toString()).put("name", "Checkpoint User");
            r.send(200, json.createObjectNode().set("items", items));
        } else if (p.size() == 6 && p.get(5).equals("models")) {
            ArrayNode items = json.createArrayNode();
            models.values().stream().filter(m -> m.projectId().equals(p.get(4))).forEach(m -> items.addObject()
                .put("id", m.id()).put("name", m.name()).put("createdOn", now()).put("createdBy", MEMBER.toString())
                .put("updatedOn", now()).put("updatedBy", MEMBER.toString()));
            r.send(200, json.createObjectNode().set("items", items));
        } else if (p.size() == 9 && p.get(8).equals("latest")) {
            Model model = models.get(Integer.valueOf(p.get(6)));
            r.send(200, version(model, model.versions().size() - 1));
        } else if (p.size() == 10 && p.get(9).equals("pre-signed-download-url")) {
            r.send(200, json.getNodeFactory().textNode(getUrl() + "/download/" + p.get(8)));
        } else {
            r.notFound();
        }
    }

    private ObjectNode version(Model model, int index)
    {
        return json.createObjectNode().put("id", model.versions().get(index)).put("version", index + 1)
            .put("createdOn", now()).put("createdBy", MEMBER.toString());
    }

    private static String now()
    {
        return LocalDateTime.now().withNano(0).toString();
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1 (any free one without it) with one project, whose
     * models are the given files.
     */
    public static void main(String[] args) throws IOException
    {
        CheckpointServer server = new CheckpointServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String projectId = server.addProject("Project");
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[i]);
            server.addModel(projectId, file.getFileName().toString(), Files.readAllBytes(file));
        }
        System.out.println("Checkpoint stand-in at " + server.getUrl());
    }
}
