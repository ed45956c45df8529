/*
 * Reads an asset file whole into a string. It copies the stream in 4096-byte chunks into an
 * in-memory buffer, then decodes all the bytes at once as UTF-8.
 */
package com.mitaria.asus.nkdictionary;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Methods {

    /**
     * Returns the whole text of an asset file, or null when it cannot be read.
     */
    public static String getAssetJsonData(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            // Decoding once after the loop, not per chunk, keeps a multibyte UTF-8 character that
            // spans two chunks intact.
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing asset, gives null, so callers must check the
            // result.
            return null;
        }
    }
}
