/*
 * Checks that the fetched text starts with the #EXTM3U tag. It then returns every non-empty line
 * that is not a tag or comment, resolved against the playlist's own URL.
 */
package com.free.movie.ultis;

import com.google.android.exoplayer2.source.hls.PlaylistParser;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** The project's part that the HLS source factory takes: reads a fetched playlist. */
public class PlayerFactory implements PlaylistParser {

    @Override
    public List<String> parse(String playlistUrl, String text) throws IOException {
        if (!text.startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist");
        }
        URI base = URI.create(playlistUrl);
        List<String> segments = new ArrayList<>();
        for (String line : text.split("\n")) {
            // The trim also drops the trailing carriage return of lines that end in CRLF.
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(base.resolve(line).toString());
            }
        }
        return segments;
    }
}
