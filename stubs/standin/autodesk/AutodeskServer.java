/*
 * Keeps hubs, projects, folders, items with their versions, stored objects, pending uploads and
 * issue data in maps, and answers each request by matching its path segments in handle and passing
 * it to the project, data, object or issue handler. A file added through addFile, or through the
 * storage, upload and items calls, is stored under a wip.dm.prod object key, and each version
 * points at its object through a storage urn whose text after the last colon is that key. Uploads
 * take two steps: the PUT to the returned address parks the bytes under an upload key, and the
 * POST to signeds3upload moves them into the object map.
 */
package standin.autodesk;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.http.StubServer;

/**
 * Stand-in for the Autodesk cloud services (BIM 360 / Autodesk Construction Cloud), which can't be
 * had here. It serves, from memory, the calls of the program's REST client: hubs, projects, top
 * folders, folder contents, items and versions, storage objects with signed download and upload
 * addresses on itself, the issues of ACC projects and BIM 360 containers with their comments,
 * types, attribute definitions and attachments, the signed-in user, project users, photos and
 * relationships. Its sign-in part is a plain stand-in: /authentication/v2/authorize sends the
 * browser back with a code for any user, and /authentication/v2/token hands out a token for any
 * code or refresh token. The program is pointed at it through its integration details, the system
 * properties Autodesk.base-url, Autodesk.authorization-url, Autodesk.token-url and
 * Autodesk.refresh-token-url.
 * Start it with: java standin.autodesk.AutodeskServer [port [file ...]].
 */
public final class AutodeskServer extends StubServer
{
    private static final DateTimeFormatter TIME =
        DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSSSSSX").withZone(ZoneOffset.UTC);
    private static final String USER = "Autodesk User";

    private final Map<String, ObjectNode> hubs = new LinkedHashMap<>();
    private final Map<String, Project> projects = new LinkedHashMap<>();
    private final Map<String, Folder> folders = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, Map<String, ObjectNode>> issues = new LinkedHashMap<>();
    private final Map<String, List<ObjectNode>> comments = new LinkedHashMap<>();
    private final Map<String, List<ObjectNode>> attachments = new LinkedHashMap<>();
    private int nextId = 1;

    private record Project(String id, String hubId, String name, String type, List<String> topFolders)
    {
    }

    private record Folder(String id, String projectId, String name, List<String> children)
    {
    }

    private record Item(String id, String folderId, String name, List<ObjectNode> versions)
    {
    }

    public AutodeskServer(int port) throws IOException
    {
        super(port);
    }

    public synchronized String addHub(String name, String region)
    {
        String id = "b." + nextId++;
        ObjectNode hub = resource("hubs", id);
        hub.putObject("attributes").put("name", name).put("region", region);
        hubs.put(id, hub);
        return id;
    }

    /**
     * @param type the project type, "ACC" or "BIM360"
     */
    public synchronized String addProject(String hubId, String name, String type)
    {
        String id = "b." + UUID.randomUUID();
        projects.put(id, new Project(id, hubId, name, type, new ArrayList<>()));
        issues.put(id, new LinkedHashMap<>());
        return id;
    }

    public synchronized String addTopFolder(String projectId, String name)
    {
        Folder folder = new Folder("folder-" + nextId++, projectId, name, new ArrayList<>());
        folders.put(folder.id(), folder);
        projects.get(projectId).topFolders().add(folder.id());
        return folder.id();
    }

    public synchronized String addFile(String folderId, String name, byte[] content)
    {
        Folder folder = folders.get(folderId);
        Item item = new Item("item-" + nextId++, folderId, name, new ArrayList<>());
        items.put(item.id(), item);
        folder.children().add(item.id());
        addVersion(item, storeObject(name, content));
        return item.id();
    }

    /**
     * The content of the latest version of the named file in a folder; null when there is none.
     */
    public synchronized byte[] getFile(String folderId, String name)
    {
        return items.values().stream()
            .filter(item -> item.folderId().equals(folderId) && item.name().equals(name))
            .findFirst()
            .map(item -> objects.get(storageKey(latest(item))))
            .orElse(null);
    }

