/*
 * Maps a UML class to its owned-reception list, handing back the list itself rather than a count
 * so a later step can size it.
 */
package emi.serializer.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$19$1 implements Functions.Function1<org.eclipse.uml2.uml.Class, EList<Reception>> {
  final Types$19 outer;

  Types$19$1(final Types$19 outer) {
    this.outer = outer;
  }

  public EList<Reception> apply(final org.eclipse.uml2.uml.Class it) {
    return it.getOwnedReceptions();
  }
}
