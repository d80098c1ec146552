/*
 * Models a wireless network identified by an SSID. The SSID is stored as a StringWrapper child of
 * this part, not as a plain string, so it takes part in the generic child handling. setSsid
 * updates an existing wrapper in place or creates a new one, setSsidWrapper swaps the child while
 * keeping its index, and get_PropertyName maps that wrapper back to "ssid".
 */
package com.melririx.player.model.configuration.network;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class WirelessLanNetwork extends AbstractNetwork {
	
	public static final String PROPERTY_SSID = "ssid";
	public static final QName DEFAULT_QNAME = new QName("WirelessLanNetwork", DEFAULT_NAMESPACE);
	private StringWrapper mSsid;
	public WirelessLanNetwork(DefaultModelPart parent) {
		super(parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public Class get_ModelPartClass() {
		return WirelessLanNetwork.class;
	}
	/**
	 * {@inheritDoc}
	 */
	public String get_PropertyName(ModelPart containedChild){
		if(getSsidWrapper() == containedChild){
			return PROPERTY_SSID;
		}
		
		return super.get_PropertyName(containedChild);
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
		return "http://www.airsuite.de#//configuration/network/WirelessLanNetwork";
	}
	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		
		StringWrapper o = getSsidWrapper();
		return o != null ? o.toString() : "New";
	}
	/**
	 * {@inheritDoc}
	 */
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	public String getSsid() {
		// Returns null until an SSID has been set.
		if(mSsid != null){
			return mSsid.getValue();
		}
		return null;
	}

	public void setSsid(String inssid) {
		// Reusing the wrapper keeps its child position, and set_Changed marks it as modified.
		if(mSsid != null){
			mSsid.setValue(inssid);
			mSsid.set_Changed(true);
		}
		else{
			setSsidWrapper(new StringWrapper(this, inssid));
		}
	}
	
	public void setSsidWrapper(StringWrapper _Ssid) {
		if(mSsid != _Ssid){
			int position = -1;
			if(mSsid != null){
				// The index is captured before removal so the new wrapper is inserted where the
				// old one was. Passing null removes the old wrapper and adds nothing.
				position = getChildren().indexOf(mSsid);
				remove_Child(position, PROPERTY_SSID);
			}
			mSsid = _Ssid;
			if(mSsid != null){
				mSsid.set_PropertyName(PROPERTY_SSID);
				if(position > -1){
					add_Child(position, mSsid, PROPERTY_SSID);
				}
				else{
					add_Child(mSsid, PROPERTY_SSID);
				}
			}
		}
	}
	
	public StringWrapper getSsidWrapper() {
		return this.mSsid;
	}


}