    public synchronized int getVersionCount(String folderId, String name)
    {
        return items.values().stream()
            .filter(item -> item.folderId().equals(folderId) && item.name().equals(name))
            .findFirst().map(item -> item.versions().size()).orElse(0);
    }

    /**
     * The issues of a project (ACC) or a container (BIM 360).
     */
    public synchronized List<ObjectNode> getIssues(String projectId)
    {
        return new ArrayList<>(issues.get(projectId).values());
    }

    @Override
    protected void handle(Request r) throws IOException
    {
        if (r.is("GET", "authentication", "v2", "authorize")) {
            r.redirectWithCode();
        } else if (r.is("POST", "authentication", "v2", "token")) {
            r.sendToken();
        } else if (r.is("GET", "userprofile", "v1", "users", "@me")) {
            // The same fixed profile comes back whatever token the request carries.
            r.send(200, json.createObjectNode().put("userId", "user-1").put("userName", USER)
                .put("emailId", "user@example.com"));
        } else if (r.is("GET", "project", "v1", "hubs")) {
            r.send(200, document(json.valueToTree(hubs.values())));
        } else if (r.path.size() >= 5 && r.path.subList(0, 3).equals(List.of("project", "v1", "hubs"))) {
            projectService(r);
        } else if (r.path.size() >= 4 && r.path.subList(0, 2).equals(List.of("data", "v1"))) {
            dataService(r, projects.get(r.segment(3)));
        } else if (r.path.size() >= 5 && r.path.subList(0, 2).equals(List.of("oss", "v2"))) {
            objectService(r, r.segment(3) + "/" + r.segment(5));
        } else if (r.is("PUT", "s3", "*", "*")) {
            uploads.put(r.query.get("uploadKey"), r.body);
            r.send(200, "text/plain", new byte[0]);
        } else if (r.is("GET", "s3", "*", "*")) {
            byte[] content = objects.get(r.segment(1) + "/" + r.segment(2));
            r.send(content != null ? 200 : 404, "application/octet-stream", content != null ? content : new byte[0]);
        } else if (r.path.size() >= 5 && r.path.subList(0, 3).equals(List.of("construction", "issues", "v1"))) {
            issueService(r, r.segment(4), r.path.subList(5, r.path.size()));
        } else if (r.path.size() >= 4 && r.path.subList(0, 3).equals(List.of("issues", "v2", "containers"))) {
            issueService(r, r.segment(3), r.path.subList(4, r.path.size()));
        } else if (r.is("GET", "construction", "admin", "v1", "projects", "*", "users")) {
            ArrayNode users = json.createArrayNode();
            // Always one fixed active user, whatever project is asked for.
            users.addObject().put("autodeskId", "user-1").put("email", "user@example.com").put("status", "active");
            r.send(200, page(users));
        } else if (r.is("GET", "construction", "photos", "v1", "projects", "*", "photos", "*")) {
            ObjectNode photo = json.createObjectNode().put("id", r.segment(7));
            photo.putObject("signedUrls").put("fileUrl", getUrl() + "/s3/photos/" + r.segment(7));
            r.send(200, photo);
        } else if (r.path.size() == 5 && r.path.get(0).equals("bim360") && r.path.get(1).equals("relationship")) {
            // The body sent is ignored and no relationship is kept, so a GET always finds none,
            // unlike the service, which stores the relationships it is given.
            r.send(200, r.method.equals("PUT") ? json.createArrayNode()
                : json.createObjectNode().set("relationships", json.createArrayNode()));
        } else {
            r.notFound();
        }
    }

