/*
 * Declares an extension class that holds only a logger and has no behaviour of its own.
 */
package com.renlerex.os.integration;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class FloatingLicenseHandling {
  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
}
