/*
 * Translates a UML action-language statement into C source text, after the statement has been
 * split into matched units. convertAll walks the units in order and sends each one, by its kind,
 * to a converter: attribute access, sending a signal to one peer or to all peers, or an event pool
 * query. Other units are copied unchanged. The converters resolve dotted paths through the
 * SymbolTable. A leading part name (when there is no class context) goes through the flat mapping,
 * then each peer hop goes by its declared type, and each hop wraps the expression in a cast to a
 * peers or store struct. A Diagram created per convertAll call records the attribute accesses, and
 * a SymbolException from any converter becomes a single C comment in place of the converted text.
 */
package emi.serializer.actionlanguage.C;

import com.google.common.base.Objects;
import com.google.common.collect.Iterators;

import emi.serializer.diagram.Diagram;
import emi.serializer.diagram.DiagramAttributeUnit;
import emi.serializer.model.PartClassifierInstance;
import emi.serializer.symbols.SymbolClass;
import emi.serializer.symbols.SymbolTable;
import emi.serializer.utils.UmlNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.SignalEvent;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IntegerRange;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Pair;

/**
 * One instance holds a symbol table, a matcher and the model's parts, and can convert many unit
 * lists; each convertAll call gets its own Diagram.
 */
public class ConvertorC {

	/**
	 * Source of every name lookup: classes by name (their peers and primitive attributes), the
	 * flat mapping from indexed part names to class names, and signal events by name.
	 */
	private final SymbolTable symbolTable;

	private String sInit;

	/**
	 * Used both to split an indexed name in getPartName and to re-split each signal parameter into
	 * attribute-access and plain units.
	 */
	private final MatcherC matcher;

	public ConvertorC(SymbolTable symbolTable, Resource r) {
		this.symbolTable = symbolTable;
		// Filters the resource's full content iterator, so SignalEvents nested at any depth of the
		// model are collected.
		this.signalEvents = IteratorExtensions.<SignalEvent>toList(Iterators.<SignalEvent>filter(r.getAllContents(), SignalEvent.class));
		// Part instances of the model; getObjectTypePrefix reads them to decide whether a named
		// part has an active class.
		this.parts = UmlNavigation.collectPartClassifierInstance(r);
		this.sInit = new String();
		MatcherC _matcherC = new MatcherC();
		this.matcher = _matcherC;
	}

	// Convert a Uml action language expression to a "C" expression.
	public String convertAll(final List<MatchingUnitC> units, org.eclipse.uml2.uml.Class c, final boolean withDiagram) {
		// c is the class whose behaviour is being converted, or null outside any class; with null,
		// each converter reads the first path segment as a part name instead of starting from ao.
		String result = null;
		// One diagram per call: every attribute access converted below is recorded in it,
		// including those inside signal parameters, so its before and after messages cover this
		// statement only.
		final Diagram diagram = new Diagram();
		String s = new String();
		try {
			// Units are converted in order and their C text is appended, so the output keeps the
			// order of the source text; a unit whose kind is null adds nothing.
			for (final MatchingUnitC unit : units) {
				RegexKindC _kind = unit.getKind();
				if (_kind != null) {
					switch (_kind) {
						case REGEX_ATTRIBUTE_ACCESS:
							String _s = s;
							String _convertAttributeAccess = this.convertAttributeAccess(unit.getString(), c, diagram);
							s = (_s).concat(_convertAttributeAccess);
							break;
						case REGEX_SEND:
							String _s_1 = s;
							String _convertSignalSending = this.convertSignalSending(unit, c, diagram);
							s = (_s_1).concat(_convertSignalSending);
							break;
						case REGEX_SEND_PEERS:
							String _s_2 = s;
							String _convertSignalSendingToAllPeers = this.convertSignalSendingToAllPeers(unit, c, diagram);
							s = (_s_2).concat(_convertSignalSendingToAllPeers);
							break;
						// All six event pool kinds share one converter, which picks the C call
						// shape from the unit's kind.
						case REGEX_EP_GET_FIRST:
						case REGEX_EP_GET_LAST:
						case REGEX_EP_GET_AT:
						case REGEX_EP_CONTAINS:
						case REGEX_EP_IS_FULL:
						case REGEX_EP_IS_EMPTY:
							String _s_3 = s;
							String _convertEventPoolMethods = this.convertEventPoolMethods(unit, c, diagram);
							s = (_s_3).concat(_convertEventPoolMethods);
							break;
						// State names and unmatched text are copied verbatim.
						case REGEX_STATE_NAME:
							String _s_4 = s;
							s = (_s_4).concat(unit.getString());
							break;
						case REGEX_NO_MATCH:
							String _s_5 = s;
							s = (_s_5).concat(unit.getString());
							break;
						default:
							break;
					}
				}
			}
		} catch (final Throwable _t) {
			// A SymbolException raised anywhere discards all text built so far and replaces it
			// with one C line comment holding the message; any other throwable is rethrown through
			// sneakyThrow without wrapping.
			if (_t instanceof SymbolException) {
				final SymbolException e = (SymbolException)_t;
				String _message = e.getMessage();
				String _plus = ("// " + _message);
				String _s_6 = new String(_plus);
				s = _s_6;
			} else {
				throw Exceptions.sneakyThrow(_t);
			}
		}
		String _xifexpression = null;
		// With the diagram, the converted code is framed by the diagram's before and after text;
		// newLineIfNotEmpty breaks the line only after text that left something on the current
		// line, so an empty part adds no blank line.
		if (withDiagram) {
			StringConcatenation _builder = new StringConcatenation();
			String _addMessagesBefore = diagram.addMessagesBefore();
			_builder.append(_addMessagesBefore);
			_builder.newLineIfNotEmpty();
			_builder.append(s);
			_builder.newLineIfNotEmpty();
			String _addMessagesAfter = diagram.addMessagesAfter();
			_builder.append(_addMessagesAfter);
			_builder.newLineIfNotEmpty();
			_xifexpression = _builder.toString();
		} else {
			_xifexpression = s;
		}
		result = _xifexpression;
		return result;
	}

