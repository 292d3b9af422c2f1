/*
 * Tests whether a pseudostate is a junction. Objects.equal makes a null kind compare as false
 * instead of throwing, and initial, choice or any other kind also gives false.
 */
package emi.serializer.types;

import com.google.common.base.Objects;

import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.PseudostateKind;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$29$1 implements Functions.Function1<Pseudostate, Boolean> {
  final Types$29 outer;

  Types$29$1(final Types$29 outer) {
    this.outer = outer;
  }

  public Boolean apply(final Pseudostate it) {
    PseudostateKind _kind = it.getKind();
    return Boolean.valueOf(Objects.equal(_kind, PseudostateKind.JUNCTION_LITERAL));
  }
}
