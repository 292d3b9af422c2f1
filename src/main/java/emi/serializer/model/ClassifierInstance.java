package emi.serializer.model;

import java.util.List;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.InstanceSpecification;

/**
 * The description of a ClassifierInstance
 * 
 */
public interface ClassifierInstance {

	/** Returns the classifier */
	public Classifier getClassifier();
	
	/** Returns the instance specification */
	public InstanceSpecification getInstance();
	
	/** Returns the name of the instance */
	public String getName();
	
	/** Returns the actual name of the instance */
	public String getActualName();

	/** Return the qualified name of the instance */
	public String getInstQualifiedName();
	
	/** Returns the multiplicity, or 1 if none is defined */
	public int getLower();
	
	/** Returns the multiplicity ID */
	public int getMultiplicityId();
	
	/** Returns the containers of this instance */
	public List<PartMultiplicity> getContainers();
	
}
