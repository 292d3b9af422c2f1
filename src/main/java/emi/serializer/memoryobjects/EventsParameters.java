/*
 * Generates C header text declaring one parameters struct per UML signal and, for each active
 * class, an event struct whose union holds one parameters field per signal the class handles. The
 * constructor collects the model's signals and the classes of active objects in the "Main" and
 * "Obs" composites once, and the two public methods then walk those collections.
 * serializeHeadersTypedef emits the typedefs and serializeHeaders emits the struct bodies, with
 * observer classes wrapped in a WITH_OBSERVERS conditional. The struct bodies use the bare typedef
 * names, so the typedef text must come before the declaration text in the generated header.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Signal;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class EventsParameters {
	/**
	 * Signals of the whole model: each one gets a typedef and a parameters struct, whether or not
	 * an active class uses it.
	 */
	private final List<Signal> signals;
	/**
	 * Collecting classes into a set means two active objects sharing a class produce one event
	 * type, so the header gets no duplicate struct definition.
	 */
	private final Set<Class> activeObjectsMAINClassifier;
	private final Set<Class> activeObjectsOBSClassifier;
	
	public EventsParameters(ResourceManager rm) {
		this.signals = UmlNavigation.getSignals(rm);
		// Each instance's classifier must be a UML Class; any other classifier makes this cast
		// throw ClassCastException during construction.
		this.activeObjectsMAINClassifier = IterableExtensions.toSet(ListExtensions.map(UmlNavigation.getActiveObjectsListOfComposite(rm, "Main"), new Function1<ClassifierInstance,Class>() {
				public Class apply(ClassifierInstance it) {
					Classifier _classifier = it.getClassifier();
					return ((Class) _classifier);
				}
		}));
		// Same mapping for the "Obs" composite; output for these classes is emitted only under
		// WITH_OBSERVERS.
		this.activeObjectsOBSClassifier = IterableExtensions.toSet(ListExtensions.map(UmlNavigation.getActiveObjectsListOfComposite(rm, "Obs"), new Function1<ClassifierInstance,Class>() {
				public Class apply(ClassifierInstance it) {
					Classifier _classifier = it.getClassifier();
					return ((Class) _classifier);
				}
		}));
	}
	
	/**
	 * @param e Signal
	 * @return Signature of the typedef for the signal <code>e</code>.
	 */
	private String typedefToC(final Signal e) {
		// Example: signal Go yields "typedef struct Go_signal_parameters Go_signal_parameters;"
		// and a newline, even when Go has no attributes.
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("typedef struct ");
		String _name = e.getName();
		_builder.append(_name);
		_builder.append("_signal_parameters ");
		String _name_1 = e.getName();
		_builder.append(_name_1);
		_builder.append("_signal_parameters;");
		_builder.newLineIfNotEmpty();
		return _builder.toString();
	}

	/**
	 * @param e Signal to serialize.
	 * @return The type for the signal parameters of the signal <code>e</code>.
	 */
	private String typeToC(final Signal e) {
		String _xblockexpression = null;
		{
			// Each owned attribute of the signal becomes one struct field, in attribute order.
			final EList<Property> params = e.getOwnedAttributes();
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("/**");
			_builder.newLine();
			_builder.append(" ");
			_builder.append("* Type ");
			String _name = e.getName();
			_builder.append(_name, " ");
			_builder.append("_signal_parameters corresponding to parameters of the event ");
			String _name_1 = e.getName();
			_builder.append(_name_1, " ");
			_builder.append(".");
			_builder.newLineIfNotEmpty();
			_builder.append(" ");
			_builder.append("*/");
			_builder.newLine();
			_builder.append("struct ");
			String _name_2 = e.getName();
			_builder.append(_name_2);
			_builder.append("_signal_parameters {");
			_builder.newLineIfNotEmpty();
			_builder.append("	");
			String _join = IterableExtensions.join(ListExtensions.map(params, new Function1<Property,String>() {
					public String apply(Property it) {
						return subfieldTypeToC(it);
					}
				}));
			_builder.append(_join, "	");
			_builder.newLineIfNotEmpty();
			_builder.append("};");
			_builder.newLine();
			_xblockexpression = (_builder.toString());
		}
		return _xblockexpression;
	}
	
	/**
	 * @param e Signal parameter.
	 * @return The adequate C type for signal parameter <code>e</code>.
	 */
	private String subfieldTypeToC(Property e) {
		// Maps UML Integer to int32_t, Boolean to int8_t and any Enumeration to "<EnumName>_ut".
		// Any other type throws, as a field with no type would not compile.
		String _xblockexpression = null;
		{
			// This initial value is overwritten by every branch that does not throw.
			String typeName = new String();
			// Types are matched by name only, so any type called Integer maps to int32_t whatever
			// its package. Names are tested before the Enumeration check, so an enumeration named
			// Integer or Boolean gets the primitive mapping. A property with no type throws
			// NullPointerException here, before reaching the error branch.
			boolean _equals = e.getType().getName().equals("Integer");
			if (_equals)
				typeName = "int32_t";
			else {
				boolean _equals_1 = e.getType().getName().equals("Boolean");	
				if (_equals_1) 
					typeName = "int8_t";
				else { 
					Type _type = e.getType();
					if (_type instanceof Enumeration) {
						String _name = e.getType().getName();
						StringConcatenation _builder = new StringConcatenation();
						_builder.append(_name);
						_builder.append("_ut");
						// Example: enumeration Color gives "Color_ut", so a field c becomes
						// "Color_ut c;".
						typeName = _builder.toString();
					}
					else {
						String _name_1 = e.getType().getName();
						String _plus = ("Error: type \"" + _name_1);
						String _plus_1 = (_plus + "\" is unknown.");
						throw new IllegalArgumentException(_plus_1);
					}
				}
			}
			// Example: property count of type Integer yields "int32_t count;" followed by a
			// newline.
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append(typeName);
			_builder_1.append(" ");
			String _name_2 = e.getName();
			_builder_1.append(_name_2);
			_builder_1.append(";");
			_builder_1.newLineIfNotEmpty();
			_xblockexpression = (_builder_1.toString());
		}
		return _xblockexpression;
	}
	
	/**
	 * Builds the union member for one signal, typed with the typedef name from typedefToC and
	 * named "<Signal>_params". Example: Go gives "Go_signal_parameters Go_params;".
	 */
	private String paramsSubfieldTypeToC(final Signal e) {
		String _xifexpression = null;
		// A signal with no attributes returns an empty string and so adds no member to the union.
		int _length = ((Object[])Conversions.unwrapArray(e.getOwnedAttributes(), Object.class)).length;
		boolean _greaterThan = (_length > 0);
		if (_greaterThan) {
			StringConcatenation _builder = new StringConcatenation();
			String _name = e.getName();
			_builder.append(_name);
			_builder.append("_signal_parameters ");
			String _name_1 = e.getName();
			_builder.append(_name_1);
			_builder.append("_params;");
			_builder.newLineIfNotEmpty();
			_xifexpression = _builder.toString();
		} else {
			_xifexpression = "";
		}
		return _xifexpression;
	}
	
	private String eventsTypedefToC(final Class e) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _xifexpression = null;
		// When the class has no event parameters, _xifexpression stays null and no typedef text is
		// built for it. eventsTypeToC applies the same test, so a class gets its typedef and its
		// struct together or neither.
		boolean _hasEventsParameters = UmlNavigation.hasEventsParameters(e);
		if (_hasEventsParameters) {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append("typedef struct ");
			String _name = e.getName();
			_builder_1.append(_name);
			_builder_1.append("_events ");
			String _name_1 = e.getName();
			_builder_1.append(_name_1);
			_builder_1.append("_events;");
			_builder_1.newLineIfNotEmpty();
			_xifexpression = _builder_1;
		}
		_builder.append(_xifexpression);
		_builder.newLineIfNotEmpty();
		return _builder.toString();
	}
	
	private String eventsTypeToC(final Class e) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _xifexpression = null;
		boolean _hasEventsParameters = UmlNavigation.hasEventsParameters(e);
		// Being a C union, one event stores the parameters of a single signal at a time, and its
		// size is that of the largest member.
		if (_hasEventsParameters) {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append("/**");
			_builder_1.newLine();
			_builder_1.append(" ");
			_builder_1.append("* Type ");
			String _name = e.getName();
			_builder_1.append(_name, " ");
			_builder_1.append("_events corresponding to an event of the event pool.");
			_builder_1.newLineIfNotEmpty();
			_builder_1.append(" ");
			_builder_1.append("*/");
			_builder_1.newLine();
			_builder_1.append("struct ");
			String _name_1 = e.getName();
			_builder_1.append(_name_1);
			_builder_1.append("_events {");
			_builder_1.newLineIfNotEmpty();
			_builder_1.append("	");
			_builder_1.append("union {");
			_builder_1.newLine();
			_builder_1.append("		");
			// Each signal reached from the class is referenced by its typedef name, which
			// serializeHeadersTypedef emits only for the model-wide signals. Every such signal
			// must therefore be among those.
			final Function1<Signal,String> _function = new Function1<Signal,String>() {
				public String apply(final Signal it) {
					return paramsSubfieldTypeToC(it);
				}
			};
			// Signals are put through a set first, so a signal reachable more than once from the
			// class yields one union member, not a duplicate field name; the set keeps the order
			// of first occurrence.
			String _join = IterableExtensions.join(IterableExtensions.map(IterableExtensions.toSet(UmlNavigation.getSignals(e)), _function));
			_builder_1.append(_join, "		");
			_builder_1.newLineIfNotEmpty();
			_builder_1.append("	");
			_builder_1.append("};");
			_builder_1.newLine();
			_builder_1.append("};");
			_builder_1.newLine();
			_xifexpression = _builder_1;
		}
		_builder.append(_xifexpression);
		_builder.newLineIfNotEmpty();
		return _builder.toString();
	}
	
	/**
	 * Emits signal typedefs first, then event typedefs for the Main classes, then those for the
	 * Obs classes under the WITH_OBSERVERS guard.
	 */
	public String serializeHeadersTypedef() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Typedef for events parameters.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		// Covers the same signal list that serializeHeaders turns into structs, so every typedef
		// has a matching struct.
		String _join = IterableExtensions.join(ListExtensions.map(signals, new Function1<Signal,String>() {
				public String apply(Signal signal) {
					return typedefToC(signal);
				}
			}));
		_builder.append(_join);
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Typedef for events.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		String _join_1 = IterableExtensions.join(IterableExtensions.map(activeObjectsMAINClassifier, new Function1<Class,String>() {
				public String apply(Class classifier) {
					return eventsTypedefToC(classifier);
				}
			}));
		_builder.append(_join_1);
		_builder.newLineIfNotEmpty();
		// serializeHeaders guards the same observer classes with the same macro, so their typedefs
		// and structs are compiled in or out together.
		_builder.append("#ifdef WITH_OBSERVERS");
		_builder.newLine();
		String _join_2 = IterableExtensions.join(IterableExtensions.map(activeObjectsOBSClassifier, new Function1<Class,String>() {
				public String apply(Class classifier) {
					return eventsTypedefToC(classifier);
				}
			}));
		_builder.append(_join_2);
		_builder.newLineIfNotEmpty();
		_builder.append("#endif /* WITH_OBSERVERS */");
		_builder.newLine();
		return _builder.toString();
	}

	/**
	 * Signal structs come before the class event structs because the unions hold signal parameter
	 * structs by value, which C accepts only for complete types.
	 */
	public String serializeHeaders() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Declarations of types for events parameters.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		// Each signal struct carries its own doc comment naming the event it belongs to, built in
		// typeToC.
		String _join = IterableExtensions.join(ListExtensions.map(signals, new Function1<Signal,String>() {
				public String apply(Signal signal) {
					return typeToC(signal);
				}
			}));
		_builder.append(_join);
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Declarations of types for events.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		String _join_1 = IterableExtensions.join(IterableExtensions.map(activeObjectsMAINClassifier, new Function1<Class,String>() {
				public String apply(Class classifier) {
					return eventsTypeToC(classifier);
				}
			}));
		_builder.append(_join_1);
		_builder.newLineIfNotEmpty();
		_builder.append("#ifdef WITH_OBSERVERS");
		_builder.newLine();
		// Observer event structs follow the Main ones and compile only when WITH_OBSERVERS is
		// defined, mirroring the typedef section.
		String _join_2 = IterableExtensions.join(IterableExtensions.map(activeObjectsOBSClassifier, new Function1<Class,String>() {
				public String apply(Class classifier) {
					return eventsTypeToC(classifier);
				}
			}));
		_builder.append(_join_2);
		_builder.newLineIfNotEmpty();
		_builder.append("#endif /* WITH_OBSERVERS */");
		_builder.newLine();
		return _builder.toString();
	}

	/**
	 * Produces no text; everything this object generates comes from the two header methods.
	 */
	public String serialize() {
		return "";
	}
}
