/*
 * Emits the c_function member of a generated C struct, which points to a generated C function or
 * is NULL. An opaque expression is looked up for its C-language body: the body "else" yields NULL,
 * and any other body yields a pointer to c_function_ followed by the element's variable name.
 * Every element that is not an opaque expression always gets that pointer. No separate declaration
 * is needed beforehand, so before returns "".
 */
package emi.serializer.serialization.propertyserializer;

import emi.serializer.actionlanguage.C.ActionLanguageC;
import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.NoSuchElementException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Exceptions;

public class FunctionPropertySerializer extends PropertySerializer {
	@Override
	public CharSequence before(final EObject e, final MetamodelTable table, final IStrategy strategy) {
		return "";
	}
	
	@Override
	public CharSequence inside(final EObject e, final MetamodelTable table, final IStrategy strategy, final boolean inline) {
		CharSequence result = null;
		if (e instanceof OpaqueExpression) {
			CharSequence _xblockexpression = null;
			{
				String body = "";
				try {
					// The index of the C entry among the expression's languages is used to pick
					// the body at the same position.
					final int index = ActionLanguageC.getIndexOfLanguageC(((OpaqueExpression) e).getLanguages());
					final EList<String> _bodies = ((OpaqueExpression) e).getBodies();
					body = _bodies.get(index);
				} catch (final Throwable _t) {
					// When no C language is found, the error is only printed and body stays "", so
					// the function reference below is still emitted. Other failures, such as a
					// bodies list shorter than the index, are rethrown.
					if (_t instanceof NoSuchElementException) {
						System.err.println((("C language was not found for opaque expression " + e) + ""));
					} else {
						throw Exceptions.sneakyThrow(_t);
					}
				}
				CharSequence _switchResult = null;
				boolean _matched = false;
				// The exact body "else" means no function is generated, so the pointer is NULL.
				if (("else".contentEquals(body) == true)) {
					_matched=true;
					StringConcatenation _builder = new StringConcatenation();
					_builder.append(".c_function = NULL");
					_switchResult = _builder;
				}
				if (!_matched) {
					StringConcatenation _builder_1 = new StringConcatenation();
					_builder_1.append(".c_function = &c_function_");
					String _variableName = UmlSerializerExtensions.variableName(e);
					_builder_1.append(_variableName);
					_switchResult = _builder_1;
				}
				_xblockexpression = _switchResult;
			}
			result = _xblockexpression;
		}
		else {
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append(".c_function = &c_function_");
			String _variableName_1 = UmlSerializerExtensions.variableName(e);
			_builder_2.append(_variableName_1);
			result = _builder_2;
		}
		return result;
	}
	
	@Override
	public CharSequence type(final EClass e, final Metaclass attributeMetaclass) {
		StringConcatenation _builder = new StringConcatenation();
		// Declared as an untyped pointer, so any generated function's address can be stored in it.
		_builder.append("void * c_function;");
		return _builder;
	}
	
	@Override
	public CharSequence defaultValue(final EClass e) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(".c_function = NULL");
		return _builder;
	}
}
