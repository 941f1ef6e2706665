package com.renlerex.sapconnect.rest.projectService.model;

public class CollectionOfAuthorizations {
}
