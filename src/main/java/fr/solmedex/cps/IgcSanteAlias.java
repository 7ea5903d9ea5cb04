/*
 * Names the card's two key pairs. The facade finds each certificate by the label and picks each
 * private key's label from the constant, and from turns a label back into a constant.
 */
package fr.solmedex.cps;

import java.util.Optional;

/**
 * The two certificates of the card. The label is the alias offered to JSSE and the CKA_LABEL of
 * the certificate on the card.
 */
public enum IgcSanteAlias {
  AUTHENTIFICATION,
  SIGNATURE;

  /**
   * The enum name, so renaming a constant changes the label looked up on the card.
   */
  public String getLabel() {
    return name();
  }

  /**
   * The lookup ignores case, so from(alias.getLabel()) always finds the alias again. An unknown or
   * null name gives empty.
   */
  public static Optional<IgcSanteAlias> from(final String label) {
    for (final IgcSanteAlias value : values()) {
      if (value.getLabel().equalsIgnoreCase(label)) {
        return Optional.of(value);
      }
    }
    return Optional.empty();
  }

}
