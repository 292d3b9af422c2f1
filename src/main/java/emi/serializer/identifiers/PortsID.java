/*
 * Gives each port from `UmlNavigation.getPorts` a number equal to its position in that list and
 * emits C macros for the behavior ports. The output has a header, a `NO_PORT` sentinel and then
 * one `#define PORT_<type>_<port>` for each behavior port. Because numbering uses the unfiltered
 * list, the numbers can have gaps where non-behavior ports sit.
 */
package emi.serializer.identifiers;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.List;

import org.eclipse.uml2.uml.Port;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

/**
 * This class handles the list of the ports identifiers
 */
@SuppressWarnings("all")
public class PortsID {
  private final List<Port> ports;
  
  public PortsID(final ResourceManager rm) {
    this.ports = UmlNavigation.getPorts(rm);
  }
  
  /**
   * The value is the port's first index in the full list: with ports [p0, q] where only q is a
   * behavior port of type `T`, q gives "#define PORT_T_q", three tabs, "(1)". A port absent from
   * the list would give (-1), the same value as `NO_PORT`.
   */
  public String toC(final Port e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#define PORT_");
    String _name = e.getType().getName();
    _builder.append(_name);
    _builder.append("_");
    String _name_1 = e.getName();
    _builder.append(_name_1);
    _builder.append("\t\t\t(");
    int _indexOf = this.ports.indexOf(e);
    _builder.append(_indexOf);
    _builder.append(")");
    // Each macro ends its own line, which is why `serialize` joins them with no separator.
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* List of behavioral ports identifiers.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    // -1 lies below every list index, so it cannot clash with a real port number.
    _builder.append("#define NO_PORT\t\t\t(-1)");
    _builder.newLine();
    {
      Iterable<Port> _filter = IterableExtensions.<Port>filter(this.ports, new Functions.Function1<Port, Boolean>() {
        @Override
        public Boolean apply(final Port it) {
          return Boolean.valueOf(it.isBehavior());
        }
      });
      Iterable<String> _map = IterableExtensions.<Port, String>map(_filter, new Functions.Function1<Port, String>() {
        @Override
        public String apply(final Port it) {
          return PortsID.this.toC(it);
        }
      });
      String _join = IterableExtensions.join(_map);
      _builder.append(_join);
    }
    // When the last macro already ends in a newline the current line is empty, so nothing more is
    // added.
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
