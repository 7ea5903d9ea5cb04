/*
 * Lets a TLS stack present a card identity as a client. Every client alias request is answered
 * with the single alias fixed at construction. Certificates and keys for that alias are looked up
 * on the card through the signing contract, and no server aliases are offered.
 */
package fr.solmedex.cps.security;

import fr.solmedex.cps.CpsOperationProviderSpi;
import fr.solmedex.cps.IgcSanteAlias;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509ExtendedKeyManager;

public class CpsKeyManager extends X509ExtendedKeyManager {

  private IgcSanteAlias alias;
  private CpsOperationProviderSpi cps;

  public CpsKeyManager(final IgcSanteAlias alias, final CpsOperationProviderSpi cps) {
    this.alias = alias;
    this.cps = cps;
  }

  @Override
  public String[] getClientAliases(final String keyType, final Principal[] issuers) {
    // keyType and issuers are ignored, so the same alias is offered whatever the peer asks for.
    return new String[] {alias.getLabel()};
  }

  @Override
  public String chooseClientAlias(
      final String[] keyTypes, final Principal[] issuers, final Socket socket) {
    return alias.getLabel();
  }

  @Override
  public String[] getServerAliases(final String keyType, final Principal[] issuers) {
    // Returning null means there are no server aliases, so this manager cannot act for a TLS
    // server.
    return null;
  }

  @Override
  public String chooseServerAlias(
      final String keyType, final Principal[] issuers, final Socket socket) {
    return null;
  }

  @Override
  public X509Certificate[] getCertificateChain(final String alias) {
    // The chain holds only the leaf certificate read from the card; a string that
    // IgcSanteAlias.from does not resolve gives an empty array.
    return IgcSanteAlias.from(alias)
        .map(cps::getCertificate)
        .map(certificate -> new X509Certificate[] {certificate})
        .orElse(new X509Certificate[] {});
  }

  @Override
  public PrivateKey getPrivateKey(final String alias) {
    // Returns a handle for the alias, carrying its certificate's modulus, not key material.
    // Signing with it goes through CpsOperationSignature, which accepts only CpsPrivateKey. An
    // unrecognised alias gives null.
    return IgcSanteAlias.from(alias)
        .map(cardAlias -> new CpsPrivateKey(cardAlias, cps.getCertificate(cardAlias)))
        .orElse(null);
  }
}
