package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.util.JDOM2Utils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom hierarchy is defined by a list of property references in which the references are organized in order from
 * the top of the tree to leaves.
 *
 * @see CustomHierarchyDialog
 */
public final class CustomHierarchy implements Comparable<CustomHierarchy>
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public static final String FILE_EXTENSION = "hierarchy";
    public static final FileTypeFilter FILE_FILTER = new FileTypeFilter(FILE_EXTENSION,
        Application.getResources().getString("CustomHierarchyFileType.DESCRIPTION"));
    /**
     * Default folder, computed once and reused for the rest of the run; it is consulted only when
     * no recent directory is recorded.
     */
    private static File cachedFolder = null;

    private boolean saved = false;
    private String name = null;
    private Resource resource = null;
    private List<PropertyReference> propertyReferences = List.of();

    @SuppressFBWarnings("LI_LAZY_INIT_STATIC")
    public static File getCustomHierarchyFolder()
    {
        // A recently used directory for this resource type takes precedence and is not cached, so
        // it can differ between calls.
        File customHierarchyFileDirectory = RecentResource.getRecentDirectory(ResourceType.CustomHierarchy.name());

        if (customHierarchyFileDirectory != null)
        {
            return customHierarchyFileDirectory;
        }

        if (cachedFolder == null)
        {
            String defaultDirectoryPath =
                new File(Application.getUserDataDirectory(),
                    Application.getResources().getString("CustomHierarchy.DIR")).getAbsolutePath();
            cachedFolder = new File(ApplicationPaths.getPath("custom_hierarchy_directory", defaultDirectoryPath));
        }
        return cachedFolder;
    }

    /**
     * The resource is attached before parsing; any read or parse error propagates as IOException
     * or JDOMException and no hierarchy is returned.
     */
    public static CustomHierarchy open(Resource resource)
        throws IOException, JDOMException
    {
        CustomHierarchy hierarchy = new CustomHierarchy();
        hierarchy.setResource(resource);
        try (InputStream inputStream = resource.getInputStream())
        {
            SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();

            Document document = builder.build(inputStream);

            hierarchy.loadFromDocument(document);
            // Set after loading because loadFromDocument goes through setName and
            // setPropertyReferences, whose flag logic keeps a fresh instance's false flag false.
            hierarchy.saved = true;
        }
        return hierarchy;
    }

    private static XMLOutputter createOutputter()
    {
        Format format = Format.getPrettyFormat();
        format.setEncoding("UTF-8");
        return new XMLOutputter(format);
    }

    /**
     * Builds a CustomHierarchy root with a name attribute and one PropertyReferences child holding
     * one entry per reference in list order, which is the top-to-leaf order and so must be kept.
     */
    private Document toDocument()
    {
        Element rootElement = new Element("CustomHierarchy");
        rootElement.setAttribute("name", getName());

        Element propertiesElement = new Element("PropertyReferences");
        rootElement.addContent(propertiesElement);

        for (PropertyReference propertyReference : this.propertyReferences)
        {
            new PropertyReferenceSerializer(propertyReference).addToXml(propertiesElement);
        }

        return new Document(rootElement);
    }

    @SuppressFBWarnings("NM_CONFUSING")
    public String toXMLString()
    {
        return createOutputter().outputString(toDocument());
    }

    /**
     * SneakyThrows lets parse errors escape unchecked; the result has no resource and stays
     * unsaved.
     */
    @SneakyThrows
    public static CustomHierarchy fromXMLString(String xmlString)
    {
        SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();

        try (StringReader reader = new StringReader(xmlString))
        {
            Document document = builder.build(reader);

            CustomHierarchy hierarchy = new CustomHierarchy();
            hierarchy.loadFromDocument(document);

            return hierarchy;
        }
    }

    public static List<CustomHierarchy> fromXMLStrings(List<String> customHierarchyStrings)
    {
        List<CustomHierarchy> customHierarchies = new ArrayList<>();
        for (String hierarchyString : customHierarchyStrings)
        {
            try
            {
                // A string that fails to parse is logged with its content and skipped, so the
                // result can be shorter than the input while the order of the rest is kept.
                customHierarchies.add(fromXMLString(hierarchyString));
            }
            catch (Exception e)
            {
                logger.error("Failed to parse CustomHierarchy from XML: {}", hierarchyString, e);
            }
        }
        return customHierarchies;
    }

    @SuppressFBWarnings("OCP_OVERLY_CONCRETE_PARAMETER")
    public static List<String> fromCustomHierarchies(List<CustomHierarchy> customHierarchies)
    {
        return customHierarchies.stream().map(CustomHierarchy::toXMLString).toList();
    }

    public CustomHierarchy getCopy()
    {
        CustomHierarchy customHierarchyCopy = new CustomHierarchy();
        // The resource is shared by reference; each property reference goes through its own copy
        // method.
        customHierarchyCopy.resource = resource;
        customHierarchyCopy.name = name;
        customHierarchyCopy.saved = saved;
        customHierarchyCopy.propertyReferences = propertyReferences.stream().map(PropertyReference::copy).toList();
        return customHierarchyCopy;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public boolean isSaved()
    {
        return saved;
    }

    public void setSaved(boolean saved)
    {
        this.saved = saved;
    }

    public String getName()
    {
        // A missing name reads as the empty string, which toString and compareTo rely on.
        return name != null ? name : "";
    }

    @SuppressFBWarnings("NS_NON_SHORT_CIRCUIT")
    public void setName(String name)
    {
        // Clears the flag when the name changes and never sets it: true stays true only for an
        // equal name, and false stays false either way. Example: saved true, name "A",
        // setName("B") gives false; setName("B") again keeps false.
        saved &= Objects.equals(name, this.name); //bitwise AND
        this.name = name;
    }

    public Optional<Resource> getResource()
    {
        return Optional.ofNullable(resource);
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }

    public List<PropertyReference> getPropertyReferences()
    {
        // Returns a fresh mutable list so callers cannot alter the stored one; the elements
        // themselves are shared.
        return new ArrayList<>(propertyReferences);
    }

    @SuppressFBWarnings({"OCP_OVERLY_CONCRETE_PARAMETER", "NS_NON_SHORT_CIRCUIT"})
    public void setPropertyReferences(List<PropertyReference> propertyReferences)
    {
        // Same rule as setName, compared with List.equals, so a list with equal elements in the
        // same order keeps the flag.
        this.saved &= Objects.equals(propertyReferences, this.propertyReferences); //bitwise AND
        this.propertyReferences = new ArrayList<>(propertyReferences);
    }

    @Override
    public int compareTo(CustomHierarchy hierarchy)
    {
        // Orders by name ignoring case, while equals also compares references and resource, so
        // different hierarchies named "a" and "A" compare as 0.
        return getName().compareToIgnoreCase(hierarchy.getName());
    }

    @Override
    public int hashCode()
    {
        // The saved flag is left out of hashCode and equals, so a copy that differs only in saved
        // state is equal.
        return Objects.hash(name, propertyReferences, resource);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }

        CustomHierarchy other = (CustomHierarchy) obj;
        return Objects.equals(name, other.name) &&
            Objects.equals(propertyReferences, other.propertyReferences) &&
            Objects.equals(resource, other.resource);
    }

    private void loadFromDocument(Document document)
    {
        Element rootElement = document.getRootElement();

        String name = rootElement.getAttribute("name").getValue();
        setName(name);

        Element propertiesElement = rootElement.getChild("PropertyReferences");

        List<PropertyReference> loadedReferences = new ArrayList<>();

        // A document without a PropertyReferences element loads as an empty hierarchy, and
        // children the serializer maps to null are dropped.
        if (propertiesElement != null)
        {
            for (Element referenceElement : propertiesElement.getChildren())
            {
                PropertyReference reference = PropertyReferenceSerializer.getPropertyReference(referenceElement);

                if (reference != null)
                {
                    loadedReferences.add(reference);
                }
            }
        }

        setPropertyReferences(loadedReferences);
    }

    public void save(Resource resource)
    {
        // Kept because writeToFile sets the flag before its stream closes, so a failure on close
        // would otherwise leave saved true.
        boolean wasSaved = saved;
        try
        {
            // Only file and remote resources are written; any other Resource type is silently
            // ignored and the current resource is kept.
            if (resource instanceof ResourceFile fileResource)
            {
                writeToFile(fileResource.getFile());
                setResource(resource);
            }
            else if (resource instanceof RemoteResource remoteResource)
            {
                // The upload helper receives writeToFile as the writer for its temporary file.
                remoteResource.uploadUsingTempFile(this::writeToFile);
                setResource(resource);
            }
        }
        catch (Exception e)
        {
            saved = wasSaved;
            logger.error("Error in saving the custom hierarchy: {}", resource.getName(), e);
            // Failures are shown to the user and not thrown, so callers of save(Resource) get no
            // error signal.
            Ui.showWarningDialog(e);
        }
    }

    @SneakyThrows
    private void writeToFile(File file)
    {
        // CREATE with TRUNCATE_EXISTING makes a new file or overwrites an existing one from the
        // start, so a shorter document leaves no old trailing bytes.
        try (OutputStream fos = Files.newOutputStream(file.toPath(), StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE))
        {
            createOutputter().output(toDocument(), fos);
            this.saved = true;
        }
    }

    /**
     * Overwrites output file with current information. If no file has been selected, then nothing is done.
     */
    public boolean save()
    {
        // Returns whether a resource existed, not whether the write succeeded.
        Optional<Resource> resource = this.getResource();
        if (resource.isPresent())
        {
            save(resource.get());
            return true;
        }
        return false;
    }

    @SuppressFBWarnings("EXS_EXCEPTION_SOFTENING_RETURN_FALSE")
    public boolean saveAs(Component parentComponent)
    {
        String title = SaeRes.getString("SAVEAS");

        SafSaveDialog saveDialog =
            new SafSaveDialog(parentComponent, title, ResourceType.CustomHierarchy.name(), FILE_FILTER);

        this.getResource().ifPresent(resource -> saveDialog.setDefaultResource(resource));

        // A dialog result of 0 is treated as confirmation; true means a resource was chosen, while
        // write errors are handled inside save.
        if (saveDialog.showSaveDialog() == 0)
        {
            save(saveDialog.getSelectedResource());
            return true;
        }
        return false;
    }

    public Optional<File> getFile()
    {
        Optional<Resource> res = getResource();
        if (res.isPresent())
        {
            if (res.get() instanceof ResourceFile file)
            {
                return Optional.of(file.getFile());
            }
        }
        return Optional.empty();
    }
}
