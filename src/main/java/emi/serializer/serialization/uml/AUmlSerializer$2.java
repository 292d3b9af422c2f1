package emi.serializer.serialization.uml;

import emi.serializer.serialization.propertyserializer.PropertySerializer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Yields a property's text placed inside the braces of the bound element's definition. It always
 * passes false as the last argument.
 */
@SuppressWarnings("all")
class PropertyInsideFunction implements Function1<PropertySerializer, CharSequence> {
  final AUmlSerializer serializer;
  
  private final EObject entity;
  
  PropertyInsideFunction(final AUmlSerializer serializer, final EObject object) {
    this.serializer = serializer;
    this.entity = object;
  }
  
  @Override
  public CharSequence apply(final PropertySerializer it) {
    return it.inside(this.entity, serializer.table, serializer.strategy, false);
  }
}