	// access to an attribute ex: act_pendule.period
	// return the uml expression translated in the equivalent C code expression.
	private String convertAttributeAccess(final String s, final org.eclipse.uml2.uml.Class c, final Diagram diagram) throws SymbolException {
		String result = null;
		String sReplace = null;
		String currentClass = null;
		String aoSource = null;
		String aoDest = null;
		SymbolClass symbolClass = null;
		// Whitespace is stripped before splitting on dots, so "a [1] . b" is read as the segments
		// a[1] and b.
		String[] _split = s.replaceAll("\\p{Space}", "").split("[.]");
		final String[] groups = _split;
		int indexGroups = 0;
		// partName is the bare identifier used for type lookups; runtimePartName carries the index
		// suffix and names the C object.
		final Pair<String, String> pair = this.getPartName(groups[0]);
		final String partName = pair.getKey();
		String _value = pair.getValue();
		final String runtimePartName = _value;
		// Inside a class the path starts from the current object ao, and the first segment is
		// itself a peer or attribute of c; indexGroups stays 0 so the peer loop below walks that
		// segment.
		if ((c != null)) {
			String _string = new String("ao");
			sReplace = _string;
			currentClass = c.getName();
			Map<String, SymbolClass> _symbolClasses = this.symbolTable.getSymbolClasses();
			SymbolClass _get = _symbolClasses.get(currentClass);
			symbolClass = _get;
			// a name unknown to the current class is left untouched
			boolean _and = false;
			// A single segment must be a primitive attribute of c, and a longer path must start
			// with a peer of c, else the text is returned as is; if c is missing from the symbol
			// table, no pass-through check runs and the text goes on to conversion.
			if (((currentClass != null) && (symbolClass != null))) {
				int _length = groups.length;
				if ((_length == 1)) {
					boolean _contains = symbolClass.getPrimitiveAttributes().contains(partName);
					_and = (!_contains);
				} else if ((_length > 1)) {
					List<Property> _peers = symbolClass.getPeers();
					final Functions.Function1<Property, String> _function = (Property it) -> {
						return it.getName();
					};
					List<String> _map = ListExtensions.<Property, String>map(_peers, _function);
					boolean _contains_1 = _map.contains(partName);
					_and = (!_contains_1);
				}
			}
			if (_and) {
				return s;
			}
			String _string_1 = new String("ao");
			aoSource = _string_1;
		} else {
			// Without a class, the first segment names a part instance: it is consumed here, its C
			// object is reached through the active or passive object table, and its class comes
			// from the flat mapping keyed by the indexed name, e.g. motor_2.
			indexGroups++;
			String _objectTypePrefix = this.getObjectTypePrefix(partName);
			String _concat = _objectTypePrefix.concat(runtimePartName);
			sReplace = _concat;
			Map<String, String> _flatMapping = this.symbolTable.getFlatMapping();
			String _get_1 = _flatMapping.get(runtimePartName);
			currentClass = _get_1;
			boolean _or_1 = false;
			// An unmapped part name, or a mapped class absent from the symbol table, means the
			// text is not a model path, so it is returned unchanged.
			if ((currentClass == null)) {
				_or_1 = true;
			} else {
				Map<String, SymbolClass> _symbolClasses_1 = this.symbolTable.getSymbolClasses();
				SymbolClass _get_2 = _symbolClasses_1.get(currentClass);
				_or_1 = (_get_2 == null);
			}
			if (_or_1) {
				return s;
			}
			String _string_2 = new String(runtimePartName);
			aoSource = _string_2;
		}
		// aoSource is the starting object and aoDest the last peer reached; with no peer hop they
		// are the same, and both are passed to the diagram.
		aoDest = aoSource;
		// Every segment except the last is a peer hop, and each hop looks up the class of the
		// object reached so far.
		for (int i = indexGroups; (i < (groups.length - 1)); i++) {
			{
				final Pair<String, String> pair2 = this.getPartName(groups[i]);
				final String peerName = pair2.getKey();
				String _value_1 = pair2.getValue();
				final String runtimePeerName = _value_1;
				Map<String, SymbolClass> _symbolClasses_2 = this.symbolTable.getSymbolClasses();
				SymbolClass _get_3 = _symbolClasses_2.get(currentClass);
				symbolClass = _get_3;
				// An unknown class or peer name aborts the whole conversion with a
				// SymbolException, which convertAll turns into a comment.
				boolean _or_2 = false;
				if ((currentClass == null)) {
					_or_2 = true;
				} else {
					boolean _tripleEquals = (symbolClass == null);
					_or_2 = ((currentClass == null) || _tripleEquals);
				}
				if (_or_2) {
					_or_2 = true;
				} else {
					List<Property> _peers = symbolClass.getPeers();
					final Functions.Function1<Property, String> _function_1 = (Property it) -> {
						return it.getName();
					};
					List<String> _map_1 = ListExtensions.<Property, String>map(_peers, _function_1);
					boolean _contains_1 = _map_1.contains(peerName);
					boolean _not = (!_contains_1);
					_or_2 = ((currentClass == null) || _not);
				}
				if (_or_2) {
					throw new SymbolException(((("ERROR[peer access]: class " + currentClass) + " has no peer named ") + peerName));
				}
				// Casts the current expression to the class's peers struct and selects the indexed
				// peer, e.g. with class Pendulum and peer act, ao becomes ((Pendulum_peers*)
				// ao->peers)->act.
				String _currentClass = currentClass;
				String _plus = ("((" + _currentClass);
				String _plus_1 = (_plus + "_peers*) ");
				String _plus_2 = (_plus_1 + sReplace);
				String _plus_3 = (_plus_2 + "->peers)->");
				String _plus_4 = (_plus_3 + runtimePeerName);
				sReplace = _plus_4;
				// The next class is the type name of the first peer with this name; the check
				// above ensures at least one such peer exists.
				List<Property> _peers_1 = symbolClass.getPeers();
				final Functions.Function1<Property, Boolean> _function_2 = (Property it) -> {
					String _name = it.getName();
					return Boolean.valueOf(Objects.equal(_name, peerName));
				};
				Iterable<Property> _filter = IterableExtensions.<Property>filter(_peers_1, _function_2);
				Property _head = IterableExtensions.<Property>head(_filter);
				Type _type = _head.getType();
				String _name = _type.getName();
				currentClass = _name;
				aoDest = runtimePeerName;
			}
		}
		int _length = groups.length;
		int _minus = (_length - 1);
		final String attribute = groups[_minus];
		// The reserved attribute state reads the object's current state through store_cs, without
		// checking the class in the symbol table, e.g. *(activeObjects.motor_2->store_cs).
		boolean _equals = attribute.equals("state");
		if (_equals) {
			String _plus_5 = ("*(" + sReplace);
			String _plus_6 = (_plus_5 + "->store_cs)");
			sReplace = _plus_6;
		} else {
			// Any other attribute must be a primitive attribute of the class reached; its value is
			// read from the od member of that class's store struct.
			Map<String, SymbolClass> _symbolClasses_2 = this.symbolTable.getSymbolClasses();
			SymbolClass _get_2 = _symbolClasses_2.get(currentClass);
			symbolClass = _get_2;
			boolean _or_2 = false;
			if ((currentClass == null)) {
				_or_2 = true;
			} else {
				boolean _tripleEquals = (symbolClass == null);
				_or_2 = ((currentClass == null) || _tripleEquals);
			}
			if (_or_2) {
				_or_2 = true;
			} else {
				boolean _contains = symbolClass.getPrimitiveAttributes().contains(attribute);
				boolean _not = (!_contains);
				_or_2 = ((currentClass == null) || _not);
			}
			if (_or_2) {
				throw new SymbolException(((((("ERROR[attribute access]: class " + currentClass) + " has no attribute named \"") + attribute) + "\"")));
			}
			String _currentClass_1 = currentClass;
			String _plus_7 = ("((" + _currentClass_1);
			String _plus_8 = (_plus_7 + "_store*) ");
			String _plus_9 = (_plus_8 + sReplace);
			String _plus_10 = (_plus_9 + "->store)->od.");
			String _plus_11 = (_plus_10 + attribute);
			sReplace = _plus_11;
		}
		// Records source object, target object, attribute and generated expression in the diagram
		// shared by the current convertAll call.
		final DiagramAttributeUnit attributeUnit = new DiagramAttributeUnit(aoSource, aoDest, attribute, sReplace);
		diagram.addAttributeUnit(attributeUnit);
		result = sReplace;
		return result;
	}

