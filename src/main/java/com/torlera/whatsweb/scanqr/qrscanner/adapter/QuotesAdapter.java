/*
 * Shows a list of strings in a RecyclerView, one row per string, each with a button that copies
 * that row's text to the system clipboard and confirms with a toast. The adapter keeps the
 * caller's list object itself, so getItemCount and onBindViewHolder read whatever that list holds
 * at the time of the call.
 */
package com.torlera.whatsweb.scanqr.qrscanner.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.torlera.whatsweb.scanqr.qrscanner.R;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.CustomViewHolder> {

    Context context;
    List<String> quotesList;

    public QuotesAdapter(List<String> quotesList, Context context) {
        this.quotesList = quotesList;
        this.context = context;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_quotes, null);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        // The copy listener set below reads the text back from the view rather than from the list,
        // so it copies exactly what the row shows.
        holder.quoteTv.setText(quotesList.get(position));
        holder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "Copied Text" is only the clip's label; the clip content is the row's current
                // text.
                ClipData clipData = ClipData.newPlainText("Copied Text", holder.quoteTv.getText());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, "Text Copied to ClipBoard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotesList.size();
    }


    /**
     * Looks up the text view and copy button once per inflated row, so later binds reuse them.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView quoteTv;
        ImageView copyBtn;

        public CustomViewHolder(View itemView) {
            super(itemView);
            quoteTv = itemView.findViewById(R.id.quoteTv);
            copyBtn = itemView.findViewById(R.id.copyBtn);
        }
    }


}
