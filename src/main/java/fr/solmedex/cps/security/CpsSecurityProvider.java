/*
 * Installs a JCA provider, under NAME, that serves Signature engines for each supported algorithm,
 * all backed by CpsOperationSignature. Version 3.0 binds one signing backend at construction.
 * Version 4.0 reads the backend from a static per-thread slot each time an engine is created. The
 * static register methods choose which version is installed in java.security.Security and replace
 * any provider of the same name when needed, so the getVersionStr checks keep the two modes apart.
 */
package fr.solmedex.cps.security;

import fr.solmedex.cps.CpsException;
import fr.solmedex.cps.CpsOperationProviderSpi;
import fr.solmedex.cps.CpsOperationProviderSpi.SupportedAlgorithm;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CpsSecurityProvider extends Provider {

  private static final Logger log = LoggerFactory.getLogger(CpsSecurityProvider.class);

  private static final String NAME = "DevBox-sante - CPS";
  private static final String VERSION_3_0 = "3.0";
  private static final String VERSION_4_0 = "4.0";
  private static final String INFO = "CPS Security Provider";
  private static final String INFO_4_0 = "Devbox-Santé CPS Security Provider";

  private CpsOperationProviderSpi cps;
  /**
   * Static and shared by all instances; each thread sees only the backend it set through
   * registerCpsInThreadLocal, and a thread that never set one gets null.
   */
  private static ThreadLocal<CpsOperationProviderSpi> threadLocal = new ThreadLocal<>();

  /**
   * 3.0 form: every engine it creates signs through the cps given here.
   */
  CpsSecurityProvider(final CpsOperationProviderSpi cps) {
    super(NAME, VERSION_3_0, INFO);
    this.cps = cps;
    for (final SupportedAlgorithm algorithm : SupportedAlgorithm.values()) {
      putService(
          new CpsSecurityService("Signature", algorithm,
              "fr.solmedex.cps.security.CpsOperationSignature"));
    }
  }

  /**
   * 4.0 form: no backend is stored; each engine takes it from threadLocal when it is created.
   */
  CpsSecurityProvider() {
    super(NAME, VERSION_4_0, INFO_4_0);

    log.info("new CpsSecurity Provider: {}, {}, {}", getName(), getVersionStr(), getInfo());
    for (final SupportedAlgorithm algorithm : SupportedAlgorithm.values()) {
      putService(
          new CpsServiceWithThreadLocal("Signature", algorithm,
              "fr.solmedex.cps.security.CpsOperationSignature"));
    }
  }

  public static CpsSecurityProvider registerCpsInThreadLocal(final CpsOperationProviderSpi cps) {
    log.info("registerCps({})", cps);
    // The installed provider is reused only if it is a 4.0 CpsSecurityProvider. Otherwise a new
    // one is built and added in place of any provider installed under the name.
    Provider provider = Security.getProvider(NAME);
    if (provider == null || !(provider instanceof CpsSecurityProvider) ||
        !provider.getVersionStr().equals(VERSION_4_0)) {
      provider = new CpsSecurityProvider();
      Security.removeProvider(NAME);
      Security.addProvider(provider);
    }
    // Set after the install check, so a reused provider also serves this thread's new backend,
    // while other threads keep their own value.
    threadLocal.set(cps);
    return (CpsSecurityProvider) provider;
  }

  public static CpsSecurityProvider registerIfNone(final CpsOperationProviderSpi cps) {
    Provider provider = Security.getProvider(NAME);
    // Same check for 3.0. An existing 3.0 provider keeps the cps it was built with, and the cps
    // passed here is not used; a 4.0 one is replaced.
    if (provider == null || !(provider instanceof CpsSecurityProvider) ||
        !provider.getVersionStr().equals(VERSION_3_0)) {
      provider = replace(cps);
    }
    return (CpsSecurityProvider) provider;
  }

  public static CpsSecurityProvider register(final CpsOperationProviderSpi cps) {
    final CpsSecurityProvider provider = new CpsSecurityProvider(cps);
    // Security.addProvider appends the provider at the lowest preference. If a provider of the
    // same name is already present it leaves that one in place and returns -1, so the returned
    // instance may not be installed; replace removes the old one first.
    Security.addProvider(provider);
    return provider;
  }

  public static CpsSecurityProvider replace(final CpsOperationProviderSpi cps) {
    Security.removeProvider(NAME);
    return register(cps);
  }

  private class CpsSecurityService extends Service {

    SupportedAlgorithm algorithm;

    public CpsSecurityService(
        final String type, final SupportedAlgorithm algorithm, final String className) {
      // The class name is recorded for the Service, but newInstance is overridden, so the engine
      // is built directly with the outer cps.
      super(CpsSecurityProvider.this, type, algorithm.getLabel(), className, null, null);
      this.algorithm = algorithm;
    }

    @Override
    public Object newInstance(final Object param) throws NoSuchAlgorithmException {
      final String type = getType();
      final String alg = getAlgorithm();
      // Both checks pass for every service this provider registers, since each is created as a
      // Signature under a SupportedAlgorithm label.
      if ("Signature".equals(type) && CpsOperationProviderSpi.supportAlgorithm(alg)) {
        return new CpsOperationSignature(cps, algorithm);
      }
      throw new NoSuchAlgorithmException("Algorithme non suporté : " + alg);
    }
  }

  private class CpsServiceWithThreadLocal extends Service {

    private SupportedAlgorithm algorithm;

    public CpsServiceWithThreadLocal(
        final String type, final SupportedAlgorithm algorithm, final String className) {
      super(CpsSecurityProvider.this, type, algorithm.getLabel(), className, null, null);
      this.algorithm = algorithm;
    }

    @Override
    public Object newInstance(final Object constructorParameter)
        throws NoSuchAlgorithmException {
      // If the parameter check fails, the result is NoSuchAlgorithmException. A missing backend on
      // this thread gives CpsException instead, for example when Signature.getInstance runs on a
      // thread that never called registerCpsInThreadLocal.
      if (supportsParameter(constructorParameter)) {
        CpsOperationProviderSpi cps = threadLocal.get();
        log.debug("CpsOperationProviderSpi from threadLocal {}", cps);
        if (cps != null) {
          return new CpsOperationSignature(cps, algorithm);
        }
        throw new CpsException("No CpsOperationProviderSpi");
      }
      throw new NoSuchAlgorithmException("Algorithme non supporté : " + getAlgorithm());
    }

    @Override
    public boolean supportsParameter(final Object parameter) {
      final String type = getType();
      final String alg = getAlgorithm();
      return "Signature".equals(type) && CpsOperationProviderSpi.supportAlgorithm(alg);
    }
  }
}
