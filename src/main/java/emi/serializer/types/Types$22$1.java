/*
 * Maps a connector to its list of connector ends, returned as it is so the caller can count the
 * ends afterwards.
 */
package emi.serializer.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$22$1 implements Functions.Function1<Connector, EList<ConnectorEnd>> {
  final Types$22 outer;

  Types$22$1(final Types$22 outer) {
    this.outer = outer;
  }

  public EList<ConnectorEnd> apply(final Connector it) {
    return it.getEnds();
  }
}
