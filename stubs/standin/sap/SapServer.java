package standin.sap;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.http.StubServer;

/**
 * Stand-in for the SAP project, project partner and document services, which can't be had here.
 * It serves, from memory, the calls of the program's SAP client under ProjectService/v1,
 * ProjectPartnerService/v1/odata/v2 and DocumentService/v1: the projects, the users of the project
 * partners, root folders, the CMIS objects of a folder, document content, new documents (multipart)
 * and new versions through check-out (pwc) and check-in. Its sign-in part is a plain stand-in:
 * /oauth/authorize sends the browser back with a code and /oauth/token hands out a token for any
 * code or refresh token, an unsigned JWT that names the user. The program is pointed at it
 * through its SAP configuration, whose base URL is this server's address followed by "/".
 * Start it with: java standin.sap.SapServer [port [file ...]].
 */
public final class SapServer extends StubServer
{
    private static final String MEMBER = "member-1";

    private final Map<Long, String> projects = new LinkedHashMap<>();
    private final Map<String, Cmis> objects = new LinkedHashMap<>();
    private final Map<String, String> rootFolders = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new LinkedHashMap<>();
    private long nextId = 1;

    /**
     * A folder or a document version; versions of one document share a version series.
     */
    private record Cmis(String id, String parentId, String name, boolean folder, String series, int version)
    {
    }

