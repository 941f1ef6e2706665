/*
 * Loads a keystore from a settings file under the installation folder, checks the file's SHA-256
 * digest against a fixed value, and returns the public key of a certificate named by alias. Calls
 * run getPublicKeyFromCert, findCertificate, getKeyStoreCertificate, loadKeyStore,
 * getSettingsFile, then verifySettingsIntegrity. Every keystore lookup reloads the file and
 * rechecks its digest. A certificate is returned only if at least one of two chain aliases yields
 * a certificate and its subject common name ends with a fixed domain suffix. Checked errors,
 * including a failed integrity check, are logged and become an empty Optional.
 */
package com.renlerex.util.offline;

import com.renlerex.util.application.ApplicationUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.xml.bind.DatatypeConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfflineCertificateVerification
{
	// Disables MQV in Bouncy Castle's elliptic curve support.
	static
	{
		System.setProperty( "org.bouncycastle.ec.disable_mqv", "true" );
	}

	private static final Logger logger = LoggerFactory.getLogger( OfflineCertificateVerification.class );

	/**
	 * Single shared instance whose settingsFile is resolved on first use and then reused.
	 */
	private static final OfflineCertificateVerification instance = new OfflineCertificateVerification();

	// The settings file that contains the certificate to retrieve.
	private File settingsFile;

	// The password of the keystore stored in the settings file.
	private final char[] keystorePassword =
		"6jFIs624HPEaODEbG9jJVCPNxTnOTUCSOG9scTBjIEjmrQRpWFTwtkyYpqx4".toCharArray();

	public static OfflineCertificateVerification getInstance()
	{
		return instance;
	}

	private OfflineCertificateVerification() { }

	/**
	 * @param aliasName name of the alias of the certificate to read
	 */
	public Optional<PublicKey> getPublicKeyFromCert( String aliasName )
	{
		// Empty when the alias is missing or a check fails; otherwise this is the key of the named
		// certificate itself.
		return findCertificate( aliasName ).map( Certificate::getPublicKey );
	}

	/**
	 * @param aliasName name of the alias of the certificate to read
	 */
	private Optional<X509Certificate> findCertificate( String aliasName )
	{
		try {
			Optional<X509Certificate> cert = getKeyStoreCertificate( aliasName );
			if( cert.isPresent() ) {
				X509Certificate certificate = cert.get();
				// This step only requires at least one chain certificate to be present; the list
				// is not otherwise used.
				if( !getChainCertificates().isEmpty() ) {
					// Throws CertificateException on a mismatch, which the catch below turns into
					// an empty result.
					verifySubjectDomain( certificate );
					return Optional.of( certificate );
				}
			}
		} catch( KeyStoreException e ) {
			logger.error( "An error occurred when trying to retrieve the keystore ", e );
		} catch( CertificateException e ) {
			logger.error( "A certificate error occurred ", e );
		}
		return Optional.empty();
	}

	/**
	 * Loads the keystore using the keystorePassword.
	 */
	@SuppressFBWarnings( value = "OBL_UNSATISFIED_OBLIGATION", justification = "False positive. Try with resources is used correctly." )
	private Optional<KeyStore> loadKeyStore()
	{
		try( InputStream fis = new FileInputStream( getSettingsFile() ) ) {
			// Uses the platform default keystore type, so the settings file must be in that format
			// and open with this password.
			KeyStore keyStore = KeyStore.getInstance( KeyStore.getDefaultType() );
			keyStore.load( fis, this.keystorePassword );
			return Optional.of( keyStore );
		} catch( FileNotFoundException e ) {
			logger.error( "The referenced file was not found ", e );
		} catch( IOException e ) {
			logger.error( "An error occurred when trying to read the file ", e );
		} catch( KeyStoreException e ) {
			logger.error( "An error occurred when trying to retrieve the keystore ", e );
		} catch( CertificateException | NoSuchAlgorithmException e ) {
			logger.error( "A certificate error occurred ", e );
		}
		return Optional.empty();
	}

	private Optional<X509Certificate> getKeyStoreCertificate( String aliasName )
		throws KeyStoreException
	{
		Optional<KeyStore> keyStore = loadKeyStore();
		if( keyStore.isPresent() ) {
			// getCertificate returns null for an unknown alias, which gives an empty Optional; the
			// cast expects an X.509 entry.
			return Optional.ofNullable( (X509Certificate) keyStore.get().getCertificate( aliasName ) );
		}
		return Optional.empty();
	}

	/**
	 * Collects the intermediate and root certificates found in the keystore.
	 */
	private List<X509Certificate> getChainCertificates()
		throws KeyStoreException
	{
		List<X509Certificate> certificates = new ArrayList<>();
		// Each lookup reloads the keystore and reruns the digest check, so one findCertificate
		// call reads the settings file three times.
		getKeyStoreCertificate( "godaddy-intermediate" ).ifPresent( certificates::add );
		getKeyStoreCertificate( "godaddy-rootg2" ).ifPresent( certificates::add );
		return certificates;
	}

	/**
	 * Checks that a common name of the certificate's subject ends with the expected domain.
	 */
	private void verifySubjectDomain( X509Certificate x509Certificate )
		throws CertificateException
	{
		X500Name x500Name = new X500Name( x509Certificate.getSubjectX500Principal().getName() );
		// Any one CN ending with the suffix is enough; no match, or no CN at all, throws
		// CertificateException. The test is a plain case-sensitive suffix match.
		Stream.of( x500Name.getRDNs( BCStyle.CN ) )
			.flatMap( rdn -> Stream.of( rdn.getTypesAndValues() ) )
			.map( atav -> atav.getValue().toString() )
			.filter( s -> s.endsWith( "northwind.example" ) )
			.findAny()
			.orElseThrow( CertificateException::new );
	}

	/**
	 * Load the settings file and check to see if it has been tampered with or not.
	 *
	 * @return the settings file
	 */
	private File getSettingsFile()
	{
		if( this.settingsFile == null ) {
			// The path is resolved once, relative to the installation folder.
			this.settingsFile = new File( ApplicationUtils.getInstallationFolder(), "/bin/settings" );
		}

		// Runs on every call, not only the first, so a file changed after startup is rejected on
		// the next load.
		verifySettingsIntegrity( this.settingsFile );

		return this.settingsFile;
	}

	/**
	 * SneakyThrows lets the checked IOException leave undeclared; in loadKeyStore it reaches the
	 * IOException catch and yields an empty keystore.
	 */
	@SneakyThrows
	static void verifySettingsIntegrity( File settings )
	{
		try {
			byte[] data = Files.readAllBytes( settings.toPath() );
			MessageDigest md = MessageDigest.getInstance( "SHA-256" );
			byte[] sha256Digest = md.digest( data );
			// printHexBinary yields uppercase hex, so the comparison below ignores case to match
			// the lowercase constant.
			String hexDigest = DatatypeConverter.printHexBinary( sha256Digest );

			String hexBinaryExpected = "0afbd5bdd24a02b662a46d006bd673b9a2e35160bf95d22186ae279e64a0c04c";
			if( !hexBinaryExpected.equalsIgnoreCase( hexDigest ) ) {
				throw new IOException( "The settings have been tampered with." );
			}
		} catch( NoSuchAlgorithmException e ) {
			// A missing digest algorithm is reported as the same IOException type, so callers
			// handle it like a digest mismatch.
			throw new IOException( "Could not check the integrity of the file" );
		}
	}
}
