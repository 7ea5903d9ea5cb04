/*
 * Gives the card's slots, data objects, certificates and signatures through a PKCS#11 module that
 * the constructor loads and initialises and close finalises. One session on one slot serves every
 * read, login and signature; session() opens it on demand. Most methods are synchronized on the
 * facade, so slot and session only change under one lock. Module calls go through call, which
 * turns checked errors into CpsException. Selecting a reader, closing, or a removal seen by the
 * watch thread closes the session, so isLogged is false until the next login.
 */
package fr.solmedex.cps;

import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKA_VALUE;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKM_SHA256_RSA_PKCS;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKO_CERTIFICATE;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKO_DATA;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKO_PRIVATE_KEY;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKR_PIN_INCORRECT;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKS_RO_USER_FUNCTIONS;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKS_RW_USER_FUNCTIONS;
import static org.xipki.pkcs11.wrapper.PKCS11Constants.CKU_USER;

import fr.solmedex.cps.model.CardReaderInfo;
import fr.solmedex.cps.model.CpsCardInfo;
import fr.solmedex.cps.model.CpsCardInfo.CpsActivityPs;
import fr.solmedex.cps.model.CpsCardInfo.CpsSitFacturationPs;
import fr.solmedex.cps.security.CpsPrivateKey;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xipki.pkcs11.wrapper.AttributeVector;
import org.xipki.pkcs11.wrapper.Mechanism;
import org.xipki.pkcs11.wrapper.PKCS11Exception;
import org.xipki.pkcs11.wrapper.PKCS11Module;
import org.xipki.pkcs11.wrapper.Session;
import org.xipki.pkcs11.wrapper.Slot;

/**
 * The card facade over the card's PKCS#11 module. Readers are the module's slots; until one is
 * selected, the first slot holding an initialised token is used. Data objects and certificates
 * are public; signing logs in first, asking the PinProvider for the PIN.
 */
public class CpsPkcs11Facade implements CpsFacade {

  private static final Logger log = LoggerFactory.getLogger(CpsPkcs11Facade.class);

  /**
   * Loaded once by the constructor and finalised by close. Nothing reloads it, so after close
   * every module call fails with CpsException, as closeReleasesTheModule shows.
   */
  private final PKCS11Module module;
  private final PinProvider pinProvider;
  /**
   * The watch thread walks this list without the facade's lock while addListener may add to it.
   * Copy-on-write iteration works on a snapshot, so neither side has to wait for the other.
   */
  private final List<CpsListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Null until selectReader sets it or session() opens on the first card slot and keeps that slot.
   * dropSession never clears it, so later polls and sessions stay on that slot.
   */
  private Slot slot;
  /**
   * Null means no session and so not logged in. It is read and written only under the facade's
   * lock, through the synchronized methods or the watch thread's synchronized block.
   */
  private Session session;
  /**
   * Started by the first addListener and interrupted by close. It stays set afterwards, so a
   * facade starts at most one watch thread.
   */
  private Thread watch;

  /**
   * The provider is registered only once the module is loaded. A failing load throws CpsException,
   * and the provider never sees this facade.
   */
  public CpsPkcs11Facade(final String pkcs11ModulePath, final PinProvider pinProvider) {
    this.pinProvider = pinProvider;
    this.module = call("Chargement du module PKCS#11 " + pkcs11ModulePath, () -> {
      final PKCS11Module loaded = PKCS11Module.getInstance(pkcs11ModulePath);
      loaded.initialize();
      return loaded;
    });
    pinProvider.registerCps(this);
  }

  /**
   * The session is closed before the module is finalised, since the session belongs to the module.
   * The interrupt ends the watch thread at its next sleep; close does not wait for it.
   */
  @Override
  public synchronized void close() {
    if (watch != null) {
      watch.interrupt();
    }
    dropSession();
    call("Fermeture du module PKCS#11", () -> {
      module.finalize(null);
      return null;
    });
  }

  /**
   * Lists every slot, with or without a card. It is not synchronized, since it touches neither
   * slot nor session. PKCS#11 pads slot descriptions with blanks, hence the trim.
   */
  @Override
  public List<CardReaderInfo> getAvailableReaders() {
    return call("Lecture des lecteurs", () -> {
      final List<CardReaderInfo> readers = new ArrayList<>();
      for (final Slot reader : module.getSlotList(false)) {
        readers.add(new CardReaderInfo(
            reader.getSlotID(), reader.getSlotInfo().getSlotDescription().trim()));
      }
      return readers;
    });
  }

