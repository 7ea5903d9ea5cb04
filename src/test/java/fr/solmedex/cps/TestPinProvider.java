/*
 * Acts as the caller in the facade tests. It answers PIN prompts from a fixed list, picks an
 * activity, and as a CpsListener counts logins. The facade fills registered when it is built, and
 * errors whenever sign refuses a PIN; the tests read these package-private fields directly.
 */
package fr.solmedex.cps;

import fr.solmedex.cps.model.CpsCardInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The caller's part in the tests: gives its PINs in turn (null cancels), chooses the second
 * activity, and records what the facade tells it and its listeners.
 */
public class TestPinProvider implements PinProvider.WithSelectActivity, CpsListener {

  /**
   * Path of the SoftHSM PKCS#11 library that every facade test loads.
   */
  public static final String MODULE = "/usr/lib/softhsm/libsofthsm2.so";

  private final Iterator<String> pins;
  final List<String> errors = new ArrayList<>();
  int loggedIn;
  CpsFacade registered;

  public TestPinProvider(final String... pins) {
    // Each getPin takes the next PIN. Once they run out, the iterator throws
    // NoSuchElementException, so a test that gives none must not trigger a prompt.
    this.pins = Arrays.asList(pins).iterator();
  }

  @Override
  public char[] getPin() {
    final String pin = pins.next();
    return pin == null ? null : pin.toCharArray();
  }

  @Override
  public void showError(final String message) {
    errors.add(message);
  }

  @Override
  public void registerCps(final CpsFacade facade) {
    registered = facade;
  }

  @Override
  public int selectActivity(final List<CpsCardInfo.CpsActivityPs> activityPss) {
    // Always the second activity, whatever the list; readInfoFillsTheCardInfo expects index 1.
    return 1;
  }

  @Override
  public void onLoggedIn() {
    // Counts successful logins; a refused PIN fires no event.
    loggedIn++;
  }
}
