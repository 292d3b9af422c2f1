/*
 * Maps a Property to its type cast to a UML Class, so that PropertiesRO$13 can compare member ends
 * with a class.
 */
package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$13$1 implements Functions.Function1<Property,org.eclipse.uml2.uml.Class> {
  final PropertiesRO$13 owner;
  
  PropertiesRO$13$1(final PropertiesRO$13 parent) {
  	owner = parent;
  }
  
  public org.eclipse.uml2.uml.Class apply(final Property it) {
    Type _type = it.getType();
    // A type that is not a Class raises ClassCastException here.
    return ((org.eclipse.uml2.uml.Class) _type);
  }
}
