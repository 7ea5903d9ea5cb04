/*
 * Supplies the PIN and shows errors to the user; registerCps is a no-op by default, and the
 * sub-interfaces add named actions and a choice among the card's activities.
 */
package fr.solmedex.cps;

import fr.solmedex.cps.model.CpsCardInfo;

import java.util.List;

public interface PinProvider {
  char[] getPin();
  void showError(final String message);

  default void registerCps(final CpsFacade facade) {}

  interface WithActions extends PinProvider {
    void addAction(String name, Runnable action);
  }

  interface WithSelectActivity extends PinProvider {
    int selectActivity(List<CpsCardInfo.CpsActivityPs> activityPss);
  }

}
