/*
 * Keeps per-key lists of recently used resources in a Java Preferences node, each entry held in a
 * numbered slot as time, priority and resource string joined by colons. The add methods build
 * RecentResource values, merge them with the entries already stored under the same key, sort them
 * by descending priority and then newest first, and write at most 30 of them to consecutive slots
 * before flushing. Reading walks the slots from 0 up to the first missing one, so removal shifts
 * later entries down to keep the slots contiguous. Directory lists live under the key followed by
 * -dir, and the shared settings, including the preferences node, are static.
 */
package com.renlerex.saf.core.resource;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A storable recently used resource.
 * 
 * This implements methods to store a list of recently used resources. It stores these using the
 * preference mechanism on the system. A stored key is built from the preference version, the id,
 * the prefix postfix and an index. The id is a general string to separate the recents from
 * one another.
 * 
 */
@ExtensionInterface
public final class RecentResource implements Comparable<RecentResource>
{
  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
  /**
   * Not final so that setPreferences can swap the node; every read and write goes through
   * getPreferences.
   */
  private static Preferences preferences = Preferences.userNodeForPackage(RecentResource.class);
  private static final String preferenceVersion = Application.PREFERENCE_VERSION;
  /**
   * Caps both the slots read and the entries written per key, so slot indexes run from 0 to 29.
   */
  private static final int MAX_RECENTS = 30;
  /**
   * Orders newest first and ignores priority, unlike compareTo, which ranks priority before time;
   * getRecentDirectory relies on it.
   */
  public static final Comparator<RecentResource> TIME_COMPARATOR = new Comparator<RecentResource>()
  {
    private int compareByTime(RecentResource r1, RecentResource r2)
    {
      return -RecentResource.compareTimes(r1.time, r2.time);
    }

    @Override
    public int compare(RecentResource r1, RecentResource r2)
    {
      return compareByTime(r1, r2);
    }
  };

  /**
   * Replaces the shared node for every later call, whatever the key.
   */
  @VisibleForTesting
  public static final void setPreferences(Preferences prefs)
  {
    preferences = prefs;
  }

  private static Preferences getPreferences()
  {
    return preferences;
  }

  private final Resource resource;
  private final long time;
  private final int priority;
  /**
   * Appended after the lower-cased key when slot names are built, so changing it makes the class
   * read and write a different set of slots.
   */
  private static String prefixPostfix = "-";
  /**
   * When false only saveRecentResources stops writing; clearRecent, clearRecentDirectories and
   * removal still change the stored slots.
   */
  private static boolean savingEnabled = true;

  private RecentResource(Resource resource, long time, int priority)
  {
    this.resource = resource;
    this.time = time;
    this.priority = priority;
  }

  public RecentResource(Resource resource, int priority)
  {
    this(resource, System.currentTimeMillis(), priority);
  }

  public Resource getResource()
  {
    return resource;
  }

  public long getTime()
  {
    return time;
  }

  public Date getDate()
  {
    return new Date(getTime());
  }

  public int getPriority()
  {
    return priority;
  }

  @Override
  public String toString()
  {
    return resource != null ? resource.toString() : "";
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + (resource == null ? 0 : resource.hashCode());
    return result;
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
    RecentResource other = (RecentResource)obj;
    if (resource == null)
    {
      if (other.resource != null)
      {
        return false;
      }
    }
    else if (!resource.equals(other.resource))
    {
      return false;
    }
    return true;
  }

  private static int compareTimes(long v1, long v2)
  {
    return v1 < v2 ? -1 : v1 == v2 ? 0 : 1;
  }

  @Override
  public int compareTo(RecentResource o)
  {
    if (o == null)
    {
      return -1;
    }

    int result = -compareTimes(priority, o.priority);
    if (result == 0)
    {
      result = -compareTimes(time, o.time);
    }

    return result;
  }

  public static void setPrefixPostfix(String postfix)
  {
    prefixPostfix = postfix;
  }

  /**
   * For key "Models" and the default postfix, the prefix is the preference version followed by
   * "-models-", and slot 3 appends 3; keys that differ only in case therefore share slots.
   */
  private static String buildKeyPrefix(String key)
  {
    return preferenceVersion + "-" + key.toLowerCase() + prefixPostfix;
  }

