/*
 * Serializes one named structural feature of a model element into C. type declares the struct
 * field, and defaultValue gives its default initializer. before emits a static array holding the
 * feature's children, and inside emits the field initializer that either names that array or
 * embeds the children as a compound literal. Each child becomes a brace initializer built by
 * running every non-marker property serializer of its metaclass, taken from the MetamodelTable,
 * with inline set to true, so nesting recurses through the other serializers. Arrays end with a
 * C_<TYPE>_NULL sentinel element, and equality depends only on the property name.
 */
package emi.serializer.serialization.propertyserializer;

import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

@Data
@SuppressWarnings("all")
public class InlinePropertySerializer extends PropertySerializer {
  /**
   * Name of the feature looked up on the EClass in every method; it must exist there, because each
   * method reads the feature's type or multiplicity straight away.
   */
  private final String propertyName;
  
  @Override
  public CharSequence before(final EObject e, final MetamodelTable table, final IStrategy strategy) {
    CharSequence _switchResult = null;
    // Resolving by name on e's own EClass finds the feature even when it is declared on a
    // supertype.
    EStructuralFeature _eStructuralFeature = e.eClass().getEStructuralFeature(this.propertyName);
    final EStructuralFeature property = _eStructuralFeature;
    EClassifier _eType = property.getEType();
    final EClassifier propertyType = _eType;
    StringConcatenation _builder = new StringConcatenation();
    // With variable name v, type name T and property p this builds a line such as "static T v_p[]
    // = {<children>, C_T_NULL};".
    _builder.append("static ");
    String _typeName = UmlSerializerExtensions.typeName(propertyType);
    _builder.append(_typeName);
    _builder.append(" ");
    String _variableName = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName);
    _builder.append("_");
    String _name = property.getName();
    _builder.append(_name);
    _builder.append("[] = {");
    // The value is cast to an iterable of EObjects, so before expects a many-valued feature whose
    // values are model objects.
    final Object childs = e.eGet(property);
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("C_");
    String _typeName_1 = UmlSerializerExtensions.typeName(propertyType);
    // The sentinel name is the type name upper-cased, e.g. type name Foo gives C_FOO_NULL.
    String _upperCase = _typeName_1.toUpperCase();
    _builder_1.append(_upperCase);
    _builder_1.append("_NULL");
    String _inline = this.toCInline((Iterable<EObject>) childs, _builder_1.toString(), table, strategy);
    _builder.append(_inline);
    _builder.append("};");
    // Ends the declaration with a line break so the next emitted text starts on its own line.
    _builder.newLineIfNotEmpty();
    _switchResult = _builder;
    return _switchResult;
  }
  
  @Override
  public CharSequence inside(final EObject e, final MetamodelTable table, final IStrategy strategy, final boolean inline) {
    CharSequence _switchResult = null;
    EStructuralFeature _eStructuralFeature = e.eClass().getEStructuralFeature(this.propertyName);
    final EStructuralFeature property = _eStructuralFeature;
    EClassifier _eType = property.getEType();
    final EClassifier propertyType = _eType;
    CharSequence _switchResult_1 = null;
    // _and is true only when the feature is many-valued and the caller asked for inline output;
    // that is the compound-literal case.
    boolean _and = false;
    boolean _isMany = property.isMany();
    if (!_isMany) {
      _and = false;
    } else {
      _and = (_isMany && inline);
    }
    boolean _matched = false;
    if (!_matched) {
      if (_and) {
        _matched=true;
        // Inline case: ".p = (T * []) {<children>, C_T_NULL}" builds the array in place.
        // genericToCInline reaches this without ever calling before on nested children, so no
        // static array exists for them to point to.
        StringConcatenation _builder = new StringConcatenation();
        _builder.append(".");
        String _name = property.getName();
        _builder.append(_name);
        _builder.append(" = (");
        String _typeName = UmlSerializerExtensions.typeName(propertyType);
        _builder.append(_typeName);
        _builder.append(" * []) {");
        final Object childs = e.eGet(property);
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("C_");
        String _typeName_1 = UmlSerializerExtensions.typeName(propertyType);
        String _upperCase = _typeName_1.toUpperCase();
        _builder_1.append(_upperCase);
        _builder_1.append("_NULL");
        String _inline = this.toCInline((Iterable<EObject>) childs, _builder_1.toString(), table, strategy);
        _builder.append(_inline);
        _builder.append("}");
        _switchResult_1 = _builder;
      }
    }
    if (!_matched) {
      // Every other case, single-valued features included, refers to the name before gives its
      // static array, "v_p"; for a many-valued feature this relies on before having emitted that
      // array earlier in the output.
      if (true) {
        _matched=true;
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append(".");
        String _name_1 = property.getName();
        _builder_2.append(_name_1);
        _builder_2.append(" = ");
        String _variableName = UmlSerializerExtensions.variableName(e);
        _builder_2.append(_variableName);
        _builder_2.append("_");
        String _name_2 = property.getName();
        _builder_2.append(_name_2);
        _switchResult_1 = _builder_2;
      }
    }
    _switchResult = _switchResult_1;
    return _switchResult;
  }
  
  /**
   * Joins each element's brace initializer with ", " and appends the sentinel, adding a separator
   * only when the list is non-empty: two children give "{…}, {…}, C_T_NULL" and none gives just
   * "C_T_NULL", so every array holds at least the sentinel.
   */
  private String toCInline(final Iterable<EObject> l, final String lastElement, final MetamodelTable table, final IStrategy strategy) {
    StringConcatenation _builder = new StringConcatenation();
    final Functions.Function1<EObject, String> _function = new Functions.Function1<EObject, String>() {
      public String apply(final EObject it) {
        return InlinePropertySerializer.this.genericToCInline(it, table, strategy);
      }
    };
    String _join = IterableExtensions.join(IterableExtensions.<EObject, String>map(l, _function), ", ");
    _builder.append(_join);
    String _xifexpression = null;
    boolean _isEmpty = IterableExtensions.isEmpty(l);
    if (_isEmpty) {
      _xifexpression = "";
    } else {
      _xifexpression = ", ";
    }
    _builder.append(_xifexpression);
    _builder.append(lastElement);
    return _builder.toString();
  }
  
  /**
   * Looks up the element's EClass in the table and, if it has no Metaclass entry, returns null.
   * Otherwise it returns "{<strategy field initializers> <inside of each property>}". inside is
   * called with inline true, so nested many-valued features also become compound literals and the
   * recursion follows the containment tree.
   */
  private String genericToCInline(final EObject e, final MetamodelTable table, final IStrategy strategy) {
    String _switchResult = null;
    List<PropertySerializer> p = null;
    Metaclass _get = table.getMetaclasses().get(e.eClass());
    if (_get!=null) {
      p = _get.getAllAttributes();
    }
    String _xifexpression = null;
    if ((p!=null)) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("{");
      String _addFieldsInitializers = strategy.addFieldsInitializers(e);
      _builder.append(_addFieldsInitializers);
      _builder.append(" ");
      // OnlyInlinePropertySerializer entries are skipped because each of their methods throws
      // UnsupportedOperationException.
      final Functions.Function1<PropertySerializer, Boolean> _function = new Functions.Function1<PropertySerializer, Boolean>() {
        public Boolean apply(final PropertySerializer it) {
          return Boolean.valueOf((!(it instanceof OnlyInlinePropertySerializer)));
        }
      };
      Iterable<PropertySerializer> _filter = IterableExtensions.<PropertySerializer>filter(p, _function);
      final Functions.Function1<PropertySerializer, CharSequence> _function_1 = new Functions.Function1<PropertySerializer, CharSequence>() {
        public CharSequence apply(final PropertySerializer it) {
          return it.inside(e, table, strategy, true);
        }
      };
      Iterable<CharSequence> _map = IterableExtensions.<PropertySerializer, CharSequence>map(_filter, _function_1);
      String _join = IterableExtensions.join(_map, ", ");
      _builder.append(_join);
      _builder.append("}");
      _xifexpression = _builder.toString();
    }
    _switchResult = _xifexpression;
    return _switchResult;
  }
  
  @Override
  public CharSequence type(final EClass e, final Metaclass attributeMetaclass) {
    CharSequence _switchResult = null;
    // Derives the field declaration from the feature's type. An EClass that is not only-inline
    // gives "T * p;", or "T ** p;" when many-valued. An EEnum or an only-inline EClass gives "T
    // p;", or "T * p;" when many-valued. Only EClass and EEnum types contribute a type name.
    EStructuralFeature _eStructuralFeature = e.getEStructuralFeature(this.propertyName);
    final EStructuralFeature property = _eStructuralFeature;
    EClassifier _eType = property.getEType();
    final EClassifier propertyType = _eType;
    String propertyTypeName = new String();
    // Tracks whether the text already ends in "*", so a many-valued pointer gets "*" appended
    // directly and not " *".
    boolean needSpace = true;
    boolean _matched = false;
    if (!_matched) {
      if (((propertyType instanceof EClass) || (propertyType instanceof EEnum))) {
        _matched=true;
        String _typeName = UmlSerializerExtensions.typeName(propertyType);
        propertyTypeName = _typeName;
        if ((propertyType instanceof EClass)) {
          // The attribute's metaclass decides storage: only-inline types are embedded by value,
          // all other class types are held through a pointer.
          boolean _isOnlyInline = attributeMetaclass.isOnlyInline();
          boolean _not = (!_isOnlyInline);
          if (_not) {
            String _concat = propertyTypeName.concat(" *");
            propertyTypeName = _concat;
            needSpace = false;
          }
        }
      }
    }
    boolean _isMany = property.isMany();
    if (_isMany) {
      if (needSpace) {
        String _concat_1 = propertyTypeName.concat(" ");
        propertyTypeName = _concat_1;
      }
      String _concat_2 = propertyTypeName.concat("*");
      propertyTypeName = _concat_2;
    }
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(propertyTypeName);
    _builder.append(" ");
    _builder.append(this.propertyName);
    _builder.append(";");
    _switchResult = _builder;
    return _switchResult;
  }
  
  @Override
  public CharSequence defaultValue(final EClass e) {
    CharSequence _switchResult = null;
    EStructuralFeature _eStructuralFeature = e.getEStructuralFeature(this.propertyName);
    final EStructuralFeature property = _eStructuralFeature;
    CharSequence _switchResult_1 = null;
    // Many-valued features default to ".p = NULL"; every other feature defaults to ".p = 0",
    // whatever its type.
    boolean _isMany = property.isMany();
    boolean _matched = false;
    if (!_matched) {
      if (_isMany) {
        _matched=true;
        StringConcatenation _builder = new StringConcatenation();
        _builder.append(".");
        String _name = property.getName();
        _builder.append(_name);
        _builder.append(" = NULL");
        _switchResult_1 = _builder;
      }
    }
    if (!_matched) {
      if (true) {
        _matched=true;
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append(".");
        String _name_1 = property.getName();
        _builder_1.append(_name_1);
        _builder_1.append(" = 0");
        _switchResult_1 = _builder_1;
      }
    }
    _switchResult = _switchResult_1;
    return _switchResult;
  }
  
  public InlinePropertySerializer(final String propertyName) {
    super();
    this.propertyName = propertyName;
  }
  
  /**
   * Hash and equality use only propertyName, so two serializers for the same property name count
   * as equal in maps and sets.
   */
  @Override
  @Pure
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.propertyName== null) ? 0 : this.propertyName.hashCode());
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
    InlinePropertySerializer other = (InlinePropertySerializer) obj;
    if (this.propertyName == null) {
      if (other.propertyName != null)
        return false;
    } else if (!this.propertyName.equals(other.propertyName))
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
  public String getPropertyName() {
    return this.propertyName;
  }
}
