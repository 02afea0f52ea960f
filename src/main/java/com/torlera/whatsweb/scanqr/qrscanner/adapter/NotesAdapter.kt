/*
 * Binds each stored Note into a RecyclerView row that shows its text beside a generated code
 * image: a Codabar barcode when isNumeric accepts the text, otherwise a QR code. Tapping a row
 * opens a detail dialog with the same code enlarged and buttons to copy, share or search the text.
 * The delete icon opens a confirmation dialog that removes the note from both the database and
 * notesList. notesList is the state shared by binding, dialogs and deletion, and click handlers
 * look notes up by their adapter position at click time.
 */
package com.torlera.whatsweb.scanqr.qrscanner.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.LoadingScreen
import com.torlera.whatsweb.scanqr.qrscanner.activity.ProductListActivity
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper
import com.torlera.whatsweb.scanqr.qrscanner.model.Note
import com.torlera.whatsweb.scanqr.qrscanner.utils.ClipBoardManager

import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * notesList is mutated in place on delete, so the adapter's contents change without a new list
 * being passed in; context backs the dialogs, intents and DatabaseHelper.
 */
class NotesAdapter(private val context: Context, private var notesList: MutableList<Note>) : RecyclerView.Adapter<NotesAdapter.MyViewHolder>() {
    internal lateinit var activity: ProductListActivity
    /**
     * Assigned in the init block at the end of the class and used only inside click handlers, so
     * it is set before any use.
     */
    private val db: DatabaseHelper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.note_list_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The !! throws if a stored Note has null text, so every note in the list must carry text.
        val note: String = notesList[position].note!!
        // Numeric content is shown as a Codabar barcode, anything else as a QR code
        if (isNumeric(note)) {
            holder.txt_result.text = note
            val barcodeBitmap: Bitmap? = genBarCode(note)
            if (barcodeBitmap != null) {
                holder.imageViewBarCode.setImageBitmap(barcodeBitmap)
            }
            // INVISIBLE rather than GONE keeps the hidden image's space, so numeric and text rows
            // keep the same layout.
            holder.imageViewQrCode.visibility = View.INVISIBLE
            holder.imageViewBarCode.visibility = View.VISIBLE
            // Returning here skips the QR branch, so each bind generates exactly one code image.
            return
        }
        holder.txt_result.text = note
        val qrBitmap: Bitmap? = genQR(note)
        if (qrBitmap != null) {
            holder.imageViewQrCode.setImageBitmap(qrBitmap)
        } else {
            // Too long for a QR code: a recycled row must not keep another note's code.
            holder.imageViewQrCode.setImageDrawable(null)
        }
        holder.imageViewQrCode.visibility = View.VISIBLE
        holder.imageViewBarCode.visibility = View.INVISIBLE
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp into short "MMM d" form using the default
     * locale, and yields an empty string when parsing fails.
     */
    private fun formatDate(dateStr: String): String {
        return try {
            SimpleDateFormat("MMM d").format(
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr))
        } catch (e: ParseException) {
            ""
        }
    }

    override fun getItemCount(): Int {
        return notesList.size
    }

    /**
     * Declared inner so its listeners can reach the adapter's notesList and dialog methods.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageViewBarCode: ImageView
        var imageViewDelete: ImageView
        var imageViewQrCode: ImageView
        var linearLayout: LinearLayout
        var txt_result: TextView

        init {
            txt_result = view.findViewById<TextView>(R.id.textView_note)
            imageViewQrCode = view.findViewById<ImageView>(R.id.imageView_qrCode)
            imageViewDelete = view.findViewById<ImageView>(R.id.imageView_delete)
            imageViewBarCode = view.findViewById<ImageView>(R.id.imageView_barcode)
            linearLayout = view.findViewById<LinearLayout>(R.id.ll_row)
            activity = ProductListActivity()
            // The position is read when the click happens rather than at bind time, so it reflects
            // rows removed since this holder was bound.
            imageViewDelete.setOnClickListener { showActionsDialog(getAdapterPosition()) }
            linearLayout.setOnClickListener { openDialog(getAdapterPosition()) }
        }
    }

    private fun showActionsDialog(position: Int) {
        val dialog: Dialog = Dialog(context)
        dialog.setContentView(R.layout.custom_dailogue_delete)
        dialog.setTitle("Delete")
        dialog.findViewById<TextView>(R.id.txt_exit)
        // The note is resolved only when OK is pressed; it is deleted from the database first,
        // then from the list, and notifyDataSetChanged rebinds every row.
        dialog.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            val note: Note = notesList[position]
            db.deleteNote(note)
            notesList.remove(note)
            notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Prefixes the text with "Scan Result = " and sends it as plain text through a chooser, so the
     * user picks the receiving app.
     */
    private fun openShareDialog(result: String) {
        var result: String = result
        val intent: Intent = Intent(Intent.ACTION_SEND)
        context.getPackageName()
        intent.setType("text/plain")
        result = "Scan Result = " + result
        intent.putExtra(Intent.EXTRA_SUBJECT, "Whatz web QR Code Reader")
        intent.putExtra(Intent.EXTRA_TEXT, result)
        context.startActivity(Intent.createChooser(intent, "Share"))
    }

    private fun openDialog(position: Int) {
        val note = notesList[position]
        val dialog = Dialog(context)
        // Back and outside taps cannot close this dialog; only the cross button dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog_row)
        dialog.setTitle("Selection")
        (dialog.findViewById<TextView>(R.id.txt_row_dialog)).text = note.note
        val copyBtn = dialog.findViewById<Button>(R.id.btn_copy)
        val imageviewCode = dialog.findViewById<ImageView>(R.id.imageViewDialogBarcodeQr)
        val qr: Bitmap?
        if (isNumeric(note.note!!)) {
            qr = genBarCode(note.note!!)
            // FIT_XY stretches the wide barcode bitmap to fill the view, while QR codes keep the
            // default scale type.
            imageviewCode.scaleType = ImageView.ScaleType.FIT_XY
        } else {
            qr = genQR(note.note!!)
        }
        // If generation returned null, this clears the image and leaves the view empty.
        imageviewCode.setImageBitmap(qr)
        copyBtn.setOnClickListener {
            ClipBoardManager().copyToClipboard(context, note.note!!)
            Snackbar.make(ProductListActivity.parentLayout, "Copied To Clipboard", Snackbar.LENGTH_LONG).show()
        }
        dialog.findViewById<Button>(R.id.btn_share).setOnClickListener {
            openShareDialog(note.note!!)
        }
        dialog.findViewById<Button>(R.id.btn_search).setOnClickListener {
            launchUrl(position)
        }
        dialog.findViewById<Button>(R.id.btn_cross).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun launchUrl(position: Int) {
        // URLEncoder with UTF-8 turns spaces into "+" and escapes reserved characters, so "a b&c"
        // becomes "a+b%26c" and cannot break the query.
        val url = "https://www.google.com/search?q=" + URLEncoder.encode(notesList[position].note.toString(), "UTF-8")
        // The search URL is not opened directly; it is handed to LoadingScreen, with "next"
        // telling that screen what to do with "result".
        context.startActivity(Intent(context, LoadingScreen::class.java)
                .putExtra("next", "result_search")
                .putExtra("result", url))
    }

    /**
     * Encodes into a 200x200 module matrix and renders it. A WriterException is only logged, and
     * the method then returns null, which the callers treat as "no image".
     */
    fun genQR(stringforDecode: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BarcodeEncoder().createBitmap(MultiFormatWriter().encode(stringforDecode, BarcodeFormat.QR_CODE, 200, 200))
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return bitmap
    }

    fun genBarCode(stringforDecode: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BarcodeEncoder().createBitmap(MultiFormatWriter().encode(stringforDecode, BarcodeFormat.CODABAR, 200, 200))
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return bitmap
    }

    companion object {
        /**
         * Parsing must succeed and every character must be a digit, sign or point. "12.5" gives
         * true. "1e5" parses, but 'e' fails the check, so it gives false. "abc" and the empty
         * string throw NumberFormatException and give false.
         */
        fun isNumeric(strNum: String): Boolean {
            return try {
                strNum.toDouble()
                // toDouble also takes "NaN", "1e5", "12d" and surrounding blanks, which Codabar
                // cannot encode: only digits, signs and the decimal point count.
                strNum.all { it in "0123456789+-." }
            } catch (nfe: NumberFormatException) {
                false
            } catch (npe: NullPointerException) {
                false
            }
        }
    }

    /**
     * This block runs after the property initializers above it, so db is ready before any holder's
     * listeners can fire.
     */
    init {
        db = DatabaseHelper(context)
    }
}
