/*
 * Implements the login and licensing callback handler by forwarding most queries to one shared
 * Licensing object and by showing the sign-in, organization selection and error dialogs the
 * handler asks for. When sign-in or organization selection yields null, Session.exit is called
 * before null is returned. An options map filled by registerOptions or registerOption is later
 * consulted by enableHiddenFeatures and getOption. Error messages are built from a license failure
 * case and shown asynchronously on the Swing event thread.
 */
package com.renlerex.sae.smp;

import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.os.data.integration.Organization;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.smp.HiddenFeature;
import com.renlerex.smp.IntegrationCallBackHandler;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.smp.RegisterDialogParameters;
import com.renlerex.smp.license.LicenseBuilder;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;
import com.renlerex.util.version.Version;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Renlerex Model Checker specific callback implementation.
 */
@ExtensionInterface
public class IntegrationCallBack implements IntegrationCallBackHandler
{
	public static final String OPTION_FEATURES = "features";

	/**
	 * The Licensing instance whose fields and methods every delegating callback reads or writes;
	 * licenseExpirationUpdated assigns its borrowedUntil and expirationDate fields directly.
	 */
	private Licensing licensing;

	private static final Logger logger = LoggerFactory.getLogger(IntegrationCallBack.class);

	IntegrationCallBack(final Licensing licensing)
	{
		this.licensing = licensing;
	}

	/**
	 * A null failure case is ignored; otherwise the case formats its own message from this
	 * callback and the given data before it is shown.
	 */
	void reportLicenseFailure(Licensing.LicenseFailedCase lfc, Object... data)
	{
		if (lfc != null)
			showErrorDialog(lfc.formatMessage(this, data));
	}

