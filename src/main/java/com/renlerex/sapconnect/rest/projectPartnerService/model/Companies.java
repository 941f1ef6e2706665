package com.renlerex.sapconnect.rest.projectPartnerService.model;

/**
 * The company of a project partner user; the program does not read its content.
 */
public class Companies {
}
