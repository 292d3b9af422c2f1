/*
 * Maps a property to the owner's getAttribute_cPropertyAssignment text, passing along the list
 * stored under that property in mapCurrentObject.
 */
package emi.serializer.memoryobjects;

import java.util.List;
import java.util.Map;

import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$25 implements Functions.Function1<Property,String> {
  final PropertiesRO owner;
  
  private final Map mapCurrentObject;
  
  PropertiesRO$25(final PropertiesRO parent, final Map mapCurrentObject) {
    owner = parent;
    this.mapCurrentObject = mapCurrentObject;
  }
  
  public String apply(final Property it) {
    // A property with no entry in the map is passed a null list.
    return owner.getAttribute_cPropertyAssignment(it, (List) this.mapCurrentObject.get(it));
  }
}
