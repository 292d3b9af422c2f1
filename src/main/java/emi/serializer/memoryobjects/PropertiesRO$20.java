/*
 * Maps a property to its lower multiplicity bound as an Integer; for example, a property declared
 * 1..* gives 1 and one declared 0..1 gives 0.
 */
package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$20 implements Functions.Function1<Property,Integer> {
  final PropertiesRO owner;
  
  PropertiesRO$20(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public Integer apply(final Property it) {
    return Integer.valueOf(it.getLower());
  }
}
