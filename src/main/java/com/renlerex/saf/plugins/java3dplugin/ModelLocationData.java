/*
 * Supplies the validity flag, box and model that ModelLocation clusters.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sai.pmi.IModel;

public abstract interface ModelLocationData
{
  public abstract boolean isValid();
  
  public abstract Box getBox();
  
  public abstract IModel getModel();
}
