/*
 * Turns IDS XML into Ids objects. The input passes through two bundled XSLT stylesheets in a fixed
 * order, is unmarshalled with one shared JAXBContext, and is split into one Ids per specification.
 * getIds propagates failures, while parseIdsToList logs parse and transform failures and returns
 * an empty list. marshallIds serialises an Ids back to a UTF-8 string.
 */
package com.renlerex.ids;

import com.renlerex.ids.xsds.Ids;
import com.renlerex.ids.xsds.SpecificationsType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdsParser {

    private final static Logger log = LoggerFactory.getLogger(IdsParser.class);
    /**
     * Built once when the class initialises and shared by all parse and marshal calls; a JAXB
     * failure here surfaces as an ExceptionInInitializerError on first use of the class.
     */
    private final static JAXBContext context = createJaxbContext();
    /**
     * Looked up by readResource relative to this class's package; the first stylesheet is applied
     * before the second.
     */
    private String firstStylesheet = "transformerV093ToV096.xml";
    private String secondStylesheet = "transformerV096ToV097.xml";

    @SuppressFBWarnings("EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS")
    private static JAXBContext createJaxbContext() {
        try {
            return JAXBContext.newInstance(Ids.class);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs one XSLT pass wholly in memory: the stylesheet is compiled from its UTF-8 text and the
     * full output is buffered in the returned stream.
     */
    private ByteArrayOutputStream applyTransform(InputStream idsFile,
                                                 String xslt) throws JAXBException, TransformerException {
        StreamSource source = new StreamSource(idsFile);
        StreamSource stylesheet = new StreamSource(new ByteArrayInputStream(xslt.getBytes(StandardCharsets.UTF_8)));
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // These attributes must be set before newTransformer, because that call compiles the
        // stylesheet.
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = transformerFactory.newTransformer(stylesheet);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        StreamResult idsResult = new StreamResult(outputStream);
        transformer.transform(source, idsResult);
        return outputStream;
    }

    /**
     * A name without a leading slash resolves next to this class; the stream is closed after its
     * bytes are read as UTF-8.
     */
    private String readResource(String resource) throws IOException {
        try (InputStream resourceAsStream = IdsParser.class.getResourceAsStream(resource)) {
            return new String(resourceAsStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Each intermediate result is copied into a new byte stream, so the next step reads it from
     * the start.
     */
    private Ids parseIds(InputStream inputStream) throws IOException, TransformerException, JAXBException {
        ByteArrayOutputStream firstTransformedIdsFile = applyTransform(inputStream, readResource(firstStylesheet));
        ByteArrayOutputStream secondTransformedIdsFile = applyTransform(
            new ByteArrayInputStream(firstTransformedIdsFile.toByteArray()), readResource(secondStylesheet));
        Unmarshaller unmarshaller = context.createUnmarshaller();
        InputStream afterTransformation = new ByteArrayInputStream(secondTransformedIdsFile.toByteArray());
        return (Ids)unmarshaller.unmarshal(afterTransformation);
    }

    /**
     * Each specification gets its own Ids with the source's info and a new SpecificationsType
     * holding only that specification. Three specifications give three Ids, none gives an empty
     * list, and Stream.toList makes the list unmodifiable.
     */
    private static List<Ids> splitSpecifications(Ids ids) {
        return ids.getSpecifications().getSpecification().stream().map(specification -> {
            Ids newIds = new Ids();
            newIds.setInfo(ids.getInfo());
            newIds.setSpecifications(new SpecificationsType());
            newIds.getSpecifications().getSpecification().add(specification);
            return newIds;
        }).toList();
    }

    /**
     * SneakyThrows lets the IOException from reading the stylesheets, and the rethrown checked
     * exceptions, escape without a throws clause. Each caught failure is logged with its cause,
     * then replaced by a new exception of the same type with a fixed message.
     */
    @SneakyThrows
    public static List<Ids> getIds(InputStream idsFile) {
        try {
            IdsParser idsParser = new IdsParser();
            return splitSpecifications(idsParser.parseIds(idsFile));
        } catch (JAXBException e) {
            String errorMessage = "Failed to parse ";
            log.error(errorMessage, e);
            throw new JAXBException("Failed to parse");
        } catch (TransformerException e) {
            String errorMessage = "Failed to transform ";
            log.error(errorMessage, e);
            throw new TransformerException("Failed to transform");
        }
    }

    /**
     * The string is encoded as UTF-8 before parsing; a stylesheet that cannot be read becomes a
     * RuntimeException.
     */
    public List<Ids> parseIdsToList(String idsFile) {
        try {
            return splitSpecifications(parseIds(new ByteArrayInputStream(idsFile.getBytes(StandardCharsets.UTF_8))));
        } catch (JAXBException | TransformerException e) {
            String errorMessage = "Failed to parse ";
            log.error(errorMessage, e);
            return new ArrayList<>();
        } catch (IOException e) {
            String errorMessage = "XSLT resource not available ";
            log.error(errorMessage, e);
            throw new RuntimeException(e);
        }
    }

    public static String marshallIds(Ids ids) throws JAXBException {
        ByteArrayOutputStream idsFileContent = new ByteArrayOutputStream();
        Marshaller marshaller = context.createMarshaller();
        marshaller.marshal(ids, idsFileContent);
        return new String(idsFileContent.toByteArray(), StandardCharsets.UTF_8);
    }
}
