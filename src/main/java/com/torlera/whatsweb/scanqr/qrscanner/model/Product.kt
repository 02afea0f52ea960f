/*
 * Serializable holder for one scanned barcode, with its scan time and date kept as strings.
 */
package com.torlera.whatsweb.scanqr.qrscanner.model

import java.io.Serializable

class Product : Serializable {
    var productNo: String? = null
    var productBarcodeNo: String? = null
    var scanTime: String? = null
    var scanDate: String? = null

    /**
     * productNo is not set here and stays null.
     */
    constructor(productBarcodeNo: String, scanTime: String, scanDate: String) {
        this.productBarcodeNo = productBarcodeNo
        this.scanTime = scanTime
        this.scanDate = scanDate
    }

    constructor()
}