	// access to a peer signal sending ex: act_pendule.send finished() to p_client3_2;
	// return the uml expression converted to a C code expression.
	private String convertSignalSending(final MatchingUnitC unit, final org.eclipse.uml2.uml.Class c, final Diagram diagram) {
		// Builds several C lines that post one signal: a metadata variable, an optional parameter
		// struct and one Object_processEvent call to the receiver. Unlike attribute access, every
		// segment of the receiver path is a peer hop, because the path has no trailing attribute.
		String result = null;
		String currentClass = null;
		SymbolClass symbolClass = null;
		String sReceiverReplace = null;
		int indexGroups = 0;
		String aoSource = null;
		String aoDest = null;
		String strReceiver = unit.getGroups().get(RegexGroupKindC.RGK_SEND_PEER.getId());
		// The receiver path is split on dots without stripping whitespace first, unlike
		// convertAttributeAccess.
		String[] _split = strReceiver.split("[.]");
		final String[] groups = _split;
		// With a class, the receiver path starts at ao; without one, the first segment is a part
		// resolved as in convertAttributeAccess, but an unmapped part is not passed through, and a
		// one-segment path sends to the part object itself.
		if ((c != null)) {
			String _string = new String("ao");
			sReceiverReplace = _string;
			currentClass = c.getName();
			String _string_1 = new String("ao");
			aoSource = _string_1;
		} else {
			final Pair<String, String> pair = this.getPartName(groups[0]);
			final String partName = pair.getKey();
			String _value = pair.getValue();
			final String runtimePartName = _value;
			String _objectTypePrefix = this.getObjectTypePrefix(partName);
			String _concat = _objectTypePrefix.concat(runtimePartName);
			sReceiverReplace = _concat;
			Map<String, String> _flatMapping = this.symbolTable.getFlatMapping();
			String _get = _flatMapping.get(runtimePartName);
			currentClass = _get;
			indexGroups++;
			String _string_2 = new String(runtimePartName);
			aoSource = _string_2;
		}
		// All remaining segments are peer hops, including the last, which is the receiver itself.
		for (int i = indexGroups; (i < groups.length); i++) {
			{
				final Pair<String, String> pair2 = this.getPartName(groups[i]);
				final String peerName = pair2.getKey();
				String _value_1 = pair2.getValue();
				final String runtimePeerName = _value_1;
				Map<String, SymbolClass> _symbolClasses = this.symbolTable.getSymbolClasses();
				SymbolClass _get_1 = _symbolClasses.get(currentClass);
				symbolClass = _get_1;
				boolean _or = false;
				if ((currentClass == null)) {
					_or = true;
				} else {
					boolean _tripleEquals = (symbolClass == null);
					_or = ((currentClass == null) || _tripleEquals);
				}
				if (_or) {
					_or = true;
				} else {
					List<Property> _peers = symbolClass.getPeers();
					final Functions.Function1<Property, String> _function = (Property it) -> {
						return it.getName();
					};
					List<String> _map = ListExtensions.<Property, String>map(_peers, _function);
					boolean _contains = _map.contains(peerName);
					boolean _not = (!_contains);
					_or = ((currentClass == null) || _not);
				}
				if (_or) {
					throw new SymbolException(((("ERROR[peer access]: class " + currentClass) + " has no peer named ") + peerName));
				}
				String _currentClass = currentClass;
				String _plus = ("((" + _currentClass);
				String _plus_1 = (_plus + "_peers*) ");
				String _plus_2 = (_plus_1 + sReceiverReplace);
				String _plus_3 = (_plus_2 + "->peers)->");
				String _plus_4 = (_plus_3 + runtimePeerName);
				sReceiverReplace = _plus_4;
				List<Property> _peers_1 = symbolClass.getPeers();
				final Functions.Function1<Property, Boolean> _function_1 = (Property it) -> {
					String _name = it.getName();
					return Boolean.valueOf(Objects.equal(_name, peerName));
				};
				Iterable<Property> _filter = IterableExtensions.<Property>filter(_peers_1, _function_1);
				Property _head = IterableExtensions.<Property>head(_filter);
				Type _type = _head.getType();
				String _name = _type.getName();
				currentClass = _name;
				aoDest = runtimePeerName;
			}
		}
		// Parameters are converted only when the parameter group is present and non-null;
		// attribute accesses inside them are translated and recorded in the diagram.
		final List<String> parameters = new ArrayList<String>();
		final String strParameters = unit.getGroups().get(RegexGroupKindC.RGK_SEND_SIGNAL_PARAMS.getId());
		List<String> _groups = unit.getGroups();
		int _length = ((Object[])Conversions.unwrapArray(_groups, Object.class)).length;
		int _id = RegexGroupKindC.RGK_SEND_SIGNAL_PARAMS.getId();
		boolean _greaterEqualsThan = (_length >= _id);
		if (_greaterEqualsThan) {
			if ((strParameters != null)) {
				parameters.addAll(this.getEventParameters(strParameters, c, diagram));
			}
		}
		// The local C variables are named with a suffix derived from the unit's text hashCode. A
		// negative hash has its minus sign spelled out to form a valid identifier, e.g. -42
		// becomes __MINUS__42, and the same text always gives the same suffix.
		final String hash = Integer.toString(unit.getString().hashCode()).replaceAll("-", "__MINUS__");
		final String signalName = unit.getGroups().get(RegexGroupKindC.RGK_SEND_SIGNAL_NAME.getId());
		Map<String, SignalEvent> _symbolEvents = this.symbolTable.getSymbolEvents();
		final SignalEvent signalEvent = _symbolEvents.get(signalName);
		// The parameter struct type name follows from the signal name, e.g. finished gives
		// finished_signal_parameters.
		final String signalParamsTypeName = (signalName + "_signal_parameters");
		// An unknown signal name aborts the conversion.
		if ((signalEvent == null)) {
			throw new SymbolException(("ERROR[signal sending]: no signal event found for signal " + signalName));
		}
		// The metadata variable starts zeroed and gets the timestamp and the sender's name only
		// when WITH_TRACE is defined; its address is passed to the Object_processEvent call.
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("EventMetaData analysis_");
		_builder.append(hash);
		_builder.append(" = {0};");
		_builder.newLineIfNotEmpty();
		_builder.append("#ifdef WITH_TRACE");
		_builder.newLine();
		_builder.append("\t");
		_builder.append("analysis_");
		_builder.append(hash, "	");
		_builder.append(" = (EventMetaData) {.timestamp = __timestamp, .sender = ao->name};");
		_builder.newLineIfNotEmpty();
		_builder.append("#endif");
		_builder.newLine();
		{
			boolean _isEmpty = parameters.isEmpty();
			// Without parameters the event carries a NULL payload of size 0.
			if (_isEmpty) {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("Object_processEvent((Object *) ");
				_builder_1.append(sReceiverReplace);
				_builder_1.append(", signalEvents.");
				String _name = signalEvent.getName();
				_builder_1.append(_name);
				_builder_1.append(", NULL, 0,  &analysis_");
				_builder_1.append(hash);
				_builder_1.append(");");
				_builder.append(_builder_1);
			} else {
				// With parameters, a struct of the signal's parameter type is initialised with the
				// converted values, one per line, then passed by address together with its sizeof.
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append(signalParamsTypeName);
				_builder_2.append(" ev_params_");
				_builder_2.append(hash);
				_builder_2.append(" = {");
				_builder_2.newLineIfNotEmpty();
				_builder_2.append("\t");
				String _join = IterableExtensions.join(parameters, ",\n");
				_builder_2.append(_join, "	");
				_builder_2.newLineIfNotEmpty();
				_builder_2.append("};");
				_builder_2.newLine();
				_builder_2.append("Object_processEvent((Object *) ");
				_builder_2.append(sReceiverReplace);
				_builder_2.append(", signalEvents.");
				String _name_1 = signalEvent.getName();
				_builder_2.append(_name_1);
				_builder_2.append(", &ev_params_");
				_builder_2.append(hash);
				_builder_2.append(", sizeof(");
				_builder_2.append(signalParamsTypeName);
				_builder_2.append("), &analysis_");
				_builder_2.append(hash);
				_builder_2.append(");");
				_builder.append(_builder_2);
			}
		}
		final String sReplace = _builder.toString();
		result = sReplace;
		return result;
	}

