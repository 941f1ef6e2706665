package com.renlerex.smc.foundationapi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.os.integration.JWTUtils;
import com.renlerex.os.integration.JwsWrapper;
import com.renlerex.os.model.ExternalServer;
import com.renlerex.os.model.ExternalServerFlavors;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.opencdedocuments.CustomIntegrationStorage;
import com.renlerex.saf.core.opencdedocuments.CustomStoredIntegration;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.util.encryption.AESGCMUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.annotation.Nullable;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class can be used to get all a list of servers that support a specific service, such as bcf or document service.
 */
public final class ServersByService {

	/**
	 * Static caches shared by all callers; null means the list has not been collected yet.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ServersByService.class);
	private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renlerex.smc.foundationapi.ServersByService", Locale.getDefault());

	private static List<BCFServer> documentServers = null;
	private static List<BCFServer> bcfServers = null;
	/**
	 * Backend server list without custom servers. Once set it is never reset, not even by
	 * refreshAll().
	 */
	private static List<BCFServerInfo> externalServers = null;

	private ServersByService() { }

	/**
	 * Default service names that exist in the servers' service and flavor information.
	 */
	@SuppressFBWarnings(value = "FCBL_FIELD_COULD_BE_LOCAL", justification = "False positive. The service field is used outside of the class")
	public enum ServiceNames {
		FOUNDATION("foundation"),
		BCF("bcf"),
		DOCUMENTS("documents");

		private final String service;

		ServiceNames(String service) {
			this.service = service;
		}
	}

	/**
	 * Get supporting servers
	 *
	 * @param serviceName the service name to search for
	 * @return a filtered server list.
	 */
	public static List<BCFServer> getSupportingServers(ServiceNames serviceName) {
		if (serviceName == null) {
			throw new IllegalArgumentException("Service name cannot be null");
		}
		// The first request per service collects the list and shows the progress dialog; later
		// calls return the same cached list until refreshAll().
		if (serviceName == ServiceNames.DOCUMENTS) {
			if (documentServers == null) {
				documentServers = fetchServers(serviceName);
			}
			return documentServers;
		} else if (serviceName == ServiceNames.BCF) {
			if (bcfServers == null) {
				bcfServers = fetchServers(serviceName);
			}
			return bcfServers;
		} else if (serviceName == ServiceNames.FOUNDATION) {
			// FOUNDATION returns an empty list without fetching and without showing the dialog.
			logger.info("FOUNDATION service requested, but no servers are collected for FOUNDATION.");
			return Collections.emptyList();
		} else {
			// Only reached if a constant is added to ServiceNames without a branch here.
			throw new IllegalArgumentException("Unknown service name: " + serviceName);
		}
	}

	private static List<BCFServer> fetchServers(ServiceNames serviceNames) {
		JDialog dialog = createCollectingDialog();
		// Shown through invokeLater, so the collection below runs on the calling thread without
		// waiting for the dialog to appear.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));

		// This local hides the static field and also holds the custom servers, which are re-read
		// from disk on every call.
		Collection<BCFServerInfo> externalServers = getAllServers();

		List<BCFServer> list = new ArrayList<>();
		switch (serviceNames) {
			case BCF -> {
				for (BCFServerInfo info : externalServers) {
					// Only an exact "bcf" / "2.1" flavor qualifies; servers offering other BCF
					// versions are left out.
					if (hasFlavor(info.getFlavors(), "bcf", "2.1")) { //$NON-NLS-1$ //$NON-NLS-2$
						list.add(new ServerImpl(info.getName(), info.getUrl()));
					}
				}
			}
			case DOCUMENTS -> {
				for (BCFServerInfo info : externalServers) {
					// Only an exact "documents" / "1.0" flavor qualifies.
					if (hasFlavor(info.getFlavors(), "documents", "1.0")) { //$NON-NLS-1$ //$NON-NLS-2$
						list.add(new ServerImpl(info.getName(), info.getUrl()));
					}
				}
			}
			case FOUNDATION -> {
				logger.info("FOUNDATION service requested, but no servers are collected for FOUNDATION.");
			}
		}

		// A null comparator sorts by natural ordering, so ServerImpl must be Comparable.
		list.sort(null);

		SwingUtilities.invokeLater(dialog::dispose);
		return list;
	}

