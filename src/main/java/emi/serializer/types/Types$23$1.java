/*
 * Maps a property to the ConnectorEnd list its getEnds reports, returned unchanged so a later step
 * can measure its size.
 */
package emi.serializer.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$23$1 implements Functions.Function1<Property, EList<ConnectorEnd>> {
  final Types$23 outer;

  Types$23$1(final Types$23 outer) {
    this.outer = outer;
  }

  public EList<ConnectorEnd> apply(final Property it) {
    return it.getEnds();
  }
}
