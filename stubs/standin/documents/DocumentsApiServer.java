/*
 * Keeps documents as lists of version bytes in memory, with selection and upload sessions keyed by
 * random ids. The selection and upload steps are tied together by those ids: each step's response
 * names the address of the next step. Unlike a real Documents API server, it asks no user
 * anything: its pages redirect straight back to the caller. It also reports fixed metadata for
 * every version.
 */
package standin.documents;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.http.StubServer;

/**
 * Stand-in for a server of the OpenCDE Documents API 1.0, which can't be had here. It serves, from
 * memory, the calls of the program's Documents API client: the foundation versions (which name the
 * API's base address, /cde/documents/1.0) and auth endpoints, document selection (the selection
 * page selects every document and sends the browser back to the callback), document versions with
 * their metadata and content, the query of the latest versions, and uploads (the upload page sends
 * the browser back with an upload address; each file is then sent in parts and completed into a new
 * document version). Its sign-in part is a plain stand-in: /oauth2/auth sends the browser back with
 * a code and /oauth2/token hands out a token for any code or refresh token. The program is pointed
 * at it through its server list (a custom integration whose URL is this server's address).
 * Start it with: java standin.documents.DocumentsApiServer [port [file ...]].
 */
public final class DocumentsApiServer extends StubServer
{
    private static final int PART_SIZE = 1024;

    private final Map<String, List<byte[]>> documents = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, ObjectNode> uploadSessions = new LinkedHashMap<>();
    private final Map<String, ByteArrayOutputStream> uploads = new LinkedHashMap<>();

    public DocumentsApiServer(int port) throws IOException
    {
        super(port);
    }

    public synchronized String addDocument(String name, byte[] content)
    {
        String id = UUID.randomUUID().toString();
        names.put(id, name);
        documents.put(id, new ArrayList<>(List.of(content)));
        return id;
    }

    public synchronized List<byte[]> getVersions(String documentId)
    {
        return documents.get(documentId);
    }

    @Override
    protected void handle(Request r) throws IOException
    {
        String base = getUrl() + "/cde/documents/1.0";
        List<String> p = r.path;
        if (r.is("GET", "foundation", "versions")) {
            ObjectNode versions = json.createObjectNode();
            versions.putArray("versions").addObject().put("api_id", "documents").put("version_id", "1.0")
                .put("api_base_url", base);
            r.send(200, versions);
        } else if (r.is("GET", "foundation", "1.0", "auth")) {
            r.send(200, json.createObjectNode().put("oauth2_auth_url", getUrl() + "/oauth2/auth")
                .put("oauth2_token_url", getUrl() + "/oauth2/token"));
        } else if (r.is("GET", "oauth2", "auth")) {
            r.redirectWithCode();
        } else if (r.is("POST", "oauth2", "token")) {
            r.sendToken();
        } else if (p.size() >= 4 && p.subList(0, 3).equals(List.of("cde", "documents", "1.0"))) {
            api(r, base, p.subList(3, p.size()));
        } else {
            r.notFound();
        }
    }

    private void api(Request r, String base, List<String> p) throws IOException
    {
        if (p.equals(List.of("select-documents"))) {
            String session = UUID.randomUUID().toString();
            uploadSessions.put(session, (ObjectNode) r.json());
            r.send(200, json.createObjectNode().put("select_documents_url", base + "/select/" + session)
                .put("expires_in", 900));
        } else if (p.size() == 2 && p.get(0).equals("select")) {
            // The selection page: every document is selected and the browser goes back to the callback.
            String callback = uploadSessions.remove(p.get(1)).path("callback").path("url").asText();
            redirect(r, callback, "selected_documents_url", base + "/selected");
        } else if (p.equals(List.of("selected"))) {
            ArrayNode selected = json.createArrayNode();
            documents.keySet().forEach(id -> selected.add(version(base, id, documents.get(id).size())));
            r.send(200, json.createObjectNode().set("documents", selected));
        } else if (p.size() == 3 && p.get(0).equals("documents") && p.get(2).equals("versions")) {
            r.send(200, version(base, p.get(1), documents.get(p.get(1)).size()));
        } else if (p.size() == 5 && p.get(0).equals("documents") && p.get(4).equals("download")) {
            r.send(200, "application/octet-stream", documents.get(p.get(1)).get(Integer.parseInt(p.get(3)) - 1));
        } else if (p.size() == 5 && p.get(0).equals("documents") && p.get(4).equals("metadata")) {
            ObjectNode metadata = json.createObjectNode();
            // Every version of every document gets this same single Status value of Approved,
            // whatever was uploaded, unlike a real server, which reports the metadata stored for
            // that version.
            metadata.putArray("metadata").addObject().put("name", "Status").put("data_type", "string")
                .putArray("value").add("Approved");
            r.send(200, metadata);
        } else if (p.equals(List.of("document-versions"))) {
            ArrayNode versions = json.createArrayNode();
            r.json().path("document_ids").forEach(id -> versions.add(version(base, id.asText(),
                documents.get(id.asText()).size())));
            r.send(200, json.createObjectNode().set("documents", versions));
        } else {
            upload(r, base, p);
        }
    }

