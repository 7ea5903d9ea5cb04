/*
 * Core signing contract: it fetches a certificate per alias, signs bytes with a chosen algorithm
 * and reads card info, and the nested enum lists the accepted algorithms.
 */
package fr.solmedex.cps;

import fr.solmedex.cps.model.CpsCardInfo;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Optional;

public interface CpsOperationProviderSpi {

  enum SupportedAlgorithm {
    SHA256WithRSA;

    public String getLabel() {
      return name();
    }

    /**
     * Matches the constant name without regard to case, so "sha256withrsa" resolves; a null or
     * unknown name gives an empty Optional.
     */
    public static Optional<SupportedAlgorithm> from(final String name) {
      for (final SupportedAlgorithm value : values()) {
        if (value.name().equalsIgnoreCase(name)) {
          return Optional.of(value);
        }
      }
      return Optional.empty();
    }

  }

  X509Certificate getCertificate(IgcSanteAlias alias);

  byte[] sign(IgcSanteAlias alias, byte[] digest, SupportedAlgorithm algorithm);

  CpsCardInfo readInfo();

  default byte[] sign(IgcSanteAlias alias, byte[] digest) {
    return sign(alias, digest, SupportedAlgorithm.SHA256WithRSA);
  }

  /**
   * Uses the same case-insensitive test as from, but only reports whether a match exists.
   */
  static boolean supportAlgorithm(final String alg) {
    return Arrays.stream(SupportedAlgorithm.values())
        .anyMatch(value -> value.name().equalsIgnoreCase(alg));
  }


}
