/*
 * Runs the facade against a SoftHSM module holding a prepared card. Each test opens a facade
 * through open, which uses a TestPinProvider both as PIN source and as listener; the AfterEach
 * method finalises the module after each test. The tests cover reader selection, and login with
 * right, wrong and cancelled PINs. They also cover data objects and their decoding into
 * CpsCardInfo, the certificate chains, signatures checked in software against the card's
 * certificates, and opening again after close.
 */
package fr.solmedex.cps;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.solmedex.cps.model.CardReaderInfo;
import fr.solmedex.cps.model.CpsCardInfo;
import fr.solmedex.cps.security.CpsPrivateKey;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * What the facade does on the stand-in card that stubs/cps-card.sh writes.
 */
class CpsPkcs11FacadeTest {

  /**
   * Only these bytes are signed and verified. SHA256withRSA hashes them itself, so a signature
   * passes only if the card signed DATA and not a digest of it.
   */
  static final byte[] DATA = "Ordonnance du 14/12/2026".getBytes(StandardCharsets.UTF_8);

  private CpsFacade cps;

  /**
   * The facade goes into the field so the AfterEach method closes it. Adding the provider as a
   * listener also starts the watch thread and lets it count onLoggedIn.
   */
  private CpsFacade open(final TestPinProvider pinProvider) {
    cps = new CpsPkcs11Facade(TestPinProvider.MODULE, pinProvider);
    cps.addListener(pinProvider);
    return cps;
  }

  /**
   * Finalising after each test lets the next test load the module again.
   */
  @AfterEach
  void close() {
    if (cps != null) {
      cps.close();
    }
  }

  static boolean verifies(final X509Certificate certificate, final byte[] signature)
      throws GeneralSecurityException {
    final Signature verifier = Signature.getInstance("SHA256withRSA");
    verifier.initVerify(certificate.getPublicKey());
    verifier.update(DATA);
    return verifier.verify(signature);
  }

  @Test
  void readersAreTheSlotsAndTheSelectedOneIsUsed() {
    open(new TestPinProvider());
    final List<CardReaderInfo> readers = cps.getAvailableReaders();
    // Two slots: reading the ID card works on the first and fails with CpsException on the second.
    assertEquals(2, readers.size());
    assertTrue(readers.get(1).getName().startsWith("SoftHSM slot"), readers.get(1).getName());
    // With nothing selected yet, isAvailable finds the first initialised card on its own.
    assertTrue(cps.isAvailable());

    cps.selectReader(readers.get(1).getId());
    assertThrows(CpsException.class, () -> cps.findObject(CpsObjectNames.CPS_ID_CARD.name()));
    cps.selectReader(readers.get(0).getId());
    assertTrue(cps.findObject(CpsObjectNames.CPS_ID_CARD.name()).length > 0);
    // -1 matches no slot, so selectReader throws.
    assertThrows(CpsException.class, () -> cps.selectReader(-1L));
  }

  @Test
  void setPinLogsInAndRefusesAWrongPin() {
    final TestPinProvider pinProvider = new TestPinProvider();
    open(pinProvider);
    // The constructor registered the facade with its provider.
    assertSame(cps, pinProvider.registered);
    // The wrong PIN throws and leaves the session logged out; only the right one fires onLoggedIn,
    // once.
    assertThrows(CpsException.class, () -> cps.setPin("0000".toCharArray()));
    assertFalse(cps.isLogged());

    cps.setPin("1234".toCharArray());
    assertTrue(cps.isLogged());
    assertEquals(1, pinProvider.loggedIn);
  }

  @Test
  void signingAsksThePinAgainAfterAWrongOne() throws Exception {
    // PINs given in turn: 0000 fails and is reported once through showError, then 1234 logs in.
    final TestPinProvider pinProvider = new TestPinProvider("0000", "1234");
    open(pinProvider);
    final byte[] signature = cps.sign(IgcSanteAlias.SIGNATURE, DATA);
    assertTrue(verifies(cps.getSignatureCertificate(), signature));
    assertEquals(List.of("Code PIN incorrect"), pinProvider.errors);
    assertEquals(1, pinProvider.loggedIn);
    assertTrue(cps.isLogged());
  }

  @Test
  void aCancelledPinGivesUp() {
    // The provider's only answer is null, so sign gives up at the first prompt without a login.
    open(new TestPinProvider((String) null));
    assertThrows(CpsException.class, () -> cps.sign(DATA));
    assertFalse(cps.isLogged());
  }

