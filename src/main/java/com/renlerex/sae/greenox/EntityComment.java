/*
 * Serializable type with no fields or methods, marked deprecated.
 */
package com.renlerex.sae.greenox;

import java.io.Serializable;

@Deprecated
public class EntityComment implements Serializable {

}
