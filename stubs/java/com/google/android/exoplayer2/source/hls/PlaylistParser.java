// Part of the ExoPlayer stand-in: what the HLS source factory takes to read a fetched playlist.
package com.google.android.exoplayer2.source.hls;

import java.io.IOException;
import java.util.List;

public interface PlaylistParser {

    /**
     * Returns the media segment URIs of an HLS playlist, resolved against playlistUrl.
     * Throws if text is not an HLS playlist.
     */
    List<String> parse(String playlistUrl, String text) throws IOException;
}
