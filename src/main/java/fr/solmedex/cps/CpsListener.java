/*
 * Card event callbacks; each defaults to a no-op, so implementers override only what they need.
 */
package fr.solmedex.cps;

public interface CpsListener {
  default void onLoggedIn() {}
  default void onDislodge() {}
  default void onInsert() {}
}
