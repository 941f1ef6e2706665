/*
 * Returns the stored recent resources for a key, or, when none are stored, seeds the list from the
 * matching files in a directory and stores them with priority 0.
 */
package com.renlerex.saf.core.resource;

import com.renlerex.resource.Resource;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ExtensionInterface
public final class RecentResourceUtils
{

  public static List<Resource> getRecentResources(File directory, FileTypeFilter filter, String key)
  {
    List<RecentResource> recentResources = RecentResource.getRecentResources(key);
    ArrayList<Resource> resources = new ArrayList<>(recentResources.size());

    // Files arrive in descending name order, say c, b, a, and are stored with rising times so that
    // a ranks newest; reversing gives a, b, c, the order a later call reads back.
    if (recentResources.isEmpty())
    {
      resources.addAll(ResourceUtils.getResources(directory, filter, key, false));
      RecentResource.addRecentResources(key, 0, resources);
      Collections.reverse(resources);
    }
    else
    {
      for (RecentResource rr : recentResources)
      {
        resources.add(rr.getResource());
      }
    }

    return resources;
  }

}
