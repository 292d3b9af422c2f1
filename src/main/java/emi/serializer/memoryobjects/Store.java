/*
 * Generates C text for the runtime store from a UML model loaded through a ResourceManager:
 * forward typedefs, per-class struct declarations, the Store struct that gathers one member per
 * object, and designated initializers holding each object's default attribute values. The
 * constructor reads the model's classes and the Main and Obs classifier instances once, and the
 * three public serialize methods only read those lists. serializeHeadersTypedef declares the names
 * that the structs from serializeHeaders use, and serialize emits the definitions matching the
 * extern declarations of serializeHeaders. Observer objects and the reference store are wrapped in
 * preprocessor guards, so one text serves several build configurations.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.InstanceValue;
import org.eclipse.uml2.uml.LiteralSpecification;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Slot;
import org.eclipse.uml2.uml.ValueSpecification;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * This class contains all the data and methods to generate the store variable
 * that contains all the runtime data.
 */
public class Store {

	/**
	 * Matched against the simple name of an attribute's type in getTypeAsString, not against a
	 * qualified name.
	 */
	private final static String BOOLEAN_NAME = "Boolean";
	private final static String INTEGER_NAME = "Integer";

	// main informationS
	private List<org.eclipse.uml2.uml.Class> classes;
	/**
	 * Instances emitted as plain members of struct Store and given default initializers in
	 * serialize.
	 */
	private List<ClassifierInstance> objectsMAIN;
	/**
	 * Same handling as objectsMAIN, but every emitted line sits inside a WITH_OBSERVERS guard.
	 */
	private List<ClassifierInstance> objectsOBS;

	/**
	 * The lists are computed once here, so changes to the model after construction are not seen by
	 * the serialize methods.
	 */
	public Store(ResourceManager rm) {
		this.classes = UmlNavigation.getClasses(rm);
		this.objectsMAIN = UmlNavigation.collectClassifierInstanceWithCompositeClass(rm, "Main");
		this.objectsOBS = UmlNavigation.collectClassifierInstanceWithCompositeClass(rm, "Obs");
	}

	// #########################################################################
	// ### Headers ###

