/*
 * Decides whether a role's resource is custom by checking its SHA-256 hash against the hashes
 * recorded for installed files, and reports role usage to analytics.
 * readInstalledFileHashesFromManifest fills a shared static set from a manifest under the user
 * data directory. It must run before isCustomResource, because while the set is empty every
 * resource counts as custom. sendRoleTrackingData puts that result together with the role's
 * ruleset, classification and ito names into one analytics event.
 */
package com.renlerex.saf.plugins.roleplugin;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.util.string.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceTrackingUtil
{
  private static final Logger logger = LoggerFactory.getLogger(ResourceTrackingUtil.class);

  // Base64-encoded SHA-256 hashes of installed resource files
  private static final Set<String> installedFileHashes = new HashSet<>();

  private static File getManifestFile()
  {
    // The resulting path is <user data directory>/.checksums/MANIFEST.MF.
    File install = new File(Application.getUserDataDirectory(), ".checksums");
    return new File(install, "MANIFEST.MF");
  }

  public static void readInstalledFileHashesFromManifest()
  {
    // Cleared first so a reread replaces the old hashes rather than adding to them; a missing file
    // leaves the set empty.
    installedFileHashes.clear();
    File manifestFile = getManifestFile();

    // Pre-check for file existence to avoid exception
    if (!manifestFile.exists())
    {
      logger.debug("Manifest file not found: {}", manifestFile);
      return;
    }

    try (InputStream inputStream = Files.newInputStream(manifestFile.toPath()))
    {
      Manifest manifestInstalledFiles = new Manifest(inputStream);
      // Each named entry section gives its SHA-256-Digest value, and the main section is not
      // included; an entry without that attribute adds null.
      List<String> hashesList = manifestInstalledFiles.getEntries().entrySet().stream()
          .map(entry -> (entry.getValue()).getValue("SHA-256-Digest")).toList();
      installedFileHashes.addAll(hashesList);
    }
    catch (FileNotFoundException e)
    {
      logger.debug("Manifest file not found: {}", manifestFile, e);
    }
    catch (IOException e)
    {
      // Hashes are added only after the whole manifest has been parsed, so a read or parse error
      // leaves the set empty.
      logger.error("Exception in reading the manifest file: {}", manifestFile, e);
    }
  }

  @Nullable
  private static String computeSha256(Resource resource) throws IOException, NoSuchAlgorithmException
  {
    // The digest is updated as the stream is read, so draining it byte by byte hashes the whole
    // resource.
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    try (InputStream is = resource.getInputStream();
        DigestInputStream dis = new DigestInputStream(is, md))
    {
      // Read the whole stream so the digest covers every byte
      int readInt = 0;
      while (readInt != -1)
        readInt = dis.read();

      // Base64 text is used so the hash can be compared with the manifest's text form; 32 digest
      // bytes become 44 characters.
      byte[] digest = dis.getMessageDigest().digest();
      digest = Base64.getEncoder().encode(digest);
      return new String(digest, StandardCharsets.UTF_8);
    }
  }

  public static boolean isCustomResource(Resource resource)
  {
    if (resource == null)
    {
      // A null resource counts as custom.
      return true;
    }
    try
    {
      String resourceFileHash = computeSha256(resource);
      // Custom means the hash is absent from the installed set.
      return !installedFileHashes.contains(resourceFileHash);
    }
    catch (IOException | NoSuchAlgorithmException e)
    {
      logger.error("Error computing the SHA for role file", e);
    }
    // A hashing failure also yields true, so errors count as custom.
    return true;
  }

  /**
   * Sends the tracking event for the given role.
   * 
   * @param eventNameToSend The event name to send.
   * @param role The role object which is being executed.
   */
  public static void sendRoleTrackingData(String eventNameToSend, Role role)
  {
    Map<String, String> properties = new HashMap<>();
    properties.put("RoleName", role.getName());
    // Stored as the string "true" or "false".
    properties.put("CustomRole", String.valueOf(isCustomResource(role.getRoleResource())));

    // Each list holds resource names only; each is passed to the StringUtils helper, which is
    // named as building a sorted, comma-joined string.
    List<String> rulesetResources = role.getRulesets(true).stream()
        .map(StatefulResource::getResource).map(Resource::getName).toList();
    List<String> classificationResources = role.getClassifications(true).stream()
        .map(StatefulResource::getResource).map(Resource::getName).toList();
    List<String> itoResources = role.getItos(true).stream().map(StatefulResource::getResource)
        .map(Resource::getName).toList();
    properties.put("RulesetNames", StringUtils.createSortedAndCommaAppendedString(rulesetResources));
    properties.put("ClassificationNames",
        StringUtils.createSortedAndCommaAppendedString(classificationResources));
    properties.put("ItoNames", StringUtils.createSortedAndCommaAppendedString(itoResources));

    // All three name lists and the two role fields go out as one event under the "Roles" category.
    AnalyticsPlugin.getInstance().track(eventNameToSend, "Roles", properties);
  }

  private ResourceTrackingUtil()
  {
  }
}
