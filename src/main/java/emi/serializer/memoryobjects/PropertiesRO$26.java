/*
 * Renders a classifier instance as a C-style cast-and-address expression that targets the captured
 * property's type.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$26 implements Functions.Function1<ClassifierInstance,String> {
  final PropertiesRO owner;
  
  private final Property property;
  
  PropertiesRO$26(final PropertiesRO parent, final Property property) {
    owner = parent;
    this.property = property;
  }
  
  public String apply(final ClassifierInstance it) {
    StringConcatenation _builder = new StringConcatenation();
    // Example: a property typed Sensor and an instance whose Objects.getObjectName is s1 gives
    // (Sensor_Object *) &s1.
    _builder.append("(");
    // The type comes from the captured property, not from the instance, so every instance mapped
    // by one function gets the same cast.
    Type _type = this.property.getType();
    String _name = _type.getName();
    _builder.append(_name);
    _builder.append("_Object *) &");
    String _objectName = Objects.getObjectName(it);
    _builder.append(_objectName);
    return _builder.toString();
  }
}
