/*
 * Counts the junction pseudostates among a region's direct subvertices. It keeps only Pseudostate
 * vertices, applies the Types$29$1 junction test, and measures the result through an Object-array
 * copy. Vertices inside nested regions are not counted, so a region with two junctions and one
 * choice gives 2.
 */
package emi.serializer.types;

import com.google.common.collect.Iterables;

import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.Region;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
class Types$29 implements Functions.Function1<Region, Integer> {
  final Types outer;

  Types$29(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final Region it) {
    final Functions.Function1<Pseudostate, Boolean> _function = new Types$29$1(this);
    return Integer.valueOf(((Object[])Conversions.unwrapArray(IterableExtensions.<Pseudostate>filter(Iterables.<Pseudostate>filter(it.getSubvertices(), Pseudostate.class), _function), Object.class)).length);
  }
}
