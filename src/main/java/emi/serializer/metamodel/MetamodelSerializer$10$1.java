/*
 * Turns an EClass into a string by putting ABSTRACT_ in front of the name that
 * UmlSerializerExtensions.typeName returns for it.
 */
package emi.serializer.metamodel;

import emi.serializer.utils.UmlSerializerExtensions;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;

class MetamodelSerializer$10$1 implements Functions.Function1<EClass, String> {
	final MetamodelSerializer$10 this$1;

	MetamodelSerializer$10$1(final MetamodelSerializer$10 _this) {
		super();
		this.this$1 = _this;
	}

	public String apply(final EClass it) {
		StringConcatenation _builder = new StringConcatenation();
		// The prefix is appended first, so a typeName result of Foo gives ABSTRACT_Foo, with
		// nothing added after the name.
		_builder.append("ABSTRACT_");
		String _typeName = UmlSerializerExtensions.typeName(it);
		_builder.append(_typeName);
		return _builder.toString();
	}
}