    public SapServer(int port) throws IOException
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
        long id = nextId++;
        projects.put(id, name);
        String root = addFolder(null, "/");
        rootFolders.put(String.valueOf(id), root);
        return root;
    }

    public synchronized String addFolder(String parentId, String name)
    {
        Cmis folder = new Cmis("folder-" + nextId++, parentId, name, true, null, 0);
        objects.put(folder.id(), folder);
        return folder.id();
    }

    public synchronized String addDocument(String folderId, String name, byte[] content)
    {
        return addVersion(folderId, name, UUID.randomUUID().toString(), content).id();
    }

    /**
     * The content of the latest version of the named document in a folder; null when there is none.
     */
    public synchronized byte[] getDocument(String folderId, String name)
    {
        return latest(folderId).stream().filter(c -> c.name().equals(name)).findFirst()
            .map(c -> contents.get(c.id())).orElse(null);
    }

    @Override
    protected void handle(Request r) throws IOException
    {
        List<String> p = r.path;
        if (r.is("GET", "oauth", "authorize")) {
            r.redirectWithCode();
        } else if (r.is("POST", "oauth", "token")) {
            // The access token is a JWT whose claims name the user; it carries no signature.
            java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
            String token = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString("{\"user_name\":\"sap.user@example.com\"}".getBytes(StandardCharsets.UTF_8))
                + ".";
            // No form field is read, so every code, refresh token or grant type gets this same
            // token for the same user. An OAuth server would refuse a code it did not issue.
            r.send(200, json.createObjectNode().put("access_token", token)
                .put("refresh_token", UUID.randomUUID().toString()).put("token_type", "bearer").put("expires_in", 3600));
        } else if (r.is("GET", "ProjectService", "v1", "Projects")) {
            ArrayNode value = json.createArrayNode();
            projects.forEach((id, name) -> value.addObject().put("id", id).put("name", name));
            r.send(200, json.createObjectNode().set("value", value));
        } else if (r.is("GET", "ProjectPartnerService", "v1", "odata", "v2", "Users")) {
            ObjectNode users = json.createObjectNode();
            users.putObject("d").putArray("results").addObject().put("projectMembershipId", MEMBER)
                .put("firstName", "Sap").put("lastName", "User");
            r.send(200, users);
        } else if (p.size() >= 5 && p.subList(0, 3).equals(List.of("DocumentService", "v1", "project"))) {
            documents(r, p.get(3), p.subList(4, p.size()));
        } else {
            r.notFound();
        }
    }

    private void documents(Request r, String projectId, List<String> p) throws IOException
    {
        if (p.equals(List.of("rootFolder"))) {
            r.send(200, object(objects.get(rootFolders.get(projectId))));
        } else if (p.size() == 2 && p.get(0).equals("folders")) {
            ArrayNode list = json.createArrayNode();
            objects.values().stream().filter(c -> c.folder() && p.get(1).equals(c.parentId()))
                .forEach(c -> list.addObject().set("object", object(c)));
            latest(p.get(1)).forEach(c -> list.addObject().set("object", object(c)));
            // Every child comes back in one answer with hasMoreItems false. Paging parameters such
            // as maxItems and skipCount, which a CMIS repository honours, are ignored here.
            ObjectNode answer = json.createObjectNode().put("hasMoreItems", false);
            answer.set("objects", list);
            r.send(200, answer);
        } else if (p.size() == 2 && p.get(0).equals("documents") && r.method.equals("GET")) {
            r.send(200, "application/octet-stream", contents.get(p.get(1)));
        } else if (p.equals(List.of("documents")) && r.method.equals("POST")) {
            Map<String, byte[]> parts = parts(r);
            r.send(201, object(addVersion(text(parts, "parentFolderId"), text(parts, "documentName"),
                UUID.randomUUID().toString(), parts.get("file"))));
        } else if (p.equals(List.of("pwc")) && r.method.equals("POST")) {
            Cmis document = objects.get(text(parts(r), "documentId"));
            // This check-out neither makes a private working copy with its own id nor marks the
            // series checked out, as CMIS does. The answer is the document itself, with its own id
            // as the checked-out id, and the later PUT to pwc/<id> takes that id, checked out or
            // not.
            ObjectNode pwc = object(document);
            ((ObjectNode) pwc.get("properties")).putObject("cmis:versionSeriesCheckedOutId").put("value", document.id());
            r.send(200, pwc);
        } else if (p.size() == 2 && p.get(0).equals("pwc") && r.method.equals("PUT")) {
            Cmis document = objects.get(p.get(1));
            r.send(200, object(addVersion(document.parentId(), document.name(), document.series(),
                parts(r).get("file"))));
        } else {
            r.notFound();
        }
    }

    private Cmis addVersion(String folderId, String name, String series, byte[] content)
    {
        int version = (int) objects.values().stream().filter(c -> series.equals(c.series())).count() + 1;
        Cmis document = new Cmis("document-" + nextId++, folderId, name, false, series, version);
        objects.put(document.id(), document);
        contents.put(document.id(), content);
        return document;
    }

    /**
     * The latest version of each document in a folder.
     */
    private List<Cmis> latest(String folderId)
    {
        Map<String, Cmis> bySeries = new LinkedHashMap<>();
        objects.values().stream().filter(c -> !c.folder() && folderId.equals(c.parentId()))
            .forEach(c -> bySeries.put(c.series(), c));
        return new ArrayList<>(bySeries.values());
    }

    private ObjectNode object(Cmis cmis)
    {
        ObjectNode object = json.createObjectNode();
        ObjectNode properties = object.putObject("properties");
        property(properties, "cmis:objectId", cmis.id());
        property(properties, "cmis:name", cmis.name());
        property(properties, "cmis:objectTypeId", cmis.folder() ? "cmis:folder" : "cmis:document");
        // This is the time of the answer rather than of the last change, unlike CMIS. Two reads of
        // the same unchanged object therefore give different values.
        property(properties, "cmis:lastModificationDate", String.valueOf(System.currentTimeMillis()));
        property(properties, "cmis:lastModifiedBy", MEMBER);
        if (!cmis.folder()) {
            property(properties, "cmis:contentStreamFileName", cmis.name());
            properties.putObject("cmis:contentStreamLength").put("value", contents.get(cmis.id()).length);
            property(properties, "cmis:versionSeriesId", cmis.series());
            property(properties, "cmis:versionLabel", cmis.version() + ".0");
            properties.putObject("cmis:isVersionSeriesCheckedOut").put("value", false);
        }
        return object;
    }

    private static void property(ObjectNode properties, String name, String value)
    {
        properties.putObject(name).put("value", value);
    }

    private static String text(Map<String, byte[]> parts, String name)
    {
        return new String(parts.get(name), StandardCharsets.UTF_8);
    }

    /**
     * The parts of a multipart/form-data body by their names.
     */
    private static Map<String, byte[]> parts(Request r)
    {
        String type = r.header("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
            .getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = indexOf(r.body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(r.body, boundary, headerStart);
            if (next < 0) {
                break;
            }
            int bodyStart = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart) + 4;
            String headers = new String(r.body, headerStart, bodyStart - headerStart, StandardCharsets.UTF_8);
            int nameStart = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(nameStart, headers.indexOf('"', nameStart)),
                Arrays.copyOfRange(r.body, bodyStart, next - 2));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from)
    {
        for (int i = from; i <= data.length - pattern.length; i++) {
            if (Arrays.equals(data, i, i + pattern.length, pattern, 0, pattern.length)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1 (any free one without it) with one project and
     * its folder "Models", which holds the given files.
     */
    public static void main(String[] args) throws IOException
    {
        SapServer server = new SapServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String folderId = server.addFolder(server.addProject("Project"), "Models");
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[i]);
            server.addDocument(folderId, file.getFileName().toString(), Files.readAllBytes(file));
        }
        System.out.println("SAP stand-in at " + server.getUrl());
    }
}
