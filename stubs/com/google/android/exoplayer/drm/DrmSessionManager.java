// Stand-in for ExoPlayer r1's DrmSessionManager (com.google.android.exoplayer.drm), which no registry
// serves. No protected content is played, so it has no members.
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
