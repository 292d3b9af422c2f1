/*
 * Builds, checks and prints a per-class table of serialization properties for a metamodel, taken
 * from the UML subset's properties-by-class map. generate drives the whole flow. First
 * generateMetaclasses fills the shared metaclasses map, sending default and inline properties
 * through computeAttributeSymbol onto the class that declares the feature. Then checkTypes and
 * checkMultipleInheritances report problems on standard output. Call order matters:
 * sortSuperclasses reads the conflicts that checkMultipleInheritances stored, and
 * computeAllAttributesSerializer reads the finished superclass sets to join inherited and own
 * serializers.
 */
package emi.serializer.metamodel;

import com.google.common.base.Objects;

import emi.serializer.model.ResourceManager;
import emi.serializer.serialization.propertyserializer.DefaultPropertySerializer;
import emi.serializer.serialization.propertyserializer.FunctionPropertySerializer;
import emi.serializer.serialization.propertyserializer.IndexPropertySerializer;
import emi.serializer.serialization.propertyserializer.InlinePropertySerializer;
import emi.serializer.serialization.propertyserializer.KindPropertySerializer;
import emi.serializer.serialization.propertyserializer.OnlyInlinePropertySerializer;
import emi.serializer.serialization.propertyserializer.PropertySerializer;
import emi.serializer.serialization.uml.UmlSubset;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.InputOutput;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Pair;

/**
 * The table of all the properties of all the serialized classes contained in
 * the metamodel.
 */
@SuppressWarnings("all")
public class MetamodelTable {
  /**
   * Source of the properties-by-class map that generate, checkTypes and checkMultipleInheritances
   * read; it is built once from the resource manager.
   */
  private final UmlSubset umlSubset;
  
  /**
   * The processed metaclasses data.
   */
  private final Map<EClassifier, Metaclass> metaclasses;
  
  /**
   * For each class, the pairs of recorded superclasses that are unrelated to each other. Each
   * unordered pair is stored once. checkMultipleInheritances fills it and sortSuperclasses reads
   * it; a class with no entry counts as free of conflicts.
   */
  private final Map<EClassifier, Set<Pair<EClass, EClass>>> multipleInheritances;
  
  /**
   * Both maps start empty; nothing is computed until generate or checkMultipleInheritances is
   * called.
   */
  public MetamodelTable(final ResourceManager rm) {
    this.umlSubset = new UmlSubset(rm);
    this.metaclasses = CollectionLiterals.<EClassifier, Metaclass>newHashMap();
    this.multipleInheritances = CollectionLiterals.<EClassifier, Set<Pair<EClass, EClass>>>newHashMap();
  }
  
