package com.renlerex.sapconnect.rest.projectPartnerService.model;

public class Companies {
}
