/*
 * Binds the model to the playback engine. The constructor builds a StageContext, creates and
 * starts the components that share it, and last registers a model listener; setup() must then be
 * called to connect the devices already on the root stage. Connection-manager callbacks and
 * connectivity faults arrive here and are passed on to the StageCommandProcessor or to the
 * airport's connection manager. deactivate() disconnects every manager, stops both hubs and ends
 * the purchase observer thread if the context holds one.
 */
package com.melririx.player.playback.stagecontroller;

import android.content.Context;

import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput;
import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.airplay.core.volume.ISessionVolumeScheduler;
import com.melririx.airplay.core.volume.impl.BaseSessionVolumeScheduler;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.commons.concurrent.Trigger;
import com.melririx.commons.system.Verify;
import com.melririx.nativeaudio.NativeOutputSessionGenerator;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.ModelHelper;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.network.TestLabNetwork;
import com.melririx.player.model.operation.ModelOperationFactory;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.airport.AirplayConnectionManager;
import com.melririx.player.playback.airport.IAirplayConnectionManagerListener;
import com.melririx.player.playback.hub.IAirplayHub;
import com.melririx.player.playback.hub.IConnectivityFaultSignal;
import com.melririx.player.playback.hub.IPlaybackHub;
import com.melririx.player.playback.hub.ITransmissionQueue;
import com.melririx.player.playback.hub.impl.AirplayThreadHub;
import com.melririx.player.playback.hub.impl.HysteresisTransmissionQueue;
import com.melririx.player.playback.hub.impl.PlaybackHub;
import com.melririx.player.playback.mixer.IStageMixer;
import com.melririx.player.playback.mixer.PlaybackVolumeProcessor;
import com.melririx.player.playback.mixer.StageMixerFactory;
import com.melririx.player.playback.network.NetworkInstabilityDetector;
import com.melririx.player.playback.stagecontroller.audio.impl.BaseInputSourceFactory;
import com.melririx.player.playback.stagecontroller.command.MelririxOperationFactory;
import com.melririx.player.playback.stagecontroller.purchase.PurchaseObserverAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Der StageController ist das allgemeine "Bindeglied" zwischen Model und Playback-Engine.
 *
 * Ziel:
 * Der StageControler sorgt dafür, dass
 * mit den im Stage konfigurierten Geräten (Airports, Ruheraum-Boxen) eine Verbindung hergestellt wird (oder geschlossen wird).
 * wie die Stage konfiguriert ist (Delays), wird für die Airports entsprechend interpretiert und umsetzt,
 *
 */
public class StageController implements IAirplayConnectionManagerListener, IConnectivityFaultSignal {

    /**
     * Process-wide flag read only in the constructor, so calling setFullFeatured affects
     * controllers created afterwards, not existing ones.
     */
    private static boolean IS_DEVELOPER_FULL_FEATURED = false;

    private final static Logger LOGGER = LoggerFactory.getLogger(StageController.class);

    private AirSuite model;

    StageCommandProcessor stageCommandProcessor;

    List<IStageControllerEventListener> eventListenerList;

    private IStageMixer mixer;

    public IStageMixer getMixer()
    {
        // Returns the raw mixer, unlike StageContext.getMixer, which returns its synchronization
        // handle.
        return mixer;
    }

    ITransmissionQueue transmissionQueue;

    IAirplayHub hub;
    IPlaybackHub playbackHub;

    private PlaybackVolumeProcessor volumeProcessor;

    private ConnectionManagerPool connectionManagerPool;

    ModelNotificationCenter modelNotificationCenter;

    NetworkInstabilityDetector networkInstabilityDetector;

    Trigger purchaseObserverTrigger;

    ISessionVolumeScheduler volumeScheduler;

    private BaseInputSourceFactory inputSourceFactory;


    private StageContext stageContext;

