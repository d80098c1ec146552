/*
 * Creates the vTuner configuration models (data source, favourite station and custom station) and
 * copies each of them between model objects and dom4j elements. Every type gets the same four
 * static methods: a content setter that stores the reference string and then delegates element
 * reading to its implementation class, a getter that delegates serialisation, a constructor taking
 * a parent model part, and a stream loader that builds a parentless model and fills it from the
 * parsed document's root. The class has no fields, so the methods share no state and can be called
 * in any order.
 */
package com.melririx.player.model.factories.configuration.datasources.vtuner;

import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.configuration.datasources.vtuner.impl.CustomVTunerStationImpl;
import com.melririx.player.model.configuration.datasources.vtuner.impl.DefaultVTunerDataSourceImpl;
import com.melririx.player.model.configuration.datasources.vtuner.impl.VTunerFavoriteStationImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory
{

    // =================================================================
    // public methods for VTunerDataSource
    // =================================================================

    public static VTunerDataSource setVTunerDataSourceContent(VTunerDataSource _VTunerDataSource, Element element, String reference)
    {
	// When no model is supplied, a new parentless data source is created and returned, so the
	// return value is the object to keep.
	if (_VTunerDataSource == null) {
	    _VTunerDataSource = newVTunerDataSource((DefaultModelPart) null);
	}
	// The reference is stored on the model before the element is read, so the model already
	// carries it while the implementation helper fills in the content; the helper also receives it
	// as an argument.
	_VTunerDataSource.set_ReferenceString(reference);
	DefaultVTunerDataSourceImpl.set_ModelPartFromElement(_VTunerDataSource, element, reference);
	return _VTunerDataSource;
    }

    public static Element getVTunerDataSourceContent(VTunerDataSource inVTunerDataSource, Element element, String reference)
    {
	return DefaultVTunerDataSourceImpl.get_ModelPartAsElement(inVTunerDataSource, element, reference);
    }

    public static VTunerDataSource newVTunerDataSource(DefaultModelPart parent)
    {
	return new DefaultVTunerDataSourceImpl(parent);
    }

    public static VTunerDataSource newVTunerDataSource(InputStream in) throws Exception
    {
	VTunerDataSource model = newVTunerDataSource((DefaultModelPart) null);
	// A parse failure leaves through the declared Exception; if the loader yields a null document,
	// the empty model is returned without a reference string or content.
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    // The root reference is the text "#//@" followed by only the local part of DEFAULT_QNAME,
	    // so any namespace on that qualified name is not part of it.
	    setVTunerDataSourceContent(model, element, "#//@" + VTunerDataSource.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for VTunerFavoriteStation
    // =================================================================

    public static VTunerFavoriteStation setVTunerFavoriteStationContent(VTunerFavoriteStation _VTunerFavoriteStation, Element element, String reference)
    {
	if (_VTunerFavoriteStation == null) {
	    // The DefaultModelPart cast is what picks the parent overload, because a plain null
	    // matches both newVTunerFavoriteStation signatures.
	    _VTunerFavoriteStation = newVTunerFavoriteStation((DefaultModelPart) null);
	}
	_VTunerFavoriteStation.set_ReferenceString(reference);
	VTunerFavoriteStationImpl.set_ModelPartFromElement(_VTunerFavoriteStation, element, reference);
	return _VTunerFavoriteStation;
    }

    public static Element getVTunerFavoriteStationContent(VTunerFavoriteStation inVTunerFavoriteStation, Element element, String reference)
    {
	// Returns whatever element VTunerFavoriteStationImpl produces for the station, target element
	// and reference; this method adds no handling of its own.
	return VTunerFavoriteStationImpl.get_ModelPartAsElement(inVTunerFavoriteStation, element, reference);
    }

    public static VTunerFavoriteStation newVTunerFavoriteStation(DefaultModelPart parent)
    {
	return new VTunerFavoriteStationImpl(parent);
    }

    public static VTunerFavoriteStation newVTunerFavoriteStation(InputStream in) throws Exception
    {
	VTunerFavoriteStation model = newVTunerFavoriteStation((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    setVTunerFavoriteStationContent(model, element, "#//@" + VTunerFavoriteStation.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for CustomVTunerStation
    // =================================================================

    public static CustomVTunerStation setCustomVTunerStationContent(CustomVTunerStation _CustomVTunerStation, Element element, String reference)
    {
	// Same null rule as the other setters: a parentless custom station is created and handed back.
	if (_CustomVTunerStation == null) {
	    _CustomVTunerStation = newCustomVTunerStation((DefaultModelPart) null);
	}
	_CustomVTunerStation.set_ReferenceString(reference);
	CustomVTunerStationImpl.set_ModelPartFromElement(_CustomVTunerStation, element, reference);
	return _CustomVTunerStation;
    }

    public static Element getCustomVTunerStationContent(CustomVTunerStation inCustomVTunerStation, Element element, String reference)
    {
	return CustomVTunerStationImpl.get_ModelPartAsElement(inCustomVTunerStation, element, reference);
    }

    public static CustomVTunerStation newCustomVTunerStation(DefaultModelPart parent)
    {
	return new CustomVTunerStationImpl(parent);
    }

    public static CustomVTunerStation newCustomVTunerStation(InputStream in) throws Exception
    {
	CustomVTunerStation model = newCustomVTunerStation((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	// Only the root element is passed on; anything below it is read by the content helper reached
	// through the setter.
	if (document != null) {
	    Element element = document.getRootElement();
	    setCustomVTunerStationContent(model, element, "#//@" + CustomVTunerStation.DEFAULT_QNAME.getName());
	}
	return model;
    }
}
