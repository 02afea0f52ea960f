/*
 * Lists status files as thumbnails and lets the user save a copy of each one or preview it.
 * Binding follows the same pattern as the saved list: the ".mp4" suffix picks the play overlay and
 * the preview target, and Glide draws the thumbnail from the path. A save writes into "QR/QR
 * Status" under the external storage root, naming the copy with the original name plus a
 * timestamp. ".jpg" files are decoded and re-encoded, and every other path is byte-copied under an
 * ".mp4" name. After a write completes without error, the new file is passed to the media scanner
 * and a toast reports the result.
 */
package com.torlera.whatsweb.scanqr.qrscanner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlera.whatsweb.scanqr.qrscanner.activity.ShareHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlera.whatsweb.scanqr.qrscanner.R;
import com.torlera.whatsweb.scanqr.qrscanner.model.StatusSaver;
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.ImageShowSave;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StatusSaverAdapter extends RecyclerView.Adapter<StatusSaverAdapter.CustomViewHolder> {

    Context context;

    /**
     * The caller's list, read at bind time and click time; this adapter never adds to it or
     * removes from it.
     */
    ArrayList<StatusSaver> statusSaverArrayList;

    public StatusSaverAdapter(ArrayList<StatusSaver> statusSaverArrayList, Context context) {
        this.statusSaverArrayList = statusSaverArrayList;
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_status, null);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        final StatusSaver statusSaver = statusSaverArrayList.get(position);
        // The test is case-sensitive, and both branches set visibility because holders are
        // recycled between rows.
        if (statusSaver.getFilePath().endsWith(".mp4")) {
            holder.playVideo.setVisibility(View.VISIBLE);
        } else {
            holder.playVideo.setVisibility(View.INVISIBLE);

        }

        Glide.with(context)
                .load(statusSaver.getFilePath())
                .into(holder.imageView);

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a lowercase ".jpg" suffix takes the image route. Any other path, such as
                // ".png" or ".JPG", falls to the byte copy below and is saved with an ".mp4" name.
                if (statusSaver.getFilePath().endsWith(".jpg")) {
                    // The image is decoded and re-encoded as JPEG at quality 100, so the saved
                    // file is not a byte copy. An undecodable file gives a null bitmap, and
                    // compress then throws: the catch below removes the partial file and says so.
                    Bitmap bitmap = BitmapFactory.decodeFile(statusSaver.getFilePath());

                    // mkdirs creates any missing parent folders. If it cannot, the
                    // FileOutputStream below throws and the catch reports the error.
                    File mDirectory = new File(Environment.getExternalStorageDirectory(), "QR/QR Status");
                    // Refers to the same path as mDirectory.
                    File file = new File(String.valueOf(mDirectory));
                    file.mkdirs();

                    //Getting current date and time for setting new image name
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    // The stamp has one-second resolution. For a name "abc", the file becomes
                    // "abc" followed by eight date digits, an underscore, six time digits and
                    // ".jpg".
                    String finalFileName = statusSaver.getFileName() + timeStamp + ".jpg";

                    File file1 = new File(file, finalFileName);
                    // Two saves of the same file within one second produce the same name. The
                    // older copy is deleted here, so the newer one replaces it.
                    if (file1.exists()) {
                        file1.delete();
                    }

                    // try-with-resources closes the stream again after the explicit close below;
                    // closing a FileOutputStream twice is allowed.
                    try (FileOutputStream fos = new FileOutputStream(file1)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();

                        // The success toast and the scan are reached only if compress, flush and
                        // close did not throw.
                        Toast.makeText(context, "Downloaded.", Toast.LENGTH_SHORT).show();
                        // Handing the path to the media scanner makes the new file visible to
                        // gallery apps. Both callback methods are empty, so the scan's outcome is
                        // ignored.
                        MediaScannerConnection.scanFile(context, new String[]{file1.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });
                    } catch (Exception e) {
                        Log.e("Exception", "SaveImage: " + e);
                        file1.delete();
                        Toast.makeText(context, "Error downloading this image.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Videos go to the same folder as images, the one the saved tab lists.
                    File mDirectory = new File(Environment.getExternalStorageDirectory(), "QR/QR Status");
                    File file = new File(String.valueOf(mDirectory));
                    file.mkdirs();

                    //Getting current date and time for setting new video name
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String finalFileName = statusSaver.getFileName() + timeStamp + ".mp4";

                    // success is set only after the copy loop and both closes finish, so it is
                    // true only when the whole copy ran without an IOException.
                    boolean success = false;
                    File file1 = new File(file, finalFileName);
                    if (file1.exists()) {
                        file1.delete();
                    }

                    // A missing or unreadable source throws here and is logged. Unlike the image
                    // route, this route does not delete the output file on failure.
                    try (InputStream inputStream = new FileInputStream(statusSaver.getFilePath());
                         OutputStream outputStream = new FileOutputStream(file1)) {
                        byte[] buf = new byte[1024];
                        int len;
                        // Copies in 1024-byte chunks; read returns -1 at end of file, which ends
                        // the loop.
                        while ((len = inputStream.read(buf)) > 0) {
                            outputStream.write(buf, 0, len);
                        }
                        inputStream.close();
                        outputStream.close();
                        success = true;
                        // Same scan as the image route; its callbacks ignore the result.
                        MediaScannerConnection.scanFile(context, new String[]{file1.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });
                    } catch (IOException e) {
                        Log.e("Video", "saveVideo: " + e);
                    }

                    // The copy runs synchronously inside the click handler, so this toast appears
                    // only after the copy has finished or failed.
                    if (success) {
                        Toast.makeText(context, "Downloaded.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Error downloading this video.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Same preview rule as SavedStatusAdapter. A ".mp4" path goes to an external viewer, and
        // anything else goes to ImageShowSave tagged "StatusSaver".
        holder.previewIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (statusSaver.getFilePath().endsWith(".mp4")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The file is handed over as a content Uri from ShareHelper, with read
                        // permission for the receiving app. If no app matches or the conversion
                        // throws, the toast below is shown.
                        i.setDataAndType(ShareHelper.contentUri(context, new File(statusSaver.getFilePath())), "video/mp4");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(context, "Can't play this video.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    try {
                        Intent i = new Intent(context, ImageShowSave.class);
                        i.putExtra("save", statusSaver.getFilePath());
                        i.putExtra("activity", "StatusSaver");
                        context.startActivity(i);
                    } catch (Exception e) {
                        // A failure to start the image viewer is only printed.
                        e.printStackTrace();
                    }
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return statusSaverArrayList.size();
    }

    /**
     * Caches the thumbnail, the play overlay, and the download and preview buttons from
     * row_status.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView playVideo;
        Button download;
        Button previewIV;

        public CustomViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            download = itemView.findViewById(R.id.download);
            playVideo = itemView.findViewById(R.id.playVideo);
            previewIV = itemView.findViewById(R.id.previewIV);
        }
    }
}