    /**
     * Order matters here. Each setter on stageContext runs before the next component that receives
     * the context is built, and the mixer and hub exist before createNativeOutputSession uses
     * them. observeModel comes last, so model changes are forwarded only once every component is
     * in place.
     */
    public StageController( AirSuite aModel, Context aContext, boolean aIncludePurchaseObserver, IAirplayAuthInfoInput aAirplayAuthInfo ) {
        Verify.argumentNotNull( aModel );
        stageContext = new StageContext();
        stageContext.setStageController( this );
        stageContext.setFaultSignal( this );
        stageContext.setAuthInput( aAirplayAuthInfo );
        stageContext.setContext(aContext);

        this.model = aModel;
        stageContext.setModel( model );

        // Verantwortlich für die Verarbeitung der durch "assoc. Operations" im Model
        // von externer Stelle her übernommenen Befehle:
        stageCommandProcessor = new StageCommandProcessor( stageContext );
        setupModelOperations();

        if( !isFullFeatured() ) {
            // Non-purchased speakers are stripped before observeModel registers the notification
            // center, so this removal is not reported to it.
            ModelHelper.removeNonPurchasedSpeakersFromStage( stageContext.getRootStage() );
        }

        eventListenerList = new ArrayList<IStageControllerEventListener>();

        mixer = StageMixerFactory.createStageMixer();
        stageContext.setMixer( mixer );

        // Die Queue für die Übertragung der Audiodaten:
        transmissionQueue = new HysteresisTransmissionQueue();
        stageContext.setTransmissionQueue( transmissionQueue );

        // Thread, der die Daten dann tatsächlich überträgt:
        hub = new AirplayThreadHub( stageContext );
        // Both hubs start inside the constructor, so their threads already run before the
        // connection pool, notification center and volume scheduler are placed in the context.
        hub.start();

        playbackHub = new PlaybackHub( stageContext );
        playbackHub.start();

        volumeProcessor = new PlaybackVolumeProcessor( stageContext );

        connectionManagerPool = new ConnectionManagerPool( this, stageContext );
        stageContext.setConnectionManagerPool( connectionManagerPool );

        modelNotificationCenter = new ModelNotificationCenter( stageCommandProcessor, getRootStage() );
        stageContext.setModelNotificationCenter( modelNotificationCenter );

        networkInstabilityDetector = new NetworkInstabilityDetector( stageContext );

        if( aIncludePurchaseObserver ) {
            PurchaseObserverAction action = new PurchaseObserverAction( stageContext );
            // 5*60*1000 evaluates to 300000. The trigger running this action gets priority 2 and
            // starts immediately.
            action.setCheckInterval( 5*60*1000L );

            purchaseObserverTrigger = new Trigger( 1.0, action, "StageControllerTrigger" );
            purchaseObserverTrigger.setPriority( 2 );
            purchaseObserverTrigger.start();
            stageContext.setPurchaseObserver( action );
        }

        volumeScheduler = new BaseSessionVolumeScheduler();
        stageContext.setVolumeScheduler( volumeScheduler );

        inputSourceFactory = new BaseInputSourceFactory( model, aContext );
        stageContext.setInputSourceFactory( inputSourceFactory );

        // A native output session is opened only if the configuration lists a native output
        // device; otherwise only a debug message is logged.
        if (aModel.getConfiguration().getDevices().getNativeOutputDevice() != null) {
            createNativeOutputSession();
        } else {
            LOGGER.debug("No native output device found - will not create native output session.");
        }

        observeModel();

    }

    public void setContext(Context aContext)
    {
        // Updates the factory and the shared context together, so both hold the same Android
        // context.
        inputSourceFactory.setContext(aContext);
        stageContext.setContext(aContext);
    }

    /**
     * Creates a session for the native output device and adds it to the hub.
     */
    public void createNativeOutputSession() {

		NativeOutputDevice nativeOutputDevice = model.getConfiguration().getDevices().getNativeOutputDevice();
		// Relies on the mixer and hub created in the constructor. The session opened below is
		// registered with the hub together with this channel and the device.
		IChannel masterOutputChannel = mixer.channelForDevice(nativeOutputDevice);

		NativeOutputSessionGenerator sessionGenerator = new NativeOutputSessionGenerator();
		IAirplaySession nativeOutputSession = sessionGenerator.openSession(nativeOutputDevice);
		hub.addSession(nativeOutputSession, nativeOutputDevice, masterOutputChannel);
	}

    public void deactivate() {
        // Holds the pool's monitor for the whole iteration. Every manager is told to disconnect
        // before the hubs are stopped.
        synchronized( connectionManagerPool ) {
            Collection<AirplayConnectionManager> managerList = connectionManagerPool.getAllConnectionManagerInstances();

            for( AirplayConnectionManager manager : managerList ) {
                manager.disconnect();
            }
        }

        hub.stop();
        playbackHub.stop();

        // The trigger is read from the context, cancelled and then joined, so deactivate blocks
        // until its thread ends. Any exception from join is logged, not rethrown.
        if( stageContext.getPurchaseObserverTrigger() != null ) {
            stageContext.getPurchaseObserverTrigger().cancel();
            try {
                stageContext.getPurchaseObserverTrigger().join();
            } catch (Exception e) {
                LOGGER.error( e.getMessage(), e );
            }
        }
    }

    private void setupModelOperations() {
        // Routes model operations to the command processor and installs a delegate bound to this
        // controller's context on the default operation factory.
        model.setOperationProcessor( stageCommandProcessor );
        ModelOperationFactory.getDefault().setDelegate( new MelririxOperationFactory( stageContext ));
    }

