/*
 * Maps an enumeration to its number of owned literals, so an enumeration with the literals RED,
 * GREEN and BLUE gives 3.
 */
package emi.serializer.types;

import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$17 implements Functions.Function1<Enumeration, Integer> {
  final Types outer;

  Types$17(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final Enumeration it) {
    return Integer.valueOf(it.getOwnedLiterals().size());
  }
}