    private void projectService(Request r) throws IOException
    {
        List<Project> hubProjects = projects.values().stream().filter(p -> p.hubId().equals(r.segment(3))).toList();
        if (r.is("GET", "project", "v1", "hubs", "*", "projects")) {
            ArrayNode list = json.createArrayNode();
            hubProjects.forEach(p -> list.add(project(p)));
            r.send(200, document(list));
        } else if (r.is("GET", "project", "v1", "hubs", "*", "projects", "*")) {
            r.send(200, document(project(projects.get(r.segment(5)))));
        } else if (r.is("GET", "project", "v1", "hubs", "*", "projects", "*", "topFolders")) {
            ArrayNode list = json.createArrayNode();
            projects.get(r.segment(5)).topFolders().forEach(id -> list.add(folder(folders.get(id))));
            r.send(200, document(list));
        } else {
            r.notFound();
        }
    }

    private void dataService(Request r, Project project) throws IOException
    {
        if (r.is("GET", "data", "v1", "projects", "*", "folders", "*", "contents")) {
            ArrayNode data = json.createArrayNode();
            ArrayNode included = json.createArrayNode();
            // Only the displayName filter is applied; any other filter parameter is ignored and
            // every child is listed on one page.
            String name = r.query.get("filter[displayName]");
            for (String id : folders.get(r.segment(5)).children()) {
                ObjectNode child = folders.containsKey(id) ? folder(folders.get(id)) : item(items.get(id));
                if (name == null || name.equals(child.path("attributes").path("displayName").asText())) {
                    data.add(child);
                    if (items.containsKey(id)) {
                        included.add(latest(items.get(id)));
                    }
                }
            }
            ObjectNode document = document(data);
            document.set("included", included);
            r.send(200, document);
        } else if (r.is("GET", "data", "v1", "projects", "*", "items", "*")) {
            Item item = items.get(r.segment(5));
            ObjectNode document = document(item(item));
            document.putArray("included").add(latest(item));
            r.send(200, document);
        } else if (r.is("POST", "data", "v1", "projects", "*", "storage")) {
            JsonNode data = r.json().path("data");
            String urn = "urn:adsk.objects:os.object:wip.dm.prod/" + UUID.randomUUID() + "-"
                + safe(data.path("attributes").path("name").asText());
            r.send(201, document(resource("objects", urn)));
        } else if (r.is("POST", "data", "v1", "projects", "*", "items")) {
            JsonNode body = r.json();
            JsonNode data = body.path("data");
            Folder folder = folders.get(data.path("relationships").path("parent").path("data").path("id").asText());
            Item item = new Item("item-" + nextId++, folder.id(), data.path("attributes").path("name").asText(),
                new ArrayList<>());
            items.put(item.id(), item);
            folder.children().add(item.id());
            ObjectNode version = addVersion(item,
                body.path("included").path(0).path("relationships").path("storage").path("data").path("id").asText());
            ObjectNode document = document(item(item));
            document.putArray("included").add(version);
            r.send(201, document);
        } else if (r.is("POST", "data", "v1", "projects", "*", "versions")) {
            JsonNode relationships = r.json().path("data").path("relationships");
            Item item = items.get(relationships.path("item").path("data").path("id").asText());
            r.send(201, document(addVersion(item, relationships.path("storage").path("data").path("id").asText())));
        } else {
            r.notFound();
        }
    }

    private void objectService(Request r, String key) throws IOException
    {
        if (r.is("GET", "oss", "v2", "buckets", "*", "objects", "*", "signeds3download")) {
            byte[] content = objects.get(key);
            r.send(200, json.createObjectNode().put("url", getUrl() + "/s3/" + key)
                .put("size", content != null ? content.length : 0));
        } else if (r.is("GET", "oss", "v2", "buckets", "*", "objects", "*", "signeds3upload")) {
            String uploadKey = UUID.randomUUID().toString();
            ObjectNode answer = json.createObjectNode().put("uploadKey", uploadKey);
            answer.putArray("urls").add(getUrl() + "/s3/" + key + "?uploadKey=" + uploadKey);
            r.send(200, answer);
        } else if (r.is("POST", "oss", "v2", "buckets", "*", "objects", "*", "signeds3upload")) {
            byte[] content = uploads.remove(r.json().path("uploadKey").asText());
            if (content == null) {
                r.send(400, json.createObjectNode().put("error", "No upload with this key"));
                return;
            }
            objects.put(key, content);
            r.send(200, json.createObjectNode().put("objectKey", r.segment(5)).put("size", content.length));
        } else {
            r.notFound();
        }
    }

