package com.renlerex.sapconnect.rest.documentService.model;

public class CmisIsLatestVersion {
}