  public static List<Resource> getResources(String key)
  {
    List<RecentResource> rrs = getRecentResources(key);
    ArrayList<Resource> resources = new ArrayList<Resource>(rrs.size());

    for (int i = 0; i < rrs.size(); ++i)
    {
      resources.add(rrs.get(i).getResource());
    }

    return resources;
  }

  public static void addRecentDirectories(String key, File... directories)
  {
    addRecentDirectories(key, Arrays.asList(directories));
  }

  public static void addRecentDirectories(String key, List<File> directories)
  {
    String dirString = key.toLowerCase() + "-dir";
    Set<RecentResource> recents = new HashSet<RecentResource>();

    // Each existing directory gets priority 0 and a timestamp one millisecond after the previous
    // one, so the last directory in the argument ranks newest; nulls and non-directories are
    // skipped.
    long time = System.currentTimeMillis();
    for (File dir : directories)
    {
      if (dir != null && dir.isDirectory())
      {
        RecentResource rr = new RecentResource(new ResourceFile(dir, dirString), time, 0);
        recents.add(rr);
        ++time;
      }
    }

    saveRecentResources(dirString, recents, true);
  }

  /**
   * Returns the list of recent resources with the given id, ordered by descending priority and
   * then with the most recent first.
   * 
   * @param key the id of the recent items.
   * 
   * @return the recent items.
   */
  public static List<RecentResource> getRecentResources(String key)
  {
    // A resource found in several slots keeps only its first parsed entry, and slots that fail to
    // parse are skipped without stopping the scan.
    Set<RecentResource> set = new HashSet<RecentResource>();
    String prefix = buildKeyPrefix(key);
    for (int i = 0; i < MAX_RECENTS; ++i)
    {
      String text = getPreferences().get(prefix + i, null);
      // The first empty slot ends the scan, so entries stored beyond a gap are never read.
      if (text == null)
      {
        break;
      }

      RecentResource resource = parseRecentResource(text, key);
      if (resource != null && !set.contains(resource))
      {
        set.add(resource);
      }
    }

    List<RecentResource> list = new ArrayList<RecentResource>(set);
    Collections.sort(list);
    return list;
  }

  /**
   * Takes the file of the highest-ranked file-backed resource under the key, or null when there is
   * none.
   */
  public static File getRecentFile(String key)
  {
    File file = null;
    List<Resource> resources = getResources(key);
    for (Resource resource : resources)
    {
      if (resource instanceof ResourceFile)
      {
        ResourceFile rf = (ResourceFile)resource;
        file = rf.getFile();
        break;
      }
    }
    return file;
  }

  public static File getRecentDirectory(String key)
  {
    String dirString = key.toLowerCase() + "-dir";
    File file = null;
    List<RecentResource> resources = getRecentResources(dirString);
    // Re-sorting by time alone returns the most recently stored directory even when an older one
    // has a higher priority; null when none is file-backed.
    Collections.sort(resources, TIME_COMPARATOR);
    for (RecentResource r : resources)
    {
      if (r.getResource() instanceof ResourceFile)
      {
        ResourceFile rf = (ResourceFile)r.getResource();
        file = rf.getFile();
        break;
      }
    }
    return file;
  }

  public static List<RecentResource> getRecentDirectories(String key)
  {
    String dirString = key.toLowerCase() + "-dir";
    return getRecentResources(dirString);
  }

  public static void addRecentResources(String key, int priority, Resource... resources)
  {
    addRecentResources(key, priority, Arrays.asList(resources));
  }

  public static void addRecentFiles(String key, int priority, File... files)
  {
    ArrayList<Resource> resources = new ArrayList<Resource>(files.length);
    for (int i = 0; i < files.length; ++i)
    {
      // Each file is wrapped with the key as its resource source before all are added with the
      // shared priority.
      resources.add(new ResourceFile(files[i], key));
    }
    addRecentResources(key, priority, resources);
  }

  /**
   * Adds the given resources to recent resources under the given key.
   * 
   * @param key the id of the recents
   * @param priority the priority of the added resources
   * @param resources the resources to add.
   */
  public static void addRecentResources(String key, int priority, Collection<Resource> resources)
  {
    addRecentResources(key, priority, true, resources, true);
  }

