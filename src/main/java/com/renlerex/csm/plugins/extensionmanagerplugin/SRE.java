/*
 * Holds one SRE package: descriptive metadata plus nine vectors of resources (roles, rulesets,
 * classifications, ITOs, ITO templates, two kinds of report template, layout files and jars).
 * Jackson serializes these under the annotated property names, while the modified flag and the
 * backing file stay out of the JSON. updateLinks opens the files of roles, rulesets, ITOs and
 * classifications and records on each SreResource the names of the other resources it refers to.
 * getBrokenLinks and hasBrokenLinks then check those names against this package's own vectors.
 * setModified runs updateLinks, so link lists are rebuilt every time the flag is set.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlerex.proxy.NoOpClassificationProxy;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.checkingplugin.RulesetPluginTask;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginTask;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SRE {
  
  private static final Logger logger = LoggerFactory.getLogger(SRE.class);
  /**
   * Kept out of JSON and changed only through setModified, which also rebuilds every link list.
   */
  @JsonIgnore
  private boolean modified = false;
  /**
   * Location of the .sre file on disk, kept out of JSON; hashCode uses it, equals uses it together
   * with name, and setSreName rewrites it.
   */
  @JsonIgnore
  private File file = null;
  @JsonProperty("sreName")
  private String name;
  @JsonProperty("sreAuthor")
  private String author;
  @JsonProperty("sreOrganisation")
  private String organisation;
  @JsonProperty("sreDate")
  private Date date;
  @JsonProperty("sreNotes")
  private String notes;
  @JsonProperty("sreType")
  private String type;
  
  /**
   * Each vector rejects entries equal under SreResource.equals. Each starts empty, so JSON lacking
   * a key still leaves a non-null, empty collection.
   */
  @JsonProperty("roles")
  private SreResourceVector roles = new SreResourceVector();
  @JsonProperty("rulesets")
  private SreResourceVector rulesets = new SreResourceVector();
  @JsonProperty("classifications")
  private SreResourceVector classifications = new SreResourceVector();
  @JsonProperty("itos")
  private SreResourceVector itos = new SreResourceVector();
  @JsonProperty("itoTemplates")
  private SreResourceVector itoTemplates = new SreResourceVector();
  @JsonProperty("summaryReportTemplates")
  private SreResourceVector summaryReportTemplates = new SreResourceVector();
  @JsonProperty("coordinationReportTemplates")
  private SreResourceVector coordinationReportTemplates = new SreResourceVector();
  @JsonProperty("defaultLayoutFiles")
  private SreResourceVector defaultLayoutFiles = new SreResourceVector();
  @JsonProperty("jarFiles")
  private SreResourceVector jarFiles = new SreResourceVector();
  
  /**
   * Rebuilds links only for roles, rulesets, ITOs and classifications; the other vectors keep
   * whatever links they already had. Each resource's list is cleared before its file is read, so a
   * resource whose file is absent ends with no links. A failure while reading one resource is
   * logged and keeps only the links added before it, and the loop goes on with the next resource.
   */
  public void updateLinks()
  {
    hasBrokenLinks();
    hasMissingFiles();
    for (SreResource role : roles) {
      role.getLinks().clear();
      try {
        Resource roleFile = role.getResourceFile();
        if (roleFile != null && roleFile.exists()) {
          Role r = Role.openRole(roleFile, false);
          // Link names are file names with the extension text removed, e.g. 'Doors.classification'
          // becomes 'Doors', the form hasMatchingResource compares with a resource's name.
          for (StatefulResource classification : r.getClassifications(false)) {
            role.addLink(
                new ResourceLink(classification.getResource().getName().replace(".classification", ""), ResourceType.Classification));
          }
          for (StatefulResource ito : r.getItos(false)) {
            role.addLink(new ResourceLink(ito.getResource().getName().replace(".ito", ""), ResourceType.InformationTakeoff));
          }
          for (StatefulResource ruleset : r.getRulesets(false)) {
            role.addLink(new ResourceLink(ruleset.getResource().getName().replace(".cset", ""), ResourceType.Ruleset));
          }
          for (StatefulResource layout : r.getDefaultLayoutFile(false)) {
            role.addLink(new ResourceLink(layout.getResource().getName().replace(".layout", ""), ResourceType.LayoutSets));
          }
        }
      } catch (Exception e) {
        logger.error("Exception in resource: {}", role, e);
      }
    }
    for (SreResource ruleset : rulesets) {
      try {
        // An unreadable ruleset is skipped before its list is cleared, so it keeps the links from
        // the previous rebuild.
        if (!ruleset.isReadable())
          continue;
        ruleset.getLinks().clear();
        try {
          Resource rulesetFile = ruleset.getResourceFile();
          if (rulesetFile != null && rulesetFile.exists()) {
            // A file that opens as some other model type throws ClassCastException here, which the
            // inner catch logs.
            ConstraintModel m = (ConstraintModel) Model.openModel(rulesetFile);
            for (PluginTask task : m.getPluginTasks()) {
              if (task instanceof ClassificationPluginTask) {
                // From a ruleset, only classification tasks produce links.
                ruleset.addLink(new ResourceLink(((ClassificationPluginTask) task).getClassification(), ResourceType.Classification));
              }
            }
          }
        } catch (Exception e) {
          logger.error("Exception in resource: {}", ruleset, e);
        }
      } catch (Exception e) {
        logger.error("Exception in resource: {}", ruleset, e);
      }
    }

    for (SreResource ito : itos) {
      ito.getLinks().clear();
      try {
        Resource itoFile = ito.getResourceFile();
        if (itoFile != null && itoFile.exists()) {
          ItoSettings settings = (ItoSettings) Model.openModel(itoFile);
          for (PluginTask task : settings.getPluginTasks()) {
            if (task instanceof ClassificationPluginTask) {
              ito.addLink(new ResourceLink(((ClassificationPluginTask) task).getClassification(), ResourceType.Classification));
            } else if (task instanceof RulesetPluginTask) {
              String rulesetName = ((RulesetPluginTask) task).getRulesetFileName();
              // Drops the last five characters, so 'Walls.cset' yields 'Walls'. A name shorter
              // than five characters throws; the catch below logs it and keeps the links already
              // added for this ITO.
              ito.addLink(new ResourceLink(rulesetName.substring(0, rulesetName.length() - 5), ResourceType.Ruleset));
            }
          }
          // Filters on classification properties also make the ITO depend on that classification.
          for (ClassAndPropertyFilter filter : settings.getFilters()) {
            PropertyReference reference = filter.getPropertyReference();
            if (reference instanceof ClassificationPropertyReference) {
              ito.addLink(new ResourceLink(((ClassificationPropertyReference) reference).getName(), ResourceType.Classification));
            }
          }
          // Every ITO that opens also links to its template, using the template resource's name as
          // it is.
          ito.addLink(new ResourceLink(settings.getTemplateResource().getName(), ResourceType.InformationTakeoffTemplate));
        }
      } catch (Exception e) {
        logger.error("Exception in resource: {}", ito, e);
      }
    }
    for (SreResource classification : classifications) {
      classification.getLinks().clear();
      try {
        Resource classificationFile = classification.getResourceFile();
        if (classificationFile != null && classificationFile.exists()) {
          Classification c = Classification.openClassification(classificationFile, new NoOpClassificationProxy());
          // Columns that refer to another classification, and filters on classification
          // properties, both make this classification depend on others.
          for (ClassificationColumn column : c.getClassificationColumns()) {
            if (column instanceof ClassificationClassificationColumn) {
              classification.addLink(new ResourceLink(((ClassificationClassificationColumn) column).getReferredClassification(), ResourceType.Classification));
            }
          }
          for (ClassAndPropertyFilter filter : c.getFilters()) {
            PropertyReference reference = filter.getPropertyReference();
            if (reference instanceof ClassificationPropertyReference) {
              classification.addLink(new ResourceLink(((ClassificationPropertyReference) reference).getName(), ResourceType.Classification));
            }
          }
        }
      } catch (Exception e) {
        logger.error("Exception in resource: {}", classification, e);
      }
    }
  }
  
  /**
   * Only the five link types that SreResource.addLink accepts can occur, and each is checked
   * against its own vector. Example: a link ('Doors', Classification) is reported unless
   * classifications holds a Classification named 'Doors' (ignoring case), or a resource whose file
   * name equals 'Doors' plus the link's extension. The SREList result renders with <br> breaks
   * when printed.
   */
  public List<ResourceLink> getBrokenLinks(SreResource mainResource)
  {
    // taking all the linked resources of this resources and checking
    // that all the links are valid - meaning that they are included in the SRE
    List<ResourceLink> list = new SREList<ResourceLink>();
    for (ResourceLink resourceLink : mainResource.getLinks()) {
      if (resourceLink.getType() == ResourceType.Classification && !hasMatchingResource(classifications, resourceLink))
        list.add(resourceLink);
      else if (resourceLink.getType() == ResourceType.Ruleset && !hasMatchingResource(rulesets, resourceLink))
        list.add(resourceLink);
      else if (resourceLink.getType() == ResourceType.InformationTakeoff && !hasMatchingResource(itos, resourceLink))
        list.add(resourceLink);
      else if (resourceLink.getType() == ResourceType.InformationTakeoffTemplate && !hasMatchingResource(itoTemplates, resourceLink))
        list.add(resourceLink);
      else if (resourceLink.getType() == ResourceType.LayoutSets && !hasMatchingResource(defaultLayoutFiles, resourceLink))
        list.add(resourceLink);
    }
    return list;
  }
  
  /**
   * Because && binds tighter than ||, a match on file name plus extension succeeds whatever the
   * resource's type. A type-and-name match also succeeds. The first match ends the scan, and an
   * empty vector gives false. res.getName() may open the file to read its display name, so this
   * can do file I/O.
   */
  private boolean hasMatchingResource(SreResourceVector resources, ResourceLink resourceLink)
  {
    for (SreResource res : resources) {
      if (res.getType() == resourceLink.getType() && res.getName().equalsIgnoreCase(resourceLink.getName()) ||
          getResourceFileName(res).equalsIgnoreCase(resourceLink.getName() + resourceLink.getExtension())) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Maps a null file name to "", so the equalsIgnoreCase in hasMatchingResource compares against
   * "" instead of failing.
   */
  private String getResourceFileName(SreResource res)
  {
    final String name = res.getResourceFile().getName();
    
    return (name != null) ? name : "";
  }
  
  /**
   * Returns the live vector held here, so changes to it change this SRE. Any other type gets a
   * fresh empty vector that is not stored, so anything added to it is lost.
   */
  public SreResourceVector get(ResourceType type)
  {
    switch (type) {
      case Role:
        return getRoles();
      case Ruleset:
        return getRulesets();
      case Classification:
        return getClassifications();
      case InformationTakeoff:
        return getItos();
      case InformationTakeoffTemplate:
        return getItoTemplates();
      case SummaryReportTemplate:
        return getSummaryReportTemplates();
      case CoordinationReportTemplate:
        return getCoordinationReportTemplates();
      case LayoutSets:
        return getDefaultLayoutFiles();
      case Jar:
        return getJarFiles();
      default:
        return new SreResourceVector();
    }
  }
  
  @JsonIgnore
  public boolean isSreHasResources()
  {
    return (getRoles().size() > 0 ||
        getRulesets().size() > 0 ||
        getClassifications().size() > 0 ||
        getItos().size() > 0 ||
        getItoTemplates().size() > 0 ||
        getSummaryReportTemplates().size() > 0 ||
        getCoordinationReportTemplates().size() > 0 ||
        getDefaultLayoutFiles().size() > 0 ||
        getJarFiles().size() > 0);
  }
  
  /**
   * Runs updateLinks on every call, whether true or false, so setting the flag also opens and
   * parses resource files.
   */
  public void setModified(boolean modified)
  {
    this.modified = modified;
    updateLinks();
  }
  
  public boolean isModified()
  {
    return this.modified;
  }
  
  public SreResourceVector getRoles()
  {
    return this.roles;
  }
  
  public SreResourceVector getDefaultLayoutFiles()
  {
    return this.defaultLayoutFiles;
  }
  
  public void setRoles(SreResourceVector roles)
  {
    this.roles = roles;
  }
  
  public void setDefaultLayoutFiles(SreResourceVector defaultLayoutFiles)
  {
    this.defaultLayoutFiles = defaultLayoutFiles;
  }
  
  public SreResourceVector getRulesets()
  {
    return this.rulesets;
  }
  
  public void setRulesets(SreResourceVector rulesets)
  {
    this.rulesets = rulesets;
  }
  
  public SreResourceVector getClassifications()
  {
    return this.classifications;
  }
  
  public void setClassifications(SreResourceVector classifications)
  {
    this.classifications = classifications;
  }
  
  public SreResourceVector getItos()
  {
    return this.itos;
  }
  
  public void setItos(SreResourceVector itos)
  {
    this.itos = itos;
  }
  
  public SreResourceVector getItoTemplates()
  {
    return this.itoTemplates;
  }
  
  public void setItoTemplates(SreResourceVector itoTemplates)
  {
    this.itoTemplates = itoTemplates;
  }
  
  public SreResourceVector getSummaryReportTemplates()
  {
    return this.summaryReportTemplates;
  }
  
  public void setSummaryReportTemplates(SreResourceVector summaryReportTemplates)
  {
    this.summaryReportTemplates = summaryReportTemplates;
  }
  
  public SreResourceVector getCoordinationReportTemplates()
  {
    return this.coordinationReportTemplates;
  }
  
  public void setCoordinationReportTemplates(SreResourceVector coordinationReportTemplates)
  {
    this.coordinationReportTemplates = coordinationReportTemplates;
  }
  
  public SreResourceVector getJarFiles()
  {
    return this.jarFiles;
  }
  
  public void setJarFiles(SreResourceVector jarFiles)
  {
    this.jarFiles = jarFiles;
  }
  
  /**
   * Hashing on file alone agrees with equals, which also requires equal files; two SREs with the
   * same file but different names hash alike yet are unequal.
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((file == null) ? 0 : file.hashCode());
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
    SRE other = (SRE) obj;
    if (this.name == null) {
      if (other.name != null) {
        return false;
      }
    } else if (!this.name.equals(other.name)) {
      return false;
    }
    if (this.file == null) {
      if (other.file != null) {
        return false;
      }
    } else if (!this.file.equals(other.file)) {
      return false;
    }
    return true;
  }
  
  @JsonIgnore
  public File getFile()
  {
    return file;
  }
  
  @JsonIgnore
  public void setFile(File file)
  {
    this.file = file;
  }
  
  public String getSreName()
  {
    return name;
  }
  
  /**
   * When a file is set, it is pointed at '<name>.sre' in the same directory, e.g. /work/Old.sre
   * with 'New' becomes /work/New.sre. Only the path held here changes; nothing is moved on disk.
   * Because equals and hashCode depend on file, renaming changes both.
   */
  public void setSreName(String sreName)
  {
    if (this.file != null)
      this.file = new File(this.file.getParent(), sreName + ".sre");
    this.name = sreName;
  }
  
  public String getSreAuthor()
  {
    return author;
  }
  
  public void setSreAuthor(String sreAuthor)
  {
    this.author = sreAuthor;
  }
  
  public String getSreOrganisation()
  {
    return organisation;
  }
  
  public void setSreOrganisation(String sreOrganisation)
  {
    this.organisation = sreOrganisation;
  }
  
  public Date getSreDate()
  {
    return date;
  }
  
  public void setSreDate(Date sreDate)
  {
    this.date = sreDate;
  }
  
  public String getSreNotes()
  {
    return notes;
  }
  
  public void setSreNotes(String sreNotes)
  {
    this.notes = sreNotes;
  }
  
  public String getSreType()
  {
    return type;
  }
  
  public void setSreType(String sreType)
  {
    this.type = sreType;
  }
  
  public void clearRoles()
  {
    roles.removeAllElements();
  }
  
  public void clearDefaultLayoutFiles()
  {
    defaultLayoutFiles.removeAllElements();
  }
  
  /**
   * Empties seven vectors; roles and jarFiles are left untouched. Links on other resources are not
   * rebuilt here.
   */
  public void clearSreResources()
  {
    rulesets.removeAllElements();
    classifications.removeAllElements();
    itos.removeAllElements();
    itoTemplates.removeAllElements();
    coordinationReportTemplates.removeAllElements();
    summaryReportTemplates.removeAllElements();
    defaultLayoutFiles.removeAllElements();
  }
  
  public void clearRulesets()
  {
    rulesets.removeAllElements();
  }
  
  public void clearClassifications()
  {
    classifications.removeAllElements();
  }
  
  public void clearItos()
  {
    itos.removeAllElements();
  }
  
  public void clearItoTemplates()
  {
    itoTemplates.removeAllElements();
  }
  
  public void clearCoordinationTemplates()
  {
    coordinationReportTemplates.removeAllElements();
  }
  
  public void clearSummaryReportTemplates()
  {
    summaryReportTemplates.removeAllElements();
  }
  
  /**
   * Checks roles, ITOs, rulesets, ITO templates, classifications and layout files, in that order,
   * and stops at the first resource with a broken link. Report templates and jars are not
   * examined. The answer reflects the links from the last updateLinks run.
   */
  public boolean hasBrokenLinks()
  {
    for (SreResource resource : roles) {
      if (!this.getBrokenLinks(resource).isEmpty()) {
        return true;
      }
    }
    for (SreResource resource : itos) {
      if (!this.getBrokenLinks(resource).isEmpty()) {
        return true;
      }
    }
    for (SreResource resource : rulesets) {
      if (!this.getBrokenLinks(resource).isEmpty()) {
        return true;
      }
    }
    for (SreResource resource : itoTemplates) {
      if (!this.getBrokenLinks(resource).isEmpty()) {
        return true;
      }
    }
    for (SreResource resource : classifications) {
      if (!this.getBrokenLinks(resource).isEmpty()) {
        return true;
      }
    }
    for (SreResource resource : defaultLayoutFiles) {
      if (!this.getBrokenLinks(resource).isEmpty()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Abstract resources, whose resource is not a ResourceFile, have no file to check and are
   * skipped. Every other resource in all nine vectors must exist on disk, and the first missing
   * one returns true.
   */
  public boolean hasMissingFiles()
  {
    for (SreResourceVector vector : new SreResourceVector[] { roles, itos, rulesets, classifications, itoTemplates,
        summaryReportTemplates, coordinationReportTemplates, defaultLayoutFiles, jarFiles }) {
      for (SreResource resource : vector) {
        if (!resource.isAbstract() && !resource.getResourceFile().exists()) {
          return true;
        }
      }
    }
    return false;
  }
}