  /**
   * Runs the full pipeline. Calling it twice appends the combined serializers to each metaclass
   * again, because computeAllAttributesSerializer adds and never clears.
   */
  public void generate() {
    Set<Map.Entry<EClass, List<? extends PropertySerializer>>> _entrySet = this.umlSubset.getPropertiesByClass().entrySet();
    this.generateMetaclasses(_entrySet);
    // Dumps each metaclass as its name, then indented lines for attribute names, superclass names
    // and the raw properties list, for inspection before the checks run.
    final Consumer<Map.Entry<EClassifier, Metaclass>> _function = (Map.Entry<EClassifier, Metaclass> it) -> {
      StringConcatenation _builder = new StringConcatenation();
      String _name = it.getKey().getName();
      _builder.append(_name);
      InputOutput.<String>println(_builder.toString());
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("    ");
      _builder_1.append("attributes -> [");
      final Functions.Function1<Map.Entry<String, PropertySerializer>, String> _function_1 = (Map.Entry<String, PropertySerializer> attribute) -> {
        return attribute.getKey();
      };
      String _join = IterableExtensions.join(IterableExtensions.<Map.Entry<String, PropertySerializer>, String>map(it.getValue().getAttributes().entrySet(), _function_1), ", ");
      // Appending with the four-space indent keeps any line breaks in the joined text aligned
      // under the label.
      _builder_1.append(_join, "    ");
      _builder_1.append("]");
      InputOutput.<String>println(_builder_1.toString());
      StringConcatenation _builder_2 = new StringConcatenation();
      _builder_2.append("    ");
      _builder_2.append("superclasses -> [");
      final Functions.Function1<EClass, String> _function_2 = (EClass superclass) -> {
        return superclass.getName();
      };
      String _join_1 = IterableExtensions.join(IterableExtensions.<EClass, String>map(it.getValue().getSuperclasses(), _function_2), ", ");
      _builder_2.append(_join_1, "    ");
      _builder_2.append("]");
      InputOutput.<String>println(_builder_2.toString());
      StringConcatenation _builder_3 = new StringConcatenation();
      _builder_3.append("    ");
      _builder_3.append("properties -> ");
      List<PropertySerializer> _properties = it.getValue().getProperties();
      _builder_3.append(_properties, "    ");
      InputOutput.<String>println(_builder_3.toString());
    };
    this.metaclasses.entrySet().forEach(_function);
    InputOutput.<String>println("\n");
    // checkTypes works on the UML subset's own map, not on the metaclasses table, so its report
    // does not depend on what generateMetaclasses built.
    this.checkTypes();
    InputOutput.<String>println("\n");
    // This must come before sortSuperclasses, which decides per class whether to sort by looking
    // up the conflicts recorded here.
    this.checkMultipleInheritances();
    this.displayMultipleInheritances(this.multipleInheritances);
    this.sortSuperclasses();
    // Runs last so that superclass sets are complete and sorted where possible. The inherited
    // serializers are then laid out in that order.
    this.computeAllAttributesSerializer();
  }
  
  /**
   * For a class with a null or empty property list, a new empty Metaclass is put in, replacing any
   * entry already there. Otherwise each property is routed by kind. Default and inline properties
   * become named attributes on the declaring class. Only-inline properties just set the flag. Any
   * other serializer is appended in order to the class's own properties list.
   */
  public void generateMetaclasses(final Set<Map.Entry<EClass, List<? extends PropertySerializer>>> properties) {
    final Consumer<Map.Entry<EClass, List<? extends PropertySerializer>>> _function = (Map.Entry<EClass, List<? extends PropertySerializer>> it) -> {
      final EClass eClass = it.getKey();
      List<? extends PropertySerializer> _value = it.getValue();
      boolean _tripleEquals = (_value == null);
      if (_tripleEquals) {
        Metaclass _metaclass = new Metaclass();
        this.metaclasses.put(eClass, _metaclass);
      } else {
        List<? extends PropertySerializer> _value_1 = it.getValue();
        boolean _isEmpty = _value_1.isEmpty();
        if (_isEmpty) {
          Metaclass _metaclass_1 = new Metaclass();
          this.metaclasses.put(eClass, _metaclass_1);
        } else {
          final Consumer<PropertySerializer> _function_1 = (PropertySerializer property) -> {
            if (property instanceof DefaultPropertySerializer) {
              this.computeAttributeSymbol(eClass, ((DefaultPropertySerializer)property).getPropertyName(), property);
            } else {
              if (property instanceof InlinePropertySerializer) {
                this.computeAttributeSymbol(eClass, ((InlinePropertySerializer)property).getPropertyName(), property);
              } else {
                // Reuses the entry that earlier properties or computeAttributeSymbol may have
                // created, so flags and properties build up across calls.
                Metaclass _metaclass_2 = this.metaclasses.get(eClass);
                Metaclass thisMetaclass = _metaclass_2;
                boolean _equals = Objects.equal(thisMetaclass, null);
                if (_equals) {
                  Metaclass _metaclass_3 = new Metaclass();
                  thisMetaclass = _metaclass_3;
                }
                if ((property instanceof OnlyInlinePropertySerializer)) {
                  thisMetaclass.setOnlyInline(true);
                } else {
                  List<PropertySerializer> _properties = thisMetaclass.getProperties();
                  _properties.add(property);
                }
                // The put is needed when a new Metaclass was just made; for an existing one it
                // rewrites the same value.
                this.metaclasses.put(eClass, thisMetaclass);
              }
            }
          };
          it.getValue().forEach(_function_1);
        }
      }
    };
    properties.forEach(_function);
  }
  
