/*
 * Holds the location, the reason and the optional visible stamp settings for signing a PDF, with
 * constructors, builders and accessors generated by Lombok.
 */
package fr.solmedex.cps.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Informations pour la signature d'un PDF
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
public class CpsPdfSignatureInfo {

  private String location;
  private String reason;
  private CartoucheInfo cartoucheInfo;

  @AllArgsConstructor
  @NoArgsConstructor
  @Builder
  @Getter
  @Setter
  public static class CartoucheInfo {
    public enum Unite {
      MM(2.834f), PX(1f);

      private final float factor;

      Unite(final float factor) {
        this.factor = factor;
      }

      /**
       * Multiplies the length by the unit factor: toPx(10) gives 28.34 for MM and 10.0 for PX.
       */
      public float toPx(final long taille) {
        return this.factor * taille;
      }
    }

    // par défaut les dimensions du cartouche sont exprimées en millimètres
    @Builder.Default
    private Unite unite = Unite.MM;
    /**
     * Start position and size are in the unit given by unite and are converted through toPx.
     */
    private long startX;
    private long startY;
    private long height;
    private long width;
    private int pageNumber;
    private byte[] handwrittenSignature;
  }

}