	/**
	 * Broadcasts a signal to each peer of the current class, emitting one Object_processEvent per
	 * name from getActivePeersName; all calls share one metadata variable and one parameter
	 * struct. c must not be null, since its name selects the peers struct cast. A class with no
	 * peers yields only the declarations.
	 */
	private String convertSignalSendingToAllPeers(final MatchingUnitC unit, final org.eclipse.uml2.uml.Class c, final Diagram diagram) {
		String result = null;
		final String currentClass = c.getName();
		final List<String> peers = this.getActivePeersName(currentClass);
		final List<String> parameters = new ArrayList<String>();
		final String strParameters = unit.getGroups().get(RegexGroupKindC.RGK_SEND_SIGNAL_PARAMS.getId());
		List<String> _groups = unit.getGroups();
		int _length = ((Object[])Conversions.unwrapArray(_groups, Object.class)).length;
		int _id = RegexGroupKindC.RGK_SEND_SIGNAL_PARAMS.getId();
		boolean _greaterEqualsThan = (_length >= _id);
		if (_greaterEqualsThan) {
			if ((strParameters != null)) {
				parameters.addAll(this.getEventParameters(strParameters, c, diagram));
			}
		}
		// Same text-derived variable suffix as in convertSignalSending.
		final String hash = Integer.toString(unit.getString().hashCode()).replaceAll("-", "__MINUS__");
		final String signalName = unit.getGroups().get(RegexGroupKindC.RGK_SEND_SIGNAL_NAME.getId());
		Map<String, SignalEvent> _symbolEvents = this.symbolTable.getSymbolEvents();
		final SignalEvent signalEvent = _symbolEvents.get(signalName);
		final String signalParamsTypeName = (signalName + "_signal_parameters");
		if ((signalEvent == null)) {
			String _get = unit.getGroups().get(RegexGroupKindC.RGK_SEND_SIGNAL_NAME.getId());
			String _plus = ("ERROR[signal sending]: no signal event found for signal " + _get);
			throw new SymbolException(_plus);
		}
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("EventMetaData analysis_");
		_builder.append(hash);
		_builder.append(" = {0};");
		_builder.newLineIfNotEmpty();
		_builder.append("#ifdef WITH_TRACE");
		_builder.newLine();
		_builder.append("\t");
		_builder.append("analysis_");
		_builder.append(hash, "	");
		_builder.append(" = (EventMetaData) {.timestamp = __timestamp, .sender = ao->name};");
		_builder.newLineIfNotEmpty();
		_builder.append("#endif");
		_builder.newLine();
		{
			boolean _isEmpty = parameters.isEmpty();
			if (_isEmpty) {
				{
					StringConcatenation _builder_1 = new StringConcatenation();
					{
						// Each peer is reached through the current object's peers struct, e.g. ((
						// Pendulum_peers*) ao->peers)->client_0 for one entry of an expanded
						// multi-peer.
						for(final String peer : peers) {
							_builder_1.newLineIfNotEmpty();
							_builder_1.append("Object_processEvent((Object *) (( ");
							_builder_1.append(currentClass);
							_builder_1.append("_peers*) ao->peers)->");
							_builder_1.append(peer);
							_builder_1.append(" , signalEvents.");
							String _name = signalEvent.getName();
							_builder_1.append(_name);
							_builder_1.append(", NULL, 0, &analysis_");
							_builder_1.append(hash);
							_builder_1.append(");");
							_builder_1.newLineIfNotEmpty();
						}
					}
					_builder.append(_builder_1);
				}
			} else {
				{
					StringConcatenation _builder_2 = new StringConcatenation();
					_builder_2.append(signalParamsTypeName);
					_builder_2.append(" ev_params_");
					_builder_2.append(hash);
					_builder_2.append(" = {");
					_builder_2.newLineIfNotEmpty();
					_builder_2.append("\t");
					String _join = IterableExtensions.join(parameters, ",\n");
					_builder_2.append(_join, "	");
					_builder_2.newLineIfNotEmpty();
					_builder_2.append("};");
					_builder_2.newLine();
					{
						for(final String peer_1 : peers) {
							// Every call passes the same parameter struct and its sizeof, so all
							// peers receive identical values.
							_builder_2.append("Object_processEvent((Object *) (( ");
							_builder_2.append(currentClass);
							_builder_2.append("_peers*) ao->peers)->");
							_builder_2.append(peer_1);
							_builder_2.append(", signalEvents.");
							String _name_1 = signalEvent.getName();
							_builder_2.append(_name_1);
							_builder_2.append(", &ev_params_");
							_builder_2.append(hash);
							_builder_2.append(", sizeof(");
							_builder_2.append(signalParamsTypeName);
							_builder_2.append("), &analysis_");
							_builder_2.append(hash);
							_builder_2.append(");");
							_builder_2.newLineIfNotEmpty();
						}
					}
					_builder.append(_builder_2);
				}
			}
		}
		final String sReplace = _builder.toString();
		result = sReplace;
		return result;
	}

