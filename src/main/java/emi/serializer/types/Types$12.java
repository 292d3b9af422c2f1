/*
 * Lists every Transition anywhere in an EMF resource by filtering the full content traversal by
 * type and draining it into a list. Transitions in nested regions are included, and the list is
 * empty when there are none.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$12 implements Function<Resource, List<Transition>> {
  final Types outer;

  Types$12(final Types outer) {
    this.outer = outer;
  }

  public List<Transition> apply(final Resource it) {
    Iterator<Transition> _filter = Iterators.<Transition>filter(it.getAllContents(), Transition.class);
    return IteratorExtensions.<Transition>toList(_filter);
  }
}
