package com.torlera.whatsweb.scanqr.qrscanner.decode

import com.google.zxing.Result

/** What DecodeImageThread found in an image file. */
interface DecodeImageCallback {
    fun decodeSucceed(result: Result)

    /** type: DecodeImageThread.NO_IMAGE or NO_CODE. */
    fun decodeFail(type: Int, reason: String)
}
