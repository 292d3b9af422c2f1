/*
 * Turns one EMF resource into the list of all StateMachine elements it contains, nested ones
 * included. It type-filters the full content traversal and copies it into a list, so a resource
 * without state machines yields an empty list.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$10 implements Function<Resource, List<StateMachine>> {
  final Types outer;

  Types$10(final Types outer) {
    this.outer = outer;
  }

  public List<StateMachine> apply(final Resource it) {
    Iterator<StateMachine> _filter = Iterators.<StateMachine>filter(it.getAllContents(), StateMachine.class);
    return IteratorExtensions.<StateMachine>toList(_filter);
  }
}
