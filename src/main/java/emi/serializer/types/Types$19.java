/*
 * Builds one owned-reception list per UML class in an EMF resource. Classes are picked from the
 * full content traversal by filterExact and mapped lazily through a Types$19$1 instance. The
 * mapping runs only when toList drains the iterator, which yields the lists in traversal order and
 * an empty list for a resource without classes.
 */
package emi.serializer.types;

import emi.serializer.utils.IteratorExtensions;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$19 implements Function<Resource, List<EList<Reception>>> {
  final Types outer;

  Types$19(final Types outer) {
    this.outer = outer;
  }

  public List<EList<Reception>> apply(final Resource it) {
    final Functions.Function1<org.eclipse.uml2.uml.Class, EList<Reception>> _function = new Types$19$1(this);
    Iterator<org.eclipse.uml2.uml.Class> _filterExact = emi.serializer.utils.IteratorExtensions.<org.eclipse.uml2.uml.Class>filterExact(it.getAllContents(), org.eclipse.uml2.uml.Class.class);
    Iterator<EList<Reception>> _map = org.eclipse.xtext.xbase.lib.IteratorExtensions.<org.eclipse.uml2.uml.Class, EList<Reception>>map(_filterExact, _function);
    return org.eclipse.xtext.xbase.lib.IteratorExtensions.<EList<Reception>>toList(_map);
  }
}
