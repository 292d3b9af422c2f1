/*
 * Maps a property to the string that the owner's getProperty_cPartDefinition produces, so that
 * many properties can be mapped to definition text.
 */
package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$23 implements Functions.Function1<Property,String> {
  final PropertiesRO owner;
  
  PropertiesRO$23(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public String apply(final Property it) {
    return owner.getProperty_cPartDefinition(it);
  }
}
