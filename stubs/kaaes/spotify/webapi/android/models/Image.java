// Stand-in for the model class of the same name of the kaaes Spotify Web API wrapper for Android
// (not served by Maven Central): only the fields the app reads, filled by SpotifyConnector from the
// JSON the Web API answers with.
package kaaes.spotify.webapi.android.models;

public class Image {
    public String url;
}
