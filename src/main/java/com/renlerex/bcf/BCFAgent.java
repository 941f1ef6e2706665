/*
 * Chooses the version-specific agent for BCF zip export and import and hands the whole job to it.
 * Export takes the version from the caller, builds the matching agent with no object factory and
 * writes to a stream; the File overload only opens and closes that stream. Import first reads the
 * version from the archive's bcf.version entry, then builds the matching agent with the caller's
 * factory, and that agent fills the caller's results list. Import never throws: unsupported
 * versions and read failures are only logged. Export throws for both.
 */
package com.renlerex.bcf;

import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.UnsupportedVersionException;
import com.renlerex.bcf.v2.BCF2_0Agent;
import com.renlerex.bcf.v2_1.BCF2_1Agent;
import com.renlerex.bcf.v3_0.BCF3_0Agent;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the BCF-XML export and import: picks the agent of the BCF version.
 */
public class BCFAgent {

    /**
     * Used only by importBCF, to report unsupported versions and failed imports.
     */
    private static final Logger logger = LoggerFactory.getLogger(BCFAgent.class);

    /**
     * Writes the reportables as a BCF zip of the given version to the file.
     */
    @SneakyThrows(IOException.class)
    public void exportBCF(BCFVersion version, File file, IProjectExtension extension,
                          IBCFXMLReportable[] reportables) throws UnsupportedVersionException, JAXBException {
        // Try-with-resources closes the file stream even if the agent throws. An IOException from
        // opening or closing reaches the caller undeclared, through the SneakyThrows annotation.
        try (OutputStream out = new FileOutputStream(file)) {
            exportBCF(version, out, extension, reportables);
        }
    }

    /**
     * Writes the reportables as a BCF zip of the given version to the stream.
     */
    public void exportBCF(BCFVersion version, OutputStream out, IProjectExtension extension,
                          IBCFXMLReportable[] reportables) throws UnsupportedVersionException, JAXBException {
        if (version == BCFVersion.v2_0) {
            // Export passes a null factory; a factory is only supplied on import.
            new BCF2_0Agent(version, null).exportBCF(out, extension, reportables);
        } else if (version == BCFVersion.v2_1) {
            new BCF2_1Agent(version, null).exportBCF(out, extension, reportables);
        } else if (version == BCFVersion.v3_0) {
            new BCF3_0Agent(version, null).exportBCF(out, extension, reportables);
        } else {
            // Any other version, such as v1_0, is rejected with the version and this class name in
            // the message.
            throw new UnsupportedVersionException(version + " not supported in " + getClass().getName());
        }
    }

    /**
     * Reads the BCF file with the agent of the version its bcf.version entry names; the objects are created
     * through the factory and added to results.
     */
    public void importBCF(IObjectFactory factory, File file, IProjectExtension extension,
                          List<IBCFXMLReportable> results) {
        try {
            BCFVersion version = readVersion(file);
            if (version == BCFVersion.v2_0) {
                new BCF2_0Agent(version, factory).importBCF(file, extension, results);
            } else if (version == BCFVersion.v2_1) {
                new BCF2_1Agent(version, factory).importBCF(file, extension, results);
            } else if (version == BCFVersion.v3_0) {
                new BCF3_0Agent(version, factory).importBCF(file, extension, results);
            } else {
                // Also reached for an archive without a bcf.version entry, which readVersion
                // reports as v1_0.
                logger.error("BCF version {} of {} is not supported", version, file.getName());
            }
        } catch (IOException | JAXBException | UnsupportedVersionException e) {
            // The exception is logged with its stack trace and swallowed, so the caller learns of
            // the failure only through the log.
            logger.error("Import of {} failed", file.getName(), e);
        }
    }

    private static BCFVersion readVersion(File file) throws IOException, JAXBException {
        try (ZipFile zipFile = new ZipFile(file)) {
            ZipEntry entry = zipFile.getEntry("bcf.version");
            if (entry == null) {
                // A missing version entry is taken as v1_0 rather than treated as an error.
                return BCFVersion.v1_0;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                // The bcfv3_0 Version binding reads the entry whatever version it names, and a new
                // JAXBContext is built on every call.
                com.renlerex.bcf.bcfv3_0.Version version = (com.renlerex.bcf.bcfv3_0.Version)
                        JAXBContext.newInstance(com.renlerex.bcf.bcfv3_0.Version.class).createUnmarshaller().unmarshal(in);
                return BCFVersion.fromString(version.getVersionId());
            }
        }
    }
}
