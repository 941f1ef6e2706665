package com.renlerex.sae.cad;

import com.renlerex.proxy.ImportProxies;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.SocketServer;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Import interface of a CAD program that runs beside this one and talks with it over local
 * sockets: messages to the program go to its out port, and a server listens on the in port.
 */
@ExtensionInterface
public abstract class DefaultInterface extends ImportInterface
{
  private static final Logger logger = LoggerFactory.getLogger(DefaultInterface.class);

  private final String name;

  private final SocketServer server;

  /**
   * Whether the CAD program has registered itself.
   */
  protected boolean cadRegistered = false;

  /**
   * Whether the CAD program has a model open.
   */
  protected boolean modelOpened = false;

  /**
   * The version of the link that the CAD program uses.
   */
  protected double linkVersion = 0.0;

  protected DefaultInterface(String name, int inPort, int outPort)
  {
    this(name, inPort, outPort, Application.getApplication().getMediator());
  }

  private DefaultInterface(String name, int inPort, int outPort, ImportProxies proxies)
  {
    super(proxies.getProjectImportProxy(), proxies.getGeometryCacheProxy(), proxies.getApiModelProxy());
    this.name = name;
    server = createServer(inPort, 0);
    server.setOutPort(outPort);
  }

  protected SocketServer createServer(int port, int socketTimeout)
  {
    return createServer(port, socketTimeout, name + " Server");
  }

  protected SocketServer createServer(int port, int socketTimeout, String serverName)
  {
    SocketServer socketServer = new SocketServer(port, 0, serverName);
    socketServer.setEvalTimeOut(socketTimeout);
    return socketServer;
  }

  /**
   * Sends a message to the CAD program, trying for a while to connect.
   */
  public void send(String message)
  {
    server.send(message);
  }

  public void send(String message, boolean tryLong)
  {
    server.send(message, tryLong);
  }

  @Override
  public void exit()
  {
    setStatus(EXITED);
    try
    {
      server.close();
    }
    catch (IOException e)
    {
      logger.error("Closing the server of {} failed", name, e);
    }
  }

  protected void setLinkVersion(double linkVersion)
  {
    this.linkVersion = linkVersion;
  }

  /**
   * Takes the file as the one that the CAD program has open.
   */
  public void assignExternalFile(File file)
  {
    setExternalFile(new ExternalFile(file, getRole()));
  }

  public SModel prepareModelForImport(File file)
  {
    return prepareModelForImport(new IfcModelInfo(file));
  }

  /**
   * Drops the relations and resets the properties that an import sets again.
   *
   * @return true when the entity is deleted and can't be used again
   */
  protected boolean resetEntity(Entity entity)
  {
    removeObsoleteRelations(entity);
    resetProperties(entity);
    return entity.isDeleted();
  }

  /**
   * Removes the coordinate system and geometry that an import sets again.
   */
  protected void resetComponent(SEntity component)
  {
    cleanUpGeometry(component);
  }

  /**
   * Removes the extension properties that came from this interface.
   */
  protected void clearComponent(SEntity component)
  {
    component.removeExtensionPropertiesWithSource(getRole());
  }

  protected void removeEntityKey(String key)
  {
    keyTable.remove(key);
  }

  /**
   * Gives each component a geometry mapped to the given one.
   */
  protected void shareGeometry(GEntity geometry, Collection<? extends SEntity> components)
  {
    for (SEntity component : components)
    {
      MappedGeometry mapped = new MappedGeometry(component, geometry, getGeometryCache());
      component.setGeometry(mapped);
    }
  }
}
