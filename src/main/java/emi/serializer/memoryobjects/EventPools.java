/*
 * Generates C source text that declares event sets and statically initialised event pools for the
 * active objects of the "Main" and "Obs" composites. The constructor reads both instance lists
 * once from the resource manager. serialize then emits three groups in order: one event-set array
 * per distinct active class, a forward declaration per instance, and a full pool definition per
 * instance. Each Obs group is wrapped in #ifdef WITH_OBSERVERS. A pool definition refers to the
 * eventSet_ array of its class and to data_, element_size_ and reorganize_buffer_ arrays emitted
 * just before it, so the generated C relies on this emission order.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;
import java.util.Set;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.uml2.uml.Signal;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class EventPools {
	/**
	 * Each instance's classifier is later cast to a UML Class, so an instance whose classifier is
	 * not a Class makes serialize throw ClassCastException.
	 */
	final private List<ClassifierInstance> activeObjectsMAIN;
	final private List<ClassifierInstance> activeObjectsOBS;

	/**
	 * Both lists are fixed here, so later changes to the resource manager are not seen by
	 * serialize.
	 */
	public EventPools(final ResourceManager rm) {
		this.activeObjectsMAIN = UmlNavigation.getActiveObjectsListOfComposite(rm, "Main");
		this.activeObjectsOBS = UmlNavigation.getActiveObjectsListOfComposite(rm, "Obs");
	}
	
	/**
	 * Builds a C array of UML_Signal pointers with one entry per reception, sized by the reception
	 * count. For a class Foo with receptions of signals A and B, it yields "UML_Signal *
	 * eventSet_Foo[2] = {", then "&" plus each signal's variable name on its own line, then "};".
	 * Receptions are not deduplicated, so two receptions of one signal give two entries. With no
	 * receptions the array is declared with size 0 and an empty initialiser.
	 */
	private String eventSetToC(org.eclipse.uml2.uml.Class umlClass) {
		String result = null;
		List<Reception> receptions = UmlNavigation.getAllReceptions(umlClass);
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Event set of the class ");
		String _name = umlClass.getName();
		// The second argument is the indentation put before any further lines of the appended
		// text.
		_builder.append(_name, " ");
		_builder.append(".");
		_builder.newLineIfNotEmpty();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		_builder.append("UML_Signal * eventSet_");
		String _name_1 = umlClass.getName();
		_builder.append(_name_1);
		_builder.append("[");
		// Unwrapping to an array only counts the receptions, so the value equals the list size.
		int _length = ((Object[])Conversions.unwrapArray(receptions, Object.class)).length;
		_builder.append(_length);
		_builder.append("] = {");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		// Maps each reception to its signal and each signal to "&" plus its variable name, joining
		// with ",\n". The tab indentation passed below then lines up every entry after the first.
		String _join = IterableExtensions.join(ListExtensions.map(ListExtensions.map(
				receptions, (Reception it) -> it.getSignal()), (Signal it) -> {
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append("&");
          String _variableName = UmlSerializerExtensions.variableName(it);
          _builder_1.append(_variableName);
          return _builder_1.toString();
        }),",\n");
		_builder.append(_join, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("};");
		_builder.newLine();
		result = _builder.toString();
		return result;
	}

	/**
	 * Emits a tentative definition "static EventPool eventPool_<inst>;". Under
	 * WITH_EVENT_META_DATA the data_ array refers to eventPool_<inst>.meta.metaData before the
	 * full definition, so this declaration must come first in the output.
	 */
	private String eventPoolDeclarationToC(ClassifierInstance activeObject) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("static EventPool eventPool_");
		String _instQualifiedName = activeObject.getInstQualifiedName();
		_builder.append(_instQualifiedName);
		_builder.append(";");
		return _builder.toString();
	}
	
	/**
	 * Delegates unchanged to eventPoolCoreToC.
	 */
	private String eventPoolToC(ClassifierInstance activeObject) {
		return this.eventPoolCoreToC(activeObject);
	}

	/**
	 * Emits everything one instance's pool needs: the layer pointer and size arrays, an optional
	 * reorganize buffer, and the EventPool initialiser that ties them to the class's event set.
	 * Names are suffixed with the instance qualified name, so each instance gets its own arrays.
	 * The eventSet_ and sizeof(<Class>_events) references use the class name, so they are shared
	 * by all instances of one class.
	 */
	private String eventPoolCoreToC(ClassifierInstance activeObject) {
		String result = null;
		final Classifier classifier = activeObject.getClassifier();
		// Throws ClassCastException if the classifier is not a UML Class.
		final org.eclipse.uml2.uml.Class umlClass = (org.eclipse.uml2.uml.Class) classifier;
		final List<Reception> receptions = UmlNavigation.getAllReceptions(umlClass);
		final String instQualifiedName = activeObject.getInstQualifiedName();
		StringConcatenation _builder = new StringConcatenation();
		// With meta data the fifo has three parallel layers: event ids, parameter records and meta
		// data. data_ and element_size_ are indexed together, so entry i of one must describe the
		// same layer as entry i of the other.
		_builder.append("#if WITH_EVENT_META_DATA");
		_builder.newLine();
		_builder.append("	");
		_builder.append("static void * data_");
		_builder.append(instQualifiedName, "	");
		_builder.append("[3] = {");
		_builder.newLineIfNotEmpty();
		_builder.append("		");
		_builder.append("store.");
		_builder.append(instQualifiedName, "		");
		_builder.append(".ep.eventOccurred,");
		_builder.newLineIfNotEmpty();
		{
			// A class without event parameters still keeps a slot in the layer: a NULL pointer
			// here and size 0 below, so the arrays keep their fixed length of 3.
			boolean _hasEventsParameters = UmlNavigation.hasEventsParameters(umlClass);
			if (_hasEventsParameters) {
				_builder.append("		");
				_builder.append("store.");
				_builder.append(instQualifiedName, "		");
				_builder.append(".ep_params.eventOccurred,");
				_builder.newLineIfNotEmpty();
			} else {
				_builder.append("		");
				_builder.append("NULL,");
				_builder.newLine();
			}
		}
		_builder.append("		");
		_builder.append("eventPool_");
		_builder.append(instQualifiedName, "		");
		_builder.append(".meta.metaData");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		_builder.append("};");
		_builder.newLine();
		_builder.append("	");
		_builder.append("static uint32_t element_size_");
		_builder.append(instQualifiedName, "	");
		_builder.append("[3] = {");
		_builder.newLineIfNotEmpty();
		_builder.append("		");
		_builder.append("sizeof(EventId), ");
		_builder.newLine();
		{
			boolean _hasEventsParameters_1 = UmlNavigation.hasEventsParameters(umlClass);
			if (_hasEventsParameters_1) {
				_builder.append("		");
				_builder.append("sizeof(");
				String _name = umlClass.getName();
				_builder.append(_name, "		");
				_builder.append("_events),");
				_builder.newLineIfNotEmpty();
			} else {
				_builder.append("		");
				_builder.append("0,");
				_builder.newLine();
			}
		}
		_builder.append("		");
		_builder.append("sizeof(EventMetaData)");
		_builder.newLine();
		_builder.append("	");
		_builder.append("};");
		_builder.newLine();
		// Without meta data the arrays shrink to two entries. When EVENT_POOL_SIZE is 0, both data
		// pointers become NULL instead of pointing into store.
		_builder.append("#else");
		_builder.newLine();
		_builder.append("	");
		_builder.append("static void * data_");
		_builder.append(instQualifiedName, "	");
		_builder.append("[2] = {");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		_builder.append("#if EVENT_POOL_SIZE != 0");
		_builder.newLine();
		_builder.append("		");
		_builder.append("store.");
		_builder.append(instQualifiedName, "		");
		_builder.append(".ep.eventOccurred,");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		_builder.append("#else");
		_builder.newLine();
		_builder.append("		");
		_builder.append("NULL,");
		_builder.newLine();
		_builder.append("	");
		_builder.append("#endif /* EVENT_POOL_SIZE != 0 */");
		_builder.newLine();
		{
			// The parameter layer gets a pointer only when the class has event parameters and
			// EVENT_POOL_SIZE is non-zero. In every other case it gets NULL.
			boolean _hasEventsParameters_2 = UmlNavigation.hasEventsParameters(umlClass);
			if (_hasEventsParameters_2) {
				_builder.append("	");
				_builder.append("#if EVENT_POOL_SIZE != 0");
				_builder.newLine();
				_builder.append("	");
				_builder.append("	");
				_builder.append("store.");
				_builder.append(instQualifiedName, "		");
				_builder.append(".ep_params.eventOccurred,");
				_builder.newLineIfNotEmpty();
				_builder.append("	");
				_builder.append("#else");
				_builder.newLine();
				_builder.append("	");
				_builder.append("	");
				_builder.append("NULL,");
				_builder.newLine();
				_builder.append("	");
				_builder.append("#endif /* EVENT_POOL_SIZE != 0 */");
				_builder.newLine();
			} else {
				_builder.append("	");
				_builder.append("NULL,");
				_builder.newLine();
			}
		}
		_builder.append("	");
		_builder.append("};");
		_builder.newLine();
		_builder.append("	");
		_builder.append("static uint32_t element_size_");
		_builder.append(instQualifiedName, "	");
		_builder.append("[2] = {");
		_builder.newLineIfNotEmpty();
		_builder.append("		");
		_builder.append("sizeof(EventId),");
		_builder.newLine();
		{
			boolean _hasEventsParameters_3 = UmlNavigation.hasEventsParameters(umlClass);
			if (_hasEventsParameters_3) {
				_builder.append("		");
				_builder.append("sizeof(");
				String _name_1 = umlClass.getName();
				_builder.append(_name_1, "		");
				_builder.append("_events),");
				_builder.newLineIfNotEmpty();
			} else {
				_builder.append("		");
				// This is the last initialiser element, so it has no trailing comma, unlike the
				// parameter branch above.
				_builder.append("0");
				_builder.newLine();
			}
		}
		_builder.append("	");
		_builder.append("};");
		_builder.newLine();
		_builder.append("#endif /* WITH_EVENT_META_DATA */");
		_builder.newLine();
		_builder.newLine();
		_builder.newLine();
		// A reorganize buffer is only emitted for classes that receive events
		CharSequence _xifexpression = null;
		// The buffer holds EVENT_POOL_SIZE events across all layers. For a class Foo with
		// parameters and meta data, its size is EVENT_POOL_SIZE * (sizeof(EventId) +
		// sizeof(Foo_events) + sizeof(EventMetaData)). Without parameters the Foo_events term is
		// dropped. If the class has no receptions, nothing is built, and the pool below gets a
		// NULL reorganize_buffer instead.
		boolean _isEmpty = UmlNavigation.getAllReceptions(umlClass).isEmpty();
		boolean _not = (!_isEmpty);
		if (_not) {
			CharSequence _xifexpression_1 = null;
			boolean _hasEventsParameters_4 = UmlNavigation.hasEventsParameters(umlClass);
			if (_hasEventsParameters_4) {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("#if WITH_EVENT_META_DATA");
				_builder_1.newLine();
				_builder_1.append("static uint8_t reorganize_buffer_");
				_builder_1.append(instQualifiedName);
				_builder_1.append("[EVENT_POOL_SIZE * (sizeof(EventId) + sizeof(");
				String _name_2 = umlClass.getName();
				_builder_1.append(_name_2);
				_builder_1.append("_events) + sizeof(EventMetaData))];");
				_builder_1.newLineIfNotEmpty();
				_builder_1.append("#else");
				_builder_1.newLine();
				_builder_1.append("static uint8_t reorganize_buffer_");
				_builder_1.append(instQualifiedName);
				_builder_1.append("[EVENT_POOL_SIZE * (sizeof(EventId) + sizeof(");
				String _name_3 = umlClass.getName();
				_builder_1.append(_name_3);
				_builder_1.append("_events))];");
				_builder_1.newLineIfNotEmpty();
				_builder_1.append("#endif /* WITH_EVENT_META_DATA */");
				_builder_1.newLine();
				_xifexpression_1 = _builder_1;
			} else {
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append("#if WITH_EVENT_META_DATA");
				_builder_2.newLine();
				_builder_2.append("static uint8_t reorganize_buffer_");
				_builder_2.append(instQualifiedName);
				_builder_2.append("[EVENT_POOL_SIZE * (sizeof(EventId) + sizeof(EventMetaData))];");
				_builder_2.newLineIfNotEmpty();
				_builder_2.append("#else");
				_builder_2.newLine();
				_builder_2.append("static uint8_t reorganize_buffer_");
				_builder_2.append(instQualifiedName);
				_builder_2.append("[EVENT_POOL_SIZE * sizeof(EventId)];");
				_builder_2.newLineIfNotEmpty();
				_builder_2.append("#endif /* WITH_EVENT_META_DATA */");
				_builder_2.newLine();
				_xifexpression_1 = _builder_2;
			}
			_xifexpression = _xifexpression_1;
		}
		// newLineIfNotEmpty ends the line only if the appended text did not leave it empty.
		_builder.append(_xifexpression);
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		// The initialiser points fifo.data and fifo.element_size at the arrays emitted above. It
		// links fifo.nb to the instance's nbEvents counter in store, or to NULL when
		// EVENT_POOL_SIZE is 0, and starts writing at 0.
		_builder.append("static EventPool eventPool_");
		_builder.append(instQualifiedName);
		_builder.append(" = {");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		_builder.append("// Init the fifo");
		_builder.newLine();
		_builder.append("	");
		_builder.append(".fifo.data = data_");
		_builder.append(instQualifiedName, "	");
		_builder.append(",");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		_builder.append(".fifo.element_size = element_size_");
		_builder.append(instQualifiedName, "	");
		_builder.append(",");
		_builder.newLineIfNotEmpty();
		_builder.append("#if EVENT_POOL_SIZE != 0");
		_builder.newLine();
		_builder.append("	");
		_builder.append(".fifo.nb = &(store.");
		_builder.append(instQualifiedName, "	");
		_builder.append(".ep.nbEvents),");
		_builder.newLineIfNotEmpty();
		_builder.append("#else");
		_builder.newLine();
		_builder.append("	");
		_builder.append(".fifo.nb = NULL,");
		_builder.newLine();
		_builder.append("#endif /* EVENT_POOL_SIZE != 0 */");
		_builder.newLine();
		_builder.append("	");
		_builder.append(".fifo.size = EVENT_POOL_SIZE,");
		_builder.newLine();
		_builder.append("	");
		_builder.append(".fifo.writing = 0,");
		_builder.newLine();
		{
			// This test must match the one that decided whether reorganize_buffer_<inst> was
			// emitted, otherwise the initialiser would name an undeclared array.
			boolean _isEmpty_1 = UmlNavigation.getAllReceptions(umlClass).isEmpty();
			boolean _not_1 = (!_isEmpty_1);
			if (_not_1) {
				_builder.append("	");
				_builder.append(".fifo.reorganize_buffer = reorganize_buffer_");
				_builder.append(instQualifiedName, "	");
				_builder.append(",");
				_builder.newLineIfNotEmpty();
			} else {
				_builder.append("	");
				_builder.append(".fifo.reorganize_buffer = NULL,");
				_builder.newLine();
			}
		}
		_builder.append("	");
		_builder.append("#if WITH_EVENT_META_DATA");
		_builder.newLine();
		_builder.append("	");
		// nb_layers must equal the length of the data_ and element_size_ arrays chosen under the
		// same WITH_EVENT_META_DATA switch: 3 with meta data, 2 without.
		_builder.append(".fifo.nb_layers = 3,");
		_builder.newLine();
		_builder.append("	");
		_builder.append("#else");
		_builder.newLine();
		_builder.append("	");
		_builder.append(".fifo.nb_layers = 2,");
		_builder.newLine();
		_builder.append("	");
		_builder.append("#endif /* WITH_EVENT_META_DATA */");
		_builder.newLine();
		_builder.append("	");
		_builder.append("// Init the meta part");
		_builder.newLine();
		_builder.append("	");
		// Both this count and the eventSet_ array length come from getAllReceptions on the same
		// class, so eventSetSize matches the array length written by eventSetToC.
		_builder.append(".meta.eventSetSize = ");
		int _length_1 = ((Object[])Conversions.unwrapArray(receptions, Object.class)).length;
		_builder.append(_length_1, "	");
		_builder.append(",");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		_builder.append(".meta.eventSet = eventSet_");
		String _name_4 = umlClass.getName();
		_builder.append(_name_4, "	");
		_builder.append(",");
		_builder.newLineIfNotEmpty();
		{
			boolean _hasEventsParameters_5 = UmlNavigation.hasEventsParameters(umlClass);
			if (_hasEventsParameters_5) {
				_builder.append("	");
				// paramsSize repeats the parameter layer's element size so the meta part agrees
				// with element_size_, with 0 when there are no parameters.
				_builder.append(".meta.paramsSize = sizeof(");
				String _name_5 = umlClass.getName();
				_builder.append(_name_5, "	");
				_builder.append("_events),");
				_builder.newLineIfNotEmpty();
			} else {
				_builder.append("	");
				_builder.append(".meta.paramsSize = 0,");
				_builder.newLine();
			}
		}
		_builder.append("	");
		_builder.append("#if DEBUG_EVENT");
		_builder.newLine();
		_builder.append("	");
		// This is the last field of the initialiser, so it carries no trailing comma.
		_builder.append(".meta.nbMaxEvents = 0");
		_builder.newLine();
		_builder.append("	");
		_builder.append("#endif /* DEBUG_EVENT */");
		_builder.newLine();
		_builder.append("};");
		_builder.newLine();
		result = _builder.toString();
		return result;
	}

	/**
	 * Returns an empty string, so no typedef text is added to headers.
	 */
	public String serializeHeadersTypedef() {
		return "";
	}

	/**
	 * Returns an empty string, so no header declarations are emitted.
	 */
	public String serializeHeaders() {
		return "";
	}

	/**
	 * Output order matters: event sets come first, then forward declarations, then pool
	 * definitions. Each definition refers to eventSet_<Class> and, through its data_ array, to the
	 * forward-declared pool.
	 */
	public String serialize() {
		String result = null;
		// Collecting classes into a set emits one eventSet_ array per class even when several
		// instances share it. With two Foo instances, eventSet_Foo is written once.
		Set<org.eclipse.uml2.uml.Class> activeClassifiersMAIN = IterableExtensions.<
				org.eclipse.uml2.uml.Class>toSet(ListExtensions.map(activeObjectsMAIN,
						(ClassifierInstance it) -> (org.eclipse.uml2.uml.Class) it.getClassifier()));
		Set<org.eclipse.uml2.uml.Class> activeClassifiersOBS = IterableExtensions.<
				org.eclipse.uml2.uml.Class>toSet(ListExtensions.map(activeObjectsOBS,
						(ClassifierInstance it) -> (org.eclipse.uml2.uml.Class) it.getClassifier()));
		StringConcatenation _builder = new StringConcatenation();
		String _join = IterableExtensions.join(IterableExtensions.map(
				activeClassifiersMAIN, (org.eclipse.uml2.uml.Class it) -> this.eventSetToC(it)),
				"\n");
		_builder.append(_join);
		_builder.newLineIfNotEmpty();
		_builder.append("#ifdef WITH_OBSERVERS");
		_builder.newLine();
		// Observer event sets are wrapped in the WITH_OBSERVERS guard, so the C build can leave
		// them out.
		String _join_1 = IterableExtensions
				.join(IterableExtensions.<org.eclipse.uml2.uml.Class, String>map(activeClassifiersOBS,
						(org.eclipse.uml2.uml.Class it) -> this.eventSetToC(it)), "\n");
		_builder.append(_join_1);
		_builder.newLineIfNotEmpty();
		_builder.append("#endif /* WITH_OBSERVERS */");
		_builder.newLine();
		_builder.newLine();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Event pools used for active objects to store received events.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		// The leading space and the " " indentation put a space before every Main declaration
		// line, matching the comment block above.
		_builder.append(" ");
		String _join_2 = IterableExtensions.join(ListExtensions
				.map(activeObjectsMAIN, (ClassifierInstance it) -> this.eventPoolDeclarationToC(it)),
				"\n");
		_builder.append(_join_2, " ");
		_builder.newLineIfNotEmpty();
		_builder.append("#ifdef WITH_OBSERVERS");
		_builder.newLine();
		String _join_3 = IterableExtensions.join(ListExtensions
				.<ClassifierInstance, String>map(activeObjectsOBS, (ClassifierInstance it) -> this.eventPoolDeclarationToC(it)),
				"\n");
		_builder.append(_join_3);
		_builder.newLineIfNotEmpty();
		_builder.append("#endif /* WITH_OBSERVERS */");
		_builder.newLine();
		_builder.newLine();
		// Definitions are emitted per instance, not per class, in list order. Each is separated by
		// a newline from the next.
		String _join_4 = IterableExtensions.join(ListExtensions
				.map(activeObjectsMAIN, (ClassifierInstance it) -> this.eventPoolToC(it)), "\n");
		_builder.append(_join_4);
		_builder.newLineIfNotEmpty();
		_builder.append("#ifdef WITH_OBSERVERS");
		_builder.newLine();
		// The observer pool definitions sit under the same guard as their event sets and
		// declarations, so all three stay consistent when WITH_OBSERVERS is off.
		String _join_5 = IterableExtensions
				.join(ListExtensions.<ClassifierInstance, String>map(activeObjectsOBS,
						(ClassifierInstance it) -> this.eventPoolToC(it)), "\n");
		_builder.append(_join_5);
		_builder.newLineIfNotEmpty();
		_builder.append("#endif /* WITH_OBSERVERS */");
		_builder.newLine();
		result = _builder.toString();
		return result;
	}
}
