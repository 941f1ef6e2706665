/*
 * Exposes a URL as a Resource whose name is the last path segment and whose path is the full URL
 * text. Each stream request opens a new connection to the URL, and the existence check works by
 * opening and closing such a stream.
 */
package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.ResourceType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import lombok.SneakyThrows;

public class ResourceURL extends Resource {
    private final URL url;

    private static String getFileName2(URL url) {
        String path = url.getPath();
        if (path == null || path.isEmpty() || path.endsWith("/")) {
            return url.toString();
        }
        int lastSlashIndex = path.lastIndexOf('/');
        if (lastSlashIndex == -1) {
            return path;
        }
        return path.substring(lastSlashIndex + 1);
    }

    public ResourceURL(URL url, ResourceType type) {
        super(getFileName2(url), url.toString(), type.name(), null, null);
        this.url = url;
    }

    @Override
    @SneakyThrows
    public InputStream getInputStream() {
        return this.url.openStream();
    }

    @Override
    public boolean isProtected() {
        return false;
    }

    /**
     * Check if this resource currently exists.
     *
     * @see Resource#exists()
     */
    @Override
    public boolean exists() {
        // Each call opens and closes a real connection, so checking existence costs a full
        // request.
        try (InputStream inputStream = getInputStream()) {
            return inputStream != null;
        } catch (IOException e) {
            return false;
        }
    }
}
