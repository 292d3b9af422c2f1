/*
 * Counts the connector ends in one list by unwrapping it into an Object array and reading the
 * array's length. A connector with two ends gives 2.
 */
package emi.serializer.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$24 implements Functions.Function1<EList<ConnectorEnd>, Integer> {
  final Types outer;

  Types$24(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final EList<ConnectorEnd> it) {
    return Integer.valueOf(((Object[])Conversions.unwrapArray(it, Object.class)).length);
  }
}
