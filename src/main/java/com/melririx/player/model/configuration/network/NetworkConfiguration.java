/*
 * Holds a network configuration: a list of contained networks plus one current wireless network,
 * each also registered as a child of this part under a property name. get_PropertyName maps a
 * network child back to that name. updateReferenceStrings walks the children and gives each
 * contained network a path-style reference built from its property name and its occurrence index
 * per name. setCurrentWirelessNetwork swaps the child in place. toString shows the current
 * wireless network, or "New" when none is set.
 */
package com.melririx.player.model.configuration.network;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class NetworkConfiguration extends MelririxModelPart {
	
	public static final String PROPERTY_CURRENTWIRELESSNETWORK = "currentWirelessNetwork";
	public static final String PROPERTY_NETWORK = "network";
	public static final QName DEFAULT_QNAME = new QName("NetworkConfiguration", DEFAULT_NAMESPACE);
	private WirelessLanNetwork mCurrentWirelessNetwork;
	/**
	 * Created lazily by getNetwork, the only place that reads this field, so callers get an empty
	 * list instead of null.
	 */
	private List<AbstractNetwork> mNetwork;
	public NetworkConfiguration(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public Class get_ModelPartClass() {
		return NetworkConfiguration.class;
	}
	/**
	 * {@inheritDoc}
	 */
	public String get_PropertyName(ModelPart containedChild){
		if(getNetwork().contains(containedChild)){
			return PROPERTY_NETWORK;
		}
		
		return super.get_PropertyName(containedChild);
	}
	/**
	 * {@inheritDoc}
	 */
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step){
		// A null parent list marks this part as the root, so its child paths start at "#/".
		if(parentChildren == null){
			step = "#/";
		}
		Iterator it = getChildren().iterator();
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		String elementName = null;
		String currentStep = null;
		while(it.hasNext()){
			Object current = it.next();
			if(current instanceof DefaultModelPart){
				elementName = ((DefaultModelPart)current).get_PropertyName();
				int currentElementCount = 0;
				Integer currentElementCountInteger = elementNames.get(elementName);
				if(currentElementCountInteger != null){
					currentElementCount = currentElementCountInteger;
				}
				// Each property name keeps its own counter: three network children get steps
				// ending ".0", ".1" and ".2".
				currentStep = step + "/@" + elementName;
				elementNames.put(elementName, currentElementCount + 1);
				if(current instanceof AbstractNetwork && getNetwork().contains(current)){
					((AbstractNetwork)current).set_ReferenceString(currentStep + "." + currentElementCount);
					((AbstractNetwork)current).updateReferenceStrings(root, getChildren(), currentStep + "." + currentElementCount);
				}
				else{
					System.err.println("Error updating references for " + current + " in " + this.getClass());
				}
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	/**
	 * {@inheritDoc}
	 */
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/network/NetworkConfiguration";
	}
	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		
		WirelessLanNetwork o = getCurrentWirelessNetwork();
		return o != null ? o.toString() : "New";
	}
	/**
	 * {@inheritDoc}
	 */
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	public WirelessLanNetwork getCurrentWirelessNetwork() {
		return this.mCurrentWirelessNetwork;
	}

	public void setCurrentWirelessNetwork(WirelessLanNetwork incurrentWirelessNetwork) {
		// Identity check, so setting the same object again leaves the children untouched.
		if (mCurrentWirelessNetwork != incurrentWirelessNetwork){
			int position = -1;
			if(mCurrentWirelessNetwork != null){
				// The old child's index is taken before it is removed, so the replacement goes
				// back into the same slot and the child order stays stable.
				position = getChildren().indexOf(mCurrentWirelessNetwork);
				this.mCurrentWirelessNetwork = incurrentWirelessNetwork;
				remove_Child(position, PROPERTY_CURRENTWIRELESSNETWORK);
			}
			else{
				this.mCurrentWirelessNetwork = incurrentWirelessNetwork;
			}
			if(position > -1){
				add_Child(position, mCurrentWirelessNetwork, PROPERTY_CURRENTWIRELESSNETWORK);
			}
			else{
				add_Child(mCurrentWirelessNetwork, PROPERTY_CURRENTWIRELESSNETWORK);

			}
		}
	}

	public List<AbstractNetwork> getNetwork() {
		if (mNetwork == null){
			mNetwork = new LinkedList<AbstractNetwork>();
		}
		return this.mNetwork;
	}

	public void addNetwork(AbstractNetwork innetwork) {
		add_Part(this, innetwork, getNetwork(), PROPERTY_NETWORK);	
	}

	/**
	 * Returns the network's former index in the list, or -1 when the argument is null or not
	 * contained. A match is removed from both the list and the children.
	 */
	public int removeNetwork(AbstractNetwork innetwork) {
		int indexOf = -1;
		if (innetwork != null){
			indexOf = getNetwork().indexOf(innetwork);
			if(indexOf > -1){
				getNetwork().remove(innetwork);
				remove_Child(innetwork, PROPERTY_NETWORK);
			}
		}
		return indexOf;
	}


}
