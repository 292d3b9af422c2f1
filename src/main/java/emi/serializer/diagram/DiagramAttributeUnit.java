package emi.serializer.diagram;

import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtext.xbase.lib.Pure;

/**
 * @brief		Class which rapresents an attribute message.
 *
 * Class which rapresents an attribute message.
 *
 */
@Accessors
public class DiagramAttributeUnit {

	/**
	 * @brief		Source of the message.(Who sent it)
	 *
	 * Source of the message.(Who sent it)
	 */
	private final String source;
	/**
	 * @brief		Destination of the message.(Who received it)
	 *
	 * Destination of the message.(Who received it)
	 */
	private final String dest;
	/**
	 * @brief		Name of the attribute
	 *
	 * Name of the attribute
	 */
	private final String attributeName;
	/**
	 * @brief		Path of the attribute.(Where it is)
	 *
	 * Path of the attribute.(Where it is)
	 */
	private final String path;
	/**
	 * @brief		Attribute name of the previous attribute value
	 *
	 * Attribute name of the previous attribute value
	 */
	private String previousAttributeName;

	public DiagramAttributeUnit(String source, String dest, String name, String path){

		this.source = source;
		this.dest = dest;
		this.attributeName = name;
		this.path = path;
		// Starts empty until saveAttributesValues sets it; it stays the only mutable field, while
		// the others are fixed at construction.
		this.previousAttributeName = new String("");

	}

	@Pure
	public String getSource(){
		return this.source;
	}

	@Pure
	public String getDest(){
		return this.dest;
	}

	@Pure
	public String getAttributeName(){
		return this.attributeName;
	}

	@Pure
	public String getPath(){
		return this.path;
	}

	@Pure
	public String getPreviousAttributeName(){
		return this.previousAttributeName;
	}

	/**
	 * Called by Diagram while building the "before" text; the value must name a declared variable
	 * for the later set line to be valid.
	 */
	public void setPreviousAttributeName(String previousAttributeName){
		this.previousAttributeName = previousAttributeName;
	}

}
