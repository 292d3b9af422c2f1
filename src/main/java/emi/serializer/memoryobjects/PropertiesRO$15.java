/*
 * Predicate over properties that is true when the property's type differs from the captured class.
 */
package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$15 implements Functions.Function1<Property,Boolean> {
  final PropertiesRO owner;
  
  private final org.eclipse.uml2.uml.Class clazz;
  
  PropertiesRO$15(final PropertiesRO parent, final org.eclipse.uml2.uml.Class clazz) {
    owner = parent;
    this.clazz = clazz;
  }
  
  public Boolean apply(final Property att) {
    Type _type = att.getType();
    // equals is called on the cast type, so an untyped property throws NullPointerException and a
    // non-Class type throws ClassCastException.
    boolean _equals = ((org.eclipse.uml2.uml.Class) _type).equals(this.clazz);
    return Boolean.valueOf((!_equals));
  }
}
