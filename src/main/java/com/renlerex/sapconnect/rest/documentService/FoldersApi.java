package com.renlerex.sapconnect.rest.documentService;

public class FoldersApi {
  public FoldersApi(com.renlerex.sap.rest.SapApiClient c) {}
}
