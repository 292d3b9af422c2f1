package emi.serializer.memoryobjects;

import emi.serializer.utils.UmlNavigation;

import java.util.List;

import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Gives a class's largest outgoing-transition count across the vertices of its first state machine
 * region. This is null when the region has no vertices.
 */
class Observers$1 implements Function1<org.eclipse.uml2.uml.Class, Integer> {
  final Observers outer;
  
  Observers$1(final Observers outer) {
    this.outer = outer;
  }
  
  public Integer apply(final org.eclipse.uml2.uml.Class it) {
    Region _head = IterableExtensions.<Region>head(UmlNavigation.getStateMachine(it).getRegions());
    final Function1<Vertex, Integer> _function = (Vertex it_1) -> {
      return Integer.valueOf(it_1.getOutgoings().size());
    };
    List<Integer> _map = ListExtensions.<Vertex, Integer>map(_head.getSubvertices(), _function);
    return IterableExtensions.<Integer>max(_map);
  }
}
