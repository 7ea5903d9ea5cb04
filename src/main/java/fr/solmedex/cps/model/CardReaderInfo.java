/*
 * Lombok bean holding a slot's id and its trimmed description, as getAvailableReaders builds it.
 */
package fr.solmedex.cps.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lecteur de carte : l'identifiant est celui du slot PKCS#11, que prend selectReader
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
public class CardReaderInfo {

  private Long id;
  private String name;

}
