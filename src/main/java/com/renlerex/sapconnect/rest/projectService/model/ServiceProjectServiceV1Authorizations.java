package com.renlerex.sapconnect.rest.projectService.model;

public class ServiceProjectServiceV1Authorizations {
}