  /**
   * The lookup runs before anything changes, so an unknown id throws and keeps the current slot
   * and session. The CpsException thrown inside call is a RuntimeException, so it passes through
   * with its own message.
   */
  @Override
  public synchronized void selectReader(final Long readerId) {
    final Slot selected = call("Sélection du lecteur " + readerId, () -> {
      for (final Slot reader : module.getSlotList(false)) {
        if (readerId.equals(reader.getSlotID())) {
          return reader;
        }
      }
      throw new CpsException("Lecteur inconnu : " + readerId);
    });
    // The open session belongs to the previous slot's token, so it is closed before switching.
    dropSession();
    slot = selected;
  }

  /**
   * Without a selected slot, this rescans on every call for the first slot with an initialised
   * token. It neither opens a session nor sets slot, and finding no such slot gives false.
   */
  @Override
  public synchronized boolean isAvailable() {
    return call("Lecture du lecteur", () -> {
      final Slot reader = slot != null ? slot : firstCardSlot();
      return reader != null && reader.getSlotInfo().isTokenPresent();
    });
  }

  /**
   * No session means not logged in, answered without touching the card; otherwise the login is
   * read from the session's state.
   */
  @Override
  public synchronized boolean isLogged() {
    return session != null && call("Lecture de la session", () -> {
      final long state = session.getSessionInfo().getState();
      return state == CKS_RO_USER_FUNCTIONS || state == CKS_RW_USER_FUNCTIONS;
    });
  }

  /**
   * The certificate object is found by the alias's label; a missing one gives null rather than an
   * error.
   */
  @Override
  public synchronized X509Certificate getCertificate(final IgcSanteAlias alias) {
    final byte[] encoded = value(CKO_CERTIFICATE, alias.getLabel());
    return encoded == null ? null : toCertificate(encoded);
  }

  /**
   * The alias's certificate, then its issuer, and so on, among the card's certificates, up to a
   * self-signed one or one whose issuer is not on the card.
   */
  @Override
  public synchronized X509Certificate[] getCertificationChain(final IgcSanteAlias alias) {
    // Every certificate object on the card is read and decoded first. One that does not parse
    // makes the whole chain fail with CpsException.
    final List<X509Certificate> onCard = call("Lecture des certificats", () -> {
      final List<X509Certificate> certificates = new ArrayList<>();
      for (final long handle
          : session().findAllObjectsSingle(new AttributeVector().class_(CKO_CERTIFICATE))) {
        certificates.add(toCertificate(session().getAttrValues(handle, CKA_VALUE).value()));
      }
      return certificates;
    });
    final List<X509Certificate> chain = new ArrayList<>();
    X509Certificate certificate = getCertificate(alias);
    // The contains check ends the walk at a self-signed certificate, whose issuer lookup finds
    // itself again, and at any loop. Example: the SIGNATURE certificate is added, then its CA; the
    // CA's lookup returns the CA, already in the chain, leaving two entries. An alias with no
    // certificate gives an empty array.
    while (certificate != null && !chain.contains(certificate)) {
      chain.add(certificate);
      final X509Certificate child = certificate;
      // Issuers are matched by subject name alone, taking the first match; signatures are not
      // checked here.
      certificate = onCard.stream()
          .filter(issuer -> issuer.getSubjectX500Principal().equals(child.getIssuerX500Principal()))
          .findFirst().orElse(null);
    }
    return chain.toArray(new X509Certificate[0]);
  }

  /**
   * Needs no login and no key lookup on the card. The handle keeps only the alias and its
   * certificate's modulus, so that certificate must be on the card, since CpsPrivateKey reads its
   * public key.
   */
  @Override
  public PrivateKey getPrivateKey(final IgcSanteAlias alias) {
    return new CpsPrivateKey(alias, getCertificate(alias));
  }

