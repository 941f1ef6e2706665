package standin.trimble;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.http.StubServer;

/**
 * Stand-in for Trimble Connect, which can't be had here. It serves, from memory, the calls of the
 * program's Trimble Connect client: the regions (one, "europe", whose API is this server under
 * /tc/api/2.0), the projects of the user, folder details and contents, download addresses and file
 * uploads (initiate, put the bytes, read the upload details), which add a new file or a new
 * version of a file of the same name, and the signed-in user. Its sign-in part is a plain
 * stand-in: /oauth/authorize sends the browser back with a code and /oauth/token hands out a token
 * for any code or refresh token. The program is pointed at it through its integration details, the
 * system properties TrimbleConnect.base-url (this server plus /tc/api/2.0),
 * TrimbleConnect.authorization-url, TrimbleConnect.token-url and TrimbleConnect.refresh-token-url.
 * Start it with: java standin.trimble.TrimbleConnectServer [port [file ...]].
 */
public final class TrimbleConnectServer extends StubServer
{
    static final String REGION = "europe";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssZ");

    private final Map<String, ObjectNode> projects = new LinkedHashMap<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final Map<String, byte[]> blobs = new LinkedHashMap<>();
    private final Map<String, ObjectNode> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> uploadContents = new LinkedHashMap<>();
    private int nextId = 1;

    /**
     * A folder or file; a file keeps the ids of its versions, oldest first.
     */
    private record Entry(String id, String parentId, String name, boolean folder, List<String> versions)
    {
    }

    public TrimbleConnectServer(int port) throws IOException
    {
        super(port);
    }

    /**
     * Adds a project with its root folder.
     *
     * @return the id of the root folder
     */
    public synchronized String addProject(String name)
    {
        String rootId = addFolder(null, name);
        String id = "project-" + nextId++;
        projects.put(id, json.createObjectNode().put("id", id).put("name", name).put("rootId", rootId));
        return rootId;
    }

    public synchronized String addFolder(String parentId, String name)
    {
        Entry entry = new Entry("folder-" + nextId++, parentId, name, true, List.of());
        entries.put(entry.id(), entry);
        return entry.id();
    }

    public synchronized String addFile(String folderId, String name, byte[] content)
    {
        Entry entry = new Entry("file-" + nextId++, folderId, name, false, new ArrayList<>());
        entries.put(entry.id(), entry);
        addVersion(entry, content);
        return entry.id();
    }

    /**
     * The content of the latest version of the named file in a folder; null when there is none.
     */
    public synchronized byte[] getFile(String folderId, String name)
    {
        return find(folderId, name).map(entry -> blobs.get(entry.versions().get(entry.versions().size() - 1)))
            .orElse(null);
    }

    @Override
    protected void handle(Request r) throws IOException
    {
        List<String> p = r.path;
        if (r.is("GET", "oauth", "authorize")) {
            r.redirectWithCode();
        } else if (r.is("POST", "oauth", "token")) {
            r.sendToken();
        } else if (r.is("GET", "blob", "*")) {
            r.send(200, "application/octet-stream", blobs.get(r.segment(1)));
        } else if (r.is("PUT", "put", "*")) {
            uploadContents.put(r.segment(1), r.body);
            r.send(200, "text/plain", new byte[0]);
        } else if (p.size() >= 4 && p.subList(0, 3).equals(List.of("tc", "api", "2.0"))) {
            api(r, p.subList(3, p.size()));
        } else {
            r.notFound();
        }
    }

