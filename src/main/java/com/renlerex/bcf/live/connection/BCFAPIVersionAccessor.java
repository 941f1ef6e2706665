/*
 * Discovers which BCF API version a server offers and the base URL to use for it. A versions
 * document is fetched first from the foundation endpoint and, if that is absent, from the BCF
 * endpoint. The server's version entries are then matched against the supported BCFAPIVersion
 * values. A version named by the preferredBCFVersion system property wins if the server lists it;
 * otherwise the highest supported version is chosen.
 */
package com.renlerex.bcf.live.connection;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.opencdefoundation.v1_0.Version;
import com.renlerex.opencdefoundation.v1_0.VersionsGET;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.api.util.Pair;

import java.net.URI;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.client.UnknownContentTypeException;

public class BCFAPIVersionAccessor {
  /**
   * If set as a system property, select this version as the API version, if available. Fall back
   * to the latest version otherwise.
   */
  @VisibleForTesting
  public static final String PREFERRED_BCF_VERSION = "preferredBCFVersion";
  private static final Logger log = LoggerFactory.getLogger(BCFAPIVersionAccessor.class);
  /**
   * The buffering request factory keeps each response body in memory, so the body can be read more
   * than once.
   */
  private final RestTemplate restTemplate = new RestTemplate(
      new BufferingClientHttpRequestFactory(new HttpComponentsClientHttpRequestFactory()));
  private final BCFAPIUriBuilder uriBuilder;

  BCFAPIVersionAccessor(final BCFServer server) {
    // The URI builder is derived once from the server URL, and every later request goes through
    // it.
    uriBuilder = BCFAPIUriBuilder.build(server.getUrl());
  }

  BCFAPIUriBuilder getUriBuilder() {
    return uriBuilder;
  }

  /**
   * Query the version of the API of the given server. If the server is or was broken, this method
   * throws an {@link IllegalStateException}.
   *
   * @return The version of the API
   */
  public Pair<BCFAPIVersion, String> queryVersion() {
    // Failures while fetching the versions propagate out of this method.
    Pair<VersionsGET, URI> versionsGETURIPair = fetchVersions();
    Collection<Version> versions = versionsGETURIPair.getFirst().getVersions();

    Optional<Pair<BCFAPIVersion, Version>> preferredCandidate = findPreferredVersion(versions);
    if (preferredCandidate.isPresent()) {
      var p = preferredCandidate.get();
      return Pair.create(p.getFirst(), p.getSecond().getApiBaseUrl());
    }

    Optional<Pair<BCFAPIVersion, Version>> latestVersion = findLatestVersion(versions);
    if (latestVersion.isPresent()) {
      var p = latestVersion.get();
      return Pair.create(p.getFirst(), p.getSecond().getApiBaseUrl());
    }

    // Only reached when the server lists no version that fromString recognises; the ids are joined
    // into the message, for example "1.0, 2.0".
    String ids = versions.stream()
        .map(Version::getVersionId)
        .collect(Collectors.joining(", "));
    throw new IllegalStateException(
        "Found only unsupported BCF API versions at " + versionsGETURIPair.getSecond() + ", "
            + ids);
  }

  private Pair<VersionsGET, URI> fetchVersions() {
    URI uri = uriBuilder.foundationVersionsURI();
    try {
      // The foundation endpoint is tried first.
      ResponseEntity<VersionsGET> versionsResponse = restTemplate.getForEntity(uri,
          VersionsGET.class);
      if (versionsResponse.getStatusCode() == HttpStatus.OK) {
        return Pair.create(versionsResponse.getBody(), uri);
      }
    } catch (HttpClientErrorException.NotFound | UnknownContentTypeException e) {  // NOPMD
      log.debug("Foundation API not available at {}", uriBuilder.foundationVersionsURI());
    }

    // Also reached when the foundation call returns a status other than 200 without throwing.
    URI bcfUri = uriBuilder.bcfVersionsURI();
    ResponseEntity<VersionsGET> versionsResponse = restTemplate.getForEntity(bcfUri, VersionsGET.class);
    if (versionsResponse.getStatusCode() == HttpStatus.OK) {
      return Pair.create(versionsResponse.getBody(), bcfUri);
    }

    throw new IllegalStateException(
        "Neither " + uri + " nor " + bcfUri + " could return BCF API versions: ");
  }

  @VisibleForTesting
  static Optional<Pair<BCFAPIVersion, Version>> findLatestVersion(
      Collection<Version> versions) {
    // Entries whose id fromString does not recognise are dropped, so only supported versions take
    // part in the ranking.
    List<Pair<BCFAPIVersion, Version>> supported = versions.stream()
        .map(v -> {
          BCFAPIVersion version = BCFAPIVersion.fromString(v.getVersionId());
          if (version != null) {
            return Pair.create(version, v);
          } else {
            return null;
          }
        })
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
    if (!supported.isEmpty()) {
      // Enum comparison follows declaration order, v2_1 < v3_0 < Autodesk; for ids "2.1", "3.0"
      // and "4.0", "4.0" is dropped and "3.0" sorts last and is returned.
      supported.sort(Comparator.comparing(Pair::getFirst));
      return Optional.ofNullable(supported.get(supported.size() - 1));
    }
    return Optional.empty();
  }

  @VisibleForTesting
  static Optional<Pair<BCFAPIVersion, Version>> findPreferredVersion(
      Collection<Version> versions) {
    // Without the property set, no preference applies and queryVersion falls back to the latest
    // version.
    Optional<String> preferredVersion = Optional.ofNullable(System.getProperty(PREFERRED_BCF_VERSION));
    if (preferredVersion.isEmpty()) {
      return Optional.empty();
    }
    String versionId = preferredVersion.get();
    // fromString matches the property value ignoring case, but the comparison with the server's
    // ids below is case-sensitive; with the property "autodesk" and a server id "Autodesk",
    // nothing is found.
    BCFAPIVersion apiVersion = BCFAPIVersion.fromString(versionId);
    if (apiVersion != null) {
      return versions.stream()
        .filter(v -> versionId.equals(v.getVersionId()))
        .findAny()
        .map(v -> Pair.create(apiVersion, v));
    }
    return Optional.empty();
  }
}