	// list of peers name, convert array[i] in array_i, and not in ao[i]
	private List<String> getActivePeersName(final String className) {
		// className must be in the symbol table; otherwise the lookup returns null and reading its
		// peers throws a NullPointerException.
		ArrayList<String> result = null;
		Map<String, SymbolClass> _symbolClasses = this.symbolTable.getSymbolClasses();
		SymbolClass _get = _symbolClasses.get(className);
		final List<Property> peers = _get.getPeers();
		final ArrayList<String> peersName = new ArrayList<String>();
		final Consumer<Property> _function = (Property peer) -> {
			String _name = peer.getName();
			final String name = _name;
			// A peer with lower multiplicity exactly 1 keeps its name. Any other lower bound is
			// expanded into indexed names, e.g. clients with lower 3 gives clients_0, clients_1
			// and clients_2, the same name_index form that getPartName produces.
			int _lower = peer.getLower();
			boolean _equals = (_lower == 1);
			if (_equals) {
				peersName.add(name);
			} else {
				int _lower_1 = peer.getLower();
				int _minus = (_lower_1 - 1);
				final Consumer<Integer> _function_1 = (Integer i) -> {
					String _plus = (name + "_");
					String _plus_1 = (_plus + i);
					peersName.add(_plus_1);
				};
				new IntegerRange(0, _minus).forEach(_function_1);
			}
		};
		peers.forEach(_function);
		result = peersName;
		return result;
	}

