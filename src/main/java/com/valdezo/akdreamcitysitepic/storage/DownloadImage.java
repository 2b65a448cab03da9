/*
 * Downloads an image from a URL string and saves it in the app's private storage. Download turns
 * the string into a URL and starts an AsyncTask. Its background step opens the connection and
 * decodes the stream into a Bitmap. onPostExecute then runs on the main thread, writes the Bitmap
 * as a JPEG into the private Images directory and logs the resulting path. Every download is
 * written to the same file name, so each one replaces the last.
 */
package com.valdezo.akdreamcitysitepic.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImage {

    /**
     * Used to open the private directory and to show the error toast.
     */
    private Context mCtx;

    public DownloadImage(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Each Download call creates a new task, because an AsyncTask instance can run only once.
     */
    private class DownloadTask extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            // Only the first URL is used, since Download always passes exactly one.
            URL url = urls[0];
            HttpURLConnection connection = null;

            Bitmap bimage = null;

            try {
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                // decodeStream returns null if the data is not a decodable image, and
                // onPostExecute treats that null as a failed download.
                bimage = BitmapFactory.decodeStream(bufferedInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released in finally, so it is closed whether decoding
                // succeeded or an IOException was caught.
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        Toast.makeText(mCtx, "Error : " + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return bimage;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap means the download or the decode failed, so nothing is written to
            // disk.
            if (bitmap != null) {
                Uri profilePicURI = saveImageToInternalStorage(bitmap);
                Log.v("XXX", profilePicURI + "");
            } else {
                Log.v("XXX", "image download error");
            }
        }

        /**
         * getDir creates the private directory if it does not exist yet.
         */
        Uri saveImageToInternalStorage(Bitmap bitmap) {
            ContextWrapper cw = new ContextWrapper(mCtx);
            File directory = cw.getDir("Images", Context.MODE_PRIVATE);
            // The fixed name means each saved image replaces the previous one.
            File mypath = new File(directory, "UniqueFileName.jpg");

            OutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // Flush and close run only on the success path, so after an IOException the stream
                // is left as it was.
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Uri.parse(mypath.getAbsolutePath());
        }
    }

    /**
     * Returns null for a malformed string after printing the stack trace.
     */
    private URL stringToURL(String urlString) {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Converts the string and starts the task; AsyncTask.execute must be called from the main
     * thread.
     */
    public void Download(String s) {
        new DownloadTask().execute(stringToURL(s));
    }
}
