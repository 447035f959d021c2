/*
 * Downloads one file over HTTP to a given path on a background thread, while swapping download,
 * stop and success icons and a progress bar on the UI thread. A caller builds it with a Context,
 * sets the icons, progress bar, download location and callback, then calls executeContent with the
 * URL. onPreExecute, doInBackground, onProgressUpdate and onPostExecute then run in AsyncTask
 * order. A null result means success and hands the saved File to PostDownload.downloadDone; a
 * non-null result is an error text shown in a toast.
 */
package com.obbetra.azangoo.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.objects.DownloadObject;
import com.obbetra.azangoo.objects.ProgressObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileAsync extends AsyncTask<String, Integer, String> {
    private static final String TAG = "DOWNLOADFILE";
    private ImageView imageViewStop, imageViewDownload, imageViewSuccess;
    /**
     * false until onPreExecute; nothing in this class sets it back.
     */
    private boolean isDownload;
    private NumberProgressBar numberProgressBar;
    private PostDownload callback;
    private Context context;
    private File file;
    private DownloadObject downloadObject;
    private FileDescriptor fd;
    private String downloadLocation;
    private ProgressObject progressObject;

    /**
     * Stores view as the stop icon; while a download is running it shows that icon and hides
     * imageViewDownload, otherwise the reverse.
     */
    public void setImageViewStop(ImageView view, ImageView imageViewDownload) {
        this.imageViewStop = view;
        if (isDownload == true) {
            imageViewDownload.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            imageViewDownload.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also stores view in imageViewStop, and shows it only while no download has started, the
     * opposite of setImageViewStop.
     */
    public void setImageViewStart(ImageView view, ImageView imageViewDownload) {
        this.imageViewStop = view;
        if (isDownload == false) {
            imageViewDownload.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            imageViewDownload.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void setImageViewDownload(ImageView view) {
        this.imageViewDownload = view;
    }

    public void setImageViewSuccess(ImageView view) {
        this.imageViewSuccess = view;
    }


    public interface PostDownload {
        void downloadDone(File file);
    }

    public void setCallback(PostDownload callback) {
        this.callback = callback;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public void setDownloadObject(DownloadObject downloadObject) {
        this.downloadObject = downloadObject;
    }

    public DownloadObject getDownloadObject() {
        return this.downloadObject;
    }


    public DownloadFileAsync(Context context) {
        this.context = context;
        progressObject = new ProgressObject();
    }

    public void setProgressBar(NumberProgressBar numberProgressBar) {
        this.numberProgressBar = numberProgressBar;

    }

    /**
     * THREAD_POOL_EXECUTOR lets several downloads run at once; plain execute on API 11 and later
     * runs tasks one at a time.
     */
    public void executeContent(String... f_url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f_url);
        } else {
            execute(f_url);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Toast.makeText(this.context,
                context.getResources().getString(R.string.startDownload) + " " + context.getString(R.string.moazzenDownload),
                Toast.LENGTH_SHORT).show();
        isDownload = true;
        isDownload = true;
        // Needs imageViewDownload and imageViewStop set before executeContent, as downloading
        // calls setVisibility on both.
        downloading(imageViewDownload, imageViewStop);
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(f_url[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.connect();

            // Only 200 counts as success; any other code ends the task with an error text, which
            // onPostExecute shows instead of running the callback.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }

            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = connection.getContentLength();
            Log.d(TAG, "Length of the file: " + lenghtOfFile);
            // download the file
            input = new BufferedInputStream(url.openStream());
            file = new File(downloadLocation);
            if (file != null) {
                fos = new FileOutputStream(file);
                Log.d(TAG, "file saved at " + file.getAbsolutePath());
            }

            // Reads up to 1,024,000 bytes per call; each chunk is written before the next read.
            byte data[] = new byte[1024000];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    // A cancelled task returns here; AsyncTask then calls onCancelled rather than
                    // onPostExecute, so no toast or callback runs and the partly written file
                    // stays at downloadLocation.
                    return null;
                }
                total += count;
                // Percent of the reported length: with lenghtOfFile 2,048,000 and a first chunk of
                // 1,024,000 bytes, total * 100 / lenghtOfFile gives 50. total is a long, so the
                // product does not overflow; with no Content-Length, getContentLength gives -1 and
                // the value is negative.
                publishProgress((int) (total * 100 / lenghtOfFile));
                // writing data to file

                fos.write(data, 0, count);
                // Stores the size of the latest chunk, not the running total.
                progressObject.setCount(count);

                if (isCancelled()) {

                    break;
                }

            }
            // flushing output
            fos.flush();
            // closing streams
            fos.close();
            input.close();
        } catch (Exception e) {
            Log.e("dowload","crashhhhhhhhhhhhhhh");
            // Any exception, such as a failed connection or write, becomes an error text for
            // onPostExecute.
            return "Download failed: " + e;
        } finally {
            // Closed on every way out: done, cancelled or failed part way.
            try {
                if (input != null) input.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (numberProgressBar != null) {
            numberProgressBar.setProgress(progress[0]);
        }

    }

    @Override
    protected void onPostExecute(String errorMessage) {
        // A result is the error message of a download that failed.
        if (errorMessage != null) {
            Toast.makeText(this.context, errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        if (callback != null) {
            if (file != null) {
                callback.downloadDone(file);
            }
        }

        Toast.makeText(
                this.context,
                context.getResources().getString(R.string.addToList)
                , Toast.LENGTH_SHORT).show();
        // hide has no null checks, so the progress bar and both icons must have been set.
        hide(imageViewDownload, imageViewSuccess, numberProgressBar);
    }

    public void hide(ImageView imgdownload, ImageView imgsuccess, NumberProgressBar numberProgressBar) {
        numberProgressBar.setVisibility(View.GONE);
        imgdownload.setVisibility(View.GONE);
        imgsuccess.setVisibility(View.VISIBLE);
    }

    public void downloading(ImageView imgdownload, ImageView imgstop) {
        imgdownload.setVisibility(View.GONE);
        imgstop.setVisibility(View.VISIBLE);
    }

    public void stopDownloading(ImageView imgdownload, ImageView imgstop) {
        imgdownload.setVisibility(View.VISIBLE);
        imgstop.setVisibility(View.GONE);
    }

}
