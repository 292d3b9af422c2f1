/*
 * Generates C source text for the active objects of a UML model: header typedefs and type
 * declarations, one struct initializer per active object, and a gathering struct that holds a
 * pointer to each object. The constructor reads everything from the ResourceManager once. It keeps
 * the active classes, the active instances of the composites named "Main" and "Obs", a
 * PropertiesRO helper, and the parts of the composite named "Env". All fields are final and never
 * changed afterwards, so serializeHeadersTypedef, serializeHeaders and serialize can be called in
 * any order and more than once. Every output for "Obs" instances is wrapped in a WITH_OBSERVERS
 * preprocessor guard. Variable names come from getActiveObjectName, so definitions, extern
 * declarations and struct pointers all refer to the same C symbol.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.PartClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.scheduling.SchedulingPolicyFP;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class ActiveObjects extends Objects {
  /**
   * One entry per active class rather than per instance; both header methods iterate it to emit
   * per-class text.
   */
  private final List<org.eclipse.uml2.uml.Class> activeClasses;

  /**
   * Instances of the composite "Main"; they are emitted without any preprocessor guard and are the
   * only ones given extern declarations.
   */
  private final List<ClassifierInstance> activeObjectsMAIN;

  /**
   * Instances of the composite "Obs"; each piece of C text built from them is placed between
   * WITH_OBSERVERS guards.
   */
  private final List<ClassifierInstance> activeObjectsOBS;

  /**
   * Queried once per instance in serialize for the read-only attribute count of its class, which
   * becomes the nb_properties_ro field.
   */
  private final PropertiesRO peers;

  /**
   * Only read by the contains check that sets in_environment; it is empty when no "Env" composite
   * exists, so every object then gets false.
   */
  private final List<Property> partsInENV;

  public ActiveObjects(final ResourceManager rm) {
    List<org.eclipse.uml2.uml.Class> _activeClasses = UmlNavigation.getActiveClasses(rm);
    this.activeClasses = _activeClasses;
    List<ClassifierInstance> _activeObjectsListOfComposite = UmlNavigation.getActiveObjectsListOfComposite(rm, "Main");
    this.activeObjectsMAIN = _activeObjectsListOfComposite;
    List<ClassifierInstance> _activeObjectsListOfComposite_1 = UmlNavigation.getActiveObjectsListOfComposite(rm, "Obs");
    this.activeObjectsOBS = _activeObjectsListOfComposite_1;
    PropertiesRO _propertiesRO = new PropertiesRO(rm);
    this.peers = _propertiesRO;
    // A model without an "Env" composite yields null here; the empty-list branch keeps the later
    // contains call from working on null, and the final field must be assigned on both paths.
    final org.eclipse.uml2.uml.Class compositeEnv = UmlNavigation.getCompositeClass(rm, "Env");
    boolean _notEquals = (compositeEnv != null);
    if (_notEquals) {
      List<Property> _allParts = UmlNavigation.getAllParts(compositeEnv);
      this.partsInENV = _allParts;
    } else {
      ArrayList<Property> _newArrayList = new ArrayList<Property>();
      this.partsInENV = _newArrayList;
    }
  }

  /**
   * The C variable name is "ao_" followed by the instance's qualified name, so a qualified name
   * "sys_ctrl" gives "ao_sys_ctrl". Definitions, extern declarations and the pointer fields of
   * activeObjects are all built through this method, so they always name the same variable.
   */
  public static String getActiveObjectName(final ClassifierInstance activeObject) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ao_");
    String _instQualifiedName = activeObject.getInstQualifiedName();
    _builder.append(_instQualifiedName);
    return _builder.toString();
  }

  /**
   * Wraps the class name in a macro call, so a class named Pump gives
   * "SPECIFIC_STRUCT_ActiveObject(Pump)"; serializeHeaders emits one per active class.
   */
  private String specificActiveTypeToC(final Classifier activeClass) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("SPECIFIC_STRUCT_ActiveObject(");
    String _name = activeClass.getName();
    _builder.append(_name);
    _builder.append(")");
    return _builder.toString();
  }

  /**
   * Produces a doc comment, then "<ClassName>_Object ao_<qname> = {", the field list from
   * activeObjectCoreToC, and a closing "};" followed by a newline. nbPeers is passed through
   * unchanged.
   */
  private String activeObjectToC(final ClassifierInstance activeObject, final int nbPeers) {
    String _xblockexpression = null;
    {
      final Classifier classifier = activeObject.getClassifier();
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Struct initializer for the ");
      String _name = activeObject.getName();
      _builder.append(_name, " ");
      _builder.append(" active object.");
      _builder.newLineIfNotEmpty();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      String _name_1 = classifier.getName();
      _builder.append(_name_1);
      _builder.append("_Object ");
      String _activeObjectName = ActiveObjects.getActiveObjectName(activeObject);
      _builder.append(_activeObjectName);
      _builder.append(" = {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      String _activeObjectCoreToC = this.activeObjectCoreToC(activeObject, nbPeers);
      // The indentation argument prefixes every line of the multi-line core text with a tab, not
      // just the first, so all fields line up inside the braces.
      _builder.append(_activeObjectCoreToC, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("};");
      _builder.newLine();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }

  /**
   * Builds the extern counterpart of the definition from activeObjectToC from the same class name
   * and getActiveObjectName, so the declaration and the definition agree on type and symbol.
   */
  private String activeObjectRefToC(final ClassifierInstance activeObject) {
    String _xblockexpression = null;
    {
      final Classifier classifier = activeObject.getClassifier();
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("extern ");
      String _name = classifier.getName();
      _builder.append(_name);
      _builder.append("_Object ");
      String _activeObjectName = ActiveObjects.getActiveObjectName(activeObject);
      _builder.append(_activeObjectName);
      _builder.append(";");
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }

  /**
   * Builds the designated-initializer fields, each ending in a comma except the guarded priority
   * line. The classifier must be a UML Class, or the cast throws ClassCastException. Pointer
   * fields are set to NULL, and size fields to 0, whenever the model has nothing for them to point
   * to.
   */
  private String activeObjectCoreToC(final ClassifierInstance activeObject, final int nbPeers) {
    String _xblockexpression = null;
    {
      final InstanceSpecification instance = activeObject.getInstance();
      final org.eclipse.uml2.uml.Class class_ = ((org.eclipse.uml2.uml.Class) activeObject.getClassifier());
      final boolean hasParameters = UmlNavigation.hasEventsParameters(class_);
      final StateMachine stateMachine = UmlNavigation.getStateMachine(class_);
      final String instQualifiedName = activeObject.getInstQualifiedName();
      boolean inENV = false;
      // in_environment is true only when the instance comes from a part and that part is one of
      // the parts of "Env"; instances of any other kind keep false.
      if ((activeObject instanceof PartClassifierInstance)) {
        inENV = this.partsInENV.contains(((PartClassifierInstance)activeObject).getPart());
      }
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(".name = \"");
      _builder.append(instQualifiedName);
      _builder.append("\",");
      _builder.newLineIfNotEmpty();
      _builder.append(".classInfo = &");
      String _actualName = UmlSerializerExtensions.actualName(activeObject.getClassifier());
      _builder.append(_actualName);
      _builder.append("_classInfo,");
      _builder.newLineIfNotEmpty();
      {
        // Only part-based instances get a .part field; for other instances the member is left out,
        // and C then zero-initializes it.
        if ((activeObject instanceof PartClassifierInstance)) {
          _builder.append(".part = (UML_Property *) &");
          String _variableName = UmlSerializerExtensions.variableName(((PartClassifierInstance)activeObject).getPart());
          _builder.append(_variableName);
          _builder.append(",");
          _builder.newLineIfNotEmpty();
        }
      }
      // properties_ro points at the member of the global properties_ro struct named after the
      // instance's qualified name; nb_properties_ro is the count that serialize computed for the
      // class.
      _builder.append(".properties_ro = (void *) &(properties_ro.");
      String _instQualifiedName_1 = activeObject.getInstQualifiedName();
      _builder.append(_instQualifiedName_1);
      _builder.append("),");
      _builder.newLineIfNotEmpty();
      _builder.append(".nb_properties_ro = ");
      _builder.append(nbPeers);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      {
        // With an instance specification, the fields reference "<instanceName>_od_specification"
        // and the size of "<ClassName>_od". Without one they become NULL and 0.
        if ((instance != null)) {
          _builder.append(".instance = &");
          String _name = activeObject.getInstance().getName();
          _builder.append(_name);
          _builder.append("_od_specification,");
          _builder.newLineIfNotEmpty();
          _builder.append(".instanceSize = sizeof(");
          String _name_1 = class_.getName();
          _builder.append(_name_1);
          _builder.append("_od),");
          _builder.newLineIfNotEmpty();
        } else {
          _builder.append(".instance = NULL,");
          _builder.newLine();
          _builder.append(".instanceSize = 0,");
          _builder.newLine();
        }
      }
      _builder.append(".store = &(store.");
      _builder.append(instQualifiedName);
      _builder.append("),");
      _builder.newLineIfNotEmpty();
      {
        // The operations Iterable is unwrapped to an array only to test its length; the vtable
        // pointer is emitted only when the class has at least one operation.
        boolean _notEquals = ((Object[])Conversions.unwrapArray(Operations.getOperations(class_), Object.class)).length != 0;
        if (_notEquals) {
          _builder.append(".operations = &");
          String _name_2 = class_.getName();
          _builder.append(_name_2);
          _builder.append("_operations_vtable,");
          _builder.newLineIfNotEmpty();
        } else {
          _builder.append(".operations = NULL,");
          _builder.newLine();
        }
      }
      _builder.append(".multiplicity_id = ");
      int _multiplicityId = activeObject.getMultiplicityId();
      _builder.append(_multiplicityId);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append(".stateMachine = &");
      String _variableName_1 = UmlSerializerExtensions.variableName(stateMachine);
      _builder.append(_variableName_1);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      {
        // hasParameters decides both eventParamsSize here and store_ep_params further down, so the
        // two fields are either both set or both NULL/0.
        if (hasParameters) {
          _builder.append(".eventParamsSize = sizeof(");
          String _name_3 = class_.getName();
          _builder.append(_name_3);
          _builder.append("_events),");
          _builder.newLineIfNotEmpty();
        } else {
          _builder.append(".eventParamsSize = 0,");
          _builder.newLine();
        }
      }
      // Each instance has its own event pool symbol, "eventPool_" plus its qualified name.
      _builder.append(".eventPool = &eventPool_");
      _builder.append(instQualifiedName);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      {
        // A reorganize buffer is referenced only when the class has at least one reception;
        // otherwise the field is NULL.
        boolean _isEmpty = UmlNavigation.getAllReceptions(class_).isEmpty();
        boolean _not = (!_isEmpty);
        if (_not) {
          _builder.append(".reorganize_buffer = reorganize_buffer_");
          _builder.append(instQualifiedName);
          _builder.append(",");
          _builder.newLineIfNotEmpty();
        } else {
          _builder.append(".reorganize_buffer = NULL,");
          _builder.newLine();
        }
      }
      // The fireables buffer is per instance, and its count starts at 0. Its capacity and entry
      // length come from the class's state machine, so instances of the same class share those two
      // numbers.
      _builder.append(".fireables = (NbOutgoings_t *) fireables_");
      _builder.append(instQualifiedName);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append(".nbFireables = 0,");
      _builder.newLine();
      _builder.append(".fireablesMax = ");
      int _maxFireablesTransition = Transitions.getMaxFireablesTransition(stateMachine);
      _builder.append(_maxFireablesTransition);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append(".fireablesLength = ");
      int _maxTransitionLength = Transitions.getMaxTransitionLength(stateMachine);
      _builder.append(_maxTransitionLength);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      // store_cs and store_ep_params both point into the same store.<qname> member that .store
      // points at.
      _builder.append(".store_cs = &(store.");
      _builder.append(instQualifiedName);
      _builder.append(".cs),");
      _builder.newLineIfNotEmpty();
      {
        if (hasParameters) {
          _builder.append(".store_ep_params = &(store.");
          _builder.append(instQualifiedName);
          _builder.append(".ep_params),");
          _builder.newLineIfNotEmpty();
        } else {
          _builder.append(".store_ep_params = NULL,");
          _builder.newLine();
        }
      }
      {
        // properties_rw points at store.<qname>.od only when the class has attributes that are not
        // peers; otherwise it is NULL.
        boolean _notEquals_1 = ((Object[])Conversions.unwrapArray(UmlNavigation.getAttributesNotPeers(class_), Object.class)).length != 0;
        if (_notEquals_1) {
          _builder.append(".properties_rw = &(store.");
          _builder.append(instQualifiedName);
          _builder.append(".od),");
          _builder.newLineIfNotEmpty();
        } else {
          _builder.append(".properties_rw = NULL,");
          _builder.newLine();
        }
      }
      _builder.append(".in_environment = ");
      // The Java boolean is written as the literal text "true" or "false".
      _builder.append(inENV);
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      // The priority line carries no trailing comma and is the last field. The whole line is
      // compiled only when SCHEDULING_POLICY_FP is defined, so the field list is valid in both
      // builds.
      _builder.append("#ifdef SCHEDULING_POLICY_FP");
      _builder.newLine();
      _builder.append(".priority = ");
      String _fPMacroName = SchedulingPolicyFP.getFPMacroName(activeObject);
      _builder.append(_fPMacroName);
      _builder.newLineIfNotEmpty();
      _builder.append("#endif /* SCHEDULING_POLICY_FP */");
      _builder.newLine();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }

  /**
   * Field declaration for struct ActiveObjects, e.g. "Pump_Object * sys_ctrl;". The field takes
   * the bare qualified name, without the "ao_" prefix used for the variable.
   */
  private String fieldTypeToC(final ClassifierInstance activeObject) {
    String _xblockexpression = null;
    {
      final Classifier classifier = activeObject.getClassifier();
      StringConcatenation _builder = new StringConcatenation();
      String _name = classifier.getName();
      _builder.append(_name);
      _builder.append("_Object * ");
      String _instQualifiedName = activeObject.getInstQualifiedName();
      _builder.append(_instQualifiedName);
      _builder.append(";");
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }

  /**
   * Pairs a field from fieldTypeToC with the variable from activeObjectToC, e.g. ".sys_ctrl =
   * &ao_sys_ctrl". It has no trailing comma, because the callers join the entries with ",\n".
   */
  private String fieldToC(final ClassifierInstance e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".");
    String _instQualifiedName = e.getInstQualifiedName();
    _builder.append(_instQualifiedName);
    _builder.append(" = &");
    String _activeObjectName = ActiveObjects.getActiveObjectName(e);
    _builder.append(_activeObjectName);
    return _builder.toString();
  }

  /**
   * Emits one entry per active class through specificTypedefToC, joined by newlines, then the
   * forward typedef of struct ActiveObjects. That typedef lets the name ActiveObjects be used
   * before the struct body from serializeHeaders appears.
   */
  public String serializeHeadersTypedef() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Typedef of active objects types.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    Functions.Function1<org.eclipse.uml2.uml.Class, String> _function = new Functions.Function1<org.eclipse.uml2.uml.Class, String>() {
      public String apply(final org.eclipse.uml2.uml.Class it) {
        return ActiveObjects.this.specificTypedefToC(it);
      }
    };
    List<String> _map = ListExtensions.<org.eclipse.uml2.uml.Class, String>map(this.activeClasses, _function);
    String _join = IterableExtensions.join(_map, "\n");
    _builder.append(_join);
    // newLineIfNotEmpty ends the line only when the join produced text, so an empty class list
    // leaves no stray blank line.
    _builder.newLineIfNotEmpty();
    _builder.append("typedef struct ActiveObjects ActiveObjects;");
    _builder.newLine();
    _builder.newLine();
    return _builder.toString();
  }

  /**
   * Emits three sections in order: the per-class macros, extern declarations for the "Main"
   * objects, and the body of struct ActiveObjects with one pointer field per instance. The
   * struct's "Obs" fields sit inside the WITH_OBSERVERS guard, and the output ends with the extern
   * declaration of the global activeObjects.
   */
  public String serializeHeaders() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Specific types for active objects.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    Functions.Function1<org.eclipse.uml2.uml.Class, String> _function = new Functions.Function1<org.eclipse.uml2.uml.Class, String>() {
      public String apply(final org.eclipse.uml2.uml.Class it) {
        return ActiveObjects.this.specificActiveTypeToC(it);
      }
    };
    List<String> _map = ListExtensions.<org.eclipse.uml2.uml.Class, String>map(this.activeClasses, _function);
    String _join = IterableExtensions.join(_map, "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Active objects definition.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    Functions.Function1<ClassifierInstance, String> _function_1 = new Functions.Function1<ClassifierInstance, String>() {
      public String apply(final ClassifierInstance it) {
        return ActiveObjects.this.activeObjectRefToC(it);
      }
    };
    // Extern declarations are generated from activeObjectsMAIN only; "Obs" objects get no
    // declaration in this header text.
    List<String> _map_1 = ListExtensions.<ClassifierInstance, String>map(this.activeObjectsMAIN, _function_1);
    String _join_1 = IterableExtensions.join(_map_1, "\n");
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The ActiveObjects type used to gather all active objects");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("struct ActiveObjects {");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_2 = new Functions.Function1<ClassifierInstance, String>() {
      public String apply(final ClassifierInstance it) {
        return ActiveObjects.this.fieldTypeToC(it);
      }
    };
    List<String> _map_2 = ListExtensions.<ClassifierInstance, String>map(this.activeObjectsMAIN, _function_2);
    String _join_2 = IterableExtensions.join(_map_2, "\n");
    // The tab indentation is applied to every joined line, so each field declaration sits one
    // level inside the struct braces.
    _builder.append(_join_2, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_3 = new Functions.Function1<ClassifierInstance, String>() {
      public String apply(final ClassifierInstance it) {
        return ActiveObjects.this.fieldTypeToC(it);
      }
    };
    List<String> _map_3 = ListExtensions.<ClassifierInstance, String>map(this.activeObjectsOBS, _function_3);
    String _join_3 = IterableExtensions.join(_map_3, "\n");
    _builder.append(_join_3, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#endif /* WITH_OBSERVERS */");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    _builder.append("extern ActiveObjects activeObjects;");
    _builder.newLine();
    return _builder.toString();
  }

  /**
   * Emits the definitions of all "Main" objects, then the guarded "Obs" definitions, then the
   * activeObjects initializer. The "Obs" objects have no extern declaration, so their definitions
   * must come before the initializer that takes their addresses; reordering these sections would
   * leave those addresses referring to undeclared names.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    Functions.Function1<ClassifierInstance, String> _function = new Functions.Function1<ClassifierInstance, String>() {
      public String apply(final ClassifierInstance it) {
        String _xblockexpression = null;
        {
          final Classifier classifier = it.getClassifier();
          // The read-only count depends only on the class, so every instance of the same class
          // receives the same nb_properties_ro. The cast requires the classifier to be a UML
          // Class.
          final int nbPeers = ActiveObjects.this.peers.getNbReadOnlyAttributes(((org.eclipse.uml2.uml.Class) classifier));
          _xblockexpression = ActiveObjects.this.activeObjectToC(it, nbPeers);
        }
        return _xblockexpression;
      }
    };
    List<String> _map = ListExtensions.<ClassifierInstance, String>map(this.activeObjectsMAIN, _function);
    // The definitions are joined without a separator, because each one already ends with a newline
    // after its "};".
    String _join = IterableExtensions.join(_map);
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    Functions.Function1<ClassifierInstance, String> _function_1 = new Functions.Function1<ClassifierInstance, String>() {
      public String apply(final ClassifierInstance it) {
        String _xblockexpression = null;
        {
          final Classifier classifier = it.getClassifier();
          final int nbPeers = ActiveObjects.this.peers.getNbReadOnlyAttributes(((org.eclipse.uml2.uml.Class) classifier));
          _xblockexpression = ActiveObjects.this.activeObjectToC(it, nbPeers);
        }
        return _xblockexpression;
      }
    };
    List<String> _map_1 = ListExtensions.<ClassifierInstance, String>map(this.activeObjectsOBS, _function_1);
    String _join_1 = IterableExtensions.join(_map_1);
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    _builder.append("#endif /* WITH_OBSERVERS */");
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Struct initializer for active objects.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("ActiveObjects activeObjects = {");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_2 = new Functions.Function1<ClassifierInstance, String>() {
      public String apply(final ClassifierInstance it) {
        return ActiveObjects.this.fieldToC(it);
      }
    };
    List<String> _map_2 = ListExtensions.<ClassifierInstance, String>map(this.activeObjectsMAIN, _function_2);
    // Main entries are joined with ",\n", and a comma is then appended after the last one so the
    // guarded observer entries can follow. With WITH_OBSERVERS undefined, that comma is a trailing
    // comma, which a C initializer list accepts.
    String _join_2 = IterableExtensions.join(_map_2, ",\n");
    _builder.append(_join_2, "\t");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_3 = new Functions.Function1<ClassifierInstance, String>() {
      public String apply(final ClassifierInstance it) {
        return ActiveObjects.this.fieldToC(it);
      }
    };
    List<String> _map_3 = ListExtensions.<ClassifierInstance, String>map(this.activeObjectsOBS, _function_3);
    // Observer entries are joined the same way but get no trailing comma, since they are the last
    // entries before the closing brace.
    String _join_3 = IterableExtensions.join(_map_3, ",\n");
    _builder.append(_join_3, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#endif /* WITH_OBSERVERS */");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
}
