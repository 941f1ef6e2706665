package com.renlerex.sapconnect.rest.projectService;

public class ProjectsApi {
  public ProjectsApi(com.renlerex.sap.rest.SapApiClient c) {}
}
