/*
 * Shared registry through which the stage controller hands its collaborators to each other. The
 * controller creates one instance and fills it through setters while it constructs itself. It then
 * passes the instance to the command processor, hubs, volume processor, connection pool, detector
 * and factories it builds. Every accessor is a plain field read or write with no synchronization
 * or null check, so a getter returns null until its setter has run. The only derived values are
 * the mixer, returned through its synchronization handle, and the root stage, read from the model.
 */
package com.melririx.player.playback.stagecontroller;

import android.content.Context;

import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput;
import com.melririx.airplay.core.volume.ISessionVolumeScheduler;
import com.melririx.commons.concurrent.Trigger;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.hub.IAirplayHub;
import com.melririx.player.playback.hub.IConnectivityFaultSignal;
import com.melririx.player.playback.hub.IPlaybackHub;
import com.melririx.player.playback.hub.ITransmissionQueue;
import com.melririx.player.playback.mixer.IStageMixer;
import com.melririx.player.playback.mixer.PlaybackVolumeProcessor;
import com.melririx.player.playback.mixer.impl.StageMixer;
import com.melririx.player.playback.network.NetworkInstabilityDetector;
import com.melririx.player.playback.stagecontroller.audio.IInputSourceFactory;
import com.melririx.player.playback.stagecontroller.purchase.PurchaseObserverAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Ziel:
 * Stellt alle für den StageController relevanten Informationen über ein Abstraktionslayer verfügbar.
 *
 */
public class StageContext {

    private final static Logger LOGGER = LoggerFactory.getLogger(StageContext.class);

    /**
     * Back reference to the owning controller, set first in the controller constructor before any
     * component receives this context.
     */
    private StageController stageController;

    public StageController getStageController() {
        return stageController;
    }

    public void setStageController(StageController stageController) {
        this.stageController = stageController;
    }

    /**
     * getRootStage dereferences this directly, so calling it before setModel throws a
     * NullPointerException.
     */
    private AirSuite model;

    public AirSuite getModel() {
        return model;
    }

    public void setModel(AirSuite model) {
        this.model = model;
    }

    private ModelNotificationCenter modelNotificationCenter;

    public ModelNotificationCenter getModelNotificationCenter() {
        return modelNotificationCenter;
    }

    public void setModelNotificationCenter(ModelNotificationCenter modelNotificationCenter) {
        this.modelNotificationCenter = modelNotificationCenter;
    }

    private StageCommandProcessor stageCommandProcessor;

    public StageCommandProcessor getStageCommandProcessor() {
        return stageCommandProcessor;
    }

    public void setStageCommandProcessor(StageCommandProcessor stageCommandProcessor) {
        this.stageCommandProcessor = stageCommandProcessor;
    }

    private ConnectionManagerPool connectionManagerPool;

    public ConnectionManagerPool getConnectionManagerPool() {
        return connectionManagerPool;
    }

    public void setConnectionManagerPool(ConnectionManagerPool connectionManagerPool) {
        this.connectionManagerPool = connectionManagerPool;
    }

    private PlaybackVolumeProcessor volumeProcessor;

    public PlaybackVolumeProcessor getVolumeProcessor() {
        return volumeProcessor;
    }

    public void setVolumeProcessor(PlaybackVolumeProcessor volumeProcessor) {
        this.volumeProcessor = volumeProcessor;
    }

    private IStageMixer mixer;

    public IStageMixer getMixer() {
        // Does not return the stored reference itself but casts it to StageMixer and returns
        // getThisForSynchronization(). Any mixer set here must therefore be a StageMixer or this
        // throws ClassCastException, and an unset mixer comes back as null. The controller's own
        // getMixer returns the raw reference instead.
        return mixer != null ? ((StageMixer) mixer).getThisForSynchronization() : mixer;
    }

    public void setMixer(IStageMixer mixer) {
        this.mixer = mixer;
    }

    private IAirplayHub renderHub;

    /** Liefert den Hub auf dem die Zuspielung der Audiodaten an die Airport-Geräte stattfindet. */
    public IAirplayHub getRenderHub() {
        return renderHub;
    }

    public void setRenderHub(IAirplayHub renderHub) {
        this.renderHub = renderHub;
    }

    private IPlaybackHub transmissionHub;

    public IPlaybackHub getTransmissionHub() {
        return transmissionHub;
    }

    public void setTransmissionHub(IPlaybackHub transmissionHub) {
        this.transmissionHub = transmissionHub;
    }

    private ITransmissionQueue transmissionQueue;

    public ITransmissionQueue getTransmissionQueue() {
        return transmissionQueue;
    }

    public void setTransmissionQueue(ITransmissionQueue transmissionQueue) {
        this.transmissionQueue = transmissionQueue;
    }

    private IConnectivityFaultSignal faultSignal;

    /**
     * In the shown wiring the controller registers itself here, so faults signalled through this
     * reference reach StageController.signalConnectivityFault.
     */
    public IConnectivityFaultSignal getFaultSignal() {
        return faultSignal;
    }

    public void setFaultSignal(IConnectivityFaultSignal faultSignal) {
        this.faultSignal = faultSignal;
    }

    private NetworkInstabilityDetector networkInstabilityDetector;

    public NetworkInstabilityDetector getNetworkInstabilityDetector() {
        return networkInstabilityDetector;
    }

    public void setNetworkInstabilityDetector(NetworkInstabilityDetector networkInstabilityDetector) {
        this.networkInstabilityDetector = networkInstabilityDetector;
    }

    private Trigger purchaseObserverTrigger;

    public Trigger getPurchaseObserverTrigger() {
        return purchaseObserverTrigger;
    }

    public void setPurchaseObserverTrigger(Trigger purchaseObserverTrigger) {
        this.purchaseObserverTrigger = purchaseObserverTrigger;
    }

    private PurchaseObserverAction purchaseObserver;

    public PurchaseObserverAction getPurchaseObserver() {
        return purchaseObserver;
    }

    public void setPurchaseObserver(PurchaseObserverAction purchaseObserver) {
        this.purchaseObserver = purchaseObserver;
    }

    private ISessionVolumeScheduler volumeScheduler;

    public ISessionVolumeScheduler getVolumeScheduler() {
        return volumeScheduler;
    }

    public void setVolumeScheduler(ISessionVolumeScheduler volumeScheduler) {
        this.volumeScheduler = volumeScheduler;
    }

    private IInputSourceFactory inputSourceFactory;

    public IInputSourceFactory getInputSourceFactory() {
        return inputSourceFactory;
    }

    public void setInputSourceFactory(IInputSourceFactory inputSourceFactory) {
        this.inputSourceFactory = inputSourceFactory;
    }

    /**
     * Taken as-is from the controller constructor, which null-checks only the model, so this value
     * and the Android context may be null.
     */
    private IAirplayAuthInfoInput authInput;

    public IAirplayAuthInfoInput getAuthInput() {
        return authInput;
    }

    public void setAuthInput(IAirplayAuthInfoInput authInput) {
        this.authInput = authInput;
    }

    private Context context;

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public Stage getRootStage() {
        // Always the first entry of the model's stage list, which needs the model set and at least
        // one stage. This duplicates the controller's private helper of the same name.
        return model.getStages().getStage().get(0);
    }
}
