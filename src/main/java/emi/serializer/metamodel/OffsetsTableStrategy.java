/*
 * Generates C declarations and data that let generated code reach a field of an instance whose
 * class has multiple inheritance through a per-class table of byte offsets, while
 * single-inheritance classes keep direct member access. The constructor splits the metamodel
 * table's EClass entries into multiple-inheritance and single-inheritance groups and collects the
 * attribute names of the former. The generator methods only read these derived fields afterwards.
 * serializeHeaders emits the type enum, the index enum, the table declaration and the GETP/GETV
 * macros; serialize emits the table definitions; addFieldsTypes and addFieldsInitializers add and
 * set the c_type tag in each struct and instance. The macros work only because
 * multiple-inheritance classes take the lowest DescriptorType values and each per-class array
 * lists offsets in DescriptorIndex order.
 */
package emi.serializer.metamodel;

import com.google.common.collect.Iterables;

import emi.serializer.utils.UmlSerializerExtensions;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class OffsetsTableStrategy implements IStrategy {
  /**
   * Source of the metaclass map and of each metaclass's full attribute-name list; every emitted
   * section is derived from it.
   */
  private final MetamodelTable table;
  
  /**
   * Every EClass entry, with the multiple-inheritance entries first; this order fixes the numeric
   * values of the DESC_TYPE_ constants, so those classes get 0 to NB_MI_CLASSES-1.
   */
  private final Set<Map.Entry<EClassifier, Metaclass>> sortedClasses;
  
  /**
   * EClass entries flagged with multiple inheritance. It is iterated both for the start of the
   * DescriptorType enum and for the offsets_table rows, and sharing one set keeps each row index
   * equal to that class's c_type.
   */
  private final Set<Map.Entry<EClassifier, Metaclass>> classesMI;
  
  /**
   * Union of the attribute names of all multiple-inheritance classes, with duplicates dropped and
   * first-occurrence order kept. Its order defines DESC_INDEX_ values 0 to NB_DESC_INDEX-1 and the
   * column order of each per-class offsets array.
   */
  private final Set<String> attributesNamesMI;
  
  /**
   * Initialisation order matters: sortClasses and computeDescriptorIndex both read classesMI, so
   * it must be assigned before they run.
   */
  public OffsetsTableStrategy(final MetamodelTable table) {
    this.table = table;
    // Keeps only EClass keys, so non-class classifiers such as EDataType entries get no
    // descriptor.
    final Function1<Map.Entry<EClassifier, Metaclass>, Boolean> _function = new Function1<Map.Entry<EClassifier, Metaclass>, Boolean>() {
      @Override
      public Boolean apply(final Map.Entry<EClassifier, Metaclass> it) {
        EClassifier _key = it.getKey();
        return Boolean.valueOf((_key instanceof EClass));
      }
    };
    final Function1<Map.Entry<EClassifier, Metaclass>, Boolean> _function_1 = new Function1<Map.Entry<EClassifier, Metaclass>, Boolean>() {
      @Override
      public Boolean apply(final Map.Entry<EClassifier, Metaclass> it) {
        return Boolean.valueOf(it.getValue().isHasMultipleInheritances());
      }
    };
    // Applies both filters in turn: EClass keys whose metaclass reports multiple inheritances.
    this.classesMI = IterableExtensions.<Map.Entry<EClassifier, Metaclass>>toSet(IterableExtensions.<Map.Entry<EClassifier, Metaclass>>filter(IterableExtensions.<Map.Entry<EClassifier, Metaclass>>filter(this.table.getMetaclasses().entrySet(), _function), _function_1));
    this.sortedClasses = this.sortClasses();
    this.attributesNamesMI = this.computeDescriptorIndex();
  }
  
  /**
   * Builds an insertion-ordered set holding the multiple-inheritance entries, in classesMI
   * iteration order, followed by the remaining single-inheritance EClass entries.
   */
  private Set<Map.Entry<EClassifier, Metaclass>> sortClasses() {
    Set<Map.Entry<EClassifier, Metaclass>> _xblockexpression = null;
    {
      final LinkedHashSet<Map.Entry<EClassifier, Metaclass>> collection = new LinkedHashSet<Map.Entry<EClassifier, Metaclass>>();
      final Function1<Map.Entry<EClassifier, Metaclass>, Boolean> _function = new Function1<Map.Entry<EClassifier, Metaclass>, Boolean>() {
        @Override
        public Boolean apply(final Map.Entry<EClassifier, Metaclass> it) {
          EClassifier _key = it.getKey();
          return Boolean.valueOf((_key instanceof EClass));
        }
      };
      final Function1<Map.Entry<EClassifier, Metaclass>, Boolean> _function_1 = new Function1<Map.Entry<EClassifier, Metaclass>, Boolean>() {
        @Override
        public Boolean apply(final Map.Entry<EClassifier, Metaclass> it) {
          boolean _isHasMultipleInheritances = it.getValue().isHasMultipleInheritances();
          return Boolean.valueOf((!_isHasMultipleInheritances));
        }
      };
      // Complement of classesMI among EClass entries: the same EClass filter, with the inheritance
      // flag negated.
      final Set<Map.Entry<EClassifier, Metaclass>> classesSI = IterableExtensions.<Map.Entry<EClassifier, Metaclass>>toSet(IterableExtensions.<Map.Entry<EClassifier, Metaclass>>filter(IterableExtensions.<Map.Entry<EClassifier, Metaclass>>filter(this.table.getMetaclasses().entrySet(), _function), _function_1));
      // Adding these first is what lets GETP's test c_type < NB_MI_CLASSES select exactly the
      // multiple-inheritance classes.
      collection.addAll(this.classesMI);
      collection.addAll(classesSI);
      _xblockexpression = collection;
    }
    return _xblockexpression;
  }
  
  /**
   * Example: multiple-inheritance classes with attributes [a, b] and [b, c] give [a, b, c]; b
   * keeps its first position, so each name gets one DESC_INDEX_ slot.
   */
  private Set<String> computeDescriptorIndex() {
    Set<String> _xblockexpression = null;
    {
      final LinkedHashSet<String> attributesList = new LinkedHashSet<String>();
      // Uses the metaclass's full attribute-name list, so names reached through its supertypes
      // also get a slot.
      final Consumer<Map.Entry<EClassifier, Metaclass>> _function = new Consumer<Map.Entry<EClassifier, Metaclass>>() {
        @Override
        public void accept(final Map.Entry<EClassifier, Metaclass> metaclass) {
          attributesList.addAll(OffsetsTableStrategy.this.table.getAllAttributesNames(metaclass.getValue()));
        }
      };
      this.classesMI.forEach(_function);
      _xblockexpression = attributesList;
    }
    return _xblockexpression;
  }
  
  /**
   * Sections come in C declaration order: the typedefs precede the enums they name, and
   * NB_MI_CLASSES, the offsets_table extern and both enums precede the macros that refer to them.
   */
  @Override
  public String serializeHeaders() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Definition of types needed to handle multiple inheritance.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("typedef enum DescriptorType DescriptorType;");
    _builder.newLine();
    _builder.append("typedef enum DescriptorIndex DescriptorIndex;");
    _builder.newLine();
    _builder.newLine();
    final String enumClasses = this.enumClassesToC();
    _builder.append(enumClasses);
    // Breaks the line only if the appended text left a non-blank line open, so empty sections add
    // no stray line.
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    final String enumAttributes = this.enumAttributesToC();
    _builder.append(enumAttributes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    final String descriptorsHeader = this.descriptorsTableHeaderToC();
    _builder.append(descriptorsHeader);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    final CharSequence macroAccess = this.macroAccessToC();
    _builder.append(macroAccess);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  @Override
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    final String descriptorsTable = this.descriptorsTableToC();
    _builder.append(descriptorsTable);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Declares the table size and the extern table, so that GETP and GETV can index offsets_table
   * wherever the header is included.
   */
  private String descriptorsTableHeaderToC() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The number of classes that have multiple inheritance.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("#define NB_MI_CLASSES\t(");
    // Counts classesMI by copying it into an array. With no multiple-inheritance classes this
    // writes (0), and the test c_type < NB_MI_CLASSES then never selects the table.
    int _length = ((Object[])Conversions.unwrapArray(this.classesMI, Object.class)).length;
    _builder.append(_length);
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The global offsets table for all classes that have multiple inheritance.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("extern uint8_t * offsets_table[NB_MI_CLASSES];");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * First emits one offsets array per multiple-inheritance class, then offsets_table, whose rows
   * point at those arrays in classesMI order. Because sortedClasses lists classesMI first in that
   * same order, row i belongs to the class whose DESC_TYPE_ value is i.
   */
  private String descriptorsTableToC() {
    StringConcatenation _builder = new StringConcatenation();
    final Function1<Map.Entry<EClassifier, Metaclass>, String> _function = new Function1<Map.Entry<EClassifier, Metaclass>, String>() {
      @Override
      public String apply(final Map.Entry<EClassifier, Metaclass> entry) {
        StringConcatenation _builder = new StringConcatenation();
        EClassifier _key = entry.getKey();
        // The key is an EClass here because classesMI keeps only EClass keys.
        final String descriptors = OffsetsTableStrategy.this.descriptorsTableToC(((EClass) _key), entry.getValue());
        _builder.append(descriptors);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      }
    };
    final String joinedTables = IterableExtensions.join(IterableExtensions.<Map.Entry<EClassifier, Metaclass>, String>map(this.classesMI, _function), "");
    _builder.append(joinedTables);
    _builder.newLineIfNotEmpty();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The global offsets table for all classes that have multiple inheritance.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("uint8_t * offsets_table[NB_MI_CLASSES] = {");
    _builder.newLine();
    _builder.append("\t");
    final Function1<Map.Entry<EClassifier, Metaclass>, String> _function_1 = new Function1<Map.Entry<EClassifier, Metaclass>, String>() {
      @Override
      public String apply(final Map.Entry<EClassifier, Metaclass> entry) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("offsets_");
        EClassifier _key = entry.getKey();
        String _typeName = UmlSerializerExtensions.typeName(_key);
        _builder.append(_typeName);
        return _builder.toString();
      }
    };
    // Each row names the array emitted above for the same class, so the two typeName calls must
    // agree.
    final String joinedOffsets = IterableExtensions.join(IterableExtensions.<Map.Entry<EClassifier, Metaclass>, String>map(this.classesMI, _function_1), ",\n");
    // The second argument prefixes each following line of the joined text with a tab, so every row
    // is indented inside the braces.
    _builder.append(joinedOffsets, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Emits the NO_DESC_TYPE define on each call, then, for a multiple-inheritance metaclass, an
   * array with one entry per name in attributesNamesMI, in that set's order, sized NB_DESC_INDEX.
   */
  private String descriptorsTableToC(final EClass eClass, final Metaclass metaclass) {
    String _xblockexpression = null;
    {
      // The class's own names, used to decide which columns hold a real offset.
      final List<String> allAttributes = this.table.getAllAttributesNames(metaclass);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Macro to used if there is a hole.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* A white space is present in the descriptor table if the considered class has not this attribute.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      _builder.append("#define NO_DESC_TYPE   (0)");
      _builder.newLine();
      CharSequence _if = null;
      // Called from descriptorsTableToC() this is always true, since only classesMI entries are
      // passed.
      boolean _isHasMultipleInheritances = metaclass.isHasMultipleInheritances();
      if (_isHasMultipleInheritances) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("/**");
        _builder_1.newLine();
        _builder_1.append(" ");
        _builder_1.append("* The table of descriptor offsets for the class ");
        String _name = eClass.getName();
        _builder_1.append(_name, " ");
        _builder_1.append(".");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append(" ");
        _builder_1.append("*/");
        _builder_1.newLine();
        _builder_1.append("uint8_t offsets_");
        String _typeName = UmlSerializerExtensions.typeName(eClass);
        _builder_1.append(_typeName);
        _builder_1.append("[NB_DESC_INDEX] = {");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("\t");
        // Example: with attributesNamesMI [a, b, c] and a class holding a and c, the array reads
        // offsetof(T, a), NO_DESC_TYPE, offsetof(T, c), so the DESC_INDEX_b column holds 0 for
        // that class.
        final Function1<String, String> _function = new Function1<String, String>() {
          @Override
          public String apply(final String attributeName) {
            String _xifexpression = null;
            boolean _contains = allAttributes.contains(attributeName);
            if (_contains) {
              StringConcatenation _builder = new StringConcatenation();
              _builder.append("offsetof(");
              String _typeName = UmlSerializerExtensions.typeName(eClass);
              _builder.append(_typeName);
              _builder.append(", ");
              _builder.append(attributeName);
              _builder.append(")");
              _xifexpression = _builder.toString();
            } else {
              StringConcatenation _builder_1 = new StringConcatenation();
              _builder_1.append("NO_DESC_TYPE");
              _xifexpression = _builder_1.toString();
            }
            return _xifexpression;
          }
        };
        // Iterating attributesNamesMI, not the class's own list, keeps every array the same length
        // and column order as the DescriptorIndex enum.
        final String joinedOffsets = IterableExtensions.join(IterableExtensions.<String, String>map(this.attributesNamesMI, _function), ",\n");
        _builder_1.append(joinedOffsets, "\t");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("};");
        _builder_1.newLine();
        _if = _builder_1;
      }
      _builder.append(_if);
      _builder.newLineIfNotEmpty();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  @Override
  public String addFieldsTypes(final Metaclass _class) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("DescriptorType c_type;");
    return _builder.toString();
  }
  
  @Override
  public String addFieldsInitializers(final EObject e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".c_type = DESC_TYPE_");
    String _typeName = UmlSerializerExtensions.typeName(e);
    _builder.append(_typeName);
    _builder.append(",");
    return _builder.toString();
  }
  
  @Override
  public String addFieldsInitializers(final EClass e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".c_type = DESC_TYPE_");
    String _typeName = UmlSerializerExtensions.typeName(e);
    _builder.append(_typeName);
    _builder.append(",");
    return _builder.toString();
  }
  
  /**
   * Each constant carries its own comma, so the list is joined with plain newlines. NB_DESC_TYPE
   * closes the enum, and because the values start at 0 it equals the number of sortedClasses
   * entries.
   */
  private String enumClassesToC() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Definition of the enum DescriptorType.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* A descriptor type is generated for each class.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("enum DescriptorType {");
    _builder.newLine();
    _builder.append("\t");
    final Function1<Map.Entry<EClassifier, Metaclass>, String> _function = new Function1<Map.Entry<EClassifier, Metaclass>, String>() {
      @Override
      public String apply(final Map.Entry<EClassifier, Metaclass> it) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("DESC_TYPE_");
        EClassifier _key = it.getKey();
        String _typeName = UmlSerializerExtensions.typeName(_key);
        _builder.append(_typeName);
        _builder.append(",");
        return _builder.toString();
      }
    };
    final String joined = IterableExtensions.join(IterableExtensions.<Map.Entry<EClassifier, Metaclass>, String>map(this.sortedClasses, _function), "\n");
    _builder.append(joined, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("NB_DESC_TYPE");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Produces the DescriptorIndex enum: the multiple-inheritance attribute names, then
   * NB_DESC_INDEX, then every remaining attribute name of any class.
   */
  private String enumAttributesToC() {
    String _xblockexpression = null;
    {
      final LinkedHashSet<String> unusedAttributes = new LinkedHashSet<String>();
      final Function1<Map.Entry<EClassifier, Metaclass>, List<String>> _function = new Function1<Map.Entry<EClassifier, Metaclass>, List<String>>() {
        @Override
        public List<String> apply(final Map.Entry<EClassifier, Metaclass> entry) {
          return OffsetsTableStrategy.this.table.getAllAttributesNames(entry.getValue());
        }
      };
      // Gathers every attribute name of every EClass, with or without multiple inheritance; the
      // set drops repeats.
      Iterables.<String>addAll(unusedAttributes, Iterables.<String>concat(IterableExtensions.<Map.Entry<EClassifier, Metaclass>, List<String>>map(this.sortedClasses, _function)));
      // Leaves only names that no multiple-inheritance class has, so no name is emitted twice.
      unusedAttributes.removeAll(this.attributesNamesMI);
      final LinkedList<String> collection = new LinkedList<String>();
      final Function1<String, String> _function_1 = new Function1<String, String>() {
        @Override
        public String apply(final String name) {
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("DESC_INDEX_");
          _builder.append(name);
          return _builder.toString();
        }
      };
      Iterables.<String>addAll(collection, IterableExtensions.<String, String>map(this.attributesNamesMI, _function_1));
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("NB_DESC_INDEX");
      // NB_DESC_INDEX is placed right after the multiple-inheritance names, so its value equals
      // their count and matches each offsets array's length. Example: such names [a, b] and other
      // names [a, c] give DESC_INDEX_a=0, DESC_INDEX_b=1, NB_DESC_INDEX=2, DESC_INDEX_c=3.
      collection.add(_builder.toString());
      final Function1<String, String> _function_2 = new Function1<String, String>() {
        @Override
        public String apply(final String name) {
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("DESC_INDEX_");
          _builder.append(name);
          return _builder.toString();
        }
      };
      // Names used only by single-inheritance classes come after NB_DESC_INDEX. GETP and GETV
      // paste DESC_INDEX_##field into the table branch even when only the direct branch runs, so
      // every accessed field needs a constant to compile.
      Iterables.<String>addAll(collection, IterableExtensions.<String, String>map(unusedAttributes, _function_2));
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("/**");
      _builder_1.newLine();
      _builder_1.append(" ");
      _builder_1.append("* Definition of the enum DescriptorIndex.");
      _builder_1.newLine();
      _builder_1.append(" ");
      _builder_1.append("* A descriptor index is generated for all attributes of classes that have multiple inheritance.");
      _builder_1.newLine();
      _builder_1.append(" ");
      _builder_1.append("* All DESC_INDEX after NB_DESC_INDEX are unused for multiple inheritance access but useful for compilation");
      _builder_1.newLine();
      _builder_1.append(" ");
      _builder_1.append("* because the access is compute at runtime.");
      _builder_1.newLine();
      _builder_1.append(" ");
      _builder_1.append("*/");
      _builder_1.newLine();
      _builder_1.append("enum DescriptorIndex {");
      _builder_1.newLine();
      _builder_1.append("\t");
      final Function1<String, String> _function_3 = new Function1<String, String>() {
        @Override
        public String apply(final String it) {
          StringConcatenation _builder = new StringConcatenation();
          _builder.append(it);
          return _builder.toString();
        }
      };
      // Entries are joined with ",\n" rather than each carrying a comma, so the last enumerator
      // has none.
      final String joined = IterableExtensions.join(ListExtensions.<String, String>map(collection, _function_3), ",\n");
      _builder_1.append(joined, "\t");
      _builder_1.newLineIfNotEmpty();
      _builder_1.append("};");
      _builder_1.newLine();
      _xblockexpression = _builder_1.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * GETP takes a pointer and GETV an lvalue whose address is taken; both cast the object's base
   * address plus a table offset to a pointer of the field's type and dereference it. They use
   * __typeof__ and arithmetic on void*, both GNU C extensions, so the output needs a compiler that
   * accepts them.
   */
  private CharSequence macroAccessToC() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The C macro used to access elements of the UML model per address (var must be a pointer).");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* This macro provides:");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* - a direct access in case of single inheritance");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* - an access through the descriptor table (vtable) in case of multiple inheritance.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    // c_type below NB_MI_CLASSES means a multiple-inheritance class, because sortedClasses numbers
    // those first; every other class uses plain member access.
    _builder.append("#define GETP(var, field) (((var)->c_type < NB_MI_CLASSES) ? \\");
    _builder.newLine();
    _builder.append("\t\t");
    // Example: for c_type 1 and field b, the address is the object's address plus
    // offsets_table[1][DESC_INDEX_b], and the result keeps the field's type, so it can be read or
    // assigned.
    _builder.append("(*(__typeof__(&((var)->field))) ((void*)((var)) + offsets_table[(var)->c_type][DESC_INDEX_##field])) : ((var)->field))");
    _builder.newLine();
    _builder.append("\t\t");
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The C macro used to access elements of the UML model per value (var must be a value).");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* This macro provides:");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* - a direct access in case of single inheritance");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* - an access through the descriptor table (vtable) in case of multiple inheritance.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("#define GETV(var, field) (((var).c_type < NB_MI_CLASSES) ? \\");
    _builder.newLine();
    _builder.append("\t\t");
    // Same lookup as GETP, with &(var) supplying the base address because var is a value here.
    _builder.append("(*(__typeof__(&((var).field))) ((void*)(&(var)) + offsets_table[(var).c_type][DESC_INDEX_##field])) : ((var).field))");
    _builder.newLine();
    // Returns the builder itself; serializeHeaders appends it as a CharSequence.
    return _builder;
  }
}
