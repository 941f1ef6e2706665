package com.renlerex.saf.core.resource;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PreinstalledResourceProvider;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * A utility class to perform operations on resources.
 */
@ExtensionInterface
public final class ResourceUtils
{
  /**
   * Private constructor.
   */
  private ResourceUtils()
  {
  }

  /**
   * Gets a human-readable description for the location of the given resource.
   * 
   * @param resource the resource to get description for.
   * 
   * @return the human-readable location of the given resource.
   */
  public static String getPrettyLocation(Resource resource)
  {
    return getPrettyLocation(resource, true, false);
  }

  /**
   * Returns a human-readable description for the location of the given resource. Adds the resource
   * provider if enabled.
   * 
   * @param resource the resource to get location of.
   * @param addProvider whether to prefix the description with the resource provider name.
   * @param addName whether to include the resource name to description.
   * 
   * @return the human-readable location of the given resource.
   */
  public static String getPrettyLocation(Resource resource, boolean addProvider, boolean addName)
  {
    if (resource == null)
    {
      return "";
    }

    String name = resource.getName();
    String location = resource.getLocation();
    String providerName = resource.getResourceProviderName();

    // Preinstalled resources always show the display name and ignore both flags.
    if ("Preinstalled Resources".equals(providerName))
    {
      return PreinstalledResourceProvider.getDisplayName();
    }

    if (location == null || location.isEmpty())
    {
      location = "";
    }

    // A trailing name is stripped only when something comes before it, so a location equal to the
    // name stays whole. Example: "C:/m/a.ifc" with name "a.ifc" becomes "C:/m/".
    if (!addName && location.endsWith(name) && location.length() > name.length())
    {
      location = location.substring(0, location.length() - name.length());
    }
    else if (addName && !location.endsWith(name))
    {
      // A "/" is added unless the location already ends with a separator, e.g. "C:/m" and "a.ifc"
      // give "C:/m/a.ifc".
      if (!location.endsWith("\\") && !location.endsWith("/"))
      {
        location += "/";
      }
      location += name;
    }

    // Plain file resources get no provider prefix. Others read like "[Provider] path".
    if (addProvider && providerName != null && !"Files".equals(providerName))
    {
      location = "[" + providerName + "] " + location;
    }

    return location;
  }

  /**
   * Gets the name of the resource without the file extension, if any.
   * 
   * @param resource the resource to get name for.
   * 
   * @return the name of the given resource without file extension. For example, the name
   *         returned for a resource with name 'a.ifc.zip' is 'a.ifc'.
   */
  public static String getNameFromResource(Resource resource)
  {
    if (resource != null)
    {
      String name = resource.getName();
      // Only the last extension is removed. A name like ".ifc" gives an empty string.
      final int index = name.lastIndexOf('.');
      return index != -1 ? name.substring(0, index) : name;
    }
    else
    {
      return "";
    }
  }

  /**
   * Gets the extension of the given resource.
   * 
   * @param resource the resource to get extension for.
   * 
   * @return the extension or an empty string if there is no extension.
   */
  public static String getExtensionFromResource(Resource resource)
  {
    final String name = resource.getName();
    final int index = name.lastIndexOf('.');
    // A name ending in a dot also counts as having no extension.
    if (index != -1 && index < name.length() - 1)
    {
      return name.substring(index + 1);
    }
    else
    {
      return "";
    }
  }

  /**
   * Writes a resource to the given file.
   * 
   * @param resource the resource to be written.
   * @param file the file to write the resource into.
   * 
   * @throws IOException if there was an error in reading or writing data.
   */
  public static void writeToFile(Resource resource, File file) throws IOException
  {
    byte[] data = new byte[1024];
    // Resources close in reverse order, so the buffered output flushes into the file stream before
    // that stream closes. An existing file is overwritten.
    try (BufferedInputStream inStream = new BufferedInputStream(resource.getInputStream());
        FileOutputStream fileStream = new FileOutputStream(file);
        BufferedOutputStream outStream = new BufferedOutputStream(fileStream))
    {
      int read;
      while ((read = inStream.read(data)) > -1)
      {
        outStream.write(data, 0, read);
      }
      outStream.flush();
    }
  }

  /**
   * Gets all files in the given directory that match with the filter.
   * 
   * @param directory the directory to list files from.
   * @param filter the filter for file names.
   * @param source the source given to the created resources.
   * @param ascending whether the resources are kept in ascending name order instead of descending.
   * 
   * @return a list of found resources.
   */
  public static List<Resource> getResources(File directory, FileTypeFilter filter, String source, boolean ascending)
  {
    List<Resource> resources = new ArrayList<Resource>();
    // listFiles returns null when the path is not a directory or cannot be read. Both cases give
    // an empty list.
    File[] files = directory.listFiles(filter);
    if (files != null && files.length > 0)
    {
      // Sorting by pathname gives a stable order. Directories that pass the filter are dropped
      // afterwards.
      Arrays.sort(files);
      for (File file : files)
      {
        if (!file.isDirectory())
        {
          resources.add(new ResourceFile(file, source));
        }
      }

      if (!ascending)
      {
        Collections.reverse(resources);
      }
    }
    return resources;
  }

  /**
   * Connects all the resources, or makes sure they are already connected.
   * 
   * @param resources the resources to connect.
   * 
   * @return whether the connection was successful.
   */
  public static boolean checkConnections(Collection<Resource> resources)
  {
    if (resources.isEmpty())
    {
      return true;
    }

    // The insertion-ordered set names each unsupported provider once, in first-seen order, so one
    // dialog lists all of them.
    Set<String> providerNames = new LinkedHashSet<>();
    for (Resource resource : resources)
    {
      if (!isSupportedResourceType(resource))
      {
        providerNames.add(resource.getResourceProviderName());
      }
    }
    // If any resource is unsupported, none is connected.
    if (!providerNames.isEmpty())
    {
      showCannotOpenDialog(providerNames);
      return false;
    }

    // Stops at the first resource that fails to connect, so later ones are not attempted.
    return resources.stream().allMatch(r -> r.isConnected() || r.connect());
  }

  public static boolean isSupportedResourceType(Resource resource)
  {
    // Local files are always supported and remote resources decide for themselves. Any other type
    // needs either extensions licence requirement.
    return switch (resource)
    {
      case null -> false;
      case ResourceFile rf -> true;
      case RemoteResource r -> r.isSupported();
      default -> LicenseRequirement.isAnySatisfied(LicenseRequirement.PUBLIC_EXTENSIONS_USE, LicenseRequirement.COMPANY_EXTENSIONS_USE);
    };
  }

  public static void showCannotOpenDialog(Collection<String> connectorNames)
  {
    ResourceBundle bundle = Application.getResources();
    String title = bundle.getString("ResourceUtils.CannotOpenFiles.TITLE");
    String messagePattern = bundle.getString("ResourceUtils.CannotOpenFiles.DESCRIPTION");
    // Providers "A" and "B" become "(A, B)", which is passed to the pattern as its first argument.
    String names = "(" + String.join(", ", connectorNames) + ")";
    String message = MessageFormat.format(messagePattern, names);

    NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), message, title, javax.swing.JOptionPane.WARNING_MESSAGE);
  }
}
