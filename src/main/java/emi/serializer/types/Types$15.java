/*
 * Maps a transition to its number of triggers, boxed as an Integer; a transition with no triggers
 * gives 0.
 */
package emi.serializer.types;

import org.eclipse.uml2.uml.Transition;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$15 implements Functions.Function1<Transition, Integer> {
  final Types outer;

  Types$15(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final Transition it) {
    return Integer.valueOf(it.getTriggers().size());
  }
}
