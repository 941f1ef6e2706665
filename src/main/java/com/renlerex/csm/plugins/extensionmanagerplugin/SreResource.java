/*
 * Describes one entry of an SRE: its type, a serialized resource string, a selection flag and the
 * roles it came from, plus in-memory links and display metadata. The Resource object is parsed
 * lazily from the string. Name and description are read lazily by opening the file according to
 * type, so these getters can do file I/O. SRE.updateLinks fills the links through addLink, and
 * SRE.getBrokenLinks reads them. Equality and hashing use only the resource string and the
 * selected flag, which is how SreResourceVector detects duplicates.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlerex.proxy.NoOpClassificationProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SreResource implements Comparable<SreResource> {
  
  @JsonProperty("selected")
  private boolean selected = false;
  @JsonProperty("type")
  private ResourceType type;
  @JsonProperty("name")
  private String name = null;
  @JsonIgnore
  private String description = null;
  @JsonIgnore
  private List<ResourceLink> links = new SREList<ResourceLink>();
  @JsonProperty("resource")
  private String resource = null;
  @JsonIgnore
  private Resource resourceFile = null;
  @JsonIgnore
  private static final Logger logger = LoggerFactory.getLogger(SreResource.class);
  @JsonProperty("sourceRoles")
  private Vector<File> sourceRoles = new Vector<File>(1);
  
  public SreResource()
  {
  }
  
  public SreResource(Resource resourceFile)
  {
    this.resourceFile = resourceFile;
    this.resource = resourceFile.getString();
  }
  
  /**
   * Classifications, rulesets and ITOs are opened to read their name and description. Other types
   * take the file name and leave description null, so getDescription retries on every call. Any
   * failure sets both to the file name and logs the exception.
   */
  private void loadMetadata()
  {
    if (getResourceFile() == null)
      return;
    try {
      if (type == ResourceType.Classification) {
        final Classification classification = Classification.openClassification(resourceFile, new NoOpClassificationProxy());
        if (classification != null) {
          name = classification.getLocalizedName();
          description = classification.getDescription();
        }
      } else if (type == ResourceType.Ruleset) {
        final ConstraintModel constraintModel = (ConstraintModel) Model.openModel(resourceFile);
        if (constraintModel != null) {
          name = constraintModel.getName();
          description = constraintModel.getDescription();
        }
      } else if (type == ResourceType.InformationTakeoff) {
        final ItoSettings itoSettings = (ItoSettings) Model.openModel(resourceFile);
        if (itoSettings != null) {
          name = itoSettings.getName();
          description = itoSettings.getDescription();
        }
      } else {
        name = resourceFile.getName();
      }
    } catch (Exception e) {
      name = resourceFile.getName();
      description = resourceFile.getName();
      logger.error("Exception in resource: {}", resourceFile.getName(), e);
    }
  }
  
  // Checks whether the resource content can be opened
  boolean isReadable()
  {
    // Opening and closing the stream is the whole test; an IOException is logged and reported as
    // false.
    try (InputStream is = getResourceFile().getInputStream()) {
      return is != null;
    } catch (IOException e) {
      logger.error("Error in reading resource: {}", resourceFile.getName(), e);
    }
    return false;
  }
  
  public ResourceType getType()
  {
    return type;
  }
  
  public void setType(ResourceType type)
  {
    this.type = type;
  }
  
  /**
   * A name already set, e.g. from JSON, is returned without opening the file. If metadata still
   * gives no name, the file name is used.
   */
  public String getName()
  {
    if (name == null) {
      loadMetadata();
    }
    if (name == null)
      return resourceFile.getName();
    return name;
  }
  
  public String getDescription()
  {
    if (description == null) {
      loadMetadata();
    }
    return description;
  }
  
  public boolean hasLinks()
  {
    return !links.isEmpty();
  }
  
  public List<ResourceLink> getLinks()
  {
    return links;
  }
  
  /**
   * Keeps only link types that SRE.getBrokenLinks checks; Role and other types are dropped.
   * Duplicates are not filtered, so a target referenced twice appears twice.
   */
  public void addLink(ResourceLink link)
  {
    switch (link.getType()) {
      case Classification:
      case Ruleset:
      case InformationTakeoff:
      case InformationTakeoffTemplate:
      case LayoutSets: {
        links.add(link);
        break;
      }
      default:
        break;
    }
  }
  
  /**
   * Parses the serialized string on first use and caches the result for later calls.
   */
  @JsonIgnore
  public Resource getResourceFile()
  {
    if (resourceFile == null) {
      resourceFile = Resource.parse(resource);
    }
    return resourceFile;
  }
  
  @JsonIgnore
  public void setResourcFile(Resource resourceFile)
  {
    this.resourceFile = resourceFile;
  }
  
  public boolean isSelected()
  {
    return selected;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  public String getResource()
  {
    return resource;
  }
  
  public void setResource(String resource)
  {
    this.resource = resource;
  }
  
  public Vector<File> getSourceRoles()
  {
    return sourceRoles;
  }
  
  /**
   * Stores an absolute-path copy. isLinkedToRole compares paths with File.equals, so it matches
   * only when it is given an absolute path too. Calls on a Role resource are ignored.
   */
  public void addSourceRole(File sourceRole)
  {
    if (type != ResourceType.Role) {
      this.sourceRoles.add(new File(sourceRole.getAbsolutePath()));
    }
  }
  
  public boolean isLinkedToRole(File role)
  {
    return sourceRoles.contains(role);
  }
  
  /**
   * Agrees with equals: both use resource and selected, so the same resource string selected and
   * unselected counts as two distinct entries in a SreResourceVector.
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((resource == null) ? 0 : resource.hashCode());
    result = prime * result + (selected ? 1231 : 1237);
    return result;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    SreResource other = (SreResource) obj;
    if (this.resource == null) {
      if (other.resource != null) {
        return false;
      }
    } else if (!this.resource.equals(other.resource)) {
      return false;
    }
    if (this.selected != other.selected) {
      return false;
    }
    return true;
  }
  
  /**
   * Selected resources sort before unselected ones; within each group,
   * Resource.RESOURCE_COMPARATOR orders the parsed resources.
   */
  @Override
  public int compareTo(SreResource o)
  {
    // Sort the current resource based on its resourceFile
    Resource self = getResourceFile();
    Resource other = o.getResourceFile();
    
    // Expectation is to have all selected at the top
    if (this.isSelected() == o.isSelected())
      return Resource.RESOURCE_COMPARATOR.compare(self, other);
    if (this.isSelected())
      return -1;
    if (o.isSelected())
      return 1;
    return Resource.RESOURCE_COMPARATOR.compare(self, other);
  }
  
  /**
   * True when there is no resource, or it is some Resource other than a ResourceFile;
   * SRE.hasMissingFiles skips such entries.
   */
  @JsonIgnore
  public boolean isAbstract()
  {
    return getResourceFile() == null || !(getResourceFile() instanceof ResourceFile);
  }
}
