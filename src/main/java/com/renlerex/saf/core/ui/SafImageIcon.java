/*
 * Image icon that resolves its image through the theme-aware path check in Icons. SVG files load
 * through Icons.getIcon and other files through a plain ImageIcon. On any null input or failed
 * lookup, the URL and class constructors log an error and return, which leaves the icon with no
 * image or description.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafImageIcon extends ImageIcon
{
	private final static Logger logger = LoggerFactory.getLogger(SafImageIcon.class);

	public SafImageIcon(Image image)
	{
		super(image);
	}

	public SafImageIcon(URL url)
	{
		if (url == null || url.getPath() == null)
		{
			logger.error("Path cannot be null");
			return;
		}

		String path = Icons.verifyCorrectPathAgainstThemeAndType(url.getPath());
		if (path == null)
		{
			logger.error(VERIFIED_PATH_CANNOT_BE_NULL);
			return;
		}
		if (path.endsWith(".svg"))
		{
			setImage(Icons.getIcon(path).getImage());
		}
		else
		{
			setImage(new ImageIcon(path).getImage());
		}
		setDescription(path);
	}

	public SafImageIcon(Class<?> cls, String file)
	{
		if (cls == null)
		{
			logger.error("Class cannot be null");
			return;
		}

		if (file == null)
		{
			logger.error("Image path cannot be null");
			return;
		}

		String path = Icons.verifyCorrectPathAgainstThemeAndType(cls, file);
		if (path == null)
		{
			logger.error(VERIFIED_PATH_CANNOT_BE_NULL);
			return;
		}

		// If the class cannot find the resolved path, the lookup is retried against the Icons
		// class's resources with the original file name.
		URL resource = cls.getResource(path);
		if (resource == null)
		{
			path = Icons.verifyCorrectPathAgainstThemeAndType(Icons.class, file);
			if (path == null)
			{
				logger.error(VERIFIED_PATH_CANNOT_BE_NULL);
				return;
			}
			else
			{
				resource = Icons.class.getResource(path);
				if (resource == null)
				{
					logger.error("Resource cannot be null");
					return;
				}
			}
		}

		// The SVG check and the description both use the path of the resource that was actually
		// found.
		path = resource.getPath();

		if (path == null)
		{
			logger.error("Path cannot be null");
			return;
		}

		if (path.endsWith(".svg"))
		{
			setImage(Icons.getIcon(path).getImage());
		}
		else
		{
			setImage(new ImageIcon(resource).getImage());
		}
		setDescription(path);
	}
	
	public static final String VERIFIED_PATH_CANNOT_BE_NULL = "Verified path cannot be null";
}