    /**
     * Führt die Initialisierung durch,
     * d.h. Ermittelt aufgrund der Angaben im Model wie die Airport-Geräte verwendet werden sollen
     * und gibt entsprechende Befehle an den StageCommandProcessor.
     * Dabei wird darauf aufgepasst, dass Geräte, die switchedOn == false haben nicht berücksichtigt werden.
     */
    public void setup() {

        // Traverse the Stage...
        List<DeviceInArea> deviceList = getRootStage().getDeviceInArea();

        for( DeviceInArea deviceInArea : deviceList ) {

            // Devices that are not a SpeakerModel count as switched on and available.
            boolean isSwitchedOn = true;
            boolean isAvailable = true;

            if( deviceInArea.getDevice() instanceof SpeakerModel ) {
                SpeakerModel speaker = (SpeakerModel)deviceInArea.getDevice();
                // The speaker's driver is cast to Airport, so a speaker driven by anything else
                // throws ClassCastException.
                Airport airport = (Airport)speaker.getDrivenBy();

                isSwitchedOn = airport.isSwitchedOn();
                isAvailable = airport.isAvailable();
            }

            // Connect to switched-on devices; unavailable ones are skipped if 'ConnectWhenAvailable' is set.
            if( isSwitchedOn && ( isAvailable || !getRootStage().isConnectWhenAvailable() )) {
                // For example, an airport that is switched on but unavailable is connected when
                // ConnectWhenAvailable is false and skipped when it is true. A switched-off one is
                // never connected.
                stageCommandProcessor.onStageDeviceAddedAndSwitchedOn( getRootStage(), deviceInArea );
            }

            // Every device is reported to the notification center, whether or not it was connected
            // above.
            modelNotificationCenter.deviceIsOnStage( deviceInArea );
        }
    }

    /**
     * Ab jetzt soll das Model beobachtet werden und die entsprechenden Aktionen ausgeführt werden.
     */
    private void observeModel() {
        getRootStage().addModelListener( modelNotificationCenter );
    }

    private Stage getRootStage() {
        return model.getStages().getStage().get(0);
    }

    private void addEventListener( IStageControllerEventListener aEventListener ) {
        Verify.argumentNotNull( aEventListener );
        // Registering the same listener twice fails through Verify.legalState, while
        // removeEventListener silently ignores a listener that is not registered.
        Verify.legalState( eventListenerList.contains( aEventListener ) == false, "Listener isn't already registered" );
        eventListenerList.add( aEventListener );
    }

    private void removeEventListener( IStageControllerEventListener aEventListener ) {
        eventListenerList.remove( aEventListener );
    }

    @Override
    public void connectionManagerEstablishingTo( AirplayConnectionManager aConnection, Airport aAirport ) {
        stageCommandProcessor.onAirportEstablishingConnection( aAirport );
    }

    @Override
    public void connectionManagerConnectedTo( AirplayConnectionManager aConnection, Airport aAirport, IAirplaySession aSession ) {
        stageCommandProcessor.onAirportConnectionEstablished( aAirport, aSession );
    }

    @Override
    public void connectionManagerCanNotConnectTo( AirplayConnectionManager aConnection, Airport aAirport, Exception aExc ) {

        // A null exception yields "(unknown)". A non-null exception's message may itself be null.
        String errorMessage = "(unknown)";
        if( aExc != null ) {
            errorMessage = aExc.getMessage() ;
        }
        // Airports on a TestLabNetwork are neither logged nor retried. All others, including those
        // with no network set, get an error log and a reconnect attempt.
        if ((aAirport.getWlan() == null)
                || (!(aAirport.getWlan() instanceof TestLabNetwork))) {

            LOGGER.error(String.format("Cannot connect to airport: %s, reason: %s", aAirport.getHostName(), errorMessage));

            stageCommandProcessor.onAirPortTryReconnect(aAirport);
        }
    }

    @Override
    public void connectionManagerLostConnectionTo( AirplayConnectionManager aConnection, Airport aAirport ) {
        // A lost connection is marked and then retried. A deliberate disconnect below only marks
        // it lost, and a finished disconnect triggers nothing.
        stageCommandProcessor.onAirportLostConnection( aAirport );

        stageCommandProcessor.onAirPortTryReconnect( aAirport );
    }

    @Override
    public void connectionManagerDisconnectingFrom( AirplayConnectionManager aConnection, Airport aAirport ) {
        stageCommandProcessor.onAirportLostConnection( aAirport );
    }

    @Override
    public void connectionManagerDisconnectedFrom( AirplayConnectionManager aConnection, Airport aAirport ) {
    }

    /**
     * Signalisiert, dass die Transmission fehlgeschlagen ist.
     *
     * @param aCaller
     * @param aAirport
     * @param aSession
     */
    @Override
    public void signalConnectivityFault( Object aCaller, Airport aAirport, IAirplaySession aSession )
    {
        // Faults from switched-off airports are dropped before any lookup.
        if (!aAirport.isSwitchedOn()) {
            LOGGER.debug("Ignore connectivity fault because device is switched off.");
            return;
        }

        try {
            LOGGER.debug(String.format("Signal connectivity fault for device '%s'.", aAirport.getHostName()));

            AirplayConnectionManager connectionManager = connectionManagerPool.forAirport(aAirport);

            // Nothing happens when the airport has no manager. Any exception from the lookup or
            // from loseConnectivity is swallowed, so the signalling caller never sees a failure.
            if (connectionManager != null) {
                connectionManager.loseConnectivity();
            }
        }
        catch( Exception e ) {
            // ignore
        }
    }

    public static void setFullFeatured() {
        IS_DEVELOPER_FULL_FEATURED = true;
    }

    public static boolean isFullFeatured() {
        return IS_DEVELOPER_FULL_FEATURED;
    }

    public ModelNotificationCenter getModelNotificationCenter() {
        return modelNotificationCenter;
    }

    public IAirplayHub getAirplayHub() {
        return hub;
    }
}