  /**
   * Stores the serializer under the attribute name on the class that declares the feature, which
   * can be a supertype of eClass. For example, if B extends A, and "name" is declared in A but
   * listed for B, then A's metaclass gets attributes["name"] and B's metaclass records A as a
   * superclass. It also makes sure the attribute's type has a metaclass entry. A name that eClass
   * does not have is only printed as "not found".
   */
  public void computeAttributeSymbol(final EClass eClass, final String attributeName, final PropertySerializer serializer) {
    EStructuralFeature _eStructuralFeature = eClass.getEStructuralFeature(attributeName);
    final EStructuralFeature feature = _eStructuralFeature;
    boolean _notEquals = (!Objects.equal(feature, null));
    if (_notEquals) {
      final EClass container = feature.getEContainingClass();
      EClassifier featureType = null;
      boolean _matched = false;
      if (serializer instanceof DefaultPropertySerializer) {
        _matched=true;
        // A default serializer may give a type other than the feature's declared EType; every
        // other serializer uses the declared type.
        featureType = ((DefaultPropertySerializer)serializer).getType(feature);
      }
      if (!_matched) {
        EClassifier _eType = feature.getEType();
        featureType = _eType;
      }
      Metaclass _metaclass = this.metaclasses.get(container);
      Metaclass attributeMetaclass = _metaclass;
      boolean _equals = Objects.equal(attributeMetaclass, null);
      if (_equals) {
        Metaclass _metaclass_1 = new Metaclass();
        attributeMetaclass = _metaclass_1;
      }
      Metaclass _metaclass_2 = this.metaclasses.get(featureType);
      Metaclass typeMetaclass = _metaclass_2;
      boolean _equals_1 = Objects.equal(_metaclass_2, null);
      if (_equals_1) {
        Metaclass _metaclass_3 = new Metaclass();
        typeMetaclass = _metaclass_3;
        // Only the type entry is put right away; the container and eClass entries are put at the
        // end, after their contents change.
        this.metaclasses.put(featureType, typeMetaclass);
      }
      Metaclass _metaclass_4 = this.metaclasses.get(eClass);
      Metaclass thisMetaclass = _metaclass_4;
      boolean _equals_2 = Objects.equal(_metaclass_4, null);
      if (_equals_2) {
        Metaclass _metaclass_5 = new Metaclass();
        thisMetaclass = _metaclass_5;
      }
      Map<String, PropertySerializer> _attributes = attributeMetaclass.getAttributes();
      _attributes.put(attributeName, serializer);
      // When the declaring class differs, eClass records it as a superclass, so each recorded
      // superclass is a class that declares some attribute and always has its own entry in the
      // map. Those entries are what the getAll methods look up.
      boolean _notEquals_1 = (!Objects.equal(attributeMetaclass, thisMetaclass));
      if (_notEquals_1) {
        Set<EClass> _superclasses = thisMetaclass.getSuperclasses();
        _superclasses.add(container);
        // eClass is put before container, so if both keys are the same class, the container's
        // metaclass is the one that stays.
        this.metaclasses.put(eClass, thisMetaclass);
        this.metaclasses.put(container, attributeMetaclass);
      } else {
        this.metaclasses.put(container, attributeMetaclass);
      }
    } else {
      InputOutput.<String>println((attributeName + " -> not found"));
    }
  }
  
