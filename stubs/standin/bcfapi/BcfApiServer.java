/*
 * Runs one HttpServer context whose synchronized handle splits the raw path into decoded segments
 * and passes sign-in, version, project and topic calls down through api, topics and the per-part
 * handlers, all sharing the in-memory project map. Topics keep the JSON they were sent and give
 * out copies, with authorization added when asked for. Viewpoints keep their components and base64
 * image data, which are handed out only through the sub-calls. A runtime failure in a handler,
 * such as a body of the wrong JSON shape or an unsupported filter, comes back as 400 with its
 * message.
 */
package standin.bcfapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a BCF-API server (buildingSMART BCF-API 2.1 and 3.0), which can't be had here: a small
 * HTTP server on 127.0.0.1 that keeps projects, topics, comments, viewpoints (with snapshots, bitmaps and
 * components), document references, files and related topics in memory and serves the calls the BCF
 * connectors make, with OData $filter on topics. Its sign-in part is a plain stand-in: /oauth2/auth
 * hands out a code for any user, /oauth2/token a bearer token for any code, and every bearer token
 * is taken as the user "bcf-user". The program is pointed at it through its own server settings
 * (the BCF Live server list or the BCF connector's server options) with the URL http://127.0.0.1:PORT/.
 * Start it with: java standin.bcfapi.BcfApiServer [port [projectName]].
 */
public final class BcfApiServer
{
    private static final String USER = "bcf-user";
    private static final DateTimeFormatter DATES =
        DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);

    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer server;
    private final Map<String, Project> projects = new LinkedHashMap<>();

    private static final class Project
    {
        final ObjectNode data;
        final ObjectNode extensions;
        final Map<String, Topic> topics = new LinkedHashMap<>();

        Project(ObjectNode data, ObjectNode extensions)
        {
            this.data = data;
            this.extensions = extensions;
        }
    }

    private static final class Topic
    {
        ObjectNode data;
        final Map<String, ObjectNode> comments = new LinkedHashMap<>();
        final Map<String, ObjectNode> viewpoints = new LinkedHashMap<>();
        final Map<String, ObjectNode> documentReferences = new LinkedHashMap<>();
        ArrayNode files;
        ArrayNode relatedTopics;
    }

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     */
    public BcfApiServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public String getUrl()
    {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
    }

    /**
     * Adds a project with the usual extension values.
     */
    public synchronized void addProject(String projectId, String name)
    {
        ObjectNode data = json.createObjectNode().put("project_id", projectId).put("name", name);
        data.putObject("authorization").putArray("project_actions").add("update").add("createTopic");
        ObjectNode extensions = json.createObjectNode();
        extensions.putArray("topic_type").add("Issue").add("Request").add("Clash");
        extensions.putArray("topic_status").add("Open").add("In Progress").add("Closed");
        extensions.putArray("topic_label").add("Architecture").add("Structure").add("MEP");
        extensions.putArray("snippet_type").add("IFC2X3").add("IFC4");
        extensions.putArray("priority").add("Low").add("Normal").add("High");
        extensions.putArray("stage").add("Design").add("Construction");
        extensions.putArray("user_id_type").add(USER);
        extensions.putArray("users").add(USER);
        extensions.putArray("project_actions").add("update").add("createTopic");
        extensions.putArray("topic_actions").add("update").add("updateFiles").add("createComment")
            .add("createViewpoint").add("updateDocumentReferences").add("updateRelatedTopics").add("delete");
        extensions.putArray("comment_actions").add("update").add("delete");
        projects.put(projectId, new Project(data, extensions));
    }

    /**
     * No request header is read, so calls with no Authorization header at all are answered as
     * well, where a BCF-API server asks for a token.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        try {
            String path = exchange.getRequestURI().getRawPath();
            List<String> p = new ArrayList<>();
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    p.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            String method = exchange.getRequestMethod();
            if (p.size() == 2 && p.get(0).equals("oauth2")) {
                signIn(exchange, p.get(1));
            } else if (p.size() == 2 && p.get(0).equals("bcf") && p.get(1).equals("versions")) {
                ObjectNode versions = json.createObjectNode();
                ArrayNode list = versions.putArray("versions");
                for (String version : new String[] {"2.1", "3.0"}) {
                    list.addObject().put("version_id", version).put("detailed_version",
                        "https://github.com/buildingSMART/BCF-API/tree/release_" + version.replace('.', '_'))
                        .put("api_base_url", baseUrl(exchange) + "bcf/" + version);
                }
                send(exchange, 200, versions);
            } else if (p.size() >= 3 && p.get(0).equals("bcf")) {
                api(exchange, method, p.subList(2, p.size()));
            } else {
                send(exchange, 404, error("Not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void signIn(HttpExchange exchange, String step) throws IOException
    {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (step.equals("auth") && query.containsKey("redirect_uri")) {
            String location = query.get("redirect_uri") + "?code=" + UUID.randomUUID()
                + (query.containsKey("state") ? "&state=" + query.get("state") : "");
            exchange.getResponseHeaders().add("Location", location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (step.equals("token")) {
            send(exchange, 200, json.createObjectNode().put("access_token", UUID.randomUUID().toString())
                .put("token_type", "bearer").put("expires_in", 3600)
                .put("refresh_token", UUID.randomUUID().toString()));
        } else {
            send(exchange, 404, error("Not found"));
        }
    }

    private void api(HttpExchange exchange, String method, List<String> p) throws IOException
    {
        String base = baseUrl(exchange);
        if (p.equals(List.of("auth"))) {
            ObjectNode auth = json.createObjectNode().put("oauth2_auth_url", base + "oauth2/auth")
                .put("oauth2_token_url", base + "oauth2/token").put("http_basic_supported", false);
            auth.putArray("supported_oauth2_flows").add("authorization_code_grant");
            send(exchange, 200, auth);
            return;
        }
        if (p.equals(List.of("current-user"))) {
            send(exchange, 200, json.createObjectNode().put("id", USER).put("name", "BCF User"));
            return;
        }
        if (!p.get(0).equals("projects")) {
            send(exchange, 404, error("Not found"));
            return;
        }
        if (p.size() == 1) {
            ArrayNode list = json.createArrayNode();
            projects.values().forEach(project -> list.add(project.data));
            send(exchange, 200, list);
            return;
        }
        Project project = projects.get(p.get(1));
        if (project == null) {
            send(exchange, 404, error("No project " + p.get(1)));
            return;
        }
        if (p.size() == 2) {
            if (method.equals("PUT")) {
                project.data.put("name", body(exchange).path("name").asText());
            }
            send(exchange, 200, project.data);
        } else if (p.get(2).equals("extensions")) {
            send(exchange, 200, project.extensions);
        } else if (p.get(2).equals("files_information")) {
            ArrayNode list = json.createArrayNode();
            for (Topic topic : project.topics.values()) {
                if (topic.files != null) {
                    topic.files.forEach(file -> {
                        ObjectNode information = list.addObject();
                        information.putArray("display_information").addObject()
                            .put("field_display_name", "Filename").put("field_value", file.path("filename").asText());
                        information.set("file", file);
                    });
                }
            }
            send(exchange, 200, list);
        } else if (p.get(2).equals("topics")) {
            topics(exchange, method, project, p.subList(3, p.size()));
        } else {
            send(exchange, 404, error("Not found"));
        }
    }

    private void topics(HttpExchange exchange, String method, Project project, List<String> p) throws IOException
    {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // The authorization block is the same fixed list for every topic and user, not worked out
        // from the topic's state.
        boolean authorization = "true".equals(query.get("includeAuthorization"));
        if (p.isEmpty()) {
            if (method.equals("POST")) {
                ObjectNode data = (ObjectNode) body(exchange);
                String guid = data.path("guid").asText(UUID.randomUUID().toString());
                if (guid.isEmpty() || project.topics.containsKey(guid)) {
                    guid = UUID.randomUUID().toString();
                }
                data.put("guid", guid).put("server_assigned_id", "ISSUE-" + (project.topics.size() + 1))
                    .put("creation_date", now()).put("creation_author", USER);
                Topic topic = new Topic();
                topic.data = data;
                project.topics.put(guid, topic);
                send(exchange, 201, topicJson(topic, authorization));
            } else {
                // Only $filter is read; $orderby and other query options are ignored, so topics
                // always come back in the order they were created.
                String filter = query.get("$filter");
                ArrayNode list = json.createArrayNode();
                for (Topic topic : project.topics.values()) {
                    if (filter == null || matches(topic.data, filter)) {
                        list.add(topicJson(topic, authorization));
                    }
                }
                send(exchange, 200, list);
            }
            return;
        }
        Topic topic = project.topics.get(p.get(0));
        if (topic == null) {
            send(exchange, 404, error("No topic " + p.get(0)));
            return;
        }
        if (p.size() == 1) {
            if (method.equals("PUT")) {
                ObjectNode data = (ObjectNode) body(exchange);
                for (String kept : new String[] {"guid", "server_assigned_id", "creation_date", "creation_author"}) {
                    data.set(kept, topic.data.get(kept));
                }
                topic.data = modified(data);
            } else if (method.equals("DELETE")) {
                project.topics.remove(p.get(0));
                send(exchange, 200, null);
                return;
            }
            send(exchange, 200, topicJson(topic, authorization));
            return;
        }
        String part = p.get(1);
        List<String> rest = p.subList(2, p.size());
        switch (part) {
            case "comments" -> comments(exchange, method, topic, rest);
            case "viewpoints" -> viewpoints(exchange, method, topic, rest);
            case "document_references" -> documentReferences(exchange, method, topic, rest);
            case "files" -> {
                if (method.equals("PUT")) {
                    topic.files = (ArrayNode) body(exchange);
                }
                send(exchange, 200, topic.files == null ? json.createArrayNode() : topic.files);
            }
            case "related_topics" -> {
                if (method.equals("PUT")) {
                    topic.relatedTopics = (ArrayNode) body(exchange);
                }
                send(exchange, 200, topic.relatedTopics == null ? json.createArrayNode() : topic.relatedTopics);
            }
            default -> send(exchange, 404, error("Not found"));
        }
    }

    private ObjectNode topicJson(Topic topic, boolean authorization)
    {
        ObjectNode result = topic.data.deepCopy();
        if (authorization) {
            ObjectNode auth = result.putObject("authorization");
            auth.putArray("topic_actions").add("update").add("updateFiles").add("createComment")
                .add("createViewpoint").add("updateDocumentReferences").add("updateRelatedTopics").add("delete");
            auth.putArray("topic_status").add("Open").add("In Progress").add("Closed");
        }
        return result;
    }

    private void comments(HttpExchange exchange, String method, Topic topic, List<String> p) throws IOException
    {
        if (p.isEmpty()) {
            if (method.equals("POST")) {
                ObjectNode data = (ObjectNode) body(exchange);
                String guid = newGuid(data, topic.comments);
                data.put("guid", guid).put("date", now()).put("author", USER)
                    .put("topic_guid", topic.data.path("guid").asText());
                topic.comments.put(guid, data);
                send(exchange, 201, data);
            } else {
                send(exchange, 200, json.valueToTree(topic.comments.values()));
            }
            return;
        }
        ObjectNode comment = topic.comments.get(p.get(0));
        if (comment == null) {
            send(exchange, 404, error("No comment " + p.get(0)));
        } else if (method.equals("DELETE")) {
            topic.comments.remove(p.get(0));
            send(exchange, 200, null);
        } else {
            if (method.equals("PUT")) {
                JsonNode changes = body(exchange);
                for (String field : new String[] {"comment", "viewpoint_guid", "reply_to_comment_guid"}) {
                    comment.set(field, changes.get(field));
                }
                modified(comment);
            }
            send(exchange, 200, comment);
        }
    }

    private void viewpoints(HttpExchange exchange, String method, Topic topic, List<String> p) throws IOException
    {
        if (p.isEmpty()) {
            if (method.equals("POST")) {
                ObjectNode data = (ObjectNode) body(exchange);
                String guid = newGuid(data, topic.viewpoints);
                data.put("guid", guid);
                for (JsonNode bitmap : data.withArray("bitmaps")) {
                    ((ObjectNode) bitmap).put("guid", UUID.randomUUID().toString());
                }
                topic.viewpoints.put(guid, data);
                send(exchange, 201, viewpointJson(data));
            } else {
                ArrayNode list = json.createArrayNode();
                topic.viewpoints.values().forEach(viewpoint -> list.add(viewpointJson(viewpoint)));
                send(exchange, 200, list);
            }
            return;
        }
        ObjectNode viewpoint = topic.viewpoints.get(p.get(0));
        if (viewpoint == null) {
            send(exchange, 404, error("No viewpoint " + p.get(0)));
        } else if (method.equals("DELETE")) {
            topic.viewpoints.remove(p.get(0));
            send(exchange, 200, null);
        } else if (p.size() == 1) {
            send(exchange, 200, viewpointJson(viewpoint));
        } else {
            JsonNode components = viewpoint.path("components");
            switch (p.get(1)) {
                case "snapshot" -> image(exchange, viewpoint.path("snapshot"), "snapshot_type", "snapshot_data");
                case "bitmaps" -> {
                    JsonNode found = null;
                    for (JsonNode bitmap : viewpoint.withArray("bitmaps")) {
                        if (p.size() > 2 && bitmap.path("guid").asText().equals(p.get(2))) {
                            found = bitmap;
                        }
                    }
                    image(exchange, found == null ? json.missingNode() : found, "bitmap_type", "bitmap_data");
                }
                case "selection" -> send(exchange, 200,
                    json.createObjectNode().set("selection", components.path("selection").isMissingNode()
                        ? json.createArrayNode() : components.get("selection")));
                case "coloring" -> send(exchange, 200,
                    json.createObjectNode().set("coloring", components.path("coloring").isMissingNode()
                        ? json.createArrayNode() : components.get("coloring")));
                case "visibility" -> send(exchange, 200, json.createObjectNode().set("visibility",
                    components.path("visibility").isMissingNode()
                        ? json.createObjectNode().put("default_visibility", true) : components.get("visibility")));
                default -> send(exchange, 404, error("Not found"));
            }
        }
    }

    /**
     * A viewpoint as GET returns it: the components and the image data have their own calls.
     */
    private ObjectNode viewpointJson(ObjectNode stored)
    {
        ObjectNode result = stored.deepCopy();
        result.remove("components");
        if (result.has("snapshot")) {
            ((ObjectNode) result.get("snapshot")).remove("snapshot_data");
        }
        for (JsonNode bitmap : result.withArray("bitmaps")) {
            ((ObjectNode) bitmap).remove("bitmap_data");
        }
        return result;
    }

    private void image(HttpExchange exchange, JsonNode image, String typeField, String dataField) throws IOException
    {
        if (!image.has(dataField)) {
            send(exchange, 404, error("No image"));
            return;
        }
        byte[] bytes = Base64.getDecoder().decode(image.get(dataField).asText());
        exchange.getResponseHeaders().add("Content-Type",
            "jpg".equals(image.path(typeField).asText()) ? "image/jpeg" : "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void documentReferences(HttpExchange exchange, String method, Topic topic, List<String> p) throws IOException
    {
        if (p.isEmpty()) {
            if (method.equals("POST")) {
                ObjectNode data = (ObjectNode) body(exchange);
                String guid = newGuid(data, topic.documentReferences);
                data.put("guid", guid);
                topic.documentReferences.put(guid, data);
                send(exchange, 201, data);
            } else {
                send(exchange, 200, json.valueToTree(topic.documentReferences.values()));
            }
        } else if (topic.documentReferences.containsKey(p.get(0)) && method.equals("PUT")) {
            ObjectNode data = (ObjectNode) body(exchange);
            data.put("guid", p.get(0));
            topic.documentReferences.put(p.get(0), data);
            send(exchange, 200, data);
        } else {
            send(exchange, 404, error("No document reference " + p.get(0)));
        }
    }

    /**
     * Evaluates the OData filter the connectors send: clauses joined by and/or in parentheses, each
     * comparing a field with eq, ge or lt, or testing the labels with any().
     */
    boolean matches(JsonNode topic, String filter)
    {
        String expression = strip(filter.trim());
        List<String> parts = split(expression, " or ");
        if (parts.size() > 1) {
            return parts.stream().anyMatch(part -> matches(topic, part));
        }
        parts = split(expression, " and ");
        if (parts.size() > 1) {
            return parts.stream().allMatch(part -> matches(topic, part));
        }
        if (expression.equals("not labels/any()")) {
            return topic.path("labels").isEmpty();
        }
        if (expression.startsWith("labels/any(")) {
            String label = expression.substring(expression.indexOf('\'') + 1, expression.lastIndexOf('\''));
            for (JsonNode value : topic.path("labels")) {
                if (value.asText().equals(label.replace("''", "'"))) {
                    return true;
                }
            }
            return false;
        }
        // Only eq, ge and lt are known; ne, gt, le and other OData operators throw here and the
        // caller gets 400, though the BCF-API filter allows them.
        String[] comparison = expression.split(" ", 3);
        JsonNode field = topic.path(comparison[0]);
        String value = comparison[2];
        switch (comparison[1]) {
            case "eq" -> {
                if (value.equals("null")) {
                    return field.isMissingNode() || field.isNull();
                }
                return field.asText().equals(value.substring(1, value.length() - 1).replace("''", "'"));
            }
            case "ge", "lt" -> {
                if (field.isMissingNode() || field.isNull()) {
                    return false;
                }
                int order = Instant.from(DateTimeFormatter.ISO_DATE_TIME.parse(field.asText()))
                    .compareTo(Instant.from(DateTimeFormatter.ISO_DATE_TIME.parse(value)));
                return comparison[1].equals("ge") ? order >= 0 : order < 0;
            }
            default -> throw new IllegalArgumentException("Unsupported filter " + expression);
        }
    }

    /**
     * Removes parentheses that enclose the whole expression.
     */
    private static String strip(String expression)
    {
        while (expression.startsWith("(") && closingOf(expression) == expression.length() - 1) {
            expression = expression.substring(1, expression.length() - 1).trim();
        }
        return expression;
    }

    private static int closingOf(String expression)
    {
        int depth = 0;
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Splits at the separator outside parentheses and quotes.
     */
    private static List<String> split(String expression, String separator)
    {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted) {
                depth += c == '(' ? 1 : c == ')' ? -1 : 0;
                if (depth == 0 && expression.startsWith(separator, i)) {
                    parts.add(expression.substring(start, i));
                    start = i + separator.length();
                    i = start - 1;
                }
            }
        }
        parts.add(expression.substring(start));
        return parts;
    }

    private ObjectNode modified(ObjectNode data)
    {
        return data.put("modified_date", now()).put("modified_author", USER);
    }

    private static String newGuid(ObjectNode data, Map<String, ?> existing)
    {
        String guid = data.path("guid").asText("");
        return guid.isEmpty() || existing.containsKey(guid) ? UUID.randomUUID().toString() : guid;
    }

    private static String now()
    {
        return DATES.format(Instant.now());
    }

    private static String baseUrl(HttpExchange exchange)
    {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
    }

    private ObjectNode error(String message)
    {
        return json.createObjectNode().put("message", message);
    }

    private JsonNode body(HttpExchange exchange) throws IOException
    {
        return json.readTree(exchange.getRequestBody());
    }

    private static Map<String, String> query(String rawQuery)
    {
        Map<String, String> result = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException
    {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = json.writeValueAsBytes(body);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException
    {
        BcfApiServer server = new BcfApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.addProject(UUID.randomUUID().toString(), args.length > 1 ? args[1] : "Project");
        System.out.println("BCF-API stand-in at " + server.getUrl());
    }
}
