package com.melririx.player.playback.stagecontroller.audio.impl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melririx.audio.core.codec.MimeType;
import com.melririx.audio.core.inputsource.FiniteAudioInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.inputsource.SilentGeneratorInputSource;
import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;
import com.melririx.audio.core.inputsource.audiofilecache.impl.BaseAudioFileCache;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.configuration.datasources.webradio.WebRadioDataSource;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.playlist.SamplePlaylistEntry;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.playback.stagecontroller.audio.IInputSourceFactory;
import com.melririx.radio.inputsource.RadioInputSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base implementation of an audio input source factory. The factory is able to
 * create InternetRadio, FiniteAudio, IPod, Sample and UPnP input sources.
 */
public class BaseInputSourceFactory implements IInputSourceFactory {
  private static final Logger LOGGER = LoggerFactory.getLogger(BaseInputSourceFactory.class);

  /**
   * The cache is created lazily on first use and shared by every factory.
   */
  private static BaseAudioFileCache SINGLETON_FILECACHE;
  private static List<IInputSourceFactory> otherFactories;

  private IAudioFileCache audioFileCache;
  private Context context;

  private AirSuite model;

  /**
   * context may be null here; it must be set before IPod or sample entries are handled.
   */
  public BaseInputSourceFactory(AirSuite model, Context context) {
    this.context = context;
    Verify.argumentNotNull(model);
    this.model = model;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  /**
   * Factories are consulted in registration order, and each one receives the shared cache first.
   */
  public static void registerOtherFactory(IInputSourceFactory other) {
    if (otherFactories == null)
      otherFactories = new ArrayList<IInputSourceFactory>();

    other.setAudioFileCache(theFileCache());
    otherFactories.add(other);
  }

  /**
   * Provide the audio file cache for all inbound factories.
   *
   * @return hard coded filecache shared by all factories.
   */
  public static IAudioFileCache theFileCache() {
    if (SINGLETON_FILECACHE == null) {
      SINGLETON_FILECACHE = new BaseAudioFileCache();
    }
    return SINGLETON_FILECACHE;
  }

  /**
   * Create an audio input source for the given platform specific playlist
   * entry. Entries of unknown type are passed to the registered other
   * factories; the first non-null input source is used.
   *
   * @param entry
   *          The playlist entry for which the audio input source must fit.
   * @return The corresponding IAudioInputSource.
   */
  public IAudioInputSource createInputSourceForPlaylistEntry(AbstractPlaylistEntry entry) {
    Verify.argumentNotNull(entry);

    IAudioInputSource res;

    if (entry instanceof SamplePlaylistEntry) {

      res = inputSourceForSampleEntry((SamplePlaylistEntry) entry);

    }

    else if (entry instanceof IPodPE) {
      IPodPE ipod = (IPodPE) entry;

      // If the query finds no row, both values stay empty.
      String url = "";
      String mimeString = "";

      String[] columns = {MediaStore.Audio.Media.DATA, // index 0
          MediaStore.Audio.Media.MIME_TYPE // index 1
      };

      // This queries external MediaStore audio by the entry's media id.
      ContentResolver cr = this.context.getContentResolver();
      Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
          MediaStore.Audio.Media._ID + "=?", new String[] { ipod.getMID() }, null);

      if (cursor != null) {
        // If several rows match, the last one wins.
        while (cursor.moveToNext()) {
          url = cursor.getString(0);
          mimeString = cursor.getString(1);
        }
        cursor.close();

        MimeType mime = MimeType.fromString(mimeString);

        res = new FiniteAudioInputSource(mime, url);
      } else
        // if the query fails, we return a SilentInputsource
        res = new SilentGeneratorInputSource();
    }

    else if (entry instanceof RadioPE) {

      res = inputSourceForRadioEntry((RadioPE) entry);

    }

    else if (entry instanceof UpnpPE) {
      res = inputSourceForUpnpEntry((UpnpPE) entry);
    }

    else {
      // registerOtherFactory must have been called at least once before an unknown entry arrives,
      // otherwise otherFactories is null here.
      Iterator<IInputSourceFactory> iterator = otherFactories.iterator();
      // The first factory that returns non-null wins. If the list runs out, a RuntimeException is
      // thrown.
      do {
        if (!iterator.hasNext()) {
          String error = String.format("Unknown playlist entry '%s'; not supported!", entry);
          throw new RuntimeException(error);
        }
        IInputSourceFactory otherFactory = iterator.next();
        res = otherFactory.createInputSourceForPlaylistEntry(entry);
      } while (res == null);
    }

    return res;
  }

