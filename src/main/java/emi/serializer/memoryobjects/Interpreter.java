/*
 * Generates C source that defines one interpreter struct for the system objects and, under
 * WITH_OBSERVERS, a second one for the observer objects, plus the matching extern declarations.
 * The constructor reads the instances of the Main and Obs composites once.
 * serializeStructInitializerInterpreter then counts the active and passive instances in each and
 * writes those counts as designated initializers. Both structs index into the shared activeObjects
 * and passiveObjects arrays and the shared store, Main part first and Obs part right after it, so
 * the Main counts decide where each observer slice begins.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.GlobalClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.List;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class Interpreter {
  /**
   * Instances of the composite named "Main", read once at construction; besides their own counts,
   * they give the starting offsets of the observer slices.
   */
  private final List<ClassifierInstance> objectsMAIN;
  
  /**
   * Instances of the composite named "Obs"; its first global instance names the Store member where
   * the observer part of the store begins.
   */
  private final List<ClassifierInstance> objectsOBS;
  
  public Interpreter(final ResourceManager rm) {
    this.objectsMAIN = UmlNavigation.collectClassifierInstanceWithCompositeClass(rm, "Main");
    this.objectsOBS = UmlNavigation.collectClassifierInstanceWithCompositeClass(rm, "Obs");
  }
  
  public String serializeStructInitializerInterpreter() {
    String _xblockexpression = null;
    {
      int _size = this.objectsMAIN.size();
      int nbObjectsInMAIN = _size;
      // Each classifier must be a UML Class; any other kind makes this cast throw
      // ClassCastException.
      final Function1<ClassifierInstance, Boolean> _function = (ClassifierInstance it) -> {
        Classifier _classifier = it.getClassifier();
        return Boolean.valueOf(((org.eclipse.uml2.uml.Class) _classifier).isActive());
      };
      Iterable<ClassifierInstance> _filter = IterableExtensions.<ClassifierInstance>filter(this.objectsMAIN, _function);
      int nbActiveObjectsInMAIN = IterableExtensions.<ClassifierInstance>toList(_filter).size();
      // Passive means every instance that is not active: for example, 5 Main instances with 3
      // active give 2 passive.
      int nbPassiveObjectsInMAIN = (nbObjectsInMAIN - nbActiveObjectsInMAIN);
      final Function1<ClassifierInstance, Boolean> _function_1 = (ClassifierInstance it) -> {
        return Boolean.valueOf((it instanceof GlobalClassifierInstance));
      };
      // The first global instance in Obs, or null when there is none; its name is emitted as a
      // member of the C Store struct, so a null result selects the other branch of both storeSize
      // choices below.
      final ClassifierInstance obs = IterableExtensions.<ClassifierInstance>findFirst(this.objectsOBS, _function_1);
      int _size_1 = this.objectsOBS.size();
      int nbObjectsInOBS = _size_1;
      final Function1<ClassifierInstance, Boolean> _function_2 = (ClassifierInstance it) -> {
        Classifier _classifier = it.getClassifier();
        return Boolean.valueOf(((org.eclipse.uml2.uml.Class) _classifier).isActive());
      };
      Iterable<ClassifierInstance> _filter_1 = IterableExtensions.<ClassifierInstance>filter(this.objectsOBS, _function_2);
      int nbActiveObjectsInOBS = IterableExtensions.<ClassifierInstance>toList(_filter_1).size();
      int nbPassiveObjectsInOBS = (nbObjectsInOBS - nbActiveObjectsInOBS);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("Interpreter interpreter_system = {");
      _builder.newLine();
      _builder.append("\t");
      // The system slice starts at index 0 of both pointer arrays, with offsetActiveObjectsId 0,
      // because Main entries come first.
      _builder.append(".activeObjects = (ActiveObject **) (((char *) &activeObjects) + 0 * sizeof(ActiveObject *)),");
      _builder.newLine();
      _builder.append("\t");
      _builder.append(".offsetActiveObjectsId = 0,");
      _builder.newLine();
      _builder.append("\t");
      _builder.append(".nbActiveObjects = ");
      _builder.append(nbActiveObjectsInMAIN, "\t");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append(".passiveObjects = (PassiveObject **) (((char *) &passiveObjects) + 0 * sizeof(PassiveObject *)),");
      _builder.newLine();
      _builder.append("\t");
      _builder.append(".nbPassiveObjects = ");
      _builder.append(nbPassiveObjectsInMAIN, "\t");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append(".store = &store, // Do not begin at &(store.instMAIN) to take into account the scheduling state");
      _builder.newLine();
      _builder.append("\t");
      Object _xifexpression = null;
      // Without a global observer instance the system interpreter covers the whole Store;
      // otherwise, under WITH_OBSERVERS, it stops at the offset of the observer member, so the
      // observer part is left out.
      if ((obs == null)) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append(".storeSize = sizeof(Store)");
        _xifexpression = _builder_1;
      } else {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("#ifdef WITH_OBSERVERS");
        _builder_2.newLine();
        _builder_2.append(".storeSize = offsetof(Store, ");
        String _name = obs.getName();
        _builder_2.append(_name);
        _builder_2.append(")");
        _builder_2.newLineIfNotEmpty();
        _builder_2.append("#else");
        _builder_2.newLine();
        _builder_2.append(".storeSize = sizeof(Store)");
        _builder_2.newLine();
        _builder_2.append("#endif");
        _xifexpression = _builder_2;
      }
      // Appending with "\t" as indentation indents every line of the multi-line branch, the
      // preprocessor lines included, to the level of the struct body.
      _builder.append(_xifexpression, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("};");
      _builder.newLine();
      _builder.newLine();
      _builder.append("#ifdef WITH_OBSERVERS");
      _builder.newLine();
      _builder.append("Interpreter interpreter_observers = {");
      _builder.newLine();
      _builder.append("\t");
      // The observer slice starts right after the Main active pointers: with 3 active Main objects
      // it begins at byte offset 3 * sizeof(ActiveObject *), and its ids are offset by 3.
      _builder.append(".activeObjects = (ActiveObject **) (((char *) &activeObjects) + ");
      _builder.append(nbActiveObjectsInMAIN, "\t");
      _builder.append(" * sizeof(ActiveObject *)),");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append(".offsetActiveObjectsId = ");
      _builder.append(nbActiveObjectsInMAIN, "\t");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append(".nbActiveObjects = ");
      _builder.append(nbActiveObjectsInOBS, "\t");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      // Passive pointers are split the same way, skipping the nbPassiveObjectsInMAIN entries owned
      // by the system interpreter.
      _builder.append(".passiveObjects = (PassiveObject **) (((char *) &passiveObjects) + ");
      _builder.append(nbPassiveObjectsInMAIN, "\t");
      _builder.append(" * sizeof(PassiveObject *)),");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append(".nbPassiveObjects = ");
      _builder.append(nbPassiveObjectsInOBS, "\t");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      Object _xifexpression_1 = null;
      // The observer store runs from the observer member to the end of Store, sizeof(Store) minus
      // that member's offset, which is the part the system interpreter leaves out in the same
      // case.
      if ((obs != null)) {
        StringConcatenation _builder_3 = new StringConcatenation();
        _builder_3.append(".store = &(store.");
        String _name_1 = obs.getName();
        _builder_3.append(_name_1);
        _builder_3.append("),");
        _builder_3.newLineIfNotEmpty();
        _builder_3.append(".storeSize = sizeof(Store) - offsetof(Store, ");
        String _name_2 = obs.getName();
        _builder_3.append(_name_2);
        _builder_3.append(")");
        _builder_3.newLineIfNotEmpty();
        _xifexpression_1 = _builder_3;
      } else {
        StringConcatenation _builder_4 = new StringConcatenation();
        // With no global observer instance the observer interpreter gets no store at all.
        _builder_4.append(".store = NULL,");
        _builder_4.newLine();
        _builder_4.append(".storeSize = 0");
        _builder_4.newLine();
        _xifexpression_1 = _builder_4;
      }
      _builder.append(_xifexpression_1, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("};");
      _builder.newLine();
      _builder.append("#endif /* WITH_OBSERVERS */");
      _builder.newLine();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns an empty string; this class emits no type declarations.
   */
  public String serializeHeadersTypedef() {
    return "";
  }
  
  /**
   * Declares the two structs defined by serializeStructInitializerInterpreter, guarding the
   * observer one with the same WITH_OBSERVERS macro so declarations match definitions.
   */
  public String serializeHeaders() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("extern Interpreter interpreter_system;");
    _builder.newLine();
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("extern Interpreter interpreter_observers;");
    _builder.newLine();
    _builder.append("#endif");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * The source part is the interpreter initializers only, followed by a newline when they are
   * non-empty.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    String _serializeStructInitializerInterpreter = this.serializeStructInitializerInterpreter();
    _builder.append(_serializeStructInitializerInterpreter);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }

  /**
   * The same active-class test as the inline lambdas in serializeStructInitializerInterpreter;
   * apply never reads outer.
   */
  private static class ActiveInMainFilter implements Function1<ClassifierInstance, Boolean> {
    final Interpreter outer;

    ActiveInMainFilter(final Interpreter outer) {
      this.outer = outer;
    }

    public Boolean apply(final ClassifierInstance it) {
      Classifier _classifier = it.getClassifier();
      return Boolean.valueOf(((org.eclipse.uml2.uml.Class) _classifier).isActive());
    }
  }

  /**
   * Matches global classifier instances, the same test used to pick obs.
   */
  private static class GlobalInstanceFilter implements Function1<ClassifierInstance, Boolean> {
    final Interpreter outer;

    GlobalInstanceFilter(final Interpreter outer) {
      this.outer = outer;
    }

    public Boolean apply(final ClassifierInstance it) {
      return Boolean.valueOf((it instanceof GlobalClassifierInstance));
    }
  }

  /**
   * The same test as ActiveInMainFilter.
   */
  private static class ActiveInObsFilter implements Function1<ClassifierInstance, Boolean> {
    final Interpreter outer;

    ActiveInObsFilter(final Interpreter outer) {
      this.outer = outer;
    }

    public Boolean apply(final ClassifierInstance it) {
      Classifier _classifier = it.getClassifier();
      return Boolean.valueOf(((org.eclipse.uml2.uml.Class) _classifier).isActive());
    }
  }
}