	private String typedefToC(org.eclipse.uml2.uml.Class e) {
		// For an active class named Ctrl this yields typedef lines for Ctrl_store, Ctrl_ep_params
		// and Ctrl_od; a passive class gets only the store and od typedefs.
		StringConcatenation builder = new StringConcatenation();
		builder.append("typedef struct ");
		builder.append((e.getName() + "_store"));
		builder.append(" ");
		builder.append(e.getName());
		builder.append("_store;");
		builder.newLineIfNotEmpty();
		{
			// Stays null for a passive class, and appending null to a StringConcatenation adds
			// nothing, so no ep_params typedef is written.
			CharSequence _xifexpression = null;
			boolean _isActive = e.isActive();
			if (_isActive) {
				StringConcatenation _builder = new StringConcatenation();
				_builder.append("typedef struct ");
				_builder.append((e.getName() + "_ep_params"));
				_builder.append(" ");
				_builder.append(e.getName());
				_builder.append("_ep_params;");
				_xifexpression = _builder;
			}
			builder.append(_xifexpression);
		}
		builder.newLineIfNotEmpty();
		builder.append("typedef struct ");
		builder.append((e.getName() + "_od"));
		builder.append("  ");
		builder.append(e.getName());
		builder.append("_od;");
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	private String typeToC(org.eclipse.uml2.uml.Class e) {

		// gets all attributes of class e, other than peers attributes
		List<Property> attributes = UmlNavigation.getAttributesNotPeers(e);
		// Decides whether the ep_params struct and the ep_params store member exist; both checks
		// use this one value so they stay consistent.
		boolean hasParameters = UmlNavigation.hasEventsParameters(e);

		StringConcatenation builder = new StringConcatenation();
		{
			CharSequence _xifexpression = null;
			// The params struct needs both conditions: an active class whose events carry no
			// parameters gets no params struct.
			if ((e.isActive() && hasParameters)) {
				StringConcatenation _builder = new StringConcatenation();
				_builder.append("/**");
				_builder.newLine();
				_builder.append(" ");
				_builder.append("* The event pool parameters type for the ");
				_builder.append(e.getName(), " ");
				_builder.append(" class.");
				_builder.newLineIfNotEmpty();
				_builder.append(" ");
				_builder.append("*/");
				_builder.newLine();
				_builder.append("struct ");
				_builder.append((e.getName() + "_ep_params"));
				_builder.append(" {");
				_builder.newLineIfNotEmpty();
				_builder.append("\t");
				_builder.append(e.getName(), "\t");
				_builder.append("_events eventOccurred[EVENT_POOL_SIZE];");
				_builder.newLineIfNotEmpty();
				_builder.append("};");
				_builder.newLine();
				_xifexpression = _builder;
			}
			builder.append(_xifexpression);
		}
		builder.newLineIfNotEmpty();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* The object data (e.g., attributes) type for the ");
		builder.append(e.getName(), " ");
		builder.append(" class.");
		builder.newLineIfNotEmpty();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		builder.append("struct ");
		builder.append((e.getName() + "_od"));
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("\t");
		// Each attribute becomes one C declaration; passing "\t" to append indents every line
		// after the first, so all members line up.
		final Functions.Function1<Property, String> _function = (Property it) -> {
			return subfieldTypeToC(it);
		};
		String _join = IterableExtensions.join(ListExtensions.<Property, String>map(attributes, _function), "\n");
		builder.append(_join, "\t");
		builder.newLineIfNotEmpty();
		builder.append("};");
		builder.newLine();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* The store type for the ");
		builder.append(e.getName(), " ");
		builder.append(" class. It contains:");
		builder.newLineIfNotEmpty();
		builder.append(" ");
		builder.append("* \t\t - value of its current state");
		builder.newLine();
		builder.append(" ");
		builder.append("* \t\t - content of its event pool");
		builder.newLine();
		builder.append(" ");
		builder.append("* \t\t - values of its attributes");
		builder.newLine();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		builder.append("struct ");
		builder.append((e.getName() + "_store"));
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("\t");
		{
			// Only active classes carry a current state (cs) and an event pool (ep); passive
			// classes hold just attribute data.
			CharSequence _xifexpression_1 = null;
			boolean _isActive_1 = e.isActive();
			if (_isActive_1) {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("NbStates_t cs;");
				_builder_1.newLine();
				_builder_1.append("EventPoolStore ep;");
				_builder_1.newLine();
				{
					CharSequence _xifexpression_2 = null;
					if (hasParameters) {
						StringConcatenation _builder_2 = new StringConcatenation();
						_builder_2.append(e.getName());
						_builder_2.append("_ep_params ep_params;");
						_builder_2.newLineIfNotEmpty();
						_xifexpression_2 = _builder_2;
					}
					_builder_1.append(_xifexpression_2);
				}
				_builder_1.newLineIfNotEmpty();
				_xifexpression_1 = _builder_1;
			}
			builder.append(_xifexpression_1, "\t");
		}
		builder.newLineIfNotEmpty();
		builder.append("\t");
		{
			CharSequence _xifexpression_3 = null;
			
			// The od member is added only when there is at least one attribute, although the od
			// struct above is emitted either way.
			int _length = ((Object[])Conversions.unwrapArray(attributes, Object.class)).length;
			boolean _notEquals = (_length != 0);
			if (_notEquals) {
				StringConcatenation _builder_3 = new StringConcatenation();
				_builder_3.append(e.getName());
				_builder_3.append("_od od;");
				_builder_3.newLineIfNotEmpty();
				_xifexpression_3 = _builder_3;
			}
			builder.append(_xifexpression_3, "\t");
		}
		builder.newLineIfNotEmpty();
		builder.append("};");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * A lower bound of exactly 1 gives a scalar, any other lower bound an array of that size; for
	 * an Integer attribute x, lower 1 gives "int32_t x;" and lower 3 gives "int32_t x[3];".
	 */
	private String subfieldTypeToC(Property e) {
		if (e.getLower() == 1) {

			StringConcatenation builder = new StringConcatenation();
			builder.append(this.getTypeAsString(e));
			builder.append(" ");
			builder.append(e.getName());
			builder.append(";");
			return builder.toString();

		} else {

			StringConcatenation builder = new StringConcatenation();
			builder.append(this.getTypeAsString(e));
			builder.append(" ");
			builder.append(e.getName());
			builder.append("[");
			builder.append(e.getLower());
			builder.append("];");
			return builder.toString();
		}
	}

	private String getTypeAsString(Property e) {
		// The type is matched by simple name, so any type called "Boolean" or "Integer" maps to
		// int8_t or int32_t whatever its package. An unmatched non-enumeration type throws, as a
		// field declaration with no type would not compile.
		if (e.getType().getName().equals(BOOLEAN_NAME)) {
			StringConcatenation builder = new StringConcatenation();
			builder.append("int8_t");
			return builder.toString();
		} else if (e.getType().getName().equals(INTEGER_NAME)) {
			StringConcatenation builder = new StringConcatenation();
			builder.append("int32_t");
			return builder.toString();
		} else if (e.getType() instanceof Enumeration) {
			StringConcatenation builder = new StringConcatenation();
			builder.append(e.getType().getName());
			builder.append("_ut");
			return builder.toString();
		} else {
			throw new IllegalArgumentException("Error: type \"" + e.getType().getName() + "\" is unknown.");
		}
	}

	// #########################################################################
	// ### Source ###

	private String fieldTypeToC(ClassifierInstance e) {
		// Declares one Store member per object, for example "Ctrl_store ctrl1;", using the
		// instance's qualified name as the member name.
		StringConcatenation builder = new StringConcatenation();
		builder.append(e.getClassifier().getName());
		builder.append("_store ");
		builder.append(e.getInstQualifiedName());
		builder.append(";");
		return builder.toString();
	}

	/**
	 * Builds a designated initializer named after the instance, for example "Ctrl_od
	 * c_od_specification = {", with one ".attr = value" entry per non-peer attribute.
	 */
	private String fieldToC(ClassifierInstance e) {

		List<Property> attributes = UmlNavigation.getAttributesNotPeers(e.getClassifier());

		// computes the default values
		if (e.getInstance() != null) {
			// Values come from the instance's slots; attributes with no slot value fall back to 0
			// in objectDatafieldToC.
			Map<Property, List<ValueSpecification>> mapping = this.computeDefaultValue(e.getInstance(), null);

			// generate
			StringConcatenation builder = new StringConcatenation();
			builder.append("/**");
			builder.newLine();
			builder.append(" ");
			builder.append("* Default value of the ");
			builder.append(e.getInstance().getName(), " ");
			builder.append(" object.");
			builder.newLineIfNotEmpty();
			builder.append(" ");
			builder.append("*/");
			builder.newLine();
			builder.append(e.getClassifier().getName());
			builder.append("_od ");
			builder.append(e.getInstance().getName());
			builder.append("_od_specification = {");
			builder.newLineIfNotEmpty();
			builder.append("\t");
			// Entries follow the classifier's attribute order, and properties in the mapping that
			// are not attributes of this classifier are never looked up.
			final Functions.Function1<Property, String> _function = (Property it) -> {
				return objectDatafieldToC(it, mapping);
			};
			String _join = IterableExtensions.join(ListExtensions.<Property, String>map(attributes, _function), ",\n");
			builder.append(_join, "\t");
			builder.newLineIfNotEmpty();
			builder.append("};");
			builder.newLine();
			return builder.toString();

		} else {
			// An instance without an InstanceSpecification contributes no text, so its store
			// member gets no specification initializer.
			return "";
		}
	}

	/**
	 * Returns a map from each slot's defining feature to that slot's non-nested values, merging in
	 * the maps of nested instances that have slots of their own.
	 */
	private Map<Property, List<ValueSpecification>> computeDefaultValue(InstanceSpecification e, Property p) {

		// For each property, we store the list of values of its slot; values of
		// nested instances with slots are merged in recursively

		Map<Property, List<ValueSpecification>> mapping = new HashMap<Property, List<ValueSpecification>>();

		for (Slot slot : e.getSlots()) {

			List<ValueSpecification> listValues = new ArrayList<ValueSpecification>();
			Property definingFeature = (Property) slot.getDefiningFeature();

			for (ValueSpecification slotValue : slot.getValues()) {
				
				if (slotValue instanceof InstanceValue) {
					
					InstanceSpecification instance = ((InstanceValue) slotValue).getInstance();
					// A referenced instance without slots, such as an enumeration literal or an
					// instance with a specification, is kept as a value; one with slots is
					// flattened instead.
					if (instance.getSlots() == null || instance.getSlots().isEmpty()) {
						listValues.add(slotValue);
					} else {
						// The nested instance's values are keyed by the nested properties, not by
						// this slot's defining feature.
						Map<Property, List<ValueSpecification>> instanceMapping = computeDefaultValue(instance, definingFeature);
						// putAll replaces earlier entries for the same property, so when several
						// nested instances set one property, the last one processed wins.
						mapping.putAll(instanceMapping);
					}
				} else {
					listValues.add(slotValue);
				}
						
			}
			
			// A slot whose values were all flattened leaves no entry for its own feature, so that
			// feature defaults to 0 if it is an attribute.
			if (!listValues.isEmpty())
				mapping.put(definingFeature, listValues);
		}

		return mapping;
	}

	private String objectDatafieldToC(Property e, Map<Property, List<ValueSpecification>> mapping) {

		List<ValueSpecification> listValues = mapping.get(e);
		if (listValues != null) {

			// Only the first value of the slot is used, even when the slot holds several.
			ValueSpecification attributeValue = listValues.get(0);
						
			if (attributeValue instanceof LiteralSpecification) {
				// Reads the value through the EMF structural feature named "value", so one branch
				// serves every literal subclass that declares that feature.
				Object value = ((LiteralSpecification) attributeValue)
						.eGet((((LiteralSpecification) attributeValue).eClass().getEStructuralFeature("value")));
				return defaultValueToC(e, value);

			} else if (attributeValue instanceof InstanceValue) {
												
				InstanceValue instanceValue = (InstanceValue) listValues.get(0);
				InstanceSpecification instanceSpecification = instanceValue.getInstance();
				ValueSpecification valueSpecification = instanceSpecification.getSpecification();
								
				// An instance carrying its own specification takes its value from that
				// specification in the same reflective way.
				if (valueSpecification != null) {
					Object value = valueSpecification.eGet(valueSpecification.eClass().getEStructuralFeature("value"));
					return defaultValueToC(e, value);	
					
				} else if (instanceSpecification instanceof EnumerationLiteral) {
					// An enumeration literal is encoded as its position among its enumeration's
					// owned literals, so the third literal becomes 2.
					int value = ((EnumerationLiteral) instanceSpecification).getEnumeration().getOwnedLiterals().indexOf(instanceSpecification);
					return defaultValueToC(e, value);					
				}
			} 
		} else {			
			// No value given for this attribute
			return defaultValueToC(e, 0);
		}
			
		// Any other value (e.g. an instance with neither specification nor enumeration literal)
		throw new IllegalArgumentException("Error: value of \"" + e.getName() + "\" is not supported.");

	}

	/**
	 * Formats one initializer entry, using the same lower-bound rule as subfieldTypeToC so that
	 * initializer and declaration agree.
	 */
	private String defaultValueToC(Property e, Object value) {

		// Value for single attribute
		if (e.getLower() == 1) {

			StringConcatenation builder = new StringConcatenation();
			builder.append(".");
			builder.append(e.getName());
			builder.append(" = ");
			// The value is written as its text form, for example 5 gives ".x = 5".
			builder.append(value);
			return builder.toString();

			// Value for attribute arrays
		} else {

			StringConcatenation builder = new StringConcatenation();
			builder.append(".");
			builder.append(e.getName());
			builder.append(" = {");
			// Repeats the same value once per array slot; ExclusiveRange(0, 3, true) yields 0, 1,
			// 2, so lower 3 and value 5 give ".x = {5, 5, 5}".
			final Functions.Function1<Integer, String> _function = (Integer it) -> {
				StringConcatenation _builder = new StringConcatenation();
				_builder.append(value);
				return _builder.toString();
			};
			String _join = IterableExtensions.join(
					IterableExtensions.<Integer, String>map(new ExclusiveRange(0, e.getLower(), true), _function),
					", ");
			builder.append(_join);
			builder.append("}");
			return builder.toString();
		}
	}

	// #########################################################################
	// wrappers

	public String serializeHeadersTypedef() {
		// Emits one typedef group per class, then the typedef for Store itself.
		StringConcatenation builder = new StringConcatenation();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* Typedef of store types.");
		builder.newLine();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		final Functions.Function1<org.eclipse.uml2.uml.Class, String> _function = (org.eclipse.uml2.uml.Class it) -> {
			return typedefToC(it);
		};
		// Joined with no separator, because each typedefToC result already ends with a line break.
		String _join = IterableExtensions
				.join(ListExtensions.<org.eclipse.uml2.uml.Class, String>map(this.classes, _function));
		builder.append(_join);
		builder.newLineIfNotEmpty();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* Typedef of the Store type.");
		builder.newLine();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		builder.append("typedef struct Store Store;");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Emits the full struct definitions for each class, then struct Store with one member per
	 * object and the extern declarations.
	 */
	public String serializeHeaders() {

		StringConcatenation builder = new StringConcatenation();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* Declaration of store types.");
		builder.newLine();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		final Functions.Function1<org.eclipse.uml2.uml.Class, String> _function = (org.eclipse.uml2.uml.Class it) -> {
			return typeToC(it);
		};
		String _join = IterableExtensions
				.join(ListExtensions.<org.eclipse.uml2.uml.Class, String>map(this.classes, _function));
		builder.append(_join);
		builder.newLineIfNotEmpty();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* The Store type used to gather dynamic data of each active object.");
		builder.newLine();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		builder.append("struct Store {");
		builder.newLine();
		builder.append("\t");
		// Kept as the first member so that it sits at the start of Store, as the emitted note
		// states.
		builder.append("uint8_t accepting_bit;  // the accepting bit is the first byte (see PlugRuntimeConfiguration.java)");
		builder.newLine();
		builder.append("\t");
		builder.append("#ifdef WITH_SCHEDULING_STATE");
		builder.newLine();
		builder.append("\t");
		builder.append("uint32_t scheduling_state;");
		builder.newLine();
		builder.append("\t");
		builder.append("#endif /* WITH_SCHEDULING_STATE */");
		builder.newLine();

		builder.append("\t");
		// Main objects become members in list order, one line each.
		final Functions.Function1<ClassifierInstance, String> _function_1 = (ClassifierInstance it) -> {
			return fieldTypeToC(it);
		};
		String _join_1 = IterableExtensions.join(
				ListExtensions.<ClassifierInstance, String>map(this.objectsMAIN, _function_1), "\n");
		builder.append(_join_1, "\t");
		builder.newLineIfNotEmpty();
		builder.append("\t");
		builder.append("#ifdef WITH_OBSERVERS");
		builder.newLine();
		builder.append("\t");
		// Observer members are compiled only when WITH_OBSERVERS is defined.
		final Functions.Function1<ClassifierInstance, String> _function_2 = (ClassifierInstance it) -> {
			return fieldTypeToC(it);
		};
		String _join_2 = IterableExtensions.join(
				ListExtensions.<ClassifierInstance, String>map(this.objectsOBS, _function_2), "\n");
		builder.append(_join_2, "\t");
		builder.newLineIfNotEmpty();
		builder.append("\t");
		builder.append("#endif /* WITH_OBSERVERS */");
		builder.newLine();
		builder.append("};");
		builder.newLine();
		// These extern declarations pair with the definitions of store and refStore emitted by
		// serialize, under the same ANALYSIS_WITH_DIFF guard.
		builder.append("extern Store store;");
		builder.newLine();
		builder.newLine();
		builder.append("#ifdef ANALYSIS_WITH_DIFF");
		builder.newLine();
		builder.append("extern Store refStore;");
		builder.newLine();
		builder.append("#endif /* ANALYSIS_WITH_DIFF */");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Emits the default-value initializers for Main and Obs objects, then defines store and, under
	 * ANALYSIS_WITH_DIFF, refStore.
	 */
	public String serialize() {

		// since several classifier instances can share the same
		// instance specification, we remove potential duplicates
		// they should all be removed except the first occurrence

		List<InstanceSpecification> instanceSpecificationMAIN = new ArrayList<InstanceSpecification>();
		// The filter is lazy, so the seen-list fills only while the map and join below iterate;
		// the first instance per specification passes, and later ones sharing it (by equals) are
		// skipped.
		Iterable<ClassifierInstance> instancesMAIN = IterableExtensions.<ClassifierInstance>filter(this.objectsMAIN,
				it -> {
					boolean _xblockexpression = false;
					{
						boolean _contains = instanceSpecificationMAIN.contains(it.getInstance());
						boolean _not = (!_contains);
						if (_not) {
							instanceSpecificationMAIN.add(it.getInstance());
						}
						_xblockexpression = _not;
					}
					return Boolean.valueOf(_xblockexpression);
				});

		// Observers keep their own seen-list, so a specification shared by a Main and an Obs
		// object is emitted in both sections.
		List<InstanceSpecification> instanceSpecificationOBS = new ArrayList<InstanceSpecification>();
		Iterable<ClassifierInstance> instancesOBS = IterableExtensions.<ClassifierInstance>filter(this.objectsOBS,
				it -> {
					boolean _xblockexpression = false;
					{
						boolean _contains = instanceSpecificationOBS.contains(it.getInstance());
						boolean _not = (!_contains);
						if (_not) {
							instanceSpecificationOBS.add(it.getInstance());
						}
						_xblockexpression = _not;
					}
					return Boolean.valueOf(_xblockexpression);
				});

		StringConcatenation builder = new StringConcatenation();
		final Functions.Function1<ClassifierInstance, String> _function = (ClassifierInstance it) -> {
			return fieldToC(it);
		};
		// Each fieldToC result already ends with a line break, so no separator is needed.
		String _join = IterableExtensions.join(IterableExtensions.<ClassifierInstance, String>map(instancesMAIN, _function));
		builder.append(_join);
		builder.newLineIfNotEmpty();
		builder.append("#ifdef WITH_OBSERVERS");
		builder.newLine();
		final Functions.Function1<ClassifierInstance, String> _function_1 = (ClassifierInstance it) -> {
			return fieldToC(it);
		};
		String _join_1 = IterableExtensions.join(IterableExtensions.<ClassifierInstance, String>map(instancesOBS, _function_1));
		builder.append(_join_1);
		builder.newLineIfNotEmpty();
		builder.append("#endif /* WITH_OBSERVERS */");
		builder.newLine();
		builder.newLine();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* The store variable used to save the dynamic part of the model.");
		builder.newLine();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		// The definition of the global that the header declares extern.
		builder.append("Store store;");
		builder.newLine();
		builder.newLine();
		builder.append("#ifdef ANALYSIS_WITH_DIFF");
		builder.newLine();
		builder.append("/**");
		builder.newLine();
		builder.append(" ");
		builder.append("* The reference store variable used in DIFF mode.");
		builder.newLine();
		builder.append(" ");
		builder.append("* This store is data synchronized with a remote reference store ");
		builder.newLine();
		builder.append(" ");
		builder.append("* of the analysis tool, in order to re-construct the store using");
		builder.newLine();
		builder.append(" ");
		builder.append("* a diff mechanism.");
		builder.newLine();
		builder.append(" ");
		builder.append("*/");
		builder.newLine();
		builder.append("Store refStore;");
		builder.newLine();
		builder.append("#endif /* ANALYSIS_WITH_DIFF */");
		builder.newLine();
		return builder.toString();
	}

}
