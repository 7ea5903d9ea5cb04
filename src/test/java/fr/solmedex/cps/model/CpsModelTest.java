/*
 * Checks model rules with no card involved. The card info builders copy their list fields into
 * unmodifiable lists at build time. Activity object names take a two-digit number. The algorithm
 * and alias lookups ignore case and answer empty for unknown or null names. A cartouche without a
 * unit measures in millimetres.
 */
package fr.solmedex.cps.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.solmedex.cps.CpsObjectNames;
import fr.solmedex.cps.CpsOperationProviderSpi;
import fr.solmedex.cps.CpsOperationProviderSpi.SupportedAlgorithm;
import fr.solmedex.cps.IgcSanteAlias;
import fr.solmedex.cps.model.CpsPdfSignatureInfo.CartoucheInfo.Unite;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * The model's rules: the builders' snapshots, the names and lookups of the enums, the cartouche
 * unit.
 */
class CpsModelTest {

  @Test
  void builtListsAreUnmodifiableSnapshots() {
    // Two activities told apart by noLogSit only.
    final CpsCardInfo.CpsActivityPs first = CpsCardInfo.CpsActivityPs.builder().noLogSit("1").build();
    final CpsCardInfo.CpsActivityPs second = CpsCardInfo.CpsActivityPs.builder().noLogSit("2").build();
    final CpsCardInfo.CpsCardInfoBuilder builder = CpsCardInfo.builder();
    // A builder given no activities builds an empty list, not null.
    assertEquals(List.of(), builder.build().getActivitiesPs());

    final CpsCardInfo one = builder.activityPs(first).build();
    // activitiesPs appends to what activityPs added, so two holds first then second.
    final CpsCardInfo two = builder.activitiesPs(List.of(second)).build();
    // Changing the builder after a build leaves the built objects unchanged, so build takes a
    // copy.
    builder.clearActivitiesPs().activityPs(second);
    assertEquals(List.of(first), one.getActivitiesPs());
    assertEquals(List.of(first, second), two.getActivitiesPs());
    // The built lists refuse changes.
    assertThrows(UnsupportedOperationException.class, () -> two.getActivitiesPs().add(first));
    assertThrows(UnsupportedOperationException.class, () -> one.getActivitiesPs().set(0, second));

    final CpsCardInfo.CpsLangPs.CpsLangPsBuilder langs = CpsCardInfo.CpsLangPs.builder();
    // codesLangue adds one code and codesLangues several; the later DE does not reach built.
    final CpsCardInfo.CpsLangPs built = langs.codesLangue("FR").codesLangues(List.of("EN")).build();
    langs.codesLangue("DE");
    assertEquals(List.of("FR", "EN"), built.getCodesLangues());
    assertThrows(UnsupportedOperationException.class, () -> built.getCodesLangues().remove(0));
  }

  @Test
  void activityNamesArePaddedToTwoDigits() {
    // The number is padded to two digits: 3 gives 03, and 12 stays 12. A name without the XY part
    // ignores the number.
    assertEquals("CPS_ACTIVITY_03_PS", CpsObjectNames.CPS_ACTIVITY_XY_PS.name(3));
    assertEquals("CPS_ACTIVITY_12_PS", CpsObjectNames.CPS_ACTIVITY_XY_PS.name(12));
    assertEquals("CPS_NAME_PS", CpsObjectNames.CPS_NAME_PS.name(3));
  }

  @Test
  void lookupsIgnoreCaseAndGiveEmptyForUnknownOrNull() {
    // An unsupported name or null gives empty, and supportAlgorithm answers the same question as a
    // boolean.
    assertEquals(Optional.of(SupportedAlgorithm.SHA256WithRSA), SupportedAlgorithm.from("sha256withrsa"));
    assertEquals(Optional.empty(), SupportedAlgorithm.from("SHA1withRSA"));
    assertEquals(Optional.empty(), SupportedAlgorithm.from(null));
    assertTrue(CpsOperationProviderSpi.supportAlgorithm("SHA256WITHRSA"));
    assertFalse(CpsOperationProviderSpi.supportAlgorithm(null));

    // Each alias's label leads back to that alias.
    for (final IgcSanteAlias alias : IgcSanteAlias.values()) {
      assertEquals(Optional.of(alias), IgcSanteAlias.from(alias.getLabel()));
    }
    assertEquals(Optional.of(IgcSanteAlias.SIGNATURE), IgcSanteAlias.from("signature"));
    // A key object name is not an alias label.
    assertEquals(Optional.empty(), IgcSanteAlias.from("CPS_PRIV_SIG"));
    assertEquals(Optional.empty(), IgcSanteAlias.from(null));
  }

  @Test
  void cartoucheIsInMillimetresByDefault() {
    // Only the width is set, leaving the unit to its default.
    final CpsPdfSignatureInfo.CartoucheInfo cartouche =
        CpsPdfSignatureInfo.CartoucheInfo.builder().width(50).build();
    assertEquals(Unite.MM, cartouche.getUnite());
    // 50 mm converts to 141.7 px within 0.01, about 2.834 px per mm; PX returns a value unchanged.
    assertEquals(141.7f, cartouche.getUnite().toPx(cartouche.getWidth()), 0.01f);
    assertEquals(50f, Unite.PX.toPx(50));
  }
}
