/*
 * Keeps a capped map of string attributes under the instance lock: batches are added with keys and
 * values trimmed and cut to maxLength, new keys are dropped once maxEntries is reached, and
 * readers get an unmodifiable copy.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.CrashlyticsLogger;

public class CustomAttributeStore {
  private final int maxEntries;
  private final int maxLength;
  private final Map<String, String> customAttributes = new HashMap();

  public CustomAttributeStore(int maxEntries, int maxLength) {
    this.maxEntries = maxEntries;
    this.maxLength = maxLength;
  }

  private String sanitizeKey(String s) {
    if (s != null) {
      return sanitizeValue(s);
    }
    // A null key throws partway through a batch, and the entries already processed stay stored.
    throw new IllegalArgumentException("Custom attribute key must not be null.");
  }

  public synchronized Map<String, String> getAttributes() {
    return Collections.unmodifiableMap(new HashMap(customAttributes));
  }

  /**
   * Trims before truncating, so with maxLength 3 the value " abcd " becomes "abc"; null passes
   * through unchanged.
   */
  public String sanitizeValue(String value) {
    if (value != null) {
      value = value.trim();
      if (value.length() > maxLength) {
        return value.substring(0, maxLength);
      }
    }
    return value;
  }

  public synchronized void addAttributes(Map<String, String> map) {
    int i = 0;
    for (Map.Entry<String, String> next : map.entrySet()) {
      String sanitizeKey = sanitizeKey(next.getKey());
      // At the cap, new keys are skipped and counted, but keys already present can still be
      // overwritten.
      if (customAttributes.size() >= maxEntries) {
        if (!customAttributes.containsKey(sanitizeKey)) {
          i++;
          continue;
        }
      }
      String str = next.getValue();
      Map map2 = customAttributes;
      if (str == null) {
        str = "";
      } else {
        str = sanitizeValue(str);
      }
      map2.put(sanitizeKey, str);
    }
    if (i > 0) {
      CrashlyticsLogger.getLogger().warn("Ignored " + i + " entries when adding custom keys. Maximum allowable: " + maxEntries);
    }
  }
}
