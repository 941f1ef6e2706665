package com.renlerex.sapconnect.rest.documentService.model;

/**
 * An answer of the document service that the program receives without reading its content.
 */
public class FolderObjects {
}
