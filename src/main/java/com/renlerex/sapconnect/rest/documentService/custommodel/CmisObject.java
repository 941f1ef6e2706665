package com.renlerex.sapconnect.rest.documentService.custommodel;

public class CmisObject {
}
