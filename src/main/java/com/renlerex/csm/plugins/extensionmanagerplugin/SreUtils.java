/*
 * Converts extension descriptions (SRE objects) to and from pretty-printed JSON files and streams,
 * and fills an SRE's resource lists from a role. Reading and writing build a fresh Jackson mapper
 * on each call, and the file methods only wrap buffered streams around the stream methods.
 * populateResourcesFromRole takes the SRE's vectors and appends the role entry, then the role's
 * classifications, ITOs, rulesets and layout files via addToSreResource, then the templates
 * referenced by the role's ITOs. It then writes the vectors back before updateLinks runs, with
 * every added entry selected.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class SreUtils
{
    private static final ResourceFileNameComparator resourceNameComparator = ResourceFileNameComparator.INSTANCE;
    private static final Logger logger = LoggerFactory.getLogger(SreUtils.class);

    private SreUtils()
    {
    }

    /**
     * Fields of any visibility are read and written directly, while getters, is-getters, setters
     * and creators are not auto-detected, so the JSON holds the field state of SRE and its members
     * rather than accessor results.
     */
    private static ObjectMapper createObjectMapper()
    {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        objectMapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE);
        objectMapper.setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE);
        objectMapper.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.NONE);
        objectMapper.setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.NONE);
        // Unknown JSON properties are skipped instead of failing, so a file with fields this SRE
        // class lacks still loads and those fields are dropped.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper;
    }

    public static void writeSreToFile(File sreFile, SRE sre) throws IOException
    {
        // CREATE with TRUNCATE_EXISTING makes a new file or overwrites an existing one from the
        // start; the buffered stream closes first, which flushes it into the file stream before
        // that one closes.
        try (final OutputStream out = Files.newOutputStream(sreFile.toPath(), StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
                final var bos = new BufferedOutputStream(out)) {
            writeSreToStream(bos, sre);
        }
    }

    public static void writeSreToStream(OutputStream out, SRE sre) throws IOException
    {
        ObjectMapper objectMapper = createObjectMapper();
        // The caller owns the stream; serialization or IO errors propagate as IOException.
        objectMapper.writerWithDefaultPrettyPrinter().writeValue(out, sre);
    }

    /**
     * A missing or unreadable file and malformed JSON both reach the caller as IOException.
     */
    public static SRE readSreFromFile(File sreFile) throws IOException
    {
        try (final var in = Files.newInputStream(sreFile.toPath()); final var bis = new BufferedInputStream(in)) {

            return readSreFromStream(bis);
        }
    }

    public static SRE readSreFromStream(InputStream stream) throws IOException
    {
        final var objectMapper = createObjectMapper();
        return objectMapper.readValue(stream, SRE.class);
    }

    public static void populateResourcesFromRole(Role role, SRE sreResources)
    {
        final var roles = sreResources.getRoles();
        final var classifications = sreResources.getClassifications();
        final var itos = sreResources.getItos();
        final var rulesets = sreResources.getRulesets();
        final var itoTemplates = sreResources.getItoTemplates();
        final var layoutFiles = sreResources.getDefaultLayoutFiles();

        List<StatefulResource> newClassifications = role.getClassifications(true);
        List<StatefulResource> newItos = role.getItos(true);
        List<StatefulResource> newRulesets = role.getRulesets(true);
        List<StatefulResource> defaultLayoutFiles = role.getDefaultLayoutFile(true);

        // The role entry goes in first, then each resource type; templates are taken from the
        // role's own ITO list fetched above, not from the merged ITO vector.
        setRolesAsSreResource(role, roles);
        addToSreResource(role, classifications, newClassifications, ResourceType.Classification);
        addToSreResource(role, itos, newItos, ResourceType.InformationTakeoff);
        addToSreResource(role, rulesets, newRulesets, ResourceType.Ruleset);
        addToSreResource(role, layoutFiles, defaultLayoutFiles, ResourceType.LayoutSets);
        setItoTemplatesFromItos(role, newItos, itoTemplates);

        // The same vectors that were extended are handed back through the setters before
        // updateLinks, so the SRE works on the merged lists.
        sreResources.setRoles(roles);
        sreResources.setClassifications(classifications);
        sreResources.setItos(itos);
        sreResources.setRulesets(rulesets);
        sreResources.setItoTemplates(itoTemplates);
        sreResources.setDefaultLayoutFiles(layoutFiles);
        sreResources.updateLinks();
    }

    /**
     * Adds the role's own resource as a selected Role entry and re-sorts by name; no duplicate
     * check runs here, so calling it twice for one role leaves two entries.
     */
    public static void setRolesAsSreResource(Role role, SreResourceVector roles)
    {
        Resource roleRes = role.getRoleResource();
        SreResource sreRes = new SreResource(roleRes);
        sreRes.setType(ResourceType.Role);
        sreRes.setSelected(true);
        roles.add(sreRes);
        Collections.sort(roles, resourceNameComparator);
    }

    public static void addToSreResource(Role role, SreResourceVector resources, List<StatefulResource> statefulResources, ResourceType resourceType)
    {
        // Null when the role's resource is not file based, and then no source role is recorded on
        // the new entries.
        File roleFile = getRoleFile(role);
        for (StatefulResource statefulResource : statefulResources) {
            SreResource resource = new SreResource(statefulResource.getResource());
            resource.setType(resourceType);
            if (roleFile != null) {
                resource.addSourceRole(roleFile);
            }
            resource.setSelected(true);
            resources.add(resource);
        }

        // Duplicates are removed after appending, so a resource already in the vector and re-added
        // from the role collapses to one entry per name; sorting comes last.
        removeDuplicateResources(resources);
        Collections.sort(resources, resourceNameComparator);
    }

    /**
     * Compares every ordered pair of entries by name, ignoring case, and removes the one at index
     * l, so with k starting at 0 the earliest copy survives. Example: [A, b, a] gives a match for
     * k=0, l=2, leaving [A, b].
     */
    public static void removeDuplicateResources(SreResourceVector resources)
    {
        if (resources.size() > 0) {
            for (int k = 0; k < resources.size(); k++) {
                for (int l = 0; l < resources.size(); l++) {
                    if (k == l) {
                        continue;
                    }
                    String rs1 = resources.elementAt(k).getName();
                    String rs2 = resources.elementAt(l).getName();
                    // A null name at k never matches, and equalsIgnoreCase is false for a null
                    // name at l, so unnamed entries are never removed here.
                    if ((rs1 != null) && (rs1.equalsIgnoreCase(rs2))) {
                        resources.removeElementAt(l);
                    }
                }
            }
        }
    }

    /**
     * Returns the file behind the role's resource, or null when that resource is not a
     * ResourceFile, which includes a null resource.
     */
    public static File getRoleFile(Role role)
    {
        File roleFile = null;
        Resource roleResource = role.getRoleResource();
        if (roleResource instanceof ResourceFile) {
            roleFile = ((ResourceFile) roleResource).getFile();
        }

        return roleFile;
    }

    /**
     * For each ITO, opens its model as ItoSettings and adds its template resource as a selected
     * InformationTakeoffTemplate entry tagged with the role file; ITOs without settings or a
     * template add nothing.
     */
    public static void setItoTemplatesFromItos(Role role, List<StatefulResource> itos, SreResourceVector templates)
    {
        File roleFile = getRoleFile(role);
        for (StatefulResource ito : itos) {
            Resource res = ito.getResource();
            try {
                ItoSettings itoSettings = (ItoSettings) Model.openModel(res);
                if (itoSettings != null) {
                    Resource templateFile = itoSettings.getTemplateResource();
                    if (templateFile != null) {
                        SreResource sreResource = new SreResource(templateFile);
                        sreResource.setType(ResourceType.InformationTakeoffTemplate);
                        // Membership relies on SreResource equality, so a template already present
                        // is left as it is and is not tagged with this role.
                        if (!templates.contains(sreResource)) {
                            sreResource.setSelected(true);
                            if (roleFile != null) {
                                sreResource.addSourceRole(roleFile);
                            }
                            sreResource.setType(ResourceType.InformationTakeoffTemplate);
                            templates.add(sreResource);
                        }
                        // Sorted by the natural order of SreResource, unlike the other vectors,
                        // which use the name comparator.
                        Collections.sort(templates);
                    }
                }
            } catch (ClassNotFoundException | IOException | ModelOpeningException e) {
                // A failure opening one ITO is logged and the loop goes on, so templates of the
                // remaining ITOs are still collected.
                logger.error("Error in reading ITO.", e);
            }
        }
    }

    /**
     * Shows an error dialog over the application frame: errorMessage and the exception message on
     * separate lines, with logMessage as the title. For example "Save failed" and "disk full" give
     * two lines.
     */
    public static void showErrorMessage(Exception ex, String logMessage, String errorMessage)
    {
        String text = errorMessage + "\n" + ex.getMessage();
        NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), text, logMessage, JOptionPane.ERROR_MESSAGE);
    }

}
