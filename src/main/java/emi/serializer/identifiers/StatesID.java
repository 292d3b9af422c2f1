/*
 * Builds a C header fragment of `#define` macros that name the vertices of state machines. The
 * constructor collects the UML classes from every resource held by the ResourceManager, along with
 * the active objects of the composite named "Obs". serialize() emits a doc-comment header and then
 * one block of macros per class, followed by one block per active object. Each block comes from
 * toC(), which reads the first region of the classifier behavior.
 */
package emi.serializer.identifiers;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.IteratorExtensions;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * Identifiers of states
 */
@SuppressWarnings("all")
public class StatesID {
  /**
   * Classes gathered from all resources by filterExact with Class.class, in resource order; they
   * are fixed at construction.
   */
  private final List<Class> classes;
  
  /**
   * Active object instances of the "Obs" composite; their macros use the instance name rather than
   * the class name.
   */
  private final List<ClassifierInstance> activeObjectsOBS;
  
  public StatesID(final ResourceManager rm) {
    final Function<Resource, List<Class>> _function = (Resource it) -> {
      Iterator<Class> _filterExact = IteratorExtensions.<Class>filterExact(it.getAllContents(), Class.class);
      return org.eclipse.xtext.xbase.lib.IteratorExtensions.<Class>toList(_filterExact);
    };
    this.classes = rm.getList(_function);
    this.activeObjectsOBS = UmlNavigation.getActiveObjectsListOfComposite(rm, "Obs");
  }
  
  /**
   * Returns one `#define` line per named vertex of the state machine's first region, joined with
   * "\n". A null machine gives an empty string. Nested regions and any other top-level region are
   * not visited.
   */
  private String toC(final StateMachine sm, final String name) {
    String _xblockexpression = null;
    {
      String text = (new String());
      boolean _notEquals = (sm != null);
      if (_notEquals) {
        final Region region = IterableExtensions.<Region>head(sm.getRegions());
        final EList<Vertex> vertices = region.getSubvertices();
        // Vertices whose name is null or empty are skipped, because the macro name is built from
        // the vertex name.
        final Functions.Function1<Vertex, Boolean> _function = (Vertex it) -> {
          String _name = it.getName();
          boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_name);
          return Boolean.valueOf((!_isNullOrEmpty));
        };
        // For owner Door and vertex Open this yields "#define STATE_Door_Open", three tabs, then
        // "((UML_Vertex *) &" followed by the vertex's variableName and ")".
        final Functions.Function1<Vertex, String> _function_1 = (Vertex it) -> {
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("#define STATE_");
          _builder.append(name);
          _builder.append("_");
          String _name = it.getName();
          _builder.append(_name);
          _builder.append("\t\t\t((UML_Vertex *) &");
          String _variableName = UmlSerializerExtensions.variableName(it);
          _builder.append(_variableName);
          _builder.append(")");
          return _builder.toString();
        };
        text = IterableExtensions.join(IterableExtensions.<Vertex, String>map(IterableExtensions.<Vertex>filter(vertices, _function), _function_1), "\n");
      }
      _xblockexpression = text;
    }
    return _xblockexpression;
  }
  
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The list of states identifiers.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    // The cast requires that any classifier behavior be a StateMachine. A class with no behavior
    // passes null and gives an empty string, which still leaves a blank line in the joined output.
    final Functions.Function1<Class, String> _function = (Class it) -> {
      final Behavior _classifierBehavior = it.getClassifierBehavior();
      return this.toC(((StateMachine) _classifierBehavior), it.getName());
    };
    String _join = IterableExtensions.join(ListExtensions.<Class, String>map(this.classes, _function), "\n");
    _builder.append(_join);
    // Adds a line break only when the current line holds text, so an empty class list does not add
    // an extra line.
    _builder.newLineIfNotEmpty();
    final Functions.Function1<ClassifierInstance, String> _function_1 = (ClassifierInstance it) -> {
      String _xblockexpression = null;
      {
        String result = null;
        {
          // The cast to Class assumes every active object's classifier is a UML Class.
          final Classifier classifier = it.getClassifier();
          final Class class_ = ((Class) classifier);
          final Behavior _classifierBehavior = class_.getClassifierBehavior();
          result = this.toC(((StateMachine) _classifierBehavior), it.getName());
        }
        _xblockexpression = result;
      }
      return _xblockexpression;
    };
    String _join_1 = IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(this.activeObjectsOBS, _function_1), "\n");
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
