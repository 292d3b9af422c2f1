/*
 * Generates C text for a single named structural feature of a model element, so that a generated
 * struct type and its initializers agree. type writes the member declaration, defaultValue writes
 * the zero initializer, and inside writes ".name = value" for one concrete object. For a
 * many-valued feature, before emits a static array that inside refers to by name when the value is
 * not inlined, so before's output must come ahead of the initializer that uses it. An optional
 * simplifiedPropertyType replaces the feature's declared type in most of these methods.
 */
package emi.serializer.serialization.propertyserializer;

import com.google.common.base.Objects;

import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;
import emi.serializer.utils.UmlSerializerExtensions;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

/**
 * Value object keyed by the feature name and the optional override type; equals and hashCode
 * compare both fields.
 */
@Data
public class DefaultPropertySerializer extends PropertySerializer {
	/**
	 * Must name a structural feature of every EClass this serializer is used with, because each
	 * method looks the feature up by this name.
	 */
	private final String propertyName;

	/**
	 * simplifiedPropertyType: If not null, use this type for the property instead of property.type. Usefull to force a cast
	 */
	private final EClassifier simplifiedPropertyType;
	
	// PROPERTY DATA
	
	public EClassifier getType(final EStructuralFeature property) {
		EClassifier result = null;
		// A non-null override wins over the declared type, for example to have values cast to a
		// more general struct type.
		if (this.simplifiedPropertyType != null) {
			result = this.simplifiedPropertyType;
		}
		else {
			result = property.getEType();
		}
		return result;
	}
	
	/**
	 * Maps a data type to a C element type; the only data type name accepted is "String", giving
	 * "char", and any other name, null included, throws. The name is read from the feature's
	 * declared EType; non-data types are named with typeName.
	 */
	private CharSequence getTypeName(final EStructuralFeature property) {
		CharSequence result = null;
		final EClassifier propertyType = this.getType(property);
		CharSequence _switchResult = null;
		boolean _matched = false;
		if (propertyType instanceof EDataType) {
			_matched=true;
			String _switchResult_1 = null;
			final String name = property.getEType().getName();
			if (name == null) {
				throw new RuntimeException();
			} else {
				switch (name) {
					case "String":
						_switchResult_1 = "char";
						break;
					default:
						throw new RuntimeException();
				}
			}
			_switchResult = _switchResult_1;
		}
		if (!_matched) {
			StringConcatenation _builder = new StringConcatenation();
			String _typeName = UmlSerializerExtensions.typeName(propertyType);
			_builder.append(_typeName);
			_switchResult = _builder;
		}
		result = _switchResult;
		return result;
	}
	
	//FUNCTIONS
	
	@Override
	public CharSequence before(final EObject e, final MetamodelTable table, final IStrategy strategy) {
		// Only a many-valued feature produces output: "static T * v_p[] = {(U*)a, ...};", where v
		// is variableName(e), p is the feature name and every element is cast to U, the type
		// chosen by getType. A single-valued feature yields "".
		CharSequence result = null;
		final EStructuralFeature property = e.eClass().getEStructuralFeature(this.propertyName);
		final EClassifier propertyType = this.getType(property);
		CharSequence _switchResult = null;
		boolean _isMany = property.isMany();
		if (_isMany) {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("static ");
			CharSequence _typeName = this.getTypeName(property);
			_builder.append(_typeName);
			_builder.append(" * ");
			String _variableName = UmlSerializerExtensions.variableName(e);
			_builder.append(_variableName);
			_builder.append("_");
			String _name = property.getName();
			_builder.append(_name);
			_builder.append("[] = {");
			final Object eGetValue = e.eGet(property);
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append("(");
			String _typeName_1 = UmlSerializerExtensions.typeName(propertyType);
			_builder_1.append(_typeName_1);
			_builder_1.append("*)");
			final CharSequence values = UmlSerializerExtensions.toC(((Iterable<EObject>)eGetValue), _builder_1.toString());
			_builder.append(values);
			_builder.append("};");
			_builder.newLineIfNotEmpty();
			_switchResult = _builder;
		}
		else {
			_switchResult = "";
		}
		result = _switchResult;
		return result;
	}
	
