/*
 * Counts the receptions in one list by unwrapping it to an Object array and taking the array's
 * length, which equals the list size. An empty list gives 0.
 */
package emi.serializer.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$21 implements Functions.Function1<EList<Reception>, Integer> {
  final Types outer;

  Types$21(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final EList<Reception> it) {
    return Integer.valueOf(((Object[])Conversions.unwrapArray(it, Object.class)).length);
  }
}
