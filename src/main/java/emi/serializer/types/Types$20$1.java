/*
 * Maps an interface to the EList of receptions it owns, returning the list so the caller can
 * measure it later.
 */
package emi.serializer.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$20$1 implements Functions.Function1<Interface, EList<Reception>> {
  final Types$20 outer;

  Types$20$1(final Types$20 outer) {
    this.outer = outer;
  }

  public EList<Reception> apply(final Interface it) {
    return it.getOwnedReceptions();
  }
}
