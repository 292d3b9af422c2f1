/*
 * Builds the C text for one global struct that holds a pointer to each port of the model: a
 * forward typedef and the struct body with an extern declaration for model.h, and a designated
 * initializer for model.c. The constructor reads the port list once, and all three serialize
 * methods walk that same list in the same order, so header fields and initializer entries line up
 * one to one. fieldName gives both the member name in the header and the designator in the
 * initializer, and fieldToC points each member at the variable that
 * UmlSerializerExtensions.variableName names for the port.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;

import org.eclipse.uml2.uml.Port;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Emits the global ports variable: one UML_Port pointer per port of the model. Fields are named
 * "<port type name>_<port name>", like the PORT_ macros of PortsID.
 */
@SuppressWarnings("all")
public class Ports {
    /**
     * Same list and order as the one PortsID and IndexPropertySerializer number.
     */
    private final List<Port> ports;

    public Ports(final ResourceManager rm) {
        this.ports = UmlNavigation.getPorts(rm);
    }

    /**
     * Must build the name exactly as PortsID.toC does after "PORT_". Like PortsID, it assumes
     * the port is typed.
     */
    private String fieldName(final Port e) {
        // A port "p" typed by class "Pinger" gives "Pinger_p", the field the test model's model.h
        // holds and the name after PORT_ in identifiers.h.
        StringConcatenation _builder = new StringConcatenation();
        String _name = e.getType().getName();
        _builder.append(_name);
        _builder.append("_");
        String _name_1 = e.getName();
        _builder.append(_name_1);
        return _builder.toString();
    }

    private String fieldTypeToC(final Port e) {
        StringConcatenation _builder = new StringConcatenation();
        // The field is a pointer, so each initializer entry in serialize must take the address of
        // the port variable.
        _builder.append("UML_Port * ");
        String _fieldName = this.fieldName(e);
        _builder.append(_fieldName);
        _builder.append(";");
        return _builder.toString();
    }

    private String fieldToC(final Port e) {
        StringConcatenation _builder = new StringConcatenation();
        // No trailing comma here; serialize puts ",\n" between entries, so the last entry has
        // none.
        _builder.append(".");
        String _fieldName = this.fieldName(e);
        _builder.append(_fieldName);
        _builder.append(" = &");
        String _variableName = UmlSerializerExtensions.variableName(e);
        _builder.append(_variableName);
        return _builder.toString();
    }

    public String serializeHeadersTypedef() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Typedef of the ports type.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        // Only the forward typedef, so other declarations in model.h can name Ports before
        // serializeHeaders gives the struct body.
        _builder.append("typedef struct Ports Ports;");
        _builder.newLine();
        return _builder.toString();
    }

    public String serializeHeaders() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* The Ports type used to gather all ports.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        _builder.append("struct Ports {");
        _builder.newLine();
        // This tab indents the first field; appending the joined text with the "\t" indent also
        // indents every line after a break inside it, so two ports give "\tA;\n\tB;".
        _builder.append("\t");
        final Function1<Port, String> _function = (Port it) -> {
            return this.fieldTypeToC(it);
        };
        String _join = IterableExtensions.join(ListExtensions.<Port, String>map(this.ports, _function), "\n");
        _builder.append(_join, "\t");
        // Ends the field line only when it holds more than whitespace, which is the case whenever
        // the model has at least one port.
        _builder.newLineIfNotEmpty();
        _builder.append("};");
        _builder.newLine();
        // The header only declares the variable; serialize gives its single definition, which goes
        // into model.c.
        _builder.append("extern Ports ports;");
        _builder.newLine();
        return _builder.toString();
    }

    public String serialize() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Struct initializer for ports.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        _builder.append("Ports ports = {");
        _builder.newLine();
        _builder.append("\t");
        final Function1<Port, String> _function = (Port it) -> {
            return this.fieldToC(it);
        };
        // Entries are joined with ",\n", so with ports A and B the body reads ".A = &a,\n\t.B =
        // &b" inside the braces.
        String _join = IterableExtensions.join(ListExtensions.<Port, String>map(this.ports, _function), ",\n");
        _builder.append(_join, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("};");
        _builder.newLine();
        return _builder.toString();
    }
}
