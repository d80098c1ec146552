/*
 * Converts between dom4j elements and melririx model parts by handing each type to the content
 * methods of the PackageFactory in that type's package. Before doing any work, each direction
 * checks the caller's alreadyUsedIoClasses set and records this class in it. A set that already
 * holds the class makes the call fail at once, so one set lets this class act at most once.
 * Loading creates an empty part through newX with a null DefaultModelPart argument, then fills it
 * through setXContent from the element and base path. Saving returns the element that getXContent
 * produces for the part. In both chains the first test that holds decides the branch, and a type
 * that matches no test ends in an Exception naming its class.
 */
package com.melririx.player.model.io;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.action.DialogParameter;
import com.melririx.player.model.action.OpenDataSourceAction;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.action.OpenUrlAction;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.Migration;
import com.melririx.player.model.configuration.Migration2;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemotePlaybacks;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.AbstractMediaItem;
import com.melririx.player.model.configuration.datasources.AirPlayDataSource;
import com.melririx.player.model.configuration.datasources.Album;
import com.melririx.player.model.configuration.datasources.Artist;
import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.datasources.MoreDataSource;
import com.melririx.player.model.configuration.datasources.MusicGenre;
import com.melririx.player.model.configuration.datasources.MusicPlaylist;
import com.melririx.player.model.configuration.datasources.Song;
import com.melririx.player.model.configuration.datasources.audiobus.AudioBusDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbums;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.model.configuration.datasources.deezer.DeezerItem;
import com.melririx.player.model.configuration.datasources.deezer.DeezerPlaylist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTracks;
import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;
import com.melririx.player.model.configuration.datasources.ipod.IPodDataSource;
import com.melririx.player.model.configuration.datasources.ipod.IPodOldDataSource;
import com.melririx.player.model.configuration.datasources.itunes.AbstractITunesDataSource;
import com.melririx.player.model.configuration.datasources.itunes.ITunesPlaylistDataSource;
import com.melririx.player.model.configuration.datasources.samples.PersistedSamples;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.configuration.datasources.samples.SineDataSource;
import com.melririx.player.model.configuration.datasources.soundcloud.SoundCloudDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbum;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbums;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyArtist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyGenre;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyItem;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyPlaylist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTracks;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyUser;
import com.melririx.player.model.configuration.datasources.tidal.TidalAlbum;
import com.melririx.player.model.configuration.datasources.tidal.TidalAlbums;
import com.melririx.player.model.configuration.datasources.tidal.TidalArtist;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalGenre;
import com.melririx.player.model.configuration.datasources.tidal.TidalItem;
import com.melririx.player.model.configuration.datasources.tidal.TidalPlaylist;
import com.melririx.player.model.configuration.datasources.tidal.TidalStreamingDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalTracks;
import com.melririx.player.model.configuration.datasources.tidal.TidalUser;
import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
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
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.DeviceList;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.RemoteAirport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.configuration.knx.SpeakerMapping;
import com.melririx.player.model.configuration.network.AbstractNetwork;
import com.melririx.player.model.configuration.network.NetworkConfiguration;
import com.melririx.player.model.configuration.network.TestLabNetwork;
import com.melririx.player.model.configuration.network.WirelessLanNetwork;
import com.melririx.player.model.configuration.program.Menu;
import com.melririx.player.model.configuration.program.MenuBar;
import com.melririx.player.model.configuration.program.MenuItem;
import com.melririx.player.model.configuration.program.ProgramConfiguration;
import com.melririx.player.model.factories.PackageFactory;
import com.melririx.player.model.other.demos.bee.Bee;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AggregatePlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.playlist.AudioBusPE;
import com.melririx.player.model.playlist.DatasourceRelatedPE;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.model.playlist.PlayLists;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.playlist.SamplePlaylistEntry;
import com.melririx.player.model.playlist.SoundCloudPE;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.playlist.VTunerPE;
import com.melririx.player.model.shopping.AppFeatures;
import com.melririx.player.model.shopping.FeaturePack;
import com.melririx.player.model.shopping.purchases.Purchases;
import com.melririx.player.model.skins.AbstractDialogSettings;
import com.melririx.player.model.skins.Color;
import com.melririx.player.model.skins.ContainerSettings;
import com.melririx.player.model.skins.HelpDialog;
import com.melririx.player.model.skins.ITunesDialog;
import com.melririx.player.model.skins.PlaylistSettings;
import com.melririx.player.model.skins.ShopDialog;
import com.melririx.player.model.skins.Skin;
import com.melririx.player.model.skins.Skins;
import com.melririx.player.model.skins.StageSettings;
import com.melririx.player.model.soundselector.DataSourceSelectorBinding;
import com.melririx.player.model.spatial.AbstractArea;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Floor;
import com.melririx.player.model.spatial.KnxPlaybackInfo;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Room;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.Stages;
import com.melririx.player.model.spatial.util.Point;
import com.melririx.player.model.spatial.util.Polygone;
import com.melririx.player.model.spatial.util.XyzCoordinate;
import com.melririx.player.model.status.Status;
import com.melririx.player.model.status.WirelessLanStatus;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jModelInputOutput;

import java.util.Set;

import org.dom4j.Element;

/**
 * Maps melririx model types to the PackageFactory class of each model package, for both loading from
 * and saving to dom4j elements. loadModel selects by requested class and saveModel by the part's
 * runtime type, and the two have separate branch lists and separate orders.
 */
public class Dom4jMelririxIO extends Dom4jModelInputOutput {

