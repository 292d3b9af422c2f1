/*
 * Generates C header text for operation parameters: typedefs, one struct per operation with a
 * field for each non-return parameter, and LOAD_/UNLOAD_ preprocessor macros that copy macro
 * arguments into such a struct and back out again. The constructor collects the model's
 * operations, keeping only the first one of each name, into a list that every serializing method
 * walks in the same order. serializeHeadersTypedef emits only the typedef lines. serializeHeaders
 * emits load macros, then unload macros, then struct bodies. The struct and macro helpers each
 * filter out the return parameter again on their own, so macro argument order matches struct field
 * order.
 */
package emi.serializer.memoryobjects;

import com.google.common.base.Objects;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Parameter;
import org.eclipse.uml2.uml.ParameterDirectionKind;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.InputOutput;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Generation of load/unload of operation parameters.
 */
public class OperationParameters {
	
	/**
	 * Operations with distinct names, in the order UmlNavigation.getOperations yields them; later
	 * operations sharing a name are dropped even if their parameters differ.
	 */
	private final List<Operation> operations;
	
	public OperationParameters(final ResourceManager rm){
		operations = new ArrayList<Operation>();
		// Keep only the first operation of each name
		UmlNavigation.getOperations(rm).forEach(current -> {
			// Linear search of the kept list for each incoming operation. Objects.equal makes two
			// null names count as duplicates too. For example, input init, step, init keeps init,
			// step.
			final var found = IterableExtensions.<Operation>findFirst(operations, it -> Objects.equal(it.getName(), current.getName()));
			final boolean isNew = (found == null);
			if(isNew){
				operations.add(current);
			}
		});
		// Writes the kept names to standard output, for example "OPERATIONS init, step".
		InputOutput.<String>println(("OPERATIONS " + IterableExtensions.<String>join(ListExtensions.<Operation, String>map(operations, it -> it.getName()), ", ")));
	}
	
	/**
	 * The same string serves as both struct tag and typedef name, for example "step" becomes
	 * "step_operation_parameters".
	 */
	static public String getOperationParametersStructName(final Operation operation) {
		StringConcatenation _builder = new StringConcatenation();
		String _name = operation.getName();
		_builder.append(_name);
		_builder.append("_operation_parameters");
		return _builder.toString();
	}
	
	/**
	 * findFirst yields null when the operation has no parameter with direction return.
	 */
	static public Parameter getReturnParameter(final Operation operation) {
		return IterableExtensions.<Parameter>findFirst(operation.getOwnedParameters(), it -> {
			return Objects.equal(it.getDirection(), ParameterDirectionKind.RETURN_LITERAL);
		});
	}
	