	// split a name with an optional index, ex: part[2], into (part, part_2)
	private Pair<String, String> getPartName(final String s) {
		Pair<String, String> result = null;
		// Group 1 is the identifier and group 2 the optional decimal index in brackets; one
		// whitespace character is allowed before the bracket and on each side of the index.
		final List<String> groups = this.matcher.oneMatch(s, "([\\p{Alpha}_][\\p{Alnum}_]*)(?:\\s)?(?:\\[(?:\\s)?((\\d+))(?:\\s)?\\])?");
		final String name = groups.get(1);
		String suffixe = new String("");
		final String _get = groups.get(2);
		// Only an index adds a suffix: part[2] gives (part, part_2) and part gives (part, part).
		boolean _notEquals = (!Objects.equal(_get, null));
		if (_notEquals) {
			final String _get_1 = groups.get(2);
			String _plus = ("_" + _get_1);
			suffixe = _plus;
		}
		Pair<String, String> _pair = new Pair<String, String>(name, (name + suffixe));
		result = _pair;
		return result;
	}

	// list of parameters ex: signalName(ivar.var1, var[4].var2,...)
	private List<String> getEventParameters(final String s, final org.eclipse.uml2.uml.Class c, final Diagram diagram) {
		List<String> result = null;
		// Parameters are separated at each comma, and the result keeps their order and count.
		final String[] _split = s.split(",");
		final String[] groups = _split;
		final String[] params = new String[groups.length];
		for (int i = 0; (i < groups.length); i++) {
			// Each parameter is re-matched for attribute accesses. Matched pieces are converted
			// against c and recorded in the diagram, any other unit is copied as is, and a
			// SymbolException from a conversion propagates to the caller.
			final List<MatchingUnitC> units = this.matcher.match(groups[i], RegexKindC.REGEX_ATTRIBUTE_ACCESS);
			final String _string = new String("");
			params[i] = _string;
			for (final MatchingUnitC unit : units) {
				RegexKindC _kind = unit.getKind();
				boolean _equals = Objects.equal(_kind, RegexKindC.REGEX_ATTRIBUTE_ACCESS);
				if (_equals) {
					String[] _params = params;
					String _i = _params[i];
					String _string_1 = _i.concat(this.convertAttributeAccess(unit.getString(), c, diagram));
					_params[i] = _string_1;
				} else {
					String[] _params_1 = params;
					String _i_1 = _params_1[i];
					String _string_2 = _i_1.concat(unit.getString());
					_params_1[i] = _string_2;
				}
			}
		}
		result = IterableExtensions.<String>toList(((Iterable<String>)Conversions.doWrapArray(params)));
		return result;
	}

	private final List<PartClassifierInstance> parts;

	private final List<SignalEvent> signalEvents;

	/**
	 * Chooses the C table that holds a part's object. activeObjects. is used when some part with
	 * this bare name has an active class, and passiveObjects. otherwise, including for names that
	 * match no part. Every part's classifier is treated as a UML Class, and the name list is
	 * rebuilt on each call.
	 */
	private String getObjectTypePrefix(final String name) {
		String prefix = null;
		final Functions.Function1<PartClassifierInstance, Boolean> _function = (PartClassifierInstance it) -> {
			Classifier _classifier = it.getClassifier();
			return Boolean.valueOf(((org.eclipse.uml2.uml.Class) _classifier).isActive());
		};
		Iterable<PartClassifierInstance> _filter = IterableExtensions.<PartClassifierInstance>filter(this.parts, _function);
		final Functions.Function1<PartClassifierInstance, String> _function_1 = (PartClassifierInstance it) -> {
			return it.getPart().getName();
		};
		Iterable<String> _map = IterableExtensions.<PartClassifierInstance, String>map(_filter, _function_1);
		List<String> _list = IterableExtensions.<String>toList(_map);
		boolean _contains = _list.contains(name);
		if (_contains) {
			String _string = new String("activeObjects.");
			prefix = _string;
		} else {
			String _string_1 = new String("passiveObjects.");
			prefix = _string_1;
		}
		return prefix;
	}

