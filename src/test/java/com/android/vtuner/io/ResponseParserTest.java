/*
 * Checks ResponseParser, the SAX handler that turns the radio directory's XML replies into a list
 * of BaseModel entries, and LoadingAndParsingTask, which loads a reply and reports it through a
 * callback. The parse helper runs Xml.parse with a fresh list, and under Robolectric ShadowXml
 * sends that call to the JDK's namespace-aware SAX parser. The first two tests read the filled
 * list directly. The third starts a task against RadioDirectoryServer and runs the main looper
 * until one of its two callbacks has fired.
 */
package com.android.vtuner.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.util.Xml;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Directory;
import com.android.vtuner.data.Previous;
import com.android.vtuner.data.ShowOnDemand;
import com.android.vtuner.data.Station;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.vtuner.RadioDirectoryServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class ResponseParserTest {

	/**
	 * Each call gets a new list, so the result holds exactly what the parser added for this one
	 * reply.
	 */
	private static List<BaseModel> parse(String xml) throws Exception {
		List<BaseModel> list = new ArrayList<BaseModel>();
		Xml.parse(xml, new ResponseParser(list));
		return list;
	}

	@Test
	public void itemTypesBecomeTheirModelsAndTheCountComesFirst() throws Exception {
		// One Item of each type the parser maps, one of type Display and one with no ItemType; the
		// &amp; in UrlDir checks that entities are decoded before the URL is stored.
		List<BaseModel> list = parse("<ListOfItems><ItemCount>120</ItemCount>"
				+ "<Item><ItemType>Dir</ItemType><Title>Jazz</Title><IconTitle>Jazz</IconTitle><UrlDir>http://a/?x=1&amp;y=2</UrlDir><UrlDirBackUp>http://b/</UrlDirBackUp></Item>"
				+ "<Item><ItemType>Station</ItemType><StationId>7</StationId><StationName>Seven</StationName><StationMime>AAC</StationMime><Bookmark>http://a/?removeFavs=7</Bookmark></Item>"
				+ "<Item><ItemType>Previous</ItemType><UrlPrevious>http://a/</UrlPrevious></Item>"
				+ "<Item><ItemType>ShowOnDemand</ItemType><ShowOnDemandName>Show</ShowOnDemandName><Logo>http://l/</Logo></Item>"
				+ "<Item><ItemType>Display</ItemType><Display>text</Display></Item>"
				+ "<Item><Title>no type</Title></Item></ListOfItems>");

		// Seven sources give six entries: the count first, then the four typed items, then one
		// plain BaseModel at index 5 that stands for the Display and untyped items together.
		assertEquals(6, list.size());
		assertSame(BaseModel.class, list.get(0).getClass());
		// The first entry carries the number read from ItemCount, 120 here.
		assertEquals(120, list.get(0).getItemCount());
		Directory dir = (Directory) list.get(1);
		assertEquals("Jazz", dir.getTitle());
		// The &amp; arrives decoded as &.
		assertEquals("http://a/?x=1&y=2", dir.getUrl());
		assertEquals("http://b/", dir.getUrlBackUp());
		Station station = (Station) list.get(2);
		assertEquals("Seven", station.getName());
		assertEquals("AAC", station.getStationMime());
		// Entries other than the count keep -1 as their item count, as checked here on the
		// Station.
		assertEquals(-1, station.getItemCount());
		assertTrue(list.get(3) instanceof Previous);
		assertEquals("Show", ((ShowOnDemand) list.get(4)).getName());
		// Whichever of the last two items produced it, it maps to no subclass.
		assertSame(BaseModel.class, list.get(5).getClass());
	}

	@Test
	public void anEmptyListHoldsOnlyItsCount() throws Exception {
		// With a count of zero and no Item, the list is still not empty: it holds the count entry
		// carrying 0.
		List<BaseModel> list = parse("<ListOfItems><ItemCount>0</ItemCount></ListOfItems>");
		assertEquals(1, list.size());
		assertEquals(0, list.get(0).getItemCount());
	}

	@Test
	public void anErrorReplyFailsTheLoadAfterTheBackupServer() throws Exception {
		RadioDirectoryServer.install();
		// A one-element array and a final list, so the anonymous callback can store results in
		// locals it captures.
		final Throwable[] failed = new Throwable[1];
		final List<BaseModel> loaded = new ArrayList<BaseModel>();
		// The same FavXML request against the main URL and the backup URL, both read from system
		// properties after install().
		String url = System.getProperty("melririx.vtuner.url") + "asp/browsexml/FavXML.asp?empty=&mac=0badc0de";
		String backup = System.getProperty("melririx.vtuner.backupUrl") + "asp/browsexml/FavXML.asp?empty=&mac=0badc0de";
		new LoadingAndParsingTask(new LoadingAndParsingTask.LoadingParsingCallback() {
			@Override
			public void onLoaded(List<BaseModel> list, String currentList, boolean isFirstPage, JSONObject jsonObject, Bundle bundle) {
				loaded.addAll(list);
			}

			@Override
			public void onFailed(Throwable error, String currentList, boolean isFirstPage, Bundle bundle) {
				failed[0] = error;
			}
		}, "", false).execute(url, backup);
		// Polls up to 200 times, 50 ms apart (about 10 s), running the main looper each time so
		// that the task's callback is delivered on it.
		for (int i = 0; i < 200 && failed[0] == null && loaded.isEmpty(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// The failure must carry whd2 from the error reply; the error's text, or "null", becomes
		// the assertion's message.
		assertTrue(String.valueOf(failed[0]), failed[0] != null && failed[0].getMessage().contains("whd2"));
		// An error reply loads nothing: onLoaded never added entries.
		assertTrue(loaded.isEmpty());
	}
}
