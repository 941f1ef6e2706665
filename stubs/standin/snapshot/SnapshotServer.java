package standin.snapshot;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.http.StubServer;

/**
 * Stand-in for the web snapshot service, which can't be had here. A POST to
 * /rd/projects/import/smc-extraction creates a project from its JSON name and description and
 * answers 201 with the project id and the address to upload its snapshot to; a PUT of the zip to
 * that address keeps it in memory. The web viewer itself is a renderer and is not rebuilt: its
 * page, /viewer/&lt;id&gt;, only names the project and lists the files of its snapshot. The program
 * is pointed at it through the system properties SMCToJsonCreateSnapshotURL
 * (getUrl() + "/rd/projects/import/smc-extraction") and SMCToJsonSnapshotViewerURL
 * (getUrl() + "/viewer/&lt;id&gt;").
 * Start it with: java standin.snapshot.SnapshotServer [port].
 */
public final class SnapshotServer extends StubServer
{
    private final Map<String, String> projects = new LinkedHashMap<>();
    private final Map<String, byte[]> snapshots = new LinkedHashMap<>();

    public SnapshotServer(int port) throws IOException
    {
        super(port);
    }

    public synchronized byte[] getSnapshot(String projectId)
    {
        return snapshots.get(projectId);
    }

    public synchronized Map<String, String> getProjects()
    {
        return new LinkedHashMap<>(projects);
    }

    @Override
    protected void handle(Request r) throws IOException
    {
        if (r.is("POST", "rd", "projects", "import", "smc-extraction")) {
            String id = UUID.randomUUID().toString();
            // Only the name is kept; the description and any other field of the body are dropped.
            projects.put(id, r.json().path("name").asText());
            r.send(201, json.createObjectNode().put("uploadUrl", getUrl() + "/upload/" + id)
                .set("project", json.createObjectNode().put("id", id)));
        } else if (r.is("PUT", "upload", "*") && projects.containsKey(r.segment(1))) {
            snapshots.put(r.segment(1), r.body);
            r.send(200, "application/json", new byte[0]);
        } else if (r.is("GET", "viewer", "*") && snapshots.containsKey(r.segment(1))) {
            StringBuilder page = new StringBuilder("<html><body><h1>")
                .append(projects.get(r.segment(1)).replace("<", "&lt;")).append("</h1><ul>");
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(snapshots.get(r.segment(1))))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    page.append("<li>").append(entry.getName()).append("</li>");
                }
            }
            r.send(200, "text/html", page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            r.notFound();
        }
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1 (any free one without it).
     */
    public static void main(String[] args) throws IOException
    {
        System.out.println("Web snapshot stand-in at "
            + new SnapshotServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).getUrl());
    }
}