	@Override
	public CharSequence inside(final EObject e, final MetamodelTable table, final IStrategy strategy, final boolean inline) {
		CharSequence result = null;
		final EStructuralFeature property = e.eClass().getEStructuralFeature(this.propertyName);
		final EClassifier propertyType = this.getType(property);
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(".");
		String _name = property.getName();
		_builder.append(_name);
		_builder.append(" = ");
		CharSequence _switchResult = null;
		final boolean _isMany = property.isMany();
		if (_isMany) {
			CharSequence _switchResult_1 = null;
			if (inline) {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("(");
				CharSequence _typeName = this.getTypeName(property);
				_builder_1.append(_typeName);
				_builder_1.append(" * []) {");
				final Object eGetValue = e.eGet(property);
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append("(");
				String _typeName_1 = UmlSerializerExtensions.typeName(propertyType);
				_builder_2.append(_typeName_1);
				_builder_2.append("*)");
				final CharSequence values = UmlSerializerExtensions.toC(((Iterable<EObject>)eGetValue), _builder_2.toString());
				_builder_1.append(values);
				_builder_1.append("}");
				_switchResult_1 = _builder_1;
			}
			else {
				// Non-inline form: the identifier v_p must match the array name that before
				// declared for the same element and feature.
				StringConcatenation _builder_3 = new StringConcatenation();
				String _variableName = UmlSerializerExtensions.variableName(e);
				_builder_3.append(_variableName);
				_builder_3.append("_");
				String _name_1 = property.getName();
				_builder_3.append(_name_1);
				_switchResult_1 = _builder_3;
			}
			_switchResult = _switchResult_1;
		}
		else {
			CharSequence _switchResult_2 = null;
			boolean _matched = false;
			if (propertyType instanceof EClass) {
				_matched=true;
				String _switchResult_3 = null;
				final Object eGetValue = e.eGet(property);
				final EObject v = ((EObject) eGetValue);
				String _xblockexpression = null;
				{
					String cast = "";
					// A cast is added only when the referenced object's class differs from the
					// chosen type, e.g. a subclass instance or a simplified type; a null value
					// gets no cast.
					if (((v != null) && (!Objects.equal(v.eClass(), propertyType)))) {
						StringConcatenation _builder_4 = new StringConcatenation();
						_builder_4.append("(");
						String _typeName_2 = UmlSerializerExtensions.typeName(propertyType);
						_builder_4.append(_typeName_2);
						_builder_4.append("*)");
						cast = _builder_4.toString();
					}
					_xblockexpression = UmlSerializerExtensions.variableRef(v, cast);
				}
				_switchResult_3 = _xblockexpression;
				_switchResult_2 = _switchResult_3;
			}
			if (!_matched) {
				CharSequence _xifexpression = null;
				final Class<?> instanceClass = propertyType.getInstanceClass();
				boolean _equals = Objects.equal(instanceClass, String.class);
				if (_equals) {
					final Object eGetValue = e.eGet(property);
					_xifexpression = UmlSerializerExtensions.toCString(((String) eGetValue));
				}
				else {
					_xifexpression = UmlSerializerExtensions.dataToC(e.eGet(property));
				}
				_switchResult_2 = _xifexpression;
			}
			_switchResult = _switchResult_2;
		}
		final CharSequence data = _switchResult;
		_builder.append(data);
		result = _builder;
		return result;
	}
	
