/*
 * Maps a UML class to the number of elements that UmlNavigation.getAttributesNotPeers returns for
 * it, counted by unwrapping that result into an Object array.
 */
package emi.serializer.types;

import emi.serializer.utils.UmlNavigation;

import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$9 implements Functions.Function1<org.eclipse.uml2.uml.Class, Integer> {
  final Types outer;

  Types$9(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final org.eclipse.uml2.uml.Class it) {
    return Integer.valueOf(((Object[])Conversions.unwrapArray(UmlNavigation.getAttributesNotPeers(it), Object.class)).length);
  }
}
