package de.allevel.fxl.modeling.persistance.xml.domj4.util;

import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.Namespace;

public final class NamespaceUtil {
	private NamespaceUtil(){;}
	
	/**
	 * Adds all declared namespaces of the source element and its ancestors to
	 * the target element, unless the target already knows the prefix.
	 * @param source
	 * @param target
	 */
	public static void addAllDeclaredNamespaces(final Element source, final Element target) {

		// Walks source, then its ancestors, so nearer declarations claim a prefix first. A prefix
		// already visible at target is skipped. Clones are added so source keeps its own nodes.
		for(final Iterator it = source.declaredNamespaces().iterator();it.hasNext();){
			final Namespace ns = (Namespace) it.next();

				if (target.getNamespaceForPrefix(ns.getPrefix()) == null) {
						target.add((Namespace) ns.clone());
				}
		}
		
		if(source.getParent() != null) {
			addAllDeclaredNamespaces(source.getParent(), target);
		}
	}
}
