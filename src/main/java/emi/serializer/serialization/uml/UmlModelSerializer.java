/*
 * Generates the C description of every UML Model found in the resources: a struct type, a typedef,
 * a header with the model count and an extern array, and for each model a C_UML_Model variable
 * plus static arrays of its signal events, plain classes and associations. The constructor
 * collects the Model objects once; serializeHeaders and serialize both read that list, so the
 * count in NB_MODEL_PARTS matches the entries in model_to_interpret. Each model's arrays and
 * variable share the prefix from variableName, so a model whose variable name is m gives m_event,
 * m_class, m_association and m.
 */
package emi.serializer.serialization.uml;

import com.google.common.base.Objects;
import com.google.common.collect.Iterators;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.SignalEvent;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class UmlModelSerializer {
  /**
   * Model objects in resource order and, within a resource, in getAllContents order; null when
   * built with the no-argument constructor.
   */
  private final List<Model> models;
  
  public UmlModelSerializer(final ResourceManager rm) {
    // Takes every Model anywhere in each resource's content tree, so nested models are listed
    // alongside top-level ones.
    final Function<Resource, List<Model>> _function = (Resource it) -> {
      return IteratorExtensions.<Model>toList(Iterators.<Model>filter(it.getAllContents(), Model.class));
    };
    this.models = rm.<Model>getList(_function);
  }
  
  /**
   * Leaves models null; typedefToC and typeToC do not read it.
   */
  public UmlModelSerializer() {
    this.models = null;
  }
  
  /**
   * Emits the three static arrays before the model variable because its initializer refers to them
   * by name, and C needs them declared first.
   */
  String toC(final Model e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("static UML_SignalEvent * ");
    String _variableName = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName);
    _builder.append("_event[] = {");
    // eAllContents covers every descendant of the model, not only direct members; how the list is
    // rendered is left to UmlSerializerExtensions.toC.
    List<SignalEvent> _list = IteratorExtensions.<SignalEvent>toList(Iterators.<SignalEvent>filter(e.eAllContents(), SignalEvent.class));
    CharSequence _c = UmlSerializerExtensions.toC(_list);
    _builder.append(_c);
    _builder.append("};");
    _builder.newLineIfNotEmpty();
    _builder.append("static UML_Class * ");
    String _variableName_1 = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName_1);
    _builder.append("_class[] = {");
    // Keeps only elements whose EClass is exactly UML Class, so instances of Class subtypes such
    // as state machines or association classes stay out of the class array although the type
    // filter alone would accept them.
    final Function1<org.eclipse.uml2.uml.Class, Boolean> _function = (org.eclipse.uml2.uml.Class it) -> {
      EClass _eClass = it.eClass();
      EClass _class_ = UMLPackage.eINSTANCE.getClass_();
      return Boolean.valueOf(Objects.equal(_eClass, _class_));
    };
    List<org.eclipse.uml2.uml.Class> _list_1 = IteratorExtensions.<org.eclipse.uml2.uml.Class>toList(IteratorExtensions.<org.eclipse.uml2.uml.Class>filter(Iterators.<org.eclipse.uml2.uml.Class>filter(e.eAllContents(), org.eclipse.uml2.uml.Class.class), _function));
    CharSequence _c_1 = UmlSerializerExtensions.toC(_list_1);
    _builder.append(_c_1);
    _builder.append("};");
    _builder.newLineIfNotEmpty();
    _builder.append("static UML_Association * ");
    String _variableName_2 = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName_2);
    _builder.append("_association[] = {");
    // Filtered by Java type only, so subtypes of Association are included here.
    List<Association> _list_2 = IteratorExtensions.<Association>toList(Iterators.<Association>filter(e.eAllContents(), Association.class));
    CharSequence _c_2 = UmlSerializerExtensions.toC(_list_2);
    _builder.append(_c_2);
    _builder.append("};");
    _builder.newLineIfNotEmpty();
    // The initializer sets name, uml_signal_event, uml_class and uml_association but not
    // uml_signal, which C therefore zero-initializes.
    _builder.append("C_UML_Model ");
    String _variableName_3 = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName_3);
    _builder.append(" = {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append(".name = ");
    String _name = e.getName();
    String _cString = UmlSerializerExtensions.toCString(_name);
    _builder.append(_cString, "\t");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append(".uml_signal_event = ");
    String _variableName_4 = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName_4, "\t");
    _builder.append("_event,");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append(".uml_class = ");
    String _variableName_5 = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName_5, "\t");
    _builder.append("_class,");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append(".uml_association = ");
    String _variableName_6 = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName_6, "\t");
    _builder.append("_association");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Forward typedef so C_UML_Model can be used as a type name before the struct body from typeToC
   * appears.
   */
  public String typedefToC() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct C_UML_Model C_UML_Model;");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Declares the struct whose members the designated initializer in toC names; a field renamed
   * here must be renamed there too.
   */
  public String typeToC() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("struct C_UML_Model {");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("char * name;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("UML_Signal ** uml_signal;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("UML_SignalEvent ** uml_signal_event;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("UML_Class ** uml_class; ");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("UML_Association ** uml_association;");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Sizes the model array from the collected list, so two models give "#define
   * NB_MODEL_PARTS\t(2)"; unwrapArray turns the list into an array only to read its length.
   */
  public String serializeHeaders() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#define NB_MODEL_PARTS\t(");
    int _length = ((Object[])Conversions.unwrapArray(this.models, Object.class)).length;
    _builder.append(_length);
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.append("extern C_UML_Model * model_to_interpret[NB_MODEL_PARTS];");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Writes each model's definitions, separated by blank lines because each ends in a line break
   * and the join adds another, then the model_to_interpret array holding the address of each model
   * variable in the same order.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    final Function1<Model, String> _function = (Model it) -> {
      return this.toC(it);
    };
    String _join = IterableExtensions.join(ListExtensions.<Model, String>map(this.models, _function), "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.append("C_UML_Model * model_to_interpret[NB_MODEL_PARTS] = {");
    _builder.newLine();
    {
      // The first entry gets no separator; for later ones appendImmediate places ",\n" right after
      // the previous entry's text, before its trailing line break, so no comma follows the last
      // entry.
      boolean _hasElements = false;
      for(final Model model : this.models) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          _builder.appendImmediate(",\n", "\t");
        }
        _builder.append("\t");
        _builder.append("&");
        String _variableName = UmlSerializerExtensions.variableName(model);
        _builder.append(_variableName, "\t");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }

  /**
   * Per-resource equivalent of the constructor's lambda.
   */
  @SuppressWarnings("all")
  private static class ModelCollector implements Function<Resource, List<Model>> {
    final UmlModelSerializer serializer;

    ModelCollector(final UmlModelSerializer serializer) {
      this.serializer = serializer;
    }

    @Override
    public List<Model> apply(final Resource it) {
      return IteratorExtensions.<Model>toList(Iterators.<Model>filter(it.getAllContents(), Model.class));
    }
  }

  /**
   * Same exact-EClass test as the class filter in toC.
   */
  @SuppressWarnings("all")
  private static class ClassTypeFilter implements Function1<org.eclipse.uml2.uml.Class, Boolean> {
    final UmlModelSerializer serializer;

    ClassTypeFilter(final UmlModelSerializer serializer) {
      this.serializer = serializer;
    }

    @Override
    public Boolean apply(final org.eclipse.uml2.uml.Class it) {
      EClass _eClass = it.eClass();
      EClass _class_ = UMLPackage.eINSTANCE.getClass_();
      return Boolean.valueOf(Objects.equal(_eClass, _class_));
    }
  }

  /**
   * Wraps toC for mapping over models, like the lambda in serialize.
   */
  @SuppressWarnings("all")
  private static class ModelCTranslator implements Function1<Model, String> {
    final UmlModelSerializer serializer;

    ModelCTranslator(final UmlModelSerializer serializer) {
      this.serializer = serializer;
    }

    @Override
    public String apply(final Model it) {
      return serializer.toC(it);
    }
  }
}
