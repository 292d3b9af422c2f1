/*
 * Gives a PropertySerializer's default value for one EClass that is fixed at construction, so the
 * same class can be applied to any number of PropertySerializer instances.
 */
package emi.serializer.metamodel;

import emi.serializer.serialization.propertyserializer.PropertySerializer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;

class MetamodelSerializer$10$2 implements Functions.Function1<PropertySerializer, String> {
	final MetamodelSerializer$10 this$1;

	/**
	 * Passed to defaultValue on every apply call and set only by the constructor.
	 */
	private final EClass eClass;

	MetamodelSerializer$10$2(final MetamodelSerializer$10 _this, final EClass eClass) {
		super();
		this.this$1 = _this;
		this.eClass = eClass;
	}

	public String apply(final PropertySerializer it) {
		StringConcatenation _builder = new StringConcatenation();
		// The result of defaultValue is appended to an empty builder, so the returned string is
		// just that value's text.
		CharSequence _defaultValue = it.defaultValue(eClass);
		_builder.append(_defaultValue);
		return _builder.toString();
	}
}
