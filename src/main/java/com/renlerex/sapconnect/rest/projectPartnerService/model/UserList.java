/*
 * Maps the OData v2 users response; callers reach the list through getD().getResults(), and either
 * step is null when its JSON member is absent.
 */
package com.renlerex.sapconnect.rest.projectPartnerService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The users of the project partners, as the OData v2 service wraps them: {"d":{"results":[...]}}.
 */
public class UserList {
  @JsonProperty("d")
  private D d;

  public D getD() {
    return d;
  }

  public static class D {
    @JsonProperty("results")
    private List<Users> results;

    public List<Users> getResults() {
      return results;
    }
  }
}
