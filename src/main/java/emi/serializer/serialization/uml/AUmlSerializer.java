/*
 * Generates C source text from the EMF objects of every resource held by the ResourceManager,
 * using the MetamodelTable to decide which objects get their own variable. toC turns one object
 * into a variable definition by asking each PropertySerializer of its Metaclass for text placed
 * before the definition and for field text placed inside the braces, with the IStrategy adding
 * extra field initializers. serialize runs toC over all contents of each resource and keeps the
 * non-null results, while serializeDeclarations emits matching extern lines for the same objects
 * when they are NamedElements. The table and strategy are read by all these paths and by the
 * nested function classes.
 */
package emi.serializer.serialization.uml;

import com.google.common.collect.Iterators;

import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;
import emi.serializer.model.ResourceManager;
import emi.serializer.serialization.propertyserializer.PropertySerializer;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class AUmlSerializer {
  
  /**
   * Supplies the resources; its map applies a per-resource function and yields the strings that
   * serialize and serializeDeclarations join.
   */
  private final ResourceManager resourcesManager;
  
  /**
   * Passed to every PropertySerializer call and asked for extra field initializers;
   * package-private so the nested function classes can reach it through their serializer field.
   */
  final IStrategy strategy;
  
  /**
   * Maps an EClass to its Metaclass; an object whose EClass has no entry is neither defined by toC
   * nor declared by serializeDeclarations.
   */
  final MetamodelTable table;
  
  public AUmlSerializer(final ResourceManager rm, final MetamodelTable table, final IStrategy strategy) {
    this.resourcesManager = rm;
    this.table = table;
    this.strategy = strategy;
  }
  
  /**
   * Returns null when the object's EClass is not in the table, when its Metaclass yields no
   * attribute list, or when the Metaclass is inline-only; serialize relies on that null to drop
   * the object.
   */
  public String toC(final EObject e) {
    String _xblockexpression = null;
    {
      List<PropertySerializer> propertySerializers = null;
      Metaclass _get = this.table.getMetaclasses().get(e.eClass());
      boolean _tripleNotEquals = (_get != null);
      if (_tripleNotEquals) {
        propertySerializers = _get.getAllAttributes();
      }
      // Stays null unless the branch below runs; propertySerializers is tested before
      // isOnlyInline, so a missing Metaclass (_get null) leaves it null and the && stops before
      // _get is dereferenced.
      String _xifexpression = null;
      // inline-only metaclasses get no standalone variable
      if (((propertySerializers != null) && (!_get.isOnlyInline()))) {
        StringConcatenation _builder = new StringConcatenation();
        // Collects each serializer's before text, joined with no separator, ahead of the
        // definition; newLineIfNotEmpty adds a line break only when the current line holds
        // something besides whitespace, so empty before text adds no blank line.
        final Function1<PropertySerializer, CharSequence> _function = (PropertySerializer it) -> {
          return it.before(e, this.table, this.strategy);
        };
        String _join = IterableExtensions.join(ListExtensions.<PropertySerializer, CharSequence>map(propertySerializers, _function));
        _builder.append(_join);
        _builder.newLineIfNotEmpty();
        // The header uses the same typeName and variableName helpers as serializeDeclarations, so
        // each extern line there names the variable defined here.
        String _typeName = UmlSerializerExtensions.typeName(e);
        _builder.append(_typeName);
        _builder.append(" ");
        String _variableName = UmlSerializerExtensions.variableName(e);
        _builder.append(_variableName);
        _builder.append(" = {");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        String _addFieldsInitializers = this.strategy.addFieldsInitializers(e);
        // Appending with a tab indentation makes StringConcatenation indent every following line
        // of a multi-line initializer string, not only the first.
        _builder.append(_addFieldsInitializers, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        // Inside text is requested with false as the last argument; entries are joined with a
        // comma and newline, so three serializers returning a, b and c give a, b and c on their
        // own tab-indented lines with no comma after c.
        final Function1<PropertySerializer, CharSequence> _function_1 = (PropertySerializer it) -> {
          return it.inside(e, this.table, this.strategy, false);
        };
        String _join_1 = IterableExtensions.join(ListExtensions.<PropertySerializer, CharSequence>map(propertySerializers, _function_1), ",\n");
        _builder.append(_join_1, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("};");
        _builder.newLine();
        _xifexpression = _builder.toString();
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds one "extern <type> <name>;" line for each object that toC would define, restricted to
   * NamedElement instances, walking all contents of every resource and concatenating the results
   * without separators.
   */
  public String serializeDeclarations() {
    StringConcatenation _builder = new StringConcatenation();
    final Function<Resource, String> _function = (Resource it) -> {
      final Function1<NamedElement, String> _function_1 = (NamedElement element) -> {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("extern ");
        String _typeName = UmlSerializerExtensions.typeName(element);
        _builder_1.append(_typeName);
        _builder_1.append(" ");
        String _variableName = UmlSerializerExtensions.variableName(element);
        _builder_1.append(_variableName);
        _builder_1.append(";");
        _builder_1.newLineIfNotEmpty();
        return _builder_1.toString();
      };
      // The predicate repeats the test in toC (known Metaclass, non-null attribute list, not
      // inline-only) so declarations line up with definitions; Iterators.filter then drops objects
      // that are not NamedElements.
      return IteratorExtensions.<NamedElement, String>join(IteratorExtensions.<NamedElement, String>map(Iterators.<NamedElement>filter(IteratorExtensions.<EObject>filter(it.getAllContents(), ((Function1<EObject, Boolean>) (EObject object) -> {
        boolean _xblockexpression = false;
        {
          List<PropertySerializer> ps = null;
          Metaclass _get = this.table.getMetaclasses().get(object.eClass());
          boolean _tripleNotEquals = (_get != null);
          if (_tripleNotEquals) {
            ps = _get.getAllAttributes();
          }
          _xblockexpression = ((ps != null) && (!_get.isOnlyInline()));
        }
        return Boolean.valueOf(_xblockexpression);
      })), NamedElement.class), _function_1));
    };
    String _join = IterableExtensions.join(this.resourcesManager.<String>map(_function));
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Concatenates toC for every object reached by getAllContents in every resource, in traversal
   * order; objects for which toC returns null are filtered out so they add nothing to the output.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    final Function<Resource, String> _function = (Resource it) -> {
      final Function1<EObject, String> _function_1 = (EObject object) -> {
        return this.toC(object);
      };
      final Function1<String, Boolean> _function_2 = (String text) -> {
        return (text != null);
      };
      return IteratorExtensions.<String>join(IteratorExtensions.<String>filter(IteratorExtensions.<EObject, String>map(it.getAllContents(), _function_1), _function_2));
    };
    String _join = IterableExtensions.join(this.resourcesManager.<String>map(_function));
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }

  /**
   * Function object equivalent to the before lambda in toC, binding one entity and reading table
   * and strategy from the owning serializer.
   */
  @SuppressWarnings("all")
  private static class PropertyBeforeFunction implements Function1<PropertySerializer, CharSequence> {
    final AUmlSerializer serializer;

    private final EObject entity;

    PropertyBeforeFunction(final AUmlSerializer serializer, final EObject object) {
      this.serializer = serializer;
      this.entity = object;
    }

    @Override
    public CharSequence apply(final PropertySerializer it) {
      return it.before(this.entity, serializer.table, serializer.strategy);
    }
  }

  /**
   * Equivalent of the inside lambda in toC, likewise passing false as the last argument to inside.
   */
  @SuppressWarnings("all")
  private static class PropertyInsideFunction implements Function1<PropertySerializer, CharSequence> {
    final AUmlSerializer serializer;

    private final EObject entity;

    PropertyInsideFunction(final AUmlSerializer serializer, final EObject object) {
      this.serializer = serializer;
      this.entity = object;
    }

    @Override
    public CharSequence apply(final PropertySerializer it) {
      return it.inside(this.entity, serializer.table, serializer.strategy, false);
    }
  }

  /**
   * Per-resource equivalent of the lambda in serializeDeclarations, reaching the table through the
   * given serializer for the same definability test.
   */
  @SuppressWarnings("all")
  private static class DeclarationsSerializer implements Function<Resource, String> {
    final AUmlSerializer serializer;

    DeclarationsSerializer(final AUmlSerializer serializer) {
      this.serializer = serializer;
    }

    @Override
    public String apply(final Resource it) {
      final Function1<NamedElement, String> _function = (NamedElement element) -> {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("extern ");
        String _typeName = UmlSerializerExtensions.typeName(element);
        _builder.append(_typeName);
        _builder.append(" ");
        String _variableName = UmlSerializerExtensions.variableName(element);
        _builder.append(_variableName);
        _builder.append(";");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      };
      return IteratorExtensions.<NamedElement, String>join(IteratorExtensions.<NamedElement, String>map(Iterators.<NamedElement>filter(IteratorExtensions.<EObject>filter(it.getAllContents(), new Function1<EObject, Boolean>() {
        @Override
        public Boolean apply(final EObject object) {
          boolean _xblockexpression = false;
          {
            List<PropertySerializer> ps = null;
            Metaclass _get = serializer.table.getMetaclasses().get(object.eClass());
            boolean _tripleNotEquals = (_get != null);
            if (_tripleNotEquals) {
              ps = _get.getAllAttributes();
            }
            _xblockexpression = ((ps != null) && (!_get.isOnlyInline()));
          }
          return Boolean.valueOf(_xblockexpression);
        }
      }), NamedElement.class), _function));
    }
  }

  /**
   * Per-resource equivalent of the lambda in serialize: maps contents through serializer.toC and
   * keeps only non-null strings.
   */
  @SuppressWarnings("all")
  private static class ContentsSerializer implements Function<Resource, String> {
    final AUmlSerializer serializer;

    ContentsSerializer(final AUmlSerializer serializer) {
      this.serializer = serializer;
    }

    @Override
    public String apply(final Resource it) {
      final Function1<EObject, String> _function = new Function1<EObject, String>() {
        @Override
        public String apply(final EObject object) {
          return serializer.toC(object);
        }
      };
      final Function1<String, Boolean> _function_1 = new Function1<String, Boolean>() {
        @Override
        public Boolean apply(final String text) {
          return Boolean.valueOf((text != null));
        }
      };
      return IteratorExtensions.<String>join(IteratorExtensions.<String>filter(IteratorExtensions.<EObject, String>map(it.getAllContents(), _function), _function_1));
    }
  }
}
