/*
 * Marker serializer: each of its methods throws UnsupportedOperationException, so an instance in a
 * metaclass's attribute list only flags a property for inline handling. InlinePropertySerializer
 * filters these out before calling inside on a child.
 */
package emi.serializer.serialization.propertyserializer;

import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("all")
public class OnlyInlinePropertySerializer extends PropertySerializer {
  /**
   * Callers must check for this type before invoking any serializer method on it, as every call
   * fails.
   */
  @Override
  public CharSequence before(final EObject e, final MetamodelTable table, final IStrategy strategy) {
    throw new UnsupportedOperationException("Methods of the OnlyInline marker class should not be called");
  }
  
  @Override
  public CharSequence inside(final EObject e, final MetamodelTable table, final IStrategy strategy, final boolean inline) {
    throw new UnsupportedOperationException("Methods of the OnlyInline marker class should not be called");
  }
  
  @Override
  public CharSequence type(final EClass e, final Metaclass attributeMetaclass) {
    throw new UnsupportedOperationException("Methods of the OnlyInline marker class should not be called");
  }
  
  @Override
  public CharSequence defaultValue(final EClass e) {
    throw new UnsupportedOperationException("Methods of the OnlyInline marker class should not be called");
  }
}
