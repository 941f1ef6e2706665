/*
 * Fetches a document version's metadata from the Documents API and writes it into the model as a
 * "Documents Metadata" extension property set. importMetadata loads the version, decodes its
 * metadata link and asks the connector for the entries. storeMetadata replaces the old set with
 * one StringProperty per entry. toProperty and convertValue render each value by its data type,
 * using the user's date and number formats and falling back to the raw text when parsing fails.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.documentsapi.rest.model.DocumentMetadata;
import com.renlerex.documentsapi.rest.model.DocumentMetadataEntry;
import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Updates {@link SModel} with metadata from {@link DocumentMetadata}.
 */
class DocumentMetadataImporter {

    private static final Logger LOG = LoggerFactory.getLogger(DocumentMetadataImporter.class);

    void importMetadata(SModel model, DocumentsApiFile remoteFile) {
        try {
            DocumentVersion documentVersion = remoteFile.loadDocumentVersion().orElse(null);
            // With no loadable version, the model is left unchanged.
            if (documentVersion == null) {
                LOG.error("Document version could not be loaded, skipping metadata import");
                return;
            }
            String metadataUrl = documentVersion.getLinks().getDocumentVersionMetadata().getUrl();
            // The link is percent-decoded before parsing, so "a%2Fb" becomes "a/b".
            String decodedMetadataUrl = URLDecoder.decode(metadataUrl, StandardCharsets.UTF_8);
            URI metadataUri = new URL(decodedMetadataUrl).toURI();

            // An empty Optional from the connector stores nothing.
            remoteFile.getDocumentsApiConnector().getDocumentMetadata(metadataUri)
                    .ifPresent(documentMetadata -> new DocumentMetadataImporter()
                            .storeMetadata(model, documentMetadata));
        } catch (URISyntaxException | MalformedURLException e) {
            LOG.error("Error parsing metadata URL", e);
        }
    }

    void storeMetadata(SModel model, DocumentMetadata metadata) {
        List<DocumentMetadataEntry> entries = metadata.getMetadata();

        // A null list leaves any existing set in place, while an empty list replaces it with an
        // empty set.
        if (entries != null) {

            // The old set is removed first, so entries missing from the new metadata do not
            // survive.
            model.removeExtensionProperty("Documents Metadata");

            PropertySet properties = new PropertySet(model);
            properties.setName("Documents Metadata");

            entries.stream()
                    .map(this::toProperty)
                    .forEach(property -> properties.addProperty(property.getName(), property));

            model.addExtensionProperty("Documents Metadata", properties);
        }
    }

    @VisibleForTesting
    public Property<?> toProperty(DocumentMetadataEntry entry) {
        List<String> values = entry.getValue();

        String value;

        DocumentMetadataEntry.DataTypeEnum dataType = entry.getDataType();

        // A null list gives a null value and an empty list gives "". One item is converted alone,
        // and several are converted and joined, so STRING values A and B become "[A, B]".
        if (values == null) {
            value = null;
        } else if (values.isEmpty()) {
            value = "";
        } else if (values.size() == 1) {
            value = convertValue(values.get(0), dataType);
        } else { // Multiple values
            value = "[" + String.join(", ", values.stream().map(v -> convertValue(v, dataType)).toList()) + "]";
        }

        // The property's name comes from the entry, set after construction.
        StringProperty property = new StringProperty(null, value);
        property.setName(entry.getName());
        return property;
    }

    private String convertValue(String value, DocumentMetadataEntry.DataTypeEnum dataType) {
        // A missing type returns the value unchanged.
        if (dataType == null) {
            LOG.debug("null data type for value: {}", value);
            return value;
        }

        switch (dataType) {
            case STRING:
            case INTEGER32:
            case INTEGER64:
                return value;

            case BOOLEAN:
                return formatBoolean(value);

            case NUMBER:
                return formatNumber(value);

            case DATE_TIME:
                return formatDateTime(value);

            case DATE:
                return formatDate(value);

            default:
                // An unlisted enum constant throws, which aborts toProperty and the whole
                // storeMetadata call.
                throw new IllegalArgumentException("Unknown data type: " + dataType);
        }
    }

    private String formatDateTime(String value) {
        try {
            // Needs an ISO-8601 date-time with an offset such as Z; anything else falls to the
            // catch and is returned as given.
            Date date = Date.from(OffsetDateTime.parse(value).toInstant());
            return UnitSettingPlugin.getInstance().getDateFormat().format(date);
        } catch (Exception e) {
            return value;
        }
    }

    private String formatDate(String value) {
        try {
            // DATE values are also parsed as full offset date-times, so a value without time and
            // offset is returned unchanged.
            Date date = Date.from(OffsetDateTime.parse(value).toInstant());
            return UnitSettingPlugin.getInstance().getDateOnlyFormat().format(date);
        } catch (Exception e) {
            return value;
        }
    }

    private String formatBoolean(String value) {
        // Locale.ROOT keeps the upper-casing independent of the default locale, and trimming lets
        // " true " match; unmatched input is returned untrimmed.
        String upperCase = value.trim().toUpperCase(Locale.ROOT);
        switch (upperCase) {
            case "TRUE":
            case "FALSE":
                // The upper-cased word is used as the resource key for the localized text.
                return SaeRes.getString(upperCase);
            default:
                return value;
        }
    }

    private String formatNumber(String value) {
        try {
            // Accepts any Double syntax, so "1e3" is formatted as 1000; non-numeric text is
            // returned unchanged.
            double number = Double.parseDouble(value);
            return UnitSettingPlugin.getInstance().getDecimalFormat().format(number);
        } catch (Exception e) {
            return value;
        }
    }
}
