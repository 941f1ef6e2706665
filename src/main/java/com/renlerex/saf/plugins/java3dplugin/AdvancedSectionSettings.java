/*
 * Holds a list of SectionSettings entries and converts it to and from XML with JAXB, either
 * through a UTF-8 file or through a string. One JAXBContext, built once when the class loads, is
 * shared by all four conversion methods, and each call creates its own Marshaller or Unmarshaller
 * from it. Writing and reading are meant to pair up: toXML with fromXML, and advSettingToXMLString
 * with fromXMLString.
 */
package com.renlerex.saf.plugins.java3dplugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

@XmlRootElement(name = "AdvancedSectionSettings")
public class AdvancedSectionSettings {

    /**
     * Built in a static initializer, so a JAXBException here surfaces as an
     * ExceptionInInitializerError the first time the class is used, and the class cannot then be
     * initialized.
     */
    private static final JAXBContext jaxbContext = initializeJaxbContext();

    private static JAXBContext initializeJaxbContext() {
        try {
            return JAXBContext.newInstance(AdvancedSectionSettings.class);
        }
        catch (JAXBException e) {
            throw new RuntimeException("Error occurred initializing jaxbContext", e);
        }
    }

    /**
     * Starts empty, so a new instance marshals to a root element with no SectionSettings children.
     * The getter hands out this same list, so a caller's edits change what is written.
     */
    private List<SectionSettings> settings = new ArrayList<>();

    /**
     * Returns the stored list of {@link SectionSettings}
     */
    public List<SectionSettings> getSettings() {
        return settings;
    }

    /**
     * Sets the stored list of {@link SectionSettings}
     */
    @XmlElement(name = "SectionSettings")
    public void setSettings(List<SectionSettings> settings) {
        this.settings = settings;
    }

    /**
     * Checked I/O and JAXB exceptions escape undeclared through SneakyThrows. The
     * try-with-resources closes the file writer even when marshalling fails. The output is
     * indented, and an existing file is overwritten.
     */
    @SneakyThrows
    @SuppressFBWarnings({
        "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE",
        "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS" })
    public void toXML(File file) {
        try (Writer writer = Files.newBufferedWriter(file.toPath(), Charset.forName("UTF-8"))) {
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.marshal(this, writer);
        }
    }

    @SneakyThrows
    @SuppressFBWarnings({
        "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE",
        "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS" })
    public static AdvancedSectionSettings fromXML(File file) {
        // The cast relies on the file's root element being AdvancedSectionSettings, the one class
        // the shared context was created with.
        try (Reader reader = Files.newBufferedReader(file.toPath(), Charset.forName("UTF-8"))) {
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            return (AdvancedSectionSettings) unmarshaller.unmarshal(reader);
        }
    }

    /**
     * Converts AdvancedSectionSettings to an XML string representation
     */
    @SneakyThrows
    @SuppressFBWarnings({
        "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE",
        "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS" })
    public String advSettingToXMLString() {
        try (StringWriter writer = new StringWriter();) {
            Marshaller marshaller = jaxbContext.createMarshaller();
            // Formatting is off here, so the string carries no indentation or line breaks between
            // elements.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.marshal(this, writer);
            return writer.toString();
        }
    }

    /**
     * Converts the given XML string into an AdvancedSectionSettings
     */
    @SneakyThrows
    @SuppressFBWarnings({
        "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE",
        "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS" })
    public static AdvancedSectionSettings fromXMLString(String xmlString) {
        try (StringReader reader = new StringReader(xmlString);) {
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            return (AdvancedSectionSettings) unmarshaller.unmarshal(reader);
        }
    }
}
