/*
 * Carries every failure of the card facade as one unchecked type, keeping the module's exception
 * as its cause when it wraps one.
 */
package fr.solmedex.cps;

/**
 * Unchecked error of the card access; the PKCS#11 module's errors are its cause.
 */
public class CpsException extends RuntimeException {

  public CpsException(final String message) {
    super(message);
  }

  public CpsException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
