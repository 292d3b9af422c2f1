package emi.serializer.model;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

/**
 * Loads UML models (.uml files) into one resource set, set up for standalone use so that the
 * UML primitive types library resolves.
 */
public class ModelLoader {

	private final ResourceSet resourceSet;

	public ModelLoader() {
		this.resourceSet = new ResourceSetImpl();
		// Registers the UML packages, resource factories and path maps; without it, .uml files do
		// not load outside Eclipse.
		UMLResourcesUtil.init(this.resourceSet);
	}

	/**
	 * A file already loaded gives the same resource again, so the changes made to it (the guards
	 * set by ResourceManager) are kept.
	 */
	public Resource load(final String path) {
		// The absolute path makes "pingpong.uml" and its absolute form one URI, hence one
		// resource.
		final URI uri = URI.createFileURI(new java.io.File(path).getAbsolutePath());
		return this.resourceSet.getResource(uri, true);
	}
}
