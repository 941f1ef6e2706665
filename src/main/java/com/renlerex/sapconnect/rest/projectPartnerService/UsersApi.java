package com.renlerex.sapconnect.rest.projectPartnerService;

public class UsersApi {
  public UsersApi(com.renlerex.sap.rest.SapApiClient c) {}
}
