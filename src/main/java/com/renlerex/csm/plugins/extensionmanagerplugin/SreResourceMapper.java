/*
 * HashMap from one File to another, with no behavior beyond HashMap.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.HashMap;

@ExtensionInterface
public class SreResourceMapper extends HashMap<File, File> {
  
  private static final long serialVersionUID = 1L;
  
}
