/*
 * Lists every file in the QR/QR Status folder on external storage and shows them in a two-column
 * grid through SavedStatusAdapter, or shows the no_files text when nothing is found. onCreateView
 * only binds the views. The scan runs from setUserVisibleHint each time the fragment is marked
 * visible, so the list is rebuilt on every visit rather than once.
 */
package com.torlera.whatsweb.scanqr.qrscanner.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlera.whatsweb.scanqr.qrscanner.R;
import com.torlera.whatsweb.scanqr.qrscanner.adapter.SavedStatusAdapter;
import com.torlera.whatsweb.scanqr.qrscanner.model.StatusSaver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class SavedStatusFragment extends Fragment {


    /**
     * Shown when the folder yields no entries or the scan throws, and hidden again at the start of
     * every scan.
     */
    TextView no_files;
    SavedStatusAdapter savedStatusAdapter;
    RecyclerView recyclerView;
    ArrayList<StatusSaver> statusSaverArrayList;

    public SavedStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_saved_status, container, false);


        no_files = v.findViewById(R.id.no_files);
        recyclerView = v.findViewById(R.id.recyclerView);

        return v;
    }


    /**
     * Builds a fresh list on each call, so entries from an earlier visit are dropped. No extension
     * filter is applied before adding, so every file in the folder becomes an entry.
     */
    private void getStatusfiles() {

        statusSaverArrayList = new ArrayList<>();
        try {
            // Clearing the message and the adapter first keeps a failed or empty rescan from
            // leaving the previous grid on screen.
            no_files.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/QR/QR Status");
            Log.e("Path", "onCreate: " + dir.getPath());
            // listFiles returns null when the folder is missing or unreadable. Reading length on
            // that null throws, and the catch below shows the empty message.
            File[] listfile = dir.listFiles();
            int fileLen = dir.listFiles().length;
            Log.d("count", fileLen + "");
            for (int i = 0; i <= fileLen - 1; i++) {

                StatusSaver statusSaver = new StatusSaver();

                statusSaver.setFileName(listfile[i].getName());
                statusSaver.setFilePath(dir.listFiles()[i].getAbsolutePath());

                statusSaverArrayList.add(statusSaver);
                if (listfile[i].getName().endsWith(".jpg")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(dir.listFiles()[i].getAbsolutePath());
                    ByteArrayOutputStream blob = new ByteArrayOutputStream();
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, blob);
                    }

                } else if (dir.listFiles()[i].getAbsolutePath().endsWith(".mp4")) {
                    dir.listFiles()[i].getAbsolutePath();

                }

            }

            // For example, a folder with three files gives three entries, laid out as two grid
            // rows (2 + 1).
            if (statusSaverArrayList.size() > 0) {

                savedStatusAdapter = new SavedStatusAdapter(statusSaverArrayList, getActivity());
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.setAdapter(savedStatusAdapter);
            } else {

                no_files.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {

            no_files.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a rescan; becoming hidden leaves the current grid as
        // it is.
        if (isVisibleToUser) {
            getStatusfiles();
        }
    }
}