  /**
   * Works on a copy of the properties-by-class map. Each default or inline property whose type is
   * a class or enum, but is not itself a key of that map, is reported under its type. Other
   * serializer kinds are not checked.
   */
  public void checkTypes() {
    final Map<EClass, List<? extends PropertySerializer>> properties = CollectionLiterals.<EClass, List<? extends PropertySerializer>>newHashMap();
    Map<EClass, List<? extends PropertySerializer>> _propertiesByClass = this.umlSubset.getPropertiesByClass();
    properties.putAll(_propertiesByClass);
    final Map<EClassifier, Set<Pair<String, EClass>>> unfoundTypes = CollectionLiterals.<EClassifier, Set<Pair<String, EClass>>>newHashMap();
    final Consumer<Map.Entry<EClass, List<? extends PropertySerializer>>> _function = (Map.Entry<EClass, List<? extends PropertySerializer>> it) -> {
      final EClass eClass = it.getKey();
      final Consumer<PropertySerializer> _function_1 = (PropertySerializer property) -> {
        if (property instanceof DefaultPropertySerializer) {
          this.checkPropertyType(eClass, ((DefaultPropertySerializer)property).getPropertyName(), ((DefaultPropertySerializer)property).getSimplifiedPropertyType(), properties, unfoundTypes);
        } else {
          if (property instanceof InlinePropertySerializer) {
            // Inline properties pass no simplified type, so checkPropertyType falls back to the
            // feature's declared type.
            this.checkPropertyType(eClass, ((InlinePropertySerializer)property).getPropertyName(), null, properties, unfoundTypes);
          }
        }
      };
      it.getValue().forEach(_function_1);
    };
    properties.entrySet().forEach(_function);
    this.displayUnfoundTypes(unfoundTypes);
  }
  
  /**
   * Precondition: with no simplified type, propertyName must name a feature of eClass, because its
   * type is read without a null check. Data types are skipped. The keys of properties are EClass
   * instances, so an EEnum type is never found and every enum-typed property is listed. Duplicate
   * (name, class) pairs fold into one, because the collection is a set.
   */
  private void checkPropertyType(final EClass eClass, final String propertyName, final EClassifier simplifiedPropertyType, final Map<EClass, List<? extends PropertySerializer>> properties, final Map<EClassifier, Set<Pair<String, EClass>>> unfoundTypes) {
    EClassifier type = null;
    if ((!Objects.equal(simplifiedPropertyType, null))) {
      type = simplifiedPropertyType;
    } else {
      EStructuralFeature _eStructuralFeature = eClass.getEStructuralFeature(propertyName);
      EClassifier _eType = _eStructuralFeature.getEType();
      type = _eType;
    }
    if (((!(type instanceof EClass)) && (!(type instanceof EEnum)))) {
      return;
    }
    List<? extends PropertySerializer> _get = properties.get(type);
    boolean _equals = Objects.equal(_get, null);
    if (_equals) {
      Pair<String, EClass> _mappedTo = Pair.<String, EClass>of(propertyName, eClass);
      final Pair<String, EClass> pair = _mappedTo;
      Set<Pair<String, EClass>> _get_1 = unfoundTypes.get(type);
      Set<Pair<String, EClass>> list = _get_1;
      boolean _equals_1 = Objects.equal(_get_1, null);
      if (_equals_1) {
        HashSet<Pair<String, EClass>> _hashSet = new HashSet<Pair<String, EClass>>();
        list = _hashSet;
      }
      list.add(pair);
      unfoundTypes.put(type, list);
    }
  }
  
