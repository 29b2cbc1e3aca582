/*
 * Pulls the first embed player value out of a response whose "post" field, and that post's
 * "custom_fields" field, are themselves JSON text, and removes the [" and "] that wrap it.
 * getString throws on a missing key, so a missing key or bad JSON ends in a null result.
 */
package com.free.movie.ultis;

import org.json.JSONObject;

public class EmbedExtractor {
    public String extractEmbedPlayer(String post) {
        try {
            JSONObject movie_item = new JSONObject(post);
            JSONObject postArray = new JSONObject(movie_item.getString("post"));
            if (postArray.length() > 0) {
                String embedPlayer = null;
                for (int i = 0; i < postArray.length(); i++) {
                    if (postArray.getString("custom_fields") != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(postArray.getString("custom_fields"));
                            embedPlayer = jsonObj.getString("player_0_embed_player").replace("[\"", "");
                            // For example, a stored value of ["abc"] is returned as abc.
                            return embedPlayer.replace("\"]", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return embedPlayer;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
