/*
 * Declares card-level operations on a smart card reader: listing and selecting readers, login
 * state, per-alias certificates, chains and keys, raw object reads, card information, listeners
 * and PIN handling. These sit on top of the signing contract it extends. The deprecated defaults
 * turn the older fixed-purpose calls into alias-based calls, using AUTHENTIFICATION or SIGNATURE.
 */
package fr.solmedex.cps;

import fr.solmedex.cps.model.CardReaderInfo;
import fr.solmedex.cps.model.CpsCardInfo;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public interface CpsFacade extends CpsOperationProviderSpi {

  void close();

  List<CardReaderInfo> getAvailableReaders();

  void selectReader(Long readerId);

  boolean isAvailable();

  boolean isLogged();

  X509Certificate[] getCertificationChain(IgcSanteAlias alias);

  PrivateKey getPrivateKey(IgcSanteAlias alias);

  byte[] findObject(final String objectName);

  CpsCardInfo readInfo(final boolean detail);

  void addListener(final CpsListener listener);

  PinProvider getPinProvider();

  void setPin(final char[] pin);

  @Deprecated
  default X509Certificate getAuthenticationCertificate() {
    return getCertificate(IgcSanteAlias.AUTHENTIFICATION);
  }

  @Deprecated
  default X509Certificate[] getAuthenticationCertificationChain() {
    return getCertificationChain(IgcSanteAlias.AUTHENTIFICATION);
  }

  @Deprecated
  default PrivateKey getAuthenticationPrivateKey() {
    return getPrivateKey(IgcSanteAlias.AUTHENTIFICATION);
  }

  @Deprecated
  default X509Certificate getSignatureCertificate() {
    return getCertificate(IgcSanteAlias.SIGNATURE);
  }

  @Deprecated
  default X509Certificate[] getSignatureCertificationChain() {
    return getCertificationChain(IgcSanteAlias.SIGNATURE);
  }

  @Deprecated
  default PrivateKey getSignaturePrivateKey() {
    return getPrivateKey(IgcSanteAlias.SIGNATURE);
  }

  /**
   * Always signs with the SIGNATURE alias and SHA256WithRSA; callers that need another alias or
   * algorithm call sign(alias, data, algorithm).
   */
  @Deprecated
  default byte[] sign(byte[] data) {
    return sign(IgcSanteAlias.SIGNATURE, data, SupportedAlgorithm.SHA256WithRSA);
  }

}
