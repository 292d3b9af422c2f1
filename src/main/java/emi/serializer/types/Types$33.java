/*
 * Maps a state to how many outgoing transitions it has, counted through an Object-array copy of
 * getOutgoings; a state with none gives 0.
 */
package emi.serializer.types;

import org.eclipse.uml2.uml.State;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$33 implements Functions.Function1<State, Integer> {
  final Types outer;

  Types$33(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final State it) {
    return Integer.valueOf(((Object[])Conversions.unwrapArray(it.getOutgoings(), Object.class)).length);
  }
}
