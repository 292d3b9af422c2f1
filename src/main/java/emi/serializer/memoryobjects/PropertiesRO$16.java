/*
 * Predicate that keeps only behavior ports, meaning those whose isBehavior flag is set, when
 * filtering ports.
 */
package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Port;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$16 implements Functions.Function1<Port,Boolean> {
  final PropertiesRO owner;
  
  PropertiesRO$16(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public Boolean apply(final Port it) {
    return Boolean.valueOf(it.isBehavior());
  }
}
