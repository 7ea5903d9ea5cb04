/*
 * Lets code that expects a JCA RSA private key carry a card key. It answers the algorithm and key
 * size from the alias's certificate, while signing stays on the card.
 */
package fr.solmedex.cps.security;

import fr.solmedex.cps.IgcSanteAlias;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;

import lombok.Getter;

/**
 * Handle of a card private key: the alias and the modulus of the alias's certificate, no key
 * material. The modulus tells JSSE the key size; the signature itself goes through
 * CpsOperationSignature to the card.
 */
@Getter
public class CpsPrivateKey implements PrivateKey, RSAKey {

  private final IgcSanteAlias alias;
  private final BigInteger modulus;

  public CpsPrivateKey(final IgcSanteAlias alias, final X509Certificate certificate) {
    this.alias = alias;
    // The certificate must hold an RSA public key, or the cast throws ClassCastException; a null
    // certificate throws NullPointerException.
    this.modulus = ((RSAKey) certificate.getPublicKey()).getModulus();
  }

  @Override
  public String getAlgorithm() {
    return "RSA";
  }

  @Override
  public String getFormat() {
    // Null, as there is no key material to export; getEncoded likewise.
    return null;
  }

  @Override
  public byte[] getEncoded() {
    return null;
  }
}
