/*
 * Emits the c_kind discriminator of a generated C struct. type declares a field whose enum type
 * name is built from the classifier given at construction. inside and defaultValue instead set the
 * field to a C_<name> constant taken from the element or metaclass they receive. before emits
 * nothing, and equality and hashing follow propertyType only.
 */
package emi.serializer.serialization.propertyserializer;

import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;
import emi.serializer.utils.UmlSerializerExtensions;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

@Data
@SuppressWarnings("all")
public class KindPropertySerializer extends PropertySerializer {
  /**
   * Used only by type to name the enum type; inside and defaultValue ignore it and use their own
   * argument.
   */
  private final EClassifier propertyType;
  
  @Override
  public CharSequence before(final EObject e, final MetamodelTable table, final IStrategy strategy) {
    return "";
  }
  
  @Override
  public CharSequence inside(final EObject e, final MetamodelTable table, final IStrategy strategy, final boolean inline) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".c_kind = C_");
    // The constant comes from the element passed in rather than from propertyType, so a type name
    // X gives ".c_kind = C_X".
    String _typeName = UmlSerializerExtensions.typeName(e);
    _builder.append(_typeName);
    return _builder;
  }
  
  @Override
  public CharSequence type(final EClass e, final Metaclass attributeMetaclass) {
    StringConcatenation _builder = new StringConcatenation();
    // With propertyType named T this declares "C_TKind c_kind;", so every struct built with the
    // same propertyType shares one field type.
    _builder.append("C_");
    String _typeName = UmlSerializerExtensions.typeName(this.propertyType);
    _builder.append(_typeName);
    _builder.append("Kind c_kind;");
    return _builder;
  }
  
  @Override
  public CharSequence defaultValue(final EClass e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".c_kind = C_");
    // Same constant scheme as inside, but taken from the metaclass, so an element's default kind
    // matches the class being defaulted.
    String _typeName = UmlSerializerExtensions.typeName(e);
    _builder.append(_typeName);
    return _builder;
  }
  
  public KindPropertySerializer(final EClassifier propertyType) {
    super();
    this.propertyType = propertyType;
  }
  
  @Override
  @Pure
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.propertyType== null) ? 0 : this.propertyType.hashCode());
    return result;
  }
  
  @Override
  @Pure
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    KindPropertySerializer other = (KindPropertySerializer) obj;
    if (this.propertyType == null) {
      if (other.propertyType != null)
        return false;
    } else if (!this.propertyType.equals(other.propertyType))
      return false;
    return true;
  }
  
  @Override
  @Pure
  public String toString() {
    ToStringBuilder b = new ToStringBuilder(this);
    b.addAllFields();
    return b.toString();
  }
  
  @Pure
  public EClassifier getPropertyType() {
    return this.propertyType;
  }
}
