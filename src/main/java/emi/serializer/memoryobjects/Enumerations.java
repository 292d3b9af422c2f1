package emi.serializer.memoryobjects;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.List;

import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Emits the "<Enumeration>_ut" C type of every enumeration. Store, EventsParameters and
 * UmlSerializerExtensions.typeNameToC use that name for enumeration-typed values, and a literal
 * is stored as its index in getOwnedLiterals(), so NbEnumerationLiteral_t (types_calibration.h)
 * is wide enough for any of them.
 */
@SuppressWarnings("all")
public class Enumerations {
    private final List<Enumeration> enumerations;

    public Enumerations(final ResourceManager rm) {
        this.enumerations = UmlNavigation.getEnumerations(rm);
    }

    /**
     * One line per enumeration with no line break at the end, e.g. "typedef NbEnumerationLiteral_t
     * Mode_ut;" for Mode.
     */
    private String typedefToC(final Enumeration e) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("typedef NbEnumerationLiteral_t ");
        String _name = e.getName();
        _builder.append(_name);
        _builder.append("_ut;");
        return _builder.toString();
    }

    /**
     * Must be emitted in model.h before any struct field typed "<name>_ut".
     */
    public String serializeHeadersTypedef() {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/**");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("* Typedef of enumeration types.");
        _builder.newLine();
        _builder.append(" ");
        _builder.append("*/");
        _builder.newLine();
        final Function1<Enumeration, String> _function = (Enumeration it) -> {
            return this.typedefToC(it);
        };
        // Typedefs are joined with "\n" and the last one is ended by newLineIfNotEmpty, so a model
        // without enumerations gets the comment block alone.
        String _join = IterableExtensions.join(ListExtensions.<Enumeration, String>map(this.enumerations, _function), "\n");
        _builder.append(_join);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }
}