  @Test
  void findObjectGivesTheDataObjectOrNull() {
    open(new TestPinProvider());
    final byte[] activity = cps.findObject(CpsObjectNames.CPS_ACTIVITY_XY_PS.name(2));
    // The first byte is the first field's length, and that field here is S. There is no third
    // activity, so its object is null.
    assertEquals("S", new String(activity, 1, activity[0], StandardCharsets.ISO_8859_1));
    assertNull(cps.findObject(CpsObjectNames.CPS_ACTIVITY_XY_PS.name(3)));
  }

  @Test
  void readInfoFillsTheCardInfo() {
    open(new TestPinProvider());
    final CpsCardInfo summary = cps.readInfo();
    assertEquals("2501234567", summary.getIdCard().getIdCarteLog());
    assertEquals("20291231", summary.getIdCard().getDateFinVal());
    assertEquals("DURAND", summary.getNamePs().getNomMarital());
    assertEquals("CLAIRE", summary.getNamePs().getPrenomUsuel());
    assertEquals(List.of("CLAIRE", "ANNE"), summary.getNamePs().getPrenoms());
    assertEquals("810001234567", summary.getInfoPs().getIdNatPs());
    assertEquals("SM26", summary.getInfoPs().getSpecOrdRpps());
    assertNull(summary.getLangPs());
    assertTrue(summary.getActivitiesPs().isEmpty());

    final CpsCardInfo detail = cps.readInfo(true);
    assertEquals(List.of("FR", "EN"), detail.getLangPs().getCodesLangues());
    // TestPinProvider picks index 1 among the card's activities. Activity 0's billing situation is
    // linked through lienLogiqueSitPS 1.
    assertEquals(1, detail.getSelectedActivity());
    final CpsCardInfo.CpsActivityPs activity = detail.getActivitiesPs().get(1);
    assertEquals("CENTRE HOSPITALIER TEST", activity.getStructRaisSoc());
    assertEquals("SA01", activity.getStructSecActRpps());
    assertEquals("87654321", activity.getFacturationInfo().getIdFacturation());
    assertEquals("1", detail.getActivitiesPs().get(0).getFacturationInfo().getLienLogiqueSitPS());
  }

  @Test
  void certificatesAndTheirChainComeFromTheCard() throws Exception {
    open(new TestPinProvider());
    final X509Certificate authentication = cps.getCertificate(IgcSanteAlias.AUTHENTIFICATION);
    assertTrue(authentication.getSubjectX500Principal().getName().contains("AUTHENTIFICATION"));
    assertEquals(authentication, cps.getAuthenticationCertificate());

    final X509Certificate[] chain = cps.getSignatureCertificationChain();
    // Two certificates: the signature certificate and the self-signed CA that signed it. The
    // authentication chain ends at the same CA.
    assertEquals(2, chain.length);
    assertEquals(cps.getSignatureCertificate(), chain[0]);
    chain[0].verify(chain[1].getPublicKey());
    assertEquals(chain[1].getSubjectX500Principal(), chain[1].getIssuerX500Principal());
    assertArrayEquals(
        new X509Certificate[] {authentication, chain[1]},
        cps.getCertificationChain(IgcSanteAlias.AUTHENTIFICATION));
  }

  @Test
  void eachAliasSignsWithItsOwnKey() throws Exception {
    open(new TestPinProvider()).setPin("1234".toCharArray());
    // The key handle carries the alias and the modulus of the alias's certificate.
    final CpsPrivateKey key = (CpsPrivateKey) cps.getPrivateKey(IgcSanteAlias.SIGNATURE);
    assertEquals(IgcSanteAlias.SIGNATURE, key.getAlias());
    assertEquals(
        ((RSAPublicKey) cps.getSignatureCertificate().getPublicKey()).getModulus(),
        key.getModulus());

    final X509Certificate signatureCertificate = cps.getSignatureCertificate();
    assertTrue(verifies(signatureCertificate, cps.sign(DATA)));
    final byte[] authentication = cps.sign(
        IgcSanteAlias.AUTHENTIFICATION, DATA, CpsOperationProviderSpi.SupportedAlgorithm.SHA256WithRSA);
    assertTrue(verifies(cps.getAuthenticationCertificate(), authentication));
    // The authentication signature does not verify against the signature certificate, so each
    // alias uses its own key.
    assertFalse(verifies(signatureCertificate, authentication));
  }

  @Test
  void closeReleasesTheModule() {
    open(new TestPinProvider()).setPin("1234".toCharArray());
    // After close, the module is finalised and module calls fail.
    cps.close();
    assertThrows(CpsException.class, () -> cps.getAvailableReaders());

    // A new facade loads the module afresh and starts logged out; the AfterEach method then closes
    // this second one.
    open(new TestPinProvider());
    assertFalse(cps.isLogged());
    assertEquals("80", cps.readInfo().getIdCard().getIdEmet());
  }
}
