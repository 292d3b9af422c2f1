package emi.serializer.metamodel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Overloads of addFieldsInitializers are chosen by the argument's static type, so an EClass held
 * in an EObject variable reaches the EObject version, not the EClass one.
 */
public interface IStrategy {

	/**
	 * Returns the headers of file that represents the metamodel to be serialized
	 * 
	 * @return the headers
	 */
	public String serializeHeaders();
	
	/**
	 * Returns the metamodel serialization
	 * 
	 * @return the serialization string
	 */
	public String serialize();
	
	/**
	 * Converts the eClass of a property metatype to the correct serialization type and actribute name 
	 * 
	 * @param properties the properties to be serialized
	 * @return the serialized properties
	 */
	public String addFieldsTypes(Metaclass properties);
	
	
	/**
	 * Instantiate and serialize the metamodel of a object
	 * 
	 * @param type
	 * 		  the metaclass metamodel
	 * @return the instantiated and serialized metaclass
	 */
	public String addFieldsInitializers(EObject type);
	
	/**
	 * Instantiate and serialize the metamodel of a class
	 * 
	 * @param eClass
	 * 		  the metaclass metamodel
	 * @return the instantiated and serialized metaclass
	 */
	public String addFieldsInitializers(EClass eClass);
	
}
