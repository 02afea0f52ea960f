/*
 * Picks the status media folder for the running Android version, keeps only its .jpg and .mp4
 * files, and shows them in a two-column grid through StatusSaverAdapter, or shows the no_files
 * text instead. The scan is posted from onCreateView to the main looper with a 100 ms delay. It
 * therefore runs after the view has been returned and recyclerView and no_files are bound, and it
 * happens once per view creation.
 */
package com.torlera.whatsweb.scanqr.qrscanner.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlera.whatsweb.scanqr.qrscanner.R;
import com.torlera.whatsweb.scanqr.qrscanner.adapter.StatusSaverAdapter;
import com.torlera.whatsweb.scanqr.qrscanner.model.StatusSaver;

import java.io.File;
import java.util.ArrayList;

public class StatusSaverFragment extends Fragment {

    StatusSaverAdapter adapterStatusSaver;
    RecyclerView recyclerView;
    ArrayList<StatusSaver> statusSaverArrayList;
    /**
     * This fragment only ever makes it visible: when no matching file is found or when any
     * exception occurs during the scan.
     */
    TextView no_files;

    public StatusSaverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_status_saver, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        no_files = v.findViewById(R.id.no_files);
        // The Handler is bound to the main looper, so the folder listing and the adapter setup
        // both run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                String path = "";
                // Below Q the older top-level folder is used. From Q on, the Android/media
                // folder is used unless File.length() reports 0 for it, in which case the older
                // folder is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // This File is only a probe for the choice below; the listing itself uses
                    // path.
                    File f = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
                    Log.d("File", f.toString());
                    if (f.length() == 0) {
                        path = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses";
                    } else {
                        path = Environment.getExternalStorageDirectory().getPath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
                    }
                } else {
                    path = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses";
                }
                getStatusFilesAndroidR(path);
            }
        }, 100);
        return v;
    }


    /**
     * path is the folder chosen in the delayed runnable. A missing or unreadable folder makes
     * listFiles return null, which throws on length and lands in the catch.
     */
    private void getStatusFilesAndroidR(String path) {
        statusSaverArrayList = new ArrayList<>();
        try {
            File dir = new File(path);
            Log.e("Path", "onCreate: " + dir.getPath());
            File[] listfile = dir.listFiles();
            int fileLen = dir.listFiles().length;
            Log.d("count", fileLen + "");
            for (int i = 0; i <= fileLen - 1; i++) {
                StatusSaver statusSaver = new StatusSaver();
                statusSaver.setFileName(listfile[i].getName());
                statusSaver.setFilePath(dir.listFiles()[i].getAbsolutePath());
                // The suffix test is case-sensitive, so a file named a.JPG is skipped. Name and
                // path are still set for skipped files, but the object is then dropped.
                if (listfile[i].getName().endsWith(".jpg") || listfile[i].getName().endsWith(".mp4")) {
                    statusSaverArrayList.add(statusSaver);
                }

            }

            // For example, a folder holding a.jpg, b.mp4 and .nomedia yields two entries, which
            // fill one grid row.
            if (statusSaverArrayList.size() > 0) {
                adapterStatusSaver = new StatusSaverAdapter(statusSaverArrayList, getActivity());
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.setAdapter(adapterStatusSaver);
            } else {
                no_files.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            Log.d("er", e.toString());
            no_files.setVisibility(View.VISIBLE);
        }
    }
}
