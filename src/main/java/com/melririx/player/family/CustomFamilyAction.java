package com.melririx.player.family;

/**
 * An extra entry the family handler offers in a speaker's action dialog: shown by its label, run by
 * {@link #execute()} when chosen.
 */
public abstract class CustomFamilyAction {

	private String label;

	public CustomFamilyAction(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public abstract void execute();
}
