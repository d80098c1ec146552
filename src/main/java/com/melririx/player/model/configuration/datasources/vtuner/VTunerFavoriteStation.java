/*
 * Model part for one favourite station held in a VTunerDataSource's favourites list. It adds no
 * fields to VTunerPE; it supplies its own class, default element name, id attribute and string and
 * reference forms, and leaves defaults to the superclass.
 */
package com.melririx.player.model.configuration.datasources.vtuner;

import com.melririx.player.model.playlist.VTunerPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class VTunerFavoriteStation
	extends VTunerPE {

	/**
	 * Element name in VTunerPE's namespace, returned by get_DefaultName.
	 */
	public final static QName DEFAULT_QNAME = new QName(
		"VTunerFavoriteStation",
		VTunerPE.DEFAULT_NAMESPACE);

	/**
	 * Konstruktor
	 */
	public VTunerFavoriteStation(
		DefaultModelPart parentPart) {
		super(parentPart);
	}

	@Override
	public Class get_ModelPartClass() {
		return VTunerFavoriteStation.class;
	}

	@Override
	public String get_PropertyName(
		ModelPart containedChild) {

		return super.get_PropertyName(containedChild);
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/vtuner/"
			+ "VTunerFavoriteStation";
	}

	@Override
	public String hasId() {
		// Here the id attribute is "ID", which is also what toString reads through getID.
		return "ID";
	}

	/**
	 * Liefert die ID von diesem Objekt als String.
	 */
	@Override
	public String toString() {

		// Empty string when no ID is set, so display never shows null.
		String result = getID();

		if (result == null) {
			result = "";
		}

		return result;
	}

	/**
	 * Liefert die Id, sofern dieses Objekt kein ReferencePlaceHolder ist.
	 */
	@Override
	public String get_ReferenceString(
		ModelPart referencer) {

		// A real station is referred to by its id; a placeholder defers to the superclass.
		return !is_ReferencePlaceHolder() ?
			 get_Id()
			 : super.get_ReferenceString(referencer);
	}

	/**
	 * Setzt die Defaultwerte.
	 */
	@Override
	public void initDefaultValues(
		ModelPartContainerIf localRootElement,
		ModelPartContainerIf globalRootElement) {

		super.initDefaultValues(localRootElement, globalRootElement);
	}
}
