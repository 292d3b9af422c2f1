/*
 * Generates C source text that declares and initializes passive objects from a UML model reached
 * through a ResourceManager. The constructor fetches the passive classes, the passive object
 * instances of the "Main" and "Obs" composites, and a PropertiesRO helper that supplies read-only
 * attribute counts. serializeHeadersTypedef and serializeHeaders produce header text, and
 * serialize produces the definitions. All three build names from getPassiveObjectName and the
 * instance qualified name, so the po_ variables, the extern declarations and the PassiveObjects
 * struct fields line up. Wherever "Obs" objects appear in the output, they are wrapped in #ifdef
 * WITH_OBSERVERS, so they compile only when observers are enabled.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.PartClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;

import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class PassiveObjects extends Objects {
  /**
   * Each class here gets one typedef line and one SPECIFIC_STRUCT_PassiveObject line in the
   * headers. This list is independent of the two instance lists below.
   */
  private final List<org.eclipse.uml2.uml.Class> passiveClasses;

  /**
   * Instances of the "Main" composite. Each gets a definition, an extern declaration, and an
   * unconditional field in both the PassiveObjects struct and its initializer.
   */
  private final List<ClassifierInstance> passiveObjectsMAIN;

  /**
   * Instances of the "Obs" composite. Each gets a definition and a struct field, both emitted only
   * inside #ifdef WITH_OBSERVERS blocks, and no extern declaration.
   */
  private final List<ClassifierInstance> passiveObjectsOBS;

  /**
   * Supplies the per-class read-only attribute count that serialize passes into each object's
   * .nb_properties_ro.
   */
  private final PropertiesRO peers;

  /**
   * The lists are fetched once here and reused by every serialize method. Because mapping and
   * joining keep list order, the order of these lists is the order of the emitted definitions,
   * fields and initializers.
   */
  public PassiveObjects(final ResourceManager rm) {
    super();
    this.passiveClasses = UmlNavigation.getPassiveClasses(rm);
    this.passiveObjectsMAIN = UmlNavigation.getPassiveObjectsListOfComposite(rm, "Main");
    this.passiveObjectsOBS = UmlNavigation.getPassiveObjectsListOfComposite(rm, "Obs");
    this.peers = new PropertiesRO(rm);
  }

  /**
   * Builds the C variable name shared by the definition, the extern declaration and the
   * PassiveObjects initializer. For example, an instance whose qualified name is main_buf becomes
   * po_main_buf.
   */
  static public String getPassiveObjectName(final ClassifierInstance passiveObject) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("po_");
    String _instQualifiedName = passiveObject.getInstQualifiedName();
    _builder.append(_instQualifiedName);
    return _builder.toString();
  }

  /**
   * Emits one macro invocation per class; for example, a class named Buffer gives
   * SPECIFIC_STRUCT_PassiveObject(Buffer).
   */
  private String specificPassiveTypeToC(final Classifier passiveClass) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("SPECIFIC_STRUCT_PassiveObject(");
    String _name = passiveClass.getName();
    _builder.append(_name);
    _builder.append(")");
    return _builder.toString();
  }

  /**
   * Wraps the core field initializers in a doc comment and a definition of type
   * <ClassName>_Object, named by getPassiveObjectName. nbPeers is passed unchanged to
   * passiveObjectCoreToC.
   */
  private String passiveObjectToC(final ClassifierInstance passiveObject, final int nbPeers) {
    String result = null;
    final Classifier classifier = passiveObject.getClassifier();
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Struct initializer for the ");
    String _name = passiveObject.getName();
    _builder.append(_name, " ");
    _builder.append(" passive object.");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    String _name_1 = classifier.getName();
    _builder.append(_name_1);
    _builder.append("_Object ");
    String _passiveObjectName = PassiveObjects.getPassiveObjectName(passiveObject);
    _builder.append(_passiveObjectName);
    _builder.append(" = {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    String _passiveObjectCoreToC = this.passiveObjectCoreToC(passiveObject, nbPeers);
    // Passing the tab as indentation makes StringConcatenation indent every line of the multi-line
    // core text, not only the first.
    _builder.append(_passiveObjectCoreToC, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    result = _builder.toString();
    return result;
  }

  /**
   * Header counterpart of passiveObjectToC: it uses the same type and variable name but declares
   * it extern. It ends without a newline, so the caller joins entries with "\n".
   */
  private String passiveObjectRefToC(final ClassifierInstance passiveObject) {
    String result = null;
    final Classifier classifier = passiveObject.getClassifier();
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("extern ");
    String _name = classifier.getName();
    _builder.append(_name);
    _builder.append("_Object ");
    String _passiveObjectName = PassiveObjects.getPassiveObjectName(passiveObject);
    _builder.append(_passiveObjectName);
    _builder.append(";");
    result = _builder.toString();
    return result;
  }

  /**
   * Produces the comma-separated designated initializers that fill one passive object struct.
   * Fields with no target in the model are set to NULL or 0 rather than left out.
   */
  private String passiveObjectCoreToC(final ClassifierInstance passiveObject, final int nbPeers) {
    String result = null;
    final InstanceSpecification instance = passiveObject.getInstance();
    final Classifier classifier = passiveObject.getClassifier();
    // The cast requires the classifier to be a UML Class; any other classifier throws
    // ClassCastException here, before anything is emitted.
    final org.eclipse.uml2.uml.Class umlClass = ((org.eclipse.uml2.uml.Class) classifier);
    final Behavior classifierBehavior = umlClass.getClassifierBehavior();
    String _instQualifiedName = passiveObject.getInstQualifiedName();
    final String instQualifiedName = _instQualifiedName;
    // A classifier behavior is only reported on standard error. Generation continues, and the
    // behavior does not appear in the output.
    if ((classifierBehavior != null)) {
      String _name = passiveObject.getName();
      String _plus = ("Passive object " + _name);
      String _plus_1 = (_plus + " should not have a classifier behavior.");
      System.err.println(_plus_1);
    }
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".name = \"");
    _builder.append(instQualifiedName);
    _builder.append("\",");
    _builder.newLineIfNotEmpty();
    _builder.append(".classInfo = &");
    String _actualName = UmlSerializerExtensions.actualName(passiveObject.getClassifier());
    _builder.append(_actualName);
    _builder.append("_classInfo,");
    _builder.newLineIfNotEmpty();
    {
      // Only part-based instances get a .part pointer. For other instances the designator is
      // omitted, so C zero-initializes that member of the static object.
      if ((passiveObject instanceof PartClassifierInstance)) {
        _builder.append(".part = (UML_Property *) &");
        String _variableName = UmlSerializerExtensions.variableName(((PartClassifierInstance)passiveObject).getPart());
        _builder.append(_variableName);
        _builder.append(",");
        _builder.newLineIfNotEmpty();
      }
    }
    // Points into the properties_ro aggregate under the instance qualified name. The following
    // .nb_properties_ro gives how many read-only entries that block holds, as counted by the
    // caller.
    _builder.append(".properties_ro = (void *) &(properties_ro.");
    String _instQualifiedName_1 = passiveObject.getInstQualifiedName();
    _builder.append(_instQualifiedName_1);
    _builder.append("),");
    _builder.newLineIfNotEmpty();
    _builder.append(".nb_properties_ro = ");
    _builder.append(Integer.valueOf(nbPeers));
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    {
      // When an InstanceSpecification exists, the object points at <instance>_od_specification and
      // takes its size from the class's _od type; without one, both are set to NULL and 0.
      if ((instance != null)) {
        _builder.append(".instance = &");
        String _name_1 = passiveObject.getInstance().getName();
        _builder.append(_name_1);
        _builder.append("_od_specification,");
        _builder.newLineIfNotEmpty();
        _builder.append(".instanceSize = sizeof(");
        String _name_2 = umlClass.getName();
        _builder.append(_name_2);
        _builder.append("_od),");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append(".instance = NULL,");
        _builder.newLine();
        _builder.append(".instanceSize = 0,");
        _builder.newLine();
      }
    }
    // The operation collection is turned into an array only to read its length. A class with at
    // least one operation points at <Class>_operations_vtable; otherwise .operations is NULL.
    int _length = (((Object[])Conversions.unwrapArray(Operations.getOperations(umlClass), Object.class))).length;
    final boolean _tripleNotEquals = (_length != 0);
    if (_tripleNotEquals) {
      _builder.append(".operations = &");
      String _name_3 = umlClass.getName();
      _builder.append(_name_3);
      _builder.append("_operations_vtable,");
      _builder.newLineIfNotEmpty();
    } else {
      _builder.append(".operations = NULL,");
      _builder.newLine();
    }
    // multiplicity_id is copied from the ClassifierInstance. .store points into the store
    // aggregate under the same qualified name used for properties_ro.
    _builder.append(".multiplicity_id = ");
    final int multiplicityId = passiveObject.getMultiplicityId();
    _builder.append(Integer.valueOf(multiplicityId));
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append(".store = &(store.");
    _builder.append(instQualifiedName);
    _builder.append("),");
    _builder.newLineIfNotEmpty();
    // Read-write properties exist only when the class has attributes other than peers, and they
    // then live in the od member of the object's store entry. This is the last initializer, so it
    // has no trailing comma.
    int _length_1 = (((Object[])Conversions.unwrapArray(UmlNavigation.getAttributesNotPeers(umlClass), Object.class))).length;
    final boolean _tripleNotEquals_1 = (_length_1 != 0);
    if (_tripleNotEquals_1) {
      _builder.append(".properties_rw = &(store.");
      _builder.append(instQualifiedName);
      _builder.append(".od)");
      _builder.newLineIfNotEmpty();
    } else {
      _builder.append(".properties_rw = NULL");
      _builder.newLine();
    }
    result = _builder.toString();
    return result;
  }

  /**
   * Declares one pointer field of the PassiveObjects struct. The field name is the instance
   * qualified name, which must equal the designator produced by fieldToC.
   */
  private String fieldTypeToC(final ClassifierInstance passiveObject) {
    String result = null;
    final Classifier classifier = passiveObject.getClassifier();
    StringConcatenation _builder = new StringConcatenation();
    String _name = classifier.getName();
    _builder.append(_name);
    _builder.append("_Object * ");
    String _instQualifiedName = passiveObject.getInstQualifiedName();
    _builder.append(_instQualifiedName);
    _builder.append(";");
    result = _builder.toString();
    return result;
  }

  /**
   * Builds a designated initializer that pairs a PassiveObjects field with the address of its po_
   * variable, e.g. .main_buf = &po_main_buf. No separator is added here; the caller joins entries
   * with ",\n".
   */
  private String fieldToC(final ClassifierInstance e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".");
    String _instQualifiedName = e.getInstQualifiedName();
    _builder.append(_instQualifiedName);
    _builder.append(" = &");
    String _passiveObjectName = PassiveObjects.getPassiveObjectName(e);
    _builder.append(_passiveObjectName);
    return _builder.toString();
  }

  /**
   * Emits one typedef per passive class via specificTypedefToC, then a typedef for struct
   * PassiveObjects. This lets the type be named ahead of the struct body that serializeHeaders
   * emits.
   */
  public String serializeHeadersTypedef() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Typedef of passive objects types.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    Functions.Function1<org.eclipse.uml2.uml.Class, String> _function = new Functions.Function1<org.eclipse.uml2.uml.Class, String>() {
      @Override
      public String apply(final org.eclipse.uml2.uml.Class it) {
        return PassiveObjects.this.specificTypedefToC(it);
      }
    };
    List<String> _map = ListExtensions.<org.eclipse.uml2.uml.Class, String>map(this.passiveClasses, _function);
    String _join = IterableExtensions.join(_map, "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.append("typedef struct PassiveObjects PassiveObjects;");
    _builder.newLine();
    return _builder.toString();
  }

  /**
   * Emits the header body in order: the per-class SPECIFIC_STRUCT lines, extern declarations for
   * Main objects, and the PassiveObjects struct. The struct lists Main fields, then Obs fields
   * under WITH_OBSERVERS, and is followed by the extern for the global passiveObjects.
   */
  public String serializeHeaders() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Specific types for passive objects.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    Functions.Function1<org.eclipse.uml2.uml.Class, String> _function = new Functions.Function1<org.eclipse.uml2.uml.Class, String>() {
      @Override
      public String apply(final org.eclipse.uml2.uml.Class it) {
        return PassiveObjects.this.specificPassiveTypeToC(it);
      }
    };
    List<String> _map = ListExtensions.<org.eclipse.uml2.uml.Class, String>map(this.passiveClasses, _function);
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
      @Override
      public String apply(final ClassifierInstance it) {
        return PassiveObjects.this.passiveObjectRefToC(it);
      }
    };
    List<String> _map_1 = ListExtensions.<ClassifierInstance, String>map(this.passiveObjectsMAIN, _function_1);
    String _join_1 = IterableExtensions.join(_map_1, "\n");
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The PassiveObjects type used to gather all passive objects");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("struct PassiveObjects {");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_2 = new Functions.Function1<ClassifierInstance, String>() {
      @Override
      public String apply(final ClassifierInstance it) {
        return PassiveObjects.this.fieldTypeToC(it);
      }
    };
    List<String> _map_2 = ListExtensions.<ClassifierInstance, String>map(this.passiveObjectsMAIN, _function_2);
    String _join_2 = IterableExtensions.join(_map_2, "\n");
    // The tab appended just before indents the first field line, and the "\t" argument indents
    // every later line of the joined block.
    _builder.append(_join_2, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_3 = new Functions.Function1<ClassifierInstance, String>() {
      @Override
      public String apply(final ClassifierInstance it) {
        return PassiveObjects.this.fieldTypeToC(it);
      }
    };
    List<String> _map_3 = ListExtensions.<ClassifierInstance, String>map(this.passiveObjectsOBS, _function_3);
    String _join_3 = IterableExtensions.join(_map_3, "\n");
    _builder.append(_join_3, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#endif /* WITH_OBSERVERS */");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    _builder.append("extern PassiveObjects passiveObjects;");
    _builder.newLine();
    return _builder.toString();
  }

  /**
   * Emits the source part: a full struct definition for each Main object, the same for each Obs
   * object inside #ifdef WITH_OBSERVERS, and finally the passiveObjects initializer that points
   * every field at its po_ variable.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    Functions.Function1<ClassifierInstance, String> _function = new Functions.Function1<ClassifierInstance, String>() {
      @Override
      public String apply(final ClassifierInstance it) {
        String result = null;
        final Classifier classifier = it.getClassifier();
        // The read-only count is looked up per class through peers, so two instances of one class
        // get the same nb_properties_ro. As in the core, the cast needs the classifier to be a UML
        // Class.
        final int nbPeers = PassiveObjects.this.peers.getNbReadOnlyAttributes(((org.eclipse.uml2.uml.Class) classifier));
        result = PassiveObjects.this.passiveObjectToC(it, nbPeers);
        return result;
      }
    };
    List<String> _map = ListExtensions.<ClassifierInstance, String>map(this.passiveObjectsMAIN, _function);
    // No separator is needed because each definition already ends with a newline after its "};".
    String _join = IterableExtensions.join(_map);
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    Functions.Function1<ClassifierInstance, String> _function_1 = new Functions.Function1<ClassifierInstance, String>() {
      @Override
      public String apply(final ClassifierInstance it) {
        String result = null;
        final Classifier classifier = it.getClassifier();
        final int nbPeers = PassiveObjects.this.peers.getNbReadOnlyAttributes(((org.eclipse.uml2.uml.Class) classifier));
        result = PassiveObjects.this.passiveObjectToC(it, nbPeers);
        return result;
      }
    };
    List<String> _map_1 = ListExtensions.<ClassifierInstance, String>map(this.passiveObjectsOBS, _function_1);
    String _join_1 = IterableExtensions.join(_map_1);
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    _builder.append("#endif /* WITH_OBSERVERS */");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Struct initializer for passive objects.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    // The initializer uses designators, so its field order need not match the struct, but every
    // designator must be a field name that fieldTypeToC declared from the same lists.
    _builder.append("PassiveObjects passiveObjects = {");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_2 = new Functions.Function1<ClassifierInstance, String>() {
      @Override
      public String apply(final ClassifierInstance it) {
        return PassiveObjects.this.fieldToC(it);
      }
    };
    List<String> _map_2 = ListExtensions.<ClassifierInstance, String>map(this.passiveObjectsMAIN, _function_2);
    String _join_2 = IterableExtensions.join(_map_2, ",\n");
    _builder.append(_join_2, "\t");
    // A comma follows the last Main field so the optional Obs fields can come after it; an empty
    // Main list gets none, since a lone "," is not a valid C initializer.
    if (!this.passiveObjectsMAIN.isEmpty()) {
      _builder.append(",");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    _builder.append("\t");
    Functions.Function1<ClassifierInstance, String> _function_3 = new Functions.Function1<ClassifierInstance, String>() {
      @Override
      public String apply(final ClassifierInstance it) {
        return PassiveObjects.this.fieldToC(it);
      }
    };
    List<String> _map_3 = ListExtensions.<ClassifierInstance, String>map(this.passiveObjectsOBS, _function_3);
    // The last Obs field gets no trailing comma. Under WITH_OBSERVERS, these fields follow the
    // comma placed after the last Main field.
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