  /**
   * Signs the bytes as given with CKM_SHA256_RSA_PKCS, the card hashing them, after logging in
   * with the PinProvider's PIN when the session is not logged in yet.
   */
  @Override
  public synchronized byte[] sign(
      final IgcSanteAlias alias, final byte[] digest, final SupportedAlgorithm algorithm) {
    // Each round opens the session if needed through login. A wrong PIN shows an error and asks
    // again, so only the provider's null ends the loop without a login. Other module errors leave
    // as CpsException.
    while (!isLogged()) {
      final char[] pin = pinProvider.getPin();
      if (pin == null) {
        throw new CpsException("Saisie du code PIN annulée");
      }
      if (!login(pin)) {
        pinProvider.showError("Code PIN incorrect");
      }
    }
    // Key labels come from CpsObjectNames, not from the alias label: SIGNATURE uses CPS_PRIV_SIG,
    // the other alias CPS_PRIV_AUT.
    final String keyLabel = (alias == IgcSanteAlias.SIGNATURE
        ? CpsObjectNames.CPS_PRIV_SIG : CpsObjectNames.CPS_PRIV_AUT).name();
    log.debug("sign({}, {}, {})", alias, keyLabel, algorithm);
    // algorithm only reaches the log line above; the mechanism is fixed.
    return call("Signature par la clé " + keyLabel, () -> {
      final Long key = handle(CKO_PRIVATE_KEY, keyLabel);
      if (key == null) {
        throw new CpsException("Clé privée absente de la carte : " + keyLabel);
      }
      // The card hashes the bytes itself, so digest holds the data. The tests verify these
      // signatures with SHA256withRSA over the original bytes.
      return session().signSingle(new Mechanism(CKM_SHA256_RSA_PKCS), key, digest);
    });
  }

  /**
   * The CKA_VALUE of the data object labelled with that name, or null when the card has none.
   */
  @Override
  public synchronized byte[] findObject(final String objectName) {
    // Data objects are public, so this reads without a login. It opens a session on the first card
    // slot if none is open.
    return value(CKO_DATA, objectName);
  }

  /**
   * The summary form, which never prompts for an activity.
   */
  @Override
  public CpsCardInfo readInfo() {
    return readInfo(false);
  }

  /**
   * Without detail: the card, the holder's name and info. With detail, also the languages and the
   * activities with their billing situation; with several activities, a
   * PinProvider.WithSelectActivity chooses the selected one.
   */
  @Override
  public CpsCardInfo readInfo(final boolean detail) {
    // Not synchronized itself: each object is read through the synchronized findObject. Fields are
    // taken by fixed position, so an object with fewer fields than read here fails with
    // IndexOutOfBoundsException.
    final CpsCardInfo.CpsCardInfoBuilder info = CpsCardInfo.builder();
    final List<String> idCard = fields(CpsCardInfo.CpsIdCard.OBJECT_NAME.name());
    if (idCard != null) {
      info.idCard(CpsCardInfo.CpsIdCard.builder().idEmet(idCard.get(0)).idCarteLog(idCard.get(1))
          .categorieCarte(idCard.get(2)).dateDebutVal(idCard.get(3)).dateFinVal(idCard.get(4))
          .build());
    }
    final List<String> namePs = fields(CpsCardInfo.CpsNamePs.OBJECT_NAME.name());
    if (namePs != null) {
      // Every field from the fifth on is a given name; a name object of six fields gives two
      // prenoms. The sublist is copied so the result does not depend on fields.
      info.namePs(CpsCardInfo.CpsNamePs.builder().codeCivilite(namePs.get(0))
          .nomPatronymique(namePs.get(1)).nomMarital(namePs.get(2)).prenomUsuel(namePs.get(3))
          .prenoms(new ArrayList<>(namePs.subList(4, namePs.size()))).build());
    }
    final List<String> infoPs = fields(CpsCardInfo.CpsInfoPs.OBJECT_NAME.name());
    if (infoPs != null) {
      info.infoPs(CpsCardInfo.CpsInfoPs.builder().typeCartePs(infoPs.get(0))
          .idNatPs(infoPs.get(1)).codeProfessionPs(infoPs.get(2)).codeProfessionPf(infoPs.get(3))
          .nomExerc(infoPs.get(4)).specOrdRpps(infoPs.get(5)).build());
    }
    // A summary ends here, leaving langPs unset and the activity list empty.
    if (!detail) {
      return info.build();
    }
    final List<String> langPs = fields(CpsCardInfo.CpsLangPs.OBJECT_NAME.name());
    if (langPs != null) {
      info.langPs(CpsCardInfo.CpsLangPs.builder().codesLangues(langPs).build());
    }
    final List<String> sitFact = fields(CpsObjectNames.CPS_SIT_FACT.name());
    final List<CpsSitFacturationPs> situations = new ArrayList<>();
    // Situations are five-field records packed back to back, and fields short of a full record are
    // ignored. Example: 12 fields give two situations from fields 0 to 9, and fields 10 and 11 are
    // dropped.
    for (int i = 0; sitFact != null && i + 5 <= sitFact.size(); i += 5) {
      situations.add(new CpsSitFacturationPs(sitFact.get(i), sitFact.get(i + 1),
          sitFact.get(i + 2), sitFact.get(i + 3), sitFact.get(i + 4)));
    }
    final List<CpsActivityPs> activities = new ArrayList<>();
    List<String> activity;
    // Objects are read as CPS_ACTIVITY_01_PS, 02 and so on, the number being the list size plus
    // one, until the first missing object. A gap in the numbering ends the list.
    while ((activity = fields(CpsObjectNames.CPS_ACTIVITY_XY_PS.name(activities.size() + 1)))
        != null) {
      // Field 3 links the activity to the situation with an equal lienLogiqueSitPS; with no match,
      // facturationInfo stays null.
      final String noLogSit = activity.get(3);
      activities.add(CpsActivityPs.builder().modeExerc(activity.get(0))
          .statutExerc(activity.get(1)).tablPharm(activity.get(2)).noLogSit(noLogSit)
          .structRaisSoc(activity.get(4)).structIdNat(activity.get(5))
          .structSecActRpps(activity.get(6))
          .facturationInfo(situations.stream()
              .filter(situation -> noLogSit.equals(situation.getLienLogiqueSitPS()))
              .findFirst().orElse(null))
          .build());
    }
    // With one activity, or a provider that cannot select, selectedActivity keeps the builder's
    // default. The returned index is stored as given: the test provider's 1 makes selectedActivity
    // 1.
    if (activities.size() > 1 && pinProvider instanceof PinProvider.WithSelectActivity) {
      info.selectedActivity(
          ((PinProvider.WithSelectActivity) pinProvider).selectActivity(activities));
    }
    return info.activitiesPs(activities).build();
  }

