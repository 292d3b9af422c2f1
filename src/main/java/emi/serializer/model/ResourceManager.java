/*
 * Holds a list of EMF resources and merges per-resource results into one list, set or mapped list.
 * As a side effect, construction walks every element of every resource and sets each Transition's
 * guard to its first owned rule. Transitions with no owned rules keep whatever guard they had.
 */
package emi.serializer.model;

import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Constraint;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class ResourceManager {

	private final List<Resource> resources;

	public ResourceManager(List<Resource> resources) {
		// The list is kept as given, not copied. It must be assigned before getList runs below,
		// because getList reads this field.
		this.resources = resources;

		// Use the first owned rule of each transition as its guard
		Function<Resource, List<Transition>> transitionsOf = it -> IteratorExtensions
				.toList(Iterators.filter(it.getAllContents(), Transition.class));
		Consumer<Transition> guardSetter = it -> {
			List<Constraint> ownedRule = IterableExtensions.toList(it.getOwnedRules());
			// Converting to an array and checking its length has the same effect as an emptiness
			// test.
			boolean hasRules = ((Object[]) Conversions.unwrapArray(ownedRule, Object.class)).length!=0;
			if (hasRules) {
				it.setGuard(ownedRule.get(0));
			}
		};
		getList(transitionsOf).forEach(guardSetter);

	}

	/**
	 * Results are concatenated in resource order and duplicates are kept. For example, [a,b] from
	 * one resource and [b] from the next give [a,b,b].
	 */
	public <E> List<E> getList(Function<? super Resource, ? extends List<E>> l) {
		return IterableExtensions.toList(Iterables.concat(
				ListExtensions.<Resource, List<E>>map(resources, it -> l.apply(it))));
	}

	/**
	 * Duplicates collapse across resources. For example, {a,b} and {b} give {a,b}.
	 */
	public <E> Set<E> getSet(Function<? super Resource, ? extends Set<E>> l) {
		return IterableExtensions.toSet(Iterables.concat(
				ListExtensions.<Resource, Set<E>>map(resources, it -> l.apply(it))));
	}
	
	public <E> void forEach(Consumer<? super Resource> l){
		this.resources.forEach(l);
	}
	
	/**
	 * Returns one result per resource, in the same order as the resource list.
	 */
	public <E> List<E> map(Function<? super Resource, ? extends E> l){
		return ListExtensions.<Resource, E>map(resources, it -> l.apply(it));
	}
}
