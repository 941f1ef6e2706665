/*
 * A JAXB bean with field access, so every non-static field, private ones included, is written as a
 * child element of documentsApiLocation. The marshaller does not go through the getters and
 * setters. Only versionDate needs an adapter, because JAXB has no built-in mapping for Instant.
 */
package com.renlerex.documentsapi.data;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.time.Instant;

/**
 * Where a model file lives on an OpenCDE Documents API server: the server, the document and the
 * version it was read from. Stored with the model as XML.
 */
@XmlRootElement(name = "documentsApiLocation")
@XmlAccessorType(XmlAccessType.FIELD)
public class DocumentsApiLocation
{
    /**
     * The address parts are plain strings; nothing in this class checks or joins them.
     */
    private String fileName;
    private String baseUrl;
    private String service;
    private String versionUrl;
    @XmlJavaTypeAdapter(InstantAdapter.class)
    private Instant versionDate;
    private String documentId;
    private String versionNumber;
    private String documentDetailsUrl;

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public String getService()
    {
        return service;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public String getVersionUrl()
    {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl)
    {
        this.versionUrl = versionUrl;
    }

    public Instant getVersionDate()
    {
        return versionDate;
    }

    public void setVersionDate(Instant versionDate)
    {
        this.versionDate = versionDate;
    }

    public String getDocumentId()
    {
        return documentId;
    }

    public void setDocumentId(String documentId)
    {
        this.documentId = documentId;
    }

    public String getVersionNumber()
    {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber)
    {
        this.versionNumber = versionNumber;
    }

    public String getDocumentDetailsUrl()
    {
        return documentDetailsUrl;
    }

    public void setDocumentDetailsUrl(String documentDetailsUrl)
    {
        this.documentDetailsUrl = documentDetailsUrl;
    }

    /**
     * Writes an instant as its ISO-8601 text.
     */
    static final class InstantAdapter extends XmlAdapter<String, Instant>
    {
        @Override
        public Instant unmarshal(String value)
        {
            // Null passes through in both directions. Text that is not a valid instant makes
            // Instant.parse throw DateTimeParseException, which aborts the unmarshal.
            return value == null ? null : Instant.parse(value);
        }

        @Override
        public String marshal(Instant value)
        {
            // Instant.toString writes UTC with a trailing Z, the same form that Instant.parse
            // reads back in unmarshal.
            return value == null ? null : value.toString();
        }
    }
}