	/**
	 * Reads a list of all external servers. This includes custom servers that are read from the files under
	 * integrations/custom_integrations/ in the licensing parent folder.
	 * <p>
	 * - The custom integration files must be placed under the custom_integrations folder.
	 * - The integration files must be encrypted with the key stored in the preferences. The file structure is defined by CustomStoredIntegration
	 * - The JWT token must be valid.
	 * </p>
	 *
	 * @return List of servers
	 */
	public static Collection<BCFServerInfo> getAllServers() {
		// The backend is asked only once per process. On failure an empty list is cached, so it is
		// not tried again.
		if (externalServers == null) {
			try {
				externalServers = new ArrayList<>(Session.getLicensing().getBackendIntegration().getExternalServers());
			} catch (Exception e) {
				logger.error("Error accessing external server list", e); //$NON-NLS-1$
				// Do not attempt to pull the list again
				externalServers = Collections.emptyList();
			}
		}
		// Copies the cache so callers cannot change it, then appends custom servers. Backend
		// entries therefore always come first.
		List<BCFServerInfo> allServers = new ArrayList<>(externalServers);
		allServers.addAll(getCustomServers());
		return allServers;
	}

	/**
	 * Reads a list of all custom servers from integration files
	 *
	 * @return List of custom servers
	 */
	private static List<BCFServerInfo> getCustomServers() {
		List<BCFServerInfo> customServers = new ArrayList<>();
		// Resolves to <licensing parent>/integrations/custom_integrations.
		File customServerDirectory = Paths.get(Licensing.getLicensingParentFolder().getAbsolutePath(),
				"integrations", "custom_integrations").toFile();

		if (!customServerDirectory.exists() || !customServerDirectory.isDirectory()) {
			return customServers;
		}

		File[] files = customServerDirectory.listFiles();
		// listFiles() returns null on an I/O error; this is treated like an empty folder.
		if (files == null || files.length == 0) {
			return customServers;
		}

		for (File file : files) {
			// Subdirectories are ignored. A file that fails is logged and skipped, and the other
			// files are still read.
			if (file.isFile()) {
				try {
					BCFServerInfo serverInfo = readCustomServer(file.toPath());
					if (serverInfo != null) {
						customServers.add(serverInfo);
					}
				} catch (Exception e) {
					logger.error("Can not add the custom server from file {}.", file.getAbsolutePath(), e);
				}
			}
		}
		return customServers;
	}

	/**
	 * Reads a server from a integration file with decryption and JWT validation (online/offline).
	 *
	 * @param file filepath to the json file
	 * @return BCFServerInfo instance
	 */
	private static BCFServerInfo readCustomServer(Path file) {
		try {
			// Despite the name, this holds the decrypted JSON text.
			String encryptedContent = readDecryptedFile(file);
			CustomStoredIntegration integration = new ObjectMapper().readValue(encryptedContent, CustomStoredIntegration.class);
			Long expiry = integration.getExpiry();
			// Expiry is in epoch seconds and is scaled to milliseconds, e.g. 60 becomes 60000. A
			// null expiry skips this check.
			if (expiry != null && expiry * 1000L < System.currentTimeMillis()) {
				logger.error("Custom Server JWT token has expired.");
				return null;
			}

			// An embedded server info takes precedence; the JWT fields are then not consulted at
			// all.
			BCFServerInfo serverInfo = integration.getServerInfo();
			if (serverInfo != null) {
				return serverInfo;
			}

			String jwtToken = integration.getJwtToken();
			String serverName = integration.getServerName();
			// Both fields are required only on the JWT path.
			if (jwtToken == null || serverName == null) {
				logger.error("Field missing in custom integration file");
				return null;
			}

			BCFServerInfo bcfServerInfo = parseServerFromJwt(jwtToken, serverName);
			return bcfServerInfo != null ? bcfServerInfo : null;

		} catch (Exception e) {
			logger.error("Can not add the custom server from file {}.", file, e);
		}
		return null;
	}

	/**
	 * Parses a BCFServerInfo from a JWT token string. Handles both online and offline modes.
	 *
	 * @param jwtToken   The JWT token string
	 * @param serverName Optional server name (if null, uses name from token)
	 * @return BCFServerInfo instance, or null if parsing fails
	 */
	private static BCFServerInfo parseServerFromJwt(String jwtToken, String serverName) {
		Claims claims;
		// With an offline license the token is parsed without signature validation and only its
		// expiry is checked. Online, JwsWrapper parses it against the current environment, and any
		// exception it throws is caught in readCustomServer().
		if (Session.isOfflineLicenseActive()) {
			claims = JWTUtils.parseTokenWithoutValidation(jwtToken);
			if (claims == null) {
				logger.error("Failed to parse custom server JWT token.");
				return null;
			}

			if (JWTUtils.isExpired(claims)) {
				logger.error("Custom Server JWT token has expired.");
				return null;
			}

		} else {
			JwsWrapper wrapper = new JwsWrapper(jwtToken, Licensing.getCurrentEnvironment());
			Jws<Claims> jws = wrapper.getLicenseJws();

			if (JWTUtils.isExpired(jws)) {
				logger.error("Custom Server JWT token has expired.");
				return null;
			}

			claims = jws.getPayload();
		}

		return getBcfServerInfo(serverName, claims);
	}

