/*
 * Renders C identifier macros for the classifier instances that `UmlNavigation` collects with the
 * composite class name "Main". The list is fixed at construction. `serialize` emits a fixed header
 * and then one `#define OBJECT_<qualified name>` for each named instance, whose value is the
 * address of the name that `Objects.getObjectName` returns.
 */
package emi.serializer.identifiers;

import emi.serializer.memoryobjects.Objects;
import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.List;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * This class handles the list of the objects identifiers
 */
@SuppressWarnings("all")
public class ObjectsID {
  private final List<ClassifierInstance> objectsMAIN;
  
  public ObjectsID(final ResourceManager rm) {
    // The string "Main" is passed as the composite class whose instances are collected.
    this.objectsMAIN = UmlNavigation.collectClassifierInstanceWithCompositeClass(rm, "Main");
  }
  
  /**
   * The macro name uses the instance's qualified name, while the filter in `serialize` checks only
   * the plain name.
   */
  private String toC(final ClassifierInstance e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#define OBJECT_");
    String _instQualifiedName = e.getInstQualifiedName();
    _builder.append(_instQualifiedName);
    _builder.append("\t\t\t&");
    String _objectName = Objects.getObjectName(e);
    _builder.append(_objectName);
    return _builder.toString();
  }
  
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The list of objects identifiers.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    {
      Iterable<ClassifierInstance> _filter = IterableExtensions.<ClassifierInstance>filter(this.objectsMAIN, new Functions.Function1<ClassifierInstance, Boolean>() {
        @Override
        public Boolean apply(final ClassifierInstance it) {
          String _name = it.getName();
          boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_name);
          // Instances whose plain name is null or empty produce no macro, even if a qualified name
          // exists.
          return Boolean.valueOf((!_isNullOrEmpty));
        }
      });
      Iterable<String> _map = IterableExtensions.<ClassifierInstance, String>map(_filter, new Functions.Function1<ClassifierInstance, String>() {
        @Override
        public String apply(final ClassifierInstance it) {
          return ObjectsID.this.toC(it);
        }
      });
      String _join = IterableExtensions.join(_map, "\n");
      _builder.append(_join);
    }
    // With no named instances the join is empty, so no newline is added and only the header
    // remains.
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
