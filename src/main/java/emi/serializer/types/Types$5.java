/*
 * Maps a UML class to the number of attributes it owns directly, boxed so an Integer maximum can
 * be taken over classes.
 */
package emi.serializer.types;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$5 implements Functions.Function1<org.eclipse.uml2.uml.Class, Integer> {
  final Types outer;

  Types$5(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final org.eclipse.uml2.uml.Class it) {
    return Integer.valueOf(it.getOwnedAttributes().size());
  }
}
