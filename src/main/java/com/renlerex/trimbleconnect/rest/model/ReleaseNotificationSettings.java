package com.renlerex.trimbleconnect.rest.model;

/**
 * Part of the Trimble Connect models that the program sends or receives without reading its content.
 */
public class ReleaseNotificationSettings {
}
