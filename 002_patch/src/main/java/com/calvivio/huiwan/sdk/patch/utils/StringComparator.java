/*
 * Orders strings by String.compareTo, which compares UTF-16 code units; a null argument throws
 * NullPointerException.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import java.util.Comparator;

final class StringComparator implements Comparator<String> {
   @Override
   public final int compare(String first, String second) {
      return first.compareTo(second);
   }
}
