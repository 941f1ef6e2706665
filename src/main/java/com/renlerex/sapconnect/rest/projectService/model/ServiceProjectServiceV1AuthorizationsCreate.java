package com.renlerex.sapconnect.rest.projectService.model;

/**
 * An authorization of the project service that the program sends or receives without reading its content.
 */
public class ServiceProjectServiceV1AuthorizationsCreate {
}
