/*
 * Starts the app fresh for each test and opens help, info, feedback and settings by tapping their
 * items in the main menu, then checks what each dialog shows or does. open() finds a menu item by
 * its label text, reveals the menu holding it, taps its centre and returns the dialog handler's
 * newly opened dialog; StageTest uses it too. The feedback test goes on through the file provider
 * to check the attached log, and the settings test flips a switch and reads the value back from
 * the model.
 */
package com.melririx.ui;

import static com.melririx.ui.UiTestSupport.centreOf;
import static com.melririx.ui.UiTestSupport.frame;
import static com.melririx.ui.UiTestSupport.touch;
import static com.melririx.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.help.HelpView;
import com.melririx.ui.view.info.InfoView;
import com.melririx.ui.view.menu.GridMenu;
import com.melririx.ui.view.menu.MenuContainer;
import com.melririx.ui.view.settings.SettingsView;

import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help, info, feedback and settings, opened from the main menu of the started app. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private MainActivity activity;

	@Before
	public void start() {
		// Each test gets a new process and a started MainActivity before it runs.
		AppTestSupport.newProcess();
		activity = AppTestSupport.start().get();
	}

	/** Taps the item of the main menu with the given label and returns the dialog it opens. */
	static View open(MainActivity activity, int label) {
		// The dialog that is open before the tap is recorded, so a dialog that was already open is
		// not taken for the one this tap opens.
		MenuContainer menus = activity.getMenuView().getMenuContainer();
		View before = activity.getDialogHandler().getOpenDialog();
		String text = activity.getString(label);
		// Searches every menu, item by item, comparing each item's label text with the string
		// resource; items without an item_label view are skipped.
		for (int m = 0; m < menus.getNumberOfMenus(); m++) {
			GridMenu menu = menus.getMenu(m);
			for (int i = 0; i < menu.getChildCount(); i++) {
				TextView itemLabel = (TextView) menu.getChildAt(i).findViewById(R.id.item_label);
				if (itemLabel != null && text.equals(itemLabel.getText().toString())) {
					// a menu shown on the next frame (at start) would be revealed over this one
					frame(activity);
					menus.revealMenu(m, false);
					frame(activity);
					float[] at = centreOf(menu.getChildAt(i));
					boolean opened = false;
					// a tap while a dialog still closes can be lost: the user taps again
					for (int tries = 0; tries < 3 && !opened; tries++) {
						touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
						touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
						opened = waitFor(activity, () -> activity.getDialogHandler().getOpenDialog() != null
								&& activity.getDialogHandler().getOpenDialog() != before, 3000);
					}
					assertTrue(opened);
					return activity.getDialogHandler().getOpenDialog();
				}
			}
		}
		// Reached only when no item of any menu carries the label.
		throw new AssertionError("no menu item " + text);
	}

	@Test
	public void helpOpensWithItsTitle() {
		// Each test closes the first-start dialogs first; otherwise the dialog open at start would
		// still be there.
		UiTestSupport.closeFirstStartDialogs(activity);
		View help = open(activity, R.string.action_help);
		assertNotNull(AppTestSupport.find(help, HelpView.class));
		TextView title = (TextView) help.findViewById(R.id.header_text);
		assertTrue(waitFor(activity, () -> activity.getString(R.string.dialog_help).equals(String.valueOf(title.getText())), 5000));
	}

	@Test
	public void infoShowsTheLicenceWithTheVersion() {
		UiTestSupport.closeFirstStartDialogs(activity);
		InfoView info = AppTestSupport.find(open(activity, R.string.action_info), InfoView.class);
		// Both texts must appear in the info view's text; the version string is matched literally.
		assertTrue(info.getText().toString().contains("This app may only be used under the terms of its licence agreement."));
		assertTrue(info.getText().toString().contains("Version 1.0 (Build 1)"));
	}

	@Test
	public void feedbackMailsTheLogThroughTheProvider() throws Exception {
		UiTestSupport.closeFirstStartDialogs(activity);
		File log = MainActivity.getLogFile(activity);
		// The line is appended, so whatever the app had already logged stays in the file and the
		// size check below compares against the whole file.
		try (FileWriter writer = new FileWriter(log, true)) {
			writer.write("a line of the log\n");
		}
		View feedback = open(activity, R.string.action_feedback);
		AppTestSupport.find(feedback, com.melririx.ui.view.feedback.ReportProblemButton.class).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		// Skips any other activities the app started until a send or chooser intent turns up; if
		// none is left, mail is null and the assertion fails.
		while (mail != null && !Intent.ACTION_SEND.equals(mail.getAction()) && !Intent.ACTION_CHOOSER.equals(mail.getAction())) {
			mail = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(mail);
		if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
			// A chooser wraps the actual send intent in EXTRA_INTENT, so it is unwrapped before
			// the stream extra is read.
			mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.melririx.ui.fileprovider/logs/melririx.log", attached.toString());
		assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (Cursor about = activity.getContentResolver().query(attached, null, null, null, null)) {
			assertTrue(about.moveToFirst());
			assertEquals("melririx.log", about.getString(about.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The size the provider reports must equal the file's length on disk.
			assertEquals(log.length(), about.getLong(about.getColumnIndex(OpenableColumns.SIZE)));
		}
		try (InputStream in = activity.getContentResolver().openInputStream(attached)) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("a line of the log\n"));
		}
	}

	@Test
	public void aSwitchedSettingIsKeptInTheModel() {
		UiTestSupport.closeFirstStartDialogs(activity);
		SettingsView settings = AppTestSupport.find(open(activity, R.string.action_settings), SettingsView.class);
		// The settings list fills in after the dialog opens, so the test waits for its first row.
		assertTrue(waitFor(activity, () -> settings.getChildCount() > 0, 5000));
		// the first group of settings opens as a page of its own
		settings.getChildAt(0).performClick();
		ViewGroup pages = (ViewGroup) settings.getParent();
		// Opening a group adds its page as a second child of the pages container; the wait also
		// needs a Switch in that page so its rows are laid out.
		assertTrue(waitFor(activity, () -> pages.getChildCount() == 2 && AppTestSupport.find(pages.getChildAt(1), Switch.class) != null, 5000));
		ListView page = (ListView) pages.getChildAt(1);
		for (int i = 0; i < page.getChildCount(); i++) {
			Switch theSwitch = AppTestSupport.find(page.getChildAt(i), Switch.class);
			if (theSwitch != null && theSwitch.getVisibility() == View.VISIBLE) {
				// Child views only cover the visible rows, so the adapter position is the first
				// visible position plus the child index; with the first visible position at 0 and
				// the switch in child 2, item 2 is read.
				BooleanWrapper setting = (BooleanWrapper) page.getAdapter().getItem(page.getFirstVisiblePosition() + i);
				boolean before = setting.getValue();
				theSwitch.performClick();
				// The model value and the switch both flip. Only the first visible switch is
				// tested, and the method returns right after it.
				assertEquals(!before, setting.getValue());
				assertEquals(!before, theSwitch.isChecked());
				return;
			}
		}
		throw new AssertionError("no switch");
	}
}
