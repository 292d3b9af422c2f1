package emi.serializer.memoryobjects;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;

import org.eclipse.uml2.uml.SignalEvent;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Emits the global signalEvents variable: one UML_SignalEvent pointer per signal event, named
 * after the event. Generated code refers to an event as "signalEvents.<name>" (see ConvertorC),
 * and the atoms copy the whole struct through Interpreter_getSignalEvents, so the type must be
 * complete in model.h.
 */
@SuppressWarnings("all")
public class SignalEvents {
    /**
     * Same list and order as the one IndexPropertySerializer numbers and Types counts.
     */
    private final List<SignalEvent> signalEvents;

    /**
     * Read once; the struct fields and the initializer walk this same list, so their entries stay
     * in step.
     */
    public SignalEvents(final ResourceManager rm) {
        this.signalEvents = UmlNavigation.getSignalEvents(rm);
    }

    /**
     * One field, e.g. "UML_SignalEvent * PingEvent;". Event names become member names, so two
     * events with the same name would give duplicate members.
     */
    private String fieldTypeToC(final SignalEvent e) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("UML_SignalEvent * ");
        String _name = e.getName();
        _builder.append(_name);
        _builder.append(";");
        return _builder.toString();
    }

    /**
     * Designated initializer, for example ".PingEvent = &" followed by the variable that
     * AUmlSerializer defines for the event.
     */
    private String fieldToC(final SignalEvent e) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append(".");
        String _name = e.getName();
        _builder.append(_name);
        _builder.append(" = &");
        String _variableName = UmlSerializerExtensions.variableName(e);
        _builder.append(_variableName);
        return _builder.toString();
    }

    /**
     * Only the typedef, so declarations in model.h can name SignalEvents before the struct is
     * complete.
     */
    public String serializeHeadersTypedef() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Typedef of the signal events type.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        _builder.append("typedef struct SignalEvents SignalEvents;");
        _builder.newLine();
        return _builder.toString();
    }

    /**
     * The type is always declared, since the atoms use it even when the model has no signal
     * event.
     */
    public String serializeHeaders() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* The SignalEvents type used to gather all signal events.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        _builder.append("struct SignalEvents {");
        _builder.newLine();
        _builder.append("\t");
        final Function1<SignalEvent, String> _function = (SignalEvent it) -> {
            return this.fieldTypeToC(it);
        };
        String _join = IterableExtensions.join(ListExtensions.<SignalEvent, String>map(this.signalEvents, _function), "\n");
        // The "\t" argument indents every later field line; the first takes the tab appended just
        // above.
        _builder.append(_join, "\t");
        // With no events the line holds only that tab, which counts as empty, so no break is added
        // and the struct body stays empty.
        _builder.newLineIfNotEmpty();
        _builder.append("};");
        _builder.newLine();
        // The single definition is the initializer that serialize writes into model.c.
        _builder.append("extern SignalEvents signalEvents;");
        _builder.newLine();
        return _builder.toString();
    }

    public String serialize() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Struct initializer for signal events.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        _builder.append("SignalEvents signalEvents = {");
        _builder.newLine();
        _builder.append("\t");
        final Function1<SignalEvent, String> _function = (SignalEvent it) -> {
            return this.fieldToC(it);
        };
        // Entries are separated by ",\n", so no trailing comma follows the last initializer.
        String _join = IterableExtensions.join(ListExtensions.<SignalEvent, String>map(this.signalEvents, _function), ",\n");
        // Same indentation rule as in the header: the tab above covers the first entry only.
        _builder.append(_join, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("};");
        _builder.newLine();
        return _builder.toString();
    }
}