	/**
	 * Creates a BCFServerInfo instance from a JWT token.
	 *
	 * @param serverName Optional server name (if null, uses name from token)
	 * @param jws        The JWT claims
	 * @return BCFServerInfo instance, or null if required info is missing
	 */
	@Nullable
	public static BCFServerInfo getBcfServerInfo(String serverName, Jws<Claims> jws) {
		return getBcfServerInfo(serverName, jws.getPayload());
	}

	/**
	 * Creates a BCFServerInfo instance from a JWT token.
	 *
	 * @param serverName Optional server name (if null, uses name from token)
	 * @param claims     The JWT claims
	 * @return BCFServerInfo instance, or null if required info is missing
	 */
	@Nullable
	public static BCFServerInfo getBcfServerInfo(String serverName, Claims claims) {
		// Null when the claims carry no server information.
		ExternalServer externalServerInfo = JWTUtils.getBCFServerInfoFromClaims(claims);
		if (externalServerInfo == null) {
			return null;
		}

		// The file's server name wins over the name in the token.
		if (serverName == null) {
			serverName = externalServerInfo.getName();
		}

		// A missing flavor list becomes empty and null entries are dropped. The resulting list is
		// unmodifiable.
		List<ExternalServerFlavors> flavors =
				externalServerInfo.getFlavors() == null ? Collections.emptyList() : externalServerInfo.getFlavors();
		List<BCFServerInfo.Flavor> bcfFlavors = flavors.stream()
				.filter(Objects::nonNull)
				.map(flavor -> new BCFServerInfo.Flavor(flavor.getName(), flavor.getVersion()))
				.toList();

		// Only a Boolean true claim counts; a string "true" or a missing claim gives false.
		boolean offline = Boolean.TRUE.equals(claims.get("offline"));

		return new BCFServerInfo(
				serverName,
				externalServerInfo.getUrl(),
				externalServerInfo.getClientId(),
				externalServerInfo.getClientSecret(),
				externalServerInfo.getScopes(),
				bcfFlavors,
				offline
		);
	}

	private static String readDecryptedFile(Path file) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String encryptedContent = Files.readString(file, StandardCharsets.UTF_8);
		// The key is stored Base64-encoded in the preferences. Without it every custom file fails
		// and is skipped.
		String encodedKey = CustomIntegrationStorage.getPreferences().get(CustomIntegrationStorage.getPreferenceKey(), null);
		if (encodedKey != null) {
			SecretKey key = AESGCMUtil.getKeyFromBytes(Base64.getDecoder().decode(encodedKey));
			return AESGCMUtil.decrypt(encryptedContent, key);
		}
		throw new IOException("Encryption key not found in preferences. Cannot decrypt custom integration file: " + file);
	}

	private static boolean hasFlavor(List<BCFServerInfo.Flavor> flavors, String service, String version) {
		// Name and version must both match exactly and case-sensitively.
		return flavors.stream().anyMatch(flavor -> service.equals(flavor.getName()) && version.equals(flavor.getVersion()));
	}

	private static JDialog createCollectingDialog() {
		Window parent = findParentWindow();
		// Create an indeterminate progress dialog shown while the servers are collected
		JPanel content = new JPanel(new GridBagLayout());
		int inset = Theme.getDoubleInset();
		GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
				1.0,
				0.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL,
				new Insets(inset, inset, inset, inset),
				0, 0);
		String description = resourceBundle.getString("CollectingServices.description");
		content.add(new JLabel(description), constraints);

		constraints.gridy++;
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		content.add(progressBar, constraints);

		// The empty options array keeps the pane from showing any buttons.
		JOptionPane pane = new JOptionPane(content, JOptionPane.PLAIN_MESSAGE,
				JOptionPane.DEFAULT_OPTION, null, new Object[]{});
		JDialog dialog = pane.createDialog(parent, resourceBundle.getString("CollectingServices.title"));
		Ui.setLocationRelativeToComponent(dialog, parent, 0.5, 0.5, true);
		return dialog;
	}

	private static Window findParentWindow() {
		// Parents the dialog to the focused window if there is one, otherwise to the main frame.
		return Arrays.stream(Window.getWindows())
				.filter(Window::isFocused)
				.findAny()
				.orElseGet(() -> Application.getApplication().getFrame());
	}

	/**
	 * Clears the cached document and BCF server lists, so the servers get collected again when calling
	 * getSupportingServers().
	 */
	public static void refreshAll() {
		// externalServers stays cached, so the backend list is not fetched again; custom files are
		// re-read anyway.
		documentServers = null;
		bcfServers = null;
	}
}