	// access to the event pool of an active object, converted to an EventPool_ call
	private String convertEventPoolMethods(final MatchingUnitC unit, final org.eclipse.uml2.uml.Class c, final Diagram diagram) {
		String result = null;
		String currentClass = null;
		SymbolClass symbolClass = null;
		// The receiver path ends in event_pool; the segments before it are resolved as in the
		// other converters, starting at ao with a class or at a part without one.
		String strReceiver = unit.getGroups().get(RegexGroupKindC.RGK_EP_PEER.getId());
		String[] _split = strReceiver.split("[.]");
		final String[] groups = _split;
		String sReceiverReplace = null;
		int indexGroups = 0;
		if ((c != null)) {
			String _string = new String("ao");
			sReceiverReplace = _string;
			currentClass = c.getName();
		} else {
			final Pair<String, String> pair = this.getPartName(groups[0]);
			String _key = pair.getKey();
			final String partName = _key;
			String _value = pair.getValue();
			final String runtimePartName = _value;
			String _objectTypePrefix = this.getObjectTypePrefix(partName);
			String _concat = _objectTypePrefix.concat(runtimePartName);
			sReceiverReplace = _concat;
			Map<String, String> _flatMapping = this.symbolTable.getFlatMapping();
			String _get = _flatMapping.get(runtimePartName);
			currentClass = _get;
			indexGroups++;
		}
		// Every segment except the trailing event_pool is a peer hop.
		for (int i = indexGroups; (i < (groups.length - 1)); i++) {
			{
				final Pair<String, String> pair = this.getPartName(groups[i]);
				final String peerName = pair.getKey();
				String _value = pair.getValue();
				final String runtimePeerName = _value;
				Map<String, SymbolClass> _symbolClasses = this.symbolTable.getSymbolClasses();
				SymbolClass _get = _symbolClasses.get(currentClass);
				symbolClass = _get;
				boolean _or = false;
				if ((currentClass == null)) {
					_or = true;
				} else {
					boolean _tripleEquals = (symbolClass == null);
					_or = ((currentClass == null) || _tripleEquals);
				}
				if (_or) {
					_or = true;
				} else {
					List<Property> _peers = symbolClass.getPeers();
					final Functions.Function1<Property, String> _function = (Property it) -> {
						return it.getName();
					};
					List<String> _map = ListExtensions.<Property, String>map(_peers, _function);
					boolean _contains = _map.contains(peerName);
					boolean _not = (!_contains);
					_or = ((currentClass == null) || _not);
				}
				if (_or) {
					throw new SymbolException(((("ERROR[peer access]: class " + currentClass) + " has no peer named ") + peerName));
				}
				String _currentClass = currentClass;
				String _plus = ("((" + _currentClass);
				String _plus_1 = (_plus + "_peers*) ");
				String _plus_2 = (_plus_1 + sReceiverReplace);
				String _plus_3 = (_plus_2 + "->peers)->");
				String _plus_4 = (_plus_3 + runtimePeerName);
				sReceiverReplace = _plus_4;
				List<Property> _peers_1 = symbolClass.getPeers();
				final Functions.Function1<Property, Boolean> _function_1 = (Property it) -> {
					String _name = it.getName();
					return Boolean.valueOf(Objects.equal(_name, peerName));
				};
				Iterable<Property> _filter = IterableExtensions.<Property>filter(_peers_1, _function_1);
				Property _head = IterableExtensions.<Property>head(_filter);
				Type _type = _head.getType();
				String _name = _type.getName();
				currentClass = _name;
			}
		}
		int _length = groups.length;
		int _minus = (_length - 1);
		final String lastGroup = groups[_minus];
		// Conversion stops unless the class reached is in the symbol table and the last segment is
		// literally event_pool; the message quotes the segment found.
		boolean _or = false;
		if ((currentClass == null)) {
			_or = true;
		} else {
			boolean _tripleEquals = (this.symbolTable.getSymbolClasses().get(currentClass) == null);
			_or = ((currentClass == null) || _tripleEquals);
		}
		if (_or) {
			_or = true;
		} else {
			boolean _equals = lastGroup.equals("event_pool");
			boolean _not = (!_equals);
			_or = ((currentClass == null) || _not);
		}
		if (_or) {
			throw new SymbolException(((("ERROR[event_pool access]: unexpected input \"" + lastGroup) + "\" instead of event_pool")));
		}
		// The pool is reached by casting the object to ActiveObject, e.g. ((ActiveObject *)
		// ao)->eventPool.
		String _sReceiverReplace = sReceiverReplace;
		String _plus_5 = ("((ActiveObject *) " + _sReceiverReplace);
		String _plus_6 = (_plus_5 + ")->eventPool");
		sReceiverReplace = _plus_6;
		final List<String> parameters = new ArrayList<String>();
		String sReplaceParameters = new String("");
		String signalParamsTypeName = new String("");
		String hash = new String("");
		RegexKindC _kind = unit.getKind();
		boolean _equals_1 = Objects.equal(_kind, RegexKindC.REGEX_EP_CONTAINS);
		// Only contains takes a signal and parameters. Its parameters become a compound literal
		// whose address is passed, e.g. &((sig_signal_parameters) {a, b}) followed by a line
		// break, or an empty string when there are none.
		if (_equals_1) {
			final String strParameters = unit.getGroups().get(RegexGroupKindC.RGK_EP_SIGNAL_PARAMS.getId());
			List<String> _groups = unit.getGroups();
			int _length_1 = ((Object[])Conversions.unwrapArray(_groups, Object.class)).length;
			int _id = RegexGroupKindC.RGK_EP_SIGNAL_PARAMS.getId();
			boolean _greaterEqualsThan = (_length_1 >= _id);
			if (_greaterEqualsThan) {
				if ((strParameters != null)) {
					parameters.addAll(this.getEventParameters(strParameters, c, diagram));
				}
			}
			String _replaceAll = Integer.toString(unit.getString().hashCode()).replaceAll("-", "__MINUS__");
			hash = _replaceAll;
			final String signalName = unit.getGroups().get(RegexGroupKindC.RGK_EP_SIGNAL_NAME.getId());
			String _plus_7 = (signalName + "_signal_parameters");
			signalParamsTypeName = _plus_7;
			StringConcatenation _builder = new StringConcatenation();
			{
				boolean _isEmpty = parameters.isEmpty();
				boolean _not_1 = (!_isEmpty);
				if (_not_1) {
					_builder.newLineIfNotEmpty();
					_builder.append("&((");
					_builder.append(signalParamsTypeName);
					_builder.append(") {");
					String _join = IterableExtensions.join(parameters, ", ");
					_builder.append(_join);
					_builder.append("})");
					_builder.newLineIfNotEmpty();
				}
			}
			String _string_1 = _builder.toString();
			sReplaceParameters = _string_1;
			String _sInit = sInit;
			String _plus_8 = (_sInit + sReplaceParameters);
			sInit = _plus_8;
		}
		String sReplace = new String();
		RegexKindC _kind_1 = unit.getKind();
		// The C function name is EventPool_ followed by the kind's keyword; get at passes the
		// unit's index text unchanged as the second argument.
		boolean _equals_2 = Objects.equal(_kind_1, RegexKindC.REGEX_EP_GET_AT);
		if (_equals_2) {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append("EventPool_");
			RegexKindC _kind_2 = unit.getKind();
			String _keyword = _kind_2.getKeyword();
			_builder_1.append(_keyword);
			_builder_1.append("(");
			_builder_1.append(sReceiverReplace);
			_builder_1.append(", ");
			String _get_1 = unit.getGroups().get(RegexGroupKindC.RGK_EP_INDEX.getId());
			_builder_1.append(_get_1);
			_builder_1.append(")");
			String _string_3 = _builder_1.toString();
			sReplace = _string_3;
		} else {
			RegexKindC _kind_3 = unit.getKind();
			boolean _equals_3 = Objects.equal(_kind_3, RegexKindC.REGEX_EP_CONTAINS);
			// contains checks that the signal exists, then passes signalEvents.<name> plus either
			// NULL and 0 or the compound literal and its sizeof.
			if (_equals_3) {
				final String signalName_1 = unit.getGroups().get(RegexGroupKindC.RGK_EP_SIGNAL_NAME.getId());
				Map<String, SignalEvent> _symbolEvents = this.symbolTable.getSymbolEvents();
				final SignalEvent signalEvent = _symbolEvents.get(signalName_1);
				if ((signalEvent == null)) {
					throw new SymbolException(("ERROR[event_pool access]: no signal event found for signal " + signalName_1));
				}
				boolean _isEmpty_1 = parameters.isEmpty();
				if (_isEmpty_1) {
					StringConcatenation _builder_2 = new StringConcatenation();
					_builder_2.append("EventPool_");
					RegexKindC _kind_4 = unit.getKind();
					String _keyword_1 = _kind_4.getKeyword();
					_builder_2.append(_keyword_1);
					_builder_2.append("(");
					_builder_2.append(sReceiverReplace);
					_builder_2.append(", signalEvents.");
					String _name_1 = signalEvent.getName();
					_builder_2.append(_name_1);
					_builder_2.append(", NULL, 0)");
					String _string_4 = _builder_2.toString();
					sReplace = _string_4;
				} else {
					StringConcatenation _builder_3 = new StringConcatenation();
					_builder_3.append("EventPool_");
					RegexKindC _kind_5 = unit.getKind();
					String _keyword_2 = _kind_5.getKeyword();
					_builder_3.append(_keyword_2);
					_builder_3.append("(");
					_builder_3.append(sReceiverReplace);
					_builder_3.append(", signalEvents.");
					String _name_2 = signalEvent.getName();
					_builder_3.append(_name_2);
					_builder_3.append(", ");
					_builder_3.append(sReplaceParameters);
					_builder_3.append(", sizeof(");
					_builder_3.append(signalParamsTypeName);
					_builder_3.append("))");
					String _string_5 = _builder_3.toString();
					sReplace = _string_5;
				}
			} else {
				// The get first, get last, is full and is empty kinds take only the pool, e.g.
				// EventPool_<keyword>(((ActiveObject *) ao)->eventPool).
				StringConcatenation _builder_4 = new StringConcatenation();
				_builder_4.append("EventPool_");
				RegexKindC _kind_6 = unit.getKind();
				String _keyword_3 = _kind_6.getKeyword();
				_builder_4.append(_keyword_3);
				_builder_4.append("(");
				_builder_4.append(sReceiverReplace);
				_builder_4.append(")");
				String _string_6 = _builder_4.toString();
				sReplace = _string_6;
			}
		}
		result = sReplace;
		return result;
	}
}