	/**
	 * The title and root frame are read on the calling thread; the dialog itself is posted with
	 * invokeLater, so this method returns before the message appears. If the captured frame is
	 * null, the root frame is fetched again when the dialog runs.
	 */
	void showErrorDialog(final String message)
	{
		final String title = SaeRes.getString("Licensing.Error.Title");
		Frame frame = JOptionPane.getRootFrame();

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				NoOptionPane.showMessageDialog((frame != null) ? (Component) frame : JOptionPane.getRootFrame(),
						message, title, JOptionPane.ERROR_MESSAGE);
			}
		});
	}
	
	@Override
	public IntegrationLoginDetails getUsernameAndPasswordOrOffline()
	{
		return showRegisterDialog();
	}

	/**
	 * Shows the dialog for sign in/sign up.
	 */
	public IntegrationLoginDetails showRegisterDialog()
	{
		// A fresh owner frame is built for each sign-in dialog, so the dialog gets the application
		// icon even before any main window exists.
		SignInDialog signInDialog = StartupDialog.createSignInDialog(createOwnerFrame(), this.licensing);
		IntegrationLoginDetails loginDetails = signInDialog.getIntegrationLoginDetails();

		// A null result means no login details were obtained; the session is ended, and if exit
		// ever returns, null is passed back to the caller.
		if (loginDetails == null)
		{
			Session.exit();
		}

		return loginDetails;
	}
	
	private JFrame createOwnerFrame()
	{
		JFrame frame = new JFrame();

		// Any Throwable from loading the icon is swallowed, so icon problems never prevent the
		// sign-in dialog from opening.
		try
		{
			frame.setIconImage(Ui.getFrameIcon().getImage());
		}
		catch (Throwable t)
		{
			// ignore, just don't set the icon.
		}

		return frame;
	}
	

	@Override
	public String getApplicationVersion()
	{
		return Application.getBuildNumber();
	}

	@Override
	public boolean isCorrectVersion(Map<String, String> properties)
	{
		String versionNumberString = properties.get("version");
		// Stays at 0.0 when the version string is missing or cannot be parsed, because the parse
		// error is only logged.
		Version currentVersion = new Version(0, 0);

		try
		{
			currentVersion = Version.getMaxVersion(versionNumberString, "");
		}
		catch (Exception e)
		{
			logger.error("Could not parse version number: {}", versionNumberString, e);
		}
		// Fails when the required version compares greater than the reported one; for example, if
		// the required version were 2.1 and the reported "version" were "2.0", the check would
		// fail with VersionNumberSmallerThanRequired.
		if (Licensing.REQUIRED_RENLEREX_VERSION.compareTo(currentVersion) > 0)
		{
			Licensing.LicenseFailedCase errorCase = null;
			// A missing version property yields VersionNumberNotAssigned instead; in both cases
			// the message data are the current version followed by the required one.
			if (versionNumberString != null)
				errorCase = Licensing.LicenseFailedCase.VersionNumberSmallerThanRequired;
			else
				errorCase = Licensing.LicenseFailedCase.VersionNumberNotAssigned;

			Object data[] = new Object[] {currentVersion, Licensing.REQUIRED_RENLEREX_VERSION};
			reportLicenseFailure(errorCase, data);
			return false;
		}
		return true;
	}
	
	/**
	 * The registered option values.  
	 */
	private final Map<String, String> options = new HashMap<>();

	@Override
	public void registerOptions(Map<String, String> parameters)
	{
		logger.debug("Registering options: {}", parameters);
		// Clearing first means this call replaces every option, including any set earlier through
		// registerOption.
		options.clear();
		options.putAll(parameters);
	}
	
	/**
	 * Sets a single option value. 
	 */
	public void registerOption(String name, String value)
	{
		logger.debug("Registering option: {} = {}", name, value);
		// Adds or overwrites one entry without clearing the others.
		options.put(name, value);
	}
	
	/**
	 * Updates the borrowed license expiration date and the offline expiration date.
	 * 
	 * @param date the new expiration date
	 */
	@Override
	public void licenseExpirationUpdated(Date date, Date offlineExpirationDate)
	{
		// The borrowed date is stored even when null, but the setter and the offline expiration
		// are updated only for a non-null date, so a null date leaves the previous expirationDate
		// in place.
		licensing.borrowedUntil = date;
		if (licensing.borrowedUntil != null)
		{
			licensing.setBorrowedUntil(licensing.borrowedUntil);
			licensing.expirationDate = offlineExpirationDate;
		}
	}

	/**
	 * Gets the {@link Licensing} object this callback utilizes.
	 */
	public Licensing getLicensing()
	{
		return licensing;
	}
	
	@Override
	public File getLicensingParentFolder()
	{
		return Licensing.getLicensingParentFolder();
	}
	
	@Override
	public boolean keepLoggedIn()
	{
		return licensing.isKeepLogged();
	}
	
	@Override
	public long getBorrowedLicenseExpirationTimeInSystem()
	{
		return licensing.getBorrowedUntilMillis();
	}

	@Override
	public boolean isBorrowedLicenseValidInSystem()
	{
		return licensing.isLicenseBorrowed();
	}
	
	/**
	 * Enables the super user feature if the registered options match it. Otherwise does nothing.
	 */
	@Override
	public void enableHiddenFeatures(LicenseBuilder lb)
	{
		// The super user feature is enabled only when the registered options match it; otherwise
		// the builder is left unchanged.
		if (HiddenFeature.SUPER_USER.isMatching(options))
			lb.enable(HiddenFeature.SUPER_USER);
	}
	
	/**
	 * Returns the value of the option with given name.
	 */
	public Optional<String> getOption(String key)
	{
		// Empty both when the key was never registered and when it was registered with a null
		// value.
		return Optional.ofNullable(options.get(key));
	}
	
	@Override
	public void sendBorrowLicenseExpirationWarning()
	{
		licensing.showBorrowedLicenseExpiryWarning();
	}
	
	@Override
	public LicenseBuilder checkTrialLicense(LicenseBuilder lb)
	{
		return licensing.applyTrialLicense(lb);
	}

	@Override
	public void onAutoLoginStarting()
	{
		SignInDialog.showStartingOnlyDialog(licensing);
	}

	@Override
	@Nullable
	public LoginTokenResponse refreshAccessToken(String refreshToken)
	{
		try
		{
			// Any exception, including one from fetching the dialog parameters, is logged and
			// turned into a null result.
			RegisterDialogParameters params = licensing.getBackendIntegration().getRegisterDialogParameters();
			return SignInDialog.refreshAccessToken(refreshToken, params.getLoginUiUrl(), params.getClientId(),
					params.getClientSecret());
		}
		catch (Exception e)
		{
			logger.error("Failed to refresh access token", e);
			return null;
		}
	}

	@Override
	public boolean hasRememberedOrganization()
	{
		return licensing.hasRememberedOrganization();
	}

	@Override
	@Nullable
	public String getRememberedOrganizationId()
	{
		return licensing.getRememberedOrganizationId();
	}

	@Override
	@Nullable
	public String getRememberedOrganizationName()
	{
		return licensing.getRememberedOrganizationName();
	}

	@Override
	@Nullable
	public Organization selectOrganization(List<Organization> organizations,
			@Nullable Organization rememberedOrganization, boolean rememberSelection)
	{
		Organization selectedOrganization = SignInDialog.showOrganizationSelectionDialog(licensing, organizations,
				rememberedOrganization, rememberSelection);

		// A null selection ends the session, in the same way as a cancelled sign-in.
		if (selectedOrganization == null)
		{
			Session.exit();
		}

		return selectedOrganization;
	}

}