  /**
   * While listeners are registered, the selected reader is polled about once a second, on a
   * daemon thread: a card that comes calls onInsert, a card that goes takes the session and its
   * login with it and calls onDislodge.
   */
  @Override
  public synchronized void addListener(final CpsListener listener) {
    // Only the first listener starts the thread; later ones join the list it already reads.
    listeners.add(listener);
    if (watch == null) {
      watch = new Thread(this::watchReader, "cps-reader-watch");
      watch.setDaemon(true);
      watch.start();
    }
  }

  @Override
  public PinProvider getPinProvider() {
    return pinProvider;
  }

  /**
   * Logs in now; a wrong PIN is a CpsException.
   */
  @Override
  public synchronized void setPin(final char[] pin) {
    if (!login(pin)) {
      throw new CpsException("Code PIN incorrect");
    }
  }

  /**
   * The first state is read before the first sleep, so a card already present when listening
   * starts raises no onInsert. isAvailable takes the facade's lock, so a poll waits while sign
   * holds it, even during a PIN prompt.
   */
  private void watchReader() {
    boolean present = isPresent();
    try {
      while (true) {
        Thread.sleep(1000);
        final boolean now = isPresent();
        // An interrupt that lands outside sleep only sets the flag. This check then suppresses any
        // event after close, and the next sleep throws at once.
        if (now != present && !Thread.currentThread().isInterrupted()) {
          present = now;
          if (now) {
            listeners.forEach(CpsListener::onInsert);
          } else {
            // session is guarded by the facade's lock; the listeners are called outside it.
            synchronized (this) {
              dropSession();
            }
            listeners.forEach(CpsListener::onDislodge);
          }
        }
      }
    } catch (final InterruptedException e) {
      log.debug("Fin de la surveillance du lecteur");
    }
  }

  /**
   * Any module error counts as no card. So a reader that fails once looks like a removal, and its
   * recovery like an insertion.
   */
  private boolean isPresent() {
    try {
      return isAvailable();
    } catch (final CpsException e) {
      log.debug("Lecteur indisponible", e);
      return false;
    }
  }

