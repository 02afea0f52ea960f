/*
 * Lists saved status files as thumbnails in a RecyclerView and lets the user delete or open each
 * one. Each row is bound from a StatusSaver's file path: a path ending in ".mp4" shows the play
 * overlay and opens in an external video viewer, and any other path opens in ImageShowSave. A
 * delete first asks for confirmation in an AlertDialog. If the file is removed, the entry is
 * dropped from the shared list and the adapter is notified.
 */
package com.torlera.whatsweb.scanqr.qrscanner.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.CustomViewHolder> {

    Context context;

    /**
     * The caller's own list object; a delete removes entries from it directly, so the caller's
     * list shrinks too.
     */
    ArrayList<StatusSaver> statusSaverArrayList;

    public SavedStatusAdapter(ArrayList<StatusSaver> statusSaverArrayList, Context context) {
        this.statusSaverArrayList = statusSaverArrayList;
        this.context = context;
    }

    @Override
    public SavedStatusAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_saved, null);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SavedStatusAdapter.CustomViewHolder holder, final int position) {

        final StatusSaver statusSaver = statusSaverArrayList.get(position);
        // Only the ".mp4" suffix counts as video, and endsWith is case-sensitive, so for example
        // "clip.MP4" gets no play icon and previews as an image. Both branches set visibility
        // because a recycled holder still carries the previous row's state.
        if (statusSaver.getFilePath().endsWith(".mp4")) {
            holder.playVideo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the overlay's space in the layout, so the row is the same size
            // either way.
            holder.playVideo.setVisibility(View.INVISIBLE);

        }

        // Glide is given the path for both image and video rows.
        Glide.with(context)
                .load(statusSaver.getFilePath())
                .into(holder.imageView);

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path is looked up at click time, using the position captured when this row
                // was bound.
                String path = statusSaverArrayList.get(position).getFilePath();
                final File file = new File(path);

                // One listener serves both dialog buttons; the which argument tells them apart.
                final DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            try {
                                // The row is removed only when the file existed and delete()
                                // removed it. Otherwise the row stays in place.
                                if (file.exists() && file.delete()) {
                                    statusSaverArrayList.remove(position);
                                    // notifyItemRemoved animates the row away, and
                                    // notifyItemRangeChanged rebinds the rows after it so their
                                    // listeners capture positions that match the shorter list.
                                    // notifyDataSetChanged then refreshes every row.
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, statusSaverArrayList.size());
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "File  Deleted", Toast.LENGTH_SHORT).show();
                                }
                                // An exception thrown before this line is only logged under the
                                // "finderrors" tag, and no toast is shown.
                                dialog.dismiss();
                            } catch (Exception e) {
                                Log.d("finderrors", "getData: " + e.toString());
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            dialog.dismiss();
                            break;
                    }
                };

                // Nothing on disk is touched until Yes is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure to delete?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

            }
        });

        holder.previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Videos go to any app that handles ACTION_VIEW, as a content Uri it may read. Any
                // failure, including no matching app, is told in a toast.
                if (statusSaver.getFilePath().endsWith(".mp4")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(ShareHelper.contentUri(context, new File(statusSaver.getFilePath())), "video/mp4");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(context, "Can't play this video.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        Intent i = new Intent(context, ImageShowSave.class);
                        // Same extras as StatusSaverAdapter sends, so ImageShowSave handles both
                        // lists alike.
                        i.putExtra("save", statusSaver.getFilePath());
                        i.putExtra("activity", "StatusSaver");
                        context.startActivity(i);
                    } catch (Exception e) {
                        // A failure to start the image viewer is only printed; the user sees no
                        // message.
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
     * Caches the thumbnail, the play overlay and the two buttons from the row_saved layout.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView playVideo;
        Button deleteBtn;
        Button previewBtn;

        public CustomViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            playVideo = itemView.findViewById(R.id.playVideo);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            previewBtn = itemView.findViewById(R.id.previewBtn);

        }
    }
}