  /**
   * With uniqueParent, resources already stored keep their stored priority instead of the given
   * one; with saveParents, each resource's parent is also stored in the key's -dir list with the
   * same timestamp. An empty collection writes nothing.
   */
  public static void addRecentResources(String key, int priority, boolean uniqueParent, Collection<Resource> resources, boolean saveParents)
  {
    if (resources.isEmpty())
    {
      return;
    }

    Set<RecentResource> set = new HashSet<RecentResource>();
    Set<RecentResource> dirs = new HashSet<RecentResource>();

    String dirComponent = key.toLowerCase() + "-dir";
    long time = System.currentTimeMillis();
    // Loaded once before the loop, so createRecentResource compares against what was stored before
    // this call; the lists are read only when uniqueParent is true.
    List<RecentResource> existingResources = uniqueParent ? getRecentResources(key) : null;
    List<RecentResource> existingDirectories = uniqueParent ? getRecentResources(dirComponent) : null;

    // each resource gets its own timestamp so that the added resources keep a distinct order
    for (Resource resource : resources)
    {
      ++time;

      set.add(createRecentResource(priority, uniqueParent, time, existingResources, resource));
      if (saveParents)
      {
        Optional<Resource> parent = resource.getParent();
        if (parent.isPresent())
        {
          dirs.add(createRecentResource(priority, uniqueParent, time, existingDirectories, parent.get()));
        }
      }
    }

    if (saveParents)
    {
      // Parents are written before the resources themselves, and both go through the same merge,
      // sort and truncate step.
      saveRecentResources(dirComponent, dirs, uniqueParent);
    }

    saveRecentResources(key, set, uniqueParent);
  }

  /**
   * A resource stored with priority 2 and re-added with priority 0 keeps priority 2 but takes the
   * new time, so it moves to the front of its priority group; matching uses equals, that is, the
   * resource alone.
   */
  private static RecentResource createRecentResource(int priority, boolean findPriorityFromOld, long time, List<RecentResource> oldResources, Resource resource)
  {
    RecentResource rr = new RecentResource(resource, time, priority);

    if (findPriorityFromOld)
    {
      int index = oldResources.indexOf(rr);
      if (index != -1)
      {
        int oldPriority = oldResources.get(index).getPriority();
        rr = new RecentResource(resource, time, oldPriority);
      }
    }
    return rr;
  }

  /**
   * Merges the given resources with the stored ones, stores them to preferences and saves the
   * preferences.
   */
  private static void saveRecentResources(String key, Set<RecentResource> recents, boolean uniqueParent)
  {
    // Nothing is merged, written or flushed while saving is disabled.
    if (!savingEnabled)
    {
      return;
    }

    // The new entries are already in the set, so a stored entry for the same resource is skipped
    // and the new time and priority win.
    for (RecentResource r : getRecentResources(key))
    {
      if (!recents.contains(r))
      {
        recents.add(r);
      }
    }
    ArrayList<RecentResource> list = new ArrayList<RecentResource>(recents);
    Collections.sort(list);

    int i = 0;
    String prefix = buildKeyPrefix(key);
    for (RecentResource r : list)
    {
      // Only the 30 highest-ranked entries are written; any that rank lower drop out of storage.
      if (i >= MAX_RECENTS)
      {
        break;
      }

      String text = r.serialize();
      getPreferences().put(prefix + i, text);
      i++;
    }

    flushPreferences();
  }

  /**
   * Produces time:priority:resource text, for example 1700000000000:0: followed by the resource
   * string; parseRecentResource reverses it.
   */
  private String serialize()
  {
    StringBuilder str = new StringBuilder();
    str.append(getTime());
    str.append(':');
    str.append(priority);
    str.append(':');
    str.append(getResource().getString());
    return str.toString();
  }

  /**
   * Any positive priority becomes true in the flag passed on, and zero or negative becomes false.
   */
  public StatefulResource convertToStatefulResource()
  {
    return new StatefulResource(resource, priority > 0);
  }