  /**
   * True when the card took the PIN, false when it refused it as incorrect.
   */
  private boolean login(final char[] pin) {
    try {
      // Only CKR_PIN_INCORRECT gives false; any other error code becomes CpsException with the
      // module error as its cause.
      session().login(CKU_USER, pin);
    } catch (final PKCS11Exception e) {
      if (e.getErrorCode() == CKR_PIN_INCORRECT) {
        return false;
      }
      throw new CpsException("Connexion à la carte refusée", e);
    }
    // Fires once per successful login only: after 0000 then 1234, the test counts one.
    listeners.forEach(CpsListener::onLoggedIn);
    return true;
  }

  /**
   * Keeps the slot it opened on, so later sessions and isAvailable stick to it even once another
   * slot holds a card. No card in any reader is a CpsException.
   */
  private Session session() {
    if (session == null) {
      session = call("Ouverture de la session", () -> {
        final Slot reader = slot != null ? slot : firstCardSlot();
        if (reader == null) {
          throw new CpsException("Aucune carte dans les lecteurs");
        }
        slot = reader;
        return reader.getToken().openSession(false);
      });
    }
    return session;
  }

  /**
   * An error while closing is only logged. The field is cleared anyway, so the next access opens a
   * new session.
   */
  private void dropSession() {
    if (session != null) {
      try {
        session.closeSession();
      } catch (final PKCS11Exception e) {
        log.debug("Fermeture de la session", e);
      }
      session = null;
    }
  }

  /**
   * getSlotList(true) returns only slots with a token present. Of these, the first whose token is
   * initialised is chosen; otherwise the result is null.
   */
  private Slot firstCardSlot() throws PKCS11Exception {
    for (final Slot reader : module.getSlotList(true)) {
      if (reader.getToken().getTokenInfo().isTokenInitialized()) {
        return reader;
      }
    }
    return null;
  }

  /**
   * The first object of that class and label, or null when the card has none.
   */
  private Long handle(final long objectClass, final String label) throws PKCS11Exception {
    final long[] handles = session().findObjectsSingle(
        new AttributeVector().class_(objectClass).label(label), 1);
    return handles.length == 0 ? null : handles[0];
  }

  /**
   * The CKA_VALUE of the first object of that class and label, or null when the card has none.
   */
  private byte[] value(final long objectClass, final String label) {
    // The handle lookup and the read run inside one call, so module errors from either carry this
    // object's label in their message.
    return call("Lecture de l'objet " + label, () -> {
      final Long handle = handle(objectClass, label);
      return handle == null ? null : session().getAttrValues(handle, CKA_VALUE).value();
    });
  }

  /**
   * A data object's fields, each one length byte then that many ISO-8859-1 characters; null when
   * the card has no such object.
   */
  private List<String> fields(final String objectName) {
    // Example: bytes 02 'F' 'R' 02 'E' 'N' give [FR, EN]. The mask reads lengths 128 to 255 as
    // positive, and a zero length yields an empty field and moves on one byte. A length running
    // past the end makes new String throw IndexOutOfBoundsException, outside call and so not
    // wrapped.
    final byte[] data = findObject(objectName);
    if (data == null) {
      return null;
    }
    final List<String> fields = new ArrayList<>();
    for (int i = 0; i < data.length; i += 1 + (data[i] & 0xFF)) {
      fields.add(new String(data, i + 1, data[i] & 0xFF, StandardCharsets.ISO_8859_1));
    }
    return fields;
  }

  private static X509Certificate toCertificate(final byte[] encoded) {
    return call("Lecture d'un certificat", () -> (X509Certificate) CertificateFactory
        .getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded)));
  }

  /**
   * Like Callable, it lets the lambdas throw checked module exceptions for call to wrap.
   */
  private interface CardCall<T> {
    T call() throws Exception;
  }

  /**
   * Runs a call to the module; its errors become CpsException with their cause.
   */
  private static <T> T call(final String operation, final CardCall<T> cardCall) {
    // RuntimeException, CpsException included, is rethrown unchanged, so its message gets no
    // operation prefix. Checked errors become "operation : message", with the cause kept.
    try {
      return cardCall.call();
    } catch (final RuntimeException e) {
      throw e;
    } catch (final Exception e) {
      throw new CpsException(operation + " : " + e.getMessage(), e);
    }
  }
}