  /**
   * @param radioPlaylistEntry
   * @return the internet radio input source
   */
  @SuppressWarnings("unused")
  public IAudioInputSource inputSourceForRadioEntry(RadioPE radioPlaylistEntry) {
    LOGGER.debug(String.format("Init internet radio: %s", radioPlaylistEntry.getUrl()));
    return new RadioInputSource(radioPlaylistEntry.getUrl(), radioPlaylistEntry);
  }

  /**
   * @param upnpPlaylistEntry
   * @return the MP3 input source for the UPnP entry
   */
  @SuppressWarnings("unused")
  public IAudioInputSource inputSourceForUpnpEntry(UpnpPE upnpPlaylistEntry) {
    LOGGER.debug(String.format("Init upnp: %s", upnpPlaylistEntry.getID()));
    // The UPnP id is used as the location and is always treated as MP3.
    return new FiniteAudioInputSource(MimeType.MP3, upnpPlaylistEntry.getID());
  }

  /**
   * Copy the sample from the assets into the cache directory and create an
   * input source for the copy.
   * 
   * @param samplePlaylistEntry
   * @return the MP3 input source for the sample
   */
  private IAudioInputSource inputSourceForSampleEntry(SamplePlaylistEntry samplePlaylistEntry) {
    SampleDataSource sample = (SampleDataSource) samplePlaylistEntry.getDataSource();

    String url = "";
    if (sample != null) {

      // The asset is copied to a fixed name in the cache directory, so every call overwrites the
      // previous copy.
      url = context.getCacheDir().getAbsolutePath() + "/" + sample.getFilename() + "." + sample.getExtension();

      InputStream is = null;
      OutputStream os = null;
      // The context must be an Activity to reach the assets; a ClassCastException is caught below
      // like any other copy failure.
      try {

        is = ((Activity) context).getAssets()
            .open(sample.getFilename() + "." + sample.getExtension());
        os = new FileOutputStream(url);
        // The asset is copied in 8192-byte chunks. The loop ends when read() returns -1 at end of
        // stream, or 0.
        byte[] b = new byte[8192];
        int read;
        do {
          read = is.read(b);
          if (read > 0) {
            os.write(b, 0, read);
          }
        } while (read > 0);

      } catch (Exception e) {
        // Copy failures are only printed; the source below is still created and may point at a
        // missing or partial file.
        e.printStackTrace();
      } finally {
        if (is != null) { try {
          is.close();
        } catch (IOException e) {
        } }
        if (os != null) { try {
          os.close();
        } catch (IOException e) {
        } }
      }
    }
    // When the entry has no data source, the url is empty.
    return new FiniteAudioInputSource(MimeType.MP3, url);
  }

  private WebRadioDataSource findWebRadioDataSource() {
    DataSources sources = this.model.getConfiguration().getSources();
    for (AbstractDataSource dataSource : sources.getDataSource())
      if (dataSource instanceof WebRadioDataSource) {
        return (WebRadioDataSource) dataSource;
      }
    return null;
  }

  /**
   * @return the audioFileCache
   */
  public IAudioFileCache getAudioFileCache() {
    return audioFileCache;
  }

  /**
   * @param audioFileCache
   *          the audioFileCache to set
   */
  public void setAudioFileCache(IAudioFileCache audioFileCache) {
    this.audioFileCache = audioFileCache;
  }
}
