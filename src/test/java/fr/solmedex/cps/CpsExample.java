/*
 * Runs the facade end to end from a terminal. The console provider prompts only when the facade
 * asks. It asks for the activity during readInfo(true) when the card has several, and for the PIN
 * at the first signature. Reading readers, card info and certificates needs no login. The
 * signature is checked in software with the card's own certificate.
 */
package fr.solmedex.cps;

import fr.solmedex.cps.model.CardReaderInfo;
import fr.solmedex.cps.model.CpsCardInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Example for callers: lists the readers, prints the card info, signs a text with the card's
 * SIGNATURE key and checks the signature with the signing certificate. Arguments: the PKCS#11
 * module's path and the text to sign. The PIN and the activity are read from standard input.
 */
public class CpsExample {

  public static void main(final String[] args) throws Exception {
    final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    final PinProvider.WithSelectActivity pinProvider = new PinProvider.WithSelectActivity() {
      @Override
      public char[] getPin() {
        final String line = ask("Code PIN (ligne vide pour annuler) : ");
        // An empty line or end of input returns null, which sign takes as a cancellation, giving
        // up with CpsException.
        return line == null || line.isEmpty() ? null : line.toCharArray();
      }

      @Override
      public void showError(final String message) {
        System.out.println("Erreur : " + message);
      }

      @Override
      public int selectActivity(final List<CpsCardInfo.CpsActivityPs> activityPss) {
        for (int i = 0; i < activityPss.size(); i++) {
          System.out.println(i + " : " + activityPss.get(i).getStructRaisSoc());
        }
        // The printed index is returned as typed; input that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(ask("Activité : ").trim());
      }

      private String ask(final String prompt) {
        System.out.print(prompt);
        System.out.flush();
        try {
          // One shared reader, so the PIN and activity answers come from a single input in the
          // order asked.
          return in.readLine();
        } catch (final IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    };

    final CpsFacade cps = new CpsPkcs11Facade(args[0], pinProvider);
    try {
      for (final CardReaderInfo reader : cps.getAvailableReaders()) {
        System.out.println("Lecteur " + reader.getId() + " : " + reader.getName());
      }
      // With detail and several activities, this is where the activity prompt appears.
      final CpsCardInfo info = cps.readInfo(true);
      System.out.println(info);
      System.out.println("Activité choisie : "
          + info.getActivitiesPs().get(info.getSelectedActivity()).getStructRaisSoc());

      final byte[] data = args[1].getBytes(StandardCharsets.UTF_8);
      // The bytes go to the card as they are, since the card hashes them. The PIN is asked here,
      // when signing first needs a login.
      final byte[] signature = cps.sign(IgcSanteAlias.SIGNATURE, data);
      final X509Certificate certificate = cps.getCertificate(IgcSanteAlias.SIGNATURE);
      // SHA256withRSA over the same bytes matches the card's CKM_SHA256_RSA_PKCS. A true result
      // shows the card signed these bytes with the certificate's key.
      final Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(certificate.getPublicKey());
      verifier.update(data);
      System.out.println("Signé par : " + certificate.getSubjectX500Principal());
      System.out.println("Signature vérifiée : " + verifier.verify(signature));
    } finally {
      // Closing finalises the PKCS#11 module and stops any watch thread.
      cps.close();
    }
  }
}
