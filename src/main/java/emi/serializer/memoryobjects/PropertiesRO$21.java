/*
 * Adds two boxed integers, which makes it usable as a reducer for sums; for example, folding 1, 0
 * and 2 gives 3.
 */
package emi.serializer.memoryobjects;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$21 implements Functions.Function2<Integer,Integer,Integer> {
  final PropertiesRO owner;
  
  PropertiesRO$21(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public Integer apply(final Integer p1, final Integer p2) {
    return Integer.valueOf(((p1).intValue() + (p2).intValue()));
  }
}
