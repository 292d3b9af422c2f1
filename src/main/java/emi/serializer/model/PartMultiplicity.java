/*
 * Immutable value pairing a UML Property with an integer multiplicity id. Equality, hashing and
 * the string form all use both fields, while fieldsEqual offers a looser comparison that matches
 * parts by qualified name.
 */
package emi.serializer.model;

import org.eclipse.uml2.uml.Property;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

@Data public class PartMultiplicity {
	
	/**
	 * Matches parts by qualified name rather than by Property equality, so distinct Property
	 * objects with the same name compare as equal. A null part, or a null qualified name on the
	 * first argument, throws NullPointerException.
	 */
	public static boolean fieldsEqual(PartMultiplicity pm1, PartMultiplicity pm2){
		
		return pm1.getPart().getQualifiedName().equals(pm2.getPart().getQualifiedName()) 
			&& pm1.getMultiplicityId()== pm2.getMultiplicityId();
	}
	
	final private Property part;
	final private int multiplicityId;

	public PartMultiplicity(Property part, int multiplicityId) {
		this.part = part;
		this.multiplicityId = multiplicityId;
	}

	@Override
	@Pure
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null part with id 2 gives 31*1+0=31, then 31*31+2=963.
		result = prime * result + ((this.part == null) ? 0 : this.part.hashCode());
		return prime * result + this.multiplicityId;
	}

	@Override
	@Pure
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PartMultiplicity other = (PartMultiplicity) obj;
		// Two null parts count as equal here, unlike fieldsEqual, which throws on them.
		if (this.part == null) {
			if (other.part != null)
				return false;
		} else if (!this.part.equals(other.part))
			return false;
		if (other.multiplicityId != this.multiplicityId)
			return false;
		return true;
	}

	@Override
	@Pure
	public String toString() {
		ToStringBuilder b = new ToStringBuilder(this);
		b.add("part", this.part);
		b.add("multiplicityId", this.multiplicityId);
		return b.toString();
	}

	@Pure
	public Property getPart() {
		return this.part;
	}

	@Pure
	public int getMultiplicityId() {
		return this.multiplicityId;
	}
	
}
