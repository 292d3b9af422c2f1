/*
 * Maps a state machine to its region count, boxed as an Integer so a maximum can be taken over
 * many machines.
 */
package emi.serializer.types;

import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$13 implements Functions.Function1<StateMachine, Integer> {
  final Types outer;

  Types$13(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final StateMachine it) {
    return Integer.valueOf(it.getRegions().size());
  }
}