	/**
	 * Returns a new part for reqClass, filled from rootElement. Each branch tests
	 * X.class.isAssignableFrom(reqClass), which holds when reqClass is X itself or any subtype of
	 * X, so a request for a subtype is served by the first branch whose type it extends. Branches
	 * for base types add !Y.class.isAssignableFrom(reqClass) terms so that the listed subtypes,
	 * and their own subtypes, skip that branch and reach a later one. Any exception thrown by a
	 * newX or setXContent call propagates, and no part is returned.
	 */
	public ModelPart loadModel(Element rootElement, Class reqClass, String basePath, Set alreadyUsedIoClasses) throws Exception {
        // Guard on the caller's set. If this class is already recorded, the call fails with the
        // same message used for an unmatched class, so the message alone does not show which case
        // occurred. A null set fails here with a NullPointerException before reqClass is looked
        // at.
        if (alreadyUsedIoClasses.contains(this.getClass())) {
        	throw new Exception("No loader found for class: " + reqClass);
        } else {
        	// The class is added before any branch runs and this method never removes it. The
        	// entry therefore stays even when loading later throws, and any further call with the
        	// same set, to either loadModel or saveModel, stops at its guard.
        	alreadyUsedIoClasses.add(this.getClass());
        }
        
    	// Left unassigned on purpose: every branch below either assigns it or throws, so it is
    	// definitely assigned at the return statement and no default value is needed.
    	MelririxModelPart ret;

        // AirSuite is the first test. A null reqClass makes this first isAssignableFrom call throw
        // a NullPointerException, after the class has already been recorded in the set.
        if (AirSuite.class.isAssignableFrom(reqClass)) {
             // Each branch works in two steps. First, newX creates the part, with a null cast to
             // DefaultModelPart so the argument has that static type. Then setXContent reads
             // rootElement into that same object. The part must exist before the set call, because
             // it is the object the set call fills. AirSuite is the only type served by the
             // factory imported under the short name PackageFactory. Every other branch spells out
             // the fully qualified factory of its own package.
             ret = PackageFactory.newAirSuite((DefaultModelPart) null);
             // ret is declared as MelririxModelPart, so each set call casts it back to the
             // concrete type its newX call produced. rootElement and basePath are handed on
             // exactly as the caller passed them. This method never picks a child element.
             PackageFactory.setAirSuiteContent((AirSuite)ret, rootElement, basePath); 

        } else if (Configuration.class.isAssignableFrom(reqClass)) {
             // The configuration-package branches up to Migration2 each test a single type with no
             // exclusions. A subtype of one of them is therefore served by that type's branch,
             // unless an earlier test already holds for it.
             ret = com.melririx.player.model.factories.configuration.PackageFactory.newConfiguration((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.PackageFactory.setConfigurationContent((Configuration)ret, rootElement, basePath); 

        } else if (Migration.class.isAssignableFrom(reqClass)) {
             // Migration is tested before Migration2. A Migration2 request reaches its own branch
             // only if Migration.class.isAssignableFrom fails for it. Otherwise the first test
             // that holds, this one, wins.
             ret = com.melririx.player.model.factories.configuration.PackageFactory.newMigration((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.PackageFactory.setMigrationContent((Migration)ret, rootElement, basePath); 

        } else if (RemoteMelririxConfig.class.isAssignableFrom(reqClass)) {
             // RemoteMelririxConfig is tested before RemoteMelririx. The two tests are
             // independent, so each name reaches its own branch unless one type extends the other.
             // In that case the order of these branches decides which factory method runs.
             ret = com.melririx.player.model.factories.configuration.PackageFactory.newRemoteMelririxConfig((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.PackageFactory.setRemoteMelririxConfigContent((RemoteMelririxConfig)ret, rootElement, basePath); 

        } else if (RemoteMelririx.class.isAssignableFrom(reqClass)) {
             // Built by newRemoteMelririx and filled by setRemoteMelririxContent of the
             // configuration factory. The part has the same null argument and the same unchanged
             // rootElement and basePath as every other branch.
             ret = com.melririx.player.model.factories.configuration.PackageFactory.newRemoteMelririx((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.PackageFactory.setRemoteMelririxContent((RemoteMelririx)ret, rootElement, basePath); 

        } else if (RemotePlayback.class.isAssignableFrom(reqClass)) {
             // RemotePlayback precedes RemotePlaybacks, in the same way as the other singular and
             // plural pairs further down, such as Genre and Genres or DeezerTrack and
             // DeezerTracks. Each name is tested against reqClass separately.
             ret = com.melririx.player.model.factories.configuration.PackageFactory.newRemotePlayback((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.PackageFactory.setRemotePlaybackContent((RemotePlayback)ret, rootElement, basePath); 

        } else if (RemotePlaybacks.class.isAssignableFrom(reqClass)) {
             // Collection type of the remote playback group. It is handled the same way as the
             // single-item branch above: create first, then fill from the element.
             ret = com.melririx.player.model.factories.configuration.PackageFactory.newRemotePlaybacks((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.PackageFactory.setRemotePlaybacksContent((RemotePlaybacks)ret, rootElement, basePath); 

        } else if (Migration2.class.isAssignableFrom(reqClass)) {
             // Last branch of the configuration package. The next branches switch to the devices
             // package factory.
             ret = com.melririx.player.model.factories.configuration.PackageFactory.newMigration2((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.PackageFactory.setMigration2Content((Migration2)ret, rootElement, basePath); 

        } else if (Devices.class.isAssignableFrom(reqClass)) {
             // Devices is tested ahead of the AbstractDevice branch, so a Devices request never
             // reaches the AbstractDevice test with its list of exclusions.
             ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newDevices((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.devices.PackageFactory.setDevicesContent((Devices)ret, rootElement, basePath); 

        } else if (AbstractDevice.class.isAssignableFrom(reqClass)  && !Airport.class.isAssignableFrom(reqClass)  && !AbstractSpeaker.class.isAssignableFrom(reqClass)  && !SpeakerModel.class.isAssignableFrom(reqClass)  && !NativeOutputDevice.class.isAssignableFrom(reqClass)) {
            // A bare AbstractDevice is built only when reqClass extends AbstractDevice but none of
            // Airport, AbstractSpeaker, SpeakerModel or NativeOutputDevice. Example: reqClass =
            // AbstractDevice passes all four negations and stops here. reqClass =
            // NativeOutputDevice fails the last negation, skips this branch and continues down the
            // chain. Adding a new AbstractDevice subtype with its own branch below also needs an
            // exclusion here; otherwise its requests stop here.
            ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newAbstractDevice((DefaultModelPart) null);
            // The content method for the base device type. Only requests that passed all four
            // exclusions above reach it.
            com.melririx.player.model.factories.configuration.devices.PackageFactory.setAbstractDeviceContent((AbstractDevice)ret, rootElement, basePath); 
            
        } else if (Airport.class.isAssignableFrom(reqClass)) {
             // No exclusions are needed here, because any subtype of Airport is already turned
             // away from the AbstractDevice branch and is built here.
             ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newAirport((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.devices.PackageFactory.setAirportContent((Airport)ret, rootElement, basePath); 

        } else if (AbstractSpeaker.class.isAssignableFrom(reqClass) && !SpeakerModel.class.isAssignableFrom(reqClass)) {
             // Excludes SpeakerModel, so a SpeakerModel request, already turned away by the
             // AbstractDevice branch, falls through to the SpeakerModel branch next instead of
             // being built as a bare AbstractSpeaker.
             ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newAbstractSpeaker((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.devices.PackageFactory.setAbstractSpeakerContent((AbstractSpeaker)ret, rootElement, basePath); 

        } else if (SpeakerModel.class.isAssignableFrom(reqClass)) {
             // Reached by a SpeakerModel request once both AbstractDevice and AbstractSpeaker have
             // excluded it, unless the Airport test held first.
             ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newSpeakerModel((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.devices.PackageFactory.setSpeakerModelContent((SpeakerModel)ret, rootElement, basePath); 

        } else if (NativeOutputDevice.class.isAssignableFrom(reqClass)) {
             // NativeOutputDevice is one of the four types the AbstractDevice branch turns away,
             // and it is built here.
             ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newNativeOutputDevice((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.devices.PackageFactory.setNativeOutputDeviceContent((NativeOutputDevice)ret, rootElement, basePath); 

        } else if (DeviceList.class.isAssignableFrom(reqClass)) {
             // DeviceList is tested after the device-type branches. A request for it is served
             // here when none of the earlier tests holds.
             ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newDeviceList((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.devices.PackageFactory.setDeviceListContent((DeviceList)ret, rootElement, basePath); 

        } else if (RemoteAirport.class.isAssignableFrom(reqClass)) {
             // RemoteAirport is not in any exclusion list of this method. A request for it lands
             // here only when no earlier test, including the AbstractDevice and Airport tests,
             // holds for it.
             ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.newRemoteAirport((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.devices.PackageFactory.setRemoteAirportContent((RemoteAirport)ret, rootElement, basePath); 

        } else if (NetworkConfiguration.class.isAssignableFrom(reqClass)) {
             // Start of the network package. NetworkConfiguration is tested before the
             // AbstractNetwork branch.
             ret = com.melririx.player.model.factories.configuration.network.PackageFactory.newNetworkConfiguration((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.network.PackageFactory.setNetworkConfigurationContent((NetworkConfiguration)ret, rootElement, basePath); 

        } else if (AbstractNetwork.class.isAssignableFrom(reqClass)  && !WirelessLanNetwork.class.isAssignableFrom(reqClass)  && !TestLabNetwork.class.isAssignableFrom(reqClass)) {
            // A bare AbstractNetwork is built only when reqClass extends neither
            // WirelessLanNetwork nor TestLabNetwork. Example: reqClass = TestLabNetwork makes the
            // last term false and moves on. reqClass = WirelessLanNetwork makes the middle term
            // false and moves on.
            ret = com.melririx.player.model.factories.configuration.network.PackageFactory.newAbstractNetwork((DefaultModelPart) null);
            com.melririx.player.model.factories.configuration.network.PackageFactory.setAbstractNetworkContent((AbstractNetwork)ret, rootElement, basePath); 
            
        } else if (WirelessLanNetwork.class.isAssignableFrom(reqClass) && !TestLabNetwork.class.isAssignableFrom(reqClass)) {
             // Excludes TestLabNetwork, so a TestLabNetwork request passes this branch even if
             // TestLabNetwork extends WirelessLanNetwork, and is built by the branch right after.
             ret = com.melririx.player.model.factories.configuration.network.PackageFactory.newWirelessLanNetwork((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.network.PackageFactory.setWirelessLanNetworkContent((WirelessLanNetwork)ret, rootElement, basePath); 

        } else if (TestLabNetwork.class.isAssignableFrom(reqClass)) {
             // The third stop for a TestLabNetwork request, after the AbstractNetwork and
             // WirelessLanNetwork branches have both turned it away.
             ret = com.melririx.player.model.factories.configuration.network.PackageFactory.newTestLabNetwork((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.network.PackageFactory.setTestLabNetworkContent((TestLabNetwork)ret, rootElement, basePath); 

        } else if (ProgramConfiguration.class.isAssignableFrom(reqClass)) {
             // Start of the program package. ProgramConfiguration, MenuBar, Menu and MenuItem are
             // tested in that order, each without exclusions.
             ret = com.melririx.player.model.factories.configuration.program.PackageFactory.newProgramConfiguration((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.program.PackageFactory.setProgramConfigurationContent((ProgramConfiguration)ret, rootElement, basePath); 

        } else if (MenuBar.class.isAssignableFrom(reqClass)) {
             // MenuBar is tested before Menu. If MenuBar were a subtype of Menu, this earlier
             // position is what keeps it out of the Menu branch.
             ret = com.melririx.player.model.factories.configuration.program.PackageFactory.newMenuBar((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.program.PackageFactory.setMenuBarContent((MenuBar)ret, rootElement, basePath); 

        } else if (Menu.class.isAssignableFrom(reqClass)) {
             // Menu precedes MenuItem, so a type extending both names would be built as a Menu
             // here.
             ret = com.melririx.player.model.factories.configuration.program.PackageFactory.newMenu((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.program.PackageFactory.setMenuContent((Menu)ret, rootElement, basePath); 

        } else if (MenuItem.class.isAssignableFrom(reqClass)) {
             // Last program-package branch. The data source branches follow.
             ret = com.melririx.player.model.factories.configuration.program.PackageFactory.newMenuItem((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.program.PackageFactory.setMenuItemContent((MenuItem)ret, rootElement, basePath); 

        } else if (DataSources.class.isAssignableFrom(reqClass)) {
             // DataSources is tested before the AbstractDataSource branch, so the collection type
             // never meets that branch's long exclusion list.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newDataSources((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setDataSourcesContent((DataSources)ret, rootElement, basePath); 

        } else if (AbstractDataSource.class.isAssignableFrom(reqClass)  && !AbstractITunesDataSource.class.isAssignableFrom(reqClass)  && !ITunesPlaylistDataSource.class.isAssignableFrom(reqClass)  && !SampleGroupDataSource.class.isAssignableFrom(reqClass)  && !SampleDataSource.class.isAssignableFrom(reqClass)  && !SineDataSource.class.isAssignableFrom(reqClass)  && !IPodDataSource.class.isAssignableFrom(reqClass)  && !IPodOldDataSource.class.isAssignableFrom(reqClass)  && !UpnpDataSource.class.isAssignableFrom(reqClass)  && !AudioBusDataSource.class.isAssignableFrom(reqClass)  && !ContiuousStreamDataSource.class.isAssignableFrom(reqClass)  && !WebRadioDataSource.class.isAssignableFrom(reqClass)  && !SoundCloudDataSource.class.isAssignableFrom(reqClass)  && !DeezerDataSource.class.isAssignableFrom(reqClass)  && !DeezerStreamingDataSource.class.isAssignableFrom(reqClass)  && !VTunerDataSource.class.isAssignableFrom(reqClass)  && !TidalDataSource.class.isAssignableFrom(reqClass)  && !TidalStreamingDataSource.class.isAssignableFrom(reqClass)  && !SpotifyDataSource.class.isAssignableFrom(reqClass)  && !MoreDataSource.class.isAssignableFrom(reqClass)  && !AirPlayDataSource.class.isAssignableFrom(reqClass)) {
            // A bare AbstractDataSource is built only when reqClass extends none of the twenty
            // types listed. ContiuousStreamDataSource is among them, so its subtypes are turned
            // away too. Example: reqClass = WebRadioDataSource fails two terms, its own and
            // ContiuousStreamDataSource if it extends that, and goes on to its own branch. A new
            // data source type with its own branch needs an entry in this list; otherwise its
            // requests stop here.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAbstractDataSource((DefaultModelPart) null);
            // Only requests that cleared all twenty negations above fill a plain
            // AbstractDataSource.
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractDataSourceContent((AbstractDataSource)ret, rootElement, basePath); 
            
        } else if (ContiuousStreamDataSource.class.isAssignableFrom(reqClass) && !WebRadioDataSource.class.isAssignableFrom(reqClass) && !SoundCloudDataSource.class.isAssignableFrom(reqClass) && !DeezerDataSource.class.isAssignableFrom(reqClass) && !DeezerStreamingDataSource.class.isAssignableFrom(reqClass) && !VTunerDataSource.class.isAssignableFrom(reqClass) && !TidalDataSource.class.isAssignableFrom(reqClass) && !TidalStreamingDataSource.class.isAssignableFrom(reqClass) && !SpotifyDataSource.class.isAssignableFrom(reqClass)) {
             // Turns away the eight listed types: WebRadio, SoundCloud, Deezer, DeezerStreaming,
             // VTuner, Tidal, TidalStreaming and Spotify data sources. A request for any of them,
             // or for their subtypes, skips this branch and reaches that type's own branch further
             // down instead of being built as a plain stream source.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newContiuousStreamDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent((ContiuousStreamDataSource)ret, rootElement, basePath); 

        } else if (MoreDataSource.class.isAssignableFrom(reqClass)) {
             // MoreDataSource is excluded from the AbstractDataSource branch and is built here by
             // the same datasources factory.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newMoreDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setMoreDataSourceContent((MoreDataSource)ret, rootElement, basePath); 

        } else if (AbstractMediaItem.class.isAssignableFrom(reqClass)  && !Artist.class.isAssignableFrom(reqClass)  && !Album.class.isAssignableFrom(reqClass)  && !Song.class.isAssignableFrom(reqClass)  && !MusicGenre.class.isAssignableFrom(reqClass)  && !MusicPlaylist.class.isAssignableFrom(reqClass)) {
            // A bare AbstractMediaItem is built only when reqClass is none of Artist, Album, Song,
            // MusicGenre or MusicPlaylist, nor a subtype of one. Example: reqClass = Song fails
            // the third negation and continues to the Song branch a few tests below.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAbstractMediaItem((DefaultModelPart) null);
            com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAbstractMediaItemContent((AbstractMediaItem)ret, rootElement, basePath); 
            
        } else if (Artist.class.isAssignableFrom(reqClass)) {
             // Artist, Album, Song, MusicGenre and MusicPlaylist follow in the same order as the
             // exclusions of the AbstractMediaItem branch. Each is reached after that branch has
             // turned it away.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newArtist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setArtistContent((Artist)ret, rootElement, basePath); 

        } else if (Album.class.isAssignableFrom(reqClass)) {
             // Album requests land here once the AbstractMediaItem and Artist tests have both
             // failed for them.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAlbum((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAlbumContent((Album)ret, rootElement, basePath); 

        } else if (Song.class.isAssignableFrom(reqClass)) {
             // Served by the generic datasources factory, like the other media item types.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newSong((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setSongContent((Song)ret, rootElement, basePath); 

        } else if (MusicGenre.class.isAssignableFrom(reqClass)) {
             // MusicGenre is tested well before the web radio Genre and Genres branches. The names
             // differ, so each test matches only its own type and its subtypes.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newMusicGenre((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setMusicGenreContent((MusicGenre)ret, rootElement, basePath); 

        } else if (MusicPlaylist.class.isAssignableFrom(reqClass)) {
             // Last of the five media item types excluded from the AbstractMediaItem branch.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newMusicPlaylist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setMusicPlaylistContent((MusicPlaylist)ret, rootElement, basePath); 

        } else if (AirPlayDataSource.class.isAssignableFrom(reqClass)) {
             // AirPlayDataSource is excluded from the AbstractDataSource branch and has no
             // exclusions of its own. It is built here by the generic datasources factory, not by
             // a subpackage factory.
             ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAirPlayDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.PackageFactory.setAirPlayDataSourceContent((AirPlayDataSource)ret, rootElement, basePath); 

        } else if (AbstractITunesDataSource.class.isAssignableFrom(reqClass)  && !ITunesPlaylistDataSource.class.isAssignableFrom(reqClass)) {
            // A bare AbstractITunesDataSource is built only when reqClass is not
            // ITunesPlaylistDataSource or a subtype of it. Both iTunes types use the itunes
            // package factory.
            ret = com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.newAbstractITunesDataSource((DefaultModelPart) null);
            com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.setAbstractITunesDataSourceContent((AbstractITunesDataSource)ret, rootElement, basePath); 
            
        } else if (ITunesPlaylistDataSource.class.isAssignableFrom(reqClass)) {
             // Reached by an ITunesPlaylistDataSource request once the AbstractDataSource and
             // AbstractITunesDataSource branches have both excluded it.
             ret = com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.newITunesPlaylistDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.setITunesPlaylistDataSourceContent((ITunesPlaylistDataSource)ret, rootElement, basePath); 

        } else if (SampleGroupDataSource.class.isAssignableFrom(reqClass)) {
             // SampleGroupDataSource is tested before SampleDataSource. If the group type extended
             // the single one, this order is what sends it here.
             ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newSampleGroupDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.setSampleGroupDataSourceContent((SampleGroupDataSource)ret, rootElement, basePath); 

        } else if (SampleDataSource.class.isAssignableFrom(reqClass)) {
             // Sample sources use the samples package factory, as the sine and persisted-sample
             // types below do.
             ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newSampleDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.setSampleDataSourceContent((SampleDataSource)ret, rootElement, basePath); 

        } else if (SineDataSource.class.isAssignableFrom(reqClass)) {
             // SineDataSource is one of the twenty exclusions of the AbstractDataSource branch, so
             // its requests arrive here.
             ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newSineDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.setSineDataSourceContent((SineDataSource)ret, rootElement, basePath); 

        } else if (PersistedSamples.class.isAssignableFrom(reqClass)) {
             // PersistedSamples is not in the AbstractDataSource exclusion list. A request for it
             // lands here when no earlier test holds.
             ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.newPersistedSamples((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.setPersistedSamplesContent((PersistedSamples)ret, rootElement, basePath); 

        } else if (WebRadioDataSource.class.isAssignableFrom(reqClass)) {
             // WebRadioDataSource has been turned away by both the AbstractDataSource and
             // ContiuousStreamDataSource branches, and is built here by the webradio factory.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newWebRadioDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setWebRadioDataSourceContent((WebRadioDataSource)ret, rootElement, basePath); 

        } else if (WebRadioConfig.class.isAssignableFrom(reqClass)) {
             // WebRadioConfig is tested between the data source and the station branches. It has
             // no exclusions.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newWebRadioConfig((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setWebRadioConfigContent((WebRadioConfig)ret, rootElement, basePath); 

        } else if (AbstractRadioStation.class.isAssignableFrom(reqClass)  && !RadioStation.class.isAssignableFrom(reqClass)  && !CustomRadioStation.class.isAssignableFrom(reqClass)) {
            // A bare AbstractRadioStation is built only when reqClass is neither RadioStation nor
            // CustomRadioStation, nor a subtype of one. Example: reqClass = CustomRadioStation
            // fails the last term and continues to its own branch two tests below.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newAbstractRadioStation((DefaultModelPart) null);
            com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setAbstractRadioStationContent((AbstractRadioStation)ret, rootElement, basePath); 
            
        } else if (RadioStation.class.isAssignableFrom(reqClass)) {
             // RadioStation is tested before CustomRadioStation. If CustomRadioStation extended
             // RadioStation, its requests would be built here, because this test would hold first.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newRadioStation((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setRadioStationContent((RadioStation)ret, rootElement, basePath); 

        } else if (CustomRadioStation.class.isAssignableFrom(reqClass)) {
             // Reached by CustomRadioStation requests once the AbstractRadioStation branch has
             // excluded them and the RadioStation test has failed.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newCustomRadioStation((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setCustomRadioStationContent((CustomRadioStation)ret, rootElement, basePath); 

        } else if (RadioStations.class.isAssignableFrom(reqClass)) {
             // RadioStations is tested after the single-station branches. Its test matches only
             // RadioStations and its subtypes.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newRadioStations((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setRadioStationsContent((RadioStations)ret, rootElement, basePath); 

        } else if (Genres.class.isAssignableFrom(reqClass)) {
             // Genres precedes Genre. The two tests are independent, so each name reaches its own
             // branch.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newGenres((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setGenresContent((Genres)ret, rootElement, basePath); 

        } else if (Genre.class.isAssignableFrom(reqClass)) {
             // The web radio Genre uses the webradio factory. This is a different class from
             // MusicGenre, DeezerGenre, TidalGenre and SpotifyGenre, which have their own
             // branches.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newGenre((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setGenreContent((Genre)ret, rootElement, basePath); 

        } else if (Countries.class.isAssignableFrom(reqClass)) {
             // Countries precedes Country, in the same way as the Genres and Genre pair above.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newCountries((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setCountriesContent((Countries)ret, rootElement, basePath); 

        } else if (Country.class.isAssignableFrom(reqClass)) {
             // Single country entry, built and then filled from the element like every other
             // branch.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newCountry((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setCountryContent((Country)ret, rootElement, basePath); 

        } else if (RadioFavorites.class.isAssignableFrom(reqClass)) {
             // Last webradio-package branch. The iPod, UPnP and SoundCloud sources follow, each
             // served by its own package factory.
             ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.newRadioFavorites((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.setRadioFavoritesContent((RadioFavorites)ret, rootElement, basePath); 

        } else if (IPodDataSource.class.isAssignableFrom(reqClass)) {
             // IPodDataSource is tested before IPodOldDataSource. Both names are among the twenty
             // exclusions of the AbstractDataSource branch.
             ret = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.newIPodDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.setIPodDataSourceContent((IPodDataSource)ret, rootElement, basePath); 

        } else if (IPodOldDataSource.class.isAssignableFrom(reqClass)) {
             // Reached by IPodOldDataSource requests when the IPodDataSource test has not already
             // held for them.
             ret = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.newIPodOldDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.setIPodOldDataSourceContent((IPodOldDataSource)ret, rootElement, basePath); 

        } else if (UpnpDataSource.class.isAssignableFrom(reqClass)) {
             // Served by the upnp package factory.
             ret = com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory.newUpnpDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory.setUpnpDataSourceContent((UpnpDataSource)ret, rootElement, basePath); 

        } else if (SoundCloudDataSource.class.isAssignableFrom(reqClass)) {
             // SoundCloudDataSource is excluded by both the AbstractDataSource and
             // ContiuousStreamDataSource branches, and is built here.
             ret = com.melririx.player.model.factories.configuration.datasources.soundcloud.PackageFactory.newSoundCloudDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.soundcloud.PackageFactory.setSoundCloudDataSourceContent((SoundCloudDataSource)ret, rootElement, basePath); 

        } else if (DeezerDataSource.class.isAssignableFrom(reqClass)) {
             // Start of the Deezer group. DeezerDataSource is tested before the DeezerItem branch
             // and its exclusions.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerDataSourceContent((DeezerDataSource)ret, rootElement, basePath); 

        } else if (DeezerItem.class.isAssignableFrom(reqClass)  && !DeezerAlbum.class.isAssignableFrom(reqClass)  && !DeezerArtist.class.isAssignableFrom(reqClass)  && !DeezerUser.class.isAssignableFrom(reqClass)  && !DeezerPlaylist.class.isAssignableFrom(reqClass)  && !DeezerGenre.class.isAssignableFrom(reqClass)) {
            // A bare DeezerItem is built only when reqClass is none of DeezerAlbum, DeezerArtist,
            // DeezerUser, DeezerPlaylist or DeezerGenre, nor a subtype of one. Example: reqClass =
            // DeezerPlaylist fails the fourth negation and goes on to the DeezerPlaylist branch
            // further down.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerItem((DefaultModelPart) null);
            com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerItemContent((DeezerItem)ret, rootElement, basePath); 
            
        } else if (DeezerTrack.class.isAssignableFrom(reqClass)) {
             // DeezerTrack is tested right after the DeezerItem branch and well before the
             // playlist branches. A DeezerTrack request that the DeezerItem test does not catch
             // therefore stops here and never reaches the AbstractPlaylistEntry test.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerTrack((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerTrackContent((DeezerTrack)ret, rootElement, basePath); 

        } else if (DeezerAlbum.class.isAssignableFrom(reqClass)) {
             // Reached by DeezerAlbum requests, which the DeezerItem branch excludes.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerAlbum((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerAlbumContent((DeezerAlbum)ret, rootElement, basePath); 

        } else if (DeezerArtist.class.isAssignableFrom(reqClass)) {
             // Reached by DeezerArtist requests, which the DeezerItem branch also excludes.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerArtist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerArtistContent((DeezerArtist)ret, rootElement, basePath); 

        } else if (DeezerTracks.class.isAssignableFrom(reqClass)) {
             // DeezerTracks and DeezerAlbums come after their single-item branches, like the other
             // plural types in this chain.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerTracks((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerTracksContent((DeezerTracks)ret, rootElement, basePath); 

        } else if (DeezerAlbums.class.isAssignableFrom(reqClass)) {
             // Collection of Deezer albums, filled from the element by the deezer factory.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerAlbums((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerAlbumsContent((DeezerAlbums)ret, rootElement, basePath); 

        } else if (DeezerStreamingDataSource.class.isAssignableFrom(reqClass)) {
             // DeezerStreamingDataSource appears in the exclusions of both the AbstractDataSource
             // and ContiuousStreamDataSource branches, which sends its requests here.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerStreamingDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerStreamingDataSourceContent((DeezerStreamingDataSource)ret, rootElement, basePath); 

        } else if (DeezerRadio.class.isAssignableFrom(reqClass)) {
             // DeezerRadio is tested here, before the playlist group. A DeezerRadio request is
             // built here and never reaches the AbstractPlaylistEntry or AggregatePlaylistEntry
             // tests, even though both list it as an exclusion.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerRadio((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerRadioContent((DeezerRadio)ret, rootElement, basePath); 

        } else if (DeezerUser.class.isAssignableFrom(reqClass)) {
             // DeezerUser, DeezerPlaylist and DeezerGenre follow, each excluded from the
             // DeezerItem branch above.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerUser((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerUserContent((DeezerUser)ret, rootElement, basePath); 

        } else if (DeezerPlaylist.class.isAssignableFrom(reqClass)) {
             // Reached by DeezerPlaylist requests after the DeezerItem exclusion.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerPlaylist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerPlaylistContent((DeezerPlaylist)ret, rootElement, basePath); 

        } else if (DeezerGenre.class.isAssignableFrom(reqClass)) {
             // Last Deezer branch. The audiobus and vtuner packages follow.
             ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerGenre((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerGenreContent((DeezerGenre)ret, rootElement, basePath); 

        } else if (AudioBusDataSource.class.isAssignableFrom(reqClass)) {
             // AudioBusDataSource is one of the AbstractDataSource exclusions and is served by the
             // audiobus package factory.
             ret = com.melririx.player.model.factories.configuration.datasources.audiobus.PackageFactory.newAudioBusDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.audiobus.PackageFactory.setAudioBusDataSourceContent((AudioBusDataSource)ret, rootElement, basePath); 

        } else if (VTunerDataSource.class.isAssignableFrom(reqClass)) {
             // VTunerDataSource is excluded by both the AbstractDataSource and
             // ContiuousStreamDataSource branches, and is built here.
             ret = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newVTunerDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setVTunerDataSourceContent((VTunerDataSource)ret, rootElement, basePath); 

        } else if (VTunerFavoriteStation.class.isAssignableFrom(reqClass) && !CustomVTunerStation.class.isAssignableFrom(reqClass)) {
             // Excludes CustomVTunerStation, so a CustomVTunerStation request skips this branch
             // even if it extends VTunerFavoriteStation, and is built by the next branch. Both
             // station types are tested before the playlist group, whose RadioPE and VTunerPE
             // branches also exclude them.
             ret = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newVTunerFavoriteStation((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setVTunerFavoriteStationContent((VTunerFavoriteStation)ret, rootElement, basePath); 

        } else if (CustomVTunerStation.class.isAssignableFrom(reqClass)) {
             // Reached by CustomVTunerStation requests after the exclusion in the branch just
             // above.
             ret = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newCustomVTunerStation((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setCustomVTunerStationContent((CustomVTunerStation)ret, rootElement, basePath); 

        } else if (TidalDataSource.class.isAssignableFrom(reqClass)) {
             // Start of the Tidal group. Its layout matches the Deezer group: a data source, an
             // item base with five exclusions, then the concrete types.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalDataSourceContent((TidalDataSource)ret, rootElement, basePath); 

        } else if (TidalItem.class.isAssignableFrom(reqClass)  && !TidalAlbum.class.isAssignableFrom(reqClass)  && !TidalArtist.class.isAssignableFrom(reqClass)  && !TidalUser.class.isAssignableFrom(reqClass)  && !TidalPlaylist.class.isAssignableFrom(reqClass)  && !TidalGenre.class.isAssignableFrom(reqClass)) {
            // A bare TidalItem is built only when reqClass is none of TidalAlbum, TidalArtist,
            // TidalUser, TidalPlaylist or TidalGenre, nor a subtype of one. Example: reqClass =
            // TidalGenre fails the last negation and reaches the TidalGenre branch at the end of
            // the group.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalItem((DefaultModelPart) null);
            com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalItemContent((TidalItem)ret, rootElement, basePath); 
            
        } else if (TidalTrack.class.isAssignableFrom(reqClass)) {
             // TidalTrack is tested before the playlist group, which lists it among the
             // AbstractPlaylistEntry exclusions.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalTrack((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalTrackContent((TidalTrack)ret, rootElement, basePath); 

        } else if (TidalAlbum.class.isAssignableFrom(reqClass)) {
             // Reached by TidalAlbum requests, which the TidalItem branch excludes.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalAlbum((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalAlbumContent((TidalAlbum)ret, rootElement, basePath); 

        } else if (TidalArtist.class.isAssignableFrom(reqClass)) {
             // Reached by TidalArtist requests after the TidalItem exclusion.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalArtist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalArtistContent((TidalArtist)ret, rootElement, basePath); 

        } else if (TidalTracks.class.isAssignableFrom(reqClass)) {
             // TidalTracks and TidalAlbums follow their single-item branches.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalTracks((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalTracksContent((TidalTracks)ret, rootElement, basePath); 

        } else if (TidalAlbums.class.isAssignableFrom(reqClass)) {
             // Collection of Tidal albums, built by the tidal factory.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalAlbums((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalAlbumsContent((TidalAlbums)ret, rootElement, basePath); 

        } else if (TidalStreamingDataSource.class.isAssignableFrom(reqClass)) {
             // TidalStreamingDataSource is excluded from both the AbstractDataSource and
             // ContiuousStreamDataSource branches, and is built here.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalStreamingDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalStreamingDataSourceContent((TidalStreamingDataSource)ret, rootElement, basePath); 

        } else if (TidalUser.class.isAssignableFrom(reqClass)) {
             // TidalUser, TidalPlaylist and TidalGenre follow, each excluded from the TidalItem
             // branch.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalUser((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalUserContent((TidalUser)ret, rootElement, basePath); 

        } else if (TidalPlaylist.class.isAssignableFrom(reqClass)) {
             // Reached by TidalPlaylist requests after that exclusion.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalPlaylist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalPlaylistContent((TidalPlaylist)ret, rootElement, basePath); 

        } else if (TidalGenre.class.isAssignableFrom(reqClass)) {
             // Last Tidal branch. The Spotify group follows with the same layout.
             ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalGenre((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalGenreContent((TidalGenre)ret, rootElement, basePath); 

        } else if (SpotifyDataSource.class.isAssignableFrom(reqClass)) {
             // SpotifyDataSource is the last of the eight streaming types the
             // ContiuousStreamDataSource branch turns away.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyDataSource((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyDataSourceContent((SpotifyDataSource)ret, rootElement, basePath); 

        } else if (SpotifyItem.class.isAssignableFrom(reqClass)  && !SpotifyAlbum.class.isAssignableFrom(reqClass)  && !SpotifyArtist.class.isAssignableFrom(reqClass)  && !SpotifyUser.class.isAssignableFrom(reqClass)  && !SpotifyPlaylist.class.isAssignableFrom(reqClass)  && !SpotifyGenre.class.isAssignableFrom(reqClass)) {
            // A bare SpotifyItem is built only when reqClass is none of SpotifyAlbum,
            // SpotifyArtist, SpotifyUser, SpotifyPlaylist or SpotifyGenre, nor a subtype of one.
            // Example: reqClass = SpotifyUser fails the third negation and continues to its own
            // branch.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyItem((DefaultModelPart) null);
            com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyItemContent((SpotifyItem)ret, rootElement, basePath); 
            
        } else if (SpotifyTrack.class.isAssignableFrom(reqClass)) {
             // SpotifyTrack is tested before the playlist group and is also among the
             // AbstractPlaylistEntry exclusions.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyTrack((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyTrackContent((SpotifyTrack)ret, rootElement, basePath); 

        } else if (SpotifyAlbum.class.isAssignableFrom(reqClass)) {
             // Reached by SpotifyAlbum requests, which the SpotifyItem branch excludes.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyAlbum((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyAlbumContent((SpotifyAlbum)ret, rootElement, basePath); 

        } else if (SpotifyArtist.class.isAssignableFrom(reqClass)) {
             // Reached by SpotifyArtist requests after the SpotifyItem exclusion.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyArtist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyArtistContent((SpotifyArtist)ret, rootElement, basePath); 

        } else if (SpotifyTracks.class.isAssignableFrom(reqClass)) {
             // SpotifyTracks and SpotifyAlbums follow their single-item branches.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyTracks((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyTracksContent((SpotifyTracks)ret, rootElement, basePath); 

        } else if (SpotifyAlbums.class.isAssignableFrom(reqClass)) {
             // Collection of Spotify albums, built by the spotify factory.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyAlbums((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyAlbumsContent((SpotifyAlbums)ret, rootElement, basePath); 

        } else if (SpotifyUser.class.isAssignableFrom(reqClass)) {
             // Reached by SpotifyUser requests after the SpotifyItem exclusion.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyUser((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyUserContent((SpotifyUser)ret, rootElement, basePath); 

        } else if (SpotifyPlaylist.class.isAssignableFrom(reqClass)) {
             // Reached by SpotifyPlaylist requests after the SpotifyItem exclusion.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyPlaylist((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyPlaylistContent((SpotifyPlaylist)ret, rootElement, basePath); 

        } else if (SpotifyGenre.class.isAssignableFrom(reqClass)) {
             // Last Spotify branch. The knx and spatial packages follow.
             ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyGenre((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyGenreContent((SpotifyGenre)ret, rootElement, basePath); 

        } else if (KnxConfiguration.class.isAssignableFrom(reqClass)) {
             // KnxConfiguration is tested before SpeakerMapping, and both use the knx package
             // factory.
             ret = com.melririx.player.model.factories.configuration.knx.PackageFactory.newKnxConfiguration((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.knx.PackageFactory.setKnxConfigurationContent((KnxConfiguration)ret, rootElement, basePath); 

        } else if (SpeakerMapping.class.isAssignableFrom(reqClass)) {
             // SpeakerMapping has no exclusions. Any subtype of it is also built here.
             ret = com.melririx.player.model.factories.configuration.knx.PackageFactory.newSpeakerMapping((DefaultModelPart) null);
             com.melririx.player.model.factories.configuration.knx.PackageFactory.setSpeakerMappingContent((SpeakerMapping)ret, rootElement, basePath); 

        } else if (Stages.class.isAssignableFrom(reqClass)) {
             // Start of the spatial package. Stages is tested before Stage.
             ret = com.melririx.player.model.factories.spatial.PackageFactory.newStages((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.PackageFactory.setStagesContent((Stages)ret, rootElement, basePath); 

        } else if (Stage.class.isAssignableFrom(reqClass)) {
             // Stage is tested before the AbstractArea branch, so a Stage request stops here. The
             // Stage exclusion in the AbstractArea branch below is therefore never the deciding
             // term for it.
             ret = com.melririx.player.model.factories.spatial.PackageFactory.newStage((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.PackageFactory.setStageContent((Stage)ret, rootElement, basePath); 

        } else if (AbstractArea.class.isAssignableFrom(reqClass)  && !Stage.class.isAssignableFrom(reqClass)  && !Floor.class.isAssignableFrom(reqClass)  && !Room.class.isAssignableFrom(reqClass)) {
            // A bare AbstractArea is built only when reqClass is none of Stage, Floor or Room, nor
            // a subtype of one. Example: reqClass = Room fails the last negation and reaches the
            // Room branch two tests below.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.newAbstractArea((DefaultModelPart) null);
            com.melririx.player.model.factories.spatial.PackageFactory.setAbstractAreaContent((AbstractArea)ret, rootElement, basePath); 
            
        } else if (Floor.class.isAssignableFrom(reqClass)) {
             // Reached by Floor requests that the AbstractArea branch turns away.
             ret = com.melririx.player.model.factories.spatial.PackageFactory.newFloor((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.PackageFactory.setFloorContent((Floor)ret, rootElement, basePath); 

        } else if (Room.class.isAssignableFrom(reqClass)) {
             // Reached by Room requests that the AbstractArea branch turns away.
             ret = com.melririx.player.model.factories.spatial.PackageFactory.newRoom((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.PackageFactory.setRoomContent((Room)ret, rootElement, basePath); 

        } else if (DeviceInArea.class.isAssignableFrom(reqClass)) {
             // DeviceInArea, Playback and KnxPlaybackInfo each test their own type with no
             // exclusions.
             ret = com.melririx.player.model.factories.spatial.PackageFactory.newDeviceInArea((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.PackageFactory.setDeviceInAreaContent((DeviceInArea)ret, rootElement, basePath); 

        } else if (Playback.class.isAssignableFrom(reqClass)) {
             // Playback is tested before KnxPlaybackInfo. If KnxPlaybackInfo extended Playback,
             // its requests would be built here.
             ret = com.melririx.player.model.factories.spatial.PackageFactory.newPlayback((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.PackageFactory.setPlaybackContent((Playback)ret, rootElement, basePath); 

        } else if (KnxPlaybackInfo.class.isAssignableFrom(reqClass)) {
             // Last spatial-package branch. The spatial util types follow.
             ret = com.melririx.player.model.factories.spatial.PackageFactory.newKnxPlaybackInfo((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.PackageFactory.setKnxPlaybackInfoContent((KnxPlaybackInfo)ret, rootElement, basePath); 

        } else if (XyzCoordinate.class.isAssignableFrom(reqClass)) {
             // XyzCoordinate, Polygone and Point use the spatial util package factory.
             ret = com.melririx.player.model.factories.spatial.util.PackageFactory.newXyzCoordinate((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.util.PackageFactory.setXyzCoordinateContent((XyzCoordinate)ret, rootElement, basePath); 

        } else if (Polygone.class.isAssignableFrom(reqClass)) {
             // Polygone is tested before Point, so a type extending both names would be built as a
             // Polygone.
             ret = com.melririx.player.model.factories.spatial.util.PackageFactory.newPolygone((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.util.PackageFactory.setPolygoneContent((Polygone)ret, rootElement, basePath); 

        } else if (Point.class.isAssignableFrom(reqClass)) {
             // Point has no exclusions. Any subtype of it lands here unless an earlier test held.
             ret = com.melririx.player.model.factories.spatial.util.PackageFactory.newPoint((DefaultModelPart) null);
             com.melririx.player.model.factories.spatial.util.PackageFactory.setPointContent((Point)ret, rootElement, basePath); 

        } else if (PlayLists.class.isAssignableFrom(reqClass)) {
             // Start of the playlist package. PlayLists and Playlist are tested before the
             // AbstractPlaylistEntry branch.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newPlayLists((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setPlayListsContent((PlayLists)ret, rootElement, basePath); 

        } else if (Playlist.class.isAssignableFrom(reqClass)) {
             // Playlist precedes the entry branches, so its requests never meet the long entry
             // exclusion list.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newPlaylist((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setPlaylistContent((Playlist)ret, rootElement, basePath); 

        } else if (AbstractPlaylistEntry.class.isAssignableFrom(reqClass)  && !DeezerTrack.class.isAssignableFrom(reqClass)  && !TidalTrack.class.isAssignableFrom(reqClass)  && !SpotifyTrack.class.isAssignableFrom(reqClass)  && !IPodPE.class.isAssignableFrom(reqClass)  && !SamplePlaylistEntry.class.isAssignableFrom(reqClass)  && !DatasourceRelatedPE.class.isAssignableFrom(reqClass)  && !UpnpPE.class.isAssignableFrom(reqClass)  && !RadioPE.class.isAssignableFrom(reqClass)  && !VTunerPE.class.isAssignableFrom(reqClass)  && !VTunerFavoriteStation.class.isAssignableFrom(reqClass)  && !CustomVTunerStation.class.isAssignableFrom(reqClass)  && !SoundCloudPE.class.isAssignableFrom(reqClass)  && !AggregatePlaylistEntry.class.isAssignableFrom(reqClass)  && !DeezerRadio.class.isAssignableFrom(reqClass)  && !AudioBusPE.class.isAssignableFrom(reqClass)  && !AirPlayPE.class.isAssignableFrom(reqClass)) {
            // A bare AbstractPlaylistEntry is built only when reqClass extends none of the sixteen
            // types listed. Six of them, DeezerTrack, TidalTrack, SpotifyTrack,
            // VTunerFavoriteStation, CustomVTunerStation and DeezerRadio, have branches earlier in
            // the chain. The other ten have branches below. Example: reqClass = AudioBusPE fails
            // its term here and goes on to the AudioBusPE branch.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.newAbstractPlaylistEntry((DefaultModelPart) null);
            com.melririx.player.model.factories.playlist.PackageFactory.setAbstractPlaylistEntryContent((AbstractPlaylistEntry)ret, rootElement, basePath); 
            
        } else if (IPodPE.class.isAssignableFrom(reqClass)) {
             // IPodPE is the first concrete entry branch. It has no exclusions.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newIPodPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setIPodPEContent((IPodPE)ret, rootElement, basePath); 

        } else if (SamplePlaylistEntry.class.isAssignableFrom(reqClass)) {
             // Reached by SamplePlaylistEntry requests that the AbstractPlaylistEntry branch turns
             // away.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newSamplePlaylistEntry((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setSamplePlaylistEntryContent((SamplePlaylistEntry)ret, rootElement, basePath); 

        } else if (DatasourceRelatedPE.class.isAssignableFrom(reqClass)) {
             // DatasourceRelatedPE is tested before UpnpPE, RadioPE, SoundCloudPE,
             // AggregatePlaylistEntry, AudioBusPE, AirPlayPE and VTunerPE. A subtype of
             // DatasourceRelatedPE among them would therefore be built here.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newDatasourceRelatedPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setDatasourceRelatedPEContent((DatasourceRelatedPE)ret, rootElement, basePath); 

        } else if (UpnpPE.class.isAssignableFrom(reqClass)) {
             // UpnpPE has no exclusions, and its requests land here once the earlier entry tests
             // fail.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newUpnpPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setUpnpPEContent((UpnpPE)ret, rootElement, basePath); 

        } else if (RadioPE.class.isAssignableFrom(reqClass) && !VTunerPE.class.isAssignableFrom(reqClass) && !VTunerFavoriteStation.class.isAssignableFrom(reqClass) && !CustomVTunerStation.class.isAssignableFrom(reqClass)) {
             // Excludes VTunerPE and both vTuner station types. Example: reqClass = VTunerPE fails
             // the first negation and continues to the VTunerPE branch at the end of the playlist
             // group, even if VTunerPE extends RadioPE.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newRadioPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setRadioPEContent((RadioPE)ret, rootElement, basePath); 

        } else if (SoundCloudPE.class.isAssignableFrom(reqClass)) {
             // SoundCloudPE is one of the AbstractPlaylistEntry exclusions and is built here.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newSoundCloudPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setSoundCloudPEContent((SoundCloudPE)ret, rootElement, basePath); 

        } else if (AggregatePlaylistEntry.class.isAssignableFrom(reqClass) && !DeezerRadio.class.isAssignableFrom(reqClass)) {
             // Excludes DeezerRadio, so a DeezerRadio request is never built as a plain aggregate
             // entry. It has already stopped at its own branch earlier in the chain.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newAggregatePlaylistEntry((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setAggregatePlaylistEntryContent((AggregatePlaylistEntry)ret, rootElement, basePath); 

        } else if (AudioBusPE.class.isAssignableFrom(reqClass)) {
             // AudioBusPE lands here after the AbstractPlaylistEntry exclusion.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newAudioBusPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setAudioBusPEContent((AudioBusPE)ret, rootElement, basePath); 

        } else if (AirPlayPE.class.isAssignableFrom(reqClass)) {
             // AirPlayPE lands here after the AbstractPlaylistEntry exclusion.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newAirPlayPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setAirPlayPEContent((AirPlayPE)ret, rootElement, basePath); 

        } else if (VTunerPE.class.isAssignableFrom(reqClass) && !VTunerFavoriteStation.class.isAssignableFrom(reqClass) && !CustomVTunerStation.class.isAssignableFrom(reqClass)) {
             // Excludes the two vTuner station types, whose branches come earlier in the chain. A
             // plain VTunerPE request, already turned away by RadioPE, is built here.
             ret = com.melririx.player.model.factories.playlist.PackageFactory.newVTunerPE((DefaultModelPart) null);
             com.melririx.player.model.factories.playlist.PackageFactory.setVTunerPEContent((VTunerPE)ret, rootElement, basePath); 

        } else if (Bee.class.isAssignableFrom(reqClass)) {
             // Bee uses the factory of the other.demos.bee package and has no exclusions.
             ret = com.melririx.player.model.factories.other.demos.bee.PackageFactory.newBee((DefaultModelPart) null);
             com.melririx.player.model.factories.other.demos.bee.PackageFactory.setBeeContent((Bee)ret, rootElement, basePath); 

        } else if (Skins.class.isAssignableFrom(reqClass)) {
             // Start of the skins package. Skins is tested before Skin.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newSkins((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setSkinsContent((Skins)ret, rootElement, basePath); 

        } else if (Skin.class.isAssignableFrom(reqClass)) {
             // Skin has no exclusions. Any subtype of it lands here.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newSkin((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setSkinContent((Skin)ret, rootElement, basePath); 

        } else if (StageSettings.class.isAssignableFrom(reqClass)) {
             // StageSettings and ContainerSettings each test their own type alone.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newStageSettings((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setStageSettingsContent((StageSettings)ret, rootElement, basePath); 

        } else if (ContainerSettings.class.isAssignableFrom(reqClass)) {
             // ContainerSettings is tested before PlaylistSettings. If PlaylistSettings extended
             // it, its requests would be built here.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newContainerSettings((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setContainerSettingsContent((ContainerSettings)ret, rootElement, basePath); 

        } else if (PlaylistSettings.class.isAssignableFrom(reqClass)) {
             // PlaylistSettings is tested before the AbstractDialogSettings branch, so its request
             // stops here. The matching exclusion in that branch never comes into play for it.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newPlaylistSettings((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setPlaylistSettingsContent((PlaylistSettings)ret, rootElement, basePath); 

        } else if (HelpDialog.class.isAssignableFrom(reqClass)) {
             // HelpDialog, like PlaylistSettings, comes before the AbstractDialogSettings branch
             // and stops here.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newHelpDialog((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setHelpDialogContent((HelpDialog)ret, rootElement, basePath); 

        } else if (AbstractDialogSettings.class.isAssignableFrom(reqClass)  && !PlaylistSettings.class.isAssignableFrom(reqClass)  && !HelpDialog.class.isAssignableFrom(reqClass)  && !ShopDialog.class.isAssignableFrom(reqClass)  && !ITunesDialog.class.isAssignableFrom(reqClass)) {
            // A bare AbstractDialogSettings is built only when reqClass is none of
            // PlaylistSettings, HelpDialog, ShopDialog or ITunesDialog, nor a subtype of one.
            // Example: reqClass = ITunesDialog fails the last negation and reaches its branch
            // after Color.
            ret = com.melririx.player.model.factories.skins.PackageFactory.newAbstractDialogSettings((DefaultModelPart) null);
            com.melririx.player.model.factories.skins.PackageFactory.setAbstractDialogSettingsContent((AbstractDialogSettings)ret, rootElement, basePath); 
            
        } else if (ShopDialog.class.isAssignableFrom(reqClass)) {
             // Reached by ShopDialog requests that the AbstractDialogSettings branch turns away.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newShopDialog((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setShopDialogContent((ShopDialog)ret, rootElement, basePath); 

        } else if (Color.class.isAssignableFrom(reqClass)) {
             // Color is tested between ShopDialog and ITunesDialog. Its test matches only Color
             // and its subtypes.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newColor((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setColorContent((Color)ret, rootElement, basePath); 

        } else if (ITunesDialog.class.isAssignableFrom(reqClass)) {
             // Last skins branch. It is reached by ITunesDialog requests after the
             // AbstractDialogSettings exclusion.
             ret = com.melririx.player.model.factories.skins.PackageFactory.newITunesDialog((DefaultModelPart) null);
             com.melririx.player.model.factories.skins.PackageFactory.setITunesDialogContent((ITunesDialog)ret, rootElement, basePath); 

        } else if (AppFeatures.class.isAssignableFrom(reqClass)) {
             // AppFeatures and FeaturePack use the shopping package factory. Purchases uses the
             // shopping.purchases factory.
             ret = com.melririx.player.model.factories.shopping.PackageFactory.newAppFeatures((DefaultModelPart) null);
             com.melririx.player.model.factories.shopping.PackageFactory.setAppFeaturesContent((AppFeatures)ret, rootElement, basePath); 

        } else if (FeaturePack.class.isAssignableFrom(reqClass)) {
             // FeaturePack has no exclusions. Any subtype of it lands here.
             ret = com.melririx.player.model.factories.shopping.PackageFactory.newFeaturePack((DefaultModelPart) null);
             com.melririx.player.model.factories.shopping.PackageFactory.setFeaturePackContent((FeaturePack)ret, rootElement, basePath); 

        } else if (Purchases.class.isAssignableFrom(reqClass)) {
             // Purchases has its own subpackage factory.
             ret = com.melririx.player.model.factories.shopping.purchases.PackageFactory.newPurchases((DefaultModelPart) null);
             com.melririx.player.model.factories.shopping.purchases.PackageFactory.setPurchasesContent((Purchases)ret, rootElement, basePath); 

        } else if (Status.class.isAssignableFrom(reqClass)) {
             // Status is tested before WirelessLanStatus. If WirelessLanStatus extended Status,
             // its requests would be built here.
             ret = com.melririx.player.model.factories.status.PackageFactory.newStatus((DefaultModelPart) null);
             com.melririx.player.model.factories.status.PackageFactory.setStatusContent((Status)ret, rootElement, basePath); 

        } else if (WirelessLanStatus.class.isAssignableFrom(reqClass)) {
             // Last status-package branch. The action types follow.
             ret = com.melririx.player.model.factories.status.PackageFactory.newWirelessLanStatus((DefaultModelPart) null);
             com.melririx.player.model.factories.status.PackageFactory.setWirelessLanStatusContent((WirelessLanStatus)ret, rootElement, basePath); 

        } else if (AbstractAction.class.isAssignableFrom(reqClass)  && !OpenDialogAction.class.isAssignableFrom(reqClass)  && !OpenDataSourceAction.class.isAssignableFrom(reqClass)) {
            // A bare AbstractAction is built only when reqClass is neither OpenDialogAction nor
            // OpenDataSourceAction, nor a subtype of one. Example: reqClass = OpenDataSourceAction
            // fails the last term and reaches its own branch near the end of the chain.
            ret = com.melririx.player.model.factories.action.PackageFactory.newAbstractAction((DefaultModelPart) null);
            com.melririx.player.model.factories.action.PackageFactory.setAbstractActionContent((AbstractAction)ret, rootElement, basePath); 
            
        } else if (OpenDialogAction.class.isAssignableFrom(reqClass)) {
             // Reached by OpenDialogAction requests that the AbstractAction branch turns away.
             ret = com.melririx.player.model.factories.action.PackageFactory.newOpenDialogAction((DefaultModelPart) null);
             com.melririx.player.model.factories.action.PackageFactory.setOpenDialogActionContent((OpenDialogAction)ret, rootElement, basePath); 

        } else if (DialogParameter.class.isAssignableFrom(reqClass)) {
             // DialogParameter is tested between the two open-dialog and open-URL branches and has
             // no exclusions.
             ret = com.melririx.player.model.factories.action.PackageFactory.newDialogParameter((DefaultModelPart) null);
             com.melririx.player.model.factories.action.PackageFactory.setDialogParameterContent((DialogParameter)ret, rootElement, basePath); 

        } else if (OpenUrlAction.class.isAssignableFrom(reqClass)) {
             // OpenUrlAction has its own branch. It is served by the action package factory.
             ret = com.melririx.player.model.factories.action.PackageFactory.newOpenUrlAction((DefaultModelPart) null);
             com.melririx.player.model.factories.action.PackageFactory.setOpenUrlActionContent((OpenUrlAction)ret, rootElement, basePath); 

        } else if (OpenDataSourceAction.class.isAssignableFrom(reqClass)) {
             // Reached by OpenDataSourceAction requests that the AbstractAction branch turns away.
             ret = com.melririx.player.model.factories.action.PackageFactory.newOpenDataSourceAction((DefaultModelPart) null);
             com.melririx.player.model.factories.action.PackageFactory.setOpenDataSourceActionContent((OpenDataSourceAction)ret, rootElement, basePath); 

        } else if (DataSourceSelectorBinding.class.isAssignableFrom(reqClass)) {
             // Final matching branch. DataSourceSelectorBinding uses the soundselector package
             // factory.
             ret = com.melririx.player.model.factories.soundselector.PackageFactory.newDataSourceSelectorBinding((DefaultModelPart) null);
             com.melririx.player.model.factories.soundselector.PackageFactory.setDataSourceSelectorBindingContent((DataSourceSelectorBinding)ret, rootElement, basePath); 

        } else {
        	// Reached when reqClass matches no test above. The message uses Class.toString, so a
        	// request for String reads "No loader found for class: class java.lang.String". The
        	// class stays recorded in the caller's set.
        	throw new Exception("No loader found for class: " + reqClass);
        }
    	// ret always holds the part created and filled by the branch taken. The unmatched case
    	// left by throwing.
    	return ret;
    }




	/**
	 * Returns whatever the get*Content method of the first matching branch returns, with
	 * rootElement and basePath passed on unchanged. Tests use instanceof on part, which holds for
	 * the tested type and its subtypes. Some branches add !Y.class.isAssignableFrom(reqClass)
	 * terms on the runtime class to send listed subtypes onward. Several base types that loadModel
	 * builds, such as AbstractDevice or AbstractArea, have no branch here, so such a part is saved
	 * only through one of the listed tests.
	 */
	public Element saveModel(ModelPart part, Element rootElement, String basePath, Set alreadyUsedIoClasses) throws Exception {
        // Same guard as in loadModel, shared through the same set. If loadModel already ran with
        // this set, saving fails here. The message takes part.getClass(), so a null part hitting
        // the guard raises a NullPointerException instead.
        if (alreadyUsedIoClasses.contains(this.getClass())) {
        	throw new Exception("No saver found for class: " + part.getClass());
        } else {
        	// Recorded before any branch runs and never removed here, so the entry persists even
        	// if a get*Content call throws.
        	alreadyUsedIoClasses.add(this.getClass());
        }
        
    	// Left unassigned: each branch assigns it and the final else throws, so it is definitely
    	// assigned at the return.
    	Element ret;
	
        // The runtime class is read once for the exclusion terms below. A null part throws a
        // NullPointerException here, before any instanceof test.
        final Class reqClass = part.getClass();

        // AirSuite is again the first test. Unlike loading, the branch does not create a part; it
        // only reads the one given.
        if (part instanceof AirSuite) {
            // Each branch casts part to the type its instanceof test has just confirmed, so the
            // cast cannot fail. The cast part is then passed to getXContent, whose element becomes
            // the result.
            AirSuite cPart = (AirSuite)part;
            ret = PackageFactory.getAirSuiteContent(cPart, rootElement, basePath); 

        } else if (part instanceof Configuration) {
            Configuration cPart = (Configuration)part;
            // The configuration package branches mirror the load chain's first group, in the same
            // order, each without exclusions.
            ret = com.melririx.player.model.factories.configuration.PackageFactory.getConfigurationContent(cPart, rootElement, basePath); 

        } else if (part instanceof Migration) {
            Migration cPart = (Migration)part;
            // Migration is tested before Migration2 here as in loadModel. An instance of a type
            // extending both would be saved as a Migration.
            ret = com.melririx.player.model.factories.configuration.PackageFactory.getMigrationContent(cPart, rootElement, basePath); 

        } else if (part instanceof RemoteMelririxConfig) {
            RemoteMelririxConfig cPart = (RemoteMelririxConfig)part;
            // RemoteMelririxConfig is tested before RemoteMelririx, the same order as in loading.
            ret = com.melririx.player.model.factories.configuration.PackageFactory.getRemoteMelririxConfigContent(cPart, rootElement, basePath); 

        } else if (part instanceof RemoteMelririx) {
            RemoteMelririx cPart = (RemoteMelririx)part;
            // Saved through getRemoteMelririxContent of the configuration factory.
            ret = com.melririx.player.model.factories.configuration.PackageFactory.getRemoteMelririxContent(cPart, rootElement, basePath); 

        } else if (part instanceof RemotePlayback) {
            RemotePlayback cPart = (RemotePlayback)part;
            // RemotePlayback precedes RemotePlaybacks, as in loadModel.
            ret = com.melririx.player.model.factories.configuration.PackageFactory.getRemotePlaybackContent(cPart, rootElement, basePath); 

        } else if (part instanceof RemotePlaybacks) {
            RemotePlaybacks cPart = (RemotePlaybacks)part;
            // Collection type saved with its own get method.
            ret = com.melririx.player.model.factories.configuration.PackageFactory.getRemotePlaybacksContent(cPart, rootElement, basePath); 

        } else if (part instanceof Migration2) {
            Migration2 cPart = (Migration2)part;
            // Last configuration branch. The devices package follows.
            ret = com.melririx.player.model.factories.configuration.PackageFactory.getMigration2Content(cPart, rootElement, basePath); 

        } else if (part instanceof Devices) {
            Devices cPart = (Devices)part;
            // Devices is tested first in the devices group. There is no AbstractDevice branch
            // here.
            ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.getDevicesContent(cPart, rootElement, basePath); 

        } else if (part instanceof Airport) {
            Airport cPart = (Airport)part;
            // Airport is tested right after Devices, with no exclusions. Any Airport instance,
            // including subtypes, is saved here.
            ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.getAirportContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpeakerModel) {
            SpeakerModel cPart = (SpeakerModel)part;
            // SpeakerModel comes next. There is no AbstractSpeaker branch in this chain, so a
            // speaker is saved here only if it is a SpeakerModel.
            ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.getSpeakerModelContent(cPart, rootElement, basePath); 

        } else if (part instanceof NativeOutputDevice) {
            NativeOutputDevice cPart = (NativeOutputDevice)part;
            // NativeOutputDevice is saved with its own get method and has no exclusions.
            ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.getNativeOutputDeviceContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeviceList) {
            DeviceList cPart = (DeviceList)part;
            // DeviceList is tested after the device types, as in loading.
            ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.getDeviceListContent(cPart, rootElement, basePath); 

        } else if (part instanceof RemoteAirport) {
            RemoteAirport cPart = (RemoteAirport)part;
            // RemoteAirport is tested after Airport. An instance that is also an Airport is
            // therefore saved by the Airport branch.
            ret = com.melririx.player.model.factories.configuration.devices.PackageFactory.getRemoteAirportContent(cPart, rootElement, basePath); 

        } else if (part instanceof NetworkConfiguration) {
            NetworkConfiguration cPart = (NetworkConfiguration)part;
            // NetworkConfiguration opens the network group. There is no AbstractNetwork branch
            // here.
            ret = com.melririx.player.model.factories.configuration.network.PackageFactory.getNetworkConfigurationContent(cPart, rootElement, basePath); 

        } else if (part instanceof WirelessLanNetwork && !TestLabNetwork.class.isAssignableFrom(reqClass)) {
            WirelessLanNetwork cPart = (WirelessLanNetwork)part;
            // The reqClass term keeps TestLabNetwork instances out. Example: a part whose class is
            // TestLabNetwork may pass the instanceof if it extends WirelessLanNetwork, but the
            // isAssignableFrom term fails, and the next branch saves it with
            // getTestLabNetworkContent.
            ret = com.melririx.player.model.factories.configuration.network.PackageFactory.getWirelessLanNetworkContent(cPart, rootElement, basePath); 

        } else if (part instanceof TestLabNetwork) {
            TestLabNetwork cPart = (TestLabNetwork)part;
            // Reached by TestLabNetwork parts after the WirelessLanNetwork exclusion.
            ret = com.melririx.player.model.factories.configuration.network.PackageFactory.getTestLabNetworkContent(cPart, rootElement, basePath); 

        } else if (part instanceof ProgramConfiguration) {
            ProgramConfiguration cPart = (ProgramConfiguration)part;
            // Program-package branches follow in the same order as in loading.
            ret = com.melririx.player.model.factories.configuration.program.PackageFactory.getProgramConfigurationContent(cPart, rootElement, basePath); 

        } else if (part instanceof MenuBar) {
            MenuBar cPart = (MenuBar)part;
            // MenuBar is tested before Menu here too.
            ret = com.melririx.player.model.factories.configuration.program.PackageFactory.getMenuBarContent(cPart, rootElement, basePath); 

        } else if (part instanceof Menu) {
            Menu cPart = (Menu)part;
            // Menu is tested before MenuItem here too.
            ret = com.melririx.player.model.factories.configuration.program.PackageFactory.getMenuContent(cPart, rootElement, basePath); 

        } else if (part instanceof MenuItem) {
            MenuItem cPart = (MenuItem)part;
            // Last program branch. The data source group follows without an AbstractDataSource
            // branch.
            ret = com.melririx.player.model.factories.configuration.program.PackageFactory.getMenuItemContent(cPart, rootElement, basePath); 

        } else if (part instanceof DataSources) {
            DataSources cPart = (DataSources)part;
            // DataSources opens the data source group.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getDataSourcesContent(cPart, rootElement, basePath); 

        } else if (part instanceof ContiuousStreamDataSource && !WebRadioDataSource.class.isAssignableFrom(reqClass) && !SoundCloudDataSource.class.isAssignableFrom(reqClass) && !DeezerDataSource.class.isAssignableFrom(reqClass) && !DeezerStreamingDataSource.class.isAssignableFrom(reqClass) && !VTunerDataSource.class.isAssignableFrom(reqClass) && !TidalDataSource.class.isAssignableFrom(reqClass) && !TidalStreamingDataSource.class.isAssignableFrom(reqClass) && !SpotifyDataSource.class.isAssignableFrom(reqClass)) {
            ContiuousStreamDataSource cPart = (ContiuousStreamDataSource)part;
            // Same eight exclusions as the load chain, applied to the runtime class. Example: a
            // SpotifyDataSource part may pass instanceof ContiuousStreamDataSource, but the last
            // term fails and it is saved further down by getSpotifyDataSourceContent.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof MoreDataSource) {
            MoreDataSource cPart = (MoreDataSource)part;
            // MoreDataSource is saved by the generic datasources factory.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getMoreDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof AbstractMediaItem && !Artist.class.isAssignableFrom(reqClass) && !Album.class.isAssignableFrom(reqClass) && !Song.class.isAssignableFrom(reqClass) && !MusicGenre.class.isAssignableFrom(reqClass) && !MusicPlaylist.class.isAssignableFrom(reqClass)) {
            AbstractMediaItem cPart = (AbstractMediaItem)part;
            // Same five exclusions as in loading, tested against the runtime class. Example: an
            // Album part fails the second term here and is saved by the Album branch two tests
            // below.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAbstractMediaItemContent(cPart, rootElement, basePath); 

        } else if (part instanceof Artist) {
            Artist cPart = (Artist)part;
            // Reached by Artist parts that the AbstractMediaItem branch turns away.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getArtistContent(cPart, rootElement, basePath); 

        } else if (part instanceof Album) {
            Album cPart = (Album)part;
            // Reached by Album parts after that exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAlbumContent(cPart, rootElement, basePath); 

        } else if (part instanceof Song) {
            Song cPart = (Song)part;
            // Reached by Song parts after that exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getSongContent(cPart, rootElement, basePath); 

        } else if (part instanceof MusicGenre) {
            MusicGenre cPart = (MusicGenre)part;
            // Reached by MusicGenre parts after that exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getMusicGenreContent(cPart, rootElement, basePath); 

        } else if (part instanceof MusicPlaylist) {
            MusicPlaylist cPart = (MusicPlaylist)part;
            // Last of the five media item types.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getMusicPlaylistContent(cPart, rootElement, basePath); 

        } else if (part instanceof AirPlayDataSource) {
            AirPlayDataSource cPart = (AirPlayDataSource)part;
            // AirPlayDataSource is saved by the generic datasources factory.
            ret = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getAirPlayDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof ITunesPlaylistDataSource) {
            ITunesPlaylistDataSource cPart = (ITunesPlaylistDataSource)part;
            // There is no AbstractITunesDataSource branch in this chain. Only
            // ITunesPlaylistDataSource instances are saved through the itunes factory.
            ret = com.melririx.player.model.factories.configuration.datasources.itunes.PackageFactory.getITunesPlaylistDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof SampleGroupDataSource) {
            SampleGroupDataSource cPart = (SampleGroupDataSource)part;
            // SampleGroupDataSource is tested before SampleDataSource, as in loading.
            ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.getSampleGroupDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof SampleDataSource) {
            SampleDataSource cPart = (SampleDataSource)part;
            // Sample data source, saved by the samples factory.
            ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.getSampleDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof SineDataSource) {
            SineDataSource cPart = (SineDataSource)part;
            // Sine data source, saved by the samples factory.
            ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.getSineDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof PersistedSamples) {
            PersistedSamples cPart = (PersistedSamples)part;
            // PersistedSamples, saved by the samples factory.
            ret = com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory.getPersistedSamplesContent(cPart, rootElement, basePath); 

        } else if (part instanceof WebRadioDataSource) {
            WebRadioDataSource cPart = (WebRadioDataSource)part;
            // WebRadioDataSource instances that the ContiuousStreamDataSource branch turned away
            // are saved here.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getWebRadioDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof WebRadioConfig) {
            WebRadioConfig cPart = (WebRadioConfig)part;
            // WebRadioConfig is saved with its own get method.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getWebRadioConfigContent(cPart, rootElement, basePath); 

        } else if (part instanceof RadioStation) {
            RadioStation cPart = (RadioStation)part;
            // There is no AbstractRadioStation branch here. RadioStation is tested before
            // CustomRadioStation, so an instance of a type extending both would be saved as a
            // RadioStation.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getRadioStationContent(cPart, rootElement, basePath); 

        } else if (part instanceof CustomRadioStation) {
            CustomRadioStation cPart = (CustomRadioStation)part;
            // Reached by CustomRadioStation parts when the RadioStation test fails for them.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getCustomRadioStationContent(cPart, rootElement, basePath); 

        } else if (part instanceof RadioStations) {
            RadioStations cPart = (RadioStations)part;
            // RadioStations is saved after the single-station branches.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getRadioStationsContent(cPart, rootElement, basePath); 

        } else if (part instanceof Genres) {
            Genres cPart = (Genres)part;
            // Genres precedes Genre.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getGenresContent(cPart, rootElement, basePath); 

        } else if (part instanceof Genre) {
            Genre cPart = (Genre)part;
            // Web radio Genre, saved by the webradio factory.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getGenreContent(cPart, rootElement, basePath); 

        } else if (part instanceof Countries) {
            Countries cPart = (Countries)part;
            // Countries precedes Country.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getCountriesContent(cPart, rootElement, basePath); 

        } else if (part instanceof Country) {
            Country cPart = (Country)part;
            // Single country, saved by the webradio factory.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getCountryContent(cPart, rootElement, basePath); 

        } else if (part instanceof RadioFavorites) {
            RadioFavorites cPart = (RadioFavorites)part;
            // Last webradio branch.
            ret = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory.getRadioFavoritesContent(cPart, rootElement, basePath); 

        } else if (part instanceof IPodDataSource) {
            IPodDataSource cPart = (IPodDataSource)part;
            // IPodDataSource is tested before IPodOldDataSource.
            ret = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.getIPodDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof IPodOldDataSource) {
            IPodOldDataSource cPart = (IPodOldDataSource)part;
            // IPodOldDataSource is saved by the ipod factory.
            ret = com.melririx.player.model.factories.configuration.datasources.ipod.PackageFactory.getIPodOldDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof UpnpDataSource) {
            UpnpDataSource cPart = (UpnpDataSource)part;
            // UpnpDataSource is saved by the upnp factory.
            ret = com.melririx.player.model.factories.configuration.datasources.upnp.PackageFactory.getUpnpDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof SoundCloudDataSource) {
            SoundCloudDataSource cPart = (SoundCloudDataSource)part;
            // Reached by SoundCloudDataSource parts after the ContiuousStreamDataSource exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.soundcloud.PackageFactory.getSoundCloudDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerDataSource) {
            DeezerDataSource cPart = (DeezerDataSource)part;
            // Start of the Deezer group. There is no DeezerItem branch in this chain.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerTrack) {
            DeezerTrack cPart = (DeezerTrack)part;
            // DeezerTrack is tested long before the playlist branches. A DeezerTrack part is
            // therefore saved here even if it also passes a later instanceof test.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerTrackContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerAlbum) {
            DeezerAlbum cPart = (DeezerAlbum)part;
            // DeezerAlbum is saved by the deezer factory.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerAlbumContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerArtist) {
            DeezerArtist cPart = (DeezerArtist)part;
            // DeezerArtist is saved by the deezer factory.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerArtistContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerTracks) {
            DeezerTracks cPart = (DeezerTracks)part;
            // DeezerTracks follows the single-item branches.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerTracksContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerAlbums) {
            DeezerAlbums cPart = (DeezerAlbums)part;
            // DeezerAlbums is saved by the deezer factory.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerAlbumsContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerStreamingDataSource) {
            DeezerStreamingDataSource cPart = (DeezerStreamingDataSource)part;
            // Reached by DeezerStreamingDataSource parts after the ContiuousStreamDataSource
            // exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerStreamingDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerRadio) {
            DeezerRadio cPart = (DeezerRadio)part;
            // DeezerRadio is tested before the playlist group, so a DeezerRadio part is saved here
            // even if it is an entry type.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerRadioContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerUser) {
            DeezerUser cPart = (DeezerUser)part;
            // DeezerUser is saved by the deezer factory.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerUserContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerPlaylist) {
            DeezerPlaylist cPart = (DeezerPlaylist)part;
            // DeezerPlaylist is saved by the deezer factory.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerPlaylistContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeezerGenre) {
            DeezerGenre cPart = (DeezerGenre)part;
            // Last Deezer branch.
            ret = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerGenreContent(cPart, rootElement, basePath); 

        } else if (part instanceof AudioBusDataSource) {
            AudioBusDataSource cPart = (AudioBusDataSource)part;
            // AudioBusDataSource is saved by the audiobus factory.
            ret = com.melririx.player.model.factories.configuration.datasources.audiobus.PackageFactory.getAudioBusDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof VTunerDataSource) {
            VTunerDataSource cPart = (VTunerDataSource)part;
            // Reached by VTunerDataSource parts after the ContiuousStreamDataSource exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getVTunerDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof VTunerFavoriteStation && !CustomVTunerStation.class.isAssignableFrom(reqClass)) {
            VTunerFavoriteStation cPart = (VTunerFavoriteStation)part;
            // Excludes CustomVTunerStation through the runtime class. A CustomVTunerStation part
            // skips this branch even if it is a VTunerFavoriteStation, and is saved by the next
            // one.
            ret = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getVTunerFavoriteStationContent(cPart, rootElement, basePath); 

        } else if (part instanceof CustomVTunerStation) {
            CustomVTunerStation cPart = (CustomVTunerStation)part;
            // Reached by CustomVTunerStation parts after that exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getCustomVTunerStationContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalDataSource) {
            TidalDataSource cPart = (TidalDataSource)part;
            // Start of the Tidal group. There is no TidalItem branch in this chain.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalTrack) {
            TidalTrack cPart = (TidalTrack)part;
            // TidalTrack is tested before the playlist group.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalTrackContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalAlbum) {
            TidalAlbum cPart = (TidalAlbum)part;
            // TidalAlbum is saved by the tidal factory.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalAlbumContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalArtist) {
            TidalArtist cPart = (TidalArtist)part;
            // TidalArtist is saved by the tidal factory.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalArtistContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalTracks) {
            TidalTracks cPart = (TidalTracks)part;
            // TidalTracks follows the single-item branches.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalTracksContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalAlbums) {
            TidalAlbums cPart = (TidalAlbums)part;
            // TidalAlbums is saved by the tidal factory.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalAlbumsContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalStreamingDataSource) {
            TidalStreamingDataSource cPart = (TidalStreamingDataSource)part;
            // Reached by TidalStreamingDataSource parts after the ContiuousStreamDataSource
            // exclusion.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalStreamingDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalUser) {
            TidalUser cPart = (TidalUser)part;
            // TidalUser is saved by the tidal factory.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalUserContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalPlaylist) {
            TidalPlaylist cPart = (TidalPlaylist)part;
            // TidalPlaylist is saved by the tidal factory.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalPlaylistContent(cPart, rootElement, basePath); 

        } else if (part instanceof TidalGenre) {
            TidalGenre cPart = (TidalGenre)part;
            // Last Tidal branch.
            ret = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalGenreContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyDataSource) {
            SpotifyDataSource cPart = (SpotifyDataSource)part;
            // Start of the Spotify group. There is no SpotifyItem branch in this chain.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyDataSourceContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyTrack) {
            SpotifyTrack cPart = (SpotifyTrack)part;
            // SpotifyTrack is tested before the playlist group.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyTrackContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyAlbum) {
            SpotifyAlbum cPart = (SpotifyAlbum)part;
            // SpotifyAlbum is saved by the spotify factory.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyAlbumContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyArtist) {
            SpotifyArtist cPart = (SpotifyArtist)part;
            // SpotifyArtist is saved by the spotify factory.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyArtistContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyTracks) {
            SpotifyTracks cPart = (SpotifyTracks)part;
            // SpotifyTracks follows the single-item branches.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyTracksContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyAlbums) {
            SpotifyAlbums cPart = (SpotifyAlbums)part;
            // SpotifyAlbums is saved by the spotify factory.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyAlbumsContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyUser) {
            SpotifyUser cPart = (SpotifyUser)part;
            // SpotifyUser is saved by the spotify factory.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyUserContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyPlaylist) {
            SpotifyPlaylist cPart = (SpotifyPlaylist)part;
            // SpotifyPlaylist is saved by the spotify factory.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyPlaylistContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpotifyGenre) {
            SpotifyGenre cPart = (SpotifyGenre)part;
            // Last Spotify branch.
            ret = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyGenreContent(cPart, rootElement, basePath); 

        } else if (part instanceof KnxConfiguration) {
            KnxConfiguration cPart = (KnxConfiguration)part;
            // KnxConfiguration is tested before SpeakerMapping.
            ret = com.melririx.player.model.factories.configuration.knx.PackageFactory.getKnxConfigurationContent(cPart, rootElement, basePath); 

        } else if (part instanceof SpeakerMapping) {
            SpeakerMapping cPart = (SpeakerMapping)part;
            // SpeakerMapping is saved by the knx factory.
            ret = com.melririx.player.model.factories.configuration.knx.PackageFactory.getSpeakerMappingContent(cPart, rootElement, basePath); 

        } else if (part instanceof Stages) {
            Stages cPart = (Stages)part;
            // Spatial group. Stages comes first, and there is no AbstractArea branch in this
            // chain.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.getStagesContent(cPart, rootElement, basePath); 

        } else if (part instanceof Stage) {
            Stage cPart = (Stage)part;
            // Stage is tested before Floor and Room.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.getStageContent(cPart, rootElement, basePath); 

        } else if (part instanceof Floor) {
            Floor cPart = (Floor)part;
            // Floor is saved by the spatial factory.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.getFloorContent(cPart, rootElement, basePath); 

        } else if (part instanceof Room) {
            Room cPart = (Room)part;
            // Room is saved by the spatial factory.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.getRoomContent(cPart, rootElement, basePath); 

        } else if (part instanceof DeviceInArea) {
            DeviceInArea cPart = (DeviceInArea)part;
            // DeviceInArea is saved by the spatial factory.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.getDeviceInAreaContent(cPart, rootElement, basePath); 

        } else if (part instanceof Playback) {
            Playback cPart = (Playback)part;
            // Playback is tested before KnxPlaybackInfo, so an instance extending both would be
            // saved as a Playback.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.getPlaybackContent(cPart, rootElement, basePath); 

        } else if (part instanceof KnxPlaybackInfo) {
            KnxPlaybackInfo cPart = (KnxPlaybackInfo)part;
            // KnxPlaybackInfo is saved by the spatial factory.
            ret = com.melririx.player.model.factories.spatial.PackageFactory.getKnxPlaybackInfoContent(cPart, rootElement, basePath); 

        } else if (part instanceof XyzCoordinate) {
            XyzCoordinate cPart = (XyzCoordinate)part;
            // XyzCoordinate, Polygone and Point use the spatial util factory.
            ret = com.melririx.player.model.factories.spatial.util.PackageFactory.getXyzCoordinateContent(cPart, rootElement, basePath); 

        } else if (part instanceof Polygone) {
            Polygone cPart = (Polygone)part;
            // Polygone is tested before Point.
            ret = com.melririx.player.model.factories.spatial.util.PackageFactory.getPolygoneContent(cPart, rootElement, basePath); 

        } else if (part instanceof Point) {
            Point cPart = (Point)part;
            // Point is saved by the spatial util factory.
            ret = com.melririx.player.model.factories.spatial.util.PackageFactory.getPointContent(cPart, rootElement, basePath); 

        } else if (part instanceof PlayLists) {
            PlayLists cPart = (PlayLists)part;
            // Playlist group. There is no AbstractPlaylistEntry, DatasourceRelatedPE or
            // AggregatePlaylistEntry branch in this chain.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getPlayListsContent(cPart, rootElement, basePath); 

        } else if (part instanceof Playlist) {
            Playlist cPart = (Playlist)part;
            // Playlist is tested before the entry types.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getPlaylistContent(cPart, rootElement, basePath); 

        } else if (part instanceof IPodPE) {
            IPodPE cPart = (IPodPE)part;
            // IPodPE is saved by the playlist factory.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getIPodPEContent(cPart, rootElement, basePath); 

        } else if (part instanceof SamplePlaylistEntry) {
            SamplePlaylistEntry cPart = (SamplePlaylistEntry)part;
            // SamplePlaylistEntry is saved by the playlist factory.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getSamplePlaylistEntryContent(cPart, rootElement, basePath); 

        } else if (part instanceof UpnpPE) {
            UpnpPE cPart = (UpnpPE)part;
            // UpnpPE is saved by the playlist factory.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getUpnpPEContent(cPart, rootElement, basePath); 

        } else if (part instanceof RadioPE && !VTunerPE.class.isAssignableFrom(reqClass) && !VTunerFavoriteStation.class.isAssignableFrom(reqClass) && !CustomVTunerStation.class.isAssignableFrom(reqClass)) {
            RadioPE cPart = (RadioPE)part;
            // Same three exclusions as the load chain, tested on the runtime class. Example: a
            // VTunerPE part passes instanceof RadioPE if it extends it, fails the first term, and
            // is saved by the VTunerPE branch at the end of the group.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getRadioPEContent(cPart, rootElement, basePath); 

        } else if (part instanceof SoundCloudPE) {
            SoundCloudPE cPart = (SoundCloudPE)part;
            // SoundCloudPE is saved by the playlist factory.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getSoundCloudPEContent(cPart, rootElement, basePath); 

        } else if (part instanceof AudioBusPE) {
            AudioBusPE cPart = (AudioBusPE)part;
            // AudioBusPE is saved by the playlist factory.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getAudioBusPEContent(cPart, rootElement, basePath); 

        } else if (part instanceof AirPlayPE) {
            AirPlayPE cPart = (AirPlayPE)part;
            // AirPlayPE is saved by the playlist factory.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getAirPlayPEContent(cPart, rootElement, basePath); 

        } else if (part instanceof VTunerPE && !VTunerFavoriteStation.class.isAssignableFrom(reqClass) && !CustomVTunerStation.class.isAssignableFrom(reqClass)) {
            VTunerPE cPart = (VTunerPE)part;
            // Excludes the two vTuner station types, whose branches appear earlier in this chain.
            ret = com.melririx.player.model.factories.playlist.PackageFactory.getVTunerPEContent(cPart, rootElement, basePath); 

        } else if (part instanceof Bee) {
            Bee cPart = (Bee)part;
            // Bee is saved by the demos bee factory.
            ret = com.melririx.player.model.factories.other.demos.bee.PackageFactory.getBeeContent(cPart, rootElement, basePath); 

        } else if (part instanceof Skins) {
            Skins cPart = (Skins)part;
            // Skins group in the same order as in loading. There is no AbstractDialogSettings
            // branch here.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getSkinsContent(cPart, rootElement, basePath); 

        } else if (part instanceof Skin) {
            Skin cPart = (Skin)part;
            // Skin is saved by the skins factory.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getSkinContent(cPart, rootElement, basePath); 

        } else if (part instanceof StageSettings) {
            StageSettings cPart = (StageSettings)part;
            // StageSettings is saved by the skins factory.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getStageSettingsContent(cPart, rootElement, basePath); 

        } else if (part instanceof ContainerSettings) {
            ContainerSettings cPart = (ContainerSettings)part;
            // ContainerSettings is tested before PlaylistSettings.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getContainerSettingsContent(cPart, rootElement, basePath); 

        } else if (part instanceof PlaylistSettings) {
            PlaylistSettings cPart = (PlaylistSettings)part;
            // PlaylistSettings is saved by the skins factory.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getPlaylistSettingsContent(cPart, rootElement, basePath); 

        } else if (part instanceof HelpDialog) {
            HelpDialog cPart = (HelpDialog)part;
            // HelpDialog is saved by the skins factory.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getHelpDialogContent(cPart, rootElement, basePath); 

        } else if (part instanceof ShopDialog) {
            ShopDialog cPart = (ShopDialog)part;
            // ShopDialog is saved by the skins factory.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getShopDialogContent(cPart, rootElement, basePath); 

        } else if (part instanceof Color) {
            Color cPart = (Color)part;
            // Color is tested between ShopDialog and ITunesDialog.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getColorContent(cPart, rootElement, basePath); 

        } else if (part instanceof ITunesDialog) {
            ITunesDialog cPart = (ITunesDialog)part;
            // Last skins branch.
            ret = com.melririx.player.model.factories.skins.PackageFactory.getITunesDialogContent(cPart, rootElement, basePath); 

        } else if (part instanceof AppFeatures) {
            AppFeatures cPart = (AppFeatures)part;
            // AppFeatures and FeaturePack use the shopping factory.
            ret = com.melririx.player.model.factories.shopping.PackageFactory.getAppFeaturesContent(cPart, rootElement, basePath); 

        } else if (part instanceof FeaturePack) {
            FeaturePack cPart = (FeaturePack)part;
            // FeaturePack is saved by the shopping factory.
            ret = com.melririx.player.model.factories.shopping.PackageFactory.getFeaturePackContent(cPart, rootElement, basePath); 

        } else if (part instanceof Purchases) {
            Purchases cPart = (Purchases)part;
            // Purchases uses the shopping.purchases factory.
            ret = com.melririx.player.model.factories.shopping.purchases.PackageFactory.getPurchasesContent(cPart, rootElement, basePath); 

        } else if (part instanceof Status) {
            Status cPart = (Status)part;
            // Status is tested before WirelessLanStatus.
            ret = com.melririx.player.model.factories.status.PackageFactory.getStatusContent(cPart, rootElement, basePath); 

        } else if (part instanceof WirelessLanStatus) {
            WirelessLanStatus cPart = (WirelessLanStatus)part;
            // WirelessLanStatus is saved by the status factory.
            ret = com.melririx.player.model.factories.status.PackageFactory.getWirelessLanStatusContent(cPart, rootElement, basePath); 

        } else if (part instanceof AbstractAction && !OpenDialogAction.class.isAssignableFrom(reqClass) && !OpenDataSourceAction.class.isAssignableFrom(reqClass)) {
            AbstractAction cPart = (AbstractAction)part;
            // Excludes OpenDialogAction and OpenDataSourceAction through the runtime class.
            // Example: an OpenDialogAction part fails the first term and is saved by the branch
            // right after.
            ret = com.melririx.player.model.factories.action.PackageFactory.getAbstractActionContent(cPart, rootElement, basePath); 

        } else if (part instanceof OpenDialogAction) {
            OpenDialogAction cPart = (OpenDialogAction)part;
            // Reached by OpenDialogAction parts after that exclusion.
            ret = com.melririx.player.model.factories.action.PackageFactory.getOpenDialogActionContent(cPart, rootElement, basePath); 

        } else if (part instanceof DialogParameter) {
            DialogParameter cPart = (DialogParameter)part;
            // DialogParameter is saved by the action factory.
            ret = com.melririx.player.model.factories.action.PackageFactory.getDialogParameterContent(cPart, rootElement, basePath); 

        } else if (part instanceof OpenUrlAction) {
            OpenUrlAction cPart = (OpenUrlAction)part;
            // OpenUrlAction is saved by the action factory.
            ret = com.melririx.player.model.factories.action.PackageFactory.getOpenUrlActionContent(cPart, rootElement, basePath); 

        } else if (part instanceof OpenDataSourceAction) {
            OpenDataSourceAction cPart = (OpenDataSourceAction)part;
            // Reached by OpenDataSourceAction parts after the AbstractAction exclusion.
            ret = com.melririx.player.model.factories.action.PackageFactory.getOpenDataSourceActionContent(cPart, rootElement, basePath); 

        } else if (part instanceof DataSourceSelectorBinding) {
            DataSourceSelectorBinding cPart = (DataSourceSelectorBinding)part;
            // Final matching branch, using the soundselector factory.
            ret = com.melririx.player.model.factories.soundselector.PackageFactory.getDataSourceSelectorBindingContent(cPart, rootElement, basePath); 

        } else {
        	// Reached when part passes no test above. The message shows the runtime class, for
        	// example "No saver found for class: class java.lang.String", and the class stays
        	// recorded in the set.
        	throw new Exception("No saver found for class: " + part.getClass());
        }
        // Returns the factory's element as it is. This method does not check it.
        return ret;
    }


}
