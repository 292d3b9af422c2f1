/*
 * Generates C source text that describes each UML class of a resource. For each class it emits a
 * bitfield struct of per-property mutability flags, a struct of per-property pointer types, a
 * class-info struct that ties them together, and an initialized class-info instance. The
 * constructor captures the class list and a PropertiesRO helper. Each public method maps over that
 * list and returns one block of text: serializeHeadersTypedef gives forward typedefs,
 * serializeHeaders gives macros and struct bodies, and serialize gives initializers. Later blocks
 * use names that earlier blocks declare, so the text must be placed in that order. A class's
 * properties are its read-only attributes from PropertiesRO, flagged false and always listed
 * first, followed by its own attributes not typed by a Class, flagged true.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Pair;

@SuppressWarnings("all")
public class ClassInfo {
  /**
   * Fetched once at construction; every public serializer walks this list in the same order, so
   * all emitted sections list classes identically.
   */
  private final List<Class> classes;
  
  /**
   * Single shared source of read-only attributes, used by the macro and initializer builders
   * alike.
   */
  private final PropertiesRO propertiesRO;
  
  /**
   * Both collaborators are built from the same resource manager, so the class list and the
   * read-only lookups refer to one model.
   */
  public ClassInfo(final ResourceManager rm) {
    List<Class> _classes = UmlNavigation.getClasses(rm);
    this.classes = _classes;
    PropertiesRO _propertiesRO = new PropertiesRO(rm);
    this.propertiesRO = _propertiesRO;
  }
  
  /**
   * Pairs each of c's own properties with its mutability flag: read-only attributes first with
   * false, then read-write attributes with true. Inherited properties are not included. Example:
   * read-only id and read-write count give [(id,false),(count,true)].
   */
  private List<Pair<Property, Boolean>> getProperties(final Class c) {
    List<Pair<Property, Boolean>> _xblockexpression = null;
    {
      List<Pair<Property, Boolean>> result = null;
      List<Pair<Property, Boolean>> _arrayList = new ArrayList<Pair<Property, Boolean>>();
      final List<Pair<Property, Boolean>> props = _arrayList;
      final Consumer<Property> _function = (Property it) -> {
        Pair<Property, Boolean> _pair = new Pair<Property, Boolean>(it, Boolean.valueOf(false));
        props.add(_pair);
      };
      // Appending read-only before read-write keeps the same order as serializeMutabilityMacro, so
      // both macros list a class's fields alike.
      this.propertiesRO.getReadOnlyAttributes(c).forEach(_function);
      final Consumer<Property> _function_1 = (Property it) -> {
        Pair<Property, Boolean> _pair = new Pair<Property, Boolean>(it, Boolean.valueOf(true));
        props.add(_pair);
      };
      ClassInfo.getReadWriteAttributes(c).forEach(_function_1);
      result = props;
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  /**
   * Keeps c's owned attributes whose type is not a UML Class. An untyped attribute has a null
   * type, which fails instanceof and so is kept. Attributes typed by a Class are never returned
   * here.
   */
  public static List<Property> getReadWriteAttributes(final Class c) {
    final Function1<Property, Boolean> _function = (Property it) -> {
      Type _type = it.getType();
      return Boolean.valueOf((!(_type instanceof Class)));
    };
    // The Xbase filter is lazy; toList materializes it into a list in owned-attribute order.
    return IterableExtensions.<Property>toList(IterableExtensions.<Property>filter(c.getOwnedAttributes(), _function));
  }
  
  /**
   * Emits a forward typedef such as "typedef struct Point_mutability Point_mutability;" so the
   * type can be named before its struct body appears.
   */
  private CharSequence serializeMutabilityTypedefToC(final Class c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct ");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("_mutability ");
    String _name_1 = c.getName();
    _builder.append(_name_1);
    _builder.append("_mutability;");
    return _builder;
  }
  
  /**
   * The struct body holds one macro name per class in c's inheritance tree, each on its own
   * tab-indented line, in the order getInheritanceTree yields them. It therefore gathers the bits
   * of c and its ancestors. No separator is needed because each macro expands to declarations that
   * already end in ';'.
   */
  private CharSequence serializeMutabilityStructToC(final Class c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("struct ");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("_mutability {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    final Function1<Class, String> _function = (Class it) -> {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("ABSTRACT_MUTABILITY_");
      String _name_1 = it.getName();
      _builder_1.append(_name_1);
      return _builder_1.toString();
    };
    String _join = IterableExtensions.join(ListExtensions.<Class, String>map(UmlNavigation.getInheritanceTree(c), _function), "\n");
    // The indent argument prefixes every following line of the joined text with a tab, matching
    // the tab written before the first line.
    _builder.append(_join, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Builds a #define holding one-bit fields for c's own properties only. The join separator ends
   * each field with a backslash so the macro spans lines. Example: id read-only and count
   * read-write give "#define ABSTRACT_MUTABILITY_Point  bool id_isMutable\t\t:1;\t\\\n\tbool
   * count_isMutable\t\t:1;". A class without properties gets an empty macro that expands to
   * nothing.
   */
  private CharSequence serializeMutabilityMacro(final Class c) {
    CharSequence _xblockexpression = null;
    {
      CharSequence result = null;
      List<Property> _arrayList = new ArrayList<Property>();
      final List<Property> props = _arrayList;
      // Flags are not needed here because every field is declared the same way; only the
      // read-only-then-read-write order matters.
      props.addAll(this.propertiesRO.getReadOnlyAttributes(c));
      props.addAll(ClassInfo.getReadWriteAttributes(c));
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("#define ABSTRACT_MUTABILITY_");
      String _name = c.getName();
      _builder.append(_name);
      _builder.append("  ");
      final Function1<Property, CharSequence> _function = (Property it) -> {
        return this.serializeMutabilityFieldToC(it);
      };
      String _join = IterableExtensions.join(ListExtensions.<Property, CharSequence>map(props, _function), "\t\\\n\t");
      _builder.append(_join);
      _builder.newLineIfNotEmpty();
      result = _builder;
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  /**
   * ":1" makes each flag a one-bit bitfield. The name is the property name plus "_isMutable",
   * which serializeMutabilityFieldInitializerToC must reproduce exactly for the designators to
   * match.
   */
  private CharSequence serializeMutabilityFieldToC(final Property property) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("bool ");
    String _name = property.getName();
    _builder.append(_name);
    _builder.append("_isMutable\t\t:1;");
    return _builder;
  }
  
  /**
   * Forward typedef for the properties-types struct, e.g. "typedef struct Point_PropertiesTypes
   * Point_PropertiesTypes;".
   */
  private CharSequence serializeTypedefPropertiesTypesToC(final Class c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct ");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("_PropertiesTypes ");
    String _name_1 = c.getName();
    _builder.append(_name_1);
    _builder.append("_PropertiesTypes;");
    return _builder;
  }
  
  /**
   * Same layout as serializeMutabilityStructToC, but each line names an ABSTRACT_PROPERTIES_TYPE_
   * macro, so the struct holds one pointer per property of c and its ancestors.
   */
  private CharSequence serializePropertiesTypesStructToC(final Class c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("struct ");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("_PropertiesTypes {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    final Function1<Class, String> _function = (Class it) -> {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("ABSTRACT_PROPERTIES_TYPE_");
      String _name_1 = it.getName();
      _builder_1.append(_name_1);
      return _builder_1.toString();
    };
    String _join = IterableExtensions.join(ListExtensions.<Class, String>map(UmlNavigation.getInheritanceTree(c), _function), "\n");
    _builder.append(_join, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Builds a #define with one pointer member per own property of c, named "<property>_type",
   * joined with backslash continuations. The pointee type comes from the flag that getProperties
   * attached to each property.
   */
  private CharSequence serializePropertiesTypesMacro(final Class c) {
    CharSequence _xblockexpression = null;
    {
      CharSequence result = null;
      final List<Pair<Property, Boolean>> props = this.getProperties(c);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("#define ABSTRACT_PROPERTIES_TYPE_");
      String _name = c.getName();
      _builder.append(_name);
      _builder.append("  ");
      final Function1<Pair<Property, Boolean>, CharSequence> _function = (Pair<Property, Boolean> it) -> {
        // c is the class whose macro is being built, so the prefix is fixed to that class's name
        // even where the macro later expands inside a subclass's struct.
        return this.serializePropertiesTypesFieldToC(it.getKey(), it.getValue(), c);
      };
      String _join = IterableExtensions.join(ListExtensions.<Pair<Property, Boolean>, CharSequence>map(props, _function), "\t\\\n\t");
      _builder.append(_join);
      _builder.newLineIfNotEmpty();
      result = _builder;
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  /**
   * The prefix is the owning class's name, not the property's type. Example for class Point:
   * read-write count gives "Point_od * count_type;" and read-only id gives "Point_properties_ro *
   * id_type;".
   */
  private CharSequence serializePropertiesTypesFieldToC(final Property property, final boolean isMutable, final Class c) {
    CharSequence result = null;
    StringConcatenation _builder = new StringConcatenation();
    if (isMutable) {
      String _name = c.getName();
      _builder.append(_name);
      _builder.append("_od * ");
      String _name_1 = property.getName();
      _builder.append(_name_1);
      _builder.append("_type;");
      result = _builder;
    } else {
      String _name_2 = c.getName();
      _builder.append(_name_2);
      _builder.append("_properties_ro * ");
      String _name_3 = property.getName();
      _builder.append(_name_3);
      _builder.append("_type;");
      result = _builder;
    }
    return result;
  }
  
  /**
   * Forward typedef for the class-info struct that serializeStructToC defines.
   */
  private CharSequence serializeTypedefToC(final Class c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct ");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("_classInfo ");
    String _name_1 = c.getName();
    _builder.append(_name_1);
    _builder.append("_classInfo;");
    return _builder;
  }
  
  /**
   * The union's two members share storage, so properties_types reads back the address stored
   * through type and carries the X_PropertiesTypes pointer type. The mutability struct is embedded
   * by value, so its body must be defined before this struct; serializeHeaders orders its sections
   * for that.
   */
  private CharSequence serializeStructToC(final Class c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("struct ");
    String _name = c.getName();
    _builder.append(_name);
    _builder.append("_classInfo {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("union {");
    _builder.newLine();
    _builder.append("\t\t");
    _builder.append("UML_Class * type;");
    _builder.newLine();
    _builder.append("\t\t");
    _builder.append("const ");
    String _name_1 = c.getName();
    _builder.append(_name_1, "\t\t");
    _builder.append("_PropertiesTypes * properties_types; // Should not be dereferenced");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("};");
    _builder.newLine();
    _builder.append("\t");
    String _name_2 = c.getName();
    _builder.append(_name_2, "\t");
    _builder.append("_mutability mutability;");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Builds a designated initializer for one class. Unlike the macros, it collects properties from
   * every class in the inheritance tree, because the embedded mutability struct holds the bits of
   * all ancestors' macros. The type name uses getName, while the variable name and the .type
   * target come from the UmlSerializerExtensions helpers. Example: "Point_classInfo
   * <actualName>_classInfo = { .type = &<variableName>, .mutability = { .id_isMutable = false,
   * .count_isMutable = true } };".
   */
  private CharSequence serializeStructInitializerToC(final Classifier classifier) {
    CharSequence _xblockexpression = null;
    {
      CharSequence result = null;
      final List<Pair<Property, Boolean>> props = new ArrayList<Pair<Property, Boolean>>();
      final Consumer<Class> _function = (Class it) -> {
        final Consumer<Property> _function_1 = (Property property) -> {
          Pair<Property, Boolean> _pair = new Pair<Property, Boolean>(property, Boolean.valueOf(false));
          props.add(_pair);
        };
        // Per class, read-only before read-write, mirroring the order inside each ancestor's
        // mutability macro.
        this.propertiesRO.getReadOnlyAttributes(it).forEach(_function_1);
        final Consumer<Property> _function_2 = (Property property) -> {
          Pair<Property, Boolean> _pair = new Pair<Property, Boolean>(property, Boolean.valueOf(true));
          props.add(_pair);
        };
        ClassInfo.getReadWriteAttributes(it).forEach(_function_2);
      };
      // Walks the tree in the same order as serializeMutabilityStructToC, so the designators
      // follow the struct's field order.
      UmlNavigation.getInheritanceTree(classifier).forEach(_function);
      StringConcatenation _builder = new StringConcatenation();
      String _name = classifier.getName();
      _builder.append(_name);
      _builder.append("_classInfo ");
      String _actualName = UmlSerializerExtensions.actualName(classifier);
      _builder.append(_actualName);
      _builder.append("_classInfo = {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append(".type = &");
      String _variableName = UmlSerializerExtensions.variableName(classifier);
      _builder.append(_variableName, "\t");
      _builder.append(",");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append(".mutability = {");
      _builder.newLine();
      _builder.append("\t\t");
      final Function1<Pair<Property, Boolean>, String> _function_1 = (Pair<Property, Boolean> it) -> {
        StringConcatenation _builder_1 = new StringConcatenation();
        // Unboxing cannot meet null, because every pair above is created with Boolean.valueOf.
        CharSequence _serializeMutabilityFieldInitializerToC = this.serializeMutabilityFieldInitializerToC(it.getKey(), (it.getValue()).booleanValue());
        _builder_1.append(_serializeMutabilityFieldInitializerToC);
        return _builder_1.toString();
      };
      // Entries are separated by ",\n" with no trailing comma; the indent argument puts each entry
      // at two tabs.
      String _join = IterableExtensions.join(ListExtensions.<Pair<Property, Boolean>, String>map(props, _function_1), ",\n");
      _builder.append(_join, "\t\t");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      _builder.append("}");
      _builder.newLine();
      _builder.append("};");
      _builder.newLine();
      result = _builder;
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  /**
   * Appending the Boolean writes Java's "true" or "false", e.g. ".count_isMutable = true", which
   * the C output uses as the bit's value.
   */
  private CharSequence serializeMutabilityFieldInitializerToC(final Property property, final boolean isMutable) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(".");
    String _name = property.getName();
    _builder.append(_name);
    _builder.append("_isMutable = ");
    _builder.append(Boolean.valueOf(isMutable));
    return _builder;
  }
  
  /**
   * Emits only forward typedefs for all classes, in three groups. They must precede the
   * serializeHeaders output, whose struct bodies and pointer members refer to these type names.
   */
  public String serializeHeadersTypedef() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Typedef for mutability of properties.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function = (Class it) -> {
      return this.serializeMutabilityTypedefToC(it);
    };
    String _join = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function), "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Typedef for properties types.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function_1 = (Class it) -> {
      return this.serializeTypedefPropertiesTypesToC(it);
    };
    String _join_1 = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function_1), "\n");
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Typedef for class information.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function_2 = (Class it) -> {
      return this.serializeTypedefToC(it);
    };
    String _join_2 = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function_2), "\n");
    _builder.append(_join_2);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Section order is required. Every macro for every class comes before any struct, so each struct
   * can expand its ancestors' macros whatever the class order. Class-info structs come last
   * because they embed X_mutability by value. Properties-types structs are only used through
   * pointers.
   */
  public String serializeHeaders() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Macros for the mutability field of mutability structure.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function = (Class it) -> {
      return this.serializeMutabilityMacro(it);
    };
    String _join = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function), "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Mutability structures.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function_1 = (Class it) -> {
      return this.serializeMutabilityStructToC(it);
    };
    String _join_1 = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function_1), "\n");
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Macros for the properties_types field of properties type structure.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function_2 = (Class it) -> {
      return this.serializePropertiesTypesMacro(it);
    };
    String _join_2 = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function_2), "\n");
    _builder.append(_join_2);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Properties type structures.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function_3 = (Class it) -> {
      return this.serializePropertiesTypesStructToC(it);
    };
    String _join_3 = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function_3), "\n");
    _builder.append(_join_3);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Class information structures.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function_4 = (Class it) -> {
      return this.serializeStructToC(it);
    };
    String _join_4 = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function_4), "\n");
    _builder.append(_join_4);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Emits the class-info initializers for all classes. They rely on the struct and macro
   * definitions from serializeHeaders, and they take the address of the object named by
   * variableName, which must be declared earlier in the C output.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Class information initializers.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Function1<Class, CharSequence> _function = (Class it) -> {
      return this.serializeStructInitializerToC(it);
    };
    String _join = IterableExtensions.join(ListExtensions.<Class, CharSequence>map(this.classes, _function), "\n");
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
