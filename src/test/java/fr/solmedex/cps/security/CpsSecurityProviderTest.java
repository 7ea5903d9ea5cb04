/*
 * Tests that signatures made with the card's private keys verify against the card's certificates,
 * and that a TLS client can authenticate with the card. Each test opens its own facade with PIN
 * "1234" and closes it afterwards. The security provider is installed in the JVM-wide provider
 * list, so that registration outlives a single test. Two variants are checked: a global one
 * (version 3.0) and one bound to the registering thread (version 4.0). A loopback TLS 1.2
 * handshake then confirms that the server receives the card's authentication certificate.
 */
package fr.solmedex.cps.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.solmedex.cps.CpsException;
import fr.solmedex.cps.CpsFacade;
import fr.solmedex.cps.CpsPkcs11Facade;
import fr.solmedex.cps.IgcSanteAlias;
import fr.solmedex.cps.TestPinProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Signing and TLS through the card, on the stand-in card that stubs/cps-card.sh writes.
 */
class CpsSecurityProviderTest {

  /**
   * Directory prefix that file names are appended to, so it must keep its trailing slash.
   */
  private static final String CARD = "target/softhsm/";
  private static final byte[] DATA = "Ordonnance".getBytes(StandardCharsets.UTF_8);

  /**
   * Created fresh before each test and closed after it, so no card session carries over between
   * tests.
   */
  private CpsFacade cps;

  @BeforeEach
  void open() {
    cps = new CpsPkcs11Facade(TestPinProvider.MODULE, new TestPinProvider("1234"));
  }

  @AfterEach
  void close() {
    cps.close();
  }

  /**
   * The private key comes from the card's SIGNATURE slot, and the given provider does the signing,
   * so each test chooses which provider signs.
   */
  private byte[] signOnCard(final Provider provider) throws Exception {
    final Signature signer = Signature.getInstance("SHA256WithRSA", provider);
    signer.initSign(cps.getPrivateKey(IgcSanteAlias.SIGNATURE));
    signer.update(DATA);
    return signer.sign();
  }

  /**
   * The public key comes from the certificate for the same SIGNATURE alias, so a true result ties
   * the signature to that card key pair.
   */
  private boolean verifies(final Signature verifier, final byte[] data, final byte[] signature)
      throws Exception {
    verifier.initVerify(cps.getCertificate(IgcSanteAlias.SIGNATURE));
    verifier.update(data);
    return verifier.verify(signature);
  }

  @Test
  void provider30SignsOnTheCardAndVerifies() throws Exception {
    final CpsSecurityProvider provider = CpsSecurityProvider.replace(cps);
    // The replaced provider must be the very instance the JVM list returns under its name, and a
    // later registerIfNone must hand back that same instance.
    assertSame(provider, Security.getProvider(provider.getName()));
    assertSame(provider, CpsSecurityProvider.registerIfNone(cps));
    assertEquals("3.0", provider.getVersionStr());

    final byte[] signature = signOnCard(CpsSecurityProvider.register(cps));
    // The JDK's default provider verifies first, showing that the card's signature is plain,
    // standard RSA.
    assertTrue(verifies(Signature.getInstance("SHA256withRSA"), DATA, signature));
    assertTrue(verifies(Signature.getInstance("SHA256WithRSA", provider), DATA, signature));
    // Only the final character differs ("a" becomes "f"), so verification must fail on a one-byte
    // change.
    final byte[] changed = "Ordonnancf".getBytes(StandardCharsets.UTF_8);
    assertFalse(verifies(Signature.getInstance("SHA256WithRSA", provider), changed, signature));
  }

  @Test
  void provider40SignsOnlyOnTheRegisteringThread() throws Exception {
    final CpsSecurityProvider provider = CpsSecurityProvider.registerCpsInThreadLocal(cps);
    assertEquals("4.0", provider.getVersionStr());
    assertTrue(verifies(Signature.getInstance("SHA256withRSA"), DATA, signOnCard(provider)));

    // The executor starts a fresh thread, so the provider lookup runs off the thread that
    // registered the card.
    final CompletableFuture<Signature> other = CompletableFuture.supplyAsync(() -> {
      try {
        return Signature.getInstance("SHA256WithRSA", provider);
      } catch (final NoSuchAlgorithmException e) {
        throw new IllegalStateException(e);
      }
    }, runnable -> new Thread(runnable).start());
    // get throws ExecutionException when the supplier fails, or TimeoutException after 10 seconds,
    // either of which satisfies assertThrows.
    final Exception failure = assertThrows(Exception.class, () -> other.get(10, TimeUnit.SECONDS));
    // This passes only when getInstance itself throws CpsException; a NoSuchAlgorithmException
    // would reach the catch block and give an IllegalStateException cause instead.
    assertTrue(failure.getCause() instanceof CpsException, failure.toString());
  }

  @Test
  void tlsClientAuthenticatesWithTheCard() throws Exception {
    CpsSecurityProvider.replace(cps);
    final KeyStore trust = KeyStore.getInstance("PKCS12");
    // Loading with null gives an empty store; setCertificateEntry fails on a store that was never
    // loaded.
    trust.load(null, null);
    try (InputStream ca = new FileInputStream(CARD + "ca.pem")) {
      trust.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(ca));
    }
    final TrustManagerFactory trustManagers =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagers.init(trust);

    final KeyStore serverKeys = KeyStore.getInstance("PKCS12");
    try (InputStream p12 = new FileInputStream(CARD + "server.p12")) {
      serverKeys.load(p12, "changeit".toCharArray());
    }
    final KeyManagerFactory serverKeyManagers =
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    serverKeyManagers.init(serverKeys, "changeit".toCharArray());
    final SSLContext serverContext = SSLContext.getInstance("TLSv1.2");
    serverContext.init(serverKeyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

    final SSLContext clientContext = SSLContext.getInstance("TLSv1.2");
    clientContext.init(
        new KeyManager[] {new CpsKeyManager(IgcSanteAlias.AUTHENTIFICATION, cps)},
        trustManagers.getTrustManagers(), null);

    // Port 0 picks a free port and the backlog of 1 admits one connection, bound to loopback only.
    try (SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory()
        .createServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
      // Requiring client auth forces the client to sign with the card key through CpsKeyManager,
      // or the handshake fails.
      server.setNeedClientAuth(true);
      server.setSoTimeout(20000);
      // accept blocks, so it runs on another thread while this thread connects; the 20-second
      // socket timeout ends it if no client arrives.
      final CompletableFuture<X509Certificate> peer = CompletableFuture.supplyAsync(() -> {
        try (SSLSocket accepted = (SSLSocket) server.accept()) {
          accepted.startHandshake();
          return (X509Certificate) accepted.getSession().getPeerCertificates()[0];
        } catch (final Exception e) {
          throw new IllegalStateException(e);
        }
      });
      try (SSLSocket client = (SSLSocket) clientContext.getSocketFactory()
          .createSocket(server.getInetAddress(), server.getLocalPort())) {
        client.setSoTimeout(20000);
        client.startHandshake();
        assertEquals("TLSv1.2", client.getSession().getProtocol());
      }
      // Element 0 of the peer chain is the leaf certificate, which must equal the card's
      // AUTHENTIFICATION certificate.
      assertEquals(cps.getCertificate(IgcSanteAlias.AUTHENTIFICATION), peer.get(20, TimeUnit.SECONDS));
    }
  }
}
