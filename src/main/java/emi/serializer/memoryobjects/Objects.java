package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.xtend2.lib.StringConcatenation;

/**
 * What active and passive objects share: the object typedef of a class and the C name of an
 * object.
 */
@SuppressWarnings("all")
public class Objects {

  /**
   * One line, "typedef struct Foo_Object Foo_Object;", with no line break at the end.
   */
  protected String specificTypedefToC(final org.eclipse.uml2.uml.Class c) {
    // The struct tag and the typedef share the name, so pointers to "Foo_Object" can be declared
    // before the struct body.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct ");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("_Object ");
    String _name_1 = c.getName();
    _builder.append(_name_1);
    _builder.append("_Object;");
    return _builder.toString();
  }

  /**
   * The name of the object's C definition: "ao_..." for an instance of an active class,
   * "po_..." otherwise.
   */
  public static String getObjectName(final ClassifierInstance object) {
    final Classifier classifier = object.getClassifier();
    // Only a Class can be active; every other classifier kind takes the passive name.
    if (((classifier instanceof org.eclipse.uml2.uml.Class) && ((org.eclipse.uml2.uml.Class) classifier).isActive())) {
      return ActiveObjects.getActiveObjectName(object);
    }
    return PassiveObjects.getPassiveObjectName(object);
  }
}
