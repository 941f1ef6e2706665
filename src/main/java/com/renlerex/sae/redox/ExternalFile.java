package com.renlerex.sae.redox;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores the information on an external file.
 */
@ExtensionInterface
public class ExternalFile implements Serializable
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	
	private static final long serialVersionUID = -6442043711843043015L;

	/**
	 * Which of file, url and resource is set depends on the constructor. Name, path and
	 * last-modified lookups check resource first, then url, then file.
	 */
	private File file;
	private String relativePath;
	private String role;
	private long timeStamp;
	private String version;
	private URL url;
	private URI uri;

	// Resources cannot be serialized, so their string form is stored
	private String serializedResource = null;
	private transient Resource resource;

	/**
	 * 0 means not yet computed, so a hash that really is 0 is recomputed on every call. Once
	 * stored, the hash ignores later changes such as setFile.
	 */
	private transient int cachedHash = 0;
	private transient ExternalFileStatus status = ExternalFileStatus.UNKNOWN;

	public ExternalFile(Resource resource, String role)
	{
		this.resource = resource;
		this.role = role;
		// The File is taken from the resource when it is file based, otherwise it stays null.
		this.file = resource instanceof ResourceFile resourceFile ? resourceFile.getFile() : null;
	}

	public ExternalFile(URL url, String role)
	{
		this.url = url;
		this.role = role;
		try
		{
			// The uri is kept even when new File(uri) then fails.
			this.uri = url.toURI();
			this.file = new File(this.uri);
		}
		catch (URISyntaxException e)
		{
			this.uri = null;
			this.file = new File(url.getPath());
		}
		catch (IllegalArgumentException ignored)
		{
			// The URI does not denote a local file
		}
	}


	public ExternalFile(File f, String role)
	{
		file = f;
		this.role = role;
	}

	public void setFile(File file)
	{
		this.file = file;
	}

	/**
	 * Return the file. Note that the file may be null if the external file is defined over URL or
	 * other resource protocol.
	 * <p>
	 * In the UI, generally you should use the method
	 * {@link #getPath()} because you already need that for the whole resource to display.
	 * 
	 * @return the file
	 * @see #getPath()
	 * @see #getFileOrResourceFile()
	 */
	@Nullable
	public File getFile()
	{
		return file;
	}

	/**
	 * Return the file associated with this ExternalFile. This can be the File field, or the
	 * File of the Resource found in the ExternalFile.
	 * @see #getPath()
	 * @return a possible file from this ExternalFile
	 */
	public Optional<File> getFileOrResourceFile()
	{
		if (file != null)
		{
			return Optional.of(file);
		}
		else if (resource instanceof ResourceFile resourceFile)
		{
			File resourceFile_file = resourceFile.getFile();
			return Optional.ofNullable(resourceFile_file);
		}
		else
		{
			return Optional.empty();
		}
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public Optional<String> getVersion()
	{
		return Optional.ofNullable(version);
	}

	public Optional<Resource> getResource()
	{
		return Optional.ofNullable(resource);
	}

	/**
	 * Get the name of the file.
	 *
	 * @return name name of the file
	 * @see #getPath()
	 */
	public String getFileName()
	{
		if (resource != null)
		{
			return resource.getName();
		}
		else if (url != null)
		{
			return url.getFile();
		}
		else if (file != null)
		{
			return file.getName();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Return the "path" of the document. This calls {@link ResourceUtils#getPrettyLocation} if
	 * the document is a resource.
	 * <p>
	 * Generally you should use this method instead of {@link #getFileName()}.
	 *
	 * @return the prettified location in which the underlying file is located
	 * @see #getFileName()
	 * @see #getFile()
	 */
	public String getPath()
	{
		if (resource != null)
		{
			return ResourceUtils.getPrettyLocation(resource, true, true);
		}
		else if (url != null)
		{
			return url.toString();
		}
		else if (file != null)
		{
			return file.getAbsolutePath();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Return the optional relative path from the current model to the external file.
	 *
	 * @return the optional relative path
	 */
	public Optional<String> getRelativePath()
	{
		return Optional.ofNullable(relativePath);
	}

	/**
	 * Calculate and set the relative path for this ExternalFile from the given model directory.
	 *
	 * @param modelPath the file from which the relative path to this ExternalFile is calculated
	 */
	public void calculateAndSetRelativePath(File modelPath)
	{
		if (modelPath == null)
		{
			return;
		}
		var optionalExternalFile = getFileOrResourceFile();
		if (optionalExternalFile.isEmpty())
		{
			return;
		}
		File externalFile = optionalExternalFile.get();
		// For a model path /m and a file /m/sub/a.ifc, the remainder "/sub/a.ifc" becomes
		// "sub/a.ifc". When the file is neither the model path nor below it, the previous relative
		// path is kept.
		if (modelPath.equals(externalFile))
		{
			relativePath = ".";
		}
		else if (Utils.isAncestorOf(modelPath, externalFile))
		{
			String extension = externalFile.getAbsolutePath().substring(modelPath.getAbsolutePath().length());
			if (extension.startsWith(File.separator))
			{
				relativePath = extension.substring(File.separator.length());
			}
			else
			{
				relativePath = extension;
			}
		}
	}

	/**
	 * Returns the URL of this ExternalFile either in String format, or converted
	 * from the File.
	 * @return url of the file, or an empty string if there is none
	 */
	public String getUrl()
	{
		if (url != null)
		{
			return url.toString();
		}
		else if (file != null)
		{
			try
			{
				return file.toURI().toURL().toString();
			}
			catch (MalformedURLException e)
			{
				logger.warn("{} was not a proper URL", file);
				return "";
			}			
		}
		else
		{
			return "";
		}
	}

	public String getRole()
	{
		return role;
	}

	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public ExternalFileStatus getStatus()
	{
		return status;
	}

	public void setStatus(ExternalFileStatus status)
	{
		this.status = status;
	}

	/**
	 * Updates the status by comparing the time stamp with the last modification time.
	 * UNKNOWN if the modification time is not available, UPTODATE if they match and
	 * MODIFIED otherwise.
	 */
	public void updateStatus()
	{
		long lm = lastModified();
		// A lastModified of 0 means the time is unavailable, for example a missing file or one
		// with neither file nor resource.
		if (lm == 0)
		{
			setStatus(ExternalFileStatus.UNKNOWN);
		}
		else if (timeStamp == lm)
		{
			setStatus(ExternalFileStatus.UPTODATE);
		}
		else
		{
			setStatus(ExternalFileStatus.MODIFIED);
		}
	}

	/**
	 * Get the absolute {@code File} corresponding to the relative path to this {@link ExternalFile}.
	 * The relative path is from the "current" model directory. If the reference file passed as a parameter
	 * is null, this method returns an empty optional.
	 *
	 * @param referenceFileOrDir the model directory from which the relative path is calculated
	 * @return the file if the absolute path can be calculated, an empty optional if the reference file was
	 *         {@code null} or {@link #getRelativePath()} is {@link Optional#isEmpty()}
	 */
	public Optional<File> getRelativeFile(File referenceFileOrDir)
	{
		if (referenceFileOrDir == null)
		{
			return Optional.empty();
		}
		// Resolves the stored relative path against the given directory; it does not check that
		// the result exists.
		return getRelativePath().map(relativePath -> new File(referenceFileOrDir, relativePath));
	}

	public long lastModified()
	{
		if(resource != null)
		{
			return resource.lastModified();
		}
		else if(file != null)
		{
			return file.lastModified();
		}
		else
		{
			return 0;
		}
	}
	
	@Override
	public String toString()
	{
		String f = file != null ? file.getAbsolutePath() : "null";
		String u = url != null ? url.toString() : "null";
		return "File: " + f + " url: " + u + " role: " + role + " timestamp: " + timeStamp;
	}


	@Override
	public int hashCode()
	{
		if (cachedHash != 0)
		{
			return cachedHash;
		}

		// Covers the same fields as equals, so equal instances hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		result = prime * result + ((role == null) ? 0 : role.hashCode());
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		result = prime * result + ((resource == null) ? 0 : resource.hashCode());
		result = prime * result + ((getUrl() == null) ? 0 : getUrl().hashCode());
		this.cachedHash = result;
		return result;
	}

	public boolean equalsRoleAndName(ExternalFile other)
	{
		// Compares through getFileName, which prefers the resource name, then the URL file part,
		// then the plain file name.
		if (!Objects.equals(this.role, other.role))
		{
			return false;
		}
		return Objects.equals(this.getFileName(), other.getFileName());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}

		ExternalFile other = (ExternalFile)obj;
		if (file == null)
		{
			if (other.file != null)
			{
				return false;
			}
		}
		else if (!file.equals(other.file))
		{
			return false;
		}
		if (role == null)
		{
			if (other.role != null)
			{
				return false;
			}
		}
		else if (!role.equals(other.role))
		{
			return false;
		}
		if (uri == null)
		{
			if (other.uri != null)
			{
				return false;
			}
		}
		else if (!uri.equals(other.uri))
		{
			return false;
		}
		if (resource == null)
		{
			if (other.resource != null)
			{
				return false;
			}
		}
		else if (!resource.equals(other.resource))
		{
			return false;
		}
		// getUrl() falls back to the file's URL, so a file-only instance compares by that derived
		// URL.
		return StringUtils.equals(getUrl(), other.getUrl());
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The resource is not serializable, write its string form
		if(resource != null)
		{
			// Refreshed on every write, so the stored string always matches the current resource.
			serializedResource = resource.getString();
		}
		else
		{
			serializedResource = null;
		}
		out.defaultWriteObject();
	}
	
	@SneakyThrows
	private void readObject(ObjectInputStream in)
	{
		// After default reading, transient fields are at their Java defaults: resource and status
		// are null and cachedHash is 0.
		in.defaultReadObject();
		
		// Restore the resource from its serialized string form
		if(serializedResource != null)
		{
			try
			{
				this.resource = Resource.parse(serializedResource);
			}
			catch (Exception e)
			{
				// A string that cannot be parsed leaves resource null; the error is only logged.
				logger.error("Error parsing resource", e);
			}
		}

		if(version == null)
		{
			// Streams without a version take it from the restored resource, when there is one.
			if(resource != null)
			{
				version = resource.getVersion().orElse(null);
			}
		}

		if(status == null)
		{
			status = ExternalFileStatus.UNKNOWN;
		}
	}
}
