package emi.serializer.memoryobjects;

import org.eclipse.xtext.xbase.lib.Functions.Function2;

/**
 * Multiplies two counts for the per-observer product; the int result can overflow.
 */
class Observers$2 implements Function2<Integer, Integer, Integer> {
  final Observers outer;
  
  Observers$2(final Observers outer) {
    this.outer = outer;
  }
  
  public Integer apply(final Integer a, final Integer b) {
    return Integer.valueOf(((a).intValue() * (b).intValue()));
  }
}