  /**
   * Prints one block per type, for example "[Color]:" and then a tab-indented line such as
   * attribute "fill" of class "Shape". The blocks are joined with no separator, because each block
   * already ends with a new line.
   */
  private void displayUnfoundTypes(final Map<EClassifier, Set<Pair<String, EClass>>> unfoundTypes) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("List of unfound types (automatically added in the metamodel serialization):");
    _builder.newLine();
    final Functions.Function1<Map.Entry<EClassifier, Set<Pair<String, EClass>>>, String> _function = (Map.Entry<EClassifier, Set<Pair<String, EClass>>> it) -> {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("[");
      String _name = it.getKey().getName();
      _builder_1.append(_name);
      _builder_1.append("]:");
      _builder_1.newLineIfNotEmpty();
      _builder_1.append("\t");
      final Functions.Function1<Pair<String, EClass>, String> _function_1 = (Pair<String, EClass> attribute) -> {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("attribute \"");
        String _key = attribute.getKey();
        _builder_2.append(_key);
        _builder_2.append("\" of class \"");
        String _name_1 = attribute.getValue().getName();
        _builder_2.append(_name_1);
        _builder_2.append("\"");
        return _builder_2.toString();
      };
      String _join = IterableExtensions.join(IterableExtensions.<Pair<String, EClass>, String>map(it.getValue(), _function_1), "\n");
      // Appending with the tab indent puts the tab in front of every joined line, not only the
      // first.
      _builder_1.append(_join, "\t");
      _builder_1.newLineIfNotEmpty();
      return _builder_1.toString();
    };
    String _join = IterableExtensions.join(IterableExtensions.<Map.Entry<EClassifier, Set<Pair<String, EClass>>>, String>map(unfoundTypes.entrySet(), _function), "");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    String _string = _builder.toString();
    InputOutput.<String>println(_string);
  }
  
  /**
   * If the table is still empty, it is first filled from the UML subset, so this can be called on
   * its own. For each class, every ordered pair of its recorded superclasses is tested. A pair
   * counts as a conflict when the two differ and neither is among the other's EMF supertypes. With
   * superclasses {A, B} unrelated, (A, B) is added on the first visit, and (B, A) is skipped
   * because the reversed pair is already present.
   */
  public void checkMultipleInheritances() {
    int _size = this.metaclasses.size();
    boolean _equals = (_size == 0);
    // An empty table is filled from the UML subset.
    if (_equals) {
      this.generateMetaclasses(this.umlSubset.getPropertiesByClass().entrySet());
    }
    final Consumer<Map.Entry<EClassifier, Metaclass>> _function = (Map.Entry<EClassifier, Metaclass> it) -> {
      final Map.Entry<EClassifier, Metaclass> metaclass = it;
      Set<EClass> _superclasses = it.getValue().getSuperclasses();
      final Consumer<EClass> _function_1 = (EClass superclassItem) -> {
        final EClass superclass = superclassItem;
        final Consumer<EClass> _function_2 = (EClass other) -> {
          // Only the superclasses recorded in the table are compared, meaning classes that declare
          // inherited attributes; other EMF supertypes of the class itself are not considered.
          if (((!Objects.equal(other, superclass)) && (!other.getEAllSuperTypes().contains(superclass))) && (!superclass.getEAllSuperTypes().contains(other))) {
            Set<Pair<EClass, EClass>> _get = this.multipleInheritances.get(metaclass.getKey());
            Set<Pair<EClass, EClass>> list = _get;
            boolean _equals_1 = Objects.equal(_get, null);
            if (_equals_1) {
              HashSet<Pair<EClass, EClass>> _hashSet = new HashSet<Pair<EClass, EClass>>();
              list = _hashSet;
            }
            boolean _contains = list.contains(Pair.<EClass, EClass>of(superclass, other));
            boolean _not = (!_contains);
            if (_not) {
              boolean _contains_1 = list.contains(Pair.<EClass, EClass>of(other, superclass));
              boolean _not_1 = (!_contains_1);
              if (_not_1) {
                Pair<EClass, EClass> _mappedTo = Pair.<EClass, EClass>of(superclass, other);
                final Pair<EClass, EClass> pair = _mappedTo;
                list.add(pair);
                this.multipleInheritances.put(metaclass.getKey(), list);
              }
            }
          }
        };
        _superclasses.forEach(_function_2);
      };
      it.getValue().getSuperclasses().forEach(_function_1);
    };
    this.metaclasses.entrySet().forEach(_function);
  }
  
  /**
   * Same layout as the unfound-types report, for example "[C]:" and then a tab-indented line such
   * as inherits from both "A" and "B". Here the blocks are separated by an extra new line.
   */
  private void displayMultipleInheritances(final Map<EClassifier, Set<Pair<EClass, EClass>>> inheritances) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("List of multiple inheritance conflicts:");
    _builder.newLine();
    final Functions.Function1<Map.Entry<EClassifier, Set<Pair<EClass, EClass>>>, String> _function = (Map.Entry<EClassifier, Set<Pair<EClass, EClass>>> it) -> {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("[");
      String _name = it.getKey().getName();
      _builder_1.append(_name);
      _builder_1.append("]:");
      _builder_1.newLineIfNotEmpty();
      _builder_1.append("\t");
      final Functions.Function1<Pair<EClass, EClass>, String> _function_1 = (Pair<EClass, EClass> inheritance) -> {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("inherits from both \"");
        String _name_1 = inheritance.getKey().getName();
        _builder_2.append(_name_1);
        _builder_2.append("\" and \"");
        String _name_2 = inheritance.getValue().getName();
        _builder_2.append(_name_2);
        _builder_2.append("\"");
        return _builder_2.toString();
      };
      String _join = IterableExtensions.join(IterableExtensions.<Pair<EClass, EClass>, String>map(it.getValue(), _function_1), "\n");
      _builder_1.append(_join, "\t");
      _builder_1.newLineIfNotEmpty();
      return _builder_1.toString();
    };
    String _join = IterableExtensions.join(IterableExtensions.<Map.Entry<EClassifier, Set<Pair<EClass, EClass>>>, String>map(inheritances.entrySet(), _function), "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    String _string = _builder.toString();
    InputOutput.<String>println(_string);
  }
  
  /**
   * Returns the internal map itself, so a caller's changes show up in the table.
   */
  public Map<EClassifier, Metaclass> getMetaclasses() {
    return this.metaclasses;
  }
  
  /**
   * Only entries keyed by an EClass are touched; enum and data-type entries added as attribute
   * types keep their flags. Classes with no recorded conflict are marked as such and their
   * superclasses sorted. Conflicting classes are marked, and their superclass order is left as is.
   * Before checkMultipleInheritances has run, every class is treated as free of conflicts.
   */
  public void sortSuperclasses() {
    final Functions.Function1<Map.Entry<EClassifier, Metaclass>, Boolean> _function = (Map.Entry<EClassifier, Metaclass> it) -> {
      EClassifier _key = it.getKey();
      return Boolean.valueOf((_key instanceof EClass));
    };
    final Iterable<Map.Entry<EClassifier, Metaclass>> classes = IterableExtensions.<Map.Entry<EClassifier, Metaclass>>filter(this.metaclasses.entrySet(), _function);
    final Consumer<Map.Entry<EClassifier, Metaclass>> _function_1 = (Map.Entry<EClassifier, Metaclass> it) -> {
      Set<Pair<EClass, EClass>> _get = this.multipleInheritances.get(it.getKey());
      boolean _equals = Objects.equal(_get, null);
      if (_equals) {
        Metaclass _value = it.getValue();
        _value.setHasMultipleInheritances(false);
        it.getValue().sortSuperclasses();
      } else {
        Metaclass _value_1 = it.getValue();
        _value_1.setHasMultipleInheritances(true);
      }
    };
    classes.forEach(_function_1);
  }
  
  /**
   * Get all the names of all the attributes of the metaclass, including superclasses attributes.
   */
  public List<String> getAllAttributesNames(final Metaclass metaclass) {
    // Superclass names come first, in the set's iteration order, followed by the class's own. Each
    // superclass contributes only its own names; its superclasses are not read.
    final Functions.Function0<List<String>> _function = () -> {
      List<String> _xblockexpression = null;
      {
        List<String> _newArrayList = CollectionLiterals.<String>newArrayList();
        final List<String> result = _newArrayList;
        Set<EClass> _superclasses = metaclass.getSuperclasses();
        final Consumer<EClass> _function_1 = (EClass it) -> {
          // The lookup relies on every recorded superclass having an entry, which
          // computeAttributeSymbol ensures by putting the container whenever it records it.
          Metaclass _get = this.metaclasses.get(it);
          List<String> _attributesNames = this.getAttributesNames(_get);
          result.addAll(_attributesNames);
        };
        _superclasses.forEach(_function_1);
        List<String> _attributesNames = this.getAttributesNames(metaclass);
        result.addAll(_attributesNames);
        _xblockexpression = (result);
      }
      return _xblockexpression;
    };
    return _function.apply();
  }
  
  /**
   * Get all the names of all the attributes of the metaclass, without superclasses attributes.
   */
  public List<String> getAttributesNames(final Metaclass metaclass) {
    // Each kind, index or function serializer adds a fixed column name, in property order. Other
    // property kinds add nothing. Then every attribute name is added. For example, properties
    // [kind, index] with attributes {name} give ["c_kind", "c_index", "name"].
    final Functions.Function0<List<String>> _function = () -> {
      List<String> _xblockexpression = null;
      {
        List<String> _newArrayList = CollectionLiterals.<String>newArrayList();
        final List<String> result = _newArrayList;
        List<PropertySerializer> _properties = metaclass.getProperties();
        final Consumer<PropertySerializer> _function_1 = (PropertySerializer it) -> {
          boolean _matched = false;
          if (it instanceof KindPropertySerializer) {
            _matched=true;
            result.add("c_kind");
          }
          if (!_matched) {
            if (it instanceof IndexPropertySerializer) {
              _matched=true;
              result.add("c_index");
            }
          }
          if (!_matched) {
            if (it instanceof FunctionPropertySerializer) {
              _matched=true;
              result.add("c_function");
            }
          }
        };
        _properties.forEach(_function_1);
        final Consumer<Map.Entry<String, PropertySerializer>> _function_2 = (Map.Entry<String, PropertySerializer> it) -> {
          String _key = it.getKey();
          result.add(_key);
        };
        metaclass.getAttributes().entrySet().forEach(_function_2);
        _xblockexpression = (result);
      }
      return _xblockexpression;
    };
    return _function.apply();
  }
  
  /**
   * Appends rather than replaces, so each metaclass's allAttributes grows with every call.
   */
  public void computeAllAttributesSerializer() {
    final Consumer<Map.Entry<EClassifier, Metaclass>> _function = (Map.Entry<EClassifier, Metaclass> it) -> {
      List<PropertySerializer> _allAttributes = it.getValue().getAllAttributes();
      List<PropertySerializer> _allAttributesSerializer = this.getAllAttributesSerializer(it.getValue());
      _allAttributes.addAll(_allAttributesSerializer);
    };
    this.metaclasses.entrySet().forEach(_function);
  }
  
  /**
   * Same ordering as getAllAttributesNames: superclasses first, then the class's own serializers.
   * Unlike the names list, every property is included here, so the two lists match position for
   * position only when every property is a kind, index or function serializer.
   */
  public List<PropertySerializer> getAllAttributesSerializer(final Metaclass metaclass) {
    final Functions.Function0<List<PropertySerializer>> _function = () -> {
      List<PropertySerializer> _xblockexpression = null;
      {
        List<PropertySerializer> _newArrayList = CollectionLiterals.<PropertySerializer>newArrayList();
        final List<PropertySerializer> result = _newArrayList;
        Set<EClass> _superclasses = metaclass.getSuperclasses();
        final Consumer<EClass> _function_1 = (EClass it) -> {
          Metaclass _get = this.metaclasses.get(it);
          List<PropertySerializer> _attributesSerializer = this.getAttributesSerializer(_get);
          result.addAll(_attributesSerializer);
        };
        _superclasses.forEach(_function_1);
        List<PropertySerializer> _attributesSerializer = this.getAttributesSerializer(metaclass);
        result.addAll(_attributesSerializer);
        _xblockexpression = (result);
      }
      return _xblockexpression;
    };
    return _function.apply();
  }
  
  /**
   * Own properties in list order, followed by the attribute serializers in the attribute map's
   * iteration order, which is the same order getAttributesNames uses for the names.
   */
  private List<PropertySerializer> getAttributesSerializer(final Metaclass metaclass) {
    final Functions.Function0<List<PropertySerializer>> _function = () -> {
      List<PropertySerializer> _xblockexpression = null;
      {
        List<PropertySerializer> _newArrayList = CollectionLiterals.<PropertySerializer>newArrayList();
        final List<PropertySerializer> result = _newArrayList;
        List<PropertySerializer> _properties = metaclass.getProperties();
        final Consumer<PropertySerializer> _function_1 = (PropertySerializer it) -> {
          result.add(it);
        };
        _properties.forEach(_function_1);
        final Consumer<Map.Entry<String, PropertySerializer>> _function_2 = (Map.Entry<String, PropertySerializer> it) -> {
          PropertySerializer _value = it.getValue();
          result.add(_value);
        };
        metaclass.getAttributes().entrySet().forEach(_function_2);
        _xblockexpression = (result);
      }
      return _xblockexpression;
    };
    return _function.apply();
  }
}
