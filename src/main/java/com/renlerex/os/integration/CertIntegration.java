/*
 * Obtains the backend's X.509 certificate used for check in and check out verification and caches
 * it in a static field shared by every instance. loadCertificate first tries a file written with
 * Java serialization. Only when no file is found does it build an instance that fetches the Base64
 * certificate over the API and validates it. Validation checks the validity period, requires a
 * subject common name ending in .vendor.example, and follows caIssuers links to build a chain that
 * PKIX checks against the JVM's default trust anchors. The store, load and delete methods share
 * one lazily resolved file under the callback handler's licensing folder.
 */
package com.renlerex.os.integration;

import com.renlerex.os.api.AuthApi;
import com.renlerex.os.integration.resources.LocalizableProperty;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.integration.Headers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.x509.extension.X509ExtensionUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Handles retrieval and storage of the certificate for check in and check out verification.
 *
 */
@ExtensionInterface
public class CertIntegration {
    private static final Logger logger = LoggerFactory.getLogger(CertIntegration.class);
    /**
     * Each instance owns its own API client, which the constructor points at the environment's
     * base URL.
     */
    AuthApi authApi = new AuthApi();
    /**
     * Shared cache read by loadCertificate, getCertificate and storeCertificate. Once it is set,
     * those methods use it without touching the file or the network, and no method shown resets it
     * to null.
     */
    static X509Certificate certificate = null;
    /**
     * Resolved on first use by getCertificateFile and reused for the life of the class.
     */
    static File certificateFile = null;
    /**
     * Deserialization filter for the stored file. It admits only Certificate$CertificateRep, the
     * form a Certificate takes when it is serialized, and the trailing !* rejects any other class.
     */
    private static final ObjectInputFilter STORED_CERTIFICATE_FILTER =
            ObjectInputFilter.Config.createFilter("java.security.cert.Certificate$CertificateRep;!*");

    static {
        // Disable MQV in the BouncyCastle EC implementation
        System.setProperty("org.bouncycastle.ec.disable_mqv", "true");
    }

    /**
     * Only configures the client with the environment's URL and the shared user agent. Nothing is
     * fetched until getCertificate runs.
     */
    public CertIntegration(BackendEnvironment environment) {
        authApi.getApiClient().setBasePath(EnvironmentConfig.getApiUrl(environment));
        authApi.getApiClient().setUserAgent(Headers.getUserAgent());
    }

    /**
     * Load the certificate, first from cache, or by retrieving it from
     * backend. This usually ends up first loading from cache and fallback
     * to a backend call.
     * @return the certificate
     */
    static X509Certificate loadCertificate(BackendEnvironment backendEnvironment) {
        // After one call succeeds, later calls just return the cache. If a call fails, the field
        // stays null, so the next call tries again.
        if (certificate == null) {
            try {
                // The stored file is tried first. A certificate read from it is assigned directly;
                // validateCertificate runs only on the backend path through getCertificate.
                Optional<X509Certificate> x509Certificate = loadStoredCertificate();
                if (x509Certificate.isPresent()) {
                    certificate = x509Certificate.get();
                } else {
                    CertIntegration certIntegration = new CertIntegration(backendEnvironment);
                    // getCertificate fetches and validates the certificate and also assigns the
                    // static field itself, so this assignment stores the same reference.
                    certificate = certIntegration.getCertificate();
                }
            } catch (Exception e) {
                // Any failure is logged and the method returns null. This includes a validation
                // IntegrationException and a file read error rethrown by SneakyThrows in
                // loadStoredCertificate.
                logger.error("An error occurred while retrieving the certificate", e);
            }
        }
        return certificate;
    }

