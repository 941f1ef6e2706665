/*
 * Describes one row of the info popup: a property reference, an optional display name and an
 * optional entity filter loaded from a file. readFromXml turns an XML document of row elements
 * into these entries. It resolves relative filter paths and drops rows whose property cannot be
 * read. accept lets any entity through unless a filter was loaded, and in that case the filter
 * decides.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * An entry in the Info Popup. Contains the property reference to be displayed
 * in the popup and an optional filter for the entities
 * which are to be included in this property column.
 */

@ExtensionInterface
public final class InfoPopupData implements EntityFilterInterface
{
  private static final long serialVersionUID = 1L;
  /**
   * Kept as given, even when its contents could not be read into a filter.
   */
  private File filterFile = null;
  /**
   * Null means no filter, so accept passes every entity.
   */
  private TotalFilter totalFilter = null;
  private PropertyReference propertyReference = null;
  /**
   * Null when the XML row had no displayname attribute; the popup then shows the property
   * reference itself in the name column.
   */
  private String displayName = null;

  /**
   * Builds an entry for an identification property with no filter and no display name.
   */
  public InfoPopupData(IdentificationType type)
  {
    this.propertyReference = new IdentificationPropertyReference(type);
  }

  public InfoPopupData()
  {
  }

  public File getFilterFile()
  {
    return filterFile;
  }

  public Object getDisplayName()
  {
    return displayName;
  }

  private void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  @SuppressWarnings({"unchecked", "PMD.AvoidCatchingGenericException"})
  private void setFilterFile(File filterFile)
  {
    this.filterFile = filterFile;
    try {
      // The file is read as one serialized object; only a List becomes a TotalFilter, and anything
      // else leaves the filter null.
      if (filterFile != null && filterFile.exists()) {
        try (FileInputStream fis  = new FileInputStream(filterFile);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
          final Object object = ois.readObject();

          if (object instanceof List) {
            totalFilter = new TotalFilter((List)object);
          }
        }
      }
    } catch (Exception e) {
      // An unreadable filter file leaves the filter unset.
    }
  }

  public PropertyReference getPropertyReference()
  {
    return propertyReference;
  }

  private void setPropertyReference(PropertyReference propertyReference)
  {
    this.propertyReference = propertyReference;
  }

  @Override
  public boolean accept(Entity entity)
  {
    return totalFilter == null || totalFilter.accept(entity);
  }

  @SuppressWarnings("unchecked")
  public static ArrayList<InfoPopupData> readFromXml(String xml)
  {
    ArrayList<InfoPopupData> filterList = new ArrayList<>();

    // Null or empty input yields an empty list.
    if (xml != null && !xml.isEmpty()) {
      try {
        Element rootElement = JDOM2Utils.createSafeSaxBuilder()
            .build(new StringReader(xml)).getRootElement();

        for (Element element : rootElement.getChildren("row")) {
          PropertyReference propertyReference = PropertyReferenceSerializer
              .getPropertyReference(element.getChild("property"));
          // Rows whose property element the serializer turns into null are skipped, so they
          // produce no entry.
          if (propertyReference == null) {
            continue;
          }
          String filterPath = element.getAttributeValue("filter");
          File file = filterPath != null ? new File(filterPath) : null;
          // A relative path is resolved against the parent of the filter folder: with the filter
          // folder at /data/filters, the path filters/a.flt becomes /data/filters/a.flt.
          if (file != null && !file.isAbsolute()) {
            File folderRoot = FilteringPlugin.getInstance().getFilterFolder().getParentFile();
            if (folderRoot != null){
              file = new File(folderRoot, file.getPath());
            }
          }
          InfoPopupData dataColumn = new InfoPopupData();
          // A missing or unreadable file is passed as null, so the entry then accepts every
          // entity.
          dataColumn.setFilterFile(file != null && file.exists() && file.canRead() ? file : null);
          dataColumn.setPropertyReference(propertyReference);
          dataColumn.setDisplayName(element.getAttributeValue("displayname"));
          filterList.add(dataColumn);
        }
      } catch (Exception e) {
        // A parsing failure is printed and ends the loop, but entries built before it are still
        // returned.
        e.printStackTrace();
      }
    }
    return filterList;
  }
}