    private void issueService(Request r, String container, List<String> rest) throws IOException
    {
        Map<String, ObjectNode> projectIssues = issues.computeIfAbsent(container, c -> new LinkedHashMap<>());
        String resource = rest.isEmpty() ? "" : rest.get(0);
        if (resource.equals("issues") && rest.size() == 1 && r.method.equals("GET")) {
            ArrayNode list = json.createArrayNode();
            projectIssues.values().forEach(list::add);
            r.send(200, page(list));
        } else if (resource.equals("issues") && rest.size() == 1 && r.method.equals("POST")) {
            ObjectNode issue = (ObjectNode) r.json();
            issue.put("id", UUID.randomUUID().toString()).put("displayId", projectIssues.size() + 1)
                .put("createdAt", now()).put("createdBy", "user-1").put("updatedAt", now()).put("deleted", false);
            projectIssues.put(issue.get("id").asText(), issue);
            r.send(201, issue);
        } else if (resource.equals("issues") && rest.size() == 2) {
            ObjectNode issue = projectIssues.get(rest.get(1));
            if (issue != null && r.method.equals("PATCH")) {
                issue.setAll((ObjectNode) r.json());
                issue.put("updatedAt", now());
            }
            if (issue == null) {
                r.notFound();
            } else {
                r.send(200, issue);
            }
        } else if (resource.equals("issues") && rest.size() >= 3) {
            List<ObjectNode> list = (rest.get(2).equals("comments") ? comments : attachments)
                .computeIfAbsent(rest.get(1), id -> new ArrayList<>());
            if (r.method.equals("GET")) {
                r.send(200, page(json.valueToTree(list)));
            } else if (rest.size() == 3) {
                ObjectNode entry = (ObjectNode) r.json();
                entry.put("id", UUID.randomUUID().toString()).put("issueId", rest.get(1))
                    .put("createdAt", now()).put("createdBy", "user-1").put("updatedAt", now());
                if (rest.get(2).equals("attachments")) {
                    entry.put("attachmentType", "photo").put("urn", "urn:adsk.objects:os.object:issue-attachments/"
                        + UUID.randomUUID() + "-" + safe(entry.path("name").asText()));
                }
                list.add(entry);
                r.send(201, entry);
            } else {
                r.send(200, list.stream().filter(a -> a.path("id").asText().equals(rest.get(3))).findFirst()
                    .orElse(json.createObjectNode()));
            }
        } else if (resource.equals("issue-types")) {
            // One fixed type with one subtype is returned for every container, not the types set
            // up in the project.
            ObjectNode type = json.createObjectNode().put("id", "type-1").put("title", "Design").put("active", true);
            type.putArray("subtypes").addObject().put("id", "subtype-1").put("title", "Issue").put("active", true);
            r.send(200, page(json.createArrayNode().add(type)));
        } else if (resource.equals("issue-attribute-definitions")) {
            // Always empty, so no issue has custom attributes here.
            r.send(200, page(json.createArrayNode()));
        } else if (resource.equals("users")) {
            ObjectNode user = json.createObjectNode();
            user.putObject("issues").putObject("new").putArray("permittedStatuses").add("open").add("closed");
            r.send(200, user);
        } else {
            r.notFound();
        }
    }

    private String storeObject(String name, byte[] content)
    {
        String key = "wip.dm.prod/" + UUID.randomUUID() + "-" + safe(name);
        objects.put(key, content);
        return "urn:adsk.objects:os.object:" + key;
    }

