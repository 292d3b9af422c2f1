/*
 * Picks a state machine's first region with head. head yields null for a machine without regions,
 * so any step that reads the returned region needs each machine to own at least one.
 */
package emi.serializer.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
class Types$2 implements Functions.Function1<StateMachine, Region> {
  final Types outer;

  Types$2(final Types outer) {
    this.outer = outer;
  }

  public Region apply(final StateMachine it) {
    EList<Region> _regions = it.getRegions();
    return IterableExtensions.<Region>head(_regions);
  }
}