	@Override
	public CharSequence type(final EClass e, final Metaclass attributeMetaclass) {
		CharSequence result = null;
		final EStructuralFeature property = e.getEStructuralFeature(this.propertyName);
		final EClassifier propertyType = this.getType(property);
		String propertyTypeName = new String();
		// False once the type text already ends in "*", so that a many-valued String becomes "char
		// **" rather than "char * *".
		boolean needSpace = true;
		if (((propertyType instanceof EClass) || (propertyType instanceof EEnum))) {
			propertyTypeName = UmlSerializerExtensions.typeName(propertyType);
			if ((propertyType instanceof EClass)) {
				if ((!attributeMetaclass.isOnlyInline())) {
					propertyTypeName = propertyTypeName.concat(" *");
					needSpace = false;
				}
			}
		}
		else {
			final Class<?> instanceClass = propertyType.getInstanceClass();
			boolean _equals = Objects.equal(instanceClass, String.class);
			if (_equals) {
				propertyTypeName = "char *";
				needSpace = false;
			}
			else {
				final Class<?> instanceClass_1 = propertyType.getInstanceClass();
				boolean _equals_1 = Objects.equal(instanceClass_1, boolean.class);
				if (_equals_1) {
					propertyTypeName = "bool";
				}
				else {
					final Class<?> instanceClass_2 = propertyType.getInstanceClass();
					boolean _equals_2 = Objects.equal(instanceClass_2, int.class);
					if (_equals_2) {
						propertyTypeName = "int";
					}
					else {
						propertyTypeName = propertyType.getName();
					}
				}
			}
		}
		final boolean _isMany = property.isMany();
		// Example: a many-valued int feature named n ends as "int * n;", and a many-valued String
		// feature named s ends as "char ** s;".
		if (_isMany) {
			if (needSpace) {
				propertyTypeName = propertyTypeName.concat(" ");
			}
			propertyTypeName = propertyTypeName.concat("*");
		}
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(propertyTypeName);
		_builder.append(" ");
		_builder.append(this.propertyName);
		_builder.append(";");
		result = _builder;
		return result;
	}
	
	@Override
	public CharSequence defaultValue(final EClass e) {
		CharSequence result = null;
		final EStructuralFeature property = e.getEStructuralFeature(this.propertyName);
		final EClassifier propertyType = property.getEType();
		CharSequence _switchResult = null;
		boolean _matched = false;
		// Single-valued enums, class references, booleans and ints get "= 0"; every many-valued
		// feature and every other data type, String included, gets "= NULL".
		if ((((((propertyType instanceof EEnum) || (propertyType instanceof EClass)) || Objects.equal(propertyType.getInstanceClass(), boolean.class)) || Objects.equal(propertyType.getInstanceClass(), int.class)) && (!property.isMany()))) {
			_matched=true;
			StringConcatenation _builder = new StringConcatenation();
			_builder.append(".");
			String _name = property.getName();
			_builder.append(_name);
			_builder.append(" = 0");
			_switchResult = _builder;
		}
		if (!_matched) {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append(".");
			String _name_1 = property.getName();
			_builder_1.append(_name_1);
			_builder_1.append(" = NULL");
			_switchResult = _builder_1;
		}
		result = _switchResult;
		return result;
	}
	
	@Pure
	@Override
	public int hashCode() {
		// Standard 31-based combination of both fields, with 0 for a null field, consistent with
		// equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.propertyName== null) ? 0 : this.propertyName.hashCode());
		return prime * result + ((this.simplifiedPropertyType== null) ? 0 : this.simplifiedPropertyType.hashCode());
	}
	
	@Pure
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DefaultPropertySerializer other = (DefaultPropertySerializer) obj;
		if (this.propertyName == null) {
			if (other.propertyName != null)
				return false;
		} else if (!this.propertyName.equals(other.propertyName))
			return false;
		if (this.simplifiedPropertyType == null) {
			if (other.simplifiedPropertyType != null)
				return false;
		} else if (!this.simplifiedPropertyType.equals(other.simplifiedPropertyType))
			return false;
		return true;
	}
	
	@Pure
	@Override
	public String toString() {
		return new ToStringBuilder(this).addAllFields().toString();
	}
	
	public DefaultPropertySerializer(final String propertyName, final EClassifier simplifiedPropertyType) {
		super();
		this.propertyName = propertyName;
		this.simplifiedPropertyType = simplifiedPropertyType;
	}
	
	@Pure
	public String getPropertyName() {
		return this.propertyName;
	}
	
	@Pure
	public EClassifier getSimplifiedPropertyType() {
		return this.simplifiedPropertyType;
	}
}
