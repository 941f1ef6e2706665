/*
 * Describes where a batch task reads or writes its data: either a local file or URL under the FILE
 * key, or a set of properties naming a remote integration provider. The static factories build
 * instances from a task XML element, and a non-blank file attribute always takes precedence over
 * child resource elements. The open, save and name methods each check FILE first and otherwise
 * look up the integration whose key equals the provider property. Opening checks that a local file
 * exists and is readable, saving does not, and every failure is logged and returned as an empty
 * Optional.
 */
package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegration;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutorunResource {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Keys into the properties map; an attribute of a resource element with the same name ends up
     * under that key.
     */
    public static final String FILE = "file";
    public static final String WITH = "with";
    public static final String TEMPLATE_FILE = "templatefile";
    public static final String EXISTING = "existing";
    public static final String UPDATE = "update";
    public static final String TEMPLATE = "template";
    public static final String REPORT = "report";
    public static final String PROVIDER = "provider";

    private final ResourceType type;
    /**
     * Holds either a single FILE entry or every attribute of one resource element, so remote
     * integrations receive the raw attribute set.
     */
    private final Map<String, String> properties;

    /**
     * Stores the absolute path, so a relative file is resolved against the working directory when
     * this is created, not when it is opened.
     */
    public static AutorunResource createFile(ResourceType type, File file) {
        return new AutorunResource(type, Map.of(FILE, file.getAbsolutePath()));
    }

    public static Optional<AutorunResource> create(ResourceType type, Element task) {
        return create(type, task, FILE, null);
    }

    /**
     * Only the first child passing the role filter is used; with a null filter that is simply the
     * first resource child, and with filter "input" a child lacking a role attribute is skipped.
     */
    public static Optional<AutorunResource> create(ResourceType type, Element task, String fileAttribute,
                                                   String roleFilter) {
        String file = task.getAttributeValue(fileAttribute);
        if (file != null && !file.isBlank()) {
            return Optional.of(new AutorunResource(type, Map.of(FILE, file)));
        }
        for (Element element : task.getChildren("resource")) {
            if (roleFilter != null) {
                String role = element.getAttributeValue("role");
                if (!Objects.equals(role, roleFilter)) {
                    continue;
                }
            }
            return Optional.of(createWithProperties(type, element));
        }
        return Optional.empty();
    }

    /**
     * File attributes are added in the order given, then every matching resource child, so a task
     * with file="a.csv" and two unfiltered resource children yields three entries; nothing
     * matching gives an empty list.
     */
    public static List<AutorunResource> createList(ResourceType type, Element task, List<String> fileAttributes,
                                                   String roleFilter) {
        List<AutorunResource> result = new ArrayList<AutorunResource>();
        for (String fileAttribute : fileAttributes) {
            String file = task.getAttributeValue(fileAttribute);
            if (file != null && !file.isBlank()) {
                result.add(new AutorunResource(type, Map.of(FILE, file)));
            }
        }
        for (Element element : task.getChildren("resource")) {
            if (roleFilter != null) {
                String role = element.getAttributeValue("role");
                if (!Objects.equals(role, roleFilter)) {
                    continue;
                }
            }
            result.add(createWithProperties(type, element));
        }
        return result;
    }

    /**
     * For example, a resource element with provider="x" and path="a/b" becomes the map
     * {provider=x, path=a/b}.
     */
    private static AutorunResource createWithProperties(ResourceType type, Element element) {
        Map<String, String> properties = element
            .getAttributes()
            .stream()
            .collect(Collectors.toMap(Attribute::getName, Attribute::getValue));
        return new AutorunResource(type, properties);
    }

    private AutorunResource(ResourceType type, Map<String, String> properties) {
        this.type = type;
        this.properties = properties;
    }

    public Optional<Resource> getResourceForOpen() {
        return resolveResource(true);
    }

    public Optional<Resource> getResourceForSave() {
        return resolveResource(false);
    }

    /**
     * A file wins; otherwise the integration's provider name is prefixed to the path, e.g.
     * "[Share] reports/q1.xml", and a blank path gives empty.
     */
    public Optional<String> getMatchingName() {
        String file = this.properties.get(FILE);
        if (file != null && !file.isBlank()) {
            return Optional.of(file);
        }
        Optional<RemoteIntegration> optional = findIntegration();
        if (optional.isEmpty()) {
            logger.error("No remote integration found: {}", this);
            return Optional.empty();
        }
        RemoteIntegration remoteIntegration = optional.get();
        String path = this.properties.get("path");
        if (path != null && !path.isBlank()) {
            return Optional.of("[" + remoteIntegration.getResourceProviderName() + "] " + path);
        }
        return Optional.empty();
    }

    /**
     * Only strings with a scheme that the URL class recognises parse; a plain path such as
     * /tmp/a.csv throws and yields empty, so it is handled as a local file.
     */
    static Optional<URL> parseUrl(String fileName) {
        try {
            return Optional.of(new URL(fileName));
        } catch (MalformedURLException e) {
            return Optional.empty();
        }
    }

    /**
     * Tries a URL, then a local file, then a remote integration, and withRead tells the
     * integration whether the resource will be read.
     */
    private Optional<Resource> resolveResource(boolean withRead) {
        String file = this.properties.get(FILE);
        if (file != null && !file.isBlank()) {
            Optional<URL> optionalUrl = parseUrl(file);
            if (optionalUrl.isPresent()) {
                // URL resources are returned without any existence check, even when opening.
                return Optional.of(new ResourceURL(optionalUrl.get(), this.type));
            }
            File f = new File(file);
            // When saving, the file may not exist yet, so the checks apply only when reading.
            if (withRead) {
                if (!f.exists()) {
                    logger.error("File does not exist: {}", file);
                    return Optional.empty();
                }
                if (!f.canRead()) {
                    logger.error("File is not readable: {}", file);
                    return Optional.empty();
                }
            }
            return Optional.of(new ResourceFile(f, this.type.name()));
        }
        Optional<RemoteIntegration> optional = findIntegration();
        if (optional.isEmpty()) {
            logger.error("No remote integration: {}", this);
            return Optional.empty();
        }
        RemoteIntegration remoteIntegration = optional.get();
        // A matching but disabled integration is refused rather than skipped in favour of another
        // one.
        if (!remoteIntegration.isEnabled()) {
            logger.error("Remote integration {} is not enabled", remoteIntegration.getName());
            return Optional.empty();
        }
        // Any exception from the integration is logged and turned into an empty result, so callers
        // only ever deal with the Optional.
        try {
            return remoteIntegration.createResource(this.type, this.properties, withRead);
        } catch (Exception e) {
            logger.error("Failed to create resource: {}", this, e);
            return Optional.empty();
        }
    }

    /**
     * The provider property must equal an integration key exactly, and if several integrations
     * share that key the first one listed is used.
     */
    private Optional<RemoteIntegration> findIntegration() {
        String provider = this.properties.get(PROVIDER);
        if (provider == null || provider.isBlank()) {
            logger.error("No provider specified for resource: {}", this);
            return Optional.empty();
        }
        return RemoteIntegrationsPlugin
            .getInstance()
            .getIntegrations()
            .stream()
            .filter(it -> Objects.equals(it.getIntegrationKey(), provider))
            .findFirst();
    }

    /**
     * Renders each entry as "name=value, " including a trailing separator, in map iteration order;
     * this text appears in the error logs above.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        this.properties.forEach((name, value) -> {
            sb.append(name).append("=").append(value).append(", ");
        });
        return sb.toString();
    }
}