    /**
     * The name as it may stand in an object key and an address.
     */
    private static String safe(String name)
    {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private ObjectNode addVersion(Item item, String storageUrn)
    {
        ObjectNode version = resource("versions", item.id() + "?version=" + (item.versions().size() + 1));
        byte[] content = objects.get(storageKey(storageUrn));
        ObjectNode attributes = version.putObject("attributes").put("name", item.name())
            .put("displayName", item.name()).put("versionNumber", item.versions().size() + 1)
            .put("storageSize", content != null ? content.length : 0).put("lastModifiedTime", now())
            .put("lastModifiedUserName", USER);
        attributes.putObject("extension").put("type", "versions:autodesk.bim360:File").put("version", "1.0")
            .putObject("data");
        ObjectNode relationships = version.putObject("relationships");
        relationships.putObject("item").set("data", resource("items", item.id()));
        relationships.putObject("storage").set("data", resource("objects", storageUrn));
        item.versions().add(version);
        return version;
    }

    private static String storageKey(JsonNode version)
    {
        return storageKey(version.path("relationships").path("storage").path("data").path("id").asText());
    }

    private static String storageKey(String urn)
    {
        return urn.substring(urn.lastIndexOf(':') + 1);
    }

    private static ObjectNode latest(Item item)
    {
        return item.versions().get(item.versions().size() - 1);
    }

    private ObjectNode project(Project project)
    {
        ObjectNode node = resource("projects", project.id());
        ObjectNode attributes = node.putObject("attributes").put("name", project.name());
        ObjectNode extension = attributes.putObject("extension").put("type", "projects:autodesk.bim360:Project");
        extension.putObject("data").put("projectType", project.type());
        node.putObject("relationships").putObject("issues").set("data", resource("issueContainerId", project.id()));
        return node;
    }

    private ObjectNode folder(Folder folder)
    {
        ObjectNode node = resource("folders", folder.id());
        node.putObject("attributes").put("name", folder.name()).put("displayName", folder.name())
            .put("lastModifiedTime", now()).put("lastModifiedUserName", USER);
        return node;
    }

    private ObjectNode item(Item item)
    {
        ObjectNode node = resource("items", item.id());
        node.putObject("attributes").put("displayName", item.name()).put("reserved", false)
            .put("lastModifiedTime", latest(item).path("attributes").path("lastModifiedTime").asText())
            .put("lastModifiedUserName", USER);
        ObjectNode relationships = node.putObject("relationships");
        relationships.putObject("tip").set("data", resource("versions", latest(item).path("id").asText()));
        relationships.putObject("parent").set("data", resource("folders", item.folderId()));
        return node;
    }

    private ObjectNode resource(String type, String id)
    {
        return json.createObjectNode().put("type", type).put("id", id);
    }

    private ObjectNode document(JsonNode data)
    {
        ObjectNode document = json.createObjectNode();
        document.putObject("jsonapi").put("version", "1.0");
        document.putObject("links").putObject("self").put("href", getUrl());
        document.set("data", data);
        return document;
    }

    /**
     * Every result goes out on one page with offset 0 and limit 100 whatever the request asks for,
     * unlike the issue and admin services, which page by the limit and offset they are given.
     */
    private ObjectNode page(ArrayNode results)
    {
        ObjectNode page = json.createObjectNode();
        page.putObject("pagination").put("limit", 100).put("offset", 0).put("totalResults", results.size());
        page.set("results", results);
        return page;
    }

    private static String now()
    {
        return TIME.format(Instant.now());
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1 (any free one without it) with one hub, one ACC
     * project and its top folder "Project Files", which holds the given files.
     */
    public static void main(String[] args) throws IOException
    {
        AutodeskServer server = new AutodeskServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String folderId = server.addTopFolder(server.addProject(server.addHub("Hub", "US"), "Project", "ACC"),
            "Project Files");
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[i]);
            server.addFile(folderId, file.getFileName().toString(), Files.readAllBytes(file));
        }
        System.out.println("Autodesk stand-in at " + server.getUrl());
    }
}