    /**
     * Decodes standard Base64, not the URL-safe or MIME variant, and hands the bytes to
     * CertificateFactory. Bad Base64 throws IllegalArgumentException from the decoder, which this
     * catch does not wrap.
     */
    private X509Certificate parseCertificate(String certificateBase64) throws IntegrationException {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream input = new ByteArrayInputStream(Base64.getDecoder().decode(certificateBase64));
            return (X509Certificate) certificateFactory.generateCertificate(input);
        } catch (CertificateException e) {
            throw new IntegrationException(
                    LocalizableProperty.of("CertIntegration.CouldNotParseCertificate"), e);
        }
    }

    /**
     * SneakyThrows lets checked exceptions from the generated client propagate without a throws
     * clause.
     */
    @SneakyThrows
    private X509Certificate fetchCertificate() {
        // Might as well let the exceptions here be thrown, we want to be informed about
        // connection issues to backend.
        ResponseEntity<String> res = authApi.fetchCertificateWithHttpInfo();
        String data = res.getBody();
        // Only exactly 200 OK is parsed. Any other status, including other 2xx codes, ends in
        // IntegrationException.
        if (res.getStatusCode() == HttpStatus.OK) {
            return parseCertificate(data);
        }
        throw new IntegrationException(
                LocalizableProperty.of("CertIntegration.CouldNotRetrieveCertificate"));
    }

    /**
     * Retrieve our public certificate.
     *
     * If not already loaded, fetches the certificate from the backend.
     * This is validated against the same truststore as the JVM uses for hostname verification.
     * @return the validated certificate
     * @throws IntegrationException if the certificate could not be retrieved or validated
     */
    public X509Certificate getCertificate() throws IntegrationException {
        // A non-null cache returns at once, including a certificate that loadCertificate read from
        // the file.
        if (certificate == null) {
            // This local variable shadows the static field, so the field is written through the
            // class name, and only after validateCertificate returns without throwing.
            X509Certificate certificate = fetchCertificate();
            validateCertificate(certificate);
            // Only store if validated to avoid caching a faulted certificate
            CertIntegration.certificate = certificate;
        }
        return certificate;
    }

    /**
     * The steps run in order: the local date check, then the name check, then the chain walk,
     * which needs the network. Expired or not-yet-valid dates and chain failures are
     * GeneralSecurityExceptions and become IntegrationException here. verifyDomain throws
     * IntegrationException directly.
     */
    void validateCertificate(X509Certificate certificate) throws IntegrationException {
        try {
            certificate.checkValidity();
            verifyDomain(certificate);
            verifyChain(certificate);
        } catch (GeneralSecurityException e) {
            throw new IntegrationException(
                    LocalizableProperty.of("CertIntegration.CouldNotValidateCertificate"), e);
        }
    }

    /**
     * Parses the subject name with BouncyCastle, collects every CN value (including those in
     * multi-valued RDNs) and requires at least one to end with .vendor.example. For example,
     * CN=api.vendor.example passes, while CN=vendor.example fails because the leading dot is part
     * of the suffix.
     */
    private void verifyDomain(X509Certificate certificate) {
        Stream.of(new X500Name(certificate.getSubjectX500Principal().getName()).getRDNs(BCStyle.CN))
                .flatMap(x -> Stream.of(x.getTypesAndValues()))
                .map(x -> x.getValue().toString())
                .filter(v -> v.endsWith(".vendor.example"))
                .findAny()
                .orElseThrow(() -> new IntegrationException(LocalizableProperty.of("CertIntegration.InvalidCertificateDomain")));
    }

    /**
     * Builds the chain from the leaf upward, turns it into a CertPath and runs PKIX validation. A
     * path that does not reach a trust anchor throws CertPathValidatorException.
     */
    private void verifyChain(X509Certificate certificate) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertPathValidatorException, CertificateException {
        List<X509Certificate> certificateChain = buildChain(certificate);

        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

        CertPath certPath = certificateFactory.generateCertPath(certificateChain);

        CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
        // PKIXParameters throws InvalidAlgorithmParameterException for an empty anchor set, so a
        // trust store with no accepted issuers fails here.
        PKIXParameters params = new PKIXParameters(getTrustAnchors());

        // With revocation off, no CRL or OCSP lookups are made during validation.
        params.setRevocationEnabled(false);

        certPathValidator.validate(certPath, params);
    }

    /**
     * Starts with the leaf and repeatedly downloads the issuer named in the caIssuers entry,
     * checking each certificate's signature with its issuer's key before moving up. The walk ends
     * when getIssuerUrl or the download throws IOException. For example, a leaf, an intermediate
     * and a root without the AIA extension give a three-element list.
     */
    private List<X509Certificate> buildChain(X509Certificate certificate) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateException {
        List<X509Certificate> certificateChain = new ArrayList<>();
        X509Certificate workingCertificate = certificate;
        while (workingCertificate != null) {
            // A certificate is added before its issuer is fetched, so the last element is always
            // the certificate whose issuer could not be retrieved.
            certificateChain.add(workingCertificate);
            try {
                X509Certificate issuerCert = fetchIssuerCertificate(workingCertificate);
                // A signature mismatch throws SignatureException out of the loop, which aborts
                // validation instead of shortening the chain.
                workingCertificate.verify(issuerCert.getPublicKey());
                workingCertificate = issuerCert;
            } catch (IOException e) {
                // no more certs
                break;
            }
        }
        return certificateChain;
    }

    private X509Certificate fetchIssuerCertificate(X509Certificate certificate) throws IOException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // Opens the issuer URL directly and parses the response body as a single certificate.
        return (X509Certificate) certificateFactory.generateCertificate(getIssuerUrl(certificate).openStream());
    }

    /**
     * The extension value is a sequence of entries, each pairing an access-method OID with a
     * GeneralName. Returns the first URI-form entry whose method is caIssuers, so OCSP entries are
     * skipped. A missing extension or no matching entry raises IOException, which buildChain
     * treats as the end of the chain. SneakyThrows carries the parser's and URL constructor's
     * exceptions.
     */
    @SneakyThrows
    private URL getIssuerUrl(X509Certificate certificate) {
        // Authority Information Access extension
        byte[] aiaX509Extension = certificate.getExtensionValue("1.3.6.1.5.5.7.1.1");
        if (aiaX509Extension != null) {
            ASN1Sequence object = (ASN1Sequence) X509ExtensionUtil.fromExtensionValue(aiaX509Extension);
            Enumeration<ASN1Sequence> objects = object.getObjects();
            while (objects.hasMoreElements()) {
                ASN1Sequence obj = objects.nextElement();
                ASN1ObjectIdentifier oid = ASN1ObjectIdentifier.getInstance(obj.getObjectAt(0));
                ASN1TaggedObject taggedObject = (ASN1TaggedObject) obj.getObjectAt(1);
                if (taggedObject.getTagNo() == GeneralName.uniformResourceIdentifier) {
                    DEROctetString url = (DEROctetString) taggedObject.getBaseObject();
                    if (oid.getId().equals(X509ObjectIdentifiers.id_ad_caIssuers.toString())) {
                        // The URI octets are read as UTF-8 text to form the URL.
                        return new URL(new String(url.getOctets(), StandardCharsets.UTF_8));
                    }
                }
            }
        }
        throw new IOException("Could not retrieve AIA URL from certificate");
    }

    private List<TrustManager> getTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes TrustManagerFactory fall back to the JVM's default trust store.
        KeyStore ks = null; //use the default key store
        trustManagerFactory.init(ks);
        return Arrays.asList(trustManagerFactory.getTrustManagers());
    }

    private Set<TrustAnchor> getTrustAnchors() throws KeyStoreException, NoSuchAlgorithmException {
        // Every accepted issuer of each trust manager becomes a TrustAnchor with no name
        // constraints. The cast expects the default algorithm to produce X509TrustManager
        // instances.
        return getTrustManagers().stream()
                .flatMap(tm -> Arrays.stream(((X509TrustManager) tm).getAcceptedIssuers()))
                .map(c -> new TrustAnchor(c, null))
                .collect(Collectors.toSet());
    }

    /**
     * Store the certificate in the filesystem.
     *
     * @return true if stored successfully, false otherwise
     */
    static boolean storeCertificate() {
        // Serializes the static certificate to the file that loadStoredCertificate reads. If the
        // cache is null, a serialized null is written, and a later load reports it as the wrong
        // format and treats it as absent.
        File file = getCertificateFile();
        try (OutputStream fileOutputStream = new FileOutputStream(file);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(certificate);
            objectOutputStream.flush();
            return true;
        } catch (IOException e) {
            // Removing the partly written file means a later load does not hit a truncated stream.
            deleteStoredCertificate();
            logger.error("An error occurred while trying to store the certificate.", e);
            return false;
        }
    }

    /**
     * Load the certificate from the filesystem.
     *
     * @return Certificate, if found
     */
    @SneakyThrows
    static Optional<X509Certificate> loadStoredCertificate() {
        // Returns empty when the file is missing or holds something other than an X509Certificate.
        // Read errors, unknown classes and filter rejections propagate unchecked through
        // SneakyThrows.
        Optional<X509Certificate> cert = Optional.empty();
        File file = getCertificateFile();
        if (file.exists()) {
            try (InputStream fileInputStream = new FileInputStream(file);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                // The filter must be set before the first readObject. ObjectInputStream refuses to
                // change it once reading has begun.
                objectInputStream.setObjectInputFilter(STORED_CERTIFICATE_FILTER);
                Object obj = objectInputStream.readObject();
                if (obj instanceof X509Certificate) {
                    cert = Optional.of((X509Certificate) obj);
                } else {
                    logger.error("The stored certificate is in the incorrect format: {}", file.getAbsolutePath());
                }
            }
        }
        return cert;
    }

    /**
     * Retrieve the initialized certificate file that is used in storing the certificate in the file system.
     *
     * @return Certificate file
     */
    private static File getCertificateFile() {
        if (certificateFile == null) {
            // The folder comes from the callback handler at first use and stays fixed afterwards,
            // so the handler must be set before any store, load or delete.
            certificateFile = new File(OsApiIntegration.getCallBackHandler().getLicensingParentFolder(), "certificate.integration");
        }
        return certificateFile;
    }

    /**
     * Delete the stored certificate
     */
    static void deleteStoredCertificate() {
        File file = getCertificateFile();
        if (file.exists()) {
            file.delete();
        }
    }
}
