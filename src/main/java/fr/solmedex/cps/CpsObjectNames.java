/*
 * Names the readable card files and key objects; name(int) fills in the activity number.
 */
package fr.solmedex.cps;

public enum CpsObjectNames {
  // Card files
  CPS_DATA,
  CPS_DIR,
  CPS_ID_TECH,
  CPS_ATR,
  CPS_TECH_1,
  CPS_TECH_2,
  CPS_ID_CARD,
  CPS_NAME_PS,
  CPS_LANG_PS,
  CPS_INFO_PS,
  CPS_SIT_FACT,
  CPS_ACTIVITY_XY_PS,
  //Private Keys
  CPS_PRIV_TECH_AUT,
  //Signature
  CPS_PRIV_SIG,
  //Authentication
  CPS_PRIV_AUT,
  ;

  /**
   * Only CPS_ACTIVITY_XY_PS contains XY: name(3) gives CPS_ACTIVITY_03_PS and name(12) gives
   * CPS_ACTIVITY_12_PS, while other constants come back unchanged.
   */
  public String name(final int activity) {
    return name().replace("XY", (activity < 10) ? "0" + activity : ("" + activity));
  }

}
