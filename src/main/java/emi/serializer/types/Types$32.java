/*
 * Maps a UML class to the value of Transitions.getMaxFireablesTransition for the state machine
 * that UmlNavigation.getStateMachine finds for that class. The value is boxed so a maximum can be
 * taken across classes.
 */
package emi.serializer.types;

import emi.serializer.memoryobjects.Transitions;
import emi.serializer.utils.UmlNavigation;

import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$32 implements Functions.Function1<org.eclipse.uml2.uml.Class, Integer> {
  final Types outer;

  Types$32(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final org.eclipse.uml2.uml.Class it) {
    StateMachine _stateMachine = UmlNavigation.getStateMachine(it);
    return Integer.valueOf(Transitions.getMaxFireablesTransition(_stateMachine));
  }
}
