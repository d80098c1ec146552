/*
 * Checks that the model is saved and loaded across a simulated restart. Stopping the activity
 * writes AbstractPlaybackService.model to files/melririx.xml. A second AppTestSupport.start, with
 * the static model set to null, reads it back. The second test makes two saves fail by leaving no
 * model to write, and checks that the next start still finds the value from the last good save.
 */
package com.eldanix.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.eldanix.player.ui.WhdActivity;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.AirSuite;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newModelIsSavedInTheBackgroundAndLoadedAtTheNextStart() throws Exception {
		StandIns.installAll();
		ActivityController<WhdActivity> controller = AppTestSupport.start();
		WhdActivity activity = controller.get();
		assertNotNull(activity.findViewById(R.id.stageView));
		assertNotNull(activity.findViewById(R.id.menuView));
		AirSuite created = AbstractPlaybackService.model;
		// 33.0 is the value looked for after the restart.
		created.getStages().getStage().iterator().next().setMasterVolume(33.0);

		// Pausing and stopping the activity is what writes the file here.
		controller.pause().stop();
		File saved = new File(activity.getFilesDir(), "melririx.xml");
		assertTrue(saved.exists());

		// a new process: the static model is gone and is read from files/melririx.xml
		AbstractPlaybackService.model = null;
		AppTestSupport.start();
		// A different object that has the same volume shows the model was read from the file, not
		// kept in memory.
		assertNotSame(created, AbstractPlaybackService.model);
		assertEquals(33.0, AbstractPlaybackService.model.getStages().getStage().iterator().next().getMasterVolume(), 0.0);
	}

	@Test
	public void failedSavesKeepTheLastGoodSave() throws Exception {
		StandIns.installAll();
		ActivityController<WhdActivity> controller = AppTestSupport.start();
		WhdActivity activity = controller.get();
		AbstractPlaybackService.model.getStages().getStage().iterator().next().setMasterVolume(33.0);
		controller.pause().stop();

		// two saves whose writing fails: there is no model to write out
		AbstractPlaybackService.model = null;
		// saveModel is called twice with the model null; the file written by the stop must survive
		// both calls.
		activity.saveModel();
		activity.saveModel();

		AppTestSupport.start();
		assertEquals(33.0, AbstractPlaybackService.model.getStages().getStage().iterator().next().getMasterVolume(), 0.0);
	}
}
