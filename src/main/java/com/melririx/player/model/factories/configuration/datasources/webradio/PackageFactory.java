/*
 * Creates the web radio configuration models, from the data source and its config through plain,
 * custom and abstract stations, station lists, genres, countries and favourites, and copies each
 * between model objects and dom4j elements. Each of the eleven types has the same four static
 * methods, which hand the real element work to a static helper on that type's concrete class. The
 * stream loaders build a parentless model, parse the stream into a document and route its root
 * element through the matching content setter with a root reference. The class holds no fields, so
 * no state is shared and the methods can be called in any order.
 */
package com.melririx.player.model.factories.configuration.datasources.webradio;

import com.melririx.player.model.configuration.datasources.webradio.AbstractRadioStation;
import com.melririx.player.model.configuration.datasources.webradio.Countries;
import com.melririx.player.model.configuration.datasources.webradio.Country;
import com.melririx.player.model.configuration.datasources.webradio.CustomRadioStation;
import com.melririx.player.model.configuration.datasources.webradio.Genre;
import com.melririx.player.model.configuration.datasources.webradio.Genres;
import com.melririx.player.model.configuration.datasources.webradio.RadioFavorites;
import com.melririx.player.model.configuration.datasources.webradio.RadioStation;
import com.melririx.player.model.configuration.datasources.webradio.RadioStations;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioConfig;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioDataSource;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultAbstractRadioStationImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultCountriesImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultCountryImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultCustomRadioStationImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultGenreImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultGenresImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultRadioFavoritesImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultRadioStationImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultRadioStationsImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.DefaultWebRadioConfigImpl;
import com.melririx.player.model.configuration.datasources.webradio.impl.WebRadioDataSourceImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory
{

    // =================================================================
    // public methods for WebRadioDataSource
    // =================================================================

    public static WebRadioDataSource setWebRadioDataSourceContent(WebRadioDataSource _WebRadioDataSource, Element element, String reference)
    {
	// A null model is replaced by a new parentless data source, so callers must use the returned
	// object rather than their own variable.
	if (_WebRadioDataSource == null) {
	    // The DefaultModelPart cast selects the parent overload; a bare null would fit the
	    // InputStream overload as well and fail to compile.
	    _WebRadioDataSource = newWebRadioDataSource((DefaultModelPart) null);
	}
	// Setting the reference before delegating means the model already holds it while
	// WebRadioDataSourceImpl reads the element; the helper also receives the same string as its
	// third argument.
	_WebRadioDataSource.set_ReferenceString(reference);
	WebRadioDataSourceImpl.set_ModelPartFromElement(_WebRadioDataSource, element, reference);
	return _WebRadioDataSource;
    }

    public static Element getWebRadioDataSourceContent(WebRadioDataSource inWebRadioDataSource, Element element, String reference)
    {
	// The model, target element and reference go to the helper unchanged, and its element is
	// returned without further handling here.
	return WebRadioDataSourceImpl.get_ModelPartAsElement(inWebRadioDataSource, element, reference);
    }

    public static WebRadioDataSource newWebRadioDataSource(DefaultModelPart parent)
    {
	return new WebRadioDataSourceImpl(parent);
    }

    public static WebRadioDataSource newWebRadioDataSource(InputStream in) throws Exception
    {
	WebRadioDataSource model = newWebRadioDataSource((DefaultModelPart) null);
	// A parse error leaves this method through the declared Exception and the created model is
	// dropped; a null document instead yields the bare model with no reference string and no
	// content.
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    // The root reference is the text "#//@" followed by only the local part of DEFAULT_QNAME,
	    // so a namespace on that qualified name does not appear in it.
	    setWebRadioDataSourceContent(model, element, "#//@" + WebRadioDataSource.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for WebRadioConfig
    // =================================================================

    public static WebRadioConfig setWebRadioConfigContent(WebRadioConfig _WebRadioConfig, Element element, String reference)
    {
	// Same null rule as above: a fresh parentless config is created and returned.
	if (_WebRadioConfig == null) {
	    _WebRadioConfig = newWebRadioConfig((DefaultModelPart) null);
	}
	// The reference goes onto the config first, then DefaultWebRadioConfigImpl fills the config
	// from the element using that same reference.
	_WebRadioConfig.set_ReferenceString(reference);
	DefaultWebRadioConfigImpl.set_ModelPartFromElement(_WebRadioConfig, element, reference);
	return _WebRadioConfig;
    }

    public static Element getWebRadioConfigContent(WebRadioConfig inWebRadioConfig, Element element, String reference)
    {
	return DefaultWebRadioConfigImpl.get_ModelPartAsElement(inWebRadioConfig, element, reference);
    }

    public static WebRadioConfig newWebRadioConfig(DefaultModelPart parent)
    {
	// Every parentless WebRadioConfig made in this class, whether by the setter or by the stream
	// loader, comes from this constructor call.
	return new DefaultWebRadioConfigImpl(parent);
    }

    public static WebRadioConfig newWebRadioConfig(InputStream in) throws Exception
    {
	WebRadioConfig model = newWebRadioConfig((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    // Only the root element is handed over; reading anything below it is left to the content
	    // helper reached through setWebRadioConfigContent.
	    setWebRadioConfigContent(model, element, "#//@" + WebRadioConfig.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for AbstractRadioStation
    // =================================================================

    public static AbstractRadioStation setAbstractRadioStationContent(AbstractRadioStation _AbstractRadioStation, Element element, String reference)
    {
	// A null station is replaced by a new DefaultAbstractRadioStationImpl, the same concrete class
	// that newAbstractRadioStation always builds.
	if (_AbstractRadioStation == null) {
	    _AbstractRadioStation = newAbstractRadioStation((DefaultModelPart) null);
	}
	_AbstractRadioStation.set_ReferenceString(reference);
	DefaultAbstractRadioStationImpl.set_ModelPartFromElement(_AbstractRadioStation, element, reference);
	return _AbstractRadioStation;
    }

    public static Element getAbstractRadioStationContent(AbstractRadioStation inAbstractRadioStation, Element element, String reference)
    {
	// Writing out an abstract station is delegated in full to DefaultAbstractRadioStationImpl.
	return DefaultAbstractRadioStationImpl.get_ModelPartAsElement(inAbstractRadioStation, element, reference);
    }

    public static AbstractRadioStation newAbstractRadioStation(DefaultModelPart parent)
    {
	return new DefaultAbstractRadioStationImpl(parent);
    }

    public static AbstractRadioStation newAbstractRadioStation(InputStream in) throws Exception
    {
	AbstractRadioStation model = newAbstractRadioStation((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	// Without a document, the returned station has neither content nor a reference string, because
	// the setter is never reached.
	if (document != null) {
	    Element element = document.getRootElement();
	    setAbstractRadioStationContent(model, element, "#//@" + AbstractRadioStation.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for RadioStation
    // =================================================================

    public static RadioStation setRadioStationContent(RadioStation _RadioStation, Element element, String reference)
    {
	// Callers passing null get a new parentless RadioStation back and must use it instead of their
	// argument.
	if (_RadioStation == null) {
	    _RadioStation = newRadioStation((DefaultModelPart) null);
	}
	// The model holds its reference string before DefaultRadioStationImpl reads the element, and
	// the helper also gets the same reference explicitly.
	_RadioStation.set_ReferenceString(reference);
	DefaultRadioStationImpl.set_ModelPartFromElement(_RadioStation, element, reference);
	return _RadioStation;
    }

    public static Element getRadioStationContent(RadioStation inRadioStation, Element element, String reference)
    {
	return DefaultRadioStationImpl.get_ModelPartAsElement(inRadioStation, element, reference);
    }

    public static RadioStation newRadioStation(DefaultModelPart parent)
    {
	return new DefaultRadioStationImpl(parent);
    }

    public static RadioStation newRadioStation(InputStream in) throws Exception
    {
	// The model is created before parsing, so it exists even when the stream yields no document;
	// in that case it is returned empty.
	RadioStation model = newRadioStation((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    setRadioStationContent(model, element, "#//@" + RadioStation.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for CustomRadioStation
    // =================================================================

    public static CustomRadioStation setCustomRadioStationContent(CustomRadioStation _CustomRadioStation, Element element, String reference)
    {
	// Null handling matches the other setters: a parentless custom station is created and
	// returned.
	if (_CustomRadioStation == null) {
	    _CustomRadioStation = newCustomRadioStation((DefaultModelPart) null);
	}
	_CustomRadioStation.set_ReferenceString(reference);
	DefaultCustomRadioStationImpl.set_ModelPartFromElement(_CustomRadioStation, element, reference);
	return _CustomRadioStation;
    }

    public static Element getCustomRadioStationContent(CustomRadioStation inCustomRadioStation, Element element, String reference)
    {
	// The result is whatever element DefaultCustomRadioStationImpl returns for the given station,
	// target element and reference.
	return DefaultCustomRadioStationImpl.get_ModelPartAsElement(inCustomRadioStation, element, reference);
    }

    public static CustomRadioStation newCustomRadioStation(DefaultModelPart parent)
    {
	return new DefaultCustomRadioStationImpl(parent);
    }

    public static CustomRadioStation newCustomRadioStation(InputStream in) throws Exception
    {
	CustomRadioStation model = newCustomRadioStation((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    // For the root, the reference is built from "#//@" and the local name of
	    // CustomRadioStation.DEFAULT_QNAME; callers of the setter supply their own reference
	    // instead.
	    setCustomRadioStationContent(model, element, "#//@" + CustomRadioStation.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for RadioStations
    // =================================================================

    public static RadioStations setRadioStationsContent(RadioStations _RadioStations, Element element, String reference)
    {
	// A missing station list is created here with no parent, so the returned object is the one
	// that holds the content.
	if (_RadioStations == null) {
	    _RadioStations = newRadioStations((DefaultModelPart) null);
	}
	_RadioStations.set_ReferenceString(reference);
	// The element is read only after the reference string is stored on the station list model.
	DefaultRadioStationsImpl.set_ModelPartFromElement(_RadioStations, element, reference);
	return _RadioStations;
    }

    public static Element getRadioStationsContent(RadioStations inRadioStations, Element element, String reference)
    {
	return DefaultRadioStationsImpl.get_ModelPartAsElement(inRadioStations, element, reference);
    }

    public static RadioStations newRadioStations(DefaultModelPart parent)
    {
	return new DefaultRadioStationsImpl(parent);
    }

    public static RadioStations newRadioStations(InputStream in) throws Exception
    {
	RadioStations model = newRadioStations((DefaultModelPart) null);
	// Parsing is done by Dom4jUtil.loadDocument, and any exception it throws passes on unchanged
	// through the declared throws clause.
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    setRadioStationsContent(model, element, "#//@" + RadioStations.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for Genres
    // =================================================================

    public static Genres setGenresContent(Genres _Genres, Element element, String reference)
    {
	// A null argument yields a fresh parentless Genres model, so the returned reference is the one
	// to keep.
	if (_Genres == null) {
	    _Genres = newGenres((DefaultModelPart) null);
	}
	_Genres.set_ReferenceString(reference);
	DefaultGenresImpl.set_ModelPartFromElement(_Genres, element, reference);
	return _Genres;
    }

    public static Element getGenresContent(Genres inGenres, Element element, String reference)
    {
	return DefaultGenresImpl.get_ModelPartAsElement(inGenres, element, reference);
    }

    public static Genres newGenres(DefaultModelPart parent)
    {
	return new DefaultGenresImpl(parent);
    }

    public static Genres newGenres(InputStream in) throws Exception
    {
	Genres model = newGenres((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    // If the document exists, its root is read as a Genres model under the root reference
	    // built from Genres.DEFAULT_QNAME.
	    setGenresContent(model, element, "#//@" + Genres.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for Genre
    // =================================================================

    public static Genre setGenreContent(Genre _Genre, Element element, String reference)
    {
	if (_Genre == null) {
	    _Genre = newGenre((DefaultModelPart) null);
	}
	_Genre.set_ReferenceString(reference);
	// DefaultGenreImpl reads the element into the model after the reference string is set, using
	// that same reference.
	DefaultGenreImpl.set_ModelPartFromElement(_Genre, element, reference);
	return _Genre;
    }

    public static Element getGenreContent(Genre inGenre, Element element, String reference)
    {
	return DefaultGenreImpl.get_ModelPartAsElement(inGenre, element, reference);
    }

    public static Genre newGenre(DefaultModelPart parent)
    {
	// The parent may be null, as it is on both parentless paths of this section.
	return new DefaultGenreImpl(parent);
    }

    public static Genre newGenre(InputStream in) throws Exception
    {
	Genre model = newGenre((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    setGenreContent(model, element, "#//@" + Genre.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for Countries
    // =================================================================

    public static Countries setCountriesContent(Countries _Countries, Element element, String reference)
    {
	if (_Countries == null) {
	    _Countries = newCountries((DefaultModelPart) null);
	}
	_Countries.set_ReferenceString(reference);
	// Content reading is handed to DefaultCountriesImpl once the model carries the reference
	// string.
	DefaultCountriesImpl.set_ModelPartFromElement(_Countries, element, reference);
	return _Countries;
    }

    public static Element getCountriesContent(Countries inCountries, Element element, String reference)
    {
	return DefaultCountriesImpl.get_ModelPartAsElement(inCountries, element, reference);
    }

    public static Countries newCountries(DefaultModelPart parent)
    {
	return new DefaultCountriesImpl(parent);
    }

    public static Countries newCountries(InputStream in) throws Exception
    {
	Countries model = newCountries((DefaultModelPart) null);
	// A failed parse propagates as an exception; a null document gives back the empty Countries
	// model.
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    setCountriesContent(model, element, "#//@" + Countries.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for Country
    // =================================================================

    public static Country setCountryContent(Country _Country, Element element, String reference)
    {
	// As elsewhere, a null country is swapped for a new parentless one, which is what gets filled
	// and returned.
	if (_Country == null) {
	    _Country = newCountry((DefaultModelPart) null);
	}
	_Country.set_ReferenceString(reference);
	DefaultCountryImpl.set_ModelPartFromElement(_Country, element, reference);
	return _Country;
    }

    public static Element getCountryContent(Country inCountry, Element element, String reference)
    {
	// Serialising a single country is delegated entirely to DefaultCountryImpl.
	return DefaultCountryImpl.get_ModelPartAsElement(inCountry, element, reference);
    }

    public static Country newCountry(DefaultModelPart parent)
    {
	return new DefaultCountryImpl(parent);
    }

    public static Country newCountry(InputStream in) throws Exception
    {
	Country model = newCountry((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    setCountryContent(model, element, "#//@" + Country.DEFAULT_QNAME.getName());
	}
	return model;
    }

    // =================================================================
    // public methods for RadioFavorites
    // =================================================================

    public static RadioFavorites setRadioFavoritesContent(RadioFavorites _RadioFavorites, Element element, String reference)
    {
	// A null favourites model is replaced by a new parentless one before any content is read.
	if (_RadioFavorites == null) {
	    _RadioFavorites = newRadioFavorites((DefaultModelPart) null);
	}
	_RadioFavorites.set_ReferenceString(reference);
	// The reference string is stored first, then DefaultRadioFavoritesImpl reads the element with
	// that same reference.
	DefaultRadioFavoritesImpl.set_ModelPartFromElement(_RadioFavorites, element, reference);
	return _RadioFavorites;
    }

    public static Element getRadioFavoritesContent(RadioFavorites inRadioFavorites, Element element, String reference)
    {
	return DefaultRadioFavoritesImpl.get_ModelPartAsElement(inRadioFavorites, element, reference);
    }

    public static RadioFavorites newRadioFavorites(DefaultModelPart parent)
    {
	return new DefaultRadioFavoritesImpl(parent);
    }

    public static RadioFavorites newRadioFavorites(InputStream in) throws Exception
    {
	RadioFavorites model = newRadioFavorites((DefaultModelPart) null);
	Document document = Dom4jUtil.loadDocument(in);
	if (document != null) {
	    Element element = document.getRootElement();
	    // A favourites list loaded from a stream is always parentless, since the model is built
	    // with a null parent before parsing.
	    setRadioFavoritesContent(model, element, "#//@" + RadioFavorites.DEFAULT_QNAME.getName());
	}
	return model;
    }
}