	/**
	 * Emits a forward typedef such as "typedef struct step_operation_parameters
	 * step_operation_parameters;", which lets the name be used before the struct body emitted by
	 * typeToC.
	 */
	private String typedefToC(final Operation operation) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("typedef struct ");
		String _operationParametersStructName = OperationParameters.getOperationParametersStructName(operation);
		_builder.append(_operationParametersStructName);
		_builder.append(" ");
		String _operationParametersStructName_1 = OperationParameters.getOperationParametersStructName(operation);
		_builder.append(_operationParametersStructName_1);
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		return _builder.toString();
	}
	
	private String typeToC(final Operation operation) {
		String result = null;
		// The return parameter gets no field, and the remaining parameters keep their declaration
		// order.
		final Iterable<Parameter> params = IterableExtensions.<Parameter>filter(operation.getOwnedParameters(), it -> !Objects.equal(it.getDirection(), ParameterDirectionKind.RETURN_LITERAL));
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Type ");
		String _operationParametersStructName = OperationParameters.getOperationParametersStructName(operation);
		_builder.append(_operationParametersStructName, " ");
		_builder.append(" corresponding to parameters of the operation ");
		String _name = operation.getName();
		_builder.append(_name, " ");
		_builder.append(".");
		_builder.newLineIfNotEmpty();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		_builder.append("struct ");
		String _operationParametersStructName_1 = OperationParameters.getOperationParametersStructName(operation);
		_builder.append(_operationParametersStructName_1);
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		_builder.append("\t");
		// Joined with no separator, because each subfieldTypeToC result already ends in its own
		// newlines. The "\t" indent passed to append makes StringConcatenation indent every
		// continuation line of the joined fields.
		String _join = IterableExtensions.join(IterableExtensions.<Parameter, String>map(params, it -> this.subfieldTypeToC(it)));
		_builder.append(_join, "\t");
		_builder.newLineIfNotEmpty();
		_builder.append("};");
		_builder.newLine();
		result = _builder.toString();
		return result;
	}
	
	private String loadMacro(final Operation operation) {
		String result = null;
		// Same filter and order as typeToC, so the macro arguments line up with the struct fields.
		final Iterable<Parameter> params = IterableExtensions.<Parameter>filter(operation.getOwnedParameters(), it -> !Objects.equal(it.getDirection(), ParameterDirectionKind.RETURN_LITERAL));
		String macroParams = null;
		int _size = IterableExtensions.size(params);
		// With no parameters the list is just "...", which follows "__op_params, " and gives
		// "LOAD_x(__op_params, ...)". Otherwise, for in parameter a and out parameter b, it gives
		// "LOAD_x(__op_params, pa, pb, ...)", where the trailing "..." makes the macro variadic.
		boolean _equals = (_size == 0);
		if (_equals) {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("...");
			macroParams = _builder.toString();
		} else {
			StringConcatenation _builder_1 = new StringConcatenation();
			String _join = IterableExtensions.join(IterableExtensions.<Parameter, String>map(params, it -> {
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append("p");
				String _name = it.getName();
				_builder_2.append(_name);
				return _builder_2.toString();
			}), ", ");
			_builder_1.append(_join);
			_builder_1.append(", ...");
			macroParams = _builder_1.toString();
		}
		StringConcatenation _builder_2 = new StringConcatenation();
		_builder_2.append("#define LOAD_");
		String _name = operation.getName();
		_builder_2.append(_name);
		_builder_2.append("(__op_params, ");
		_builder_2.append(macroParams);
		_builder_2.append(") \t\t");
		// Every non-return parameter, out ones included, yields assignment text. The pieces are
		// joined with backslash, newline and tab, so the macro body stays one logical preprocessor
		// line.
		String _join_1 = IterableExtensions.join(IterableExtensions.<Parameter, String>map(params, it -> this.loadParameter(it)), " \\\n\t");
		_builder_2.append(_join_1);
		_builder_2.newLineIfNotEmpty();
		result = _builder_2.toString();
		return result;
	}
	
	private String loadParameter(final Parameter p) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _xifexpression = null;
		// In and inout parameters are copied from their macro argument; the remaining direction
		// here, out, is zeroed instead, because the caller already removed return parameters.
		if ((Objects.equal(p.getDirection(), ParameterDirectionKind.IN_LITERAL) || Objects.equal(p.getDirection(), ParameterDirectionKind.INOUT_LITERAL))) {
			CharSequence _xifexpression_1 = null;
			int _lower = p.getLower();
			// A lower bound of 1 means a scalar field. Any other lower bound is treated as an
			// array length and copied element by element. With lower 3 and name v this gives
			// "__op_params.v[0] = pv[0];" through v[2], joined by backslash-newline-tab. With
			// lower 0 the range is empty and no text is produced.
			boolean _equals = (_lower == 1);
			if (_equals) {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("__op_params.");
				String _name = p.getName();
				_builder_1.append(_name);
				_builder_1.append(" = p");
				String _name_1 = p.getName();
				_builder_1.append(_name_1);
				_builder_1.append(";");
				_xifexpression_1 = _builder_1;
			} else {
				StringConcatenation _builder_2 = new StringConcatenation();
				int _lower_1 = p.getLower();
				ExclusiveRange _doubleDotLessThan = new ExclusiveRange(0, _lower_1, true);
				String _join = IterableExtensions.join(IterableExtensions.<Integer, String>map(_doubleDotLessThan, (Integer i) -> {
					StringConcatenation _builder_3 = new StringConcatenation();
					_builder_3.append("__op_params.");
					String _name_2 = p.getName();
					_builder_3.append(_name_2);
					_builder_3.append("[");
					_builder_3.append(i);
					_builder_3.append("] = p");
					String _name_3 = p.getName();
					_builder_3.append(_name_3);
					_builder_3.append("[");
					_builder_3.append(i);
					_builder_3.append("];");
					return _builder_3.toString();
				}), " \\\n\t");
				_builder_2.append(_join);
				_xifexpression_1 = _builder_2;
			}
			_xifexpression = _xifexpression_1;
		} else {
			CharSequence _xifexpression_2 = null;
			int _lower_2 = p.getLower();
			boolean _equals_1 = (_lower_2 == 1);
			if (_equals_1) {
				StringConcatenation _builder_3 = new StringConcatenation();
				_builder_3.append("__op_params.");
				String _name_2 = p.getName();
				_builder_3.append(_name_2);
				// Out parameters are written as zero, so the struct field holds a known value
				// before the operation stores its result.
				_builder_3.append(" = 0;");
				_xifexpression_2 = _builder_3;
			} else {
				StringConcatenation _builder_4 = new StringConcatenation();
				int _lower_3 = p.getLower();
				// Same array rule as for inputs: one "= 0;" assignment per index from 0 up to, but
				// not including, the lower bound.
				ExclusiveRange _doubleDotLessThan_1 = new ExclusiveRange(0, _lower_3, true);
				String _join_1 = IterableExtensions.join(IterableExtensions.<Integer, String>map(_doubleDotLessThan_1, (Integer i) -> {
					StringConcatenation _builder_5 = new StringConcatenation();
					_builder_5.append("__op_params.");
					String _name_3 = p.getName();
					_builder_5.append(_name_3);
					_builder_5.append("[");
					_builder_5.append(i);
					_builder_5.append("] = 0;");
					return _builder_5.toString();
				}), " \\\n\t");
				_builder_4.append(_join_1);
				_xifexpression_2 = _builder_4;
			}
			_xifexpression = _xifexpression_2;
		}
		_builder.append(_xifexpression);
		return _builder.toString();
	}
	
	private String unloadMacro(final Operation operation) {
		String result = null;
		// All non-return parameters are still used for the macro signature, so LOAD_ and UNLOAD_
		// of one operation take the same argument list.
		final Iterable<Parameter> params = IterableExtensions.<Parameter>filter(operation.getOwnedParameters(), it -> !Objects.equal(it.getDirection(), ParameterDirectionKind.RETURN_LITERAL));
		// Only out and inout parameters are copied back; in parameters produce no unload text.
		final Iterable<Parameter> outParams = IterableExtensions.<Parameter>filter(operation.getOwnedParameters(), it -> (Objects.equal(it.getDirection(), ParameterDirectionKind.OUT_LITERAL) || Objects.equal(it.getDirection(), ParameterDirectionKind.INOUT_LITERAL)));
		String macroParams = null;
		// An operation with no non-return parameters gets "(__op_params, ...)" here, and also an
		// empty body because outParams is then empty too.
		int _size = IterableExtensions.size(params);
		boolean _equals = (_size == 0);
		if (_equals) {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("...");
			macroParams = _builder.toString();
		} else {
			StringConcatenation _builder_1 = new StringConcatenation();
			String _join = IterableExtensions.join(IterableExtensions.<Parameter, String>map(params, it -> {
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append("p");
				String _name = it.getName();
				_builder_2.append(_name);
				return _builder_2.toString();
			}), ", ");
			_builder_1.append(_join);
			_builder_1.append(", ...");
			macroParams = _builder_1.toString();
		}
		StringConcatenation _builder_2 = new StringConcatenation();
		_builder_2.append("#define UNLOAD_");
		String _name = operation.getName();
		_builder_2.append(_name);
		_builder_2.append("(__op_params, ");
		_builder_2.append(macroParams);
		_builder_2.append(") \t\t");
		// When an operation has only in parameters, the macro is defined with an empty body.
		String _join_1 = IterableExtensions.join(IterableExtensions.<Parameter, String>map(outParams, it -> this.unloadParameter(it)), " \\\n\t");
		_builder_2.append(_join_1);
		_builder_2.newLineIfNotEmpty();
		result = _builder_2.toString();
		return result;
	}
	
	/**
	 * Mirrors the in branch of loadParameter: it assigns the struct field to the macro argument,
	 * so in the generated C the argument must be assignable. For example, out parameter b with
	 * lower 1 gives "pb = __op_params.b;".
	 */
	private String unloadParameter(final Parameter p) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _xifexpression = null;
		int _lower = p.getLower();
		boolean _equals = (_lower == 1);
		if (_equals) {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append("p");
			String _name = p.getName();
			_builder_1.append(_name);
			_builder_1.append(" = __op_params.");
			String _name_1 = p.getName();
			_builder_1.append(_name_1);
			_builder_1.append(";");
			_xifexpression = _builder_1;
		} else {
			StringConcatenation _builder_2 = new StringConcatenation();
			int _lower_1 = p.getLower();
			// Array case, with one element copied back per index below the lower bound, matching
			// the array length declared by subfieldTypeToC.
			ExclusiveRange _doubleDotLessThan = new ExclusiveRange(0, _lower_1, true);
			String _join = IterableExtensions.join(IterableExtensions.<Integer, String>map(_doubleDotLessThan, (Integer i) -> {
				StringConcatenation _builder_3 = new StringConcatenation();
				_builder_3.append("p");
				String _name_2 = p.getName();
				_builder_3.append(_name_2);
				_builder_3.append("[");
				_builder_3.append(i);
				_builder_3.append("] = __op_params.");
				String _name_3 = p.getName();
				_builder_3.append(_name_3);
				_builder_3.append("[");
				_builder_3.append(i);
				_builder_3.append("];");
				return _builder_3.toString();
			}), " \\\n\t");
			_builder_2.append(_join);
			_xifexpression = _builder_2;
		}
		_builder.append(_xifexpression);
		return _builder.toString();
	}
	
	private String subfieldTypeToC(final Parameter parameter) {
		String result = null;
		// The C type name comes from UmlSerializerExtensions.typeNameToC applied to the
		// parameter's UML type.
		final String typeName = UmlSerializerExtensions.typeNameToC(parameter.getType());
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _xifexpression = null;
		int _lower = parameter.getLower();
		// The lower multiplicity decides the shape: 1 gives "T name;", and any other value N gives
		// "T name[N];". This matches the element-wise copies in loadParameter and unloadParameter.
		boolean _notEquals = (_lower != 1);
		if (_notEquals) {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append(typeName);
			_builder_1.append(" ");
			String _name = parameter.getName();
			_builder_1.append(_name);
			_builder_1.append("[");
			int _lower_1 = parameter.getLower();
			_builder_1.append(Integer.valueOf(_lower_1));
			_builder_1.append("];");
			_xifexpression = _builder_1;
		} else {
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append(typeName);
			_builder_2.append(" ");
			String _name_1 = parameter.getName();
			_builder_2.append(_name_1);
			_builder_2.append(";");
			_xifexpression = _builder_2;
		}
		_builder.append(_xifexpression);
		_builder.newLineIfNotEmpty();
		// Each field is followed by its line end plus an extra blank line.
		_builder.newLine();
		result = _builder.toString();
		return result;
	}
	
	/**
	 * @returns Typedef definitions of operations parameters structs
	 */
	public String serializeHeadersTypedef() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Typedef for operation parameters.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		// One typedef per kept operation, concatenated directly because each ends in a newline.
		// With no operations, only the comment block is returned.
		String _join = IterableExtensions.join(ListExtensions.<Operation, String>map(operations, it -> this.typedefToC(it)));
		_builder.append(_join);
		_builder.newLineIfNotEmpty();
		return _builder.toString();
	}
	
	/**
	 * @returns Load macros, unload macros and parameter types of operations
	 */
	public String serializeHeaders() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Declarations of load macros for operations.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		// The three sections always come in this order: load macros, unload macros, then struct
		// definitions. The struct names they use are the ones forward-declared by
		// serializeHeadersTypedef.
		String _join = IterableExtensions.join(ListExtensions.<Operation, String>map(operations, it -> this.loadMacro(it)));
		_builder.append(_join);
		_builder.newLineIfNotEmpty();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Declarations of unload macros for operations.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		String _join_1 = IterableExtensions.join(ListExtensions.<Operation, String>map(operations, it -> this.unloadMacro(it)));
		_builder.append(_join_1);
		_builder.newLineIfNotEmpty();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Declarations of types for operation parameters.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		// Struct bodies come last and are generated by typeToC from the same deduplicated
		// operation list used for the macros.
		String _join_2 = IterableExtensions.join(ListExtensions.<Operation, String>map(operations, it -> this.typeToC(it)));
		_builder.append(_join_2);
		_builder.newLineIfNotEmpty();
		return _builder.toString();
	}
	
	/**
	 * This class contributes no text outside the header output produced by the two
	 * serializeHeaders methods.
	 */
	public String serialize() {
		return "";
	}
}
