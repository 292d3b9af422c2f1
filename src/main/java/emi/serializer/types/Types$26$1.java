/*
 * Maps a UML class to the size of the list that UmlNavigation.getPrimitiveAttributes returns for
 * it, boxed so it can flow through a lazy iterator of Integers.
 */
package emi.serializer.types;

import emi.serializer.utils.UmlNavigation;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$26$1 implements Functions.Function1<org.eclipse.uml2.uml.Class, Integer> {
  final Types$26 outer;

  Types$26$1(final Types$26 outer) {
    this.outer = outer;
  }

  public Integer apply(final org.eclipse.uml2.uml.Class it) {
    return Integer.valueOf(UmlNavigation.getPrimitiveAttributes(it).size());
  }
}
