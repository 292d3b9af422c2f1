/*
 * Predicate that keeps only properties for which isComposite is true, meaning their aggregation is
 * composite.
 */
package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$18 implements Functions.Function1<Property,Boolean> {
  final PropertiesRO owner;
  
  PropertiesRO$18(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public Boolean apply(final Property it) {
    return Boolean.valueOf(it.isComposite());
  }
}
