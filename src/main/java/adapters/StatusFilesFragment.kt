/*
 * Shows one kind of status file as a two-column grid of thumbnails. The saved and videos
 * arguments, set through newInstance, choose the folder and the extension. onViewCreated picks the
 * folder and filters its files by name once. It then shows or hides the empty message and hands
 * the list to FilesAdapter, which loads each thumbnail with Glide. Only thumbnails from the saved
 * folder open a viewer when tapped.
 */
package adapters

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.ImageShowSave
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.StatusSaverMain
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.VideoShowSave
import java.io.File

/**
 * One tab of the newer status saver: the .jpg images or the .mp4 videos of either the statuses folder
 * (the tree picked in PermissionActivity, or WhatsApp's folder before Q) or "QR/QR Status", where
 * downloaded statuses are saved. A saved file opens in ImageShowSave or VideoShowSave.
 */
class StatusFilesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_saved_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when the fragment was built without arguments, so it must be
        // created through newInstance.
        val saved = requireArguments().getBoolean("saved")
        val videos = requireArguments().getBoolean("videos")
        val storage = Environment.getExternalStorageDirectory()
        val tree = StatusSaverMain.statusFolderUri
        // The checks run in order: the saved folder comes before the picked tree, and the fixed
        // WhatsApp path is used only when no tree was picked.
        val folder = when {
            saved -> DocumentFile.fromFile(File(storage, "QR/QR Status"))
            tree != null -> DocumentFile.fromTreeUri(requireContext(), tree)!!
            else -> DocumentFile.fromFile(File(storage, "WhatsApp/Media/.Statuses"))
        }
        // The match is case-sensitive on the end of the name, so "a.JPG" is left out, and a file
        // without a name is never kept.
        val files = folder.listFiles().filter { it.name.orEmpty().endsWith(if (videos) ".mp4" else ".jpg") }
        // The grid is filled even when the list is empty; in that case only the no_files label
        // tells the user.
        view.findViewById<View>(R.id.no_files)!!.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = FilesAdapter(files, saved, videos)
    }

    private class FilesAdapter(val files: List<DocumentFile>, val saved: Boolean, val videos: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (160 * parent.resources.displayMetrics.density).toInt())
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val file = files[position]
            Glide.with(holder.itemView).load(file.uri).into(holder.itemView as ImageView)
            // Items from the statuses folder get no click listener and only show a thumbnail.
            if (saved) holder.itemView.setOnClickListener { v ->
                val intent = Intent(v.context, if (videos) VideoShowSave::class.java else ImageShowSave::class.java)
                // The viewer receives the uri's path, not the uri itself, under "savevid" for
                // videos and under "save" for images.
                v.context.startActivity(intent.putExtra(if (videos) "savevid" else "save", file.uri.path))
            }
        }
    }

    companion object {
        /**
         * The flags travel in the arguments bundle, so a fragment that the system recreates still
         * has them.
         */
        fun newInstance(saved: Boolean, videos: Boolean): StatusFilesFragment {
            val fragment = StatusFilesFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("saved", saved)
                putBoolean("videos", videos)
            }
            return fragment
        }
    }
}
