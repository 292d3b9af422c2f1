package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Maps a vertex to the number of its outgoing transitions.
 */
class Observers$1$1 implements Function1<Vertex, Integer> {
  final Observers$1 outer;
  
  Observers$1$1(final Observers$1 outer) {
    this.outer = outer;
  }
  
  public Integer apply(final Vertex it) {
    return Integer.valueOf(it.getOutgoings().size());
  }
}