  /**
   * Returns null instead of throwing for any text that is malformed or names an unusable resource.
   */
  private static RecentResource parseRecentResource(String rrString, String key)
  {
    try
    {
      int index = rrString.indexOf(':');
      if (index == -1)
      {
        return null;
      }
      // Only the first two colons split fields, so the resource string may itself contain colons.
      int nextIndex = rrString.indexOf(':', index + 1);
      if (nextIndex == -1)
      {
        return null;
      }

      String timeString = rrString.substring(0, index);
      String priorityString = rrString.substring(index + 1, nextIndex);
      String resourceString = rrString.substring(nextIndex + 1);

      Resource resource = Resource.parse(resourceString);
      long recentTime = Long.parseLong(timeString);
      int priority = Integer.parseInt(priorityString);

      // A non-positive time, or a provider name with no registered provider, makes the entry
      // unreadable.
      if (resource != null && recentTime > 0 && ResourceProvider.getResourceProvider(resource.getResourceProviderName()) != null)
      {
        return new RecentResource(resource, recentTime, priority);
      }
      else
      {
        return null;
      }
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Removes all 30 slot names for the key, filled or not, then flushes; the key's -dir list is
   * left alone.
   */
  public static void clearRecent(String key)
  {
    String pref = buildKeyPrefix(key);
    for (int i = 0; i < MAX_RECENTS; ++i)
    {
      getPreferences().remove(pref + i);
    }

    flushPreferences();
  }

  /**
   * Same as clearRecent, but for the key's -dir list.
   */
  public static void clearRecentDirectories(String key)
  {
    String pref = buildKeyPrefix(key.toLowerCase() + "-dir");
    for (int i = 0; i < MAX_RECENTS; ++i)
    {
      getPreferences().remove(pref + i);
    }

    flushPreferences();
  }

  /**
   * A failed flush is only logged, so callers get no signal.
   */
  private static void flushPreferences()
  {
    try
    {
      getPreferences().flush();
    }
    catch (BackingStoreException e)
    {
      logger.error("BackingStoreException thrown when trying to flush changes to preferences.", e);
    }
  }

  public static void clearRecent(String key, Resource... resources)
  {
    removeRecentResources(key, false, resources);
  }

  public static void clearRecentDirectories(String key, Resource... resources)
  {
    removeRecentResources(key, true, resources);
  }

  public static void setSavingEnabled(boolean enabled)
  {
    savingEnabled = enabled;
  }

  /**
   * Deletes entries whose resource is in the given set and shifts each later entry down, keeping
   * the slots contiguous for getRecentResources. With slots 0 to 3 holding A, B, C, D and B
   * removed, slot 1 is cleared and startRemoving becomes 1, then C moves to slot 1 and D to slot
   * 2, leaving A, C, D in slots 0 to 2.
   */
  private static void removeRecentResources(String key, boolean directory, Resource... remove)
  {
    Set<Resource> removableSet = new HashSet<Resource>();
    for (Resource res : remove)
    {
      removableSet.add(res);
    }

    String prefKey = buildKeyPrefix(directory ? key.toLowerCase() + "-dir" : key);
    // Next slot to fill once the first removal has happened; -1 means nothing has been removed
    // yet, so entries stay where they are.
    int startRemoving = -1;
    for (int i = 0; i < MAX_RECENTS; ++i)
    {
      String entry = prefKey + i;
      String nextEntry;

      String textEntry = getPreferences().get(entry, null);
      // Empty slots are skipped rather than ending the loop, so the whole range up to 30 is
      // visited.
      if (textEntry == null)
      {
        continue;
      }
      else
      {
        nextEntry = textEntry;
      }

      RecentResource prefEntry = parseRecentResource(textEntry, key);
      // Matching compares Resource objects by their own equals, not the RecentResource wrapper.
      if (prefEntry != null && removableSet.contains(prefEntry.getResource()))
      {
        getPreferences().remove(entry);
        if (startRemoving == -1)
        {
          startRemoving = i;
        }
      }
      else if (startRemoving != -1)
      {
        // Kept entries, including ones that fail to parse, move to the next free slot in their
        // stored text form.
        getPreferences().remove(entry);
        entry = prefKey + startRemoving;
        getPreferences().put(entry, nextEntry);
        ++startRemoving;
      }
    }

    flushPreferences();
  }
}
