/*
 * UPnP audio entry whose title comes from its attached playlist entry, or null when none is
 * attached.
 */
package com.melririx.upnp;

import com.melririx.player.model.playlist.UpnpPE;

public class UpnpAudioItem extends UpnpItem{
	private UpnpPE pe;

	public UpnpPE getPe() {
		return pe;
	}

	public void setPe(UpnpPE pe) {
		this.pe = pe;
	}

	@Override
	public String getTitle() {
		return pe == null ? null : pe.getTitle();
	}
}
