/*
 * Contract for turning one property into C text: before emits text ahead of the element, inside
 * its field initializer, type its field declaration and defaultValue its default initializer.
 */
package emi.serializer.serialization.propertyserializer;

import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("all")
public abstract class PropertySerializer {
  public abstract CharSequence before(final EObject e, final MetamodelTable table, final IStrategy strategy);
  
  /**
   * inline is true when the result is nested inside another initializer.
   */
  public abstract CharSequence inside(final EObject e, final MetamodelTable table, final IStrategy strategy, final boolean inline);
  
  public abstract CharSequence type(final EClass e, final Metaclass attributeMetaclass);
  
  public abstract CharSequence defaultValue(final EClass e);
}