    private void upload(Request r, String base, List<String> p) throws IOException
    {
        if (p.equals(List.of("upload-documents"))) {
            String session = UUID.randomUUID().toString();
            uploadSessions.put(session, (ObjectNode) r.json());
            r.send(200, json.createObjectNode().put("upload_ui_url", base + "/upload/" + session)
                .put("expires_in", 900));
        } else if (p.size() == 2 && p.get(0).equals("upload") && r.method.equals("GET")) {
            // The upload page: the user confirms, and the browser goes back with the upload address.
            JsonNode session = uploadSessions.get(p.get(1));
            redirect(r, session.path("callback").path("url").asText(), "upload_documents_url",
                base + "/upload/" + p.get(1));
        } else if (p.size() == 2 && p.get(0).equals("upload")) {
            JsonNode session = uploadSessions.get(p.get(1));
            ArrayNode toUpload = json.createArrayNode();
            for (JsonNode file : r.json().path("files")) {
                String sessionFileId = file.path("session_file_id").asText();
                JsonNode requested = findFile(session, sessionFileId);
                String documentId = requested.path("document_id").asText(null);
                if (documentId == null) {
                    documentId = UUID.randomUUID().toString();
                    names.put(documentId, requested.path("file_name").asText());
                    documents.put(documentId, new ArrayList<>());
                }
                ObjectNode document = toUpload.addObject().put("session_file_id", sessionFileId);
                ArrayNode parts = document.putArray("upload_file_parts");
                long size = file.path("size_in_bytes").asLong();
                for (long start = 0; start < size; start += PART_SIZE) {
                    parts.addObject().put("url", base + "/part/" + documentId).put("http_method", "PUT")
                        .put("content_range_start", start).put("content_range_end", Math.min(start + PART_SIZE, size) - 1);
                }
                uploads.put(documentId, new ByteArrayOutputStream());
                document.putObject("upload_completion").put("url", base + "/complete/" + documentId);
            }
            r.send(200, json.createObjectNode().set("documents_to_upload", toUpload));
        } else if (p.size() == 2 && p.get(0).equals("part")) {
            uploads.get(p.get(1)).write(r.body);
            r.send(200, "text/plain", new byte[0]);
        } else if (p.size() == 2 && p.get(0).equals("complete")) {
            List<byte[]> versions = documents.get(p.get(1));
            versions.add(uploads.remove(p.get(1)).toByteArray());
            r.send(200, version(base, p.get(1), versions.size()));
        } else {
            r.notFound();
        }
    }

    private static JsonNode findFile(JsonNode session, String sessionFileId)
    {
        for (JsonNode file : session.path("files")) {
            if (file.path("session_file_id").asText().equals(sessionFileId)) {
                return file;
            }
        }
        throw new IllegalArgumentException("No file " + sessionFileId);
    }

    private ObjectNode version(String base, String id, int number)
    {
        String versionUrl = base + "/documents/" + id + "/versions/" + number;
        // The creation date is the current time whenever a version is described, so the same
        // version shows a new date on each call, unlike a real server, which keeps the date the
        // version was made.
        ObjectNode version = json.createObjectNode().put("document_id", id).put("version_number", String.valueOf(number))
            .put("creation_date", OffsetDateTime.now(ZoneOffset.UTC).toString());
        byte[] content = documents.get(id).isEmpty() ? new byte[0] : documents.get(id).get(number - 1);
        version.putObject("file_description").put("name", names.get(id)).put("size_in_bytes", content.length);
        ObjectNode links = version.putObject("links");
        links.putObject("document_version").put("url", base + "/documents/" + id + "/versions");
        links.putObject("document_version_metadata").put("url", versionUrl + "/metadata");
        links.putObject("document_version_download").put("url", versionUrl + "/download");
        links.putObject("document_details").put("url", base + "/documents/" + id + "/versions");
        return version;
    }

    private static void redirect(Request r, String callback, String name, String value) throws IOException
    {
        r.redirect(callback + (callback.contains("?") ? "&" : "?") + name + "="
            + URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1 (any free one without it) with the given files as
     * its documents.
     */
    public static void main(String[] args) throws IOException
    {
        DocumentsApiServer server = new DocumentsApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[i]);
            server.addDocument(file.getFileName().toString(), Files.readAllBytes(file));
        }
        System.out.println("Documents API stand-in at " + server.getUrl());
    }
}
