package emi.serializer.serialization.uml;

import emi.serializer.serialization.propertyserializer.PropertySerializer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Yields a property's text placed before the variable definition of the bound element, using the
 * serializer's table and strategy.
 */
@SuppressWarnings("all")
class PropertyBeforeFunction implements Function1<PropertySerializer, CharSequence> {
  final AUmlSerializer serializer;
  
  private final EObject entity;
  
  PropertyBeforeFunction(final AUmlSerializer serializer, final EObject object) {
    this.serializer = serializer;
    this.entity = object;
  }
  
  @Override
  public CharSequence apply(final PropertySerializer it) {
    return it.before(this.entity, serializer.table, serializer.strategy);
  }
}
