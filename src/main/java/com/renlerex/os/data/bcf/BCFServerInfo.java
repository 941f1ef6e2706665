/*
 * Holds an immutable description of an external server, read from JSON through the Jackson creator
 * or built in code. The two shorter constructors chain to the full one, filling flavors with an
 * empty list and offline with false. Flavor is a value type compared by name and version.
 */
package com.renlerex.os.data.bcf;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * An external BCF or document server: its name, address, the OAuth client used to reach it and
 * the services (flavors) it offers.
 */
public class BCFServerInfo {

  /**
   * A service and its version, such as "bcf" "2.1".
   */
  public static final class Flavor {
    private final String name;
    private final String version;

    @JsonCreator
    public Flavor(@JsonProperty("name") String name, @JsonProperty("version") String version) {
      this.name = name;
      this.version = version;
    }

    public String getName() {
      return name;
    }

    public String getVersion() {
      return version;
    }

    @Override
    public boolean equals(Object obj) {
      // Both fields may be null: Objects.equals treats two nulls as equal, so Flavor(null, "2.1")
      // equals another Flavor(null, "2.1").
      return obj instanceof Flavor other && Objects.equals(name, other.name)
          && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
      // Built from the same two fields as equals, so equal flavors hash alike and can be used in
      // sets or as map keys.
      return Objects.hash(name, version);
    }
  }

  private final String name;
  private final String url;
  private final String clientId;
  private final String clientSecret;
  private final List<String> scopes;
  private final List<Flavor> flavors;
  private final boolean offline;

  public BCFServerInfo(String name, String url, String clientId, String clientSecret, List<String> scopes) {
    // An empty immutable list stands in for flavors, so getFlavors never returns null for objects
    // built this way.
    this(name, url, clientId, clientSecret, scopes, List.of());
  }

  public BCFServerInfo(String name, String url, String clientId, String clientSecret, List<String> scopes,
                       List<Flavor> flavors) {
    // Servers built through these constructors are always marked online.
    this(name, url, clientId, clientSecret, scopes, flavors, false);
  }

  /**
   * @param offline true when the server comes from an offline license
   */
  @JsonCreator
  public BCFServerInfo(@JsonProperty("name") String name, @JsonProperty("url") String url,
                       @JsonProperty("clientId") String clientId, @JsonProperty("clientSecret") String clientSecret,
                       @JsonProperty("scopes") List<String> scopes, @JsonProperty("flavors") List<Flavor> flavors,
                       @JsonProperty("offline") boolean offline) {
    this.name = name;
    this.url = url;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    // The lists are kept as passed, not copied, so later changes to the caller's list show through
    // the getters. From JSON, a missing scopes or flavors key leaves the field null.
    this.scopes = scopes;
    this.flavors = flavors;
    this.offline = offline;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public String getClientId() {
    return clientId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public List<String> getScopes() {
    return scopes;
  }

  public List<Flavor> getFlavors() {
    return flavors;
  }

  public boolean isOffline() {
    return offline;
  }
}
