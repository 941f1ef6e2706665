/*
 * Runs the application's licensing. It picks a backend environment and lazily creates the backend
 * integration, and at start it resolves a License either from an offline license or from the
 * backend's startup call, then releases it at exit. Folders for each environment under the user
 * home hold configs, user certificates and licenses. They are deleted at construction and at exit
 * unless the user keeps logged in or a borrowed license has more than an hour left. The package
 * preferences node holds the keep-logged-in flag, the borrow end time and the remembered
 * organization. An IntegrationCallBack made in every constructor is passed to each backend call,
 * and its "features" option feeds the feature checks. getProductList and getSscBytes read
 * backendIntegration directly, so they rely on it having been set earlier, as start does.
 */
package com.renlerex.sae.smp;

import com.renlerex.os.integration.JWTUtils;
import com.renlerex.os.integration.OsApiIntegration;
import com.renlerex.os.integration.WebSnapshotProductHandling;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.smp.BackendIntegration;
import com.renlerex.smp.HiddenFeature;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.smp.Platform;
import com.renlerex.smp.ProductType;
import com.renlerex.smp.SeatCheckResult;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.smp.license.License;
import com.renlerex.smp.license.LicenseBuilder;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.preferences.PreferencesUtils;
import com.renlerex.util.process.ProcessMonitor;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.ui.NoOptionPane;
import com.renlerex.util.version.Version;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.JOptionPane;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class Licensing {

	private static final Logger logger = LoggerFactory.getLogger(Licensing.class);

	/**
	 * One preferences node, shared by every instance, stores the keep-logged-in flag, the
	 * borrowed-until keys and the remembered organization.
	 */
	private static final Preferences preferences = Preferences.userNodeForPackage(Licensing.class);
	/**
	 * Whether licensing data is kept between sessions.
	 */
	private boolean keepLoggedIn = preferences.getBoolean("keep-logged-in", true);

	/**
	 * Set by resolveLicense from the backend. When true, exit skips the backend shutdown and
	 * getProductList returns an empty list.
	 */
	private boolean offlineLicenseActive;

	/**
	 * Created lazily by getBackendIntegration and set back to null by resetInvalidIntegration.
	 * Most other methods read this field directly instead of calling the getter.
	 */
	BackendIntegration backendIntegration = null;
	/**
	 * The same callback goes to every backend call. Its options are read by hasFeatureInOptions
	 * and isLicensedProduct.
	 */
	private IntegrationCallBack callBack = null;

	/**
	 * When non-null, this takes precedence over the stored preference in isLicenseBorrowed and
	 * showBorrowedLicenseExpiryWarning.
	 */
	Date borrowedUntil = null;

	/**
	 * getUserExpirationDate hands out a copy of this value.
	 */
	Date expirationDate = null;

	/**
	 * Folder of backend related configuration files.
	 */
	private File configsFolder;
	/**
	 * initPaths derives this path and the next two from licensingDataFolder, so they stay null
	 * until it runs.
	 */
	private File userCertsFolder;
	private File integrationConfigFile;
	File licensesFolder;
	/**
	 * The field initializer runs before any constructor body, so the File constructor can replace
	 * this value before initPaths reads it.
	 */
	private File licensingDataFolder = getLicensingParentFolder();

	/**
	 * Sent as the required version when listing extension products, and given to TrialUtils as the
	 * version a trial belongs to.
	 */
	public static final Version REQUIRED_RENLEREX_VERSION = new Version(26, 4);

	/**
	 * getCurrentEnvironment looks names up here. Any name not listed, such as a mistyped
	 * ssc_environment value, gives null.
	 */
	private static final Map<String, BackendEnvironment> environmentsByName =
			new HashMap<String, BackendEnvironment>() {
				private static final long serialVersionUID = 1L;

				{
					put("prod", BackendEnvironment.PROD);
					put("beta", BackendEnvironment.BETA);
					put("test", BackendEnvironment.TEST);
					put("dev", BackendEnvironment.DEV);
				}
			};

	/**
	 * Static, so every instance shares the folder computed from the environment at the first call
	 * to getLicensingParentFolder.
	 */
	private static File licensingParentFolder;

	/**
	 * macOS maps to osx and every other OS to windows_64. The value is used only to filter
	 * extension listings.
	 */
	private static Platform platform() {
		return Utils.isMac
				? Platform.osx : Platform.windows_64;
	}

	public Licensing() {
		callBack = new IntegrationCallBack(this);
		// initPaths must run first, because initializeLicensingFolders dereferences the path
		// fields it sets.
		initPaths();
		initializeLicensingFolders();
	}

	/**
	 * For the offline licence tools, which prepare licensing data for later starts: with
	 * offlineTool true no licensing data is cleared.
	 */
	public Licensing(boolean offlineTool) {
		callBack = new IntegrationCallBack(this);
		initPaths();
		if (offlineTool) {
			// The offline tool only creates the folders, so credentials that are already stored
			// survive.
			prepareOfflineLicense();
		} else {
			initializeLicensingFolders();
		}
	}

	/**
	 * Licensing data kept in the given folder instead of the user's licensing folder, for
	 * credentials that are made for another computer.
	 */
	public Licensing(File licensingDataFolder) {
		callBack = new IntegrationCallBack(this);
		// Assigned before initPaths so that every derived path lands inside the given folder.
		this.licensingDataFolder = licensingDataFolder;
		initPaths();
		prepareOfflineLicense();
	}

	private static void showErrorDialog(String message) {
		String title = SaeRes.getString("Licensing.Error.Title");
		NoOptionPane.showMessageDialog(JOptionPane.getRootFrame(), message, title,
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The result of mkdirs is ignored, so the returned File may not exist if creating it failed.
	 */
	private static File ensureAppDataSubfolder(String name) {
		String path = getAppDataFolder() + File.separator + name;
		File file = new File(path);
		file.mkdirs();
		return file;
	}

	/**
	 * Checks the uppercased os.name for WIN, then MAC, then NUX, and falls back to the working
	 * directory. For example, "Mac OS X" becomes "MAC OS X", which selects ~/Library/Application
	 * Support.
	 */
	public static String getAppDataFolder() {
		String s = System.getProperty("os.name");
		s = s.toUpperCase();
		String s1;
		if (s.contains("WIN")) {
			s1 = System.getenv("APPDATA");
		} else if (s.contains("MAC")) {
			s1 = System.getProperty("user.home") + "/Library/Application Support";
		} else if (s.contains("NUX")) {
			s1 = System.getProperty("user.home");
		} else {
			s1 = System.getProperty("user.dir");
		}
		return s1;
	}

	/**
	 * Returns the lowercased licensing.username value. If the file cannot be loaded as a
	 * configuration, it logs the error and returns an empty string.
	 */
	public static String getUserNameFromConfigFile(File file) {
		// Read the file
		Parameters parameters = new Parameters();
		FileBasedConfigurationBuilder<PropertiesConfiguration> builder =
				new FileBasedConfigurationBuilder<>(PropertiesConfiguration.class).configure(parameters
						.properties().setFile(file));
		try {
			Configuration config = builder.getConfiguration();
			return config.getString("licensing.username").toLowerCase();
		} catch (ConfigurationException e) {
			logger.error("Problem getting user name from config file", e);
			return "";
		}
	}

	public boolean isOfflineLicenseActive() {
		return offlineLicenseActive;
	}

	/**
	 * Builds an OsApiIntegration for the current environment on first use and then keeps returning
	 * that instance.
	 */
	public BackendIntegration getBackendIntegration() {
		if (backendIntegration == null) {
			BackendEnvironment env = getCurrentEnvironment();
			backendIntegration = new OsApiIntegration(env);
		}
		return backendIntegration;
	}

	public String getLoginUiUrl() {
		return getBackendIntegration().getRegisterDialogParameters().getLoginUiUrl();
	}

	public SeatCheckResult checkSeatAvailability(IntegrationLoginDetails loginDetails) {
		return getBackendIntegration().checkSeatAvailability(loginDetails, callBack);
	}

	/**
	 * Release builds always use prod. Snapshot builds read the ssc_environment system property and
	 * default to beta, so -Dssc_environment=dev gives DEV.
	 */
	public static BackendEnvironment getCurrentEnvironment() {
		if (!Application.isSnapshot()) {
			return environmentsByName.get("prod");
		}
		String s = System.getProperty("ssc_environment", "beta");
		return environmentsByName.get(s);
	}

	/**
	 * The hex text is decoded into X.509 SubjectPublicKeyInfo bytes for an RSA KeyFactory. Any
	 * failure is rethrown unchecked through sneakyThrow, and validateBackendIntegration catches
	 * it.
	 */
	private static PublicKey parsePublicKey(String hexString) {
		try {
			byte[] x509Bytes = HexFormat.of().parseHex(hexString);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA", new BouncyCastleProvider());
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(x509Bytes);
			return keyFactory.generatePublic(keySpec);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Challenge-response check: the integration must sign 256 random bytes with a signature that
	 * verifies against the embedded RSA key. A failed verification or any exception gives false.
	 * It dereferences backendIntegration, so it is only called after a null check.
	 */
	private boolean validateBackendIntegration() {
		try {
			PublicKey key = parsePublicKey(
					"30820222300D06092A864886F70D01010105000382020F003082020A0282020100D634E03BF1502F48FEC054DDCF4D37BA26BC8A27B5A0E5B56147C0501A6F57502B5B5DC014F755954BA61D5479CAE802AAFA8A34E230982CB04DE519B45F3413BCBA7AF34749F3000637F2B4CCD91C1E562326EAF47ADF474ABA2FD5536054B792B5A52A3748297AD8DB638EDD9C0D0DD52AF19955DA1205AE76464D1C345FFAB2B24BF0F7EDE1AE26940070583470612852FDB239D4C65704A57B655060BC5EE9D43207B8D4A632AA5CE78693C39F7C358A48AC066990407B355D7B945F1365E967E3947774C7E316A076E6EFD6374E1FB084E8FB3144877E0BC2A44C6A78FE92674921A14EDC3508775F18E4C32FAE77AC06B078EF89D82A383A8E7F0B7F2C70C0DCBC83C13E077236046759A5D23FC8E3371D8DBEED0622942621CD72C2C2B0BE18BB667AAF0CDFB8ED0ED5C995A636D1007AF2B946D06617B6A0398467522E7DFF72BDECDF3FF1EC86A89ED28B3C3A246DBC620F57B1CF82D6CD43E6895BCDC95FECDFE90EC8611FA467545E72ADBED5695642604FA0CE177551E23CF780B8DD500580DEA702A0A76604AAE8CD4C7A034B559A56C752736947C9904A12C785788F86BFA7D6EFEA71C1AC7026B3CEE9F79CC949BF7838041E52D16C9BFBBA4E36C99BA852A919E8E4CF0267763E2BBE2EF7D9C208C626A554BC2F7B5D14D7304101139EE6004E770E96F88DA452B99678D2185539D14ACB32996454BDC2A30203010001");

			// A new random challenge on each call means a response recorded for an earlier
			// challenge does not verify.
			byte[] challengeBytes = new byte[256];
			new SecureRandom().nextBytes(challengeBytes);

			byte[] response = backendIntegration.challengeImplementation(challengeBytes);

			Signature signature = Signature.getInstance("RSA", new BouncyCastleProvider());
			signature.initVerify(key);
			signature.update(challengeBytes);

			final boolean verified = signature.verify(response);
			if (!verified) {
				logger.warn("Detected invalid BackedIntegration implementation.");
			}

			return verified;
		} catch (Exception e) {
			logger.error("Error while validating challenge for BackendIntegration.", e);
			return false;
		}
	}

	/**
	 * Fails fast when headless, because the licensing flow shows Swing dialogs. The order is: drop
	 * an unacceptable integration, create one if needed, register the process monitor, then
	 * resolve the license.
	 */
	public License start() {
		if (Proxies.isHeadless()) {
			logger.error("Attempted to start licensing in headless mode. Exiting.");
			throw new IllegalStateException("Licensing cannot be started in headless mode.");
		}

		// A License with a null product. It is returned unchanged if the offline path finds no
		// product id.
		LicenseBuilder builder = new LicenseBuilder(null);
		License license = new License(builder);

		resetInvalidIntegration();
		getBackendIntegration();
		initProcessMonitor();
		license = resolveLicense(license);

		// A null product means neither the offline path nor the backend startup produced a
		// license.
		if (license.getProduct() == null) {
			logger.error("Licensing was unsuccessful. Exiting.");
			Session.exit();
		} else {
			logger.info("Starting Renlerex {}.", license.getShortProductName());
		}

		if (LicenseRequirement.PUBLIC_EXTENSIONS_USE.isSatisfied(license)) {
			registerExtensionOptions();
		}

		// Copies the user and company identity from the backend into the Session for the rest of
		// the application.
		Session.setUserName(backendIntegration.getUserName());
		Session.setOrganizationName(backendIntegration.getCompanyName());
		Session.setBcfAlias(backendIntegration.getBcfAlias());
		Session.setCompanyUuid(backendIntegration.getCompanyUuid());

		return license;
	}

	/**
	 * Offline mode takes only a product id from the stored offline license and records the launch.
	 * Online mode calls startup. Any throwable is shown in an error dialog, or a generic message
	 * if it has none, and an empty license is returned.
	 */
	private License resolveLicense(License license) {
		offlineLicenseActive = getBackendIntegration().isOfflineLicenseActive(callBack);
		if (!offlineLicenseActive) {
			logger.debug("X-Forwarded-for IP route: {}", getBackendIntegration().getPublicIP());
			try {
				license = backendIntegration.startup(callBack);
			} catch (Throwable e) {
				logger.error("Unknown licensing error", e);
				String message = e.getMessage();
				if (message == null || message.isEmpty()) {
					message = SaeRes.getString("Licensing.UNKNOWN_ERROR");
				}
				showErrorDialog(message);
				license = new License(new LicenseBuilder(null));
			}
		} else {
			String productId = backendIntegration.getProductFromOfflineLicense();
			if (productId != null) {
				backendIntegration.saveLaunchTimestamp();
				license = new License(new LicenseBuilder(productId));
			}
		}
		return license;
	}

	/**
	 * Registers this process under "SMC", the same name exit uses to check for other instances and
	 * to unregister. Failures are only logged.
	 */
	private static void initProcessMonitor() {
		try {
			ProcessMonitor.getProcessMonitor("SMC");
		} catch (Throwable e) {
			logger.error("Error initializing process monitor");
		}
	}

	/**
	 * Keeps only an integration that is not an OsApiIntegration and also passes the challenge.
	 * Because || short-circuits, an OsApiIntegration is dropped without being challenged.
	 */
	private void resetInvalidIntegration() {
		if (backendIntegration != null
				&& (backendIntegration instanceof OsApiIntegration || !validateBackendIntegration())) {
			backendIntegration = null;
		}
	}

	/**
	 * Builds a comma-separated "features" option. For example, extensions "a" and "b" plus
	 * snapshot type "t" give "a,b,t", and with no extensions just "t". If the result is empty, no
	 * option is registered.
	 */
	private void registerExtensionOptions() {
		try {
			List<SMPProduct> sscExtensions = backendIntegration.getAvailableProducts(platform(),
					ProductType.extension, REQUIRED_RENLEREX_VERSION.toString(), false);
			String features = "";
			if (sscExtensions != null && !sscExtensions.isEmpty()) {
				features =
						sscExtensions.stream().map(SMPProduct::getProductId).collect(Collectors.joining(","));
			}
			Optional<WebSnapshotProductHandling.WebSnapshotLicenseType> webSnapshotLicenseType =
					WebSnapshotProductHandling.getInstance().getWebSnapshotLicenseType();
			if (webSnapshotLicenseType.isPresent()) {
				features = features.isEmpty()
						? webSnapshotLicenseType.get().getSnapshotLicenseType()
						: features + "," + webSnapshotLicenseType.get().getSnapshotLicenseType();
			}
			if (!features.isEmpty()) {
				callBack.registerOption("features", features);
			}
		} catch (RuntimeException e) {
			logger.error("Error registering available extensions for subscription");
		}
	}

	/**
	 * Applies when the trial feature is in the options or the builder is already a trial. If
	 * TrialUtils reports USED or TAMPERED, the user sees a dialog and the builder is replaced by a
	 * new LicenseBuilder("Anywhere"), which drops the trial flag. Any other status marks the
	 * builder as a trial.
	 */
	LicenseBuilder applyTrialLicense(LicenseBuilder builder) {
		if (hasFeatureInOptions(HiddenFeature.TRIAL) || builder.isTrial()) {
			File trialFolder = ensureAppDataSubfolder(".hO8SJqaX");
			String userName = System.getProperty("user.name");
			TrialUtils trialUtils =
					new TrialUtils(trialFolder, REQUIRED_RENLEREX_VERSION.toString(), userName);

			TrialUtils.TrialStatus trialStatus = trialUtils.checkTrialStatus();
			switch (trialStatus) {
				case USED:
					showTrialAlreadyUsedMessage();
					builder = new LicenseBuilder("Anywhere");
					break;
				case TAMPERED:
					logger.error("Trial license has been tampered.");
					showDialog(null, SaeRes.getString("Licensing.TrialInvalid.Title"),
							SaeRes.getString("Licensing.TrialInvalid.Message"), JOptionPane.INFORMATION_MESSAGE);
					builder = new LicenseBuilder("Anywhere");
					break;
				default:
					builder.setTrial(true);
					break;
			}
		}
		return builder;
	}

	@Nullable
	public Date getUserExpirationDate() {
		return expirationDate != null ? new Date(expirationDate.getTime()) : null;
	}

	/**
	 * Matches by substring. An absent option or a null callBack gives false.
	 */
	public boolean hasFeatureInOptions(HiddenFeature feature) {
		return callBack != null && callBack.getOption(feature.getKey())
				.map(val -> val.contains(feature.getId())).orElse(false);
	}

	private void showTrialAlreadyUsedMessage() {
		showDialog(null, SaeRes.getString("Licensing.TrialAlreadyUsed.Title"),
				SaeRes.getString("Licensing.TrialAlreadyUsed.Message"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Remaining time is rounded up to whole days. For example, 36 hours left gives 1.5, which
	 * becomes 2 and shows the dialog. An unset preference of 0 gives a negative count, and more
	 * than 4 days shows nothing.
	 */
	void showBorrowedLicenseExpiryWarning() {
		long millis;
		if (borrowedUntil != null) {
			millis = borrowedUntil.getTime() - System.currentTimeMillis();
		} else {
			millis = getBorrowedUntilMillis() - System.currentTimeMillis();
		}
		int expiresd = (int) Math.ceil((double) millis / 86400000L);
		if (expiresd > 0 && expiresd <= 4) {
			showDialog(null, SaeRes.getString("Licensing.BorrowedLicenseExpires.Title"),
					MessageFormat.format(SaeRes.getString("Licensing.BorrowedLicenseExpires.Message"),
							expiresd),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Clears first and creates afterwards, so when nothing is kept the folders come back empty. It
	 * uses the static parent folder rather than licensingDataFolder.
	 */
	void initializeLicensingFolders() {
		File parentFolder = getLicensingParentFolder();
		clearUnkeptLicensingData();
		parentFolder.mkdirs();
		configsFolder.mkdirs();
		try {
			// createNewFile leaves an existing file untouched, so stored credentials are kept.
			integrationConfigFile.createNewFile();
		} catch (IOException e) {
			logger.error("Creation of integration.config file failed.", e);
		}
		userCertsFolder.mkdirs();
		licensesFolder.mkdirs();
	}

	void initPaths() {
		File parentFolder = licensingDataFolder;
		configsFolder = new File(parentFolder, "configs");
		integrationConfigFile = new File(configsFolder, "integration.config");
		userCertsFolder = new File(parentFolder, "usercerts");
		licensesFolder = new File(parentFolder, "licenses");
	}

	/**
	 * Creates the licensing folders without clearing anything in them.
	 */
	public void prepareOfflineLicense() {
		// Nothing is deleted here. mkdirs on the subfolders also creates licensingDataFolder
		// itself.
		configsFolder.mkdirs();
		try {
			integrationConfigFile.createNewFile();
		} catch (IOException e) {
			logger.error("Creation of integration.config file failed.", e);
		}
		userCertsFolder.mkdirs();
		licensesFolder.mkdirs();
	}

	public File getLicensingDataFolder() {
		return licensingDataFolder;
	}

	public File getLicenseFolder() {
		return licensesFolder;
	}

	/**
	 * Credentials are available once integration.config names the signed-in user.
	 */
	public boolean isCredentialsAvailable() {
		// A missing or unreadable file, or a blank licensing.username, counts as no credentials.
		Properties config = new Properties();
		try (Reader in = Files.newBufferedReader(integrationConfigFile.toPath())) {
			config.load(in);
		} catch (IOException e) {
			return false;
		}
		return !config.getProperty("licensing.username", "").isBlank();
	}

	/**
	 * Signs the user in and, once a seat is granted, stores the user name in integration.config
	 * of this licensing folder.
	 */
	public boolean register(Component parent) {
		// The parent argument is not used. createSignInDialog shows the dialog and returns it, and
		// null details mean no sign-in took place.
		SignInDialog dialog = StartupDialog.createSignInDialog(null, this);
		IntegrationLoginDetails details = dialog.getIntegrationLoginDetails();
		SignInDialog.hideStartingDialog();
		if (details == null) {
			return false;
		}
		// The user id taken from the sign-in ID token becomes licensing.username, which
		// isCredentialsAvailable checks. store replaces whatever the file held before.
		Properties config = new Properties();
		config.setProperty("licensing.username",
				JWTUtils.getUserId(JWTUtils.parseTokenWithoutValidation(details.getIdToken())));
		try (Writer out = Files.newBufferedWriter(integrationConfigFile.toPath())) {
			config.store(out, null);
			return true;
		} catch (IOException e) {
			logger.error("Credentials could not be stored in {}", integrationConfigFile, e);
			return false;
		}
	}

	/**
	 * Stores the offline license as the offline licensing tool does and keeps it only when the
	 * backend integration accepts it.
	 */
	public boolean activateOfflineLicense(String license) {
		// Writes the encrypted timestamp and the trimmed license to an absolute preferences node,
		// then asks the backend whether an offline license is active. On rejection, both keys are
		// removed so no rejected license stays behind.
		Preferences offlineLicensing = Preferences.userRoot().node("/com/renlerex/offline/licensing");
		PreferencesUtils.storeEncryptedLong(offlineLicensing, "import-timestamp", System.currentTimeMillis());
		PreferencesUtils.storeEncryptedString(offlineLicensing, "offline-license", license.trim());
		if (getBackendIntegration().isOfflineLicenseActive(callBack)) {
			return true;
		}
		offlineLicensing.remove("offline-license");
		offlineLicensing.remove("import-timestamp");
		return false;
	}

	/**
	 * Deletes the whole environment parent folder only when the user is neither keeping login nor
	 * holding a license borrowed for more than another hour.
	 */
	private void clearUnkeptLicensingData() {
		if (!isKeepLogged() && !isLicenseBorrowed()) {
			File folder = getLicensingParentFolder();
			if (folder.exists()) {
				try {
					Utils.deleteRecursive(folder);
				} catch (FileNotFoundException e) {
					logger.error("Could not delete {}", folder, e);
				}
			}
		}
	}

	@SuppressFBWarnings(
			value = "LI_LAZY_INIT_STATIC",
			justification = "Method is only called from one thread, and if it was called from multiple, the value would be the same")
	public static File getLicensingParentFolder() {
		// Computed once from the environment and cached for the rest of the process.
		if (licensingParentFolder == null) {
			licensingParentFolder = createParentFolder(getCurrentEnvironment().getName());
		}
		return licensingParentFolder;
	}

	private static File createParentFolder(String envName) {
		// The folder sits directly in the user home directory reported by Application.
		String home = Application.getUserHomeDirectory();
		File current = new File(home);
		String name = ".renlerex";
		// Names shorter than 5 characters get a suffix: "beta" gives ".renlerex-beta". Longer or
		// null names use plain ".renlerex".
		if (envName != null && envName.length() < 5) {
			name += "-" + envName.toLowerCase(Locale.ROOT);
		}
		return new File(current, name);
	}

	/**
	 * Returns the backend shutdown result, or true when no backend shutdown was attempted. The
	 * process monitor is unregistered in every case.
	 */
	public boolean exit() {
		if (!keepLoggedIn) {
			ProxySettingUtils.clearProxySettingFromPreferences();
			ProxySettingUtils.clearSocksProxyProperties();
		}
		boolean returned = true;
		if (backendIntegration != null && !offlineLicenseActive) {
			boolean unregisterLicense = true;
			// Defaults to true, so a failed instance check still leads to a backend shutdown.
			boolean isSingleInstance = true;
			try {
				isSingleInstance = ProcessMonitor.getProcessMonitor("SMC").isSingleInstance();
			} catch (Throwable e) {
				logger.error("Error in checking nr of instances process monitor");
			}
			if (isSingleInstance) {
				// The first argument is true unless a borrow has more than an hour left. Other
				// running instances skip the shutdown completely.
				unregisterLicense = backendIntegration.shutdown(!isLicenseBorrowed(), callBack);
			}
			clearUnkeptLicensingData();
			returned = unregisterLicense;
		}
		try {
			ProcessMonitor.getProcessMonitor("SMC").unregister();
		} catch (Throwable e) {
			logger.error("Error in unregistering process monitor");
		}
		return returned;
	}

	/**
	 * A substring test against the "features" option built by registerExtensionOptions.
	 */
	public boolean isLicensedProduct(String productId) {
		return callBack != null && productId != null
				&& callBack.getOption("features").map(fs -> fs.contains(productId)).orElse(false);
	}

	public boolean isKeepLogged() {
		return keepLoggedIn;
	}

	/**
	 * The change is accepted when the value is unchanged, when turning it on, or when no borrow is
	 * active. Turning it off during a borrow returns false and stores nothing.
	 */
	public boolean setKeepLogged(boolean keep) {
		if (keepLoggedIn == keep || keep || !isLicenseBorrowed()) {
			keepLoggedIn = keep;
			preferences.putBoolean("keep-logged-in", keep);
			return true;
		} else {
			return false;
		}
	}

	public String getRememberedOrganizationId() {
		return preferences.get("remembered-organization-id", null);
	}

	public String getRememberedOrganizationName() {
		return preferences.get("remembered-organization-name", null);
	}

	/**
	 * A null or blank id is ignored, and a null name is stored as "".
	 */
	public void setRememberedOrganization(String organizationId, String organizationName) {
		if (organizationId != null && !organizationId.isBlank()) {
			preferences.put("remembered-organization-id", organizationId);
			preferences.put("remembered-organization-name",
					organizationName != null ? organizationName : "");
		}
	}

	public void clearRememberedOrganization() {
		preferences.remove("remembered-organization-id");
		preferences.remove("remembered-organization-name");
	}

	public boolean hasRememberedOrganization() {
		String rememberedOrganizationId = getRememberedOrganizationId();
		return rememberedOrganizationId != null && !rememberedOrganizationId.isBlank();
	}

	public String getCurrentOrganizationId() {
		return backendIntegration != null ? backendIntegration.getCompanyUuid() : null;
	}

	public String getCurrentOrganizationName() {
		return backendIntegration != null ? backendIntegration.getCompanyName() : null;
	}

	/**
	 * A borrow counts only while more than one hour remains. For example, with 30 minutes left
	 * this returns false and the data may be cleared.
	 */
	public boolean isLicenseBorrowed() {
		if (borrowedUntil != null) {
			return isBorrowedBeyondHour(borrowedUntil.getTime());
		}
		return isBorrowedBeyondHour(getBorrowedUntilMillis());
	}

	long getBorrowedUntilMillis() {
		// Defaults to 0 when no borrow was stored, which makes isLicenseBorrowed false.
		return preferences.getLong(borrowedUntilKey(), 0);
	}

	void setBorrowedUntil(Date date) {
		preferences.putLong(borrowedUntilKey(), date.getTime());
	}

	void rememberOrganization(String companyUuid, String companyName) {
		if (companyUuid != null && !companyUuid.isBlank()) {
			setRememberedOrganization(companyUuid, companyName);
		}
	}

	/**
	 * Uses the same suffix rule as createParentFolder: environment "beta" gives
	 * "license-borrowed-until-beta". Calling getBackendIntegration here may create the
	 * integration.
	 */
	private String borrowedUntilKey() {
		String name = "license-borrowed-until";
		String backendEnvironmentName = getBackendIntegration().getEnvironmentName();
		if (backendEnvironmentName != null && backendEnvironmentName.length() < 5) {
			name += "-" + backendEnvironmentName.toLowerCase();
		}
		return name;
	}

	private boolean isBorrowedBeyondHour(long borrowedTime) {
		long borrowedMillisRemaining = borrowedTime - System.currentTimeMillis();
		return borrowedMillisRemaining > 3600000;
	}

	/**
	 * Reads the dialog's button after setVisible returns, and only button 1 goes on to borrow.
	 * Without an integration, the failure dialog is shown. A successful borrow also remembers the
	 * current organization.
	 */
	public void borrowLicense() {
		boolean borrowed = false;
		if (backendIntegration != null) {
			LicenseBorrowDialog dialog = new LicenseBorrowDialog();
			Ui.centerInContainer(dialog, Application.getApplication().getFrame());
			dialog.setVisible(true);
			if (dialog.getButton() != 1) {
				return;
			}
			int loanDays = dialog.getBorrowDurationSeconds();
			borrowed = backendIntegration.borrow(loanDays, callBack);
		}
		if (borrowed) {
			rememberOrganization(getCurrentOrganizationId(), getCurrentOrganizationName());
			String title = SaeRes.getString("Licensing.LicenseBorrowed.Title");
			String message = SaeRes.getString("Licensing.LicenseBorrowed.Message");
			showDialog(Application.getApplication().getFrame(), title, message,
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			String title = SaeRes.getString("Licensing.LicenseBorrowingFailed.Title");
			String message = SaeRes.getString("Licensing.LicenseBorrowingFailed.Message");
			showDialog(Application.getApplication().getFrame(), title, message,
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Without an integration, the return counts as failed and a warning dialog is shown.
	 */
	public void returnLicense() {
		boolean returned = false;
		if (backendIntegration != null) {
			returned = backendIntegration.returnBorrowed(callBack);
		}
		if (returned) {
			String title = SaeRes.getString("Licensing.LicenseReturned.Title");
			String message = SaeRes.getString("Licensing.LicenseReturned.Message");
			showDialog(Application.getApplication().getFrame(), title, message,
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			String title = SaeRes.getString("Licensing.LicenseReturningFailed.Title");
			String message = SaeRes.getString("Licensing.LicenseReturningFailed.Message");
			showDialog(Application.getApplication().getFrame(), title, message,
					JOptionPane.WARNING_MESSAGE);
		}
	}

	public void showLicenseInfo() {
		new LicenseInfoDialog(this).setVisible(true);
	}

	Date getBorrowedUntil() {
		return borrowedUntil;
	}

	public List<SMPProduct> getProductList(boolean allVersions) {
		List<SMPProduct> ret = new ArrayList<>();
		// Lists nothing while an offline license is active or when the view requirement is not
		// met. A null listing is treated as empty.
		if (!offlineLicenseActive && LicenseRequirement.EXTENSIONS_VIEW.isSatisfied()) {
			List<SMPProduct> sscExtensions = backendIntegration.getAvailableProducts(platform(),
					ProductType.extension, REQUIRED_RENLEREX_VERSION.toString(), allVersions);
			if (sscExtensions != null) {
				ret.addAll(sscExtensions);
			}
		}
		return ret;
	}

	public byte[] getSscBytes(String productId) {
		return backendIntegration.getSscBytes(productId);
	}

	private void showDialog(Component parent, String title, String message, int type) {
		// Falls back to the shared root frame when no parent is given.
		Component component = parent != null ? parent : JOptionPane.getRootFrame();
		NoOptionPane.showMessageDialog(component, message, title, type);
	}

	Date getOfflineExpirationDate() {
		return getBackendIntegration().getOfflineLicenseExpirationDate();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so the unchecked cast lets the
		// original throwable escape undeclared. The return type lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}

	enum LicenseFailedCase {
		VersionNumberSmallerThanRequired("RegisterDialog.VersionNumberSmallerThanRequired"),
		VersionNumberNotAssigned("RegisterDialog.VersionNumberNotAssigned");

		private String msg;

		private LicenseFailedCase(String msg) {
			this.msg = msg;
		}

		/**
		 * The callBack argument is not used. MessageFormat is applied only when parameters are
		 * given, so without them a message containing braces is returned as written.
		 */
		String formatMessage(IntegrationCallBack callBack, Object... params) {
			if (msg != null) {
				String message = SaeRes.getString(msg);
				if (params.length > 0) {
					message = MessageFormat.format(message, params);
				}
				return message;
			}
			return null;
		}
	}

}
