/*
 * Sums the getPrimitiveAttributes counts of the UML classes that filterExact keeps from an EMF
 * resource's full content traversal. Mapping through Types$26$1 is lazy, so each count is computed
 * only when the private sum loop pulls it.
 */
package emi.serializer.types;

import emi.serializer.utils.IteratorExtensions;

import java.util.Iterator;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$26 implements Function<Resource, Integer> {
  final Types outer;

  Types$26(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final Resource it) {
    final Functions.Function1<org.eclipse.uml2.uml.Class, Integer> _function = new Types$26$1(this);
    Iterator<org.eclipse.uml2.uml.Class> _filterExact = emi.serializer.utils.IteratorExtensions.<org.eclipse.uml2.uml.Class>filterExact(it.getAllContents(), org.eclipse.uml2.uml.Class.class);
    Iterator<Integer> _map = org.eclipse.xtext.xbase.lib.IteratorExtensions.<org.eclipse.uml2.uml.Class, Integer>map(_filterExact, _function);
    return Integer.valueOf(this.sum(_map));
  }

  /**
   * Consumes the iterator in one pass: no classes gives 0, and two classes with 2 and 3 primitive
   * attributes give 5.
   */
  private int sum(final Iterator<Integer> iterator) {
    int sum = 0;
    while (iterator.hasNext()) {
      sum = (sum + (iterator.next()).intValue());
    }
    return sum;
  }
}
