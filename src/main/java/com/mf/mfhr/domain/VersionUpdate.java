/*
 * Update check result with a download location, latest version and two upgrade flags, printable
 * through toString.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class VersionUpdate implements Serializable {

  public static final long serialVersionUID = 1L;

  public String  downloadUrl;
  public String  latestVersion;
  public boolean upgrade;
  public boolean forcedUpgrade;

  /**
   * Quotes both strings; a null field prints as 'null', for example
   * VersionUpdate{downloadUrl='null', latestVersion='2', upgrade=true, forcedUpgrade=false}.
   */
  @Override
  public String toString() {
    return "VersionUpdate{"
            + "downloadUrl='" + downloadUrl + '\'' + ", latestVersion='" + latestVersion + '\''
            + ", upgrade=" + upgrade + ", forcedUpgrade=" + forcedUpgrade + '}';
  }
}
