package com.renlerex.modelchecker.core;

import com.install4j.api.launcher.StartupNotification;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;

/**
 * This class provides a mechanism for opening a model given on startup.
 */
final class StartupModelOpener implements StartupNotification.Listener
{
  /**
   * Installs the {@link StartupModelOpener}.
   *
   * @param application the model checker application
   */
  static void install(final ModelChecker application)
  {
    // The new instance stays reachable only through its listener registration.
    new StartupModelOpener();
  }

  /**
   * Registers this instance as a startup listener.
   */
  private StartupModelOpener()
  {
    StartupNotification.registerStartupListener(this);
  }

  @Override
  public void startupPerformed(String string)
  {
    System.out.println("startupPerformed called with: " + string);

    // Null or empty arguments and paths that do not exist are ignored.
    if (string != null && string.length() > 0)
    {
      final File file = new File(string);
      if (file.exists())
      {
        // Opening is queued as a start runnable instead of running inside the notification.
        ModelChecker.addStartRunnable(new Runnable()
        {
          @Override
          public void run()
          {
            ProductModelHandlingPlugin
                .getInstance()
                .getMultiModelOpenAction()
                .openModels(new File[] {file});
          }
        });
      }
    }
  }
}
