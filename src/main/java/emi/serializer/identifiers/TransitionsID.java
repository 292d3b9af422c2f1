/*
 * Builds a C header fragment of `#define` macros that name the transitions of each UML class's
 * state machine. The constructor collects the classes from every resource of the ResourceManager.
 * serialize() maps each class through toC(), which reads the transitions of the behavior's first
 * region. It then drops the empty results and joins the rest under a doc-comment header.
 */
package emi.serializer.identifiers;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.IteratorExtensions;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * Identifiers of transitions
 */
@SuppressWarnings("all")
public class TransitionsID {
  /**
   * Classes gathered from all resources by filterExact with Class.class; the list is fixed once
   * the constructor returns.
   */
  private final List<Class> classes;
  
  public TransitionsID(final ResourceManager rm) {
    final Function<Resource, List<Class>> _function = (Resource it) -> {
      Iterator<Class> _filterExact = IteratorExtensions.<Class>filterExact(it.getAllContents(), Class.class);
      return org.eclipse.xtext.xbase.lib.IteratorExtensions.<Class>toList(_filterExact);
    };
    this.classes = rm.getList(_function);
  }
  
  /**
   * Returns one `#define` line per named transition in the first region of the state machine,
   * joined with "\n". It returns an empty string when the machine is null or when no transition
   * has a name.
   */
  private String toC(final StateMachine sm, final String name) {
    String _xblockexpression = null;
    {
      String result = null;
      String text = (new String());
      if ((sm != null)) {
        final Region region = IterableExtensions.<Region>head(sm.getRegions());
        final EList<Transition> transitions = region.getTransitions();
        // Unnamed transitions are dropped, since their name forms the macro suffix.
        final Functions.Function1<Transition, Boolean> _function = (Transition it) -> {
          String _name = it.getName();
          boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_name);
          return Boolean.valueOf((!_isNullOrEmpty));
        };
        // For owner Door and transition open this yields "#define TRANSITION_Door_open", three
        // tabs, then "&" followed by the transition's variableName. Unlike the state macros, no
        // cast is emitted.
        final Functions.Function1<Transition, String> _function_1 = (Transition it) -> {
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("#define TRANSITION_");
          _builder.append(name);
          _builder.append("_");
          String _name = it.getName();
          _builder.append(_name);
          _builder.append("\t\t\t&");
          String _variableName = UmlSerializerExtensions.variableName(it);
          _builder.append(_variableName);
          return _builder.toString();
        };
        text = IterableExtensions.join(IterableExtensions.<Transition, String>map(IterableExtensions.<Transition>filter(transitions, _function), _function_1), "\n");
      }
      result = text;
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The list of transitions identifiers.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Functions.Function1<Class, String> _function = (Class it) -> {
      final Behavior _classifierBehavior = it.getClassifierBehavior();
      // The cast requires that any classifier behavior be a StateMachine. A null behavior yields
      // an empty string, which the next filter removes.
      return this.toC(((StateMachine) _classifierBehavior), it.getName());
    };
    // Discards the empty blocks produced by classes without a machine or without named
    // transitions, so they leave no blank lines between blocks.
    final Functions.Function1<String, Boolean> _function_1 = (String it) -> {
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(it);
      return Boolean.valueOf((!_isNullOrEmpty));
    };
    String _join = IterableExtensions.join(IterableExtensions.<String>filter(ListExtensions.<Class, String>map(this.classes, _function), _function_1), "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
