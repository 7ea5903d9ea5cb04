/*
 * Signature engine created for each Signature object by CpsSecurityProvider. Initialising with a
 * CpsPrivateKey picks the card alias, update fills the buffer, and sign sends that buffer to the
 * card. Callers therefore pass all input in one update call before sign or verify, and the same
 * buffer serves both directions.
 */
package fr.solmedex.cps.security;

import fr.solmedex.cps.CpsOperationProviderSpi;
import fr.solmedex.cps.IgcSanteAlias;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signature engine that hands the buffered bytes to the card through cps.sign. Verification is
 * routed to a standard Signature of the same algorithm, given the public key and the buffer.
 */
public class CpsOperationSignature extends SignatureSpi {

  private static final Logger log = LoggerFactory.getLogger(CpsOperationSignature.class);

  /**
   * Input held between update and sign or verify; it is null until the first update.
   */
  private byte[] buffer;
  /**
   * Card key chosen by engineInitSign from the CpsPrivateKey.
   */
  private IgcSanteAlias alias;
  private final CpsOperationProviderSpi cps;
  private final CpsOperationProviderSpi.SupportedAlgorithm algorithm;
  private Signature delegateVerify;


  public CpsOperationSignature(
      final CpsOperationProviderSpi cps,
      final CpsOperationProviderSpi.SupportedAlgorithm algorithm) {
    this.cps = cps;
    this.algorithm = algorithm;
  }

  @Override
  protected void engineInitSign(final PrivateKey privateKey) throws InvalidKeyException {
    if (log.isDebugEnabled()) {
      log.debug("engineInitSign({})", privateKey);
    }
    if (privateKey instanceof CpsPrivateKey) {
      this.alias = ((CpsPrivateKey) privateKey).getAlias();
    } else {
      // Any other key type is rejected with an unchecked IllegalArgumentException, not
      // InvalidKeyException.
      throw new IllegalArgumentException("privatekey should be an instance of CpsPrivateKey");
    }
  }

  @Override
  protected void engineUpdate(final byte b) throws SignatureException {
    if (log.isDebugEnabled()) {
      log.debug("engineUpdate({})", b);
    }
    // The byte is wrapped in a one-byte array and goes through the array path, so a single-byte
    // update also replaces the buffer.
    engineUpdate(new byte[] {b}, 0, 1);
  }

  @Override
  protected void engineUpdate(final byte[] data, final int offset, final int length)
      throws SignatureException {
    if (log.isDebugEnabled()) {
      log.debug("engineUpdate({}, {}, {})", data.length, offset, length);
      log.trace("engineUpdate({})", data);
    }
    // only the last chunk passed is kept and sent to the card
    buffer = Arrays.copyOfRange(data, offset, offset + length);
  }

  @Override
  protected byte[] engineSign() throws SignatureException {
    if (log.isDebugEnabled()) {
      log.debug("engineSign({})", buffer.length);
      log.trace("engineSign({})", buffer);
    }
    // The buffered bytes are passed unchanged as the digest argument of cps.sign, together with
    // the alias from init and the algorithm fixed at construction.
    return cps.sign(alias, buffer, algorithm);
  }

  @Override
  protected void engineInitVerify(final PublicKey publicKey) throws InvalidKeyException {
    try {
      // Looks up a standard engine among the installed providers by the algorithm label, such as
      // SHA256WithRSA; a missing algorithm is reported as InvalidKeyException.
      delegateVerify = Signature.getInstance(algorithm.getLabel());
      delegateVerify.initVerify(publicKey);
    } catch (final NoSuchAlgorithmException e) {
      throw new InvalidKeyException(e);
    }
  }

  @Override
  protected boolean engineVerify(final byte[] sigBytes) throws SignatureException {
    // The delegate receives the buffer only now, so the bytes from the last update are what get
    // verified.
    delegateVerify.update(buffer);
    return delegateVerify.verify(sigBytes);
  }

  @Override
  protected void engineSetParameter(final String param, final Object value)
      throws InvalidParameterException {

  }

  @Override
  protected Object engineGetParameter(final String param) throws InvalidParameterException {
    return null;
  }
}
