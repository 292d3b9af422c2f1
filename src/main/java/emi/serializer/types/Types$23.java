/*
 * Produces one connector-end list per Property found at any depth of an EMF resource. The type
 * filter, the mapping through Types$23$1 and toList run as one lazy pass. Every property therefore
 * contributes a list, possibly empty, in content-traversal order.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$23 implements Function<Resource, List<EList<ConnectorEnd>>> {
  final Types outer;

  Types$23(final Types outer) {
    this.outer = outer;
  }

  public List<EList<ConnectorEnd>> apply(final Resource it) {
    final Functions.Function1<Property, EList<ConnectorEnd>> _function = new Types$23$1(this);
    Iterator<Property> _filter = Iterators.<Property>filter(it.getAllContents(), Property.class);
    Iterator<EList<ConnectorEnd>> _map = IteratorExtensions.<Property, EList<ConnectorEnd>>map(_filter, _function);
    return IteratorExtensions.<EList<ConnectorEnd>>toList(_map);
  }
}
