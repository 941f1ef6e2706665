/*
 * Builds the resource list once, in the constructor, from the jar's entries and then reads
 * contents straight from the same open JarFile. Each resource's location is the entry name with a
 * leading slash, which getInputStream and exists strip again to find the entry. This provider
 * never closes the jar, and its reads need it open.
 */
package com.renlerex.saf.core;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offers the resources of a company extension jar that has no resource provider of its own. As in
 * a resource package, the first folder of an entry gives the resource type, e.g. "Ruleset/a.cset"
 * is a rule set named "a.cset".
 */
final class CompanyExtensionResourceProvider extends ResourceProvider {

    private static final Logger logger = LoggerFactory.getLogger(CompanyExtensionResourceProvider.class);

    private final String productId;

    private final JarFile jarFile;

    private final List<Resource> resources = new ArrayList<>();

    CompanyExtensionResourceProvider(String name, String productId, JarFile jarFile) {
        super(name);
        this.productId = productId;
        this.jarFile = jarFile;
        for (JarEntry entry : Collections.list(jarFile.entries())) {
            String entryName = entry.getName();
            // Directories, META-INF content such as the manifest and signature files, and compiled
            // classes are left out; every other entry becomes a resource.
            if (!entry.isDirectory() && !entryName.startsWith("META-INF") && !entryName.endsWith(".class")) {
                int typeIndex = entryName.indexOf('/');
                // "Ruleset/sub/a.cset" gives type "Ruleset" and name "a.cset"; an entry at the jar
                // root has no folder and gets type "unknown".
                String type = typeIndex >= 0 ? entryName.substring(0, typeIndex) : "unknown";
                String fileName = entryName.substring(entryName.lastIndexOf('/') + 1);
                resources.add(new Resource(fileName, "/" + entryName, type, null, name));
            }
        }
    }

    @Override
    public InputStream getInputStream(Resource resource) {
        // A missing entry gives null rather than an exception, and a read failure is logged and
        // also gives null.
        JarEntry entry = jarFile.getJarEntry(resource.getLocation().substring(1));
        try {
            return entry != null ? jarFile.getInputStream(entry) : null;
        } catch (IOException e) {
            logger.error("Cannot read {} from {}", resource.getLocation(), jarFile.getName(), e);
            return null;
        }
    }

    @Override
    public List<Resource> getResources() {
        // The stored list itself is returned, not a copy.
        return resources;
    }

    @Override
    public boolean exists(Resource resource) {
        return jarFile.getJarEntry(resource.getLocation().substring(1)) != null;
    }

    @Override
    public boolean isProtected(Resource resource) {
        return false;
    }

    @Override
    public String getProductId() {
        return productId;
    }
}
