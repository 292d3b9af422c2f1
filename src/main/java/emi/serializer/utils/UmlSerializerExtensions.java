/*
 * Turns UML model elements and plain values into C source text: identifiers, type names, string
 * literals and initializer lists. The public typeName, dataToC and variableRef methods pick a
 * protected overload by testing the runtime type in a fixed order. Variable names join the first
 * Model in the element's resource, the element's metaclass name and its escaped qualified name or
 * URI fragment, so every reference from variableRef matches a name from variableName. toC maps
 * list items through VariableRefFunction, which calls back into variableRef, and then appends a
 * terminator.
 */
package emi.serializer.utils;

import com.google.common.collect.Iterators;

import java.util.Arrays;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class UmlSerializerExtensions {
  /**
   * The dispatcher tests for Model before the generic EObject case, so the model gets this fixed
   * name instead of one built from its metaclass.
   */
  protected static String _typeName(final Model e) {
    return "C_UML_Model";
  }
  
  /**
   * The name comes from the metaclass, so a UML Class instance gives "UML_Class".
   */
  protected static String _typeName(final EObject e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("UML_");
    String _name = e.eClass().getName();
    _builder.append(_name);
    return _builder.toString();
  }
  
  /**
   * A metaclass is named after itself, not after its own eClass, which would always be "EClass".
   */
  protected static String _typeName(final org.eclipse.emf.ecore.EClass e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("UML_");
    String _name = e.getName();
    _builder.append(_name);
    return _builder.toString();
  }
  
  protected static String _typeName(final EEnum e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("UML_");
    String _name = e.getName();
    _builder.append(_name);
    return _builder.toString();
  }
  
  /**
   * Every hyphen is replaced, so "a-b" becomes "a__MINUS__b".
   */
  public static String processString(final String s) {
    return s.replaceAll("-", "__MINUS__");
  }
  
  public static String actualName(final EObject e) {
    // Named elements with a qualified name use it, with hyphens and then "::" escaped. "M::my-pkg"
    // becomes "M__POINT__my__MINUS__pkg".
    if (e instanceof NamedElement) {
      String _qualifiedName = ((NamedElement)e).getQualifiedName();
      boolean _tripleNotEquals = (_qualifiedName != null);
      if (_tripleNotEquals) {
        return ((NamedElement)e).getQualifiedName().replaceAll("-", "__MINUS__").replaceAll("::", "__POINT__");
      }
    }
    // This is the fallback for unnamed elements. The element must belong to a resource. "[.]"
    // matches only a literal dot, where a bare "." would match every character.
    return e.eResource().getURIFragment(e).replaceAll("-", "__MINUS__").replaceAll("[.]", "__POINT__");
  }
  
  /**
   * Returns a string where first character is lower case
   */
  public static String firstToLower(final String s) {
    String result = ((String) null);
    // s must be non-empty, because c[0] is read. Only the first character changes, so
    // "StateMachine" becomes "stateMachine".
    char[] c = s.toCharArray();
    c[0] = Character.toLowerCase(c[0]);
    String _string = new String(c);
    result = _string;
    return result;
  }
  
  public static String variableName(final EObject e) {
    String result = null;
    // The first Model met in the traversal of the whole resource supplies the prefix, so the
    // resource must contain a Model.
    final Model model = org.eclipse.xtext.xbase.lib.IteratorExtensions.<Model>head(Iterators.<Model>filter(e.eResource().getAllContents(), Model.class));
    StringConcatenation _builder = new StringConcatenation();
    String _name = model.getName();
    _builder.append(_name);
    _builder.append("_");
    // For a Class "Pump" in model "M", the name is "M_class_M__POINT__Pump".
    String _firstToLower = UmlSerializerExtensions.firstToLower(e.eClass().getName());
    _builder.append(_firstToLower);
    _builder.append("_");
    String _actualName = UmlSerializerExtensions.actualName(e);
    _builder.append(_actualName);
    String _result = _builder.toString();
    result = _result;
    return result;
  }
  
  public static String toCString(final String s) {
    String result = null;
    if ((s == null)) {
      // Null becomes the C null pointer literal, not an empty string.
      result = "NULL";
    } else {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("\"");
      // Backslashes are doubled first. Line breaks, with or without a carriage return, then become
      // the two characters backslash and n. Quotes are escaped only afterward, so the quotes come
      // out escaped once and no added backslash is touched.
      String _replaceAll = s.replace("\\", "\\\\").replaceAll("\r?\n", "\\\\n");
      String _replaceAll_1 = _replaceAll.replaceAll("\"", "\\\\\"");
      // Take the text say "hi" followed by a line break. It comes out as say \"hi\"\n, and the
      // final result is "say \"hi\"\n" with the quotes around it.
      _builder.append(_replaceAll_1);
      _builder.append("\"");
      result = _builder.toString();
    }
    return result;
  }
  
  protected static String _dataToC(final Boolean v) {
    String result = ((String) null);
    // Booleans become 1 or 0, which fits the int8_t type that typeNameToC gives to Boolean.
    if ((v).booleanValue()) {
      result = "1";
    } else {
      result = "0";
    }
    return result;
  }
  
  protected static String _dataToC(final Integer v) {
    return v.toString();
  }
  
  /**
   * A constant whose toString is "inOut" gives UML_INOUT. The builder itself is returned, not a
   * String.
   */
  protected static CharSequence _dataToC(final Enum<?> e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("UML_");
    String _upperCase = e.toString().toUpperCase();
    _builder.append(_upperCase);
    return _builder;
  }
  
  protected static String _variableRef(final Void e, final String castTo) {
    // Only the dispatcher reaches this overload, when it is given null.
    return "NULL";
  }
  
  protected static String _variableRef(final Element e, final String castTo) {
    StringConcatenation _builder = new StringConcatenation();
    // castTo is put in front unchanged, so it must carry its own parentheses. With "(void*)" the
    // result is "(void*)&M_class_M__POINT__Pump".
    _builder.append(castTo);
    _builder.append("&");
    String _variableName = UmlSerializerExtensions.variableName(e);
    _builder.append(_variableName);
    return _builder.toString();
  }
  
  public static String variableRef(final NamedElement e) {
    return UmlSerializerExtensions.variableRef(e, "");
  }
  
  protected static String _variableRef(final String s, final String castTo) {
    // A String becomes a C literal, and castTo is ignored.
    return UmlSerializerExtensions.toCString(s);
  }
  
  public static CharSequence toC(final Iterable<?> l) {
    return UmlSerializerExtensions.toC(l, "");
  }
  
  public static CharSequence toC(final Iterable<?> l, final String castTo) {
    return UmlSerializerExtensions.toC(l, castTo, "NULL");
  }
  
  public static CharSequence toC(final Iterable<?> l, final String castTo, final String lastElement) {
    StringConcatenation _builder = new StringConcatenation();
    // l is walked twice, here and by isEmpty, so it must be iterable more than once.
    String _join = IterableExtensions.join(IterableExtensions.map(l, new VariableRefFunction(castTo)), ", ");
    _builder.append(_join);
    final boolean isEmpty = IterableExtensions.isEmpty(l);
    final String separator;
    // The separator goes in only when items exist. [a, b] gives "&a_name, &b_name, NULL", while an
    // empty list gives just "NULL", with no leading comma.
    if (isEmpty) {
      separator = "";
    } else {
      separator = ", ";
    }
    _builder.append(separator);
    _builder.append(lastElement);
    return _builder;
  }
  
  public static String typeNameToC(final Type t) {
    String result = ((String) null);
    String typeName = null;
    // The name checks come before the Enumeration check, so an enumeration named "Integer" still
    // maps to int32_t.
    final boolean _equals = t.getName().equals("Integer");
    if (_equals) {
      typeName = "int32_t";
    } else {
      final boolean _equals_1 = t.getName().equals("Boolean");
      if (_equals_1) {
        typeName = "int8_t";
      } else {
        boolean _matched = false;
        if (t instanceof Enumeration) {
          _matched=true;
          StringConcatenation _builder = new StringConcatenation();
          String _name = ((Enumeration)t).getName();
          _builder.append(_name);
          _builder.append("_ut");
          // An enumeration "Color" maps to "Color_ut".
          typeName = _builder.toString();
        }
        if (!_matched) {
          String _name = t.getName();
          String _plus = ("Error: type \"" + _name);
          String _plus_1 = (_plus + "\" is unknown.");
          // An unknown type only gets a message on standard error, and the method returns null.
          System.err.println(_plus_1);
        }
      }
    }
    result = typeName;
    return result;
  }
  
  public static String typeName(final EObject e) {
    // The Model test must come before the generic EObject case, because every Model is also an
    // EObject. Null falls through to the exception.
    if (e instanceof Model) {
      return _typeName((Model)e);
    } else if (e instanceof org.eclipse.emf.ecore.EClass) {
      return _typeName((org.eclipse.emf.ecore.EClass)e);
    } else if (e instanceof EEnum) {
      return _typeName((EEnum)e);
    } else if (e != null) {
      return _typeName(e);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(e).toString());
    }
  }
  
  public static CharSequence dataToC(final Object v) {
    // Only Integer, Boolean and Enum values are handled. Anything else, including null, throws an
    // IllegalArgumentException that names the value.
    if (v instanceof Integer) {
      return _dataToC((Integer)v);
    } else if (v instanceof Boolean) {
      return _dataToC((Boolean)v);
    } else if (v instanceof Enum<?>) {
      return _dataToC((Enum<?>)v);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(v).toString());
    }
  }
  
  public static String variableRef(final Object e, final String castTo) {
    // Elements, Strings and null are accepted, so the lists given to toC may hold only these.
    if (e instanceof Element) {
      return _variableRef((Element)e, castTo);
    } else if (e instanceof String) {
      return _variableRef((String)e, castTo);
    } else if (e == null) {
      return _variableRef((Void)null, castTo);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(e, castTo).toString());
    }
  }
}
