/*
 * Collects every State found at any depth of an EMF resource into a list through a type filter on
 * getAllContents. Pseudostates are not States and so are left out.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.State;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$28 implements Function<Resource, List<State>> {
  final Types outer;

  Types$28(final Types outer) {
    this.outer = outer;
  }

  public List<State> apply(final Resource it) {
    Iterator<State> _filter = Iterators.<State>filter(it.getAllContents(), State.class);
    return IteratorExtensions.<State>toList(_filter);
  }
}
