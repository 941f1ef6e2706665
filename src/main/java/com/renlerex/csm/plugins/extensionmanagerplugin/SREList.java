/*
 * Array list whose toString puts an HTML <br> after every third separator, e.g. a, b, c, d gives
 * '[a, b, c, <br>d]'; nothing follows the last element.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.ListIterator;

@ExtensionInterface
public class SREList<E> extends ArrayList<E> {
  
  private static final long serialVersionUID = 1L;
  
  @Override
  public String toString()
  {
    final StringBuilder str = new StringBuilder();
    final ListIterator<E> it = this.listIterator();
    while (it.hasNext()) {
      final Object o = it.next();
      str.append(o);
      if (it.hasNext()) {
        str.append(", ");
        if (it.hasPrevious() && it.nextIndex() % 3 == 0) {
          str.append("<br>");
        }
      }
    }
    
    return "[" + str.toString() + "]";
  }
}
