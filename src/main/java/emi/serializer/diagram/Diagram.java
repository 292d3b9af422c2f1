package emi.serializer.diagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * @brief		Class which rapresents a diagram.
 *
 * Class which rapresents a diagram.
 *
 */
public class Diagram {

	/**
	 * @brief		List of events inside the Diagram
	 *
	 * List of events inside the Diagram
	 */
	private final List<DiagramEventUnit> eventsUnit = new ArrayList<DiagramEventUnit>();
	/**
	 * @brief		List of attributes inside the Diagram
	 *
	 * List of attributes inside the Diagram
	 */
	private final Map<String,DiagramAttributeUnit> attributesUnit = new HashMap<String, DiagramAttributeUnit>();

	/**
	 * Add a new event to the diagram.
	 *
	 * @param eventUnit new event
	 */
	public boolean addEventUnit(DiagramEventUnit eventUnit){

		return this.eventsUnit.add(eventUnit);

	}

	/**
	 * Add the attributeUnit to the diagram, replacing any attribute
	 * with the same name.
	 *
	 * @param attributeUnit new attribute to add
	 * @return put method result
	 */
	public DiagramAttributeUnit addAttributeUnit(DiagramAttributeUnit attributeUnit){

		String attributeName = attributeUnit.getAttributeName();
		// Keyed by attribute name, so a second unit with the same name replaces the first and its
		// old unit is returned; null means the name was new.
		return this.attributesUnit.put(attributeName, attributeUnit);

	}

	/**
	 * Build the string that will contain the lines of code related to
	 * the sending of the events
	 *
	 * @return string ready to send the events
	 */
	private String sendEvents(){

		String events = new String();
		String source = null;

		for(DiagramEventUnit eventUnit : this.eventsUnit){

			// The literal source "ao" is emitted as the expression ao->name, not quoted; any other
			// source becomes a quoted string literal.
			boolean check = eventUnit.getSource().equals("ao");
			if(check)
				source = new String("ao->name");
			else
				source = new String("\""+eventUnit.getSource()+"\"");
			// One trace line per event, in insertion order. For source "ao", dest "b", event "go"
			// this gives TRACE_SEND_EVENT(ao->name, "b", "go");
			events = events.concat("TRACE_SEND_EVENT("+
					source+", \""+
					eventUnit.getDest()+"\", \""+
					eventUnit.getEventName()+"\");\n");
		}

		return events;

	}

	/**
	 * Build the string that will contain the lines of code relative to
	 * the attributes values saving
	 *
	 * @return string to save the attributes values
	 */
	private String saveAttributesValues(){

		String values = new String();
		Set<Entry<String,DiagramAttributeUnit>> entrySet = this.attributesUnit.entrySet();
		// HashMap iteration order is not fixed, so the order of the generated lines can differ
		// from insertion order.
		for(Entry<String,DiagramAttributeUnit> entry : entrySet){

			// Stores the generated variable name on the unit so setAttributes can refer to it. For
			// an attribute "speed" this is "__previous_speed".
			entry.getValue().setPreviousAttributeName(new String("__previous_"+entry.getValue().getAttributeName()));

			// The path is inserted unquoted, so it must already be a valid expression in the
			// generated code.
			values = values.concat("TRACE_SAVE_ATTRIBUTE_VALUE(__previous_"+entry.getValue().getAttributeName()+
					", "+entry.getValue().getPath()+");\n");

		}

		return values;

	}

	/**
	 * Build the string that will contain the lines of code relative to
	 * the attributes values update
	 *
	 * @return string to update the attributes values
	 */
	private String setAttributes(){

		String attributes = new String();
		String source = null;
		String dest = null;
		Set<Entry<String,DiagramAttributeUnit>> entrySet = this.attributesUnit.entrySet();

		for(Entry<String,DiagramAttributeUnit> entry : entrySet){

			boolean check = entry.getValue().getSource().equals("ao");
			if(check)
				source = new String("ao->name");
			else
				source = new String("\""+entry.getValue().getSource()+"\"");

			check = entry.getValue().getDest().equals("ao");
			if(check)
				dest = new String("ao->name");
			else
				dest= new String("\""+entry.getValue().getDest()+"\"");
			// Source and dest follow the same "ao" rule as events; the name is quoted, while path
			// and previous name are inserted as expressions.
			attributes = attributes.concat("TRACE_SET_ATTRIBUTE("+
					source+", "+
					dest+", "+
					"\""+entry.getValue().getAttributeName()+"\", "+
					entry.getValue().getPath()+", "+
					entry.getValue().getPreviousAttributeName()+");\n");

		}

		return attributes;

	}

	/**
	 * Create the string that will contain the code which has to be inserted
	 * before the ao method. This messages current attributes values and the time.
	 *
	 * @return string to insert before the method
	 */
	public String addMessagesBefore(){

		// The timestamp is declared before the saved values so it is taken before the method runs.
		String text = new String("uint64_t __timestamp = target_get_time_us();\n");
		// Must run before addMessagesAfter: saving the values is what sets each attribute's
		// previous-value name, which setAttributes then passes as the last argument. Without it
		// that argument is an empty string.
		text = text.concat(saveAttributesValues());
		return text;

	}

	/**
	 * Create the string that will contain the code which has to be inserted
	 * after the ao method. This messages send the events and update the
	 * variables relative to the current attributes
	 *
	 * @return string to insert after the method
	 */
	public String addMessagesAfter(){

		String text = new String("");
		text = text.concat(sendEvents());
		text = text.concat(setAttributes());
		return text;

	}
}
