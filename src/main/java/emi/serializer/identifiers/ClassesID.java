/*
 * Gathers the UML classes held by a `ResourceManager` once, at construction, and renders them as C
 * macros. Each named class becomes one `#define` that maps `CLASS_<name>` to the address of the
 * variable that `UmlSerializerExtensions.variableName` gives for it. `serialize` puts a fixed
 * doc-comment header in front of these lines, and that header is the whole output when no class
 * has a name.
 */
package emi.serializer.identifiers;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.IteratorExtensions;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * This class handles the list of the classes identifiers
 */
@SuppressWarnings("all")
public class ClassesID {
  /**
   * Filled once in the constructor; later changes to the resources are not reflected in the
   * output.
   */
  private final List<org.eclipse.uml2.uml.Class> classes;
  
  public ClassesID(final ResourceManager rm) {
    final Function<Resource, List<org.eclipse.uml2.uml.Class>> _function = new Function<Resource, List<org.eclipse.uml2.uml.Class>>() {
      @Override
      public List<org.eclipse.uml2.uml.Class> apply(final Resource it) {
        // Each resource's full content tree is passed through `IteratorExtensions.filterExact`
        // with `Class`, and the result is copied into a list for `rm.getList`.
        return org.eclipse.xtext.xbase.lib.IteratorExtensions.toList(IteratorExtensions.filterExact(it.getAllContents(), org.eclipse.uml2.uml.Class.class));
      }
    };
    this.classes = rm.getList(_function);
  }
  
  /**
   * For a class named `Sensor`, the result is "#define CLASS_Sensor", then three tabs, then `&`
   * and the class's variable name, with no trailing newline.
   */
  private String toC(final org.eclipse.uml2.uml.Class c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#define CLASS_");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("\t\t\t&");
    String _variableName = UmlSerializerExtensions.variableName(c);
    _builder.append(_variableName);
    return _builder.toString();
  }
  
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The list of classes identifiers.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    {
      Iterable<org.eclipse.uml2.uml.Class> _filter = IterableExtensions.<org.eclipse.uml2.uml.Class>filter(this.classes, new Functions.Function1<org.eclipse.uml2.uml.Class, Boolean>() {
        @Override
        public Boolean apply(final org.eclipse.uml2.uml.Class it) {
          String _name = it.getName();
          boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_name);
          // Classes with a null or empty name are dropped because they would yield a macro named
          // just `CLASS_`.
          return Boolean.valueOf((!_isNullOrEmpty));
        }
      });
      Iterable<String> _map = IterableExtensions.<org.eclipse.uml2.uml.Class, String>map(_filter, new Functions.Function1<org.eclipse.uml2.uml.Class, String>() {
        @Override
        public String apply(final org.eclipse.uml2.uml.Class it) {
          return ClassesID.this.toC(it);
        }
      });
      // Joining with "\n" leaves the last macro without a newline; `newLineIfNotEmpty` below adds
      // it only when at least one macro was written.
      String _join = IterableExtensions.join(_map, "\n");
      _builder.append(_join);
    }
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
