/*
 * Maps a region to the number of transitions it owns directly, boxed so an Integer maximum can be
 * taken over regions.
 */
package emi.serializer.types;

import org.eclipse.uml2.uml.Region;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$14 implements Functions.Function1<Region, Integer> {
  final Types outer;

  Types$14(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final Region it) {
    return Integer.valueOf(it.getTransitions().size());
  }
}
