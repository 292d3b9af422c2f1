/*
 * Produces one connector-end list per Connector anywhere in an EMF resource. Filtering by type,
 * mapping through Types$22$1 and copying into a list form a single lazy pass that toList forces.
 * The lists follow content-traversal order, and a resource without connectors yields an empty
 * list.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$22 implements Function<Resource, List<EList<ConnectorEnd>>> {
  final Types outer;

  Types$22(final Types outer) {
    this.outer = outer;
  }

  public List<EList<ConnectorEnd>> apply(final Resource it) {
    final Functions.Function1<Connector, EList<ConnectorEnd>> _function = new Types$22$1(this);
    Iterator<Connector> _filter = Iterators.<Connector>filter(it.getAllContents(), Connector.class);
    Iterator<EList<ConnectorEnd>> _map = IteratorExtensions.<Connector, EList<ConnectorEnd>>map(_filter, _function);
    return IteratorExtensions.<EList<ConnectorEnd>>toList(_map);
  }
}
