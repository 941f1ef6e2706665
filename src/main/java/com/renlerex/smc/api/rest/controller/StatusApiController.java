/*
 * Reports the open project's save state, last save time, file name and busy flag as a Status with
 * status 200. The project, busy flag and local-content setting are read through small
 * package-private accessors on every call. The file is shown as an absolute path only when local
 * content is allowed.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.project.Project;
import com.renlerex.smc.api.rest.RenlerexRestAPIServer;
import com.renlerex.smc.api.rest.StatusApi;
import com.renlerex.smc.api.rest.model.Status;

import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class StatusApiController extends AbstractRenlerexController implements StatusApi
{

  @Autowired
  public StatusApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  Project getProject()
  {
    return SMC.getProject();
  }

  boolean isBusy()
  {
    return SMC.isBusy();
  }

  /**
   * The same server-wide switch that gates saveSMCProject decides here how much of the file path
   * is shown.
   */
  boolean isShowLocalContent() {
    return RenlerexRestAPIServer.isShowLocalContent();
  }

  @Override
  public ResponseEntity<Object> getStatus()
  {
    // The project is used without a null check, and each of its values is read once per request.
    Project project = getProject();
    Optional<File> optionalFile = project.getFile();
    Optional<OffsetDateTime> lastSaveTime = project.getLastSaveTime();
    Project.SaveStatus saveStatus = project.getFileStatus();
    Status status = new Status();
    if (optionalFile.isPresent()) {
      File file = optionalFile.get();
      // With local content shown, /work/a.smc is reported in full; otherwise only a.smc is
      // reported. The filename stays unset when the project has no file.
      status.setFilename(isShowLocalContent() ? file.getAbsolutePath() : file.getName());
    }
    // A project that has never been saved has no save time, so the timestamp is null.
    status.setTimestamp(lastSaveTime.orElse(null));
    // The save status is sent as its enum toString text, so renaming a constant changes what
    // clients receive.
    status.setStatus(saveStatus.toString());
    status.setBusy(isBusy());
    return new ResponseEntity<Object>(status, HttpStatus.OK);
  }
}