    private void api(Request r, List<String> p) throws IOException
    {
        if (p.equals(List.of("regions"))) {
            ArrayNode regions = json.createArrayNode();
            regions.addObject().put("location", REGION).put("isMaster", true).put("tc-api", getUrl() + "/tc/api/2.0");
            r.send(200, regions);
        } else if (p.equals(List.of("projects"))) {
            r.send(200, json.valueToTree(projects.values()));
        } else if (p.size() == 2 && p.get(0).equals("projects")) {
            r.send(200, projects.get(p.get(1)));
        } else if (p.size() == 2 && p.get(0).equals("users")) {
            // Every user id, including one never handed out, answers with this same user.
            r.send(200, json.createObjectNode().put("id", "user-1").put("firstName", "Trimble").put("lastName", "User")
                .put("email", "user@example.com"));
        } else if (p.size() == 2 && p.get(0).equals("folders")) {
            r.send(200, describe(entries.get(p.get(1))));
        } else if (p.size() == 3 && p.get(0).equals("folders") && p.get(2).equals("items")) {
            ArrayNode items = json.createArrayNode();
            entries.values().stream().filter(e -> p.get(1).equals(e.parentId())).forEach(e -> items.add(describe(e)));
            r.send(200, items);
        } else if (p.size() == 4 && p.get(0).equals("files") && p.get(3).equals("downloadurl")) {
            Entry file = entries.get(p.get(2));
            String versionId = r.query.getOrDefault("versionId", file.versions().get(file.versions().size() - 1));
            r.send(200, json.createObjectNode().put("url", getUrl() + "/blob/" + versionId));
        } else if (p.equals(List.of("files", "fs", "upload")) && r.method.equals("POST")) {
            String uploadId = UUID.randomUUID().toString();
            ObjectNode upload = json.createObjectNode().put("uploadId", uploadId).put("status", "UPLOADABLE")
                .put("name", r.json().path("name").asText()).put("parentId", r.query.get("parentId"));
            upload.putArray("contents").addObject().put("url", getUrl() + "/put/" + uploadId);
            uploads.put(uploadId, upload);
            r.send(202, upload);
        } else if (p.equals(List.of("files", "fs", "upload"))) {
            r.send(200, complete(uploads.get(r.query.get("uploadId"))));
        } else {
            r.notFound();
        }
    }

    /**
     * Turns a finished upload into a new file, or a new version of the file of that name.
     */
    private ObjectNode complete(ObjectNode upload)
    {
        if (!upload.has("fileId")) {
            String folderId = upload.path("parentId").asText();
            String name = upload.path("name").asText();
            Entry file = find(folderId, name).orElseGet(() -> {
                Entry entry = new Entry("file-" + nextId++, folderId, name, false, new ArrayList<>());
                entries.put(entry.id(), entry);
                return entry;
            });
            addVersion(file, uploadContents.remove(upload.path("uploadId").asText()));
            upload.put("status", "DONE").put("fileId", file.id())
                .put("versionId", file.versions().get(file.versions().size() - 1))
                .put("created", OffsetDateTime.now(ZoneOffset.UTC).toString());
        }
        return upload;
    }

    private void addVersion(Entry file, byte[] content)
    {
        String versionId = "version-" + nextId++;
        blobs.put(versionId, content);
        file.versions().add(versionId);
    }

    private java.util.Optional<Entry> find(String folderId, String name)
    {
        return entries.values().stream()
            .filter(e -> !e.folder() && folderId.equals(e.parentId()) && name.equals(e.name()))
            .findFirst();
    }

    private ObjectNode describe(Entry entry)
    {
        // The modification time is the time of the answer, not of the last change, and every entry
        // reports FULL_ACCESS whoever asks.
        ObjectNode node = json.createObjectNode().put("id", entry.id()).put("name", entry.name())
            .put("type", entry.folder() ? "FOLDER" : "FILE").put("permission", "FULL_ACCESS")
            .put("modifiedOn", OffsetDateTime.now(ZoneOffset.UTC).format(TIME));
        node.putObject("modifiedBy").put("firstName", "Trimble").put("lastName", "User");
        ArrayNode path = node.putArray("path");
        List<Entry> ancestors = new ArrayList<>();
        for (Entry parent = entries.get(entry.parentId()); parent != null; parent = entries.get(parent.parentId())) {
            ancestors.add(0, parent);
        }
        ancestors.forEach(a -> path.addObject().put("id", a.id()).put("name", a.name()));
        if (!entry.folder()) {
            String versionId = entry.versions().get(entry.versions().size() - 1);
            node.put("versionId", versionId).put("revision", entry.versions().size())
                .put("size", blobs.get(versionId).length);
        }
        return node;
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1 (any free one without it) with one project and
     * its folder "Models", which holds the given files.
     */
    public static void main(String[] args) throws IOException
    {
        TrimbleConnectServer server = new TrimbleConnectServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String folderId = server.addFolder(server.addProject("Project"), "Models");
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[i]);
            server.addFile(folderId, file.getFileName().toString(), Files.readAllBytes(file));
        }
        System.out.println("Trimble Connect stand-in at " + server.getUrl());
    }
}
