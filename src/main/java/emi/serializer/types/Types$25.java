/*
 * Maps an operation to its owned-parameter count through an Object-array copy of the list, so an
 * operation owning parameters a and b gives 2.
 */
package emi.serializer.types;

import org.eclipse.uml2.uml.Operation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$25 implements Functions.Function1<Operation, Integer> {
  final Types outer;

  Types$25(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final Operation it) {
    return Integer.valueOf(((Object[])Conversions.unwrapArray(it.getOwnedParameters(), Object.class)).length);
  }
}
