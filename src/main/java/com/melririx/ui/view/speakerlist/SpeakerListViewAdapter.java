package com.melririx.ui.view.speakerlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.family.AbstractMelririxFamilyHandler;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.KnxPlaybackInfo;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.stage.AbstractStageItemView;
import com.melririx.ui.view.stage.StageView;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;
import de.allevel.fxl.modeling.ModelPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SpeakerListViewAdapter extends BaseAdapter implements ModelListenerIf {
	private ListView view;
	private StageView stageView;

	private Activity context;
	private Stage stage;
	private Configuration configuration;
	private boolean viewIsVisible;
	private boolean animating;

	private ViewGroup originalSpeakerListViewParent;
	private View header;
	private boolean dontRestoreOriginalParent;
	private boolean showPlaybacks = false;

	private boolean showToggle = false;

	private static final int SEPARATOR_HEIGHT = 2;
	private int rowHeight = 100;

	private List<ModelPart> speakersOrPlaybacksToShow = new ArrayList<ModelPart>();
	/**
	 * The collection of speakers currently on the stage. Always kept updated
	 * when devices are added or removed to/from the stage.
	 */
	private Collection<SpeakerModel> speakersOnStage = new HashSet<SpeakerModel>();
	/** While we're controlling the master volume, we ignore all model updates. */
	private boolean userUpdatesVolume = false;

	private boolean updateScheduled = false;

	public SpeakerListViewAdapter(ListView view, StageView stageView,
			Activity context, final Configuration configuration, Stage stage, View header) {
		this.view = view;
		this.stageView = stageView;
		this.header = header;
		this.originalSpeakerListViewParent = (ViewGroup) view.getParent();
		this.context = context;
		this.configuration = configuration;
		this.stage = stage;

		if (configuration.getRemoteMelririxConfig() != null)
		{
			// The speakers/playbacks toggle needs the remote-config feature, a family handler,
			// showing and sharing of remote playbacks enabled, and no custom-speaker-only mode. If
			// any of these is missing, the header is kept off-screen via the negative top margin.
			showToggle = ((MainActivity) context).supportsFeature(RemoteMelririxConfig.class)
				&& AbstractPlaybackService.melririxFamilyHandler != null
				&& configuration.getRemoteMelririxConfig().isShowRemotePlaybacks()
				&& configuration.getRemoteMelririxConfig().isShareStatusInNetwork()
				&& !(stage.isCustomSpeakerFunctionEnabled() && stage.isCustomSpeakerFunctionOnly());
		}
		
		// Both registrations stay until dispose() is called; without it this adapter keeps
		// receiving model events.
		this.configuration.addModelListener(this);
		this.stage.addModelListener(this);
		view.setVisibility(View.INVISIBLE);
		this.viewIsVisible = false;
		this.animating = false;
		initSpeakersListHeader(header);
		// Seeds the on-stage speakers once. After this they are kept in step only by the
		// DeviceInArea added and removed events.
		for (DeviceInArea deviceInArea : stage.getDeviceInArea()) {
			if (deviceInArea.getDevice() instanceof SpeakerModel) {
				speakersOnStage.add((SpeakerModel) deviceInArea.getDevice());
			}
		}
		updateSpeakersOrPlaybacksToShow();
		notifyDataSetChanged();
		// The reveal is delayed so the header and stage have been measured before their heights
		// are used.
		if (stage.isSpeakersListVisible()) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					revealView();
				}
			}, 1000);
		}
	}

	private void initSpeakersListHeader(View header) {
		final Button speakersButton = (Button) header.findViewById(R.id.speakersButton);
		speakersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowsPlaybacks(false);
			}
		});


		final Button playbacksButton = (Button) header.findViewById(R.id.playbacksButton);
		playbacksButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowsPlaybacks(true);
			}
		});
	}

	public void dispose() {
		this.stage.removeModelListener(this);
		this.configuration.removeModelListener(this);
	}

	public void dontRestoreOriginalParent() {
		this.dontRestoreOriginalParent = true;
	}

	private void revealView() {
		// Only one slide runs at a time. viewIsVisible is set up front, so a second call before
		// the UI thread runs is ignored.
		if (!viewIsVisible && !animating) {
			viewIsVisible = true;
			animating = true;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// One-shot flag: it skips reparenting for just this reveal, then resets.
					if (dontRestoreOriginalParent) {
						dontRestoreOriginalParent = false;
					} else {
						restoreOriginalParent();
					}
					view.setVisibility(View.VISIBLE);
					updateViewHeightInternal();

					int xPos = 0;
					int yPos = 0;
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

					int finalState = 0;
					if (!showToggle) {
						/*
						 * Only take header offset into account when toggle is
						 * NOT shown.
						 */
						finalState = -header.getMeasuredHeight();
					}

					AirSuite model = (AirSuite) stage.get_RootPart();
					if (MelririxUtilities.isXLargeDisplay(context) && model.getConfiguration().isLandscape()) {
						params.topMargin = 0;
						params.leftMargin = params.leftMargin
								- stageView.getMeasuredWidth();
						xPos = params.width;
					} else {
						params.topMargin = params.topMargin - params.height;
						yPos = params.height;
					}
					view.setLayoutParams(params);
					// TranslateAnimation takes (fromX, toX, fromY, toY), so xPos is the horizontal
					// delta and yPos the vertical one. Portrait: the top margin was raised by the
					// list height, and the list slides down by that same height.
					TranslateAnimation anim = new TranslateAnimation(0, xPos,
							0, yPos);
					anim.setDuration(500);
					view.setDrawingCacheEnabled(true);
					// Final top margin: 0 keeps the toggle header visible, and minus the header
					// height hides it above the edge.
					final int fFinalY = finalState;
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Replaces the finished slide with a zero-offset animation while the
							// margins are moved to their final values, so the view is not drawn
							// shifted once more.
							TranslateAnimation translateAnimation = new TranslateAnimation(
									0, 0, 0, 0);
							translateAnimation.setDuration(25);
							view.startAnimation(translateAnimation);

							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
							params.topMargin = fFinalY;
							params.leftMargin = 0;
							view.setLayoutParams(params);

							view.setDrawingCacheEnabled(false);
							animating = false;
							// Visibility requests that arrive while animating are dropped by
							// revealView and hideView. Re-checking the stage here applies any
							// request made during the slide.
							updateViewState();
						}
					});
					view.startAnimation(anim);
				}
			});
		}
	}

	public void restoreOriginalParent() {
		ViewGroup currentParent = (ViewGroup) view.getParent();
		if (originalSpeakerListViewParent != currentParent) {
			View speakerListView = ((MainActivity) context).getSpeakersListView();
			currentParent.removeView(speakerListView);
			int childCount = originalSpeakerListViewParent.getChildCount();
			if (childCount > 0) {
				View lastChild = originalSpeakerListViewParent
						.getChildAt(childCount - 1);
				if (lastChild instanceof AbstractStageItemView) {
					// If the last child is a stage item, the list goes on top at the end.
					// Otherwise it is inserted just below that last child, which stays above it.
					originalSpeakerListViewParent.addView(speakerListView);
				} else {
					originalSpeakerListViewParent.addView(speakerListView,
							childCount - 1);
				}
			} else {
				originalSpeakerListViewParent.addView(speakerListView);
			}
		}
	}

	private void updateViewState() {
		if (!stage.isSpeakersListVisible()) {
			hideView();
		} else if (stage.isSpeakersListVisible()) {
			revealView();
		}
	}

	private void hideView() {
		if (viewIsVisible && !animating) {
			viewIsVisible = false;
			animating = true;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					int finalState = 0;
					if (!showToggle) {
						finalState = -header.getMeasuredHeight();
					}

					int xPos = 0;
					int yPos = 0;
					AirSuite model = (AirSuite) stage.get_RootPart();
					if (MelririxUtilities.isXLargeDisplay(context) && model.getConfiguration().isLandscape()) {
						xPos = -stageView.getMeasuredWidth();
					} else {
						yPos = -params.height + finalState;
					}

					TranslateAnimation anim = new TranslateAnimation(0, xPos, 0, yPos);
					anim.setDuration(500);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							view.setVisibility(View.INVISIBLE);
							animating = false;
							updateViewState();
						}
					});
					view.startAnimation(anim);
				}
			});
		}
	}
	
	private List<ModelPart> getSpeakersOrPlaybacksToShow() {
		if (speakersOrPlaybacksToShow == null)
		{
			updateSpeakersOrPlaybacksToShow();
		}
		return speakersOrPlaybacksToShow;
	}

	private List<ModelPart> updateSpeakersOrPlaybacksToShow() {
		if (speakersOrPlaybacksToShow == null) {
			return null;
		}
		// getItem and isAtLeastOneSpeakerConnected lock this same list, so they never see it half
		// rebuilt.
		synchronized (this.speakersOrPlaybacksToShow) {
			this.speakersOrPlaybacksToShow.clear();

			if (!showPlaybacks) {
				// Keyed by lower-cased label, so rows sort case-insensitively. The speaker's id
				// after a NUL gives speakers whose labels match apart from case a row each.
				Map<String, SpeakerModel> speakers = new TreeMap<String, SpeakerModel>();

				if (stage.isCustomSpeakerFunctionEnabled() && stage.isCustomSpeakerFunctionOnly()) {
					AbstractMelririxFamilyHandler.getAllAllowedSpeakers(
							configuration, stage, speakers);
				}
				else
				{
					// In the normal speaker view the native output device is always the first row,
					// ahead of the sorted speakers.
					speakersOrPlaybacksToShow.add(configuration.getDevices()
							.getNativeOutputDevice());
					synchronized (speakersOnStage) {
						for (SpeakerModel speaker : speakersOnStage) {
							if (speaker.isAvailable()) {
								speakers.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(),
										speaker);
							} else if (((Airport) speaker.getDrivenBy())
									.getCustomFeatureRunning() != null) {
								/*
								 * Add all speakers that have (transient) set
								 * custom feature running to allow turning OFF
								 * these speakers.
								 */
								speakers.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(),
										speaker);
							}
						}
					}
				}
				
				speakersOrPlaybacksToShow.addAll(speakers.values());
			}
			else
			{
				speakersOrPlaybacksToShow.addAll(AbstractPlaybackService.melririxFamilyHandler.getAllRemotePlaybacks());
				// Locks the stage's KNX playback collection while it is copied.
				synchronized (stage.getKnxPlayback()) {
					speakersOrPlaybacksToShow.addAll(stage.getKnxPlayback());					
				}
			}

			updateViewHeigt();
			return speakersOrPlaybacksToShow;
		}
	}

	private void updateViewHeigt() {
		// runOnUiThread runs the update at once on the UI thread, otherwise it posts it there.
		this.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateViewHeightInternal();
			}
		});
	}

	private void updateViewHeightInternal() {
		if (getSpeakersOrPlaybacksToShow() != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			// Example: header 60, rowHeight 100, 3 entries gives 60 + 102 * 3 = 366 px. It is then
			// capped at the stage height plus headerOffset.
			params.height = header.getMeasuredHeight()	/* Height of the header */ 
				+ (rowHeight + SEPARATOR_HEIGHT) * getSpeakersOrPlaybacksToShow().size();

			int headerOffset = 0;
			if (!showToggle) {
				/* Only count the header height when the toggle is invisible. */
				headerOffset = header.getMeasuredHeight();
			}
			
			// Custom-speaker-only mode always fills the full stage height, however many entries
			// there are.
			if (stage.isCustomSpeakerFunctionEnabled() && stage.isCustomSpeakerFunctionOnly()) {
				params.height = stageView.getMeasuredHeight() + headerOffset;
				view.setBackgroundColor(this.context.getResources().getColor(
						android.R.color.black));
			} else {
				if (params.height > (stageView.getMeasuredHeight() + headerOffset)) {
					params.height = stageView.getMeasuredHeight() + headerOffset;
				}
			}
			params.width = stageView.getMeasuredWidth();
			view.setLayoutParams(params);
		}
	}

	@Override
	public int getCount() {
		List<ModelPart> speakersToShow = getSpeakersOrPlaybacksToShow();
		if (speakersToShow == null) {
			return 0;
		} else {
			return speakersToShow.size();
		}
	}

	@Override
	public Object getItem(int position) {
		List<ModelPart> speakersToShow = getSpeakersOrPlaybacksToShow();
		if (speakersToShow == null) {
			return null;
		} else {
			synchronized (speakersToShow) {
				if (speakersToShow.size() > position) {
					return speakersToShow.get(position);
				} else {
					// A position past the end falls back to the first entry instead of indexing
					// out of range.
					return speakersToShow.iterator().next();
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout layout = null;
		final ModelPart partToShow = (ModelPart) getItem(position);
		
		if (partToShow instanceof RemotePlayback) {
			RemotePlayback playback = (RemotePlayback) partToShow;

			PlaybackEntry entry = null;
			// A recycled view is reused only if it is the same entry type; otherwise a new one is
			// inflated and bound to this adapter.
			if (convertView != null && convertView instanceof PlaybackEntry) {
				entry = (PlaybackEntry) convertView;
				layout = entry;
			} else {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				entry = (PlaybackEntry) inflater.inflate(
						R.layout.playback_entry, parent, false);
				layout = entry;
				entry.init(this);
			}
			entry.setSoundEffectsEnabled(false);
			entry.setOnClickListener(entry);
			entry.update(playback);
			entry.measure(0, 0);

			final int measuredHeight = entry.getMeasuredHeight();
			// rowHeight is learned from the rows actually measured (unconstrained measure). When
			// it changes, the list height is recomputed.
			if (rowHeight != measuredHeight) {
				rowHeight = measuredHeight;
				updateViewHeigt();
			}
		} else if (partToShow instanceof AbstractDevice) {

			final AbstractDevice itemToShow = (AbstractDevice)partToShow;
			SpeakerListEntry speakerEntry = null;
			if (convertView != null && convertView instanceof SpeakerListEntry) {
				speakerEntry = (SpeakerListEntry) convertView;
				layout = speakerEntry;
			} else {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				speakerEntry = (SpeakerListEntry) inflater.inflate(
						R.layout.speaker_list_entry, parent, false);
				layout = speakerEntry;
				speakerEntry.init(this);
			}
			speakerEntry.setSoundEffectsEnabled(false);
			speakerEntry.setOnClickListener(speakerEntry);

			ImageView addView = (ImageView) speakerEntry.findViewById(R.id.add);
			final ImageView back = (ImageView) speakerEntry.findViewById(R.id.back);
			// Recycled rows keep earlier alpha and images, so every row resets them here.
			back.setAlpha(1.0f);
			TextView textView = (TextView) speakerEntry.findViewById(R.id.label);
			final ImageView imageView = (ImageView) speakerEntry.findViewById(R.id.icon);
			imageView.setImageResource(R.drawable.device);
			
			if (itemToShow instanceof NativeOutputDevice) {
				final NativeOutputDevice nativeSpeaker = (NativeOutputDevice) itemToShow;
				addView.setAlpha(0.0f);
				addView.setImageResource(R.drawable.add2);

				// Once any listed speaker is connected, the native row stands for the stage master
				// control rather than this device.
				boolean oneSpeakerConnected = isAtLeastOneSpeakerConnected();
				if (oneSpeakerConnected) {
					textView.setText(context.getString(R.string.master_device));
					imageView.setImageResource(R.drawable.item_speakers);
					speakerEntry.update(stage);
				} else {
					textView.setText(context.getString(R.string.this_device));
					speakerEntry.update(nativeSpeaker, stage);
				}
			} else {
				textView.setText(itemToShow.getLabel());
				addView.setAlpha(1.0f);
				imageView.setImageResource(R.drawable.item_speaker);
				if (itemToShow instanceof SpeakerModel)
				{
					SpeakerModel speaker = (SpeakerModel) itemToShow;
					
					speakerEntry.update(speaker);
				}
			}

			speakerEntry.measure(0, 0);
			final int measuredHeight = speakerEntry.getMeasuredHeight();
			if (rowHeight != measuredHeight) {
				rowHeight = measuredHeight;
				updateViewHeigt();
			}
		}
		else if (partToShow instanceof KnxPlaybackInfo)
		{
			KnxPlaybackInfo playback = (KnxPlaybackInfo) partToShow;
			
			PlaybackEntry entry = null;
			if (convertView != null && convertView instanceof PlaybackEntry) {
				entry = (PlaybackEntry) convertView;
				layout = entry;
			} else {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				entry = (PlaybackEntry) inflater.inflate(
						R.layout.playback_entry, parent, false);
				layout = entry;
				entry.init(this);
			}
			entry.setSoundEffectsEnabled(false);
			entry.setOnClickListener(entry);
			entry.update(playback);
			entry.measure(0, 0);

			final int measuredHeight = entry.getMeasuredHeight();
			if (rowHeight != measuredHeight) {
				rowHeight = measuredHeight;
				updateViewHeigt();
			}
		}
		return layout;
	}

	private boolean isAtLeastOneSpeakerConnected() {
		boolean atLeastOneConnected = false;
		synchronized (this.getSpeakersOrPlaybacksToShow()) {
			for (ModelPart modelPart : this.getSpeakersOrPlaybacksToShow()) {
				if (modelPart instanceof SpeakerModel) {
					SpeakerModel speaker = (SpeakerModel) modelPart;
					if (isConnected(speaker)) {
						atLeastOneConnected = true;
						break;
					}
				}
			}
			return atLeastOneConnected;
		}
	}

	private boolean isConnected(SpeakerModel speaker) {
		Airport drivenBy = (Airport) speaker.getDrivenBy();
		// Only CONNECTED_LITERAL counts; every other connection state is treated as not connected.
		return drivenBy.getConnectionState() == ConnectionState.CONNECTED_LITERAL ? true
				: false;
	}

	@Override
	public void modelElementAdded(ModelEvent event) {
		// While playbacks are shown, playback events also trigger a refresh. Repeated calls are
		// cheap because updateSpeakerList coalesces them.
		if (showPlaybacks)
		{
			handleAddedOrRemovedOrChangedPlaybacks(event);
		}
		if (event.getModelPart() instanceof DeviceInArea) {
			DeviceInArea dia = (DeviceInArea) event.getModelPart();
			if (dia.getDevice() instanceof SpeakerModel) {
				synchronized (speakersOnStage) {
					speakersOnStage.add((SpeakerModel) dia.getDevice());
				}
			}
			updateSpeakerList();
		} else {
			if (event.getModelPart() instanceof SpeakerModel
					|| event.getParentPart() instanceof Airport
					|| (event.getParentPart() instanceof Stage && "desiredControlMasterVolumeOf"
							.equals(event.getAttribute()))) {
				updateSpeakerList();
			}
			if (event.getAttribute() == "switchedOn"
					|| event.getAttribute() == "connectionState") {
				updateSpeakerList();
			}
		}
	}

	private void handleAddedOrRemovedOrChangedPlaybacks(ModelEvent event) {
		String changedAttribute = event.getAttribute();
		if (event.getParentPart() instanceof KnxPlaybackInfo || (event.getAttribute() == "knxPlayback"))
		{
			updateSpeakerList();
		}
		else if (event.getModelPart() instanceof RemoteMelririx
				|| event.getModelPart() instanceof RemotePlayback
				|| changedAttribute == "hasMultipleItems"
				|| changedAttribute == "currentTitle"
				|| changedAttribute == "exclusiveOnDevice"
				|| changedAttribute == "state"
				|| (event.getParentPart() instanceof Airport && "usedBy"
						.equals(changedAttribute))) {
			updateSpeakerList();
		}
	}

	/**
	 * Coalesces bursts of model events into one rebuild 200 ms later. The flag is cleared before
	 * the rebuild runs, so events that arrive during a rebuild schedule another one. Exceptions
	 * are only printed, so a failed rebuild does not stop later ones.
	 */
	public void updateSpeakerList() {
		if (!updateScheduled) {
			updateScheduled = true;
			this.view.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateScheduled = false;
					try {
						updateSpeakersOrPlaybacksToShow();
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);
		}
	}

	@Override
	public void modelElementRemoved(ModelEvent event) {
		if (showPlaybacks)
		{
			handleAddedOrRemovedOrChangedPlaybacks(event);
		}
		if (event.getModelPart() instanceof DeviceInArea) {
			DeviceInArea dia = (DeviceInArea) event.getModelPart();
			if (dia.getDevice() instanceof SpeakerModel) {
				synchronized (speakersOnStage) {
					speakersOnStage.remove((SpeakerModel) dia.getDevice());
				}
			}
			updateSpeakerList();
		} else {
			if (event.getModelPart() instanceof SpeakerModel) {
				updateSpeakerList();
			}
			if (event.getAttribute() == "switchedOn"
					|| event.getAttribute() == "connectionState"
					|| (event.getParentPart() instanceof Stage && "desiredControlMasterVolumeOf"
							.equals(event.getAttribute()))) {
				updateSpeakerList();
			}
		}
	}

	/**
	 * Ending a user volume change triggers one refresh to pick up the changes skipped meanwhile.
	 */
	public void setUserUpdatesVolumeOf(boolean userUpdatesVolumeOf) {
		this.userUpdatesVolume = userUpdatesVolumeOf;
		if (!this.userUpdatesVolume) {
			updateSpeakerList();
		}
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		if (showPlaybacks)
		{
			handleAddedOrRemovedOrChangedPlaybacks(event);
		}
		String changedAttribute = event.getAttribute();
		if (event.getParentPart() instanceof SpeakerModel
				|| (event.getParentPart() instanceof NativeOutputDevice && "volume"
						.equals(changedAttribute))
				|| (event.getParentPart() instanceof Stage && "masterVolume"
						.equals(changedAttribute))
				|| (event.getParentPart() instanceof Stage && "desiredControlMasterVolumeOf"
						.equals(changedAttribute))
				|| (event.getParentPart() instanceof RemoteMelririx && "masterVolume"
						.equals(changedAttribute))
				|| (event.getParentPart() instanceof Airport && "usedBy"
						.equals(changedAttribute))
				|| (event.getParentPart() instanceof Airport && "customFeatureRunning"
						.equals(changedAttribute))
				|| (event.getParentPart() instanceof Airport && "remoteVolume"
						.equals(changedAttribute))
				|| (event.getParentPart() instanceof Airport && "customFeatureVolume"
						.equals(changedAttribute))) {
			// Volume-related changes are ignored while the user drags a volume control, so the
			// rows are not rebuilt under the user's finger.
			if (!userUpdatesVolume) {
				updateSpeakerList();
			}
		} else if (event.getParentPart() instanceof Stage) {
			updateViewState();
		}
	}

	/**
	 * A speaker that is off, unavailable and has no custom feature running is refused. Otherwise
	 * the family handler gets the tap first. If it declines, the speaker is toggled. When the
	 * speaker is off and unavailable but a custom feature runs, nothing is switched, yet OK is
	 * still indicated.
	 */
	public static void handleTapOnSpeaker(SpeakerModel speaker, Context context) {
		Airport airport = (Airport) speaker.getDrivenBy();
		if (!airport.isSwitchedOn() && !airport.isAvailable()
				&& airport.getCustomFeatureRunning() == null) {
			MelririxUtilities.indicateNotOk(context);
		}
		else if (AbstractPlaybackService.melririxFamilyHandler == null
				|| !AbstractPlaybackService.melririxFamilyHandler.handleTapSpeaker(speaker))
		{
			if (airport.isSwitchedOn()) {
				airport.setSwitchedOn(false);
			} else if (airport.isAvailable()) {
				airport.setSwitchedOn(true);
			}
			MelririxUtilities.indicateOk(context);
		}
	}

	public Stage getStage() {
		return this.stage;
	}

	/**
	 * Styles the chosen button as pressed and the other as unpressed, then schedules a rebuild in
	 * the chosen mode.
	 */
	public void setShowsPlaybacks(boolean shows) {
		Button speakersButton = (Button) header.findViewById(R.id.speakersButton);
		Button playbacksButton = (Button) header.findViewById(R.id.playbacksButton);
		Button enabledButton = speakersButton;
		Button disabledButton = playbacksButton;
		if (shows)
		{
			enabledButton = playbacksButton;
			disabledButton = speakersButton;
		}
		enabledButton.setTextColor(context.getResources().getColor(android.R.color.black));
		enabledButton.setBackgroundResource(R.drawable.selector_button_pressed);
		
		disabledButton.setTextColor(context.getResources().getColor(R.color.selector_button_color));
		disabledButton.setBackgroundResource(R.drawable.selector_button_unpressed);
		this.showPlaybacks = shows;
		updateSpeakerList();
	}
}
