/*
 * Generates C source text describing, for each UML class in a resource, a table of pointers to its
 * operations. The constructor resolves each class's effective operation list once, walking its
 * inheritance tree so that same-named operations replace inherited ones in place, and caches the
 * result in a map. The three public serializers read that map: serializeHeadersTypedef emits a
 * typedef per class, serializeHeaders emits a struct with one pointer field per operation, and
 * serialize emits an initialized vtable variable per class. The vtable text uses the typedef name
 * and the struct's field names, so the emitted C needs the typedef and struct output placed before
 * it.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class Operations {
    /**
     * Filled only in the constructor and never changed afterwards. Each serializer iterates this
     * HashMap, so classes come out in the map's iteration order rather than in model order.
     */
    private final Map<Class, List<Operation>> mappingOperations;

    /**
     * Runs getOperations for every class from UmlNavigation.getClasses, so all inheritance
     * resolution happens up front and the serializers only format cached lists.
     */
    public Operations(final ResourceManager resourceManager) {
        HashMap<Class, List<Operation>> _hashMap = new HashMap<Class, List<Operation>>();
        this.mappingOperations = _hashMap;
        final Consumer<Class> _function = (Class it) -> {
            List<Operation> _operations = Operations.getOperations(it);
            this.mappingOperations.put(it, _operations);
        };
        UmlNavigation.getClasses(resourceManager).forEach(_function);
    }

    /**
     * Emits one UML_Operation pointer field named after the operation. operationToC must use the
     * same name, or the designated initializer will not match a field.
     */
    private String operationTypeToC(final Operation operation, final Class ownerClass) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("UML_Operation * ");
        String _name = operation.getName();
        _builder.append(_name);
        _builder.append(";");
        return _builder.toString();
    }

    /**
     * Produces a designated initializer such as ".area = &" followed by
     * UmlSerializerExtensions.variableName(operation); the field name must equal the one emitted
     * by operationTypeToC for the same operation.
     */
    private String operationToC(final Operation operation, final Class ownerClass) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append(".");
        String _name = operation.getName();
        _builder.append(_name);
        _builder.append(" = &");
        String _variableName = UmlSerializerExtensions.variableName(operation);
        _builder.append(_variableName);
        return _builder.toString();
    }

    /**
     * Collects into one shared list by passing it to getOwnedOperationsHelper for each class of
     * the inheritance tree in the tree's order. If the tree lists ancestors before the class, an
     * overriding subclass operation takes over its ancestor's slot, so slot positions stay stable
     * down the hierarchy.
     */
    public static List<Operation> getOperations(final Class _class) {
        List<Operation> _xblockexpression = null;
        {
            final List<Operation> operations = new ArrayList<Operation>();
            final Consumer<Class> _function = (Class it) -> {
                Operations.getOwnedOperationsHelper(it, operations);
            };
            UmlNavigation.getInheritanceTree(_class).forEach(_function);
            _xblockexpression = operations;
        }
        return _xblockexpression;
    }

    /**
     * Mutates and returns the same list it is given, so calls for successive classes accumulate
     * into one result.
     */
    private static List<Operation> getOwnedOperationsHelper(final Class _class, final List<Operation> operations) {
        List<Operation> _xblockexpression = null;
        {
            final Consumer<Operation> _function = (Operation it) -> {
                // Operations with no method (no behavior attached) are ignored, so they get
                // neither a struct field nor a vtable entry.
                boolean _empty = it.getMethods().isEmpty();
                boolean _not = (!_empty);
                if (_not) {
                    // An operation with the same name overrides the inherited one in place
                    boolean operationExist = false;
                    int operationIndex = 0;
                    // The unwrapped array's length equals the list size. The loop does not stop at
                    // the first match, so the last same-named entry is the one replaced. Matching
                    // is by name only, so overloads with different parameters share one slot and
                    // the later one wins.
                    for (int i = 0; (i < ((Object[]) Conversions.unwrapArray(operations, Object.class)).length); i++) {
                        boolean _equals = operations.get(i).getName().equals(it.getName());
                        if (_equals) {
                            operationExist = true;
                            operationIndex = i;
                        }
                    }
                    // Example: if the list holds [draw, area] from a base class and a subclass
                    // owns area, index 1 becomes the subclass area and the list keeps two entries.
                    if (operationExist) {
                        operations.set(operationIndex, it);
                    } else {
                        operations.add(it);
                    }
                }
            };
            _class.getOwnedOperations().forEach(_function);
            _xblockexpression = operations;
        }
        return _xblockexpression;
    }

    /**
     * Example for a class named Shape: "typedef struct Shape_operations Shape_operations;", which
     * lets the struct and vtable refer to the type without the struct keyword.
     */
    private String classOperationTypedefToC(final Class _class) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("typedef struct ");
        String _name = _class.getName();
        _builder.append(_name);
        _builder.append("_operations ");
        String _name_1 = _class.getName();
        _builder.append(_name_1);
        _builder.append("_operations;");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }

    private String classOperationTypeToC(final Class _class) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("struct ");
        String _name = _class.getName();
        _builder.append(_name);
        _builder.append("_operations {");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        final Function1<Operation, String> _function = (Operation it) -> {
            return this.operationTypeToC(it, _class);
        };
        String _join = IterableExtensions.join(ListExtensions.<Operation, String>map(this.mappingOperations.get(_class), _function), "\n");
        // Passing the tab as indentation makes StringConcatenation indent every joined line, not
        // just the first, so each field sits on its own tab-indented line inside the braces.
        _builder.append(_join, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("};");
        _builder.newLine();
        return _builder.toString();
    }

    /**
     * Example output for Shape with one operation area: a doc comment, then "Shape_operations
     * Shape_operations_vtable = {", a tab-indented ".area = &" line with the operation's variable
     * name, and "};".
     */
    private String classOperationToC(final Class _class) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Operations type for the ");
        String _name = _class.getName();
        _builder.append(_name, " ");
        _builder.append(" class.");
        _builder.newLineIfNotEmpty();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        String _name_1 = _class.getName();
        _builder.append(_name_1);
        _builder.append("_operations ");
        String _name_2 = _class.getName();
        _builder.append(_name_2);
        _builder.append("_operations_vtable = {");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        final Function1<Operation, String> _function = (Operation it) -> {
            return this.operationToC(it, _class);
        };
        // Entries are joined with ",\n" and keep the list order used by classOperationTypeToC, so
        // fields and initializers line up one-to-one.
        String _join = IterableExtensions.join(ListExtensions.<Operation, String>map(this.mappingOperations.get(_class), _function), ",\n");
        _builder.append(_join, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("};");
        _builder.newLine();
        return _builder.toString();
    }

    /**
     * Emits one typedef per mapped class, including classes whose operation list is empty.
     */
    public String serializeHeadersTypedef() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Typedef for operations type.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        final Function1<Map.Entry<Class, List<Operation>>, String> _function = (Map.Entry<Class, List<Operation>> it) -> {
            return this.classOperationTypedefToC(it.getKey());
        };
        String _join = IterableExtensions.join(IterableExtensions.<Map.Entry<Class, List<Operation>>, String>map(this.mappingOperations.entrySet(), _function), "\n");
        _builder.append(_join);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }

    /**
     * Unlike serialize, this does not filter, so every mapped class gets a struct, even one with
     * no fields.
     */
    public String serializeHeaders() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Structures initializer for operations.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        final Function1<Map.Entry<Class, List<Operation>>, String> _function = (Map.Entry<Class, List<Operation>> it) -> {
            return this.classOperationTypeToC(it.getKey());
        };
        String _join = IterableExtensions.join(IterableExtensions.<Map.Entry<Class, List<Operation>>, String>map(this.mappingOperations.entrySet(), _function), "\n");
        _builder.append(_join);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }

    public String serialize() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Structures types for operations.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        // Keeps only classes whose resolved list is non-empty, so classes without operations get
        // no vtable variable.
        final Function1<Map.Entry<Class, List<Operation>>, Boolean> _function = (Map.Entry<Class, List<Operation>> it) -> {
            int _length = ((Object[]) Conversions.unwrapArray(this.mappingOperations.get(it.getKey()), Object.class)).length;
            boolean _notEquals = (_length != 0);
            return Boolean.valueOf(_notEquals);
        };
        final Function1<Map.Entry<Class, List<Operation>>, String> _function_1 = (Map.Entry<Class, List<Operation>> it) -> {
            return this.classOperationToC(it.getKey());
        };
        String _join = IterableExtensions.join(IterableExtensions.<Map.Entry<Class, List<Operation>>, String>map(IterableExtensions.<Map.Entry<Class, List<Operation>>>filter(this.mappingOperations.entrySet(), _function), _function_1), "\n");
        _builder.append(_join);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }
}
